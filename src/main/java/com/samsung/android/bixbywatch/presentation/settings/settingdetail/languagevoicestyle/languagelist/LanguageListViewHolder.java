/*
 * Binds one row of the language list: the title comes from the language's display name, and the
 * radio button tracks the item's selection LiveData. The row's accessibility description is
 * rebuilt whenever the selection changes. Because observeForever is used, each bind first detaches
 * the observer left by the previous bind, so a recycled holder follows only its current item.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle.languagelist;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

public class LanguageListViewHolder extends RecyclerView.ViewHolder {

    private View container;
    private Context context;
    private RadioButton radio;
    /**
     * The source and observer of the current bind are kept as a pair so the next bind can detach
     * exactly that observer.
     */
    private LiveData<Boolean> observedSelection;
    private Observer<Boolean> selectionObserver;

    LanguageListViewHolder(Context context, View view) {
        super(view);
        this.context = context;
    }

    public View getItemView() {
        return this.itemView;
    }

    public void setContents(final LanguageListItem item) {
        container = itemView.findViewById(R.id.list_general_container);
        radio = itemView.findViewById(R.id.list_general_item_radio);
        final TextView name = itemView.findViewById(R.id.list_general_item_title);
        final String title = item.getLanguage().getDisplayName();

        name.setText(title);

        // observeForever needs no lifecycle owner, so the observer from the previous bind is
        // removed before observing the new item.
        if (observedSelection != null) {
            observedSelection.removeObserver(selectionObserver);
        }
        observedSelection = item.getIsSelected();
        selectionObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSelected) {
                // Null selection values are ignored, so the radio keeps whatever state it had.
                if (isSelected != null) {
                    radio.setChecked(isSelected);
                    setContentDescription(title);
                }
            }
        };
        observedSelection.observeForever(selectionObserver);

        // If the LiveData has no value yet, the observer is not called, so this sets the
        // description from the radio's current checked state.
        setContentDescription(title);
    }

    private void setContentDescription(String title) {
        // The result reads as the selected or not-selected string, a comma and a space, then the
        // title.
        String selected = radio.isChecked() ? context.getString(R.string.bixby_voice_assistant_selected) :
                context.getString(R.string.bixby_voice_assistant_not_selected);
        container.setContentDescription(selected + ", " + title);
    }
}
