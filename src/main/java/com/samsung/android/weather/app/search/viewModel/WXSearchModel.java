/*
 * Drives a weather app's city-search screen: it holds the screen's LiveData, runs auto-complete,
 * full search, recommended-city loading, current-location requests and saving a chosen city. Typed
 * keys go through a debounced BehaviorSubject that queries suggestions, while full search and city
 * saving run as one cancellable request kept in a single Disposable. Results, errors and
 * location-client callbacks all feed the integer searchState, from which list, notice and progress
 * visibility are derived. Lists, errors, the last key and current-location availability live in
 * the SavedStateHandle so they survive recreation. initCLClient must run before
 * loadCurrentLocation, and clearRequest cancels both the pending request and any location request.
 */
package com.samsung.android.weather.app.search.viewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.weather.app.search.WXSearchUtil;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;
import com.samsung.android.weather.app.search.entity.WXSearchUIMapper;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.usecase.WXUFetch;
import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.domain.usecase.WXUSearch;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.service.client.WXCLClientDelegate;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClientListener;
import com.samsung.android.weather.ui.common.content.service.client.cl.WXCLDirectClient;
import com.samsung.android.weather.ui.common.content.service.client.cl.WXCLRemoteClient;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.security.auth.DestroyFailedException;

public class WXSearchModel {

    private static final String LOG_TAG = "SEARCH";
    /**
     * Key under which the latest debounced auto-complete key is saved and, in the constructor,
     * read back.
     */
    private static final String STATE_KEY_SEARCH_KEY = "searchKey";

    // Required
    private Context appContext;
    private SavedStateHandle stateHandle;
    private WXCLClientDelegate cLClient;

    /**
     * Merges auto-complete and search results; whichever source was set last is what the list
     * shows.
     */
    public final MediatorLiveData<List<WXSearchEntity>> itemsLiveData = new MediatorLiveData<>();
    public final MediatorLiveData<Integer> errorHandler = new MediatorLiveData<>();
    public final MutableLiveData<String> searchKeyLiveData = new MutableLiveData<>();
    /**
     * Screen state code: 5 or 3 shows the list, 6 or 4 shows the notice, 2 shows progress, and 0
     * or 1 hide all three.
     */
    public final MediatorLiveData<Integer> searchState = new MediatorLiveData<>();
    public final LiveData<Boolean> searchListVisible = Transformations.map(searchState, (state) -> state == 5 || state == 3);
    public final LiveData<Boolean> noticeVisible = Transformations.map(searchState, (state) -> state == 6 || state == 4);
    public final LiveData<Boolean> progressVisible = Transformations.map(searchState, (state) -> state == 2);
    public final MutableLiveData<String> locationSaved = new MutableLiveData<>();
    public final MutableLiveData<String> highlightKey = new MutableLiveData<>();
    // Internal
    private final BehaviorSubject<String> autoCompleteKeySubject = BehaviorSubject.create();
    /**
     * These three are backed by the SavedStateHandle, so their last values are restored with it
     * and re-emitted to the mediators that observe them.
     */
    private final MutableLiveData<List<WXSearchEntity>> autoCompleteItemsLiveData;
    private final MutableLiveData<List<WXSearchEntity>> searchItemsLiveData;
    private final MutableLiveData<Integer> searchErrorHandler;
    // Current location
    public final MutableLiveData<Boolean> isCLAvailable;
    public final MutableLiveData<List<WXSearchEntity>> recommendItemsLiveData;
    /**
     * Returns the newest key pushed to the subject, or "" when none has been pushed yet.
     */
    public String getAutoCompleteKey() {
        return autoCompleteKeySubject.getValue() != null ? autoCompleteKeySubject.getValue() : "";
    }

    // Support
    private Disposable disposable;
    private SharedPreferences preferences;
    /**
     * True from a location request's start until it succeeds, is cancelled, fails with a code
     * other than 258, or the client is closed; initCLClient uses it to resend the request.
     */
    private boolean isCLConnecting = false;

