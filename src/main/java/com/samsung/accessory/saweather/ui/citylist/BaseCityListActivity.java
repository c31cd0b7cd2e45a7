/*
 * Base screen for a city list that adds, removes, reorders and refreshes saved weather locations,
 * leaving list display and progress UI to subclasses. Refresh and current-location lookups go
 * through mFP, and their results come back on binder callbacks that hop to the UI thread, store
 * data through mCP and then call onRefresh. Current-location work is gated by an EULAManager
 * agreement whose listener continues the request. mProviderCallback is registered in onCreate and
 * unregistered in onDestroy. mRemoveCallBack is registered by each deleteInfo call and
 * unregistered after the first REMOVE result.
 */
package com.samsung.accessory.saweather.ui.citylist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.resource.UIConstants;
import com.samsung.android.weather.resource.activity.WeatherFragmentActivity;
import com.samsung.android.weather.resource.eula.EULAManager;
import com.samsung.android.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.weather.resource.util.ToastUtil;
import com.samsung.android.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCityListActivity extends WeatherFragmentActivity {
    private static final String LOG_TAG = BaseCityListActivity.class.getSimpleName();
    /**
     * Created in onCreate and nulled in onDestroy; the null checks below keep late callbacks and
     * results from touching it after teardown.
     */
    private EULAManager mEULAManager = null;
    /**
     * Holds the retry popup while it is open, so showRetryCurrentLocationPopup never stacks a
     * second one; onDismiss resets it to null.
     */
    private AlertDialog mRetryDialog = null;
    /**
     * Set true by doRefresh and cleared when a REFRESH or CURRENTLOC response arrives; while true,
     * insertInfo skips its "list full" toast for cities added by the refresh.
     */
    private boolean inRefresh = false;
    /**
     * Handles REFRESH and CURRENTLOC results for the whole activity lifetime; both handlers run on
     * a binder thread and post UI work with runOnUiThread.
     */
    private IWeatherCallback.Stub mProviderCallback = new IWeatherCallback.Stub() {
        public void onError(String errMsg, Bundle bundle) {
            // Unlike onResponse, errors are also dropped when the app is in the background, so no
            // toast or retry popup appears over another app.
            if (Util.isAppOnForeground(getApplicationContext()) && !BaseCityListActivity.this.isDestroyed() && !BaseCityListActivity.this.isFinishing()) {
                RetrieverData data = new RetrieverData(bundle);
                // A failed refresh only dismisses progress, plus a short toast when the code
                // parses to 3001; any other failed request type offers the current-location retry
                // popup.
                if (data.getType() == WeatherDataServiceConstant.TYPE.REFRESH.ordinal()) {
                    BaseCityListActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (3001 == Integer.parseInt(errMsg)) {
                                // The literal 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(BaseCityListActivity.this.getApplicationContext(), R.string.message_network_unavailable, 0).show();
                            }
                            BaseCityListActivity.this.dismissProgress();
                        }
                    });
                } else {
                    BaseCityListActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            BaseCityListActivity.this.dismissProgress();
                            BaseCityListActivity.this.showRetryCurrentLocationPopup();
                        }
                    });
                }
            } else {
                SLog.d("", "activity has been destoryed");
            }
        }

        public void onResponse(Bundle bundle) {
            if (!BaseCityListActivity.this.isDestroyed() && !BaseCityListActivity.this.isFinishing()) {
                RetrieverData data = new RetrieverData(bundle);
                if (data.getType() == WeatherDataServiceConstant.TYPE.REFRESH.ordinal()) {
                    BaseCityListActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            BaseCityListActivity.this.dismissProgress();
                            // Other components are told the list was refreshed before the subclass
                            // redraws through onRefresh.
                            BroadcastIntentUtil.sendBroadCastToProvider(BaseCityListActivity.this.getApplicationContext(), "CITYLIST_REFRESH");
                            inRefresh = false;
                            BaseCityListActivity.this.onRefresh();
                        }
                    });
                } else if (data.getType() == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                    // The payload is unpacked on the binder thread; only the UI updates are
                    // posted.
                    WeatherInfo info = (WeatherInfo) data.unpackData(WeatherInfo.class);
                    BaseCityListActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // The found location is saved and made the last selected city before
                            // the list is redrawn.
                            insertInfo(info);
                            setLastSelectedInfo(info);
                            dismissProgress();
                            inRefresh = false;
                            BaseCityListActivity.this.onRefresh();
                        }
                    });
                }
            } else {
                SLog.d("", "activity has been destoryed");
            }
        }

        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.REFRESH);
            filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
            return filter;
        }
    };
    /**
     * One-shot callback: deleteInfo registers it and it unregisters itself on the first REMOVE
     * response or error, so each deletion needs its own registration.
     */
    private IWeatherCallback.Stub mRemoveCallBack = new IWeatherCallback.Stub() {
        public void onError(String errMsg, Bundle bundle) {
            RetrieverData data = new RetrieverData(bundle);
            if (data.getType() == WeatherDataServiceConstant.TYPE.REMOVE.ordinal()) {
                // Unregistered before the post here, but after posting in onResponse; in both
                // cases progress is dismissed on the UI thread.
                BaseCityListActivity.this.mFP.unregisterCallback(BaseCityListActivity.this.mRemoveCallBack);
                BaseCityListActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        BaseCityListActivity.this.dismissProgress();
                    }
                });
            }
        }

        public void onResponse(Bundle bundle) {
            RetrieverData data = new RetrieverData(bundle);
            if (data.getType() == WeatherDataServiceConstant.TYPE.REMOVE.ordinal()) {
                BaseCityListActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        BaseCityListActivity.this.dismissProgress();
                        BaseCityListActivity.this.onRefresh();
                    }
                });
                BaseCityListActivity.this.mFP.unregisterCallback(BaseCityListActivity.this.mRemoveCallBack);
            }
        }

        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.REMOVE);
            return filter;
        }
    };
    /**
     * Continues findCurrentLocation after the agreement step: refusal only clears progress,
     * agreement requests the current location.
     */
    private EULAManager.EULAListener mEULAListener = new EULAManager.EULAListener() {
        @Override
        public void onUserRefusal(int errorCode) {
            BaseCityListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    BaseCityListActivity.this.dismissProgress();
                }
            });
        }

        @Override
        public void onUserAgrrement() {
            BaseCityListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // mFP is checked because the agreement may arrive after the screen has lost
                    // it.
                    if (mFP != null) {
                        BaseCityListActivity.this.showProgress(false);
                        mFP.getCurrentLocation(true);
                    }
                }
            });
        }

        @Override
        public Activity getUIContext() {
            return BaseCityListActivity.this;
        }
    };
    /**
     * Continues refreshCityList(true): error code 3 cancels quietly, while any other refusal still
     * refreshes the saved cities.
     */
    private EULAManager.EULAListener mEULARefreshListener = new EULAManager.EULAListener() {
        @Override
        public void onUserRefusal(int errorCode) {
            if (3 == errorCode) {
                BaseCityListActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        BaseCityListActivity.this.dismissProgress();
                    }
                });
                return;
            }
            BaseCityListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Refusal other than code 3 reaches the same doRefresh as agreement, so the
                    // list is refreshed either way.
                    BaseCityListActivity.this.doRefresh();
                }
            });
            if (mFP != null) {

            }
        }

        @Override
        public void onUserAgrrement() {
            BaseCityListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    BaseCityListActivity.this.showProgress(false);
                }
            });
            // Runs on the calling thread rather than being posted; doRefresh itself calls
            // showProgress(true) after starting mFP.refresh().
            BaseCityListActivity.this.doRefresh();
        }

        @Override
        public Activity getUIContext() {
            return BaseCityListActivity.this;
        }
    };

    /**
     * Called on the UI thread after a refresh, current-location insert or removal finishes, so the
     * subclass can reload its list.
     */
    protected abstract void onRefresh();

    protected abstract void refreshCityList();

    protected abstract void dismissProgress();

    /**
     * doRefresh passes true; the EULA paths pass false.
     */
    protected abstract void showProgress(boolean showRefreshLoading);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mEULAManager = new EULAManager(getApplicationContext(), 0, InternalNetworkRetriever.getInstance(getApplicationContext()));
        // mFP is used here without the null check applied elsewhere, so it must be set once
        // super.onCreate returns.
        this.mFP.registerCallback(this.mProviderCallback);
    }

    protected void onResume() {
        super.onResume();
        this.mEULAManager.onResume();
    }

    protected void onPause() {
        super.onPause();
        // The widget update broadcast is sent only when the screen is really closing, not on every
        // pause.
        if (isFinishing()) {
            SAWeather_Util.sendBroadcastToProviderAndWidget(this, new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
        }
    }

    protected void onDestroy() {
        SLog.d("", "onDestroy]");
        if (this.mFP != null) {
            // Unregistered before super.onDestroy so no provider result is delivered to a
            // torn-down activity.
            this.mFP.unregisterCallback(this.mProviderCallback);
        }
        super.onDestroy();
        if (this.mEULAManager != null) {
            this.mEULAManager.destroy();
            this.mEULAManager = null;
        }
    }

    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        SLog.d("", "Press hk");
        // Sent on every user-initiated leave, such as pressing Home, even when the activity is not
        // finishing.
        SAWeather_Util.sendBroadcastToProviderAndWidget(this, new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
    }

    protected WeatherInfo getInfo(String id) {
        // Null and empty ids give null without asking mCP, so callers like getLastSelectedInfo
        // return null when no city was selected.
        if (id == null || id.isEmpty()) {
            return null;
        }
        return this.mCP.getCity(id, true);
    }

    protected SettingInfo getSettingInfo() {
        return this.mCP.getSettingInfo();
    }

    protected void setLastSelectedInfo(WeatherInfo info) {
        // A null info is ignored, keeping the previous selection.
        if (info != null) {
            this.mCP.setLastSelectedLocation(info.getKey());
        }
    }

    protected WeatherInfo getLastSelectedInfo() {
        String id = this.mCP.getLastSelectedLocation();
        return getInfo(id);
    }

    protected boolean isEmpty() {
        return this.mCP.getCityCount() <= 0;
    }

    protected boolean isFull() {
        return this.mCP.isFull();
    }

    /**
     * Returns an empty list when mFP is null. In widget mode 4001 the list holds at most the
     * "cityId:current" entry; otherwise it is every city from mCP.
     */
    protected List<WeatherInfo> getInfo() {
        ArrayList<WeatherInfo> items = new ArrayList<>();
        if (this.mFP != null) {
            if (WeatherSharedPreferences.getWIdgetMode(this) == 4001) {
                WeatherInfo info = this.mCP.getCity("cityId:current", true);
                if (info != null) {
                    items.add(info);
                }
            } else {
                items = (ArrayList<WeatherInfo>) this.mCP.getCities(true);
            }
        }
        return items;
    }

    protected void updateOrder(List<WeatherInfo> items) {
        int result = this.mCP.updateCitiesOrder(items);
        // Only -1 and 1 are handled; the reorder broadcast goes out on 1, and any other result is
        // ignored silently.
        if (-1 == result) {
            SLog.d("", "doChangeOrder DB_FULL_EXCEPTION_ERR");
        } else if (1 == result) {
            SLog.d("", "doChangeOrder DB_PROCESS_SUCCESS");
            BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "CITYLIST_REORDER");
        }
    }

    protected void insertInfo(WeatherInfo info) {
        int count;
        int result = this.mCP.addCity(info);
        // -90 from addCity and a full list after a successful add both show the same message,
        // formatted with the limit 10.
        if (-90 == result) {
            ToastUtil.makeText(this, String.format(getResources().getString(R.string.max_item_saved_message), new Object[]{Integer.valueOf(10)}));
        } else if (1 == result) {
            SettingInfo setting = this.mCP.getSettingInfo();
            // Adding a current-location city turns the setting flag from 0 to 1; any other value
            // is left as it is.
            if (info.isCurrentLocation() && setting.getCheckCurrentCityLocation() == 0) {
                setting.setCheckCurrentCityLocation(1);
            }
            setLastSelectedInfo(info);
            count = this.mCP.getCityCount();
            SLog.d("", "insertInfo] saved City count=" + count);
            // While inRefresh is true the full-list toast is skipped, so a refresh that re-adds
            // the current location does not report it.
            if (this.mCP.isFull() && !this.inRefresh) {
                ToastUtil.makeText(this, String.format(getResources().getString(R.string.max_item_saved_message), new Object[]{Integer.valueOf(10)}));
            }
        }
    }

    protected int deleteInfo(List<WeatherInfo> items) {
        // The remove callback is registered before removeCities so a result that arrives right
        // away still finds it.
        this.mFP.registerCallback(this.mRemoveCallBack);
        return this.mCP.removeCities(items);
    }

    protected boolean refreshCityList(boolean bCurrentLocation) {
        boolean result = true;
        // In auto-capture mode nothing is requested and false is returned.
        if (!UIConstants.isAutoCaptureToolSupportMode) {
            // Any pending request is cancelled first; with bCurrentLocation the result is whether
            // getUserAgreement started, and the refresh follows through mEULARefreshListener.
            cancelRequest();
            if (bCurrentLocation) {
                result = this.mEULAManager.getUserAgreement(this, this.mEULARefreshListener);
            } else {
                result = doRefresh();
            }
        } else {
            result = false;
        }
        return result;
    }

    protected boolean doRefresh() {
        boolean result = true;
        // Returns false with a toast when offline, or false silently when mFP is null; only on
        // true is inRefresh set and progress shown.
        if (!DeviceUtil.checkNetworkConnected(getApplicationContext())) {
            ToastUtil.makeText(getApplicationContext(), R.string.message_network_unavailable);
            result = false;
        } else if (this.mFP != null) {
            inRefresh = true;
            this.mFP.refresh();
            showProgress(true);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Empty here; refreshCityList calls it before every refresh, so an override runs at that
     * point.
     */
    protected void cancelRequest() {
    }

    protected void findCurrentLocation() {
        if (this.mEULAManager != null) {
            this.mEULAManager.getUserAgreement(this, this.mEULAListener);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The EULA manager sees every result first, then the request codes below are checked.
        if (this.mEULAManager != null) {
            this.mEULAManager.onActivityResult(this, requestCode, resultCode, data);
        }
        WeatherInfo info;
        switch (requestCode) {
            case 1203:
                // After request 1203, the agreement and location lookup are retried only when
                // getLocationservice returns 3006.
                if (DeviceUtil.getLocationservice(this) == 3006) {
                    SLog.d("", "[oAR] try to find CL");
                    if (this.mEULAManager != null) {
                        this.mEULAManager.getUserAgreement(this, this.mEULAListener);
                        return;
                    }
                    return;
                }
                return;
            case 30999:
            case 52100:
                // For 30999 and 52100, -1 is Activity.RESULT_OK; the refresh runs only if a last
                // selected city still exists.
                if (resultCode == -1) {
                    info = getLastSelectedInfo();
                    if (info != null) {
                        doRefresh();
                        return;
                    } else {
                        SLog.e("", "Weather information of last selected city is null!");
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    private boolean showRetryCurrentLocationPopup() {
        boolean shown = false;
        // Shown only while resumed and when no retry popup is open; returns whether a new popup
        // was shown.
        if (ActivityManagerFactory.get().isActivityResumed(this) && this.mRetryDialog == null) {
            this.mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(this, new WeatherDialogInterface() {
                public void onClick(DialogInterface dialog, int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, which restarts the agreement and
                    // current-location lookup; other buttons do nothing.
                    if (-1 == which) {
                        BaseCityListActivity.this.findCurrentLocation();
                    }
                }

                public void onCancel(DialogInterface dialog) {
                }

                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on dismiss lets a later error show the popup again.
                    BaseCityListActivity.this.mRetryDialog = null;
                }
            });
            this.mRetryDialog.show();
            shown = true;
        }
        return shown;
    }
}
