/*
 * Runs one screen that is built in code inside main_ui_container: onCreate picks a sign-up form or
 * a registered-user view from the email address saved in shared preferences, and each build method
 * appends a fresh mainSignup container holding the bundled video and either a form or position
 * labels. showInfoScreen swaps that container for an inflated info layout, and onBackPressed
 * rebuilds a screen from flow, with infoScreenShown tracking which one is showing. The labels take
 * their text from aheadText and behindText, and seekPosition lets a rebuilt video resume once.
 * Static helpers post a JSON body with postJson and turn the reply into text through readResponse,
 * readEntity and getCharset. fetchUserPositions and registerUser use these helpers and print
 * errors instead of throwing them.
 */
package com.belvirel.waygopreview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle and back-key handling sit next to the static HTTP helpers; the helpers use no instance
 * state and, being public static, can be called without an activity.
 */
public class BelvirelPreviewUpdatedActivity extends FragmentActivity {

	// Replaces the video and sign-up container with the info screen.
	@SuppressLint("ResourceAsColor")
	final void showInfoScreen() {
		// Set first so that onBackPressed knows to remove the view inflated below and rebuild a
		// screen from flow.
		infoScreenShown = true;
		// flow is compared with equals, so it must be non-null before this runs; each of the three
		// branches runs the same steps, so the result doesn't depend on which value it holds.
		if (flow.equals("signup")) {
			LayoutInflater factory = LayoutInflater.from(this);
			final View infoScreenView =  factory.inflate(R.layout.infoscreen, null);
			// The id lets onBackPressed find this view again with findViewById and remove it.
			infoScreenView.setId(R.id.infoScreen);
			LinearLayout vLayout = (LinearLayout) findViewById(R.id.main_ui_container);
			VideoView vv = (VideoView) findViewById(R.id.videoview);
			LinearLayout mainSignupContainer = (LinearLayout) findViewById(R.id.mainSignup);
			// Playback is stopped before the video view is detached; both lookups rely on the ids
			// videoview and mainSignup that the build methods set, and stopPlayback needs the
			// video view to be present.
			vv.stopPlayback();
			vLayout.removeView(vv);
			vLayout.removeView(mainSignupContainer);
			vLayout.addView(infoScreenView);
		} else if (flow.equals("register")) {
			LayoutInflater factory = LayoutInflater.from(this);
			final View infoScreenView =  factory.inflate(R.layout.infoscreen, null);
			infoScreenView.setId(R.id.infoScreen);
			LinearLayout vLayout = (LinearLayout) findViewById(R.id.main_ui_container);
			VideoView vv = (VideoView) findViewById(R.id.videoview);
			LinearLayout mainSignupContainer = (LinearLayout) findViewById(R.id.mainSignup);
			vv.stopPlayback();
			vLayout.removeView(vv);
			vLayout.removeView(mainSignupContainer);
			vLayout.addView(infoScreenView);
		} else {
			LayoutInflater factory = LayoutInflater.from(this);
			final View infoScreenView =  factory.inflate(R.layout.infoscreen, null);
			infoScreenView.setId(R.id.infoScreen);
			LinearLayout vLayout = (LinearLayout) findViewById(R.id.main_ui_container);
			VideoView vv = (VideoView) findViewById(R.id.videoview);
			LinearLayout mainSignupContainer = (LinearLayout) findViewById(R.id.mainSignup);
			vv.stopPlayback();
			vLayout.removeView(vv);
			vLayout.removeView(mainSignupContainer);
			vLayout.addView(infoScreenView);
		}
	}

	// Reads the whole entity body as text, using its declared charset or ISO-8859-1.
	public static String readEntity(HttpEntity entity) throws IOException {
		// A null entity is rejected outright, while a null content stream just yields the empty
		// string below.
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}

