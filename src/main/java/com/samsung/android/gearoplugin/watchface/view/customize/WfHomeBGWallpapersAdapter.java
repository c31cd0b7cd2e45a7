/*
 * Feeds a RecyclerView of watch-face background choices: an optional leading set of button cells
 * (camera and gallery), then wallpaper images loaded by string through Glide with a circular crop,
 * then in-memory gallery bitmaps that each carry a delete button. getItemCount recounts the
 * wallpaper and gallery lists into mWallpaperNum and mGalleryNum, and onBindViewHolder maps each
 * adapter position onto those counts, so binding relies on RecyclerView calling getItemCount
 * first. Taps on a cell reach the OnClickListener with the adapter position, and delete taps reach
 * it with the gallery index. The selected position and the in-progress flag are set from outside
 * and only show once a cell is bound again.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;

import java.util.ArrayList;

public class WfHomeBGWallpapersAdapter extends RecyclerView.Adapter<WfHomeBGWallpapersAdapter.ViewHolder> {
    private static final String TAG = "WfHomeBGWallpapersAdapter";
    private Context mActivity;
    private WfCustomizeMenuAdapter mSettingsMultiAdapter;
    private LayoutInflater mInflater;
    /**
     * Strings handed to Glide.load; the constructor keeps the caller's list itself, so later
     * changes to that list show up in the next count.
     */
    private ArrayList<String> mWallpaperImage =  null;
    private ArrayList<String> mAllBGList = null;
    private ArrayList<Bitmap> mGalleryImage =  null;
    private ArrayList<String> mGalleryImageName =  null;
    /**
     * Cached sizes refreshed by getItemCount and read by onBindViewHolder, with null or empty
     * lists counted as 0.
     */
    private int mWallpaperNum;
    private int mGalleryNum;
    /**
     * Compared with the adapter position in onBindViewHolder; the constructor sets -1 so no cell
     * starts selected.
     */
    private int mSelectedPosition = 0;
