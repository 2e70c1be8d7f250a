/*
 * Top bar for route search results that shows a count of alternative routes in its label and
 * passes taps on the toggle button to the host fragment's showAdvancedOptions.
 */
package com.selvimex.core.android.routesearch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.core.resources.R;

public class TopMenuBarFragment extends RouteTopButtonBarController {
    private Button toggleButton;

    private RouteSearchFragment host;

    public TopMenuBarFragment(RouteSearchFragment host) {
        super(host.getActivity());
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupToggleButton reads mView, so it must run after super.onCreate.
        super.onCreate(savedInstanceState);
        setupToggleButton();
    }

    public void showAlternativesCount(int count) {
        // The count fills the localized pattern through String.format, so the label reads, for
        // example, that pattern with 3 inserted.
        setTopLabelText(String.format(mContext.getString(R.string.pubtrans_alternative_routes), count));
    }

    public void setupBackButton() {
        topLabel.setText("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.public_route_top_menu_bar_layout;
    }

    private void setupToggleButton() {
        toggleButton = (Button) mView.findViewById(R.id.toggle_advanced_public_route_options_options);
        toggleButton.setOnClickListener(toggleClickListener);
    }

    /**
     * Reads host at click time, so the host assigned in the constructor is used.
     */
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            host.showAdvancedOptions();
        }
    };
}
