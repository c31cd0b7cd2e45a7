/*
 * Turns a watch face settings XML element into model objects: app info, preview info and a list of
 * SettingsItemInfo entries. parse stores its four arguments in fields and reads the header
 * elements through parseLayout. parseMotherCondition then chooses which Item elements apply,
 * either by an installed package's version or from the first Settings element. Each Item goes
 * through parseAttribute, which builds a SettingsItemInfo and, for layered setting types, hands
 * the node's children to parseSettingsItem and its smaller parsers for selections, targets,
 * display contents, color-picking and background-image data. Preview info is changed along the
 * way: show-date state, description, preview type, clock extra info and complications.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.hostmanager.aidl.BackgroundImageSelection;
import com.samsung.android.hostmanager.aidl.BackgroundImageSelections;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundImage;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections;
import com.samsung.android.hostmanager.aidl.DisplayContent;
import com.samsung.android.hostmanager.aidl.Selection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsAppInfo;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem;
import com.samsung.android.hostmanager.aidl.SettingsItemCheckBox;
import com.samsung.android.hostmanager.aidl.SettingsItemDynamicFragment;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn;
import com.samsung.android.hostmanager.aidl.SingleSelections;
import com.samsung.android.hostmanager.aidl.Target;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parsing for setting tag.
 */
public class SettingTagParser {
    private static final String TAG = "SettingTagParser";
    /**
     * Root element of the current parse call; parseLayout and parseMotherCondition search all of
     * its descendants, not only its direct children.
     */
    private Element mSetting;
    /**
     * Filled by parseLayout with type, package name, display name, revision version and, for
     * shuffle clock types, the clock type.
     */
    private SettingsAppInfo mAppInfo;
    private Context mContext;
    private String mDeviceId;
    /**
     * Receives show-date state, description, clock preview type, clock extra info and
     * complications; parse clears some of these before it reads the items.
     */
    private SettingsClockPreviewInfo mPreviewInfo;
    /**
     * Caller's list; besides the items parse appends, a listbox item adds copies of itself here
     * from inside parseAttribute, before parse adds the item itself.
     */
    private ArrayList<SettingsItemInfo> mItemInfos;

    /**
     * SettingTagParser Constructor.
     * @param context SettingTagParser context.
     */
    public SettingTagParser(final Context context) {
        mContext = context;
    }
    /**
     * Parsing for setting tag.
     * @param previewInfo preview info filled while parsing
     * @param appInfo app info filled while parsing
     * @param itemInfos list the parsed items are added to
     * @param setting setting element to parse
     * @return false if no item list was found
     */
    public boolean parse(final SettingsClockPreviewInfo previewInfo, final SettingsAppInfo appInfo,
                         final ArrayList<SettingsItemInfo> itemInfos, final Element setting) {
        WFLog.e(TAG,"parse");
        // Every call overwrites these fields first, so each helper below works on the arguments of
        // the current call.
        mAppInfo = appInfo;
        mSetting = setting;
        mPreviewInfo = previewInfo;
        mItemInfos = itemInfos;

        // Header values are read before the item list is chosen, and this runs even when parse
        // later returns false, so app and preview info can be partly filled on failure.
        parseLayout();
        NodeList informationNodeList = parseMotherCondition();
        // A null list comes from a MotherCondition whose type is not RequiredMother, or from an
        // error during the Settings fallback; the caller gets false and the preview state below is
        // not cleared.
        if (informationNodeList == null) {
            WFLog.e(TAG, "InformationNode is null!!!");
            return false;
        }
        // Clearing here makes the show-date state and complications reflect only this call's
        // items; switch and listbox items set them again during the loop.
        mPreviewInfo.clearShowDateInfo();
        mPreviewInfo.clearComplicationList();
        int Item_count = informationNodeList.getLength();
        WFLog.d(TAG, "InformationNode_count : " + Item_count);

        // Items are handled in document order, and an Item whose parsing throws comes back null.
        for(int i = 0; i < Item_count; i++) {
            final Element informationNode = (Element) informationNodeList.item(i);
            SettingsItemInfo item = parseAttribute(informationNode);
            // A null result is skipped, so one broken Item does not stop the items after it.
            if (item != null) mItemInfos.add(item);
        }
        return true;
    }
    private void parseLayout(){
        // getAttribute returns an empty string, not null, when type is absent, so the app type can
        // be empty.
        String settingFile_Type = mSetting.getAttribute("type");
        // Each of these lookups takes the first matching element anywhere under the setting
        // element in document order, and expects one to exist, as item(0) of an empty list is
        // null.
        String settingFile_PackageName = mSetting.getElementsByTagName("PackageName").item(0).getTextContent();
        String settingFile_DisplayName = mSetting.getElementsByTagName("DisplayName").item(0).getTextContent();
        String settingFile_ClockType = mSetting.getElementsByTagName("ClockType").item(0).getTextContent();

        WFLog.d(TAG, "settingFile_PackageName : " + settingFile_PackageName
                + ", settingFile_DisplayName : " + settingFile_DisplayName
                + ", settingFile_ClockType : " + settingFile_ClockType
        );

        // The revision version is optional; when it is absent the app info keeps whatever revision
        // it already had.
        NodeList revVersionElement = mSetting.getElementsByTagName("XMLRevisionVersion");
        if(revVersionElement != null && revVersionElement.getLength() > 0) {
            String settingFile_RevVersion = revVersionElement.item(0).getTextContent();
            WFLog.dw(TAG, "setting_XmlRevisionVersion : " + settingFile_RevVersion );
            mAppInfo.setXMLRevisionVersion(settingFile_RevVersion);
        } else {
            WFLog.d(TAG, "revVersionElement : " + revVersionElement );
        }

        mAppInfo.setType(settingFile_Type);
        mAppInfo.setPackageName(settingFile_PackageName);
        // The XML holds a resource name, which WatchFaceUtil resolves to display text through the
        // context.
        mAppInfo.setDisplayName(WatchFaceUtil.getStringResourceByName(mContext, settingFile_DisplayName));

        // A clock type containing shuffle_watchface is stored on the app info alone; the
        // description, preview type and selected clock type below are then left untouched in the
        // preview info.
        if (settingFile_ClockType != null && settingFile_ClockType.contains("shuffle_watchface")) {
            WFLog.d(TAG, "shuffle watchfaces clocktype");
            mAppInfo.setClockType(settingFile_ClockType);
        } else {
            // Without a Description element the preview description is cleared rather than kept
            // from an earlier parse.
            NodeList descriptionNode = mSetting.getElementsByTagName("Description");
            if (descriptionNode.getLength() > 0) {
                final String description = descriptionNode.item(0).getTextContent();
                mPreviewInfo.setDescription(description);
                WFLog.d(TAG, "description : " + description);
            } else {
                mPreviewInfo.clearDescription();
            }

            // A missing ClockPreviewType falls back to the preview info's default type.
            NodeList clockPreviewTypeNode = mSetting.getElementsByTagName("ClockPreviewType");
            if (clockPreviewTypeNode != null && clockPreviewTypeNode.getLength() > 0) {
                final String clockPreviewType = clockPreviewTypeNode.item(0).getTextContent();
                WFLog.d(TAG, "[Solis] clockPreviewType : " + clockPreviewType);
                mPreviewInfo.setClockPreviewType(clockPreviewType);
            } else {
                mPreviewInfo.setDefaultClockPreviewType();
            }

            // An empty ClockType leaves the selected clock type as it was.
            if (settingFile_ClockType != null && !settingFile_ClockType.isEmpty())
                mPreviewInfo.setSelectedClockType(settingFile_ClockType);
        }
    }

