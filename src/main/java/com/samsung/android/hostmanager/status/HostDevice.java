/*
 * Builds the description of the host phone that is sent as a HostStatus. requestGetHostStatus
 * gathers the Bluetooth identity, build and carrier data, screen resolution, a map of string
 * feature flags and the host packages the paired wearable requires, then saves the result to
 * HostStatus.xml and returns it. The status manager is looked up once in the constructor and
 * supplies the wearable's status. getHostAppInfo turns each requiredPackage feature of the
 * wearable's apps into an AppInfo that says whether, and at which version, that package is
 * installed here. parseAppFeatureXMLFile is a separate entry point that flattens a features
 * element into a caller-supplied map with the same two-level shape that getHostAppInfo reads.
 */
package com.samsung.android.hostmanager.status;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.CallForwardSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.callforward.CallForwardParser;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class HostDevice {
	/**
	 * Package name checked together with the retail package from CommonUtils; if either is
	 * installed, the telephony and messaging features are forced on.
	 */
	private static final String RETAIL_MODE_APP = "kr.co.rightbrain.RetailModeB2Provider";
	
	private static final String TAG = "HostDevice";
    private static final boolean FEATURE_HOSTSTATUS_APPINFO = false;

    private final Context mContext;
    private final String mDeviceId;
    /**
     * Stays null when the factory reports the device as not supported; getHostAppInfo then skips
     * the wearable lookup and returns an empty list.
     */
    private IStatusManager mStatusManager;

    public HostDevice(Context context, String mDeviceId) {
        mContext = context;
        this.mDeviceId = mDeviceId;
        mStatusManager = null;
        try {
			// A DeviceNotSupportedException is only printed, so construction continues without a
			// status manager.
			mStatusManager = WearableDeviceFactory.getInstance().getDeviceManager(mDeviceId).getStatusManager();
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Builds a fresh DeviceInfo on every call; nothing is cached between calls, and every call
	 * rewrites HostStatus.xml.
	 */
	public HostStatus requestGetHostStatus() {
        Log.i(TAG, "ST::requestGetHostStatus()");

        DeviceInfo mDeviceInfo = new DeviceInfo();
        HostStatus mHostStatus = new HostStatus();

        String hostMacAddress = null;
        String hostDeviceName = null;

        // get bluetooth address
        BluetoothAdapter mBluetoothAdpater = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth; the resulting exception is
        // caught here and leaves both values null, so the device ID is null and the name falls
        // back to "none".
        try{
            hostMacAddress = mBluetoothAdpater.getAddress();
            hostDeviceName = mBluetoothAdpater.getName();
        }catch(Exception e){
            Log.i(TAG, "ST::requestGetHostStatus() = "+e.getMessage());
        }
        
        mDeviceInfo.setDeviceID(hostMacAddress);
       	      
        if (hostDeviceName != null) {
            mDeviceInfo.setDeviceName(hostDeviceName);
        } else {
        	mDeviceInfo.setDeviceName("none");   
        }
        mDeviceInfo.setDevicePlatform("android");
        mDeviceInfo.setDevicePlatformVersion(Build.VERSION.RELEASE);
        mDeviceInfo.setModelNumber(Build.MODEL);
        mDeviceInfo.setSwVersion(Build.DISPLAY);
			
		mDeviceInfo.setSalesCode(CommonUtils.getSalesCode());
		mDeviceInfo.setCountryCode(SharedCommonUtils.getCountryIso(mContext));
        mDeviceInfo.setDeviceType("Host");
        
        // application info setting
        ArrayList<AppInfo> applist = getHostAppInfo(mContext);
        if (applist != null) {
            mDeviceInfo.setAppInfoList(applist);
        }
        String strMCC = SharedCommonUtils.getMCC(mContext);
        Log.d(TAG, "ST::requestGetHostStatus::MCC=" + strMCC);
        mDeviceInfo.setMCC(strMCC);
        
        String strMNC = SharedCommonUtils.getMNC(mContext);
        Log.d(TAG, "ST::requestGetHostStatus::MNC=" + strMNC);
        mDeviceInfo.setMNC(strMNC);
        mDeviceInfo.setSDKVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            String resolution;
            Point screenSize = new Point();

            // getRealSize reports the full display size in the current orientation, including
            // system decoration areas.
            windowManager.getDefaultDisplay().getRealSize(screenSize);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // Swapping the values for 90 and 270 degree rotations reports the size as seen in the
            // natural orientation; for example, a 2280x1080 reading at ROTATION_90 becomes
            // "1080x2280", the same string a ROTATION_0 reading gives.
            if ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)) {
                resolution = String.format("%dx%d", screenSize.x, screenSize.y);
            } else {
                resolution = String.format("%dx%d", screenSize.y, screenSize.x);
            }
            mDeviceInfo.setResolution(resolution);
            HMLog.e(TAG, "device resolution : " + resolution);
        } else {
            HMLog.e(TAG, "fail to get WindowManager, Can't get Window Resolution");
        }
        // Every feature value is a string; booleans are stored as "true" or "false" through string
        // concatenation.
        HashMap<String, String> deviceFeatures = new HashMap<String, String>();

        // Any one of the two retail packages being installed, or an exact model match, forces both
        // flags to "true" without asking StatusUtils.
        if (SharedCommonUtils.isInstalledApplication(mContext, RETAIL_MODE_APP)
        		|| SharedCommonUtils.isInstalledApplication(mContext, CommonUtils.getRetailPackageName())
        		|| android.os.Build.MODEL.equals("SM-G900X")) {
        	Log.i(TAG, "ST::requestGetHostStatus:: LDU Device found");
            deviceFeatures.put("telephony", "true");
            deviceFeatures.put("messaging", "true");
        } else {
        	deviceFeatures.put("telephony", StatusUtils.supportTelephony(mContext) + "");
            deviceFeatures.put("messaging", StatusUtils.supportMessaging(mContext) + "");
        }
        deviceFeatures.put("tablet", SharedCommonUtils.isTablet() + "");
        deviceFeatures.put("vendor", getVendor());
        deviceFeatures.put("smartrelay", StatusUtils.supportSmartRelay(mContext) + "");
        deviceFeatures.put("safetyassistance", StatusUtils.supportSafetyAssistance(mContext) + "");
        // Autolock is advertised only when all four conditions hold: a Samsung device, an admin
        // user, no smart lock support and not a BLE-capable mass model.
        if (SharedCommonUtils.isSamsungDevice() && CommonUtils.isAdminUser(mContext)
				&& !CommonUtils.isSmartLockSupport(mContext) && !CommonUtils.isMassModelWithBleSupport()) {
			deviceFeatures.put("autolock", "true");
			Log.d(TAG, "DEVICE_FEATURE_HOST_AUTOLOCK :: TRUE");
		} else {
			deviceFeatures.put("autolock", "false");
			Log.d(TAG, "DEVICE_FEATURE_HOST_AUTOLOCK :: FALSE");
		}
		// Get phoneNumber from Host and put phoneNumber to deviceFeature
        if (deviceFeatures.get("telephony").equalsIgnoreCase("true")) {
        	String phonenumber = StatusUtils.getPhoneNumber(mContext);
        	if(phonenumber != null){
        		deviceFeatures.put("phonenumber", phonenumber);
        		CommonUtils.printPhoneNumber(TAG,
						"ST::requestGetHostStatus:: success to get phonenumber of host", phonenumber);
        	} else {
        		Log.e(TAG, "ST::requestGetHostStatus:: phoneNumber is null");
        	}
		}
		deviceFeatures.put("support.ime.wordstransfer", StatusUtils.supportSwiftKey(mContext) + "");

        /*
         * call callForwardSetup parsing method and get device feature settings.
         */
        CallForwardSetup callForwardSetup = CallForwardParser.getInstance()
                .parseCallForwardSetupInfo(
                        CallForwardParser.getInstance().getInputStreamCF(), strMCC,
                        strMNC);
        // set callForward feature from parsing result info
        if (callForwardSetup != null) {
            boolean supportCF = callForwardSetup.getCfSupport();
            boolean supportMultiSIM = callForwardSetup.getMultiSim();
            boolean supportPrimary = callForwardSetup.getSupportPrimary();
            String primaryNumber = callForwardSetup.getPrimaryNum();
            String carrierString = callForwardSetup.getCarrier();
			// On Samsung devices, an "ATT" carrier (in any letter case) is replaced by the
			// device's sales code before it is reported.
			if (SharedCommonUtils.isSamsungDevice()
					&& "ATT".equalsIgnoreCase(carrierString)) {
				carrierString = CommonUtils.getSalesCode();
				Log.d(TAG,
						"It needs to change carrier for numbersync. - carrier : "
								+ carrierString);
			}
			Log.d(TAG, "ST::requestGetHostStatus::supportCallForward : "
					+ supportCF);
			Log.d(TAG, "ST::requestGetHostStatus::supportMultiSIM : "
					+ supportMultiSIM);
            Log.d(TAG, "ST::requestGetHostStatus::supportPrimary : " + supportPrimary);
            Log.d(TAG, "ST::requestGetHostStatus::carrier : " + carrierString);
            Log.d(TAG, "ST::requestGetHostStatus::primaryNumber : " + primaryNumber);
            
            deviceFeatures.put("support.callforward", String.valueOf(supportCF));
            // Non-Samsung hosts always report multi-SIM and primary as "false" and the primary
            // number as "none", whatever the parsed setup says; only support.callforward and the
            // carrier come straight from the parse.
            deviceFeatures.put("support.callforward.multisim", SharedCommonUtils.isSamsungDevice() ? String.valueOf(supportMultiSIM) : "false");
            deviceFeatures.put("support.callforward.primary", SharedCommonUtils.isSamsungDevice() ? String.valueOf(supportPrimary) : "false");
            deviceFeatures.put("support.callforward.carrier", carrierString); 
            deviceFeatures.put("support.callforward.primarynum", SharedCommonUtils.isSamsungDevice() ? primaryNumber : "none");

        } else {
            Log.d(TAG, "ST::requestGetHostStatus::callForwardSetup is null. default set");
            // set default callforward setting.
            deviceFeatures.put("support.callforward", "true");
            deviceFeatures.put("support.callforward.multisim", "false");
            deviceFeatures.put("support.callforward.primary", "false");
            deviceFeatures.put("support.callforward.carrier", "open");
            deviceFeatures.put("support.callforward.primarynum", "none");
        }
        
        // These flags are set unconditionally on every host.
        deviceFeatures.put("support.doublepressing.lastapp", "true");
        deviceFeatures.put("support.watchface.specialedition", "true");
        deviceFeatures.put("support.texttemplate.default.vp1", "true");
        deviceFeatures.put("support.health.socialnetworksharing", "true");
        deviceFeatures.put("support.app.nodisplay", "true");
        
        // With no device ID, the email sync check is skipped and reported as "true".
        if(mDeviceId == null){
            Log.e(TAG, "ST::getHostAppInfo:: deviceID is null");
            deviceFeatures.put("support.email.sync", "true");
        }else{
            deviceFeatures.put("support.email.sync", (StatusUtils.supportEMailSync(mDeviceId))?"true":"false");
        }
        deviceFeatures.put("release.version", StatusUtils.checkGearReleaseVersion(mContext, mDeviceId));

        deviceFeatures.put("support.esim.activation", "true");
        deviceFeatures.put("support.samsungpay", "true");
        deviceFeatures.put("support.push", "true");
		
        mDeviceInfo.setDeviceFeature(deviceFeatures);
        // The XML file is written on every call, before the values are copied into the returned
        // HostStatus.
        StatusParser.SaveDeviceStatusToXML(mContext, mDeviceInfo, "HostStatus.xml");
        mHostStatus.setHostStatus(mDeviceInfo);
        return mHostStatus;
    }

    /**
     * Never returns null: the list is empty when there is no status manager, no stored wearable
     * status, no device ID, or no app feature whose key starts with requiredPackage.
     */
    private ArrayList<AppInfo> getHostAppInfo(Context context) {
        Log.i(TAG, "ST::getHostAppInfo()");
        long startTime = System.currentTimeMillis();

        ArrayList<AppInfo> listApps = new ArrayList<AppInfo>();
        PackageManager packageManager = context.getPackageManager();

        // collect the packages required by the wearable's apps and check whether they are installed
        if (mStatusManager != null && mStatusManager.hasWearableStatus()) {
            if(mDeviceId == null){
                Log.e(TAG, "ST::getHostAppInfo:: deviceID is null");
            }else{
                DeviceInfo wearableStatus = mStatusManager.getWearableStatus();

                Log.i(TAG, "ST::getHostAppInfo:: Checking RequiredPackage");
                if(wearableStatus == null){
                    Log.e(TAG, "ST::getHostAppInfo:: wearablestatus is null");
                }else{
                    // Each app's feature map maps a feature name to an inner map that holds the
                    // feature's value under the same name, which is the shape
                    // parseAppFeatureXMLFile produces.
                    int appListSize = wearableStatus.getAppInfoList().size();
                    for (int i = 0; i < appListSize; i++) {
                        Set<String> key = wearableStatus.getAppInfoList().get(i).getFeatures().keySet();
                        Iterator<String> keyitr = key.iterator();
                        while (keyitr.hasNext()) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("ST::getHostAppInfo::");
                            String keystr = keyitr.next();
                            // Only these two capitalisations match. Each matching key yields its
                            // own AppInfo, so an app with requiredPackage1 and requiredPackage2
                            // adds two entries, and a package required by several apps is listed
                            // once per requiring app.
                            if (keystr.startsWith("requiredPackage") || keystr.startsWith("RequiredPackage")) {
                                String required_package = wearableStatus.getAppInfoList().get(i).getFeatures().get(keystr).get(keystr);
                                AppInfo requiredAppInfo = new AppInfo();
                                requiredAppInfo.setPackageName(required_package);
                                sb.append(" [RequiredPackage]=[").append(required_package).append("]");
                                // When the package is not installed, the lookup throws and the
                                // version stays unset, but the entry is still added, with
                                // Installed taken from the separate check below.
                                try {
                                    requiredAppInfo.setVersion(""
                                           + packageManager.getPackageInfo(required_package, PackageManager.GET_PERMISSIONS).versionCode);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                boolean isInstalled = SharedCommonUtils.isInstalledApplication(context, required_package);
                                HashMap<String, String> requiredAppFeatureInstalled = new HashMap<String, String>();
                                requiredAppFeatureInstalled.put("Installed", isInstalled + "");
                                requiredAppInfo.getFeatures().put("Installed", requiredAppFeatureInstalled);
                                sb.append(" [installed]=").append(isInstalled);
                                HashMap<String, String> requiredAppFeatureRequiring = new HashMap<String, String>();
                                // Records the wearable app that declared the requirement, stored
                                // like every feature as a one-entry inner map keyed by the feature
                                // name.
                                String requiring_package = wearableStatus.getAppInfoList().get(i).getPackageName();
                                requiredAppFeatureRequiring.put("RequiringPackage", requiring_package);
                                requiredAppInfo.getFeatures().put("RequiringPackage", requiredAppFeatureRequiring);
                                sb.append(" [RequiringPackage]=[").append(requiring_package).append("]");
                                Log.d(TAG, sb.toString());
                                listApps.add(requiredAppInfo);
                            }
                        }
                    }
                }
            }
        }

        long endTime = System.currentTimeMillis();
        // The elapsed time is logged in seconds; for example, 1500 ms is logged as 1.5.
        Log.d(TAG, "ST::getHostAppInfo:: done, Elapsed time ::" + (((double) (endTime - startTime)) / 1000));

        return listApps;
    }

    /**
     * Fills required_attributes from the first features element in the stream. Each child
     * element's name maps to an inner map holding its text content under that same name plus each
     * of its attributes; for example, <requiredPackage
     * minVersion="2">com.example.app</requiredPackage> yields requiredPackage ->
     * {requiredPackage=com.example.app, minVersion=2}. A repeated child name, or a key already in
     * the map, is overwritten by the later element.
     */
    public void parseAppFeatureXMLFile(Context context, InputStream is, HashMap<String, HashMap<String, String>> required_attributes) {
        Log.i(TAG, "ST::parseAppFeatureXMLFile()");

        try {
        	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            Document doc;
            builder = factory.newDocumentBuilder();
            doc = builder.parse(is, null);

            if (doc != null) {
                // Only the first features element is read. If the document has none, item(0) is
                // null, and the resulting NullPointerException is caught by the RuntimeException
                // handler below, so no entries are added.
                int node_length = doc.getElementsByTagName("features").item(0).getChildNodes().getLength();
                for (int i = 0; i < node_length; i++) {
                    String key = doc.getElementsByTagName("features").item(0).getChildNodes().item(i).getNodeName();
                    String value = doc.getElementsByTagName("features").item(0).getChildNodes().item(i).getTextContent();

                    HashMap<String, String> attr = new HashMap<String, String>();
                    attr.put(key, value);

                    Node node = doc.getElementsByTagName("features").item(0).getChildNodes().item(i);
                    if (node.hasAttributes()) {
                        NamedNodeMap atts = node.getAttributes();
                        int len = atts.getLength();
                        for (int k = 0; k < len; k++) {
                            Attr at = (Attr) atts.item(k);
                            if (at != null) {
                                attr.put(at.getName(), at.getValue());
                            }
                        }
                    }
                    // Whitespace between elements appears as #text child nodes; skipping them
                    // keeps text runs from becoming keys.
                    if (!"#text".equals(key))
                        required_attributes.put(key, attr);
                }
            }
        } catch (RuntimeException re) {
            Log.e(TAG, "ST::parseAppFeatureXMLFile::RuntimeException");
            re.printStackTrace();
        } catch (Exception ex) {
            Log.e(TAG, "ST::parseAppFeatureXMLFile::failed to remove uninstalled app's notification.");
        } finally {
            // The stream is closed here on every path, so the caller hands over ownership and must
            // not read from it afterwards.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Returns Build.MANUFACTURER unless one of two Samsung cases applies; for example,
	 * manufacturer "samsung" with brand "google" returns "samsungGED" before any other check runs.
	 */
	private String getVendor() {
		String Manufacturer = Build.MANUFACTURER;
		String Brand = Build.BRAND;
		Log.d(TAG, "ST::getVendor() manufacturer=" + Manufacturer + " brand=" + Brand);
		String vendor;
		vendor = Manufacturer;
		if (Manufacturer.equalsIgnoreCase("samsung") && Brand.equalsIgnoreCase("google")) {
			vendor = "samsungGED";
			return vendor;
		}
		// Samsung mass models report "samsungMass", except when StatusUtils says the ATT mass case
		// must be handled for this device ID, in which case the vendor is "samsung".
		if (SharedCommonUtils.isSamsungDevice() && CommonUtils.isMassModel()) {
			if(StatusUtils.isNeedtoHandleATTMass(mDeviceId)) {
				vendor = "samsung";
			} else
				vendor = "samsungMass";
		}
		return vendor;
	}

}
