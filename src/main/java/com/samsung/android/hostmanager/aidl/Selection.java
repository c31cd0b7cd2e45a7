/*
 * Holds one selectable entry: an id, a default flag, a list of targets, result sub-items, an
 * optional settings sub-item and display strings keyed by DisplayContent.Type. Icon image, icon
 * color, name and editable text all live in one map. They are written through addDisplayContent
 * and read back with a lookup that yields null when that type was never set. The @SerializedName
 * keys give the JSON names Gson uses, and the class is also Java Serializable, so field names and
 * types shape both stored forms.
 */
package com.samsung.android.hostmanager.aidl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Selection implements ISelection, Serializable {
    @SerializedName("Id")
    protected String mId;

    /**
     * Keyed by type, so adding the same type a second time replaces the first entry instead of
     * adding another.
     */
    @SerializedName("DisplayContents")
    protected HashMap<DisplayContent.Type, DisplayContent> mDisplayContents;

    @SerializedName("DisplayContent")
    protected DisplayContent[] mDisplayContent = new DisplayContent[3];

    /**
     * False until setDefault is called.
     */
    @SerializedName("Default")
    protected boolean mDefault;

    @SerializedName("ResultSubItem")
    protected ArrayList<SubItem> mResultItem;

    @SerializedName("Targets")
    protected ArrayList<Target> mTargets;

    @SerializedName("SettingSubItem")
    protected SettingsItemInfo mSettingSubItem;

    /**
     * Creates the targets, the display map and the result list empty so the add methods can append
     * at once; the settings sub-item stays null and the default flag stays false.
     */
    public Selection(String id) {
        mId = id;
        mTargets = new ArrayList<Target>();
        mDisplayContents = new HashMap<DisplayContent.Type, DisplayContent>();
        mResultItem = new ArrayList<SubItem>();
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getIconImage() {
        DisplayContent temp = mDisplayContents.get(DisplayContent.Type.ICON_IMAGE);
        if (temp != null) {
            return temp.getContent();
        }
        return null;
    }

    @Override
    public void setIconImage(String imageContent) {
        addDisplayContent(DisplayContent.Type.ICON_IMAGE, imageContent);
    }

    @Override
    public String getIconColor() {
        DisplayContent temp = mDisplayContents.get(DisplayContent.Type.ICON_COLOR);
        if (temp != null) {
            return temp.getContent();
        }
        return null;
    }

    @Override
    public void setIconColor(String imageContent) {
        addDisplayContent(DisplayContent.Type.ICON_COLOR, imageContent);
    }

    @Override
    public void addDisplayContent(DisplayContent.Type type, String content) {
        // Wraps the text in a new DisplayContent; a null content is still stored, so the matching
        // getter returns null in that case as well.
        mDisplayContents.put(type, new DisplayContent(type, content));
    }

    public void addDisplayContent(DisplayContent dc) {
        mDisplayContents.put(dc.getType(), dc);
    }

    @Override
    public DisplayContent getDisplayContent(DisplayContent.Type type) {
        return mDisplayContents.get(type);
    }

    @Override
    public String getText() {
        DisplayContent temp = mDisplayContents.get(DisplayContent.Type.NAME);
        if (temp != null) {
            return temp.getContent();
        }
        return null;
    }

    @Override
    public String getEditable() {
        DisplayContent temp = mDisplayContents.get(DisplayContent.Type.EDITABLE);
        if (temp != null) {
            return temp.getContent();
        }
        return null;
    }

    /**
     * Strips the literal "&#x200b;" entity text before storing the name; null is kept as null and
     * still stored under NAME.
     */
    @Override
    public void setText(String text) {
        if (text != null) {
            text = text.replace("&#x200b;", "");
        }
        addDisplayContent(DisplayContent.Type.NAME, text);
    }

    @Override
    public boolean isDefault() {
        return mDefault;
    }

    @Override
    public void setDefault(boolean val) {
        mDefault = val;
    }

    @Override
    public ArrayList<Target> getTargets() {
        return mTargets;
    }

    @Override
    public void addTarget(Target target) {
        // The check goes by Target.equals, so adding the same target twice leaves one entry.
        if (!mTargets.contains(target)) {
            mTargets.add(target);
        }
    }

    @Override
    public void setSettingSubItem(SettingsItemInfo subItem) {
        mSettingSubItem = subItem;
    }

    @Override
    public SettingsItemInfo getSettingSubItem() {
        return mSettingSubItem;
    }

    @Override
    public void addResultSubItem(SubItem item) {
        mResultItem.add(item);
    }

    @Override
    public ArrayList<SubItem> getResultSubItem() {
        // Recreates the list when the field is null, so callers always get a list they can add to.
        if(mResultItem == null) {
            mResultItem = new ArrayList<SubItem>();
        }
        return mResultItem;
    }

    @Override
    public String toString() {
        return "{Selection id : " + mId + "}";
    }
}
