/*
 * Shows the saved weather cities and handles the actions taken on them. onCreate builds a custom
 * action bar, attaches a CityListFragment and wires its FragmentListener callbacks to the base
 * class's data methods. onRefresh reads the city list from the base class and passes it to the
 * fragment and to the shared LastUpdateViewDeco view, which reports taps back through
 * mUpdateViewEventHandler. A receiver registered in onCreate and unregistered in onDestroy closes
 * the screen when its broadcast arrives.
 */
package com.samsung.accessory.saweather.ui.citylist;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.accessory.saweather.common.Utils;
import com.samsung.accessory.saweather.ui.citylist.frag.BaseWeatherFragment;
import com.samsung.accessory.saweather.ui.citylist.frag.CityListFragment;
import com.samsung.accessory.saweather.ui.citylist.frag.FragmentListener;
import com.samsung.accessory.saweather.ui.citylist.viewdeco.LastUpdateViewDeco;
import com.samsung.accessory.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.resource.broadcast.IntentUtil;

import java.util.List;

public class CityListActivity extends BaseCityListActivity {
    private static final String LOG_TAG = CityListActivity.class.getSimpleName();

    /**
     * Assigned once in initFragment during onCreate; onRefresh and refreshCityList dereference it
     * without a null check, so they depend on initViews having run first.
     */
    private BaseWeatherFragment<WeatherInfo> mFragment;

    /**
     * Given to LastUpdateViewDeco.modifyView on every refresh; message codes 100 to 102 arrive
     * from taps on that decoration view.
     */
    private Handler mUpdateViewEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: // open the content provider's home page
                    try {
                        // Null when no city is selected or its URL is empty, in which case nothing
                        // is launched.
                        Uri u = getCpHomeUri();
                        if (u == null) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(u);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The launch is skipped only when DeviceUtil.isTWC is true and the CSC
                        // matches "XXV" or "XEV"; for example, isTWC true with CSC "XXV" opens
                        // nothing.
                        if (!DeviceUtil.isTWC()
                                || (!SAWeather_Util.isMatchedCSC(CityListActivity.this, "XXV") && !SAWeather_Util
                                        .isMatchedCSC(CityListActivity.this, "XEV"))) {
                            IntentUtil.startActivitySafe(CityListActivity.this, intent);
                        }
                    } catch (ActivityNotFoundException e) {
                    }
                    break;
                case 101: // refresh
                    refreshCityList();
                    break;
                case 102: // enter delete mode
                    // The cast is needed because performDeleteMenu exists only on
                    // CityListFragment; the instanceof test also rejects a null fragment.
                    if (mFragment != null && mFragment instanceof CityListFragment) {
                        ((CityListFragment) mFragment).performDeleteMenu();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Finishes the activity on any broadcast it receives; the filter set in registerFinishReceiver
     * limits that to one action.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            android.util.Log.d(LOG_TAG, "onReceive]mFinishReceiver" + intent.getAction());
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.city_list_layout_a_dark);

        // Order matters: initViews creates mFragment, which onRefresh then uses, so swapping these
        // two calls would throw a NullPointerException.
        initActionBar();
        initViews();
        onRefresh();

