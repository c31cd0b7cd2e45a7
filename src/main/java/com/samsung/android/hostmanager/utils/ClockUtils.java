/*
 * Static helpers that keep a paired device's watch-face data on the host. They read and write the
 * clock list and category list XML files using DOM parsing and Transformer output, copy files from
 * app assets or the device data folder, and derive per-device folder paths. Folder paths are
 * cached in static fields and built in a chain: base folder, then device folder, then preview and
 * cache folders, until initAllFolderPaths clears them. The category list typically flows through
 * readCategoryListXML, then CompareCategoryList, InstallPackageNameAtCategoryList or
 * UninstallPackageNameAtCategoryList to update download flags, then writeCategoryListXML to save
 * it. copyFolder reads the destination's CategoryLists.xml to decide which asset images to
 * overwrite.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ClockUtils {

    /**
     * Marks the image extension: removeExtension cuts at its first occurrence, and postfixes are
     * inserted just before it.
     */
    public static final String GALLERY_EXTENSION = ".png";

    /**
     * Asset-relative path, read as comma-separated text by getCategoryListInfo.
     */
    private static final String CATEGORY_LIST_VERSION_FILE_PATH = "Category_watchface/CategoryListVersion.txt";
    /**
     * Key prefix: the device ID is appended, so each device keeps its own stored category list
     * version.
     */
    public static final String CATEGORY_WATCHFACE_CATEGORY_LIST_VERSION = "preference_category.category_list_version";
    public static final String PREFERENCE_CATEGORY = "preference_category";

    private static final String TAG = "HM_"+ClockUtils.class.getSimpleName();
    private static final String DIGITAL_CLOCK_NAME = "digital";
    public static final String MY_PHOTO_CLOCK_NAME = "photo";

    public static final String DIGITAL_COMP_NONE = "none";

    private static final String GALLERY_FOLDER_NAME = "Gallery";
    /**
     * With '/' as the separator this is "/Gallery/".
     */
    public static final String GALLERY_FOLDER = File.separator+GALLERY_FOLDER_NAME+File.separator;
    /**
     * Built once by getGMFolderFullPath and reused for every later call until initAllFolderPaths
     * sets it back to null.
     */
    private static String GM_FOLDER_FULL_PATH = null;
    /**
     * Rebuilt whenever the cached string no longer contains both the current device type and the
     * device ID.
     */
    private static String GM_DEVICE_FOLDER_FULL_PATH = null;
    /**
     * Rebuilt when null, or when a device type is known and the cached path does not contain it.
     */
    private static String CLOCK_RESOURCE_FOLDER_FULL_PATH = null;
    /**
     * Same rebuild rule as the preview folder path; the folder is created on disk when it is
     * rebuilt.
     */
    private static String CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH = null;


    /**
     * Background postfixes placed between the base name and ".png", for example
     * "bg_com_off_vi_off.png"; removeBackgroundPostFix strips either one.
     */
    public static final String BACKGROUND_COM_OFF_VI_OFF = "_com_off_vi_off";
    public static final String BACKGROUND_COM_ON_VI_OFF = "_com_on_vi_off";

    public static final String HISTORYBG_LIST_FILENAME = "HomeBackground_Gallery.xml";

    private static final int BUFFER = 1024;

    /**
     * Both names are relative to the SetupManager data folder of the device. The method returns
     * false for an empty name, when no setup manager exists, or on any exception. An existing
     * destination is overwritten.
     */
    public static boolean copyFileFromXML(String deviceID, String srcFileName, String dstFileName) {

        WFLog.i(TAG, "copyFileFromXML() - srcFileName : " + srcFileName
                + " / dstFileName : " + dstFileName);

        boolean result = false;

        if (TextUtils.isEmpty(srcFileName)) {
            WFLog.e(TAG, "copyFileFromXML() - srcFileName is empty.");
            return result;
        }

        if (TextUtils.isEmpty(dstFileName)) {
            WFLog.e(TAG, "copyFileFromXML() - dstFileName is empty.");
            return result;
        }

        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        if (setupManager != null) {
            String fromFileName = setupManager.getDataFullPath() + srcFileName;
            String toFileName = setupManager.getDataFullPath() + dstFileName;

            FileInputStream fis = null;
            FileOutputStream fos = null;

            try {
                File fromFile = new File(fromFileName);
                // A missing source file is treated as nothing to copy
                if(!fromFile.exists()) {
                    return true;
                }

                fis = new FileInputStream(fromFileName);
                fos = new FileOutputStream(toFileName);

                // Copies in chunks of up to 1024 bytes until end of stream.
                byte[] buf = new byte[1024];

                while (true) {
                    int i = fis.read(buf, 0, 1024);
                    if (i == -1) {
                        break;
                    }
                    // A zero-byte read also ends the copy, the same as end of stream.
                    if (i == 0) {
                        break;
                    }
                    fos.write(buf, 0, i);
                }

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Deletes the partly written destination so a failed copy leaves no truncated file
                // behind; result stays false.
                new File(toFileName).delete();
            } finally {
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Exact, case-sensitive match against one fixed watch-face ID; null gives false.
     */
    public static boolean isDigitalPhotoClock(String title) {
        if (title != null && title.equals("com.samsung.watch-face-editor-digital-photo")) {
            return true;
        }
        return false;
    }
    /**
     * Scans the device's clock setup list with no early exit, so when several entries share the
     * package the last one's clock name is returned. Returns null when the list is null or nothing
     * matches. A setup manager must exist for deviceId and packageName must be non-null, since
     * both are dereferenced.
     */
    public static String getClockType(String deviceId, String packageName) {
        ArrayList<ClocksSetup> list = ManagerUtils.getSetupMgr(deviceId).getClockSetupList();
        String ret = null;
        if(list != null) {
            for(ClocksSetup data : list) {
                if(packageName.equals(data.getPackageName())) {
                    ret = data.getClockName();
                }
            }
        }
        return ret;
    }

    public static boolean isSupportedGallery(String title) {
        // Case-insensitive, so "Digital" and "PHOTO" both return true; title must be non-null.
        if (title.equalsIgnoreCase(DIGITAL_CLOCK_NAME) || title.equalsIgnoreCase(MY_PHOTO_CLOCK_NAME)) {
            return true;
        }
        return false;
    }

    public static ArrayList<String> getBackgroundName(String deviceID, String clockPackage) {
        WFLog.d(TAG, "getBackgroundName() - packageName : " + clockPackage);
        // The linker takes the package first and the device second, the reverse of this method's
        // parameters.
        return WatchFaceModelHostLinker.getInstance().getBackgroundName(clockPackage, deviceID);
    }

    /**
     * The second argument is the full path of the destination file, not a folder, because that
     * path itself is deleted and reopened for output. Both paths are trimmed first. The result is
     * true only when the source exists, any old destination was deleted, and bytes were
     * transferred.
     */
    public static boolean copyToTargetPath(String inputFilePath, String outputFileContainerPath) {

        boolean copyResult = false;

        WFLog.i(TAG, "inputFilePath : " + inputFilePath + "    ...outputFileContainerPath : " + outputFileContainerPath);
        if(inputFilePath != null && outputFileContainerPath != null) {
            inputFilePath = inputFilePath.trim();
            outputFileContainerPath = outputFileContainerPath.trim();

            if (!inputFilePath.isEmpty() && !outputFileContainerPath.isEmpty()) {

                File inputFile = new File(inputFilePath);
                if (inputFile.exists()) {

                    File outputFile = new File(outputFileContainerPath);

                    boolean hasDeletedBeforeFile = false;
                    if (outputFile.exists()) {
                        // If the old file cannot be deleted, nothing is copied and the method
                        // returns false.
                        hasDeletedBeforeFile = outputFile.delete();
                        if (!hasDeletedBeforeFile) {
                            WFLog.d(TAG, "It could not delete previous file located at: " + outputFileContainerPath);
                        }
                    } else {
                        hasDeletedBeforeFile = true;
                    }

                    if (hasDeletedBeforeFile) {
                        outputFile.setReadable(true);
                        FileInputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        FileChannel sourceChannel = null;
                        FileChannel destinationChannel = null;
                        try {
                            inputStream = new FileInputStream(inputFile);
                            // Opening the output stream creates the destination file even if no
                            // bytes follow.
                            outputStream = new FileOutputStream(outputFile);
                            // A zero-length source skips the transfer, which leaves an empty
                            // destination file and a false result.
                            if (inputStream.available() > 0) {
                                sourceChannel = inputStream.getChannel();
                                destinationChannel = outputStream.getChannel();

                                // A single transferTo call counts as success when it moved at
                                // least one byte.
                                if (sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel) > 0) {
                                    copyResult = true;
                                    WFLog.d(TAG, "Output file size: " + outputFile.length());
                                    WFLog.d(TAG, "Output file saved at: " + outputFileContainerPath);
                                    copyResult = true;
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NonReadableChannelException e) {
                            e.printStackTrace();
                        } catch (NonWritableChannelException e) {
                            e.printStackTrace();
                        } catch (ClosedChannelException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Streams are closed before their channels; each close is separate so
                            // one failure does not skip the others.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.flush();
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (destinationChannel != null) {
                                try {
                                    destinationChannel.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (sourceChannel != null) {
                                try {
                                    sourceChannel.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } //hasDeletedBeforeFile
                }
            } else {
                WFLog.d(TAG, "No such input file exists: " + inputFilePath);
            }
        }
        WFLog.d(TAG, "copyToTargetPath(" + inputFilePath + ", " + outputFileContainerPath + ")-->result = " + copyResult);
        return copyResult;
    }

    /**
     * Parses every "item" element into a ClocksSetup. AppName, PackageName, ClassName,
     * ImageFileName, SettingFileName, PreLoad, AppCategory and ClockType are required. A missing
     * one throws inside the try, is caught, and ends parsing, so the items read so far are
     * returned. A missing file gives an empty list. Only closing the stream can throw out of this
     * method.
     */
    public static ArrayList<ClocksSetup> readClockListXML(String filename) throws Exception {
        WFLog.i(TAG, "readClockListXML() - filePath : " + filename);
        ArrayList<ClocksSetup> packageList = new ArrayList<ClocksSetup>();
        File xmlFile = new File(filename);
        if (xmlFile.exists()) {

            InputStream is = null;

            try {
                is = new BufferedInputStream(new FileInputStream(xmlFile));
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(is);

                NodeList nodeList = doc.getElementsByTagName("item");
                int nodeList_count = nodeList.getLength();
                WFLog.d(TAG, "clocklist.xml - nodeList_count : " + nodeList_count);
                for (int i = 0; i < nodeList_count; i++) {
                    Element elem = (Element) nodeList.item(i);

                    String appName = elem.getElementsByTagName("AppName").item(0).getTextContent();
                    String packageName = elem.getElementsByTagName("PackageName").item(0).getTextContent();
                    String className = elem.getElementsByTagName("ClassName").item(0).getTextContent();
                    String clockImageName = elem.getElementsByTagName("ImageFileName").item(0).getTextContent();
                    String settingFileName = elem.getElementsByTagName("SettingFileName").item(0).getTextContent();
                    String preloadState = elem.getElementsByTagName("PreLoad").item(0).getTextContent();
                    String appCategory = elem.getElementsByTagName("AppCategory").item(0).getTextContent();
                    String clockType = elem.getElementsByTagName("ClockType").item(0).getTextContent();

                    // Version is optional and defaults to "1.0.0" when the element is absent.
                    String version;
                    NodeList node = (elem.getElementsByTagName("Version"));
                    if(node !=null && node.getLength()>0 && node.item(0) !=null)
                        version = elem.getElementsByTagName("Version").item(0).getTextContent();
                    else
                        version = "1.0.0";

                    // IsShown is optional and defaults to "false".
                    String shownState;
                    NodeList isShownNodes = elem.getElementsByTagName("IsShown");
                    if((isShownNodes == null) || (isShownNodes.getLength()<=0 || (isShownNodes.item(0)==null)))
                         shownState = "false";
                    else
                        shownState = elem.getElementsByTagName("IsShown").item(0).getTextContent();

                    // Only a case-insensitive "true" counts: "TRUE" gives true, while "yes" or "1"
                    // gives false. The same rule applies to supportAOD, PreLoad and PushPrivilege.
                    boolean displayMyClock = "true".equalsIgnoreCase(shownState);

                    String supportAodState = "false";
                    NodeList aodNode = (elem.getElementsByTagName("supportAOD"));
                    if(aodNode !=null && aodNode.getLength()>0 && aodNode.item(0) !=null) {
                        supportAodState = elem.getElementsByTagName("supportAOD").item(0).getTextContent();
                    }

                    boolean supportAOD = "true".equalsIgnoreCase(supportAodState);

                    boolean preloadedState = "true".equalsIgnoreCase(preloadState);
                    String pushprivilege;
                    NodeList pushprivilegeflag = elem.getElementsByTagName("PushPrivilege");
                    if(pushprivilegeflag != null && pushprivilegeflag.getLength() >0 && pushprivilegeflag.item(0) !=null)
                        pushprivilege = elem.getElementsByTagName("PushPrivilege").item(0).getTextContent();
                    else
                        pushprivilege = "false";

                    boolean pushPrivilegeState = "true".equalsIgnoreCase(pushprivilege);

                    // The argument order must match the ClocksSetup constructor;
                    // writeClocksListXML writes getClockName back into AppName, so the two methods
                    // round-trip.
                    packageList.add(new ClocksSetup(appName, packageName, className, clockImageName,
                            settingFileName, preloadedState, version, displayMyClock, appCategory,
                            clockType, pushPrivilegeState, supportAOD));
                    WFLog.d(TAG, "clocklist.xml - Appname : " + appName +
                            "preloadState:"+preloadedState);
                }

            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
        return packageList;
    }

    /**
     * Serialises the list as a "Clock" root with one "item" per entry, using the tag names
     * readClockListXML reads. Optional fields are always written, so defaults picked up on reading
     * become explicit. A null or empty list returns before anything else happens.
     */
    public static void writeClocksListXML(String fileName, ArrayList<ClocksSetup> packageList)
            throws ParserConfigurationException, TransformerFactoryConfigurationError,
            TransformerException {

        if (packageList == null || packageList.isEmpty()) {
            WFLog.i(TAG, "writeClocksListXML() - packageList null or empty");
            return;
        }

        WFLog.i(TAG, "writeClocksListXML() - filePath : " + fileName + "  list size : "
                + packageList.size());

        // The linker's database and listeners are updated first, and they are updated even when
        // the file does not exist and is not written.
        WatchFaceModelHostLinker.getInstance().setClockListDB(packageList);
        WatchFaceModelHostLinker.getInstance().onWatchFaceListUpdated(packageList);

        File xmlFile = new File(fileName);
        // Only an existing file is rewritten; a missing file is logged and left absent.
        if (xmlFile.exists()) {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("Clock");
            doc.appendChild(rootElement);

            for (ClocksSetup item : packageList) {
                Element itemElement = doc.createElement("item");
                rootElement.appendChild(itemElement);

                Element appName = doc.createElement("AppName");
                appName.setTextContent(item.getClockName());
                itemElement.appendChild(appName);

                Element packageName = doc.createElement("PackageName");
                packageName.setTextContent(item.getPackageName());
                itemElement.appendChild(packageName);

                Element className = doc.createElement("ClassName");
                className.setTextContent(item.getClassName());
                itemElement.appendChild(className);

                Element clockImageName = doc.createElement("ImageFileName");
                clockImageName.setTextContent(item.getClockImageName());
                itemElement.appendChild(clockImageName);

                Element settingFileName = doc.createElement("SettingFileName");
                settingFileName.setTextContent(item.getSettingFileName());
                itemElement.appendChild(settingFileName);

                Element preloadedState = doc.createElement("PreLoad");
                // Booleans are stored as the literal strings "true" and "false", the values the
                // reader compares against case-insensitively.
                preloadedState.setTextContent(item.getPreloadedState() ? "true" : "false");
                itemElement.appendChild(preloadedState);

                Element version = doc.createElement("Version");
                version.setTextContent(item.getVersion());
                itemElement.appendChild(version);

                Element isShown = doc.createElement("IsShown");
                isShown.setTextContent(item.getShownState() ? "true" : "false");
                itemElement.appendChild(isShown);

                Element appCategory = doc.createElement("AppCategory");
                appCategory.setTextContent(item.getAppCategory());
                itemElement.appendChild(appCategory);

                Element clockType = doc.createElement("ClockType");
                clockType.setTextContent(item.getClockType());
                itemElement.appendChild(clockType);

                Element pushPrivilege = doc.createElement("PushPrivilege");
                pushPrivilege.setTextContent(item.getPushPrivilege() ? "true" : "false");
                itemElement.appendChild(pushPrivilege);

                Element supportAOD = doc.createElement("supportAOD");
                supportAOD.setTextContent(item.isSupportAOD() ? "true" : "false");
                itemElement.appendChild(supportAOD);
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(xmlFile);
            // Replaces the file's whole content with the new document, using the Transformer's
            // default output settings.
            transformer.transform(source, result);
        } else {
            WFLog.e(TAG, "failed to create clocklist.xml!!!");
        }
    }

    /**
     * Returns true when the document element has at least one descendant element named "Settings".
     * A missing file or any parse or I/O error gives false.
     */
    public static boolean hasSettingsTag(String filePath) {
        boolean result = false;
        File xmlFile = new File(filePath);

        BufferedInputStream bis = null;
        try {
            if (xmlFile.exists()) {
                bis = new BufferedInputStream(new FileInputStream(xmlFile));
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                // Parsed with a null system ID, so relative references inside the XML have no base
                // to resolve against.
                Document doc = dBuilder.parse(bis, null);

                NodeList nodeList = null;
                Element docElement = null;
                if (doc != null) {
                    docElement = doc.getDocumentElement();
                }
                if (docElement != null) {
                    // getElementsByTagName searches only descendants, so a root element that is
                    // itself named "Settings" does not count.
                    nodeList = docElement.getElementsByTagName("Settings");
                }
                if (nodeList != null && nodeList.getLength() > 0) {
                    result = true;
                }
            } else {
                WFLog.e(TAG, "file is null or not exists!!!");
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        WFLog.i(TAG, "hasSettingsTag() - filePath : " + filePath + " / hasSettingsTag : " + result);
        return result;
    }

    /**
     * Exact, case-sensitive comparison of the device's Bluetooth name with one fixed model name; a
     * null name gives false.
     */
    public static boolean isWC1(String deviceID) {
        String btName = CommonUtils.getBTName(deviceID);


        boolean isWC1 = "Gear S2".equals(btName);
        WFLog.d(TAG, "isWC1() - result : " + isWC1);
        return isWC1;
    }

    public static boolean isSolis(String deviceID){
        String btName = CommonUtils.getBTName(deviceID);
        // Either of two Bluetooth names matches.
        boolean isSolis =  "Gear C".equals(btName) || "Gear S3".equals(btName);

        WFLog.d(TAG, "isSolis() - result : " + isSolis);
        return isSolis;
    }

    public static boolean isGearSport(String deviceID) {
        String BTName = CommonUtils.getBTName(deviceID);
        // Exact match on one Bluetooth name.
        boolean result = "Gear Sport".equals(BTName);
        WFLog.d(TAG, "isGearSport() - result : " + result);
        return result;
    }
    public static boolean isGalileo(String deviceID) {
        String BTName = CommonUtils.getBTName(deviceID);
        // Either of two Bluetooth names matches.
        boolean result = "Gear S4".equals(BTName) || "Galaxy Watch".equals(BTName);
        WFLog.i(TAG, "isGalileo : " + result);
        return result;
    }

    /**
     * Cuts at the first ".png", so "clock.png" gives "clock" and "a.png.bak" gives "a". The match
     * is case-sensitive, so "A.PNG" gives null, as do null and empty input.
     */
    private static String removeExtension(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            WFLog.e(TAG, "removeExtension() - fileName : " + fileName);
            return null;
        }

        int index = fileName.indexOf(GALLERY_EXTENSION);
        if (index < 0) {
            WFLog.e(TAG, "removeExtension() - fileName : " + fileName);
            return null;
        }

        return fileName.substring(0, index);
    }

    /**
     * Inserts the postfix before the extension. For example, "bg.png" with "_com_on_vi_off" gives
     * "bg_com_on_vi_off.png". Names without ".png" give null.
     */
    public static String addPostFix(String fileName, String postFix) {
        if (fileName == null || fileName.isEmpty() || !fileName.contains(GALLERY_EXTENSION)) {
            WFLog.e(TAG, "addPostFix() - fileName : " + fileName);
            return null;
        }

        String newFileName = removeExtension(fileName);

        if (newFileName == null) {
            return null;
        }

        return newFileName + postFix + GALLERY_EXTENSION;
    }

    /**
     * Keeps the text before the first background postfix: "bg_com_off_vi_off" gives "bg". The
     * "off" postfix is checked first, and only one postfix is removed. split treats the postfix as
     * a regex; these postfixes hold only letters and underscores, so they match literally.
     * filePath must be non-null.
     */
    public static String removeBackgroundPostFix(String filePath) {
        String result = filePath;
        String[] temp;

        if (result.contains(BACKGROUND_COM_OFF_VI_OFF)) {
            temp = result.split(BACKGROUND_COM_OFF_VI_OFF);
            result = temp[0];
        } else if (result.contains(BACKGROUND_COM_ON_VI_OFF)) {
            temp = result.split(BACKGROUND_COM_ON_VI_OFF);
            result = temp[0];
        }

        return result;
    }

    public static String getGMFolderFullPath(Context context) {
        if(null == GM_FOLDER_FULL_PATH) {
            // The files folder of the encryption context, plus the address path from CommonUtils.
            // Later calls return the cached value whatever context they pass.
            GM_FOLDER_FULL_PATH = FileEncryptionUtils.getEncryptionContext(context).getFilesDir() + File.separator + CommonUtils.getAddressPath(context, true);
        }
        return GM_FOLDER_FULL_PATH;
    }

    /**
     * Returns null when the application context is null. The device type comes from StatusUtils,
     * falling back to the "MODEL" value stored in "bnr_deviceinfo" preferences, which may be "".
     * The rebuilt value is the base folder plus the device type plus a separator.
     */
    public static String getGMDeviceFolderFullPath(Context context, String deviceID) {
        if(HMApplication.getAppContext() == null) {
            WFLog.e(TAG,"application context is null");
            return null;
        }
        String deviceType = StatusUtils.getDeviceType(deviceID);
        if(deviceType == null || deviceType.isEmpty()) {
            deviceType = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL", "");
            WFLog.e(TAG,"getGMDeviceFolderFullPath deviceType : "+deviceType);
        }
        // The cache is reused only when it contains both the device type and the device ID as
        // substrings; otherwise the path is rebuilt.
        if(null == GM_DEVICE_FOLDER_FULL_PATH || (!GM_DEVICE_FOLDER_FULL_PATH.contains(deviceType) || !GM_DEVICE_FOLDER_FULL_PATH.contains(deviceID))) {
            GM_DEVICE_FOLDER_FULL_PATH = getGMFolderFullPath(context) + deviceType + File.separator;
        }
        WFLog.d(TAG,"GM_DEVICE_FOLDER_FULL_PATH:"+GM_DEVICE_FOLDER_FULL_PATH);
        return GM_DEVICE_FOLDER_FULL_PATH;
    }

    public static String getClockRscFolderFullPath(Context context, String deviceID) {

        String deviceType = StatusUtils.getDeviceType(deviceID);
        // When the device type is null, any cached path is reused without checking.
        if(null == CLOCK_RESOURCE_FOLDER_FULL_PATH || (deviceType != null && !CLOCK_RESOURCE_FOLDER_FULL_PATH.contains(deviceType))) {
            // For example, the device folder ".../TYPE/" gives ".../TYPE/clock_preview/".
            CLOCK_RESOURCE_FOLDER_FULL_PATH = getGMDeviceFolderFullPath(context, deviceID) + "clock_preview" + File.separator;
        }
        return CLOCK_RESOURCE_FOLDER_FULL_PATH;
    }

    public static String getClockRscCacheFolderFullPath(Context context, String deviceID) {

        String deviceType = StatusUtils.getDeviceType(deviceID);
        if(null == CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH || (deviceType != null && !CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH.contains(deviceType))) {
            // The folder is created before the separator is appended; mkdirs returns without error
            // when the folder cannot be made.
            CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH = getGMDeviceFolderFullPath(context, deviceID) + "cache";
            File directory = new File(CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH);
            if(!directory.exists()) {
                directory.mkdirs();
            }
            // The returned path always ends with a separator, so callers can append file names
            // directly.
            CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH += File.separator;
        }
        return CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH;
    }

    /**
     * Derives the name of a background variant. For example, "bg_com_off_vi_off.png" with
     * "_com_on_vi_off" becomes "bg", then "bg_com_on_vi_off.png". The new name is returned only if
     * that file exists in the device's clock_preview folder; otherwise the input comes back
     * unchanged. Input without ".png" is also returned as is.
     */
    public static String getBackgroundImageFileName(Context context, String deviceID, String backgroundFilePath, String postFix) {

        WFLog.d(TAG, "getBackgroundImageFileName() - filePath : " + backgroundFilePath);

        String newPrefixFilePath = removeExtension(backgroundFilePath);

        if (null == newPrefixFilePath) {
            return backgroundFilePath;
        }

        newPrefixFilePath = removeBackgroundPostFix(newPrefixFilePath);
        WFLog.d(TAG, "prefixFilePath : " + newPrefixFilePath);

        String newFilePath = newPrefixFilePath + postFix + ClockUtils.GALLERY_EXTENSION;

        // Use the post-fixed background only if it exists in the clock resource folder.
        if (FileUtils.isExistedFile(getClockRscFolderFullPath(context, deviceID) + newFilePath)) {
            WFLog.d(TAG, "getBackgroundImageFileName() - newFilePath" + newFilePath);
            return newFilePath;
        }

        WFLog.e(TAG, "getBackgroundImageFileName() - image is not existed.");
        return backgroundFilePath;
    }

    /**
     * "bg_com_on_vi_off.png" with "_com_on_vi_off" gives "bg.png". The contains check is literal
     * but split takes postFix as a regex, so the two agree only for postfixes with no regex
     * metacharacters. Returns null if the postfix or ".png" is missing.
     */
    public static String removePostFix(String fileName, String postFix) {
        if (fileName == null || fileName.isEmpty() || !fileName.contains(postFix) || !fileName.contains(GALLERY_EXTENSION)) {
            WFLog.e(TAG, "removePostFix() - fileName : " + fileName);
            return null;
        }

        String[] newFileNames = fileName.split(postFix);

        return newFileNames[0] + GALLERY_EXTENSION;
    }

    /**
     * Keeps every character up to the first newline: "a b\nc" gives "a b". Spaces are kept. Null
     * or empty input gives null.
     */
    public static String removeSpace(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }

        char[] arrName = fileName.toCharArray();
        StringBuilder sb = new StringBuilder();

        for (char c : arrName) {
            if (c == '\n') {
                break;
            }
            sb.append(c);
        }

        WFLog.d(TAG, "removeSpace() - newFileName : " + sb);

        return sb.toString();
    }

    public static String getWatchfacePrefFileName(String deviceId) {
        // For example, model "M" and device "D" give "M_D_watchfacePref".
        return CommonUtils.getGearModelName(deviceId) + "_" + deviceId + "_watchfacePref";
    }

    /**
     * Builds one CategoryLists per "CategoryItem", each holding its CategoryName and its nested
     * "item" entries. Each item needs AppName, PackageName, ImageFileName and DownLoad. A missing
     * element throws inside the try and is caught, so the categories already completed are
     * returned. A missing file gives an empty list.
     */
    public static ArrayList<CategoryLists> readCategoryListXML(String filename) throws Exception {
        WFLog.i(TAG, "readCategoryListXML() - filePath : " + filename);
        ArrayList<CategoryLists> categoryList = new ArrayList<>();
        File xmlFile = new File(filename);
        if (xmlFile.exists()) {

            InputStream is = null;

            try {
                is = new BufferedInputStream(new FileInputStream(xmlFile));
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(is);

                NodeList subelement = doc.getElementsByTagName("CategoryItem");
                int category_count = subelement.getLength();
                WFLog.d(TAG, "CategoryLists.xml - category_count : " + category_count);
                for (int i = 0; i < category_count; i++) {
                    Element parentElem = (Element) subelement.item(i);

                    String categoryName = parentElem.getElementsByTagName("CategoryName").item(0).getTextContent();
                    NodeList nodeList = parentElem.getElementsByTagName("item");
                    int nodeList_count = nodeList.getLength();
                    WFLog.d(TAG, "CategoryLists.xml - nodeList_count : " + nodeList_count);

                    ArrayList<CategoryList> categoryContentList = new ArrayList<>();
                    for (int j = 0; j < nodeList_count; j++) {
                        CategoryList content;
                        Element ele = (Element) nodeList.item(j);

                        String appName = ele.getElementsByTagName("AppName").item(0).getTextContent();
                        String packageName = ele.getElementsByTagName("PackageName").item(0).getTextContent();
                        String clockImageName = ele.getElementsByTagName("ImageFileName").item(0).getTextContent();

                        String downLoadstr = ele.getElementsByTagName("DownLoad").item(0).getTextContent();
                        // "trueonlyifpreloaded" sets both flags, "true" sets only the download
                        // flag, and any other value leaves both false.
                        boolean UploadStateOnlyifPreloaded = "trueonlyifpreloaded".equalsIgnoreCase(downLoadstr);
                        boolean downLoadState = "true".equalsIgnoreCase(downLoadstr) || UploadStateOnlyifPreloaded;
                        content = new CategoryList(appName, packageName, clockImageName, downLoadState, UploadStateOnlyifPreloaded);
                        categoryContentList.add(content);
                        WFLog.d(TAG, "CategoryLists.xml - Appname : " + appName +
                                ", downloadState:" + downLoadState);
                    }
                    // The shallow clone gives each category its own list object, so clearing the
                    // working list afterwards does not empty the category just added.
                    @SuppressWarnings("unchecked")
                    ArrayList<CategoryList> categoryContentList2 = (ArrayList<CategoryList>)categoryContentList.clone();
                    categoryList.add(new CategoryLists(categoryName, categoryContentList2));
                    categoryContentList.clear();
                }

            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }else{
            WFLog.d(TAG, "CategoryLists.xml is not existed");
        }
        return categoryList;
    }

    /**
     * Writes the category list back under a "Category" root, using the tag names
     * readCategoryListXML reads; each item's app ID goes into PackageName. Like
     * writeClocksListXML, it only rewrites an existing file and returns early for a null or empty
     * list.
     */
    public static void writeCategoryListXML(String fileName, ArrayList<CategoryLists> categoryList)
            throws ParserConfigurationException, TransformerFactoryConfigurationError,
            TransformerException {
        WFLog.i(TAG, "writeCategorysListXML() - filePath : " + fileName );

        if (categoryList == null || categoryList.size() == 0 ) {
            WFLog.d(TAG, " categoryList  is empty!");
            return;
        }

        File xmlFile = new File(fileName);
        if (xmlFile.exists()) {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("Category");
            doc.appendChild(rootElement);

            int categorylist_count = categoryList.size();

            for (int i = 0; i < categorylist_count; i++) {
                Element CategoryItemElement = doc.createElement("CategoryItem");
                rootElement.appendChild(CategoryItemElement);

                Element CategoryName = doc.createElement("CategoryName");
                CategoryName.setTextContent(categoryList.get(i).getCategoryName());
                CategoryItemElement.appendChild(CategoryName);

                int catetogryitem_count = categoryList.get(i).getCategoryContentList().size();
                for (int j = 0; j < catetogryitem_count; j++) {
                    Element itemElement = doc.createElement("item");
                    CategoryItemElement.appendChild(itemElement);

                    Element appName = doc.createElement("AppName");
                    appName.setTextContent(categoryList.get(i).mCategoryContentList.get(j).getAppName());
                    itemElement.appendChild(appName);

                    Element packageName = doc.createElement("PackageName");
                    packageName.setTextContent(categoryList.get(i).mCategoryContentList.get(j).getAppId());
                    itemElement.appendChild(packageName);

                    Element clockImageName = doc.createElement("ImageFileName");
                    clockImageName.setTextContent(categoryList.get(i).mCategoryContentList.get(j).getImageName());
                    itemElement.appendChild(clockImageName);


                    Element downLoadState = doc.createElement("DownLoad");
                    // Items shown only when preloaded are written as "trueonlyifpreloaded", the
                    // value readCategoryListXML reads for that state; others get "true" or "false".
                    downLoadState.setTextContent(categoryList.get(i).mCategoryContentList.get(j).getShowOnlyWhenPreloaded() ? "trueonlyifpreloaded"
                            : (categoryList.get(i).mCategoryContentList.get(j).getDownloadWatchFace() ? "true" : "false"));
                    itemElement.appendChild(downLoadState);
                }
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(xmlFile);
            transformer.transform(source, result);
        } else {
            WFLog.e(TAG, "failed to create clocklist.xml!!!");
        }
    }

    /**
     * Updates the category list in place and returns the same object. Each item's download flag is
     * reset, then set to true when its app ID equals any clock package name, ignoring case. Items
     * marked shown-only-when-preloaded that match no clock are removed. For example, items [A,
     * B(preloaded-only)] with clocks [a] leave A flagged and B removed.
     */
    public static ArrayList<CategoryLists> CompareCategoryList(ArrayList<ClocksSetup> clocklist, ArrayList<CategoryLists> categorylist)
    {
        CategoryLists locallist = null;
        CategoryList categoryContentLocal = null;

        WFLog.i(TAG, "CompareCategoryList() : " );

        int clocklist_count = clocklist.size();

        int categorylist_count = categorylist.size();
        WFLog.i(TAG, "CompareCategoryList() - clockListCount : " + clocklist_count);

        for (int i = 0; i < categorylist_count; i++) {
            locallist = categorylist.get(i);
            if (locallist != null) {
                // Walks backwards so remove(j) only shifts items already visited.
                for (int j = locallist.getCategoryContentList().size() - 1; j >= 0; j--) {
                    categoryContentLocal = locallist.mCategoryContentList.get(j);
                    if (categoryContentLocal != null) {
                        categoryContentLocal.setDownloadWatchFace(false);
                        for (int k = 0; k < clocklist_count; k++) {
                            // Each item's app ID must be non-null, since equalsIgnoreCase is
                            // called on it.
                            if (categoryContentLocal.getAppId().equalsIgnoreCase(clocklist.get(k).getPackageName())) {
                                categoryContentLocal.setDownloadWatchFace(true);

                                break;
                            }
                        }
                        if(categoryContentLocal.getDownloadWatchFace() ==false && categoryContentLocal.getShowOnlyWhenPreloaded()) {
                            locallist.mCategoryContentList.remove(j);
                        }
                    }else{
                        WFLog.d(TAG, j + "-th item in " + i +"-th category is null!");
                    }
                }
            }else{
                WFLog.d(TAG, i + "-th category is null!");
            }
        }

        return categorylist;
    }

    /**
     * Sets the download flag on items whose app ID matches the package, ignoring case. The break
     * leaves only the inner loop, so the first match in every category is updated. Returns the
     * same list it was given.
     */
    public static ArrayList<CategoryLists> InstallPackageNameAtCategoryList(String packageName, ArrayList<CategoryLists> categorylist)
    {
        CategoryLists locallist = null;
        CategoryList categoryContentLocal = null;

        WFLog.i(TAG, "InstallPackageNameAtCategoryList() - packageName: " +packageName );

        int categorylist_count = categorylist.size();
        WFLog.i(TAG, "InstallPackageNameAtCategoryList() - clockListCount : " + categorylist_count);

        for (int i = 0; i < categorylist_count; i++) {
            locallist = categorylist.get(i);
            if (locallist != null) {
                for (int j = 0, catetogryitem_count = locallist.getCategoryContentList().size(); j < catetogryitem_count; j++) {
                    categoryContentLocal = locallist.mCategoryContentList.get(j);
                    if (categoryContentLocal != null) {
                        if (categoryContentLocal.getAppId().equalsIgnoreCase(packageName)) {

                            WFLog.d(TAG, "InstallPackageNameAtCategoryList - getAppId: categoryList.get("+ i +").mCategoryContentList.get("+ j +").getAppId()" +
                                    categoryContentLocal.getAppId() + ", getPackageName :" + packageName);
                            categoryContentLocal.setDownloadWatchFace(true);
                            WFLog.d(TAG, "InstallPackageNameAtCategoryList : breakOut : " + categoryContentLocal.getDownloadWatchFace());
                            break;
                        }
                    }else{
                        WFLog.d(TAG, j + "-th item in " + i +"-th category is null!");
                    }
                }
            }else{
                WFLog.d(TAG, i + "-th category is null!");
            }
        }

        WFLog.d(TAG, "CompareCategoryList : breakOut : ");
        return categorylist;
    }



    /**
     * Returns true only when the device folder has a clock_preview folder and a clocklist.xml, the
     * clock setup list is non-empty, and every preloaded entry whose image name is not "dummy" has
     * its image file directly in the device folder. Any failed check returns false at once.
     */
    public static boolean verifyWatchfaceData(String deviceId) {
        boolean result = true;
        String deviceDir = getGMDeviceFolderFullPath(HMApplication.getAppContext(), deviceId);
        String clockPreviewDir = deviceDir+"clock_preview";
        File clockPreviewFolderfile = new File(clockPreviewDir);
        //Return false if the clock_preview folder does not exist
        if (!clockPreviewFolderfile.exists()) {
            WFLog.d(TAG, "clockPreviewFolderfile not exists");
            return false;
        }
        File clockListXMLFile = new File(deviceDir + "clocklist.xml");
        if(!clockListXMLFile.exists()) {
            return false;
        }
        //Check for the data present in the list
        ArrayList<ClocksSetup> clocksSetup = HostManager.startGetClockSetup(deviceId);
        if (clocksSetup != null && !clocksSetup.isEmpty()) {
            for (int i = 0; i < clocksSetup.size(); i++) {
                // Image names must be non-null, since equals is called on them.
                if (!clocksSetup.get(i).getClockImageName().equals("dummy") && clocksSetup.get(i).getPreloadedState()) {
                    String filePath = deviceDir + clocksSetup.get(i).getClockImageName();
                    File thumbNailImageFile = new File(filePath);
                    if (!thumbNailImageFile.exists()) {
                        return false;
                    }
                }
            }
        } else {
            WFLog.e(TAG,"verifyClocksData() - clocksSetup is null!!!");
            return false;
        }
        return result;
    }

    /**
     * Mirror of InstallPackageNameAtCategoryList: clears the download flag on the first match in
     * each category and returns the same list.
     */
    public static ArrayList<CategoryLists> UninstallPackageNameAtCategoryList(String packageName, ArrayList<CategoryLists> categorylist)
    {
        CategoryLists locallist = null;
        CategoryList categoryContentLocal = null;

        WFLog.i(TAG, "UninstallPackageNameAtCategoryList() - packageName: " +packageName );

        int categorylist_count = categorylist.size();
        WFLog.i(TAG, "UninstallPackageNameAtCategoryList() - clockListCount : " + categorylist_count);

        for (int i = 0; i < categorylist_count; i++) {
            locallist = categorylist.get(i);
            if (locallist != null) {
                for (int j = 0, catetogryitem_count = locallist.getCategoryContentList().size(); j < catetogryitem_count; j++) {
                    categoryContentLocal = locallist.mCategoryContentList.get(j);
                    if (categoryContentLocal != null) {
                        if (categoryContentLocal.getAppId().equalsIgnoreCase(packageName)) {

                            WFLog.d(TAG, "UninstallPackageNameAtCategoryList - getAppId: categoryList.get("+ i +").mCategoryContentList.get("+ j +").getAppId()" +
                                    categoryContentLocal.getAppId() + ", getPackageName :" + packageName);
                            categoryContentLocal.setDownloadWatchFace(false);
                            WFLog.d(TAG, "UninstallPackageNameAtCategoryList : breakOut : " + categoryContentLocal.getDownloadWatchFace());
                            break;
                        }
                    }else{
                        WFLog.d(TAG, j + "-th item in " + i +"-th category is null!");
                    }
                }
            }else{
                WFLog.d(TAG, i + "-th category is null!");
            }
        }

        WFLog.d(TAG, "CompareCategoryList : breakOut : ");
        return categorylist;
    }

    /**
     * Copies every asset under desSrc into desDst. File names are appended to desDst without a
     * separator, so desDst must end with one. If listing the assets fails, nothing is copied, but
     * the destination folder is still created.
     */
    public static void copyFolder(Context context, String desSrc, String desDst) {
        WFLog.d(TAG, "copyFolder name : " + desSrc + "   targetPath : " + desDst);

        if (context == null)
        {
            return;
        }

        String[] file_names;

        File file = new File(desDst);
        if (!file.exists()) {
            file.mkdirs();
        }

        AssetManager assetManager = context.getAssets();

        try {
            file_names = assetManager.list(desSrc);
        } catch (IOException e) {
            file_names = null;
        }

        ArrayList<CategoryLists> categoryLists = null;
        try {
            // The destination's existing CategoryLists.xml is read before any asset is copied, so
            // the copy already on disk decides which images get overwritten.
            categoryLists = ClockUtils.readCategoryListXML(desDst + "CategoryLists.xml");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (file_names != null) {
            for (String file_name : file_names) {
                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    inputStream = assetManager.open(desSrc + "/" + file_name);
                    File outputStreamFile = new File(desDst + file_name);
                    // A file is overwritten when isRequiredToCopyAssetImage allows it, and copied
                    // when it is missing. Otherwise the opened asset is just closed.
                    if (isRequiredToCopyAssetImage(categoryLists, file_name) || (!outputStreamFile.exists())) {
                        outputStream = new FileOutputStream(desDst + file_name);
                        copyFile(inputStream, outputStream);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the first category item whose image name equals the file name. It returns true only
     * when that item is not marked downloaded. A null list or an unknown file name returns false,
     * so those files are copied only when missing.
     */
    private static boolean isRequiredToCopyAssetImage(ArrayList<CategoryLists> categoryLists ,String imageName) {
        WFLog.d(TAG,"isRequiredToCopyAssetImage : fileName : "+ imageName);
        if(categoryLists == null) {
            WFLog.d(TAG, "isRequiredToCopyAssetImage categoryLists is null");
            return false;
        }
        for (int i = 0; i< categoryLists.size(); i++) {
            ArrayList<CategoryList> categoryContentList = categoryLists.get(i).getCategoryContentList();
            for (int j = 0; j < categoryContentList.size(); j++) {
                if (categoryContentList.get(j).getImageName().equals(imageName)) {
                    if (!categoryContentList.get(j).getDownloadWatchFace()) {
                        WFLog.d(TAG , "isRequiredToCopyAssetImage true");
                        return true;
                    }else {
                        WFLog.d(TAG , "isRequiredToCopyAssetImage false");
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies until end of stream but neither flushes nor closes, so the caller owns both streams.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {

        byte[] buffer = new byte[1024];

        int read;

        while ((read = in.read(buffer)) != -1) {

            out.write(buffer, 0, read);

        }
    }

    /**
     * Always overwrites toPath + fileName with the asset desSrc/fileName. toPath must end with a
     * separator, because the file name is appended directly. I/O errors are logged and may leave a
     * partly written file.
     */
    public static void CopyCategoryListAssetFile(Context context, String desSrc, String fileName, String toPath) {

        WFLog.d(TAG, "CopyCategoryListAssetFile() - fileName : " + fileName);

        File file = new File(toPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        String desFile = toPath + fileName;

        WFLog.d(TAG, "CopyCategoryListAssetFile - destFile : " + desFile);

        AssetManager assetManager = context.getAssets();

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assetManager.open(desSrc + "/" + fileName);
            File desFiles = new File(desFile);
            // FileOutputStream would create the file anyway; opening it truncates any existing
            // content.
            desFiles.createNewFile();
            outputStream = new FileOutputStream(desFile);

            byte[] buffer = new byte[1024];

            int read;

            while ((read = inputStream.read(buffer)) != -1) {

                outputStream.write(buffer, 0, read);

            }
            outputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Clears all four cached paths, so the next call to each path getter rebuilds from the current
     * device and context.
     */
    public static void initAllFolderPaths() {
        GM_FOLDER_FULL_PATH = null;
        GM_DEVICE_FOLDER_FULL_PATH = null;
        CLOCK_RESOURCE_FOLDER_FULL_PATH = null;
        CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH = null;
    }

    // Get CategoryList from the version file at asset
    public static List<String> getCategoryListInfo(Context context) {
        // If the asset cannot be read, the text is "" and the result is the one-element list [""].
        // Parts are not trimmed, so "1, 2" gives "1" and " 2". Arrays.asList returns a fixed-size
        // list, so callers cannot add or remove entries.
        String filepath = CATEGORY_LIST_VERSION_FILE_PATH;
        String result = getStringFromAsset(context,filepath);
        WFLog.d(TAG,"getCategoryListInfo - str :" + result);
        List<String> resultSeparation = Arrays.asList(result.split(","));

        for(int i =0; i < resultSeparation.size(); i++) {
            WFLog.d(TAG,  "getCategoryListInfo - result["+i+"] : "+ resultSeparation.get(i));
        }
        return resultSeparation;
    }

    /**
     * Returns "" on any failure, including a missing asset, so callers never receive null for a
     * missing asset.
     */
    private static String getStringFromAsset(Context context, String fileName) {
        InputStream is = null;
        String ret = "";
        WFLog.d(TAG, "getStringFromAsset() context: " + context);
        AssetManager am = context.getAssets();

        try {
            is = am.open(fileName);
            // convertStreamToString already closes the stream; the close in finally runs again on
            // the same stream.
            ret = convertStreamToString(is);
        } catch (Exception e) {
            WFLog.e(TAG, e.getMessage());
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    WFLog.e(TAG, e.getMessage());
                }
            }
        }

        return ret;
    }

    //get current category list version
    public static int getCategoryListVersion(Context context, String deviceId) {
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PREFERENCE_CATEGORY, Context.MODE_PRIVATE);
        // Returns -1 when no version has been stored for this device.
        int category_version = pref.getInt(CATEGORY_WATCHFACE_CATEGORY_LIST_VERSION + deviceId, -1);
        WFLog.d(TAG, "getCategoryListVersion()::" + category_version);
        return category_version;
    }

    //Set current category list version
    public static void setCategoryListVersion(Context context, int version, String deviceId) {
        WFLog.d(TAG, "setCategoryListVersion()::" + version);
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PREFERENCE_CATEGORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putInt(CATEGORY_WATCHFACE_CATEGORY_LIST_VERSION + deviceId, version);
        // apply saves asynchronously, so the value can be read back at once but may not be on disk
        // yet.
        prefEditor.apply();
    }

    /**
     * Reads the stream one byte at a time, closes it, and decodes the bytes as UTF-8. A read error
     * keeps the bytes read so far. Null input returns null.
     */
    public static String convertStreamToString(InputStream is) {

        if(is == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int i;

        try{
            i = is.read();
            while (i != -1) {
                baos.write(i);
                i = is.read();
            }
        }catch (IOException e){
            WFLog.e(TAG, e.getMessage());
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    WFLog.e(TAG, e.getMessage());
                }
            }
        }

        String result = null;
        try {
            result = baos.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the first decoding failed, decoding is tried once more on the same buffer, which
        // closing a ByteArrayOutputStream leaves readable; null is returned if it fails again.
        if(result == null) {
            String decoded = null;
            try {
                decoded = baos.toString("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(decoded != null) {
                return decoded;
            }else {
                return null;
            }
        }
        return result;
    }
}
