/*
 * Supplies one Android KeyChain client certificate to HTTPS connections by acting as an
 * X509KeyManager that holds a single alias. setForConnection reads a TLS protocol name from
 * preferences and builds an SSLContext. If fromAlias finds both a chain and a private key for the
 * alias, an instance becomes the context's key manager. Otherwise the saved alias is cleared, the
 * system certificate chooser opens, and the context is initialised with no key manager. The
 * chooser callback checks the chosen certificate's subject and expiry, saves the alias and expiry,
 * and passes the chain to readCertInfo, which extracts a user id and server name and stores them
 * encrypted.
 */
package com.att.halox.common.X509CertUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.util.Base64;

import com.att.halox.common.rsa.HaloXSecurityAgent;
import com.att.halox.common.utils.LogUtils;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509KeyManager;

/**
 * Key manager for exactly one identity: every client-side lookup answers with the alias, chain and
 * key given to the constructor, and the server-side methods throw.
 */
public class X509Impl implements X509KeyManager {
    /**
     * The only alias this manager recognises; the getters compare against it with equals, so it
     * must not be null.
     */
    private final String alias;
    private final X509Certificate[] certChain;
    private final PrivateKey privateKey;
    private static final String SELECTED_CERT_ALIAS = "selected_cert_alias";
    private static final String TAG = "X509Impl";
    private static final String SELECTED_CERT_EXPIRY = "selected_cert_expiry";
    private static final String SELECTED_CERT_PREF = "selected_cert_pref";
    private static final String SSL_CONTEXT_ALGO = "ssl_protocol";
    public static final String SAVED_USER_ID = "saved_user_id";
    public static final String USER_ID = "userId";
    public static final String SERVER = "server";
    private static final String ERRORCODES_SP_FILE_NAME = "HaloXRemoteConfigErrors";
    public static final String CSO_MOBILE_KEY_PREF = "CSO_MOBILE_KEY_PREF";
    public static final String CSO_MOBILE_KEY_USER_PREF = "CSO_MOBILE_KEY_USER_PREF";

    /**
     * Static scratch buffer shared by all SaveStringPreferences calls; it keeps the UTF-8 bytes of
     * the most recent encrypted value.
     */
    private static byte[] byteArray;

    /**
     * Configures the https request with the SSL connection.
     *
     * @throws CertificateException if something with the chosen certificate goes wrong.
     */
    public static SSLContext setForConnection(final HttpsURLConnection con,
                                              final Activity context,
                                              final String alias,
                                              final WebServiceTask.ExceptionHandler exceptionHandler) throws CertificateException, KeyManagementException {
        SSLContext sslContext;

        // The protocol comes from the error-codes preference file, not from a constant, so it can
        // be changed without touching this code.
        String algo = getAlgorithmFromSP(context);

        try {
            // An unknown protocol name stored in preferences ends up here and is rethrown
            // unchecked.
            sslContext = SSLContext.getInstance(algo);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Should not happen...", e);
        }

        // A null result means KeyChain lacks either the chain or the private key for this alias.
        // Clearing the saved alias and expiry with "" and 0 first means stale values are not read
        // while the user chooses.
        if (X509Impl.fromAlias(context, alias) == null) {
            saveCertAlias(context, "", 0);
            // The chooser is asynchronous, so on this path the context is initialised without a
            // client certificate.
            promptUserForCert(context, exceptionHandler);
            sslContext.init(null, null, null);
        } else {
            // fromAlias is called a second time here, so the KeyChain chain and key lookups run
            // again instead of reusing the first result.
            sslContext.init(new KeyManager[]{X509Impl.fromAlias(context, alias)}, null, null);
        }
        // Only this connection's socket factory is replaced; the returned context can be reused
        // for other connections.
        con.setSSLSocketFactory(sslContext.getSocketFactory());
        return sslContext;
    }

