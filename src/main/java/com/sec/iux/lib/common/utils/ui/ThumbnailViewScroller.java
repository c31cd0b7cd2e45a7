/*
 * A horizontally scrolling strip of image thumbnails, built from the files an ImageFileManager
 * lists or from an array of drawable resource ids. Every constructor goes through one init
 * routine: it calls release, decodes each image subsampled toward the requested width, sets it as
 * the background of an ImageView inside a single LinearLayout child, and frames index 0. Tapping a
 * thumbnail reports its index to the EventListener and turns off auto-scroll for the next focus
 * change. The focus frame is set as each ImageView's image resource, so the bitmap background is
 * left untouched.
 */
package com.sec.iux.lib.common.utils.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.iux.lib.R;
import com.sec.iux.lib.common.utils.file.ImageFileManager;
import com.sec.iux.lib.common.utils.image.BitmapHelper;

import java.io.File;

public class ThumbnailViewScroller extends HorizontalScrollView {

    /**
     * Receives the source index of the tapped thumbnail; images that fail to decode get no view,
     * so this index can be larger than the view's child position.
     */
    public interface EventListener{
        public void onItemClickListener(int index);
    };

    String TAG = "ThumbnailViewScroller";


    /**
     * A tap clears this, and each focus change that reaches an existing view sets it back to true,
     * so it suppresses one auto-scroll.
     */
    boolean mIsPreviewAutoScrolling = true;
    /**
     * Child position that now carries the focus frame; its image is cleared before another
     * position is framed.
     */
    int mLastFocusedContainerPosition = 0;
    /**
     * Width in pixels given to every thumbnail's layout params; it is 100 until
     * setEachThumbNailViewWidth changes it and is separate from the decode width passed to the
     * constructors.
     */
    int mThumbNailViewWidth = 100;
    EventListener mListener = null;

    LinearLayout mContentsListLayout = null;

    /**
     * The constructors without a width argument use 200 as the decode target width.
     */
    public ThumbnailViewScroller(Context context, ImageFileManager imageFileManager){
        super(context);
        initThumbnailView(imageFileManager, 200);

    }

    public ThumbnailViewScroller(Context context, ImageFileManager imageFileManager, int thumbNailWidth){
        super(context);
        initThumbnailView(imageFileManager, thumbNailWidth);

    }

    public ThumbnailViewScroller(Context context, int[] imageResIds){
        super(context);
        initThumbnailView(imageResIds, 200);
    }

    public ThumbnailViewScroller(Context context, int[] imageResIds, int thumbNailWidth){
        super(context);
        initThumbnailView(imageResIds, thumbNailWidth);
    }

    public void setEventListener(EventListener listener){
        mListener = listener;
    }

    public void clearEventListener(){
        mListener = null;
    }

    /**
     * Clears the image on the previously framed child, sets the frame drawable on the child at
     * index and, unless a tap just disabled it, smooth-scrolls to centre that child.
     */
    public void setFocusedThumbnailView(int index){
        int size = getChildCount();
        // This counts the scroller's own children: one (the layout) after init and zero after
        // release, which turns this call into a no-op.
        if(size > 0){
            ImageView view = (ImageView)mContentsListLayout.getChildAt(mLastFocusedContainerPosition);
            if(view != null){
                view.setImageResource(0); //unset

                view = (ImageView)mContentsListLayout.getChildAt(index);
                view.setImageResource(R.drawable.image_fucossing_boarder_red);

                if(mIsPreviewAutoScrolling) {
                    // Centring example: a child at left 500 that is 100 wide, in a scroller 400
                    // wide, gives 500 - (200 - 50) = 350; the clamp at 0 keeps early children
                    // pinned to the start.
                    int scrollX = view.getLeft() - (getWidth() / 2 - view.getWidth() / 2);
                    smoothScrollTo(Math.max(0, scrollX), 0);
                }

                // Re-arming here means a tap suppresses scrolling for only the one call that
                // follows it.
                mIsPreviewAutoScrolling = true;
                mLastFocusedContainerPosition = index;
            }

        }
    }

    /**
     * Returns null when index is outside the layout's children.
     */
    public ImageView getThumbnailViewAt(int index){
        ImageView view = (ImageView)mContentsListLayout.getChildAt(index);
        return view;
    }

