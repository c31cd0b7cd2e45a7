/*
 * Keeps a table of colors as ColorItem entries, each with RGBA strings, a name, a clock-hands
 * value and a color value, plus the selected entry's id and a type string, and passes them through
 * a Parcel. Entries are added with addColor and found by name or by id. The selected id is set
 * directly or by matching RGBA in setCurColorTable, and it drives every getCur and getSelected
 * lookup. Every method that reads or changes the list does so under the instance lock. Lookups by
 * id and getColorTableList return new ColorItem objects built from the RGBA strings, while lookup
 * by name returns the stored item, which updateColor changes in place.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ColorTables implements Parcelable {

    private static final String TAG = "ColorTables";

    @SerializedName("ColorItem")
    private ArrayList<ColorItem> mColorTableList;
    @SerializedName("SelectedColorTableId")
    private int mSelectedColorTableId;
    @SerializedName("Type")
    private String mType;

    /**
     * Values meant for mType; setType itself accepts any string.
     */
    public static final String TYPE_SEC = "sec";
    public static final String TYPE_SEC_EXTRA = "sec_extra";

    public ColorTables() {
        mColorTableList = new ArrayList<ColorItem>();
        mColorTableList.clear();

        // Id 0 is selected until changed; if no entry has id 0, the current-color lookups return
        // null.
        mSelectedColorTableId = 0;
    }

    /**
     * Fields are read in the order writeToParcel writes them: list, selected id, type. Changing
     * one order means changing the other.
     */
    protected ColorTables(Parcel in) {
        mColorTableList = in.createTypedArrayList(ColorItem.CREATOR);
        mSelectedColorTableId = in.readInt();
        mType = in.readString();
    }

    public static final Creator<ColorTables> CREATOR = new Creator<ColorTables>() {
        @Override
        public ColorTables createFromParcel(Parcel in) {
            return new ColorTables(in);
        }

        @Override
        public ColorTables[] newArray(int size) {
            return new ColorTables[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Instance lock, the same one used by the synchronized methods, so this excludes
        // concurrent addColor calls.
        synchronized (this) {
            dest.writeTypedList(mColorTableList);
        }
        // The selected id and the type are written outside the lock.
        dest.writeInt(mSelectedColorTableId);
        dest.writeString(mType);
    }

    public int getSelectedColorTableId() {
        return mSelectedColorTableId;
    }
    public void setSelectedColorTableId(int colorId) {
        mSelectedColorTableId = colorId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public synchronized void addColor(int colorId, String r, String g, String b, String a,
                                      String colorName, String selectedClockHands, String colorValue) {
        mColorTableList.add(new ColorItem(colorId, r, g, b, a, colorName, selectedClockHands, colorValue));
    }

    public synchronized void setCurColorTable(String r, String g, String b, String a) {
        for (ColorItem item : mColorTableList) {
            // Each component must match as an exact string, so "0" and "00" differ. When several
            // entries match, the last one wins, and when none match the selection is left
            // unchanged.
            if (item.getR().equals(r) && item.getG().equals(g) && item.getB().equals(b)
                    && item.getA().equals(a)) {
                mSelectedColorTableId = item.getColorId();
            }
        }
    }

    public synchronized ColorItem getCurColor() {
        return getColor(mSelectedColorTableId);
    }

    public synchronized ColorItem getColor(String colorName) {
        for (ColorItem item : mColorTableList) {
            // Case-insensitive, and the first match wins; a null name matches nothing, because
            // equalsIgnoreCase(null) returns false.
            if (item.getColorName() != null && item.getColorName().equalsIgnoreCase(colorName))
                return item;
        }
        return null;
    }

    public synchronized void updateColor(String colorName, int color) {
        ColorItem item = getColor(colorName);
        if (item == null)
            return;

        // Splits the packed ARGB int into decimal strings; for example, 0xFF336699 stores r "51",
        // g "102", b "153" and a "255". An unknown name leaves the table unchanged.
        item.setColor(
                String.valueOf(android.graphics.Color.red(color)),
                String.valueOf(android.graphics.Color.green(color)),
                String.valueOf(android.graphics.Color.blue(color)),
                String.valueOf(android.graphics.Color.alpha(color)));
    }

    public synchronized int size() {
        return mColorTableList.size();
    }

    private synchronized ColorItem getColor(int colorId) {
        for (ColorItem item : mColorTableList) {
            if (item.getColorId() == colorId) {
                // Builds a new item from the four RGBA strings only, rather than returning the
                // stored entry.
                return new ColorItem(item.getR(), item.getG(), item.getB(), item.getA());
            }
        }
        return null;
    }

    public String getCurColorValue() {
        // Returns null when no entry carries the selected id.
        return getColorValue(mSelectedColorTableId);
    }

    private synchronized String getColorValue(int colorId) {
        for (ColorItem item : mColorTableList) {
            if (item.getColorId() == colorId) {
                return item.getColorValue();
            }
        }
        return null;
    }

    public synchronized ArrayList<ColorItem> getColorTableList() {
        ArrayList<ColorItem> colorTable = new ArrayList<ColorItem>();
        for (ColorItem item : mColorTableList) {
            // Each copy carries only the RGBA strings of its source entry.
            colorTable.add(new ColorItem(item.getR(), item.getG(), item.getB(), item.getA()));
        }
        return colorTable;
    }

    public synchronized String getSelectedClockHands() {
        for (ColorItem item : mColorTableList) {
            // The first entry whose id equals the selected id supplies the result; with no such
            // entry, null is returned.
            if (item.getColorId() == mSelectedColorTableId) {
                return item.getSelectedClockHands();
            }
        }
        return null;
    }

    public synchronized String getSelectedColorName() {
        for (ColorItem item : mColorTableList) {
            if (item.getColorId() == mSelectedColorTableId){
                return item.getColorName();
            }
        }
        return null;
    }
}
