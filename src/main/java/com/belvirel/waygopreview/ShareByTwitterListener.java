/*
 * Starts a VIEW intent for Twitter's tweet page from the owner's activity, with the whole share
 * message, link included, as the text parameter. The static share method is also called by the Alt
 * listener.
 */
package com.belvirel.waygopreview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens Twitter's web tweet page with the share text filled in.
 */
class ShareByTwitterListener implements View.OnClickListener {
    final SharePopupListener owner;

    ShareByTwitterListener(SharePopupListener owner) {
        this.owner = owner;
    }

    static void share(BelvirelPreviewUpdatedActivity activity) {
        // Uri.encode escapes the spaces, colons and slashes, so the message, including its
        // trailing link, reaches the page as one text value.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text="
                + Uri.encode("I just downloaded Roamly App Preview! Download it to reserve your spot in line :) https://www.roamly.example/app")));
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        share(owner.activity);
    }
}
