package biz.welrelio.ima.activities.confirmOrder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.utils.DecimalFormatter;

/**
 * Lets the user remove a clicked order line or clear the whole order, always through a
 * confirmation dialog. Subclasses supply the UI refresh and the result callback.
 */
public abstract class RemoveItemManager {

    /**
     * Replaced by every dialog method, so it only ever holds the builder of the most recent
     * dialog.
     */
    private AlertDialog.Builder alertDialogBuilder;
    private static final DialogInterface.OnClickListener DO_NOTHING = null;
    /**
     * Lets the user remove a clicked item from the order summary.
     * A confirmation dialog is shown before every removal.
     */


    /**
     * This will remove the item at the clicked position.
     *
     */
    public void removeItem (int itemPosition, Context context) {
        // itemPosition must be a valid index into the ordered items list.
        OrderSummaryItem currentlySelectedItem = OrderService.getOrderedItems().getOrderedItemsList().get(itemPosition);
        // A quantity above 1 gets the multiple-items dialog. A quantity of 1 or less gets the
        // single-item dialog.
        if (currentlySelectedItem.quantity > 1) {
            showRemoveMultipleItemsDialog( itemPosition, currentlySelectedItem, context );
        }
        else { //only one item was ordered
            showRemoveSingleItemDialog( itemPosition, currentlySelectedItem, context );
        }
    }

    /**
     * Used if user wants to clear entire order.
     *
     */
    public void clearOrder(final Context context) {

        alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("ClearOrder")
                .setMessage("Are you sure you would like to clear your order? ")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton("Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing does not call onItemRemovedStatus. Only the activity's order
                        // total is refreshed.
                        OrderService.clear();
                        // The cast requires context to be a ConfirmOrder. Any other Context throws
                        // ClassCastException when Clear is pressed.
                        ConfirmOrder activity = (ConfirmOrder) context;
                        activity.updateOrderTotalUI();
                    }
                })
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports a not-removed result to the subclass.
                        onItemRemovedStatus( false );
                    }
                })
                .show();

    }

    protected abstract void updateTotalUI();

    protected abstract void displayEmptyOrder();

    /**
     * Called after a remove item dialog finishes
     * with the result.
     */
    public abstract void onItemRemovedStatus(boolean isRemoved);
    /*****************************************************************************************************
     *                                        DIALOG HELPERS                                             *
     *****************************************************************************************************/

    /**
     * Only one item was ordered. Simple box that asks them if they would like
     * to remove it.
     */
    private void showRemoveSingleItemDialog (int itemToRemoveIndex, OrderSummaryItem currentlySelectedItem, Context context) {
        String itemName = currentlySelectedItem.itemName;
        String price = DecimalFormatter.format( currentlySelectedItem.itemPrice );

        alertDialogBuilder = new AlertDialog.Builder( context );
        // The "No" button closes the dialog and reports a not-removed result.
        alertDialogBuilder.setTitle( "Do you want to remove this?" ).setMessage( itemName + "\n\nThey're only $" + price + " each!" ) .setIcon( android.R.drawable.ic_dialog_alert)
                .setNegativeButton( "Yes", getClickToRemoveListener( itemToRemoveIndex ) )
                .setPositiveButton( "No",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemRemovedStatus( false );
                    }
                }).show();
    }

    /**
     * Show a dialog box for removing an order line.
     * If the item was ordered multiple times, this will be shown.
     * (Like wise if there was only 1 order, then showRemoveSingleDialog(...) should be shown.
     */
    private void showRemoveMultipleItemsDialog (int itemToRemoveIndex, OrderSummaryItem currentlySelectedItem, Context context) {
        // For quantity 3 and name "Taco" the message reads "You're about to remove 3 Tacos".
        String quantity = String.valueOf( currentlySelectedItem.quantity );
        String itemName = currentlySelectedItem.itemName;
        alertDialogBuilder = new AlertDialog.Builder( context );
        // Confirming removes the whole order line, not one unit of it.
        alertDialogBuilder.setTitle( "Mulitple Items" ).setMessage( "You're about to remove " + quantity + " " + itemName + "s" ).setIcon( android.R.drawable.ic_dialog_alert)
                .setNegativeButton( "REMOVE", getClickToRemoveListener( itemToRemoveIndex ) )
                .setPositiveButton( "Cancel",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemRemovedStatus( false );
                    }
                }).show();
    }

    /**
     * When a user confirms a remove dialog, this will handle that click.
     */
    private DialogInterface.OnClickListener getClickToRemoveListener (final int itemToRemoveIndex) {
        // The index is captured when the dialog opens and is used unchanged when the user
        // confirms.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //find the given order. and remove it.
                OrderService.getOrderedItems().remove(itemToRemoveIndex);
                // The total is refreshed after every removal, and again just before the empty
                // order is shown when the last line is gone.
                updateTotalUI();
                //if there are no more items. Display an empty order.
                if (OrderService.getOrderedItems().getOrderedItemsList().isEmpty()) {
                    updateTotalUI();
                    displayEmptyOrder();
                }
                // Reported only after the UI updates, including in the empty-order case.
                onItemRemovedStatus( true );

            }
        };
    }

}
