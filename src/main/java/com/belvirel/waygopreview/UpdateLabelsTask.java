/*
 * Fetches the user's queue positions for an address and displays them. In the background it asks
 * the activity for a two-element array and stores formatted texts on the activity. onPostExecute
 * then writes those stored texts into whichever label views exist.
 */
package com.belvirel.waygopreview;

import android.os.AsyncTask;

class UpdateLabelsTask extends AsyncTask<String, Void, String[]> {

    final BelvirelPreviewUpdatedActivity activity;

    UpdateLabelsTask(BelvirelPreviewUpdatedActivity activity) {
        this.activity = activity;
    }

    protected String[] computeLabels(String... email) {
        // Index 0 is the count behind and index 1 the count ahead, so 12 and 30 become "12 behind
        // you!" and "30 ahead of you".
        String[] behindAndAhead = BelvirelPreviewUpdatedActivity.fetchUserPositions(email[0]);
        // The texts are stored on the activity even when a view is missing, so they are kept for
        // later. With no positions (null) the texts stay as they were.
        if (behindAndAhead != null) {
            activity.behindText = behindAndAhead[0] + " behind you!";
            activity.aheadText = behindAndAhead[1] + " ahead of you";
        }

        return behindAndAhead;
    }

    protected void updateLabelViews(String[] behindAndAhead) {
        // Reads the texts stored on the activity, not the argument, and puts the ahead text on
        // both ahead views.
        if(activity.aheadView != null) {
            activity.aheadView.setText(activity.aheadText);
            activity.aheadView.invalidate();
        }
        if(activity.aheadDetailView != null) {
            activity.aheadDetailView.setText(activity.aheadText);
            activity.aheadDetailView.invalidate();
        }
        if(activity.behindView != null) {
            activity.behindView.setText(activity.behindText);
            activity.behindView.invalidate();
        }
    }

    @Override
    protected String[] doInBackground(String... email) {
        return computeLabels(email);
    }

    @Override
    protected void onPostExecute(String[] behindAndAhead) {
        updateLabelViews(behindAndAhead);
    }
}
