/*
 * Declares no members; JCoachingResult.extraJCoachingResult holds one as written.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JCoachingResultBundle {

}
