/*
 * Opens the messaging app with a prefilled share text, using an ACTION_VIEW intent that has the
 * sms_body extra and the mms-sms directory type, started through the owning popup listener's
 * activity.
 */
package com.belvirel.waygopreview;

import android.content.Intent;
import android.view.View;

class ShareBySmsAltListener implements View.OnClickListener {
    final SharePopupAltListener owner;

    ShareBySmsAltListener(SharePopupAltListener owner) {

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
