/*
 * Runs read-only content-resolver queries against the Android telephony message providers and
 * returns either open cursors or lists, sets, maps and flags built from them. Methods that return
 * a cursor leave closing it to the caller, while methods that open a cursor and return anything
 * else close it themselves. Many queries sort newest first by date with _id breaking ties and cap
 * the rows with a LIMIT of 100 or 300 carried in the sort order string, the cap chosen from the
 * SAEventType token or number of the msgType argument. Per-type URIs, projections and selections
 * come from SAEventType arrays indexed by msgType. addTypeToId turns a cursor from the unread or
 * sent queries into SAMsgItem lists using the fixed column positions declared at the top of the
 * class.
 */
package com.samsung.accessory.saproviders.samessage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.data.ComparableMessageData;
import com.samsung.accessory.saproviders.samessage.data.SAMessageData;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.samsung.accessory.saproviders.samessage.event.SAMsgItem;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SASyncUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;
import com.samsung.accessory.saproviders.samessage.utils.SqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SAMsgDbHelper {
    public static final String TAG = "GM/MsgDbHelper";
    
    /**
     * Positions read by addTypeToId, so any cursor handed to it must have been queried with a
     * projection whose columns come in exactly this order.
     */
    public static final int ID_COLUMN = 0;
    public static final int READ_COLUMN = 1;
    public static final int BOX_TYPE_COLUMN = 2;
    public static final int MSG_TYPE_COLUMN = 3;
    public static final int PROTOCOL_COLUMN = 4;
    public static final int DATE_TIME_COLUMN = 5;
    
    /**
     * Box selector passed to addTypeToId; only INBOX is tested there, and any other value is
     * logged as the sent box.
     */
    public static final int INBOX = 1;
    public static final int SENTBOX = 2;
    public static final int SENT_MSG = 3;
    
    /**
     * Returns the open cursor, or null when context is null or the query throws; a
     * SecurityException prints its stack trace and other exceptions are logged. No selection
     * arguments are bound, so the selection must be complete text. The caller must close the
     * cursor.
     */
    public static Cursor getUnreadCursors(final Context context, final Uri uri,
            final String[] projection, final String selection) {
        Cursor cursor = null;
        
        if (context == null) {
            return null;
        }
        
        try {
            // The LIMIT rides inside the sort order string, which relies on the provider placing
            // that string at the end of the statement; rows come newest first, at most 300.
            cursor = context.getContentResolver().
                    query(uri, projection, selection, null, "date DESC,_id DESC LIMIT 300");
        } catch (final SecurityException se) {
            se.printStackTrace();
        } catch (final Exception e) {
            Log.e(TAG, "getUnreadCursors e : " + e.getMessage());
        }
        
        return cursor;
    }
    
    /**
     * Same as the plain overload but binds id as the only selection argument, so a non-empty
     * queryString should carry exactly one placeholder for it.
     */
    public static Cursor getUnreadCursors(final Context context, final Uri uri,
            final String[] projection, final String queryString, final long id) {
        Cursor cursor = null;
        
        if (context == null) {
            return null;
        }

        String[] selectionArgs = {String.valueOf(id)};
        // With an empty or null query string there is no placeholder to bind, so the argument
        // array is dropped instead of being passed alongside an empty selection.
        if (TextUtils.isEmpty(queryString)) {
            selectionArgs = null;
        }
        
        try {
            cursor = context.getContentResolver().query(uri, projection, queryString, selectionArgs,
                            "date DESC,_id DESC LIMIT 300");
        } catch (final SecurityException se) {
            se.printStackTrace();
        } catch (final Exception e) {
            Log.e(TAG, "getUnreadCursors with _id e : " + e.getMessage());
        }
        return cursor;
    }
    
    /**
     * Uses the caller's sort order unchanged, so no row limit is added unless the caller writes
     * one; only IllegalStateException and SecurityException are caught here, other runtime
     * exceptions reach the caller.
     */
    public static Cursor getUnreadCursors(final Context context, final Uri uri,
            final String[] projection, final String selection, final String sortOrder) {
        Cursor cursor = null;
        
        if (context == null) {
            return null;
        }
        
        try {
            cursor = context.getContentResolver().
                        query(uri, projection, selection, null, sortOrder);
        } catch (final IllegalStateException e) {
            Log.e(TAG, "getUnreadCursors() IllegalStateException = " + e);
        } catch (final SecurityException se) {
            se.printStackTrace();
        }
        
        return cursor;
    }
    
    /**
     * Binds two selection arguments, curSyncTime first and msgId second, so the selection must
     * contain two placeholders in that order. Only IllegalStateException is caught; the caller
     * closes the returned cursor.
     */
    public static Cursor getSentCursors(final Context context, final Uri uri, final int msgType,
            final String[] projection, final String selection, final long curSyncTime,
            final long msgId) {
        Cursor cursor = null;
        String sortOrder = null;
        
        if (context == null) {
            return null;
        }
        
        // These compare token strings, not numbers, so any msgType whose token equals that of
        // index 0, 8 or 12 gets the 100-row cap and any matching 1, 7 or 11 gets 300; for other
        // types sortOrder stays null, leaving the provider's default order and no cap.
        if (SAEventType.TOKEN[0].equals(SAEventType.TOKEN[msgType])
                || SAEventType.TOKEN[8].equals(SAEventType.TOKEN[msgType])
                || SAEventType.TOKEN[12].equals(SAEventType.TOKEN[msgType])) {
            sortOrder = "date DESC,_id DESC LIMIT 100";
        } else if (SAEventType.TOKEN[1].equals(SAEventType.TOKEN[msgType]) 
                || SAEventType.TOKEN[7].equals(SAEventType.TOKEN[msgType])
                || SAEventType.TOKEN[11].equals(SAEventType.TOKEN[msgType])) {
            sortOrder = "date DESC,_id DESC LIMIT 300";
        }
        
        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    new String[] { String.valueOf(curSyncTime), String.valueOf(msgId) },
                    sortOrder);
        } catch (final IllegalStateException e) {
            Log.e(TAG, "getSentCursors() IllegalStateException = " + e);
        }
        
        return cursor;
    }
    
    /**
     * Returns null for a null context or a null or empty id set, so no query is built with an
     * empty IN list; otherwise returns the open cursor for the caller to close.
     */
    public static Cursor getSentReservedCursors(Context context, Uri uri, int msgType, final String[] projection,
    		final Set<String> IDsSet) {
    	Cursor cursor = null;
    	String sortOrder = null;
    	
    	if (context == null) {
    		return null;
    	}
    	
    	if (IDsSet == null || IDsSet.isEmpty()) {
    		return null;
    	}
    	
    	// Unlike the token comparisons elsewhere, this tests the raw msgType numbers: 0 and 8 get
    	// 100 rows, every other type 300.
    	if (msgType == 0 || msgType == 8) {
    		sortOrder = "date DESC,_id DESC" + " LIMIT 100";
    	} else {
    		sortOrder = "date DESC,_id DESC" + " LIMIT 300";
    	}
    	
    	String selection = null;
    	// Each branch restricts to sent messages with reserved = 0 using the column names of that
    	// type's table; type 1 accepts either a null group_type with type 2 or group_type 2.
    	if (msgType == 1) {
    		selection = "reserved = 0 and ((group_type is null and type = 2) or group_type = 2)";
    	} else if (msgType == 0) {
    		selection = "msg_box=2 AND reserved = 0";
    	} else {
    		selection = "type = 2 AND reserved = 0";
    	}
    	// The ids are written into the SQL text, so each entry must be a plain numeric id string;
    	// for example {"12","40"} appends " AND _id IN (12,40)".
    	selection = selection + " AND _id IN (" + TextUtils.join(",", IDsSet) + ")";
    	
    	try {
    		cursor = context.getContentResolver().query(uri, projection, selection, null, sortOrder);
    	} catch (IllegalStateException e) {
    		Log.e(TAG, "getSentReservedCursors() IllegalStateException = " + e);
    	}
    	
    	return cursor;
    }
    
    /**
     * Returns the subset of the given ids whose rows still exist at uri, e.g. {3,7,9} with row 7
     * gone yields {3,9}. Null means bad input (null context or null/empty set); an
     * IllegalStateException is logged and yields whatever was collected before it.
     */
    public static Set<String> getRemainIds(Context context, Uri uri, final Set<String> IDsSet) {
    	Cursor cursor = null;
    	
    	if (context == null) {
    		return null;
    	}
    	
    	if (IDsSet == null || IDsSet.isEmpty()) {
    		return null;
    	}
    	
    	Set<String> IDsStillSet = new HashSet<String>();
    	
    	String whereClause = "_id IN (" + TextUtils.join(",", IDsSet) + ")";
    	
    	try {
    		cursor = context.getContentResolver().query(uri, new String[] {"_id"}, whereClause, null, null);
    		
    		while (cursor != null && cursor.moveToNext()) {
    			// Each _id is turned back into a string so the members compare equal to the
    			// strings in the input set.
    			IDsStillSet.add(String.valueOf(cursor.getInt(0)));
            }
    	} catch (IllegalStateException e) {
    		Log.e(TAG, "getRemainIds() IllegalStateException = " + e);
    	} finally {
    		if (cursor != null) {
                cursor.close();
            }
    	}
    	
    	return IDsStillSet;
    }
    
    /**
     * The caller supplies both the selection and its arguments; only the row cap is chosen here,
     * from the token of msgType, with no cap for tokens other than those of 0, 8, 1 and 7.
     */
    public static Cursor getSentMsgByMDC(Context context, Uri uri, int msgType, String[] projection,
			String groupIdSelection, String[] innerSelectionArgArray) {
    	Cursor cursor = null;
    	String sortOrder = null;
    	
    	if (context == null) {
    		return null;
    	}
    	
    	if (SAEventType.TOKEN[0].equals(SAEventType.TOKEN[msgType])
                || SAEventType.TOKEN[8].equals(SAEventType.TOKEN[msgType])) {
            sortOrder = "date DESC,_id DESC LIMIT 100";
        } else if (SAEventType.TOKEN[1].equals(SAEventType.TOKEN[msgType]) 
                || SAEventType.TOKEN[7].equals(SAEventType.TOKEN[msgType])) {
            sortOrder = "date DESC,_id DESC LIMIT 300";
        }
    	
    	try {
    		cursor = context.getContentResolver().query(uri, projection, groupIdSelection,
    				innerSelectionArgArray, sortOrder);
    	} catch (IllegalStateException e) {
    		Log.e(TAG, "getSentMsgByMDC() IllegalStateException = " + e);
    	}
    	
    	return cursor;
    }
    
    /**
     * Binds curSyncTime as the only selection argument. The cap starts at 300 and drops to 100
     * when the token matches that of index 0, 8 or 12, so unlike getSentCursors every type gets a
     * cap.
     */
    public static Cursor getRecvCursors(Context context, Uri uri, int msgType, final String[] projection, 
            final String selection, final long curSyncTime) {
        Cursor cursor = null;
        String sortOrder = "date DESC,_id DESC LIMIT 300";
        
        if (context == null) {
            return null;
        }

        if (SAEventType.TOKEN[0].equals(SAEventType.TOKEN[msgType])
                || SAEventType.TOKEN[8].equals(SAEventType.TOKEN[msgType])
                || SAEventType.TOKEN[12].equals(SAEventType.TOKEN[msgType])) {
            sortOrder = "date DESC,_id DESC LIMIT 100";
        }

        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                            new String[] { String.valueOf(curSyncTime) }, sortOrder);
        } catch (final IllegalStateException e) {
            Log.e(TAG, "getRecvCursors() IllegalStateException = " + e);
        }

        return cursor;
    }
    
    /**
     * Adds an _id filter to the selection, e.g. selection "read = 0" with msgId 42 becomes "read =
     * 0 AND _id=42", and an empty selection becomes just "_id=42". No exceptions are caught, so
     * query failures reach the caller.
     */
    public static Cursor getCursorById(final Context context, final Uri uri,
            final String[] projection, final String selection, final long msgId) {
        if (context == null) {
            return null;
        }
        
        Cursor cursor = null;
        
        if (TextUtils.isEmpty(selection)) {
            cursor = context
                    .getContentResolver().query(uri, projection, "_id=" + msgId, null, null);
        } else {
            cursor = context.getContentResolver().query(uri, projection, selection + " AND _id="
                        + msgId, null, null);
        }
        
        return cursor;
    }
    
    /**
     * Builds one SAMsgItem per row starting from the first; returns null for a null or empty
     * cursor rather than an empty list. The cursor's columns must follow the fixed positions
     * above, and the cursor is left open for its owner to close.
     */
    public static ArrayList<SAMsgItem> addTypeToId(final Cursor cursor, final int msgType,
            final int msgBoxType) {
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            return null;
        }
        SAMsgItem arrayItem = null;
        final ArrayList<SAMsgItem> idList = new ArrayList<SAMsgItem>();
        
        StringBuffer log = new StringBuffer();
        
        try {

            if (msgBoxType == INBOX) {
                log.append("Inbox ");
                log.append("unread ");
            } else {
                log.append("Sentbox ");
            }
            
            log.append(SAEventType.TOKEN[msgType]);
            log.append(" id = [");
            
            // The reserved column is not among the fixed positions, so it is looked up by name
            // once before the loop.
            final int reservedColumn = cursor.getColumnIndex("reserved");
            do {
                long id = cursor.getLong(0);
                arrayItem = new SAMsgItem();
                arrayItem.mType = msgType;
                arrayItem.mMsgId = id;
                // The token id is the type's token string followed by the row id, e.g. row 57
                // gives TOKEN[msgType] + "57".
                arrayItem.mTokenId = SAEventType.TOKEN[msgType] + id;
                arrayItem.mMmsType = 0;
                arrayItem.mBoxType = cursor.getInt(BOX_TYPE_COLUMN);
                arrayItem.mRead = cursor.getInt(READ_COLUMN);
                // Each extra read below depends on the type's token, so only tokens equal to those
                // listed pull the additional columns; every other type keeps mMmsType at 0 and no
                // date.
                if (SAEventType.TOKEN[0].equals(SAEventType.TOKEN[msgType])) {
                    arrayItem.mMmsType = cursor.getInt(MSG_TYPE_COLUMN); 
                }
                if (SAEventType.TOKEN[1].equals(SAEventType.TOKEN[msgType])) {
                    arrayItem.mProtocol = cursor.getInt(PROTOCOL_COLUMN);
                    arrayItem.mDateTime = cursor.getLong(DATE_TIME_COLUMN);
                }
                // For tokens matching 7 or 9 the column at MSG_TYPE_COLUMN holds a date and is
                // read as a long instead of a type code.
                if (SAEventType.TOKEN[7].equals(SAEventType.TOKEN[msgType])
                        || SAEventType.TOKEN[9].equals(SAEventType.TOKEN[msgType])) {
                    arrayItem.mDateTime = cursor.getLong(MSG_TYPE_COLUMN);
                    arrayItem.mMsgId = id;
                    arrayItem.mTokenId = SAEventType.TOKEN[msgType] + arrayItem.mMsgId;
                }
                if (SAEventType.TOKEN[8].equals(SAEventType.TOKEN[msgType])
                        || SAEventType.TOKEN[10].equals(SAEventType.TOKEN[msgType])) {
                    arrayItem.mMmsType = cursor.getInt(MSG_TYPE_COLUMN);
                    arrayItem.mMsgId = id;
                    arrayItem.mTokenId = SAEventType.TOKEN[msgType] + arrayItem.mMsgId;
                }
                
                // Only sent-message event types carry the reserved column; a stored value of 1
                // marks the item reserved, anything else leaves it false.
                if (SASyncUtils.hasSentMsgEventType(msgType)) {
                    arrayItem.mReserved = cursor.getInt(reservedColumn) == 1;
                }
                
                idList.add(arrayItem);
                log.append(arrayItem.mMsgId + ", ");
            } while (cursor.moveToNext());
        } catch (final SQLException se) {
        }
        log.append("] size = " + idList.size());
        if (log.toString() != null) {
            Log.d(TAG, log.toString());
        }

        return idList;
    }
    
    /**
     * Column order matters: the readers below take the address from index 0 and its charset from
     * index 1.
     */
    private static final String[] ADDRESS_PROJECTION = new String[] {
            Telephony.Mms.Addr.ADDRESS, Telephony.Mms.Addr.CHARSET
    };

    // Address type codes: 137 = FROM, 151 = TO, 130 = CC
    public static String getMmsAddress(final Context context, final String id, final int msgType) {
        final Uri.Builder uriBuilder = Telephony.Mms.CONTENT_URI.buildUpon();
        uriBuilder.appendPath(id).appendPath("addr");
        Cursor cursor;
        
        if (msgType == 3) {
            cursor = context.getContentResolver().query(uriBuilder.build(), ADDRESS_PROJECTION,
                    "type=151", null, null);
        } else {   
            cursor = context.getContentResolver().query(uriBuilder.build(), ADDRESS_PROJECTION,
                    "type=137", null, null);
        }
        
        String address = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final String addressString = cursor.getString(0);
                final byte[] addressByte = PduPersister.getBytes(addressString);
                final int charset = cursor.getInt(1);
                final EncodedStringValue encodeValue = new EncodedStringValue(charset,
                        addressByte);
                address = encodeValue.getString();
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed on this path as well.
                return address;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or has no rows; decode failures are not caught and
        // propagate.
        if (SAAccessoryConfig.getEnableUnknownAddressToNullInDB()) {
            address = "";
        } else {
            address = context.getString(R.string.hidden_sender_address);
        }
        Log.d(TAG, "getMmsAddress fail to query address type : " + msgType);
        return address;
    }
    
    /**
     * Collects every recipient row of the message, decoded with each row's charset. When there are
     * none the list gets a single entry, empty or the hidden-sender text per SAAccessoryConfig, so
     * the result is never empty.
     */
    public static ArrayList<String> getMmsAddress(final Context context, final String id) {
        ArrayList<String> stringRecipientList = new ArrayList<String>();
        final Uri.Builder uriBuilder = Telephony.Mms.CONTENT_URI.buildUpon();
        uriBuilder.appendPath(id).appendPath("addr");

        Cursor cursor = context.getContentResolver().query(uriBuilder.build(), ADDRESS_PROJECTION,
                "type=151", null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String addressString = cursor.getString(0);
                    final byte[] addressByte = PduPersister.getBytes(addressString);
                    final int charset = cursor.getInt(1);
                    final EncodedStringValue encodeValue = new EncodedStringValue(charset,
                            addressByte);
                    String address = encodeValue.getString();
                    stringRecipientList.add(address);
                } while (cursor.moveToNext());

                return stringRecipientList;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        if (SAAccessoryConfig.getEnableUnknownAddressToNullInDB()) {
            stringRecipientList.add("");
        } else {
            stringRecipientList.add(context.getString(R.string.hidden_sender_address));
        }

        Log.d(TAG, "getMmsAddress fail to query  PduHeaders.TO");

        return stringRecipientList;
    }
    
    /**
     * Builds the same addr URI with threadId as the path segment and decodes the first sender row;
     * try-with-resources closes the cursor. Falls back to an empty string with no config check,
     * unlike getMmsAddress.
     */
    public static String getAmRcsFrom(final Context context, final long threadId) {
        final Uri.Builder uriBuilder = Telephony.Mms.CONTENT_URI.buildUpon();
        uriBuilder.appendPath(String.valueOf(threadId)).appendPath("addr");

        try (Cursor cursor = context.getContentResolver().query(uriBuilder.build(),
                ADDRESS_PROJECTION, "type=137", null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                final String addressString = cursor.getString(0);
                final byte[] addressByte = PduPersister.getBytes(addressString);
                final int charset = cursor.getInt(1);
                final EncodedStringValue encodeValue = new EncodedStringValue(charset, addressByte);
                return encodeValue.getString();
            }
        }
        Log.d(TAG, "getAmRcsFrom fail to query PduHeaders.FROM");
        return "";
    }
    
    /**
     * Gathers both recipient and copy rows in provider order, each decoded with its own charset.
     * The list is returned empty, never null, when there are no rows or the cursor is null.
     */
    public static ArrayList<String> getAmRcsToCc(final Context context, final long threadId) {
        final Uri.Builder uriBuilder = Telephony.Mms.CONTENT_URI.buildUpon();
        uriBuilder.appendPath(String.valueOf(threadId)).appendPath("addr");
        ArrayList<String> stringList = new ArrayList<String>();
        try (Cursor cursor = context.getContentResolver().query(uriBuilder.build(),
                ADDRESS_PROJECTION, "type=151 OR type=130", null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String addressString = cursor.getString(0);
                    final byte[] addressByte = PduPersister.getBytes(addressString);
                    final int charset = cursor.getInt(1);
                    final EncodedStringValue encodeValue = new EncodedStringValue(charset,
                            addressByte);
                    String address = encodeValue.getString();
                    stringList.add(address);
                }

                return stringList;
            }
        }
        Log.d(TAG, "getAmRcsToCc fail to query PduHeaders.TO,CC");
        return stringList;
    }

    
    /**
     * Counts a null cursor as deleted as well as an empty one; the empty selection makes
     * getCursorById filter on _id alone. Exceptions from the query propagate.
     */
    public static boolean isDeletedMsg(Context context, final Uri uri,
            final String[] projection, final long msgId) {
        if (context == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = getCursorById(context, uri, projection, "", msgId);
            if (cursor == null) {
                return true;
            }
            if (cursor.getCount() <= 0) {
                Log.d(TAG, "isDeletedMsg Cursor is zero  msgId = " + msgId);
                return true;
            } else {
                Log.d(TAG, "isDeletedMsg Cursor is not zero msgId = " + msgId);
            }
            
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
    
    
    /**
     * True only when a row with that _id has read = 0; a null cursor counts as not unread, the
     * opposite of isDeletedMsg's choice.
     */
    public static boolean isUnreadMsg(Context context, final Uri uri, final String[] projection,
            final long msgId) {
        if (context == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    "read = 0 AND _id=" + msgId, null, null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() <= 0) {
                Log.d(TAG, "isUnreadMsg Cursor is zero  msgId = " + msgId);
                return false;
            } else {
                Log.d(TAG, "isUnreadMsg Cursor is not zero msgId = " + msgId);
                return true;
            }
            
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Learns a table's columns from the cursor's metadata, which is available even when the query
     * returns no rows. Any exception, a null context included, yields false; the name match is
     * exact and case-sensitive.
     */
    public static boolean findExistColumnInTable(Context context, final Uri uri,
            final String columnName) {
        Cursor cursor = null;
        String[] columnNames = null;
        boolean isExist = false;
        
        try {

            // A null projection asks for every column, and the rowid condition keeps the row set
            // to at most the rows with that rowid while still exposing all column names.
            cursor = context.getContentResolver().query(uri, null, "rowid = 0", null, null);
            if (cursor != null) {
                columnNames = cursor.getColumnNames();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (columnNames != null) {
            String[] array = columnNames;
            for (String item : array) {
                if (item != null) {
                    if (item.equals(columnName)) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
        
        return isExist;
    }
    
    // Queries the threads that still have unread messages
    public static Cursor getHasUnreadMsgThreadId(Context context) {
        Cursor cursor = null;
        // The two query parameters are passed through to the threads provider; the cursor holds
        // one _id per matching thread and must be closed by the caller, or is null when the query
        // throws.
        Uri uri = Telephony.Threads.CONTENT_URI.buildUpon()
                .appendQueryParameter("simple", "true")
                .appendQueryParameter("integrated", "true").build();
        String[] projection = new String[]{"_id"};
        String mSelection = Telephony.Threads.READ + " = 0";
        
        try {
            cursor = context.getContentResolver().query(uri, projection, mSelection, null, null);
            
        } catch (Exception e) {
            Log.e(TAG, "getHasUnreadMsgThreadId e : " + e.getMessage());
            
        }
        return cursor;
    }

    /**
     * Queries the SMS table itself, so the cursor has one row per unread matching message and a
     * thread id repeats once per such message. Null on exception; the caller closes the cursor.
     */
    public static Cursor getUnReadCMASThreadId(Context context) {
        Cursor cursor = null;

        String[] projection = new String[]{Telephony.Sms.THREAD_ID};
        String[] selectionArgs = new String[]{"#CMAS#%", "#Emergency Alert#%"}; // address like '#CMAS#%' or address like '#Emergency Alert#%'
        String selection = " " + Telephony.Sms.READ + " = 0" + " AND " + "(" + Telephony.Sms.ADDRESS + " LIKE ?" + " OR " + Telephony.Sms.ADDRESS + " LIKE ?" + ")";

        try {
            cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null);
        } catch (Exception e) {
            Log.e(TAG, "getUnReadCMASThreadId e : " + e.getMessage());
        }

        return cursor;
    }

    /**
     * Sorting by _id descending with LIMIT 1 yields the highest id matching the selection. Returns
     * 0 when there is no row or a SecurityException occurs; other exceptions propagate.
     */
    public static long getLastMessageId(final Context context, final Uri uri, final String selection) {
        long lastId = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(uri, new String[]{"_id"}, selection, null, "_id DESC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                lastId = cursor.getInt(0);
            }
        } catch (final SecurityException se) {
            se.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "getLastId uri : " + uri.toString() + " lastId : " + lastId);
        return lastId;
    }

    /**
     * Returns the ids from msgIdArray that still exist for that type, newest first. Null results
     * cover an unknown type, no matching rows and any query exception alike; an empty input list
     * produces "_id IN ()", which can only return no rows or throw, and either gives null.
     */
    public static ArrayList<Long> getAllMsgByIds(final Context context, final int msgType, final ArrayList<Long> msgIdArray) {
        Cursor cursor = null;
        Uri uri = SAEventType.URI[msgType];
        if(uri == null) {
            return null;
        }

        final String[] projection = new String[] {"_id"};
        String selection = "";
        String sortOrder = "date DESC, _id DESC";
        ArrayList<Long> idArr = null;

        selection = "_id IN (" + TextUtils.join(",", msgIdArray) + ")";

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, null, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                idArr = new ArrayList<>();
                while (cursor.moveToNext()) {
                    idArr.add(cursor.getLong(0));
                }
            }
        } catch (final Exception e) {
            Log.d(TAG, "getAllMsg type : " + msgType + " e : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idArr;
    }

    /**
     * Loads comparison data for each id found, keyed by message id. An empty map is returned for
     * an unknown type, an empty id set or a missing projection; query exceptions are not caught
     * here.
     */
    public static Map<Long, ComparableMessageData> getComparableMessageDataByRemoteId(final Context context, final int msgType, final Set<Long> remoteId) {
        Map<Long, ComparableMessageData> messageDataMap = new HashMap<>();
        Uri uri = SAEventType.URI[msgType];
        if (uri == null) {
            return messageDataMap;
        }
        final String[] projection = SAEventType.MESSAGE_DATA_PROJECTION[msgType];
        String selection = SqlUtil.getSelectionIdsIn("_id", remoteId);
        // The selection string is built first, but with no ids the method returns before any query
        // runs.
        if (remoteId.size() == 0) return messageDataMap;
        if(projection == null) {
            return messageDataMap;
        }
        // Type 1 keeps only rows whose protocol is null or 0.
        if (msgType == 1) {
            selection += " AND (protocol is null OR protocol = 0)";
        }
        try(Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ComparableMessageData data = new ComparableMessageData();
                    int msgId = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    int type = msgType;
                    data.setMsgId(msgId);
                    data.setDate(date);
                    data.setMsgType(type);
                    // Which columns fill the box type and identity depend on the type: 0 uses
                    // msg_box and m_id, 7 and 8 use type and imdn_message_id, others use type and
                    // the address instead of a unique id.
                    if (type == 0) {
                        int boxType = cursor.getInt(cursor.getColumnIndex("msg_box"));
                        String uniqueId = cursor.getString(cursor.getColumnIndex("m_id"));
                        data.setBoxType(boxType);
                        data.setUniqueId(uniqueId);
                    } else if ((type == 7) || (type == 8)) {
                        int boxType = cursor.getInt(cursor.getColumnIndex("type"));
                        String uniqueId = cursor.getString(cursor.getColumnIndex("imdn_message_id"));
                        data.setBoxType(boxType);
                        data.setUniqueId(uniqueId);
                    } else {
                        int boxType = cursor.getInt(cursor.getColumnIndex("type"));
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        data.setBoxType(boxType);
                        data.setAddress(address);
                    }
                    messageDataMap.put(data.getMsgId(), data);
                }
            }
        }
        return messageDataMap;
    }

    /**
     * Fetches one message's data for the given type; returns null for an unknown type, a
     * non-positive id, a missing projection, no matching row or any exception, the last of these
     * only logged.
     */
    public static SAMessageData getMessageDataById(final Context context, final int msgType, final long id) {
        Cursor cursor = null;
        Uri uri = SAEventType.URI[msgType];
        if(uri == null || id <= 0) {
            return null;
        }
        final String[] projection = SAEventType.MESSAGE_DATA_PROJECTION[msgType];
        String selection = "_id = " + id;
        String sortOrder = null;
        if(projection == null){
            return null;
        }
        if (msgType == 1) {
            selection += " AND (protocol is null OR protocol = 0)";
        }
        // Type 0 keeps its box in msg_box while all other types use type, so the box column name
        // is picked once before reading.
        String typeKey;
        if (msgType == 0) {
            typeKey = "msg_box";
        } else {
            typeKey = "type";
        }
        SAMessageData m = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, null, sortOrder);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int id1 = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    int boxType = cursor.getInt(cursor.getColumnIndex(typeKey));

                    if (msgType == 0) {
                        String uniqueId = cursor.getString(cursor.getColumnIndex("m_id"));
                        m = new SAMessageData(id1, date, boxType, uniqueId);
                    } else if ((msgType == 7) || (msgType == 8)) {
                        String uniqueId = cursor.getString(cursor.getColumnIndex("imdn_message_id"));
                        m = new SAMessageData(id1, date, boxType, uniqueId);
                    } else {
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        // The address variant of SAMessageData takes its arguments in a different
                        // order from the unique-id variant.
                        m = new SAMessageData(id1, address, date, boxType);
                    }
                }
            }
        } catch (final Exception e) {
            Log.d(TAG, "getMessageData type : " + typeKey + " e : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return m;
    }

    /**
     * Lists id and date of the newest rows changed since curSyncTime, at most 300. Null means the
     * type is unknown or is one of 5, 9 or 10; an empty list means no rows or a logged exception.
     */
    public static ArrayList<SASapServiceManager.MessageSet> getAllLatestMsg(final Context context, final int msgType, final long curSyncTime) {
        Cursor cursor = null;
        Uri uri = SAEventType.URI[msgType];
        SASapServiceManager.MessageSet messageSet;
        if(uri == null || msgType == 5
                || msgType == 9
                || msgType == 10) {
            return null;
        }
        ArrayList<SASapServiceManager.MessageSet> messageSetArr = new ArrayList<>();
        final String[] projection = new String[] {"_id",  "date"};
        String selection = "";
        String sortOrder = "date DESC,_id DESC LIMIT 300";
        // The base selection comes from one of two per-type arrays depending on two-phone support,
        // and must contain one placeholder, which is bound to curSyncTime below.
        if (SATelephonyUtils.isSupportedTwoPhone()) {
            selection = SAEventType.RESET_SELECTION[msgType];
        } else {
            selection = SAEventType.RESET_SELECTION_NO_USINGMODE[msgType];
        }

        // Messages flagged in the recycle bin are excluded only when the device and this type both
        // support it.
        if (SATelephonyUtils.isRecycleBinSupported() && SATelephonyUtils.isRecycleBinSupportedMessageType(msgType)) {
            selection += " AND bin_info != 1";
        }

        // For type 0 with the preloaded app present, secret-mode messages are also left out.
        if (msgType == 0 && SAPackageInfo.isAmPreloaded()) {
            selection += " AND secret_mode = 0";
        }
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, new String[]{String.valueOf(curSyncTime)}, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageSet = new SASapServiceManager.MessageSet();
                    messageSet.mMsgType = msgType;
                    messageSet.mItemId = cursor.getInt(cursor.getColumnIndex("_id"));
                    // This type stores its date in seconds
                    if (msgType == 0) {
                        // Multiplying by 1000 puts these dates on the same millisecond scale as
                        // the other types, e.g. a stored 1,000 becomes 1,000,000.
                        messageSet.mDate = cursor.getLong(cursor.getColumnIndex("date")) * 1000;
                    } else {
                        messageSet.mDate = cursor.getLong(cursor.getColumnIndex("date"));
                    }
                    messageSetArr.add(messageSet);
                }
                Log.d(TAG, "type : " + msgType + ", cnt : " + cursor.getCount());
            }
        } catch (final Exception e) {
            Log.d(TAG, "getAllLatestMsg type : " + msgType + ", e : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageSetArr;
    }
}
