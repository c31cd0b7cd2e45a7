/*
 * Holds decoded bitmaps for the clock settings screens in four ordered lists (sampler,
 * complication, dial, hands), which are read back by index, and two string-keyed maps (icons by
 * image path, colorcentric images by key). All six containers are static, so every instance shares
 * them. Each constructor call replaces them with empty ones, which discards whatever earlier
 * instances stored. The dial and hands adapters read these lists by position, so bitmaps must be
 * added in the same order as the items they stand for.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.graphics.Bitmap;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsClockBitmapStorage {
    public static final String TAG = SettingsClockBitmapStorage.class.getSimpleName();

    /**
     * Static and shared by every instance; null until the first constructor runs, which is why the
     * getters test for null.
     */
    private static ArrayList<Bitmap> mSamplerBitmapList;
    private static ArrayList<Bitmap> mCompliBitmapList;
    private static ArrayList<Bitmap> mDialBitmapList;
    private static ArrayList<Bitmap> mHandsBitmapList;
    private static HashMap<String, Bitmap> mIconImageList;
    private static HashMap<String, Bitmap> mColorcentricList;

    public SettingsClockBitmapStorage() {
        WFLog.i(TAG, "SettingsClockBitmapStorage() constructor");
        mSamplerBitmapList = new ArrayList<>();
        mCompliBitmapList = new ArrayList<>();
        mDialBitmapList = new ArrayList<>();
        mHandsBitmapList = new ArrayList<>();
        mIconImageList = new HashMap<>();
        mColorcentricList = new HashMap<>();
    }

    /**
     * Returns null when the list was never created or is empty. Otherwise the index goes straight
     * to ArrayList.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Bitmap getSamplerBitmap(int i) {
        if(mSamplerBitmapList == null || mSamplerBitmapList.isEmpty()) {
            return null;
        }
        WFLog.i(TAG, "getSamplerBitmap() - index : " + i + " / size : " + mSamplerBitmapList.size());
        return mSamplerBitmapList.get(i);
    }

    public void addSamplerBitmap(Bitmap bitmap) {
        WFLog.i(TAG, "addSamplerBitmap()");
        mSamplerBitmapList.add(bitmap);
    }

    /**
     * Unlike the other list getters, this one checks the index: with three bitmaps stored, index 3
     * or -1 yields null instead of throwing.
     */
    public Bitmap getCompliBitmap(int i) {
        if(mCompliBitmapList == null || mCompliBitmapList.isEmpty()) {
            return null;
        }
        Bitmap bitmap = null;
        WFLog.i(TAG, "getCompliBitmap() - index : " + i + " / size : " + mCompliBitmapList.size());
        if((i >= 0) && (i < mCompliBitmapList.size())) {
            bitmap = mCompliBitmapList.get(i);
        }
        return bitmap;
    }

    public void addComplicationBitmap(Bitmap bitmap) {
        WFLog.i(TAG, "addComplicationBitmap()");
        mCompliBitmapList.add(bitmap);
    }

    public Bitmap getDialBitmap(int i) {
        if(mDialBitmapList == null || mDialBitmapList.isEmpty()) {
            return null;
        }
        WFLog.i(TAG, "getDialBitmap() - index : " + i + " / size : " + mDialBitmapList.size());
        return mDialBitmapList.get(i);
    }

    public void addDialBitmap(Bitmap dialBitmap) {
        WFLog.i(TAG, "addDialBitmap()");
        mDialBitmapList.add(dialBitmap);
    }

    public Bitmap getHandsBitmap(int i) {
        if(mHandsBitmapList == null || mHandsBitmapList.isEmpty()) {
            return null;
        }
        WFLog.i(TAG, "getHandsBitmap() - index : " + i + " / size : " + mHandsBitmapList.size());
        return mHandsBitmapList.get(i);
    }

    public void addHandsBitmap(Bitmap handsBitmap) {
        WFLog.i(TAG, "addHandsBitmap()");
        mHandsBitmapList.add(handsBitmap);
    }

    /**
     * Keeps the first non-null bitmap stored for a path, so a later call with the same path is
     * ignored. A path currently mapped to null is overwritten.
     */
    public void addIconBitmap(String imageFullPathName, Bitmap bitmap) {
        if(mIconImageList.containsKey(imageFullPathName) && mIconImageList.get(imageFullPathName) != null) {
            WFLog.i(TAG, "addIconBitmap() - already exists path : " + imageFullPathName);
        } else {
            WFLog.i(TAG, "addIconBitmap() - path : " + imageFullPathName);
            mIconImageList.put(imageFullPathName, bitmap);
        }
    }

    /**
     * Returns null both for an unknown path and for a path stored with a null bitmap.
     */
    public Bitmap getIconBitmap(String imageFullPathName) {
        WFLog.i(TAG, "getIconBitmap() - path : " + imageFullPathName + " / exist : " + mIconImageList.containsKey(imageFullPathName));
        if(mIconImageList.containsKey(imageFullPathName)) {
            return mIconImageList.get(imageFullPathName);
        }
        return null;
    }

    public void addColorcentricBitmap(String keyString, Bitmap bitmap) {
        if(mColorcentricList.containsKey(keyString) && mColorcentricList.get(keyString) != null) {
            WFLog.i(TAG, "addColorcentricBitmap() - already exists path : " + keyString);
        } else {
            WFLog.i(TAG, "addColorcentricBitmap() - path : " + keyString);
            mColorcentricList.put(keyString, bitmap);
        }
    }

    /**
     * Returns the static map itself rather than a copy, so bitmaps added later through
     * addColorcentricBitmap are visible to the caller until a constructor call replaces the map.
     */
    public HashMap<String, Bitmap> getColorcentricBitmapList() {
        return mColorcentricList;
    }
}
