package com.selvimex.core.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;

import com.core.app.R;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.settings.model.AppSettings;

public class ShareUtils {
    /**
     * Start a mail windows with the subject and body of the email prefilled
     * @param subject The subject of the email
     * @param body The body of the email
     * @param appSettings Needed to generate link for version of app
     */
    public static void shareHtmlByEmail(String subject, StringBuilder body, AppSettings appSettings, Context context) {
        Resources resources = context.getResources();
        
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        
        body.append("<br><br>");
        // Placeholders are filled in order: app name, version text, then download link.
        String downloadAppMessage = String.format(resources.getString(R.string.download_app), 
                resources.getString(R.string.app_name),
                resources.getString(R.string.share_by_email_version),
                appSettings.getDownloadLink());
        body.append(downloadAppMessage);
        
        body.append("<br><br>");
        String sendFromMessage = String.format(resources.getString(R.string.share_by_email_body_sent_from),  
                resources.getString(R.string.app_name),
                resources.getString(R.string.share_by_email_version));
        body.append(sendFromMessage);

        // fromHtml turns the markup into styled text, so the <br> tags become line breaks.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body.toString()));
        
        IntentHelper.startChooser(context, intent);
    }

    public static void shareText(String text, Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Plain text, so no HTML conversion is applied here.
        sendIntent.setType("text/plain");
        
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        IntentHelper.startChooser(context, sendIntent);
    }
}