//if support gallery
    private boolean mSupportGallery = false;
    /**
     * Number of leading non-image cells, subtracted from the adapter position to get the image
     * index.
     */
    private int mButtonCount = 0;
    /**
     * Adapter positions of the gallery and camera button cells; both stay -1 until
     * setSupportGallery sets them.
     */
    private int mButtonMoreImagesPos = -1;
    private int mButtonCameraPos = -1;
    /**
     * Its width and height are the target size for every wallpaper Glide load.
     */
    private Bitmap mImageMask = null;
    private Bitmap mButtonMask = null;
    /**
     * While true every cell is disabled and drawn at 70% alpha, and the selected cell shows a
     * progress view instead of its overlay.
     */
    public boolean selectionProgess = false;
    private int mResolutionWidth = 0;
    private int mResolutionHeight = 0;

    private final OnClickListener mOnClickListener;

    /**
     * onClick receives the adapter position of any tapped cell, while OnclickRemoveButton receives
     * the gallery index of the image whose delete button was tapped.
     */
    public interface OnClickListener {
        void onClick(WfHomeBGWallpapersAdapter adapter, int position);
        void OnclickRemoveButton(int position);
    }


    /**
     * The context and button count are assigned before initAdapter reads them; the gallery lists
     * start empty and the wallpaper list is kept by reference rather than copied.
     */
    public WfHomeBGWallpapersAdapter(Context activity, int resolutionWidth, int resolutionHeight, ArrayList<String> image,
                                     int buttonCount,
                                     @NonNull final OnClickListener onClickListener) {
        super();
        WFLog.i(TAG, "HMHomeBGWallpapersAdapter()");
        mActivity = activity;
        mResolutionWidth = resolutionWidth;
        mResolutionHeight = resolutionHeight;
        mButtonCount = buttonCount;
        mSelectedPosition = -1;
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGalleryImage = new ArrayList<>();
        mGalleryImageName = new ArrayList<>();
        mOnClickListener = onClickListener;
        initAdapter();
        mWallpaperImage = image;
    }

    /**
     * Puts the camera button at buttonMoreImagesPos and the gallery button right after it, so 0
     * gives camera at 0 and gallery at 1; button cells only appear while the boolean is true. The
     * gallery lists are refilled with the given lists' contents.
     */
    public void setSupportGallery(boolean ImagesPath, int buttonMoreImagesPos,
                                  ArrayList<Bitmap> images,
                                  ArrayList<String> galleryNames) {
        mSupportGallery = ImagesPath;
        mButtonCameraPos = buttonMoreImagesPos;
        mButtonMoreImagesPos = buttonMoreImagesPos + 1;
        mGalleryImage.clear();
        mGalleryImage.addAll(images);
        mGalleryImageName.clear();
        mGalleryImageName.addAll(galleryNames);
    }
    /**
     * Reads both masks as BitmapDrawable bitmaps; the button mask is loaded only when there are
     * button cells.
     */
    public void initAdapter() {
        Drawable drawable = mActivity.getResources().
                getDrawable(R.drawable.gearmanager_clock_bg_mask);
        if (drawable != null) {
            mImageMask =
                    ((BitmapDrawable) drawable).getBitmap();
        }
        if (mButtonCount > 0) {
            drawable = mActivity.getResources().
                    getDrawable(R.drawable.gearmanager_clock_bg);
            if (drawable != null) {
                mButtonMask =
                        ((BitmapDrawable) drawable).getBitmap();
            }
        }
    }


    /**
     * Returns buttons plus gallery plus wallpapers, e.g. 2 buttons, 3 wallpapers and 2 gallery
     * images give 7, and as a side effect refreshes the cached counts that onBindViewHolder uses.
     */
    @Override
    public int getItemCount() {
        if (mGalleryImage != null && mGalleryImage.size() > 0) {

            mGalleryNum = mGalleryImage.size();
        } else {
            mGalleryNum = 0;
        }
        if (mWallpaperImage != null && mWallpaperImage.size() > 0) {

            mWallpaperNum = mWallpaperImage.size();
        } else {
            mWallpaperNum = 0;
        }
        return (mButtonCount + mGalleryNum + mWallpaperNum);
    }

    @NonNull
    @Override
    public WfHomeBGWallpapersAdapter.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WFLog.d(TAG, "onCreateViewHolder, position:" + viewType);
        // One layout serves every cell; whether it looks like a button or an image is decided in
        // onBindViewHolder by toggling child visibility.
        View item =
                mInflater.inflate(R.layout.wf_customize_myphoto_background_item_layout, null);
        WfHomeBGWallpapersAdapter.ViewHolder viewHolder =
                new WfHomeBGWallpapersAdapter.ViewHolder(item);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull final WfHomeBGWallpapersAdapter.ViewHolder holder, final int pos) {
        int wallpaperNum = 0;
        final int position = pos;
        // Index among image cells, negative for positions inside the leading buttons; with 2
        // buttons, position 4 gives 2, the third wallpaper.
        wallpaperNum = pos - mButtonCount;

        holder.convertView.setOnClickListener(view -> {
            WFLog.d(TAG, "convertView setOnClickListener position: " + position);
            // Analytics tags are chosen by raw positions 0 and 1, whatever positions
            // setSupportGallery gave the buttons.
            if(position == 0){
                SALogUtil.insertSALog("WF503", "WF5031", "Open Camera");

            }else if(position == 1){
                SALogUtil.insertSALog("WF503", "WF5030", "Open Gallery");
            }


            mOnClickListener.onClick(WfHomeBGWallpapersAdapter.this, position);
        });

        // Shared view state is reset first because holders are recycled and may still show the
        // visibility set for an earlier position.
        holder.mBackGroundImageSelected.setVisibility(View.INVISIBLE);
        holder.mBackGroundImageNonSelected.setVisibility(View.VISIBLE);
        holder.mDeleteImageView.setVisibility(View.GONE);
        holder.convertView.setEnabled(!selectionProgess);
        holder.convertView.setAlpha((selectionProgess) ? 0.7f : 1.0f);
        // A cell is a button only when gallery support is on and the position matches one of the
        // two button slots; every other position is drawn as an image cell.
        if(mSupportGallery && (position == mButtonMoreImagesPos || position == mButtonCameraPos)) {
            holder.mButtonLayoutText.setTextColor(ContextCompat.getColor(mActivity, R.color.clock_myphoto_button_textview_color));
            if (position == mButtonCameraPos) {
                holder.mBackGroundImage2.setImageResource(R.drawable.gearmanager_watch_background_ic_camera);
                holder.mButtonLayoutText.setText(R.string.camera);

            } else if (position == mButtonMoreImagesPos) {
                holder.mBackGroundImage2.setImageResource(R.drawable.gearmanager_watch_background_ic_gallery);
                holder.mButtonLayoutText.setText(R.string.gallery);
            }
            holder.mAppIconLayout.setVisibility(View.VISIBLE);
            holder.mGalleryImageLayout.setVisibility(View.GONE);
        } else {
            holder.mAppIconLayout.setVisibility(View.GONE);
            holder.mGalleryImageLayout.setVisibility(View.VISIBLE);
            // Cancels any Glide load still pending for this recycled ImageView so an older image
            // does not arrive on the new position.
            Glide.with(mActivity).clear(holder.mBackGroundImage);
            boolean isWallpaperDraw = false;
            // Wallpapers take image indexes 0 to mWallpaperNum-1 and are resized to the mask's
            // size before the circle crop.
            if (wallpaperNum >= 0 && wallpaperNum < mWallpaperNum) {
                if (mWallpaperImage != null && mWallpaperImage.get(wallpaperNum) != null) {
                    int width = mImageMask.getWidth();
                    int height = mImageMask.getHeight();
                    Glide.with(mActivity)
                            .load(mWallpaperImage.get(wallpaperNum))
                            .apply(RequestOptions.circleCropTransform())
                            .override(width, height)
                            .into(holder.mBackGroundImage);
                    isWallpaperDraw = true;
                } else {
                    WFLog.e(TAG, "mWallpaperImage[" + wallpaperNum + "] is null.");
                }
            }

            // Gallery images follow the wallpapers: with 3 wallpapers, image index 3 maps to
            // gallery index 0 and 4 to gallery index 1.
            if (!isWallpaperDraw &&
                    mGalleryNum > 0) {

                Bitmap tempImage = null;
                int galleryNum = wallpaperNum - mWallpaperNum;
                WFLog.d(TAG, "galleryIndex : " + galleryNum);
                if (galleryNum >= 0 && galleryNum < mGalleryNum) {
                    if (mGalleryImage != null) {
                        tempImage = mGalleryImage.get(galleryNum);
                        if (tempImage != null) {
                            holder.mBackGroundImage.setImageBitmap(tempImage);
                        } else {
                            WFLog.e(TAG, "mGalleryImage[" + galleryNum + "] is null.");
                            // A null bitmap sets mGalleryNum to 0, which skips gallery drawing in
                            // later binds until getItemCount recounts.
                            mGalleryNum = 0;
                        }
                    }

                    if( tempImage != null) {
                        WFLog.d(TAG, "[deleteMode] galleryIndex : "+galleryNum);
                        holder.mDeleteImageView.setVisibility(View.VISIBLE);
                        // The delete listener carries the gallery index, not the adapter position.
                        holder.mDeleteImageView.setOnClickListener(new WfHomeBGWallpapersAdapter.RemoveBackgroundListener(galleryNum));
                    } else {
                        WFLog.e(TAG, "mGalleryImage["+galleryNum+"] is null.");
                        mGalleryNum = 0;
                    }
                } else {
                    WFLog.d(TAG, "Gallery image is finished to draw. galleryIndex : " + galleryNum);
                }
            } else {
                WFLog.d(TAG, "isWallpaperDraw : " + isWallpaperDraw +
                        ", mGalleryNum : " + mGalleryNum);
            }
            // The accessibility label numbers image cells from 1 and keeps counting through the
            // gallery cells after the wallpapers; the selected suffix is added only when no
            // selection is in progress.
            String description = mActivity.getResources().getString(R.string.home_bg_background) + String.valueOf(wallpaperNum + 1);
            if (mSelectedPosition == position) {
                WFLog.d(TAG, "mSelectedPosition : " + mSelectedPosition);
                // During a selection the chosen cell brings the progress view to the front and
                // keeps the unselected border.
                if(selectionProgess){
                    holder.itemSelectionProgress.setVisibility(View.VISIBLE);
                    holder.itemSelectionProgress.bringToFront();
                    holder.mBackGroundImageSelected.setVisibility(View.INVISIBLE);
                    holder.mBackGroundImageNonSelected.setVisibility(View.VISIBLE);
                }else{
                    description = description + mActivity.getResources().getString(R.string.home_bg_delete_actionbar_selected);
                    holder.mBackGroundImageSelected.setVisibility(View.VISIBLE);
                    holder.mBackGroundImageNonSelected.setVisibility(View.INVISIBLE);
                    holder.itemSelectionProgress.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.itemSelectionProgress.setVisibility(View.INVISIBLE);
                holder.mBackGroundImageSelected.setVisibility(View.INVISIBLE);
                holder.mBackGroundImageNonSelected.setVisibility(View.VISIBLE);
            }

            if(holder.mBackGroundImage != null) {
                holder.mBackGroundImage.setContentDescription(description);
            }
        }
    }

    /**
     * Only stores the position; the selected look appears when that cell is bound again.
     */
    public void setSelectedItemPosition(int position) {
        WFLog.d(TAG, "setSelectedItemPosition() - position : "+position);
        mSelectedPosition = position;
    }

    public int getSelectedItemPosition() {
        WFLog.d(TAG,"getSelectedItemPosition()");
        return mSelectedPosition;
    }

    /**
     * Replaces the gallery contents with the given bitmaps and names; counts change on the next
     * getItemCount call.
     */
    public void setGalleryImage(ArrayList<Bitmap> galleryImage,
                                ArrayList<String> galleryImageName) {
        mGalleryImage.clear();
        mGalleryImage.addAll(galleryImage);
        mGalleryImageName.clear();
        mGalleryImageName.addAll(galleryImageName);
    }

    /**
     * Clears the wallpaper list, which is the caller's own list, and recycles every non-null
     * gallery bitmap, so those bitmaps cannot be drawn wherever else they are held; afterwards the
     * adapter has no context or inflater to bind with.
     */
    public void destroy() {
        WFLog.i(TAG, "destroy()");
        mActivity = null;
        mInflater = null;
        if(mWallpaperImage != null) {
            mWallpaperImage.clear();
        }


        if (mGalleryImage != null) {
            for (Bitmap m : mGalleryImage) {
                if (m != null) {
                    m.recycle();
                }
            }
        }

        mSettingsMultiAdapter = null;
    }
    /**
     * Holds the child views of one cell, looked up once when its layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mAppIconLayout;
        FrameLayout mGalleryImageLayout;
        ImageView mBackGroundImage;
        ImageView mBackGroundImageSelected;
        ImageView mBackGroundImageNonSelected;
        ImageView mBackGroundImage2;
        ImageView mDeleteImageView;
        View convertView = null;
        TextView mButtonLayoutText;
        private RelativeLayout itemSelectionProgress;
        public ViewHolder(View convertView) {
            super(convertView);
            mAppIconLayout = convertView.findViewById(R.id.myphoto_appicon_layout);
            mGalleryImageLayout = convertView.findViewById(R.id.myphoto_galleryimage_layout);
            mBackGroundImage = convertView.findViewById(R.id.wallpaper_btn_image);
            mBackGroundImageSelected = convertView.findViewById(R.id.wallpaper_btn_image_overlay);
            mBackGroundImageNonSelected = convertView.findViewById(R.id.wallpaper_btn_image_bordar);
            mDeleteImageView = convertView.findViewById(R.id.clock_background_uninstall_button);
            mBackGroundImage2 = convertView.findViewById(R.id.myphoto_grid_item_image);
            mButtonLayoutText = convertView.findViewById(R.id.myphoto_grid_item_textview);
            itemSelectionProgress = convertView.findViewById(R.id.clock_wallpaper_progressbar);
            this.convertView = convertView;
        }
    }

    /**
     * Logs an analytics event and forwards a delete tap, with the gallery index captured at bind
     * time, to OnclickRemoveButton.
     */
    private class RemoveBackgroundListener implements View.OnClickListener {
        int mPosition;

        RemoveBackgroundListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View view) {
            WFLog.d(TAG, "clicked on delete button at position TODO " + mPosition);
            SALogUtil.insertSALog("WF503", "WF5032", "Delete background");
            mOnClickListener.OnclickRemoveButton(mPosition);
        }
    }
    /**
     * Only stores the flag; cells dim, disable and show progress when rebound.
     */
    public void setSelectionProgess(boolean val){
        this.selectionProgess = val;
    }
}
