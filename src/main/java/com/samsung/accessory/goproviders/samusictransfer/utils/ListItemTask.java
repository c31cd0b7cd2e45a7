/*
 * Base for background loads that fill one list row. doInBackground reads the id from the first
 * parameter, asks the subclass for a cursor, lets processTask turn it into a result and closes the
 * cursor even when processTask throws. onPostExecute then passes a non-null result to
 * handleTaskResult on the UI thread, but only when an item view was given.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

public abstract class ListItemTask<T extends ListItemTask.TaskResult> extends
        AsyncTask<Object, Void, T> {

    /**
     * Common result fields that subclasses extend; the album id stays -1 until one is set.
     */
    protected static class TaskResult {
        public Bitmap mBitmap = null;
        public long mAlbumId = -1;

        public TaskResult() {
        }
    }

    private final Context mContext;
    private final View mItemView;

    public ListItemTask(Context context, View itemView) {
        mContext = context;
        mItemView = itemView;
    }

    protected Context getContext() {
        return mContext;
    }

    protected View getItemView() {
        return mItemView;
    }

    @Override
    protected final T doInBackground(Object... params) {
        Thread.currentThread().setName("THR:ListItemTask");

        T taskResult = null;
        // params[0] must be a boxed Long, or the cast fails before any query runs.
        long id = (long) params[0];
        final Cursor cursor = onSetQueryCursor(id);

        try {
            taskResult = processTask(cursor);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        Thread.currentThread().setName("AST:MUS");
        return taskResult;
    }

    @Override
    protected void onPostExecute(T taskResult) {
        super.onPostExecute(taskResult);

        if (mItemView == null) {
            return;
        }

        if (taskResult == null) {
            return;
        }

        handleTaskResult(taskResult);
    }

    protected abstract void handleTaskResult(T taskResult);

    protected abstract Cursor onSetQueryCursor(long id);

    /**
     * Asynchronous task that obtains task result.
     */
    protected abstract T processTask(Cursor cursor);
}
