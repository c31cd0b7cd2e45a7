/*
 * Runs the city search screen: it turns typed text into auto-complete requests, explicit searches
 * and weather lookups through the inherited mSearchController, and hands the chosen city's
 * WeatherInfo to mCallback.saveSearchInfo. Server callbacks first check that the activity is still
 * alive, then move results to the UI thread through runOnUiThread or the mLocationListenerHandler
 * message queue. The isSearching flag is shared: searches and lookups set it, and a text change or
 * the close button clears it and cancels the request, so late responses are dropped. A location
 * header row lets the user add the current location after an EULA agreement step. Callers must
 * hand over the text field and close button through setSearchView and create the EULA manager with
 * setCurrentLocationGetter(false) before the view is initialised.
 */
package com.samsung.accessory.saweather.ui.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.accessory.saweather.R;
import com.samsung.android.app.watchmanager.plugin.libfactory.inputmethod.InputMethodManagerFactory;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.resource.eula.EULAManager;
import com.samsung.android.weather.resource.util.ToastUtil;
import com.samsung.android.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class WeatherSearchFragment extends WeatherSearchBaseFragment {
    /**
     * Notice id with no text behind it: updateNoSearchList only calls getString for ids above
     * zero, so -999 leaves the notice empty but still visible.
     */
    private static final int EMPTY_MSG = -999;
    private InputMethodManager mInputManager;
    private WeatherSearchListAdapter mSearchListAdapter;
    private View mLocationHeader;
    private AutoCompleteTextView mSearchTextView;
    private ImageView mCloseButton;
    /**
     * True while a search, weather lookup or current-location fetch is running. A search response
     * that arrives after this was cleared is ignored, and auto-complete results are dropped while
     * it is set.
     */
    private boolean isSearching = false;
    /**
     * Last auto-complete list, written on the callback thread and read by the UI runnable.
     * onDestroy only detaches the list adapter when this is non-null.
     */
    private ArrayList<SearchInfo> mSearchList = null;
    private EULAManager mEULAManager = null;
    /**
     * Non-null while a retry dialog is showing, which keeps showRetryCurrentLocationPopup from
     * stacking a second one; the dialog's onDismiss sets it back to null.
     */
    private AlertDialog mRetryDialog = null;
    /**
     * Kept so that repeated over-length input updates and re-shows one toast rather than queueing
     * a new toast for each keystroke.
     */
    private Toast mUpToCharactersToast = null;
    /**
     * With matches() the whole trimmed text must be ASCII letters, digits or whitespace, and the
     * star also lets the empty string match.
     */
    private Pattern checkNamePattern = Pattern.compile("^[a-zA-Z0-9\\s]*");
    /**
     * Receives the current-location weather fetch. It converts the response into a handler message
     * instead of touching views, because the callback thread is not known to be the UI thread.
     */
    private WeatherSearchDataController.IResponse mCurrentLocationListener = new WeatherSearchDataController.IResponse() {
        public void onResponse(Bundle responseData) {
            // Responses can arrive after the screen is gone, so nothing is done once the activity
            // is missing, finishing or destroyed.
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                SLog.d("SEARCH", "activity has been destoryed");
                return;
            }
            RetrieverData response = new RetrieverData(responseData);
            String serverError = responseData.getString("error", "");
            SLog.d("SEARCH", "mCurrentLocationListener] onResponse > " + serverError);
            if (TextUtils.isEmpty(serverError)) {
                WeatherInfo info = (WeatherInfo) response.unpackData(WeatherInfo.class);
                info.setLocation(info.getLocation());
                // isExistCurrentLocation looks for this same key, so once this entry is saved the
                // location header is no longer offered.
                info.setKey("cityId:current");
                onResponse(info);
                return;
            }
            SLog.d("SEARCH", "mCurrentLocationListener] onResponse > " + serverError);
            // The error string is parsed as an int and passed on to the retry popup.
            onErrorResponse(Integer.parseInt(serverError));
        }

        private void onResponse(WeatherInfo data) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.CURRENT_SUCCESS.ordinal());
            bundle.putParcelable("WEATHERINFO", data);
            message.setData(bundle);
            mLocationListenerHandler.sendMessage(message);
        }

        private void onErrorResponse(int error) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.CURRENT_ERROR.ordinal());
            bundle.putInt("ERROR", error);
            message.setData(bundle);
            mLocationListenerHandler.sendMessage(message);
        }
    };
    /**
     * Bridges the EULA flow to the handler: agreement starts the current-location fetch and
     * refusal returns the user to typing. getUIContext gives the manager the hosting activity.
     */
    private EULAManager.EULAListener mEULAListener = new EULAManager.EULAListener() {
        public void onUserAgrrement() {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.EULA_AGREE.ordinal());
            message.setData(bundle);
            mLocationListenerHandler.sendMessage(message);
        }

        public void onUserRefusal(int rejectedResult) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.EULA_REFUSAL.ordinal());
            message.setData(bundle);
            mLocationListenerHandler.sendMessage(message);
        }

        public Activity getUIContext() {
            return getActivity();
        }
    };
    /**
     * Single dispatcher for current-location and EULA events, keyed by the LOCATION_LISTENER_TYPE
     * ordinal stored under "LISTENER_TYPE". The no-argument Handler binds to the looper of the
     * thread that builds the fragment, and the message bundle has no ordinal for unknown types.
     */
    private Handler mLocationListenerHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                int listenerType = bundle.getInt("LISTENER_TYPE");
                SLog.d("SEARCH", "mLocationListenerHandler] type=" + listenerType);
                if (listenerType == LOCATION_LISTENER_TYPE.CURRENT_ERROR.ordinal()) {
                    int errorType = bundle.getInt("ERROR", 0);
                    // On failure the progress is hidden and the keyboard returned before the retry
                    // popup is offered.
                    hideLoadingProgress(true);
                    setKeyboardVisible(true);
                    showRetryCurrentLocationPopup(errorType);
                } else if (listenerType == LOCATION_LISTENER_TYPE.CURRENT_SUCCESS.ordinal()) {
                    if (mCallback != null) {
                        // Sets the class loader so getParcelable can resolve WeatherInfo if the
                        // bundle has to be unparcelled.
                        bundle.setClassLoader(WeatherInfo.class.getClassLoader());
                        WeatherInfo data = bundle.getParcelable("WEATHERINFO");
                        mCallback.saveSearchInfo(data);
                    }
                } else if (listenerType == LOCATION_LISTENER_TYPE.EULA_AGREE.ordinal()) {
                    showLoadingProgress();
                    // Marks the fetch as running, so typing into the field cancels it through
                    // onTextChange.
                    isSearching = true;
                    mSearchController.fetchCurrentLocation(mCurrentLocationListener);
                } else if (listenerType == LOCATION_LISTENER_TYPE.EULA_REFUSAL.ordinal()) {
                    hideLoadingProgress(true);
                    if (mSearchTextView != null) {
                        mSearchTextView.requestFocus();
                    }
                    // The delayed show gives the requested focus time to settle before the soft
                    // keyboard is asked for.
                    setKeyboardVisibleDelay(true, false);
                }
            }
        }
    };
    /**
     * Registered once in setEventListener as the sink for every getAutoComplete call. The response
     * carries its own query under "searchquery", which setAutoCompleteResult compares with the
     * field so stale results can be told apart.
     */
    private WeatherSearchDataController.IResponse mAutoCompleteResponse = new WeatherSearchDataController.IResponse() {
        public void onResponse(Bundle responseData) {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                SLog.d("SEARCH", "activity has been destoryed");
                return;
            }
            RetrieverData response = new RetrieverData(responseData);
            final String errCode = responseData.getString("error", "");
            SLog.d("SEARCH", "mAutoCompleteResponse.onResponse] AutoComplete onResponse > " + errCode);
            // Auto-complete errors are silently dropped; the list keeps whatever it showed before.
            if (!TextUtils.isEmpty(errCode)) {
                return;
            }
            mSearchList = response.unpackDataList(SearchInfo.class);
            final String searchKey = response.getDataString("searchquery");
            // The runnable reads mSearchList when it runs, not the value that was unpacked just
            // above.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    setAutoCompleteResult(mSearchList, searchKey);
                }
            });
        }
    };
    /**
     * Click handler for most-searched city labels: the query to look up is stored in the view's
     * tag and the label text is what is shown to the user.
     */
    private View.OnClickListener mMostSearchedItemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            TextView v = (TextView) view;
            String queryString = (String) v.getTag();
            SLog.d("SEARCH", "mMostSearchedItemClickListener] " + ((Object) v.getText()) + ":" + queryString);
            if (!TextUtils.isEmpty(queryString)) {
                setKeyboardVisible(false);
                // Cities already saved are not fetched again; the field is disabled and a short
                // toast is shown instead.
                if (mSearchController.isExistCity(queryString)) {
                    setSearchEditTextStatus(false);
                    Toast.makeText(getContext().getApplicationContext(), R.string.already_registered_message, 0).show();
                    return;
                }
                setSearchViewKey(v.getText().toString().trim());
                // Only the location is filled in, so getWeatherData looks it up by that value.
                SearchInfo searchInfo = new SearchInfo();
                searchInfo.setLocation(queryString);
                getWeatherData(searchInfo);
            }
        }
    };
    /**
     * Only onTextChanged does work; every edit, including clearing from code with setText(null),
     * runs onTextChange.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextChange(s.toString());
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * Message kinds for mLocationListenerHandler. Their ordinals are written into and read back
     * from the same bundle key.
     */
    private enum LOCATION_LISTENER_TYPE {
        CURRENT_ERROR,
        CURRENT_SUCCESS,
        EULA_AGREE,
        EULA_REFUSAL
    }

    /**
     * Shows the current-location retry popup only while the fragment is resumed and no popup is
     * already open; the return value tells whether a popup was shown.
     */
    private boolean showRetryCurrentLocationPopup(int error) {
        if (!isResumed() || this.mRetryDialog != null) {
            return false;
        }
        this.mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(getActivity(), new WeatherDialogInterface() {
            // Both buttons clear the text first. -1 is DialogInterface.BUTTON_POSITIVE, which
            // restarts the EULA step and, on agreement, the location fetch. Any other choice
            // re-enables typing.
            public void onClick(DialogInterface dialog, int which) {
                if (mSearchTextView != null) {
                    mSearchTextView.setText(null);
                }
                if (-1 == which) {
                    setSearchEditTextStatus(false);
                    setKeyboardVisible(false);
                    mEULAManager.getUserAgreement(getActivity().getApplicationContext(), mEULAListener);
                } else {
                    setSearchEditTextStatus(true);
                    setKeyboardVisible(true);
                }
            }

            public void onCancel(DialogInterface dialog) {
            }

            public void onDismiss(DialogInterface dialog) {
                mRetryDialog = null;
            }
        });
        this.mRetryDialog.show();
        return true;
    }

    public static WeatherSearchFragment newInstance() {
        return new WeatherSearchFragment();
    }

    /**
     * Creates the EULA manager only on a first bind. Several later paths call mEULAManager without
     * a null check, so this must run with false before initView and onResume.
     */
    public void setCurrentLocationGetter(boolean isRebind) {
        if (!isRebind) {
            this.mEULAManager = new EULAManager(getActivity().getApplicationContext(), 0, InternalNetworkRetriever.getInstance(getActivity().getApplicationContext()));
        }
    }

    /**
     * Must be called before initView, which only configures the text field and its listeners when
     * this reference is set.
     */
    public void setSearchView(AutoCompleteTextView searchEditText) {
        this.mSearchTextView = searchEditText;
    }

    /**
     * Must be set before initView whenever a text field is set, because the edit listeners and
     * onTextChange use the close button without a null check.
     */
    public void setSearchView(ImageView closeButton) {
        this.mCloseButton = closeButton;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated once and kept across view recreation. setupList needs it in place
        // to attach it before the adapter.
        if (this.mLocationHeader == null) {
            this.mLocationHeader = getActivity().getLayoutInflater().inflate(R.layout.search_list_header_location, null);
        }
    }

    /**
     * Order matters: the text field gets its filters and listeners first, setupList builds the
     * adapter and header, and setEventListener then reads the city count to decide focus and
     * whether to start the EULA flow.
     */
    protected void initView(View view) {
        super.initView(view);
        if (this.mSearchTextView != null) {
            this.mSearchTextView.setText(null);
            this.mSearchTextView.setSingleLine();
            InputFilter[] inputFilter = new InputFilter[1];
            // LengthFilter returns null when the input is accepted whole and otherwise returns the
            // part that still fits. For example, pasting 5 characters into a field holding 98
            // keeps 2 and returns them, which shows the toast.
            inputFilter[0] = new InputFilter.LengthFilter(100) {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    CharSequence inputCharSequence = super.filter(source, start, end, dest, dstart, dend);
                    if (inputCharSequence != null) {
                        String tip = String.format(WeatherSearchFragment.this.getContext().getApplicationContext().getString(R.string.search_up_to_characters_allowed), new Object[]{Integer.valueOf(100)});
                        if (mUpToCharactersToast == null) {
                            mUpToCharactersToast = Toast.makeText(WeatherSearchFragment.this.getContext().getApplicationContext(), tip, 0);
                        } else {
                            mUpToCharactersToast.setText(tip);
                        }
                        mUpToCharactersToast.show();
                    }
                    return inputCharSequence;
                }
            };
            this.mSearchTextView.setFilters(inputFilter);
            // Asks the input method to hide its emoticon and voice input options for this field.
            this.mSearchTextView.setPrivateImeOptions("disableEmoticonInput=true;disableVoiceInput=true;");
            // Capitalises the start of sentences and enables auto-text handling for typed keys.
            this.mSearchTextView.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.SENTENCES, true));
            setSearchEditEventListener();
        }
        setupList();
        setEventListener();
    }

    /**
     * Starts with an empty adapter and attaches the location header before setListAdapter, which
     * older ListView versions require for header views.
     */
    private void setupList() {
        this.mSearchListAdapter = new WeatherSearchListAdapter(getActivity(), R.layout.search_list_item_city, new ArrayList());
        setLocationHeader(true);
        setListAdapter(this.mSearchListAdapter);
        // If the current location is already saved, no header is added and the list is empty, so
        // the list is hidden (8 is View.GONE) until results arrive.
        if (this.mListView.getHeaderViewsCount() == 0 && this.mSearchListAdapter.getCount() == 0) {
            this.mListView.setVisibility(8);
        }
    }

    /**
     * Runs for every text change. It cancels a running search, then either resets the screen for
     * empty text or asks for auto-complete. The return value is always false.
     */
    private boolean onTextChange(String newText) {
        SLog.d("SEARCH", "onTextChange] " + newText + ", isSearching=" + this.isSearching);
        if (this.isSearching) {
            SLog.d("SEARCH", "onTextChange] progress search");
            cancelSearch();
        }
        // The emptiness check uses the untrimmed text, so "  " takes the other branch and is
        // trimmed to "" there.
        if (newText.length() == 0) {
            SLog.d("SEARCH", "onTextChange] input text is empty");
            int noticeMsg = EMPTY_MSG;
            // The prompt string is used only for the "ACC" provider on devices other than Gear
            // Fit; otherwise the notice is left blank through EMPTY_MSG.
            if ("ACC".equals(this.mCpType) && !DeviceUtil.isGearFit(getContext())) {
                noticeMsg = R.string.alter_popup_search_menu;
            }
            setSearchEditTextStatus(true);
            this.mSearchTextView.requestFocus();
            updateNoSearchList(noticeMsg, true);
            // 4 is View.INVISIBLE: the close button keeps its space but is hidden while the field
            // is empty.
            this.mCloseButton.setVisibility(4);
            setKeyboardVisible(true);
        } else {
            this.mCloseButton.setVisibility(0);
            String strCityName = newText.trim();
            boolean isKorean = false;
            if ("TWC".equals(this.mCpType)) {
                // Latin/digit input shorter than 3 characters is not sent for auto-complete
                if (this.checkNamePattern.matcher(strCityName).matches() && strCityName.length() < 3) {
                    isKorean = true;
                }
                if (isKorean) {
                    int urlId;
                    if ("ACC".equals(this.mCpType) && !DeviceUtil.isGearFit(getContext())) {
                        urlId = R.string.alter_popup_search_menu;
                    } else {
                        urlId = EMPTY_MSG;
                    }
                    updateNoSearchList(urlId, true);
                    setSearchEditTextStatus(true);
                    this.mSearchTextView.requestFocus();
                    return false;
                }
                // This provider sends the untrimmed text, so a query such as " Rome" keeps its
                // leading space.
                this.mSearchController.getAutoComplete(newText, DeviceUtil.getAPILanguage(getContext().getApplicationContext()));
            } else if (this.mCallback != null && this.mCallback.getActivityVisibleStatus() && strCityName.length() > 0 && strCityName.length() <= 31) {
                this.mSearchController.getAutoComplete(strCityName, DeviceUtil.getAPILanguage(getContext().getApplicationContext()));
            }
        }
        return false;
    }

    private void setSearchEditEventListener() {
        this.mSearchTextView.addTextChangedListener(this.mTextWatcher);
        // Tapping the field makes it focusable again if a search or dialog disabled it, then shows
        // the keyboard.
        this.mSearchTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SLog.d("SEARCH", "SearchEditText.OnClick] ");
                if (!mSearchTextView.isFocusable()) {
                    setSearchEditTextStatus(true);
                }
                setKeyboardVisible(true);
            }
        });
        // Re-enables focus on touch down and returns false so the normal touch handling still
        // places the cursor and focus.
        this.mSearchTextView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                SLog.d("SEARCH", "SearchEditText.onTouch] ");
                if (!mSearchTextView.isFocusable()) {
                    setSearchEditTextStatus(true);
                }
                return false;
            }
        });
        this.mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SLog.d("SEARCH", "SearchEditText.onEditorAction] " + actionId);
                // 3 is EditorInfo.IME_ACTION_SEARCH; the hardware Enter (66) and D-pad centre (23)
                // keys also start a search. The handler returns true for any action, so the field
                // consumes them all.
                if (actionId == 3) {
                    performSearch();
                } else if (event != null && (event.getKeyCode() == 66 || event.getKeyCode() == 23)) {
                    SLog.d("SEARCH", "SearchEditText.onEditorAction] search city by key");
                    performSearch();
                } else if (event != null) {
                    SLog.d("SEARCH", "onEditorAction : KC = " + event.getKeyCode());
                }
                return true;
            }
        });
        // Clearing the text also fires onTextChange with empty text; the steps below still reset
        // the search state and notice.
        this.mCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSearchTextView.setText(null);
                if (isSearching) {
                    cancelSearch();
                }
                int noticeMsg = EMPTY_MSG;
                if ("ACC".equals(mCpType) && !DeviceUtil.isGearFit(getContext())) {
                    noticeMsg = R.string.alter_popup_search_menu;
                }
                setSearchEditTextStatus(true);
                mSearchTextView.requestFocus();
                updateNoSearchList(noticeMsg, true);
            }
        });
    }

    private void setEventListener() {
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 1 and 2 are the touch-scroll and fling states. Scrolling results hides the
                // keyboard unless the device supports a minimised soft input, where it is only
                // logged.
                if (scrollState == 2 || scrollState == 1) {
                    if (DeviceUtil.isSupportMinimizedSIP()) {
                        SLog.d("SEARCH", "minimizeSoftInput");
                    } else {
                        setKeyboardVisible(false);
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // From here on, every getAutoComplete result goes to mAutoCompleteResponse until onDestroy
        // unregisters it.
        this.mSearchController.registerAutoCompleteCallback(this.mAutoCompleteResponse);
        // setKeyboardVisible uses this manager without a null check, so keyboard calls only work
        // after this step.
        this.mInputManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService("input_method");
        int cityCount = this.mSearchController.getCityCount();
        SLog.d("SEARCH", "setEventListener] cityCount=" + cityCount);
        // With no saved cities, the mFlags value and the "fromDetail" intent extra decide whether
        // the screen jumps straight into the current-location EULA flow.
        if (cityCount == 0) {
            if (this.mFlags != 1999 || getActivity().getIntent().getBooleanExtra("fromDetail", false)) {
                if (this.mFlags != 2999) {
                    // On a Samsung device with a keyboard reported by DeviceUtil.checkKeyboard the
                    // field is left as it is; otherwise it is enabled and focused.
                    if (this.isSamsungDevice && DeviceUtil.checkKeyboard(this.mInputManager, getActivity().getApplicationContext())) {
                        return;
                    }
                }
                setSearchEditTextStatus(true);
                if (this.mSearchTextView != null) {
                    this.mSearchTextView.requestFocus();
                    return;
                }
                return;
            }
            // In this case the up button is removed and the EULA request starts at once; typing
            // stays disabled until the EULA listener reports back.
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
            boolean isEulaDenined = this.mEULAManager.getUserAgreement(getActivity().getApplicationContext(), this.mEULAListener);
            setSearchEditTextStatus(false);
            setKeyboardVisible(false);
            SLog.d("SEARCH", "setEventListener] call EULAManager.getUserAgreement > " + isEulaDenined);
        } else if (!this.isSamsungDevice || !DeviceUtil.checkKeyboard(this.mInputManager, getActivity().getApplicationContext())) {
            SLog.d("SEARCH", "setEventListener] checkKeyboard is FALSE");
            setSearchEditTextStatus(true);
            if (this.mSearchTextView != null) {
                this.mSearchTextView.requestFocus();
            }
        }
    }

    /**
     * Header and result clicks share this method. An empty adapter means the only clickable row is
     * the location header, and that starts the EULA and current-location flow.
     */
    public void onListItemClick(ListView list, View v, int position, long id) {
        SLog.d("SEARCH", "onListItemClick] position=" + position);
        super.onListItemClick(list, v, position, id);
        if (this.mSearchListAdapter == null) {
            SLog.d("SEARCH", "onListItemClick] listAdapter is null");
            return;
        } else if (this.mSearchListAdapter.getCount() == 0) {
            SLog.d("SEARCH", "onListItemClick] click header!!! add current location~!");
            // Without a header nothing is there to add, so the click is ignored.
            if (this.mListView == null || this.mListView.getHeaderViewsCount() == 0) {
                return;
            }
            if (this.mSearchTextView != null) {
                this.mSearchTextView.setText(null);
            }
            setSearchEditTextStatus(false);
            setKeyboardVisible(false);
            this.mEULAManager.getUserAgreement(getActivity().getApplicationContext(), this.mEULAListener);
            return;
        } else {
            // updateSearchList removes the location header before any results are shown, so
            // position is the adapter index here.
            SearchInfo searchInfo = this.mSearchListAdapter.getItem(position);
            String location = searchInfo.getKey();
            String name = searchInfo.getName();
            SLog.d("SEARCH", "onListItemClick] add location > " + location + ", " + name);
            // For these two providers the English name is shown when DeviceUtil.checkLanguage
            // fails for the listed languages.
            if ("KOR".equals(this.mCpType) && !DeviceUtil.checkLanguage(getContext().getApplicationContext(), "ko")) {
                name = searchInfo.getNameEng();
            } else if ("JPN".equals(this.mCpType) && !DeviceUtil.checkLanguage(getContext().getApplicationContext(), "ja", "ko")) {
                name = searchInfo.getNameEng();
            }
            setSearchViewKey(name);
            setKeyboardVisible(false);
            // The duplicate check uses the key, while getWeatherData looks the city up by its
            // location value.
            if (this.mSearchController.isExistCity(location)) {
                setSearchEditTextStatus(false);
                ToastUtil.makeText(getContext().getApplicationContext(), R.string.already_registered_message);
                return;
            }
            getWeatherData(searchInfo);
        }
    }

    /**
     * Fetches full weather for a chosen search entry and saves it through mCallback. Without a
     * network connection only a toast is shown and isSearching is left alone.
     */
    private void getWeatherData(final SearchInfo searchInfo) {
        if (DeviceUtil.checkNetworkConnected(getActivity().getApplicationContext())) {
            this.isSearching = true;
            showLoadingProgress();
            String sLang = DeviceUtil.getAPILanguage(getActivity().getApplicationContext());
            final String key = searchInfo.getLocation();
            // The response callback may run off the UI thread, so all view work and the save are
            // posted with runOnUiThread.
            this.mSearchController.getLocalWeather(key, sLang, new WeatherSearchDataController.IResponse() {
                public void onResponse(final Bundle responseData) {
                    if (WeatherSearchFragment.this.getActivity() == null || WeatherSearchFragment.this.getActivity().isFinishing() || WeatherSearchFragment.this.getActivity().isDestroyed()) {
                        SLog.d("SEARCH", "activity has been destoryed");
                        return;
                    }
                    RetrieverData response = new RetrieverData(responseData);
                    String serverError = responseData.getString("error", "");
                    SLog.d("SEARCH", "getWeatherData] onResponse > " + serverError);
                    if (TextUtils.isEmpty(serverError)) {
                        final WeatherInfo info = (WeatherInfo) response.unpackData(WeatherInfo.class);
                        WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // A null result returns before the save.
                                if (info == null) {
                                    SLog.d("SEARCH", "getWeatherData] info is null");
                                    return;
                                }
                                // Theme entries take their key from the theme code and their
                                // names, state, country and coordinates from the search entry.
                                // Coordinates are only copied when non-empty.
                                if (!TextUtils.isEmpty(searchInfo.getThemeCode())) {
                                    SLog.d("SEARCH", "getWeatherData] info is theme > " + searchInfo.getName() + ", " + searchInfo.getLatitude() + ", " + searchInfo.getLongitude());
                                    info.setThemeCode(searchInfo.getThemeCode());
                                    info.setKey(searchInfo.getThemeCode());
                                    info.setName(searchInfo.getName());
                                    info.setState(searchInfo.getState());
                                    info.setCountry(searchInfo.getCountry());
                                    info.setNameEng(searchInfo.getNameEng());
                                    info.setStateEng(searchInfo.getStateEng());
                                    info.setCountryEng(searchInfo.getCountryEng());
                                    if (!TextUtils.isEmpty(searchInfo.getLatitude())) {
                                        info.setLatitude(searchInfo.getLatitude());
                                    }
                                    if (!TextUtils.isEmpty(searchInfo.getLongitude())) {
                                        info.setLongitude(searchInfo.getLongitude());
                                    }
                                } else if (DeviceUtil.isJPN()) {
                                    SLog.d("SEARCH", "getWeatherData] JPN, update name > " + searchInfo.getName() + ", " + searchInfo.getNameEng());
                                    info.setKey(searchInfo.getKey());
                                    info.setName(searchInfo.getName());
                                    info.setNameEng(searchInfo.getNameEng());
                                    if (!TextUtils.isEmpty(searchInfo.getState())) {
                                        info.setState(searchInfo.getState());
                                    }
                                    if (!TextUtils.isEmpty(searchInfo.getStateEng())) {
                                        info.setStateEng(searchInfo.getStateEng());
                                    }
                                    if (!TextUtils.isEmpty(searchInfo.getLatitude())) {
                                        info.setLatitude(searchInfo.getLatitude());
                                    }
                                    if (!TextUtils.isEmpty(searchInfo.getLongitude())) {
                                        info.setLongitude(searchInfo.getLongitude());
                                    }
                                }
                                if (WeatherSearchFragment.this.mCallback != null) {
                                    WeatherSearchFragment.this.mCallback.saveSearchInfo(info);
                                }
                            }
                        });
                        return;
                    }
                    // Any server error hides the progress and shows a connection-failed toast.
                    WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            WeatherSearchFragment.this.hideLoadingProgress(true);
                            SLog.d("SEARCH", "getWeatherData] error!!! show NOT AVAILABLE");
                            ToastUtil.makeText(WeatherSearchFragment.this.getContext().getApplicationContext(), R.string.message_network_connnection_failed);
                        }
                    });
                }
            });
            return;
        }
        ToastUtil.makeText(getContext().getApplicationContext(), R.string.message_network_unavailable);
    }

    /**
     * Searches for the trimmed field text, so "  Paris " is sent as "Paris".
     */
    public boolean performSearch() {
        return performSearch(this.mSearchTextView.getText().toString().trim());
    }

    /**
     * Returns true once a request is sent. It returns false without sending when the network is
     * down, checked first, or when the key is empty.
     */
    public boolean performSearch(final String key) {
        SLog.d("SEARCH", "performSearch] key=" + key);
        if (DeviceUtil.checkNetworkConnected(getActivity().getApplicationContext())) {
            if (TextUtils.isEmpty(key)) {
                ToastUtil.makeText(getContext().getApplicationContext(), R.string.error_text_input_filled);
                return false;
            }
            this.isSearching = true;
            setSearchViewKey(key);
            showLoadingProgress();
            // showLoadingProgress has just disabled the field; it is enabled again so the user can
            // keep typing, and that typing cancels this search.
            setSearchEditTextStatus(true);
            this.mSearchTextView.requestFocus();
            String sLang = DeviceUtil.getAPILanguage(getActivity().getApplicationContext());
            this.mSearchController.getSearch(key, sLang, new WeatherSearchDataController.IResponse() {
                public void onResponse(Bundle responseData) {
                    if (WeatherSearchFragment.this.getActivity() == null || WeatherSearchFragment.this.getActivity().isFinishing() || WeatherSearchFragment.this.getActivity().isDestroyed()) {
                        SLog.d("SEARCH", "activity has been destoryed");
                        return;
                    }
                    RetrieverData response = new RetrieverData(responseData);
                    final String serverError = responseData.getString("error", "");
                    SLog.d("SEARCH", "performSearch] response for " + key + ", error=" + serverError + ", searching=" + WeatherSearchFragment.this.isSearching);
                    // Responses that arrive after cancelSearch cleared the flag are dropped
                    // without touching the UI.
                    if (!WeatherSearchFragment.this.isSearching) {
                        return;
                    }
                    // error 1404 is handled as an empty result
                    if (TextUtils.isEmpty(serverError) || 1404 == ParserUtil.getIntValue(serverError)) {
                        try {
                            final ArrayList<SearchInfo> infoList = response.unpackDataList(SearchInfo.class);
                            WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    WeatherSearchFragment.this.hideLoadingProgress(true);
                                    WeatherSearchFragment.this.setSearchResult(infoList, key);
                                }
                            });
                            return;
                        } catch (Exception e) {
                            // If unpacking fails the result is treated as "no result"; this is
                            // posted to the UI thread through runOnUiThread.
                            WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    WeatherSearchFragment.this.hideLoadingProgress(true);
                                    WeatherSearchFragment.this.setSearchResult(null, key);
                                }
                            });
                            return;
                        }
                    }
                    // Any other error only shows a toast when the field still holds exactly the
                    // searched key and no results are listed. The untrimmed text is compared with
                    // the trimmed key, so "Rome " does not match "Rome".
                    WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            WeatherSearchFragment.this.hideLoadingProgress(true);
                            if (mSearchTextView != null && mSearchTextView.getText().toString().equals(key) && mSearchListAdapter.getCount() <= 0) {
                                SLog.d("SEARCH", "performSearch] error!!! show NOT AVAILABLE");
                                ToastUtil.makeText(WeatherSearchFragment.this.getContext().getApplicationContext(), R.string.message_network_connnection_failed);
                                if (mNoticeMsg != null && TextUtils.isEmpty(mNoticeMsg.getText().toString())) {
                                }
                            }
                        }
                    });
                }
            });
            return true;
        }
        ToastUtil.makeText(getContext().getApplicationContext(), R.string.message_network_unavailable);
        return false;
    }

    /**
     * Clears isSearching before asking the controller to cancel, so a response that still arrives
     * is ignored. The list is then emptied with a blank notice and no header.
     */
    private void cancelSearch() {
        SLog.d("SEARCH", "cancelSearch] ");
        this.isSearching = false;
        this.mSearchController.cancelServiceRequest();
        hideLoadingProgress(true);
        updateNoSearchList(EMPTY_MSG, false);
    }

    /**
     * Called on the UI thread with the search outcome; null and empty lists both show the
     * no-result notice with the location header offered.
     */
    private void setSearchResult(ArrayList<SearchInfo> searchList, String key) {
        SLog.d("SEARCH", "setSearchResult] " + key);
        this.isSearching = false;
        // Hides the keyboard after a short delay so the results are not covered.
        setKeyboardVisibleDelay(false, false);
        if (searchList == null || searchList.isEmpty()) {
            updateNoSearchList(R.string.message_no_search_result_z, true);
        } else {
            updateSearchList(searchList, key);
        }
    }

    /**
     * Shows auto-complete results only if they still belong to the typed text. For example, typing
     * "Par" then "Pari" makes the "Par" response stale, so a non-empty list for it is ignored.
     */
    private void setAutoCompleteResult(ArrayList<SearchInfo> searchList, String autoCompleteKey) {
        String currentKey = this.mSearchTextView.getText().toString().trim();
        boolean isExistKey = false;
        SLog.d("SEARCH", "setAutoCompleteResult] searchKey=" + autoCompleteKey + ", inputKey=" + currentKey + ", " + this.isSearching);
        if (!TextUtils.isEmpty(currentKey) && currentKey.equals(autoCompleteKey)) {
            isExistKey = true;
        }
        // A running search owns the list, so auto-complete results are discarded while one is in
        // flight.
        if (this.isSearching) {
            return;
        }
        int msgID;
        // An empty response gives the no-result text unless the field is now empty, in which case
        // the idle prompt or blank notice is used instead.
        if (searchList == null || searchList.isEmpty()) {
            if (isExistKey) {
                msgID = R.string.message_no_search_result_z;
            } else if (TextUtils.isEmpty(currentKey)) {
                if ("ACC".equals(this.mCpType) && !DeviceUtil.isGearFit(getContext())) {
                    msgID = R.string.alter_popup_search_menu;
                } else {
                    msgID = EMPTY_MSG;
                }
            } else {
                msgID = R.string.message_no_search_result_z;
            }
            updateNoSearchList(msgID, true);
        } else if (isExistKey) {
            updateSearchList(searchList, autoCompleteKey);
        }
    }

    /**
     * Hides the notice, shows the list (0 is View.VISIBLE) and replaces the adapter contents. The
     * search key is given to the adapter before the new items.
     */
    private void updateSearchList(ArrayList<SearchInfo> searchList, String key) {
        SLog.d("SEARCH", "updateSearchList] Result=" + searchList.size() + ", key=" + key);
        this.mNoticeMsg.setVisibility(8);
        this.mListView.setVisibility(0);
        // For "KOR" the header is only removed when one is attached; every other provider removes
        // it unconditionally.
        if ("KOR".equals(this.mCpType)) {
            if (this.mListView.getHeaderViewsCount() >= 1) {
                SLog.d("SEARCH", "updateSearchList] headerViewsCount=" + this.mListView.getHeaderViewsCount());
                setLocationHeader(false);
            }
        } else {
            setLocationHeader(false);
        }
        this.mSearchListAdapter.setSearchKey(key);
        this.mSearchListAdapter.clear();
        this.mSearchListAdapter.addAll(searchList);
        this.mSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the results and shows a notice; msgID values of zero or below, such as EMPTY_MSG,
     * show an empty text. isNeedHeader decides whether the current-location header may be offered.
     */
    private void updateNoSearchList(int msgID, boolean isNeedHeader) {
        String message = "";
        if (msgID > 0) {
            message = getString(msgID);
        }
        SLog.d("SEARCH", "updateNoSearchResult] no result > " + message + ", LocHeader=" + isNeedHeader);
        this.mSearchListAdapter.setSearchKey("");
        this.mSearchListAdapter.clear();
        this.mSearchListAdapter.notifyDataSetChanged();
        setLocationHeader(isNeedHeader);
        this.mNoticeMsg.setText(message);
        this.mNoticeMsg.setVisibility(0);
    }

    /**
     * Attaches the location header only when it is asked for and the current location is not yet
     * saved, and only when no header is attached yet; otherwise it is removed.
     */
    private void setLocationHeader(boolean isEnable) {
        if (this.mListView != null && this.mLocationHeader != null) {
            SLog.d("SEARCH", "setLocationHeader] " + isEnable + ", " + DeviceUtil.isGearFit(getContext()) + ", " + isExistCurrentLocation());
            if (!isEnable || isExistCurrentLocation()) {
                SLog.d("SEARCH", "remove Header");
                this.mListView.removeHeaderView(this.mLocationHeader);
            } else {
                SLog.d("SEARCH", "add Header] " + this.mListView.getHeaderViewsCount());
                if (this.mListView.getHeaderViewsCount() == 0 || this.mListView.getHeaderViewsCount() == 0) {
                    this.mListView.addHeaderView(this.mLocationHeader);
                }
            }
        }
    }

    /**
     * Returns true when the controller is gone, which keeps the header from being added after
     * onDestroy cleared it.
     */
    private boolean isExistCurrentLocation() {
        if (this.mSearchController == null) {
            SLog.d("SEARCH", "isExistCurrentLocation] SearchController is null!!");
            return true;
        }
        boolean isCurrentLocation = this.mSearchController.isExistCity("cityId:current");
        if (isCurrentLocation) {
            return true;
        }
        SLog.d("SEARCH", "Current Location is false");
        return false;
    }

    private void setSearchViewKey(String cityName) {
    }

    /**
     * Switches both focus modes together, so a disabled field ignores both keys and touches until
     * re-enabled, and keeps the cursor at the end of the text.
     */
    private void setSearchEditTextStatus(boolean isEnable) {
        SLog.d("SEARCH", "setSearchEditTextStatus] " + isEnable);
        if (this.mSearchTextView != null) {
            this.mSearchTextView.setFocusable(isEnable);
            this.mSearchTextView.setFocusableInTouchMode(isEnable);
            // The cursor is moved after the last non-space character; for "Seoul " that is 5,
            // just before the trailing space.
            String text = this.mSearchTextView.getText().toString();
            int len = text.indexOf(text.trim()) + TextUtils.getTrimmedLength(text);
            // For empty or all-space text the sum is 0 and the selection is left where it is.
            if (len != 0) {
                this.mSearchTextView.setSelection(len);
            }
        }
    }

    /**
     * Waits 100 ms on a Handler bound to the calling thread's looper, so a focus change made just
     * before can settle before the keyboard call. The device keyboard is never ignored on this
     * path.
     */
    public void setKeyboardVisibleDelay(final boolean visible, final boolean foeceHide) {
        if (this.mSearchTextView != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setKeyboardVisible(visible, false, foeceHide);
                }
            }, 100);
        }
    }

    public void setKeyboardVisible(boolean visible) {
        setKeyboardVisible(visible, false, false);
    }

    /**
     * Checks in order: forceHide always hides, an active accessory keyboard leaves things
     * untouched, and otherwise the soft keyboard is shown or hidden. The keyboard checks are made
     * only on Samsung devices.
     */
    private void setKeyboardVisible(boolean visible, boolean isIgnoreDevice, boolean forceHide) {
        boolean deviceKeyboard;
        if (this.mSearchTextView != null) {
            boolean accessoryKeyboard = false;
            if (this.isSamsungDevice) {
                accessoryKeyboard = InputMethodManagerFactory.get().isAccessoryKeyboardState(this.mInputManager);
            }
            if (this.isSamsungDevice) {
                deviceKeyboard = DeviceUtil.checkKeyboard(this.mInputManager, getContext().getApplicationContext());
            } else {
                deviceKeyboard = false;
            }
            SLog.d("SEARCH", "setKeyboardVisible] visible=" + visible + ", isIgnoreDevice=" + isIgnoreDevice + ", accessoryKeyboardState=, deviceKeyboard=" + deviceKeyboard);
            if (forceHide) {
                if (this.mSearchTextView != null) {
                    boolean hidden = this.mInputManager.hideSoftInputFromWindow(this.mSearchTextView.getWindowToken(), 0);
                    SLog.d("SEARCH", "setKeyboardVisible] force hide!!! " + hidden);
                    return;
                }
                return;
            } else if (accessoryKeyboard) {
                return;
            } else {
                // a hardware keyboard suppresses the soft input unless the device is ignored
                if (deviceKeyboard && !isIgnoreDevice) {
                    visible = false;
                }
                if (visible) {
                    this.mInputManager.showSoftInput(this.mSearchTextView, 0);
                } else if (this.mSearchTextView != null) {
                    SLog.d("SEARCH", "setKeyboardVisible] hide result=" + this.mInputManager.hideSoftInputFromWindow(this.mSearchTextView.getWindowToken(), 0));
                } else {
                    return;
                }
            }
        }
        return;
    }

    /**
     * Selecting the tab enables and focuses the field, updates the action bar and shows the
     * keyboard. Leaving the tab disables the field and force-hides the keyboard after the delay.
     */
    public void onTabSelected(boolean visible) {
        SLog.d("SEARCH", "onTabSelected] " + visible);
        setSearchEditTextStatus(visible);
        if (visible) {
            this.mSearchTextView.requestFocus();
            if (this.mCallback != null) {
                this.mCallback.onActionBarUpdate(0);
            }
            setKeyboardVisibleDelay(visible, false);
            return;
        }
        setKeyboardVisibleDelay(visible, true);
    }

    /**
     * Typing is blocked while the progress indicator is shown.
     */
    protected void showLoadingProgress() {
        super.showLoadingProgress();
        setSearchEditTextStatus(false);
    }

    /**
     * Typing is allowed again once the progress indicator is hidden.
     */
    protected void hideLoadingProgress(boolean isVisibleKeyboard) {
        super.hideLoadingProgress(isVisibleKeyboard);
        setSearchEditTextStatus(true);
    }

    /**
     * The EULA manager sees the result first, since it may have started the activity that is
     * returning.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SLog.d("SEARCH", "onActivityResult] req :" + requestCode + ", result" + resultCode);
        this.mEULAManager.onActivityResult(getActivity().getApplicationContext(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The EULA manager is resumed and the keyboard reopened after a short delay, but only once the
     * field and input manager exist.
     */
    public void onResume() {
        SLog.d("SEARCH", "onResume] ");
        super.onResume();
        this.mEULAManager.onResume();
        if (this.mSearchTextView != null && this.mInputManager != null) {
            setKeyboardVisibleDelay(true, false);
        }
    }

    /**
     * Releases listeners, adapter, toast and EULA manager and drops view references. The
     * auto-complete callback is unregistered before the controller reference is cleared.
     */
    public void onDestroy() {
        SLog.d("SEARCH", "onDestroy]");
        super.onDestroy();
        // The list adapter is only detached here when an auto-complete list was ever received.
        if (this.mSearchList != null) {
            setListAdapter(null);
            this.mSearchList.clear();
            this.mSearchList = null;
        }
        if (this.mEULAManager != null) {
            this.mEULAManager.destroy();
            this.mEULAManager = null;
        }
        if (this.mSearchController != null) {
            this.mSearchController.unregisterAutoCompleteCallback();
            this.mSearchController = null;
        }
        if (this.mSearchTextView != null) {
            this.mSearchTextView.removeTextChangedListener(this.mTextWatcher);
            SLog.d("", "mSearchEditText touch listener clear");
            this.mSearchTextView.setOnTouchListener(null);
            this.mSearchTextView = null;
        }
        if (this.mSearchListAdapter != null) {
            this.mSearchListAdapter.release();
            this.mSearchListAdapter = null;
        }
        if (this.mUpToCharactersToast != null) {
            this.mUpToCharactersToast.cancel();
            this.mUpToCharactersToast = null;
        }
        // Clearing these references also makes later keyboard calls skip, since they check the
        // text field first.
        this.mLocationListenerHandler = null;
        this.mInputManager = null;
        this.mLocationHeader = null;
        this.mRetryDialog = null;
    }

    /**
     * Hides the keyboard when leaving the screen.
     */
    public void onPause() {
        SLog.d("SEARCH", "onPause]");
        super.onPause();
        if (!(this.mSearchTextView == null || this.mInputManager == null)) {
            setKeyboardVisible(false);
        }
        if (this.mSearchTextView != null) {
            // Turns off view-state saving for the field, so the typed text is not restored by the
            // framework.
            this.mSearchTextView.setSaveEnabled(false);
        }
    }
}
