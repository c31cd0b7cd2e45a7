/*
 * Types of companion apps whose versions the store manager tracks.
 */
package com.samsung.android.gearoplugin.service.galaxyapps;

public enum AppType {
    CA,
    GM,
    GOP,
    TPK,
    PUSH,
    MP_FULL,
    MP_MINI
}
