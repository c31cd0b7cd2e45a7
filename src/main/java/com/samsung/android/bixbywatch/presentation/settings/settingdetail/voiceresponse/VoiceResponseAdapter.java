/*
 * Binds a list of VoiceResponseItem objects to radio rows and remembers which row is selected.
 * Items arrive only through replaceItems. While binding, each row whose flag is true records its
 * position in selectedIndex. Tapping an unselected row clears the old row's flag, sets the new
 * one, logs the choice and reports the type to the callback.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.voiceresponse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.SaLogUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceResponseAdapter extends RecyclerView.Adapter {
    private Context context;
    private VoiceResponseContract callback;
    /**
     * Replaced as a whole by replaceItems, never changed item by item.
     */
    private List<VoiceResponseItem> items;
    /**
     * Position of the selected row. It starts at 0 and is updated when a selected item is bound or
     * when a row is tapped.
     */
    private int selectedIndex;

    VoiceResponseAdapter(Context context, VoiceResponseContract callback) {
        items = new ArrayList<>();
        selectedIndex = 0;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached to the parent, because RecyclerView attaches
        // it itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_settings_language_list_item, parent, false);
        return new VoiceResponseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        VoiceResponseViewHolder viewHolder = (VoiceResponseViewHolder) holder;
        VoiceResponseItem item = items.get(position);
        final LiveData<Boolean> isSelected = item.getIsSelected();
        // Unboxes the flag; each VoiceResponseItem sets it to false in its constructor, so new
        // items have a value here.
        if (isSelected.getValue()) {
            selectedIndex = position;
        }
        viewHolder.setContents(item, context);
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so no log entry and no
                // callback are sent.
                if (!isSelected.getValue()) {
                    // postValue delivers each change later on the main thread, so the radio
                    // buttons update after this handler returns. The old row is cleared before the
                    // new one is set.
                    items.get(selectedIndex).getIsSelected().postValue(false);
                    item.getIsSelected().postValue(true);
                    selectedIndex = position;
                    sendSALog(item.getResponseType());
                    // The activity's implementation of this callback saves the type and finishes
                    // the screen.
                    callback.updateVoiceResponse(item.getResponseType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all {@link VoiceResponseItem} item with the new list.
     *
     * @param newItems a list of {@link VoiceResponseItem}
     */
    public void replaceItems(List<VoiceResponseItem> newItems) {
        items = newItems;
        // Rebinds every row, which also sets selectedIndex again from the new items.
        notifyDataSetChanged();
    }

    /**
     * Logs voice response selection
     *
     * @param item {@link VoiceResponseItem.VOICE_RESPONSE}
     */
    private void sendSALog(VoiceResponseItem.VOICE_RESPONSE item) {
        // Always and HandsFreeOnly are logged with different event ids. The status preference is
        // then updated for either type, using the constant's name.
        if (item == VoiceResponseItem.VOICE_RESPONSE.Always) {
            SaLogUtil.getInstance()
                    .insertSALog("544",
                            "5443");
        } else if (item == VoiceResponseItem.VOICE_RESPONSE.HandsFreeOnly) {
            SaLogUtil.getInstance()
                    .insertSALog("544",
                            "5444");
        }
        SaLogUtil.getInstance().updateStatusPref(context, "5443", item.toString());
    }
}
