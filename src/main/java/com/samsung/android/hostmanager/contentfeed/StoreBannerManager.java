/*
 * Fetches promotional store banners from a remote XML service, caches their images on disk and
 * their metadata in shared preferences, and pushes at most eight promotions at a time to
 * IUHostManager. loadData is the entry point: with no network it serves the in-memory list or
 * reloads it from a JSON copy in preferences, and with network it starts syncData on a new thread
 * when ContentFeedManager reports a sync is due. syncData runs a fixed order: clear stored data,
 * prepare scratch slots, ask a fixed endpoint for a per-country URL, post the banner request to
 * that URL, download images, then save the list as JSON and record the sync time. The promotion
 * list is shared between the calling thread and the worker threads that loadData starts, and the
 * volatile syncing flag stops a second sync from starting while one runs. Every result is sent as
 * a StoreBannerPromotionWrapper whose status is 0 with data, or 1 or 2 with an empty list when
 * something failed.
 */
package com.samsung.android.hostmanager.contentfeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotion;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SecurityUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Instance state below is read and replaced both on the thread that calls loadData and on the
 * worker threads it starts.
 */
public class StoreBannerManager {

    private static final String TAG = StoreBannerManager.class.getSimpleName();
    /**
     * Fixed endpoint for the country request; the URL found in its response becomes mCountryUrl,
     * which the banner request then posts to.
     */
    private static final String REQEST_COUNTRY_CODE_URL = "https://hub-odc.samsungapps.com/ods.as";
    /**
     * Request kinds passed to createRequestXml; any value other than REQUEST_BANNER builds the
     * country request.
     */
    private static final int REQUEST_COUNTRY = 0;
    private static final int REQUEST_BANNER = 1;
    /**
     * Sent as endNum, so the server is asked for entries 1 to 30; initBannerArrays creates 31
     * scratch slots (0 to 30) because the parser's index can reach 30 and the slot at that final
     * index is still read after parsing.
     */
    private static final int BANNER_REQUEST_COUNT = 30;
    /**
     * Prefix removed from Build.MODEL before it is sent as deviceModel.
     */
    private static final String NEED_TO_SUBSTRING = "SAMSUNG-";

    /**
     * Timeouts in milliseconds (5 s connect, 15 s read) for the two XML requests; downloadBitmap
     * sets none of its own.
     */
    private static final int REQEST_SERVER_CONNECT_TIMEOUT = 5 * 1000;
    private static final int REQEST_SERVER_READ_TIMEOUT = 15 * 1000;

    public static final String STORE_BANNER_FOLDER_NAME = "StoreBanner";
    /**
     * The whole promotion list is stored as one JSON string under this key, in a preference file
     * named per device by getPOJOSPName.
     */
    private static final String STORE_BANNER_PROMOTION_POJO_SP_FILE = "StoreBannerPromotionPOJO";
    private static final String STORE_BANNER_PROMOTION_POJO_SP_KEY = "StoreBannerPromotionPOJOKey";

    /**
     * Per-banner values are written to preference files named getStoreBannerPrefName() plus the
     * slot index, while the total count sits in the file without a suffix.
     */
    private static final String STORE_BANNER_CARD_PREF_NAME = "store_banner_card_pref";
    private static final String STORE_BANNER_CARD_PREF_KEY_TOTAL = "store_banner_total";
    private static final String STORE_BANNER_CARD_PREF_KEY_TYPE = "store_banner_type";
    private static final String STORE_BANNER_CARD_PREF_KEY_IMAGE_DESCRIPTION = "store_banner_image_description";
    private static final String STORE_BANNER_CARD_PREF_KEY_PRODUCT_ID = "store_banner_product_id";
    private static final String STORE_BANNER_CARD_PREF_KEY_GUID = "store_banner_guid";
    private static final String STORE_BANNER_CARD_PREF_KEY_LINK_URL = "store_banner_link_url";

    /**
     * Cap used in three places: the clamp in getTotalStoreBannerCount, the first-send threshold in
     * downloadAndSaveBannerImages, and the sublist in sendData().
     */
    private static final int STORE_BANNER_COUNT_TO_DISPLAY = 8;
    /**
     * Image files are named with this prefix plus the scratch slot index, for example
     * store_banner_3.
     */
    public static final String STORE_BANNER_IMG_NAME_PREFIX = "store_banner_";
    /**
     * Image URLs containing this text are skipped by the banner parser.
     */
    private static final String NO_IMAGE = "no_img";

    private Context mContext;
    /**
     * Volatile so a thread calling loadData sees the value written by the sync thread; syncData
     * tests and sets it inside synchronized(this) and clears it at its end.
     */
    private volatile boolean syncing = false;
    private ContentFeedManager mContentFeedManager;

    /**
     * Not reset before a request, so requestCountry returns a URL parsed in an earlier run when
     * the current response yields none.
     */
    private String mCountryUrl = null;
    /**
     * Number of scratch slots that hold a parsed banner; written by requestBannerUrl and used as
     * the loop bound in downloadAndSaveBannerImages.
     */
    private int uriCount = 0;
    /**
     * The list that sendData() serves; downloadAndSaveBannerImages and loadDataFromPOJO replace it
     * with new list objects rather than filling it in place.
     */
    private List<StoreBannerPromotion> mStoreBannerPromotions = new ArrayList<>();
    /**
     * Scratch slots the banner parser fills by position; cleared once downloads finish.
     */
    private List<StoreBannerPromotion> mStoreBannerPromotionsTemp = new ArrayList<>();

    /**
     * Attribute values of <value> elements in responses; the parsers match them with exact,
     * case-sensitive TextUtils.equals.
     */
    private static final String PARSE_NAME_PROMOTION_TYPE = "promotionType";
    private static final String PARSE_NAME_BANNER_TYPE = "bannerType";
    private static final String PARSE_NAME_IMG_URI = "bannerImgUrl";
    private static final String PARSE_NAME_PRODUCT_ID = "bannerProductID";
    private static final String PARSE_NAME_PRODUCT_NAME = "productName";
    private static final String PARSE_NAME_BANNER_TITLE = "bannerTitle";
    private static final String PARSE_NAME_BANNER_DESCRIPTION = "bannerDescription";
    private static final String PARSE_NAME_GUID = "GUID";
    private static final String PARSE_NAME_LINK_URL = "bannerLinkURL";
    private static final String PARSE_NAME_COUNTRY_URL = "countryURL";

