/*
 * A developer test screen that works on the weather database and the network weather provider by
 * hand. onCreate finds which known weather package is installed and sets a fake content-provider
 * (CP) code from it. It then pre-selects the matching CP in a spinner, and changing the spinner
 * overrides that code again. onClick sends each button to a method that reads from or writes to
 * the DBRetriever singleton and prints the outcome in the result view. save() is the only
 * asynchronous path: it registers a one-shot callback with the network retriever, asks it for
 * weather, and stores the reply in the database on the UI thread.
 */
package com.samsung.accessory.saweather;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TestActivity extends Activity implements View.OnClickListener {
    /**
     * Each row pairs a package name with the CP code to fake when that package is found. Row 0 is
     * the fallback used when none of the others is installed. The last row's code comes from
     * DeviceUtil.getCPType() when the class is initialised, not from a fixed string.
     */
    private static final String[][] PACKAGES = {
        { "NOT INSTALL", "ACC" },
        { "com.sec.android.widgetapp.ap.hero.accuweather", "ACC" },
        { "com.sec.android.widgetapp.ap.hero.cmaweather", "CMA" },
        { "com.sec.android.widgetapp.ap.hero.kweather", "KOR" },
        { "com.sec.android.widgetapp.ap.hero.weathernewsjp", "JPN" },
        { "com.samsung.android.weather", DeviceUtil.getCPType() }
    };
    private DBRetriever mContentProvider;
    private InternalNetworkRetriever mForecastProvider;
    /**
     * Save callbacks still waiting for a reply, kept so onDestroy can unregister them. Callbacks
     * remove themselves from inside their reply handlers while onDestroy may be iterating, and a
     * copy-on-write list lets that iteration run over a snapshot without failing.
     */
    private final List<IWeatherCallback.Stub> mSaveCallbacks = new CopyOnWriteArrayList<IWeatherCallback.Stub>();

    /**
     * Language code of the current locale, sent with every network weather request in save().
     */
    private String language;

    private Context mContext;

    private boolean mSamsungDevice;
    private String mDaemonVersion;
    /**
     * Row of PACKAGES chosen by getPackageIndex(), from 0 to PACKAGES.length - 1; onCreate's
     * selection mapping assumes the six-row layout.
     */
    private int mPackageIndex;

    private TextView mInformationView;
    private Spinner mCPSelect;
    private TextView mResultView;
    private EditText mEditInputKey;

    private Button mUpgradeUB;
    private Button mGetCityCountAndIsFull;
    private Button mAddCity;
    private Button mRemoveCity;
    private Button mRemoveAll;
    private Button mGetCity;
    private Button mGetCities;
    private Button mGetLastSelLocation;
    private Button mGetSetting;
    private Button mSetSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
        getActionBar().setTitle("DB TEST");

        mInformationView = (TextView) findViewById(R.id.test_txt_infomation);
        mCPSelect = (Spinner) findViewById(R.id.test_cp_spinner);
        mEditInputKey = (EditText) findViewById(R.id.test_edit_input_key);
        mResultView = (TextView) findViewById(R.id.test_txt_result_view);

        mUpgradeUB = (Button) findViewById(R.id.test_btn_upgrade_db);
        mGetCityCountAndIsFull = (Button) findViewById(R.id.test_btn_get_citycount_and_is_full);
        mAddCity = (Button) findViewById(R.id.test_btn_add_city);
        mRemoveCity = (Button) findViewById(R.id.test_btn_remove_city);
        mRemoveAll = (Button) findViewById(R.id.test_btn_remove_all);
        mGetCity = (Button) findViewById(R.id.test_btn_get_city);
        mGetCities = (Button) findViewById(R.id.test_btn_get_cities);
        mGetLastSelLocation = (Button) findViewById(R.id.test_btn_get_last_sel_loc);
        mGetSetting = (Button) findViewById(R.id.test_btn_get_setting);
        mSetSetting = (Button) findViewById(R.id.test_btn_set_setting);

        mContext = this;
        // Daemon division and Samsung-device flag are read once here and only shown in the
        // information text.
        mDaemonVersion = RetrieverUtil.getDaemonDivision(mContext);
        mSamsungDevice = DeviceUtil.isSamsungDevice(mContext);
        mPackageIndex = getPackageIndex();
        // Spinner order must match rows 1 to 4 of PACKAGES, because the selection below is
        // computed as mPackageIndex - 1 for those rows.
        String[] cpList = { "ACC", "CMA", "KOR", "JPN" };
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cpList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCPSelect.setAdapter(dataAdapter);
        // On each selection, the chosen CP becomes the fake CP type, so later database and network
        // calls see it. The information panel is then rebuilt from the current values.
        mCPSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String cp = parent.getItemAtPosition(position).toString();
                SLog.d("", "cp select] select " + cp);
                DeviceUtil.setFakeCPType(cp);

                // The text reads mForecastProvider, which is assigned further down in onCreate, so
                // this relies on that field being set before a selection is delivered.
                String information = "CP : " + DeviceUtil.getCPType() + "\n"
                        + "DaemonVersion : " + mDaemonVersion + "\n"
                        + "SamsungDevice : " + mSamsungDevice + "\n"
                        + "Package : " + PACKAGES[mPackageIndex][0] + "\n"
                        + "ForecastProvider : " + mForecastProvider.getClass().getSimpleName();

                mInformationView.setText(information);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                SLog.d("", "cp select] nothing!!");
            }
        });

        mUpgradeUB.setOnClickListener(this);
        mGetCityCountAndIsFull.setOnClickListener(this);
        mAddCity.setOnClickListener(this);
        mRemoveCity.setOnClickListener(this);
        mRemoveAll.setOnClickListener(this);
        mGetCity.setOnClickListener(this);
        mGetCities.setOnClickListener(this);
        mGetLastSelLocation.setOnClickListener(this);
        mGetSetting.setOnClickListener(this);
        mSetSetting.setOnClickListener(this);

        // Both providers are fetched through getInstance, so this screen shares whatever single
        // instance those classes keep.
        mForecastProvider = InternalNetworkRetriever.getInstance(this);
        mContentProvider = DBRetriever.getInstance(getApplicationContext());

        language = getResources().getConfiguration().locale.getLanguage();

        // The fake CP is first taken from the detected package, and the spinner selection set
        // below may then override it through the listener.
        String fakeCP = PACKAGES[mPackageIndex][1];
        DeviceUtil.setFakeCPType(fakeCP);

        // Maps the detected package to a spinner position. For example, if only the kweather
        // package is installed, mPackageIndex is 3 and the selection is 2, which is "KOR", the
        // same code as PACKAGES[3][1]. Row 5 has no fixed code, so its code is matched by name,
        // and any value other than ACC, CMA or KOR falls to position 3, "JPN".
        int selection;
        if (mPackageIndex == 0) {
            selection = 0;
        } else if (mPackageIndex == 5) {
            if ("ACC".equals(fakeCP)) {
                selection = 0;
            } else if ("CMA".equals(fakeCP)) {
                selection = 1;
            } else if ("KOR".equals(fakeCP)) {
                selection = 2;
            } else {
                selection = 3;
            }
        } else {
            selection = mPackageIndex - 1;
        }
        mCPSelect.setSelection(selection);
    }

    /**
     * Probes the package names in table order and returns the first one the PackageManager knows.
     * NameNotFoundException means "not installed" and simply moves on to the next row. If nothing
     * matches, row 0 is returned. Because the order is fixed, a device with two of these packages
     * gets the earlier one.
     */
    private int getPackageIndex() {
        PackageManager pm = getPackageManager();
        for (int i = 0; i < PACKAGES.length; i++) {
            try {
                PackageInfo info = pm.getPackageInfo(PACKAGES[i][0], PackageManager.GET_META_DATA);
                if (info != null) {
                    return i;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return 0;
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the view id against each button id in turn; a click from any other
        // view does nothing.
        int id = v.getId();

        if (R.id.test_btn_upgrade_db == id) {
            upgradeDBInternal();
        }

        else if (R.id.test_btn_get_citycount_and_is_full == id) {
            getCityCountAndIsFull();
        }

        else if (R.id.test_btn_add_city == id) {
            save();
        }

        else if (R.id.test_btn_remove_city == id) {
            removeCity();
        }

        else if (R.id.test_btn_remove_all == id) {
            removeAll();
        }

        else if (R.id.test_btn_get_city == id) {
            getCity();
        }

        else if (R.id.test_btn_get_cities == id) {
            getCities();
        }

        else if (R.id.test_btn_get_last_sel_loc == id) {
            getLastSelectLocation();
        }

        else if (R.id.test_btn_get_setting == id) {
            getSetting();
        }

        else if (R.id.test_btn_set_setting == id) {
            setSetting();
        }
    }

    private void getCityCountAndIsFull() {
        // Count and fullness come from two separate calls, so they are two reads rather than one
        // snapshot.
        int count = mContentProvider.getCityCount();
        boolean isFull = mContentProvider.isFull();

        mResultView.setText("saved City Count : " + count + "\n" + "is Full : " + isFull);
    }

    private void save() {
        // The key is trimmed, so input made only of spaces counts as empty and only prompts for a
        // key.
        String key = mEditInputKey.getText().toString().trim();

        if (TextUtils.isEmpty(key)) {
            mResultView.setText("input key");
        } else {
            // The provider is captured in a final local so the anonymous callback can unregister
            // itself even after onDestroy has set the field to null.
            final InternalNetworkRetriever provider = mForecastProvider;
            IWeatherCallback.Stub callback = new IWeatherCallback.Stub() {
                @Override
                public void onResponse(final Bundle response) {
                    // Unregistering first makes the callback one-shot: a later reply does not
                    // reach this instance.
                    provider.unregisterCallback(this);
                    mSaveCallbacks.remove(this);

                    // The view and database work is handed to the main thread because the TextView
                    // can only be updated there.
                    TestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RetrieverData retrieverData = new RetrieverData(response);
                            // The response bundle is unpacked as a WeatherInfo. A null result is
                            // only logged, and the result view keeps its previous text.
                            WeatherInfo info = (WeatherInfo) retrieverData.unpackData(WeatherInfo.class);

                            if (info != null) {
                                // The integer returned by addCity is shown as-is; this screen does
                                // not interpret it.
                                int addResult = mContentProvider.addCity(info);

                                mResultView.setText("Save Result > " + addResult + ", \n" + info.getKey() + ", \n" + info.getName());
                                SLog.d("", "save] end!!!");
                            } else {
                                SLog.d("", "save] fail!!! info is null");
                            }
                        }
                    });
                }

                @Override
                public WeatherCallbackFilter getFilter() throws RemoteException {
                    // No filter is supplied.
                    return null;
                }

                @Override
                public void onError(String reqKey, Bundle response) {
                    SLog.d("", "save] Error!! " + reqKey);
                    provider.unregisterCallback(this);
                    mSaveCallbacks.remove(this);

                    TestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mResultView.setText("Save Fail, Error");
                        }
                    });
                }
            };
            // The callback is added to the list and registered with the provider before the
            // request is sent, so a quick reply cannot arrive before anyone is listening.
            mSaveCallbacks.add(callback);
            provider.registerCallback(callback);

            mForecastProvider.getLocalWeather(key, language);
        }
    }

    private void removeCity() {
        String key = mEditInputKey.getText().toString().trim();

        if (TextUtils.isEmpty(key)) {
            mResultView.setText("input key");
        } else {
            // Removal goes straight to the database with the trimmed key, and the returned code is
            // printed next to the key.
            int removeResult = mContentProvider.removeCity(key);
            mResultView.setText("Remove Result > " + removeResult + ", \n" + key);
        }
    }

    private void removeAll() {
        // Clears every saved city in one call; no confirmation is asked.
        int removeResult = mContentProvider.removeAllCities();
        mResultView.setText("Remove All Result > " + removeResult);
    }

    private void getCity() {
        String key = mEditInputKey.getText().toString().trim();

        if (TextUtils.isEmpty(key)) {
            mResultView.setText("input key");
        } else {
            // A null WeatherInfo is reported as a failure for this key; otherwise the summary
            // shows the sizes of the hourly, daily and first life-index lists.
            WeatherInfo info = mContentProvider.getCity(key, true);

            String result = "[Get WeatherInfo : " + key + "]\n";

            if (info == null) {
                result += "Fail !! Get + " + key;
            } else {
                result += "KEY : " + info.getKey() + "\n"
                        + "LOCATION : " + info.getLocation() + "\n"
                        + "NAME : " + info.getName() + "\n"
                        + "STATE : " + info.getState() + "\n"
                        + "HOURY LIST SIZE : " + info.getHourlyInfoList().size() + "\n"
                        + "DAILY LIST SIZE : " + info.getDailyInfoList().size() + "\n"
                        + "LIFE INDEX LIST SIZE : " + info.getLifeIndexInfoList(0).size();
            }

            mResultView.setText(result);
        }
    }

    private void getCities() {
        // A null list is reported as failure, while an empty list prints "Size = 0" with no
        // entries. The text is built by plain string concatenation, one block per city.
        List<WeatherInfo> list = mContentProvider.getCities(true);

        String result = "[Get WeatherInfo List]\n";

        if (list == null) {
            result += "Fail!!! list is empty";
        } else {
            result += "Size = " + list.size() + "\n-------------------------------------------\n";

            for (WeatherInfo info : list) {
                result += "KEY : " + info.getKey() + "\n"
                        + "LOCATION : " + info.getLocation() + "\n"
                        + "NAME : " + info.getName() + "\n"
                        + "STATE : " + info.getState() + "\n"
                        + "HOURY LIST SIZE : " + info.getHourlyInfoList().size() + "\n"
                        + "DAILY LIST SIZE : " + info.getDailyInfoList().size() + "\n"
                        + "LIFE INDEX LIST SIZE : " + info.getLifeIndexInfoList(0).size() + "\n"
                        + "-------------------------------------------\n";
            }
        }

        mResultView.setText(result);
    }

    private void getLastSelectLocation() {
        // The stored last-selected location is used directly as the key for getCity, so it only
        // shows details when that location is also a saved city.
        String location = mContentProvider.getLastSelectedLocation();
        WeatherInfo info = mContentProvider.getCity(location, true);

        String result = "[Last Select Location]\n";

        if (info == null) {
            result += "Fail!!";
        } else {
            result += "KEY : " + info.getKey() + "\n"
                    + "LOCATION : " + info.getLocation() + "\n"
                    + "NAME : " + info.getName() + "\n"
                    + "STATE : " + info.getState() + "\n"
                    + "HOURY LIST SIZE : " + info.getHourlyInfoList().size() + "\n"
                    + "DAILY LIST SIZE : " + info.getDailyInfoList().size() + "\n"
                    + "LIFE INDEX LIST SIZE : " + info.getLifeIndexInfoList(0).size();
        }

        mResultView.setText(result);
    }

    private void getSetting() {
        // Shows a fixed set of SettingInfo fields; a null result prints "Fail!!".
        SettingInfo settingInfo = mContentProvider.getSettingInfo();

        String result = "[Get Setting]\n";

        if (settingInfo == null) {
            result += "Fail!!";
        } else {
            result += "TEMP SCALE : " + settingInfo.getTempScale() + "\n"
                    + "AUTO REF TIME : " + settingInfo.getAutoRefreshTime() + "\n"
                    + "AUTO REF NEXT TIME : " + settingInfo.getAutoRefNextTime() + "\n"
                    + "CHECK CURRENT CITY LOC : " + settingInfo.getCheckCurrentCityLocation() + "\n"
                    + "LAST SELECT LOCATION : " + settingInfo.getLastSelLocation() + "\n"
                    + "DAEMON VERSION : " + settingInfo.getDaemonDivisionCheck() + "\n"
                    + "WIDGET COUNT : " + settingInfo.getWidgetCount() + "\n"
                    + "...";
        }

        mResultView.setText(result);
    }

    private void setSetting() {
        // Read-modify-write: the current settings are loaded, the next refresh time is set to now
        // in milliseconds and the widget count goes up by one, so a stored count of 2 is written
        // back as 3.
        SettingInfo settingInfo = mContentProvider.getSettingInfo();

        long time = System.currentTimeMillis();

        settingInfo.setAutoRefNextTime(time);
        settingInfo.setWidgetCount(settingInfo.getWidgetCount() + 1);

        // The code returned by setSettingInfo is shown unchanged.
        int saveResult = mContentProvider.setSettingInfo(settingInfo);
        mResultView.setText("set Setting > " + saveResult);
    }

    private void upgradeDBInternal() {
        // Only writes a log entry; the database itself is not touched.
        SLog.d("", "upgradeDBInternal] ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // save() callbacks that are still registered are removed before the reference is dropped.
        for (IWeatherCallback.Stub callback : mSaveCallbacks) {
            mForecastProvider.unregisterCallback(callback);
        }
        // The list is emptied after unregistering, so nothing still points at callbacks from this
        // destroyed activity.
        mSaveCallbacks.clear();
        // Dropping the provider reference ends this activity's use of the shared instance;
        // callbacks already in flight still hold their own captured reference.
        mForecastProvider = null;
    }
}
