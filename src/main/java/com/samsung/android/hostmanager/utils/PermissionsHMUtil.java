/*
 * Tracks which runtime permissions the app still lacks, keeps per-request-code boolean flags in a
 * private SharedPreferences file, and turns permission names into a bulleted list of group labels.
 * getPermissionList checks each permission with ActivityCompat and returns the missing ones in a
 * fixed order. formatPermission resolves each name to a group through PackageManager. When the
 * platform reports the group as undefined it falls back to getHardcodeGroupName, and when it finds
 * no group name it falls back to getPermissionGroup's localized titles. The remaining helpers
 * cancel the permission request notification by its fixed id and build an intent for this app's
 * settings details page. The only persisted state is the preferences file that isNeverShowEnabled
 * and setNeverShow share.
 */
package com.samsung.android.hostmanager.utils;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class PermissionsHMUtil {

    public static final int REQUEST_PERMISSION_CONNECTION_SMS = 1001;
    public static final int REQUEST_PERMISSION_CONNECTION_PHONE_STATE = 1002;
    public static final int REQUEST_PERMISSION_CONNECTION_STORAGE = 1003 ;
    public static final int REQUEST_PERMISSION_CONNECTION_CALENDAR = 1004;
    public static final int REQUEST_PERMISSION_CONNECTION_READ_CONTACTS = 1005;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_COARSE_LOCATION = 1006;
    public static final int REQUEST_PERMISSION_CONNECTION_WRITE_CONTACTS = 1005;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_FINE_LOCATION = 1006;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_READ_PROFILE = 1007;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_READ_CALL_LOG  = 1008;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_WRITE_CALL_LOG = 1009;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_SEND_SMS = 1010;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_READ_SMS = 1011;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_RECEIVE_WAP_PUSH = 1012;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_RECEIVE_MMS = 1013;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_READ_CELL_BROADCASTS  = 1014;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_CALL_PHONE = 1015;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_ADD_VOICEMAIL = 1016;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_USE_SIP = 1017;
    public static final int REQUEST_PERMISSION_CONNECTION_ACCESS_PROCESS_OUTGOING_CALLS = 1018;
    public static final int REQUEST_PERMISSION_CONNECTION_READ_CALENDAR = 1019;
    public static final int REQUEST_PERMISSION_CONNECTION_ANSWER_CALL = 1020;
    /**
     * These names are passed to checkSelfPermission and added to the returned list as plain
     * strings rather than Manifest constants.
     */
    public static final String ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    public static final String READ_PROFILE = "android.permission.READ_PROFILE";
    public static final String READ_CELL_BROADCASTS = "android.permission.READ_CELL_BROADCASTS";
    private static final String TAG = PermissionsHMUtil.class.getSimpleName();
    /**
     * Name of the private preferences file shared by isNeverShowEnabled and setNeverShow. Each key
     * inside is "#" followed by the request code, so code 1001 is stored under "#1001".
     */
    private static final String PREF_PERMISSION_NEVER_SHOW = "pref_permission_never_show";

    /**
     * Reads the flag stored under "#" plus the code. It returns false when nothing was ever
     * stored, so a code never passed to setNeverShow reads as false.
     */
    public static boolean isNeverShowEnabled(int requestCodeUniqueIdentifier) {
        boolean result = HMApplication.getAppContext()
                .getSharedPreferences(PREF_PERMISSION_NEVER_SHOW, Context.MODE_PRIVATE)
                .getBoolean("#" + requestCodeUniqueIdentifier, false);
        Log.d(TAG, "isNeverShowEnabled()  requestCodeUniqueIdentifier:" + requestCodeUniqueIdentifier + " result:" + result);
        return result;
    }

    /**
     * Overwrites any earlier value for the same code. commit() writes synchronously, so a
     * following isNeverShowEnabled call sees the new value; the boolean success result of commit
     * is ignored.
     */
    public static void setNeverShow(int requestCodeUniqueIdentifier, boolean value) {
        Log.d(TAG, "setNeverShow() requestCodeUniqueIdentifier:" + requestCodeUniqueIdentifier + " value:" + value);
        SharedPreferences.Editor editor = HMApplication.getAppContext()
                .getSharedPreferences(PREF_PERMISSION_NEVER_SHOW, Context.MODE_PRIVATE)
                .edit();

        editor.putBoolean("#" + requestCodeUniqueIdentifier, value);
        editor.commit();
    }

    /**
     * Id that removeRequestPermissionNotification cancels; whatever posts the request notification
     * must use this same id for the cancel to reach it.
     */
    public static final int REQUEST_PERMISSION_NOTIFICATION_ID = 121212;
    public static final int REQUEST_PERMISSION_NOTIFICATION_ACCESS_ID = 121213;

    /**
     * Maps a permission name to a PermissionItem holding only a localized group title, by
     * substring tests in a fixed order. The first matching branch wins, and null is returned when
     * none matches. Because contains() is used, any name holding "CAMERA" maps to the camera
     * title. For example, "android.permission.READ_CALL_LOG" fails every earlier test and gets the
     * call log title. This is the last fallback in formatPermission.
     */
    private static PermissionItem getPermissionGroup(String permission, Context ctx) {
        PermissionItem permissionItem = null;
        String permissionGroup = null;
        // SMS
        if (permission.contains("RECEIVE_SMS") || permission.contains("SEND_SMS") || permission.contains("READ_SMS") || permission.contains("RECEIVE_WAP_PUSH")
                || permission.contains("RECEIVE_MMS")) {
            permissionGroup =ctx.getResources().getString(R.string.permission_sms_title);
            permissionItem = new PermissionItem(permissionGroup);
        }
        // phone
        else if (permission.contains("READ_PHONE_STATE") || permission.contains("CALL_PHONE") || permission.contains("ADD_VOICEMAIL") || permission.contains("USE_SIP") || permission.contains("ANSWER_PHONE_CALLS")) {
            permissionGroup =ctx.getResources().getString(R.string.permission_phone_title);
            permissionItem = new PermissionItem(permissionGroup);
        }
        //storage
        else if (permission.contains("WRITE_EXTERNAL_STORAGE")) {
            permissionGroup =ctx.getResources().getString(R.string.permission_storage_title);
            permissionItem = new PermissionItem(permissionGroup);
        }
        //calendar
        else if (permission.contains("WRITE_CALENDAR") || permission.contains("READ_CALENDAR")) {
            permissionGroup =ctx.getResources().getString(R.string.permission_calendar_title);
            permissionItem = new PermissionItem(permissionGroup);
        }
        //contacts
        else if (permission.contains("READ_CONTACTS") || permission.contains("WRITE_CONTACTS")) {
            permissionGroup =ctx.getResources().getString(R.string.permission_contacts_title);
            permissionItem = new PermissionItem(permissionGroup);
        }
        //location
        else if (permission.contains("ACCESS_COARSE_LOCATION") || permission.contains("ACCESS_FINE_LOCATION") ||
                permission.contains("ACCESS_BACKGROUND_LOCATION")) {
            permissionGroup =ctx.getResources().getString(R.string.permission_location_title);
            permissionItem = new PermissionItem(permissionGroup);
        }
        //camera
        else if (permission.contains("CAMERA")) {
            permissionGroup =ctx.getResources().getString(R.string.permission_camera_title);
            permissionItem = new PermissionItem(permissionGroup);
        }
        //call log
        else if (permission.contains("READ_CALL_LOG") || permission.contains("WRITE_CALL_LOG") || permission.contains("PROCESS_OUTGOING_CALLS")) {
            permissionGroup =ctx.getResources().getString(R.string.permission_calllog_title);
            permissionItem = new PermissionItem(permissionGroup);
        }

        return permissionItem;
    }
    /**
     * Returns one "- label\n" line per distinct permission group found for the given names. It
     * returns "" when the array is empty or nothing resolves. PackageManager lookups use the
     * application context; the context argument is only used by the getPermissionGroup fallback. A
     * null array would throw on the length read before any check.
     */
    private static String formatPermission(String[] mStringArray, Context context) {
        // Find permission groups and that's our display!
        String display = "";

        Log.i(TAG, "permissionList.size()" + mStringArray.length);
        if (mStringArray.length != 0) {
            Log.i(TAG, "mStringArray.length" + mStringArray.length);
            // The set collapses permissions that share a group, so SEND_SMS and READ_SMS give one
            // SMS line. How well this works depends on how PermissionItem defines equality.
            HashSet<PermissionItem> permissionGroupSet = new HashSet<PermissionItem>(mStringArray.length);
            PackageManager pm = HMApplication.getAppContext().getPackageManager();
            PermissionInfo info = null;
            String groupName = null;
            for (String p : mStringArray) {
                Log.d(TAG, "permission : " + p);
                try {
                    // getPermissionInfo throws NameNotFoundException for a name the system does
                    // not know. The catch below logs it and moves on, so one bad name skips only
                    // that entry and the rest are still processed.
                    info = pm.getPermissionInfo(p, PackageManager.GET_META_DATA);
                    groupName = info.group;
                    // Some permissions report an undefined group, so match them to a standard group by name
                    if("android.permission-group.UNDEFINED".equalsIgnoreCase(groupName))
                    {
                        // For example, "android.permission.SEND_SMS" reported as undefined becomes
                        // "android.permission-group.SMS". If no rule matches, groupName becomes
                        // null and the fallback branch below runs.
                        groupName = getHardcodeGroupName(p);
                        Log.i(TAG,"Match: "+p+" with group: "+ groupName);
                    }
                    // info.group can be null for a permission with no declared group, and then the
                    // localized title table is used instead. If getPermissionGroupInfo throws for
                    // the name, the catch drops this permission without trying the fallback.
                    if (groupName != null && !groupName.isEmpty()) {
                        PermissionGroupInfo pmi = pm.getPermissionGroupInfo(groupName,
                            PackageManager.GET_META_DATA);
                        // Unlike the fallback items, these carry the system's icon and label for
                        // the group.
                        permissionGroupSet.add(new PermissionItem(pmi.loadIcon(pm), pmi.loadLabel(pm).toString()));
                    }
                    else
                    {
                        // After a null from getHardcodeGroupName this also returns null, because
                        // both use the same substring rules. Such a permission then adds nothing
                        // to the display.
                        PermissionItem permissionGroupItem = getPermissionGroup(p,context);
                        if(permissionGroupItem!=null) {
                            permissionGroupSet.add(permissionGroupItem);
                            Log.i(TAG,"Read hardcode permission group: "+ p+ " match: "+permissionGroupItem.text);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Permission label fetch", e);
                }
            }
            Log.d(TAG, "Permissiongroupset size: " + permissionGroupSet.size());
            if (permissionGroupSet.size() > 0) {
                // Line order follows HashSet iteration order, not the order of the input array, so
                // callers cannot rely on the groups appearing in request order.
                ArrayList<PermissionItem> list = new ArrayList<PermissionItem>(permissionGroupSet);
                for (PermissionItem item : list) {
                    Log.d(TAG, "permission group name: " + item.text);
                    display = display + "- " + item.text + "\n";
                }
            }
        }
        Log.d(TAG, "returning the string for group as: " + display);
        return display;
    }

    // Collects the permissions that are not granted yet
    public static ArrayList<String> getPermissionList(Context context) {
        // Each check counts any result other than PERMISSION_GRANTED as needed. Every check runs
        // up front, even for permissions that are later excluded by OS version, such as fine
        // location.
        boolean receiveSMSNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED;
        boolean readPhoneNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
        boolean writeExternalStorageNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean calendarWriteNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED;
        boolean calendarReadNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED;
        boolean readContactNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;
        boolean writeContactNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        boolean fineLocationNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        boolean readProfileNeeded = ActivityCompat.checkSelfPermission(context, READ_PROFILE) != PackageManager.PERMISSION_GRANTED;
        boolean readCallLogNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED;
        boolean writeCallLogNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED;
        boolean sendSMSNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED;
        boolean readSMSNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED;
        boolean receiveWapPushNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_WAP_PUSH) != PackageManager.PERMISSION_GRANTED;
        boolean receiveMmsNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_MMS) != PackageManager.PERMISSION_GRANTED;
        boolean readCellBroadcastsNeeded = ActivityCompat.checkSelfPermission(context, READ_CELL_BROADCASTS) != PackageManager.PERMISSION_GRANTED;
        boolean callPhoneNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED;
        boolean addVoicemailNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.ADD_VOICEMAIL) != PackageManager.PERMISSION_GRANTED;
        boolean useSipNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_SIP) != PackageManager.PERMISSION_GRANTED;
        boolean processOutGoingCallNeeded = ActivityCompat.checkSelfPermission(context, Manifest.permission.PROCESS_OUTGOING_CALLS) != PackageManager.PERMISSION_GRANTED;

        // The order of the additions below fixes the order of the returned list. An empty list
        // means every checked permission is already granted.
        ArrayList<String> permissionList = new ArrayList<String>();
        if (receiveSMSNeeded) {
            permissionList.add(Manifest.permission.RECEIVE_SMS);
        }

        if (readPhoneNeeded) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (writeExternalStorageNeeded) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if(calendarWriteNeeded) {
            permissionList.add(Manifest.permission.WRITE_CALENDAR);
        }

        if(calendarReadNeeded) {
            permissionList.add(Manifest.permission.READ_CALENDAR);
        }

        if(readContactNeeded) {
            permissionList.add(Manifest.permission.READ_CONTACTS);
        }

        if(writeContactNeeded) {
            permissionList.add(Manifest.permission.WRITE_CONTACTS);
        }

        if(coarseLocationNeeded) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // Fine location is only returned on API level S_V2 (32) or lower. On newer releases it is
        // left out even when not granted, while coarse location is still added.
        if(fineLocationNeeded && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if(readProfileNeeded) {
            permissionList.add(READ_PROFILE);
        }

        if(readCallLogNeeded) {
            permissionList.add(Manifest.permission.READ_CALL_LOG);
        }

        if(writeCallLogNeeded) {
            permissionList.add(Manifest.permission.WRITE_CALL_LOG);
        }

        if(sendSMSNeeded) {
            permissionList.add(Manifest.permission.SEND_SMS);
        }

        if(readSMSNeeded) {
            permissionList.add(Manifest.permission.READ_SMS);
        }

        if(receiveWapPushNeeded) {
            permissionList.add(Manifest.permission.RECEIVE_WAP_PUSH);
        }

        if(receiveMmsNeeded) {
            permissionList.add(Manifest.permission.RECEIVE_MMS);
        }

        if(readCellBroadcastsNeeded) {
            permissionList.add(READ_CELL_BROADCASTS);
        }

        if(callPhoneNeeded) {
            permissionList.add(Manifest.permission.CALL_PHONE);
        }

        if(addVoicemailNeeded) {
            permissionList.add(Manifest.permission.ADD_VOICEMAIL);
        }

        if(useSipNeeded) {
            permissionList.add(Manifest.permission.USE_SIP);
        }

        if(processOutGoingCallNeeded) {
            permissionList.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        }

        // Background location is only checked above P, that is from API 29 onward, and is always
        // appended last. On older releases it is never checked or returned.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            boolean backgroundLocationNeeded = ActivityCompat.checkSelfPermission(context, PermissionsHMUtil.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
            if (backgroundLocationNeeded) {
                permissionList.add(ACCESS_BACKGROUND_LOCATION);
            }
        }

        // Logging only; the list is returned unchanged.
        for(String permission : permissionList) {
            Log.d(TAG,"permissionList : "+permission);
        }
        return permissionList;
    }

    //Remove Permission request Notification
    public static void removeRequestPermissionNotification(Context context) {
        Log.d(TAG, "removeRequestPermissionNotification");
        // A null context is ignored instead of throwing, so nothing is cancelled in that case.
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(REQUEST_PERMISSION_NOTIFICATION_ID);
        }
    }

    /**
     * Despite its name, this only builds and returns the intent; the caller must start it. It
     * opens the system app-details settings screen where the user can change this package's
     * permissions. A null context throws at getPackageName.
     */
    public static Intent startManagePermissionsActivity(Context context) {
        Log.d(TAG, "startManagePermissionsActivity");
        Intent appIntent = new Intent();
        appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI takes the form "package:" followed by this app's package name. The details
        // screen uses it to pick which app to show.
        appIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return appIntent;
    }

    /**
     * Uses the same substring tests, in the same order, as getPermissionGroup, but returns
     * platform permission-group names that formatPermission passes to getPermissionGroupInfo.
     * Adding a permission to one method without the other makes the two lookup paths disagree.
     * Returns null when nothing matches.
     */
    private static String getHardcodeGroupName(String p) {

        // SMS
        if (p.contains("RECEIVE_SMS") || p.contains("SEND_SMS") || p.contains("READ_SMS") || p.contains("RECEIVE_WAP_PUSH")
                || p.contains("RECEIVE_MMS")) {
            return "android.permission-group.SMS";
        }
        // phone
        else if (p.contains("READ_PHONE_STATE") || p.contains("CALL_PHONE") || p.contains("ADD_VOICEMAIL") ||p.contains("USE_SIP") || p.contains("ANSWER_PHONE_CALLS")) {
            return "android.permission-group.PHONE";
        }
        //storage
        else if (p.contains("WRITE_EXTERNAL_STORAGE")) {
            return "android.permission-group.STORAGE";
        }
        //calendar
        else if (p.contains("WRITE_CALENDAR") || p.contains("READ_CALENDAR")) {
            return "android.permission-group.CALENDAR";
        }
        //contacts
        else if (p.contains("READ_CONTACTS") || p.contains("WRITE_CONTACTS")) {
            return "android.permission-group.CONTACTS";
        }
        //location
        else if (p.contains("ACCESS_COARSE_LOCATION") || p.contains("ACCESS_FINE_LOCATION") ||
                p.contains("ACCESS_BACKGROUND_LOCATION")) {
            return "android.permission-group.LOCATION";
        }
        //camera
        else if (p.contains("CAMERA")) {
            return "android.permission-group.CAMERA";
        }
        //call log
        else if (p.contains("READ_CALL_LOG") || p.contains("WRITE_CALL_LOG") || p.contains("PROCESS_OUTGOING_CALLS")) {
            return "android.permission-group.CALL_LOG";
        }

        return null;
    }
}
