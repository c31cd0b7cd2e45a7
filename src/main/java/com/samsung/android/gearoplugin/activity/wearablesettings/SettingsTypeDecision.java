/*
 * Reads a per-app settings XML file and decides how that app's settings screen is opened.
 * startSetting parses the file and picks one setting element: AppSetting or ClockSetting,
 * depending on mIsFromClocks, or else the document root. verifySettingTag then chooses between two
 * paths. If the element has a MotherPackageName, goLinkActivity launches another app's screen,
 * after an optional installed-package check that can show a popup. Otherwise SettingsMain is
 * started with the stored fields as extras. The clock grid held in ClockListFragment's static
 * instance is re-enabled once a parse attempt ends or the file is missing.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.ClockListFragment;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.service.Util.GearPayStringProvider;
import com.samsung.android.gearoplugin.util.LoggerUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds one app's settings descriptor, set through the constructor, and turns it into a screen
 * launch. With the one-argument constructor every descriptor field stays null or false, so
 * startSetting only logs and stops at the null file-name check.
 */
public class SettingsTypeDecision {
    private static final String TAG = "SettingsTypeDecision";
    private String mAppName;
    private String mPackageName;
    private String mSettingFileName;
    private String mImageFileName;
    private boolean mShowStatus;
    private boolean mPreloadStatus;
    private Context mContext;
    /**
     * The two constants below tell goLinkActivity how to build its Intent: an explicit component
     * (package plus activity class) or an implicit intent action.
     */
    private final int LINK_SETTING_OF_COMPONENT_METHOD = 0;
    private final int LINK_SETTING_OF_INTENTACTION_METHOD = 1;
    /**
     * Chooses which setting element is read, and is forwarded both as the IsFromClocks extra and
     * as the FROM_CLOCKS extra.
     */
    private boolean mIsFromClocks;
    public SettingsTypeDecision(Context context) {
        mContext = context;
    }

    public SettingsTypeDecision(String mAppName, String mPackageName, String mFileName, String mImageFileName, boolean mShowStatus, boolean mPreloadStatus, boolean mIsFromClocks, Context context) {
        this.mAppName = mAppName;
        this.mPackageName = mPackageName;
        this.mSettingFileName = mFileName;
        this.mImageFileName = mImageFileName;
        this.mShowStatus = mShowStatus;
        this.mPreloadStatus = mPreloadStatus;
        this.mIsFromClocks = mIsFromClocks;
        this.mContext = context;
    }

