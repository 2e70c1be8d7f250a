/*
 * Update screen whose button opens market links through UrlOpener.
 */
package com.selvimex.core.android.lookup.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.core.res.R;
import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.util.log.DebugLog;

public class AppUpdateActivity extends Activity {

    /**
     * Filled in onCreate, and both entries are passed to UrlOpener.openLinks on each click.
     */
    String[] marketUrls = new String[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beta_layout);
        // The market-scheme search link goes first and the web link second.
        marketUrls[0] = "market://search?q=pub:Selvimex";
        marketUrls[1] = "http://market.android.com/details?id=com.selvimex";
    
        Button gotoMarketButton = (Button) findViewById(R.id.goto_market_button);
        gotoMarketButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gotoMarket(marketUrls);
            }
        });
    }

    public void gotoMarket(String[] marketUrls) {
        DebugLog.logDebug("CORE", ":: BlockApplicationDialogFragment positive button clicked");
        UrlOpener.openLinks(marketUrls, this);
    }
}
