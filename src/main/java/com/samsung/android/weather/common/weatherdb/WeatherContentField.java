/*
 * Reads one column of the current cursor row, returning a default given by the caller when the
 * column is absent or holds SQL NULL. setColumn must be called before any getter. It returns the
 * same object, so calls chain, as in new WeatherContentField(c).setColumn("COL").getInt(0).
 */
package com.samsung.android.weather.common.weatherdb;

import android.database.Cursor;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.samsung.android.weather.common.base.utils.SLog;

class WeatherContentField<T> {

    @NonNull Cursor mCursor;
    @NonNull String mColumn;

    public WeatherContentField(@NonNull Cursor cursor) {
        mCursor = cursor;
    }

    public WeatherContentField setColumn(@NonNull String column) {
        mColumn = column;
        return this;
    }

    /**
     * True only when the column name is non-empty, the cursor has that column and the current
     * row's value is not NULL. For example, getInt(-1) on a NULL cell returns -1.
     */
    private boolean isAvailable() {
        boolean ret = false;
        if (mCursor == null) {
            SLog.e("", "cursor can not be null");
            return ret;
        }
        if (mColumn.length() <= 0) {
            SLog.e("", "column can not be empty");
            return ret;
        }
        int index = mCursor.getColumnIndex(mColumn);
        if (index != -1 && !mCursor.isNull(index)) {
            ret = true;
        }

        return ret;
    }

    @Nullable
    public String getString(@Nullable String def) {
        // The column index is looked up on each call, so a column changed through setColumn takes
        // effect at once.
        return (isAvailable() ? mCursor.getString(mCursor.getColumnIndex(mColumn)) : def);
    }

    public int getInt(int def) {
        return (isAvailable() ? mCursor.getInt(mCursor.getColumnIndex(mColumn)) : def);
    }

    public long getLong(long def) {
        return (isAvailable() ? mCursor.getLong(mCursor.getColumnIndex(mColumn)) : def);
    }

    @FloatRange
    public float getFloat(float def) {
        return (isAvailable() ? mCursor.getFloat(mCursor.getColumnIndex(mColumn)) : def);
    }

    public double getDouble(double def) {
        return (isAvailable() ? mCursor.getDouble(mCursor.getColumnIndex(mColumn)) : def);
    }

}
