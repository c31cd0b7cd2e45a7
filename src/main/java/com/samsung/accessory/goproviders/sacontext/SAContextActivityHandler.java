/*
 * Builds launch Intents for apps on the phone from an app alias, an item kind and a JSON array
 * that carries an item id, so that a request opens the matching screen. getIntent maps the alias
 * through SAContextModel.Applications.getName and then branches per app. Most message branches
 * look up a conversation thread id through content-provider queries and pick one of three targets:
 * the missed-message screen, the conversation view or the launcher entry. The email and
 * mobilemysingle branches first check which packages are installed. The static
 * CONTACTS_PACKAGE_NAME and MESSAGE_PACKAGE_NAME fields are overwritten during getIntent, and an
 * unmatched app yields an empty Intent rather than null.
 */
package com.samsung.accessory.goproviders.sacontext;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAContextActivityHandler {

	public static final String TAG = "SAContextActivityHandler";
	
	
	/**
	 * Return values of isSingleCheck; -1 means neither of the probed packages is installed.
	 */
	public static final int SIGNLE_NOT = -1;
	public static final int SIGNLE_MOBILEMYSINGLE = 1;
	public static final int SIGNLE_NEXTMOBILEMYSINGLE =2;
	
	/**
	 * Overwritten by getContactsPackageName on SDK levels above 24 and read when contact intents
	 * are built.
	 */
	public static String CONTACTS_PACKAGE_NAME = "com.android.contacts";
	
	/**
	 * Replaced with the resolved messaging package at the end of getIntent for every message-type
	 * app.
	 */
	public static String MESSAGE_PACKAGE_NAME = "com.android.mms";
	/**
	 * Return values of isEmailCheck, chosen by which email package is installed.
	 */
	public static final int EMAIL_APP_TYPE_LEGACY = 1;
	public static final int EMAIL_APP_TYPE_FIVE_APK = 2;
	public static final int EMAIL_APP_TYPE_ONE_APK = 3;
	
	/**
	 * Thread list URI with simple=true; queryThreadExist tests a thread id against it.
	 */
	public static final Uri sAllThreadsUri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();

	
	public static Intent getIntent(Context context, String app, String item, JSONArray itemValue, boolean onlyNoti) {

		Intent intent = null;
		String packageName = null;
		String className = null;
		Log.d(TAG, "getIntent : application = " + app);
		// Runs first so that the contacts branch below uses the package name for the current SDK
		// level.
		getContactsPackageName();
		
		// Every comparison below uses this mapped name, not the raw alias.
		app = SAContextModel.Applications.getName(app);
		
		// Created before any branch, so every path returns a non-null Intent even when no branch
		// fills it.
		intent = new Intent();

		// Check for Samsung Native Apps
		if ("phone".equals(app)) {
			if ("history".equals(item)) {
				intent.setAction("com.android.phone.action.RECENT_CALLS");
			}
		}
		
		else if ("contacts".equals(app)) {
			if ("favorites".equals(item)) {
				intent.setAction(CONTACTS_PACKAGE_NAME + ".action.LIST_STARRED");
			}

			else if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				if (id != null) {
					packageName = CONTACTS_PACKAGE_NAME;
					className = packageName + ".activities.ContactDetailActivity";
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName(packageName, className);
					Uri uri = ContactsContract.Contacts.CONTENT_URI;
					uri = ContentUris.withAppendedId(uri, Long.valueOf(id));
					intent.setData(uri);
				}

			}

		}

		else if ("sms".equals(app)) {
			if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				if (id != null) {
					Uri uri = Telephony.Sms.CONTENT_URI;
					Uri itemUri = uri.buildUpon().appendPath(id).build();
					String[] threadIdArgs = new String[] { Telephony.Sms.THREAD_ID };
					// getThreadId returns -1 when the cursor is null or has no row, so any value
					// of 0 or below goes to the launcher fallback.
					long threadId = getThreadId(context, itemUri, threadIdArgs, null, null);
					
					Log.d(TAG, "sms threadId " + threadId);
					if ((threadId > 0) && onlyNoti) {
						setMissedMsgActivityIntent(intent, threadId, uri.toString(), Long.valueOf(id));
					} else if (threadId > 0) {
						intent.setAction(Intent.ACTION_VIEW);
						Uri convUri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI;
						convUri = convUri.buildUpon().appendPath(Long.toString(threadId)).build();
						intent.setData(convUri);
					}else {
						setDefaultMessageIntent(intent);
					}
				}
			}
		}
		
		else if ("cb-msg".equals(app)) {
			// Same flow as the sms branch, reading the thread from the SMS table.
			if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				if (id != null) {
					Uri uri = Telephony.Sms.CONTENT_URI;
					Uri itemUri = uri.buildUpon().appendPath(id).build();
					String[] threadIdArgs = new String[] { Telephony.Sms.THREAD_ID };
					long threadId = getThreadId(context, itemUri, threadIdArgs, null, null);
					
					Log.d(TAG, "cb msg threadId " + threadId);
					if ((threadId > 0) && onlyNoti) {
						setMissedMsgActivityIntent(intent, threadId, uri.toString(), Long.valueOf(id));
					} else if (threadId > 0) {
						intent.setAction(Intent.ACTION_VIEW);
						Uri convUri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI;
						convUri = convUri.buildUpon().appendPath(Long.toString(threadId)).build();
						intent.setData(convUri);
					}else {
						setDefaultMessageIntent(intent);
					}
				}
			}
		}
		
		else if ("mms".equals(app)) {
			if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				if (id != null) {
					// MMS rows are read from the MMS provider. Its thread column and the SMS one
					// read back in getThreadId are both named thread_id.
					Uri uri = Telephony.Mms.CONTENT_URI;
					Uri itemUri = uri.buildUpon().appendPath(id).build();
					String[] threadIdArgs = new String[] { Telephony.Mms.THREAD_ID };
					long threadId = getThreadId(context, itemUri, threadIdArgs, null, null);
					Log.d(TAG, "mms threadId " + threadId);
					if ((threadId > 0) && onlyNoti) {
						setMissedMsgActivityIntent(intent, threadId, uri.toString(), Long.valueOf(id));
					} else if (threadId > 0) {
						intent.setAction(Intent.ACTION_VIEW);
						Uri convUri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI;
						convUri = convUri.buildUpon().appendPath(Long.toString(threadId)).build();
						intent.setData(convUri);
					}else {
						setDefaultMessageIntent(intent);
					}
				}
			}
		}
		
		else if ("cmas".equals(app)) {
			if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				if (id != null) {
					Uri uri = Uri.parse("content://sms/"+ "cmas");
					Uri itemUri = uri.buildUpon().appendPath(id).build();
					String[] threadIdArgs = new String[] { "cmas.thread_id" };
					// The same id fills both placeholders, so the row must match on both sms._id
					// and cmas.sms_id.
					String[] selectionArgs = new String[] { id, id };
					long threadId = getThreadId(context, itemUri, threadIdArgs, "sms._id = ? and cmas.sms_id = ?", selectionArgs);
					Log.d(TAG, "cmas threadId " + threadId);
					if ((threadId > 0) && onlyNoti) {
						setMissedMsgActivityIntent(intent, threadId, uri.toString(), Long.valueOf(id));
					} else if (threadId > 0) {
						intent.setAction(Intent.ACTION_VIEW);
						Uri convUri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI;
						convUri = convUri.buildUpon().appendPath(Long.toString(threadId)).build();
						intent.setData(convUri);
					}else {
						setDefaultMessageIntent(intent);
					}
				}
			}
		}
		
		else if ("wap-push".equals(app)) {
			if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				if (id != null) {
					Uri uri = Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "wap-push-messages");
					Uri itemUri = uri.buildUpon().appendPath(id).build();
					String[] threadIdArgs = new String[] { Telephony.Mms.THREAD_ID };
					long threadId = getThreadId(context, itemUri, threadIdArgs, null, null);
					Log.d(TAG, "wap push threadId " + threadId);
					if ((threadId > 0) && onlyNoti) {
						setMissedMsgActivityIntent(intent, threadId, uri.toString(), Long.valueOf(id));
					} else if (threadId > 0) {
						intent.setAction(Intent.ACTION_VIEW);
						Uri convUri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI;
						convUri = convUri.buildUpon().appendPath(Long.toString(threadId)).build();
						intent.setData(convUri);
					}else {
						setDefaultMessageIntent(intent);
					}
				}
			}
		}
		
		else if ("directdisplaymessage".equals(app)) {
			if ("detail-view".equals(item)) {
				// Here the item id is already a thread id, so it is only checked for existence
				// instead of being looked up. A missing id or an unknown thread falls back to the
				// launcher intent, and onlyNoti is not used.
				String id = getItemId(itemValue);
				Log.d(TAG, "directDisplayMessage threadId " + id);
				if (id != null && queryThreadExist(Long.valueOf(id),context)) {
					intent.setAction(Intent.ACTION_VIEW);
					Uri convUri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI;
					convUri = convUri.buildUpon().appendPath(id).build();
					intent.setData(convUri);
				}else{
					setDefaultMessageIntent(intent);
				}
					
			}
		}

		else if ("email".equals(app)) {
			if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				int emailType =-999;
				// isEmailCheck returns only the three type constants, so the -999 seed is always
				// overwritten. A null id leaves the Intent empty.
				emailType=isEmailCheck(context);
				
				switch(emailType){
				case EMAIL_APP_TYPE_LEGACY:
					if (id != null) {
						packageName = "com.android.email";
						className = "com.android.email.activity.Welcome";
						intent.setAction(Intent.ACTION_VIEW);
						intent.setClassName(packageName, className);
						intent.setType("vnd.android.cursor.item/email");
						// The message id is passed as a long extra, together with a log provider
						// marker.
						intent.putExtra("com.android.email.MessageView_message_id", Long.valueOf(id));
						intent.putExtra("com.android.email.LogProvider", "com.android.email.LogProvider");
					}
				break;
				
				case EMAIL_APP_TYPE_FIVE_APK:
				case EMAIL_APP_TYPE_ONE_APK:
					if (id != null) {
						// Both newer layouts use the same activity class but a different package:
						// the five-apk layout uses the ui package, the one-apk layout the provider
						// package.
						packageName = emailType==EMAIL_APP_TYPE_FIVE_APK?"com.samsung.android.email.ui":"com.samsung.android.email.provider";
						className = "com.samsung.android.email.ui.activity.MessageListXL";
						intent.setComponent(new ComponentName(packageName, className));
						// NEW_TASK with CLEAR_TASK starts the list in a fresh task and clears any
						// task already there.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("MESSAGE_ID", Long.valueOf(id));
					}
				break;
				default :
					
				break;
				}				
				
			}
		}
		
		else if ("calendar".equals(app)) {
			// The id is read whatever the item is. With an id and an unrecognised item, only
			// ACTION_VIEW is set.
			String id = getItemId(itemValue);
			packageName = "com.android.calendar";
			if (id != null) {
				intent.setAction(Intent.ACTION_VIEW);
				if ("detail-view-task".equals(item)){
					className = "com.android.calendar.task.TaskInfoActivity";
					intent.setClassName(packageName, className);
					intent.setData(Uri.parse("content://com.android.calendar/tasks/"+id));
				}else if ("detail-view-event".equals(item)) {
					Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.valueOf(id));
					intent.setData(uri);
				}
			}

		}

		else if ("accuweather".equals(app)) {
			if ("detail-view".equals(item)) {
				// The actions are checked in order and each later available one overrides the
				// earlier, so the last available of the four wins. For example, if both
				// MENU_DETAIL and the DETAIL action resolve, DETAIL is used.
				String weatherAction = "com.samsung.sec.android.widgetapp.intent.action.MENU_TWTABS";
				
				if (!isIntentAvailable(context, weatherAction)) {
					weatherAction = "";
				}
				if(isIntentAvailable(context, "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL")){
					weatherAction = "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL";					
				}
				
				if(isIntentAvailable(context, "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL")){
					weatherAction = "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL";					
				}
				
				if(isIntentAvailable(context, "com.samsung.android.weather.intent.action.DETAIL")){
					weatherAction = "com.samsung.android.weather.intent.action.DETAIL";					
				}
				
				Log.d(TAG, "Accuweather intent = " + weatherAction);

				// This compares references; it works only because weatherAction is either an original
				// literal or the same "" literal set above.
				if (weatherAction != "") {
					intent.setAction(weatherAction);
					// The extra asks the target to show the current location.
					intent.putExtra("searchlocation", "cityId:current");
				}else {
					Log.d(TAG, "intent is not available");
				}
			}
		}

		else if ("mobilemysingle".equals(app)) {
			if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				int singType =-999;
				// A result of SIGNLE_NOT reaches the default case and leaves the Intent empty.
				singType=isSingleCheck(context);				
				
				switch(singType){
				case SIGNLE_MOBILEMYSINGLE:
					// In the older package an id of -999 opens the pending approvals tab. Any
					// other non-null id is parsed as an int and opens that mail.
					if (id != null && Integer.valueOf(id)==-999) {
						intent.setAction("com.sds.mobiledesk.intent.action.SHOW_NEWAPPROVAL");
						intent.setClassName( "com.sds.mobiledesk", "com.sds.mobiledesk.main.MainTabUI");
						intent.putExtra("startTab","Pending");
						intent.putExtra("com.sds.mobiledesk.approval_id",-999);
					} else if (id != null) {
						intent.setAction("com.sds.mobiledesk.intent.action.SHOW_NEWMAIL");
						intent.setClassName("com.sds.mobiledesk", "com.sds.mobiledesk.ui.mail.MailViewUI");
						intent.putExtra("com.sds.mobiledesk.mail_id", Integer.valueOf(id));
					}
				break;
				
				case SIGNLE_NEXTMOBILEMYSINGLE:
					// The -999 seed stays when id is null or not numeric. A non-null, non-numeric
					// id therefore takes the approval path, since -999 < 0.
					int id_int = -999;
					try {
						id_int = Integer.parseInt(id);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
					// Any negative id is treated as an approval and passed on as its id; an id of
					// 0 or above opens a mail item.
					if (id != null && id_int < 0) {
						intent.setAction("com.sds.mms.ui.intent.action.SHOW_NEWAPPROVAL");
						intent.setClassName( "com.sds.mms.ui", "com.sds.mms.ui.approval.ApprovalItemDetailUI");
						intent.putExtra("startTab","Pending");
						intent.putExtra("com.sds.mms.ui.approval_id",id_int);
					} else if (id != null) {
						intent.setAction("com.sds.mms.ui.intent.action.SHOW_NEWMAIL");
						intent.setClassName("com.sds.mms.ui", "com.sds.mms.ui.mail.MailItemDetailUI");
						intent.putExtra("com.sds.mms.ui.mail_id", Integer.valueOf(id));
					}
				
				break;
				default :
					Log.d(TAG, "don't have single");
					
				break;
				}		
				
				
				
				
			}
		}

		else if ("wallet".equals(app)) {
			if ("detail-view".equals(item)) {
				String id = getItemId(itemValue);
				if (id != null) {
					intent.setAction("com.sec.android.wallet.action.VIEW_TICKET");
					// The ticket id is passed on as a string, unparsed.
					intent.putExtra("TICKET_ID", id);
					intent.putExtra("COME_B_PROJECT", true);
				}
			}
		}
		else if ("svoice".equals(app)) {
			// This branch ignores item and itemValue and always targets the same action and
			// package.
			intent.setAction("com.svoice.action.smartrelay");
			intent.setPackage("com.samsung.svoiceprovider");	
		}
		// Every message target, including the launcher fallback, is limited to the resolved
		// messaging package, so ACTION_MAIN opens that app's entry screen.
		if ("sms".equals(app) || "mms".equals(app) || "cb-msg".equals(app) || "cmas".equals(app) || "wap-push".equals(app) || "directdisplaymessage".equals(app)) {
			Log.e(TAG, "App is a message type");
			MESSAGE_PACKAGE_NAME = getMessagePackageName(context);
			intent.setPackage(MESSAGE_PACKAGE_NAME);
		}
		
		return intent;
	}
	
	/**
	 * Changes the given Intent in place into a launcher MAIN intent. A null argument only creates
	 * a local Intent that the caller never sees.
	 */
	private static void setDefaultMessageIntent(Intent intent){
		if(intent==null) intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/**
	 * Fills in the missed-message action with the thread id, the base table URI as a string and
	 * the message id, changing the given Intent in place.
	 */
	private static void setMissedMsgActivityIntent(Intent intent, long thread_id, String notiUri, long msg_id) {
		if(intent==null) intent = new Intent();
		String action;
		action = "com.android.mms.cover.MissedMsgActivity";
		intent.setAction(action);
		intent.putExtra("thread_id", thread_id);
		intent.putExtra("NOTIFICATION_ITEM_URI", notiUri);
		intent.putExtra("msg_id", msg_id);
	}

	/**
	 * Returns the first "item-id" value, scanning the array in order; for example,
	 * [{"a":1},{"item-id":"5"}] gives "5". Returns null for a null array, when no element has the
	 * key, or when a JSONException occurs before a match.
	 */
	private static String getItemId(JSONArray extra) {
		if (extra == null) {
			Log.e(TAG, "getItemId, extraData is null!!");
			return null;
		}

		try {
			for (int position = 0; position < extra.length(); position++) {
				JSONObject data = extra.getJSONObject(position);
				if (data.has("item-id")) {
					String value = data.getString("item-id");
					return value;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Returns the thread id from the first row, or -1 for a null cursor or no rows. The column is
	 * always read by Telephony.Sms.THREAD_ID, whatever projection was requested.
	 */
	public static long getThreadId(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            Log.e(TAG, "cursor = null");
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                long threadId = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.THREAD_ID));
                return threadId;
            } else {
                Log.e(TAG, "thread id not found");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }
	
	public static boolean queryThreadExist(long threadId, Context context) {
        boolean isExist = false;
        ContentResolver resolver = context.getContentResolver();
        // The selection is built inline; for example, thread 12 gives "_id=12". Any matching row
        // counts as existing, and a null cursor gives false.
        Cursor cursor = resolver.query(sAllThreadsUri, new String[] {BaseColumns._ID},
                                    BaseColumns._ID + "=" +
                                    Long.toString(threadId), null, null);
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExist;
    }
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		// Returns true only when at least one activity resolves and the first match is exported.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 65536);
		if (list.size() != 0) {
			return list.get(0).activityInfo.exported;
		}
		return false;
	}
	
	/**
	 * Checks the sync package, then the provider package, and falls back to legacy. Only the three
	 * email type constants can be returned.
	 */
	public static int isEmailCheck(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.samsung.android.email.sync", PackageManager.GET_META_DATA);
			
			Log.d(TAG, "Email is 5APK type.");
			return EMAIL_APP_TYPE_FIVE_APK;
		} catch (PackageManager.NameNotFoundException e) {
			
			try {
				context.getPackageManager().getPackageInfo("com.samsung.android.email.provider", PackageManager.GET_META_DATA);
				
				Log.d(TAG, "Email is one apk type.");
				return EMAIL_APP_TYPE_ONE_APK;
			} catch (PackageManager.NameNotFoundException e2) {
				Log.d(TAG, "Email is legacy type.");
				return EMAIL_APP_TYPE_LEGACY;
			}
		
			
		}
	
	}
	
	/**
	 * Checks the newer package first, then the older one, and returns SIGNLE_NOT when neither is
	 * installed.
	 */
	public static int isSingleCheck(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.sds.mms.ui", PackageManager.GET_META_DATA);
			
			Log.d(TAG, "Single is SIGNLE_NEXTMOBILEMYSINGLE.");
			return SIGNLE_NEXTMOBILEMYSINGLE;
		} catch (PackageManager.NameNotFoundException e) {
			
			try {
				context.getPackageManager().getPackageInfo("com.sds.mobiledesk", PackageManager.GET_META_DATA);
				
				Log.d(TAG, "Single is SIGNLE_MOBILEMYSINGLE..");
				return SIGNLE_MOBILEMYSINGLE;
			} catch (PackageManager.NameNotFoundException ea) {
				Log.d(TAG, "Single is  SIGNLE_NOT");
				return SIGNLE_NOT;
			}
		
			
		}
	
	}
	
	public static String getMessagePackageName(Context context){
		// The floating-feature string names the messaging package and defaults to com.android.mms,
		// which is returned without a check.
		FloatingFeatureInterface fff = FloatingFeatureFactory.get();
		String msgPkgName = fff.getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", "com.android.mms");
		String defaultPkgName = "com.android.mms";
		
		if(defaultPkgName.equals(msgPkgName)){
			return defaultPkgName;
		}else{
			try {
				// Fall back to the default package when the configured one is not installed
				context.getPackageManager().getPackageInfo(msgPkgName, 0);
				return msgPkgName;
			}catch(PackageManager.NameNotFoundException na){
				return defaultPkgName;
			}
		}
	}

	/**
	 * Returns nothing. On SDK_INT above 24 it overwrites CONTACTS_PACKAGE_NAME, and nothing sets
	 * it back on lower levels.
	 */
	public static void getContactsPackageName(){
		if(Build.VERSION.SDK_INT>24){
			CONTACTS_PACKAGE_NAME = "com.samsung.android.contacts" ;
		}
		Log.d(TAG, "CONTACT PACKAGE NAME : " + CONTACTS_PACKAGE_NAME);
	}
	
	public static boolean isSamsungDevice() {
		// A model matched by the check below returns false before the manufacturer is compared.
		// Otherwise the manufacturer string is compared case-insensitively.
		if(isSamsungGEDModel()){
			return false;
		}
		return android.os.Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
	}
	
	public static boolean isSamsungGEDModel() {
		final String model = android.os.Build.MODEL;
		if(model != null){
			// Substring matching, so any model string that contains either code also matches.
			if(model.contains("SM-G900FG") || model.contains("GT-I9505G")){
				Log.d(TAG, "SamsungGEDModel : " + model);
				return true;
			}
		}
		return false;
	}
}
