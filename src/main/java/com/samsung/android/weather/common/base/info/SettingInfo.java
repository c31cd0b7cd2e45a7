/*
 * Holds one snapshot of the weather settings as plain fields, and records every persisted setting
 * as it changes. Each setter for a persisted setting updates its field and also puts the value
 * into a ContentValues change set under a column-name key, so the change set holds only the
 * columns set since construction or the last clearChanges call. getContentValues exposes that
 * change set, and clearChanges empties it. The class is Parcelable: writeToParcel and
 * readFromParcel move every field, plus the change set and the changed Uri, in one fixed order
 * that both methods must follow.
 */
package com.samsung.android.weather.common.base.info;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class SettingInfo implements Parcelable {
    private int mTempScale;
    private int mAutoRefreshTime;
    private long mAutoRefNextTime;
    private int mAutoScroll;
    private int mRefreshEntering;
    private int mCheckCurrentCityLocation;
    private int mNotification;
    private long mNotificationSetTime;
    private String mLastSelLocation;
    private int mRefreshRoaming;
    private int mShowUseLocationPopup;
    private int mWidgetCount;
    private int mLocationServices;
    private String mDaemonDivisionCheck;
    private int mEdgeScreen;
    private int mLockscreenSviewcover;
    private int mSPlanner;
    private int mWidgetBackground;
    private int mLastUpdatedVersion;
    private String mLastUpdatedTime;
    private int mCurrentLocationError;
    private String mDefaultLocation;
    private int mPinnedLocation;

    /**
     * Pending change set keyed by column name; setting the same column twice keeps only the latest
     * value, so setTempScale(1) followed by setTempScale(0) leaves one entry,
     * COL_SETTING_TEMP_SCALE=0.
     */
    private ContentValues mContentValues = new ContentValues();
    /**
     * Not recorded in the change set; its value is carried only through the parcel and the getter.
     */
    private Uri mChangedUri = null;
    /**
     * Like mChangedUri, set directly without a change-set entry, unlike mInitialCpType below,
     * which is recorded.
     */
    private String mThemeVersion;
    private String mInitialCpType;

    private int mShowMobilePopup;
    private int mShowWlanPopup;
    private int mShowChargerPopup;

    public SettingInfo() {}

    /**
     * Used only by CREATOR; all state comes from readFromParcel, including a replacement change
     * set.
     */
    private SettingInfo(Parcel in) {
        readFromParcel(in);
    }

    public int getTempScale() {
        return this.mTempScale;
    }

    public void setTempScale(int tempScale) {
        this.mTempScale = tempScale;
        // Stores the field value rather than the argument, so the change set always matches what
        // the getter returns.
        mContentValues.put("COL_SETTING_TEMP_SCALE", this.mTempScale);
    }

    public int getAutoRefreshTime() {
        return this.mAutoRefreshTime;
    }

    public void setAutoRefreshTime(int autoRefreshTime) {
        this.mAutoRefreshTime = autoRefreshTime;
        mContentValues.put("COL_SETTING_AUTO_REFRESH_TIME", this.mAutoRefreshTime);
    }

    public long getAutoRefNextTime() {
        return this.mAutoRefNextTime;
    }

    public void setAutoRefNextTime(long autoRefNextTime) {
        this.mAutoRefNextTime = autoRefNextTime;
        // The long overload of put keeps the full 64-bit value, so a time such as 1700000000000 is
        // stored without truncation.
        mContentValues.put("COL_SETTING_AUTO_REF_NEXT_TIME", autoRefNextTime);
    }

    public int getAutoScroll() {
        return this.mAutoScroll;
    }

    public void setAutoScroll(int autoScroll) {
        this.mAutoScroll = autoScroll;
        mContentValues.put("COL_SETTING_AUTO_SCROLL", this.mAutoScroll);
    }

    public int getRefreshEntering() {
        return this.mRefreshEntering;
    }

    public void setRefreshEntering(int refreshEntering) {
        this.mRefreshEntering = refreshEntering;
        mContentValues.put("COL_SETTING_REFRESH_ENTERING", this.mRefreshEntering);
    }

    public int getCheckCurrentCityLocation() {
        return this.mCheckCurrentCityLocation;
    }

    public void setCheckCurrentCityLocation(int checkCurrentCityLocation) {
        this.mCheckCurrentCityLocation = checkCurrentCityLocation;
        mContentValues.put("COL_SETTING_CHECK_CURRENT_CITY_LOCATION", this.mCheckCurrentCityLocation);
    }

    public int getNotification() {
        return this.mNotification;
    }

    public void setNotification(int notification) {
        this.mNotification = notification;
        mContentValues.put("COL_SETTING_NOTIFICATION", this.mNotification);
    }

    public long getNotificationSetTime() {
        return this.mNotificationSetTime;
    }

    public void setNotificationSetTime(long notificationSetTime) {
        this.mNotificationSetTime = notificationSetTime;
        mContentValues.put("COL_SETTING_NOTIFICATION_SET_TIME", notificationSetTime);
    }

    @Nullable
    public String getLastSelLocation() {
        return this.mLastSelLocation;
    }

    public void setLastSelLocation(String lastSelLocation) {
        this.mLastSelLocation = lastSelLocation;
        // A null location is still recorded, as an entry whose value is null, so the column can be
        // cleared as well as set.
        mContentValues.put("COL_SETTING_LAST_SEL_LOCATION", this.mLastSelLocation);
    }

    public int getRefreshRoaming() {
        return this.mRefreshRoaming;
    }

    public void setRefreshRoaming(int refreshRoaming) {
        this.mRefreshRoaming = refreshRoaming;
        mContentValues.put("COL_SETTING_REFRESH_ROAMING", this.mRefreshRoaming);
    }

    public int getShowUseLocationPopup() {
        return this.mShowUseLocationPopup;
    }

    public void setShowUseLocationPopup(int showUseLocationPopup) {
        this.mShowUseLocationPopup = showUseLocationPopup;
        mContentValues.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", this.mShowUseLocationPopup);
    }

    public int getWidgetCount() {
        return this.mWidgetCount;
    }

    public void setWidgetCount(int widgetCount) {
        this.mWidgetCount = widgetCount;
        mContentValues.put("COL_SETTING_WIDGET_COUNT", this.mWidgetCount);
    }

    public int getLocationServices() {
        return this.mLocationServices;
    }

    public void setLocationServices(int locationServices) {
        this.mLocationServices = locationServices;
        mContentValues.put("COL_SETTING_LOCATION_SERVICES", this.mLocationServices);
    }

    public String getDaemonDivisionCheck() {
        return this.mDaemonDivisionCheck;
    }

    public void setDaemonDivisionCheck(String daemonDivisionCheck) {
        this.mDaemonDivisionCheck = daemonDivisionCheck;
        mContentValues.put("DAEMON_DIVISION_CHECK", this.mDaemonDivisionCheck);
    }

    public int getEdgeScreen() {
        return this.mEdgeScreen;
    }

    public void setEdgeScreen(int edgeScreen) {
        this.mEdgeScreen = edgeScreen;
        mContentValues.put("COL_SETTING_EDGE_SCREEN", this.mEdgeScreen);
    }

    public int getLockScreenSViewCover() {
        return this.mLockscreenSviewcover;
    }

    /**
     * The getter and setter use the spelling LockScreenSViewCover while the field uses
     * Lockscreensviewcover; both refer to the same value.
     */
    public void setLockScreenSViewCover(int lockscreensviewcover) {
        this.mLockscreenSviewcover = lockscreensviewcover;
        mContentValues.put("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER", this.mLockscreenSviewcover);
    }

    public int getSPlanner() {
        return this.mSPlanner;
    }

    public void setSPlanner(int sPlanner) {
        this.mSPlanner = sPlanner;
        mContentValues.put("COL_SETTING_S_PLANNER", this.mSPlanner);
    }

    public int getWidgetBackground() { return this.mWidgetBackground; }

    public void setWidgetBackground(int value) {
        this.mWidgetBackground = value;
        mContentValues.put("COL_SETTING_WIDGET_BACKGROUND", this.mWidgetBackground);
    }

    public int getPinnedLocation() { return this.mPinnedLocation; }

    public void setPinnedLocation(int value) {
        this.mPinnedLocation = value;
        mContentValues.put("COL_SETTING_PINNED_LOCATION", this.mPinnedLocation);
    }

    public int getLastUpdatedVersion() {
        return this.mLastUpdatedVersion;
    }

    public void setLastUpdatedVersion(int lastUpdatedVersion) {
        this.mLastUpdatedVersion = lastUpdatedVersion;
        // Its key and the one in setLastUpdatedTime both end in OF_NAME_LIST, pairing a version
        // number with a time string for the same list.
        mContentValues.put("COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST", this.mLastUpdatedVersion);
    }

    public String getLastUpdatedTime() {
        return this.mLastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.mLastUpdatedTime = lastUpdatedTime;
        mContentValues.put("COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST", this.mLastUpdatedTime);
    }

    public int getCurrentLocationError() {
        return this.mCurrentLocationError;
    }

    public void setCurrentLocationError(int error) {
        this.mCurrentLocationError = error;
        mContentValues.put("COL_SETTING_CURRENT_LOCATION_ERROR", this.mCurrentLocationError);
    }

    public String getDefaultLocation() {
        return this.mDefaultLocation;
    }

    public void setDefaultLocation(String value) {
        this.mDefaultLocation = value;
        mContentValues.put("COL_SETTING_DEFAULT_LOCATION", this.mDefaultLocation);
    }

    /**
     * Changes only the field; the change set is untouched, so a caller reading getContentValues
     * will not see this value.
     */
    public void setChangedUri(Uri t) { this.mChangedUri = t; }

    public Uri getChangedUri() { return this.mChangedUri; }

    public void setThemeVersion(String t) { this.mThemeVersion = t; }

    public String getThemeVersion() { return this.mThemeVersion; }

    public String getInitialCpType() { return this.mInitialCpType; }

    /**
     * Unlike setThemeVersion, this string setting is recorded in the change set.
     */
    public void setInitialCpType(String t) {
        this.mInitialCpType = t;
        mContentValues.put("COL_SETTING_INITIAL_CP_TYPE", this.mInitialCpType);
    }

    public int getShowMobilePopup() {
        return this.mShowMobilePopup;
    }

    public void setShowMobilePopup(int showMobilePopup) {
        this.mShowMobilePopup = showMobilePopup;
        mContentValues.put("COL_SETTING_SHOW_MOBILE_POPUP", this.mShowMobilePopup);
    }

    public int getShowWlanPopup() {
        return this.mShowWlanPopup;
    }

    public void setShowWlanPopup(int showWlanPopup) {
        this.mShowWlanPopup = showWlanPopup;
        mContentValues.put("COL_SETTING_SHOW_WLAN_POPUP", this.mShowWlanPopup);
    }

    public int getShowChargerPopup() {
        return this.mShowChargerPopup;
    }

    public void setShowChargerPopup(int showChargerPopup) {
        this.mShowChargerPopup = showChargerPopup;
        mContentValues.put("COL_SETTING_SHOW_CHARGER_POPUP", this.mShowChargerPopup);
    }

    /**
     * Empties the same ContentValues instance without resetting any field, so the getters keep
     * returning the last values set.
     */
    public void clearChanges() {
        this.mContentValues.clear();
    }

    /**
     * Rebuilds an instance by passing the parcel to the private constructor, which reads it
     * through readFromParcel.
     */
    public static final Creator<SettingInfo> CREATOR = new Creator<SettingInfo>() {
        @Override
        public SettingInfo createFromParcel(Parcel source) {
            return new SettingInfo(source);
        }

        @Override
        public SettingInfo[] newArray(int size) {
            return new SettingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here needs special handling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format and does not follow the field declaration order;
        // mLastUpdatedVersion comes right after mSPlanner, and mWidgetBackground comes near the
        // end. A new field must be added at the same position here and in readFromParcel, with the
        // same type, or every later read will get the wrong bytes.
        dest.writeInt(this.mTempScale);
        dest.writeInt(this.mAutoRefreshTime);
        dest.writeLong(this.mAutoRefNextTime);
        dest.writeInt(this.mAutoScroll);
        dest.writeInt(this.mRefreshEntering);
        dest.writeInt(this.mCheckCurrentCityLocation);
        dest.writeInt(this.mNotification);
        dest.writeLong(this.mNotificationSetTime);
        dest.writeString(this.mLastSelLocation);
        dest.writeInt(this.mRefreshRoaming);
        dest.writeInt(this.mShowUseLocationPopup);
        dest.writeInt(this.mWidgetCount);
        dest.writeInt(this.mLocationServices);
        dest.writeString(this.mDaemonDivisionCheck);
        dest.writeInt(this.mEdgeScreen);
        dest.writeInt(this.mLockscreenSviewcover);
        dest.writeInt(this.mSPlanner);
        dest.writeInt(this.mLastUpdatedVersion);
        dest.writeString(this.mLastUpdatedTime);
        dest.writeInt(this.mCurrentLocationError);
        dest.writeString(this.mDefaultLocation);
        // writeParcelable accepts null, so an unset Uri still travels and reads back as null.
        dest.writeParcelable(this.mChangedUri, 0);
        // The pending change set travels with the settings, so a receiver can still get the
        // columns that were changed before the object was sent.
        dest.writeParcelable(this.mContentValues, 0);
        dest.writeString(this.mThemeVersion);
        dest.writeInt(this.mPinnedLocation);
        dest.writeString(this.mInitialCpType);
        dest.writeInt(this.mWidgetBackground);
        dest.writeInt(this.mShowMobilePopup);
        dest.writeInt(this.mShowWlanPopup);
        dest.writeInt(this.mShowChargerPopup);
    }

    /**
     * Public and callable on an existing instance, where it overwrites every field with the
     * parcel's values.
     */
    public void readFromParcel(Parcel in) {
        this.mTempScale = in.readInt();
        this.mAutoRefreshTime = in.readInt();
        this.mAutoRefNextTime = in.readLong();
        this.mAutoScroll = in.readInt();
        this.mRefreshEntering = in.readInt();
        this.mCheckCurrentCityLocation = in.readInt();
        this.mNotification = in.readInt();
        this.mNotificationSetTime = in.readLong();
        this.mLastSelLocation = in.readString();
        this.mRefreshRoaming = in.readInt();
        this.mShowUseLocationPopup = in.readInt();
        this.mWidgetCount = in.readInt();
        this.mLocationServices = in.readInt();
        this.mDaemonDivisionCheck = in.readString();
        this.mEdgeScreen = in.readInt();
        this.mLockscreenSviewcover = in.readInt();
        this.mSPlanner = in.readInt();
        this.mLastUpdatedVersion = in.readInt();
        this.mLastUpdatedTime = in.readString();
        this.mCurrentLocationError = in.readInt();
        this.mDefaultLocation = in.readString();
        // The Uri class loader is passed so readParcelable can resolve the concrete type that was
        // written.
        this.mChangedUri = in.readParcelable(Uri.class.getClassLoader());
        // Replaces the change-set object itself, so a ContentValues reference obtained earlier
        // from getContentValues no longer reflects this instance.
        this.mContentValues = in.readParcelable(ContentValues.class.getClassLoader());
        this.mThemeVersion = in.readString();
        this.mPinnedLocation = in.readInt();
        this.mInitialCpType = in.readString();
        this.mWidgetBackground = in.readInt();
        this.mShowMobilePopup = in.readInt();
        this.mShowWlanPopup = in.readInt();
        this.mShowChargerPopup = in.readInt();
    }

    /**
     * Returns the live map rather than a copy, so edits by the caller change this object's pending
     * changes.
     */
    public ContentValues getContentValues() {
        return this.mContentValues;
    }

    @Override
    public String toString() {
        // Includes the pending change set alongside the fields, which shows in logs both the
        // current values and which of them are still unsaved.
        return "SettingInfo{"
                + "mTempScale=" + mTempScale
                + ", mAutoRefreshTime=" + mAutoRefreshTime
                + ", mAutoRefNextTime=" + mAutoRefNextTime
                + ", mAutoScroll=" + mAutoScroll
                + ", mRefreshEntering=" + mRefreshEntering + "'"
                + ", mCheckCurrentCityLocation=" + mCheckCurrentCityLocation
                + ", mNotification=" + mNotification
                + ", mNotificationSetTime=" + mNotificationSetTime
                + ", mLastSelLocation='" + mLastSelLocation
                + ", mRefreshRoaming=" + mRefreshRoaming + "'"
                + ", mShowUseLocationPopup=" + mShowUseLocationPopup
                + ", mWidgetCount=" + mWidgetCount
                + ", mLocationServices=" + mLocationServices
                + ", mDaemonDivisionCheck='" + mDaemonDivisionCheck
                + ", mEdgeScreen=" + mEdgeScreen + "'"
                + ", mLockscreenSviewcover=" + mLockscreenSviewcover
                + ", mSPlanner=" + mSPlanner
                + ", mLastUpdatedVersion=" + mLastUpdatedVersion
                + ", mLastUpdatedTime='" + mLastUpdatedTime
                + ", mCurrentLocationError=" + mCurrentLocationError + "'"
                + ", mDefaultLocation='" + mDefaultLocation
                + ", mChangedUri=" + mChangedUri
                + ", mThemeVersion='" + mThemeVersion
                + ", mPinnedLocation=" + mPinnedLocation + "'"
                + ", mWidgetBackground=" + mWidgetBackground + "'"
                + ", mContentValues=" + mContentValues
                + ", mInitialCpType=" + mInitialCpType
                + ", mShowMobilePopup=" + mShowMobilePopup
                + ", mShowWlanPopup=" + mShowWlanPopup
                + ", mShowChargerPopup=" + mShowChargerPopup
                + '}';
    }
}
