/*
 * Fetches per-category watch face promotion lists from a remote product-list service, caches them
 * in memory and as JSON in a shared preference, downloads each item's icon into a per-category
 * folder, and reports results to subclasses through sendData. loadData is the entry point: it
 * chooses between a fresh network sync, reloading the cache from the stored JSON, or an error
 * reply when offline with nothing stored. syncData queues one Volley string request per category;
 * the response listeners fill mCategoryVsWatchFacePromotionsMap, count finished categories in
 * syncCount and clear syncing once every category has answered. The image listeners keep
 * per-category download counts, a shared failed-download count and per-category redirect counts,
 * and send a status 1 update when a batch finishes. Subclasses supply the categories, sizes,
 * folder and preference names, and the sendData sink.
 */
package com.samsung.android.hostmanager.contentfeed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SecurityUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Neither mContext nor mContentFeedManager is assigned in this class, so a subclass has to set
 * both before loadData or clearData runs; both are dereferenced without null checks.
 */
public abstract class AbstractCategoryManager {

    protected ContentFeedManager mContentFeedManager;
    /**
     * True from the start of syncData until the listener that handles the last category clears it;
     * volatile so loadData's worker threads and the Volley callbacks see the current value. While
     * it is set, sendDataToPlugin leaves syncCount alone and loadData skips the failed-download
     * check.
     */
    protected volatile boolean syncing = false;
    /**
     * In-memory cache keyed by category name; filled by the string listeners, replaced as a whole
     * by loadDataFromPOJO and serialised by saveDataInPOJO. Listener writes lock on this object,
     * as do syncData and loadDataFromPOJO.
     */
    private HashMap<String, WatchStylePromotionWrapper> mCategoryVsWatchFacePromotionsMap = new HashMap<>();

    /**
     * Timeout given to every string and image request, with MAX_RETRIES_COUNT retries and the
     * default backoff multiplier.
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Also the cap on redirects followed per category in the image error listeners.
     */
    private static final int MAX_RETRIES_COUNT = 3;

    private static final String PROMOTED_URL = "https://vas.samsungapps.com/product/getContentCategoryProductList.as";

    private static final String ALIGN_ORDER = "highRating";
    /**
     * Query string shared by every category request in one sync; built by the first
     * buildGearAppsForYouURL call, reused for the remaining categories, then set back to null at
     * the end of syncData so the next sync reads device, carrier and country values again.
     */
    private String urlCommonPart = null;

    protected Context mContext;
    /**
     * Number of category string responses, success or error, seen in the current sync; reaching
     * getCategoriesList().size() marks the end of the sync.
     */
    private int syncCount = 0;
    /**
     * Categories the last loadData caller asked for; sendDataToPlugin and
     * sendErrorResponseToPlugin answer only these and then reset it to an empty list.
     */
    private List<String> categoriesToFetch = new ArrayList<>();
    /**
     * Per-category count of finished icon downloads in a sync, successes and final failures alike;
     * initImageDownloadCount seeds every category to 0 because the image listeners unbox the
     * stored value.
     */
    private HashMap<String, Integer> categoryImageDownloadCount = new HashMap<>();
    /**
     * Icons still outstanding in a retry pass started by checkForFailedDownloads; the Failed*
     * listeners decrement it and send the completion update when it reaches 0.
     */
    private int failedDownloadCount = 0;
    private final RequestQueue queue = VolleyController.getInstance().getRequestQueue();
    /**
     * Redirects followed per category, shared by all items of that category; capped at
     * MAX_RETRIES_COUNT and reset to 0 after any successful icon download.
     */
    private HashMap<String, Integer> redirectCountMap = new HashMap<>();
    /**
     * Sent as imgWidth and imgHeight in the request query.
     */
    private static final int IMAGE_WIDTH = 512;
    private static final int IMAGE_HEIGHT = 512;
    /**
     * Prefix removed from Build.MODEL before the model goes into the deviceId query value.
     */
    private static final String NEED_TO_SUBSTRING = "SAMSUNG-";

    abstract protected void deleteCategoryFolder();
    /**
     * Used both as endNum in the request query and as the limit passed to the XML parser.
     */
    abstract protected int getCategoryDownloadCount();
    abstract protected String getCategoryFolderName(String category);
    abstract protected String getCategoryPromotionFileName();
    /**
     * Minimum number of items for a category to count as usable, and the number of items sent per
     * category.
     */
    abstract protected int getCategoryItemCount();
    abstract protected String getPOJOSPName();
    abstract protected String getPOJOSPKey();
    abstract protected String getSyncTimePrefKey();
    abstract protected String getLogTag();
    abstract protected List<String> getCategoriesList();
    abstract protected boolean checkForRating();
    /**
     * Receives every result; the int argument is a second status: 0 for lists and errors from
     * loadData and for parsed category lists, 5 from WatchFaceErrorResponse, and 1 when an icon
     * batch has finished.
     */
    abstract protected void sendData(List<WatchStylePromotionWrapper> list, int status);


