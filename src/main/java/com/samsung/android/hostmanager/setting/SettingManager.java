/*
 * Keeps the phone's copy of a connected wearable's settings as XML files in one folder per device,
 * and mirrors changes in both directions. Messages from the wearable enter through update(), which
 * maps the JSON category to a file and an action id. It then replaces the whole file, deletes it,
 * or routes to updateXML, which edits one element or attribute in place through a DOM parse and
 * rewrite. Phone-side edits call updateXML directly; edits marked FROM_VIEW are echoed back as
 * JSON through sendToWMS and JSONSender, and Do Not Disturb edits are also applied to the phone
 * through SyncDNDManager. File paths hang off the shared mDataFullPath, which setType, writeXml
 * and deleteXml derive from the device id, so one of them must run before getFilePath-based
 * methods use it. Outcomes reach the UI as Messages posted to HMSettingHandler and HMSetupHandler.
 */
package com.samsung.android.hostmanager.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.HMSettingHandler;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setting.log.Log;
import com.samsung.android.hostmanager.setting.parser.SettingParser;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Single shared instance: every caller reads and writes the same mDataFullPath, so a path set for
 * one device id is the one the next update, read or delete uses.
 */
public class SettingManager {


    private static final String TAG = "SM::" + "SettingManager";
    /**
     * Folder for the current device's XML files, ending in a separator so file names can be
     * appended directly; null until setType, writeXml or deleteXml first computes it.
     */
    private String mDataFullPath = null;

    // where an update comes from
    private static final int FROM_VIEW = 0;
    private static final int FROM_GEAR = 1;
    /**
     * Any from value other than these three, such as the 3 and -1 that updateXML passes itself,
     * makes updateElement skip both the echo to the wearable and the phone DND sync.
     */
    private static final int FROM_OTHER = 2;

    // action ids of updateXML
    private static final int UPDATE_SOUND = 1;
    private static final int UPDATE_SOUND_ATTRIBUTE = 4;
    private static final int SEND_SOUND = 5;
    private static final int SEND_SOUND_SETTING = 6;
    private static final int UPDATE_DISPLAY = 11;
    private static final int UPDATE_DISPLAY_ATTRIBUTE = 14;
    private static final int SEND_DISPLAY = 15;
    private static final int UPDATE_ADVANCED_FEATURES = 21;
    private static final int UPDATE_ADVANCED_FEATURES_ATTRIBUTE = 24;
    private static final int SEND_ADVANCED_FEATURES = 25;
    private static final int SEND_ADVANCED_FEATURES_FT = 26;
    private static final int UPDATE_ADVANCED_FEATURES_WITHOUT_GEAR = 27;
    private static final int SEND_SETTING = 30;
    private static final int SEND_ALL = 31;
    private static final int UPDATE_ACCESSIBILITY = 41;
    private static final int UPDATE_ACCESSIBILITY_ATTRIBUTE = 44;
    private static final int SEND_ACCESSIBILITY = 45;
    private static final int UPDATE_ACCESSIBILITY_WITHOUT_GEAR = 46;
    private static final int SEND_ACCESSIBILITY_FT = 51;
    private static final int SEND_ACCESSIBILITY_FT_2 = 52;
    private static final int SEND_ACCESSIBILITY_FT_3 = 53;
    private static final int SEND_ACCESSIBILITY_MSG = 64;
    private static final int SEND_QUICKSETTING_MSG = 65;
    /**
     * Chosen by update() for quickSetting messages; updateXML has no case for it, so only the
     * fullsync and restricted actions change the quick setting file.
     */
    private static final int UPDATE_QUICKSETTING = 70;
    private static final int SEND_QUICKSETTING = 71;
    private static final int UPDATE_SAMSUNGKEYBOARD = 81;
    private static final int UPDATE_SAMSUNGKEYBOARD_ATTRIBUTE = 82;
    /**
     * These four ids share one case in updateXML and all produce the same keyboard message, with
     * the caller's value used as the JSON action.
     */
    private static final int SEND_SAMSUNGKEYBOARD = 85;
    private static final int SEND_SAMSUNGKEYBOARD_2 = 86;
    private static final int SEND_SAMSUNGKEYBOARD_3 = 87;
    private static final int SEND_SAMSUNGKEYBOARD_4 = 88;
    private static final int UPDATE_SAMSUNGKEYBOARD_ATTRIBUTE_WITHOUT_GEAR = 89;
    private static final int UPDATE_TTS_SETTINGS = 91;
    private static final int UPDATE_TTS_SETTINGS_ATTRIBUTE = 92;
    private static final int UPDATE_TTS_DOWNLOAD = 93;
    private static final int SEND_TTS_UPDATED_LANGUAGE = 94;
    private static final int UPDATE_TTS_LIST = 95;
    private static final int UPDATE_APPS_SETTING = 101;
    private static final int SEND_APPS_SETTING = 102;
    private static final int UPDATE_WATCHFACE_SETTING = 111;
    private static final int SEND_WATCHFACE_SETTING = 112;
    /**
     * Triggers requestSettingResource, which asks the wearable for its preloaded settings resource
     * only when the stored version is stale or the resource folder is empty.
     */
    private static final int REQUEST_SETTING_RESOURCE = 113;
    /**
     * Handled in the same case as SEND_ALL, so both send the "all" category with the given value
     * as action.
     */
    private static final int SEND_ALL_SETTINGS = 200;
    private static final int IS_SYNC_WITH_PHONE_ON = 300;
    private static final int IS_SYNC_WITH_PHONE_POSSIBLE = 301;
    private static final int SEND_ADVANCED_FEATURES_DND_TIME = 302;
    private static final int SEND_FULLSYNC = 310;
    /**
     * Set by update() for the watchInfo category; only the fullsync path acts on it, through
     * updateWatchInfo, while other actions fall to updateXML's default.
     */
    private static final int UPDATE_WATCH_PHONE_NUMBER = 400;

    // handler message ids
    private static final int SETTING_IS_UPDATED = 9900;
    /**
     * The only id here posted to HMSetupHandler instead of HMSettingHandler, by
     * sendResultForMenuVisibility.
     */
    private static final int SETTING_MENU_IS_CHECKED = 9901;
    private static final int CANNOT_PLAY_DURING_CALL = 9902;
    private static final int SETUP_ITEM_IS_RESTRICTED = 9903;
    private static final int SETTING_QUICKSETTING_IS_UPDATED = 9904;
    private static final int JSON_MESSAGE_VOICE_ASSISTANT_INFO = 9905;
    private static final int SETUP_ITEM_IS_FILLED = 9906;
    private static final int DOWNLOAD_PROGRESS_UPDATE = 9907;
    private static final int WATCH_PHONE_NUMBER_CHANGED = 9910;

    /**
     * Each name is appended to mDataFullPath, so every connected device gets its own set of these
     * files.
     */
    private static final String FILE_NAME_SOUND = "sound_setting.xml";
    private static final String FILE_NAME_DISPLAY = "display_setting.xml";
    private static final String FILE_NAME_ADVANCED_FEATURES = "advanced_features.xml";
    private static final String FILE_NAME_ACCESSIBILITY = "accessibility.xml";
    private static final String FILE_NAME_ACCESSIBILITY_BACKUP = "accessibility_backup.xml";
    private static final String FILE_NAME_QUICKSETTINGS = "quickSetting.xml";
    private static final String FILE_NAME_SAMSUNGKEYBOARD = "samsungKeyboard.xml";
    private static final String FILE_NAME_TTS_SETTINGS = "ttsSettings.xml";
    private static final String FILE_NAME_APPSSETTING = "appSetting.xml";
    private static final String FILE_NAME_WATCHFACESETTING = "watchfaceSetting.xml";
    /**
     * Written only by a watchInfo full sync, and not among the files reset() deletes.
     */
    private static final String FILE_NAME_WATCHINFO = "watchInfo.xml";

    /**
     * Compared with the type string SettingParser reads from the quick setting file; any other
     * value, including null, means the 2x3 layout is not supported.
     */
    private static final String STRING_2X3 = "2x3";

    /**
     * These tags select a file in getFilePath and a JSON category in getCategory; each tag must
     * appear in both maps for the send path to carry a category.
     */
    private static final String XML_TAG_SOUND_SETTING = "soundSetting";
    private static final String XML_TAG_DISPLAY_SETTING = "displaySetting";
    private static final String XML_TAG_ADVANCED_FEATURES = "advancedFeatures";
    private static final String XML_TAG_ACCESSIBILITY = "accessibilitySetting";
    /**
     * Maps to the quick setting file in getFilePath but has no branch in getCategory, so any
     * category derived from it is null.
     */
    private static final String EDITQUICKSETTING = "editQuickSettings";
    private static final String XML_TAG_SAMSUNG_KEYBOARD = "samsungKeyboard";
    private static final String XML_TAG_TTS_SETTINGS = "ttsSettings";
    private static final String XML_TAG_APPS_SETTING = "appSetting";
    private static final String XML_TAG_WATCHFACE_SETTING = "watchface";

