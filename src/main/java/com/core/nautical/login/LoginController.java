/*
 * Login operations: start a login from a redirect Intent, query or end the session, sync routes,
 * and register the state listener and busy-state PriorityListeners. LoginControllerImpl implements
 * it.
 */
package com.core.nautical.login;

import android.content.Intent;

import com.core.nautical.login.model.ReviewAction;
import com.core.nautical.route.sync.SyncController;

public interface LoginController {

    void setListener(LoginStateListener listener);

    void startLogin(Intent intent, String state, ReviewAction target);

    void addPriorityListener(PriorityListener listener);

    void removePriorityListener(PriorityListener listener);

    boolean isLoggedIn();

    void runWhenLoggedIn(SyncController.SyncListener listener);

    void logout();

    void reloadRoutes();
}