    /**
     * Records the requested categories, then chooses a path by network state, the sync-time check
     * and the cache. Online with a sync due, a new thread runs syncData and nothing is sent here,
     * since the string listeners send each category as it arrives. Online without a sync due, an
     * empty or short cache is reloaded from storage on a worker thread, falling back to a sync if
     * it is still short. Offline, storage is read on the calling thread and an error goes out if
     * nothing usable is stored.
     */
    public void loadData(List<String> list){
        Log.d(getLogTag(), "loadData: ");
        categoriesToFetch = list;
        if(ContentFeedManager.isNetworkAvailable(mContext)){
            // network is available so see if sync is required
            if(mContentFeedManager.syncRequired(getSyncTimePrefKey())){
                Log.d(getLogTag(), "loadData: sync required");
                new Thread(this::syncData).start();
            } else {
                // sync is not required
                if(cacheUpdateRequired()){
                    Log.d(getLogTag(), "loadData: cacheUpdateRequired...");
                    // cache is not updated yet i.e it is empty, so update cache from stored data
                    new Thread(() -> {
                        // update cache with value from storage
                        loadDataFromStorage();
                        if(cacheUpdateRequired()){
                            // loading data from storage failed, but don't know when last data synced,
                            // so just sync data again.
                            Log.d(getLogTag(), "loadData: cacheUpdateRequired even after load so sync again");
                            new Thread(this::syncData).start();
                        } else {
                            // cache is updated, may be with old data, send it to plugin
                            Log.d(getLogTag(), "loadData: cacheUpdateRequired sending data...");
                            // During a sync the image listeners may not have written their icons
                            // yet, so missing files are only re-requested when no sync is running.
                            sendDataToPlugin();
                            // check for failed image downloads
                            if(!syncing) checkForFailedDownloads();
                        }
                    }).start();
                } else {
                    // data is available send it to caller
                    Log.d(getLogTag(), "loadData: no of promotions: " + mCategoryVsWatchFacePromotionsMap.size());
                    sendDataToPlugin();
                    // check for failed image downloads
                    if(!syncing) checkForFailedDownloads();
                }
            }
        } else {
            // network is not available,
            Log.d(getLogTag(), "loadData: No network available!");
            // check if chace is ready or need update
            if(cacheUpdateRequired()){
                // Offline, storage is read synchronously on the caller's thread, unlike the online
                // branch, which uses a worker thread.
                Log.d(getLogTag(), "loadData: No network available! updating cache");
                // update cache with stored data
                loadDataFromStorage();
                // check if cache is still not ready, i.e. no data is available even in storage
                if(cacheUpdateRequired()){
                    Log.d(getLogTag(), "loadData: No network available! cacheUpdateRequired even after load so send error");
                    // send error
                    sendErrorResponseToPlugin();
                } else {
                    // cache is filled with data from storage, send it to caller
                    Log.d(getLogTag(), "loadData: No network available! sending data!");
                    sendDataToPlugin();
                }
            } else {
                // cache is ready, may be with old data, send this data
                Log.d(getLogTag(), "loadData: No network available! cache ready! sending data!");
                sendDataToPlugin();
            }
        }
    }

    /**
     * Writes sync time 0, removes the stored JSON and deletes the category folder, so the next
     * loadData finds no stored data. The in-memory cache is untouched; syncData clears it itself.
     */
    public void clearData(){
        Log.d(getLogTag(), "clearData: ");
        mContentFeedManager.updateSyncTime(getSyncTimePrefKey(), 0);
        PrefUtils.removePref(mContext, getPOJOSPName(), getPOJOSPKey());
        deleteCategoryFolder();
    }

    /**
     * Empties only the in-memory map; the stored JSON and icon files remain, so the next loadData
     * sees cacheUpdateRequired and reloads them from storage.
     */
    public void clearCache(){
        mCategoryVsWatchFacePromotionsMap.clear();
    }

