package com.samsung.android.gearoplugin.util;

import android.graphics.drawable.Drawable;

import java.util.Objects;

/** One permission group of the permission dialog: its icon (may be null) and label. */
public class PermissionItem {
    public final Drawable icon;
    public final String text;

    public PermissionItem(String text) {
        this(null, text);
    }

    public PermissionItem(Drawable icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    /** Groups are the same when their labels are, so a set keeps each group once. */
    @Override
    public boolean equals(Object o) {
        return o instanceof PermissionItem && Objects.equals(text, ((PermissionItem) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text);
    }
}
