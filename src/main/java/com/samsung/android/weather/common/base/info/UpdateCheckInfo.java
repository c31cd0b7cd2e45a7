/*
 * Carries the answer of an update check: result code and message, app id, version code and name,
 * and content size, all kept as strings. Parcelable support lets it travel in a Bundle:
 * writeToParcel writes the six strings in one order and CREATOR reads them back in that order.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value bean of the weather SDK (fields as its callers set and read them); parcelled
 * so RequestManager can hand it on in a Bundle.
 */
public class UpdateCheckInfo implements Parcelable {
    /**
     * Size and version code are strings too, so no number parsing happens here.
     */
    String contentSize;

    String versionName;

    String versionCode;

    String appId;

    String resultCode;

    String resultMsg;


    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    /**
     * Reads the six strings in the same order writeToParcel writes them; changing one side alone
     * shifts every later value into the wrong field.
     */
    public static final Parcelable.Creator<UpdateCheckInfo> CREATOR = new Parcelable.Creator<UpdateCheckInfo>() {
        @Override
        public UpdateCheckInfo createFromParcel(Parcel in) {
            UpdateCheckInfo info = new UpdateCheckInfo();
            info.contentSize = in.readString();
            info.versionName = in.readString();
            info.versionCode = in.readString();
            info.appId = in.readString();
            info.resultCode = in.readString();
            info.resultMsg = in.readString();
            return info;
        }

        @Override
        public UpdateCheckInfo[] newArray(int size) {
            // The array comes back with every slot null.
            return new UpdateCheckInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, as the parcel holds only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: contentSize, versionName, versionCode, appId, resultCode, resultMsg.
        dest.writeString(contentSize);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(appId);
        dest.writeString(resultCode);
        dest.writeString(resultMsg);
    }
}