    /**
     * Entry point. Control passes from here through verifySettingTag to either goLinkActivity or
     * startSettingsMainFragment, and all of this runs synchronously on the caller's thread.
     */
    public void startSetting() {
        WFLog.i(TAG , "startSetting() - mAppName : " + mAppName +
                " / mSettingFileName : " + mSettingFileName +
                " / mImageFileName : " + mImageFileName +
                " / mShowStatus : " + mShowStatus +
                " / mPreloadStatus : " + mPreloadStatus +
                " / mIsFromClocks : " + mIsFromClocks);
        LoggerUtil.insertLog(mContext, "S006", "App Pkgname", mAppName);
        if (null == mSettingFileName) {
            WFLog.e(TAG, "mSettingFileName is null!!!");
        } else {
            // The field holds a filesystem path, not a resource name, so a missing file is
            // detected up front with exists() and no exception is thrown.
            File file = new File(mSettingFileName);
            if (file.exists()) {
                InputStream in_s = null;
                try {
                    in_s = new BufferedInputStream(new FileInputStream(file));
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    // Do not expand entity references from the settings file
                    dbFactory.setExpandEntityReferences(false);
                    DocumentBuilder db = dbFactory.newDocumentBuilder();
                    // Parsed with a null system id, so a relative external reference in the file
                    // has no base to resolve against.
                    Document dom = db.parse(in_s, null);

                    Element docEle;
                    NodeList appSettingsList = dom.getElementsByTagName("AppSetting");
                    NodeList clockSettingList = dom.getElementsByTagName("ClockSetting");
                    WFLog.d(TAG, "appSetting : " + appSettingsList.getLength() + ", clockSetting : " + clockSettingList.getLength());

                    // Example: with mIsFromClocks true and a file holding both AppSetting and
                    // ClockSetting, the first test fails on !mIsFromClocks and the first
                    // ClockSetting is used. If that file held only AppSetting, control falls to
                    // the root element. Because getElementsByTagName searches all descendants,
                    // tags nested inside AppSetting would then still be found.
                    if ((appSettingsList.getLength() > 0) && (!mIsFromClocks)) {
                        WFLog.d(TAG, "____ Enter AppSetting Tag ___");
                        docEle = (Element) appSettingsList.item(0);
                        verifySettingTag(docEle);
                    } else if ((clockSettingList.getLength() > 0) && (mIsFromClocks)) {
                        WFLog.d(TAG, "____ Enter ClockSetting Tag ___");
                        docEle = (Element) clockSettingList.item(0);
                        verifySettingTag(docEle);
                    } else {
                        WFLog.d(TAG, "____ Enter Normal Tag - There's no <AppSetting> or <ClockSetting> Tag ___");
                        docEle = dom.getDocumentElement();
                        verifySettingTag(docEle);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (SAXException se) {
                    WFLog.d(TAG, "Settings file is not valid \n" + se);
                } catch (NullPointerException e) {
                    Log.wtf(TAG, "Required element(s) is missing in " + file.getName(), e);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    WFLog.e(TAG, "inside finally block enabling the gridview");
                    if (ClockListFragment.mClockListFragment != null && ClockListFragment.mClockListFragment.mClockGridView != null) {
                        ClockListFragment.mClockListFragment.mClockGridView.setEnabled(true);
                    } else {
                        WFLog.e(TAG, "ClockListFragment.mClockListFragment OR ClockListFragment.mClockListFragment is NULL in finally block");
                    }
                    try {
                        if (in_s != null)
                            in_s.close();
                    } catch (IOException e) {
                        Log.wtf(TAG, "I/O exception while trying to close XML file", e);
                    }
                }
            } else {
                WFLog.e(TAG, "Settings file does not exist..  mSettingFileName = " + mSettingFileName );
                // Same grid re-enable as in the finally block, for the path where parsing is never
                // attempted.
                if (ClockListFragment.mClockListFragment != null && ClockListFragment.mClockListFragment.mClockGridView != null) {
                    ClockListFragment.mClockListFragment.mClockGridView.setEnabled(true);
                } else {
                    WFLog.e(TAG, "ClockListFragment.mClockListFragment OR ClockListFragment.mClockListFragment is NULL in else block");
                }
            }
        }
    }

    /**
     * Starts SettingsMain for a result, with request code 2911, and passes every descriptor field
     * as an extra so that screen can read the same settings file itself.
     */
    private void startSettingsMainFragment() {
        WFLog.i(TAG , "startSettingsMainFragment()");
        Navigator.startActivityFromResult(mContext, SettingsMain.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("AppName", mAppName);
                intent.putExtra("PackageName", mPackageName);
                intent.putExtra("SettingFile", mSettingFileName);
                intent.putExtra("ImageFileName", mImageFileName);
                intent.putExtra("ShowStatus", mShowStatus);
                intent.putExtra("PreloadStatus", mPreloadStatus);
                intent.putExtra("IsFromClocks", mIsFromClocks);
                // The photo list is handed over once: after it is copied into the intent, the
                // fragment's reference is cleared, so a later launch sends no list unless one is
                // set again.
                if ((ClockListFragment.mClockListFragment != null) && (ClockListFragment.mClockListFragment.photoList != null)) {
                    intent.putExtra("photoList", ClockListFragment.mClockListFragment.photoList);
                    ClockListFragment.mClockListFragment.photoList = null;
                }
            }
        }, 2911);
    }

    /**
     * A MotherPackageName tag means the settings live in another app (link method). Without it,
     * the file itself describes the settings (XML method). Only the first occurrence of each tag
     * is read.
     */
    private void verifySettingTag(Element docEle) {
        WFLog.i(TAG , "verifySettingTag()");
        NodeList motherPackageNameList = docEle.getElementsByTagName("MotherPackageName");
        if (motherPackageNameList.getLength() > 0) {
            WFLog.d(TAG, "____ LINK Method  ___");
            Node motherPackageNameElement = motherPackageNameList.item(0);
            String motherPackageName = motherPackageNameElement.getTextContent();
            NodeList motherActivityList = docEle.getElementsByTagName("MotherActivity");
            NodeList motherPackageIntentActionList = docEle.getElementsByTagName("MotherPackageIntentAction");
            // When both MotherPackageIntentAction and MotherActivity are present, the intent
            // action wins. If MotherPackageName exists but neither of them does, both branches are
            // skipped and nothing is launched.
            if (motherPackageIntentActionList.getLength() > 0) {
                WFLog.d(TAG, "____ LINK Method: MotherPackageIntentAction Method ___");
                Node action = motherPackageIntentActionList.item(0);
                String actionData = action.getTextContent();
                // MotherExtra with a Key and a Value is required here; its absence ends in the
                // NullPointerException caught by startSetting.
                Element motherExtra = (Element) docEle.getElementsByTagName("MotherExtra").item(0);
                Node keyElement = motherExtra.getElementsByTagName("Key").item(0);
                String keyData = keyElement.getTextContent();
                Node valueElement = motherExtra.getElementsByTagName("Value").item(0);
                String valueData = valueElement.getTextContent();
                goLinkActivity(LINK_SETTING_OF_INTENTACTION_METHOD, motherPackageName, actionData, keyData, valueData);
            } else if (motherActivityList.getLength() > 0) {
                WFLog.d(TAG, "____ LINK Method: MotherActivity Method ___");
                Node activity = motherActivityList.item(0);
                String activityData = activity.getTextContent();
                Element motherExtra = (Element) docEle.getElementsByTagName("MotherExtra").item(0);
                Node keyElement = motherExtra.getElementsByTagName("Key").item(0);
                String keyData = keyElement.getTextContent();
                Node valueElement = motherExtra.getElementsByTagName("Value").item(0);
                String valueData = valueElement.getTextContent();
                goLinkActivity(LINK_SETTING_OF_COMPONENT_METHOD, motherPackageName, activityData, keyData, valueData);
            }
        } else {
            WFLog.d(TAG, "____ XML Method  ___");
            startSettingsMainFragment();
        }
    }

