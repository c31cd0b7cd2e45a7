/*
 * Lists suggestion tags in a RecyclerView, each shown with a leading "#" and a divider under every
 * row but the last. Tapping a row records an analytics event and passes the tag text to
 * SearchSuggestionsViewModel.setSelectedSuggestionQuery, which stores it and publishes the
 * selection. updateSuggestions replaces the contents inside the list object passed to the
 * constructor and redraws all rows.
 */
package com.samsung.android.gearoplugin.searchable.view.fragments.adapters;

import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.searchable.model.SavedSuggestionItem;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.viewmodel.SearchSuggestionsViewModel;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.List;

public class AllSearchSuggestionAdapter extends RecyclerView.Adapter<AllSearchSuggestionAdapter.SuggestionItemViewHolder> {
    private final String TAG = AllSearchSuggestionAdapter.class.getSimpleName();
    private SearchSuggestionsViewModel viewModel;
    /**
     * Same object as the constructor's argument, so updateSuggestions changes the caller's list as
     * well.
     */
    private List<SavedSuggestionItem> suggestionList;

    public AllSearchSuggestionAdapter(ArrayList<SavedSuggestionItem> suggestionList,
                                      SearchSuggestionsViewModel viewModel) {
        this.suggestionList = suggestionList;
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public SuggestionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_all_suggestion_items,
                parent, false);
        return new SuggestionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionItemViewHolder holder, int position) {
        holder.bindView(suggestionList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return suggestionList.size();
    }

    public class SuggestionItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout suggestionView;
        private TextView suggestionName;
        private View suggestionDivider;
        private int size;

        public SuggestionItemViewHolder (@NonNull View view) {
            super(view);

            suggestionView = view.findViewById(R.id.suggestion_item_layout);
            suggestionName = view.findViewById(R.id.suggestion_name);
            suggestionDivider = view.findViewById(R.id.divider_view);

            // Last index of the list when the holder is created, for example 4 for five items;
            // every bind replaces this value.
            size = suggestionList.size() - 1;
        }

        public void bindView (SavedSuggestionItem data, int position) {
            suggestionName.setText("#" + data.getSuggestionString());

            // Recycled holders may outlive a list update, so use the current last index
            size = suggestionList.size() - 1;
            // Example: with five suggestions, the row at position 4 hides its divider and rows 0
            // to 3 show it. VISIBLE is set explicitly because a recycled holder may still carry
            // GONE from an earlier bind.
            if (position == size) {
                suggestionDivider.setVisibility(View.GONE);
            } else {
                suggestionDivider.setVisibility(View.VISIBLE);
            }

            suggestionView.setOnClickListener(v -> {
                SALogUtil.insertSALog("797", 1320L, "Search TAGs");
                SearchLog.d(TAG, "suggestion item selected: " + data.getSuggestionString());
                // A RemoteException from storing the tag is caught and logged, so the tap ends
                // quietly and the view model's selection values stay unchanged.
                try {
                    viewModel.setSelectedSuggestionQuery(data.getSuggestionString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                    SearchLog.e(TAG, "error: " + e.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Clears and refills the existing list instead of replacing it, so the adapter and any other
     * holder of that list see the same contents; every row is then rebound.
     */
    public void updateSuggestions(List<SavedSuggestionItem> newSuggestions){
        suggestionList.clear();
        suggestionList.addAll(newSuggestions);
        notifyDataSetChanged();
    }
}
