/*
 * Wires a support-library SearchView to a shared view model for a weather location search screen.
 * The constructor sets up the view, its text field and two LiveData observers in that order, and
 * each step reads the view model taken from the activity. Typing flows through the query listener
 * into auto-complete loading, and the IME search action triggers a full result load. The view
 * model then drives the UI back through searchKeyLiveData, which sets the query text, and
 * searchState, which sets icons, focus and keyboard. Keyboard and focus changes go through two
 * small bit-flag helpers so every caller shares one policy.
 */
package com.samsung.android.weather.app.search.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXSearchTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXInputMethodInterface;
import com.samsung.android.weather.ui.common.widget.WXToast;

import java.util.Locale;

public class WXSearchViewManager {
    private static final String LOG_TAG = "SEARCH";
    private final SearchView searchView;
    private final AutoCompleteTextView searchEditText;
    private final WXSearchViewModel viewModel;
    private final WXSearchActivity activity;

    WXSearchViewManager(WXSearchActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
        this.searchEditText = searchView.seslGetAutoCompleteView();
        // The view model must be assigned before the init calls below, since all three read it;
        // observers are attached last so updates land on fully configured views.
        this.viewModel = activity.mViewModel;

        initSearchView();
        initEditTextView();
        initLiveData();
    }

    private void initSearchView() {
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        // mSearchViewTextListener is a field initializer, so it already exists here: field
        // initializers run before the constructor body.
        searchView.setOnQueryTextListener(mSearchViewTextListener);
        searchView.setIconifiedByDefault(false);

        searchView.seslGetUpButton().setVisibility(View.VISIBLE);
        // The up button records a tracking event before finishing the activity.
        searchView.seslGetUpButton().setOnClickListener(v -> {
            WXSearchTracking.sendNavigationUpEvent();
            activity.finish();
        });

        ImageView voiceSearchButton = searchView.findViewById(R.id.search_voice_btn);
        boolean isShowButton = 275 != activity.getInternalFrom();
        // The voice button is collapsed to zero size when no speech recognizer is available or
        // when getInternalFrom() returns 275; otherwise it launches recognition.
        if (!SpeechRecognizer.isRecognitionAvailable(activity) || !isShowButton) {
            voiceSearchButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            voiceSearchButton.setOnClickListener(v -> {
                // Hides the keyboard before the recognizer screen opens.
                setKeyboardStatus(2);
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, " ");
                try {
                    // The activity receives the recognized text through its result callback and
                    // must match request code 1202; a missing recognizer activity is only logged.
                    activity.startActivityForResult(intent, 1202);
                } catch (ActivityNotFoundException e) {
                    SLog.e("", "Sorry! Speech recognition is not supported in this device.");
                }
            });
        }
    }

    private void initEditTextView() {
        // View state saving is off, so the text is never restored by the framework; instead it is
        // set from the view model's auto-complete key below.
        searchEditText.setSaveEnabled(false);
        searchEditText.setSingleLine();

        // Toast.Callback exists only from API 30, so older devices get a filter that checks the
        // toast window's visibility instead.
        InputFilter filter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? getInputFiler() : getInputFilerLegacy();
        searchEditText.setFilters(new InputFilter[]{filter});
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // The length filter is installed before this call, so restored text is also capped at 100
        // characters.
        searchEditText.setText(viewModel.searchModel.getAutoCompleteKey());
        searchEditText.setPrivateImeOptions("disableEmoticonInput=true;disableLiveMessage=true;");
        searchEditText.setImeOptions(33554435);
        // Capitalizes the first letter of each sentence, with auto-text enabled.
        KeyListener keyListener = new TextKeyListener(TextKeyListener.Capitalize.SENTENCES, true);
        searchEditText.setKeyListener(keyListener);

        searchEditText.setOnClickListener(v -> {
            SLog.d(LOG_TAG, "initSearchManager] SearchEditText.OnClick, "
                    + searchEditText.isFocusable());
            // A click on a field that was made non-focusable (for example by search state 0, 2, 5
            // or 6) makes it focusable again before showing the keyboard.
            if (!searchEditText.isFocusable()) {
                setSearchViewFocusStatus(1);
            }
            setKeyboardStatus(1);
        });

        searchEditText.setOnFocusChangeListener((v, b) -> {
            SLog.d(LOG_TAG, "initSearchManager] SearchEditText.onFocusChange > " + b);
            // Gaining focus shows the keyboard and losing it hides it, so focus and keyboard stay
            // in step.
            setKeyboardStatus(b ? 1 : 2);
        });

        searchEditText.setOnTouchListener((v, e) -> {
            boolean isFocusable = searchEditText.isFocusable();
            SLog.d(LOG_TAG, "initSearchManager] SearchEditText.onTouch > focusable="
                    + isFocusable);

            if (!isFocusable) {
                setSearchViewFocusStatus(1);
            }
            // Returning false lets the touch continue to normal handling such as cursor placement
            // and the click listener.
            return false;
        });

        /* Keyboard Search Button */
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean searchAction = (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO);
            // The event is null for plain IME actions, so it is checked before reading its key
            // code.
            boolean keyEnter = (event != null && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)));
            if (searchAction || keyEnter) {
                viewModel.searchModel.loadSearchResults(searchView.getQuery().toString());
            } else {
                SLog.d(LOG_TAG, "onEditorAction : KC = " + event);
            }
            // Always consumes the action, even when it is neither search nor Enter.
            return true;
        });
    }

    private void initLiveData() {
        // Query text set by the view model skips the text listener, so it does not start an
        // auto-complete load of its own.
        viewModel.searchModel.searchKeyLiveData.observe(activity, this::setQueryWithoutListener);
        viewModel.searchModel.searchState.observe(activity, this::setSearchState);
    }

    public void setQueryWithoutListener(String query) {
        // Detaching the listener around setQuery keeps onQueryTextChange from firing; false means
        // the query is not submitted.
        searchView.setOnQueryTextListener(null);
        searchView.setQuery(query, false);
        searchView.setOnQueryTextListener(mSearchViewTextListener);
    }

    // keyboardStatus bits: 1 show, 2 hide, 4 delayed, 8 minimized
    private void setKeyboardStatus(int keyboardStatus) {
        SLog.d(LOG_TAG, "setKeyboardStatus] keyboardState=" + keyboardStatus +
                ", currentTab=" + viewModel.currentTab.getValue());
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Outside tab 0 the keyboard is always hidden, whatever status was asked for.
        if (viewModel.currentTab.getValue() != 0) {
            setKeyboardVisible(searchView, 2, im);
            return;
        }

        // A status of 0 changes nothing.
        if (keyboardStatus != 0) {
            if ((keyboardStatus & 4) != 0) {
                // Example: status 6 has bit 4 set, so after 100 ms on the main thread
                // setKeyboardVisible gets 6, where bit 1 is clear and the keyboard is hidden.
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        setKeyboardVisible(searchView, keyboardStatus, im), 100);
            } else {
                setKeyboardVisible(searchView, keyboardStatus, im);
            }
        }
    }

    private void setSearchState(int state) {
        SLog.d("", "setSearchState state" + state + ", currentTab" + viewModel.currentTab.getValue());

        // State 0 (and any negative state) is applied on every tab; positive states apply only
        // while tab 0 is current.
        boolean skip = viewModel.currentTab.getValue() != 0 && state > 0;
        if (skip) {
            return;
        }

        switch (state) {
            case 0:
                setIconsEnable(true);
                setVoiceIconVisible(true);
                // Status 2 has neither bit 1 nor bit 4 set, so the field becomes non-focusable and
                // no focus is requested.
                setSearchViewFocusStatus(2);
                setKeyboardStatus(2);
                searchEditText.getText().clear();
                break;
            case 1:
                setIconsEnable(true);
                setVoiceIconVisible(true);
                // Status 5 sets bits 1 and 4: the field becomes focusable and asks for focus, then
                // the keyboard is shown.
                setSearchViewFocusStatus(5);
                setKeyboardStatus(1);
                break;
            case 2:
                setIconsEnable(false);
                setSearchViewFocusStatus(2);
                setKeyboardStatus(2);
                break;
            case 5:
            case 6:
                setIconsEnable(true);
                // In states 5 and 6 the close button replaces the voice button.
                setVoiceIconVisible(false);
                setSearchViewFocusStatus(2);
                setKeyboardStatus(6);
                break;
        }
    }

    private void setIconsEnable(boolean enable) {
        // Disabled icons are shown by dimming the whole search view to 60% opacity.
        searchView.setAlpha(enable ? 1.0f : 0.6f);
        searchView.findViewById(R.id.search_back_btn).setEnabled(enable);
        searchView.findViewById(R.id.search_voice_btn).setEnabled(enable);
        searchView.findViewById(R.id.search_close_btn).setEnabled(enable);
    }

    private void setVoiceIconVisible(boolean isVoiceIcon) {
        // Exactly one of the voice and close buttons is visible at a time.
        if (isVoiceIcon) {
            searchView.findViewById(R.id.search_voice_btn).setVisibility(View.VISIBLE);
            searchView.findViewById(R.id.search_close_btn).setVisibility(View.GONE);
        } else {
            searchView.findViewById(R.id.search_voice_btn).setVisibility(View.GONE);
            searchView.findViewById(R.id.search_close_btn).setVisibility(View.VISIBLE);
        }
    }

    // status bits: 1 focusable, 4 request focus
    private void setSearchViewFocusStatus(int status) {
        boolean focusable = (status & 1) != 0;
        boolean needRequest = (status & 4) != 0;
        SLog.d(LOG_TAG, "setSearchViewFocusStatus] status=" + status
                + ", focusable=" + focusable
                + ", requestFocus=" + needRequest);
        try {
            searchEditText.setFocusable(focusable);
            searchEditText.setFocusableInTouchMode(focusable);
            // Moves the cursor to the end of any existing query; an empty query leaves the
            // selection alone.
            int curLen = searchView.getQuery().toString().length();
            if (curLen != 0) {
                searchEditText.setSelection(curLen);
            }
        } catch (Exception e) {
            // A failure here is only logged, and the focus request below still runs.
            SLog.e(LOG_TAG, "setSearchViewFocusStatus Exception] " + e.getLocalizedMessage());
        }
        // Focus is requested after focusability is set, since a non-focusable view cannot take
        // focus.
        if (needRequest) {
            searchEditText.requestFocus();
        }
    }

    private static void setKeyboardVisible(
            SearchView view, int keyboardStatus, InputMethodManager im) {
        // Any missing view, context, input manager or text field ends the call with only a log
        // line.
        if (view == null) {
            SLog.d(LOG_TAG, "setKeyboardVisible] SearchView is null");
            return;
        }

        Context context = view.getContext().getApplicationContext();
        if (context == null) {
            SLog.d(LOG_TAG, "setKeyboardVisible] Context is null");
            return;
        }

        if (im == null) {
            SLog.d(LOG_TAG, "setKeyboardVisible] InputManager is null");
            return;
        }

        AutoCompleteTextView ac = view.seslGetAutoCompleteView();
        if (ac == null) {
            SLog.d(LOG_TAG, "setKeyboardVisible] AutoCompleteTextView is null");
            return;
        }

        boolean hasDeviceKeyboard = WXInputMethodInterface.get().hasDeviceKeyboard(im, context);
        boolean isShow = (keyboardStatus & 1) != 0;
        SLog.d(LOG_TAG, "setKeyboardVisible] status=" + keyboardStatus
                + ", visible=" + isShow
                + ", deviceKeyboard=" + hasDeviceKeyboard);

        // Minimizing takes precedence over show and hide: status 9 minimizes even though bit 1 is
        // set.
        if ((keyboardStatus & 8) != 0) {
            WXInputMethodInterface.get().minimizeSoftInput(im, view.getWindowToken(),
                    view.getResources().getInteger(R.integer.minimize_soft_input_height));
        } else if (isShow) {
            im.showSoftInput(ac, 0);
        } else {
            im.hideSoftInputFromWindow(ac.getWindowToken(), 0);
        }
    }

    @RequiresApi(30)
    private InputFilter getInputFiler() {
        // LengthFilter returns null when input fits; otherwise it returns the part that fits.
        // Example: with 98 characters present and 5 pasted with no selection, it keeps 2, and that
        // non-null result triggers the toast.
        return new InputFilter.LengthFilter(100) {
            // Tracks whether the limit toast is on screen, so repeated over-long input does not
            // stack toasts.
            boolean mIsVisible;

            private void showToast() {
                Toast toast = WXToast.makeText(activity, activity.getResources().getQuantityString(
                        R.plurals.search_up_to_characters_allowed, 100,
                        100));
                toast.addCallback(new Toast.Callback() {
                    @Override
                    public void onToastShown() {
                        super.onToastShown();
                        // Set and cleared by the toast's own callbacks, so the flag follows what
                        // the system actually shows.
                        mIsVisible = true;
                    }

                    @Override
                    public void onToastHidden() {
                        super.onToastHidden();
                        mIsVisible = false;
                    }
                });

                toast.show();
            }

            @Override
            public CharSequence filter(
                    CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                CharSequence ret = super.filter(source, start, end, dest, dStart, dEnd);
                if (ret != null && !mIsVisible) {
                    showToast();
                }
                return ret;
            }
        };
    }

    private InputFilter getInputFilerLegacy() {
        return new InputFilter.LengthFilter(100) {
            // Holds the last limit toast so it can be cancelled before a new one is shown.
            Toast toast = null;

            private boolean IsToastInVisible() {
                // True when no toast has been made yet or its view exists with a non-visible
                // window; when getView() returns null this is false and no new toast is shown.
                return toast == null || toast.getView() != null && toast.getView().getWindowVisibility() != View.VISIBLE;
            }

            private void showToast() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = WXToast.makeText(activity, activity.getResources().getQuantityString(
                        R.plurals.search_up_to_characters_allowed, 100, 100));
                toast.show();
            }

            @Override
            public CharSequence filter(
                    CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                CharSequence ret = super.filter(source, start, end, dest, dStart, dEnd);
                if (ret != null && IsToastInVisible()) {
                    showToast();
                }
                return ret;
            }
        };
    }

    private SearchView.OnQueryTextListener mSearchViewTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Each text change, including deletions to an empty string, asks the view model for
            // new auto-complete results.
            viewModel.searchModel.loadAutoCompleteResults(newText);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String newText) {
            // Returning true consumes the submit without loading results; searches are started
            // from the editor action listener instead.
            return true;
        }
    };
}
