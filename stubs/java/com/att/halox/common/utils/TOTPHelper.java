// Stand-in for the AT&T Halo SDK one-time password helper: HOTP (RFC 4226) over the bean's Base32
// secret and its moving factor.
package com.att.halox.common.utils;

import com.att.halox.common.beans.TotpBean;
import com.att.halox.common.rsa.Base32;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TOTPHelper {

    public static String generateOTP(TotpBean bean)
            throws Base32.DecodingException, NoSuchAlgorithmException, InvalidKeyException {
        byte[] key = Base32.decode(bean.getKey());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(bean.getMovingFactor()).array());
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        int digits = bean.getDigits() > 0 ? bean.getDigits() : 6;
        long otp = binary % (long) Math.pow(10, digits);
        StringBuilder result = new StringBuilder(Long.toString(otp));
        while (result.length() < digits) {
            result.insert(0, '0');
        }
        return result.toString();
    }
}
