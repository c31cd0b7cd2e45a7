/*
 * Describes one selectable candidate: its position, id, display name and selection flag, plus an
 * optional type, icon string, color and list of typed extension fields, all mapped to JSON keys
 * through Gson. The short constructor delegates to the full one with the four optional parts set
 * to null. The full one fills every field through its setter. A provider image path is held beside
 * these without a JSON key, and toString builds a one-line summary that skips the null optional
 * parts.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Third Party WSP Custom Item class.</br>
 */
public class ThirdWatchfaceCustomItem {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("index")
    private int mIndex = -1;

    @SerializedName("id")
    private String mId;

    @SerializedName("selected")
    private boolean mSelected = false;

    @SerializedName("name")
    private String mName = "";

    @SerializedName("type")
    private String mType = null;

    @SerializedName("extra")
    private ArrayList<ThirdWatchfaceCustomItemExtentionFieldBase> mExtras = null;

    @SerializedName("icon")
    private String mIcon = null;

    @SerializedName("color")
    private ThirdWatchfaceCustomItemColorInfo mColor = null;

    private String mProviderImagePath = null;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomItem(int index, String id, String name, boolean selected) {
        // Passes null for type, extras, icon and color, which leaves mExtras null. addExtra cannot
        // be used on an item built this way until setExtras supplies a list.
        this(index, id, name, selected, null, null, null, null);
    }

    public ThirdWatchfaceCustomItem(int index, String id, String name, boolean selected, String type, ArrayList<ThirdWatchfaceCustomItemExtentionFieldBase> extra, String icon, ThirdWatchfaceCustomItemColorInfo color) {
        setIndex(index);
        setID(id);
        setSelected(selected);
        setName(name);
        setType(type);
        setExtras(extra);
        setIcon(icon);
        setColor(color);
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setID(String id) {
        mId = id;
    }

    public String getID() {
        return mId;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public String getIcon() {
        return mIcon;
    }

    public void addExtra(ThirdWatchfaceCustomItemExtentionFieldBase extra) {
        // Appends to the list held in mExtras, so that list must first come from setExtras or the
        // full constructor. The field is null otherwise, and nothing here creates a list.
        mExtras.add(extra);
    }

    public void setExtras(ArrayList<ThirdWatchfaceCustomItemExtentionFieldBase> extras) {
        mExtras = extras;
    }

    public ArrayList<ThirdWatchfaceCustomItemExtentionFieldBase> getExtras() {
        return mExtras;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setColor(ThirdWatchfaceCustomItemColorInfo color) {
        mColor = color;
    }

    public ThirdWatchfaceCustomItemColorInfo getColor() {
        return mColor;
    }

    public String getProviderImagePath(){
        return mProviderImagePath;
    }

    public void setProviderImagePath(String providerImagePath){
        mProviderImagePath = providerImagePath;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" index : " + mIndex);
        builder.append(", id : " + mId);
        builder.append(", name : " + mName);
        if(mType != null) {
            builder.append(", type : " + mType);
        }
        builder.append(", selected : " + mSelected);
        if(mIcon != null) {
            // Prints only the icon string's length, not its contents. For example, a
            // 5000-character icon shows as "icon data length : 5000".
            builder.append(", icon data length : " + mIcon.length());
        }
        if(mColor != null) {
            builder.append(", color :  " + mColor.toString());
        }
        if(mExtras != null) {
            // ArrayList.toString calls toString on each extension field. Int fields therefore show
            // their value, while string and byte-array fields show only type and name.
            builder.append(", extra : " + mExtras.toString());
        }
        if(mProviderImagePath != null){
            builder.append(", providerImagePath : " + mProviderImagePath);
        }
        return builder.toString();
    }
}
