/*
 * Declares no members; JStress.extraStress holds one as written.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JStressBundle {

}
