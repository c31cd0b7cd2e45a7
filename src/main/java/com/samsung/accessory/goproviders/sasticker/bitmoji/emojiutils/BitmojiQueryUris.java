package com.samsung.accessory.goproviders.sasticker.bitmoji.emojiutils;

import android.net.Uri;

/**
 * Content URIs of the Bitmoji app's provider: its status row and the sticker rows of one pack,
 * in the current layout and in the layout of older app versions.
 */
public final class BitmojiQueryUris {
    private static final String AUTHORITY = "com.bitstrips.imoji.provider";

    private BitmojiQueryUris() {
    }

    private static Uri.Builder base() {
        return new Uri.Builder().scheme("content").authority(AUTHORITY);
    }

    public static Uri status() {
        return base().appendPath("status").build();
    }

    /**
     * The stickers of a pack; the locale is added when given and localized is set, and a friend's
     * avatar id, when given, asks for the stickers that show both avatars.
     */
    public static Uri stickerPackUri(String packId, String locale, String friendAvatarId, boolean localized) {
        return packUri(base().appendPath("packs").appendPath(packId), locale, friendAvatarId, localized);
    }

    /** The same rows under the path that app versions before the current layout answer. */
    public static Uri oldStickerPackUri(String packId, String locale, String friendAvatarId, boolean localized) {
        return packUri(base().appendPath("pack").appendPath(packId), locale, friendAvatarId, localized);
    }

    private static Uri packUri(Uri.Builder builder, String locale, String friendAvatarId, boolean localized) {
        if (localized && locale != null) {
            builder.appendQueryParameter("locale", locale);
        }
        if (friendAvatarId != null) {
            builder.appendQueryParameter("friend", friendAvatarId);
        }
        return builder.build();
    }
}
