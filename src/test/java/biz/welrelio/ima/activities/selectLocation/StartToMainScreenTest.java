/*
 * Covers the path from launcher to main screen: three nearby locations are listed, and picking the
 * first loads menu server /101/. The second test gives one GetMenuListener to two overlapping
 * IomsCore fetches, one to a "closed/" path and one to the real menu. It cancels the failure's
 * alert and checks that onError got "UnknownError".
 */
package biz.welrelio.ima.activities.selectLocation;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import android.app.AlertDialog;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.core.GetMenuListener;
import biz.welrelio.ima.core.IomsCore;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.iqos_swipe.R;

/** From the launcher, a nearby search lists the locations; picking one loads its menu and opens its main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartToMainScreenTest {

	@Test
	public void pickingANearbyLocationOpensItsMainScreen() throws Exception {
		SelectLocation screen = StandInApp.launchUntil(SelectLocation.class);
		android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.listOfLocations);
		// The adapter can be null before the search ends, so it is checked before its count.
		StandInApp.waitUntil("the location list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);
		MainActivity main = StandInApp.follow(screen, MainActivity.class);
		assertTrue(MasterMenu.getServer().toString().endsWith("/101/"));
		assertTrue(main.findViewById(R.id.lvExp).isShown());
	}

	/** A menu fetch that fails and is cancelled reports its own error, though another fetch answered meanwhile. */
	@Test
	public void aCancelledMenuFetchReportsItsOwnErrorWhenAnotherOverlaps() throws Exception {
		MainActivity main = StandInApp.openMain(0);
		// A one-element array lets the anonymous listener write its error back to this method's
		// effectively final local.
		String[] error = { "none" };
		GetMenuListener listener = new GetMenuListener() {
			@Override
			public void getMenuResponse(GetMenuResponse menuResponse) {
			}

			@Override
			public void onError(String message) {
				error[0] = message;
			}
		};
		// Both fetches share the listener; the first targets a path under the menu server, the
		// second the server itself.
		new IomsCore().GetIomsMenu(MasterMenu.getServer() + "closed/", listener, main);
		new IomsCore().GetIomsMenu(MasterMenu.getServer().toString(), listener, main);
		StandInApp.idle();
		// The negative button of the latest alert cancels the failed fetch, which should then
		// deliver "UnknownError" to onError.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandInApp.idle();
		assertEquals("UnknownError", error[0]);
	}
}
