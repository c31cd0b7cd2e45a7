/*
 * Requires device location to be turned on. When the location settings screen returns with
 * REQUEST_LOCATION_SETTINGS, the state is read again 300 ms later on the main thread, and the
 * chain is granted or denied from that result. onResume does nothing, so only that activity result
 * drives the outcome.
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class WXLocationProviderCondition extends WXBaseCondition {
    public static final int REQUEST_LOCATION_SETTINGS = 0xb333;

    public WXLocationProviderCondition(WXPreconditionManager manager) {
        super(manager);
    }

    @Override
    public void onResume() {
    }

    @Override
    public int check() {
        // destroy clears the manager after grant or deny, so a late call reports failure 4 instead
        // of reading a null manager.
        if (mManager == null) {
            return 4;
        }
        return checkCondition(mManager.getContext()) ? 0 : 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SLog.d("", "WXLocationProviderCondition requestCode : " + requestCode + " resultCode : " + resultCode);
        if (REQUEST_LOCATION_SETTINGS == requestCode) {
            checkLocationProviderStateDelayed();
        }
    }

    @Override
    public void deny() {
        super.deny(4);
    }

    private void checkLocationProviderStateDelayed() {
        // check runs 300 ms after the result arrives, not at once. Subscribing and observing are
        // both on the main thread, so grant or deny is called there.
        Maybe.just(true).delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WXRxObservers.toMaybe(o -> {
                    if (check() == 0) {
                        grant();
                    } else {
                        deny();
                    }
                }));
    }

    public static boolean checkCondition(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // From API 28, the single isLocationEnabled switch decides. Older versions pass if either
        // the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        } else {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    @Override
    public int getType() {
        return 4;
    }
}
