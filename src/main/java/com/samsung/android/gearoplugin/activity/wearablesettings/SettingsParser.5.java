package com.samsung.android.gearoplugin.activity.wearablesettings;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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
import org.w3c.dom.NodeList;

public final class SettingsParser {
    public static final String TAG;
    private String mResultXmlFileFullPath = null;
    private Element mSettingRoot = null;
    private Element mResultRoot = null;
    private SettingsAppInfo mSettingsAppInfo = null;
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo = new SettingsClockPreviewInfo();
    private SettingsParser2 mSettingsParser2 = new SettingsParser2(mSettingsClockPreviewInfo);

    /**
     * Copies the saved result XML (mResultRoot) back onto the in-memory settings model: each
     * result Item is matched to an entry of mSettingsItemInfoList by id, and every change is
     * applied twice, once to that list and once to the same index of WFModelManager's
     * itemInfoListTize4, so both lists must stay index-aligned.
     */
    private void ResultTagParsing_ResultFile() {
        WFLog.i(TAG, "ResultTagParsing_ResultFile() - START");
        try {
            NodeList resultItemList = this.mResultRoot.getElementsByTagName("Item");
            int resultItemLength = resultItemList.getLength();
            // Kept across items: an item whose id is not found reuses the previous index
            int findIndex = 0;
            for (int loopIndex = 0; loopIndex < resultItemLength; loopIndex++) {
                Element resultElement = (Element) resultItemList.item(loopIndex);
                String settingItem_id = resultElement.getAttribute("id");
                WFLog.d(TAG, "ResultTagParsing_ResultFile() - settingItem_id : " + settingItem_id);

                int size = this.mSettingsItemInfoList.size();

                for (int i = 0; i < size; i++) {
                    String tmpStr = this.mSettingsItemInfoList.get(i).getID();
                    WFLog.d(TAG, "ResultTagParsing_ResultFile() - mSettingsItemInfoList.get(" + i + ").getID() : " + tmpStr);
                    // Only the first entry with an equal id is used; duplicate ids in the list
                    // leave later ones untouched.
                    if (tmpStr.equals(settingItem_id)) {
                        findIndex = i;
                        break;
                    }
                }

                WFLog.i(TAG, "ResultTagParsing_ResultFile() - findIndex : " + findIndex);

                String title_type = resultElement.getAttribute("title_type");
                String setting_type = resultElement.getAttribute("setting_type");

                if ("title".equals(title_type)) {
                    String tmpStr;

                    switch (setting_type) {
                        case "checkbox":
                            // Only the first CheckBox child is read; a missing one throws and,
                            // like any other failure, is caught below, ending the pass after items
                            // already applied.
                            tmpStr = ((Element) resultElement.getElementsByTagName("CheckBox").item(0)).getAttribute("checked");
                            this.mSettingsItemInfoList.get(findIndex).getCheckBox().setChecked(tmpStr);
                            (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).getCheckBox().setChecked(tmpStr);
                            break;
                        case "switch":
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
                            // The switch value is stored before the comparison below, so that
                            // comparison sees equal values and the subtitle toggle inside it is
                            // skipped; only the show-date state further down depends on the new
                            // value.
                            mSettingsItemInfoList.get(findIndex).getSwitchBtn().setSwitchChecked(tmpStr);
                            (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).getSwitchBtn().setSwitchChecked(tmpStr);
                            if (! mSettingsItemInfoList.get(findIndex).getSwitchBtn().getSwitchChecked().equals(tmpStr)) {
                                mSettingsItemInfoList.get(findIndex).getSwitchBtn().setSwitchChecked(tmpStr);
                                (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).getSwitchBtn().setSwitchChecked(tmpStr);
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
                                String id = displayInformationElement.getAttribute("id");
                                String location = displayInformationElement.getAttribute("location");
                                WFLog.i(TAG, "resultElement - id : " + id + " / location : " + location);
                                String displayName = null;
                                Element packageNameElement = null;
                                // packageNameElement is reassigned for every option scanned, so
                                // when no option id matches, it holds the PackageName of the last
                                // option rather than null, while displayName stays null.
                                for (int loopIndex1 = 0; loopIndex1 < optionListLength; loopIndex1++) {
                                    Element optionElement = (Element) optionList.item(loopIndex1);
                                    String AllList_item_id = optionElement.getAttribute("id");
                                    Element displayNameElement = (Element) optionElement.getElementsByTagName("DisplayName").item(0);
                                    packageNameElement = (Element) optionElement.getElementsByTagName("PackageName").item(0);
                                    if (AllList_item_id.equals(id)) {
                                        displayName = displayNameElement.getTextContent();
                                        break;
                                    }
                                }

                                WFLog.i(TAG, "ResultTagParsing_ResultFile: load settingsItemApplsClockListItem  - findIndex : " + findIndex + " / size : " + this.mSettingsItemInfoList.size());
                                SettingsItemAppsClockListItem settingsItemAppsClockListItem = this.mSettingsItemInfoList.get(findIndex).getAppsClockListItem();
                                com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem settingsItemAppsClockListItemTizen4 = (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).getAppsClockListItem();

                                if (settingsItemAppsClockListItem == null) {
                                    WFLog.e(TAG, "settingsItemAppsClockListItem is null!!!");
                                } else {
                                    settingsItemAppsClockListItem.setID(id);
                                    settingsItemAppsClockListItemTizen4.setID(id);

                                    if (packageNameElement != null) {
                                        settingsItemAppsClockListItem.setPackageName(packageNameElement.getTextContent());
                                        settingsItemAppsClockListItemTizen4.setPackageName(packageNameElement.getTextContent());
                                    }
                                    settingsItemAppsClockListItem.setDisplayName(displayName);
                                    settingsItemAppsClockListItem.setLocation(location);

                                    settingsItemAppsClockListItemTizen4.setDisplayName(displayName);
                                    settingsItemAppsClockListItemTizen4.setLocation(location);
                                }

                                // The subtitle is overwritten for each DisplayInformation; with no
                                // matching option it becomes null.
                                this.mSettingsItemInfoList.get(findIndex).setSubTitle(displayName);
                                (WFModelManager.getInstance()).itemInfoListTize4.get(findIndex).setSubTitle(displayName);

                                this.mSettingsClockPreviewInfo.addComplication(location, id);
                                WFModelManager.getInstance().prevInfoTizen4.addComplication(location, id);

                                WFLog.i(TAG, "displayInformation Tag parse success");
                                // Each DisplayInformation after the first is written to the next
                                // list entry, so a listbox result with N entries consumes N
                                // consecutive items starting at the matched one; the advanced
                                // index also carries into the next result Item if its id is not
                                // found.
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
}
