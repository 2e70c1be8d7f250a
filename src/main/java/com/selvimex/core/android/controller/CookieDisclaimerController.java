/*
 * Shows a cookie disclaimer dialog over a FragmentActivity host until the user accepts the current
 * disclaimer version. On start the controller asks EmmaConnection to run a check once its document
 * is available. The check compares the version required by the app settings with the one stored in
 * AppVersionPreferences and shows DisclaimerDialogFragment if the stored one is older. Pressing OK
 * stores the shown version, so the check passes on later starts. onCreate must run before onStart
 * and onPause, because it creates both helpers they use.
 */
package com.selvimex.core.android.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.AppVersionPreferences;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.settings.model.AppSettings;
import com.selvimex.core.android.util.DisclaimerDialog;

public class CookieDisclaimerController extends ActivityController {

    /**
     * Example: with the disclaimer enabled, stored version 2 and settings version 3 show the
     * dialog. Stored 3 or higher, or the disclaimer disabled, shows nothing.
     */
    private Runnable disclaimerCheck = new Runnable() {
        @Override
        public void run() {
            AppSettings settings =  emmaManager.getSettings().getAppSettings();
            boolean checkDisclaimer = settings.isCookieDisclaimerEnabled() && !isDisclaimerAccepted(settings);
            if (checkDisclaimer) {
                FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
                DisclaimerDialogFragment dialog = DisclaimerDialogFragment.newInstance(settings.getCookieDisclaimerUrl(),
                                                                                       settings.getCookieDisclaimerVersion());
                // The target is whatever setTargetFragment last set. If none was set, the OK
                // button later skips the callback because isTargetVisible reports false.
                dialog.setTargetFragment(targetFragment, DisclaimerDialogFragment.REQUEST_CODE);
                // The tag must stay equal to the one isDisclaimerShowing looks up, or a new dialog
                // can be stacked on every start.
                dialog.show(fm, "DisclaimerDialogFragment");
            }
        }
    };
    
    private Fragment targetFragment;
    private AppVersionPreferences userPreferences;
    private EmmaConnection emmaManager;
    
    public CookieDisclaimerController(Context context) {
        super(context);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emmaManager = new EmmaConnection(mContext);
        userPreferences = new AppVersionPreferences(mContext);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Skipping the check while the dialog fragment is already attached, for example after a
        // rotation, avoids adding a second copy.
        if (!isDisclaimerShowing()) {
            emmaManager.runWhenDocumentAvailable(disclaimerCheck);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending check so it cannot show a dialog on a paused activity, then calls
        // unbindService. onStart schedules the check again on the next start.
        emmaManager.cancelRunWhenAvailable(disclaimerCheck);
        emmaManager.unbindService();
    }
    
    public void setTargetFragment(Fragment fragment) {
        targetFragment = fragment;
    }
    
    private boolean isDisclaimerAccepted(AppSettings settings) {
        // Accepted means the stored version is at least the required one, so raising the version
        // in settings asks every user again.
        return userPreferences.getCookieDisclaimerVersion() >= settings.getCookieDisclaimerVersion();
    }
    
    private boolean isDisclaimerShowing() {
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        return fm.findFragmentByTag("DisclaimerDialogFragment") != null;
    }
    
    public static class DisclaimerDialogFragment extends DialogFragment {

        /** The url for the disclaimer */
        private static final String DISCLAIMER_URL_ARGUMENT_KEY = "com.selvimex.core.android.controller.CookieDisclaimerController.DisclaimerDialogFragment.UrlArgumentKey";

        /** The url version for the disclaimer */
        private static final String DISCLAIMER_URL_VERSION_KEY = "com.selvimex.core.android.controller.CookieDisclaimerController.DisclaimerDialogFragment.UrlVersionKey";

        private static final int REQUEST_CODE = 1;
        
        private String disclaimerUrl;
        private int disclaimerVersion;

        /**
         * Holds the read-more dialog so a second tap does not open another copy. It is not the
         * dialog built in onCreateDialog, whose local variable has the same name.
         */
        private Dialog dialog;
        
        /**
         * Url and version go into the arguments bundle rather than fields, so they survive when
         * the framework recreates the fragment; onCreate reads them back.
         */
        public static DisclaimerDialogFragment newInstance(String url, int urlVersion) {
            DisclaimerDialogFragment f = new DisclaimerDialogFragment();

            Bundle args = new Bundle();
            args.putString(DISCLAIMER_URL_ARGUMENT_KEY, url);
            args.putInt(DISCLAIMER_URL_VERSION_KEY, urlVersion);
            f.setArguments(args);
            
            return f;
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            disclaimerUrl = getArguments().getString(DISCLAIMER_URL_ARGUMENT_KEY);
            disclaimerVersion = getArguments().getInt(DISCLAIMER_URL_VERSION_KEY);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            super.onCreateDialog(savedInstanceState);
            Dialog dialog = new Dialog(getActivity(), R.style.Theme_dialog_theme);
            dialog.setContentView(this.getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_two_button, null));
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Releasing back closes the whole host activity, so the disclaimer cannot be
                    // left open behind the app. Returning false leaves the key unconsumed, so the
                    // dialog's own handling also runs.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        getActivity().finish();
                    }
                    return false;
                }
            });
            
            ((TextView) dialog.findViewById(R.id.title)).setText(R.string.cookie_disclaimer_title);
            
            Button button1 = ((Button) dialog.findViewById(R.id.button1));
            button1.setText(R.string.read_more);
            button1.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Opens the read-more dialog only when none is showing, so repeated taps do
                    // not stack copies.
                    if (DisclaimerDialogFragment.this.dialog == null || !DisclaimerDialogFragment.this.dialog.isShowing()) {
                        DisclaimerDialogFragment.this.dialog = DisclaimerDialog.showDisclaimer(getActivity(), disclaimerUrl);
                    }
                }
            });
            
            Button button2 = ((Button) dialog.findViewById(R.id.button2));
            button2.setText(R.string.dialog_ok);
            button2.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    AppVersionPreferences userPreferences = new AppVersionPreferences(getActivity());
                    // Saving first means the acceptance is kept even if the callback below is
                    // skipped.
                    userPreferences.setCookieDisclaimerVersion(disclaimerVersion);
                    // The target gets REQUEST_CODE with result 1 only while the activity exists,
                    // the target is visible and the launcher menu is closed. The dialog is
                    // dismissed in every case.
                    if (getActivity() != null && isTargetVisible() && !isSlidingDrawerOpened()) {
                        getTargetFragment().onActivityResult(REQUEST_CODE, 1, null);
                    }
                    dismiss();
                }
            });
            
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(R.string.cookie_disclaimer_message);
            return dialog;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // onCreateDialog has already run by this point, so getDialog is available. Taps
            // outside no longer close the disclaimer.
            getDialog().setCanceledOnTouchOutside(false);
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        
        @Override
        public void onDestroyView() {
            // Closes the read-more dialog together with this view so it does not outlive the
            // fragment, and clears the field so the next tap opens a new one.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            super.onDestroyView();
        }
        
        private boolean isTargetVisible() {
            return getTargetFragment() == null ? false : getTargetFragment().isVisible();
        }
        
        private boolean isSlidingDrawerOpened() {
            // Requires the host to be MapActivity; any other activity throws ClassCastException
            // here when OK is pressed with a visible target.
            MapActivity mapActivity = (MapActivity) getActivity();
            return mapActivity.getLauncherViewController().isMenuOpen();
        }
    }
}
