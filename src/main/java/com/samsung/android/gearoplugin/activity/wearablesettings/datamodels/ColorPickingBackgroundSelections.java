/*
 * Keeps an ordered list of color-picking background choices, plus a shared list of color names and
 * fixed patterns. Each choice's id is the group id followed by its list position. The add, insert
 * and remove methods accept only ColorPickingBackgroundSelection instances and renumber ids so
 * they keep matching positions. Removing the current choice first moves the selection to a
 * neighbor. writeResultXml writes one element per choice, labelling each color with the color name
 * at the same index, and then lets the parent class write its own output.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import android.graphics.Color;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ColorPickingBackgroundSelections extends SingleSelections {
    private static final String TAG = ColorPickingBackgroundSelections.class.getSimpleName();
    private ArrayList<String> mColorNames;
    private ArrayList<ColorPickingBackgroundFixedPattern> mFixedPatterns;
    protected String mId;

    public ColorPickingBackgroundSelections(String id) {
        this.mId = id;
        this.mColorNames = new ArrayList();
        this.mFixedPatterns = new ArrayList();
    }

    public void add(Selection selection) {
        if (selection instanceof ColorPickingBackgroundSelection) {
            ColorPickingBackgroundSelection cpbs = (ColorPickingBackgroundSelection) selection;
            super.add((Selection) cpbs);
            // The id comes from the new position found with indexOf, so a group id of "bg" and a
            // third element give "bg2".
            cpbs.setId(this.mId + this.mList.indexOf(cpbs));
            WFLog.d(TAG, "add() - selection added : " + cpbs);
            return;
        }
        // A selection of any other type is logged and dropped, and the list is left unchanged.
        WFLog.e(TAG, "add() - wrong type for selection : " + selection);
    }

    public void add(int index, Selection selection) {
        if (selection instanceof ColorPickingBackgroundSelection) {
            ColorPickingBackgroundSelection cpbs = (ColorPickingBackgroundSelection) selection;
            super.add(index, (Selection) cpbs);
            // Inserting shifts every later element, so all ids are rebuilt rather than only the
            // new one.
            updateIds();
            WFLog.d(TAG, "add() - selection added : " + cpbs);
            return;
        }
        WFLog.e(TAG, "add() - wrong type for selection : " + selection);
    }

    public void remove(Selection selection) {
        if (selection instanceof ColorPickingBackgroundSelection) {
            int i;
            // When the selected item is removed, the selection moves to the previous element, or
            // to the next one if there is none before it, or to null if it was the only element.
            // For example, with [A, B] and A selected, index 1 (B) is selected before A is
            // removed.
            if (selection.equals(this.mSelected)) {
                i = 0;
                while (i < this.mList.size()) {
                    if (this.mList.get(i).equals(this.mSelected)) {
                        int before = i - 1;
                        if (before >= 0) {
                            select(before);
                        } else {
                            int after = i + 1;
                            if (after < this.mList.size()) {
                                select(after);
                            } else {
                                this.mSelected = null;
                            }
                        }
                        break;
                    } else {
                        i++;
                    }
                }
            }
            super.remove(selection);
            // Positions close up after the removal, so ids are rewritten: removing the middle of
            // bg0, bg1, bg2 renames the last one to bg1.
            i = 0;
            while (true) {
                int position = i;
                if (position < this.mList.size()) {
                    this.mList.get(position).setId(this.mId + position);
                    i = position + 1;
                } else {
                    return;
                }
            }
        }
        // Reached only for a selection of another type, because the matching branch returns from
        // inside its loop.
        WFLog.e(TAG, "remove() - wrong selection : " + selection);
    }

    public void addColorName(String colorName) {
        this.mColorNames.add(colorName);
    }

    /**
     * Returns -1 when the name was never added.
     */
    public int getColorIndex(String colorName) {
        return this.mColorNames.indexOf(colorName);
    }

    /**
     * Returns the backing list itself, so changes made by callers alter this object's color names.
     */
    public ArrayList<String> getColorNames() {
        return this.mColorNames;
    }

    public void addFixedPattern(ColorPickingBackgroundFixedPattern pattern) {
        this.mFixedPatterns.add(pattern);
    }

    public ArrayList<ColorPickingBackgroundFixedPattern> getFixedPatterns() {
        return this.mFixedPatterns;
    }

    public ColorPickingBackgroundFixedPattern getFixedPattern(int index) {
        return this.mFixedPatterns.get(index);
    }

    public void writeResultXml(Document document, Element rootElement) {
        Element colorPickingBackgroundSelectionsElement = document.createElement("ColorPickingBackgroundSelections");
        colorPickingBackgroundSelectionsElement.setAttribute("id", this.mId);
        rootElement.appendChild(colorPickingBackgroundSelectionsElement);
        for (Selection s : this.mList) {
            ColorPickingBackgroundSelection selection = (ColorPickingBackgroundSelection) s;
            Element colorPickingBackgroundSelectionElement = document.createElement("ColorPickingBackgroundSelection");
            colorPickingBackgroundSelectionsElement.appendChild(colorPickingBackgroundSelectionElement);
            colorPickingBackgroundSelectionElement.setAttribute("id", selection.getId());
            int[] colors = selection.getColors();
            // Color i is labelled with the i-th color name, so a selection with more colors than
            // registered names throws IndexOutOfBoundsException.
            for (int i = 0; i < colors.length; i++) {
                Element colorElement = document.createElement("Color");
                colorPickingBackgroundSelectionElement.appendChild(colorElement);
                colorElement.setAttribute("color_name", this.mColorNames.get(i));
                // Color.red, green, blue and alpha pull each 0–255 channel out of the packed ARGB
                // int.
                colorElement.setAttribute("r", String.valueOf(Color.red(colors[i])));
                colorElement.setAttribute("g", String.valueOf(Color.green(colors[i])));
                colorElement.setAttribute("b", String.valueOf(Color.blue(colors[i])));
                colorElement.setAttribute("a", String.valueOf(Color.alpha(colors[i])));
            }
            // The pattern element is appended even when the selection has no pattern, and in that
            // case it carries no attributes.
            Element colorPickingBackgroundFixedPatternElement = document.createElement("ColorPickingBackgroundFixedPattern");
            colorPickingBackgroundSelectionElement.appendChild(colorPickingBackgroundFixedPatternElement);
            ColorPickingBackgroundFixedPattern colorPickingBackgroundFixedPattern = selection.getPattern();
            if (colorPickingBackgroundFixedPattern != null) {
                colorPickingBackgroundFixedPatternElement.setAttribute("id", colorPickingBackgroundFixedPattern.getId());
                String type = colorPickingBackgroundFixedPattern.getType();
                if (type != null) {
                    colorPickingBackgroundFixedPatternElement.setAttribute("type", type);
                }
            } else {
                WFLog.e(TAG, "colorPickingBackgroundFixedPattern is null");
            }
        }
        // Runs after all child elements are built, so the parent's output follows this group's
        // element under rootElement.
        super.writeResultXml(document, rootElement);
    }

    public void updateIds() {
        // Rewrites every id as the group id plus the position that indexOf reports for that
        // element.
        for (Selection selection : this.mList) {
            selection.setId(this.mId + this.mList.indexOf(selection));
        }
    }
}
