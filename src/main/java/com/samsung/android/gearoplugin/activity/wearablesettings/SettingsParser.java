/*
 * Reads a watch face's settings XML and saved result XML into two parallel models: this parser's
 * own item list and preview info, and the matching lists and infos held by WFModelManager. It then
 * writes the selections back as a result XML and sends it through HostManagerInterface. parseXML
 * runs the Settings, Preview and Sampler passes over the settings root, then overlays a non-empty
 * result file through parseResultFile. Versioned layouts go to SettingsParser2, which shares this
 * parser's preview info. Values are written to both models in step, and result items are applied
 * by index, so both item lists must keep one length and order.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.GLArc;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHands;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorTables;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ComplicationBG;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DateButton;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dial;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dials;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageFiles;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeImageInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeZone;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeZoneInfo;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.wearablesettings.SettingsAppInfo;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A single instance serves every caller, and all parse state lives in its instance fields. A
 * second parseXML call therefore replaces the paths, roots, app info and item lists set by the
 * first. None of the methods is synchronized, so a parse and the result writing and sending that
 * follow it share that one set of fields.
 */
public final class SettingsParser {
    public static final String TAG = "SettingsParser";
    /**
     * The holder class is initialised the first time getInstance reads its field. The instance is
     * therefore created lazily, and the language's class-initialisation rules make that creation
     * happen once, without explicit locking.
     */
    private static final class SettingsParserHolder {
        private static final SettingsParser settingsParser = new SettingsParser();
    }

    /**
     * Returns the one shared parser. Callers that keep this reference see every later parse
     * through it, because fields are overwritten in place rather than on a new object.
     */
    public static SettingsParser getInstance() {
        return SettingsParserHolder.settingsParser;
    }
    /**
     * Assigned at the start of every parseXML call, before the null check, so a call with a null
     * context leaves this field null. Path lookups, resource names, package checks and the error
     * toast all read this field. Those methods therefore only work after a parseXML that received
     * a real context.
     */
    private Context mContext = null;
    /**
     * Taken from HostManagerUtils during parseXML and passed unchanged to both send methods, so
     * the result is reported for the device that was current at parse time.
     */
    private String mDeviceId = null;
    /**
     * Sampler state that parseXML resets and SamplerTagParsing_SettingsFile fills. The public
     * getters near the end of the class return these values as they were left by the last parse.
     */
    private boolean mIsSupportSampler = false;
    private int mSamplerLength = 0;
    private ArrayList<String> mSamplerPreviewImagePath = null;
    /**
     * The settings file name comes from the ClocksSetup. The result name is derived from it by
     * getResultXMLFileName, and each full path is the device folder path followed by the name. The
     * send methods rely on the result path and name kept here.
     */
    private String mSettingFileName = null;
    private String mSettingsXmlFileFullPath = null;
    private String mResultFileName = null;
    private String mResultXmlFileFullPath = null;

    /**
     * The two parsed roots stay in memory after parseXML returns. ResultTagParsing_ResultFile
     * reads mSettingRoot again to look up listbox options. parseUserSamplerResultXML replaces
     * mResultRoot with the user sampler document before it reruns parseResultFile.
     */
    private Element mSettingRoot = null;
    private Element mResultRoot = null;

    /**
     * Replaced by a fresh object on every parseXML and filled by the Settings pass. makeResultXML
     * writes its type, package and display name into the result root, and the send methods pass
     * its names along.
     */
    private SettingsAppInfo mSettingsAppInfo = null;
    /**
     * Rebuilt empty by initSettingsItemInfoList on every parse, then appended to in document order
     * by the Settings pass. Result parsing and result writing both walk this list and
     * WFModelManager's itemInfoListTize4 by the same index, so the two lists must stay aligned.
     */
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;

    /**
     * Reset to false by parseXML. It becomes true only when the Settings pass finds at least one
     * Item element.
     */
    private boolean mIsStyleable = false;

    /**
     * Created once with the parser and never replaced. Each parse clears and refills its parts
     * instead, so references handed out by getSettingsClockPreviewInfo keep pointing at the live
     * data.
     */
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo = new SettingsClockPreviewInfo();

    /**
     * Public and left holding the Preview nodes of the last Sampler element that was read. It is
     * not reset when a later settings file has no Sampler, because the sampler pass returns before
     * reaching its assignment.
     */
    public NodeList samplerPreviewNL = null;
    /**
     * Name and full path of the user sampler result file. parseUserSamplerResultXML derives both
     * from the settings file name of the last parse.
     */
    private String mUserSamplerResultFileName = null;
    private String mUserSamplerResultXmlFileFullPath = null;
    /**
     * Field initialisers run in declaration order, so mSettingsClockPreviewInfo is already set
     * when this helper is built. Both parsers therefore write into the same preview info object.
     */
    private SettingsParser2 mSettingsParser2 = new SettingsParser2(mSettingsClockPreviewInfo);

    /**
     * Private, so the holder class is the only place an instance is made.
     */
    private SettingsParser() {
    }

    /**
     * Returns false when the settings file name is missing, when the settings file is absent or
     * fails to parse, or when the result document comes back null. A null context or setup returns
     * true, as do a missing or empty result file and an unreadable result file. The return value
     * alone therefore does not show whether anything was read.
     */
    public boolean parseXML(Context context, ClocksSetup clocksSetup) {
        WFLog.i(TAG, "parseXML() - START");
        mContext = context;

        // A null context or setup returns before any model is reset. The item lists, app info and
        // preview info keep whatever the previous parse left, but mContext has already been
        // replaced.
        if (mContext == null || clocksSetup == null) {
            WFLog.i(TAG, "parseXML() - END");
            return true;
        }

        // The device id is read once per parse. A later device change does not affect sends until
        // parseXML runs again.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(context);

        // Initiate
        mIsStyleable = false;
        // Sampler fields are reset here and again inside the sampler pass. A parse that fails
        // before the sampler pass runs therefore still reports no sampler support.
        mIsSupportSampler = false;
        mSamplerLength = 0;
        mSamplerPreviewImagePath = null;
        // Both item lists are replaced before any file is opened. A failure later in this call
        // leaves them empty instead of holding the previous watch face's items.
        initSettingsItemInfoList();
        mSettingsAppInfo = new SettingsAppInfo();
        // The shared app info is replaced along with the local one, so both start empty and are
        // filled by the same Settings pass.
        WFModelManager.getInstance().appInfoTizen4 = new com.samsung.android.hostmanager.aidl.SettingsAppInfo();
        String gmDeviceFolderFullPath;
        gmDeviceFolderFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext);

        mSettingFileName = clocksSetup.getSettingFileName();
        // Both a null name and the literal text "null" end the parse with false. This happens
        // after the item lists and app infos have already been reset to empty.
        if (mSettingFileName == null || mSettingFileName.equals("null")) {
            WFLog.e(TAG, "Exit parseXML() : settingFileName is null!");
            return false;
        }
        mSettingsXmlFileFullPath = gmDeviceFolderFullPath + mSettingFileName;
        // The result file is looked for in the same device folder as the settings file, under the
        // name derived from it.
        mResultFileName = getResultXMLFileName(mSettingFileName);
        mResultXmlFileFullPath = gmDeviceFolderFullPath + mResultFileName;

        WFLog.d(TAG, clocksSetup.toString());

        // One builder serves both documents, because the settings and result files are parsed one
        // after the other, never at the same time.
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;

        InputStream settingsInputStream = null;
        InputStream resultInputStream = null;
        File settingFile = new File(mSettingsXmlFileFullPath);
        File resultFile = new File(mResultXmlFileFullPath);
        // Becomes true only after all three settings passes have returned. An IO or parse
        // exception raised before that point fails the call, while one raised while reading the
        // result file does not.
        boolean isSettingsFileParsed = false;

