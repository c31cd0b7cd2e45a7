/*
 * Holds an ordered list of color-picking background selections, together with the color names and
 * fixed patterns those selections use, and writes them out as XML. The overridden add and remove
 * methods accept only ColorPickingBackgroundSelection items. After each change they rename the
 * items as mId followed by their list position, so ids follow list order. Before a selected item
 * leaves the list, remove moves the selection to a neighbour. writeResultXml labels each
 * selection's colors with mColorNames by position and then hands on to the parent's output.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ColorPickingBackgroundSelections extends SingleSelections implements Parcelable {
    private static final String TAG = ColorPickingBackgroundSelections.class.getSimpleName();

    /**
     * Prefix for every child id: each item's id is this value with its list position appended.
     */
    @SerializedName("Id")
    protected String mId;
    /**
     * Position in this list matches the position in each selection's getColors array, which is how
     * writeResultXml names each color.
     */
    @SerializedName("ColorNames")
    private ArrayList<String> mColorNames;
    @SerializedName("FixedPatterns")
    private ArrayList<ColorPickingBackgroundFixedPattern> mFixedPatterns;

    public ColorPickingBackgroundSelections(String id) {
        super();
        mId = id;
        mColorNames = new ArrayList<String>();
        mFixedPatterns = new ArrayList<ColorPickingBackgroundFixedPattern>();
    }

    @Override
    public void add(ISelection selection) {
        // Items of any other type are ignored without a message, so every entry in mList stays
        // castable in writeResultXml.
        if (!(selection instanceof ColorPickingBackgroundSelection)) {
            return;
        }
        ColorPickingBackgroundSelection colorSelection = (ColorPickingBackgroundSelection) selection;
        super.add(colorSelection);
        // The id comes from the position indexOf reports after the parent add; for example, mId
        // "bg" and position 2 give "bg2".
        colorSelection.setId(mId + mList.indexOf(colorSelection));
    }

    @Override
    public void add(int index, ISelection selection) {

        if (!(selection instanceof ColorPickingBackgroundSelection)) {
            return;
        }

        ColorPickingBackgroundSelection s = (ColorPickingBackgroundSelection) selection;
        super.add(index, s);

        // An insert shifts every later item, so all ids are recomputed, not just the new one.
        updateIds();
    }

    /**
     * When an item is removed, select a new item. If new item does not exist, nothing is
     * selected.
     */
    @Override
    public void remove(ISelection selection) {
        if (!(selection instanceof ColorPickingBackgroundSelection)) {
            return;
        }
        // With no item selected, the item is removed without moving the selection.
        if (mSelected == null) {
            Log.d(TAG, "remove() mSelected is null");
            super.remove(selection);
            updateIds();
            return;
        }

        String currentSelectionId = selection.getId();
        String selectedSelectionId = mSelected.getId();
        // If either id is null, the method returns without removing anything.
        if (currentSelectionId == null || selectedSelectionId == null) {
            Log.d(TAG, "remove() currentSelectionId or selectedSelectionId is null");
            return;
        }
        if (selectedSelectionId.equals(currentSelectionId)) {
            // The selected item's position is found by id, and the selection moves to the item
            // before it. If it was first, the item after it is selected instead, and if it was the
            // only item the selection is cleared. For example, when the selected item at index 0
            // of three is removed, index 1 is selected, and that item becomes index 0 once the
            // removal is done.
            for (int idx = 0; idx < mList.size(); idx++) {
                if (mList.get(idx).getId() != null && mList.get(idx).getId().equals(selectedSelectionId)) {
                    int prevIndex = idx - 1;
                    if (prevIndex >= 0) {
                        select(prevIndex);
                    } else if (++idx < mList.size()) {
                        select(idx);
                    } else {
                        mSelected = null;
                    }
                    break;
                }

            }
        }
        // After removal, ids are renumbered from 0 by loop counter, so positions with no gaps stay
        // in step with the ids.
        super.remove(selection);
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setId(mId + i);
        }
    }

    public void addColorName(String colorName) {
        mColorNames.add(colorName);
    }

    /**
     * Returns -1 when the name is not in the list; matching uses String.equals.
     */
    public int getColorIndex(String colorName) {
        return mColorNames.indexOf(colorName);
    }

    /**
     * Returns the field itself, so changes made by the caller change this object.
     */
    public ArrayList<String> getColorNames() {
        return mColorNames;
    }

    public void addFixedPattern(ColorPickingBackgroundFixedPattern fixedPattern) {
        mFixedPatterns.add(fixedPattern);
    }

    public ArrayList<ColorPickingBackgroundFixedPattern> getFixedPatterns() {
        return mFixedPatterns;
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException from ArrayList.
     */
    public ColorPickingBackgroundFixedPattern getFixedPattern(int index) {
        return mFixedPatterns.get(index);
    }

    @Override
    public void writeResultXml(Document xml, Element root) {
        Log.i(TAG, "writeResultXml()");

        Element colorPickingBackgroundSelections = xml.createElement("ColorPickingBackgroundSelections");
        colorPickingBackgroundSelections.setAttribute("id", mId);
        root.appendChild(colorPickingBackgroundSelections);

        for (ISelection iSelection : mList) {
            ColorPickingBackgroundSelection selection = (ColorPickingBackgroundSelection) iSelection;
            Log.i(TAG, "writeResultXml() " + iSelection.toString());
            Element colorPickingBackgroundSelection = xml.createElement("ColorPickingBackgroundSelection");
            colorPickingBackgroundSelections.appendChild(colorPickingBackgroundSelection);
            colorPickingBackgroundSelection.setAttribute("id", selection.getId());
            {
                int[] colors = selection.getColors();
                for (int i = 0; i < colors.length; i++) {
                    Element color = xml.createElement("Color");
                    colorPickingBackgroundSelection.appendChild(color);
                    // The i-th color is named by the i-th entry of mColorNames, so each
                    // selection's color array must be no longer than mColorNames or get throws.
                    color.setAttribute("color_name", mColorNames.get(i));
                    // android.graphics.Color splits the packed ARGB int into 0 to 255 components;
                    // for example, 0xFF336699 gives r 51, g 102, b 153 and a 255.
                    color.setAttribute("r", String.valueOf(android.graphics.Color.red(colors[i])));
                    color.setAttribute("g", String.valueOf(android.graphics.Color.green(colors[i])));
                    color.setAttribute("b", String.valueOf(android.graphics.Color.blue(colors[i])));
                    color.setAttribute("a", String.valueOf(android.graphics.Color.alpha(colors[i])));
                }
            }

            // The pattern element is appended even when the selection has no pattern; it is then
            // left without attributes.
            Element fixedPattern = xml.createElement("ColorPickingBackgroundFixedPattern");
            colorPickingBackgroundSelection.appendChild(fixedPattern);
            ColorPickingBackgroundFixedPattern pattern = selection.getPattern();
            if (pattern != null) {
                fixedPattern.setAttribute("id", pattern.getId());
                String type = pattern.getType();
                if (type != null) {
                    fixedPattern.setAttribute("type", type);
                }
            } else {
                Log.e(TAG, "colorPickingBackgroundFixedPattern is null");
            }
        }

        // The parent's output goes under the same root, after this element.
        super.writeResultXml(xml, root);
    }

    // Reassigns each selection's id from its position in the list.
    private void updateIds() {
        for (ISelection selection : mList) {
            selection.setId(mId + mList.indexOf(selection));
        }
    }
}
