/*
 * Gates network use behind two stored popup settings, but only when WeatherContext reports the
 * China provider. check fails with 3 if a connected transport, cellular or Wi-Fi, has its setting
 * at 0. grant writes 2 to both settings and then advances the chain, so a later check passes.
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import android.content.Context;
import android.net.NetworkCapabilities;

import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

import io.reactivex.schedulers.Schedulers;

public class WXChinaNetworkCondition extends WXBaseCondition {

    public WXChinaNetworkCondition(WXPreconditionManager manager) {
        super(manager);
    }

    @Override
    public int check() {
        return checkCondition(mManager.getContext()) ? 0 : 3;
    }

    @Override
    public void grant() {
        // flatMap writes the WLAN setting only after the mobile write emits. A failure in either
        // write goes to deny instead of advancing the chain.
        WXUSetting.get().setRxValue("SHOW_MOBILE_POPUP", 2)
                .flatMap(aBoolean -> WXUSetting.get().setRxValue("SHOW_WLAN_POPUP", 2))
                .subscribeOn(Schedulers.io())
                .subscribe(WXRxObservers.toMaybe( s -> super.grant(), ex -> deny()));
    }

    @Override
    public void deny() {
        super.deny(3);
    }

    public static boolean checkCondition(Context context) {
        if (WeatherContext.isChinaProvider()) {
            boolean isCellularConnected = WXConnectivityInterface.get().hasTransport(context, NetworkCapabilities.TRANSPORT_CELLULAR);
            // blockingGet waits for the stored value on the calling thread. Example: with cellular
            // connected and SHOW_MOBILE_POPUP at 0, the method returns false before Wi-Fi is read.
            int mobileSetting = (Integer) WXUSetting.get().getRxValue("SHOW_MOBILE_POPUP").blockingGet();
            if(isCellularConnected && mobileSetting == 0)
                return false;

            boolean isWifiConnected = WXConnectivityInterface.get().hasTransport(context, NetworkCapabilities.TRANSPORT_WIFI);
            int wifiSetting = (Integer) WXUSetting.get().getRxValue("SHOW_WLAN_POPUP").blockingGet();
            if(isWifiConnected && wifiSetting == 0)
                return false;
        }

        return true;
    }

    @Override
    public int getType() {
        return 3;
    }
}
