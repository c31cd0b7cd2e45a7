/*
 * Gates the chain on privacy agreement. check fails with 1 when whetherToAgree is false. grant
 * records agreement through toggle(..., true) before advancing, and a toggle error becomes
 * deny(1).
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import android.content.Context;

import com.samsung.android.weather.domain.usecase.WXUPrivacyAgreement;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WXPPConsentCondition extends WXBaseCondition {

    public WXPPConsentCondition(WXPreconditionManager manager) {
        super(manager);
    }

    @Override
    public void onResume() {
        // If agreement is already recorded when the screen resumes, the chain advances without a
        // separate grant call.
        if(check() == 0) {
            grant();
        }
    }

    @Override
    public int check() {
        return checkCondition(mManager.getContext()) ? 0 : 1;
    }

    @Override
    public void grant() {
        WXUPrivacyAgreement.get().toggle(mManager.getContext(), true)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(WXRxObservers.toMaybe( s -> super.grant(), ex -> deny()));
    }

    @Override
    public void deny() {
        super.deny(1);
    }

    public static boolean checkCondition(Context context) {
        return WXUPrivacyAgreement.get().whetherToAgree(context);
    }

    @Override
    public int getType() {
        return 1;
    }
}
