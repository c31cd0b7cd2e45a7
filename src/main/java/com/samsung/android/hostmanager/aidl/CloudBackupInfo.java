/*
 * Holds the details of one cloud-stored backup file, or of a failed backup lookup, and carries
 * them across process boundaries as a Parcelable. Backup entries come from the versions-string
 * constructor, and device details are attached afterwards through setDeviceParams; failures come
 * from the error constructor, which leaves every backup field empty. getFileForRestore scans a
 * list of entries and uses isHMVersionValid to keep only backups whose version is not newer than
 * the one being restored to. writeToParcel and the private Parcel constructor must read and write
 * the fields in the same order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 *
 *
 * CloudBackupInfo.java
 * It is used to keep all the parameters of backup file that stored in cloud.
 */
public class CloudBackupInfo implements Parcelable
{
    private String  deviceModel    = null;
    private String  deviceName     = null;
    private String  deviceId       = null;

    private String  id          = null;
    private String  hash        = null;
    private String  path        = null;
    private long    size        = -1;

    private String  gearModel   = null;
    private String  gearVersion = null;
    private String  hmVersion   = null;
    private long    time        = -1;

    private int     reinstallApps = 0;


    private String  errorMessage = null;
    private int     errorCode   = 0;


    /**
     * Reads fields in exactly the order writeToParcel writes them, including reinstallApps after
     * the error fields; any reordering on one side without the other shifts every later value.
     */
    private CloudBackupInfo(Parcel in) {
        deviceModel = in.readString();
        deviceName  = in.readString();
        deviceId    = in.readString();

        id          = in.readString();
        hash        = in.readString();
        path        = in.readString();
        size        = in.readLong();

        gearModel   = in.readString();
        gearVersion = in.readString();
        hmVersion   = in.readString();
        time        = in.readLong();

        errorMessage    = in.readString();
        errorCode       = in.readInt();

        reinstallApps = in.readInt();

    }

    /**
     * Field-by-field copy; getFileForRestore uses it so the returned entry is a separate object
     * from the list element.
     */
    public CloudBackupInfo(CloudBackupInfo other) {
        id           = other.id;
        hash         = other.hash;
        path         = other.path;
        size         = other.size;
        time         = other.time;
        gearModel    = other.gearModel;
        gearVersion  = other.gearVersion;
        hmVersion    = other.hmVersion;

        deviceModel  = other.deviceModel;
        deviceName   = other.deviceName;
        deviceId     = other.deviceId;

        errorMessage = other.errorMessage;
        errorCode    = other.errorCode;
        reinstallApps = other.reinstallApps;
    }

