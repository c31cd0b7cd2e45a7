/*
 * Runs a settings screen with one switch that turns use of the current location on or off, keeping
 * the choice in two SettingInfo flags. Turning the switch on asks mEULAManager for the user's
 * agreement. On agreement, mEULAListener shows a progress dialog, registers mCallback again and
 * requests the current location. Replies arrive through mCallback and are posted to the UI thread:
 * a success stores the location as city "cityId:current", and an error shows a retry popup.
 * setSwitchStatus redraws the switch from the stored flags after each change, on resume, on a
 * broadcast and after an activity result.
 */
package com.samsung.accessory.saweather.ui.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.common.Utils;
import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.weather.resource.activity.WeatherAppCompatActivity;
import com.samsung.android.weather.resource.eula.EULAManager;
import com.samsung.android.weather.resource.util.ResourceUtil;
import com.samsung.android.weather.resource.util.ToastUtil;
import com.samsung.android.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

public class WeatherSettingsUseCurrentLocation extends WeatherAppCompatActivity implements IActivityVisibleState {
    private static final String LOG_TAG = "SETTING";
    private Context mContext = null;
    private ActionBar actionbar;
    private RelativeLayout mSwitchLayout = null;
    private TextView mOnOffText = null;
    /**
     * On/off label size in dp, taken once in initViews; setOnOffTextStatus multiplies it by the
     * capped font scale so repeated redraws don't compound the scaling.
     */
    private float defaultTextSize;
    private Switch mSwitchView = null;
    private TextView mUseCurrentTextBody = null;
    private ScrollView mUseCurrentTextBodyScroll = null;
    private Dialog mLoadingDialog = null;
    /**
     * "PACKAGE" extra from the launching intent; onCreate only uses it to decide whether to lock
     * portrait orientation.
     */
    private String settingvalue = null;
    /**
     * True from onCreate or onResume until onPause; the listener callbacks check it before
     * touching dialogs.
     */
    private boolean mIsVisible = false;
    /**
     * "from_settings" extra; when true, setupActionbar turns fullscreen on in landscape and off in
     * portrait.
     */
    private boolean globaletting = false;
    private EULAManager mEULAManager = null;
    /**
     * Non-null only while the retry popup exists; its onDismiss clears it so a later error can
     * build a new one.
     */
    private AlertDialog mRetryDialog = null;