    /**
     * Starts a full refresh: returns at once if a sync is running, otherwise wipes the cache,
     * stored JSON, sync time and icon folder, zeroes the per-category image counters and queues
     * one string request per category. The requests finish asynchronously and syncing stays true
     * until the listeners have counted every category. Being synchronized makes the check and set
     * of syncing atomic between concurrent loadData threads.
     */
    private synchronized void syncData(){
        Log.d(getLogTag(), "syncData: ");
        if(syncing){
            Log.d(getLogTag(), "syncData: already syncing...");
            return;
        }
        syncing = true;
        mCategoryVsWatchFacePromotionsMap.clear();
        clearData();
        // image download management
        initImageDownloadCount();
        for(String category: getCategoriesList()) {
            // Every category shares the query built on the first call; only the contentCategoryID
            // value differs.
            String url = buildGearAppsForYouURL(category);
            StringRequest stringRequest = new StringRequest(url, new WatchFaceResponse(category), new WatchFaceErrorResponse(category));
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, MAX_RETRIES_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);
        }
        // Cleared so the next sync rebuilds the common query from current device, carrier and
        // country values.
        urlCommonPart = null;
    }

    /**
     * Must run before any image listener fires, because those listeners read and unbox these
     * counters.
     */
    private void initImageDownloadCount() {
        for(String category: getCategoriesList()) {
            categoryImageDownloadCount.put(category, 0);
        }
    }

    /**
     * Returns true unless every category in getCategoriesList has a wrapper holding at least
     * getCategoryItemCount items. With an item count of 6, a category holding 4 items, or one
     * cached with an empty error list, makes it true. All configured categories are checked, not
     * just the requested ones.
     */
    private boolean cacheUpdateRequired() {
        if(mCategoryVsWatchFacePromotionsMap == null || mCategoryVsWatchFacePromotionsMap.isEmpty()) return true;
        for(String category: getCategoriesList()){
            if(!mCategoryVsWatchFacePromotionsMap.containsKey(category)) return true;
            WatchStylePromotionWrapper wrapper = mCategoryVsWatchFacePromotionsMap.get(category);
            if(wrapper == null) return true;
            List<WatchFacePromotion> list = wrapper.getWatchFacePromotions();
            if(list == null || list.isEmpty() || list.size() < getCategoryItemCount()) return true;
        }
        return false;
    }

    private void loadDataFromStorage(){
        // load data from POJO only
        Log.d(getLogTag(), "loadDataFromStorage: ");
        loadDataFromPOJO();
    }

    /**
     * Builds one wrapper per requested category: a shuffled slice of the first N =
     * getCategoryItemCount items when the cached list holds at least N, otherwise an empty wrapper
     * with status 5. With 20 cached items and N of 6, the list from getWatchFacePromotions is
     * shuffled and its items 0 to 5 are sent, so repeated calls can send different items.
     */
    private void sendDataToPlugin(){
        Log.d(getLogTag(), "sendDataToPlugin: ");
        List<WatchStylePromotionWrapper> list = new ArrayList<>();
        for(String category: categoriesToFetch){
            WatchStylePromotionWrapper wrapper = mCategoryVsWatchFacePromotionsMap.get(category);
            if(wrapper == null) {
                list.add(new WatchStylePromotionWrapper(new ArrayList<>(), 5, category));
            } else {
                // shuffle the data and get only required amount of data
                List<WatchFacePromotion> list1 = wrapper.getWatchFacePromotions();
                if(list1 != null && !list1.isEmpty() && list1.size() >= getCategoryItemCount()){
                    Collections.shuffle(list1);
                    list.add(new WatchStylePromotionWrapper(list1.subList(0, getCategoryItemCount()), wrapper.getStatus(), wrapper.getCategory()));
                } else {
                    list.add(new WatchStylePromotionWrapper(new ArrayList<>(), 5, category));
                }
            }
        }
        // clear list
        categoriesToFetch = new ArrayList<>();
        // syncCount is reset only when no sync is running, because the string listeners are still
        // counting with it.
        if(!syncing) syncCount = 0;
        sendData(list, 0);
    }

    /**
     * Answers each requested category with an empty wrapper of status 1; loadData reaches this
     * only offline with nothing stored.
     */
    private void sendErrorResponseToPlugin(){
        List<WatchStylePromotionWrapper> list = new ArrayList<>();
        for(String category: categoriesToFetch){
            list.add(new WatchStylePromotionWrapper(new ArrayList<>(), 1, category));
        }
        // clear list
        categoriesToFetch = new ArrayList<>();
        if(!syncing) syncCount = 0;
        sendData(list, 0);
    }

    /**
     * Groups by category every cached item whose icon file is missing, sets failedDownloadCount to
     * their total and, if there are any, queues icon requests on the download thread with the
     * Failed* listeners. Those listeners decrement the count and send a status 1 update at zero.
     * For example, 2 missing icons in one category and 1 in another give a count of 3 and three
     * requests.
     */
    private void checkForFailedDownloads() {
        Log.d(getLogTag(), "checkForFailedDownloads: ");
        failedDownloadCount = 0;
        Map<String, List<WatchFacePromotion>> map = new HashMap<>();
        for(String category: getCategoriesList()){
            WatchStylePromotionWrapper wrapper = mCategoryVsWatchFacePromotionsMap.get(category);
            // Categories with no wrapper or an empty list have no icons to check.
            if(wrapper == null) continue;
            List<WatchFacePromotion> list = wrapper.getWatchFacePromotions();
            if(list == null || list.isEmpty()) continue;
            for(WatchFacePromotion watchFacePromotion: list){
                String folderName = getCategoryFolderName(category);
                if(!isImageDownloaded(watchFacePromotion.getProductID(), folderName)){
                    failedDownloadCount++;
                    List<WatchFacePromotion> list1;
                    if(map.containsKey(category)){
                        list1 = map.get(category);
                        if(list1 == null) list1 = new ArrayList<>();
                        list1.add(watchFacePromotion);
                    } else {
                        list1= new ArrayList<>();
                        list1.add(watchFacePromotion);
                    }
                    map.put(category, list1);
                }
            }
        }
        Log.d(getLogTag(), "checkForFailedDownloads: download count: " + failedDownloadCount);
        if(failedDownloadCount > 0){
            ContentFeedManager.runOnDownloadThread(() -> {
                for(String category: map.keySet()){
                    List<WatchFacePromotion> list1 = map.get(category);
                    if(list1 == null || list1.isEmpty()) continue;
                    for(WatchFacePromotion watchFacePromotion: list1){
                        ImageRequest imageRequest = new ImageRequest(watchFacePromotion.getProductIconURL(),
                                new FailedWatchFaceImageResponse(category, watchFacePromotion.getProductID(), getCategoryFolderName(category)), 0, 0, ImageView.ScaleType.CENTER_CROP, null,
                                new FailedWatchFaceImageErrorResponse(watchFacePromotion.getProductIconURL(), category, watchFacePromotion.getProductID()));
                        // Each retry request gets the same 5 second timeout and retry count as the
                        // first pass.
                        imageRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, MAX_RETRIES_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(imageRequest);
                    }
                }
            });
        }
    }

    /**
     * This method will check whether the image is already saved on the device.
     *
     * @param productID as name of image
     */
    private boolean isImageDownloaded(String productID, String category) {

        // Looks for productID.png in the given folder; the parameter named category actually
        // receives a folder name from getCategoryFolderName.
        File ivBasicImage = FileUtils.getFileFromDevice(mContext, category, productID + ".png");
        if (ivBasicImage != null && ivBasicImage.exists()) {
            return true;
        } else {
            Log.d(getLogTag(), "isImageDownloaded() file not found: " + ivBasicImage);
            return false;
        }
    }


    /**
     * Save image from Bitmap to a file on the device.
     *
     * @param bitmap    bitmap to be saved
     * @param imageName image name without extension
     */
    private void saveImageToDevice(Bitmap bitmap, String categoryFolderName, String imageName) {
        // save the images to location
        Runnable saveImg;
        // Writing happens on a new thread so the Volley listener returns at once. The file is
        // named imageName.png, the name isImageDownloaded checks, and holds the bitmap compressed
        // as JPEG at quality 90.
        saveImg = new Runnable() {
            @Override
            public void run() {
                Log.d(getLogTag(), "saveImageToDevice: ");
                File file = FileUtils.getFileFromDevice(mContext, categoryFolderName, imageName + ".png");
                if (file == null) {
                    Log.d(getLogTag(), "saveImageToDevice() error creating file");
                    return;
                }
                Log.d(getLogTag(), "saveImageToDevice: file: " + file.getAbsolutePath());
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                } catch (FileNotFoundException e) {
                    Log.e(getLogTag(), "saveImageToDevice: File not found : " + e.getMessage());
                } catch (NullPointerException npe) {
                    Log.e(getLogTag(), "saveImageToDevice: Null point : " + npe.getMessage());
                } finally {
                    // flush and close are guarded separately so a flush failure still reaches
                    // close.
                    if (fos != null) {
                        try {
                            fos.flush();
                        } catch (IOException e) {
                            Log.e(getLogTag(), "saveImageToDevice: error: " , e);
                        } finally {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                Log.e(getLogTag(), "saveImageToDevice: error: " , e);
                            }
                        }
                    }
                }
            }
        };

        Thread saveThread = new Thread(saveImg);
        saveThread.start();
    }

    /**
     * Save the XML response from GearApps to a file in device storage.
     *
     * @param  sResponse  response to be saved in the category's promotion file
     */
    private void saveGearWatchFaceXML(String sResponse, String category) {
            try {
                Log.d(getLogTag(), "saveGearWatchFaceXML: ");
                // Stores the raw response as the category's promotion file, replacing any earlier
                // one; WatchFaceResponse hands this same path to the parser. A null response
                // leaves an empty file.
                File xmlFile = FileUtils.getFileFromDevice(mContext, getCategoryFolderName(category), getCategoryPromotionFileName());
                if(xmlFile == null){
                    Log.d(getLogTag(), "saveGearWatchFaceXML: file null!");
                    return;
                }
                if (xmlFile.exists()) {
                    xmlFile.delete();
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(xmlFile));
                Log.d(getLogTag(),"saveGearWatchFaceXML() fos = " + os);
                try {
                    if (sResponse != null) {
                        os.write(sResponse.getBytes(Charset.forName("UTF-8")));
                        os.flush();
                    }
                } finally {
                    os.close();
                }
            } catch (IOException e) {
                // I/O errors are only printed; the caller still parses the response text it
                // already holds.
                e.printStackTrace();
            }

    }

    /**
     * Handles a failed category request: caches an empty status 5 wrapper, sends it with a second
     * status of 5 and counts the category toward syncCount. If it is the last category, the sync
     * ends with sync time 0 and without saveDataInPOJO, so the preference cleared by clearData
     * stays absent.
     */
    private class WatchFaceErrorResponse implements Response.ErrorListener {

        private String category;
        WatchFaceErrorResponse(String category) {
            this.category = category;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(getLogTag(), "WatchFaceErrorResponse: onErrorResponse: " , error);
            WatchStylePromotionWrapper wrapper = new WatchStylePromotionWrapper(new ArrayList<>(), 5, category);
            synchronized (AbstractCategoryManager.this) { mCategoryVsWatchFacePromotionsMap.put(category, wrapper); }
            sendData(Arrays.asList(wrapper), 5);
            // syncCount is shared with WatchFaceResponse, so the sync ends in whichever listener
            // handles the last category.
            ++syncCount;
            if (syncCount == getCategoriesList().size()) {
                Log.d(getLogTag(), "WatchFaceErrorResponse: onResponse: Data sync complete");
                mContentFeedManager.updateSyncTime(getSyncTimePrefKey(), 0);
                syncCount = 0;
                syncing = false;
            }
        }
    }

    /**
     * Handles a category's product list: saves the raw text, parses it, caches and sends the
     * result, queues icon downloads, and on the last category persists the map and records the
     * current time as the sync time.
     */
    private class WatchFaceResponse implements Response.Listener<String> {

        private String mCategory;
        WatchFaceResponse(String category) {
            mCategory = category;
        }

        @Override
        public void onResponse(String response) {
            Log.d(getLogTag(), "WatchFaceResponse: onResponse: category: " + mCategory);

            saveGearWatchFaceXML(response, mCategory);
            // The parser receives both the response text and the path of the file just written,
            // plus the download limit and the rating flag from the subclass.
            ArrayList<WatchFacePromotion> list = ParseXMLContentFeed.parseWatchInfoList(response, FileUtils.getFilePathFromDevice(mContext, getCategoryFolderName(mCategory), getCategoryPromotionFileName()),
                    getCategoryDownloadCount(), checkForRating());
            // A list shorter than getCategoryItemCount is not cached as usable; with N of 6, five
            // parsed items take the else branch and an empty status 2 list is sent.
            if(list != null && !list.isEmpty() && list.size() >= getCategoryItemCount()) {
                // shuffle the list
                Collections.shuffle(list);
                // The whole shuffled list is cached so sendDataToPlugin can draw other slices
                // later; only the first N items are sent now.
                WatchStylePromotionWrapper wrapper = new WatchStylePromotionWrapper(list, 0, mCategory);
                synchronized (AbstractCategoryManager.this) { mCategoryVsWatchFacePromotionsMap.put(mCategory, wrapper); }
                // send only the required number of items
                WatchStylePromotionWrapper subWrapper = new WatchStylePromotionWrapper(list.subList(0, getCategoryItemCount()), 0, mCategory);
                sendData(Arrays.asList(subWrapper), 0);
                Log.d(getLogTag(), "WatchFaceResponse: onResponse: Data cached for category: " + mCategory);


                // Every parsed item's icon is requested, not only the N sent, with URLs switched
                // to HTTPS. list.size() is passed to each listener as the total, so the completion
                // update fires only after all of them finish.
                ContentFeedManager.runOnDownloadThread(() -> {
                    // add requests to queue
                    for (WatchFacePromotion watchFacePromotion : list) {
                        ImageRequest imageRequest = new ImageRequest(SecurityUtils.urlReplaceToHTTPS(watchFacePromotion.getProductIconURL()),
                                new WatchFaceImageResponse(mCategory, watchFacePromotion.getProductID(), list.size(), getCategoryFolderName(mCategory)), 0, 0, ImageView.ScaleType.CENTER_CROP, null,
                                new WatchFaceImageErrorResponse(mCategory, list.size(), watchFacePromotion.getProductID()));
                        imageRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, MAX_RETRIES_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(imageRequest);
                    }
                });
            } else {
                // A non-null short list caches status 2 and a null list status 5; either way the
                // category still counts toward syncCount below.
                if(list != null) {
                    Log.d(getLogTag(), "WatchFaceResponse: onResponse: Insufficient data for category: " + mCategory);
                    WatchStylePromotionWrapper wrapper = new WatchStylePromotionWrapper(new ArrayList<>(), 2, mCategory);
                    synchronized (AbstractCategoryManager.this) { mCategoryVsWatchFacePromotionsMap.put(mCategory, wrapper); }
                    sendData(Arrays.asList(wrapper), 0);
                } else {
                    Log.d(getLogTag(), "WatchFaceResponse: onResponse: Unknown error for category: " + mCategory);
                    WatchStylePromotionWrapper wrapper = new WatchStylePromotionWrapper(new ArrayList<>(), 5, mCategory);
                    synchronized (AbstractCategoryManager.this) { mCategoryVsWatchFacePromotionsMap.put(mCategory, wrapper); }
                    sendData(Arrays.asList(wrapper), 0);
                }
            }
            ++syncCount;
            if (syncCount == getCategoriesList().size()) {
                Log.d(getLogTag(), "WatchFaceResponse: onResponse: Data sync complete");
                // The map is persisted only here, when the final category succeeds; it then also
                // holds any error wrappers cached for other categories.
                saveDataInPOJO();
                // The key from getSyncTimePrefKey() is used here, in loadData and in clearData.
                mContentFeedManager.updateSyncTime(getSyncTimePrefKey(), System.currentTimeMillis());
                syncCount = 0;
                syncing = false;
            }
        }
    }

    /**
     * Saves a downloaded icon and increments the category's download count; when the count equals
     * the category's item total it sends an empty status 0 wrapper with a second status of 1.
     * Final failures add to the same count, so a batch of 10 with 8 saved and 2 failed still
     * reaches 10.
     */
    private class WatchFaceImageResponse implements Response.Listener<Bitmap> {

        private String mProductId;
        private String category;
        private int imagesForStyle;
        private String mCategoryFolderName;

        WatchFaceImageResponse(String category, String productId, int size, String categoryFolderName) {
            this.category = category;
            mProductId = productId;
            this.imagesForStyle = size;
            mCategoryFolderName = categoryFolderName;
        }

        @Override
        public void onResponse(Bitmap response) {
            // A null bitmap is neither saved nor counted.
            if (response != null) {
                Log.d(getLogTag(), "WatchFaceImageResponse: onResponse: mCategory: " + category);
                saveImageToDevice(response, mCategoryFolderName, mProductId);
                // Unboxing relies on initImageDownloadCount having seeded this category during
                // syncData.
                int imageDownloadCount = categoryImageDownloadCount.get(category) + 1;
                categoryImageDownloadCount.put(category, imageDownloadCount);
                redirectCountMap.put(category, 0); // reset it on successful download
                if (imageDownloadCount == imagesForStyle) {
                    // all images downloaded
                    Log.d(getLogTag(), "WatchFaceImageResponse: syncing is complete, so inform the card to update its images!");
                    WatchStylePromotionWrapper wrapper = new WatchStylePromotionWrapper(new ArrayList<>(), 0, category);
                    sendData(Arrays.asList(wrapper), 1);
                }
            }
        }
    }

    /**
     * Retry-pass counterpart: it decrements the shared failedDownloadCount instead of a
     * per-category count, so the single completion update names the category of whichever download
     * finishes last.
     */
    private class FailedWatchFaceImageResponse implements Response.Listener<Bitmap> {

        private String mProductId;
        private String mCategory;

        private String mCategoryFolderName;

        FailedWatchFaceImageResponse(String category, String productId, String categoryFolderName) {
            mCategory = category;
            mProductId = productId;
            mCategoryFolderName = categoryFolderName;
        }

        @Override
        public void onResponse(Bitmap response) {
            if (response != null) {
                Log.d(getLogTag(), "WatchFaceImageResponse: onResponse: mCategory: " + mCategory);
                saveImageToDevice(response, mCategoryFolderName, mProductId);
                redirectCountMap.put(mCategory, 0); // reset it on successful download
                failedDownloadCount--;
                if(failedDownloadCount == 0){
                    // all images downloaded
                    WatchStylePromotionWrapper wrapper = new WatchStylePromotionWrapper(new ArrayList<>(), 0, mCategory);
                    sendData(Arrays.asList(wrapper), 1);
                }
            }
        }
    }

    /**
     * Handles error response if downloading of image from the server has failed
     */
    private class WatchFaceImageErrorResponse implements Response.ErrorListener {

        private String productId;
        private String mCategory;
        private int imageToDownloadCount;

        WatchFaceImageErrorResponse(String category, int size, String productId) {
            mCategory = category;
            imageToDownloadCount = size;
            this.productId = productId;
        }

        /**
         * On a 301, 302, 303 or 307 with a non-empty Location header, the icon is requested again
         * from that URL over HTTPS with fresh listeners, up to MAX_RETRIES_COUNT redirects per
         * category. Trace: the first redirect stores 1 and retries, the next ones 2 and 3; a
         * fourth finds 3, resets to 0 and falls through. Anything that falls through counts as a
         * finished download, so failures do not hold back the completion update.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(getLogTag(), "WatchFaceImageErrorResponse: onErrorResponse: category: " + mCategory + ", error: " + error);
            // check redirect error
            if(isRedirectStatus(error)){
                // networkResponse is non-null here because isRedirectStatus returned true.
                String redirectUrl = error.networkResponse.headers.get("Location");
                Log.d(getLogTag(), "Location: " + redirectUrl);
                if(redirectCountMap.containsKey(mCategory)){
                    if(redirectCountMap.get(mCategory) >= MAX_RETRIES_COUNT){
                        Log.d(getLogTag(), "reAddRequestWithRedirectUrl: max redirect limit reached");
                        redirectCountMap.put(mCategory, 0);
                    } else {
                        redirectCountMap.put(mCategory, redirectCountMap.get(mCategory) + 1);
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            // redirect url found, add request
                            reAddRequestWithRedirectUrl(redirectUrl);
                            return;
                        }
                    }
                } else {
                    redirectCountMap.put(mCategory, 1);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        // redirect url found, add request
                        reAddRequestWithRedirectUrl(redirectUrl);
                        return;
                    }
                }
            }
            // Unboxing relies on the counter seeded by initImageDownloadCount for this category.
            int imageDownloadCount = categoryImageDownloadCount.get(mCategory);
            imageDownloadCount++;
            categoryImageDownloadCount.put(mCategory, imageDownloadCount);
            if (imageDownloadCount == imageToDownloadCount) {
                // all images downloaded
                Log.d(getLogTag(), "WatchFaceImageErrorResponse: syncing is complete, so inform the card to update its images!");
                WatchStylePromotionWrapper wrapper = new WatchStylePromotionWrapper(new ArrayList<>(), 0, mCategory);
                sendData(Arrays.asList(wrapper), 1);
            }
        }

        /**
         * The new listeners keep the original total, so the redirected download counts toward the
         * same completion check.
         */
        private void reAddRequestWithRedirectUrl(String redirectUrl) {
            String secureUrl = SecurityUtils.urlReplaceToHTTPS(redirectUrl);
            Log.d(getLogTag(), "reAddRequestWithRedirectUrl: productId: " + productId + ", url: " + secureUrl);
            ImageRequest imageRequest = new ImageRequest(secureUrl,
                    new WatchFaceImageResponse(mCategory, productId, imageToDownloadCount, getCategoryFolderName(mCategory)), 0, 0, ImageView.ScaleType.CENTER_CROP, null,
                    new WatchFaceImageErrorResponse(mCategory, imageToDownloadCount, productId));
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, MAX_RETRIES_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(imageRequest);
        }
    }

    /**
     * Same redirect handling as WatchFaceImageErrorResponse for the retry pass, sharing
     * redirectCountMap; a final failure decrements failedDownloadCount so the completion update
     * still goes out.
     */
    private class FailedWatchFaceImageErrorResponse implements Response.ErrorListener {

        private String productId;
        private String mCategory;
        private String mUrl;

        FailedWatchFaceImageErrorResponse(String url, String category, String productId) {
            mUrl = url;
            mCategory = category;
            this.productId = productId;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(getLogTag(), "WatchFaceImageErrorResponse: onErrorResponse: category: " + mCategory + ", url: " + mUrl + ", error: " + error);
            // check redirect error
            if(isRedirectStatus(error)){
                String redirectUrl = error.networkResponse.headers.get("Location");
                Log.d(getLogTag(), "Location: " + redirectUrl);
                if(redirectCountMap.containsKey(mCategory)){
                    if(redirectCountMap.get(mCategory) >= MAX_RETRIES_COUNT){
                        Log.d(getLogTag(), "reAddRequestWithRedirectUrl: max redirect limit reached");
                        redirectCountMap.put(mCategory, 0);
                    } else {
                        redirectCountMap.put(mCategory, redirectCountMap.get(mCategory) + 1);
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            // redirect url found, add request
                            reAddRequestWithRedirectUrl(redirectUrl);
                            return;
                        }
                    }
                } else {
                    redirectCountMap.put(mCategory, 1);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        // redirect url found, add request
                        reAddRequestWithRedirectUrl(redirectUrl);
                        return;
                    }
                }
            }
            // A failed retry still counts as finished, otherwise failedDownloadCount would never
            // reach 0.
            failedDownloadCount--;
            if(failedDownloadCount == 0){
                // all images downloaded
                WatchStylePromotionWrapper wrapper = new WatchStylePromotionWrapper(new ArrayList<>(), 0, mCategory);
                sendData(Arrays.asList(wrapper), 1);
            }
        }

        private void reAddRequestWithRedirectUrl(String redirectUrl) {
            String secureUrl = SecurityUtils.urlReplaceToHTTPS(redirectUrl);
            Log.d(getLogTag(), "reAddRequestWithRedirectUrl: productId: " + productId + ", url: " + secureUrl);
            ImageRequest imageRequest = new ImageRequest(secureUrl,
                    new FailedWatchFaceImageResponse(mCategory, productId, getCategoryFolderName(mCategory)), 0, 0, ImageView.ScaleType.CENTER_CROP, null,
                    new FailedWatchFaceImageErrorResponse(secureUrl, mCategory, productId));
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, MAX_RETRIES_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(imageRequest);
        }
    }

    /**
     * Returns the product-list request URL for one category: the common query, built once per sync
     * and kept in urlCommonPart, followed by contentCategoryID. The common part carries the caller
     * package, Android ID, ABI, a boot-time estimate, version code, phone and watch model, SDK
     * level, carrier and country codes, image size, the item range 1 to getCategoryDownloadCount
     * and the sort order.
     */
    private String buildGearAppsForYouURL(String category) {
        Log.d(getLogTag(), "buildGearAppsForYouURL: ");

        StringBuilder url = new StringBuilder();
        if (urlCommonPart != null) {
            Log.d(getLogTag(), "buildGearAppsForYouURL: using same common url");
            url.append(urlCommonPart);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics reports the full display size including system bar areas.
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            int[] size = new int[2];
            size[0] = displayMetrics.widthPixels;
            size[1] = displayMetrics.heightPixels;
            Log.d(getLogTag(), "getSize2 = " + size[1] + "x" + size[0]);
            Log.d(getLogTag(), "getDeviceModelFromDevice width and height of the device are:: " + size[0] + "x" + size[1]);

            // The larger side comes first, for example 2280x1080 on a 1080 by 2280 pixel screen in
            // either orientation. It is only sent as the device ID when the maker is not Samsung.
            String resolution = Math.max(size[0], size[1]) + "x" + Math.min(size[0], size[1]);
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Only a model longer than the prefix is trimmed, so a model equal to the prefix is
            // sent unchanged.
            if(model.startsWith(NEED_TO_SUBSTRING) && model.length() > NEED_TO_SUBSTRING.length()){
                model = model.substring(NEED_TO_SUBSTRING.length());
            }
            Log.d(getLogTag(), "buildGearAppsForYouURL(): device = " + model);
            String gearDevice = mContentFeedManager.getmModelName();
            Log.d(getLogTag(), "buildGearAppsForYouURL(): gearDevice = " + gearDevice);
            Log.d(getLogTag(), "buildGearAppsForYouURL(): modelname = " + mContentFeedManager.getmModelName());

            String mcc = SharedCommonUtils.getMCC(HMApplication.getAppContext());
            String mnc = SharedCommonUtils.getMNC(HMApplication.getAppContext());
            // A carrier code of "00" and an empty one both become empty, and an empty carrier code
            // also forces mnc to "0".
            if (mcc.equals("00")) {
                mcc = "";
            }
            if (TextUtils.isEmpty(mcc)) {
                mcc = "";
            }
            if (TextUtils.isEmpty(mcc)) {
                mnc = "0";
            }

            String csc = SharedCommonUtils.getCSC(HMApplication.getAppContext());
            // With no CSC, one of two fixed values is used depending on the device check in
            // SharedCommonUtils.
            if (TextUtils.isEmpty(csc)) {
                if (SharedCommonUtils.isSamsungDevice())
                    csc = "WIFI";
                else
                    csc = "ETC";
            }

            // The country code is appended as returned, with no empty check like the carrier
            // values.
            String cc = CommonUtils.getCCFromSamsungAccount(HMApplication.getAppContext());


            Log.d(getLogTag(), "buildGearAppsForYouURL(): mcc = " + mcc);
            Log.d(getLogTag(), "buildGearAppsForYouURL(): mnc = " + mnc);
            Log.d(getLogTag(), "buildGearAppsForYouURL(): csc = " + csc);
            Log.d(getLogTag(), "buildGearAppsForYouURL(): cc = " + cc);

            int apiLevel = Build.VERSION.SDK_INT;
            Log.d(getLogTag(), "buildGearAppsForYouURL(): apiLevel = " + apiLevel);

            String gOSVersion = CommonUtils.getGearOSVersion(mContentFeedManager.getmDeviceId());
            Log.d(getLogTag(), "buildGearAppsForYouURL(): gOSVersion = " + gOSVersion);

            url.append(PROMOTED_URL);
            url.append("?callerId=");
            url.append(CommonUtils.getPackageName(HMApplication.getAppContext()));
            url.append("&extuk=");
            url.append(SharedCommonUtils.getAndroidID(mContext));
            url.append("&abiType=");
            url.append(SharedCommonUtils.getAbiType());
            // Wall-clock time minus time since boot, which approximates the boot moment in
            // milliseconds.
            long systemId = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            url.append("&systemId=");
            url.append(systemId);
            url.append("&versionCode=");
            url.append(CommonUtils.getPackageVersionCode(HMApplication.getAppContext()));
            url.append("&deviceId=");
            // When the manufacturer matches case-insensitively the trimmed model is sent,
            // otherwise the resolution string; either is joined to the watch model name with an
            // underscore.
            if (manufacturer.equalsIgnoreCase("samsung")) {
                url.append(model);
            } else {
                url.append(resolution);
            }
            url.append("_");
            url.append(gearDevice);
            url.append("&sdkVer=");
            url.append(apiLevel);
            url.append("&mcc=");
            url.append(mcc);
            url.append("&mnc=");
            url.append(mnc);
            url.append("&csc=");
            url.append(csc);
            url.append("&cc=");
            url.append(cc);
            url.append("&imgWidth=");
            url.append(IMAGE_WIDTH);
            url.append("&imgHeight=");
            url.append(IMAGE_HEIGHT);
            url.append("&startNum=");
            url.append(1);
            // The upper bound of the requested range is the same limit later given to the parser.
            int watchFaceCount = getCategoryDownloadCount();
            url.append("&endNum=");
            url.append(watchFaceCount);
            url.append("&alignOrder=");
            url.append(ALIGN_ORDER);

            // A test flag read from a preference file opened through FileEncryptionUtils adds pd=1
            // to the query when true.
            SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("wf_test_feature", Context.MODE_PRIVATE);
            boolean getWatchFaceTestData = sharedPref.getBoolean("wf_key_test_feature", false);
            WFLog.d(getLogTag(), "WF_KEY_TEST_FEATURE = " + getWatchFaceTestData);

            if (getWatchFaceTestData) {
                url.append("&");
                url.append("pd");
                url.append("=");
                url.append("1");

            }

            // save url common part here
            urlCommonPart = url.toString();
        }

        // add category id
        url.append("&");
        url.append("contentCategoryID");
        url.append("=");
        url.append(category);

        Log.d(getLogTag(), "buildGearAppsForYouURL():watchface server_url = " + url.toString());
        return url.toString();
    }

    /**
     * Serialises the whole cache map with Gson inside WatchFacePromotionsMapPOJO and replaces the
     * stored string under the subclass's preference name and key.
     */
    private void saveDataInPOJO() {
        Gson gson = new Gson();
        WatchFacePromotionsMapPOJO pojo = new WatchFacePromotionsMapPOJO();
        pojo.setData(mCategoryVsWatchFacePromotionsMap);
        String jsonData = gson.toJson(pojo, WatchFacePromotionsMapPOJO.class);
        PrefUtils.removePref(mContext, getPOJOSPName(), getPOJOSPKey());
        PrefUtils.putPrefString(mContext, getPOJOSPName(), getPOJOSPKey(), jsonData);
    }

    /**
     * Clears the cache and, if the key holds a non-empty string, replaces the map with a new map
     * built from the deserialised data. With the key absent or empty the cache stays empty, so
     * cacheUpdateRequired keeps returning true.
     */
    private synchronized void loadDataFromPOJO() {
        mCategoryVsWatchFacePromotionsMap.clear();
        if (PrefUtils.hasPrefKey(mContext, getPOJOSPName(), getPOJOSPKey())) {
            String pojoString = PrefUtils.getPrefString(mContext, getPOJOSPName(), getPOJOSPKey(), "");
            if(TextUtils.isEmpty(pojoString)) return;
            Gson gson = new Gson();
            WatchFacePromotionsMapPOJO pojo = gson.fromJson(pojoString, WatchFacePromotionsMapPOJO.class);
            mCategoryVsWatchFacePromotionsMap = new HashMap<>(pojo.getData());
        }
    }

    /**
     * True only for statuses 301, 302, 303 and 307; a null error or one without a network response
     * gives false, so the listeners treat it as a plain failure.
     */
    private boolean isRedirectStatus(VolleyError error) {
        if(error == null || error.networkResponse == null) {
            Log.d(getLogTag(), "isRedirectStatus: error null!");
            return false;
        }
        int responseStatus = error.networkResponse.statusCode;
        Log.d(getLogTag(), "isRedirectStatus: status code: " + responseStatus);
        switch(responseStatus) {
            case 301:
            case 302:
            case 303:
            case 307:
                return true;
            default:
        }
        return false;
    }
}
