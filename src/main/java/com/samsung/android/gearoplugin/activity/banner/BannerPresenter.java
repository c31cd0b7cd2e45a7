/*
 * Fetches promotional banner cards and stores them in shared preferences for a banner view. The
 * two HTTP requests run synchronously inside start(), and only when the backend object is
 * available, a Wi-Fi or mobile network is active and the last sync is old enough. The first
 * request posts a country lookup whose XML reply supplies mCountryUrl. The second request goes to
 * that URL, and its reply fills indexed staged preference slots, the mBannerImgUri array and a
 * stored card count, before an image download task receives the array. copyBannerViewPref() moves
 * a staged slot into a displayed slot, and clearSharedPref(), which every error path calls first,
 * wipes both kinds of slot and resets the count and sync time.
 */
package com.samsung.android.gearoplugin.activity.banner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.utils.SecurityUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Presenter side of the banner contract; besides preferences, its only state is the view, the
 * context, the country URL from the last lookup and the image URL array, all shared by the request
 * methods.
 */
public class BannerPresenter implements BannerInterface.Presenter {
    private static final String TAG = BannerPresenter.class.getSimpleName();

    private static final int REQEST_SERVER_READ_TIMEOUT = 15 * 1000;     //15 seconds
    private static final int REQEST_SERVER_CONNECT_TIMEOUT = 5 * 1000;   // 5 seconds
    /**
     * Flags for createRequestXml: only REQUEST_BANNER builds the banner request, and any other
     * value builds the country lookup.
     */
    private static final int REQUEST_COUNTRY = 0;
    private static final int REQUEST_BANNER = 1;
    /**
     * Fixed endpoint for the country lookup; the banner endpoint is not fixed but comes from this
     * lookup's reply.
     */
    private static final String REQEST_COUNTRYCODE_URL = "https://hub-odc.samsungapps.com/ods.as";
    public static final String BANNER_FOLDER_NAME = "Banner";
    public static final String BANNER_IMG_NAME_PRIFIX = "banner_";
    /**
     * Used as the default banner type when copyBannerViewPref finds no staged type.
     */
    private static final String BANNER_CARD_TYPE_LIST = "1";    // List type
    /**
     * With a card index appended, names the preference file of one staged slot; used alone, names
     * the file that holds the card total.
     */
    public static final String BANNER_CARD_PREF_NAME = "banner_card_pref_";
    /**
     * With an index appended, names the preference file of a displayed slot that
     * copyBannerViewPref fills.
     */
    public static final String BANNER_CARD_PREF_NAME_REAL = "banner_card_pref_real";
    public static final String BANNER_CARD_PREF_NAME_SYNC_TIME = "sync_time_pref";
    public static final String BANNER_CARD_PREF_KEY_TYPE = "banner_type";
    public static final String BANNER_CARD_PREF_KEY_PRODUCT_ID = "banner_product_id";
    public static final String BANNER_CARD_PREF_KEY_GUID = "banner_guid";
    public static final String BANNER_CARD_PREF_KEY_LINK_URL = "banner_link_url";
    public static final String BANNER_CARD_PREF_KEY_IMAGE_DESCRIPTION = "banner_image_description";
    public static final String BANNER_CARD_PREF_KEY_TOTAL = "banner_total";
    public static final String BANNER_CARD_PREF_KEY_SYNC_TIME = "sync_time";


    /**
     * Each PARSE_NAME value is compared with the first attribute of a value element to decide
     * which field the element's text fills.
     */
    private static final String PARSE_NAME_COUNTRY_URL = "countryURL";
    private static final String PARSE_NAME_PROMOTION_TYPE = "promotionType";
    private static final String PARSE_NAME_BANNER_TYPE = "bannerType";
    private static final String PARSE_NAME_PRODUCT_ID = "bannerProductID";
    private static final String PARSE_NAME_PRODUCT_NAME = "productName";
    private static final String PARSE_NAME_BANNER_TITLE = "bannerTitle";
    private static final String PARSE_NAME_BANNER_DESCRIPTION = "bannerDescription";
    private static final String PARSE_NAME_LINK_URL = "bannerLinkURL";
    private static final String PARSE_NAME_IMG_URI = "bannerImgUrl";
    private static final String PARSE_NAME_GUID = "GUID";

