/*
 * Checks the key-derivation helpers against fixed inputs and expected outputs.
 * Fips186_2.fips186_2_prf2 fills a caller-sized buffer from a 20-byte seed.
 * HmacSha1Signature.calculateRFC2104HMAC returns an upper-case hex digest. StrUtils converts
 * between hex text and bytes in both directions. The tests share no state, and each builds its own
 * buffers.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.samsung.android.esimmanager.subscription.util.StrUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;

/**
 * The primitives the eSIM manager's EAP-AKA answer (RFC 4187) rests on: the FIPS 186-2 PRF that
 * derives K_encr/K_aut/MSK from the master key, the AT_MAC HMAC-SHA1 and the hex coding of both,
 * checked against the published test vectors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EapAkaKeyDerivationTest {

    @Test
    public void prfMatchesFips186_2ChangeNotice1Vector() {
        // The array's length sets how much output is produced. 40 bytes is two 20-byte blocks, the
        // size of one SHA-1 digest.
        byte[] out = new byte[40];
        Fips186_2.fips186_2_prf2(StrUtils.hexStringToBytes("bd029bbe7f51960bcf9edb2b61f06f0feb5a38b6"), out);
        // bytesToHexString writes two upper-case digits per byte, so 40 bytes give this
        // 80-character string.
        assertEquals("2070B3223DBA372FDE1C0FFC7B2E3B498B260614"
                + "3C6C18BACB0F6C55BABB13788E20D737A3275116", StrUtils.bytesToHexString(out));
    }

    @Test
    public void prfKeyStreamForEapAkaKeysStartsWithTheSameTwoBlocks() {
        // EAP-AKA asks for 160 bytes (K_encr 16, K_aut 16, MSK 64, EMSK 64); a longer output must
        // continue the same stream, not restart it.
        byte[] seed = StrUtils.hexStringToBytes("bd029bbe7f51960bcf9edb2b61f06f0feb5a38b6");
        byte[] shortOut = new byte[40];
        // 160 bytes is eight 20-byte blocks.
        byte[] longOut = new byte[160];
        Fips186_2.fips186_2_prf2(seed, shortOut);
        Fips186_2.fips186_2_prf2(seed, longOut);
        byte[] head = new byte[40];
        System.arraycopy(longOut, 0, head, 0, 40);
        // The first 40 bytes of the long run must equal the short run, so the output does not
        // depend on the requested length.
        assertArrayEquals(shortOut, head);
        byte[] third = new byte[20];
        System.arraycopy(longOut, 40, third, 0, 20);
        // The third block is only checked against zeros, the array's initial content, which shows
        // it was filled. Its value is not checked.
        assertEquals(false, java.util.Arrays.equals(third, new byte[20]));
    }

    @Test
    public void atMacHmacMatchesRfc2202Vector() throws Exception {
        // Data comes first and the key second, as the null-key test below also relies on.
        String mac = HmacSha1Signature.calculateRFC2104HMAC(
                "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII),
                "Jefe".getBytes(StandardCharsets.US_ASCII));
        assertEquals("EFFCDF6AE5EB2FA2D27416D5F184DF9C259A7C79", mac);
    }

    @Test
    public void hmacWithoutKeyIsRefused() {
        // A null key makes the call throw SignatureException instead of returning a digest.
        assertThrows(SignatureException.class,
                () -> HmacSha1Signature.calculateRFC2104HMAC(new byte[] {1}, null));
    }

    @Test
    public void hexCodingAcceptsBothCasesAndRejectsOddOrForeignText() {
        // Both cases decode the same way: "ff" and "7F" and "A5" give 0xff, 0x7f and 0xa5.
        assertArrayEquals(new byte[] {0, (byte) 0xff, 0x7f, (byte) 0xa5}, StrUtils.hexStringToBytes("00ff7FA5"));
        // Three digits cannot form whole bytes, so an odd length is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> StrUtils.hexStringToBytes("abc"));
        // Non-hex characters only need to raise some RuntimeException. The exact subtype is not
        // fixed.
        assertThrows(RuntimeException.class, () -> StrUtils.hexStringToBytes("zz"));
    }
}
