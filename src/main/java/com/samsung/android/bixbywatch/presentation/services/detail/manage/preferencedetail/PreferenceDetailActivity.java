/*
 * Screen that lists one preference group of a capsule and lets the user toggle each entry.
 * onCreate builds the list, then reads a capsule id, a group title and a theme color from the
 * launching intent. Only when both strings are non-empty does it paint the background, set the
 * title and ask the view model to load the group, whose LiveData feeds the adapter. Toggles change
 * the adapter's items in place, and onDestroy hands them to the view model, which saves the ones
 * that changed.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.preferencedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.BaseActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.services.detail.GradientDrawableBackground;
import com.samsung.android.bixbywatch.util.widget.DividerRecyclerViewItemDecorator;
import com.samsung.android.bixbywatch.util.widget.ExtendedAppBar.AppBarAssistant;

import java.util.List;

public class PreferenceDetailActivity extends BaseActivity {
    private final static String TAG = PreferenceDetailActivity.class.getSimpleName();
    RecyclerView recyclerView;
    PreferenceDetailAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_detail);

        Intent intent = getIntent();

        // The adapter must exist before loading starts, because the observer set up in
        // loadPreference writes into the adapter created here.
        initView();

        if(intent != null){
            String capsuleId = intent.getStringExtra("CAPSULE_DETAIL_ID");
            String title = intent.getStringExtra("PREFERENCE_DETAIL_GROUP");
            // A missing color extra falls back to 0.
            int color = intent.getIntExtra("CAPSULE_DETAIL_THEME_COLOR", 0);
            // With an empty id or title nothing is loaded, so the list stays empty and onDestroy
            // has nothing to save.
            if(!TextUtils.isEmpty(capsuleId) && !TextUtils.isEmpty(title)){
                setBackground(color);
                setActionBarSettings(title);
                loadPreference(capsuleId, title);
            }
        }
    }

    private void setBackground(int color) {
        getWindow().setBackgroundDrawable(new GradientDrawableBackground(color));
    }

    private void setActionBarSettings(String title) {
        Toolbar toolbar = findViewById(R.id.app_bar_tool_bar);
        AppBarAssistant helper = new AppBarAssistant(this, toolbar);
        helper.setCustomView(R.layout.layout_common_app_bar_container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the custom bar's back button acts; other clicks in the bar are ignored.
                if (view.getId() == R.id.app_bar_back_button) {
                    onBackPressed();
                }
            }
        });
        helper.setTitle(title);
    }

    private void initView(){
        recyclerView = findViewById(R.id.preference_detail_recycler_view);
        adapter = new PreferenceDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerRecyclerViewItemDecorator(this));
        recyclerView.setAdapter(adapter);
    }

    private PreferenceDetailViewModel getViewModel(){
        // ViewModelProviders returns the same instance for this activity on each call, so
        // onDestroy reaches the view model that load gave the capsule id.
        return ViewModelProviders.of(this).get(PreferenceDetailViewModel.class);
    }

    private void loadPreference(String capsuleId, String group){
        PreferenceDetailViewModel viewModel = getViewModel();
        // The observer follows this activity's lifecycle; it is registered before load publishes
        // the list, so the first value is not lost.
        viewModel.getObservablePreference().observe(this, new Observer<List<PreferenceDetailItem>>() {
            @Override
            public void onChanged(@Nullable List<PreferenceDetailItem> preferenceList) {
                adapter.replaceItems(preferenceList);
            }
        });

        // load posts the value, so the list reaches the adapter on the main thread after this call
        // returns.
        viewModel.load(capsuleId, group);
    }

    @Override
    public void onDestroy() {
        // The items are the adapter's own objects, carrying the states the view holders toggled,
        // so only entries whose state differs from the loaded one are written.
        getViewModel().updatePreference(adapter.getItems());
        super.onDestroy();
    }
}