    /**
     * An image URL containing this substring marks a card without an image, and such a card is
     * never stored.
     */
    private static final String NO_IMAGE = "no_img";

    /**
     * Prefix removed from Build.MODEL before it is sent as the device model.
     */
    private static final String NEED_TO_SUBSTRING = "SAMSUNG-";

    /**
     * isSyncBanner starts a new sync only when strictly more than this many milliseconds,
     * 43,200,000, have passed.
     */
    private static final long TWENTY_FOUR_HOURS = 12 * (60 * 60 * 1000);      // 12 hours

    /**
     * Number of displayed slots that clearSharedPref resets; staged slots are cleared up to the
     * stored total instead.
     */
    public static int MAX_BANNER_COUNT = 5;

    private BannerInterface.View mView;
    private Context mContext;
    /**
     * Holds the URL parsed by the last successful country lookup; requestBannerUrl posts to it, so
     * that method needs a non-null value first.
     */
    private String mCountryUrl = null;
    /**
     * Thirty slots, matching the endNum of 30 in the banner request; requestBannerUrl writes slot
     * i for the i-th stored card, and a new sync does not empty older slots.
     */
    private String[] mBannerImgUri = new String[30];

    /**
     * The view gets this presenter through setPresenter after both fields are assigned, so
     * callbacks from the view already see a usable context.
     */
    public BannerPresenter(@NonNull BannerInterface.View view, @NonNull Context context) {
        mContext = context;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        Log.d(TAG, "onStart()");
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            if (isConnectNetwork()) {
                if (isSyncBanner()) {
                    Log.d(TAG, "onStart(): Banner Images sync required. Syncing...");
                    requestBanner();
                } else {
                    Log.d(TAG, "onStart(): Banner Images sync not required. Setting view without sync...");
                    mView.setAdapterWithoutSync();
                }
            } else {
                Log.e(TAG, "Please check the Network status");
                mView.setViewNetworkErrorCase();
            }
        } else {
            Log.d(TAG, "start: backend service not yet connected so wait for backend connection.");
        }
    }

    /**
     * Only an active network of type Wi-Fi or mobile counts as connected; no active network, a
     * missing ConnectivityManager or any other network type gives false.
     */
    private boolean isConnectNetwork() {
        Log.d(TAG, "isConnectNetwork: ");
        boolean result = false;

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Log.d(TAG, "isConnectNetwork: cm null!");
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    result = true;
                }
            }
            if (!result) {
                Log.d(TAG, "isConnectNetwork: false");
            }
        }
        return result;
    }

    /**
     * The country lookup must produce a URL before the banner request is built. A total of zero
     * after a successful request is only logged, so the view is not updated in that case.
     */
    private void requestBanner() {
        if (requestConuntry() != null) {
            if (requestBannerUrl()) {
                int bannerTotalCount = HostManagerUtils
                        .getPrefInt(mContext, BANNER_CARD_PREF_NAME, BANNER_CARD_PREF_KEY_TOTAL);
                if (bannerTotalCount > 0) {
                    Log.d(TAG, "Starting banner download for sync.");
                    startBannerDownload(bannerTotalCount);
                } else {
                    Log.d(TAG, "no banner image url found on server!");
                }
            } else {
                setViewNetworkErrorCase();
            }
        } else {
            // The failed lookup is shown as a network error on a device that passes
            // SharedCommonUtils' vendor check, and as a disabled banner on any other device.
            if (SharedCommonUtils.isSamsungDevice()) {
                setViewNetworkErrorCase();
            } else {
                Log.e(TAG, "Do not support apps API in non-samsung device");
                setViewNoImageErrorCase();
            }
        }
    }

    /**
     * Clears the stored cards before disabling the view; since the clear also resets the sync time
     * to 0, the next start syncs again.
     */
    private void setViewNoImageErrorCase() {
        Log.e(TAG, "There is no banner image");
        clearSharedPref();
        mView.setViewDisableCase();
    }

    /**
     * The whole 30-slot array is passed, and bannerCount tells the task how many leading slots
     * were filled by this sync. If creating or starting the task throws, the stored cards are
     * cleared and a network error is shown.
     */
    private void startBannerDownload(int bannerCount) {
        Log.d(TAG, "Start banner download");
        try {
            new DownloadImageFromUri(bannerCount, mView, mContext).execute(mBannerImgUri);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            setViewNetworkErrorCase();
        }
    }

    @Override
    public void copyBannerViewPref(int index, int targetIndex) {
        String bannerType = HostManagerUtils.getPrefString(
                mContext, BANNER_CARD_PREF_NAME + targetIndex, BANNER_CARD_PREF_KEY_TYPE, BANNER_CARD_TYPE_LIST);
        String bannerProductID = HostManagerUtils.getPrefString(
                mContext, BANNER_CARD_PREF_NAME + targetIndex, BANNER_CARD_PREF_KEY_PRODUCT_ID, null);
        String bannerGuid = HostManagerUtils.getPrefString(
                mContext, BANNER_CARD_PREF_NAME + targetIndex, BANNER_CARD_PREF_KEY_GUID, null);
        String bannerLinkUrl = HostManagerUtils.getPrefString(
                mContext, BANNER_CARD_PREF_NAME + targetIndex, BANNER_CARD_PREF_KEY_LINK_URL, null);

        Log.d(TAG, targetIndex + " copy to " + index);
        HostManagerUtils.putPrefString(
                mContext, BANNER_CARD_PREF_NAME_REAL + index, BANNER_CARD_PREF_KEY_TYPE, bannerType);
        HostManagerUtils.putPrefString(
                mContext, BANNER_CARD_PREF_NAME_REAL + index, BANNER_CARD_PREF_KEY_PRODUCT_ID, bannerProductID);
        HostManagerUtils.putPrefString(
                mContext, BANNER_CARD_PREF_NAME_REAL + index, BANNER_CARD_PREF_KEY_GUID, bannerGuid);
        HostManagerUtils.putPrefString(
                mContext, BANNER_CARD_PREF_NAME_REAL + index, BANNER_CARD_PREF_KEY_LINK_URL, bannerLinkUrl);
    }

    /**
     * Clearing first also resets the sync time, so after a failed sync the next start tries again
     * instead of waiting out the interval.
     */
    private void setViewNetworkErrorCase() {
        Log.e(TAG, "Server sync error!!");
        clearSharedPref();
        mView.setViewNetworkErrorCase();
    }

    /**
     * A stored time of 0 means never synced or cleared by clearSharedPref. Example: synced at
     * 10:00 gives no sync at 21:59, when less than 12 hours have passed, and a new sync at 22:01.
     */
    private boolean isSyncBanner() {
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        long syncTime = HostManagerUtils.getPrefLong(
                mContext, BANNER_CARD_PREF_NAME_SYNC_TIME, BANNER_CARD_PREF_KEY_SYNC_TIME);
        long difference = currentTime - syncTime;

        if (syncTime == 0) {
            Log.d(TAG, "First sync");
            result = true;
        } else if (difference > TWENTY_FOUR_HOURS) {
            Log.d(TAG, "Time passed 24 hours. So, start sync");
            result = true;
        } else {
            Log.d(TAG, "Don't have to sync");
        }

        return result;
    }

    /**
     * Posts the banner request to the country URL and parses the XML reply into staged
     * preferences. It returns true when the request completes with an OK HTTP status. It returns
     * false on a non-OK HTTP status, in which case nothing is parsed, and on any exception.
     */
    private boolean requestBannerUrl() {
        Log.d(TAG, "RequestServer");
        boolean result = false;
        HttpsURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        try {
            // The single-pass do-while lets a non-OK status break out before parsing while still
            // running the finally block; result stays false on that path.
            do {
                // mCountryUrl is non-null here because requestBanner only calls this after
                // requestConuntry returned a value.
                URL conurl = new URL(SecurityUtils.urlReplaceToHTTPS(mCountryUrl));
                String content = createRequestXml(REQUEST_BANNER);

                conn = (HttpsURLConnection) conurl.openConnection();
                conn.setSSLSocketFactory(SecurityUtils.createSystemCertificates().getSocketFactory());
                // set request property
                conn.setRequestProperty("Content-Type", "application/xml");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setDefaultUseCaches(false);
                conn.setConnectTimeout(REQEST_SERVER_CONNECT_TIMEOUT);
                conn.setReadTimeout(REQEST_SERVER_READ_TIMEOUT);

                // set xml body
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(content);
                writer.flush();
                writer.close();
                os.close();

                Log.d(TAG, "reqeust :\n" + conn.toString());
                conn.connect();

                if (conn.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                    // a non-OK response is reported as a failed request
                    result = false;
                    break;
                }
                is = conn.getInputStream();
                bos = new ByteArrayOutputStream();

                byte[] byteBuffer = new byte[1024];
                byte[] byteData = null;

                int nLength = 0;

                // Reads the whole reply into memory in 1024-byte chunks, so parsing works on a
                // complete copy and the network stream can be closed in finally.
                while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    bos.write(byteBuffer, 0, nLength);
                }
                byteData = bos.toByteArray();
                String responseResult = new String(byteData);
                String tag = "";
                String attributeValue = null;
                String contentsValue = null;
                Log.d(TAG, "response :\n" + responseResult);
                String currentPromotionType = null;
                String currentBannerType = null;
                String currentProductID = null;
                String currentGuid = null;
                String currentBannerLinkUrl = null;
                boolean isValidImageUrl = false;
                int bannerIndex = 0;   // number of banner card in a page

                // The reply is turned back into UTF-8 bytes because the pull parser takes a stream
                // with an explicit encoding.
                InputStream inputStream = new ByteArrayInputStream(responseResult.getBytes("UTF-8"));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();

                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();

                // Parser state machine: a value start tag records its first attribute as the field
                // name, text events record the content, and the matching end tag stores that
                // content according to the name. contentsValue is not reset between elements, so
                // it holds the latest text event seen.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    tag = parser.getName();
                    // Declared inside the loop, so it is null at every event; the check further
                    // down therefore always passes, and the last qualifying product name, title or
                    // description of a card is the one left in its preference.
                    String currentBannerDescription = null;
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if (tag.equals("value")) {
                                attributeValue = parser.getAttributeValue(0);
                            }
                            break;
                        case XmlPullParser.TEXT:
                            contentsValue = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (tag.equals("value")) {
                                if (attributeValue.equals(PARSE_NAME_PROMOTION_TYPE)) {
                                    currentPromotionType = contentsValue;
                                } else if (attributeValue.equals(PARSE_NAME_BANNER_TYPE)) {
                                    currentBannerType = contentsValue;
                                } else if (attributeValue.equals(PARSE_NAME_PRODUCT_ID)) {
                                    currentProductID = contentsValue;
                                } else if (attributeValue.equals(PARSE_NAME_GUID)) {
                                    currentGuid = contentsValue;
                                } else if (attributeValue.equals(PARSE_NAME_LINK_URL)) {
                                    currentBannerLinkUrl = contentsValue;
                                } else if (attributeValue.equals(PARSE_NAME_IMG_URI)) {
                                    // An image URL is kept only when it lacks the no-image marker
                                    // and the card's promotion type parsed so far is "B". Only
                                    // then is the card marked valid for the next index element.
                                    if (!contentsValue.contains(NO_IMAGE) && currentPromotionType.equals("B")) {
                                        // download image part
                                        mBannerImgUri[bannerIndex] = contentsValue;
                                        Log.d(TAG, "mBannerImgUri[" + bannerIndex + "] - " + contentsValue);
                                        isValidImageUrl = true;
                                    }
                                } else if (attributeValue.equals(PARSE_NAME_PRODUCT_NAME)
                                        || attributeValue.equals(PARSE_NAME_BANNER_TITLE) || attributeValue.equals(PARSE_NAME_BANNER_DESCRIPTION)) {
                                    // Values "0", "1" and empty are skipped. The description is
                                    // written into slot bannerIndex at once, before the card is
                                    // committed by its index element.
                                    if (!contentsValue.equals("0") && !contentsValue.equals("1") && !contentsValue.equals("")) {
                                        if (currentBannerDescription == null || currentBannerDescription.equals("")) {
                                            currentBannerDescription = contentsValue;

                                            HostManagerUtils.putPrefString(mContext, BANNER_CARD_PREF_NAME + bannerIndex,
                                                    BANNER_CARD_PREF_KEY_IMAGE_DESCRIPTION, currentBannerDescription);
                                        }
                                    }
                                } else if (attributeValue.equals("index")) {
                                    if (isValidImageUrl) {
                                        HostManagerUtils.putPrefString(mContext, BANNER_CARD_PREF_NAME + bannerIndex, BANNER_CARD_PREF_KEY_TYPE, currentBannerType);
                                        HostManagerUtils.putPrefString(mContext, BANNER_CARD_PREF_NAME + bannerIndex, BANNER_CARD_PREF_KEY_PRODUCT_ID, currentProductID);
                                        HostManagerUtils.putPrefString(mContext, BANNER_CARD_PREF_NAME + bannerIndex, BANNER_CARD_PREF_KEY_GUID, currentGuid);
                                        HostManagerUtils.putPrefString(mContext, BANNER_CARD_PREF_NAME + bannerIndex, BANNER_CARD_PREF_KEY_LINK_URL, currentBannerLinkUrl);
                                        isValidImageUrl = false;
                                        bannerIndex++;
                                    }

                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
                Log.d(TAG, "banner image last index is " + bannerIndex);
                // The stored total is the number of committed cards, which requestBanner reads
                // back to decide whether to download.
                HostManagerUtils.putPrefInt(mContext, BANNER_CARD_PREF_NAME, BANNER_CARD_PREF_KEY_TOTAL, bannerIndex);
                result = true;
            } while (false);
        } catch (XmlPullParserException ex) {
            Log.e(TAG, "cnRequestServer: XmlPullParserException - " + ex);
        } catch (UnknownHostException ex) {
            Log.e(TAG, "cnRequestServer: UnknownHostException - " + ex);
        } catch (IOException ex) {
            Log.e(TAG, "cnRequestServer: IOException - " + ex);
        } catch (Exception ex) {
            Log.e(TAG, "cnRequestServer: Exception" + ex);
        } finally {
            // The connection is always disconnected, and a failure while closing the streams turns
            // an otherwise successful result into false.
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                result = false;
            }
        }
        return result;
    }

    /**
     * Posts the country lookup and, on an OK status, stores the text of the value element named
     * countryURL in mCountryUrl. Failures are only logged; the method returns the field, so a URL
     * parsed by an earlier call on this instance is returned even when this call fails, and null
     * only if none was ever parsed.
     */
    private String requestConuntry() {
        Log.d(TAG, "Request Country");

        HttpsURLConnection conn = null;
        OutputStream os = null;

        try {
            URL conurl = new URL(REQEST_COUNTRYCODE_URL);
            String content = createRequestXml(REQUEST_COUNTRY);

            conn = (HttpsURLConnection) conurl.openConnection();
            conn.setSSLSocketFactory(SecurityUtils.createSystemCertificates().getSocketFactory());
            // set request property
            conn.setRequestProperty("Content-Type", "application/xml");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);
            conn.setConnectTimeout(REQEST_SERVER_CONNECT_TIMEOUT);
            conn.setReadTimeout(REQEST_SERVER_READ_TIMEOUT);

            // set xml body
            os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(content);
            writer.flush();
            writer.close();

            Log.d(TAG, "reqeust :\n" + conn.toString());
            conn.connect();

            // Any status other than OK skips parsing, leaving mCountryUrl unchanged.
            if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] byteBuffer = new byte[1024];
                byte[] byteData = null;
                String responseResult = "";
                String tag = "";
                String attributeValue = null;
                String contentsValue = null;
                int nLength = 0;

                while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    bos.write(byteBuffer, 0, nLength);
                }
                byteData = bos.toByteArray();
                responseResult = new String(byteData);

                Log.d(TAG, "response :\n" + responseResult);

                InputStream inputStream = new ByteArrayInputStream(responseResult.getBytes("UTF-8"));
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();

                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    tag = parser.getName();

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Tag names are compared ignoring case here, unlike the banner parser,
                            // which needs lowercase value.
                            if (tag.equalsIgnoreCase("value")) {
                                attributeValue = parser.getAttributeValue(0);
                            }
                            break;
                        case XmlPullParser.TEXT:
                            contentsValue = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (tag.equalsIgnoreCase("value")) {
                                if (attributeValue.equals(PARSE_NAME_COUNTRY_URL)) {
                                    mCountryUrl = contentsValue;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            }
        } catch (XmlPullParserException ex) {
            Log.e(TAG, "cnRequestServer: XmlPullParserException - " + ex);
        } catch (UnknownHostException ex) {
            Log.e(TAG, "cnRequestServer: UnknownHostException - " + ex);
        } catch (IOException ex) {
            Log.e(TAG, "cnRequestServer: IOException - " + ex);
        } catch (Exception ex) {
            Log.e(TAG, "cnRequestServer: Exception" + ex);
        } finally {
            if (conn != null) {
                Log.d(TAG, "server url is : " + mCountryUrl);
                conn.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }
            }
        }
        // requestBanner only checks this for null; the URL itself is read from the field by
        // requestBannerUrl.
        return mCountryUrl;
    }

    /**
     * Builds the XML body for either request and returns null when there is no active network. The
     * root element carries the same device attributes for both requests, and only the request
     * name, id, parameter count and parameters depend on requestFlag.
     */
    public String createRequestXml(int requestFlag) {
        String xml = null;
        // get network type
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            int networkType = activeNetwork.getType();

            String currentDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
            String modelName = HostManagerUtils.getGearModelName(mContext, currentDeviceID);
            Log.d(TAG, "Gear model name = " + modelName);
            // A fixed default model name is used when the device ID has no stored watch model
            // name.
            if (modelName == null) {
                String basicModelName = "SM-R765";
                Log.d(TAG, "Gear model name is null. Set basic name " + basicModelName);
                modelName = basicModelName;
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            disp.getRealMetrics(displayMetrics);

            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // getDimension returns pixels as a float, cast to int here and sent as the height of
            // every banner image type.
            int bannerHeight = (int) mContext.getResources().getDimension(R.dimen.banner_card_layout_height);

            String deviceModel;

            // Devices passing the vendor check send Build.MODEL with the prefix removed, but only
            // when the model is longer than the prefix. Example: prefix plus "ABC" becomes "ABC",
            // while a model equal to the prefix is sent unchanged. Other devices send the real
            // screen size as height x width, for example "2400x1080".
            if (SharedCommonUtils.isSamsungDevice()) {
                deviceModel = Build.MODEL;
                if (deviceModel.startsWith(NEED_TO_SUBSTRING) &&
                        (NEED_TO_SUBSTRING.length() < deviceModel.length())) {
                    deviceModel = deviceModel
                            .substring(NEED_TO_SUBSTRING.length(), deviceModel.length());
                }
            } else {
                deviceModel = screenHeight + "x" + screenWidth;
            }
            Log.d(TAG, "Device name = " + deviceModel);

            // make xml body
            StringBuilder res = new StringBuilder();
            res.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            res.append("<SamsungProtocol odcVersion=\"4.2.04-5\" version=\"5.4\"");
            res.append(" odcType=\"04\"");
            res.append(" version2=\"3\"");
            res.append(" networkType=\"");
            res.append(networkType);
            res.append("\" mnc=\"");
            res.append(SharedCommonUtils.getMNC(mContext));
            res.append("\" mcc=\"");
            res.append(SharedCommonUtils.getMCC(mContext));
            res.append("\" deviceModel=\"");
            // The device model and watch model are joined with an underscore, for example
            // "ABC_XYZ".
            res.append(deviceModel + "_" + modelName);
            res.append("\" csc=\"");
            res.append(SharedCommonUtils.getCSC(mContext));
            res.append("\" openApiVersion=\"");
            res.append(Build.VERSION.SDK_INT);
            res.append("\" lang=\"");
            res.append(Locale.getDefault().getDisplayLanguage());
            res.append("\" filter=\"1");
            res.append("\" gosversion=\"");
            res.append(HostManagerUtils.getGearOSVersion(currentDeviceID));
            res.append("\">");

            res.append("<request ");

            if (requestFlag == REQUEST_BANNER) {
                res.append("name=\"curatedMainSummary2Notc\" id=\"2221\"");
                res.append(" numParam=\"15\"");
            } else {
                res.append("name=\"countrySearchEx\" id=\"2300\"");
                res.append(" numParam=\"2\"");
            }

            res.append(" transactionId=\"");
            // Every request carries a new transaction ID from getTransactionID.
            res.append(getTransactionID() + "\">");

            // Asks for cards 1 to 30, which matches the size of mBannerImgUri.
            if (requestFlag == REQUEST_BANNER) {
                res.append("<param name=\"startNum\">");
                res.append("1");   // Start Number
                res.append("</param>");

                res.append("<param name=\"endNum\">");
                res.append("30");  // End Number
                res.append("</param>");

                res.append("<param name=\"deviceWidth\">");
                res.append(screenWidth);   // device width
                res.append("</param>");

                res.append("<param name=\"deviceHeight\">");
                res.append(screenHeight);  // device height
                res.append("</param>");

                res.append("<param name=\"bannerTypeImgWidth\">");
                res.append(screenWidth);   // banner type img width
                res.append("</param>");

                res.append("<param name=\"bannerTypeImgHeight\">");
                res.append(bannerHeight);  // banner type img height
                res.append("</param>");

                res.append("<param name=\"oneTypeWidth\">");
                res.append(screenWidth);   // one type width
                res.append("</param>");

                res.append("<param name=\"oneTypeHeight\">");
                res.append(bannerHeight);  // one type height
                res.append("</param>");

                res.append("<param name=\"promotionTypeWidth\">");
                res.append(screenWidth);   // promotion type width
                res.append("</param>");

                res.append("<param name=\"promotionTypeHeight\">");
                res.append(bannerHeight);  // promotion type height
                res.append("</param>");

                res.append("<param name=\"spotLightTypeWidth\">");
                res.append(screenWidth);   // spotlight type width
                res.append("</param>");

                res.append("<param name=\"spotLightTypeHeight\">");
                res.append(bannerHeight);  // spotlight type height
                res.append("</param>");

                res.append("<param name=\"gameHomeYn\">");
                res.append("N");   // if requesting game home tab
                res.append("</param>");

                res.append("<param name=\"tabType\">");
                res.append("GEAR");  // case for gear
                res.append("</param>");

                res.append("<param name=\"contentType\">");
                res.append("all");   // case for all
                res.append("</param>");
            } else {
                res.append("<param name=\"latestCountryCode\">");
                res.append(SharedCommonUtils.getMCC(mContext));
                res.append("</param>");

                res.append("<param name=\"whoAmI\">");
                res.append("odc");
                res.append("</param>");
            }
            res.append("</request>");

            res.append("</SamsungProtocol>");

            xml = res.toString();
            Log.d(TAG, "XML Result =\n" + xml);
        }

        return xml;
    }

    /**
     * The ID is the two-digit day of month, then the first 7 hex digits of a SHA-256 digest of the
     * getIMEI value, the time to the hour and a fixed suffix, then the three-digit milliseconds.
     * Example: day 15 and millisecond 042 give "15", seven hex digits and "042", 12 characters in
     * all.
     */
    private String getTransactionID() {
        String getResult = "";

        SimpleDateFormat formatDate = new SimpleDateFormat("dd");
        Date date = new Date();
        String strDate = formatDate.format(date);

        String strDuid = SharedCommonUtils.getIMEI(mContext);

        // Hour resolution means the hashed part changes at most once per hour for the same
        // identifier.
        SimpleDateFormat formatTimeOut = new SimpleDateFormat("yyyyMMddHH");
        String strTimeOut = formatTimeOut.format(date);
        String strAlgorithm = "SHA-256";
        String strAddedData = "SamsungGM";
        String getValue = strDuid + strTimeOut + strAddedData;
        String hashValue = "";

        try {
            MessageDigest md = MessageDigest.getInstance(strAlgorithm);
            md.update(getValue.getBytes());
            byte byteData[] = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // Adding 0x100 and dropping the first character gives each byte as two lowercase
                // hex digits, for example 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
            }
            hashValue = sb.toString();

            Log.d(TAG, "getTransactionID - hashValue : " + hashValue);

            // A SHA-256 digest gives 64 hex digits, so this always applies and keeps characters 0
            // to 6.
            if (hashValue.length() > 8) {
                hashValue = hashValue.substring(0, 7);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If SHA-256 is unavailable, the hour-resolution timestamp alone is returned as the
            // ID.
            return strTimeOut;
        }
        SimpleDateFormat millisec = new SimpleDateFormat("SSS");
        String strMilliSec = millisec.format(date);
        getResult = strDate + hashValue + strMilliSec;
        Log.d(TAG, "getTransactionID - result : " + getResult);

        return getResult;
    }

    @Override
    public void clearSharedPref() {
        Log.d(TAG, "clearSharedPref()");
        int bannerTotalCount = HostManagerUtils
                .getPrefInt(mContext, BANNER_CARD_PREF_NAME, BANNER_CARD_PREF_KEY_TOTAL);
        // The bound is inclusive, so a total of 3 clears staged slots 0 to 3, and a total of 0
        // still clears slot 0.
        for (int i = 0; i <= bannerTotalCount; i++) {
            // Displayed slots are cleared only below MAX_BANNER_COUNT; with a total of 7,
            // displayed slots 0 to 4 and staged slots 0 to 7 are cleared.
            if (i < MAX_BANNER_COUNT) {
                HostManagerUtils.putPrefString(
                        mContext, BANNER_CARD_PREF_NAME_REAL + i, BANNER_CARD_PREF_KEY_TYPE, null);
                HostManagerUtils.putPrefString(
                        mContext, BANNER_CARD_PREF_NAME_REAL + i, BANNER_CARD_PREF_KEY_PRODUCT_ID, null);
                HostManagerUtils.putPrefString(
                        mContext, BANNER_CARD_PREF_NAME_REAL + i, BANNER_CARD_PREF_KEY_GUID, null);
                HostManagerUtils.putPrefString(
                        mContext, BANNER_CARD_PREF_NAME_REAL + i, BANNER_CARD_PREF_KEY_LINK_URL, null);
                HostManagerUtils.putPrefString(
                        mContext, BANNER_CARD_PREF_NAME_REAL + i, BANNER_CARD_PREF_KEY_IMAGE_DESCRIPTION, null);
            }
            HostManagerUtils.putPrefString(
                    mContext, BANNER_CARD_PREF_NAME + i, BANNER_CARD_PREF_KEY_TYPE, null);
            HostManagerUtils.putPrefString(
                    mContext, BANNER_CARD_PREF_NAME + i, BANNER_CARD_PREF_KEY_PRODUCT_ID, null);
            HostManagerUtils.putPrefString(
                    mContext, BANNER_CARD_PREF_NAME + i, BANNER_CARD_PREF_KEY_GUID, null);
            HostManagerUtils.putPrefString(
                    mContext, BANNER_CARD_PREF_NAME + i, BANNER_CARD_PREF_KEY_LINK_URL, null);
            HostManagerUtils.putPrefString(
                    mContext, BANNER_CARD_PREF_NAME + i, BANNER_CARD_PREF_KEY_IMAGE_DESCRIPTION, null);
        }
        HostManagerUtils.putPrefInt(mContext, BANNER_CARD_PREF_NAME, BANNER_CARD_PREF_KEY_TOTAL, 0);
        HostManagerUtils.putPrefLong(mContext, BANNER_CARD_PREF_NAME_SYNC_TIME, BANNER_CARD_PREF_KEY_SYNC_TIME, 0);
    }
}
