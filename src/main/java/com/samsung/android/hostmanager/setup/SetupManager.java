package com.samsung.android.hostmanager.setup;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ISetupManager;
import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Keeps the setup data of one watch (clocks, apps, widgets, fonts, TTS, IME and settings) in its
 * data folder, files/&lt;address&gt;/&lt;deviceType&gt;/, and in memory (DeviceSetup).
 * manageSetupInfo(type) reloads one kind of data from its file.
 */
public abstract class SetupManager implements ISetupManager {
    private static final String TAG = SetupManager.class.getSimpleName();

    static final String CLOCK_LIST = "clocklist.xml";
    static final String CLOCK_ORDER = "clocklist_order.xml";
    static final String HIDDEN_CLOCK_ORDER = "hidden_clocklist_order.xml";
    static final String APPS_LIST = "wapplist.xml";
    static final String APPS_ORDER = "apps_order.xml";
    static final String APPS_ORDER_RECENT = "apps_order_recent.xml";
    static final String WIDGET_LIST = "widgetlist.xml";
    static final String WIDGET_ORDER = "widgetlist_order.xml";
    static final String FONT_LIST = "fontlist.xml";
    static final String TTS_LIST = "ttslist.xml";
    static final String IME_LIST = "imelist.xml";
    static final String SETTINGS = "settings_result.xml";
    private static final String CREATE_CLOCK_SETTINGS_FOLDER = "create_clock_settings_xml";

    protected final String mDeviceId;
    private String mDeviceType;
    private DeviceSetup mDeviceSetup;
    private boolean mAppStoreChangeClockReq;

    public SetupManager(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    /** The data folder of the watch, ending with a separator. */
    public String getDataFullPath() {
        String deviceType = mDeviceType;
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = StatusUtils.getDeviceType(mDeviceId);
        }
        Context context = HMApplication.getAppContext();
        return FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(context, true) + deviceType + File.separator;
    }

    /** The setup data read so far, or null when none has been read yet. */
    public DeviceSetup getDeviceSetup() {
        return mDeviceSetup;
    }

    private DeviceSetup setup() {
        if (mDeviceSetup == null) {
            mDeviceSetup = new DeviceSetup(this);
        }
        return mDeviceSetup;
    }

    /** Reloads the setup data of the given kind (GlobalConst *_SETUP) from its list file. */
    @Override
    public boolean manageSetupInfo(int setupType) {
        Log.d(TAG, "manageSetupInfo(" + setupType + ") deviceId = " + mDeviceId);
        return setDeviceSetupFromXML(setupType);
    }

    public boolean setDeviceSetupFromXML(int setupType) {
        DeviceSetup setup = setup();
        switch (setupType) {
            case 1:
            case 6:
                return setup.setSetupDataFromFile(CLOCK_LIST);
            case 2:
                return setup.setSetupDataFromFile(APPS_LIST);
            case 4:
            case 5:
                return setup.setSetupDataFromFile(SETTINGS);
            case 7:
                return setup.setSetupDataFromFile(APPS_ORDER);
            case 8:
                return setup.setSetupDataFromFile(FONT_LIST);
            case 9:
                return setup.setSetupDataFromFile(TTS_LIST);
            case 10:
                return setup.setSetupDataFromFile(IME_LIST);
            case 11:
                boolean order = setup.setSetupDataFromFile(CLOCK_ORDER);
                setup.setSetupDataFromFile(HIDDEN_CLOCK_ORDER);
                return order;
            case 12:
                return setup.setSetupDataFromFile(WIDGET_LIST);
            case 13:
                return setup.setSetupDataFromFile(WIDGET_ORDER);
            case 17:
                return setup.setSetupDataFromFile(APPS_ORDER_RECENT);
            default:
                Log.d(TAG, "setDeviceSetupFromXML() nothing to read for " + setupType);
                return false;
        }
    }

    // ---- files of the data folder ----

    public boolean isFileExists(String fileName) {
        return new File(getDataFullPath() + fileName).exists();
    }

