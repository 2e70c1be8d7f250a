/*
 * Screen that blocks use of the app. It shows a message taken from the launching intent and, when
 * the intent says a newer version exists, a button that opens the link the intent supplies. The
 * text and link are read in onCreate before the views are set up.
 */
package com.selvimex.core.android.lookup.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.res.R;
import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.util.log.DebugLog;

public class BlockApplicationActivity extends Activity {

    /**
     * Holds the one latest-version link from the intent, which is handed to UrlOpener when the
     * positive button is clicked.
     */
    String[] marketLinks = new String[1];
    private Intent intent;
    private String linkTitle;
    private String messageText;
    private String latestLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Without extras, the title, message and link all stay null.
        if(intent.getExtras() != null){
            linkTitle = intent.getStringExtra("com.selvimex.common.android.BlockApplicationLinkTitle");
            messageText = intent.getStringExtra("com.selvimex.common.android.BlockApplicationMessageText");
            latestLink = intent.getStringExtra("com.selvimex.common.android.BlockApplicationLatestLink");
        }
        setContentView(R.layout.block_application_layout);
        // Copied after the extras are read, so the array holds null when the intent had no link.
        marketLinks[0] = latestLink;
        setupViews();
    }

    public void setupViews() {
        // set the message text
        TextView message = (TextView) findViewById(R.id.block_application_message_text);
        message.setText(messageText);

        // set the button if there's a latest version
        if(intent.getBooleanExtra("com.selvimex.common.android.BlockApplicationHasLinkToLatestApp", false)){
            // The button is shown and wired only when the has-link extra is true; otherwise it
            // keeps the layout's default visibility.
            Button positiveButton = (Button) findViewById(R.id.block_application_positive_button);
            positiveButton.setText(linkTitle);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    doPositiveClick();
                }
            });
            positiveButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Opens the latest-version link stored in onCreate.
     */
    protected void doPositiveClick() {
        DebugLog.logDebug("CORE", ":: BlockApplicationDialogFragment positive button clicked");
        UrlOpener.openLinks(marketLinks, this);
    }

    
}
