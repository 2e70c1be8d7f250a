/*
 * Fragment that shows a WebView loaded with an image search URL for a vessel's MMSI. It passes
 * pause and resume on to the WebView. It keeps the WebView until onDestroy, while attached hides
 * it from getWebView between onDestroyView and the next onCreateView. goBack lets the host route
 * back presses into the page history first.
 */
package com.core.nautical.ais.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.core.nautical.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.intent.IntentHelper;

public class AisWebViewFragment extends BaseResultFragment {

    public static final String TAG = AisWebViewFragment.class.getCanonicalName();
    public static final String CLASS_NAME = AisWebViewFragment.class.getName();

    public static final String ARG_MMSI = TAG + ".MMSI_KEY";
    private long mmsi;

    private WebView webView;
    private boolean attached;

    /**
     * The MMSI comes in as an int, is stored as a long argument, and is cast back to int when the
     * URL is built.
     */
    public static AisWebViewFragment newInstance(
            BaseFragmentActivity activity, int id, int mmsi) {

        AisWebViewFragment instance = new AisWebViewFragment();
        putArguments(instance, mmsi);

        FragmentTransaction transaction = activity.getSupportFragmentManager().
                beginTransaction().
                setCustomAnimations(
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom,
                        R.anim.slide_out_to_bottom,
                        R.anim.slide_out_to_bottom);
        transaction.add(id, instance, CLASS_NAME);
        transaction.addToBackStack(CLASS_NAME);
        transaction.commit();

        return instance;
    }

    private static void putArguments(AisWebViewFragment instance, long mmsi) {
        Bundle args = new Bundle();
        args.putLong(ARG_MMSI, mmsi);
        instance.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mmsi = getArguments().getLong(ARG_MMSI);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // destroy the old one first
        if (webView != null) {
            webView.destroy();
        }

        View view = inflater.inflate(
                R.layout.ais_webview, null);
        setupWebView(view);
        attached = true;
        return view;
    }

    private void setupWebView(View view) {
        webView = (WebView) view.findViewById(R.id.ais_webview);
        // JavaScript is turned on before the page loads, so the page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(IntentHelper.createImageSearchUrl((int)mmsi));
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView is resumed before super, the reverse of onPause, which pauses it after
        // super.
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // From here until the next onCreateView, getWebView returns null and goBack returns
        // false.
        attached = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed only here, and set to null so it is not destroyed a second
        // time.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true when the press was used to go back in the page history, and false when the host
     * should handle it, including while no view is attached.
     */
    public boolean goBack() {
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }
        return false;
    }

    public WebView getWebView() {
        return attached ? webView : null;
    }
}
