/*
 * Value holder for one quick panel entry: its kind, display name, drawable, two icon strings and
 * whether it is already added; every field is set once in the constructor and only read
 * afterwards.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings;

import android.graphics.drawable.Drawable;

public class QuickSetting {
    enum Type {
        /**
         * Each constant carries a fixed int code: Padding 0, Item 1, Placeholder 2.
         */
        Padding(0), Item(1), Placeholder(2);
        final int value;
        Type(int value) {
            this.value = value;
        }
    }

    private Type type;
    private String name;
    private Drawable drawable;
    private String quickSettingsIcon;
    private String listIcon;
    /**
     * Fixed at construction; there is no setter, so a changed state needs a new object.
     */
    private boolean isAdded;

    public QuickSetting(Type type, String name, Drawable drawable, String quickSettingsIcon, String listIcon, boolean isAdded) {
        this.type = type;
        this.name = name;
        this.drawable = drawable;
        this.quickSettingsIcon = quickSettingsIcon;
        this.listIcon = listIcon;
        this.isAdded = isAdded;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getQuickSettingsIcon() {
        return quickSettingsIcon;
    }

    public String getListIcon() {
        return listIcon;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
