package biz.welrelio.ima.activities.shared;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import biz.welrelio.ima.activities.confirmOrder.ModifyItemMode;
import biz.welrelio.ima.activities.modifyItem.EditItemInterface;
import biz.welrelio.ima.activities.modifyItem.ModifyItem;
import biz.welrelio.ima.activities.modifyItem.ModifyItemFromMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;

/**
 * Opens the item editor on a menu item; saving it adds the item to the order. The screen that
 * opened the editor refreshes its cart when it resumes.
 */
public class ExpListOrderManager {

	public void openEditItemDialog(Context context, OrderSummaryItem newItem, View addButton) {
		if (ModifyItem.isShowing()) {
			return;
		}
		ModifyItemFromMenu.updateitemBeingEdited(newItem);
		ModifyItemFromMenu.postrun = new EditItemInterface() {

			@Override
			public void dialogSaveBtnPressed(int quantity, double totalFromModifyItemActivity, OrderSummaryItem item) {
				item.quantity = quantity;
				OrderService.addToOrder(item);
			}

			@Override
			public String dialogCancelBtnPressed() {
				return null;
			}

			@Override
			public ModifyItemMode getMode() {
				return ModifyItemMode.LIVE;
			}
		};
		context.startActivity(new Intent(context, ModifyItemFromMenu.class));
	}
}
