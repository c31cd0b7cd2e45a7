/*
 * Names the shared preferences file and its keys for send state, the sending flag and auto-sync
 * settings; the last two keys take a list index appended.
 */
package com.samsung.accessory.goproviders.samusictransfer.preference

const val PREF_MUSIC = "com.samsung.accessory.goproviders_music_preferences"

const val KEY_SEND_STATE = "send_state"

const val KEY_IS_SENDING = "is_sending"

const val KEY_AUTO_SYNC_ENABLED = "music_auto_transfer_enabled"

const val KEY_AUTO_PLAYLIST_COUNT = "music_auto_transfer_playlists_size"

const val KEY_AUTO_PLAYLIST_IDS = "music_auto_transfer_playlists_ids_"

const val KEY_AUTO_PLAYLIST_NAMES = "music_auto_transfer_playlists_name_"
