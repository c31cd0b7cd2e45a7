/*
 * Shows promoted watch apps as list items, each with a circular icon and the product name. The
 * icon is read from a device file named after the product ID plus ".png". The adapter keeps its
 * own copy of the list, taken at construction or in updateDataSet. A click first bumps the rating
 * counter and logs an analytics event chosen by position modulo four. It then opens a store detail
 * page on Samsung devices or a web store on other devices. Icon and name updates are posted to a
 * main-looper handler instead of being applied during the bind.
 */
package com.samsung.android.gearoplugin.cards.discover.featured;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeaturedAppAdapter extends RecyclerView.Adapter<FeaturedAppAdapter.ViewHolder> {
    private static final String TAG = FeaturedAppAdapter.class.getSimpleName();
    /**
     * The number of distinct click analytics slots; positions wrap, so position 5 logs the same
     * event as position 1 (5 % 4 = 1).
     */
    private static final int FEATURED_SA_LOG_COUNT = 4;
    private Context mContext;
    private Handler mHandler;
    private LayoutInflater mLayoutInflater;
    private List<AppInfoPromotion> mDataset;
    private FeaturedAppPresenter mPresenter;

    FeaturedAppAdapter(ArrayList<AppInfoPromotion> appInfoPromotionArrayList, FeaturedAppPresenter presenter, Context context) {
        // Copying means later edits to the caller's list do not reach the adapter until
        // updateDataSet is called.
        mDataset = new ArrayList<>(appInfoPromotionArrayList);
        mContext = context;
        mPresenter = presenter;
        // View changes made during a bind are posted here, so they run after onBindViewHolder
        // returns, in the order they were posted.
        mHandler = new Handler(mContext.getMainLooper());
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list without notifying RecyclerView; the caller must call notifyDataSetChanged
     * afterwards.
     */
    void updateDataSet(ArrayList<AppInfoPromotion> appInfoPromotionArrayList) {
        Log.d(TAG, "updateDataSet");
        mDataset = new ArrayList<>(appInfoPromotionArrayList);
    }

    @NonNull
    @Override
    public FeaturedAppAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView = mLayoutInflater.inflate(R.layout.item_discover_featured_app, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AppInfoPromotion appInfo = mDataset.get(position);

        // A new listener is set on every bind, so a recycled holder never keeps the item or
        // position of an earlier binding.
        if (!SharedCommonUtils.isSamsungDevice()) {
            Log.d(TAG, "Non samsung device");
            holder.itemView.setOnClickListener(new onItemOnClickListenerForNonSamsung(appInfo, position));
        } else {
            String productId = appInfo.getWatchAppID();
            holder.itemView.setOnClickListener(new onItemOnClickListener(productId, position));
        }

        try {
            // The icon file is keyed by the product ID, while the Samsung click path uses the
            // watch app ID.
            String imagePath = appInfo.getProductID();
            final String filePath = getImageFilePath(imagePath);
            final File file = new File(filePath);
            Log.d(TAG, "onBindViewHolder: imageFile: " + file.getAbsolutePath());
            // If the icon file is absent, the view is cleared so a recycled holder does not keep
            // another item's image.
            if (file.exists()) {
                mHandler.post(() -> {
                    try {
                        int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.app_category_icon_size);
                        // Glide loads asynchronously, crops the image to a circle and sizes it to
                        // a square of app_category_icon_size pixels.
                        Glide.with(mContext).load(filePath)
                                .apply(RequestOptions.circleCropTransform())
                                .override(iconSize, iconSize)
                                .into(holder.appIcon);
                    } catch (Exception e) {
                        Log.d(TAG, "onBindViewHolder: error while setting image.", e);
                    }
                });
            } else {
                Log.d(TAG, "onBindViewHolder: file does not exists!");
                mHandler.post(() -> {
                    Glide.with(mContext).clear(holder.appIcon);
                    holder.appIcon.setImageDrawable(null);
                });
            }
        } catch (Exception e) {
            // A failure here only skips the icon; the name is still set below.
            Log.e(TAG, "onBindViewHolder: Error: ", e);
        }

        mHandler.post(() -> {
            String appName = appInfo.getProductName();
            holder.name.setText(appName);
        });
    }


    /**
     * Resolves "<id>.png" inside the presenter's folder through FileUtils; for an id "abc" the
     * name looked up is "abc.png".
     */
    private String getImageFilePath(String imageFileName) {
        String folderPath = mPresenter.getFolderPath();
        return FileUtils.getFilePathFromDevice(mContext, folderPath, imageFileName + ".png");
    }

    /**
     * Maps a position to one of four events; for example position 6 gives 6 % 4 = 2 and logs ID
     * 1018. A negative position would leave a negative remainder, hit default and log nothing.
     */
    private void insertSALog(int position) {
        switch (position % FEATURED_SA_LOG_COUNT) {
            case 0:
                SALogUtil.insertSALog("195", 1016L, "INFO_App_1");
                break;
            case 1:
                SALogUtil.insertSALog("195", 1017L, "INFO_App_2");
                break;
            case 2:
                SALogUtil.insertSALog("195", 1018L, "INFO_App_3");
                break;
            case 3:
                SALogUtil.insertSALog("195", 1043L, "INFO_App_4");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public long getItemId(int pos) {
        // IDs equal the slot position, so an ID follows the slot, not the app shown in it.
        return pos;
    }

    private class onItemOnClickListener implements View.OnClickListener {
        /**
         * Holds the watch app ID handed in at bind time.
         */
        private String mPackageInfo;
        private int mPosition;

        onItemOnClickListener(String packageId, int position) {
            mPackageInfo = packageId;
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            AppRatingSettings.addCount(mContext, 1, false);
            insertSALog(mPosition);
            // The GalaxyApps object is not kept, so any effect comes from its constructor.
            new GalaxyApps(mContext, 13, "samsungapps://GearProductDetail/",
                    mPackageInfo, "appsforyou_item");
        }
    }

    private class onItemOnClickListenerForNonSamsung implements View.OnClickListener {
        /**
         * The whole promotion is kept because this path needs both the watch app ID and the
         * product ID.
         */
        private AppInfoPromotion mAppPromotion;
        private int mPosition;

        onItemOnClickListenerForNonSamsung(AppInfoPromotion appInfo, int position) {
            mAppPromotion = appInfo;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            AppRatingSettings.addCount(mContext, 1, false);
            insertSALog(mPosition);
            String packageName = mAppPromotion.getWatchAppID();
            String productId = mAppPromotion.getProductID();
            MobileWebStoreConfig config =
                    new MobileWebStoreConfig(mContext, packageName, productId, "appsforyou");
            MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, config);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;
        private TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            // The cast requires app_name_tv to be a LargeSizeTextView in the item layout; any
            // other type throws ClassCastException here.
            name = (LargeSizeTextView) itemView.findViewById(R.id.app_name_tv);
        }
    }
}
