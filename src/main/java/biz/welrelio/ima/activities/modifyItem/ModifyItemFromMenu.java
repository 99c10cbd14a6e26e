package biz.welrelio.ima.activities.modifyItem;

import biz.welrelio.ima.service.menu.OrderSummaryItem;

/**
 * The editor as its callers open it: they set the item and the result listener, then start this
 * screen with no extras.
 */
public class ModifyItemFromMenu extends ModifyItem {

	public static EditItemInterface postrun;
	private static OrderSummaryItem itemBeingEdited;

	public static void updateitemBeingEdited(OrderSummaryItem item) {
		itemBeingEdited = item;
	}

	@Override
	protected OrderSummaryItem getItemToEdit() {
		return itemBeingEdited;
	}

	@Override
	protected EditItemInterface getResultListener() {
		return postrun;
	}
}
