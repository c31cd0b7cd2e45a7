/*
 * Fills one card's grid with watch face items, each shown as a circle-cropped preview, a name and
 * state marks. All items share a single set of view fields. getView or measureItems points those
 * fields at one item view, then updateItemDisplay sets mContent and fills the views, and
 * setIdleClock reads both. The constructor used decides the mode: the two-argument one serves
 * promotion items and shows the name directly with no marks. The other resolves name resources and
 * shows update, download, progress and selected marks.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.GridViewItemLayout;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WfCategoryContentsAdapter extends BaseAdapter {
    public static final String TAG = WfCategoryContentsAdapter.class.getSimpleName();

    /**
     * Read on each getView and measureItems call, so a list swapped in by setData is used from the
     * next draw.
     */
    private List<CategoryList> mContentList;
    /**
     * These fields hold the views of the item being drawn right now. updateItemDisplay and
     * setIdleClock act on whichever view getView or measureItems last looked up.
     */
    private CategoryList mContent;
    private Context mContext;
    private ImageView mContentsPreviewImg;
    private TextView mContentsNameTxt;
    private ImageView mContentsSelectedImg;
    private ImageView mDownloadStateImg;
    private ImageView mUpdateBadgeImg;
    private ProgressBar mContentProgressBar;
    private String appPackName;
    private boolean isPromotionData = false;
    private String mIdleClockPkgName;
    private HashMap<String, Boolean> mWatchfaceBadge;

    /**
     * Promotion mode leaves mWatchfaceBadge and mIdleClockPkgName null; updateItemDisplay reads
     * them only outside this mode.
     */
    public WfCategoryContentsAdapter(Context context, ArrayList<CategoryList> list) {
        mContext = context;
        mContentList = list;
        appPackName = mContext.getPackageName();
        isPromotionData = true;
    }

    public WfCategoryContentsAdapter(Context context, ArrayList<CategoryList> list, HashMap<String, Boolean> watchfaceBadge, String idleClockPkgName) {
        mContext = context;
        mContentList = list;
        appPackName = mContext.getPackageName();
        isPromotionData = false;
        // The badge map is kept by reference, so when the card adapter's setData clears and
        // refills it, the next draw sees the change.
        mWatchfaceBadge = watchfaceBadge;
        mIdleClockPkgName = idleClockPkgName;
    }

    @Override
    public int getCount() {
        return mContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid recycles views, so every field is looked up again and every mark is reset by
        // updateItemDisplay on each call, not only on first inflate.
        if(convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.category_contents_view, parent, false);
        }

        mContentsPreviewImg = convertView.findViewById(R.id.category_contents_img);
        mContentsSelectedImg = convertView.findViewById(R.id.category_contents_selected_img);
        mDownloadStateImg =  convertView.findViewById(R.id.category_content_download_image);
        mUpdateBadgeImg = convertView.findViewById(R.id.category_content_update_image);
        mContentsNameTxt = convertView.findViewById(R.id.category_contents_name_txt);
        mContentProgressBar = convertView.findViewById(R.id.download_progress_bar);
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary), mContentProgressBar.getIndeterminateDrawable());
        updateItemDisplay(position);

        return convertView;
    }


    /**
     * Only the list is replaced; no redraw is requested here.
     */
    public void setData(List<CategoryList> data) {
        mContentList = data;
    }

    public void setIdleClock() {
        // Needs updateItemDisplay to have set mContent and a view lookup to have set
        // mContentsSelectedImg. The match is exact and case sensitive, and a null idle name hides
        // the mark.
        if (mIdleClockPkgName == null || !mIdleClockPkgName.equals(mContent.getAppId())) {
            mContentsSelectedImg.setVisibility(View.INVISIBLE);
        } else {
            mContentsSelectedImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each item is filled into v and measured at the given column width with unbounded height.
     * The view fields are left pointing at v, so getView looks them up again.
     */
    public void measureItems(int columnWidth) {
        // Inflated without a parent, so this view is only measured and never shown.
        GridViewItemLayout v = (GridViewItemLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wf_category_contents_view, null);
        mContentsPreviewImg = v.findViewById(R.id.category_contents_img);
        mContentsSelectedImg = v.findViewById(R.id.category_contents_selected_img);
        mDownloadStateImg = v.findViewById(R.id.category_content_download_image);
        mUpdateBadgeImg = v.findViewById(R.id.category_content_update_image);
        mContentsNameTxt = v.findViewById(R.id.category_contents_name_txt);
        mContentProgressBar = v.findViewById(R.id.download_progress_bar);

        // Width is fixed to the column and height is unbounded, so each measure reports the height
        // the item wants at that width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Each pass refills the same view for item i before measuring it. An empty list measures
        // nothing.
        for (int i = 0; i < mContentList.size(); ++i) {
            v.setPosition(i);
            updateItemDisplay(i);
            v.requestLayout();
            v.measure(widthSpec, heightSpec);
        }
    }

    private void updateItemDisplay(int position) {
        // Must come first because the rest of this method and setIdleClock read mContent.
        mContent = mContentList.get(position);


        // In both modes the image is decoded as a square of this dimension and circle cropped.
        int size = (int) mContext.getResources().getDimension(R.dimen.watch_face_category_content_image_size);

        if (isPromotionData) {
            mContentsNameTxt.setText(mContent.getAppName());

            // The image name is loaded as given, and DATA caching keeps the fetched source data on
            // disk.
            Glide.with(mContext)
                    .load(mContent.getImageName())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .apply(RequestOptions.circleCropTransform())
                    .override(size, size)
                    .into(mContentsPreviewImg);
            mContentsSelectedImg.setVisibility(View.INVISIBLE);
        } else {
            // Category previews are files under the device folder. The signature built from this
            // path is part of Glide's cache key, so a changed signature reloads the file instead
            // of reusing a cached copy.
            String previewWFPath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + mContent.getImageName();

            // The app name is a string resource name. If it resolves to 0, the text is cleared.
            int resIDName = mContext.getResources().getIdentifier(mContent.getAppNameRsrc(), "string", appPackName);
            if (resIDName != 0) {
                String name = mContext.getString(resIDName);
                mContentsNameTxt.setText(name);
            }else {
                mContentsNameTxt.setText("");
                WFLog.d(TAG, "updateItemDisplay resId is 0");
            }

            Glide.with(mContext)
                    .load(previewWFPath)
                    .signature(WatchfaceUtils.getSignature(previewWFPath))
                    .apply(RequestOptions.circleCropTransform())
                    .override(size, size)
                    .into(mContentsPreviewImg);


            Boolean update = mWatchfaceBadge.get(mContent.getAppId());
            // An update badge takes priority. In that case the download mark and progress bar are
            // hidden.
            if (update != null && update) {
                mUpdateBadgeImg.setVisibility(View.VISIBLE);
                mDownloadStateImg.setVisibility(View.INVISIBLE);
                mContentProgressBar.setVisibility(View.INVISIBLE);
                WFLog.d(TAG, "AppName of update::" + mContent.getAppName());
            } else {
                mUpdateBadgeImg.setVisibility((View.INVISIBLE));
                // A true download flag hides the download mark, and false shows it.
                boolean isAppInstalled = mContent.getDownloadWatchFace();
                if (isAppInstalled) {
                    mDownloadStateImg.setVisibility(View.INVISIBLE);
                } else {
                    mDownloadStateImg.setVisibility(View.VISIBLE);
                }

                // A missing or false entry in the shared download queue hides the progress bar.
                Boolean isDownloading = WfCategoryQueue.getQueue().get(mContent.getAppId());
                if(isDownloading != null && isDownloading) {
                    mContentProgressBar.setVisibility(View.VISIBLE);
                }else{
                    mContentProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            // Runs last so the selected mark reflects this item's mContent.
            setIdleClock();
        }
    }


}
