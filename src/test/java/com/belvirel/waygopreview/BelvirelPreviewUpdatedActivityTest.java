package com.belvirel.waygopreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BelvirelPreviewUpdatedActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as the device's launcher would. */
    private BelvirelPreviewUpdatedActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(BelvirelPreviewUpdatedActivity.class, intent).setup().get();
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void firstLaunchOfflineShowsSignupScreen() {
        goOffline();
        BelvirelPreviewUpdatedActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.videoview));
        assertNotNull(activity.findViewById(R.id.email));
        assertNotNull(activity.findViewById(R.id.signupButton));
        assertEquals("No internet connection", ((TextView) activity.findViewById(R.id.ahead)).getText().toString());
    }
}
