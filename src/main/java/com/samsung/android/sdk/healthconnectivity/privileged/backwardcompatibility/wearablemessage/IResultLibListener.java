/*
 * Callback through which the manager delivers parsed or internally built message headers.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

public interface IResultLibListener {

	@Deprecated
	public void onResult(WearableMessageLibHeader libHeader);
}