    /**
     * Values of the JSON "category" field; update() switches on them to pick the file and action
     * id.
     */
    private static final String CATEGORY_SOUND = "sound";
    private static final String CATEGORY_DISPLAY = "display";
    private static final String CATEGORY_ADVANCED_FEATURES = "advancedfeatures";
    private static final String CATEGORY_ACCESSIBILITY = "accessibility";
    private static final String CATEGORY_QUICKSETTING = "quickSetting";
    private static final String CATEGORY_SAMSUNGKEYBOARD = "samsungKeyboard";
    private static final String CATEGORY_TTS_SETTINGS = "ttsSettings";
    private static final String CATEGORY_APPS_SETTING = "appSetting";
    private static final String CATEGORY_WATCHFACE_SETTING = "watchface";
    private static final String CATEGORY_WATCHINFO = "watchInfo";
    /**
     * Has no XML file of its own: a fullsync with it writes nothing, and restricted with it calls
     * reset().
     */
    private static final String CATEGORY_ALL = "all";

    /**
     * Values of the JSON "action" field exchanged with the wearable; anything unmatched in
     * update() falls to updateXML.
     */
    private static final String HOST_ACTION_CHANGED = "changed";
    private static final String HOST_ACTION_DOWNLOAD_START = "download_start";
    private static final String HOST_ACTION_UPDATE_START = "update_start";
    private static final String HOST_ACTION_DOWNLOAD_PROGRESS_UPDATE = "download_progress_update";
    private static final String HOST_ACTION_VOICE_ASSISTANT_INFO_RES = "voice_assistant_info_res";
    private static final String HOST_ACTION_SYNCDND = "syncdnd";
    private static final String HOST_ACTION_SYNCDNDOFF = "syncdndoff";
    /**
     * Sent to ask the wearable to preview a sound; when it comes back with the value "duringcall",
     * update() raises CANNOT_PLAY_DURING_CALL instead of editing XML.
     */
    private static final String JSON_ACTION_PRELISTEN = "prelisten";
    private static final String JSON_ACTION_FULLSYNC = "fullsync";
    private static final String JSON_ACTION_RESTRICTED = "restricted";
    private static final String JSON_ACTION_CHANGED_DND_DURATION = "changed_dnd_duration";
    private static final String VALUE_DURING_CALL = "duringcall";

    /**
     * Advanced-feature tags that make updateElement push Do Not Disturb changes to the phone; the
     * schedule tags count only outside dndTurnOnNow, while "enabled" inside it turns DND on now.
     */
    private static final String PARENT_TAG_TURN_ON_NOW = "dndTurnOnNow";
    private static final String TAG_DAY = "day";
    private static final String TAG_ENABLED = "enabled";
    private static final String TAG_START_TIME = "startTime";
    private static final String TAG_END_TIME = "endTime";

    /**
     * Names that switch updateAttribute into parsing the attribute text; keyboardList and
     * downloadedLanguages are matched against the parent tag, autoSpacing, keytapSound and
     * handWriting against the tag.
     */
    private static final String ATTRIBUTE_KEYBOARD_ENABLED = "keyboardList";
    private static final String ATTRIBUTE_AUTO_SPACING = "autoSpacing";
    private static final String ATTRIBUTE_LANGUAGE = "downloadedLanguages";
    private static final String ATTRIBUTE_KEYTAP_SOUND = "keytapSound";
    private static final String ATTRIBUTE_HAND_WRITING = "handWriting";
    private static final String ATTRIBUTE_ENABLED = "enabled";
    private static final String ATTRIBUTE_SUB_LABEL = "sub-label";
    private static final String ATTRIBUTE_KEYBOARD_ID = "uuid";

    /**
     * Matched with contains(), so any file in the device folder whose name includes this text is
     * removed by removeTempFiles.
     */
    private static final String SETTINGS_RESOURCE_TEMP_FILE_NAME = "rsrc-default.zip";

    /**
     * Keys of the mirroring JSON built by createJsonObject and sendSettingFullDataToGear, and read
     * back by update().
     */
    private static final String JSON_MESSAGE_ID_KEY = "msgId";
    private static final String JSON_MESSAGE_ID_SETTING_MIRRORING_SYNC_REQ = "gear_setting_mirroring_sync_req";
    private static final String JSON_MESSAGE_ID_INPUT_MIRRORING_SYNC_REQ = "input_settings_mirroring_sync_req";
    private static final String JSON_MESSAGE_ID_TTS_SETTING_MIRRORING_SYNC_REQ = "tts_setting_mirroring_sync_req";
    private static final String JSON_CATEGORY = "category";
    private static final String JSON_ACTION = "action";
    private static final String JSON_TAG = "tag";
    private static final String JSON_PARENT_TAG = "parenttag";
    private static final String JSON_ATTRIBUTE = "attribute";
    private static final String JSON_VALUE = "value";

    /**
     * Keys read from the JSON string carried in the value of TTS download messages.
     */
    private static final String HOST_JSON_KEY_LANGUAGE_PACKAGE_NAME = "code";
    private static final String HOST_JSON_KEY_LANGUAGE_GENDER = "gender";
    private static final String HOST_JSON_KEY_LANGUAGE_PERCENT = "percent";
    /**
     * TTS_MIRRORING names the preferences file that holds download states; keys end in
     * POSTFIX_STATUS and are cleared on a TTS full sync.
     */
    private static final String TTS_MIRRORING = "tts_setting_mirroring";
    private static final String POSTFIX_STATUS = "_status";
    private static final String JSON_STATUS_DOWNLOADING = "downloading";


    /**
     * Private so that SingleTonHolder.INSTANCE is the only instance.
     */
    private SettingManager() {
    }

    /**
     * Returns the same instance on every call; the JVM initialises the holder class once, on first
     * use.
     */
    public static SettingManager getInstance()
    {
        return SingleTonHolder.INSTANCE;
    }


    /**
     * Holder class whose static field is created only when getInstance first touches it.
     */
    private static class SingleTonHolder
    {
        public static final SettingManager INSTANCE = new SettingManager();
    }


    /**
     * Builds the device folder path from the app files directory, then what
     * CommonUtils.getAddressPath returns, then the device type, closed with a separator; it only
     * computes the string and creates no folder.
     */
    private void setDeviceType(String deviceType)
    {
        mDataFullPath = HMApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType + File.separator;
    }

    /**
     * Deletes eight files: sound, display, advanced features, accessibility and its backup, quick
     * setting, keyboard and TTS; the apps, watchface and watchInfo files stay.
     */
    public void reset() {
        deleteXml(FILE_NAME_SOUND);
        deleteXml(FILE_NAME_DISPLAY);
        deleteXml(FILE_NAME_ADVANCED_FEATURES);
        deleteXml(FILE_NAME_ACCESSIBILITY);
        deleteXml(FILE_NAME_ACCESSIBILITY_BACKUP);
        deleteXml(FILE_NAME_QUICKSETTINGS);
        deleteXml(FILE_NAME_SAMSUNGKEYBOARD);
        deleteXml(FILE_NAME_TTS_SETTINGS);
    }

