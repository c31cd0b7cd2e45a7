/*
 * Declares the messages for watch-face handling on a device: clock lists and their order, install,
 * modify and uninstall, screenshots, stylizing, complication resources, shuffle, and opening the
 * watch-faces tab. Most ids are declared twice, first as a String constant ending in _MSG_ID and
 * then inside a Msg that adds field descriptors written as a type and a key. The Msg constants in
 * the first block repeat the id literal, while later ones pass the String constant, so changing an
 * early id means editing both declarations. The class holds only static finals and has no methods.
 */
package com.samsung.android.hostmanager.message.modules;

import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.message.MsgObject;

public final class Watchfaces extends MsgObject {
    /**
     * "mgr_clockslist_req" and MGR_CLOCKS_LIST_REQ_MSG_ID "mgr_clocks_list_req" differ by one
     * underscore but are separate ids. Their Msg forms carry different payloads: this one has only
     * deviceid, while the other has a full list with arrays.
     */
    public static final String MGR_CLOCKSLIST_REQ_MSG_ID = "mgr_clockslist_req";
    public static final String MGR_CLOCKSLIST_RES_MSG_ID = "mgr_clockslist_res";
    public static final String MGR_CLOCKS_GET_DATESTRING_REQ_MSG_ID = "mgr_clocks_get_datestring_req";
    public static final String MGR_CLOCKS_GET_DATESTRING_RES_MSG_ID = "mgr_clocks_get_datestring_res";
    public static final String MGR_CLOCKS_LIST_REQ_MSG_ID = "mgr_clocks_list_req";
    public static final String MGR_CLOCKS_LIST_RES_MSG_ID = "mgr_clocks_list_res";
    public static final String MGR_CLOCKS_ORDER_REQ_MSG_ID = "mgr_clocks_order_req";
    public static final String MGR_CLOCKS_ORDER_RES_MSG_ID = "mgr_clocks_order_res";
    /**
     * The constant is named for clocks order type, but its id text is "mgr_watch_order_type_req".
     * No response id is declared for it.
     */
    public static final String MGR_CLOCKS_ORDER_TYPE_REQ_MSG_ID = "mgr_watch_order_type_req";
    public static final String MGR_CLOCK_SET_IDLE_REQ_MSG_ID = "mgr_clock_set_idle_req";
    public static final String MGR_CLOCK_SET_IDLE_RES_MSG_ID = "mgr_clock_set_idle_res";
    /**
     * Set-widget has a request id only, with no matching _RES constant.
     */
    public static final String MGR_CLOCK_SET_WIDGET_REQ_MSG_ID = "mgr_clock_set_widget_req";
    public static final String MGR_CREATE_CLOCKS_LIST_REQ_MSG_ID = "mgr_create_clocks_list_req";
    public static final String MGR_CREATE_CLOCKS_LIST_RES_MSG_ID = "mgr_create_clocks_list_res";
    public static final String MGR_CREATE_WATCHFACE_LIST_REQ_MSG_ID = "mgr_create_watchface_list_req";
    public static final String MGR_CREATE_WATCHFACE_LIST_RES_MSG_ID = "mgr_create_watchface_list_res";
    public static final String MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_REQ_MSG_ID = "mgr_launch_watchface_req";
    public static final String MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_RES_MSG_ID = "mgr_launch_watchface_res";
    public static final String MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_REQ_MSG_ID = "mgr_launch_watchface_s_req";
    public static final String MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_RES_MSG_ID = "mgr_launch_watchface_s_res";
    public static final String MGR_UNIQUE_CLOCK_ADD_REQ_MSG_ID = "mgr_unique_clock_add_req";
    public static final String MGR_UNIQUE_CLOCK_DEL_REQ_MSG_ID = "mgr_unique_clock_del_req";
    public static final String MGR_UNIQUE_CLOCK_SETTING_REQ_MSG_ID = "mgr_unique_clock_setting_req";
    /**
     * This is the same id text as PMMessage.MGR_WAPPS_INSTALL_RES, which lives in the
     * package-management class.
     */
    public static final String MGR_WAPPS_INSTALL_RES_MSG_ID = "mgr_wapps_install_res";
    public static final String MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ_MSG_ID = "mgr_watchface_entered_detailsetting_req";
    public static final String MGR_WATCHFACE_ICON_UPDATE_REQ_MSG_ID = "mgr_watchface_icon_update_req";
    public static final String MGR_WATCHFACE_INSTALL_REQ_MSG_ID = "mgr_watchface_install_req";
    public static final String MGR_WATCHFACE_INSTALL_RES_MSG_ID = "mgr_watchface_install_res";
    public static final String MGR_WATCHFACE_MODIFY_REQ_MSG_ID = "mgr_watchface_modify_req";
    public static final String MGR_WATCHFACE_MODIFY_RES_MSG_ID = "mgr_watchface_modify_res";
    public static final String MGR_WATCHFACE_SCREENSHOT_PREPARE_REQ_MSG_ID = "mgr_watchface_screenshot_prepare_req";
    public static final String MGR_WATCHFACE_SCREENSHOT_REQ_MSG_ID = "mgr_watchface_screenshot_req";
    public static final String MGR_WATCHFACE_SCREENSHOT_RES_MSG_ID = "mgr_watchface_screenshot_res";
    public static final String MGR_WATCHFACE_UNINSTALL_REQ_MSG_ID = "mgr_watchface_uninstall_req";
    public static final String MGR_WATCHFACE_UNINSTALL_RES_MSG_ID = "mgr_watchface_uninstall_res";
    public static final String TAG = "Watchfaces";
    /**
     * From here down to MGR_WATCHFACE_SCREENSHOT_PREPARE_REQ, each Msg passes its id as a literal
     * instead of the matching _MSG_ID constant, so both copies must stay equal.
     */
    public static final Msg MGR_CLOCKSLIST_REQ = new Msg("mgr_clockslist_req", "String deviceid");
    public static final Msg MGR_CLOCKSLIST_RES = new Msg("mgr_clockslist_res", "String clocklistname", "String clocklist");
    /**
     * All four inputs are Strings, including timestamp. The result comes back as a single
     * formattedstring in MGR_CLOCKS_GET_DATESTRING_RES.
     */
    public static final Msg MGR_CLOCKS_GET_DATESTRING_REQ = new Msg("mgr_clocks_get_datestring_req", "String deviceid", "String skeleton", "String bestpattern", "String timestamp");
    public static final Msg MGR_CLOCKS_GET_DATESTRING_RES = new Msg("mgr_clocks_get_datestring_res", "String deviceid", "String formattedstring");
    /**
     * This has exactly the same descriptor list as MGR_CREATE_CLOCKS_LIST_REQ: three strings plus
     * five JSONArray fields in name/data groups. Only the id separates the two messages.
     */
    public static final Msg MGR_CLOCKS_LIST_REQ = new Msg("mgr_clocks_list_req", "String deviceid", "String clocklist", "String clocklistname", "String favoritexmldata", "JSONArray settinganmearray", "JSONArray settingdataarray", "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray");
    public static final Msg MGR_CLOCKS_LIST_RES = new Msg("mgr_clocks_list_res", "String deviceid", "String result", "String reason");
    public static final Msg MGR_CLOCK_SET_WIDGET_REQ = new Msg("mgr_clock_set_widget_req", "String deviceid", "String pkgName");
    public static final Msg MGR_CLOCK_SET_IDLE_REQ = new Msg("mgr_clock_set_idle_req", "String deviceid", "String pkgName");
    /**
     * The set-idle response echoes pkgName instead of a result or reason field.
     */
    public static final Msg MGR_CLOCK_SET_IDLE_RES = new Msg("mgr_clock_set_idle_res", "String deviceid", "String pkgName");
    public static final Msg MGR_CREATE_CLOCKS_LIST_REQ = new Msg("mgr_create_clocks_list_req", "String deviceid", "String clocklist", "String clocklistname", "String favoritexmldata", "JSONArray settinganmearray", "JSONArray settingdataarray", "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray");
    public static final Msg MGR_CREATE_CLOCKS_LIST_RES = new Msg("mgr_create_clocks_list_res", "String deviceid", "String result", "String reason");
    public static final Msg MGR_CREATE_WATCHFACE_LIST_REQ = new Msg("mgr_create_watchface_list_req", "String deviceid");
    /**
     * The response returns clocklist with setting name and data arrays, but no image or result
     * arrays, unlike the create-clocks-list request.
     */
    public static final Msg MGR_CREATE_WATCHFACE_LIST_RES = new Msg("mgr_create_watchface_list_res", "String deviceid", "String clocklist", "JSONArray settingnamearray", "JSONArray settingdataarray");
    public static final Msg MGR_WATCHFACE_INSTALL_REQ = new Msg("mgr_watchface_install_req", "String deviceid", "String PackageName", "String data", "String label", "String imagedata");
    /**
     * Install and modify responses carry reason as a String, while MGR_WATCHFACE_UNINSTALL_RES
     * carries it as an int.
     */
    public static final Msg MGR_WATCHFACE_INSTALL_RES = new Msg("mgr_watchface_install_res", "String deviceid", "String result", "String reason");
    public static final Msg MGR_WATCHFACE_UNINSTALL_REQ = new Msg("mgr_watchface_uninstall_req", "String deviceid", "String PackageName");
    public static final Msg MGR_WATCHFACE_UNINSTALL_RES = new Msg("mgr_watchface_uninstall_res", "String deviceid", "String result", "int reason");
    public static final Msg MGR_WATCHFACE_MODIFY_REQ = new Msg("mgr_watchface_modify_req", "String deviceid", "String PackageName", "String data", "String label", "String imagedata");
    public static final Msg MGR_WATCHFACE_MODIFY_RES = new Msg("mgr_watchface_modify_res", "String deviceid", "String result", "String reason");
    /**
     * Add and delete use the key "packageName" with a lower-case p. Install, modify, uninstall,
     * setting, icon and screenshot use "PackageName", so each message's key must be matched as
     * written.
     */
    public static final Msg MGR_UNIQUE_CLOCK_ADD_REQ = new Msg("mgr_unique_clock_add_req", "String deviceid", "String packageName");
    public static final Msg MGR_UNIQUE_CLOCK_DEL_REQ = new Msg("mgr_unique_clock_del_req", "String deviceid", "String packageName");
    /**
     * This setting request sends its payload under xml_data, where install and modify use data.
     */
    public static final Msg MGR_UNIQUE_CLOCK_SETTING_REQ = new Msg("mgr_unique_clock_setting_req", "String deviceid", "String PackageName", "String label", "String xml_data", "String imagedata");
    public static final Msg MGR_WATCHFACE_ICON_UPDATE_REQ = new Msg("mgr_watchface_icon_update_req", "String deviceid", "String PackageName", "String imagedata");
    public static final Msg MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ = new Msg("mgr_watchface_entered_detailsetting_req", "String deviceid");
    public static final Msg MGR_CLOCKS_ORDER_REQ = new Msg("mgr_clocks_order_req", "String deviceid");
    public static final Msg MGR_CLOCKS_ORDER_RES = new Msg("mgr_clocks_order_res", "String deviceid", "String data");
    /**
     * This is the first Msg here that takes its id from a constant. Its only payload besides
     * deviceid is one boolean.
     */
    public static final Msg MGR_CLOCKS_ORDER_TYPE_REQ = new Msg(MGR_CLOCKS_ORDER_TYPE_REQ_MSG_ID, "String deviceid", "boolean isWatchSortByRecentsEnabled");
    /**
     * This has the same id as PMMessage.MGR_WAPPS_INSTALL_RES, but lists just deviceid and
     * packagename out of that message's 27 fields.
     */
    public static final Msg MGR_WAPPS_INSTALL_RES = new Msg("mgr_wapps_install_res", "String deviceid", "String packagename");
    public static final Msg MGR_WATCHFACE_SCREENSHOT_REQ = new Msg("mgr_watchface_screenshot_req", "String deviceid", "String PackageName", "String data", "String label");
    public static final Msg MGR_WATCHFACE_SCREENSHOT_RES = new Msg("mgr_watchface_screenshot_res", "String deviceid", "String result", "String reason");
    /**
     * The prepare step has a status String and no declared response, unlike the screenshot request
     * and response pair.
     */
    public static final Msg MGR_WATCHFACE_SCREENSHOT_PREPARE_REQ = new Msg("mgr_watchface_screenshot_prepare_req", "String deviceid", "String status");
    public static final String MGR_WATCHFACE_STYLIZE_BEGIN_REQ_MSG_ID = "mgr_watchface_stylize_begin_req";
    public static final String MGR_WATCHFACE_STYLIZE_BEGIN_RES_MSG_ID = "mgr_watchface_stylize_begin_res";
    public static final String MGR_WATCHFACE_STYLIZE_REQ_MSG_ID = "mgr_watchface_stylize_req";
    public static final String MGR_WATCHFACE_STYLIZE_RES_MSG_ID = "mgr_watchface_stylize_res";
    public static final String MGR_WATCHFACE_STYLIZE_END_REQ_MSG_ID = "mgr_watchface_stylize_end_req";
    public static final String MGR_WATCHFACE_STYLIZE_END_RES_MSG_ID = "mgr_watchface_stylize_end_res";
    /**
     * None of the three stylize request and response pairs has a deviceid field. Each carries
     * PackageName, and begin returns the starting data string.
     */
    public static final Msg MGR_WATCHFACE_STYLIZE_BEGIN_REQ = new Msg(MGR_WATCHFACE_STYLIZE_BEGIN_REQ_MSG_ID, "String PackageName");
    public static final Msg MGR_WATCHFACE_STYLIZE_BEGIN_RES = new Msg(MGR_WATCHFACE_STYLIZE_BEGIN_RES_MSG_ID, "String PackageName", "String data");
    /**
     * Two int fields select a position: selectionIndex and candidateIndex. The response reports a
     * result and a preview string.
     */
    public static final Msg MGR_WATCHFACE_STYLIZE_REQ = new Msg(MGR_WATCHFACE_STYLIZE_REQ_MSG_ID, "String PackageName", "int selectionIndex", "int candidateIndex");
    public static final Msg MGR_WATCHFACE_STYLIZE_RES = new Msg(MGR_WATCHFACE_STYLIZE_RES_MSG_ID, "String PackageName", "String result", "String preview");
    /**
     * The boolean save is the only input besides PackageName. The end response returns a final
     * preview.
     */
    public static final Msg MGR_WATCHFACE_STYLIZE_END_REQ = new Msg(MGR_WATCHFACE_STYLIZE_END_REQ_MSG_ID, "String PackageName", "boolean save");
    public static final Msg MGR_WATCHFACE_STYLIZE_END_RES = new Msg(MGR_WATCHFACE_STYLIZE_END_RES_MSG_ID, "String PackageName", "String preview");
    public static final String MGR_WATCHFACE_3RD_COMP_RESOURCE_REQ_MSG_ID = "mgr_watchface_3rd_comp_resource_req";
    public static final String MGR_WATCHFACE_3RD_COMP_RESOURCE_RES_MSG_ID = "mgr_watchface_3rd_comp_resource_res";
    /**
     * The request and response each have a single JSONArray: providerList going out and
     * providerResourceList coming back.
     */
    public static final Msg MGR_WATCHFACE_3RD_COMP_RESOURCE_REQ = new Msg(MGR_WATCHFACE_3RD_COMP_RESOURCE_REQ_MSG_ID, "JSONArray providerList");
    public static final Msg MGR_WATCHFACE_3RD_COMP_RESOURCE_RES = new Msg(MGR_WATCHFACE_3RD_COMP_RESOURCE_RES_MSG_ID, "JSONArray providerResourceList");
    public static final String MGR_WATCHFACE_SHUFFLE_CURRENT_REQ_MSG_ID = "mgr_watchface_shuffle_current_req";
    public static final String MGR_WATCHFACE_SHUFFLE_CURRENT_RES_MSG_ID = "mgr_watchface_shuffle_current_res";
    /**
     * The shuffle request has no fields, and the answer is one String named current.
     */
    public static final Msg MGR_WATCHFACE_SHUFFLE_CURRENT_REQ = new Msg(MGR_WATCHFACE_SHUFFLE_CURRENT_REQ_MSG_ID);
    public static final Msg MGR_WATCHFACE_SHUFFLE_CURRENT_RES = new Msg(MGR_WATCHFACE_SHUFFLE_CURRENT_RES_MSG_ID, "String current");
    public static final String MGR_WATCHFACE_CONDITIONAL_COMPLICATION_REQ_MSG_ID = "mgr_watchface_conditional_complication_req";
    public static final String MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES_MSG_ID = "mgr_watchface_conditional_complication_res";
    /**
     * The request has only deviceid, and the response returns its content in a single data String.
     */
    public static final Msg MGR_WATCHFACE_CONDITIONAL_COMPLICATION_REQ = new Msg(MGR_WATCHFACE_CONDITIONAL_COMPLICATION_REQ_MSG_ID, "String deviceid");
    public static final Msg MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES = new Msg(MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES_MSG_ID, "String data");
    /**
     * Both tab-launch requests have no fields. Their ids differ only by the "_s" in the setting
     * variant, and each response is one result String.
     */
    public static final Msg MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_REQ = new Msg(MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_REQ_MSG_ID);
    public static final Msg MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_RES = new Msg(MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_RES_MSG_ID, "String result");
    public static final Msg MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_REQ = new Msg(MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_REQ_MSG_ID);
    public static final Msg MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_RES = new Msg(MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_RES_MSG_ID, "String result");
}
