/*
 * All behaviour comes from ShareByEmailListener, built with the owner's activity; the owner field
 * is only stored.
 */
package com.belvirel.waygopreview;

/**
 * Opens the same send chooser as the other email share listeners.
 */
class ShareByGmailAltListener extends ShareByEmailListener {
    final SharePopupAltListener owner;

    ShareByGmailAltListener(SharePopupAltListener owner) {
        super(owner.activity);
        this.owner = owner;
    }
}
