/*
 * Describes a highlight region as a position, a size and a shape code, mapped to the JSON keys
 * "x", "y", "width", "height" and "shapeType". The constructor sets all five values once. With no
 * setters, they are only read afterwards, through the getters and toString.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

/**
 * Third Party WSP Custom Selection Area Info class.</br>
 */
public class ThirdWatchfaceCustomSelectionAreaInfo {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("x")
    private double mX;

    @SerializedName("y")
    private double mY;

    @SerializedName("width")
    private double mWidth;

    @SerializedName("height")
    private double mHeight;

    @SerializedName("shapeType")
    private int mShapeType;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomSelectionAreaInfo(double x, double y, double width, double height, int shapeType) {
        // Stores the values as given with no range checks, so a negative width or height passes
        // through unchanged.
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mShapeType = shapeType;
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public double getWidth() {
        return mWidth;
    }

    public double getHeight() {
        return mHeight;
    }

    public int getShapeType() {
        return mShapeType;
    }

    public String toString() {
        // Doubles print in Java's default form, so x=10 shows as "x : 10.0".
        String text = "x : " + mX;
        text += ", y : " + mY;
        text += ", width : " + mWidth;
        text += ", height : " + mHeight;
        text += ", shapeType : " + mShapeType;
        return text;
    }
}
