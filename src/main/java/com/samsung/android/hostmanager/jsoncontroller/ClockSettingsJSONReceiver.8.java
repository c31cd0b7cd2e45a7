package com.samsung.android.hostmanager.jsoncontroller;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemAppsClockListItem;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemSwitchBtn;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Background;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ColorTables;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Complication;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Font;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {

    private static final String TAG;

    public void PreviewTagParsing_ResultFile(ArrayList<SettingsItemInfo> wearableSettingsInfoList, SettingsClockPreviewInfo previewInfo, String deviceType, String pkgName, String deviceID) {

        WFLog.dw(ClockSettingsJSONReceiver.TAG,
                "PreviewTagParsing_ResultFile() - START");

        Document resultDoc = null;
        DocumentBuilderFactory resultDBF = null;
        DocumentBuilder resultDB = null;
        FileInputStream psFis = null;
        BufferedInputStream psBis = null;
        NodeList Result_BG_Image_NL = null;
        Element Result_BG_Image_E = null;
        Element Result_ShowTime_E = null;
        NodeList Result_ShowTime_NL = null;

        Element Result_ClockDial_Style_E = null;

        Element Result_ClockHand_Style_E = null;

        NodeList Result_ClockSecondHandColor_NL = null;
        Element Result_ClockSecondHandColor_E = null;

        NodeList Result_FontColor_NL = null;
        Element Result_FontColor_E = null;

        NodeList Result_Font_NL = null;
        Element Result_Font_E = null;

        NodeList Result_Complication_NL = null;

        //get complication item length
        int complicationItemLength = 0;

        File file = new File(getDataFileDir(deviceType, pkgName + "_result.xml"));

        WFLog.d(ClockSettingsJSONReceiver.TAG, "PreviewTagParsing_ResultFile() - resultXmlFile : " + file);
        try {
            resultDBF = DocumentBuilderFactory.newInstance();
            resultDB = resultDBF.newDocumentBuilder();
            //If result.xml does not exist in phone, skip parsing
            if (file.exists() && file.length() > 0) {
                psFis = new FileInputStream(file);

                psBis = new BufferedInputStream(psFis);
                resultDoc = resultDB.parse(psBis);

                if(resultDoc != null) {
                    try {
                        // The whole tag-reading block sits in one catch-all, so any missing child
                        // element (for example a Dial without Style, or a Color tag missing)
                        // throws, is printed, and skips every section after it, including all
                        // remaining complications.
                        Result_BG_Image_NL = resultDoc.getElementsByTagName("Backgrounds");
                        Result_BG_Image_E = (Element) Result_BG_Image_NL.item(0);
                        if (Result_BG_Image_E != null) {
                            Result_BG_Image_NL = Result_BG_Image_E.getElementsByTagName("Background");
                            if (Result_BG_Image_NL != null && Result_BG_Image_NL.getLength() != 0) {
                                WFLog.e(ClockSettingsJSONReceiver.TAG, "Result_BG_Image_NL != null && Result_BG_Image_NL.getLength() != 0");
                                String bgImage = Result_BG_Image_NL.item(0).getTextContent();
                                ArrayList<String> bgImageList = new ArrayList<String>();
                                // When the background file name encodes complication state, the
                                // selection starts with the "_com_off_vi_off" variant; later
                                // complications with an id other than "none" replace it with the
                                // "_com_on_vi_off" variant.
                                if (previewInfo.getBGInfo().isChangeableImageFileName() == true) {
                                    // Selected wallPaper is an image whose file name carries the complication status.
                                    // Initially the file name has "com_off_vi_off".
                                    String bgImageFileName_changed = ClockUtils.getBackgroundImageFileName(HMApplication.getAppContext(), deviceID, bgImage, "_com_off_vi_off");

                                    // Save selectedWallPaper as a changed file name.
                                    bgImageList.add(bgImageFileName_changed);
                                    previewInfo.getBGInfo().setSelectedBGList(bgImageList, previewInfo);
                                    String bgFileFullPath = ClockUtils.getClockRscFolderFullPath(HMApplication.getAppContext(), deviceID) + bgImage;
                                    // The wallpaper id is set only when the unchanged name exists
                                    // in the clock resource folder; otherwise the previous id is
                                    // left in place.
                                    if (FileUtils.isExistedFile(bgFileFullPath)) {
                                        previewInfo.getBGInfo().setSelectedWallPaperId(bgImage);
                                    }
                                    // Selected wallPaper is an image but the file name does not need be changed.
                                } else {
                                    bgImageList.add(bgImage);
                                    previewInfo.getBGInfo().setSelectedBGList(bgImageList, previewInfo);
                                }
                            }
                        }

                        Result_ShowTime_NL = resultDoc.getElementsByTagName("ShowDate");
                        // When no ShowDate tag exists, the TickSound value drives the switches
                        // instead; only the first match is used.
                        if (Result_ShowTime_NL == null || Result_ShowTime_NL.getLength() <= 0) {
                            Result_ShowTime_NL = resultDoc.getElementsByTagName("TickSound");
                        }

                        Result_ShowTime_E = (Element) Result_ShowTime_NL.item(0);

                        if (Result_ShowTime_E != null) {
                            String switcFlag = Result_ShowTime_E.getTextContent();

                            // The same flag text is applied to every settings item that has a
                            // switch, not just one matching item.
                            for (SettingsItemInfo settingsItemInfo : wearableSettingsInfoList) {
                                SettingsItemSwitchBtn switchBtn = settingsItemInfo.getSwitchBtn();
                                if (switchBtn != null) {
                                    switchBtn.setSwitchChecked(switcFlag);
                                }
                            }
                        }


                        // Only the first Dial tag is used
                        NodeList Result_DialList_NL = resultDoc.getElementsByTagName("Dial");
                        Element resultDialInfo_Element = (Element) Result_DialList_NL.item(0);
                        if (resultDialInfo_Element != null) {
                            Result_ClockDial_Style_E = (Element) resultDialInfo_Element.getElementsByTagName("Style").item(0);
                            previewInfo.getDialsInfo().setSelectedGroup(Result_ClockDial_Style_E.getTextContent());
                        }

                        // Only the first ClockHands tag is used
                        NodeList Result_ClockHandList_NL = resultDoc.getElementsByTagName("ClockHands");
                        Element resultClockHandInfo_Element = (Element) Result_ClockHandList_NL.item(0);
                        if (resultClockHandInfo_Element != null) {
                            Result_ClockHand_Style_E = resultClockHandInfo_Element;
                            previewInfo.getClockHandsInfo().setSelectedGroup(Result_ClockHand_Style_E.getTextContent());
                        }

                        // Font
                        Result_Font_NL = resultDoc.getElementsByTagName("Font");
                        Result_Font_E = (Element) Result_Font_NL.item(0);
                        if (Result_Font_E != null) {
                            //Font
                            String fontStyle = Result_Font_E.getElementsByTagName("Style").item(0).getTextContent();
                            previewInfo.getFontInfo().setSelectedFontStyle(fontStyle);

                            //Font Color
                            Element fontElemColor = (Element) Result_Font_E.getElementsByTagName("Color").item(0);

                            if (fontElemColor != null) {
                                String r = fontElemColor.getAttribute("r");
                                String g = fontElemColor.getAttribute("g");
                                String b = fontElemColor.getAttribute("b");

                                Font fontInfo = previewInfo.getFontInfo();
                                // Alpha is fixed at "255" for the font color, while the
                                // ClockSecHandColor and FontColor tags below read alpha from the
                                // file.
                                fontInfo.getColor().setColor(r, g, b, "255");

                                ColorTables colorTable = previewInfo.getColorTable();
                                if (colorTable != null) {
                                    colorTable.setCurColorTable(r, g, b, "255");
                                    // The selected id is read and written back unchanged after
                                    // setCurColorTable, so any effect depends on the setter's own
                                    // side effects.
                                    colorTable.setSelectedColorTableId(colorTable.getSelectedColorTableId());
                                }
                            }
                        }

                        // CLOCK_SEC_HAND_COLOR
                        Result_ClockSecondHandColor_NL = resultDoc.getElementsByTagName("ClockSecHandColor");
                        if (Result_ClockSecondHandColor_NL != null && Result_ClockSecondHandColor_NL.getLength() > 0) {
                            Result_ClockSecondHandColor_E = (Element) Result_ClockSecondHandColor_NL.item(0);
                            Element colorElem = (Element) Result_ClockSecondHandColor_E.getElementsByTagName("Color").item(0);
                            String secHand_r = colorElem.getAttribute("r");
                            String secHand_g = colorElem.getAttribute("g");
                            String secHand_b = colorElem.getAttribute("b");
                            String secHand_a = colorElem.getAttribute("a");
                            // ClockSecHandColor and FontColor both write into the same color
                            // table; when both tags exist the later FontColor values win because
                            // it runs after.
                            previewInfo.getColorTable().setCurColorTable(secHand_r, secHand_g, secHand_b, secHand_a);
                            int colorId = previewInfo.getColorTable().getSelectedColorTableId();
                            previewInfo.getColorTable().setSelectedColorTableId(colorId);

                        }

                        // FontColor
                        Result_FontColor_NL = resultDoc.getElementsByTagName("FontColor");
                        if (Result_FontColor_NL != null && Result_FontColor_NL.getLength() > 0) {
                            Result_FontColor_E = (Element) Result_FontColor_NL.item(0);
                            Element colorElem = (Element) Result_FontColor_E.getElementsByTagName("Color").item(0);
                            String fonts_r = colorElem.getAttribute("r");
                            String fonts_g = colorElem.getAttribute("g");
                            String fonts_b = colorElem.getAttribute("b");
                            String fonts_a = colorElem.getAttribute("a");
                            previewInfo.getColorTable().setCurColorTable(fonts_r, fonts_g, fonts_b, fonts_a);
                            int colorId = previewInfo.getColorTable().getSelectedColorTableId();
                            previewInfo.getColorTable().setSelectedColorTableId(colorId);
                        }
                        //complication
                        Result_Complication_NL = resultDoc.getElementsByTagName("Complication");
                        if (Result_Complication_NL != null) {
                            complicationItemLength = Result_Complication_NL.getLength();
                            WFLog.d(ClockSettingsJSONReceiver.TAG, "complicationItemLength : " + complicationItemLength);
                        }

                        ArrayList<ClockExtraInfo> clockExtraInfoList = previewInfo.getClockExtraInfoList();
                        // complication Type
                        for (int i = 0; i < complicationItemLength; i++) {
                            Element complicationElem = (Element) Result_Complication_NL.item(i);
                            String id = complicationElem.getTextContent();
                            Element shortcut = (Element) complicationElem.getElementsByTagName("Shortcut").item(0);
                            String pkgId;
                            if (shortcut != null) {
                                pkgId = shortcut.getElementsByTagName("PkgId").item(0).getTextContent();
                            } else {
                                WFLog.e(ClockSettingsJSONReceiver.TAG, "shortcut is null!!!");
                                pkgId = null;
                            }
                            String location = complicationElem.getAttribute("location");
                            WFLog.d(ClockSettingsJSONReceiver.TAG, "id = " + id + ", location = " + location);
                            // For shortcut complications the element's text content includes the
                            // nested Shortcut/PkgId text, so the id is cut at the first newline
                            // and then before the package id to keep only the complication's own
                            // text.
                            if (id != null && id.contains("shortcut")) {
                                WFLog.d(ClockSettingsJSONReceiver.TAG, "id.contains(\"shortcut\")");
                                if (id.contains("\n")) {
                                    WFLog.d(ClockSettingsJSONReceiver.TAG, "id.contains(\"\\n\")");
                                    String[] str = id.split("\n");
                                    id = str[0];
                                }
                                if (pkgId != null) {
                                    if (id.contains(pkgId)) {
                                        WFLog.d(ClockSettingsJSONReceiver.TAG, "id.contains(pkgId)");
                                        // String.split takes a regular expression, so a package id
                                        // is used as a pattern here; its dots match any character.
                                        // Only the part before the first match is kept; if the id
                                        // starts with the package id, the result is an empty
                                        // string.
                                        String[] str = id.split(pkgId);
                                        id = str[0];
                                    }
                                } else {
                                    WFLog.e(ClockSettingsJSONReceiver.TAG, "pkgId is null!!!");
                                }
                                WFLog.e(ClockSettingsJSONReceiver.TAG, "id = " + id + ", location = " + location);
                            }
                            id = ClockUtils.removeSpace(id);
                            // A location with no matching complication in the preview info is not
                            // an error; its id still updates list items at that location.
                            Complication currentComplication = previewInfo.getCurrentComplication(location);
                            if (currentComplication != null) {
                                currentComplication.setID(id);
                                if (shortcut != null) {
                                    if (pkgId != null) {
                                        currentComplication.setShortcutAppClassName(pkgId);
                                    } else {
                                        WFLog.e(ClockSettingsJSONReceiver.TAG, "pkgId is null!!!");
                                    }
                                } else {
                                    WFLog.e(ClockSettingsJSONReceiver.TAG, "shortcut is null!!!");
                                }
                            }
                            for (SettingsItemInfo settingsItemInfo : wearableSettingsInfoList) {
                                SettingsItemAppsClockListItem AppsClockListItem = settingsItemInfo.getAppsClockListItem();
                                if (AppsClockListItem != null
                                        && AppsClockListItem.getLocation().equals(location)) {
                                    AppsClockListItem.setID(id);
                                    // The first extra-info entry with an equal id supplies the
                                    // package and display names; items with no match keep their
                                    // previous names.
                                    for (ClockExtraInfo info : clockExtraInfoList) {
                                        if (info.getID().equals(id)) {
                                            AppsClockListItem.setPackageName(info.getPackageName());
                                            AppsClockListItem.setDisplayName(info.getDisplayName());
                                            break;
                                        }
                                    }
                                }
                            }

                            //BG information is changed by complication ID.
                            Background bgInfo = previewInfo.getBGInfo();
                            if (bgInfo != null && currentComplication != null) {
                                //If changed complication ID is none, don't change background image file.
                                if (previewInfo.getBGInfo().isChangeableImageFileName() == true
                                        && currentComplication.getID().equals("none") == false) {
                                    WFLog.d(ClockSettingsJSONReceiver.TAG, "None complication, change background image");
                                    ArrayList<String> bgImageList = previewInfo.getBGInfo().getSelectedBGList();
                                    if (bgImageList != null && !bgImageList.isEmpty()) {
                                        String bgImage = bgImageList.get(0);
                                        ArrayList<String> changedList = new ArrayList<String>();
                                        String bgImageFileName_changed = ClockUtils.getBackgroundImageFileName(HMApplication.getAppContext(), deviceID, bgImage, "_com_on_vi_off");
                                        // Save selectedWallPaper as changed file name.
                                        changedList.add(bgImageFileName_changed);
                                        previewInfo.getBGInfo().setSelectedBGList(changedList, previewInfo);
                                    } else {
                                        WFLog.e(ClockSettingsJSONReceiver.TAG, "bgImageList is null or empty.");
                                    }
                                } else {
                                    // This message is also logged when the background info exists
                                    // but its name is not changeable or the id is "none".
                                    WFLog.e(ClockSettingsJSONReceiver.TAG, "BGInfo is null");
                                }
                            }
                        }//end of for loop

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    WFLog.e(ClockSettingsJSONReceiver.TAG, "resultRoot is null!!!");
                    WFLog.e(ClockSettingsJSONReceiver.TAG, "result.xml does not exist!!!");
                }
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(SAXException e) {
            e.printStackTrace();
        } finally {
            // The file stream is closed before the buffered wrapper; closing the wrapper
            // afterwards closes the already closed stream again.
            if(psFis != null) {
                try {
                    psFis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(psBis != null) {
                try {
                    psBis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        WFLog.dw(ClockSettingsJSONReceiver.TAG,
                "PreviewTagParsing_ResultFile - END");
    }

}