    /**
     * Picks the Item list. A RequiredMother condition selects the items under onTrue when the
     * named package is installed at or above minVersionCode, and those under onFalse otherwise.
     * When the condition handling throws, the items of the first Settings element are used
     * instead.
     */
    private NodeList parseMotherCondition() {

        NodeList informationNodeList = null;

        try {
            try {
                // With no MotherCondition element, item(0) is null and the next line throws, which
                // the inner catch turns into the Settings fallback.
                final Element condition = (Element) mSetting.getElementsByTagName("MotherCondition").item(0);

                final String condition_type = condition.getAttribute("type");
                final String condition_packageName = condition.getAttribute("PackageName");
                final String condition_minVersionCode = condition.getAttribute("minVersionCode");

                WFLog.d(TAG, "condition_type: " + condition_type
                        + ", condition_packageName: " + condition_packageName
                        + ", condition_minVersionCode: " + condition_minVersionCode);

                // Any other condition type leaves the list null, so parse returns false without
                // trying the Settings element.
                if (condition_type.equals("RequiredMother")) {
                    boolean isInstalledMother = true;
                    double mother_versionCode_Sys;
                    // A missing or non-numeric minVersionCode makes valueOf throw
                    // NumberFormatException, which also leads to the Settings fallback. The
                    // versions compare as doubles: for minVersionCode 300, installed version 310
                    // selects onTrue and installed version 299 selects onFalse.
                    double mother_versionCode = (double) Double.valueOf(condition_minVersionCode);

                    try {
                        // This call only checks presence, while the version lookup below reads
                        // the version; both use the name as written, and if either lookup throws,
                        // the package counts as not installed.
                        mContext.getPackageManager().getApplicationInfo(condition_packageName, PackageManager.GET_META_DATA);
                        // versionCode from PackageInfo is an int, widened to double for the
                        // comparison with minVersionCode.
                        mother_versionCode_Sys = (double) mContext.getPackageManager().getPackageInfo(condition_packageName, PackageManager.GET_META_DATA).versionCode;
                    } catch (final PackageManager.NameNotFoundException e) {
                        // -1 stays below any minVersionCode of zero or more, but the
                        // isInstalledMother check already sends this case to onFalse.
                        isInstalledMother = false;
                        mother_versionCode_Sys = -1;
                        WFLog.d(TAG, "RequiredMother >> NameNotFoundException not installed the requiredPackage");
                    }

                    if (isInstalledMother && (mother_versionCode <= mother_versionCode_Sys)) {
                        WFLog.d(TAG, "__ onTrue __");
                        // A missing onTrue or onFalse element makes the next line throw; the catch
                        // below then uses the Settings items.
                        Element element = (Element) condition.getElementsByTagName("onTrue").item(0);
                        // getElementsByTagName collects Item elements at any depth under the
                        // branch, not only its direct children.
                        informationNodeList = element.getElementsByTagName("Item");
                    } else {
                        WFLog.d(TAG, "__ onFalse __");
                        Element element = (Element) condition.getElementsByTagName("onFalse").item(0);
                        informationNodeList = element.getElementsByTagName("Item");

                    }
                }
            } catch (Exception e){
                // Reached for any exception in the condition handling, not only for a missing
                // MotherCondition.
                WFLog.d(TAG, "Not exist MotherCondition !!");
                NodeList element1 = mSetting.getElementsByTagName("Settings");
                // Only the first Settings element is used; if none exists the list stays null.
                if (element1.getLength() > 0 && element1.item(0) instanceof Element) {
                    Element element2 = (Element) element1.item(0);
                    informationNodeList = element2.getElementsByTagName("Item");
                }
            }
        } catch (Throwable e) {
            // any failure keeps the list resolved so far
        }

        return informationNodeList;
    }

