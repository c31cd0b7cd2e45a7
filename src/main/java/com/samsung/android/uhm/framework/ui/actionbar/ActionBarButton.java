/*
 * Describes one action bar button as plain public fields: icon, label and hover-text resource ids,
 * a background value and a click listener. Each constructor fills a subset, leaving unused ids at
 * 0 and the listener at null. Overloads ending in btnBackground first delegate to the matching
 * shorter constructor, then set the background.
 */
package com.samsung.android.uhm.framework.ui.actionbar;

import android.view.View;

public class ActionBarButton {

    public int iconResId;
    public int textResId;

    /**
     * Stays 0 unless one of the btnBackground overloads is used, since no other constructor
     * assigns it.
     */
    public int mBtnBackground;

    /**
     * No constructor changes this, so it stays false until a caller assigns it.
     */
    public boolean capital = false;

    public int hoverTextResId;

    public View.OnClickListener listener;

    public ActionBarButton() {
        iconResId = 0;
        textResId = 0;
        hoverTextResId = 0;
        listener = null;
    }

    public ActionBarButton(int iconResId, int textResId, int hoverTextResId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.hoverTextResId = hoverTextResId;
        listener = null;
    }

    public ActionBarButton(int iconResId, int textResId, int hoverTextResId, int btnBackground) {
        this(iconResId, textResId, hoverTextResId);
        mBtnBackground = btnBackground;
    }

    public ActionBarButton(int iconResId, int textResId, int hoverTextResId,
            View.OnClickListener listener) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.hoverTextResId = hoverTextResId;
        this.listener = listener;
    }

    public ActionBarButton(int iconResId, int textResId, int hoverTextResId,
            View.OnClickListener listener, int btnBackground) {
        this(iconResId, textResId, hoverTextResId, listener);
        mBtnBackground = btnBackground;
    }

    /**
     * Same as the four-argument listener form, with hoverTextResId fixed at 0.
     */
    public ActionBarButton(int iconResId, int textResId, View.OnClickListener listener) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.hoverTextResId = 0;
        this.listener = listener;
    }

    public ActionBarButton(int iconResId, int textResId, View.OnClickListener listener,
            int btnBackground) {
        this(iconResId, textResId, listener);
        mBtnBackground = btnBackground;
    }

    /**
     * Icon-only button, so the text and hover-text ids are both 0.
     */
    public ActionBarButton(int iconResId, View.OnClickListener listener) {
        this.iconResId = iconResId;
        this.textResId = 0;
        this.hoverTextResId = 0;
        this.listener = listener;
    }

    public ActionBarButton(int iconResId, View.OnClickListener listener, int btnBackground) {
        this(iconResId, listener);
        mBtnBackground = btnBackground;
    }
}
