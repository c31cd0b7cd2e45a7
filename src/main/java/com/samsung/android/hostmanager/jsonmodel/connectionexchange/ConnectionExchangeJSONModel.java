/*
 * Common contract: each message model reports its message id and device id.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

public interface ConnectionExchangeJSONModel {
    String getMsgId();
    String getDeviceId();
}
