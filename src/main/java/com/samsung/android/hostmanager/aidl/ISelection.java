/*
 * Accessor contract for a selectable entry. The entry has an ID, text, an icon image and icon
 * color, a default flag, a list of Target objects, and display content kept per
 * DisplayContent.Type. It also has a list of result SubItems and one SettingsItemInfo sub-item.
 */
package com.samsung.android.hostmanager.aidl;

import java.util.ArrayList;

public interface ISelection {
    public String getId();

    public void setId(String id);

    public String getText();

    public void setText(String text);

    public String getIconImage();

    public void setIconImage(String image);

    public String getIconColor();

    public void setIconColor(String color);

    /**
     * Returns a String rather than a boolean, and no setter for it is declared here.
     */
    public String getEditable();

    public boolean isDefault();

    public void setDefault(boolean isDefault);

    public ArrayList<Target> getTargets();

    public void addTarget(Target target);

    public void addDisplayContent(DisplayContent.Type type, String content);

    public DisplayContent getDisplayContent(DisplayContent.Type type);

    public ArrayList<SubItem> getResultSubItem();

    public void addResultSubItem(SubItem result);

    public SettingsItemInfo getSettingSubItem();

    public void setSettingSubItem(SettingsItemInfo subItem);
}
