package com.selvimex.core.android.detail.fragment.company;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents that the company detail page hands to other apps: a video, a link and an
 * email to the company.
 */
class IntentFactory {

    static Intent createVideoIntent(String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        return intent;
    }

    static Intent createViewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    static Intent createEmailIntent(String email) {
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
    }
}
