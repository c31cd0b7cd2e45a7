/*
 * Shows promoted watch apps as a RecyclerView list, each row with the app's name and a circular
 * icon read from a PNG named after its product ID in the presenter's folder. The adapter holds its
 * own copy of the list, and every view change in binding is posted to a main-looper Handler. A row
 * tap adds one to the app rating count and logs a statistics event chosen by the row's position.
 * It then opens the app either through a mobile web store page on non-Samsung devices or through a
 * Galaxy Apps detail link.
 */
package com.samsung.android.gearoplugin.activity.watchapps.featuredapps;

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

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Handler mHandler;
    private FeaturedAppPresenter mPresenter;
    private List<AppInfoPromotion> mDataset;
    private static final String TAG = FeaturedAppAdapter.class.getSimpleName();
    private static final int FEATURED_SA_LOG_COUNT = 4;

    FeaturedAppAdapter(ArrayList<AppInfoPromotion> inputItems, FeaturedAppPresenter presenter, Context context) {
        // Copies the caller's list, so later edits to that list do not change the rows this
        // adapter indexes or counts.
        this.mDataset = new ArrayList<>(inputItems);
        mContext = context;
        mPresenter = presenter;
        // Bound to the main looper, so the icon and name updates posted below run on the UI thread
        // in the order they were posted.
        mHandler = new Handler(mContext.getMainLooper());
        mLayoutInflater = LayoutInflater.from(context);
    }

    void updateDataSet(ArrayList<AppInfoPromotion> items) {
        Log.d(TAG, "updateDataSet");
        // Swaps in a copy of the new list, but this method makes no notify call itself.
        mDataset = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = mLayoutInflater.inflate(R.layout.item_featured_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedAppAdapter.ViewHolder holder, int position) {
        // The listener type depends on the device: the non-Samsung path keeps the whole promotion
        // because its web store page needs the product ID, while the Samsung path needs only the
        // watch app ID.
        AppInfoPromotion appPromotion = mDataset.get(position);
        if (!SharedCommonUtils.isSamsungDevice()) {
            Log.d(TAG,"Non samsung device");
            holder.itemView.setOnClickListener(new onItemOnClickListenerForNonSamsung(appPromotion, position));
        }else {
            String packageName = appPromotion.getWatchAppID();
            holder.itemView.setOnClickListener(new onItemOnClickListener(packageName, position));
        }

        try {
            // For product ID "P1" this resolves "P1.png" inside the presenter's folder.
            final String filepath = getImageFilePath(appPromotion.getProductID());
            final File imageFile = new File(filepath);
            Log.d(TAG, "onBindViewHolder: imageFile: " + imageFile.getAbsolutePath());
            // When the icon file is absent, the view is cleared so a recycled holder does not keep
            // another row's image.
            if (imageFile.exists()) {
                // The posted work runs after this try block has returned, so it catches its own
                // errors; the icon is circle-cropped and sized to app_category_icon_size pixels in
                // both width and height.
                mHandler.post(() -> {
                    try {
                        int resId = mContext.getResources().getDimensionPixelSize(R.dimen.app_category_icon_size);
                        Glide.with(mContext).load(filepath).apply(RequestOptions.circleCropTransform()).override(resId, resId).into(holder.appIcon);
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
            Log.e(TAG, "onBindViewHolder: Error: ", e);
        }

        // Posted after the icon work, so on the main thread the name is set after the icon request
        // has been started or cleared.
        mHandler.post(() -> {
            final String name = appPromotion.getProductName();
            holder.name.setText(name);
        });
    }

    private String getImageFilePath(String productId) {
        return FileUtils.getFilePathFromDevice(mContext, mPresenter.getFolderPath(), productId + ".png");
    }

    private void insertSALog(int position) {
        // Positions cycle through four slots, so position 5 gives 5 % 4 = 1, which logs INFO_App_2
        // with event 1017, and position 8 logs INFO_App_1 again.
        int tempCount = position % FEATURED_SA_LOG_COUNT;
        switch (tempCount) {
            case 0:
                SALogUtil.insertSALog("195", 1016L,
                    "INFO_App_1");
                break;
            case 1:
                SALogUtil.insertSALog("195", 1017L,
                    "INFO_App_2");
                break;
            case 2:
                SALogUtil.insertSALog("195", 1018L,
                    "INFO_App_3");
                break;
            case 3:
                SALogUtil.insertSALog("195", 1043L,
                    "INFO_App_4");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so it follows the row slot rather than the app and
        // changes if the list is reordered.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView appIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            // The cast needs app_name_tv in the layout to be a LargeSizeTextView, or binding the
            // holder throws ClassCastException.
            name = (LargeSizeTextView) itemView.findViewById(R.id.app_name_tv);
        }
    }

    private class onItemOnClickListenerForNonSamsung implements View.OnClickListener {
        private AppInfoPromotion mAppPromotion;
        /**
         * This is the adapter position at bind time, used only to pick the statistics event.
         */
        private int mPosition;

        onItemOnClickListenerForNonSamsung(AppInfoPromotion appPromotion, int position) {
            this.mAppPromotion = appPromotion;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Both listeners add one to the rating count and log the event before they open any
            // store page.
            AppRatingSettings.addCount(mContext, 1, false);
            insertSALog(mPosition);
            String packageName = mAppPromotion.getWatchAppID();
            String productId = mAppPromotion.getProductID();
            // "appsforyou" is passed as the fourth config argument, along with the watch app ID
            // and the product ID.
            MobileWebStoreConfig config = new MobileWebStoreConfig(mContext, packageName, productId, "appsforyou");
            MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, config);
        }
    }

    private class onItemOnClickListener implements View.OnClickListener {
        private String mPackageInfo;
        private int mPosition;

        onItemOnClickListener(String packageName, int position) {
            this.mPackageInfo = packageName;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            AppRatingSettings.addCount(mContext, 1, false);
            insertSALog(mPosition);
            // The GalaxyApps instance is not stored; this call only constructs it with the detail
            // deep-link prefix and the watch app ID.
            new GalaxyApps(mContext, 13, "samsungapps://GearProductDetail/", mPackageInfo, "appsforyou_item");
        }
    }
}
