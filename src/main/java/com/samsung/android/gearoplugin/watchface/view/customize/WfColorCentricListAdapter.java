/*
 * Backs a RecyclerView of fixed color-picking background patterns that the user can select several
 * of. Each position gets its own view type, so onCreateViewHolder receives the position and each
 * ViewHolder stacks one ImageView per image of that one pattern. updateColors supplies the solid,
 * fluid and dot palettes and renders the shared fluid bitmap, and bind tints, replaces or hides
 * the pattern layers from them. Clicks toggle positions in mSelectedPatternIndices, which callers
 * read through getmSelectedPatternIndices, and switch the crop screen's done button between
 * enabled and dimmed as the selection becomes non-empty or empty.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.common.WfColorCentricUtils;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundImage;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections;
import com.samsung.android.hostmanager.aidl.Selections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WfColorCentricListAdapter extends RecyclerView.Adapter<WfColorCentricListAdapter.ViewHolder> {
    private static final String TAG = WfColorCentricListAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private Context context = null;
    /**
     * Palettes start as empty arrays, so a bind before updateColors finds every color index out of
     * range and clears the tint instead of indexing past the end.
     */
    private int[] mColors = new int[0];
    private int[] mFluidColors = new int[0];
    private int[] mDotColors = new int[0];
    private ColorPickingBackgroundSelections mSelections;
    /**
     * Selected adapter positions, in click order; a position appears at most once because each
     * click either removes or adds it.
     */
    private ArrayList<Integer> mSelectedPatternIndices;
    private WfColorCentricUtils.FluidPatternHelper fluidPatternHelper;
    private Bitmap fluidBitmap;
    private boolean mIsNeedAnimation;
    private int mItemWidth = 0;
    private int mSelectPattern = -1;
    private LargeSizeTextView mDoneButton = null;
    /**
     * Mirrors the done button's enabled state so the click handler changes the button only when
     * the selection switches between empty and non-empty.
     */
    private boolean isEnabled = false;

    public WfColorCentricListAdapter(final Context context,final Selections fixedPatterns,int itemWidth) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        // The done button is looked up only when the host is WfColorCentricCropImage; otherwise
        // mDoneButton stays null and clicks skip the button update.
        if(context != null && context instanceof  WfColorCentricCropImage){
            mDoneButton = ((WfColorCentricCropImage)context).findViewById(R.id.done_btn);
            isEnabled = false;
        }
        // The Selections argument must be a ColorPickingBackgroundSelections, or this cast throws
        // ClassCastException.
        mSelections = (ColorPickingBackgroundSelections) fixedPatterns;
        mSelectedPatternIndices = new ArrayList<>();
        this.mItemWidth = itemWidth;

    }

    public ArrayList<Integer> getmSelectedPatternIndices(){
        return mSelectedPatternIndices;
    }

    /**
     * Stores the three palettes and renders the fluid pattern once, cropped to a circle, so every
     * fluid item shows the same bitmap; the helper is created the first time a context is
     * available. No views are refreshed here, so bound items keep their old colors until they are
     * bound again.
     */
    public void updateColors(final int[] solidColors, final int[] fluidColors, final int[] dotColors) {
        mColors = solidColors;
        mFluidColors = fluidColors;
        mDotColors = dotColors;
        if (fluidPatternHelper == null && context != null) {
            fluidPatternHelper = new WfColorCentricUtils.FluidPatternHelper(context);
        }
        if (fluidPatternHelper != null) {
            fluidBitmap = WatchfaceUtils.getCircularCroppedBitmap(fluidPatternHelper.drawFluidBitmapOnCanvas(fluidColors));
        } else {
            WFLog.e(TAG,"fluidPatternHelper & context is null!");
        }
    }

    public void setSelectPattern(int selectPattern){
        mSelectPattern = selectPattern;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.wf_item_clock_color_centric, parent, false);
        int overlay_select_margin = context.getResources().getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border);
        int overlay_regular_margin = context.getResources().getDimensionPixelOffset(R.dimen.wf_managewatchface_item_regular_border);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // The item count comes straight from the fixed pattern list, so mSelections must be
        // non-null before the list is laid out.
        return mSelections.getFixedPatterns().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each item a unique view type, so RecyclerView reuses a
        // holder only for the same position and the layers built for one pattern never serve
        // another.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout mClockItemBG;
        private FrameLayout mClockItemBlackBG;
        private ImageView mSelectImg;
        private ImageView mCheckSelected;
        private Animation anim;
        private HashMap<ColorPickingBackgroundImage, ImageView> mPatternViews;
        private ColorPickingBackgroundFixedPattern mPattern;

        /**
         * position arrives as the view type, which equals the adapter position, so this holder
         * stays tied to one fixed pattern for its whole life.
         */
        public ViewHolder(View itemView, final int position) {
            super(itemView);
            mClockItemBG = itemView.findViewById(R.id.clockImageAreaBG);
            mClockItemBlackBG = itemView.findViewById(R.id.clockImageAreaBGBlack);
            mSelectImg = itemView.findViewById(R.id.selected);
            mCheckSelected = itemView.findViewById(R.id.checkSelected);
            mPattern = (ColorPickingBackgroundFixedPattern) mSelections.getFixedPatterns().get(position);

            mPatternViews = new HashMap<ColorPickingBackgroundImage, ImageView>();
            // Each pattern image becomes a full-size layer in mClockItemBG, in list order, and is
            // keyed in mPatternViews so bind can tint or hide it later.
            for (final ColorPickingBackgroundImage image : mPattern.getImages()) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                Drawable drawable = WatchfaceUtils.getDrawableFromFile(context, image.getImage());
                imageView.setImageDrawable(drawable);
                mClockItemBG.addView(imageView);
                mPatternViews.put(image, imageView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mSelectedPatternIndices.contains(position)) {
                        // Boxing to Integer makes remove delete the value rather than the element
                        // at that index; with selections [3, 0], clicking position 0 removes the
                        // value 0 and leaves [3], whereas remove(0) with an int would have dropped
                        // 3.
                        mSelectedPatternIndices.remove(new Integer(position));
                    } else {
                        mSelectedPatternIndices.add(new Integer(position));
                    }
                    notifyItemChanged(position);

                    // The button changes only on transitions: the first selection enables it,
                    // deselecting the last one dims it, and other clicks leave it alone.
                    if (mDoneButton != null) {
                        if (mSelectedPatternIndices.size() == 0) {
                            if (isEnabled) {
                             toggleDoneButtonState(false);
                            }
                        } else {
                            if (!isEnabled) {
                                toggleDoneButtonState(true);
                            }
                        }
                    }
                    WFLog.w(TAG, "mSelectedPatternIndices - " + mSelectedPatternIndices.toString());
                }
            });
            anim = AnimationUtils.loadAnimation(context, R.anim.colorcentric_fade_out);
        }

        private void toggleDoneButtonState(final boolean enable) {
            // Enabled means full opacity and disabled half opacity; the view change is posted to
            // the main looper while isEnabled updates at once, so the next click sees the new
            // state even before the post runs.
            final float alphaValue = enable ? (float) 1 : (float) 0.5;
            new Handler(context.getMainLooper()).post(new Runnable() {
                public void run() {
                    mDoneButton.setAlpha(alphaValue);
                    mDoneButton.setEnabled(enable);
                }
            });
            isEnabled = enable;
        }

        public void bind() {
            // Palette by pattern type: "fluid" uses mFluidColors, "dot" uses mDotColors, and a
            // null or any other type uses the solid mColors.
            int[] fillColors = mColors;
            String type = mPattern.getType();
            if (type != null) {
                if (type.equals("fluid")) {
                    fillColors = mFluidColors;
                } else if (type.equals("dot")) {
                    fillColors = mDotColors;
                }
            }

            if (type != null && type.equals("fluid")) {
                ArrayList imageList = mPattern.getImages();
                // Fluid patterns show only the first image, which carries the shared fluid bitmap;
                // the loop stops at i > 0 so every layer after the first is hidden, and it runs
                // only when every image has a view.
                if (mPatternViews.size() == imageList.size()) {
                for (int i = imageList.size() - 1; i > 0; i--) {
                        mPatternViews.get(imageList.get(i)).setVisibility(View.GONE);
                    }
                }

                ColorPickingBackgroundImage image = (ColorPickingBackgroundImage) imageList.get(0);
                ImageView imageView = mPatternViews.get(image);
                if (fluidBitmap != null) {
                    imageView.setImageBitmap(fluidBitmap);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setImageBitmap(null);
                    imageView.setVisibility(View.INVISIBLE);
                    WFLog.e(TAG,"fluidBitmap is null");
                }

                imageView.setVisibility(View.VISIBLE);

            } else {
                for (ColorPickingBackgroundImage image : mPattern.getImages()) {
                    // getColorIndex maps the image's color to a palette slot; for example, index 2
                    // with a three-color palette tints with fillColors[2], while index 3 or a
                    // negative index clears the filter and leaves the visibility as it was.
                    int filterColor = mSelections.getColorIndex(image.getColor());
                    ImageView imageView = mPatternViews.get(image);
                    if (filterColor >= 0 && filterColor < fillColors.length) {
                        imageView.setColorFilter(fillColors[filterColor]);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setColorFilter(null);
                    }
                }
            }

            WFLog.w(TAG,"Filled Colors - " + Arrays.toString(fillColors) + " to pattern of type " + (type == null ? "None" : type));

            // While enabled, the fade-out animation restarts on every bind, including the rebind
            // that notifyItemChanged triggers after a click.
            if (mIsNeedAnimation) {
                mClockItemBG.startAnimation(anim);
            }
            // The overlay and check mark follow the selection set, so the rebind after a click
            // shows or hides them for that position.
            if (mSelectedPatternIndices.contains(getAdapterPosition())) {
                mSelectImg.setVisibility(View.VISIBLE);
                mCheckSelected.setVisibility(View.VISIBLE);
            } else {
                mSelectImg.setVisibility(View.GONE);
                mCheckSelected.setVisibility(View.GONE);
            }
        }
    }

    public interface ItemClickListener {
        public void onClick(View view, int position);
    }

    /**
     * Affects only binds that happen after the call.
     */
    public void setAnimationEnable(boolean enable) {
        mIsNeedAnimation = enable;
    }
}
