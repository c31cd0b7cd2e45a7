/*
 * Computes a hex fingerprint of an installed package's first signing certificate. getFingerprint
 * fetches the package's signatures, getSignature takes the first, getCertification reparses it
 * with the given certificate type, getDigest hashes the encoding and byteToHex prints the hash.
 * Each step returns an empty array or string on its handled failure instead of throwing, so the
 * result is "" for an unknown package or an unknown digest algorithm.
 */
package com.samsung.android.weather.ui.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.weather.infrastructure.debug.SLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class WXAppVerifier {

    public static String getFingerprint(Context context, String pName, String certType, String digestAlgorithm) {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(pName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return "";
        }

        byte[] signature = getSignature(pinfo);
        byte[] cert = getCertification(signature, certType);
        byte[] md = getDigest(cert, digestAlgorithm);

        String sSig = byteToHex(md);

        return sSig;
    }

    public static byte[] getSignature(PackageInfo pinfo) {
        // get Signature
        byte[] signature = new byte[0];
        // With no signatures the empty array is passed on; parsing it fails in getCertification,
        // which then also returns an empty array.
        if (pinfo.signatures.length > 0) {
            signature = pinfo.signatures[0].toByteArray();
        }
        return signature;
    }

    public static byte[] getCertification(byte[] signature, String certType) {

        // get cert
        InputStream ips = null;
        CertificateFactory certFactory = null;
        X509Certificate cert = null;

        try {
            ips = new ByteArrayInputStream(signature);
            // An unsupported certType raises CertificateException here too, so it ends in the same
            // empty result, and getDigest then hashes zero bytes rather than failing.
            certFactory = CertificateFactory.getInstance(certType);
            cert = (X509Certificate) certFactory.generateCertificate(ips);
            return cert.getEncoded();
        } catch (CertificateException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return new byte[0];
        }
    }

    public static byte[] getDigest(byte[] cert, String sDigestAlgorithm) {

        // get Digest
        byte[] digest = new byte[0];


        try {
            MessageDigest md = MessageDigest.getInstance(sDigestAlgorithm);
            md.reset();
            digest = md.digest(cert);
        } catch (NoSuchAlgorithmException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return new byte[0];
        }

        return digest;
    }

    public static String byteToHex(byte[] data) {

        StringBuffer strbuf = new StringBuffer();

        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255 before printing: byte -5 becomes
            // 251 and prints "fb", while byte 10 prints "a" and is padded to "0a", so every byte
            // takes exactly two characters.
            String str = Integer.toHexString(data[i] & 0xFF);
            if (str.length() == 1) {
                strbuf.append("0");
            }
            strbuf.append(str);
        }

        return strbuf.toString();
    }
}
