/*
 * Shows one circular preview for each path in a ClockSampler's preview list and tracks a single
 * selected index. Each preview is loaded with Glide, using a country-specific image when one
 * exists on disk. A click stores the row's position as the selection, reports the adapter, sampler
 * and position to the supplied listener, then rebinds every row. The selectionProgess flag, set
 * from outside, dims and disables all rows. On the selected row it swaps the selection overlay for
 * a progress indicator.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClockSampler;

import java.io.File;

public class WFClockSamplerAdapter extends RecyclerView.Adapter<WFClockSamplerAdapter.ViewHolder> {

    public interface OnClickListener {
        public void onClick(WFClockSamplerAdapter adapter, ClockSampler clockSamplerInfo, int pos);
    }

    private static final String TAG = WFClockSamplerAdapter.class.getSimpleName();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final ClockSampler mClockSamplerInfo;
    private final OnClickListener mOnClickListener;
    /**
     * -1 matches no bound index, so every row binds unselected until a click or the constructor
     * supplies a real position.
     */
    private int samplerSelectedPos = -1;

    /**
     * Read on every bind; changing it through the field or the setter redraws nothing by itself.
     */
    public boolean selectionProgess = false;

    public WFClockSamplerAdapter(Context context, ClockSampler info, int samplerSelectedPos, OnClickListener l) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mClockSamplerInfo = info;
        this.samplerSelectedPos = samplerSelectedPos;
        this.mOnClickListener = l;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View samplerImageView;
        private ImageView itemImage;
        private ImageView itemSelected;
        private RelativeLayout itemProgressBarSelection;

        public ViewHolder(View view) {
            super(view);

            samplerImageView = view;
            itemImage = (ImageView) view.findViewById(R.id.sampler_imageview);
            itemSelected = (ImageView) view.findViewById(R.id.clock_sampler_item_imageview_overlay);
            itemProgressBarSelection = view.findViewById(R.id.clock_hand_style_progressbar);

            // The listener sits on the item's root view, so a tap anywhere on the item counts as a
            // selection.
            samplerImageView.setOnClickListener(new SamplerClickListener());
        }

        private class SamplerClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "convertView::OnClick() - position: " + getAdapterPosition());

                // The position is stored before the listener runs, so a listener that rebinds the
                // list already sees the new selection. A click with no adapter position is ignored.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                samplerSelectedPos = pos;
                mOnClickListener.onClick(WFClockSamplerAdapter.this, mClockSamplerInfo, pos);

                // A full rebind is needed because both the previously selected row and the new one
                // change their overlay.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied.
        View view = mLayoutInflater.inflate(R.layout.wf_item_clock_sampler, null);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        WFLog.d(TAG, "onBindViewHolder samplerSelectedPos : " + samplerSelectedPos + " i : " + i);

        String imagePath;
        // getDimension returns pixels as a float, and the cast truncates, so 56.7 becomes 56.
        int iconFullSize = (int) mContext.getResources().getDimension(R.dimen.wf_customize_basic_type_icon_size_not_selected);
        imagePath = WatchfaceUtils.getClockRscFolderFullPath(mContext) + WatchfaceUtils.getCountryImageFilepath(mContext, mClockSamplerInfo.getPreviewImagePaths().get(i));

        // Fall back to the plain preview path when no country-specific image exists
        if(!(new File(imagePath).exists())) {
            imagePath = mClockSamplerInfo.getPreviewImagePaths().get(i);
        }

        // The signature becomes part of Glide's cache key, so a cached image for this path is
        // reused only while getSignature returns an equal value.
        Glide.with(mContext)
                .load(imagePath)
                .signature(WatchfaceUtils.getSignature(imagePath))
                .apply(RequestOptions.circleCropTransform())
                .override(iconFullSize, iconFullSize)
                .into(holder.itemImage);

        // Holders are recycled, so each bind must reset visibility and alpha, or a reused row
        // would keep another row's selection look.
        setVisibilityForSamplerItem(holder, samplerSelectedPos == i);

        if(samplerSelectedPos == i) {
            holder.itemView.requestFocus();
        }

        // While a selection is in progress every row is disabled and drawn at 0.7 alpha, which
        // blocks further clicks.
        holder.samplerImageView.setEnabled(!selectionProgess);
        holder.samplerImageView.setAlpha(selectionProgess ? 0.7f : 1f);
    }

    /**
     * Sets one of three looks. Selected while in progress shows the progress bar, hides the
     * overlay and fades the image to 0.7. Selected at rest shows the overlay at full alpha.
     * Unselected hides both.
     */
    private void setVisibilityForSamplerItem(ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            if (selectionProgess) {
                holder.itemProgressBarSelection.setVisibility(View.VISIBLE);
                holder.itemSelected.setVisibility(View.INVISIBLE);
                holder.itemImage.setAlpha(0.7f);
                // Raises the progress bar above its siblings so the image doesn't cover it.
                holder.itemProgressBarSelection.bringToFront();
            } else {
                holder.itemProgressBarSelection.setVisibility(View.INVISIBLE);
                holder.itemSelected.setVisibility(View.VISIBLE);
                holder.itemImage.setAlpha(1f);
            }
        } else {
            holder.itemProgressBarSelection.setVisibility(View.INVISIBLE);
            holder.itemSelected.setVisibility(View.INVISIBLE);
            holder.itemImage.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the preview path list, so an empty list shows no rows.
        return mClockSamplerInfo.getPreviewImagePaths().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the flag; rows already on screen change at their next bind.
     */
    public void setSelectionProgess(boolean selectionProgess) {
        this.selectionProgess = selectionProgess;
    }
}
