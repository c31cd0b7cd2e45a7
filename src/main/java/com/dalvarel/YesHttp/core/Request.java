/*
 * Abstract base for every request. It holds the fixed method, URL, success and error listeners,
 * optional log, protocol code and optional observer, plus mutable params and headers maps that
 * subclasses fill through getParams and getHeaders. Nested interfaces define the protocol and
 * method code constants, the logging callback and the connection observer. Abstract hooks let each
 * subclass choose the timeouts, version, gzip, URL encoding, trust manager, response-code handling
 * and response-header processing.
 */
package com.dalvarel.YesHttp.core;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共父类 协议使用的错误提示信息 需要传入error 参数 如果需要设置请求Header参数，请重写getHeaders(Map<String, String>
 * headers)方法
 */
public abstract class Request {

    private final HttpMethod mMethod;
    private final String mUrl;
    private final Response.Listener response;
    private final Response.ErrorListener errorListener;
    private final YesLog log;
    /**
     * One of the Protocol codes 0, 1 or 2.
     */
    private final short protocol;
    /**
     * Null when built through the constructors without an observer argument; the shown subclasses
     * override getHttpObserver.
     */
    private final HttpObserver httpObserver;
    public final static String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * Passed to getParams by the subclasses' write or observer code; nothing here clears it
     * between calls.
     */
    protected Map<String, String> params = new HashMap<String, String>();
    protected Map<String, String> headers = new HashMap<String, String>();

    public interface Protocol {

        /**
         * The distinct codes are HTTP 0, HTTPS 1 and HTTPS_IGNORE_CERT 2.
         */
        public static final short HTTP = 0;
        public static final short HTTPS = 1;
        public static final short HTTPS_IGNORE_CERT = 2;
    }

    public interface MethodA {

        /**
         * Every later code is an offset from GET, so GET is 0, POST 1, PUT 2 and PATCH is 0 + 7 =
         * 7.
         */
        public static final short DEPRECATED_GET_OR_POST = -1;
        public static final short GET = Request.MethodA.DEPRECATED_GET_OR_POST + 1;
        public static final short POST = Request.MethodA.GET + 1;
        public static final short PUT = Request.MethodA.GET + 2;
        public static final short DELETE = Request.MethodA.GET + 3;
        public static final short HEAD = Request.MethodA.GET + 4;
        public static final short OPTIONS = Request.MethodA.GET + 5;
        public static final short TRACE = Request.MethodA.GET + 6;
        public static final short PATCH = Request.MethodA.GET + 7;
    }

    /**
     * Optional logger; the shown requests check it for null before each call.
     */
    public interface YesLog {

        void d(String message);

        void e(String message);

        void i(String message);

        void v(String message);

        void w(String message);
    }

    /**
     * Receives the connection; the shown implementations use it to set request properties or
     * doOutput.
     */
    public interface HttpObserver {

        public void Observe(URLConnection conn);

    }

    /**
     * Defaults to GET and HTTP with no error listener, log or observer.
     */
    public Request(String mUrl, Response.Listener response) {
        this(HttpMethod.GET, mUrl, response, null, null, Protocol.HTTP);
    }

    public Request(String mUrl, Response.Listener response, Response.ErrorListener errorListener) {
        this(HttpMethod.GET, mUrl, response, errorListener, null, Protocol.HTTP);
    }

    public Request(HttpMethod mMethod, String mUrl, Response.Listener response, HttpObserver httpObserver, Response.ErrorListener errorListener, YesLog log, short protocol) {
        this.mMethod = mMethod;
        this.mUrl = mUrl;
        this.response = response;
        this.errorListener = errorListener;
        this.log = log;
        this.protocol = protocol;
        this.httpObserver = httpObserver;
    }

    /**
     * Same as the full constructor with a null observer.
     */
    public Request(HttpMethod mMethod, String mUrl, Response.Listener response, Response.ErrorListener errorListener,
            YesLog log, short protocol) {
        this(mMethod, mUrl, response, null, errorListener, log, protocol);
    }

    public YesLog getLog() {
        return log;
    }

    public String getmUrl() {
        return mUrl;
    }

    public HttpMethod getmMethod() {
        return mMethod;
    }

    public short getProtocol() {
        return protocol;
    }

    public Response.Listener getResponse() {
        return response;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public abstract ResponseCodeHandler getCodeHandler();

    /**
     * Fills the map it is given instead of returning one; callers pass the params field.
     */
    public abstract void getParams(Map<String, String> params);

    /**
     * Works the same way as getParams, but for request headers.
     */
    public abstract void getHeaders(Map<String, String> headers);

    public abstract int getConnectTimeout();

    public abstract int getReadTimeout();

    public abstract int getVersion();

    public abstract boolean useGzip();

    public abstract boolean urlEncode();

    public abstract MyTrustManager getTrustManager();

    public abstract void processResponseHeaders(Map<String, List<String>> headers);

    /**
     * Returns the constructor's observer; subclasses may return their own instead.
     */
    public HttpObserver getHttpObserver() {
        return httpObserver;
    }

}
