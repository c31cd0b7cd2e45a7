/*
 * Holds process-wide configuration for the messaging accessory provider in static fields: feature
 * flags read through the CSC and floating-feature interfaces, multi-SIM slot state, the carrier
 * sales code, the transport type and user toggles kept in preferences. init is the entry point and
 * runs in a fixed order: it loads the feature interfaces, then the multi-SIM state, then the
 * CSC-derived flags, and then, only on devices that pass the manufacturer check, the carrier code
 * and the preference-backed toggles. Most getters just return these fields, so anything read
 * before init sees the field defaults. Several telephony helpers resolve platform classes and
 * methods by reflection on every call and return null or 0 when a class cannot be resolved.
 * Setters that take a Context write both the static field and its preference, so the value is
 * reloaded by the next init.
 */
package com.samsung.accessory.saproviders.samessage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.common.SalesCode;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.accessory.saproviders.samessage.utils.SAAccessoryPreference;
import com.samsung.accessory.saproviders.samessage.utils.SAAmMessagePreference;
import com.samsung.accessory.saproviders.samessage.utils.SABotUtils;
import com.samsung.accessory.saproviders.samessage.utils.SAEasySignUpManager;
import com.samsung.accessory.saproviders.samessage.utils.SAMessagePermissionCheck;
import com.samsung.accessory.saproviders.samessage.utils.SAMethodReflector;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.CscFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.telephony.PhoneNumberUtilsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.CscFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;
import com.samsung.android.coreapps.sdk.easysignup.EasySignUpManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

public class SAAccessoryConfig {

    private final static String TAG = "GM/AccessoryConfig";

    public static final int SIMSLOT1 = 0;
    public static final int SIMSLOT2 = 1;

    public static final String SIM_SLOT = "sim_slot";
    public static final String SIM_IMSI = "sim_imsi";

    public static final String GROUP_ID = "group_id";
    public static final String HIDDEN = "hidden";

    public static final int TRANSPORT_TYPE_BT = 0;
    public static final int TRANSPORT_TYPE_SCS = 1;

    public static final int CMAS_PROVIDER_GENERAL = 0;
    public static final int CMAS_PROVIDER_TMO = 1;
    public static final int CMAS_PROVIDER_ATT = 2;
    public static final int CMAS_PROVIDER_VZW = 3;
    public static final int CMAS_PROVIDER_SPR = 4;
    public static final int CMAS_PROVIDER_USC = 5;
    public static final int CMAS_PROVIDER_CHO = 6;
    public static final int CMAS_PROVIDER_TFG = 7;
    public static final int CMAS_PROVIDER_SKT = 8;
    public static final int CMAS_PROVIDER_KT  = 9;
    public static final int CMAS_PROVIDER_LGU = 10;

    private static final String CSCFEATURE_CONSTANT_JANSKY = "jansky";

    /**
     * Carrier sales code read in init; it stays null when init returns early, and then is(), isUSA
     * and isCTCDevice all return false.
     */
    private static String sBuildcarrier;

    /**
     * Starts true and is set false when no CSC feature interface can be loaded or when the
     * manufacturer/brand check in init fails; getEnableFreeMessage and isPhoneSupportRcsBotMessage
     * depend on it.
     */
    private static boolean sSecDevice = true;
    /**
     * One of the CMAS_PROVIDER_* constants, set by setCmasProvider; it stays 0
     * (CMAS_PROVIDER_GENERAL) until a non-null operator string is seen.
     */
    private static int sCmasProvider;
    private static Boolean sEnableUnknownAddressToNullInDB = false;
    private static boolean sEnableDualNumber4Korea = false;
    private static String sEnableRTSReject = "";
    private static boolean sEnableDocomoAccountAsDefault = false;
    private static String sCountryIso;
    private static boolean sEnableAttachmentFilenameEncoding = false;
    private static boolean sEnableOMA13NameEncoding = false;
    private static boolean sEnableSupportCallLogs = true;
    private static boolean sDiableMms = false;
    /**
     * Set true only when the backup-sync CSC string equals "TRUE" ignoring case; nothing in this
     * class sets it back to false.
     */
    private static boolean sConfigOpBackupSync = false;
    private static boolean sEnableJansky = false;
    private static boolean sEnableSingleChatSend = true;
    private static boolean sEnableVipMode = false;
    private static boolean sConfigOpGroupMsg = false;
    private static boolean sEnableSupportGroupMMS = false;
    private static boolean sEnableSupportDeleteSync = false;
    private static boolean sEnableResetMsg = false;
    private static boolean sEngineerBinary = false;
    private static boolean sSupportReadDeleteAck = false;
    private static boolean sSupportRcsImage = false;
    /**
     * Raw backup-sync CSC string; besides driving sConfigOpBackupSync, getEnableCloudService
     * compares it with PHASE_AMBS_SERVICE.
     */
    private static String sConfigOpBackupSyncVersion;
    private static String sConnectedDevice = "";
    private static boolean sSupportFreeMessage = false;
    private static int sContactMatchCliDigit;
    /**
     * Default limit in bytes; only values passed through setMaxAllowedDataSize have SIZE_GAP
     * subtracted, so this default is used as is.
     */
    private static int sMaxAllowedDataSize = 2092032;
    /**
     * Holds TRANSPORT_TYPE_BT or TRANSPORT_TYPE_SCS; isScsConnected treats any value other than
     * TRANSPORT_TYPE_SCS as BT.
     */
    private static int sTranportType = TRANSPORT_TYPE_BT;
    private static boolean sEnablePhoneNumberFormattingInMsg;
    private static boolean sSupportRcsBotMessage = false;
    /**
     * Margin subtracted from every size given to setMaxAllowedDataSize.
     */
    private static final int SIZE_GAP = 5 * 1024; // 5k

    public static final String NOTSET = "notSet";

    public static final String TAG_FLOATING_FEATURE_COMMON_SUPPORTED_ESIM =
            "SEC_FLOATING_FEATURE_COMMON_SUPPORT_EMBEDDED_SIM";
    public static final String FLOATING_FEATURE_COMMON_CONFIG_EMBEDDED_SIM_SLOTSWITCH =
            "SEC_FLOATING_FEATURE_COMMON_CONFIG_EMBEDDED_SIM_SLOTSWITCH";

    /**
     * Stays null when the platform CSC feature class cannot be resolved; initCSC* then mark the
     * device as not SEC and skip all CSC-derived flags.
     */
    private static CscFeatureInterface sCscFeatureInterface;

    private static FloatingFeatureInterface sFloatingFeatureInterface;

    private static MultiSimManagerInterface sMultiSimManagerInterface;

    /**
     * Platform multi-SIM manager class found by reflection; its presence decides whether the
     * insertion-check methods are looked up in loadMultiSimManager.
     */
    private static Class<?> sMultiSimManagerClass;


    /**
     * Classes holding the CSC tag-name constants, read by reflection in initCSCByGetFieldValue;
     * their class names differ below and above SDK 21.
     */
    private static Class<?> sCscFeatureTagMmsClass;
    private static Class<?> sCscFeatureTagContactsClass;
    private static Class<?> sCscFeatureTagRilClass;

    /**
     * Compared, ignoring case, with sConfigOpBackupSyncVersion in getEnableCloudService.
     */
    private static final String PHASE_AMBS_SERVICE = "3";

    public static void setTransportType(int type) {
    	sTranportType = type;
    }

    public static int getTransportType() {
        return sTranportType;
    }

    /**
     * Returns true only for TRANSPORT_TYPE_SCS; the value comes from the last setTransportType
     * call, TRANSPORT_TYPE_BT by default.
     */
    public static boolean isScsConnected() {
        Log.d(TAG, "check Connection(SCS/BT)");
        if(sTranportType == TRANSPORT_TYPE_SCS){
            Log.d(TAG, "SCS connected");
            return true;
        } else{
            Log.d(TAG, "BT connected");
            return false;
        }
    }

    public static int getMaxAllowedDataSize() {
        return sMaxAllowedDataSize;
    }

    /**
     * Stores the given size minus SIZE_GAP (5120 bytes), so setMaxAllowedDataSize(100000) makes
     * getMaxAllowedDataSize return 94880; no lower bound is applied.
     */
    public static void setMaxAllowedDataSize(int dataSize) {
        Log.d(TAG, "setMaxAllowedDataSize : " + dataSize);
        sMaxAllowedDataSize = dataSize - SIZE_GAP;
    }

