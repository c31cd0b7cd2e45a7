/*
 * Recognises a group-chat address given as a single receiver ending in a fixed suffix, and
 * extracts the user's own number from it. The text before "@" is Base32-decoded and split on the
 * unit-separator character, and field 1 is the number.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import com.google.common.io.BaseEncoding;
import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.List;
import java.util.Locale;

public class AddressUtil {
    private static final String TAG = "GM/AddressUtil";
    private static final String AT_SIGN = "@";
    private static final String AM_SUFFIX_GROUP_CHAT_ADDRESS = "@rcs.google.com";
    private static final String AM_DELIMITER_GROUP_CHAT_ADDRESS = "\u001F";

    /**
     * True only for a list with exactly one entry that ends with the suffix. Null, empty or
     * multi-entry lists give false.
     */
    public static boolean isAmGroupChat(final List<String> receivers) {
        if (receivers != null && receivers.size() == 1) {
            String decodeValue = receivers.get(0);
            return decodeValue.endsWith(AM_SUFFIX_GROUP_CHAT_ADDRESS);
        }
        return false;
    }

    public static String getAmRcsSelfPhoneNumber(final List<String> receivers) {
        String selfPhoneNumber = "";
        if (receivers != null && receivers.size() == 1) {
            String encodeValue = receivers.get(0);
            // An entry with no "@" returns the empty string.
            int index = encodeValue.indexOf(AT_SIGN);
            if (index > -1) {
                String addr = receivers.get(0).substring(0, index);
                BaseEncoding base32Encoding = BaseEncoding.base32();
                // Upper-cased because Guava's base32 alphabet is upper case. Invalid Base32 throws
                // IllegalArgumentException out of this method.
                byte[] decodeBytes = base32Encoding.decode(addr.toUpperCase(Locale.US));
                String decodeValue = new String(decodeBytes);
                String[] decodedRcsInfo = decodeValue.split(AM_DELIMITER_GROUP_CHAT_ADDRESS);
                // "a␟b␟c" splits into three fields and returns "b". With fewer than three fields
                // the result stays "".
                if (decodedRcsInfo.length >= 3) {
                    selfPhoneNumber = decodedRcsInfo[1];
                } else {
                    Log.i(TAG, "invalid decodeValue length of amRcs");
                }
            }
        }
        return selfPhoneNumber;
    }
}
