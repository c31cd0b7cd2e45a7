/*
 * Holds one fixed background pattern for colour picking: an id, an optional type, and target and
 * image lists that start empty and grow through the add methods. toString prints the id, and the
 * type only when one is set.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes the Target and ColorPickingBackgroundImage elements, so
 * writing fails with NotSerializableException unless those objects are serializable.
 */
public class ColorPickingBackgroundFixedPattern implements Serializable {
    private static final String TAG = "ColorPickingBackgroundFixedPattern";

    String mId;
    String mType;
    ArrayList<Target> mTargets;
    ArrayList<ColorPickingBackgroundImage> mImages;

    /**
     * Leaves the type null, which toString then omits.
     */
    public ColorPickingBackgroundFixedPattern(String id) {
        mId = id;
        mType = null;
        mTargets = new ArrayList<Target>();
        mImages = new ArrayList<ColorPickingBackgroundImage>();
    }

    public ColorPickingBackgroundFixedPattern(String id, String type) {
        mId = id;
        mType = type;
        mTargets = new ArrayList<Target>();
        mImages = new ArrayList<ColorPickingBackgroundImage>();
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public ArrayList<Target> getTargets() {
        return mTargets;
    }

    public void addTarget(Target target) {
        mTargets.add(target);
    }

    public ArrayList<ColorPickingBackgroundImage> getImages() {
        return mImages;
    }

    public void addImage(ColorPickingBackgroundImage image) {
        mImages.add(image);
    }

    /**
     * For id "p1" and type "t" this gives "{FixedPattern id : p1, type : t}"; with no type it
     * gives "{FixedPattern id : p1}".
     */
    @Override
    public String toString() {
        String string = "{FixedPattern id : " + mId;
        if (mType != null) {
            string += ", type : " + mType;
        }
        string += "}";
        return string;
    }
}
