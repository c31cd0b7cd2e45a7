/*
 * Lists which way a camera faces, back or front.
 */
package com.samsung.android.gearoplugin.esim.android.camera.open;

public enum CameraFacing {
    BACK, FRONT
}
