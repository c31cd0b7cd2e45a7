/*
 * Drives a banner card: on start it either shows five cached banners picked at random or, when a
 * sync is needed, fetches banner entries through BigBannerHelper, downloads each image with
 * Volley, saves the images to a per-model folder, and stores the entry list as JSON in
 * preferences. The presenter's fields are shared by all download callbacks: downloadCount and
 * mBigBannerDataToSave grow as responses arrive, and the list is persisted only once every entry
 * has been answered. The sync time, the image folder and the JSON together decide whether a later
 * start can skip the network. requestBanner must reset the counters before any download starts.
 */
package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import com.samsung.android.hostmanager.contentfeed.VolleyController;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.utils.SecurityUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for the big banner card; the view calls start(), and the helper is given this
 * presenter so it can report the country URL and request body back through the public setters.
 */
public class BigBannerPresenter implements BigBannerInterface.Presenter{
    private static final String TAG = BigBannerPresenter.class.getSimpleName();
    public static final String BIG_BANNER_CARD_PREF_NAME = "big_banner_card_pref";
    public static final String BIG_BANNER_CARD_PREF_KEY_COUNTRY_URL = "country_url";
    public static final String BIG_BANNER_CARD_PREF_KEY_REQ_BODY = "req_body";
    /**
     * Number of banners the card shows; every cached or fetched list with fewer entries is treated
     * as an error or as needing a resync.
     */
    public static final int MAX_BANNER_COUNT = 5;

    private static final String BIG_BANNER_FOLDER_NAME = "big_banner";
    private static final String BIG_BANNER_POJO_SHARED_PREF = "big_banner_pojo_pref";
    private static final String BIG_BANNER_IMAGE_PREFIX = "big_banner_";
    private static final String BIG_BANNER_POJO__SHARED_PREF_KEY = "big_banner_pojo_data";

    /**
     * Fields below hold one sync's state and are reset at the start of requestBanner.
     */
    private Context mContext;
    private String requestBody = "";
    private BigBannerInterface.View mView;
    /**
     * Count of entries answered so far (image saved, image failed, or no URL); compared with the
     * size of mBigBannerDataToDownload to detect the end of a sync.
     */
    private int downloadCount;
    /**
     * Entries whose image was written to disk, in the order the responses arrived, each carrying
     * its local file path.
     */
    private List<BigBannerData> mBigBannerDataToSave = new ArrayList<>();
    private List<BigBannerData> mBigBannerDataToDownload = new ArrayList<>();
    private String mCountryUrl;

    private static final String BIG_BANNER_CARD_PREF_KEY_SYNC_TIME = "sync_time";

    private static final long TWENTY_FOUR_HOURS = 1000 * 60 * 60 * 12;
    private BigBannerHelper bigBannerHelper;

    /**
     * Registers itself with the view before building the helper, so the view holds its presenter
     * from the first moment.
     */
    public BigBannerPresenter(BigBannerInterface.View view, Context context) {
        mContext = context;
        mView = view;
        view.setPresenter(this);
        bigBannerHelper = new BigBannerHelper(this, mContext);
    }

    @Override
    public void start() {
        Log.d(TAG, "onStart()");

        // With no network only cached banners can be shown; with a network the cache is still used
        // when it is fresh.
        if(CardUtils.isNetworkAvailable(mContext)){
            handleNetworkStart();
        }else{
            handleNoNetworkStart();
        }
    }

    public String getmCountryUrl() {
        return mCountryUrl;
    }

    public void setmCountryUrl(String countryUrl) {
        mCountryUrl = countryUrl;
    }

    public void setRequestBody(String reqBody){
        requestBody = reqBody;
    }

    private void handleNetworkStart(){
        // The cache is used only when the sync time is recent and the folder holds at least five
        // files; the stored list must then also have five entries, otherwise a resync is forced.
        if(!syncRequired() && bannerImagesExist()){
            Log.d(TAG, "onStart(): Banner Images sync not required. Setting view without sync...");

            List<BigBannerData> data = loadBigBannerListPOJO();
            if(data == null || data.isEmpty() || data.size() < MAX_BANNER_COUNT){
                Log.d(TAG, "onStart(): Banner Images sync not required. syncing... since no data!");
                requestBanner();
                return;
            }
            // Shuffling before taking the first five shows a random selection each start when more
            // than five are stored; the size check above makes subList(0, 5) safe.
            Collections.shuffle(data);
            mView.setAdapter(data.subList(0, 5));
        }else{
            Log.d(TAG, "onStart(): Banner Images sync required. Syncing...");
            requestBanner();
        }
    }

