/*
 * Answers device-configuration questions for the weather code: the CP type, minimized SIP support,
 * the default temperature unit, and several region or carrier checks. Each query first asks
 * DeviceUtil.isPossibleUseCscFeature(). When that is true, it reads a named CscFeature value
 * through Sep. Otherwise it matches the sales code that SalesUtil derives from the stored wearable
 * sales code. Callers that rely on that fallback should call setWearableSalesCode before querying,
 * because every fallback branch passes that static field to SalesUtil.
 */
package com.samsung.android.weather.common.base.utils;

import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.sep.Sep;

class WeatherCscFeature {
    public static final String INTERNAL_CSC_CPTYPE_DEFAULT = "";
    public static final String INTERNAL_CSC_CPTYPE_TWC = "TWC";
    public static final String INTERNAL_CSC_CPTYPE_ACC = "ACC";
    public static final String INTERNAL_CSC_CPTYPE_CMA = "CMA";
    public static final String INTERNAL_CSC_CPTYPE_KOR = "KOR";
    public static final String INTERNAL_CSC_CPTYPE_JPN = "JPN";
    private static final int DEFAULT_TEMP_UNIT = 1;
    /**
     * Shared by every fallback branch and passed to SalesUtil.getSalesCode as it is; it stays null
     * until setWearableSalesCode is called.
     */
    private static String mWearableSalesCode = null;

    private WeatherCscFeature() {
    }

    public static void setWearableSalesCode(String wearable_salesCode) {
        mWearableSalesCode = wearable_salesCode;
    }

    public static String getWerableSalesCode() {
        return mWearableSalesCode;
    }

    /**
     * Accepts only one of the five non-empty CP constants. Null, empty and any other text fail, so
     * INTERNAL_CSC_CPTYPE_DEFAULT is never accepted.
     */
    private static boolean isAvailableInternalCP(String cpType) {
        return (cpType != null) && !(cpType.isEmpty() || "".equals(cpType)) && (cpType.equals(INTERNAL_CSC_CPTYPE_TWC) || cpType.equals(INTERNAL_CSC_CPTYPE_ACC) || cpType.equals(INTERNAL_CSC_CPTYPE_CMA) || cpType.equals(INTERNAL_CSC_CPTYPE_KOR) || cpType.equals(INTERNAL_CSC_CPTYPE_JPN));
    }

    /**
     * Returns the configured CP type when it is one of the known constants, else ACC. Example: a
     * feature value of "XYZ" gives "ACC". So does no CSC feature access at all, because cpType
     * then stays empty.
     */
    public static String getCscFeatureCpType() {
        String cpType = "";
        boolean isPossileUseSep = DeviceUtil.isPossibleUseCscFeature();
        if (isPossileUseSep) {
            cpType = Sep.CscFeature.getString("CscFeature_Weather_ConfigCpType");
        }
        if (!isAvailableInternalCP(cpType)) {
            cpType = INTERNAL_CSC_CPTYPE_ACC;
        }
        return cpType;
    }

    /**
     * Without CSC feature access the result is always false; with it, false is also the feature's
     * default.
     */
    public static boolean isSupportMinimizedSIP() {
        boolean isSupportMinimizedSIP = false;

        if (DeviceUtil.isPossibleUseCscFeature())
            isSupportMinimizedSIP = Sep.CscFeature.getBoolean("CscFeature_Common_SupportMinimizedSip", false);

        return isSupportMinimizedSIP;
    }

    /**
     * Resolves the default unit as 0 or 1. With CSC access the feature value is returned without a
     * range check, with 1 as its default. Otherwise the sales code decides: "VZW" gives 0 and
     * "XEO" gives 1.
     */
    public static int getTemperatureUnit() {
        int temperatureUnit = DEFAULT_TEMP_UNIT;

        if (DeviceUtil.isPossibleUseCscFeature()) {
            temperatureUnit = Sep.CscFeature.getInt("CscFeature_Weather_ConfigDefTempUnit", DEFAULT_TEMP_UNIT);
        } else {
            String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);

            // Sales codes that default to unit 0; all others use unit 1
            boolean isUnitZeroRegion = "ATT".equals(salesCode)
                    || "VZW".equals(salesCode)
                    || "SPR".equals(salesCode)
                    || "TMB".equals(salesCode)
                    || "USC".equals(salesCode)
                    || "XAS".equals(salesCode)
                    || "VMU".equals(salesCode)
                    || "MTR".equals(salesCode)
                    || "TMK".equals(salesCode)
                    || "TMB".equals(salesCode)
                    || "CRI".equals(salesCode)
                    || "XAR".equals(salesCode)
                    || "CSP".equals(salesCode)
                    || "LRA".equals(salesCode)
                    || "AIO".equals(salesCode)
                    || "TFN".equals(salesCode)
                    || "ACG".equals(salesCode)
                    || "BST".equals(salesCode)
                    || "BNN".equals(salesCode)
                    || "N02".equals(salesCode)
                    || "N03".equals(salesCode)
                    || "CHA".equals(salesCode);

            temperatureUnit = isUnitZeroRegion ? 0 : 1;
        }

