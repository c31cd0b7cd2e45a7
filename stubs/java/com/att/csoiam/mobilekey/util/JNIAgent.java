// Stand-in for the MobileKey native library: the EAP-AKA AT_MAC (RFC 4187) computed in Java.
package com.att.csoiam.mobilekey.util;

import com.samsung.android.esimmanager.subscription.auth.eapaka.util.Fips186_2;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JNIAgent {

    /**
     * MK = SHA1(identity | IK | CK); K_aut is bytes 16..31 of the FIPS 186-2 PRF of MK; the result
     * is the first 16 bytes of HMAC-SHA1(K_aut, packet), the packet carrying a zeroed AT_MAC.
     * The keys and the packet come as hex strings with a "0x" prefix.
     */
    public static byte[] getAkaChallengeRsp(String identity, String ckHex, String ikHex, String packetHex) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(identity.getBytes(StandardCharsets.UTF_8));
            sha1.update(hexToBytes(ikHex));
            sha1.update(hexToBytes(ckHex));
            byte[] mk = sha1.digest();

            byte[] keys = new byte[160];
            Fips186_2.fips186_2_prf2(mk, keys);
            byte[] kAut = new byte[16];
            System.arraycopy(keys, 16, kAut, 0, 16);

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(kAut, "HmacSHA1"));
            byte[] full = mac.doFinal(hexToBytes(packetHex));
            byte[] result = new byte[16];
            System.arraycopy(full, 0, result, 0, 16);
            return result;
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    private static byte[] hexToBytes(String hex) {
        String s = hex.startsWith("0x") || hex.startsWith("0X") ? hex.substring(2) : hex;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
