package biz.welrelio.ima.activities.selectLocation;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.iqos_swipe.R;

/** From the launcher, a nearby search lists the locations; picking one loads its menu and opens its main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartToMainScreenTest {

	@Test
	public void pickingANearbyLocationOpensItsMainScreen() throws Exception {
		SelectLocation screen = StandInApp.launchUntil(SelectLocation.class);
		android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.listOfLocations);
		StandInApp.waitUntil("the location list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);
		MainActivity main = StandInApp.follow(screen, MainActivity.class);
		assertTrue(MasterMenu.getServer().toString().endsWith("/101/"));
		assertTrue(main.findViewById(R.id.lvExp).isShown());
	}
}
