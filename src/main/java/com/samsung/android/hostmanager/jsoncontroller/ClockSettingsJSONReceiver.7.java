package com.samsung.android.hostmanager.jsoncontroller;

import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.wearablesettings.SettingsAppInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemInfo;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {
    private static final String TAG;
 
    private void setSettingsItemInfoValue(ArrayList<SettingsItemInfo> settingsItemInfoList, String packageName, String settingsAppId, SettingsAppInfo settingsAppInfo) {

        int index = 0;
        File settingsXmlFile = new File(getDataFileDir(packageName, settingsAppId+"_settings.xml"));


        WFLog.d(TAG, "createResultFromSettingsXml settingsXmlFile = " + settingsXmlFile);
        FileInputStream fInput = null;
        InputStream input = null;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = null;
            fInput = new FileInputStream(settingsXmlFile);
            input = null;
            if(settingsXmlFile.exists()) {
                input = new BufferedInputStream(fInput);
                // Any failure while parsing or applying values stops processing of the remaining items
                try {
                    document = builder.parse(input);
                    Element infoElement = (Element)document.getElementsByTagName("Application").item(0);
                    settingsAppInfo.setType(infoElement.getAttribute("type"));

                    NodeList informationNode = document.getElementsByTagName("Item");
                    WFLog.d(TAG, "informationNode.getLength():" + informationNode.getLength());
                    // Get Information 
                    int informationLength = informationNode.getLength();

                    int j = 0;
                    for (int i = 0; i<informationLength; i++) {
                        Element informationElement = (Element)informationNode.item(i);
                        String idAttr = informationElement.getAttribute("id");
                        int length = settingsItemInfoList.size();

                        for(j=0;j<length;++j) {
                            if(settingsItemInfoList.get(j).getID().compareTo(idAttr) == 0) {
                                WFLog.d(TAG, "i:"+j);
                                index = j;
                                break;
                            }
                        }

                        String TitleType = informationElement.getAttribute("title_type");
                        String ItemType = informationElement.getAttribute("setting_type");

                        if(TitleType.compareTo("title") == 0) {
                            if(ItemType.compareTo("checkbox") == 0) {
                                Element CheckBoxElement = (Element)informationElement.getElementsByTagName("CheckBox").item(0);
                                String checked = CheckBoxElement.getAttribute("checked");
                                settingsItemInfoList.get(index).getCheckBox().setChecked(checked);
                            } else if(ItemType.compareTo("switch") == 0) {
                                Element SwitchBtnElement = (Element)informationElement.getElementsByTagName("SwitchButton").item(0);
                                String switch_checked = SwitchBtnElement.getAttribute("switch_checked");
                                settingsItemInfoList.get(index).getSwitchBtn().setSwitchChecked(switch_checked);
                            }
                        } else {
                            if(ItemType.compareTo("checkbox") == 0) {
                                Element CheckBoxElement = (Element)informationElement.getElementsByTagName("CheckBox").item(0);
                                String checked = CheckBoxElement.getAttribute("checked");
                                if(settingsItemInfoList.get(index).getCheckBox().getChecked().compareTo(checked) != 0) {
                                    settingsItemInfoList.get(index).getCheckBox().setChecked(checked);
                                    String[] items = settingsItemInfoList.get(index).getCheckBox().getItem();
                                    String SubTitle = settingsItemInfoList.get(index).getSubTitle();
                                    if(items.length > 0) {
                                        if(items[0].compareTo(SubTitle) == 0) {
                                            settingsItemInfoList.get(index).setSubTitle(items[1]);
                                        } else {
                                            settingsItemInfoList.get(index).setSubTitle(items[0]);
                                        }
                                    }
                                }
                            } else if(ItemType.compareTo("dual_clock") == 0) {
                                Node SubTitleElement = informationElement.getElementsByTagName("SubTitle").item(0);
                                String SubTitle = SubTitleElement.getTextContent();
                                settingsItemInfoList.get(index).setSubTitle(SubTitle);
                            } else if(ItemType.compareTo("switch") == 0) {
                                Element SwitchBtnElement = (Element)informationElement.getElementsByTagName("SwitchButton").item(0);
                                String switch_checked = SwitchBtnElement.getAttribute("switch_checked");
                                if(settingsItemInfoList.get(index).getSwitchBtn().getSwitchChecked().compareTo(switch_checked) != 0) {
                                    settingsItemInfoList.get(index).getSwitchBtn().setSwitchChecked(switch_checked);
                                    String[] items = settingsItemInfoList.get(index).getSwitchBtn().getItem();
                                    String SubTitle = settingsItemInfoList.get(index).getSubTitle();
                                    if(items.length > 0) {
                                        if(items[0].compareTo(SubTitle) == 0) {
                                            settingsItemInfoList.get(index).setSubTitle(items[1]);
                                        } else {
                                            settingsItemInfoList.get(index).setSubTitle(items[0]);
                                        }
                                    }
                                }
                            } else if(ItemType.compareTo("inputbox") == 0) {
                                Element InputBoxElement = (Element)informationElement.getElementsByTagName("SubTitle").item(0);
                                String SubTitle = InputBoxElement.getTextContent();
                                settingsItemInfoList.get(index).setSubTitle(SubTitle);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            if (fInput != null) {
                try {
                    fInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
