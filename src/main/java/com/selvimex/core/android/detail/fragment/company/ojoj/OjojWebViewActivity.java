/*
 * Produces a random search id string from 0 to 99999 for the web view activity, which otherwise
 * inherits all behaviour from FullscreenWebviewActivity.
 */
package com.selvimex.core.android.detail.fragment.company.ojoj;

import com.selvimex.core.android.activity.FullscreenWebviewActivity;

import java.util.Random;

public class OjojWebViewActivity extends FullscreenWebviewActivity {

    public static String getSearchQueryHandler() {
        Random random = new Random();
        int min = 0;
        int max = 100000;
        int searchid = random.nextInt(max - min) + min;

        return Integer.toString(searchid);
    }
}
