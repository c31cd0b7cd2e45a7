package com.samsung.android.hostmanager.jsoncontroller;

import android.content.pm.PackageManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.wearablesettings.SettingsAppInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemAppsClockListItem;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemCheckBox;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemDynamicFragment;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemSwitchBtn;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {
    private static final String TAG;
    
    private void SettingsTagParsing_SettingsFile( ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, String deviceModel, String watchfacePackageName, SettingsAppInfo settingsAppInfo )
    {
        try
        {
            WFLog.dw( TAG, "SettingsTagParsing_SettingsFile() - START" );
            
            File SettingsDataFileDir = new File( getDataFileDir( deviceModel, watchfacePackageName + "_settings.xml" ) );
            
            BufferedInputStream settingsFile = null;
            NodeList informationNode = null;
            
            try
            {
                DocumentBuilderFactory settingsFile_DocumentFactory = null;
                DocumentBuilder settingsFile_DocumentBuilder = null;
                Document settingsFile_document = null;
                
                settingsFile = new BufferedInputStream( new FileInputStream( SettingsDataFileDir ) );
                
                settingsFile_DocumentFactory = DocumentBuilderFactory.newInstance();
                settingsFile_DocumentBuilder = settingsFile_DocumentFactory.newDocumentBuilder();
                settingsFile_document = settingsFile_DocumentBuilder.parse( settingsFile, null );
                
                NodeList settingFile_Application = settingsFile_document.getElementsByTagName( "Application" );
                // Without a RequiredMother condition the Application nodes are read as the item list
                informationNode = settingFile_Application;
                Element settingFile_ApplicationType = (Element) settingFile_Application.item( 0 );
                String settingsFile_Type = settingFile_ApplicationType.getAttribute( "type" );
                String settingsFile_PackageName = settingsFile_document.getElementsByTagName( "PackageName" ).item( 0 ).getTextContent();
                String settingsFile_DisplayName = settingsFile_document.getElementsByTagName( "DisplayName" ).item( 0 ).getTextContent();
                String settingsFile_ClockType = settingsFile_document.getElementsByTagName("ClockType").item(0).getTextContent();
                
                WFLog.d( TAG, "settingFile_PackageName : " + settingsFile_PackageName );
                WFLog.d( TAG, "settingFile_DisplayName : " + settingsFile_DisplayName );
                WFLog.d( TAG, "settingFile_ClockType : " + settingsFile_ClockType );
                
                /* App Info */
                settingsAppInfo.setType( settingsFile_Type );
                settingsAppInfo.setPackageName( settingsFile_PackageName );
                settingsAppInfo.setDisplayName( settingsFile_DisplayName );
                if ( settingsFile_ClockType != null && !settingsFile_ClockType.isEmpty() ) {
                    settingsClockPreviewInfo.setSelectedClockType( settingsFile_ClockType );
                    WFLog.d(TAG, "settingFile_ClockType : " + settingsFile_ClockType);
                }
                
                try
                {
                    Node motherNode = (Node) settingsFile_document.getElementsByTagName( "MotherCondition" ).item(0);
                    Element elementNode = (Element) motherNode;
                    String condition_type = elementNode.getAttribute( "type" );
                    String condition_packageName = elementNode.getAttribute( "PackageName" );
                    String condition_minVersionCode = elementNode.getAttribute( "minVersionCode" );
                    
                    WFLog.d( TAG, "condition_type: " + condition_type + ", condition_packageName: " + condition_packageName + ", condition_minVersionCode: " + condition_minVersionCode );
                    
                    if ( condition_type.equals("RequiredMother") )
                    {
                        boolean isInstalledRequiredPackage = false;
                        boolean isSuperiorVersionCode = false;
                        double requiredVersionCode = Double.valueOf( condition_minVersionCode );
                        double motherVersionCode = -1;
                        
                        try
                        {
                            HMApplication.getAppContext().getPackageManager().getApplicationInfo( condition_packageName.toLowerCase( Locale.US ), PackageManager.GET_META_DATA );
                            motherVersionCode = HMApplication.getAppContext().getPackageManager().getPackageInfo( condition_packageName, PackageManager.GET_META_DATA ).versionCode;
                            isInstalledRequiredPackage = true;
                        }
                        catch ( PackageManager.NameNotFoundException ex )
                        {
                            WFLog.d( TAG, "RequiredMother >> NameNotFoundException not installed the requiredPackage" );
                        }
                        
                        if ( isInstalledRequiredPackage && ( requiredVersionCode <= motherVersionCode ) ) {   
                            isSuperiorVersionCode = true;
                        }
                        
                        if ( isInstalledRequiredPackage && isSuperiorVersionCode ) {   
                            WFLog.d( TAG, "__ onTrue __" );
                            Node motherNode_onTrue = (Node) elementNode.getElementsByTagName( "onTrue" ).item( 0 );
                            Element elementNode_onTrue = (Element) motherNode_onTrue;
                            informationNode = elementNode_onTrue.getElementsByTagName("Item");
                        } else {
                            WFLog.d( TAG, "__ onFalse __" );
                            Node motherNode_onFalse = (Node) elementNode.getElementsByTagName( "onFalse" ).item( 0 );
                            Element elementNode_onFalse = (Element) motherNode_onFalse;
                            informationNode = elementNode_onFalse.getElementsByTagName("Item");
                        }
                    }
                }
                catch ( NullPointerException ex )
                {
                    WFLog.d( TAG, "Not exist MotherCondition !!" );
                    informationNode = ((Document) settingsFile_document).getElementsByTagName( "Item" );
                }
                catch ( Exception ex )
                {
                    WFLog.d( TAG, "Not exist MotherCondition !!" );
                    informationNode = ((Document) settingsFile_document).getElementsByTagName( "Item" );
                }
                
                settingsClockPreviewInfo.clearComplicationList();
                
                if ( informationNode == null ) {
                    WFLog.e( TAG, "InformationNode is null!!!" );
                } else {
                    int informationNode_count = informationNode.getLength();
                    WFLog.d( TAG, "InformationNode_count : " + informationNode_count );
                    
                    for ( int informationNode_idx = 0; informationNode_idx < informationNode_count; informationNode_idx ++ ) {
                        Node informationNode_item = (Node) informationNode.item(informationNode_idx);
                        Element informationNode_element = (Element) informationNode_item;
                        String informationNode_id = informationNode_element.getAttribute("id");
                        String informationNode_title_type = informationNode_element.getAttribute("title_type");
                        String informationNode_setting_type = informationNode_element.getAttribute("setting_type");
                        String informationNode_show_type = informationNode_element.getAttribute("show_type");
                        String informationNode_title = informationNode_element.getElementsByTagName("Title").item(0).getTextContent();
                        
                        SettingsItemInfo settingsItemInfo = new SettingsItemInfo();
                        settingsItemInfo.setID( informationNode_id );
                        settingsItemInfo.setTitleType( informationNode_title_type );
                        settingsItemInfo.setSettingType( informationNode_setting_type );
                        settingsItemInfo.setTitle( informationNode_title );
                        settingsItemInfo.setShowType( informationNode_show_type );
                        
                        if ( informationNode_title_type.equals( "title" ) ) {
                            
                            switch ( informationNode_setting_type )
                            {
                                case "checkbox":
                                    SettingsItemCheckBox settingsItemCheckBox = new SettingsItemCheckBox();
                                    Node checkBoxNode = (Node) informationNode_element.getElementsByTagName("CheckBox").item(0);
                                    Element checkBoxNode_element = (Element) checkBoxNode;
                                    String checkBoxNode_checked = checkBoxNode_element.getAttribute("checked");
                                    settingsItemCheckBox.setChecked( checkBoxNode_checked );
                                    settingsItemInfo.setCheckBox( settingsItemCheckBox );
                                    break;
                                    
                                case "switch":
                                    WFLog.dw( TAG, "WatchfacesConstant.SETTINGS_TYPE_ATTRIBUTE_SWITCH" );
                                    SettingsItemSwitchBtn settingsItemSwitchBtn = new SettingsItemSwitchBtn();
                                    Node switchBtnNode = (Node) informationNode_element.getElementsByTagName("SwitchButton").item(0);
                                    Element switchBtnNode_element = (Element) switchBtnNode;
                                    String switchBtnNode_checked = switchBtnNode_element.getAttribute("switch_checked");
                                    settingsItemSwitchBtn.setSwitchChecked( switchBtnNode_checked );
                                    settingsItemInfo.setSwitchBtn( settingsItemSwitchBtn );
                                    break;
                                    
                                case "inputbox":
                                    String informationNode_subTitle = informationNode_element.getElementsByTagName("SubTitle").item(0).getTextContent();
                                    settingsItemInfo.setSubTitle( informationNode_subTitle );
                                    break;

                                case "clock_font":
                                case "clock_hand":
                                case "clock_dial":
                                case "clock_table_color":
                                    Node fragmentNode = (Node) informationNode_element.getElementsByTagName("Fragment").item(0);
                                    Element fragmentNode_element = (Element) fragmentNode;
                                    NodeList viewNodeList = fragmentNode_element.getElementsByTagName("View");
                                    int viewNodeList_count = viewNodeList.getLength();

                                    ArrayList<SettingsItemDynamicFragment> dynamicFragmentItemList = new ArrayList<SettingsItemDynamicFragment>();

                                    for (int viewNodeList_idx = 0; viewNodeList_idx < viewNodeList_count; viewNodeList_idx++) {
                                        Element viewNode_element = (Element) viewNodeList.item(viewNodeList_idx);
                                        String viewNode_type = viewNode_element.getAttribute("view_type");
                                        int viewNode_selected = Integer.valueOf(viewNode_element.getAttribute("selected"));

                                        ArrayList<String> viewItemList = new ArrayList<>();
                                        NodeList viewItemNodeList = viewNode_element.getElementsByTagName("ViewItem");

                                        if (viewItemNodeList !=  null) {
                                            int viewItemNodeList_count = viewItemNodeList.getLength();
                                            for (int viewItemNodeList_idx = 0; viewItemNodeList_idx < viewItemNodeList_count; viewItemNodeList_idx++) {
                                                viewItemList.add(viewItemNodeList.item(viewItemNodeList_idx).getTextContent());
                                            }
                                        }

                                        SettingsItemDynamicFragment dynamicFragmentItem = new SettingsItemDynamicFragment(
                                                viewNode_type, viewNode_selected, viewItemList);
                                        dynamicFragmentItemList.add(dynamicFragmentItem);
                                    }
                                    settingsItemInfo.setDynamicFragmentItemList(dynamicFragmentItemList);
                                    break;
                            }
                            
                        } else {
                            String subTitle = informationNode_element.getElementsByTagName("SubTitle").item(0).getTextContent();
                            
                            switch ( informationNode_setting_type )
                            {
                                case "checkbox":
                                    SettingsItemCheckBox settingsItemCheckBox = new SettingsItemCheckBox();
                                    Node checkBoxNode = (Node) informationNode_element.getElementsByTagName("CheckBox").item(0);
                                    Element checkBoxNode_element = (Element) checkBoxNode;
                                    
                                    String checkBoxNode_id = checkBoxNode_element.getAttribute("id");
                                    String checkBoxNode_checked = checkBoxNode_element.getAttribute("checked");
                                    
                                    if ( !checkBoxNode_id.isEmpty() ) {
                                        settingsItemCheckBox.setId( checkBoxNode_id );
                                    }
                                    settingsItemCheckBox.setChecked( checkBoxNode_checked );
                                    
                                    NodeList checkBoxItemNodeList = informationNode_element.getElementsByTagName("CheckBoxItem");
                                    int checkBoxItemNodeList_count = checkBoxItemNodeList.getLength();
                                    
                                    String[] checkBoxItem_Array = new String[checkBoxItemNodeList_count];
                                    
                                    for ( int checkBoxItemNodeList_idx = 0; checkBoxItemNodeList_idx < checkBoxItemNodeList_count; checkBoxItemNodeList_idx ++ ) {
                                        Node checkBoxItemNode = (Node) checkBoxItemNodeList.item(checkBoxItemNodeList_idx);
                                        Element checkBoxItemNode_element = (Element) checkBoxItemNode;
                                        checkBoxItem_Array[checkBoxItemNodeList_idx] = checkBoxItemNode_element.getTextContent();
                                    }
                                    
                                    settingsItemCheckBox.setItem( checkBoxItem_Array );
                                    settingsItemInfo.setCheckBox( settingsItemCheckBox );
                                    break;
                                    
                                case "switch":
                                    SettingsItemSwitchBtn settingsItemSwitchBtn = new SettingsItemSwitchBtn();
                                    Node switchBtnNode = (Node) informationNode_element.getElementsByTagName("SwitchButton").item(0);
                                    Element switchBtnNode_element = (Element) switchBtnNode;
                                    
                                    String switchBtnNode_id = switchBtnNode_element.getAttribute("id");
                                    String switchBtnNode_checked = switchBtnNode_element.getAttribute("switch_checked");
                                    
                                    if ( !switchBtnNode_id.isEmpty() ) {
                                        settingsItemSwitchBtn.setId( switchBtnNode_id );
                                    }
                                    settingsItemSwitchBtn.setSwitchChecked( switchBtnNode_checked );
                                    
                                    NodeList switchBtnItemNodeList = informationNode_element.getElementsByTagName("SwitchItem");
                                    int switchBtnItemNodeList_count = switchBtnItemNodeList.getLength();
                                    
                                    String[] switchItem_Array = new String[switchBtnItemNodeList_count];
                                    
                                    for ( int switchBtnItemNodeList_idx = 0; switchBtnItemNodeList_idx < switchBtnItemNodeList_count; switchBtnItemNodeList_idx ++ ) {
                                        Node switchItemNode = (Node) switchBtnItemNodeList.item(switchBtnItemNodeList_idx);
                                        Element switchItemNode_element = (Element) switchItemNode;
                                        switchItem_Array[switchBtnItemNodeList_idx] = switchItemNode_element.getTextContent();
                                    }
                                    
                                    settingsItemSwitchBtn.setItem( switchItem_Array );
                                    settingsItemInfo.setSwitchBtn( settingsItemSwitchBtn );
                                    break;
                                    
                                case "listbox":
                                    Node lbAllListNode = (Node) informationNode_element.getElementsByTagName("AllList").item(0);
                                    Element lbAllListNode_element = (Element) lbAllListNode;
                                    String lbAllListNode_listType = lbAllListNode_element.getAttribute("list_type");
                                    NodeList lbAllListInfoNodeList = lbAllListNode_element.getElementsByTagName(lbAllListNode_listType);
                                    int lbAllListInfoNodeList_count = lbAllListInfoNodeList.getLength();

                                    settingsClockPreviewInfo.clearClockExtraInfoList();
                                    
                                    // An entry without ImageFileName keeps the previous entry's image
                                    String lbAllListInfoNode_imageFileName = null;
                                    for ( int lbAllListInfoNodeList_idx = 0; lbAllListInfoNodeList_idx < lbAllListInfoNodeList_count; lbAllListInfoNodeList_idx ++ ) {
                                        Node lbAllListInfoNode = (Node) lbAllListInfoNodeList.item(lbAllListInfoNodeList_idx);
                                        Element lbAllListInfoNode_element = (Element) lbAllListInfoNode;
                                        String lbAllListInfoNode_id = lbAllListInfoNode_element.getAttribute("id");
                                        String lbAllListInfoNode_packageName = lbAllListInfoNode_element.getElementsByTagName("PackageName").item(0).getTextContent();
                                        String lbAllListInfoNode_displayName = lbAllListInfoNode_element.getElementsByTagName("DisplayName").item(0).getTextContent();
                                        String attr_d_param = ((Element) lbAllListInfoNode_element.getElementsByTagName("DisplayName").item(0)).getAttribute("d_param");
                                        if ( attr_d_param != null && !attr_d_param.isEmpty() ) {
                                            WFLog.d( TAG, "attr_d_param : " + attr_d_param );
                                            lbAllListInfoNode_displayName = String.format(lbAllListInfoNode_displayName, Integer.parseInt(attr_d_param));
                                        }
                                        if ( ( lbAllListInfoNode_element.getElementsByTagName("ImageFileName") != null ) && ( lbAllListInfoNode_element.getElementsByTagName("ImageFileName").getLength() > 0 ) ) {
                                            lbAllListInfoNode_imageFileName = lbAllListInfoNode_element.getElementsByTagName("ImageFileName").item(0).getTextContent();
                                        }
                                        settingsClockPreviewInfo.addClockExtraInfo( lbAllListInfoNode_id, lbAllListInfoNode_packageName, lbAllListInfoNode_displayName, lbAllListInfoNode_imageFileName );
                                    }
                                    
                                    Node lbSelectedListNode = (Node) informationNode_element.getElementsByTagName("SelectedList").item(0);
                                    Element lbSelectedListNode_element = (Element) lbSelectedListNode;
                                    String lbSelectedListNode_listType = lbSelectedListNode_element.getAttribute("list_type");
                                    NodeList lbSelectedListInfoNodeList = lbSelectedListNode_element.getElementsByTagName(lbSelectedListNode_listType);
                                    int lbSelectedListInfoNodeList_count = lbSelectedListInfoNodeList.getLength();
                                    
                                    SettingsItemAppsClockListItem[] settingsItemAppsClockListItem = new SettingsItemAppsClockListItem[lbSelectedListInfoNodeList_count];

                                    settingsClockPreviewInfo.clearComplicationList();
                                    
                                    for ( int lbSelectedListInfoNodeList_idx = 0; lbSelectedListInfoNodeList_idx < lbSelectedListInfoNodeList_count; lbSelectedListInfoNodeList_idx ++ )
                                    {
                                        Node lbSelectedListInfoNode = (Node) lbSelectedListInfoNodeList.item(lbSelectedListInfoNodeList_idx);
                                        Element lbSelectedListInfoNode_element = (Element) lbSelectedListInfoNode;
                                        String lbSelectedListInfoNode_id = lbSelectedListInfoNode_element.getAttribute("id");
                                        String lbSelectedListInfoNode_location = lbSelectedListInfoNode_element.getAttribute("location");
                                        String lbSelectedListInfoNode_packageName = lbSelectedListInfoNode_element.getElementsByTagName("PackageName").item(0).getTextContent();
                                        String lbSelectedListInfoNode_displayName = lbSelectedListInfoNode_element.getElementsByTagName("DisplayName").item(0).getTextContent();
                                        String attr_d_param = ((Element) lbSelectedListInfoNode_element.getElementsByTagName("DisplayName").item(0)).getAttribute("d_param");
                                        if ( ( attr_d_param != null ) && !attr_d_param.isEmpty() ) {
                                            WFLog.d( TAG, "attr_d_param : " + attr_d_param );
                                            lbSelectedListInfoNode_displayName = String.format(lbSelectedListInfoNode_displayName, Integer.parseInt(attr_d_param));
                                        }
                                        String lbSelectedListInfoNode_screen = lbSelectedListInfoNode_element.getElementsByTagName("Screen").item(0).getTextContent();
                                        
                                        settingsItemAppsClockListItem[lbSelectedListInfoNodeList_idx] = new SettingsItemAppsClockListItem( lbSelectedListInfoNode_id, lbSelectedListInfoNode_location, lbSelectedListInfoNode_packageName, lbSelectedListInfoNode_displayName, lbSelectedListInfoNode_screen );
                                        settingsClockPreviewInfo.addComplication( lbSelectedListInfoNode_location, lbSelectedListInfoNode_id );
                                    }
                                    
                                    SettingsItemInfo[] settingsItemInfo_ListBox = new SettingsItemInfo[lbSelectedListInfoNodeList_count-1];
                                    
                                    for ( int settingsItemInfo_ListBox_idx = 0; settingsItemInfo_ListBox_idx < settingsItemInfo_ListBox.length; settingsItemInfo_ListBox_idx++ )
                                    {
                                        settingsItemInfo_ListBox[settingsItemInfo_ListBox_idx] = new SettingsItemInfo( settingsItemInfo );
                                        settingsItemInfo_ListBox[settingsItemInfo_ListBox_idx].setAppsClockListItem(settingsItemAppsClockListItem[settingsItemInfo_ListBox_idx]);
                                        settingsItemInfo_ListBox[settingsItemInfo_ListBox_idx].setSubTitle(subTitle);
                                        settingsItemInfoList.add(settingsItemInfo_ListBox[settingsItemInfo_ListBox_idx]);
                                    }
                                    settingsItemInfo.setAppsClockListItem(settingsItemAppsClockListItem[settingsItemInfo_ListBox.length]);
                                    break;
                            }
                            
                            settingsItemInfo.setSubTitle(subTitle);
                        }
                        
                        settingsItemInfoList.add(settingsItemInfo);
                    }
                }
            }
            catch ( NullPointerException ex )
            {
                ex.printStackTrace();
                CommonUtils.showToast("Error while parsing " + watchfacePackageName + "_settings.xml");
            }
            catch ( Exception ex )
            {
                ex.printStackTrace();
            }
            finally
            {
                if ( settingsFile != null ) {
                    try {
                        settingsFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch ( Throwable thrown )
        {
            // Passes on anything not handled above unchanged
            throw rethrow$( thrown );
        }
    }
}