    /**
     * Builds one SettingsItemInfo from an Item element, or from a SubItem when parseSelection
     * calls it. The common attributes are copied first, then title_type and setting_type decide
     * which extra model is attached. Any exception in here, such as a missing Title or a
     * non-numeric View selected value, is caught at the end and the result is null.
     */
    private SettingsItemInfo parseAttribute(final Element informationNode){
        WFLog.i(TAG, "parseAttribute()");
        try {
            // Absent attributes come back as empty strings, so the setters get empty text rather
            // than null.
            final String item_id = informationNode.getAttribute("id");
            final String item_name = informationNode.getAttribute("name");
            final String item_type = informationNode.getAttribute("title_type");
            final String item_setting_type = informationNode.getAttribute("setting_type");
            final String item_show_type = informationNode.getAttribute("show_type");
            final String item_focus_image = informationNode.getAttribute("focus_image");
            final String item_dim_image = informationNode.getAttribute("dim_image");
            String item_title = null;

            // Title is required: without one, title is null and the next line throws, dropping the
            // item. The first Title anywhere under the node is used.
            Element title = (Element) informationNode.getElementsByTagName("Title").item(0);
            item_title = title.getTextContent();

            final SettingsItemInfo itemInfo = new SettingsItemInfo();
            itemInfo.setID(item_id);
            itemInfo.setName(item_name);
            itemInfo.setTitleType(item_type);
            itemInfo.setSettingType(item_setting_type);
            itemInfo.setTitle(item_title);
            itemInfo.setShowType(item_show_type);
            itemInfo.setFocus_Image(item_focus_image);
            itemInfo.setDim_Image(item_dim_image);

            WFLog.d(TAG, "parseAttribute() id " + item_id + ", name : " + item_name
                    + ", title : " + item_title);
            WFLog.d(TAG, "parseAttribute() setting_type " + item_setting_type);

            // A non-integer number attribute is logged and ignored, and the item keeps its default
            // title number.
            if (title.hasAttribute("number")) {
                final String titleNumber = title.getAttribute("number");
                try {
                    itemInfo.setTitleNumber(Integer.valueOf(titleNumber));
                } catch (final NumberFormatException e) {
                    WFLog.e(TAG, "titleNumber is wrong format : " + titleNumber);
                }
            }

            // title_type title uses this switch; every other value, including an empty one, goes
            // to the numbered switch further down.
            if ("title".equals(item_type)) {
                switch (item_setting_type) {
                    case "checkbox": {
                        SettingsItemCheckBox checkBoxItem = new SettingsItemCheckBox();
                        // The CheckBox element is required; its checked attribute is stored as
                        // text, empty when absent.
                        Element checkBox = (Element) informationNode.getElementsByTagName("CheckBox").item(0);
                        checkBoxItem.setChecked(checkBox.getAttribute("checked"));
                        itemInfo.setCheckBox(checkBoxItem);
                        break;
                    }

                    case "switch": {
                        SettingsItemSwitchBtn switchItem = new SettingsItemSwitchBtn();
                        // A switch item needs a SwitchButton element; without one the next line
                        // throws on null and the item is dropped.
                        Element switchButton = (Element) informationNode.getElementsByTagName("SwitchButton").item(0);
                        String sb_switch_checked = switchButton.getAttribute("switch_checked");
                        switchItem.setSwitchChecked(sb_switch_checked);
                        itemInfo.setSwitchBtn(switchItem);
                        // Only the exact value yes counts as on; since parse cleared the state
                        // beforehand, the last switch item parsed decides the show-date state.
                        if ("yes".equals(sb_switch_checked)) {
                            mPreviewInfo.setShownState_ShowDate(true);
                        } else {
                            mPreviewInfo.setShownState_ShowDate(false);
                        }
                        break;
                    }

                    case "inputbox":
                        // inputbox needs a SubTitle element; without one this throws and the item
                        // is dropped.
                        itemInfo.setSubTitle(informationNode.getElementsByTagName("SubTitle").item(0).getTextContent());
                        break;

                    case "layer_background":
                    case "layer_smallicon_text":
                    case "layer_bigicon":
                    case "layer_horizontal_list":
                    case "layer_coloricon":
                    case "layer_single_switch":
                    case "layer_radio_button":
                    case "layer_radio_button_list":
                    case "layer_colorpickingbackground":
                        // These layered types take their choices from the node's direct children
                        // through parseSettingsItem.
                        parseSettingsItem(itemInfo, informationNode);
                        break;

                    case "clock_table_color":
                    case "clock_dial":
                    case "clock_font":
                    case "clock_hand":
                        // Each View becomes one SettingsItemDynamicFragment with its view_type,
                        // its selected index and the texts of its ViewItem elements; a View with
                        // selected 1 and ViewItems a and b gives type, 1 and the list [a, b].
                        Element fragment = (Element) informationNode.getElementsByTagName("Fragment").item(0);
                        NodeList tempNodes = fragment.getElementsByTagName("View");
                        int viewCount = tempNodes.getLength();
                        String view_type;
                        int view_selected;
                        // Each SettingsItemDynamicFragment gets its own list, holding only the
                        // ViewItems of its own View.
                        ArrayList<SettingsItemDynamicFragment> dynamicFragmentItems = new ArrayList<>();
                        for (int loop = 0; loop < viewCount; ++loop) {
                            ArrayList<String> viewItem_id = new ArrayList<String>();
                            Element view = (Element) tempNodes.item(loop);
                            view_type = view.getAttribute("view_type");
                            // Integer.valueOf throws on an empty or non-numeric selected
                            // attribute, which drops the whole item.
                            view_selected = Integer.valueOf(view.getAttribute("selected"));

                            NodeList viewItem = view.getElementsByTagName("ViewItem");
                            if(viewItem != null) {
                                int viewItemCount = viewItem.getLength();
                                for(int i = 0; i < viewItemCount; i++) {
                                    viewItem_id.add(viewItem.item(i).getTextContent());
                                }
                            }
                            dynamicFragmentItems.add(new SettingsItemDynamicFragment(view_type, view_selected, viewItem_id));
                        }
                        itemInfo.setDynamicFragmentItemList(dynamicFragmentItems);
                        break;

                    // Unknown setting types keep only the common attributes.
                    default:
                }
            } else {
                // The sub title is optional in this branch: null when the node has no SubTitle
                // element.
                final String sub_title = (informationNode.getElementsByTagName("SubTitle") != null
                        && informationNode.getElementsByTagName("SubTitle").item(0) != null)
                        ? informationNode.getElementsByTagName("SubTitle").item(0).getTextContent() : null;

                int result = -1;
                // The setting type is first mapped to a code, so the second switch can share one
                // branch for layer_smallicon_text and layer_textlist; listbox maps to 2, and any
                // unknown type maps to -1, which attaches nothing.
                switch (item_setting_type) {
                    case "layer_textlist":
                        result = 4;
                        break;
                    case "layer_smallicon_text":
                        result = 3;
                        break;
                    case "listbox":
                        result = 2;
                        break;
                    case "switch":
                        result = 1;
                        break;
                    case "checkbox":
                        result = 0;
                        break;
                    default:
                        result = -1;
                }

                switch (result) {
                    case 0: // checkbox
                        Element checkBox = (Element) informationNode.getElementsByTagName("CheckBox").item(0);
                        String cb_id = checkBox.getAttribute("id");
                        String cb_checked = checkBox.getAttribute("checked");

                        SettingsItemCheckBox checkBoxItem = new SettingsItemCheckBox();
                        // An empty id attribute leaves the check box id unset.
                        if (!cb_id.isEmpty()) {
                            checkBoxItem.setId(cb_id);
                        }
                        checkBoxItem.setChecked(cb_checked);

                        // All CheckBoxItem texts under the node, at any depth, become the item
                        // array in document order; with none the array is empty.
                        NodeList checkBoxItemList = informationNode.getElementsByTagName("CheckBoxItem");
                        int nodeCount = checkBoxItemList.getLength();
                        String[] items = new String[nodeCount];
                        for (int loop = 0; loop < nodeCount; loop++) {
                            Element item = (Element) checkBoxItemList.item(loop);
                            items[loop] = item.getTextContent();
                        }
                        checkBoxItem.setItem(items);
                        itemInfo.setCheckBox(checkBoxItem);
                        break;
                    case 1: // switch
                        Element switchButton = (Element) informationNode.getElementsByTagName("SwitchButton").item(0);
                        String sb_id = switchButton.getAttribute("id");
                        String sb_switch_checked = switchButton.getAttribute("switch_checked");

                        SettingsItemSwitchBtn switchItem = new SettingsItemSwitchBtn();
                        if (!sb_id.isEmpty()) {
                            switchItem.setId(sb_id);
                        }
                        switchItem.setSwitchChecked(sb_switch_checked);
                        NodeList switchItemList = informationNode.getElementsByTagName("SwitchItem");
                        nodeCount = switchItemList.getLength();
                        String[] switchItems = new String[nodeCount];
                        for (int loop = 0; loop < nodeCount; loop++) {
                            Element item = (Element) switchItemList.item(loop);
                            switchItems[loop] = item.getTextContent();
                        }
                        switchItem.setItem(switchItems);
                        itemInfo.setSwitchBtn(switchItem);

                        // As in the title branch, only yes turns the show-date state on, and the
                        // last switch item parsed wins.
                        if (sb_switch_checked.equals("yes")) {
                            mPreviewInfo.setShownState_ShowDate(true);
                        } else {
                            mPreviewInfo.setShownState_ShowDate(false);
                        }
                        break;
                    case 2: // listbox
                        // AllList names the tag of its entries in its list_type attribute, so the
                        // entries collected are the elements with that tag name; each one becomes
                        // a clock extra info entry.
                        Element allList = (Element) informationNode.getElementsByTagName("AllList").item(0);
                        NodeList allListItemNodeList = allList.getElementsByTagName(allList.getAttribute("list_type"));

                        int listCount = allListItemNodeList.getLength();
                        // Earlier extra info is cleared, so only this listbox's entries remain.
                        mPreviewInfo.clearClockExtraInfoList();
                        for (int loop = 0; loop < listCount; ++loop) {
                            Element listItem = (Element) allListItemNodeList.item(loop);
                            String appsClockConfig_id = listItem.getAttribute("id");
                            String appsClockConfig_targetBg = listItem.getAttribute("target_bg");
                            String appsClockConfig_targetLocation = listItem.getAttribute("target_location");
                            // PackageName and DisplayName are required in each AllList entry; a
                            // missing one throws and drops the whole listbox item after the extra
                            // info list has already been cleared.
                            String appsClockConfig_packageName = listItem.getElementsByTagName("PackageName").item(0).getTextContent();
                            String appsClockConfig_displayName = listItem.getElementsByTagName("DisplayName").item(0).getTextContent();
                            NodeList appsClockConfig_hideLocationsList = listItem.getElementsByTagName("HideLocations");
                            ArrayList<String> appsClockConfig_hideLocation = null;

                            Element appsClockConfig_displayName_element = (Element) listItem.getElementsByTagName("DisplayName").item(0);
                            String appsClockConfig_d_param = appsClockConfig_displayName_element.getAttribute("d_param");
                            String appsClockConfig_displayNameToPass = null;
                            if(appsClockConfig_d_param != null && !appsClockConfig_d_param.isEmpty()) {
                                // When d_param is set, DisplayName is a format pattern filled with
                                // that integer: DisplayName %d items with d_param 3 gives 3 items.
                                // A non-integer d_param throws and drops the item.
                                final int number =  Integer.parseInt(appsClockConfig_d_param);
                                appsClockConfig_displayNameToPass = String.format(appsClockConfig_displayName, number);
                            } else {
                                appsClockConfig_displayNameToPass = appsClockConfig_displayName;
                            }

                            // ImageFileName is optional and stays null when absent.
                            String appsClockConfig_imageFileName = null;
                            if ((listItem.getElementsByTagName("ImageFileName") != null)
                                    && (listItem.getElementsByTagName("ImageFileName").getLength()) > 0) {
                                appsClockConfig_imageFileName = listItem.getElementsByTagName("ImageFileName").item(0).getTextContent();
                            }
                            Element appsClockConfig_hideLocations;
                            // The hide location list stays null without a HideLocations element,
                            // and is an empty list when that element has no HideLocation children.
                            if (appsClockConfig_hideLocationsList != null
                                    && (appsClockConfig_hideLocations = (Element) appsClockConfig_hideLocationsList.item(0)) != null) {
                                NodeList appsClockConfig_hideLocationNodeList = appsClockConfig_hideLocations.getElementsByTagName("HideLocation");
                                appsClockConfig_hideLocation = new ArrayList<>();
                                int appsClockConfig_hideLocationNodeListCount = appsClockConfig_hideLocationNodeList.getLength();
                                for (int p = 0; p < appsClockConfig_hideLocationNodeListCount; p++) {
                                    final Node viewNode = appsClockConfig_hideLocationNodeList.item(p);
                                    if (viewNode == null) {
                                        continue;
                                    }
                                    // Positions follow the order of the HideLocation elements in
                                    // the document.
                                    appsClockConfig_hideLocation.add(p, viewNode.getTextContent());
                                }
                            }
                            mPreviewInfo.addClockExtraInfo(appsClockConfig_id, appsClockConfig_packageName, appsClockConfig_displayNameToPass, appsClockConfig_imageFileName, appsClockConfig_targetBg, appsClockConfig_targetLocation, appsClockConfig_hideLocation);
                        }

                        // SelectedList works like AllList and names its entry tag in list_type;
                        // each entry yields one list item and one complication keyed by its
                        // location.
                        Element selectedList = (Element) informationNode.getElementsByTagName("SelectedList").item(0);
                        NodeList selectedListItemNodeList = selectedList.getElementsByTagName(selectedList.getAttribute("list_type"));
                        listCount = selectedListItemNodeList.getLength();
                        SettingsItemAppsClockListItem[] appsClockListItem = new SettingsItemAppsClockListItem[listCount];
                        // Complications are cleared again, so after parsing only those of the last
                        // listbox remain.
                        mPreviewInfo.clearComplicationList();
                        for (int loop = 0; loop < listCount; ++loop) {
                            Element listItem = (Element) selectedListItemNodeList.item(loop);
                            String appsClockListItem_id = listItem.getAttribute("id");
                            String appsClockListItem_location = listItem.getAttribute("location");
                            String appsClockListItem_packageName = listItem.getElementsByTagName("PackageName").item(0).getTextContent();
                            String appsClockListItem_displayName = listItem.getElementsByTagName("DisplayName").item(0).getTextContent();

                            Element appsClockListItem_displayName_element = (Element) listItem.getElementsByTagName("DisplayName").item(0);
                            String appsClockListItem_d_param = appsClockListItem_displayName_element.getAttribute("d_param");
                            String appsClockListItem_displayNameToPass = null;
                            if(appsClockListItem_d_param != null && !appsClockListItem_d_param.isEmpty()) {
                                final int number =  Integer.parseInt(appsClockListItem_d_param);
                                appsClockListItem_displayNameToPass = String.format(appsClockListItem_displayName, number);
                            } else {
                                appsClockListItem_displayNameToPass = appsClockListItem_displayName;
                            }

                            // Screen is required in each selected entry, while ScreenName below is
                            // optional.
                            String appsClockListItem_screen = listItem.getElementsByTagName("Screen").item(0).getTextContent();

                            // An entry without a ScreenName gets a null screen name.
                            String appsClockListItem_screenName = null;
                            NodeList appsClockListItem_ScreenNameList = listItem.getElementsByTagName("ScreenName");
                            if (appsClockListItem_ScreenNameList != null && appsClockListItem_ScreenNameList.getLength() > 0) {
                                appsClockListItem_screenName = appsClockListItem_ScreenNameList.item(0).getTextContent();
                            }
                            appsClockListItem[loop] = new SettingsItemAppsClockListItem(appsClockListItem_id, appsClockListItem_location, appsClockListItem_packageName, appsClockListItem_displayNameToPass, appsClockListItem_screen, appsClockListItem_screenName);
                            mPreviewInfo.addComplication(appsClockListItem_location, appsClockListItem_id);
                        }

                        // One settings item per selected entry: the first listCount - 1 entries go
                        // into copies of this item added to mItemInfos right away, and the last
                        // entry stays on this item, which parse adds after them. With 3 entries
                        // the list gets copy 0, copy 1, then this item holding entry 2. With no
                        // entries the array size is -1, which throws and drops the item after the
                        // preview lists above were already changed.
                        SettingsItemInfo[] appsClockItem = new SettingsItemInfo[listCount - 1];
                        for (int loop = 0; loop < listCount - 1; ++loop) {
                            appsClockItem[loop] = new SettingsItemInfo(itemInfo);
                            appsClockItem[loop].setAppsClockListItem(appsClockListItem[loop]);
                            // Copies get the sub title set directly, as they are added before this
                            // item's own sub title is set after the switch.
                            appsClockItem[loop].setSubTitle(sub_title);
                            mItemInfos.add(appsClockItem[loop]);
                        }
                        itemInfo.setAppsClockListItem(appsClockListItem[listCount - 1]);
                        break;
                    case 3: // layer_smallicon_text
                    case 4: // layer_textlist
                        parseSettingsItem(itemInfo, informationNode);
                        break;
                    default:
                        break;
                }
                // Set after the switch so that every branch, including unknown types, carries the
                // sub title.
                itemInfo.setSubTitle(sub_title);
            }
            return itemInfo;
        } catch (final Exception e) {
            e.printStackTrace();
            WFLog.e(TAG, "attribute parsing error");
        }
        return null;
    }

