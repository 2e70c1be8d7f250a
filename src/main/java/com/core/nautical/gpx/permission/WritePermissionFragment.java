/*
 * Full-screen guide that requests WRITE_EXTERNAL_STORAGE when the allow button is tapped and pops
 * itself off the back stack on cancel or on grant. On grant it first tells an optional target
 * fragment through onActivityResult with code 34512, RESULT_OK and null data. If the grant arrives
 * after the state has been saved, the pop is deferred to the next onResume, because the back stack
 * cannot be popped after state is saved.
 */
package com.core.nautical.gpx.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.widget.ClickableTextView;

public class WritePermissionFragment extends Fragment {

    public static final String TAG = WritePermissionFragment.class.getCanonicalName();
    /**
     * Set only when a grant arrives after state was saved; onResume reads it and clears it.
     */
    private boolean resumePending;

    public static WritePermissionFragment newInstance() {
        return new WritePermissionFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.write_file_permission_guide, container, false);
        bindButtons(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the single permission requested below. A
        // denial, or an empty result from an interrupted request, does nothing and leaves the
        // guide on screen.
        if (requestCode == 34512 &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                // Code 34512 is the same one WritePermissionHelper passes to setTargetFragment, so
                // the target can tell this callback apart from others.
                targetFragment.onActivityResult(
                        34512,
                        Activity.RESULT_OK,
                        null);
            }
            if (!isStateSaved()) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            else {
                resumePending = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        // Cleared every time, so a later resume does not pop a second time.
        resumePending = false;
    }

    private void bindButtons(View view) {
        ClickableTextView allowButton = view.findViewById(R.id.write_perm_allow_btn);
        allowButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // Requesting through the fragment rather than the activity routes the
                        // answer to this fragment's onRequestPermissionsResult.
                        requestPermissions(permissions, 34512);
                    }
                });

        ClickableTextView cancelButton = view.findViewById(R.id.write_perm_cancel_btn);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
    }
}
