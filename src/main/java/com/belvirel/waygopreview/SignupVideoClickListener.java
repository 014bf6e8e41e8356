/*
 * Switches the activity to the signup flow on click, storing the injected video view's playback
 * position in seekPosition, with both fields set before the info screen is shown.
 */
package com.belvirel.waygopreview;

import android.view.View;
import android.widget.VideoView;

class SignupVideoClickListener implements View.OnClickListener {

    final BelvirelPreviewUpdatedActivity activity;
    final VideoView videoView;

    SignupVideoClickListener(BelvirelPreviewUpdatedActivity activity, VideoView videoView) {
        this.activity = activity;
        this.videoView= videoView;
    }

    @Override
    public void onClick(View v) {

        activity.flow = "signup";

        // get video play position
        activity.seekPosition = videoView.getCurrentPosition();

        activity.showInfoScreen();
        return;

    }

}
