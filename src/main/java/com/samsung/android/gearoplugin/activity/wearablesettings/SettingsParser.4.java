package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.content.pm.PackageManager;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import java.util.ArrayList;
import java.util.Locale;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SettingsParser
{
    public static final String TAG;

    private Context mContext = null;
    private Element mSettingRoot = null;

    private SettingsAppInfo mSettingsAppInfo = null;
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;

    private SettingsClockPreviewInfo mSettingsClockPreviewInfo = new SettingsClockPreviewInfo();
    private SettingsParser2 mSettingsParser2 = new SettingsParser2(mSettingsClockPreviewInfo);
    private boolean mIsStyleable = false;

    /**
     * This method reads the settings root into the local item list and mirrors every value into
     * the shared Tizen 4 model. All failures are caught here, and parsing stops at the first one.
     */
    private void SettingsTagParsing_SettingsFile()
    {
        WFLog.i(TAG, "SettingsTagParsing_SettingsFile() - START");

        try
        {
            String settingFile_Type = mSettingRoot.getAttribute("type");
            // PackageName, DisplayName and ClockType are mandatory. A missing element throws a
            // NullPointerException before any model state is touched.
            String settingFile_PackageName = mSettingRoot.getElementsByTagName("PackageName").item(0).getTextContent();
            String settingFile_DisplayName = mSettingRoot.getElementsByTagName("DisplayName").item(0).getTextContent();
            String settingFile_ClockType = mSettingRoot.getElementsByTagName("ClockType").item(0).getTextContent();
            WFLog.d(TAG, "settingFile_PackageName : " + settingFile_PackageName + ", settingFile_DisplayName : " + settingFile_DisplayName + ", settingFile_ClockType : " + settingFile_ClockType);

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

            WFModelManager.getInstance().appInfoTizen4.setType(settingFile_Type);
            WFModelManager.getInstance().appInfoTizen4.setPackageName(settingFile_PackageName);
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
                        // This first lookup uses the lower-cased name and serves only as an
                        // existence check. The version is then read using the name exactly as
                        // written.
                        mContext.getPackageManager().getApplicationInfo(condition_packageName.toLowerCase(Locale.US), PackageManager.GET_META_DATA);
                        installedPackageVersionCode = mContext.getPackageManager().getPackageInfo(condition_packageName, PackageManager.GET_META_DATA).versionCode;
                        existMotherPackage = true;
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        WFLog.d(TAG, "RequiredMother >> NameNotFoundException not installed the requiredPackage");
                        installedPackageVersionCode = -1.0;
                        existMotherPackage = false;
                    }

                    // The onTrue branch needs the package installed at or above the minimum
                    // version. For example, minVersionCode "300" with an installed versionCode 300
                    // picks onTrue, while 299 or a missing package picks onFalse.
                    if (existMotherPackage && conditionVersionCode <= installedPackageVersionCode)
                    {
                        WFLog.d(TAG, "__ onTrue __");
                        Element onTrue_element = (Element) conditionNode.getElementsByTagName("onTrue").item(0);

                        infoNode = onTrue_element.getElementsByTagName("Item");
                    }
                    else
                    {
                        WFLog.d(TAG, "__ onFalse __");
                        Element onFalse_element = (Element) conditionNode.getElementsByTagName("onFalse").item(0);

                        infoNode = onFalse_element.getElementsByTagName("Item");
                    }
                }
                else
                {
                    infoNode = null;
                }
            }
            catch (Exception ex)
            {
                WFLog.d(TAG, "Not exist MotherCondition !!");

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
                    switch(tag_setting_type)
                    {
                        case "switch" :
                        {
                            SettingsItemSwitchBtn switchButton = new SettingsItemSwitchBtn();
                            com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn switchButtonTize = new com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn();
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
                        case "checkbox" :
                        {
                            SettingsItemCheckBox checkBox = new SettingsItemCheckBox();
                            com.samsung.android.hostmanager.aidl.SettingsItemCheckBox checkBoxT4 = new com.samsung.android.hostmanager.aidl.SettingsItemCheckBox();
                            checkBox.setChecked(((Element) informationNode.getElementsByTagName("CheckBox").item(0)).getAttribute("checked"));
                            itemInfo.setCheckBox(checkBox);

                            checkBoxT4.setChecked(((Element) informationNode.getElementsByTagName("CheckBox").item(0)).getAttribute("checked"));
                            itemInfoT4.setCheckBox(checkBoxT4);
                            break;
                        }
                        case "inputbox" :
                        {
                            String tag_subTitle = informationNode.getElementsByTagName("SubTitle").item(0).getTextContent();
                            itemInfo.setSubTitle(tag_subTitle);
                            itemInfoT4.setSubTitle(tag_subTitle);
                            break;
                        }
                        case "clock_hand" :
                        case "clock_dial":
                        case "clock_font":
                        case "clock_table_color":
                        {
                            Element fragmentElement = (Element)informationNode.getElementsByTagName("Fragment").item(0);
                            NodeList viewNode = fragmentElement.getElementsByTagName("View");
                            int viewNodeCount = viewNode.getLength();

                            ArrayList<SettingsItemDynamicFragment> fragmentItemList = new ArrayList<>();
                            ArrayList<com.samsung.android.hostmanager.aidl.SettingsItemDynamicFragment> fragmentItemList_t4  = new ArrayList<>();
                            ArrayList<String> strViewItemList = new ArrayList<>();
                            // The same strViewItemList instance is passed to every fragment of
                            // this item. The ViewItems of later View elements are appended to the
                            // list that earlier fragments already hold.
                            for (int viewNodeIdx = 0; viewNodeIdx < viewNodeCount; viewNodeIdx++)
                            {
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

                            NodeList itemNode = informationNode.getElementsByTagName("CheckBoxItem");
                            int itemNodeCount = itemNode.getLength();
                            String[] strItemNodeArray = new String[itemNodeCount];

                            for (int j = 0; j < itemNodeCount; j++)
                            {
                                strItemNodeArray[j] = itemNode.item(j).getTextContent();
                            }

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

                            Element element_SelectedList = (Element) informationNode.getElementsByTagName("SelectedList").item(0);
                            String tag_name_SelectedList = element_SelectedList.getAttribute("list_type");
                            NodeList complicationNodeList = element_SelectedList.getElementsByTagName(tag_name_SelectedList);
                            int count_complicationNodeList = complicationNodeList.getLength();

                            SettingsItemAppsClockListItem appsClockListItem[] = new SettingsItemAppsClockListItem[count_complicationNodeList];
                            com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem appsClockListItem_t4[] = new com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem[count_complicationNodeList];

                            // The complication map is filled again here from SelectedList. This
                            // replaces what the earlier clear at the top of the item loop left, so
                            // only the most recent listbox item's selection survives.
                            mSettingsClockPreviewInfo.clearComplicationList();
                            WFModelManager.getInstance().prevInfoTizen4.clearComplicationList();

                            // A screen name carries over to following complications that have none
                            String complication_screenName = null;
                            for (int i = 0; i < count_complicationNodeList; i++)
                            {
                                Element complicationElement = (Element) complicationNodeList.item(i);
                                String complication_id = complicationElement.getAttribute("id");
                                String complication_location = complicationElement.getAttribute("location");
                                String complication_packageName = complicationElement.getElementsByTagName("PackageName").item(0).getTextContent();
                                String complication_displayName = complicationElement.getElementsByTagName("DisplayName").item(0).getTextContent();

                                String complication_params = ((Element) complicationElement.getElementsByTagName("DisplayName").item(0)).getAttribute("d_param");

                                if (complication_params != null && !complication_params.isEmpty())
                                {
                                    complication_displayName = String.format(complication_displayName, Integer.parseInt(complication_params));
                                }

                                String complication_screen = complicationElement.getElementsByTagName("Screen").item(0).getTextContent();
                                NodeList screenName_nodeList = complicationElement.getElementsByTagName("ScreenName");
                                if (screenName_nodeList != null && screenName_nodeList.getLength() > 0)
                                {
                                    complication_screenName = screenName_nodeList.item(0).getTextContent();
                                }

                                appsClockListItem[i] = new SettingsItemAppsClockListItem(complication_id, complication_location, complication_packageName, complication_displayName, complication_screen, complication_screenName);
                                appsClockListItem_t4[i] = new com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem(complication_id, complication_location, complication_packageName, complication_displayName, complication_screen, complication_screenName);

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
                                appsClockSettingsItemInfo_Temp[i] = new SettingsItemInfo(itemInfo);
                                appsClockSettingsItemInfo_Temp[i].setAppsClockListItem(appsClockListItem[i]);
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
}
