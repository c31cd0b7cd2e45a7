package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHands;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.BGComplication;
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.samsung.android.hostmanager.aidl.ClockSamplerData;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selection;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class SettingsParser {
    public static final String TAG;
    private Context mContext = null;
    private String mDeviceId = null;
    private boolean mIsSupportSampler = false;
    private int mSamplerLength = 0;
    //it is saved path for Preview of Sampler, origin from settings.xml
    private ArrayList<String> mSamplerPreviewImagePath = null;
    private String mResultFileName = null;
    private String mResultXmlFileFullPath = null;
    private Element mSettingRoot = null;
    private SettingsAppInfo mSettingsAppInfo = null;
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;
    private boolean mIsStyleable = false;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo = new SettingsClockPreviewInfo();
    public NodeList samplerPreviewNL = null;

    /**
     * Holder idiom: the single instance is created on first access to the holder class, and class
     * initialization makes that creation thread-safe.
     */
    private static final class SettingsParserHolder {
        private static final SettingsParser settingsParser = new SettingsParser();
    }

    /**
     * The result XML is rebuilt first so the modify request sees the latest selections. A failure
     * while building is only logged, and the send still runs with whatever file exists.
     */
    public void sendSettingResultInfoForModify(String tempSettingsInfoData) {
        WFLog.i(TAG, "sendSettingResultInfoForModify()");

        try {
            makeResultXML();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendSettingResultForModify(tempSettingsInfoData);
    }

    /*
     * For install Tizen4 watchface
     */
    public void sendSettingResultForInstall(String tempSettingsInfoData) {
        WFLog.i(TAG, "sendSettingResultForInstall()");
        // Nothing is sent when the result XML file does not exist. mResultXmlFileFullPath and
        // mSettingsAppInfo must be set before this call.
        File xmlFile = new File(mResultXmlFileFullPath);
        if (xmlFile.exists()) {
            WFLog.d(TAG, "sendSettingResultForInstall() - getPath : " + xmlFile.getPath() + ", length : " + xmlFile.length());
            HostManagerInterface hmi = HostManagerInterface.getInstance();
            WFLog.d(TAG, "sendSettingResultForInstall() - packageName : " + mSettingsAppInfo.getPackageName() +
                    ", label : " + mSettingsAppInfo.getDisplayName() + ", mResultFileName : " + mResultFileName);
            hmi.sendSettingResultJSONDataFromAppForInstall(mDeviceId, 1303, tempSettingsInfoData, mSettingsAppInfo.getPackageName(), mSettingsAppInfo.getDisplayName(), mResultFileName);
        }
    }

    /*
     * For modify of Tizen4 watchface
     */
    public void sendSettingResultForModify(String tempSettingsInfoData) {
        WFLog.i(TAG, "sendSettingResultForModify()");

        // Same precondition as the install path: nothing is sent without the result XML file.
        File xmlFile = new File(mResultXmlFileFullPath);
        if (xmlFile.exists()) {
            WFLog.d(TAG, "sendSettingResultForModify() - getPath : " + xmlFile.getPath() + ", length : " + xmlFile.length());
            HostManagerInterface hmi = HostManagerInterface.getInstance();
            WFLog.d(TAG, "packageName : " + mSettingsAppInfo.getPackageName() + ", displayName : " + mSettingsAppInfo.getDisplayName() + ", mResultFileName : " + mResultFileName);
            hmi.sendSettingResultJSONDataFromAppForModify(mDeviceId, 1304, tempSettingsInfoData, mSettingsAppInfo.getPackageName(), mSettingsAppInfo.getDisplayName(), mResultFileName);
        }
    }

    private void showErrorToast() {
        WFLog.i(TAG, "showErrorToast()");

        // The toast is shown only in debuggable builds. Other builds only log.
        if (SharedCommonUtils.DEBUGGABLE())
            Toast.makeText(mContext, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    public String getStringResourceByName(String aString) {
        String packageName = mContext.getPackageName();
        // getIdentifier returns 0 for an unknown name, so the name itself is returned as the
        // display text.
        int resId = mContext.getResources().getIdentifier(aString, "string", packageName);
        if (resId != 0) {
            return mContext.getString(resId);
        } else {
            return aString;
        }
    }

    public SettingsAppInfo getSettingsAppInfo() {
        return mSettingsAppInfo;
    }

    public SettingsClockPreviewInfo getSettingsClockPreviewInfo() {
        return mSettingsClockPreviewInfo;
    }

    public ArrayList<SettingsItemInfo> getSettingsItemInfoList() {
        return mSettingsItemInfoList;
    }

    public String getResultXMLFileName(String settingFileName) {
        WFLog.i(TAG, "getResultXMLFileName() - settingFileName : " + settingFileName);

        // Cuts the name at the "_settings.xml" suffix, e.g. "abc_settings.xml" gives
        // "abc_result.xml". A name without the suffix keeps its full text, giving
        // "abc.xml_result.xml".
        String[] resultXMLFileName = settingFileName.split("_settings.xml");
        String xmlFileName = resultXMLFileName[0] + "_result.xml";
        WFLog.i(TAG, "getResultXMLFileName() - resultXMLFileName : " + xmlFileName);

        return xmlFileName;
    }

    private String getUserSamplerResultXMLFileName(String settingFileName) {
        WFLog.i(TAG, "getUserSamplerResultXMLFileName() - settingFileName : " + settingFileName);

        // Same suffix rule as getResultXMLFileName, e.g. "abc_settings.xml" gives
        // "abc_result_user_sampler.xml".
        String[] resultXMLFileName = settingFileName.split("_settings.xml");
        String xmlFileName = resultXMLFileName[0] + "_result_user_sampler.xml";
        WFLog.i(TAG, "getUserSamplerResultXMLFileName() - UserSamplerresultXMLFileName : " + xmlFileName);

        return xmlFileName;
    }

    private void SamplerTagParsing_SettingsFile() {
        WFLog.i(TAG, "SamplerTagParsing_SettingsFile() - START");

        ClockSampler clockSampler = new ClockSampler();
        clockSampler.setLength(0);
        clockSampler.setSupport(false);
        clockSampler.setPreviewImagePaths(null);

        // Reset before parsing, so a settings file without samplers never keeps the sampler state
        // of a previously parsed watch face.
        mSamplerLength = 0;
        mIsSupportSampler = false;
        mSamplerPreviewImagePath = null;

        // Only the first <Sampler> element is read. With none, the sampler stays unsupported with
        // length 0, and WFModelManager.clockSampler is left as it was.
        Element samplersElement = (Element) mSettingRoot.getElementsByTagName("Sampler").item(0);
        if (samplersElement == null) {
            WFLog.e(TAG, "No <Sampler> tag in settings.xml!!!");

            return;
        }

        samplerPreviewNL = samplersElement.getElementsByTagName("Preview");
        if (samplerPreviewNL != null) {
            mSamplerLength = samplerPreviewNL.getLength();
            clockSampler.setLength(samplerPreviewNL.getLength());
            WFLog.i(TAG, "mSamplerLength : " + mSamplerLength);
            if (mSamplerLength == 0) {
                WFLog.e(TAG, "No child tag in <Sampler> of settings.xml!!!");
                mIsSupportSampler = false;
                clockSampler.setSupport(false);
                return;
            }

            mIsSupportSampler = true;
            clockSampler.setSupport(true);

            mSamplerPreviewImagePath = new ArrayList<>();

            // Paths are read in document order, so index i here matches index i of the sampler
            // info list built below.
            for (int i = 0; i < mSamplerLength; i++) {
                Element oneNode = (Element) samplerPreviewNL.item(i);
                String previewPath = oneNode.getAttribute("preview");
                mSamplerPreviewImagePath.add(previewPath);
            }
            ArrayList<String> previewImagePath = new ArrayList<>();
            HashMap<String, ISelection> preferenceSettings = new HashMap<>();
            // Collects the current selection of every item except ticking_sound. It is used below
            // to complete each sampler preview, and only the first selected entry of an item is
            // kept.
            if (WFModelManager.getInstance().itemInfoListTize4 != null) {
                for (com.samsung.android.hostmanager.aidl.SettingsItemInfo item : WFModelManager.getInstance().itemInfoListTize4) {
                    String k = item.getName();
                    if (k != null && item.getSelections() != null &&
                        !k.equalsIgnoreCase("ticking_sound")) {
                        ISelection s = (ISelection) item.getSelections().getSelected().get(0);
                        preferenceSettings.put(k, s);
                    }
                }
            }
            clockSampler.setSamplerInfoList(new ArrayList<>());
            for (int i = 0; i < mSamplerLength; i++) {

                Element oneNode = (Element) samplerPreviewNL.item(i);
                String previewPath = oneNode.getAttribute("preview");
                previewImagePath.add(previewPath);
                HashMap<String, ClockSamplerData> sampler = updateSamplerAttributes(oneNode);
                // fill in the current selection for every item the preview does not set
                for (String key : preferenceSettings.keySet()) {
                    if (!sampler.containsKey(key)) {
                        ClockSamplerData clockSamplerData = new ClockSamplerData(preferenceSettings.get(key));
                        sampler.put(key, clockSamplerData);
                    }
                }
                clockSampler.setSamplerInfoListItem(i, sampler);
            }
            clockSampler.setPreviewImagePaths(previewImagePath);
            // Published only when at least one Preview exists. An empty <Sampler> returns earlier
            // and leaves the previous clockSampler in place.
            WFModelManager.getInstance().clockSampler = clockSampler;
        }

        WFLog.i(TAG, "SamplerTagParsing_SettingsFile() - END");
    }

    /**
     * A preview with Item children maps each item name to its first Selection id. Otherwise it
     * becomes a single "bgComplication" entry built from the first Background text and the first
     * Complication.
     */
    private HashMap<String, ClockSamplerData> updateSamplerAttributes(Element oneNode) {
        HashMap<String, ClockSamplerData> samplerAttributes = new HashMap<>();
        NodeList itemsList  = oneNode.getElementsByTagName("Item");
        if (itemsList.getLength() > 0) {
            for (int j = 0; j < itemsList.getLength(); j++) {
                ClockSamplerData v;
                Element item = (Element) itemsList.item(j);
                String name  = item.getAttribute("name");
                // Assumes every Item has at least one Selection child. An Item without one would
                // fail here.
                String id = ((Element) item.getElementsByTagName("Selection").item(0)).getAttribute("id");
                com.samsung.android.hostmanager.watchface.common.WFLog.i(TAG, "SamplerTagParsing_SettingsFile Id : " + id);
                Selection selection = new Selection(id);
                v = new ClockSamplerData(selection);
                samplerAttributes.put(name, v);
            }
        } else {
            // Stays an empty name when the preview has no Backgrounds tag. The complication stays
            // null when there is no Complication tag.
            String bgName = "";
            NodeList bgList = oneNode.getElementsByTagName("Backgrounds");
            if (bgList != null && bgList.getLength() > 0) {
                Element bg = (Element) bgList.item(0);
                // Assumes Backgrounds contains a Background child. Only the first one is used.
                bgName = bg.getElementsByTagName("Background").item(0).getTextContent();
                com.samsung.android.hostmanager.watchface.common.WFLog.i(TAG, "SamplerTagParsing_SettingsFile bgName : " + bgName);
            }

            com.samsung.android.hostmanager.aidl.Complication c = null;
            NodeList compList = oneNode.getElementsByTagName("Complication");
            if (compList != null && compList.getLength() > 0) {
                Element cNode = (Element) compList.item(0);
                String location = cNode.getAttribute("location");
                String compName = cNode.getTextContent();
                com.samsung.android.hostmanager.watchface.common.WFLog.i(TAG, "SamplerTagParsing_SettingsFile location : " + location + " compName : " + compName);
                c = new com.samsung.android.hostmanager.aidl.Complication(location, compName);
            }
            BGComplication bgComp = new BGComplication(bgName, c);
            ClockSamplerData value = new ClockSamplerData(bgComp);

            samplerAttributes.put("bgComplication", value);
        }
        return samplerAttributes;
    }

    public boolean isSupportSampler() {
        WFLog.i(TAG, "isSupportSampler() : " + mIsSupportSampler);
        return mIsSupportSampler;
    }

    public int getSamplerLength() {
        WFLog.i(TAG, "getSamplerLength() : " + mSamplerLength);
        return mSamplerLength;
    }

    public ArrayList<String> getSamplerPreviewImagePath() {
        return mSamplerPreviewImagePath;
    }

    public boolean isStyleable() {
        WFLog.d(TAG, "isStyleable() - mIsStyleable : " + mIsStyleable);

        return mIsStyleable;
    }

    /**
     * Selects the clock hand group chosen by the background, if its clock hand is changeable.
     */
    public void checkChangeableClockHand() {
        // Both the local preview model and the Tizen4 model in WFModelManager are updated, so the
        // two stay on the same clock hand group. prevInfoTizen4 must be set when the hand is
        // changeable.
        if (mSettingsClockPreviewInfo.getBGInfo().isChangeableClockHand()) {
            String selectedId = mSettingsClockPreviewInfo.getBGInfo().getSelectedClockHandId();
            ClockHands cHands  = mSettingsClockPreviewInfo.getClockHandsInfo();
            cHands.setSelectedGroup(cHands.findClockHandGroupById(selectedId));

            com.samsung.android.hostmanager.aidl.ClockHands cHandsT4  = WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo();
            selectedId = WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getSelectedClockHandId();
            cHandsT4.setSelectedGroup(cHandsT4.findClockHandGroupById(selectedId));
        }
    }

    /**
     * Replaces the whole background selection with this single background.
     */
    public void setSamplerBGInfo(String selectBg) {
        ArrayList<String> selectedBG = new ArrayList<>();
        selectedBG.add(selectBg);
        mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(selectedBG);
    }

    /**
     * Returns 0 when no photo clock is set up, when the result file is missing, empty or
     * unreadable, or when it has no GalleryImages tag. Otherwise returns the number of
     * GalleryImage entries.
     */
    public static int getGalleryImageCount(Context context) {
        ClocksSetup cSetup = ClockUtils.getMyPhotoClockSetup(context);
        if (cSetup != null) {
            String resultXMLFileName = SettingsParser.getInstance().getResultXMLFileName(cSetup.getSettingFileName());
            String resultXMLFileFullPath = ClockUtils.getGMDeviceFolderFullPath(context) + resultXMLFileName;
            File resultXMLFile = new File(resultXMLFileFullPath);

            DocumentBuilderFactory dbfactory = null;
            DocumentBuilder dbuilder = null;
            try {
                dbfactory = DocumentBuilderFactory.newInstance();
                dbuilder = dbfactory.newDocumentBuilder();

                if (resultXMLFile.exists()) {
                    WFLog.d(TAG, "Result file is existed.");
                    // An empty file is skipped instead of parsed, because parsing empty input
                    // fails.
                    if (resultXMLFile.length() > 0) {
                        try (FileInputStream dataFIS = new FileInputStream(resultXMLFile)) {
                            Document dataDoc = dbuilder.parse(new BufferedInputStream(dataFIS), null);
                            if (dataDoc == null) {
                                WFLog.e(TAG, "Exit parseXML() : resultFile size is 0!");
                                return 0;
                            }

                            Element resultXML = dataDoc.getDocumentElement();
                            Element backgroundsTag = (Element) resultXML.getElementsByTagName("Backgrounds").item(0);
                            // Assumes the result XML has a Backgrounds element. Only a missing
                            // GalleryImages tag is checked.
                            Element galleryImageTag = (Element) backgroundsTag.getElementsByTagName("GalleryImages").item(0);
                            if (galleryImageTag == null) {
                                WFLog.e(TAG, "Exit parseXML() : resultXML_Doc is null!");
                                return 0;
                            }

                            NodeList galleryImageList = galleryImageTag.getElementsByTagName("GalleryImage");
                            if (galleryImageList != null) {
                                return galleryImageList.getLength();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            // a read or close failure counts as no gallery images
                        } finally {
                            WFLog.d(TAG, "FileInputStream close auto");
                        }
                    } else {
                        WFLog.d(TAG, "Result file is not existed.");
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }
}