    /**
     * Collects the selections of a layered item from the direct children of its node. The listed
     * single-choice types start with an empty SingleSelections and add each Selection child. A
     * ColorPickingBackgroundSelections or BackgroundImageSelections child replaces the whole
     * selections value with its own result, so the last such child in document order decides what
     * is stored.
     */
    private void parseSettingsItem(final SettingsItemInfo settingsItemInfo, final Element informationNode) {
        WFLog.i(TAG, "parseSettingsItem()");
        Selections selections = null;

        final NodeList selectionNodeList = informationNode.getChildNodes();
        final int selection_count = selectionNodeList.getLength();

        String setting_type = informationNode.getAttribute("setting_type");
        WFLog.i(TAG, "parseSettingsItem() type " + setting_type);
        if (setting_type.equals("layer_bigicon")
                || setting_type.equals("layer_smallicon_text")
                || setting_type.equals("layer_coloricon")
                || setting_type.equals("layer_textlist")
                || setting_type.equals("layer_single_switch")
                || setting_type.equals("layer_radio_button")
                || setting_type.equals("layer_horizontal_list")
                || setting_type.equals("layer_radio_button_list")) {
            // layer_background and layer_colorpickingbackground are not in this list, so they
            // start with null and get a value only from a ColorPickingBackgroundSelections or
            // BackgroundImageSelections child.
            selections = new SingleSelections();
        }

        WFLog.i(TAG, "parseSettingsItem() selections " + selections + " n: " + selection_count);

        // Starts a log line for this item; the helpers below append their pieces with pushLog
        // until flushLog at the end.
        WFLog.resetLog("parseSettingsItem() - " + informationNode.getAttribute("name") + " completed. : ");
        boolean isFirst = true;
        for (int n = 0; n < selection_count; n++) {
            final Node nd = selectionNodeList.item(n);
            if (nd instanceof Element) {
                // isFirst only decides whether a separator goes into the log before this element.
                if (isFirst)
                    isFirst = false;
                else
                    WFLog.pushLog(", ");

                Element element = (Element) nd;

                final String nodeName = element.getTagName();
                switch (nodeName) {
                    case "Selection":
                        final Selection selection = parseSelection(element);
                        // A Selection without an id comes back null and is skipped.
                        if (selection == null) {
                            WFLog.i(TAG,"parseSettingsItem() not adding to selections list if selection is null");
                        } else {
                            selections.add(selection);
                        }
                        break;
                    case "ColorPickingBackgroundSelections":
                        selections = parseColorPickingBackgroundSelections(element);
                        break;
                    case "BackgroundImageSelections":
                        WFLog.d(TAG, "TAG_BACKGROUND_IMAGE_SELECTIONS");
                        selections = parseBackgroundImageSelections(element);
                        break;
                }
            }
        }
        WFLog.flushLog();
        // Null is stored when the type is not a single-choice type and no child supplied
        // selections, or when the chosen selections child had no id.
        settingsItemInfo.setSelections(selections);
    }

