/*
 * Builds a VIEW intent for Facebook's sharer page, with the app link as its u query value, and
 * starts it from the owner's activity. The static share method is what the Alt listener calls, so
 * both popups open the same page.
 */
package com.belvirel.waygopreview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens Facebook's web share page for the app link; a browser shows it when the Facebook app is
 * absent.
 */
class ShareByFacebookListener implements View.OnClickListener {
    final SharePopupListener owner;

    ShareByFacebookListener(SharePopupListener owner) {
        this.owner = owner;
    }

    static void share(BelvirelPreviewUpdatedActivity activity) {
        // Uri.encode escapes the link's colon and slashes, so the whole link stays one u value;
        // getQueryParameter gives it back unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
                + Uri.encode("https://www.roamly.example/app")));
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        share(owner.activity);
    }
}
