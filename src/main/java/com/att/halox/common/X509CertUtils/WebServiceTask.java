/*
 * Sends a client-certificate HTTPS POST and reports the outcome through a WebResponseCallBack.
 * doCertOAuthLogin loads the certificate chain for a KeyChain alias, configures the connection,
 * gets the SSLContext from X509Impl, writes the body, and then reads the result according to
 * auth_type. TOKEN reads the response stream directly. LOGIN treats a 200 body as an error report
 * and otherwise hands off to getDetailsFromHeaders, which reads the Location header. The fields
 * sb, isError and isException carry state between these steps and decide which callback the final
 * dispatch fires. The method blocks on KeyChain and network calls.
 */
package com.att.halox.common.X509CertUtils;

import android.app.Activity;
import android.security.KeyChain;
import android.text.TextUtils;

import com.att.halox.common.beans.CertEapErrorResponseBean;
import com.att.halox.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceTask {

    public static final String TAG = "WebServiceTask";
    private static final String USER_AGENT = "User-Agent";
    /**
     * Timeouts are in milliseconds: 1000 * 60 = 60000, one minute each for connect and read.
     */
    private static final int CONNECT_TIMEOUT = 1000 * 60;
    private static final int READ_TIMEOUT = 1000 * 60;

    public interface ExceptionHandler {
        void onFailure(Exception e);
    }

    /**
     * Chooses how doCertOAuthLogin reads the reply: TOKEN reads the body without checking the
     * status, LOGIN branches on the status code.
     */
    public enum AUTH_TYPE { LOGIN, TOKEN }

    private String mUrl;

    private String mBody;

    private WebResponseCallBack mResponseCallBack;

    private Activity mContext;

    private HttpsURLConnection urlConn;

    String alias;

    /**
     * Holds the payload handed to the final callback: the response body, or the Location header
     * value. Each read path replaces it with a fresh builder.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * Set by getDetailsFromHeaders when the Location header signals an error, and by every catch
     * block.
     */
    private boolean isError = false;

    /**
     * Marks that a catch block has already called onFailure, so the dispatch after the finally
     * block stays silent.
     */
    private boolean isException = false;

    private AUTH_TYPE auth_type;

    private String userAgentValue;

    /**
     * When non-null, this is logged in place of mBody.
     */
    private final String postDataToPrint;

    /**
     * Only stores its arguments; nothing touches the network until doCertOAuthLogin runs.
     */
    public WebServiceTask(String url, String alias, String body, Activity context, WebResponseCallBack callback, AUTH_TYPE auth_type, String userAgent, String postDataToPrint) {
        mUrl = url;
        mBody = body;
        mResponseCallBack = callback;
        mContext = context;
        this.alias = alias;
        this.auth_type = auth_type;
        userAgentValue = userAgent;
        this.postDataToPrint = postDataToPrint;
    }

    public void doCertOAuthLogin() {
        BufferedReader reader = null;
        OutputStreamWriter writer = null;
        // Resetting both flags lets the same instance be run again without the previous outcome
        // leaking into the final dispatch.
        isError = false;
        isException = false;
        try {
            LogUtils.i(TAG, "Alias is : " + alias);
            // The chain has the leaf certificate first, so index 0 is the client certificate. If
            // the alias has no chain, the null result fails on the next line and lands in the
            // catch-all block.
            X509Certificate[] certificates = KeyChain.getCertificateChain(mContext, alias);
            X509Certificate signerCert = certificates[0];
            LogUtils.i(TAG, "Request URL : " + mUrl);
            LogUtils.i(TAG, "signerCert.getSubjectX500Principal().getName() " + signerCert);

            if(postDataToPrint != null)
            LogUtils.i(TAG, "mBody: " + postDataToPrint);
            else
                LogUtils.i(TAG, "mBody: " + mBody);

            String keyStoreType = KeyStore.getDefaultType();
            LogUtils.i(TAG, "Accessed keystore type");

            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty in-memory keystore. A keystore must be loaded
            // before setCertificateEntry, or that call throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(alias, signerCert);
            LogUtils.i(TAG, "Got certificate entry");

            //Creating TrustManager using default factory
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            final URL requestedURL = new URL(mUrl);
            urlConn = (HttpsURLConnection) requestedURL.openConnection();
            urlConn.setRequestMethod("POST");
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            // Redirects are not followed, so in LOGIN mode a 3xx reply keeps its Location header
            // readable for getDetailsFromHeaders.
            urlConn.setInstanceFollowRedirects(false);
            urlConn.setConnectTimeout(CONNECT_TIMEOUT);
            urlConn.setReadTimeout(READ_TIMEOUT);
            urlConn.setRequestProperty(USER_AGENT, userAgentValue);
            urlConn.setRequestProperty("Accept", "application/json");

            // If X509Impl reports an error through this handler, only the exception message
            // reaches onFailure.
            SSLContext sslContext = X509Impl.setForConnection(urlConn, mContext, alias, e -> mResponseCallBack.onFailure(e.getMessage()));

            urlConn.setSSLSocketFactory(sslContext.getSocketFactory());
            urlConn.connect();

            // The body is written only after connect. Closing the writer ends the request before
            // any response stream is read.
            writer = new OutputStreamWriter(urlConn.getOutputStream());
            writer.write(mBody);
            writer.close();
            if (auth_type == AUTH_TYPE.TOKEN) {

                // getInputStream throws IOException for an error status such as 401, so a failed
                // TOKEN request ends in the IOException catch rather than in sb.
                reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one string.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                LogUtils.i(TAG, "Response from Input Stream  : " + sb.toString());
            } else {
                int responseCode = urlConn.getResponseCode();
                // In LOGIN mode a 200 reply is always reported as a failure. The body is expected
                // to carry an error and an error_description; any other body is passed on as raw
                // text.
                if(responseCode == 200) {
                    reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                    sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    LogUtils.i(TAG, "Response from input Stream : " + sb.toString());
                    LogUtils.i(TAG, "URL Response : " + urlConn.getResponseMessage());
                    LogUtils.i(TAG, "URL Response Code : " + responseCode);

                    if (!TextUtils.isEmpty(sb.toString())) {

                        try {

                            JSONObject jsonObject = new JSONObject(sb.toString());
                            // getString throws JSONException when either key is missing. That
                            // falls to the catch below, which sends the raw body instead.
                            String error_description = jsonObject.getString("error_description");
                            String error = jsonObject.getString("error");

                            CertEapErrorResponseBean certEapErrorResponseBean = new CertEapErrorResponseBean(error_description, error);
                            mResponseCallBack.onFailure(certEapErrorResponseBean);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.e("handleCertIDPwdOauth :", "====== Error: " + sb.toString());
                            mResponseCallBack.onFailure(sb.toString());
                        }

                    } else {
                        mResponseCallBack.onFailure(sb.toString());
                    }
                    // The callback has already been invoked; skip the final result dispatch
                    return;

                } else {
                    // Any status other than 200, for example a 302, is judged from the Location
                    // header. The result is left in sb and isError for the final dispatch.
                    getDetailsFromHeaders();
                }


            }

        } catch (MalformedURLException ex) {
            // Every catch block sets both flags and calls onFailure once, so each run fires
            // exactly one callback.
            ex.printStackTrace();
            isError = true;
            isException = true;
            LogUtils.i(TAG, "failure from server is: " + sb.toString());
            mResponseCallBack.onFailure(ex);
        } catch (IOException ex) {
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));
            ex.printStackTrace();
            isError = true;
            isException = true;
            LogUtils.i(TAG,"failure IOException from server is: "+errors.toString());
            mResponseCallBack.onFailure(ex);
        } catch (CertificateException ex) {
            ex.printStackTrace();
            isError = true;
            isException = true;
            LogUtils.i(TAG,"failure CertificateException from server is: "+sb.toString());
            mResponseCallBack.onFailure(ex);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            isError = true;
            isException = true;
            LogUtils.i(TAG,"failure NoSuchAlgorithmException from server is: "+sb.toString());
            mResponseCallBack.onFailure(e);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            isError = true;
            isException = true;
            LogUtils.i(TAG,"failure KeyStoreException from server is: "+sb.toString());
            mResponseCallBack.onFailure(e);
        } catch (KeyManagementException e) {
            e.printStackTrace();
            isError = true;
            isException = true;
            LogUtils.i(TAG,"failure KeyManagementException from server is: "+sb.toString());
            mResponseCallBack.onFailure(e);
        } catch (Exception e){
            isError = true;
            isException = true;
            LogUtils.i(TAG, "failure from server is: " + e.getLocalizedMessage());
            mResponseCallBack.onFailure(e);
        }
        finally {
            // Runs on every path, including the early return after a 200 reply. Closing the
            // already-closed writer again has no effect.
            if (urlConn != null) {
                urlConn.disconnect();
            }
            try {
                if (writer != null) writer.close();
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after the TOKEN path or the Location-header path. Only
        // getDetailsFromHeaders can leave isError true without isException. For example,
        // "cb#code=1" leads to onSuccess, while "cb?code=1" has no '#' and leads to onFailure,
        // each with the header as payload.
        if(isError && !isException){
            mResponseCallBack.onFailure(sb.toString());
        } else if(!isException){
            LogUtils.i(TAG, "Returning success response");
            mResponseCallBack.onSuccess(sb.toString());
        }

    }

    /**
     * Reads the Location header of a non-200 LOGIN reply into a fresh sb and sets isError. A
     * header containing '#' succeeds unless one of its '&' segments contains "error". A header
     * without '#' always fails.
     */
    private void getDetailsFromHeaders() {

        String valueAtLocationheader = urlConn.getHeaderField("location");
        sb = new StringBuilder();
        LogUtils.i(TAG, "Value at Location : " +  valueAtLocationheader);

        if(valueAtLocationheader.contains("#")) {
            String[] vals = valueAtLocationheader.split("&");
            if (vals.length > 0) {
                // The loop stops at the first segment containing "error". Until then, each segment
                // resets isError to false and sb keeps a single copy of the header. For example,
                // "cb#a=1&b=2" has no error and leaves one copy of the header in sb.
                for (String val : vals) {
                    if (val.contains("error")) {
                        LogUtils.i("handleCertIDPwdOauth :", "===== Error: " + val);
                        LogUtils.i("handleCertIDPwdOauth :", "===== on Failure Called ");
                        // The failure payload is the whole header, not just the segment that
                        // contained "error".
                        sb.replace(0, sb.length(), valueAtLocationheader);
                        isError = true;
                        break;
                    }
                    isError = false;
                    sb.replace(0, sb.length(), valueAtLocationheader);
                }
            }
        } else {
            // Without a '#' fragment the header is treated as a failure, and the header text
            // becomes the payload.
            isError = true;
            sb.append(valueAtLocationheader);

        }

        LogUtils.i(TAG, "After Response : " +  isError);
        LogUtils.i(TAG, "Value at Location : " +  valueAtLocationheader);
    }
}
