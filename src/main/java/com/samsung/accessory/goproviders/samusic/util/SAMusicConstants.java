/*
 * Holds the shared vocabulary for a music link to a peer. It defines command names exchanged as
 * message strings, JSON field names and values for their payloads, and broadcast action strings
 * from several player apps. Static initializers turn some of these strings into lookup tables:
 * MUSIC_MESSAGE_MAP maps an incoming command name to a small int id, SCANCODE_MAP maps a key word
 * to a scan code or key status, and MEDIASESSION_KEYCODE_MAP maps the same words to Android
 * KeyEvent values. There is no instance state; every field is a static final constant or a static
 * collection filled once during class initialization, and the nested MediaAction class fills its
 * own action sets in its own static block.
 */
package com.samsung.accessory.goproviders.samusic.util;

import android.bluetooth.BluetoothA2dp;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Used only through its static members; the three lookup maps are filled by the static block at
 * the end of the class, which sits after their declarations.
 */
public final class SAMusicConstants {
    /**
     * Name of the preference file and the key under which a volume value is stored in it.
     */
    public static final String SHARED_PREF_NAME = "SAMusicPreference";
    public static final String PREF_VOLUME = "Volume";

    /* String constants for commands */
    public static final String MUSIC_DEVICENAME_REQ = "music-devicename-req";
    /**
     * Response names such as this one have no entry in MUSIC_MESSAGE_MAP; only the request and
     * indication names listed in the final static block are mapped to ids.
     */
    public static final String MUSIC_DEVICENAME_RSP = "music-devicename-rsp";
    public static final String MUSIC_MEDIACHANGED_REQ = "music-mediachanged-req";
    public static final String MUSIC_MEDIACHANGED_IND = "music-mediachanged-ind";
    public static final String MUSIC_PLAYSTATECHANGE_RSP = "music-playstatechange-rsp";
    public static final String MUSIC_SETATTRIBUTE_REQ = "music-setattribute-req";
    public static final String MUSIC_SETATTRIBUTE_RSP = "music-setattribute-rsp";
    public static final String MUSIC_GETATTRIBUTE_REQ = "music-getattribute-req";
    public static final String MUSIC_GETATTRIBUTE_RSP = "music-getattribute-rsp";
    public static final String MUSIC_VOLUMECHANGE_RSP = "music-volumechange-rsp";
    public static final String MUSIC_SETSOUNDPATH_REQ = "music-setsoundpath-req";
    public static final String MUSIC_SETSOUNDPATH_RSP = "music-setsoundpath-rsp";
    public static final String MUSIC_GETSOUNDPATH_REQ = "music-getsoundpath-req";
    public static final String MUSIC_GETSOUNDPATH_RSP = "music-getsoundpath-rsp";
    public static final String MUSIC_REMOTECONTROL_REQ = "music-remotecontrol-req";
    /**
     * These two names lack the "music-" prefix the others carry, so matching must use the exact
     * string; MUSIC_MESSAGE_MAP keys the indication under this value.
     */
    public static final String MUSIC_CAPABILITY_FEATURE_IND = "capability-feature-ind";
    public static final String MUSIC_CAPABILITY_FEATURE_RSP = "capability-feature-rsp";
    public static final String MUSIC_REMOTEINITEXEC_RSP = "music-remoteinitexec-rsp";
    public static final String MUSIC_CHECKINGINSTALLATION_REQ = "music-checkinginstallation-req";
    public static final String MUSIC_CHECKINGINSTALLATION_RSP = "music-checkinginstallation-rsp";
    public static final String MUSIC_APPLIST_REQ = "music-applist-req";
    public static final String MUSIC_APPSELECT_REQ = "music-appselect-req";
    public static final String MUSIC_APPCOUNTCHANGED_IND = "music-appcountchanged-ind";
    public static final String MUSIC_QUEUEITEMSELECTED_REQ = "music-queueitemselected-req";
    public static final String MUSIC_QUEUECHANGED_IND = "music-queuechanged-ind";
    public static final String MUSIC_QUEUE_REQ = "music-queue-req";
    public static final String MUSIC_APPLIST_RSP = "music-applist-rsp";
    public static final String MUSIC_PLAYBACKSTATE_REQ = "music-playbackstate-req";

