// Opening hours in the ordering server's text form, "Monday: 08:00 AM - 09:00 PM, Tuesday: ...", as the
// app reads them: a day not listed is closed, a closing at or before the opening runs into the next day,
// and a text with no day at all means always open.
package stubs.servers;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Hours {
	private static final List<String> DAYS = Arrays.asList("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday");
	private static final Pattern DAY_HOURS = Pattern.compile("(sunday|monday|tuesday|wednesday|thursday|friday|saturday)\\s*:?\\s*(\\d{1,2}:\\d{2}\\s*[ap]m)\\s*-\\s*(\\d{1,2}:\\d{2}\\s*[ap]m)");

	/** By day (Sunday 0): {opening, closing} minute of the day. */
	private final int[][] week = new int[7][];
	private boolean any;

	Hours(String text) {
		Matcher m = DAY_HOURS.matcher(text == null ? "" : text.toLowerCase(Locale.US));
		while (m.find()) {
			int open = minute(m.group(2)), close = minute(m.group(3));
			week[DAYS.indexOf(m.group(1))] = new int[] { open, close <= open ? close + 1440 : close };
			any = true;
		}
	}

	private static int minute(String time) {
		String t = time.replace(" ", "");
		int colon = t.indexOf(':');
		return (Integer.parseInt(t.substring(0, colon)) % 12 + (t.endsWith("pm") ? 12 : 0)) * 60 + Integer.parseInt(t.substring(colon + 1, colon + 3));
	}

	boolean openAt(LocalDateTime time) {
		if (!any)
			return true;
		int day = time.getDayOfWeek().getValue() % 7, minute = time.getHour() * 60 + time.getMinute();
		int[] today = week[day], dayBefore = week[(day + 6) % 7];
		return (today != null && minute >= today[0] && minute < today[1]) || (dayBefore != null && minute + 1440 < dayBefore[1]);
	}
}
