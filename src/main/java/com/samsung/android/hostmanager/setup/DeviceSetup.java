/*
 * Parses the XML list files of one watch's data folder into in-memory lists, which SetupManager
 * reads and reassigns directly through the package-private fields. setSetupDataFromFile picks a
 * reader by file name. Each reader gets the item elements through items and pulls every field with
 * value, bool or integer, which accept a field written either as a child element or as an
 * attribute. A list is replaced only when its file exists and parses; otherwise its previous
 * contents stay. The folder path is asked of the owning SetupManager on each call.
 */
package com.samsung.android.hostmanager.setup;

import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.ClockUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The setup data of one watch as read from the list files in its data folder (clocklist.xml,
 * wapplist.xml, fontlist.xml, ...). Each list stays as last read until its file is read again.
 */
public class DeviceSetup {
    private static final String TAG = DeviceSetup.class.getSimpleName();

    /**
     * Supplies the data folder path and receives each settings item through applySetting.
     */
    private final SetupManager mSetupManager;

    /**
     * Package-private so SetupManager can read and reassign them; the lists start empty, while
     * mSettingsSetup stays null until settings are read or created.
     */
    ArrayList<ClocksSetup> mClocksSetupList = new ArrayList<>();
    ArrayList<ClocksOrderSetup> mClocksOrderSetupList = new ArrayList<>();
    ArrayList<ClocksOrderSetup> mHiddenClocksOrderSetupList = new ArrayList<>();
    ArrayList<MyAppsSetup> mMyAppsSetupList = new ArrayList<>();
    ArrayList<AppsOrderSetup> mAppsOrderSetupList = new ArrayList<>();
    ArrayList<MyWidgetsSetup> mMyWidgetsSetupList = new ArrayList<>();
    ArrayList<WidgetOrderList> mWidgetOrderList = new ArrayList<>();
    ArrayList<FontsSetup> mFontsSetupList = new ArrayList<>();
    ArrayList<TTSSetup> mTTSSetupList = new ArrayList<>();
    ArrayList<IMESetup> mIMESetupList = new ArrayList<>();
    SettingsSetup mSettingsSetup;

    DeviceSetup(SetupManager setupManager) {
        mSetupManager = setupManager;
    }

    /** Reads the named list file of the data folder into the matching list; false when it can't be read. */
    public boolean setSetupDataFromFile(String fileName) {
        // getDataFullPath ends with a separator, so plain concatenation gives the file inside the
        // device-type folder.
        String path = mSetupManager.getDataFullPath() + fileName;
        File file = new File(path);
        // A missing file returns false and leaves the current list untouched, so lazy callers keep
        // seeing the old, possibly empty, list.
        if (!file.exists()) {
            Log.d(TAG, "setSetupDataFromFile() no file : " + path);
            return false;
        }
        try {
            // Each field is assigned only after its reader returns; if the reader throws, the
            // catch returns false and the field keeps its previous value.
            switch (fileName) {
                case SetupManager.CLOCK_LIST:
                    mClocksSetupList = ClockUtils.readClockListXML(path);
                    return true;
                case SetupManager.CLOCK_ORDER:
                    mClocksOrderSetupList = readClocksOrder(path);
                    return true;
                case SetupManager.HIDDEN_CLOCK_ORDER:
                    mHiddenClocksOrderSetupList = readClocksOrder(path);
                    return true;
                case SetupManager.APPS_LIST:
                    mMyAppsSetupList = readMyApps(path);
                    return true;
                case SetupManager.APPS_ORDER:
                // Both order files fill the same list, so whichever was read last is what
                // getAppsOrderSetupList returns.
                case SetupManager.APPS_ORDER_RECENT:
                    mAppsOrderSetupList = readAppsOrder(path);
                    return true;
                case SetupManager.WIDGET_LIST:
                    mMyWidgetsSetupList = readWidgets(path);
                    return true;
                case SetupManager.WIDGET_ORDER:
                    mWidgetOrderList = readWidgetOrder(path);
                    return true;
                case SetupManager.FONT_LIST:
                    mFontsSetupList = readFonts(path);
                    return true;
                case SetupManager.TTS_LIST:
                    mTTSSetupList = readTTS(path);
                    return true;
                case SetupManager.IME_LIST:
                    mIMESetupList = readIME(path);
                    return true;
                case SetupManager.SETTINGS:
                    mSettingsSetup = readSettings(path);
                    return true;
                default:
                    Log.d(TAG, "setSetupDataFromFile() unknown list : " + fileName);
                    return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "setSetupDataFromFile() " + fileName + " : " + e.toString());
            return false;
        }
    }

