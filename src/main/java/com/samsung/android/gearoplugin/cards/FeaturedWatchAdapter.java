/*
 * Binds watch face promotion items to RecyclerView cards showing an image, a name and a halved
 * rating, and opens the store page when a card is clicked. Each bind tags the image view with the
 * item's icon URL, then does file work on a secondary thread when one is available. It decodes a
 * cached image from app storage, or for early positions starts a download thread through the
 * presenter. Results come back to the main looper through mHandler. A shared, synchronized set of
 * in-flight URLs stops the same icon from being downloaded twice at once.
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
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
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

/**
 * This FeaturedWatchAdapter shows the featured watch face promotion cards
 */
public class FeaturedWatchAdapter extends RecyclerView.Adapter<FeaturedWatchAdapter.ViewHolder> {
    private static final String TAG = FeaturedWatchAdapter.class.getSimpleName();

    /**
     * Replaced wholesale by updateDataSet; getItemCount and onBindViewHolder read it directly.
     */
    private List<WatchFacePromotion> mDataset;

    private FeaturedInterface.Presenter mFeaturedPresenter;

    // Reference to the main context
    private Context mContext;

    private LayoutInflater mLayoutInflater;
    /**
     * Bound to the context's main looper, so every Runnable posted here touches views on the UI
     * thread.
     */
    private Handler mHandler;
    /**
     * Highest adapter position that may trigger a download, so positions 0 through 15 qualify and
     * later ones do not.
     */
    private final int FEATURED_COUNT = 15;
    private final int FEATURED_SA_LOG_COUNT = 4;
    /**
     * Synchronized because it is filled from the bind worker thread and emptied from the download
     * callback, which may run on a different thread.
     */
    private Set<String> mUrlsInProgress = Collections.synchronizedSet(new HashSet<String>());
    private static final String FEATURED_CARD_FOLDER_NAME = "featured_card";
    private static final String WATCH_FACE_FOLDER_NAME = "watch_face";

    private Integer marginBetweenItems;

