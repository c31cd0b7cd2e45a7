/*
 * Binds watch face entries of one category to grid cells: getView inflates or reuses a cell, looks
 * up its child views into shared fields, then calls updateItemDisplay to fill them.
 * updateItemDisplay sets the name, the circular preview loaded through Glide, an update badge, a
 * download icon and a progress spinner, and then calls setIdleClock to mark the active watch face.
 * measureItems runs the same binding on one detached template to measure every item. The view
 * fields and mContent are shared between calls, so they describe only the cell most recently
 * bound.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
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
import com.bumptech.glide.signature.ObjectKey;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.hostmanager.aidl.CategoryList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryContentsAdapter extends BaseAdapter {

    public static final String TAG = "CategoryContentsAdapter";
    private static final String Featured_Category = "c9";

    /**
     * These view fields are reassigned by getView and measureItems before each updateItemDisplay
     * call, so they point to whichever cell was bound last.
     */
    private ProgressBar mContentProgressBar;
    private ArrayList<Bitmap> mBitmaps;
    private TextView mContentsNameTxt;
    private ImageView mContentsPreviewImg;
    private ImageView mContentsSelectedImg;
    private ImageView mUpdateBadgeImg;
    private ImageView mDownloadStateImg;
    /**
     * Set by updateItemDisplay and read by setIdleClock, so setIdleClock only makes sense after a
     * bind.
     */
    private CategoryList mContent;

    private Context mContext;
    private String mIdleClockPkgName;
    private List<CategoryList> mContentList;
    private String mCategoryName;
    /**
     * Per-position update flags. A position past the end of this list counts as having no update.
     */
    private List<Boolean> mUpdateList;

    public CategoryContentsAdapter(Context context, ArrayList<CategoryList> contents,
                                   ArrayList<Bitmap> bitmaps, String idleClockPkgName, String categoryName, List<Boolean> updateList) {
        mContext = context;
        mContentList = contents;
        mBitmaps = bitmaps;
        mIdleClockPkgName = idleClockPkgName;
        mCategoryName = categoryName;
        mUpdateList = updateList;
    }

    public CategoryContentsAdapter(Context context, ArrayList<CategoryList> contents, String idleClockPkgName,
                                   String categoryName, List<Boolean> updateList) {
        mContext = context;
        mContentList = contents;
        mIdleClockPkgName = idleClockPkgName;
        mCategoryName = categoryName;
        mUpdateList = updateList;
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
        // The id is only the position, so it does not follow an item when setData changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        WFLog.i(TAG, "getView()::" + position);

        // A recycled row is reused as is. attachToRoot is false, so the parent is left to attach
        // the new view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.category_contents_view, parent, false);
        }

        // The lookups are repeated on every call because a recycled row replaces the previous
        // cell's references in the shared fields.
        mContentsPreviewImg = v.findViewById(R.id.category_contents_img);
        mContentsSelectedImg = v.findViewById(R.id.category_contents_selected_img);
        mDownloadStateImg = v.findViewById(R.id.category_content_download_image);
        mUpdateBadgeImg = v.findViewById(R.id.category_content_update_image);
        mContentsNameTxt = v.findViewById(R.id.category_contents_name_txt);
        mContentProgressBar = v.findViewById(R.id.download_progress_bar);
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary),
                mContentProgressBar.getIndeterminateDrawable());

        updateItemDisplay(position);
        return v;
    }

    public void setData(List<CategoryList> contentList) {
        this.mContentList = contentList;
    }

    /**
     * Shows the check mark only when the idle clock package equals the current item's app id. A
     * null idle package always hides it. mContent must already be set, or the log call
     * dereferences null.
     */
    public void setIdleClock() {
        WFLog.i(TAG, "setIdleClock()::" + mContent.getAppName());
        if (mIdleClockPkgName != null && mIdleClockPkgName.equals(mContent.getAppId())) {
            mContentsSelectedImg.setVisibility(View.VISIBLE);
            WFLog.d(TAG, "idleClockPkgName::" + mIdleClockPkgName);
            WFLog.d(TAG, "contentPkgName::" + mContent.getAppId());
        } else {
            mContentsSelectedImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds each position in turn into one inflated template and measures it at the given exact
     * width, passing the position to the template first. Afterwards the shared view fields still
     * point into this template.
     */
    public void measureItems(int width) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GridViewItemLayout templateView = (GridViewItemLayout) inflater.inflate(
                R.layout.category_contents_view, null);
        mContentsPreviewImg = templateView.findViewById(R.id.category_contents_img);
        mContentsSelectedImg = templateView.findViewById(R.id.category_contents_selected_img);
        mDownloadStateImg = templateView.findViewById(R.id.category_content_download_image);
        mUpdateBadgeImg = templateView.findViewById(R.id.category_content_update_image);
        mContentsNameTxt = templateView.findViewById(R.id.category_contents_name_txt);
        mContentProgressBar = templateView.findViewById(R.id.download_progress_bar);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets each item report its natural height for the fixed width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < mContentList.size(); i++) {
            templateView.setPosition(i);
            updateItemDisplay(i);
            // requestLayout comes before measure so a measurement cached from the previous
            // position is not reused.
            templateView.requestLayout();
            templateView.measure(widthSpec, heightSpec);
        }
    }

    private void updateItemDisplay(int position) {
        int width;
        String imagePath = null;

        mContent = mContentList.get(position);
        // The dimension is truncated to whole pixels and used for both sides of the square Glide
        // override.
        width = (int) mContext.getResources().getDimension(R.dimen.watch_face_category_content_image_size);

        // The category name is compared case-insensitively. Featured items take their text from
        // the app name and load getImageName directly as the Glide model, caching the source data
        // on disk. The check mark is always hidden for them.
        if (mCategoryName.equalsIgnoreCase(Featured_Category)) {
            mContentsNameTxt.setText(mContent.getAppName());
            Glide.with(mContext).load(mContent.getImageName())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .apply(RequestOptions.circleCropTransform()).override(width, width)
                    .into(mContentsPreviewImg);
            mContentsSelectedImg.setVisibility(View.INVISIBLE);
        } else {
            String gmDeviceFolderFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext);
            if (gmDeviceFolderFullPath != null) {
                // The image name is appended with no separator, so the folder path is expected to
                // end with one.
                imagePath = gmDeviceFolderFullPath + mContent.getImageName();
                int resultResId = CategoryUtils.getWatchfaceNameResId(mCategoryName, mContent.getAppName());
                String packageName = mContent.getAppId();
                String watchfaceNameByPackageName = ClockUtils.getWatchfaceNameByPackageName(packageName);
                // The name comes from the package name first. A string resource is used only when
                // that is empty and the resource id is positive. Otherwise the text is set to the
                // empty or null lookup result.
                if (TextUtils.isEmpty(watchfaceNameByPackageName) && resultResId > 0) {
                    watchfaceNameByPackageName = mContext.getString(resultResId);
                }
                mContentsNameTxt.setText(watchfaceNameByPackageName);
                File file = new File(imagePath);
                // Keying the cache on the file's modification time makes Glide reload when the
                // file at the same path is rewritten. A missing file gives 0.
                Glide.with(mContext).load(Uri.fromFile(new File(imagePath)))
                        .signature(new ObjectKey(file.lastModified()))
                        .apply(RequestOptions.circleCropTransform()).override(width, width)
                        .into(mContentsPreviewImg);
            } else {
                WFLog.d(TAG, "updateItemDisplay data path is null");
                mContentsNameTxt.setText(null);
                // Clearing cancels any load into this possibly recycled ImageView, so it stops
                // showing the previous item's preview.
                Glide.with(mContext).clear(mContentsPreviewImg);
            }
        }

        WFLog.d(TAG, "mUpdateList.size()::" + mUpdateList.size());

        // The update badge wins: it hides the download icon and the spinner. For example, with
        // three flags, position 5 fails the size check and falls through to the download logic.
        if (mUpdateList.size() > position && mUpdateList.get(position)) {
            mUpdateBadgeImg.setVisibility(View.VISIBLE);
            mDownloadStateImg.setVisibility(View.INVISIBLE);
            mContentProgressBar.setVisibility(View.INVISIBLE);
            WFLog.d(TAG, "AppName of update::" + mContent.getAppName());
        } else {
            mUpdateBadgeImg.setVisibility(View.INVISIBLE);
            // The download icon is shown only when getDownloadWatchFace is false.
            if (mContent.getDownloadWatchFace()) {
                mDownloadStateImg.setVisibility(View.INVISIBLE);
            } else {
                mDownloadStateImg.setVisibility(View.VISIBLE);
            }
            // The spinner is visible while this app id is held in the shared download queue.
            if (WatchfaceCategoryQueue.getQueue().contains(mContent.getAppId())) {
                mContentProgressBar.setVisibility(View.VISIBLE);
            } else {
                mContentProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        // Featured items skip this step because their check mark was already hidden above.
        if (!mCategoryName.equalsIgnoreCase(Featured_Category)) {
            setIdleClock();
        }
    }
}
