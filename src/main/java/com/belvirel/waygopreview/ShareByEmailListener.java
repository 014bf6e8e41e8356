/*
 * Starts an email share on click: a send intent carrying a fixed recipient list, subject line and
 * body text with the download link, wrapped in a chooser titled Send Email.
 */
package com.belvirel.waygopreview;

import android.content.Intent;
import android.view.View;

class ShareByEmailListener implements View.OnClickListener {
    final BelvirelPreviewUpdatedActivity activity;

    ShareByEmailListener(BelvirelPreviewUpdatedActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "android@roamly.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download Roamly Today!");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "I just downloaded Roamly App Preview! Download it to reserve your spot in line :) https://www.roamly.example/app");
        // createChooser makes the user pick an app each time instead of silently using a default
        // handler.
        activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }
}
