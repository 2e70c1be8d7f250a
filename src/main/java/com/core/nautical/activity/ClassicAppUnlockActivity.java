/*
 * Unlocks the app for users of an older pro package. It launches the first installed pro
 * verification activity from a fixed list, waits for a broadcast reply, then checks that reply
 * against a fetched time with PassVerifier. The broadcast receiver, the RxJava time subscription
 * and the 15-second timeout handler all report back through the static forward methods into
 * setUnlockState, which drives the status text, progress bar, timeout and failure dialog. On
 * success the country is stored in NauticalPreferences and the process is restarted. onStart must
 * register the receiver and enter PROGRESS before searching, and onStop undoes both.
 */
package com.core.nautical.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.NauticalCountry;
import com.core.nautical.R;
import com.core.nautical.crypt.PassVerifier;
import com.core.nautical.crypt.TimeClient;
import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.util.log.DebugLog;
import com.jakewharton.processphoenix.ProcessPhoenix;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ClassicAppUnlockActivity extends Activity {

    /**
     * Subscriber for the time fetch in flight, kept so onStop can unsubscribe it and no result
     * reaches a stopped activity.
     */
    private ResponseSubscriber resultSubscriber;
    /**
     * The delayed timeout message is both sent and removed under this value, so the two sides must
     * agree on it.
     */
    private final int unlockTimeoutMessage = 1;

    /**
     * A new instance is created on each PROGRESS state, and removeMessages only cancels the
     * timeout posted on the current instance. It must therefore exist before any non-progress
     * state is set.
     */
    private UnlockTimeoutHandler unlockTimeoutHandler;

    /**
     * States rendered by setUnlockState. Only PROGRESS starts the timeout, and only FAILED opens
     * the failure dialog.
     */
    public enum UnlockState {
        UNKNOWN,
        PROGRESS,
        UNLOCKED,
        FAILED
    }

    /**
     * Checks the pro verification response against the current time once it has been fetched.
     */
    public final class ResponseSubscriber extends Subscriber<Date> {
        /**
         * Broadcast intent whose RESPONSE and FLAVOUR extras are checked once the time arrives.
         */
        private final Intent responseIntent;

        public ResponseSubscriber(Intent intent) {
            responseIntent = intent;
        }

        @Override
        public void onCompleted() {
        }

        /**
         * A failed time fetch ends in the same FAILED state as a denied pass.
         */
        @Override
        public void onError(Throwable error) {
            forwardError(ClassicAppUnlockActivity.this, error);
        }

        @Override
        public void onNext(Date now) {
            handleTimeResponse(now);
        }

        /**
         * Reads the response and flavour extras and maps the flavour to a NauticalCountry. If the
         * country is known, it asks PassVerifier whether the response is valid at the given date.
         * A null date or an unknown flavour goes to FAILED through forwardError instead.
         */
        public void handleTimeResponse(Date date) {
            if (date == null) {
                forwardError(
                        ClassicAppUnlockActivity.this,
                        new NullPointerException("null time response")
                );
                return;
            }
            String response = responseIntent.getStringExtra("RESPONSE");
            String flavour = responseIntent.getStringExtra("FLAVOUR");

            // An unknown flavour code yields null here, which is reported as an error rather than
            // as a denied pass.
            NauticalCountry country = NauticalCountry.Companion.fromCode(flavour);
            if (country != null) {
                PassVerifier verifier = new PassVerifier();
                final boolean allowed = verifier.verifyPass(response, flavour, date);
                forwardResult(ClassicAppUnlockActivity.this, allowed, country);
            } else {
                forwardError(
                        ClassicAppUnlockActivity.this,
                        new NullPointerException("Unknown pro package")
                );
            }
        }
    }

    /**
     * Shows the failure dialog when no verification arrives in time.
     */
    public static final class UnlockTimeoutHandler extends Handler {

        /**
         * Held weakly so a pending delayed message does not keep a finished activity alive; if the
         * activity has been collected, the message is dropped.
         */
        private final WeakReference<ClassicAppUnlockActivity> activityRef;

        public UnlockTimeoutHandler(ClassicAppUnlockActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        /**
         * The message contents are ignored: any message reaching this handler means the wait ran
         * out. The failure dialog is then shown without changing the unlock state.
         */
        @Override
        public void handleMessage(Message msg) {
            ClassicAppUnlockActivity activity = activityRef.get();
            if (activity != null) {
                activity.showUnlockFailedDialog();
            }
        }
    }

    /**
     * Receives the verification reply. Replies arriving while the activity is finishing are
     * ignored, and matching ones start the time-checked verification.
     */
    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ClassicAppUnlockActivity.this.isFinishing()) {
                if ("com.core.nautical.billing.ProVerificationService".equals(intent.getAction())) {
                    String verification = intent.getStringExtra("RESPONSE");
                    DebugLog.logDebug("Classic", "received broadcast " + verification);
                    forwardIntent(ClassicAppUnlockActivity.this, intent);
                }
            }
        }
    };

    /**
     * Pro verification activities, tried in array order; the first one that is installed is
     * launched.
     */
    private final ComponentName[] proComponents;

    public ClassicAppUnlockActivity() {
        proComponents = new ComponentName[] {
            new ComponentName("com.selvimex.nauticalar", "com.core.nautical.billing.ProVerificationActivity"),
            new ComponentName("com.gulesider.nautical", "com.core.nautical.billing.ProVerificationActivity"),
            new ComponentName("com.merella", "com.core.nautical.billing.ProVerificationActivity")
        };
    }

    /**
     * Static bridges that the receiver and the subscriber use to reach the activity's private
     * handlers.
     */
    public static final void forwardIntent(ClassicAppUnlockActivity activity, Intent intent) {
        activity.verifyProResponse(intent);
    }

    public static final void forwardError(ClassicAppUnlockActivity activity, Throwable error) {
        activity.onVerificationError(error);
    }

    public static final void forwardResult(ClassicAppUnlockActivity activity,
            boolean allowed, NauticalCountry country) {
        activity.onVerificationResult(allowed, country);
    }

    /**
     * Each reply replaces the stored subscriber. The time is fetched on the IO scheduler and
     * delivered on the main thread, where setUnlockState touches views.
     */
    private void verifyProResponse(Intent intent) {
        resultSubscriber = new ResponseSubscriber(intent);
        new TimeClient()
                .fetchTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    private void onVerificationError(Throwable error) {
        setUnlockState(ClassicAppUnlockActivity.UnlockState.FAILED);
        DebugLog.logError("Classic", "Pro verification error", error);
    }

    /**
     * A granted pass stores the country as the old pro package and restarts the whole process with
     * ProcessPhoenix. A denied pass only moves to FAILED.
     */
    private void onVerificationResult(boolean allowed, NauticalCountry country) {
        setUnlockState(allowed ? UnlockState.UNLOCKED : UnlockState.FAILED);
        DebugLog.logDebug("Classic", "allowed " + allowed + " " + country);
        if (allowed) {
            new NauticalPreferences(this).setOldProPackage(country);
            ProcessPhoenix.triggerRebirth(this);
        }
    }

    /**
     * Maps a state to status text and progress visibility, then either arms a new timeout
     * (PROGRESS) or cancels the pending one. For example, FAILED sets showProgress to false,
     * removes the timeout message and opens the failure dialog.
     */
    private void setUnlockState(ClassicAppUnlockActivity.UnlockState state) {
        // Every enum case assigns this before it is unboxed below.
        Boolean showProgress = null;
        boolean showFailure = false;

        String statusText = null;

        switch (state) {
            case UNKNOWN:
                statusText = getString(R.string.classic_app_migration_unlocking_google_store_text);
                showProgress = false;
                break;
            case PROGRESS:
                statusText = getString(R.string.classic_app_migration_unlocking_google_store_text);
                showProgress = true;
                break;
            case UNLOCKED:
                statusText = getString(R.string.classic_app_migration_unlocking_success);
                showProgress = false;
                break;
            case FAILED:
                statusText = getString(R.string.classic_app_unlock_process_failed_alert_title);
                showProgress = false;
                showFailure = true;
                break;
        }

        TextView statusTextView = (TextView) getCachedView(R.id.unlocking_status);
        statusTextView.setText(statusText);

        SmoothProgressBar progressBar = (SmoothProgressBar) getCachedView(R.id.unlocking_progress);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);

        if (showProgress) {
            unlockTimeoutHandler = new UnlockTimeoutHandler(this);
            // 15000 ms, so the failure dialog appears 15 seconds after entering PROGRESS unless
            // another state cancels it first.
            unlockTimeoutHandler.sendEmptyMessageDelayed(unlockTimeoutMessage, 15000);
        } else {
            unlockTimeoutHandler.removeMessages(unlockTimeoutMessage);
        }

        if (showFailure) {
            showUnlockFailedDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classic_app_unlock_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before the pro activity is launched, so its reply is not broadcast before
        // anyone listens.
        registerReceiver(unlockReceiver, new IntentFilter("com.core.nautical.billing.ProVerificationService"));
        // Set before the search because a not-found result goes to FAILED, which removes messages
        // from the handler that PROGRESS creates.
        setUnlockState(UnlockState.PROGRESS);
        findProActivity();
    }

    /**
     * Looks up each component with the package manager; a NameNotFoundException means that package
     * is absent, and the next one is tried. The first hit is launched and ends the loop, so info
     * stays null only if every lookup failed.
     */
    private void findProActivity() {
        PackageManager packageManager = getPackageManager();
        ActivityInfo info = null;
        for (ComponentName component : proComponents) {
            try {
                info = packageManager.getActivityInfo(component, PackageManager.GET_META_DATA);
                DebugLog.logDebug("Classic", "found activity: " + info.name);
                launchProActivity(info);
                break;
            } catch (PackageManager.NameNotFoundException error) {
                // not installed, try the next package
            }
        }
        // No component was found, so the activity goes straight to FAILED and its dialog.
        if (info == null) {
            onVerificationError(new java.lang.Exception("Could not confirm pro package"));
        }
        DebugLog.logDebug("Classic", "found activity: " + (info != null ? info.name : null));
    }

    /**
     * Pressing OK finishes the activity.
     */
    public final void showUnlockFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.classic_app_unlock_process_failed_alert_title)
                .setMessage(R.string.classic_app_unlock_process_failed_alert_hint)
                .setPositiveButton(
                        R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }
                )
                .show();
    }

    /**
     * Builds an explicit intent from the activity's processName and class name. A null info
     * launches nothing and only logs.
     */
    private void launchProActivity(ActivityInfo info) {
        String classT = "";
        if (info != null) {
            classT = info.processName + "/" + info.name;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(info.processName, info.name));
            startActivity(intent);
        }
        DebugLog.logDebug("Classic", "found service: " + classT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a pending time fetch so no verification result arrives after the activity has
        // stopped.
        if (resultSubscriber != null && !resultSubscriber.isUnsubscribed()) {
            resultSubscriber.unsubscribe();
        }
        // Matches the registration in onStart. The UNKNOWN state then hides progress and cancels
        // the timeout.
        unregisterReceiver(unlockReceiver);
        setUnlockState(UnlockState.UNKNOWN);
    }

    /**
     * Raw map from view id to view, created on first use by getCachedView.
     */
    private HashMap viewCache;

    public static final ClassicAppUnlockActivity.Companion companion =
            new ClassicAppUnlockActivity.Companion();

    /**
     * Returns the cached view, or looks it up with findViewById and caches it. A null lookup is
     * stored but looked up again next time, since get then returns null.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Static entry point: start launches this activity with an explicit intent.
     */
    public static final class Companion {

        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, ClassicAppUnlockActivity.class));
        }
    }
}