    /**
     * Holds the view weakly so a pending download does not keep a discarded card alive.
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
            ImageView imageView = mImageView.get();
            // The tag check drops the image when a recycled view has since been bound to an item
            // with a different icon URL.
            if ((imageView != null) && (bitmap != null) && (url != null) && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
            // The URL is cleared whether or not the download succeeded, so a later bind can retry.
            mUrlsInProgress.remove(url);
        }
    }

    /**
     * Runs on its own thread and hands the presenter the listener that receives the finished
     * bitmap; type 0 is passed unchanged.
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

    public FeaturedWatchAdapter(ArrayList<WatchFacePromotion> appInfoPromotion, FeaturedInterface.Presenter presenter, Context context) {
        mDataset = appInfoPromotion;
        mContext = context;
        mHandler = new Handler(mContext.getMainLooper());
        mFeaturedPresenter = presenter;
        this.mLayoutInflater = LayoutInflater.from(context);
        mUrlsInProgress.clear();
    }

    /**
     * Only swaps the list and does not notify observers, so the caller must trigger a refresh for
     * the cards to change.
     */
    public void updateDataSet(ArrayList<WatchFacePromotion> watchFaceInfo) {
        Log.d(TAG, "updateDataSet");
        this.mDataset = watchFaceInfo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Define a ViewHolder in this function and return it.
        View view = mLayoutInflater.inflate(R.layout.item_featured_watch, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final WatchFacePromotion promotionItem = mDataset.get(position);

        if (!SharedCommonUtils.isSamsungDevice()) {
            Log.d(TAG, "Non samsung device");
            holder.itemView.setOnClickListener(new onItemOnClickListenerForNonSamsung(promotionItem, position));
        } else {
            final String packageInfo = promotionItem.getHostAppID();
            holder.itemView.setOnClickListener(new onItemOnClickListener(packageInfo, position));
        }
        // Set before the asynchronous load starts, so ImageListener.onFinished can compare the URL
        // it downloaded with the view's current item.
        holder.watchFaceImage.setTag(promotionItem.getProductIconURL());
        setWatchfacePromotionItem(holder, position, promotionItem);
    }

    private void setWatchfacePromotionItem(@NonNull final ViewHolder holder, final int position, final WatchFacePromotion promotionItem) {
        String productID = promotionItem.getProductID();
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String gearModelName = PrefUtils.getPreferenceWithFilename(mContext, deviceID,
                "bnr_wearableinfoforsamsungapps", "MODELNAME");
        // The path is the files directory, the address path, featured_card, the connected Gear's
        // model name from preferences, watch_face, and then the product ID. This is the file both
        // the cache check and the existence check below look at.
        String imageFileName = mContext.getFilesDir().getAbsolutePath() + File.separator +
                HostManagerUtils.getAddressPath(mContext, true) + FEATURED_CARD_FOLDER_NAME + File.separator + gearModelName +
                File.separator + WATCH_FACE_FOLDER_NAME + File.separator + productID;

        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                boolean isImageSet = false;

                // Decoding happens on the worker thread, and only the view update is posted to the
                // main looper.
                if ((promotionItem.isFetchGearWatchFaceImagesFromCache(imageFileName))) {
                    try {
                        final Bitmap bitmap = HostManagerUtils.decodeSampledBitmapFromResource(imageFileName,
                                R.dimen.featured_card_item_watch_image_size, R.dimen.featured_card_item_watch_image_size);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update when the holder was rebound to another position
                                // before this post ran, so a stale bitmap never replaces a newer
                                // one.
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.watchFaceImage.setImageBitmap(bitmap);
                                // Frees the previously shown bitmap once the new one is set, so
                                // each holder keeps at most one decoded bitmap.
                                if (holder.bitmaPrefHolder != null && !holder.bitmaPrefHolder.isRecycled()) {
                                    holder.bitmaPrefHolder.recycle();
                                }
                                holder.bitmaPrefHolder = bitmap;
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        Log.d(TAG, "OutOfMemoryError Exception Bitmap issue");
                    }
                    // Set after the try block, so it becomes true whether or not decoding
                    // succeeded, and then no download is started.
                    isImageSet = true;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String productName = promotionItem.getProductName();

                        holder.name.setText(productName);

                        double tempValue = 0.0;
                        try {
                            // The stored rate is halved before display; for example "9" shows as
                            // 4.5. A value that cannot be parsed leaves 0.0.
                            tempValue = Double.parseDouble(promotionItem.getProductRate()) / 2;
                        } catch (NumberFormatException e) {
                            Log.d(TAG, "Format Error" + e);
                        }
                        holder.rate.setText(String.valueOf(tempValue));
                    }
                });
                File imageFile = new File(imageFileName);
                // A download is attempted only when the cache path was not used and no file exists
                // at that path.
                if ((!isImageSet) && (!imageFile.exists())) {
                    Log.w(TAG, "Image doesn't exist. So, re-try download");
                    if (position <= FEATURED_COUNT) {
                        // The URL is added before the thread starts and removed when the
                        // download finishes, so later binds of the same item can retry it.
                        if (mUrlsInProgress.add(promotionItem.getProductIconURL())) {
                            ImageDownloadTask task = new ImageDownloadTask(0, promotionItem.getProductID(),
                                    promotionItem.getProductIconURL(), new ImageListener(holder.watchFaceImage, promotionItem.getProductIconURL())
                            );
                            Thread thread = new Thread(task, "FeaturedWatch::download");
                            thread.start();
                        } else {
                            Log.d(TAG, "Image URL already exists");
                        }
                    }
                }
            }
        });

    }

    /**
     * This method is to run a task as best effort i.e. tries to run on Secondary thread if possible
     * else runs on main thread.
     *
     * @param task The task to be run
     */
    private void bestEffortBackendrun(Runnable task) {
        boolean success = HostManagerApplication.runOnSecThread(task);

        // On this fallback the whole bind task, including file checks and bitmap decoding, runs on
        // the main thread.
        if (!success) {
            Log.i(TAG, "Unable to run task : " + task + " so running on main thread!!");
            mHandler.post(task);
        }
    }

    private void insertSALog(int Position) {
        // Positions map to four events in a repeating cycle; for example position 5 gives 5 % 4 =
        // 1, which logs the second event.
        switch (Position % FEATURED_SA_LOG_COUNT) {
            case 0: /**SA Logging **/
                SALogUtil.insertSALog("101", 1011L, "INFO_Watch_1");
                break;
            case 1: /**SA Logging **/
                SALogUtil.insertSALog("101", 1012L, "INFO_Watch_2");
                break;
            case 2: /**SA Logging **/
                SALogUtil.insertSALog("101", 1013L, "INFO_Watch_3");
                break;
            case 3: /**SA Logging **/
                SALogUtil.insertSALog("101", 1040L, "INFO_Watch_4");
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so they are not stable when the list is replaced or reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView watchFaceImage;
        private TextView name;
        private TextView rate;
        /**
         * Keeps the bitmap currently shown so the next decode for this holder can recycle it.
         */
        private Bitmap bitmaPrefHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            watchFaceImage = (ImageView) itemView.findViewById(R.id.item_featured_watch_imageview);
            name = (LargeSizeTextView) itemView.findViewById(R.id.item_featured_watch_textview);
            rate = (LargeSizeTextView) itemView.findViewById(R.id.item_featured_rate_textview);
            // onBindViewHolder replaces this listener with one of the item listeners below on
            // every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Used when SharedCommonUtils reports a non-Samsung device, and opens the store with the host
     * app ID and product ID.
     */
    private class onItemOnClickListenerForNonSamsung implements View.OnClickListener {
        private WatchFacePromotion mWatchFacePromotion;
        /**
         * Captured at bind time, so it still refers to the position the card had when it was last
         * bound.
         */
        private int mPosition;

        public onItemOnClickListenerForNonSamsung(WatchFacePromotion watchFacePromotion, int position) {
            this.mWatchFacePromotion = watchFacePromotion;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Both click paths bump the app rating counter and log the position event before
            // launching the store.
            AppRatingSettings.addCount(mContext, 1, false);
            insertSALog(mPosition);
            new GalaxyApps(mContext, 13,
                    null, mWatchFacePromotion.getHostAppID(), mWatchFacePromotion.getProductID(), "watchface");
        }
    }

    /**
     * Used on Samsung devices, and opens the store through the product-detail deep link prefix
     * together with the host app ID.
     */
    private class onItemOnClickListener implements View.OnClickListener {
        private String mPackageInfo;
        private int mPosition;

        public onItemOnClickListener(String packageInfo, int position) {
            this.mPackageInfo = packageInfo;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            AppRatingSettings.addCount(mContext, 1, false);
            insertSALog(mPosition);
            new GalaxyApps(mContext, 13,
                    "samsungapps://ProductDetail/", mPackageInfo, "watchface_item");
        }
    }
}
