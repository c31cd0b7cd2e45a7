/*
 * Records a failed API call as the API name, an error code and an error string, set through
 * setters, the builder or the three-argument constructor the builder calls.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

import lombok.Builder;
import lombok.Setter;

@Builder
@Setter
public class EsErrorCode {
    String mApiName;
    String mErrCode;
    String mErrString;

    public EsErrorCode() {
    }

    public EsErrorCode(String apiName, String errCode, String errString) {
        mApiName = apiName;
        mErrCode = errCode;
        mErrString = errString;
    }

    public String getApiName() {
        return mApiName;
    }

    public String getErrCode() {
        return mErrCode;
    }

    public String getErrString() {
        return mErrString;
    }
}