    /**
     * Stores collaborators only; no network or disk work happens until loadData is called.
     */
    StoreBannerManager(ContentFeedManager contentFeedManager, Context context) {
        mContentFeedManager = contentFeedManager;
        mContext = context;
    }

    /**
     * Chooses among four paths from network state, the sync time and cacheUpdateRequired. Offline
     * work runs on the caller's thread; a sync, or a reload that may lead to one, runs on a new
     * thread. On the last branch checkForFailedDownloads runs on the caller's thread, so any
     * missing image is downloaded before loadData returns.
     */
    public void loadData() {
        Log.d(TAG, "loadData: ");
        if (!ContentFeedManager.isNetworkAvailable(mContext)) {
            // no network available
            Log.d(TAG, "loadData: No network available!");
            // True when the list is empty or shorter than the stored total, so an emptied cache is
            // first reloaded from the JSON copy.
            if (cacheUpdateRequired()) {
                Log.d(TAG, "loadData: No network available! updating cache");
                loadDataFromStorage();
                // Still short after reloading means the stored JSON is missing or holds fewer
                // entries than the total, so status 1 is sent with an empty list even if some
                // promotions were loaded.
                if (cacheUpdateRequired()) {
                    Log.d(TAG, "loadData: No network available! cacheUpdateRequired even after load so send error");
                    // send error
                    sendData(new StoreBannerPromotionWrapper(new ArrayList<>(), 1));
                } else {
                    Log.d(TAG, "loadData: No network available! sending data!");
                    // Shuffling lets sendData(), which takes only the first eight, show a
                    // different selection each time when more than eight are cached.
                    Collections.shuffle(mStoreBannerPromotions);
                    sendData();
                }
            } else {
                Log.d(TAG, "loadData: No network available! cache ready! sending data!");
                Collections.shuffle(mStoreBannerPromotions);
                sendData();
            }

        } else {
            // Network available
            if (mContentFeedManager.syncRequired("store_banner_sync_time")) {
                Log.d(TAG, "loadData: sync required!");
                // syncData does blocking HTTP and file work, so it must not run on the caller's
                // thread.
                new Thread(this::syncData).start();
            } else if (cacheUpdateRequired()) {
                Log.d(TAG, "loadData: cacheUpdateRequired...");
                // Worker thread because the reload can fall through to syncData and its network
                // calls.
                new Thread(() -> {
                    loadDataFromStorage();
                    if (cacheUpdateRequired()) {
                        Log.d(TAG, "loadData: data error even after load so sync again");
                        syncData();
                    } else {
                        Log.d(TAG, "loadDataFromStorage: updating to plugin!");
                        Collections.shuffle(mStoreBannerPromotions);
                        // Skipped during a sync because syncData's clearData deletes the banner
                        // folder and downloadAndSaveBannerImages rewrites it.
                        if (!syncing) {
                            checkForFailedDownloads();
                        }
                        sendData();
                    }
                }).start();
            } else {
                Log.d(TAG, "loadData: no of promotions: " + mStoreBannerPromotions.size());
                Collections.shuffle(mStoreBannerPromotions);
                if (!syncing) {
                    checkForFailedDownloads();
                }
                sendData();
            }
        }
    }

    /**
     * Removes the JSON copy, deletes every file in the banner folder, and resets the stored total
     * and sync time to 0; the in-memory list is left alone, which clearCache handles separately.
     */
    public void clearData() {
        PrefUtils.removePref(mContext, getPOJOSPName(), STORE_BANNER_PROMOTION_POJO_SP_KEY);
        FileUtils.deleteAllFilesFromFolder(mContext, getBannerFolderName());
        clearSharedPref();
    }

    /**
     * Only empties memory; the next loadData sees an empty list and reloads it from the JSON copy.
     */
    public void clearCache() {
        mStoreBannerPromotions.clear();
    }

    /**
     * Examples: stored total 5 and a list of 4 gives true; stored total 8 and a list of 12 gives
     * false, since only a shortfall counts.
     */
    private boolean cacheUpdateRequired() {
        Log.d(TAG, "cacheUpdateRequired: " + mStoreBannerPromotions.size() + " " + getTotalStoreBannerCount());
        return (CollectionUtils.isEmpty(mStoreBannerPromotions)
                || mStoreBannerPromotions.size() < getTotalStoreBannerCount());
    }

    /**
     * Clamps the stored total into 1..8: a stored 0, as after clearSharedPref, or 12 both give 8,
     * while a stored 5 stays 5.
     */
    private int getTotalStoreBannerCount() {
        int count = PrefUtils.getPrefInt(mContext, getStoreBannerPrefName(), STORE_BANNER_CARD_PREF_KEY_TOTAL);
        if ((count <= 0) || (count > STORE_BANNER_COUNT_TO_DISPLAY)) {
            count = STORE_BANNER_COUNT_TO_DISPLAY;
        }

        return count;
    }

    /**
     * Finds promotions whose image file is absent from the banner folder and re-downloads them.
     * Indices and URLs are gathered in two lists kept the same length, so position i in one
     * matches position i in the other. An entry for which FileUtils returns no File is only logged
     * and not retried; an exception, such as a null stored path making the File constructor throw,
     * counts as a failed download.
     */
    private void checkForFailedDownloads() {
        ArrayList<Integer> failedImageIndices = new ArrayList<>();
        ArrayList<String> failedUrls = new ArrayList<>();
        for (int i = 0; i < mStoreBannerPromotions.size(); i++) {
            try {
                // Each promotion keeps the path of its own image file, whatever its list position.
                String filename = new File(mStoreBannerPromotions.get(i).getmBannerImageFilePath()).getName();
                File file = FileUtils.getFileFromDevice(mContext, getBannerFolderName(), filename);
                if(file == null) {
                    Log.d(TAG, "checkForFailedDownloads: file null for:" + filename);
                    continue;
                }
                boolean exists = file.exists();
                if (!exists) {
                    failedImageIndices.add(i);
                    failedUrls.add(mStoreBannerPromotions.get(i).getmBannerImageDownloadUrl());
                }
                Log.d(TAG, "bannerImagesExist: banner image: " + file.getAbsolutePath() + ", exists: " + exists);
            } catch (Exception e) {
                Log.e(TAG, "checkForFailedDownloads: Error: ", e);
                failedImageIndices.add(i);
                failedUrls.add(mStoreBannerPromotions.get(i).getmBannerImageDownloadUrl());
            }
        }

        // Nothing is fetched when every image is present.
        if(!failedUrls.isEmpty()) {
            downloadFailedImages(failedImageIndices, failedUrls);
        }
    }

