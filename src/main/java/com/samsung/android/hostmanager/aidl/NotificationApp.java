/*
 * Describes one app's notification settings and carries them across process boundaries through an
 * Android Parcel. An app's identity is the pair of user id and package name: Key and
 * NotificationApp both compare and hash on just those two, so either can index a map of apps.
 * setMark changes the mark flag and lastUpdateTime together, stamping a prefixed local time
 * string. The package name can be swapped for a virtual one and restored, with virtualApp and
 * realPackageName tracking the swap. writeToParcel and readFromParcel share one fixed field order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.samsung.android.hostmanager.utils.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class NotificationApp implements Parcelable, Cloneable {
    /**
     * Lightweight map key naming an app by user id and package name without building a full
     * NotificationApp; equals and hashCode use the same two fields, as a HashMap needs.
     */
    public static class Key {
        int userId;
        String packageName;

        public Key(int userId, String packageName) {
            this.userId = userId;
            this.packageName = packageName;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }

            Key key = (Key) o;
            // This Key's packageName must be non-null, because String.equals is called on it
            // directly.
            return packageName.equals(key.packageName) && userId == key.userId;
        }

        @Override
        public int hashCode() {
            // Hashes the joined string, so user id 0 with package com.example gives the hash of
            // com.example@0; equal keys build equal strings and so equal hashes.
            return (packageName + "@" + userId).hashCode();
        }

        @Override
        public String toString() {
            return "{userId: " + userId + ", packageName: " + packageName + "}";
        }
    }
    private static final String TAG = "NotificationApp";
    /**
     * isWatchApp tests maxByte against this value, and the MyAppsSetup constructor assigns it.
     */
    public static final int MAX_BYTE_WATCH_APP = Integer.MAX_VALUE;
    private static final int MAX_BYTE_DEFAULT = 500;
    /**
     * Marks appId and appType as not yet assigned until a constructor or setter supplies real
     * values.
     */
    private static final int UNKNOWN = -1;
    private int userId = 0;
    private String packageName = "";
    private String label;
    private int appId = UNKNOWN;
    private int appType = UNKNOWN;
    /**
     * Byte limit for apps not created through a constructor that takes maxByte.
     */
    private int maxByte = MAX_BYTE_DEFAULT;
    private boolean mark = false;
    /**
     * Empty until setMark or setLastUpdateTime runs; after that it holds an option prefix plus a
     * month-day time string.
     */
    private String lastUpdateTime = "";
    private String watchAppIconFileName = "";
    private boolean greyOut = false;
    private boolean markOnGreyOut = false;
    /**
     * setVirtualPackageName, setRealPackageName and removeVirtualPackageName change virtualApp and
     * realPackageName together.
     */
    private boolean virtualApp = false;
    private String realPackageName = "";

    public NotificationApp() {
    }

    /**
     * Copies package name, display name and image name from the setup and sets maxByte to
     * MAX_BYTE_WATCH_APP, so isWatchApp returns true for the result.
     */
    public NotificationApp(MyAppsSetup setup) {
        this(setup.getPackageName(), setup.getName(), MAX_BYTE_WATCH_APP, setup.getImageName());
    }

    public NotificationApp(String packageName, String label) {
        this();
        this.packageName = packageName;
        this.label = label;
    }

    public NotificationApp(int userId, String packageName) {
        this();
        this.userId = userId;
        this.packageName = packageName;
    }

    public NotificationApp(int userId, String packageName, String label) {
        this(userId, packageName);
        this.label = label;
    }

    public NotificationApp(int userId, int appId, String packageName) {
        this(userId, packageName);
        this.appId = appId;
    }

    public NotificationApp(String packageName, String label, int maxByte, String watchAppIconFileName) {
        this(packageName, label);
        this.maxByte = maxByte;
        this.watchAppIconFileName = watchAppIconFileName;
    }

    /**
     * Sets every stored value except greyOut, markOnGreyOut and the virtual package fields, which
     * keep their defaults.
     */
    public NotificationApp(int userId, String packageName, String label, int appId, int appType, int maxByte, boolean mark, String lastUpdateTime, String watchAppIconFileName) {
        this();
        this.userId = userId;
        this.packageName = packageName;
        this.label = label;
        this.appId = appId;
        this.appType = appType;
        this.maxByte = maxByte;
        this.mark = mark;
        this.lastUpdateTime = lastUpdateTime;
        this.watchAppIconFileName = watchAppIconFileName;
    }

    /**
     * Used by CREATOR; every field comes from the parcel in the order writeToParcel wrote it.
     */
    protected NotificationApp(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: readFromParcel reads the same 13 values in the same
        // sequence, so a field added or moved on one side must be matched on the other.
        dest.writeInt(userId);
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeInt(appId);
        dest.writeInt(appType);
        dest.writeInt(maxByte);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats only 1
        // as true.
        dest.writeByte((byte) (mark ? 1 : 0));
        dest.writeByte((byte) (greyOut ? 1 : 0));
        dest.writeByte((byte) (markOnGreyOut ? 1 : 0));
        dest.writeString(watchAppIconFileName);
        dest.writeString(lastUpdateTime);
        dest.writeByte((byte) (virtualApp ? 1 : 0));
        dest.writeString(realPackageName);
    }

    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        packageName = in.readString();
        label = in.readString();
        appId = in.readInt();
        appType = in.readInt();
        maxByte = in.readInt();
        mark = in.readByte() == 1;
        greyOut = in.readByte() == 1;
        markOnGreyOut = in.readByte() == 1;
        watchAppIconFileName = in.readString();
        lastUpdateTime = in.readString();
        virtualApp = in.readByte() == 1;
        realPackageName = in.readString();
    }

    public static final Creator<NotificationApp> CREATOR = new Creator<NotificationApp>() {
        @Override
        public NotificationApp createFromParcel(Parcel in) {
            return new NotificationApp(in);
        }

        @Override
        public NotificationApp[] newArray(int size) {
            return new NotificationApp[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getMaxByte() {
        return maxByte;
    }

    /**
     * True only when maxByte is exactly Integer.MAX_VALUE; a later setMaxByte with any other value
     * makes this false.
     */
    public boolean isWatchApp() {
        return maxByte == MAX_BYTE_WATCH_APP;
    }

    public void setMaxByte(int maxByte) {
        this.maxByte = maxByte;
    }

    public boolean getMark() {
        return mark;
    }

    /**
     * Changing the mark always restamps lastUpdateTime, and option chooses the prefix.
     */
    public void setMark(boolean mark, int option) {
        this.mark = mark;
        this.lastUpdateTime = makeLastUpdateTime(option);
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(int option) {
        this.lastUpdateTime = makeLastUpdateTime(option);
    }

    // The prefix tags which kind of update set the time
    private String makeLastUpdateTime(int option) {
        // Options 0, 1, 2, 4, 5, 6 and 7 each map to a prefix; any other value, such as 3, leaves
        // the prefix empty. For option 5 the result is PR_ followed by the current month-day
        // hour:minute:second.
        String lastUpdateTimePrefix = "";
        switch (option) {
            case 0:
                lastUpdateTimePrefix = "W_";
                break;
            case 1:
                lastUpdateTimePrefix = "U_";
                break;
            case 7:
                lastUpdateTimePrefix = "RC_";
                break;
            case 6:
                lastUpdateTimePrefix = "F_";
                break;
            case 4:
                lastUpdateTimePrefix = "R_";
                break;
            case 5:
                lastUpdateTimePrefix = "PR_";
                break;
            case 2:
                lastUpdateTimePrefix = "A_";
                break;
        }
        return lastUpdateTimePrefix + getCurrentTime();
    }

    public String getWatchAppIconFileName() {
        return watchAppIconFileName;
    }

    public boolean getGreyOut() {
        return greyOut;
    }

    public void setGreyOut(boolean greyOut) {
        this.greyOut = greyOut;
    }

    public boolean getMarkOnGreyOut() {
        return markOnGreyOut;
    }

    public void setMarkOnGreyOut(boolean markOnGreyOut) {
        this.markOnGreyOut = markOnGreyOut;
    }

    public boolean isVirtualApp() {
        return virtualApp;
    }

    public String getRealPackageName() {
        return realPackageName;
    }

    /**
     * Undoes setVirtualPackageName: the saved real name goes back into packageName and the saved
     * slot is reset to empty.
     */
    public void removeVirtualPackageName() {
        virtualApp = false;
        packageName = realPackageName;
        realPackageName = "";
    }

    /**
     * Each call copies the current packageName into realPackageName, so a second call without
     * removeVirtualPackageName in between records the first virtual name as the real one.
     */
    public void setVirtualPackageName(String virtualPackageName) {
        realPackageName = packageName;
        packageName = virtualPackageName;
        virtualApp = true;
    }

    /**
     * Sets only the saved real name and the flag; packageName is left unchanged.
     */
    public void setRealPackageName(String realPackageName) {
        this.realPackageName = realPackageName;
        this.virtualApp = true;
    }

    @Override
    public String toString() {
        // Fixed-width fields keep log lines aligned: appType is padded to 3 places, mark to 5
        // characters so true and false line up, and appId to 6 places.
        return String.format("[%3d][%5s]%3d | %6d, %s / %s | %s | greyOut: %s", appType, mark, userId, appId, label, packageName, lastUpdateTime, greyOut);
    }

    public String toPrivacyString() {
        // Uses the same layout as toString, except the label is passed through
        // Utils.getPrivacyName first.
        return String.format("[%3d][%5s]%3d | %6d, %s / %s | %s | greyOut: %s", appType, mark, userId, appId, Utils.getPrivacyName(label), packageName, lastUpdateTime, greyOut);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NotificationApp == false) {
            return false;
        }

        // Only package name and user id decide equality, so two records for the same app with
        // different labels, marks or times are equal.
        return this.getPackageName().equals(((NotificationApp) o).getPackageName()) &&
                this.getUserId() == ((NotificationApp) o).getUserId();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals(), so equal apps always hash alike.
        return 31 * (packageName == null ? 0 : packageName.hashCode()) + userId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field value; the fields are ints, booleans and Strings, so the
        // copy shares no mutable state with the original.
        NotificationApp app = (NotificationApp) super.clone();
        return app;
    }

    private String getCurrentTime() {
        long now = System.currentTimeMillis();
        // java.sql.Date extends java.util.Date, so SimpleDateFormat can format it directly.
        Date date = new Date(now);
        // The pattern has no year and uses the default time zone; a new formatter on each call
        // means no formatter state is shared across threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        String strTime = simpleDateFormat.format(date);
        // Every timestamp produced is also written to the log.
        Log.i(TAG, "getCurrentTime() - " + strTime);
        return strTime;
    }
}
