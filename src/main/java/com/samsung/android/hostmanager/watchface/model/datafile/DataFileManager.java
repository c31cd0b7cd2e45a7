/*
 * Builds XML files in a device's watch face folder and writes them out through a DOM Transformer:
 * a per-package result file, clocklist.xml and clocklist_order.xml. The DOM-based writeResultXML
 * stores its arguments in instance fields and then calls makeDocument, which reads them back, so
 * these two must run in that order. The clock list overloads change the caller's ClocksSetup list
 * in place, by setting shown states or appending an entry, and then pass it to the two-argument
 * writer, which emits one item element per entry. Settings files are copied by copyFileFromXML
 * under the setup manager's data path, and preview images by WatchFaceUtil.copyFile. The
 * string-based writeResultXML writes prepared text to a file whose suffix depends on a stored
 * preference flag.
 */
package com.samsung.android.hostmanager.watchface.model.datafile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ResultExtraInfo;
import com.samsung.android.hostmanager.aidl.SettingsAppInfo;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.common.MakeResultDocument;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the watch face result, clock list and clock order XML files
 * of a device folder.
 */
public class DataFileManager {

    public static final String TAG = DataFileManager.class.getSimpleName();
    /**
     * Set by the DOM-based writeResultXML and read by makeDocument; it may be null, and then no
     * FavouritesList element is written.
     */
    ResultExtraInfo mResultExtraInfo;

    /**
     * Size in bytes of the copy buffer in copyFileFromXML, and the most bytes asked for in each
     * read.
     */
    private static final int BUFFER = 1024;

    private Context mContext;

    /**
     * Each of these three holds the value from the latest writeResultXML call; nothing clears them
     * afterward, so they keep the old values between calls.
     */
    private SettingsAppInfo mAppInfo;
    private SettingsClockPreviewInfo mPreviewInfo;
    private ArrayList<SettingsItemInfo> mInfoList;

    /**
     * The context is passed to WatchFaceUtil to resolve the device folder path used by every
     * writer here.
     */
    public DataFileManager(Context con) {
        mContext = con;
    }

    /**
     * Writes <packageName>_result.xml; the file name comes from the packageName argument, but the
     * PackageName content and the v1/v2 choice come from appInfo. Parser, transformer and
     * file-open exceptions are printed and not thrown, so the caller cannot tell whether the file
     * was written.
     */
    public void writeResultXML(ArrayList<SettingsItemInfo> infoList,
                               SettingsClockPreviewInfo previewInfo, SettingsAppInfo appInfo,
                               ResultExtraInfo resultExtraInfo,
                               String packageName,
                               String deviceID) {
        WFLog.dw(TAG, "writeResultXML()");

        File mFile = WatchFaceUtil.getFile(
                WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID),
                packageName + "_result.xml");
        // The old file is removed before anything is built, so if a later step throws, no result
        // file for this package remains.
        if (mFile.exists()) {
            mFile.delete();
        }
        FileOutputStream fos = null;
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder docBuilder = docBuilderFactory
                    .newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            // makeDocument takes only the Document and reads its inputs from these fields, so they
            // must be set first.
            mInfoList = infoList;
            mPreviewInfo = previewInfo;
            mAppInfo = appInfo;
            mResultExtraInfo = resultExtraInfo;
            makeDocument(doc);

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory
                    .newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            // UTF-8 with indentation; clocklist.xml and clocklist_order.xml are written without
            // these properties.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            DOMSource source = new DOMSource(doc);

            // The stream is opened only after the document is fully built, so a parser failure
            // never creates an empty file.
            fos = new FileOutputStream(mFile);
            StreamResult result = new StreamResult(fos);

            transformer.transform(source, result);

