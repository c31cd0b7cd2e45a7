/*
 * Defines the compile-time string and integer constants shared by the music messaging code. These
 * are message type names ending in -req, -rsp or -ind, field keys, the values placed under those
 * keys, send-mode codes, and the integer repeat and shuffle codes in SMusicExtras. Being const,
 * each value is inlined where it is used, so changing one changes every message built from it, but
 * only after the modules that use it are rebuilt. Several different names share the same text, so
 * only the key a value sits under tells them apart.
 */
package com.samsung.accessory.goproviders.samusic.util

object SMediaContracts {
    /**
     * keyCode holds "action" and is paired with actionDown or actionUp as its value.
     */
    const val keyCode: String = "action"
    const val actionDown: String = "down"
    const val actionUp: String = "up"

    /**
     * keyStatus takes keyDown, keyUp or noChange as its value.
     */
    const val keyStatus: String = "status"
    const val keyDown: String = "pressed"
    const val keyUp: String = "released"
    const val noChange: String = "nochange"

    // ETC
    const val musicAppListRequest: String = "music-applist-req"
    const val musicSetAttributeRequest: String = "music-setattribute-req"
    const val musicSetAttributeResponse: String = "music-setattribute-rsp"
    const val musicQueueRequest: String = "music-queue-req"
    const val musicQueueItemSelectedRequest: String = "music-queueitemselected-req"
    const val musicQueueChangedInd: String = "music-queuechanged-ind"
    const val musicDeviceNameRequest: String = "music-devicename-req"
    const val musicPlaybackStateResponse: String = "music-playstatechange-rsp"

    const val musicSetSoundPathRequest: String = "music-setsoundpath-req"
    const val musicGetSoundPathRequest: String = "music-getsoundpath-req"
    const val musicRemoteControlRequest: String = "music-remotecontrol-req"
    const val musicAppSelectRequest: String = "music-appselect-req"
    const val musicDeviceNameResponse: String = "music-devicename-rsp"
    const val musicGetSoundPathResponse: String = "music-getsoundpath-rsp"
    const val musicSetSoundPathResponse: String = "music-setsoundpath-rsp"
    const val musicMediaChangedRequest: String = "music-mediachanged-req"
    const val musicMediaChangedInd: String = "music-mediachanged-ind"

    const val musicGetAttributeRequest: String = "music-getattribute-req"
    const val musicGetAttributeResponse: String = "music-getattribute-rsp"
    const val musicVolumeChangeResponse: String = "music-volumechange-rsp"

    const val musicPlaybackStateRequest: String = "music-playbackstate-req"
    const val musicCheckInstallationRequest: String = "music-checkinginstallation-req"
    const val musicCheckInstallationResponse: String = "music-checkinginstallation-rsp"

    /**
     * These capability names lack the "music-" prefix that the other message types carry.
     */
    const val musicCapabilityFeatureInd: String = "capability-feature-ind"
    const val musicCapabilityFeatureResponse: String = "capability-feature-rsp"
    const val musicAppListResponse: String = "music-applist-rsp"
    /**
     * musicAppResponse is "music-remoteinitexec-rsp", which pairs with the remoteInitExec key
     * rather than with musicAppSelectRequest.
     */
    const val musicAppResponse: String = "music-remoteinitexec-rsp"

    const val musicAppCountChangedInd: String = "music-appcountchanged-ind"

    const val distinctState: String = "distinct-state"
    /**
     * volumeUp and volumeDown have the same text as actionUp and actionDown, so a value alone
     * cannot say which meaning was sent.
     */
    const val volumeUp: String = "up"
    const val volumeDown: String = "down"
    const val timeOut: String = "timeout"
    const val watchActive: String = "active"
    const val playstatus: String = "playstatus"
    /**
     * This is the word form of a boolean, "true"/"false". The digit form is trueValue/falseValue,
     * "1"/"0", and each field must use the form its reader expects.
     */
    const val trueValueString: String = "true"
    const val falseValueString: String = "false"


    // Extra key
    const val appIcon: String = "appIcon"
    const val appName: String = "appName"
    const val appVersion: String = "appVersion"

