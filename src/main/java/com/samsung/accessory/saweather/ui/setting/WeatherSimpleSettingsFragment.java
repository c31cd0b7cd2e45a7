/*
 * Fragment with two entries that each start another screen after a 250 ms delay posted on a
 * Handler. The location entry reads the stored cities through DBRetriever and starts a city-list
 * intent aimed at a fixed package in a new task. The settings entry starts the weather settings
 * action and reuses an existing instance, logging when the start fails. mIsVisible is set in
 * onCreate and onResume and cleared in onPause.
 */
package com.samsung.accessory.saweather.ui.setting;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.weather.resource.broadcast.IntentUtil;

import java.util.List;

public class WeatherSimpleSettingsFragment extends Fragment
        implements IActivityVisibleState {
    private static final String LOG_TAG = "SETTING";
    private static final String KEY_SETTING = "setting";
    public static final String KEY_SHOW_CITY_LIST = "showcitylistscreen";
    /**
     * True from onCreate or onResume until onPause.
     */
    private boolean mIsVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityVisibleState(true);
    }

    @Override
    public void onResume() {
        final String METHOD = "onResume] ";
        SLog.d(LOG_TAG, METHOD);
        super.onResume();
        setActivityVisibleState(true);
    }

    public boolean isActivityVisible() {
        return mIsVisible;
    }

    public void setActivityVisibleState(boolean bVisibleState) {
        mIsVisible = bVisibleState;
    }

    @Override
    public void onPause() {
        super.onPause();
        setActivityVisibleState(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.fragment_setting_simple, container, false);
        // Either entry may be missing from the layout; a missing entry simply gets no click
        // listener.
        View location = retView.findViewById(R.id.setting_location);
        View setting = retView.findViewById(R.id.setting_setting);

        if (location != null) {
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Handler is created during onClick on the main thread, so the delayed
                    // launch also runs there, 250 ms after the tap.
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The city list is read at the moment of the launch, not when the
                            // fragment was created.
                            List<WeatherInfo> listCity =
                                    DBRetriever.getInstance(WeatherSimpleSettingsFragment.this.getActivity()).getCities(false);
                            Intent intent = IntentUtil.makeAppCityListIntent(WeatherSimpleSettingsFragment.this.getActivity(), listCity, null);
                            intent.removeExtra("needForceRefresh");
                            intent.putExtra("where_from_to_details", 264);
                            intent.setPackage("com.sec.android.daemonapp");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentUtil.startActivitySafe(WeatherSimpleSettingsFragment.this.getActivity(), intent);
                        }
                    }, 250);
                }
            });
        }

        if (setting != null) {
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent("com.sec.android.widgetapp.weather.setting");
                            // CLEAR_TOP together with SINGLE_TOP brings an existing settings
                            // activity to the front instead of stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                            int result = IntentUtil.startActivitySafe(WeatherSimpleSettingsFragment.this.getActivity(), intent);
                            // startActivitySafe returns 0 on success; any other value is logged as
                            // the failure reason.
                            if (result != 0) {
                                SLog.e("", "Failed to start an activity: reason=" + result);
                            }
                        }
                    }, 250);
                }
            });
        }
        return retView;
    }
}