    /**
     * Replaces every child's layout params, so the weight of 1 and the 2-pixel right margin set at
     * creation are dropped; children built by a later init also take this width.
     */
    public void setEachThumbNailViewWidth(int viewWidth){
        mThumbNailViewWidth = viewWidth;
        int size = mContentsListLayout.getChildCount();
        for(int i = 0; i<size; i++){
            View view = mContentsListLayout.getChildAt(i);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(mThumbNailViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

            view.setLayoutParams(params);

        }
    }

    protected void initThumbnailView(int[] resIDs, int thumbNailWidth){
        initThumbnailView(null, resIDs, thumbNailWidth);
    }

    protected void initThumbnailView(ImageFileManager imageFileManager, int thumbNailWidth){
        initThumbnailView(imageFileManager, null, thumbNailWidth);
    }

    protected void initThumbnailView(final ImageFileManager imageFileManager, int[] resIDs, int thumbNailWidth){
        Log.i(TAG,"initThumbnailView");
        mIsPreviewAutoScrolling = true;
        // When a manager is given, the file count drives the loop and resIDs is not used.
        int imageCount = imageFileManager != null ? imageFileManager.getFileNum() : resIDs.length;

        BitmapFactory.Options ops= new BitmapFactory.Options();
        // With inScaled false, resource decodes are not density-scaled, so only inSampleSize
        // shrinks the bitmap.
        ops.inScaled=false;

        //remove previous view
        release();

        // A new layout is made on each init; it holds all thumbnails and is the scroller's only
        // child.
        mContentsListLayout = new LinearLayout(getContext());
        addView(mContentsListLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        for(int i = 0; i < imageCount; ++i) {
            Bitmap image;
            int[] imageBounds = {0,0};
            if(imageFileManager != null) {
                String path = imageFileManager.getFilePathByIndex(i);
                File file = new File(path);
                if(file.exists()){
                    imageBounds = BitmapHelper.getImageSizeFromfile(path);
                    // The sample size comes from the original bounds, read before the full decode,
                    // and from the target width.
                    ops.inSampleSize = BitmapHelper.fineScaleOptionValueBySquareRootSize(imageBounds[0], imageBounds[1], thumbNailWidth);
                    image = BitmapFactory.decodeFile(path, ops);
                }else{
                    Log.e(TAG,"can not get file form"+file+"in initThumbnailView");
                    // A null image means no view is added for this index.
                    image = null;
                }
            }else{
                Resources res = getContext().getResources();
                imageBounds = BitmapHelper.getImageSizeFromResource(res, resIDs[i]);
                ops.inSampleSize = BitmapHelper.fineScaleOptionValueBySquareRootSize(imageBounds[0], imageBounds[1], thumbNailWidth);
                image = BitmapFactory.decodeResource(res, resIDs[i], ops);
            }

            if(image != null) {

                Log.i(TAG,"thumbnailView w = "+image.getWidth()+" h = "+image.getHeight()+" | original w = "+imageBounds[0]+" h = "+imageBounds[1] + " | sample = "+ops.inSampleSize);

                BitmapDrawable drawable = new BitmapDrawable(getResources(), image);
                ImageView thumbnailView = new ImageView(getContext());
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                thumbnailView.setBackground(drawable);

                // The listener receives the source index captured here, not the child position.
                final int index = i;
                thumbnailView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Auto-scroll is disabled before notifying, so a focus change made from
                        // the listener leaves the scroll position alone.
                        mIsPreviewAutoScrolling = false;
                        if(mListener != null){
                            mListener.onItemClickListener(index);
                        }
                    }
                });

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(mThumbNailViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                // Weight 1 shares any spare width equally among the thumbnails.
                params.weight = 1;
                params.rightMargin = 2;
                mContentsListLayout.addView(thumbnailView,params);

            }
        }
        // Frames the first child; if nothing decoded, the empty layout returns null for position 0
        // and nothing is framed.
        setFocusedThumbnailView(0);
    }

    /**
     * Recycles every thumbnail bitmap, empties the layout and the scroller, and drops the
     * listener. Each child must be an ImageView with a BitmapDrawable background.
     */
    public void release(){

        if(mContentsListLayout != null){
            int childSize = mContentsListLayout.getChildCount();

            for(int i = 0; i < childSize; ++i){
                ImageView imageView = (ImageView)mContentsListLayout.getChildAt(i);
                BitmapDrawable draw = (BitmapDrawable)imageView.getBackground();
                Bitmap bitmap = draw.getBitmap();
                bitmap.recycle();
            }
            mContentsListLayout.removeAllViews();
            mContentsListLayout.invalidate();
        }
        removeAllViews();
        // Init calls release, so a listener has to be set after construction, not before.
        clearEventListener();
        invalidate();
    }
}
