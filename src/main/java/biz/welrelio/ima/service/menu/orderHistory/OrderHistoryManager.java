/*
 * Loads past orders stored as JSON in the local SQLite history, turns each into a text block for
 * display, and deletes single entries or the whole history. All state is static and shared across
 * instances: parsed reviews, display strings, raw JSON rows in database order, and the database
 * helper. preparePastOrders must run first, because the remove and reset methods use the helper
 * and the JSON list that it assigns.
 */
package biz.welrelio.ima.service.menu.orderHistory;

import android.content.Context;
import android.util.Log;

import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.objects.communicationClasses.OrderReview;
import biz.welrelio.ima.objects.communicationClasses.ReviewOrderedItems;
import biz.welrelio.ima.objects.communicationClasses.ReviewSubOrder;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.sqlDb.SQLiteDbOrderHistory;

import java.util.ArrayList;
import java.util.Collections;

public class OrderHistoryManager {

    /**
     * Static, so every instance sees the same lists; each load clears and refills both.
     */
    public static ArrayList<OrderReview> orderHistoryList = new ArrayList<OrderReview>();
    public static ArrayList<String> uiRepresentation = new ArrayList<String>();
    private static ArrayList<String> jsonHistory;
    private static SQLiteDbOrderHistory historyDb;


    /**
     * Returns without touching any state when the menu response is null. Otherwise it rebuilds
     * both lists, and the finally block closes the database even if JSON parsing throws.
     */
    public void preparePastOrders(Context context, GetMenuResponse menuObject_fromIoms)
            throws BadInputException {

        if (menuObject_fromIoms == null) {
            return;
        } else {
            orderHistoryList.clear();
            uiRepresentation.clear();
            historyDb = new SQLiteDbOrderHistory(context);
            try {
                historyDb.open();
                jsonHistory = historyDb.getData();
                for (String json : jsonHistory) {
                    OrderReview review = MasterMenu.gson.fromJson(json, OrderReview.class);
                    orderHistoryList.add(review);
                }
                //list the stored orders in reverse order
                Collections.reverse(orderHistoryList);
                prepareUIContent();
                Log.d("OrderHistory", "Past orders loaded");
            } finally {
                historyDb.close();
            }
        }
    }

    /**
     * Each block is a header "#id date", then one line per ordered item across all sub-orders,
     * then the total, for example "#12 …\nBurger\tItemPrice: 8.5\nTotal:8.5". With no orders it
     * adds a single placeholder line instead.
     */
    private void prepareUIContent() {
        if(orderHistoryList.size() > 0) {
            for (OrderReview orderReview : orderHistoryList) {
                StringBuilder builder = new StringBuilder();
                builder.append("#" + orderReview.getOrderId() + " " + orderReview.getOrderDate() + "\n");
                for (ReviewSubOrder subOrder : orderReview.getSubOrders()) {
                    for (ReviewOrderedItems orderedItems : subOrder.getOrderedItems()) {
                        builder.append(orderedItems.getItemName() + "\t" + "ItemPrice: " + orderedItems.getAttributedPrice() + "\n");
                    }
                }
                builder.append("Total:" + orderReview.getOrderTotalAmount());
                uiRepresentation.add(builder.toString());
            }
        }
        else{
            uiRepresentation.add("You don't have any past Orders");
        }
    }

    /**
     * Clears only the database; the static lists keep their entries, and any exception is
     * swallowed.
     */
    public void resetOrderHistory() {
        try {
            historyDb.open();
            historyDb.clearOrderHistory();
        } catch (Exception e) {

        } finally {
            if (historyDb != null) {
                historyDb.close();
            }

        }
    }

    //the position passed in is the index of the entry in the stored lists
    public void removeFromOrderHistory(int position) {
        // With 5 stored orders, position 0 is the first displayed entry and removes jsonHistory
        // index 4, the last row in database order.
        try {
            historyDb.open();
            // jsonHistory is in DB order, the reverse of the MainActivity list. An out-of-range
            // index is swallowed by the catch and nothing is removed.
            String orderToRemove = jsonHistory.remove(jsonHistory.size() - 1 - position);
            MainActivity.getOrderHistoryList().remove(position);
            // The database entry is found by its full JSON text.
            historyDb.deleteEntry(orderToRemove);
        } catch (Exception e) {

        } finally {
            if (historyDb != null) {
                historyDb.close();
            }

        }
    }


}
