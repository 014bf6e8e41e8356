/*
 * Creates the share popup when clicked. It uses a new translucent, title-less dialog laid out from
 * custom_popup with a partly transparent background, and its four share images each get a listener
 * constructed with this object. The SMS listener, for example, launches its intent through this
 * object's activity.
 */
package com.belvirel.waygopreview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class SharePopupListener implements View.OnClickListener {

    final Context context;
    final BelvirelPreviewUpdatedActivity activity;
    SharePopupListener(BelvirelPreviewUpdatedActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setTitle("Share Roamly");
        RelativeLayout dialogBackground = (RelativeLayout) dialog.findViewById(R.id.dialogBackground);
        // With alpha on a 0 to 255 scale, 165 shows roughly 65 percent of the background.
        dialogBackground.getBackground().setAlpha(165);

        ImageView facebookImage = (ImageView)dialog.findViewById(R.id.facebookImage);
        ImageView twitterImage = (ImageView)dialog.findViewById(R.id.twitterImage);
        ImageView gmailImage = (ImageView)dialog.findViewById(R.id.gmailImage);
        ImageView smsImage = (ImageView)dialog.findViewById(R.id.smsImage);

        facebookImage.setOnClickListener(new ShareByFacebookListener(this));
        gmailImage.setOnClickListener(new ShareByGmailListener(this));
        twitterImage.setOnClickListener(new ShareByTwitterListener(this));
        smsImage.setOnClickListener(new ShareBySmsListener(this));

        dialog.show();
    }
}