    public WXSearchModel(Context appContext, SavedStateHandle stateHandle) {
        // Required
        this.appContext = appContext;
        this.stateHandle = stateHandle;
        preferences = appContext.getSharedPreferences("recommend", Context.MODE_PRIVATE);

        // Load Search items by SavedStateHandle
        autoCompleteItemsLiveData = stateHandle.getLiveData("autoCompleteItems");
        searchItemsLiveData = stateHandle.getLiveData("searchItems");
        // A restored key is pushed before initAutoComplete subscribes; BehaviorSubject replays it
        // then, so suggestions for that key are fetched again.
        if(stateHandle.contains(STATE_KEY_SEARCH_KEY)){
            autoCompleteKeySubject.onNext(stateHandle.get(STATE_KEY_SEARCH_KEY));
        }
        itemsLiveData.addSource(autoCompleteItemsLiveData, (items) -> itemsLiveData.setValue(items));
        itemsLiveData.addSource(searchItemsLiveData, (items) -> itemsLiveData.setValue(items));

        // Load Error handler by SavedStateHandle
        searchErrorHandler = stateHandle.getLiveData("searchError");
        errorHandler.addSource(searchErrorHandler, error -> errorHandler.setValue(error));

        // Current location
        isCLAvailable = stateHandle.getLiveData("CLAvailable", false);
        recommendItemsLiveData = stateHandle.getLiveData("recommendItems");

        // Search results map to 5, or 6 when empty, and any search error maps to 6; an empty
        // auto-complete list maps to 4 and a non-empty one to 3.
        searchState.addSource(searchItemsLiveData, items -> searchState.setValue(items.isEmpty() ? 6 : 5));
        searchState.addSource(searchErrorHandler,  error -> searchState.setValue(6));
        searchState.addSource(autoCompleteItemsLiveData, items -> searchState.setValue(items.isEmpty() ? 4 : 3));

        // Other init
        initAutoComplete();
        initCurrentLocation();
    }

