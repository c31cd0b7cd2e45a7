/*
 * Feeds a RecyclerView grid of home-background choices: camera and gallery buttons when gallery
 * support is on, then wallpaper thumbnails scaled to the mask size, then gallery images that carry
 * a delete button. Adapter positions are split by offset, with the first mButtonCount slots for
 * buttons, the next mWallpaperNum for wallpapers and the rest for gallery images. getItemCount
 * caches the wallpaper and gallery counts that onBindViewHolder reads. Item clicks and deletes are
 * passed to the shared SettingsMultiAdapter. The constructor loads the masks, setSupportGallery or
 * setGalleryImage fill the gallery lists, and onDestroyRecyclerView or destroy recycle the
 * bitmaps.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.homebackground;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMultiAdapter;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;

import java.util.ArrayList;

public class HMHomeBGWallpapersAdapter extends RecyclerView.Adapter<HMHomeBGWallpapersAdapter.ViewHolder> {
    private static final String TAG = HMHomeBGWallpapersAdapter.class.getSimpleName();
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<String> mAllBGList = null;
    private ArrayList<Bitmap> mWallpaperImage; // Data for wallpaper

    private ArrayList<Bitmap> mGalleryImage = null; // Data for gallery list
    private ArrayList<String> mGalleryImageName = null; // Data for gallery list
    private boolean mSupportGallery = false;
    /**
     * Raw adapter position of the highlighted item; -1 until setSelectedItemPosition is called, so
     * no item is highlighted at first.
     */
    private int mSelectedPosition;

    /**
     * for gallery & camera buttons
     */
    private int mButtonCount = 0;
    /**
     * Both button positions stay -1 until setSupportGallery sets them, with the gallery button
     * placed right after the camera button.
     */
    private int mButtonMoreImagesPos = -1;
    private int mButtonCameraPos = -1; // There is no camera.
    /**
     * Refreshed on each getItemCount call and read by onBindViewHolder, which can also drop
     * mGalleryNum to 0 until the next recount.
     */
    private int mGalleryNum;
    private int mWallpaperNum;

    /**
     * The size of mImageMask sets the size every wallpaper thumbnail is scaled to. mButtonMask is
     * loaded only when buttons exist.
     */
    private Bitmap mImageMask = null;
    private Bitmap mButtonMask = null;
    private int mResolutionWidth;
    private int mResolutionHeight;
    private SettingsMultiAdapter mSettingsMultiAdapter;

    /**
     * If images is null or empty, mWallpaperImage stays null and getItemCount counts zero
     * wallpapers.
     */
    public HMHomeBGWallpapersAdapter(Activity activity, int resolutionWidth, int resolutionHeight, ArrayList<Bitmap> images, int buttonCount,
            SettingsMultiAdapter settingsMultiAdapter) {
        WFLog.i(TAG, "HMHomeBGWallpapersAdapter()");
        mActivity = activity;
        mResolutionWidth = resolutionWidth;
        mResolutionHeight = resolutionHeight;
        mButtonCount = buttonCount;
        mSelectedPosition = -1;
        mSettingsMultiAdapter = settingsMultiAdapter;

        mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Camera and gallery data to load data.
        mGalleryImage = new ArrayList<>();
        mGalleryImageName = new ArrayList<>();
        mAllBGList = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getAllBGList();
        // Must run before the mask size is read below, because it is what sets mImageMask;
        // mButtonCount is assigned above so initAdapter can decide whether to load the button
        // mask.
        initAdapter();
        int maskWidth = mImageMask.getWidth();
        int maskHeight = mImageMask.getHeight();

        if (images != null && images.size() > 0) {
            mWallpaperImage = new ArrayList<>();
            for (Bitmap b : images) {
                // Scale the bitmap to the size of the mask image.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(b, maskWidth, maskHeight, true);
                mWallpaperImage.add(resizedBitmap);
            }
        }
    }

    /**
     * This recycles the wallpaper and gallery bitmaps, drops the references to the shared masks,
     * and nulls the wallpaper and gallery lists; the adapter must not be bound again afterward.
     */
    public void onDestroyRecyclerView() {
        WFLog.d(TAG, "onDetachedFromRecyclerView");

        if (null != mGalleryImage) {
            for (Bitmap b : mGalleryImage) {
                b.recycle();
            }
            mGalleryImage.clear();
            // With the lists set to null, getItemCount falls back to counting only the buttons.
            mGalleryImage = null;
        }

        if (null != mWallpaperImage) {
            for (Bitmap b : mWallpaperImage) {
                b.recycle();
            }
            mWallpaperImage.clear();
            mWallpaperImage = null;
        }

        if (null != mImageMask) {
            mImageMask = null;
        }

        if (null != mButtonMask) {
            mButtonMask = null;
        }
    }

    /**
     * Example: a camera position of 0 puts the gallery button at 1. The adapter's own gallery
     * lists are cleared and refilled from the given lists, so both lists must be non-null and this
     * must not run after onDestroyRecyclerView. No change notification is sent here, so the caller
     * must refresh the view.
     */
    public void setSupportGallery(boolean supportGallery, int buttonCameraPos, ArrayList<Bitmap> imageBitmap,
            ArrayList<String> nameFilepath) {
        // 1. set button position
        mSupportGallery = supportGallery;
        mButtonCameraPos = buttonCameraPos;
        mButtonMoreImagesPos = mButtonCameraPos + 1;
        // 2. set galleryImage and galleryImageName
        mGalleryImage.clear();
        mGalleryImage.addAll(imageBitmap);
        mGalleryImageName.clear();
        mGalleryImageName.addAll(nameFilepath);
    }

    /**
     * Loads the image mask always and the button mask only when mButtonCount is positive, so
     * mButtonCount must be set before this runs.
     */
    public void initAdapter() {
        BitmapDrawable imageMask = (BitmapDrawable)mActivity.getResources().getDrawable(R.drawable.gearmanager_clock_bg_mask);
        if (imageMask != null) {
            mImageMask = imageMask.getBitmap();
        }

        // button mask is only loaded when buttons are shown
        if (mButtonCount > 0) {
            BitmapDrawable btnMask = (BitmapDrawable)mActivity.getResources().getDrawable(R.drawable.gearmanager_clock_bg);
            if (btnMask != null) {
                mButtonMask = btnMask.getBitmap();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 buttons, 3 wallpapers and 4 gallery images give 9 items.
        mGalleryNum = (null == mGalleryImage) ? 0 : mGalleryImage.size();
        mWallpaperNum = (null == mWallpaperImage) ? 0 : mWallpaperImage.size();
        return mButtonCount + mGalleryNum + mWallpaperNum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WFLog.d(TAG, "onCreateViewHolder, position:" + viewType);
        // One layout serves every position; it holds both the button sub-layout and the image
        // sub-layout, and onBindViewHolder shows one of them.
        View view = mInflater.inflate(R.layout.activity_hostmanager_wallpapers_button, null);
        return new ViewHolder(view);
    }

    /**
     * Caches the views of one grid cell, for both the button form and the image form.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View convertView = null;
        ImageView mBackGroundImage;
        ImageView mBackGroundImageSelected;
        ImageView mDeleteImageView;
        ImageView mBackGroundImage2; // icon of camera / gallery button
        TextView mButtonLayoutText; // text of camera / gallery button
        RelativeLayout mAppIconLayout; // Camera and gallery button
        FrameLayout mGalleryImageLayout; // mBackGroundImage, mBackGroundImageSelecte and mDeleteImageView

        public ViewHolder(View v) {
            super(v);
            mAppIconLayout = (RelativeLayout)v.findViewById(R.id.myphoto_appicon_layout);
            mGalleryImageLayout = (FrameLayout)v.findViewById(R.id.myphoto_galleryimage_layout);
            mBackGroundImage = (ImageView)v.findViewById(R.id.wallpaper_btn_image);
            mBackGroundImageSelected = (ImageView)v.findViewById(R.id.wallpaper_btn_image_overlay);
            mDeleteImageView = (ImageView)v.findViewById(R.id.clock_background_uninstall_button);
            mBackGroundImage2 = (ImageView)v.findViewById(R.id.myphoto_grid_item_image);
            mButtonLayoutText = (TextView)v.findViewById(R.id.myphoto_grid_item_textview);
            convertView = v;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Index counted past the buttons. Example: with 2 buttons, position 5 gives 3, which with
        // 3 wallpapers is gallery index 0.
        final int galleryPosition = position - mButtonCount;
        boolean isWallpaperDraw = false;

        // The click passes the adapter position captured at bind time to SettingsMultiAdapter.
        holder.convertView.setOnClickListener(view -> {
            WFLog.d(TAG, "convertView setOnClickListener position: " + position);
            mSettingsMultiAdapter.setBGWallpaperOnClickListner(position);
        });

        // Set not visible at recycler
        holder.mBackGroundImageSelected.setVisibility(View.INVISIBLE);
        holder.mDeleteImageView.setVisibility(View.GONE);

        // Draw camera, gallery image
        if (mSupportGallery && (position == mButtonMoreImagesPos || position == mButtonCameraPos)) {
            holder.mButtonLayoutText.setTextColor(
                    ContextCompat.getColor(mActivity, R.color.clock_myphoto_button_textview_color));
            if (position == mButtonCameraPos) {
                // The pic camera to display.
                holder.mBackGroundImage2.setImageResource(R.drawable.gearmanager_watch_background_ic_camera);
                holder.mButtonLayoutText.setText(R.string.camera);
            } else if (position == mButtonMoreImagesPos) {
                // The gallery button to display.
                holder.mBackGroundImage2.setImageResource(R.drawable.gearmanager_watch_background_ic_gallery);
                holder.mButtonLayoutText.setText(R.string.gallery);
            }
            holder.mAppIconLayout.setVisibility(View.VISIBLE);
            holder.mGalleryImageLayout.setVisibility(View.GONE);
        } else {
            holder.mAppIconLayout.setVisibility(View.GONE);
            holder.mGalleryImageLayout.setVisibility(View.VISIBLE);

            // A wallpaper is drawn when the index falls within the wallpaper count.
            if ((galleryPosition >= 0) && (galleryPosition < mWallpaperNum)) {
                if ((null != mWallpaperImage) && (mWallpaperImage.get(galleryPosition) != null)) {
                    holder.mBackGroundImage.setImageBitmap(mWallpaperImage.get(galleryPosition));
                    isWallpaperDraw = true;
                } else {
                    WFLog.e(TAG, "mWallpaperImage[" + (galleryPosition) + "] is null.");
                }
            }

            // Gallery images come after the wallpapers, so their index is galleryPosition minus
            // mWallpaperNum.
            if (!isWallpaperDraw && mGalleryNum > 0) {
                final int currentPosition = galleryPosition - mWallpaperNum;
                WFLog.d(TAG, "galleryIndex : " + currentPosition);
                if ((currentPosition >= 0) && (currentPosition < mGalleryNum)) {
                    final Bitmap bitmap = mGalleryImage.get(currentPosition);
                    if (bitmap != null) {
                        holder.mBackGroundImage.setImageBitmap(bitmap);
                    } else {
                        WFLog.e(TAG, "mGalleryImage[" + (currentPosition) + "] is null.");
                        // A null gallery bitmap sets the count to 0, which skips gallery drawing
                        // for later bindings until getItemCount recounts.
                        mGalleryNum = 0;
                    }
                    if (bitmap != null) {
                        WFLog.d(TAG, "[deleteMode] galleryIndex : " + currentPosition);
                        // Only gallery images get the delete button; its listener holds the
                        // gallery index, not the adapter position.
                        holder.mDeleteImageView.setVisibility(View.VISIBLE);
                        holder.mDeleteImageView.setOnClickListener(
                                new RemoveBackgroundListener(currentPosition));
                    } else {
                        WFLog.e(TAG, "mGalleryImage[" + (currentPosition) + "] is null.");
                        mGalleryNum = 0;
                    }
                } else {
                    WFLog.d(TAG, "Gallery image is finished to draw. galleryIndex : " + currentPosition);
                }
            } else {
                WFLog.d(TAG, "isWallpaperDraw : " + isWallpaperDraw + ", mGalleryNum : " + mGalleryNum);
            }

            // The description numbers items from 1 after the buttons, so galleryPosition 0 is
            // described as item 1.
            String contentdescription = mActivity.getResources().getString(R.string.home_bg_background)
                    + String.valueOf(galleryPosition + 1);
            // Selection is compared with the raw adapter position, the same value passed on by the
            // click listener.
            if (mSelectedPosition == position) {
                WFLog.d(TAG, "mSelectedPosition : " + mSelectedPosition);
                contentdescription += mActivity.getResources().getString(R.string.home_bg_delete_actionbar_selected);
                holder.mBackGroundImageSelected.setVisibility(View.VISIBLE);
            } else {
                holder.mBackGroundImageSelected.setVisibility(View.INVISIBLE);
            }
            if (null != holder.mBackGroundImage) {
                holder.mBackGroundImage.setContentDescription(contentdescription);
            }
        }
    }

    /**
     * Removes one gallery image through SettingsMultiAdapter, using the gallery index captured
     * when the item was bound.
     */
    private class RemoveBackgroundListener implements View.OnClickListener {
        int mPosition;

        RemoveBackgroundListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            WFLog.d(TAG, "clicked on delete button at position" + mPosition);
            String targetFileName = mSettingsMultiAdapter.getGalleryImagePath(mPosition);
            // The image is queued for deletion and removed only when a file path exists. The
            // refresh and the modified flag below run either way.
            if (!TextUtils.isEmpty(targetFileName)) {
                mSettingsMultiAdapter.addDeleteGalleryImage(targetFileName);
                mSettingsMultiAdapter.deleteBackgroundImage(mPosition, targetFileName);
            }
            mSettingsMultiAdapter.notifyDataSetChanged();
            SettingsMultiAdapter.mIsModifiedGalleryBackground = true;
        }
    }

    /**
     * Only stores the position; the highlight shows on the next bind, which the caller must
     * trigger.
     */
    public void setSelectedItemPosition(int position) {
        WFLog.d(TAG, "setSelectedItemPosition() - position : " + position);
        mSelectedPosition = position;
    }

    /**
     * Replaces the gallery images and names like the second step of setSupportGallery, but leaves
     * the button positions as they are; no notification is sent.
     */
    public void setGalleryImage(ArrayList<Bitmap> imgBitmap, ArrayList<String> galleryNameSet) {
        mGalleryImage.clear();
        mGalleryImage.addAll(imgBitmap);
        mGalleryImageName.clear();
        mGalleryImageName.addAll(galleryNameSet);
    }

    /**
     * Drops the activity, inflater and SettingsMultiAdapter references and recycles every non-null
     * bitmap while keeping the lists. After this the adapter can no longer inflate or bind items.
     */
    public void destroy() {
        WFLog.i(TAG, "destroy()");
        if (null != mActivity) {
            mActivity = null;
        }
        mInflater = null;

        if (null != mWallpaperImage) {
            for (Bitmap b : mWallpaperImage) {
                if (null != b) {
                    b.recycle();
                }
            }
        }
        if (null != mGalleryImage) {
            for (Bitmap b : mGalleryImage) {
                if (null != b) {
                    b.recycle();
                }
            }
        }
        mSettingsMultiAdapter = null;
    }

}
