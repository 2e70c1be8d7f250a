/*
 * Base for the purchase offer screens: it loads preferences in onCreate, wires the buy and cancel
 * buttons, and shows itself in a container through a back-stack transaction. Subclasses inflate
 * their layout, set unbinder and call setupButtons after binding. The tag they return names both
 * the fragment and its back-stack entry. Cancel pops that entry, and buy starts the upgrade
 * activity from the host.
 */
package com.core.nautical.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.BindView;
import butterknife.Unbinder;

import com.core.nautical.R;
import com.core.nautical.activity.PurchaseUpgradeActivity;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.widget.ClickableTextView;
import com.selvimex.core.android.util.log.DebugLog;

public abstract class PurchaseFragment extends Fragment {
    @BindView(R.id.purchase_buy_button)
    AppCompatButton mBuyBtn;

    @BindView(R.id.purchase_cancel_button)
    ClickableTextView mCancelPurchaseBtn;

    protected NauticalPreferences preferences;

    protected Unbinder unbinder;

    protected abstract String getFragmentTag();

    public void showFragment(FragmentActivity activity, int container, boolean fade) {
        // When the container already shows a visible fragment nothing happens, so a second call
        // while an offer is on screen adds no entry.
        boolean isVisible = activity.getSupportFragmentManager().findFragmentById(container) != null
                && activity.getSupportFragmentManager().findFragmentById(container).isVisible();

        if (!isVisible) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            if (fade) {
                // Fade sets only the enter and exit animations; the slide branch also sets the pop
                // animations used when the entry leaves the back stack.
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            } else {
                ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom,
                                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
            ft.replace(container, this, getFragmentTag());

            // The back-stack entry is what lets closeFragment remove this screen with
            // popBackStack.
            ft.addToBackStack(getFragmentTag());
            ft.commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because subclasses read prices from it while building
        // their views.
        preferences = new NauticalPreferences(getContext());
    }

    protected void setupButtons() {
        mCancelPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getContext(), PurchaseUpgradeActivity.class);
                // Started from the host activity, so request code 333 comes back to the activity's
                // onActivityResult rather than to this fragment's.
                getActivity().startActivityForResult(intent, 333);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only subclasses set unbinder, in onCreateView, so it is null if no view was bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void closeFragment() {
        if (getActivity() == null) {
            DebugLog.logError(getFragmentTag(), "Could not close fragment as activity was null");
            return;
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }

    protected String formatBullet(Context context, int resourceId) {
        // A resource text X becomes a middle dot, a space, X and a newline, so consecutive bullets
        // sit on separate lines.
        return String.format("\u00b7 %s\n", context.getString(resourceId));
    }
}
