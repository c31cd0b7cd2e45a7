/*
 * Reads XML files from a device's folder and fills caller-supplied watch face objects: the clock
 * list, its order, categories, a face's _settings.xml, its _result.xml and a user sampler result.
 * Settings parsing runs in a fixed order: the Application element, then the Preview element, which
 * uses the item list the first step filled, then the Sampler element, which appends the user
 * sampler last. Result and Preview elements whose version attribute passes
 * WatchFaceUtil.matchVersion go to the V2 parsers; all others go to the V1 parsers. The
 * sub-parsers are built once and shared by every call.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.BGComplication;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.samsung.android.hostmanager.aidl.ClockSamplerData;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelection;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections;
import com.samsung.android.hostmanager.aidl.Complication;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.ResultExtraInfo;
import com.samsung.android.hostmanager.aidl.Selection;
import com.samsung.android.hostmanager.aidl.SettingsAppInfo;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.aidl.Target;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Most failures are caught and logged, and reach the caller as false, null, an empty or partly
 * filled list, or an unchanged output object.
 */
public class DataParser {

    public static final String TAG = "DataParser";
    /**
     * One instance of each sub-parser lives for the lifetime of this object; for result and
     * preview data, the version attribute of each parsed element picks between the V1 and V2
     * instance.
     */
    private ClockListOrderParser mClockListOrderParser;
    private CategoryListParser mCategoryListParser;
    private SettingTagParser mSettingTagParser;
    private ResultV1Parser mResultV1Parser;
    private ResultV2Parser mResultV2Parser;
    private SettingV1PreviewTagParser mSettingV1PreviewTagParser;
    private SettingV2PreviewTagParser mSettingV2PreviewTagParser;
    /**
     * Used to resolve the per-device folder through WatchFaceUtil and to build the context-taking
     * sub-parsers.
     */
    private Context mContext;

    /**
     * Only the V1 preview, setting, V1 result and clock order parsers receive the context; the V2
     * and category parsers are built without it.
     */
    public DataParser(Context context) {
        WFLog.i(TAG, "DataParser_");
        mContext = context;
        mSettingV1PreviewTagParser = new SettingV1PreviewTagParser(context);
        mSettingV2PreviewTagParser = new SettingV2PreviewTagParser();
        mSettingTagParser = new SettingTagParser(context);
        mResultV1Parser = new ResultV1Parser(context);
        mResultV2Parser = new ResultV2Parser();
        mClockListOrderParser = new ClockListOrderParser(context);
        mCategoryListParser = new CategoryListParser();
    }

    // parse Preview tag
    public boolean PreviewTagParsing_SettingsFile(SettingsClockPreviewInfo settingsClockPreviewInfo, ArrayList<SettingsItemInfo> settingsItemInfoList, File settingFile, String deviceId) {
        // Reads only the first Preview element of the settings file and fills
        // settingsClockPreviewInfo from it.
        WFLog.i(TAG, "PreviewTagParsing_SettingsFile() - START");
        BufferedInputStream is = null;
        // Stays false whenever an exception is thrown, since the catch below only prints it.
        boolean result = false;

        try {
            is = new BufferedInputStream(new FileInputStream(settingFile));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is, null);
            NodeList nodeList = doc.getElementsByTagName("Preview");
            // getElementsByTagName searches the whole document, so this is the first Preview in
            // document order at any depth; if there is none, the call on the null element throws
            // and the catch returns false.
            Element previewNode = (Element) nodeList.item(0);
            // A matching version means the V2 format: its parser returns nothing, so success is
            // assumed once it returns without throwing.
            if (previewNode.hasAttribute("version") && WatchFaceUtil.matchVersion(previewNode.getAttribute("version"))) {
                mSettingV2PreviewTagParser.parse(settingsClockPreviewInfo, previewNode);
                // Rebuilds the selected attributes from settingsItemInfoList, so the item list
                // must already be filled, which parseSettingXML does by parsing the Application
                // element first.
                updateSelectionResult(settingsClockPreviewInfo, settingsItemInfoList);
                result = true;
            } else {
                // Drops any version held from an earlier parse into the same object before the V1
                // parser fills it.
                settingsClockPreviewInfo.clearPreviewVersion();
                result = mSettingV1PreviewTagParser.parse(settingsClockPreviewInfo, previewNode, deviceId);
                if (!result) {
                    WFLog.e(TAG, "[1]");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including after a parse failure, so the file handle is
            // released.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        WFLog.i(TAG, "PreviewTagParsing_SettingsFile() - END");
        return result;
    }

    // parse Application tag
    public boolean SettingsTagParsing_SettingsFile(ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, SettingsAppInfo settingsAppInfo, File settingFile) {
        // Passes the first Application element of the settings file to SettingTagParser, which
        // fills the item list, the preview info and the app info together.
        WFLog.i(TAG, "SettingsTagParsing_SettingsFile() - START");
        boolean result = false;

        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(settingFile));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is, null);
            NodeList nodeList = doc.getElementsByTagName("Application");
            Element rootNode = (Element) nodeList.item(0);
            mSettingTagParser.parse(settingsClockPreviewInfo, settingsAppInfo, settingsItemInfoList, rootNode);
            // Set once the sub-parser returns without throwing.
            result = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            CommonUtils.showToast("Error while parsing _settings.xml");
            result = false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        WFLog.i(TAG, "SettingsTagParsing_SettingsFile() - END");
        return result;
    }

