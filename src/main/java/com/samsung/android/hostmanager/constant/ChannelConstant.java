/*
 * Notification channel IDs as string constants. Current IDs begin with a single letter and a dot.
 * Older IDs carry a longer package-style prefix before the same letter. A marketing ID and a
 * temporary ID stand apart from both schemes.
 */
package com.samsung.android.hostmanager.constant;

/**
 * This interface is to define Notification Channel ID.
 * This ID will be used in notification channel.
 * Add new channel ID in this interface.
 */
public interface ChannelConstant {

    /**
     * ChannelID table.
     */
    String GENERAL_NOTIFICATION_CHANNEL_ID   = "a." +"GENERAL_NOTIFICATION_CHANNEL_ID";

    /**
     * Joining two literals with + is a compile-time constant, so each ID is one fixed string such
     * as "b.SOFTWARE_UPDATES_CHANNEL_ID".
     */
    String SOFTWARE_UPDATES_CHANNEL_ID       = "b." +"SOFTWARE_UPDATES_CHANNEL_ID";
    String CONTENT_TRANSFERRED_CHANNEL_ID    = "c." +"CONTENT_TRANSFERRED_CHANNEL_ID";
    String BNR_CHANNEL_ID                    = "d." +"BNR_CHANNEL_ID";
    String DEVICE_DISCONNECTED_CHANNEL_ID    = "e." +"DEVICE_DISCONNECTED_CHANNEL_ID";
    String NOTIFCATION_DELAYS_CHANNEL_ID     = "f." +"NOTIFCATION_DELAYS_CHANNEL_ID";

    /**
     * Letters are not in declaration order: "h." comes before "g." here, and "n." and "r." skip
     * several letters.
     */
    String SYNC_DO_NOT_DISTURB         = "h." + "SYNC_DO_NOT_DISTURB";
    String IMPORTANT_NOTICES_CHANNEL_ID              = "g."+"IMPORTANT_NOTICES";
    String OTHER_NOTIFICATIONS              = "r."+"OTHER_NOTIFICATIONS";

    String FIRST_NET_NUMBERSYNC_CHANNEL_ID   = "n." +"FIRST_NET_NUMBERSYNC_CHANNEL_ID";


    /**
     *  old  ChannelID.
     */
    String OLD_GENERAL_NOTIFICATION_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.a." +
            "GENERAL_NOTIFICATION_CHANNEL_ID";
    String OLD_SOFTWARE_UPDATES_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.b." +
            "SOFTWARE_UPDATES_CHANNEL_ID";

    String OLD_CONTENT_TRANSFERRED_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.c." +
            "CONTENT_TRANSFERRED_CHANNEL_ID";

    String OLD_BNR_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.d." + "BNR_CHANNEL_ID";

    /**
     * The old "e." ID ends in DEVICE_CONNECTED_CHANNEL_ID, while the current "e." ID ends in
     * DEVICE_DISCONNECTED_CHANNEL_ID.
     */
    String OLD_DEVICE_CONNECTED_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.e." +
            "DEVICE_CONNECTED_CHANNEL_ID";

    String OLD_NOTIFCATION_DELAYS_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.f." +
            "NOTIFCATION_DELAYS_CHANNEL_ID";
    /**
     * Old "g." is the runtime-permission channel and current "g." is important notices. Their full
     * strings differ, so the two never collide.
     */
    String RUNTIME_PERMISSION_NOTIFICATION_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.g." +
            "RUNTIME_PERMISSION_CHANNEL_ID";

    /**
     * For Ppmt marketing cid channel id.
     */
    String PPMT_MARKETING_CID = "ppmt_marketing_cid";

    /**
     *
     * Temporary ChannelID.
     *
     */
    String SAP_TEMP_CHANNEL_ID               = "SAService";
}
