/*
 * Declares no members; JPedometer.extraPedometer holds one as written.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JPedometerBundle {

}
