/*
 * Shows the current language and a list of speaking styles, with a check on the style the watch
 * reports. init gets the view model for this activity, makes the language row open the language
 * list screen, and sets up the recycler with an adapter that receives this activity as its
 * LanguageVoiceContract. Each non-null setting value rebuilds the style items from the view model.
 * Selections made in the adapter come back through updateCurrentVoiceStyle, which passes the name
 * to the view model.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.presentation.settings.SettingViewModel;
import com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle.languagelist.LanguageListActivity;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.widget.DividerRecyclerViewItemDecorator;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

import java.util.ArrayList;
import java.util.List;

public class LanguageVoiceActivity extends BaseAppBarDefaultActivity implements LanguageVoiceContract {
    private static final String TAG = "LanguageVoiceActivity";

    /**
     * Obtained via ViewModelProviders.of(this), so it is scoped to this activity and outlives
     * configuration changes.
     */
    SettingViewModel viewModel;
    RecyclerView voiceStyleRecyclerView;
    VoiceStyleAdapter voiceStyleAdapter;

    ListItemView languageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContents(R.layout.activity_setting_language_voice);

        setTitle(getString(R.string.bixby_settings_bixby_language_and_speaking_style));
        setAppBarExpended(false);

        // init must follow setContents, because it looks up views in that layout.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void init() {
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);

        languageView = (ListItemView)findViewById(R.id.language_view);
        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLanguageListActivity();
            }
        });

        voiceStyleRecyclerView = findViewById(R.id.voice_style_recycler_view);
        voiceStyleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        voiceStyleRecyclerView.addItemDecoration(getDecorator());
        // The adapter gets this activity as its callback, which is how a tapped style reaches
        // updateCurrentVoiceStyle.
        voiceStyleAdapter = new VoiceStyleAdapter(this);
        voiceStyleRecyclerView.setAdapter(voiceStyleAdapter);

        // The language summary is read once, when the screen is created.
        languageView.setSummary(viewModel.getCurrentLanguage());
        // The watch's setting value arrives later (posted), so the voice style is filled when it
        // does.
        viewModel.getSettingValue().observe(this, new Observer<SettingValue>() {
            @Override
            public void onChanged(SettingValue value) {
                // A null value is ignored and the current list stays as it is.
                if (value != null) {
                    setVoiceStyle(value.getVoiceStyleName());
                }
            }
        });


    }

    private DividerRecyclerViewItemDecorator getDecorator() {
        DividerRecyclerViewItemDecorator decorator = new DividerRecyclerViewItemDecorator(this);
        // The divider's first margin is the icon size plus the icon's end margin; the second
        // margin is 0.
        decorator.setLayoutMargin(getResources().getDimensionPixelSize(R.dimen.list_item_icon_size)
                + getResources().getDimensionPixelSize(R.dimen.list_item_icon_margin_end), 0);

        return decorator;
    }

    /**
     * Builds a fresh item for each style. An item is marked selected only when its name equals
     * speakingStyle exactly. If no name matches, or speakingStyle is null, nothing is checked; if
     * two styles share the name, both are checked.
     */
    private void setVoiceStyle(String speakingStyle) {
        List<BixbyLanguageSpeaking.SpeakingStyle> speakingStyleList = viewModel.getVoiceStyleList();
        final List<VoiceStyleItem> voiceStyleItems = new ArrayList<>();
        PLog.d(TAG, "loadLanguageVoiceMainView", "size: " + speakingStyleList.size());

        for (BixbyLanguageSpeaking.SpeakingStyle speaking : speakingStyleList) {
            VoiceStyleItem voiceStyleItem = new VoiceStyleItem(speaking);
            if (voiceStyleItem.getVoiceStyle().getName().equals(speakingStyle)) {
                // LiveData.setValue must run on the main thread, which holds here because this is
                // reached from the observer's onChanged.
                voiceStyleItem.getIsSelected().setValue(true);
            }
            voiceStyleItems.add(voiceStyleItem);
        }

        // The swap is posted to the recycler's queue, so it runs on the UI thread after the
        // current pass; the list is final so the Runnable can capture it.
        voiceStyleRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                voiceStyleAdapter.replaceItems(voiceStyleItems);
            }
        });

    }

    @Override
    public void launchLanguageListActivity() {
        Intent intent = new Intent(this, LanguageListActivity.class);
        startActivity(intent);

    }

    /**
     * Called from the adapter; the view model does the update.
     */
    @Override
    public void updateCurrentVoiceStyle(String name) {
        viewModel.updateVoiceStyle(name);
    }
}
