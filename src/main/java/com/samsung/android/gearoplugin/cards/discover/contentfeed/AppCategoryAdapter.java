/*
 * Shows one category's promoted apps as rows in a RecyclerView, each with a name, up to five
 * rating stars, an icon read from a file already saved on disk, and a divider hidden on the last
 * row. The adapter keeps its own copy of the list, binds rows in onBindViewHolder, and posts icon
 * loading through Glide onto a main-looper Handler. A row tap logs an event and bumps the app
 * rating counter. With a network it then opens the store detail page, using a deep link on Samsung
 * devices and host app and product ids elsewhere. updateImages rebinds every row so icons saved
 * after the first bind show up.
 */
package com.samsung.android.gearoplugin.cards.discover.contentfeed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppCategoryAdapter extends  RecyclerView.Adapter<AppCategoryAdapter.ViewHolder>{
    private static final String TAG = "AppCategoryAdapter";
    /**
     * Private copy made in the constructor, so later changes to the caller's list do not change
     * the rows or getItemCount.
     */
    private List<WatchFacePromotion> mDataset;
    private Context mContext;
    private String mAppCategory;


    private static final int RATING_STARS_COUNT = 5;

    /**
     * Bound to the main looper; Glide calls are posted here so they run after the current bind has
     * returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Click handler for Samsung devices; holds only the host app id taken from the product at bind
     * time.
     */
    private class onAppItemOnClickListener implements View.OnClickListener {

        private String mPackageInfo;

        public onAppItemOnClickListener(String packageInfo) {
            mPackageInfo = packageInfo;
        }

        @Override
        public void onClick(View view) {

            SALogUtil.insertSALog("195", 1960L,
                    "AppCategory_Select", mAppCategory);

            // Counted before the network check, so offline taps still add to the counter and then
            // get the no-network toast.
            AppRatingSettings.addCount(mContext, 1, false);

            if(CardUtils.isNetworkAvailable(mContext))
                new GalaxyApps(mContext, 13, "samsungapps://GearProductDetail/", mPackageInfo,
                        "watchface_item");
            else CardUtils.showNoNetworkToast(mContext);
        }
    }

    /**
     * Click handler for other devices; keeps the whole promotion because the store call needs both
     * the host app id and the product id, and passes null where the Samsung handler passes a deep
     * link.
     */
    private class onAppItemOnClickListenerForNonSamsung implements View.OnClickListener {
        private WatchFacePromotion appWatchFacePromotion;

        public onAppItemOnClickListenerForNonSamsung(WatchFacePromotion appWatchFacePromotion){
            this.appWatchFacePromotion = appWatchFacePromotion;
        }

        @Override
        public void onClick(View view) {

            SALogUtil.insertSALog("195", 1960L,
                    "AppCategory_Select", mAppCategory);

            AppRatingSettings.addCount(mContext, 1, false);

            if(CardUtils.isNetworkAvailable(mContext))
                new GalaxyApps(mContext, 13, null,
                        appWatchFacePromotion.getHostAppID(), appWatchFacePromotion.getProductID(), "watchface");
            else CardUtils.showNoNetworkToast(mContext);
        }
    }

    public AppCategoryAdapter(Context context, String appCategory, List<WatchFacePromotion> dataset) {
        this.mContext = context;
        this.mAppCategory = appCategory;
        mDataset = new ArrayList<>(dataset);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_app_category_card, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        Log.v(TAG, "onBindViewHolder: adapterPosition: " + adapterPosition);

        WatchFacePromotion product = mDataset.get(adapterPosition);

        if(!SharedCommonUtils.isSamsungDevice()){
            Log.d(TAG, "Non samsung device");
            holder.itemView.setOnClickListener(new onAppItemOnClickListenerForNonSamsung(product));
        }
        else{
            String packageInfo = product.getHostAppID();
            holder.itemView.setOnClickListener(new onAppItemOnClickListener(packageInfo));
        }

        // hide bottom divider for last app item card in the view
        if (adapterPosition == mDataset.size() - 1)
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);

        // Only the last row hides its divider; every other row sets it back to visible.
        holder.nameTV.setText(product.getProductName());

        // Stays 0 when the rate is missing or not a number, which leaves every star empty.
        int rating = 0;
        try {
            String strRating = product.getProductRate();
            // The rate is halved with integer division: "7" gives 3 stars, "10" gives 5; values
            // above 10 still fill only five stars because the loop stops at RATING_STARS_COUNT.
            rating = Integer.parseInt(strRating) / 2;

        } catch (NumberFormatException e) {
            Log.d(TAG, "Format Error" + e);
        }

        // show rating stars; the rest are cleared so a recycled holder keeps no earlier row's stars
        for (int i = 0; i < RATING_STARS_COUNT; i++)
            holder.ratingStars.get(i).setImageDrawable(i < rating ? mContext.getDrawable(R.drawable.favorite_on) : null);

        try {
            // The path comes from the category and product id, see getImageFilePath; nothing is
            // downloaded here, only an existing file is used.
            String imageFilePath = getImageFilePath(product.getProductID());

            File imageFile = new File(imageFilePath);
            Log.d(TAG, "onBindViewHolder: imageFile: " + imageFile.getAbsolutePath());

            // The icon loads only if the file is already on disk; a missing file clears
            // whatever icon the recycled holder last showed.
            if(imageFile.exists()) {
                handler.post(() -> {
                    try {
                        // Read on each load and passed to override so the decoded image matches
                        // the icon dimension before the circle crop.
                        int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.app_category_icon_size);
                        Glide.with(mContext).load(imageFilePath).apply(RequestOptions.circleCropTransform())
                                .override(iconSize, iconSize).into(holder.appIcon);

                    } catch (Exception exception) {
                        Log.d(TAG, "onBindViewHolder: error while setting image.", exception);
                    }
                });
            } else {
                Log.d(TAG, "onBindViewHolder: file does not exists!");
                // Clearing is posted to the same handler, so it runs after any load queued earlier
                // for this holder.
                handler.post(() -> Glide.with(mContext).clear(holder.appIcon));
            }

        } catch (Exception exception) {
            // Catches failures in building the path or checking the file, so a bad entry leaves
            // its icon untouched while the rest of the row is already bound.
            Log.e(TAG, "onBindViewHolder: Error: ", exception);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Rebinding every row re-runs the file check in onBindViewHolder, so icons written to disk
     * since the last bind are now loaded.
     */
    public void updateImages() {
        notifyDataSetChanged();
    }

    /**
     * Gives <content feed folder>/AppCategory/<category>/<productID>.png, resolved through
     * FileUtils; for example product "p1" maps to "p1.png" in this adapter's category folder.
     */
    private String getImageFilePath(String productID) {
        String fileName = productID + ".png";
        String folderName = ContentFeedHelper.getContentFeedFolderName(mContext) + File.separator +
                "AppCategory" + File.separator + mAppCategory;
        return FileUtils.getFilePathFromDevice(mContext, folderName, fileName);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;
        private TextView nameTV;
        private List<ImageView> ratingStars = new ArrayList<>(RATING_STARS_COUNT);
        private RelativeLayout dividerView;

        public ViewHolder(View itemView) {
            super(itemView);

            appIcon = itemView.findViewById(R.id.app_icon);
            nameTV = itemView.findViewById(R.id.app_name_tv);

            // Order matters: index i in the bind loop fills star i+1, and the list must hold
            // RATING_STARS_COUNT entries or get(i) throws.
            ratingStars.add(itemView.findViewById(R.id.rating1));
            ratingStars.add(itemView.findViewById(R.id.rating2));
            ratingStars.add(itemView.findViewById(R.id.rating3));
            ratingStars.add(itemView.findViewById(R.id.rating4));
            ratingStars.add(itemView.findViewById(R.id.rating5));

            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
