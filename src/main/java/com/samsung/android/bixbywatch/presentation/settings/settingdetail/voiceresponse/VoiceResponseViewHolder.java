/*
 * Binds one voice response row by setting its title from the item's type and keeping its radio
 * button in step with the item's selection LiveData. Because the observer is attached with
 * observeForever, the holder keeps the LiveData and observer it last attached so that the next
 * bind can detach them.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.voiceresponse;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

public class VoiceResponseViewHolder extends RecyclerView.ViewHolder {
    private LiveData<Boolean> boundIsSelected;
    private Observer<Boolean> boundObserver;

    public VoiceResponseViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public void setContents(VoiceResponseItem item, Context context) {
        final RadioButton radio = itemView.findViewById(R.id.list_general_item_radio);
        TextView title = itemView.findViewById(R.id.list_general_item_title);
        title.setText(item.getResponseType().getTitleStringRes());

        final LiveData<Boolean> isSelected = item.getIsSelected();
        // The observer from the previous bind is removed, so each row follows only its current item.
        if (boundIsSelected != null && boundObserver != null) {
            boundIsSelected.removeObserver(boundObserver);
        }
        boundObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null values are ignored, so the radio keeps its previous checked state.
                if (aBoolean != null) {
                    radio.setChecked(aBoolean);
                }
            }
        };
        boundIsSelected = isSelected;
        // With no lifecycle owner, this observer stays attached until the next bind of this holder
        // removes it.
        isSelected.observeForever(boundObserver);
    }
}
