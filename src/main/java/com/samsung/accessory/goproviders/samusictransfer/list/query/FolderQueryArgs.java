/*
 * Builds the folder list query. By default it reads the folder URI, sorted by bucket display name,
 * with the device storage label as its argument. When useQueryArg accepts that URI, it queries the
 * MediaStore external audio table instead and groups the tracks by bucket_id, so each folder
 * becomes one row.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.MediaStore;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

import java.util.Locale;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class FolderQueryArgs extends QueryArgs {
    /**
     * This projection has the converted bucket display name and album_id, which the grouped
     * MediaStore projection below lacks.
     */
    private static final String[] FOLDER_PROJECTION = {"_id", "_data", "bucket_id", MusicContents.Audio.Folders.CONVERTED_BUCKET_DISPLAY_NAME, "album_id"};

    public FolderQueryArgs(Resources res) {
        this.uri = MusicContents.Audio.Folders.getContentUri();
        this.projection = FOLDER_PROJECTION;
        this.selection = null;
        this.selectionArgs = new String[]{res.getString(R.string.device_storage)};
        this.orderBy = "bucket_display_name COLLATE LOCALIZED ";

        if (useQueryArg(this.uri)) {
            this.uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            this.projection = new String[]{"_id", "_data", "bucket_id", "bucket_display_name"};
            this.selection = DEFAULT_SELECTION;

            this.bundle = new Bundle();
            this.bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, this.selection);
            // Grouping by bucket_id collapses all the tracks of a folder into one row. For
            // example, three tracks that share a bucket_id yield a single folder row.
            this.bundle.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, "bucket_id");
            this.bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    new String[]{"bucket_display_name"});
            this.bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_ASCENDING);
            this.bundle.putString(ContentResolver.QUERY_ARG_SORT_LOCALE, Locale.getDefault().toString());
        }
    }

    /**
     * Builds a folder track query with a null bucket id and narrows its projection to album_id, in
     * the same way as the artist updater query.
     */
    public static QueryArgs getItemUpdaterQueryArg() {
        QueryArgs qArg = new FolderTrackQueryArgs(null);
        qArg.projection = new String[]{"album_id"};

        return qArg;
    }
}
