package com.samsung.android.esimmanager.subscription.auth.eapaka.util;

/**
 * The pseudo-random function of FIPS 186-2 (change notice 1, appendix 3.1) that EAP-AKA
 * (RFC 4187, section 7) uses to derive K_encr, K_aut, MSK and EMSK from the master key.
 */
public class Fips186_2 {

    /**
     * Fills out (a multiple of 40 bytes) from the 20-byte seed.
     */
    public static void fips186_2_prf2(byte[] seed, byte[] out) {
        byte[] xkey = new byte[20];
        System.arraycopy(seed, 0, xkey, 0, Math.min(seed.length, 20));
        int pos = 0;
        int rounds = out.length / 40;
        for (int j = 0; j < rounds; j++) {
            for (int i = 0; i < 2; i++) {
                byte[] w = g(xkey);
                System.arraycopy(w, 0, out, pos, 20);
                pos += 20;
                // XKEY = (1 + XKEY + w) mod 2^160
                int carry = 1;
                for (int k = 19; k >= 0; k--) {
                    carry += (xkey[k] & 0xff) + (w[k] & 0xff);
                    xkey[k] = (byte) carry;
                    carry >>= 8;
                }
            }
        }
    }

    /**
     * G(t, c): the SHA-1 compression of c zero-padded to one 64-byte block, from the standard
     * initial value, without the SHA-1 length padding.
     */
    private static byte[] g(byte[] c) {
        int[] h = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
        byte[] block = new byte[64];
        System.arraycopy(c, 0, block, 0, c.length);
        int[] w = new int[80];
        for (int t = 0; t < 16; t++) {
            w[t] = ((block[4 * t] & 0xff) << 24) | ((block[4 * t + 1] & 0xff) << 16)
                    | ((block[4 * t + 2] & 0xff) << 8) | (block[4 * t + 3] & 0xff);
        }
        for (int t = 16; t < 80; t++) {
            w[t] = Integer.rotateLeft(w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16], 1);
        }
        int a = h[0], b = h[1], cc = h[2], d = h[3], e = h[4];
        for (int t = 0; t < 80; t++) {
            int f;
            int k;
            if (t < 20) {
                f = (b & cc) | (~b & d);
                k = 0x5A827999;
            } else if (t < 40) {
                f = b ^ cc ^ d;
                k = 0x6ED9EBA1;
            } else if (t < 60) {
                f = (b & cc) | (b & d) | (cc & d);
                k = 0x8F1BBCDC;
            } else {
                f = b ^ cc ^ d;
                k = 0xCA62C1D6;
            }
            int temp = Integer.rotateLeft(a, 5) + f + e + k + w[t];
            e = d;
            d = cc;
            cc = Integer.rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        h[0] += a;
        h[1] += b;
        h[2] += cc;
        h[3] += d;
        h[4] += e;
        byte[] out = new byte[20];
        for (int i = 0; i < 5; i++) {
            out[4 * i] = (byte) (h[i] >>> 24);
            out[4 * i + 1] = (byte) (h[i] >>> 16);
            out[4 * i + 2] = (byte) (h[i] >>> 8);
            out[4 * i + 3] = (byte) h[i];
        }
        return out;
    }
}
