/*
 * Declares no members; JCoaching.extraCoaching holds one as written.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JCoachingBundle {

}
