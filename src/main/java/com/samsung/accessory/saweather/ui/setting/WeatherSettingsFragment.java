/*
 * Shows and edits weather settings on one screen: temperature unit, auto-refresh interval, whether
 * the current location is used, and a link to the city list. Settings are read from the injected
 * DBRetriever into mSettingsInfo by setValues, changed by the row listeners and written back
 * through setSettingInfo, after which setValues reloads them into the rows. setWeatherDataService
 * must be called before any settings read or write. The views are built in onCreateView, and the
 * widget-update receiver is active only between onResume and onPause. A current-location lookup
 * starts from onActivityResult or a retry dialog and goes through mFP, and getLocDataHandler
 * reacts to the resulting message codes.
 */
package com.samsung.accessory.saweather.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.accessory.saweather.common.Utils;
import com.samsung.accessory.saweather.ui.citylist.CityListActivity;
import com.samsung.accessory.saweather.ui.setting.items.WeatherDropDownAdapter;
import com.samsung.accessory.saweather.ui.setting.items.WeatherSettingDoubleTextItem;
import com.samsung.accessory.saweather.ui.setting.items.WeatherSettingSingleTextItem;
import com.samsung.android.app.watchmanager.plugin.libfactory.preference.PreferenceFactory;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.weather.resource.broadcast.IntentUtil;
import com.samsung.android.weather.resource.util.ToastUtil;
import com.samsung.android.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.text.DateFormat;
import java.util.Date;

public class WeatherSettingsFragment extends Fragment implements IActivityVisibleState {
    private static final String LOG_TAG = "SETTING";

    /**
     * Public preference key that onPreferenceClick matches to open the city list.
     */
    public static final String KEY_SHOW_CITY_LIST = "showcitylistscreen";
    /**
     * Preference key that onPreferenceClick matches to open the use-current-location screen.
     */
    private static final String KEY_SET_CURRENT_CITY = "setcurrentcity";
    private static final String KEY_AUTOREFRESH = "autorefresh";
    private static final String KEY_UNIT = "unit";

    /**
     * Adapters behind the hidden spinners; each entry pairs a label with an integer kept in
     * mValues, which the item-selected listeners read back by position.
     */
    private WeatherDropDownAdapter mAdapter_unit;
    private WeatherDropDownAdapter mAdapter_autorefresh;
    /**
     * Working copy of the settings, reloaded from mCP by setValues, edited by the listeners and
     * persisted by setSettingInfo; both selection listeners return early while it is null.
     */
    private SettingInfo mSettingsInfo;
    /**
     * Database-side retriever used for every settings and city read or write; injected together
     * with mFP through setWeatherDataService.
     */
    private DBRetriever mCP;
    private InternalNetworkRetriever mFP;
    /**
     * Set true in onCreate and onResume and false in onPause; getLocDataHandler shows its toast
     * and retry dialog only while this is true.
     */
    private boolean mIsVisible;

    /**
     * 99 means "no change"; onPause reports a location-setting change only when this differs from
     * 99 and from the stored flag in location.
     */
    private int ch_location = 99;
    /**
     * Last button code from the auto-refresh confirmation dialog, stored by setButtenTypeCheck.
     */
    private int CheckType = 0;

    private Spinner mSpinner_unit;
    private Spinner mSpinner_autorefresh;

    /**
     * Dialogs are kept in fields so hideAllDialog and cleanResource can dismiss them;
     * mLoadingDialog is also nulled by its own dismiss listener.
     */
    public Dialog mLoadingDialog = null;
    public Dialog mPopupDialog = null;
    public Dialog mNetworkErrorDialog = null;

    private WeatherSettingSingleTextItem mLocation;
    private WeatherSettingDoubleTextItem mItemUnit;
    private WeatherSettingDoubleTextItem mItemAutoRefresh;
    private WeatherSettingDoubleTextItem mItemCurrentLocation;

    /**
     * Both handlers have their pending callbacks removed in cleanResource.
     */
    private Handler getDataHandler = new Handler();
    private Handler mMoveHandler = new Handler();

