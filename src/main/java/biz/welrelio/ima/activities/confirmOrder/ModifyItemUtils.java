package biz.welrelio.ima.activities.confirmOrder;

import android.app.Activity;
import android.content.Intent;

import biz.welrelio.ima.activities.modifyItem.EditItemInterface;
import biz.welrelio.ima.activities.modifyItem.ModifyItem;
import biz.welrelio.ima.activities.modifyItem.ModifyItemFromMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;

/**
 * Opens the item editor on a line of the order; saving puts the edited line in its place.
 */
public class ModifyItemUtils {

    /**
     * An index outside the order (e.g. -1 for an empty order) or an editor already open does
     * nothing.
     */
    public static void modifyItemAt(final int index, final Activity activity, final ModifyItemMode mode) {
        if (index < 0 || index >= OrderService.getOrderedItems().getOrderedItemsList().size() || ModifyItem.isShowing()) {
            return;
        }
        final OrderSummaryItem original = OrderService.getOrderedItems().getOrderedItemsList().get(index);
        ModifyItemFromMenu.updateitemBeingEdited(original);
        ModifyItemFromMenu.postrun = new EditItemInterface() {

            @Override
            public void dialogSaveBtnPressed(int quantity, double totalFromModifyItemActivity, OrderSummaryItem item) {
                item.quantity = quantity;
                if (index < OrderService.getOrderedItems().getOrderedItemsList().size()
                        && OrderService.getOrderedItems().getOrderedItemsList().get(index) == original) {
                    OrderService.changeOrderAt(index, item);
                }
                OrderService.notifyDataSetChanged();
                // A voice order opens the editor from the menu screens after starting the confirm
                // order screen, so both are refreshed.
                if (activity instanceof HostActivity) {
                    ((HostActivity) activity).updateActivityUi();
                }
                if (OrderService.getConfirmOrderInterface() instanceof HostActivity && OrderService.getConfirmOrderInterface() != activity) {
                    ((HostActivity) OrderService.getConfirmOrderInterface()).updateActivityUi();
                }
            }

            @Override
            public String dialogCancelBtnPressed() {
                return null;
            }

            @Override
            public ModifyItemMode getMode() {
                return mode;
            }
        };
        activity.startActivity(new Intent(activity, ModifyItemFromMenu.class));
    }
}