    // *************************************************************************************************************
    // Location EULA Listener
    // *************************************************************************************************************
    private EULAManager.EULAListener mEULAListener = new EULAManager.EULAListener() {
        // Posted to the UI thread because it dismisses a dialog; the switch and stored flags are
        // left as they are, so the switch can stay on after a refusal.
        @Override
        public void onUserRefusal(int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SLog.d(LOG_TAG, "mEULAListener_onUserRefusal]");
                    if (isActivityVisible()) {
                        hideAllDialog();
                    }
                }
            });
        }

        @Override
        public void onUserAgrrement() {
            // The request still goes out when the activity is hidden; only the progress dialog
            // depends on visibility.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SLog.d(LOG_TAG, "mEULAListener_onUserAgrrement]");
                    if (isActivityVisible()) {
                        showLocatingDialog();
                    }
                    // Unregistering first keeps mCallback from being registered twice, since
                    // onServiceConnected may already have registered it.
                    mFP.unregisterCallback(mCallback);
                    mFP.registerCallback(mCallback);
                    mFP.getCurrentLocation(true);
                }
            });
        }

        @Override
        public Activity getUIContext() {
            return WeatherSettingsUseCurrentLocation.this;
        }
    };

    // *************************************************************************************************************
    // API Response Callback
    // *************************************************************************************************************
    IWeatherCallback.Stub mCallback = new IWeatherCallback.Stub() {
        @Override
        public void onError(final String error, final Bundle response) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveErrorResponse(error, response);
                }
            });
        }

        @Override
        public void onResponse(final Bundle response) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveSuccessResponse(response);
                }
            });
        }

        @Override
        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.SETTING);
            filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
            return filter;
        }
    };

    /**
     * Only shows a popup when the activity is resumed and no retry popup is already up, and
     * returns whether one was created. The positive button shows the progress dialog again and
     * asks for agreement again, and that leads back to a new location request through
     * mEULAListener.
     */
    private boolean showRetryCurrentLocationPopup(int errorCode) {
        boolean showed = false;

        if (ActivityManagerFactory.get().isActivityResumed(this)) {
            if (mRetryDialog == null) {
                mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(this, new WeatherDialogInterface() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            showLocatingDialog();
                            mEULAManager.getUserAgreement(WeatherSettingsUseCurrentLocation.this, mEULAListener);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Resetting here lets the next CURRENTLOC error open a fresh popup instead
                        // of being ignored.
                        mRetryDialog = null;
                    }
                });
                mRetryDialog.show();
                showed = true;
            }
        }

        return showed;
    }

    // *************************************************************************************************************
    // Success Receive Response
    // *************************************************************************************************************
    private void receiveSuccessResponse(Bundle bundle) {
        RetrieverData data = new RetrieverData(bundle);
        int type = data.getType();
        SLog.d(LOG_TAG, "receiveSuccessResponse] type=" + type);

        if (type == WeatherDataServiceConstant.TYPE.SETTING.ordinal()) {
            SettingInfo tmpInfo = (SettingInfo) data.unpackData(SettingInfo.class);
        } else if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {

            // The posted runnable can run after the activity starts tearing down, so a late reply
            // is dropped instead of touching dialogs or storing a city.
            if (!isFinishing() && !isDestroyed()) {
                WeatherInfo newCurrLoc = (WeatherInfo) data.unpackData(WeatherInfo.class);
                SLog.d(LOG_TAG, "receiveSuccessResponse] CURRENT LOC: ");

                hideAllDialog();

                // Writes only when nothing is stored under "cityId:current" or the stored location
                // string differs from the new one; a repeat reply with the same location causes no
                // write.
                WeatherInfo info = mCP.getCity("cityId:current", true);
                if (info == null || (info != null && !(info.getLocation().equals(newCurrLoc.getLocation())))) {
                    Utils.insertInfo(getApplicationContext(), mCP, newCurrLoc);
                }
            }
        }
    }

    // *************************************************************************************************************
    // Error Receive Response
    // *************************************************************************************************************
    private void receiveErrorResponse(String error, Bundle bundle) {
        RetrieverData data = new RetrieverData(bundle);
        int type = data.getType();
        SLog.d(LOG_TAG, "receiveErrorResponse] type=" + type + ", " + error);

        // Only CURRENTLOC errors are handled. The error string is parsed as an integer and set as
        // the activity result code before the retry popup is offered.
        if (!isFinishing() && !isDestroyed() && type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
            hideAllDialog();
            setResult(Integer.parseInt(error), null);
            showRetryCurrentLocationPopup(Integer.parseInt(error));
        }
    }

    // *************************************************************************************************************
    // ServiceConnection
    // *************************************************************************************************************
    @Override
    protected void onServiceConnected(boolean newService) {
        // Registers the callback as soon as the connection is up so replies to a request sent
        // before any agreement round are still received.
        SLog.d(LOG_TAG, "onServiceConnected");
        mFP.registerCallback(mCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onServiceConnected");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menusettings_use_current_loc);
        // Marks the activity visible before any view or listener exists, so callbacks arriving
        // during creation may show dialogs.
        setActivityVisibleState(true);
        mContext = this;

        Intent intent = getIntent();
        settingvalue = intent.getStringExtra("PACKAGE");
        globaletting = intent.getBooleanExtra("from_settings", false);
        SLog.d(LOG_TAG, "settingvalue:" + settingvalue + ", globaletting:" + globaletting);

        // Portrait is locked only when all three hold: no "PACKAGE" extra, not opened from
        // settings, and the rotation-support resource is false.
        if (settingvalue == null && !globaletting && !getResources().getBoolean(R.bool.support_rotation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setupActionbar(getResources().getConfiguration().orientation);

        // The order matters: initViews finds mSwitchView, which setEventListener dereferences, and
        // setUpGetCurrentLocation creates mEULAManager before the switch listener or onResume can
        // use it.
        initViews();
        setUpGetCurrentLocation();
        setEventListener();
    }

    @Override
    public void setActivityVisibleState(boolean bVisibleState) {
        mIsVisible = bVisibleState;
    }

    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupActionbar(int orientation) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_current_city_show);
        toolbar.setBackgroundColor(getResources().getColor(R.color.wp_col_night_background));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_app_bar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getTitle());
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.wp_col_night_background));
        }

        if (globaletting) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void setUpGetCurrentLocation() {
        // Builds the agreement manager once per activity; onResume and onActivityResult forward to
        // it, and clearResource destroys it.
        mEULAManager = new EULAManager(getApplicationContext(), 0, InternalNetworkRetriever.getInstance(mContext));
    }

    private void initViews() {
        mSwitchLayout = (RelativeLayout) findViewById(R.id.switchLayout);
        mOnOffText = (TextView) findViewById(R.id.onoffText);
        // Dividing pixels by display density gives dp; for example, a 48 px label at density 3.0
        // gives 16 dp.
        defaultTextSize =
                mOnOffText.getTextSize() / getApplicationContext().getResources().getDisplayMetrics().density;
        mSwitchView = (Switch) findViewById(R.id.switchView);
        mUseCurrentTextBody = (TextView) findViewById(R.id.use_current_text);
        mUseCurrentTextBodyScroll = (ScrollView) findViewById(R.id.use_current_text_scroll);
        Spanned useCurrentDescString = ResourceUtil.getEULADescription(getApplicationContext());
        mUseCurrentTextBody.setText(useCurrentDescString);
        mUseCurrentTextBody.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setEventListener() {
        if (mSwitchLayout != null) {
            mSwitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwitchView.toggle();
                }
            });
        }

        mSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                SettingInfo setting = mCP.getSettingInfo();
                if (setting == null) {
                    SLog.e(LOG_TAG, "Setting information is null!");
                    return;
                }
                if (isChecked) {
                    setting.setShowUseLocationPopup(1);
                    mCP.setSettingInfo(setting);
                    setSwitchStatus();
                    if (setting.getCheckCurrentCityLocation() == 0) {
                        mEULAManager.getUserAgreement(WeatherSettingsUseCurrentLocation.this, mEULAListener);
                    }
                } else {
                    if (setting.getCheckCurrentCityLocation() == 1) {
                        ToastUtil.makeText(mContext, R.string.use_current_location_off_alert_popup);
                        setSwitchOff();
                    } else {
                        if (isActivityVisible()) {
                            hideAllDialog();
                        }
                        setSwitchOff();
                    }
                }
            }
        });
    }

    private void setSwitchOff() {
        // When called from the unchecked branch the switch is already off, so the
        // setChecked(false) inside setSwitchStatus does not fire the listener again.
        SLog.d(LOG_TAG, "setSwitchOff");

        SettingInfo setting = mCP.getSettingInfo();

        if (setting == null) {
            SLog.e(LOG_TAG, "Setting information is null!");
            return;
        }

        // Clears both flags, removes the stored current city and cancels any pending CURRENTLOC
        // request, then redraws the switch from the stored state.
        setting.setShowUseLocationPopup(0);
        setting.setCheckCurrentCityLocation(0);
        mCP.setSettingInfo(setting);
        mCP.removeCity("cityId:current");
        mFP.cancel(WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal());
        setSwitchStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearResource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setActivityVisibleState(false);

        unregisterReceiver(mFPResponseReceiver);
    }

    @Override
    protected void onResume() {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        setActivityVisibleState(true);
        mEULAManager.onResume();

        setSwitchStatus();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
        filter.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        registerReceiver(mFPResponseReceiver, filter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupActionbar(Configuration.ORIENTATION_LANDSCAPE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupActionbar(Configuration.ORIENTATION_PORTRAIT);
        }
        mUseCurrentTextBodyScroll.setScrollY(0);
    }

    /**
     * The switch reads as on when either flag equals 1. For example, ShowUseLocationPopup 1 with
     * CheckCurrentCityLocation 0 still shows on; both 0 shows off. With null settings the switch
     * keeps its current state.
     */
    public void setSwitchStatus() {
        if (mSwitchView != null) {
            SettingInfo setting = mCP.getSettingInfo();

            if (setting != null) {
                if (1 == setting.getShowUseLocationPopup()
                        || 1 == setting.getCheckCurrentCityLocation()) {
                    setOnOffTextStatus(true);
                    mSwitchView.setChecked(true);
                } else {
                    setOnOffTextStatus(false);
                    mSwitchView.setChecked(false);
                }
            } else {
                SLog.e(LOG_TAG, "Setting information is null!");
            }
        }
    }

    private void setOnOffTextStatus(boolean onStatus) {
        if (mOnOffText == null) {
            SLog.d(LOG_TAG, "setOnOffTextStatus] OnOffText is null");
            return;
        }

        // The system font scale is capped at 1.2; with defaultTextSize 16, a scale of 1.5 gives
        // 19.2 dp and a scale of 0.9 gives 14.4 dp.
        final float MAX_FONT_SCALE = 1.2f;
        float scale = getApplicationContext().getResources().getConfiguration().fontScale;

        scale = (scale > MAX_FONT_SCALE) ? MAX_FONT_SCALE : scale;
        mOnOffText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTextSize * scale);

        // The row background changes with the label so the whole row reflects the on or off state.
        if (onStatus) {
            mOnOffText.setText(getResources().getString(R.string.on_text));
            mSwitchLayout.setBackgroundResource(R.drawable.wp_rounded_corner_shape_enabled);
        } else {
            mOnOffText.setText(getResources().getString(R.string.off_text));
            mSwitchLayout.setBackgroundResource(R.drawable.wp_rounded_corner_shape);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mEULAManager.onActivityResult(WeatherSettingsUseCurrentLocation.this, requestCode, resultCode, data);

        if (requestCode == 0) {
            setSwitchStatus();
        }
    }

    // *************************************************************************************************************
    // Dialog Utils
    // *************************************************************************************************************
    private void hideAllDialog() {
        // dismiss can throw if the dialog's window is already gone, so the error is logged and the
        // reference cleared either way; the next showLocatingDialog then builds a new dialog.
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                SLog.eng("", "AddCityActivity.hideLoadingDialog() " + e.getLocalizedMessage());
            }

            mLoadingDialog = null;
        }
    }

    private void showLocatingDialog() {
        // Keep-screen-on is added on every call and cleared only by the dialog's dismiss listener.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLoadingDialog == null) {
            // Created indeterminate and cancelable, so the back key can dismiss it; the dismiss
            // listener then clears the reference and the keep-screen-on flag.
            mLoadingDialog = ProgressDialog.show(this, null, getString(R.string.dialog_gps_progressing), true, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        // Touching outside does not cancel it, so it stays up until a reply, an error, a refusal
        // or the back key.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    private BroadcastReceiver mFPResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
                SLog.d(LOG_TAG, "mFPResponseReceiver onReceive");
                setSwitchStatus();
            } else if ("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL".equals(intent.getAction())) {
                Log.d(LOG_TAG, "onReceive]mFinishReceiver" + intent.getAction());
                finish();
            }
        }
    };

    /**
     * Dismisses both dialogs, destroys the agreement manager and unregisters mCallback so no later
     * reply reaches this activity; view fields are set to null.
     */
    private void clearResource() {
        mContext = null;
        actionbar = null;
        mSwitchLayout = null;
        mOnOffText = null;
        mUseCurrentTextBody = null;
        mSwitchView = null;
        hideAllDialog();
        if (mRetryDialog != null) {
            mRetryDialog.dismiss();
            mRetryDialog = null;
        }
        if (mEULAManager != null) {
            mEULAManager.destroy();
            mEULAManager = null;
        }
        if (mFP != null) {
            mFP.unregisterCallback(mCallback);
            mFP = null;
        }
    }
}