    /**
     * The stream is closed once parsing ends, and the NodeList belongs to the in-memory DOM, so it
     * stays usable. getElementsByTagName matches item elements at any depth in document order,
     * whatever the root element is called.
     */
    static NodeList items(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            return document.getElementsByTagName("item");
        }
    }

    /** The value of a child tag of the item, or else of the attribute of that name (first letter in either case). */
    static String value(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        if (nodes.getLength() > 0) {
            return nodes.item(0).getTextContent();
        }
        if (item.hasAttribute(tag)) {
            return item.getAttribute(tag);
        }
        String lower = Character.toLowerCase(tag.charAt(0)) + tag.substring(1);
        if (item.hasAttribute(lower)) {
            return item.getAttribute(lower);
        }
        nodes = item.getElementsByTagName(lower);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    /**
     * Only "true" in any letter case gives true; "1", "yes", a missing field or null all give
     * false.
     */
    static boolean bool(Element item, String tag) {
        return "true".equalsIgnoreCase(value(item, tag));
    }

    /**
     * A missing field (null) or non-numeric text makes parseInt throw, and the catch turns it into
     * 0, so 0 also stands for absent.
     */
    static int integer(Element item, String tag) {
        try {
            return Integer.parseInt(value(item, tag));
        } catch (Exception e) {
            return 0;
        }
    }

    private static ArrayList<ClocksOrderSetup> readClocksOrder(String path) throws Exception {
        ArrayList<ClocksOrderSetup> list = new ArrayList<>();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            String packageName = value(item, "PackageName");
            // Falls back to the item's own text for entries written as bare text, e.g. an item
            // holding " com.a.clock " gives "com.a.clock" after trim.
            if (packageName == null) {
                packageName = item.getTextContent().trim();
            }
            list.add(new ClocksOrderSetup(packageName));
        }
        return list;
    }

    private static ArrayList<MyAppsSetup> readMyApps(String path) throws Exception {
        ArrayList<MyAppsSetup> list = new ArrayList<>();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            // Arguments follow the constructor's parameter order; the tag names are the ones
            // SetupManager.saveMyAppsXML writes, so a saved list reads back the same fields.
            list.add(new MyAppsSetup(value(item, "AppName"), value(item, "PackageName"), value(item, "ClassName"),
                    value(item, "ImageFileName"), value(item, "SettingFileName"), bool(item, "IsAppWidget"),
                    bool(item, "PreLoad"), bool(item, "PreCheckSettingsCondition"), value(item, "Version"),
                    value(item, "AppCategory"), bool(item, "IsRemovable"), bool(item, "PushPrivilege"),
                    bool(item, "NotiPrivilege"), bool(item, "NoDisplay"), bool(item, "IsHidden")));
        }
        return list;
    }

    private static ArrayList<AppsOrderSetup> readAppsOrder(String path) throws Exception {
        ArrayList<AppsOrderSetup> list = new ArrayList<>();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            list.add(new AppsOrderSetup(value(item, "PackageName"), value(item, "ClassName")));
        }
        return list;
    }

    private static ArrayList<MyWidgetsSetup> readWidgets(String path) throws Exception {
        ArrayList<MyWidgetsSetup> list = new ArrayList<>();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            list.add(new MyWidgetsSetup(value(item, "WidgetName"), value(item, "AppName"), value(item, "PackageName"),
                    value(item, "ClassName"), value(item, "ImageFileName"), integer(item, "MaxCount")));
        }
        return list;
    }

    private static ArrayList<WidgetOrderList> readWidgetOrder(String path) throws Exception {
        ArrayList<WidgetOrderList> list = new ArrayList<>();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            // Order and IsLoaded become 0 when missing or not numeric.
            list.add(new WidgetOrderList(value(item, "PackageName"), value(item, "WidgetID"), value(item, "UID"),
                    integer(item, "Order"), integer(item, "IsLoaded")));
        }
        return list;
    }

    private static ArrayList<FontsSetup> readFonts(String path) throws Exception {
        ArrayList<FontsSetup> list = new ArrayList<>();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            list.add(new FontsSetup(value(item, "AppName"), value(item, "PackageName"), value(item, "ClassName"),
                    value(item, "ImageFileName"), value(item, "SettingFileName"), bool(item, "PreLoad"),
                    value(item, "Version"), bool(item, "IsShown"), value(item, "FamilyName"), value(item, "AppCategory")));
        }
        return list;
    }

    private static ArrayList<TTSSetup> readTTS(String path) throws Exception {
        ArrayList<TTSSetup> list = new ArrayList<>();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            // Filled through setters rather than a constructor; the tag names match
            // SetupManager.saveTTSXML.
            TTSSetup tts = new TTSSetup();
            tts.setName(value(item, "AppName"));
            tts.setPackageName(value(item, "PackageName"));
            tts.setClassName(value(item, "ClassName"));
            tts.setVersion(value(item, "Version"));
            tts.setImageFileName(value(item, "ImageFileName"));
            tts.setSettingFileName(value(item, "SettingFileName"));
            tts.setInstalledState(bool(item, "IsInstalled"));
            tts.setPreloadState(bool(item, "PreLoad"));
            tts.setVoiceType(value(item, "VoiceType"));
            tts.setAppCategory(value(item, "AppCategory"));
            list.add(tts);
        }
        return list;
    }

    private static ArrayList<IMESetup> readIME(String path) throws Exception {
        ArrayList<IMESetup> list = new ArrayList<>();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            list.add(new IMESetup(value(item, "AppName"), value(item, "PackageName"), value(item, "ClassName"),
                    value(item, "Version"), value(item, "ImageFileName"), value(item, "SettingFileName"),
                    bool(item, "IsShown"), value(item, "AppCategory"), bool(item, "PreLoad")));
        }
        return list;
    }

    private static SettingsSetup readSettings(String path) throws Exception {
        // Starts from a new SettingsSetup, so a setting absent from the file keeps the object's
        // default rather than the value held before.
        SettingsSetup settings = new SettingsSetup();
        NodeList nodes = items(path);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            // Items are Name/Value pairs; applySetting skips an item when either is null and only
            // logs names it does not know.
            String name = value(item, "Name");
            String val = value(item, "Value");
            SetupManager.applySetting(settings, name, val);
        }
        return settings;
    }
}
