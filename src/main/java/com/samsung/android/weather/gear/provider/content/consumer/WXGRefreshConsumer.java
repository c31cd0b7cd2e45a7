/*
 * Turns a refresh request into either a broadcast to external receivers or an in-process refresh,
 * depending on the data mode. Mode 0 sends one explicit broadcast to each receiver that resolves
 * the location refresh action, and shows a toast if none does. Any other mode goes to
 * refreshDirectly. That method refreshes through WXRefreshService when WXUForecast holds entries,
 * or otherwise asks the action manager for a sync.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.domain.content.action.WXActionManager;
import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.gear.provider.R;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.app.gear.WXGDataModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.service.WXRefreshService;
import com.samsung.android.weather.ui.common.widget.WXToast;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WXGRefreshConsumer implements WXActionConsumer {
    private final Context mContext;

    public WXGRefreshConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object obj) {
        // The mode is read again on every accept, so a configuration change takes effect on the
        // next action; the obj argument is not used.
        int refreshMode = new WXGDataModeProvider(WeatherContext.getConfiguration()).getMode(mContext);
        switch (refreshMode) {
            case 0:
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH");
                intent.setFlags(872415232);
                intent.putExtra("from", "GearConnect");
                intent.putExtra("externalFrom", 264);
                intent.putExtra("PACKAGE", mContext.getPackageName());

                // Resolving receivers first lets the consumer report the case where nothing can
                // handle the action, instead of sending a broadcast that no one receives.
                List<ResolveInfo> list = mContext.getPackageManager().queryBroadcastReceivers(intent, PackageManager.MATCH_ALL);
                if (list == null || list.isEmpty()) {
                    SLog.e("", "No target package found to resolve the intent!");
                    WXToast.makeText(mContext, R.string.no_application_available).show();
                    return;
                }

                // The same Intent is reused, and each pass overwrites its package, so every send
                // is explicit; two ResolveInfo entries from one package produce two broadcasts.
                for (ResolveInfo info : list) {
                    intent.setPackage(info.activityInfo.packageName);
                    mContext.sendBroadcast(intent);
                }
                break;

            default:
                refreshDirectly();
                break;
        }
    }

    private void refreshDirectly() {
        // A zero count means there is nothing to refresh directly, so control goes to the sync
        // action instead.
        if (WXUForecast.get().getCount() > 0) {
            WXRefreshService
                    .doRefreshDirect(mContext, 257)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        } else {
            WXActionManager actionManager = WeatherContext.getActionManager();
            // With no action manager, the request is dropped without any log or toast.
            if (actionManager != null) {
                actionManager.subscribe("gear_provider_weather_request_data_sync_with_gear");
            }
        }
    }
}
