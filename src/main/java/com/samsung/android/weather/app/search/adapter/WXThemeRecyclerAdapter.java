/*
 * Shows theme locations in a RecyclerView and tracks one selected row. A click reaches the view
 * model's getThemeItems only while no row is selected. The view model's theme click event then
 * drives selection: a non-negative position selects and redraws that row, and a negative one
 * clears selection and redraws everything. The theme step is handed to each row at bind time;
 * updateThemeStep itself triggers no redraw.
 */
package com.samsung.android.weather.app.search.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXViewInterface;

import java.util.List;

public class WXThemeRecyclerAdapter extends RecyclerView.Adapter<WXThemeRecyclerAdapter.ThemeViewHolder> {
    private static final String LOG_TAG = "SEARCH";
    private List<WXLocation> mDataSet;
    private WXSearchViewModel mViewModel;

    /**
     * -1 means no theme step set and no row selected.
     */
    private int mThemeStep = -1, mSelectedPos = -1;

    public WXThemeRecyclerAdapter(LifecycleOwner owner, List<WXLocation> dataSet, WXSearchViewModel viewModel) {
        this.mViewModel = viewModel;
        this.mDataSet = dataSet;

        // Observed for the owner's lifecycle and registered once per adapter, in the constructor.
        mViewModel.getThemeItemClickEvent().observe(owner, clickedPos -> {
            SLog.d(LOG_TAG, "ThemeItemClickEvent_Observer] position=" + clickedPos);
            // A null position is ignored and leaves selection unchanged.
            if (clickedPos != null) {
                if (clickedPos >= 0) {
                    mSelectedPos = clickedPos;
                    // Only the clicked row is redrawn to show its selected state.
                    notifyItemChanged(clickedPos);
                } else {
                    mSelectedPos = -1;
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void updateThemeStep(int step) {
        mThemeStep = step;
    }

    public void replaceData(List<WXLocation> locations) {
        SLog.d(LOG_TAG, "replaceData] " + locations.size());
        // Selection is reset so rows in the new data accept clicks again.
        mSelectedPos = -1;
        mDataSet.clear();
        mDataSet.addAll(locations);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WxSearchThemeListItemBinding binding = WxSearchThemeListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        binding.setListener((clickedView, clickedPos, clickedItem, clickedStep) -> {
            // While a row is selected, further clicks are dropped until a negative click event
            // arrives or replaceData runs.
            if (mSelectedPos != -1) {
                SLog.d(LOG_TAG, "onCreateViewHolder] onThemeItemClicked >> already clicked!! return");
                return;
            }

            mViewModel.getThemeItems(parent.getContext(), clickedPos, clickedItem, clickedStep);
            // Accessibility focus is cleared from the clicked view after the request is made.
            WXViewInterface.get().clearAccessibilityFocus(clickedView);
        });
        return new ThemeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        WXLocation data = mDataSet.get(position);
        holder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        private WxSearchThemeListItemBinding binding;

        ThemeViewHolder(WxSearchThemeListItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }

        void bind(WXLocation location, int position) {
            binding.setPosition(position);
            binding.setLocation(location);
            // Only the row at mSelectedPos is marked selected; with -1 no row is.
            binding.setIsSelectedPosition(mSelectedPos == position);
            binding.setThemeStep(mThemeStep);
            binding.executePendingBindings();
        }
    }
}
