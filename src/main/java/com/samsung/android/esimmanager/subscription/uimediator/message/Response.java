/*
 * Base result object that gives every response a result, a numeric result code and an error code,
 * with Lombok getters and setters; the no-args constructor leaves them null and 0.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class Response {

    private OperationResult mResult;
    private int mResultCode;
    private EsErrorCode mEsErrorCode;

    public Response() {

    }

    public Response(OperationResult result, int resultCode, EsErrorCode esErrorCode) {
        mResult = result;
        mResultCode = resultCode;
        mEsErrorCode = esErrorCode;
    }
}
