/*
 * Reads and writes a device's XML status record, moving data between a file on disk and a
 * DeviceInfo object. Parsing builds a DOM from the file and copies the first occurrence of each
 * known scalar tag into DeviceInfo setters. It flattens grouped sections (connectivity,
 * deviceFeature, security, notification, settings) into name-to-text maps and builds a list of
 * AppInfo entries with per-app feature maps. Saving builds a new DOM under a DeviceStatus/device
 * root from DeviceInfo getters and writes it as indented UTF-8 into a per-address directory in app
 * storage. A third method changes one deviceFeature flag in an existing file and rewrites that
 * file. No state is kept between calls: each method makes and closes its own stream and handles
 * its own exceptions.
 */
package com.samsung.android.hostmanager.status;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static methods and the log tag, so callers use it without creating an instance.
 */
public final class StatusParser {
    private static final String TAG = "StatusParser";

    /**
     * Fills deviceInfo in place from the XML file at the path strRecvBuf. Nothing is reset first,
     * so fields whose tags are absent keep whatever values deviceInfo already had. Every exception
     * is logged and not rethrown, including a missing file or malformed XML. Setters called before
     * a failure stay applied, so a caller can get a partly updated object with no sign that an
     * error occurred.
     */
    public static void ParseDeviceStatusFromXML(Context aContext, DeviceInfo deviceInfo, String strRecvBuf) {
        Log.i(TAG, "ST::ParseDeviceStatusFromXML()");
        // strRecvBuf is a path to the received file, not the XML text itself.
        File recvFile = new File(strRecvBuf);

        InputStream fis = null;
        try {
            // The stream is closed in the finally block whether parsing succeeds or fails.
            fis = new BufferedInputStream(new FileInputStream(recvFile));
            DocumentBuilderFactory docBuilderFactory = null;
            DocumentBuilder db = null;
            Document document = null;

            docBuilderFactory = DocumentBuilderFactory.newInstance();
            db = docBuilderFactory.newDocumentBuilder();
            // No system ID is passed, so relative references in the document have no base to
            // resolve against. The whole file is parsed here, so malformed content fails before
            // any setter runs.
            document = db.parse(fis, null);

            if (document != null) {
                String tempID = null;
                String tempName = null;
                String tempPlatform = null;
                String tempPlatformVersion = null;
                String tempDevType = null;
                String tempModel = null;
                String tempSWVersion = null;
                String tempSalesCode = null;
                String tempCountryCode = null;
                String tempSerialNumber = null;
                String tempMCC = null;
                String tempMNC = null;

                NodeList nodeList = null;

                // getElementsByTagName searches the whole tree, so the tag matches at any depth,
                // and only the first match is used. item(0) returns null on an empty list, which
                // is how an absent tag is skipped. For example, a file with no deviceID element
                // leaves the existing ID untouched, while an empty <deviceID/> sets it to the
                // empty string.
                nodeList = document.getElementsByTagName("deviceID");
                Node node = nodeList.item(0);
                if (node != null) {
                    // getTextContent joins all descendant text, so any nested markup inside the
                    // element is flattened into one string.
                    tempID = node.getTextContent();
                    deviceInfo.setDeviceID(tempID);
                }

                nodeList = document.getElementsByTagName("deviceName");
                node = nodeList.item(0);
                if (node != null) {
                    tempName = node.getTextContent();
                    deviceInfo.setDeviceName(tempName);
                }

                nodeList = document.getElementsByTagName("devicePlatform");
                node = nodeList.item(0);
                if (node != null) {
                    tempPlatform = node.getTextContent();
                    deviceInfo.setDevicePlatform(tempPlatform);
                }

                nodeList = document.getElementsByTagName("devicePlatformVersion");
                node = nodeList.item(0);
                if (node != null) {
                    tempPlatformVersion = node.getTextContent();
                    deviceInfo.setDevicePlatformVersion(tempPlatformVersion);
                }

                nodeList = document.getElementsByTagName("deviceType");
                node = nodeList.item(0);
                if (node != null) {
                    tempDevType = node.getTextContent();
                    deviceInfo.setDeviceType(tempDevType);
                }

                nodeList = document.getElementsByTagName("modelNumber");
                node = nodeList.item(0);
                if (node != null) {
                    tempModel = node.getTextContent();
                    deviceInfo.setModelNumber(tempModel);
                }

                nodeList = document.getElementsByTagName("swVersion");
                node = nodeList.item(0);
                if (node != null) {
                    tempSWVersion = node.getTextContent();
                    deviceInfo.setSwVersion(tempSWVersion);
                }

                nodeList = document.getElementsByTagName("salesCode");
                node = nodeList.item(0);
                if (node != null) {
                    tempSalesCode = node.getTextContent();
                    deviceInfo.setSalesCode(tempSalesCode);
                }

                nodeList = document.getElementsByTagName("countryCode");
                node = nodeList.item(0);
                if (node != null) {
                    tempCountryCode = node.getTextContent();
                    deviceInfo.setCountryCode(tempCountryCode);
                }

                nodeList = document.getElementsByTagName("serialNumber");
                node = nodeList.item(0);
                if (node != null) {
                    tempSerialNumber = node.getTextContent();
                    // The full serial number is what deviceInfo stores; the masking applies only
                    // to the log line, and an empty value is logged unchanged.
                    deviceInfo.setSerialNumber(tempSerialNumber);
                    // the serial number is masked before logging
                    Log.i(TAG, "ST::ParseDeviceStatusFromXML() serialNumber:"
                            + (!TextUtils.isEmpty(tempSerialNumber)
                            ? tempSerialNumber.replaceAll(tempSerialNumber, "********") : tempSerialNumber));
                }

                // SaveDeviceStatusToXML always writes MCC and MNC, as empty elements when they are
                // null. After a save-and-parse round trip, a null code therefore comes back as the
                // empty string.
                nodeList = document.getElementsByTagName("MCC");
                node = nodeList.item(0);
                if (node != null) {
                    tempMCC = node.getTextContent();
                    deviceInfo.setMCC(tempMCC);
                }

                nodeList = document.getElementsByTagName("MNC");
                node = nodeList.item(0);
                if (node != null) {
                    tempMNC = node.getTextContent();
                    deviceInfo.setMNC(tempMNC);
                }

                // Getting connectivity node
                nodeList = document.getElementsByTagName("connectivity");
                // Only the first connectivity element is read. Each child element becomes one map
                // entry from tag name to text, and the whitespace between elements appears as
                // #text nodes, which are skipped. For example, <connectivity><wifi>on</wifi>
                // <bt>off</bt></connectivity> yields {wifi=on, bt=off}. If a child name repeats,
                // only its last value is kept.
                node = nodeList.item(0);
                if (node != null) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    int i;
                    // The count is taken once and the child list is fetched again on each access;
                    // this works because the loop never changes the tree.
                    int k = node.getChildNodes().getLength();
                    for (i = 0; i < k; i++) {
                        if (node.getChildNodes().item(i) != null) {
                            String strName = node.getChildNodes().item(i).getNodeName();
                            String strValue = node.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(strName)) {
                                hm.put(strName, strValue);
                            }
                        }

                    }
                    // The map replaces any connectivity map deviceInfo already held. A section
                    // with no child elements sets an empty map.
                    deviceInfo.setConnectivity(hm);
                }

                // getting app info
                if (document.getElementsByTagName("app") != null) {
                    // A new list is built and set even when the file has no app elements, so
                    // deviceInfo ends up with an empty list rather than keeping an earlier one.
                    ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
                    int appNumber = document.getElementsByTagName("app").getLength();
                    String tempAppName = null;
                    String tempPkgName = null;
                    String tempVersion = null;
                    String tempPreloaded = null;
                    String tempRole = null;
                    String tempIsAppWidget = null;

                    for (int i = 0; i < appNumber; i++) {
                        // One AppInfo is created per app element. A field whose lookup returns
                        // null does not get its setter called, so it stays at the AppInfo default.
                        AppInfo appInfo = new AppInfo();

                        nodeList = document.getElementsByTagName("name");
                        node = nodeList.item(i);
                        if (node != null) {
                            tempAppName = node.getTextContent();
                            appInfo.setName(tempAppName);
                        }

                        nodeList = document.getElementsByTagName("packagename");
                        node = nodeList.item(i);
                        if (node != null) {
                            tempPkgName = node.getTextContent();
                            appInfo.setPackageName(tempPkgName);
                        }

                        nodeList = document.getElementsByTagName("version");
                        node = nodeList.item(i);
                        if (node != null) {
                            tempVersion = node.getTextContent();
                            appInfo.setVersion(tempVersion);
                        }

                        nodeList = document.getElementsByTagName("preloaded");
                        node = nodeList.item(i);
                        if (node != null) {
                            tempPreloaded = node.getTextContent();
                            appInfo.setPreloaded(tempPreloaded);
                        }

                        nodeList = document.getElementsByTagName("role");
                        node = nodeList.item(i);
                        if (node != null) {
                            tempRole = node.getTextContent();
                            appInfo.setRole(tempRole);
                        }

                        nodeList = document.getElementsByTagName("isAppWidget");
                        node = nodeList.item(i);
                        if (node != null) {
                            tempIsAppWidget = node.getTextContent();
                            appInfo.setIsAppWidget(tempIsAppWidget);
                        }
                        // getting features info
                        HashMap<String, String> attrHashMap;
                        HashMap<String, HashMap<String, String>> features = new HashMap<String, HashMap<String, String>>();
                        // Features are looked up inside the app element at index i, and only its
                        // first features descendant is read. The instanceof check guards the cast,
                        // and a non-element node yields no features.
                        Node appNode = document.getElementsByTagName("app").item(i);
                        Node featuresNode = (appNode instanceof org.w3c.dom.Element)
                                ? ((org.w3c.dom.Element) appNode).getElementsByTagName("features").item(0) : null;
                        if (featuresNode != null) {
                            NodeList featureList = featuresNode.getChildNodes();
                            if (featureList != null) {
                                int j = 0;
                                int k = featureList.getLength();
                                for (j = 0; j < k; j++) {
                                    if (featureList.item(j) != null) {
                                        String strName = featureList.item(j).getNodeName();
                                        if (!strName.equals("#text")) {
                                            String strValue = featureList.item(j).getTextContent();
                                            // Each feature gets its own map, holding the element
                                            // text under the feature's own name plus every
                                            // attribute as name to value. For example, <gps
                                            // mode="high">true</gps> becomes features[gps] =
                                            // {gps=true, mode=high}. An attribute named the same
                                            // as its element overwrites the text entry, because
                                            // attributes are put after the text.
                                            attrHashMap = new HashMap<String, String>();
                                            attrHashMap.put(strName, strValue);

                                            int h;
                                            if (featureList.item(j).hasAttributes()) {
                                                NamedNodeMap attrMap = featureList.item(j).getAttributes();
                                                h = attrMap.getLength();
                                                for (int x = 0; x < h; x++) {
                                                    Attr attr = (Attr) attrMap.item(x);
                                                    if (attr != null) {
                                                        attrHashMap.put(attr.getName(), attr.getValue());
                                                        Log.d(TAG, "ST::hasAttribute::" + attr.getName()
                                                                + "::" + attr.getValue());
                                                    }
                                                }
                                            }
                                            // If a feature name repeats within one app, the later
                                            // feature's map replaces the earlier one.
                                            features.put(strName, attrHashMap);
                                        }
                                    }
                                }
                                // This runs only when a features element exists; otherwise
                                // setFeatures is not called for this app. An empty features
                                // element sets an empty map.
                                appInfo.setFeatures(features);
                            }
                        }
                        appInfoList.add(appInfo);
                    }
                    deviceInfo.setAppInfoList(appInfoList);
                }

                // Getting DeviceFeature node
                nodeList = document.getElementsByTagName("deviceFeature");
                // Uses the same flattening as connectivity: the first deviceFeature element, each
                // child element's name mapped to its text, #text skipped. Values are kept as plain
                // strings; changeDeviceFeatureXMLFile writes them as "true" or "false".
                node = nodeList.item(0);
                if (node != null) {
                    HashMap<String, String> deviceFeatureSupport = new HashMap<String, String>();
                    int i;
                    int k = node.getChildNodes().getLength();
                    Log.d(TAG,"DeviceFeatureSupport : ");
                    for (i = 0; i < k; i++) {
                        if (node.getChildNodes().item(i) != null) {
                            String strName = node.getChildNodes().item(i).getNodeName();
                            String strValue = node.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(strName)) {
                                deviceFeatureSupport.put(strName, strValue);
                                Log.d(TAG,"FeatureSupport : "+strName+ " - "+strValue);
                            }
                        }
                    }
                    deviceInfo.setDeviceFeature(deviceFeatureSupport);
                }

