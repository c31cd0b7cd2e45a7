/*
 * Chooses user-facing strings about the payment app. For a watch whose country code is KR, it asks
 * AppStoreVersionManager for the MP_FULL and MP_MINI app versions and prefers the full app's name,
 * then the mini app's name. For other countries, or when neither version is above zero, it falls
 * back to a generic string.
 */
package com.samsung.android.gearoplugin.service.Util;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.service.galaxyapps.AppStoreVersionManager;
import com.samsung.android.gearoplugin.service.galaxyapps.AppType;

public class GearPayStringProvider {



    public static String getCardOpenButtonString(Context context) {

        if(GearInfoProvider.getGearInfo(context).isKoreaGear()) {
            // Both versions are refreshed before either is checked, so each call queries both app
            // types even when the full app wins.
            AppStoreVersionManager.AppInfo spayFullInfo = AppStoreVersionManager.getInstance().refreshAppVersion(AppType.MP_FULL);
            AppStoreVersionManager.AppInfo spayMiniInfo = AppStoreVersionManager.getInstance().refreshAppVersion(AppType.MP_MINI);
            String samsungPay = null;
            String template = context.getString(R.string.samsungpay_card_open_samsung_pay_kr);

            // A null AppInfo or a version code of zero or less counts as not available; e.g. full
            // version 0 and mini version 5 gives the KR template filled with the mini app's name.
            if (spayFullInfo != null && spayFullInfo.getVersionCode() > 0) {
                //set Samsung pay
                samsungPay = context.getString(R.string.common_samsungpay);
                if (samsungPay != null && !TextUtils.isEmpty(samsungPay))
                    return String.format(template, samsungPay);
            }

            if (spayMiniInfo != null && spayMiniInfo.getVersionCode() > 0) {
                //set Samsung pay mini
                samsungPay = spayMiniInfo.getAppName();
                if(samsungPay != null && !TextUtils.isEmpty(samsungPay))
                    return String.format(template, samsungPay);
            }
        }

        // Reached for non-KR watches and when neither app passes its checks, including when the
        // chosen name is empty.
        return context.getString(R.string.samsungpay_card_open_samsung_pay);
    }

    public static String getInstallingToastString(Context context) {
        String samsungPay = getAppNameString(context);
        return  String.format(context.getString(R.string.installing_samsung_pay_kr), samsungPay);
    }
    public static String getAppNameString(Context context){
        return context.getString(R.string.samsung_pay_app_name);
    }

    /**
     * Follows the same full-then-mini order as getCardOpenButtonString but returns the chosen name
     * itself instead of a formatted sentence, falling back to the common name string.
     */
    public static String getAppPackageNameString(Context context) {
        String samsungPayPackage = null;
        if(GearInfoProvider.getGearInfo(context).isKoreaGear()) {
            AppStoreVersionManager.AppInfo spayFullInfo = AppStoreVersionManager.getInstance().refreshAppVersion(AppType.MP_FULL);
            AppStoreVersionManager.AppInfo spayMiniInfo = AppStoreVersionManager.getInstance().refreshAppVersion(AppType.MP_MINI);

            String template = context.getString(R.string.samsungpay_card_open_samsung_pay_kr);
            if (spayFullInfo != null && spayFullInfo.getVersionCode() > 0) {
                //set Samsung pay
                samsungPayPackage = context.getString(R.string.common_samsungpay);
                if (samsungPayPackage != null && !TextUtils.isEmpty(samsungPayPackage))
                    return samsungPayPackage;
            }

            if (spayMiniInfo != null && spayMiniInfo.getVersionCode() > 0) {
                //set Samsung pay mini
                samsungPayPackage = spayMiniInfo.getAppName();
                if(samsungPayPackage != null && !TextUtils.isEmpty(samsungPayPackage))
                    return samsungPayPackage;
            }
        }

        return context.getString(R.string.common_samsungpay);
    }
}
