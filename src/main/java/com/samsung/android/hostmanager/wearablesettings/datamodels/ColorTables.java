/*
 * Keeps a list of numbered colour entries and the id of the selected one. The selection can be set
 * directly by id, or found by matching four component strings. getCurColorTable and
 * getCurColorValue then look up the entry that has the selected id.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class ColorTables {
	public final static String TAG = ColorTables.class.getSimpleName();
	public final static String TYPE_SEC = "sec";	

	/**
	 * One entry: an integer id, a colour value string, and the four components inherited from
	 * Color.
	 */
	public static class ColorTable extends Color {
		public int mColorId = 0;
		public String mColorValue = "";
		public ColorTable(int colorId, String colorValue, String r, String g, String b, String a) {
			super(r, g, b, a);
			mColorId = colorId;
			mColorValue = colorValue;
		}		
	}
	
	private int mSelectedColorTableId = 0;
	private String mType;
    private ArrayList<ColorTable> mColorTableList = new ArrayList<ColorTable>();

    public ColorTables() {
        this.mColorTableList.clear();
        mSelectedColorTableId = 0;
    }

	public void setSelectedColorTableId(int id) { mSelectedColorTableId = id; }
	public int getSelectedColorTableId() { return mSelectedColorTableId; }
	public void setType(String type) { mType = type; }
	public String getType() { return mType; }
    public void addColorTable(int id, String value, String r, String g, String b, String a) {
        this.mColorTableList.add(new ColorTable(id, value, r, g, b, a));
    }
	/**
	 * Scans the whole list and keeps the id of the last exact match, so among duplicates the later
	 * entry wins; with no match, the previous selection stays. Components are compared as strings,
	 * so "088" does not match "88".
	 */
	public void setCurColorTable(String r, String g, String b, String a) {
		Log.d(TAG, "setCurColorTable() - R : " + r
					+ ", G : " + g
					+ ", B : " + b
					+ ", A : " + a);
		for (ColorTable item : mColorTableList) {
			if (item.getR().equals(r) &&
				item.getG().equals(g) &&
				item.getB().equals(b) &&
				item.getA().equals(a)) {
				mSelectedColorTableId = item.mColorId;
			}
		}

		Log.d(TAG, "setCurColorTable() - mSelectedColorTableId : "
						+ mSelectedColorTableId);
	}
	public Color getCurColorTable() {
		return getColorTable(mSelectedColorTableId);
	}
	/**
	 * Returns a new Color built from the first entry with this id, so edits to the result do not
	 * reach the table. Returns null when the id is absent.
	 */
	public Color getColorTable(int colorId) {
		Log.d(TAG, "getColorTable() - selectedColorId : "	+ colorId);
		for (ColorTable item : mColorTableList) {
			if (item.mColorId == colorId) {
				Color color = new Color(item.getR(), item.getG(),
										item.getB(), item.getA());
				return color;
			}
		}

		Log.e(TAG, "getColorTable() - It is not found the matched color table.");
		return null;
	}
	public String getCurColorValue() {
		return getColorValue(mSelectedColorTableId);
	}
	/**
	 * Returns null when the id is absent. The debug log line reuses the getColorTable label.
	 */
	public String getColorValue(int colorId) {
		Log.d(TAG, "getColorTable() - selectedColorId : "	+ colorId);
		for (ColorTable item : mColorTableList) {
			if (item.mColorId == colorId) {
				return item.mColorValue;
			}
		}

		Log.e(TAG, "getColorValue() - It is not found the matched color table.");
		return null;
	}
}
