/*
 * Collects the phone's saved Wi‑Fi networks, joins them with passwords decrypted from a
 * supplicant-style file, and sends them as XML inside a JSON message to the connected wearable.
 * restorePasswds turns the decrypted file into a map keyed by SSID, with "*" added when a psk is
 * present. WiFiDataAggregator.getWifiData matches that map against WifiConfiguration entries to
 * build WifiData records. isWifiDataHaveChanged compares MD5 digests of those records with the
 * last list and sets a per-device preference flag. buildXMLOutput serializes the records, and
 * sendJSONMessage sends them and clears that flag. Request counters and a short history of unsent
 * requests are kept in shared preferences for the dump and log output.
 */
package com.samsung.android.hostmanager.service.wifiapcollector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.wifi.WifiP2pManagerFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds per-instance state shared by the send, compare and dump methods: device id, last list,
 * counters, history and digest. The static helpers and nested types need no instance.
 */
public class WifiAPCollectorBase {

    protected static class Command {
        protected static final int START = 1;
        protected static final int CHECK_WIFI =  2;
        protected static final int EXCHANGE_WIFI_DATA =  3;
        protected static final int REQUEST_WIFI_CONFIG = 4;
        protected static final int PROCESS_WIFI_CONFIG = 5;
        protected static final int WIFI_STATE_CHANGED =  6;
        protected static final int WIFI_NETWORK_CONNECTED = 7;
        protected static final int WAIT_FOR_FILES = 8;
        protected static final int SHUTDOWN = 10;
        protected static final int TIMEOUT = 11;
        protected static final int CLEANUP = 12;
        protected static final int SET_HISTORY = 13;
    }

    /**
     * String forms that end up in key_sec or in the restored keyMgMt. WPA3_SAE is the BitSet index
     * keyMgmtConfig uses in two ways: as the highest index its digit path accepts, and as the bit
     * that forces WPA_PSK on lower versions.
     */
    protected static class Wifi_KeyMgmt {
        protected static final String MGMT = "key_mgmt";
        protected static final String WPA = "WPA_PSK";
        protected static final String WPA_EAP = "2";
        protected static final String SAE = "8";
        protected static final String WPA_OLD = "WPA-PSK";
        protected static final String WEP = "WEP";

        protected static final int WPA3_SAE = 8;
    }

    /**
     * Wi‑Fi state codes; mWifiState starts at UNKNOWN and no method in this class assigns it
     * afterwards.
     */
    protected static class WiFi {
        protected static final int UNKNOWN = -2;
        protected static final int OFF = 0;
        protected static final int ENABLING = 1;
        protected static final int ON = 2;
        protected static final int ON_TEMP = 3;
        protected static final int DISABLING = 4;
        protected static final int LOCAL_CACHE = 5;
    }

    protected static class Command_getWifi {
        protected static final int GET_DATA = 0;
        protected static final int GET_FORCE = 1;
    }

    /**
     * Reasons passed to saveWifiHistory. Every reason except SENTED is appended, with a timestamp,
     * to the persisted history list.
     */
    protected static class Dump_Reason {
        protected static final String SENTED = "Sented";
        protected static final String EXCEPTIONAL = "Wifi Off & RAM  X & no change history";
        protected static final String PROFILE_OFF = "Sync Profile does not Activated";
        protected static final String NOT_BT = "is not BT Connection";
        protected static final String DATA_NOT_CHANGE = "Wifi Data has not been changed";
        protected static final String HANDLER_DIE = "Handler is died";
    }

    public static WifiAPCollectorBase INSTANCE = null;
    private final static String TAG = WifiAPCollectorBase.class.getSimpleName();

    public static final String EXTERNAL_PATH = "Android/data/com.samsung.android.gearrplugin/WifiAPCollector";
    /**
     * Upper bound on how many psk elements getLastHistoryLog masks in one pass.
     */
    public static final int MAX_COUNT = 1000;

    public static String WIFI_WPACONF_FILE_NAME = "wifi_wpaconf.xml";
    public static String WPA_SUPPLCONF_FILE_NAME = "wpa_supplicant.conf";
    public static String WIFI_DATA_URI_REQUEST_INTENT = "com.sec.android.intent.action.REQUEST_CREATE_URI_WIFIWPACONF";
    public static String WIFI_DATA_URI_RESPONSE_INTENT = "com.sec.android.intent.action.RESPONSE_CREATE_URI_WIFIWPACONF";
    public static String WIFI_DATA_REQUEST_INTENT = "com.sec.android.intent.action.REQUEST_BACKUP_WIFIWPACONF";

    public static String WIFI_DATA_REQUEST_PERMISSION = "com.wssnps.permission.COM_WSSNPS";
    public static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000;

    /**
     * The closing tag holds a backslash before the slash because org.json escapes that slash when
     * a JSONObject is turned into a string, so getLastHistoryLog can find closing tags in the
     * serialized history. The opening tag is 5 characters and the closing tag is 7, and the
     * masking loop skips exactly those lengths.
     */
    public static final String PSK_START = "<psk>";
    public static final String PSK_END = "<\\/psk>";

    public static int WIFI_ON_TIMEOUT = 60 * 1000; // 1 min

    public Context mContext;
    /**
     * Static flag read through isIdle; of the methods shown, only sendJSONMessage assigns it, and
     * it sets it to false.
     */
    public static boolean sIsIdle = false;
    public static boolean isIdle() { return sIsIdle; }

    /**
     * One network record. toString includes the PSK and feeds the change digests, while
     * toStringSecured is the form written to logs.
     */
    public static class WifiData {
        public String mSSID;               // wifi SSID
        public String mPSK;                // wifi password
        public String mKeySecurity;        // wifi key security
        public boolean mHiddenSSID;        // visibility
        public String mProxySettings;      // Proxy settings, encoded
        public String mEAPSettings;        // EAP settings, encoded
        public int mChannel = 0;

        public WifiData(String SSID, String PSK, String keySecurity, boolean hiddenSSID, String proxySettings, String EapSettings, int channel) {
            mSSID = SSID;
            mPSK = PSK;
            mKeySecurity = keySecurity;
            mHiddenSSID = hiddenSSID;
            mProxySettings = proxySettings;
            mEAPSettings = EapSettings;
            mChannel = channel;
        }

        /**
         * Splits the host:port:user:password form built by proxyConfig; the ":::" marker for no
         * proxy gives null. A plain split drops trailing empty fields, so "h:80::" yields [h, 80],
         * and buildXMLOutput then writes no name or password.
         */
        public String[] proxySettings() {
            String[] ret = null;
            if(mProxySettings != null && !":::".equals(mProxySettings)) {
                ret = mProxySettings.split(":");
            }
            return ret;
        }

        /**
         * Limit -1 keeps empty fields, so "id::PEAP:" yields four elements, [id, "", PEAP, ""],
         * which buildXMLOutput reads at indexes 0 to 3. A config whose four fields are all empty
         * joins to ":::" and also gives null.
         */
        public String[] eapSettings() {
            String[] ret = null;
            if(mEAPSettings != null && !":::".equals(mEAPSettings)) {
                ret = mEAPSettings.split(":", -1);
            }
            return ret;
        }

