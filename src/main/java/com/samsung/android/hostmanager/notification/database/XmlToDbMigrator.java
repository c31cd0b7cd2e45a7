/*
 * Moves a device's notification app lists and notification settings out of XML files and into a
 * Room database and a settings preference, deleting each XML file once it has been read.
 * isNeededMigration decides whether any work remains: none if the database file already exists,
 * otherwise work is needed if any app-list XML or the settings XML exists. migrateXmlToDB walks
 * every list type, passing each file to readAppXml. readAppXml turns every "entry" node into a
 * NotificationApp through convertItemToNotificationApp. migrateNotificationSettings handles the
 * settings file separately. All paths are built from the context, device id and device type held
 * in the fields.
 */
package com.samsung.android.hostmanager.notification.database;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.database.appData.AppDetailRoomDataBase;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.settings.util.NotificationSettingsUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PathUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Xml을  DB로 변환하는 Migration 기능을 담당한다.
 *  - AppDetailRoomDataBase 기반의 루틴으로 migration 한다.
 */
public class XmlToDbMigrator {
    private static final String TAG = "XmlToDbMigrator";
    /**
     * These three values are fixed at construction and select which XML, database and preference
     * files every method touches.
     */
    private Context mContext;
    private String mDeviceId;
    private String mDeviceType;

    public XmlToDbMigrator(Context context, String deviceId, String deviceType) {
        mContext = context;
        mDeviceId = deviceId;
        mDeviceType = deviceType;
    }

    /**
     * The database file wins: once it exists this returns false even if XML files are still
     * present. Otherwise the first existing XML found returns true.
     */
    public boolean isNeededMigration() {
        File dbFile = new File(PathUtil.getAppListDatabaseFilePath(mContext, mDeviceId));
        if (dbFile.exists()) {
            NSLog.d(TAG, "isNeededMigration", "DB is exist");
            return false;
        }

        for(int type : NSConstants.AppListTypes) {
            String fileName = PathUtil.getXmlPath(mContext, mDeviceId, mDeviceType, type);
            File file = new File(fileName);
            if (file.exists()) {
                NSLog.d(TAG, "isNeededMigration", "need to migration");
                return true;
            }
        }
        String fileNameForSetting = PathUtil.getSettingsXmlPath(mContext, mDeviceId, mDeviceType);
        File file = new File(fileNameForSetting);
        if (file.exists()) {
            NSLog.d(TAG, "isNeededMigration", "need to migration for Settings");
            return true;
        }
        return false;
    }