    public boolean writeFileToDeviceDataFolder(String fileName, byte[] data) {
        if (fileName == null || data == null) {
            return false;
        }
        File file = new File(getDataFullPath() + fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeFileToDeviceDataFolder() " + fileName + " : " + e.toString());
            return false;
        }
    }

    public boolean writeFileToDeviceDataFolder(String fileName, String data) {
        return data != null && writeFileToDeviceDataFolder(fileName, data.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] getImageByteArray(String fileName) {
        try {
            return Files.readAllBytes(new File(getDataFullPath() + fileName).toPath());
        } catch (IOException e) {
            Log.e(TAG, "getImageByteArray() " + fileName + " : " + e.toString());
            return null;
        }
    }

    /** The content of a setting file of the data folder, or null. */
    public String getAppSettingString(String settingFileName) {
        byte[] data = getImageByteArray(settingFileName);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Stores the result file of an application's settings in the data folder. */
    public void pushResultFileToHM(String settingFileName, String result) {
        writeFileToDeviceDataFolder(settingFileName, result);
    }

    /** The setting files (name, content) of the listed applications that have one. */
    public String[] getAppsData() {
        List<String> data = new ArrayList<>();
        for (MyAppsSetup app : getMyAppsSetupList()) {
            String settingFile = app.getSettingFileName();
            if (!TextUtils.isEmpty(settingFile) && isFileExists(settingFile)) {
                data.add(settingFile);
                data.add(getAppSettingString(settingFile));
            }
        }
        return data.toArray(new String[0]);
    }

    /** Writes the setting files carried in the message (arrays nameKey and dataKey). */
    public void createClockSettigsXmls(JSONObject data, Msg msg, String nameKey, String dataKey) {
        JSONArray names = data.optJSONArray(nameKey);
        JSONArray contents = data.optJSONArray(dataKey);
        if (names == null || contents == null) {
            Log.d(TAG, "createClockSettigsXmls() no settings in " + msg);
            return;
        }
        for (int i = 0; i < names.length() && i < contents.length(); i++) {
            writeFileToDeviceDataFolder(CREATE_CLOCK_SETTINGS_FOLDER + File.separator + names.optString(i),
                    contents.optString(i));
        }
    }

    // ---- clocks ----

    public ArrayList<ClocksSetup> getClockSetupList() {
        if (setup().mClocksSetupList.isEmpty()) {
            setup().setSetupDataFromFile(CLOCK_LIST);
        }
        return setup().mClocksSetupList;
    }

    public void setChangedClockSetup(List<ClocksSetup> clocks) {
        setup().mClocksSetupList = new ArrayList<>(clocks);
        try {
            ClockUtils.writeClocksListXML(getDataFullPath() + CLOCK_LIST, setup().mClocksSetupList);
        } catch (Exception e) {
            Log.e(TAG, "setChangedClockSetup() " + e.toString());
        }
    }

    /** Makes the clock of the package the shown (idle) clock and stores the clock list. */
    @Override
    public void changeIdleClock(String packageName, boolean toMainClock) {
        ArrayList<ClocksSetup> clocks = getClockSetupList();
        for (ClocksSetup clock : clocks) {
            clock.setShownState(clock.getPackageName() != null && clock.getPackageName().equals(packageName));
        }
        setChangedClockSetup(clocks);
    }

    @Override
    public void isAppStoreChangeClockReq(boolean isAppStoreAvailable) {
        mAppStoreChangeClockReq = isAppStoreAvailable;
    }

    /** Puts the backed-up setting file of a clock back as its settings; 0 on success, -1 on failure. */
    @Override
    public int restoreClockSettingsForPreType(String deviceId, String appName, String packageName,
                                              String settingFileName, String clockType) {
        if (TextUtils.isEmpty(settingFileName) || TextUtils.isEmpty(packageName)) {
            return -1;
        }
        return ClockUtils.copyFileFromXML(deviceId, settingFileName, packageName + "_settings.xml") ? 0 : -1;
    }

    public ArrayList<ClocksOrderSetup> getClockOrderSetupList() {
        if (setup().mClocksOrderSetupList.isEmpty()) {
            setup().setSetupDataFromFile(CLOCK_ORDER);
        }
        return setup().mClocksOrderSetupList;
    }

    public ArrayList<ClocksOrderSetup> getHiddenClockOrderSetupList() {
        if (setup().mHiddenClocksOrderSetupList.isEmpty()) {
            setup().setSetupDataFromFile(HIDDEN_CLOCK_ORDER);
        }
        return setup().mHiddenClocksOrderSetupList;
    }

    public void setChangedClocksOrderSetup(List<ClocksOrderSetup> order) {
        setup().mClocksOrderSetupList = new ArrayList<>(order);
    }

    public void setChangedhiddenClocksOrderSetup(List<ClocksOrderSetup> order) {
        setup().mHiddenClocksOrderSetupList = new ArrayList<>(order);
    }

    public void addClocksOrderSetup(String packageName) {
        for (ClocksOrderSetup item : getClockOrderSetupList()) {
            if (packageName.equals(item.getPackageName())) {
                return;
            }
        }
        ClocksOrderSetup item = new ClocksOrderSetup(packageName);
        item.setNew(true);
        setup().mClocksOrderSetupList.add(item);
    }

    public void removeClocksOrderSetup(String packageName) {
        ArrayList<ClocksOrderSetup> order = getClockOrderSetupList();
        for (int i = order.size() - 1; i >= 0; i--) {
            if (order.get(i).getPackageName() != null && order.get(i).getPackageName().equals(packageName)) {
                order.remove(i);
            }
        }
    }

    public boolean saveClocksOrderXML() {
        return saveClocksOrderXML(false);
    }

    /** Stores the clock order (and, with withHidden, the hidden clock order). */
    public boolean saveClocksOrderXML(boolean withHidden) {
        boolean ok = writeItems(CLOCK_ORDER, "ClockOrder", orderItems(getClockOrderSetupList()));
        if (withHidden) {
            ok &= writeItems(HIDDEN_CLOCK_ORDER, "ClockOrder", orderItems(getHiddenClockOrderSetupList()));
        }
        return ok;
    }

    private static List<String[]> orderItems(List<ClocksOrderSetup> order) {
        List<String[]> items = new ArrayList<>();
        for (ClocksOrderSetup item : order) {
            items.add(new String[]{"PackageName", item.getPackageName()});
        }
        return items;
    }

    // ---- applications ----

    public ArrayList<MyAppsSetup> getMyAppsSetupList() {
        if (setup().mMyAppsSetupList.isEmpty()) {
            setup().setSetupDataFromFile(APPS_LIST);
        }
        return setup().mMyAppsSetupList;
    }

    public void setChangedMyAppSetup(List<MyAppsSetup> apps) {
        setup().mMyAppsSetupList = new ArrayList<>(apps);
    }

    public boolean saveMyAppsXML() {
        List<String[]> items = new ArrayList<>();
        for (MyAppsSetup app : getMyAppsSetupList()) {
            items.add(new String[]{"AppName", app.getName(), "PackageName", app.getPackageName(),
                    "ClassName", app.getClassName(), "ImageFileName", app.getImageName(),
                    "SettingFileName", app.getSettingFileName(), "IsAppWidget", String.valueOf(app.getAppType()),
                    "PreLoad", String.valueOf(app.getPreloadState()),
                    "PreCheckSettingsCondition", String.valueOf(app.getPreCheckSettingCondition()),
                    "Version", app.getVersion(), "AppCategory", app.getAppCategory(),
                    "IsRemovable", String.valueOf(app.isRemovable()), "PushPrivilege", String.valueOf(app.getPushPrivilege()),
                    "NotiPrivilege", String.valueOf(app.getNotiPrivilege()), "NoDisplay", String.valueOf(app.isNotDisplayable()),
                    "IsHidden", String.valueOf(app.getHideState())});
        }
        return writeItems(APPS_LIST, "Wapp", items);
    }

    /** Drops the application list and its file; it is read again when the watch sends it. */
    public void resetMyAppsXML() {
        setup().mMyAppsSetupList = new ArrayList<>();
        new File(getDataFullPath() + APPS_LIST).delete();
    }

    /** The package of the listed application with the given class, or null. */
    public String getWappListPackageName(String className) {
        for (MyAppsSetup app : getMyAppsSetupList()) {
            if (className != null && className.equals(app.getClassName())) {
                return app.getPackageName();
            }
        }
        return null;
    }

    /** Marks the applications of the list hidden or shown as checked, and stores the application list. */
    public boolean setHideAppsInMyAppSetupAndXML(List<HideAppsSetup> hideApps) {
        for (MyAppsSetup app : getMyAppsSetupList()) {
            for (HideAppsSetup hide : hideApps) {
                if (hide.getPackageName() != null && hide.getPackageName().equals(app.getPackageName())
                        && (hide.getClassName() == null || hide.getClassName().equals(app.getClassName()))) {
                    app.setHideState(hide.isChecked());
                }
            }
        }
        return saveMyAppsXML();
    }

    /** Leaves the hidden applications out of the applications order, and stores it. */
    public boolean setHideAppsInMyAppOrderSetupAndXML() {
        ArrayList<AppsOrderSetup> order = getAppsOrderSetupList();
        for (MyAppsSetup app : getMyAppsSetupList()) {
            if (app.getHideState()) {
                for (int i = order.size() - 1; i >= 0; i--) {
                    if (app.getPackageName() != null && app.getPackageName().equals(order.get(i).getPackageName())
                            && (app.getClassName() == null || app.getClassName().equals(order.get(i).getClassName()))) {
                        order.remove(i);
                    }
                }
            }
        }
        return saveAppsOrderXML();
    }

    public ArrayList<AppsOrderSetup> getAppsOrderSetupList() {
        if (setup().mAppsOrderSetupList.isEmpty()) {
            setup().setSetupDataFromFile(APPS_ORDER);
        }
        return setup().mAppsOrderSetupList;
    }

    public void setChangedAppsOrderSetup(List<AppsOrderSetup> order) {
        setup().mAppsOrderSetupList = new ArrayList<>(order);
    }

    /** Written in the watch's own apps order form (packageName, className), which AppsDataJSONReceiver reads and sends back. */
    public boolean saveAppsOrderXML() {
        List<String[]> items = new ArrayList<>();
        for (AppsOrderSetup item : getAppsOrderSetupList()) {
            items.add(new String[]{"packageName", item.getPackageName(), "className", item.getClassName()});
        }
        return writeItems(APPS_ORDER, "AppsOrder", items);
    }

    // ---- widgets ----

    public ArrayList<MyWidgetsSetup> getMyWidgetsSetupList() {
        if (setup().mMyWidgetsSetupList.isEmpty()) {
            setup().setSetupDataFromFile(WIDGET_LIST);
        }
        return setup().mMyWidgetsSetupList;
    }

    public ArrayList<WidgetOrderList> getWidgetOrderList() {
        if (setup().mWidgetOrderList.isEmpty()) {
            setup().setSetupDataFromFile(WIDGET_ORDER);
        }
        return setup().mWidgetOrderList;
    }

    public void setChangedWidgetsOrderSetup(List<WidgetOrderList> order) {
        setup().mWidgetOrderList = new ArrayList<>(order);
    }

    public boolean saveWidgetsOrderXML() {
        List<String[]> items = new ArrayList<>();
        for (WidgetOrderList item : getWidgetOrderList()) {
            items.add(new String[]{"PackageName", item.getPackageName(), "WidgetID", item.getWidgetID(),
                    "UID", item.getUID(), "Order", String.valueOf(item.getOrder()),
                    "IsLoaded", String.valueOf(item.getIsLoaded())});
        }
        return writeItems(WIDGET_ORDER, "WidgetOrder", items);
    }

    // ---- fonts, TTS, IME ----

    public ArrayList<FontsSetup> getFontsSetupList() {
        if (setup().mFontsSetupList.isEmpty()) {
            setup().setSetupDataFromFile(FONT_LIST);
        }
        return setup().mFontsSetupList;
    }

    public void setChangedFontSetup(List<FontsSetup> fonts) {
        setup().mFontsSetupList = new ArrayList<>(fonts);
    }

    /** Makes the font of the family the shown one. */
    public void changeIdleFont(String familyName) {
        for (FontsSetup font : getFontsSetupList()) {
            font.setShownState(familyName != null && familyName.equals(font.getFamilyName()));
        }
        saveFontXML();
    }

    public boolean saveFontXML() {
        List<String[]> items = new ArrayList<>();
        for (FontsSetup font : getFontsSetupList()) {
            items.add(new String[]{"AppName", font.getName(), "PackageName", font.getPackageName(),
                    "ClassName", font.getClassName(), "ImageFileName", font.getImageName(),
                    "SettingFileName", font.getSettingFileName(), "PreLoad", String.valueOf(font.getPreloadState()),
                    "Version", font.getVersion(), "IsShown", String.valueOf(font.getShownState()),
                    "FamilyName", font.getFamilyName(), "AppCategory", font.getAppCategory()});
        }
        return writeItems(FONT_LIST, "Font", items);
    }

    public ArrayList<TTSSetup> getTTSSetupList() {
        if (setup().mTTSSetupList.isEmpty()) {
            setup().setSetupDataFromFile(TTS_LIST);
        }
        return setup().mTTSSetupList;
    }

    public void setChangedTTSSetup(List<TTSSetup> tts) {
        setup().mTTSSetupList = new ArrayList<>(tts);
    }

    public boolean saveTTSXML() {
        List<String[]> items = new ArrayList<>();
        for (TTSSetup tts : getTTSSetupList()) {
            items.add(new String[]{"AppName", tts.getName(), "PackageName", tts.getPackageName(),
                    "ClassName", tts.getClassName(), "Version", tts.getVersion(),
                    "ImageFileName", tts.getImageFileName(), "SettingFileName", tts.getSettingFileName(),
                    "IsInstalled", String.valueOf(tts.getInstalledState()), "PreLoad", String.valueOf(tts.getPreloadState()),
                    "VoiceType", tts.getVoiceType(), "AppCategory", tts.getAppCategory()});
        }
        return writeItems(TTS_LIST, "Tts", items);
    }

    public ArrayList<IMESetup> getIMESetupList() {
        if (setup().mIMESetupList.isEmpty()) {
            setup().setSetupDataFromFile(IME_LIST);
        }
        return setup().mIMESetupList;
    }

    public void setChangedIMESetup(List<IMESetup> ime) {
        setup().mIMESetupList = new ArrayList<>(ime);
    }

    /** Makes the IME of the class the shown one. */
    public void changeIdleIME(String className) {
        for (IMESetup ime : getIMESetupList()) {
            ime.setShownState(className != null && className.equals(ime.getClassName()));
        }
        saveIMEXML();
    }

    public boolean saveIMEXML() {
        List<String[]> items = new ArrayList<>();
        for (IMESetup ime : getIMESetupList()) {
            items.add(new String[]{"AppName", ime.getName(), "PackageName", ime.getPackageName(),
                    "ClassName", ime.getClassName(), "Version", ime.getVersion(),
                    "ImageFileName", ime.getImageFileName(), "SettingFileName", ime.getSettingFileName(),
                    "IsShown", String.valueOf(ime.getShownState()), "AppCategory", ime.getAppCategory(),
                    "PreLoad", String.valueOf(ime.getPreloadState())});
        }
        return writeItems(IME_LIST, "Ime", items);
    }

    // ---- settings ----

    public SettingsSetup getSettingsSetup() {
        if (setup().mSettingsSetup == null) {
            setup().setSetupDataFromFile(SETTINGS);
        }
        return setup().mSettingsSetup;
    }

    /** Creates the settings of a first sync, with the smart relay value given. */
    public void createInitialSyncSettings(String smartRelay) {
        setup().mSettingsSetup = new SettingsSetup();
        setChangedSettingsSetup("smartrelay", smartRelay);
    }

    /** Changes one setting and stores the settings. */
    public void setChangedSettingsSetup(String name, String value) {
        if (setup().mSettingsSetup == null) {
            setup().mSettingsSetup = new SettingsSetup();
        }
        applySetting(setup().mSettingsSetup, name, value);
        saveSettingsXML();
    }

    /** Stores one setting of the watch in its preferences. */
    public void saveSetting(String name, String value) {
        PrefUtils.updatePreference(HMApplication.getAppContext(), mDeviceId, name, value);
        setChangedSettingsSetup(name, value);
    }

    static void applySetting(SettingsSetup settings, String name, String value) {
        if (name == null || value == null) {
            return;
        }
        boolean on = "true".equalsIgnoreCase(value) || "1".equals(value);
        switch (name.toLowerCase()) {
            case "smartrelay":
                settings.setSmart(on);
                break;
            case "alwaysonclock":
                settings.setAlwayscOnClock(on);
                break;
            case "musiccontroller":
                settings.setMusicController(on);
                break;
            case "contacts":
                settings.setContacts(on);
                break;
            case "logs":
                settings.setLogs(on);
                break;
            case "safety":
                settings.setSafety(on);
                break;
            case "clockcolor":
                try {
                    settings.setClockColor(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "applySetting() clockcolor " + value);
                }
                break;
            case "wearonoff":
                try {
                    settings.setGearWearOnOff(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "applySetting() wearonoff " + value);
                }
                break;
            default:
                Log.d(TAG, "applySetting() unknown setting " + name);
                break;
        }
    }

    private boolean saveSettingsXML() {
        SettingsSetup s = setup().mSettingsSetup;
        List<String[]> items = new ArrayList<>();
        items.add(new String[]{"Name", "smartrelay", "Value", String.valueOf(s.getSmart())});
        items.add(new String[]{"Name", "alwaysonclock", "Value", String.valueOf(s.getAlwayscOnClock())});
        items.add(new String[]{"Name", "musiccontroller", "Value", String.valueOf(s.getMusicController())});
        items.add(new String[]{"Name", "contacts", "Value", String.valueOf(s.getContacts())});
        items.add(new String[]{"Name", "logs", "Value", String.valueOf(s.getLogs())});
        items.add(new String[]{"Name", "safety", "Value", String.valueOf(s.getSafety())});
        items.add(new String[]{"Name", "clockcolor", "Value", String.valueOf(s.getClockColor())});
        items.add(new String[]{"Name", "wearonoff", "Value", String.valueOf(s.getGearWearOnOff())});
        return writeItems(SETTINGS, "Settings", items);
    }

    /** Records the OS version of the watch for later version checks, the watch-face screens' among them. */
    public void setTizenOSVersionInfo() {
        String version = StatusUtils.getGearOSVersion(mDeviceId);
        if (!TextUtils.isEmpty(version)) {
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "bnr_deviceinfo",
                    "ANDROID_VERSION", version);
        }
        WatchFaceModelHostLinker.getInstance().setTizenOSVersionInfo(mDeviceId);
    }

    /** Reloads every kind of setup data after a restore of the watch's data folder. */
    public void startRestoreAppSettings(String deviceId) {
        Log.d(TAG, "startRestoreAppSettings(" + deviceId + ")");
        for (int type : new int[]{1, 2, 4, 7, 8, 9, 10, 11, 12, 13}) {
            setDeviceSetupFromXML(type);
        }
    }

    /** Writes a list file: the root element holds one &lt;item&gt; per entry of tag/value pairs. */
    private boolean writeItems(String fileName, String rootName, List<String[]> items) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement(rootName);
            document.appendChild(root);
            for (String[] pairs : items) {
                Element item = document.createElement("item");
                for (int i = 0; i + 1 < pairs.length; i += 2) {
                    if (pairs[i + 1] != null) {
                        Element child = document.createElement(pairs[i]);
                        child.setTextContent(pairs[i + 1]);
                        item.appendChild(child);
                    }
                }
                root.appendChild(item);
            }
            File file = new File(getDataFullPath() + fileName);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document), new StreamResult(file));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "writeItems() " + fileName + " : " + e.toString());
            return false;
        }
    }
}