    /**
     * Pairs failedImageIndices.get(i) with urls.get(i), so both lists must come from
     * checkForFailedDownloads in the same order. The file name is kept, but the path is
     * re-resolved to the current banner folder before the download; this change is made even if
     * the download then fails, and it lives only in memory because saveDataInPOJO is not called
     * here.
     */
    private void downloadFailedImages(ArrayList<Integer> failedImageIndices, ArrayList <String>urls) {
        Log.d(TAG, "downloadFailedImages: size: " + failedImageIndices.size());

        for (int i = 0; i < failedImageIndices.size(); i++) {
            String url = urls.get(i);
            Log.d(TAG, "downloadFailedImages: downloading: " + i + ", url: " + url);
            // An entry with no stored URL cannot be retried and is passed over.
            if (!TextUtils.isEmpty(url)) {
                try {
                    int index = failedImageIndices.get(i);
                    String fileName = new File(mStoreBannerPromotions.get(index).getmBannerImageFilePath()).getName();
                    mStoreBannerPromotions.get(index).setmBannerImageFilePath(FileUtils.getFilePathFromDevice(mContext, getBannerFolderName(), fileName));
                    // downloadBitmap gives null after too many redirects or an empty Location
                    // header, and throws IOException on connection or HTTP errors, which the catch
                    // below logs before moving on to the next entry.
                    Bitmap bitmap = downloadBitmap(url);
                    if(bitmap == null) {
                        Log.d(TAG, "downloadFailedImages: bitmap null! for i : " + i + ", url: " + url );
                        continue;
                    }
                    // Writes to the same file name the promotion already points to, replacing the
                    // missing file in place.
                    if (saveImageToDevice(bitmap, fileName, index)) {
                        Log.d(TAG, "downloadFailedImages: downloadAndSaveBannerImages saveImageToDevice. Saved file name: " + fileName + ", i: " + i);
                    } else {
                        Log.e(TAG, "downloadAndSaveBannerImages saveImageToDevice error!! File Name: " + fileName + ", i: " + i);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "downloadFailedImages: Error: ", e);
                }
            }
        }
    }

    /**
     * Storage currently means only the JSON copy in preferences; image files are not checked here.
     */
    private void loadDataFromStorage() {
        Log.d(TAG, "loadDataFromStorage: ");
        loadDataFromPOJO();
    }

    /**
     * Empties the served list as well, so while a sync runs loadData sees an empty cache; the 31
     * fresh slots let setters run on any index the parser reaches without a size check.
     */
    private void initBannerArrays() {
        mStoreBannerPromotions.clear();
        mStoreBannerPromotionsTemp.clear();
        for (int i = 0; i <= BANNER_REQUEST_COUNT; i++) {
            mStoreBannerPromotionsTemp.add(i, new StoreBannerPromotion());
        }
    }

    /**
     * Refreshes everything from the server. Each failure path sends an empty list with status 1 or
     * 2 and clears stored data; the success path sends from inside downloadAndSaveBannerImages.
     */
    private void syncData() {
        Log.d(TAG, "syncData: ");

        // Check-and-set inside one lock so two threads calling at the same time cannot both pass.
        synchronized (this) {
            if (syncing) {
                Log.d(TAG, "syncData: already syncing...");
                return;
            }
            syncing = true;
        }
        // Stored data is wiped before any request, so a failed sync leaves nothing old behind and
        // the sync time at 0.
        clearData();
        initBannerArrays();

        // A non-null result may be a URL kept from an earlier run, as requestCountry does not
        // reset mCountryUrl.
        if (requestCountry() != null) {
            if (requestBannerUrl()) {
                // requestBannerUrl stores uriCount here; 0 means no entry passed the image checks.
                if (PrefUtils.getPrefInt(mContext, getStoreBannerPrefName(), STORE_BANNER_CARD_PREF_KEY_TOTAL) > 0) {
                    Log.d(TAG, "syncData: Starting banner download for sync.");
                    // Order matters: downloading fills mStoreBannerPromotions, which
                    // initBannerArrays emptied, so saving the JSON before it would store an empty
                    // list; the sync time is recorded only once the data is saved.
                    downloadAndSaveBannerImages();
                    saveDataInPOJO();
                    mContentFeedManager.updateSyncTime("store_banner_sync_time",
                            System.currentTimeMillis());
                } else {
                    Log.d(TAG, "syncData: no banner image url found on server!");
                    clearData();
                    // Status 2 marks a server answer with no usable banner, unlike status 1 for a
                    // failed request.
                    sendData(new StoreBannerPromotionWrapper(new ArrayList<>(), 2));
                }
            } else {
                Log.d(TAG, "syncData: banner url null!");
                clearData();
                sendData(new StoreBannerPromotionWrapper(new ArrayList<>(), 1));
            }

        } else {
            if (SharedCommonUtils.isSamsungDevice()) {
                Log.d(TAG, "syncData: country url null! Samsung device!");
                sendData(new StoreBannerPromotionWrapper(new ArrayList<>(), 1));
            } else {    // non-Samsung devices do not support the apps API, so this counts as an API error
                Log.e(TAG, "syncData: country url null! Do not support apps API in non-samsung device!");
                sendData(new StoreBannerPromotionWrapper(new ArrayList<>(), 2));
            }

            // Wiped after the error is sent, so nothing from before the sync remains.
            clearData();
        }
        // Cleared after all sends so the next syncData call can proceed.
        syncing = false;
    }

    /**
     * Posts the banner request to mCountryUrl, read the response into memory and parse it with
     * XmlPullParser. Each <value> element carries a field named by its first attribute; fields
     * gather in locals until an "index" field commits an entry to the next scratch slot and to
     * per-index preferences. Returns true only when the response is 200 and parsing finished,
     * after writing the count of filled slots as the stored total.
     */
    private boolean requestBannerUrl() {
        Log.d(TAG, "requestBannerUrl");
        boolean result = false;

        HttpsURLConnection con = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(SecurityUtils.urlReplaceToHTTPS(mCountryUrl));
            String body = createRequestXml(REQUEST_BANNER);
            // createRequestXml returns "" when the model name or OS version is missing and null
            // when no network information is available; TextUtils.isEmpty covers both, so no
            // request is sent.
            if (TextUtils.isEmpty(body)) {
                Log.d(TAG, "requestBannerUrl: createRequestXml body is empty.");
                return false;
            }
            con = (HttpsURLConnection) url.openConnection();
            con.setSSLSocketFactory(SecurityUtils.createSystemCertificates().getSocketFactory());
            con.setRequestProperty("Content-Type", "application/xml");
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);
            con.setConnectTimeout(REQEST_SERVER_CONNECT_TIMEOUT);
            con.setReadTimeout(REQEST_SERVER_READ_TIMEOUT);

