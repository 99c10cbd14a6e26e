package biz.welrelio.ima.activities.mainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.selectLocation.SelectLocation;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.sqlDb.SQLiteDbOrderHistory;
import biz.welrelio.iqos_swipe.R;

/** The main screen of Bountiful Grill (no voice ordering): past orders, the menu and the hours. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@After
	public void freshStart() {
		SelectLocation.backWasPressed = false;
		OrderService.clear();
	}

	private static MainActivity openGrill(SelectLocation screen) {
		ListView list = (ListView) screen.findViewById(R.id.listOfLocations);
		StandInApp.waitUntil("the location list", () -> list.getAdapter().getCount() == 3 && !screen.findViewById(R.id.sel_loc_coverSplash).isShown());
		list.performItemClick(null, 0, 0);
		return StandInApp.follow(screen, MainActivity.class);
	}

	@Test
	public void homeListShowsPastOrdersAndOpensTheHoursAndTheMenu() throws Exception {
		MainActivity main = openGrill(StandInApp.launchUntil(SelectLocation.class));
		ExpandableListView home = (ExpandableListView) main.findViewById(R.id.lvExp);
		ExpandableListAdapter groups = home.getExpandableListAdapter();
		assertEquals(3, groups.getGroupCount());
		assertEquals("You don't have any past Orders", groups.getChild(0, 0));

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
		StandInApp.click(main, R.id.btnBack);
		main = openGrill(StandInApp.follow(main, SelectLocation.class));

		ExpandableListView home = (ExpandableListView) main.findViewById(R.id.lvExp);
		ExpandableListAdapter groups = home.getExpandableListAdapter();
		assertTrue(String.valueOf(groups.getChild(0, 0)).startsWith("#1042 6:15 PM 12/16/2026\nClassic Burger"));
		home.expandGroup(0);
		View row = groups.getChildView(0, 0, false, null, home);
		row.findViewById(R.id.btnAddItemToOrder).performClick();
		StandInApp.idle();
		assertEquals(2, OrderService.getItemCount());
		assertEquals("2", StandInApp.text(main, R.id.tvNumberOfItems));

		home.getOnItemLongClickListener().onItemLongClick(home, row, 1, 0);
		StandInApp.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInApp.idle();
		assertEquals(0, groups.getChildrenCount(0));
		history.open();
		assertTrue(history.getData().isEmpty());
		history.close();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Stored orders flatten into their sub-orders alone; an order without any adds no empty entry. */
	@Test
	public void pastOrdersWithoutSubOrdersAddNoEmptyEntries() {
		SQLiteDbOrderHistory history = new SQLiteDbOrderHistory(RuntimeEnvironment.getApplication());
		assertEquals(1, history.getHistory(new ArrayList<String>(Arrays.asList("{\"subOrders\":[{}]}", "{}"))).length);
	}
}
