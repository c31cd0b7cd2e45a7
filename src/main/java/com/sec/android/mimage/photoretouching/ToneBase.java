/*
 * Packs nine tone settings into one int array and passes it, with both pixel buffers and the image
 * size, to the native engine.
 */
package com.sec.android.mimage.photoretouching;

import com.sec.android.mimage.photoretouching.jni.Engine;

public class ToneBase {
    public void applyTone(int[] data, int[] orgData, int width, int height, byte[] paramArray, int brightness, int highlight, int shadow, int saturation, int sharpness, int contrast, int vibrance, int warmth, int hslHue, boolean lightMode) {
        // The array order decides which setting the native code reads at each index.
        Engine.controlTone2021(data, orgData, new int[]{brightness, highlight, shadow, saturation, sharpness, contrast, vibrance, warmth, hslHue}, width, height);
    }
}