    /**
     * Builds one ClocksSetup per item element of clocklist.xml, in document order;
     * getElementsByTagName also matches item elements nested at any depth.
     */
    public ArrayList<ClocksSetup> parseWatchFaceList(String deviceID) {
        // The file name is appended to the folder string directly, with no separator added here.
        File filePath = new File(WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID) +  "clocklist.xml");
        WFLog.i(TAG, "parseWatchFaceList() - filePath : " + filePath.getPath());
        // Returned even on failure: if item n throws, the catch ends the loop and items 0 to n-1
        // are still returned.
        ArrayList<ClocksSetup> clocksSetupsList = new ArrayList<ClocksSetup>();
        InputStream inputStream = null;

        try {
            inputStream = new BufferedInputStream(new FileInputStream(filePath));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(inputStream);

            NodeList nodeList = doc.getElementsByTagName("item");

            int nodeList_count = nodeList.getLength();
            WFLog.d(TAG, "clocklist.xml - nodeList_count : " + nodeList_count);
            for (int index_node = 0; index_node < nodeList_count; index_node++) {
                Element rootNode = (Element) nodeList.item(index_node);

                // get appName
                String appName = rootNode.getElementsByTagName("AppName").item(0).getTextContent();

                // get packageName
                String packageName = rootNode.getElementsByTagName("PackageName").item(0).getTextContent();

                // ClassName, like AppName, PackageName, ImageFileName, SettingFileName, PreLoad,
                // AppCategory and ClockType, is read with no presence check; if any is absent,
                // item(0) is null, the call throws and the whole loop stops.
                String className = rootNode.getElementsByTagName("ClassName").item(0).getTextContent();

                // get imagePath
                String imagePath = rootNode.getElementsByTagName("ImageFileName").item(0).getTextContent();

                // get settingPath
                String settingsPath = rootNode.getElementsByTagName("SettingFileName").item(0).getTextContent();

                String preLoad = rootNode.getElementsByTagName("PreLoad").item(0).getTextContent();

                // AppCategory and ClockType text are kept as raw strings and handed to ClocksSetup
                // unconverted.
                String isExternal = rootNode.getElementsByTagName("AppCategory").item(0).getTextContent();

                String isDigital = rootNode.getElementsByTagName("ClockType").item(0).getTextContent();;

                // Version is optional; an item without it is recorded as "1.0.0".
                String versionName = "1.0.0";
                NodeList versionNodeList = rootNode.getElementsByTagName("Version");
                if (versionNodeList != null && versionNodeList.getLength() > 0 && versionNodeList.item(0) != null) {
                    versionName = rootNode.getElementsByTagName("Version").item(0).getTextContent();
                }

                // IsShown is optional and defaults to false; only the text "true", in any letter
                // case, turns it on, so "TRUE" is true and "yes" is false.
                String isShownNode = "false";
                NodeList isShownNodeList = null;
                isShownNodeList = rootNode.getElementsByTagName("IsShown");
                if (isShownNodeList != null && isShownNodeList.getLength() > 0 && isShownNodeList.item(0) != null) {
                    isShownNode = rootNode.getElementsByTagName("IsShown").item(0).getTextContent();
                }
                boolean isShown = "true".equalsIgnoreCase(isShownNode);

                String supportAODNode = "false";
                NodeList supportAODNodeList = null;
                // DOM tag matching is case-sensitive, so only the lower-case supportAOD tag is
                // found here.
                supportAODNodeList = rootNode.getElementsByTagName("supportAOD");
                boolean supportAOD = false;
                if (supportAODNodeList != null && supportAODNodeList.getLength() > 0 && supportAODNodeList.item(0) != null) {
                    supportAODNode = supportAODNodeList.item(0).getTextContent();
                }
                supportAOD = "true".equalsIgnoreCase(supportAODNode);

                // Unlike the optional flags, PreLoad must be present; its text is converted with
                // the same case-insensitive "true" rule.
                boolean preloadState = "true".equalsIgnoreCase(preLoad);

                // PushPrivilege is optional and follows the same default-false rule as IsShown.
                String pushPrivilegeNode = "false";
                NodeList pushPrivilegeNodeList = null;
                pushPrivilegeNodeList = rootNode.getElementsByTagName("PushPrivilege");
                if (pushPrivilegeNodeList != null && pushPrivilegeNodeList.getLength() > 0 && pushPrivilegeNodeList.item(0) != null) {
                    pushPrivilegeNode = rootNode.getElementsByTagName("PushPrivilege").item(0).getTextContent();
                }

                boolean pushPrivilege = "true".equalsIgnoreCase(pushPrivilegeNode);

                // Constructor argument order matters: preload comes before version, and the two
                // raw category and type strings sit between isShown and pushPrivilege.
                clocksSetupsList.add(new ClocksSetup(appName, packageName, className, imagePath, settingsPath,
                        preloadState, versionName, isShown, isExternal, isDigital, pushPrivilege, supportAOD));
                WFLog.d(TAG, "clocklist.xml - Appname : " + appName + "preloadState:" + preloadState);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return clocksSetupsList;
    }

    /**
     * Fills both caller lists through ClockListOrderParser; its success flag is only logged, so
     * the caller cannot tell a failed parse from an empty file.
     */
    public void parseWatchFaceOrderList(ArrayList<ClocksOrderSetup> clocksOrderList, ArrayList<ClocksOrderSetup> hiddenclocksOrderList, String deviceID) {
        WFLog.i(TAG, "parseWatchFaceOrderList() - START");

        String fileLocation = WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID);
        File file = WatchFaceUtil.getFile(fileLocation, "clocklist_order.xml");
        WFLog.i(TAG, "parseWatchFaceOrderList() - filepath " + file.getAbsolutePath());
        // Whatever the sub-parser added to the two lists stays there even when it reports failure.
        boolean isSuccess = mClockListOrderParser.parse(clocksOrderList, hiddenclocksOrderList, file);
        WFLog.i(TAG, "parseWatchFaceOrderList() - END " + isSuccess);
    }

