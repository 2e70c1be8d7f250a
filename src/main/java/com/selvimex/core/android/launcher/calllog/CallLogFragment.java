/*
 * Concrete call-log screen for the launcher's sliding menu. newInstance places it in the launcher
 * container, onCreate adds a LauncherMenuFragment controller with the call-log layout, and
 * showResultFragment opens an info page for a selected call.
 */
package com.selvimex.core.android.launcher.calllog;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.launcher.LauncherMenuFragment;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.util.InfoPageLauncher;

public class CallLogFragment extends CallLogFragmentBase
{

    private static final String TAG_CALL_LOG_FRAGMENT = "CALL_LOG_FRAGMENT";

        /**
         * Replaces the current launcher fragment under TAG_CALL_LOG_FRAGMENT. The commit is
         * asynchronous, so the fragment may not be attached on return.
         */
        public static CallLogFragmentBase newInstance(BaseFragmentActivity activity) {
            final CallLogFragment f = new CallLogFragment();

            FragmentTransaction tr = activity.getSupportFragmentManager()
                    .beginTransaction();
            tr.replace(R.id.sliding_menu_behind_layout_launcher_container, f, TAG_CALL_LOG_FRAGMENT);
            tr.commit();
            return f;
        }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cast to MapActivity, so the host must be one.
        addController(new LauncherMenuFragment((MapActivity)getActivity(), R.layout.call_log_fragment_layout));
    }

    @Override
    protected void showResultFragment (String id, String index, String name) {
        // result_fragment_container is passed for both container arguments.
        InfoPageLauncher.showInfoPage(id, index, name, (BaseFragmentActivity) getActivity(),
                R.id.result_fragment_container, R.id.result_fragment_container);
    }
}
