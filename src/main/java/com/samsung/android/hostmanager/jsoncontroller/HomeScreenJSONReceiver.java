/*
 * Routes home screen messages from a wearable to the managers that act on them. Gallery image
 * adds, deletes, list syncs and requested-image replies go to WallpaperManager. A font change goes
 * to the device's SetupManager and then the setup handler, while restore-ready and locale-sync
 * messages trigger a clock date string request. initMessageMap registers seven ids on the calling
 * thread, and onDataAvailable compares msgId against each in turn, calling a private helper that
 * pulls fields out of the JSON. sendFontSet is the outgoing side and sends a font request only
 * when the device is not on an SCS connection.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.os.Bundle;
import android.os.Message;

import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class HomeScreenJSONReceiver extends JSONReceiver2 {
    private static final String TAG = HomeScreenJSONReceiver.class.getSimpleName();
    private static volatile JSONReceiver2 instance = null;

    private HomeScreenJSONReceiver() {

    }

    /**
     * Lazily creates the instance. The field is typed as JSONReceiver2, hence the cast on return.
     */
    public static HomeScreenJSONReceiver getInstance() {
        if (instance == null) {
            instance = new HomeScreenJSONReceiver();
        }

        return (HomeScreenJSONReceiver) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onWearableConnected(String deviceID) {

    }

    @Override
    public void onWearableDisconnected(String deviceID, int cause) {
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        // Every id maps to CURRENT_THREAD and has a matching branch in onDataAvailable. An id
        // added here without a branch there would only produce the start and end log lines.
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(),JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_GALLERY_ADD_REQ.getMsgId(),JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_GALLERY_DEL_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_GALLERY_SYNC_REQ.getMsgId(),JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_GALLERY_IMG_SEND_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_FONT_SET_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_UPDATE_APPINFO_AFTER_SYNC_LOCALE_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceID, String msgId, String msgFrom, JSONObject data) {
        Log.d(TAG, "onDataAvailable() starts... msgId : " + msgId);
        // Matching uses equals, so it is exact and case-sensitive, and msgId must not be null. An
        // unknown id falls through every branch and is only logged.
        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_GALLERY_ADD_REQ.getMsgId())) {
            getAddGalleryImageFromWMS(data, deviceID);
        }
        else if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_GALLERY_DEL_REQ.getMsgId())) {
            getDeletedGalleryImagesFromWMS(data, deviceID);
        }
        else if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_GALLERY_SYNC_REQ.getMsgId())) {
            getGalleryListFromWMS(data, deviceID);
        }
        else if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_GALLERY_IMG_SEND_RES.getMsgId())) {
            getReguestedGalleryImageFromWMS(data, deviceID);
        }
        else if (msgId.equals(JSONUtil.HMMessage.MGR_FONT_SET_REQ.getMsgId())) {
            // The XML parse and transform exceptions from the font change are printed and
            // swallowed. A failed font update therefore still reaches the end log and never
            // propagates to the caller.
            try {
                HandleFontSetRequest(data, deviceID);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TransformerFactoryConfigurationError e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
        }
        else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId())) {
                WatchFaceModelHostLinker.getInstance().sendClockDateStringReq(deviceID);
        } else if(msgId.equals(JSONUtil.HMMessage.MGR_UPDATE_APPINFO_AFTER_SYNC_LOCALE_REQ.getMsgId())){
            WatchFaceModelHostLinker.getInstance().sendClockDateStringReq(deviceID);
        }
        Log.d(TAG, "onDataAvailable() end... msgId : " + msgId);
    }

    /**
     * Reads clockname, filename and data as strings and passes true as the last argument.
     * getReguestedGalleryImageFromWMS calls the same manager method with false, which is the only
     * difference between the two handlers.
     */
    private void getAddGalleryImageFromWMS(JSONObject data, String deviceID) {
        Log.i(TAG, "getAddGalleryImageFromWMS()");
        String clockName = (String) JSONUtil.fromJSON(data, "clockname");
        String fileName = (String) JSONUtil.fromJSON(data, "filename");
        String imageData = (String) JSONUtil.fromJSON(data, "data");
        WallpaperManager.getInstance().getAddGalleryImageFromWMS(fileName, clockName, imageData, deviceID,true);
    }

    private void getDeletedGalleryImagesFromWMS(JSONObject data, String deviceID) {
        Log.i(TAG, "deleteGalleryImages()");
        String clockName = (String) JSONUtil.fromJSON(data, "clockname");
        // Here filename is a JSON array converted to a String array, so one message can name
        // several images for the clock. The manager method takes deviceID as its first argument.
        String filename[] = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(data, "filename"));
        WallpaperManager.getInstance().getDeletedGalleryImagesFromWMS(deviceID, clockName, filename);
    }

    private void getGalleryListFromWMS(JSONObject data, String deviceID) {
        Log.i(TAG, "getGalleryListFromWMS() - It is success to get the file list of more images from WMS");
        String clockName = (String) JSONUtil.fromJSON(data, "clockname");
        // For a sync, the file list arrives under the data key, not under filename.
        String fileName[] = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(data, "data"));
        WallpaperManager.getInstance().getGalleryListFromWMS(clockName, fileName,deviceID);
    }

    private void getReguestedGalleryImageFromWMS(JSONObject data, String deviceID) {
        Log.i(TAG, "getReguestedGalleryImageFromWMS()");
        String clockName = (String) JSONUtil.fromJSON(data, "clockname");
        String imgFile = (String) JSONUtil.fromJSON(data, "filename");
        String imageData = (String) JSONUtil.fromJSON(data, "data");
        WallpaperManager.getInstance().getAddGalleryImageFromWMS(imgFile, clockName, imageData,deviceID, false);
    }

    /**
     * When isSCSConnection reports true, nothing is sent and only a log line is written. Otherwise
     * the request JSON is built from the font name and device id and sent as a string over the
     * non-secure path.
     */
    public void sendFontSet(String fontFamilyName, String deviceID) {
        if (!ICHostManager.getInstance()
                .isSCSConnection(deviceID)) {

            JSONObject data = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_FONT_SET_REQ, deviceID, fontFamilyName);
            JSONSender.getInstance().sendNotSecureMessage(data.toString());

        }else {

            Log.d(TAG, "SCS::sendFontSet::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");

        }

    }

    /**
     * Reads the FamilyName field and applies it through the device's SetupManager. It then runs
     * manageSetupInfo(8) before posting message 4018, which carries the device id in a Bundle
     * under deviceId.
     */
    private void HandleFontSetRequest(JSONObject data,String deviceID) throws ParserConfigurationException, SAXException, IOException, TransformerFactoryConfigurationError, TransformerException
    {
        String idleFontFamilyname = (String) JSONUtil.fromJSON(data, "FamilyName");

        SetupManager mSetupMgr = ManagerUtils.getSetupMgr(deviceID);
        mSetupMgr.changeIdleFont(idleFontFamilyname);
        mSetupMgr.manageSetupInfo(8);
        Log.d(TAG, "HandleFontSetRequest() idleFontFamilyname = " + idleFontFamilyname);

        // Notify the setup handler of the font change for this device.
        Message msg = HMSetupHandler.getInstance().obtainMessage(4018);
        Bundle b = new Bundle();
        b.putString("deviceId", deviceID);
        msg.setData(b);

        HMSetupHandler.getInstance().sendMessage(msg);
    }
}
