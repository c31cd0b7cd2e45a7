/*
 * Screen-level Android ViewModel for search that owns a city search model and a theme model, both
 * built on the same SavedStateHandle. It merges their error codes into searchViewModelError and
 * their saved keys into saveDoneEvent, keeps the current tab in saved state, and lazily decides
 * whether to show the top-sync popup.
 */
package com.samsung.android.weather.app.search.viewModel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.samsung.android.weather.app.common.usecase.WXUTopDeviceSync;
import com.samsung.android.weather.app.search.WXSearchProvider;
import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXSearchTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXSearchViewModel extends AndroidViewModel {
    private static final String LOG_TAG = "SEARCH";
    private WXSearchProvider provider;
    /**
     * Computed once in the constructor, so it reflects the saved locations when the screen opened,
     * not after later saves.
     */
    private final Boolean isSavedLocationEmpty;
    private Boolean needToShowTopSyncPopUp;

    public final MediatorLiveData<Integer> searchViewModelError;
    public final MediatorLiveData<String> saveDoneEvent;
    public final MutableLiveData<Integer> currentTab;
    public WXSearchModel searchModel;
    public WXSearchThemeModel themeModel;

    public WXSearchViewModel(Application application, SavedStateHandle savedState) {
        super(application);

        searchModel = new WXSearchModel(application, savedState);
        themeModel = new WXSearchThemeModel(application, savedState);

        searchViewModelError = new MediatorLiveData<>();
        saveDoneEvent = new MediatorLiveData<>();

        currentTab = savedState.getLiveData("currentTab", 0);

        searchViewModelError.addSource(searchModel.errorHandler, searchViewModelError::setValue);
        searchViewModelError.addSource(themeModel.errorHandler, searchViewModelError::setValue);

        // Empty keys from the search model are dropped.
        saveDoneEvent.addSource(searchModel.locationSaved, key -> {
            if (!TextUtils.isEmpty(key)) {
                saveDoneEvent.setValue(key);
            }
        });
        // An empty key means the location was already saved
        saveDoneEvent.addSource(themeModel.locationSaved, key -> {
            if (TextUtils.isEmpty(key)) {
                // Reported as error 16 through postValue, so it reaches observers on a later
                // main-thread pass.
                searchViewModelError.postValue(16);
            } else {
                saveDoneEvent.setValue(key);
            }
        });

        isSavedLocationEmpty = isSavedLocationEmpty();
    }

    public void setProvider(WXSearchProvider  provider) {
        this.provider = provider;
    }

    /**
     * Does nothing until a provider that supports themes is set; isInitState chooses init
     * (categories, cache allowed) over update (refetch of the current level).
     */
    public void loadDataTheme(boolean isInitState) {
        if (provider != null && provider.isSupportTheme()) {
            if (isInitState) {
                themeModel.init();
            } else {
                themeModel.update();
            }
        }
    }

    public void onPageChangeListener(int position) {
        SLog.d(LOG_TAG,"onPageChangeListener] position=" + position);
        currentTab.setValue(position);
        // Position 1 clears the pending search and sets searchState 0; any other position resets
        // the theme model to its categories level and sets searchState 1.
        if (position == 1) {
            searchModel.clearRequest();
            searchModel.searchState.setValue(0);
            WXSearchTracking.sendTabSearchThemeEvent();
        } else {
            themeModel.init();
            searchModel.searchState.setValue(1);
            WXSearchTracking.sendTabSearchCitiesEvent();
        }
    }

    public WXSearchProvider getProvider() {
        return provider;
    }

    public boolean isSavedLocationEmpty() {
        return WXUForecast.get().getCount() == 0;
    }

    public boolean isNeedToShowTopSyncPopUp() {
        // A null value means not yet asked; the answer is computed once and kept.
        if (needToShowTopSyncPopUp == null) {
            needToShowTopSyncPopUp = WXUTopDeviceSync.isShowTopSyncPopUp(getApplication(), isSavedLocationEmpty);
        }
        return needToShowTopSyncPopUp;
    }
}
