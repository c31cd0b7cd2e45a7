package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class SettingsParser {
    public static final String TAG = "SettingsParser";
    private static final class SettingsParserHolder {
        private static final SettingsParser settingsParser = new SettingsParser();
    }

    public static SettingsParser getInstance() {
        return SettingsParserHolder.settingsParser;
    }
    private Context mContext = null;
    private String mDeviceId = null;
    private boolean mIsSupportSampler = false;
    private int mSamplerLength = 0;
    private ArrayList<String> mSamplerPreviewImagePath = null;
    private String mSettingFileName = null;
    private String mSettingsXmlFileFullPath = null;
    private String mResultFileName = null;
    private String mResultXmlFileFullPath = null;

    private Element mSettingRoot = null;
    private Element mResultRoot = null;

    private SettingsAppInfo mSettingsAppInfo = null;
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;

    private boolean mIsStyleable = false;

    private SettingsClockPreviewInfo mSettingsClockPreviewInfo = new SettingsClockPreviewInfo();

    public NodeList samplerPreviewNL = null;
    private String mUserSamplerResultFileName = null;
    private String mUserSamplerResultXmlFileFullPath = null;
    private SettingsParser2 mSettingsParser2 = new SettingsParser2(mSettingsClockPreviewInfo);

    private SettingsParser() {
    }

    public boolean parseXML(Context context, ClocksSetup clocksSetup) {
        WFLog.i(TAG, "parseXML() - START");
        mContext = context;

        if (mContext == null || clocksSetup == null) {
            WFLog.i(TAG, "parseXML() - END");
            return true;
        }

        mDeviceId = HostManagerUtils.getCurrentDeviceID(context);

        // Initiate
        mIsStyleable = false;
        mIsSupportSampler = false;
        mSamplerLength = 0;
        mSamplerPreviewImagePath = null;
        initSettingsItemInfoList();
        mSettingsAppInfo = new SettingsAppInfo();
        WFModelManager.getInstance().appInfoTizen4 = new com.samsung.android.hostmanager.aidl.SettingsAppInfo();
        String gmDeviceFolderFullPath;
        gmDeviceFolderFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext);

        mSettingFileName = clocksSetup.getSettingFileName();
        if (mSettingFileName == null || mSettingFileName.equals("null")) {
            WFLog.e(TAG, "Exit parseXML() : settingFileName is null!");
            return false;
        }
        mSettingsXmlFileFullPath = gmDeviceFolderFullPath + mSettingFileName;
        mResultFileName = getResultXMLFileName(mSettingFileName);
        mResultXmlFileFullPath = gmDeviceFolderFullPath + mResultFileName;

        WFLog.d(TAG, clocksSetup.toString());

        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;

        InputStream settingsInputStream = null;
        InputStream resultInputStream = null;
        File settingFile = new File(mSettingsXmlFileFullPath);
        File resultFile = new File(mResultXmlFileFullPath);

        try {
            db = dbf.newDocumentBuilder();

            if (!settingFile.exists()) {
                WFLog.e(TAG, "Exit parseXML() : SettingFile does not exist!");
                return false;
            }

            settingsInputStream = new BufferedInputStream(new FileInputStream(settingFile));
            Document settingsXML_Doc = db.parse(settingsInputStream, null);
            if (settingsXML_Doc == null) {
                WFLog.e(TAG, "Exit parseXML() : settingsXML_Doc is null!");
                return false;
            }

            mSettingRoot = settingsXML_Doc.getDocumentElement();

            // [1] Extract info from the settings file
            SettingsTagParsing_SettingsFile();
            PreviewTagParsing_SettingsFile();
            SamplerTagParsing_SettingsFile();

            // [2] Extract info from the result file
            if (!resultFile.exists()) {
                WFLog.d(TAG, "Result file is not existed.");
            } else {
                WFLog.d(TAG, "Result file is existed.");

                if (resultFile.length() > 0) {
                    // Create ResultXML Document and get root
                    resultInputStream = new BufferedInputStream(new FileInputStream(resultFile));
                    Document resultXML_Doc = db.parse(resultInputStream, null);
                    if(resultXML_Doc != null) {
                        mResultRoot = resultXML_Doc.getDocumentElement();
                        parseResultFile();
                    } else {
                        WFLog.e(TAG, "Exit parseXML() : resultXML_Doc is null!");
                        return false;
                    }
                } else {
                    WFLog.e(TAG, "Exit parseXML() : resultFile size is 0!");
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            SettingsParser2.flushLog();
            e.printStackTrace();
        } finally {
            if (settingsInputStream != null) {
                try {
                    settingsInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (resultInputStream != null) {
                try {
                    resultInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        WFLog.i(TAG, "parseXML() - END");
        return true;
    }

    private void parseResultFile() {
        String resultVersion = null;
        WFLog.i(TAG, "parseResultFile()");
        Element eResult = (Element) mResultRoot.getElementsByTagName("Result").item(0);
        if (eResult.hasAttribute("version")) {
            resultVersion = eResult.getAttribute("version");
            if(SettingsParser2.matchVersion(resultVersion)) {
                mSettingsParser2.parseResultFile(mSettingsItemInfoList, WFModelManager.getInstance().itemInfoListTize4, eResult);
                mSettingsClockPreviewInfo.updateSelectionResult(mSettingsItemInfoList);
                WFModelManager.getInstance().prevInfoTizen4.updateSelectionResult(WFModelManager.getInstance().itemInfoListTize4);
                return;
            }
        }
        ResultTagParsing_ResultFile();
        PreviewTagParsing_ResultFile(mResultRoot);
    }

    public boolean parseUserSamplerResultXML() {
        WFLog.d(TAG, "parseUserSamplerResultXML() - START");

        String gmDeviceFolderFullPath;
        gmDeviceFolderFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext);

        mUserSamplerResultFileName = getUserSamplerResultXMLFileName(mSettingFileName);
        mUserSamplerResultXmlFileFullPath = gmDeviceFolderFullPath + mUserSamplerResultFileName;
        File userSamplerResultFile = new File(mUserSamplerResultXmlFileFullPath);

        if (userSamplerResultFile.exists()) {
            WFLog.d(TAG, "User Sampler Result file is existed.");

            InputStream resultInputStream = null;
            Document resultXML_Doc;

            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;

            try {
                db = dbf.newDocumentBuilder();

                if (userSamplerResultFile.length() > 0) {
                    // Create UserSamplerResultXML Document and get root
                    resultInputStream = new BufferedInputStream(new FileInputStream(userSamplerResultFile));
                    resultXML_Doc = db.parse(resultInputStream, null);
                    if(resultXML_Doc != null) {
                        mResultRoot = resultXML_Doc.getDocumentElement();
                        parseResultFile();
                    } else {
                        WFLog.e(TAG, "Exit parseUserSamplerResultXML() : resultXML_Doc is null!");
                        return false;
                    }
                } else {
                    WFLog.e(TAG, "Exit parseUserSamplerResultXML() : user sampler resultFile size is 0!");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } finally {
                if (resultInputStream != null) {
                    try {
                        resultInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            WFLog.d(TAG, "user sampler Result file is not existed.");
        }
        WFLog.i(TAG, "parseUserSamplerResultXML() - END");
        return true;
    }

    private void initSettingsItemInfoList() {
        if (mSettingsItemInfoList != null) {
            mSettingsItemInfoList.clear();
            mSettingsItemInfoList = null;
            WFModelManager.getInstance().itemInfoListTize4.clear();
            WFModelManager.getInstance().itemInfoListTize4 = null;
        }
        mSettingsItemInfoList = new ArrayList<SettingsItemInfo>();
        WFModelManager.getInstance().itemInfoListTize4 = new ArrayList<>();
    }

}
