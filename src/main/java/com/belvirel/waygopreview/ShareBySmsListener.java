/*
 * Starts the messaging app with the share text placed in the sms_body extra, using an ACTION_VIEW
 * intent with the mms-sms type, launched from the activity held by the owning popup listener.
 */
package com.belvirel.waygopreview;

import android.content.Intent;
import android.view.View;

class ShareBySmsListener implements View.OnClickListener {
    final SharePopupListener owner;

    ShareBySmsListener(SharePopupListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", "I just downloaded Roamly App Preview! Download it to reserve your spot in line :) https://www.roamly.example/app");
        intent.setType("vnd.android-dir/mms-sms");
        owner.activity.startActivity(intent);
    }
}
