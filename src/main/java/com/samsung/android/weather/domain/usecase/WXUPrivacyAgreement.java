/*
 * Decides whether privacy policy consent is current and records or withdraws it through
 * WXUSetting. Consent counts as current when the stored agreement flag is 1 and the stored granted
 * version is at least the pp_version meta-data of another installed package. toggle writes the
 * flag and version when agreeing, and asks WXUDelete to delete "cityId:current" when not. Both
 * toggle paths end by reading back the stored flag.
 */
package com.samsung.android.weather.domain.usecase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

public class WXUPrivacyAgreement {

    private WXUPrivacyAgreement() {
    }

    /**
     * Falls back to 2 only when the package is not installed; a missing "pp_version" key reads as
     * 0 from Bundle.getInt.
     */
    public int getPpVersion(Context context) {
        int ppVersion = 2;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.sec.android.deamonapp", PackageManager.GET_META_DATA);
            ppVersion = ai.metaData.getInt("pp_version");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ppVersion;
    }

    public boolean whetherToAgree(Context context) {
        // Read outside the try, so a failure while reading the flag reaches the caller instead of
        // being logged.
        boolean ppAgreement = (Integer) WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT").blockingGet() == 1;

        try {
            int grantVersion = (int) WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT_VERSION").blockingGet();
            int ppVersion = getPpVersion(context);
            SLog.d("", "ppAgreement : " + ppAgreement + " grantVersion : " + grantVersion + " ppVersion : " + ppVersion);
            // Example: flag 1, granted version 2 and pp_version 3 give false, so consent must be
            // given again. Any exception while reading versions falls back to the flag alone.
            return (ppAgreement && (grantVersion >= ppVersion));
        } catch (Exception e) {
            SLog.e("","There is no pp version");
        }
        return ppAgreement;
    }

    public Maybe<Integer> toggle(Context context, boolean agree) {
        if (agree) {
            // The steps run in order: set the flag, store the current pp_version, then read the
            // flag back, so the emitted value is the stored flag.
            return WXUSetting.get().setRxValue("PRIVACY_POLICY_AGREEMENT", 1)
                    .flatMap(value -> {
                        int ppVersion = getPpVersion(context);
                        return WXUSetting.get().setRxValue("PRIVACY_POLICY_AGREEMENT_VERSION", ppVersion);
                    })
                    .flatMap(value -> WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT"))
                    .cast(Integer.class)
                    .subscribeOn(Schedulers.io());
        } else {
            // The withdrawal path writes no setting itself and emits whatever agreement flag is
            // stored once the delete succeeds.
            return WXUDelete.get().delete("cityId:current")
                    .flatMap(value -> WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT"))
                    .cast(Integer.class)
                    .subscribeOn(Schedulers.io());
        }
    }

    //---------------------------------------------------------------------------------------------
    // Singleton
    //---------------------------------------------------------------------------------------------
    private static WXUPrivacyAgreement INSTANCE;

    public static WXUPrivacyAgreement get() {
        if (INSTANCE == null)
            INSTANCE = new WXUPrivacyAgreement();
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
