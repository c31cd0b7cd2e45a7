/*
 * Keeps status for one paired device: the phone's own status and that of one wearable, read from
 * XML files kept under a "hmStatus" folder in the encrypted files directory. Host status is parsed
 * from HostStatus.xml when that file exists; otherwise it is requested through a lazily created
 * HostDevice. Wearable status is parsed from WearableStatus.xml in a model-name subfolder, gaps
 * are filled from a default feature table, and the result is cached and passed to FmmDataWatcher.
 * The model name must be set, or stored in preferences, before a refresh can locate the wearable
 * file, and getWearableStatus refreshes lazily when the cache is empty.
 */
package com.samsung.android.hostmanager.status;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.fmm.FmmDataWatcher;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class StatusManager implements IStatusManager {
    /**
     * String flag values used in the default feature table, since feature maps hold only strings.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * Folder name appended to the device path; both HostStatus.xml and the model-name subfolders
     * sit under it.
     */
    private static final String PREFIX_FOLDER = "hmStatus";
    private final static String TAG = StatusManager.class.getSimpleName();
    /**
     * Device this manager serves: matched against a parsed device ID or peerID in
     * getWearableStatus, and used as the key for the model-name and version preferences.
     */
    protected String mDeviceId;
    /**
     * Cache of parsed wearable status; refreshWearableDevices clears it and adds at most one
     * entry, so after a refresh it holds zero or one item.
     */
    private volatile ArrayList<DeviceInfo> mWearableDeviceStatus = new ArrayList<DeviceInfo>();
    /**
     * Single holder reused by getHostStatus; each parse of HostStatus.xml overwrites its contents,
     * so callers share one object.
     */
    private HostStatus mHostDeviceStatus = new HostStatus();
    /**
     * Created on first use by getHostStatus or getHostDevice.
     */
    private HostDevice mHostDevice = null;
    /**
     * Fallback values for feature keys missing from a parsed wearable feature map; filled once in
     * the constructor and only read afterwards.
     */
    private HashMap<String, String> mFeaturesDefaultValWearable = new HashMap<String, String>();
    private String mTimeStamp = null;
    /**
     * An empty model name means it is not known yet, which makes refreshWearableDevices look it up
     * in preferences.
     */
    private String mModelName = "";

    public StatusManager(String deviceId) {
        this.mDeviceId = deviceId;
        Log.i(TAG, "ST::============= Create StatusManager deviceId=" + this.mDeviceId);
        // The default table must be filled before any refresh, because calibrateWearableStatus
        // reads it.
        prepareFeaturesDefaultValWearable();
    }

    /**
     * Booleans are stored as "true"/"false" and numbers as decimal strings, for example
     * "screen.width" = "320". calibrateWearableStatus copies an entry only when the parsed map
     * lacks that key, so a value sent by the wearable always wins.
     */
    private void prepareFeaturesDefaultValWearable() {
        mFeaturesDefaultValWearable.put("camera", FALSE);
        mFeaturesDefaultValWearable.put("support.backuprestore", TRUE);
        mFeaturesDefaultValWearable.put("support.packagemanager", TRUE);
        mFeaturesDefaultValWearable.put("support.notification", TRUE);
        mFeaturesDefaultValWearable.put("scs", FALSE);
        mFeaturesDefaultValWearable.put("voicecall", FALSE);
        mFeaturesDefaultValWearable.put("gps", FALSE);
        mFeaturesDefaultValWearable.put("wps", FALSE);
        mFeaturesDefaultValWearable.put("wifidirect", FALSE);
        mFeaturesDefaultValWearable.put("screen.width", "320");
        mFeaturesDefaultValWearable.put("screen.height", "320");
        mFeaturesDefaultValWearable.put("sensor.barometer", FALSE);
        mFeaturesDefaultValWearable.put("sensor.magnetometer", FALSE);
        mFeaturesDefaultValWearable.put("sensor.photometer", FALSE);
        mFeaturesDefaultValWearable.put("sensor.heartrate", TRUE);
        mFeaturesDefaultValWearable.put("sensor.ultraviolet", FALSE);
        mFeaturesDefaultValWearable.put("sensor.irled", TRUE);
        mFeaturesDefaultValWearable.put("support.font", FALSE);
        mFeaturesDefaultValWearable.put("support.tts", FALSE);
        mFeaturesDefaultValWearable.put("support.ime", FALSE);
        mFeaturesDefaultValWearable.put("support.moreimages.num", "1");
        mFeaturesDefaultValWearable.put("support.devicestatus", FALSE);
        mFeaturesDefaultValWearable.put("support.gesture.palmmotion", FALSE);
        mFeaturesDefaultValWearable.put("support.connection.auto.necklet", FALSE);
        mFeaturesDefaultValWearable.put("support.findmygear.lockreset", FALSE);
        mFeaturesDefaultValWearable.put("support.privacypolicy.reportdiagnostic", FALSE);
        mFeaturesDefaultValWearable.put("speaker", FALSE);
        mFeaturesDefaultValWearable.put("install.music", TRUE);
        mFeaturesDefaultValWearable.put("install.svoice", TRUE);
        mFeaturesDefaultValWearable.put("support.oncircle", TRUE);
        mFeaturesDefaultValWearable.put("support.callforward.numbersync", FALSE);
        mFeaturesDefaultValWearable.put("support.doublepressing.lastapp", FALSE);
        mFeaturesDefaultValWearable.put("support.notification.indicator", FALSE);
        mFeaturesDefaultValWearable.put("support.privacypolicy.newsbriefing", FALSE);
        mFeaturesDefaultValWearable.put("support.fmg.remoteunlock", FALSE);
        mFeaturesDefaultValWearable.put("support.fmg.remotepinunlock", FALSE);
        mFeaturesDefaultValWearable.put("support.fmg.ownerinfo", FALSE);
        mFeaturesDefaultValWearable.put("support.mass", FALSE);
		mFeaturesDefaultValWearable.put("support.fmg.ups", FALSE);
        mFeaturesDefaultValWearable.put("support.push", FALSE);
        mFeaturesDefaultValWearable.put("support.texttemplate.default.vp1", FALSE);
        mFeaturesDefaultValWearable.put("support.connection.autoconnection", FALSE);
        mFeaturesDefaultValWearable.put("support.battery.usage", FALSE);
        mFeaturesDefaultValWearable.put("support.health.socialnetworksharing", FALSE);
        mFeaturesDefaultValWearable.put("support.scloudbackup.phase1", FALSE);
        mFeaturesDefaultValWearable.put("support.scloudbackup.phase2", FALSE);
        mFeaturesDefaultValWearable.put("support.smartmanager", FALSE);
        mFeaturesDefaultValWearable.put("support.safety.solis", FALSE);
        mFeaturesDefaultValWearable.put("support.safety.glympse", FALSE);
        mFeaturesDefaultValWearable.put("release.version", "unknown");
        mFeaturesDefaultValWearable.put("support.battery.cardinfo", FALSE);
        mFeaturesDefaultValWearable.put("support.safety.response",FALSE);
        mFeaturesDefaultValWearable.put("support.quickmessage.sync", FALSE);
        mFeaturesDefaultValWearable.put("support.sortbyrecents", FALSE);
        mFeaturesDefaultValWearable.put("support.widgets", FALSE);
        mFeaturesDefaultValWearable.put("support.hide.apps", FALSE);
        mFeaturesDefaultValWearable.put("support.esim2.activation", FALSE);
        mFeaturesDefaultValWearable.put("support.wearonoff.always", FALSE);
        mFeaturesDefaultValWearable.put("support.fullresource.request", FALSE);
        mFeaturesDefaultValWearable.put("support.scloudbackup.version", "0");
        mFeaturesDefaultValWearable.put("accelerometer.full_scale_range", "8");
        mFeaturesDefaultValWearable.put("support.safetyassistance.version", "0");
    }

    @Override
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "ST::getHostStatus()");
        // Built path is files dir + separator + address path, then "hmStatus" + separator +
        // "HostStatus.xml" follow directly with no separator added before "hmStatus".
        String deviceFilePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true);

        String RegisteredDirPath = deviceFilePath + PREFIX_FOLDER + File.separator;
        String hostStatusXMLPath = RegisteredDirPath + "HostStatus.xml";
        File fileChk = new File(hostStatusXMLPath);
        Log.d(TAG, "ST::getHostStatus::fileChk=" + hostStatusXMLPath + " " + fileChk.exists());
        // No saved file means the status must come from HostDevice.requestGetHostStatus instead of
        // from disk.
        if (!fileChk.exists()) {
            if (mHostDevice == null) {
                mHostDevice = new HostDevice(HMApplication.getAppContext(), mDeviceId);
            }
            return mHostDevice.requestGetHostStatus();
        } else {
            // A fresh DeviceInfo is parsed on every call and then copied into the shared holder,
            // so the returned object always reflects the file as read now.
            DeviceInfo DeviceInfo = new DeviceInfo();
            StatusParser.ParseDeviceStatusFromXML(HMApplication.getAppContext(), DeviceInfo, hostStatusXMLPath);
            mHostDeviceStatus.setHostStatus(DeviceInfo);
            return mHostDeviceStatus;
        }
    }

    @Override
    public boolean isChangedHostStatus() {
        // Returns true when the app version or the SIM-related values (MCC, MNC, phone number)
        // differ from those saved; a missing or unparseable HostStatus.xml counts as unchanged.
        Log.i(TAG, "ST::isChangedHostStatus()");
        String deviceFilePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true);

        String RegisteredDirPath = deviceFilePath + PREFIX_FOLDER + File.separator;
        String hostStatusXMLPath = RegisteredDirPath + "HostStatus.xml";
        File fileChk = new File(hostStatusXMLPath);
        Log.d(TAG, "ST::isChangedHostStatus::fileChk=" + hostStatusXMLPath + " " + fileChk.exists());

        if (!fileChk.exists()) {
            Log.d(TAG, "ST::isChangedHostStatus::HostStatus.xml not exist");
            return false;
        }

        DeviceInfo DeviceInfo = new DeviceInfo();
        StatusParser.ParseDeviceStatusFromXML(HMApplication.getAppContext(), DeviceInfo, hostStatusXMLPath);
        // check parsing result
        if (TextUtils.isEmpty(DeviceInfo.getDeviceID())) {
            Log.e(TAG, "ST::isChangedHostStatus::HostStatus parse failed");
            return false;
        }

        // MCC, MNC, and Phone number are necessary
        String savedMCC = DeviceInfo.getMCC();
        // Nulls become "" on both the saved and current side, so a value missing in both places
        // compares as equal.
        if(savedMCC == null) savedMCC = "";

        String savedMNC = DeviceInfo.getMNC();
        if(savedMNC == null) savedMNC = "";

        String savedPhoneNumber = null;
        // Without a feature map the saved phone number stays null and becomes "" below.
        HashMap<String, String> feature = DeviceInfo.getDeviceFeature();
        if(feature != null){
            savedPhoneNumber = DeviceInfo.getDeviceFeature().get("phonenumber");
        }
        if(savedPhoneNumber == null) savedPhoneNumber = "";

        String savedGMVer = StatusUtils.getGMVerPref(mDeviceId);
        if(savedGMVer == null) savedGMVer = "";

        String currentMCC = SharedCommonUtils.getMCC(HMApplication.getAppContext());
        if(currentMCC == null) currentMCC = "";

        String currentMNC = SharedCommonUtils.getMNC(HMApplication.getAppContext());
        if(currentMNC == null) currentMNC = "";

        String currentPhoneNumber = StatusUtils.getPhoneNumber(HMApplication.getAppContext());
        if (currentPhoneNumber == null) currentPhoneNumber = "";

        String currentGMVer = CommonUtils.getHMVersion();
        if(currentGMVer == null) currentGMVer = "";
        // Only debuggable builds log real phone numbers; other builds mask them with underscores.
        if(SharedCommonUtils.DEBUGGABLE()) {
            Log.d(TAG, "ST::isChangedHostStatus::savedMCC=[" + savedMCC + "] currentMCC=[" + currentMCC
                  + "] savedMNC=[" + savedMNC + "] currentMNC=[" + currentMNC + "] savedPhoneNUmber=[" + savedPhoneNumber
                  + "] currentPhoneNumber=[" + currentPhoneNumber + "]");
        }else{
            Log.d(TAG, "ST::isChangedHostStatus::savedMCC=[" + savedMCC + "] currentMCC=[" + currentMCC
                  + "] savedMNC=[" + savedMNC + "] currentMNC=[" + currentMNC + "] savedPhoneNUmber=[_____] currentPhoneNumber=[_____]");
        }