    /**
     * versions is "hmVersion%gearVersion" or "hmVersion%gearVersion%reinstallApps".
     */
    public CloudBackupInfo(String id, String hash, String path, long size, long time, String gearModel, String versions) {

        this.id         = id;
        this.hash       = hash;
        this.path       = path;
        this.size       = size;
        this.time       = time;
        this.gearModel  = gearModel;


        String hmVersion = null;
        String gearVersion = null;
        String extraInfo = null;

        // A versions string such as "2.1.05%1.0%3" gives hmVersion "2.1.05", gearVersion "1.0" and
        // reinstallApps 3. Any other number of parts leaves both versions null. Trailing empty
        // parts are dropped by split, so "2.1%1.0%" counts as two parts.
        if ( versions != null && versions.isEmpty() == false ) {
            String[] versionArr = versions.split("%");
            if ( versionArr.length == 2 ) {
                hmVersion = versionArr[0];
                gearVersion = versionArr[1];
            }
            else if ( versionArr.length == 3 ) {
                hmVersion = versionArr[0];
                gearVersion = versionArr[1];
                extraInfo = versionArr[2];
            }
        }

        // A non-numeric third part only logs the exception, and reinstallApps keeps its default of
        // 0.
        if ( extraInfo != null ) {
            try {
                reinstallApps = Integer.parseInt(extraInfo);
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        this.gearVersion = gearVersion;
        this.hmVersion  = hmVersion;

        this.errorMessage = null;
        this.errorCode = 0;
    }

    /**
     * Marks a failed result. toString and callers tell it apart by a non-zero errorCode, and size
     * and time are 0 here rather than the -1 field defaults.
     */
    public CloudBackupInfo(String errorMessage, int errorCode) {
        this.id      = null;
        this.hash    = null;
        this.path    = null;
        this.size    = 0;
        this.time    = 0;
        this.gearModel     = null;
        this.gearVersion   = null;
        this.hmVersion     = null;
        this.deviceModel = null;
        this.deviceName  = null;
        this.deviceId    = null;

        this.errorMessage = errorMessage;
        this.errorCode    = errorCode;

        reinstallApps = 0;

    }


    /**
     * Returns this so it can be chained onto a constructor call.
     */
    public CloudBackupInfo setDeviceParams(String deviceModel, String deviceName, String deviceId) {
        this.deviceModel  = deviceModel;
        this.deviceName   = deviceName;
        this.deviceId     = deviceId;

        return this;
    }

    public String getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
    }


    public long getSize() {
        return size;
    }

    public String getGearModel() {
        return gearModel;
    }

    public String getGearVersion() {
        return gearVersion;
    }

    public String getHmVersion() {
        return hmVersion;
    }

    public long getTime() {
        return time;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getReinstallAppsCount() {
        return reinstallApps;
    }
    public void setReinstallAppsCount(int number) {
        reinstallApps = number;
    }

    /**
     * Returns a copy of the newest backup (largest time) whose gear model equals targetGearName
     * and whose version passes isHMVersionValid. When times tie, the earlier entry in the list
     * wins. The result is null if any argument is null or nothing matches.
     */
    static public CloudBackupInfo getFileForRestore(ArrayList<CloudBackupInfo> listCloudBackup, String targetGearName, String hmVersion) {

        CloudBackupInfo info = null;

        if ( listCloudBackup != null && targetGearName != null && hmVersion != null ) {

            for (CloudBackupInfo cloudForRestoreInfo : listCloudBackup) {
                if ( cloudForRestoreInfo.getGearModel() != null && cloudForRestoreInfo.getGearModel().equals(targetGearName) ) {
                    if ( cloudForRestoreInfo.isHMVersionValid(hmVersion) ) {
                        if ( info == null || (info.getTime() < cloudForRestoreInfo.getTime()) ) {
                            info = new CloudBackupInfo(cloudForRestoreInfo);
                        }
                    }
                }
            }
        }

        return info;
    }

    /**
     * Returns true when hmVersionForRestore is equal to or newer than this backup's hmVersion,
     * comparing the dot-separated levels numerically from the left. Both versions must have the
     * same number of levels, and at least two.
     */
    public boolean isHMVersionValid(String hmVersionForRestore) {
        boolean is_valid = false;

        if ( hmVersionForRestore != null && this.hmVersion != null ) {
            String[] arrNewHMVersion = hmVersionForRestore.split("\\.");
            int newHMLevels = arrNewHMVersion.length;
            if ( newHMLevels <= 1 ) {
                return false;
            }

            // Strips a trailing "_ENG" or "_USR" and then a trailing "N" from the last level, so
            // "1.2.3N_ENG" compares as "1.2.3".
            if ( arrNewHMVersion[newHMLevels-1].endsWith("_ENG") || arrNewHMVersion[newHMLevels-1].endsWith("_USR") ) {
                arrNewHMVersion[newHMLevels-1] = arrNewHMVersion[newHMLevels-1].substring(0, arrNewHMVersion[newHMLevels-1].length() - 4);
            }

            if ( arrNewHMVersion[newHMLevels-1].endsWith("N") ) {
                arrNewHMVersion[newHMLevels-1] = arrNewHMVersion[newHMLevels-1].substring(0, arrNewHMVersion[newHMLevels-1].length() - 1);
            }


            String[] arrBackupHMVersion = this.hmVersion.split("\\.");
            int backupHMLevels = arrBackupHMVersion.length;
            // Different depths never match, for example "1.2" against "1.2.3".
            if (backupHMLevels != newHMLevels) {
                return false;
            }

            if ( arrBackupHMVersion[backupHMLevels-1].endsWith("_ENG") || arrBackupHMVersion[backupHMLevels - 1].endsWith("_USR") ) {
                arrBackupHMVersion[backupHMLevels - 1] = arrBackupHMVersion[backupHMLevels - 1].substring(0, arrBackupHMVersion[backupHMLevels - 1].length() - 4);
            }

            // newHMLevels equals backupHMLevels at this point, so this indexes the backup's last
            // level.
            if ( arrBackupHMVersion[newHMLevels - 1].endsWith("N") ) {
                arrBackupHMVersion[newHMLevels - 1] = arrBackupHMVersion[newHMLevels - 1].substring(0, arrBackupHMVersion[newHMLevels - 1].length() - 1);
            }

            // compare version levels. If found thah specified hmVersionForRestore is
            // SMALLER than versionOfBackup at least L level (from upper level down to the lowest),
            // return false, else return true.

            is_valid = true;

            // The first differing level decides the result. Restoring "1.2.3" against a backup at
            // "1.2.4" fails at the third level; "1.3.0" against "1.2.9" passes at the second
            // level. Equal versions run through the whole loop and stay valid.
            for ( int pos = 0; pos < backupHMLevels; ++pos ) {
                long newLevel = 0;
                long oldLevel = 0;
                try {
                    newLevel = Long.parseLong(arrNewHMVersion[pos]);
                    oldLevel = Long.parseLong(arrBackupHMVersion[pos]);
                } catch (NumberFormatException e) {
                    return false;
                }

                if( newLevel < oldLevel ) {
                    is_valid = false;
                    break;
                } else if ( newLevel > oldLevel ) {
                    break;
                }
            }

        } else {
            is_valid = false;
        }

        return is_valid;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();

        // A zero errorCode means this is a backup entry, so its details and time are shown;
        // otherwise only the error is shown.
        if ( this.errorCode == 0 ) {
            Date backupDate = new Date(time);
            builder.append("[" + size + " " + gearModel + " " + hmVersion + " " + deviceModel + " " + deviceId + " " + backupDate.toString() + "]");
        } else {
            builder.append("[" + errorMessage + " " + errorCode + "]");
        }

        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceModel);
        dest.writeString(deviceName);
        dest.writeString(deviceId);

        dest.writeString(id);
        dest.writeString(hash);
        dest.writeString(path);
        dest.writeLong(size);

        dest.writeString(gearModel);
        dest.writeString(gearVersion);
        dest.writeString(hmVersion);
        dest.writeLong(time);

        dest.writeString(errorMessage);
        dest.writeInt(errorCode);

        dest.writeInt(reinstallApps);
    }

    public static final Creator<CloudBackupInfo> CREATOR = new Creator<CloudBackupInfo>() {
        @Override
        public CloudBackupInfo createFromParcel(Parcel in) {
            return new CloudBackupInfo(in);
        }

        @Override
        public CloudBackupInfo[] newArray(int size) {
            return new CloudBackupInfo[size];
        }
    };
}
