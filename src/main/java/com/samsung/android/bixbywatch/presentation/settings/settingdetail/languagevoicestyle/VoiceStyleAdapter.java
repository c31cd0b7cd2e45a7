/*
 * Supplies voice-style rows and keeps one row selected. Each bind records the selected position.
 * Tapping an unselected row clears the old selection, marks the tapped item and reports its name
 * through LanguageVoiceContract. The selection flag lives in each item's LiveData, which the view
 * holders observe to redraw their check marks.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.List;

public class VoiceStyleAdapter extends RecyclerView.Adapter {
    LanguageVoiceContract callback;

    List<VoiceStyleItem> items = new ArrayList<>();
    /**
     * Position in items of the currently selected row; it starts at 0 and is updated during bind
     * and on tap.
     */
    private int selectedIndex = 0;

    public VoiceStyleAdapter(LanguageVoiceContract listener) {
        super();
        callback = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_settings_voice_style_item, parent, false);

        RecyclerView.ViewHolder holder = new SpeakingStyleViewHolder(itemView, callback);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpeakingStyleViewHolder speakingStyleViewHolder = (SpeakingStyleViewHolder) holder;

        final VoiceStyleItem voiceStyleItem = items.get(position);
        final LiveData<Boolean> isSelected = voiceStyleItem.getIsSelected();

        // The unboxing is valid because every VoiceStyleItem sets its flag to false on
        // construction.
        if (isSelected.getValue()) {
            selectedIndex = position;
        }

        speakingStyleViewHolder.setContents(voiceStyleItem);

        speakingStyleViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing.
                if (!isSelected.getValue()) {

                    // postValue queues both changes to the main thread, so the old and new check
                    // marks update on the next main-loop pass rather than inside this click.
                    items.get(selectedIndex).getIsSelected().postValue(false);
                    voiceStyleItem.getIsSelected().postValue(true);
                    selectedIndex = position;
                    callback.updateCurrentVoiceStyle(voiceStyleItem.getVoiceStyle().getName());

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the given list itself and rebinds every row; selectedIndex is refreshed as the rows
     * bind again.
     */
    public void replaceItems(List<VoiceStyleItem> voiceList) {
        PLog.d("replaceItems", "replaceItems", "voiceStyle");
        items = voiceList;
        notifyDataSetChanged();
    }
}
