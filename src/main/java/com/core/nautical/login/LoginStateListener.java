/*
 * Receives the start and finish of logins and route refreshes, with any error.
 */
package com.core.nautical.login;

public interface LoginStateListener {

    void onLoginStarted();

    void onLoginFinished(Throwable error);

    void onRefreshStarted();

    void onRefreshFinished(Throwable error);

}
