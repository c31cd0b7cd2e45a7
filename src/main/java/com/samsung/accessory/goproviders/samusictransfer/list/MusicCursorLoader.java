package com.samsung.accessory.goproviders.samusictransfer.list;

import android.content.Context;

import androidx.loader.content.CursorLoader;

import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

/**
 * Loads the cursor of one list query and reloads it when the content changes.
 */
public class MusicCursorLoader extends CursorLoader {

    public MusicCursorLoader(Context context, QueryArgs queryArgs) {
        super(context);
        setQueryArgs(queryArgs);
    }

    /**
     * Replaces the query; it runs on the next load.
     */
    public void setQueryArgs(QueryArgs queryArgs) {
        setUri(queryArgs.uri);
        setProjection(queryArgs.projection);
        setSelection(queryArgs.selection);
        setSelectionArgs(queryArgs.selectionArgs);
        setSortOrder(queryArgs.orderBy);
    }
}
