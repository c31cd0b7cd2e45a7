/*
 * Static helpers for the messaging provider that map between SIM slots and subscription ids,
 * report platform feature support from the SDK level and device config, and recognise and format
 * phone numbers. Slot-to-subscription lookup goes through the multi-SIM plugin interface, while
 * subscription-to-slot lookup uses the platform SubscriptionManager. getRcsSupportedSimSlot feeds
 * the default data subscription into getSlotId. getFormattedNumber checks config and the PHONE
 * pattern before it normalises and formats.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.common.SalesCode;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;

import java.util.regex.Pattern;

public class SATelephonyUtils {
    public static final String KOR_PERSONAL_NUMBER_SERVICE = "050";
    private static final String TAG = "GM/TelephonyUtils";
    /**
     * Matches an optional "+digits" prefix, then an optional parenthesised digit group, then a
     * core of at least three characters that starts and ends with a digit, with digits, hyphens,
     * spaces or dots between. For example "+1 (555) 123-4567" and "123" match but "12" does not,
     * and any letter fails because matches() needs the whole string.
     */
    public static final Pattern PHONE = Pattern.compile("(\\+[0-9]+[\\- .]*)?(\\([0-9]+\\)[\\- .]*)?([0-9][0-9\\- .]+[0-9])");

    /**
     * Takes the first subscription id the plugin reports for the slot. When it reports none, the
     * configured default SMS subscription id is used instead, so callers always get an id back.
     */
    public static int getSubscriptionId(Context context, int simSlot) {
        MultiSimManagerInterface multiSimManager = MultiSimManagerFactory.get();
        int subId = 0;
        int[] subscriptionId = multiSimManager.getSubscriptionId(multiSimManager.getSubscriptionManager(context), simSlot);
        if (subscriptionId == null || subscriptionId.length <= 0) {
            subId = ((Integer) SAAccessoryConfig.getDefaultSmsSubId()).intValue();
            Log.e(TAG, "subscriptionId is null or 0 length, so get DefaultSubId !!!");
        } else {
            subId = subscriptionId[0];
        }
        Log.d(TAG, "getSubscriptionId from simSlot " + simSlot + ", return Value = " + subId);
        return subId;
    }

    private static SubscriptionManager getSubscriptionManager(Context context) {
        return SubscriptionManager.from(context);
    }

    /**
     * An id with no active subscription yields 0, the same value returned for the first slot.
     */
    public static int getSlotId(Context context, int subId) {
        SubscriptionInfo activeSubscriptionInfo = getSubscriptionManager(context).getActiveSubscriptionInfo(subId);
        if (activeSubscriptionInfo != null) {
            return activeSubscriptionInfo.getSimSlotIndex();
        }
        return 0;
    }

    public static boolean isSupportedTwoPhone() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isRecycleBinSupported() {
        return Build.VERSION.SDK_INT >= 30 && SAAccessoryConfig.isSecDevice();
    }

    /**
     * Accepts the type values 0 through 10, except 6.
     */
    public static boolean isRecycleBinSupportedMessageType(int messageType) {
        return messageType == 0 || messageType == 1 || messageType == 2 || messageType == 3 || messageType == 4 || messageType == 5 || messageType == 7 || messageType == 8 || messageType == 9 || messageType == 10;
    }

    /**
     * Returns null only for null input. It returns the input unchanged when formatting is turned
     * off in config or the text does not match PHONE. Otherwise it returns the normalised number
     * formatted for the current country, or the normalised digits when the formatter returns null.
     */
    public static String getFormattedNumber(String number) {
        String currentCountryIso = SAAccessoryConfig.getCurrentCountryIso();
        if (number == null) {
            return null;
        }
        if (!SAAccessoryConfig.getEnablePhoneNumberFormattingInMsg()) {
            return number;
        }
        if (!isPhoneNumber(number)) {
            return number;
        }
        String normalizeNumber = PhoneNumberUtils.normalizeNumber(number);
        String formattedNumber;
        // On a Korean-sales model with country "KR", numbers starting with "050" are formatted
        // without a country ISO. Every other case, including KR numbers without that prefix, is
        // formatted for the current country.
        if (!SalesCode.isKorModel() || !"KR".equals(currentCountryIso)) {
            formattedNumber = PhoneNumberUtils.formatNumber(normalizeNumber, currentCountryIso);
        } else if (normalizeNumber.startsWith(KOR_PERSONAL_NUMBER_SERVICE)) {
            formattedNumber = PhoneNumberUtils.formatNumber(normalizeNumber);
        } else {
            formattedNumber = PhoneNumberUtils.formatNumber(normalizeNumber, currentCountryIso);
        }
        return formattedNumber != null ? formattedNumber : normalizeNumber;
    }

    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return PHONE.matcher(number).matches();
    }

    public static int getRcsSupportedSimSlot(Context context) {
        // Resolves the slot that holds the platform's default data subscription. If that
        // subscription is not active, getSlotId yields 0.
        int defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
        int slotId = getSlotId(context, defaultDataSubscriptionId);
        Log.i(TAG, "getRcsSupportedSimSlot defaultDataSubId: " + defaultDataSubscriptionId + ", defaultDataSimSlotId: " + slotId);
        return slotId;
    }
}
