/*
 * Describes one named image layer: a list of image selections, an optional position and size, and
 * an image mode string. Position and size are boxed Floats that stay null until set, so callers
 * can tell unset apart from zero. Each nested ImageSelection holds an image file name, an optional
 * color and a list of attributes. Its copy constructor gives the copy its own list but shares the
 * Attribute objects.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import android.text.TextUtils;

import java.util.ArrayList;

public class ImageLayer {


    private String mName;
    private ArrayList<ImageSelection> mImageSelections;
    private Float mLeft = null;
    private Float mTop = null;
    private Float mWidth = null;
    private Float mHeight = null;
    /**
     * The only mode value named here; setImageMode accepts any string.
     */
    public static final String IMAGE_MODE_OVERLAY = "overlay";
    private String mImageMode;

    public  ImageLayer (String name) {
        mName = name;
        mImageSelections = new ArrayList<ImageSelection> ();
    }

    public String getName() {
        return mName ;
    }

    /**
     * Returns the live list, so changes made by callers change the layer.
     */
    public ArrayList<ImageSelection> getImageSelections() {
        return mImageSelections;
    }

    public void addImageSelection (ImageSelection imageSelection) {
        mImageSelections.add(imageSelection);
    }

    public Float getLeft() {
        return mLeft;
    }

    /**
     * The primitive is autoboxed; once set, a coordinate cannot go back to null through this
     * class.
     */
    public void setLeft(float left) {
        mLeft = left;
    }

    public Float getTop() {
        return mTop;
    }

    public void setTop(float top) {
        mTop = top;
    }

    public Float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public Float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public String getImageMode() {
        return mImageMode;
    }

    public void setImageMode(String mode) {
        mImageMode = mode;
    }

    public static class ImageSelection {
        private String mImage;
        private ArrayList<Attribute> mAttributes;
        private String mColor;

        public ImageSelection (String fileName) {
            mImage = fileName;
            mAttributes = new ArrayList<Attribute>();
        }

        public ImageSelection (ImageSelection imageSelection) {
            mImage = imageSelection.mImage;
            mColor = imageSelection.mColor;
            // clone() is shallow: the copy gets a new list that holds the same Attribute
            // instances.
            mAttributes = (ArrayList<Attribute>) imageSelection.mAttributes.clone();
        }

        public String getImage() {
            return mImage;
        }


        /**
         * TextUtils.isEmpty treats null and "" alike, so either one means no color.
         */
        public boolean hasColor(){
            return !(TextUtils.isEmpty(mColor));
        }

        public String getColor() {
            return mColor;
        }

        public void setColor(String color) {
            this.mColor = color;
        }

        public ArrayList<Attribute> getAttributes() {
            return mAttributes;
        }

        public void addAttribute (Attribute attribute) {
            mAttributes.add(attribute);
        }
    }

    public static class Attribute {
        private String mName;

        public Attribute (String name) {
            mName = name;
        }

        public Attribute (Attribute attr) {
            mName = attr.mName;
        }

        public String getName() {
            return mName;
        }
    }
}