            // The body is written and the stream closed before connect and getResponseCode;
            // getOutputStream already opens the connection, so connect() then has nothing to do.
            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(body);
            writer.flush();
            writer.close();
            os.close();

            Log.d(TAG, "reqeust :\n" + con.toString());
            con.connect();

            int responseCode = con.getResponseCode();
            // A response other than 200 returns false without writing the total, so syncData
            // reports status 1.
            if (responseCode == 200) {
                is = con.getInputStream();
                baos = new ByteArrayOutputStream();

                byte[] buf = new byte[1024];
                int read;
                // Copies the whole response into memory in 1 KB chunks before any parsing starts.
                while ((read = is.read(buf, 0, buf.length)) != -1) {
                    baos.write(buf, 0, read);
                }

                byte[] result1 = baos.toByteArray();
                // new String(byte[]) uses the platform default charset, which is UTF-8 on Android,
                // so re-encoding as UTF-8 keeps the bytes the parser reads.
                String stringData = new String(result1);
                ByteArrayInputStream bais = new ByteArrayInputStream(stringData.getBytes(StandardCharsets.UTF_8));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(bais, "UTF-8");

                int eventType = parser.getEventType();

                // Parser state: index0 names the field of the latest <value> start tag, value
                // holds the latest text event, and the banner fields stay in locals until an
                // "index" field commits them.
                String name = null;
                String promotionType = null;
                String bannerType = null;
                String bannerProductId = null;
                String value = null;
                String bannerID = null;
                String bannerLinkUrl = null;
                String index0 = null;
                boolean isBAvailable = false;
                int index = 0;

                // getName() is null for text events, so name is only dereferenced in the start and
                // end tag cases.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (name.equals("value")) {
                                // The field name is taken from attribute 0 whatever the attribute
                                // is called.
                                index0 = parser.getAttributeValue(0);
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // value changes only on text events, so at a closing </value> it holds
                            // the last text seen; an element with no text keeps earlier text.
                            value = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            // Only a closing </value> completes a field; every other end tag is
                            // ignored.
                            if (!name.equals("value")) {
                                break;
                            }

                            if (!TextUtils.isEmpty(index0)) {
                                if (TextUtils.equals(index0, PARSE_NAME_PROMOTION_TYPE)) {
                                    promotionType = value;
                                } else if (TextUtils.equals(index0, PARSE_NAME_BANNER_TYPE)) {
                                    bannerType = value;
                                } else if (TextUtils.equals(index0, PARSE_NAME_PRODUCT_ID)) {
                                    bannerProductId = value;
                                } else if (TextUtils.equals(index0, PARSE_NAME_GUID)) {
                                    bannerID = value;
                                } else if (TextUtils.equals(index0, PARSE_NAME_LINK_URL)) {
                                    bannerLinkUrl = value;
                                } else if (TextUtils.equals(index0, PARSE_NAME_IMG_URI)) {
                                    if (value != null) {
                                        // An image URL is kept only if it is non-empty, lacks the
                                        // no-image marker and the promotionType read earlier in
                                        // the same entry is "B"; this depends on promotionType
                                        // coming before bannerImgUrl in the response. Example:
                                        // promotionType "B" then a URL ending in ".jpg" sets the
                                        // URL on the current slot and marks the entry usable.
                                        if(!TextUtils.isEmpty(value)
                                                && !value.contains(NO_IMAGE)
                                                && !TextUtils.isEmpty(promotionType)
                                                && TextUtils.equals(promotionType, "B")) {
                                            mStoreBannerPromotionsTemp.get(index).setmBannerImageDownloadUrl(value);
                                            Log.d(TAG, "mBannerImgUri["+ index +"] - " + value);
                                            isBAvailable = true;
                                        }
                                    } else {
                                        Log.e(TAG, "requestBannerUrl: contentsValue is null");
                                    }
                                } else if (TextUtils.equals(index0, PARSE_NAME_PRODUCT_NAME)
                                        || TextUtils.equals(index0, PARSE_NAME_BANNER_TITLE)
                                        || TextUtils.equals(index0, PARSE_NAME_BANNER_DESCRIPTION)) {
                                    // product name, title and description each overwrite the stored description
                                    if (!TextUtils.isEmpty(value)
                                            && !TextUtils.equals(value, "0")
                                            && !TextUtils.equals(value, "1")
                                            && !TextUtils.equals(value, "")
                                            && TextUtils.isEmpty(null)) {
                                        // Stored on the slot at the current index, the entry still
                                        // being read, since index only advances at that entry's
                                        // "index" field.
                                        PrefUtils.putPrefString(mContext,
                                                getStoreBannerPrefName() + index,
                                                STORE_BANNER_CARD_PREF_KEY_IMAGE_DESCRIPTION,
                                                value);
                                        mStoreBannerPromotionsTemp.get(index).setmDescription(value);
                                    }
                                } else if (TextUtils.equals(index0, "index")) {
                                    if (isBAvailable) {
                                        mStoreBannerPromotionsTemp.get(index).setmBannerType(bannerType);
                                        PrefUtils.putPrefString(mContext,
                                                getStoreBannerPrefName() + index,
                                                STORE_BANNER_CARD_PREF_KEY_TYPE,
                                                bannerType);

                                        mStoreBannerPromotionsTemp.get(index).setmProductID(bannerProductId);
                                        PrefUtils.putPrefString(mContext,
                                                getStoreBannerPrefName() + index,
                                                STORE_BANNER_CARD_PREF_KEY_PRODUCT_ID,
                                                bannerProductId);

                                        mStoreBannerPromotionsTemp.get(index).setBannerGuid(bannerID);
                                        PrefUtils.putPrefString(mContext,
                                                getStoreBannerPrefName() + index,
                                                STORE_BANNER_CARD_PREF_KEY_GUID,
                                                bannerID);

                                        mStoreBannerPromotionsTemp.get(index).setmLinkUrl(bannerLinkUrl);
                                        PrefUtils.putPrefString(mContext,
                                                getStoreBannerPrefName() + index,
                                                STORE_BANNER_CARD_PREF_KEY_LINK_URL,
                                                bannerLinkUrl);
                                        // Advances only per committed entry, so with 30 requested
                                        // entries index can reach 30, the last of the 31 slots.
                                        index++;
                                        isBAvailable = false;
                                    }
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
                Log.d(TAG, "requestBannerUrl: banner image last index is " + index);

                // Covers a final usable entry with no "index" field after its image URL: it is
                // committed at the current index without advancing it.
                if (isBAvailable) {
                    if (mStoreBannerPromotionsTemp.get(index).getmBannerType() == null
                            && mStoreBannerPromotionsTemp.get(index).getmBannerImageDownloadUrl() != null) {
                        mStoreBannerPromotionsTemp.get(index).setmBannerType(bannerType);
                        PrefUtils.putPrefString(mContext,
                                getStoreBannerPrefName() + index,
                                STORE_BANNER_CARD_PREF_KEY_TYPE,
                                bannerType);

                        mStoreBannerPromotionsTemp.get(index).setmProductID(bannerProductId);
                        PrefUtils.putPrefString(mContext,
                                getStoreBannerPrefName() + index,
                                STORE_BANNER_CARD_PREF_KEY_PRODUCT_ID,
                                bannerProductId);

                        mStoreBannerPromotionsTemp.get(index).setBannerGuid(bannerID);
                        PrefUtils.putPrefString(mContext,
                                getStoreBannerPrefName() + index,
                                STORE_BANNER_CARD_PREF_KEY_GUID,
                                bannerID);

                        mStoreBannerPromotionsTemp.get(index).setmLinkUrl(bannerLinkUrl);
                        PrefUtils.putPrefString(mContext,
                                getStoreBannerPrefName() + index,
                                STORE_BANNER_CARD_PREF_KEY_LINK_URL,
                                bannerLinkUrl);
                    }
                }

                // Counts the slot at index only if it was filled by the trailing commit above.
                // Example: two entries committed gives index 2; an empty slot 2 makes uriCount 2,
                // while a trailing entry with a type or GUID makes it 3.
                if(mStoreBannerPromotionsTemp.get(index).getmBannerType() == null
                    && mStoreBannerPromotionsTemp.get(index).getBannerGuid() == null) {
                    uriCount = index;
                }else {
                    uriCount = index + 1;
                }

                // Written even when 0, which syncData then reports with status 2.
                PrefUtils.putPrefInt(mContext, getStoreBannerPrefName(), STORE_BANNER_CARD_PREF_KEY_TOTAL, uriCount);
                result = true;
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "requestBannerUrl: XmlPullParserException - " + e);
            result = false;
        } catch (UnknownHostException e) {
            Log.e(TAG, "requestBannerUrl: UnknownHostException - " + e);
            result = false;
        } catch (IOException e) {
            Log.e(TAG, "requestBannerUrl: IOException - " + e);
            result = false;
        } catch (Exception e) {
            Log.e(TAG, "requestBannerUrl: Exception" + e);
            result = false;
        } finally {
            // Runs whether parsing succeeded or not; an error while closing the streams turns a
            // successful result into false.
            if (con != null) {
                con.disconnect();
            }

            try {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                result = false;
            }
        }

        return result;
    }

