// Stand-in for the nocropper library (not served): receives the bitmap that CropperView cut out.
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

public abstract class CropperCallback {
    public abstract void onCropped(Bitmap bitmap);

    public void onOutOfMemoryError() {
    }
}