        public String getSSID() {
            return mSSID;
        }

        /**
         * A negative channel prints as an empty string. getWifiData always stores EMPTY_FREQ, so
         * its records print "0".
         */
        public String getChannel() {
            return mChannel<0? "": Integer.toString(mChannel);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(mSSID);
            sb.append(":");
            sb.append(mPSK);
            sb.append(":");
            sb.append(mKeySecurity);
            sb.append(":");
            sb.append((mHiddenSSID) ? "T" : "F");
            sb.append("(");
            sb.append(mProxySettings);
            sb.append(")");
            sb.append("(");
            sb.append(mEAPSettings);
            sb.append(")");
            sb.append(mChannel);
            sb.append("]");
            return sb.toString();
        }

        /**
         * Masks every second SSID character through encryptStr and shows only the PSK length, or
         * NULL when the PSK is null or empty. For example, SSID "HomeNet" with an 8-character key
         * and channel 0 gives [H*m*N*t:8:<key security>:0].
         */
        public String toStringSecured() {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(encryptStr(mSSID));
            sb.append(":");
            String pskLength;
            if (mPSK == null || mPSK.equals("")) {
                pskLength = "NULL";
            } else {
                pskLength = Integer.toString(mPSK.length());
            }
            sb.append(pskLength);
            sb.append(":");
            sb.append(mKeySecurity);
            sb.append(":");
            sb.append(mChannel);
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Values parsed from one network block by restorePasswds. channel stays -1 when the frequency
     * is missing or cannot be parsed, and wepKey is null rather than empty.
     */
    public static class WifiPasswords {
        public String psk = null;
        public String wepKey = null;
        public String keyMgMt = null;
        public int channel = -1;
    }

    protected static class WiFiDataAggregator {
        protected static final int EMPTY_FREQ = 0;

        /**
         * Builds one WifiData per configuration by matching it to a password entry; with no
         * configuration list it falls back to the password map alone. Every record gets
         * EMPTY_FREQ, so channel values parsed from the file are not carried into the result.
         */
        protected static List<WifiData> getWifiData(Map<String, WifiPasswords> ssids, List<WifiConfiguration> wifiConf) {
            List<WifiData> ret = new LinkedList<>();
            // Fallback encodings, tried in this order when the plain SSID key is not found.
            String encoding[] = {"UTF-8", "EUC-KR"};

            // A null map is treated as empty so later lookups need no null checks;
            // Collections.emptyMap is immutable, but it is only read here.
            if(ssids == null){
                ssids = Collections.emptyMap();
                Log.e(TAG, "Ssids is null");
            }
            if(wifiConf != null) {
                for (WifiConfiguration wc : wifiConf) {
                    String password = "";
                    boolean isWep = false;
                    String ssid = "";
                    // Above API 30 the lookup tries the raw quoted SSID, then the unquoted one,
                    // and uses only psk. This path never sets isWep and does not skip null SSIDs,
                    // which getPrintableState turns into an empty string.
                    if(Build.VERSION.SDK_INT > 30){
                        ssid = getPrintableState(wc.SSID);
                        if (ssids.containsKey(wc.SSID)) {
                            WifiPasswords pwds = ssids.get(wc.SSID);
                            password = getPrintableState(pwds.psk);
                        } else if(ssids.containsKey(ssid)) {
                            WifiPasswords pwds = ssids.get(ssid);
                            password = getPrintableState(pwds.psk);
                        }
                    } else {
                        // The key gains a trailing "*" only when the configuration has a
                        // preSharedKey. restorePasswds appends "*" to SSIDs whose block has a psk,
                        // so an open network matches only a block without a psk.
                        String secPostfix = "";
                        if (wc.preSharedKey != null) {
                            secPostfix = "*";
                        }
                        // A value shorter than two characters cannot be a quoted SSID, so the
                        // configuration is left out of the result entirely.
                        if (wc.SSID == null || wc.SSID.length() < 2) {
                            Log.e(TAG, "SSID is NULL - skip it");
                            continue;
                        }

                        ssid = getPrintableState(wc.SSID);
                        String key = ssid + secPostfix;
                        WifiPasswords pwds = ssids.get(key);

                        // Retries with the SSID written as lowercase hex of its bytes in each
                        // encoding; for example "ab" becomes "6162" in UTF-8. The first encoding
                        // that finds an entry wins.
                        if (pwds == null) {
                            //try with locale
                            for (int i = 0; i < encoding.length; i++) {
                                String encKey = getEncodedString(ssid, encoding[i]);
                                pwds = ssids.get(encKey + secPostfix);
                                if (pwds != null) {
                                    Log.i(TAG, ssid + " is found " + encoding[i]);
                                    break;
                                }
                            }
                        }
                        // A WEP key in the same entry takes precedence over the psk and marks the
                        // record as WEP.
                        if (pwds != null) {
                            if (pwds.wepKey != null) {
                                password = pwds.wepKey;
                                isWep = true;
                            } else {
                                password = pwds.psk;
                            }
                        }
                        // A missing password and a bare "*" both become empty, so on this path the
                        // psk element is never given null.
                        if (password == null || "*".equals(password)) {
                            password = "";
                        }
                    }
                    WifiData wfData;
                    // WEP records get the numeric WPA_EAP code when the version comparison against
                    // "5.5" is at least CommonUtils.LOWER, and the WEP string otherwise. Other
                    // records take their security from keyMgmtConfig.
                    if (isWep) {
                        wfData = new WifiData(ssid,
                                password,
                                (CommonUtils.LOWER <= CommonUtils.compareGearOSVersion("5.5") ? Wifi_KeyMgmt.WPA_EAP : Wifi_KeyMgmt.WEP),
                                wc.hiddenSSID,
                                proxyConfig(wc),
                                EAPConfig(wc), EMPTY_FREQ);
                    } else {
                        wfData = new WifiData(ssid,
                                password,
                                keyMgmtConfig(wc),
                                wc.hiddenSSID,
                                proxyConfig(wc),
                                EAPConfig(wc), EMPTY_FREQ);
                    }
                    ret.add(wfData);
                }
            } else if (!ssids.isEmpty()) {
                Log.e(TAG, "Ssids is not null");
                for (String key : ssids.keySet()) {
                    WifiPasswords pwds = ssids.get(key);
                    String ssid;
                    if (pwds != null) {
                        if(key.length()>1 && key.endsWith("*") && !TextUtils.isEmpty(pwds.psk)){
                            ssid = key.substring(0, key.length()-1);
                        }
                        else{
                            ssid = key;
                        }
                    }else{
                        continue;
                    }
                    // Unquoted names longer than two characters pass through getPrintableState
                    // unchanged, while names of one or two characters become empty.
                    WifiData wfData = new WifiData(getPrintableState(ssid),
                            getPrintableState(pwds.psk),
                            pwds.keyMgMt,
                            false, ":::", ":::", EMPTY_FREQ);
                    ret.add(wfData);
                }
            }
            return ret;
        }

        /**
         * Produces two lowercase hex digits per byte, high nibble first; for example 0x4A gives
         * "4a". An unsupported encoding yields an empty string.
         */
        protected static String getEncodedString(String source, String encoding) {
            StringBuilder ret = new StringBuilder();
            byte[] raw = null;
            try {
                raw = source.getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "UnsupportedEncodingException " + encoding);
            }
            if (raw != null) {
                for (byte b : raw) {
                    // Java bytes are signed, so masking after the shift discards sign extension;
                    // without it a byte such as 0xE8 would give a negative high nibble that
                    // forDigit cannot render.
                    char n = Character.forDigit((b >> 4) & 0x0F, 16);
                    char n1 = Character.forDigit((b & 0x0F), 16);
                    ret.append(n);
                    ret.append(n1);
                }
            }
            return ret.toString();
        }

        /**
         * Returns "NONE" when there is no configuration or key-management set, and "0" as the
         * fallback otherwise. BitSet.length() - 1 is the highest set index. When that index is
         * above 8 it is returned as is, so {10} gives "10".
         */
        protected static String keyMgmtConfig(WifiConfiguration wc) {
            String keySecurity = "NONE";
            if( wc != null && wc.allowedKeyManagement != null) {
                keySecurity = "0";
                if (wc.allowedKeyManagement.length() - 1 <= Wifi_KeyMgmt.WPA3_SAE) {
                    try {
                        // Reads the character right after the opening brace of the BitSet text,
                        // which is the first digit of the lowest set index: {1, 8} gives 1. An
                        // empty set "{}" gives '}', whose numeric value is -1, so "0" stays. Any
                        // exception in this block, such as an index outside KeyMgmt.strings, also
                        // leaves "0".
                        int candidate = Character.getNumericValue(
                                wc.allowedKeyManagement.toString().charAt(1));
                        String mgmt = null;
                        if (candidate >= 0) {
                            // For lower versions the index becomes its KeyMgmt.strings name,
                            // except that a set bit 8 forces WPA_PSK. For higher versions the bare
                            // index is sent as a string, so {8} gives "8".
                            if (CommonUtils.LOWER <= CommonUtils.compareGearOSVersion("5.5")) {
                                Log.d(TAG, "keyMgmtConfig : is Lower Version");
                                mgmt = WifiConfiguration.KeyMgmt.strings[candidate];
                                if(wc.allowedKeyManagement.get(Wifi_KeyMgmt.WPA3_SAE)) {
                                    mgmt = Wifi_KeyMgmt.WPA; // WPA_PSK
                                }
                            } else {
                                Log.d(TAG, "keyMgmtConfig : is higher Version");
                                mgmt = String.valueOf(candidate);
                            }

                            Log.e(TAG, "keyMgmtConfig() : MgmtIndex / keySecurity : " + candidate + " / " + mgmt);
                            keySecurity = mgmt;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    keySecurity = String.valueOf(wc.allowedKeyManagement.length() - 1);
                }
                Log.e(TAG, "keyMgmtConfig : final Wifi KeyMgmt : "
                        + getPrintableState(wc.SSID) + " / "
                        + keySecurity);
            }
            return keySecurity;
        }

        /**
         * Joins identity, password, method name and phase-2 name with colons, in the order
         * eapSettings reads them back. Without an enterprise config the ":::" marker is returned.
         */
        protected static String EAPConfig(WifiConfiguration wc) {
            String separator = ":";
            WifiEnterpriseConfig eapConfig = (wc != null? wc.enterpriseConfig: null);
            if(eapConfig == null){
                return ":::";
            }
            return eapConfig.getIdentity() +
                    separator + eapConfig.getPassword() +
                    separator + EAPMethod(eapConfig) +
                    separator + phase2Method(eapConfig);
        }

        /**
         * Names the six listed EAP methods; any other value gives an empty string, which
         * buildXMLOutput leaves out.
         */
        protected static String EAPMethod(WifiEnterpriseConfig entCfg) {
            String authMethod = "";
            switch(entCfg.getEapMethod()) {
                case WifiEnterpriseConfig.Eap.PEAP:
                    authMethod = "PEAP";
                    break;
                case WifiEnterpriseConfig.Eap.TLS:
                    authMethod = "TLS";
                    break;
                case WifiEnterpriseConfig.Eap.TTLS:
                    authMethod = "TTLS";
                    break;
                case WifiEnterpriseConfig.Eap.PWD:
                    authMethod = "PWD";
                    break;
                case WifiEnterpriseConfig.Eap.SIM:
                    authMethod = "SIM";
                    break;
                case WifiEnterpriseConfig.Eap.AKA:
                    authMethod = "AKA";
                    break;
                default:
            }
            return authMethod;
        }

        /**
         * Names the four listed phase-2 methods; any other value gives an empty string, so no
         * ph2_method element is written.
         */
        protected static String phase2Method(WifiEnterpriseConfig entCfg) {
            String ph2Method = "";
            switch(entCfg.getPhase2Method()) {
                case WifiEnterpriseConfig.Phase2.PAP:
                    ph2Method = "PAP";
                    break;
                case WifiEnterpriseConfig.Phase2.MSCHAP:
                    ph2Method = "MSCHAP";
                    break;
                case WifiEnterpriseConfig.Phase2.MSCHAPV2:
                    ph2Method = "MSCHAPV2";
                    break;
                case WifiEnterpriseConfig.Phase2.GTC:
                    ph2Method = "GTC";
                    break;
                default:
            }
            return ph2Method;
        }

        /**
         * Reads the HTTP proxy through WifiP2pManagerFactory and returns host:port:user:password.
         * With no configuration or no proxy it returns the ":::" marker, which proxySettings maps
         * to null.
         */
        protected static String proxyConfig(WifiConfiguration wc) {
            String separator = ":";
            StringBuilder proxySettings = new StringBuilder();
            if(wc == null){
                return ":::";
            }
            ProxyInfo pi = WifiP2pManagerFactory.get().getHttpProxy(wc);
            if(pi != null) {
                proxySettings.append(pi.getHost());
                proxySettings.append(separator);
                proxySettings.append(pi.getPort());
                proxySettings.append(separator);
                proxySettings.append(proxyPassword(pi));
            }
            else{
                proxySettings.append(":::");
            }
            return proxySettings.toString();
        }

        /**
         * Null values become empty strings, so the result always holds exactly one separator; a
         * user with no password gives "u:".
         */
        protected static String proxyPassword(ProxyInfo pi) {
            String separator = ":";
            StringBuilder proxySett = new StringBuilder();
            if (pi == null) {
                return ":";
            }
            String user = WifiP2pManagerFactory.get().getProxyUsername(pi);
            String passwd = WifiP2pManagerFactory.get().getProxyPassword(pi);
            proxySett.append((user != null ? user : ""));
            proxySett.append(separator);
            proxySett.append((passwd != null ? passwd : ""));
            return proxySett.toString();
        }

        /**
         * Writes a configured_networks root with one network element per record. Each carries an
         * ssid attribute, then psk, channel, an optional hidden, key_sec, an optional proxy and
         * optional eap children. If the parser or transformer fails, the stack trace is printed
         * and null is returned instead of XML.
         */
        protected static String buildXMLOutput(List<WifiData> wfDataList) {
            Transformer transformer = null;
            String strXMLOutput = null;

            try {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document doc = documentBuilder.newDocument();
                Element wificonfigList = doc.createElement("configured_networks");
                doc.appendChild(wificonfigList);
                for (WifiData mWFData : wfDataList) {
                    // Only the secured form of the record is logged, even though the plain PSK
                    // goes into the document.
                    Log.i(TAG, "Network data " + mWFData.toStringSecured());
                    Element rootElement = doc.createElement("network");
                    wificonfigList.appendChild(rootElement);
                    rootElement.setAttribute("ssid", mWFData.mSSID);
                    Element pskTag = doc.createElement("psk");
                    pskTag.appendChild(doc.createTextNode(mWFData.mPSK));
                    rootElement.appendChild(pskTag);

                    Element channelTag = doc.createElement("channel");
                    channelTag.appendChild(doc.createTextNode(mWFData.getChannel()));
                    rootElement.appendChild(channelTag);

                    // The hidden element is written only for hidden networks; a visible network
                    // has no hidden element.
                    if(mWFData.mHiddenSSID) {
                        Element hiddenTag = doc.createElement("hidden");
                        hiddenTag.appendChild(doc.createTextNode("true"));
                        rootElement.appendChild(hiddenTag);
                    }
                    Element keySecTag = doc.createElement("key_sec");
                    keySecTag.appendChild(doc.createTextNode(mWFData.mKeySecurity));
                    rootElement.appendChild(keySecTag);
                    String[] settings = mWFData.proxySettings();
                    // A proxy needs at least host and port, so a single-field setting produces no
                    // proxy element.
                    if (settings != null && settings.length > 1) {
                        Element proxyTag = doc.createElement("proxy");
                        Element hostTag = doc.createElement("host");
                        hostTag.appendChild(doc.createTextNode(settings[0]));
                        proxyTag.appendChild(hostTag);
                        Element portTag = doc.createElement("port");
                        portTag.appendChild(doc.createTextNode(settings[1]));
                        proxyTag.appendChild(portTag);
                        // With three or more fields both name and password are written; a missing
                        // password field is written as empty.
                        if (settings.length > 2) {
                            Element nameTag = doc.createElement("name");
                            nameTag.appendChild(doc.createTextNode(settings[2]));
                            proxyTag.appendChild(nameTag);
                            Element passTag = doc.createElement("password");
                            passTag.appendChild(doc.createTextNode(settings.length > 3 ? settings[3] : ""));
                            proxyTag.appendChild(passTag);
                        }
                        rootElement.appendChild(proxyTag);
                    }
                    String[] enterpriseConfig = mWFData.eapSettings();
                    // Each EAP field is written only when non-empty, so an unnamed method or
                    // phase-2 value from EAPMethod or phase2Method simply produces no child
                    // element.
                    if (enterpriseConfig != null) {
                        Element eapTag = doc.createElement("eap");
                        if (enterpriseConfig[0] != null && !enterpriseConfig[0].isEmpty()) {
                            Element eapElement = doc.createElement("identity");
                            eapElement.appendChild(doc.createTextNode(enterpriseConfig[0]));
                            eapTag.appendChild(eapElement);
                        }
                        if (enterpriseConfig[1] != null && !enterpriseConfig[1].isEmpty()) {
                            Element eapElement = doc.createElement("password");
                            eapElement.appendChild(doc.createTextNode(enterpriseConfig[1]));
                            eapTag.appendChild(eapElement);
                        }
                        if (enterpriseConfig[2] != null && !enterpriseConfig[2].isEmpty()) {
                            Element eapElement = doc.createElement("eap_method");
                            eapElement.appendChild(doc.createTextNode(enterpriseConfig[2]));
                            eapTag.appendChild(eapElement);
                        }
                        if (enterpriseConfig[3] != null && !enterpriseConfig[3].isEmpty()) {
                            Element eapElement = doc.createElement("ph2_method");
                            eapElement.appendChild(doc.createTextNode(enterpriseConfig[3]));
                            eapTag.appendChild(eapElement);
                        }
                        rootElement.appendChild(eapTag);
                    }
                }
                // The default Transformer serializes the whole document into the string returned
                // to the caller.
                transformer = TransformerFactory.newInstance().newTransformer();
                DOMSource doms = new DOMSource(doc);
                StringWriter writer = new StringWriter();
                StreamResult streamResult = new StreamResult(writer);
                transformer.transform(doms, streamResult);
                strXMLOutput = writer.toString();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
            return strXMLOutput;
        }
    }

    /**
     * Listens for three Wi‑Fi broadcasts but acts only when the intent carries NetworkInfo for a
     * connected Wi‑Fi network. In that case it notifies the collector obtained from
     * WifiAPCollectorFactory with the application context.
     */
    public static class NetworkListener extends BroadcastReceiver {

        public static String WIFI_TEST = "wifitesttesttesttest";

        public static String NETWORK_STATE_CHANGED = "android.net.wifi.STATE_CHANGE";
        public static String WIFI_STATE_CHANGED = "android.net.wifi.WIFI_STATE_CHANGED";
        public static String ACTION_CONFIG_WIFI_NETWORKS_CHANGE = "android.net.wifi.CONFIGURED_NETWORKS_CHANGE";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(null == action){
                return;
            }

            if(action.equals(NETWORK_STATE_CHANGED) ||
                    action.equals(WIFI_STATE_CHANGED)||
            action.equals(ACTION_CONFIG_WIFI_NETWORKS_CHANGE)
            ){
                Log.i(TAG, "NetworkListener() Received : " + action);
                // An intent without the EXTRA_NETWORK_INFO extra, or one reporting another type or
                // state, only reaches the log line in the else branch.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if(info!= null && info.getType() == ConnectivityManager.TYPE_WIFI
                        && info.getState() == NetworkInfo.State.CONNECTED){
                    Log.i(TAG, "NetworkListener() CONNECTED");
                    WifiAPCollectorFactory.getWiFiCollectorInstance(HMApplication.getAppContext())
                            .onWifiNetworkConnected();
                }
                else{
                    Log.i(TAG, "NetworkListener() : is not Wifi Type Connected ");
                }
            }
        }
    };

    /**
     * Replaces characters at odd indexes with '*' but always keeps the last character, so
     * "HomeNet" gives "H*m*N*t" and "abcd" gives "a*cd". A one-character string is returned
     * unchanged, and target must not be null.
     */
    public static String encryptStr(String target) {
        if (target.length() > 1) {
            StringBuffer Ssid = new StringBuffer(target);
            for (int i = 0; i < target.length() - 1; i++) {
                if (i % 2 == 1) {
                    try {
                        Ssid.setCharAt(i, '*');
                    } catch (IndexOutOfBoundsException e) {
                        Log.e(TAG, "Error at Encrypt SSID " + e);
                    }
                }
            }
            target = Ssid.toString();
        }
        return target;
    }

    /**
     * For a value longer than two characters that starts with a double quote, it drops the first
     * and last characters, so "\"Home\"" gives Home. Longer values without a leading quote are
     * returned as is. Null, empty and any value of one or two characters give an empty string.
     */
    public static String getPrintableState(String value) {
        if (value == null || value.equals("")) {
            Log.e(TAG, "getPrintableState:: String is NULL - skip it");
            return "";
        }
        int length = value.length();
        if (length > 2) {
            if (value.charAt(0) != '"') {
                Log.i(TAG, "getPrintableState:: is HEX Style Psk Data");
                return value;
            }
            try {
                return value.substring(1, length - 1);
            } catch (StringIndexOutOfBoundsException e) {
                Log.e(TAG, "OutofBoundError in Ssid = " + value + " // " + e);
            } catch (Exception e) {
                Log.e(TAG, "Exception : Ssid = " + value + " // " + e);
            }
        } else {
            Log.e(TAG, "getPrintableState :: String is too short - skip it");
        }
        return "";
    }

    /**
     * Only the context is stored; the flag argument is not kept and no init method is called here.
     */
    public WifiAPCollectorBase(Context context, boolean isUsedWifiOnly) {
        this.mContext = context;
    }

    /**
     * Passes "API level above 27" as the legacy flag; the protected overload only logs in this
     * class.
     */
    private void init(Context cont){
        init(cont, Build.VERSION.SDK_INT > 27);
    }

    protected void init(Context cont, boolean legacy){
        Log.e(TAG, "init " + legacy);
    }

    /**
     * On API 26 and above, the changed flag is set before sending. That preference is written
     * under the mDeviceId already stored, because sendWifiData switches to the new id only
     * afterwards. The send is never treated as a first connection, so the init time is left alone.
     */
    public void wifiAPShareSettingEnabled(String deviceId){
        Log.i(TAG, "wifiAPShareSettingEnabled");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i(TAG, "wifiAPShareSettingEnabled - have to send data latest version");
            updateWifiAPChanged(true);
        }
        sendWifiData(deviceId, false);
    }