    const val title: String = "title"
    const val artist: String = "artist"
    const val extra: String = "extra"
    const val album: String = "album"
    /**
     * The constant albumArt holds "image", while albumArt2 holds "albumArt", so the name and the
     * text differ.
     */
    const val albumArt: String = "image"
    const val albumArt2: String = "albumArt"
    const val repeat: String = "repeat"
    const val shuffle: String = "shuffle"
    const val position: String = "position"
    const val index: String = "index"
    const val mediaId: String = "mediaId"
    const val duration: String = "duration"
    const val playState: String = "playstate"
    const val favoriteStatus: String = "favoriteStatus"
    const val maxVolume: String = "volumemax-state"
    const val maxWarning: String = "warning-volumemax-state"
    const val mute: String = "mute"
    const val volume: String = "volume"
    const val headset: String = "earjack"
    const val messageId: String = "msgId"
    const val remoteInitExec: String = "remoteInitexec"

    /**
     * queueId is spelled "queueID" with capital letters, unlike the other keys.
     */
    const val queue: String = "queue"
    const val queueId: String = "queueID"

    // SAMusic Channel ID
    const val SAMusicSAPChannelID: Int = 100

    /**
     * These send-mode codes are distinct integers from 0 to 3. Any new mode needs a value not
     * already in this set.
     */
    const val sendOnCommon: Int = 0
    const val sendPlaybackStateOnCommon: Int = 1
    const val sendOnUnconditional: Int = 2
    const val sendPlaybackStateOnce: Int = 3

    /**
     * This object reuses the names repeatOne, repeatAll, repeatOff, shuffleOn and shuffleOff as
     * Int codes, while the outer object has String versions of the same names. Inside this object
     * the unqualified names mean the Int codes; elsewhere they must be qualified with SMusicExtras
     * to get them.
     */
    object SMusicExtras {
        const val avrcpAction: String = "com.samsung.android.bt.AVRCP"
        /**
         * The incoming extra key uses the long namespaced form, while the outgoing one is the
         * short "repeat". That is the same text as the outer repeat key. Shuffle works the same
         * way.
         */
        const val repeatExtrasFromSMusic: String = "com.sec.android.app.music.EXTRA_REPEAT"
        const val repeatExtrasToSMusic: String = "repeat"
        const val shuffleExtrasFromSMusic: String = "com.sec.android.app.music.EXTRA_SHUFFLE"
        const val shuffleExtrasToSMusic: String = "shuffle"

        /**
         * Repeat uses 0, 1 and 2, and shuffle uses 0 and 1. These integers are separate from the
         * "repeatoff"/"on" strings defined below.
         */
        const val repeatOff: Int = 0
        const val repeatOne: Int = 1
        const val repeatAll: Int = 2

        const val shuffleOff: Int = 0
        const val shuffleOn: Int = 1
    }

    // Response Result constants
    const val messageResult: String = "result"
    const val messageReason: String = "reason"
    const val messagePrint: String = "print"
    const val failureResult: String = "fail"
    const val successResult: String = "success"
    const val trueValue: String = "1"
    const val falseValue: String = "0"
    /**
     * appCount and queueCount are both "count", and queueList and appTitleList are both "list". A
     * message can therefore hold only one of each pair.
     */
    const val appCount: String = "count"
    const val queueCount: String = "count"
    const val queueList: String = "list"
    const val shuffleOn: String = "on"
    const val shuffleOff: String = "off"
    const val muteOn: String = "on"
    const val muteOff: String = "off"
    /**
     * Repeat is sent as these words, while SMusicExtras uses integer codes for the same states.
     */
    const val repeatAll: String = "repeatall"
    const val repeatOne: String = "repeatone"
    const val repeatOff: String = "repeatoff"
    const val successReason: Int = 0

    const val appTitle: String = "appTitle"
    const val appTitleList: String = "list"

    const val appIconList: String = "iconList"
    const val appIconRequired: String = "iconRequired"

    // Extra value
    const val keyPlayPause: String = "playpause"
    const val keyPlay: String = "play"
    const val keyPause: String = "pause"
    const val keyStop: String = "stop"
    const val keyForward: String = "forward"
    const val keyBackward: String = "backward"
    const val keyFastForward: String = "fastforward"
    const val keyRewind: String = "rewind"

    // Check WatchMode
    const val watchMode: String = "watchmode"
    const val watchValue: String = "value"
    /**
     * Unlike the short keys around it, this is a fully namespaced metadata key string.
     */
    const val metadataKeyQueuePosition: String = "com.google.android.music.mediasession.METADATA_KEY_QUEUE_POSITION"
    const val audioId: String = "audioId"
    const val artistId: String = "artistId"
    const val albumId: String = "albumId"
    const val appId: String = "appId"

    const val soundPath: String = "soundPath"
}