    public static final int REASON_OK = 0;
    public static final int SAMUSIC_SAP_CHANNEL_ID = 100;
    /**
     * The SEND_ codes are distinct ints from 0 to 3; a new mode must take an unused value so
     * comparisons against these stay unambiguous.
     */
    public static final int SEND_ON_COMMON = 0;
    public static final int SEND_PLAYBACKSTATE_ON_COMMON = 1;
    public static final int SEND_ON_UNCONDITIONAL = 2;
    public static final int SEND_PLAYBACKSTATE_ONCE = 3;

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    /**
     * A full namespaced metadata key, not a JSON field, unlike the JSON_FIELD_ constants.
     */
    public static final String METADATA_KEY_QUEUE_POSITION = "com.google.android.music.mediasession.METADATA_KEY_QUEUE_POSITION";

    /**
     * Int ids used as values in MUSIC_MESSAGE_MAP, where each id from 1 to 14 appears exactly
     * once. MUSIC_MSG_UNKNOWN has no map entry, so looking up an unlisted string yields null from
     * the HashMap rather than -1.
     */
    public static class ReceivedMessageId {
        public static final int MUSIC_MSG_UNKNOWN = -1;
        public static final int MUSIC_MSG_DEVICENAME_REQ = 1;
        public static final int MUSIC_MSG_CAPABILITY_FEATURE_IND = 2;
        public static final int MUSIC_MSG_MEDIACHANGED_REQ = 3;
        public static final int MUSIC_MSG_SETATTRIBUTE_REQ = 4;
        public static final int MUSIC_MSG_GETATTRIBUTE_REQ = 5;
        public static final int MUSIC_MSG_SETSOUNDPATH_REQ = 6;
        public static final int MUSIC_MSG_GETSOUNDPATH_REQ = 7;
        public static final int MUSIC_MSG_REMOTECONTROL_REQ = 8;
        public static final int MUSIC_MSG_CHECKINGINSTALLATION_REQ = 9;
        public static final int MUSIC_MSG_APPLIST_REQ = 10;
        public static final int MUSIC_MSG_APPSELECT_REQ = 11;
        public static final int MUSIC_MSG_QUEUEITEMSELECTED_REQ = 12;
        public static final int MUSIC_MSG_QUEUE_REQ = 13;
        public static final int MUSIC_MSG_PLAYBACKSTATE_REQ = 14;
    }

    /**
     * Keys for JSON payloads; they are case-sensitive strings, so "msgId" and "MessageId" are two
     * different keys.
     */
    public static final String JSON_FIELD_MESSAGE_ID = "MessageId";
    public static final String JSON_FIELD_TARGET = "PeerAgentName";
    public static final String JSON_FIELD_RESULT = "result";
    public static final String JSON_FIELD_MSG_ID = "msgId";
    public static final String JSON_FIELD_ALBUM = "album";
    public static final String JSON_FIELD_ALBUM_ART = "albumArt";
    public static final String JSON_FIELD_ARTIST = "artist";
    public static final String JSON_FIELD_ARTIST_ID = "artistId";
    public static final String JSON_FIELD_IMAGE = "image";

    /**
     * Keys are the fourteen request and indication command strings and values the matching
     * ReceivedMessageId ints, e.g. "music-queue-req" maps to 13.
     */
    public static final Map<String, Integer> MUSIC_MESSAGE_MAP = new HashMap<String, Integer>();

