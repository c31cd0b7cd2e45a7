/*
 * Feeds a RecyclerView of promoted watch apps, binding each AppInfoPromotion to a card that shows
 * its icon, its name and a rating equal to half the stored value. Each bind hands file work to a
 * secondary thread through bestEffortBackendrun, which first tries a cached icon file under the
 * app's files directory and otherwise starts a download thread through the presenter; every view
 * change is posted back to the main-thread Handler. The shared mUrlsInProgress set is filled on
 * bind and emptied by ImageListener, so only one download per icon URL is in flight. Clicks log an
 * analytics event keyed by position and open the app's store page, using the Samsung store on
 * Samsung devices and the web store elsewhere.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.featured.FeaturedInterface;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.pm.GalaxyApps;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeaturedAppAdapter extends RecyclerView.Adapter<FeaturedAppAdapter.ViewHolder> {
    private static final String TAG = FeaturedAppAdapter.class.getSimpleName();
    private static final String FEATURED_CARD_FOLDER_NAME = "featured_card";
    private static final String APPS_FOLDER_NAME = "apps";
    /**
     * Downloads start only for positions up to and including this value, so positions 0 through 15
     * can fetch a missing icon.
     */
    private final int FEATURED_COUNT = 15;
    /**
     * Positions wrap modulo this count onto the four analytics events in insertSALog.
     */
    private final int FEATURED_SA_LOG_COUNT = 4;
    /**
     * Can be written from the bind background thread and from the download callback, so it is
     * wrapped in a synchronized set.
     */
    private Set<String> mUrlsInProgress = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Held by reference, not copied, so changes the caller makes to the list show up in
     * getItemCount and later binds.
     */
    private List<AppInfoPromotion> mDataset;
    private Context mContext;
    /**
     * Bound to the main looper; every view update and the fallback bind work are posted through
     * it.
     */
    private Handler mHandler;
    private FeaturedInterface.Presenter mFeaturedPresenter;
    private LayoutInflater mLayoutInflater;

    /**
     * Runs one presenter download on its own thread, passing the listener that receives the
     * resulting bitmap and URL.
     */
    class ImageDownloadTask implements Runnable {
        int mType;
        String mProductId;
        String mProductURL;
        FeaturedInterface.ImageListener mListener;

        ImageDownloadTask(int type, String productId, String productURL, FeaturedInterface.ImageListener listener) {
            mType = type;
            mProductId = productId;
            mProductURL = productURL;
            mListener = listener;
        }

        @Override
        public void run() {
            mFeaturedPresenter.downloadImage(mType, mProductId, mProductURL, mListener);
        }
    }

    /**
     * Weak references let a recycled or destroyed ImageView be garbage collected while its
     * download is still pending.
     */
    class ImageListener implements FeaturedInterface.ImageListener {
        WeakReference<ImageView> mImageView;
        WeakReference<String> mProductUrl;

        ImageListener(ImageView iv, String prUrl) {
            mImageView = new WeakReference<>(iv);
            mProductUrl = new WeakReference<>(prUrl);
        }

        @Override
        public void onFinished(Bitmap bitmap, String url) {
            // The bitmap is set only while the view still shows this URL; the URL is cleared
            // either way, so a later bind can retry a failed download.
            ImageView imageView = mImageView.get();
            if(imageView!=null && bitmap!= null && url!=null && url.equals(imageView.getTag())){
                imageView.setImageBitmap(bitmap);
            }
            mUrlsInProgress.remove(url);
        }
    }

    public FeaturedAppAdapter(ArrayList<AppInfoPromotion> appInfoPromotion, FeaturedInterface.Presenter presenter , Context context) {
        mDataset =  appInfoPromotion;
        mContext = context;
        // Uses the context's main looper, so posted runnables touch views on the UI thread
        // whichever thread posts them.
        mHandler = new Handler(mContext.getMainLooper());
        mFeaturedPresenter = presenter;
        mLayoutInflater = LayoutInflater.from(context);
        // Clears any URLs left in the shared set when the adapter is created.
        mUrlsInProgress.clear();
    }

    public void updateDataSet(ArrayList<AppInfoPromotion> appInfo){
        Log.d(TAG,"updateDataSet");
        // Replaces only the list reference; the list is not copied.
        mDataset = appInfo;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  mLayoutInflater.inflate(R.layout.item_featured_app, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView appImage;
        private TextView name;
        private TextView rate;
        /**
         * Keeps the last cache-decoded bitmap this holder showed, so it can be recycled once a
         * newer one replaces it.
         */
        private Bitmap bitmaPrefHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            appImage = (ImageView) itemView.findViewById(R.id.item_featured_app_imageview);
            // The layout must supply LargeSizeTextView for both text ids, or these casts fail.
            name = (LargeSizeTextView) itemView.findViewById(R.id.item_featured_app_textview);
            rate = (LargeSizeTextView) itemView.findViewById(R.id.item_featured_rate_textview);
            // Each bind later replaces this listener with one that opens the store page for the
            // bound item.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
        final AppInfoPromotion promotionItem = mDataset.get(position);
        // The icon URL stored as the tag lets ImageListener.onFinished check whether this view
        // still shows the same item before setting a downloaded bitmap.
        holder.appImage.setTag(promotionItem.getProductIconURL());

        if(SharedCommonUtils.isSamsungDevice()) {
            String packageInfo = promotionItem.getWatchAppID();
            // The listener captures the watch app ID and the position at bind time.
            holder.itemView.setOnClickListener(new onItemOnClickListener(packageInfo, position));
        } else {
            Log.d(TAG, "Non samsung device");
            holder.itemView.setOnClickListener(new onItemOnClickListenerForNonSamsung(promotionItem, position));
        }

        // File checks and bitmap decoding run off the UI thread when possible; UI changes inside
        // are posted back to mHandler.
        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                boolean isImageSet = false;
                final String productID = promotionItem.getProductID();
                String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                String gearModelName = PrefUtils.getPreferenceWithFilename(mContext, deviceID, "bnr_wearableinfoforsamsungapps", "MODELNAME");
                // Example: with model name M and product ID 42 the path is filesDir/<address
                // path>featured_card/M/apps/42.
                final String imageFileName = mContext.getFilesDir().getAbsolutePath() + File.separator +
                        HostManagerUtils.getAddressPath(mContext, true) + FEATURED_CARD_FOLDER_NAME + File.separator +
                        gearModelName + File.separator + APPS_FOLDER_NAME + File.separator + productID;

                // isImageSet becomes true inside this branch even when decoding throws
                // OutOfMemoryError, so no download is started for that bind.
                if (promotionItem.isFetchGearAppsForYouImagesFromCache(imageFileName)) {
                    try {
                        final Bitmap bitmap = HostManagerUtils.decodeSampledBitmapFromResource(imageFileName, R.dimen.featured_card_item_app_image_size, R.dimen.featured_card_item_app_image_size);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The holder may have been rebound to another position before this
                                // runs; the check stops a stale icon replacing the newer one.
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.appImage.setImageBitmap(bitmap);

                                // The previous cached bitmap is recycled only after the new one is
                                // on screen, so the view never draws a recycled bitmap.
                                if(holder.bitmaPrefHolder != null) {
                                    if (!holder.bitmaPrefHolder.isRecycled()) {
                                        holder.bitmaPrefHolder.recycle();
                                    }
                                }

                                holder.bitmaPrefHolder = bitmap;
                            }
                        });
                    }catch (OutOfMemoryError e){
                        Log.d(TAG,"OutOfMemoryError Exception Bitmap issue");
                    }

                    isImageSet = true;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String productName = promotionItem.getProductName();
                        holder.name.setText(productName);
                        double tempValue = 0;
                        try {
                            // The stored rate is halved, so "9" is shown as 4.5; an unparsable
                            // value leaves 0.0.
                            tempValue = (Double.parseDouble(promotionItem.getProductRate()) / 2.0);
                        } catch (NumberFormatException e) {
                            Log.d(TAG, "Format Error" + e);
                        }
                        holder.rate.setText(String.valueOf(tempValue));

                    }
                });
                File imageFile = new File(imageFileName);
                // A download is tried only when no cached image was used and the file does not
                // exist on disk.
                if (!isImageSet && !imageFile.exists()) {
                    Log.w(TAG, "Image doesn't exist. So, re-try download, imageFileName" + imageFileName);

                    if (position <= FEATURED_COUNT) {
                        Log.d(TAG, "promotionItem.getProductIconURL()" + promotionItem.getProductIconURL());
                        // mUrlsInProgress stops a rebind of the same item from starting a second
                        // download thread for one icon URL. An entry is removed when the download
                        // finishes, so a later bind can retry a failed one.
                        if (mUrlsInProgress.add(promotionItem.getProductIconURL())) {
                            // The listener gets the same URL that was set as the view's tag, so
                            // onFinished can match the two.
                            ImageDownloadTask task = new ImageDownloadTask(1, promotionItem.getProductID(), promotionItem.getProductIconURL(),
                                    new ImageListener(holder.appImage, promotionItem.getProductIconURL()));
                            // Each download gets its own thread; mUrlsInProgress keeps one thread
                            // per icon URL at a time.
                            Thread th = new Thread(task, "FeaturedApp::download");
                            th.start();
                        } else {
                            Log.d(TAG, "Image URL already exists");
                        }
                    }
                }
            }
        });
    }

    /**
     * Used on Samsung devices: counts the click for app rating, logs it, and opens the product
     * detail page through GalaxyApps.
     */
    private class onItemOnClickListener implements View.OnClickListener {
        private String mPackageInfo;
        private int mPosition;
        public onItemOnClickListener (String packageInfo, int position) {
            mPackageInfo = packageInfo;
            mPosition = position;

        }

        public void onClick(View v) {
            AppRatingSettings.addCount(mContext,1,false);
            insertSALog(mPosition);
            new GalaxyApps(mContext, 13, "samsungapps://ProductDetail/", mPackageInfo, "appsforyou_item");
        }

    }

    /**
     * Used on other devices: counts and logs the click the same way, then opens the web store with
     * the item's watch app ID, product ID and a fixed referrer.
     */
    private class onItemOnClickListenerForNonSamsung implements View.OnClickListener {
        private AppInfoPromotion mAppPromotion;
        private int mPosition;
        public onItemOnClickListenerForNonSamsung (AppInfoPromotion appInfoPromotion, int position) {
            mAppPromotion = appInfoPromotion;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            AppRatingSettings.addCount(mContext,1,false);
            insertSALog(mPosition);

            String appID = mAppPromotion.getWatchAppID();
            String productID = mAppPromotion.getProductID();
            String referID = "appsforyou";
            MobileWebStoreConfig config = new MobileWebStoreConfig(mContext, appID, productID, referID);
            MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, config);

        }
    }

    /**
     * Tries the secondary thread first; when runOnSecThread reports failure the task is posted to
     * the main Handler, so the whole bind body then runs on the UI thread.
     */
    private void bestEffortBackendrun(Runnable task){
        boolean success = HostManagerApplication.runOnSecThread(task);
        if(!success){
            Log.i(TAG, "Unable to run task : " + task + " so running on main thread!!");
            mHandler.post(task);
        }
    }

    private void insertSALog(int position) {
        // Example: position 6 gives 6 % 4 = 2, which logs the third event; a negative position
        // matches no case and logs nothing.
        switch (position % FEATURED_SA_LOG_COUNT) {
            case 0:
                SALogUtil.insertSALog("101", 1016L, "INFO_App_1");
                break;
            case 1 :
                SALogUtil.insertSALog("101", 1017L, "INFO_App_2");
                break;
            case 2 :
                SALogUtil.insertSALog("101", 1018L, "INFO_App_3");
                break;
            case 3 :
                SALogUtil.insertSALog("101", 1043L, "INFO_App_4");
                break;
        }

    }
    @Override
    public long getItemId(int pos){
        // Item IDs equal adapter positions, so an ID names a slot rather than a specific app.
        return pos;
    }

    @Override
    public int getItemCount() {
        // Reads whichever list updateDataSet last stored.
        return mDataset.size();
    }

}