// If version of G+M is updated, Refresh WearableStatus should be occurred.
        if (!savedGMVer.equals(currentGMVer)) {
            Log.d(TAG, "ST::isChangedHostStatus::GM Version is changed from " + "[" + savedGMVer + "] to [" + currentGMVer + "]");
            StatusUtils.putGMVerPref(mDeviceId, currentGMVer);
            return true;
        }
        // Any one differing value is enough to report a change, for example saved MCC "450"
        // against current "" returns true.
        if (savedMCC.equals(currentMCC) && savedMNC.equals(currentMNC) && savedPhoneNumber.equals(currentPhoneNumber)) {
            Log.d(TAG, "ST::isChangedHostStatus::nothing changed");
            return false;
        }
        else {
            Log.d(TAG, "ST::isChangedHostStatus::SIM info is changed");
            return true;
        }
    }

    @Override
    public boolean refreshWearableDevices() {
        // Rebuilds the wearable cache from WearableStatus.xml and returns whether a status was
        // loaded.
        Log.i(TAG, "ST::refreshWearableDevices() mModelName=" + getModelName() + " deviceID=" + mDeviceId);
        // When the model name is empty, it is read from the "hmStatus_deviceType" preferences
        // keyed by device ID; if that is empty too, the method returns false and leaves the cache
        // untouched.
        if(getModelName().equalsIgnoreCase("")) {
            Log.d(TAG, "ST::refreshWearableDevices:: mModelName is not ready.");
            String modelNameFromPref = "";
            Context appContext = HMApplication.getAppContext();
            if(appContext != null)
            {
                // Mode 0 is Context.MODE_PRIVATE.
                modelNameFromPref = FileEncryptionUtils.getEncryptionContext(appContext).getSharedPreferences("hmStatus_deviceType", 0).getString(mDeviceId, "");
            }
            else
            {
                Log.e(TAG, "ST::refreshWearableDevices:: HMApplication.getAppContext() is NULL");
            }

            if(modelNameFromPref.equalsIgnoreCase(""))
            {
                return false;
            }
            else
            {
                Log.d(TAG, "ST::refreshWearableDevices:: Getting ModelName from Pref");
                setModelName(modelNameFromPref);
            }
        }

        // The cache is emptied before the file check, so a missing file leaves it empty and the
        // next getWearableStatus call will try again.
        mWearableDeviceStatus.clear();

        String deviceFilePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true);

        // Wearable files live in a subfolder named after the model, so a different model name
        // points at a different file.
        String RegisteredDirPath = deviceFilePath + PREFIX_FOLDER + File.separator + mModelName;
        String wearableStatusXMLPath = RegisteredDirPath + File.separator + "WearableStatus.xml";
        File fileChk = new File(wearableStatusXMLPath);
        if (!fileChk.exists()) {
            Log.e(TAG, "ST::refreshWearableDevices::WearableStatus.xml not exists!!");
            return false;
        }
        Log.d(TAG, "ST::refreshWearableDevices::WearableStatus.xml exists!!");
        DeviceInfo deviceInfo = new DeviceInfo();
        StatusParser.ParseDeviceStatusFromXML(HMApplication.getAppContext(), deviceInfo, wearableStatusXMLPath);
        // calibrateWearableStatus edits the same DeviceInfo it returns, so the cached entry and
        // the object handed to FmmDataWatcher below are one object that already holds the
        // defaults.
        mWearableDeviceStatus.add(calibrateWearableStatus(deviceInfo));
        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onDeviceInfoChange(deviceInfo);
        return true;
    }

    @Override
    public synchronized DeviceInfo getWearableStatus() {
        // An empty cache triggers one refresh; if it fails, the loop below finds nothing and the
        // method returns null.
        if (mWearableDeviceStatus.size() == 0) {
            refreshWearableDevices();
            Log.d(TAG, "ST::getWearableStatus:: tried to refresh status, current size = " + mWearableDeviceStatus.size());
        }
        // Iterates over an array snapshot rather than the live list.
        DeviceInfo[] devices = mWearableDeviceStatus.toArray(new DeviceInfo[mWearableDeviceStatus.size()]);
        for (DeviceInfo deviceItem : devices) {
            if (deviceItem == null)
                continue;
            String peerId = null;
            if (deviceItem.getConnectivity() != null && deviceItem.getConnectivity().get("peerID") != null) {
                peerId = deviceItem.getConnectivity().get("peerID");
            }
            // match mDeviceId to either the device ID or the peer ID
            if (mDeviceId.equals(deviceItem.getDeviceID()) || mDeviceId.equals(peerId)) {
                return deviceItem;
            } else {
                Log.e(TAG, "ST::getWearableStatus::deviceId no match. mDeviceId = " + mDeviceId + " / deviceItem.getDeviceID() = "
                        + deviceItem.getDeviceID());
            }

        }
        // Reached when the cache is empty, holds only null, or no entry matches either ID.
        return null;
    }
   
    @Override
    public void changeWearableDeviceFeature(String feature, boolean isSupport) {
        // Rewrites one feature flag in WearableStatus.xml, then reloads the cache so readers see
        // the new value.
        Log.i(TAG, "ST::changeWearableDeviceFeature()::feature = " + feature + ", value = " + isSupport);
        String deviceFilePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true);
        // Uses mModelName as it stands, without the preference lookup done in
        // refreshWearableDevices.
        String RegisteredDirPath = deviceFilePath + PREFIX_FOLDER + File.separator + mModelName;
        String wearableStatusXMLPath = RegisteredDirPath + File.separator + "WearableStatus.xml";
        StatusParser.changeDeviceFeatureXMLFile(HMApplication.getAppContext(), wearableStatusXMLPath, feature, isSupport);
        // Refresh runs after the file write so the cached entry reflects the changed file.
        refreshWearableDevices();
    }

    @Override
    public boolean syncWearableStatus() {
        // Reports false with no effect beyond the log line.
        Log.i(TAG, "ST::syncWearableStatus()");
        return false;
    }

    private DeviceInfo calibrateWearableStatus(DeviceInfo deviceItem) {
        // Sets the device type from the model number and fills missing feature keys with defaults,
        // returning the same object it was given.
        Log.i(TAG, "ST::calibrateWearableStatus()");
        String modelNumber = deviceItem.getModelNumber();
        // A null model number leaves the existing device type in place.
        if(modelNumber != null){
            deviceItem.setDeviceType(modelNumber);
        }
        HashMap<String, String> deviceFeature = deviceItem.getDeviceFeature();
        // The feature map is written to the log as "[key]=value / " pairs.
        if(deviceFeature != null) {
            Iterator<Map.Entry<String, String>> deviceKeys = deviceFeature.entrySet().iterator();
            StringBuffer deviceFeatureBuff = new StringBuffer();
            while (deviceKeys.hasNext()) {
                Map.Entry<String, String> entry = deviceKeys.next();
                deviceFeatureBuff.append("[");
                deviceFeatureBuff.append(entry.getKey());
                deviceFeatureBuff.append("]");
                deviceFeatureBuff.append("=");
                deviceFeatureBuff.append(entry.getValue());
                deviceFeatureBuff.append(" / ");
            }
            Log.d(TAG, "ST::calibrateWearableStatus::WearableDeviceFeature : " + deviceFeatureBuff.toString());
        }else{
            Log.d(TAG, "ST::calibrateWearableStatus::WearableDeviceFeature is null");
        }

        Iterator<Map.Entry<String, String>> iter = mFeaturesDefaultValWearable.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = null, defVal = null;
            if (entry != null) {
                key = entry.getKey();
                defVal = entry.getValue();
            }
            // Defaults are added only when a feature map exists; a null map stays null and
            // receives none. Example: a parsed map without "gps" gains "gps"="false", while a
            // parsed "gps"="true" is kept.
            if ((deviceFeature != null) && (!deviceFeature.containsKey(key))) {
                // XML parsing result does not have this feature, so the default value is added.
                Log.d(TAG, "ST::calibrateWearableStatus:: key=[" + key + "] does not exist. DefaultVal=[" + defVal + "] added");
                deviceItem.getDeviceFeature().put(key, defVal);
            }
        }
        return deviceItem;
    }

    @Override
    public void clear() {
        // Empties the cache only; the next getWearableStatus call reloads from disk.
        mWearableDeviceStatus.clear();
    }

    @Override
    public boolean hasWearableStatus() {
        // Checks the cache without triggering a refresh.
        return mWearableDeviceStatus.size() > 0;
    }

    @Override
    public HostDevice getHostDevice() {
        // Shares one HostDevice with getHostStatus, whichever of the two runs first creates it.
        if (mHostDevice == null) {
            mHostDevice = new HostDevice(HMApplication.getAppContext(), mDeviceId);
        }
        return mHostDevice;
    }

    public String getModelName() {
        return mModelName;
    }

    @Override
    public void setModelName(String modelName) {
        mModelName = modelName;
    }

    @Override
    public String getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;

    }
}
