/*
 * Lists saved search suggestions as tag rows plus a trailing "open all" footer, and sends every
 * tap to the SearchSuggestionsViewModel. getItemCount caps the list at six rows. getItemViewType
 * turns position 5, or any item not typed MAIN_ITEM, into the footer, and onCreateViewHolder and
 * onBindViewHolder then pick the layout and behaviour from that type. updateMQueryItems refills
 * the same list object that was passed to the constructor, so the caller's list changes with it.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.content.Context;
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

public class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SearchSuggestionAdapter.class.getSimpleName();
    private ArrayList<SavedSuggestionItem> mQueryItems;
    private Context mContext;
    private SearchSuggestionsViewModel viewModel;

    SearchSuggestionAdapter(Context context, ArrayList<SavedSuggestionItem> mQueryItems,
                            SearchSuggestionsViewModel viewModel) {
        this.mContext = context;
        this.viewModel = viewModel;
        this.mQueryItems = mQueryItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchLog.d(TAG, "onCreateViewHolder: inside");
        View view;
        // Types come from getItemViewType, so anything other than MAIN_ITEM gets the footer
        // layout, including the -1 returned for a null list.
        if (viewType == SearchView.MAIN_ITEM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchable_entry_suggestion_items, parent, false);
            return new MainItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchable_suggestions_open_all_items, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Read for every row, the footer included, so the list needs an item at each bound
        // position even though the footer does not show it.
        String suggestionString = mQueryItems.get(position).getSuggestionString();
        if ((holder instanceof MainItemViewHolder)) {
            MainItemViewHolder mainItemViewHolder = (MainItemViewHolder) holder;
            // The "#" prefix is for display only; the click handler passes the bare string.
            mainItemViewHolder.suggestionText.setText("#" + suggestionString);
            // The lambda captures suggestionString at bind time, so a recycled holder gets a new
            // listener with the new row's text on each bind.
            mainItemViewHolder.mainLayout.setOnClickListener((view) -> {
                SALogUtil.insertSALog("799", 1320L, "Search TAGs", suggestionString);
                SearchLog.i(TAG, suggestionString + " suggestion is selected");
                try {
                    viewModel.setSelectedSuggestionQuery(suggestionString);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        } else if ((holder instanceof FooterViewHolder)) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.openAllItemLayout.setContentDescription(
                    mContext.getResources().getString(R.string.search_open_all_tags_button_desc));
            footerViewHolder.openAllItemLayout.setOnClickListener((view) -> {
                SALogUtil.insertSALog("799", 1316L, "Search TAGs all");
                SearchLog.i(TAG, "Footer view selected for all tags");
                // Called only for its effect; whatever it returns is ignored.
                viewModel.isFooterViewSelected();

            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 8 saved items the list shows 6 rows, with positions 0–4 as tags and
        // position 5 as the footer. With 3 items all three show, and there is no footer unless one
        // of them is not typed MAIN_ITEM.
        return Math.min(mQueryItems.size(), 6);
    }

    /**
     * Clearing and copying keeps the adapter's list reference. notifyDataSetChanged rebinds every
     * visible row because no finer change is reported.
     */
    public void updateMQueryItems(List<SavedSuggestionItem> list) {
        this.mQueryItems.clear();
        this.mQueryItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mQueryItems == null) {
            SearchLog.e(TAG, "inside viewtype but list is null");
            return -1;
        } else if (mQueryItems.get(position).getViewType() == SearchView.MAIN_ITEM &&
                position < 5) {
            return SearchView.MAIN_ITEM;
        }
        return SearchView.FOOTER;
    }

    static class MainItemViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout mainLayout;
        private final TextView suggestionText;

        MainItemViewHolder(View itemView) {
            super(itemView);
            SearchLog.d(TAG, "ViewHolder: inside");
            // Both ids must exist in searchable_entry_suggestion_items; otherwise findViewById
            // returns null and binding fails.
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.history_item_layout);
            suggestionText = (TextView) itemView.findViewById(R.id.history_name);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout openAllItemLayout;

        FooterViewHolder(View itemView) {
            super(itemView);
            SearchLog.d(TAG, "MainItemViewHolder Creation");
            // Looked up in searchable_suggestions_open_all_items; this layout carries both the
            // click listener and the accessibility description.
            openAllItemLayout = (RelativeLayout) itemView.findViewById(R.id.app_goto_layout);
        }
    }
}
