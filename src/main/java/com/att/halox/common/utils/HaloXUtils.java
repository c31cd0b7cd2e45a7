/*
 * Groups static helpers used across the SDK: package and signing checks, a password rule, listing
 * the app's own classes from its dex file, SIM and carrier checks, and a client-certificate flow
 * that reports to an API4HaloE callback. It also holds thin delegates to DefaultPluginManager, a
 * file-based switch for SD logging and a registry of notification listeners. The certificate flow
 * is asynchronous, so its results arrive through the callback rather than as a return value. The
 * listener set is static and shared by every caller.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.telephony.TelephonyManager;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.HaloEuserInfor;
import com.att.halox.common.conf.API4HaloE;
import com.att.halox.common.core.FireBaseNotificationListener;
import com.dorrira.MyDroidLib.util.IDroidUtils;
import com.dorrira.OpenCarrierDetector.CarrierIDDetecter;
import com.dorrira.OpenCarrierDetector.MobileCarrierID;
import com.dalvarel.itool.SystemUtil;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class HaloXUtils
{
    /**
     * Being a set, it keeps a single entry when the same listener is registered twice;
     * getListeners returns this set itself.
     */
    private static final Set<FireBaseNotificationListener> listeners=new HashSet<>();

    public static boolean checkApkExist(Context mContext,String  packageName){
        return  IDroidUtils.isPackageExists(mContext, packageName);
    }
    /**
     * The lookaheads demand at least one digit, one lowercase letter, one uppercase letter and one
     * of @#$%, and because matches() anchors the pattern the whole string must be 6 to 32
     * characters. "Abc1@x" passes; "abc1@x" fails for lack of an uppercase letter.
     */
    private static final Pattern pwdPtrnRul=Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,32})");

    public static boolean isPasswordValid(String passwd){
         return pwdPtrnRul.matcher(passwd).matches();
    }

    /**
     * Opens the APK at the app's own code path as a DexFile and keeps class names under the
     * com.att.halox prefix that contain no "$", which drops nested and anonymous classes. On an
     * IOException it logs and returns what it has collected so far, possibly an empty list; the
     * file is closed in every case.
     */
    public static List<String> getAllClasses(Context mContext){
        List<String> allClasses=new ArrayList<>();
        DexFile df = null;
        try {
            df = new DexFile(mContext.getPackageCodePath());
            for (Enumeration<String> iterator = df.entries(); iterator.hasMoreElements();) {
                String className = iterator.nextElement();
                if(className.startsWith("com.att.halox")
                    &&!className.contains("$"))
                    allClasses.add(className);
            }
        }catch (IOException throwabl){
            LogUtils.e("DefaultPluginManager",throwabl.getMessage());
        }finally {
            if (df != null) {
                try {
                    df.close();
                } catch (IOException closeErr) {
                    LogUtils.e("DefaultPluginManager",closeErr.getMessage());
                }
            }
        }
        return allClasses;
    }

    /**
     * Checks for one fixed package name through checkApkExist.
     */
    public static boolean isMobileIronInstalled(Context context){
        return HaloXUtils.checkApkExist(context,"com.mobileiron");
    }

    /**
     * Returns false without a SIM. Otherwise the first six IMSI characters go to
     * CarrierIDDetecter, and only the two carrier IDs compared below give true; a short or empty
     * IMSI sends "" to the detector.
     */
    public static boolean isFNDevice(Context context,String device_imsi){
        //check SIM installed
        if(!IDroidUtils.ishasSimCard(context)){
            LogUtils.d("HaloXUtils","no SIM card in isFNDevice function,return false ");
            return false;
        }

        String mcc_mnc=getMCC_MNC(device_imsi);
        LogUtils.d("HaloXUtils","the MCC_MNC in isFNDevice function is:"+mcc_mnc);
        CarrierIDDetecter carrierIDDetecter = new CarrierIDDetecter();
        MobileCarrierID D1_carrier = carrierIDDetecter.DetectMyCarrierID(mcc_mnc);
        if(MobileCarrierID.US_FirstNet.equals(D1_carrier)
                ||MobileCarrierID.US_FirstNetLab.equals(D1_carrier)){
            LogUtils.d("HaloXUtils","the MCC_MNC  is US_FirstNet,return true.");
            return true;
        }
        return  false;
    }

    /**
     * Returns "" for empty input or input shorter than six characters, otherwise the first six;
     * "123456789012345" gives "123456".
     */
    public static String getMCC_MNC(String device_imsi){

        if(SystemUtil.isTxtEmpty(device_imsi))
            return "";
        if(device_imsi.length()<6)
            return "";

        return device_imsi.substring(0,6);
    }

    /**
     * Compared with exact, case-sensitive equals in isAttSignedApk.
     */
    private static final String SHA256CERT_FINGUREPRINT="C7F79ABA69D3A75CFA4FA03599D08EEBC5D1C0EEB1C390CF6CA87940D4F192AD";

    /**
     * Starts an asynchronous certificate choice whose results all reach haloE from the alias
     * callback. No alias means neither installed nor valid. Otherwise installed is reported first,
     * then validity: the leaf certificate's subject must contain a fixed marker and its expiry
     * must not be earlier than now. Only a valid certificate leads to loadUserInforFromCert.
     */
    public static void processHaloELogic(final Activity activity, final API4HaloE haloE){
        /**
         * Let the user pick a client certificate from the system KeyChain;
         * no key type, issuer or server hints are passed.
         */
        KeyChain.choosePrivateKeyAlias(activity, new KeyChainAliasCallback() {
            @Override
            public void alias(String s1) {
                HaloXCommonCore.xLogger.d("HaloE","===>Key alias is: "+s1);
                if (s1 == null) {
                    haloE.isCertificateInstalled(false);
                    haloE.isCertificateValid(false);
                } else {
                    haloE.isCertificateInstalled(true);
                    X509Certificate[] certificateChain;
                    try {

                        // A null or empty chain skips every further report, so only
                        // installed(true) has been sent.
                        certificateChain = KeyChain.getCertificateChain(activity, s1);
                        if (certificateChain != null && certificateChain.length > 0) {
                            X509Certificate mCertificate = certificateChain[0];
                            String tempUserID = mCertificate.getSubjectX500Principal().getName();
                            if (tempUserID != null && tempUserID.contains("ATTSSO")) {
                                HaloXCommonCore.xLogger.d("HaloE", "User has selected the right certificate.");
                                // succeeded! Print some info about the current certificate chain
                                Date expiryDate = mCertificate.getNotAfter();
                                long timestamp = expiryDate.getTime();
                                HaloXCommonCore.xLogger.d("HaloE", "User has selected the right certificate : expiryDate : " + expiryDate + ", timestamp : " + timestamp);
                                long currentTime = System.currentTimeMillis();
                                HaloXCommonCore.xLogger.d("HaloE", "Key Chain is accessible : currentTime : " + currentTime);

                                // Compares milliseconds; a certificate expiring at exactly the
                                // current millisecond still counts as valid.
                                if (timestamp < currentTime) {
                                    haloE.isCertificateValid(false);

                                } else {
                                    haloE.isCertificateValid(true);


                                    HaloXCommonCore.xLogger.d("HaloE", "getNotAfter: " + mCertificate.getNotAfter());
                                    HaloXCommonCore.xLogger.d("HaloE", "getNotBefore: " + mCertificate.getNotBefore());
                                    HaloXCommonCore.xLogger.d("HaloE", "tempUserID: " + tempUserID);
                                    // Stays null when the certificate has no subject alternative
                                    // names, so the loop below is skipped and only the user ID is
                                    // filled.
                                    Iterator<List<?>> it = null;
                                    Collection<List<?>> altNames = mCertificate.getSubjectAlternativeNames();
                                    if (altNames != null)
                                        it = altNames.iterator();
                                    int count = 0;
                                    HaloEuserInfor mHaloEuserInfor = new HaloEuserInfor();
                                    mHaloEuserInfor.setmUserId(getUidFromtempUserId(tempUserID));
                                    // Each alternative name is a list of type and value, so index
                                    // 1 is the value. The counter rises only after the checks: the
                                    // first entry is skipped, the second becomes the server, the
                                    // third the first name and the fourth the last name. A
                                    // non-string value sets null.
                                    while (it != null && it.hasNext()) {
                                        List<?> listval = (List<?>) it.next();
                                        if (count == 1)
                                            mHaloEuserInfor.setmServer(listval.get(1) instanceof String ? (String) listval.get(1) : null);
                                        if (count == 2)
                                            mHaloEuserInfor.setmFirstName(listval.get(1) instanceof String ? (String) listval.get(1) : null);
                                        if (count == 3)
                                            mHaloEuserInfor.setmLastName(listval.get(1) instanceof String ? (String) listval.get(1) : null);

                                        HaloXCommonCore.xLogger.d("HaloE", ++count + " iterarer value: " + listval);
                                    }

                                    haloE.loadUserInforFromCert(mHaloEuserInfor);
                                }
                            } else {
                                haloE.isCertificateValid(false);
                            }
                        }
                    } catch (KeyChainException e) {
                        HaloXCommonCore.xLogger.d("HaloE", "Exception  : " + e.toString());
                        haloE.isCertificateValid(false);
                    } catch (InterruptedException e) {
                        HaloXCommonCore.xLogger.d("HaloE", "Exception  : " + e.toString());
                        // Restores the interrupt flag so callers further up can still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                        haloE.isCertificateValid(false);
                    } catch (CertificateParsingException e) {
                        // This failure comes from reading alternative names after validity was
                        // already reported true, so it is only logged and no user info is
                        // delivered.
                        HaloXCommonCore.xLogger.d("HaloE", "Exception  : " + e.toString());
                    }
                }
            }

            // Takes the first comma-separated part starting with CN and returns its text after the
            // first "=", so "CN=ab12,OU=x" gives "ab12". Returns null for empty input or when no
            // part starts with CN.
            private String getUidFromtempUserId(String tempUserID) {
                if(SystemUtil.isTxtEmpty(tempUserID))
                    return null;
                String uid=null;
                String[] tempUserArray = tempUserID.split(",");
                if (tempUserArray != null && tempUserArray.length > 0) {
                    for (String abTempUserID : tempUserArray) {
                        if (!SystemUtil.isTxtEmpty(abTempUserID) && abTempUserID.startsWith("CN")) {
                            uid = abTempUserID.split("=")[1];
                            break;
                        }
                    }
                }
                return uid;
            }
        }, new String[0], null, null, -1, null);
    }
    /**
     * Does nothing when DefaultPluginManager has no in-memory uninstaller set.
     */
    public static void uninstallPlugin(String plugin_name){
        if(DefaultPluginManager.pluginMemeryUninstaller!=null)
            DefaultPluginManager.pluginMemeryUninstaller.uninstallPlugin(plugin_name);

    }


    /**
     * This and invokePlugin delegate to the shared DefaultPluginManager for this context.
     */
    public static boolean isPluginAvaiable(Context context,String plugin_id) {
        return DefaultPluginManager.getHaloXPluginManager(context).isPluginAvaiable(plugin_id);
    }

    public static void invokePlugin(Context context,String plugin_id,String evn_flag,Object callback) {
        DefaultPluginManager.getHaloXPluginManager(context).invokePlugin(context,plugin_id,evn_flag,callback);
    }

    /**
     * Returns false for a null context, and true only when the app's SHA-256 signing fingerprint
     * string equals the constant exactly.
     */
    public static  boolean isAttSignedApk(Context context){
        if(context==null)
            return false;
        String sha256Figureprint = IDroidUtils.getApkSHA256FingurePrint(context);
        if(SHA256CERT_FINGUREPRINT.equals(sha256Figureprint))
            return true;
        return false;
    }

    /**
     * Stores the analytics object in a static field of HaloXFabricSupporter, replacing any earlier
     * one.
     */
    public static void enableFabric(FabricAnalytics fabricAnalytics){
        HaloXFabricSupporter.fabricAnalytics=fabricAnalytics;
    }

    /**
     * Creates the empty flag file at the external storage root that isSDLogEnabled looks for; the
     * file's existence alone turns SD logging on.
     */
    public static void enableSDLog(Context contex){
        String path= Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"d33600715c5e79c155e268fbf99556tt.txt";
        SystemUtil.WriteIntoFile(path,"");

    }

    public static boolean isSDLogEnabled(Context mcontex){
        // Without mounted external storage the flag file can't be checked, so logging is reported
        // as off.
        boolean externalStorageStateCheck = "mounted".equals(Environment.getExternalStorageState());
        if(!externalStorageStateCheck)
            return false;

        String filePath= Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"d33600715c5e79c155e268fbf99556tt.txt";
        File mfile=new File(filePath);
        return mfile.exists();
    }

    /**
     * Null listeners are ignored.
     */
    public static void registerNotificationListener(FireBaseNotificationListener notificationListener){
        if(notificationListener!=null)
            listeners.add(notificationListener);
    }

    public  static Set<FireBaseNotificationListener> getListeners(){
        return listeners;
    }

    /**
     *  check whether the SIM card is ready or not.
     */
    public static boolean isSIMReady(Context context){
        // Only SIM_STATE_READY counts as ready; any other state, or any exception such as a
        // missing telephony service, gives false.
        try{
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telMgr.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_READY:
                    return true;
            }
            return false;
        }catch (Exception e){
            return false;
        }

    }
}
