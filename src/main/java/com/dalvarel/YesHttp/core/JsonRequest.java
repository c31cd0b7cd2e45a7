/*
 * Sends a JSON body with POST or PUT. The observer runs any custom observer and then sets
 * Content-Type to application/json. write() sends the subclass's JsonBodyBuilder() text when it is
 * non-empty. Otherwise it builds a flat JSON object of string members from params, and reports an
 * error through the error listener when params is empty too. Either body can be URL-encoded and
 * gzip-compressed.
 */
package com.dalvarel.YesHttp.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

/**
 * Json 字符串请求方式
 */
public abstract class JsonRequest extends BaseRequest {

    /**
     * A new gzip stream is made for each write and closed after the body, and closing it also
     * closes os.
     */
    private GZIPOutputStream gZIPOutputStream;
    /**
     * Only the constructor that takes an observer stores one; with the others it stays null and
     * the observer only sets the content type.
     */
    private HttpObserver customObserver;
    private final HttpObserver observer = new HttpObserver() {

        @Override
        public void Observe(URLConnection conn) {
            if (JsonRequest.this.customObserver != null) {
                JsonRequest.this.customObserver.Observe(conn);
            }
            // Content-Type is set only for POST and PUT; other methods leave the connection
            // untouched.
            if (!HttpMethod.POST.equals(getmMethod()) && !HttpMethod.PUT.equals(getmMethod())) {
                if (getLog() != null) {
                    getLog().d("not post data not put in JsonRequest =====");
                }
                return;
            }
            if (conn == null) {
                return;
            }

            conn.setRequestProperty("Content-Type", "application/json");
        }
    };

    public JsonRequest(String mUrl, Response.Listener response, HttpObserver observer, Response.ErrorListener errorListener, YesLog log, short protocol100) {
        super(HttpMethod.POST, mUrl, response, observer, errorListener, log, protocol100);
        this.customObserver = observer;
    }

    /**
     * Unlike the other constructors, this one uses PUT and the HTTPS protocol.
     */
    public JsonRequest(String mUrl, Response.Listener response, Response.ErrorListener errorListener
            , YesLog log) {
        super(HttpMethod.PUT, mUrl, response,  errorListener, log, BaseRequest.Protocol.HTTPS);
    }

    public JsonRequest(String mUrl, Response.Listener response, Response.ErrorListener errorListener
            , YesLog log, short protocol) {
        super(HttpMethod.POST, mUrl, response, errorListener, log, protocol);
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
                    getLog().d("not post data not put in JsonRequest =====xx");
                }
                return;
            }
            // A non-empty builder result wins, and params are then ignored entirely.
            String out = this.JsonBodyBuilder();

            if (null != out && out.length() > 0) {
                // The whole JSON text is URL-encoded here, so {"a":1} is sent as
                // %7B%22a%22%3A1%7D.
                if (urlEncode()) {
                    out = URLEncoder.encode(out, "UTF-8");
                }
                if (getLog() != null) {
                    getLog().d("the post data in  JsonRequest is:" + out);
                }
                if (useGzip()) {
                    gZIPOutputStream = new GZIPOutputStream(os);
                    gZIPOutputStream.write(out.getBytes("UTF-8"));
                    gZIPOutputStream.flush();
                    gZIPOutputStream.close();
                } else {
                    os.write(out.getBytes("UTF-8"));
                }
                // Returning here keeps the params-built body from also being written.
                return;
            }

            //当被子类重写的Bulider方法返回空值或者未重写时候
            //的若静态方法传入值得
            getParams(params);
            if (null == params || params.isEmpty()) {
                if (getLog() != null) {
                    getLog().d("Params are null in Method.POST about JsonRequest,post body output give up ...");
                }
                // With no builder text and no params nothing is written, and the failure goes to
                // the error listener instead.
                getErrorListener().onErrorResponse(new YesHttpError("JsonBodyBuilder() is returnning null value or getParams()returning the null parameters!"));
                return;
            }

            // Each key with a non-null value becomes a string member and keys with null values are
            // skipped, so {a=1, b=null} yields {"a":"1"}.
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (String key : params.keySet()) {

                if (urlEncode()) {
                    if (params.get(key) != null) {
                        sb.append("\"");
                        sb.append(URLEncoder.encode(key, "UTF-8"));
                        sb.append("\"");
                        sb.append(":");
                        sb.append("\"");
                        sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
                        sb.append("\"");
                        sb.append(",");
                    }
                } else {
                    //对不需要urlencode的原始态参数可输出
                    if (params.get(key) != null) {
                        sb.append("\"");
                        sb.append(escapeJson(key));
                        sb.append("\"");
                        sb.append(":");
                        sb.append("\"");
                        sb.append(escapeJson(params.get(key)));
                        sb.append("\"");
                        sb.append(",");
                    }
                }
            }

            // Drops the trailing comma; if every value was null the last char is '{', nothing is
            // removed and the body is {}.
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("}");
            String outs = sb.toString();
            if (getLog() != null) {
                getLog().d("the post data in  JsonRequestA is:" + outs);
            }

            if (useGzip()) {
                gZIPOutputStream = new GZIPOutputStream(os);
                gZIPOutputStream.write(outs.getBytes("UTF-8"));
                gZIPOutputStream.flush();
                gZIPOutputStream.close();
            } else {
                os.write(outs.getBytes("UTF-8"));
            }
        } catch (IOException ex) {
            if (getLog() != null) {
                getLog().e("Exception in StringRequest write:" + ex.getMessage());
            }
        }
    }

    /**
     * 如果需要传入json格式数据，请重写这个方法
     */
    public abstract String JsonBodyBuilder();

    /**
     * Escapes quotes and backslashes with a backslash and turns chars below 0x20 into a six-char
     * hex escape; everything else passes through as is.
     */
    private static String escapeJson(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append("\\u00");
                // toHexString gives a single digit below 0x10, so a 0 is added first; a newline
                // (0x0A) becomes backslash, u, 00, 0a.
                if (c < 0x10) {
                    b.append('0');
                }
                b.append(Integer.toHexString(c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