    /**
     * Posts the country-search request to the fixed endpoint and parses the response for a <value>
     * whose first attribute is countryURL, comparing the element name without regard to case.
     * Exceptions are logged and not rethrown; on any failure or a non-200 response the method
     * returns whatever mCountryUrl already held.
     */
    private String requestCountry() {
        Log.d(TAG, "requestCountry");

        HttpsURLConnection con = null;
        OutputStream os = null;
        InputStream is = null;

        try {
            URL url = new URL(REQEST_COUNTRY_CODE_URL);
            String body = createRequestXml(REQUEST_COUNTRY);
            // Same check as in requestBannerUrl: "" or null from createRequestXml means no request
            // is sent.
            if (TextUtils.isEmpty(body)) {
                Log.d(TAG, "requestBannerUrl: createRequestXml body is empty.");
                return null;
            }
            con = (HttpsURLConnection) url.openConnection();
            con.setSSLSocketFactory(SecurityUtils.createSystemCertificates().getSocketFactory());
            con.setRequestProperty("Content-Type", "application/xml");
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);
            con.setConnectTimeout(REQEST_SERVER_CONNECT_TIMEOUT);
            con.setReadTimeout(REQEST_SERVER_READ_TIMEOUT);

            os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(body);
            writer.flush();
            writer.close();

            Log.d(TAG, "reqeust :\n" + con.toString());
            con.connect();
            int responseCode = con.getResponseCode();
            // Any other status skips parsing and falls through to return the existing mCountryUrl.
            if (responseCode == 200) {
                is = con.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int read;
                while ((read = is.read(buf, 0, buf.length)) != -1) {
                    baos.write(buf, 0, read);
                }

                byte[] result = baos.toByteArray();
                String stringData = new String(result);
                ByteArrayInputStream bais = new ByteArrayInputStream(stringData.getBytes(StandardCharsets.UTF_8));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(bais, "UTF-8");

                int eventType = parser.getEventType();

                String name = null;
                String value = null;
                String index0 = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    name = parser.getName();
                    switch(eventType) {
                        case XmlPullParser.START_TAG: {
                            if(name.equalsIgnoreCase("value")){
                                index0 = parser.getAttributeValue(0);
                            }
                            break;
                        }
                        case XmlPullParser.TEXT: {
                            value = parser.getText();
                            break;
                        }
                        case XmlPullParser.END_TAG: {
                            if(name.equalsIgnoreCase("value")) {
                                if (!TextUtils.isEmpty(index0)) {
                                    if (TextUtils.equals(index0, PARSE_NAME_COUNTRY_URL)) {
                                        // When several countryURL values appear, the last one read
                                        // wins.
                                        mCountryUrl = value;
                                    }
                                }
                            }
                            break;
                        }
                    }
                    eventType = parser.next();
                }
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "requestCountry: XmlPullParserException - " + e);
        } catch (UnknownHostException e) {
            Log.e(TAG, "requestCountry: UnknownHostException - " + e);
        } catch (IOException e) {
            Log.e(TAG, "requestCountry: IOException - " + e);
        } catch (Exception e) {
            Log.e(TAG, "requestCountry: Exception" + e);
        } finally {
            if (con != null) {
                // Logs the URL only when a connection was opened, which includes failed attempts.
                Log.d(TAG, "requestCountry: server url is : " + mCountryUrl);
                con.disconnect();
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.d(TAG, e.toString());
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.d(TAG, e.toString());
                }
            }
        }

        return mCountryUrl;
    }

    /**
     * Builds the request envelope shared by both requests, with device, network, locale and OS
     * attributes, and a request element whose name and parameters depend on type. Returns "" when
     * the model name or OS version is empty, and null when there is no ConnectivityManager or no
     * active network; callers treat both as "don't send". Width and height stay 0 when no
     * WindowManager is available.
     */
    private String createRequestXml(final int type) {
        String xmlResult = null;
        String modelName = mContentFeedManager.getmModelName();
        String deviceId = mContentFeedManager.getmDeviceId();
        // The OS version is looked up by the device ID from ContentFeedManager, so both IDs must
        // be set before a request can be built.
        String gOSVersion = CommonUtils.getGearOSVersion(deviceId);
        Log.d(TAG, "createRequestXml getmModelName: " + modelName + " getGearOSVersion: " + gOSVersion);
        if (TextUtils.isEmpty(modelName)) {
            Log.d(TAG, "createRequestXml: Gear model name is null. Need to abort request sending.");
            return "";
        }

        if (TextUtils.isEmpty(gOSVersion)) {
            Log.d(TAG, "createRequestXml: gOSVersion is null. Need to abort request sending.");
            return "";
        }

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null) {
            Log.d(TAG, "createRequestXml: cm null!");
            return null;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if(activeNetworkInfo !=null) {
            // The ConnectivityManager type constant of the active network is sent as networkType.
            int networktype = activeNetworkInfo.getType();

            DisplayMetrics dm = new DisplayMetrics();
            int width = 0;
            int height = 0;
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            if(wm == null) {
                Log.d(TAG, "createRequestXml: wm null!");
            }else {
                // getRealMetrics includes system bars, so width and height are the full physical
                // screen size in the current orientation.
                wm.getDefaultDisplay().getRealMetrics(dm);
                width = dm.widthPixels;
                height = dm.heightPixels;
            }
            // getDimension returns pixels as a float, truncated here; this one height is sent for
            // every banner image type, with the full screen width.
            int bannerTypeHeight = (int) mContext.getResources().getDimension(R.dimen.banner_card_layout_height);

            String deviceModel = "";
            if(SharedCommonUtils.isSamsungDevice()) {
                 deviceModel = Build.MODEL;
                // The prefix is removed only when something follows it: a model of the prefix plus
                // "X100" becomes "X100", while a model equal to the prefix is sent unchanged.
                if (deviceModel.startsWith(NEED_TO_SUBSTRING)) {
                    int idx = NEED_TO_SUBSTRING.length();
                    if (idx < deviceModel.length()) {
                        deviceModel = deviceModel.substring(idx);
                    }
                }
            }else {
                // Other phones send the screen size larger side first, for example "2400x1080" in
                // either orientation.
                deviceModel = Math.max(height, width) + "x" + Math.min(height, width);
            }

            Log.d(TAG, "Device name = " + deviceModel);

            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strBuilder.append("<SamsungProtocol");
            strBuilder.append(" odcVersion=\"4.2.04-5\" version=\"5.4\"");
            strBuilder.append(" odcType=\"04\"");
            strBuilder.append(" version2=\"3\" networkType=\"");
            strBuilder.append(networktype);
            strBuilder.append("\" mnc=\"");
            strBuilder.append(SharedCommonUtils.getMNC(mContext));
            strBuilder.append("\" mcc=\"");
            strBuilder.append(SharedCommonUtils.getMCC(mContext));
            strBuilder.append("\" deviceModel=\"");
            // The phone model and the watch model name are joined with an underscore, for example
            // "X100_B" for phone model X100 and watch model B.
            strBuilder.append(deviceModel);
            strBuilder.append("_");
            strBuilder.append(modelName);
            strBuilder.append("\" csc=\"");
            strBuilder.append(SharedCommonUtils.getCSC(mContext));
            strBuilder.append("\" openApiVersion=\"");
            strBuilder.append(Build.VERSION.SDK_INT);
            strBuilder.append("\" lang=\"");
            // getDisplayLanguage gives the language's name in the default locale, such as
            // "English", not a language code.
            strBuilder.append(Locale.getDefault().getDisplayLanguage());
            strBuilder.append("\" filter=\"");
            strBuilder.append("1");
            strBuilder.append("\" gosversion=\"");
            strBuilder.append(gOSVersion);
            strBuilder.append("\">");
            strBuilder.append("<request ");
            // numParam must match the parameters added below: 15 for the banner request, from
            // startNum to contentType, and 2 for the country request.
            if (type == REQUEST_BANNER) {
                strBuilder.append("name=\"curatedMainSummary2Notc\" id=\"2221\"");
                strBuilder.append(" numParam=\"");
                strBuilder.append(15);
                strBuilder.append("\"");
            } else {
                strBuilder.append("name=\"countrySearchEx\" id=\"2300\"");
                strBuilder.append(" numParam=\"2\"");
            }
            strBuilder.append(" transactionId=\"");
            // Each request gets a newly generated transaction ID.
            strBuilder.append(getTransactionID());
            strBuilder.append("\">");
            if (type == REQUEST_BANNER) {
                // Asks for entries 1 through BANNER_REQUEST_COUNT.
                strBuilder.append("<param name=\"startNum\">");
                strBuilder.append(1);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"endNum\">");
                strBuilder.append(BANNER_REQUEST_COUNT);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"deviceWidth\">");
                strBuilder.append(width);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"deviceHeight\">");
                strBuilder.append(height);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"bannerTypeImgWidth\">");
                strBuilder.append(width);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"bannerTypeImgHeight\">");
                strBuilder.append(bannerTypeHeight);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"oneTypeWidth\">");
                strBuilder.append(width);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"oneTypeHeight\">");
                strBuilder.append(bannerTypeHeight);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"promotionTypeWidth\">");
                strBuilder.append(width);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"promotionTypeHeight\">");
                strBuilder.append(bannerTypeHeight);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"spotLightTypeWidth\">");
                strBuilder.append(width);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"spotLightTypeHeight\">");
                strBuilder.append(bannerTypeHeight);
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"gameHomeYn\">");
                strBuilder.append("N");
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"tabType\">");
                strBuilder.append("GEAR");
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"contentType\">");
                strBuilder.append("all");
                strBuilder.append("</param>");
            }else {
                // The country code parameter is the MCC, the same value sent as the mcc attribute.
                strBuilder.append("<param name=\"latestCountryCode\">");
                strBuilder.append(SharedCommonUtils.getMCC(mContext));
                strBuilder.append("</param>");
                strBuilder.append("<param name=\"whoAmI\">");
                strBuilder.append("odc");
                strBuilder.append("</param>");
            }
            strBuilder.append("</request>");
            strBuilder.append("</SamsungProtocol>");
            xmlResult = strBuilder.toString();
            Log.d(TAG, "createRequestXml: XML Result =\n" + xmlResult);
        }
        return xmlResult;
    }

    /**
     * Builds the ID as the two-digit day of month, then 7 hex characters of a SHA-256 digest of
     * the key assembled in sb, then the three-digit millisecond of the current time. Example: on
     * day 05 at millisecond 042 the ID is "05", seven hex characters and "042", 12 characters in
     * all.
     */
    private String getTransactionID() {
        final String salt = "SamsungGM";
        SimpleDateFormat sdf1;
        SimpleDateFormat sdf2;
        sdf1 = new SimpleDateFormat("dd");
        SimpleDateFormat sdf3 = new SimpleDateFormat("SSS");
        Date d = new Date();
        String result1 = sdf1.format(d);
        String imeiNumber = SharedCommonUtils.getIMEI(mContext);
        sdf2 = new SimpleDateFormat("yyyyMMddHH");
        StringBuilder sb = new StringBuilder();
        sb.append(imeiNumber);
        sb.append(sdf2);
        sb.append(salt);

        String key = sb.toString();
        MessageDigest messageDigest = null;
        String result2 = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(key.getBytes());
            byte byteData[] = messageDigest.digest();

            StringBuilder builder = new StringBuilder();
            for (byte i : byteData) {
                // Adding 0x100 forces three hex digits so dropping the first leaves exactly two:
                // byte 0x0A gives 0x10A, "10a", then "0a".
                builder.append(Integer.toString((i & 0xff) + 0x100, 16).substring(1));
            }
            String hash = builder.toString();
            Log.d(TAG, "getTransactionID - hashValue : " + hash);
            // A SHA-256 digest always encodes to 64 hex characters here, so this branch is always
            // taken and result2 gets the first 7.
            if (hash.length() > 8) {

                result2 = hash.substring(0, 7);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return sdf2.toString();
        }
        String tId = result1 + result2
                + sdf3.format(d);
        Log.d(TAG, "getTransactionID - result : " + tId);
        return tId;
    }

    /**
     * Downloads the image for each of the uriCount slots that has a URL, saves it as the prefix
     * plus the slot index, and lists the promotion even when its save fails, so
     * checkForFailedDownloads can retry it later. When the listed count reaches the smaller of
     * uriCount and 8 it sends once. Example: uriCount 12 with every URL set sends at the 8th entry
     * and ends with 12 cached; uriCount 5 with one empty URL lists only 4, so nothing is sent
     * here. The list then replaces mStoreBannerPromotions.
     */
    private void downloadAndSaveBannerImages() {
        Log.d(TAG, "downloadAndSaveBannerImages(): downloading bitmaps of banner images in downloadAndSaveBannerImages()...");

        List<StoreBannerPromotion> promotionsToSend = new ArrayList<>();
        int bannerToDownloadCount = uriCount;
        if (bannerToDownloadCount >= STORE_BANNER_COUNT_TO_DISPLAY) {
            bannerToDownloadCount = STORE_BANNER_COUNT_TO_DISPLAY;
        }
        Log.d(TAG, "downloadAndSaveBannerImages: uriCount = " + uriCount);
        for (int i = 0; i < uriCount; i++) {
            try {
                String url = mStoreBannerPromotionsTemp.get(i).getmBannerImageDownloadUrl();

                if (TextUtils.isEmpty(url)) {
                    Log.d(TAG, "downloadAndSaveBannerImages: empty uri for index " + i + " info: " + mStoreBannerPromotionsTemp.get(i).toString());
                    continue;
                }

                // IOException from downloadBitmap jumps to the catch, so that slot is not listed;
                // a null bitmap is still listed and only the save fails.
                Bitmap bitmap = downloadBitmap(url);
                String fileName = STORE_BANNER_IMG_NAME_PREFIX + i;
                // The path is set before saving so a listed promotion always names its file, even
                // if that file is never written.
                mStoreBannerPromotionsTemp.get(i).setmBannerImageFilePath(FileUtils.getFilePathFromDevice(mContext, getBannerFolderName(), fileName));
                promotionsToSend.add(mStoreBannerPromotionsTemp.get(i));

                if (saveImageToDevice(bitmap, fileName, i)) {
                    Log.d(TAG, "DownloadImage() downloadAndSaveBannerImages saveImageToDevice. Saved file name: " + fileName + ", i: " + i);
                } else {
                    Log.e(TAG, "downloadAndSaveBannerImages saveImageToDevice error!! File Name: " + fileName + ", i: " + i);
                }
                // Once the eighth promotion is listed, saved or not, the first eight are sent without waiting
                // for the rest of the downloads. With fewer than eight, nothing is sent here.
                if (promotionsToSend.size() == bannerToDownloadCount) {
                    Log.d(TAG, "DownloadImage() downloadAndSaveBannerImages saveImageToDevice. Saved file name: " + fileName + ", i: " + i);
                    sendData(new StoreBannerPromotionWrapper(promotionsToSend, 0));
                }

            } catch (Exception e) {
                Log.d(TAG, "downloadAndSaveBannerImages: Error: ", e);
            }
        }

        // The served list is replaced only after every slot is tried, so loadData sees an empty
        // list until then.
        mStoreBannerPromotions = new ArrayList<>(promotionsToSend);
        // Scratch slots are recreated by initBannerArrays at the start of the next sync.
        mStoreBannerPromotionsTemp.clear();
    }

    /**
     * Follows at most three redirects itself, forcing each hop to https and setting the same SSL
     * socket factory. Example: a 302 whose Location leads to a 200 ends the loop after two passes
     * and decodes the second response; three redirects in a row leave a redirect status, so null
     * is returned. A status of 400 or more makes getInputStream throw IOException, which reaches
     * the caller; data BitmapFactory cannot decode gives null.
     */
    private Bitmap downloadBitmap(String url) throws IOException {
        Log.d(TAG, "downloadBitmap(): Downloading image with uri: " + url);

        HttpsURLConnection connection = null;
        String checkUrl = url;
        // Starts at a redirect status only as an initial value; the do-while body runs at least
        // once regardless.
        int status = 307;
        int rCount = 0;
        do {
            if (rCount >= 3) {
                break;
            }
            checkUrl = SecurityUtils.urlReplaceToHTTPS(checkUrl);
            connection = (HttpsURLConnection) new URL(checkUrl).openConnection();
            if(connection == null) {
                Log.d(TAG, "downloadBitmap: con null!");
                break;
            }
            connection.setSSLSocketFactory(SecurityUtils.createSystemCertificates().getSocketFactory());
            status = connection.getResponseCode();
            if (isRedirectStatus(status)) {
                checkUrl = connection.getHeaderField("Location");
                connection.disconnect();
                Log.d(TAG, "downloadBitmap: redirect url: " + checkUrl);
                // A redirect with no Location header ends the loop, and the check below then
                // returns null.
                if (TextUtils.isEmpty(checkUrl)) {
                    break;
                }
            }
            rCount++;
        } while (isRedirectStatus(status));

        if (isRedirectStatus(status) || connection == null || TextUtils.isEmpty(checkUrl)) {
            Log.d(TAG, "downloadBitmap: error: status: " + status + ", redirect count: " + rCount + ", con: " + connection + ", checkurl: " + checkUrl);
            return null;
        }
        // The stream is closed by try-with-resources and the connection is disconnected even when
        // decoding throws.
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into the named file in the banner folder, replacing
     * its contents. Returns false when FileUtils yields no file, when the bitmap is null, or when
     * the file can't be opened; in every case the stream is closed in finally.
     */
    private boolean saveImageToDevice(Bitmap image, String fileName, int i) {
        Log.d(TAG, "saveImageToDevice: ");
        File file = FileUtils.getFileFromDevice(mContext, getBannerFolderName(), fileName);
        if (file == null) {
            Log.d(TAG, "saveImageToDevice() error creating file");
            return false;
        }
        if (image == null) {
            Log.d(TAG, "saveImageToDevice() image null");
            return false;
        }

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            return true;

        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found : " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Null point : " + e.getMessage());
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Accepts 301, 302, 303 and 307 as redirects; every other status ends the loop in
     * downloadBitmap.
     */
    private boolean isRedirectStatus(int status) {
        return (status == HttpURLConnection.HTTP_MOVED_PERM
                || status == HttpURLConnection.HTTP_MOVED_TEMP
                || status == HttpURLConnection.HTTP_SEE_OTHER
                || status == 307);
    }

    /**
     * Sends at most the first eight cached promotions with status 0. Example: a list of 12 sends
     * items 0 to 7 as a subList view of the list.
     */
    private void sendData() {
        sendData(new StoreBannerPromotionWrapper(mStoreBannerPromotions.size() > STORE_BANNER_COUNT_TO_DISPLAY ?
                mStoreBannerPromotions.subList(0,STORE_BANNER_COUNT_TO_DISPLAY) : mStoreBannerPromotions, 0));
    }

    /**
     * Every result, data or error, is delivered through the IUHostManager singleton.
     */
    private void sendData(StoreBannerPromotionWrapper storeBannerPromotionWrapper) {
        IUHostManager.getInstance().updateStoreBannerDataset(storeBannerPromotionWrapper);
    }

    /**
     * Wraps the current list in StoreBannerPromotionsPOJO, serializes it with Gson and replaces
     * the stored string, so only the latest sync is kept.
     */
    private void saveDataInPOJO() {
        Gson gson = new Gson();
        StoreBannerPromotionsPOJO storeBannerPromotionsPOJO = new StoreBannerPromotionsPOJO();
        storeBannerPromotionsPOJO.setData(mStoreBannerPromotions);

        String json = gson.toJson(storeBannerPromotionsPOJO, StoreBannerPromotionsPOJO.class);
        PrefUtils.removePref(mContext, getPOJOSPName(), STORE_BANNER_PROMOTION_POJO_SP_KEY);
        PrefUtils.putPrefString(mContext, getPOJOSPName(), STORE_BANNER_PROMOTION_POJO_SP_KEY, json);
    }

    /**
     * The list is cleared first, so a missing key or an empty stored string leaves it empty and
     * cacheUpdateRequired then returns true.
     */
    private void loadDataFromPOJO() {
        mStoreBannerPromotions.clear();
        if (PrefUtils.hasPrefKey(mContext, getPOJOSPName(), STORE_BANNER_PROMOTION_POJO_SP_KEY)) {
            String json = PrefUtils.getPrefString(mContext, getPOJOSPName(), STORE_BANNER_PROMOTION_POJO_SP_KEY, "");

            if(TextUtils.isEmpty(json)) {
                return;
            }

            Gson gson = new Gson();
            StoreBannerPromotionsPOJO storeBannerPromotionsPOJO = gson.fromJson(json, StoreBannerPromotionsPOJO.class);
            // A new list is built from the decoded data, so later shuffles and replacements do not
            // touch the POJO.
            mStoreBannerPromotions = new ArrayList<>(storeBannerPromotionsPOJO.getData());
        }
    }

    /**
     * The file name depends on device ID and model name, so each connected device keeps its own
     * cached list.
     */
    private String getPOJOSPName() {
        return PrefUtils.getModelSpecificPrefName(STORE_BANNER_PROMOTION_POJO_SP_FILE,
                mContentFeedManager.getmDeviceId(), mContentFeedManager.getmModelName());
    }

    /**
     * Banner images sit in their own subfolder of the content feed folder, which clearData empties
     * entirely.
     */
    private String getBannerFolderName() {
        return mContentFeedManager.getContentFeedFolderName() + File.separator + STORE_BANNER_FOLDER_NAME;
    }

    private String getStoreBannerPrefName() {
        return PrefUtils.getModelSpecificPrefName(STORE_BANNER_CARD_PREF_NAME,
                mContentFeedManager.getmDeviceId(), mContentFeedManager.getmModelName());
    }

    /**
     * A stored total of 0 makes getTotalStoreBannerCount fall back to 8, and a sync time of 0 is
     * what ContentFeedManager then checks when deciding whether a sync is due.
     */
    private void clearSharedPref() {
        PrefUtils.putPrefInt(mContext, getStoreBannerPrefName(), STORE_BANNER_CARD_PREF_KEY_TOTAL, 0);
        mContentFeedManager.updateSyncTime("store_banner_sync_time", 0L);
    }
}