    /**
     * strTarget is an intent action or an activity class name, depending on method. Before
     * launching, targets containing certain substrings are checked for an installed handler, and a
     * popup replaces the launch when none is found.
     */
    private void goLinkActivity(int method, String pkgname, String strTarget, String keyData, String valueData) {
        WFLog.i(TAG, "goLinkActivity >> sendMethod : " + method + ", motherPackageName : " + pkgname + ", actionOrActivity : " + strTarget + ", key : " + keyData + " value : " + valueData);
        PackageManager packageManager = mContext.getPackageManager();
        if (strTarget != null && strTarget.contains("saemail")) {
            // A null PackageManager skips this check entirely and control goes straight on to the
            // launch.
            if (packageManager != null) {
                try {
                    // Only existence is tested: the first package lookup succeeding is enough. The
                    // second package is tried only when the first throws NameNotFoundException,
                    // and the popup appears only if both are absent.
                    packageManager.getPackageInfo("com.android.email", PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e1) {
                    try {
                        packageManager.getPackageInfo("com.samsung.android.email.provider", PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e2) {
                        showPackageNotInstalledPopUp(mContext.getString(R.string.sa_email));
                        return;
                    }
                }
            }
        } else if (strTarget != null && strTarget.contains("spay")) {
            if (packageManager != null) {
                List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
                // strTarget is treated as an action here even under the component method. Matching
                // activities and services are counted together, and zero matches aborts with the
                // popup.
                resolveInfos = packageManager.queryIntentActivities(new Intent(strTarget), PackageManager.GET_META_DATA);
                resolveInfos.addAll(packageManager.queryIntentServices(new Intent(strTarget), PackageManager.GET_META_DATA));
                WFLog.d(TAG, "resolveInfos size   :" + resolveInfos.size());
                if (resolveInfos.isEmpty()){
                    showPackageNotInstalledPopUp(GearPayStringProvider.getAppNameString(mContext));
                    return;
                }
            }
        }
        if (method == LINK_SETTING_OF_COMPONENT_METHOD) {
            WFLog.d(TAG, "LINK_SETTING_OF_COMPONENT_METHOD");
            Intent intent = new Intent();
            // Explicit launch: pkgname plus strTarget name the exact activity. The single
            // key/value pair from MotherExtra travels as an extra.
            intent.setComponent(new ComponentName(pkgname, strTarget));
            intent.putExtra(keyData, valueData);
            intent.putExtra("FROM_CLOCKS", mIsFromClocks);
            try {
                // A missing target is only logged; the user gets no feedback on this path.
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                WFLog.e(TAG, e.getMessage());
            }
        } else if(method == LINK_SETTING_OF_INTENTACTION_METHOD){
            WFLog.d(TAG, "LINK_SETTING_OF_INTENTACTION_METHOD");
            // Implicit launch: only the action is set, so pkgname is not used and the system
            // resolves the handler.
            Intent intent = new Intent(strTarget);
            intent.putExtra(keyData, valueData);
            intent.putExtra("FROM_CLOCKS", mIsFromClocks);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                WFLog.e(TAG, e.getMessage());
            }
        }
    }
    /**
     * Shows an informational dialog naming the missing app. The name fills both format arguments
     * of the message string. OK simply dismisses the dialog, and back or an outside touch also
     * cancels it.
     */
    private void showPackageNotInstalledPopUp(String appname) {
        WFLog.d(TAG, "showPackageNotInstalledPopUp");
        new android.app.AlertDialog.Builder(mContext)
                .setTitle(R.string.attention_popup_title)
                .setMessage(mContext.getString(R.string.attention_popup_body_app_is_not_installed, appname, appname))
                .setPositiveButton(R.string.disable_email_account_sync_off_dlg_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(true).create().show();
    }
}
