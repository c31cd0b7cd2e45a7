/*
 * Holds the answer to an operator info request: a result string and code, six optional flags, two
 * address lists and an operator name, sent between processes as a Parcelable. Each flag is a
 * Boolean that may be null, so it travels as one byte with three states: 0 for null, 1 for true
 * and 2 for false. The Parcel constructor decodes these bytes again. writeToParcel and the Parcel
 * constructor must agree on field order, including where the two string lists sit between the
 * flags. toString gives a log line of the fields but leaves out the operator name.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetOperatorInfoResponse implements Parcelable {
    private String mResult;
    private int mResultCode;
    /**
     * These are boxed Booleans so that an absent value can be told apart from false; callers that
     * unbox them must handle null first.
     */
    private Boolean mEsSupport;
    private Boolean mOnlineSupport;
    private Boolean mQrSupport;
    private Boolean mOfflineSupport;
    private ArrayList<String> mSmdpAddress;
    private Boolean mCallforking;
    private ArrayList<String> mEsAddress;
    private Boolean mExtendedAuthSupport;
    private String mOperatorName;

    /**
     * The lists are stored by reference, and the getters hand back those same objects, so later
     * changes on either side are shared.
     */
    public GetOperatorInfoResponse(String result, int resultCode, Boolean esSupport,
                           Boolean onlineSupport, Boolean qrSupport, Boolean offlineSupport,
                           ArrayList<String> smdpAddress, Boolean callforking,
                           ArrayList<String> esAddress, Boolean extendedAuthSupport, String operatorName) {

        mResult = result;
        mResultCode = resultCode;
        mEsSupport = esSupport;
        mOnlineSupport = onlineSupport;
        mQrSupport = qrSupport;
        mOfflineSupport = offlineSupport;
        mSmdpAddress = smdpAddress;
        mCallforking = callforking;
        mEsAddress = esAddress;
        mExtendedAuthSupport = extendedAuthSupport;
        mOperatorName = operatorName;
    }

    protected GetOperatorInfoResponse(Parcel in) {
        mResult = in.readString();
        mResultCode = in.readInt();
        // Decoding maps 0 to null and otherwise compares with 1, so 2, or any other nonzero byte,
        // becomes false.
        byte tmpMEsSupport = in.readByte();
        mEsSupport = tmpMEsSupport == 0 ? null : tmpMEsSupport == 1;
        byte tmpMOnlineSupport = in.readByte();
        mOnlineSupport = tmpMOnlineSupport == 0 ? null : tmpMOnlineSupport == 1;
        byte tmpMQrSupport = in.readByte();
        mQrSupport = tmpMQrSupport == 0 ? null : tmpMQrSupport == 1;
        byte tmpMOfflineSupport = in.readByte();
        mOfflineSupport = tmpMOfflineSupport == 0 ? null : tmpMOfflineSupport == 1;
        // createStringArrayList reads what writeStringList wrote at this same position in
        // writeToParcel.
        mSmdpAddress = in.createStringArrayList();
        byte tmpMCallforking = in.readByte();
        mCallforking = tmpMCallforking == 0 ? null : tmpMCallforking == 1;
        mEsAddress = in.createStringArrayList();
        byte tmpMExtendedAuthSupport = in.readByte();
        mExtendedAuthSupport = tmpMExtendedAuthSupport == 0 ? null : tmpMExtendedAuthSupport == 1;
        mOperatorName = in.readString();
    }

    public static final Creator<GetOperatorInfoResponse> CREATOR = new Creator<GetOperatorInfoResponse>() {
        @Override
        public GetOperatorInfoResponse createFromParcel(Parcel in) {
            return new GetOperatorInfoResponse(in);
        }

        @Override
        public GetOperatorInfoResponse[] newArray(int size) {
            return new GetOperatorInfoResponse[size];
        }
    };

    public String getOperatorName() {
        return mOperatorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mResult);
        dest.writeInt(mResultCode);
        // For example, null writes 0, Boolean.TRUE writes 1 and Boolean.FALSE writes 2; the value
        // is unboxed only after the null check, so a null flag never throws here.
        dest.writeByte((byte) (mEsSupport == null ? 0 : mEsSupport ? 1 : 2));
        dest.writeByte((byte) (mOnlineSupport == null ? 0 : mOnlineSupport ? 1 : 2));
        dest.writeByte((byte) (mQrSupport == null ? 0 : mQrSupport ? 1 : 2));
        dest.writeByte((byte) (mOfflineSupport == null ? 0 : mOfflineSupport ? 1 : 2));
        dest.writeStringList(mSmdpAddress);
        dest.writeByte((byte) (mCallforking == null ? 0 : mCallforking ? 1 : 2));
        dest.writeStringList(mEsAddress);
        dest.writeByte((byte) (mExtendedAuthSupport == null ? 0 : mExtendedAuthSupport ? 1 : 2));
        dest.writeString(mOperatorName);
    }

    public String getResult() {
        return mResult;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }

    public Boolean getEsSupport() {
        return mEsSupport;
    }

    public void setEsSupport(Boolean mEsSupport) {
        this.mEsSupport = mEsSupport;
    }

    public Boolean getOnlineSupport() {
        return mOnlineSupport;
    }

    public Boolean getQrSupport() {
        return mQrSupport;
    }

    public Boolean getOfflineSupport() {
        return mOfflineSupport;
    }

    public ArrayList<String> getSmdpAddress() {
        return mSmdpAddress;
    }

    public Boolean getCallforking() {
        return mCallforking;
    }

    public Boolean getExtendedAuthSupport() {
        return mExtendedAuthSupport;
    }

    public ArrayList<String> getESAddress() {
        return mEsAddress;
    }

    /**
     * The operator name is not appended, so log lines built from this string do not show it.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mResult: ");
        sb.append(this.mResult);
        sb.append(" mResultCode: ");
        sb.append(this.mResultCode);
        sb.append(" mEsSupport: ");
        sb.append(this.mEsSupport);
        sb.append(" mOnlineSupport: ");
        sb.append(this.mOnlineSupport);
        sb.append(" mQrSupport: ");
        sb.append(this.mQrSupport);
        sb.append(" mOfflineSupport: ");
        sb.append(this.mOfflineSupport);
        sb.append(" mSmdpAddress: ");
        sb.append(this.mSmdpAddress);
        sb.append(" mCallforking: ");
        sb.append(this.mCallforking);
        sb.append(" mEsAddress: ");
        sb.append(this.mEsAddress);
        sb.append(" mExtendedAuthSupport: ");
        sb.append(this.mExtendedAuthSupport);
        return sb.toString();
    }
}
