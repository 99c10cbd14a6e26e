package biz.welrelio.ima.utils;

import android.graphics.Color;

public class DynamicBrandingUtils {

	/**
	 * True when the branding colour can be applied, i.e. Color.parseColor accepts it ("" it does not).
	 */
	public static boolean perfectColor(String color) {
		if (color == null)
			return false;
		try {
			Color.parseColor(color);
			return true;
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			return false;
		}
	}
}
