/*
 * Registers a typed email address in the background. doInBackground passes its arguments to
 * sendEmailToServer, which registers only the first address and then starts a separate task to
 * refresh the queue position labels for it.
 */
package com.belvirel.waygopreview;

import android.os.AsyncTask;

class SubmitEmailTask extends AsyncTask<String, Void, Boolean> {

    final BelvirelPreviewUpdatedActivity activity;

    SubmitEmailTask(BelvirelPreviewUpdatedActivity activity) {
        this.activity = activity;
    }


    protected Boolean sendEmailToServer(String... email) {
        BelvirelPreviewUpdatedActivity.registerUser(email[0]);
        // refresh the queue position labels after registering
        UpdateLabelsTask updateLabelsTask = new UpdateLabelsTask(activity);
        updateLabelsTask.execute(email[0]);
        return false;
    }

    @Override
    protected Boolean doInBackground(String... email) {
        return sendEmailToServer(email);
    }
}