    /**
     * True from onCreate until the first onResume; it stops that first onResume from reloading
     * values just loaded, and makes the auto-refresh listener ignore selections while it is set.
     */
    private boolean isCreating = false;
    /**
     * settingMode, settingvalue and globalSetting are copied from the host intent extras
     * SETTING_MODE, PACKAGE and from_settings by init; the last two are forwarded to the
     * use-current-location screen.
     */
    private String settingvalue = null;
    String settingMode = null;
    boolean globalSetting = false;
    /**
     * Current-city-location flag captured by setValues; onPause compares it with ch_location.
     */
    private int location;

    /**
     * Opens the hidden unit spinner's popup when the row is tapped; the selection listener is
     * attached only here, after performClick, so selections made by setValues before the first tap
     * do not reach it.
     */
    private View.OnClickListener mUnitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // View.performClick plays a click sound when sound effects are enabled; turning them
            // off keeps the forwarded click silent.
            mSpinner_unit.setSoundEffectsEnabled(false);
            mSpinner_unit.performClick();
            mSpinner_unit.setOnItemSelectedListener(mUnitItemSelectedListener);
        }
    };

    /**
     * Opens CityListActivity after a 250 ms delay on a new Handler; the runnable checks
     * getActivity() again because the fragment can be detached by the time it runs.
     */
    private View.OnClickListener mLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CityListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, 250);
        }
    };

    /**
     * Maps the chosen unit to the stored temperature scale, persists it and resyncs the rows from
     * storage.
     */
    private AdapterView.OnItemSelectedListener mUnitItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SLog.d(LOG_TAG, "onItemSelected] start");

            if (mSettingsInfo == null) {
                SLog.d(LOG_TAG, "onItemSelected] SettingInfo is null");
                return;
            }

            // mValues holds the integers added in onCreateView. Example: picking position 1
            // (fahrenheit) reads 1, so toScale becomes 0, and setValues later maps scale 0 back to
            // position 1.
            Object value = mAdapter_unit.mValues.get(position);
            int fromScale = mSettingsInfo.getTempScale();
            int toScale;
            // Adapter value 0 (centigrade) is stored as temp scale 1, otherwise 0
            if(Integer.parseInt(value.toString()) == 0) {
                toScale = 1;
            } else {
                toScale = 0;
            }

            mSettingsInfo.setTempScale(toScale);
            int result = setSettingInfo();
            SLog.d(LOG_TAG, "onItemSelected] from=" + fromScale + " > to=" + toScale + ", Update Result=" + result);

            // A -1 from setSettingInfo is treated as a failed write: the activity returns -1 as
            // its result and closes.
            if (result == -1) {
                getActivity().setResult(result);
                getActivity().finish();
            } else {
                mSpinner_unit.setSelection(position);

                mAdapter_unit.setSelection(position);
                // Change markers are cleared only on this success path.
                mSettingsInfo.clearChanges();
            }

            // setValues reloads from mCP, so the rows show what was stored rather than only what
            // was picked.
            setValues();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            SLog.d(LOG_TAG, "onItemSelected] onNothingSelected");
        }
    };

    /**
     * Same pattern as the unit row: open the hidden spinner without a sound, then attach the
     * selection listener.
     */
    private View.OnClickListener mAutoRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSpinner_autorefresh.setSoundEffectsEnabled(false);
            mSpinner_autorefresh.performClick();

            mSpinner_autorefresh.setOnItemSelectedListener(mAutoRefreshItemSelectedListener);
        }
    };

    /**
     * Stores the chosen refresh interval along one of three paths: a confirmation dialog when
     * turning refresh on from off on qualifying devices, a direct write for value 0, or a direct
     * write for any other interval.
     */
    private AdapterView.OnItemSelectedListener mAutoRefreshItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Ignores callbacks during start-up (isCreating) and before settings are loaded.
            if (isCreating || mSettingsInfo == null) {
                SLog.d(LOG_TAG, "mAutorefreshCallBack] " + isCreating + " || SettingInfo is null");
                return;
            }
            final int position_final = position;
            Object value = mAdapter_autorefresh.mValues.get(position);
            // The stored refresh time is the adapter value, which equals the position 0..5 rather
            // than a number of hours; the 6h label is stored as 3.
            final int refreshTime = Integer.parseInt(value.toString());

            int result = -1;

            // Turning auto refresh on from off needs confirmation on local CP or US devices with a SIM
            if (((isLocalAreaCPType() || DeviceUtil.isUSVender()) && DeviceUtil.isSimEnabled(getActivity())
                    && Integer.parseInt(value.toString()) != 0)
                    && mSettingsInfo.getAutoRefreshTime() == 0) {
                // Nothing is written until a button is pressed; the setValues call at the end of
                // this method runs meanwhile and shows the stored value, which is still 0.
                CommonDialog.showDialog(getActivity(), 1012,
                        new WeatherDialogInterface() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SLog.d(LOG_TAG, "mAutorefreshCallBack] " + which);
                                // The pressed button code is recorded first so getButtenTypeCheck
                                // can report it whatever branch follows.
                                setButtenTypeCheck(which);
                                switch(which) {
                                    // Negative and neutral both decline: the row is reset to
                                    // position 0 (none) and nothing is written.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        mSpinner_autorefresh.setSelection(0);
                                        mAdapter_autorefresh.setSelection(0);
                                        mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(0));
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // refreshTime and position_final are captured as finals,
                                        // so the confirmed value is the one selected when the
                                        // dialog opened.
                                        mSettingsInfo.setAutoRefreshTime(refreshTime);
                                        // The next refresh time is recomputed with the same
                                        // Utils.getNextTime arguments on every write path.
                                        long nextTime = Utils.getNextTime(getActivity(), true, false);
                                        mSettingsInfo.setAutoRefNextTime(nextTime);
                                        int result = setSettingInfo();
                                        SLog.d(LOG_TAG, "mAutorefreshCallBack] #1 RefreshTime="
                                                + refreshTime + ", Result=" + result);
                                        if (result == -1) {
                                            getActivity().setResult(result);
                                            getActivity().finish();
                                        } else {
                                            mSpinner_autorefresh.setSelection(position_final);
                                            mAdapter_autorefresh.setSelection(position_final);
                                            mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(position_final));
                                            mSettingsInfo.clearChanges();
                                        }
                                        break;
                                }
                            }
                        });

            } else if (refreshTime == 0) {
                mSettingsInfo.setAutoRefreshTime(refreshTime);

                long nextTime = Utils.getNextTime(getActivity(), true, false);
                mSettingsInfo.setAutoRefNextTime(nextTime);

                result = setSettingInfo();
                SLog.d(LOG_TAG, "mAutorefreshCallBack] #2 RefreshTime=" + refreshTime + ", Result=" + result);
                if (result == -1) {
                    getActivity().setResult(result);
                    getActivity().finish();
                } else {
                    mSpinner_autorefresh.setSelection(position);

                    mAdapter_autorefresh.setSelection(position);
                    mItemAutoRefresh.setSubText(mAdapter_autorefresh
                            .getItem(position));
                    mSettingsInfo.clearChanges();
                }
            } else {
                mSettingsInfo.setAutoRefreshTime(refreshTime);

                long nextTime = Utils.getNextTime(getActivity(), true, false);
                mSettingsInfo.setAutoRefNextTime(nextTime);

                result = setSettingInfo();
                SLog.d(LOG_TAG, "mAutorefreshCallBack] #3 RefreshTime=" + refreshTime + ", Result=" + result);
                if (result == -1) {
                    getActivity().setResult(result);
                    getActivity().finish();
                } else {
                    mSpinner_autorefresh.setSelection(position);

                    mAdapter_autorefresh.setSelection(position);
                    mItemAutoRefresh.setSubText(mAdapter_autorefresh
                            .getItem(position));
                }
            }

            setValues();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    /**
     * Opens WeatherSettingsUseCurrentLocation; the PACKAGE and from_settings extras and NEW_TASK
     * flag are added only when the host intent supplied a package or came from settings.
     */
    private View.OnClickListener mCurrentLocationListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getActivity(),
                   WeatherSettingsUseCurrentLocation.class);

            if (settingvalue != null || globalSetting) {
                intent.putExtra("PACKAGE", settingvalue);
                intent.putExtra("from_settings", globalSetting);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            getActivity().startActivity(intent);

        }
    };

    /**
     * Handles location-flow messages by their what code; every message, matched or not, ends with
     * init(), which rereads the host intent and refreshes the rows.
     */
    Handler getLocDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Opens the detail screen for the last selected location from mCP's settings and
            // finishes the settings activity; without settings it only logs.
            if (msg.what == 1011) {
                hideLoadingDialog();

                SettingInfo setting = mCP.getSettingInfo();
                if (setting != null) {
                    Intent intent = IntentUtil.makeAppDetailIntent(getActivity().getApplicationContext(),
                            setting.getLastSelLocation());
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    SLog.e(LOG_TAG, "Setting information is null!");
                }

            } else if (msg.what == 1010) {
                if (isActivityVisible()) {
                    hideAllDialog();
                    ToastUtil.makeText(getActivity(), R.string.message_network_connnection_failed);
                }
            } else if (msg.what == 202) {
                hideLoadingDialog();
                if (isActivityVisible()) {
                    mPopupDialog = CommonDialog.showDialog(getActivity(),
                            1015,
                            new WeatherDialogInterface() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                               
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch(which) {
                                        case -2 :
                                            hideAllDialog();
                                            break;
                                        case -1 :
                                            getLocationInfo();
                                            break;
                                    }
                                }
                            });
                }
            } else if (msg.what == 200) {
                SLog.i(LOG_TAG, "GET_CURRENT_LOCATION_OK");
                WeatherInfo detailInfo = (WeatherInfo) msg.obj;
                int CityListCount =getCityCount();
                SLog.d(LOG_TAG, "MS@CityListCount : " + CityListCount);
                detailInfo.setKey("cityId:current");
               saveData(detailInfo);
               hideAllDialog();
               mSettingsInfo.setCheckCurrentCityLocation(1);
               setSettingInfo();
               mSettingsInfo.clearChanges();
            } else if (msg.what == 999) {
                hideAllDialog();
                getActivity().setResult(999,null);
                getActivity().finish();
            }

            init();

        }
    };

    /**
     * Reloads settings into the rows on each widget-update broadcast; registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver mFPResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SLog.d(LOG_TAG, "mFPResponseReceiver onReceive");

            setValues();
        }
    };

    /**
     * Injects both retrievers. getSettingInfo, setSettingInfo and getCityCount call mCP directly,
     * and setValues loads nothing while both are null, so this must run before those methods are
     * used.
     */
    public void setWeatherDataService(InternalNetworkRetriever fp, DBRetriever cp) {
        mFP = fp;
        mCP = cp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isCreating = true;

        setActivityVisibleState(true);

        // Views do not exist yet, so setValues here only loads mSettingsInfo and location; the row
        // updates are skipped by their null checks.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops views, handlers and dialogs after the framework teardown.
        cleanResource();
    }

    @Override
    public void onResume() {
        SLog.d(LOG_TAG, "onResume] " + isCreating);
        super.onResume();

        // On the first resume the values were just loaded in onCreate and onCreateView, so the
        // reload is skipped; later resumes reload changes made while paused.
        if (!isCreating) {
            setValues();
        }

        isCreating = false;

        setActivityVisibleState(true);
        // Paired with the unregisterReceiver call in onPause.
        getActivity()
                .registerReceiver(
                        mFPResponseReceiver,
                        new IntentFilter(
                                "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
    }

    /**
     * Releases the views, handlers and dialogs held by this fragment.
     */
    public void cleanResource() {
        SLog.d(LOG_TAG, "cleanResource is called");

        mLocation = null;
        mItemUnit = null;
        mItemAutoRefresh = null;
        mItemCurrentLocation = null;

        // Pending messages and runnables are removed before each handler is nulled, so nothing
        // posted earlier runs after teardown.
        if (getDataHandler != null) {
            getDataHandler.removeCallbacksAndMessages(null);
            getDataHandler = null;
        }

        if (getLocDataHandler != null) {
            getLocDataHandler.removeCallbacksAndMessages(null);
            getLocDataHandler = null;
        }

        if (mMoveHandler != null) {
            mMoveHandler.removeCallbacksAndMessages(null);
            mMoveHandler = null;
        }

        // The dismiss listener is removed first so the dismiss in hideAllDialog does not run it;
        // the keep-screen-on flag it would have cleared is cleared here directly.
        if (mLoadingDialog != null) {
            mLoadingDialog.setOnDismissListener(null);
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        hideAllDialog();

        mLoadingDialog = null;
        mPopupDialog = null;
        mNetworkErrorDialog = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    @Override
    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK passes the result on and finishes, and the checks below are skipped.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(resultCode);
            getActivity().finish();
            return;
        }

        // Request code 0 rereads the intent extras and refreshes the rows.
        if (requestCode == 0) {
            init();
        }

        
        // For request 1203, a location lookup starts only when DeviceUtil.getLocationCheck is not
        // 3003 and the current-city flag is still 0; mSettingsInfo must already be loaded.
        if ((1203 == requestCode)
                &&
            (DeviceUtil.getLocationCheck(getActivity()) !=  3003) 
                && (mSettingsInfo.getCheckCurrentCityLocation() == 0)) {
            getCurrentLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returns result 19200 with the new flag in the "flags" extra. Example: with location 0
        // and ch_location 1, flags=1 is sent, while ch_location 99 never reports.
        if (ch_location != 99 && location != ch_location) {
            SLog.i(LOG_TAG, "onPause] location setting changed in menusettings");
            Intent intent = new Intent();
            intent.putExtra("flags", ch_location);
            int CURRENT_LOCATION_SETTING_CHANGED = 19200;
            getActivity().setResult(CURRENT_LOCATION_SETTING_CHANGED, intent);
        }

        setActivityVisibleState(false);
        // Must balance the registration in onResume.
        getActivity().unregisterReceiver(mFPResponseReceiver);
    }

    /**
     * Rereads the host intent extras each time, then refreshes the rows; runs from onCreate, after
     * request code 0 and after every getLocDataHandler message.
     */
    public void init() {
        settingMode = getActivity().getIntent().getStringExtra("SETTING_MODE");
        settingvalue = getActivity().getIntent().getStringExtra("PACKAGE");
        globalSetting = getActivity().getIntent().getBooleanExtra("from_settings", false);
        setValues();
    }

    /**
     * Inflates the four rows, wires their click listeners and builds two hidden spinners whose
     * popups act as the rows' drop-down choosers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.fragment_setting_weather, container, false);
        mLocation = (WeatherSettingSingleTextItem) retView.findViewById(R.id.setting_location);
        mItemUnit = (WeatherSettingDoubleTextItem) retView.findViewById(R.id.setting_unit);
        mItemAutoRefresh = (WeatherSettingDoubleTextItem) retView
                .findViewById(R.id.setting_autorefresh);
        mItemCurrentLocation = (WeatherSettingDoubleTextItem) retView
                .findViewById(R.id.setting_setcurrentcity);

        mLocation.setOnClickListener(mLocationClickListener);
        mItemUnit.setOnClickListener(mUnitClickListener);
        mItemAutoRefresh.setOnClickListener(mAutoRefreshListener);
        mItemCurrentLocation.setOnClickListener(mCurrentLocationListener);

        mAdapter_unit = new WeatherDropDownAdapter(getActivity(),
                android.R.layout.simple_spinner_dropdown_item);
        mAdapter_autorefresh = new WeatherDropDownAdapter(getActivity(),
                android.R.layout.simple_spinner_dropdown_item);

        mAdapter_unit.clear();
        // Values 0 and 1 are what the unit listener maps to stored scales 1 and 0.
        mAdapter_unit.add(getString(R.string.centigrade), 0);
        mAdapter_unit.add(getString(R.string.farenheit), 1);

        mAdapter_autorefresh.clear();
        // Values equal positions, because setValues uses the stored refresh time directly as the
        // spinner position.
        mAdapter_autorefresh.add(getString(R.string.refresh_time_none), 0);
        mAdapter_autorefresh.add(getString(R.string.refresh_time_hour), 1);
        mAdapter_autorefresh.add(getString(R.string.refresh_time_3h), 2);
        mAdapter_autorefresh.add(getString(R.string.refresh_time_6h), 3);
        mAdapter_autorefresh.add(getString(R.string.refresh_time_12h), 4);
        mAdapter_autorefresh.add(getString(R.string.refresh_time_24h), 5);

        // Hidden spinners provide the drop-down popups for the setting items
        mSpinner_unit = new Spinner(getActivity());
        mSpinner_unit.setVisibility(View.INVISIBLE);
        mSpinner_unit.getPopupBackground().setColorFilter(
                getResources().getColor(R.color.wp_col_alarm_delete_selected_item_bg),
                PorterDuff.Mode.SRC_ATOP);

        mSpinner_autorefresh = new Spinner(getActivity());
        mSpinner_autorefresh.setVisibility(View.INVISIBLE);
        mSpinner_autorefresh.getPopupBackground().setColorFilter(
                getResources().getColor(R.color.wp_col_alarm_delete_selected_item_bg),
                PorterDuff.Mode.SRC_ATOP);

        mSpinner_unit.setAdapter(mAdapter_unit);
        mSpinner_autorefresh.setAdapter(mAdapter_autorefresh);
        mAdapter_unit.notifyDataSetChanged();

        // Each spinner becomes the first child of its row and is shrunk to 0x0, so it takes no
        // space while its popup still opens through performClick.
        mItemUnit.addView(mSpinner_unit, 0);
        ViewGroup.LayoutParams lp = mSpinner_unit.getLayoutParams();
        lp.width = 0;
        lp.height = 0;
        mSpinner_unit.setLayoutParams(lp);

        mItemAutoRefresh.addView(mSpinner_autorefresh, 0);
        ViewGroup.LayoutParams lp_autorefresh = mSpinner_autorefresh.getLayoutParams();
        lp_autorefresh.width = 0;
        lp_autorefresh.height = 0;
        mSpinner_autorefresh.setLayoutParams(lp_autorefresh);

        mSpinner_unit.setEnabled(true);

        // The views exist now, so this call fills the row subtitles that the call from onCreate
        // skipped.
        setValues();
        return retView;
    }

    private void setView() {

    }

    /**
     * Sets the summary color through the plugin library only when DeviceUtil's device check
     * passes; a NoSuchMethodError from a library without that method is ignored.
     */
    private void setSummaryColor(Preference preference, boolean color) {
        if (DeviceUtil.isSamsungDevice(getActivity().getApplicationContext())) {
            try {
                PreferenceFactory.get().setSummaryColorToColorPrimaryDark(preference, color);
            } catch (NoSuchMethodError e) {
            }
        }
    }

    /**
     * Reloads mSettingsInfo from mCP whenever either retriever is injected, then pushes unit,
     * refresh interval and current-location state into the rows that exist. Example: stored scale
     * 1 selects position 0 (centigrade) and scale 0 selects position 1. With no retriever, the
     * in-memory copy is shown as is.
     */
    public void setValues() {
        SLog.i(LOG_TAG, "setValues");
        if (mFP != null) {
            mSettingsInfo = getSettingInfo();
        }
        
        if (mCP != null) {
            mSettingsInfo = getSettingInfo();
        }

        if(mSettingsInfo == null){
            SLog.e(LOG_TAG, "setValues] settingInfo is null");
            return;
        }
        location = mSettingsInfo.getCheckCurrentCityLocation();
        int unit = mSettingsInfo.getTempScale();
        int autorefresh = mSettingsInfo.getAutoRefreshTime();
        if (null != mItemUnit) {
            int i = unit == 1 ? 0 : 1;
            mSpinner_unit.setSelection(i);
            mAdapter_unit.setSelection(i);
            mItemUnit.setSubText(mAdapter_unit.getItem(i));
        }

        if (null != mItemAutoRefresh) {

            // The stored refresh time is used as the position directly, so it must stay within the
            // adapter's 0..5.
            int pos = autorefresh;

            mSpinner_autorefresh.setSelection(pos);
            mAdapter_autorefresh.setSelection(pos);
            mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(pos));
        }

        if (null != mItemCurrentLocation) {
            // The row reads On when either the use-location popup flag or the current-city flag is
            // 1.
            if (mSettingsInfo.getShowUseLocationPopup() == 1
                    || mSettingsInfo.getCheckCurrentCityLocation() == 1) {
                mItemCurrentLocation.setSubText(R.string.on_text);
            } else {
                mItemCurrentLocation.setSubText(R.string.off_text);
            }
        }
    }

    /**
     * Checks connectivity first; without a network only a toast appears and no lookup starts.
     */
    private void getCurrentLocation() {
        if (!DeviceUtil.checkNetworkConnected(getActivity())) {
            ToastUtil.makeText(getActivity(), R.string.message_network_unavailable);
        } else {
            getLocationInfo();
        }
    }

    /**
     * Shows the locating dialog only when the GPS or network provider is enabled, but asks mFP for
     * the current location in either case.
     */
    private void getLocationInfo() {
        hideAllDialog();
        LocationManager locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) 
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showLocatingDialog();
        }
        mFP.getCurrentLocation(true);
    }

    /**
     * Keeps the screen on while locating. The dialog is created once and reused, and its dismiss
     * listener clears both the field and the flag; it can be cancelled (last show argument) but
     * not by touching outside it.
     */
    public void showLocatingDialog() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.dialog_gps_progressing), true, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Dismiss exceptions are logged and swallowed, and the field is nulled either way.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception ex) {
                SLog.eng("", "AddCityActivity.hideLoadingDialog() " + ex.getLocalizedMessage());
                ex.printStackTrace();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * Dismisses the error and popup dialogs but leaves their fields set; cleanResource nulls them.
     */
    private void hideAllDialog() {
        hideLoadingDialog();

        if (mNetworkErrorDialog != null) {
            try {
                mNetworkErrorDialog.dismiss();
            } catch (Exception ex) {
                // do nothing
            }
        }

        if (mPopupDialog != null) {
            try {
                mPopupDialog.dismiss();
            } catch (Exception ex) {
                // do nothing
            }
        }
    }
    
    /**
     * Utils.insertInfo returning -90 ends the activity with result 999; other return values are
     * ignored.
     */
    private void saveData(WeatherInfo detailInfo) {
        if (-90 == Utils.insertInfo(getActivity(), mCP, detailInfo)) {
             getActivity().setResult(999,null);
             getActivity().finish();
        }
    }

    /**
     * Maps RESULT_OK (-1) and RESULT_CANCELED (0) to 999 and any other code to 0.
     */
    private int checkResultCode(int resultCode) {
        int result = 0;
        if (Activity.RESULT_OK == resultCode) {
            result = 999;
        } else if (resultCode == 0) {
            result = 999;
        }

        return result;
    }
    /**
     * True only for CP types KOR, CMA or JPN; a null CP type counts as not local. Used to decide
     * whether turning auto refresh on needs confirmation.
     */
    public boolean isLocalAreaCPType() {
        boolean bReturn = false;
        String cptype = DeviceUtil.getCPType();
        if (cptype != null) {
            if (cptype.equals("KOR")
                    || cptype.equals("CMA")
                    || cptype.equals("JPN")) {
                SLog.d(LOG_TAG, "Local cp type");
                bReturn = true;
            }

        }
        return bReturn;
    }

    /**
     * Always rejects the preference change by returning false.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SLog.i(LOG_TAG, "onPreferenceChange");
        return false;
    }

    public boolean onPreferenceClick(Preference preference) {
        SLog.d(LOG_TAG, "onPreferenceClick : " + preference.getKey());
        if (preference.getKey().equals(KEY_SET_CURRENT_CITY)) {

            Intent intent = new Intent(getActivity(),
                    WeatherSettingsUseCurrentLocation.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (settingvalue != null || globalSetting) {
                intent.putExtra("PACKAGE", settingvalue);
                intent.putExtra("from_settings", globalSetting);
            }
            startActivity(intent);
        }

        if (preference.getKey().equals(KEY_SET_CURRENT_CITY)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(getActivity(),
                            WeatherSettingsUseCurrentLocation.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, 250);
        } else if (preference.getKey().equals(KEY_SHOW_CITY_LIST)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), CityListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, 250);
        }
        // Returning false leaves the click unconsumed for the preference framework.
        return false;
    }

    /**
     * Stores the dialog button code that getButtenTypeCheck returns.
     */
    public void setButtenTypeCheck(int Check) {
        CheckType = Check;
    }

    public int getButtenTypeCheck() {
        return CheckType;
    }

    /**
     * Formats epoch milliseconds as a time of day with the device's 12/24-hour setting via
     * android.text.format.DateFormat.getTimeFormat; the date part is dropped.
     */
    public String checkDateFormat(long setTime){
        
        DateFormat timeformat =null;
        timeformat = android.text.format.DateFormat.getTimeFormat(getActivity());
        Date date = new Date(setTime);
        String timeTempStr = timeformat.format(date);
        return timeTempStr;
    }
    
    /**
     * Dispatches a bundled reply by its type ordinal: SETTING replaces the settings and notifies
     * the provider, CURRENTLOC saves a new current city, and GEOPOSITION and LOCAL only reach a
     * log or nothing.
     */
    public void receiveSuccessResponse(Bundle bundle) {
        
        RetrieverData retrieverData = new RetrieverData(bundle);
        int type = retrieverData.getType();
        SLog.d(LOG_TAG, "receiveSuccessResponse] type="+type);
         
        if (type == WeatherDataServiceConstant.TYPE.SETTING.ordinal()) {
            SettingInfo tmpInfo = (SettingInfo) retrieverData.unpackData(SettingInfo.class);
            if (tmpInfo != null) {
                SLog.d(LOG_TAG, "receiveSuccessResponse] SettingInfo is not null, "+isCreating);
                mSettingsInfo = tmpInfo;
                // setValues reloads from mCP when a retriever is injected, so the unpacked copy
                // stays on screen only while none is set.
                setValues();
                BroadcastIntentUtil.sendBroadCastToProvider(getActivity().getApplicationContext(), "WeatherSettingsFragment");
            }
            
        } else if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
            
            WeatherInfo info = (WeatherInfo) retrieverData.unpackData(WeatherInfo.class);
            // The current city is inserted only when none is stored under cityId:current or its
            // getLocation() string differs, so the same place is not saved twice.
            WeatherInfo current = mCP.getCity("cityId:current", true);
            if (current != null && current.getLocation().equals(info.getLocation())) {
                
                SLog.d(LOG_TAG, "receiveSuccessResponse] exist current location");
                
            } else {
                
                SLog.d(LOG_TAG, "receiveSuccessResponse] save current location, "
                        + ((current != null) ? (current.getLocation()+", "+current.getName()): "null"));
                Utils.insertInfo(getActivity().getApplicationContext(), mCP, info);
            }
            
        } else if (type == WeatherDataServiceConstant.TYPE.GEOPOSITION.ordinal()) {
            
            // do nothing
            
        } else if (type == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
            
            SLog.d(LOG_TAG, "receiveSuccessResponse] type=WeatherDataServiceConstant.TYPE.LOCAL");
        }
    }
    
    /**
     * Logs and reads from mCP; requires setWeatherDataService first.
     */
    public  SettingInfo getSettingInfo(){
        SLog.d(LOG_TAG, "getSettingInfo]");
        return mCP.getSettingInfo();
    }
    
    /**
     * Returns mCP's status code; callers treat -1 as a failed write and close the activity.
     */
    public  int setSettingInfo(){
        SLog.d(LOG_TAG, "setSettingInfo]");
        return mCP.setSettingInfo(mSettingsInfo);
    }
    
    public int getCityCount(){
        SLog.d(LOG_TAG, "getCityCount]");
        return mCP.getCityCount();
    }
    
    /**
     * Passes the coordinate and language strings straight to mFP.
     */
    public void getGeoPosition(String latitude, String longitude, String language){
        SLog.d(LOG_TAG, "getGeoPosition]");
        mFP.getGeoPosition(latitude, longitude, language);
    }
}
