/*
 * Builds the search screen: it gets an activity-scoped view model, wires a current-location
 * precondition manager into the model's search part, inflates the layout, then sets up the custom
 * action bar and the tab pager. The view model is the shared state: the pager restores its tab
 * from currentTab and reports page changes back, the action bar binding reads the model, and two
 * LiveData streams drive toasts and the end of the screen. A voice result arrives in
 * onActivityResult and is pushed both into the search view and into a new search. Subclasses can
 * replace the model setup, the service setup, the save handling and the error handling through the
 * protected methods.
 */
package com.samsung.android.weather.app.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.databinding.WxSearchActionbarBinding;
import com.samsung.android.weather.app.common.databinding.WxSearchActivityBinding;
import com.samsung.android.weather.app.search.WXSearchConstants;
import com.samsung.android.weather.app.search.WXSearchProvider;
import com.samsung.android.weather.app.search.adapter.WXSearchPagerAdapter;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationConditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationUIProvider;
import com.samsung.android.weather.ui.common.widget.WXToast;

import java.util.List;

/**
 * The search screen: a search view in the action bar over a pager of the search tab and, where the
 * provider has themes, the theme tab. A saved location ends the screen through saveDone.
 */
public class WXSearchActivity extends WXCompatActivity {
    private static final String LOG_TAG = "SEARCH";
    /**
     * onActivityResult acts only on results carrying this request code.
     */
    private static final int REQUEST_VOICE_SEARCH = 1202;

    /**
     * Protected so that subclasses overriding initViewModel or saveDone can reach the same model.
     */
    protected WXSearchViewModel mViewModel;
    private WxSearchActivityBinding mBinding;
    private WXSearchViewManager mSearchViewManager;

    /**
     * Gives the model set in initViewModel; it is null if asked for before onCreate has run.
     */
    public static WXSearchViewModel obtainViewModel(WXSearchActivity activity) {
        return activity.mViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViewModel must run before initService, which reaches mViewModel.searchModel, and
        // both come before the layout is bound.
        initViewModel();
        initService();

        // initActionBar and initPager both read mBinding, so it has to be set first.
        mBinding = DataBindingUtil.setContentView(this, R.layout.wx_search_activity);
        mBinding.setLifecycleOwner(this);

        initActionBar();
        initPager();

        // The observers are attached after the views exist, so a value delivered at once on
        // observe can already toast or finish the screen.
        mViewModel.searchViewModelError.observe(this, this::handleSearchViewModelError);
        mViewModel.saveDoneEvent.observe(this, key -> saveDone(key, getInternalFrom()));
    }

    protected void initViewModel() {
        // Scoped to this activity by ViewModelProvider, so the same model, and with it currentTab,
        // survives a configuration change.
        mViewModel = new ViewModelProvider(this).get(WXSearchViewModel.class);
        mViewModel.setProvider(WXSearchProvider.getProvider());
    }

    protected void initService() {
        final WXPreconditionManager preconditionManager = new WXPreconditionManager(getApplicationContext(),
                new WXCurrentLocationConditionProvider(), new WXCurrentLocationUIProvider(this), 146);
        // Registered with the activity under id 1, and the same manager is handed to the model's
        // current-location client on the next line.
        addPreconditionManager(1, preconditionManager);
        mViewModel.searchModel.initCLClient(preconditionManager, false);
    }

    private void initActionBar() {
        setSupportActionBar(mBinding.searchToolbar);
        WxSearchActionbarBinding actionbarBinding = WxSearchActionbarBinding.inflate(getLayoutInflater());
        actionbarBinding.setLifecycleOwner(this);
        actionbarBinding.setViewModel(mViewModel);
        // Only with an action bar present are the title hidden and the inflated search bar shown
        // as its custom view.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(actionbarBinding.getRoot());
        }
        // The manager is bound to the search view inside the custom action bar; onActivityResult
        // later sets its query.
        mSearchViewManager = new WXSearchViewManager(this, actionbarBinding.searchSearchView);
    }

    private void initPager() {
        WXSearchPagerAdapter adapter = new WXSearchPagerAdapter(getSupportFragmentManager(), this);
        mBinding.searchPager.setAdapter(adapter);
        mBinding.searchTab.setupWithViewPager(mBinding.searchPager);
        // With a single page, e.g. when the adapter reports a count of 1, the tab strip is GONE
        // and only the search page shows.
        mBinding.searchTab.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);

        // currentTab is null on first creation, so the pager opens on the search tab; after a
        // recreation it reopens the tab the model last held, with no scroll animation.
        Integer currentTab = mViewModel.currentTab.getValue();
        mBinding.searchPager.setCurrentItem(currentTab == null ? WXSearchConstants.TabIdx.SEARCH : currentTab, false);
        // The listener is added after setCurrentItem, so restoring the tab is not reported back to
        // the model as a page change.
        mBinding.searchPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mViewModel.onPageChangeListener(position);
            }
        });
    }

    /**
     * Called with the key of the saved location; this screen returns RESULT_OK to its caller.
     */
    protected void saveDone(String key, int internalFrom) {
        SLog.d(LOG_TAG, "saveDone] key=" + key + ", internalFrom=" + internalFrom);
        // Returns RESULT_OK with no data Intent; here internalFrom is only logged.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Errors that the search list does not show itself are told in a toast.
     */
    protected void handleSearchViewModelError(Integer error) {
        // A null error, such as an unset LiveData value, is ignored.
        if (error == null) {
            return;
        }
        SLog.d(LOG_TAG, "handleSearchViewModelError] error=" + error);
        switch (error) {
            case WXSearchConstants.ErrorCode.CURRENT_LOCATION_FAIL_NETWORK:
                WXToast.makeText(this, R.string.no_network_connection).show();
                break;
            case WXSearchConstants.ErrorCode.CURRENT_LOCATION_FAIL_NEED_RETRY:
                WXToast.makeText(this, R.string.service_is_not_available_temporarily).show();
                break;
            case WXSearchConstants.ErrorCode.SERVICE_UNAVAILABLE:
                WXToast.makeText(this, R.string.message_service_not_available).show();
                break;
            case WXSearchConstants.ErrorCode.NETWORK_ERROR:
                WXToast.makeText(this, R.string.message_network_unavailable).show();
                break;
            case WXSearchConstants.ErrorCode.REGISTERED_LOCATION:
                WXToast.makeText(this, R.string.already_registered_message).show();
                break;
            // Any other code shows nothing here.
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The voice search started by WXSearchViewManager returns its best match first.
        if (requestCode == REQUEST_VOICE_SEARCH && resultCode == RESULT_OK && data != null) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Acts only when the list exists, is not empty and its first entry has text.
            if (results != null && !results.isEmpty() && !TextUtils.isEmpty(results.get(0))) {
                // The text is set without the search view's listener, and the search is then
                // started directly with the same text.
                mSearchViewManager.setQueryWithoutListener(results.get(0));
                mViewModel.searchModel.loadSearchResults(results.get(0));
            }
        }
    }
}
