package com.core.nautical.firebase.model;

import com.google.gson.annotations.SerializedName;

/**
 * The token service's answer: a custom token to sign in to Firebase with.
 */
public class FirebaseToken {

    @SerializedName("firebaseToken")
    private String firebaseToken;

    public String getFirebaseToken() {
        return firebaseToken;
    }
}
