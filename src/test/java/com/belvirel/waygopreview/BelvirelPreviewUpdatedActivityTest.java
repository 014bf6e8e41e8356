/*
 * Robolectric tests that drive BelvirelPreviewUpdatedActivity through its signup, inline, register
 * and info screens against a local WaitingListBackend. The backend's URL reaches the app through
 * the waygopreview.backend system property, set before every test and cleared after. AsyncTask
 * work runs on the calling thread, so helpers only idle the main looper before reading labels. The
 * saved address lives in the WAYGOPREVIEW preferences under the key email, and whether it is there
 * decides which screen a launch shows. Share tests read the intents the activity started from its
 * ShadowActivity.
 */
package com.belvirel.waygopreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import waitinglist.WaitingListBackend;

@RunWith(RobolectricTestRunner.class)
public class BelvirelPreviewUpdatedActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is new for every test, so the line starts empty; tests join addresses before launching
     * so that the counts are known.
     */
    private WaitingListBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new WaitingListBackend();
        // This must be set before any launch, since the app finds the server through it; each test
        // gets a new port.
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
        // setup() runs create, start, postCreate, resume and visible, so the first screen and its
        // request are in place on return.
        return Robolectric.buildActivity(BelvirelPreviewUpdatedActivity.class, intent).setup().get();
    }

    private BelvirelPreviewUpdatedActivity launchWithSavedEmail(String email) {
        // commit() writes synchronously, so the address is stored before launch() reads it.
        context.getSharedPreferences("WAYGOPREVIEW", Context.MODE_PRIVATE).edit().putString("email", email).commit();
        return launch();
    }

    private void goOffline() {
        // A null active network is what the app treats as offline; this holds for the rest of the
        // test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String label(BelvirelPreviewUpdatedActivity activity, int id) {
        // Idling runs the posted AsyncTask results; reading before it could see the label before
        // the server's answer is applied.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void signUp(BelvirelPreviewUpdatedActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        // Tests check the screen change right after this click without idling, while labels are
        // read only through label().
        activity.findViewById(R.id.signupButton).performClick();
    }

    @Test
    public void firstLaunchOfflineShowsSignupScreen() {
        goOffline();
        BelvirelPreviewUpdatedActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.videoview));
        assertNotNull(activity.findViewById(R.id.email));
        assertNotNull(activity.findViewById(R.id.signupButton));
        // The offline message takes the place of the count on the ahead label.
        assertEquals("No internet connection", label(activity, R.id.ahead));
    }

    @Test
    public void firstLaunchOnlineShowsHowManyAreInLine() {
        backend.join("ann@example.com");
        backend.join("bob@example.com");
        BelvirelPreviewUpdatedActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.signupButton));
        // Nothing is saved, so the app asks about an unknown address; positions gives it before =
        // line size, here 2.
        assertEquals("2 ahead of you", label(activity, R.id.ahead));
    }

    @Test
    public void signUpJoinsTheLineAndShowsTheInlineScreen() {
        backend.join("ann@example.com");
        backend.join("bob@example.com");
        BelvirelPreviewUpdatedActivity activity = launch();
        signUp(activity, "new.user@example.com");

        // new.user joins after ann (0) and bob (1), so its index is 2, its count ahead; nobody
        // joined after, so 0 behind.
        assertEquals(2, backend.place("new.user@example.com"));
        assertEquals("new.user@example.com", context.getSharedPreferences("WAYGOPREVIEW", Context.MODE_PRIVATE).getString("email", ""));
        // The signup button is gone because the inline screen replaced the signup screen.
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
        // bob is index 1 of ann, bob, cy: 1 ahead, and 3 - 1 - 1 = 1 behind.
        assertEquals("1 ahead of you", label(activity, R.id.ahead));
        assertEquals("1 behind you!", label(activity, R.id.behind));

        // With the backend gone the request fails: the screen stays up and the label stays empty.
        backend.stop();
        // launch() still finds bob saved by launchWithSavedEmail, so this is again a returning
        // launch.
        BelvirelPreviewUpdatedActivity unanswered = launch();
        assertNotNull(unanswered.findViewById(R.id.share));
        assertEquals("", label(unanswered, R.id.ahead));
    }

    @Test
    public void emailAndCharsetRules() throws Exception {
        // The activity is constructed without any lifecycle call; these checks need no screen.
        BelvirelPreviewUpdatedActivity activity = new BelvirelPreviewUpdatedActivity();
        assertTrue(activity.isValidEmail("ann.lee@example.com"));
        assertFalse(activity.isValidEmail("ann.example.com"));
        // An address needs an @ and a dot after it: missing either fails, as does the empty
        // string.
        assertFalse(activity.isValidEmail("ann@example"));
        assertFalse(activity.isValidEmail(""));

        StringEntity declared = new StringEntity("caf\u00e9", "UTF-8");
        // getCharset reads the charset parameter of the Content-Type header, which this states
        // explicitly.
        declared.setContentType("text/plain; charset=UTF-8");
        assertEquals("UTF-8", BelvirelPreviewUpdatedActivity.getCharset(declared));
        assertEquals("caf\u00e9", BelvirelPreviewUpdatedActivity.readEntity(declared));

        ByteArrayEntity undeclared = new ByteArrayEntity("caf\u00e9".getBytes("UTF-8"));
        undeclared.setContentType("application/json");
        assertNull(BelvirelPreviewUpdatedActivity.getCharset(undeclared));
        // With no charset declared, readEntity decodes each byte as one character: the two UTF-8
        // bytes of é come back as Ã and ©.
        assertEquals("caf\u00c3\u00a9", BelvirelPreviewUpdatedActivity.readEntity(undeclared));
    }

    /**
     * Every share channel must carry this link.
     */
    private static final String SHARE_LINK = "https://www.roamly.example/app";

    /** Clicks the share button and returns the popup's image with that id, checking that it shows. */
    private View popupImage(BelvirelPreviewUpdatedActivity activity, int id) {
        // The popup is opened afresh for each channel, and getLatestDialog returns this newest
        // one.
        activity.findViewById(R.id.share).performClick();
        ImageView image = ShadowDialog.getLatestDialog().findViewById(id);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, image.getVisibility());
        // A drawable must be set, so an image that is present but blank fails.
        assertNotNull(image.getDrawable());
        return image;
    }

    private static void assertSendEmailChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Email", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual SEND intent in EXTRA_INTENT; recipient, subject and text
        // are checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] { "android@roamly.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Download Roamly Today!", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the ending is checked, so the wording before the link may change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(SHARE_LINK));
    }

    @Test
    public void registerScreenSharePopupStartsEachShare() {
        backend.join("ann@example.com");
        // A saved address that is in line gives the register screen with its share button
        // directly.
        BelvirelPreviewUpdatedActivity activity = launchWithSavedEmail("ann@example.com");
        ShadowActivity shadow = shadowOf(activity);

        popupImage(activity, R.id.facebookImage).performClick();
        // getNextStartedActivity removes the oldest unread intent, so each channel's intent is
        // read right after its click.
        Intent facebook = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        // getQueryParameter decodes the value, so equality shows that the link was encoded as one
        // whole parameter.
        assertEquals(SHARE_LINK, facebook.getData().getQueryParameter("u"));

        popupImage(activity, R.id.twitterImage).performClick();
        Intent twitter = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertTrue(twitter.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertTrue(twitter.getData().getQueryParameter("text").endsWith(SHARE_LINK));

        popupImage(activity, R.id.gmailImage).performClick();
        assertSendEmailChooser(shadow.getNextStartedActivity());

        popupImage(activity, R.id.smsImage).performClick();
        Intent sms = shadow.getNextStartedActivity();
        // The SMS share is recognized by its MIME type and the sms_body extra, not by a URI.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").endsWith(SHARE_LINK));
    }

    @Test
    public void inlineScreenSharePopupStartsItsShareThroughTheAltListeners() {
        BelvirelPreviewUpdatedActivity activity = launch();
        // A fresh sign-up gives the inline screen, whose popup goes through the Alt listeners.
        signUp(activity, "ann@example.com");

        popupImage(activity, R.id.facebookImage).performClick();
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("www.facebook.com", page.getHost());
        assertEquals(SHARE_LINK, page.getQueryParameter("u"));
    }

    private String latestAlertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Clicks the alert's button; the alert hands the click to its listener through the main looper. */
    private static void clickAlertButton(AlertDialog alert, int button) {
        alert.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signupAlerts() {
        BelvirelPreviewUpdatedActivity activity = launch();
        signUp(activity, "not-an-address");
        // An address without @ is refused before any request; after dismissal, nothing is in line,
        // nothing is saved and signup remains.
        assertEquals("Invalid email", latestAlertTitle());
        AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();
        clickAlertButton(invalid, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(invalid.isShowing());
        assertEquals(-1, backend.place("not-an-address"));
        assertFalse(context.getSharedPreferences("WAYGOPREVIEW", Context.MODE_PRIVATE).contains("email"));
        assertNotNull(activity.findViewById(R.id.signupButton));

        goOffline();
        signUp(activity, "ann@example.com");
        assertEquals("Not connected to internet", latestAlertTitle());
        clickAlertButton(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        signUp(activity, "ann@example.com");
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes this second offline alert, and the address still never
        // reached the line.
        clickAlertButton(offline, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(offline.isShowing());
        assertEquals(-1, backend.place("ann@example.com"));
    }

    @Test
    public void emailButtonsOpenTheSendEmailChooser() {
        BelvirelPreviewUpdatedActivity activity = launch();
        // emailInput on the signup screen and emailLayout on the later screens must open the same
        // chooser.
        activity.findViewById(R.id.emailInput).performClick();
        assertSendEmailChooser(shadowOf(activity).getNextStartedActivity());

        signUp(activity, "ann@example.com");
        activity.findViewById(R.id.emailLayout).performClick();
        assertSendEmailChooser(shadowOf(activity).getNextStartedActivity());

        // The sign-up above saved ann, so this launch comes up on the register screen.
        BelvirelPreviewUpdatedActivity returning = launch();
        assertNotNull(returning.findViewById(R.id.share));
        returning.findViewById(R.id.emailLayout).performClick();
        assertSendEmailChooser(shadowOf(returning).getNextStartedActivity());
    }

    private static VideoView video(BelvirelPreviewUpdatedActivity activity) {
        return activity.findViewById(R.id.videoview);
    }

    /**
     * Seeks the video, clicks the view and checks that the info screen took the place of the video
     * and its panel; then presses back and checks that the rebuilt screen's video is at that point.
     */
    private void openInfoScreenAndGoBack(BelvirelPreviewUpdatedActivity activity, View clicked) {
        // A non-zero position shows that going back restores where the video was, rather than
        // starting over.
        video(activity).seekTo(1500);
        clicked.performClick();
        assertNotNull(activity.findViewById(R.id.infoScreen));
        // The info screen replaces the video and the signup panel, so neither can be found.
        assertNull(video(activity));
        assertNull(activity.findViewById(R.id.mainSignup));

        // Back from the info screen rebuilds the previous screen instead of finishing the
        // activity.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.infoScreen));
        assertEquals(1500, video(activity).getCurrentPosition());
    }

    @Test
    public void infoScreenFromSignupAndRegisterScreens() {
        BelvirelPreviewUpdatedActivity signup = launch();
        openInfoScreenAndGoBack(signup, signup.findViewById(R.id.question));
        assertNotNull(signup.findViewById(R.id.signupButton));
        signup.onBackPressed();
        // A second back, with no info screen open, finishes the activity from the signup screen.
        assertTrue(signup.isFinishing());

        BelvirelPreviewUpdatedActivity register = launchWithSavedEmail("ann@example.com");
        // On the register screen the click goes to the learn button's parent row.
        openInfoScreenAndGoBack(register, (View) register.findViewById(R.id.learn).getParent());
        assertNotNull(register.findViewById(R.id.share));
        assertNull(register.findViewById(R.id.email));
        // Back from the info screen leaves this activity running.
        assertFalse(register.isFinishing());
    }

    @Test
    public void infoScreenFromInlineScreenLeadsBackToRegisterScreen() {
        // The "learn more" row, its button and its label each have a listener of their own.
        for (int clicked = 0; clicked < 3; clicked++) {
            // Clearing the saved address each pass makes every launch a first launch, so signUp
            // reaches the inline screen again.
            context.getSharedPreferences("WAYGOPREVIEW", Context.MODE_PRIVATE).edit().clear().commit();
            BelvirelPreviewUpdatedActivity activity = launch();
            signUp(activity, "ann@example.com");
            View button = activity.findViewById(R.id.learn);
            ViewGroup row = (ViewGroup) button.getParent();
            // row.getChildAt(1) is the label beside the button; the array's order ties each pass
            // to one listener.
            View[] learnMore = { row, button, row.getChildAt(1) };
            openInfoScreenAndGoBack(activity, learnMore[clicked]);
            assertNotNull(activity.findViewById(R.id.share));
            // Share without an email field shows that the round trip ends on the register screen.
            assertNull(activity.findViewById(R.id.email));
        }
    }
}
