// Part of the local HTTP replacement server (stands in for the app's remote HTTP APIs): an API served at one path.
package server;

/** An API that serves the requests made to its one path. */
public abstract class PathApi implements ApiHandler {

    protected final String path;

    protected PathApi(String path) {
        this.path = path;
    }

    @Override
    public boolean handles(ApiRequest request) {
        return request.path().equals(path);
    }
}
