/*
 * Keeps an RSA key pair in the Android keystore under one static alias and uses it to encrypt and
 * decrypt byte arrays of any length. generateRSAKeyPair creates the pair, and isKeyStoreReady
 * checks for it through the two key getters, which read the keystore differently before and from
 * Android P. Encryption cuts the input into blocks of at most 245 bytes, encrypts each with the
 * public key under RSA/ECB/PKCS1Padding and joins the ciphertexts with a fixed separator.
 * Decryption scans for that separator and decrypts each piece with the keystore private key. The
 * alias is shared static state, set to the default on first use or on generation.
 */
package com.att.halox.common.rsa;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.att.halox.common.utils.LogUtils;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 *generate public key and private key on the producing phase using this class
 */
class HaloXDefaultRSAUtils {

    private static final String TYPE_RSA = "RSA";

    /**
     * Used for both encryption and decryption; on API M and later it matches the PKCS1 encryption
     * padding set on the key when it is generated.
     */
    private static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    private static final String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";

    /**
     * Default alias; each getter falls back to it while mAlias is still null, and
     * generateRSAKeyPair always sets it.
     */
    private static final String SAMPLE_ALIAS = "AttCSOMKKey";
    /**
     * Alias in use, shared by all methods; null until a getter or generateRSAKeyPair assigns it.
     */
    private static String mAlias;

    /**
     * RSA key size
     * 2048 bits
     */
    private static final int DEFAULT_KEY_SIZE = 2048;

    /**
     * RSA can only encrypt data that is smaller than the key modulus size(some amount of padding is needed)
     * Split data smaller than ( 2048 / 8) - 11 = 245 bytes
     */
    private static final int DEFAULT_BUFFERSIZE = (DEFAULT_KEY_SIZE / 8) - 11;

    /**
     * split flag
     */
    private static final byte[] DEFAULT_SPLIT = "#ATTCSOIAMRSA#".getBytes();

    //set the AttCSOMKKey alias(it's SAMPLE_ALIAS by default)
    private static void setAlias(String alias) {
        mAlias = alias;
    }

    /**1. Check whether the public key and the private key is ready!
     *  @return  true -->keystore is ready
     *  @return  false-->keystore is not ready
     */
    public static boolean isKeyStoreReady(){

        PublicKey publicKey = getLocalPublicKey();
        PrivateKey privateKey = getPrivateKey();

        // Ready only when both keys can be read; either getter returns null when the alias has no
        // entry or when reading the keystore throws.
        return !(publicKey == null || privateKey == null);
    }

