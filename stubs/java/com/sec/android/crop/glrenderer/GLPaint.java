// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.glrenderer;

/** Colour, line width and fill style for shapes drawn on a GLCanvas. */
public class GLPaint {
    public enum Style {
        FILL, STROKE
    }

    private int mColor = 0;
    private float mLineWidth = 1f;
    private Style mStyle = Style.FILL;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setLineWidth(float width) {
        if (width < 0) throw new IllegalArgumentException("width < 0");
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public Style getStyle() {
        return mStyle;
    }
}
