/*
 * Drives the login flow. startLogin hands the Intent to LoginManager; a successful token exchange
 * triggers Firebase sign-in, and completing that starts a route sync whose outcome goes to the
 * LoginStateListener. On a failure both LoginManager and Firebase are signed out.
 * PriorityListeners are told busy true after a successful login sync, and false after any failure
 * or refresh. Failures reported off the main thread are moved onto the Handler's thread.
 */
package com.core.nautical.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.core.nautical.firebase.FirebaseSignInManager;
import com.core.nautical.login.model.ReviewAction;
import com.core.nautical.route.sync.SyncController;
import com.core.nautical.util.ThreadUtils;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.TreeSet;

public class LoginControllerImpl implements LoginCallback, LoginController {

    /**
     * These three fields are package-private so LoginControllerMembersInjector can set them. They
     * stay null until injection, which must happen before any login, sync or logout call.
     */
    LoginManager loginManager;
    FirebaseSignInManager firebaseSync;
    SyncController routeRepository;

    private LoginStateListener listener;
    /**
     * Sorted by ascending priority, so notifyBusyChanged tells lower-priority listeners first.
     * contains and remove use the comparator, not equals.
     */
    private Set<PriorityListener> priorityListeners = new TreeSet<>(new ListenerComparator());
    /**
     * Handler() binds to the Looper of the thread that constructs this controller, and failures
     * posted by onLoginFailed are handled on that thread.
     */
    private ControllerHandler handler = new ControllerHandler(this);

    public LoginControllerImpl() {
    }

    @Override
    public boolean isLoggedIn() {
        // True only when FirebaseAuth.getInstance().getCurrentUser() is non-null and LoginManager
        // also reports a session.
        return FirebaseAuth.getInstance().getCurrentUser() != null && loginManager.isLoggedIn();
    }

    @Override
    public void addPriorityListener(PriorityListener listener) {
        if (!priorityListeners.contains(listener)) {
            priorityListeners.add(listener);
        }
    }

    @Override
    public void removePriorityListener(PriorityListener listener) {
        priorityListeners.remove(listener);
    }

    @Override
    public void setListener(LoginStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void startLogin(final Intent intent, final String state, final ReviewAction target) {
        // Cancels any Firebase request still pending from an earlier attempt before the new login
        // begins.
        firebaseSync.cancelRequest();
        loginManager.setCallback(this);
        loginManager.startLogin(intent, state, target);
    }

    @Override
    public void reloadRoutes() {
        if (listener != null) {
            listener.onRefreshStarted();
        }
        routeRepository.start(new SyncController.SyncListener() {
            @Override
            public void onComplete() {
                // Both outcomes go through handleResult, which signs out both managers, reports
                // busy false and calls onRefreshFinished.
                handleResult(null, false);
            }

            @Override
            public void onError(Throwable error) {
                handleResult(error, false);
            }
        });
    }

    @Override
    public void onLoginStarted() {
        if (listener != null) {
            listener.onLoginStarted();
        }
    }

    @Override
    public void onLoginSucceeded() {
        firebaseSync.signIn(this);
    }

    @Override
    public void onFirebaseSignInCompleted() {
        // Clears the LoginManager callback, so later reports from it no longer reach this
        // controller.
        loginManager.clearCallback();
        routeRepository.start(new SyncController.SyncListener() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onLoginFinished(null);
                }
                notifyBusyChanged(true);
            }

            @Override
            public void onError(Throwable error) {
                handleResult(error, true);
            }
        });
    }

    @Override
    public void onLoginFailed() {
        // LoginTask calls this from the executor's background thread. In that case the failure is
        // posted to the Handler and handled on its thread.
        if (ThreadUtils.isMainThread()) {
            handleResult(new LoginFailedException(), true);
        } else {
            postMessage(MSG_LOGIN_FAILED);
        }
    }

    //
    // Run something that needs sync routes when we know that client is logged in
    //
    @Override
    public void runWhenLoggedIn(SyncController.SyncListener listener) {
        // When not logged in, the listener is never called.
        if (!isLoggedIn()) {
            return;
        }

        routeRepository.start(listener);
    }

    @Override
    public void logout() {
        loginManager.clearCallback();
        routeRepository.cancel();
        firebaseSync.cancelRequest();
    }

    /**
     * Runs for every login failure and every refresh result; isLogin selects onLoginFinished or
     * onRefreshFinished.
     */
    private void handleResult(Throwable error, boolean isLogin) {
        loginManager.logout();
        firebaseSync.signOut();

        notifyBusyChanged(false);
        if (listener != null) {
            if (isLogin) {
                listener.onLoginFinished(error);
            } else {
                listener.onRefreshFinished(error);
            }
        }
    }

    private void notifyBusyChanged(boolean reviewBusy) {
        for (PriorityListener listener : priorityListeners) {
            listener.setBusy(reviewBusy);
        }
    }

    //
    // Handler
    // ==========================================================================

    private void postMessage(int action) {
        handler.sendEmptyMessage(action);
    }

    private static final int MSG_LOGIN_FAILED = 12434;

    private static class ControllerHandler extends Handler {

        /**
         * Held weakly, so a queued message does not keep a discarded controller alive; the message
         * is dropped if the controller is gone.
         */
        private final WeakReference<LoginControllerImpl> controller;

        public ControllerHandler(LoginControllerImpl controller) {
            this.controller = new WeakReference<>(controller);
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_FAILED:
                    LoginControllerImpl service = controller.get();
                    if (service != null) {
                        service.handleResult(new LoginFailedException(), true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
