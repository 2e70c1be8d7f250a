/*
 * Holds the data of one fetch: its URL, state, response or error, maximum response age and
 * creation time. Equality and hashing use only the id, so a snapshot copy matches the live request
 * as a map key. Only the state accessors are synchronized; the other fields are read and written
 * without locking.
 */
package com.selvimex.core.android.network;

import java.util.Date;

public class Request {
    private int id;
    private String url;
    private Date createdAt;
    private Exception error;
    private Response response;
    private String etag;
    private String lastModified;
    private long maxResponseAge;
    /**
     * Null until first set. A cache hit goes SEARCHING_CACHE, then AVAILABLE, while a miss goes
     * through REQUESTING and CACHING before AVAILABLE.
     */
    private RequestState state;

    public Request(int id) {
        setId(id);
        // The creation time drives the manager's eviction of old requests.
        createdAt = new Date();
    }

    /**
     * Shallow copy: the snapshot shares the Response, Date and error objects with the original.
     */
    public Request(Request other) {
        this.id = other.id;
        this.url = other.url;
        this.createdAt = other.createdAt;
        this.error = other.error;
        this.response = other.response;
        this.etag = other.etag;
        this.lastModified = other.lastModified;
        this.maxResponseAge = other.maxResponseAge;
        this.state = other.state;
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public synchronized RequestState getState() {
        return state;
    }

    public synchronized void setState(RequestState state) {
        this.state = state;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }

    public boolean isSuccessful() {
        return !hasError() && isAvailable();
    }

    /**
     * True once an error is set even if the state never reaches AVAILABLE, as when a network fetch
     * throws.
     */
    public boolean isDone() {
        return hasError() || isAvailable();
    }

    private boolean isAvailable() {
        return getState() == RequestState.AVAILABLE;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: id 5 hashes to 31 * 1 + 5 = 36.
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        Request other = (Request) obj;

        if (id != other.id) {
            return false;
        }

        return true;
    }

    public long getMaxResponseAge() {
        return maxResponseAge;
    }

    public void setMaxResponseAge(long maxResponseAge) {
        this.maxResponseAge = maxResponseAge;
    }

    public String getEtag() {
        return etag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public boolean hasConditionalHeaders() {
        return etag != null || lastModified != null;
    }

    public enum RequestState {
        UNINITIALIZED, SEARCHING_CACHE, REQUESTING, CACHING, AVAILABLE
    }
}
