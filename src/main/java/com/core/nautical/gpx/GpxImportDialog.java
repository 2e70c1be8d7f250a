/*
 * Confirmation screen shown before a GPX file is imported. newInstance stores the uri in the
 * arguments and onCreate reads it back. show adds the fragment into a given container with a
 * back-stack entry named TAG instead of opening a dialog window. Allowing passes the uri to the
 * host activity when it implements GpxImportListener. Every button dismisses the screen by popping
 * that entry.
 */
package com.core.nautical.gpx;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.core.nautical.R;
import com.core.nautical.dialog.SizedDialogFragment;

public class GpxImportDialog extends SizedDialogFragment {
    public static final String TAG = GpxImportDialog.class.getCanonicalName();
    public static final String gpxUriKey = TAG + ".GPX_URI_KEY";
    private GpxImportListener listener;

    private Uri uri;

    public static GpxImportDialog newInstance(Uri gpxUri) {
        Bundle args = new Bundle();
        args.putParcelable(gpxUriKey, gpxUri);

        GpxImportDialog dialog = new GpxImportDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host implementing GpxImportListener is used; otherwise listener stays null and
        // allowing just closes the screen.
        if (context instanceof GpxImportListener) {
            listener = (GpxImportListener) context;
        }
    }

    public void show(FragmentManager fm, int containerRes) {
        FragmentTransaction ft = fm.beginTransaction();
        // show must be called before the activity saves its state, because commit() throws after
        // that point.
        ft.add(containerRes, this, TAG);
        ft.addToBackStack(TAG);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) uri = args.getParcelable(gpxUriKey);

        // fullscreen makes SizedDialogFragment.onStart skip window sizing, so the wrap-content
        // sizes are never applied to a window.
        fullscreen = true;
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.import_gpx_dialog, container, false);

        bindButtons(layout);

        return layout;
    }

    private void bindButtons(View layout) {
        // A tap on the root container closes the screen without importing.
        layout.findViewById(R.id.gpx_fragment_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSelf();
            }
        });

        View allow = layout.findViewById(R.id.gpx_dialog_allow);
        // Both buttons are null-checked, so layouts without them still bind.
        if (allow != null)
            allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // popBackStack only schedules the pop, so the listener call that follows still
                    // runs with this fragment's uri.
                    dismissSelf();
                    if (listener != null) listener.onGpxAllowed(uri);
                }
            });

        View disallow = layout.findViewById(R.id.gpx_dialog_disallow);
        if (disallow != null)
            disallow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSelf();
                }
            });
    }

    private void dismissSelf() {
        // Does nothing once detached; the pop removes this entry and anything added above it.
        if (getActivity() != null)
            getActivity().getSupportFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public interface GpxImportListener {
        void onGpxAllowed(Uri uri);
    }
}