            WFLog.d(TAG, "File saved!");

        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // fos is still null when an exception occurred before the stream was opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds an Application root with a type attribute and PackageName and DisplayName children,
     * then an optional FavouritesList, then the clock content from MakeResultDocument. Both
     * mAppInfo and mPreviewInfo are dereferenced, so both must be non-null.
     */
    private void makeDocument(Document doc) {
        String packageName = mAppInfo.getPackageName();
        String displayName = mAppInfo.getDisplayName();
        mPreviewInfo.getSelectedClockType();

        // Saving Application tag.
        Element tAppInfo = doc.createElement("Application");
        doc.appendChild(tAppInfo);

        // Set an attribute to Application node
        tAppInfo.setAttribute("type", mAppInfo.getType());

        // saving PackageName tag.
        Element tPackageName = doc.createElement("PackageName");
        tPackageName.setTextContent(packageName);
        tAppInfo.appendChild(tPackageName);

        // saving DisplayName tag.
        Element tDisplayName = doc.createElement("DisplayName");
        tDisplayName.setTextContent(displayName);
        tAppInfo.appendChild(tDisplayName);

        WFLog.d(TAG, "makeDocument()- mResultExtraInfo:" + mResultExtraInfo);
        // The favourites block appears only when the extra info is non-null and its list is
        // non-null and non-empty. For example, ["a","b"] gives one FavouritesList element with two
        // SubItem children in list order.
        if (null != mResultExtraInfo) {
            ArrayList<String> favouritesList = mResultExtraInfo.getFavouritesList();
            WFLog.d(TAG, "favouritesList: " + favouritesList);
            if ((null != favouritesList) && !favouritesList.isEmpty()) {
                Element tFavouritesList = doc.createElement("FavouritesList");
                for (String favouritesItem : favouritesList) {
                    Element tFavouritesItem = doc.createElement("SubItem");
                    tFavouritesItem.setTextContent(favouritesItem);
                    tFavouritesList.appendChild(tFavouritesItem);
                }
                tAppInfo.appendChild(tFavouritesList);
            }
        }

        // The v2 layout is used for shuffle watch faces or when WatchFaceUtil.matchVersion accepts
        // the preview version; otherwise v1 is used, which also receives the preview info.
        if (WatchFaceUtil.isShuffleWatchface(packageName)
                || WatchFaceUtil.matchVersion(mPreviewInfo.getPreviewVersion())) {
            MakeResultDocument.makeV2Document(doc, tAppInfo, mInfoList);

        } else {
            MakeResultDocument.makeV1Document(doc, tAppInfo, mPreviewInfo, mInfoList);
        }
    }

