/*
 * Forces the future-order setting by reflection, then runs one long scenario on shared static
 * state. ClientFacade's state holds the chosen time and available menus, and OrderService holds
 * the cart that is carried from the menu screen through checkout and back. The scenario refuses a
 * date past the limit, loads a later time's menu, and meets an unavailable item twice before
 * returning to Now. choose sets a calendar day and hour without saving, so each caller decides
 * when to press Save. calendar finds the CalendarView anywhere under the date picker's view.
 */
package biz.welrelio.ima.activities.menuSwiper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.customBuild.CustomSettings;
import biz.welrelio.ima.service.customBuild.FutureOrderEnum;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/**
 * Order time on the menu screen of a build that shows it there: a day past the location's order window is refused, a
 * later time brings that time's menu; a time whose menu lacks an ordered item offers to change the time (menu screen) or
 * to remove it (the ordering server's check from the pickup dialog's time pickers); Now returns to ASAP.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTimeTest {

	@Test
	public void laterTimeWithItsMenuAndItemsNotAvailableThen() throws Exception {
		MainActivity main = StandInApp.openMain(0);
		// The method is not public, so setAccessible is needed to call it; it is invoked after the
		// main screen has loaded the state but before the menu screen opens, so that screen is
		// built with the time shown in the menu.
		Method show = CustomSettings.class.getDeclaredMethod("setFutureOrderSettings", FutureOrderEnum.class);
		show.setAccessible(true);
		show.invoke(ClientFacade.getState().customSettings, FutureOrderEnum.SHOW_IN_MENU);
		MenuSwiper menu = StandInApp.openMenu(main);
		// Kept so the last step can wait until the menus of now are back to this count.
		int menusNow = ClientFacade.getState().getAvailableMenus().size();
		View save = menu.findViewById(R.id.btnDateTimeNowLaterSave);

		StandInApp.click(menu, R.id.buttonLaterWithoutPicker);
		// Eight days ahead is one past the seven-day limit in the error text, so Save stops being
		// clickable.
		choose(menu, 8, 12);
		assertEquals("Orders can be placed at most 7 days ahead.", StandInApp.text(menu, R.id.menuswiper_dateTime_errorText));
		assertFalse(save.isClickable());
		// Tomorrow at 8 AM lies inside the window, so Save is clickable again.
		choose(menu, 1, 8);
		assertTrue(save.isClickable());
		StandInApp.click(menu, R.id.btnDateTimeNowLaterSave);
		// menuRow can fail with an AssertionError while the breakfast rows are not built yet; the
		// catch turns that into false so the wait keeps polling.
		StandInApp.waitUntil("the breakfast menu", () -> {
			try {
				return StandInApp.menuRow(menu, "Breakfast Burrito") != null;
			} catch (AssertionError notYet) {
				return false;
			}
		});
		StandInApp.addFromMenu(menu, "Breakfast Burrito", 1);
		// Onion Rings is not listed later as unavailable at 2 PM, so it survives the removal
		// below.
		StandInApp.addFromMenu(menu, "Onion Rings", 1);
		assertEquals("8:00 AM Tomorrow", StandInApp.text(menu, R.id.textViewPickupLaterTime));

		StandInApp.click(menu, R.id.buttonLaterWithoutPicker);
		// Tomorrow at 14:00: the dialog lists only Breakfast Burrito, each name ending in a
		// newline.
		choose(menu, 1, 14);
		StandInApp.click(menu, R.id.btnDateTimeNowLaterSave);
		Dialog unavailable = StandInApp.dialogWith(R.id.timeUnavalable_Items);
		assertEquals("Breakfast Burrito\n", ((TextView) unavailable.findViewById(R.id.timeUnavalable_Items)).getText().toString());
		// Changing the pickup time removes nothing, so both lines stay in the cart.
		unavailable.findViewById(R.id.timePickerItemsUnavalable_changePickupTime).performClick();
		assertEquals(2, OrderService.getOrderedItems().getOrderedItemsList().size());

		ConfirmOrder confirm = StandInApp.checkout(menu);
		StandInApp.click(confirm, R.id.conf_order_delivery);
		Dialog distro = StandInApp.dialogWith(R.id.distro_editTime);
		// Saves the delivery dialog's time pickers as they stand, and the same unavailable-item
		// dialog appears again.
		distro.findViewById(R.id.distro_editTime).performClick();
		distro.findViewById(R.id.distro_saveDate).performClick();
		unavailable = StandInApp.dialogWith(R.id.timeUnavalable_Items);
		assertEquals("Breakfast Burrito\n", ((TextView) unavailable.findViewById(R.id.timeUnavalable_Items)).getText().toString());
		// Removing the invalid items leaves only Onion Rings and sends the user back to a new menu
		// screen.
		unavailable.findViewById(R.id.timePickerItemsUnavalable_removeInvalidItems).performClick();
		MenuSwiper again = StandInApp.follow(confirm, MenuSwiper.class);
		assertEquals(1, OrderService.getOrderedItems().getOrderedItemsList().size());
		assertEquals("Onion Rings", OrderService.getOrderedItems().getOrderedItemsList().get(0).itemName);

		StandInApp.click(again, R.id.buttonNowWithoutPicker);
		// Waits for the menu count recorded at the start, which the menus of now restore.
		StandInApp.waitUntil("the menus of now", () -> ClientFacade.getState().getAvailableMenus().size() == menusNow);
		assertEquals("ASAP", ClientFacade.getState().getTimeData().getDisplayTime());
	}

	/** The day that many days ahead on the calendar, then that hour on the time picker. */
	private static void choose(MenuSwiper menu, int daysAhead, int hour) {
		Calendar day = Calendar.getInstance();
		// Calendar.add normalizes, so a day added near a month or year end rolls into the next
		// one.
		day.add(Calendar.DAY_OF_YEAR, daysAhead);
		calendar(menu.findViewById(R.id.datePickerNowLater)).setDate(day.getTimeInMillis());
		TimePicker time = (TimePicker) menu.findViewById(R.id.timePickerNowLater);
		time.setHour(hour);
		time.setMinute(0);
		// Lets the pickers' listeners run so the caller sees the updated error text and Save
		// state.
		StandInApp.idle();
	}

	/**
	 * Depth-first search that returns the view itself when it is a CalendarView and null when none
	 * is found; the loop's instanceof test ends at leaf views before any cast.
	 */
	private static CalendarView calendar(View view) {
		if (view instanceof CalendarView)
			return (CalendarView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CalendarView found = calendar(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}
}
