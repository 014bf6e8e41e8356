/*
 * On click, marks the register flow on the activity, looks up the video view by id and saves its
 * current playback position, then shows the info screen, with both fields already set when it
 * runs.
 */
package com.belvirel.waygopreview;

import android.view.View;
import android.widget.VideoView;

class RegisterClickListener implements View.OnClickListener {

    final BelvirelPreviewUpdatedActivity activity;

    RegisterClickListener(BelvirelPreviewUpdatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.flow = "register";

        // gather references to the views
        VideoView videoView = (VideoView) activity.findViewById(R.id.videoview);

        // get video play position
        activity.seekPosition = videoView.getCurrentPosition();

        activity.showInfoScreen();
        return;
    }
}
