/*
 * Sets up a media store query for every music track with a non-empty title, returning id, title,
 * path, artist, album id, size and MIME type, sorted by title with localized collation.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.provider.MediaStore;

import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents;

import java.util.Locale;

public class AllTrackQueryArgs extends QueryArgs {

    public AllTrackQueryArgs() {
        uri = MediaContents.Tracks.CONTENT_URI;
        projection = new String[] {
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.MIME_TYPE,
        };
        selection = MediaStore.Audio.AudioColumns.TITLE + " != '' AND "
                + MediaStore.Audio.AudioColumns.IS_MUSIC + "=1";
        selectionArgs = null;
        orderBy = MediaStore.Audio.AudioColumns.TITLE + " COLLATE LOCALIZED ";
        // When useQueryArg accepts the uri, the filter and the title sort are passed through the
        // bundle from makeBundle with the default locale string, and the plain selection and
        // orderBy fields are cleared so that only the bundle carries them.
        if (useQueryArg(uri)) {
            final String[] sortingColumns = new String[] { MediaStore.Audio.AudioColumns.TITLE };
            final String selectedLocale = Locale.getDefault().toString();
            bundle = makeBundle(selection, null, sortingColumns, -1, selectedLocale);
            selection = null;
            selectionArgs = null;
            orderBy = null;
        } else {
            bundle = null;
        }
    }
}