        return temperatureUnit;
    }

    /**
     * With CSC access the result depends only on whether the popup-label feature is non-empty, not
     * on its text. Without CSC access, only the sales code "VZW" returns true.
     */
    public static boolean isVerizon() {
        boolean isVerizon = false;

        if (DeviceUtil.isPossibleUseCscFeature()) {
            String original_label = Sep.CscFeature.getString("CscFeature_Weather_ConfigOpPopupLabel");

            if (!"".equals(original_label)) {
                isVerizon = true;
            }
        } else {
            String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);

            isVerizon = "VZW".equals(salesCode);
        }

        return isVerizon;
    }

    /**
     * The CSC branch returns true when the roaming policy string is empty and false for any set
     * policy. The fallback returns true only for "XEO" or "PRT".
     */
    public static boolean isIgnoreNationalRoaming() {
        boolean isIgnoreNationalRoaming = false;

        if (DeviceUtil.isPossibleUseCscFeature()) {
            String policyForRoaming = Sep.CscFeature.getString("CscFeature_Weather_ConfigPolicyForRoaming");

            if ("".equals(policyForRoaming)) {
                isIgnoreNationalRoaming = true;
            }
        } else {
            String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);

            isIgnoreNationalRoaming = "XEO".equals(salesCode)
                    || "PRT".equals(salesCode);
        }

        return isIgnoreNationalRoaming;
    }

    public static boolean isMEA() { // Middle East N Africa
        boolean isMEA = false;

        // With CSC access the dispute-area feature flag decides, defaulting to false; otherwise
        // the sales code must match one of the seventeen codes listed.
        if (DeviceUtil.isPossibleUseCscFeature()) {
            isMEA = Sep.CscFeature.getBoolean("CscFeature_Weather_SupportCheckingDisputeArea", false);
        } else {
            String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);

            isMEA = "AFG".equals(salesCode)
                    || "BTC".equals(salesCode)
                    || "EGY".equals(salesCode)
                    || "FWD".equals(salesCode)
                    || "KSA".equals(salesCode)
                    || "LEB".equals(salesCode)
                    || "LYS".equals(salesCode)
                    || "MAT".equals(salesCode)
                    || "MID".equals(salesCode)
                    || "MWD".equals(salesCode)
                    || "PAK".equals(salesCode)
                    || "THR".equals(salesCode)
                    || "TMC".equals(salesCode)
                    || "TUN".equals(salesCode)
                    || "TUR".equals(salesCode)
                    || "WTL".equals(salesCode)
                    || "XSG".equals(salesCode);
        }

        return isMEA;
    }

    /**
     * With CSC access the data-usage prompt flag decides. Otherwise the sales code is matched
     * against a list close to getTemperatureUnit's unit-0 list: TMK and N02 appear only there and
     * XAC only here. So "XAC" returns true here yet gets unit 1.
     */
    public static boolean isUSVender() {
        boolean isUSvender = false;
        if (DeviceUtil.isPossibleUseCscFeature()) {
            isUSvender = Sep.CscFeature.getBoolean("CscFeature_Weather_SupportPromptForDataUsage", false);
        } else {
            String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);

            isUSvender = "ATT".equals(salesCode)
                    || "VZW".equals(salesCode)
                    || "SPR".equals(salesCode)
                    || "TMB".equals(salesCode)
                    || "USC".equals(salesCode)
                    || "XAS".equals(salesCode)
                    || "VMU".equals(salesCode)
                    || "MTR".equals(salesCode)
                    || "TMB".equals(salesCode)
                    || "CRI".equals(salesCode)
                    || "XAR".equals(salesCode)
                    || "CSP".equals(salesCode)
                    || "LRA".equals(salesCode)
                    || "AIO".equals(salesCode)
                    || "TFN".equals(salesCode)
                    || "ACG".equals(salesCode)
                    || "BST".equals(salesCode)
                    || "BNN".equals(salesCode)
                    || "N03".equals(salesCode)
                    || "XAC".equals(salesCode)
                    || "CHA".equals(salesCode);
        }
        return isUSvender;
    }


}
