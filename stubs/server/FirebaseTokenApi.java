// Part of the local HTTP replacement server (stands in for the remote service that mints Firebase custom tokens
// for logged-in users): GET .../firebase with the user's bearer access token answers a custom token whose "uid"
// claim names that user (the e-mail with '.' as ',', since the app keys the user's data in the database by it);
// the token is not signed.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseTokenApi extends PathApi {

    private final OAuthTokenApi logins;

    public FirebaseTokenApi(String path, OAuthTokenApi logins) {
        super(path);
        this.logins = logins;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        OAuthTokenApi.Account account = logins.accountOf(request.header("Authorization"));
        if (account == null) {
            return ApiResponse.text(401, "not logged in");
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(("{\"uid\":\"" + account.email.replace('.', ',') + "\"}").getBytes(StandardCharsets.UTF_8));
        return ApiResponse.json("{\"firebaseToken\":\"" + header + "." + payload + ".\"}");
    }
}
