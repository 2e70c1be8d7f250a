/*
 * Handles incoming share links that carry a location, and pairs with ShareLocationDialog.
 * handleLink resolves a Firebase Dynamic Link from the intent and requires non-empty center and
 * marker query parameters. It reads latitude and longitude from center and an optional message
 * from the third marker field. It then posts two events on the EventBusFacade: a TaggedArrayList
 * tagged with an icon command, then a SharedLocation. Every malformed case is logged and nothing
 * is posted; isShareLinkUri is a separate host check against the coordinates_deep_link_host
 * resource.
 */
package com.core.nautical.firebase.share;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.core.nautical.R;
import com.core.nautical.map.bounds.TaggedArrayList;
import com.core.nautical.map.tag.ItemTag;
import com.core.nautical.util.EventBusFacade;
import com.core.nautical.util.ResourceHelper;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import javax.inject.Inject;

public class ShareLinkHandler {

    /**
     * Set by ShareLinkHandlerMembersInjector; it must be injected before handleLink posts
     * anything.
     */
    @Inject
    EventBusFacade view;

    /**
     * A null Uri gives false; otherwise the host must equal the coordinates link host string.
     */
    public boolean isShareLinkUri(Uri data) {
        return data != null && data.getHost().equals(ResourceHelper.getStringRes(R.string.coordinates_deep_link_host));
    }

    public void handleLink(final Activity activity, Intent intent) {
        // Both listeners are registered with the activity, so they are scoped to its lifecycle.
        com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<com.google.firebase.dynamiclinks.PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(com.google.firebase.dynamiclinks.PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // pendingDynamicLinkData is null when the intent carries no dynamic link.
                        // A link that lacks center or marker leaves deepLink null and ends in the
                        // logging branch.
                        if (pendingDynamicLinkData != null && org.apache.commons.lang3.StringUtils.isNotEmpty(pendingDynamicLinkData.getLink().getQueryParameter("center")) && org.apache.commons.lang3.StringUtils.isNotEmpty(pendingDynamicLinkData.getLink().getQueryParameter("marker"))) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        if (deepLink != null) {
                            // "center=59.3,18.0" splits into ["59.3","18.0"], and any parts after
                            // the second are ignored.
                            String[] centerArray = deepLink.getQueryParameter("center").split(",");
                            String[] markerArray = deepLink.getQueryParameter("marker").split(",");
                            if (centerArray == null || centerArray.length < 2 || markerArray == null) {
                                logInvalidFormat();
                                return;
                            }
                            String shareMessage = "";
                            // "59.3,18.0,Hi" gives message "Hi". "59.3,18.0," loses its trailing
                            // empty part and gives "". A marker with four or more parts, as when
                            // the message holds a comma, also gives "".
                            if (markerArray.length == 3) {
                                shareMessage = markerArray[2];
                            }
                            Location sharedLocation = new Location("");
                            // The location comes from center; the marker's own coordinates are
                            // never read. Non-numeric text is logged as a format error.
                            try {
                                sharedLocation.setLatitude(Double.parseDouble(centerArray[0]));
                                sharedLocation.setLongitude(Double.parseDouble(centerArray[1]));
                            } catch (NumberFormatException e) {
                                logInvalidFormat();
                                return;
                            }

                            // Both events carry the same location and message: the first as an
                            // icon command inside the list's tag, the second as a plain value
                            // object.
                            String command = IconCommands.sharedLocationCommand(sharedLocation, shareMessage);
                            TaggedArrayList aisVessels = new TaggedArrayList(new ItemTag(command));
                            view.post(aisVessels);

                            view.post(new SharedLocation(sharedLocation, shareMessage));

                        } else {
                            logInvalidFormat();
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    // Failures are only logged; no event is posted.
                    @Override
                    public void onFailure(Exception e) {
                        DebugLog.logError("ShareCoordinatesDeepLin", "FirebaseDynamicLinks exception : " + e.toString());
                    }
                });
    }

    /**
     * Shared by the three malformed cases: missing parameters, too few center parts, and
     * non-numeric coordinates.
     */
    private void logInvalidFormat() {
        DebugLog.logError("ShareCoordinatesDeepLin", "Wrong share location deeplink format");
    }
}
