/*
 * Wraps one SQLite table of text templates behind the ContentProvider methods, but callers use it
 * as a plain object. The constructor opens a writable database from a shared helper. The create,
 * update, delete and reset helpers build ContentValues or a where clause and route through insert,
 * update, delete and query. Rows are picked by cursor position: a helper moves the caller's cursor
 * to that position, reads the row id from column 0 and acts on that id. Database errors are logged
 * and turned into 0 or null results.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;

public class SATextTemplateProvider extends ContentProvider {
    final private static String    TAG                    = "Text/SATextTemplateProvider";
    
    /**
     * Writable database opened once in the constructor and shared by every method; it is not
     * closed here.
     */
    private SQLiteDatabase         db;
    
    private static final String    DATABASE_TABLE         = "text_template_tx";
    
    public static final String     KEY_ID                 = "_id";
    public static final String     KEY_BODY               = "body";
    public static final String     KEY_CHECKED            = "checked";
    public static final String     KEY_TIMESTAMP          = "time";
    
    /**
     * These positions follow the column order of PROJECTION, so a cursor queried with PROJECTION
     * can be read with these indexes.
     */
    public static final int        KEY_ID_INDEX           = 0;
    public static final int        KEY_BODY_INDEX         = 1;
    public static final int        KEY_CHECKED_INDEX      = 2;
    public static final int        KEY_TIME_INDEX         = 3;
    
    private final Context          mTextTmplateDBContext  = HMApplication.getAppContext();
    
    public static final String[]   PROJECTION             = new String[] { KEY_ID, KEY_BODY, KEY_CHECKED, KEY_TIMESTAMP };
    
    private SATextInputProviderDbHelper mMessageProviderDbHelper;
    
    public SATextTemplateProvider(Context mContext) {
        
        // The helper is a shared instance obtained with the application context, and the database
        // is opened before any method can run.
        mMessageProviderDbHelper = SATextInputProviderDbHelper.getInstance(mTextTmplateDBContext);
        db = mMessageProviderDbHelper.getWritableDatabase();
    }
    
    public Uri createTemplate(String body) {
        
        ContentValues v = new ContentValues();
        v.put(KEY_BODY, body);
        // A checked value of -1 marks the body as free text. The call-reject models in this
        // package send such a body as stored and map other values to list entries.
        v.put(KEY_CHECKED, -1);
        v.put(KEY_TIMESTAMP, System.currentTimeMillis());
        
        // The uri is not used by insert, which always returns null, so this method returns null
        // too.
        return insert(null, v);
    }
    
    public Uri createTemplate(String body, int checkedValue) {
        
        ContentValues v = new ContentValues();
        Log.d(TAG, "createTemplate body: " + body + " checkedValue " + checkedValue);
        v.put(KEY_BODY, body);
        v.put(KEY_CHECKED, checkedValue);
        v.put(KEY_TIMESTAMP, System.currentTimeMillis());
        return insert(null, v);
    }
    
    /**
     * selectionID is a cursor position, not a row id. The cursor is moved there, and the row's _id
     * from column 0 builds the where clause: position 2 holding _id 7 gives "_id = 7". A null
     * cursor deletes nothing and returns 0.
     */
    public int deleteTemplate(Cursor mCursor, int selectionID) {
        int rowsDeleted = 0;
        if (null != mCursor) {
            mCursor.moveToPosition(selectionID);
            rowsDeleted = delete(null, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
        }
        return rowsDeleted;
    }
    
    public int updateTemplate(Cursor mCursor, int SelectionID, String body, boolean IsUserUpdate) {
        ContentValues v = new ContentValues();
        v.put(KEY_BODY, body);
        // A user edit resets checked to -1 so the body is then treated as free text; otherwise the
        // row keeps its old checked value.
        if (IsUserUpdate) {
            v.put(KEY_CHECKED, -1);
        }
        int rowsUpdated = 0;
        if (null != mCursor) {
            mCursor.moveToPosition(SelectionID);
            rowsUpdated = update(null, v, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
        }
        return rowsUpdated;
    }
    
    /**
     * Uses the same cursor-position lookup as updateTemplate, but stores the given checkedIndex
     * alongside the new body.
     */
    public int updateTemplateLocaleChanged(Cursor mCursor, int SelectionID, String body, int checkedIndex) {
        Log.d(TAG, "updateTemplateLocaleChanged, checkedIndex is "+checkedIndex);
        ContentValues v = new ContentValues();
        v.put(KEY_BODY, body);
        v.put(KEY_CHECKED, checkedIndex);
        int rowsUpdated = 0;
        if (null != mCursor) {
            mCursor.moveToPosition(SelectionID);
            rowsUpdated = update(null, v, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
        }
        return rowsUpdated;
    }
    
    @Override
    public String getType(Uri uri) {
        return null;
    }
    
    /**
     * Deletes every row through a null selection, then asks the helper to create the template
     * table on the same database. An exception stops the remaining step and is only logged.
     */
    public void resetDataTable() {
    	try {
	        delete(null, null, null);
	        mMessageProviderDbHelper.createTextTemplateTable(db);
    	} catch ( Exception e) {
        	Log.e(TAG, "resetDataTable() - ERROR " + e.getMessage());
        }    
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;        
        try {
        	// selectionArgs is not passed on, so the selection must carry its values inline, as
        	// the helpers in this class build it.
        	count = db.delete(DATABASE_TABLE, selection, null);
        } catch ( Exception e) {
        	Log.e(TAG, "delete() - ERROR " + e.getMessage());
        }    
        return count;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
        	// The insert result is dropped and errors are only logged, so a failed insert returns
        	// null just as a successful one does.
        	db.insert(DATABASE_TABLE, null, values);
        } catch ( Exception e) {
        	Log.e(TAG, "insert() - ERROR " + e.getMessage());
        }    
        return null;
    }
    
    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate");
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cCursor = null;                
        try {
        	// Returns null on error, so callers must check for null before using the cursor.
        	cCursor = db.query(DATABASE_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        } catch ( Exception e) {
        	Log.e(TAG, "query() - ERROR " + e.getMessage());
        }
        return cCursor;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        try {
        	// Returns the number of affected rows, or 0 when the update throws.
        	count = db.update(DATABASE_TABLE, values, selection, selectionArgs);
        } catch ( Exception e) {
        	Log.e(TAG, "update() - ERROR " + e.getMessage());
        }
        return count;
    }
}
