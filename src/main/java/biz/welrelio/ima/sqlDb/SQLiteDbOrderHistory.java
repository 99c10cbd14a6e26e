/*
 * Stores past orders as JSON in SQLite, one row per order, tagged with the selected ioms id and
 * name from ClientFacade and with the brand. open must run before the other calls. getData returns
 * up to five of the newest order strings for the current ioms, and getHistory parses them with
 * Gson and flattens their sub-orders into one array. The helper creates the table on first use and
 * drops and recreates it on a version change, which loses the saved history.
 */
package biz.welrelio.ima.sqlDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import biz.welrelio.ima.objects.communicationClasses.NewOrderRequest;
import biz.welrelio.ima.objects.modelClasses.SubOrders;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;

import java.util.ArrayList;

public class SQLiteDbOrderHistory{

    public static final String KEY_ROWID = "_id";
    public static final String KEY_IOMS = "iomsID";
    public static final String KEY_IOMS_NAME = "iomsName";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_ORDER = "order_json";
    public static final String KEY_ORDERID = "orderID";
    public static final String KEY_DATE = "dateOfOrder";
    /**
     * Read once when the class loads, so every row written by this class carries that brand.
     */
    private static final String CURRENT_BRAND = MasterMenu.brand;

    private static final String DATABASE_NAME = "Order_Database";
    private static final String DATABASE_TABLE = "Order_table4";          // Table Name
    private static final int DATABASE_VERSION = 5;    // Database Version
    private DbHelper databaseHelper;    // Database Open/Upgrade Helper
    private SQLiteDatabase orderHistoryDb;  // Database Object
    private final Context ourContext;

    public SQLiteDbOrderHistory(Context c){
        ourContext = c;
    }

    //---opens the database---
    public SQLiteDbOrderHistory open() {
        databaseHelper = new DbHelper(ourContext);
        orderHistoryDb = databaseHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close(){
        // Calling close before open only logs an error and does not throw.
        if(databaseHelper != null)
            databaseHelper.close();
        else
            Log.e("DbOrderHistory::close()", "database helper is null");
    }

    //---insert an order into the database---
    public void createEntry(int orderID, String json, String date) {
        ContentValues cv = new ContentValues();

        // Both ioms columns are NOT NULL, so a null selected id or name makes the insert fail.
        // Android's insert then returns -1 without throwing.
        cv.put(KEY_IOMS, ClientFacade.getState().getSelectedIomsId());
        cv.put(KEY_IOMS_NAME, ClientFacade.getState().getSelectedIomsName());
        cv.put(KEY_ORDERID, orderID);
        cv.put(KEY_ORDER, json);
        cv.put(KEY_DATE, date);
        cv.put(KEY_BRAND, CURRENT_BRAND);

        orderHistoryDb.insert(DATABASE_TABLE, null, cv);
    }

    public ArrayList<String> getData() {
        String[] columns = new String[] { KEY_ROWID, KEY_IOMS, KEY_IOMS_NAME, KEY_ORDERID, KEY_ORDER, KEY_DATE, KEY_BRAND};  

        // Only rows for the selected ioms are returned, with no brand filter and no ORDER BY. The
        // loop starts five rows from the end, so it keeps the newest five order JSON strings in
        // cursor order.
        Cursor c = orderHistoryDb.query(DATABASE_TABLE, columns, KEY_IOMS+"=?", new String[] { ClientFacade.getState().getSelectedIomsId()}, null, null, null); 
        ArrayList<String> result = new ArrayList<String>();
        int iOrder = c.getColumnIndex(KEY_ORDER);

        // With 8 rows it starts at position 3 and reads positions 3 to 7, and with 3 rows it
        // starts at 0. With no rows, moveToPosition(0) leaves the cursor after the last row, so
        // nothing is added.
        for (c.moveToPosition(Math.max(c.getCount() - 5, 0)); !c.isAfterLast(); c.moveToNext()){
            result.add(c.getString(iOrder));
        }
        c.close();

        return result;
    }

    //---deletes a particular order---
    public void deleteEntry(String orderString) {
        try {
            // Removes every row whose JSON matches exactly, so identical orders go together. A
            // failure is printed, not rethrown.
            orderHistoryDb.delete(DATABASE_TABLE, KEY_ORDER+"=?", new String[] { orderString });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---deletes a particular order---
    public void deleteEntry(long rowId) {
        orderHistoryDb.delete(DATABASE_TABLE, KEY_ROWID+"="+rowId, null);
    }

    public SubOrders[] getHistory(ArrayList<String> rawPastOrder) {
        int historysize = rawPastOrder.size();
        ArrayList<SubOrders> subOrders = new ArrayList<SubOrders>();
        NewOrderRequest pastOrder;
        for(int i = 0; i < historysize; i++){
            // A malformed string throws out of the whole call. An empty string makes Gson return
            // null, which fails on the null check of subOrders.
            pastOrder = MasterMenu.gson.fromJson(rawPastOrder.get(i), NewOrderRequest.class);
            if(pastOrder.subOrders != null) {
                int subsize = pastOrder.subOrders.length;
                for(int j=0; j<subsize; j++){
                    subOrders.add(pastOrder.subOrders[j]);
                }
            }
        }
        // Sub-orders keep the order of the input list, and within each past order their array
        // order. Orders without subOrders add nothing.
        return subOrders.toArray(new SubOrders[subOrders.size()]);
    }

    public void clearOrderHistory() {
        orderHistoryDb.delete(DATABASE_TABLE,null, null);
    }

    private static class DbHelper extends SQLiteOpenHelper
    {        

        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder statement = new StringBuilder();
            statement.append("CREATE TABLE IF NOT EXISTS ");
            statement.append(DATABASE_TABLE);
            statement.append(" (");
            statement.append(KEY_ROWID);
            statement.append(" INTEGER PRIMARY KEY, ");
            statement.append(KEY_IOMS);
            // SQLite does not enforce the 255 length of VARCHAR, so longer ids and names are
            // stored in full.
            statement.append(" VARCHAR(255) NOT NULL,");
            statement.append(KEY_IOMS_NAME);
            statement.append(" VARCHAR(255) NOT NULL,");
            statement.append(KEY_ORDERID);
            statement.append(" INTEGER NOT NULL,");
            statement.append(KEY_ORDER);
            statement.append(" TEXT NOT NULL, ");
            statement.append(KEY_DATE);
            statement.append(" TEXT NOT NULL, ");
            statement.append(KEY_BRAND);
            statement.append(" TEXT NOT NULL)");
            db.execSQL(statement.toString());
        }                

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops every saved order rather than carrying the rows over.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);   // drop table statement  
            onCreate(db);                   // Create a new table
        }
    }
}
