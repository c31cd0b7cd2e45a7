/*
 * Integer constants. The top-level ones, 0 to 15, are handler ids used with setId, with 0 meaning
 * no id. Each nested class holds the message codes for one event kind, numbered from 0 within that
 * class.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler.base;

public class EventHandlerId {
    /**
     * Default id of a BaseEventHandler whose id was never set.
     */
    public static final int EVENT_ID_NONE = 0;
    public static final int EVENT_ID_WATCHFACE_EVENT = 1;
    public static final int EVENT_ID_WATCHFACE_LIST_DATA_EVENT = 2;
    public static final int EVENT_ID_LOCALE_CHANGE_EVENT = 3;
    public static final int EVENT_ID_DETAIL_SETTING_EVENT = 4;
    public static final int EVENT_ID_WATCHFACE_UNINSTALL_EVENT = 5;
    public static final int EVENT_ID_PROMOTION_EVENT = 6;
    public static final int EVENT_ID_HM_ASYNC_EVENT = 7;
    public static final int EVENT_ID_WATCHFACE_SCREENCAPTURE_EVENT = 8;
    public static final int EVENT_ID_3RD_WATCHFACE_STYLIZE_EVENT = 9;
    /**
     * Id that WatchfacesSettingsUpdatedEventHandler assigns itself in its constructor.
     */
    public static final int EVENT_ID_WATCHFACES_SETTINGS_UPDATED_EVENT = 10;
    public static final int EVENT_ID_IDLE_WATCHFACE_EVENT = 11;
    public static final int EVENT_ID_WATCHFACE_INSTALL_COMPLETE_EVENT = 12;
    public static final int EVENT_ID_NEW_WATCHFACE_EVENT = 13;
    public static final int EVENT_ID_WATCHFACE_SHAREVIA_IDLE_WFCHANGE_EVENT = 14;
    /**
     * Ids run consecutively from 0 to 15 with no gaps, so each top-level id is distinct.
     */
    public static final int EVENT_ID_WATCHFACE_RESOURCE_COMPLETE_EVENT = 15;

    /**
     * Message codes are unique only inside their nested class. For example, WATCHFACE_UPDATED,
     * LOCALE_CHANGED and UNINSTALL_COMPLETE all equal 0, so a code means something only together
     * with the event it belongs to.
     */
    public static class Watchface_Event {
        public static final int WATCHFACE_UPDATED = 0;
        public static final int IDLE_WATCHFACE_UPDATED = 1;
        public static final int UPDATE_ICON_FROM_WEARABLE = 2;
        public static final int UPDATE_REORDER_FROM_WEARABLE = 3;
        public static final int ENTERED_DETAIL_SETTING_FROM_WEARABLE = 4;
        public static final int SET_IDLE_FROM_WEARABLE = 5;
        public static final int SET_IDLE_RES_FROM_WEARABLE = 6;
        public static final int REORDER_TYPE_REQ_FROM_WEARABLE = 7;
        public static final int REORDER_TYPE_SYNC_INIT_SETTING_RES_FROM_WEARABLE = 8;
        public static final int WATCHFACE_ORDER_UPDATED = 9;
    }

    public static class Watchface_ListData_Event {
        public static final int WATCHFACE_LIST_UPDATED = 0;
        public static final int WATCHFACE_ORDER_LIST_UPDATED = 1;
    }

    public static class Locale_Event {
        public static final int LOCALE_CHANGED = 0;
    }

    public static class Detail_Setting_Event {
        public static final int DETAIL_SETTING_CHANGED = 0;
        public static final int ENTERED_CUSTOMIZE_SCREEN = 1;
    }

    public static class Uninstall_Event {
        public static final int UNINSTALL_COMPLETE = 0;
    }

    public static class Promotion_Event {
        public static final int PROMOTION_UPDATED = 0;
    }

    public static class HmAsync_Event {
        public static final int DB_RESULTXML_UPDATED = 0;
    }

    public static class Watchface_Screencapture_Event {
        public static final int WATCHFACE_SCREENSHOT_CAPTURED = 0;
    }

    public static class Watchface_3rd_Stylize_Event {
        public static final int WATCHFACE_3RD_STYLIZE_ITEMS_UPDATED = 0;
        public static final int WATCHFACE_3RD_STYLIZE_PREVIEW_UPDATED = 1;
    }

    /**
     * Codes for the event with id 10. The settings-updated handler does not read the message code
     * and notifies its listener for any message.
     */
    public static class WF_Settings_Updated_Event {
        public static final int WF_SETTINGS_UPDATED = 0;
    }
    /**
     * IDLE_WATCHFACE_CHANGED is defined both here and in Wf_IdleWf_Change_From_Ext_Src_Event, both
     * as 0, so only the enclosing class name tells which event is meant.
     */
    public static class IdleWatchFaceEvent {
        public static final int IDLE_WATCHFACE_CHANGED = 0;
    }

    public static class Install_Complete_Event {
        public static final int INSTALL_COMPLETE = 0;
    }

    public static class New_WatchFace_List_Event {
        public static final int LIST_CHANGED = 0;
    }
    public static class Wf_IdleWf_Change_From_Ext_Src_Event {
        public static final int IDLE_WATCHFACE_CHANGED = 0;
    }

    public static class WF_Resource_Transfer_Completed {
        public static final int RESOURCE_TRANSFER_COMPLETED = 0;
    }
}
