package com.samsung.android.gearoplugin;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * Binder-facing wrapper over mIUHostManager. Each call first checks for a null proxy and catches
 * RemoteException, so callers get a fixed fallback value instead of an exception when the Host
 * Manager is unbound or its process dies.
 */
public class HostManagerInterface extends BaseHostManagerInterface {
    private static final String TAG;
    private Handler mNotiTickerListener;
    private Handler mSOSContactsListListener;

    /***************************************************************************************************************
     * Checks over the remote Host Manager whether the device is connected with BT.
     *
     * @param btAddress String parameter containing the BT address of the connected device.
     * @return true
     *       if the device is connected
     *     false
     *       if it is not connected or the Host Manager is not available
     */
    @Override
    public boolean isConnectedWithBT(String btAddress) {
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.isConnectedWithBT(btAddress);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /***************************************************************************************************************
     * Checks over the remote Host Manager whether the device is connected.
     * On a remote failure the stored connection state of the device is used instead.
     *
     * @param btAddress String parameter containing the BT address of the connected device.
     * @return true
     *       if the device is connected
     *     false
     *       if it is not connected or the address is empty
     */
    @Override
    public boolean isConnected(String btAddress) {
        boolean ret = false;
        // An empty or null address skips the remote call completely and returns false, without
        // consulting the stored state.
        if (!TextUtils.isEmpty(btAddress)) {
            try {
                if (mIUHostManager != null) {
                    ret = mIUHostManager.isConnected(btAddress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                // When the remote call fails, this falls back to the locally stored connection
                // state. Only a stored value of 2 counts as connected, and any other value leaves
                // ret false.
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    ret = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    ret = true;
                }
            }
        } else {
            Log.i(TAG, "btAddress is null");
        }
        return ret;
    }

    /**
     * This method has no explicit null check on mIUHostManager. A null proxy throws a
     * NullPointerException, which the catch below turns into the stored-state fallback, the same
     * way isConnected handles it.
     */
    public boolean isSAPServiceConnected(String btAddress) {
        boolean ret = false;
        if (!TextUtils.isEmpty(btAddress)) {
            try {
                // This returns whatever the remote reports. The stored state of 2 is consulted
                // only when the call throws.
                ret = mIUHostManager.isSAPServiceConnected(btAddress);
            } catch (RemoteException e) {
                e.printStackTrace();
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    ret = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    ret = true;
                }
            }
        } else {
            Log.i(TAG, "btAddress is null");
        }
        return ret;
    }

    /***************************************************************************************************************
     * Method to get the number of contacts stored on the Gear.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @return Integer value of the number of contacts.
     *          -1 in case the value could not be fetched.
     */
    @Override
    public int getNumberOfContacts(String deviceID) {
        Log.i(TAG, "getNumberOfContacts() deviceID = "+deviceID);
        // -1 separates "could not fetch" from a real count of zero, so callers must check for it
        // before using the value as a count.
        int result = -1;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getNumberOfGearContacts(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***************************************************************************************************************
     * Method to get the setting options of a connected device.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @param settingFileName Name of the file for which the settings need to be fetched.
     * @return The settings string, or null if it could not be fetched.
     */
    @Override
    public String getAppSettingString(String deviceID, String settingFileName) {
        Log.i(TAG, "getAppSettingString() settingFileName = "+settingFileName+", deviceID = "+deviceID);

        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getAppSettingString(deviceID, settingFileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***************************************************************************************************************
     * Method to push a result file to HM.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @param settingFileName Name of the result file.
     * @param data is result data
     */
    @Override
    public void pushResultFileToHM(String deviceID, String settingFileName, String data) {
        Log.i(TAG, "pushSettingFileToHM() settingFileName = "+settingFileName+", data = "+data);
        try {
            if (mIUHostManager != null) {
                // The remote signature takes the device ID last, unlike this method's parameter
                // order. Keep the argument order when editing.
                mIUHostManager.pushResultFileToHM(settingFileName, data, deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Unregisters the push service.
     */
    @Override
    public void unregisterPushService() {
        Log.i(TAG, "unregisterPushService()");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.unregisterPushService();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to register the push service.
     *
     * @param isBound Boolean value passed on to the Host Manager.
     */
    @Override
    public void registerPushService(boolean isBound) {
        Log.i(TAG, "registerPushService()");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.registerPushService(isBound);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] getHomeBGImageNames(String deviceID, String category) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getHomeBGImageNames()");

        String[] result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getHomeBGImageNames(deviceID, category);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public ArrayList<String> getTextinputNames(String deviceID, int conversationId) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");

        ArrayList<String> result = null;
        try {
            if (mIUHostManager != null) {
                // The cast assumes the remote returns an ArrayList. Any other List implementation
                // would throw ClassCastException, which is not caught here.
                result = (ArrayList<String>) mIUHostManager.getTextinputNames(deviceID, conversationId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getTextinputString(String deviceID, String selectedTitle, int conversationId) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputString(deviceID, selectedTitle, conversationId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getTextinputStringCheckedValue(String deviceID, String selectedTitle, int conversationId, int flag) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputString()");
        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputStringCheckedValue(deviceID, selectedTitle, conversationId, flag);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getTextupdateCount(String deviceID, int conversationId) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        // -1 is the failure value for both an unbound proxy and a remote error.
        int result = -1;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextupdateCount(deviceID, conversationId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getTextinputCheckedIndex(String deviceID, int conversationId, int index) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        // -1 is returned when no proxy is bound or the call fails, so callers should not use it as
        // an index.
        int result = -1;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputCheckedIndex(deviceID, conversationId, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getTextinputBody(String deviceID, int conversationId, int index) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputBody(deviceID, conversationId, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void getTextinputDelete(String deviceID, int conversationId, int index) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getTextinputDelete(deviceID, conversationId, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTextinputUpdate(String deviceID, int conversationId, String body, int index) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getTextinputUpdate(deviceID, conversationId, body, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to send a message list to WMS.
     *
     * @param sendMessage TTM Message.
     * @param priorty not used.
     */
    @Override
    public void sendMessageListToWMS(String sendMessage, int priorty) {
        // priorty is accepted for the interface but is never forwarded to the remote call.
        if (mIUHostManager != null) {
            try {
                mIUHostManager.sendMessageListToWMS(sendMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***************************************************************************************************************
     * Method to set gallery image file path.
     *
     * @param deviceId is id of device address.
     * @param category is category of gallery image.
     * @param imageName is name of image file
     * @param imagePath is directory path.
     */
    @Override
    public void setAddGalleryImage(String deviceId, String category, String imageName, String imagePath) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::setAddGalleryImage()");
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setAddGalleryImage(deviceId, category, imageName, imagePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDeleteGalleryImage(String deviceId, String category, List<String> imageNames) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setDeleteGalleryImage(deviceId, category, imageNames);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isExistedFile(String fileType, String category) {
        // This returns false both when the file is absent and when the call could not be made, so
        // callers cannot tell the two apart.
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.isExistedFile(fileType ,category);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /***************************************************************************************************************
     * Method to register Notification ticker listener.
     *
     * @param tickerListener Handler to be used for notifications.
     */
    @Override
    public void setNotiTicker(android.os.Handler tickerListener) {
        Log.i(TAG, "mNotiTickerListener");
        // This only stores the handler. Nothing in this class posts to it, and passing null clears
        // the listener.
        mNotiTickerListener = tickerListener;
    }


    /***************************************************************************************************************
     * Method to register the SOS contacts list listener.
     *
     * @param sosContactsListListener Handler to be used
     */
    @Override
    public void setSOSContactsListener(android.os.Handler sosContactsListListener) {
        Log.i(TAG, "mSOSContactsListListener");
        // This only stores the handler, and passing null clears it.
        mSOSContactsListListener = sosContactsListListener;
    }


    /***************************************************************************************************************
     * Method to send resume connect request.
     *
     * @param deviceId is ids of device address
     */
    @Override
    public void resumeConnect(String deviceId) {
        Log.i(TAG, "resumeConnect()::deviceId = " + deviceId);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.resumeConnect(deviceId);
            } else {
                Log.e(TAG, "resumeConnect()::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to get if CMProxy module is connected or not.
     */
    @Override
    public boolean getConnectedCMProxyState() {
        boolean ret = false;

        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getConnectedCMProxyState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean getIsfirstConnection() {
        Log.i(TAG, "getIsfirstConnection()");
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getIsfirstConnection();
            } else {
                Log.i(TAG, "getIsfirstConnection mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getIsfirstConnection is " + ret);
        return ret;
    }

    @Override
    public void setIsFirstConnection(boolean isFirst) {
        Log.i(TAG, "setIsFirstConnection is " + isFirst);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIsFirstConnection(isFirst);
            } else {
                Log.i(TAG, "setIsFirstConnection mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getIsGearResetNeeded() {
        Log.i(TAG, "RESET::getIsGearResetNeeded()");
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getIsGearResetNeeded();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "RESET::getIsgearResetNeeded is " + ret);
        return ret;
    }

    @Override
    public void setIsGearResetNeeded(boolean isNeeded) {
        Log.i(TAG, "RESET::setIsGearResetNeeded is " + isNeeded);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIsGearResetNeeded(isNeeded);
            } else {
                Log.i(TAG, "setIsGearResetNeeded mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to initialize connection type.
     */
    @Override
    public void initConnType() {
        Log.i(TAG, "initConnType()");
        try {
            // There is no null check here. A null proxy raises a NullPointerException, which is
            // caught below and only logged, so the call quietly does nothing.
            mIUHostManager.initConnType();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to get the apps data of a device.
     */
    @Override
    public String[] getAppsData(String deviceId) {
        Log.i(TAG, "getAppsData()");
        String[] applist = null;
        try {
            if (mIUHostManager != null) {
                applist = mIUHostManager.getAppsData(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return applist;
    }

    /***************************************************************************************************************
     * Method to get fota badge count string.
     */
    @Override
    public String getFotaBadgeCount() {
        // The fallback is an empty string, not null, so callers can use the result without a null
        // check.
        String ret = "";
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getFotaBadgeCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /***************************************************************************************************************
     * Method to get value of shared preference in UHM
     */
    @Override
    public String getPreferenceWithFilename(String sharedPreferenceName, String key, String defValue) {
        // This returns an empty string, not defValue, when the proxy is missing or the call fails.
        // defValue only applies on the remote side.
        String ret = "";
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getPreferenceWithFilename(sharedPreferenceName, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String getPreferenceStringFromCe(String fileName, String key) {
        String ret = "";
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getPreferenceStringFromCe(fileName, key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean getPreferenceBooleanFromCe(String fileName, String key) {
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getPreferenceBooleanFromCe(fileName, key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean setPreferenceStringToCe(String filename, String key, String value) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setPreferenceStringToCe(filename, key, value);
                // True means only that the request was handed to the remote without a
                // RemoteException. It does not confirm that the value was stored.
                return  true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setPreferenceBooleanToCe(String filename, String key, boolean value) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setPreferenceBooleanToCe(filename, key, value);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean getHMPrefBoolean(String sharedPreferenceName, String key, boolean defaultValue) {
        // Unlike the other boolean getters, this falls back to true, not to defaultValue, when the
        // proxy is missing or the call fails.
        boolean ret = true;
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getHMPrefBoolean(sharedPreferenceName, key, defaultValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean getPreBooleanWithFilename(String sharedPreferenceName, String key, String defValue) {
        // This falls back to false whatever defValue holds, because defValue is only forwarded to
        // the remote.
        boolean ret = false;
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getPreBooleanWithFilename(sharedPreferenceName, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /***************************************************************************************************************
     * Method to Send JSON Data to UHM from APP.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @param type Integer value of each JSON type constants that need to be used while sending JSON data.
     * @param jsonData String value containing the JSON data.
     */
    @Override
    public void sendJSONDataFromUHM(String deviceID, int type, String jsonData) {
        Log.i(TAG, "(UHM)HostManagerInterface.java::sendJSONDataFromUHM() deviceID = "+deviceID+" messageID = "+type+" data = "+jsonData);
        try {
            // The method name says FromUHM, but it forwards to sendJSONDataFromApp. A null proxy
            // is caught as a NullPointerException and the message is dropped with only a stack
            // trace.
            mIUHostManager.sendJSONDataFromApp(deviceID, type, jsonData);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to getIsEulaPassed from UHM.
     *
     * @return Boolean value STATUS Success/Failure.
     */
    @Override
    public boolean getIsEulaPassed() {
        // false is returned both when the EULA is not passed and when the state is unknown because
        // the proxy is missing.
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getIsEulaPassed();
            } else {
                Log.e(TAG,"getIsEulaPassed() : mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "(UHM)HostManagerInterface.java::getIsEulaPassed() return result = "+result);
        return result;
    }

    /***************************************************************************************************************
     * Method to sendEULAFinishMessage from UHM.
     *
     * @param uiMode String value passed with the EULA finish message
     */
    public void sendEULAFinishMessage(String uiMode) {
        Log.i(TAG, "(UHM)HostManagerInterface.java::sendEULAFinishMessage()"+"... mIUHostManager = "+mIUHostManager);


        try {
            if (mIUHostManager != null) {
                Log.i(TAG, "(UHM)HostManagerInterface::sendEULAFinishMessage() body");
                mIUHostManager.sendEULAFinishMessage(uiMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to send a token request to HM.
     *
     * @param requestId token request Id
     * @param partnerId partner Id
     */
    @Override
    public void requestToken(int requestId, String partnerId) {
        if (mIUHostManager != null) {
            try {
                // The request goes out through the request-code variant of the remote token API.
                mIUHostManager.requestTokenWithReqCode(requestId, partnerId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "requestToken()::mHostManager is null.");
        }
    }

    @Override
    public void requestGearAsThingSettings(boolean is_on) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestGearAsThingSettings(is_on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
                Log.i(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    @Override
    public void requestTrackerSettings(boolean is_on) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestTrackerSettings(is_on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
                Log.i(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    public void request3GConnectionSetting(boolean is_on) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.request3GConnectionSettings(is_on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
                Log.i(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    public boolean getThreeGSettingValue(String key) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getThreeGSettingValue(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }
        return false;
    }

    @Override
    public boolean setPreferenceWithFilename (String sharedPreferenceName, String key, String value, String type) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceWithFilename(sharedPreferenceName, key, value, type);
                // True means only that the call reached the remote. The remote's own result is not
                // returned.
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setPreferenceBooleanWithFilename (String sharedPreferenceName, String key, String subKey, boolean type) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceBooleanWithFilename(sharedPreferenceName, key, subKey, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPreferenceIntWithFilename (String sharedPreferenceName, String key, String subKey, int value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceIntWithFilename(sharedPreferenceName, key, subKey, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getPreferenceIntWithFilename (String sharedPreferenceName, String key, String defValue) {
        // 0 is the fallback, which cannot be told apart from a stored value of 0.
        int ret = 0;
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getPreferenceIntWithFilename(sharedPreferenceName, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void removeValueToPref(String sharedPreferenceName, String key){
        if (mIUHostManager != null) {
            try {
                mIUHostManager.removeValueToPref(sharedPreferenceName, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean setPreference (String sharedPreferenceName, String key, String httpUrl, String auth_url, String value) {
        if (mIUHostManager != null) {
            try {
                // Unlike the other setters, this passes on the remote's own boolean result.
                return mIUHostManager.setPreference(sharedPreferenceName, key, httpUrl, auth_url, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /***************************************************************************************************************
     * API to send request auth code to UHM..
     *
     * @param genUrl String object containing URL for obtaining access token..
     */

    @Override
    public void requestAuthCode(String genUrl) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCode(genUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***************************************************************************************************************
     * API to send request auth code with a request code to UHM..
     *
     * @param reqCode request code
     * @param genURL String object containing URL for obtaining access token..
     * @param accessToken access token
     * @return true if the request was sent.
     */

    @Override
    public boolean requestAuthCode(int reqCode, String genURL, String accessToken) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCodeWithReqCode(reqCode, genURL, accessToken);
                // True means only that the request was dispatched without a RemoteException.
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /***************************************************************************************************************
     * Method to get the installed version of a Gear app.
     *
     * @return The version string, or null if it could not be fetched.
     */
    @Override
    public String checkInstalledGearAppVersion(String appID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.checkInstalledGearAppVersion(appID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // null means no proxy or a remote failure. It does not show whether the app is installed.
        return null;
    }

    /***************************************************************************************************************
     * Method to get installed App Type.
     *
     * @param pkgName String  Value of Package Name.
     * @param deviceID String Value of DeviceID.
     * @return installedApp Type.
     */
    @Override
    public int getinstalledAppType(String pkgName, String deviceID) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getinstalledAppType(pkgName, deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }
        // -1 is returned when no type could be obtained, so callers should check for it before
        // using the result as a type.
        return -1;
    }

    @Override
    public String getSIMCarrier(String key1, String key2) {
        Log.i(TAG, "getSIMCarrier()");
        String result = null;
        try {
            if(mIUHostManager != null){
                result = mIUHostManager.getSIMCarrier(key1, key2);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***************************************************************************************************************
     * Method to get the packages installed on the Gear.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @return is a list of installed packages.
     */
    @Override
    public List<String> getAllInstalledGearPackages(String deviceID) {
        Log.i(TAG, "getAllInstalledAppInfo()");
        List<String> tamerlaneData = null;
        try {
            if (mIUHostManager != null) {
                tamerlaneData = mIUHostManager.getAllInstalledGearPackages(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return tamerlaneData;
    }

    /**
     * This holds the handler given to syncGearAppsForYouInfo. It is only overwritten while a proxy
     * is bound.
     */
    private Handler syncGearAppsForYouInfoListener;
    /***************************************************************************************************************
     * Method to request a sync of the Gear apps-for-you info.
     *
     * @param prodResHandler Handler to be stored as the listener; the sync is only requested when it is not null.
     */
    @Override
    public void syncGearAppsForYouInfo(Handler prodResHandler) {

        Log.i(TAG, " syncGearAppsForYouInfo ");
        try {
            if (mIUHostManager != null) {
                // The listener is replaced only when a proxy is bound. Passing null clears it and
                // also skips the sync request.
                syncGearAppsForYouInfoListener = prodResHandler;
                if (syncGearAppsForYouInfoListener != null) {
                    mIUHostManager.syncGearAppsForYouInfo();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
