/*
 * Drives the menu screen under Robolectric and checks three things: its pager of menus, the Now
 * and Later time choice, and the cart drawer. Each test reaches the screen in one of two ways: a
 * launch at fixed coordinates, or StandInApp.openMenu. It then acts on views by id and picks up
 * each started activity with StandInApp.follow. The cart lives in OrderService as shared static
 * state, so the @After method empties it after every test. The helpers pick a later time, wait out
 * a menu load, advance drawer frames, and collect the list pages under the pager.
 */
package biz.welrelio.ima.activities.menuSwiper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.selectLocation.LocationSearchTest;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/** The menu screen: a page per menu, the pages of a later time and of now, and the cart drawer. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagerTest {

	/**
	 * Runs after each test, pass or fail, so the Onion Rings added by the cart test never show in
	 * another test's item count.
	 */
	@After
	public void emptyCart() {
		OrderService.clear();
	}

	@Test
	public void everyMenuHasAPageShowingItsCategoriesAndItems() throws Exception {
		// At these coordinates the search finds a single location, which opens its main screen
		// without a list pick, so follow goes straight to MainActivity.
		MainActivity main = StandInApp.follow(LocationSearchTest.launchAt(LocationSearchTest.NEAR_102_LAT, LocationSearchTest.NEAR_102_LON), MainActivity.class);
		ExpandableListView home = (ExpandableListView) main.findViewById(R.id.lvExp);
		// Clicks the third visible row of the home list; the menu screen it opens is the one
		// checked below.
		home.performItemClick(home.getChildAt(2), 2, 2);
		MenuSwiper menu = StandInApp.follow(main, MenuSwiper.class);
		ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Bakery", pager.getAdapter().getPageTitle(0));
		assertEquals("Coffee Bar", pager.getAdapter().getPageTitle(1));
		// Selecting the second page and idling lets pending page layout run before the view tree
		// is walked.
		pager.setCurrentItem(1);
		StandInApp.idle();
		List<String> shown = new ArrayList<>();
		// pages walks the tree depth first, so lists come in the pager's child order; each group
		// becomes name:childCount:first line of its first child, e.g. "Pastries:3:Blueberry
		// Muffin", where split keeps only the text before the first newline.
		for (ExpandableListView page : pages(pager)) {
			ExpandableListAdapter list = page.getExpandableListAdapter();
			for (int g = 0; g < list.getGroupCount(); g++)
				shown.add(list.getGroup(g) + ":" + list.getChildrenCount(g) + ":" + String.valueOf(list.getChild(g, 0)).split("\n")[0]);
		}
		assertEquals("[Pastries:3:Blueberry Muffin, Espresso (v):3:Latte, Brewed (v):2:Drip Coffee, Custom:1:Custom Drink]", shown.toString());
		// Each page rebuilds the shared category lists rather than adding to them.
		assertEquals(1, MainActivity.listDataHeaderAndChildren.size());
	}

	@Test
	public void laterBringsThatTimesMenusAsPagesAndNowTodays() throws Exception {
		// The pager is looked up once, but getAdapter() is re-read after each time change, so
		// counts and titles reflect the latest menus.
		MenuSwiper menu = StandInApp.openMenu(0);
		ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
		// Tomorrow at 8 AM sets the future-order flag and brings two pages, the second titled
		// Breakfast.
		chooseTomorrowAt(menu, 8);
		assertTrue(ClientFacade.getState().isFutureOrder);
		assertEquals("8:00 AM Tomorrow", ClientFacade.getState().getTimeData().getDisplayTime());
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Breakfast", pager.getAdapter().getPageTitle(1));
		// At 20:00 only one menu applies, so the count drops to one and page 0 becomes "Lunch &
		// Dinner".
		chooseTomorrowAt(menu, 20);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("Lunch & Dinner", pager.getAdapter().getPageTitle(0));

		StandInApp.click(menu, R.id.buttonNowWithoutPicker);
		menusLoaded();
		assertFalse(ClientFacade.getState().isFutureOrder);
		assertEquals("ASAP", ClientFacade.getState().getTimeData().getDisplayTime());
		// Compared with the state's menus rather than a fixed count, so the check holds whatever
		// menus the present clock offers.
		assertEquals(ClientFacade.getState().getAvailableMenus().size(), pager.getAdapter().getCount());
	}

	@Test
	public void cartDrawerOpensOnlyWithAnOrderAndLeadsToCheckout() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.my_drawer_layout);
		// With an empty cart the click leaves the drawer closed; the toast has its own layout, so
		// its message is read from textToShow.
		StandInApp.click(menu, R.id.shoppingCartImageView);
		assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
		assertEquals("There are no items\nin your order.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow)).getText().toString());

		StandInApp.addFromMenu(menu, "Onion Rings", 1);
		assertEquals("1", StandInApp.text(menu, R.id.tvNumberOfItems));
		StandInApp.click(menu, R.id.shoppingCartImageView);
		// The drawer counts as open only after frames have advanced its slide; checking right
		// after the click would still see it closed.
		drawFrames(menu);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		assertEquals("Your Order (1)", StandInApp.text(menu, R.id.menu_cartTitle));
		// One Onion Rings at 3.75 gives a subtotal of $3.75, while the title shows the count of 1.
		assertEquals("$3.75", StandInApp.text(menu, R.id.cart_subtotal));
		StandInApp.click(menu, R.id.cart_go_to_checkoutBtn);
		StandInApp.follow(menu, ConfirmOrder.class);
	}

	/** Later, tomorrow on the calendar, the hour on the time picker, then Save. */
	private static void chooseTomorrowAt(MenuSwiper menu, int hour) {
		// Later shows the date and time pickers that the lines below fill in.
		StandInApp.click(menu, R.id.buttonLaterWithoutPicker);
		// Calendar.getInstance() holds the current moment, so adding one day keeps today's clock
		// time; only its date matters, since the hour and minute come from the time picker.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		((CalendarView) ((ViewGroup) menu.findViewById(R.id.datePickerNowLater)).getChildAt(0)).setDate(tomorrow.getTimeInMillis());
		TimePicker time = (TimePicker) menu.findViewById(R.id.timePickerNowLater);
		time.setHour(hour);
		// Minute 0 makes the saved time exactly the hour, e.g. 8 gives "8:00 AM Tomorrow".
		time.setMinute(0);
		StandInApp.click(menu, R.id.btnDateTimeNowLaterSave);
		// The caller reads the pager next, so the new menus must be loaded first.
		menusLoaded();
	}

	/** Drawn frames move the drawer, as on a screen. */
	private static void drawFrames(MenuSwiper menu) {
		View decor = menu.getWindow().getDecorView();
		// The bitmap matches the laid-out decor size; createBitmap throws on a zero width or
		// height, so the window must already be laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 30 frames, each after 50 ms of looper time, give 1.5 s of simulated time for the
		// drawer's settle.
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			decor.draw(canvas);
		}
		// Runs any callbacks posted during the last draw before the caller checks the drawer.
		StandInApp.idle();
	}

	private static void menusLoaded() {
		// True once no ProgressDialog is showing; dialogs shown earlier stay in the list but fail
		// isShowing, and it is also true if none was ever shown.
		StandInApp.waitUntil("the menus of that time", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/**
	 * An ExpandableListView is matched before the ViewGroup branch, so its own children are never
	 * searched; a plain leaf view yields an empty list.
	 */
	private static List<ExpandableListView> pages(View view) {
		List<ExpandableListView> lists = new ArrayList<>();
		if (view instanceof ExpandableListView)
			lists.add((ExpandableListView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				lists.addAll(pages(((ViewGroup) view).getChildAt(i)));
		return lists;
	}
}