    /**
     * True only when a device of the named type is connected and IUHostManager reports it
     * connected with CM.
     */
    public boolean isValidCondition(){
        String connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        return connectedDeviceId != null && IUHostManager.getInstance().isConnectedWithCM(connectedDeviceId);
    }

    /**
     * Decrypts WPA_SUPPLCONF_FILE_NAME under mAppFilePath with fileKey and maps each SSID to its
     * passwords, so "Home" with a psk becomes the key "Home*". An open or decryption error leaves
     * the stream null and returns an empty, immutable map. When two blocks produce the same key,
     * the later one replaces the earlier.
     */
    protected Map<String, WifiPasswords> restorePasswds(String fileKey) {
        FileInputStream fin = null;
        String fileStr = null;
        Map<String, WifiPasswords> ssids = new HashMap<String, WifiPasswords>();
        InputStream is = null;

        try {
            fin = new FileInputStream(mAppFilePath + File.separator + WPA_SUPPLCONF_FILE_NAME);
            is = decryptStream(fin, fileKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (is != null) {
            // getStringFromInputStream closes its reader, which also closes the cipher stream,
            // before the explicit close below.
            fileStr = getStringFromInputStream(is);
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception during descryption");
                e.printStackTrace();
            }
        }
        if (fin != null) {
            try {
                fin.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception during file Stream");
                e.printStackTrace();
            }
        }
        if(fileStr == null) {
            return Collections.emptyMap();
        }
        // Line breaks are gone by now, so blocks are found only through the "network=" marker and
        // values end at tabs. The text before the first marker is checked too, and is dropped when
        // it holds no ssid.
        String[] data = fileStr.split("network=");
        for (String networkBlock : data) {
            if (networkBlock == null || networkBlock.equals("")) {
                continue;
            }
            WifiPasswords pwds = new WifiPasswords();
            String key = getParameterValue(networkBlock, "ssid");
            if (key == null || key.isEmpty()) {
                continue;
            }
            Log.i(TAG, "ssid : " + encryptStr(key));
            pwds.psk = getParameterValue(networkBlock, "psk");
            if (!(pwds.psk == null || pwds.psk.isEmpty())) {
                key += "*";
            }
            // key_mgmt ends at a tab or a closing brace. An empty value, or the older WPA-PSK
            // spelling, is normalized to WPA_PSK.
            pwds.keyMgMt = getKeyMgMtParameter(networkBlock, Wifi_KeyMgmt.MGMT);
            if(TextUtils.isEmpty(pwds.keyMgMt) || pwds.keyMgMt.equals(Wifi_KeyMgmt.WPA_OLD)){
                pwds.keyMgMt = Wifi_KeyMgmt.WPA;
            }

            // An empty WEP key becomes null so that getWifiData's null check treats it as absent.
            pwds.wepKey = getParameterValue(networkBlock, "wep_key0");
            if (pwds.wepKey != null && pwds.wepKey.isEmpty()) {
                pwds.wepKey = null;
            }
            // Integer.decode accepts decimal and 0x-prefixed hex, so "100" and "0x64" both give
            // 100. Any other text leaves the channel at -1.
            String freq = getParameterValue(networkBlock, "frequency");
            if (freq == null) {
                pwds.channel = -1;
            } else {
                try {
                    pwds.channel = Integer.decode(freq).intValue();
                } catch (NumberFormatException e) {
                    pwds.channel = -1;
                    Log.e(TAG, "NumberFormatException");
                } catch (StringIndexOutOfBoundsException e) {
                    pwds.channel = -1;
                    Log.e(TAG, "StringIndexOutOfBoundsException");
                }
            }

            ssids.put(key, pwds);
        }
        return ssids;
    }

    /**
     * False on devices that fail SharedCommonUtils.isSamsungDevice, and on models for which
     * CommonUtils.isChinaModel is true when the API level is below 23.
     */
    public boolean canRequestWifiPasswords() {
        boolean ret = SharedCommonUtils.isSamsungDevice() &&
                !(CommonUtils.isChinaModel() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M));
        Log.e(TAG, "canRequestWifiPasswords " + ret);
        return ret;
    }

