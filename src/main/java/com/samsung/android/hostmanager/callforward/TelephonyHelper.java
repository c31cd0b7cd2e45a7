package com.samsung.android.hostmanager.callforward;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.LruCache;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Helper class for phone number compare and normalization
 */
public class TelephonyHelper {

    /**
     * Cache size to store already computed normalized phone numbers
     **/
    private static final int NORMALIZED_NUMBERS_CACHE_SIZE = 10;

    /**
     * Holds at most 10 entries, evicting the least recently used. It is static, so entries are
     * shared across callers and across network country changes.
     */
    private static final LruCache<String, String> sNormalizedCache = new LruCache<String, String>(NORMALIZED_NUMBERS_CACHE_SIZE);

    private TelephonyHelper() {}

    /**
     * Return normalized phone number
     *
     * @param context
     *            application or activity context
     * @param number
     *            phone number to normalize
     * @return normalized phone number
     */
    public static String normalizeNumber(Context context, String number) {
        // check the cache for computed number if not compute new one
        String normalizedNumber = sNormalizedCache.get(number);
        // Both a cache miss and a number that normalization left unchanged end up here. Unchanged
        // numbers are never cached, so they are recomputed every time.
        if (normalizedNumber == null) {
            // retrieve network country iso
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The region comes from the network the device is on, not from the SIM.
            String iso = tm.getNetworkCountryIso().toUpperCase();

            // compute normalized phone number
            normalizedNumber = number;
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber aPhoneNumber = phoneUtil.parse(number, iso);
                if ("KR".equalsIgnoreCase(iso)) {
                    // In KR the leading trunk 0 is put back. For example, "+82 10-1234-5678"
                    // becomes "01012345678".
                    normalizedNumber = "0" + phoneUtil.getNationalSignificantNumber(aPhoneNumber);
                } else {
                    normalizedNumber = phoneUtil.getNationalSignificantNumber(aPhoneNumber);
                }
            } catch (NumberParseException e) {
                // ignore error: number will be unmodified
            }

            // cache the computed value if something has changed during
            // normalization
            if (!normalizedNumber.equals(number)) {
                // The cache key is the raw input, so formatting variants of one number each take
                // their own entry.
                sNormalizedCache.put(number, normalizedNumber);
            }
        }

        return normalizedNumber;
    }

    /**
     * Compare two phone numbers and return true if both has the same pattern
     *
     * @param context
     *            the caller application or activity context
     * @param aNumber1
     *            first phone number
     * @param aNumber2
     *            second phone number
     * @return true if both phone numbers has the same pattern
     */
    public static boolean compare(Context context, String aNumber1, String aNumber2) {
        System.out.println("compare: [" + aNumber1 + "] and [" + aNumber2 + "]");
        boolean isMatched = false;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Both numbers are parsed against the current network country, so local numbers
            // without a country code are read as belonging to that region.
            String iso = tm.getNetworkCountryIso().toUpperCase();
            Phonenumber.PhoneNumber number1 = phoneUtil.parse(aNumber1, iso);
            Phonenumber.PhoneNumber number2 = phoneUtil.parse(aNumber2, iso);

            PhoneNumberUtil.MatchType type = phoneUtil.isNumberMatch(number1, number2);

            System.out.println("comparing has result [" + type + "]");

            // Any match type other than these three, including NO_MATCH, leaves the result false.
            switch (type) {

                case NSN_MATCH:
                case SHORT_NSN_MATCH:
                case EXACT_MATCH:
                    isMatched = true;
            }

        } catch (NumberParseException e) {
            // A number that cannot be parsed makes the comparison false; the exception is not
            // passed on.
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        return isMatched;
    }
}
