/*
 * Callback with no arguments and no result, returned by Request.getTrustManager.
 */
package com.dalvarel.YesHttp.core;

/**
 * 如果进行Https调用，允许访问无效证书则请实现这个接口
 *
 */
public interface MyTrustManager {

    public void AllowHttpsInvalidSSL();
}
