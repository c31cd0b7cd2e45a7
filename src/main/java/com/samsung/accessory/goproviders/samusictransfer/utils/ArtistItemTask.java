/*
 * Loads artwork for one artist off the main thread and shows it in a list row's album art view.
 * The constructor tags the row with this task, so if the row is reused and a newer task takes the
 * tag, this task's result is dropped. The background step queries the artist's tracks, takes the
 * album id from the first row and fetches that album's art.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.query.ArtistTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class ArtistItemTask extends AsyncTask<Long, Void, Bitmap> {
    private View mItemView;
    private Context mContext;
    private LruCache<Long, Bitmap> lruCache = null;

    public ArtistItemTask(Context context, View itemView) {
        mContext = context;
        mItemView = itemView;
        mItemView.setTag(R.id.albumart, this);
        lruCache = new LruCache<Long, Bitmap>(2000);
    }

    @Override
    protected Bitmap doInBackground(Long... params) {
        Bitmap bitmap = lruCache.get(params[0]);
        if (bitmap == null) {
            // params[0] is the artist id; only the album id column is requested.
            QueryArgs args = new ArtistTrackQueryArgs(String.valueOf(params[0]));
            Cursor trackCursor = mContext.getContentResolver().query(args.uri,  
                        new String[]{AudioColumns.ALBUM_ID}, args.selection, args.selectionArgs, args.orderBy);
            if (trackCursor != null) {
                if (trackCursor.moveToFirst()) {
                    long albumId = trackCursor.getLong(trackCursor.getColumnIndex(AudioColumns.ALBUM_ID));
                    bitmap = ArtWorkTask.getAlbumArt(mContext, albumId);
                }
                // The cursor is closed whether or not it had rows, and an artist with no tracks
                // gives a null bitmap.
                trackCursor.close();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (mItemView.getTag(R.id.albumart) != this) {
            return;
        }
        ImageView albumArt = (ImageView) mItemView.findViewById(R.id.albumart);
        if (albumArt == null) {
            return;
        }
        // A null result leaves the image the view already shows unchanged.
        if (result != null) {
            albumArt.setImageBitmap(result);
        }

    }

}
