/*
 * Full-screen activity that loads a URL, passed as an intent extra, into a WebView and shows a
 * toast with the error description when loading fails. The back button and the exit button both
 * call onBackIntercepted, which finishes the activity. Because it returns true, the fragment back
 * stack handling in BaseFragmentActivity never runs here.
 */
package com.selvimex.core.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.core.resources.R;

public class FullscreenWebviewActivity extends BaseFragmentActivity {

    private String url;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_webview_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // url stays null when there are no extras or the key is absent.
            url = bundle.getString("com.selvimex.core.android.activity.FullscreenWebviewActivity.WEBVIEW_INTENT_URL_KEY");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup runs in onResume rather than onCreate, so the listener and WebView client are set
        // again and the page reloads each time the activity returns to the foreground.
        setupExitButton();
        setupWebView();
    }

    private void setupWebView() {
        WebView webView = (WebView) findViewById(R.id.ojoj_webview);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showError(description);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected boolean onBackIntercepted() {
        finish();
        // Returning true tells BaseFragmentActivity.onBackPressed to skip back stack navigation
        // and the default back behaviour.
        return true;
    }

    private void setupExitButton() {
        Button backButton = (Button) findViewById(R.id.exit_view_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackIntercepted();
            }
        });
    }

    protected void showError(final String errorMessage) {
        Toast.makeText(this, getResources().getString(R.string.generic_error)
                + "\n" + errorMessage, Toast.LENGTH_SHORT).show();
    }

}
