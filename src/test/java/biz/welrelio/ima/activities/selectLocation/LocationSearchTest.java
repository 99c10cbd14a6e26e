/*
 * Tests the location screen's searches, each starting the launcher at typed coordinates through
 * launchAt. The public launchAt and NEAR_102 constants are also used by MenuPagerTest to reach a
 * main screen. listOnceSearched waits until the list holds the expected count and the cover splash
 * is gone. The search model in SelectLocation_Service and the static backWasPressed flag outlive a
 * test, so @After replaces the one and clears the other. The filter helpers reopen the filter
 * dialog each time and act on the latest dialog.
 */
package biz.welrelio.ima.activities.selectLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.objects.ioms_native_objects.Ioms;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DistributionManager;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.iqos_swipe.R;

/** The location screen's searches: nearby (one, none), by text, through the filter dialog, and by venue type. */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {

	/** Within the stand-in's 20 miles of Centerville Coffee House (102) only. */
	public static final String NEAR_102_LAT = "41.19", NEAR_102_LON = "-111.8722";

	@After
	public void freshSearchModel() {
		// A fresh model drops the previous test's search text and filters.
		SelectLocation_Service.setLocationModel(new LocationSearchModel());
		// The back test sets this flag; left true, a later single-location launch would not open
		// its main screen.
		SelectLocation.backWasPressed = false;
	}

	/** Starts the launcher with the given typed coordinates and returns the location screen. */
	public static SelectLocation launchAt(String latitude, String longitude) throws Exception {
		// The coordinates must be in place before the launcher is built on the next line.
		StandInApp.pointAtStandIns(latitude, longitude);
		// The launcher is the fiiz SelectLocation, a different class from this package's; follow
		// returns the location screen it starts.
		return StandInApp.follow(Robolectric.buildActivity(biz.welrelio.fiiz.SelectLocation.class).setup().get(), SelectLocation.class);
	}

	public static ListView listOnceSearched(SelectLocation screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.listOfLocations);
		// Both conditions must hold: the count can match while the cover splash still hides the
		// list.
		StandInApp.waitUntil(count + " locations", () -> list.getAdapter().getCount() == count && !screen.findViewById(R.id.sel_loc_coverSplash).isShown());
		return list;
	}

	@Test
	public void aSingleNearbyLocationOpensAtOnceUnlessTheUserCameBack() throws Exception {
		MainActivity.setNavigationClient(null);
		SelectLocation screen = launchAt(NEAR_102_LAT, NEAR_102_LON);
		// Only one location is nearby, so its main screen opens without a pick, using server path
		// /102/.
		MainActivity main = StandInApp.follow(screen, MainActivity.class);
		assertTrue(MasterMenu.getServer().toString().endsWith("/102/"));
		// Coming back marks the return, so the location screen finishes instead of reopening
		// location 102.
		StandInApp.click(main, R.id.btnBack);
		SelectLocation again = StandInApp.follow(main, SelectLocation.class);
		StandInApp.waitUntil("the app to close", again::isFinishing);
	}

	@Test
	public void noNearbyLocationOffersToSearchAgain() throws Exception {
		// Coordinates with no location nearby: the screen offers a new search, shows the
		// no-locations text, and lists nothing.
		SelectLocation screen = launchAt("37.0", "-100.0");
		StandInApp.waitUntil("the offer to search again", () -> screen.findViewById(R.id.btn_search).isShown());
		assertTrue(screen.findViewById(R.id.noFoodLocationsFoundTextView).isShown());
		assertEquals(0, ((ListView) screen.findViewById(R.id.listOfLocations)).getAdapter().getCount());
	}

	@Test
	public void textSearchFindsTheDinerWhichShowsItsHoursForWantOfAnOrderingServer() throws Exception {
		SelectLocation screen = launchAt(StandInApp.LATITUDE, StandInApp.LONGITUDE);
		ListView list = listOnceSearched(screen, 3);
		((EditText) screen.findViewById(R.id.selloc_searchText)).setText("woods");
		// Idling lets the text filter run, narrowing the three locations to 103.
		StandInApp.idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("103", ((Ioms) list.getAdapter().getItem(0)).getIomsId());
		// Clicking the diner shows its hours dialog, not a main screen; Done returns to the list.
		list.performItemClick(null, 0, 0);
		StandInApp.waitUntil("the hours", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnDoneHoursOfOp) != null);
		Dialog hours = ShadowDialog.getLatestDialog();
		assertTrue(((android.widget.TextView) hours.findViewById(R.id.hoursAddress)).getText().toString().contains("1950 S 800 W"));
		assertTrue(((android.widget.TextView) hours.findViewById(R.id.textViewHoursOfOperation)).getText().toString().contains("Friday"));
		hours.findViewById(R.id.btnDoneHoursOfOp).performClick();
		assertTrue(screen.findViewById(R.id.listOfLocations).isShown());
		DistributionManager dineInOnly = ClientFacade.getState().getDistroManager();
		assertFalse("neither pickup nor delivery", dineInOnly.isPickupEnabled() || dineInOnly.isDeliveryEnabled());
	}

	@Test
	public void filterDialogKeepsTheLocationsOfferingTheChosenCategoryAndService() throws Exception {
		SelectLocation screen = launchAt(StandInApp.LATITUDE, StandInApp.LONGITUDE);
		ListView list = listOnceSearched(screen, 3);
		// null picks the "any" entry: Delivery alone leaves only 101.
		choose(screen, null, "Delivery");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("101", ((Ioms) list.getAdapter().getItem(0)).getIomsId());
		choose(screen, "Coffee", null);
		// Coffee with any service puts 102 first, and the filter text reads back the choice.
		assertEquals("102", ((Ioms) list.getAdapter().getItem(0)).getIomsId());
		assertEquals("Coffee, any service", StandInApp.text(screen, R.id.selloc_filterText));
		// No Coffee location offers Delivery, so the list empties; resetting both to "any" brings
		// all 3 back.
		choose(screen, "Coffee", "Delivery");
		assertEquals(0, list.getAdapter().getCount());
		choose(screen, null, null);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void theFilterDialogSwitchesBetweenVenueTypesAndKeepsTheChoice() throws Exception {
		SelectLocation screen = launchAt(StandInApp.LATITUDE, StandInApp.LONGITUDE);
		ListView list = listOnceSearched(screen, 3);
		RadioGroup types = venueTypes(screen);
		assertEquals("Restaurant", ((RadioButton) types.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) types.getChildAt(0)).isChecked());
		// A venue-type click filters at once, with no Save: only 105 remains.
		types.getChildAt(1).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("105", ((Ioms) list.getAdapter().getItem(0)).getIomsId());
		ShadowDialog.getLatestDialog().dismiss();
		// Reopening the dialog shows the second type still checked, so the choice is kept between
		// openings.
		types = venueTypes(screen);
		assertTrue(((RadioButton) types.getChildAt(1)).isChecked());
		types.getChildAt(0).performClick();
		assertEquals(3, list.getAdapter().getCount());
	}

	/** A location service answering no list: Try Again asks it again away from the main thread. */
	@Test
	public void tryAgainAfterAFailedSearchAsksAgainAwayFromTheMainThread() throws Exception {
		StandInApp.pointAtStandIns(StandInApp.LATITUDE, StandInApp.LONGITUDE);
		// The preference points the venue search at a path that answers no list, so the first
		// search fails.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("debugIccUrl", StandInApp.servers().icc + "icc/api/venue/nothing/").commit();
		StandInApp.follow(Robolectric.buildActivity(biz.welrelio.fiiz.SelectLocation.class).setup().get(), SelectLocation.class);
		StandInApp.waitUntil("the offer to try again", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		// Clearing the log leaves only the run made by Try Again to be counted.
		ShadowLog.clear();
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A different AlertDialog object showing proves that the retry ran and failed again.
		StandInApp.waitUntil("the offer to try again once more", () -> ShadowAlertDialog.getLatestAlertDialog() != failed && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		List<ShadowLog.LogItem> runs = ShadowLog.getLogsForTag("NetworkThreadName");
		assertEquals(1, runs.size());
		// Exactly one network run was logged, and the name it logged differs from the main
		// thread's.
		assertNotEquals(Looper.getMainLooper().getThread().getName(), runs.get(0).msg);
	}

	private static RadioGroup venueTypes(SelectLocation screen) {
		// Each call opens the filter dialog anew and returns its radio group.
		StandInApp.click(screen, R.id.seloc_filterLocation);
		return (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.selLoc_radiolayout);
	}

	/** Picks the category and service (null: the "any" entry) in the filter dialog and saves. */
	private static void choose(SelectLocation screen, String category, String service) {
		StandInApp.click(screen, R.id.seloc_filterLocation);
		Dialog filter = ShadowDialog.getLatestDialog();
		select((Spinner) filter.findViewById(R.id.CuisineSpinner), category);
		select((Spinner) filter.findViewById(R.id.servicesSpinner), service);
		filter.findViewById(R.id.filter_save).performClick();
		StandInApp.idle();
	}

	private static void select(Spinner spinner, String entry) {
		// null selects position 0; otherwise each matching entry is selected in turn, so the last
		// match wins, and no match leaves the selection unchanged.
		for (int i = 0; i < spinner.getCount(); i++)
			if (i == 0 && entry == null || entry != null && entry.equals(spinner.getItemAtPosition(i)))
				spinner.setSelection(i);
	}
}
