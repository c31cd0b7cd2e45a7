/*
 * Single-method contract for sending a Request; each implementation decides how the request is
 * sent.
 */
package com.dalvarel.YesHttp.core;

public interface HttpEngine {
    /**
     * 发送请求核心代码
     */
    public void send(Request req);
}