    /**
     * Needs an id; without one null is returned, which replaces any selections gathered so far in
     * parseSettingsItem. Color children add their color_name and fixed-pattern children add a
     * parsed pattern, in document order, while other children are ignored.
     */
    private ColorPickingBackgroundSelections parseColorPickingBackgroundSelections(final Element element) {
        if (!element.hasAttribute("id")) {
            WFLog.pushLog("CPBSelections(err=no 'id' attribute)");
            return null;
        }
        String id = element.getAttribute("id");
        WFLog.pushLog("CPBSelections(" + id + ") : {");
        ColorPickingBackgroundSelections selections = new ColorPickingBackgroundSelections(id);

        final NodeList nl = element.getChildNodes();
        final int n_child = nl.getLength();
        boolean isFirst = true;
        for (int i = 0; i < n_child; i++) {
            if (!(nl.item(i) instanceof Element))
                continue;

            if (isFirst)
                isFirst = false;
            else
                WFLog.pushLog(", ");

            Element item = (Element) nl.item(i);
            switch (item.getTagName()) {
                case "ColorPickingBackgroundColor":
                    final String value = parseColorPickingBackgroundColor(item);
                    if (value != null)
                        selections.addColorName(value);
                    break;
                case "ColorPickingBackgroundFixedPattern":
                    final ColorPickingBackgroundFixedPattern pattern = parseColorPickingBackgroundFixedPattern(item);
                    if (pattern != null)
                        selections.addFixedPattern(pattern);
                    break;
            }
        }
        WFLog.pushLog("}");
        return selections;
    }

