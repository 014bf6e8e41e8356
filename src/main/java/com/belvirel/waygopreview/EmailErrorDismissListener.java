/*
 * Handles the OK button of the invalid-email alert built by EmailSubmitClickListener by cancelling
 * the dialog that received the click.
 */
package com.belvirel.waygopreview;

import android.content.DialogInterface;

class EmailErrorDismissListener implements DialogInterface.OnClickListener {
    final EmailSubmitClickListener owner;

    EmailErrorDismissListener(EmailSubmitClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
