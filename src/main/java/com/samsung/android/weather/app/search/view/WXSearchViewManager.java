/*
 * Connects a SearchView to the search view model. Each query text change is pushed into a static
 * PublishSubject, which feeds the autocomplete use case. Results reach the view model on the main
 * thread, and only when the result key matches the current search key. initSearchManager sets up
 * the edit field: a 100-character limit with a toast, IME options, and click, focus and touch
 * handlers that turn user actions into view model status codes. The static helpers read those
 * statuses as bit flags and apply focus, keyboard and icon changes to the view.
 */
package com.samsung.android.weather.app.search.view;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.usecase.WXUSearchCity;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXSearchTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.infrastructure.system.lib.WXInputMethodInterface;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.widget.WXToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class WXSearchViewManager
{
    /**
     * Shared by every SearchView bound here; it is assigned only in fromSearchView, so
     * bindSearchView must run before any text change reaches mSearchViewTextListener.
     */
    private static PublishSubject<String> subject;
    private static final String LOG_TAG = "SEARCH";

    public static Observable<String> fromSearchView() {
        // Each call replaces the subject, so an observable returned earlier stops getting query
        // text and only the latest chain is fed.
        subject = PublishSubject.create();
        return subject;
    }

    public static void bindSearchView(SearchView searchView, WXSearchViewModel searchViewModel, Context context, Activity activity, String restoreAutocompleteKey) {
        SLog.d(LOG_TAG, "bindSearchView] restoreAutocompleteKey=" + restoreAutocompleteKey);

        searchView.setOnQueryTextListener(mSearchViewTextListener);

        WXUSearchCity.requestAutoCompleteList(
                fromSearchView(),
                searchViewModel.getAutoCompleteError(),
                searchViewModel.getAutoCompleteBeforeEvent())
                .filter(newfilteredResultMap -> {
                    // Drops result maps that have no non-empty key equal to the key currently in
                    // the view model. For example, late results for "Lo" are dropped once the user
                    // has typed "Lon".
                    String updateKey = searchViewModel.getSearchKeyUpdateToAdapterEvent().getValue();
                    for(String key: newfilteredResultMap.keySet()) {
                        SLog.d(LOG_TAG, "bindSearchView] success, searchKey=" + key + ", inputKey=" + updateKey);
                        if (!TextUtils.isEmpty(key) && key.equals(updateKey)) {
                            return true;
                        } }
                    return false;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WXRxObservers.toObservable(
                        newfilteredResultMap -> {
                            // Looks up the list again with the current key on the main thread. If
                            // the key changed after the filter ran, the list is null and the code
                            // below reports error 1.
                            List viewLists = newfilteredResultMap.get(searchViewModel.getSearchKeyUpdateToAdapterEvent().getValue());
                            SLog.d(LOG_TAG, "bindSearchView] result size="+(viewLists != null ? viewLists.size() : "null"));
                            if (viewLists != null && !viewLists.isEmpty()) {
                                searchViewModel.getAutoCompleteResultEvent().setValue(viewLists);
                            } else {
                                // no data to display
                                searchViewModel.getAutoCompleteError().setValue(1);
                            } },
                        throwable -> {
                            // A failing request is turned into an error code by WXErrorHandler and
                            // published through the same error event as the empty-result case.
                            searchViewModel.getAutoCompleteError().setValue(WXErrorHandler.handleError(throwable)); }));

        initSearchManager(activity, searchView, context, searchViewModel, restoreAutocompleteKey);
    }

    private static void initSearchManager(Activity activity, SearchView searchView, Context context, WXSearchViewModel searchViewModel, String restoreAutocompleteKey) {
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setOnQueryTextListener(mSearchViewTextListener);
        searchView.setIconifiedByDefault(false);
        searchView.seslGetUpButton().setVisibility(View.VISIBLE);
        searchView.seslGetUpButton().setOnClickListener(v -> {
            searchViewModel.getBackButtonEvent().call();
            WXSearchTracking.sendNavigationUpEvent();
        });

        AutoCompleteTextView editText = searchView.seslGetAutoCompleteView();
        // Turns off the widget's own state saving; the text is put back from
        // restoreAutocompleteKey further down instead.
        editText.setSaveEnabled(false);
        editText.setSingleLine();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100) {
            Toast toast = null;
            // super.filter returns non-null only when the input must be cut to fit in 100
            // characters. For example, pasting 120 characters into an empty field keeps the first
            // 100 and shows the toast.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    // A new toast is made only when none exists or the last one's window is no
                    // longer visible, so repeated overflowing input does not stack toasts.
                    if (toast == null || toast.getView().getWindowVisibility() != View.VISIBLE) {
                        if (toast != null){
                            toast.cancel();
                        }
                        toast = WXToast.makeText(context, String.format(context.getString(R.string.search_up_to_characters_allowed), 100));
                        toast.show();
                    }
                }
                return result;
            }
        }});
        editText.setPrivateImeOptions("disableEmoticonInput=true;disableLiveMessage=true;");
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH);
        editText.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.SENTENCES, true));
        // Status flags: 1 = show/focusable, 2 = hide, 4 = delayed show/request focus, 8 = minimize
        editText.setOnClickListener(v -> {
            SLog.d(LOG_TAG, "initSearchManager] SearchEditText.OnClick, "+editText.isFocusable());
            if (!editText.isFocusable()) {
                searchViewModel.setSearchViewFocusStatus(1);
            }
            searchViewModel.setKeyboardStatus(context, 1);
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            SLog.d(LOG_TAG, "initSearchManager] SearchEditText.onFocusChange > "+hasFocus);
            // Gaining focus maps to keyboard status 1 (show) and losing focus maps to 2 (hide).
            searchViewModel.setKeyboardStatus(context, hasFocus ? 1 : 2);
        });
        editText.setOnTouchListener((v,event) -> {
            boolean focusable = editText.isFocusable();
            SLog.d(LOG_TAG, "initSearchManager] SearchEditText.onTouch > focusable="+focusable);
            if (!focusable) {
                searchViewModel.setSearchViewFocusStatus(1);
            }
            // Returning false lets the touch go on to the normal click and focus handling, so the
            // click handler above still runs.
            return false;
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            searchViewModel.performSearch(v.getContext(), actionId, event, searchView.getQuery().toString());
            // Every editor action is passed to performSearch with the current query, then marked
            // as handled.
            return true;
        });

        if (!TextUtils.isEmpty(restoreAutocompleteKey)) {
            // The query listener is already set, so restoring the text also pushes it into the
            // subject and starts autocomplete for the restored key.
            searchView.setQuery(restoreAutocompleteKey, false);
        }
        ImageView voiceButton = searchView.findViewById(R.id.search_voice_btn);
        voiceButton.setOnClickListener(v -> {
            // The keyboard is hidden before the speech recognizer event is fired.
            searchViewModel.setKeyboardStatus(context, 2);
            searchViewModel.getSpeechRecognizer().call();
        });
    }

    /**
     * Detaches the query listener while setting the text, so text set by code is not pushed into
     * the subject and does not start another autocomplete request.
     */
    public static void setSearchKey(SearchView searchView, String text) {
        SLog.d(LOG_TAG, "setSearchKey] searchKey=" + text);
        searchView.setOnQueryTextListener(null);
        searchView.setQuery(text, false);
        searchView.setOnQueryTextListener(mSearchViewTextListener);
    }

    public static void setKeyboardStatus(SearchView searchView, int status, InputMethodManager inputMethodManager) {
        SLog.d(LOG_TAG, "setKeyboardStatus] keyboardState="+status);
        // Status 0 means no change. Bit 4 delays the change by 100 ms on the main looper; for
        // example, 5 shows the keyboard after the delay and 1 shows it at once.
        if (status == 0) {
            return;
        }
        if ((status & 4) != 0){
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                setKeyboardVisible(searchView, status, inputMethodManager);
            }, 100);
        } else {
            setKeyboardVisible(searchView, status, inputMethodManager);
        }
    }

    public static void setSearchViewFocus(SearchView searchView, int state) {
        SLog.d(LOG_TAG, "setSearchViewFocus] focusState="+state);
        // Status 0 means no change; any other value is read bit by bit in
        // setSearchViewFocusStatus.
        if (state == 0) {
            return;
        }
        setSearchViewFocusStatus(searchView, state);
    }

    public static void setVoiceIconVisibility(SearchView searchView, boolean visible) {
        // The voice button and the close button are never visible at the same time.
        if (visible) {
            searchView.findViewById(R.id.search_voice_btn).setVisibility(View.VISIBLE);
            searchView.findViewById(R.id.search_close_btn).setVisibility(View.GONE);
        }else {
            searchView.findViewById(R.id.search_voice_btn).setVisibility(View.GONE);
            searchView.findViewById(R.id.search_close_btn).setVisibility(View.VISIBLE);
        }
    }

    private static SearchView.OnQueryTextListener mSearchViewTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView itself.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String queryText) {
            // Every text change goes into the current subject, which starts the autocomplete chain
            // built in bindSearchView.
            subject.onNext(queryText);
            return true;
        }
    };

    private static void setSearchViewFocusStatus(SearchView searchView, int status) {
        AutoCompleteTextView searchEditText = searchView.seslGetAutoCompleteView();
        // Bit 1 makes the field focusable and bit 4 also requests focus; for example, 5 does both,
        // while 1 only makes the field focusable.
        boolean focusable = (status & 1) != 0;
        boolean requestFocus = (status & 4) != 0;

        SLog.d(LOG_TAG, "setSearchViewFocusStatus] status=" + status + ", focusable=" + focusable + ", requestFocus=" + requestFocus);
        if (searchEditText != null) {
            try{
                searchEditText.setFocusable(focusable);
                searchEditText.setFocusableInTouchMode(focusable);
                int length = searchView.getQuery().toString().length();
                // Puts the cursor after the last character of a query that is not empty.
                if (length != 0){
                    searchEditText.setSelection(length);
                }
            } catch (Exception e) {
                SLog.e(LOG_TAG, "setSearchViewFocusStatus Exception] "+e.getLocalizedMessage());
            }

            // Focus is requested after the focusable flags are set, and outside the try block, so
            // it still runs if setting the selection throws.
            if (requestFocus) {
                searchEditText.requestFocus();
            }
        }
    }

    private static void setKeyboardVisible(SearchView searchView, int status, InputMethodManager inputMethodManager) {
        // Each missing dependency is logged and the call returns without changing the keyboard.
        if (searchView == null){
            SLog.d(LOG_TAG, "setKeyboardVisible] SearchView is null");
            return;
        }
        Context context = searchView.getContext().getApplicationContext();
        if (context == null){
            SLog.d(LOG_TAG, "setKeyboardVisible] Context is null");
            return;
        }
        if (inputMethodManager == null) {
            SLog.d(LOG_TAG, "setKeyboardVisible] InputManager is null");
            return;
        }
        AutoCompleteTextView searchEditText = searchView.seslGetAutoCompleteView();
        if (searchEditText == null) {
            SLog.d(LOG_TAG, "setKeyboardVisible] AutoCompleteTextView is null");
            return;
        }
        boolean deviceKeyboard = WXInputMethodInterface.get().hasDeviceKeyboard(inputMethodManager, context);
        boolean visible = (status & 1) != 0;

        SLog.d(LOG_TAG, "setKeyboardVisible] status=" + status + ", visible=" + visible + ", deviceKeyboard=" + deviceKeyboard);
        // Bit 8 takes priority over bit 1: status 9 minimizes the soft input to the height from
        // resources instead of showing it. Any status without bits 8 and 1, such as 2, hides it.
        if ((status & 8) != 0) {
            WXInputMethodInterface.get().minimizeSoftInput(inputMethodManager,
                    searchView.getWindowToken(),
                    searchView.getResources().getInteger(R.integer.minimize_soft_input_height));
        } else if (visible) {
            inputMethodManager.showSoftInput(searchEditText, 0);
        } else  {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }
}
