/*
 * Progress notifications for a login; LoginControllerImpl implements them to drive its flow.
 */
package com.core.nautical.login;

public interface LoginCallback {

    void onLoginStarted();

    void onLoginSucceeded();

    void onFirebaseSignInCompleted();

    void onLoginFailed();
}