    private void handleNoNetworkStart(){
        Log.d(TAG, "onStart() no network!");
        List<BigBannerData> data = loadBigBannerListPOJO();

        // CollectionUtils.isEmpty also covers a null list from JSON that has no data field, so the
        // size check after it cannot throw.
        if(!bannerImagesExist() || CollectionUtils.isEmpty(data) || data.size() < MAX_BANNER_COUNT){
            mView.setViewNetworkErrorCase();
            return;
        }

        Log.d(TAG, "onStart() no network! banners available!");

        Collections.shuffle(data);
        mView.setAdapter(data.subList(0, 5));
    }

    /**
     * Deleting the images and zeroing the sync time first means that if this sync fails, the next
     * start sees a first sync and tries again instead of showing stale data.
     */
    private void requestBanner() {
        clearData();
        mBigBannerDataToDownload.clear();
        mBigBannerDataToSave.clear();
        downloadCount = 0;

        bigBannerHelper.requestCountry();

        // mCountryUrl is read right after requestCountry returns, so only a value set by then is
        // seen here.
        if (!TextUtils.isEmpty(mCountryUrl)) {
            List<BigBannerData> data = bigBannerHelper.requestBannerUrl();
            mBigBannerDataToDownload = data == null ? new ArrayList<BigBannerData>() : data;

            // Fewer than five entries can never fill the card, so no download is started and the
            // error view is shown.
            if(data == null || data.size() < MAX_BANNER_COUNT){
                setViewNetworkErrorCase();
            }else{
                Log.d(TAG, "Starting banner download for sync.");
                startBannerDownload();
            }
        } else if (SharedCommonUtils.isSamsungDevice()) {
            setViewNetworkErrorCase();
        } else {
            Log.e(TAG, "Do not support apps API in non-samsung device");
            setViewNoImageErrorCase();
        }
    }

    private void setViewNoImageErrorCase(){
        Log.e(TAG, "There is no banner image");
        mView.setViewDisableCase();
    }