                // Getting Security node
                nodeList = document.getElementsByTagName("security");
                // Security, notification and settings below each use the same first-element,
                // skip-#text flattening. Each map replaces the one deviceInfo held.
                node = nodeList.item(0);
                if (node != null) {
                    HashMap<String, String> security = new HashMap<String, String>();
                    int i;
                    int k = node.getChildNodes().getLength();
                    for (i = 0; i < k; i++) {
                        if (node.getChildNodes().item(i) != null) {
                            String strName = node.getChildNodes().item(i).getNodeName();
                            String strValue = node.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(strName)) {
                                security.put(strName, strValue);
                            }
                        }

                    }
                    deviceInfo.setSecurity(security);
                }

                // Getting Notification node
                nodeList = document.getElementsByTagName("notification");
                node = nodeList.item(0);
                if (node != null) {
                    HashMap<String, String> notification = new HashMap<String, String>();
                    int k = node.getChildNodes().getLength();
                    for (int i = 0; i < k; i++) {
                        if (node.getChildNodes().item(i) != null) {
                            String strName = node.getChildNodes().item(i).getNodeName();
                            String strValue = node.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(strName)) {
                                notification.put(strName, strValue);
                            }
                        }

                    }
                    deviceInfo.setNotification(notification);
                }

                // Getting Settings node
                nodeList = document.getElementsByTagName("settings");
                node = nodeList.item(0);
                if (node != null) {
                    HashMap<String, String> settings = new HashMap<String, String>();
                    int k = node.getChildNodes().getLength();
                    for (int i = 0; i < k; i++) {
                        if (node.getChildNodes().item(i) != null) {
                            String strName = node.getChildNodes().item(i).getNodeName();
                            String strValue = node.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(strName)) {
                                settings.put(strName, strValue);
                            }
                        }
                    }
                    deviceInfo.setSettings(settings);
                }
            }

        } catch (RuntimeException e) {
            // RuntimeException is caught first only so it gets its own log message. Both branches
            // only log and print, so the method never throws to its caller.
            Log.e(TAG, "ST::RuntimeException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "ST::Exception");
            e.printStackTrace();
        } finally {
            // fis is null only when opening the file failed, so there is nothing to close. A
            // failure while closing is printed and dropped.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return;
    }

    /**
     * Sets the deviceFeature child named field to "true" or "false" in the XML file at strRecvBuf,
     * then writes the whole document back to that same path. Only the first deviceFeature element
     * and its first matching child are changed. If either is absent, the file is not rewritten.
     * Every exception is logged and not rethrown.
     */
    public static void changeDeviceFeatureXMLFile(Context aContext , String strRecvBuf, String field, boolean isSupported) {
        Log.i(TAG, "ST::changeDeviceFeatureXMLFile()");
        File recvFile = new File(strRecvBuf);

        InputStream fis = null;
        try {
            fis = new BufferedInputStream(new FileInputStream(recvFile));
            DocumentBuilderFactory docBuilderFactory = null;
            DocumentBuilder db = null;
            Document document = null;

            docBuilderFactory = DocumentBuilderFactory.newInstance();
            db = docBuilderFactory.newDocumentBuilder();
            // The document is fully in memory after parsing, so rewriting the same file later does
            // not read from the input stream. That stream stays open until the finally block.
            document = db.parse(fis, null);

            if (document != null) {
                NodeList nodeList = document.getElementsByTagName("deviceFeature");
                Node node = nodeList.item(0);
                if (node != null) {
                    int count = node.getChildNodes().getLength();
                    for (int i = 0; i < count; i++) {
                        if (node.getChildNodes().item(i) != null) {
                            String strName = node.getChildNodes().item(i).getNodeName();
                            // The match is on the exact node name and is case-sensitive. field
                            // must not be null, because equals is called on it once the element
                            // has any child.
                            if (field.equals(strName)) {
                                String strValue = node.getChildNodes().item(i).getTextContent();
                                Log.d(TAG,"changeDeviceFeatureXMLFile()::FeatureSupport : "+strName+ " - "+strValue);
                                // setTextContent replaces all children of the element with a
                                // single text node, so any nested markup under the feature is
                                // removed. For example, isSupported=false turns <nfc>true</nfc>
                                // into <nfc>false</nfc>.
                                node.getChildNodes().item(i).setTextContent(String.valueOf(isSupported));
                                // No output properties are set on this transformer, so the
                                // rewritten file uses the transformer's default encoding and
                                // indentation rather than the settings SaveDeviceStatusToXML uses.
                                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                transformer.transform(new DOMSource(document), new StreamResult(recvFile));
                                // Stopping at the first match means the file is written at most
                                // once per call. If a child name repeats, only its first copy is
                                // changed.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "ST::RuntimeException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "ST::Exception");
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new DOM from deviceinfo and writes it as fileName in the per-address hmStatus
     * directory, replacing any existing file. Null scalar fields are left out, except MCC and MNC,
     * which are always written. The connectivity, deviceFeature and apps containers are present
     * even when empty. getAppInfoList() must not be null: its size is read directly, the exception
     * is caught like any other, and no file is written.
     */
    public static void SaveDeviceStatusToXML(Context aContext, DeviceInfo deviceinfo, String fileName) {
        Log.i(TAG,"ST::SaveDeviceStatusXMLfile()");

        FileOutputStream fout = null;
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document document = docBuilder.newDocument();

            // Output shape: DeviceStatus > device > scalar fields, then SDKVersion and Resolution,
            // then connectivity, deviceFeature and apps > app > fields and features.
            org.w3c.dom.Element root = document.createElement("DeviceStatus");
            document.appendChild(root);

            // creates top level <device> element.
            org.w3c.dom.Element device = document.createElement("device");
            root.appendChild(device);

            // Each element is created every time but attached only when its value is non-null. A
            // null getter therefore leaves the tag out, and the parser later skips it.
            org.w3c.dom.Element deviceID = document.createElement("deviceID");
            if (deviceinfo.getDeviceID() != null) {
                deviceID.appendChild(document.createTextNode(deviceinfo.getDeviceID()));
                device.appendChild(deviceID);
            }

            org.w3c.dom.Element deviceName = document.createElement("deviceName");
            if (deviceinfo.getDeviceName() != null) {
                deviceName.appendChild(document.createTextNode(deviceinfo.getDeviceName()));
                device.appendChild(deviceName);
            }

            org.w3c.dom.Element devicePlatform = document.createElement("devicePlatform");
            if (deviceinfo.getDevicePlatform() != null) {
                devicePlatform.appendChild(document.createTextNode(deviceinfo.getDevicePlatform()));
                device.appendChild(devicePlatform);
            }

            org.w3c.dom.Element devicePlatformVersion = document
                    .createElement("devicePlatformVersion");
            if (deviceinfo.getDevicePlatformVersion() != null) {
                devicePlatformVersion.appendChild(document.createTextNode(deviceinfo.getDevicePlatformVersion()));
                device.appendChild(devicePlatformVersion);
            }

            org.w3c.dom.Element deviceType = document.createElement("deviceType");
            if (deviceinfo.getDeviceType() != null) {
                deviceType.appendChild(document.createTextNode(deviceinfo.getDeviceType()));
                device.appendChild(deviceType);
            }

            org.w3c.dom.Element modelNo = document.createElement("modelNumber");
            if (deviceinfo.getModelNumber() != null) {
                modelNo.appendChild(document.createTextNode(deviceinfo.getModelNumber()));
                device.appendChild(modelNo);
            }

            org.w3c.dom.Element swVersion = document.createElement("swVersion");
            if (deviceinfo.getSwVersion() != null) {
                swVersion.appendChild(document.createTextNode(deviceinfo.getSwVersion()));
                device.appendChild(swVersion);
            }

            org.w3c.dom.Element salesCode = document.createElement("salesCode");
            if (deviceinfo.getSalesCode() != null) {
                salesCode.appendChild(document.createTextNode(deviceinfo.getSalesCode()));
                device.appendChild(salesCode);
            }

            org.w3c.dom.Element countryCode = document.createElement("countryCode");
            if (deviceinfo.getCountryCode() != null) {
                countryCode.appendChild(document.createTextNode(deviceinfo.getCountryCode()));
                device.appendChild(countryCode);
            }

            // Both branches attach the element, so MCC is always present in the output; it is
            // empty when the code is null.
            org.w3c.dom.Element MCCCode = document.createElement("MCC");
            if (deviceinfo.getMCC() != null) {
                MCCCode.appendChild(document.createTextNode(deviceinfo.getMCC()));
                device.appendChild(MCCCode);
            }
            else {
                device.appendChild(MCCCode);
            }

            // Same rule as MCC: MNC is always written, empty when the code is null.
            org.w3c.dom.Element MNCCode = document.createElement("MNC");
            if (deviceinfo.getMNC() != null) {
                MNCCode.appendChild(document.createTextNode(deviceinfo.getMNC()));
                device.appendChild(MNCCode);
            }
            else {
                device.appendChild(MNCCode);
            }

            // SDKVersion is read once into a local, then follows the omit-when-null rule.
            org.w3c.dom.Element SDKVersionCode = document.createElement("SDKVersion");
            String SDK_Version_Number = deviceinfo.getSDKVersion();
            if (SDK_Version_Number != null) {
                SDKVersionCode.appendChild(document.createTextNode(SDK_Version_Number));
                device.appendChild(SDKVersionCode);
            }
            // creates <Resolution> element
            org.w3c.dom.Element Resolution1 = document.createElement("Resolution");
            // Resolution also follows the omit-when-null rule.
            String Resolution_Info = deviceinfo.getResolution();
            if (Resolution_Info != null) {
                Resolution1.appendChild(document.createTextNode(Resolution_Info));
                device.appendChild(Resolution1);
            }

            // creates <connectivity> element
            org.w3c.dom.Element connectivity = document.createElement("connectivity");
            // The container is appended before it is filled, which is fine because nothing is
            // serialized until the end. Each map key becomes an element name, so keys must be
            // valid XML names; otherwise createElement throws and the save stops before any file
            // is opened. HashMap iteration order sets the element order, so the order can differ
            // between saves.
            device.appendChild(connectivity);

            HashMap<String, String> hs = deviceinfo.getConnectivity();
            if (hs != null && hs.size() != 0) {
                for (Map.Entry<String, String> entry : hs.entrySet()) {

                    String key = entry.getKey();
                    String value = entry.getValue();
                    org.w3c.dom.Element _element = document.createElement(key);
                    _element.appendChild(document.createTextNode(value));
                    connectivity.appendChild(_element);
                }
            }

            // creates <deviceFeature> element
            org.w3c.dom.Element deviceFeatureElement = document.createElement("deviceFeature");
            // Built the same way as connectivity. The values written here are the ones
            // changeDeviceFeatureXMLFile later edits in place.
            device.appendChild(deviceFeatureElement);

            HashMap<String, String> deviceFeatureHS = deviceinfo.getDeviceFeature();
            if (deviceFeatureHS != null && deviceFeatureHS.size() != 0) {
                for (Map.Entry<String, String> entry : deviceFeatureHS.entrySet()) {
                    String featureName = entry.getKey();
                    String featureValue = entry.getValue();
                    org.w3c.dom.Element featureElement = document.createElement(featureName);
                    featureElement.appendChild(document.createTextNode(featureValue));
                    deviceFeatureElement.appendChild(featureElement);
                }
            }

            // creates <apps> element
            org.w3c.dom.Element apps = document.createElement("apps");
            device.appendChild(apps);

            int appCount = deviceinfo.getAppInfoList().size();
            for (int i = 0; i < appCount; i++) {
                // creates <app> element
                org.w3c.dom.Element app = document.createElement("app");
                apps.appendChild(app);

                // creates <name> element
                String appName = deviceinfo.getAppInfoList().get(i).getName();
                if (appName != null) {
                    org.w3c.dom.Element name = document.createElement("name");
                    name.appendChild(document.createTextNode(appName));
                    app.appendChild(name);
                }

                // creates <packagename> element
                String packageName = deviceinfo.getAppInfoList().get(i).getPackageName();
                if (packageName != null) {
                    org.w3c.dom.Element pkgName = document.createElement("packagename");
                    pkgName.appendChild(document.createTextNode(packageName));
                    app.appendChild(pkgName);
                }

                // creates <version> element
                String version = deviceinfo.getAppInfoList().get(i).getVersion();
                if (version != null) {
                    org.w3c.dom.Element name = document.createElement("version");
                    name.appendChild(document.createTextNode(version));
                    app.appendChild(name);
                }

                // creates <preloaded> element
                String preloaded = deviceinfo.getAppInfoList().get(i).getPreloaded();
                if (preloaded != null) {
                    org.w3c.dom.Element element = document.createElement("preloaded");
                    element.appendChild(document.createTextNode(preloaded));
                    app.appendChild(element);
                }

                // creates <role> element
                String role = deviceinfo.getAppInfoList().get(i).getRole();
                if (role != null) {
                    org.w3c.dom.Element element = document.createElement("role");
                    element.appendChild(document.createTextNode(role));
                    app.appendChild(element);
                }

                // features element
                org.w3c.dom.Element features = document.createElement("features");
                // features is always added, even for an app with no features. On reading back, the
                // parser finds an empty features element and sets an empty map.
                app.appendChild(features);

                HashMap<String, HashMap<String, String>> hs2 = deviceinfo.getAppInfoList().get(i).getFeatures();
                if (hs2 != null && hs2.size() != 0) {
                    for (Map.Entry<String, HashMap<String, String>> entry : hs2.entrySet()) {

                        String k = entry.getKey();
                        HashMap<String, String> mapValue = entry.getValue();
                        // Round-trip example: gps -> {gps=true, mode=high} is written as <gps
                        // mode="high">true</gps>, which ParseDeviceStatusFromXML turns back into
                        // the same map. If the inner map has no gps key, the element gets only
                        // attributes and reads back with an empty text entry under gps.
                        org.w3c.dom.Element _element = document.createElement(k);

                        for (Map.Entry<String, String> entry2 : mapValue.entrySet()) {
                            Log.d(TAG, "ST::hasAttribute::" + entry2.getKey() + "::" + k + "::" + entry2.getValue());
                            // the entry named like the feature holds its text, the others become attributes
                            if (entry2.getKey().equals(k)) {
                                _element.appendChild(document.createTextNode(entry2.getValue()));
                            } else {
                                _element.setAttribute(entry2.getKey(), entry2.getValue());
                            }
                        }

                        features.appendChild(_element);
                    }
                }
            }

            // creates file for status
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // UTF-8 is set explicitly, and INDENT adds line breaks. The whitespace added by
            // indenting becomes the #text nodes the parser skips.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);

            // The path is the files directory of the context returned by FileEncryptionUtils, then
            // a separator, then the address segment from CommonUtils.getAddressPath. hmStatus is
            // joined directly onto that segment with no separator between them.
            String dirPath = FileEncryptionUtils.getEncryptionContext(aContext).getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(aContext, true) + "hmStatus";
            Log.d(TAG, "ST::SaveDeviceStatusToXML dirPath = " +dirPath);
            File file = new File(dirPath + File.separator + fileName);
            if (file.getParentFile() != null) {
                // mkdirs creates any missing parent directories and returns false when they
                // already exist, so false in this log is not a failure on its own.
                Log.d(TAG,"ST::SaveDeviceStatusToXML::mkdirs result="+file.getParentFile().mkdirs());
            }
            // Opening the stream truncates an existing file. If transform then fails, the file is
            // left empty or partly written. The stream is closed in the finally block.
            fout = new FileOutputStream(file);
            StreamResult result = new StreamResult(fout);
            transformer.transform(source, result);

        } catch (ParserConfigurationException e) {
            // Each catch only prints the stack trace; the caller gets no sign that the save
            // failed.
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
