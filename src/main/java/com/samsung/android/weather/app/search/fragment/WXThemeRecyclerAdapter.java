/*
 * Binds theme entries to rows whose layouts receive the shared view model, plus each row's
 * position and entity, through data binding. The fragment supplies the lists through replaceData.
 * The adapter sets no click handling of its own; row actions are left to the layout and the view
 * model.
 */
package com.samsung.android.weather.app.search.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding;
import com.samsung.android.weather.app.search.entity.WXThemeEntity;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.ArrayList;
import java.util.List;

public class WXThemeRecyclerAdapter extends RecyclerView.Adapter<WXThemeRecyclerAdapter.ThemeViewHolder> {
    private static final String LOG_TAG = WXSearchFragment.LOG_TAG;
    private List<WXThemeEntity> mDataSet = new ArrayList<>();
    private WXSearchViewModel mViewModel;

    public WXThemeRecyclerAdapter(WXSearchViewModel viewModel) {
        mViewModel = viewModel;
    }

    /**
     * A null list is ignored and the current rows stay; any other list replaces every row and
     * redraws them all.
     */
    public void replaceData(List<WXThemeEntity> dataSet) {
        if (dataSet == null) {
            return;
        }

        SLog.d(LOG_TAG, "replaceData] " + dataSet.size());
        mDataSet.clear();
        mDataSet.addAll(dataSet);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WxSearchThemeListItemBinding binding = WxSearchThemeListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        // Each new row starts with its progress indicator hidden; the adapter never shows it.
        binding.searchListItemProgress.setVisibility(View.GONE);
        binding.setViewModel(mViewModel);
        ThemeViewHolder viewHolder = new ThemeViewHolder(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        holder.bind(mDataSet.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        private WxSearchThemeListItemBinding binding;

        ThemeViewHolder(WxSearchThemeListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The position is the adapter position at bind time. replaceData rebinds every row, which
         * keeps the bound positions current.
         */
        void bind(WXThemeEntity data, int position) {
            binding.setPosition(position);
            binding.setEntity(data);
        }

    }
}
