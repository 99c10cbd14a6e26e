/*
 * Keeps a small SQLite table of branding entries keyed by checksum. A nested helper creates the
 * table on first open and drops and recreates it when the version changes. open must be called
 * before any insert, query or delete, because they use the database that open obtains. Each
 * createEntry then trims the table so that only the five newest rows in cursor order are kept.
 */
package biz.welrelio.ima.sqlDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class SQLiteDbDynamicBranding {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_CHECKSUM = "_key_id";

	private static final String DATABASE_NAME = "Dynamic_Database";
	private static final String DATABASE_TABLE = "Dynamic_table";          // Table Name
	private static final int DATABASE_VERSION = 1;    // Database Version  

	private DbHelper databaseHelper;    // Database Open/Upgrade Helper
	private SQLiteDatabase dynamicBrandingDb;  // Database Object
	private final Context ourContext;

	public SQLiteDbDynamicBranding(Context c){
		ourContext = c;
	}

	public SQLiteDbDynamicBranding open() {
		databaseHelper = new DbHelper(ourContext);
		dynamicBrandingDb = databaseHelper.getWritableDatabase();
		return this;           
	}

	public void close(){
		databaseHelper.close();
	}

	public void createEntry(Bitmap image, String checkSum) {
		ContentValues cv = new ContentValues();

		cv.put(KEY_CHECKSUM, checkSum);

		dynamicBrandingDb.insert(DATABASE_TABLE, null, cv);
		// Rows past the newest five are removed by checksum, so deleting one removes every row
		// that shares that checksum.
		ArrayList<String> checksumsToDelete = cleanDataBase();
		for(String checksumToDelete: checksumsToDelete){
			deleteEntry(checksumToDelete);
		}
	}

	public Bitmap getData(String checksum) {
		return null;
	}

	/* Collects the checksums of all but the five newest entries */
	public ArrayList<String> cleanDataBase(){

		String[] columns = new String[] { KEY_ROWID, KEY_IMAGE, KEY_CHECKSUM}; 

		Cursor c = dynamicBrandingDb.query(DATABASE_TABLE, columns, null, null, null, null, null, null); 
		ArrayList<String> checksumsToDelete = new ArrayList<String>();	
		
		int checksumColumn = c.getColumnIndex(KEY_CHECKSUM);
		try{
    		int counter = 0;
    		// Walks back from the last row and collects rows from the sixth-from-last onward: with
    		// eight rows, the three earliest are returned. On an empty cursor isBeforeFirst is
    		// already true, so nothing is collected. An exception ends the scan and returns what
    		// was gathered so far.
    		c.moveToLast();
    		while(!c.isBeforeFirst()){
    			counter++;
    			if(counter > 5){
		            String checksum = c.getString(checksumColumn);
		            checksumsToDelete.add(checksum);
    			}
           		c.moveToPrevious();      
    		}
    	} catch(Exception e){}
		c.close();
		return checksumsToDelete;
	}

	public void deleteEntry(String checksum) {

		try{
			dynamicBrandingDb.delete(DATABASE_TABLE, KEY_CHECKSUM+"=?", new String[] { checksum });
		} catch(Exception e){

		}
	}

	public void deleteEntry(long rowId) {
		dynamicBrandingDb.delete(DATABASE_TABLE, KEY_ROWID+"="+rowId, null);
	}

	public void clearDynamicBranding() {
		dynamicBrandingDb.delete(DATABASE_TABLE,null, null);
	}
	
	private static class DbHelper extends SQLiteOpenHelper
	{        

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The checksum is NOT NULL, so inserting a null checksum fails. Android's insert
			// returns -1 in that case instead of throwing.
			String statement = "CREATE TABLE IF NOT EXISTS "+ DATABASE_TABLE+" (" +
					KEY_ROWID+" INTEGER PRIMARY KEY, " +
					KEY_IMAGE + " BLOB, " +
					KEY_CHECKSUM + " TEXT NOT NULL"+
					")";
			db.execSQL(statement);
		}                

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version bump throws away all stored entries instead of migrating them.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);   // drop table statement  
			onCreate(db);                   // Create a new table
		}
	}
}
