/*
 * Holds a list of color items and tracks which one is selected by its color id, offering lookups
 * by id or case-insensitive name. The methods that touch the list are synchronized on this
 * instance, while the selected-id and type accessors are not. Lookups by id return fresh ColorItem
 * objects holding only the RGBA strings, but lookup by name returns the stored item itself, which
 * updateColor changes in place.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import android.graphics.Color;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class ColorTables {
    private static final String TAG = ColorTables.class.getSimpleName();
    public static final String TYPE_SEC = "sec";
    public static final String TYPE_SEC_EXTRA = "sec_extra";
    private ArrayList<ColorItem> mColorTableList = new ArrayList();
    /**
     * Starts at 0; methods that look up by this id return null when no item has it.
     */
    private int mSelectedColorTableId;
    private String mType;

    public ColorTables() {
        this.mColorTableList.clear();
        this.mSelectedColorTableId = 0;
    }

    public int getSelectedColorTableId() {
        return this.mSelectedColorTableId;
    }

    public void setSelectedColorTableId(int selectedColorTableId) {
        this.mSelectedColorTableId = selectedColorTableId;
    }

    public String getType() {
        return this.mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public synchronized void addColor(int colorId, String colorName, String r, String g, String b, String a, String colorValue, String selectedClockHands) {
        this.mColorTableList.add(new ColorItem(colorId, colorName, r, g, b, a, colorValue, selectedClockHands));
    }

    /**
     * Selects the item whose four channel strings equal the arguments exactly; with no match the
     * previous id stays.
     */
    public synchronized void setCurColorTable(String r, String g, String b, String a) {
        WFLog.d(TAG, "setCurColorTable() - R : " + r + ", G : " + g + ", B : " + b + ", A : " + a);
        for (ColorItem color : this.mColorTableList) {
            if (color.getR().equals(r) && color.getG().equals(g) && color.getB().equals(b) && color.getA().equals(a)) {
                // The loop does not stop at a match, so when several items have the same RGBA the
                // last one in the list wins.
                this.mSelectedColorTableId = color.getColorId();
            }
        }
        WFLog.d(TAG, "setCurColorTable() - mSelectedColorTableId : " + this.mSelectedColorTableId);
    }

    /**
     * Returns a copy holding only R, G, B and A, so changing it leaves the table untouched.
     */
    public synchronized ColorItem getCurColor() {
        return getColor(this.mSelectedColorTableId);
    }

    /**
     * Returns the first item whose non-null name matches ignoring case, e.g. "RED" finds "red";
     * the stored object is returned, not a copy.
     */
    public synchronized ColorItem getColor(String name) {
        for (ColorItem color : this.mColorTableList) {
            if (color.getColorName() != null && color.getColorName().equalsIgnoreCase(name)) {
                return color;
            }
        }
        WFLog.e(TAG, "getColor() - not found for name : " + name);
        return null;
    }

    /**
     * An unknown name is ignored; otherwise the packed ARGB int is split into channel strings and
     * written into the stored item.
     */
    public synchronized void updateColor(String name, int color) {
        WFLog.i(TAG, "updateColor() - name : " + name + ", color : " + color);
        ColorItem colorItem = getColor(name);
        if (colorItem == null) {
            return;
        }
        colorItem.setColor(String.valueOf(Color.red(color)), String.valueOf(Color.green(color)), String.valueOf(Color.blue(color)), String.valueOf(Color.alpha(color)));
    }

    public synchronized int size() {
        return this.mColorTableList.size();
    }

    private synchronized ColorItem getColor(int selectedColorId) {
        WFLog.d(TAG, "getColor() - selectedColorId : " + selectedColorId);
        for (ColorItem color : this.mColorTableList) {
            if (color.getColorId() == selectedColorId) {
                // A new item is built from the channels alone, so the id, name, color value and
                // clock hands are not carried over.
                return new ColorItem(color.getR(), color.getG(), color.getB(), color.getA());
            }
        }
        WFLog.e(TAG, "getColor() - It is not found the matched color table.");
        return null;
    }

    /**
     * Not synchronized itself; the lock is taken inside getColorValue.
     */
    public String getCurColorValue() {
        return getColorValue(this.mSelectedColorTableId);
    }

    private synchronized String getColorValue(int selectedColorId) {
        WFLog.d(TAG, "getColor() - selectedColorId : " + selectedColorId);
        for (ColorItem color : this.mColorTableList) {
            if (color.getColorId() == selectedColorId) {
                return color.getColorValue();
            }
        }
        WFLog.e(TAG, "getColorValue() - It is not found the matched color table.");
        return null;
    }

    /**
     * Each entry is a new RGBA-only ColorItem in list order, so the caller can change the returned
     * list without affecting this table.
     */
    public synchronized ArrayList<ColorItem> getColorTableList() {
        WFLog.d(TAG, "getColorTableList()");
        ArrayList<ColorItem> colorTableList = new ArrayList();
        for (ColorItem color : this.mColorTableList) {
            colorTableList.add(new ColorItem(color.getR(), color.getG(), color.getB(), color.getA()));
            WFLog.d(TAG, "R : " + color.getR() + ", G : " + color.getG() + ", B : " + color.getB());
        }
        return colorTableList;
    }

    /**
     * Returns the clock hands of the first item with the selected id, or null if none matches.
     */
    public synchronized String getSelectedClockHands() {
        WFLog.d(TAG, "getSelectedClockHands()");
        for (ColorItem color : this.mColorTableList) {
            if (color.getColorId() == this.mSelectedColorTableId) {
                return color.getSelectedClockHands();
            }
        }
        WFLog.e(TAG, "getSelectedClockHands() - selectedClockHands is not supported.");
        return null;
    }

    public synchronized String getSelectedColorName() {
        WFLog.d(TAG, "getSelectedColorName()");
        for (ColorItem color : this.mColorTableList) {
            if (color.getColorId() == this.mSelectedColorTableId) {
                return color.getColorName();
            }
        }
        WFLog.e(TAG, "getSelectedColorName() - selectedColorName is not supported.");
        return null;
    }
}
