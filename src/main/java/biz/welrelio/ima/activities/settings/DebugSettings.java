/*
 * Edits and saves the debug request and the GPS source choice. onCreate loads the preferences into
 * the static fields and fills the widgets from them. onPause writes the widgets back and reloads,
 * so the static values match what was just saved. The static fields are shared across the process,
 * and getDebugRequest returns null until loadSettings has run once.
 */
package biz.welrelio.ima.activities.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import biz.welrelio.ima.objects.communicationClasses.GetIomsRequest;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.iqos_swipe.R;

/**
 * Chooses between the build's location service (normal mode) and the one typed here (debug mode),
 * and between device GPS and typed coordinates. Everything is kept in "MyPrefsFile"; the static
 * copy serves IccCore, SelectLocation_Service and OrderService.
 */
public class DebugSettings extends Activity {

	/**
	 * Null until loadSettings runs, and replaced with a new object on each call rather than
	 * changed in place.
	 */
	private static GetIomsRequest debugRequest;
	/**
	 * True when typed coordinates should replace the device GPS; it is false when the flag was
	 * never stored.
	 */
	private static boolean manual;

	private SharedPreferences storedSettings;
	private RadioButton standardMode;
	private RadioButton debugMode;
	private RadioButton autoGps;
	private RadioButton manualGps;
	private EditText iccUrl;
	private EditText latitude;
	private EditText longitude;
	private EditText orgName;
	private EditText appKey;

	/**
	 * Reads the stored choices; anything never stored falls back to the build's settings.
	 */
	public static void loadSettings(SharedPreferences prefs) {
		// The defaults are dereferenced at once, so the client state and its custom settings must
		// exist before this is called.
		GetIomsRequest defaults = ClientFacade.getState().customSettings.getIomsReqest();
		// The stored flag is true for automatic GPS, so it is inverted here; a missing key counts
		// as automatic.
		manual = !prefs.getBoolean("autoOrManualGpsCoords", true);
		debugRequest = new GetIomsRequest(prefs.getString("debugIccUrl", defaults.getIccUrl()),
				prefs.getString("debugOrgName", defaults.getOrgName()),
				prefs.getString("debugAppKey", defaults.getAppKey()),
				prefs.getString("debugLatitude", defaults.getLatitude()),
				prefs.getString("debugLongitude", defaults.getLongitude()));
	}

	public static boolean isManual() {
		return manual;
	}

	public static GetIomsRequest getDebugRequest() {
		return debugRequest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_settings);
		storedSettings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// Loaded before the widgets are filled, so the fields show either the stored text or the
		// build's defaults.
		loadSettings(storedSettings);

		standardMode = (RadioButton) findViewById(R.id.debug_standard_rbtn);
		debugMode = (RadioButton) findViewById(R.id.debug_debug_rbtn);
		autoGps = (RadioButton) findViewById(R.id.debug_autogps_rbtn);
		manualGps = (RadioButton) findViewById(R.id.debug_manugps_rbtn);
		iccUrl = (EditText) findViewById(R.id.debug_icc_et);
		latitude = (EditText) findViewById(R.id.debug_mangps_lat_et);
		longitude = (EditText) findViewById(R.id.debug_mangps_lon_et);
		orgName = (EditText) findViewById(R.id.debug_orgnam_et);
		appKey = (EditText) findViewById(R.id.debug_appkey_et);

		// The mode is not kept in a static field but is read straight from the preferences, with
		// normal mode when never stored.
		boolean normalMode = storedSettings.getBoolean("normalModeOrDebugMode", true);
		standardMode.setChecked(normalMode);
		debugMode.setChecked(!normalMode);
		autoGps.setChecked(!manual);
		manualGps.setChecked(manual);
		iccUrl.setText(debugRequest.getIccUrl());
		latitude.setText(debugRequest.getLatitude());
		longitude.setText(debugRequest.getLongitude());
		orgName.setText(debugRequest.getOrgName());
		appKey.setText(debugRequest.getAppKey());

		findViewById(R.id.debug_exit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing triggers onPause, which is where the edits are saved.
				finish();
			}
		});
	}

	/**
	 * Saved whenever the screen is left, by its button or by Back.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Each flag is stored as the negation of its debug or manual button, matching the inverted
		// reads. commit writes synchronously, so the reload below sees the new values.
		storedSettings.edit()
				.putBoolean("normalModeOrDebugMode", !debugMode.isChecked())
				.putBoolean("autoOrManualGpsCoords", !manualGps.isChecked())
				.putString("debugIccUrl", iccUrl.getText().toString())
				.putString("debugLatitude", latitude.getText().toString())
				.putString("debugLongitude", longitude.getText().toString())
				.putString("debugOrgName", orgName.getText().toString())
				.putString("debugAppKey", appKey.getText().toString())
				.commit();
		// Refreshes the static copy so the readers of isManual and getDebugRequest get the edits
		// at once.
		loadSettings(storedSettings);
	}
}
