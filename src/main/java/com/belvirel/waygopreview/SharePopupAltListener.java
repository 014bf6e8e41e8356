/*
 * Builds and shows the share popup on each click. It creates a translucent dialog with no title
 * bar from custom_popup, makes its background partly transparent, and wires four image buttons to
 * share listeners that each take this object as owner. A fresh dialog is created on every click,
 * and the listeners reach the activity through this owner.
 */
package com.belvirel.waygopreview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class SharePopupAltListener implements View.OnClickListener {

    final BelvirelPreviewUpdatedActivity activity;
    final Context context;
    SharePopupAltListener(BelvirelPreviewUpdatedActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setTitle("Share Roamly");
        RelativeLayout dialogBackground = (RelativeLayout) dialog.findViewById(R.id.dialogBackground);
        // Alpha runs from 0 to 255, so 165 leaves the background about 65 percent opaque.
        dialogBackground.getBackground().setAlpha(165);

        ImageView facebookImage = (ImageView)dialog.findViewById(R.id.facebookImage);
        ImageView twitterImage = (ImageView)dialog.findViewById(R.id.twitterImage);
        ImageView gmailImage = (ImageView)dialog.findViewById(R.id.gmailImage);
        ImageView smsImage = (ImageView)dialog.findViewById(R.id.smsImage);

        facebookImage.setOnClickListener(new ShareByFacebookAltListener(this));
        gmailImage.setOnClickListener(new ShareByGmailAltListener(this));
        twitterImage.setOnClickListener(new ShareByTwitterAltListener(this));
        smsImage.setOnClickListener(new ShareBySmsAltListener(this));

        dialog.show();
    }
}
