/*
 * Declares no members; JUvRay.extraUvRay holds one as written.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JUvRayBundle {

}
