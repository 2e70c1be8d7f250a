/*
 * Drives a top bar with a back button and a title label. onCreate inflates the layout and requires
 * both views. It titles the back button from a label set beforehand or, failing that, from the
 * breadcrumb title resource of the top back stack entry. A tap on back goes to the host's
 * onBackPressed, so the context must be a BaseFragmentActivity.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.util.StringUtils;

public class RouteTopButtonBarController extends InflatedViewController {

    protected TextView topLabel;
    /**
     * Read only in onCreate, so setBackLabel must be called before onCreate to affect the button.
     */
    private String label;
    private Button backButton;

    public RouteTopButtonBarController(Context context) {
        super(context);
    }

    protected int getLayoutId() {
        return R.layout.route_top_menu_bar_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateView(getLayoutId());
        setupBackButton();
        topLabel = (TextView) findRequiredView(R.id.route_top_label, "route_top_label");
    }

    public void setBackLabel(String label) {
        this.label = label;
    }

    public void setTopLabelText(String label) {
        // topLabel is assigned in onCreate, so both setters need onCreate to have run.
        topLabel.setText(label);
    }

    public void setTopLabelResource(int stringResId) {
        topLabel.setText(stringResId);
    }


    /**
     * Fails fast with an IllegalStateException naming the missing id rather than returning null.
     */
    protected View findRequiredView(int id, String name) {
        View view = mView.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("RouteTopButtonBarController layout must have a View with id " + name);
        }
        return view;
    }



    private void setupBackButton() {
        backButton = (Button) findRequiredView(R.id.route_back_button, "route_back_button");
        // With an empty back stack, getBackButtonTitleRes returns 0, and setText(0) throws
        // Resources.NotFoundException, which the catch below absorbs.
        if (StringUtils.isBlank(label)) {
            try {
                int titleRes = getBackButtonTitleRes();
                backButton.setText(titleRes);
            } catch (Resources.NotFoundException e) {
                // no title resource on the back stack: keep the layout's text
            }

        } else {
            backButton.setText(label);
        }

        backButton.setOnClickListener(backClickListener);
    }

    private int getBackButtonTitleRes() {
        // The context must be a FragmentActivity. The method returns the breadcrumb title resource
        // of the last back stack entry, or 0 when there are no entries.
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();

        int backStackEntryCount = fm.getBackStackEntryCount();

        if (backStackEntryCount > 0) {
            return fm.getBackStackEntryAt(backStackEntryCount - 1).getBreadCrumbTitleRes();
        }
        return 0;
    }


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseFragmentActivity) mContext).onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
