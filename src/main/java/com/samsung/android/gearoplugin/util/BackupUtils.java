/*
 * Static helpers for the backup and restore screens. They parse JSON arrays into backup items and
 * devices, format byte counts, check free storage, and map item names to title, subtext, icon and
 * priority resources. They also size ListViews to their rows, watch for a disconnect during
 * restore, and reset or refill the quick-message templates on the watch. The name lookup table
 * BNR_APP_DETAILS_IDS is shared static state: each lookup builds it on first use through
 * initializeResourceIDs and lowercases the name before searching, so keys must stay lowercase.
 * clearGeneralMessagesDB empties both message types, and fillDBGeneralMessage writes them again
 * from string-array resources.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.BackupItem;
import com.samsung.android.gearoplugin.activity.backuprestore.DeviceItem;
import com.samsung.android.gearoplugin.activity.backuprestore.OOBERestoreItemsAdapter;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.RestoreFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUtils {

    public static final int BYTES_PER_KB = 1024;
    /**
     * 1024 * 1024 = 1,048,576 bytes, the threshold where the size formatters switch from KB to MB.
     */
    public static final int BYTES_PER_MB = BYTES_PER_KB * BYTES_PER_KB;
    /**
     * Stays null until initializeResourceIDs runs, which replaces the whole map on every call;
     * each getter below checks for null and triggers that build lazily.
     */
    public static HashMap<String, BNR_APP_DISPLAY> BNR_APP_DETAILS_IDS;
    public static final int STATE_CHECK_STATE_CHANGED = 1111;
    /**
     * Set while the table is built, and decides which health subtext resource both health keys
     * receive.
     */
    private static boolean isJapanModel;
    private static final String TAG = "BackupUtils";

    /**
     * A JSONException stops parsing at the bad element but keeps the items already read, so a
     * malformed array can yield a partial list. An unparsable string yields an empty list rather
     * than an exception.
     */
    public static List<BackupItem> getBackupItemsFromJSON(String jsonString) {
        List<BackupItem> backupItems = new ArrayList<>();
        JSONArray jsonarray = null;
        try {
            jsonarray = new JSONArray(jsonString);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonarray.get(i);
                BackupItem item = BackupItem.getBackupItem(jsonObj);
                backupItems.add(item);
                Log.d(TAG, "BackupItem = " + item.converToJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sorting runs even after a parse failure, so callers always get the list in
        // BNR_DISPLAY_COMPARATOR order.
        Collections.sort(backupItems, new BNR_DISPLAY_COMPARATOR());
        return backupItems;
    }

    /**
     * Same parsing and error rules as getBackupItemsFromJSON, but the devices keep the order they
     * have in the JSON array.
     */
    public static List<DeviceItem> getBackupDeviceListFromJSON(String jsonString) {
        List<DeviceItem> backupDevices = new ArrayList<>();
        JSONArray jsonarray = null;
        try {
            jsonarray = new JSONArray(jsonString);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonarray.get(i);
                backupDevices.add(new DeviceItem(jsonObj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backupDevices;
    }

    /**
     * Picks the largest unit the size reaches, with at most two decimals and no trailing zeros,
     * using the default locale's decimal separator. For example, 1,572,864 gives "1.5 MB",
     * 2,097,152 gives "2 MB", 1536 gives "1.5 KB" and 1023 gives "1023 B".
     */
    public static String getBacupSizeString(long totalSize) {
        String backupSizeString;
        DecimalFormat df = new DecimalFormat("#.##");
        if (totalSize >= BYTES_PER_MB) {
            double sizeInMB = (double) totalSize / (double) (BYTES_PER_MB);
            backupSizeString = df.format(sizeInMB) + " MB";
        } else if (totalSize >= BYTES_PER_KB) {
            double sizeInKB = (double) totalSize / (double) BYTES_PER_KB;
            backupSizeString = df.format(sizeInKB) + " KB";
        } else {
            backupSizeString = totalSize + " B";
        }
        return backupSizeString;
    }

    public static String getBackupSizeStringWithLocale(long totalSize) {
        Log.d(TAG, "sizeInBytes = " + totalSize);
        String backupSizeString;
        // changing the decimal format for specific language
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // Applying the pattern to a US-locale instance keeps the '.' separator, so 1536 bytes
        // always gives "1.5 KB", even where the device locale uses a comma.
        df.applyPattern("#.##");
        if (totalSize >= BYTES_PER_MB) {
            double sizeInMB = (double) totalSize / (double) (BYTES_PER_MB);
            backupSizeString = df.format(sizeInMB);
            Log.d(TAG, "backupSizeString MB = " + backupSizeString);
            backupSizeString = backupSizeString + " MB";
        } else if (totalSize >= BYTES_PER_KB) {
            double sizeInKB = (double) totalSize / (double) BYTES_PER_KB;
            backupSizeString = df.format(sizeInKB);
            Log.d(TAG, "backupSizeString KB = " + backupSizeString);
            backupSizeString = backupSizeString + " KB";
        } else {
            backupSizeString = totalSize + " B";
        }
        return backupSizeString;
    }

    /**
     * A null context skips the check and reports true. The comparison needs strictly more space
     * than required: with 600 MB available and 600 MB required, the difference is 0 and the result
     * is false.
     */
    public static boolean hasEnoughStorage(Context context, long requiredStorage) {
        boolean hasEnoughStorage = true;
        if (context != null) {
            long availableStorage = getStorageBytesUntilLow(context);
            Log.d(TAG, "hasEnoughStorage() requiredStorage:" + requiredStorage
                    + " availableStorage:" + availableStorage);
            if ((availableStorage - requiredStorage) <= 0) {
                hasEnoughStorage = false;
            }
        }
        return hasEnoughStorage;
    }

    /*
     * Queries the hidden StorageManager API via reflection; falls back to 500 MB.
     */
    public static long getStorageBytesUntilLow(Context context) {
        // 500 * 1,048,576 = 524,288,000 bytes, returned when the reflective call is missing,
        // throws, or yields null.
        long DEFAULT = 500 * BYTES_PER_MB;
        Log.d(TAG, "getStorageBytesUntilLow()");
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Method method;
        // Free space is measured for the data partition, where restored app data is written.
        File file = Environment.getDataDirectory();
        Long freeBytes;

        try {
            method = StorageManager.class.getMethod("getStorageBytesUntilLow", File.class);
            // Both getMethod and invoke can throw; the single catch below turns any failure into
            // the default instead of passing it to hasEnoughStorage.
            freeBytes = (Long) method.invoke(storageManager, file);
        } catch (Exception e) {
            e.printStackTrace();
            freeBytes = DEFAULT;
            return freeBytes;
        }
        return freeBytes != null ? freeBytes : DEFAULT;
    }

    /**
     * Rebuilds the name table from the current watch's features. A watch without the "voicecall"
     * feature gets the call-settings and message-settings subtexts for phone and messages. Several
     * spellings share one entry's values ("quicksettings", "quick settings" and "moment bar" all
     * get priority 7), so the watch can report either spelling.
     */
    public static void initializeResourceIDs() {
        boolean isBtDevice;
        isBtDevice = !Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()), "voicecall");
        Log.d(TAG, "initializeResourceIDs isBtDevice : " + isBtDevice);

        // A fresh map is assigned before it is filled, so a reader on another thread could briefly
        // see a partly filled table.
        BNR_APP_DETAILS_IDS = new HashMap<>();
        isJapanModel = HostManagerUtils.isJapanModel(HostManagerApplication.getAppContext());
        if (isBtDevice) {
            BNR_APP_DETAILS_IDS.put("phone", new BNR_APP_DISPLAY(R.string.app_name_phone,
                    R.string.app_detail_call_settings, 1, R.drawable.gm_br_ic_phone));
            BNR_APP_DETAILS_IDS.put("messages", new BNR_APP_DISPLAY(R.string.app_name_messages,
                    R.string.app_detail_msg_settings, 2, R.drawable.gm_br_ic_messages));
        } else {
            BNR_APP_DETAILS_IDS.put("phone", new BNR_APP_DISPLAY(R.string.app_name_phone,
                    R.string.app_details_phone, 1, R.drawable.gm_br_ic_phone));
            BNR_APP_DETAILS_IDS.put("messages", new BNR_APP_DISPLAY(R.string.app_name_messages,
                    R.string.app_detail_messages, 2, R.drawable.gm_br_ic_messages));
        }
        // Both "samsunghealth" and "samsung health" use this subtext, so the Japan check must run
        // before those two puts.
        int subStringID = R.string.app_detail_shealth;
        if (isJapanModel) {
            Log.d(TAG, "initializeResourceIDs() japan model");
            subStringID = R.string.app_detail_shealth_jp;
        }

        BNR_APP_DETAILS_IDS.put("contacts", new BNR_APP_DISPLAY(R.string.app_name_contacts, R.string.app_detail_contacts,
                3, R.drawable.gm_br_ic_contacts));
        BNR_APP_DETAILS_IDS.put("settings", new BNR_APP_DISPLAY(R.string.app_name_settings, R.string.app_detail_settings,
                4, R.drawable.gm_br_ic_settings));
        BNR_APP_DETAILS_IDS.put("watch faces", new BNR_APP_DISPLAY(R.string.app_name_watchfaces,
                R.string.app_detail_watchfaces, 5, R.drawable.gm_br_ic_watch_faces));
        BNR_APP_DETAILS_IDS.put("apps and watch faces", new BNR_APP_DISPLAY(R.string.app_and_watch_faces,
                R.string.app_and_watch_faces_detail_settings, 5, R.drawable.gm_br_ic_watch_faces));
        BNR_APP_DETAILS_IDS.put("widgets", new BNR_APP_DISPLAY(R.string.app_name_widgets,
                R.string.app_detail_widgets, 6, R.drawable.gm_br_ic_widget));
        BNR_APP_DETAILS_IDS.put("quicksettings", new BNR_APP_DISPLAY(R.string.app_name_quick_settings,
                R.string.app_detail_quick_settings, 7, R.drawable.gm_br_ic_quick_settings));
        BNR_APP_DETAILS_IDS.put("quick settings", new BNR_APP_DISPLAY(R.string.app_name_quick_settings,
                R.string.app_detail_quick_settings, 7, R.drawable.gm_br_ic_quick_settings));
        BNR_APP_DETAILS_IDS.put("moment bar", new BNR_APP_DISPLAY(R.string.app_name_quick_settings,
                R.string.app_detail_quick_settings, 7, R.drawable.gm_br_ic_quick_settings));

        BNR_APP_DETAILS_IDS.put("apps", new BNR_APP_DISPLAY(R.string.app_name_apps, R.string.app_detail_apps, 8,
                R.drawable.gm_br_ic_apps));
        BNR_APP_DETAILS_IDS.put("alarm", new BNR_APP_DISPLAY(R.string.app_name_alarm, R.string.app_detail_alarm, 9,
                R.drawable.gm_br_ic_alarm));
        BNR_APP_DETAILS_IDS.put("worldclock", new BNR_APP_DISPLAY(R.string.app_name_world_clock,
                R.string.app_detail_world_clock, 10, R.drawable.gm_br_ic_world_clock));
        BNR_APP_DETAILS_IDS.put("world clock", new BNR_APP_DISPLAY(R.string.app_name_world_clock,
                R.string.app_detail_world_clock, 10, R.drawable.gm_br_ic_world_clock));
        BNR_APP_DETAILS_IDS.put("weather", new BNR_APP_DISPLAY(R.string.app_name_weather, R.string.app_detail_weather, 11,
                R.drawable.gm_setting_ic_backup_wear));
        BNR_APP_DETAILS_IDS.put("reminder", new BNR_APP_DISPLAY(R.string.app_name_reminder, R.string.app_detail_reminder, 12,
                R.drawable.gm_br_ic_reminder));
        BNR_APP_DETAILS_IDS.put("samsunghealth", new BNR_APP_DISPLAY(R.string.app_name_shealth, subStringID,
                13, R.drawable.gm_br_ic_samsung_health));
        BNR_APP_DETAILS_IDS.put("samsung health", new BNR_APP_DISPLAY(R.string.app_name_shealth, subStringID,
                13, R.drawable.gm_br_ic_samsung_health));
        BNR_APP_DETAILS_IDS.put("alti-barometer", new BNR_APP_DISPLAY(R.string.app_name_alti_barometer,
                R.string.app_detail_alti_barometer, 14, R.drawable.gm_br_ic_alti_barometer));
        // The combined entry passes -1 where the other entries pass a subtext string ID;
        // getDisplaySubTextForApp turns that -1 into an empty string.
        BNR_APP_DETAILS_IDS.put("settings, apps, and watch faces", new BNR_APP_DISPLAY(R.string.settings_app_and_watch_faces,
                -1, 1, R.drawable.gm_setting_ic_backup_wear));
    }

    /**
     * The lookup ignores case, but an unknown name returns spName in its original casing. For
     * example, "Alarm" becomes "alarm" and resolves to the alarm title, while "Foo" returns "Foo".
     * spName must not be null.
     */
    public static String getDisplayString(Context context, String spName) {
        String name = spName.toLowerCase();
        Log.d(TAG, "getDisplayString Translated string for " + name);

        if (BNR_APP_DETAILS_IDS == null) {
            initializeResourceIDs();
        }
        Log.d(TAG, "BNR_APP_DETAILS_IDS : " + BNR_APP_DETAILS_IDS);
        if (BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(name)) {
            Log.d(TAG, "Translated string for " + name);
            return context.getResources().getString(BNR_APP_DETAILS_IDS.get(name).mTitleID);
        } else {
            Log.d(TAG, "Will Return default Text");

            return spName;
        }
    }

    /**
     * Returns "" for an entry whose subtext ID is -1, the localized subtext for other known names,
     * and defaultSubText unchanged for unknown names.
     */
    public static String getDisplaySubTextForApp(Context context, String spName, String defaultSubText) {
        String name = spName.toLowerCase();
        if (BNR_APP_DETAILS_IDS == null) {
            initializeResourceIDs();
        }
        Log.d(TAG, "BNR_APP_DETAILS_IDS : " + BNR_APP_DETAILS_IDS);
        if (BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(name)) {
            Log.d(TAG, "Translated string for " + name);
            if (BNR_APP_DETAILS_IDS.get(name).mSubTextID == -1) {
                return "";
            } else {
                return context.getResources().getString(BNR_APP_DETAILS_IDS.get(name).mSubTextID);
            }
        } else {
            Log.d(TAG, "Will Return size Text");
            return defaultSubText;
        }
    }

    /**
     * Unknown names get -1, which sorts differently from every priority in the table (1 to 14).
     */
    public static int getBackupItemDispPriority(String name) {
        name = name.toLowerCase();
        if (BNR_APP_DETAILS_IDS == null) {
            initializeResourceIDs();
        }
        Log.d(TAG, "BNR_APP_DETAILS_IDS : " + BNR_APP_DETAILS_IDS);
        if (BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(name)) {
            Log.d(TAG, "Translated string for " + name);
            return BNR_APP_DETAILS_IDS.get(name).mDisplayPriority;
        } else {
            Log.d(TAG, "Will Return -1");
            return -1;
        }
    }

    /**
     * Unknown names fall back to the generic wear backup icon, the same one that weather and the
     * combined settings entry use.
     */
    public static int getItemIcon(Context context, String spName) {
        String name = spName.toLowerCase();
        Log.d(TAG, "getItemIcon Translated string for " + name);

        if (BNR_APP_DETAILS_IDS == null) {
            initializeResourceIDs();
        }
        Log.d(TAG, "getItemIcon BNR_APP_DETAILS_IDS : " + BNR_APP_DETAILS_IDS);
        if (BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(name)) {
            Log.d(TAG, "Translated string for " + name);
            return BNR_APP_DETAILS_IDS.get(name).mIconID;
        } else {
            Log.d(TAG, "Will Return default Text");
            return R.drawable.gm_setting_ic_backup_wear;
        }
    }

    /**
     * Sums the measured height of every adapter row, plus one divider between each pair of rows.
     * For example, three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px. Each row
     * must be a ViewGroup because of the cast, and the ListView must already have layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        Log.d(TAG, "listAdapter=" + listAdapter);
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int width = listView.getWidth();
        int totalHeight = 0;
        ViewGroup childView = null;
        // The current list width goes into an UNSPECIFIED spec, so rows are measured without a
        // width limit.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as convertView lets the adapter reuse one view for
            // measuring instead of inflating one per row.
            childView = (ViewGroup) listAdapter.getView(i, childView, listView);
            if (i == 0) {
                // Only the first row gets explicit layout params; the later rows are whatever
                // getView returns when given that view.
                childView.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            childView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            int hight = childView.getMeasuredHeight();
            Log.d(TAG, "at " + i + " hight=" + hight);
            totalHeight += hight;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The count minus one gives the number of gaps between rows, so dividers are counted only
        // between rows, not after the last one.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        Log.d(TAG, "hight=" + params.height);
        listView.setLayoutParams(params);
    }

    /**
     * Same summing as setListViewHeightBasedOnChildren, but each row's height comes from
     * getMeasuredHeight, which adds room for wrapped text lines.
     */
    public static void setListViewHeightBasedOnChildren1(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        Log.d(TAG, "listAdapter=" + listAdapter);
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        ViewGroup childView = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            childView = (ViewGroup) listAdapter.getView(i, childView, listView);
            int hight = getMeasuredHeight(childView);
            Log.d(TAG, "at " + i + " hight=" + hight);
            totalHeight += hight;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        Log.d(TAG, "hight=" + params.height);
        listView.setLayoutParams(params);
    }

    /**
     * Adds (lineCount - 1) * lineHeight for every TextView in the row. For example, a three-line
     * text with a 40 px line height adds 80 px. Each TextView must already be laid out, or
     * getLayout() returns null and this throws.
     */
    private static int getMeasuredHeight(ViewGroup listItem) {
        listItem.measure(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = listItem.getMeasuredHeight();
        List<TextView> texts = findAllTextView(listItem);
        for (TextView text : texts) {
            Log.d(TAG, "for" + text.getText() + " lines are " + text.getLayout().getLineCount());
            height += (text.getLayout().getLineCount() - 1) * text.getLineHeight();
        }
        return height;
    }

    /**
     * Collects TextViews depth-first in child order, descending into nested ViewGroups so wrapped
     * text anywhere in a row is counted.
     */
    private static List<TextView> findAllTextView(ViewGroup parent) {
        List<TextView> textViews = new ArrayList<>();
        for (int idx = 0; idx < parent.getChildCount(); idx++) {
            View child = parent.getChildAt(idx);
            if (child instanceof TextView) {
                textViews.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                List<TextView> children = findAllTextView((ViewGroup) child);
                for (TextView c : children) {
                    textViews.add(c);
                }
            }
        }
        return textViews;
    }

    /**
     * Returns true for the first device whose mDeviceId matches the cloud backup's device ID,
     * ignoring case. As a side effect, that device's watchModelNo is overwritten with the cloud
     * result's gear model. A null or empty list returns false without reading cloudResult.
     */
    public static boolean isPhase2BackupAvailable(List<DeviceItem> list, CloudBackupInfo cloudResult){
       boolean ret = false;
       if(list != null && list.size() > 0 ){
          for (int i = 0; i < list.size(); i++) {
              if(cloudResult.getDeviceId().equalsIgnoreCase(list.get(i).mDeviceId)){
                 ret = true;
                 Log.d(TAG, "isPhase2BackupAvailable ret : " + ret);
                 list.get(i).watchModelNo = cloudResult.getGearModel();
                 Log.d(TAG, "isPhase2BackupAvailable watchModelNo : " + list.get(i).watchModelNo + " watchName : " + list.get(i).mDeviceName);
                 return ret;
              }
           }
       }
       Log.d(TAG, "isPhase2BackupAvailable ret : " + ret);
       return ret;
    }

    /**
     * The Handler is built with the no-argument constructor, so it binds to the Looper of the
     * thread that calls this method; that thread must have one. Only an SPP disconnect of the
     * requested device, while the launch activity is on top, turns off AC mode and then asks the
     * restore fragment to show its disconnect dialog.
     */
    public  static Handler getCMBondStateChangedSetupListener(final Context context, final String deviceId, final RestoreFragment mRestoreFragment) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 100: connection state changed message
                if (msg.what == 100) {
                    String deviceAddress = msg.getData().getString("BTAddress");
                    int transport = msg.getData().getInt("type");
                    int state = msg.getData().getInt("state");

                    HostManagerInterface.getInstance().HMlogging(TAG,"CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + deviceAddress + "type = " + transport + " state = " + state);
                    // state 3: disconnected, transport 6: SPP
                    if (3 == state && 6 == transport) {
                        HostManagerInterface.getInstance().HMlogging(TAG,"CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED");
                        // A null deviceId disables the address filter, so a disconnect of any
                        // device passes through.
                        if(deviceId != null && !deviceId.equals(deviceAddress)) {
                            HostManagerInterface.getInstance().HMlogging(TAG,"Disconnected deviceID is different with requested deviceID...requested : " + deviceId + ", disconnected : " + deviceAddress);
                            return;
                        }
                        // A disconnect is ignored when another activity is in front, so no dialog
                        // appears over an unrelated screen.
                        if (!HostManagerUtils.isTopActivity(context, HMLaunchActivity.class.getName())) {
                            Log.d(TAG, "SetupWizardRestoreWatchSettingsActivity is not the topActivity, so ignore DISCONNECTED message");
                            return;
                        }
                        HostManagerInterface.getInstance().turnOffACMode(deviceId, false);
                        mRestoreFragment.createDisconnectDialog();
                    }
                }

            }
        };
    }

    /**
     * Counts both message types, deletes call-reject messages first and then text templates, and
     * re-reads the counts only for logging.
     */
    public static void clearGeneralMessagesDB(String deviceId) {
        Log.d(TAG, "clearGeneralMessagesDB called ");
        int removeCount = 0;
        int tempRemoveCount = 0;
        // type 1: text templates, type 2: call reject messages
        int countTextTemplates = HostManagerInterface.getInstance().getTextupdateCount(deviceId, 1);
        int countCallReject = HostManagerInterface.getInstance().getTextupdateCount(deviceId, 2);
        Log.d(TAG, "countTextTemplates : " + countTextTemplates + " countCallReject :" + countCallReject);
        // each delete shifts the remaining entries, so the first entry is always removed
        for (int index = 1; index <= countCallReject; index++) {
            // Because removeCount grows by one each pass, (index - 1) - removeCount is 0 every
            // time. With three messages the deletes use index 0, 0 and 0.
            HostManagerInterface.getInstance().getTextinputDelete(deviceId, (index - 1) - removeCount++, 2);
        }

        for (int index = 1; index <= countTextTemplates; index++) {
            HostManagerInterface.getInstance().getTextinputDelete(deviceId, (index - 1) - tempRemoveCount++, 1);
        }
        countTextTemplates = HostManagerInterface.getInstance().getTextupdateCount(deviceId, 1);
        countCallReject = HostManagerInterface.getInstance().getTextupdateCount(deviceId, 2);

        Log.d(TAG, "countTextTemplates after delete: " + countTextTemplates + " countCallReject after delete:" + countCallReject);
    }

    /**
     * Writes default quick messages to the watch for both types. Watches with the
     * "support.texttemplate.default.vp1" feature get the newer arrays at the field IDs given
     * below; other watches get the legacy arrays with IDs starting at 0 for both types.
     */
    public static void fillDBGeneralMessage(final Context context, final String deviceId) {
        Log.d(TAG, "fillDBGeneralMessage called ");
        String[] qa, qab;
        boolean isNewGearBinaryVP1 = Utilities.isSupportFeatureWearable(deviceId, "support.texttemplate.default.vp1");
        Log.v(TAG, "isNewGearBinaryVP1" + isNewGearBinaryVP1);
        if (isNewGearBinaryVP1) {
            int index = 0;
            // templates use type 1 with field ids from 12, call reject messages type 2 with field ids from 5
            if (!CommonUtils.isSupportNewQuickMessageList(context)) {
                qab = context.getResources().getStringArray(R.array.templates_b3_old_for_s3);

                index = 0;
                for (String text : qab) {
                    HostManagerInterface.getInstance().getTextinputStringCheckedValue(deviceId, text, 1, 12 + index++);

                }

            } else {
                qa = context.getResources().getStringArray(R.array.templates_b3_new);

                // The array is walked from last to first, but each entry still gets 12 plus its
                // own index. With three entries, IDs 14, 13 and 12 are written in that order, so
                // only the write order differs from the old-list branch.
                for (int quickReplyIndex = qa.length - 1; quickReplyIndex >= 0; quickReplyIndex--) {
                    HostManagerInterface.getInstance().getTextinputStringCheckedValue(deviceId, qa[quickReplyIndex], 1, 12 + quickReplyIndex);

                }
            }

            // Call-reject messages use type 2 and start at field ID 5, so with four entries the
            // IDs are 5 to 8.
            qab = context.getResources().getStringArray(R.array.templates_wc_new);

            if (qab != null) {

                index = 0;
                for(String wcTemplate : qab){
                    HostManagerInterface.getInstance().getTextinputStringCheckedValue(deviceId, wcTemplate, 2, 5 + index++);
                }

            }

        } else {


            // The legacy branch numbers both arrays from 0, so a type 1 entry and a type 2 entry
            // can share an ID and are told apart only by type.
            qa = context.getResources().getStringArray(R.array.templates_b3);
            qab = context.getResources().getStringArray(R.array.templates_wc);

            if (qa != null) {
                int index = 0;
                for (String b3Template : qa) {
                    // B3 array
                    HostManagerInterface.getInstance().getTextinputStringCheckedValue(deviceId, b3Template, 1, index++);
                }
            }

            if (qab != null) {
                int index = 0;
                for (String qTemplate : qab) {
                    // Watch array
                    HostManagerInterface.getInstance().getTextinputStringCheckedValue(deviceId, qTemplate, 2, index++);
                }
            }

        }
    }


    /**
     * selectedList is read as parallel to adapter positions, and the scan stops at the first
     * selected item named "Settings", ignoring case. The result is false when nothing is selected.
     */
    public static boolean isSettingItemSelectedForRestore(OOBERestoreItemsAdapter itemAdapter) {
        boolean settingSelected = false;
        for (int i = 0; i < itemAdapter.selectedList.length; i++) {
            if (itemAdapter.selectedList[i] == true) {
                BackupItem item1 = (BackupItem) itemAdapter.getItem(i);
                if (item1.itemName.equalsIgnoreCase("Settings")) {
                    settingSelected = true;
                    break;
                }
            }
        }

        return settingSelected;
    }

    /**
     * Adds backupSize for every selected position; with no selection the total is 0.
     */
    public static long totalSizeToBackup(OOBERestoreItemsAdapter itemAdapter) {
        long size = 0;
        for (int i = 0; i < itemAdapter.selectedList.length; i++) {
            if (itemAdapter.selectedList[i] == true) {
                BackupItem item = (BackupItem) itemAdapter.getItem(i);
                long itemSize = item.backupSize;
                size += itemSize;
            }
        }
        return size;
    }

    /**
     * Runs only on API level 19 and below. It looks up the framework "overscroll_glow" drawable by
     * name and tints it with an SRC_IN color filter. If the lookup finds nothing, getIdentifier
     * returns 0 and getDrawable throws Resources.NotFoundException, which the RuntimeException
     * catch absorbs.
     */
    public static void brandGlowEffect(Context context) {
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                int glowDrawableId = context.getResources().getIdentifier("overscroll_glow", "drawable", "android");

                Drawable androidGlow = context.getResources().getDrawable(glowDrawableId);

                androidGlow.setColorFilter(Color.parseColor("#f7bd70"), PorterDuff.Mode.SRC_IN);

            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