		InputStream instream = entity.getContent();
		if (instream == null) {
			return "";
		}
		// getContentLength returns -1 when the length is unknown, which passes this check; only a
		// declared length above the largest int is refused, since a StringBuilder can't hold more
		// chars than that.
		if (entity.getContentLength() > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
		}
		StringBuilder buffer;
		// Example: a Content-Type of application/json; charset=UTF-8 gives UTF-8 here; with no
		// charset parameter the reader falls back to ISO-8859-1. A name the platform doesn't
		// support makes InputStreamReader throw UnsupportedEncodingException, which is an
		// IOException.
		String charset = getCharset(entity);
		if (charset == null) {
			charset = "ISO-8859-1";
		}
		Reader reader = new InputStreamReader(instream, charset);
		buffer = new StringBuilder();
		try {
			// Reads in chunks of 1024 chars until read returns -1; only the l chars filled on each
			// pass are appended, so a short last chunk adds no stale chars.
			char[] tmp = new char[1024];
			int l;
			while ((l = reader.read(tmp)) != -1) {
				buffer.append(tmp, 0, l);
			}
		} finally {
			// Closing the reader also closes the entity's stream, and the finally block does it
			// even when a read throws.
			reader.close();
		}
		return buffer.toString();
	}

	/**
	 * Returns the body as text, or null when reading throws IOException or the caught
	 * ParseException; a response without an entity makes readEntity throw
	 * IllegalArgumentException, which isn't caught here and reaches the caller.
	 */
	public static String readResponse (HttpResponse response) {
		String jsonString = null;
		try {
			jsonString = readEntity(response.getEntity());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Sends the JSON text of jsonObjSend as the body of a POST to URL and returns the response
	 * without reading it. A new DefaultHttpClient is made on each call, execute blocks the calling
	 * thread until the response arrives, and network failures surface as IOException.
	 */
	public static HttpResponse postJson (String URL, JSONObject jsonObjSend) throws IOException {

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);

		// StringEntity(String) encodes with the library's default charset; the Content-type header
		// set on the request below takes the place of the type the entity itself would declare.
		StringEntity se = new StringEntity(jsonObjSend.toString());
		httpPost.setEntity(se);
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("Content-type", "application/json");

		return httpClient.execute(httpPost);
	}

	/**
	 * Posts the address as user_email and reads the "before" and "after" values from the reply. A
	 * JSONException or a failed request is only printed, and the method goes on with whatever it
	 * has; when that gives no reply to read the values from, it returns null.
	 */
	public static String[] fetchUserPositions (String userEmailAddress) {
		// With the fixed key, the body is normally an object holding user_email; a null address
		// makes put remove the key, so the body is then an empty object.
		JSONObject jsonObjSend = new JSONObject();
		try {
			jsonObjSend.put("user_email", userEmailAddress);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpResponse response = null;
		try {
			// The base URL comes from a system property, with the fixed default used when it isn't
			// set, and the path is appended as is; catching Exception also swallows runtime errors
			// from the request.
			response = postJson(System.getProperty("waygopreview.backend", "https://www.backend.example") + "/api/android/get_user_pos", jsonObjSend);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// If the request threw or gave no response, the empty string goes to the parser in place
		// of a body, and the parse fails as it does for a body that can't be read or parsed.
		String responseString = "";
		if (response != null) {
			responseString = readResponse(response);
		}

		try {
			JsonParser parser = new JsonParser();
			// The cast throws ClassCastException when the body is valid JSON but not an object,
			// such as an array; that is caught below like any parse error.
			JsonObject dataObject = (JsonObject) parser.parse(responseString);

			// Logged at error level. A missing key makes get return null and toString throw
			// NullPointerException, which also ends in the null return.
			Log.e("JSON", dataObject.get("before").toString());
			Log.e("JSON", dataObject.get("after").toString());

			// toString gives each value's JSON text, so a JSON string keeps its quotes: for before
			// "12" and after 30 the array holds 30 and then "12" with its quote marks. Index 0
			// holds after and index 1 holds before.
			String behind_pos = dataObject.get("after").toString();
			String ahead_pos = dataObject.get("before").toString();

			return new String[] { behind_pos, ahead_pos };
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns true whenever the system reports an active network, whatever its connection state;
	 * it calls the instance method getSystemService, so unlike the HTTP helpers it needs the
	 * activity.
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Takes the charset parameter of the first element of the Content-Type header, or null when
	 * there is no such header, no element or no charset parameter. For text/html;
	 * charset=windows-1252 it returns windows-1252; for plain application/json it returns null.
	 */
	public static String getCharset(HttpEntity entity) {
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}

		String charset = null;
		if (entity.getContentType() != null) {
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) {
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}
		return charset;
	}

	/**
	 * Text for the ahead label; onCreate sets it to the offline message, and each build method
	 * copies it into the label it creates.
	 */
	String aheadText;
	/**
	 * Ahead label of the sign-up screen, assigned by buildSignupScreen.
	 */
	TextView aheadView;
	/**
	 * Ahead label of the register and inline screens; each build replaces the reference with the
	 * newest view.
	 */
	TextView aheadDetailView;
	/**
	 * Text for the behind label, read by buildRegisterScreen and buildInlineScreen.
	 */
	String behindText;
	/**
	 * Behind label of the register and inline screens, replaced on each build.
	 */
	TextView behindView;
	private final int requestCode = 165;	
	/**
	 * True while the inflated info screen is in the container; showInfoScreen sets it and
	 * onBackPressed clears it when it rebuilds.
	 */
	private boolean infoScreenShown;
	/**
	 * Picks the screen that onBackPressed rebuilds: register gives the register screen, while
	 * signup and any other value give the sign-up screen.
	 */
	String flow;	
	/**
	 * Video offset in milliseconds for the next screen build; zero means start from the beginning,
	 * and the build resets it to zero after seeking, so each offset is used once.
	 */
	int seekPosition;

	/**
	 * Posts the address as user_email to the new-user endpoint. The reply body is read and
	 * discarded, so the caller learns nothing of the outcome; JSON and network errors are printed,
	 * not thrown, and the call blocks on the network as postJson does.
	 */
	public static void registerUser (String email) {
		JSONObject jsonObjSend = new JSONObject();
		try {
			jsonObjSend.put("user_email", email);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpResponse response = null;
		try {
			response = postJson(System.getProperty("waygopreview.backend", "https://www.backend.example") + "/api/android/new_user", jsonObjSend);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (response != null) {
			readResponse(response);
		}
	}


	/**
	 * Only forwards to the framework; inside this method the parameter named requestCode hides the
	 * field of the same name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * When the info screen is up, back removes it and rebuilds a screen in its place instead of
	 * leaving the activity; otherwise the default back behaviour runs.
	 */
	@Override
	public void onBackPressed() {
		if (infoScreenShown == true) {
			final View infoScreenView =  findViewById(R.id.infoScreen);
			LinearLayout vLayout = (LinearLayout) findViewById(R.id.main_ui_container);
			// Found by the id that showInfoScreen gave it; the build call below then appends a
			// fresh container with a new video view.
			vLayout.removeView(infoScreenView);
			// flow must be non-null here too. The flag is cleared after the build in the first two
			// branches and before it in the last; the build methods don't read it, so either order
			// leaves the same state.
			if (flow.equals("signup")) {
				buildSignupScreen();
				infoScreenShown = false;
			} else if (flow.equals("register")) {
				buildRegisterScreen();
				infoScreenShown = false;
			} else {
				infoScreenShown = false;
				buildSignupScreen();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Empty body: a configuration change delivered here leaves the views and the video as they
	 * are, and nothing is rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before the build methods, since both look up main_ui_container
		// in that layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// A missing or empty saved address leads to the sign-up screen; a saved one leads to the
		// register screen, with the label task started for that address.
		SharedPreferences settings = getSharedPreferences("WAYGOPREVIEW", MODE_PRIVATE); 
		// getString returns the empty default when the key is missing, so a missing key and a
		// stored empty value take the same branch.
		String savedEmail = settings.getString("email", "");
		if ((savedEmail == null) || savedEmail.equals("")) {
			// When offline, only the ahead text is set, since the sign-up screen has no behind
			// label; when online, the task is started with an empty address.
			if (isNetworkAvailable() == false) {
				aheadText = "No internet connection";
			} else {
				UpdateLabelsTask task = new UpdateLabelsTask(this);
				task.execute("");
			}
			buildSignupScreen();
		} else {
			// Here the task starts before the offline check, so it is started even without a
			// network; the offline texts are set before buildRegisterScreen so that both new
			// labels show them.
			UpdateLabelsTask task = new UpdateLabelsTask(this);
			task.execute(savedEmail);
			if (isNetworkAvailable() == false) {
				aheadText = "No internet connection";
				behindText = "No internet connection";
			}
			buildRegisterScreen();
		}
	}

	// Swaps the sign-up form under the video for the positions and share/email/learn-more actions.
	final void buildInlineScreen() {		
		Context context = this;
		// The font is loaded from assets again on each call to any of the three build methods.
		Typeface gillSans = Typeface.createFromAsset(this.getAssets(), "fonts/gillssans.ttf");
		float scale = getResources().getDisplayMetrics().density;
		// Density conversion with rounding: at density 1.5, 10 becomes 15.5 and truncates to 15
		// px, 40 becomes 60 px and 20 becomes 30 px.
		int padding10px = (int) (10 * scale + 0.5f);
		int padding40px = (int) (40 * scale + 0.5f);
		int padding20px = (int) (20 * scale + 0.5f);
		// Needs the sign-up screen in place, because the mainSignup container and its signupbottom
		// child come from buildSignupScreen; only that form part is swapped, and the video above
		// it stays.
		LinearLayout signupLayout = (LinearLayout) findViewById(R.id.mainSignup);
		LinearLayout signupBottom = (LinearLayout) signupLayout.findViewById(R.id.signupbottom);
		signupLayout.removeView(signupBottom);


		LinearLayout bottomLinearLayout = new LinearLayout(context);
		// Height 0 with weight 7 takes what the video's weight of 3 leaves of the parent's weight
		// sum of 10, which is 70 percent of the height.
		LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,7);
		bottomLinearLayout.setLayoutParams(bottomLayoutParams);
		bottomLinearLayout.setGravity(Gravity.CENTER);
		bottomLinearLayout.setBackgroundColor(Color.WHITE);
		bottomLinearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(0, 0, 0, padding20px);
		title.setLayoutParams(textLayoutParams);
		title.setGravity(Gravity.CENTER);
		title.setText(R.string.inline);
		title.setTextColor(Color.BLACK);
		title.setTypeface(gillSans);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);

		bottomLinearLayout.addView(title);

		TextView aheadDetail = new TextView(context);
		LayoutParams aheadTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		aheadTextLayoutParams.setMargins(0, 0, 0, padding10px);
		aheadDetail.setLayoutParams(aheadTextLayoutParams);
		aheadDetail.setGravity(Gravity.CENTER);
		aheadDetail.setText(aheadText);
		aheadDetail.setTextColor(Color.BLACK);
		aheadDetail.setTypeface(gillSans);
		aheadDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		aheadDetail.setId(R.id.ahead);
		// Kept in aheadDetailView, the same field the register screen fills.
		aheadDetailView = aheadDetail;

		bottomLinearLayout.addView(aheadDetail);

		Button shareButton = new Button(context);
		shareButton.setId(R.id.share);
		LayoutParams shareButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareButtonLayoutParams.setMargins(padding40px, 0, padding40px, 0);
		shareButton.setLayoutParams(shareButtonLayoutParams);
		shareButton.setBackgroundResource(R.drawable.share);
		shareButton.setOnClickListener(new SharePopupAltListener(this,this));

		bottomLinearLayout.addView(shareButton);

		TextView behindTextView = new TextView(context);
		LayoutParams behindTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		behindTextLayoutParams.setMargins(0, padding10px, 0, padding20px);
		behindTextView.setLayoutParams(behindTextLayoutParams);
		behindTextView.setGravity(Gravity.CENTER);
		behindTextView.setText(behindText);
		behindTextView.setId(R.id.behind);
		behindTextView.setTextColor(getResources().getColor(R.color.offblack));
		behindTextView.setTypeface(gillSans);
		behindTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);
		behindView = behindTextView;

		bottomLinearLayout.addView(behindTextView);

		RelativeLayout emailRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams emailRelativeAlignParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emailRelativeLayout.setLayoutParams(emailRelativeAlignParams);

		LinearLayout emailSubmitLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams emailAlignParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		emailAlignParams.addRule(RelativeLayout.ALIGN_LEFT);
		emailAlignParams.setMargins(0, 0, 0, 0);
		emailSubmitLayout.setLayoutParams(emailAlignParams);
		emailSubmitLayout.setOrientation(LinearLayout.HORIZONTAL);
		emailSubmitLayout.setGravity(Gravity.CENTER);
		// The id is needed because the learn-more row below is placed with a BELOW rule on it, and
		// a view without an id can't anchor a rule.
		emailSubmitLayout.setId(R.id.emailLayout);
		// The whole email row carries the click listener; the button and label inside it get no
		// listeners of their own.
		emailSubmitLayout.setOnClickListener(new ShareByEmailOtherListener(this));

		Button emailButton = new Button(this);
		emailButton.setId(R.id.emailButton);
		LayoutParams emailButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emailButtonLayoutParams.setMargins(0, 0, padding10px, 0);
		emailButton.setLayoutParams(emailButtonLayoutParams);
		emailButton.setBackgroundResource(R.drawable.message);

		TextView emailLabel = new TextView(context);
		LayoutParams emailLabelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emailLabelLayoutParams.setMargins(0, 0, 0, 0);
		emailLabel.setLayoutParams(emailLabelLayoutParams);
		emailLabel.setGravity(Gravity.CENTER);
		emailLabel.setText("email us     ");
		emailLabel.setTextColor(getResources().getColor(R.color.offblack));
		emailLabel.setTypeface(gillSans);
		emailLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);

		emailSubmitLayout.addView(emailButton);
		emailSubmitLayout.addView(emailLabel);

		emailRelativeLayout.addView(emailSubmitLayout);

		LinearLayout registrationLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams registrationAlignParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		registrationAlignParams.addRule(RelativeLayout.ALIGN_LEFT);
		registrationAlignParams.addRule(RelativeLayout.BELOW, emailSubmitLayout.getId());
		registrationAlignParams.setMargins(0, 0, 0, 0);
		registrationLayout.setLayoutParams(registrationAlignParams);
		registrationLayout.setOrientation(LinearLayout.HORIZONTAL);
		registrationLayout.setGravity(Gravity.CENTER);
		// In this row the layout, the question button and the label each get their own listener.
		registrationLayout.setOnClickListener(new RegisterTabClickListener(this));

		Button registrationButton = new Button(this);
		registrationButton.setId(R.id.learn);
		LayoutParams registrationButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registrationButtonLayoutParams.setMargins(0, 0, padding10px, 0);
		registrationButton.setLayoutParams(registrationButtonLayoutParams);
		registrationButton.setBackgroundResource(R.drawable.question);
		registrationButton.setOnClickListener(new RegisterClickListener(this));

		TextView registrationLabel = new TextView(context);
		LayoutParams registrationLabelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registrationLabelLayoutParams.setMargins(0, 0, 0, 0);
		registrationLabel.setLayoutParams(registrationLabelLayoutParams);
		registrationLabel.setGravity(Gravity.CENTER);
		registrationLabel.setText("learn more");
		registrationLabel.setTextColor(getResources().getColor(R.color.offblack));
		registrationLabel.setTypeface(gillSans);
		registrationLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);
		registrationLabel.setOnClickListener(new RegisterViewClickListener(this));

		registrationLayout.addView(registrationButton);
		registrationLayout.addView(registrationLabel);

		emailRelativeLayout.addView(registrationLayout);

		bottomLinearLayout.addView(emailRelativeLayout);

		signupLayout.addView(bottomLinearLayout);
		// Both texts are set again once the views are attached, from the same field values used
		// when the views were made.
		aheadDetail.setText(aheadText);
		behindTextView.setText(behindText);
	}

	// Builds the sign-up screen: intro video above the name and email form.
	private void buildSignupScreen() {		
		Context context = this;
		Typeface gillSans = Typeface.createFromAsset(this.getAssets(), "fonts/gillssans.ttf");
		float scale = getResources().getDisplayMetrics().density;
		int padding10px = (int) (10 * scale + 0.5f);
		int padding5px = (int) (5 * scale + 0.5f);
		int padding40px = (int) (40 * scale + 0.5f);
		// The new root takes the mainSignup id that showInfoScreen and buildInlineScreen look up;
		// it is appended to main_ui_container at the end, so each call adds another such
		// container.
		LinearLayout signupLayout = new LinearLayout(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		signupLayout.setLayoutParams(layoutParams);
		signupLayout.setOrientation(LinearLayout.VERTICAL);
		// A weight sum of 10 gives 3 parts of the height to the video and 7 to the form below it.
		signupLayout.setWeightSum(10);
		signupLayout.setId(R.id.mainSignup);
		signupLayout.setBackgroundColor(Color.BLACK);
		signupLayout.setGravity(Gravity.CENTER);

		VideoView videoView = new VideoView(context);
		LayoutParams videoViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, 3);
		videoView.setLayoutParams(videoViewLayoutParams);

		MediaController mc = new MediaController(this);
		mc.setAnchorView(videoView);

		// An android.resource URI built from the package name and the raw resource id, so the
		// video plays from the app's own package.
		Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.belvirel_howto_250k);
		videoView.setMediaController(mc);
		videoView.setVideoURI(video);
		// With a saved offset the video starts and then jumps to that offset; seekPosition is
		// zeroed right after, so only the next build resumes.
		if (seekPosition != 0) {
			videoView.start();
			videoView.seekTo(seekPosition);
			seekPosition = 0;
		} else  {
			videoView.start();
		}
		// showInfoScreen finds this view by the videoview id to stop and remove it.
		videoView.setId(R.id.videoview);

		signupLayout.addView(videoView);

		LinearLayout bottomLinearLayout = new LinearLayout(context);
		LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,7);
		bottomLinearLayout.setLayoutParams(bottomLayoutParams);
		bottomLinearLayout.setGravity(Gravity.CENTER);
		bottomLinearLayout.setBackgroundColor(Color.WHITE);
		bottomLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// buildInlineScreen removes this form by the signupbottom id.
		bottomLinearLayout.setId(R.id.signupbottom);

		TextView signupTitle = new TextView(context);
		LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(0, 0, 0, padding10px);
		signupTitle.setLayoutParams(textLayoutParams);
		signupTitle.setGravity(Gravity.CENTER);
		signupTitle.setText(R.string.signuptitletext);
		signupTitle.setTextColor(Color.BLACK);
		signupTitle.setTypeface(gillSans);
		signupTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);

		bottomLinearLayout.addView(signupTitle);

		TextView signupTitleFree = new TextView(context);
		LayoutParams textLayoutParamsFree = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParamsFree.setMargins(0, 0, 0, padding10px);
		signupTitleFree.setGravity(Gravity.CENTER);
		signupTitleFree.setText(R.string.freetranslation);
		signupTitleFree.setTextColor(Color.BLACK);
		signupTitleFree.setTypeface(gillSans);
		signupTitleFree.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		signupTitleFree.setLayoutParams(textLayoutParamsFree);

		bottomLinearLayout.addView(signupTitleFree);

		LinearLayout nameLayout = new LinearLayout(context);
		// Each name field has width 0 and weight 1 out of a sum of 2, so the two split the row
		// evenly whatever text they hold.
		nameLayout.setWeightSum(2);
		nameLayout.setPadding(0, 0, 0, padding10px);

		EditText firstName = new EditText(context);
		firstName.setId(R.id.firstName);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		textParams.setMargins(padding10px, 0, padding5px, 0);
		firstName.setLayoutParams(textParams);
		firstName.setBackgroundColor(getResources().getColor(R.color.offwhite));
		firstName.setHint("first name");
		firstName.setEms(10);
		firstName.requestFocus();
		firstName.setTypeface(gillSans);

		EditText lastName = new EditText(context);
		lastName.setId(R.id.lastName);
		LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		textParams2.setMargins(padding5px, 0, padding10px, 0);
		lastName.setLayoutParams(textParams2);
		lastName.setBackgroundColor(getResources().getColor(R.color.offwhite));
		lastName.setHint("last name");
		lastName.setEms(10);
		lastName.setTypeface(gillSans);

		nameLayout.addView(firstName);
		nameLayout.addView(lastName);
		bottomLinearLayout.addView(nameLayout);

		EditText emailInput = new EditText(context);
		emailInput.setId(R.id.email);
		LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		emailParams.setMargins(padding10px, 0, padding10px, 0);
		emailInput.setLayoutParams(emailParams);
		emailInput.setBackgroundColor(getResources().getColor(R.color.offwhite));
		emailInput.setHint("email");
		emailInput.setEms(10);
		emailInput.setTypeface(gillSans);

		bottomLinearLayout.addView(emailInput);

		Button signupButton = new Button(this);
		signupButton.setId(R.id.signupButton);
		LayoutParams signupButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		signupButtonLayoutParams.setMargins(padding40px, padding10px, padding40px, 0);
		signupButton.setLayoutParams(signupButtonLayoutParams);
		signupButton.setBackgroundResource(R.drawable.signupnow);
		// The click listener is handed the email field along with the activity.
		signupButton.setOnClickListener(new EmailSubmitClickListener(this,emailInput,this));

		bottomLinearLayout.addView(signupButton);

		RelativeLayout emailRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams emailRelativeAlignParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		emailRelativeLayout.setLayoutParams(emailRelativeAlignParams);
		emailRelativeLayout.setGravity(Gravity.CENTER);

		Button questionButton = new Button(this);
		questionButton.setId(R.id.question);
		RelativeLayout.LayoutParams questionButtonAlignParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		questionButtonAlignParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		questionButton.setLayoutParams(questionButtonAlignParams);
		questionButton.setBackgroundResource(R.drawable.question);
		// The question button's listener is handed this screen's own video view.
		questionButton.setOnClickListener(new SignupVideoClickListener(this,videoView));		

		TextView aheadDetail = new TextView(context);
		RelativeLayout.LayoutParams aheadAlignParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		aheadAlignParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		aheadDetail.setLayoutParams(aheadAlignParams);
		aheadDetail.setText(aheadText);
		aheadDetail.setTextColor(Color.BLACK);
		aheadDetail.setTypeface(gillSans);
		aheadDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		aheadDetail.setId(R.id.ahead);
		// Only this screen assigns aheadView; the register and inline screens use aheadDetailView
		// instead.
		aheadView = aheadDetail;
		
		Button emailButton = new Button(this);
		emailButton.setId(R.id.emailInput);
		RelativeLayout.LayoutParams emailButtonAlignParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emailButtonAlignParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		emailButton.setLayoutParams(emailButtonAlignParams);
		emailButton.setBackgroundResource(R.drawable.message);
		emailButton.setOnClickListener(new ShareByEmailListener(this));

		emailRelativeLayout.addView(questionButton);
		emailRelativeLayout.addView(aheadDetail);
		emailRelativeLayout.addView(emailButton);

		bottomLinearLayout.addView(emailRelativeLayout);

		signupLayout.addView(bottomLinearLayout);

		LinearLayout vLayout = (LinearLayout) findViewById(R.id.main_ui_container);
		vLayout.addView(signupLayout);

		// The sign-up screen shows only the ahead text; behindText isn't used here.
		aheadDetail.setText(aheadText);
	}

	// Builds the screen for a registered user: video, queue positions and share/email/learn-more actions.
	private void buildRegisterScreen() {		
		Context context = this;
		Typeface gillSans = Typeface.createFromAsset(this.getAssets(), "fonts/gillssans.ttf");
		float scale = getResources().getDisplayMetrics().density;
		int padding10px = (int) (10 * scale + 0.5f);
		int padding20px = (int) (20 * scale + 0.5f);
		int padding40px = (int) (40 * scale + 0.5f);
		// Same root container and mainSignup id as the sign-up screen, so showInfoScreen handles
		// both alike; unlike that screen, the lower part here gets no signupbottom id.
		LinearLayout signupLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		signupLayout.setLayoutParams(layoutParams);
		signupLayout.setOrientation(LinearLayout.VERTICAL);
		signupLayout.setWeightSum(10);
		signupLayout.setId(R.id.mainSignup);
		signupLayout.setBackgroundColor(Color.BLACK);
		signupLayout.setGravity(Gravity.CENTER);

		VideoView videoView = new VideoView(context);
		LayoutParams videoViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, 3);
		videoView.setLayoutParams(videoViewLayoutParams);

		MediaController mc = new MediaController(this);
		mc.setAnchorView(videoView);

		Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.belvirel_howto_250k);
		videoView.setMediaController(mc);
		videoView.setVideoURI(video);
		if (seekPosition != 0) {
			videoView.start();
			videoView.seekTo(seekPosition);
			seekPosition = 0;
		} else  {
			videoView.start();
		}
		videoView.setId(R.id.videoview);

		signupLayout.addView(videoView);

		LinearLayout bottomLinearLayout = new LinearLayout(context);
		LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,7);
		bottomLinearLayout.setLayoutParams(bottomLayoutParams);
		bottomLinearLayout.setGravity(Gravity.CENTER);
		bottomLinearLayout.setBackgroundColor(Color.WHITE);
		bottomLinearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView inlineTitle = new TextView(context);
		LayoutParams inlineTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inlineTitleParams.setMargins(0, 0, 0, padding20px);
		inlineTitle.setLayoutParams(inlineTitleParams);
		inlineTitle.setGravity(Gravity.CENTER);
		inlineTitle.setText(R.string.inline);
		inlineTitle.setTextColor(Color.BLACK);
		inlineTitle.setTypeface(gillSans);
		inlineTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);

		bottomLinearLayout.addView(inlineTitle);

		TextView aheadDetail = new TextView(context);
		LayoutParams aheadTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		aheadTextLayoutParams.setMargins(0, 0, 0, padding10px);
		aheadDetail.setLayoutParams(aheadTextLayoutParams);
		aheadDetail.setGravity(Gravity.CENTER);
		aheadDetail.setText(aheadText);
		aheadDetail.setTextColor(Color.BLACK);
		aheadDetail.setTypeface(gillSans);
		aheadDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		aheadDetail.setId(R.id.ahead);
		aheadDetailView = aheadDetail;

		bottomLinearLayout.addView(aheadDetail);

		Button shareButton = new Button(context);
		shareButton.setId(R.id.share);
		LayoutParams shareButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareButtonLayoutParams.setMargins(padding40px, 0, padding40px, 0);
		shareButton.setLayoutParams(shareButtonLayoutParams);
		shareButton.setBackgroundResource(R.drawable.share);
		// The share button here uses SharePopupListener, while buildInlineScreen attaches
		// SharePopupAltListener.
		shareButton.setOnClickListener(new SharePopupListener(this,this));

		bottomLinearLayout.addView(shareButton);

		TextView behindTextView = new TextView(context);
		LayoutParams behindTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		behindTextLayoutParams.setMargins(0, padding10px, 0, padding20px);
		behindTextView.setLayoutParams(behindTextLayoutParams);
		behindTextView.setGravity(Gravity.CENTER);
		behindTextView.setText(behindText);
		behindTextView.setId(R.id.behind);
		behindTextView.setTextColor(getResources().getColor(R.color.offblack));
		behindTextView.setTypeface(gillSans);
		behindTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);
		behindView = behindTextView;

		bottomLinearLayout.addView(behindTextView);

		RelativeLayout emailRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams emailRelativeAlignParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emailRelativeLayout.setLayoutParams(emailRelativeAlignParams);

		LinearLayout emailLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams emailAlignParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		emailAlignParams.addRule(RelativeLayout.ALIGN_LEFT);
		emailAlignParams.setMargins(0, 0, 0, 0);
		emailLayout.setLayoutParams(emailAlignParams);
		emailLayout.setOrientation(LinearLayout.HORIZONTAL);
		emailLayout.setGravity(Gravity.CENTER);
		// The id serves as the anchor of the BELOW rule on the learn-more row.
		emailLayout.setId(R.id.emailLayout);
		emailLayout.setOnClickListener(new ShareByEmailAltListener(this));

		Button emailButton = new Button(this);
		emailButton.setId(R.id.emailButton);
		LayoutParams emailButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emailButtonLayoutParams.setMargins(0, 0, padding10px, 0);
		emailButton.setLayoutParams(emailButtonLayoutParams);
		emailButton.setBackgroundResource(R.drawable.message);

		TextView emailLabel = new TextView(context);
		LayoutParams emailLabelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emailLabelLayoutParams.setMargins(0, 0, 0, 0);
		emailLabel.setLayoutParams(emailLabelLayoutParams);
		emailLabel.setGravity(Gravity.CENTER);
		emailLabel.setText("email us     ");
		emailLabel.setTextColor(getResources().getColor(R.color.offblack));
		emailLabel.setTypeface(gillSans);
		emailLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);

		emailLayout.addView(emailButton);
		emailLayout.addView(emailLabel);

		emailRelativeLayout.addView(emailLayout);

		LinearLayout registrationLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams registrationAlignParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		registrationAlignParams.addRule(RelativeLayout.ALIGN_LEFT);
		registrationAlignParams.addRule(RelativeLayout.BELOW, emailLayout.getId());
		registrationAlignParams.setMargins(0, 0, 0, 0);
		registrationLayout.setLayoutParams(registrationAlignParams);
		registrationLayout.setOrientation(LinearLayout.HORIZONTAL);
		registrationLayout.setGravity(Gravity.CENTER);
		// Here only the row has a listener, which is handed the video view; its button and label
		// have none.
		registrationLayout.setOnClickListener(new RegisterVideoClickListener(this,videoView));

		Button registrationButton = new Button(this);
		registrationButton.setId(R.id.learn);
		LayoutParams registrationButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registrationButtonLayoutParams.setMargins(0, 0, padding10px, 0);
		registrationButton.setLayoutParams(registrationButtonLayoutParams);
		registrationButton.setBackgroundResource(R.drawable.question);

		TextView registrationLabel = new TextView(context);
		LayoutParams registrationLabelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registrationLabelLayoutParams.setMargins(0, 0, 0, 0);
		registrationLabel.setLayoutParams(registrationLabelLayoutParams);
		registrationLabel.setGravity(Gravity.CENTER);
		registrationLabel.setText("learn more");
		registrationLabel.setTextColor(getResources().getColor(R.color.offblack));
		registrationLabel.setTypeface(gillSans);
		registrationLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);

		registrationLayout.addView(registrationButton);
		registrationLayout.addView(registrationLabel);

		emailRelativeLayout.addView(registrationLayout);

		bottomLinearLayout.addView(emailRelativeLayout);

		signupLayout.addView(bottomLinearLayout);

		LinearLayout vLayout = (LinearLayout) findViewById(R.id.main_ui_container);
		vLayout.addView(signupLayout);

		// Text Views
		aheadDetail.setText(aheadText);
		behindTextView.setText(behindText);
	}

	public boolean isValidEmail(String email) {
		String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		// The pattern is compiled again on every call.
		Pattern pattern = Pattern.compile(emailPattern);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Only forwards to the framework.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only forwards to the framework; the video isn't paused and its position isn't saved here.
	 */
	@Override
	public void onPause () {
		super.onPause();
	}

	/**
	 * Only forwards to the framework.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Forwards only: none of this activity's fields, such as seekPosition or infoScreenShown, is
	 * written to the bundle, and onCreate does nothing with savedInstanceState beyond passing it
	 * on.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
