/*
 * Runs a client-certificate OAuth login inside an Android WebView and reports the outcome to a
 * WebViewResponseListener. readCertificate loads the chain and private key for the given alias
 * from the KeyChain on a background task, then switches to the UI thread to call startWebView,
 * which POSTs the form data to the OAuth URL. The WebViewClient answers TLS client-certificate
 * challenges with the loaded key, or lets the user pick an alias when none is loaded, and inspects
 * navigations for the redirect or scraped page that carries the result. A volatile timeout flag is
 * shared by these callbacks and a 60-second timer thread, and the terminal paths report once and
 * destroy the WebView.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.webkit.ClientCertRequest;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.att.halox.common.core.WebViewResponseListener;
import com.dalvarel.MyConveyor.core.Tasker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.PrivateKey;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HandleCertIDPwdOauth {
    private final Activity mactivity;
    private final String postData;
    private final String alias;
    private final String oauthService;
    private final String redirect_url;
    /**
     * Optional text logged in place of postData, for example a masked copy; when null, the raw
     * post data is logged instead.
     */
    private String postDataToPrint;
    /**
     * Filled by readCertificate or by the alias chooser; onReceivedClientCertRequest prompts the
     * user only when both this and privateKey are still null.
     */
    private X509Certificate[] certificates = null;
    private PrivateKey privateKey = null;
    /**
     * Set only in readCertificate, and most callbacks in startWebView call it without a null
     * check, so readCertificate has to run before startWebView.
     */
    private WebViewResponseListener requestListener;
    private static final String TAG = "handleCertIDPwdOauth :";

    /**
     * Armed at the end of startWebView and cleared by the result, error and cancel paths; the
     * timer thread reports SERVER_TIME_OUT only if it is still true after 60 seconds. Volatile so
     * the timer thread sees writes made on the UI and background threads.
     */
    private volatile boolean timeout;

    /**
     * Only stores the inputs; no KeyChain or network work starts until readCertificate is called.
     */
    public HandleCertIDPwdOauth(String certificateAlias, Activity mActivity, String post_data, String oauth_URL,
                                String redirect_url_general, String postDataToPrint) {
        mactivity = mActivity;
        postData = post_data;
        oauthService = oauth_URL;
        alias = certificateAlias;
        redirect_url = redirect_url_general;
        this.postDataToPrint = postDataToPrint;
        LogUtils.i(TAG, "Cert ID Handle Pwd ======= Started");
    }


    /**
     * KeyChain lookups must not run on the main thread, so they are done inside a HeavyTaskRunner
     * task; only success hops back to the UI thread.
     */
    public void readCertificate(final WebViewResponseListener customRequestListener) {
        requestListener = customRequestListener;
        // This branch only chooses what to log; the background task below runs in both cases with
        // the same alias.
        if ((alias == null || alias.equals("")) && certificates == null) {
            LogUtils.i(TAG, "Alias: Not found");
        } else {
            LogUtils.i(TAG, "Alias: " + alias);
            if(postDataToPrint != null)
                LogUtils.i(TAG, "Post Data: " + postDataToPrint);
            else
                LogUtils.i(TAG, "Post Data: " + postData);
            LogUtils.i(TAG, "URL : "+oauthService);
        }
        com.dalvarel.MyConveyor.util.HeavyTaskRunner.runTask(new Tasker() {

             // Holders for values parsed from the certificate; they are only logged, and mUserId
             // stays null.
             String mFirstName = null, mLastName = null, mUserId = null, mServer = null;

            public void onTask() {
                try {
                    certificates = KeyChain.getCertificateChain(mactivity, alias);
                    LogUtils.i(TAG, "Certificate in HandleCert : " + Arrays.toString(certificates));
                    privateKey = KeyChain.getPrivateKey(mactivity, alias);
                    LogUtils.i(TAG, "Private Key : " + (privateKey != null ? "loaded" : "null"));
                    LogUtils.i(TAG, "Certificates extracted.");
                    if (certificates != null) {
                        // KeyChain returns the chain with the user's own certificate first, so
                        // index 0 is the one whose names are read.
                        X509Certificate x509Cert = certificates[0];
                        LogUtils.i("Cert User Name:", x509Cert.getSubjectX500Principal().getName());
                        // getSubjectAlternativeNames returns null when the extension is absent,
                        // which the loop condition treats as no entries; each entry is a two-item
                        // list of a type code and a value.
                        Collection<?> alternativenames = x509Cert.getSubjectAlternativeNames();
                        int loopCount = 0;

                        // Subject alternative names: index 1 is the server, 2 the first name, 3 the last name
                        for (Iterator<?> iterarer = alternativenames != null ? alternativenames.iterator() : null;
                             iterarer != null && iterarer.hasNext();) {
                            List<?> list = (List<?>) iterarer.next();
                            LogUtils.i("AppUtility", "iterarer value: " + list);
                            for (Object item : list) {
                                LogUtils.i("AppUtility", "value= " + list.get(1));
                                // Values that are not strings, such as names returned as byte
                                // arrays, become null.
                                String value = list.get(1) instanceof String ? (String) list.get(1) : null;
                                // The switch keys on the entry's position, not its type code.
                                // Entries past index 3 match no case, and since the inner loop
                                // repeats the same assignment for each item, the result equals a
                                // single assignment per entry.
                                switch (loopCount) {
                                    case 2: {
                                        mFirstName = value;
                                        break;
                                    }
                                    case 1: {
                                        mServer = value;
                                        break;
                                    }
                                    case 3: {
                                        mLastName = value;
                                        break;
                                    }
                                }
                            }
                            // Counts SAN entries, not list items, so positions refer to whole
                            // entries.
                            ++loopCount;
                        }
                        LogUtils.i(TAG, "Certificate Results ==== Firstname: "+mFirstName+
                                ", Lastname: "+ mLastName+", userid : "+mUserId+", server name: "+mServer);
                        // The WebView opens only when a chain was found; a null chain is
                        // reported to the listener as a failure.
                        mactivity.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                startWebView();
                            }
                        });
                    } else {
                        // Reported from within onTask, without switching to the UI thread.
                        customRequestListener.onFailure("Certificate chain not found for alias");
                    }
                } catch (KeyChainException ke) {
                    LogUtils.i(TAG, "Exception getting KeyChain " + ke.getMessage());
                    customRequestListener.onFailure("KeyChainException : " + ke.getMessage());
                    // These failure paths end the flow before startWebView runs, so no WebView is
                    // created.
                    timeout = false;

                } catch (InterruptedException ie) {
                    // Clearing both fields returns the instance to its unloaded state.
                    certificates = null;
                    privateKey = null;
                    customRequestListener.onFailure("InterruptedException : " + ie.getMessage());
                    timeout = false;
                } catch (CertificateParsingException ex) {
                    Logger.getLogger(HandleCertIDPwdOauth.class.getName()).log(Level.SEVERE, null, ex);
                    customRequestListener.onFailure("CertificateParsingException : "+ ex.getMessage());
                    timeout = false;
                }
            }});
    }

    /**
     * Builds a new WebView, so it must run on the UI thread, as readCertificate arranges; it POSTs
     * postData to oauthService, then starts the timeout timer and arms the flag.
     */
    public void startWebView() {

        LogUtils.i(TAG, "Web View Started");
        byte[] post=null;
        try {
             // If encoding fails, post stays null and that null is what postUrl below receives.
             post = postData.getBytes("UTF8");
            LogUtils.i(TAG, "Post Data : "+(postDataToPrint != null ? postDataToPrint : postData));
        } catch (UnsupportedEncodingException e) {
            LogUtils.i(TAG, "Error: Unsupported Encoding Exception for UTF8");
        }

        final WebView mWebView = new WebView(mactivity);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes LoggerJavaScriptInterface to page scripts as window.HtmlViewer, which
        // onPageFinished uses to send the page markup back for logging.
        mWebView.addJavascriptInterface(new LoggerJavaScriptInterface(), "HtmlViewer");
        mWebView.getSettings().setDomStorageEnabled(true);
        // Clearing stored SSL decisions and the cache makes each login start without earlier
        // choices or cached responses.
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    LogUtils.i(TAG, "Webview SSL error received - "+ error.toString());
                    // The default implementation cancels the load, so a TLS error is not passed
                    // over.
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtils.i(TAG, "Webview has finished loading");
                    view.loadUrl("javascript:document.location.href = 'source://' + encodeURI(document.getElementsByTagName('pre')[0].innerHTML);");
                    LogUtils.i(TAG,"Webview has been scraped");
                    // Only logs the full markup through the JavaScript bridge; it has no part in
                    // choosing the result.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
               }

                @Override
                public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                    LogUtils.i(TAG, "onPageStarted");
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError error) {
                    LogUtils.e(TAG, "onReceivedError");
                    // Failures of sub-resources such as images or scripts are ignored; only a main
                    // document failure ends the flow.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    // A main-frame load error ends the flow and destroys the WebView.
                    requestListener.onFailure("Error Description : " + error.getDescription().toString() +
                            "\n Error Code : "+error.getErrorCode());
                    destroyWebView(view);
                    timeout=false;
                }

                @Override
                public void onReceivedClientCertRequest(WebView view, final ClientCertRequest request) {
                    LogUtils.i(TAG,"Webview has received a certificate challenge");

                    // Both null means readCertificate loaded nothing, so the user picks an alias
                    // in the system chooser; if either field is set, the stored pair is sent as it
                    // is.
                    if (privateKey == null && certificates == null) {
                        KeyChain.choosePrivateKeyAlias(mactivity, new KeyChainAliasCallback() {

                            // Holders for values parsed from the chosen certificate; they are only
                            // logged, and mUserId stays null.
                            String mFirstName = null, mLastName = null, mUserId = null, mServer = null;

                            public void alias(final String alias) {
                                LogUtils.i(TAG,"===>Key alias is: " + alias);
                                // A null alias means the chooser was dismissed without a choice.
                                if (alias == null) {
                                    cancelCertRequest(request, mWebView, "No certificate alias chosen");
                                    return;
                                }
                                try {
                                    // Overwriting the fields means later challenges in this
                                    // WebView proceed with this alias without prompting again.
                                    privateKey = KeyChain.getPrivateKey(mactivity, alias);
                                    certificates = KeyChain.getCertificateChain(mactivity, alias);
                                    LogUtils.i(TAG,"===>Getting Private Key Success!");
                                    try {
                                        // Reads the chain again only to reach the leaf's expiry;
                                        // failures here are just logged and do not stop the login.
                                        X509Certificate[] certChainList = KeyChain.getCertificateChain(mactivity, alias);
                                        if (certChainList != null && certChainList.length > 0) {
                                            X509Certificate cert = certChainList[0];
                                            cert.getNotAfter().getTime();
                                        }
                                    } catch (KeyChainException | InterruptedException e) {
                                        LogUtils.i(TAG, "Exception when saving alias and expiry in Loginauth webview");
                                    }
                                    if (certificates != null) {
                                        X509Certificate x509Cert = certificates[0];
                                        LogUtils.i("Cert User Name:", x509Cert.getSubjectX500Principal().getName());
                                        Collection<?> alternativenames = x509Cert.getSubjectAlternativeNames();
                                        int loopCount = 0;

                                        // Same position-based SAN parsing as in readCertificate;
                                        // the results are only logged.
                                        for (Iterator<?> iterarer = alternativenames != null ? alternativenames.iterator() : null;
                                             iterarer != null && iterarer.hasNext();) {
                                            List<?> list = (List<?>) iterarer.next();
                                            LogUtils.i(TAG, "iterarer value: " + list);
                                            for (Object item : list) {
                                                LogUtils.i(TAG, "value= " + list.get(1));
                                                String value = list.get(1) instanceof String ? (String) list.get(1) : null;
                                                switch (loopCount) {
                                                    case 2: {
                                                        mFirstName = value;
                                                        break;
                                                    }
                                                    case 1: {
                                                        mServer = value;
                                                        break;
                                                    }
                                                    case 3: {
                                                        mLastName = value;
                                                        break;
                                                    }
                                                }
                                            }
                                            ++loopCount;
                                        }
                                        LogUtils.i(TAG, "Certificate Results ==== Firstname: "+mFirstName+
                                                    ", Lastname: "+ mLastName+", userid : "+mUserId+
                                                    ", server name: "+mServer);
                                        // proceed runs only when a chain was read; otherwise
                                        // the request is cancelled and the listener told.
                                        request.proceed(privateKey, certificates);
                                    } else {
                                        cancelCertRequest(request, mWebView, "Certificate chain not found for alias");
                                    }
                                }
                                catch (KeyChainException keychain) {
                                    LogUtils.i(TAG,"KeyChain Exception Occurred"+keychain.getMessage());
                                    cancelCertRequest(request, mWebView, "KeyChainException : " + keychain.getMessage());
                                }
                                catch (InterruptedException interrupt) {
                                    LogUtils.i(TAG,"Interrupted Exception Occurred"+interrupt.getMessage());
                                    cancelCertRequest(request, mWebView, "InterruptedException : " + interrupt.getMessage());
                                }
                                catch (CertificateParsingException parse) {
                                    LogUtils.i(TAG,"Certificate Parsing Exception Occurred"+parse.getMessage());
                                    cancelCertRequest(request, mWebView, "CertificateParsingException : " + parse.getMessage());
                                }

                            }
                        }, new String[]{}, null, null, -1, null);
                    } else { //Since certificate is not null, we request to proceed further
                        LogUtils.i(TAG,"certificate is not null, so request proceed");
                        // If only one of the two fields is set, the other is passed as null.
                        request.proceed(privateKey, certificates);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Clearing the flag first means any navigation that reaches here disarms the
                    // timer, including one that is then allowed to load.
                    timeout = false;
                    LogUtils.i(TAG,"Url is being over-ridden");
                    LogUtils.i(TAG,"===== URL Response : " + url);

                    if (url.startsWith("com.att.cso.haloe.mkapp://code") ||
                            url.startsWith("source://") || url.startsWith(redirect_url)) {

                        try {
                            // Decoding undoes the encodeURI from onPageFinished; for a redirect
                            // URL its percent sequences are decoded too.
                            String decodedUrl = URLDecoder.decode(url, "UTF-8");
                            //remove prefix
                            String prefixToRemove = "source://";
                            url = decodedUrl.startsWith(prefixToRemove)
                                    ? decodedUrl.substring(prefixToRemove.length()) : decodedUrl;
                            LogUtils.i(TAG, "Response captured: "+url);
                            if (url.trim().isEmpty()) {
                                requestListener.onFailure("Something went wrong on server");
                                destroyWebView(mWebView);
                                return true;
                            }

                            if (requestListener != null) {
                                String[] params;
                                // Example: code=abc&state=1 splits into two parts, neither
                                // containing error, so onSuccess gets the whole decoded string;
                                // error=access_denied&state=1 matches on its first part and
                                // onFailure gets the whole string. Any part containing error
                                // anywhere, such as a key named error_uri, counts as failure.
                                // split always returns at least one element, so params[0] exists.
                                params = url.split("&");
                                if (params.length > 0) {
                                    for (int i = 0; i < params.length; i++) {
                                        if (params[i].contains("error")) {
                                            LogUtils.i(TAG,"===== Error: " + params[i]);
                                            LogUtils.i(TAG,"===== on Failure Called ");
                                            requestListener.onFailure(url);
                                            destroyWebView(mWebView);
                                            return true;
                                        }
                                    }
                                }
                                LogUtils.i(TAG,"===== on Success Called ");
                                LogUtils.i(TAG,"===== Response : "+params[0]);
                                // On success the WebView is destroyed, as on the failure
                                // paths.
                                requestListener.onSuccess(url);
                                destroyWebView(mWebView);
                                return true;
                            } else {
                                LogUtils.i(TAG,"No response callback found");
                            }
                        } catch (UnsupportedEncodingException e) {
                            // A decoding failure falls through to the generic failure below.
                            LogUtils.i(TAG,"failed to decode source" + e);
                        }
                        requestListener.onFailure("Something went wrong on server");
                        destroyWebView(mWebView);
                        return true;
                    } else {
                        if (requestListener != null) {
                            LogUtils.i(TAG,"===== on Failure Called ");
                            requestListener.onFailure("Something went wrong on server");
                            destroyWebView(mWebView);
                            // Returning false lets the WebView handle the navigation itself, after
                            // the failure has already been reported.
                            view.stopLoading();
                            return false;
                        } else {
                            LogUtils.i(TAG,"No response callback found");
                            return false;
                        }
                    }
                }
            });
            LogUtils.i(TAG,"Webview Posting URL");
            mWebView.postUrl(oauthService, post);
            // Sleeps 60 seconds, then fails the flow with SERVER_TIME_OUT only if nothing cleared
            // the flag meanwhile. Example: a redirect arriving after 5 seconds clears it in
            // shouldOverrideUrlLoading, so the timer wakes and does nothing.
            new Thread() {
                public void run() {
                    try {
                        LogUtils.d(TAG,"Inside run of thread");
                        Thread.sleep(60000);
                        if (timeout) {
                            // WebView methods and the listener are invoked on the UI thread.
                            mactivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    LogUtils.d(TAG,"stopping webview loading");
                                    mWebView.stopLoading();
                                    requestListener.onFailure("SERVER_TIME_OUT");
                                    destroyWebView(mWebView);
                                }
                            });
                            // Cleared on the timer thread right after queuing, so the flag is
                            // already false when the queued Runnable runs.
                            timeout = false;
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(HandleCertIDPwdOauth.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            }.start();
            // timeout belongs to this instance; set after the post so the timer
            // thread can see it.
            if (timeout == false) {
                timeout = true;
            }
    }

    /**
     * Cancelling tells the WebView the challenge will not be answered; the flag is cleared at
     * once, while the report and teardown are posted to the UI thread, where WebView methods must
     * run.
     */
    private void cancelCertRequest(final ClientCertRequest request, final WebView webView, final String reason) {
        request.cancel();
        timeout = false;
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestListener.onFailure(reason);
                destroyWebView(webView);
            }
        });
    }

    /**
     * Loading about:blank before destroy replaces the page shown; the WebView must not be used
     * after destroy.
     */
    public void destroyWebView(WebView webview) {
        webview.removeAllViews();
        webview.clearHistory();
        webview.clearCache(true);
        webview.loadUrl("about:blank");
        webview.destroy();
    }

    class LoggerJavaScriptInterface {
        @JavascriptInterface
        public void showHTML(String html) {
            LogUtils.i(TAG, "Webview response : "+ html);
        }
    }
}
