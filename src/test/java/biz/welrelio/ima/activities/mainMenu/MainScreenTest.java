/*
 * Exercises the main screen reached from the location list. It covers the expandable home list
 * with past orders, the menu and the hours, the past-order Add and delete actions, the downloaded
 * logo and cover, and the call action. openGrill waits for the location list to load and its
 * splash to hide before picking the first location. Past orders are written straight into
 * SQLiteDbOrderHistory, and the screen is reopened to read them. The last two tests call
 * SQLiteDbOrderHistory directly to check flattening and how many stored orders are read back.
 */
package biz.welrelio.ima.activities.mainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.selectLocation.SelectLocation;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.sqlDb.SQLiteDbOrderHistory;
import biz.welrelio.iqos_swipe.R;

/** The main screen of Bountiful Grill (no voice ordering): past orders, the menu and the hours; past orders on the voice-enabled coffee house. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@After
	public void freshStart() {
		// Both are static, so a test that changes them would otherwise affect the next one.
		SelectLocation.backWasPressed = false;
		OrderService.clear();
	}

	private static MainActivity openGrill(SelectLocation screen) {
		ListView list = (ListView) screen.findViewById(R.id.listOfLocations);
		// The click is made only once exactly three locations are listed and the cover splash is
		// hidden.
		StandInApp.waitUntil("the location list", () -> list.getAdapter().getCount() == 3 && !screen.findViewById(R.id.sel_loc_coverSplash).isShown());
		list.performItemClick(null, 0, 0);
		return StandInApp.follow(screen, MainActivity.class);
	}

	@Test
	public void homeListShowsPastOrdersAndOpensTheHoursAndTheMenu() throws Exception {
		MainActivity main = openGrill(StandInApp.launchUntil(SelectLocation.class));
		ExpandableListView home = (ExpandableListView) main.findViewById(R.id.lvExp);
		ExpandableListAdapter groups = home.getExpandableListAdapter();
		// With no stored orders, the first group's only child is the placeholder text.
		assertEquals(3, groups.getGroupCount());
		assertEquals("You don't have any past Orders", groups.getChild(0, 0));

		// Groups are collapsed, so flat position 2 is the third group header, which opens the
		// hours; position 1 below opens the menu.
		home.performItemClick(home.getChildAt(2), 2, 2);
		Dialog hours = StandInApp.dialogWith(R.id.btnDoneHoursOfOp);
		assertTrue(text(hours, R.id.hoursAddress).contains("45 N Main St"));
		assertTrue(text(hours, R.id.hoursPhone).contains("801-555-0142"));
		assertTrue(text(hours, R.id.textViewHoursOfOperation).contains("Sunday"));
		hours.findViewById(R.id.btnDoneHoursOfOp).performClick();
		assertFalse(hours.isShowing());

		StandInApp.tap(home.getChildAt(1));
		StandInApp.follow(main, MenuSwiper.class);
	}

	@Test
	public void aPastOrderIsAddedToTheCartAgainAndDeleted() throws Exception {
		MainActivity.setNavigationClient(null);
		MainActivity main = openGrill(StandInApp.launchUntil(SelectLocation.class));
		SQLiteDbOrderHistory history = new SQLiteDbOrderHistory(main).open();
		history.createEntry(1042, "{\"orderId\":1042,\"orderDate\":\"6:15 PM 12/16/2026\",\"orderTotalAmount\":13.46,\"subOrders\":[{\"orderedItems\":["
				+ "{\"itemId\":11,\"menuId\":1,\"attributedPrice\":8.5,\"itemName\":\"Classic Burger\",\"options\":[{\"optionId\":101,\"valueId\":1012,\"quantity\":1}]},"
				+ "{\"itemId\":14,\"menuId\":1,\"attributedPrice\":3.75,\"itemName\":\"Onion Rings\",\"options\":[]}]}]}", "6:15 PM 12/16/2026");
		history.close();
		// Going back and reopening the location makes the screen read the entry just written.
		StandInApp.click(main, R.id.btnBack);
		main = openGrill(StandInApp.follow(main, SelectLocation.class));

		ExpandableListView home = (ExpandableListView) main.findViewById(R.id.lvExp);
		ExpandableListAdapter groups = home.getExpandableListAdapter();
		// The label starts with the order number and date, then the items line by line.
		assertTrue(String.valueOf(groups.getChild(0, 0)).startsWith("#1042 6:15 PM 12/16/2026\nClassic Burger"));
		home.expandGroup(0);
		View row = groups.getChildView(0, 0, false, null, home);
		row.findViewById(R.id.btnAddItemToOrder).performClick();
		StandInApp.idle();
		// Adding the past order puts both of its items in the cart, and the badge shows 2.
		assertEquals(2, OrderService.getItemCount());
		assertEquals("2", StandInApp.text(main, R.id.tvNumberOfItems));

		// With group 0 expanded, flat position 1 is its first child, the stored order; the
		// positive button deletes it from both list and database.
		home.getOnItemLongClickListener().onItemLongClick(home, row, 1, 0);
		StandInApp.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInApp.idle();
		assertEquals(0, groups.getChildrenCount(0));
		history.open();
		assertTrue(history.getData().isEmpty());
		history.close();
	}

	/** Coffee house: suggestions are group 0 and past orders group 1; Add shows only on a past order, and only a past order's row offers deletion. */
	@Test
	public void onTheVoiceCoffeeHouseOnlyPastOrderRowsOfferAddAndDeletion() throws Exception {
		MainActivity.setNavigationClient(null);
		MainActivity main = StandInApp.openMain(2);
		ExpandableListView home = (ExpandableListView) main.findViewById(R.id.lvExp);
		home.expandGroup(1);
		// Before any order is stored, the first row under group 1 hides Add.
		assertEquals(View.INVISIBLE, home.getExpandableListAdapter().getChildView(1, 0, false, null, home).findViewById(R.id.btnAddItemToOrder).getVisibility());

		SQLiteDbOrderHistory history = new SQLiteDbOrderHistory(main).open();
		history.createEntry(2001, "{\"orderId\":2001,\"orderDate\":\"7:05 AM 12/16/2026\",\"orderTotalAmount\":3.25,\"subOrders\":[{\"orderedItems\":["
				+ "{\"itemId\":31,\"menuId\":3,\"attributedPrice\":3.25,\"itemName\":\"Latte\",\"options\":[]}]}]}", "7:05 AM 12/16/2026");
		history.close();
		// Reopened so the newly stored order is read.
		main = StandInApp.openMain(2);
		home = (ExpandableListView) main.findViewById(R.id.lvExp);
		ExpandableListAdapter groups = home.getExpandableListAdapter();
		home.expandGroup(0);
		home.expandGroup(1);
		// Flat rows: 0 suggestions, 1 a suggestion, 2 past orders, 3 the past order.
		View pastOrder = groups.getChildView(1, 0, false, null, home);
		assertEquals(View.VISIBLE, pastOrder.findViewById(R.id.btnAddItemToOrder).getVisibility());
		// Flat position 1 is a suggestion, so no alert may be left showing.
		home.getOnItemLongClickListener().onItemLongClick(home, pastOrder, 1, 0);
		StandInApp.idle();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog && d.isShowing()));
		groups.getChildView(0, 0, false, null, home);
		// Flat position 3 is the past order, so this long click raises the delete confirm.
		home.getOnItemLongClickListener().onItemLongClick(home, pastOrder, 3, 0);
		StandInApp.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInApp.idle();
		history.open();
		assertTrue(history.getData().isEmpty());
		history.close();
	}

	/** The location's own logo and cover replace the bundled ones, though memory is collected while they download. */
	@Test
	public void theLocationsLogoAndCoverArriveThoughMemoryIsCollectedMeanwhile() throws Exception {
		String images = "https://" + Uri.parse(StandInApp.servers().ioms).getHost() + "/ioms/img/101/";
		// Evicting both URLs from Picasso's cache forces fresh downloads instead of images cached
		// by an earlier test.
		Picasso.with(RuntimeEnvironment.getApplication()).invalidate(Uri.parse(images + "logo.png"));
		Picasso.with(RuntimeEnvironment.getApplication()).invalidate(Uri.parse(images + "cover.png"));
		MainActivity main = openGrill(StandInApp.launchUntil(SelectLocation.class));
		// Collection is requested twice while the downloads are in flight.
		System.gc();
		System.gc();
		// Picasso hands over finished images in batches, after a delay on the looper clock.
		for (int i = 0; i < 100 && (width(main, R.id.companyLogo) != 200 || width(main, R.id.foodPicture) != 720); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(20);
		}
		// The served logo and cover are recognised by their widths, 200 and 720.
		assertEquals(200, width(main, R.id.companyLogo));
		assertEquals(720, width(main, R.id.foodPicture));
	}

	/** A phone with no voicemail number set still places the call. */
	@Test
	public void aCallIsPlacedFromAPhoneWithNoVoicemailNumber() throws Exception {
		MainActivity main = openGrill(StandInApp.launchUntil(SelectLocation.class));
		// The call starts ACTION_CALL with the number, unchanged, as a tel: URI.
		main.performPhoneCall("801-555-0142");
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:801-555-0142", call.getDataString());
	}

	private static int width(MainActivity main, int id) {
		ImageView image = (ImageView) main.findViewById(id);
		// Anything but a BitmapDrawable, including no drawable, counts as width 0, so the wait
		// loop keeps going.
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Stored orders flatten into their sub-orders alone; an order without any adds no empty entry. */
	@Test
	public void pastOrdersWithoutSubOrdersAddNoEmptyEntries() {
		SQLiteDbOrderHistory history = new SQLiteDbOrderHistory(RuntimeEnvironment.getApplication());
		// One stored order with a single empty sub-order and one with none flatten to exactly one
		// entry.
		assertEquals(1, history.getHistory(new ArrayList<String>(Arrays.asList("{\"subOrders\":[{}]}", "{}"))).length);
	}

	/** Of six orders stored at a location, the five newest are read back, oldest first. */
	@Test
	public void theFiveNewestPastOrdersAreRead() {
		// A location is selected first, as entries are stored under the selected location.
		ClientFacade.getState().setSelectedIomsId("101");
		ClientFacade.getState().setSelectedIomsName("Bountiful Grill");
		SQLiteDbOrderHistory history = new SQLiteDbOrderHistory(RuntimeEnvironment.getApplication()).open();
		// Six entries with ids 1 to 6; id 1, the oldest, is dropped and ids 2 to 6 come back in
		// insertion order.
		for (int order = 1; order <= 6; order++)
			history.createEntry(order, "{\"orderId\":" + order + "}", "12/17/2026");
		assertEquals(Arrays.asList("{\"orderId\":2}", "{\"orderId\":3}", "{\"orderId\":4}", "{\"orderId\":5}", "{\"orderId\":6}"), history.getData());
	}
}
