/*
 * Carries the result of a set-operator-info request across Binder as a Parcelable: a result string
 * and code, a set of nullable capability flags, three lists of address strings, an operator name
 * and a feature string. Instances come either from the all-argument constructor or from CREATOR,
 * which rebuilds one from a Parcel through the protected constructor. A Parcel holds no field
 * names, so writeToParcel and the Parcel constructor must visit the fields in exactly the same
 * sequence, and adding or moving a field means editing both. Getters and setters hand out and
 * store the same list references the object holds.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SetOperatorInfoResponse implements Parcelable {
    /**
     * The Android framework finds this static field by name to unmarshal instances; newArray
     * supplies typed arrays when a list or array of responses is unparceled.
     */
    public static final Parcelable.Creator<SetOperatorInfoResponse> CREATOR
            = new Parcelable.Creator<SetOperatorInfoResponse>() {
        public SetOperatorInfoResponse createFromParcel(Parcel in) {
            return new SetOperatorInfoResponse(in);
        }

        public SetOperatorInfoResponse[] newArray(int size) {
            return new SetOperatorInfoResponse[size];
        }
    };

    private String mResult;
    /**
     * Only the constructor and the Parcel path set this value; the class has no setter for it.
     */
    private int mResultCode;
    /**
     * The flags are boxed Booleans so each can hold null as a third state, and that state survives
     * parceling through the byte encoding used below.
     */
    private Boolean mEsSupport;
    private Boolean mOnlineSupport;
    private Boolean mQrSupport;
    private Boolean mOfflineSupport;
    private ArrayList<String> mSmdpAddress;
    private ArrayList<String> mSmdsAddress;
    private Boolean mCallforking;
    private Boolean mExtendedAuthSupport;
    private Boolean mOneNumberQueryAllowed;
    private ArrayList<String> mEsAddress;
    private String mOperatorName;
    private Boolean mManageSubscriptionSupport;
    private Boolean mUnSubscribeSupport;
    private String mGmFeature;
    private Boolean mServiceConfigOfflineSupport;

    /**
     * The argument order differs from the field and parcel order: esAddress comes before
     * extendedAuthSupport, and operatorName sits between extendedAuthSupport and onanquallow, so
     * positional callers must follow this signature rather than the field list. Lists are stored
     * as the given references.
     */
    public SetOperatorInfoResponse(String result, int resultCode, Boolean est, Boolean online, Boolean qr, Boolean offline, ArrayList<String> smdp, ArrayList<String> smds, Boolean callforking, ArrayList<String> esAddress, Boolean extendedAuthSupport, String operatorName, Boolean onanquallow, Boolean subscriptionsupport, Boolean unsubscribesupport, String gmfeature, Boolean serviceconfigofflinesupport ) {
        mResult = result;
        mResultCode = resultCode;
        mEsSupport = est;
        mOnlineSupport = online;
        mQrSupport = qr;
        mOfflineSupport = offline;
        mSmdpAddress = smdp;
        mSmdsAddress = smds;
        mCallforking = callforking;
        mEsAddress = esAddress;
        mExtendedAuthSupport = extendedAuthSupport;
        mOperatorName = operatorName;
        mOneNumberQueryAllowed = onanquallow;
        mManageSubscriptionSupport = subscriptionsupport;
        mUnSubscribeSupport = unsubscribesupport;
        mGmFeature = gmfeature;
        mServiceConfigOfflineSupport = serviceconfigofflinesupport;
    }

    // Nullable Booleans are parceled as a byte: 0 = null, 1 = true, 2 = false.
    protected SetOperatorInfoResponse(Parcel in) {
        // Reads must follow writeToParcel step for step; reading one value out of turn shifts
        // every later field onto the wrong bytes.
        mResult = in.readString();
        mResultCode = in.readInt();
        byte tmpMESS = in.readByte();
        // Only 0 maps to null and only 1 maps to true, so 2 and any other unexpected byte decode
        // as false.
        mEsSupport = tmpMESS == 0 ? null : tmpMESS == 1;
        byte tmpMOS = in.readByte();
        mOnlineSupport = tmpMOS == 0 ? null : tmpMOS == 1;
        byte tmpMQS = in.readByte();
        // Worked case: a response with mQrSupport false writes byte 2; here 2 is not 0 and 2 == 1
        // is false, so the flag comes back false.
        mQrSupport = tmpMQS == 0 ? null : tmpMQS == 1;
        byte tmpMOFS = in.readByte();
        mOfflineSupport = tmpMOFS == 0 ? null : tmpMOFS == 1;
        // A list written as null comes back as null rather than empty, because
        // createStringArrayList mirrors writeStringList's null marker.
        mSmdpAddress = in.createStringArrayList();
        mSmdsAddress = in.createStringArrayList();
        byte tmpMC = in.readByte();
        mCallforking = tmpMC == 0 ? null : tmpMC == 1;
        mEsAddress = in.createStringArrayList();
        byte tmpMEAS = in.readByte();
        mExtendedAuthSupport = tmpMEAS == 0 ? null : tmpMEAS == 1;
        mOperatorName = in.readString();
        byte tmpMOQA = in.readByte();
        mOneNumberQueryAllowed = tmpMOQA == 0 ? null : tmpMOQA == 1;
        byte tmpMMS = in.readByte();
        mManageSubscriptionSupport = tmpMMS == 0 ? null : tmpMMS == 1;
        byte tmpMUS = in.readByte();
        mUnSubscribeSupport = tmpMUS == 0 ? null : tmpMUS == 1;
        mGmFeature = in.readString();
        byte tmpMSCS = in.readByte();
        mServiceConfigOfflineSupport = tmpMSCS == 0 ? null : tmpMSCS == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        dest.writeInt(mResultCode);
        // The nested ternary checks for null before unboxing, so a null flag writes 0 instead of
        // throwing; otherwise true writes 1 and false writes 2.
        dest.writeByte((byte) (mEsSupport == null ? 0 : mEsSupport ? 1 : 2));
        dest.writeByte((byte) (mOnlineSupport == null ? 0 : mOnlineSupport ? 1 : 2));
        dest.writeByte((byte) (mQrSupport == null ? 0 : mQrSupport ? 1 : 2));
        dest.writeByte((byte) (mOfflineSupport == null ? 0 : mOfflineSupport ? 1 : 2));
        dest.writeStringList(mSmdpAddress);
        dest.writeStringList(mSmdsAddress);
        dest.writeByte((byte) (mCallforking == null ? 0 : mCallforking ? 1 : 2));
        dest.writeStringList(mEsAddress);
        dest.writeByte((byte) (mExtendedAuthSupport == null ? 0 : mExtendedAuthSupport ? 1 : 2));
        dest.writeString(mOperatorName);
        dest.writeByte((byte) (mOneNumberQueryAllowed == null ? 0 : mOneNumberQueryAllowed ? 1 : 2));
        dest.writeByte((byte) (mManageSubscriptionSupport == null ? 0 : mManageSubscriptionSupport ? 1 : 2));
        dest.writeByte((byte) (mUnSubscribeSupport == null ? 0 : mUnSubscribeSupport ? 1 : 2));
        dest.writeString(mGmFeature);
        dest.writeByte((byte) (mServiceConfigOfflineSupport == null ? 0 : mServiceConfigOfflineSupport ? 1 : 2));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getResult() {
        return mResult;
    }

    public int getResultCode() {
        return mResultCode;
    }

    /**
     * After construction the result string can be replaced but the result code cannot.
     */
    public void setResult(String result) {
        mResult = result;
    }

    public Boolean getEsSupport() {
        return mEsSupport;
    }

    public void setEsSupport(Boolean EsSupport) {
        this.mEsSupport = EsSupport;
    }

    public Boolean getOnlineSupport() {
        return mOnlineSupport;
    }

    public void setOnlineSupport(Boolean OnlineSupport) {
        this.mOnlineSupport = OnlineSupport;
    }

    public Boolean getQrSupport() {
        return mQrSupport;
    }

    public void setQrSupport(Boolean QrSupport) {
        this.mQrSupport = QrSupport;
    }

    public Boolean getOfflineSupport() {
        return mOfflineSupport;
    }

    public void setOfflineSupport(Boolean OfflineSupport) {
        this.mOfflineSupport = OfflineSupport;
    }

    public ArrayList<String> getSmdpAddress() {
        return mSmdpAddress;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear in the next
     * writeToParcel.
     */
    public void setSmdpAddress(ArrayList<String> smdp) {
        this.mSmdpAddress = smdp;
    }

    /**
     * The smds list has no setter; only the constructor or the Parcel sets it.
     */
    public ArrayList<String> getSmdsAddress() {
        return mSmdsAddress;
    }

    public Boolean getCallforking() {
        return mCallforking;
    }

    public void setCallforking(Boolean callforking) {
        this.mCallforking = callforking;
    }

    public Boolean getExtendedAuthSupport() {
        return mExtendedAuthSupport;
    }

    public void setExtendedAuthSupport(Boolean extendedAuthSupport) {
        this.mExtendedAuthSupport = extendedAuthSupport;
    }

    public void setOneNumberQueryAllowed(Boolean onquallow) {
        this.mOneNumberQueryAllowed = onquallow;
    }

    public Boolean getOneNumberQueryAllowed() {
        return mOneNumberQueryAllowed;
    }
    public ArrayList<String> getESAddress() {
        return mEsAddress;
    }
    public void setESAddress(ArrayList<String> esAddress) {
        this.mEsAddress = esAddress;
    }
    public String getOperatorName() {
        return mOperatorName;
    }
    public void setOperatorName(String operatorName) {
        this.mOperatorName = operatorName;
    }
    public Boolean getManageSubscriptionSupport() {
        return mManageSubscriptionSupport;
    }
    public void setManageSubscriptionSupport(Boolean subscriptionsupport) {
        this.mManageSubscriptionSupport = subscriptionsupport;
    }
    public Boolean getUnSubscribeSupport() {
        return mUnSubscribeSupport;
    }
    public void setUnSubscribeSupport(Boolean unsubscribesupport) {
        this.mUnSubscribeSupport = unsubscribesupport;
    }
    public String getGmFeature(){
        return mGmFeature;
    }
    public void setGmFeature(String gmfeature) {
        this.mGmFeature = gmfeature;
    }

    /**
     * Like the smds list and the result code, this flag has no setter and is fixed at construction
     * or when read from a Parcel.
     */
    public Boolean getServiceConfigOfflineSupport() {
        return mServiceConfigOfflineSupport;
    }


    @Override
    public String toString() {
        // Builds a one-line summary of every field; null flags and lists print as the text null,
        // and lists print through ArrayList.toString.
        return "{" +
                "Result : " + mResult +
                ", ResultCode : " + mResultCode +
                ", EsSupport : " + mEsSupport +
                ", OnlineSupport : " + mOnlineSupport +
                ", QrSupport : " + mQrSupport +
                ", OfflineSupport : " + mOfflineSupport +
                ", SmdpAddress : " + mSmdpAddress +
                ", SmdsAddress : " + mSmdsAddress +
                ", Callforking : " + mCallforking +
                " , EsAddress : " + mEsAddress +
                ", ExtendedAuthSupport : " + mExtendedAuthSupport +
                " OperatorName : " + mOperatorName +
                ", OneNumberQueryAllowed : " + mOneNumberQueryAllowed +
                ", ManageSubscriptionSupport : " + mManageSubscriptionSupport +
                ", UnSubscribeSupport : " + mUnSubscribeSupport +
                ", GmFeature : " + mGmFeature +
                ", ServiceConfigOfflineSupport : " + mServiceConfigOfflineSupport +
                "}";
    }

};
