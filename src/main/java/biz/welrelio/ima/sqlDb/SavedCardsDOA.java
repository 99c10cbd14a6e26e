/*
 * Stores saved cards of both gateways in one local SQLite table and reads them back as
 * SavedPaymentModel maps. open must come before insertPaymentInfo or getAllMySavedCards, since
 * both use the database open creates, and close ends the session. Reading picks which columns to
 * map by the requested type: token and card id for Mercury, or the profile ids, card id and
 * description otherwise.
 */
package biz.welrelio.ima.sqlDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import biz.welrelio.ima.service.payment.PaymentTypesEnum;
import biz.welrelio.ima.service.payment.SavedPaymentModel;

import java.util.LinkedHashMap;

/**
 * Cards saved on this device: Mercury tokens and Authorize.net profile ids.
 */
public class SavedCardsDOA {

    public static final String KEY_ROWID = "_id";
    /**
     * Holds PaymentTypesEnum.name(), the text getAllMySavedCards filters on.
     */
    public static final String KEY_TYPE = "paymentType";
    public static final String KEY_PROFILE_ID = "authProfileId";
    public static final String KEY_PAYMENT_PROFILE_ID = "authPaymentProfileId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CARD_ID = "cardId";
    public static final String KEY_DEFAULT = "isDefault";
    public static final String KEY_DESCRIPTION = "description";
    /**
     * The Authorize.net login a card was saved under; reads can be limited to one login.
     */
    public static final String KEY_AUTH_LOGIN = "authLogin";

    private static final String DATABASE_NAME = "SavedCards_Database";
    private static final String DATABASE_TABLE = "SavedCards_table";
    private static final int DATABASE_VERSION = 1;
    private DbHelper databaseHelper;
    private SQLiteDatabase savedCardsDb;
    private final Context ourContext;

    public SavedCardsDOA(Context c){
        ourContext = c;
    }

    public SavedCardsDOA open() {
        databaseHelper = new DbHelper(ourContext);
        savedCardsDb = databaseHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        if(databaseHelper != null)
            databaseHelper.close();
        else
            Log.e("SavedCardsDOA::close()", "database helper is null");
    }

    /**
     * Every call adds a new row; columns that do not apply to the card's type can be passed as
     * null.
     */
    public void insertPaymentInfo(PaymentTypesEnum type, String authProfileId, String authPaymentProfileId, String token,
                                  String cardId, int isDefault, String description, String authLogin) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_TYPE, type.name());
        cv.put(KEY_PROFILE_ID, authProfileId);
        cv.put(KEY_PAYMENT_PROFILE_ID, authPaymentProfileId);
        cv.put(KEY_TOKEN, token);
        cv.put(KEY_CARD_ID, cardId);
        cv.put(KEY_DEFAULT, isDefault);
        cv.put(KEY_DESCRIPTION, description);
        cv.put(KEY_AUTH_LOGIN, authLogin);
        savedCardsDb.insert(DATABASE_TABLE, null, cv);
    }

    /**
     * The cards of one type in the order they were saved, keyed by row id. A null authLogin
     * returns the cards of every login.
     */
    public LinkedHashMap<String, SavedPaymentModel> getAllMySavedCards(String authLogin, PaymentTypesEnum type) {
        // Rows come back in _id order. With a login given, rows whose authLogin column is NULL
        // never match the "=?" filter, so they are only returned when authLogin is null.
        Cursor c = authLogin == null
                ? savedCardsDb.query(DATABASE_TABLE, null, KEY_TYPE + "=?", new String[] { type.name() }, null, null, KEY_ROWID)
                : savedCardsDb.query(DATABASE_TABLE, null, KEY_TYPE + "=? AND " + KEY_AUTH_LOGIN + "=?", new String[] { type.name(), authLogin }, null, null, KEY_ROWID);
        LinkedHashMap<String, SavedPaymentModel> cards = new LinkedHashMap<String, SavedPaymentModel>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
            SavedPaymentModel card = new SavedPaymentModel();
            // Only MERCURY maps the token columns; AUTHORIZE takes the other branch and gets the
            // four auth_ keys that SavedPaymentModel documents.
            if (type == PaymentTypesEnum.MERCURY) {
                card.data.put("Mercury_Token", c.getString(c.getColumnIndex(KEY_TOKEN)));
                card.data.put("Mercury_card_id", c.getString(c.getColumnIndex(KEY_CARD_ID)));
            } else {
                card.data.put("auth_profile_id", c.getString(c.getColumnIndex(KEY_PROFILE_ID)));
                card.data.put("auth_profile_payment_id", c.getString(c.getColumnIndex(KEY_PAYMENT_PROFILE_ID)));
                card.data.put("auth_card_id", c.getString(c.getColumnIndex(KEY_CARD_ID)));
                card.data.put("auth_description", c.getString(c.getColumnIndex(KEY_DESCRIPTION)));
            }
            // Keys are row ids as text, such as "3", and the LinkedHashMap keeps the ascending _id
            // order of the query.
            cards.put(c.getString(c.getColumnIndex(KEY_ROWID)), card);
        }
        // The cursor is closed here, so the caller gets only the map.
        c.close();
        return cards;
    }

    private static class DbHelper extends SQLiteOpenHelper
    {
        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY, "
                    + KEY_TYPE + " TEXT NOT NULL, " + KEY_PROFILE_ID + " TEXT, " + KEY_PAYMENT_PROFILE_ID + " TEXT, "
                    + KEY_TOKEN + " TEXT, " + KEY_CARD_ID + " TEXT, " + KEY_DEFAULT + " INTEGER, "
                    + KEY_DESCRIPTION + " TEXT, " + KEY_AUTH_LOGIN + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards every saved card and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }
}
