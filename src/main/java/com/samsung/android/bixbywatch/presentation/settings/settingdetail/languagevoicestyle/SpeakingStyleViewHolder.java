/*
 * Holds one speaking-style row. Binding sets the name, loads the image with a default placeholder,
 * and ties the check mark's visibility to the item's isSelected LiveData. Before each bind
 * attaches a new observer, it removes the old one from the previous item's LiveData, so only the
 * bound item drives the check mark.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.ImageUtil;

public class SpeakingStyleViewHolder extends RecyclerView.ViewHolder {


    /**
     * Starts as a placeholder and is replaced on the first bind by the item's own LiveData.
     */
    MutableLiveData<Boolean> isSelected = new MutableLiveData<>();
    LanguageVoiceContract callback;
    private Observer<Boolean> selectedObserver;

    public SpeakingStyleViewHolder(View itemView, LanguageVoiceContract listener) {
        super(itemView);

        callback = listener;
    }

    public View getItemView() {
        return itemView;
    }

    public void setContents(VoiceStyleItem voiceViewItem) {
        TextView name = itemView.findViewById(R.id.list_general_item_title);
        ImageView image = itemView.findViewById(R.id.list_general_item_image);
        final ImageView selected = itemView.findViewById(R.id.list_voice_style_check);

        if (selectedObserver != null) {
            isSelected.removeObserver(selectedObserver);
        }
        // From here the holder and the item share one LiveData, so a setValue on the item updates
        // this row.
        isSelected = voiceViewItem.getIsSelected();
        ImageUtil.load(itemView.getContext(), image, voiceViewItem.getVoiceStyle().getImageUrl(), R.drawable.discovery_capsule_icon_default_image);
        name.setText(voiceViewItem.getVoiceStyle().getName());

        // observeForever has no lifecycle, so the observer is removed from the previous item's
        // LiveData when the holder is bound again.
        selectedObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean check) {
                selected.setVisibility(check ? View.VISIBLE : View.GONE);
            }
        };
        // observeForever calls onChanged at once only when the LiveData already holds a value;
        // otherwise the check mark keeps its visibility until the first setValue.
        isSelected.observeForever(selectedObserver);


    }


}
