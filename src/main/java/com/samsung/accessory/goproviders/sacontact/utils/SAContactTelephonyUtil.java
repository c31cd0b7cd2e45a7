/*
 * Works out the phone number of a SIM slot in a form ready for display, together with the country
 * used to format it. getListDisplayNumber goes through a chain of checks before formatting: the
 * manufacturer string, then the SIM state and the line-1 number read through the multi-SIM plugin,
 * then a rejection of empty or ten-zero numbers. Formatting uses PhoneNumberUtils with the ISO
 * from getCurrentCountryIso, which falls back from network to SIM to locale to "US". CSC feature
 * flags decide whether numbers are formatted and whether slot 1 gets the special "+82" rewrite.
 * The TelephonyManager is fetched from the application context once, at construction, and every
 * call shares it.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.CscFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.CscFeatureInterface;
import com.samsung.android.hostmanager.HMApplication;

import java.util.Locale;

public class SAContactTelephonyUtil {
    private static final String TAG = "SAContactTelephonyUtil";

    public static final String TAG_CSCFEATURE_COMMON_DISABLEPHONENUMBERFORMATTING = "CscFeature_Common_DisablePhoneNumberFormatting";
    public static final String TAG_CSCFEATURE_CONTACT_AUTOUPDATEPROFILEFORNEWSIMNUMBER = "CscFeature_Contact_AutoUpdateProfileForNewSimNumber";
    public static final String TAG_CSCFEATURE_CONTACT_ENABLECALLERIDSEARCH4KOREA = "CscFeature_Contact_EnableCallerIdSearch4Korea";

    /**
     * Zero-based slot indices, passed as slotId to the multi-SIM plugin calls.
     */
    public static final int SIM_SLOT_1 = 0;
    public static final int SIM_SLOT_2 = 1;

    private final TelephonyManager mTelephonyManager;

    private static final String DEFAULT_COUNTRY_ISO = "US";
    public static final String DEVICE_MANUFACTURER_SAMSUNG = "samsung";

    /**
     * These values equal TelephonyManager's PHONE_TYPE_* constants, which is what makes the
     * comparison with getPhoneType() valid.
     */
    public static final int PHONE_TYPE_NONE = 0;
    public static final int PHONE_TYPE_GSM = 1;
    public static final int PHONE_TYPE_CDMA = 2;
    public static final int PHONE_TYPE_SIP = 3;

    /**
     * The HMApplication context must already be available when this object is constructed.
     */
    public SAContactTelephonyUtil() {
        mTelephonyManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The network country is consulted only for GSM phones; any other phone type skips straight to
     * the SIM country.
     */
    private boolean isNetworkCountryCodeAvailable() {
        return mTelephonyManager.getPhoneType() == PHONE_TYPE_GSM;
    }

    private String getNetworkBasedCountryIso() {
        return mTelephonyManager.getNetworkCountryIso();
    }

    private String getLocaleBasedCountryIso() {
        Locale localeObj = Locale.getDefault();
        return (localeObj != null) ? localeObj.getCountry() : null;
    }

    private String getSimBasedCountryIso() {
        return mTelephonyManager.getSimCountryIso();
    }

    /**
     * Each source is tried only while the result is still null or empty. For example, a CDMA phone
     * with SIM iso "gb" returns "GB", and if every source is empty the result is "US".
     */
    private String getCurrentCountryIso() {
        String iso = null;

        if (isNetworkCountryCodeAvailable()) {
            iso = getNetworkBasedCountryIso();
            SAContactB2LogUtil.secI(TAG, "getNetworkBasedCountryIso : " + iso);
        }

        if (iso == null || iso.length() < 1) {
            iso = getSimBasedCountryIso();
            SAContactB2LogUtil.secI(TAG, "getSimBasedCountryIso : " + iso);
        }

        if (iso == null || iso.length() < 1) {
            iso = getLocaleBasedCountryIso();
            SAContactB2LogUtil.secI(TAG, "getLocaleBasedCountryIso : " + iso);
        }

        if (iso == null || iso.length() < 1) {
            iso = DEFAULT_COUNTRY_ISO;
        }

        // Upper-casing with Locale.US keeps the result independent of the default locale's case
        // rules.
        iso = iso.toUpperCase(Locale.US);
        return iso;
    }

    /**
     * Returns the display number of the SIM in the given slot.
     * - if the device is not a samsung device, the SIM state is absent or unknown,
     *   or the number is empty or all zeros, return null
     * - else return the number, formatted unless formatting is disabled
     *
     * @param slotId
     * @return
     */
    public String getListDisplayNumber(final int slotId) {
        SAContactB2LogUtil.secI(TAG, "getListDisplayNumber");
        String line1Number = null;
        String listDisplayNum = null;
        // The feature interface is fetched once and reused for the three flag lookups below.
        CscFeatureInterface cscFeature = CscFeatureFactory.get();

        if (TextUtils.equals(Build.MANUFACTURER, DEVICE_MANUFACTURER_SAMSUNG)) {
            int simState = MultiSimManagerFactory.get().getSimState(mTelephonyManager, slotId);
            // An absent or unknown SIM returns null before any number is read. Other states fall
            // through to read the line-1 number.
            if (simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN) {
                line1Number = MultiSimManagerFactory.get().getLine1Number(mTelephonyManager, slotId);
                // Both branches return null; the flag changes only the warning that gets logged.
                if (TextUtils.isEmpty(line1Number)) {
                    if (cscFeature.getBoolean(TAG_CSCFEATURE_CONTACT_AUTOUPDATEPROFILEFORNEWSIMNUMBER)) {
                        SAContactB2LogUtil.W(TAG, "@@ SIM PhoneNumber is empty & it's an LATIN SIM, slotId : " + slotId);
                        return null;
                    } else {
                        SAContactB2LogUtil.W(TAG, "@@ SIM PhoneNumber is empty & Not AT&T device , slotId : " + slotId);
                        return null;
                    }
                }

                // A number made of ten zeros is treated the same as no number at all.
                if ("0000000000".equals(line1Number)) {
                    SAContactB2LogUtil.W(TAG, "@@ SIM PhoneNumber is empty & vzw device");
                    return null;
                }
            } else {
                SAContactB2LogUtil.secI(TAG, "@@ SIM state, slotId : " + slotId + " " + simState);
                return null;
            }

            // On slot 1 with the caller-id flag set, a leading "+82" is replaced by "0". For
            // example, "+821012345678" becomes "01012345678". The number is then always formatted,
            // whatever the disable-formatting flag says.
            if (slotId == SIM_SLOT_1 && cscFeature.getBoolean(TAG_CSCFEATURE_CONTACT_ENABLECALLERIDSEARCH4KOREA)) {
                // The length check makes sure something remains after the three-character prefix
                // is stripped.
                if (line1Number.length() > 3 && line1Number.startsWith("+82")) {
                    line1Number = "0" + line1Number.substring(3);
                }
                listDisplayNum = PhoneNumberUtils.formatNumber(line1Number, getCurrentCountryIso());
            } else {
                // On any other slot, or with the caller-id flag off, the number is formatted
                // unless the disable-formatting flag is set, in which case the raw number is
                // returned.
                if (!cscFeature.getBoolean(TAG_CSCFEATURE_COMMON_DISABLEPHONENUMBERFORMATTING)) {
                    listDisplayNum = PhoneNumberUtils.formatNumber(line1Number, getCurrentCountryIso());
                } else {
                    listDisplayNum = line1Number;
                }
            }
        } else {
            // listDisplayNum is still null here, so a manufacturer that does not match returns
            // null.
            SAContactB2LogUtil.W(TAG, "Device manufacturer is not samsung. It is : " + Build.MANUFACTURER);
        }

        return listDisplayNum;
    }
}