    /**
     * Resolves the CSC feature class by name and obtains the interface only when the class exists,
     * then resolves the tag-constant classes used by initCSCByGetFieldValue and
     * initEnableSupportCallLogs.
     */
    public static void loadCscFeature() {

        // FeatureUtil.supportSem selects which of the two platform class names is probed; a null
        // result leaves sCscFeatureInterface as it was.
        Class<?> cscFeatureCls = SAMethodReflector.getClass(FeatureUtil.supportSem() ? "com.samsung.android.feature.SemCscFeature" : "com.sec.android.app.CscFeature");
        if (cscFeatureCls != null) {
            sCscFeatureInterface = CscFeatureFactory.get();
        }

        // Below SDK 21 the tag classes use the Mms/Contacts names, from SDK 21 the Message/Contact
        // names; the RIL tag class name is the same for both.
        if (Build.VERSION.SDK_INT < 21) {
            sCscFeatureTagContactsClass = SAMethodReflector.getClass("com.sec.android.app.CscFeatureTagContacts");
            sCscFeatureTagMmsClass = SAMethodReflector.getClass("com.sec.android.app.CscFeatureTagMms");
        } else {
            sCscFeatureTagMmsClass = SAMethodReflector.getClass("com.sec.android.app.CscFeatureTagMessage");
            sCscFeatureTagContactsClass = SAMethodReflector.getClass("com.sec.android.app.CscFeatureTagContact");
        }

        sCscFeatureTagRilClass = SAMethodReflector.getClass("com.sec.android.app.CscFeatureTagRIL");
    }

    /**
     * Obtains the floating-feature interface only when the platform class resolves, choosing the
     * class name by FeatureUtil.supportSem as loadCscFeature does.
     */
    public static void loadSecFloatingFeature() {

        Class<?> secFloatingFeatureCls = SAMethodReflector.getClass(FeatureUtil.supportSem() ? "com.samsung.android.feature.SemFloatingFeature" : "com.samsung.android.feature.FloatingFeature");
        if (secFloatingFeatureCls != null) {
            sFloatingFeatureInterface = FloatingFeatureFactory.get();
        }
    }

    /**
     * Builds the multi-SIM state: finds the manager class, gets the interface, then sets slot
     * count, multi-SIM flag, inserted-SIM count and the per-slot inserted and IMSI lists; when no
     * interface is obtained none of these fields change.
     */
    public static void loadMultiSimManager(Context context) {
        Log.d(TAG, "loadMultiSimManager()");
        // The internal telephony class is tried only below Lollipop; the second class name is the
        // fallback on every version when the first lookup gives null.
        if (!isOverLollipopDevice()) {
            sMultiSimManagerClass = SAMethodReflector.getClass("com.android.internal.telephony.MultiSimManager");
        }

        if (sMultiSimManagerClass == null) {
            sMultiSimManagerClass = SAMethodReflector.getClass("com.samsung.android.telephony.MultiSimManager");
        }

        // The interface is requested even without a resolved class when SEM is supported, so on
        // such devices sMultiSimManagerClass can be null while the interface exists.
        if (sMultiSimManagerClass != null || FeatureUtil.supportSem()) {
            sMultiSimManagerInterface = MultiSimManagerFactory.get();
        }

        if (sMultiSimManagerInterface != null) {
            TelephonyManager telephonyManager = sMultiSimManagerInterface.getTelephonyManager(context);
            SubscriptionManager subscriptionManager = sMultiSimManagerInterface.getSubscriptionManager(context);

            sSimSlotCount = sMultiSimManagerInterface.getSimSlotCount(telephonyManager);
            // From SDK 28 the flag comes from the phone count checked against eSIM features; below
            // it, isMultiSimSlot is used and any slot count above 1 forces the flag to true.
            if(Build.VERSION.SDK_INT >= 28) {
                sMultiSimDevice = isSupportedMultiSim(sMultiSimManagerInterface.getTelephonyManager(context).getPhoneCount());
            } else {
                sMultiSimDevice = sMultiSimManagerInterface.isMultiSimSlot(telephonyManager);
                if (sSimSlotCount > 1) {
                    sMultiSimDevice = true;
                }
            }

            // The inserted-SIM count is read only with phone permission; without it the previous
            // value, 0 by default, remains.
            if (SAMessagePermissionCheck.hasPhonePermission()) {
                sInsertedSimNum = sMultiSimManagerInterface.getInsertedSimNum(subscriptionManager);
            }

            // The insertion check prefers isInsertedSimSlot and looks up hasIccCard only when that
            // method is missing; both lookups need the reflected class.
            if (sMultiSimManagerClass != null) {
                sIsInsertedSimSlot = SAMethodReflector.getMethod(sMultiSimManagerClass, "isInsertedSimSlot", int.class);
            }
            if (sIsInsertedSimSlot == null && sMultiSimManagerClass != null) {
                sHasIccCard = SAMethodReflector.getMethod(sMultiSimManagerClass, "hasIccCard", int.class);
            }
            // The lists are replaced before setSimSlotInsertedListFromProperties runs, so the
            // property fallback must come after this reset or its entries would be discarded.
            sSimSlotInserted = new ArrayList<Boolean>();
            sSimSlotImsi = new ArrayList<String>();
            sHasListSimSlotInserted = false;
            // The property fallback also relies on sMultiSimDevice and sSimSlotCount, which were
            // set above.
            if (sIsInsertedSimSlot == null && sHasIccCard == null) {
                setSimSlotInsertedListFromProperties();
            }

            // Each slot adds one entry per list, so index i of sSimSlotInserted and sSimSlotImsi
            // refers to slot i; calling this method again replaces the entries of the previous
            // call.
            for (int simSlot = 0; simSlot < sSimSlotCount; simSlot++) {
                if (sIsInsertedSimSlot != null) {
                    sSimSlotInserted.add(sMultiSimManagerInterface.isInsertedSimSlot(simSlot));
                } else if (sHasIccCard != null) {
                    sSimSlotInserted.add(sMultiSimManagerInterface.hasIccCard(telephonyManager, simSlot));
                } else if (sHasListSimSlotInserted) {
                    // do nothing
                } else {
                    // With no insertion method and no property-based list, the list becomes null,
                    // so callers of getSimSlotInserted must handle null.
                    sSimSlotInserted = null;
                }

                // IMSI entries are added only with phone permission, so without it sSimSlotImsi
                // stays empty even when slots exist.
                if (SAMessagePermissionCheck.hasPhonePermission()) {
                    sSimSlotImsi.add(sMultiSimManagerInterface.getSubscriberId(telephonyManager, simSlot));
                }
            }
        }
    }

    /**
     * Returns false for fewer than two phones; otherwise true when the eSIM slot switch is
     * configured, when the floating feature reports no embedded SIM, when CSC reports eSIM
     * support, or when there are three or more phones. For example, two phones with the
     * embedded-SIM floating flag on, no slot switch and no CSC eSIM flag give false.
     */
    private static boolean isSupportedMultiSim(int phoneCount) {
        Log.d(TAG, "isSupportedDualSim - phoneCount : " + phoneCount);
        if(phoneCount < 2) {
            return false;
        }

        // The three eSIM checks below dereference both interfaces, so they are reloaded here when
        // still null.
        if(sCscFeatureInterface == null) {
            Log.e(TAG, "sCscFeatureInterface is NULL!");
            loadCscFeature();
        }
        if(sFloatingFeatureInterface == null) {
            Log.e(TAG, "sFloatingFeatureInterface is NULL!");
            loadSecFloatingFeature();
        }

        if(isSupportEsimSwitch()) {
            return true;
        }

        if(!isSupportedEsimOnFloating()) {
            return true;
        }

        if(isSupportedEsimOnCsc()) {
            return true;
        }

        if(phoneCount - 1 > 1) {
            return true;
        }

        return false;
    }

