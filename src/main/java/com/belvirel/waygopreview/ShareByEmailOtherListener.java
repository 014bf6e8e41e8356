/*
 * Shares the app by email when clicked. An ACTION_SEND intent typed as text/html carries one fixed
 * recipient in a string array, plus a subject and a body with the download link, and is shown
 * through a chooser so the user selects the mail app.
 */
package com.belvirel.waygopreview;

import android.content.Intent;
import android.view.View;

    class ShareByEmailOtherListener implements View.OnClickListener {
        final BelvirelPreviewUpdatedActivity activity;

        ShareByEmailOtherListener(BelvirelPreviewUpdatedActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            // EXTRA_EMAIL must be a String array, even for a single recipient.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "android@roamly.example" });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download Roamly Today!");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "I just downloaded Roamly App Preview! Download it to reserve your spot in line :) https://www.roamly.example/app");
            activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
        }
    }
