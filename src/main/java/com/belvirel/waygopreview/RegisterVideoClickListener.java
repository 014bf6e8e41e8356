/*
 * Does the same register step as the other register listeners, but uses the video view passed in
 * at construction instead of looking it up by id: it sets flow, saves the playback position and
 * shows the info screen.
 */
package com.belvirel.waygopreview;

import android.view.View;
import android.widget.VideoView;

class RegisterVideoClickListener implements View.OnClickListener {

    final BelvirelPreviewUpdatedActivity activity;
    final VideoView videoView;

    RegisterVideoClickListener(BelvirelPreviewUpdatedActivity activity, VideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {

        activity.flow = "register";

        // get video play position
        activity.seekPosition = videoView.getCurrentPosition();

        activity.showInfoScreen();
        return;

    }
}
