/*
 * Static helpers turn city search input into location lists from WXUSearch.
 * requestAutoCompleteList debounces a stream of typed keys and drops empty, blank or
 * double-space-leading keys, posting a status code to linkCode for each. It posts each accepted
 * key to linkKey, then calls autoComplete for it and emits the list in a one-entry map keyed by
 * that key. requestSearchCity checks context, network and key inside a callable, showing a toast
 * and throwing on failure, then resets the three UI flags and searches with the trimmed key.
 */
package com.samsung.android.weather.app.common.usecase;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.usecase.WXUSearch;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.ui.common.content.lifecycle.WXSingleLiveEvent;
import com.samsung.android.weather.ui.common.widget.WXToast;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WXUSearchCity {
    /**
     * These are the status codes posted to linkCode: KEY_EMPTY when there is no visible input,
     * NO_RESULT when the input is two or more blanks or starts with two spaces.
     */
    public static final int KEY_EMPTY = 0, NO_RESULT = 1;
    private static final String LOG_TAG = "SEARCH_CITY";

    /**
     * Debouncing and check validation of key
     */
    public static Observable<HashMap<String, List<WXLocation>>> requestAutoCompleteList(Observable<String> key,
                                                                                        WXSingleLiveEvent<Integer> linkCode,
                                                                                        WXSingleLiveEvent<String> linkKey) {

        // A key is handled only after 150 ms pass with no newer key, so fast typing sends one
        // request for the last value.
        return key.debounce(150L, TimeUnit.MILLISECONDS)
                // empty keys get a unique value so they are never treated as unchanged
                .distinctUntilChanged(c -> TextUtils.isEmpty(c) ? "" + System.currentTimeMillis() : c)
                .filter(c -> {
                    SLog.d(LOG_TAG, "requestAutoCompleteList] filter, key=" + c);
                    int len = c.length();

                    if (len == 0) {
                        linkCode.postValue(KEY_EMPTY);
                        SLog.d(LOG_TAG, "requestAutoCompleteList] filter, length is ZERO");
                        return false;
                    }
                    int trimLen = TextUtils.getTrimmedLength(c);
                    SLog.d(LOG_TAG, "requestAutoCompleteList] filter, trimLen=" + trimLen + ", len=" + len);
                    // For all-whitespace input, " " (length 1) posts KEY_EMPTY and "  " (length 2)
                    // posts NO_RESULT; neither is searched.
                    if (trimLen == 0) {

                        // show empty by eager if length >= 2
                        if (len >= 2) {
                            linkCode.postValue(NO_RESULT);
                        } else {
                            linkCode.postValue(KEY_EMPTY);
                        }
                        return false;
                    }
                    // Requiring length above 2 keeps charAt(1) in range; "  a" (length 3, trimmed
                    // 1) is rejected below, while " a" has length 2 and passes.
                    if (len != trimLen && len > 2) {

                        // single space is possible such as 'san francisco'
                        char first = c.charAt(0);
                        char second = c.charAt(1);

                        if (first == ' ' && second == ' ') {
                            // two leading spaces: report no result
                            linkCode.postValue(NO_RESULT);
                            SLog.d(LOG_TAG, "requestAutoCompleteList] filter, check char first, second, there are empty");
                            return false;
                        }
                    }

                    // The accepted key is posted before its request starts, so observers see it
                    // even if autoComplete later fails.
                    linkKey.postValue(c);
                    return true;
                }).flatMapSingle(str -> WXUSearch.get().autoComplete(str)
                        .onErrorResumeNext(throwable -> {
                            return Single.just(new ArrayList<>());
                        })
                        .zipWith(Single.just(str), (list, key1) -> {
                            HashMap<String, List<WXLocation>> result = new HashMap<>();
                            result.put(key1, list);
                            return result;
                        })).subscribeOn(Schedulers.io());
    }

    /**
     * Search city with key, and check condition
     */
    public static Single<List<WXLocation>> requestSearchCity(Context context, String key, ObservableBoolean searching,
                                                             ObservableBoolean showNoCity, ObservableBoolean showError) {

        return Single.fromCallable(() -> {
                    SLog.d(LOG_TAG, "requestSearchCity] key=" + key);
                    // Each failed check ends the Single with a different exception type: Exception
                    // for a null context, IllegalAccessException for no network,
                    // NoSuchFieldException for an empty key.
                    if (context == null) {
                        SLog.d(LOG_TAG, "requestSearchCity] context is null");
                        throw (new Exception("context is null"));
                    }
                    if (!WXConnectivityInterface.get().checkNetworkConnected(context.getApplicationContext(), WXTelephonyInterface.get())) {

                        WXToast.makeText(context, R.string.message_network_unavailable).show();
                        throw new IllegalAccessException("Network unavailable");
                    }
                    if (TextUtils.isEmpty(key) || TextUtils.getTrimmedLength(key) == 0) {

                        WXToast.makeText(context, R.string.error_text_input_filled).show();
                        throw new NoSuchFieldException("Input word to search");
                    }
                    // The flags change only after every check passes; this method sets searching
                    // to true but never resets it.
                    searching.set(true);
                    showNoCity.set(false);
                    showError.set(false);
                    // The key is trimmed only here; the emptiness check above also rejects a key
                    // of only spaces, so an empty string never goes on to the search.
                    return key.trim();
                }
        ).flatMap((keyString) -> {
            // The search gets the trimmed key, so " seoul " is sent as "seoul".
            return WXUSearch.get().search(keyString);
        });
    }
}
