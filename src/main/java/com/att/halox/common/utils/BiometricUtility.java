/*
 * Prepares an AES key in the AndroidKeyStore that needs user authentication, initialises an
 * AES/CBC/PKCS7 encrypt cipher with it and stores the cipher's IV in private SharedPreferences.
 * The cipher is then wrapped in a CryptoObject and a biometric prompt is shown through
 * BiometricPromptHelper. invokeAsyncTask runs the key and cipher setup off the main thread and
 * shows the prompt afterwards on the UI thread. The key store, cipher and context are static, so
 * every instance shares them.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.biometric.BiometricPrompt;

import com.att.halox.common.core.BiometricResponseListener;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class BiometricUtility {
    /**
     * Preference key under which the Base64 IV of the encrypt cipher is stored.
     */
    private static final String INIT_BIOMETRIC_ENCRYPT_CIPHER = "encrypted_biometric_cipher";
    /**
     * Alias of the key in the AndroidKeyStore. createNewKey deletes and replaces it, while
     * generateSecretKey keeps an existing one.
     */
    private static final String KEY_NAME = "attfnssobiometric";
    /**
     * Shared by all instances: getCipher sets it, and initCipher and initCryptObject read it.
     */
    private static Cipher cipher;
    private static KeyStore keyStore;
    private static String cipherValue;
    private static SharedPreferences sharedPreferences;
    private Activity mActivity;
    private BiometricResponseListener biometricResponseListener;
    private BiometricPromptHelper biometricPromptHelper;
    private BiometricPrompt.PromptInfo promptInfo;
    private BiometricPrompt.CryptoObject cryptoObject;
    /**
     * Static, so each constructor overwrites it with its activity's application context.
     */
    private static Context mContext;

    public BiometricUtility(Activity mActivity, final BiometricResponseListener biometricResponseListener) {
        this.mActivity = mActivity;
        this.biometricResponseListener = biometricResponseListener;
        mContext = mActivity.getApplicationContext();
    }

    /**
     * The steps must run in this order: getKeyStore sets keyStore for createNewKey and initCipher,
     * and getCipher sets cipher for initCipher and initCryptObject. An exception in one step is
     * logged, and the next step still runs.
     */
    public void createKeyAndEncryptPinForBiometric() {
        try {
            getKeyStore();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            createNewKey();
        } catch (NoSuchProviderException ex) {
            Logger.getLogger(BiometricUtility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(BiometricUtility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvalidAlgorithmParameterException ex) {
            Logger.getLogger(BiometricUtility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (KeyStoreException ex) {
            Logger.getLogger(BiometricUtility.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            getCipher();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        initCipher();
        initCryptObject();
    }

    /**
     * Needs keyStore to be loaded first. Deleting the alias means each call replaces the key, so
     * anything encrypted under the previous key cannot be decrypted with the new one.
     */
    public void createNewKey() throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, KeyStoreException {
        keyStore.deleteEntry(KEY_NAME);
        KeyGenParameterSpec keyGenParameterSpec = getKeyGenParameter();
        KeyGenerator keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    /**
     * With user authentication required, the key can be used only after the user authenticates.
     * New biometric enrollment invalidates it, and cipher.init then throws a subclass of
     * InvalidKeyException.
     */
    private KeyGenParameterSpec getKeyGenParameter() {
        return new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build();
    }

    public void getKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded with a null parameter before any entry is read,
        // deleted or created.
        keyStore.load(null);
    }

    public Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        // Builds the transformation "AES/CBC/PKCS7Padding", which matches the block mode and
        // padding allowed in the key spec; any other mode or padding would be refused for this
        // key.
        cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        return cipher;
    }

    private static void initCipher() {
        try {
            keyStore.load(null);
            // AndroidKeyStore keys have no password, so null is passed.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);

            // In encrypt mode with no IV given, the provider picks a random IV. The code reads it
            // back below and saves it, so a later decrypt can use the same IV.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            sharedPreferences = mContext.getSharedPreferences("CSO_FN_MOBILE_KEY_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(INIT_BIOMETRIC_ENCRYPT_CIPHER, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
            // commit writes synchronously, which is acceptable here because invokeAsyncTask runs
            // this step off the main thread.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (KeyStoreException ex) {
            Logger.getLogger(BiometricUtility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnrecoverableKeyException ex) {
            Logger.getLogger(BiometricUtility.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initCryptObject() {
        try {
            // Binds the cipher to the prompt so that a successful authentication unlocks it. If
            // construction throws, cryptoObject keeps its previous value.
            cryptoObject = new BiometricPrompt.CryptoObject(cipher);
        } catch (Exception e) {
        }

    }

    /**
     * Must run on the UI thread. A new helper is made on each call, so the five-failure count
     * starts from zero for every prompt shown.
     */
    public void generateBioPrompt() {
        biometricPromptHelper = new BiometricPromptHelper(mActivity, biometricResponseListener);

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Fingerprints authentication for Single Sign-On")
                .setSubtitle("Authenticate using Fingerprints.")
                .setNegativeButtonText("Cancel")
                .setConfirmationRequired(false)
                .build();
        biometricPromptHelper.startAuth(promptInfo, cryptoObject);
    }

    /**
     * Unlike createNewKey, this creates the key only when the alias is absent, so an existing key
     * and data encrypted under it are kept.
     */
    public void generateSecretKey() throws KeyStoreException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator = null;

        try {
            keyStore.load(null);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!keyStore.containsAlias(KEY_NAME)) {
            KeyGenParameterSpec keyGenParameterSpec = getKeyGenParameter();
            try {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            }
            try {
                keyGenerator.init(keyGenParameterSpec);
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
            keyGenerator.generateKey();
        }
    }

    public void invokeAsyncTask() {
        BiometricRegistrationAsync registrationAsync = new BiometricRegistrationAsync();
        // The three nulls fill the Void varargs of execute.
        registrationAsync.execute(null, null, null);
    }

    protected class BiometricRegistrationAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            createKeyAndEncryptPinForBiometric();
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            // onPostExecute runs on the UI thread after doInBackground ends, so the prompt is
            // shown only once key, cipher and crypto object setup has run.
            generateBioPrompt();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
