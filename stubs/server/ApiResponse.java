// Part of the local HTTP replacement server (stands in for the app's remote HTTP APIs): an answer.
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiResponse {

    final int status;
    final Map<String, String> headers = new LinkedHashMap<>();
    final byte[] body;

    public ApiResponse(int status, String contentType, byte[] body) {
        this.status = status;
        this.body = body == null ? new byte[0] : body;
        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
    }

    public static ApiResponse json(String json) {
        return new ApiResponse(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static ApiResponse text(int status, String text) {
        return new ApiResponse(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static ApiResponse bytes(String contentType, byte[] body) {
        return new ApiResponse(200, contentType, body);
    }

    public ApiResponse header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
