/*
 * Checks that the debug settings screen, opened from the location search screen's options menu,
 * stores debug mode, a typed service URL and manual coordinates, and that the search then uses
 * them. openSettings fires the menu item, captures the started intent in toSettings and builds
 * DebugSettings from it. The test later hands that same intent back to the search screen as the
 * activity result. Assertions read the radio buttons and fields, the "MyPrefsFile" preferences,
 * DebugSettings.isManual() and the server path that MasterMenu chose.
 */
package biz.welrelio.ima.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.selectLocation.LocationSearchTest;
import biz.welrelio.ima.activities.selectLocation.SelectLocation;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.iqos_swipe.R;

/** A fresh install finds nothing at the build's location service; the debug settings point it at another one. */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {

	/**
	 * Set by each openSettings call and read when the result is returned, so the result matches
	 * the intent that actually started the settings screen.
	 */
	private Intent toSettings;

	@Test
	public void debugModeTypedOnTheSettingsScreenIsKeptAndSearched() throws Exception {
		// The URL this test types into the ICC field, and later expects both in preferences and on
		// a reopened screen.
		String standIn = StandInApp.servers().iccSearch;
		// Builds the launcher activity and follows it to the location search screen, whose options
		// menu opens the settings.
		SelectLocation screen = StandInApp.follow(Robolectric.buildActivity(biz.welrelio.fiiz.SelectLocation.class).setup().get(), SelectLocation.class);
		// Waits until the search button shows, which is the state in which the first search has
		// come back empty.
		StandInApp.waitUntil("the offer to search again", () -> screen.findViewById(R.id.btn_search).isShown());

		ActivityController<DebugSettings> controller = openSettings(screen);
		DebugSettings settings = controller.get();
		// Before any change the screen shows standard mode and the build's own ICC URL.
		assertTrue(((RadioButton) settings.findViewById(R.id.debug_standard_rbtn)).isChecked());
		assertTrue(text(settings, R.id.debug_icc_et).startsWith("https://icc.vendor.example"));
		// Debug mode, the typed URL and manual GPS with coordinates near 102 are all set before
		// exit, so one save covers all three.
		settings.findViewById(R.id.debug_debug_rbtn).performClick();
		((EditText) settings.findViewById(R.id.debug_icc_et)).setText(standIn);
		settings.findViewById(R.id.debug_manugps_rbtn).performClick();
		((EditText) settings.findViewById(R.id.debug_mangps_lat_et)).setText(LocationSearchTest.NEAR_102_LAT);
		((EditText) settings.findViewById(R.id.debug_mangps_lon_et)).setText(LocationSearchTest.NEAR_102_LON);
		// The exit button saves the choices and finishes the activity.
		StandInApp.click(settings, R.id.debug_exit_btn);
		assertTrue(settings.isFinishing());
		// Takes the settings screen through its remaining lifecycle before the result is
		// delivered, the same order as on a device.
		controller.pause().stop().destroy();
		// Result code 0 with no data intent; the search screen reacts to the return itself, not to
		// a returned value.
		shadowOf(screen).receiveResult(toSettings, 0, null);

		// The search with the new settings picks a location and moves on to the main screen.
		StandInApp.follow(screen, MainActivity.class);
		// The server path ends in "/102/", so the manual coordinates near 102 were the ones
		// searched.
		assertTrue(MasterMenu.getServer().toString().endsWith("/102/"));
		SharedPreferences prefs = settings.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// False here once debug mode is chosen; the default of true makes a missing key fail the
		// test.
		assertFalse(prefs.getBoolean("normalModeOrDebugMode", true));
		assertEquals(standIn, prefs.getString("debugIccUrl", null));
		assertTrue(DebugSettings.isManual());

		// A second opening must load the saved values instead of the defaults checked at the
		// start.
		DebugSettings reopened = openSettings(screen).get();
		assertTrue(((RadioButton) reopened.findViewById(R.id.debug_debug_rbtn)).isChecked());
		assertEquals(standIn, text(reopened, R.id.debug_icc_et));
		assertEquals(LocationSearchTest.NEAR_102_LAT, text(reopened, R.id.debug_mangps_lat_et));
	}

	/**
	 * Fires the options menu item, checks that the next started intent targets DebugSettings, and
	 * builds that activity from the intent.
	 */
	private ActivityController<DebugSettings> openSettings(SelectLocation screen) {
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.settingsOptionFromSelectLocation, 0);
		toSettings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DebugSettings.class.getName(), toSettings.getComponent().getClassName());
		return Robolectric.buildActivity(DebugSettings.class, toSettings).setup();
	}

	/**
	 * Returns the current text of the EditText with the given id.
	 */
	private static String text(DebugSettings settings, int id) {
		return ((EditText) settings.findViewById(id)).getText().toString();
	}
}
