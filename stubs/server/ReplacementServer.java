// Local HTTP replacement server (stands in for the app's remote HTTP servers): runs on 127.0.0.1 over the
// JDK's own HTTP server and hands each request to the first ApiHandler that serves it; anything else is 404.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReplacementServer {

    private final List<ApiHandler> handlers = new ArrayList<>();
    private final List<ApiRequest> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public ReplacementServer(ApiHandler... apis) {
        handlers.addAll(Arrays.asList(apis));
    }

    public ReplacementServer start() throws IOException {
        return start(0);
    }

    /** Binds the given port (0: a free one), for an app whose host setting names the port. */
    public ReplacementServer start(int port) throws IOException {
        // another run of the tests on this machine may hold a fixed port for a moment: wait for it (up to a minute)
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            } catch (BindException e) {
                if (port == 0 || tries == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        ApiRequest request = new ApiRequest(exchange.getRequestMethod(), exchange.getRequestURI(),
                exchange.getRequestHeaders(), body);
        received.add(request);
        ApiResponse response = null;
        for (ApiHandler handler : handlers) {
            if (handler.handles(request)) {
                response = handler.answer(request);
                break;
            }
        }
        if (response == null) {
            response = ApiResponse.text(404, "no API at " + request.path());
        }
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** @return the base url of this server, {@code http://127.0.0.1:PORT}, without a trailing slash */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String pathAndQuery) {
        return baseUrl() + pathAndQuery;
    }

    /** @return the requests received so far, oldest first */
    public List<ApiRequest> received() {
        return received;
    }

    public void shutdown() {
        if (server != null) {
            server.stop(0);
        }
    }
}