    /**
     * Reads the public key from the certificate stored under the alias; it returns null when
     * nothing is stored, and any exception is logged and also ends in null.
     */
    private static PublicKey getLocalPublicKey() {

        PublicKey publicKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            if (keyStore == null) {
                return null;
            }
            // The Android keystore must be loaded, here with no parameter, before entries can be
            // read.
            keyStore.load(null);
            if(mAlias==null){
                setAlias(SAMPLE_ALIAS);
            }
            // From Android P the certificate is read directly; older versions read the whole
            // private key entry and take its certificate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if( keyStore.getCertificate(mAlias) == null){
                    return null;
                }
                publicKey = keyStore.getCertificate(mAlias).getPublicKey();
            }else {
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(mAlias, null);
                if (entry == null || entry.getCertificate() == null) {
                    return null;
                }
                publicKey = entry.getCertificate().getPublicKey();
            }
        } catch (Exception e) {
            LogUtils.d("HaloXDefaultRSAUtils","Exception in HaloXDefaultRSAUtils: "+e.getLocalizedMessage());
        }
        return publicKey;
    }

    /**
     * Works like getLocalPublicKey for the private key, with the same alias defaulting, the same
     * version split and a logged null on exceptions.
     */
    private static PrivateKey getPrivateKey() {

        PrivateKey privateKey =null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            if (keyStore == null){
                return null;
            }
            keyStore.load(null);
            if(mAlias==null){
                setAlias(SAMPLE_ALIAS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On P and later getKey gives null when the alias is absent, which isKeyStoreReady
                // treats as not ready.
                privateKey =(PrivateKey) keyStore.getKey(mAlias, null);
            }else {
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(mAlias, null);
                if (entry == null) {
                    return null;
                }
                privateKey = entry.getPrivateKey();
            }
        } catch (Exception e) {
            LogUtils.d("HaloXDefaultRSAUtils","Exception in HaloXDefaultRSAUtils: "+e.getLocalizedMessage());
        }
        return privateKey;
    }

    /**2.Generate the publicKey and privateKey
     *  @param context
     *  @return  the key-pair through @see java.security.KeyPair.KeyPair
     */
    public static KeyPair generateRSAKeyPair(Context context) throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {

        /** the alias is AttCSOMKKey*/
        setAlias(SAMPLE_ALIAS);

        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The self-signed certificate is valid from now for 30 years.
        end.add(Calendar.YEAR, 30);

        AlgorithmParameterSpec spec;
        // API level greater than or equal to Build.VERSION_CODES.M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API M and later: a 2048-bit key usable for encrypt, decrypt and sign, with PKCS1
            // padding so it works with the cipher string used in this class, and usable without
            // user authentication.
            spec = new KeyGenParameterSpec.Builder(mAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN)
                    .setKeySize(DEFAULT_KEY_SIZE)
                    .setUserAuthenticationRequired(false)
                    .setCertificateSubject(new X500Principal("CN=" +mAlias))
                    .setDigests  (KeyProperties.DIGEST_SHA256,KeyProperties.DIGEST_SHA1)
                    .setCertificateNotBefore(start.getTime())
                    .setCertificateNotAfter(end.getTime())
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build();
        }else{
            // API Level less than Build.VERSION_CODES.M
            spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(mAlias)
                    .setSubject(new X500Principal("CN=" + mAlias))
                    .setSerialNumber(BigInteger.valueOf(1337))
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
        }

        // Generating through the AndroidKeyStore provider stores the pair under the alias, where
        // the getters and decryptByPrivateKey read it back; this class keeps no reference to the
        // returned KeyPair.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        generator.initialize(spec);
        //generate the keypair
        return generator.generateKeyPair();
    }

    /** Encrypt the plain bytes by publicKey
     *
     * @param bytes the bytes to be encrypt
     * @return encrypted bytes
     */
    public static byte[] encryptByPublicKeyForSpilt(byte[] bytes) throws Exception {

        // A key pair must already exist under the alias; its encoded public key is passed to each
        // block encryption.
        byte[] publicKey = getLocalPublicKey().getEncoded();
        int inputLen = bytes.length;
        //the size of encrypt data smaller than DEFAULT_BUFFERSIZE(245 bytes)
        if(inputLen <= DEFAULT_BUFFERSIZE){
            // Inputs of up to 245 bytes become a single ciphertext with no separator.
            return encryptByPublicKey(bytes, publicKey);
        }

        // Collects ciphertext blocks and separators; 2048 is only the starting capacity.
        List<Byte> dataList = new ArrayList<>(2048);
        int bufIndex = 0;
        int subDataLoop = 0;
        byte[] buf = new byte[DEFAULT_BUFFERSIZE];
        // Example with 500 input bytes: blocks of 245, 245 and 10 bytes are encrypted, each giving
        // 256 bytes for a 2048-bit key, so the result is 256 + 14 + 256 + 14 + 256 = 796 bytes.
        for(int i = 0; i < inputLen; i++){
            buf[bufIndex++] = bytes[i];
            // A block is closed when the buffer is full or when the last input byte has been
            // copied.
            if(bufIndex == DEFAULT_BUFFERSIZE || i == inputLen - 1){
                subDataLoop++;
                // The separator goes before every block except the first, so it only ever sits
                // between blocks.
                if(subDataLoop != 1){
                    for(byte b : DEFAULT_SPLIT){
                        dataList.add(b);
                    }
                }
                byte[] encryptBytes = encryptByPublicKey(buf, publicKey);
                for(byte b : encryptBytes){
                    dataList.add(b);
                }
                if(i == inputLen - 1){
                    buf = null;
                }else{
                    int leftSize = inputLen - i - 1;
                    // The next buffer is sized to what is left, so the last block holds no unused
                    // zero bytes; in the 500-byte example, after index 489 leftSize is 10.
                    buf = new byte[Math.min(DEFAULT_BUFFERSIZE, leftSize)];
                }
                bufIndex = 0;
            }
        }

        // Unboxes the list into the returned array.
        byte[] results = new byte[dataList.size()];
        int j = 0;
        for(Byte b : dataList){
            results[j++] = b;
        }
        return results;
    }

    /**Decrypt the encrypted data by private key
     *
     * @param bytes the encrypted data to be decrypted
     * @return  plainData
     */
    public static byte[] decryptByPrivateKeyForSpilt(byte[] bytes) throws Exception {

        int splitLen = DEFAULT_SPLIT.length;
        if(splitLen <= 0){
            return decryptByPrivateKey(bytes);
        }
        int dataLen = bytes.length;
        List<Byte> dataList = new ArrayList<>(1024);
        int splitIndex = 0;
        int preIndex = 0;
        // Each separator found ends a ciphertext block that starts at preIndex; the last block
        // runs from preIndex to the end of the input.
        for(int i = 0; i < dataLen; i++){
            byte b= bytes[i];
            boolean flag = false;
            //the last encrypted data!
            if(i == dataLen - 1){
                // Reaching the final byte decrypts everything after the last separator, or the
                // whole input if no separator was found.
                byte[] dataArray = new byte[dataLen - preIndex];
                System.arraycopy(bytes, preIndex, dataArray, 0, dataArray.length);
                byte[] decryptBytes = decryptByPrivateKey(dataArray);
                for(byte decryptByte : decryptBytes){
                    dataList.add(decryptByte);
                }
                // Moves i past the end of the input so the loop stops.
                preIndex = i + splitLen;
                i =  preIndex - 1;
                continue;
            }

            if(b == DEFAULT_SPLIT[0]){
                if(splitLen > 1){
                    // Requires at least one byte after the separator, so a match that ends at the
                    // last byte is not treated as a separator.
                    if(i + splitLen < dataLen){
                        for(int j = 1; j < splitLen; j++){
                            if(DEFAULT_SPLIT[j] != bytes[i + j]){
                                break;
                            }
                            if(j == splitLen - 1){
                                flag = true;
                                break;
                            }
                        }
                    }
                }else{
                    flag = true;
                }
            }

            if(flag){
                splitIndex = i;
                // In the 796-byte example the first separator is found at i = 256, so bytes 0 to
                // 255 are decrypted and preIndex becomes 270.
                byte[] dataArray = new byte[splitIndex - preIndex];
                System.arraycopy(bytes, preIndex, dataArray, 0, dataArray.length);
                byte[] decryptBytes = decryptByPrivateKey(dataArray);
                for(byte decryptByte : decryptBytes){
                    dataList.add(decryptByte);
                }
                preIndex = splitIndex + splitLen;
                // The loop increment then starts the next scan at preIndex, just after the
                // separator.
                i =  preIndex - 1;
            }
        }
        byte[] results = new byte[dataList.size()];
        int j = 0;
        for(Byte b : dataList){
            results[j++] = b;
        }
        return results;
    }

    /** Encrypt the bytes by publicKey
     *
     * @param bytes
     * @param publicKey
     * @return encryptBytes
     */
    private static byte[] encryptByPublicKey(byte[] bytes, byte[] publicKey)
            throws Exception {
        // Rebuilds a PublicKey from its X.509 encoding through a plain RSA KeyFactory, so
        // encryption runs with an ordinary cipher rather than inside the keystore.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);

        // create a valid publickey
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(x509KeySpec);
        //Encrypt the data by publicKey
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // doFinal handles one block; with PKCS1 padding and a 2048-bit key, input longer than 245
        // bytes makes it throw, which is why callers split first.
        byte[] enBytes = cipher.doFinal(bytes);

        return enBytes;
    }

    /**Decrypt data  by private key
     *
     * @param encryptBytes
     * @return plainData
     */
    private static byte[] decryptByPrivateKey(byte[] encryptBytes)  throws Exception {

        // Reads the private key the same way as getPrivateKey, but returns null when the key is
        // missing and lets keystore and cipher exceptions reach the caller.
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
        if (keyStore == null){
            return null;
        }
        keyStore.load(null);
        if(mAlias==null){
            setAlias(SAMPLE_ALIAS);
        }
        PrivateKey privateKey = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            privateKey =(PrivateKey) keyStore.getKey(mAlias, null);
        }else {
            KeyStore.Entry entry = keyStore.getEntry(mAlias, null);
            if (entry == null) {
                return null;
            }
            // Entries of any other kind yield null.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                privateKey = privateKeyEntry.getPrivateKey();
            } else {
                return null;
            }
        }
        if (privateKey == null){
            return null;
        }

        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // Decrypts one ciphertext block, 256 bytes for a 2048-bit key.
        byte[] decryptBytes = cipher.doFinal(encryptBytes);

        return decryptBytes;
    }


}
