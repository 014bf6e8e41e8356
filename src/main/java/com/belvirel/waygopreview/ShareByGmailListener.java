/*
 * All behaviour comes from ShareByEmailListener, given the owner's activity; the owner field is
 * only kept.
 */
package com.belvirel.waygopreview;

/**
 * Opens the same send chooser as the sign-up screen's email button.
 */
class ShareByGmailListener extends ShareByEmailListener {
    final SharePopupListener owner;

    ShareByGmailListener(SharePopupListener owner) {
        super(owner.activity);
        this.owner = owner;
    }
}
