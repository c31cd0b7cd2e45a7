/*
 * Records capsule login requests as empty directories named by capsule id, under the app's
 * internal storage path joined with a caller-supplied path. Callers add or refresh a marker with
 * makeDirectoryForLoginRequest and delete it with removeLoginRequestedCapsule.
 * getLoginRequestedCapsuleList matches marker names against a full capsule list.
 * checkExpiredLoginRequest deletes markers last modified two or more whole days ago.
 */
package com.samsung.android.bixbywatch.presentation.services.main.cards;

import android.content.Context;

import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Utility of Requested Capsule login.
 */
public class LoginCardUtil {
    private static final String TAG = "LoginCardUtil";

    /* Private method */
    /**
     * Get login requested capsule id list.
     *
     * @param context the context
     * @return the login requested capsule id list
     */
    private static ArrayList<String> getLoginRequestedCapsuleIdList(Context context, String path) {
        ArrayList<String> loginRequestedCapsuleIds = new ArrayList<>();

        // The path is appended as given, with no separator added between the two parts.
        String loginRequestPath = SimpleUtil.getInternalStoragePath(context) + path;
        File file = new File(loginRequestPath);
        // listFiles returns null when the directory is missing or unreadable; then the result is
        // an empty list.
        File[] dirList = file.listFiles();

        if ((dirList != null) && (dirList.length > 0)) {
            for (File file1 : dirList) {
                // Each child's name is used as a capsule id.
                String dirName = file1.getName().replace(loginRequestPath, "");
                loginRequestedCapsuleIds.add(dirName);
            }
        }

        return loginRequestedCapsuleIds;
    }

    /* Public method */
    /**
     * Get login requested capsule list.
     *
     * @param context  the context
     * @param allCapsuleList  the all capsule list
     * @return the login requested capsule list
     */
    public static ArrayList<Capsule> getLoginRequestedCapsuleList(Context context, String path, List<Capsule> allCapsuleList) {
        ArrayList<Capsule> loginRequestedCapsuleList = new ArrayList<>();

        ArrayList<String> loginRequestedCapsuleIds = getLoginRequestedCapsuleIdList(context, path);

        // Results follow directory listing order. Ids with no matching capsule are dropped, and
        // only the first capsule with a given id is added.
        for (String capsuleId : loginRequestedCapsuleIds) {
            for (Capsule capsule : allCapsuleList) {
                if (capsule.getId().equals(capsuleId)) {
                    loginRequestedCapsuleList.add(capsule);
                    break;
                }
            }
        }

        return loginRequestedCapsuleList;
    }

    public static boolean makeDirectoryForLoginRequest(Context context, String path, String capsuleId) {
        String parentPath = SimpleUtil.getInternalStoragePath(context);
        // mkdir creates one level at a time, so the storage root and then the request folder are
        // each created if missing, before the capsule marker.
        if (!isExistDirectory(parentPath)) {
            if (!makeDirectory(parentPath)) {
                return false;
            }
        }

        String subPath = parentPath + path;
        if (!isExistDirectory(subPath)) {
            if (!makeDirectory(subPath)) {
                return false;
            }
        }

        subPath += File.separator + capsuleId;
        // An existing marker is deleted and recreated, which gives it a new modification time and
        // restarts its expiry.
        return makeDirectoryOverwrite(subPath);
    }

    public static boolean removeLoginRequestedCapsule(Context context, String path, String capsuleId) {
        // Returns false when the marker does not exist or cannot be deleted.
        String capsuleDirPath = SimpleUtil.getInternalStoragePath(context) + path + File.separator + capsuleId;
        return removeDirectory(capsuleDirPath);
    }

    public static void checkExpiredLoginRequest(Context context, String path) {
        // One timestamp is used for every entry in this pass.
        long currentMillis = Calendar.getInstance().getTimeInMillis();

        String loginRequestPath = SimpleUtil.getInternalStoragePath(context) + path;
        File file = new File(loginRequestPath);
        File[] dirList = file.listFiles();

        if ((dirList != null) && (dirList.length > 0)) {
            for (File capsuleLoginRequestDir : dirList) {
                if (capsuleLoginRequestDir.exists()) {
                    Date lastModified = new Date(capsuleLoginRequestDir.lastModified());

                    Calendar lastDate = Calendar.getInstance();
                    lastDate.setTime(lastModified);
                    long diffTimeMillis = currentMillis - lastDate.getTimeInMillis();
                    // Integer division drops partial days. For example, 47 hours gives 1, and 48
                    // hours gives 2.
                    int dayCountBetweenDates = (int) (diffTimeMillis / (1000 * 60 * 60 * 24));

                    PLog.d(TAG, "checkExpiredLoginRequest", capsuleLoginRequestDir.getName() + " diff time: " + diffTimeMillis);
                    // Only a day count of 2 or more removes the marker, so a request made 47 hours
                    // ago is kept and one made 48 hours ago is removed.
                    if (dayCountBetweenDates > 1) {
                        PLog.i(TAG, "checkExpiredLoginRequest", capsuleLoginRequestDir.getName() + "expired!");
                        removeDirectory(capsuleLoginRequestDir.getAbsolutePath());
                    }
                }
            }
        }
    }

    private static boolean isExistDirectory(String path) {
        File file = new File(path);
        boolean result = file.exists();
        PLog.d(TAG, "isExistDirectory", "result: " + result + ", " + path);
        return result;
    }

    /**
     * True if creating the directory succeed, and false if it failed
     */
    private static boolean makeDirectory(String path) {
        // A path that already exists also returns false, so callers check that it exists before
        // calling this.
        boolean result = false;
        PLog.d(TAG, "makeDirectory", "path: " + path);
        File file = new File(path);
        if (!file.exists()) {
            result = file.mkdir();
        }
        if (!result) {
            PLog.e(TAG, "makeDirectory", "Failed make directory: " + path);
        }
        return result;
    }

    private static boolean makeDirectoryOverwrite(String path) {
        File file = new File(path);
        if (file.exists()) {
            PLog.d(TAG, "makeDirectoryOverwrite", path + " will be overwritten.");
            // If the old directory cannot be deleted, the mkdir below fails and the method returns
            // false.
            removeDirectory(path);
        }

        boolean result = file.mkdir();
        if (!result) {
            PLog.e(TAG, "makeDirectoryOverwrite", "Failed make directory: " + path);
        }

        return result;
    }

    private static boolean removeDirectory(String path) {
        File file = new File(path);
        // File.delete removes a directory only when it is empty; the empty marker directories meet
        // that.
        return file.exists() && file.delete();
    }
}