    /**
     * Writes a Clock root with one item element per ClocksSetup, in list order; an empty list
     * gives a Clock element with no items. All exceptions go to the caller. Unlike the result and
     * order writers, this method does not delete the old file first.
     */
    public void writeClockListXML(String deviceid,
                                  ArrayList<ClocksSetup> clocksSetupList) throws ParserConfigurationException,
            TransformerFactoryConfigurationError, TransformerException {
        // Set folder and file path.
        String XML_FILE_NAME = "clocklist.xml";

        File filePathName = WatchFaceUtil.getFile(WatchFaceUtil.getGMDeviceFolderFullPath(mContext,
                deviceid), XML_FILE_NAME);

        WFLog.i(TAG,
                "writeClockListXML() - filePath : " + filePathName);
        WFLog.e(TAG, "writeClockListXML() Should update DB");

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

        // root elements
        Document doc = docBuilder.newDocument();
        Element tClock = doc.createElement("Clock");
        doc.appendChild(tClock);

        String appName;
        String packageName;
        String className;
        String imageUrl;
        String settingXmlUrl;
        boolean isPreload;
        String version;
        boolean isShown;
        String category;
        String clockType;
        boolean isSupportAOD;
        // Each entry's item always gets the same eleven children in this order: AppName,
        // PackageName, ClassName, ImageFileName, SettingFileName, PreLoad, Version, IsShown,
        // AppCategory, ClockType, supportAOD.
        for (ClocksSetup clocksSetupItem : clocksSetupList) {
            appName = clocksSetupItem.getClockName();
            packageName = clocksSetupItem.getPackageName();
            className = clocksSetupItem.getClassName();
            imageUrl = clocksSetupItem.getClockImageName();
            settingXmlUrl = clocksSetupItem.getSettingFileName();
            isPreload = clocksSetupItem.getPreloadedState();
            version = clocksSetupItem.getVersion();
            isShown = clocksSetupItem.getShownState();
            category = clocksSetupItem.getAppCategory();
            clockType = clocksSetupItem.getClockType();
            isSupportAOD = clocksSetupItem.isSupportAOD();

            // Saving item tag.
            Element tItem = doc.createElement("item");
            tClock.appendChild(tItem);

            // Saving appName tag.
            Element tAppName = doc.createElement("AppName");
            tAppName.setTextContent(appName);
            tItem.appendChild(tAppName);

            // Saving packageName tag.
            Element tPackageName = doc.createElement("PackageName");
            tPackageName.setTextContent(packageName);
            tItem.appendChild(tPackageName);

            // Saving className tag.
            Element tClassName = doc.createElement("ClassName");
            tClassName.setTextContent(className);
            tItem.appendChild(tClassName);

            // Saving imageUrl tag.
            Element timageUrl = doc.createElement("ImageFileName");
            timageUrl.setTextContent(imageUrl);
            tItem.appendChild(timageUrl);

            // Saving settingXmlUrl tag.
            Element tsettingXmlUrl = doc.createElement("SettingFileName");
            tsettingXmlUrl.setTextContent(settingXmlUrl);
            tItem.appendChild(tsettingXmlUrl);

            // Saving isPreload tag.
            Element tisPreload = doc.createElement("PreLoad");
            // Boolean states are written as the literal text "true" or "false".
            tisPreload.setTextContent((isPreload ? "true" : "false"));
            tItem.appendChild(tisPreload);

            // Saving version tag.
            Element tversion = doc.createElement("Version");
            tversion.setTextContent(version);
            tItem.appendChild(tversion);

            // Saving isShown tag.
            Element tisShown = doc.createElement("IsShown");
            tisShown.setTextContent((isShown ? "true" : "false"));
            tItem.appendChild(tisShown);

            // Saving category tag.
            Element tcategory = doc.createElement("AppCategory");
            tcategory.setTextContent(category);
            tItem.appendChild(tcategory);

            // Add ClockType tag
            Element tClockType = doc.createElement("ClockType");
            tClockType.setTextContent(clockType);
            tItem.appendChild(tClockType);

            Element tSupportAOD = doc.createElement("supportAOD");
            tSupportAOD.setTextContent(isSupportAOD ? "true" : "false");
            tItem.appendChild(tSupportAOD);
        }
        // write the content into xml file
        TransformerFactory transformerFactory = TransformerFactory
                .newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(doc);
        // With a File target, the transformer opens and writes the file itself, so no stream is
        // left for this method to close.
        StreamResult result = new StreamResult(filePathName);

        transformer.transform(source, result);

    }