    /**
     * Expects the stream to begin with one cipher block of IV (16 bytes for AES), followed by
     * AES/CBC/PKCS5 ciphertext. The key is the first 16 bytes of SHA-256 over the UTF-8 PIN, which
     * makes it AES-128. The IV is consumed from fis here, and closing the returned
     * CipherInputStream also closes fis. A null PIN throws, and restorePasswds catches that.
     */
    public InputStream decryptStream(InputStream fis, String PIN) throws Exception {
        byte[] keyBytes = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[cipher.getBlockSize()];
        fis.read(iv);
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(PIN.getBytes(StandardCharsets.UTF_8));
        byte[] pinKey = sha.digest();
        System.arraycopy(pinKey, 0, keyBytes, 0, keyBytes.length);
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
        return new CipherInputStream(fis, cipher);
    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab". An IO error returns whatever was read
     * before it. Closing the reader closes is as well.
     */
    public String getStringFromInputStream(InputStream is) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads the first "key_mgmt=" value; for example "key_mgmt=WPA-PSK\tpriority=1}" gives WPA-PSK
     * and "key_mgmt=SAE}" gives SAE. If neither delimiter follows the value, null is returned.
     */
    public String getKeyMgMtParameter(String from, String parameter) {
        String result = null;

        Log.e(TAG, "getKeyMgMtParameter");
        if (from == null || parameter == null) {
            return result;
        }
        String parPattern = parameter + "=";
        int pos = from.indexOf(parPattern);
        if (pos == -1) {
            return result;
        } else {
            pos += parPattern.length();
        }

        // The value runs to the next tab or to the next '}', whichever comes first.
        int valueLength = from.indexOf('}', pos);
        int tabPos = from.indexOf('\t', pos);
        if (tabPos >= 0 && (valueLength < 0 || tabPos < valueLength)) {
            valueLength = tabPos;
        }

        // valueLength is -1 when no tab or brace follows the value; that fails this range check
        // and returns null.
        if (pos <= from.length() && pos >= 0 && valueLength <= from.length() && valueLength >= 0) {
            try {
                result = from.substring(pos, valueLength);
                if (result != null && result.length() > 1) {
                    if (result.charAt(0) == '"' && result.charAt(result.length() - 1) == '"') {
                        result = result.substring(1, result.length() - 1);
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {

                HMLog.e(TAG, "getParameterValue() StringIndexOutOfBoundsException");
                return null;
            }
        } else {
            Log.e(TAG, "getKeyMgMtParameter pos error");
            return result;
        }
        // Surrounding whitespace is removed.
        result = result.trim();
        return result;
    }

    /**
     * Uses the same search as getKeyMgMtParameter, but the value must end at a tab and is not
     * trimmed; "ssid=\"Home\"\tpsk=..." gives Home. A value at the end of a block with no tab
     * after it yields null, and the first "name=" match anywhere in the text wins.
     */
    public String getParameterValue(String from, String parameter) {
        String result = null;

        if (from == null || parameter == null) {
            return result;
        }
        String parPattern = parameter + "=";
        int pos = from.indexOf(parPattern);
        if (pos == -1) {
            return result;
        } else {
            pos += parPattern.length();
        }

        int valueLength = from.indexOf('\t',pos);

        if (pos <= from.length() && pos >= 0 && valueLength <= from.length() && valueLength >= 0) {
            try {
                result = from.substring(pos, valueLength);
                if (result != null && result.length() > 1) {
                    if (result.charAt(0) == '"' && result.charAt(result.length() - 1) == '"') {
                        Log.e(TAG, "valueLength error");
                        result = result.substring(1, result.length() - 1);
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {
                HMLog.e(TAG, "getParameterValue() StringIndexOutOfBoundsException");
                return null;
            }
        } else {
            Log.e(TAG, "pos error");
        }
        return result;
    }

    /**
     * Compares sets of MD5 digests of toString for the stored and the new list, so neither order
     * nor exact duplicates count. An empty new list returns false and keeps the stored list.
     * Otherwise the new list replaces the stored one even when nothing changed. A detected change
     * sets the persisted flag, which only sendJSONMessage clears.
     */
    public boolean isWifiDataHaveChanged(List<WifiData> newDataList) {
        boolean isWifiChanged = false;
        Set<String> wfSet_Saved = new HashSet<>();
        Set<String> wfSet_New = new HashSet<>();

        if(mSavedNetworkData != null) {
            for (WifiData savedData : mSavedNetworkData) {
                wfSet_Saved.add(encodeWifiData(savedData.toString()));
            }
        }
        else{
            // With nothing stored, the set holds only "0", so a first non-empty list of hex
            // digests compares as a different set and counts as changed.
            wfSet_Saved.add("0");
        }
        Log.i(TAG, "Saved " + wfSet_Saved.size() + " network records");
        for (WifiData item : newDataList) {
            wfSet_New.add(encodeWifiData(item.toString()));
        }
        if (wfSet_New.isEmpty()) {
            Log.e(TAG, "No data received from WifiConfig");
            return false;
        }
        if (wfSet_Saved.size() != wfSet_New.size() ||
                !wfSet_Saved.containsAll(wfSet_New) ||
                !wfSet_Saved.equals(wfSet_New)) {
            Log.i(TAG, "Received " + wfSet_New.size() + " network records");
            isWifiChanged = true;
            updateWifiAPChanged(true);
        }
        Log.e(TAG, "Wifi networks settings changed = " + isWifiChanged);
        mSavedNetworkData = newDataList;
        return isWifiChanged;
    }

    /**
     * Last list accepted by isWifiDataHaveChanged. sendWifiData clears it when the device id
     * changes, and the dump and history methods print it with PSK lengths only.
     */
    public List<WifiData> mSavedNetworkData = null;

    public static final int NETWORK_CHANGED = 1;
    public static final int GEAR_CONNECTED = 2;

    public HandlerThread mWorkerThread = null;

    public Handler mHandler = null;
    public WifiManager mWFManager = null;
    public int mWifiState = WiFi.UNKNOWN;

    public String mDeviceId = null;
    public boolean mSendIfChangesOnly = false;
    /**
     * Directory that restorePasswds reads the encrypted file from; no method in this class assigns
     * it.
     */
    public String mAppFilePath = null;
    public Message message = null;

    /**
     * Key and file prefix of the changed flag; the file name also carries mDeviceId, so each
     * device has its own flag.
     */
    public final String KEY_WIFI_AP_CHANGED = "is_ap_changed";
    public final String PREF_WIFI_AP = "pref_wifi_status";

    public LinkedList<WifiData> mWiFiAccessPointsCache = null;
    /**
     * Last JSON sent and the time it was sent; getLastHistoryLog masks the JSON before it reaches
     * logs or dumps.
     */
    public String mJsonHistory = "";
    public String mJsonHistoryTime = "";
    public String WIFI_AP_PREF = "wifi_ap_collect_history";

    /**
     * Reused MD5 instance. MessageDigest is not thread-safe, so calls to encodeWifiData must not
     * overlap.
     */
    public MessageDigest mDigest;

    /**
     * Up to ten "time : reason" entries for requests that were not sent, loaded lazily from the
     * Dump_BlockedList string set.
     */
    public ArrayList<String> mBlockedList;

    /**
     * Counters shown in dumps. In this class sendWifiData increments mDump_ListCollectRequested
     * and sendJSONMessage increments mDump_ListSent, while saveWifiHistory persists all five.
     */
    public String mDump_InitTime = "";
    public int mDump_ListCollectRequested = 0;
    public int mDump_ListSent = 0;
    public int mDump_NotBTTypeRequest = 0;
    public int mDump_ListNotChanged = 0;
    public int mDump_ProfileOffed = 0;

    /**
     * Defaults to true both when there is no context and when the flag was never written, so a
     * device with no stored state counts as changed. While mDeviceId is null, the file name
     * becomes "pref_wifi_status_null".
     */
    public boolean getWifiAPChanged() {
        boolean ret = true;
        if(mContext == null) {
            Log.e(TAG, "getWifiAPChanged :: Context is NULL");
            return ret;
        }
        SharedPreferences preferences =
                FileEncryptionUtils.getEncryptionContext(mContext).
                    getSharedPreferences(PREF_WIFI_AP + "_" + mDeviceId, Context.MODE_PRIVATE);
        ret = preferences.getBoolean(KEY_WIFI_AP_CHANGED, ret);
        Log.i(TAG, "getWifiAPChanged result :: " + ret);
        return  ret;
    }

    /**
     * Writes with apply, asynchronously, to the same per-device file that getWifiAPChanged reads.
     * mContext must be non-null here.
     */
    public void updateWifiAPChanged(boolean changed) {
        Log.i(TAG, "updateWifiAPChanged =" +changed);
        SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_WIFI_AP + "_" + mDeviceId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_WIFI_AP_CHANGED, changed);
        editor.apply();
    }

    /**
     * Returns the MD5 of the record as lowercase hex built through BigInteger, which drops leading
     * zeros, so a digest starting with 0x0a gives 31 characters. digest() also resets the shared
     * instance for the next call. If MD5 is unavailable, every record maps to "" and the whole
     * list collapses to one set entry.
     */
    public String encodeWifiData(String data) {
        String digestToStr = "";
        if (mDigest == null) {
            try {
                mDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        if (mDigest != null) {
            // All UTF-8 bytes of the record are hashed.
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            mDigest.update(dataBytes, 0, dataBytes.length);
            BigInteger digestInt = new BigInteger(1, mDigest.digest());
            digestToStr = digestInt.toString(16);
        }
        return digestToStr;
    }

    /**
     * mBlockedList is filled from storage only while it is still null, so a list already in memory
     * is kept. The stored set has no order, so reloaded entries may not be in time order. The
     * counters are always overwritten from preferences.
     */
    public void loadPrefValues() {
        Log.i(TAG, "loadPrefValues");

        Set<String> listSet = FileEncryptionUtils.getEncryptionContext(mContext).
                getSharedPreferences(WIFI_AP_PREF, Context.MODE_PRIVATE).
                getStringSet("Dump_BlockedList", null);

        if (mBlockedList == null) {
            mBlockedList = new ArrayList<>();
            if (listSet != null) {
                mBlockedList.clear();
                mBlockedList.addAll(listSet);
            }
        }
        mDump_InitTime = PrefUtils.getPreferenceWithFilename(
                mContext, mDeviceId, WIFI_AP_PREF, "Dump_InitTime");
        mDump_ListCollectRequested = PrefUtils.getPreferenceInt(
                mContext, WIFI_AP_PREF, "Dump_ListCollectRequested");
        mDump_ListSent = PrefUtils.getPreferenceInt(mContext, WIFI_AP_PREF, "Dump_ListSent");
        mDump_NotBTTypeRequest = PrefUtils.getPreferenceInt(
                mContext, WIFI_AP_PREF, "Dump_NotBTTypeRequest");
        mDump_ListNotChanged = PrefUtils.getPreferenceInt(
                mContext, WIFI_AP_PREF, "Dump_ListNotChanged");
        mDump_ProfileOffed = PrefUtils.getPreferenceInt(
                mContext, WIFI_AP_PREF, "Dump_ProfileOffed");
    }

    /**
     * Formats the local time as MM-dd HH:mm:ss with no year; any failure gives an empty string.
     */
    private String getCurrentTime() {
        String sentTime = "";
        try {
            long curTime = System.currentTimeMillis();
            Date timeInfo = new Date(curTime);
            SimpleDateFormat timeStamp = new SimpleDateFormat("MM-dd HH:mm:ss");
            sentTime = timeStamp.format(timeInfo);
        } catch (Exception e) {
            Log.i(TAG, "getCurrentTime - " + e.getMessage());
        }
        return sentTime;
    }

    /**
     * Reloads persisted values, then prints the counters, sync setting, API level, masked last
     * message, history, and the stored networks with PSK lengths only. If no init time is stored,
     * dumping records the current time and persists it.
     */
    public void dumpWifiAPHandler(PrintWriter pw) {
        boolean wifiAvailable = true;
        Log.i(TAG, "dumpWifiAPHandler");
        int size;
        loadPrefValues();
        pw.println("\n\n--------------- [WiFi AP Collect Request] ---------------");
        if (!TextUtils.isEmpty(mDump_InitTime)) {
            pw.println("\n Initial Connecttion : " + mDump_InitTime);
        } else {
            mDump_InitTime = getCurrentTime();
            PrefUtils.setPreferenceWithFilename(mContext, mDeviceId,
                            WIFI_AP_PREF, "Dump_InitTime", mDump_InitTime);
            pw.println("\n Initial Connecttion : " + mDump_InitTime);
        }
        pw.println("\n AP Collect [Request / Sented] : [" + mDump_ListCollectRequested + " / "
                + mDump_ListSent + "]");
        pw.println(" Not Sented : [Not BT / List NotChanged / Profile off] : ["
                + mDump_NotBTTypeRequest + " / " + mDump_ListNotChanged + " / "
                + mDump_ProfileOffed + "]");

        wifiAvailable = PrefUtils.getPreferenceDefaultTrue(mContext, "sync_wifi_profiles_available");
        pw.println(" Wifi Sync On : " + wifiAvailable);

        pw.println(" Mobile OS version / supportSem : " + Build.VERSION.SDK_INT + " / " + FeatureUtil.supportSem());
        pw.println(" Last Sent Message : \n" + getLastHistoryLog());

        if (mBlockedList != null) {
            pw.println("\n[Wifi Data Sent history]");
            for (size = 0; size < mBlockedList.size(); size++) {
                pw.println("- " + mBlockedList.get(size));
            }
        }

        if (mSavedNetworkData != null) {
            pw.println("\n[WIFI List] " + mSavedNetworkData.size());
            if (mSavedNetworkData != null && mSavedNetworkData.size() != 0) {
                for (size = 0; size < mSavedNetworkData.size(); size++) {
                    pw.println(" " + mSavedNetworkData.get(size).mSSID +"/ "
                            + mSavedNetworkData.get(size).mPSK.length() + " /"
                            + mSavedNetworkData.get(size).mKeySecurity);
                }
            }
        }
        pw.println("---------------------------------------------------------\n");
    }

    /**
     * Eng builds get the raw JSON with its time. Otherwise addresses are masked, the masked text
     * is stored back into mJsonHistory, and each psk value is emptied: a<psk>secret<\/psk>b
     * becomes a<psk><\/psk>b.
     */
    protected String getLastHistoryLog() {
        // masking the PSK values of the JSON history for the log output
        int lastPos = 0;
        int index = 0;
        int lastEndPos = 0;
        String haveFound = "";
        try {
            if (TextUtils.isEmpty(mJsonHistory)) {
                Log.i(TAG, "wifi data does not collected yet");
                return "";
            }
            if (CommonUtils.isEngBuild()) return mJsonHistoryTime + " : " + mJsonHistory;
            mJsonHistory = SharedCommonUtils.maskingAddress(mJsonHistory);
            // start + 5 and end + 7 step over the opening and closing tags. Once MAX_COUNT
            // elements are handled, the text after the last one is not appended. An opening tag
            // with no closing tag makes substring throw, and the text collected so far is
            // returned.
            while (MAX_COUNT != lastPos) {
                int start = mJsonHistory.indexOf(PSK_START, lastEndPos);
                int end = mJsonHistory.indexOf(PSK_END, start + 5);
                //store substring in the buffer if we found PSK
                if(start == -1) break;
                String substr = mJsonHistory.substring(start+5, end);
                haveFound += mJsonHistory.substring(index, start) + PSK_START + PSK_END;
                index = end + 7;
                lastEndPos = end + 7;
                lastPos++;
            }
            if (MAX_COUNT != lastPos) {
                // The rest of the history string after the last psk element is appended.
                haveFound += mJsonHistory.substring(index, mJsonHistory.length());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "History - " + mJsonHistoryTime + " : " + haveFound;
    }

    /**
     * Persists the five counters and logs a summary. For any reason except SENTED, it appends
     * "time : reason" to the history, dropping the oldest entry once ten are held. The list is
     * saved as a string set, so identical entries merge on save.
     */
    public void saveWifiHistory(String reason) {
        boolean wifiAvailable = true;
        Log.i(TAG, "saveWifiHistory()");
        String time = getCurrentTime();
        SharedPreferences wifiAP_preferences =
                FileEncryptionUtils.getEncryptionContext(mContext).
                        getSharedPreferences(WIFI_AP_PREF, Context.MODE_PRIVATE);

        Set<String> saved = new HashSet<>();
        Set<String> listSet = wifiAP_preferences.getStringSet("Dump_BlockedList", null);

        SharedPreferences.Editor editor = wifiAP_preferences.edit();

        if (mBlockedList == null) {
            mBlockedList = new ArrayList<>();
            if (listSet != null) {
                Log.i(TAG, "listSet is not null");
                mBlockedList.clear();
                mBlockedList.addAll(listSet);
            }
        }
        //Save Dump Info
        PrefUtils.setPreference(mContext, mDeviceId, WIFI_AP_PREF, "Dump_ListCollectRequested",
                String.valueOf(mDump_ListCollectRequested), "int");
        PrefUtils.setPreference(mContext, mDeviceId, WIFI_AP_PREF, "Dump_ListSent",
                String.valueOf(mDump_ListSent), "int");
        PrefUtils.setPreference(mContext, mDeviceId, WIFI_AP_PREF, "Dump_NotBTTypeRequest",
                String.valueOf(mDump_NotBTTypeRequest), "int");
        PrefUtils.setPreference(mContext, mDeviceId, WIFI_AP_PREF, "Dump_ListNotChanged",
                String.valueOf(mDump_ListNotChanged), "int");
        PrefUtils.setPreference(mContext, mDeviceId, WIFI_AP_PREF, "Dump_ProfileOffed",
                String.valueOf(mDump_ProfileOffed), "int");

        Log.i(TAG, "--------------- [WiFi AP Collect Request] ---------------");
        if (!TextUtils.isEmpty(mDump_InitTime)) {
            Log.i(TAG, "Initial Connecttion : " + mDump_InitTime);
        } else {
            Log.i(TAG, "Initial Connecttion : Data has Cleared");
        }
        Log.i(TAG, "AP Collect Request / Sented : " + mDump_ListCollectRequested + " / "
                + mDump_ListSent);
        Log.i(TAG, "Not Sented : Not BT / List NotChanged / Profile off : "
                + mDump_NotBTTypeRequest + " / " + mDump_ListNotChanged + " / "
                + mDump_ProfileOffed);
        wifiAvailable = PrefUtils.getPreferenceDefaultTrue(mContext, "sync_wifi_profiles_available");
        Log.i(TAG, "Wifi Sync On : " + wifiAvailable);

        Log.i(TAG, "Last Sent Message : " + mJsonHistoryTime + " : " + getLastHistoryLog());
        Log.i(TAG, " ");
        Log.i(TAG, "Sent history");
        // Sent messages are not added, so the stored list holds only requests that were not sent;
        // the loop below logs the list either way.
        if (!reason.equals(Dump_Reason.SENTED)) {
            if (mBlockedList.size() >= 10) {
                mBlockedList.remove(0);
            }
            mBlockedList.add(time + " : " + reason);
            saved.addAll(mBlockedList);
            editor.putStringSet("Dump_BlockedList", saved);
            editor.apply();
        }
        for (int i = 0; i < mBlockedList.size(); i++) {
            Log.i(TAG, "" + mBlockedList.get(i));
        }
        if (mSavedNetworkData != null) {
            Log.i(TAG, "[WIFI List]: : " + mSavedNetworkData.size());
            if (mSavedNetworkData != null && mSavedNetworkData.size() != 0) {
                for (int j = 0; j < mSavedNetworkData.size(); j++) {
                    Log.i(TAG, "[ " + mSavedNetworkData.get(j).mSSID +"/ " + mSavedNetworkData.get(j).mPSK.length() + " /"
                            + mSavedNetworkData.get(j).mKeySecurity + " ]");
                }
            }
        }
        Log.i(TAG, "---------------------------------------------------------");
    }

    /**
     * Empty in this class.
     */
    public void onWearableDisconnected() {

    }

    /**
     * NetworkListener calls this when Wi‑Fi connects; it is empty in this class.
     */
    public void onWifiNetworkConnected() {

    }

    /**
     * Every call is counted, including calls made when Wi‑Fi sync is not supported, which return
     * at once.
     */
    public void sendWifiData(String deviceId, boolean isFirstConnection) {
        mDump_ListCollectRequested++;

        if (!SharedCommonUtils.isSupportWifiSync()) {
            return;
        }

        // A device id different from the stored non-empty one clears mSavedNetworkData, so the
        // next comparison treats the list as changed.
        if (!TextUtils.isEmpty(mDeviceId) && !mDeviceId.equalsIgnoreCase(deviceId)) {
            mSavedNetworkData = null;
        }
        mDeviceId = deviceId;

        // The init time is set only if it is not yet known, then written through PrefUtils
        // together with the device id.
        if (isFirstConnection) {
            mDump_InitTime = TextUtils.isEmpty(mDump_InitTime) ? getCurrentTime() : mDump_InitTime;
            Log.i(TAG, "sendWifiData " + mDump_InitTime);
            PrefUtils.setPreference(mContext, mDeviceId, WIFI_AP_PREF,"Dump_InitTime", mDump_InitTime, null);
        }
        startWifiCollecting(isFirstConnection);
    }

    /**
     * Only logs in this class, so sendWifiData by itself sends nothing here.
     */
    public void startWifiCollecting(boolean isFirstConnection) {
        Log.i(TAG, "startWifiCollecting");
        return;
    }

    /**
     * A null deviceId falls back to the connected device of the named type; with no device,
     * nothing is sent or counted. Otherwise the XML is wrapped as MGR_WIFI_NETWORKS_INFO_IND and
     * sent through JSONSender. The changed flag is then cleared, so getWifiAPChanged reports false
     * until the next change.
     */
    protected void sendJSONMessage(String wifiXml, String deviceId) {
        Log.i(TAG, "Send Wifi data JSON");
        deviceId = deviceId == null ?
                WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear") : deviceId;
        if (deviceId != null && !deviceId.isEmpty()) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WIFI_NETWORKS_INFO_IND, deviceId, wifiXml);
            mDump_ListSent++;
            mJsonHistory = json.toString();
            mJsonHistoryTime = getCurrentTime();
            // SENTED persists the counters and logs the summary but adds no history entry; this
            // runs before the message goes out.
            saveWifiHistory(Dump_Reason.SENTED);
            JSONSender.getInstance().sendSecureMessage(json.toString());
            updateWifiAPChanged(false);
            sIsIdle = false;
        }
        return;
    }
}
