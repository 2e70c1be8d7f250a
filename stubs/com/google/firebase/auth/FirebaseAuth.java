// Stand-in for Firebase Auth (a plain local sign-in): a custom token signs in the user that its "uid" claim names.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The token is a JWT whose payload carries the user's "uid"; anything else fails the task. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        final String uid;
        try {
            String[] parts = token.split("\\.");
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            uid = new JSONObject(payload).getString("uid");
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The custom token format is incorrect.", e));
        }
        final FirebaseUser user = new FirebaseUser(uid);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