    /**
     * Requires sCscFeatureInterface to be loaded; it is called only after isSupportedMultiSim has
     * reloaded it.
     */
    public static boolean isSupportedEsimOnCsc(){
        boolean supportEsim = sCscFeatureInterface.getEnableStatus("CscFeature_RIL_SupportEsim");

        Log.d(TAG, "isSupportedEsimOnCsc() supportEsim : " + supportEsim);

        return supportEsim;
    }

    /**
     * Compares the floating-feature slot-switch string with a fixed value ignoring case; a null
     * string gives false.
     */
    public static boolean isSupportEsimSwitch(){
        String supportSwitch = sFloatingFeatureInterface.getString(FLOATING_FEATURE_COMMON_CONFIG_EMBEDDED_SIM_SLOTSWITCH);

        Log.d(TAG, "isSupportEsimSwitch supportSwitch : " + supportSwitch);

        return "tsds2".equalsIgnoreCase(supportSwitch);
    }

    /**
     * Requires sFloatingFeatureInterface to be loaded, as isSupportedMultiSim ensures before
     * calling it.
     */
    public static boolean isSupportedEsimOnFloating(){
        boolean supportSim = sFloatingFeatureInterface.getBoolean(TAG_FLOATING_FEATURE_COMMON_SUPPORTED_ESIM);

        Log.d(TAG, "isSupportedEsimOnFloating : " + supportSim);

        return supportSim;
    }

    /**
     * Uses hasIccCard of the multi-SIM interface when present, which reads sContext set by init;
     * otherwise falls back to system properties.
     */
    public static boolean isSimSlotInserted(int simSlot) {
        if (sMultiSimManagerInterface != null) {
            TelephonyManager telephonyManager = sMultiSimManagerInterface.getTelephonyManager(sContext);
            boolean isInserted = sMultiSimManagerInterface.hasIccCard(telephonyManager, simSlot);
            Log.d(TAG, "getSimSlotInserted simSlot = " + simSlot + " isInserted = " + isInserted);

            return isInserted;
        } else {
            try {
                String iccType = null;

                // Slot 0 reads one property; every other slot reads the second property and, when
                // that is unset, a third one.
                if (simSlot == 0) {
                    iccType = SystemPropertyFactory.getAndroidSystemProperty().get("ril.ICC_TYPE", NOTSET);
                } else {
                    iccType = SystemPropertyFactory.getAndroidSystemProperty().get("ril.ICC_TYPE2", NOTSET);
                    if (NOTSET.equals(iccType)) {
                        iccType = SystemPropertyFactory.getAndroidSystemProperty().get("ril.ICC2_TYPE", NOTSET);
                    }
                }
                // A slot counts as inserted when the value is set and is not "0"; for example,
                // ICC_TYPE2 unset and ICC2_TYPE "1" for slot 1 gives true.
                if (!NOTSET.equals(iccType) && !"0".equals(iccType)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception exception) {
                Log.d(TAG, "getSimSlotInserted Exception = " + exception.getMessage());
                return false;
            }
        }
    }

    /**
     * Maps an operator string to a CMAS_PROVIDER_* constant; unknown strings give
     * CMAS_PROVIDER_GENERAL, and a null string leaves the previous value unchanged.
     */
    private static void setCmasProvider(String operator) {
        if (operator != null) {
            if (operator.equals("us-vzw")) {
                sCmasProvider = CMAS_PROVIDER_VZW;
            } else if (operator.equals("us-usc")) {
                sCmasProvider = CMAS_PROVIDER_USC;
            } else if (operator.equals("us-spr")) {
                sCmasProvider = CMAS_PROVIDER_SPR;
            } else if (operator.equals("us-att-lte")) {
                sCmasProvider = CMAS_PROVIDER_ATT;
            } else if (operator.equals("us-att-3g")) {
                sCmasProvider = CMAS_PROVIDER_ATT;
            } else if (operator.equals("us-att")) {
                sCmasProvider = CMAS_PROVIDER_ATT;
            } else if (operator.equals("us-tmo")) {
                sCmasProvider = CMAS_PROVIDER_TMO;
            } else if (operator.equals("la-cho")) {
                sCmasProvider = CMAS_PROVIDER_CHO;
            } else if (operator.equals("la-tfg")) {
                sCmasProvider = CMAS_PROVIDER_TFG;
            } else if ("skt".equals(operator)) {
                // SKT cmas
                sCmasProvider = CMAS_PROVIDER_SKT;
            } else if ("kt".equals(operator)) {
                // KT cmas
                sCmasProvider = CMAS_PROVIDER_KT;
            } else if("lgu".equals(operator)) {
                // LGU cmas
                sCmasProvider = CMAS_PROVIDER_LGU;
            } else if("kor_open".equals(operator)) {
                // kor_open shares the CMAS_PROVIDER_SKT constant, so isKORCMASFeatureEnabled is
                // also true for it.
                sCmasProvider = CMAS_PROVIDER_SKT;
            } else {
                sCmasProvider = CMAS_PROVIDER_GENERAL;
            }
        }
    }

    /**
     * Used below SDK 28: every tag name is read by reflection from a static field of a tag class
     * (null receiver) and then passed to the CSC interface; when the interface or the message tag
     * class is missing, the device is marked as not SEC and no flag is read.
     */
    private static void initCSCByGetFieldValue(Context context) {
    	 if (sCscFeatureInterface != null && sCscFeatureTagMmsClass != null) {
            String tag = (String)SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_CMASOPERATOR");
            String cmasProvider = sCscFeatureInterface.getString(tag);
            Log.d(TAG, "operator = " + tag + " cmasProvider " + cmasProvider);
            setCmasProvider(cmasProvider);

            // Only this lookup is wrapped in a try, so a failure here keeps
            // sEnableUnknownAddressToNullInDB at false and the remaining flags are still read.
            try {
                tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_CREATENULLDB4EMPTYORIGINATOR");
                sEnableUnknownAddressToNullInDB = sCscFeatureInterface.getEnableStatus(tag);
            } catch (Exception exception) {
                Log.d(TAG, "TAG_CSCFEATURE_MESSAGE_CREATENULLDB4EMPTYORIGINATOR e = " + exception.getMessage());
            }

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_ENABLEDUALNUMBER4KOREA");
            sEnableDualNumber4Korea = sCscFeatureInterface.getEnableStatus(tag);

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_ENABLEDETAILERRORPOPUPWHENSENDING");
            sEnableRTSReject =  sCscFeatureInterface.getString(tag);

            // The RIL and contact tags are read from their own classes; minMatch and
            // enableDynCallerIdMatching are used only at the end to choose sContactMatchCliDigit.
            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagRilClass, null, "TAG_CSCFEATURE_RIL_CALLERIDMATCHINGDIGIT");
            Integer minMatch = sCscFeatureInterface.getInt(tag);

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagContactsClass,null,"TAG_CSCFEATURE_CONTACT_ENABLEDYNCALLERIDMATCHINGDIGITWITHAUTOSIM");
            Boolean enableDynCallerIdMatching = sCscFeatureInterface.getEnableStatus(tag);
            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagContactsClass, null, "TAG_CSCFEATURE_CONTACT_ENABLEDOCOMOACCOUNTASDEFAULT");

            sEnableDocomoAccountAsDefault = sCscFeatureInterface.getEnableStatus(tag);

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_ENABLEMMSUNICODEFILENAMEENCODING");
            sEnableAttachmentFilenameEncoding = sCscFeatureInterface.getEnableStatus(tag);

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_ENABLEOMA13NAMEENCODING");
            sEnableOMA13NameEncoding = sCscFeatureInterface.getEnableStatus(tag);

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_DISABLEMMS");
            sDiableMms = sCscFeatureInterface.getEnableStatus(tag);

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_ENABLEPHONENUMBERFORMATTINGINMSG");
            sEnablePhoneNumberFormattingInMsg = sCscFeatureInterface.getEnableStatus(tag);

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_CONFIGOPBACKUPSYNC");
            sConfigOpBackupSyncVersion = sCscFeatureInterface.getString(tag);
            Log.v(TAG, "sConfigOpBackupSyncVersion = " + sConfigOpBackupSyncVersion);

            // Only an exact "TRUE" (any case) turns on sConfigOpBackupSync; other values such as
            // "3" leave it off and are handled by getEnableCloudService.
            if ("TRUE".equalsIgnoreCase(sConfigOpBackupSyncVersion)) {
                sConfigOpBackupSync = true;
            }

