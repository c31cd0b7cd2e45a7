/*
 * Action strings and extra keys that ServiceCommand puts into Intents for TransferService. Each
 * action is ACTION_PREFIX plus a suffix, and the full string value, not the constant name, is what
 * gets matched. Changing a value therefore changes which Intents match.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

public interface ServiceCommandAction {

    String ACTION_PREFIX = "com.samsung.accessory.goproviders.samusictransfer.service.action.";

    String ACTION_BIND_SERVICE                = ACTION_PREFIX + "BIND_SERVICE";
    String ACTION_CANCEL                      = ACTION_PREFIX + "CANCEL";
    String ACTION_RETRY                       = ACTION_PREFIX + "RETRY";
    String ACTION_CHECK_FREE_SPACE            = ACTION_PREFIX + "CHECK_FREE_SPACE";
    String ACTION_SEND_DIRECT                 = ACTION_PREFIX + "SEND_DIRECT";
    String ACTION_SAVE_AUTO                   = ACTION_PREFIX + "SAVE_AUTO";
    String ACTION_CHANGE_AUTO_ENABLED         = ACTION_PREFIX + "CHAGE_AUTO_ENABLED";
    String ACTION_SHOW_SEND_FRAGMENT          = ACTION_PREFIX + "SHOW_SEND_FRAGMENT";
    String ACTION_SEND_MANUAL                 = ACTION_PREFIX + "SEND_MANUAL";

    /**
     * TRACK_IDS holds the long[] of track ids for manual and direct sends; PLAYLIST_IDS holds the
     * long[] passed by saveAuto.
     */
    interface Extra {
        String TRACK_IDS = "track_ids";
        String PLAYLIST_IDS = "playlist_ids";
    }

}