    /**
     * Copies create_clock_settings_xml/<src>_settings.xml to <dst>_settings.xml under the setup
     * data path. For example, src "p" and dst "t" copy p_settings.xml to t_settings.xml. The
     * boolean result of that copy is discarded. With forCreateClock set, it also copies the
     * watchlist preview <src>.png to <dst>.png in the device folder. Both paths are appended
     * straight onto the folder path, with no separator added here.
     */
    public void copyResourceFiles(String srcPackageName, String dstPackageName, String deviceId, boolean forCreateClock) {
        copyFileFromXML(deviceId, "create_clock_settings_xml" + File.separator + srcPackageName + "_settings.xml",
                dstPackageName + "_settings.xml");
        if (forCreateClock) {
            WatchFaceUtil.copyFile(
                    WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceId)
                            + "clock_preview" + File.separator
                            + "Layout" + File.separator + "watchlist" +
                            File.separator + srcPackageName + ".png",
                    WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceId)
                            + dstPackageName + ".png");
        }
    }

    /**
     * Both names are relative to setupManager.getDataFullPath(). Returns false for an empty name,
     * a missing setup manager or any exception. Returns true when the copy finishes or when the
     * source file does not exist.
     */
    private boolean copyFileFromXML(String deviceId, String srcFileName, String dstFileName) {
        WFLog.i(TAG, "copyFileFromXML() - srcFileName : " + srcFileName
                + " / dstFileName : " + dstFileName);
        boolean result = false;

        if (TextUtils.isEmpty(srcFileName)) {
            WFLog.e(TAG, "copyFileFromXML() - srcFileName is empty.");
            return result;
        }
        if (TextUtils.isEmpty(dstFileName)) {
            Log.e(TAG, "copyFileFromXML() - dstFileName is empty.");
            return result;
        }

        // When no setup manager exists for this device, nothing is copied and result stays false.
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
        if (setupManager != null) {
            String src = setupManager.getDataFullPath() + srcFileName;
            String dst = setupManager.getDataFullPath() + dstFileName;

            InputStream fin = null;
            OutputStream fout = null;
            try {
                File temp = new File(src);
                if (temp.exists()) {
                    fin = new FileInputStream(src);
                    fout = new FileOutputStream(dst);

                    int c = 0;
                    byte[] buf = new byte[BUFFER];
                    // Reads up to BUFFER bytes at a time and stops at -1 or at a zero-length read.
                    // For example, a 2500-byte file is copied as 1024, 1024 and 452 bytes, and
                    // then read returns -1.
                    while ((c = fin.read(buf, 0, BUFFER)) != -1) {
                        if (c == 0)
                            break;
                        fout.write(buf, 0, c);
                    }
                }
                // a missing source file also counts as success
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                // The partial destination is deleted so a failed copy leaves no truncated file;
                // result stays false. This runs before the finally block closes the streams.
                File dstFile = new File(dst);
                dstFile.delete();
            } finally {
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input be closed.
                if (null != fout) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fin) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * For example, model name "M" and device "D" give "M_D_watchfacePref". This name is used as
     * the preference file in the string-based writeResultXML.
     */
    public String getWatchfacePrefFileName(String deviceId){
        String modelName = CommonUtils.getGearModelName(deviceId);
        return modelName + "_" + deviceId + "_watchfacePref";
    }

    /**
     * Writes the given text as it is, without building a DOM. It writes to <pkgName>_result.xml,
     * or to <pkgName>_result_gear_temp.xml when the stored flag isWatchfaceEnteredStylize is true.
     * The flag is read through the application context, while the file is written with mContext.
     */
    public void writeResultXML(String deviceId, String pkgName, String result) {
        WFLog.d(TAG, "writeResultXML : " + deviceId + " " + pkgName);
        String fileNameSuffix = "_result.xml";
        boolean bEnter = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), deviceId
                , getWatchfacePrefFileName(deviceId), "isWatchfaceEnteredStylize");
        if(bEnter) {
            fileNameSuffix = "_result_gear_temp.xml";
        }
        WatchFaceUtil.writeFile(mContext,deviceId, pkgName+fileNameSuffix, result);
    }

    /**
     * Marks only the entries whose package equals idleClockPackageName as shown and every other
     * entry as not shown, changing the caller's list. If nothing matches, all entries end up
     * hidden. A null package name in the list throws before the try. Returns false only after a
     * caught parser or transformer exception.
     */
    public boolean writeClockListXML(ArrayList<ClocksSetup> curClocksList, String idleClockPackageName, String deviceID) {
        for (ClocksSetup item : curClocksList) {
            if(item.getPackageName().equals(idleClockPackageName)) {
                WFLog.d(TAG,"set idle clock to clocksSetupList in deviceSetup.");
                item.setShownState(true);
            }else {
                item.setShownState(false);
            }
        }

        try {
            writeClockListXML(deviceID,curClocksList );
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rejects PackageName only when an existing entry with that package has type "pre-unique". An
     * existing entry of any other type does not stop a second entry for the same package from
     * being appended. The new entry's values come from the first matching entry in
     * createClocksList.
     */
    public boolean writeClockListXML(ArrayList<ClocksSetup> curClocksList, ArrayList<ClocksSetup> createClocksList, String PackageName, String deviceId) {
        WFLog.i(TAG, "writeClockListXML");
        for (ClocksSetup setup : curClocksList) {
            if(setup.getPackageName().equals(PackageName)) {
                if(setup.getClockType().equals("pre-unique")) {
                    WFLog.e(TAG, "writeClockListXML : " + PackageName + " is pre-unique type and it was already added!!!");
                    return false;
                }
            }
        }
        try {
            // If no entry in createClocksList matches, these stay null and false, and the image
            // name becomes "null.png".
            String appName = null, className = null, version = null;
            String type = null;
            boolean isSupportAOD = false;
            for(ClocksSetup setup : createClocksList) {
                if(setup.getPackageName().equals(PackageName)) {
                    className = setup.getClassName();
                    appName = setup.getClockName();
                    // The value stored as version is the matching entry's setting file name,
                    // passed in the fifth constructor position.
                    version = setup.getSettingFileName();
                    type = setup.getClockType();
                    isSupportAOD = setup.isSupportAOD();
                    break;
                }
            }
            String imageFileName = className + ".png";
            ClocksSetup item = new ClocksSetup(appName,PackageName,className,imageFileName,version,false,"dummy",
                    false,"WATCH_CLOCK",type, false, isSupportAOD);
            // The list is changed before writing, so if writing throws, the appended entry stays
            // in the caller's list even though false is returned.
            curClocksList.add(item);
            writeClockListXML(deviceId, curClocksList);
            // Resources are copied after the list file is written. Copy failures inside
            // copyFileFromXML are not reported, so true can be returned without the settings file
            // having been copied.
            copyResourceFiles(PackageName, PackageName, deviceId, true);
            return true;
        } catch (Exception e) {
            WFLog.e(TAG, "writeClockListXML : " + PackageName + "error : " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Acts only when no entry already has PackageName; otherwise it logs and returns false. It
     * reads the clock type from the existing <PackageName>_result.xml, appends one entry, rewrites
     * clocklist.xml and returns true only after that write.
     */
    public boolean writeClockListXML(ArrayList<ClocksSetup> curClocksList, String label, String mode,
                                     String PackageName, String deviceId) {
        boolean isWritten = false;
        WFLog.i(TAG, "writeClockListXML() - PackageName : " + PackageName + " / label : " + label + " / settingsXmlData");

        boolean hasEqualPkg = false;
        for(ClocksSetup  item : curClocksList) {
            if(PackageName.equals(item.getPackageName())) {
                hasEqualPkg = true;
                break;
            }
        }

        if(!hasEqualPkg) {
            WFLog.d(TAG, "writeClockListXML() - hasEqualPkg is false. create new clock!!!");
            // read {PackageName}_result.xml to get its clock type
            String includedInfoXMLPath = WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceId)
                    + PackageName + "_result.xml";
            File includedInfoXMLFile = new File(includedInfoXMLPath);

            InputStream is = null;

            try
            {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder       documentBuilder        = documentBuilderFactory.newDocumentBuilder();

                FileInputStream fis = new FileInputStream(includedInfoXMLFile);
                is = new BufferedInputStream(fis);;

                Document resultXML_Doc = documentBuilder.parse(is, null);

                if(null != resultXML_Doc) {
                    // getElementsByTagName searches every descendant of the root and takes the
                    // first ClockType. If there is none, item(0) is null, the next line throws,
                    // and the catch makes the method return false.
                    Element clockTypeTag = (Element) resultXML_Doc.getDocumentElement().getElementsByTagName("ClockType").item(0);
                    String clockType = clockTypeTag.getTextContent();

                    String imageName = null;
                    String settingFileName = null;
                    String packageName = null;
                    String className = null;
                    String displayName = null;
                    boolean isShown;

                    // Mode "modify", in any letter case, copies the settings under the same
                    // package name, hides every existing clock and adds the new entry as shown,
                    // keeping the type read from the result file.
                    if(("modify").equalsIgnoreCase(mode)) {
                        copyResourceFiles(PackageName, PackageName, deviceId, false);

                        // the modified clock becomes the only shown one
                        for (ClocksSetup item : curClocksList) {
                            item.setShownState(false);
                        }
                        isShown = true;
                    } else {
                        // Any other mode copies the settings to a file named after the clock type
                        // read from the result file. For example, package "p" with type "t" copies
                        // p_settings.xml to t_settings.xml, while the entry still records
                        // "p_settings.xml". The type is replaced with "pre-watchface" only after
                        // the copy, and the entry is hidden.
                        copyResourceFiles(PackageName, clockType, deviceId, false);
                        clockType = "pre-watchface";
                        isShown = false;
                    }

                    // All names come from PackageName: "p" gives image "p.png", class and package
                    // "p", and settings file "p_settings.xml".
                    imageName = PackageName + ".png";
                    packageName = PackageName;
                    className = PackageName;
                    settingFileName = PackageName + "_settings.xml";
                    displayName = label;

                    ClocksSetup item = new ClocksSetup(displayName, packageName, className, imageName,
                            settingFileName, false, "dummy", isShown, "WATCH_CLOCK", clockType, false, false);
                    curClocksList.add(item);
                    writeClockListXML(deviceId, curClocksList);
                    isWritten = true;
                } else {
                    WFLog.e(TAG, "writeClockListXML() resultXML_Doc is null!!!");
                }
            }
            catch(Exception e) {
                WFLog.e(TAG, "writeClockListXML()  : " + PackageName + "error : " + e.getMessage());
                e.printStackTrace();
            }
            finally
            {
                // Only the buffered wrapper is closed, and closing it also closes the
                // FileInputStream it wraps.
                if(null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            WFLog.e(TAG, "writeClockListXML() - hasEqualPkg is true. just update result.xml!!!");
        }

        return isWritten;
    }

    /**
     * Writes an Order root holding TotalCount, then Items with one PackageName per visible entry,
     * then HiddenItems with one per hidden entry, each in list order. Exceptions go to the caller.
     */
    public boolean writeWatchFaceOrderListXML(ArrayList<ClocksOrderSetup> clocksOrderSetupList,
            ArrayList<ClocksOrderSetup> clocksHiddenOrderSetupList, String deviceID)throws Exception {
        WFLog.i(TAG, "writeWatchFaceOrderListXML() start");
        // A null or empty visible list returns false before the existing order file is touched.
        if (clocksOrderSetupList == null || clocksOrderSetupList.isEmpty()) {
            WFLog.e(TAG, "writeWatchFaceOrderListXML - clocksOrderSetupList null or empty");
            return false;
        }
        String XML_FILE_NAME = "clocklist_order.xml";
        File mFile = WatchFaceUtil.getFile(WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID), XML_FILE_NAME);

        // The old file is deleted before building, so if a later step throws, no order file
        // remains.
        if (mFile.exists()) {
            mFile.delete();
        }

        String packageName = null;
        int clocksOrderSetupListSize = clocksOrderSetupList.size();
        WFLog.d(TAG, "writeWatchFaceOrderListXML(): clocksOrderSetupList:" + clocksOrderSetupList);
        // The hidden list is dereferenced without a check, so a null hidden list throws here,
        // after the old file has been deleted.
        int hiddenclocksOrderSetupListSize = clocksHiddenOrderSetupList.size();
        WFLog.d(TAG, "clocksOrderSetupList_size : " + clocksOrderSetupListSize+"hiddenclocksOrderSetupList_size: "+hiddenclocksOrderSetupListSize);
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        // root elements
        Document doc = docBuilder.newDocument();
        Element tClockOrderList = doc.createElement("Order");
        doc.appendChild(tClockOrderList);

        Element totalCount = doc.createElement("TotalCount");
        // The count covers both lists: for example, 3 visible and 2 hidden entries give TotalCount
        // 5.
        totalCount.appendChild(doc.createTextNode( Integer.toString(clocksOrderSetupListSize+hiddenclocksOrderSetupListSize) ));
        tClockOrderList.appendChild(totalCount);

        Element visibleItems = doc.createElement("Items");
        tClockOrderList.appendChild(visibleItems);

        for (ClocksOrderSetup clocksOrderSetupItem : clocksOrderSetupList) {
            packageName = clocksOrderSetupItem.getPackageName();
            // Saving packageName tag.
            Element tPackageName = doc.createElement("PackageName");
            tPackageName.setTextContent(packageName);
            visibleItems.appendChild(tPackageName);
            WFLog.d(TAG, "packageName : " + packageName );

        }
        Element hiddenItems = doc.createElement("HiddenItems");
        tClockOrderList.appendChild(hiddenItems);
        for (ClocksOrderSetup hiddenclocksOrderSetupListItem : clocksHiddenOrderSetupList) {
            packageName = hiddenclocksOrderSetupListItem.getPackageName();
            // Saving packageName tag.
            Element tPackageName = doc.createElement("PackageName");
            tPackageName.setTextContent(packageName);
            hiddenItems.appendChild(tPackageName);
            WFLog.d(TAG, "packageName : " + packageName );
        }

        // write the content into xml file
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(doc);
        StreamResult result = new StreamResult(mFile);
        transformer.transform(source, result);
        WFLog.i(TAG, "writeWatchFaceOrderListXML() end " + mFile.exists());
        // The result is whether the file exists after the transform, not a separate check of its
        // content.
        return mFile.exists();
    }
}