    private void startBannerDownload(){
        Log.d(TAG, "Start banner download");

        try {
            RequestQueue requestQueue = VolleyController.getInstance().getRequestQueue();
            // The loop index is passed to each listener and becomes the image file name suffix, so
            // entry 3 is saved as big_banner_3 and a later sync overwrites the same names.
            for (int i = 0; i < mBigBannerDataToDownload.size(); i++) {
                BigBannerData bigBannerData = mBigBannerDataToDownload.get(i);

                // Entries with an empty image URL get no request, so they are counted here as
                // answered.
                if (!TextUtils.isEmpty(bigBannerData.getImgUrl())) {
                    ImageRequest imageRequest = new ImageRequest(SecurityUtils.urlReplaceToHTTPS(bigBannerData.getImgUrl()),
                            new BigBannerImageResponse(bigBannerData, i) , 0, 0, ImageView.ScaleType.CENTER_CROP, null,
                            new BigBannerImageErrorResponse(bigBannerData, i));
                    // Each request allows a 5000 ms timeout, 3 retries and a backoff multiplier of
                    // 1.0, so the timeout does not grow between attempts.
                    imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
                    requestQueue.add(imageRequest);
                } else {
                    downloadCount++;
                    saveBigBannerPojoIfDownloadComplete();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while downloading: ", e);
            setViewNetworkErrorCase();
        }
    }

    private void setViewNetworkErrorCase() {
        Log.e(TAG, "Server sync error!!");
        mView.setViewNetworkErrorCase();
    }

    /**
     * A stored time of 0 means never synced, or cleared by clearData at the start of a sync that
     * did not complete.
     */
    private boolean syncRequired(){
        long now = System.currentTimeMillis();

        long bigBannerSyncTime = HostManagerUtils.getPrefLong(mContext, HostManagerUtils.getModelSpecificPrefName(mContext, BIG_BANNER_CARD_PREF_NAME)
                ,BIG_BANNER_CARD_PREF_KEY_SYNC_TIME);
        long timeElapsedSinceLastSync = now - bigBannerSyncTime;

        if(bigBannerSyncTime == 0){
            Log.d(TAG, "syncRequired: First sync");
            return true;
        }else if(timeElapsedSinceLastSync > TWENTY_FOUR_HOURS){
            Log.d(TAG, "syncRequired: Time passed 24 hours. So, start sync");
            return true;
        }

        Log.d(TAG, "syncRequired: Don't have to sync");
        return false;
    }

    private void updateSyncTime(long timeStamp) {
        Log.d(TAG, "updateSyncTime: ");
        HostManagerUtils.putPrefLong(mContext, HostManagerUtils.getModelSpecificPrefName(mContext, BIG_BANNER_CARD_PREF_NAME)
                ,BIG_BANNER_CARD_PREF_KEY_SYNC_TIME, timeStamp);
    }

    private void clearData(){
        Log.d(TAG, "clearData: ");
        FileUtils.deleteAllFilesFromFolder(mContext, getBannerFolder());
        updateSyncTime(0);
    }

    /**
     * Only the file count is checked, not which files they are; five or more files in the
     * model-specific folder counts as cached.
     */
    private boolean bannerImagesExist(){
        String folderName = getBannerFolder();
        int totalFilesInFolder = HostManagerUtils.getFileCountInFolder(mContext, folderName);

        Log.d(TAG, "bannerImagesExist: current total banner count in banner folder = " + totalFilesInFolder);
        return (totalFilesInFolder >= MAX_BANNER_COUNT);
    }

    /**
     * Listener for one image; it keeps the entry and its index so the saved file and path can be
     * tied back to that entry.
     */
    private class BigBannerImageResponse implements Response.Listener<Bitmap> {
        private BigBannerData mBannerData;
        private int mIndex;

        BigBannerImageResponse(BigBannerData bannerData, int index){
            mBannerData = bannerData;
            mIndex = index;
        }

        @Override
        public void onResponse(Bitmap bitmap) {
            // The counter is raised before the save so that a failed save still counts this entry
            // as answered.
            downloadCount++;

            Log.d(TAG, "onResponse: Image download success for image: " + mBannerData.getImgUrl() + ", index: " + mIndex
                    +", download count: "+ downloadCount);
            Bitmap resizedImage = scaleDownBitmapIfRequired(bitmap);
            String generatedFileName = BIG_BANNER_IMAGE_PREFIX + mIndex;

            saveImageToDevice(resizedImage, mBannerData, generatedFileName);
            // The view is given a copy the moment the fifth image is saved; since the list only
            // grows, this fires once per sync, and later arrivals do not update the view.
            if(mBigBannerDataToSave.size() == MAX_BANNER_COUNT){
                mView.setAdapter(new ArrayList<>(mBigBannerDataToSave));
            }

            saveBigBannerPojoIfDownloadComplete();
        }

        /**
         * When no file can be obtained, or writing throws, the entry is not added to
         * mBigBannerDataToSave, so it is left out of the stored list.
         */
        private void saveImageToDevice(Bitmap image, BigBannerData bannerData, String fileName){
            Log.d(TAG, "saveImageToDevice: image "+image);
            FileOutputStream out = null;
            File file = FileUtils.getFileFromDevice(mContext, getBannerFolder(), fileName);
            if(file == null){
                Log.d(TAG, "saveImageToDevice() error creating file");
                return;
            }

            Log.d(TAG, "saveImageToDevice: file: "+file.getAbsolutePath());
            try {
                out = new FileOutputStream(file);
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // update bannerData with local file path.
                bannerData.setmFilePath(file.getAbsolutePath());
                mBigBannerDataToSave.add(bannerData);

            } catch (FileNotFoundException e) {
                Log.e(TAG, "saveImageToDevice: File not found : "+e);
            } catch (NullPointerException npe){
                Log.e(TAG, "saveImageToDevice: Null point : "+npe);
            } finally {
                // Flush and close are tried, and close is tried again in the inner finally, so the
                // stream is closed even when flush throws.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, "saveImageToDevice: Error: ", e);
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                            Log.e(TAG, "saveImageToDevice: Error: ", e);
                        }
                    }
                }
            }
        }