    private void initAutoComplete() {
        // Only a key that stays unchanged for 150 ms passes, so fast typing makes one query. Blank
        // keys set state 1 and stop here. A failing query becomes an empty list, which shows as
        // state 4. Results are dropped when their key is no longer the subject's latest value, so
        // a slow reply for "Par" cannot overwrite suggestions for "Paris".
        autoCompleteKeySubject.debounce(150, TimeUnit.MILLISECONDS)
                .doOnNext(str -> stateHandle.set(STATE_KEY_SEARCH_KEY, str))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::filterSearchKeyEmpty)
                .flatMapSingle(str -> WXUSearch.get().autoComplete(str).onErrorResumeNext(e -> Single.just(new ArrayList<>())).map(items -> Pair.create(str, WXSearchUIMapper.convert2UIEntityList(appContext, items))))
                .filter(pair -> filterSearchKeyChanged(pair.first))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pair -> highlightKey.setValue(pair.first))
                .doOnNext(pair -> autoCompleteItemsLiveData.setValue(pair.second))
                .doOnError(error -> searchState.setValue(1))
                .subscribe(WXRxObservers.toObservable(pair -> {
                    SLog.d(LOG_TAG, "loadAutoCompleteResults] size : " + (pair.second != null ? pair.second.size() : 0));
                }));
    }

    private boolean filterSearchKeyEmpty(String key){
        // Covers null, "" and whitespace-only keys such as "   ", which has a trimmed length of 0.
        if(TextUtils.isEmpty(key) || TextUtils.getTrimmedLength(key) == 0) {
            SLog.d(LOG_TAG, "requestAutoCompleteList] filter, length is ZERO");
            searchState.setValue(1);
            return false;
        }
        return true;
    }

    /**
     * Compares against the subject's current value, not the value at query time; any later key
     * rejects older results.
     */
    private boolean filterSearchKeyChanged(String current) {
        return current.equals(getAutoCompleteKey());
    }

    public void initCurrentLocation() {
        // Current location is offered when the privacy-agreement setting is anything but 1, or
        // when no "cityId:current" entry exists. If the setting emits nothing, zip completes empty
        // and isCLAvailable keeps its saved value, false by default.
        Maybe.zip(
                WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT")
                        .map(value -> 1 != ((int) value)),
                Maybe.just(!WXUForecast.get().isExist("cityId:current")),
                (isAgreementNone, currentLocationNone) -> isAgreementNone || currentLocationNone
        ).observeOn(AndroidSchedulers.mainThread())
         .doOnSuccess(isAvailable -> isCLAvailable.setValue(isAvailable))
         .subscribe(WXRxObservers.toMaybe(isAvailable -> {
             SLog.d(LOG_TAG, "initCurrentLocation] available : " + String.valueOf(isAvailable));
         }));
    }

    // Search View Screen : Auto-complete
    public void loadAutoCompleteResults(String key) {
        SLog.d(LOG_TAG, "requestAutoCompleteList] key=" + key);
        // Only feeds the debounced pipeline; the query itself runs in initAutoComplete.
        autoCompleteKeySubject.onNext(key);
    }

    // Search Result Screen
    public void loadSearchResults(final String key) {
        SLog.d(LOG_TAG, "requestSearchList] key=" + key);

        // Check if network is available
        if(!WXConnectivityInterface.get().checkNetworkConnected(appContext, WXTelephonyInterface.get())) {
            // Set through searchErrorHandler, so besides reaching errorHandler it also moves
            // searchState to 6.
            searchErrorHandler.setValue(14);
            return;
        }

        // Check if key is empty
        if(TextUtils.isEmpty(key) || TextUtils.getTrimmedLength(key) == 0) {
            SLog.d(LOG_TAG, "requestSearchList] filter, length is ZERO");
            // Set on errorHandler directly, so searchState is left unchanged, unlike the network
            // error.
            errorHandler.setValue(15);
            return;
        }

        // Get Search Result
        clearRequest();
        searchState.setValue(2);
        // The trimmed key is sent, but the untrimmed key is what gets highlighted.
        disposable = WXUSearch.get().search(key.trim())
                .map(items -> WXSearchUIMapper.convert2UIEntityList(appContext, items))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(items -> {
                    highlightKey.setValue(key);
                    searchItemsLiveData.setValue(items);
                })
                .doOnError(error -> {
                    // A 404 from WXErrorHandler is reported as 1 and anything else as 13; both go
                    // through searchErrorHandler and so end in state 6.
                    if (WXErrorHandler.handleError(error) == 404) {
                        searchErrorHandler.setValue(1);
                    } else {
                        searchErrorHandler.setValue(13);
                    }
                })
                .subscribe((items) -> SLog.d(LOG_TAG, "requestSearchList] size : " + (items != null ? items.size() : 0)),
                        error -> SLog.e(LOG_TAG, "requestSearchList] error : " + error.getLocalizedMessage()));
    }

    public void initCLClient(WXPreconditionManager precondition, boolean isChinaModel) {
        // 515 and the direct client are used when isChinaModel is true; otherwise 146 and the
        // remote client.
        int type = isChinaModel ? 515 : 146;
        cLClient = new WXCLClientDelegate(precondition, isChinaModel ? new WXCLDirectClient(appContext) : new WXCLRemoteClient(appContext), type);
        cLClient.setListener(new WXServiceClientListener() {
            @Override
            public void onStart() {
                SLog.i(LOG_TAG, "requestCurrentLocation] start");
                // postValue lets the listener be called from any thread; the value reaches
                // observers later on the main thread.
                searchState.postValue(2);
                isCLConnecting = true;
            }

            @Override
            public void onError(int error, int extra) {
                SLog.e(LOG_TAG, "requestCurrentLocation] error : " + error);
                handleCurrentLocationFail(error);
            }

            private void handleCurrentLocationFail(int error) {
                // Error 258 keeps the progress state and leaves isCLConnecting true, so the
                // request still counts as running.
                if (error == 258) {
                    searchState.postValue(2);
                    return;
                }
                isCLConnecting = false;
                searchState.postValue(1);
                // Codes 1, 4, 5 and 6 return to state 1 with no error message; 598 also writes 0
                // to LOCATION_SERVICES before posting 11, 2 posts 11, and every other code posts
                // 12.
                switch (error) {
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    case 598:
                        // reset LOCATION_SERVICES
                        WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).subscribe();
                        errorHandler.postValue(11);
                        break;
                    case 2:
                        errorHandler.postValue(11);
                        break;
                    default:
                        errorHandler.postValue(12);
                        break;
                }
            }

            @Override
            public void onCancel() {
                SLog.i(LOG_TAG, "requestCurrentLocation] cancel");
                searchState.postValue(0);
                isCLConnecting = false;
            }

            @Override
            public void onSuccess() {
                SLog.i(LOG_TAG, "requestCurrentLocation] success");
                searchState.postValue(0);
                locationSaved.postValue("cityId:current");
                isCLConnecting = false;
            }
        });
        // When the previous client was mid-request as this one is built, the request is sent again
        // on the new client.
        if(isCLConnecting) {
            cLClient.accept(146);
        }
    }

    public void loadCurrentLocation() {
        SLog.d(LOG_TAG, "requestCurrentLocation]");
        searchState.setValue(0);
        // Needs initCLClient to have run, and releaseCLClient not since, because cLClient is used
        // without a null check.
        cLClient.accept(146);
    }


    public void releaseCLClient() {
        try {
            // The field is set to null only after destroy succeeds; if it throws
            // DestroyFailedException the client is kept and the error is only logged.
            if(cLClient != null && !cLClient.isDestroyed()) {
                cLClient.destroy();
                cLClient = null;
            }
        } catch (DestroyFailedException e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    public void clearCLClient() {
        try {
            if(cLClient != null) {
                // Closing keeps the client object, so loadCurrentLocation can still use it
                // afterwards.
                cLClient.close();
                isCLConnecting = false;
            }
        } catch (IOException e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    public void focusSearchView() {
        // State 1 hides the list, notice and progress at once.
        searchState.setValue(1);
    }

    private boolean isNeedRefreshRecommend(Object value) {
        // True when the stored time is more than one day old. For example, with now = 100,000,000
        // ms the cut-off is 13,600,000, so a stored 10,000,000 triggers a refresh. The value must
        // be a Long, or the cast throws.
        long now = System.currentTimeMillis();
        long yesterday = now - TimeUnit.DAYS.toMillis(1);
        return (Long) value < yesterday;
    }

    private boolean hasPrefRecommendData() {
        return preferences.contains("recommend_cities");
    }

    private List<WXLocation> getBaseRecommendData() {
        return WXSearchUtil.getRecommendBaseInfo(WeatherContext.getActiveProvider(), WXLocaleInterface.get().getLanguage(appContext), appContext);
    }

    private List<WXLocation> getPrefRecommendData() {
        Type type = new TypeToken<List<WXLocation>>(){}.getType();
        String json = preferences.getString("recommend_cities", "");
        // Only called after hasPrefRecommendData, so the "" default is not parsed in that path.
        return new Gson().fromJson(json, type);
    }

    private Single<List<WXLocation>> getServerRecommendData() {
        // Any server error falls back to the built-in list for the active provider and language.
        return WXUSearch.get().getRecommendCities()
                .onErrorResumeNext(e -> Single.just(getBaseRecommendData()));
    }

    public void loadRecommendItems() {
        SLog.d(LOG_TAG, "loadRecommendItems]");
        final SharedPreferences.Editor editor = preferences.edit();
        final Type type = new TypeToken<List<WXLocation>>(){}.getType();
        // If the update time has no value, toSingle fails and no items are loaded. Otherwise stale
        // data is fetched from the server; fresh data comes from preferences, or from the built-in
        // list when none is stored.
        WXUSetting.get().getRxValue("RECOMMEND_UPDATE_TIME").toSingle()
                .map(this::isNeedRefreshRecommend)
                .flatMap(needRefresh -> {
                    if (needRefresh) {
                        // Use server data, base data on error
                        return getServerRecommendData();
                    } else {
                        // Check preference
                        if (hasPrefRecommendData()) {
                            // Use preference
                            return Single.just(getPrefRecommendData());
                        } else {
                            // Use base data
                            return Single.just(getBaseRecommendData());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WXRxObservers.toSingle(items -> {
                    if (items != null) {
                        SLog.d(LOG_TAG, "loadRecommendItems] size : " + items.size());
                        // Whatever list was chosen, server, stored or built-in, is written back to
                        // preferences before being shown.
                        editor.putString("recommend_cities", new Gson().toJson(items, type));
                        editor.apply();
                        recommendItemsLiveData.setValue(WXSearchUIMapper.convert2UIEntityList(appContext, items));
                    }
                }));
    }

    public void saveLocation(Context context, int from, WXSearchEntity entity, String backupKey) {
        WXLocation location = WXSearchUIMapper.convert2Location(entity);
        SLog.d(LOG_TAG, "saveLocation] from=" + from + " (0:RECOMMEND, 1:SEARCH, 2:THEME), location name=" + location.getCityName());

        if(!WXConnectivityInterface.get().checkNetworkConnected(context, WXTelephonyInterface.get())) {
            errorHandler.setValue(14);
            return;
        }

        // A city already in the forecast store is refused with 16 before any network request.
        if(WXUForecast.get().isExist(location.getKey())) {
            errorHandler.setValue(16);
            return;
        }

        // Start fetch from network
        clearRequest();
        // Backs up the auto-complete key, not the previous searchKeyLiveData value, so on failure
        // the field is set back to the last typed key.
        final String keyBackup = getAutoCompleteKey(); // backup
        final Integer searchStateBackup = searchState.getValue();
        // Shows backupKey in the search field while the fetch runs.
        searchKeyLiveData.setValue(backupKey);
        searchState.setValue(2);
        disposable = WXUFetch.get().fetchNSaveWeather(location)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> locationSaved.setValue(result.getLocation().getKey()))
                .doOnError(error -> {
                    errorHandler.setValue(13);
                    searchKeyLiveData.setValue(keyBackup); // restore
                    // Without a recorded state there is nothing to restore, so state stays at 2
                    // after the error.
                    if(searchStateBackup != null) {
                        searchState.setValue(searchStateBackup); // restore
                    }
                })
                .subscribe(result -> SLog.d(LOG_TAG, "saveLocation] success"),
                        error -> SLog.e(LOG_TAG, "saveLocation] error : " + error.getLocalizedMessage()));
    }

    public void clearRequest() {
        // Disposing an already finished or disposed request has no effect, so this is safe to call
        // at any time.
        if(disposable != null) {
            disposable.dispose();
        }
        clearCLClient();
    }

}
