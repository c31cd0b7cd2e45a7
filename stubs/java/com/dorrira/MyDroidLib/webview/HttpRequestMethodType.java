// Stand-in for the MyDroidLib web-flow request method (WebViewProcesser).
package com.dorrira.MyDroidLib.webview;

public enum HttpRequestMethodType {
    HTTP_GET,
    HTTP_POST
}
