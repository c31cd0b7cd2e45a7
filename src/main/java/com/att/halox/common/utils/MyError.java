/*
 * Holds an error code, a message and an optional extra object. The code and message are annotated
 * for the IProtocol JSON mapper; the extra object carries no annotation.
 */
package com.att.halox.common.utils;

import com.dalvarel.IProtocol.json.JSONClass;
import com.dalvarel.IProtocol.json.JSONField;

@JSONClass
public class MyError {

    @JSONField
    private String errorCode;
    @JSONField
    private String errorMsg;
    private Object custmizedError;

    public MyError(String errorCode, String errorMsg, Object custmizedError) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.custmizedError = custmizedError;
    }

    /**
     * Leaves custmizedError null.
     */
    public MyError(String errorCode, String errorMsg) {
        this(errorCode,errorMsg,null);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {

        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getCustmizedError() {
        return custmizedError;
    }

    public void setCustmizedError(Object custmizedError) {
        this.custmizedError = custmizedError;
    }

    /**
     * Includes all three fields. A null extra prints as "null", and any other extra prints through
     * its own toString.
     */
    @Override
    public String toString() {
        return "MyError{" +
                "errorCode=" + errorCode +
                ", errorMsg=" + errorMsg +
                ", custmizedError=" + custmizedError +
                '}';
    }
}
