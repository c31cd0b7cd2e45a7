/*
 * Shows watch-face entries as grid rows in a RecyclerView. The rows follow the order list, and
 * each entry's package name is the key for its setup in the map. Binding loads the setup's preview
 * image as a circle crop with Glide and sets the title. It then decides whether the selection
 * overlay and the action button are visible from the setup's shown state, the subTAG string and
 * the shuffle flag. A tap on a row or its action button sends the adapter position to an optional
 * listener. The list and map are kept as the references passed in.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WfManageRecyclerAdapter extends RecyclerView.Adapter<WfManageRecyclerAdapter.ViewHolder> {

    private static final String TAG = "WfManageRecyclerAdapter";
    /**
     * Sets the row order. It may be null, which getItemCount treats as zero rows.
     */
    private ArrayList<ClocksOrderSetup> clocksOrderSetupList;
    /**
     * Keyed by package name. It must be non-null, because onBindViewHolder calls size() and get()
     * on it without a check.
     */
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap;
    /**
     * Only matters for a "shown" adapter holding at most two items.
     */
    private boolean iscurrentWFShuffle = false;
    private Context mContext;
    /**
     * Compared with "share" and "shown" to choose action-button visibility, and also put in front
     * of log messages.
     */
    private String subTAG;
    private Drawable actionButtonImage;

    private AdapterActionButtonListener mAdapterActionButtonListener;

    public WfManageRecyclerAdapter(Context context, String subTAG,
                                   ArrayList<ClocksOrderSetup> clocksOrderSetups,
                                   LinkedHashMap<String, ClocksSetup> clocksSetupMap,
                                   Drawable btnImage) {
        super();
        mContext = context;
        this.subTAG=subTAG;
        clocksOrderSetupList = clocksOrderSetups;
        mClocksSetupMap = clocksSetupMap;
        actionButtonImage = btnImage;
    }

    /**
     * Set current WF shuffle option
     * @param _iscurrentWFShuffle is Current WF shuffle
     */
    public void setIsCurrentWFShuffle(boolean _iscurrentWFShuffle){
        iscurrentWFShuffle = _iscurrentWFShuffle;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView watchface_title;
        private ImageView itemselected;
        private ImageView watchface;
        private RecyclingImageView actionButton;
        /**
         * Set only by onBindViewHolder. It stays false for a cleared row, a row without a setup,
         * or a row locked by the shuffle rule, so taps on those rows are ignored.
         */
        private boolean enableClick;

        public ViewHolder(View view) {
            super(view);
            watchface_title = (TextView) view.findViewById(R.id.clock_grid_item_textview);
            itemselected = (ImageView) view.findViewById(R.id.clock_grid_item_imageview_overlay);
            watchface = (ImageView) view.findViewById(R.id.clock_grid_item_imageview);
            // The row and its action button share this onClick, so the listener gets only the
            // position and cannot tell which one was tapped.
            view.setOnClickListener(this);
            actionButton = view.findViewById(R.id.clock_action_button_area);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (!enableClick) {
                return;
            }
            // getAdapterPosition returns a negative value (NO_POSITION) when the holder is no
            // longer tied to an adapter item, for example while it is being removed.
            int i = getAdapterPosition();
            if (i<0) {
                WFLog.e(TAG, "Invalid Position :"+i);
                return;
            }

            if (mAdapterActionButtonListener != null) {
                mAdapterActionButtonListener.onActionButtonClick(i);
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_clock_gridview, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        WFLog.i(TAG, subTAG+" onBindViewHolder " + position + " , "+clocksOrderSetupList);
        String List_String = null;
        // A null or empty list leaves List_String null. A non-empty list assumes position is
        // within range.
        if (clocksOrderSetupList !=null && clocksOrderSetupList.size()>0){
            ClocksOrderSetup tmpClockSetups = clocksOrderSetupList.get(position);
            List_String = tmpClockSetups.getPackageName();
        }

        WFLog.i(TAG, subTAG+" onBindViewHolder " + List_String + " mClocksSetupMap "+mClocksSetupMap.size());
        // Clears any pending Glide load on the recycled ImageView, so an older request that
        // finishes late cannot overwrite this row's image. The resets below then start each row
        // hidden and unclickable.
        Glide.with(mContext).clear(holder.watchface);
        holder.watchface_title.setText(null);
        holder.itemselected.setVisibility(View.INVISIBLE);
        holder.actionButton.setVisibility(View.INVISIBLE);
        holder.enableClick = false;
        // A null package name leaves the holder cleared and unclickable, so a recycled view does
        // not keep its previous image and title.
        if (List_String == null) {
            WFLog.e(TAG, subTAG + " onBindViewHolder package is null!!!");
            return;
        }
        // Order entries are matched to setups by package name. A package missing from the map is
        // logged and the row is left cleared and unclickable.
        ClocksSetup tempClocksSetup = mClocksSetupMap.get(List_String);
        if (tempClocksSetup == null) {
            WFLog.e(TAG, subTAG + " onBindViewHolder - " + List_String + "   is not include in mClocksSetupMap!!");
            return;
        }
        String imagePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext)
                + tempClocksSetup.getClockImageName();
        WFLog.i(TAG, "onBindViewHolder - "+imagePath);

        // The signature becomes part of Glide's cache key, so a new signature for the same path
        // makes Glide reload the image instead of reusing the cached one.
        Glide.with(mContext).load(imagePath)
                .signature(WatchfaceUtils.getSignature(imagePath))
                .apply(RequestOptions.circleCropTransform())
                .into(holder.watchface);
        holder.watchface_title.setText(tempClocksSetup.getClockName());
        // A shown setup in a "share" list gets both overlay and button. A shown setup in any other
        // list gets the overlay only. A setup that is not shown gets the button only.
        if (tempClocksSetup.getShownState()) {
            holder.itemselected.setVisibility(View.VISIBLE);
            if ("share".equals(subTAG)) {
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.actionButton.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemselected.setVisibility(View.INVISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);
        }

        holder.enableClick = true;
        // For example, with shuffle on and a "shown" list of two items, every row hides its button
        // and ignores taps. With three items this rule no longer applies.
        if (iscurrentWFShuffle && (getItemCount() <= 2) && 
            ("shown".equals(subTAG))) {
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.enableClick = false;
        }
        // The same drawable is loaded into every bound row's action button.
        Glide.with(mContext).load(actionButtonImage).into(holder.actionButton); // set action button image
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return (clocksOrderSetupList !=null)? clocksOrderSetupList.size() : 0;
    }

    /**
     * onClick reads this field at tap time, so swapping or clearing the listener takes effect
     * right away.
     */
    public void setActionButtonListener(AdapterActionButtonListener listener) {
        mAdapterActionButtonListener = listener;
    }

    /**
     * The body is an empty default, so a subclass overrides only what it needs.
     */
    public abstract static class AdapterActionButtonListener {
        public void onActionButtonClick(int position) {}
    }

    /**
     * Only replaces the reference and makes no notify call, so the caller must notify the adapter
     * before rows show the new list.
     */
    public void setClockOrderList(ArrayList<ClocksOrderSetup> clocksOrderSetups) {
        clocksOrderSetupList = clocksOrderSetups;
    }
}
