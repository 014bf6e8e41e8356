package com.belvirel.waygopreview;

import android.view.View;
import android.widget.VideoView;

class RegisterTabClickListener implements View.OnClickListener {

    final BelvirelPreviewUpdatedActivity activity;

    RegisterTabClickListener(BelvirelPreviewUpdatedActivity activity) {
        this.activity = activity;
    }

        /* WE CACHE THE VIDEO POSITION AND REMEMBER THE FLOW - registering or signing up. */

    @Override
    public void onClick(View v) {

        // The flow is recorded first, then the playback position, so showInfoScreen() sees both.
        activity.flow = "register";

        // gather references to the views
        VideoView videoView = (VideoView) activity.findViewById(R.id.videoview);

        // get video play position
        activity.seekPosition = videoView.getCurrentPosition();

        // The position comes from the video view looked up above, in milliseconds.
        activity.showInfoScreen();
        return;
    }
}
