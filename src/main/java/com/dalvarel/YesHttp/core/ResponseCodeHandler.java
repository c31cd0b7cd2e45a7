/*
 * Callback that receives the connection together with its integer response code.
 */
package com.dalvarel.YesHttp.core;

import java.net.URLConnection;

public interface ResponseCodeHandler {
    public void onResponseCode(URLConnection c,int code);
}
