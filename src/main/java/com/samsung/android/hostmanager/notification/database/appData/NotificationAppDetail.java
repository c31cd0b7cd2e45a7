/*
 * Value object for one app's notification entry. It is filled once through the constructor, has no
 * setters, and is read back field by field by its DAO when saving. toString builds a log line that
 * masks only the entry name.
 */
package com.samsung.android.hostmanager.notification.database.appData;

import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class NotificationAppDetail
{
    private int appId;
    private String entryName;
    private String gearIconFileName;
    private int marked;
    private long maxByte;
    private String packageName;
    private int type;
    private int userId;
    private String lastUpdateTime;
    private boolean greyOut;
    private int appUsage;

    /**
     * Parameter order (type, packageName, userId, entryName, appId, maxByte, marked, icon file
     * name, lastUpdateTime, greyOut, appUsage) differs from the field declaration order. Callers
     * such as getAppListByType must pass the cursor values in this order.
     */
    public NotificationAppDetail(final int type, final String packageName, final int userId, final String entryName, final int appId, final long maxByte, final int marked, final String gearIconFileName, final String lastUpdateTime, final boolean greyOut, final int appUsage) {
        this.type = type;
        this.packageName = packageName;
        this.userId = userId;
        this.entryName = entryName;
        this.appId = appId;
        this.maxByte = maxByte;
        this.marked = marked;
        this.gearIconFileName = gearIconFileName;
        this.lastUpdateTime = lastUpdateTime;
        this.greyOut = greyOut;
        this.appUsage = appUsage;
    }
    
    public int getType() {
        return this.type;
    }
    
    public String getPackageName() {
        return this.packageName;
    }
    
    public int getUserId() {
        return this.userId;
    }
    
    public String getEntryName() {
        return this.entryName;
    }
    
    public int getAppId() {
        return this.appId;
    }
    
    public long getMaxByte() {
        return this.maxByte;
    }
    
    public int getMarked() {
        return this.marked;
    }
    
    public String getGearIconFileName() {
        return this.gearIconFileName;
    }
    
    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }
    
    public boolean isGreyOut() {
        return this.greyOut;
    }
    
    public int getAppUsage() {
        return this.appUsage;
    }
    
    @Override
    public String toString() {
        // entryName goes through SharedCommonUtils.getPrivacyName before it appears in the string,
        // while packageName and every other field are printed as stored.
        return "NotificationAppDetail{type='" + this.type + "', packageName='" + this.packageName + "', userId='" + this.userId + "', entryName='" + SharedCommonUtils.getPrivacyName(this.entryName) + "', appId='" + this.appId + "', maxByte='" + this.maxByte + "', marked='" + this.marked + "', gearIconFileName='" + this.gearIconFileName + "', lastUpdateTime='" + this.lastUpdateTime + "', greyOut='" + this.greyOut + "', appUsage='" + this.appUsage + "'}";
    }
}
