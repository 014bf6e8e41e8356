/*
 * Handles the Go to Settings button of the offline alert by launching the system wireless settings
 * screen through the owning submit listener's activity, so the user can turn on a connection and
 * retry.
 */
package com.belvirel.waygopreview;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
    final EmailSubmitClickListener owner;

    OpenWirelessSettingsListener(EmailSubmitClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        owner.activity.startActivity(intent);
    }
}
