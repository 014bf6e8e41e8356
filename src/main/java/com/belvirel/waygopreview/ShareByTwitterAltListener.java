/*
 * Routes a click in the SharePopupAltListener's popup to ShareByTwitterListener.share, using that
 * owner's activity, so both popups open the same tweet page.
 */
package com.belvirel.waygopreview;

import android.view.View;

/**
 * Opens the same tweet page as ShareByTwitterListener.
 */
class ShareByTwitterAltListener implements View.OnClickListener {
    final SharePopupAltListener owner;

    ShareByTwitterAltListener(SharePopupAltListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        ShareByTwitterListener.share(owner.activity);
    }
}
