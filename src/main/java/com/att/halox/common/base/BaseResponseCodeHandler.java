/*
 * Base for response-code handlers. allowedCode accepts only the redirect codes 301 and 302, and
 * printList writes each value of a list, such as cookies, to the shared HaloX log as key:value.
 */
package com.att.halox.common.base;

import com.dalvarel.YesHttp.core.ResponseCodeHandler;

import java.util.List;

public abstract class BaseResponseCodeHandler implements ResponseCodeHandler {
    private final String[] codes = {"301","302"};
    protected boolean allowedCode(String http_code) {
        if ("".equals(http_code)||http_code==null)
            return false;
        for (String s : codes) {
            if (s.equals(http_code)) {
                return true;
            }
        }
        return false;
    }

    protected void printList(String key, List<String> value) {
        if (value == null) {
            return;
        }
        for (String cookie : value) {
            HaloXCommonCore.yeslog.d(key + ":" + cookie);
        }
    }
}