        try {
            db = dbf.newDocumentBuilder();

            // The return inside try still runs the finally block, which finds no stream open yet
            // and so closes nothing.
            if (!settingFile.exists()) {
                WFLog.e(TAG, "Exit parseXML() : SettingFile does not exist!");
                return false;
            }

            settingsInputStream = new BufferedInputStream(new FileInputStream(settingFile));
            // The document is parsed with a null system id, so only the stream content is used.
            Document settingsXML_Doc = db.parse(settingsInputStream, null);
            if (settingsXML_Doc == null) {
                WFLog.e(TAG, "Exit parseXML() : settingsXML_Doc is null!");
                return false;
            }

            // The root element is kept in mSettingRoot because the three passes below, and later
            // ResultTagParsing_ResultFile, search it by tag name.
            mSettingRoot = settingsXML_Doc.getDocumentElement();

            // [1] Extract info from the settings file
            SettingsTagParsing_SettingsFile();
            // Runs after the Settings pass because its versioned path refreshes the selection
            // results of both preview infos from the item lists that pass has just filled.
            PreviewTagParsing_SettingsFile();
            // Runs last because it reads the current selection of every item in itemInfoListTize4
            // to fill the sampler previews. Those items must already exist when it starts.
            SamplerTagParsing_SettingsFile();
            // From here on a failure only loses the result overlay; the settings defaults already
            // written stay in both models.
            isSettingsFileParsed = true;

            // [2] Extract info from the result file
            if (!resultFile.exists()) {
                WFLog.d(TAG, "Result file is not existed.");
            } else {
                WFLog.d(TAG, "Result file is existed.");

                // A zero-length result file is logged as an error, but the call still returns true
                // with the settings defaults in place.
                if (resultFile.length() > 0) {
                    // Create ResultXML Document and get root
                    resultInputStream = new BufferedInputStream(new FileInputStream(resultFile));
                    Document resultXML_Doc = db.parse(resultInputStream, null);
                    if(resultXML_Doc != null) {
                        mResultRoot = resultXML_Doc.getDocumentElement();
                        // Overlays the saved choices on top of the defaults the settings passes
                        // produced. The order matters: running the passes afterwards would wipe
                        // these choices.
                        parseResultFile();
                    } else {
                        WFLog.e(TAG, "Exit parseXML() : resultXML_Doc is null!");
                        // Returning false here still closes both streams in finally. The settings
                        // defaults are already filled even though the call reports failure.
                        return false;
                    }
                } else {
                    WFLog.e(TAG, "Exit parseXML() : resultFile size is 0!");
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            SettingsParser2.flushLog();
            e.printStackTrace();
            // An unreadable result file leaves the settings file's defaults, as a missing or
            // empty one does; only a settings file that could not be read fails the parse.
            if (!isSettingsFileParsed) {
                return false;
            }
        } finally {
            // Each stream is closed on its own, so a failure closing the settings stream does not
            // stop the result stream from being closed.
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
        // Reached after a full parse, a parse without a result file, or a caught failure that
        // happened after the settings passes had finished.
        WFLog.i(TAG, "parseXML() - END");
        return true;
    }

    /**
     * Picks the reader from the version attribute of the first Result element, not of the document
     * root. The legacy branch runs both legacy readers on mResultRoot, and
     * PreviewTagParsing_ResultFile then checks the root's own version attribute.
     */
    private void parseResultFile() {
        String resultVersion = null;
        WFLog.i(TAG, "parseResultFile()");
        // A Result element is required here, because eResult is used without a null check.
        Element eResult = (Element) mResultRoot.getElementsByTagName("Result").item(0);
        if (eResult.hasAttribute("version")) {
            resultVersion = eResult.getAttribute("version");
            // A matching version takes the versioned path only. The legacy item and preview
            // readers below are skipped entirely, so only SettingsParser2 applies the result.
            if(SettingsParser2.matchVersion(resultVersion)) {
                mSettingsParser2.parseResultFile(mSettingsItemInfoList, WFModelManager.getInstance().itemInfoListTize4, eResult);
                // Each preview info is refreshed from its own item list after the result has been
                // written into both lists.
                mSettingsClockPreviewInfo.updateSelectionResult(mSettingsItemInfoList);
                WFModelManager.getInstance().prevInfoTizen4.updateSelectionResult(WFModelManager.getInstance().itemInfoListTize4);
                return;
            }
        }
        // Item values are applied before preview tags. Where both set the show-date state, the
        // ShowDate or TickSound tag read by PreviewTagParsing_ResultFile is the one left in
        // effect.
        ResultTagParsing_ResultFile();
        // Passes the document root rather than the Result element, so the Backgrounds, Dial, Font
        // and Complication tags are searched across the whole result document.
        PreviewTagParsing_ResultFile(mResultRoot);
    }

    /**
     * Applies the user sampler result on top of the current model through parseResultFile. It
     * relies on mContext and mSettingFileName from the last parseXML. It returns false only when
     * the parsed document is null. A missing or empty file, and any caught IO or parse failure,
     * return true.
     */
    public boolean parseUserSamplerResultXML() {
        WFLog.d(TAG, "parseUserSamplerResultXML() - START");

        String gmDeviceFolderFullPath;
        gmDeviceFolderFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext);

        // mSettingFileName must be non-null here, because it is split by
        // getUserSamplerResultXMLFileName.
        mUserSamplerResultFileName = getUserSamplerResultXMLFileName(mSettingFileName);
        mUserSamplerResultXmlFileFullPath = gmDeviceFolderFullPath + mUserSamplerResultFileName;
        File userSamplerResultFile = new File(mUserSamplerResultXmlFileFullPath);

        // Without the user sampler file the current model is left exactly as the last parse
        // produced it.
        if (userSamplerResultFile.exists()) {
            WFLog.d(TAG, "User Sampler Result file is existed.");

            InputStream resultInputStream = null;
            Document resultXML_Doc;

            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;

            try {
                db = dbf.newDocumentBuilder();

                // An empty file is skipped rather than parsed, and the method still reports
                // success.
                if (userSamplerResultFile.length() > 0) {
                    // Create UserSamplerResultXML Document and get root
                    resultInputStream = new BufferedInputStream(new FileInputStream(userSamplerResultFile));
                    resultXML_Doc = db.parse(resultInputStream, null);
                    if(resultXML_Doc != null) {
                        // mResultRoot is replaced, so later reads of it see the user sampler
                        // result instead of the normal result file.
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

    /**
     * The old lists are emptied before they are dropped. Any code still holding a reference to
     * them sees them empty rather than keeping stale items.
     */
    private void initSettingsItemInfoList() {
        if (mSettingsItemInfoList != null) {
            mSettingsItemInfoList.clear();
            mSettingsItemInfoList = null;
            // This runs only when a local list already exists. On the first parse the shared list
            // is replaced without first being cleared.
            WFModelManager.getInstance().itemInfoListTize4.clear();
            WFModelManager.getInstance().itemInfoListTize4 = null;
        }
        // After this, both lists are empty and new. The Settings pass appends to them in the same
        // order.
        mSettingsItemInfoList = new ArrayList<SettingsItemInfo>();
        WFModelManager.getInstance().itemInfoListTize4 = new ArrayList<>();
    }

    // Every parsed value is stored in this parser's preview info and mirrored into the Tizen 4 preview info of WFModelManager.
    private void PreviewTagParsing_SettingsFile() {
        // Each section below first clears its part of both preview infos and then refills it. A
        // section whose tag is absent therefore ends up empty instead of keeping the previous
        // face's data. Sections after a throw keep their old content, because the method stops at
        // the throw.
        WFLog.i(SettingsParser.TAG, "PreviewTagParsing_SettingsFile() - START");
        try {
            // A document without a Preview element gives item(0) == null, so the next line throws.
            // The catch at the end absorbs it and nothing is parsed.
            final Element element = (Element)this.mSettingRoot.getElementsByTagName("Preview").item(0);
            // Documents with a matching version attribute go to SettingsParser2 and return early.
            // Only the legacy layout is handled by the rest of this method.
            if (element.hasAttribute("version") && SettingsParser2.matchVersion(element.getAttribute("version"))) {
                // SettingsParser2 writes into the same preview info object this parser owns,
                // because it was built with it.
                this.mSettingsParser2.parsePreviewTag(element);
                // The selection result is refreshed straight after parsing. Both infos see the
                // parsed data together with their own item lists.
                this.mSettingsClockPreviewInfo.updateSelectionResult(this.mSettingsItemInfoList);
                WFModelManager.getInstance().prevInfoTizen4.updateSelectionResult(WFModelManager.getInstance().itemInfoListTize4);
                return;
            }
            else {
                // Both infos are cleared in step. If only one were cleared, the two models would
                // hold different background data after a re-parse.
                this.mSettingsClockPreviewInfo.clearPreviewVersion();
                WFModelManager.getInstance().prevInfoTizen4.clearPreviewVersion();
                this.mSettingsClockPreviewInfo.clearBGInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearBGInfo();
                // Read before Background is examined, so the index is known when the image loop
                // decides which entry is selected.
                final String selectedBg = element.getAttribute("selected_bg");
                int selectedBgIndex;
                // DOM getAttribute returns an empty string for a missing attribute. Missing and
                // empty both mean "no background selected" (-1).
                if (selectedBg == null || selectedBg.isEmpty()) {
                    selectedBgIndex = -1;
                }
                else {
                    // A non-numeric value throws NumberFormatException here. The catch below then
                    // skips every later section.
                    selectedBgIndex = Integer.parseInt(selectedBg);
                }
                // A missing Background element skips all background data but does not stop the
                // later sections.
                final Element background = (Element)element.getElementsByTagName("Background").item(0);
                if (background != null) {
                    // The seven Background attributes are stored as raw strings. The is-changeable
                    // checks used in the image loop read the state these setters store, so these
                    // calls must come before that loop.
                    this.mSettingsClockPreviewInfo.getBGInfo().setGalleryMenuState(background.getAttribute("gallery_menu"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setClockHandChangeableState(background.getAttribute("changeable_clock_hand"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setDateButtonChangeableState(background.getAttribute("changeable_date_button"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setComplicationBGChangeableState(background.getAttribute("changeable_complication_bg"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setBGComplicationChangeableState(background.getAttribute("changeable_bg_complication"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setImageFilenameChangeableState(background.getAttribute("changeable_filename"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setBGColor(background.getAttribute("bg_color"));
                    // The same seven attributes are mirrored into the shared preview info. The
                    // loop below tests flags only on the local info, so both copies must receive
                    // identical values for the two models to be filled alike.
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryMenuState(background.getAttribute("gallery_menu"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setClockHandChangeableState(background.getAttribute("changeable_clock_hand"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setDateButtonChangeableState(background.getAttribute("changeable_date_button"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setComplicationBGChangeableState(background.getAttribute("changeable_complication_bg"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setBGComplicationChangeableState(background.getAttribute("changeable_bg_complication"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setImageFilenameChangeableState(background.getAttribute("changeable_filename"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setBGColor(background.getAttribute("bg_color"));
                    // getElementsByTagName matches descendants at any depth, in document order.
                    // The loop index i is therefore the document position of each image.
                    final NodeList bgImageFileNames = background.getElementsByTagName("ImageFileName");
                    // The count also includes ImageFileName elements nested deeper inside
                    // Background.
                    final int bgItemLength = bgImageFileNames.getLength();
                    WFLog.d(SettingsParser.TAG, "bgItemLength : " + bgItemLength);
                    for (int i = 0; i < bgItemLength; ++i) {
                        final Element bgImage = (Element)bgImageFileNames.item(i);
                        // The text content is the element's whole text, with no trimming.
                        // Surrounding whitespace in the file therefore becomes part of the name.
                        String imageFileName = bgImage.getTextContent();
                        WFLog.d(SettingsParser.TAG, "getAllBGList().add(Settings_Background_NL.item(" + i + ").getTextContent()) : " + bgImage.getTextContent());
                        // Only when file names are changeable: if the named file is not in the
                        // clock resource folder, the name is swapped for the one ClockUtils
                        // derives with the "_com_off_vi_off" suffix.
                        if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName() && !ClockUtils.isExistedFile(String.valueOf(ClockUtils.getClockRscFolderFullPath(this.mContext)) + imageFileName)) {
                            // The substituted name replaces the original in both all-background
                            // lists. The selected list further down still starts from the raw
                            // text.
                            imageFileName = ClockUtils.getBackgroundImageFileName(this.mContext, imageFileName, "_com_off_vi_off");
                        }
                        // One entry is added per ImageFileName. After the loop,
                        // getAllBGList().get(i) is the image at position i, as long as the list
                        // was empty when the loop started.
                        this.mSettingsClockPreviewInfo.getBGInfo().getAllBGList().add(imageFileName);
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getAllBGList().add(imageFileName);
                        WFLog.d(SettingsParser.TAG, "imageFileName : " + imageFileName);
                        // The id list grows once per image, so it stays index-aligned with
                        // getAllBGList().
                        this.mSettingsClockPreviewInfo.getBGInfo().getIdList().add(bgImage.getAttribute("id"));
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getIdList().add(bgImage.getAttribute("id"));
                        WFLog.d(SettingsParser.TAG, "getIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_ID)) : " + bgImage.getAttribute("id"));
                        // The hand, date-button and complication-BG id lists are filled only while
                        // their changeable flag is set. When a flag is off, that list stays empty
                        // rather than holding blanks.
                        if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableClockHand()) {
                            // selected_hand_id is empty when the attribute is missing, so an image
                            // without one adds an empty id. This keeps the hand id list the same
                            // length as the image list.
                            this.mSettingsClockPreviewInfo.getBGInfo().getClockHandIdList().add(bgImage.getAttribute("selected_hand_id"));
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getClockHandIdList().add(bgImage.getAttribute("selected_hand_id"));
                            WFLog.d(SettingsParser.TAG, "getClockHandIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_HAND_ID)) : " + bgImage.getAttribute("selected_hand_id"));
                        }
                        if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableDateButton()) {
                            // As with hands, an image without selected_date_button_id contributes
                            // an empty entry, keeping the list index-aligned with the images.
                            this.mSettingsClockPreviewInfo.getBGInfo().getDateButtonIdList().add(bgImage.getAttribute("selected_date_button_id"));
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getDateButtonIdList().add(bgImage.getAttribute("selected_date_button_id"));
                            WFLog.d(SettingsParser.TAG, "getDateButtonIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_DATE_BUTTON_ID)) : " + bgImage.getAttribute("selected_date_button_id"));
                        }
                        if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                            // As with hands, a missing selected_complication_bg_id contributes an
                            // empty entry, keeping the list index-aligned with the images.
                            this.mSettingsClockPreviewInfo.getBGInfo().getComplicationBGIdList().add(bgImage.getAttribute("selected_complication_bg_id"));
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getComplicationBGIdList().add(bgImage.getAttribute("selected_complication_bg_id"));
                            WFLog.d(SettingsParser.TAG, "getComplicationBGIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_COMPLICATION_BG_ID)) : " + bgImage.getAttribute("selected_complication_bg_id"));
                        }
                        // selected_bg is 1-based. For example, selected_bg="2" selects the second
                        // image, at i == 1.
                        if (selectedBgIndex != -1 && selectedBgIndex == i + 1) {
                            // The raw text content is added here, not the name that may have been
                            // substituted at line 80.
                            this.mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().add(bgImageFileNames.item(i).getTextContent());
                            // The raw text goes to the shared info's selected list too. The branch
                            // below may then replace both lists with one shared list.
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getSelectedBGList().add(bgImageFileNames.item(i).getTextContent());
                            WFLog.d(SettingsParser.TAG, "getSelectedBGList().add(Settings_Background_NL.item(" + i + ").getTextContent()) : " + bgImageFileNames.item(i).getTextContent());
                            if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                                // Reads back the name stored at line 82 for this same index, which
                                // may be the substituted name.
                                final String bgImageName = this.mSettingsClockPreviewInfo.getBGInfo().getAllBGList().get(i);
                                final ArrayList<String> selectedBGList = new ArrayList<String>();
                                // getAllBGList().get(i) holds this image only if the list was
                                // empty before the loop, which clearBGInfo above is relied on to
                                // ensure.
                                WFLog.d(SettingsParser.TAG, "bgImage : " + bgImageName);
                                // The selected list is rebuilt with one entry: the
                                // "_com_off_vi_off" variant of the stored name.
                                final String backgroundImageFileName = ClockUtils.getBackgroundImageFileName(this.mContext, bgImageName, "_com_off_vi_off");
                                selectedBGList.add(backgroundImageFileName);
                                // The same ArrayList instance goes to both infos. A later change
                                // through one is visible through the other.
                                this.mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(selectedBGList);
                                WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedBGList(selectedBGList);
                                // The wallpaper id is set only when the stored name exists as a
                                // file in the clock resource folder.
                                if (ClockUtils.isExistedFile(String.valueOf(ClockUtils.getClockRscFolderFullPath(this.mContext)) + bgImageName)) {
                                    // The stored name becomes the wallpaper id. It may be the
                                    // substituted name, but only if a file of that name is
                                    // present.
                                    this.mSettingsClockPreviewInfo.getBGInfo().setSelectedWallPaperId(bgImageName);
                                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedWallPaperId(bgImageName);
                                }
                                // Runs only for the selected background, and only when file names
                                // are changeable.
                                this.checkChangeableClockHand();
                            }
                            else {
                                // For backgrounds whose file name is not changeable, the
                                // no-argument setter is used instead.
                                this.mSettingsClockPreviewInfo.getBGInfo().setSelectedWallPaperId();
                                WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedWallPaperId();
                            }
                        }
                    }
                    // Only the first Color under Background is read.
                    final Element bgColor = (Element)background.getElementsByTagName("Color").item(0);
                    if (bgColor != null) {
                        // Colour channels are passed as attribute strings. A missing channel
                        // arrives as an empty string, not as a default number.
                        this.mSettingsClockPreviewInfo.getBGInfo().getColor().setColor(bgColor.getAttribute("r"), bgColor.getAttribute("g"), bgColor.getAttribute("b"), bgColor.getAttribute("a"));
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().setColor(bgColor.getAttribute("r"), bgColor.getAttribute("g"), bgColor.getAttribute("b"), bgColor.getAttribute("a"));
                    }
                }
                // GalleryInfos is optional. When it is absent, the gallery type is set to null in
                // both infos.
                final NodeList galleryInfosList = element.getElementsByTagName("GalleryInfos");
                if (galleryInfosList != null && galleryInfosList.getLength() > 0) {
                    final Element galleryInfos = (Element)galleryInfosList.item(0);
                    // group and type come from the first GalleryInfos only. Any further
                    // GalleryInfos elements are ignored.
                    final String galleryGroup = galleryInfos.getAttribute("group");
                    final String galleryType = galleryInfos.getAttribute("type");
                    WFLog.d(SettingsParser.TAG, "Gallery Infos - group : " + galleryGroup + ", type : " + galleryType);
                    this.mSettingsClockPreviewInfo.getBGInfo().setGalleryGroup(galleryGroup);
                    this.mSettingsClockPreviewInfo.getBGInfo().setGalleryType(galleryType);
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryGroup(galleryGroup);
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryType(galleryType);
                    final NodeList galleryInfoList = galleryInfos.getElementsByTagName("GalleryInfo");
                    if (galleryInfoList != null) {
                        // Every GalleryInfo is handed to setGalleryInfo in document order, keyed
                        // by its format attribute.
                        for (int galleryInfoLength = galleryInfoList.getLength(), i = 0; i < galleryInfoLength; ++i) {
                            final Element galleryInfo = (Element)galleryInfoList.item(i);
                            final String format = galleryInfo.getAttribute("format");
                            final String path = galleryInfo.getTextContent();
                            // Format and path are passed as they appear. How a repeated format is
                            // handled is up to setGalleryInfo.
                            this.mSettingsClockPreviewInfo.getBGInfo().setGalleryInfo(format, path);
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryInfo(format, path);
                            WFLog.d(SettingsParser.TAG, "Gallery Info - format : " + format + ", path : " + path);
                        }
                    }
                }
                else {
                    // Only the gallery type is reset. The gallery group keeps whatever clearBGInfo
                    // left.
                    this.mSettingsClockPreviewInfo.getBGInfo().setGalleryType(null);
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryType(null);
                }
                // Complication backgrounds are cleared even when the changeable flag is off, so
                // stale entries never survive a re-parse.
                this.mSettingsClockPreviewInfo.clearComplicationBGsInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearComplicationBGsInfo();
                // The flag comes from changeable_complication_bg, set from Background above. When
                // Background was absent, it is whatever clearBGInfo left.
                if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                    // When the flag is on, a ComplicationBG element must exist. If it is missing,
                    // item(0) is null and the parse stops here.
                    final NodeList complicationBGImages = ((Element)element.getElementsByTagName("ComplicationBG").item(0)).getElementsByTagName("ImageFileName");
                    final int complicationBGLength = complicationBGImages.getLength();
                    WFLog.d(SettingsParser.TAG, "complicationBGImageFileNameItemLength : " + complicationBGLength);
                    for (int i = 0; i < complicationBGLength; ++i) {
                        final Element complicationBGImage = (Element)complicationBGImages.item(i);
                        final String complicationBGId = complicationBGImage.getAttribute("id");
                        final String complicationBGFileName = complicationBGImage.getTextContent();
                        // Each ComplicationBG pairs an id with a file name, in document order. A
                        // missing id attribute is stored as an empty string.
                        this.mSettingsClockPreviewInfo.getComplicationBGsInfo().getComplicationBGsList().add(new ComplicationBG(complicationBGId, complicationBGFileName));
                        // The model side needs the hostmanager aidl ComplicationBG type, so a
                        // second object is built from the same id and file name.
                        WFModelManager.getInstance().prevInfoTizen4.getComplicationBGsInfo().getComplicationBGsList().add(new com.samsung.android.hostmanager.aidl.ComplicationBG(complicationBGId, complicationBGFileName));
                        WFLog.d(SettingsParser.TAG, "ComplicationBG(" + i + ") : id : " + complicationBGId + ", imageFileName : " + complicationBGFileName);
                    }
                }
                // Dials are cleared even when selected_dial is missing, so a face without dials
                // shows none.
                this.mSettingsClockPreviewInfo.clearDialsInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearDialsInfo();
                // With no selected_dial, or an empty one, no dials are read and the dial list
                // stays cleared.
                final String selectedDial = element.getAttribute("selected_dial");
                // getAttribute returns an empty string, not null, for a missing attribute. The
                // inner empty check is therefore what decides whether dials are read.
                if (selectedDial != null) {
                    if (!selectedDial.isEmpty()) {
                        this.mSettingsClockPreviewInfo.getDialsInfo().setSelectedGroup(selectedDial);
                        WFModelManager.getInstance().prevInfoTizen4.getDialsInfo().setSelectedGroup(selectedDial);
                        WFLog.d(SettingsParser.TAG, "selected_dial : " + selectedDial);
                        // Dial elements are gathered from anywhere under Preview, in document
                        // order.
                        final NodeList dialList = element.getElementsByTagName("Dial");
                        // The first ColorTable anywhere under Preview supplies the dial colours.
                        final Element dialColorTable = (Element)element.getElementsByTagName("ColorTable").item(0);
                        final int dialLength = dialList.getLength();
                        WFLog.d(SettingsParser.TAG, "dialItemLength : " + dialLength);
                        // Dials are matched to colours by position: dial i takes the i-th Color of
                        // the ColorTable. If the table has fewer Color entries than there are
                        // dials, item(i) is null and the parse stops.
                        for (int i = 0; i < dialLength; ++i) {
                            final Element dialElement = (Element)dialList.item(i);
                            final Dial dial = new Dial();
                            // group and preview are stored as raw strings, so a missing attribute
                            // gives an empty group or preview.
                            dial.setGroup(dialElement.getAttribute("group"));
                            dial.setPreview(dialElement.getAttribute("preview"));
                            // The id is set only when present, so a dial without one keeps the
                            // Dial default.
                            if (dialElement.hasAttribute("id")) {
                                dial.setID(dialElement.getAttribute("id"));
                            }
                            if (dialColorTable != null) {
                                // The Color search covers all descendants of the table. Color
                                // nodes nested deeper in the table therefore also count toward the
                                // index i.
                                final Element dialColor = (Element)dialColorTable.getElementsByTagName("Color").item(i);
                                dial.getColor().setColor(dialColor.getAttribute("r"), dialColor.getAttribute("g"), dialColor.getAttribute("b"), dialColor.getAttribute("a"));
                            }
                            // A separate aidl Dial is built from the same attributes for the model
                            // side. The two objects are never shared.
                            final com.samsung.android.hostmanager.aidl.Dial aidlDial = new com.samsung.android.hostmanager.aidl.Dial();
                            aidlDial.setGroup(dialElement.getAttribute("group"));
                            aidlDial.setPreview(dialElement.getAttribute("preview"));
                            if (dialElement.hasAttribute("id")) {
                                aidlDial.setID(dialElement.getAttribute("id"));
                            }
                            if (dialColorTable != null) {
                                final Element aidlDialColor = (Element)dialColorTable.getElementsByTagName("Color").item(i);
                                aidlDial.getColor().setColor(aidlDialColor.getAttribute("r"), aidlDialColor.getAttribute("g"), aidlDialColor.getAttribute("b"), aidlDialColor.getAttribute("a"));
                            }
                            // The local and aidl dials are added at the same moment, so both dial
                            // lists grow together and keep one order.
                            this.mSettingsClockPreviewInfo.getDialsInfo().getDialList().add(dial);
                            WFModelManager.getInstance().prevInfoTizen4.getDialsInfo().getDialList().add(aidlDial);
                        }
                    }
                    else {
                        WFLog.e(SettingsParser.TAG, "No dial!!!");
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No dial!!!");
                }
                // Hand data is cleared before reading, so a face with no selected_clock_hands ends
                // with an empty hand list.
                this.mSettingsClockPreviewInfo.clearClockHandsInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearClockHandsInfo();
                // Clock hands are read only when selected_clock_hands is non-empty.
                final String selectedClockHands = element.getAttribute("selected_clock_hands");
                if (selectedClockHands != null) {
                    if (!selectedClockHands.isEmpty()) {
                        this.mSettingsClockPreviewInfo.getClockHandsInfo().setSelectedGroup(selectedClockHands);
                        WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setSelectedGroup(selectedClockHands);
                        WFLog.d(SettingsParser.TAG, "selected_clock_hands : " + selectedClockHands);
                        // Here a ClockHands element is required; without it item(0) is null and
                        // parsing stops.
                        final String clockHandsInterval = ((Element)element.getElementsByTagName("ClockHands").item(0)).getAttribute("interval");
                        // A missing or empty interval is stored as 0. A non-numeric one throws.
                        if (clockHandsInterval != null && !clockHandsInterval.isEmpty()) {
                            // Integer.parseInt runs twice on the same string, once per model. A
                            // non-numeric interval throws on the first call, before either model
                            // changes.
                            this.mSettingsClockPreviewInfo.getClockHandsInfo().setInterval(Integer.parseInt(clockHandsInterval));
                            WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setInterval(Integer.parseInt(clockHandsInterval));
                        }
                        else {
                            this.mSettingsClockPreviewInfo.getClockHandsInfo().setInterval(0);
                            WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setInterval(0);
                        }
                        // The name match is exact, so ClockHands and ClockHandInfo elements are
                        // not counted as ClockHand.
                        final int clockHandLength = element.getElementsByTagName("ClockHand").getLength();
                        WFLog.d(SettingsParser.TAG, "clockHandItemLength : " + clockHandLength);
                        for (int i = 0; i < clockHandLength; ++i) {
                            // The NodeList is fetched again on each pass. item(i) still yields the
                            // i-th ClockHand in document order, because the tree does not change
                            // while it is read.
                            final Element clockHandElement = (Element)element.getElementsByTagName("ClockHand").item(i);
                            final String clockHandId = clockHandElement.getAttribute("id");
                            final String clockHandGroup = clockHandElement.getAttribute("group");
                            final String clockHandPreview = clockHandElement.getAttribute("preview");
                            // Each hand is built twice, as the local ClockHand and the aidl
                            // ClockHand, from the same three attribute strings.
                            final ClockHand clockHand = new ClockHand();
                            clockHand.setId(clockHandId);
                            clockHand.setGroup(clockHandGroup);
                            clockHand.setPreview(clockHandPreview);
                            final com.samsung.android.hostmanager.aidl.ClockHand aidlClockHand = new com.samsung.android.hostmanager.aidl.ClockHand();
                            aidlClockHand.setId(clockHandId);
                            aidlClockHand.setGroup(clockHandGroup);
                            aidlClockHand.setPreview(clockHandPreview);
                            // Every ClockHand must contain Hour, Min and Sec elements. Any of them
                            // missing makes item(0) null and ends the parse.
                            final NodeList hourImages = ((Element)clockHandElement.getElementsByTagName("Hour").item(0)).getElementsByTagName("ImageFileName");
                            final int hourLength = hourImages.getLength();
                            WFLog.d(SettingsParser.TAG, "hourItemLength : " + hourLength);
                            // Images are applied in document order. If two entries share an id,
                            // the later one overwrites the texture the earlier one set.
                            for (int j = 0; j < hourLength; ++j) {
                                final Element hourImage = (Element)hourImages.item(j);
                                final String textureId = hourImage.getAttribute("id");
                                // Only MainTexture, ShadowTexture and BarTexture ids are used.
                                // Other ids are logged and ignored.
                                if (textureId.equals("MainTexture")) {
                                    clockHand.getHourTexture().setMainTexture(hourImage.getTextContent());
                                    aidlClockHand.getHourTexture().setMainTexture(hourImage.getTextContent());
                                    final String reverse = hourImage.getAttribute("reverse");
                                    // Reverse is stored only from the MainTexture entry, and is
                                    // converted by ClockUtils.parseInteger.
                                    clockHand.setHourReverse(ClockUtils.parseInteger(reverse));
                                    aidlClockHand.setHourReverse(ClockUtils.parseInteger(reverse));
                                }
                                else if (textureId.equals("ShadowTexture")) {
                                    clockHand.getHourTexture().setShadowTexture(hourImage.getTextContent());
                                    aidlClockHand.getHourTexture().setShadowTexture(hourImage.getTextContent());
                                }
                                else if (textureId.equals("BarTexture")) {
                                    clockHand.getHourTexture().setBarTexture(hourImage.getTextContent());
                                    aidlClockHand.getHourTexture().setBarTexture(hourImage.getTextContent());
                                    final String overlap = hourImage.getAttribute("overlap");
                                    // Any overlap value containing "true" sets the flag. The flag
                                    // is never reset to false here, so it keeps whatever the new
                                    // ClockHand starts with.
                                    if (overlap != null && overlap.contains("true")) {
                                        WFLog.d(SettingsParser.TAG, "setHourBarOverlap : true");
                                        clockHand.setHourBarOverlap(true);
                                        aidlClockHand.setHourBarOverlap(true);
                                    }
                                }
                                WFLog.d(SettingsParser.TAG, "Settings_ClockHands_Hour_NL.item(" + j + ").getTextContent() : " + hourImage.getTextContent());
                            }
                            // Min repeats the Hour pattern. Reverse is taken from MainTexture, but
                            // the bar overlap flag is not read for the minute hand.
                            final NodeList minImages = ((Element)clockHandElement.getElementsByTagName("Min").item(0)).getElementsByTagName("ImageFileName");
                            final int minLength = minImages.getLength();
                            for (int j = 0; j < minLength; ++j) {
                                final Element minImage = (Element)minImages.item(j);
                                final String textureId = minImage.getAttribute("id");
                                if (textureId.equals("MainTexture")) {
                                    clockHand.getMinTexture().setMainTexture(minImage.getTextContent());
                                    aidlClockHand.getMinTexture().setMainTexture(minImage.getTextContent());
                                    final String reverse = minImage.getAttribute("reverse");
                                    clockHand.setMinReverse(ClockUtils.parseInteger(reverse));
                                    aidlClockHand.setMinReverse(ClockUtils.parseInteger(reverse));
                                }
                                else if (textureId.equals("ShadowTexture")) {
                                    clockHand.getMinTexture().setShadowTexture(minImage.getTextContent());
                                    aidlClockHand.getMinTexture().setShadowTexture(minImage.getTextContent());
                                }
                                else if (textureId.equals("BarTexture")) {
                                    clockHand.getMinTexture().setBarTexture(minImage.getTextContent());
                                    aidlClockHand.getMinTexture().setBarTexture(minImage.getTextContent());
                                }
                                WFLog.d(SettingsParser.TAG, "Settings_ClockHands_Min_NL.item(" + j + ").getTextContent() : " + minImage.getTextContent());
                            }
                            // Sec entries store textures only. Neither reverse nor overlap is read
                            // for the second hand.
                            final NodeList secImages = ((Element)clockHandElement.getElementsByTagName("Sec").item(0)).getElementsByTagName("ImageFileName");
                            final int secLength = secImages.getLength();
                            for (int j = 0; j < secLength; ++j) {
                                final Element secImage = (Element)secImages.item(j);
                                final String textureId = secImage.getAttribute("id");
                                if (textureId.equals("MainTexture")) {
                                    clockHand.getSecTexture().setMainTexture(secImage.getTextContent());
                                    aidlClockHand.getSecTexture().setMainTexture(secImage.getTextContent());
                                }
                                else if (textureId.equals("ShadowTexture")) {
                                    clockHand.getSecTexture().setShadowTexture(secImage.getTextContent());
                                    aidlClockHand.getSecTexture().setShadowTexture(secImage.getTextContent());
                                }
                                else if (textureId.equals("BarTexture")) {
                                    clockHand.getSecTexture().setBarTexture(secImage.getTextContent());
                                    aidlClockHand.getSecTexture().setBarTexture(secImage.getTextContent());
                                }
                                WFLog.d(SettingsParser.TAG, "Settings_ClockHands_Sec_NL.item(" + j + ").getTextContent() : " + secImage.getTextContent());
                            }
                            // Extra is optional. Without it the hand has no extra image list, no
                            // arcs and no extra hand images.
                            final Element extra = (Element)clockHandElement.getElementsByTagName("Extra").item(0);
                            if (extra != null) {
                                final NodeList extraImages = extra.getElementsByTagName("ImageFileName");
                                final int extraImageLength = extraImages.getLength();
                                // The local ImageFiles is keyed by the hand id. The aidl
                                // ImageFiles is built without one.
                                final ImageFiles imageFileList = new ImageFiles(clockHandId);
                                final com.samsung.android.hostmanager.aidl.ImageFiles aidlImageFileList = new com.samsung.android.hostmanager.aidl.ImageFiles();
                                for (int j = 0; j < extraImageLength; ++j) {
                                    final Element extraImage = (Element)extraImages.item(j);
                                    final String imageId = extraImage.getAttribute("id");
                                    // Each extra image is recorded under its id attribute in both
                                    // lists, in document order.
                                    imageFileList.addImageFileName(imageId, extraImage.getTextContent());
                                    aidlImageFileList.addImageFileName(imageId, extraImage.getTextContent());
                                    WFLog.d(SettingsParser.TAG, "Settings_ImageFiles_Extra_NL.item(" + j + ").getTextContent() : " + extraImage.getTextContent());
                                }
                                clockHand.setImageFileList(imageFileList);
                                aidlClockHand.setImageFileList(aidlImageFileList);
                                // Arc search covers every Arc element below Extra, nested or not.
                                final NodeList arcs = extra.getElementsByTagName("Arc");
                                final int arcLength = arcs.getLength();
                                // Arcs are kept only on the local ClockHand. The aidl hand gets no
                                // arc data.
                                clockHand.getArcList().clear();
                                for (int j = 0; j < arcLength; ++j) {
                                    final Element arcElement = (Element)arcs.item(j);
                                    final String arcId = arcElement.getAttribute("id");
                                    final String x = arcElement.getAttribute("x");
                                    final String y = arcElement.getAttribute("y");
                                    final String startAngle = arcElement.getAttribute("start_angle");
                                    final String arcInterval = arcElement.getAttribute("interval");
                                    final String radius = arcElement.getAttribute("radius");
                                    final String width = arcElement.getAttribute("width");
                                    final GLArc glArc = new GLArc();
                                    glArc.setId(arcId);
                                    glArc.setStartAngle(startAngle);
                                    glArc.setInterval(arcInterval);
                                    // The centre is passed as the raw x and y strings. Conversion
                                    // to numbers is left to GLArc.
                                    glArc.setCenterLocation(x, y);
                                    // The vertices are built from the raw start angle, radius and
                                    // width strings, with null as the last argument.
                                    glArc.makeVertex(startAngle, radius, width, null);
                                    final NodeList arcColors = arcElement.getElementsByTagName("Color");
                                    // Only the first Color inside an arc is used. Further Color
                                    // children are ignored.
                                    if (arcColors.getLength() > 0) {
                                        final Element arcColor = (Element)arcColors.item(0);
                                        glArc.setColor(arcColor.getAttribute("r"), arcColor.getAttribute("g"), arcColor.getAttribute("b"), arcColor.getAttribute("a"));
                                    }
                                    else {
                                        // An arc without a Color element is drawn opaque white: r,
                                        // g, b and a are all 1.0.
                                        glArc.setColor(new float[] { 1.0f, 1.0f, 1.0f, 1.0f });
                                    }
                                    clockHand.getArcList().add(glArc);
                                    WFLog.d(SettingsParser.TAG, "Settings_Arcs_Extra_NL.item(" + j + ") id : " + arcId + " / (x, y) : (" + x + ", " + y + ") / startAngle : " + startAngle + " / interval : " + arcInterval + " / radius : " + radius + " / width : " + width);
                                }
                                final NodeList extraHandImages = extra.getElementsByTagName("ExtraHandImage");
                                final int extraHandImageLength = extraHandImages.getLength();
                                // Both lists are cleared before filling. Each hand is new on every
                                // pass, so the lists only lose whatever the constructors put
                                // there.
                                clockHand.getExtraHandImageList().clear();
                                aidlClockHand.getExtraHandImageList().clear();
                                for (int j = 0; j < extraHandImageLength; ++j) {
                                    final Element extraHandImage = (Element)extraHandImages.item(j);
                                    final String extraHandImageId = extraHandImage.getAttribute("id");
                                    final String handType = extraHandImage.getAttribute("handType");
                                    final String handRadius = extraHandImage.getAttribute("radius");
                                    final String fileName = extraHandImage.getTextContent();
                                    clockHand.getExtraHandImageList().add(new ExtraHandImage(extraHandImageId, handType, handRadius, fileName));
                                    aidlClockHand.getExtraHandImageList().add(new com.samsung.android.hostmanager.aidl.ExtraHandImage(extraHandImageId, handType, handRadius, fileName));
                                    WFLog.d(SettingsParser.TAG, "Settings_ExtraHandImages_Extra_NL.item(" + j + ") - id : " + extraHandImageId + " / handType : " + handType + " / radius : " + handRadius + " / fileName : " + fileName);
                                }
                            }
                            // Hands are added in document order, so index i in both hand lists
                            // refers to the same ClockHand element.
                            this.mSettingsClockPreviewInfo.getClockHandsInfo().addToClockHandList(clockHand);
                            WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().addToClockHandList(aidlClockHand);
                        }
                        // ClockHandInfo is searched across the whole Preview element, not just
                        // inside ClockHands.
                        final NodeList clockHandInfoList = element.getElementsByTagName("ClockHandInfo");
                        if (clockHandInfoList != null && clockHandInfoList.getLength() > 0) {
                            WFLog.d(SettingsParser.TAG, "ClockHandInfo Node!!!");
                            for (int clockHandInfoLength = clockHandInfoList.getLength(), i = 0; i < clockHandInfoLength; ++i) {
                                final Element clockHandInfo = (Element)clockHandInfoList.item(i);
                                final String clockHandInfoType = clockHandInfo.getAttribute("type");
                                // Each ClockHandInfo sets the info type in turn, so with several
                                // of them the last one's type remains.
                                this.mSettingsClockPreviewInfo.getClockHandsInfo().setClockHandInfoType(clockHandInfoType);
                                WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setClockHandInfoType(clockHandInfoType);
                                // Positions are recorded under this info's type, so different
                                // ClockHandInfo types keep separate position sets.
                                final NodeList clockHandPosList = clockHandInfo.getElementsByTagName("ClockHandPos");
                                for (int posLength = clockHandPosList.getLength(), j = 0; j < posLength; ++j) {
                                    final Element clockHandPos = (Element)clockHandPosList.item(j);
                                    final String posId = clockHandPos.getAttribute("id");
                                    final String left = clockHandPos.getAttribute("left");
                                    final String top = clockHandPos.getAttribute("top");
                                    // id, left and top must be integers. An empty or non-numeric
                                    // value throws and ends the parse.
                                    this.mSettingsClockPreviewInfo.getClockHandsInfo().setClockHandPos(clockHandInfoType, Integer.parseInt(posId), Integer.parseInt(left), Integer.parseInt(top));
                                    WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setClockHandPos(clockHandInfoType, Integer.parseInt(posId), Integer.parseInt(left), Integer.parseInt(top));
                                    WFLog.d(SettingsParser.TAG, "clockHandPos - type : " + clockHandInfoType + ", left : " + left + ", top : " + top);
                                }
                                // Files are stored by info type and image id. makeOldResultXml
                                // later reads them back with the colour table type and the
                                // selected table id.
                                final NodeList handImages = clockHandInfo.getElementsByTagName("ImageFileName");
                                for (int handImageLength = handImages.getLength(), j = 0; j < handImageLength; ++j) {
                                    final Element handImage = (Element)handImages.item(j);
                                    final String imageId = handImage.getAttribute("id");
                                    final String fileName = handImage.getTextContent();
                                    this.mSettingsClockPreviewInfo.getClockHandsInfo().setClockHandImageFiles(clockHandInfoType, imageId, fileName);
                                    WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setClockHandImageFiles(clockHandInfoType, imageId, fileName);
                                    WFLog.d(SettingsParser.TAG, "SecHandColor - id : " + imageId + ", fileName : " + fileName);
                                }
                                // Orders are added for every ClockHandOrder inside this
                                // ClockHandInfo.
                                final NodeList clockHandOrders = clockHandInfo.getElementsByTagName("ClockHandOrder");
                                for (int orderLength = clockHandOrders.getLength(), j = 0; j < orderLength; ++j) {
                                    final Element clockHandOrder = (Element)clockHandOrders.item(j);
                                    final String orderId = clockHandOrder.getAttribute("id");
                                    final String order = clockHandOrder.getAttribute("order");
                                    // Orders are added in document order, keyed by their id
                                    // attribute.
                                    this.mSettingsClockPreviewInfo.getClockHandsInfo().addClockHandOrder(orderId, order);
                                    WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().addClockHandOrder(orderId, order);
                                    WFLog.d(SettingsParser.TAG, "ClockHandOrder - id : " + orderId + ", order : " + order);
                                }
                            }
                        }
                    }
                    else {
                        WFLog.e(SettingsParser.TAG, "No hands!!!");
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No hands!!!");
                }
                // Both date-button lists are cleared here before the DateButton elements are
                // read.
                this.mSettingsClockPreviewInfo.clearDateButtonsInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearDateButtonsInfo();
                final NodeList dateButtonList = element.getElementsByTagName("DateButton");
                final int dateButtonLength = dateButtonList.getLength();
                WFLog.d(SettingsParser.TAG, "dateButtonItemLength : " + dateButtonLength);
                for (int i = 0; i < dateButtonLength; ++i) {
                    // DateButton elements are gathered from anywhere under Preview, in document
                    // order.
                    final Element dateButton = (Element)dateButtonList.item(i);
                    final NodeList dateButtonImages = dateButton.getElementsByTagName("ImageFileName");
                    final String dateButtonId = dateButton.getAttribute("id");
                    final String fontColorR = dateButton.getAttribute("font_color_r");
                    final String fontColorG = dateButton.getAttribute("font_color_g");
                    final String fontColorB = dateButton.getAttribute("font_color_b");
                    // Each DateButton must hold at least one ImageFileName; only the first is
                    // used.
                    final String dateButtonFileName = dateButtonImages.item(0).getTextContent();
                    // The font colour is always fully opaque: the alpha is the fixed string "255".
                    this.mSettingsClockPreviewInfo.getDateButtonsInfo().getDateButtonList().add(new DateButton(dateButtonId, new ColorItem(fontColorR, fontColorG, fontColorB, "255"), dateButtonFileName));
                    WFModelManager.getInstance().prevInfoTizen4.getDateButtonsInfo().getDateButtonList().add(new com.samsung.android.hostmanager.aidl.DateButton(dateButtonId, new com.samsung.android.hostmanager.aidl.ColorItem(fontColorR, fontColorG, fontColorB, "255"), dateButtonFileName));
                    WFLog.d(SettingsParser.TAG, "DateButton(" + i + ") : id : " + dateButtonId + ", font_color_r : " + fontColorR + ", font_color_g : " + fontColorG + ", font_color_b : " + fontColorB + ", imageFileName : " + dateButtonFileName);
                }
                this.mSettingsClockPreviewInfo.clearDateButtonImgInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearDateButtonImgInfo();
                // Only the first DateButtonImgInfo is read. Its absence also skips the number, day
                // and month images below.
                final NodeList dateButtonImgInfoList = element.getElementsByTagName("DateButtonImgInfo");
                if (dateButtonImgInfoList != null && dateButtonImgInfoList.getLength() > 0) {
                    final Element dateButtonImgInfo = (Element)dateButtonImgInfoList.item(0);
                    final String isShown = dateButtonImgInfo.getAttribute("isShown");
                    final String dateButtonAxis = dateButtonImgInfo.getAttribute("axis");
                    // isShown is true only for "true" in any letter case. A missing attribute
                    // counts as false.
                    this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setIsShown("TRUE".equalsIgnoreCase(isShown));
                    WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setIsShown("TRUE".equalsIgnoreCase(isShown));
                    // An empty axis is stored as 0.
                    if (!dateButtonAxis.isEmpty() && !dateButtonAxis.equals("")) {
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setAxis(Integer.parseInt(dateButtonAxis));
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setAxis(Integer.parseInt(dateButtonAxis));
                    }
                    else {
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setAxis(0);
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setAxis(0);
                    }
                    // BackgroundInfo, DateInfo and DayInfo are searched across the whole Preview
                    // element, and only the first match of each is used. Their numeric attributes
                    // must parse as integers.
                    final NodeList backgroundInfoList = element.getElementsByTagName("BackgroundInfo");
                    if (backgroundInfoList != null && backgroundInfoList.getLength() > 0) {
                        final Element backgroundInfo = (Element)backgroundInfoList.item(0);
                        final String left = backgroundInfo.getAttribute("left");
                        final String top = backgroundInfo.getAttribute("top");
                        // left and top are parsed twice, once for each model. A failure on the
                        // first call changes neither model.
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setBackgroundInfo(Integer.parseInt(left), Integer.parseInt(top));
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setBackgroundInfo(Integer.parseInt(left), Integer.parseInt(top));
                        WFLog.d(SettingsParser.TAG, "backgroundInfo = left : " + left + ", top : " + top);
                    }
                    final NodeList dateInfoList = element.getElementsByTagName("DateInfo");
                    if (dateInfoList != null && dateInfoList.getLength() > 0) {
                        final Element dateInfo = (Element)dateInfoList.item(0);
                        final String left = dateInfo.getAttribute("left");
                        final String top = dateInfo.getAttribute("top");
                        final String width = dateInfo.getAttribute("width");
                        final String height = dateInfo.getAttribute("height");
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setDateInfo(Integer.parseInt(left), Integer.parseInt(top), Integer.parseInt(width), Integer.parseInt(height));
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setDateInfo(Integer.parseInt(left), Integer.parseInt(top), Integer.parseInt(width), Integer.parseInt(height));
                        WFLog.d(SettingsParser.TAG, "dateInfo = left : " + left + ", top : " + top + ", widthArea : " + width + ", heightArea : " + height);
                    }
                    final NodeList dayInfoList = element.getElementsByTagName("DayInfo");
                    if (dayInfoList != null && dayInfoList.getLength() > 0) {
                        final Element dayInfo = (Element)dayInfoList.item(0);
                        final String left = dayInfo.getAttribute("left");
                        final String top = dayInfo.getAttribute("top");
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setDayInfo(Integer.parseInt(left), Integer.parseInt(top));
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setDayInfo(Integer.parseInt(left), Integer.parseInt(top));
                        WFLog.d(SettingsParser.TAG, "dayInfo = left : " + left + ", top : " + top);
                    }
                    // NumberImage is matched anywhere under Preview, so NumberImage elements
                    // inside TimeImages are also loaded into the date-button info.
                    final NodeList numberImages = element.getElementsByTagName("NumberImage");
                    if (numberImages != null) {
                        final int numberImageLength = numberImages.getLength();
                        for (int i = 0; i < numberImageLength; ++i) {
                            final Element numberImage = (Element)numberImages.item(i);
                            final String numberId = numberImage.getAttribute("id");
                            final NodeList numberFiles = numberImage.getElementsByTagName("ImageFileName");
                            for (int numberFileLength = numberFiles.getLength(), j = 0; j < numberFileLength; ++j) {
                                final Element numberFile = (Element)numberFiles.item(j);
                                final String imageId = numberFile.getAttribute("id");
                                final String fileName = numberFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "number images = numberId : " + numberId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDateButtonImgInfo().addNumberImage(numberId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().addNumberImage(numberId, imageId, fileName);
                            }
                        }
                    }
                    // DayImage elements are loaded here into the date-button info. They are also
                    // loaded again at line 710 into the digital clock info.
                    final NodeList dayImages = element.getElementsByTagName("DayImage");
                    if (dayImages != null) {
                        final int dayImageLength = dayImages.getLength();
                        for (int i = 0; i < dayImageLength; ++i) {
                            final Element dayImage = (Element)dayImages.item(i);
                            final String dayId = dayImage.getAttribute("id");
                            final NodeList dayFiles = dayImage.getElementsByTagName("ImageFileName");
                            for (int dayFileLength = dayFiles.getLength(), j = 0; j < dayFileLength; ++j) {
                                final Element dayFile = (Element)dayFiles.item(j);
                                final String imageId = dayFile.getAttribute("id");
                                final String fileName = dayFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "day images = dayId : " + dayId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDateButtonImgInfo().addDayImage(dayId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().addDayImage(dayId, imageId, fileName);
                            }
                        }
                    }
                    // MonthImage is also matched anywhere under Preview. Each file is stored by
                    // month id and image id in the date-button info only.
                    final NodeList monthImages = element.getElementsByTagName("MonthImage");
                    if (monthImages != null) {
                        final int monthImageLength = monthImages.getLength();
                        for (int i = 0; i < monthImageLength; ++i) {
                            final Element monthImage = (Element)monthImages.item(i);
                            final String monthId = monthImage.getAttribute("id");
                            final NodeList monthFiles = monthImage.getElementsByTagName("ImageFileName");
                            for (int monthFileLength = monthFiles.getLength(), j = 0; j < monthFileLength; ++j) {
                                final Element monthFile = (Element)monthFiles.item(j);
                                final String imageId = monthFile.getAttribute("id");
                                final String fileName = monthFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "month images = monthId : " + monthId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDateButtonImgInfo().addMonthImage(monthId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().addMonthImage(monthId, imageId, fileName);
                            }
                        }
                    }
                }
                else {
                    // Without DateButtonImgInfo, none of the background, date, day, number,
                    // day-image or month-image data is loaded into the date-button info.
                    WFLog.e(SettingsParser.TAG, "No Date button Info!!");
                }
                // Font data is cleared first, so a face without selected_font ends with no font
                // styles and no font colour.
                this.mSettingsClockPreviewInfo.clearFontInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearFontInfo();
                // A non-empty selected_font requires a Font element; otherwise item(0) is null and
                // the parse stops.
                final String selectedFont = element.getAttribute("selected_font");
                if (selectedFont != null && !selectedFont.isEmpty()) {
                    this.mSettingsClockPreviewInfo.getFontInfo().setSelectedFontStyleNum(selectedFont);
                    WFModelManager.getInstance().prevInfoTizen4.getFontInfo().setSelectedFontStyleNum(selectedFont);
                    final Element font = (Element)element.getElementsByTagName("Font").item(0);
                    // Style elements are searched inside the Font element only, not across
                    // Preview.
                    final NodeList fontStyles = font.getElementsByTagName("Style");
                    final int fontLength = fontStyles.getLength();
                    WFLog.d(SettingsParser.TAG, "fontItemLength : " + fontLength);
                    for (int i = 0; i < fontLength; ++i) {
                        // Font styles are stored as text, in document order.
                        this.mSettingsClockPreviewInfo.getFontInfo().getFontStyleList().add(fontStyles.item(i).getTextContent());
                        WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getFontStyleList().add(fontStyles.item(i).getTextContent());
                        WFLog.d(SettingsParser.TAG, "Settings_Font_Style_NL.item(" + i + ").getTextContent() : " + fontStyles.item(i).getTextContent());
                    }
                    // Only the first Color inside Font sets the font colour. When there is none,
                    // the cleared colour stays.
                    final Element fontColor = (Element)font.getElementsByTagName("Color").item(0);
                    if (fontColor != null) {
                        this.mSettingsClockPreviewInfo.getFontInfo().getColor().setColor(fontColor.getAttribute("r"), fontColor.getAttribute("g"), fontColor.getAttribute("b"), fontColor.getAttribute("a"));
                        WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().setColor(fontColor.getAttribute("r"), fontColor.getAttribute("g"), fontColor.getAttribute("b"), fontColor.getAttribute("a"));
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No font!!!");
                }
                // The digital clock info is cleared once, before both the TimeZoneSet and
                // TimeImages sections fill it.
                this.mSettingsClockPreviewInfo.clearDigitalClockPreviewInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearDigitalClockPreviewInfo();
                // The TimeZoneSet interval must be an integer. A missing attribute gives "" and
                // throws.
                final NodeList timeZoneSetList = element.getElementsByTagName("TimeZoneSet");
                if (timeZoneSetList != null && timeZoneSetList.getLength() > 0) {
                    WFLog.d(SettingsParser.TAG, "TimeZoneSet Node!!!");
                    final Element timeZoneSet = (Element)timeZoneSetList.item(0);
                    final String timeZoneInterval = timeZoneSet.getAttribute("interval");
                    this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet().setInterval(Integer.parseInt(timeZoneInterval));
                    WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeZoneSet().setInterval(Integer.parseInt(timeZoneInterval));
                    // Time zones are read only from the first TimeZoneSet, in document order.
                    final NodeList timeZones = timeZoneSet.getElementsByTagName("TimeZone");
                    for (int timeZoneLength = timeZones.getLength(), i = 0; i < timeZoneLength; ++i) {
                        final Element timeZoneElement = (Element)timeZones.item(i);
                        final String timeZoneId = timeZoneElement.getAttribute("id");
                        final String startHour = timeZoneElement.getAttribute("startHour");
                        final String endHour = timeZoneElement.getAttribute("endHour");
                        final String selectedTimeZoneInfo = timeZoneElement.getAttribute("selected_time_zone_info");
                        // start and end hours are passed on as raw strings, without parsing.
                        final TimeZone timeZone = new TimeZone(timeZoneId, startHour, endHour, selectedTimeZoneInfo);
                        final com.samsung.android.hostmanager.aidl.TimeZone aidlTimeZone = new com.samsung.android.hostmanager.aidl.TimeZone(timeZoneId, startHour, endHour, selectedTimeZoneInfo);
                        final NodeList timeZoneInfos = timeZoneElement.getElementsByTagName("TimeZoneInfo");
                        for (int timeZoneInfoLength = timeZoneInfos.getLength(), j = 0; j < timeZoneInfoLength; ++j) {
                            final Element timeZoneInfoElement = (Element)timeZoneInfos.item(j);
                            final String timeZoneInfoId = timeZoneInfoElement.getAttribute("id");
                            // Each TimeZoneInfo starts with only its id. The image file and colour
                            // sets are added below when present.
                            final TimeZoneInfo timeZoneInfo = new TimeZoneInfo(timeZoneInfoId);
                            final com.samsung.android.hostmanager.aidl.TimeZoneInfo aidlTimeZoneInfo = new com.samsung.android.hostmanager.aidl.TimeZoneInfo(timeZoneInfoId);
                            final NodeList timeZoneInfoImages = timeZoneInfoElement.getElementsByTagName("ImageFileName");
                            // Only the first ImageFileName of each TimeZoneInfo is used.
                            if (timeZoneInfoImages != null && timeZoneInfoImages.getLength() > 0) {
                                final String fileName = ((Element)timeZoneInfoImages.item(0)).getTextContent();
                                timeZoneInfo.setImageFileName(fileName);
                                aidlTimeZoneInfo.setImageFileName(fileName);
                            }
                            final NodeList timeZoneColors = timeZoneInfoElement.getElementsByTagName("Color");
                            for (int colorLength = timeZoneColors.getLength(), k = 0; k < colorLength; ++k) {
                                final Element colorElement = (Element)timeZoneColors.item(k);
                                final String colorId = colorElement.getAttribute("id");
                                final String opacity = colorElement.getAttribute("opacity");
                                final String r = colorElement.getAttribute("r");
                                final String g = colorElement.getAttribute("g");
                                final String b = colorElement.getAttribute("b");
                                final String a = colorElement.getAttribute("a");
                                // opacity must be an integer, while r, g, b and a stay strings.
                                timeZoneInfo.addColorSet(colorId, Integer.parseInt(opacity), r, g, b, a);
                                aidlTimeZoneInfo.addColorSet(colorId, Integer.parseInt(opacity), r, g, b, a);
                            }
                            // Infos are attached to their time zone before the zone itself is
                            // stored, so a fully built zone is added to the set.
                            timeZone.addTimeZoneInfoList(timeZoneInfo);
                            aidlTimeZone.addTimeZoneInfoList(aidlTimeZoneInfo);
                        }
                        this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet().addTimeZone(timeZone);
                        WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeZoneSet().addTimeZone(aidlTimeZone);
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "Time Zone is not supported.");
                }
                // Only the first TimeImages element is read. When it is absent, the digital clock
                // info stays cleared apart from any time zones.
                final NodeList timeImagesList = element.getElementsByTagName("TimeImages");
                if (timeImagesList != null && timeImagesList.getLength() > 0) {
                    WFLog.d(SettingsParser.TAG, "TimeImages Node!!!");
                    final Element timeImages = (Element)timeImagesList.item(0);
                    // Each TimeImageInfo is stored with its type and image id, plus one digit
                    // position per DigitInfo.
                    final NodeList timeImageInfos = timeImages.getElementsByTagName("TimeImageInfo");
                    for (int timeImageInfoLength = timeImageInfos.getLength(), i = 0; i < timeImageInfoLength; ++i) {
                        final Element timeImageInfoElement = (Element)timeImageInfos.item(i);
                        final String type = timeImageInfoElement.getAttribute("type");
                        final String imageId = timeImageInfoElement.getAttribute("imageId");
                        final TimeImageInfo timeImageInfo = new TimeImageInfo(type, imageId);
                        final com.samsung.android.hostmanager.aidl.TimeImageInfo aidlTimeImageInfo = new com.samsung.android.hostmanager.aidl.TimeImageInfo(type, imageId);
                        final NodeList digitInfos = timeImageInfoElement.getElementsByTagName("DigitInfo");
                        for (int digitInfoLength = digitInfos.getLength(), j = 0; j < digitInfoLength; ++j) {
                            final Element digitInfo = (Element)digitInfos.item(j);
                            final String digitId = digitInfo.getAttribute("id");
                            final String left = digitInfo.getAttribute("left");
                            final String top = digitInfo.getAttribute("top");
                            // Digit id, left and top must all be integers.
                            timeImageInfo.setDigitInfo(Integer.parseInt(digitId), Integer.parseInt(left), Integer.parseInt(top));
                            aidlTimeImageInfo.setDigitInfo(Integer.parseInt(digitId), Integer.parseInt(left), Integer.parseInt(top));
                        }
                        this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().addTimeImageInfo(timeImageInfo);
                        WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().addTimeImageInfo(aidlTimeImageInfo);
                    }
                    // This is scoped to TimeImages, unlike the date-button lookup at line 492,
                    // which searches all of Preview.
                    final NodeList timeNumberImages = timeImages.getElementsByTagName("NumberImage");
                    if (timeNumberImages != null) {
                        WFLog.d(SettingsParser.TAG, "NumberImages Node!!!");
                        for (int numberImageLength = timeNumberImages.getLength(), i = 0; i < numberImageLength; ++i) {
                            final Element numberImage = (Element)timeNumberImages.item(i);
                            final String numberId = numberImage.getAttribute("id");
                            final NodeList numberFiles = numberImage.getElementsByTagName("ImageFileName");
                            for (int numberFileLength = numberFiles.getLength(), j = 0; j < numberFileLength; ++j) {
                                final Element numberFile = (Element)numberFiles.item(j);
                                final String imageId = numberFile.getAttribute("id");
                                final String fileName = numberFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "number images = numberId : " + numberId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().addNumberImage(numberId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().addNumberImage(numberId, imageId, fileName);
                            }
                        }
                    }
                    // Only the first TimeNotationImages inside TimeImages is read.
                    final NodeList timeNotationImagesList = timeImages.getElementsByTagName("TimeNotationImages");
                    if (timeNotationImagesList != null && timeNotationImagesList.getLength() > 0) {
                        WFLog.d(SettingsParser.TAG, "TimeNotationImages Node!!!");
                        final Element timeNotationImages = (Element)timeNotationImagesList.item(0);
                        final NodeList timeNotationPosList = timeNotationImages.getElementsByTagName("TimeNotationPos");
                        for (int posLength = timeNotationPosList.getLength(), i = 0; i < posLength; ++i) {
                            final Element timeNotationPos = (Element)timeNotationPosList.item(i);
                            final String language = timeNotationPos.getAttribute("language");
                            final String left = timeNotationPos.getAttribute("left");
                            final String top = timeNotationPos.getAttribute("top");
                            WFLog.d(SettingsParser.TAG, "time notation pos = language : " + language);
                            // left and top must parse as integers. Positions are recorded per
                            // language.
                            this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().addTimeNotationPos(language, Integer.parseInt(left), Integer.parseInt(top));
                            WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeNotation().addTimeNotationPos(language, Integer.parseInt(left), Integer.parseInt(top));
                        }
                        // This search covers all descendants of TimeNotationImages, so
                        // ImageFileName elements nested inside TimeNotationPos are also stored.
                        final NodeList timeNotationFiles = timeNotationImages.getElementsByTagName("ImageFileName");
                        for (int fileLength = timeNotationFiles.getLength(), i = 0; i < fileLength; ++i) {
                            final Element timeNotationFile = (Element)timeNotationFiles.item(i);
                            final String imageId = timeNotationFile.getAttribute("id");
                            final String fileName = timeNotationFile.getTextContent();
                            WFLog.d(SettingsParser.TAG, "time notation image = id : " + imageId + ", fileName : " + fileName);
                            this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().setImageFileName(imageId, fileName);
                            WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeNotation().setImageFileName(imageId, fileName);
                        }
                    }
                    // Only the first TimeMarkImages inside TimeImages is read. Its infos and files
                    // are stored separately by type and by image id.
                    final NodeList timeMarkImagesList = timeImages.getElementsByTagName("TimeMarkImages");
                    if (timeMarkImagesList != null && timeMarkImagesList.getLength() > 0) {
                        WFLog.d(SettingsParser.TAG, "TimeMarkImages Node!!!");
                        final Element timeMarkImages = (Element)timeMarkImagesList.item(0);
                        final NodeList timeMarkInfos = timeMarkImages.getElementsByTagName("TimeMarkInfo");
                        for (int timeMarkInfoLength = timeMarkInfos.getLength(), i = 0; i < timeMarkInfoLength; ++i) {
                            final Element timeMarkInfo = (Element)timeMarkInfos.item(i);
                            final String type = timeMarkInfo.getAttribute("type");
                            final String imageId = timeMarkInfo.getAttribute("imageId");
                            WFLog.d(SettingsParser.TAG, "time mark info = type : " + type + ", imageId : " + imageId);
                            this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().addComponentImageInfo(type, imageId);
                            WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeMark().addComponentImageInfo(type, imageId);
                        }
                        final NodeList timeMarkFiles = timeMarkImages.getElementsByTagName("ImageFileName");
                        for (int fileLength = timeMarkFiles.getLength(), i = 0; i < fileLength; ++i) {
                            final Element timeMarkFile = (Element)timeMarkFiles.item(i);
                            final String imageId = timeMarkFile.getAttribute("id");
                            final String fileName = timeMarkFile.getTextContent();
                            WFLog.d(SettingsParser.TAG, "time mark image = id : " + imageId + ", fileName : " + fileName);
                            this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().addImageFile(imageId, fileName);
                            WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeMark().addImageFile(imageId, fileName);
                        }
                    }
                    // This lookup runs on the whole Preview element, not on TimeImages, so it sees
                    // the same DayImage elements as line 509.
                    final NodeList timeDayImages = element.getElementsByTagName("DayImage");
                    if (timeDayImages != null) {
                        for (int dayImageLength = timeDayImages.getLength(), i = 0; i < dayImageLength; ++i) {
                            final Element dayImage = (Element)timeDayImages.item(i);
                            final String dayId = dayImage.getAttribute("id");
                            final NodeList dayFiles = dayImage.getElementsByTagName("ImageFileName");
                            for (int dayFileLength = dayFiles.getLength(), j = 0; j < dayFileLength; ++j) {
                                final Element dayFile = (Element)dayFiles.item(j);
                                final String imageId = dayFile.getAttribute("id");
                                final String fileName = dayFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "day images = dayId : " + dayId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().addDayImage(dayId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().addDayImage(dayId, imageId, fileName);
                            }
                        }
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No TimeImages!!");
                }
                // Complication images are cleared before reading, so a face without
                // ComplicationImages keeps none.
                this.mSettingsClockPreviewInfo.clearComplicationImages();
                WFModelManager.getInstance().prevInfoTizen4.clearComplicationImages();
                final NodeList complicationImagesList = element.getElementsByTagName("ComplicationImages");
                if (complicationImagesList != null && complicationImagesList.getLength() > 0) {
                    WFLog.d(SettingsParser.TAG, "ComplicationImages Node!!!");
                    final Element complicationImages = (Element)complicationImagesList.item(0);
                    // location is stored even when empty, because getAttribute returns an empty
                    // string for a missing attribute.
                    final String location = complicationImages.getAttribute("location");
                    final String extract = complicationImages.getAttribute("extract");
                    WFLog.d(SettingsParser.TAG, "location : " + location + ", extract : " + extract);
                    this.mSettingsClockPreviewInfo.getComplicationImages().setLocation(location);
                    WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setLocation(location);
                    // A non-empty extract attribute turns extraction on, with that value as the
                    // postfix.
                    if (extract != null && !extract.isEmpty()) {
                        this.mSettingsClockPreviewInfo.getComplicationImages().setExtract(true, extract);
                        WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setExtract(true, extract);
                    }
                    else {
                        this.mSettingsClockPreviewInfo.getComplicationImages().setExtract(false, "");
                        WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setExtract(false, "");
                    }
                    // Positions are stored per screen id. Unlike the ComplicationImage left and
                    // top below, these must parse as integers and have no default of 0.
                    final NodeList complicationPosList = complicationImages.getElementsByTagName("ComplicationPos");
                    for (int posLength = complicationPosList.getLength(), i = 0; i < posLength; ++i) {
                        final Element complicationPos = (Element)complicationPosList.item(i);
                        final String screenId = complicationPos.getAttribute("screenId");
                        final String left = complicationPos.getAttribute("left");
                        final String top = complicationPos.getAttribute("top");
                        WFLog.d(SettingsParser.TAG, "complication pos = screenId : " + screenId + ", left : " + left + ", top : " + top);
                        this.mSettingsClockPreviewInfo.getComplicationImages().addComplicationPos(screenId, Integer.parseInt(left), Integer.parseInt(top));
                        WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().addComplicationPos(screenId, Integer.parseInt(left), Integer.parseInt(top));
                    }
                    final NodeList complicationImageList = complicationImages.getElementsByTagName("ComplicationImage");
                    for (int complicationImageLength = complicationImageList.getLength(), i = 0; i < complicationImageLength; ++i) {
                        final Element complicationImage = (Element)complicationImageList.item(i);
                        final String complicationId = complicationImage.getAttribute("id");
                        final String left = complicationImage.getAttribute("left");
                        final String top = complicationImage.getAttribute("top");
                        // The add attribute is read once per ComplicationImage and reapplied for
                        // each of its files below.
                        final String addPostFix = complicationImage.getAttribute("add");
                        // Each ComplicationImage overwrites the single shared left and top, so the
                        // last one parsed wins.
                        if (left != null && !left.isEmpty()) {
                            this.mSettingsClockPreviewInfo.getComplicationImages().setLeft(Integer.parseInt(left));
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setLeft(Integer.parseInt(left));
                        }
                        else {
                            this.mSettingsClockPreviewInfo.getComplicationImages().setLeft(0);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setLeft(0);
                        }
                        if (top != null && !top.isEmpty()) {
                            this.mSettingsClockPreviewInfo.getComplicationImages().setTop(Integer.parseInt(top));
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setTop(Integer.parseInt(top));
                        }
                        else {
                            this.mSettingsClockPreviewInfo.getComplicationImages().setTop(0);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setTop(0);
                        }
                        // Every ImageFileName inside this ComplicationImage is stored under the
                        // complication id, including any nested inside ComplicationInfo.
                        final NodeList complicationFiles = complicationImage.getElementsByTagName("ImageFileName");
                        for (int fileLength = complicationFiles.getLength(), j = 0; j < fileLength; ++j) {
                            final Element complicationFile = (Element)complicationFiles.item(j);
                            final String imageId = complicationFile.getAttribute("id");
                            final String fileName = complicationFile.getTextContent();
                            String color = complicationFile.getAttribute("color");
                            // A missing colour attribute is stored as "no".
                            if (color == null || color.isEmpty()) {
                                color = "no";
                            }
                            WFLog.d(SettingsParser.TAG, "complication images = complicationId : " + complicationId + ", id : " + imageId + ", fileName : " + fileName + ", addPostFix : " + addPostFix + ", color : " + color);
                            this.mSettingsClockPreviewInfo.getComplicationImages().addComplicationImage(complicationId, imageId, fileName, color);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().addComplicationImage(complicationId, imageId, fileName, color);
                            // The postfix state is keyed by complication id, so it is set again
                            // with the same value for each file of one ComplicationImage.
                            if (addPostFix != null && !addPostFix.isEmpty()) {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setAddPostFix(complicationId, true, addPostFix);
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setAddPostFix(complicationId, true, addPostFix);
                            }
                            else {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setAddPostFix(complicationId, false, "");
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setAddPostFix(complicationId, false, "");
                            }
                            // Reads the extract state set at line 742 or 746. The local info
                            // decides whether extracted names are added to both infos.
                            if (this.mSettingsClockPreviewInfo.getComplicationImages().getExtractState()) {
                                final String removePostFix = ClockUtils.removePostFix(fileName, this.mSettingsClockPreviewInfo.getComplicationImages().getExtractPostFix());
                                // A null result from removePostFix skips the extracted entry but
                                // is still logged.
                                if (removePostFix != null) {
                                    this.mSettingsClockPreviewInfo.getComplicationImages().addExtractComplicationImage(complicationId, imageId, removePostFix);
                                    WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().addExtractComplicationImage(complicationId, imageId, removePostFix);
                                }
                                WFLog.d(SettingsParser.TAG, "extract complication images = complicationId : " + complicationId + ", id : " + imageId + ", extractImageFileName : " + removePostFix);
                            }
                        }
                        // Only the first ComplicationInfo inside each ComplicationImage is read.
                        final NodeList complicationInfoList = complicationImage.getElementsByTagName("ComplicationInfo");
                        if (complicationInfoList != null && complicationInfoList.getLength() > 0) {
                            final Element complicationInfo = (Element)complicationInfoList.item(0);
                            final String scale = complicationInfo.getAttribute("scale");
                            final String complicationAxis = complicationInfo.getAttribute("axis");
                            final String type = complicationInfo.getAttribute("type");
                            WFLog.d(SettingsParser.TAG, "scale : " + scale + ", axis : " + complicationAxis + ", type : " + type);
                            // Scale, axis and type are applied only when present. An axis must be
                            // an integer, and a scale must parse as a double.
                            if (scale != null && !scale.isEmpty()) {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setScale(complicationId, Double.parseDouble(scale));
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setScale(complicationId, Double.parseDouble(scale));
                            }
                            if (complicationAxis != null && !complicationAxis.isEmpty()) {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setAxis(complicationId, Integer.parseInt(complicationAxis));
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setAxis(complicationId, Integer.parseInt(complicationAxis));
                            }
                            if (type != null && !type.isEmpty()) {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setType(complicationId, type);
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setType(complicationId, type);
                            }
                        }
                    }
                    // Only the first ComplicationBarImages inside ComplicationImages is read.
                    // Infos are stored by screen id and files by image id.
                    final NodeList complicationBarImagesList = complicationImages.getElementsByTagName("ComplicationBarImages");
                    if (complicationBarImagesList != null && complicationBarImagesList.getLength() > 0) {
                        WFLog.d(SettingsParser.TAG, "ComplicationBarImages Node!!!");
                        final Element complicationBarImages = (Element)complicationBarImagesList.item(0);
                        final NodeList complicationBarInfos = complicationBarImages.getElementsByTagName("ComplicationBarInfo");
                        for (int barInfoLength = complicationBarInfos.getLength(), i = 0; i < barInfoLength; ++i) {
                            final Element complicationBarInfo = (Element)complicationBarInfos.item(i);
                            final String screenId = complicationBarInfo.getAttribute("screenId");
                            final String imageId = complicationBarInfo.getAttribute("imageId");
                            WFLog.d(SettingsParser.TAG, "complication bar info = screenId : " + screenId + ", imageId : " + imageId);
                            this.mSettingsClockPreviewInfo.getComplicationImages().getComplicationBar().addComponentImageInfo(screenId, imageId);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().getComplicationBar().addComponentImageInfo(screenId, imageId);
                        }
                        final NodeList complicationBarFiles = complicationBarImages.getElementsByTagName("ImageFileName");
                        for (int barFileLength = complicationBarFiles.getLength(), i = 0; i < barFileLength; ++i) {
                            final Element complicationBarFile = (Element)complicationBarFiles.item(i);
                            final String imageId = complicationBarFile.getAttribute("id");
                            final String fileName = complicationBarFile.getTextContent();
                            WFLog.d(SettingsParser.TAG, "complication bar image = id : " + imageId + ", fileName : " + fileName);
                            this.mSettingsClockPreviewInfo.getComplicationImages().getComplicationBar().addImageFile(imageId, fileName);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().getComplicationBar().addImageFile(imageId, fileName);
                        }
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No complication images!!");
                }
                // The colour table is cleared first, so a face without selected_color_table has an
                // empty table.
                this.mSettingsClockPreviewInfo.clearColorTable();
                WFModelManager.getInstance().prevInfoTizen4.clearColorTable();
                final String selectedColorTable = element.getAttribute("selected_color_table");
                if (selectedColorTable != null && !selectedColorTable.isEmpty()) {
                    // selected_color_table must be an integer. Only the first ColorTable is read.
                    this.mSettingsClockPreviewInfo.getColorTable().setSelectedColorTableId(Integer.parseInt(selectedColorTable));
                    WFModelManager.getInstance().prevInfoTizen4.getColorTable().setSelectedColorTableId(Integer.parseInt(selectedColorTable));
                    WFLog.d(SettingsParser.TAG, "selected_color_table : " + selectedColorTable);
                    final NodeList colorTableList = element.getElementsByTagName("ColorTable");
                    if (colorTableList != null && colorTableList.getLength() > 0) {
                        WFLog.d(SettingsParser.TAG, "colorFont:colorTable Node!!!");
                        // The type comes from the first ColorTable under Preview, the same table
                        // whose colours the dial loop used by position.
                        this.mSettingsClockPreviewInfo.getColorTable().setType(((Element)colorTableList.item(0)).getAttribute("type"));
                        WFModelManager.getInstance().prevInfoTizen4.getColorTable().setType(((Element)colorTableList.item(0)).getAttribute("type"));
                        final NodeList tableColors = ((Element)colorTableList.item(0)).getElementsByTagName("Color");
                        for (int colorLength = tableColors.getLength(), i = 0; i < colorLength; ++i) {
                            final Element colorElement = (Element)tableColors.item(i);
                            final String colorText = colorElement.getTextContent();
                            // Colour indices are 1-based: the first Color is added with index 1.
                            this.mSettingsClockPreviewInfo.getColorTable().addColor(i + 1, colorText, colorElement.getAttribute("color_name"), colorElement.getAttribute("r"), colorElement.getAttribute("g"), colorElement.getAttribute("b"), colorElement.getAttribute("a"), colorElement.getAttribute("selected_clock_hands"));
                            WFModelManager.getInstance().prevInfoTizen4.getColorTable().addColor(i + 1, colorText, colorElement.getAttribute("color_name"), colorElement.getAttribute("r"), colorElement.getAttribute("g"), colorElement.getAttribute("b"), colorElement.getAttribute("a"), colorElement.getAttribute("selected_clock_hands"));
                        }
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No Textimage color!!!");
                }
                this.mSettingsClockPreviewInfo.clearDualClock();
                WFModelManager.getInstance().prevInfoTizen4.clearDualClock();
                // The text content of the first DualClock element is stored as-is.
                final NodeList dualClockList = element.getElementsByTagName("DualClock");
                if (dualClockList != null && dualClockList.getLength() > 0) {
                    WFLog.d(SettingsParser.TAG, "dualClock::Tag exists");
                    final Element dualClock = (Element)dualClockList.item(0);
                    this.mSettingsClockPreviewInfo.setDualClock(dualClock.getTextContent());
                    WFModelManager.getInstance().prevInfoTizen4.setDualClock(dualClock.getTextContent());
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also logged after an early failure, so this line alone does not mean the preview parsed
        // completely.
        WFLog.i(SettingsParser.TAG, "PreviewTagParsing_SettingsFile() - END");
    }

    /**
     * Applies a parsed result file to both preview models. A null root only logs and returns,
     * leaving earlier state untouched. A root whose "version" attribute passes
     * SettingsParser2.matchVersion is handed off entirely to SettingsParser2. Otherwise the legacy
     * tag layout is read tag by tag, and any tag that is absent leaves its setting unchanged.
     */
    public void PreviewTagParsing_ResultFile(Element root) {
        // Holds the raw background name from the result file. It is then reused for the name taken
        // from the current selected list in the complication loop.
        String bgImage;
        WFLog.i(TAG, "PreviewTagParsing_ResultFile() - START");
        WFLog.d(TAG, "PreviewTagParsing_ResultFile() root:" + root);
        if (root == null) {
            WFLog.e(TAG, "result.xml does not exist!!!");
            WFLog.i(TAG, "PreviewTagParsing_ResultFile - END");
            return;
        } else if (root.hasAttribute("version") && SettingsParser2.matchVersion(root.getAttribute("version"))) {
            // The versioned path fills both item lists through SettingsParser2, then refreshes
            // each preview from its own list. mSettingsItemInfoList must be non-null by this
            // point.
            this.mSettingsParser2.parseResultFile(this.mSettingsItemInfoList, WFModelManager.getInstance().itemInfoListTize4, root);
            this.mSettingsClockPreviewInfo.updateSelectionResult(this.mSettingsItemInfoList);
            WFModelManager.getInstance().prevInfoTizen4.updateSelectionResult(WFModelManager.getInstance().itemInfoListTize4);
            return;
        } else {
            NodeList complicationItemList;
            NodeList mNodeList;
            // Backgrounds is optional. Without it neither the selected nor the cropped background
            // list changes.
            Element backgroundsItem = (Element) root.getElementsByTagName("Backgrounds").item(0);
            if (backgroundsItem != null) {
                mNodeList = backgroundsItem.getElementsByTagName("Background");
                if (!(mNodeList == null || mNodeList.getLength() == 0)) {
                    // Only the first Background child counts. Its text is the full text content,
                    // so nested text would be included.
                    bgImage = ((Element) mNodeList.item(0)).getTextContent();
                    WFLog.d(TAG, "bgImage : " + bgImage);
                    ArrayList<String> bgImageList = new ArrayList<>();
                    // For watch faces whose background file name is changeable, the stored name is
                    // turned into a variant with the "_com_off_vi_off" suffix. The complication
                    // loop below may later swap it for the "_com_on_vi_off" variant.
                    if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                        bgImageList.add(ClockUtils.getBackgroundImageFileName(this.mContext, bgImage, "_com_off_vi_off"));
                        this.mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(bgImageList);
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedBGList(bgImageList);
                        // The raw name becomes the wallpaper id only when a file of that name
                        // exists in the clock resource folder.
                        if (ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(this.mContext) + bgImage)) {
                            this.mSettingsClockPreviewInfo.getBGInfo().setSelectedWallPaperId(bgImage);
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedWallPaperId(bgImage);
                        }
                    } else {
                        // When file names are not changeable, the name is stored exactly as
                        // written in the result file, and no wallpaper id is set.
                        bgImageList.add(bgImage);
                        this.mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(bgImageList);
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedBGList(bgImageList);
                    }
                    // Runs after the selected background list is set, so the hand check sees the
                    // new background.
                    checkChangeableClockHand();
                }
                // GalleryImages is looked up inside Backgrounds only, so one elsewhere in the
                // document is ignored.
                mNodeList = backgroundsItem.getElementsByTagName("GalleryImages");
                if (!(mNodeList == null || mNodeList.getLength() == 0)) {
                    Element galleryImageListItem = (Element) mNodeList.item(0);
                    if (galleryImageListItem != null) {
                        complicationItemList = galleryImageListItem.getElementsByTagName("GalleryImage");
                        if (complicationItemList != null) {
                            int itemLength = complicationItemList.getLength();
                            ArrayList<String> croppedImageList = new ArrayList<>();
                            for (int i = 0; i < itemLength; i++) {
                                // Keeps document order and includes every GalleryImage, even one
                                // with empty text. An empty GalleryImages element sets an empty
                                // cropped list.
                                croppedImageList.add(complicationItemList.item(i).getTextContent());
                            }
                            // The same list instance goes to both infos, so a later change through
                            // either one is visible in the other.
                            this.mSettingsClockPreviewInfo.getBGInfo().setCroppedBGList(croppedImageList);
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setCroppedBGList(croppedImageList);
                        }
                    }
                }
            }
            // TickSound is read as a fallback for ShowDate and feeds the same switch state. If
            // neither tag is present, item(0) returns null and the block is skipped.
            mNodeList = root.getElementsByTagName("ShowDate");
            if (mNodeList == null || mNodeList.getLength() <= 0) {
                mNodeList = root.getElementsByTagName("TickSound");
            }
            // The first matching element is used. When the result holds both, ShowDate is read and
            // TickSound ignored.
            Element showDateItem = (Element) mNodeList.item(0);
            if (showDateItem != null) {
                String switchChecked = showDateItem.getTextContent();
                // Only the exact text "yes" counts as on. Every switch button in both item lists
                // then receives the raw text, not the boolean.
                this.mSettingsClockPreviewInfo.setShownState_ShowDate("yes".equals(switchChecked));
                WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate("yes".equals(switchChecked));
                for (SettingsItemInfo settingsItemInfo : this.mSettingsItemInfoList) {
                    SettingsItemSwitchBtn switchBtn = settingsItemInfo.getSwitchBtn();
                    if (switchBtn != null) {
                        switchBtn.setSwitchChecked(switchChecked);
                    }
                }
                for (com.samsung.android.hostmanager.aidl.SettingsItemInfo hostSettingsItemInfo : WFModelManager.getInstance().itemInfoListTize4) {
                    com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn switchBtn2 = hostSettingsItemInfo.getSwitchBtn();
                    if (switchBtn2 != null) {
                        switchBtn2.setSwitchChecked(switchChecked);
                    }
                }
            }
            // The text of Dial's first Style child becomes the selected dial group in both infos.
            // Dial colour in the result file is not read back here.
            Element dialInfoItem = (Element) root.getElementsByTagName("Dial").item(0);
            if (dialInfoItem != null) {
                Element dialStyleItem = (Element) dialInfoItem.getElementsByTagName("Style").item(0);
                if (dialStyleItem != null) {
                    this.mSettingsClockPreviewInfo.getDialsInfo().setSelectedGroup(dialStyleItem.getTextContent());
                    WFModelManager.getInstance().prevInfoTizen4.getDialsInfo().setSelectedGroup(dialStyleItem.getTextContent());
                }
            }
            // The whole text content of ClockHands, including any nested text, becomes the
            // selected hand group.
            Element clockHandInfoItem = (Element) root.getElementsByTagName("ClockHands").item(0);
            if (clockHandInfoItem != null) {
                this.mSettingsClockPreviewInfo.getClockHandsInfo().setSelectedGroup(clockHandInfoItem.getTextContent());
                WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setSelectedGroup(clockHandInfoItem.getTextContent());
            }
            Element fontInfoItem = (Element) root.getElementsByTagName("Font").item(0);
            if (fontInfoItem != null) {
                String style = null;
                mNodeList = fontInfoItem.getElementsByTagName("Style");
                if (!(mNodeList == null || mNodeList.getLength() == 0)) {
                    // Only the first Style text is applied. An empty Font element leaves the
                    // selected font style unchanged.
                    style = mNodeList.item(0).getTextContent();
                    this.mSettingsClockPreviewInfo.getFontInfo().setSelectedFontStyle(style);
                    WFModelManager.getInstance().prevInfoTizen4.getFontInfo().setSelectedFontStyle(style);
                }
                // Attributes missing from Color come back from getAttribute as empty strings, and
                // those are passed on as they are.
                Element clockFontColorItem = (Element) fontInfoItem.getElementsByTagName("Color").item(0);
                if (clockFontColorItem != null) {
                    String mAlpha = clockFontColorItem.getAttribute("a");
                    String mRed = clockFontColorItem.getAttribute("r");
                    String mGreen = clockFontColorItem.getAttribute("g");
                    String mBlue = clockFontColorItem.getAttribute("b");
                    this.mSettingsClockPreviewInfo.getFontInfo().getColor().setColor(mRed, mGreen, mBlue, mAlpha);
                    WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().setColor(mRed, mGreen, mBlue, mAlpha);
                    // The font colour also moves the current colour-table entry. A later
                    // ClockSecHandColor or FontColor tag can therefore override it.
                    ColorTables colorTable = this.mSettingsClockPreviewInfo.getColorTable();
                    if (colorTable != null) {
                        colorTable.setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                    }
                    com.samsung.android.hostmanager.aidl.ColorTables hostColorTable = WFModelManager.getInstance().prevInfoTizen4.getColorTable();
                    if (hostColorTable != null) {
                        hostColorTable.setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                    }
                }
            }
            // This block assumes ClockSecHandColor has a Color child and that a color table
            // exists. Either one missing raises a NullPointerException here, unlike the guarded
            // Font color above.
            mNodeList = root.getElementsByTagName("ClockSecHandColor");
            if (mNodeList != null && mNodeList.getLength() > 0) {
                Element colorList = (Element) ((Element) mNodeList.item(0)).getElementsByTagName("Color").item(0);
                String mRed = colorList.getAttribute("r");
                String mGreen = colorList.getAttribute("g");
                String mBlue = colorList.getAttribute("b");
                String mAlpha = colorList.getAttribute("a");
                this.mSettingsClockPreviewInfo.getColorTable().setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                WFModelManager.getInstance().prevInfoTizen4.getColorTable().setCurColorTable(mRed, mGreen, mBlue, mAlpha);
            }
            // FontColor is applied after ClockSecHandColor, so when both are present the font
            // color is the one left in the color table. The color table may then dictate the
            // selected clock hands.
            mNodeList = root.getElementsByTagName("FontColor");
            if (mNodeList != null && mNodeList.getLength() > 0) {
                Element fontColorList = (Element) ((Element) mNodeList.item(0)).getElementsByTagName("Color").item(0);
                String mRed = fontColorList.getAttribute("r");
                String mGreen = fontColorList.getAttribute("g");
                String mBlue = fontColorList.getAttribute("b");
                String mAlpha = fontColorList.getAttribute("a");
                this.mSettingsClockPreviewInfo.getColorTable().setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                WFModelManager.getInstance().prevInfoTizen4.getColorTable().setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                // Each model consults only its own colour table. If the two tables hold different
                // hand groups, the two infos end on different selected groups.
                String clockHands = this.mSettingsClockPreviewInfo.getColorTable().getSelectedClockHands();
                if (!(clockHands == null || clockHands.isEmpty())) {
                    this.mSettingsClockPreviewInfo.getClockHandsInfo().setSelectedGroup(clockHands);
                }
                String hostClockHands = WFModelManager.getInstance().prevInfoTizen4.getColorTable().getSelectedClockHands();
                if (!(hostClockHands == null || hostClockHands.isEmpty())) {
                    WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setSelectedGroup(hostClockHands);
                }
            }
            String id = null;
            int complicationItemLength = 0;
            // Complication elements are gathered from the whole result document, in document
            // order.
            complicationItemList = root.getElementsByTagName("Complication");
            if (complicationItemList != null) {
                complicationItemLength = complicationItemList.getLength();
                WFLog.d(TAG, "complicationItemLength : " + complicationItemLength);
            }
            ArrayList<ClockExtraInfo> clockExtraInfoList = this.mSettingsClockPreviewInfo.getClockExtraInfoList();
            ArrayList<com.samsung.android.hostmanager.aidl.ClockExtraInfo> hostClockExtraInfoList = WFModelManager.getInstance().prevInfoTizen4.getClockExtraInfoList();
            // Each Complication is matched to a slot by its "location" attribute. If two entries
            // share a location, the later one wins.
            for (int cIndex = 0; cIndex < complicationItemLength; cIndex++) {
                Element complicationItem = (Element) complicationItemList.item(cIndex);
                // getTextContent joins the text of all descendants, including Shortcut/PkgId and
                // D-Day/Date. This is why shortcut ids are cut down below.
                id = complicationItem.getTextContent();
                String location = complicationItem.getAttribute("location");
                WFLog.d(TAG, "id = " + id + ", location = " + location);
                String pkgID = null;
                // Only the first Shortcut inside this Complication is used for the package id.
                Element shortcut = (Element) complicationItem.getElementsByTagName("Shortcut").item(0);
                if (shortcut != null) {
                    // Assumes every Shortcut element has a PkgId child.
                    pkgID = shortcut.getElementsByTagName("PkgId").item(0).getTextContent();
                } else {
                    WFLog.e(TAG, "shortcut is null!!!");
                }
                // For shortcut ids, the text is cut at the first newline and then before the
                // package id. For example, "shortcutcom.app\n..." with pkgID "com.app" becomes
                // "shortcut". Note that split takes pkgID as a regex.
                if (id != null && id.contains("shortcut")) {
                    WFLog.d(TAG, "id.contains(\"shortcut\")");
                    if (id.contains("\n")) {
                        WFLog.d(TAG, "id.contains(\"\\n\")");
                        id = id.split("\n")[0];
                    }
                    if (pkgID == null) {
                        WFLog.e(TAG, "pkgId is null!!!");
                    } else if (id.contains(pkgID)) {
                        WFLog.d(TAG, "id.contains(pkgId)");
                        id = id.split(pkgID)[0];
                    }
                    WFLog.e(TAG, "id = " + id + ", location = " + location);
                }
                // Spaces are removed after trimming, so the same id is written to slots, list
                // items and the extra-info lookup.
                id = ClockUtils.removeSpace(id);
                // Looks up the complication slot in each preview info by the location attribute. A
                // location the preview does not know gives null locally.
                Complication curComplication = this.mSettingsClockPreviewInfo.getCurrentComplication(location);
                com.samsung.android.hostmanager.aidl.Complication hostCurComplication = WFModelManager.getInstance().prevInfoTizen4.getCurrentComplication(location);
                if (curComplication != null) {
                    curComplication.setID(id);
                    // Assumes the host preview has a complication at every location the local
                    // preview has.
                    hostCurComplication.setID(id);
                    // Any D-Day element must contain a Date child. Its text is stored in both
                    // infos as the D-day value.
                    Element dDay = (Element) complicationItem.getElementsByTagName("D-Day").item(0);
                    if (dDay != null) {
                        String temp = dDay.getElementsByTagName("Date").item(0).getTextContent();
                        curComplication.setUTC_D_day(temp);
                        hostCurComplication.setUTC_D_day(temp);
                    }
                    // The shortcut class name is set only when both a Shortcut element and its
                    // package id were found.
                    if (!(shortcut == null || pkgID == null)) {
                        curComplication.setShortcutAppClassName(pkgID);
                        hostCurComplication.setShortcutAppClassName(pkgID);
                    }
                }
                SettingsItemAppsClockListItem appsClockListItem = null;
                for (SettingsItemInfo settingsItemInfo : this.mSettingsItemInfoList) {
                    appsClockListItem = settingsItemInfo.getAppsClockListItem();
                    // getLocation must be non-null for every apps-clock item, because equals is
                    // called on it. Every row with this location is updated, not just the first.
                    if (appsClockListItem != null && appsClockListItem.getLocation().equals(location)) {
                        appsClockListItem.setID(id);
                        for (ClockExtraInfo clockExtraInfo : clockExtraInfoList) {
                            // Copies package and display name from the first extra-info entry with
                            // a matching id. If none matches, the previous names stay.
                            if (clockExtraInfo.getID().equals(id)) {
                                appsClockListItem.setPackageName(clockExtraInfo.getPackageName());
                                appsClockListItem.setDisplayName(clockExtraInfo.getDisplayName());
                                break;
                            }
                        }
                    }
                }
                // The shared list is updated separately from its own extra-info list. The two
                // models can diverge if their extra-info lists differ.
                for (com.samsung.android.hostmanager.aidl.SettingsItemInfo hostSettingsItemInfo2 : WFModelManager.getInstance().itemInfoListTize4) {
                    com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem hostSettingsItemAppsClockListItem = hostSettingsItemInfo2.getAppsClockListItem();
                    if (hostSettingsItemAppsClockListItem != null && hostSettingsItemAppsClockListItem.getLocation().equals(location)) {
                        hostSettingsItemAppsClockListItem.setID(id);
                        for (com.samsung.android.hostmanager.aidl.ClockExtraInfo clockExtraInfo2 : hostClockExtraInfoList) {
                            if (clockExtraInfo2.getID().equals(id)) {
                                hostSettingsItemAppsClockListItem.setPackageName(clockExtraInfo2.getPackageName());
                                hostSettingsItemAppsClockListItem.setDisplayName(clockExtraInfo2.getDisplayName());
                                break;
                            }
                        }
                    }
                }
                // Defaults to a non-"none" value, so a location with no matching complication
                // still switches the background to the complication-on image.
                String compliId = " ";
                if (curComplication != null) {
                    // The id here was just set on this complication, so compliId equals the
                    // cleaned id when a slot was found.
                    compliId = curComplication.getID();
                }
                if (this.mSettingsClockPreviewInfo.getBGInfo() == null) {
                    WFLog.e(TAG, "BGInfo is null");
                } else if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName() && !"none".equals(compliId)) {
                    WFLog.d(TAG, "complication is not none, change background image");
                    // The selected list here is the one set in the Backgrounds block above, or the
                    // one left by the Preview pass when the result had no Background.
                    ArrayList<String> bgImageList2 = this.mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
                    if (bgImageList2 == null || bgImageList2.isEmpty()) {
                        WFLog.e(TAG, "bgImageList is null or empty.");
                    } else {
                        ArrayList<String> tempImageList = new ArrayList<>();
                        // Derives the new name from the current first entry, which was already
                        // given the "_com_off_vi_off" suffix above. The outcome depends on how
                        // ClockUtils.getBackgroundImageFileName treats an existing suffix.
                        // Repeated complications run this again on each pass.
                        bgImage = bgImageList2.get(0);
                        tempImageList.add(ClockUtils.getBackgroundImageFileName(this.mContext, bgImage, "_com_on_vi_off"));
                        this.mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(tempImageList);
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedBGList(tempImageList);
                        checkChangeableClockHand();
                    }
                }
            }
            // Like the start log, this is reached only on the legacy path. The versioned path
            // returns earlier.
            WFLog.i(TAG, "PreviewTagParsing_ResultFile - END");
        }
    }

    /**
     * This method reads the settings root into the local item list and mirrors every value into
     * the shared Tizen 4 model. All failures are caught here, and parsing stops at the first one.
     */
    private void SettingsTagParsing_SettingsFile()
    {
        WFLog.i(TAG, "SettingsTagParsing_SettingsFile() - START");

        try
        {
            // The type attribute of the root is copied unchanged into both app infos, and
            // makeResultXML later writes it back as the Application type.
            String settingFile_Type = mSettingRoot.getAttribute("type");
            // PackageName, DisplayName and ClockType are mandatory. A missing element throws a
            // NullPointerException before any model state is touched.
            String settingFile_PackageName = mSettingRoot.getElementsByTagName("PackageName").item(0).getTextContent();
            String settingFile_DisplayName = mSettingRoot.getElementsByTagName("DisplayName").item(0).getTextContent();
            String settingFile_ClockType = mSettingRoot.getElementsByTagName("ClockType").item(0).getTextContent();
            WFLog.d(TAG, "settingFile_PackageName : " + settingFile_PackageName + ", settingFile_DisplayName : " + settingFile_DisplayName + ", settingFile_ClockType : " + settingFile_ClockType);

            // Only the local preview info receives a description. The shared info is not given one
            // here.
            NodeList descriptionNode = mSettingRoot.getElementsByTagName("Description");
            if(descriptionNode.getLength() > 0)
            {
                String description = descriptionNode.item(0).getTextContent();
                mSettingsClockPreviewInfo.setDescription(description);
                WFLog.d(TAG, "description : " + description);
            }
            else
            {
                mSettingsClockPreviewInfo.clearDescription();
            }

            // Only the first ClockPreviewType element is used, and its text is passed through
            // unchanged.
            NodeList clockPreviewTypeNode = mSettingRoot.getElementsByTagName("ClockPreviewType");
            // With no ClockPreviewType element, both preview infos fall back to their default
            // type.
            if(clockPreviewTypeNode == null || clockPreviewTypeNode.getLength() <= 0)
            {
                mSettingsClockPreviewInfo.setDefaultClockPreviewType();
                WFModelManager.getInstance().prevInfoTizen4.setDefaultClockPreviewType();
            }
            else
            {
                String clockPreviewType = clockPreviewTypeNode.item(0).getTextContent();
                WFLog.d(TAG, "[Solis] clockPreviewType : " + clockPreviewType);
                mSettingsClockPreviewInfo.setClockPreviewType(clockPreviewType);
                WFModelManager.getInstance().prevInfoTizen4.setClockPreviewType(clockPreviewType);
            }

            mSettingsAppInfo.setType(settingFile_Type);
            mSettingsAppInfo.setPackageName(settingFile_PackageName);
            // The display name in the file is a string resource name. It is resolved to text
            // before being stored.
            mSettingsAppInfo.setDisplayName(getStringResourceByName(settingFile_DisplayName));

            // The shared app info receives the same three values, so makeResultXML and the send
            // methods, which read the local info, agree with the shared one.
            WFModelManager.getInstance().appInfoTizen4.setType(settingFile_Type);
            WFModelManager.getInstance().appInfoTizen4.setPackageName(settingFile_PackageName);
            // The resource lookup runs a second time for the shared app info. Both calls resolve
            // the same name to the same text.
            WFModelManager.getInstance().appInfoTizen4.setDisplayName(getStringResourceByName(settingFile_DisplayName));

            // ClockType is only applied when it is non-empty, so an empty element keeps the
            // previously selected type.
            if (settingFile_ClockType != null && !settingFile_ClockType.isEmpty())
            {
                mSettingsClockPreviewInfo.setSelectedClockType(settingFile_ClockType);
                WFModelManager.getInstance().prevInfoTizen4.setSelectedClockType(settingFile_ClockType);
            }
            NodeList infoNode;

            try
            {
                // A missing MotherCondition makes item(0) null, so the cast and getAttribute
                // throw. The catch below treats that as "no condition" and reads items from the
                // first Settings element instead.
                Element conditionNode = (Element) mSettingRoot.getElementsByTagName("MotherCondition").item(0);
                String condition_type = conditionNode.getAttribute("type");
                String condition_packageName = conditionNode.getAttribute("PackageName");
                String condition_minVersionCode = conditionNode.getAttribute("minVersionCode");
                WFLog.d(TAG, "condition_type: " + condition_type + ", condition_packageName: " + condition_packageName + ", condition_minVersionCode: " + condition_minVersionCode);

                // Any other condition type yields no items at all, and parsing stops after the
                // clears below.
                if (condition_type.equals("RequiredMother"))
                {
                    boolean existMotherPackage = false;
                    double installedPackageVersionCode = -1;
                    // A missing minVersionCode is an empty string, which Double.valueOf rejects.
                    // That exception also falls through to the Settings fallback below.
                    double conditionVersionCode = Double.valueOf(condition_minVersionCode);

                    try
                    {
                        // This first lookup serves only as an existence check. The version is
                        // then read using the name exactly as written, as here.
                        mContext.getPackageManager().getApplicationInfo(condition_packageName, PackageManager.GET_META_DATA);
                        // versionCode is an int, compared against a double parsed from the
                        // attribute. A minVersionCode of "300.5" therefore needs an installed code
                        // of 301 or more.
                        installedPackageVersionCode = mContext.getPackageManager().getPackageInfo(condition_packageName, PackageManager.GET_META_DATA).versionCode;
                        existMotherPackage = true;
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        WFLog.d(TAG, "RequiredMother >> NameNotFoundException not installed the requiredPackage");
                        // A missing package lands here and selects the onFalse branch. It is not
                        // treated as a missing condition.
                        installedPackageVersionCode = -1.0;
                        existMotherPackage = false;
                    }

                    // The onTrue branch needs the package installed at or above the minimum
                    // version. For example, minVersionCode "300" with an installed versionCode 300
                    // picks onTrue, while 299 or a missing package picks onFalse.
                    if (existMotherPackage && conditionVersionCode <= installedPackageVersionCode)
                    {
                        WFLog.d(TAG, "__ onTrue __");
                        // A missing onTrue element makes item(0) null, so the next line throws.
                        // The catch below then reads the Settings items instead, as if there were
                        // no MotherCondition.
                        Element onTrue_element = (Element) conditionNode.getElementsByTagName("onTrue").item(0);

                        infoNode = onTrue_element.getElementsByTagName("Item");
                    }
                    else
                    {
                        WFLog.d(TAG, "__ onFalse __");
                        Element onFalse_element = (Element) conditionNode.getElementsByTagName("onFalse").item(0);

                        // A missing onFalse element also throws and falls back to the Settings
                        // items.
                        infoNode = onFalse_element.getElementsByTagName("Item");
                    }
                }
                else
                {
                    // A MotherCondition of any other type sets no item list at all. The Settings
                    // element is not consulted in this case.
                    infoNode = null;
                }
            }
            catch (Exception ex)
            {
                WFLog.d(TAG, "Not exist MotherCondition !!");

                // Only the first Settings element supplies items, and its Item elements are
                // searched at any depth.
                NodeList settingsNodeList = mSettingRoot.getElementsByTagName("Settings");
                if ((settingsNodeList.getLength() > 0) && (settingsNodeList.item(0) instanceof Element))
                {
                    Element element = (Element) settingsNodeList.item(0);
                    infoNode = element.getElementsByTagName("Item");
                }
                else
                {
                    infoNode = null;
                }
            }

            // The date and complication state is reset before items are read. A file that yields
            // no items still leaves this state cleared, not carried over from a previous parse.
            mSettingsClockPreviewInfo.clearShowDateInfo();
            mSettingsClockPreviewInfo.clearComplicationList();

            WFModelManager.getInstance().prevInfoTizen4.clearShowDateInfo();
            WFModelManager.getInstance().prevInfoTizen4.clearComplicationList();

            // A null list means there is nothing to show. mIsStyleable keeps whatever value it had
            // before, because the return happens before it is assigned.
            if (infoNode == null)
            {
                WFLog.e(TAG, "InformationNode is null!!!");
                return;
            }

            // Items are processed in document order, which becomes the order of both item lists.
            int infoNodeCount = infoNode.getLength();

            WFLog.d(TAG, "InformationNode_count : " + infoNodeCount);
            // The face counts as styleable whenever at least one Item was found, whatever the item
            // types turn out to be.
            mIsStyleable = (infoNodeCount != 0) ? true : false;

            // Each item is built twice, once for the local list and once for the shared Tizen 4
            // model. Both must receive the same fields in the same order to stay in step.
            for (int k = 0; k < infoNodeCount; k++)
            {
                Element informationNode = (Element) infoNode.item(k);
                // Missing attributes become empty strings, so every item has non-null id, name and
                // type strings even when the file omits them.
                String tag_id = informationNode.getAttribute("id");
                String tag_name = informationNode.getAttribute("name");
                String tag_title_type = informationNode.getAttribute("title_type");
                String tag_setting_type = informationNode.getAttribute("setting_type");
                String tag_show_type = informationNode.getAttribute("show_type");

                // Every Item must have a Title element. Otherwise the NullPointerException is
                // caught at the end, and parsing stops partway with an error toast.
                Element titleNode = (Element) informationNode.getElementsByTagName("Title").item(0);
                String tag_title = titleNode.getTextContent();

                WFLog.d(TAG, "tttttt : " + tag_id + " " + tag_name + " " + tag_title + " " + tag_title_type + " " + tag_setting_type);

                // The local and shared items are separate objects with the same field values.
                // Result parsing later updates them by matching index.
                SettingsItemInfo itemInfo = new SettingsItemInfo();
                itemInfo.setID(tag_id);
                itemInfo.setName(tag_name);
                itemInfo.setTitleType(tag_title_type);
                itemInfo.setSettingType(tag_setting_type);
                itemInfo.setTitle(tag_title);
                itemInfo.setShowType(tag_show_type);

                com.samsung.android.hostmanager.aidl.SettingsItemInfo itemInfoT4 = new com.samsung.android.hostmanager.aidl.SettingsItemInfo();
                itemInfoT4.setID(tag_id);
                itemInfoT4.setName(tag_name);
                itemInfoT4.setTitleType(tag_title_type);
                itemInfoT4.setSettingType(tag_setting_type);
                itemInfoT4.setTitle(tag_title);
                itemInfoT4.setShowType(tag_show_type);

                // The title number is optional. A malformed value is logged and skipped, and the
                // item is kept without it.
                if (titleNode.hasAttribute("number"))
                {
                    String strTitleNumber = titleNode.getAttribute("number");
                    try
                    {
                        // Integer.valueOf parses the same string twice. If the first call succeeds
                        // the second cannot fail, so both items get the number or neither does.
                        itemInfo.setTitleNumber(Integer.valueOf(strTitleNumber));
                        itemInfoT4.setTitleNumber(Integer.valueOf(strTitleNumber));
                    }
                    catch (NumberFormatException e)
                    {
                        WFLog.e(TAG, "titleNumber is wrong format : " + strTitleNumber);
                    }
                }

                // Items of title_type "title" carry no SubTitle. All other items must have one,
                // because it is read before the switch.
                if ("title".equals(tag_title_type))
                {
                    // A missing setting_type is an empty string, which matches no case. The item
                    // is then kept with only its basic fields.
                    switch(tag_setting_type)
                    {
                        case "switch" :
                        {
                            SettingsItemSwitchBtn switchButton = new SettingsItemSwitchBtn();
                            com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn switchButtonTize = new com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn();
                            // A SwitchButton element is required. The shared switch reads the same
                            // attribute again rather than reusing this string.
                            String tag_id_in_switch_button = ((Element) informationNode.getElementsByTagName("SwitchButton").item(0)).getAttribute("switch_checked");
                            switchButton.setSwitchChecked(tag_id_in_switch_button);
                            itemInfo.setSwitchBtn(switchButton);

                            switchButtonTize.setSwitchChecked(((Element) informationNode.getElementsByTagName("SwitchButton").item(0)).getAttribute("switch_checked"));
                            itemInfoT4.setSwitchBtn(switchButtonTize);

                            // Only the exact value "yes" turns the date display on. Anything else,
                            // including a missing attribute, turns it off. With several switch
                            // items, the last one wins.
                            if ("yes".equals(tag_id_in_switch_button))
                            {
                                mSettingsClockPreviewInfo.setShownState_ShowDate(true);
                                WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate(true);
                            }
                            else
                            {
                                mSettingsClockPreviewInfo.setShownState_ShowDate(false);
                                WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate(false);
                            }
                            break;
                        }
                        // The title checkbox keeps only its checked value, with no id or item
                        // labels, unlike the non-title checkbox below.
                        case "checkbox" :
                        {
                            SettingsItemCheckBox checkBox = new SettingsItemCheckBox();
                            com.samsung.android.hostmanager.aidl.SettingsItemCheckBox checkBoxT4 = new com.samsung.android.hostmanager.aidl.SettingsItemCheckBox();
                            // A CheckBox element is required, and a missing checked attribute is
                            // stored as an empty string.
                            checkBox.setChecked(((Element) informationNode.getElementsByTagName("CheckBox").item(0)).getAttribute("checked"));
                            itemInfo.setCheckBox(checkBox);

                            checkBoxT4.setChecked(((Element) informationNode.getElementsByTagName("CheckBox").item(0)).getAttribute("checked"));
                            itemInfoT4.setCheckBox(checkBoxT4);
                            break;
                        }
                        // Unlike the other title types, inputbox does read a SubTitle. A title
                        // inputbox without one throws and ends the pass.
                        case "inputbox" :
                        {
                            String tag_subTitle = informationNode.getElementsByTagName("SubTitle").item(0).getTextContent();
                            itemInfo.setSubTitle(tag_subTitle);
                            itemInfoT4.setSubTitle(tag_subTitle);
                            break;
                        }
                        // The four clock setting types share one layout: a Fragment whose View
                        // children each become one dynamic fragment.
                        case "clock_hand" :
                        case "clock_dial":
                        case "clock_font":
                        case "clock_table_color":
                        {
                            // A Fragment element is required for these types. Views are searched
                            // inside it at any depth.
                            Element fragmentElement = (Element)informationNode.getElementsByTagName("Fragment").item(0);
                            NodeList viewNode = fragmentElement.getElementsByTagName("View");
                            int viewNodeCount = viewNode.getLength();

                            ArrayList<SettingsItemDynamicFragment> fragmentItemList = new ArrayList<>();
                            ArrayList<com.samsung.android.hostmanager.aidl.SettingsItemDynamicFragment> fragmentItemList_t4  = new ArrayList<>();
                            // Each fragment of this item gets its own strViewItemList, holding
                            // only the ViewItems of its own View element.
                            for (int viewNodeIdx = 0; viewNodeIdx < viewNodeCount; viewNodeIdx++)
                            {
                                ArrayList<String> strViewItemList = new ArrayList<>();
                                Element viewNodeElement = (Element)viewNode.item(viewNodeIdx);
                                String view_type = viewNodeElement.getAttribute("view_type");
                                // The selected attribute is required and must be an integer. If it
                                // is missing or malformed, the NumberFormatException stops parsing
                                // of the whole file.
                                int view_selected = Integer.valueOf(viewNodeElement.getAttribute("selected"));

                                NodeList viewItemNode = viewNodeElement.getElementsByTagName("ViewItem");
                                if (viewItemNode != null)
                                {
                                    int viewItemNodeCount = viewItemNode.getLength();
                                    for (int viewItemNodeIdx = 0; viewItemNodeIdx < viewItemNodeCount; viewItemNodeIdx++)
                                    {
                                        String viewItem = viewItemNode.item(viewItemNodeIdx).getTextContent();
                                        strViewItemList.add(viewItem);
                                    }
                                }
                                // The same view-item list object is passed to both fragment
                                // constructors.
                                fragmentItemList.add(new SettingsItemDynamicFragment(view_type, view_selected, strViewItemList));
                                fragmentItemList_t4.add(new com.samsung.android.hostmanager.aidl.SettingsItemDynamicFragment(view_type, view_selected, strViewItemList));
                            }

                            itemInfo.setDynamicFragmentItemList(fragmentItemList);

                            itemInfoT4.setDynamicFragmentItemList(fragmentItemList_t4);
                            break;
                        }
                        case "layer_bigicon":
                        case "layer_coloricon":
                        case "layer_single_switch":
                        case "layer_colorpickingbackground":
                        {
                            // These layer types are handled by SettingsParser2, which shares the
                            // same preview info object created by this class.
                            mSettingsParser2.parseSettingsItem(itemInfo, itemInfoT4, informationNode);
                            break;
                        }
                    }
                }
                else
                {
                    // The first SubTitle anywhere inside the Item is used, including one nested
                    // inside a list entry.
                    String tag_subTitle = informationNode.getElementsByTagName("SubTitle").item(0).getTextContent();
                    switch(tag_setting_type)
                    {
                        case "checkbox" :
                        {
                            SettingsItemCheckBox checkBox = new SettingsItemCheckBox();
                            com.samsung.android.hostmanager.aidl.SettingsItemCheckBox checkBoxT4 = new com.samsung.android.hostmanager.aidl.SettingsItemCheckBox();
                            Element e = (Element) informationNode.getElementsByTagName("CheckBox").item(0);
                            String id = e.getAttribute("id");
                            String checked = e.getAttribute("checked");
                            // An empty id attribute leaves the checkbox id unset rather than
                            // setting it to an empty string.
                            if(!id.isEmpty())
                            {
                                checkBox.setId(id);
                                checkBoxT4.setId(id);
                            }
                            checkBox.setChecked(checked);
                            checkBoxT4.setChecked(checked);

                            // Labels are gathered from anywhere inside the Item, in document
                            // order. ResultTagParsing_ResultFile later switches the subtitle
                            // between the first two of them.
                            NodeList itemNode = informationNode.getElementsByTagName("CheckBoxItem");
                            int itemNodeCount = itemNode.getLength();
                            // The array has one slot per CheckBoxItem and may be empty. An empty
                            // array leaves no labels to switch between.
                            String[] strItemNodeArray = new String[itemNodeCount];

                            for (int j = 0; j < itemNodeCount; j++)
                            {
                                strItemNodeArray[j] = itemNode.item(j).getTextContent();
                            }

                            // The same array object is given to both checkboxes.
                            checkBox.setItem(strItemNodeArray);
                            itemInfo.setCheckBox(checkBox);

                            checkBoxT4.setItem(strItemNodeArray);
                            itemInfoT4.setCheckBox(checkBoxT4);
                            break;
                        }
                        case "switch" :
                        {
                            SettingsItemSwitchBtn switchButton = new SettingsItemSwitchBtn();
                            com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn switchButtonT4 = new com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn();

                            Element e = (Element) informationNode.getElementsByTagName("SwitchButton").item(0);
                            String id = e.getAttribute("id");
                            String switchChecked = e.getAttribute("switch_checked");
                            // As with checkbox, an id is applied only when the attribute is
                            // present and non-empty.
                            if(!id.isEmpty())
                            {
                                switchButton.setId(id);
                                switchButtonT4.setId(id);
                            }
                            switchButton.setSwitchChecked(switchChecked);
                            switchButtonT4.setSwitchChecked(switchChecked);

                            // Switch labels work like checkbox labels: gathered in document order,
                            // one slot each, and later used to switch the subtitle when the value
                            // changes.
                            NodeList itemNode = informationNode.getElementsByTagName("SwitchItem");
                            int itemNodeCount = itemNode.getLength();
                            String[] strItemNodeArray = new String[itemNodeCount];

                            for (int j = 0; j < itemNodeCount; j++)
                            {
                                strItemNodeArray[j] = itemNode.item(j).getTextContent();
                            }

                            switchButton.setItem(strItemNodeArray);
                            itemInfo.setSwitchBtn(switchButton);

                            switchButtonT4.setItem(strItemNodeArray);
                            itemInfoT4.setSwitchBtn(switchButtonT4);

                            // switch_checked is the empty string when the attribute is missing, so
                            // equals is called on a non-null value and yields false.
                            if (switchChecked.equals("yes"))
                            {
                                mSettingsClockPreviewInfo.setShownState_ShowDate(true);
                                WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate(true);
                            }
                            else
                            {
                                mSettingsClockPreviewInfo.setShownState_ShowDate(false);
                                WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate(false);
                            }
                            break;
                        }
                        case "listbox" :
                        {
                            // An AllList element is required for a listbox item. Only its first
                            // occurrence in this Item is used.
                            Element element_AllList = (Element) informationNode.getElementsByTagName("AllList").item(0);
                            String tag_name_AllList = element_AllList.getAttribute("list_type");
                            // The child tag name is not fixed. It comes from the list_type
                            // attribute, so AllList can hold elements of any name chosen by the
                            // settings file.
                            NodeList clockExtraInfoNodeList = element_AllList.getElementsByTagName(tag_name_AllList);
                            int count_clockExtraInfoNodeList = clockExtraInfoNodeList.getLength();

                            // Only the most recent listbox item's AllList entries are kept in the
                            // preview info. Each listbox clears what an earlier one added.
                            mSettingsClockPreviewInfo.clearClockExtraInfoList();
                            WFModelManager.getInstance().prevInfoTizen4.clearClockExtraInfoList();
                            for (int i = 0; i < count_clockExtraInfoNodeList; i ++)
                            {
                                Element clockExtraInfoElement = (Element) clockExtraInfoNodeList.item(i);
                                String clockExtraInfo_id = clockExtraInfoElement.getAttribute("id");
                                String clockExtraInfo_targetBG = clockExtraInfoElement.getAttribute("target_bg");
                                String clockExtraInfo_targetLocation = clockExtraInfoElement.getAttribute("target_location");
                                // PackageName and DisplayName are required in every AllList entry.
                                String clockExtraInfo_packageName = clockExtraInfoElement.getElementsByTagName("PackageName").item(0).getTextContent();
                                String clockExtraInfo_displayName = clockExtraInfoElement.getElementsByTagName("DisplayName").item(0).getTextContent();
                                NodeList hideLocations_nodeList = clockExtraInfoElement.getElementsByTagName("HideLocations");
                                String params = ((Element) clockExtraInfoElement.getElementsByTagName("DisplayName").item(0)).getAttribute("d_param");

                                // When d_param is present, DisplayName is used as a format string
                                // with one integer argument. For example, "%d min" with
                                // d_param="5" gives "5 min". A non-integer d_param throws
                                // NumberFormatException, which ends parsing of the whole file.
                                if (params != null && !params.isEmpty())
                                {
                                    clockExtraInfo_displayName = String.format(clockExtraInfo_displayName, Integer.parseInt(params));
                                }

                                String clockExtraInfo_imageFileName = null;
                                // The image file name is optional and stays null when the entry
                                // has none.
                                if(clockExtraInfoElement.getElementsByTagName("ImageFileName") != null
                                        && clockExtraInfoElement.getElementsByTagName("ImageFileName").getLength() > 0)
                                {
                                    clockExtraInfo_imageFileName = clockExtraInfoElement.getElementsByTagName("ImageFileName").item(0).getTextContent();
                                }

                                ArrayList<String> clockExtraInfo_hideLocation = null;
                                // HideLocations is optional. Without it the hide list stays null
                                // rather than empty, and addClockExtraInfo receives null.
                                if(hideLocations_nodeList != null && ((Element) hideLocations_nodeList.item(0)) != null)
                                {
                                    NodeList hideLocationsNodeList = ((Element) hideLocations_nodeList.item(0)).getElementsByTagName("HideLocation");
                                    clockExtraInfo_hideLocation = new ArrayList<>();
                                    int HideLocation_Count = hideLocationsNodeList.getLength();
                                    for(int k_location = 0; k_location < HideLocation_Count; k_location++)
                                    {
                                        Node node = hideLocationsNodeList.item(k_location);
                                        if(node != null)
                                        {
                                            // Entries are added in document order, so index
                                            // k_location of the list matches the k-th
                                            // HideLocation.
                                            clockExtraInfo_hideLocation.add(k_location, node.getTextContent());
                                        }
                                    }
                                }

                                mSettingsClockPreviewInfo.addClockExtraInfo(clockExtraInfo_id,
                                        clockExtraInfo_packageName,
                                        clockExtraInfo_displayName,
                                        clockExtraInfo_imageFileName,
                                        clockExtraInfo_targetBG,
                                        clockExtraInfo_targetLocation,
                                        clockExtraInfo_hideLocation);

                                WFModelManager.getInstance().prevInfoTizen4.addClockExtraInfo(clockExtraInfo_id,
                                        clockExtraInfo_packageName,
                                        clockExtraInfo_displayName,
                                        clockExtraInfo_imageFileName,
                                        clockExtraInfo_targetBG,
                                        clockExtraInfo_targetLocation,
                                        clockExtraInfo_hideLocation);
                            }

                            // A SelectedList element is required, with its own list_type naming
                            // the child tag to read.
                            Element element_SelectedList = (Element) informationNode.getElementsByTagName("SelectedList").item(0);
                            String tag_name_SelectedList = element_SelectedList.getAttribute("list_type");
                            NodeList complicationNodeList = element_SelectedList.getElementsByTagName(tag_name_SelectedList);
                            int count_complicationNodeList = complicationNodeList.getLength();

                            // One apps-clock row per selected entry, built for both models from
                            // the same values.
                            SettingsItemAppsClockListItem appsClockListItem[] = new SettingsItemAppsClockListItem[count_complicationNodeList];
                            com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem appsClockListItem_t4[] = new com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem[count_complicationNodeList];

                            // The complication map is filled again here from SelectedList. This
                            // replaces what the earlier clear at the top of the item loop left, so
                            // only the most recent listbox item's selection survives.
                            mSettingsClockPreviewInfo.clearComplicationList();
                            WFModelManager.getInstance().prevInfoTizen4.clearComplicationList();

                            for (int i = 0; i < count_complicationNodeList; i++)
                            {
                                Element complicationElement = (Element) complicationNodeList.item(i);
                                String complication_id = complicationElement.getAttribute("id");
                                String complication_location = complicationElement.getAttribute("location");
                                String complication_packageName = complicationElement.getElementsByTagName("PackageName").item(0).getTextContent();
                                String complication_displayName = complicationElement.getElementsByTagName("DisplayName").item(0).getTextContent();

                                String complication_params = ((Element) complicationElement.getElementsByTagName("DisplayName").item(0)).getAttribute("d_param");

                                // Uses the same d_param formatting as the AllList entries above.
                                if (complication_params != null && !complication_params.isEmpty())
                                {
                                    complication_displayName = String.format(complication_displayName, Integer.parseInt(complication_params));
                                }

                                // A Screen element is required in each selected entry. ScreenName
                                // is optional.
                                String complication_screen = complicationElement.getElementsByTagName("Screen").item(0).getTextContent();
                                // A complication without a ScreenName gets a null screen name
                                String complication_screenName = null;
                                NodeList screenName_nodeList = complicationElement.getElementsByTagName("ScreenName");
                                if (screenName_nodeList != null && screenName_nodeList.getLength() > 0)
                                {
                                    complication_screenName = screenName_nodeList.item(0).getTextContent();
                                }

                                appsClockListItem[i] = new SettingsItemAppsClockListItem(complication_id, complication_location, complication_packageName, complication_displayName, complication_screen, complication_screenName);
                                appsClockListItem_t4[i] = new com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem(complication_id, complication_location, complication_packageName, complication_displayName, complication_screen, complication_screenName);

                                // The complication map is keyed by location, so two entries with
                                // the same location leave only the later id.
                                mSettingsClockPreviewInfo.addComplication(complication_location, complication_id);
                                WFModelManager.getInstance().prevInfoTizen4.addComplication(complication_location, complication_id);
                            }

                            // Every selected complication except the last becomes its own copy of
                            // this item, added to both lists ahead of the item itself. With three
                            // selected entries, copies get entries 0 and 1, and the item added
                            // after the switch gets entry 2.
                            SettingsItemInfo[] appsClockSettingsItemInfo_Temp = new SettingsItemInfo[count_complicationNodeList - 1];
                            com.samsung.android.hostmanager.aidl.SettingsItemInfo[] appsClockSettingsItemInfo_Temp_t4 = new com.samsung.android.hostmanager.aidl.SettingsItemInfo[count_complicationNodeList - 1];

                            for (int i = 0; i < count_complicationNodeList - 1; i++)
                            {
                                // Each copy is constructed from itemInfo before itemInfo receives
                                // its own apps-clock row below.
                                appsClockSettingsItemInfo_Temp[i] = new SettingsItemInfo(itemInfo);
                                appsClockSettingsItemInfo_Temp[i].setAppsClockListItem(appsClockListItem[i]);
                                // The subtitle is set on each copy here because the setSubTitle
                                // after the switch reaches only the original item.
                                appsClockSettingsItemInfo_Temp[i].setSubTitle(tag_subTitle);
                                mSettingsItemInfoList.add(appsClockSettingsItemInfo_Temp[i]);

                                appsClockSettingsItemInfo_Temp_t4[i] = new com.samsung.android.hostmanager.aidl.SettingsItemInfo(itemInfoT4);
                                appsClockSettingsItemInfo_Temp_t4[i].setAppsClockListItem(appsClockListItem_t4[i]);
                                appsClockSettingsItemInfo_Temp_t4[i].setSubTitle(tag_subTitle);

                                WFModelManager.getInstance().itemInfoListTize4.add(appsClockSettingsItemInfo_Temp_t4[i]);
                            }

                            // The last selected entry stays on the original item, which is added
                            // to both lists after this switch, so the listbox rows keep document
                            // order.
                            itemInfo.setAppsClockListItem(appsClockListItem[count_complicationNodeList - 1]);
                            itemInfoT4.setAppsClockListItem(appsClockListItem_t4[count_complicationNodeList - 1]);
                            break;
                        }
                        // These two non-title layer types are handed to SettingsParser2 together
                        // with both items and the Item element.
                        case "layer_textlist":
                        case "layer_smallicon_text":
                        {
                            mSettingsParser2.parseSettingsItem(itemInfo, itemInfoT4, informationNode);
                            break;
                        }
                    }
                    // The subtitle is applied after the switch, so it overwrites anything set by
                    // the per-type code above.
                    itemInfo.setSubTitle(tag_subTitle);
                    itemInfoT4.setSubTitle(tag_subTitle);
                }
                // Items are appended to the lists, never replaced. The lists are expected to be
                // emptied before this method runs if stale items must not remain.
                mSettingsItemInfoList.add(itemInfo);

                // The shared item is appended right after the local one, so the two lists grow in
                // step.
                WFModelManager.getInstance().itemInfoListTize4.add(itemInfoT4);
            }
        }
        catch(NullPointerException exception)
        {
            exception.printStackTrace();
            try {
                showErrorToast();
            }catch(Exception e){
                WFLog.d(TAG, e.toString());
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        WFLog.i(TAG, "SettingsTagParsing_SettingsFile() - END");
    }

    /**
     * Copies the saved result XML (mResultRoot) back onto the in-memory settings model: each
     * result Item is matched to an entry of mSettingsItemInfoList by id, and every change is
     * applied twice, once to that list and once to the same index of WFModelManager's
     * itemInfoListTize4, so both lists must stay index-aligned.
     */
    private void ResultTagParsing_ResultFile() {
        WFLog.i(TAG, "ResultTagParsing_ResultFile() - START");
        try {
            // Item elements are gathered from anywhere in the result document, in document order.
            NodeList resultItemList = this.mResultRoot.getElementsByTagName("Item");
            int resultItemLength = resultItemList.getLength();
            // Set from each item's id: an item whose id is not found is skipped
            int findIndex = 0;
            for (int loopIndex = 0; loopIndex < resultItemLength; loopIndex++) {
                Element resultElement = (Element) resultItemList.item(loopIndex);
                String settingItem_id = resultElement.getAttribute("id");
                WFLog.d(TAG, "ResultTagParsing_ResultFile() - settingItem_id : " + settingItem_id);

                // The size is read again for each result item. The list does not change in this
                // loop, so it is the same each time.
                int size = this.mSettingsItemInfoList.size();

                findIndex = -1;
                for (int i = 0; i < size; i++) {
                    // The id of every local item must be non-null, because equals is called on it.
                    String tmpStr = this.mSettingsItemInfoList.get(i).getID();
                    WFLog.d(TAG, "ResultTagParsing_ResultFile() - mSettingsItemInfoList.get(" + i + ").getID() : " + tmpStr);
                    // Only the first entry with an equal id is used; duplicate ids in the list
                    // leave later ones untouched.
                    if (tmpStr.equals(settingItem_id)) {
                        findIndex = i;
                        break;
                    }
                }
                // A result item whose id matches no local item is skipped, so an outdated result
                // file cannot add rows.
                if (findIndex < 0) {
                    continue;
                }

                WFLog.i(TAG, "ResultTagParsing_ResultFile() - findIndex : " + findIndex);

                String title_type = resultElement.getAttribute("title_type");
                String setting_type = resultElement.getAttribute("setting_type");

                if ("title".equals(title_type)) {
                    String tmpStr;

                    // The setting_type in the result file, not in the model, picks the handler. A
                    // title item of any other type, such as inputbox, is ignored.
                    switch (setting_type) {
                        case "checkbox":
                            // Only the first CheckBox child is read; a missing one throws and,
                            // like any other failure, is caught below, ending the pass after items
                            // already applied.
                            tmpStr = ((Element) resultElement.getElementsByTagName("CheckBox").item(0)).getAttribute("checked");
                            // The matched items must have been built as checkboxes by the Settings
                            // pass, which gives them their CheckBox objects.
                            this.mSettingsItemInfoList.get(findIndex).getCheckBox().setChecked(tmpStr);
                            (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).getCheckBox().setChecked(tmpStr);
                            break;
                        case "switch":
                            // A SwitchButton element is required in a title switch result. A
                            // missing switch_checked becomes an empty string, which hides the
                            // date.
                            tmpStr = ((Element) resultElement.getElementsByTagName("SwitchButton").item(0)).getAttribute("switch_checked");
                            SettingsItemInfo settingsItemInfo = this.mSettingsItemInfoList.get(findIndex);
                            // Title switch items may lack a switch button; the null checks let the
                            // preview state still be updated.
                            if (settingsItemInfo.getSwitchBtn() != null) {
                                settingsItemInfo.getSwitchBtn().setSwitchChecked(tmpStr);
                            }
                            com.samsung.android.hostmanager.aidl.SettingsItemInfo settingsItemInfoTizen4 = (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex);
                            if (settingsItemInfoTizen4.getSwitchBtn() != null) {
                                settingsItemInfoTizen4.getSwitchBtn().setSwitchChecked(tmpStr);
                            }
                            // For title items a switch always drives the date visibility, using
                            // the same "yes" test as the non-title path.
                            this.mSettingsClockPreviewInfo.setShownState_ShowDate("yes".equals(tmpStr));
                            WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate("yes".equals(tmpStr));
                            break;
                    }
                } else {
                    String tmpStr;

                    switch (setting_type) {
                        // The inputbox value is the text of the first SubTitle. It replaces the
                        // subtitle outright, with no comparison.
                        case "inputbox":
                            NodeList checkList1 = resultElement.getElementsByTagName("SubTitle");
                            tmpStr = ((Element) checkList1.item(0)).getTextContent();
                            this.mSettingsItemInfoList.get(findIndex).setSubTitle(tmpStr);
                            (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).setSubTitle(tmpStr);
                            break;
                        case "checkbox":
                            NodeList nList1 = resultElement.getElementsByTagName("CheckBox");
                            tmpStr = ((Element) nList1.item(0)).getAttribute("checked");
                            // The checkbox subtitle is toggled only when the checked value
                            // actually changes, so re-applying the same result does not flip it
                            // back.
                            if (! mSettingsItemInfoList.get(findIndex).getCheckBox().getChecked().equals(tmpStr)) {
                                mSettingsItemInfoList.get(findIndex).getCheckBox().setChecked(tmpStr);
                                (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).getCheckBox().setChecked(tmpStr);
                                String[] items = mSettingsItemInfoList.get(findIndex).getCheckBox().getItem();
                                String orignalSubtitle = mSettingsItemInfoList.get(findIndex).getSubTitle();
                                // The subtitle alternates between the two labels: if it currently
                                // equals items[0] it becomes items[1], otherwise items[0]. A
                                // single-label array would throw here when the subtitle matches
                                // items[0].
                                if (items.length > 0) {
                                    if (items[0].equals(orignalSubtitle)) {
                                        mSettingsItemInfoList.get(findIndex).setSubTitle(items[1]);
                                        (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).setSubTitle(items[1]);
                                    } else {
                                        mSettingsItemInfoList.get(findIndex).setSubTitle(items[0]);
                                        (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).setSubTitle(items[0]);
                                    }
                                }
                            }
                            break;
                        case "switch":
                            NodeList nList2 = resultElement.getElementsByTagName("SwitchButton");
                            tmpStr = ((Element) nList2.item(0)).getAttribute("switch_checked");
                            // The switch value is stored and the subtitle toggled only when it
                            // differs from the current value; the show-date state further down
                            // always follows the new value.
                            if (! mSettingsItemInfoList.get(findIndex).getSwitchBtn().getSwitchChecked().equals(tmpStr)) {
                                mSettingsItemInfoList.get(findIndex).getSwitchBtn().setSwitchChecked(tmpStr);
                                (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).getSwitchBtn().setSwitchChecked(tmpStr);
                                // The matched item must have been built as a switch by the
                                // Settings pass, so its switch has a label array.
                                String[] t = mSettingsItemInfoList.get(findIndex).getSwitchBtn().getItem();
                                String orignalSubtitle = mSettingsItemInfoList.get(findIndex).getSubTitle();
                                if (t.length > 0) {
                                    if (t[0].equals(orignalSubtitle)) {
                                        mSettingsItemInfoList.get(findIndex).setSubTitle(t[1]);
                                        (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).setSubTitle(t[1]);
                                    } else {
                                        mSettingsItemInfoList.get(findIndex).setSubTitle(t[0]);
                                        (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).setSubTitle(t[0]);
                                    }
                                }
                            }
                            // Any value other than "yes" hides the date in both preview models.
                            if (tmpStr.equals("yes")) {
                                this.mSettingsClockPreviewInfo.setShownState_ShowDate(true);
                                WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate(true);
                            } else {
                                this.mSettingsClockPreviewInfo.setShownState_ShowDate(false);
                                WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate(false);
                            }
                            break;
                        case "listbox":
                            // Option names are looked up in the settings file, not the result
                            // file: AllList's list_type attribute names the child tag whose id is
                            // compared against each DisplayInformation id.
                            NodeList AllList = this.mSettingRoot.getElementsByTagName("AllList");
                            // Only the first AllList in the whole settings file is consulted, even
                            // if several listbox items exist.
                            Element AllListElement = (Element) AllList.item(0);
                            String listType = AllListElement.getAttribute("list_type");
                            NodeList optionList = AllListElement.getElementsByTagName(listType);
                            int optionListLength = optionList.getLength();
                            // Complications are rebuilt from scratch for this result, so entries
                            // from an earlier parse do not accumulate.
                            this.mSettingsClockPreviewInfo.clearComplicationList();
                            WFModelManager.getInstance().prevInfoTizen4.clearComplicationList();
                            NodeList displayInformationList = resultElement.getElementsByTagName("DisplayInformation");
                            int displayInformationListLength = displayInformationList.getLength();
                            for (int i = 0; i < displayInformationListLength; i++) {
                                Element displayInformationElement = (Element) displayInformationList.item(i);
                                // id and location come from the result. location replaces the
                                // row's location, so it need not match what the settings file
                                // gave.
                                String id = displayInformationElement.getAttribute("id");
                                String location = displayInformationElement.getAttribute("location");
                                WFLog.i(TAG, "resultElement - id : " + id + " / location : " + location);
                                String displayName = null;
                                Element packageNameElement = null;
                                // packageNameElement is kept only from the option whose id
                                // matches; with no match it and displayName stay null.
                                for (int loopIndex1 = 0; loopIndex1 < optionListLength; loopIndex1++) {
                                    Element optionElement = (Element) optionList.item(loopIndex1);
                                    String AllList_item_id = optionElement.getAttribute("id");
                                    // DisplayName is read raw from the settings option, so the
                                    // d_param formatting is not applied here. A text "%d min" is
                                    // stored as "%d min".
                                    Element displayNameElement = (Element) optionElement.getElementsByTagName("DisplayName").item(0);
                                    packageNameElement = (Element) optionElement.getElementsByTagName("PackageName").item(0);
                                    if (AllList_item_id.equals(id)) {
                                        displayName = displayNameElement.getTextContent();
                                        break;
                                    }
                                    // Reset after every mismatch, so only the matching option's
                                    // PackageName survives the loop.
                                    packageNameElement = null;
                                }

                                WFLog.i(TAG, "ResultTagParsing_ResultFile: load settingsItemApplsClockListItem  - findIndex : " + findIndex + " / size : " + this.mSettingsItemInfoList.size());
                                // findIndex may run past the last item when the result has more
                                // DisplayInformation entries than rows follow the match. get then
                                // throws, and the RuntimeException catch ends the pass.
                                SettingsItemAppsClockListItem settingsItemAppsClockListItem = this.mSettingsItemInfoList.get(findIndex).getAppsClockListItem();
                                com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem settingsItemAppsClockListItemTizen4 = (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).getAppsClockListItem();

                                if (settingsItemAppsClockListItem == null) {
                                    WFLog.e(TAG, "settingsItemAppsClockListItem is null!!!");
                                } else {
                                    settingsItemAppsClockListItem.setID(id);
                                    // The shared row is assumed to exist whenever the local one
                                    // does.
                                    settingsItemAppsClockListItemTizen4.setID(id);

                                    if (packageNameElement != null) {
                                        settingsItemAppsClockListItem.setPackageName(packageNameElement.getTextContent());
                                        settingsItemAppsClockListItemTizen4.setPackageName(packageNameElement.getTextContent());
                                    }
                                    // displayName is set even when no option matched, so the row's
                                    // display name becomes null in that case.
                                    settingsItemAppsClockListItem.setDisplayName(displayName);
                                    settingsItemAppsClockListItem.setLocation(location);

                                    settingsItemAppsClockListItemTizen4.setDisplayName(displayName);
                                    settingsItemAppsClockListItemTizen4.setLocation(location);
                                }

                                // The subtitle is overwritten for each DisplayInformation; with no
                                // matching option it becomes null.
                                this.mSettingsItemInfoList.get(findIndex).setSubTitle(displayName);
                                (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).setSubTitle(displayName);

                                // Adds the complication by location to both preview infos. A
                                // location seen twice keeps the later id.
                                this.mSettingsClockPreviewInfo.addComplication(location, id);
                                WFModelManager.getInstance().prevInfoTizen4.addComplication(location, id);

                                WFLog.i(TAG, "displayInformation Tag parse success");
                                // Each DisplayInformation after the first is written to the next
                                // list entry, so a listbox result with N entries consumes N
                                // consecutive items starting at the matched one.
                                findIndex++;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        WFLog.i(TAG, "ResultTagParsing_ResultFile() - END");
    }

    /**
     * Builds a fresh Application document from the current app info and item state and writes it
     * to mResultXmlFileFullPath, replacing any existing file.
     */
    public void makeResultXML() throws Exception {
        // Needs a prior parseXML, which sets the app info, item lists and result path read below.
        WFLog.i(TAG, "makeResultXML()");
        //Get Document Builder
        //Build Document
        Transformer transformer;
        FileOutputStream fout = null;
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document document = builder.newDocument();
            //Getting data

            String packageName = this.mSettingsAppInfo.getPackageName();
            String displayName = this.mSettingsAppInfo.getDisplayName();
            String clockType = this.mSettingsClockPreviewInfo.getSelectedClockType();

            // Application is the root, with PackageName and DisplayName first, and the
            // layout-specific children follow.
            Element rootElement = document.createElement("Application");
            document.appendChild(rootElement);
            rootElement.setAttribute("type", this.mSettingsAppInfo.getType());

            Element packageElement = document.createElement("PackageName");
            packageElement.setTextContent(packageName);
            rootElement.appendChild(packageElement);

            Element displaynameElement = document.createElement("DisplayName");
            displaynameElement.setTextContent(displayName);
            rootElement.appendChild(displaynameElement);

            // The preview version chooses the layout: a matching version delegates item output to
            // SettingsParser2 with both item lists, otherwise the older layout is written using
            // the selected clock type.
            if (SettingsParser2.matchVersion(this.mSettingsClockPreviewInfo.getPreviewVersion())) {
                this.mSettingsParser2.makeResultFile(this.mSettingsItemInfoList, WFModelManager.getInstance().itemInfoListTize4,document,rootElement);
            } else {
                makeOldResultXml(document, rootElement, clockType);
            }

            //Save to XML file
            transformer = TransformerFactory.newInstance()
                    .newTransformer();
            // Output is UTF-8 and indented.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);
            File xmlFile = new File(this.mResultXmlFileFullPath);
            // Opening the stream truncates any existing result file before transform writes the
            // new content.
            fout = new FileOutputStream(xmlFile);
            transformer.transform(source, new StreamResult(fout));
            WFLog.d(TAG, "File saved!");
        }
        catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            return;
        }
        catch (TransformerException e) {
            e.printStackTrace();
            return;
        }
        catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return;
        }
        finally {
            // The stream is closed whether or not transform succeeded.
            if (fout != null) {
                try {
                    fout.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the legacy Preview and Result elements under the given root element.
     */
    private void makeOldResultXml(Document document,
            Element result, String selectedClockType) {
        // The writer is organised around the selected clock type and, for Result, the setting type
        // of each item.
        WFLog.d(TAG, "makeOldResultXml() method");
        //create element: Preview
        Element preview = document.createElement("Preview");
        result.appendChild(preview);

        //create element: ClockType
        Element elemClockType = document.createElement("ClockType");
        // A null clock type would fail at the switch below, because switching on a null String
        // throws.
        elemClockType.setTextContent(selectedClockType);
        preview.appendChild(elemClockType);

        //create element: Backgrounds
        Element backgrounds = document.createElement("Backgrounds");
        preview.appendChild(backgrounds);
        WFLog.d(TAG, "selectedClockType : " + selectedClockType);
        // Clock hands are written up front only for these three clock types; for the other three
        // listed types the background color goes into Backgrounds unconditionally.
        switch (selectedClockType) {
            case "com.samsung.watch-face-editor-simple-a":
            case "com.samsung.watch-face-editor-special":
            case "com.samsung.watch-face-editor-analog-luxury":
                // For these three types ClockHands comes right after Backgrounds, before anything
                // the item loop adds.
                Element clockHands = document.createElement("ClockHands");
                clockHands.setTextContent(mSettingsClockPreviewInfo
                        .getClockHandsInfo().getSelectedGroup());
                preview.appendChild(clockHands);
                break;
            case "com.samsung.watch-face-editor-digital-large":
            case "com.samsung.watchface-solis-u6":
            case "com.samsung.watchface-pop-u6":
                Element color = document.createElement("Color");
                color.setAttribute("r", mSettingsClockPreviewInfo
                        .getBGInfo().getColor().getR());
                color.setAttribute("g",
                        mSettingsClockPreviewInfo.getBGInfo().getColor().getG());
                color.setAttribute("b",
                        mSettingsClockPreviewInfo.getBGInfo().getColor().getB());
                color.setAttribute("a",
                        mSettingsClockPreviewInfo.getBGInfo().getColor().getA());
                backgrounds.appendChild(color);
                break;
            default:
                break;
        }
        // This adds a second Color under Backgrounds whenever the background is a color, so for
        // the digital-large, solis and pop types Backgrounds can hold two identical Color
        // elements.
        if (mSettingsClockPreviewInfo.getBGInfo().isBGColor()) {
            WFLog.d(TAG, "makeOldResultXml - inside BGColor condition"
                    + " : " + mSettingsClockPreviewInfo.getBGInfo().getColor().getR()
                    + " " + mSettingsClockPreviewInfo.getBGInfo().getColor().getG()
                    + " " + mSettingsClockPreviewInfo.getBGInfo().getColor().getB()
                    + " " + mSettingsClockPreviewInfo.getBGInfo().getColor().getA());
            Element color = document.createElement("Color");
            color.setAttribute("r",
                    mSettingsClockPreviewInfo.getBGInfo().getColor().getR());
            color.setAttribute("g",
                    mSettingsClockPreviewInfo.getBGInfo().getColor().getG());
            color.setAttribute("b",
                    mSettingsClockPreviewInfo.getBGInfo().getColor().getB());
            color.setAttribute("a",
                    mSettingsClockPreviewInfo.getBGInfo().getColor().getA());
            WFLog.d(TAG, "makeOldResultXml - inside BGColor condition"
                    + " : " + WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().getR()
                    + " " + WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().getG()
                    + " " + WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().getB()
                    + " " + WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().getA());
            backgrounds.appendChild(color);
        }

        //create element: Complication for the special clock
        if (selectedClockType.contains("com.samsung.watch-face-editor-special")) {
            Element specialComplication = document.createElement(
                    "Complication");
            // Reads the first selected background, so the selected list must hold at least one
            // entry or get(0) throws. If none of the four names match, the Complication is still
            // added with only its location and no text.
            if ("Special/premium_01_bg_01.png".equalsIgnoreCase(
                    mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                specialComplication.setTextContent(
                        "special_calendar_01");
            } else if ("Special/premium_01_bg_02.png".equalsIgnoreCase(
                    mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                specialComplication.setTextContent(
                        "special_calendar_02");
            } else if ("Special/premium_02_bg_01.png".equalsIgnoreCase(
                    mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                specialComplication.setTextContent(
                        "special_calendar_03");
            } else if ("Special/premium_02_bg_02.png".equalsIgnoreCase(
                    mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                specialComplication.setTextContent(
                        "special_calendar_04");
            }
            // The special Complication is always placed at the center location.
            specialComplication.setAttribute(
                    "location",
                    "center");
            preview.appendChild(specialComplication);
        }

        //create element: DualClock
        if (null != mSettingsClockPreviewInfo.getDualClock()) {
            Element elemDualClock = document.createElement("DualClock");
            elemDualClock.setTextContent(mSettingsClockPreviewInfo.getDualClock());
            preview.appendChild(elemDualClock);
        }

        //create element: Result
        Element elemResultSet = document.createElement("Result");
        result.appendChild(elemResultSet);
        // Loop bound comes from the local list only, so mSettingsItemInfoList must be set before
        // this runs; null here throws a NullPointerException.
        int itemListSize = mSettingsItemInfoList.size();
        for (int i = 0; i < itemListSize; i++) {
            // The local item supplies the attributes written here. The shared item at the same
            // index supplies the apps-clock values.
            SettingsItemInfo itemInfo = mSettingsItemInfoList.get(i);
            com.samsung.android.hostmanager.aidl.SettingsItemInfo itemInfoTizen4 = WFModelManager.getInstance()
                    .itemInfoListTize4.get(i);
            WFLog.d(TAG, "makeOldResultXml() - " + itemInfo.getID()
                    + " " + itemInfo.getName() + " "
                    + itemInfo.getTitle() + " "
                    + itemInfo.getSubTitle() + " "
                    + itemInfo.getTitleType() + " "
                    + itemInfo.getTitleNumber());
            WFLog.d(TAG, "makeOldResultXml() - "
                    + itemInfoTizen4.getID()
                    + " " + itemInfoTizen4.getName()
                    + " " + itemInfoTizen4.getTitle()
                    + " " + itemInfoTizen4.getSubTitle()
                    + " " + itemInfoTizen4.getTitleType()
                    + " " + itemInfoTizen4.getTitleNumber());
            String setting_type = mSettingsItemInfoList.get(i).getSettingType();
            WFLog.d(TAG, "makeOldResultXml() - setting_type : " + setting_type
                    + " " + WFModelManager.getInstance()
                    .itemInfoListTize4.get(i).getSettingType());
            // Items of type "sampler" produce no Item element and no preview element at all.
            if (setting_type.equals("sampler")) {
                continue;
            }

            //create element: Item
            Element eleItem = document.createElement("Item");
            // A listbox Item is held back here because it may merge into an existing Item with the
            // same id; it is appended later only if no match was found and the item has an
            // apps-clock entry.
            if (!setting_type.equals("listbox")) {
                elemResultSet.appendChild(eleItem);
            }

            //set attribute to Item: id, title_type, setting_type
            eleItem.setAttribute("id", itemInfo.getID());
            eleItem.setAttribute("title_type",
                    itemInfo.getTitleType());
            eleItem.setAttribute("setting_type",
                    itemInfo.getSettingType());

            // The checkbox id is written only when one was parsed, because the Settings pass
            // leaves it unset for an empty id.
            if (setting_type.equals("checkbox")) {
                Element eleCheckBox = document.createElement("CheckBox");
                String id = itemInfo.getCheckBox().getId();
                String checked = itemInfo.getCheckBox().getChecked();

                if (null != id) {
                    eleCheckBox.setAttribute("id", id);
                }
                // The checked attribute is set even when the id is null.
                eleCheckBox.setAttribute("checked", checked);
                eleItem.appendChild(eleCheckBox);
            } else if (setting_type.equals("switch")) {
                Element eleSwitchButton = document.createElement("SwitchButton");
                // A switch item must have a switch button, which the Settings pass sets for every
                // switch type.
                String id = itemInfo.getSwitchBtn().getId();
                String switchChecked = itemInfo.getSwitchBtn().getSwitchChecked();
                if (null != id) {
                    eleSwitchButton.setAttribute("id", id);
                }
                eleSwitchButton.setAttribute("switch_checked",
                        switchChecked);
                eleItem.appendChild(eleSwitchButton);

                // show_date goes to ShowDate, any other switch to TickSound
                Element eleShow = null;
                if (itemInfo.getID().equals("show_date")) {
                    eleShow = document.createElement("ShowDate");
                } else {
                    eleShow = document.createElement("TickSound");
                }
                eleShow.setTextContent(switchChecked);
                // One ShowDate or TickSound is written per switch item.
                // PreviewTagParsing_ResultFile reads the first ShowDate back, or the first
                // TickSound when there is none.
                preview.appendChild(eleShow);
            } else if (setting_type.equals("inputbox")) {
                // An empty subtitle adds no SubTitle, leaving the Item with its attributes only.
                if (null != itemInfo.getSubTitle() && itemInfo.getSubTitle().length() > 0) {
                    Element eleSubTitle = document.createElement("SubTitle");
                    eleSubTitle.setTextContent(itemInfo.getSubTitle());
                    eleItem.appendChild(eleSubTitle);
                }
            } else if (setting_type.equals("listbox")) {
                // reuse an Item with the same id if one was already added
                NodeList nodeList = document.getElementsByTagName("Item");
                Element newDoc = null;
                boolean idCheck = false;
                for (int k = 0; k < nodeList.getLength(); k++) {
                    Element oldDoc = (Element) nodeList.item(k);
                    String oldid = oldDoc.getAttribute("id");
                    if (eleItem.getAttribute("id").equals(oldid)) {
                        newDoc = oldDoc;
                        idCheck = true;
                        break;
                    }
                }
                // On a match, the id, title_type and setting_type attributes set above on the
                // fresh element are dropped, and the existing Item keeps its own attributes.
                if (idCheck) {
                    eleItem = newDoc;
                }
                SettingsItemAppsClockListItem appsClockInfo = itemInfo.getAppsClockListItem();
                com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem appsClockInfoTizen4
                        = itemInfoTizen4.getAppsClockListItem();
                // If the local item has no apps-clock entry, a listbox item adds nothing to Result
                // or Preview.
                if (null != appsClockInfo) {
                    //create element: DisplayInformation
                    Element newElem = document.createElement("DisplayInformation");
                    // The written id, location, package name and display name come from the model
                    // entry, while the shortcut check below uses the local entry's package name
                    // and location, so both entries must describe the same slot.
                    newElem.setAttribute("id",
                            appsClockInfoTizen4.getID());
                    // Both attributes come from the shared row, so the shared list must mirror the
                    // local one.
                    newElem.setAttribute("location",
                            appsClockInfoTizen4.getLocation());
                    WFLog.d(TAG, "makeOldResultXML() - " + appsClockInfo.getID()
                            + " " + appsClockInfo.getLocation()
                            + " " + appsClockInfoTizen4.getID()
                            + " " + appsClockInfoTizen4.getLocation());
                    //create element: PackageName
                    Element newElemPacakgeName = document.createElement("PackageName");
                    // The package name written here also comes from the shared row, even though
                    // the shortcut check below uses the local one.
                    newElemPacakgeName.setTextContent(appsClockInfoTizen4.getPackageName());
                    WFLog.d(TAG, "settingsItemAppsClockListItem.getPackageName() : "
                            + appsClockInfo.getPackageName()
                            + " " + appsClockInfoTizen4.getPackageName());
                    newElem.appendChild(newElemPacakgeName);

                    //create element: DisplayName
                    Element newElemDisplayName = document.createElement("DisplayName");
                    newElemDisplayName.setTextContent(appsClockInfoTizen4.getDisplayName());
                    // Index i walks the local item list and the model's itemInfoListTize4
                    // together, so both lists must hold the same items in the same order and the
                    // model list must be at least as long as the local one, or get(i) throws and
                    // attributes come from the wrong item.
                    WFLog.d(TAG, "settingsItemAppsClockListItem.getDisplayName() : "
                            + appsClockInfo.getDisplayName()
                            + " " + appsClockInfoTizen4.getDisplayName());
                    newElem.appendChild(newElemDisplayName);
                    // Several listbox rows with the same id collect their DisplayInformation under
                    // one Item, one per row in list order. ResultTagParsing_ResultFile reads them
                    // back the same way.
                    eleItem.appendChild(newElem);
                    // A merged Item is already in the tree, so it is appended only when it is new,
                    // to avoid moving or duplicating it.
                    if (!idCheck) {
                        elemResultSet.appendChild(eleItem);
                    }

                    //create element: Complication
                    Element complication = document.createElement("Complication");
                    String compID = appsClockInfo.getID();
                    String compPackageName = appsClockInfo.getPackageName();
                    String compLocation = appsClockInfo.getLocation();
                    WFLog.d(TAG, "makeOldResultXML() - " + compID + " " + compPackageName
                            + " " + compLocation
                            + " " + appsClockInfoTizen4.getID()
                            + " " + appsClockInfoTizen4.getPackageName()
                            + " " + appsClockInfoTizen4.getLocation());
                    // Each apps-clock entry also adds one Complication to Preview, keyed by
                    // location, in addition to its DisplayInformation in Result.
                    complication.setTextContent(appsClockInfoTizen4.getID());
                    complication.setAttribute("location",
                            appsClockInfoTizen4.getLocation());
                    preview.appendChild(complication);

                    Complication complicationInfo = mSettingsClockPreviewInfo
                            .getCurrentComplication(compLocation);
                    WFModelManager.getInstance()
                            .prevInfoTizen4.getCurrentComplication(appsClockInfoTizen4.getLocation());
                    // The Shortcut child with its PkgId is added only for the
                    // "com.samsung.shortcut" package and only when the preview has a complication
                    // at that location; compPackageName must not be null here.
                    if (complicationInfo != null
                            && compPackageName.equals("com.samsung.shortcut")) {
                        Element eleShortcut = document.createElement("Shortcut");
                        Element eleShortcutID = document.createElement("PkgId");
                        // The shortcut class name comes from the local complication at the local
                        // row's location.
                        eleShortcutID.setTextContent(complicationInfo.getShortcutAppClassName());
                        eleShortcut.appendChild(eleShortcutID);
                        complication.appendChild(eleShortcut);
                    }
                }
            } else if (setting_type.equals("background")) {
                //create element: Background
                Element elemBG = document.createElement("Background");
                // Uses the first selected background, so the list must not be empty. When the
                // image name is changeable, the background postfix is stripped and ".png" appended
                // before it is written.
                String selectedBG = mSettingsClockPreviewInfo.getBGInfo()
                        .getSelectedBGList().get(0);
                // For changeable names, the stored selection is a suffixed variant. Removing the
                // postfix and adding ".png" gives back a plain file name for the result file.
                if (mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                    selectedBG = ClockUtils.removeBackgroundPostFix(selectedBG) + ".png";
                }
                elemBG.setTextContent(selectedBG);
                backgrounds.appendChild(elemBG);
                // Photo clock types, or any photo-group background, also list every cropped image
                // under GalleryImages; a null cropped list leaves GalleryImages out entirely.
                if (selectedClockType.equals("com.samsung.watch-face-editor-digital-my-photo")
                        || selectedClockType.equals("com.samsung.watch-face-editor-digital-photo")
                        || mSettingsClockPreviewInfo.getBGInfo().isPhotoGroup()) {
                    WFLog.i(TAG,
                            "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_DIGITAL_MYPHOTO) " +
                                    "||selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_DIGITAL_PHOTO) " +
                                    "||mSettingsClockPreviewInfo.getBGInfo().isPhotoGroup()");
                    //create element: GalleryImages
                    Element galleryImages = document.createElement("GalleryImages");
                    ArrayList<String> croppedBGList = mSettingsClockPreviewInfo.getBGInfo()
                            .getCroppedBGList();
                    if (null != croppedBGList) {
                        for (String croppedBG : croppedBGList) {
                            Element eleGalImg = document.createElement(
                                    "GalleryImage");
                            eleGalImg.setTextContent(croppedBG);
                            galleryImages.appendChild(eleGalImg);
                            WFLog.d(TAG, "makeOldResultXml() - croppedBG(old) : " + croppedBG);
                        }
                        backgrounds.appendChild(galleryImages);
                        for (String croppedBG : WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getCroppedBGList()) {
                            WFLog.d(TAG, "makeOldResultXml() - croppedBG(new) : " + croppedBG);
                        }
                    }
                }
            } else if (setting_type.equals("clock_dial")) {
                Element elemDial = document.createElement("Dial");
                Element dialStyle = document.createElement("Style");

                Dials dialInfo = mSettingsClockPreviewInfo.getDialsInfo();
                // Without dial info nothing is written for this item, not even an empty Dial.
                if (null != dialInfo) {
                    dialStyle.setTextContent(dialInfo.getSelectedGroup());
                    elemDial.appendChild(dialStyle);

                    // Only the neo clock type carries a dial color, and only when a dial is
                    // selected.
                    if (selectedClockType.equals("com.samsung.watch-face-editor-neo")) {
                        WFLog.i(TAG,
                                "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_NEO)");
                        Dial dials = dialInfo.getSelectedDial();
                        if (null != dials) {
                            Element elemColor = document.createElement(
                                    "Color");
                            elemColor.setAttribute("r",
                                    dials.getColor().getR());
                            elemColor.setAttribute("g",
                                    dials.getColor().getG());
                            elemColor.setAttribute("b",
                                    dials.getColor().getB());
                            elemColor.setAttribute("a",
                                    dials.getColor().getA());
                            elemDial.appendChild(elemColor);
                        }
                    }

                    preview.appendChild(elemDial);
                }
            } else if (setting_type.equals("clock_hand")) {
                Element clockHands = document.createElement("ClockHands");
                clockHands.setTextContent(mSettingsClockPreviewInfo
                        .getClockHandsInfo().getSelectedGroup());
                preview.appendChild(clockHands);
            } else if (setting_type.equals("clock_font")) {
                Element elemFont = document.createElement("Font");
                Element fontStyle = document.createElement("Style");

                fontStyle.setTextContent(mSettingsClockPreviewInfo.getFontInfo()
                        .getSelectedFontStyle());
                elemFont.appendChild(fontStyle);

                WFLog.d(TAG,"makeOldResultXml - Font old" +
                        " : " + mSettingsClockPreviewInfo.getFontInfo().getColor().getR()
                        + " " + mSettingsClockPreviewInfo.getFontInfo().getColor().getG()
                        + " " + mSettingsClockPreviewInfo.getFontInfo().getColor().getB()
                        + " " + mSettingsClockPreviewInfo.getFontInfo().getColor().getA());
                Element elemColor = document.createElement(
                        "Color");
                elemColor.setAttribute("r",
                        mSettingsClockPreviewInfo.getFontInfo().getColor().getR());
                elemColor.setAttribute("g",
                        mSettingsClockPreviewInfo.getFontInfo().getColor().getG());
                elemColor.setAttribute("b",
                        mSettingsClockPreviewInfo.getFontInfo().getColor().getB());
                elemColor.setAttribute("a",
                        mSettingsClockPreviewInfo.getFontInfo().getColor().getA());
                WFLog.d(TAG,"makeOldResultXml - Font new" +
                        " : " + WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().getR()
                        + " " + WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().getG()
                        + " " + WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().getB()
                        + " " + WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().getA());
                // When a color table exists, its current value becomes the text of the font Color
                // alongside the r, g, b and a attributes.
                if(mSettingsClockPreviewInfo.getColorTable() != null) {
                    WFLog.d(TAG, "mSettingsClockPreviewInfo.getColor().getCurColorValue() : "
                            + mSettingsClockPreviewInfo.getColorTable().getCurColorValue());
                    elemColor.setTextContent(mSettingsClockPreviewInfo.getColorTable().getCurColorValue());
                }
                elemFont.appendChild(elemColor);
                preview.appendChild(elemFont);
            } else if (setting_type.equals("clock_table_color")) {
                Element elemColor = document.createElement("Color");
                // The null check covers only the local current color; the attributes and text are
                // taken from the model's color table, which must then also have a current color.
                ColorItem color = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                com.samsung.android.hostmanager.aidl.ColorItem color_4 = WFModelManager.getInstance().prevInfoTizen4
                        .getColorTable().getCurColor();
                if (null != color) {
                    elemColor.setAttribute("r", color_4.getR());
                    elemColor.setAttribute("g", color_4.getG());
                    elemColor.setAttribute("b", color_4.getB());
                    elemColor.setAttribute("a", color_4.getA());
                    elemColor.setTextContent(WFModelManager.getInstance().prevInfoTizen4
                            .getColorTable().getCurColorValue());
                    WFLog.d(TAG, "makeOldResultXml() old - " + color.getR()
                            + " " + color.getG()
                            + " " + color.getB()
                            + " " + color.getA()
                            + " " + mSettingsClockPreviewInfo.getColorTable().getCurColorValue());
                    WFLog.d(TAG, "makeOldResultXml() new - " + color_4.getR()
                            + " " + color_4.getG()
                            + " " + color_4.getB()
                            + " " + color_4.getA()
                            + " " + WFModelManager.getInstance().prevInfoTizen4
                            .getColorTable().getCurColorValue());
                }

                String type = mSettingsClockPreviewInfo.getColorTable().getType();
                String type_4 = WFModelManager.getInstance().prevInfoTizen4
                        .getColorTable().getType();
                WFLog.d(TAG, "makeOldResultXml() - Color table type"
                        + type + " " + type_4);

                // For "sec" and "sec_extra" tables the color goes with the second-hand image for
                // the selected table id; every other type is written as FontColor.
                if ("sec".equals(type)
                        || "sec_extra".equals(type)) {
                    WFLog.d(TAG, "clock table type is " + type);
                    Element elemSecHandColor = document.createElement(
                            "ClockSecHandColor");
                    Element elemImgFile = document.createElement(
                            "ImageFileName");

                    // The image file is looked up by table type and the selected table id as a
                    // string. For type "sec" and id 3, this reads the file stored under "sec" with
                    // image id "3" from ClockHandInfo.
                    int selectedColorTableId = mSettingsClockPreviewInfo.getColorTable()
                            .getSelectedColorTableId();
                    elemImgFile.setTextContent(
                            mSettingsClockPreviewInfo.getClockHandsInfo()
                                    .getClockHandImageFiles(type,
                                            String.valueOf(selectedColorTableId)));
                    // When no current colour exists, an empty Color element is still written
                    // inside ClockSecHandColor.
                    elemSecHandColor.appendChild(elemColor);
                    elemSecHandColor.appendChild(elemImgFile);
                    preview.appendChild(elemSecHandColor);
                } else {
                    Element elemFontColor = document.createElement(
                            "FontColor");
                    // When no current colour exists, FontColor still receives an empty Color
                    // child.
                    elemFontColor.appendChild(elemColor);
                    preview.appendChild(elemFontColor);
                }
            }
        }
    }

    /**
     * Rebuilds the result file, then passes a2PPackageName unchanged as the data argument of
     * sendSettingResultForInstall.
     */
    public void sendSettingResultInfoForInstall(String a2PPackageName) {
        WFLog.i(TAG, "sendSettingResultInfoForInstall()");
        // Any failure while building the result is only printed, and the result is still sent
        // afterwards.
        try {
            makeResultXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSettingResultForInstall(a2PPackageName);
    }

    /**
     * The result XML is rebuilt first so the modify request sees the latest selections. A failure
     * while building is only logged, and the send still runs with whatever file exists.
     */
    public void sendSettingResultInfoForModify(String tempSettingsInfoData) {
        // The data string is passed through untouched; only the result file is regenerated first.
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
        // Only the file's existence is checked, not its length. An empty result file is still
        // announced.
        WFLog.i(TAG, "sendSettingResultForInstall()");
        // Nothing is sent when the result XML file does not exist. mResultXmlFileFullPath and
        // mSettingsAppInfo must be set before this call.
        File xmlFile = new File(mResultXmlFileFullPath);
        if (xmlFile.exists()) {
            WFLog.d(TAG, "sendSettingResultForInstall() - getPath : " + xmlFile.getPath() + ", length : " + xmlFile.length());
            HostManagerInterface hmi = HostManagerInterface.getInstance();
            WFLog.d(TAG, "sendSettingResultForInstall() - packageName : " + mSettingsAppInfo.getPackageName() +
                    ", label : " + mSettingsAppInfo.getDisplayName() + ", mResultFileName : " + mResultFileName);
            // Passes the device id from the last parseXML, the fixed code 1303, the caller's data
            // string, the app's package and display names, and the result file name without its
            // folder.
            hmi.sendSettingResultJSONDataFromAppForInstall(mDeviceId, 1303, tempSettingsInfoData, mSettingsAppInfo.getPackageName(), mSettingsAppInfo.getDisplayName(), mResultFileName);
        }
    }

    /*
     * For modify of Tizen4 watchface
     */
    public void sendSettingResultForModify(String tempSettingsInfoData) {
        // Mirrors the install path step by step.
        WFLog.i(TAG, "sendSettingResultForModify()");

        // Same precondition as the install path: nothing is sent without the result XML file.
        File xmlFile = new File(mResultXmlFileFullPath);
        if (xmlFile.exists()) {
            WFLog.d(TAG, "sendSettingResultForModify() - getPath : " + xmlFile.getPath() + ", length : " + xmlFile.length());
            HostManagerInterface hmi = HostManagerInterface.getInstance();
            WFLog.d(TAG, "packageName : " + mSettingsAppInfo.getPackageName() + ", displayName : " + mSettingsAppInfo.getDisplayName() + ", mResultFileName : " + mResultFileName);
            // The only differences from the install path are the code 1304 and the modify method
            // of HostManagerInterface.
            hmi.sendSettingResultJSONDataFromAppForModify(mDeviceId, 1304, tempSettingsInfoData, mSettingsAppInfo.getPackageName(), mSettingsAppInfo.getDisplayName(), mResultFileName);
        }
    }

    private void showErrorToast() {
        // Called from the Settings pass's NullPointerException handler, which wraps the call in
        // its own try.
        WFLog.i(TAG, "showErrorToast()");

        // The toast is shown only in debuggable builds. Other builds only log.
        if (SharedCommonUtils.DEBUGGABLE())
            Toast.makeText(mContext, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves a string resource by name in this app's own package. It uses mContext, so it needs
     * the context from a parseXML call.
     */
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

    /**
     * Returns the live object, not a copy, so callers see and can change the current parse state.
     */
    public SettingsAppInfo getSettingsAppInfo() {
        return mSettingsAppInfo;
    }

    /**
     * The returned object is the one both parsers write into. It stays the same object across
     * parses.
     */
    public SettingsClockPreviewInfo getSettingsClockPreviewInfo() {
        return mSettingsClockPreviewInfo;
    }

    /**
     * The list is replaced on each parseXML, so a reference taken before a parse keeps the old,
     * now emptied list.
     */
    public ArrayList<SettingsItemInfo> getSettingsItemInfoList() {
        return mSettingsItemInfoList;
    }

    /**
     * Public and free of parse state, which is why getGalleryImageCount can call it on the
     * singleton for any setup.
     */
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

    /**
     * The user sampler file lives beside the normal result file and differs only in its suffix.
     */
    private String getUserSamplerResultXMLFileName(String settingFileName) {
        WFLog.i(TAG, "getUserSamplerResultXMLFileName() - settingFileName : " + settingFileName);

        // Same suffix rule as getResultXMLFileName, e.g. "abc_settings.xml" gives
        // "abc_result_user_sampler.xml".
        String[] resultXMLFileName = settingFileName.split("_settings.xml");
        String xmlFileName = resultXMLFileName[0] + "_result_user_sampler.xml";
        WFLog.i(TAG, "getUserSamplerResultXMLFileName() - UserSamplerresultXMLFileName : " + xmlFileName);

        return xmlFileName;
    }

    /**
     * Builds a ClockSampler from the first Sampler element and publishes it to WFModelManager. The
     * local fields mirror its length, support flag and preview paths for the getters below.
     */
    private void SamplerTagParsing_SettingsFile() {
        WFLog.i(TAG, "SamplerTagParsing_SettingsFile() - START");

        // The sampler starts unsupported with no paths, so any early return below leaves a neutral
        // object. That object is only published at the end.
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

        // Preview elements are searched inside Sampler at any depth. The main Preview must come
        // before Sampler in the document, because PreviewTagParsing_SettingsFile takes the first
        // Preview anywhere.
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

            // A new list is made for each parse, so callers of getSamplerPreviewImagePath keep the
            // list from the parse they asked after.
            mSamplerPreviewImagePath = new ArrayList<>();

            // Paths are read in document order, so index i here matches index i of the sampler
            // info list built below.
            for (int i = 0; i < mSamplerLength; i++) {
                Element oneNode = (Element) samplerPreviewNL.item(i);
                String previewPath = oneNode.getAttribute("preview");
                mSamplerPreviewImagePath.add(previewPath);
            }
            // A second list of the same paths goes to the ClockSampler, separate from the local
            // field.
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
                        // getSelected must hold at least one entry for every item that has
                        // selections.
                        ISelection s = item.getSelections().getSelected().get(0);
                        preferenceSettings.put(k, s);
                    }
                }
            }
            // A fresh list is set before filling, so entries from an earlier sampler are not
            // reused.
            clockSampler.setSamplerInfoList(new ArrayList<>());
            for (int i = 0; i < mSamplerLength; i++) {

                Element oneNode = (Element) samplerPreviewNL.item(i);
                String previewPath = oneNode.getAttribute("preview");
                previewImagePath.add(previewPath);
                // Builds this preview's own values first, so the merge below can add only what the
                // preview leaves out.
                HashMap<String, ClockSamplerData> sampler = updateSamplerAttributes(oneNode);
                // fill in the current selection for every item the preview does not set
                for (String key : preferenceSettings.keySet()) {
                    if (!sampler.containsKey(key)) {
                        // Each missing key gets a new ClockSamplerData wrapping the same selection
                        // object taken from the item.
                        ClockSamplerData clockSamplerData = new ClockSamplerData(preferenceSettings.get(key));
                        sampler.put(key, clockSamplerData);
                    }
                }
                clockSampler.setSamplerInfoListItem(i, sampler);
            }
            // The paths are attached only after every preview's values are built, so the published
            // sampler is complete.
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
        // Item elements at any depth inside this Preview count.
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
                // Only the id of the first Selection is kept. Any further Selection children of
                // the same Item are ignored.
                Selection selection = new Selection(id);
                v = new ClockSamplerData(selection);
                // A later Item with the same name replaces an earlier one in the map.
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
                // location is an empty string when the attribute is missing, and the name is the
                // Complication's full text content.
                String location = cNode.getAttribute("location");
                String compName = cNode.getTextContent();
                com.samsung.android.hostmanager.watchface.common.WFLog.i(TAG, "SamplerTagParsing_SettingsFile location : " + location + " compName : " + compName);
                c = new com.samsung.android.hostmanager.aidl.Complication(location, compName);
            }
            BGComplication bgComp = new BGComplication(bgName, c);
            ClockSamplerData value = new ClockSamplerData(bgComp);

            // The merge in SamplerTagParsing_SettingsFile only adds missing keys, so this entry
            // and the Item entries above always take precedence over current selections.
            samplerAttributes.put("bgComplication", value);
        }
        return samplerAttributes;
    }

    public boolean isSupportSampler() {
        // Reflects the last parse only, and is false whenever no Sampler or an empty one was
        // found.
        WFLog.i(TAG, "isSupportSampler() : " + mIsSupportSampler);
        return mIsSupportSampler;
    }

    public int getSamplerLength() {
        // Counts the Preview elements inside the first Sampler of the last parse, or 0.
        WFLog.i(TAG, "getSamplerLength() : " + mSamplerLength);
        return mSamplerLength;
    }

    /**
     * null when the last parse found no Sampler or an empty one, so callers must check before
     * iterating.
     */
    public ArrayList<String> getSamplerPreviewImagePath() {
        return mSamplerPreviewImagePath;
    }

    public boolean isStyleable() {
        // Reset to false by parseXML and set by the Settings pass. It stays false when that pass
        // finds no item list.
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
            // The group found for the selected id replaces the local selected group outright.
            cHands.setSelectedGroup(cHands.findClockHandGroupById(selectedId));

            com.samsung.android.hostmanager.aidl.ClockHands cHandsT4  = WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo();
            // The shared info uses its own selected hand id, read from its own BG info, not the
            // local one.
            selectedId = WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getSelectedClockHandId();
            cHandsT4.setSelectedGroup(cHandsT4.findClockHandGroupById(selectedId));
        }
    }

    /**
     * Replaces the whole background selection with this single background.
     */
    public void setSamplerBGInfo(String selectBg) {
        // Only the local preview info is updated. The shared prevInfoTizen4 keeps its selected
        // background list.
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
        // Static, and it uses the singleton only for getResultXMLFileName. It neither reads nor
        // changes any parse state.
        ClocksSetup cSetup = ClockUtils.getMyPhotoClockSetup(context);
        if (cSetup != null) {
            // The result file name follows the same suffix rule as for the face being edited.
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
                        // try-with-resources closes the file stream even on the early returns
                        // below. The BufferedInputStream wrapper only adds a buffer over that
                        // stream.
                        try (FileInputStream dataFIS = new FileInputStream(resultXMLFile)) {
                            Document dataDoc = dbuilder.parse(new BufferedInputStream(dataFIS), null);
                            if (dataDoc == null) {
                                WFLog.e(TAG, "Exit parseXML() : resultFile size is 0!");
                                return 0;
                            }

                            Element resultXML = dataDoc.getDocumentElement();
                            // The Backgrounds element is taken from anywhere in the result
                            // document, and only the first one is used.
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
                                // Counts GalleryImage elements at any depth under GalleryImages,
                                // including empty ones.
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
                        // Reached when the file exists but has zero length.
                        WFLog.d(TAG, "Result file is not existed.");
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }

        // Also reached when no photo clock setup exists or the result file is missing.
        return 0;
    }
}
