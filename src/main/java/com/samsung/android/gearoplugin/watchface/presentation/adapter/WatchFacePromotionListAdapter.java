/*
 * Lists the promoted watch faces for one watch style, showing each one's name, a circular
 * thumbnail loaded from an image file on the device, and its rating. Tapping an item logs the
 * choice, adds to the app-rating count and, when the network is available, creates a GalaxyApps
 * object, with different arguments on Samsung and non-Samsung devices. The adapter keeps its own
 * copy of the promotion list, so adding or removing items in the caller's list afterwards does not
 * change it.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.discover.contentfeed.ContentFeedHelper;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to populate the list of promoted watch faces
 */

public class WatchFacePromotionListAdapter extends RecyclerView.Adapter<WatchFacePromotionListAdapter.ViewHolder> {
    private static final String TAG = "WatchFacePromotionListAdapter";
    private Context mContext;
    private List<WatchFacePromotion> mDataset;
    private String mWatchStyle;
    /**
     * Bound to the main looper; Glide loads and clears are posted through it so they run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public WatchFacePromotionListAdapter(Context context, String watchStyle, List<WatchFacePromotion> promotionList) {
        mContext = context;
        mWatchStyle = watchStyle;
        // Copies the list into a new ArrayList; a null list throws here.
        mDataset = new ArrayList<>(promotionList);
    }

    @Override
    public WatchFacePromotionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wf_recommendation_list_item_view, parent, false);
        return new WatchFacePromotionListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final WatchFacePromotionListAdapter.ViewHolder holder, int position) {
        WatchFacePromotion watchFacePromotion = mDataset.get(position);
        // Non-Samsung devices get a listener holding the whole promotion, Samsung devices one
        // holding only its host app ID.
        if (!SharedCommonUtils.isSamsungDevice()) {
            WFLog.i(TAG, "Non samsung device");
            holder.itemView.setOnClickListener(new onItemOnClickListenerForNonSamsung(watchFacePromotion));
        } else {
            String packId = watchFacePromotion.getHostAppID();
            holder.itemView.setOnClickListener(new onItemOnClickListener(packId));
        }

        //Set Name
        holder.watchName.setText(watchFacePromotion.getProductName());

        //Set image
        try {
            String imageFilePath = getImageFilePath(watchFacePromotion.getProductID());
            File imageFile = new File(imageFilePath);
            WFLog.i(TAG, "onBindViewHolder: imageFile: " + imageFile.getAbsolutePath());
            // check if image file exists
            if (imageFile.exists()) {
                // Crops the image to a circle and loads it at a square of watch_style_icon_size
                // pixels. When the file is absent, the view is cleared instead, so a recycled
                // holder does not keep another item's thumbnail.
                handler.post(() -> {
                    try {
                        int watchStyleIconSize = mContext.getResources().getDimensionPixelSize(R.dimen.watch_style_icon_size);
                        Glide.with(mContext)
                                .load(imageFilePath)
                                .apply(RequestOptions.circleCropTransform())
                                .override(watchStyleIconSize, watchStyleIconSize)
                                .into(holder.watchImage);
                    } catch (Exception exception) {
                        WFLog.e(TAG, "onBindViewHolder: error while setting image. " + exception);
                    }
                });
            } else {
                WFLog.e(TAG, "onBindViewHolder: file does not exists!");
                handler.post(() -> Glide.with(mContext).clear(holder.watchImage));
            }
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder: Error: ", e);
        }

        //Set rating
        float productRate = Float.parseFloat(watchFacePromotion.getProductRate()) / 2;

        holder.rating.setText(String.valueOf(productRate));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Builds content feed folder / WatchStyle / watch style as the folder and "<argument>.png" as
     * the name; onBindViewHolder passes the product ID as the argument.
     */
    private String getImageFilePath(String packageName) {
        String dir = ContentFeedHelper.getContentFeedFolderName(mContext) + File.separator + "WatchStyle" + File.separator + mWatchStyle;
        return FileUtils.getFilePathFromDevice(mContext, dir, packageName + ".png");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView watchImage;
        TextView watchName;
        TextView rating;

        public ViewHolder(View itemView) {
            super(itemView);
            watchName = itemView.findViewById(R.id.clockGridItemTextview);
            watchImage = itemView.findViewById(R.id.clockGridItemImageview);
            rating = itemView.findViewById(R.id.recommendedWachRating);
        }
    }

    /**
     * Used on non-Samsung devices: passes the host app ID and product ID to GalaxyApps, or shows
     * the no-network toast when offline.
     */
    private class onItemOnClickListenerForNonSamsung implements View.OnClickListener {
        private WatchFacePromotion mWatchFacePromotion;

        public onItemOnClickListenerForNonSamsung(WatchFacePromotion watchFacePromotion) {
            mWatchFacePromotion = watchFacePromotion;
        }

        @Override
        public void onClick(View v) {
            SALogUtil.insertSALog("195", 1961L, "WatchStyle_Select", mWatchStyle);
            AppRatingSettings.addCount(mContext, 1, false);
            if (CardUtils.isNetworkAvailable(mContext)) {
                new GalaxyApps(mContext, 13, null, mWatchFacePromotion.getHostAppID(), mWatchFacePromotion.getProductID(), "watchface");
            } else {
                CardUtils.showNoNetworkToast(mContext);
            }
        }
    }

    /**
     * Used on Samsung devices: passes a samsungapps deep-link prefix with the host app ID, with
     * the same logging, rating count and network check as the non-Samsung listener.
     */
    private class onItemOnClickListener implements View.OnClickListener {
        private String mPackageInfo;

        public onItemOnClickListener(String packageInfo) {
            mPackageInfo = packageInfo;
        }

        @Override
        public void onClick(View v) {
            WFLog.i(TAG, "onClick item ");
            SALogUtil.insertSALog("195", 1961L, "WatchStyle_Select", mWatchStyle);
            AppRatingSettings.addCount(mContext, 1, false);
            if (CardUtils.isNetworkAvailable(mContext)) {
                new GalaxyApps(mContext, 13, "samsungapps://GearProductDetail/", mPackageInfo, "watchface_item");
            } else {
                CardUtils.showNoNetworkToast(mContext);
            }
        }
    }
}
