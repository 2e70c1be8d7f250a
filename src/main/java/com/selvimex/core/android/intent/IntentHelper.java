/*
 * Static helpers that build and launch Android intents. Both start methods first ask
 * canHandleIntent whether any default activity resolves the intent. When none does, they show a
 * short no-app toast instead of starting anything. The other factories build view, image-search
 * and email feedback intents without launching them.
 */
package com.selvimex.core.android.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.core.resources.R;

import java.util.List;

public class IntentHelper
{
  /**
   * Starts an activity with the intent if available (exists on device), else shows toast.
   */
  public static void startActivitySafely(Context context, Intent intent)
  {
    // Checking first avoids starting an intent that no installed activity resolves, which
    // Context.startActivity would reject with an ActivityNotFoundException.
    if(canHandleIntent(context, intent))
    {
      context.startActivity(intent);
    }
    else
    {
      showNoAppToast(context);
    }
  }

  /**
   * Builds chooser dialog for application intent and starts activity.
   * If no application to handle intent is found a toast will be shown.
   */
  public static void startChooser(Context context, Intent intent)
  {
    if(canHandleIntent(context, intent))
    {
      context.startActivity(Intent.createChooser(intent,
          context.getResources().getText(R.string.choose_external_application)));
    }
    else
    {
      showNoAppToast(context);
    }
  }

  public static boolean canHandleIntent(Context context, Intent intent)
  {
    @SuppressWarnings("deprecation")
    List<ResolveInfo> packages = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

    // A null list and an empty list both count as no handler. MATCH_DEFAULT_ONLY limits matches to
    // activities that accept the default category, which startActivity relies on.
    return packages != null && !packages.isEmpty();
  }

  private static void showNoAppToast(Context context)
  {
    Toast.makeText(context, R.string.no_application_to_handle_intent_error, Toast.LENGTH_SHORT).show();
  }

  public static Intent createViewIntent(String webAddress)
  {
    if(!webAddress.startsWith("https://") && !webAddress.startsWith("http://"))
    {
      webAddress = "http://" + webAddress;
    }

    return new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress));
  }

  public static String createImageSearchUrl(int mmsi)
  {
    // %d writes the mmsi as plain decimal digits with no padding, so 123456789 appears right after
    // the literal mmsi+ in the query.
    return String.format("https://www.google.pl/search?q=mmsi+%d&tbm=isch", mmsi);
  }

  public static Intent createFeedbackIntent(Context context, String feedback)
  {
    // ACTION_SENDTO with a mailto URI limits the targets to apps that handle that scheme; the
    // recipient comes from a string resource.
    Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.amplify_feedback_email_address), null));
    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject(context));
    feedbackIntent.putExtra(Intent.EXTRA_TEXT, feedback);

    return feedbackIntent;
  }

  private static String feedbackSubject(Context context)
  {
    String appName = context.getString(R.string.app_name);
    // The subject resource is a format string whose single argument is filled with the app name.
    return context.getString(R.string.menu_send_feedback, appName);
  }

}
