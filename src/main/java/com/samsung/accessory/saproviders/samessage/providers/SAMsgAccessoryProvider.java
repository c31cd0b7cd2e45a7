/*
 * Exposes the msg_accessory table of SAMsgAccessoryProviderDBHelper's database through a content
 * provider. onCreate must run before any other method, because it fetches the shared helper they
 * all use. query reads the table whatever the URI path is. insert, delete and update write to it
 * and then notify CONTENT_URI, so cursors that query registered for notification can be refreshed.
 * The URI paths "all", "id" and a numeric segment pick which delete and update forms are accepted.
 */
package com.samsung.accessory.saproviders.samessage.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;

import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAMsgAccessoryProvider extends ContentProvider {
	private static final String TAG = "GM/SAMsgAccessoryProvider";

	// Content provider authority
	public static final String AUTHORITY = "msg-accessory.GearR";
	// Content URI for this provider table
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Matches the "all" pattern, which delete treats as removing every row regardless of the where
	 * clause.
	 */
	public static final Uri DELETE_ALL_URI = CONTENT_URI.buildUpon().appendPath("all").build();
	public static final Uri DELETE_ITEM_URI = CONTENT_URI.buildUpon().appendPath("id").build();

	// URI match codes
	private static final int URL_MSG_ACCESSORY = 0;
	private static final int URL_MSG_ACCESSORY_ALL = 1;
	private static final int URL_MSG_ACCESSORY_ID = 2;
	private static final int URL_MSG_ACCESSORY_MSGID = 3;

	/**
	 * A null path matches the bare authority, and "#" matches any single numeric path segment.
	 */
	private static final UriMatcher s_urlMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		s_urlMatcher.addURI(AUTHORITY, null, URL_MSG_ACCESSORY);
		s_urlMatcher.addURI(AUTHORITY, "all", URL_MSG_ACCESSORY_ALL);
		s_urlMatcher.addURI(AUTHORITY, "id", URL_MSG_ACCESSORY_ID);
		s_urlMatcher.addURI(AUTHORITY, "#", URL_MSG_ACCESSORY_MSGID);
	};

	/**
	 * Must equal the table name created in SAMsgAccessoryProviderDBHelper, since this provider
	 * only reaches the table through that helper's database.
	 */
	private static final String MSG_ACCESSORY_TABLE = "msg_accessory";

	private static final String VND_ANDROID_DIR_UNIVERSAL_MSG = "vnd.android-dir/msg-accessory";

	/**
	 * Column names repeated from SAMsgAccessoryProviderDBHelper, so callers can build projections
	 * and selections from this class.
	 */
	public static final String _ID = "_id";
	public static final String _TYPE = "type";
	public static final String _MSGID = "msg_id";
	public static final String _PHONENUMBER = "address";
	public static final String _DATE_TIME = "date_time";
	public static final String _SYNC = "sync";
	public static final String _MMS_TYPE = "mms_type";
	public static final String _READ = "read";
	public static final String _BOX_TYPE = "box_type";
	public static final String _MID = "m_id";
	public static final String _IMDN_ID = "imdn_id";
	public static final String _RCS_PDU_ID = "rcs_pdu_id";

	/**
	 * Set in onCreate and used by every query, insert, delete and update.
	 */
	private SAMsgAccessoryProviderDBHelper mSAMsgAccessoryProviderDBHelper;

	@Override
	public boolean onCreate() {
		Log.d(TAG, "onCreate");
		mSAMsgAccessoryProviderDBHelper = SAMsgAccessoryProviderDBHelper.getInstance(getContext());

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Stays null when the query throws, since the exception is only logged, so callers must
		// handle a null cursor.
		Cursor cursor = null;

		try {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			// The URI is never matched here; which rows come back depends only on selection and
			// selectionArgs.
			qb.setTables(MSG_ACCESSORY_TABLE);

			SQLiteDatabase database = mSAMsgAccessoryProviderDBHelper.getReadableDatabase();

			cursor = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);
			if (null != cursor) {
				// Registers the cursor on the caller's URI so it can be notified when this
				// provider reports changes.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			}

		} catch (Exception e) {
			Log.e(TAG, "query() - ERROR " + e.getMessage());
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Only the "all" and "id" forms have a type; the bare authority and numeric paths fall
		// into the exception.
		switch (s_urlMatcher.match(uri)) {
		case URL_MSG_ACCESSORY_ALL:
			return VND_ANDROID_DIR_UNIVERSAL_MSG;

		case URL_MSG_ACCESSORY_ID:
			return VND_ANDROID_DIR_UNIVERSAL_MSG;

		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri returnUri = null;

		// The URI is not checked, so any URI inserts into the same table.
		SQLiteDatabase database = mSAMsgAccessoryProviderDBHelper.getWritableDatabase();
		long newItemId = database.insert(MSG_ACCESSORY_TABLE, null, values);

		// SQLiteDatabase.insert returns -1 on failure, so a failed insert sends no notification
		// and returns null.
		if (newItemId > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
			// A new row id of 12, for example, is appended to CONTENT_URI to give the returned
			// URI.
			returnUri = Uri.withAppendedPath(CONTENT_URI, "/" + newItemId);
		}

		return returnUri;
	}

	@Override
	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		// Clears the caller's binder identity so the delete and its change notification run as
		// this process; the finally block restores it even if deleteInner throws.
		long callingId = Binder.clearCallingIdentity();
		try {
			return deleteInner(uri, whereClause, whereArgs);
		} finally {
			Binder.restoreCallingIdentity(callingId);
		}
	}

	public int deleteInner(Uri uri, String whereClause, String[] whereArgs) {
		SQLiteDatabase database = mSAMsgAccessoryProviderDBHelper.getWritableDatabase();
		int numDeleted = 0;

		switch (s_urlMatcher.match(uri)) {
		case URL_MSG_ACCESSORY_ALL:
			// Passing null as the where clause deletes every row, and any where arguments the
			// caller gave are dropped.
			numDeleted = database.delete(MSG_ACCESSORY_TABLE, null, null);
			break;

		case URL_MSG_ACCESSORY_ID:
			numDeleted = database.delete(MSG_ACCESSORY_TABLE, whereClause, whereArgs);
			break;

		// The bare authority deletes using the caller's where clause, exactly like the "id" form.
		case URL_MSG_ACCESSORY:
			numDeleted = database.delete(MSG_ACCESSORY_TABLE, whereClause, whereArgs);
			break;

		// A numeric path is not accepted for delete and ends here, like any unknown URI.
		default:
			throw new UnsupportedOperationException("Cannot delete that URL: " + uri);
		}

		if (numDeleted > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}

		return numDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int updateCount = 0;

		SQLiteDatabase database = mSAMsgAccessoryProviderDBHelper.getWritableDatabase();

		// Every accepted form applies the caller's where clause; a numeric path is not turned into
		// a row filter, and the bare authority is not accepted here.
		switch (s_urlMatcher.match(uri)) {
		case URL_MSG_ACCESSORY_ID:
			updateCount = database.update(MSG_ACCESSORY_TABLE, values, where, whereArgs);
			break;

		case URL_MSG_ACCESSORY_MSGID:
			updateCount = database.update(MSG_ACCESSORY_TABLE, values, where, whereArgs);
			break;

		case URL_MSG_ACCESSORY_ALL:
			updateCount = database.update(MSG_ACCESSORY_TABLE, values, where, whereArgs);
			break;

		default:
			// Unknown URIs are only logged, so the method returns 0 and no notification is sent.
			Log.e(TAG, "URL not supplied. No update will happen");
		}

		if (updateCount > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}

		return updateCount;
	}

}
