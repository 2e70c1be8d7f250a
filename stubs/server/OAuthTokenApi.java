// Part of the local HTTP replacement server (stands in for the remote OAuth token service of the login): POST
// .../oauth/token exchanges an authorization code its users hold, or a refresh token it issued, for a new token.
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OAuthTokenApi extends PathApi {

    /** A user who can log in: the authorization code the login page hands out for them, and their profile. */
    public static final class Account {
        final String code;
        final String name;
        final String email;

        public Account(String code, String name, String email) {
            this.code = code;
            this.name = name;
            this.email = email;
        }
    }

    private final Map<String, Account> byCode = new LinkedHashMap<>();
    private final Map<String, Account> byRefreshToken = new HashMap<>();
    private final Map<String, Account> byAccessToken = new HashMap<>();

    public OAuthTokenApi(String path, Account... accounts) {
        super(path);
        for (Account account : accounts) {
            byCode.put(account.code, account);
        }
    }

    /** @return the user a bearer access token belongs to, or null (used by the services behind the login) */
    public synchronized Account accountOf(String authorization) {
        if (authorization == null || !authorization.toLowerCase().startsWith("bearer ")) {
            return null;
        }
        return byAccessToken.get(authorization.substring(7).trim());
    }

    @Override
    public synchronized ApiResponse answer(ApiRequest request) {
        if (!"POST".equals(request.method())) {
            return ApiResponse.text(405, "POST only");
        }
        String grant = request.query("grant_type");
        Account account;
        if ("authorization_code".equals(grant)) {
            account = byCode.get(request.query("code"));
        } else if ("refresh_token".equals(grant)) {
            account = byRefreshToken.remove(request.query("refresh_token"));
        } else {
            return ApiResponse.text(400, "{\"error\":\"unsupported_grant_type\"}");
        }
        if (account == null) {
            return new ApiResponse(401, "application/json; charset=utf-8",
                    "{\"error\":\"invalid_grant\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        byAccessToken.put(access, account);
        byRefreshToken.put(refresh, account);
        return ApiResponse.json("{\"access_token\":\"" + access + "\",\"token_type\":\"bearer\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":\"3600\",\"scope\":\"read write\",\"additionalInfo\":{\"name\":\"" + account.name
                + "\",\"email\":\"" + account.email + "\"}}");
    }
}
