package biz.welrelio.ima.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** Money text is read back with Double.parseDouble, so it keeps two decimals, a "." and no grouping in any locale. */
public class DecimalFormatterTest {

	@Test
	public void moneyHasTwoDecimalsAPointAndNoGroupingInAnyLocale() {
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			assertEquals("0.15", DecimalFormatter.format(0.15));
			assertEquals("1234.50", DecimalFormatter.format(1234.5));
			assertEquals("-3.00", DecimalFormatter.format(Double.valueOf(-2.999)));
			assertEquals(1234.5, Double.parseDouble(DecimalFormatter.format(1234.5)), 0);
		} finally {
			Locale.setDefault(before);
		}
	}
}
