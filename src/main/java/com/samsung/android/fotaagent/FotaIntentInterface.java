package com.samsung.android.fotaagent;

/**
 * Action strings must match the senders exactly; changing one silently stops delivery.
 */
public interface FotaIntentInterface {

    /* To get notified from fota provider */
    String INTENT_LAST_CHECKED_DATE = "com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE";
    String INTENT_LAST_UPDATE_INFO = "com.sec.android.fotaprovider.LAST_UPDATE_INFO";
    String INTENT_POLLING_TIME = "sec.fotaprovider.action.POLLING_TIME";
    String INTENT_FOTA_BADGE_COUNT = "com.sec.android.fotaprovider.FOTA_BADGECOUNT";
    String INTENT_LAST_UPDATE_BY_MENU_RECEIVED = "com.sec.android.fotaprovider.LAST_UPDATE";
    String INTENT_UPDATE_IN_PROGRESS = "com.sec.android.fotaprovider.UPDATE_IN_PROGRESS";

    /* To receive update request in setting menu */
    String INTENT_UPDATE_BY_MENU_RECEIVED = "sec.fotaprovider.action.SOFTWARE_UPDATE";
    /* To receive setup wizard completed */
    String INTENT_SETUP_COMPLETED = "com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE";

    /* To receive BT connection state */
    String INTENT_ACCESSORY_CONNECTION_UPDATED = "com.samsung.android.uhm.db.CONNECTION_UPDATED";

    /* To receive FCM Push by push handler */
    String INTENT_FCM_PUSH_BY_PUSH_HANDLER = "MESSAGE_RECEIVED";
    /* To receive Push token refresh */
    String INTENT_ALL_PUSH_TOKEN_REFRESH = "com.samsung.android.hostmanager.ALL_PUSH_TOKEN_REFRESH";
    /* To request a forced Push token refresh */
    String INTENT_FORCE_REFRESH_PUSH_TOKEN = "com.samsung.android.hostmanager.action.FORCE_REFRESH_PUSH_TOKEN";
}
