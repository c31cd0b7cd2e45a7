/*
 * Parcelable bundle of watch face preferences: an always-on flag, an order number, hourly chime,
 * notification indicator, status and ongoing-icon flags, and an icon position. Values are set by
 * the full constructor and can be changed through setters, except the icon position, which only
 * the constructors set and which has a getter but no setter.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchfaceSetting implements Parcelable {
    private boolean mWatchAlwaysOn;
    private int mWatchfaceOrder;
    private boolean mHourlyChime;
    private boolean mNotiIndicator;
    private boolean mShowStatus;
    private boolean mOngoingIcon;
    private int mOngoingIconPosition;


    /**
     * Each boolean arrives as a byte, and any nonzero value means true. The reads must follow the
     * same sequence as writeToParcel (byte, int, four bytes, int), or every later field is read
     * wrongly.
     */
    protected WatchfaceSetting(Parcel in) {
        mWatchAlwaysOn = in.readByte() != 0;
        mWatchfaceOrder = in.readInt();
        mHourlyChime = in.readByte() != 0;
        mNotiIndicator = in.readByte() != 0;
        mShowStatus = in.readByte() != 0;
        mOngoingIcon = in.readByte() != 0;
        mOngoingIconPosition = in.readInt();
    }



    public boolean isWatchAlwaysOn() {
        return mWatchAlwaysOn;
    }

    public void setWatchAlwaysOn(boolean mWatchAlwaysOn) {
        this.mWatchAlwaysOn = mWatchAlwaysOn;
    }

    public int getWatchfaceOrder() {
        return mWatchfaceOrder;
    }

    public void setWatchfaceOrder(int mWatchfaceOrder) {
        this.mWatchfaceOrder = mWatchfaceOrder;
    }

    public boolean isHourlyChime() {
        return mHourlyChime;
    }

    public void setHourlyChime(boolean mHourlyChime) {
        this.mHourlyChime = mHourlyChime;
    }

    public boolean isNotiIndicator() {
        return mNotiIndicator;
    }

    public void setNotiIndicator(boolean mNotiIndicator) {
        this.mNotiIndicator = mNotiIndicator;
    }

    public boolean isShowStatus() {
        return mShowStatus;
    }

    public void setShowStatus(boolean mShowStatus) {
        this.mShowStatus = mShowStatus;
    }

    public boolean isOngoingIcon() {
        return mOngoingIcon;
    }

    public void setOngoingIcon(boolean mOngoingIcon) {
        this.mOngoingIcon = mOngoingIcon;
    }

    /**
     * The only public way to create an instance: there is no no-argument constructor, so every
     * field must be supplied here.
     */
    public WatchfaceSetting(boolean watchAlwaysOn, int watchfaceOrder, boolean hourlyChime, boolean notiIndicator, boolean showStatus, boolean ongoingIcon, int ongoingIconPosition) {
        this.mWatchAlwaysOn = watchAlwaysOn;
        this.mWatchfaceOrder = watchfaceOrder;
        this.mHourlyChime = hourlyChime;
        this.mNotiIndicator = notiIndicator;
        this.mShowStatus = showStatus;
        this.mOngoingIcon = ongoingIcon;
        this.mOngoingIconPosition = ongoingIconPosition;
    }

    public static final Creator<WatchfaceSetting> CREATOR = new Creator<WatchfaceSetting>() {
        @Override
        public WatchfaceSetting createFromParcel(Parcel in) {
            return new WatchfaceSetting(in);
        }

        @Override
        public WatchfaceSetting[] newArray(int size) {
            return new WatchfaceSetting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, which the Parcel constructor turns back into
        // a boolean by testing for nonzero. mWatchfaceOrder is written second and
        // mOngoingIconPosition last.
        dest.writeByte((byte) (mWatchAlwaysOn ? 1 : 0));
        dest.writeInt(mWatchfaceOrder);
        dest.writeByte((byte) (mHourlyChime ? 1 : 0));
        dest.writeByte((byte) (mNotiIndicator ? 1 : 0));
        dest.writeByte((byte) (mShowStatus ? 1 : 0));
        dest.writeByte((byte) (mOngoingIcon ? 1 : 0));
        dest.writeInt(mOngoingIconPosition);
    }

    /**
     * Read-only from outside: the value comes from the full constructor or from the Parcel, where
     * it is the last field.
     */
    public int getOngoingIconPosition() {
        return mOngoingIconPosition;
    }


}
