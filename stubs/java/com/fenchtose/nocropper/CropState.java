// Stand-in for the nocropper library (not served): the answer of CropperView.getCroppedBitmapAsync.
package com.fenchtose.nocropper;

public enum CropState {
    STARTED,
    FAILURE_GESTURE_IN_PROCESS
}
