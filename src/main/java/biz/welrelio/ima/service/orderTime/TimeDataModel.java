package biz.welrelio.ima.service.orderTime;

import biz.welrelio.ima.activities.confirmOrder.DeliveryTimeOptionEnum;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.service.menu.MasterMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The order time: now (ASAP) or a chosen later time. A time is valid when it has not passed, lies
 * within the location's operating hours ("Monday: 08:00 AM - 09:00 PM, ...", a day not listed is
 * closed, no day listed means no limit) and at most maximumOrderTime days ahead (a whole number).
 */
public class TimeDataModel {
	/** Local time as the ordering server reads and writes it, e.g. "06:30 PM 05/03/2024". */
	private static final String BACK_END_DATE = "hh:mm a MM/dd/yyyy";
	private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	private static final Pattern DAY_HOURS = Pattern.compile("(Sunday|Monday|Tuesday|Wednesday|Thursday|Friday|Saturday)\\s*:?\\s*(\\d{1,2}:\\d{2}\\s*[AaPp][Mm])\\s*-\\s*(\\d{1,2}:\\d{2}\\s*[AaPp][Mm])");

	/** Per Calendar.DAY_OF_WEEK - 1: {opening, closing} minute of the day; a closing past 1440 runs into the next day. */
	private int[][] hours;
	private Integer maxDaysAhead;
	private boolean now = true;
	private Calendar selected = Calendar.getInstance();
	private String message;
	/** Set while the pickers are moved from here, so their change listeners do not count as a choice. */
	private boolean updatingPickers;

	public synchronized void loadData(GetMenuResponse menu) {
		hours = parseHours(menu.operatingHours);
		try {
			maxDaysAhead = Integer.valueOf(menu.maximumOrderTime.trim());
		} catch (Exception e) {
			maxDaysAhead = null;
		}
	}

	private static int[][] parseHours(String operatingHours) {
		if (operatingHours == null)
			return null;
		int[][] week = new int[7][];
		boolean found = false;
		Matcher matcher = DAY_HOURS.matcher(operatingHours);
		while (matcher.find()) {
			int open = minuteOfDay(matcher.group(2));
			int close = minuteOfDay(matcher.group(3));
			week[Arrays.asList(DAYS).indexOf(matcher.group(1))] = new int[]{open, close <= open ? close + 1440 : close};
			found = true;
		}
		return found ? week : null;
	}

	/** "08:30 PM" gives 1230. */
	private static int minuteOfDay(String time) {
		String text = time.toUpperCase(Locale.US).replace(" ", "");
		int colon = text.indexOf(':');
		int hour = Integer.parseInt(text.substring(0, colon)) % 12 + (text.endsWith("PM") ? 12 : 0);
		return hour * 60 + Integer.parseInt(text.substring(colon + 1, colon + 3));
	}

	private static Calendar currentMinute() {
		Calendar current = Calendar.getInstance();
		current.set(Calendar.SECOND, 0);
		current.set(Calendar.MILLISECOND, 0);
		return current;
	}

	private Calendar effectiveTime() {
		return now ? currentMinute() : selected;
	}

	private boolean isOpen(Calendar time) {
		if (hours == null)
			return true;
		int day = time.get(Calendar.DAY_OF_WEEK) - 1;
		int minute = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
		int[] today = hours[day];
		int[] dayBefore = hours[(day + 6) % 7];
		return (today != null && minute >= today[0] && minute < today[1]) || (dayBefore != null && minute + 1440 < dayBefore[1]);
	}

	/** Now if open, else the next opening time within the allowed days; null when there is none. */
	private Calendar soonest() {
		Calendar current = currentMinute();
		if (isOpen(current))
			return current;
		int lastDay = maxDaysAhead != null ? maxDaysAhead : 7;
		for (int d = 0; d <= lastDay; d++) {
			Calendar day = currentMinute();
			day.add(Calendar.DAY_OF_YEAR, d);
			int[] window = hours[day.get(Calendar.DAY_OF_WEEK) - 1];
			if (window != null) {
				day.set(Calendar.HOUR_OF_DAY, window[0] / 60);
				day.set(Calendar.MINUTE, window[0] % 60);
				if (day.after(current))
					return day;
			}
		}
		return null;
	}

	private void select(Calendar time, boolean asap) {
		now = asap;
		selected = time;
		DateTimePicker_Service.setmSelectedDeliveryTimeOption(asap ? DeliveryTimeOptionEnum.ASAP : DeliveryTimeOptionEnum.CHOOSE_OWN);
	}

