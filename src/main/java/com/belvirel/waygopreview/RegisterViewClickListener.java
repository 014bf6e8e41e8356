/*
 * Switches the activity to the register flow when its view is clicked, caching the current
 * position of the video, found by id on each click, in seekPosition before showing the info
 * screen.
 */
package com.belvirel.waygopreview;

import android.view.View;
import android.widget.VideoView;

class RegisterViewClickListener implements View.OnClickListener {
    final BelvirelPreviewUpdatedActivity activity;

    RegisterViewClickListener(BelvirelPreviewUpdatedActivity activity) {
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
