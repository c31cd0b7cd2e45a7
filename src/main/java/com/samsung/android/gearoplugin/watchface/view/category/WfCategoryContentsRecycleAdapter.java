/*
 * Shows a list of CategoryList entries as RecyclerView cells, each with a name, a round preview
 * image that Glide loads from the device folder, and one of several badge states.
 * onCreateViewHolder inflates a cell, and the holder sizes it from itemSize. onBindViewHolder
 * fills the cell from the list entry, the badge map, the shared WfCategoryQueue and the idle
 * package name. A click goes through the holder to the listener, carrying the adapter's fixed
 * mPosition. setData, setEnable and setIdleWatchface only replace state, so cells already on
 * screen change only when they are bound again.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WfCategoryContentsRecycleAdapter extends RecyclerView.Adapter<WfCategoryContentsRecycleAdapter.WfCategoryContentsViewHolder> {
    public static final String TAG = WfCategoryContentsRecycleAdapter.class.getSimpleName();
    private Context mContext;
    private List<CategoryList> mContentList;
    /**
     * Holds the entry from the most recent bind only. Each onBindViewHolder call overwrites it, so
     * it does not belong to any one cell.
     */
    private CategoryList mContent;
    private String appPackName;
    private String mIdleClockPkgName;
    protected WfCategoryContentsRecycleAdapterListener mWfCategoryContentsRecycleAdapterListener;
    /**
     * Passed unchanged to onWFItemSelected on every click, whichever cell was tapped.
     */
    private int mPosition;
    /**
     * Maps an app id to whether an update is available. A missing key or false means no update
     * badge.
     */
    private HashMap<String, Boolean> mWatchfaceBadge;
    private boolean isEnable = true;
    /**
     * Width of each cell and side length of its square image area, in pixels. The preview is
     * requested at itemSize minus gap.
     */
    private int itemSize = 0;
    private int gap = 0;

    public WfCategoryContentsRecycleAdapter(Context mContext, ArrayList<CategoryList> categoryList,
                                            HashMap<String, Boolean> watchfaceBadge, String idleWatchfacePkgName,
                                            WfCategoryContentsRecycleAdapterListener listener, int pos, int size) {
        this.mContext = mContext;
        this.mContentList = categoryList;
        this.appPackName = mContext.getPackageName();
        this.mWatchfaceBadge = watchfaceBadge;
        this.mIdleClockPkgName = idleWatchfacePkgName;
        this.mWfCategoryContentsRecycleAdapterListener = listener;
        this.mPosition = pos;
        this.itemSize = size;
        // Truncated to int. Example: itemSize 300 and gap 12 make Glide decode the preview at 288
        // by 288.
        this.gap = (int) mContext.getResources().getDimension(R.dimen.watch_face_category_item_out_gap);
    }

    /**
     * Returns the raw entry. A position outside the list throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return this.mContentList.get(position);
    }

    @Override
    public WfCategoryContentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.n_category_contents_view, parent, false);
        return new WfCategoryContentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WfCategoryContentsViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        // Tints the spinner on every bind, before the null-entry check, so even a skipped cell
        // gets the tint.
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary), holder.mContentProgressBar.getIndeterminateDrawable());

        mContent = this.mContentList.get(position);
        // A null entry returns early, leaving the cell's views as they were.
        if (mContent == null) {
            return;
        }

        String sMainFolder = WatchfaceUtils.getGMDeviceFolderFullPath(mContext);
        String strImgPath = sMainFolder + mContent.getImageName();
        if (!TextUtils.isEmpty(sMainFolder) && !TextUtils.isEmpty(strImgPath)) {
            String strAppName = mContent.getAppName();
            if (TextUtils.isEmpty(strAppName)) {
                // With no plain app name, treats getAppNameRsrc as a string resource name in this
                // app's package. An id of 0 means no such resource, and a single space is shown
                // instead.
                int resId = mContext.getResources().getIdentifier(mContent.getAppNameRsrc(), "string", this.appPackName);
                if (resId != 0) {
                    strAppName = mContext.getString(resId);
                } else {
                    WFLog.e(TAG, "updateItemDisplay resId is 0");
                    strAppName = " ";
                }
            }
            holder.mContentsNameTxt.setText(strAppName);

            // The signature becomes part of Glide's cache key, so the same path with a different
            // signature is loaded again instead of reused from cache.
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(strImgPath).signature(WatchfaceUtils.getSignature(strImgPath));
            builder.apply(RequestOptions.circleCropTransform()).override((itemSize - gap), (itemSize - gap)).into(holder.mContentsPreviewImg);

            // Show Update icon
            Boolean isUpdateAvailable = this.mWatchfaceBadge.get(mContent.getAppId());
            // An update badge takes precedence: when the map says true, the download icon and
            // spinner are both hidden, whatever the download state.
            if (isUpdateAvailable != null && isUpdateAvailable) {
                holder.mUpdateBadgeImg.setVisibility(View.VISIBLE);
                holder.mDownloadStateImg.setVisibility(View.INVISIBLE);
                holder.mContentProgressBar.setVisibility(View.INVISIBLE);
                WFLog.d(TAG, "AppName of update::" + mContent.getAppName());
            } else {
                // Update Item Download State
                holder.mUpdateBadgeImg.setVisibility(View.INVISIBLE);
                // An entry already downloaded shows no download indicators. Otherwise the download
                // icon shows, and the spinner appears only if WfCategoryQueue marks the app id
                // true and the device is connected over Bluetooth.
                if (mContent.getDownloadWatchFace()) {
                    holder.mDownloadStateImg.setVisibility(View.INVISIBLE);
                    holder.mContentProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    holder.mDownloadStateImg.setVisibility(View.VISIBLE);
                    Boolean isQueued = WfCategoryQueue.getQueue().get(mContent.getAppId());
                    if (isQueued != null && isQueued && WatchfaceUtils.isDeviceConnectedByBT(mContext)) {
                        holder.mContentProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.mContentProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The check mark shows only on the entry whose app id equals the idle package name. A
            // null name clears it on every cell.
            if (mIdleClockPkgName != null && mIdleClockPkgName.equals(mContent.getAppId())) {
                holder.mContentsSelectedImg.setVisibility(View.VISIBLE);
            } else {
                holder.mContentsSelectedImg.setVisibility(View.INVISIBLE);
            }

            // Applied on each bind, so a setEnable call reaches a cell only when that cell is
            // bound again.
            holder.setEnable(isEnable);
        }
    }


    @Override
    public long getItemId(int position) {
        // A stable id derived from the app id's hash. Two different ids can hash alike, and a null
        // app id throws.
        return mContentList.get(position).getAppId().hashCode();
    }

    @Override
    public int getItemCount() {
        return this.mContentList.size();
    }

    /**
     * Swaps only the list reference. No change notification is sent.
     */
    public void setData(List<CategoryList> newContentArray) {
        this.mContentList = newContentArray;
    }

    public void setEnable(boolean enable) {
        this.isEnable = enable;
    }

    public void setIdleWatchface(String packageName) {
        this.mIdleClockPkgName = packageName;
    }

    public interface WfCategoryContentsRecycleAdapterListener {
        void onWFItemSelected(CategoryList content, int position);
    }

    public class WfCategoryContentsViewHolder extends RecyclerView.ViewHolder {
        protected View mView;
        protected TextView mContentsNameTxt;
        private ImageView mContentsPreviewImg;
        protected ImageView mContentsUnSelectedImg;
        protected ImageView mContentsSelectedImg;
        protected ImageView mDownloadStateImg;
        protected ImageView mUpdateBadgeImg;
        private RelativeLayout mContentsLayout;
        private RelativeLayout mImageLayout;
        protected ProgressBar mContentProgressBar;

        /**
         * Forces the cell to itemSize wide with wrapped height, and the image area to itemSize
         * square, replacing whatever the layout file set.
         */
        public WfCategoryContentsViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mContentsPreviewImg = (ImageView) itemView.findViewById(R.id.category_contents_img);
            mContentsLayout = (RelativeLayout) itemView.findViewById(R.id.category_contents_layout);
            mContentsLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemSize,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            mImageLayout = (RelativeLayout) itemView.findViewById(R.id.category_image_layout);
            mImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
            mContentsUnSelectedImg = (ImageView) itemView.findViewById(R.id.category_contents_unselected_img);
            mContentsSelectedImg = (ImageView) itemView.findViewById(R.id.category_contents_selected_img);
            mDownloadStateImg = (ImageView) itemView.findViewById(R.id.category_content_download_image);
            mUpdateBadgeImg = (ImageView) itemView.findViewById(R.id.category_content_update_image);
            mContentsNameTxt = (TextView) itemView.findViewById(R.id.category_contents_name_txt);
            mContentsNameTxt.setTextColor(mContext.getResources().getColor(R.color.category_name_selected_color));
            mContentProgressBar = (ProgressBar) itemView.findViewById(R.id.download_progress_bar);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the cell is not bound to a
                    // current position, so those clicks are dropped.
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        final CategoryList item = mContentList.get(position);
                        // Reports the adapter-wide mPosition, not the clicked index. The item
                        // itself identifies the tapped entry.
                        mWfCategoryContentsRecycleAdapterListener.onWFItemSelected(item, mPosition);
                    }
                }
            });
            mView.setBackgroundResource(R.drawable.wf_category_item_rounded_corner_ripple_effect);
        }

        public void setEnable(boolean enable) {
            mView.setEnabled(enable);
        }
    }
}
