/*
 * Checks the device-GPS path of the location search. Permissions, a pair of coordinates for
 * StandInApp and the GPS preference are set before the search screen starts. A first search runs
 * with no fix, then a simulated GPS fix near 102 is fed in and a refresh from the options menu
 * must choose the location at "/102/". The @After hook resets a static flag on SelectLocation.
 */
package biz.welrelio.ima.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.Window;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.selectLocation.LocationSearchTest;
import biz.welrelio.ima.activities.selectLocation.SelectLocation;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.iqos_swipe.R;

/** With device GPS chosen, a search before any fix uses the build's default coordinates, and one after a fix uses the fix. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCoordinatesTest {

	/**
	 * SelectLocation.backWasPressed is static, so it keeps its value between tests in the same JVM
	 * unless it is reset here.
	 */
	@After
	public void freshStart() {
		SelectLocation.backWasPressed = false;
	}

	@Test
	public void noFixSearchesTheDefaultCoordinatesAndAFixIsSearchedOnceThere() throws Exception {
		// Both location permissions are granted before the screen starts, so the search can read
		// the device's location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		StandInApp.pointAtStandIns("37.0", "-100.0");
		// True selects device GPS rather than manual coordinates. It is committed before the
		// activity is built, so the first read sees it.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("autoOrManualGpsCoords", true).commit();
		SelectLocation screen = StandInApp.follow(Robolectric.buildActivity(biz.welrelio.fiiz.SelectLocation.class).setup().get(), SelectLocation.class);
		// Checks the list after the first search, which runs before any fix exists.
		LocationSearchTest.listOnceSearched(screen, 3);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(LocationSearchTest.NEAR_102_LAT));
		fix.setLongitude(Double.parseDouble(LocationSearchTest.NEAR_102_LON));
		// Setting the time to now gives the fix a current timestamp.
		fix.setTime(System.currentTimeMillis());
		// The fix goes through the LocationManager shadow, so any listener the screen registered
		// receives it.
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		StandInApp.idle();
		// Runs the refresh from the options menu, which searches again with the fix now known.
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.refreshLocationsFromSelectLocation, 0);
		StandInApp.follow(screen, MainActivity.class);
		assertTrue(MasterMenu.getServer().toString().endsWith("/102/"));
	}
}
