/*
 * Writes notification app lists and notification settings as XML files in a per-device folder,
 * with one file per app-list type and one settings file. The constructor first makes sure that
 * folder exists. Each public save method builds a DOM document with its prepare method, asks
 * PathUtil for the target path, and hands both to saveDocToXMLFile, which writes indented UTF-8.
 * XmlToDbMigrator reads back the element names written here, so a tag renamed on one side is
 * silently dropped on the other.
 */
package com.samsung.android.hostmanager.notification.database;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 아래의 기능을 제공한다.
 *  - NotificationApp을 Xml form으로 저장
 *  - NotificationSettings를 Xml form으로 저장
 */
public class DbToXmlConverter {
    private static final String TAG = "DbToXmlConverter";

    /**
     * Device id and device type are fixed at construction and select the folder and every file
     * path used by the save methods.
     */
    private Context mContext;
    private String mDeviceId;
    private String mDeviceType;

    /**
     * The folder is created eagerly, so later saves do not each have to check for a missing
     * directory.
     */
    public DbToXmlConverter(Context context, String deviceID, String deviceType) {
        mContext = context;
        mDeviceId = deviceID;
        mDeviceType = deviceType;
        initXmlFilePaths();
    }

    /**
     * Creates the files folder and any missing parents when it is absent. A failed mkdirs is only
     * logged and any exception is swallowed, so construction always completes; a later write to
     * the missing folder then fails inside saveDocToXMLFile, where it is logged.
     */
    private void initXmlFilePaths() {
        NSLog.i(TAG, "initXmlFilePaths", ">>> Enter <<<");
        try {
            File folder = new File(PathUtil.getFilesFolderPath(mContext, mDeviceId, mDeviceType));
            if (!folder.exists()) {
                boolean success = folder.mkdirs();
                NSLog.d(TAG, "initXmlFilePaths", "folder create " + (success?"success":"fail"));
            }
        } catch (Exception ex) {
            NSLog.e(TAG, "initXmlFilePaths", "error while creating folder");
            ex.printStackTrace();
        }
    }

    /**
     * The type only chooses the output path and is not written into the XML, so the reader must
     * take the type from which file it opens. appList must be non-null because its size is logged
     * before anything else.
     */
    public void saveAppListToXml(int appListType, ArrayList<NotificationApp> appList) {
        NSLog.d(TAG, "saveAppListToXml", "type: " + appListType + ", size: " + appList.size());
        Document doc = prepareDocForAppList(appList);
        String fileName = PathUtil.getXmlPath(mContext, mDeviceId, mDeviceType, appListType);
        saveDocToXMLFile(doc, fileName);
    }

    /**
     * Builds a document with one notifications root holding an entry per app, in list order. The
     * root is created on the first item, so an empty list gives a document with no root element at
     * all. On an exception the error is logged and the partly built document is returned, or null
     * if the builder itself failed.
     */
    private Document prepareDocForAppList(ArrayList<NotificationApp> appList) {
        Document doc = null;
        Element root = null;
        try {
            DocumentBuilder docBuilder = (DocumentBuilderFactory.newInstance()).newDocumentBuilder();
            doc = docBuilder.newDocument();
            for (NotificationApp item : appList) {
                Element elemItem = convertNotificationAppToXmlItem(doc, item);
                if(root == null) {
                    root = doc.createElement("notifications");
                    doc.appendChild(root);
                }
                root.appendChild(elemItem);
            }
        } catch (Exception ex) {
            NSLog.e(TAG, "prepareDocForAppList", ex.getMessage());
            ex.printStackTrace();
        }
        return doc;
    }

    /**
     * Builds one entry element whose children carry the app's fields as text. Numbers go through
     * String.valueOf and the mark through Boolean.toString, so user id 0 becomes "0" and a marked
     * app becomes "true", which is the form the migrator parses back.
     */
    private Element convertNotificationAppToXmlItem(Document doc, NotificationApp app) {
        NSLog.d(TAG, "convertNotificationAppToXmlItem", app.toPrivacyString());
        Element elemItem = doc.createElement("entry");

        Element elementPackage = doc.createElement("package");
        // Only the package element gets a type attribute; the reader uses just the text content
        // and ignores it.
        elementPackage.setAttribute("type", "text");
        elementPackage.setTextContent(app.getPackageName());
        elemItem.appendChild(elementPackage);

        Element elementUserId = doc.createElement("userid");
        elementUserId.setTextContent(String.valueOf(app.getUserId()));
        elemItem.appendChild(elementUserId);

        Element elementLabel = doc.createElement("entryname");
        elementLabel.setTextContent(app.getLabel());
        elemItem.appendChild(elementLabel);

        Element elementId = doc.createElement("id");
        elementId.setTextContent(String.valueOf(app.getAppId()));
        elemItem.appendChild(elementId);

        Element elementTime = doc.createElement("lastUpdateTime");
        elementTime.setTextContent(app.getLastUpdateTime());
        elemItem.appendChild(elementTime);

        Element elementCurrentByte = doc.createElement("maxByte");
        elementCurrentByte.setTextContent(String.valueOf(app.getMaxByte()));
        elemItem.appendChild(elementCurrentByte);

        Element elementMark = doc.createElement("marked");
        elementMark.setTextContent(Boolean.toString(app.getMark()));
        elemItem.appendChild(elementMark);

        // The icon file-name element is added only for watch apps. The reader looks for it only
        // when maxByte is Integer.MAX_VALUE, so an icon name written for an app with any other
        // maxByte is not read back.
        if (app.isWatchApp()) {
            Element elementGearIcon = doc.createElement("geariconimagefilename");
            String fileName = app.getWatchAppIconFileName();
            elementGearIcon.setTextContent(fileName);
            elemItem.appendChild(elementGearIcon);
        }
        return elemItem;
    }

