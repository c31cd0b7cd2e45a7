/*
 * Keeps the AR emoji database and the modified-package preference in step with a broadcast that
 * describes a sticker package being added, removed or updated. Only broadcasts whose type extra
 * contains "B1" are handled, and each of them first flags the data as changed since the last sync.
 * Process 1 records the package name as the latest add and marks it modified; process 2 marks the
 * package's rows deleted; process 3 compares the package's preview images on the device with those
 * in the database and marks removed images deleted. Process 3 ignores a package whose name equals
 * the one process 1 stored, so an add arriving before its update decides how the update is
 * treated.
 */
package com.samsung.accessory.goproviders.sasticker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sasticker.ardata.ArEmojiDatabaseWrapper;
import com.samsung.accessory.goproviders.sasticker.arutils.ArEmojiUtil;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;
import com.samsung.android.hostmanager.HMApplication;

import java.util.ArrayList;

public class SAAREmojiReceiver extends BroadcastReceiver {

    private static final String TAG = SAAREmojiReceiver.class.getSimpleName();
    /**
     * Matched with contains, so any type string holding "B1", such as "XB1", is accepted.
     */
    private static final String TYPE_B1 = "B1";
    private static final String INTENT_STICKER_PROCESS_EXTRA_PROCESS = "extra_process_no";
    private static final String INTENT_STICKER_PROCESS_EXTRA_TYPE = "extra_type";
    private static final String INTENT_STICKER_PROCESS_EXTRA_PACKAGE_NAME = "extra_package_name";
    private static final String INTENT_STICKER_PROCESS_EXTRA_VERSION_CODE = "extra_version_code";
    private static final String INTENT_STICKER_PROCESS_EXTRA_VERSION_NAME = "extra_version_name";
    private static final String INTENT_STICKER_PROCESS_EXTRA_VERSION_IS_AVATAR = "extra_is_avatar";
    private static final String INTENT_STICKER_PROCESS_EXTRA_CONTENT_NAME = "extra_content_name";

