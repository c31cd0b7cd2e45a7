// Stand-in for the nocropper library (not served): the scale and translation of the image inside a CropperView.
package com.fenchtose.nocropper;

public class CropMatrix {
    private final float scale;
    private final float xTrans;
    private final float yTrans;

    public CropMatrix(float scale, float xTrans, float yTrans) {
        this.scale = scale;
        this.xTrans = xTrans;
        this.yTrans = yTrans;
    }

    public float getScale() {
        return scale;
    }

    public float getXTrans() {
        return xTrans;
    }

    public float getYTrans() {
        return yTrans;
    }
}