    /**
     * Returns a DisplayContent with the type named by the type attribute and the element's text,
     * or null when the type is absent or DisplayContent.Type.getType rejects it with
     * IllegalArgumentException.
     */
    private DisplayContent parseDisplayContent(final Element element) {
        if(!element.hasAttribute("type")) {
            WFLog.pushLog("DisplayContent(err=no 'type' attribute)");
            return null;
        }
        String type = element.getAttribute("type");
        DisplayContent.Type typeEnum;
        try  {
            if(type == null) {
                WFLog.pushLog("DisplayContent(err=type is null)");
                return null;
            }
            typeEnum = DisplayContent.Type.getType(type);
        } catch (final IllegalArgumentException e) {
            WFLog.pushLog("DisplayContent(err=wrong type :" + type + ")");
            return null;
        }

        // getTextContent joins the text of all descendants, so any nested markup is flattened into
        // one string.
        String content = element.getTextContent();

        WFLog.pushLog("DisplayContent(type="+type+", content="+content+")");
        return new DisplayContent(typeEnum, content);
    }

    /**
     * Reads one Selection: id is required, while icon_img, icon_color and default are optional.
     * The direct children add a display name, display contents, targets and a nested settings sub
     * item.
     */
    private Selection parseSelection(final Element element) {
        if(!element.hasAttribute("id")) {
            WFLog.e(TAG, "Selection(err=no 'id' attribute)");
            return null;
        }
        String id = element.getAttribute("id");
        WFLog.pushLog("Selection(id=" + id);

        Selection selection = new Selection(id);
        if(element.hasAttribute("icon_img")) {
            String iconImg = element.getAttribute("icon_img");
            selection.setIconImage(iconImg);
            WFLog.pushLog(", iconimg=" + iconImg);
        }
        if(element.hasAttribute("icon_color")) {
            String iconColor = element.getAttribute("icon_color");
            selection.setIconColor(iconColor);
            WFLog.pushLog(", iconcolor=" + selection.getIconColor());
        }
        if(element.hasAttribute("default")) {
            String defaultKey = element.getAttribute("default");
            // Boolean.valueOf gives true only for true in any letter case; any other value, such
            // as yes, sets default to false.
            Boolean isDefault = Boolean.valueOf(defaultKey);
            selection.setDefault(isDefault);
            WFLog.pushLog(", default");
        }
        WFLog.pushLog(") : {");

        final NodeList nl = element.getChildNodes();
        final int n_child = nl.getLength();
        boolean isFirst = true;
        for (int i = 0; i < n_child; i++) {
            if (!(nl.item(i) instanceof Element))
                continue;

            if (isFirst)
                isFirst = false;
            else
                WFLog.pushLog(", ");

            // <DisplayName>
            // <Target>
            // <SubItem>
            // <DisplayContent>
            final Element item = (Element) nl.item(i);
            // Only direct children are examined here, so a Target inside a SubItem belongs to the
            // sub item, not to this selection.
            String nodeName = item.getTagName();
            String text;
            switch (nodeName) {
                case "DisplayName":
                    text = item.getTextContent();
                    WFLog.pushLog("DisplayName(" + text + ")");
                    selection.setText(text);
                    WFLog.pushLog("}");
                    break;

                case "DisplayContent":
                    DisplayContent displayContent = parseDisplayContent(item);
                    if(displayContent != null) {
                        selection.addDisplayContent(displayContent);
                    }
                    WFLog.pushLog("}");
                    break;

                case "Target":
                    final Target target = parseTarget(item);
                    if (target != null)
                        selection.addTarget(target);

                    WFLog.pushLog("}");
                    break;

                // A SubItem is parsed as a full settings item through parseAttribute, so a
                // selection can carry its own nested setting. The pending log text is flushed
                // first, because the nested parse can start its own log line through
                // parseSettingsItem. A SubItem that fails to parse is not set.
                case "SubItem":
                    WFLog.pushLog("}");
                    WFLog.flushLog();
                    final SettingsItemInfo sii = parseAttribute((Element) nl.item(i));
                    if (sii != null)
                        selection.setSettingSubItem(sii);
                    break;
            }
        }
        return selection;
    }