    /**
     * Broadcast action strings grouped by player app, plus three derived sets filled by the static
     * block below.
     */
    public static class MediaAction {
        /**
         * Receives the metachanged action of eight apps; PLAY_STATE_CHANGED_3RD_PARTY gets the
         * play-state actions of the same eight plus Sony's started and paused actions, ten entries
         * in all. Google and Samsung actions are left out of both sets.
         */
        public static final Set<String> META_CHANGED_3RD_PARTY = new HashSet<String>();
        public static final Set<String> PLAY_STATE_CHANGED_3RD_PARTY = new HashSet<String>();
        /**
         * Union of both 3rd-party sets plus Google's two actions, Samsung's media-info action, the
         * volume-changed action and the A2DP connection-state action. With the values shown that
         * is 23 distinct strings (8 + 1 + 10 + 4).
         */
        public static final Set<String> LISTEN_ACTIONS = new HashSet<String>();
        public static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
        public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
        static {
            META_CHANGED_3RD_PARTY.add(Asus.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(GoProvider.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Lg.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(JetAudio.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Miui.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Sharp.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Sony.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Zte.META_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Asus.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(GoProvider.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Lg.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(JetAudio.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Miui.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Sharp.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Sony.PLAYSTATE_CHANGED);
            // Sony contributes two extra play-state actions, so separate track-started and paused
            // broadcasts also land in PLAY_STATE_CHANGED_3RD_PARTY.
            PLAY_STATE_CHANGED_3RD_PARTY.add(Sony.PLAY_STARTED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Sony.PLAY_PAUSED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Zte.PLAYSTATE_CHANGED);
            // addAll copies the sets' contents at this moment, so both 3rd-party sets must be
            // complete before this step; a string added to them later would not reach
            // LISTEN_ACTIONS.
            LISTEN_ACTIONS.addAll(META_CHANGED_3RD_PARTY);
            LISTEN_ACTIONS.add(Google.META_CHANGED);
            LISTEN_ACTIONS.addAll(PLAY_STATE_CHANGED_3RD_PARTY);
            LISTEN_ACTIONS.add(Google.PLAYSTATE_CHANGED);
            LISTEN_ACTIONS.add(Samsung.MUSIC_STATUS_INFO);
            LISTEN_ACTIONS.add(ACTION_VOLUME_CHANGED);
            LISTEN_ACTIONS.add(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        }

        public static class Google {
            public static final String META_CHANGED = "com.android.music.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
        }

        /**
         * ADD_FAVORITE and REMOVE_FAVORITE are not added to any set here, unlike
         * MUSIC_STATUS_INFO.
         */
        public static class Samsung {
            public static final String MUSIC_STATUS_INFO = "com.sec.android.music.musicservicecommnad.mediainfo";
            public static final String ADD_FAVORITE = "com.sec.android.app.music.intent.action.ADD_FAVORITE";
            public static final String REMOVE_FAVORITE = "com.sec.android.app.music.intent.action.REMOVE_FAVORITE";
        }

        /**
         * Unlike Google's actions, these sit in the 3rd-party sets alongside the player apps'
         * actions.
         */
        public static class GoProvider {
            public static final String META_CHANGED = "com.samsung.accessory.goproviders.samusic.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.samsung.accessory.goproviders.samusic.playstatechanged";
        }

        public static class Asus {
            public static final String META_CHANGED = "com.asus.music.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.asus.music.playstatechanged";
        }

        public static class Lg {
            public static final String META_CHANGED = "com.lge.music.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.lge.music.playstatechanged";
        }

        public static class JetAudio {
            public static final String META_CHANGED = "com.jetappfactory.jetaudio.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.jetappfactory.jetaudio.playstatechanged";
        }

        public static class Miui {
            public static final String META_CHANGED = "com.miui.player.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.miui.player.playstatechanged";
        }

        public static class Sharp {
            public static final String META_CHANGED = "com.arcsoft.music_player.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.arcsoft.music_player.playstatechanged";
        }

        public static class Sony {
            public static final String META_CHANGED = "com.sonyericsson.music.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.sonyericsson.music.playstatechanged";
            public static final String PLAY_STARTED = "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED";
            public static final String PLAY_PAUSED = "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED";
        }

        public static class Zte {
            public static final String META_CHANGED = "cn.nubia.music.preset.metachanged";
            public static final String PLAYSTATE_CHANGED = "cn.nubia.music.preset.playstatechanged";
        }
    }

    public static final String JSON_FIELD_AUDIO_ID = "audioId";
    public static final String JSON_FIELD_TITLE = "title";
    public static final String JSON_FIELD_COUNT = "count";
    public static final String JSON_FIELD_INDEX = "index";
    public static final String JSON_FIELD_DURATION = "duration";
    public static final String JSON_FIELD_PLAY_POSITION = "position";
    public static final String JSON_FIELD_LIST = "list";
    public static final String JSON_FIELD_APP_NAME = "appName";
    public static final String JSON_FIELD_APP_ID = "appId";
    public static final String JSON_FIELD_APP_ICON = "appIcon";
    /**
     * These are Strings, so comparing a value against them needs string equality, not a boolean
     * check; "on" and "off" below work the same way.
     */
    public static final String JSON_VALUE_TRUE = "true";
    public static final String JSON_VALUE_FALSE = "false";
    public static final String JSON_FIELD_TIMEOUT = "timeout";
    public static final String JSON_FIELD_SOUNDPATH = "soundPath";
    public static final String JSON_FIELD_EARJACK = "earjack";
    public static final String JSON_FIELD_REASON = "reason";
    public static final String JSON_FIELD_MUTE = "mute";
    public static final String JSON_FIELD_VOLUME = "volume";
    public static final String JSON_FIELD_FAVORITE_STATUS = "favoriteStatus";
    public static final String JSON_FIELD_PLAY_STATUS = "playstatus";
    public static final String JSON_FIELD_ICON_REQUIRED = "iconRequired";
    public static final String JSON_FIELD_STATUS = "status";
    public static final String JSON_FIELD_ACTIVE = "active";

    /**
     * Hyphenated keys such as "volumemax-state" break the camelCase pattern of the other keys and
     * must be kept exactly as written.
     */
    public static final String JSON_FIELD_MAX_VOLUME = "volumemax-state";
    public static final String JSON_FIELD_MAX_WARNING = "warning-volumemax-state";
    public static final String JSON_FIELD_WATCH_MODE = "watchmode";


    public static final String JSON_VALUE_OFF = "off";
    public static final String JSON_VALUE_ON = "on";

    public static final String JSON_FIELD_PLAYSTATE = "playstate";
    public static final String JSON_FIELD_REPEAT = "repeat";
    public static final String JSON_FIELD_SHUFFLE = "shuffle";
    public static final String JSON_FIELD_ALBUM_ID = "albumId";

    /**
     * Text form of the repeat mode; MediaSessionExtra holds the int codes, e.g. "repeatone" pairs
     * by name with REPEAT_ONE = 1.
     */
    public static final String JSON_VALUE_REPEAT_OFF = "repeatoff";
    public static final String JSON_VALUE_REPEAT_ONE = "repeatone";
    public static final String JSON_VALUE_REPEAT_ALL = "repeatall";

    public static final String JSON_FIELD_ICON_LIST = "iconList";

    public static final String JSON_FIELD_REMOTE_INIT_EXEC = "remoteInitexec";

    /**
     * The pressed, released and transport words below are the ten keys of both SCANCODE_MAP and
     * MEDIASESSION_KEYCODE_MAP; "nochange", "up" and "down" appear in neither map.
     */
    public static final String JSON_FIELD_ACTION = "action";
    public static final String JSON_FIELD_VALUE = "value";
    public static final String JSON_VALUE_PRESSED = "pressed";
    public static final String JSON_VALUE_RELEASED = "released";
    public static final String JSON_VALUE_PLAYPAUSE = "playpause";
    public static final String JSON_VALUE_PLAY = "play";
    public static final String JSON_VALUE_PAUSE = "pause";
    public static final String JSON_VALUE_STOP = "stop";
    public static final String JSON_VALUE_BACKWARD = "backward";
    public static final String JSON_VALUE_FORWARD = "forward";
    public static final String JSON_VALUE_REWIND = "rewind";
    public static final String JSON_VALUE_FAST_FORWARD = "fastforward";
    public static final String JSON_VALUE_NO_CHANGE = "nochange";
    public static final String JSON_VALUE_UP = "up";
    public static final String JSON_VALUE_DOWN = "down";
    public static final String JSON_FIELD_DISTINCT = "distinct-state";
    public static final String JSON_FIELD_QUEUE_ID = "queueID";

    /**
     * KEY_RELEASED 0 and KEY_PRESSED 1 serve as values in SCANCODE_MAP and, swapped, in
     * MEDIASESSION_KEYCODE_MAP.
     */
    public static class KeyStatus {
        public static final int KEY_RELEASED = 0;
        public static final int KEY_PRESSED = 1;
    }

    /**
     * Values for SCANCODE_MAP; they are a separate numbering from the KeyEvent keycodes in
     * MEDIASESSION_KEYCODE_MAP, so the two maps return different ints for the same word.
     */
    public static class KeyScanCode {
        public static final int KEY_PLAY_PAUSE = 164;
        public static final int KEY_STOP = 166;
        public static final int KEY_BACKWARD = 165;
        public static final int KEY_FORWARD = 163;
        public static final int KEY_REWIND = 168;
        public static final int KEY_FAST_FORWARD = 208;
        public static final int KEY_PLAY = 200;
        public static final int KEY_PAUSE = 201;
    }

    /**
     * The _FROM_ extra keys are namespaced strings, while the _TO_ keys are plain "repeat" and
     * "shuffle", equal in value to JSON_FIELD_REPEAT and JSON_FIELD_SHUFFLE.
     */
    public static class MediaSessionExtra {
        public static final String EXTRAS_INFO_REPEAT_FROM_SMUSIC = "com.sec.android.app.music.EXTRA_REPEAT";
        public static final String EXTRAS_INFO_SHUFFLE_FROM_SMUSIC = "com.sec.android.app.music.EXTRA_SHUFFLE";

        public static final String EXTRA_REPEAT_TO_SMUSIC = "repeat";
        public static final int REPEAT_OFF = 0;
        public static final int REPEAT_ONE = 1;
        public static final int REPEAT_ALL = 2;

        public static final String EXTRA_SHUFFLE_TO_SMUSIC = "shuffle";
        public static final int SHUFFLE_OFF = 0;
        public static final int SHUFFLE_ON = 1;

        public static final String ACTION_AVRCP = "com.samsung.android.bt.AVRCP";
    }

    /**
     * Both maps are keyed by the same ten words and filled in the static block below; get returns
     * null for any other word.
     */
    public static final Map<String, Integer> SCANCODE_MAP = new HashMap<String, Integer>();
    public static final Map<String, Integer> MEDIASESSION_KEYCODE_MAP = new HashMap<String, Integer>();

    static {
        // This block must stay below the three map declarations, because static initializers run
        // in textual order.
        MUSIC_MESSAGE_MAP.put(MUSIC_DEVICENAME_REQ, ReceivedMessageId.MUSIC_MSG_DEVICENAME_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_CAPABILITY_FEATURE_IND, ReceivedMessageId.MUSIC_MSG_CAPABILITY_FEATURE_IND);
        MUSIC_MESSAGE_MAP.put(MUSIC_MEDIACHANGED_REQ, ReceivedMessageId.MUSIC_MSG_MEDIACHANGED_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_SETATTRIBUTE_REQ, ReceivedMessageId.MUSIC_MSG_SETATTRIBUTE_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_GETATTRIBUTE_REQ, ReceivedMessageId.MUSIC_MSG_GETATTRIBUTE_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_SETSOUNDPATH_REQ, ReceivedMessageId.MUSIC_MSG_SETSOUNDPATH_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_GETSOUNDPATH_REQ, ReceivedMessageId.MUSIC_MSG_GETSOUNDPATH_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_REMOTECONTROL_REQ, ReceivedMessageId.MUSIC_MSG_REMOTECONTROL_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_CHECKINGINSTALLATION_REQ, ReceivedMessageId.MUSIC_MSG_CHECKINGINSTALLATION_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_APPLIST_REQ, ReceivedMessageId.MUSIC_MSG_APPLIST_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_APPSELECT_REQ, ReceivedMessageId.MUSIC_MSG_APPSELECT_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_QUEUEITEMSELECTED_REQ, ReceivedMessageId.MUSIC_MSG_QUEUEITEMSELECTED_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_QUEUE_REQ, ReceivedMessageId.MUSIC_MSG_QUEUE_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_PLAYBACKSTATE_REQ, ReceivedMessageId.MUSIC_MSG_PLAYBACKSTATE_REQ);

        // SCANCODE_MAP mixes two kinds of value: "pressed" and "released" give key status 1 and 0,
        // while transport words give a scan code, e.g. "forward" gives 163 and "stop" gives 166.
        SCANCODE_MAP.put(JSON_VALUE_RELEASED, KeyStatus.KEY_RELEASED);
        SCANCODE_MAP.put(JSON_VALUE_PRESSED, KeyStatus.KEY_PRESSED);
        SCANCODE_MAP.put(JSON_VALUE_FORWARD, KeyScanCode.KEY_FORWARD);
        SCANCODE_MAP.put(JSON_VALUE_PLAYPAUSE, KeyScanCode.KEY_PLAY_PAUSE);
        SCANCODE_MAP.put(JSON_VALUE_BACKWARD, KeyScanCode.KEY_BACKWARD);
        SCANCODE_MAP.put(JSON_VALUE_STOP, KeyScanCode.KEY_STOP);
        SCANCODE_MAP.put(JSON_VALUE_REWIND, KeyScanCode.KEY_REWIND);
        SCANCODE_MAP.put(JSON_VALUE_PLAY, KeyScanCode.KEY_PLAY);
        SCANCODE_MAP.put(JSON_VALUE_PAUSE, KeyScanCode.KEY_PAUSE);
        SCANCODE_MAP.put(JSON_VALUE_FAST_FORWARD, KeyScanCode.KEY_FAST_FORWARD);

        // Media session key actions: pressed -> 0 (key down), released -> 1 (key up)
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_PRESSED, KeyStatus.KEY_RELEASED);
        // The 0 and 1 coincide with KeyEvent.ACTION_DOWN and ACTION_UP. The KeyStatus constants
        // are borrowed only for those numbers, so renumbering KeyStatus would change this map too.
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_RELEASED, KeyStatus.KEY_PRESSED);
        // Transport words map to KeyEvent keycodes; "backward" and "forward" become previous and
        // next track, while "rewind" and "fastforward" keep their own keycodes.
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_PLAYPAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY);
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_PAUSE, KeyEvent.KEYCODE_MEDIA_PAUSE);
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_STOP, KeyEvent.KEYCODE_MEDIA_STOP);
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_BACKWARD, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_FORWARD, KeyEvent.KEYCODE_MEDIA_NEXT);
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        MEDIASESSION_KEYCODE_MAP.put(JSON_VALUE_REWIND, KeyEvent.KEYCODE_MEDIA_REWIND);
    }

}
