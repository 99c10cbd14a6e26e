/*
 * Keeps customer profile ids with their merchant ids in a local SQLite table. open must be called
 * before insertPaymentInfo, which writes through the database open creates, and close releases the
 * helper afterwards.
 */
package biz.welrelio.ima.sqlDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Links each Authorize.net customer profile made on this device to the merchant it was made for.
 */
public class AuthProfileIdDOA {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_PROFILE_ID = "customerProfileId";
    public static final String KEY_MERCHANT_ID = "merchantId";

    private static final String DATABASE_NAME = "AuthProfile_Database";
    private static final String DATABASE_TABLE = "AuthProfile_table";
    /**
     * Version passed to SQLiteOpenHelper; a higher value on an existing database triggers
     * onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private DbHelper databaseHelper;
    private SQLiteDatabase profileDb;
    private final Context ourContext;

    public AuthProfileIdDOA(Context c){
        ourContext = c;
    }

    public AuthProfileIdDOA open() {
        databaseHelper = new DbHelper(ourContext);
        profileDb = databaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * Calling close without open only logs an error instead of throwing.
     */
    public void close(){
        if(databaseHelper != null)
            databaseHelper.close();
        else
            Log.e("AuthProfileIdDOA::close()", "database helper is null");
    }

    /**
     * Each call adds a new row, since only _id is unique. A null customerProfileId breaks the NOT
     * NULL rule, and SQLiteDatabase.insert then returns -1 without adding it.
     */
    public void insertPaymentInfo(String customerProfileId, String merchantId) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_PROFILE_ID, customerProfileId);
        cv.put(KEY_MERCHANT_ID, merchantId);
        profileDb.insert(DATABASE_TABLE, null, cv);
    }

    private static class DbHelper extends SQLiteOpenHelper
    {
        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY, "
                    + KEY_PROFILE_ID + " TEXT NOT NULL, " + KEY_MERCHANT_ID + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades keep no data: the table is rebuilt empty by onCreate.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }
}
