/*
 * Owns the OAuth session. It exchanges the authorization code from a redirect Intent for a token,
 * stores the token in Realm, refreshes it, and deletes it on logout. Login and logout run as tasks
 * on a shared AsyncExecutor and report through one LoginCallback. A static read/write lock orders
 * those tasks and token refresh against session reads. The loggedOut flag hides any stored token
 * from logout until LogoutTask finishes.
 */
package com.core.nautical.login;

import android.content.Intent;
import android.net.Uri;

import com.core.nautical.CrashReporter;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.login.model.OAuthToken;
import com.core.nautical.login.model.ReviewAction;
import com.core.nautical.login.rest.AuthRestClient;
import com.core.nautical.login.rest.ILoginService;
import com.core.nautical.login.state.LoginSuccess;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.util.ThreadUtils;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.util.log.DebugLog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.util.AsyncExecutor;

import retrofit.RetrofitError;

public class LoginManager {

    public static final String TAG = "com.core.nautical.login.a";
    /**
     * Static, so every LoginManager instance shares one lock, as does any code using the public
     * readLock or writeLock.
     */
    public static final ReentrantReadWriteLock sessionLock = new ReentrantReadWriteLock();
    public static final ReentrantReadWriteLock.ReadLock readLock = sessionLock.readLock();
    public static final ReentrantReadWriteLock.WriteLock writeLock = sessionLock.writeLock();

    private final AuthRestClient apiClient;
    private LoginCallback callback;

    private OAuthToken session;
    /**
     * Static and created lazily by initEventBus, so all instances queue their tasks on one
     * executor.
     */
    private static AsyncExecutor eventBus;
    /**
     * Set by logout and cleared by startLogin or when LogoutTask finishes. While true, isLoggedIn
     * and loadSession report no session even if a token is still stored.
     */
    private boolean loggedOut;