    private static String getAlgorithmFromSP(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ERRORCODES_SP_FILE_NAME, Context.MODE_PRIVATE);
        // Used when the preference is missing or stored as an empty string.
        String defaultAlog = "TLSv1.2";
        String algo = sharedPreferences.getString(SSL_CONTEXT_ALGO, "");
        if (algo == null || algo.isEmpty()) {
            algo = defaultAlog;
        }
        return algo;
    }

    /**
     * Gets a {@link X509Impl} instance for the Key Chain Alias.
     *
     * @return an instance for the alias, or null if its chain or private key is missing.
     */
    public static X509Impl fromAlias(Activity context, String alias) throws
            CertificateException {

        // Stays null unless both the chain and the key are found, so callers treat null as "no
        // usable certificate for this alias".
        X509Impl X509Impl = null;
        try {
            LogUtils.i(TAG, "Accessing Cert Chain in X509Impl");
            X509Certificate[] certChain = KeyChain.getCertificateChain(context, alias);
            LogUtils.i(TAG, "Cert Chain : " + certChain);

            PrivateKey privateKey = KeyChain.getPrivateKey(context, alias);
            LogUtils.i(TAG, "Cert Chain : " + (privateKey != null));
            if (certChain != null && privateKey != null) {
                X509Impl = new X509Impl(alias, certChain, privateKey);
            }
        } catch (KeyChainException | InterruptedException e) {
            // Both KeyChain failures are wrapped so callers deal with a single checked exception
            // type.
            throw new CertificateException(e);
        }
        return X509Impl;
    }

    public X509Impl(String alias, X509Certificate[] certChain, PrivateKey privateKey) throws CertificateException {
        this.alias = alias;
        this.certChain = certChain;
        this.privateKey = privateKey;
    }


    @Override
    public String chooseClientAlias(String[] arg0, Principal[] arg1, Socket arg2) {
        // The key types, issuers and socket offered by the server are ignored. The handshake then
        // asks for the chain and key under this same alias, which the two methods below answer.
        return this.alias;
    }


    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        // Any other alias, including null, gets null, which the TLS layer treats as no certificate
        // for that alias.
        return this.alias.equals(alias) ? this.certChain : null;
    }


    @Override
    public PrivateKey getPrivateKey(String alias) {
        return this.alias.equals(alias) ? this.privateKey : null;
    }


    @Override
    public final String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        // not needed for client authentication
        throw new UnsupportedOperationException();
    }


    @Override
    public final String[] getClientAliases(String keyType, Principal[] issuers) {
        // not needed for client authentication
        throw new UnsupportedOperationException();
    }


    @Override
    public final String[] getServerAliases(String keyType, Principal[] issuers) {
        // not needed for client authentication
        throw new UnsupportedOperationException();
    }

    // Prompt user to choose cert
    private static void promptUserForCert(final Activity context, final WebServiceTask.ExceptionHandler exceptionHandler) {
        // The key-type array is empty, the issuers, host and preselected alias are null, and the
        // port is -1, so the system chooser is not narrowed to particular certificates.
        KeyChain.choosePrivateKeyAlias(context, new KeyChainAliasCallback() {
            @Override
            public void alias(String alias) {
                LogUtils.i(TAG, "===>Key alias is: " + alias);
                if (alias != null) {
                    try {
                        X509Certificate[] selectedCerts = KeyChain.getCertificateChain(context, alias);
                        // The returned key is not used, but if this call throws, the catch blocks
                        // below report the failure to the handler.
                        KeyChain.getPrivateKey(context, alias);

                        // A null or empty chain falls through with no save and no handler call, so
                        // the caller is never notified on that path.
                        if (selectedCerts != null && selectedCerts.length > 0) {
                            X509Certificate cert = selectedCerts[0];
                            String SubjectPrincipal = cert.getSubjectX500Principal().getName();
                            // Only the leaf certificate's subject name is checked, by a plain
                            // substring match against a fixed marker.
                            if (SubjectPrincipal != null && SubjectPrincipal.contains("ATTSSO")) {
                                LogUtils.i(TAG, "User has selected the right certificate.");
                                Date expiryDate = cert.getNotAfter();
                                long timeStamp = expiryDate.getTime();
                                LogUtils.i(TAG, "User has selected the right certificate : expiryDate : " + expiryDate + ", timestamp : " + timeStamp);
                                long currentTime = System.currentTimeMillis();
                                LogUtils.i(TAG, "Key Chain is accessible : currentTime : " + currentTime);
                                // Check if the certificate is expired
                                if (timeStamp < currentTime) {
                                    saveCertAlias(context, "", 0);
                                    Message msg = new Message();
                                    msg.obj = "Your certificate is expired, please launch MobileIron and reinstall the certificate to access mobile key.";
                                    msg.arg1 = 101;
                                } else {
                                    // The expiry millis are stored next to the alias, so later
                                    // readers can check validity without opening KeyChain.
                                    saveCertAlias(context, alias, timeStamp);
                                    readCertInfo(selectedCerts, context);
                                }
                            } else {
                                LogUtils.e(TAG, "Wrong cert was selected");
                                exceptionHandler.onFailure(new CertificateException("Wrong cert was selected"));
                            }
                        }
                    } catch (InterruptedException e) {
                        LogUtils.e(TAG, "Caught InterruptedException while getting CertAlias  : " + e.toString());
                        exceptionHandler.onFailure(new CertificateException(e));
                    } catch (KeyChainException e) {
                        LogUtils.e(TAG, "Caught KeyChainException while getting CertAlias   : " + e.toString());
                        exceptionHandler.onFailure(new CertificateException(e));
                    } catch (Exception e) {
                        // Any other exception is only logged, so the handler does not hear about
                        // it.
                        LogUtils.e(TAG, "Caught Exception while getting CertAlias  : " + e.toString());
                    }
                } else {
                    LogUtils.i(TAG, "New Alias is null");
                    // A null alias means the user dismissed the chooser.
                    exceptionHandler.onFailure(new CertificateException("User denied certificate selection"));
                }
            }
        }, new String[]{}, null, null, -1, null);
    }

    // Save the chosen cert aliases and expiry in preferences
    public static void saveCertAlias(Context context, String alias, long expiryDate) {
        // apply writes asynchronously. A read straight after this call sees the in-memory values,
        // but they may not be on disk yet.
        SharedPreferences.Editor preferences = context.getSharedPreferences(SELECTED_CERT_PREF, Context.MODE_PRIVATE).edit();
        preferences.putString(SELECTED_CERT_ALIAS, alias);
        preferences.putLong(SELECTED_CERT_EXPIRY, expiryDate);
        preferences.apply();
    }

    public static void readCertInfo(X509Certificate[] certs, Context context) {
        if (certs != null) {
            // Only the leaf certificate is read; the rest of the chain is ignored.
            X509Certificate cert = certs[0];
            String tempUserID;
            String userID = null;
            String server = null;
            String firstname = null;
            String lastname = null;

            try {
                LogUtils.i(TAG, "getNotAfter: " + cert.getNotAfter());
                LogUtils.i(TAG, "getNotBefore: " + cert.getNotBefore());

                tempUserID = cert.getSubjectX500Principal().getName();

                LogUtils.i(TAG, "tempUserID: " + tempUserID);
                userID = getUserId(tempUserID);
                // Counts subject-alternative-name entries in order. Entry 1 gives the server,
                // entry 2 the first name and entry 3 the last name, while entry 0 is skipped.
                int a = 0;
                // getSubjectAlternativeNames returns null when the extension is absent; the loop
                // then throws, the generic catch logs it, and nothing is saved.
                for (List<?> item : cert.getSubjectAlternativeNames()) {
                    LogUtils.i(TAG, "iterarer value: " + item);

                    for (int i = 0; i < item.size(); i++) {

                        LogUtils.i(TAG, "value= " + item.get(1));

                        // Each entry is a pair of type and value, so index 1 is the value. For
                        // entries [[2,"x"],[2,"srv1"],[1,"Ann"],[1,"Lee"]] this gives server
                        // "srv1", first name "Ann" and last name "Lee".
                        String teleport = (String) item.get(1);

                        if (a == 1) {
                            server = teleport;
                        } else if (a == 2) {
                            firstname = teleport;
                        } else if (a == 3) {
                            lastname = teleport;
                        }
                    }
                    a += 1;
                }
                LogUtils.i(TAG, "Firstname: " + firstname + ", Lastname: " + lastname + ", userid : " + userID + ", server name: " + server);
                // The user id is stored only when both name entries were found, even though the
                // names themselves are never saved.
                if (firstname != null && lastname != null) {
                    if (userID != null) {
                        SaveStringUserPreferences(context, USER_ID, userID);
                    }
                }

                if (server != null) {
                    SaveStringPreferences(context, SERVER, server);
                }

            } catch (CertificateParsingException e) {
                LogUtils.i(TAG, "Caught CertificateParsingException with message : " + e.getMessage());
            } catch (Exception e) {
                LogUtils.i(TAG, "Caught Exception with message : " + e.getMessage());
            }
        }
    }

    private static String getUserId(String x509Name) {
        if (x509Name != null) {
            try {
                // The distinguished name is split on every comma, so values that contain escaped
                // commas are cut apart too.
                final String[] userIDArray = x509Name.split(",");
                if (userIDArray.length > 0) {
                    String userId = null;
                    for (String name : userIDArray) {
                        // The match is a substring test, so any element containing those two
                        // letters can be chosen, not only one whose key is exactly CN.
                        if (name.contains("CN")) {
                            // The first element containing "CN" is selected; "CN=jdoe" gives
                            // "CN=jdoe".
                            userId = name;
                            break;
                        }
                    }
                    if (userId != null && userId.contains("=")) {
                        String[] userIdArray = userId.split("=");
                        if (userIdArray.length > 0) {
                            // For "CN=ab12" this gives "ab12". For a bare "CN=", split leaves one
                            // element, index 1 throws, the catch logs it, and the full name is
                            // returned. If no element matched at all, the method returns null.
                            userId = userIdArray[1];
                        }
                    }
                    return userId;
                }

            } catch (PatternSyntaxException patternSyntaxException) {
                LogUtils.i(TAG, "getUserId : PatternSyntaxException : " + patternSyntaxException.toString());
            } catch (Exception e) {
                LogUtils.i(TAG, "getUserId : Exception : " + e.toString());
            }
        }
        return x509Name;
    }
    public static void SaveStringPreferences(Context context, String key, String value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(CSO_MOBILE_KEY_PREF, Context.MODE_PRIVATE).edit();

        // The encrypted string is turned into UTF-8 bytes and then Base64, so readers of this file
        // must Base64-decode before decrypting.
        byteArray = HaloXSecurityAgent.getHaloXRSAInstance(context).encrypt(value,
                context).getBytes(StandardCharsets.UTF_8);

        // Base64.DEFAULT inserts line breaks into long output, and these are kept in the stored
        // value.
        String encrytedValue = Base64.encodeToString(byteArray,
                Base64.DEFAULT);

        editor.putString(key, encrytedValue);

        editor.apply();
    }
    /**
     * Unlike SaveStringPreferences, this writes on a new thread to a separate file, stores the
     * encrypted string without Base64, and stores "" when encryption returns null. The write may
     * finish after the method returns.
     */
    public static void SaveStringUserPreferences(Context context, String key, String value) {
        new Thread(() -> {
            SharedPreferences.Editor editor = context.getSharedPreferences(CSO_MOBILE_KEY_USER_PREF, Context.MODE_PRIVATE).edit();
            String encrytedValue = HaloXSecurityAgent.getHaloXRSAInstance(context).encrypt(value, context);
            if (encrytedValue == null) {
                encrytedValue = "";
            }
            editor.putString(key, encrytedValue);
            editor.apply();
        }).start();
    }
}
