/*
 * Hands a click in the SharePopupAltListener's popup to ShareByFacebookListener.share, passing the
 * activity held by that owner.
 */
package com.belvirel.waygopreview;

import android.view.View;

/**
 * Opens the same Facebook share page as ShareByFacebookListener.
 */
class ShareByFacebookAltListener implements View.OnClickListener {
    final SharePopupAltListener owner;

    ShareByFacebookAltListener(SharePopupAltListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        ShareByFacebookListener.share(owner.activity);
    }
}
