/*
 * Mode the item editor opens in, handed back through EditItemInterface.getMode.
 */
package biz.welrelio.ima.activities.confirmOrder;

public enum ModifyItemMode {
    LIVE,
    ENTER_AND_EXIT
}
