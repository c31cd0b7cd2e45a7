/*
 * Keeps decoded bitmaps for a clock's complications, dials and hands in three lists held in static
 * fields, so every instance works on the same lists. Each new instance replaces all three with
 * empty lists. Adders append, the getters hand out the live list objects, and clear recycles every
 * stored bitmap before emptying the lists.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class WfClockBitmapStorage {

    public static final String TAG = WfClockBitmapStorage.class.getSimpleName();
    /**
     * Static, so shared by all instances and swapped for a new empty list whenever any instance is
     * constructed.
     */
    private static ArrayList<Bitmap> mCompliBitmapList = null;
    private static ArrayList<Bitmap> mDialBitmapList = null;
    private static ArrayList<Bitmap> mHandsBitmapList = null;

    public ArrayList<Bitmap> getCompliBitmapList() {
        return mCompliBitmapList;
    }

    public ArrayList<Bitmap> getDialBitmapList() {
        return mDialBitmapList;
    }

    public ArrayList<Bitmap> getHandsBitmapList() {
        return mHandsBitmapList;
    }

    public WfClockBitmapStorage() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "SettingsClockBitmapStorage() constructor");
        mCompliBitmapList = new ArrayList<>();
        mDialBitmapList = new ArrayList<>();
        mHandsBitmapList = new ArrayList<>();
    }

    /**
     * Each bitmap is recycled, which frees its pixel memory, and its slot is nulled before the
     * list is emptied. Every element must be non-null, and any reference taken earlier through a
     * getter now points at a recycled bitmap that can no longer be drawn.
     */
    public void clear() {
        for (int idx = 0; idx < mCompliBitmapList.size(); idx++) {
            mCompliBitmapList.get(idx).recycle();
            mCompliBitmapList.set(idx, null);
        }
        mCompliBitmapList.clear();

        for (int idx = 0; idx < mDialBitmapList.size(); idx++) {
            mDialBitmapList.get(idx).recycle();
            mDialBitmapList.set(idx, null);
        }
        mDialBitmapList.clear();

        for (int idx = 0; idx < mHandsBitmapList.size(); idx++) {
            mHandsBitmapList.get(idx).recycle();
            mHandsBitmapList.set(idx, null);
        }
        mHandsBitmapList.clear();
    }

    public void addComplicationBitmap(Bitmap compliBitmap) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "addComplicationBitmap()");
        mCompliBitmapList.add(compliBitmap);
    }

    /**
     * Returns null when no dial is stored. Otherwise the index must lie in 0..size-1: with two
     * dials added, index 1 returns the second and index 2 throws IndexOutOfBoundsException.
     */
    public Bitmap getDialBitmap(int index) {
        if(mDialBitmapList != null && !mDialBitmapList.isEmpty()) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "getDialBitmap() - index : " + index + " / size : " + mDialBitmapList.size());
            return mDialBitmapList.get(index);
        } else {
            return null;
        }
    }

    public void addDialBitmap(Bitmap dialBitmap) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "addDialBitmap()");
        mDialBitmapList.add(dialBitmap);
    }

    public void addHandsBitmap(Bitmap handsBitmap) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "addHandsBitmap()");
        mHandsBitmapList.add(handsBitmap);
    }
}
