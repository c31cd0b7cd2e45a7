/*
 * Loads per-carrier call-forwarding settings from an XML list shipped as an app asset, and turns
 * the entry matching a SIM's MCC and MNC into a CallForwardSetup. Each lookup goes through
 * getInputStreamCF, which first copies the asset into the app's files directory and then opens
 * that copy. parseCallForwardSetupInfo reads the stream and closes it in every case. The single
 * shared instance keeps one result per SIM slot, while getCallForwardSetupSIM parses again on
 * every call.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CallForwardSetup;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CallForwardParser {
    private static final String TAG = CallForwardParser.class.getSimpleName();
    private static final int BUFFER = 1024;
    /**
     * Cached results for the two SIM slots. A null result is not kept, so an unmatched or failed
     * lookup is parsed again on the next call.
     */
    private CallForwardSetup setupSim1;
    private CallForwardSetup setupSim2;
    private static CallForwardParser instance;

    private CallForwardParser() {
    }

    public static CallForwardParser getInstance() {
        // Created on first use; later calls return the same object together with its cached
        // setups.
        if (instance == null) {
            instance = new CallForwardParser();
        }
        return instance;
    }

    public CallForwardSetup getCallForwardSetupSim1() {
        Log.d(TAG, "getCallForwardSetupSim1 starts");
        // Parses only while the cache for this slot is empty, using the MCC and MNC that
        // CallforwardingUtil reports for slot 1.
        if (setupSim1 == null)
            setupSim1 = parseCallForwardSetupInfo(getInputStreamCF(), CallforwardingUtil.getMCCSim1(), CallforwardingUtil.getMNCSim1());
        Log.d(TAG, "getCallForwardSetupSim1 ends");
        return setupSim1;
    }

    public CallForwardSetup getCallForwardSetupSim2() {
        Log.d(TAG, "getCallForwardSetupSim2 starts");
        // Same as slot 1, but with slot 2's codes.
        if (setupSim2 == null)
            setupSim2 = parseCallForwardSetupInfo(getInputStreamCF(), CallforwardingUtil.getMCCSim2(), CallforwardingUtil.getMNCSim2());
        Log.d(TAG, "getCallForwardSetupSim2 ends");
        return setupSim2;
    }

    public CallForwardSetup getCallForwardSetupSIM(String mcc, String mnc) {
        Log.d(TAG, "getCallForwardSetupSIM() - mcc : " + mcc + ", mnc : " + mnc);
        return parseCallForwardSetupInfo(getInputStreamCF(), mcc, mnc);
    }

    public InputStream getInputStreamCF() {
        InputStream inputStream = null;
        Log.d(TAG, "before callforwarding list copied from Asset, try to parse");
        Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        // Each call rewrites the file from the bundled asset before it is opened, so every parse
        // reads the shipped list.
        copyFileFromAsset(context, "callfwdlist.xml", "callfwdlist.xml");
        Log.d(TAG, "callforwarding list copied from Asset, try to parse");
        // This path must match the one copyFileFromAsset writes: the encryption context's files
        // directory, then the address path, then the file name.
        File file = new File(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir() + File.separator +
                CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + "callfwdlist.xml");
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return new BufferedInputStream(inputStream);
    }

    public CallForwardSetup parseCallForwardSetupInfo(
            InputStream dataIs, String host_MCC, String host_MNC) {
        Log.d(TAG, "inside parseCallForwardSetupInfo");
        CallForwardSetup setup = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Parses the whole document in memory, then visits every "item" element in document
            // order.
            Document doc = db.parse(dataIs, null);
            NodeList nodeList = doc.getElementsByTagName("item");
            // The host MNC is compared as a number, so leading zeros don't matter: host "01" and
            // list "1" both become 1 and match. A null or empty host MNC becomes 0.
            int host_MNC_int = 0;
            if ((host_MNC != null) && !TextUtils.isEmpty(host_MNC)) {
                host_MNC_int = Integer.parseInt(host_MNC);
            }

            Log.d(TAG, "host_MCC = " + host_MCC + ", host_MNC = " + host_MNC);
            Log.d(TAG, "type change to int host_MNC_int = " + host_MNC_int);

            Log.d(TAG, "nodeList size = " + nodeList.getLength());
            int nodeCount = nodeList.getLength();
            for (int i = 0; i < nodeCount; i++) {
                Element item = (Element) nodeList.item(i);
                String xMlMcc = item.getElementsByTagName("mcc").item(0).getTextContent();
                String xMlMnc = item.getElementsByTagName("mnc").item(0).getTextContent();
                // A list entry whose MNC is not numeric throws NumberFormatException, which the
                // outer catch turns into a null result.
                int xMlMnc_int = Integer.parseInt(xMlMnc);

                // MCC is compared as exact text and MNC as integers; the first matching item wins
                // and the loop stops there.
                if (((xMlMcc.equals(host_MCC)) && (host_MNC_int == xMlMnc_int))) {
                    Log.d(TAG, "mcc, mnc is Same");
                    Log.d(TAG, "xMlMcc = " + xMlMcc + ", type change to int xMlMnc_int = " + xMlMnc_int);
                    // These tags are required. If one is missing, item(0) is null, the resulting
                    // NullPointerException reaches the outer catch, and the method returns null.
                    String cfSupport      = item.getElementsByTagName("cf_support").item(0).getTextContent();
                    // cf_type is read from the list only when SharedCommonUtils.isSamsungDevice()
                    // is true; otherwise it is fixed to "ARS".
                    String cfType         = SharedCommonUtils.isSamsungDevice() ? item.getElementsByTagName("cf_type").item(0).getTextContent(): "ARS";
                    String carrier        = item.getElementsByTagName("carrier").item(0).getTextContent();
                    String simpolicy      = item.getElementsByTagName("simpolicy").item(0).getTextContent();
                    String freeSrv        = item.getElementsByTagName("freesrv").item(0).getTextContent();
                    String fwdNum         = item.getElementsByTagName("fwdnum").item(0).getTextContent();
                    String disableNum     = item.getElementsByTagName("disable_num").item(0).getTextContent();
                    String carrierReq     = item.getElementsByTagName("carrier_req").item(0).getTextContent();
                    String smsFwd         = item.getElementsByTagName("sms_fwd").item(0).getTextContent();
                    String supportPrimary = item.getElementsByTagName("support_primary").item(0).getTextContent();
                    String primaryNum     = item.getElementsByTagName("primary_num").item(0).getTextContent();
                    String multiSim       = item.getElementsByTagName("multi_sim").item(0).getTextContent();
                    String multiSimCategory = null;
                    // multi_sim_category is optional; when the tag is absent the exception is
                    // swallowed and the value stays null.
                    try {
                        multiSimCategory  = item.getElementsByTagName("multi_sim_category").item(0).getTextContent();
                    } catch (Exception e) {}
                    // Each flag is true only for the exact text "true", following
                    // getBooleanValFromString.
                    boolean cfSupportVal = getBooleanValFromString(cfSupport);
                    boolean freeSrvVal = getBooleanValFromString(freeSrv);
                    boolean smsFwdVal = getBooleanValFromString(smsFwd);
                    boolean supportPrimaryVal = getBooleanValFromString(supportPrimary);
                    boolean multiSimVal = getBooleanValFromString(multiSim);
                    Log.d(TAG, "smsFwdVal : " + smsFwdVal);

                    setup = new CallForwardSetup(
                            cfSupportVal,
                            cfType, carrier,
                            xMlMcc, xMlMnc, simpolicy, freeSrvVal, fwdNum, disableNum, carrierReq,
                            smsFwdVal, supportPrimaryVal,
                            primaryNum,
                            multiSimVal,
                            multiSimCategory
                    );
                    Log.d(TAG, "parseCallForwardSetupInfo() : " + setup);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here whatever the outcome, so the caller hands it over and must
            // not read it again.
            if (dataIs != null) {
                try {
                    dataIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when no item matched or when reading or parsing failed.
        return setup;
    }

    private boolean getBooleanValFromString(String settingsItem) {
        // Only the exact lowercase text "true" gives true; "TRUE", "true" with surrounding spaces,
        // or null all give false.
        if((settingsItem != null) && (settingsItem.equals("true"))) {
            return true;
        } else {
            return false;
        }
    }

    private void copyFileFromAsset(Context context, String assetFileName, String filename) {
        Resources mResources = null;
        // With a null context or an empty file name, the method only logs and copies nothing.
        if (context != null && !TextUtils.isEmpty(filename)) {
            // The target path is built the same way getInputStreamCF builds it, so the copy lands
            // where the reader looks.
            filename = FileEncryptionUtils.getEncryptionContext(context).getFilesDir() + File.separator +
                    CommonUtils.getAddressPath(context, true) + filename;
            Log.d(TAG, "copyFileFromAsset filename = " + filename);
            PackageManager pm = context.getPackageManager();

            try {
                // Assets come from the resources of the encryption context's package; if that
                // package can't be found, mResources stays null and the copy is skipped.
                mResources = pm.getResourcesForApplication(FileEncryptionUtils.getEncryptionContext(context).getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "PackageManager.NameNotFoundException e");
            }

            if (mResources != null) {
                AssetManager am = mResources.getAssets();
                AssetManager.AssetInputStream ais = null;
                try {
                    ais = (AssetManager.AssetInputStream) am.open(assetFileName);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(filename);
                        byte[] tmpbuf = new byte[BUFFER];
                        while (true) {
                            // Copies in chunks of BUFFER (1024) bytes, for example a 2500-byte
                            // asset takes reads of 1024, 1024 and 452. The loop ends when read
                            // returns -1 at end of stream, or 0.
                            int read = ais.read(tmpbuf, 0, BUFFER);
                            if (read != -1 && read != 0) {
                                fos.write(tmpbuf, 0, read);
                            } else {
                                break;
                            }
                        }
                    } finally {
                        // Both streams are closed even when the copy throws, before the outer
                        // catch runs.
                        if (fos != null) {
                            fos.close();
                        }
                        if (ais != null) {
                            ais.close();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "copyFileFromAsset Error = " + assetFileName);
                    e.printStackTrace();
                    // Any failure while opening, copying or closing deletes the target file, so no
                    // partial copy is left for getInputStreamCF to open.
                    File f = new File(filename);
                    f.delete();
                }
            }
        } else {
            Log.e(TAG, "copyFileFromAsset :: context is null");
        }
    }
}
