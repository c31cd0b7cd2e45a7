package com.samsung.android.gearoplugin.activity.notification.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shows an app icon that is larger than the list's icon size within the bounds it is given, so
 * the image view does not measure the icon at its own large size.
 */
public class NotificationCustomDrawable extends Drawable {
    private final Drawable mIcon;

    public NotificationCustomDrawable(Drawable icon) {
        mIcon = icon;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mIcon.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        mIcon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mIcon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mIcon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mIcon.getOpacity();
    }
}
