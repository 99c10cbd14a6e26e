package biz.welrelio.ima.activities.modifyItem;

import biz.welrelio.ima.activities.confirmOrder.ModifyItemMode;
import biz.welrelio.ima.service.menu.OrderSummaryItem;

/**
 * Result of the item editor: Add/Save hands back the edited copy, Cancel may return a message to show.
 */
public interface EditItemInterface {

	void dialogSaveBtnPressed(int quantity, double totalFromModifyItemActivity, OrderSummaryItem item);

	String dialogCancelBtnPressed();

	ModifyItemMode getMode();
}
