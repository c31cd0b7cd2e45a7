/*
 * Shows one selectable tile per fixed background pattern, tinting each pattern layer with the
 * chosen colors and marking the selected tile. getItemViewType hands each position its own view
 * type, which onCreateViewHolder passes to the holder as a position, so each holder builds its
 * layer views once for a single pattern. The holder's bind then re-tints those layers from the
 * shared color array and selection index. The owner sets colors, selection and animation through
 * the setters, then calls a notify method to rebind.
 */
package com.sec.android.crop.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundFixedPattern;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundImage;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelections;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selections;

import java.util.HashMap;

public class ColorCentricListAdapter extends RecyclerView.Adapter<ColorCentricListAdapter.ViewHolder> {
    private static final String TAG =
            ColorCentricListAdapter.class.getSimpleName();
    private Context context = null;

    private LayoutInflater mLayoutInflater;
    private ItemClickListener mItemClickListener;
    private int[] mColors = new int[]{};
    private int mSelectPattern = -1;
    private ColorPickingBackgroundSelections mSelections;
    private boolean mIsNeedAnimation;

    /**
     * The selections argument is cast to ColorPickingBackgroundSelections, so any other Selections
     * subtype throws ClassCastException here.
     */
    public ColorCentricListAdapter(Context context,
                                   ItemClickListener clickListener,
                                   Selections selections) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        mItemClickListener = clickListener;
        mSelections = (ColorPickingBackgroundSelections)selections;
    }

    /**
     * Only swaps the array reference and triggers no rebind, so the caller must notify the adapter
     * for visible tiles to pick up the new colors.
     */
    public void updateColors(int[] colors) {
        this.mColors = colors;
    }

    /**
     * The value is compared against adapter positions in bind, so -1, the default, marks no tile.
     */
    public void setSelectPattern(int pattern) {
        this.mSelectPattern = pattern;
    }

    public void setAnimationEnable(boolean isNeedAnimation) {
        mIsNeedAnimation = isNeedAnimation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_clock_color_centric, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return mSelections.getFixedPatterns().size();
    }

    /**
     * Using the position as the view type stops RecyclerView from reusing a holder built for one
     * pattern at another position, because each holder's layer views are fixed to one pattern at
     * construction.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout mClockItemBG;
        private FrameLayout mClockItemBlackBG;
        private ImageView mSelectImg;
        private Animation anim;
        private ColorPickingBackgroundFixedPattern mPattern;
        private HashMap<ColorPickingBackgroundImage, ImageView> mPatternViews;

        /**
         * The position argument is the view type, which equals the adapter position, and it picks
         * the pattern whose images become stacked full-size ImageViews in the background frame,
         * keyed by image for later tinting.
         */
        public ViewHolder(View itemView, int position) {
            super(itemView);
            mClockItemBG = itemView.findViewById(R.id.clock_image_area_bg);
            mClockItemBlackBG = itemView.findViewById(R.id.clock_image_area_bg_black);
            mSelectImg = itemView.findViewById(R.id.selected);

            mPattern = mSelections.getFixedPatterns().get(position);

            mPatternViews = new HashMap<>();
            for (ColorPickingBackgroundImage image : mPattern.getImages()) {
                ImageView view = new ImageView(context);
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                view.setImageDrawable(ClockUtils.getDrawableFromFile(context, image.getImage()));
                mClockItemBG.addView(view);
                mPatternViews.put(image, view);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onClick(view, getAdapterPosition());
                }
            });
            anim = AnimationUtils.loadAnimation(context, R.anim.colorcentric_fade_out);
        }

        /**
         * For example, if getColorIndex returns 1 and mColors has two entries, the layer is tinted
         * with mColors[1]; an index of 2, or a negative one, clears the filter and leaves the
         * image untinted.
         */
        public void bind() {
            // Tint each pattern image with its selected color
            for (ColorPickingBackgroundImage image : mPattern.getImages()) {
                int index = mSelections.getColorIndex(image.getColor());
                ImageView view = mPatternViews.get(image);
                if (index >= 0 && index < mColors.length) {
                    view.setColorFilter(mColors[index]);
                } else {
                    view.setColorFilter(null);
                }
            }
            if (mIsNeedAnimation) {
                mClockItemBG.startAnimation(anim);
            }
            if (mSelectPattern == getAdapterPosition()) {
                mSelectImg.setVisibility(View.VISIBLE);
            } else {
                mSelectImg.setVisibility(View.GONE);
            }
        }
    }
}
