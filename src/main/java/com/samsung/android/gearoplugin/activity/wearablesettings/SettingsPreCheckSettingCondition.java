/*
 * Decides whether a setting is offered by reading a MotherCondition element from an XML file. For
 * the RequiredMother type, it checks that a named package is installed at or above a minimum
 * version code. getResultParsingMotherConditionOfSetting returns false only when that package is
 * missing or too old and the condition's onFalse Item has setting_type noitem. Any other type, and
 * any parse or lookup failure, yields true. The Context given to the constructor supplies the
 * PackageManager for the check.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SettingsPreCheckSettingCondition {

    private static final String TAG = "SettingsPreCheckSettingCondition";

    private Context context;

    public static final String APP_SETTING = "AppSetting";

    public SettingsPreCheckSettingCondition(Context context) {
        this.context = context;
    }

    /**
     * fromSetting scopes the search: when the document has an element with that tag, the
     * MotherCondition inside its first occurrence is used, otherwise the first MotherCondition
     * anywhere in the file.
     */
    public boolean getResultParsingMotherConditionOfSetting(String settingFile, String fromSetting) {

        WFLog.d(TAG, "settingFile : " + settingFile + ", fromSetting : " + fromSetting);
        File file = new File(settingFile);
        // Starts as true, so every exit through the catch blocks reports the setting as available.
        boolean returnValue = true;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in, null);

            Element condition = null;
            NodeList fromSettingNode = doc.getElementsByTagName(fromSetting);
            if (fromSettingNode.getLength() > 0) {
                Element element = (Element) fromSettingNode.item(0);
                condition = (Element) element.getElementsByTagName("MotherCondition").item(0);
            } else {
                condition = (Element) doc.getElementsByTagName("MotherCondition").item(0);
            }

            // getAttribute returns an empty string for an absent attribute. A document with no
            // MotherCondition leaves condition null, and the NullPointerException here is caught
            // below, so the result is true.
            String condition_type = condition.getAttribute("type");
            String condition_packageName = condition.getAttribute("packageName");
            String condition_minVersionCode = condition.getAttribute("minVersionCode");

            WFLog.d(TAG, "condition_type : " + condition_type + ", condition_packageName : " + condition_packageName + ", condition_minVersionCode : "
                    + condition_minVersionCode);

            if (condition_type.equals("RequiredMother")) {
                double onFalsecondition_minVersionCode = -1;
                // A missing or non-numeric minVersionCode makes Double.valueOf throw
                // NumberFormatException; the outer RuntimeException handler catches it and the
                // result stays true.
                onFalsecondition_minVersionCode = Double.valueOf(condition_minVersionCode);
                boolean isInstalled = false;
                // Stays -1 when the package is absent, so only the isInstalled flag decides that
                // case.
                double installedVersionCode = -1;
                try {
                    // The lookup throws NameNotFoundException when the name is not installed,
                    // which marks the package as not installed. The version is then read using
                    // the same name.
                    context.getPackageManager().getApplicationInfo(condition_packageName, PackageManager.GET_META_DATA);
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(condition_packageName, PackageManager.GET_META_DATA);
                    installedVersionCode = packageInfo.versionCode;
                    isInstalled = true;
                }catch(PackageManager.NameNotFoundException e){
                    WFLog.d(TAG, "RequiredMother >> NameNotFoundException not installed the requiredPackage");
                    isInstalled = false;
                }

                // the required package is missing or too old: apply the onFalse item
                if (isInstalled != true || onFalsecondition_minVersionCode > installedVersionCode) {
                    // Example: minVersionCode "300" with version 250 installed gives 300 > 250, so
                    // onFalse is read; with version 300 installed the test fails and the result
                    // stays true. Only the first onFalse and its first Item are read, and any
                    // setting_type other than noitem leaves the result true.
                    Element onFalse = (Element) condition.getElementsByTagName("onFalse").item(0);
                    Element Item = (Element) onFalse.getElementsByTagName("Item").item(0);
                    if (Item.getAttribute("setting_type").equals("noitem")) {
                        returnValue = false;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even when parsing or the package
            // lookup throws; a failure to close is only logged and does not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    WFLog.d(TAG, "XML file Close FAIL!!!");
                }
            }
        }
        WFLog.d(TAG, "==> returnValue:" + returnValue);
        return returnValue;
    }
}