    /**
     * For each list type whose XML file exists, that type's rows are replaced by the parsed apps.
     * readAppXml never returns null, so after a parse failure deleteAppListByType is still called
     * and an empty map is passed to insertAppList.
     */
    public void migrateXmlToDB(AppDetailRoomDataBase database) {
        // migration for each type of list file.
        for (int type : NSConstants.AppListTypes) {
            String fileName = PathUtil.getXmlPath(mContext, mDeviceId, mDeviceType, type);
            NSLog.i(TAG, "migrateXmlToDB", "Start migrate to " + fileName);
            // An empty path skips the type silently; the warning below is only for a non-empty
            // path whose file is missing.
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(fileName);
                if (file.exists()) {
                    HashMap<NotificationApp.Key, NotificationApp> xmlList = readAppXml(file, type);
                    if (xmlList != null) {
                        NSLog.d(TAG, "migrateXmlToDB", "app count: " + xmlList.size());
                        // The database calls run in this order, delete then insert, so apps
                        // already stored for the type do not mix with the migrated ones.
                        try {
                            database.deleteAppListByType(type);
                            database.insertAppList(xmlList);
                        } catch (Exception e) {
                            NSLog.d(TAG, "migrateXmlToDB", e.getMessage());
                            e.printStackTrace();
                        } finally {
                            // This runs in finally, so the XML is removed even when the database
                            // write throws, and that file's data is never read again.
                            if (file.delete()) {
                                NSLog.d(TAG, "migrateXmlToDB", "deleted file successfully");
                            } else {
                                NSLog.e(TAG, "migrateXmlToDB", "error deleting file");
                            }
                        }
                    }
                } else {
                    NSLog.w(TAG, "migrateXmlToDB", "file for alert app does not exist");
                }
            }
        }
        NSLog.i(TAG, "migrateXmlToDB", "Finished migration");
    }

    /**
     * Collects the apps keyed by user id and package name, so a later entry with the same pair
     * replaces an earlier one. Entries that fail conversion are skipped. If opening or parsing
     * throws, the error is logged and the map is returned empty, because the loop has not yet run.
     */
    private HashMap<NotificationApp.Key, NotificationApp> readAppXml(File file, int type) {
        NSLog.d(TAG, "readAppXml", "file: " + file);
        HashMap<NotificationApp.Key, NotificationApp> result = new HashMap<>();
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream, null);
            NodeList nodes = doc.getElementsByTagName("entry");
            // The loop index is the only link between an entry and its fields, since
            // convertItemToNotificationApp looks fields up by position in the whole document.
            for (int i = 0; i < nodes.getLength(); i++) {
                NotificationApp app = convertItemToNotificationApp(doc, type, i);
                if (app != null) {
                    NotificationApp.Key key = new NotificationApp.Key(app.getUserId(), app.getPackageName());
                    result.put(key, app);
                }
            }
        } catch (Exception ex) {
            NSLog.e(TAG, "readAppXml", ex.getMessage());
            ex.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException ex) {
                    NSLog.e(TAG, "readAppXml", "XML file Close FAIL!!! " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Each field is the index-th element with that tag anywhere in the document, not inside the
     * entry. For index 1 it reads the second "package", the second "userid" and so on. This only
     * lines up if every earlier entry has each required tag exactly once. A missing required tag
     * makes getTextContent run on null, and a non-numeric userid, id or maxByte throws
     * NumberFormatException. Both are caught, and null is returned.
     */
    private NotificationApp convertItemToNotificationApp(Document doc, int type, int index) {
        try {
            String packageName = ((Element) doc.getElementsByTagName("package").item(index)).getTextContent();
            int userId = Integer.parseInt(((Element) doc.getElementsByTagName("userid").item(index)).getTextContent());
            String label = ((Element) doc.getElementsByTagName("entryname").item(index)).getTextContent();
            int id = Integer.parseInt(((Element) doc.getElementsByTagName("id").item(index)).getTextContent());
            // lastUpdateTime is optional and stays "" when there is no index-th element.
            String lastUpdateTime = "";
            Element elementWhenLastChanged = (Element) doc.getElementsByTagName("lastUpdateTime").item(index);
            if(elementWhenLastChanged != null) {
                lastUpdateTime = elementWhenLastChanged.getTextContent();
            }

            int maxByte = Integer.parseInt(((Element) doc.getElementsByTagName("maxByte").item(index)).getTextContent());
            String watchAppIconFileName = "";
            // An icon file name is read only when maxByte is exactly Integer.MAX_VALUE; for any
            // other value it stays "".
            if(maxByte == Integer.MAX_VALUE) {
                // The icon element exists only in some entries, so it is looked up within the
                // entry itself rather than by index across the whole document.
                Element entry = (Element) doc.getElementsByTagName("entry").item(index);
                // item(0) takes the first icon element inside the entry, and null means the entry
                // has none.
                Element elementWatchAppIcon = (Element) entry.getElementsByTagName("geariconimagefilename").item(0);
                if (elementWatchAppIcon != null) {
                    watchAppIconFileName = elementWatchAppIcon.getTextContent();
                }
            }

            // Boolean.parseBoolean yields true only for "true", ignoring case, so any other text
            // or an empty element gives false.
            String strMarked = ((Element) doc.getElementsByTagName("marked").item(index)).getTextContent();
            return new NotificationApp(userId, packageName, label, id, type, maxByte, Boolean.parseBoolean(strMarked), lastUpdateTime, watchAppIconFileName);
        } catch (Exception e) {
            NSLog.e(TAG, "convertItemToNotificationApp", "exception is occured. so return null object.");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <settings>
     * <IS_ENABLED>false</IS_ENABLED>
     * <SHOW_WHILE_USING_PHONE>true</SHOW_WHILE_USING_PHONE>
     * </settings>
     */
    public void migrateNotificationSettings() {
        // The existing preference is removed before parsing, and the save runs in finally. So
        // whenever the file exists, the old preference is replaced, even if parsing fails part
        // way.
        NSLog.i(TAG, "migrateNotificationSettings", "Start migrate");
        String fileName = PathUtil.getSettingsXmlPath(mContext, mDeviceId, mDeviceType);
        File file = new File(fileName);
        if (file.exists()) {
            // 설정은 덮어 쓴다.
            if (NotificationSettingsUtil.isExistSettingsPreference(mContext, mDeviceId)) {
                // Removing first means settings absent from the XML fall back to
                // NotificationSettings defaults instead of keeping old stored values.
                NSLog.i(TAG, "migrateNotificationSettings", "remove first");
                NotificationSettingsUtil.removeSettingsPreference(mContext, mDeviceId);
            }

            // Every field starts at the object's defaults, and each setter below runs only when
            // its tag is present. item(0) uses the first occurrence of a tag.
            NotificationSettings settings = new NotificationSettings();
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));

                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(is, null);

                Element eIsOn = (Element) doc.getElementsByTagName("IS_ENABLED").item(0);
                if (eIsOn != null) {
                    settings.setOn(Boolean.parseBoolean(eIsOn.getTextContent()));
                }

                Element eShowWhileuUsingPhone = (Element) doc.getElementsByTagName("SHOW_WHILE_USING_PHONE").item(0);
                if (eShowWhileuUsingPhone != null) {
                    settings.setShowWhileUsingPhone(Boolean.parseBoolean(eShowWhileuUsingPhone.getTextContent()));
                }

                // The XML tag names differ from the setter names, for example SCREEN_ONOFF sets
                // turnOnScreen and DETAIL_GESTURE sets showWithDetails.
                Element elementTurnOnScreen = (Element) doc.getElementsByTagName("SCREEN_ONOFF").item(0);
                if (elementTurnOnScreen != null) {
                    settings.setTurnOnScreen(Boolean.parseBoolean(elementTurnOnScreen.getTextContent()));
                }

                Element elementShowWithDetails = (Element) doc.getElementsByTagName("DETAIL_GESTURE").item(0);
                if (elementShowWithDetails != null) {
                    settings.setShowWithDetails(Boolean.parseBoolean(elementShowWithDetails.getTextContent()));
                }

                Element elementIndicator = (Element) doc.getElementsByTagName("NOTIFICATION_INDICATION").item(0);
                if (elementIndicator != null) {
                    settings.setNotificationIndicator(Boolean.parseBoolean(elementIndicator.getTextContent()));
                }


                Element elementShowOnlyWhileWearing = (Element) doc.getElementsByTagName("SHOW_WHILE_WEARING_GEAR").item(0);
                if (elementShowOnlyWhileWearing != null) {
                    settings.setShowOnlyWhileWearing(Boolean.parseBoolean(elementShowOnlyWhileWearing.getTextContent()));
                }

                Element elementMuteConnectedPhone = (Element) doc.getElementsByTagName("SILENT_PHONE_ALERT").item(0);
                if (elementMuteConnectedPhone != null) {
                    settings.setMuteConnectedPhone(Boolean.parseBoolean(elementMuteConnectedPhone.getTextContent()));
                }

                // Each value goes through Boolean.parseBoolean, so a tag holding anything but
                // "true" in any case sets false rather than being skipped.
                Element elementAutoOpenAppsOnPhone = (Element) doc.getElementsByTagName("SMART_RELAY").item(0);
                if (elementAutoOpenAppsOnPhone != null) {
                    settings.setAutoOpenAppsOnPhone(Boolean.parseBoolean(elementAutoOpenAppsOnPhone.getTextContent()));
                }
            } catch (Exception ex) {
                NSLog.e(TAG, "migrateNotificationSettings", ex.getMessage());
                ex.printStackTrace();
            } finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        NSLog.e(TAG, "migrateNotificationSettings", "XML file Close FAIL!!!");
                        ex.printStackTrace();
                    }
                }
                // Deletion follows the close and happens whether or not parsing succeeded, so a
                // malformed settings file is dropped after one attempt.
                if (file.delete()) {
                    NSLog.d(TAG, "migrateNotificationSettings", "deleted file successfully");
                } else {
                    NSLog.e(TAG, "migrateNotificationSettings", "error deleting file");
                }

                // On a parse error this saves whatever fields were set before the exception, with
                // the rest left at their defaults.
                NotificationSettingsUtil.saveAllSettings(mContext, mDeviceId, settings);
                // The log re-checks the preference, so it reports whether the save actually
                // produced stored settings.
                NSLog.i(TAG, "migrateNotificationSettings", "Finish migrate : " + NotificationSettingsUtil.isExistSettingsPreference(mContext, mDeviceId));
            }
        } else {
            // Without the file, the existing preference is neither removed nor rewritten.
            NSLog.w(TAG, "migrateNotificationSettings", "file not exist");
        }
    }
}
