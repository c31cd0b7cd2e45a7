/*
 * Parcelable holder for three app-list settings: a view-by mode, an app-order value and an
 * auto-open flag. The Parcel constructor and writeToParcel must keep the same layout of int, byte,
 * int.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AppsSetting implements Parcelable {

    private int mViewBy;
    private boolean mAutoOpenApps;
    private int mAppOrder;

    protected AppsSetting(Parcel in) {
        mViewBy = in.readInt();
        // The flag travels as a byte. writeToParcel emits 1 or 0, and any nonzero byte reads back
        // as true.
        mAutoOpenApps = in.readByte() != 0;
        mAppOrder = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mViewBy);
        dest.writeByte(mAutoOpenApps ? (byte) 1 : (byte) 0);
        dest.writeInt(mAppOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppsSetting> CREATOR = new Creator<AppsSetting>() {
        @Override
        public AppsSetting createFromParcel(Parcel in) {
            return new AppsSetting(in);
        }

        @Override
        public AppsSetting[] newArray(int size) {
            return new AppsSetting[size];
        }
    };

    public int getViewBy() {
        return mViewBy;
    }

    public void setViewBy(int viewBy) {
        mViewBy = viewBy;
    }

    public boolean isAutoOpenApps() {
        return mAutoOpenApps;
    }

    public void setAutoOpenApps(boolean autoOpenApps) {
        mAutoOpenApps = autoOpenApps;
    }

    /**
     * The parameter order is viewBy, appOrder, autoOpen, which differs from the parcel layout that
     * puts the flag between the two ints.
     */
    public AppsSetting(int mViewBy, int mAppOrder, boolean mAutoOpenApps) {
        this.mViewBy = mViewBy;
        this.mAppOrder = mAppOrder;
        this.mAutoOpenApps = mAutoOpenApps;
    }

    public int getAppOrder() {
        return mAppOrder;
    }

    public void setAppOrder(int mAppOrder) {
        this.mAppOrder = mAppOrder;
    }
}