        /**
         * The ratio is the target card height divided by the image height; for a 300 px target and
         * a 600 px tall image it is 0.5, giving a height of 300 while the width stays as
         * downloaded.
         */
        private Bitmap scaleDownBitmapIfRequired(Bitmap bitmap){
            float resizeRatio = mContext.getResources().getDimension(R.dimen.big_style_banner_card_layout_height)/bitmap.getHeight();
            Log.d(TAG, "scaleDownBitmapIfRequired: ratio: "+resizeRatio);

            // Images shorter than the target give a ratio above 1 and are returned unchanged; they
            // are not enlarged.
            if(resizeRatio > 1){
                return bitmap;
            }

            int scaledWidth = bitmap.getWidth();
            int scaledHeight = (int) (bitmap.getHeight() * resizeRatio);
            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        }
    }

    /**
     * A failed image only advances the counter, so the sync can still finish and be saved if five
     * other images succeeded.
     */
    private class BigBannerImageErrorResponse implements Response.ErrorListener {
        private BigBannerData mBannerData;
        private int mIndex;

        BigBannerImageErrorResponse(BigBannerData bannerData, int index){
            mBannerData = bannerData;
            mIndex = index;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            downloadCount++;

            Log.d(TAG, "onErrorResponse: Image download failed for image: " + mBannerData.getImgUrl()+", index: "+ mIndex
                    +", download count: "+ downloadCount);
            saveBigBannerPojoIfDownloadComplete();
        }
    }

    /**
     * Runs after every answered entry; the JSON is written only when all entries are answered and
     * at least five images were saved, so a partial sync leaves the sync time at 0.
     */
    private void saveBigBannerPojoIfDownloadComplete(){
        if(downloadCount == mBigBannerDataToDownload.size()){
            Log.d(TAG, "saveBigBannerPojoIfDownloadComplete: download complete!");
            if(mBigBannerDataToSave.size() >= 5){
                saveBigBannerListPOJO();
            }
        }
    }

    /**
     * The folder and preference names are derived per model, so each connected model keeps its own
     * cache.
     */
    private String getBannerFolder(){
        return HostManagerUtils.getModelSpecificPrefName(mContext, BIG_BANNER_FOLDER_NAME);
    }

    private String getBigBannerPojoPrefName(){
        return HostManagerUtils.getModelSpecificPrefName(mContext, BIG_BANNER_POJO_SHARED_PREF);
    }

    private void saveRequestBodyAndUrl(){
        HostManagerUtils.putPrefString(mContext, HostManagerUtils.getModelSpecificPrefName(mContext, BIG_BANNER_CARD_PREF_NAME)
                ,BIG_BANNER_CARD_PREF_KEY_COUNTRY_URL, mCountryUrl);
        HostManagerUtils.putPrefString(mContext, HostManagerUtils.getModelSpecificPrefName(mContext, BIG_BANNER_CARD_PREF_NAME)
                ,BIG_BANNER_CARD_PREF_KEY_REQ_BODY,requestBody);
    }

    /**
     * The sync time is stamped only here, so a sync counts as fresh only after a complete save.
     */
    private void saveBigBannerListPOJO(){
        updateSyncTime(System.currentTimeMillis());
        saveRequestBodyAndUrl();

        BigBannerDataPOJO pojo = new BigBannerDataPOJO();
        pojo.setData(mBigBannerDataToSave);

        String jsonStr = new Gson().toJson(pojo, BigBannerDataPOJO.class);
        PrefUtils.putPrefString(mContext, getBigBannerPojoPrefName(), BIG_BANNER_POJO__SHARED_PREF_KEY, jsonStr);
    }

    /**
     * Returns an empty list when nothing is stored; a stored JSON without data can give null,
     * which both callers check for.
     */
    private List<BigBannerData> loadBigBannerListPOJO(){
        String jsonStr = PrefUtils.getPrefString(mContext, getBigBannerPojoPrefName(), BIG_BANNER_POJO__SHARED_PREF_KEY, "");
        if(TextUtils.isEmpty(jsonStr)){
            return  new ArrayList<>();
        }

        BigBannerDataPOJO pojo = new Gson().fromJson(jsonStr, BigBannerDataPOJO.class);
        return pojo.getData();
    }

    private List<BigBannerData> createTestData(){
        List<BigBannerData> testData = new ArrayList<>();
        Bitmap bitmapSrc =
                BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.big_banner_no_image_bg);

        Bitmap bitmapSrc2;
        Bitmap bitmapSrc3;
        Bitmap bitmapSrc4;
        Bitmap bitmapSrc5;

        float desiredHeight = mContext.getResources().getDimension(R.dimen.big_style_banner_card_layout_height);
        bitmapSrc2 = Bitmap.createScaledBitmap(
                bitmapSrc, bitmapSrc.getWidth(), (int) desiredHeight, true);
        bitmapSrc3 = Bitmap.createScaledBitmap(
                bitmapSrc, bitmapSrc.getWidth(), (int) (desiredHeight*0.8), true);
        bitmapSrc4 = Bitmap.createScaledBitmap(
                bitmapSrc, bitmapSrc.getWidth(), (int) (desiredHeight*0.7), true);
        bitmapSrc5 = Bitmap.createScaledBitmap(
                bitmapSrc, bitmapSrc.getWidth(), (int) (desiredHeight*0.9), true);

        BigBannerData d1 = new BigBannerData();

        BigBannerData d2 = new BigBannerData();

        BigBannerData d3 = new BigBannerData();

        BigBannerData d4 = new BigBannerData();

        BigBannerData d5 = new BigBannerData();

        testData.add(d1);
        testData.add(d2);
        testData.add(d3);
        testData.add(d4);
        testData.add(d5);

        return testData;
    }
}
