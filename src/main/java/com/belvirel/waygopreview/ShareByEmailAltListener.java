/*
 * Opens the system chooser for an email share. It builds an ACTION_SEND intent with an HTML type,
 * a fixed recipient, a subject and a promotional body containing the download link, then lets the
 * user pick which app sends it.
 */
package com.belvirel.waygopreview;

import android.content.Intent;
import android.view.View;

class ShareByEmailAltListener implements View.OnClickListener {
    final BelvirelPreviewUpdatedActivity activity;

    ShareByEmailAltListener(BelvirelPreviewUpdatedActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The chooser lists only apps whose filters accept text/html content.
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "android@roamly.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download Roamly Today!");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "I just downloaded Roamly App Preview! Download it to reserve your spot in line :) https://www.roamly.example/app");
        activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }
}
