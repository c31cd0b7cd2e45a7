/*
 * Holds a wearable device's identity (id, name, type, supporting package name) and three integer
 * status values, and moves them between processes through Android's Parcel mechanism. The public
 * constructor rejects a null id or name, and statuses start at defaults until the setters change
 * them. CREATOR rebuilds an instance by reading fields back one after another, so writeToParcel
 * and readFromParcel must use the same field order. Equality and hash code depend on the id alone.
 */
package com.samsung.accessory.goproviders.shealthproviders.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class DeviceInfo implements Parcelable {
    private static final String TAG = "SHealth_Provider - WearableDevice";
    private int mDeviceType;
    private String mSupportPackageName;
    private String mId;
    protected String mName;
    /**
     * Starts at 12 and changes only through setRegisterStatus or readFromParcel.
     */
    private int mRegisterStatus = 12;
    private int mConnectionStatus = 1;
    private int mSuspendedMode = 0;
    /**
     * Android looks up this static field to unmarshal instances, and it hands each parcel to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = 
    new Parcelable.Creator<DeviceInfo>() {
      
      @Override
      public DeviceInfo createFromParcel(Parcel in) {
        return new DeviceInfo(in);
      }
      
      @Override
      public DeviceInfo[] newArray(int size) {
        return new DeviceInfo[size];
      }
    };

    /**
     * Skips the null checks of the other constructor, so id and name are whatever the parcel
     * holds.
     */
    public DeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    public DeviceInfo(String name, String id, int deviceType, String packageName) {
      if (id == null || name == null) {
        // The id goes through FunctionUtil.getUnidentifiableString before it is logged, while the
        // name is logged as it is.
        String error = "Invalid param. id : " + FunctionUtil.getUnidentifiableString(id) + ", name : " + name;
        WLOG.e(TAG, error);
        throw new IllegalArgumentException(error);
      } else {
        this.mId = id;
        this.mName = name;
        this.mDeviceType = deviceType;
        this.mSupportPackageName = packageName;
        return;
      }
    }

    public void setRegisterStatus(int registerStatus) {
      mRegisterStatus = registerStatus;
    }

    public void setConnectionStatus(int connectionStatus) {
      mConnectionStatus = connectionStatus;
    }

    public void setSuspendedMode(int suspendedMode) {
      mSuspendedMode = suspendedMode;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getId() {
      return mId;
    }

    public String getName() {
      return mName;
    }

    public String getSupportPackageName() {
      return mSupportPackageName;
    }

    public int getRegisterStatus() {
      return mRegisterStatus;
    }

    public int getConnectionStatus() {
      return mConnectionStatus;
    }

    public int getSuspendedMode() {
      return mSuspendedMode;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, type, package, register,
     * connection, suspended. A field added to only one of the two methods makes every later field
     * read from the wrong position.
     */
    protected void readFromParcel(Parcel source) {
      mId = source.readString();
      mName = source.readString();
      mDeviceType = source.readInt();
      mSupportPackageName = source.readString();
      mRegisterStatus = source.readInt();
      mConnectionStatus = source.readInt();
      mSuspendedMode = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(mId);
      dest.writeString(mName);
      dest.writeInt(mDeviceType);
      dest.writeString(mSupportPackageName);
      dest.writeInt(mRegisterStatus);
      dest.writeInt(mConnectionStatus);
      dest.writeInt(mSuspendedMode);
    }

    @Override
    public String toString() {
      // The status fields are left out of this text.
      return "Name : " + mName + ", id : " + FunctionUtil.getUnidentifiableString(mId) 
          + ", mDeviceType : " + mDeviceType + ", mSupportPackageName : " + mSupportPackageName;
    }

    @Override
    public boolean equals(Object o) {
      if (o == null) return false;
      if ((o instanceof DeviceInfo) == false) {
        return false;
      }
      
      // The same instance, or two instances that both lack an id, count as equal.
      if (o == this || (mId == null && ((DeviceInfo) o).getId() == null)) {
        return true;
      }
      
      DeviceInfo deviceInfo = (DeviceInfo)o;
      // Name, type, package and the three statuses are ignored, so two instances with the same id
      // compare equal even when their statuses differ.
      if (mId.equals(deviceInfo.getId())) {
        return true;
      }
      
      return false;
    }

    @Override
    public int hashCode() {
      // Matches equals: equal ids give equal hashes, and every instance without an id hashes to 0.
      if(mId != null) {
        return mId.hashCode();
      }
      else {
        return 0;
      }
    }
}
