/*
 * Binds a list of watch-face promotions into RecyclerView rows. Each row shows the product name
 * and, when a cached PNG for the product exists, a circle-cropped icon loaded with Glide. The
 * adapter keeps its own copy of the list taken at construction. For each bind, a device check in
 * SharedCommonUtils chooses one of two click listeners. Both listeners log the selection with the
 * style and call AppRatingSettings.addCount before checking the network. They differ only in the
 * arguments they hand to GalaxyApps.
 */
package com.samsung.android.gearoplugin.cards.discover.contentfeed;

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
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WatchStyleAdapter extends RecyclerView.Adapter<WatchStyleAdapter.ViewHolder> {

    private static final String TAG = WatchStyleAdapter.class.getSimpleName();
    /**
     * Its size is the item count, and adapter positions index straight into it.
     */
    private List<WatchFacePromotion> mDataset;
    private Context mContext;
    /**
     * Style key used both in the icon folder path and in every selection log.
     */
    private String mWatchStyle;

    /**
     * Main-looper handler: Glide loads and clears are posted to it instead of running inside the
     * bind call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Create a new adapter that wraps the given dataset.
     */
    public WatchStyleAdapter(Context context, String style, List<WatchFacePromotion> recommandations) {

        mContext = context;
        mWatchStyle = style;
        // making a copy so that further updates into webservice data cannot affect the gui adapter
        mDataset = new ArrayList<>(recommandations);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_watch_style_card, parent,
            false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the holder's adapter position and uses it instead of the position argument to pick
        // the promotion.
        int appPosition = holder.getAdapterPosition();
        Log.v(TAG, "onBindViewHolder: adapterPosition: " + appPosition);
        WatchFacePromotion watchFacePromotion = mDataset.get(appPosition);

        // The listener is set on every bind, so a recycled holder never keeps the previous item's
        // click target.
        if(! SharedCommonUtils.isSamsungDevice()) {
            Log.d(TAG, "Non samsung device");
            holder.itemView.setOnClickListener(new onItemOnClickListenerForNonSamsung(watchFacePromotion));
        } else {
            String appId =  watchFacePromotion.getHostAppID();
            holder.itemView.setOnClickListener(new onItemOnClickListener(appId));
        }

        holder.nameTV.setText(watchFacePromotion.getProductName());
        try {
            // E.g. product id "p1" with style "s" looks for p1.png under the content-feed folder's
            // WatchStyle/s directory.
            String imageFilePath = getImageFilePath(watchFacePromotion.getProductID());
            File imageFile = new File(imageFilePath);
            Log.d(TAG, "onBindViewHolder: imageFile: " + imageFile.getAbsolutePath());
            // Both branches post to the handler, so the icon changes after this method returns.
            // The else branch clears any Glide request and image on the holder, so a recycled row
            // never shows the previous item's icon.
            if (imageFile.exists()) {
                handler.post(() -> {
                    try {
                        int size = mContext.getResources().getDimensionPixelSize(R.dimen.watch_style_icon_size);
                        // circleCropTransform crops the image to a circle, and override decodes it
                        // at the square watch_style_icon_size.
                        Glide.with(mContext).load(imageFilePath)
                                .apply(RequestOptions.circleCropTransform())
                                .override(size, size)
                                .into(holder.appIcon);
                    } catch (Exception e) {
                        Log.d(TAG, "onBindViewHolder: error while setting image.", e);
                    }
                });
            } else {
                Log.d(TAG, "onBindViewHolder: file does not exists!");
                handler.post(() -> {
                    Glide.with(mContext).clear(holder.appIcon);
                    holder.appIcon.setImageDrawable(null);
                });
            }

        } catch (Exception e) {
            // Failures building the path or file are only logged; the name was already set, so the
            // row still shows its text.
            Log.e(TAG, "onBindViewHolder: Error: ", e);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;
        private TextView nameTV;

        public ViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            nameTV = itemView.findViewById(R.id.app_name_tv);
        }
    }

    /**
     * Chosen when the device check passes; it carries only the host app id, which is passed with a
     * fixed detail URI and source tag.
     */
    private class onItemOnClickListener implements View.OnClickListener {

        private String mPackageInfo;

        public onItemOnClickListener(String packageInfo) {
            mPackageInfo = packageInfo;
        }

        @Override
        public void onClick(View view) {
            // Logging and counting happen before the network check, so offline taps are still
            // recorded.
            SALogUtil.insertSALog("195", 1961L, "WatchStyle_Select", mWatchStyle);
            AppRatingSettings.addCount(mContext, 1, false);

            if (CardUtils.isNetworkAvailable(mContext)) {
                new GalaxyApps(mContext, 13, "samsungapps://GearProductDetail/",
                        mPackageInfo, "watchface_item");
            }else {
                CardUtils.showNoNetworkToast(mContext);
            }
        }
    }

    /**
     * Chosen when the device check fails; it passes a null URI with both the host app id and the
     * product id.
     */
    private class onItemOnClickListenerForNonSamsung implements View.OnClickListener {

        private WatchFacePromotion mWatchFacePromotion;

        public onItemOnClickListenerForNonSamsung(WatchFacePromotion watchFacePromotion) {
            mWatchFacePromotion = watchFacePromotion;
        }

        @Override
        public void onClick(View view) {
            SALogUtil.insertSALog("195", 1961L, "WatchStyle_Select", mWatchStyle);
            AppRatingSettings.addCount(mContext, 1, false);

            if (CardUtils.isNetworkAvailable(mContext)) {
                new GalaxyApps(mContext, 13, null,
                        mWatchFacePromotion.getHostAppID(), mWatchFacePromotion.getProductID(), "watchface");
            }else {
                CardUtils.showNoNetworkToast(mContext);
            }

        }
    }

    private String getImageFilePath(String watchFaceId) {
        // Folder is the content-feed folder plus WatchStyle and the style key; the file name is
        // the product id plus .png.
        String fileDir = ContentFeedHelper.getContentFeedFolderName(mContext) + File.separator + "WatchStyle" + File.separator + mWatchStyle;
        return FileUtils.getFilePathFromDevice(mContext, fileDir, watchFaceId + ".png");
    }
}
