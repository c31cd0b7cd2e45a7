/*
 * Shows the featured apps promoted for the connected watch model and keeps their icons on disk.
 * Each load parses the cached promotion list, hands it to the view, then downloads every icon
 * whose PNG file is missing into a per-model folder. The adapter refreshes once the last of those
 * downloads succeeds or finally fails. Loads start from start(), from a refresh message after a
 * backend fetch, from an app install notification and from a broadcast. The pending-download
 * counter is shared across threads under the presenter's lock, and onDestroy must be called to
 * drop both handlers and the receiver.
 */
package com.samsung.android.gearoplugin.cards.discover.featured;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.hostmanager.contentfeed.VolleyController;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SecurityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class FeaturedAppPresenter implements FeaturedInterface.Presenter {
    private static final String TAG = "FeaturedAppPresenter";
    /**
     * When this broadcast action arrives, the list is reloaded on a new thread.
     */
    private static final String ACTION_UPDATE_APPS_S = "com.samsung.android.gearoplugin.ACTION_FETCH_AFY";
    private FeaturedInterface.View<AppInfoPromotion> mView;
    private Context mContext;
    private String mGearModelName;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Set when retry forces a backend fetch and cleared by REFRESH_APPS_WHAT; while it is set, a
     * further retry shows the error view instead of fetching again.
     */
    private boolean mIsRequestServer;
    private FeaturedBroadcastReceiver mFeaturedBroadcastReceiver;
    /**
     * Downloads still pending, read and changed only while holding the presenter's monitor.
     */
    private int imageSyncCount;
    /**
     * Built once by getFolderPath and reused afterwards.
     */
    private String folderPath;
    public static final String APPS_FOLDER_NAME = "apps";
    /**
     * Limits the automatic retry from an empty load to one per presenter; nothing resets it.
     */
    private boolean retryFromLoadDone = false;
    /**
     * Redirects followed so far for each product id, kept across the whole redirect chain.
     */
    private HashMap<String, Integer> redirectCountMap = new HashMap<>();

    private final RequestQueue queue = VolleyController.getInstance().getRequestQueue();

    /**
     * Handles install notifications by handing a full reload to
     * HostManagerApplication.runOnSecThread; other message codes are ignored, and returning true
     * marks every message as handled.
     */
    private Handler mGearSyncHandler = new Handler(message -> {
        switch (message.what) {
            case HostManagerInterface.APP_INSTALL_WHAT:
            {
                HostManagerApplication.runOnSecThread(() -> {
                    try {
                        String installedPackageName = (String) message.obj;
                        Log.d(TAG, "APP_INSTALL_WHAT - installedPackageName : " + installedPackageName);
                        loadFeaturedAppsData();

                    } catch (Exception e) {
                        Log.e(TAG, "run: mGearSyncHandler, Error: ", e);
                    }
                });
            }
        }
        return true;
    });


    public FeaturedAppPresenter(FeaturedInterface.View<AppInfoPromotion> view, Context context, String preFileName) {
        mView = view;
        mView.setPresenter(this);
        this.mContext = context;
        if (mFeaturedBroadcastReceiver == null) {
            registerBroadcastReceiver();
        }
        // The model name must be read before any load, because both the XML parse and the icon
        // folder path depend on it.
        mGearModelName = PrefUtils.getPreferenceWithFilename(mContext, preFileName, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        // Registers a handler for REFRESH_APPS_WHAT; onDestroy passes null to remove it.
        getHostManagerInterface().syncGearAppsForYouInfo(getFeaturedAppHandler());
    }

    @Override
    public void start() {
        // Shows cached data first, then registers for install notifications.
        Log.d(TAG, "start() ");
        loadFeaturedAppsData();
        syncAppInstallInfo();
    }

    @Override
    public void retry() {
        Log.d(TAG, "retry()");
        // Switches to the download view first, so either branch below starts from it.
        mView.setViewDownloadCase();
        // No new fetch is made while one is pending, or when a cache of 15 or more apps and its
        // XML file exist. With 20 apps and the file present, the error view is shown; with 10
        // apps, a fetch is forced.
        if (mIsRequestServer || (getAppsCount() >= 15
                && isPromotionFileExists())) {
            Log.d(TAG, "retry: set refresh view!");
            mView.setViewErrorCase(1);
        } else {
            Log.d(TAG, "retry: requesting for backend sync!");
            // Set before the fetch so a repeated retry cannot queue a second one.
            mIsRequestServer = true;
            HostManagerInterface.getInstance().fetchAppsForYouFromVolleyForcefully();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        getHostManagerInterface().syncGearAppsForYouInfo(null);
        getHostManagerInterface().syncAppInstallInfo(null);
        if (mContext != null && mFeaturedBroadcastReceiver != null) {
            try {
                mContext.unregisterReceiver(mFeaturedBroadcastReceiver);
            } catch (IllegalArgumentException iae) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // the finally block clears the field, so a second call skips this block.
                Log.w(TAG, "unregisterReceiver() IllegalArgumentException: ", iae);
            } finally {
                mFeaturedBroadcastReceiver = null;
            }
        }
    }

    public String getFolderPath() {
        // The path is files dir, address path, then featured_card, the model name and apps; once
        // cached, it stays the same even if the model name changes.
        if (TextUtils.isEmpty(folderPath)) {
            folderPath = mContext.getFilesDir().getAbsolutePath() + File.separator +
                    HostManagerUtils.getAddressPath(mContext, true)
                    + "featured_card" + File.separator
                    + mGearModelName + File.separator + APPS_FOLDER_NAME;
        }
        return folderPath;
    }

    private Handler getFeaturedAppHandler() {
        // A new handler each call; only REFRESH_APPS_WHAT is acted on, and the pending-fetch flag
        // is cleared only after the reload has run.
        return new Handler((msg) -> {
            switch (msg.what) {
                case HostManagerInterface.REFRESH_APPS_WHAT: {
                    try {
                        boolean isRefreshApps = (boolean) msg.obj;
                        Log.d(TAG, "REFRESH_APPS_WHAT - isRefreshApps : " + isRefreshApps);
                        loadFeaturedAppsData();
                        mIsRequestServer = false;
                    } catch (Exception e) {
                        Log.e(TAG, "getFeaturedAppHandler: Exception: ", e);
                    }

                }
                break;
            }
            return true;
        });
    }

    private void loadFeaturedAppsData() {
        Log.d(TAG, "loadFeaturedAppsData()");
        // Without a context there is nothing to parse, so the view is left as it is.
        if (mContext == null) {
            Log.w(TAG, "loadFeaturedAppsData: context is null. So, return false");
            return;
        }
        ArrayList<AppInfoPromotion> arrayList = ParseXMLFeaturedApp.parseAppInfoList(mContext, mGearModelName);
        // A null list and an empty list are both treated as nothing cached.
        if (arrayList != null && !arrayList.isEmpty()) {
            Log.d(TAG, "loadFeaturedAppsData: call setAdapter(): Featured apps total count = " + arrayList);
            mView.setAdapter(arrayList);
            // Icons are checked only after the adapter has the list, so missing images fill in
            // through a later refresh.
            checkForFailedDownloads(arrayList);
        } else {
            // Offline, a fetch cannot help, so the error view is shown at once.
            if (!CardUtils.isNetworkAvailable(mContext)) {
                Log.d(TAG, "loadFeaturedAppsData: no network");
                mView.setViewErrorCase(1);
            } else {
                Log.d(TAG, "loadFeaturedAppsData: unable to get apps info");
                // The first empty load with network calls retry; any later one shows the error
                // view, so an empty backend cannot cause a loop of fetches.
                if (!retryFromLoadDone) {
                    Log.d(TAG, "loadFeaturedAppsData: unable to get apps info. Retrying...");
                    retryFromLoadDone = true;
                    retry();
                } else {
                    Log.d(TAG, "loadFeaturedAppsData: unable to get apps info. Set refresh view.");
                    mView.setViewErrorCase(1);
                }
            }
        }
    }

    /**
     * Collects the product id and icon URL of each app whose icon file is missing, and skips all
     * downloads when offline.
     */
    private void checkForFailedDownloads(ArrayList<AppInfoPromotion> appsList) {
        Log.d(TAG, "checkForFailedDownloads: ");
        if (!CardUtils.isNetworkAvailable(mContext)) {
            Log.d(TAG, "checkForFailedDownloads: No network!");
            return;
        }
        ArrayList<Pair<String, String>> urls = new ArrayList<>();
        for (AppInfoPromotion app : appsList) {
            // An icon counts as missing when no file named by the product id with a ".png" suffix
            // exists in the folder.
            File imageFile = FileUtils.getFileFromDevice(mContext, getFolderPath(), app.getProductID() + ".png");
            if (imageFile == null || !imageFile.exists()) {
                urls.add(new Pair<>(app.getProductID(), app.getProductIconURL()));
            }
        }
        Log.d(TAG, "checkForFailedDownloads: download count: " + urls.size());
        downloadFailedImages(urls);
    }

    private void downloadFailedImages(ArrayList<Pair<String, String>> urls) {
        // Added before any request is queued so the callbacks count down every pending request,
        // also those of an earlier load still running. An empty list queues nothing, so no
        // refresh follows.
        synchronized (this) {
            imageSyncCount += urls.size();
        }
        // Requests are added from a new thread; callbacks arrive through the queue, not on this
        // thread.
        new Thread(() -> {
            for (Pair<String, String> data : urls) {
                String productId = data.first;
                String url = data.second;
                ImageRequest request = new ImageRequest(
                        SecurityUtils.urlReplaceToHTTPS(url),
                        new WatchFaceImageResponse(productId),
                        0,
                        0,
                        ImageView.ScaleType.CENTER_CROP,
                        null,
                        new WatchFaceImageErrorResponse(productId, url));
                // Each request waits 5000 ms per attempt, retries up to 3 times and grows the wait
                // by Volley's default backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        5000,
                        3,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(request);
            }
        }).start();
    }

    /**
     * Writes a downloaded icon to disk and counts the download as finished.
     */
    private class WatchFaceImageResponse implements Response.Listener<Bitmap> {
        private String mProductId;

        WatchFaceImageResponse(String productId) {
            this.mProductId = productId;
        }

        @Override
        public void onResponse(Bitmap bitmap) {
            // Only a non-null bitmap is saved and counted down.
            if (bitmap != null) {
                Log.d(TAG, "WatchFaceImageResponse: onResponse: productId: " + mProductId);
                saveImageToDevice(bitmap, mProductId);
                refreshAdapterIfSyncComplete();
            }
        }
    }

    /**
     * Handles a failed icon download, following HTTP redirects itself and otherwise counting the
     * download as finished.
     */
    private class WatchFaceImageErrorResponse implements Response.ErrorListener {
        private String url;
        private String mProductId;

        WatchFaceImageErrorResponse(String productId, String url) {
            this.mProductId = productId;
            this.url = url;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "WatchFaceImageErrorResponse: onErrorResponse: productId: " + mProductId
                    + ", error: " + error + ", url: " + url);
            // Without a network response no status code or Location header can be read, so the
            // download just counts as finished.
            if (error != null && error.networkResponse != null) {
                int status_code = error.networkResponse.statusCode;
                Log.d(TAG, "onErrorResponse: status code: " + status_code);
                // Codes 301, 302, 303 and 307 carry a Location header to follow; any other code
                // ends the download.
                switch (status_code) {
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307: { // temporary redirect
                        String redirectUrl = error.networkResponse.headers.get("Location");
                        Log.d(TAG, "Location: " + redirectUrl);

                        // Follow the redirect up to 3 times per product
                        if (redirectCountMap.containsKey(mProductId)) {
                            // Counting traced: the first redirect stores 1, the next two raise it
                            // to 2 and 3, each re-queuing; the fourth finds 3, resets to 0 and
                            // ends, so a later chain for the same product can follow three more.
                            int count = redirectCountMap.get(mProductId);
                            if (count < 3) {
                                count ++;
                                redirectCountMap.put(mProductId, count);
                                // An empty Location still uses up one count, but nothing is
                                // re-queued, so the download ends below.
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    reAddRequestWithRedirectUrl(redirectUrl);
                                    return;
                                }
                            } else {
                                Log.d(TAG, "reAddRequestWithRedirectUrl: max redirect limit reached");
                                redirectCountMap.put(mProductId, 0);
                            }
                        } else {
                            redirectCountMap.put(mProductId, 1);
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                reAddRequestWithRedirectUrl(redirectUrl);
                                return;
                            }
                        }
                    }
                        // Reached when no redirect was re-queued, falling through to the
                        // countdown.
                        break;
                    default:
                        break;
                }
                // Only ending paths count down; a re-queued redirect returns early so the counter
                // stays matched with queued requests.
                refreshAdapterIfSyncComplete();
            } else {
                Log.d(TAG, "onErrorResponse: error null!");
                refreshAdapterIfSyncComplete();
            }
        }

        /**
         * Queues the redirected URL with new listeners for the same product, so the count in
         * redirectCountMap carries over to the next redirect.
         */
        private void reAddRequestWithRedirectUrl(String url) {
            String newImageUrl = SecurityUtils.urlReplaceToHTTPS(url);
            Log.d(TAG, "reAddRequestWithRedirectUrl: productId: " + mProductId + ", url: " + newImageUrl);
            ImageRequest request = new ImageRequest(
                    SecurityUtils.urlReplaceToHTTPS(newImageUrl),
                    new WatchFaceImageResponse(mProductId),
                    0,
                    0,
                    ImageView.ScaleType.CENTER_CROP,
                    null,
                    new WatchFaceImageErrorResponse(mProductId, newImageUrl));
            // Uses the same timeout and retry settings as the first download.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        }
    }

    /**
     * Reads the model-specific featured_apps count, defaulting to 0, and returns 0 when there is
     * no context.
     */
    private int getAppsCount() {
        if (mContext == null) {
            return 0;
        }
        String prefFileName = HostManagerUtils.getModelSpecificPrefName(
                mContext, "featured_card_pref");
        int count = HostManagerUtils.getPrefInt(
                mContext, prefFileName, "featured_apps", 0);
        Log.d(TAG, "getAppsCount: " + count);
        return count;
    }

    private boolean isPromotionFileExists() {
        // The XML is looked for under the encryption context's files dir, not under getFolderPath.
        Context context_en = FileEncryptionUtils.getEncryptionContext(mContext);
        String path = context_en.getFilesDir().getAbsolutePath() + File.separator +
                HostManagerUtils.getAddressPath(mContext, true)
                + "featured_card" + File.separator
                + mGearModelName + File.separator + APPS_FOLDER_NAME + File.separator
                + "AppInfoPromotion.xml";
        File file = new File(path);
        boolean exists = file.exists();
        Log.d(TAG, "isPromotionFileExists: " + exists);
        return exists;
    }

    private void registerBroadcastReceiver() {
        // The field is set before registering so onDestroy can always find the receiver to
        // unregister.
        mFeaturedBroadcastReceiver = new FeaturedBroadcastReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ACTION_UPDATE_APPS_S);
        mContext.registerReceiver(mFeaturedBroadcastReceiver, iFilter);
    }

    public class FeaturedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action cannot match, so it is ignored.
            if (action == null) {
                return;
            }

            if (action.equals(ACTION_UPDATE_APPS_S)) {
                Log.d(TAG, "Featured card receiver : ACTION_FETCH_AFY");

                // Parsing runs on a new thread so onReceive returns quickly.
                new Thread(() -> {
                    loadFeaturedAppsData();
                }).start();

            }
        }
    }

    private void syncAppInstallInfo() {
        // onDestroy passes null to the same call to stop install messages.
        getHostManagerInterface().syncAppInstallInfo(mGearSyncHandler);
    }

    private HostManagerInterface getHostManagerInterface() {
        // Fetches the singleton on first use and caches it; retry calls getInstance directly
        // instead.
        if (mHostManagerInterface == null)
            mHostManagerInterface = HostManagerInterface.getInstance();
        return mHostManagerInterface;
    }

    private synchronized void refreshAdapterIfSyncComplete() {
        // The counter grows by the number of queued downloads and each success or final failure
        // takes one off, so the adapter refreshes once, when it reaches zero. With three images it
        // refreshes on the third callback. A redirect that is re-queued does not take one off.
        --imageSyncCount;
        Log.d(TAG, "refreshAdapterIfSyncComplete: sync count: " + imageSyncCount);
        if (imageSyncCount == 0) {
            Log.d(TAG, "refreshAdapterIfSyncComplete: refreshing adapter!");
            // mView must be a FeaturedAppCard here, since it is cast to that class to refresh.
            if (mView != null) {
                ((FeaturedAppCard) mView).refreshAdapter();
            }
        }
    }

    private void saveImageToDevice(Bitmap imageBitmap, String productId) {
        // The name gets a ".png" suffix, as the download check expects.
        File file = FileUtils.getFileFromDevice(mContext, getFolderPath(), productId + ".png");
        if (file == null) {
            Log.d(TAG, "saveImageToDevice: file null! Product id: " + productId);
            return;
        }
        Log.d(TAG, "saveImageToDevice: file: " + file.getAbsolutePath());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes PNG data to match the .png file name.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveImageToDevice: File not found : ", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "saveImageToDevice: Null point : ", e);
        } finally {
            // Flush and close are tried separately so the stream is closed even when the flush
            // fails.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    Log.e(TAG, "saveImageToDevice: error: ", e);
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveImageToDevice: error: ", e);
                }
            }
        }
    }
}
