/*
 * Opens one java.net connection to the server URL from XDB.xdbGetServerUrl(1) and prepares its
 * request headers. Protocol type 2 selects plain HTTP and every other value selects HTTPS. The
 * outer constructor stores the type and proxy, then builds exactly one of the two inner wrappers
 * and leaves the other field null, so callers must check which one exists. Each inner wrapper
 * opens its connection when it is constructed, through the stored proxy when the adapter reports
 * one. It then offers thin pass-throughs plus setMakeHeader, which sets the real request headers
 * and logs a masked text copy of them. Headers must be made before connect, because a connected
 * connection rejects property changes.
 */
package com.welveza.tp;

import android.text.TextUtils;

import com.welveza.db.file.XDB;
import com.welveza.interfaces.XDMInterface;
import com.welveza.interfaces.XFOTAInterface;
import com.welveza.interfaces.XTPInterface;
import com.samsung.android.fotaprovider.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class XTPUrlConnection implements XTPInterface, XDMInterface, XFOTAInterface {
    /**
     * Set only when the protocol type is 2. The wrapper catches its own setup errors, so this
     * object can exist even when the connection inside it is null.
     */
    public XTPHttpUrlConnection m_HttpUrlConnection;
    /**
     * Set for every protocol type other than 2, so at most one of the two connection fields is
     * non-null after construction.
     */
    public XTPHttpsUrlConnection m_HttpsUrlConnection;
    /**
     * Protocol selector read by setUrlConnection; only the value 2 is treated specially, and any
     * other number falls through to HTTPS.
     */
    private int m_nType;
    /**
     * Read by both inner constructors when a proxy is enabled, so it must be assigned before
     * setUrlConnection runs.
     */
    private Proxy m_Proxy;

    XTPUrlConnection(int nType, Proxy proxy) {
        m_nType = nType;
        m_Proxy = proxy;
        // Called last because the inner constructors read m_Proxy from this instance; calling it
        // before the assignment above would open connections with a null proxy.
        setUrlConnection();
    }

    private int getProtocolType() {
        return this.m_nType;
    }

    private void setUrlConnection() {
        try {
            // protocol type 2 is plain HTTP, anything else uses HTTPS
            if (this.getProtocolType() == 2) {
                this.m_HttpUrlConnection = new XTPHttpUrlConnection(XDB.xdbGetServerUrl(1));
            } else {
                this.m_HttpsUrlConnection = new XTPHttpsUrlConnection(XDB.xdbGetServerUrl(1));
            }
        } catch (Exception e) {
            // Only failures outside the inner constructors reach here, for example one thrown by
            // XDB.xdbGetServerUrl; both connection fields then stay null.
            Log.E(e.toString());
        }
    }

    public class XTPHttpUrlConnection {
        /**
         * The URL as first configured, kept so getCheckRedirection can compare its host with the
         * host the connection reports later.
         */
        private URL m_HttpResponseUrl;
        /**
         * Null if the constructor failed before openConnection returned. In that case disconnect,
         * connect, setRequsetProperty and setConnectTimeout throw NullPointerException, while
         * getInputStream, setRequestMethod and getResponseCode catch it.
         */
        private HttpURLConnection m_HttpUrlconn;
        /**
         * Flag held only for callers through its setter and getter; nothing else in this class
         * reads or changes it.
         */
        private boolean bHttpMakeHeader = false;

        XTPHttpUrlConnection(String ResponseUrl) {
            try {
                // A malformed string throws MalformedURLException here, which is caught below and
                // leaves both fields null.
                this.m_HttpResponseUrl = new URL(ResponseUrl);

                // The proxy choice is made once, at open time; a later change to the adapter's
                // proxy setting does not affect this connection.
                if (XTPAdapter.xtpAdpGetIsProxy()) {
                    this.m_HttpUrlconn = (HttpURLConnection) this.m_HttpResponseUrl.openConnection(m_Proxy);
                } else {
                    this.m_HttpUrlconn = (HttpURLConnection) this.m_HttpResponseUrl.openConnection();
                }

                // 60000 milliseconds, so each blocking read waits at most one minute; the connect
                // timeout is left for the caller to set through setConnectTimeout.
                this.m_HttpUrlconn.setReadTimeout(60000);
            } catch (Exception e) {
                Log.E(e.toString());
            }
        }

        public HttpURLConnection getConnection() {
            return this.m_HttpUrlconn;
        }

        public InputStream getInputStream() {
            InputStream Inputstrem = null;
            try {
                // The first call sends the request if the connection is not yet connected. An
                // error status such as 404 makes the library throw here, and that is turned into a
                // null return.
                Inputstrem = this.m_HttpUrlconn.getInputStream();
            } catch (Exception e) {
                Log.E(e.toString());
            }
            return Inputstrem;
        }

        /**
         * Replaces the underlying connection while m_HttpResponseUrl keeps the original URL, so
         * getCheckRedirection then compares against the new connection's URL, and the new
         * connection does not get the read timeout set in the constructor.
         */
        public void setConnnection(HttpURLConnection httpConn) {
            this.m_HttpUrlconn = httpConn;
        }

        public void disconnect() {
            this.m_HttpUrlconn.disconnect();
        }

        public void connect() throws IOException {
            this.m_HttpUrlconn.connect();
        }

        /**
         * Must be called before connect; once connected, the connection throws
         * IllegalStateException, which is not caught here.
         */
        public void setRequsetProperty(String filed, String value) {
            this.m_HttpUrlconn.setRequestProperty(filed, value);
        }

        public void setRequestMethod(String Method) {
            try {
                // A ProtocolException for an unsupported method, or for a connection that can no
                // longer change its method, is logged and swallowed, so the previous method stays
                // in effect.
                this.m_HttpUrlconn.setRequestMethod(Method);
            } catch (Exception e) {
                Log.E(e.toString());
            }
        }

        public void setConnectTimeout(int timeoutMillis) {
            this.m_HttpUrlconn.setConnectTimeout(timeoutMillis);
        }

        public boolean getCheckRedirection() {
            Log.I("");
            boolean bResult = false;

            // True when the configured host equals the host the connection now reports. Scheme,
            // port and path are ignored, and String.equals is case-sensitive. Host a.example with
            // path /x against a.example on port 8080 with path /y gives true, while A.example
            // against a.example gives false.
            if (this.m_HttpResponseUrl.getHost().equals(this.m_HttpUrlconn.getURL().getHost())) {
                bResult = true;
            }

            Log.I("getCheckRedirection = " + bResult);
            return bResult;
        }

        public int getResponseCode() {
            int nResponseValue = 0;

            try {
                // Stays 0 when the request cannot be sent or read, a value no real HTTP status
                // uses, so callers can treat 0 as failure; the library itself returns -1 when the
                // response is not valid HTTP.
                nResponseValue = this.m_HttpUrlconn.getResponseCode();
            } catch (Exception e) {
                Log.E(e.toString());
            }

            return nResponseValue;
        }

        /**
         * Returns 0 once every header is set, or -3 when the open mode is empty or any step
         * throws. It must run before connect, because setRequestProperty fails on a connected
         * connection and that failure lands in the catch below, giving -3.
         */
        public int setMakeHeader(XTPHttpObj g_HttpObj, int conLength, int appId) {
            int nResult = -3;
            // Text copy of the header block, built only for the log line; the real headers are
            // applied through setRequestProperty as each step goes.
            String m_szHttpHeaderData = null;
            String szServerHost = null;

            Log.I("");
            if (!TextUtils.isEmpty(g_HttpObj.m_szHttpOpenMode)) {
                try {
                    m_szHttpHeaderData = g_HttpObj.m_szHttpOpenMode;
                    setRequestMethod(g_HttpObj.m_szHttpOpenMode);

                    if (!TextUtils.isEmpty(g_HttpObj.m_szRequestUri)) {
                        m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");
                        m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj.m_szRequestUri);

                    } else {
                        Log.I("PATH is NULL. Checking the pHttpObj->pRequestUri");
                    }
                    // Traced request line: method POST, URI /dm and version HTTP/1.1 give "POST
                    // /dm HTTP/1.1" followed by CRLF. With an empty URI the line becomes "POST
                    // HTTP/1.1", and with an empty version it ends in a trailing space.
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");

                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpVersion)) {
                        m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj.m_szHttpVersion);
                    }
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

                    // set Cache-Control
                    this.m_HttpUrlconn.setRequestProperty("Cache-Control", "no-store, private");
                    // Cache-Control, Accept-Language and Accept-Charset are sent on every request
                    // with fixed values, unlike the headers below that depend on fields of the
                    // request object.
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Cache-Control")
                            .concat(": ")
                            .concat("no-store, private")
                            .concat("\r\n");

                    // set Connection
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpConnection)) {
                        this.m_HttpUrlconn.setRequestProperty("Connection", g_HttpObj.m_szHttpConnection);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Connection")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpConnection)
                                .concat("\r\n");
                    }

                    // set User-Agent
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpUserAgent)) {
                        this.m_HttpUrlconn.setRequestProperty("User-Agent", g_HttpObj.m_szHttpUserAgent);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("User-Agent")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpUserAgent)
                                .concat("\r\n");
                    }

                    // set Accept
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpAccept)) {
                        this.m_HttpUrlconn.setRequestProperty("Accept", g_HttpObj.m_szHttpAccept);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpAccept)
                                .concat("\r\n");
                    }

                    // set Accept-Language
                    this.m_HttpUrlconn.setRequestProperty("Accept-Language", "en");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept-Language")
                            .concat(": ")
                            .concat("en")
                            .concat("\r\n");

                    // set Accept-Charset
                    this.m_HttpUrlconn.setRequestProperty("Accept-Charset", "utf-8");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept-Charset")
                            .concat(": ")
                            .concat("utf-8")
                            .concat("\r\n");

                    // set Host
                    if (!TextUtils.isEmpty(g_HttpObj.m_szServerAddr)) {
                        // Joins address and port, so address a.example with port 443 gives
                        // a.example:443; the port is appended even when it is the scheme's
                        // default.
                        szServerHost = g_HttpObj.m_szServerAddr + ":" + g_HttpObj.nServerPort;
                        this.m_HttpUrlconn.setRequestProperty("Host", szServerHost);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Host")
                                .concat(": ")
                                .concat(szServerHost)
                                .concat("\r\n");
                    }

                    // set Content-Type
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpMimeType)) {
                        this.m_HttpUrlconn.setRequestProperty("Content-Type", g_HttpObj.m_szHttpMimeType);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Content-Type")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpMimeType)
                                .concat("\r\n");
                    }

                    // set Cookie
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpcookie)) {
                        this.m_HttpUrlconn.setRequestProperty("Cookie", g_HttpObj.m_szHttpcookie);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Cookie")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpcookie)
                                .concat("\r\n");
                    }

                    // set Range
                    if (!TextUtils.isEmpty(g_HttpObj.m_szContentRange)) {
                        // An offset of 1024 gives bytes=1024-, which asks for everything from byte
                        // 1024 to the end. The field is inserted as is, with no check that it
                        // holds a number.
                        this.m_HttpUrlconn.setRequestProperty("Range", "bytes=" + g_HttpObj.m_szContentRange + "-");
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Range")
                                .concat(": ")
                                .concat("bytes=" + g_HttpObj.m_szContentRange + "-")
                                .concat("\r\n");
                    }

                    // set Content-Length
                    this.m_HttpUrlconn.setRequestProperty("Content-Length", String.valueOf(conLength));
                    // Content-Length is always sent, including 0 for a request with no body.
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Content-Length: ");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(String.valueOf(conLength)).concat("\r\n");

                    // The HMAC header is sent but kept out of the logged text. Clearing pHmacData
                    // afterwards means a later setMakeHeader on the same object sends no HMAC
                    // until the caller supplies the data again.
                    if (g_HttpObj.pHmacData != null && g_HttpObj.pHmacData.length != 0) {
                        this.m_HttpUrlconn.setRequestProperty("x-syncml-hmac", new String(g_HttpObj.pHmacData, Charset.defaultCharset()));
                        g_HttpObj.pHmacData = null;
                    }

                    // A blank line closes the header block in the logged text, matching the layout
                    // of an HTTP message.
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

                    // String.replace masks every occurrence, so the server address is also hidden
                    // inside the Host line, and only its port stays visible there.
                    String szHeaderlog = m_szHttpHeaderData;
                    if (!TextUtils.isEmpty(g_HttpObj.m_szRequestUri)) {
                        szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szRequestUri, "####Hidden#####");
                    }
                    if (!TextUtils.isEmpty(g_HttpObj.m_szServerAddr)) {
                        szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szServerAddr, "####Hidden#####");
                    }
                    Log.H("\r\n [_____Make Header_____]" + "\r\n" + szHeaderlog);
                    // Reached only if no step above threw; any exception skips this and leaves -3.
                    nResult = 0;
                } catch (Exception e) {
                    Log.E(e.toString());
                }

            }

            return nResult;
        }

        public void setHttpMakeHeaderCheck(boolean bHttpHeader) {
            this.bHttpMakeHeader = bHttpHeader;
        }

        public boolean getHttpMakeHeaderCheck() {
            // Logs the flag value on each read, unlike the HTTPS getter.
            Log.I("setMakeHeader Check : " + bHttpMakeHeader);
            return this.bHttpMakeHeader;
        }
    }

    public class XTPHttpsUrlConnection {
        /**
         * Kept for getCheckRedirection, as in the HTTP wrapper.
         */
        private URL m_HttpsResponseUrl;
        private HttpsURLConnection m_HttpsUrlconn;
        /**
         * Built once from a TLS context in the constructor; it stays null if getting or
         * initializing the context fails.
         */
        private SSLSocketFactory m_SSLFactory;
        private boolean bHttpsMakeHeader = false;

        XTPHttpsUrlConnection(String ResponseUrl) {
            try {
                Log.I("XTPHttpsUrlConnection Set Https Mode");
                this.m_HttpsResponseUrl = new URL(ResponseUrl);

                if (XTPAdapter.xtpAdpGetIsProxy()) {
                    this.m_HttpsUrlconn = (HttpsURLConnection) this.m_HttpsResponseUrl.openConnection(m_Proxy);
                } else {
                    this.m_HttpsUrlconn = (HttpsURLConnection) this.m_HttpsResponseUrl.openConnection();
                }

                SSLContext context = null;
                try {
                    // Requests a general TLS context. NoSuchAlgorithmException is caught
                    // separately below so that its log line names the cause.
                    context = SSLContext.getInstance("TLS");
                    if (context != null) {
                        try {
                            // Null key managers mean no client certificate is offered, and
                            // decisions about server certificates are delegated to
                            // XTPAdapter.XTPTrustManager.
                            context.init(null, new TrustManager[]{new XTPAdapter.XTPTrustManager(null)}, new SecureRandom());
                            // Sets the client-side session cache timeout, whose unit is seconds,
                            // so 60 * 1000 is 60000 seconds, not one minute.
                            context.getClientSessionContext().setSessionTimeout(60 * 1000);
                            this.m_SSLFactory = context.getSocketFactory();
                        } catch (KeyManagementException e) {
                            Log.E("KeyManagementException : " + e.toString());
                        }
                    }

                } catch (NoSuchAlgorithmException e) {
                    Log.E("NoSuchAlgorithmException : " + e.toString());
                }
                // Applies to this connection only, not as the process-wide default factory, so
                // other HttpsURLConnection instances are unaffected.
                this.m_HttpsUrlconn.setSSLSocketFactory(this.m_SSLFactory);
                // Same one-minute read timeout as the HTTP wrapper.
                this.m_HttpsUrlconn.setReadTimeout(60000);
            } catch (Exception e) {
                Log.E("Exception : " + e.toString());
            }
        }

        /**
         * Returned as the HttpURLConnection supertype so callers can handle both wrappers alike.
         */
        public HttpURLConnection getConnection() {
            return this.m_HttpsUrlconn;
        }

        public InputStream getInputStream() {
            InputStream Inputstrem = null;
            try {
                Inputstrem = this.m_HttpsUrlconn.getInputStream();
            } catch (Exception e) {
                Log.E(e.toString());
            }
            return Inputstrem;
        }

        /**
         * A replacement connection keeps neither m_SSLFactory nor the read timeout that the
         * constructor applied to the original one.
         */
        public void setConnnection(HttpsURLConnection httpConn) {
            this.m_HttpsUrlconn = httpConn;
        }

        public void disconnect() {
            this.m_HttpsUrlconn.disconnect();
        }

        public void connect() throws IOException {
            this.m_HttpsUrlconn.connect();
        }

        public void setRequsetProperty(String filed, String value) {
            this.m_HttpsUrlconn.setRequestProperty(filed, value);
        }

        public void setRequestMethod(String Method) {
            try {
                // Only ProtocolException is caught here, unlike the HTTP wrapper. Other runtime
                // exceptions reach the caller, and inside setMakeHeader its own catch turns them
                // into -3.
                this.m_HttpsUrlconn.setRequestMethod(Method);
            } catch (ProtocolException e) {
                Log.E("ProtocolException : " + e.toString());
            }
        }

        public boolean getCheckRedirection() {
            boolean bResult = false;

            // Same host comparison as the HTTP wrapper, but without the log lines.
            if (this.m_HttpsResponseUrl.getHost().equals(this.m_HttpsUrlconn.getURL().getHost())) {
                bResult = true;
            }

            return bResult;
        }

        public void setConnectTimeout(int timeoutMillis) {
            this.m_HttpsUrlconn.setConnectTimeout(timeoutMillis);
        }

        /**
         * Same header sequence and the same 0 or -3 result as the HTTP wrapper's setMakeHeader,
         * applied to the HTTPS connection; when a header is added or changed, both copies need the
         * same edit to stay in step.
         */
        public int setMakeHeader(XTPHttpObj g_HttpObj, int conLength, int appId) {
            int nResult = -3;
            String m_szHttpHeaderData = null;
            String szServerHost = null;

            Log.I("");
            // An empty or null open mode skips the whole block, so no header is set and -3 is
            // returned without touching the connection.
            if (!TextUtils.isEmpty(g_HttpObj.m_szHttpOpenMode)) {
                try {
                    m_szHttpHeaderData = g_HttpObj.m_szHttpOpenMode;
                    setRequestMethod(g_HttpObj.m_szHttpOpenMode);

                    if (!TextUtils.isEmpty(g_HttpObj.m_szRequestUri)) {
                        m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");
                        m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj.m_szRequestUri);

                    } else {
                        Log.I("PATH is NULL. Checking the pHttpObj->pRequestUri");
                    }
                    // The same request line rule applies: a missing URI collapses to a single
                    // space between method and version.
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(" ");

                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpVersion)) {
                        m_szHttpHeaderData = m_szHttpHeaderData.concat(g_HttpObj.m_szHttpVersion);
                    }
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");

                    // set Cache-Control
                    m_HttpsUrlconn.setRequestProperty("Cache-Control", "no-store, private");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Cache-Control")
                            .concat(": ")
                            .concat("no-store, private")
                            .concat("\r\n");

                    // set Connection
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpConnection)) {
                        this.m_HttpsUrlconn.setRequestProperty("Connection", g_HttpObj.m_szHttpConnection);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Connection")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpConnection)
                                .concat("\r\n");
                    }

                    //set User-Agent
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpUserAgent)) {
                        this.m_HttpsUrlconn.setRequestProperty("User-Agent", g_HttpObj.m_szHttpUserAgent);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("User-Agent")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpUserAgent)
                                .concat("\r\n");
                    }

                    //set Accept
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpAccept)) {
                        this.m_HttpsUrlconn.setRequestProperty("Accept", g_HttpObj.m_szHttpAccept);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpAccept)
                                .concat("\r\n");
                    }

                    //set Accept-Language
                    this.m_HttpsUrlconn.setRequestProperty("Accept-Language", "en");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept-Language")
                            .concat(": ")
                            .concat("en")
                            .concat("\r\n");

                    //set Accept-Charset
                    this.m_HttpsUrlconn.setRequestProperty("Accept-Charset", "utf-8");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Accept-Charset")
                            .concat(": ")
                            .concat("utf-8")
                            .concat("\r\n");

                    // set Host
                    if (!TextUtils.isEmpty(g_HttpObj.m_szServerAddr)) {
                        // Host value is built as address, colon, port, as in the HTTP wrapper.
                        szServerHost = g_HttpObj.m_szServerAddr + ":" + g_HttpObj.nServerPort;
                        this.m_HttpsUrlconn.setRequestProperty("Host", szServerHost);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Host")
                                .concat(": ")
                                .concat(szServerHost)
                                .concat("\r\n");
                    }

                    // set Content-Type
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpMimeType)) {
                        this.m_HttpsUrlconn.setRequestProperty("Content-Type", g_HttpObj.m_szHttpMimeType);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Content-Type")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpMimeType)
                                .concat("\r\n");
                    }

                    // set Cookie
                    if (!TextUtils.isEmpty(g_HttpObj.m_szHttpcookie)) {
                        this.m_HttpsUrlconn.setRequestProperty("Cookie", g_HttpObj.m_szHttpcookie);
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Cookie")
                                .concat(": ")
                                .concat(g_HttpObj.m_szHttpcookie)
                                .concat("\r\n");
                    }

                    // set Range
                    if (!TextUtils.isEmpty(g_HttpObj.m_szContentRange)) {
                        // Open-ended range request from the given offset to the end of the
                        // content.
                        this.m_HttpsUrlconn.setRequestProperty("Range", "bytes=" + g_HttpObj.m_szContentRange + "-");
                        m_szHttpHeaderData = m_szHttpHeaderData.concat("Range")
                                .concat(": ")
                                .concat("bytes=" + g_HttpObj.m_szContentRange + "-")
                                .concat("\r\n");
                    }

                    // set Content-Length
                    this.m_HttpsUrlconn.setRequestProperty("Content-Length", String.valueOf(conLength));
                    m_szHttpHeaderData = m_szHttpHeaderData.concat("Content-Length: ");
                    m_szHttpHeaderData = m_szHttpHeaderData.concat(String.valueOf(conLength)).concat("\r\n");

                    // The HMAC bytes are turned into a header value with the platform default
                    // charset and cleared after use, as in the HTTP wrapper.
                    if (g_HttpObj.pHmacData != null && g_HttpObj.pHmacData.length != 0) {
                        this.m_HttpsUrlconn.setRequestProperty("x-syncml-hmac", new String(g_HttpObj.pHmacData, Charset.defaultCharset()));
                        g_HttpObj.pHmacData = null;
                    }

                    m_szHttpHeaderData = m_szHttpHeaderData.concat("\r\n");
                    // The URI and server address are masked in the logged copy only; the headers
                    // actually sent keep the real values.
                    String szHeaderlog = m_szHttpHeaderData;
                    if (!TextUtils.isEmpty(g_HttpObj.m_szRequestUri)) {
                        szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szRequestUri, "####Hidden#####");
                    }
                    if (!TextUtils.isEmpty(g_HttpObj.m_szServerAddr)) {
                        szHeaderlog = szHeaderlog.replace(g_HttpObj.m_szServerAddr, "####Hidden#####");
                    }
                    Log.H("\r\n [_____Make Header_____]" + "\r\n" + szHeaderlog);
                    nResult = 0;
                } catch (Exception e) {
                    Log.E(e.toString());
                }
            }

            return nResult;
        }

        public void setHttpsMakeHeaderCheck(boolean bHttpsHeader) {
            this.bHttpsMakeHeader = bHttpsHeader;
        }

        public boolean getHttpsMakeHeaderCheck() {
            // Returns the flag without logging, unlike the HTTP wrapper's getter.
            return this.bHttpsMakeHeader;
        }
    }
}
