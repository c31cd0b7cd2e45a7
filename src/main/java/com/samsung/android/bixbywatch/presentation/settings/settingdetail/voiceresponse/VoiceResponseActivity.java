/*
 * Shows the voice response options as a radio list with a summary line, both rebuilt from the
 * SettingValue that SettingViewModel publishes. onCreate sets the layout and title, then init
 * wires the RecyclerView and adapter before fetching the view model and observing it. Each
 * non-empty voice response name yields a fresh list with the matching option selected, followed by
 * a summary chosen by that name. Picking an option sends its constant name back to the view model
 * and closes the screen.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.voiceresponse;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.presentation.settings.SettingViewModel;
import com.samsung.android.bixbywatch.util.preference.BTWakeUpSupportStore;
import com.samsung.android.bixbywatch.util.widget.DividerRecyclerViewItemDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to set Bixby voice responses.
 */
public class VoiceResponseActivity extends BaseAppBarDefaultActivity implements VoiceResponseContract {
    RecyclerView recyclerView;
    SettingViewModel viewModel;
    VoiceResponseAdapter adapter;
    private TextView summaryTextView;

    /**
     * The branch that uses this is reachable only if a VOICE_RESPONSE constant has exactly this
     * name, since valueOf runs on the same string first.
     */
    private final String VOICE_RESPONSE_TYPE_ALWAYS = "Always";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContents(R.layout.activity_setting_voice_response);
        setTitle(getString(R.string.bixby_settings_voice_response));
        setAppBarExpended(false);
        init();
    }

    /**
     * Initializes views and required components.
     */
    private void init() {
        summaryTextView = findViewById(R.id.summary_text_view);
        recyclerView = findViewById(R.id.voice_response_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(getDecorator());
        adapter = new VoiceResponseAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // The view model is scoped to this activity, so the same instance is returned after a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        registerObserver();
    }

    /**
     * Returns {@link DividerRecyclerViewItemDecorator} object to decorate recycler view items.
     *
     * @return {@link DividerRecyclerViewItemDecorator} object
     */
    private DividerRecyclerViewItemDecorator getDecorator() {
        DividerRecyclerViewItemDecorator dividerDecorator =
                new DividerRecyclerViewItemDecorator(this);
        // The first margin is the radio button size plus its end margin, e.g. 24 px + 16 px gives
        // 40 px; the second margin is 0.
        dividerDecorator.setLayoutMargin(getResources().getDimensionPixelSize(R.dimen.list_item_radio_button_size)
                        + getResources().getDimensionPixelSize(R.dimen.list_item_radio_button_margin_end),
                0);
        return dividerDecorator;
    }

    /**
     * Registers lifecycle owner for observing SettingValue changes.
     */
    private void registerObserver() {
        // With the activity as lifecycle owner, values arrive only while it is started, and the
        // observer is dropped when the activity is destroyed.
        viewModel.getSettingValue().observe(this, new Observer<SettingValue>() {
            @Override
            public void onChanged(SettingValue value) {
                if (value == null) {
                    return;
                }
                // The list is rebuilt before the summary is set; an empty name leaves both as they
                // were.
                setVoiceResponseItems(value.getVoiceResponse());
                setSummaryText(value.getVoiceResponse());
            }
        });
    }

    /**
     * Sets a list of {@link VoiceResponseItem} objects to {@link VoiceResponseAdapter} object
     *
     * @param voiceResponseTypeName voice response type name
     */
    private void setVoiceResponseItems(String voiceResponseTypeName) {
        if (TextUtils.isEmpty(voiceResponseTypeName)) {
            return;
        }
        // The name must equal a VOICE_RESPONSE constant name exactly, or valueOf throws
        // IllegalArgumentException.
        VoiceResponseItem.VOICE_RESPONSE selectedItem =
                VoiceResponseItem.VOICE_RESPONSE.valueOf(voiceResponseTypeName);
        List<VoiceResponseItem> items = new ArrayList<>();

        // One item is built per constant, in declaration order, and only the item equal to the
        // stored value has its selection set to true; e.g. a stored name matching the second
        // constant checks only the second row.
        for (VoiceResponseItem.VOICE_RESPONSE value : VoiceResponseItem.VOICE_RESPONSE.values()) {
            VoiceResponseItem item = new VoiceResponseItem(value);

            if (value.equals(selectedItem)) {
                item.getIsSelected().setValue(true);
            }
            items.add(item);
        }
        adapter.replaceItems(items);
    }

    /**
     * Sets summary text
     *
     * @param voiceResponseTypeName voice response type name
     */
    private void setSummaryText(final String voiceResponseTypeName) {
        if (TextUtils.isEmpty(voiceResponseTypeName)) {
            return;
        }
        VoiceResponseItem.VOICE_RESPONSE selectedItem =
                VoiceResponseItem.VOICE_RESPONSE.valueOf(voiceResponseTypeName);
        // The Always option shows its own description resource. Every other option shares the
        // hands-free text, whose wording depends on whether BT wake-up is allowed and which takes
        // the hi_bixby string as its format argument.
        if (voiceResponseTypeName.equals(VOICE_RESPONSE_TYPE_ALWAYS)) {
            summaryTextView.setText(selectedItem.getDescriptionStringRes());
        } else {
            if(BTWakeUpSupportStore.getBTWakeUpAllowedStatus(this)) {
                summaryTextView.setText(
                        getString(R.string.bixby_settings_voice_response_hands_free_only_description_bt_allowed, getString(R.string.hi_bixby)));
            } else {
                summaryTextView.setText(
                        getString(R.string.bixby_settings_voice_response_hands_free_only_description_bt_not_allowed, getString(R.string.hi_bixby)));
            }
        }

    }

    /**
     * Updates voice response item.
     *
     * @param updatedItemType the selected voice response type
     */
    @Override
    public void updateVoiceResponse(VoiceResponseItem.VOICE_RESPONSE updatedItemType) {
        // The constant's name is the same string form that setVoiceResponseItems parses back with
        // valueOf, and the screen closes right after the update is requested.
        viewModel.updateVoiceResponse(updatedItemType.name());
        finish();
    }
}
