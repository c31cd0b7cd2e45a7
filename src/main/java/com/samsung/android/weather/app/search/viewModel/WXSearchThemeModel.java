/*
 * Drives a three-level theme browser for search: a list of categories, then the regions of a
 * chosen category, then the places of a chosen region, where picking a place fetches and saves its
 * weather. Each level comes from WXUSearch.getThemeList with one more argument filled in, is
 * mapped to WXThemeEntity items and is stored in its own LiveData, and themeItemsLiveData merges
 * the three into the single list the view shows. themeStep records the current level and also
 * drives the loading flag and the title; it and the three keys live in the SavedStateHandle.
 * Clicks move forward through setNextThemeList and back presses move back through
 * setPrevThemeItems, which reuses a cached list when its key still matches. Failures are turned
 * into codes on errorHandler.
 */
package com.samsung.android.weather.app.search.viewModel;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.entity.WXSearchUIMapper;
import com.samsung.android.weather.app.search.entity.WXThemeEntity;
import com.samsung.android.weather.domain.usecase.WXUFetch;
import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.domain.usecase.WXUSearch;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXSearchTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXViewInterface;
import com.samsung.android.weather.ui.common.WXErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WXSearchThemeModel {
    private Context appContext;

    private final MutableLiveData<List<WXThemeEntity>> categoriesLiveData;
    private final MutableLiveData<List<WXThemeEntity>> regionsLiveData;
    private final MutableLiveData<List<WXThemeEntity>> placesLiveData;
    /**
     * Shows whichever source list was set last; the back-stack paths also set it directly from a
     * cached list without re-emitting the source.
     */
    public final MediatorLiveData<List<WXThemeEntity>> themeItemsLiveData;
    /**
     * Position of the item whose click is being handled, or -1 when none; every finished or
     * refused load sets it back to -1.
     */
    public final ObservableInt selectedItemPosition;

    // Step values: -1 loading, 0 categories, 1 regions, 2 places
    public final MutableLiveData<Integer> themeStep;
    public final MutableLiveData<String> categoriesKey;
    public final MutableLiveData<String> regionsKey;
    public final MutableLiveData<String> placesKey;
    /**
     * Receives 14 for no connection and 13 for any other failure.
     */
    public final MutableLiveData<Integer> errorHandler;
    /**
     * Receives the saved location's key on success, or an empty string when the location already
     * existed.
     */
    public final MutableLiveData<String> locationSaved;

    public final LiveData<Boolean> isDataLoading;
    public final LiveData<String> themeTitle;

    WXSearchThemeModel(Context context, SavedStateHandle savedState) {
        appContext = context;
        themeItemsLiveData = new MediatorLiveData<>();
        categoriesLiveData = new MutableLiveData<>();
        regionsLiveData = new MutableLiveData<>();
        placesLiveData = new MutableLiveData<>();
        themeItemsLiveData.addSource(categoriesLiveData, themeItemsLiveData::setValue);
        themeItemsLiveData.addSource(regionsLiveData, themeItemsLiveData::setValue);
        themeItemsLiveData.addSource(placesLiveData, themeItemsLiveData::setValue);

        selectedItemPosition = new ObservableInt(-1);
        errorHandler = new MutableLiveData<>();
        locationSaved = new MutableLiveData<>();

        // Restored from saved state so the level survives recreation; the default is -1 (loading)
        // on first creation.
        themeStep = savedState.getLiveData("ThemeStep", -1);
        categoriesKey = savedState.getLiveData("CategoriesKey");
        regionsKey = savedState.getLiveData("RegionsKey");
        placesKey = savedState.getLiveData("PlacesKey");

        // Only loadCategories sets -1, so region and place loads never raise this flag.
        isDataLoading = Transformations.map(themeStep, it -> it == -1);
        // The mapping reads regionsKey and placesKey at the moment themeStep changes, which is why
        // the loaders set the keys before setting the step.
        themeTitle = Transformations.map(themeStep, it -> {
            if (it == 0) {
                return appContext.getString(R.string.search_tab_themes);
            } else if (it == 1) {
                // At the regions level regionsKey holds the chosen category name, and at the
                // places level placesKey holds the region name, so the title names the parent of
                // the shown list.
                return regionsKey.getValue();
            } else if (it == 2) {
                return placesKey.getValue();
            } else {
                return "";
            }
        });
    }

    /**
     * Always returns to the categories level, reusing the cached category list when it is valid.
     */
    public void init() {
        SLog.d("", "WXSearchThemeModel] init is called");
        loadCategories(true);
    }

    /**
     * Refetches the current level with isBackStack false, so caches are ignored; while themeStep
     * is -1 nothing is loaded.
     */
    public void update() {
        setCurrentThemeList();
    }

    /**
     * From level 0 or 1 going back shows the categories; from level 2 it shows the regions of the
     * category held in regionsKey.
     */
    private void setPrevThemeItems() {
        int step = themeStep.getValue();
        SLog.d("", "WXSearchThemeModel] getPrevThemeItems current step :" + step);

        switch (step) {
        case 0:
        case 1:
            loadCategories(true);
            break;

        case 2:
            loadRegions(regionsKey.getValue(), true);
            break;
        }
    }

    private void setCurrentThemeList() {
        int step = themeStep.getValue();
        SLog.d("", "WXSearchThemeModel] getCurrentThemeList current step :" + step);

        switch (step) {
        case 0:
            loadCategories(false);
            break;

        case 1:
            loadRegions(regionsKey.getValue(), false);
            break;

        case 2:
            // regionsKey holds the category and placesKey the region, matching the order
            // loadPlaces stores them in.
            loadPlaces(regionsKey.getValue(), placesKey.getValue(), false);
            break;
        }
    }

    /**
     * The clicked position is recorded first so the view can mark the item while the next level
     * loads. Level 0 loads regions of the clicked category, level 1 loads places of its category
     * and region, and level 2 saves the place.
     */
    private void setNextThemeList(WXThemeEntity  item, int position) {
        int step = themeStep.getValue();
        selectedItemPosition.set(position);
        SLog.d("", "WXSearchThemeModel] getNextThemeList current step :" + step);

        switch (step) {
            case 0:
                loadRegions(item.getCategoryName(), false);
                WXSearchTracking.sendMostSearchThemeListEvent(item.getCategoryName(), position);
                break;

            case 1:
                loadPlaces(item.getCategoryName(), item.getRegionName(), false);
                WXSearchTracking.sendMostSearchThemeListEvent(item.getRegionName(), position);
                break;

            case 2:
                saveLocation(item);
                break;
        }
    }

    /**
     * A cached list is reused only if it is non-empty and categoriesKey equals the themes tab
     * string, which is set only after a successful fetch; otherwise this falls through to a
     * network fetch.
     */
    private void loadCategories(boolean isBackStack) {
        if (isBackStack) {
            List<WXThemeEntity> cachedList = categoriesLiveData.getValue();
            if (cachedList != null && !cachedList.isEmpty() &&
                    appContext.getString(R.string.search_tab_themes).equals(categoriesKey.getValue())) {
                themeStep.setValue(0);
                themeItemsLiveData.setValue(categoriesLiveData.getValue());
                selectedItemPosition.set(-1);
                return;
            } else {
                SLog.d("", "WXSearchThemeModel] loadCategories cached Items are not valid");
            }
        }
        // When offline, isNetworkConnected has already reported the error; the level and list stay
        // unchanged.
        if (!isNetworkConnected()) {
            selectedItemPosition.set(-1);
            return;
        }
        // doFinally sets level 0 on success and on failure, so a failed fetch still leaves the
        // categories level showing the cached list, if any.
        themeStep.setValue(-1);

        WXUSearch.get().getThemeList(null, null, null)
                .map(WXSearchUIMapper::convert2ThemeList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(categories -> {
                    // The key is set before the list so a later back-stack check finds the two in
                    // agreement.
                    categoriesKey.setValue(appContext.getString(R.string.search_tab_themes));
                    categoriesLiveData.setValue(categories);
                })
                .doFinally(() -> themeStep.setValue(0))
                .doOnError(error -> handleNetworkError(WXErrorHandler.handleError(error)))
                .subscribe(WXRxObservers.toSingle(categories -> SLog.d("", "loadCategories" + categories.size())));
    }

    /**
     * A cached list is valid only if its first region belongs to the requested category; for
     * example, cached regions of category A are reused when going back to A, but force a refetch
     * when going back to B.
     */
    private void loadRegions(String category, boolean isBackStack) {
        if (isBackStack) {
            List<WXThemeEntity> region = regionsLiveData.getValue();
            if (region != null && !region.isEmpty() &&
                    category.equals(region.get(0).getCategoryName())) {
                themeStep.setValue(1);
                themeItemsLiveData.setValue(region);
                selectedItemPosition.set(-1);
                return;
            } else {
                SLog.d("", "WXSearchThemeModel] loadRegions cached Items are not valid");
            }
        }
        if (!isNetworkConnected()) {
            selectedItemPosition.set(-1);
            return;
        }

        WXUSearch.get().getThemeList(category, null, null)
                .map(WXSearchUIMapper::convert2ThemeList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(regions -> {
                    // The key follows the first result and falls back to the requested category
                    // when the list is empty, so it still names the category.
                    regionsKey.setValue(!regions.isEmpty() ? regions.get(0).getCategoryName() : category);
                    regionsLiveData.setValue(regions);
                    // The level changes only on success; on failure the previous level stays on
                    // screen.
                    themeStep.setValue(1);
                })
                .doFinally(() ->  selectedItemPosition.set(-1))
                .doOnError(error -> {
                    handleNetworkError(WXErrorHandler.handleError(error));
                })
                .subscribe(WXRxObservers.toSingle(regions -> SLog.d("", "loadRegions" + regions.size())));
    }

    /**
     * Places are never cached, so isBackStack only logs and the list is always fetched again.
     */
    private void loadPlaces(String category, String region, boolean isBackStack) {
        if (isBackStack) {
            SLog.d("", "WXSearchThemeModel] loadPlaces cached Items are not valid");
        }
        if (!isNetworkConnected()) {
            selectedItemPosition.set(-1);
            return;
        }

        WXUSearch.get().getThemeList(category, region, null)
                .map(WXSearchUIMapper::convert2ThemeList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(places -> {
                    // Both keys follow the first place, so the title and a later back press use
                    // the fetched data.
                    regionsKey.setValue(!places.isEmpty() ? places.get(0).getCategoryName() : category);
                    placesKey.setValue(!places.isEmpty() ? places.get(0).getRegionName() : region);
                    placesLiveData.setValue(places);
                    themeStep.setValue(2);
                })
                .doFinally(() ->  selectedItemPosition.set(-1))
                .doOnError(error -> {
                    handleNetworkError(WXErrorHandler.handleError(error));
                })
                .subscribe(WXRxObservers.toSingle(places -> SLog.d("", "loadPlaces" + places.size())));
    }

    private void saveLocation(WXThemeEntity item) {
        SLog.d("", "WXSearchThemeModel] saveLocation loc :" + item);
        // A location already saved under this key is not fetched again; an empty string on
        // locationSaved reports it.
        if (WXUForecast.get().isExist(item.getKey())) {
            SLog.d("", "WXSearchThemeModel location is already exits" + item.getKey());
            selectedItemPosition.set(-1);
            locationSaved.setValue("");
            return;
        }
        // The level is captured so doFinally sets it again after the save, re-emitting themeStep
        // even when it is unchanged; 0 is used if it is null.
        int step = themeStep.getValue() != null? themeStep.getValue() : 0;
        WXUFetch.get().fetchNSaveWeather(WXSearchUIMapper.convert2Location(item))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    selectedItemPosition.set(-1);
                    themeStep.setValue(step);
                })
                .doOnSuccess(weather -> locationSaved.setValue(weather.getLocation().getKey()))
                .doOnError(error -> handleNetworkError(WXErrorHandler.handleError(error)))
                .subscribe(WXRxObservers.toMaybe(
                        weather -> SLog.d("", "saveLocation success" + weather)));
    }

    /**
     * Returns false when it consumed the back press by stepping back one level, and true at level
     * 0 or while loading (-1) so the caller handles it.
     */
    public boolean checkBackPressedEvent() {
        SLog.d("", "checkBackPressedEvent] back to prev theme step" );
        if (themeStep.getValue() > 0) {
            setPrevThemeItems();
            return false;
        }
        return true;
    }

    public void onThemeItemClicked(View v, int position, WXThemeEntity item) {
        SLog.d("", "onThemeItemClicked] loc :" + item);
        setNextThemeList(item, position);
        WXViewInterface.get().clearAccessibilityFocus(v);
    }

    private boolean isNetworkConnected() {
        // On failure the code 598 is reported here, so callers only need to return.
        if (!WXConnectivityInterface.get().checkNetworkConnected(appContext, WXTelephonyInterface.get())) {
            handleNetworkError(598);
            return false;
        }
        return true;
    }

    // 598 is the no-connection code; it maps to 14, any other error to 13
    private void handleNetworkError(int error) {
        errorHandler.setValue(error == 598 ? 14 : 13);
    }
}
