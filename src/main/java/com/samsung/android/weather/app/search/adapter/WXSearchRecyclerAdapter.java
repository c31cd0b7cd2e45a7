/*
 * Shows city search results in a RecyclerView and highlights the current search key inside each
 * city name. Clicking an item asks the view model to save that location. The adapter refills the
 * list it was given in place. The search key is read when each row is bound, so a key set before
 * replaceData applies to every row that call redraws.
 */
package com.samsung.android.weather.app.search.adapter;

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

import java.util.List;

public class WXSearchRecyclerAdapter extends RecyclerView.Adapter<WXSearchRecyclerAdapter.SearchViewHolder> {
    private static final String LOG_TAG = "SEARCH";
    /**
     * This is the caller's list itself; replaceData clears and refills it instead of keeping its
     * own copy.
     */
    private List<WXSearchEntity> mDataSet;
    private WXSearchViewModel mViewModel;
    private int highlightColor;
    private String language;
    private String searchKey;

    public WXSearchRecyclerAdapter(Context context, List<WXSearchEntity> dataSet, WXSearchViewModel viewModel) {
        mViewModel = viewModel;
        mDataSet = dataSet;
        // Language and highlight colour are resolved once, so later changes aren't picked up by
        // this adapter.
        language = WXLocaleInterface.get().getLanguage(context);
        highlightColor = ContextCompat.getColor(context, R.color.col_def_list_text_highlight_color);
    }

    public void replaceData(List<WXSearchEntity> searchItems) {
        SLog.d(LOG_TAG, "replaceData] " + searchItems.size());

        mDataSet.clear();
        mDataSet.addAll(searchItems);
        notifyDataSetChanged();
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WxSearchListItemBinding binding = WxSearchListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        // One listener per holder; it receives the clicked item's data, so it stays correct when
        // the holder is rebound to another row.
        binding.setListener(data -> {
            SLog.d(LOG_TAG, "onCreateViewHolder_onSearchItemClicked] data=" + data.getCityName());
            mViewModel.saveLocation(parent.getContext(), 1, data, data.getCityName());
        });
        return new SearchViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        WXSearchEntity data = mDataSet.get(position);
        // A null entry is skipped, leaving the holder showing whatever it last displayed.
        if (data == null) {
            return;
        }

        holder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataSet != null ? mDataSet.size() : 0;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        private WxSearchListItemBinding binding;

        SearchViewHolder(WxSearchListItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }

        void bind(WXSearchEntity data, int position) {

            CharSequence highlightCity = WXHighlightText.getText(binding.getRoot().getContext().getApplicationContext(),
                    searchKey,
                    data.getCityName(),
                    language,
                    highlightColor);

            // The plain city name is used when highlighting yields nothing. The result is stored
            // on the entity itself, so it is recomputed on every bind.
            data.setHighlightCityName(TextUtils.isEmpty(highlightCity) ? data.getCityName() : highlightCity);

            binding.setData(data);
            binding.executePendingBindings();
        }
    }
}