    /**
     * A Target needs an attribute named attribute; without it null is returned and the caller
     * skips the target.
     */
    private Target parseTarget(final Element element) {
        if (!element.hasAttribute("attribute")) {
            WFLog.pushLog("Target(err=no 'attribute')");
            return null;
        }

        final String value = element.getAttribute("attribute");
        WFLog.pushLog("Target(" + value + ")");
        return new Target(value);
    }

    /**
     * Returns the color_name value, or null when the attribute is absent, which the caller skips;
     * an empty color_name is still returned.
     */
    private String parseColorPickingBackgroundColor(final Element element) {
        if (!element.hasAttribute("color_name")) {
            WFLog.pushLog("CPBColor(err=no 'color_name' attribute)");
            return null;
        }
        final String value = element.getAttribute("color_name");
        WFLog.pushLog("CPBColor(" + value + ")");
        return value;
    }

    /**
     * Needs an id; the optional type picks the two-argument constructor, otherwise the id-only one
     * is used. Target and ColorPickingBackgroundImage children are added in document order, and
     * those their parsers reject are skipped.
     */
    private ColorPickingBackgroundFixedPattern parseColorPickingBackgroundFixedPattern(final Element element) {
        if (!element.hasAttribute("id")) {
            WFLog.pushLog("CPBFixedPattern(err=no 'id' attribute)");
            return null;
        }
        String id = element.getAttribute("id");

        String type = null;
        if (element.hasAttribute("type"))
            type = element.getAttribute("type");
        else
            WFLog.pushLog("CPBFixedPattern(no 'type' attribute)");

        ColorPickingBackgroundFixedPattern out;
        if (type == null) {
            WFLog.pushLog("CPBFixedPattern(" + id + ") : {");
            out = new ColorPickingBackgroundFixedPattern(id);
        } else {
            WFLog.pushLog("CPBFixedPattern( " + id + ", " + type + " ) : {");
            out = new ColorPickingBackgroundFixedPattern(id, type);
        }

        final NodeList nl = element.getChildNodes();
        final int n_child = nl.getLength();
        boolean isFirst = true;
        for (int i = 0; i < n_child; i++) {
            if (!(nl.item(i) instanceof Element))
                continue;

            if (isFirst)
                isFirst = false;
            else
                WFLog.pushLog(", ");

            // <Target>
            // <ColorPickingBackgroundImage>
            final Element item = (Element) nl.item(i);
            switch (item.getTagName()) {
                case "Target":
                    Target target = parseTarget(item);
                    if (target != null)
                        out.addTarget(target);
                    break;

                case "ColorPickingBackgroundImage":
                    final ColorPickingBackgroundImage value = parseColorPickingBackgroundImage(item);
                    if (value != null)
                        out.addImage(value);
                    break;
            }
        }
        WFLog.pushLog("}");
        return out;
    }