    /**
     * Writes xml as the whole content of fileName in the current device folder, replacing any
     * earlier content; IO errors are only printed.
     */
    public void writeXml(String fileName, String xml) {

        // Recomputes mDataFullPath on every call when a device id is found, unlike setType, so a
        // write after switching devices goes to the new device's folder.
        String deviceId = getDeviceId();
        if (null != deviceId) {
            setDeviceType(StatusUtils.getDeviceType(deviceId));
        }
        xml.replaceAll(" ", "");

        String filePath = mDataFullPath;
        Log.d(TAG, "writeXml() data : " + xml);
        try
        {
            File path = new File(filePath);
            if (!path.exists())
            {
                path.mkdirs();
            }
            String absolutePath = path.getAbsolutePath();
            absolutePath += "/" + fileName;
            File file = new File(absolutePath);
            // Null or empty xml deletes the existing file instead of writing an empty one, so a
            // later read finds no file rather than an empty document.
            if (TextUtils.isEmpty(xml)) {
                if (file.exists())
                    file.delete();
                return;
            }
            // FileOutputStream truncates an existing file, and xml.getBytes() uses the platform
            // default charset.
            FileOutputStream out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                bos.write(xml.getBytes());
                bos.flush();
            } finally {
                bos.close();
            }
            out.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Removes one settings file from the current device folder; a missing file is not an error.
     */
    private void deleteXml(String fileName) {

        String deviceId = getDeviceId();
        if (null != deviceId) {
            setDeviceType(StatusUtils.getDeviceType(deviceId));
        }

        String filePath = mDataFullPath;

        File path = new File(filePath);
        // The folder is created even though only a deletion follows, so the device folder exists
        // after this call.
        if (!path.exists()) {
            path.mkdirs();
        }
        String absolutePath = path.getAbsolutePath();
        absolutePath += File.separator + fileName;
        File file = new File(absolutePath);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Sets mDataFullPath from the current device id only the first time; once set, later calls
     * keep the old path even if another device is connected.
     */
    private void setType()
    {
        String deviceID = getDeviceId();
        Log.d(TAG, "deviceID : " + deviceID);

        if(null == mDataFullPath)
        {
            setDeviceType(StatusUtils.getDeviceType(deviceID));
        }
    }

    /**
     * Prefers the id of the connected device of type "Gear"; when none is connected it uses the
     * address stored in the encrypted "bnr_deviceinfo" preferences, and may return null if neither
     * exists.
     */
    private String getDeviceId() {

        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null){
            // Preferences come from FileEncryptionUtils' encryption context, so the value written
            // under DEVICE_ADDRESS must have been stored through that same context.
            SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext( HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", 0);
            deviceId = preferences.getString("DEVICE_ADDRESS", null);
        }
        Log.d(TAG, "getDeviceId - " + deviceId);
        return deviceId;
    }

    /**
     * Each getter below follows the same pattern: setType fixes the folder once, then
     * SettingParser parses the matching file from that folder.
     */
    public SoundSetting getSoundSetting()
    {
        setType();
        return SettingParser.getInstance().getSoundSetting(mDataFullPath + FILE_NAME_SOUND);
    }

    public DisplaySetting getDisplaySetting()
    {
        setType();
        return SettingParser.getInstance().getDisplaySetting(mDataFullPath + FILE_NAME_DISPLAY);
    }

    public AdvancedFeatures getAdvancedFeatures()
    {
        setType();
        return SettingParser.getInstance().getAdvancedFeatures(mDataFullPath + FILE_NAME_ADVANCED_FEATURES);
    }

    public SamsungKeyboard getSamsungKeyboard() {
        setType();
        return SettingParser.getInstance().getSamsungKeyboard(mDataFullPath + FILE_NAME_SAMSUNGKEYBOARD);
    }

    public Accessibility getAccessibility()
    {
        setType();
        return SettingParser.getInstance().getAccessibility(mDataFullPath + FILE_NAME_ACCESSIBILITY);
    }

    public List<QuickSettingItem> getQuickSetting()
    {
        setType();
        return SettingParser.getInstance().getQuickSetting(mDataFullPath + FILE_NAME_QUICKSETTINGS);
    }

    public TTSSettings getTTSSettings()
    {
        setType();
        return SettingParser.getInstance().getTTSSettings(mDataFullPath + FILE_NAME_TTS_SETTINGS);
    }

    /**
     * Reads the quick setting type string through SettingParser and returns true only when it
     * equals "2x3".
     */
    public boolean isSupport2X3Type() {
        setType();
        String version = SettingParser.getInstance().getQuickSettingType(mDataFullPath + FILE_NAME_QUICKSETTINGS);
        if(STRING_2X3.equals(version)) {
            return true;
        } else {
            return false;
        }
    }

    public AppsSetting getAppsSetting()
    {
        setType();
        return SettingParser.getInstance().getAppsSetting(mDataFullPath + FILE_NAME_APPSSETTING);
    }

    public WatchfaceSetting getWatchfaceSetting()
    {
        setType();
        return SettingParser.getInstance().getWatchfaceSetting(mDataFullPath + FILE_NAME_WATCHFACESETTING);
    }

    /**
     * Reads the watch's phone number from watchInfo.xml; updateWatchInfo copies this value into
     * system settings.
     */
    public String getPhoneNumberOfWatch() {
        setType();
        return SettingParser.getInstance().getPhoneNumberOfWatch(mDataFullPath + FILE_NAME_WATCHINFO);
    }

    /**
     * Uses getFilePath without calling setType, so it reads from whatever folder mDataFullPath
     * already holds.
     */
    public String getXmlVersion(String xmlTag) {
        return SettingParser.getInstance().getXmlVersion(getFilePath(xmlTag), xmlTag);
    }

    /**
     * Central dispatcher: UPDATE_* ids edit the local XML through updateElement or
     * updateAttribute, SEND_* ids only build and send a JSON message, and unknown ids return
     * false; every send-only case returns true whatever happens to the message.
     */
    public boolean updateXML(Context context, int what, String tagName, String parentTag, String attribute, String value, int from) {
        switch (what) {
            case UPDATE_SOUND:{
                return updateElement(context, XML_TAG_SOUND_SETTING, HOST_ACTION_CHANGED, tagName, parentTag, value, from);
            }
            case UPDATE_SOUND_ATTRIBUTE:{
                return updateAttribute(XML_TAG_SOUND_SETTING, HOST_ACTION_CHANGED, tagName, parentTag, attribute, value, from, true);
            }
            case SEND_SOUND:{
                // Sound preview request: category comes from getCategory, so it is "sound", with
                // the tag, parent tag and value identifying what to play.
                sendToWMS(getCategory(XML_TAG_SOUND_SETTING), JSON_ACTION_PRELISTEN, tagName, parentTag, null, value);
                return true;
            }
            case SEND_SOUND_SETTING:
                // For these send cases the caller's value becomes the JSON action, and the message
                // carries no tag or value.
                sendToWMS(CATEGORY_SOUND, value, null, null, null, null);
                return true;
            case UPDATE_DISPLAY: {
                return updateElement(context, XML_TAG_DISPLAY_SETTING, HOST_ACTION_CHANGED, tagName, parentTag, value, from);
            }
            case UPDATE_DISPLAY_ATTRIBUTE:{
                return updateAttribute(XML_TAG_DISPLAY_SETTING, HOST_ACTION_CHANGED, tagName, parentTag, attribute, value, from, true);
            }
            case UPDATE_ADVANCED_FEATURES : {
                return updateElement(context, XML_TAG_ADVANCED_FEATURES, HOST_ACTION_CHANGED, tagName, parentTag, value, from);
            }
            case UPDATE_ADVANCED_FEATURES_ATTRIBUTE: {
                return updateAttribute(XML_TAG_ADVANCED_FEATURES, HOST_ACTION_CHANGED, tagName, parentTag, attribute, value, from, true);
            }

            case UPDATE_ACCESSIBILITY: {
                return updateElement(context, XML_TAG_ACCESSIBILITY, HOST_ACTION_CHANGED, tagName, parentTag, value, from);
            }
            case UPDATE_ACCESSIBILITY_ATTRIBUTE: {
                return updateAttribute(XML_TAG_ACCESSIBILITY, HOST_ACTION_CHANGED, tagName, parentTag, attribute, value, from, true);
            }
            case UPDATE_ACCESSIBILITY_WITHOUT_GEAR:
                // 3 matches no source, so nothing is sent
                return updateElement(context, XML_TAG_ACCESSIBILITY, HOST_ACTION_CHANGED, tagName, parentTag, value, 3);
            case UPDATE_SAMSUNGKEYBOARD: {
                return updateElement(context, XML_TAG_SAMSUNG_KEYBOARD, HOST_ACTION_CHANGED, tagName, parentTag, value, from);
            }
            case UPDATE_SAMSUNGKEYBOARD_ATTRIBUTE: {
                return updateAttribute(XML_TAG_SAMSUNG_KEYBOARD, HOST_ACTION_CHANGED, tagName, parentTag, attribute, value, from, true);
            }
            case UPDATE_SAMSUNGKEYBOARD_ATTRIBUTE_WITHOUT_GEAR:
                // Same edit as UPDATE_SAMSUNGKEYBOARD_ATTRIBUTE, but false for sendJSONToGear
                // keeps updateAttribute from echoing the change even when from is FROM_VIEW.
                return updateAttribute(XML_TAG_SAMSUNG_KEYBOARD, HOST_ACTION_CHANGED, tagName, parentTag, attribute, value, from, false);
            case SEND_ADVANCED_FEATURES:
            case SEND_ADVANCED_FEATURES_FT:
                sendToWMS(CATEGORY_ADVANCED_FEATURES, value, null, null, null, null);
                return true;
            case SEND_DISPLAY:
                sendToWMS(CATEGORY_DISPLAY, value, null, null, null, null);
                return true;
            case SEND_ALL:
            case SEND_ALL_SETTINGS:
                sendToWMS(CATEGORY_ALL, value, null, null, null, null);
                return true;
            case SEND_SETTING:
                // A null category is left out of the JSON by createJsonObject, and sendToWMS then
                // uses its default service name.
                sendToWMS(null, value, null, null, null, null);
                return true;
            case SEND_ACCESSIBILITY_MSG:
                // Sends the whole accessibility file as the JSON value, read fresh by readXml,
                // with the caller's value as action.
                sendToWMS(CATEGORY_ACCESSIBILITY, value,  null, null, null, readXml(XML_TAG_ACCESSIBILITY));
                return true;
            case SEND_QUICKSETTING_MSG:
                // Reads the quick setting file through EDITQUICKSETTING, the tag getFilePath maps
                // to quickSetting.xml.
                sendToWMS(CATEGORY_QUICKSETTING, value,  null, null, null, readXml(EDITQUICKSETTING));
                return true;
            case SEND_ACCESSIBILITY: {
                sendToWMS(CATEGORY_ACCESSIBILITY, value, null, null, null, null);
                return true;
            }
            case SEND_QUICKSETTING: {
                sendToWMS(CATEGORY_QUICKSETTING, value, null, null, null, null);
                return true;
            }

            case SEND_SAMSUNGKEYBOARD:
            case SEND_SAMSUNGKEYBOARD_2:
            case SEND_SAMSUNGKEYBOARD_3:
            case SEND_SAMSUNGKEYBOARD_4:
                sendToWMS(CATEGORY_SAMSUNGKEYBOARD, value, null, null, null, null);
                return true;
            case SEND_ADVANCED_FEATURES_DND_TIME:
                // Fixed action changed_dnd_duration, with the caller's value carried as the JSON
                // value instead of as the action.
                sendToWMS(CATEGORY_ADVANCED_FEATURES, JSON_ACTION_CHANGED_DND_DURATION, null, null, null, value);
                return true;
            case SEND_ACCESSIBILITY_FT:
            case SEND_ACCESSIBILITY_FT_2:
            case SEND_ACCESSIBILITY_FT_3:
                sendToWMS(CATEGORY_ACCESSIBILITY, value, null, null, null, null);
                return true;
            case REQUEST_SETTING_RESOURCE:
                requestSettingResource();
                return true;
            case UPDATE_TTS_LIST:
                sendToWMS(CATEGORY_TTS_SETTINGS, value, null, null, null, null);
                return true;
            case UPDATE_TTS_SETTINGS_ATTRIBUTE:
                return updateAttribute(XML_TAG_TTS_SETTINGS, HOST_ACTION_CHANGED, tagName, parentTag, attribute, value, from, true);
            case UPDATE_TTS_SETTINGS:
                return updateElement(context, XML_TAG_TTS_SETTINGS, HOST_ACTION_CHANGED, tagName, parentTag, value, from);
            case UPDATE_TTS_DOWNLOAD:
                sendToWMS(CATEGORY_TTS_SETTINGS, HOST_ACTION_DOWNLOAD_START, null, null, null, value);
                return true;
            case SEND_TTS_UPDATED_LANGUAGE:
                sendToWMS(CATEGORY_TTS_SETTINGS, HOST_ACTION_UPDATE_START, null, null, null, value);
                return true;
            case UPDATE_APPS_SETTING:
                return updateElement(context, XML_TAG_APPS_SETTING, HOST_ACTION_CHANGED, tagName, parentTag, value, from);
            case SEND_APPS_SETTING:
                sendToWMS(CATEGORY_APPS_SETTING, value, null, null, null, null);
                return true;
            case UPDATE_WATCHFACE_SETTING: {
                // updateElement also returns true when the watchface file does not exist, so the
                // request code 1311 is sent to the app in that case too.
                boolean updated = updateElement(context, XML_TAG_WATCHFACE_SETTING, HOST_ACTION_CHANGED, tagName, parentTag, value, from);
                if (updated) {
                    String deviceId = getDeviceId();
                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 1311);
                }
                return updated;
            }
            case SEND_WATCHFACE_SETTING:
                sendToWMS(CATEGORY_WATCHFACE_SETTING, value, null, null, null, null);
                return true;
            case SEND_FULLSYNC:
                requestFullSync();
                return true;
            case IS_SYNC_WITH_PHONE_POSSIBLE:
                // These two cases return SyncDNDManager's answers and never touch any XML file.
                return SyncDNDManager.getInstance().isSupportSyncDoNotDisturb(context);
            case IS_SYNC_WITH_PHONE_ON:
                return SyncDNDManager.getInstance().isSyncDoNotDisturbOn(context);
            case UPDATE_ADVANCED_FEATURES_WITHOUT_GEAR :
                // -1 matches none of the FROM_* values, so the file is edited but nothing is sent
                // to the wearable and no phone DND sync runs.
                return updateElement(context, XML_TAG_ADVANCED_FEATURES, HOST_ACTION_CHANGED, tagName, parentTag, value, -1);
            default:
                return false;
        }
    }



    /**
     * Writes a list of values into the child elements of one element; only the sound, display,
     * advanced feature and accessibility ids are handled, and anything else returns false.
     */
    public boolean updateXML(int what, String xmlTag, String tagName, ArrayList<String> value) {

        switch (what) {
            case UPDATE_SOUND:
                return updateList(XML_TAG_SOUND_SETTING, xmlTag, tagName, value);
            case UPDATE_DISPLAY:
                return updateList(XML_TAG_DISPLAY_SETTING, xmlTag, tagName, value);
            case UPDATE_ADVANCED_FEATURES:
                return updateList(XML_TAG_ADVANCED_FEATURES, xmlTag, tagName, value);
            case UPDATE_ACCESSIBILITY:
                return updateList(XML_TAG_ACCESSIBILITY, xmlTag, tagName, value);
            default:
                return false;
        }

    }

    /**
     * Maps an XML tag to its file in the current folder; it does not refresh mDataFullPath, so it
     * depends on an earlier setType, writeXml or deleteXml.
     */
    private String getFilePath(String xmlTag) {

        if(xmlTag.equals(XML_TAG_SOUND_SETTING))
        {
            return mDataFullPath + FILE_NAME_SOUND;
        }
        else if(xmlTag.equals(XML_TAG_DISPLAY_SETTING))
        {
            return mDataFullPath + FILE_NAME_DISPLAY;
        }
        else if(xmlTag.equals(XML_TAG_ADVANCED_FEATURES))
        {
            return mDataFullPath + FILE_NAME_ADVANCED_FEATURES;
        }
        else if(xmlTag.equals(XML_TAG_ACCESSIBILITY))
        {
            return mDataFullPath + FILE_NAME_ACCESSIBILITY;
        }
        else if(xmlTag.equals(EDITQUICKSETTING))
        {
            return mDataFullPath + FILE_NAME_QUICKSETTINGS;
        }
        else if(xmlTag.equals(XML_TAG_SAMSUNG_KEYBOARD))
        {
            return mDataFullPath + FILE_NAME_SAMSUNGKEYBOARD;
        }
        else if(xmlTag.equals(XML_TAG_TTS_SETTINGS)){
            return mDataFullPath + FILE_NAME_TTS_SETTINGS;
        }
        else if(xmlTag.equals(XML_TAG_APPS_SETTING)){
            return mDataFullPath + FILE_NAME_APPSSETTING;
        }
        else if(xmlTag.equals(XML_TAG_WATCHFACE_SETTING)){
            return mDataFullPath + FILE_NAME_WATCHFACESETTING;
        }
        // An unknown tag yields "", a path that does not exist, so the update methods skip the
        // edit and return true, and readXml returns an empty string.
        return "";
    }

    /**
     * Sets the text of every tagName element whose direct parent is named parentTag, rewrites the
     * file, then notifies according to from; returns false only when parsing or writing throws.
     */
    private boolean updateElement(Context context, String xmlTag, String action, String tagName, String parentTag, String value, int from) {

        String filepath = getFilePath(xmlTag);
        File file = new File(filepath);
        // When the file is absent the method does nothing, sends nothing and still returns true.
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(is);
                // getElementsByTagName searches the whole tree, so the parent check keeps
                // same-named tags apart: with tagName "message" and parentTag "mute" only
                // <mute><message> changes, not a message tag under another parent.
                NodeList items = doc.getElementsByTagName(tagName);
                for (int i = 0; i < items.getLength(); i++) {
                    Element item = (Element) items.item(i);
                    if (parentTag.equals(item.getParentNode().getNodeName())) {
                        item.setTextContent(value);
                    }
                }

                // The Transformer serialises the whole edited document back over the same file;
                // when no element matched, the file is rewritten unchanged.
                TransformerFactory transFactory = TransformerFactory.newInstance();
                Transformer transFormer = transFactory.newTransformer();
                DOMSource domSource = new DOMSource(doc);
                StreamResult xmlResult = new StreamResult(file);
                transFormer.transform(domSource, xmlResult);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // These notifications sit in finally, so they run whether or not the rewrite above
                // succeeded.
                if(from == FROM_VIEW) {
                    sendToWMS(getCategory(xmlTag), action, tagName, parentTag, null, value);

                    // A schedule edit (day, enabled, startTime or endTime) under any
                    // advanced-features parent except dndTurnOnNow re-syncs the phone's DND on API
                    // 24 and up.
                    if (xmlTag.equals(XML_TAG_ADVANCED_FEATURES) && !parentTag.equals(PARENT_TAG_TURN_ON_NOW)
                            && (tagName.equals(TAG_DAY) || tagName.equals(TAG_ENABLED) || tagName.equals(TAG_START_TIME) || tagName.equals(TAG_END_TIME))) {

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            SyncDNDManager.getInstance().syncDoNotDisturb(context, 1);
                        }

                    } else if(parentTag.equals(PARENT_TAG_TURN_ON_NOW) && tagName.equals(TAG_ENABLED)) {
                        // Turning DND on immediately is applied to the phone on API 23 and up.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            SyncDNDManager.getInstance().setDnDTurnOnNowOnPhone(context);
                        }
                    }
                } else if(from == FROM_OTHER) {
                    // FROM_OTHER only echoes the change to the wearable and never touches phone
                    // DND.
                    sendToWMS(getCategory(xmlTag), action, tagName, parentTag, null, value);
                } else if(from == FROM_GEAR) { // from gear or sync with phone which is in gear.
                     // Repeats the DND handling of the FROM_VIEW branch but sends nothing back,
                     // since the change arrived from the wearable.
                     if (xmlTag.equals(XML_TAG_ADVANCED_FEATURES) && !parentTag.equals(PARENT_TAG_TURN_ON_NOW)
                             && (tagName.equals(TAG_DAY) || tagName.equals(TAG_ENABLED) || tagName.equals(TAG_START_TIME) || tagName.equals(TAG_END_TIME))) {

                         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                             SyncDNDManager.getInstance().syncDoNotDisturb(context, 1);
                         }

                     } else if(parentTag.equals(PARENT_TAG_TURN_ON_NOW) && tagName.equals(TAG_ENABLED)) {
                         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                             SyncDNDManager.getInstance().setDnDTurnOnNowOnPhone(context);
                         }
                     }
                 }
            }
        }

        // True also covers the absent-file case, so callers cannot tell "edited" from "nothing to
        // edit".
        return true;

    }

    /**
     * Sets an attribute on matching elements; for several keyboard tags it first parses the
     * attribute text into a name and value, then rewrites the file and, only for FROM_VIEW with
     * sendJSONToGear true, echoes the change.
     */
    private boolean updateAttribute(String xmlTag, String action, String tagName, String parentTag, String attribute, String value, int from, boolean sendJSONToGear) {

        // Defaults apply when handWriting parsing is skipped: enabled "true" and an empty
        // sub-label.
        String subLabel = "";
        String enabled = "true";
        // name/value written into the XML; the message to the gear keeps the original value
        String attributeName = attribute;
        String attributeValue = value;
        String sentAttribute = attribute;

        String filepath = getFilePath(xmlTag);
        File file = new File(filepath);
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(is);
                NodeList items = doc.getElementsByTagName(tagName);
                // Here the attribute arrives as name="value": for attribute enabled="true", split
                // on '=' gives name "enabled" and, after quotes are stripped, value "true".
                if(ATTRIBUTE_KEYBOARD_ENABLED.equals(parentTag) || ATTRIBUTE_AUTO_SPACING.equals(tagName) || ATTRIBUTE_LANGUAGE.equals(parentTag) || ATTRIBUTE_KEYTAP_SOUND.equals(tagName)) {
                    String[] attributeValues = attribute.split("=");
                    attributeName = attributeValues[0];
                    attributeValue = attributeValues[1].replace("\"", "");
                } else if (ATTRIBUTE_HAND_WRITING.equals(tagName)) {

                    // From the phone UI the handWriting attribute is a JSON object such as
                    // {"enabled":true,"sub-label":"x"}; enabled is turned into its string form.
                    if( from == FROM_VIEW ) {
                        JSONObject attributeJson = new JSONObject(attribute);
                        enabled = String.valueOf(attributeJson.get("enabled"));
                        subLabel = (String)attributeJson.get("sub-label");

                        // The JSON is rebuilt as attribute text for the wearable; the example
                        // above becomes enabled="true" sub-label="x".
                        sentAttribute = ATTRIBUTE_ENABLED + "=" + "\"" + enabled + "\"" + " " + ATTRIBUTE_SUB_LABEL + "=" + "\"" + subLabel + "\"";
                    } else {
                        // From elsewhere the text is enabled="true" sub-label="x"; split on '='
                        // gives ["enabled", "\"true\" sub-label", "\"x\""], so enabled becomes
                        // "true" because the second part contains "true", and subLabel becomes x.
                        String[] values = attribute.split("=");

                        if (values[1] != null) {
                            enabled = String.valueOf(values[1].contains(String.valueOf(true)));
                        }

                        if( values[2] != null ) {
                            subLabel = values[2].replace("\"", "").trim();
                        }
                    }
                }
                Log.d(TAG, "updateKeyboardSettings enabled : " + enabled + " // subLabel : " + subLabel);
                Log.d(TAG, "updateKeyboardSettings attribute : " + attributeName + "// value : " + attributeValue);
                // Each element must also sit directly under parentTag; the branches below then
                // choose which matching element receives the attribute.
                for (int i = 0; i < items.getLength(); i++) {

                    Element item = (Element) items.item(i);
                    if (parentTag.equals(item.getParentNode().getNodeName())) {
                        // Downloaded languages are picked by element text: only the entry whose
                        // text equals value gets the attribute.
                        if(ATTRIBUTE_LANGUAGE.equals(parentTag))
                        {
                            if(value.equals(item.getTextContent())) {
                                item.setAttribute(attributeName, attributeValue);
                            }
                        }
                        else if(ATTRIBUTE_KEYBOARD_ENABLED.equals(parentTag))
                        {
                            // Keyboards are picked by their uuid attribute, so value holds the
                            // keyboard id here, not the new setting.
                            if(value.equals(item.getAttribute(ATTRIBUTE_KEYBOARD_ID))) {
                                item.setAttribute(attributeName, attributeValue);
                            }
                        }
                        else if(ATTRIBUTE_HAND_WRITING.equals(tagName)){
                            // handWriting always sets both attributes, using the parsed or default
                            // enabled and sub-label.
                            item.setAttribute(ATTRIBUTE_ENABLED, enabled);
                            item.setAttribute(ATTRIBUTE_SUB_LABEL, subLabel);
                        }
                        else {
                            // Generic case: attributeName is the raw attribute and attributeValue
                            // the raw value, so attribute "level" with value "3" sets level="3".
                            item.setAttribute(attributeName, attributeValue);
                        }
                    }
                    // For these three tags the element text is also overwritten with value, under
                    // the same parent check.
                    if(ATTRIBUTE_HAND_WRITING.equals(tagName) || ATTRIBUTE_AUTO_SPACING.equals(tagName) || ATTRIBUTE_KEYTAP_SOUND.equals(tagName))
                    {
                        if (parentTag.equals(item.getParentNode().getNodeName()))
                            item.setTextContent(value);
                    }
                }

                TransformerFactory transFactory = TransformerFactory.newInstance();
                Transformer transFormer = transFactory.newTransformer();
                DOMSource domSource = new DOMSource(doc);
                StreamResult xmlResult = new StreamResult(file);
                transFormer.transform(domSource, xmlResult);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return false;
            } catch(Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Sends sentAttribute, which differs from the written name only for handWriting
                // edits from the phone UI, together with the unchanged value.
                if(from == FROM_VIEW && sendJSONToGear)
                {
                    sendToWMS(getCategory(xmlTag), action, tagName, parentTag, sentAttribute, value);
                }
            }
        }
        return true;
    }

    /**
     * Looks up xmlTag2 elements whose parent is named tag and overwrites their element children in
     * order with the list entries; afterwards it always sends the whole file to the wearable.
     */
    private boolean updateList(String xmlTag, String xmlTag2, String tag, ArrayList<String> value) {

        String filepath = getFilePath(xmlTag);
        File file = new File(filepath);
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(is);
                NodeList items = doc.getElementsByTagName(xmlTag2);
                for (int i = 0; i < items.getLength(); i++) {
                    Element item = (Element) items.item(i);
                    if (tag.equals(item.getParentNode().getNodeName())) {

                        // Only element children consume entries: with children <a/> whitespace
                        // <b/> and list ["1","2"], a gets 1 and b gets 2; a shorter list throws,
                        // which returns false before the file is written.
                        NodeList subItems = item.getChildNodes();
                        for (int j = 0, idx = 0; j < subItems.getLength(); j++) {
                            if(subItems.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                subItems.item(j).setTextContent(value.get(idx++));
                            }
                        }
                    }
                }
                TransformerFactory transFactory = TransformerFactory.newInstance();
                Transformer transFormer = transFactory.newTransformer();
                DOMSource domSource = new DOMSource(doc);
                StreamResult xmlResult = new StreamResult(file);
                transFormer.transform(domSource, xmlResult);

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // In finally, so the full file is sent even when the edit failed or wrote nothing.
                sendSettingFullDataToGear(xmlTag);
            }
        }
        return true;
    }

    /**
     * Builds the mirroring JSON with createJsonObject, wraps it for delivery to a service chosen
     * by category, and sends it through JSONSender.sendNotSecureMessage.
     */
    public void sendToWMS(String category, String action, String tagName, String parentTag, String attribute, String value) {

        Log.d(TAG, "sendToWMS category:" + category + " action:" + action + " tagName:" + tagName + " parentName:" + parentTag + " attributeName:" + attribute);
        String data = createJsonObject(category, action, tagName, parentTag, attribute, value);
        String serviceName = "com.samsung.clocksetting.service";
        // TTS and keyboard messages go to their own services; every other category, including
        // null, uses the default service.
        if(CATEGORY_TTS_SETTINGS.equals(category)){
            serviceName = "com.samsung.tts-setting-svc";
        } else if(CATEGORY_SAMSUNGKEYBOARD.equals(category)) {
            serviceName = "com.samsung.ime-companion-service";
        }
        // The data string travels as the payload of MGR_HOST_MESSAGE_DELIVERY_REQ addressed to
        // serviceName.
        JSONObject sendObject = JSONUtil.toJSONForMirroring(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, serviceName, data);
        JSONSender.getInstance().sendNotSecureMessage(sendObject.toString());
    }

    /**
     * Asks the wearable for its preloaded resource when the feature flag is on and the local copy
     * looks stale; otherwise it deletes leftover resource temp files from the device folder.
     */
    public void requestSettingResource() {
        String deviceId = getDeviceId();
        SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext( HMApplication.getAppContext()).getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);
        String localVersion = PrefUtils.getPreference(HMApplication.getAppContext(), deviceId + "_sw_version");

        Log.d(TAG, "requestSettingResource version:" + preferences.getString("SWVERSION", ""));
        Log.d(TAG, "requestSettingResource version in hm pref:" + localVersion);

        // Requests when the stored version is empty, differs from SWVERSION, or the settings
        // folder is empty; for example, stored "A" against SWVERSION "B" requests, while equal
        // versions and a non-empty folder skip it.
        boolean result = isSupportSettingResourceFT() && (TextUtils.isEmpty(localVersion) || !localVersion.equals(preferences.getString("SWVERSION", "")) || !isResourceExisted());
        if(result) {
            JSONObject msgObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_MSG_PRELOADED_MSG_REQ);
            JSONSender.getInstance().sendNotSecureMessage(msgObj.toString());
        } else {
            Log.d(TAG, "remove settings rsrc temp file. if existed");
            // Skipped when mDataFullPath was never set, because there is no folder to clean yet.
            if (mDataFullPath != null) removeTempFiles(new File(mDataFullPath));
        }
    }

    /**
     * Deletes regular files directly inside the given folder, without descending into subfolders,
     * whose names contain the temp file name.
     */
    private void removeTempFiles(File file) {

        if (file == null || !file.exists()) {
            Log.d(TAG, "removeTempFiles - file is not existed.");
            return;
        }

        File[] files = file.listFiles();

        if(files != null) {
            for (File tmpFile : files) {
                // Directories are passed over even when their names match.
                if (tmpFile.isFile() && tmpFile.getName().contains(SETTINGS_RESOURCE_TEMP_FILE_NAME)) {
                    if (tmpFile.delete()) {
                        Log.d(TAG, "removeTempFiles delete file " + tmpFile.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * True when the "settings" folder inside the device folder holds at least one entry; it does
     * not check what those entries are.
     */
    public boolean isResourceExisted() {

        String path = mDataFullPath + "settings";
        File file = new File(path);
        // listFiles returns null when the path is missing or not a directory, so both count as no
        // resource.
        File[] resourceList = file.listFiles();
        if(resourceList == null || resourceList.length <= 0) {
            Log.d(TAG, "isResourceExisted false");
            return false;
        }

        Log.d(TAG, "isResourceExisted true - file length : " + resourceList.length);

        return true;
    }

    /**
     * Reads the connected device's feature map through its status manager; returns false when
     * there is no manager, no status or no flag.
     */
    public boolean isSupportSettingResourceFT() {

        String deviceId = getDeviceId();

        IStatusManager manager = null;
        try {
            manager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if(manager == null) {
            return false;
        }

        DeviceInfo deviceInfo = manager.getWearableStatus();

        if(deviceInfo == null) {
            return false;
        }

        HashMap<String, String> capability = deviceInfo.getDeviceFeature();

        // Only a "true" value, compared without case, counts; a missing key gives null, which
        // equalsIgnoreCase treats as false.
        boolean support = "true".equalsIgnoreCase(capability != null ? capability.get("support.setting.resource.ft") : "false");

        return support;
    }

    /**
     * Sends the whole file for xmlTag as a fullsync message; the value is the file text read by
     * readXml, or "" if it cannot be read.
     */
    private void sendSettingFullDataToGear(String xmlTag) {

        Log.d(TAG, "sendSettingFullDataToGear  xmlTag:" + xmlTag);
        JSONObject value = new JSONObject();
        try {
            value.put(JSON_MESSAGE_ID_KEY, JSON_MESSAGE_ID_SETTING_MIRRORING_SYNC_REQ);
            value.put(JSON_CATEGORY, getCategory(xmlTag));
            value.put(JSON_ACTION, JSON_ACTION_FULLSYNC);
            value.put(JSON_VALUE, readXml(xmlTag));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike sendToWMS, this uses JSONUtil.toJSON with no service name.
        JSONObject sendObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                                                value.toString());
        JSONSender.getInstance().sendNotSecureMessage(sendObject.toString());
    }

    /**
     * Returns the mirroring JSON as a string; every message has msgId, and each other field is
     * present only when its argument is non-null.
     */
    private String createJsonObject(String category, String action, String tagName, String parentTag, String attribute, String data) {

        JSONObject jsonObject = new JSONObject();
        try {

            // The message id follows the category: keyboard and TTS have their own sync ids, and
            // all others, null included, use the setting mirroring id.
            String messageId = JSON_MESSAGE_ID_SETTING_MIRRORING_SYNC_REQ;
            if(CATEGORY_SAMSUNGKEYBOARD.equals(category))
            {
                messageId = JSON_MESSAGE_ID_INPUT_MIRRORING_SYNC_REQ;
            }
            else if(CATEGORY_TTS_SETTINGS.equals(category))
            {
                messageId = JSON_MESSAGE_ID_TTS_SETTING_MIRRORING_SYNC_REQ;
            }

            jsonObject.put(JSON_MESSAGE_ID_KEY, messageId);
            // Leaving null fields out, instead of writing them as JSON null, lets receivers test a
            // key's presence.
            if (category != null) {
                jsonObject.put(JSON_CATEGORY, category);
            }
            if (action != null) {
                jsonObject.put(JSON_ACTION, action);
            }
            if (tagName != null) {
                jsonObject.put(JSON_TAG, tagName);
            }
            if (parentTag != null) {
                jsonObject.put(JSON_PARENT_TAG, parentTag);
            }
            if (attribute != null) {
                jsonObject.put(JSON_ATTRIBUTE, attribute);
            }
            if (data != null) {
                jsonObject.put(JSON_VALUE, data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Reverse of the tag-to-category mapping used for outgoing messages; an unmapped tag gives
     * null.
     */
    private String getCategory(String xmlTag)
    {
        if (xmlTag.equals(XML_TAG_SOUND_SETTING)) {
            return CATEGORY_SOUND;
        } else if (xmlTag.equals(XML_TAG_DISPLAY_SETTING)) {
            return CATEGORY_DISPLAY;
        } else if (xmlTag.equals(XML_TAG_ADVANCED_FEATURES)) {
            return CATEGORY_ADVANCED_FEATURES;
        } else if (xmlTag.equals(XML_TAG_ACCESSIBILITY)) {
            return CATEGORY_ACCESSIBILITY;
        } else if (xmlTag.equals(XML_TAG_SAMSUNG_KEYBOARD)) {
            return CATEGORY_SAMSUNGKEYBOARD;
        } else if (xmlTag.equals(XML_TAG_TTS_SETTINGS)) {
            return CATEGORY_TTS_SETTINGS;
        } else if (xmlTag.equals(XML_TAG_APPS_SETTING)) {
            return CATEGORY_APPS_SETTING;
        } else if (xmlTag.equals(XML_TAG_WATCHFACE_SETTING)) {
            return CATEGORY_WATCHFACE_SETTING;
        } else if(xmlTag.equalsIgnoreCase(CATEGORY_WATCHINFO)) {
            return CATEGORY_WATCHINFO;
        }

        return null;
    }

    /**
     * Returns the file text for xmlTag, or "" when the file cannot be opened.
     */
    public String readXml(String xmlTag) {

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            File xmlFile = new File(getFilePath(xmlTag));
            br = new BufferedReader(new FileReader(xmlFile));

            String temp;
            while ((temp = br.readLine()) != null) {
                // readLine strips line endings, so each line is re-terminated with '\n'; the
                // result always ends with a newline when the file had any text.
                sb.append(temp).append('\n');
            }

        } catch (IOException ex) {
            // A failure part way through returns the lines read so far instead of throwing.
            ex.printStackTrace();
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }

        Log.d(TAG, "readXml ::" + sb.toString());

        return sb.toString();
    }

    /*
     * from gear to host : JSON Message Format
     *
     *   {"category": "advancedfeatures", "action": "changed", "attribute": "", "value": "true", "tag": "guideType", "parenttag": ""}
     *   {"category":"sound","action":"fullsync","attribute":"","value":"<soundSetting version=\"1.0\"><keyFeedback changed=\"56151\">2</keyFeedback><haptic changed=\"56151\">2</haptic><notification changed=\"56151\">2</notification><volume changed=\"56151\"><main>2</main></volume><mute changed=\"56151\"><message>false</message><touchGuide>false</touchGuide><addCallers>false</addCallers><music>false</music></mute></soundSetting>","tag":"mute","parenttag":"notification"}
     */

    public void update(final Context context, JSONObject msgObject, int from) {

        // Handles one incoming settings message: extracts the fields, maps category to file and
        // action id, acts by action, then tells the settings handler that settings changed.
        String category = (String) JSONUtil.fromJSON(msgObject, JSON_CATEGORY);
        String action = (String) JSONUtil.fromJSON(msgObject, JSON_ACTION);
        String tag = (String) JSONUtil.fromJSON(msgObject, JSON_TAG);
        String parentTag = (String) JSONUtil.fromJSON(msgObject, JSON_PARENT_TAG);
        String attribute = (String) JSONUtil.fromJSON(msgObject, JSON_ATTRIBUTE);
        String value = (String) JSONUtil.fromJSON(msgObject, JSON_VALUE);
        Log.d(TAG, "update :: category" + category + " action:" + action + " tag:" + tag + " parentTag:" + parentTag + " attribute:" + attribute);

        // Without a category nothing is updated and no result message is posted.
        if (category == null) {
            return;
        }

        // An unmatched category leaves what at -1 and xmlFileName null, so the final updateXML
        // call hits its default case and returns false.
        int what = -1;
        String xmlFileName = null;
        if (category != null) {
            switch (category) {
                case CATEGORY_SOUND:
                    xmlFileName = FILE_NAME_SOUND;
                    // An empty or missing attribute selects the element update; any attribute text
                    // selects the attribute update.
                    if (TextUtils.isEmpty(attribute)) {
                        what = UPDATE_SOUND;
                    } else {
                        what = UPDATE_SOUND_ATTRIBUTE;
                    }
                    break;
                case CATEGORY_DISPLAY:
                    xmlFileName = FILE_NAME_DISPLAY;
                    if (TextUtils.isEmpty(attribute)) {
                        what = UPDATE_DISPLAY;
                    } else {
                        what = UPDATE_DISPLAY_ATTRIBUTE;
                    }
                    break;
                case CATEGORY_ADVANCED_FEATURES:
                    xmlFileName = FILE_NAME_ADVANCED_FEATURES;
                    if (TextUtils.isEmpty(attribute)) {
                        what = UPDATE_ADVANCED_FEATURES;
                    } else {
                        what = UPDATE_ADVANCED_FEATURES_ATTRIBUTE;
                    }
                    break;
                case CATEGORY_ACCESSIBILITY:
                    xmlFileName = FILE_NAME_ACCESSIBILITY;
                    if (TextUtils.isEmpty(attribute)) {
                        what = UPDATE_ACCESSIBILITY;
                    } else {
                        what= UPDATE_ACCESSIBILITY_ATTRIBUTE;
                    }
                    break;
                case CATEGORY_QUICKSETTING:
                    xmlFileName = FILE_NAME_QUICKSETTINGS;
                    what = UPDATE_QUICKSETTING;
                    break;
                case CATEGORY_SAMSUNGKEYBOARD:
                    xmlFileName = FILE_NAME_SAMSUNGKEYBOARD;
                    if(TextUtils.isEmpty(attribute)){
                        what = UPDATE_SAMSUNGKEYBOARD;
                    } else {
                        what = UPDATE_SAMSUNGKEYBOARD_ATTRIBUTE;
                    }
                    break;
                case CATEGORY_TTS_SETTINGS:
                    xmlFileName = FILE_NAME_TTS_SETTINGS;
                    if(TextUtils.isEmpty(attribute)){
                        what = UPDATE_TTS_SETTINGS;
                    } else {
                        what = UPDATE_TTS_SETTINGS_ATTRIBUTE;
                    }
                    break;
                case CATEGORY_APPS_SETTING:
                    xmlFileName = FILE_NAME_APPSSETTING;
                    what = UPDATE_APPS_SETTING;
                    break;
                case CATEGORY_WATCHFACE_SETTING:
                    xmlFileName = FILE_NAME_WATCHFACESETTING;
                    what = UPDATE_WATCHFACE_SETTING;
                    break;

                case CATEGORY_WATCHINFO:
                    xmlFileName = FILE_NAME_WATCHINFO;
                    what = UPDATE_WATCH_PHONE_NUMBER;
                    break;
            }
        }

        // Full sync replaces the whole file with the received XML, then runs per-category
        // follow-up work.
        if (JSON_ACTION_FULLSYNC.equals(action)) {
            if (xmlFileName != null) {
                // Skipped for "all" and unknown categories; writeXml also refreshes mDataFullPath,
                // so the follow-up paths below use the current device folder.
                writeXml(xmlFileName, value);
            }
            // Tells the setup screen which category has data so it can decide menu visibility.
            sendResultForMenuVisibility(category);

            // Parses the fresh quick setting file through getQuickSetting right after it is
            // written.
            if(what == UPDATE_QUICKSETTING) {
                getQuickSetting();
            }

            if(category != null) {
                switch (category) {
                    case CATEGORY_ADVANCED_FEATURES:
                        // The phone's DND state is re-synced from the new advanced features file.
                        SyncDNDManager.getInstance().sync(context);
                        break;
                    case CATEGORY_ACCESSIBILITY:
                        // Copies the fresh accessibility file to accessibility_backup.xml,
                        // overwriting any earlier backup.
                        fileBackup(mDataFullPath + FILE_NAME_ACCESSIBILITY, mDataFullPath + FILE_NAME_ACCESSIBILITY_BACKUP);
                        break;
                    case CATEGORY_TTS_SETTINGS :
                        // Clears all TTS download states, then posts SETUP_ITEM_IS_FILLED with
                        // result "true".
                        clearTTSPref(context);
                        sendResult(SETUP_ITEM_IS_FILLED, null);
                        break;
                    case CATEGORY_WATCHINFO:
                        // Copies the phone number from the new watchInfo file into system settings
                        // and notifies the handler.
                        updateWatchInfo();
                        break;
                }
            }

        } else if (JSON_ACTION_RESTRICTED.equals(action)) {
            // The wearable marks a category restricted: its local files are deleted so getters
            // find no data; apps and watchface are covered here but not by reset().
            if (category != null ) {
                switch (category) {
                    case CATEGORY_SOUND:
                        deleteXml(FILE_NAME_SOUND);
                        break;
                    case CATEGORY_DISPLAY:
                        deleteXml(FILE_NAME_DISPLAY);
                        break;
                    case CATEGORY_ADVANCED_FEATURES:
                        deleteXml(FILE_NAME_ADVANCED_FEATURES);
                        break;
                    case CATEGORY_ACCESSIBILITY:
                        deleteXml(FILE_NAME_ACCESSIBILITY);
                        deleteXml(FILE_NAME_ACCESSIBILITY_BACKUP);
                        break;
                    case CATEGORY_QUICKSETTING:
                        deleteXml(FILE_NAME_QUICKSETTINGS);
                        break;
                    case CATEGORY_ALL:
                        // For "all" this deletes only the eight files listed in reset().
                        reset();
                        break;
                    case CATEGORY_SAMSUNGKEYBOARD:
                        deleteXml(FILE_NAME_SAMSUNGKEYBOARD);
                        break;
                    case CATEGORY_TTS_SETTINGS:
                        deleteXml(FILE_NAME_TTS_SETTINGS);
                        break;
                    case CATEGORY_APPS_SETTING:
                        deleteXml(FILE_NAME_APPSSETTING);
                        break;
                    case CATEGORY_WATCHFACE_SETTING:
                        deleteXml(FILE_NAME_WATCHFACESETTING);
                        break;
                }
            }

            // Both the setup handler and the settings handler learn which category became
            // restricted.
            sendResultForMenuVisibility(category);
            sendResult(SETUP_ITEM_IS_RESTRICTED, category);
        } else if(JSON_ACTION_PRELISTEN.equals(action) && VALUE_DURING_CALL.equals(value)) {
            // Only a prelisten whose value is exactly "duringcall" reaches here; other prelisten
            // replies fall through to updateXML.
            sendCannotPlayDuringCallMessage();
        } else if(HOST_ACTION_VOICE_ASSISTANT_INFO_RES.equals(action)){
            // The raw value string is passed to the handler as the result.
            sendResult(JSON_MESSAGE_VOICE_ASSISTANT_INFO, value);
        } else if(HOST_ACTION_DOWNLOAD_PROGRESS_UPDATE.equals(action) || HOST_ACTION_DOWNLOAD_START.equals(action)) {
            // Download messages update preferences only; the result at the end is skipped for
            // them.
            updateTTSDownloadStatus(action, value);
        } else if (HOST_ACTION_SYNCDNDOFF.equals(action) || HOST_ACTION_SYNCDND.equals(action)) {
            // Changes the phone-sync flag, not the XML files.
            updateSyncWithPhone(context, action);
        } else {
            // Remaining actions, normally "changed", edit one element or attribute with the from
            // value the caller gave.
            updateXML(context, what, tag, parentTag, attribute, value, from);
        }

        // Every path except TTS download progress and start ends with a change notice; quick
        // setting uses its own message id.
        if(!HOST_ACTION_DOWNLOAD_PROGRESS_UPDATE.equals(action) && !HOST_ACTION_DOWNLOAD_START.equals(action)) {
            if (!CATEGORY_QUICKSETTING.equals(category)) {
                sendResult(SETTING_IS_UPDATED, null);
            } else {
                sendResult(SETTING_QUICKSETTING_IS_UPDATED, null);
            }
        }

    }

    /**
     * Reads the watch number from watchInfo.xml and stores it under "phoneNumberOfWatch", through
     * the app's own settings provider from API 23 and through the platform Settings.System below
     * that.
     */
    private void updateWatchInfo() {

        Log.d(TAG, "updateWatchInfo ");
        String watchNumber = getPhoneNumberOfWatch();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.samsung.android.hostmanager.provider.Settings.System.putString(HMApplication.getAppContext(), "phoneNumberOfWatch", watchNumber);
        } else {
            android.provider.Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "phoneNumberOfWatch", watchNumber);
        }

        sendResult(WATCH_PHONE_NUMBER_CHANGED, null);
    }

    /**
     * "syncdnd" turns phone sync on and asks the wearable for a full advanced features sync;
     * "syncdndoff" turns it off and cancels the related notification.
     */
    private void updateSyncWithPhone(Context context, String action) {

        boolean isSupportSyncWithPhone = HOST_ACTION_SYNCDND.equals(action);
        SyncDNDManager.getInstance().setSyncDoNotDisturb(context, isSupportSyncWithPhone);
        if (HOST_ACTION_SYNCDNDOFF.equals(action)) {
            SettingNotificationUtils.cancel(context);
        } else { // isSupportSyncWithPhone == true
            sendToWMS(CATEGORY_ADVANCED_FEATURES, JSON_ACTION_FULLSYNC,  null, null, null, null);
        }

        // On this path update() posts SETTING_IS_UPDATED again afterwards, so the handler receives
        // it twice.
        sendResult(SETTING_IS_UPDATED, null);
    }

    /**
     * Parses the package code, gender and percent from the JSON value and records the language as
     * downloading in the TTS_MIRRORING preferences.
     */
    private void updateTTSDownloadStatus(String action, String value) {

        String packageName = "";
        try {
            packageName = (String) JSONUtil.fromJSON(value , HOST_JSON_KEY_LANGUAGE_PACKAGE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String gender = "1";
        try {
            gender = (String) JSONUtil.fromJSON(value , HOST_JSON_KEY_LANGUAGE_GENDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gender "1" means male and any other number female; the default "1" is used when the key
        // cannot be read.
        if (Integer.parseInt(gender) != 1) {
            gender = "female";
        } else {
            gender = "male";
        }

        String percent = "0";
        try {
            percent = (String) JSONUtil.fromJSON(value , HOST_JSON_KEY_LANGUAGE_PERCENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Integer.parseInt(percent);

        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(gender) && (HOST_ACTION_DOWNLOAD_START.equals(action) || HOST_ACTION_DOWNLOAD_PROGRESS_UPDATE.equals(action))) {

            // Key is code_gender_status: code "xx" with gender "2" stores "downloading" under
            // xx_female_status; the raw value is then forwarded to the handler.
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), null, TTS_MIRRORING, packageName + "_" + gender + POSTFIX_STATUS, JSON_STATUS_DOWNLOADING);
            sendResult(DOWNLOAD_PROGRESS_UPDATE, value);
        }

    }

    /**
     * Posts what to HMSettingHandler with a Bundle holding the result and the current device id.
     */
    public void sendResult(int what, String result) {

        Message msg = null;
        msg = HMSettingHandler.getInstance().obtainMessage(what);
        String deviceId = getDeviceId();

        Bundle bundle = new Bundle();
        // A null result is sent as "true", so handlers always find a non-null string.
        bundle.putString("result", (result == null ? "true" : result));
        bundle.putString("deviceId", deviceId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Posts an empty message with no Bundle, unlike sendResult.
     */
    private void sendCannotPlayDuringCallMessage() {

        Log.d(TAG, "JSON_MESSAGE_CANNOT_PLAY_DURING_CALL");
        HMSettingHandler.getInstance().obtainMessage(CANNOT_PLAY_DURING_CALL).sendToTarget();
    }

    /**
     * Unlike sendResult, a null result stays null in the Bundle.
     */
    private void sendResultForMenuVisibility(String result) {
        Message msg = HMSetupHandler.getInstance().obtainMessage(SETTING_MENU_IS_CHECKED);
        String deviceId = getDeviceId();

        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("deviceId", deviceId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Clears every entry in the TTS_MIRRORING preferences, not only one language.
     */
    public void clearTTSPref(Context context) {

        context.getSharedPreferences(TTS_MIRRORING, Context.MODE_PRIVATE).edit().clear().apply();
    }


    /**
     * Runs on a new thread because it sleeps: resource check first, then full sync requests for
     * all settings, TTS and keyboard, spaced 500 ms apart.
     */
    public void requestFullSync() {

        Log.d(TAG, "requestFullSync");

        // An interrupt during any sleep ends the thread, so the remaining requests are not sent.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestSettingResource();
                    Thread.sleep(500);

                    sendToWMS(CATEGORY_ALL, JSON_ACTION_FULLSYNC,  null, null, null, null);
                    Thread.sleep(500);
                    sendToWMS(CATEGORY_TTS_SETTINGS, JSON_ACTION_FULLSYNC,  null, null, null, null);
                    Thread.sleep(500);
                    sendToWMS(CATEGORY_SAMSUNGKEYBOARD, JSON_ACTION_FULLSYNC,  null, null, null, null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();


    }

    /**
     * Copies one file to another byte for byte; if the source is missing, the error is printed and
     * no backup file is created, since the output stream opens only after the input.
     */
    private void fileBackup(String currentFilePath, String backUpFilePath) {

        InputStream in = null;
        OutputStream out = null;

        try {
            File oldfile = new File(currentFilePath);
            File newfile = new File(backUpFilePath);

            in = new FileInputStream(oldfile);
            out = new FileOutputStream(newfile);

            int read = 0;
            byte[] buffer = new byte[1024];

            // read returns -1 at end of file, and the loop stops on any result not above zero.
            while ((read = in.read(buffer)) > 0){
                out.write(buffer, 0, read);
            }

        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
}