        registerFinishReceiver();
    }

    private void initActionBar() {
        // Inflated without a parent; the view is attached only through setCustomView below.
        LinearLayout actionbarView = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_weather, null);
        TextView actionbarTitle = (TextView) actionbarView.findViewById(R.id.actionbar_title);
        LinearLayout actionbarUpBtn = (LinearLayout) actionbarView.findViewById(R.id.actionbar_up_layout);

        actionbarTitle.setText(R.string.locations);
        actionbarTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        actionbarTitle.setSelected(true);

        // Turns the up control by 180 degrees so its arrow points the right way in right-to-left
        // layouts.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            actionbarUpBtn.setRotation(180);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(actionbarView, layoutParams);
        }

        // On API levels above 22 the custom view's parent can be a Toolbar; clearing its padding
        // and content insets lets the custom view reach the bar's edges, and a failure is only
        // logged.
        if (Build.VERSION.SDK_INT > 22 && actionbarView!= null && actionbarView.getParent() instanceof Toolbar) {
            try {
                Toolbar actionbar = (Toolbar) actionbarView.getParent();
                actionbar.setPadding(0,0,0,0);
                actionbar.setContentInsetsAbsolute(0, 0);
            } catch (Exception e ){
                SLog.d(LOG_TAG, "initActionBar] ClassCastException: ActionBarView cannot be cast to Toolbar in this device!");
            }
        }
        actionbarUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menus) {
        // Returning false means no options menu is shown at all when DeviceUtil.isGearFit is true.
        if (DeviceUtil.isGearFit(getApplicationContext())) {
            return false;
        }

        super.onCreateOptionsMenu(menus);
        getMenuInflater().inflate(R.menu.city_list_menu, menus);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu from onRefresh, so the Add item disappears
        // once isFull becomes true.
        if (isFull() || DeviceUtil.isGearFit(getApplicationContext())) {
            menu.removeItem(R.id.menu_Add);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SLog.d("DHL", "onOptionsItemSelected is called, item :" + item.getTitle());

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_Add) {
            // Opens the search screen for a result under request code 30999, with extras "flags"
            // and "fromDetail".
            Intent intentAdd = new Intent(CityListActivity.this, WeatherSearchActivity.class);
            intentAdd.putExtra("flags", 12000);
            intentAdd.putExtra("fromDetail", true);
            intentAdd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intentAdd, 30999);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initViews() {
        // The decoration view is created on the window's decor view; every later modifyView and
        // doAction call targets that same decor view.
        LastUpdateViewDeco.getInstance().createView(getWindow().getDecorView());
        initFragment();
    }

    private void initFragment() {
        SAWeatherApp.getWeatherWidgetGearMode(this);
        mFragment = CityListFragment.newInstance(new Bundle());
        // Every fragment callback is forwarded to a base-class method, so the fragment never
        // touches the data layer directly.
        mFragment.setWeatherFragmentEventListener(new FragmentListener() {
            @Override
            public void onSelectCity(WeatherInfo info) {
                setLastSelectedInfo(info);
            }

            @Override
            public void onChangeOrder(List<WeatherInfo> list) {
                updateOrder(list);
            }

            @Override
            public void onFindCurrentLocation() {
                findCurrentLocation();
            }

            @Override
            public void onDeleteCities(List<WeatherInfo> deleteItems) {
                deleteCity(deleteItems);
            }


            @Override
            public void onRefresh() {
                CityListActivity.this.onRefresh();
            }

            @Override
            public SettingInfo getSettingInfo() {
                return CityListActivity.this.getSettingInfo();
            }

            @Override
            public WeatherInfo getCity(String cityId) {
                return getInfo(cityId);
            }

            @Override
            public void setDeleteMode(boolean isDelete) {
                // 2: enter delete mode, 3: leave delete mode
                if (isDelete) {
                    LastUpdateViewDeco.getInstance().doAction(getWindow().getDecorView(), 2);
                } else {
                    LastUpdateViewDeco.getInstance().doAction(getWindow().getDecorView(), 3);
                }
            }
        });

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.city_list_layout_fragment, mFragment);
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground so the list and menu reflect changes made
        // while the activity was paused.
        onRefresh();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }

    @Override
    protected void onRefresh() {
        // A null list skips the fragment and decoration updates, but the menu invalidation and the
        // condition check below still run.
        List<WeatherInfo> list = getInfo();

        if (list != null) {
            WeatherInfo lastSelected = getLastSelectedInfo();

            // Falls back to the first city when nothing is selected: for list [A, B] with no
            // selection, A becomes the selected city.
            if (lastSelected == null && list.size() > 0) {
                lastSelected = list.get(0);
            }

            setLastSelectedInfo(lastSelected);
            mFragment.refresh(list);

            // The decoration always shows the first city in the list, not the selected one; an
            // empty list passes null.
            if (list.isEmpty()) {
                LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(), null, mUpdateViewEventHandler);
            } else {
                LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(), list.get(0), mUpdateViewEventHandler);
            }
        }

        invalidateOptionsMenu();
        runConditionRefresh();
    }

    /**
     * Uses the selected city's update time, converted to a string, and starts a network refresh
     * only when Utils.checkRefreshCondition accepts it; with no selected city nothing happens.
     */
    private void runConditionRefresh() {
        WeatherInfo lastSelected = getLastSelectedInfo();
        if (lastSelected == null) {
            return;
        }

        if (Utils.checkRefreshCondition("" + lastSelected.getUpdateTime())) {
            refreshCityList();
        }
    }

    @Override
    protected void refreshCityList() {
        // Tells the base class whether the list currently includes a current-location entry.
        refreshCityList(mFragment.hasCurrentLocation());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Here cancelRequest only hides the progress indicators.
        cancelRequest();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle Back; only when it returns false, or when
        // there is no fragment, does the default handling run.
        if (mFragment == null || mFragment.onBackPressed() == false) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the provider page link from the selected city's URL; for example, with CP type "ACC"
     * and temp scale 1 it gains unit=c, and it also gains a partner parameter when a partner code
     * exists.
     */
    private Uri getCpHomeUri() {
        Uri uri = null;
        WeatherInfo lastSelect = getLastSelectedInfo();
        if (lastSelect == null || TextUtils.isEmpty(lastSelect.getUrl())) {
            return uri;
        }

        uri = Uri.parse(lastSelect.getUrl());

        if (uri == null) {
            return uri;
        }

        Uri.Builder builder = uri.buildUpon();
        // getCPType is compared with equals, so a null CP type would throw here.
        if (DeviceUtil.getCPType().equals("ACC") || DeviceUtil.getCPType().equals("TWC")) {
            // temp scale 1 is Celsius
            builder.appendQueryParameter("unit", getSettingInfo().getTempScale() == 1 ? "c" : "f");
        }
        String partnetCode = Util.getPartnerCode();
        // The partner parameter is added only when Util.getPartnerCode returns a non-empty value.
        if (!partnetCode.isEmpty()) {
            builder.appendQueryParameter("partner", partnetCode);
        }
        uri = builder.build();
    return uri;
    }

    private void deleteCity(List<WeatherInfo> deleteItems) {
        SLog.d("", "Delete city");
        // An empty list does nothing, so no refresh or broadcast is sent.
        if (!deleteItems.isEmpty()) {
            dismissProgress();

            // Pending CURRENTLOC and REFRESH requests are cancelled by ordinal before the cities
            // are deleted; if mFP is null, nothing is deleted, yet the refresh and broadcast below
            // still run.
            if (mFP != null) {
                mFP.cancel(WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal());
                mFP.cancel(WeatherDataServiceConstant.TYPE.REFRESH.ordinal());

                deleteInfo(deleteItems);
            }

            onRefresh();
            // Reads the list again after the deletion and points the decoration at its first city,
            // or at null when no cities remain.
            List<WeatherInfo> list = getInfo();

            if (list != null) {
                if (list.isEmpty()) {
                    LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(), null, mUpdateViewEventHandler);
                } else {
                    LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(), list.get(0), mUpdateViewEventHandler);
                }
            }

            // Notifies the provider side that cities were deleted.
            BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "CITYLIST_DELETE");
        }
    }

    @Override
    protected void cancelRequest() {
        dismissProgress();
    }

    @Override
    protected void showProgress(boolean showRefreshLoading) {
        if (mFragment != null) {
            mFragment.showCurrentLocationProgress();
        }

        if (showRefreshLoading) {
            // 0: show refresh progress
            LastUpdateViewDeco.getInstance().doAction(getWindow().getDecorView(), 0);
        }
    }

    @Override
    protected void dismissProgress() {
        if (mFragment != null) {
            mFragment.hideCurrentLocationProgress();
        }

        // 1: hide refresh progress
        LastUpdateViewDeco.getInstance().doAction(getWindow().getDecorView(), 1);
    }

    private void registerFinishReceiver() {
        android.util.Log.d(LOG_TAG, "registerFinishReceiver]");
        IntentFilter filterFinish = new IntentFilter();
        // The only action in the filter, so mFinishReceiver responds to nothing else.
        filterFinish.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        registerReceiver(mFinishReceiver, filterFinish);
    }

    private void unregisterFinishReceiver() {
        android.util.Log.d(LOG_TAG, "unregisterFinishReceiver]");
        // Paired with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mFinishReceiver);
    }

}
