package biz.welrelio.ima.utils;

import java.util.Locale;

/**
 * Money as text: two decimals, a "." separator and no grouping, so Double.parseDouble reads it
 * back (1234.5 gives "1234.50").
 */
public class DecimalFormatter {

	public static String format(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
