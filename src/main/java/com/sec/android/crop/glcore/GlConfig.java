/*
 * Keeps half of a given width and height, plus a float array that is stored by reference, not
 * copied.
 */
package com.sec.android.crop.glcore;

class GlConfig {

    float mHalfHeight;

    float mHalfWidth;

    private float[] mProspectMatrix;

    /**
     * For example, w=800 and h=600 give mHalfWidth=400 and mHalfHeight=300.
     */
    void setSize(float w, float h) {

        mHalfWidth = w / 2.0f;

        mHalfHeight = h / 2.0f;
    }

    public void setProspectMatrix(float[] matrix) {

        mProspectMatrix = matrix;
    }

    public float[] getProspectMatrix() {

        return mProspectMatrix;
    }

}