    public LoginManager(AuthRestClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Returns the cached token, loading it from Realm on first use. If none is stored, null is
     * returned and the next call queries Realm again.
     */
    public OAuthToken getSession() {
        readLock.lock();
        try {
            if (this.session == null) {
                this.session = loadSession();
            }
            return this.session;
        } finally {
            readLock.unlock();
        }
    }

    public boolean isLoggedIn() {
        return !loggedOut && getSession() != null;
    }

    /**
     * copyFromRealm detaches the first stored token so it stays usable after the Realm is closed.
     * With no stored token the result is null.
     */
    private OAuthToken loadSession() {
        if (loggedOut) {
            return null;
        }
        Realm realm = RealmProvider.getRealm();
        RealmResults<OAuthToken> select = realm.where(OAuthToken.class).findAll();
        OAuthToken model = null;
        if (!select.isEmpty()) {
            model = realm.copyFromRealm(select.first());
        }
        realm.close();
        return model;
    }

    /**
     * Deletes every stored token before copying in the new one, all in one transaction, so Realm
     * holds at most one token.
     */
    private void saveSession(final OAuthToken session) {
        Realm realm = RealmProvider.getRealm();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    r.where(OAuthToken.class).findAll().deleteAllFromRealm();
                    r.copyToRealm(session);
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * The callback hears of the start first. loggedOut is then reset so the new token is visible,
     * and the exchange is queued on the background executor.
     */
    public void startLogin(Intent intent, String deviceCode, ReviewAction buttonClick) {
        if (callback != null) {
            callback.onLoginStarted();
        }
        this.loggedOut = false;
        initEventBus();
        eventBus.execute(new LoginTask(intent, deviceCode, buttonClick));
    }

    /**
     * The in-memory session is dropped at once; LogoutTask deletes the stored token later.
     */
    public void logout() {
        this.session = null;
        this.loggedOut = true;
        initEventBus();
        eventBus.execute(new LogoutTask());
    }

    /**
     * Returns the code query parameter of the Intent's data URI, or null when the Intent carries
     * no data.
     */
    private String extractCode(Intent intent) {
        Uri receivedUri = intent.getData();
        if (receivedUri != null) {
            return receivedUri.getQueryParameter("code");
        }
        return null;
    }

    private void requestToken(String authCode, String deviceCode, ReviewAction buttonClick) {
        try {
            // execute() below blocks on the network, so the call is guarded against running on the
            // main thread.
            ThreadUtils.checkNotMainThread("Fetching access token");
            session = apiClient.getService().getAccessToken(
                    authCode,
                    "authorization_code",
                    deviceCode,
                    "")
                    .execute()
                    .body();
            saveSession(session);
            notifyLoginSucceeded();
        } catch (IOException | RetrofitError e) {
            DebugLog.logError(TAG, e.getMessage());
            notifyLoginFailed();
        } catch (Throwable e) {
            DebugLog.logError(TAG, "Error during logging in", e);
            if (NauticalCoreApplication.isCrashReportingEnabled()) {
                CrashReporter.reportException(e);
            }
            notifyLoginFailed();
        }
    }

    /**
     * Returns true once a new token is fetched and stored. Requires a current session, because the
     * field is read directly and never reloaded from Realm. If the refresh token is null or empty,
     * or the call fails, it logs out and returns false.
     */
    public boolean refreshToken() {
        // The write lock keeps getSession readers and both tasks waiting until the new token is
        // saved, and finally releases it on every return path.
        writeLock.lock();
        try {
            ThreadUtils.checkNotMainThread("Refresh token");
            String refreshToken = session.getRefreshToken();
            if (StringUtils.isEmpty(refreshToken)) {
                // logout only queues LogoutTask. That task waits for this write lock, so the
                // stored token is deleted after this method returns.
                logout();
                return false;
            }
            ILoginService service = apiClient.getService();
            try {
                session = service.refreshAccessToken(
                        apiClient.refreshService(),
                        refreshToken,
                        "").execute().body();
                saveSession(session);
            } catch (IOException | RetrofitError e) {
                DebugLog.logError(TAG, "error during token refresh", e);
                logout();
                return false;
            }
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * AsyncExecutor runs each task on a background thread and posts any exception the task throws
     * to the application EventBus.
     */
    private void initEventBus() {
        if (eventBus == null) {
            eventBus = AsyncExecutor.builder()
                    .eventBus(CoreApplication.getEventBus())
                    .build();
        }
    }

    /**
     * Only one callback is kept. A new one replaces the previous one, and clearCallback stops
     * further notifications.
     */
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    private void notifyLoginSucceeded() {
        if (callback != null) {
            callback.onLoginSucceeded();
        }
    }

    private void notifyLoginFailed() {
        if (callback != null) {
            callback.onLoginFailed();
        }
    }

    /**
     * Resets the API client, deletes all stored tokens and posts LoginSuccess, all under the write
     * lock.
     */
    class LogoutTask implements AsyncExecutor.RunnableEx {

        @Override
        public void run() throws Exception {
            writeLock.lock();
            try {
                apiClient.setReady();
                Realm realm = RealmProvider.getRealm();
                realm.beginTransaction();
                realm.delete(OAuthToken.class);
                realm.commitTransaction();
                realm.close();
            } finally {
                // These steps sit in finally, so the event is posted, loggedOut is cleared and the
                // lock is released even if the Realm work throws.
                CoreApplication.getEventBus().post(new LoginSuccess());
                loggedOut = false;
                writeLock.unlock();
            }
        }
    }

    /**
     * Runs the code exchange under the write lock; state is passed on as the device code of the
     * token request.
     */
    class LoginTask implements AsyncExecutor.RunnableEx {

        private final Intent intent;
        private final String state;
        private final ReviewAction target;

        public LoginTask(Intent intent, String state, ReviewAction target) {
            this.intent = intent;
            this.state = state;
            this.target = target;
        }

        @Override
        public void run() throws Exception {
            writeLock.lock();
            try {
                String authCode = extractCode(intent);
                // If the code is null or empty, login fails without contacting the server.
                if (StringUtils.isNotEmpty(authCode)) {
                    requestToken(authCode, state, target);
                } else {
                    notifyLoginFailed();
                }
            } finally {
                writeLock.unlock();
            }
        }
    }
}
