/*
 * Stores the music transfer settings in one private SharedPreferences file: the free space value,
 * a send state, capability versions, the auto-transfer switch, a dialog flag and the ordered list
 * of auto-transfer playlists. Every accessor goes through getPreferences, which caches the first
 * preferences object in a static field, so all callers and listeners share it. Setters log and
 * write through an editor with apply, so the new value is visible to the next read. The playlist
 * list is kept as a count key plus one indexed id key and one indexed name key per entry, and the
 * getter rebuilds the ids from those keys.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.goproviders.samusictransfer.service.ServiceCommand;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

public final class TransferPreferenceUtils {
    
    private static final String TAG = "TransferPreferenceUtils";
    /**
     * Assigned only in getPreferences while still null, so once set it is shared by every method
     * in the class.
     */
    private static SharedPreferences sSharedPreferences = null;

    /**
     * Opens the preferences file in private mode (0) on first use. Later calls return the cached
     * object and ignore the context passed in.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences(Key.PREFERENCES, 0);
        }
        return sSharedPreferences;
    }

    /**
     * Listeners are registered on the shared cached object, so they are told about writes from any
     * setter here, including the playlist key rewrites.
     */
    public static void registerOnSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterOnSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static void setFreeSpace(Context context, int freeSpace) {
        iLog.d(TAG, "setFreeSpace - freeSpace:" + freeSpace);
        SharedPreferences.Editor preferences = getPreferences(context).edit();
        preferences.putInt(Key.FREE_SPACE, freeSpace);
        preferences.apply();
    }

    /**
     * Converts to bytes in long arithmetic, because getFreeSpaceMb returns long: a stored 100
     * becomes 100 * 1024 * 1024 = 104857600.
     */
    public static long getFreeSpaceByte(Context context) {
        return (getFreeSpaceMb(context) * 1024 * 1024);
    }

    public static long getFreeSpaceMb(Context context) {
        // Asks the service to check free space before reading. The read below returns whatever
        // value is stored at that moment, or the fixed default if setFreeSpace has never run.
        ServiceCommand.getInstance(context).checkFreeSpace();
        int freeSpace = getPreferences(context).getInt(Key.FREE_SPACE, 67108864);
        iLog.d(TAG, "getFreeSpace - freeSpace:" + freeSpace);

        return freeSpace;
    }

    public static void setSendState(Context context, int state) {
        iLog.d(TAG, "setSendState - state:" + state);
        SharedPreferences.Editor preferences = getPreferences(context).edit();
        preferences.putInt(Key.SEND_STATE, state);
        preferences.apply();
    }    

    public static int getSendState(Context context) {
        // Reads 0 when no state was ever stored.
        int state = getPreferences(context).getInt(Key.SEND_STATE, 0);
        iLog.d(TAG, "getSendState - state:" + state);
        return state;
    }

    public static void setAutoSendStorageLimit(Context context, int autoSendStorageLimit) {
        iLog.d(TAG, "setAutoSendStorageLimit autoSendStorageLimit " + autoSendStorageLimit);
        SharedPreferences.Editor preferences = getPreferences(context).edit();
        preferences.putInt(Key.Version.STORAGE_LIMIT, autoSendStorageLimit);
        preferences.apply();
    }
    
    /**
     * Divides the stored limit by 1024 with integer division, while setAutoSendStorageLimit stores
     * its argument unchanged: the default 1024 gives 1, a stored 2048 gives 2 and 1500 gives 1.
     */
    public static int getAutoSendStorageLimit(Context context) {
        return getPreferences(context).getInt(Key.Version.STORAGE_LIMIT, CapabilityFeature.AUTO_SEND_STORAGE_LIMIT) / 1024;
    }

    /**
     * Overwrites all four capability keys with the CapabilityFeature constants in one apply. Any
     * earlier setAutoSendVersion or setAutoSendStorageLimit value is replaced.
     */
    public static void setCapabilityFeatureDefaultValue(Context context) {
        SharedPreferences.Editor preferences = getPreferences(context).edit();
        preferences.putInt(Key.Version.SEND_PLAYLIST, CapabilityFeature.PLAYLIST_SEND_VERSION);
        preferences.putInt(Key.Version.AUTO_TRANSFER, CapabilityFeature.AUTO_TRANSFER_VERSION);
        preferences.putInt(Key.Version.STORAGE_LIMIT, CapabilityFeature.AUTO_SEND_STORAGE_LIMIT);
        preferences.putInt(Key.Version.MANUAL_DUPLICATE_CHECK, CapabilityFeature.MANUAL_DUPLICATE_CHECK_VERSION);
        preferences.apply();
    }

    public static int getAutoSendVersion(Context context) {
        return getPreferences(context).getInt(Key.Version.AUTO_TRANSFER, CapabilityFeature.AUTO_TRANSFER_VERSION);
    }

    public static void setAutoSendVersion(Context context, int autoSendVersion) {
        iLog.d(TAG, "setAutoSendVersion autoSendVersion " + autoSendVersion);
        SharedPreferences.Editor preferences = getPreferences(context).edit();
        preferences.putInt(Key.Version.AUTO_TRANSFER, autoSendVersion);
        preferences.apply();
    }
    
    public static boolean isAutoEnabled(Context context) {
        // False until setAutoEnabled stores a value.
        return getPreferences(context).getBoolean(Key.AutoTransfer.ENABLED, false);
    }

    public static void setAutoEnabled(Context context, boolean isAutoEnabled) {
        iLog.d(TAG, "setAutoEnabled isAutoEnabled " + isAutoEnabled);
        SharedPreferences.Editor preferences = getPreferences(context).edit();
        preferences.putBoolean(Key.AutoTransfer.ENABLED, isAutoEnabled);
        preferences.apply();
    }

    public static boolean isDialogInfoChecked(Context context) {
        return getPreferences(context).getBoolean(Key.DialogInfo.CHECKED, false);
    }

    public static void setDialogInfoChecked(Context context, boolean checked) {
        iLog.d(TAG, "setDialogInfoChecked checked " + checked);
        SharedPreferences.Editor preferences = getPreferences(context).edit();
        preferences.putBoolean(Key.DialogInfo.CHECKED, checked);
        preferences.apply();
    }

    /**
     * Rebuilds the auto-transfer list from the count key and the indexed id keys. A missing count
     * (-1) yields a one-element array holding -14. A stored count of 0 yields an empty array.
     */
    public static long[] getAutoTrasnferPlaylist(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        long[] playlistIds;
        final int count = preferences.getInt(Key.AutoTransfer.COUNT, -1);
        if (count == -1) {
            playlistIds = new long[1];
        } else {
            playlistIds = new long[count];
        }
        if (count == -1) {
            // Nothing stored yet: fall back to the default auto-send list id
            playlistIds[0] = -14L;
        } else {
            for (int i = 0; i < playlistIds.length; i++) {
                try {
                    // Ids are normally written as int by setAutoTransferPlaylistInfo. If a key
                    // holds a long, getInt throws ClassCastException, and the long is read and
                    // narrowed to int instead. A missing index key reads as -1.
                    playlistIds[i] = preferences.getInt(Key.AutoTransfer.IDS + i, -1);
                } catch (ClassCastException e) {
                    playlistIds[i] = (int) preferences.getLong(Key.AutoTransfer.IDS + i, -1);
                }
            }
        }

        iLog.d(TAG, "getAutoTrasnferPlaylist size: " + playlistIds.length + ", count: " + count);
        return playlistIds;
    }

    /**
     * ids and names are read in pairs by index, so names needs at least ids.length entries. Each
     * id is narrowed to int before it is stored.
     */
    public static void setAutoTransferPlaylistInfo(Context context, long[] ids, String[] names) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        final int count = preferences.getInt(Key.AutoTransfer.COUNT, -1);

        // Removes the old entries up to the previously stored count, so no stale index keys
        // survive when the new list is shorter. With no count stored (-1) the loop does nothing.
        for (int i = 0; i < count; i++) {
            editor.remove(Key.AutoTransfer.IDS + i);
            editor.remove(Key.AutoTransfer.NAMES + i);
        }
        editor.remove(Key.AutoTransfer.COUNT);
        // Commits the removals first. The same editor then collects the new entries, and the final
        // apply commits them.
        editor.apply();

        // order always equals i here, so entries land at indices 0 to ids.length - 1 and order
        // ends as the new count.
        int order = 0;
        for (int i = 0; i < ids.length; i++) {
            int id = (int) ids[i];
            String name = names[i];
            editor.putInt(Key.AutoTransfer.IDS + order, id);
            editor.putString(Key.AutoTransfer.NAMES + order, name);
            iLog.d(TAG, "setAutoTransferPlaylistInfo index: " + i
                    + ", playlistId: " + id + ", playlistName: " + name);
            order++;
        }

        // An empty ids array stores count 0, which the getter returns as an empty array rather
        // than the -14 default.
        editor.putInt(Key.AutoTransfer.COUNT, order);
        editor.apply();
    }

    /**
     * IDS and NAMES are prefixes with an entry index appended, for example IDS + 0 for the first
     * playlist.
     */
    public interface Key {
        String PREFERENCES = "com.samsung.accessory.goproviders_music_preferences";
        String FREE_SPACE = "free_space";
        String SEND_STATE = "send_state";

        interface TipsCard {
            String MUSIC_CHANGED = " music_transfer_changed";
            String AUTO_SYNC_CHECKED = "music_transfer_auto_sync";
        }

        interface Version {
            String SEND_PLAYLIST = "music_send_playlist_version";
            String AUTO_TRANSFER = "music_auto_transfer_version";
            String STORAGE_LIMIT = "music_auto_transfer_storage_limit";
            String MANUAL_DUPLICATE_CHECK = "music_manual_duplicate_check_version";
        }

        interface AutoTransfer {
            String ENABLED = "music_auto_transfer_enabled";
            String COUNT = "music_auto_transfer_playlists_size";
            String IDS = "music_auto_transfer_playlists_ids_";
            String NAMES = "music_auto_transfer_playlists_name_";
        }

        interface DialogInfo {
            String CHECKED = "music_transfer_dialog_checked";
        }
    }

    /**
     * These values are written by setCapabilityFeatureDefaultValue and serve as fallbacks for the
     * version and storage-limit getters.
     */
    public interface CapabilityFeature {
        int PLAYLIST_SEND_VERSION = 1;
        int AUTO_TRANSFER_VERSION = 2;
        int AUTO_SEND_STORAGE_LIMIT = 1024;
        int MANUAL_DUPLICATE_CHECK_VERSION = 1;
    }
}
