package biz.welrelio.ima.activities.modifyItem;

import java.util.HashSet;

/**
 * Items whose one-time notice has been shown in the editor since the last menu load or order.
 */
public class ModifyItemVailMessage {

	private static HashSet<Integer> shownForItems = new HashSet<Integer>();

	public static void clearSet() {
		shownForItems.clear();
	}
}
