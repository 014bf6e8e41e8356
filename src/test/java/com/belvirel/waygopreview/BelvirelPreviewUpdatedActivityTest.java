package com.belvirel.waygopreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import waitinglist.WaitingListBackend;

@RunWith(RobolectricTestRunner.class)
public class BelvirelPreviewUpdatedActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private WaitingListBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new WaitingListBackend();
        System.setProperty("waygopreview.backend", backend.url());
        // AsyncTask's background work runs at once on the calling thread; its results are posted
        // to the main looper, which label() idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        System.clearProperty("waygopreview.backend");
        backend.stop();
    }

    /** Starts the manifest's launcher activity, as the device's launcher would. */
    private BelvirelPreviewUpdatedActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(BelvirelPreviewUpdatedActivity.class, intent).setup().get();
    }

    private BelvirelPreviewUpdatedActivity launchWithSavedEmail(String email) {
        context.getSharedPreferences("WAYGOPREVIEW", 0).edit().putString("email", email).commit();
        return launch();
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String label(BelvirelPreviewUpdatedActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void signUp(BelvirelPreviewUpdatedActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.signupButton).performClick();
    }

    @Test
    public void firstLaunchOfflineShowsSignupScreen() {
        goOffline();
        BelvirelPreviewUpdatedActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.videoview));
        assertNotNull(activity.findViewById(R.id.email));
        assertNotNull(activity.findViewById(R.id.signupButton));
        assertEquals("No internet connection", label(activity, R.id.ahead));
    }

    @Test
    public void firstLaunchOnlineShowsHowManyAreInLine() {
        backend.join("ann@example.com");
        backend.join("bob@example.com");
        BelvirelPreviewUpdatedActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.signupButton));
        assertEquals("2 ahead of you", label(activity, R.id.ahead));
    }

    @Test
    public void signUpJoinsTheLineAndShowsTheInlineScreen() {
        backend.join("ann@example.com");
        backend.join("bob@example.com");
        BelvirelPreviewUpdatedActivity activity = launch();
        signUp(activity, "new.user@example.com");

        assertEquals(2, backend.place("new.user@example.com"));
        assertEquals("new.user@example.com", context.getSharedPreferences("WAYGOPREVIEW", 0).getString("email", ""));
        assertNull(activity.findViewById(R.id.signupButton));
        assertNotNull(activity.findViewById(R.id.share));
        assertNotNull(activity.findViewById(R.id.learn));
        assertEquals("2 ahead of you", label(activity, R.id.ahead));
        assertEquals("0 behind you!", label(activity, R.id.behind));
    }

    @Test
    public void returningLaunchShowsThePlaceInLine() {
        backend.join("ann@example.com");
        backend.join("bob@example.com");
        backend.join("cy@example.com");
        BelvirelPreviewUpdatedActivity activity = launchWithSavedEmail("bob@example.com");
        assertNotNull(activity.findViewById(R.id.share));
        assertEquals("1 ahead of you", label(activity, R.id.ahead));
        assertEquals("1 behind you!", label(activity, R.id.behind));
    }

    @Test
    public void emailAndCharsetRules() throws Exception {
        BelvirelPreviewUpdatedActivity activity = new BelvirelPreviewUpdatedActivity();
        assertTrue(activity.isValidEmail("ann.lee@example.com"));
        assertFalse(activity.isValidEmail("ann.example.com"));
        assertFalse(activity.isValidEmail("ann@example"));
        assertFalse(activity.isValidEmail(""));

        StringEntity declared = new StringEntity("caf\u00e9", "UTF-8");
        declared.setContentType("text/plain; charset=UTF-8");
        assertEquals("UTF-8", BelvirelPreviewUpdatedActivity.getCharset(declared));
        assertEquals("caf\u00e9", BelvirelPreviewUpdatedActivity.readEntity(declared));

        ByteArrayEntity undeclared = new ByteArrayEntity("caf\u00e9".getBytes("UTF-8"));
        undeclared.setContentType("application/json");
        assertNull(BelvirelPreviewUpdatedActivity.getCharset(undeclared));
        assertEquals("caf\u00c3\u00a9", BelvirelPreviewUpdatedActivity.readEntity(undeclared));
    }
}