    /**
     * Always builds an image; color and img are null rather than empty when their attributes are
     * absent.
     */
    private ColorPickingBackgroundImage parseColorPickingBackgroundImage(Element element) {
        String color = null;
        if (element.hasAttribute("color"))
            color = element.getAttribute("color");

        String img = null;
        if (element.hasAttribute("img"))
            img = element.getAttribute("img");

        WFLog.pushLog("CPBImage(color=" + color + ", img=" + img + ")");
        return new ColorPickingBackgroundImage(color, img);
    }

    /**
     * Needs an id. gallery_menu is read without a presence check, so an absent attribute gives an
     * empty gallery menu state. Each BackgroundImageSelection child adds a preloaded image
     * selection, and each GalleryInfos child passes its group, type and format map to the setters.
     */
    private BackgroundImageSelections parseBackgroundImageSelections(final Element element) {
        if (!element.hasAttribute("id")) {
            WFLog.pushLog("BISelections(err=no 'id' attribute)");
            return null;
        }
        String id = element.getAttribute("id");
        WFLog.pushLog("BISelections(" + id + ") : {");
        BackgroundImageSelections selections = new BackgroundImageSelections(id);

        String galleryMenuType = element.getAttribute("gallery_menu");
        WFLog.pushLog("BISelections(" + galleryMenuType + ") : {");
        selections.setGalleryMenuState(galleryMenuType);

        final NodeList nl = element.getChildNodes();
        final int n_child = nl.getLength();
        for (int i = 0; i < n_child; i++) {
            if (!(nl.item(i) instanceof Element))
                continue;

            final Element item = (Element) nl.item(i);
            WFLog.d(TAG, "item.getTagName(): " + item.getTagName());
            switch (item.getTagName()) {
                case "BackgroundImageSelection":
                    final BackgroundImageSelection value = parseBackgroundImageSelection(item);
                    if (value != null) {
                        selections.addBackgroundPreloadedImageSelection(value);
                    }
                    break;
                case "GalleryInfos":
                    WFLog.d(TAG, "TAG_GALLERY_INFOS");
                    String gallery_group = item.getAttribute("group");
                    String gallery_type = item.getAttribute("type");
                    WFLog.d(TAG, "Gallery Infos - group : " + gallery_group + ", type : " + gallery_type);
                    selections.setGalleryGroup(gallery_group);
                    selections.setGalleryType(gallery_type);
                    selections.setGalleryInfo(parseGalleryInfos(item));
                    break;
            }
        }
        WFLog.pushLog("}");
        WFLog.d(TAG, "}");
        return selections;
    }

    /**
     * Maps each GalleryInfo format attribute to its text; a repeated format keeps the last text,
     * and a missing format is stored under an empty key.
     */
    private HashMap<String, String> parseGalleryInfos(final Element infos) {
        WFLog.d(TAG, "parseGalleryInfos");
        String format = null;
        String info = null;
        HashMap<String, String> gallery_list_info = new HashMap<String, String>();

        NodeList infoList = infos.getElementsByTagName("GalleryInfo");
        if(infoList != null) {
            int infolistLength = infoList.getLength();
            WFLog.d(TAG, "galleryInfolistLength: " + infolistLength);
            for (int i = 0; i < infolistLength; i++) {
                Element galleryInfo = (Element) infoList.item(i);
                format = galleryInfo.getAttribute("format");
                info = galleryInfo.getTextContent();
                gallery_list_info.put(format, info);
                WFLog.d(TAG, "Gallery Info - format : " + format + ", path : " + info);
            }
        }
        return gallery_list_info;
    }

    /**
     * Needs an id. The type attribute goes to BgImageType.getType even when absent, as an empty
     * string. default follows Boolean.valueOf, so only true in any letter case counts. ImageName
     * children set the image name in document order.
     */
    private BackgroundImageSelection parseBackgroundImageSelection(final Element element) {
        if (!element.hasAttribute("id")) {
            WFLog.pushLog("BISelection(err=no 'id' attribute)");
            return null;
        }
        String id = element.getAttribute("id");
        WFLog.pushLog("BISelection(" + id + ") : {");
        WFLog.d(TAG, "parseBackgroundImageSelection(" + id + ") : {");
        BackgroundImageSelection out = new BackgroundImageSelection(id);

        String type = element.getAttribute("type");
        WFLog.d(TAG, "parseBackgroundImageSelection() type: " + type);
        out.setBgImageType(BackgroundImageSelection.BgImageType.getType(type));

        if(element.hasAttribute("default")) {
            String defaultKey = element.getAttribute("default");
            Boolean isDefault = Boolean.valueOf(defaultKey);
            out.setDefault(isDefault);
            WFLog.d(TAG, ", default");
        }

        final NodeList nl = element.getChildNodes();
        final int n_child = nl.getLength();
        boolean isFirst = true;
        for (int i = 0; i < n_child; i++) {
            final Node nd = nl.item(i);
            if (nd instanceof Element) {
                if (isFirst)
                    isFirst = false;
                else
                    WFLog.pushLog(", ");

                final Element item = (Element) nd;

                final String nodeName = item.getTagName();
                switch (nodeName) {
                    case "ImageName":
                        final String value = item.getTextContent();
                        WFLog.d(TAG, "parseBackgroundImageSelection() imageName: " + value);
                        if (value != null)
                            out.setBgImageName(value);

                        break;
                }
            }
        }
        WFLog.pushLog("}");
        return out;
    }
}
