/*
 * Signs the app into FirebaseAuth in two steps. First it fetches a custom token from the token
 * repository on an io thread, then it signs in with that token after signing out any current user.
 * Token-fetch or auth failures call LoginCallback.onLoginFailed, and auth success calls
 * onFirebaseSignInCompleted. The subscription field holds the pending token request, and signIn
 * cancels it first, so an earlier token response cannot start a second sign-in. signOut asks the
 * repository to refresh its host and then signs out of FirebaseAuth, without cancelling a pending
 * request.
 */
package com.core.nautical.firebase;

import com.core.nautical.firebase.model.FirebaseToken;
import com.core.nautical.firebase.rest.FirebaseTokenRepository;
import com.core.nautical.login.LoginCallback;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class FirebaseSignInManager {
    public static final String TAG = "com.core.nautical.firebase.d";
    private FirebaseTokenRepository tokenService;

    public FirebaseSignInManager(FirebaseTokenRepository tokenService) {
        this.tokenService = tokenService;
    }

    /**
     * Latest token request; null until the first signIn.
     */
    private Subscription subscription;

    public void signIn(final LoginCallback callback) {
        // Unsubscribing the older request keeps its onNext or onError from reaching this callback
        // as well.
        cancelRequest();

        // Both subscribe and observe use the io scheduler, so onNext and onError run off the main
        // thread; the Task listeners below, added without an executor, run on the main thread.
        subscription = tokenService.getFirebaseToken()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<FirebaseToken>() {
                    // Completion is not reported here: success comes from the auth task started in
                    // onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.logError(TAG, "Error when requesting token from Artemis", e);
                        if (callback != null) {
                            callback.onLoginFailed();
                        }
                    }

                    @Override
                    public void onNext(FirebaseToken firebaseToken) {
                        signInWithToken(firebaseToken);
                    }

                    // Signing out first makes the custom token replace any session that is already
                    // active.
                    public void signInWithToken(FirebaseToken firebaseToken) {
                        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                        if (firebaseAuth.getCurrentUser() != null) {
                            firebaseAuth.signOut();
                        }
                        // Exactly one of the two listeners fires for the task, and each one checks
                        // callback for null.
                        firebaseAuth.signInWithCustomToken(firebaseToken.getFirebaseToken())
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        DebugLog.logError(TAG, "Error when signing in with custom token to Firebase", e);
                                        if (callback != null) {
                                            callback.onLoginFailed();
                                        }
                                    }
                                })
                                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                                    @Override
                                    public void onSuccess(AuthResult result) {
                                        if (callback != null) {
                                            callback.onFirebaseSignInCompleted();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Does nothing when signIn was never called or the request is already unsubscribed.
     */
    public void cancelRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void signOut() {
        tokenService.refreshHost();
        FirebaseAuth.getInstance().signOut();
    }
}
