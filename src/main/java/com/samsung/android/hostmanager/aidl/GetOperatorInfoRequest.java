/*
 * Carries a slot index and two strings, the primary mcc and mnc, as a Parcelable request. The
 * fields go through the parcel in one fixed order, the int first and then the two strings. The
 * Parcel constructor, readFromParcel and writeToParcel all use that order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class GetOperatorInfoRequest implements Parcelable {
    private int mSlotIndex;
    private String mPrimaryMcc;
    private String mPrimaryMnc;

    public GetOperatorInfoRequest(int slotIndex, String mcc, String mnc){
        mSlotIndex = slotIndex;
        mPrimaryMcc = mcc;
        mPrimaryMnc = mnc;
    }

    protected GetOperatorInfoRequest(Parcel in) {
        mSlotIndex = in.readInt();
        mPrimaryMcc = in.readString();
        mPrimaryMnc = in.readString();
    }

    /**
     * Repeats the Parcel constructor's reads so an existing object can be refilled; if the write
     * order changes, both readers must change with it.
     */
    public void readFromParcel(Parcel in) {
        mSlotIndex = in.readInt();
        mPrimaryMcc = in.readString();
        mPrimaryMnc = in.readString();
    }

    public static final Creator<GetOperatorInfoRequest> CREATOR = new Creator<GetOperatorInfoRequest>() {
        @Override
        public GetOperatorInfoRequest createFromParcel(Parcel in) {
            return new GetOperatorInfoRequest(in);
        }

        @Override
        public GetOperatorInfoRequest[] newArray(int size) {
            return new GetOperatorInfoRequest[size];
        }
    };

    public int getSlotIndex() {
        return mSlotIndex;
    }

    /**
     * Only the slot index can be changed after construction; the two strings are set once.
     */
    public void setSlotIndex(int slotIndex) {
        mSlotIndex = slotIndex;
    }

    public String getPrimaryMcc() {
        return mPrimaryMcc;
    }

    public String getPrimaryMnc() {
        return mPrimaryMnc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSlotIndex);
        dest.writeString(mPrimaryMcc);
        dest.writeString(mPrimaryMnc);
    }
}
