package com.samsung.android.hostmanager.jsoncontroller;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemAppsClockListItem;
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
import org.w3c.dom.NodeList;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {
	private static final String TAG;

	private void ResultTagParsing_ResultFile(ArrayList<SettingsItemInfo> settingsItemInfoArrayList, SettingsClockPreviewInfo settingsClockPreviewInfo, String watchface_id_string, String watchface_packageName_string) {
		try {
			WFLog.dw(TAG, "ResultTagParsing_ResultFile() - START");
			File resultXmlFile = null;
			FileInputStream resultXmlFileInputStream = null;
			InputStream resultXmlInputStream = null;

			DocumentBuilderFactory resultXmlDocFactory = null;
			DocumentBuilder resultXmlDocBuilder = null;
			Document resultXmlDoc = null;
			NodeList resultXmlNodeList = null;

			// result xml : item variables
			Element resultXmlItem = null;
			String resultXmlItem_id = null;

			// for switch. input resultXmlItem_type
			final String resultType_checkbox = "checkbox";
			final String resultType_switch = "switch";
			final String resultType_inputbox = "inputbox";
			final String resultType_listbox = "listbox";
			final String resultType_category = "category";
			final String resultType_title = "title";

			try {
				// result xml : open
				resultXmlFile = new File(ClockSettingsJSONReceiver.this.getDataFileDir(watchface_id_string, watchface_packageName_string + "_result.xml"));
				WFLog.dw(TAG, "ResultTagParsing_ResultFile resultXmlFile = " + resultXmlFile);
				resultXmlFileInputStream = null;
				resultXmlInputStream = null;
				resultXmlDocFactory = DocumentBuilderFactory.newInstance();
				resultXmlDocBuilder = resultXmlDocFactory.newDocumentBuilder();
				if (resultXmlFile.exists() && resultXmlFile.length() > 0) {
					resultXmlFileInputStream = new FileInputStream(resultXmlFile);
					resultXmlInputStream = new BufferedInputStream(resultXmlFileInputStream);
					try {
						resultXmlDoc = resultXmlDocBuilder.parse(resultXmlInputStream);
						resultXmlNodeList = resultXmlDoc.getElementsByTagName("Item");
						WFLog.d(TAG, "resultXmlNodeList.getLength() : " + resultXmlNodeList.getLength());
						// the index is kept from one item to the next
						int findIndex = 0;
						for (int i = 0; i < resultXmlNodeList.getLength(); i++) {
							// init
							SettingsItemAppsClockListItem settingsItemAppsClockListItem = null;

							// get item's id
							resultXmlItem = (Element) resultXmlNodeList.item(i);
							resultXmlItem_id = resultXmlItem.getAttribute("id");
							WFLog.d(TAG, "string_id : " + resultXmlItem_id);
							// get item's index
							int settingsItemInfoList_count = settingsItemInfoArrayList.size();
							WFLog.d(TAG, "settingsItemInfoList_count : " + settingsItemInfoList_count);
							for (int j = 0; j < settingsItemInfoList_count; j++) {
								if (settingsItemInfoArrayList.get(j).getID().equals(resultXmlItem_id) == true) {
									findIndex = j;
									break;
								}
							}
							WFLog.dw(TAG, "findIndex : " + findIndex);

							String title_type = resultXmlItem.getAttribute("title_type");
							String setting_type = resultXmlItem.getAttribute("setting_type");
							// if title_type == title, finish this item
							String titleType = title_type;
							int titleType_checkValue = -1;

							if (titleType.equals(resultType_title) == true) {
								switch (setting_type) {
									case resultType_checkbox:
										titleType_checkValue = 0;
										break;
									case resultType_switch:
										titleType_checkValue = 1;
										break;
									case resultType_category:
										titleType_checkValue = 2;
										break;
									default:
										break;
								}
								switch (titleType_checkValue) {
									case 0: {
										// checkbox
										// finish this item
										String titleType_item_checkbox = ((Element) resultXmlItem.getElementsByTagName("CheckBox").item(0)).getAttribute("checked");
										settingsItemInfoArrayList.get(findIndex).getCheckBox().setChecked(titleType_item_checkbox);
										continue;
									}
									case 1: {
										// switch
										// finish this item
										String titleType_item_switch = ((Element) resultXmlItem.getElementsByTagName("SwitchButton").item(0)).getAttribute("switch_checked");
										SettingsItemInfo settingsItemInfo = settingsItemInfoArrayList.get(findIndex);
										if (settingsItemInfo.getSwitchBtn() != null) {
											settingsItemInfo.getSwitchBtn().setSwitchChecked(titleType_item_switch);
										}
										continue;
									}
									default:
										continue;
								}
							}

							int setting_type_checkValue = -1;
							switch (setting_type) {
								case resultType_checkbox:
									setting_type_checkValue = 0;
									break;
								case resultType_switch:
									setting_type_checkValue = 1;
									break;
								case resultType_inputbox:
									setting_type_checkValue = 2;
									break;
								case resultType_listbox:
									setting_type_checkValue = 3;
									break;
							}
							switch (setting_type_checkValue) {
								case 0: {
									// checkbox
									String chechbox_checked_result = ((Element) resultXmlItem.getElementsByTagName("CheckBox").item(0)).getAttribute("checked");
									SettingsItemInfo settingsItemInfo = settingsItemInfoArrayList.get(findIndex);
									if (settingsItemInfo.getCheckBox().getChecked().equals(chechbox_checked_result) == false) {
										settingsItemInfo.getCheckBox().setChecked(chechbox_checked_result);
										String item[] = settingsItemInfo.getCheckBox().getItem();
										String subTitle = settingsItemInfo.getSubTitle();
										if (item.length > 0) {
											if (item[0].equals(subTitle) == true) {
												settingsItemInfo.setSubTitle(item[1]);
											} else {
												settingsItemInfo.setSubTitle(item[0]);
											}
										}
									}
									continue;
								}
								case 1: {
									// switch
									String resultXmlSwitchChecked = ((Element) resultXmlItem.getElementsByTagName("SwitchButton").item(0)).getAttribute("switch_checked");
									SettingsItemInfo settingsItemInfo = settingsItemInfoArrayList.get(findIndex);
									settingsItemInfo.getSwitchBtn().setSwitchChecked(resultXmlSwitchChecked);
									if (settingsItemInfo.getSwitchBtn().getSwitchChecked().equals(resultXmlSwitchChecked) == false) {
										settingsItemInfo.getSwitchBtn().setSwitchChecked(resultXmlSwitchChecked);
										String item[] = settingsItemInfo.getSwitchBtn().getItem();
										String subTitle = settingsItemInfo.getSubTitle();
										if (item.length > 0) {
											if (item[0].equals(subTitle) == true) {
												settingsItemInfo.setSubTitle(item[1]);
											} else {
												settingsItemInfo.setSubTitle(item[0]);
											}
										}
									}
									continue;
								}
								case 2:
									// inputbox
									String resultXmlInputbox_subtitle = ((Element) resultXmlItem.getElementsByTagName("SubTitle").item(0)).getTextContent();
									SettingsItemInfo settingsItemInfo = settingsItemInfoArrayList.get(findIndex);
									settingsItemInfo.setSubTitle(resultXmlInputbox_subtitle);
									continue;
								case 3:
									// listbox (set the subtitle by the settings item, . do not get it from ResultItem.)
									break;
								default:
									continue;
							}
							File settingsXmlFile = new File(ClockSettingsJSONReceiver.this.getDataFileDir(watchface_id_string, watchface_packageName_string + "_settings.xml"));
							// settings xml : open
							WFLog.dw(TAG, "ResultTagParsing_ResultFile settingsXmlFile = " + settingsXmlFile);
							FileInputStream settingsXmlFileInputStream = new FileInputStream(settingsXmlFile);
							InputStream settingsXmlInputStream = null;
							Document settingsXmlDoc = null;
							if (settingsXmlFile.exists()) {
								settingsXmlInputStream = new BufferedInputStream(settingsXmlFileInputStream);
								settingsXmlDoc = resultXmlDocBuilder.parse(settingsXmlInputStream);
							}
							try {
								if (settingsXmlFileInputStream != null) {
									settingsXmlFileInputStream.close();
									settingsXmlFileInputStream = null;
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								if (settingsXmlInputStream != null) {
									settingsXmlInputStream.close();
									settingsXmlInputStream = null;
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (settingsXmlDoc != null) {
								// settings xml : get all NodeList
								Element settingsXmlAllList = (Element) (settingsXmlDoc.getElementsByTagName("AllList").item(0));
								NodeList settingsXmlAppsClockList = settingsXmlAllList.getElementsByTagName(settingsXmlAllList.getAttribute("list_type"));

								// settings xml : get list per item
								NodeList settingsXmlAppsClockList_listItem = resultXmlItem.getElementsByTagName("DisplayInformation");
								// 1. set SettingsClockPreviewInfo
								// Before save new value, clear old value.
								settingsClockPreviewInfo.clearComplicationList();
								for (int j = 0; j < settingsXmlAppsClockList_listItem.getLength(); j++) {
									// set displayName
									Element resultXmlAppsClockList_displayInfo = (Element) settingsXmlAppsClockList_listItem.item(j);
									String resultXmlAppsClockList_id = resultXmlAppsClockList_displayInfo.getAttribute("id");
									String resultXmlAppsClockList_location = resultXmlAppsClockList_displayInfo.getAttribute("location");
									Element settingsXmlAppsClockList_item = null;
									String settingsXmlAppsClockList_item_displayName = null;
									Element settingsXmlAppsClockList_item_packageName = null;
									String settingsXmlAppsClockList_item_id = null;
									for (int k = 0; k < settingsXmlAppsClockList.getLength(); k++) {
										settingsXmlAppsClockList_item = (Element) settingsXmlAppsClockList.item(k);
										settingsXmlAppsClockList_item_id = settingsXmlAppsClockList_item.getAttribute("id");
										Element settingsXmlAppsClockList_item_displayNameElement = (Element) settingsXmlAppsClockList_item.getElementsByTagName("DisplayName").item(0);
										settingsXmlAppsClockList_item_packageName = (Element) settingsXmlAppsClockList_item.getElementsByTagName("PackageName").item(0);
										WFLog.dw(TAG, "result_id : " + resultXmlAppsClockList_id);
										WFLog.dw(TAG, "settings_id : " + settingsXmlAppsClockList_item_id);
										WFLog.dw(TAG, "settings_displayElement : " + settingsXmlAppsClockList_item_displayNameElement.getTextContent());
										WFLog.dw(TAG, "settings_packageNameElement : " + settingsXmlAppsClockList_item_packageName.getTextContent());
										if (settingsXmlAppsClockList_item_id.equals(resultXmlAppsClockList_id)) {
											WFLog.dw(TAG, "settings_id equal to result_id!!!");
											WFLog.dw(TAG, "set settings_diplayName to result_displayName.");
											settingsXmlAppsClockList_item_displayName = settingsXmlAppsClockList_item_displayNameElement.getTextContent();
											break;
										}
									}

									settingsItemAppsClockListItem = settingsItemInfoArrayList.get(findIndex).getAppsClockListItem();
									if (settingsItemAppsClockListItem != null) {
										// 1.0 set ID
										settingsItemAppsClockListItem.setID(resultXmlAppsClockList_id);
										// 1.1 set PackageName
										if (settingsXmlAppsClockList_item_packageName != null) {
											settingsItemAppsClockListItem.setPackageName(settingsXmlAppsClockList_item_packageName.getTextContent());
										}
										// 1.2 set DisplayName
										settingsItemAppsClockListItem.setDisplayName(settingsXmlAppsClockList_item_displayName);
										// 1.3 set Location
										settingsItemAppsClockListItem.setLocation(resultXmlAppsClockList_location);
									} else {
										WFLog.e(TAG, "settingsItemAppsClockListItem is null!!!");
									}
									// 2.0 set AppsClockListSubTitle
									settingsItemInfoArrayList.get(findIndex).setSubTitle(settingsXmlAppsClockList_item_displayName);
									// 3. set complication
									settingsClockPreviewInfo.addComplication(resultXmlAppsClockList_location, resultXmlAppsClockList_id);
									// each display entry moves on to the next settings item
									findIndex++;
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
				try {
					if (resultXmlFileInputStream != null) {
						resultXmlFileInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (resultXmlInputStream != null) {
						resultXmlInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
}