    @Override
    public void onReceive(Context context, Intent intent) {
        SAEmojiStickerLog.wi(TAG, "onReceive()");

        if (intent == null) {
            SAEmojiStickerLog.we(TAG, "onReceive() intent is null ");
            return;
        }
        if (intent.getAction() == null) {
            SAEmojiStickerLog.i(TAG, "onReceive() intent action is null");
        }
        SAEmojiStickerLog.wi(TAG, "onReceive() action = " + intent.getAction());
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Bundle.getInt gives 0 and getBoolean gives false for a missing key, so a broadcast
            // without a process number matches no branch below.
            int processNo = bundle.getInt(INTENT_STICKER_PROCESS_EXTRA_PROCESS);
            String type = bundle.getString(INTENT_STICKER_PROCESS_EXTRA_TYPE);
            String strPackageName = bundle.getString(INTENT_STICKER_PROCESS_EXTRA_PACKAGE_NAME);
            String strVersionCode = bundle.getString(INTENT_STICKER_PROCESS_EXTRA_VERSION_CODE);
            String strVersionName = bundle.getString(INTENT_STICKER_PROCESS_EXTRA_VERSION_NAME);
            boolean isAvatar = bundle.getBoolean(INTENT_STICKER_PROCESS_EXTRA_VERSION_IS_AVATAR);
            String contentName = bundle.getString(INTENT_STICKER_PROCESS_EXTRA_CONTENT_NAME);

            SAEmojiStickerLog.wi(TAG, "onReceive() Process Number: " + processNo + " Type: " + type +
                    " Package Name: " + strPackageName + " Version Code: " + strVersionCode +
                    " Version Name: " + strVersionName + " isAvatar: " + isAvatar +
                    " Content Name: " + contentName);
            // A null type falls through to the else branch and nothing is changed.
            if (type != null && type.contains(TYPE_B1)) {
                // Set before the process number is checked, so even an unrecognized process number
                // flags a change.
                ArEmojiUtil.setStatusOfArEmojiDataChangedAfterLastSync(true);

                if (processNo == 2) {
                    //Remove from DB
                    SAEmojiStickerLog.wi(TAG, "onReceive() Process number is " + processNo);

                    // Queried before the rows are flagged deleted, so the package is recorded as
                    // modified only if this query still returned images for it.
                    ArrayList<String> arrayList = ArEmojiDatabaseWrapper.getInstance().getImageNamesFromPackageName(context, strPackageName, 1);
                    if (arrayList != null && arrayList.size() > 0) {
                        ArEmojiUtil.addModifiedPackagePref(strPackageName);
                    }

                    if (strPackageName != null) {
                        // Passes null in place of an image name, where the update branch passes
                        // each removed image in turn.
                        ArEmojiDatabaseWrapper.getInstance().setRowsAsDeleted(context, strPackageName, null, false);
                    }
                } else if (processNo == 3) {
                    // Update the watch
                    SAEmojiStickerLog.wi(TAG, "onReceive() Process number is " + processNo);

                    //When the Process is for the update or uninstall the process is handled here.
                    SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", 0);
                    // Defaults to "" when no add was recorded; TextUtils.equals(null, "") is
                    // false, so a null package name still takes the update path.
                    String pref_sticker_name = prefs.getString("sticker_added_package_name", "");
                    SAEmojiStickerLog.wi(TAG, "onReceive() Saved package name: " + pref_sticker_name);

                    // A match means this update follows an add for the same package, which process
                    // 1 already marked modified.
                    if (TextUtils.equals(strPackageName, pref_sticker_name)) {
                        SAEmojiStickerLog.wi(TAG, "onReceive() Avatar add case... Ignoring");
                    } else {
                        SAEmojiStickerLog.wi(TAG, "onReceive() Update or uninstall case..");
                        ArrayList<String> arrayListDeviceApplication =
                                ArEmojiUtil.getArrayListOfPreviewImagesFromPackageName(context, strPackageName);
                        ArrayList<String> arrayListDB = ArEmojiDatabaseWrapper.getInstance().getImageNamesFromPackageName(context, strPackageName, 2);

                        ArrayList<String> arrayListInserted = null;
                        // Both lists are cloned because each original is the argument of the
                        // other's removeAll and must stay intact.
                        if (arrayListDeviceApplication != null && arrayListDeviceApplication.size() > 0)
                            arrayListInserted = (ArrayList<String>) arrayListDeviceApplication.clone();

                        SAEmojiStickerLog.i(TAG, "onReceive() Clone 1");
                        ArrayList<String> arrayListDeleted = null;
                        if (arrayListDB != null && arrayListDB.size() > 0)
                            arrayListDeleted = (ArrayList<String>) arrayListDB.clone();

                        SAEmojiStickerLog.i(TAG, "onReceive() Clone 2");

                        // Inserted = device images not in the database; for device [a, b, c] and
                        // database [b, c, d] this leaves [a].
                        if (arrayListInserted != null && arrayListInserted.size() > 0 && arrayListDB != null && arrayListDeviceApplication.size() > 0)
                            arrayListInserted.removeAll(arrayListDB);

                        // Deleted = database images no longer on the device; with the same example
                        // this leaves [d].
                        if (arrayListDeleted != null && arrayListDeleted.size() > 0 && arrayListDB.size() > 0 && arrayListDeviceApplication != null)
                            arrayListDeleted.removeAll(arrayListDeviceApplication);

                        if (arrayListInserted != null && arrayListInserted.size() > 0) {
                            SAEmojiStickerLog.wi(TAG, "onReceive() List Inserted: " + arrayListInserted);
                            // New images only mark the package modified; nothing is inserted into
                            // the database here.
                            ArEmojiUtil.addModifiedPackagePref(strPackageName);
                        }

                        if (arrayListDeleted != null && arrayListDeleted.size() > 0) {
                            SAEmojiStickerLog.i(TAG, "onReceive() List deleted: " + arrayListDeleted);

                            // Each removed image is flagged on its own, so images still on the
                            // device keep their rows.
                            for (String imageName : arrayListDeleted) {
                                if (strPackageName != null) {
                                    ArEmojiDatabaseWrapper.getInstance().setRowsAsDeleted(context, strPackageName, imageName, false);
                                }
                            }

                            // Re-queried after the deletions so the package is marked modified
                            // only if this query still returns images for it.
                            ArrayList<String> arrayList = ArEmojiDatabaseWrapper.getInstance().getImageNamesFromPackageName(context, strPackageName, 1);
                            if (arrayList != null && arrayList.size() > 0) {
                                ArEmojiUtil.addModifiedPackagePref(strPackageName);
                            }
                        }
                    }

                } else if (processNo == 1) {
                    SAEmojiStickerLog.i(TAG, "onReceive() Process number is " + processNo);
                    //Add Process
                    //Save the package name here..
                    //While processing the update case it is important to know if it was an add case
                    SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", 0);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // Written with apply, which updates the in-memory preferences at once, so a
                    // following process 3 broadcast for the same package reads this name.
                    prefsEditor.putString("sticker_added_package_name", strPackageName);
                    prefsEditor.apply();
                    //Add last modified
                    ArEmojiUtil.addModifiedPackagePref(strPackageName);

                    SAEmojiStickerLog.wi(TAG, "onReceive() Saved package name in pref");
                }
            } else {
                SAEmojiStickerLog.wi(TAG, "onReceive() Type is not input... Return");

            }

        }
    }
}
