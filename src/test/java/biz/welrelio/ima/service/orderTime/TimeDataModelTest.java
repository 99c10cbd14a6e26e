/*
 * Builds a menu whose hours name only the weekdays two and three days from today, loads it into
 * one shared TimeDataModel, and checks which date and time picks the model accepts and what it
 * says about each rejected one. Each check loads hours, then sets the date, then the time. The
 * anonymous view keeps only the last red message in shown: showRedMessage sets it and
 * hideRedMessage clears it to null.
 */
package biz.welrelio.ima.service.orderTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.service.menu.MasterMenu;

/** The order-time window: passed, too many days ahead, within or outside a day's hours (incl. past midnight), soonest, no hours. */
@RunWith(RobolectricTestRunner.class)
public class TimeDataModelTest {

	private final TimeDataModel model = new TimeDataModel();
	private String shown;
	private final DateTimePicker_Service.DateTimePicker_Interface view = new DateTimePicker_Service.DateTimePicker_Interface() {
		public void hideDateTimeView(Boolean later) {
		}

		public void updateTimePicker(Integer hour, Integer min) {
		}

		public void showRedMessage(String message) {
			shown = message;
		}

		public void showGreenMessage(String message) {
		}

		public void hideRedMessage() {
			shown = null;
		}

		public void updateDatePicker(Integer year, Integer month, Integer day) {
		}

		public void setPickupTimeDate(String date) {
		}
	};

	@Test
	public void timesInsideAndOutsideTheWindow() {
		MasterMenu.name = "Grill";
		// Day 2 is open 10:00 AM to 02:00 PM, and day 3 from 06:00 PM to 02:00 AM, which runs past
		// midnight into day 4; 7 caps how many days ahead a pick may be. Days 0, 2, 3 and 4 fall
		// on different weekdays, so today has no hours.
		load(weekday(2) + ": 10:00 AM - 02:00 PM, " + weekday(3) + ": 06:00 PM - 02:00 AM", "7");
		// With no hours for today, the model reports the closed message and shows ASAP.
		model.setToMinLeadTime(0, view);
		assertEquals("Grill is closed now. Please choose a later time.", shown);
		assertEquals("ASAP", model.getDisplayTime());

		assertValid(2, 10, 0);
		assertValid(2, 13, 59);
		assertClosed(2, 9, 59);
		// 13:59 is accepted and 14:00 is not, so the closing minute is outside the hours; the same
		// holds for 02:00 on day 4.
		assertClosed(2, 14, 0);
		// 01:30 on day 4 falls in day 3's overnight window.
		assertValid(4, 1, 30);
		assertClosed(4, 2, 0);
		assertClosed(5, 12, 0);
		at(-1, 12, 0);
		assertEquals("This time has passed. Please choose a later time.", message());
		// Day 8 is on the same weekday as day 1, which has no hours, yet the too-far message wins
		// over the closed one.
		at(8, 12, 0);
		assertEquals("Orders can be placed at most 7 days ahead.", message());

		// The soonest pick is day 2 at its 10:00 AM opening, shown as the time followed by the day
		// in US English EEE MM/dd form.
		model.setSoonestTime(0, view);
		assertEquals(null, shown);
		assertEquals("10:00 AM " + new SimpleDateFormat("EEE MM/dd", Locale.US).format(day(2).getTime()), model.getDisplayTime());

		// With 24-hour opening and a maximum that is not a number, a pick 30 days ahead is
		// accepted, and the soonest time is now, shown as ASAP.
		load("Open 24 hours", "not a number");
		at(30, 3, 0);
		assertTrue(model.isValidTimeSelected());
		model.setSoonestTime(0, view);
		assertEquals("ASAP", model.getDisplayTime());
	}

	private void load(String hours, String maxDays) {
		GetMenuResponse menu = new GetMenuResponse();
		menu.operatingHours = hours;
		menu.maximumOrderTime = maxDays;
		model.loadData(menu);
	}

	private void at(int daysAhead, int hour, int minute) {
		Calendar day = day(daysAhead);
		model.setDate(day.get(Calendar.YEAR), day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), 0);
		model.setTime(hour, minute, 0);
	}

	private String message() {
		assertFalse(model.isValidTimeSelected());
		return model.getMessage();
	}

	private void assertValid(int daysAhead, int hour, int minute) {
		at(daysAhead, hour, minute);
		assertTrue(daysAhead + " days ahead at " + hour + ":" + minute, model.isValidTimeSelected());
	}

	private void assertClosed(int daysAhead, int hour, int minute) {
		at(daysAhead, hour, minute);
		assertEquals(daysAhead + " days ahead at " + hour + ":" + minute, "Grill is closed at this time. Please choose a time within its hours.", message());
	}

	/**
	 * Keeps the current time of day and moves only the date; adding to DAY_OF_YEAR rolls over
	 * month and year ends, and -1 gives yesterday.
	 */
	private static Calendar day(int daysAhead) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, daysAhead);
		return day;
	}

	/**
	 * Uses US English day names so the hours text does not depend on the default locale.
	 */
	private static String weekday(int daysAhead) {
		return new SimpleDateFormat("EEEE", Locale.US).format(day(daysAhead).getTime());
	}
}
