/*
 * Shows search results as rows, with the current query highlighted in each city name. The fragment
 * pushes each new list through replaceData. Binding computes the highlighted name from the view
 * model's current highlight key, using a language and a color read once in the constructor. A tap
 * on a row reaches the listener set in onCreateViewHolder, which saves that location through the
 * shared view model.
 */
package com.samsung.android.weather.app.search.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.WXHighlightText;
import com.samsung.android.weather.app.common.databinding.WxSearchListItemBinding;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;

import java.util.ArrayList;
import java.util.List;

public class WXSearchRecyclerAdapter extends RecyclerView.Adapter<WXSearchRecyclerAdapter.SearchViewHolder> {

    private static final String LOG_TAG = WXSearchFragment.LOG_TAG;
    /**
     * The adapter owns this list; replaceData copies the given elements into it rather than
     * keeping the caller's list.
     */
    private List<WXSearchEntity> mDataSet = new ArrayList<>();

    private int highlightColor;
    private String language;
    private WXSearchViewModel mViewModel;

    /**
     * The locale language and the highlight color are read once here and reused for every row.
     */
    public WXSearchRecyclerAdapter(Context context, WXSearchViewModel viewModel) {
        mViewModel = viewModel;
        language = WXLocaleInterface.get().getLanguage(context);
        highlightColor = ContextCompat.getColor(context, R.color.col_def_list_text_highlight_color);
    }

    /**
     * Replaces every row and redraws the whole list. dataSet must not be null, since its size is
     * logged before anything else.
     */
    public void replaceData(List<WXSearchEntity> dataSet) {
        SLog.d(LOG_TAG, "replaceData] " + dataSet.size());
        mDataSet.clear();
        mDataSet.addAll(dataSet);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WxSearchListItemBinding binding = WxSearchListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);

        SearchViewHolder viewHolder = new SearchViewHolder(binding);
        // Set once per holder rather than on each bind. The clicked entity arrives as the
        // argument, so no position is captured here. The value 1 sets result-list saves apart from
        // recommendation taps, which pass 0.
        binding.setListener(new SearchItemClickListener() {
            @Override
            public void onSearchItemClicked(WXSearchEntity data) {
                SLog.d(LOG_TAG, "onCreateViewHolder_onSearchItemClicked] data=" + data.getCityName());
                mViewModel.searchModel.saveLocation(binding.getRoot().getContext(), 1, data, data.getCityName());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        WXSearchEntity data = mDataSet.get(position);
        // Null entries are not bound.
        if (data != null) {
            holder.bind(data);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        private WxSearchListItemBinding binding;

        SearchViewHolder(WxSearchListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Highlights the current highlight key inside the city name; if the helper returns null or
         * empty text, the plain city name is used instead. The entity itself then carries the
         * highlighted name. executePendingBindings applies it right away rather than on the next
         * frame, so a recycled row does not briefly show its old text.
         */
        void bind(WXSearchEntity searchItem) {
            CharSequence cityName = null;
            cityName = WXHighlightText.getText(binding.getRoot().getContext().getApplicationContext(),
                    mViewModel.searchModel.highlightKey.getValue(),
                    searchItem.getCityName(),
                    language,
                    highlightColor);

            searchItem.setHighlightCityName(TextUtils.isEmpty(cityName) ? searchItem.getCityName() : cityName);

            binding.setData(searchItem);
            binding.executePendingBindings();
        }
    }

    public interface SearchItemClickListener {
        void onSearchItemClicked(WXSearchEntity data);
    }
}
