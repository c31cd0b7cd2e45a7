/*
 * Implemented by WearableMessageLibManager: a client registers a result listener first, then sends
 * request, response or error messages, each built as a header.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

import android.content.Context;

public interface IWearableLibMessage {

	public void registerListener(Context context, long nonce, String deviceType, IResultLibListener resultListener);

	public void requestMessage(Context context, int sequence, String sender, String receiver, String deviceType, double version, String requestType, String body);

	public void responseMessage(Context context, int sequence, String sender, String receiver, String deviceType, double version, String responseType, String body);

	/**
	 * Carries no sequence, so the implementation always sends sequence 0 and type DATA.
	 */
	public void errorMessage(Context context, String sender, String receiver, String deviceType, double version, String errorReason);
}
