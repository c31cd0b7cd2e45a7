/*
 * Builds a link preview for a URL taken from a notification and then re-forwards that notification
 * with the preview attached. requestWebPreviewData wraps the URL in a WebPreviewData and, when the
 * network is up, starts an AsyncWebDataLoadTask on the thread pool executor. The task opens the
 * page through loadHttpURLConnection, which follows up to five 301/302/307 redirects. It takes the
 * charset from the Content-Type header or sniffs it from the body, parses the HTML with Jsoup, and
 * fills title, description and image URL from the ordered selector tables. onPostExecute writes
 * the result to the DB provider and posts a NotificationEvent on EventBus; the redirect helpers
 * share the task's protocol and host fields, which relative image URLs are resolved against.
 */
package com.samsung.accessory.goproviders.sanotificationservice.webpreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.NotificationEvent;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebPreviewManager {
    private static final String TAG = "WebPreviewManager";
    /**
     * Upper bound on redirect hops in loadHttpURLConnection; a response still redirecting after
     * five hops ends with a non-200 status, so the method returns null.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Target edge in pixels passed to getSampleSize, so decoded preview bitmaps are downsampled
     * toward 320 px.
     */
    private static final int MAX_IMAGE_WIDTH_HEIGHT = 320;
    /**
     * 5 MiB (5 * 1024 * 1024): pages whose declared Content-Length exceeds it are not parsed, and
     * getCharset stops reading after this many characters.
     */
    private static final int MAX_LIMIT_BYTE = 5242880;
    private static final String MIMENAME_UTF_8 = "utf-8";
    private static final String USER_AGENT =
            "Mozilla/5.0 (X11; Ubuntu; Linux i686; rv:24.0) Gecko/20100101 Firefox/24.0";
    private static final String HEADER_ACCEPT =
            "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5";
    /**
     * Used as both the connect and the read timeout on page connections, so each phase of one
     * attempt can block for up to ten seconds.
     */
    private static final int TIMEOUT_MILLIS = 10000;
    /**
     * Fallback (selector, attribute) pairs, tried in order by extractTitle only when the title
     * element yields no text; the first non-empty value wins.
     */
    private static final String[][] TITLE_SET = {
            {"head meta[name=title]", "content"},
            {"head meta[property=og:title]", "content"},
            {"head meta[name=twitter:title]", "content"},
    };
    /**
     * (selector, attribute) pairs tried in order by extractDescription; head metadata is listed
     * before body metadata, so it wins when both exist.
     */
    private static final String[][] DESCRIPTION_SET = {
            {"head meta[name=description]", "content"},
            {"head meta[property=og:description]", "content"},
            {"head meta[name=twitter:description]", "content"},
            {"body meta[name=description]", "content"},
            {"body meta[property=og:description]", "content"},
    };
    /**
     * (selector, attribute) pairs tried in order by extractImageUrl, from social-card images down
     * to favicons; if none matches, the first img with a src is used instead.
     */
    private static final String[][] IMAGE_URL_SET = {
            {"head meta[property=og:image]", "content"},
            {"head meta[name=twitter:image]", "content"},
            {"link[rel=image_src]", "href"},
            {"head meta[name=thumbnail]", "content"},
            {"img[alt=Cover art]", "src"},
            {"head meta[itemprop=image]", "content"},
            {"img[id=landingImage]", "data-old-hires"},
            {"img[id=landingImage]", "src"},
            {"body meta[property=og:image]", "content"},
            {"body img[hidefocus=true]", "src"},
            {"link[rel=icon]", "href"},
            {"link[rel=shortcut icon]", "href"},
            {"link[id=favicon]", "href"},
    };

    /**
     * Process-wide singleton; the Context given on the first creating call is the one kept for all
     * later requests.
     */
    private static WebPreviewManager sWebPreviewManager = null;
    private Context mContext = null;
    /**
     * Only tested for null in requestWebPreviewData; preview records travel with their load tasks
     * rather than being stored here.
     */
    private ArrayList<WebPreviewData> mWebDataList = null;

    /**
     * Lazily builds the singleton; once it exists, the context argument of later calls is ignored.
     */
    public static WebPreviewManager createInstance(Context context) {
        if (sWebPreviewManager == null) {
            sWebPreviewManager = new WebPreviewManager(context);
        }
        return sWebPreviewManager;
    }

    /**
     * Delegates to createInstance, so both entry points return the same instance.
     */
    public static WebPreviewManager getInstance(Context context) {
        if (sWebPreviewManager == null) {
            sWebPreviewManager = createInstance(context);
        }
        return sWebPreviewManager;
    }

    private WebPreviewManager(Context context) {
        mContext = context;
        mWebDataList = new ArrayList<>();
    }

    /**
     * Returns the started task so the caller can cancel it, or null when nothing was scheduled (no
     * network or a null URL). The SBN information rides along so onPostExecute can re-forward that
     * exact notification.
     */
    public AsyncTask requestWebPreviewData(String requestUrl, SBNInformation sbnInformation) {
        if (mWebDataList != null) {
            WebPreviewData webPreviewData = new WebPreviewData(mContext, requestUrl, sbnInformation);
            NSLog.d(TAG, "requestWebPreviewData");
            return loadData(webPreviewData);
        }
        return null;
    }

    /**
     * Logs the extracted title and description on eng builds only; used as the exit log on most
     * failure and early-return paths.
     */
    private void printWebPreviewData(WebPreviewData webData) {
        if (Build.TYPE.equals("eng")) {
            NSLog.d(TAG, "printWebPreviewData");
            if (webData != null) {
                NSLog.d(TAG, "[TITLE] " + webData.getTitle());
                NSLog.d(TAG, "[DESCRIPTION] " + webData.getDescription());
            } else {
                NSLog.d(TAG, "WebPreview data is null");
            }
        }
    }

    /**
     * A null return means no task was scheduled. THREAD_POOL_EXECUTOR lets several previews load
     * in parallel instead of queueing on AsyncTask's serial default executor.
     */
    private AsyncTask loadData(WebPreviewData data) {
        NSLog.d(TAG, "web preview loadData");
        // Check Network
        if (!WebPreviewUtil.isNetWorkConnected(mContext) || data == null || data.getWebUrl() == null) {
            NSLog.d(TAG, "loadData - not connected");
            return null;
        }

        AsyncWebDataLoadTask asyncWebDataLoadTask = new AsyncWebDataLoadTask(mContext, data);
        asyncWebDataLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        NSLog.d(TAG, "web preview - run");
        return asyncWebDataLoadTask;
    }

    /**
     * Mutable preview record shared between the requester and its load task; the task writes
     * extracted fields into this same object and hands it to onPostExecute.
     */
    public static class WebPreviewData {

        Context mWebContext;
        private String mWebUrl;
        private SBNInformation mSBNInformation;
        private long mWebRemoteId;
        private long threadId;
        private long mId;
        private String mTitle;
        private String mDescription;
        private String mImageUrl;
        private Bitmap mImage;

        /**
         * construct an Entry object
         */
        public WebPreviewData(Context context, String webUrl, String title, String description, String imageUrl) {
            // A title given here makes doInBackground skip page parsing and only download the
            // image when imageUrl is non-empty; the id fields keep their default 0, unlike the -1
            // set by the other constructors.
            mWebContext = context;
            mWebUrl = webUrl;
            mSBNInformation = null;
            mTitle = title;
            mDescription = description;
            mImageUrl = imageUrl;
            mImage = null;
        }

        WebPreviewData(Context context, String url, SBNInformation sbnInformation) {
            // Used by requestWebPreviewData; the null title routes doInBackground to the
            // page-parsing path, and -1 marks ids that are not set.
            mWebContext = context;
            mWebUrl = url;
            mSBNInformation = sbnInformation;
            mWebRemoteId = -1;
            threadId = -1;
            mId = -1;
            mTitle = null;
            mDescription = null;
            mImageUrl = null;
            mImage = null;
        }

        /**
         * construct an Entry object
         */
        WebPreviewData(Context context, String webUrl, long id, long threadId, long webRemoteId) {
            // Carries database ids but no SBN information, so an event posted for this record
            // carries a null SBN.
            mWebContext = context;
            mWebUrl = webUrl;
            mWebRemoteId = webRemoteId;
            this.threadId = threadId;
            mId = id;
            mTitle = null;
            mDescription = null;
            mImageUrl = null;
            mImage = null;
            mSBNInformation = null;
        }

        public long getId() {
            return mId;
        }

        public String getWebUrl() {
            return mWebUrl;
        }

        public long getThreadId() {
            return threadId;
        }

        public long getRemoteId() {

            return mWebRemoteId;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public Bitmap getImage() {
            return mImage;
        }

        public void setImage(Bitmap image) {
            mImage = image;
        }

    }

    /**
     * Opens its own second connection to the image URL, decodes only the bounds into args, and
     * returns a power-of-two sample size. It leaves args.inJustDecodeBounds true, so the caller
     * must reset it before the real decode. Example with max 320 and a 1280x960 image: the halves
     * are 640x480; at scale 1 both are at least 320, so scale becomes 2; at 2, 320 >= 320 but 240
     * < 320, so it stops at 2 and the image decodes to about 640x480.
     */
    private static int getSampleSize(String urlString, BitmapFactory.Options args, int maxWidthHeight) throws IOException {
        InputStream is = null;
        HttpURLConnection conn = null;
        int scale = 1;

        // load bound only
        args.inJustDecodeBounds = true;

        try {
            conn = (HttpURLConnection) new URI(urlString).toURL().openConnection();
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();

            BitmapFactory.decodeStream(is, null, args);

            int height = args.outHeight;
            int width = args.outWidth;
            // An image already within 320 px on both sides keeps scale 1.
            if (height > maxWidthHeight || width > maxWidthHeight) {

                int halfHeight = height / 2;
                int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / scale) >= maxWidthHeight && (halfWidth / scale) >= maxWidthHeight) {
                    scale *= 2;
                }
            }

        } catch (URISyntaxException | UnknownHostException | MalformedURLException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
            if (conn != null)
                conn.disconnect();
        }
        NSLog.d(TAG, "bitmap sample size = " + scale);
        return scale;
    }

    /**
     * doInBackground picks one of two jobs, parsing the page or downloading the image, and both
     * write into the same mWebPreviewData. The protocol and host fields are overwritten by every
     * connection the task opens.
     */
    private class AsyncWebDataLoadTask extends AsyncTask<WebPreviewData, Object, WebPreviewData> {

        /**
         * Scheme plus host of the last URL connected, after redirects; relative image paths are
         * joined to it.
         */
        private String mRedirectHostUrl = null;
        /**
         * Scheme of the last URL connected; it completes protocol-relative "//" image URLs.
         */
        private String mProtocol = null;
        private final WebPreviewData mWebPreviewData;
        /**
         * Charset handed to Jsoup; it stays utf-8 until the header or the body sniff replaces it.
         */
        private String mCharset = MIMENAME_UTF_8;

        public AsyncWebDataLoadTask(Context context, WebPreviewData data) {
            mContext = context;
            mWebPreviewData = data;
        }

        /**
         * Fetches the page, parses it, and fills title, description and image URL, with one
         * meta-refresh hop when nothing was found. It always returns the same record; on any
         * failure the fields left null make onPostExecute drop it.
         */
        private WebPreviewData createWebPreviewData(WebPreviewData... params) {
            WebPreviewData webPreviewData = mWebPreviewData;
            Document document = null;
            URL aUrl = null;
            // Reset so the resolution values come only from connections made during this call.
            mRedirectHostUrl = null;
            mProtocol = null;
            HttpURLConnection hConn = null;
            try {
                // Cancellation is checked between each blocking step, so a cancelled task returns
                // early with whatever fields are already set.
                if (isCancelled())
                    return webPreviewData;

                aUrl = new URL(webPreviewData.getWebUrl());
                // Non-null only for a final 200 response after redirects; any other final status
                // yields null.
                hConn = loadHttpURLConnection(null, aUrl);

                if (hConn == null) {
                    printWebPreviewData(webPreviewData);
                } else {
                    if (isCancelled())
                        return webPreviewData;

                    final String contentType = hConn.getContentType();
                    final int contentLength = hConn.getContentLength();
                    NSLog.v(TAG, "hConn.getContentType() = " + contentType +
                            ", hConn.getContentLength() = " + contentLength);

                    // getContentLength returns -1 when the header is absent, so pages of unknown
                    // length pass this check.
                    if (contentLength > MAX_LIMIT_BYTE) {
                        printWebPreviewData(webPreviewData);
                    } else {
                        // parse defined contentType, or parse text/** only when contentType is not defined
                        if (contentType == null || contentType.startsWith("text/")) {
                            if (contentType != null && contentType.contains("charset")) {
                                // Example: "text/html; charset=\"ISO-8859-1\"; x" gives
                                // "\"ISO-8859-1\"" after "charset=" and before the next ';', then
                                // trim and quote removal leave ISO-8859-1.
                                mCharset = contentType.substring(contentType.indexOf("charset=") + 8).split(";")[0].trim().replace("\"", "");
                            } else {
                                // getCharset consumes the body to sniff the charset, so the page
                                // is requested again on a fresh connection before Jsoup reads it.
                                mCharset = getCharset(hConn);
                                hConn = loadHttpURLConnection(hConn, aUrl);

                                if (hConn == null) {
                                    printWebPreviewData(webPreviewData);
                                    return webPreviewData;
                                }
                            }

                            // parse html
                            try (InputStream is = hConn.getInputStream()) {
                                if (is != null) {
                                    // Passing the page URL as the base URI lets Jsoup resolve
                                    // "abs:" attributes such as the fallback img src in
                                    // extractImageUrl.
                                    document = Jsoup.parse(is, mCharset, webPreviewData.getWebUrl());
                                }
                            }
                            hConn.disconnect();

                            NSLog.d(TAG, "charset = " + mCharset);

                            if (isCancelled())
                                return webPreviewData;
                            if (document != null) {
                                // Each extractor returns an empty string when nothing matches, and
                                // the fallback image lookup returns null when the page has no img
                                // with a src.
                                webPreviewData.setTitle(extractTitle(document));
                                webPreviewData.setDescription(extractDescription(document));
                                webPreviewData.setImageUrl(extractImageUrl(document));

                                String imageUrl = webPreviewData.getImageUrl();
                                if (imageUrl != null) {
                                    if (imageUrl.startsWith("//")) {
                                        imageUrl = mProtocol + ":" + imageUrl;
                                        webPreviewData.setImageUrl(imageUrl);
                                    } else if (!imageUrl.startsWith("http") && mRedirectHostUrl != null) {
                                        if (imageUrl.startsWith("/"))
                                            imageUrl = mRedirectHostUrl + imageUrl;
                                        else if (mRedirectHostUrl.endsWith("bNSLogger.com"))
                                            imageUrl = mRedirectHostUrl + "/about/" + imageUrl;
                                        else
                                            imageUrl = mRedirectHostUrl + "/" + imageUrl;

                                        webPreviewData.setImageUrl(imageUrl);
                                    }
                                }

                                if (isCancelled())
                                    return webPreviewData;
                                // When nothing useful was extracted, the page may be a
                                // meta-refresh stub, so its target is fetched once and the fields
                                // are extracted again.
                                if (TextUtils.isEmpty(webPreviewData.getTitle()) && TextUtils.isEmpty(webPreviewData.getDescription())
                                        && webPreviewData.getImage() == null) {
                                    Elements meta = document.select("meta[http-equiv=refresh]");
                                    // attr returns an empty string when no refresh tag matched, so
                                    // the contains check fails and this step is skipped.
                                    String refreshContent = meta.attr("content");
                                    if (refreshContent != null && refreshContent.contains("url=")) {
                                        // Takes everything after "url=" and percent-decodes it.
                                        // new URL throws MalformedURLException on a relative
                                        // target, which the catch below handles, leaving the
                                        // fields as they were.
                                        String refreshUrl = refreshContent.substring(refreshContent.indexOf("url=") + 4);

                                        refreshUrl = URLDecoder.decode(refreshUrl, "UTF-8");

                                        if (isCancelled())
                                            return webPreviewData;

                                        aUrl = new URL(refreshUrl);
                                        hConn = loadHttpURLConnection(null, aUrl);
                                        if (hConn == null) {
                                            printWebPreviewData(webPreviewData);
                                            return webPreviewData;
                                        }

                                        if (isCancelled())
                                            return webPreviewData;

                                        final String refreshContentType = hConn.getContentType();
                                        NSLog.v(TAG, "hConn.getContentType() = " + refreshContentType);

                                        // Charset selection follows the same header-then-body
                                        // rules as the first fetch, including the reconnect after
                                        // sniffing.
                                        if (refreshContentType != null && refreshContentType.contains("charset")) {
                                            mCharset = refreshContentType.substring(refreshContentType.indexOf("charset=") + 8).split(";")[0].trim().replace("\"", "");
                                        } else {
                                            mCharset = getCharset(hConn);
                                            hConn = loadHttpURLConnection(hConn, aUrl);

                                            if (hConn == null) {
                                                printWebPreviewData(webPreviewData);
                                                return webPreviewData;
                                            }
                                        }

                                        try (InputStream is = hConn.getInputStream()) {
                                            if (is != null) {
                                                NSLog.d(TAG, "redirect charset = " + mCharset);
                                                document = Jsoup.parse(is, mCharset, refreshUrl);
                                            }
                                        }

                                        // The refresh target's results replace those from the stub
                                        // page.
                                        webPreviewData.setTitle(extractTitle(document));
                                        webPreviewData.setDescription(extractDescription(document));
                                        webPreviewData.setImageUrl(extractImageUrl(document));

                                        if (isCancelled())
                                            return webPreviewData;
                                    }
                                }
                                printWebPreviewData(webPreviewData);
                            }
                        } else {
                            printWebPreviewData(webPreviewData);
                        }
                    }
                }
            } catch (UnknownHostException | MalformedURLException | FileNotFoundException | IllegalCharsetNameException | UnsupportedCharsetException e) {
                printWebPreviewData(webPreviewData);
                e.printStackTrace();
            } catch (Throwable e) {
                NSLog.e(TAG, "Throwable - URL: " + aUrl + " image url: " + webPreviewData.mImageUrl);
                e.printStackTrace();
            } finally {
                // Releases whichever connection is current, also after the early returns inside
                // the try.
                if (hConn != null)
                    hConn.disconnect();
                NSLog.d(TAG, "-- end");
            }
            return webPreviewData;
        }

        private WebPreviewData downloadImageData(WebPreviewData... params) {
            WebPreviewData webPreviewData = mWebPreviewData;

            String imageUrl = webPreviewData.getImageUrl();
            try {
                // extractImage returns null on an empty URL or on decode and connection failures;
                // only IOExceptions raised while closing its streams reach the catch here.
                webPreviewData.setImage(extractImage(webPreviewData.getWebUrl(), webPreviewData.getImageUrl()));
                if (webPreviewData.getImage() == null) {
                    if (imageUrl != null) {
                        if (!imageUrl.startsWith("http")) {
                            imageUrl = webPreviewData.getWebUrl();
                            if (webPreviewData.getImageUrl().startsWith("/")) {
                                imageUrl = imageUrl + webPreviewData.getImageUrl();
                            } else {
                                imageUrl = imageUrl + "/" + webPreviewData.getImageUrl();
                            }
                            webPreviewData.setImageUrl(imageUrl);

                            webPreviewData.setImage(extractImage(webPreviewData.getWebUrl(), imageUrl));
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return webPreviewData;
        }

        /**
         * Dispatch: an empty title means parse the page; a title with a non-empty image URL means
         * download the image; otherwise null, which onPostExecute ignores. Records from
         * requestWebPreviewData have a null title, so they always take the parsing path.
         */
        @Override
        protected WebPreviewData doInBackground(WebPreviewData... params) {
            NSLog.d(TAG, "web preview doInBackground");
            if (TextUtils.isEmpty(mWebPreviewData.getTitle())) {
                return createWebPreviewData(params);
            } else if (!TextUtils.isEmpty(mWebPreviewData.getImageUrl())) {
                return downloadImageData(params);
            } else {
                NSLog.e(TAG, "doInBackground", "unexpected case");
                return null;
            }
        }

        /**
         * Runs on the main thread. A record whose title is null is neither stored nor forwarded.
         * Otherwise the preview is written to the DB provider and a forward event carrying the
         * original SBN information is posted.
         */
        @Override
        protected void onPostExecute(WebPreviewData webData) {
            if (webData == null || webData.mTitle == null)
                return;

            NSLog.d2(TAG, "webData - webUrl : " + webData.getWebUrl() +
                    ", title = " + webData.getTitle() +
                    ", Description : " + webData.getDescription() +
                    ", ImageUrl : " + webData.getImageUrl());

            DBProviderStorage.getInstance().getDbProvider().addWepPreviewData(
                    webData.mWebUrl, webData.mTitle, webData.mDescription, webData.mImageUrl);

            NotificationEvent notificationEvent = new NotificationEvent(Constants.NotificationEventType.FORWARD_NOTIFICATION_WITH_WEB_PREVIEW, webData.mSBNInformation);
            EventBus.getDefault().post(notificationEvent);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Disconnects the passed connection when reconnecting after getCharset, records the
         * protocol and host, then opens a new connection with timeouts and browser-like headers.
         * getResponseCode sends the request. "identity" asks the server for an uncompressed body,
         * which Jsoup and getCharset read directly.
         */
        private HttpURLConnection loadHttpURLConnection(HttpURLConnection hConn, URL aUrl) throws IOException {
            if (hConn != null) {
                hConn.disconnect();
            }

            mProtocol = aUrl.getProtocol();
            mRedirectHostUrl = aUrl.getProtocol() + "://" + aUrl.getHost();
            hConn = (HttpURLConnection) aUrl.openConnection();
            hConn.setConnectTimeout(TIMEOUT_MILLIS);
            hConn.setReadTimeout(TIMEOUT_MILLIS);
            hConn.setRequestProperty("User-Agent", USER_AGENT);
            hConn.setRequestProperty("Accept", HEADER_ACCEPT);
            hConn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            hConn.setRequestProperty("Accept-Encoding", "identity");

            int status = hConn.getResponseCode();

            NSLog.d(TAG, "loadHttpURLConnection", "responseCode : " + status);

            int retries = 0;
            // Each hop replaces hConn with the redirected connection. Example: 301, then 302, then
            // 200 takes two hops and returns the 200 connection.
            while (retries < MAX_RETRY_COUNT && mustRedirect(status)) {
                hConn = redirectHttpURLConnection(hConn, aUrl);
                status = hConn.getResponseCode();
                retries++;
            }

            if (status == HttpURLConnection.HTTP_OK) {
                return hConn;
            }

            // Download was not successful
            return null;
        }

        /**
         * Opens the URL from the Location header; a relative Location makes new URL throw
         * MalformedURLException, which propagates to the caller. It updates the protocol and host
         * fields, so relative image URLs resolve against the final host. Unlike the first request,
         * it sends no Accept-Language header. The response code read for the log is cached by
         * HttpURLConnection and reused by the caller.
         */
        private HttpURLConnection redirectHttpURLConnection(HttpURLConnection hConn, URL aUrl) throws IOException {
            final URL redirectUrl = new URL(hConn.getHeaderField("Location"));

            hConn.disconnect();

            mProtocol = redirectUrl.getProtocol();
            mRedirectHostUrl = redirectUrl.getProtocol() + "://" + redirectUrl.getHost();
            HttpURLConnection returnUrl = (HttpURLConnection) redirectUrl.openConnection();
            returnUrl.setConnectTimeout(TIMEOUT_MILLIS);
            returnUrl.setReadTimeout(TIMEOUT_MILLIS);
            returnUrl.setRequestProperty("User-Agent", USER_AGENT);
            returnUrl.setRequestProperty("Accept", HEADER_ACCEPT);
            returnUrl.setRequestProperty("Accept-Encoding", "identity");

            NSLog.d(TAG, "Redirect : " + returnUrl.getResponseCode() + " " + returnUrl.getResponseMessage());

            return returnUrl;
        }
    }

    /**
     * Only 301, 302 and 307 count as redirects; any other status, including 303 and 308, is not
     * followed here.
     */
    private boolean mustRedirect(int status) {
        if (status == HttpURLConnection.HTTP_MOVED_PERM ||
                status == HttpURLConnection.HTTP_MOVED_TEMP ||
                status == 307) {

            NSLog.d(TAG, "mustRedirect");
            System.out.println("Received error " + status + ", trying secure redirect");
            return true;
        }
        return false;
    }

    /**
     * Collapses each run of spaces, tabs and newlines into one space, then trims both ends.
     * Example: "  A\n\t B  " becomes "A B". Interior carriage returns are kept, but trim removes
     * them at the ends.
     */
    private String innerTrim(String s) {
        if (s.isEmpty()) {
            return "";
        }
        StringBuilder newString = new StringBuilder();
        int i = 0;
        boolean inWhiteSpaces = false;
        while (i < s.length()) {
            final char c = s.charAt(i);
            if (c != ' ' && c != '\t' && c != '\n') {
                if (inWhiteSpaces) {
                    newString.append(' ');
                }
                newString.append(c);
                inWhiteSpaces = false;
            } else {
                inWhiteSpaces = true;
            }
            i++;
        }
        return newString.toString().trim();
    }

    /**
     * Tries the document title first, then the head title text, then the TITLE_SET meta tags. The
     * result is an empty string, never null, when nothing is found.
     */
    private String extractTitle(Document doc) {
        String titleText = doc.title();
        if (titleText.isEmpty()) {
            titleText = innerTrim(doc.select("head title").text());
            if (titleText.isEmpty()) {
                for (String[] queryAttrTag : TITLE_SET) {
                    titleText = innerTrim(doc.select(queryAttrTag[0]).attr(queryAttrTag[1]));
                    if (!TextUtils.isEmpty(titleText))
                        return titleText;
                }
            }
        }
        return titleText;
    }

    /**
     * attr yields an empty string for a missing tag, so when no pair matches, the last empty value
     * is returned rather than null.
     */
    private String extractDescription(final Document doc) {
        String desc = null;

        for (String[] query_attr : DESCRIPTION_SET) {
            desc = innerTrim(doc.select(query_attr[0]).attr(query_attr[1]));
            if (!TextUtils.isEmpty(desc))
                break;
        }

        return desc;
    }

    /**
     * Trims and percent-encodes each space as %20 so URL parsing accepts it; other characters are
     * left unchanged. Example: " a b.png " becomes "a%20b.png".
     */
    private String replaceSpaces(String url) {

        if (!url.isEmpty()) {
            url = url.trim();
            if (url.contains(" ")) {
                final Pattern compile = Pattern.compile(" ");
                final Matcher matcher = compile.matcher(url);
                url = matcher.replaceAll("%20");
            }
        }
        return url;
    }

    /**
     * Uses the first non-empty table value; failing that, it takes the first img element in
     * document order that has a src, made absolute against the page's base URI. The result is null
     * only when the table finds nothing and no img has a src.
     */
    private String extractImageUrl(final Document doc) {
        String url = null;

        for (String[] query_attr : IMAGE_URL_SET) {
            url = replaceSpaces(doc.select(query_attr[0]).attr(query_attr[1]));
            if (!TextUtils.isEmpty(url))
                break;
        }

        if (TextUtils.isEmpty(url)) {
            final Elements content = doc.select("[src]");
            for (final Element src : content) {
                if (src != null && src.tagName() != null && src.tagName().equals("img")) {
                    url = replaceSpaces(src.attr("abs:src"));
                    break;
                }
            }
        }

        return url;
    }

    /**
     * Downloads and decodes one image. getSampleSize fetches the bounds over a separate connection
     * before the stream opened here is decoded. If no bitmap results and the response is a
     * redirect status, it follows one Location hop and decodes at full size without sampling. Any
     * Throwable is logged and leaves the result null.
     */
    private Bitmap extractImage(String webUrl, final String url) throws IOException {
        Bitmap image = null;
        InputStream in = null;
        HttpURLConnection hConn = null;

        if (TextUtils.isEmpty(url)) {
            NSLog.d(TAG, "extractImage imageUrl is null");
            return image;
        }

        try {

            URL aUrl = new URI(url).toURL();
            hConn = (HttpURLConnection) aUrl.openConnection();
            hConn.setDoInput(true);
            hConn.connect();

            in = hConn.getInputStream();

            // BitmapFactory cannot decode SVG, so URLs ending in "svg" are not decoded and the
            // image stays null.
            if (!url.endsWith("svg")) {
                final BitmapFactory.Options args = new BitmapFactory.Options();
                args.inSampleSize = getSampleSize(url, args, MAX_IMAGE_WIDTH_HEIGHT);

                args.inJustDecodeBounds = false;
                image = BitmapFactory.decodeStream(in, null, args);

                if (image != null) {
                    NSLog.d(TAG, "bitmap size = " + image.getByteCount());
                }
            }

            // HttpURLConnection follows same-protocol redirects by default but not across
            // protocols, such as http to https; this branch covers a redirect status that still
            // arrives.
            if (image == null && mustRedirect(hConn.getResponseCode())) {

                URI aruri = new URI(hConn.getHeaderField("Location"));

                hConn.disconnect();

                hConn = (HttpURLConnection) aruri.toURL().openConnection();
                hConn.setDoInput(true);
                hConn.connect();

                try {
                    in = hConn.getInputStream();

                    if (!url.endsWith("svg"))
                        image = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    NSLog.e(TAG, "extractImage exception occurred - at getInputStream()");
                    e.printStackTrace();
                } finally {
                    if (in != null)
                        in.close();
                }
            }
        } catch (Throwable e) {
            NSLog.e(TAG, "extractImage Throwable - URL: " + webUrl + " image url: " + url);
            e.printStackTrace();
        } finally {
            if (in != null)
                in.close();
            if (hConn != null) {
                hConn.disconnect();
            }
        }
        NSLog.d(TAG, "extractImage, bitmap is null : " + (image == null));

        return image;
    }

    /**
     * Reads up to MAX_LIMIT_BYTE characters of the body with the platform default decoding, drops
     * line breaks, and looks for the first "charset=". Example: `<meta charset="euc-kr">` takes
     * the quoted branch and gives euc-kr; `content="text/html; charset=iso-8859-1">` takes the
     * Scanner branch, which cuts at the quote and gives iso-8859-1. The stream is consumed, so
     * callers must reconnect.
     */
    private String getCharset(HttpURLConnection hConn) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader is = new BufferedReader(new InputStreamReader(hConn.getInputStream()));
        try {
            char[] buffer = new char[8192];
            int read;
            // Stops at the cap or at end of stream; Math.min keeps the last read from going past
            // the cap.
            while (sb.length() < MAX_LIMIT_BYTE
                    && (read = is.read(buffer, 0, Math.min(buffer.length, MAX_LIMIT_BYTE - sb.length()))) != -1) {
                for (int i = 0; i < read; i++) {
                    final char c = buffer[i];
                    if (c != '\n' && c != '\r') {
                        sb.append(c);
                    }
                }
            }
        } catch (Exception e) {
            NSLog.w(TAG, "getCharset", e.getMessage());
        } finally {
            is.close();
        }

        String charset = MIMENAME_UTF_8;
        if (sb.toString().contains("charset")) {
            String charsetFull = sb.substring(sb.indexOf("charset=") + 8);
            if (charsetFull.startsWith("\"")) {
                // Searching from index 2 requires at least one character between the quotes; with
                // no closing quote, utf-8 is kept.
                int index = charsetFull.indexOf("\"", 2);
                if (index > 0) {
                    charset = charsetFull.substring(1, index);
                } else {
                    NSLog.w(TAG, "getCharset malformed format " + charsetFull);
                }
            } else {
                charset = new Scanner(charsetFull).useDelimiter("['\"]").next();
            }
            NSLog.d(TAG, "getCharset from connection: " + charset);
        } else {
            NSLog.w(TAG, "cannot found charset, set default utf-8");
        }
        return charset;
    }
}