    /**
     * Serializes the document to filePath as indented UTF-8. Opening the FileOutputStream creates
     * or truncates the file, so a transform failure leaves it empty or partly written. The inner
     * catch logs transform errors, the outer catch logs setup and open errors, and no exception
     * escapes to the caller.
     */
    private void saveDocToXMLFile(Document doc, String filePath) {
        NSLog.d(TAG, "saveDocToXMLFile", "filePath: " + filePath);
        try {
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(doc); //document  xml 변환
            // Generate XML
            File dataFile = new File(filePath);
            FileOutputStream dataOutStream = new FileOutputStream(dataFile);
            StreamResult result = new StreamResult(dataOutStream);
            //Source, Result 를 매개변수로 주어서 파일을 생성 한다

            try {
                transformer.transform(source, result);
            } catch (Exception e) {
                NSLog.w(TAG, e.getMessage());
            } finally {
                // Close runs even after a failed transform so the file handle is always released.
                dataOutStream.close();
            }
        } catch (Exception e) {
            NSLog.w(TAG, e.getMessage());
        }
    }

    /**
     * Settings go to a single per-device file whose path does not depend on any list type.
     * settings must be non-null because its toString is logged first.
     */
    public void saveSettingsToXML(NotificationSettings settings) {
        NSLog.d(TAG, "saveSettingsToXML", "settings: " + settings.toString());
        Document docSettings = prepareDocForNotificationSettings(settings);
        String fileName = PathUtil.getSettingsXmlPath(mContext, mDeviceId, mDeviceType);
        saveDocToXMLFile(docSettings, fileName);
    }

    /*
    <settings>
      <IS_ENABLED>true|false</IS_ENABLED>
      <SCREEN_ONOFF>true|false</SCREEN_ONOFF>
      <DETAIL_GESTURE>true|false</DETAIL_GESTURE>
      <NOTIFICATION_INDICATION>true|false</NOTIFICATION_INDICATION>
      <SHOW_WHILE_USING_PHONE>true|false</SHOW_WHILE_USING_PHONE>
      <SHOW_WHILE_WEARING_GEAR>true|false</SHOW_WHILE_WEARING_GEAR>
      <SILENT_PHONE_ALERT>true|false</SILENT_PHONE_ALERT>
      <SMART_RELAY>true|false</SMART_RELAY>
    </settings>
     */
    private Document prepareDocForNotificationSettings(NotificationSettings settings) {
        // Writes eight boolean flags as children of a settings root, each via String.valueOf, so
        // true becomes "true". On an exception the error is logged and the document is returned in
        // whatever state it reached.
        Document docSettings = null;
        try {
            DocumentBuilder docBuilder = (DocumentBuilderFactory.newInstance()).newDocumentBuilder();
            docSettings = docBuilder.newDocument();

            Element root = docSettings.createElement("settings");

            Element elementIsOn = docSettings.createElement("IS_ENABLED");
            elementIsOn.setTextContent(String.valueOf(settings.isOn()));
            root.appendChild(elementIsOn);

            Element elementTurnOnScreen = docSettings.createElement("SCREEN_ONOFF");
            elementTurnOnScreen.setTextContent(String.valueOf(settings.getTurnOnScreen()));
            root.appendChild(elementTurnOnScreen);

            Element elementShowWithDetails = docSettings.createElement("DETAIL_GESTURE");
            elementShowWithDetails.setTextContent(String.valueOf(settings.getShowWithDetails()));
            root.appendChild(elementShowWithDetails);

            Element elementIndicator = docSettings.createElement("NOTIFICATION_INDICATION");
            elementIndicator.setTextContent(String.valueOf(settings.getNotificationIndicator()));
            root.appendChild(elementIndicator);

            Element elementShowWhileUsingPhone = docSettings.createElement("SHOW_WHILE_USING_PHONE");
            elementShowWhileUsingPhone.setTextContent(String.valueOf(settings.getShowWhileUsingPhone()));
            root.appendChild(elementShowWhileUsingPhone);

            Element elementShowOnlyWhileWearing = docSettings.createElement("SHOW_WHILE_WEARING_GEAR");
            elementShowOnlyWhileWearing.setTextContent(String.valueOf(settings.getShowOnlyWhileWearing()));
            root.appendChild(elementShowOnlyWhileWearing);

            Element elementMuteConnectedPhone = docSettings.createElement("SILENT_PHONE_ALERT");
            elementMuteConnectedPhone.setTextContent(String.valueOf(settings.getMuteConnectedPhone()));
            root.appendChild(elementMuteConnectedPhone);

            Element elementAutoOpenAppsOnPhone = docSettings.createElement("SMART_RELAY");
            elementAutoOpenAppsOnPhone.setTextContent(String.valueOf(settings.getAutoOpenAppsOnPhone()));
            root.appendChild(elementAutoOpenAppsOnPhone);

            // The root is attached to the document only after all children are added, so a failure
            // partway leaves a document with no root element.
            docSettings.appendChild(root);
        } catch (Exception ex) {
            NSLog.e(TAG, "prepareDocForNotificationSettings", ex.getMessage());
            ex.printStackTrace();
        }
        return docSettings;
    }
}