	private void updatePickers(DateTimePicker_Service.DateTimePicker_Interface view) {
		Calendar time = effectiveTime();
		updatingPickers = true;
		try {
			view.updateTimePicker(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
			view.updateDatePicker(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		} finally {
			updatingPickers = false;
		}
	}

	private void showValidity(DateTimePicker_Service.DateTimePicker_Interface view) {
		if (isValidTimeSelected())
			view.hideRedMessage();
		else
			view.showRedMessage(message);
	}

	public synchronized boolean isValidTimeSelected() {
		Calendar time = effectiveTime();
		Calendar current = currentMinute();
		Calendar lastDay = currentMinute();
		if (maxDaysAhead != null) {
			lastDay.add(Calendar.DAY_OF_YEAR, maxDaysAhead);
			lastDay.set(Calendar.HOUR_OF_DAY, 23);
			lastDay.set(Calendar.MINUTE, 59);
		}
		String merchant = MasterMenu.name != null ? MasterMenu.name : "This location";
		if (time.before(current))
			message = "This time has passed. Please choose a later time.";
		else if (maxDaysAhead != null && time.after(lastDay))
			message = "Orders can be placed at most " + maxDaysAhead + " days ahead.";
		else if (!isOpen(time))
			message = now ? merchant + " is closed now. Please choose a later time." : merchant + " is closed at this time. Please choose a time within its hours.";
		else
			message = null;
		return message == null;
	}

	public synchronized String getMessage() {
		return message;
	}

	/** Selects the soonest time; ASAP when the location is open now. */
	public synchronized void setSoonestTime(double orderSize, DateTimePicker_Service.DateTimePicker_Interface view) {
		Calendar soonest = soonest();
		if (soonest == null) {
			message = "There is no time to order from in the coming days.";
			view.showRedMessage(message);
			return;
		}
		select(soonest, isOpen(currentMinute()));
		updatePickers(view);
		showValidity(view);
	}

	/** Order for now. */
	public synchronized void setToMinLeadTime(double orderSize, DateTimePicker_Service.DateTimePicker_Interface view) {
		select(currentMinute(), true);
		updatePickers(view);
		showValidity(view);
	}

	public synchronized void setSelectedTime(double orderSize, DateTimePicker_Service.DateTimePicker_Interface view) {
		updatePickers(view);
	}

	public synchronized void onOpenDateTimePicker(DateTimePicker_Service.DateTimePicker_Interface view) {
		updatePickers(view);
		showValidity(view);
	}

	public synchronized void setTime(int hourOfDay, int minute, double orderTotal) {
		Calendar time = (Calendar) effectiveTime().clone();
		if (updatingPickers || (time.get(Calendar.HOUR_OF_DAY) == hourOfDay && time.get(Calendar.MINUTE) == minute))
			return;
		time.set(Calendar.HOUR_OF_DAY, hourOfDay);
		time.set(Calendar.MINUTE, minute);
		select(time, false);
	}

	/** month is 0-based; a day past the month's end becomes its last day. */
	public synchronized void setDate(int year, int day, int month, double orderTotal) {
		Calendar time = (Calendar) effectiveTime().clone();
		if (updatingPickers || (time.get(Calendar.YEAR) == year && time.get(Calendar.MONTH) == month && time.get(Calendar.DAY_OF_MONTH) == day))
			return;
		time.set(year, month, 1);
		time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
		select(time, false);
	}

	/** A chosen time that is no longer valid (new hours, time passed) moves to the soonest one. */
	public synchronized void forceInRange() {
		if (!now && !isValidTimeSelected()) {
			Calendar soonest = soonest();
			if (soonest != null)
				select(soonest, isOpen(currentMinute()));
		}
	}

	public synchronized void onOrderSizeChanged(Double orderSize) {
		forceInRange();
	}

	public synchronized boolean isBefore(Calendar time) {
		return effectiveTime().before(time);
	}

	public synchronized boolean isAfter(Calendar time) {
		return effectiveTime().after(time);
	}

	/** "ASAP", or e.g. "10:30 AM Today", "10:30 AM Tomorrow", "10:30 AM Fri 05/03". */
	public synchronized String getDisplayTime() {
		if (now)
			return "ASAP";
		Calendar today = currentMinute();
		Calendar tomorrow = currentMinute();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		String day = isSameDay(selected, today) ? "Today" : isSameDay(selected, tomorrow) ? "Tomorrow"
				: new SimpleDateFormat("EEE MM/dd", Locale.US).format(selected.getTime());
		return new SimpleDateFormat("h:mm a", Locale.US).format(selected.getTime()) + " " + day;
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public synchronized String getFullBackEndDate() {
		return new SimpleDateFormat(BACK_END_DATE, Locale.US).format(effectiveTime().getTime());
	}

	/** Chooses a time the ordering server gave, such as the one it offers for a rescheduled order. */
	public synchronized void setFullBackEndDate(String backEndDate) throws ParseException {
		Calendar time = Calendar.getInstance();
		time.setTime(new SimpleDateFormat(BACK_END_DATE, Locale.US).parse(backEndDate));
		select(time, false);
	}

	/** UTC time for the future-menu request, e.g. "2024-05-03T18:30:00Z". */
	public synchronized String getFutureOrderUtcTime() {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utc.format(effectiveTime().getTime());
	}
}
