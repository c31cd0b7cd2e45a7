/*
 * Loads the promoted apps for the connected watch model from a locally parsed XML file, passes
 * them to the view, and downloads any app icons missing on disk. A reload can be triggered by
 * start(), a refresh message from HostManagerInterface, an app-install message, or the fetch
 * broadcast. When the list is empty and the network is up, it asks HostManagerInterface once for a
 * forced backend fetch, and the refresh message that follows triggers another load. Icon downloads
 * go through the shared Volley queue, and a synchronized counter of pending requests is raised
 * before they are queued and lowered as they finish. When the counter reaches zero, the fragment's
 * adapter is refreshed, and onDestroy clears the registrations made in the constructor and
 * start().
 */
package com.samsung.android.gearoplugin.activity.watchapps.featuredapps;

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
import com.samsung.android.gearoplugin.cards.discover.featured.ParseXMLFeaturedApp;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.contentfeed.VolleyController;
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
    private static final String TAG = FeaturedAppPresenter.class.getSimpleName();
    /**
     * Intent action whose broadcast triggers a reload on a new thread; the constructor registers
     * the receiver with a filter for this action.
     */
    private static final String ACTION_UPDATE_APPS_S = "com.samsung.android.gearoplugin.ACTION_FETCH_AFY";

    public static final String APPS_FOLDER_NAME = "apps";
    /**
     * Built lazily by getFolderPath and reused afterwards; it embeds mGearModelName, so it must
     * not be built before the constructor has read the model name.
     */
    private String folderPath;

    private FeaturedInterface.View<AppInfoPromotion> mView;
    private Context mContext;
    private String mGearModelName;

    /**
     * Number of icon requests still outstanding; raised in downloadFailedImages and lowered in
     * refreshAdapterIfSyncComplete, both under this object's lock. Redirect re-requests leave it
     * unchanged because the same download is still pending.
     */
    private int imageSyncCount;
    private HostManagerInterface mHostManagerInterface;
    /**
     * True while a forced backend fetch issued by retry() has not yet answered with
     * REFRESH_APPS_WHAT; it stops retry() from issuing a second fetch in the meantime.
     */
    private boolean mIsRequestServer;
    /**
     * Limits the automatic retry from loadFeaturedAppsData to one per presenter; it is never
     * reset, so later empty loads go straight to the refresh view.
     */
    private boolean retryFromLoadDone = false;


    /**
     * Redirects followed so far for each product id; the error listener uses it to cap a redirect
     * chain.
     */
    private HashMap<String, Integer> redirectCountMap = new HashMap<>();
    private FeaturedBroadcastReceiver mFeaturedBroadcastReceiver;

    private final RequestQueue queue = VolleyController.getInstance().getRequestQueue();

    /**
     * Receives install notifications once syncAppInstallInfo has registered it; the reload runs on
     * HostManagerApplication's secondary thread, and any exception there is only logged.
     */
    private Handler mGearSyncHandler = new Handler(msg -> {
        switch (msg.what) {
            case HostManagerInterface.APP_INSTALL_WHAT: // app installed
                HostManagerApplication.runOnSecThread(() -> {
                    try {
                        String installedPackageName = (String) msg.obj;
                        Log.d(TAG, "APP_INSTALL_WHAT - installedPackageName : " + installedPackageName);
                        loadFeaturedAppsData();
                    } catch (Exception e) {
                        Log.e(TAG, "run: mGearSyncHandler, Error: ", e);
                    }
                });
                break;
        }
        return true;
    });

    /**
     * Registers the receiver and the featured-app refresh handler immediately, so refresh messages
     * can arrive before start() is called.
     */
    public FeaturedAppPresenter(FeaturedInterface.View<AppInfoPromotion> view, Context context, String modelName) {
        mView = view;
        mView.setPresenter(this);
        mContext = context;

        if (mFeaturedBroadcastReceiver == null) {
            registerBroadcastReceiver();
        }
        // The model name read from this preference file keys both the XML parse and the icon
        // folder path, so it must be set before any load runs.
        mGearModelName = PrefUtils.getPreferenceWithFilename(mContext, modelName, "bnr_wearableinfoforsamsungapps", "MODELNAME");

        // Register the request
        getHostManagerInterface().syncGearAppsForYouInfo(getFeaturedAppHandler());
    }

    @Override
    public void start() {
        Log.d(TAG, "start() ");
        loadFeaturedAppsData();
        // Register the request to receive installed package name
        syncAppInstallInfo();
    }

    @Override
    public void retry() {
        Log.d(TAG, "retry()");
        mView.setViewDownloadCase();
        // A backend fetch is forced only when none is pending and either fewer than 10 apps are
        // recorded in preferences or the promotion XML is missing; with 12 apps recorded and the
        // file present, the refresh view is shown instead.
        if (!mIsRequestServer && (getAppsCount() < 10 || !isPromotionFileExists())) {
            Log.d(TAG, "retry: requesting for backend sync!");
            mIsRequestServer = true;
            // Completion arrives as REFRESH_APPS_WHAT on the handler from getFeaturedAppHandler,
            // which reloads the list and clears mIsRequestServer.
            HostManagerInterface.getInstance().fetchAppsForYouFromVolleyForcefully();
        } else {
            Log.d(TAG, "retry: set refresh view!");
            mView.setViewErrorCase(1);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Unregister for Featured app list sync
        getHostManagerInterface().syncGearAppsForYouInfo(null);
        // Unregister for app install
        getHostManagerInterface().syncAppInstallInfo(null);

        // Because the field is cleared in finally, a second onDestroy skips this block;
        // unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is only logged.
        if (mContext != null && mFeaturedBroadcastReceiver != null) {
            try {
                mContext.unregisterReceiver(mFeaturedBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unregisterReceiver() IllegalArgumentException: ", e);
            } finally {
                mFeaturedBroadcastReceiver = null;
            }
        }
    }

    /**
     * A new Handler is built on each call, bound to the looper of the calling thread; its callback
     * reloads the list and then clears mIsRequestServer, so a later retry() may ask the backend
     * again.
     */
    private Handler getFeaturedAppHandler() {
        return new Handler(msg -> {
            switch (msg.what) {
                case HostManagerInterface.REFRESH_APPS_WHAT: // featured apps refreshed
                    try {
                        boolean isRefreshApps = (boolean) msg.obj;
                        Log.d(TAG, "REFRESH_APPS_WHAT - isRefreshApps : " + isRefreshApps);
                        loadFeaturedAppsData();
                        mIsRequestServer = false;
                    } catch (Exception e) {
                        Log.e(TAG, "getFeaturedAppHandler: Exception: ", e);
                    }
                    break;
            }
            return true;

        });
    }

    private void loadFeaturedAppsData() {
        Log.d(TAG, "loadFeaturedAppsData()");
        if (mContext == null) {
            Log.w(TAG, "loadFeaturedAppsData: context is null. So, return false");
            return;
        }

        // Parses the cached XML for the current model; a null result and an empty list are handled
        // the same way.
        ArrayList<AppInfoPromotion> promotionArrayList = ParseXMLFeaturedApp.parseAppInfoList(mContext, mGearModelName);
        if (promotionArrayList == null || promotionArrayList.isEmpty()) {
            // Offline, no fetch is attempted; online, the first failure calls retry() and every
            // later one shows the refresh view.
            if (!CardUtils.isNetworkAvailable(mContext)) {
                Log.d(TAG, "loadFeaturedAppsData: no network");
                mView.setViewErrorCase(1);
            } else {
                Log.d(TAG, "loadFeaturedAppsData: unable to get apps info");
                if (!retryFromLoadDone) {
                    Log.d(TAG, "loadFeaturedAppsData: unable to get apps info. Retrying...");
                    retryFromLoadDone = true;
                    // retry() may still only show the refresh view if a fetch is already pending,
                    // or if enough apps are recorded and the file is present.
                    retry();
                } else {
                    Log.d(TAG, "loadFeaturedAppsData: unable to get apps info. " +
                            "Set refresh view.");
                    mView.setViewErrorCase(1);
                }
            }
        } else {
            Log.d(TAG, "loadFeaturedAppsData: call setAdapter(): Featured apps total count = " + promotionArrayList);
            // The list is shown before icon downloads start; icons saved later appear once
            // refreshAdapterIfSyncComplete refreshes the adapter.
            mView.setAdapter(promotionArrayList);
            checkForFailedDownloads(promotionArrayList);
        }
    }

    /**
     * Collects a (productId, icon URL) pair for each product whose png is absent from
     * getFolderPath(), and does nothing when offline.
     */
    private void checkForFailedDownloads(ArrayList<AppInfoPromotion> promotionArrayList) {
        Log.d(TAG, "checkForFailedDownloads: ");
        if (!CardUtils.isNetworkAvailable(mContext)) {
            Log.d(TAG, "checkForFailedDownloads: No network!");
            return;
        }

        ArrayList<Pair<String,String>> downloadList = new ArrayList<>();
        for (AppInfoPromotion promotionObj : promotionArrayList) {
            // Looks up productId + ".png", the name saveImageToDevice writes.
            File imageFile = FileUtils.getFileFromDevice(mContext, getFolderPath(), promotionObj.getProductID() + ".png");
            if (imageFile == null || !imageFile.exists()) {
                downloadList.add(new Pair<>(promotionObj.getProductID(), promotionObj.getProductIconURL()));
            }
        }
        Log.d(TAG, "checkForFailedDownloads: download count: " + downloadList.size());
        downloadFailedImages(downloadList);
    }

    private void downloadFailedImages(ArrayList<Pair<String, String>> downloadList) {
        // Added before any request is queued so the response callbacks count down all pending
        // requests; with an empty list no request is queued and the adapter is not refreshed from
        // here.
        synchronized (this) {
            // Adding rather than assigning keeps requests from an earlier batch that is still
            // running counted: 2 pending plus a new batch of 3 gives 5, and the adapter refreshes
            // once all 5 finish.
            imageSyncCount += downloadList.size();
        }
        new Thread(() -> {
            for (Pair<String, String> watchFaceEntry : downloadList) {
                String productId = watchFaceEntry.first;
                String thumbnailUrl = watchFaceEntry.second;
                // Width and height of 0 make Volley's ImageRequest decode the image at full size;
                // the icon URL is first rewritten to HTTPS.
                ImageRequest imageRequest = new ImageRequest(SecurityUtils.urlReplaceToHTTPS(thumbnailUrl),
                        new WatchFaceImageResponse(productId),
                        0, 0, ImageView.ScaleType.CENTER_CROP, null,
                        new WatchFaceImageErrorResponse(productId, thumbnailUrl));
                // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so the
                // four attempts time out after 5, 10, 20 and 40 seconds.
                imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, (float) 1.0));
                queue.add(imageRequest);
            }
        }).start();
    }

    // Get file save path.
    public String getFolderPath() {
        // Built once and cached, as files dir, address path, featured_card, model name and apps
        // joined in that order.
        if (TextUtils.isEmpty(folderPath)) {
            folderPath = mContext.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(mContext, true) +
                    "featured_card" + File.separator + mGearModelName + File.separator + APPS_FOLDER_NAME;
        }
        return folderPath;
    }

    private int getAppsCount() {
        if (mContext == null) {
            return 0;
        }
        // The count comes from a model-specific preference file and defaults to 0, so a missing
        // entry counts as too few in retry().
        int requiredCount = HostManagerUtils.getPrefInt(mContext, HostManagerUtils.getModelSpecificPrefName(mContext, "featured_card_pref"), "featured_apps", 0);
        Log.d(TAG, "getAppsCount: " + requiredCount);
        return requiredCount;
    }

    private boolean isPromotionFileExists() {
        // Unlike getFolderPath, this path is rooted in the files dir of the context returned by
        // FileEncryptionUtils.getEncryptionContext, with AppInfoPromotion.xml appended.
        Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        String promotionFilePath = context.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(mContext, true) +
                "featured_card" + File.separator + mGearModelName + File.separator + APPS_FOLDER_NAME + File.separator + "AppInfoPromotion.xml";
        boolean isFileExists = new File(promotionFilePath).exists();
        Log.d(TAG, "isPromotionFileExists: " + isFileExists);
        return isFileExists;
    }

    private void registerBroadcastReceiver() {
        mFeaturedBroadcastReceiver = new FeaturedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_APPS_S);
        mContext.registerReceiver(mFeaturedBroadcastReceiver, intentFilter);
    }

    /**
     * Called when an icon has been saved or its request has failed for good; only the call that
     * brings the count to exactly 0 refreshes. The view must be an HMFeaturedAppsFragment, or the
     * cast fails.
     */
    private synchronized void refreshAdapterIfSyncComplete() {
        imageSyncCount--;
        Log.d(TAG, "refreshAdapterIfSyncComplete: sync count: " + imageSyncCount);
        if (imageSyncCount == 0) {
            Log.d(TAG, "refreshAdapterIfSyncComplete: refreshing adapter!");
            if (mView != null) {
                ((HMFeaturedAppsFragment) mView).refreshAdapter();
            }
        }
    }

    private void syncAppInstallInfo() {
        getHostManagerInterface().syncAppInstallInfo(mGearSyncHandler);
    }
    /**
     * Fetches the HostManagerInterface singleton on first use and caches it in the field.
     */
    private HostManagerInterface getHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * Saves under the same productId.png name that checkForFailedDownloads checks, so a saved icon
     * is not fetched again; if FileUtils returns no file, the image is dropped.
     */
    private void saveImageToDevice(Bitmap img, String productId) {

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
            img.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, "saveImageToDevice: File not found : ", fnfe);
        } catch (NullPointerException npe) {
            Log.e(TAG, "saveImageToDevice: Null point : ", npe);
        } finally {
            // Flush and close sit in nested try/finally blocks, so close still runs when flush
            // throws; both failures are only logged.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    Log.e(TAG, "saveImageToDevice: error: ", e);
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, "saveImageToDevice: error: ", e);
                    }
                }
            }
        }
    }

    /**
     * Success listener bound to one product id; a null bitmap is ignored, without saving and
     * without changing the pending count.
     */
    private class WatchFaceImageResponse implements Response.Listener<Bitmap> {
        private String mProductId;

        WatchFaceImageResponse(String productId) {
            mProductId = productId;
        }

        @Override
        public void onResponse(Bitmap bitmap) {
            if (bitmap != null) {
                Log.d(TAG, "WatchFaceImageResponse: onResponse: productId: " + mProductId);
                saveImageToDevice(bitmap, mProductId);
                refreshAdapterIfSyncComplete();
            }
        }
    }

    /**
     * Error listener that follows HTTP redirects itself by re-queuing the Location URL; any other
     * failure ends the download and lowers the pending count.
     */
    private class WatchFaceImageErrorResponse implements Response.ErrorListener {
        private String mProductId;
        private String url;

        WatchFaceImageErrorResponse(String productId, String url) {
            mProductId = productId;
            this.url = url;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "WatchFaceImageErrorResponse: onErrorResponse: productId: " + mProductId + ", error: " + error + ", url: " + url);
            if (error != null && error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                Log.d(TAG, "onErrorResponse: status code: " + statusCode);
                switch (statusCode) {
                    case HttpURLConnection.HTTP_MOVED_TEMP: // HttpStatus.SC_MOVED_TEMPORARILY 302
                    case HttpURLConnection.HTTP_MOVED_PERM: // HttpStatus.SC_MOVED_PERMANENTLY 301
                    case HttpURLConnection.HTTP_SEE_OTHER: // HttpStatus.SC_SEE_OTHER 303
                    case 307: // HttpStatus.SC_TEMPORARY_REDIRECT 307
                        String location = error.networkResponse.headers.get("Location");
                        Log.d(TAG,"Location: " + location);
                        // Trace for one product: the first redirect stores 1 and re-queues, the
                        // second and third raise it to 2 and 3 and re-queue, and the fourth finds
                        // 3, resets it to 0 and ends the download, so at most three redirects are
                        // followed.
                        if (redirectCountMap.containsKey(mProductId)) {
                            if (redirectCountMap.get(mProductId) >= 3) { // max retry limit 3
                                Log.d(TAG, "reAddRequestWithRedirectUrl: max redirect limit reached");
                                redirectCountMap.put(mProductId, 0);
                            } else {
                                redirectCountMap.put(mProductId, redirectCountMap.get(mProductId) + 1);
                                // With an empty Location, the count is still raised but nothing is
                                // re-queued, so control falls through to the decrement below.
                                if (!TextUtils.isEmpty(location)) {
                                    reAddRequestWithRedirectUrl(location);
                                    // Returning here skips the decrement, because the re-queued
                                    // request stands for the same pending download.
                                    return;
                                }
                            }
                        } else {
                            redirectCountMap.put(mProductId, 1);
                            if (!TextUtils.isEmpty(location)) {
                                reAddRequestWithRedirectUrl(location);
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Reached for non-redirect status codes, for an exhausted redirect limit and for a
                // redirect without a Location.
                refreshAdapterIfSyncComplete();
            } else {
                // Covers errors without an HTTP response, such as timeouts, as well as a null
                // error.
                Log.d(TAG, "onErrorResponse: error null!");
                refreshAdapterIfSyncComplete();
            }
        }

        private void reAddRequestWithRedirectUrl(String location) {
            location = SecurityUtils.urlReplaceToHTTPS(location);
            Log.d(TAG, "reAddRequestWithRedirectUrl: productId: " + mProductId + ", url: " + location);

            // The new listeners carry the same product id, so a later success saves under the same
            // file name and further redirects keep counting in redirectCountMap.
            ImageRequest imageRequest = new ImageRequest(SecurityUtils.urlReplaceToHTTPS(location),
                    new WatchFaceImageResponse(mProductId),
                    0, 0, ImageView.ScaleType.CENTER_CROP, null,
                    new WatchFaceImageErrorResponse(mProductId, location));
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, (float) 1.0));
            queue.add(imageRequest);
        }
    }


    /**
     * Runs the reload on a new thread, keeping the XML parse off the main thread where onReceive
     * runs.
     */
    public class FeaturedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }
            if (action.equals(ACTION_UPDATE_APPS_S)) {
                Log.d(TAG, "Featured card receiver : ACTION_FETCH_AFY");
                new Thread(() -> loadFeaturedAppsData()).start();
            }
        }
    }

}
