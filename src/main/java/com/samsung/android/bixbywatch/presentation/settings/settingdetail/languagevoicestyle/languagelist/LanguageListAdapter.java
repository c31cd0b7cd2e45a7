/*
 * Binds LanguageListItem rows to LanguageListViewHolder views and keeps a single selection. It
 * remembers the index of the selected row, and on a tap it moves the selection flag from that row
 * to the tapped one before reporting the code through LanguageListContract. Rows redraw from their
 * items' LiveData flags rather than from adapter notifications.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle.languagelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter {
    private List<LanguageListItem> items = new ArrayList<>();
    private LanguageListContract callback;
    /**
     * Index of the selected row, updated on bind, on click and by setCurrentLanguage. It starts at
     * 0, so if no row is selected, the first tap clears row 0's flag.
     */
    private int selectedIndex = 0;

    public LanguageListAdapter(LanguageListContract callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_settings_language_list_item, parent, false);
        return new LanguageListViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LanguageListViewHolder listViewHolder = (LanguageListViewHolder) holder;
        final LanguageListItem item = items.get(position);
        final LiveData<Boolean> isSelected = item.getIsSelected();

        // getValue is never null here because LanguageListItem's constructor sets false; binding
        // the selected row records its position.
        if (isSelected.getValue()) {
            selectedIndex = position;
        }

        listViewHolder.setContents(item);

        listViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row does nothing. postValue applies both flag
                // changes later on the main thread, so the radios update after the callback runs.
                if (!isSelected.getValue()) {
                    items.get(selectedIndex).getIsSelected().postValue(false);
                    item.getIsSelected().postValue(true);
                    selectedIndex = position;

                    callback.updateCurrentLanguage(item.getLanguage().getCode());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Posts true to the first item whose code matches and stores its index. Other items' flags are
     * left as they are, a code with no match changes nothing, and code must be non-null.
     */
    public void setCurrentLanguage(String code) {
        for (LanguageListItem item : items) {
            if (code.equals(item.getLanguage().getCode())) {
                item.getIsSelected().postValue(true);
                selectedIndex = items.indexOf(item);
                break;
            }
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    public void replaceItems(List<LanguageListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