            sEnableVipMode = sCscFeatureInterface.getEnableStatus("CscFeature_Common_EnableVIPMode");
            String configMdmnType = sCscFeatureInterface.getString("CscFeature_IMS_ConfigMdmnType");

            // The IMS config string counts when it contains the constant in lower case, after
            // lowering the whole string; an empty or null string counts as not containing it.
            boolean isSupportJanskyFeatureInConfig = false;
            if (!TextUtils.isEmpty(configMdmnType)) {
                isSupportJanskyFeatureInConfig = configMdmnType.toLowerCase().contains(CSCFEATURE_CONSTANT_JANSKY);
            }

            // Either the dedicated CSC flag or the config string enables sEnableJansky.
            sEnableJansky = sCscFeatureInterface.getEnableStatus("CscFeature_IMS_SupportJansky") || isSupportJanskyFeatureInConfig;

            tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_CONFIGOPGROUPMSG");
            // Exact, case-sensitive comparison, so any other value or null leaves group messaging
            // off.
            sConfigOpGroupMsg = "VZW".equals(sCscFeatureInterface.getString(tag));

            initEnableSupportCallLogs();

                // A matching digit other than -1 selects the platform min-match length; with -1,
                // the dynamic length is used only when that contact feature is on; otherwise
                // sContactMatchCliDigit keeps its previous value, 0 by default.
                if(Integer.valueOf(minMatch) != -1){
                    sContactMatchCliDigit = PhoneNumberUtilsFactory.get().getMinMatch();
                }else if(enableDynCallerIdMatching){
                    sContactMatchCliDigit = PhoneNumberUtilsFactory.get().getLTNContactsMatchLength(context);
                }
    		} else {
    			    Log.d(TAG, "Cannot load CscFeature");
    			    sSecDevice = false;
                return ;
    		}
    }

    /**
     * Used from SDK 28: reads the same CSC flags as initCSCByGetFieldValue, but with literal tag
     * names instead of reflected constants, so the two methods must be kept in step when a flag is
     * added.
     */
    private static void initCSCByDefinedString(Context context) {
        // Without the interface the device is marked as not SEC and every CSC-derived field keeps
        // its default.
        if(sCscFeatureInterface == null){
            Log.d(TAG, "Cannot load CscFeature");
            sSecDevice = false;
            return ;
        }

        String tag = "CscFeature_Message_CMASOperator";
        String cmasProvider = sCscFeatureInterface.getString(tag);
        Log.d(TAG, " cmasProvider " + cmasProvider);
        setCmasProvider(cmasProvider);

        try {
            tag = "CscFeature_Message_CreateNullDB4EmptyOriginator";
            sEnableUnknownAddressToNullInDB = sCscFeatureInterface.getEnableStatus(tag);
        } catch (Exception exception) {
            Log.d(TAG, "TAG_CSCFEATURE_MESSAGE_CREATENULLDB4EMPTYORIGINATOR e = " + exception.getMessage());
        }

        tag = "CscFeature_Message_EnableDualNumber4Korea";
        sEnableDualNumber4Korea = sCscFeatureInterface.getEnableStatus(tag);

        tag = "CscFeature_Message_ConfigDetailErrorPopupWhenSending";
        sEnableRTSReject = sCscFeatureInterface.getString(tag);

        tag = "CscFeature_RIL_CallerIdMatchingDigit";
        Integer minMatch = sCscFeatureInterface.getInt(tag);

        tag = "CscFeature_Contact_EnableDynCallerIdMatchingDigitWithAutoSim";
        Boolean enableDynCallerIdMatching = sCscFeatureInterface.getEnableStatus(tag);

        tag = "CscFeature_Contact_EnableDocomoAccountAsDefault";
        sEnableDocomoAccountAsDefault = sCscFeatureInterface.getEnableStatus(tag);

        tag = "CscFeature_Message_EnableMmsUnicodeFilenameEncoding";
        sEnableAttachmentFilenameEncoding = sCscFeatureInterface.getEnableStatus(tag);

        tag = "CscFeature_Message_EnableOMA13NameEncoding";
        sEnableOMA13NameEncoding = sCscFeatureInterface.getEnableStatus(tag);

        tag = "CscFeature_Message_DisableMMS";
        sDiableMms = sCscFeatureInterface.getEnableStatus(tag);

        tag = "CscFeature_Message_EnablePhoneNumberFormattingInMsg";
        sEnablePhoneNumberFormattingInMsg = sCscFeatureInterface.getEnableStatus(tag);

        tag = "CscFeature_Message_ConfigOpBackupSync";
        sConfigOpBackupSyncVersion = sCscFeatureInterface.getString(tag);
        Log.v(TAG, "sConfigOpBackupSyncVersion = " + sConfigOpBackupSyncVersion);

        if ("TRUE".equalsIgnoreCase(sConfigOpBackupSyncVersion)) {
            sConfigOpBackupSync = true;
        }

        sEnableVipMode = sCscFeatureInterface.getEnableStatus("CscFeature_Common_EnableVIPMode");
        String configMdmnType = sCscFeatureInterface.getString("CscFeature_IMS_ConfigMdmnType");

        boolean isSupportJanskyFeatureInConfig = false;
        if (!TextUtils.isEmpty(configMdmnType)) {
            isSupportJanskyFeatureInConfig = configMdmnType.toLowerCase().contains(CSCFEATURE_CONSTANT_JANSKY);
        }

        sEnableJansky = sCscFeatureInterface.getEnableStatus("CscFeature_IMS_SupportJansky") || isSupportJanskyFeatureInConfig;

        tag = "CscFeature_Message_ConfigOpGroupMsg";
        sConfigOpGroupMsg = "VZW".equals(sCscFeatureInterface.getString(tag));

        initEnableSupportCallLogs();

        // Same selection as in initCSCByGetFieldValue: -1 falls back to the dynamic length only
        // when that feature is enabled.
        if(Integer.valueOf(minMatch) != -1){
            sContactMatchCliDigit = PhoneNumberUtilsFactory.get().getMinMatch();
        }else if(enableDynCallerIdMatching){
            sContactMatchCliDigit = PhoneNumberUtilsFactory.get().getLTNContactsMatchLength(context);
        }
    }

    /**
     * Stores the context first because later helpers such as isSimSlotInserted and
     * getCallDefaultSimSlot read sContext; the feature interfaces are loaded before
     * loadMultiSimManager, whose eSIM checks use them.
     */
    public static void init(Context context, boolean scoverEnable) {
        sContext = context;
        if (sCscFeatureInterface == null) {
            loadCscFeature();
        }

        if (sFloatingFeatureInterface == null) {
            loadSecFloatingFeature();
        }

        // Multi-SIM state is rebuilt on every init, replacing the previous slot lists.
        loadMultiSimManager(context);

        // The SDK level decides between literal tag names and reflected tag constants.
        if(Build.VERSION.SDK_INT >= 28) {
            initCSCByDefinedString(context);
        } else {
            initCSCByGetFieldValue(context);
        }

        // Runs even when CSC loading already cleared sSecDevice, and can only clear it, never set
        // it back.
        String manufacturer = SystemPropertyFactory.getAndroidSystemProperty().get("ro.product.manufacturer");
        String brand = SystemPropertyFactory.getAndroidSystemProperty().get("ro.product.brand");
        Log.d(TAG, "manufacturer : " + manufacturer + " , brand : " + brand);
	// A device whose manufacturer is not the expected value, or whose brand matches the excluded
	// value, is marked as not SEC and skips the carrier code, the free-message check and the
	// preference loading below.
	if (!("samsung".equalsIgnoreCase(manufacturer)) || "google".equalsIgnoreCase(brand)) {
	    Log.d(TAG, "product is not samsung");
	    sSecDevice = false;
	    return ;
	}

	// Feeds is(), isUSA and isCTCDevice.
	sBuildcarrier = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");

	SASyncStateManager.setEnableSCoverView(scoverEnable);
	SASyncStateManager.getAttachedState();

	// The free-message feature is queried only from SDK 24; below it sSupportFreeMessage stays
	// false and getEnableFreeMessage uses the other sign-up manager.
	if (Build.VERSION.SDK_INT >= 24) {
        sSupportFreeMessage = SAEasySignUpManager.getSupportedFeatures(sContext, 1) >= 0;
        }

	// Database and preference access happen only after the user has unlocked the device under
	// file-based encryption; while locked, the preference-backed toggles keep their field
	// defaults.
	if (FileEncryptionUtils.isUserUnlocked(sContext)) {
	    //Set exist simslot column
	    fillExistSimSlotColumn(context, sExistSimSlotColumn.length);

	    // The array length (13) is passed as the message-type count, so types 0 to 12 are checked
	    // against SAEventType.URI.
	    int notiSyncConcept = SAAccessoryPreference.initNewNotiSyncConcept(context);
	    SASapNotificationCheckManager.getInstance().setNewNotiSyncConcept(notiSyncConcept);

	    sEnableSingleChatSend = SAAccessoryPreference.initEnableSingleChatSend(context);
	    sEnableSupportGroupMMS = SAAccessoryPreference.initSupportGroupMMS(context);
	    sEnableSupportDeleteSync = SAAccessoryPreference.initSupportDeleteSync(context);
	    sEnableResetMsg = SAAccessoryPreference.initSupportResetMsg(context);
	    sSupportReadDeleteAck = SAAccessoryPreference.initSupportReadDeleteACK(context);
	    sSupportRcsImage = SAAccessoryPreference.initSupportRcsImage(context);
	    sSupportRcsBotMessage = SAAccessoryPreference.initSupportRcsBotMessage(context);

	    //Initialize skipped mms ids list
	    SAAccessoryPreference.deleteAllSkippedMmsIds(context);
	    SAAmMessagePreference.loadSentMessageIds(context);
	} else {
	    Log.e(TAG, "FBE locked, isUserUnlocked false");
	}

	// The connected device is forgotten on each init until setCurrentConnectedDevice is called.
	sConnectedDevice = "";

	// The build type string is compared with "eng"; a failure leaves sEngineerBinary at false.
	try {
	    sEngineerBinary = Build.TYPE.equals("eng");
	} catch(Exception e) {
	    Log.v(TAG, "get Build.Type fail e :  " + e.getMessage());
	}
	return ;

    }


    /**
     * Synchronous check for one message type: each flag is set to true only when it is still false
     * and the column exists in that type's table, so a column found once is not queried again.
     */
    public static void fillExistSimSlotByMessageType(final Context context, final int messageType) {
	if (!getExistSimSlotColumn(messageType)
		&& SAMsgDbHelper.findExistColumnInTable(context, SAEventType.URI[messageType], SIM_SLOT)) {
	    Log.d(TAG, "fillExistSimSlotByMessageType(): setExistSimSlotColumn");
	    setExistSimSlotColumn(true, messageType);
	}

	if (!getExistSimImsiColumn(messageType)
		&& SAMsgDbHelper.findExistColumnInTable(context, SAEventType.URI[messageType], SIM_IMSI)) {
	    Log.d(TAG, "fillExistSimSlotByMessageType(): setExistSimImsiColumn");
	    setExistSimImsiColumn(true, messageType);
	}

    }

    /**
     * Runs the same column checks as fillExistSimSlotByMessageType for types 0 to messageTypes - 1
     * on an AsyncTask, so init returns before the flags are set and early readers may still see
     * false.
     */
    private static void fillExistSimSlotColumn(final Context context, final int messageTypes){
        Log.d(TAG, "fillExistSimSlotColumn");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The worker thread is renamed while it runs and given a generic name again when
                // the loop ends.
                Thread.currentThread().setName("AST:MSG:fillExistSimSlotColumn");
                for (int i = 0; i < messageTypes; i++) {
                    if (!getExistSimSlotColumn(i)
                            && SAMsgDbHelper.findExistColumnInTable(context, SAEventType.URI[i],SIM_SLOT)) {
                        Log.d(TAG, "setExistSimSlotColumn, messageType=" + i);
                        setExistSimSlotColumn(true, i);
                    }

                    if (!getExistSimImsiColumn(i)
                            && SAMsgDbHelper.findExistColumnInTable(context, SAEventType.URI[i], SIM_IMSI)) {
                        Log.d(TAG, "setExistSimImsiColumn, messageType=" + i);
                        setExistSimImsiColumn(true, i);
                    }
             }
             Thread.currentThread().setName("AST:MSG");
             return null;
          }
       }.execute();
     }


    public static boolean isSecDevice() {
        return sSecDevice;
    }

    public static boolean isEngBuild() {
        return sEngineerBinary;
    }

    /**
     * True from API 21; this and the other version helpers read Build.VERSION.SDK_INT on each
     * call, so their answers never change during a run.
     */
    public static boolean isOverLollipopDevice() {
        boolean supported = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supported = true;
        }

        Log.d(TAG, "isOverLollipopDevice: " + supported);

        return supported;
    }

    /**
     * True from API 22; the log text is the same as in isOverLollipopDevice.
     */
    public static boolean isOverLollipopMR1Device() {
        boolean supported = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            supported = true;
        }

        Log.d(TAG, "isOverLollipopDevice: " + supported);

        return supported;
    }

    /**
     * True from API 28.
     */
    public static boolean isOverPeaceDevice() {
        boolean supported = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            supported = true;
        }
        return supported;
    }

    /**
     * True only when getCMASProvider returns CMAS_PROVIDER_SKT, CMAS_PROVIDER_KT or
     * CMAS_PROVIDER_LGU (8, 9 or 10).
     */
    public static boolean isKORCMASFeatureEnabled() {
        return (SAAccessoryConfig.getCMASProvider() == CMAS_PROVIDER_SKT ||
                SAAccessoryConfig.getCMASProvider() == CMAS_PROVIDER_KT ||
                SAAccessoryConfig.getCMASProvider() == CMAS_PROVIDER_LGU) ;
    }

    /**
     * Checks the carrier code against a fixed list of sales codes; false before init sets
     * sBuildcarrier or when init returned early.
     */
    public static boolean isUSA(){
        return is("VZW", "ATT", "APP", "TMB","SPR", "BST", "VMU", "XAS", "USC", "ACG", "AIO", "LRA", "TFN", "TMK", "XAR", "GUM", "XAA", "XAG", "CCT", "TFO", "TFA", "TFV", "TFC", "CHA", "ATC", "VPP", "DSH");
    }

    /**
     * Returns true when any given code equals sBuildcarrier; an empty or null argument list gives
     * false.
     */
    private static boolean is(String... buildcarrier) {
        if ((buildcarrier != null) && (buildcarrier.length > 0)) {
            for (String a : buildcarrier) {
                // Calling equals on the listed code makes a null sBuildcarrier simply not match.
                if ( a.equals(sBuildcarrier)) {
                    return true;
                }
            }
        }
        return false;
    }

    //Check weather if exist column 'sim_slot' in message store db
    private static boolean[] sExistSimSlotColumn = {
        false, false,false, false,false, false,false,
        false, false,false, false,false,false
    };
    /**
     * The flag arrays above have 13 entries indexed by message type (matching SAEventType.URI); an
     * index outside 0 to 12 throws ArrayIndexOutOfBoundsException.
     */
    public static void setExistSimSlotColumn(boolean isExistSimSlotColumn, int messageType) {
	sExistSimSlotColumn[messageType] = isExistSimSlotColumn;
    }

    /**
     * Returns false until fillExistSimSlotColumn or fillExistSimSlotByMessageType has found the
     * sim_slot column for this type.
     */
    public static boolean getExistSimSlotColumn(int messageType) {
	return sExistSimSlotColumn[messageType];
    }

    //Check weather if exist column 'sim_imsi' in message store db
    private static boolean[] sExistSimImsiColumn = {
        false, false,false, false,false, false,false,
        false, false,false, false,false,false
    };
    /**
     * Same indexing and bounds as the sim_slot flags, for the sim_imsi column.
     */
    public static void setExistSimImsiColumn(boolean isExistSimImsiColumn, int messageType) {
	sExistSimImsiColumn[messageType] = isExistSimImsiColumn;
    }

    /**
     * Returns false until one of the fill methods has found the sim_imsi column for this type.
     */
    public static boolean getExistSimImsiColumn(int messageType) {
	return sExistSimImsiColumn[messageType];
    }


    public static int getCMASProvider() {
        return sCmasProvider;
    }

    public static boolean getEnableUnknownAddressToNullInDB() {
        return sEnableUnknownAddressToNullInDB;
    }

    /**
     * The locale country is cached on the first call, so later locale changes are not reflected.
     */
    public static String getCurrentCountryIso() {
        if (sCountryIso == null)
            sCountryIso = Locale.getDefault().getCountry();

        return sCountryIso;
    }

    /**
     * 0 unless init chose a min-match or dynamic length.
     */
    public static int getContactMatchCliDigit(){
        return sContactMatchCliDigit;
    }

    public static boolean getEnableDualNumber4Korea() {
        return sEnableDualNumber4Korea;
    }

    public static String getEnableRTSReject(){
        return sEnableRTSReject;
    }

    public static boolean getEnableDocomoAccountAsDefault() {
        return sEnableDocomoAccountAsDefault;
    }

    public static boolean getEnableAttachmentFilenameEncoding() {
        return sEnableAttachmentFilenameEncoding;
    }

    public static boolean getEnableOma13NameEncoding() {
        return sEnableOMA13NameEncoding;
    }

    public static boolean getDisableMms() {
        return sDiableMms;
    }

    /**
     * Returns sConfigOpBackupSync, set only by a "TRUE" backup-sync CSC value.
     */
    public static boolean getEnableAttAcms() {
        return sConfigOpBackupSync;
    }

    /**
     * True when either sEnableJansky is on or getEnableCloudService is true.
     */
    public static boolean getmStoreEnabled() {
        return (getEnableJansky() || getEnableCloudService());
    }

    public static boolean getEnableVipMode() {
        Log.d(TAG, "getEnableVipMode : " + sEnableVipMode);
        return sEnableVipMode;
    }

    public static boolean getEnableJansky(){
        return sEnableJansky;
    }

    /**
     * The backup-sync flag takes priority: with "TRUE" the result is false; with "3" (any case)
     * sConfigOpBackupSync stays off and the result is true; any other value, including null, gives
     * false.
     */
    public static boolean getEnableCloudService() {
        if (getEnableAttAcms())
            return false;

        if (PHASE_AMBS_SERVICE.equalsIgnoreCase(sConfigOpBackupSyncVersion))
            return true;

        return false;
    }

    /**
     * Shared by the three SmsManager getters, which reset it to null at the start of each call and
     * return it at the end.
     */
    private static SmsManager smsManager = null;
    private static Class<?> sSmsManagerClass = null;
    private static Method sSmsManagerGetDefault = null;
	private static Class<?> sMultiSimSmsManagerClass = null;
	private static Method sMultiSimSmsGetDefault = null;

	/**
	 * Resolves MultiSimSmsManager.getDefault(int) by reflection on every call and invokes it
	 * statically for the slot; returns null when the class is not present.
	 */
	public static SmsManager getMultiSimSmsGetDefault(int simSlot) {
		smsManager = null;
		sMultiSimSmsManagerClass = SAMethodReflector.getClass("android.telephony.MultiSimSmsManager");
		if (sMultiSimSmsManagerClass != null){
			sMultiSimSmsGetDefault = SAMethodReflector.getMethod(sMultiSimSmsManagerClass, "getDefault", int.class);
			smsManager = (SmsManager) SAMethodReflector.invoke(null, sMultiSimSmsGetDefault, simSlot);
		}else{
			Log.d(TAG, "sMultiSimSmsManagerClass is null!!");
		}

		return smsManager;
	}


	private static Class<?> sSubscriptionManagerClass = null;
	private static Method sGetSubId = null;
	private static Method sGetDefaultSubId = null;

	// from simslot num -> subID
	public static long getSubId(int simSlot){
		// Maps a SIM slot to a subscription id by reflecting SubscriptionManager.getSubId(int);
		// returns 0 when the class cannot be resolved.
		long subID = 0;

		sSubscriptionManagerClass = SAMethodReflector.getClass("android.telephony.SubscriptionManager");
		if (sSubscriptionManagerClass != null) {
			sGetSubId = SAMethodReflector.getMethod(sSubscriptionManagerClass, "getSubId", int.class);
			sGetDefaultSubId = SAMethodReflector.getMethod(sSubscriptionManagerClass, "getDefaultSubId");

			Object subIdResult = SAMethodReflector.invoke(null, sGetSubId, simSlot);
			long [] subIDs = null;
			// getSubId may return int[] or long[]; an int[] is widened element by element, for
			// example {3} becomes {3L}.
			if (subIdResult instanceof int[]) {
				int[] intSubIDs = (int[]) subIdResult;
				subIDs = new long[intSubIDs.length];
				for (int i = 0; i < intSubIDs.length; i++) {
					subIDs[i] = intSubIDs[i];
				}
			} else {
				subIDs = (long[]) subIdResult;
			}
			// The first id is used; a null or empty result falls back to getDefaultSubId, and a
			// non-numeric fallback leaves the result at 0.
			if(subIDs != null && subIDs.length > 0) {
				subID = subIDs[0];
			} else {
				Object defaultSubId = SAMethodReflector.invoke(null, sGetDefaultSubId);
				if (defaultSubId instanceof Number) {
					subID = ((Number) defaultSubId).longValue();
				}
				Log.e(TAG, "subID is null or 0 length, so get DefaultSubId!!!, result = " + subID);
			}
		}
		Log.d(TAG, "getSubId from simSlot " + simSlot + ", return Value = " + subID);

		return subID;
	}

	private static Method sSetDefaultSmsSubId = null;
	// set DefaultSms
	public static void setDefaultSmsSubId(long subID){
		// Reflects SubscriptionManager.setDefaultSmsSubId(long) and invokes it only when the
		// method resolves; the log line is written whenever the class resolves, even if nothing
		// was set.
		sSubscriptionManagerClass = SAMethodReflector.getClass("android.telephony.SubscriptionManager");

		if(sSubscriptionManagerClass != null) {
			sSetDefaultSmsSubId = SAMethodReflector.getMethod(sSubscriptionManagerClass, "setDefaultSmsSubId", long.class);
			if(sSetDefaultSmsSubId != null){
				SAMethodReflector.invoke(null, sSetDefaultSmsSubId, subID);
			}

			Log.d(TAG, "setDefaultSmsSubId set as subID = " + subID);
		}
	}

	/**
	 * Besides returning the default SmsManager, this changes the default SMS subscription to the
	 * one mapped from simSlot, so every call has that side effect.
	 */
	public static SmsManager getSmsManagerGetDefault(int simSlot) {
		smsManager = null;

		sSmsManagerClass = SAMethodReflector.getClass("android.telephony.SmsManager");
		if (sSmsManagerClass != null) {
			sSmsManagerGetDefault = SAMethodReflector.getMethod(sSmsManagerClass, "getDefault");
			smsManager = (SmsManager) SAMethodReflector.invoke(null, sSmsManagerGetDefault);

			setDefaultSmsSubId(getSubId(simSlot));
		} else {
			Log.d(TAG, "sMultiSimSmsManagerClass is null!!");
		}

		return smsManager;
	}

	/**
	 * Resolves getSmsManagerForSubscriptionId(int) by reflection and stores the method in
	 * sSmsManagerGetDefault, so that field holds whichever method was resolved last.
	 */
	public static SmsManager getSmsManagerForSubscriptionId(int subScriptionId) {
		smsManager = null;

		sSmsManagerClass = SAMethodReflector.getClass("android.telephony.SmsManager");
		if (sSmsManagerClass != null) {
			sSmsManagerGetDefault = SAMethodReflector.getMethod(sSmsManagerClass, "getSmsManagerForSubscriptionId", int.class);
			smsManager = (SmsManager) SAMethodReflector.invoke(null, sSmsManagerGetDefault, subScriptionId);
		} else {
			Log.d(TAG, "sMultiSimSmsManagerClass is null!!");
		}

		return smsManager;
	}

	/**
	 * Set by init and used by isSimSlotInserted, getCallDefaultSimSlot and
	 * isPhoneSupportRcsBotMessage; it stays null until init runs.
	 */
	private static Context sContext = null;

	/**
	 * Reflected isInsertedSimSlot method; when set, loadMultiSimManager fills the inserted list
	 * through the interface method of the same name.
	 */
	private static Method sIsInsertedSimSlot = null;

	/**
	 * Multi-SIM state written by loadMultiSimManager; the getters below return these values
	 * unchanged.
	 */
	private static boolean sMultiSimDevice = false;
	private static int sSimSlotCount = 0;
	private static int sInsertedSimNum = 0;
	private static ArrayList<Boolean> sSimSlotInserted = new ArrayList<Boolean>();
	private static ArrayList<String> sSimSlotImsi = new ArrayList<String>();

	/**
	 * True only after setSimSlotInsertedListFromProperties has filled the inserted list from
	 * properties; it keeps the loop in loadMultiSimManager from clearing that list.
	 */
	private static boolean sHasListSimSlotInserted = false;

	/**
	 * Reflected hasIccCard method; looked up only when isInsertedSimSlot is missing.
	 */
	private static Method sHasIccCard = null;

	/**
	 * True when loadMultiSimManager obtained an interface.
	 */
	public static boolean isInitMultiSimManagerInterface(){
		boolean isInit = false;
		if(sMultiSimManagerInterface != null){
			isInit = true;
		}
		Log.d(TAG, "isInitMultiSimManagerInterface : " + isInit);

		return isInit;
	}

	public static boolean isMultiSimDevice(){
		Log.d(TAG, "isMultiSimDevice: " + sMultiSimDevice);

		return sMultiSimDevice;
	}

	public static int getSimSlotCount(){
		Log.d(TAG, "getSimSlotCount: " + sSimSlotCount);

		return sSimSlotCount;
	}

	public static int getInsertedSimNum(){
		Log.d(TAG, "getInsertedSimNum: " + sInsertedSimNum);

		return sInsertedSimNum;
	}

	/**
	 * True only when the inserted list exists, slot 0 reports false and slot 1 reports true; for
	 * example [false, true] gives true and [true, true] gives false.
	 */
	public static boolean isOneSIMcardsInsertedInSlot2() {
		boolean isOneSIMcardsInsertedInSlot2 = false;
		if(getSimSlotInserted() != null && !(getSimSlotInserted().get(SAAccessoryConfig.SIMSLOT1)) && (getSimSlotInserted().get(SAAccessoryConfig.SIMSLOT2))){
			isOneSIMcardsInsertedInSlot2 = true;
		}

		Log.d(TAG, "isOneSIMcardsInsertedInSlot2: " + isOneSIMcardsInsertedInSlot2);

		return isOneSIMcardsInsertedInSlot2;
	}

	// Get simSlotInserted from system properties, in method loadMultiSimManager
	public static void setSimSlotInsertedListFromProperties(){
		Log.d(TAG, "setSimSlotInsertedListFromProperties()");
		// Fills sSimSlotInserted from ICC type properties when no insertion method exists; it
		// reads values for slot 0 and slot 1 and does nothing on a single-SIM device.
		String[] iccType = new String[sSimSlotCount];
		if(isMultiSimDevice()) {
			// From API 22 the per-slot telephony property is read through the interface; below it,
			// separate system properties are used, with a second name tried for slot 1.
			if (isOverLollipopMR1Device()) {
				if (sMultiSimManagerInterface != null) {
					iccType[SAAccessoryConfig.SIMSLOT1] = sMultiSimManagerInterface.getTelephonyProperty("ril.ICC_TYPE", SAAccessoryConfig.SIMSLOT1, NOTSET);
					iccType[SAAccessoryConfig.SIMSLOT2] = sMultiSimManagerInterface.getTelephonyProperty("ril.ICC_TYPE", SAAccessoryConfig.SIMSLOT2, NOTSET);
				}
			} else { // not LOLLIPOP MR1
				iccType[SAAccessoryConfig.SIMSLOT1] = SystemPropertyFactory.getAndroidSystemProperty().get("ril.ICC_TYPE", NOTSET);
				iccType[SAAccessoryConfig.SIMSLOT2] = SystemPropertyFactory.getAndroidSystemProperty().get("ril.ICC_TYPE2", NOTSET);
				if(NOTSET.equals(iccType[SAAccessoryConfig.SIMSLOT2])){
					iccType[SAAccessoryConfig.SIMSLOT2] = SystemPropertyFactory.getAndroidSystemProperty().get("ril.ICC2_TYPE", NOTSET);
				}
			}

			// If either slot's value is unset the list stays empty and the flag stays false, so
			// loadMultiSimManager then sets the list to null.
			if(NOTSET.equals(iccType[SAAccessoryConfig.SIMSLOT1]) || NOTSET.equals(iccType[SAAccessoryConfig.SIMSLOT2])) {
				return ;
			}

			// Every value other than "0" counts as inserted, for example ["1", "0"] becomes [true,
			// false].
			for( int simSlot = 0; simSlot < sSimSlotCount; simSlot++){
				if(!("0".equals(iccType[simSlot]))){
					sSimSlotInserted.add(true);
				}else{
					sSimSlotInserted.add(false);
				}
			}
			sHasListSimSlotInserted = true;
		}
	}

	/**
	 * May return null (see loadMultiSimManager) or a list shorter than the slot count.
	 */
	public static ArrayList<Boolean> getSimSlotInserted(){
		return sSimSlotInserted;
	}

	public static ArrayList<String> getSimSlotImsi(){
		return sSimSlotImsi;
	}

	/**
	 * True only when the carrier code is exactly "CTC".
	 */
	public static boolean isCTCDevice(){
		boolean isCTCDevice = "CTC".equals(sBuildcarrier) ? true : false;
		Log.d(TAG, "isCTCDevice : " + isCTCDevice);
		return isCTCDevice;
	}

	/**
	 * Returns the interface's default SMS subscription, or the boxed Integer -1 when no interface
	 * exists.
	 */
	public static Object getDefaultSmsSubId() {
		if (sMultiSimManagerInterface != null) {
			return sMultiSimManagerInterface.getDefaultSmsSubId();
		} else {
			Log.e(TAG, "getDefaultSmsSubId()  failed. sMultiSimManagerInterface is null");
			return -1;
		}
	}

	/**
	 * Returns 0 on a single-SIM device; on Lollipop and later derives the slot from the default
	 * SMS subscription through the multi-SIM interface, and earlier reads a system property with 0
	 * as default.
	 */
	public static int getCallDefaultSimSlot() {
		int callDefaultSimSlot = 0;
		if (isMultiSimDevice()) {
			if(isOverLollipopDevice()) {
				Object callDefaultSubId = -1;
				if (sMultiSimManagerInterface != null) {
					callDefaultSubId = sMultiSimManagerInterface.getDefaultSmsSubId();
					// From SDK 26 the subscription id is cast to Integer and mapped with
					// SATelephonyUtils.getSlotId using sContext; earlier versions map it with the
					// interface's getPhoneId.
					if(Build.VERSION.SDK_INT >= 26) {
						callDefaultSimSlot = SATelephonyUtils.getSlotId(sContext, (Integer) callDefaultSubId);
					} else {
						callDefaultSimSlot = sMultiSimManagerInterface.getPhoneId(callDefaultSubId);
					}
				} else {
					Log.e(TAG, "getSmsDefaultSimSlot() failed. sMultiSimManagerInterface is null");
				}
				Log.d(TAG, "getCallDefaultSimSlot : " + callDefaultSimSlot);

			} else {
				callDefaultSimSlot = SystemPropertyFactory.getAndroidSystemProperty().getInt("persist.radio.calldefault.simid", 0);
			}
		}
		Log.d(TAG, "getCallDefaultSimSlot, callDefaultSimSlot = " + callDefaultSimSlot);

		return callDefaultSimSlot;
	}

    /**
     * Reloads either feature interface if missing, then derives sEnableSupportCallLogs; with no
     * floating-feature interface the field keeps its previous value, true by default.
     */
    private static void initEnableSupportCallLogs(){
        Log.d(TAG, "initEnableSupportCallLogs");
        if(sCscFeatureInterface == null){
            loadCscFeature();
        }

        if (sFloatingFeatureInterface == null) {
            loadSecFloatingFeature();
        }

        if(sFloatingFeatureInterface != null){
            sEnableSupportCallLogs = sFloatingFeatureInterface.getEnableStatus("SEC_FLOATING_FEATURE_MESSAGE_SUPPORT_CLOGS", true);
            // From SDK 28 the floating value is overwritten by the negated CSC disable flag; below
            // 28 the CSC flag is also read from KitKat on, and before KitKat only when the
            // floating value was true.
            if(Build.VERSION.SDK_INT >= 28) {
                sEnableSupportCallLogs = !sCscFeatureInterface.getEnableStatus("CscFeature_Message_DisableLogs", false);
            } else if(sEnableSupportCallLogs || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                String tag = (String) SAMethodReflector.getFieldValue(sCscFeatureTagMmsClass, null, "TAG_CSCFEATURE_MESSAGE_DISABLELOGS");
                sEnableSupportCallLogs = !sCscFeatureInterface.getEnableStatus(tag, false);
            }
        }
    }

    /**
     * Re-runs the derivation when either interface is still missing; otherwise returns the cached
     * value.
     */
    public static boolean getEnableSupportCallLogs(){
        if(sCscFeatureInterface == null || sFloatingFeatureInterface == null){
            initEnableSupportCallLogs();
        }
        return sEnableSupportCallLogs;
    }

    /**
     * True when the notification check manager supports messaging protocol version 2 or 3.
     */
    public static boolean isScsRetrySupported() {
        return (SASapNotificationCheckManager.getInstance().isSupport("Messaging/ProtocolVer", 2) ||
                SASapNotificationCheckManager.getInstance().isSupport("Messaging/ProtocolVer", 3));
    }

    public static boolean getSupportFreeMessage() {
        return sSupportFreeMessage;
    }

    /**
     * False on non-SEC devices and, from SDK 24, when the free-message feature is unsupported;
     * otherwise true only when the selected sign-up manager reports status 1.
     */
    public static boolean getEnableFreeMessage(Context context) {
        if (!isSecDevice()) {
            return false;
        }


        if (Build.VERSION.SDK_INT >= 24 && !sSupportFreeMessage) {
            return false;
        }

        try {
            int attValue = 1;
            // SAEasySignUpManager is used when the feature was detected in init, otherwise
            // EasySignUpManager.
            int serviceStatus = sSupportFreeMessage ? SAEasySignUpManager.getServiceStatus(context, attValue) :
                     EasySignUpManager.getServiceStatus(context, attValue);
            return (serviceStatus == 1);
        } catch (NoClassDefFoundError noClassFound) {
            Log.e(TAG, "getEnableFreeMessage NoClassDefFoundError = " + noClassFound);
            return false;
        } catch (Exception exception) {
            Log.e(TAG, "getEnableFreeMessage Exception = " + exception);
            return false;
        }
    }

    public static boolean getEnableSingleChatSend() {
        return sEnableSingleChatSend;
    }

    /**
     * Updates the field and the preference; init reloads the field from the preference when the
     * user is unlocked.
     */
    public static void setEnableSingleChatSend(Context context, boolean bSingleChat){
        sEnableSingleChatSend = bSingleChat;
        SAAccessoryPreference.setEnableSingleChatSend(context, bSingleChat);
    }

    /**
     * Queries the notification check manager on each call rather than caching the value.
     */
    public static boolean getEnableNewNotiSyncConcpet(){
        boolean enableNotiSupport = SASapNotificationCheckManager.getInstance().isSupportNewSyncConcept("Messaging/Support/MessageSyncWONotification", 0);
        Log.d(TAG, "getEnableNewNotiSyncConcpet = " + enableNotiSupport);
        return enableNotiSupport;
    }

    /**
     * These three getters return fixed values regardless of configuration.
     */
    public static boolean getEnableMDC() {
    	return true;
    }

    public static boolean getEnableSendImsiInfo() {
    	return false;
    }

    public static boolean getEnableSendMultiSimInfo() {
        return false;
    }

    /**
     * True when the group-message CSC string equals "VZW".
     */
    public static boolean getEnableNGMGroupMessage() {
        return sConfigOpGroupMsg;
    }

    /**
     * Value loaded from preferences in init or set by setEnableSupportGroupMMS.
     */
    public static boolean getEnableSupportGroupMMS() {
	Log.d(TAG, "getEnableSupportGroupMMS : " + sEnableSupportGroupMMS);
        return sEnableSupportGroupMMS;
    }

    public static void setEnableSupportGroupMMS(Context context, boolean bEnableGroupMMS){
	Log.d(TAG, "setEnableSupportGroupMMS : " + bEnableGroupMMS);
        sEnableSupportGroupMMS = bEnableGroupMMS;
        SAAccessoryPreference.setEnableSupportGroupMMS(context, bEnableGroupMMS);
    }

    /**
     * Updates the delete-sync field and preference; getEnableDeletedMsgSync returns this field.
     */
    public static void setEnableDeletedMsgSync(Context context, boolean bEnable){
        sEnableSupportDeleteSync = bEnable;
        SAAccessoryPreference.setSupportDeleteSync(context, bEnable);
    }

    public static boolean getEnableDeletedMsgSync() {
        return sEnableSupportDeleteSync;
    }

    /**
     * Updates the reset-message field and preference; getEnableResetMsg returns this field.
     */
    public static void setEnableResetMsg(Context context, boolean bEnable){
        sEnableResetMsg = bEnable;
        SAAccessoryPreference.setSupportResetMsg(context, bEnable);
    }

    public static boolean getEnableResetMsg() {
        return sEnableResetMsg;
    }

    /**
     * Only the hash code of the device string is logged, not the string itself.
     */
    public static void setCurrentConnectedDevice(String currentConnnectedDevice) {
        Log.d(TAG, "setCurrentConnectedDevice : " + currentConnnectedDevice.hashCode());
        sConnectedDevice = currentConnnectedDevice;
    }

    /**
     * Returns "" after init until a device is set.
     */
    public static String getCurrentConnectedDevice() {
        Log.d(TAG, "getCurrentConnectedDevice " + sConnectedDevice.hashCode());
        return sConnectedDevice;
    }

    /**
     * The read/delete-acknowledgement, RCS image and RCS bot getters return the fields loaded from
     * preferences in init or written by their setters.
     */
    public static boolean getSupportReadDeleteACK() {
        return sSupportReadDeleteAck;
    }

    public static void setSupportReadDeleteACK(Context context, boolean bEnable){
        sSupportReadDeleteAck = bEnable;
        SAAccessoryPreference.setSupportReadDeleteACK(context, bEnable);
    }

    public static boolean getSupportRcsImage() {
        return sSupportRcsImage;
    }

    public static void setSupportRcsImage(Context context, boolean bEnable){
        sSupportRcsImage = bEnable;
        SAAccessoryPreference.setSupportRcsImage(context, bEnable);
    }

    /**
     * Always true, independent of sEnableSupportDeleteSync, which getEnableDeletedMsgSync returns.
     */
    public static boolean isSupportDeleteSync(){
        return true;
    }

    /**
     * Read from the CSC phone-number formatting flag; false when CSC loading failed.
     */
    public static boolean getEnablePhoneNumberFormattingInMsg() {
        return sEnablePhoneNumberFormattingInMsg;
    }

    /**
     * Updates the field and preference, like the other Context-taking setters.
     */
    public static void setSupportRcsBotMessage(Context context, boolean bEnable){
        sSupportRcsBotMessage = bEnable;
        SAAccessoryPreference.setSupportRcsBotMessage(context, bEnable);
    }

    public static boolean getSupportRcsBotMessage() {
        return sSupportRcsBotMessage;
    }

    /**
     * Queries SABotUtils only on SEC devices at SDK 28 or later that SalesCode.isKorModel accepts;
     * otherwise returns false without querying.
     */
    public static boolean isPhoneSupportRcsBotMessage(){
    	boolean isSupportSA = false;
    	if (SAAccessoryConfig.isSecDevice() && Build.VERSION.SDK_INT >= 28 && SalesCode.isKorModel()) {
    		isSupportSA = SABotUtils.isSupportA2PKorNewFeature(sContext);
    	}

        Log.d(TAG, "isPhoneSupportRcsBotMessage: " + isSupportSA);
    	return isSupportSA;
    }

}
