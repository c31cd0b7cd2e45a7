package com.samsung.accessory.saweather.ui.search;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.accessory.saweather.common.Utils;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.resource.activity.WeatherAppCompatActivity;

/**
 * City search opened from the watch (or its settings): a search field above the result list of
 * WeatherSearchFragment. A chosen city is added to the city list and the screen closes.
 */
public class WeatherSearchActivity extends WeatherAppCompatActivity
        implements WeatherSearchBaseFragment.ListenerToActivity {
    private static final String LOG_TAG = "SEARCH";

    private WeatherSearchFragment mSearchFragment;
    private boolean mIsVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        AutoCompleteTextView searchEditText = findViewById(R.id.search_edit_text);
        ImageView closeButton = findViewById(R.id.search_close_button);

        mSearchFragment = WeatherSearchFragment.newInstance();
        mSearchFragment.setSearchController(new WeatherSearchDataController(mFP, mCP));
        mSearchFragment.setFlags(getIntent().getIntExtra("flags", 0));
        mSearchFragment.setCpType(DeviceUtil.getCPType());
        mSearchFragment.setIsSamsungDevice(DeviceUtil.isSamsungDevice(getApplicationContext()));
        mSearchFragment.setSearchView(searchEditText);
        mSearchFragment.setSearchView(closeButton);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_fragment_container, mSearchFragment)
                .commitNow();
        mSearchFragment.setCurrentLocationGetter(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisible = true;
    }

    @Override
    protected void onPause() {
        mIsVisible = false;
        super.onPause();
    }

    @Override
    public void onActionBarUpdate(int flags) {
        SLog.d(LOG_TAG, "onActionBarUpdate] flags=" + flags);
        invalidateOptionsMenu();
    }

    @Override
    public void saveSearchInfo(WeatherInfo info) {
        if (info == null) {
            return;
        }
        int result = Utils.insertInfo(this, mCP, info);
        SLog.d(LOG_TAG, "saveSearchInfo] result=" + result);
        if (result == 1) {
            BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "SEARCH_ADD");
        }
        finish();
    }

    @Override
    public boolean getActivityVisibleStatus() {
        return mIsVisible;
    }

    @Override
    public void setOptions() {
        invalidateOptionsMenu();
    }
}
