/*
 * Sends a form-style body (key=value pairs joined by &) for POST and PUT. The observer runs the
 * base class observer and then enables output on the connection for those methods. write() builds
 * the pairs from params, URL-encoding them when urlEncode() is true, and gzip-compresses them when
 * useGzip() is true. For other methods, or when params is empty, no body is written.
 */
package com.dalvarel.YesHttp.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

/**
 * 普通网络请求 post 请求数据也被包括在内，注意：可以传递的URL没有编码处理
 *
 */
public class StringRequest extends BaseRequest {

    private GZIPOutputStream gZIPOutputStream;
    private final HttpObserver observer = new HttpObserver() {

        @Override
        public void Observe(URLConnection conn) {
            // The base class observer runs first, so its settings are in place before output is
            // enabled.
            if (StringRequest.super.getHttpObserver() != null) {
                StringRequest.super.getHttpObserver().Observe(conn);
            }
            if (conn == null) {
                return;
            }
            if (HttpMethod.POST.equals(getmMethod()) || HttpMethod.PUT.equals(getmMethod())) {
                // Output must be enabled before write() can send a body on this connection.
                conn.setDoOutput(true);
            }
        }
    };

    public StringRequest(String mUrl, Response.Listener response) {
        super(mUrl, response);
    }

    public StringRequest(String mUrl, Response.Listener response, Response.ErrorListener errorListener) {
        super(mUrl, response, errorListener);
    }

    public StringRequest(HttpMethod mMethod, String mUrl, Response.Listener response, HttpObserver httpObserver, Response.ErrorListener errorListener,
            YesLog log, short protocol) {
        super(mMethod, mUrl, response, httpObserver, errorListener, log, protocol);
    }

    public StringRequest(HttpMethod mMethod, String mUrl, Response.Listener response, Response.ErrorListener errorListener,
            YesLog log, short protocol) {
        super(mMethod, mUrl, response, errorListener, log, protocol);
    }

    @Override
    public HttpObserver getHttpObserver() {

        return observer;
    }

    @Override
    public void write(OutputStream os) {
        try {
            if (!HttpMethod.POST.equals(getmMethod()) && !HttpMethod.PUT.equals(getmMethod())) {
                if (getLog() != null) {
                    getLog().d("no post,no put in StringRequest,xx give up ...");
                }
                return;
            }

            getParams(params);
            // Unlike JsonRequest, an empty params map is not an error; nothing is written and no
            // listener is told.
            if (null == params || params.isEmpty()) {
                if (getLog() != null) {
                    getLog().d("Params are null in Method.POST about StringRequest,post body output give up ...");
                }

                return;
            }

            // Keys with null values are skipped; with urlEncode(), {a=1, b="x y"} yields
            // a=1&b=x+y, since URLEncoder turns spaces into '+'.
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                if (urlEncode()) {
                    if (params.get(key) != null) {
                        sb.append(URLEncoder.encode(key, "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
                        sb.append("&");
                    }
                } else {
                    //对不需要urlencode的原始态参数可输出
                    if (params.get(key) != null) {
                        // In raw mode keys and values are appended as given, so any '&' or '='
                        // inside them reaches the body unescaped.
                        sb.append(key);
                        sb.append("=");
                        sb.append(params.get(key));
                        sb.append("&");
                    }
                }
            }
            // Removes the trailing '&'; when every value was null the builder is empty and zero
            // bytes are sent.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            if (getLog() != null) {
                getLog().d("the post data in  StringRequest is:" + sb.toString());
            }

            if (useGzip()) {
                // Closing the gzip stream finishes the compressed data and also closes os.
                gZIPOutputStream = new GZIPOutputStream(os);
                gZIPOutputStream.write(sb.toString().getBytes("UTF-8"));
                gZIPOutputStream.flush();
                gZIPOutputStream.close();
            } else {
                os.write(sb.toString().getBytes("UTF-8"));
            }
        } catch (IOException ex) {
            // Write failures are only logged; no error listener is called.
            if (getLog() != null) {
                getLog().e("Exception in StringRequest write:" + ex.getMessage());
            }

        }
    }

}
