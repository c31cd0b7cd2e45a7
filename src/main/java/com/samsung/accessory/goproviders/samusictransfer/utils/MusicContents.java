package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.net.Uri;

import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents;
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants;

/**
 * Content uris and columns of the music lists, as the list screens name them; each one is the
 * value kept in MediaContents.
 */
public class MusicContents {

    private MusicContents() {
    }

    public static Uri getMediaContentUri() {
        return MediaContents.getMediaContentUri();
    }

    public static long getFavoriteListId(Context context) {
        return MediaContents.getFavoriteListId(context);
    }

    public static String getFavoriteListName(Context context) {
        return MediaContents.getFavoriteListName(context);
    }

    /**
     * The column holding a row's audio id in a playlist's track cursor: "audio_id" for the
     * member tables (favorites and user playlists), "_id" for the most played, recently played and
     * recently added lists, whose rows are the tracks themselves.
     */
    public static String getMatchedAudioCol(String listId) {
        long id = Long.parseLong(listId);
        if (id == MediaContents.Playlists.ListId.MOST_PLAYED
                || id == MediaContents.Playlists.ListId.RECENTLY_PLAYED
                || id == MediaContents.Playlists.ListId.RECENTLY_ADDED) {
            return "_id";
        }
        return "audio_id";
    }

    public interface Query {
        /**
         * The default track selection binds no arguments.
         */
        String[] DEFAULT_SELECTION_ARGS = null;
    }

    public static class FileFormat {
        public static final String[] SUPPORT_SELECTION_ARGS = MediaContents.FileFormat.SUPPORT_SELECTION_ARGS;
    }

    public static final class MusicTransfer {
        /**
         * The tracks queued for sending, in the transfer provider.
         */
        public static final Uri CONTENT_URI = TransferConstants.SendTracks.CONTENT_URI;
    }

    public static final class Audio {

        public static final class Tracks {
            public static final Uri CONTENT_URI = MediaContents.Tracks.CONTENT_URI;
        }

        public static final class Playlists {
            public static Uri getContentUri(Context context) {
                return MediaContents.Playlists.getContentUri(context);
            }
        }

        public static final class Albums {
            public static Uri getContentUri() {
                return MediaContents.Albums.getContentUri();
            }
        }

        public static final class Artists {
            public static Uri getContentUri() {
                return MediaContents.Artists.getContentUri();
            }
        }

        public static final class Folders {
            public static final String CONVERTED_BUCKET_DISPLAY_NAME = MediaContents.Folders.CONVERTED_BUCKET_DISPLAY_NAME;

            public static Uri getContentUri() {
                return MediaContents.Folders.getContentUri();
            }
        }
    }
}
