/*
 * One selectable option, identified by an ID, with a default flag, a list of targets and display
 * contents keyed by type (name, icon image, icon color). Each setter wraps its value in a
 * DisplayContent and stores it by type, so a later set of the same type replaces the earlier one.
 * Getters return null when no content of that type was stored. Targets are deduplicated on add.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Selection implements Serializable {
    protected String mId;
    protected boolean mDefault;

    protected DisplayContent mDisplayContent[] = new DisplayContent[3];
    /**
     * Keyed by type, so it holds at most one content per type.
     */
    protected HashMap<DisplayContent.Type, DisplayContent> mDisplayContents;
    protected ArrayList<Target> mTargets;

    public Selection(String id) {
        this.mId = id;
        mTargets = new ArrayList<Target>();
        mDisplayContents = new HashMap<DisplayContent.Type, DisplayContent>();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getIconImage() {
        DisplayContent displayContent = mDisplayContents.get(DisplayContent.Type.ICON_IMAGE);
        if (displayContent != null) {
            return displayContent.getContent();
        }
        return null;
    }

    public void setIconImage(String fileName) {
        addDisplayContent(DisplayContent.Type.ICON_IMAGE, fileName);
    }

    public String getIconColor() {
        DisplayContent displayContent = mDisplayContents.get(DisplayContent.Type.ICON_COLOR);
        if (displayContent != null) {
            return displayContent.getContent();
        }
        return null;
    }

    public void setIconColor(String color) {
        addDisplayContent(DisplayContent.Type.ICON_COLOR, color);
    }

    /**
     * Replaces any content already stored under the same type.
     */
    public void addDisplayContent(DisplayContent.Type type, String content) {
        DisplayContent displayContent = new DisplayContent(type, content);
        mDisplayContents.put(type, displayContent);
    }

    /**
     * Stored under the content's own getType().
     */
    public void addDisplayContent(DisplayContent displayContent) {
        mDisplayContents.put(displayContent.getType(), displayContent);
    }

    public DisplayContent getDisplayContent(DisplayContent.Type type) {
        DisplayContent displayContent = mDisplayContents.get(type);
        return displayContent;
    }

    public String getText() {
        DisplayContent displayContent = mDisplayContents.get(DisplayContent.Type.NAME);
        if (displayContent != null) {
            return displayContent.getContent();
        }
        return null;
    }

    public void setText(String text) {
        if (text != null) {
            // Removes the literal text "&#x200b;" wherever it appears; for example, "Blue&#x200b;"
            // becomes "Blue". A null text is stored as is, giving a DisplayContent whose content
            // is null.
            text = text.replace("&#x200b;", "");
        }
        addDisplayContent(DisplayContent.Type.NAME, text);
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }

    public ArrayList<Target> getTargets() {
        return mTargets;
    }

    public void addTarget(Target target) {
        // contains relies on Target.equals, which Target does not override, so only the same
        // instance counts as a duplicate.
        if (!mTargets.contains(target)) {
            mTargets.add(target);
        }
    }

    @Override
    public String toString() {
        // Shows only the ID.
        String toString = "{Selection id : " + mId + "}";
        return toString;
    }
}
