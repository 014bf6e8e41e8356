/*
 * Handles the Cancel button of the offline alert by cancelling the dialog so the user stays on the
 * current screen.
 */
package com.belvirel.waygopreview;

import android.content.DialogInterface;

class OfflineDismissListener implements DialogInterface.OnClickListener {
    final EmailSubmitClickListener owner;

    OfflineDismissListener(EmailSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
