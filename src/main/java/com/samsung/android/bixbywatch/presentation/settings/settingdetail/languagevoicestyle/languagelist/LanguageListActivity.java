/*
 * Shows the available languages as a single-choice list and applies the one the user taps.
 * onCreate builds the screen. init wires the shared SettingViewModel and the adapter.
 * registerObserver then fills the adapter from the view model's language list and marks the
 * current language. The adapter reports a tap back through LanguageListContract, and
 * updateCurrentLanguage saves the code and closes the screen. init must run before
 * registerObserver, which dereferences both viewModel and adapter.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle.languagelist;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;
import com.samsung.android.bixbywatch.presentation.settings.SettingViewModel;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.widget.DividerRecyclerViewItemDecorator;

import java.util.ArrayList;
import java.util.List;

public class LanguageListActivity extends BaseAppBarDefaultActivity implements LanguageListContract {

    private static final String TAG = "LanguageListActivity";

    RecyclerView recyclerView;
    LanguageListAdapter adapter;
    SettingViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContents(R.layout.activity_setting_language_list);
        setTitle(getString(R.string.bixby_settings_language));
        setAppBarExpended(false);

        // Gives the description container one accessibility text, built from both description
        // strings joined by a newline, so it is read as a single item.
        findViewById(R.id.language_list_description_container).setContentDescription(
                getString(R.string.bixby_settings_select_language_description1) + "\n" +
                        getString(R.string.bixby_settings_select_language_description2));
        init();

        registerObserver();
    }

    void init() {
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);

        recyclerView = findViewById(R.id.language_list_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(getDecorator());

        adapter = new LanguageListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private DividerRecyclerViewItemDecorator getDecorator() {
        DividerRecyclerViewItemDecorator decorator = new DividerRecyclerViewItemDecorator(this);
        // The first margin is the radio button size plus its end margin, and the second is zero;
        // for example, 24 px and 16 px give 40 px.
        decorator.setLayoutMargin(getResources().getDimensionPixelSize(R.dimen.list_item_radio_button_size)
                + getResources().getDimensionPixelSize(R.dimen.list_item_radio_button_margin_end), 0);

        return decorator;
    }

    void registerObserver() {
        List<BixbyLanguageSpeaking.Language> languages = viewModel.getLanguageList();
        List<LanguageListItem> items = new ArrayList<>();

        for (BixbyLanguageSpeaking.Language language : languages) {
            LanguageListItem item = new LanguageListItem(language);
            // Every language whose code equals the view model's current code starts selected, and
            // the rest keep the false set by LanguageListItem. The flag is set with setValue, so
            // this must run on the main thread, as it does from onCreate.
            if (item.getLanguage().getCode().equals(viewModel.getCurrentLanguage())) {
                item.getIsSelected().setValue(true);
            }
            items.add(item);
        }

        // Hands the list to the adapter in a Runnable queued on the RecyclerView, so the
        // replacement runs later on the main thread instead of inside onCreate.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.replaceItems(items);
            }
        });
    }

    /**
     * Called by the adapter when a row that is not yet selected is tapped. It stores the code
     * through the view model, logs the choice through SaLogUtil, and then finishes, so the screen
     * closes right after one pick.
     */
    @Override
    public void updateCurrentLanguage(String code) {
        PLog.d(TAG, "updateCurrentLanguage", code);
        viewModel.updateLanguage(code);

        sendCurrentLanguageLogging(code);

        finish();
    }

    private void sendCurrentLanguageLogging(String code) {
        SaLogUtil.getInstance().insertSALog("540", "5404", code);
        SaLogUtil.getInstance().updateStatusPref(getApplicationContext(),
                "5404", code);
    }
}