    /**
     * The category file name comes from WatchFaceUtil and is appended to the device folder path.
     */
    public ArrayList<CategoryLists> parseCategoryListXML(String deviceID) {
        WFLog.i(TAG, "parseCategoryListXML() - START");
        // Stays null when reading throws, so callers get null rather than an empty list.
        ArrayList<CategoryLists> categoryLists = null;
        String path = WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID);
        String categoryPath = path + WatchFaceUtil.getCategoryFileName();

        try {
            categoryLists = mCategoryListParser.readCategoryListXML(categoryPath);
        } catch (Exception e) {
            WFLog.e(TAG, "parseCategoryListXML() : " + e.getMessage());
        }
        return categoryLists;
    }

    public boolean parseSettingXML(ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, SettingsAppInfo settingsAppInfo, String packageName, String deviceID) {
        // Passing a null sampler makes the longer overload skip the Sampler step.
        return parseSettingXML(settingsItemInfoList, settingsClockPreviewInfo, settingsAppInfo, null, packageName, deviceID);
    }

    /**
     * Synchronized with parseResultXML on this instance, so the shared sub-parsers never run two
     * of these parses at once.
     */
    public synchronized boolean parseSettingXML(ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, SettingsAppInfo settingsAppInfo, ClockSampler clockSampler, String packageName, String deviceID) {

        WFLog.i(TAG, "parseSettingXML() - START");
        boolean result = false;

        String settingFileName = packageName;
        // Accepts either a bare package name or a full file name: "com.x.face" becomes
        // "com.x.face_settings.xml", while "com.x.face_settings.xml" is used unchanged; the test
        // is contains, not endsWith.
        if (!packageName.contains("_settings.xml")) {
            settingFileName = packageName + "_settings.xml";
        }

        File settingFile = new File(WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID), settingFileName);
        result = SettingsTagParsing_SettingsFile(settingsItemInfoList, settingsClockPreviewInfo, settingsAppInfo, settingFile);
        // The clock type is read from settingsAppInfo, which the Application step just filled; for
        // shuffle faces the Preview step is skipped and the result is that of the Application step
        // alone.
        if (!(settingsAppInfo.getClockType() != null && settingsAppInfo.getClockType().contains("shuffle_watchface"))) {
            // The Preview step runs only after the Application step succeeded, because it reads
            // the item list that step fills.
            if (result) {
                result = PreviewTagParsing_SettingsFile(settingsClockPreviewInfo, settingsItemInfoList, settingFile, deviceID);
            }
        }
        // Sampler parsing needs a sampler object and a successful parse, and its outcome does not
        // change the returned result.
        if (result && clockSampler != null) {
            SamplerTagParsing_SettingsFile(settingFile, clockSampler, settingsItemInfoList, packageName, deviceID);
        }

        WFLog.i(TAG, "parseSettingXML() - END : " + result);
        return result;
    }

    /**
     * Chooses the result format from the first Result element in the result document; the settings
     * file is needed only by the V1 path.
     */
    private boolean parseResultTag(ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, ResultExtraInfo resultExtraInfo,
    Element resultDocElement, String deviceID, File settingFile) {
        Element resultNode = (Element) resultDocElement.getElementsByTagName("Result").item(0);
        boolean result = false;
        // V2: the parser fills the item list from the Result element alone, then the preview's
        // selected attributes are rebuilt from that list; success is assumed once it returns.
        if (resultNode.hasAttribute("version") && WatchFaceUtil.matchVersion(resultNode.getAttribute("version"))) {
            WFLog.i(TAG, "parseResultTag [1]");
            mResultV2Parser.parse(settingsItemInfoList, resultNode);
            updateSelectionResult(settingsClockPreviewInfo, settingsItemInfoList);
            result = true;
        } else {
            WFLog.i(TAG, "parseResultTag [2]");
            // V1 is two steps over the same document: the Result element, then, only if that
            // succeeded, the first Preview element, whose outcome becomes the result.
            result = mResultV1Parser.parseResultTag(settingsItemInfoList, settingsClockPreviewInfo, settingFile, resultNode);
            if (result) {
                WFLog.i(TAG, "parseResultTag [3]");
                Element previewNode = (Element) resultDocElement.getElementsByTagName("Preview").item(0);
                result = mResultV1Parser.parsePreviewTag(settingsItemInfoList, settingsClockPreviewInfo, previewNode, deviceID);
            }
            WFLog.i(TAG, "parseResultTag [4]");
        }
        // Favourites are read whether or not the steps above succeeded.
        parseExtraInfo(resultDocElement, resultExtraInfo);
        return result;
    }

    /**
     * Collects the text of each SubItem under the first FavouritesList, in document order; for
     * SubItems "a" and "b" the list is ["a", "b"]. Without a FavouritesList or SubItems,
     * resultExtraInfo is not touched.
     */
    private void parseExtraInfo(Element resultDocElement, ResultExtraInfo resultExtraInfo) {
        NodeList favoritesItemNodeList = resultDocElement.getElementsByTagName("FavouritesList");
        if (favoritesItemNodeList != null && favoritesItemNodeList.getLength() > 0) {
            Element favoritesItemElement = (Element) favoritesItemNodeList.item(0);
            if (favoritesItemElement != null) {
                ArrayList<String> favoritesList = new ArrayList<String>();

                NodeList subitemNodes = favoritesItemElement.getElementsByTagName("SubItem");
                if (subitemNodes != null && subitemNodes.getLength() > 0) {
                    int subitemLength = subitemNodes.getLength();
                    WFLog.i(TAG, "TAG_SUBITEM - " + subitemLength);
                    for (int i = 0; i < subitemLength; i++) {
                        Node node = subitemNodes.item(i);
                        if (node instanceof Element) {
                            Element element = (Element) node;
                            favoritesList.add(node.getTextContent());
                        }
                    }
                    resultExtraInfo.setFavouritesList(favoritesList);
                }
            }
        }
    }

    /**
     * Parses <package>_result.xml from the device folder into the item list, preview info and
     * extra info; returns false when the file is missing, empty or fails to parse.
     */
    public synchronized boolean parseResultXML(ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, ResultExtraInfo resultExtraInfo, String packageName, String deviceID) {
        WFLog.i(TAG, "parseResultXML() - START - " + packageName);
        boolean result = false;

        String settingFileName = packageName;
        if (!packageName.contains("_settings.xml")) {
            settingFileName = packageName + "_settings.xml";
        }

        // Same suffix rule as for the settings file: the suffix is added only when the name does
        // not already contain it.
        String resultFileName = packageName;
        if (!packageName.contains("_result.xml")) {
            resultFileName = packageName + "_result.xml";
        }

        File settingFile = new File(WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID), settingFileName);
        File resultFile = new File(WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID), resultFileName);

        WFLog.i(TAG, "parseResultXML resultXmlFile = " + resultFile);

        InputStream is = null;
        FileInputStream stream = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // A missing file is only logged; the next check then skips parsing and result stays
            // false.
            if (!resultFile.exists()) {
                WFLog.e(TAG, "parseResultXML resultXmlFile is not exited : " + packageName);
            }
            // A zero-length file is skipped too, leaving result false without any parse attempt.
            if (resultFile.exists() && resultFile.length() > 0) {
                stream = new FileInputStream(resultFile);
                is = new BufferedInputStream(stream);
                Document doc = builder.parse(is, null);
                WFLog.i(TAG, "parseResultXML doc = " + doc);
                if (doc != null) {
                    Element resultDocElement = doc.getDocumentElement();
                    WFLog.i(TAG, "parseResultXML result = " + resultDocElement);

                    result = parseResultTag(settingsItemInfoList, settingsClockPreviewInfo, resultExtraInfo, resultDocElement, deviceID, settingFile);
                }
            }
            WFLog.i(TAG, "parseResultXML [5]");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // is wraps stream, so both are closed here, whichever of them was opened before a
            // failure.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        WFLog.i(TAG, "parseResultXML() - END : " + result);
        return result;
    }

    /**
     * Rebuilds the preview's selected attributes from scratch: each item's selected selections
     * contribute the non-null attribute of each of their targets, in list order.
     */
    private void updateSelectionResult(SettingsClockPreviewInfo settingsClockPreviewInfo, ArrayList<SettingsItemInfo> settingsItemInfoList) {
        // Cleared first so attributes from an earlier parse do not survive into the new set.
        settingsClockPreviewInfo.clearSelectedAttributes();
        for (SettingsItemInfo itemInfo : settingsItemInfoList) {
            ArrayList<ISelection> selList = null;
            if (itemInfo.getSelections() != null) {
                selList = itemInfo.getSelections().getSelected();
            }
            // An item with no selections, or none selected, is logged and skipped rather than
            // stopping the rebuild.
            if (selList == null) {
                WFLog.e(TAG, "updateSelectionResult() - selection is null. from itemInfo : " + itemInfo.getID());
                continue;
            }
            for (ISelection selection : selList) {
                ArrayList<Target> selTargets = selection.getTargets();
                if (selTargets == null) {
                    continue;
                }
                for (Target target : selTargets) {
                    if (target.getAttribute() == null) {
                        continue;
                    }
                    settingsClockPreviewInfo.addSelectedAttribute(target.getAttribute());
                }
                // Colour picking also copies colours into the preview's colour table: each colour
                // name's index from the item selects an entry of the selection's colors array,
                // e.g. name "n" at index 1 with colors {c0, c1} stores c1 under "n"; every index
                // returned must lie within colors.
                if (selection instanceof ColorPickingBackgroundSelection && itemInfo.getSelections() instanceof ColorPickingBackgroundSelections) {
                    WFLog.d(TAG, "updateSelectionResult() - update colors");
                    ColorPickingBackgroundSelection colorSel = (ColorPickingBackgroundSelection) selection;
                    int[] colors = colorSel.getColors();
                    ColorPickingBackgroundSelections colorSels = (ColorPickingBackgroundSelections) itemInfo.getSelections();
                    ArrayList<String> colorNames = colorSels.getColorNames();
                    for (String colorName : colorNames) {
                        int idx = colorSels.getColorIndex(colorName);
                        settingsClockPreviewInfo.getColorTable().updateColor(colorName, colors[idx]);
                    }
                }
            }
        }
        WFLog.d(TAG, "updateSelectionResult() - update completed : " + settingsClockPreviewInfo.getSelectedAttributes());
    }

    /**
     * Appends one user sampler built from the user result document: the first Result element's
     * Items for the V2 format, otherwise the first Preview element.
     */
    private void parseUserResultTag(ClockSampler clockSampler, Element resultDocElement) {
        Element userResultNode = (Element) resultDocElement.getElementsByTagName("Result").item(0);
        HashMap<String,ClockSamplerData> attributes = null;
        if (userResultNode.hasAttribute("version") && WatchFaceUtil.matchVersion(userResultNode.getAttribute("version"))) {
            WFLog.i(TAG, "parseResultTag [1]");
            attributes = updateSamplerAttributes(userResultNode);
        } else {
            Element tagPreview = (Element) resultDocElement.getElementsByTagName("Preview").item(0);
            attributes = updateSamplerAttributes(tagPreview);
            WFLog.i(TAG, "parseResultTag [4]");
        }
        // The new entry goes at index getLength and the length grows by one: with 3 built-in
        // samplers it lands at index 3 and the length becomes 4.
        int index = clockSampler.getLength();
        clockSampler.setSamplerInfoListItem(index, attributes);
        clockSampler.setLength(index + 1);
        clockSampler.setIsUserSamplerAdded(true);
    }

    /**
     * Reads <package>_result_user_sampler.xml and, if it parses, appends its entry to the sampler
     * together with a preview image path; a missing or empty file leaves the sampler unchanged.
     */
    public void parseUserSamplerResultXML(ClockSampler clockSampler , String packageName, String deviceID) {
        WFLog.d(TAG, "parseUserSamplerResultXML() - START");

        String settingFileName = packageName;
        if (!packageName.contains("_settings.xml")) {
            settingFileName = packageName + "_settings.xml";
        }

        String resultFileName = packageName;
        if (!packageName.contains("_result_user_sampler.xml")) {
            resultFileName = packageName + "_result_user_sampler.xml";
        }

        File settingFile = new File(WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID), settingFileName);
        File resultFile = new File(WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID), resultFileName);

        // get user sampler preview image file path
        String samplerPreviewImageFullPath = WatchFaceUtil.getGMDeviceFolderFullPath(mContext, deviceID) + packageName + "_sampler.png";

        // make sure user sampler result file exist
        BufferedInputStream is = null;
        if (resultFile.exists()) {
            WFLog.d(TAG, "User Sampler Result file is existed.");
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                if (resultFile.length() > 0) {
                    is = new BufferedInputStream(new FileInputStream(resultFile));
                    Document doc = builder.parse(is, null);
                    WFLog.i(TAG, "parseUserSamplerResultXML doc = " + doc);
                    if (doc != null) {
                        Element resultDocElement = doc.getDocumentElement();
                        WFLog.i(TAG, "parseUserSamplerResultXML result = " + resultDocElement);
                        parseUserResultTag(clockSampler, resultDocElement);
                        // The image path is added after the sampler entry so both lists grow by
                        // one together; getPreviewImagePaths must be non-null here, which
                        // SamplerTagParsing_SettingsFile ensures just before calling this.
                        clockSampler.getPreviewImagePaths().add(samplerPreviewImageFullPath);
                    }
                } else {
                    WFLog.e(TAG, "Exit parseUserSamplerResultXML() : user sampler resultFile size is 0!");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            WFLog.d(TAG, "user sampler Result file is not existed.");
        }

        WFLog.i(TAG, "parseUserSamplerResultXML() - END");
    }

    /**
     * Loads the built-in samplers from the first Sampler element of the settings file: each nested
     * Preview gives an image path and a map of item name to selection, then the user sampler is
     * appended.
     */
    private void SamplerTagParsing_SettingsFile(File settingFile, ClockSampler clockSampler, ArrayList<SettingsItemInfo> orgSettingsItemInfoList, String packageName, String deviceId) {
        WFLog.i(TAG, "SamplerTagParsing_SettingsFile() - START");
        BufferedInputStream is = null;
        try {
            // The sampler is reset before the file is opened, so any later failure leaves it with
            // length 0, unsupported and with no image paths.
            clockSampler.setLength(0);
            clockSampler.setSupport(false);
            clockSampler.setPreviewImagePaths(null);
            is = new BufferedInputStream(new FileInputStream(settingFile));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is, null);
            NodeList nodeList = doc.getElementsByTagName("Sampler");
            Element samplerNode;
            samplerNode = (Element) nodeList.item(0);
            if (samplerNode != null) {
                nodeList = samplerNode.getElementsByTagName("Preview");
                if (nodeList != null) {
                    int length = nodeList.getLength();
                    clockSampler.setLength(length);
                    WFLog.i(TAG, "SamplerTagParsing_SettingsFile mSamplerLength : " + length);
                    // A Sampler element with no Preview children leaves the sampler unsupported
                    // and skips the user sampler.
                    if (clockSampler.getLength() == 0) {
                        WFLog.e(TAG, "SamplerTagParsing_SettingsFile No child tag in <Sampler> of settings.xml!!!");
                        clockSampler.setSupport(false);
                    } else {
                        clockSampler.setSupport(true);
                        ArrayList<String> imagePaths = new ArrayList();
                        HashMap<String, ISelection> orgSelectionMap = new HashMap();

                        // Maps each named item to its first selected selection; items with nothing
                        // selected, and ticking_sound in any letter case, are left out. These
                        // serve as defaults for every sampler.
                        if (orgSettingsItemInfoList != null) {
                            for (SettingsItemInfo orgSettingsItemInfo : orgSettingsItemInfoList) {
                                String orgItemName = orgSettingsItemInfo.getName();
                                if (orgItemName != null && orgSettingsItemInfo.getSelections() != null
                                        && orgSettingsItemInfo.getSelections().getSelected() != null
                                        && !orgSettingsItemInfo.getSelections().getSelected().isEmpty()
                                        && !orgItemName.equalsIgnoreCase("ticking_sound")) {
                                    orgSelectionMap.put(orgItemName, orgSettingsItemInfo.getSelections().getSelected().get(0));
                                }
                            }
                        }

                        // A fresh list for each parse, so entries from an earlier settings file
                        // are not kept.
                        clockSampler.setSamplerInfoList(new ArrayList());
                        for (int i = 0; i < length; i++) {
                            Element previewNode = (Element) nodeList.item(i);
                            imagePaths.add(previewNode.getAttribute("preview"));
                            HashMap<String, ClockSamplerData> clockSamplerData = updateSamplerAttributes(previewNode);
                            // Fills in only items the sampler Preview does not define: if it sets
                            // "hands" while the current selections hold "hands" and "dial", the
                            // sampler keeps its own hands and takes the current dial.
                            for (String selKey : orgSelectionMap.keySet()) {
                                if (!clockSamplerData.containsKey(selKey)) {
                                    clockSamplerData.put(selKey, new ClockSamplerData(orgSelectionMap.get(selKey)));
                                }
                            }

                            clockSampler.setSamplerInfoListItem(i, clockSamplerData);
                        }
                        clockSampler.setPreviewImagePaths(imagePaths);
                        // Runs after the built-in samplers and their image paths are stored, so
                        // the user sampler takes the index equal to the built-in count.
                        parseUserSamplerResultXML(clockSampler, packageName, deviceId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        WFLog.i(TAG, "SamplerTagParsing_SettingsFile() - END");
    }

    /**
     * Handles two shapes: if the element contains Item descendants, each maps its name attribute
     * to a Selection built from the id of its first Selection; otherwise one "bgComplication"
     * entry is built from background and complication data. For duplicate item names the later one
     * wins.
     */
    private HashMap<String,ClockSamplerData> updateSamplerAttributes(Element previewNode) {
        String id;

        HashMap<String,ClockSamplerData> samplerAttributes = new HashMap();
        NodeList itemList = previewNode.getElementsByTagName("Item");
        if (itemList.getLength() > 0) {
            for (int i = 0; i < itemList.getLength(); i++) {
                Element itemNode = (Element) itemList.item(i);
                String itemName = itemNode.getAttribute("name");

                NodeList selection_nodeList = itemNode.getElementsByTagName("Selection");

                // Each Item is expected to contain a Selection; with none, the call on null throws
                // and the caller's catch ends the whole sampler parse.
                Element selectionNode = (Element) selection_nodeList.item(0);
                id = selectionNode.getAttribute("id");
                WFLog.i(TAG, "SamplerTagParsing_SettingsFile Id : " + id);
                Selection s = new Selection(id);
                samplerAttributes.put(itemName, new ClockSamplerData(s));
            }
        } else {
            BGComplication bgComp = null;
            // Stays an empty string when the element has no Backgrounds.
            String bgName = "";
            NodeList backgrounds = previewNode.getElementsByTagName("Backgrounds");
            if(backgrounds != null && backgrounds.getLength() > 0){
                Element backgroundsElement = (Element)backgrounds.item(0);
                // Only the first Background inside the first Backgrounds element is used.
                bgName = ((Element)backgroundsElement.getElementsByTagName("Background").item(0)).getTextContent();
                WFLog.i(TAG, "SamplerTagParsing_SettingsFile bgName : " + bgName);
            }

            // Stays null when there is no Complication element, and is passed to BGComplication as
            // null.
            Complication comp = null;
            NodeList complications = previewNode.getElementsByTagName("Complication");
            if(complications != null && complications.getLength() > 0){
                Element complicationElement = (Element)complications.item(0);
                String location = complicationElement.getAttribute("location");
                // getTextContent joins all text inside the element, including text of any child
                // elements.
                String compName = complicationElement.getTextContent();
                WFLog.i(TAG, "SamplerTagParsing_SettingsFile location : " + location + " compName : "  + compName);
                comp = new Complication(location, compName);
            }
            bgComp = new BGComplication(bgName, comp);
            samplerAttributes.put("bgComplication", new ClockSamplerData(bgComp));
        }

        return samplerAttributes;
    }


    /**
     * Reads the background of the result file (its first Preview element) into selectedBGList;
     * nothing is read when the file or the list is missing.
     */
    public void parseBackground(String fileName, String deviceId, ArrayList<String> selectedBGList) {
        File file = new File(fileName);
        if (selectedBGList == null || !file.exists()) {
            return;
        }
        // The try-with-resources closes the stream on every exit path.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            org.w3c.dom.Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            org.w3c.dom.NodeList previews = document.getElementsByTagName("Preview");
            if (previews.getLength() > 0) {
                // The V1 parser gets the result file's parent folder along with the Preview
                // element.
                new ResultV1Parser(mContext).parseBackground((org.w3c.dom.Element) previews.item(0),
                        file.getParent(), selectedBGList);
            }
        } catch (Exception e) {
            // Failures are only logged; nothing is rethrown to the caller.
            WFLog.e(TAG, "parseBackground() " + e.toString());
        }
    }
}
