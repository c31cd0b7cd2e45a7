/*
 * Offers CRUD on the call-reject template table through ContentProvider methods, which callers
 * also invoke directly as plain Java methods. The constructor fetches the shared
 * SACallRejectInputProviderDbHelper and keeps one writable database that every query, insert,
 * update and delete uses; the Uri arguments play no part. deleteTemplate and the update helpers
 * turn a cursor position into an _id selection. resetDataTable clears the table and reseeds the
 * default templates.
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

public class SACallRejectTemplateProvider extends ContentProvider {
    private static final String TAG = "Text/SACallRejectTemplateProvider";
    private static final String DATABASE_TABLE= "call_reject_template_3";

	public static final String KEY_ID = "_id";
	public static final String KEY_BODY = "body";
	public static final String KEY_CHECKED = "checked";
	public static final String KEY_TIMESTAMP = "time";

	public static final String[] PROJECTION = new String[] { KEY_ID, KEY_BODY,
        KEY_CHECKED, KEY_TIMESTAMP };

	/**
	 * Column positions within PROJECTION; they hold only for cursors queried with that projection.
	 */
	public static final int KEY_ID_INDEX = 0;
	public static final int KEY_BODY_INDEX = 1;
	public static final int KEY_CHECKED_INDEX = 2;
	public static final int KEY_TIME_INDEX = 3;

    private SACallRejectInputProviderDbHelper mCallRejectPRoviderDbHelper;
    private SQLiteDatabase db;

    private final Context mTextTmplateDBContext = HMApplication.getAppContext();

	/**
	 * Opens the writable database at construction, so the provider works without onCreate doing
	 * any setup.
	 */
	public SACallRejectTemplateProvider(Context context) {

        if (mCallRejectPRoviderDbHelper == null) {
            mCallRejectPRoviderDbHelper = SACallRejectInputProviderDbHelper.getInstance(mTextTmplateDBContext);
            db = mCallRejectPRoviderDbHelper.getWritableDatabase();
        }

    }

	/* Java method to support clients calling root.insert(...) */
	public Uri createTemplate(String body) {
        Log.d(TAG, "createTemplate body: " + body);
		ContentValues values = new ContentValues();
		values.put(KEY_BODY, body);
		values.put(KEY_CHECKED, -1);
		values.put(KEY_TIMESTAMP, Long.valueOf(System.currentTimeMillis()));
        return insert(null, values);
	}

    /**
     * Same as createTemplate(String), but stores the caller's checked value.
     */
    public Uri createTemplate(String body, int checkedIndex) {
        Log.d(TAG, "createTemplate body: " + body);
        ContentValues values = new ContentValues();
        values.put(KEY_BODY, body);
        values.put(KEY_CHECKED, checkedIndex);
        values.put(KEY_TIMESTAMP, Long.valueOf(System.currentTimeMillis()));
        return insert(null, values);
    }

	/* Java method to support clients calling root.delete(...) */
	public int deleteTemplate(Cursor mCursor, int selectionID) {
        int retval = 0;
		if (mCursor != null) {
			// move to the selectionID row
			mCursor.moveToPosition(selectionID);
			retval = delete(null, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
		}
		return retval;
	}

	/* Java method to support clients calling root.update(...) */
	public int updateTemplate(Cursor mCursor, int SelectionID, String body,
        boolean IsUserUpdate) {
		ContentValues values = new ContentValues();
		values.put(KEY_BODY, body);
		//Reset check mark
		if (IsUserUpdate) {
			values.put(KEY_CHECKED, -1);
		}
        int retval = 0;
		if (mCursor != null) {
            // move to the selectionID row
            mCursor.moveToPosition(SelectionID);
            retval = update(null, values, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
        }

		return retval;
	}

    /**
     * Rewrites a row's body and checked value after a locale change, finding the row by cursor
     * position the same way updateTemplate does.
     */
    public int updateTemplateLocaleChanged(Cursor mCursor, int SelectionID, String body,
                                           int checkedIndex) {
        Log.d(TAG, "updateTemplateLocaleChanged, checkedIndex is " + checkedIndex);

        ContentValues values = new ContentValues();
        values.put(KEY_BODY, body);
		values.put(KEY_CHECKED, checkedIndex);
        int retval = 0;
        if (mCursor != null) {
            // move to the selectionID row
            mCursor.moveToPosition(SelectionID);
            retval = update(null, values, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
        }

        return retval;
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor c = null;
        try {
            // Failures are logged and null is returned, so callers must check the cursor for null.
            c = db.query(DATABASE_TABLE,
                    projection,
                    selection,
                    selectionArgs,
                    null, /* group by */
                    null, /* having */
                    sortOrder);
        } catch (Exception ex) {
            Log.e(TAG, "query() - ERROR " + ex.getMessage());
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // The new row id is discarded: null is returned in every case, and failures are only
            // logged.
            db.insert(DATABASE_TABLE, null, values);
        } catch (Exception ex) {
            Log.e(TAG, "insert() - ERROR " + ex.getMessage());
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            // selectionArgs are not passed to the database, so values must be written into the
            // selection itself, as deleteTemplate does. A null selection removes every row.
            count = db.delete(DATABASE_TABLE, selection, null);
        } catch (Exception ex) {
            Log.e(TAG, "delete() - ERROR " + ex.getMessage());
        }
        return count;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int count = 0;
        try {
            count = db.update(DATABASE_TABLE, values, selection,
                    selectionArgs);
        } catch (Exception ex) {
            Log.e(TAG, "update() - ERROR " + ex.getMessage());
        }

        return count;
    }

    /**
     * Deleting with a null selection empties the table. createTextTemplateTable then finds the
     * table present and inserts the defaults with explicit _id 0, 1, …, which cannot clash because
     * no rows remain.
     */
    public void resetDataTable() {
        try {
            delete(null, null, null);
            mCallRejectPRoviderDbHelper.createTextTemplateTable(db);
        } catch (Exception ex) {
            Log.e(TAG, "resetDataTable() - ERROR " + ex.getMessage());
        }
    }
}
