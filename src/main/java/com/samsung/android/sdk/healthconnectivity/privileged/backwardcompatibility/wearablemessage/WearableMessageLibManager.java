package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * This library is developed in order to communicate between wearable and mobile. Wearable and Mobile can make own messages which consist of
 * request type and sequence and both devices can communicate by these request message and sequence. <br>
 * <br>
 * When a sender application starts a wearable-message-connection, the sender passes the following parameters to initialize the connection:<br>
 * <br>
 * <br>
 * context : context of sender application.<br>
 * sequence : sequence of this message for self-checking. receiver will send a response message with this same sequence<br>
 * sender : application name or ID<br>
 * receiver : application name or ID, which is identical to the sender's<br>
 * version : specified version<br>
 * device : type of device<br>
 * type : request type, usually, REQUEST or RESPONSE<br>
 * body : a string in json format, which will be parsed and interpercted by the receiver<br>
 */
public class WearableMessageLibManager implements IWearableLibMessage {
	private static WearableMessageLibManager mWearableMessageManager;
	private static final String TAG = "WMLibManager";

	private IResultLibListener mResultListener = null;

	/**
	 * getInstance is lazy and unsynchronized, so callers should obtain it from one thread.
	 */
	private WearableMessageLibManager() {
	}

	public static WearableMessageLibManager getInstance() {
		if (mWearableMessageManager == null) {
			mWearableMessageManager = new WearableMessageLibManager();
		}
		return mWearableMessageManager;
	}

	/**
	 * registerListener is called by application which receives requestMessage and responseMessage. <br>
	 * This application can send requestMessage with sequence number. <br>
	 * 
	 * @param context
	 *            : context of sender application
	 * @param nonce
	 *            : cryptographic nonce for security
	 * @param device
	 *            : wearable type (GEAR, GEAR2, GEAR3 or GEAR-FIT)
	 * @param listener
	 *            : send response to application which calls this API.
	 * @see com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibManager#requestMessage(Context, int, String, String, String, double, String, String)
	 * @see com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibManager#responseMessage(Context, int, String, String, String, double, String, String)
	 * @see com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibManager#errorMessage(Context, String, String, String, double, String)
	 * @deprecated
	 */
	@Deprecated
	public void registerListener(Context context, long nonce, String device, IResultLibListener listener) throws IllegalArgumentException {
		Log.i(TAG, "[WEARABLEMSGLIB_FLOW]registerListener : " + device + " lib version : " + WearableMessageLibVariables.getmLibVersion());

		if (context == null) {
			throw new IllegalArgumentException("context is null");
		} else if (nonce == 0) {
			throw new IllegalArgumentException("nonce is zero");
		} else if (device == null) {
			throw new IllegalArgumentException("deviceType is null");
		} else if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		} else {
			// The listener is stored before the socket is started so that results arriving during
			// setup can be delivered.
			mResultListener = listener;
			WearableMessageLibVariables.setAppContext(context);
			WearableMessageLibVariables.setNonceNumber(nonce);
			WearableMessageLibVariables.setDeviceType(device);
			WearableMessageLibCommunicator.getInstance().registeredListener();
		}
	}

	/**
	 * RequestMessage : A generic interface for sending requestion through wearable message connection. each mobile and watch can receive this message. The request data is delivered in json format.
	 * 
	 * @param context
	 *            : context of sender application
	 * @param sequence
	 *            : sequence of this message for self-checking. receiver will send a response message with this same sequence
	 * @param sender
	 *            : application name or ID
	 * @param receiver
	 *            : application name or ID, which is identical to the sender's
	 * @param device
	 *            : e.g. GEAR, GEAR2, GEAR3
	 * @param version
	 *            : specified version
	 * @param requestType
	 *            : request type, usually, REQUEST or RESPONSE
	 * @param requestBody
	 *            : a string in json format, which will be parsed and interpercted by the receiver
	 * @see com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibManager#registerListener(Context, long, String, IResultLibListener)
	 * @see com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibManager#responseMessage(Context, int, String, String, String, double, String, String)
	 * @see com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibManager#errorMessage(Context, String, String, String, double, String)
	 * @deprecated
	 */
	@Deprecated
	public void requestMessage(Context context, int sequence, String sender, String receiver, String device, double version, String requestType, String requestBody)
			throws IllegalArgumentException {
		Log.i(TAG, "[WEARABLEMSGLIB_FLOW] requestMessage, sequence : " + sequence + " lib version : " + WearableMessageLibVariables.getmLibVersion());

		if (context == null) {
			throw new IllegalArgumentException("context is null");
		} else if (sequence <= 0) {
			throw new IllegalArgumentException("sequence less than 0 or same as 0");
		} else if (sender == null) {
			throw new IllegalArgumentException("sender is null");
		} else if (receiver == null) {
			throw new IllegalArgumentException("receiver is null");
		} else if (device == null) {
			throw new IllegalArgumentException("deviceType is null");
		} else if (version < 0) {
			throw new IllegalArgumentException("version less than 0");
		} else if (requestType == null) {
			throw new IllegalArgumentException("type is null");
		} else if (requestBody == null) {
			throw new IllegalArgumentException("requestBody is null");
		} else {

			// These shared values are overwritten on every call; the last caller's context and
			// device type win.
			WearableMessageLibVariables.setAppContext(context);
			WearableMessageLibVariables.setDeviceType(device);
			WearableMessageLibVariables.setVersion(version);

			WearableMessageLibHeader header = new WearableMessageLibHeader();

			// Below 4600000 the older wearable action string is used as the message; from 4600000
			// on, the plain REQUEST type.
			int shealthVersionCode = WearableMessageLibUtil.getAppVersionCode();

			if (shealthVersionCode == WearableMessageLibConstants.ShealthVersion.SHEALTH_VERSION_NAME_EMPTY) {
				// Unlike responseMessage, a missing version here is reported to the caller by
				// throwing.
				throw new IllegalArgumentException("SHealth version name is empty");
			}

			if (shealthVersionCode < WearableMessageLibConstants.ShealthVersion.SHEALTH_4_6) {
				header.setMessage(WearableMessageLibConstants.MESSAGE_TYPE.TYPE_REQUEST_WEARABLE);
			} else {
				header.setMessage(WearableMessageLibConstants.MESSAGE_TYPE.TYPE_REQUEST);
			}
			header.setSequence_num(sequence);
			header.setSender(sender);
			header.setReceiver(receiver);
			header.setVersion(version);
			header.setDevice(device);
			header.setType(requestType);
			header.setBody(requestBody);

			Log.i(TAG, "[WEARABLEMSGLIB_FLOW] requestMessage : " + header.toString());
			WearableMessageLibCommunicator.getInstance().sendData(header);
		}
	}

	/**
	 * ResponseMessage : A generic interface for replying request through wearable message connection. each mobile and watch can receive this message. <br>
	 * The request data is delivered in json format.
	 * 
	 * @param context
	 *            : context of sender application
	 * @param sequence
	 *            : sequence of this message for self-checking. receiver will send a response message with this same sequence
	 * @param sender
	 *            : application name or ID
	 * @param receiver
	 *            : application name or ID, which is identical to the sender's
	 * @param device
	 *            : e.g. GEAR, GEAR2, GEAR3, GEAR-FIT
	 * @param version
	 *            : specified version
	 * @param type
	 *            : response type, usually, REQUEST or RESPONSE
	 * @param body
	 *            : a string in json format, which will be parsed and interpercted by the receiver
	 * @see WearableMessageLibManager#registerListener(Context, long, String, IResultLibListener)
	 * @see WearableMessageLibManager#requestMessage(Context, int, String, String, String, double, String, String)
	 * @see WearableMessageLibManager#errorMessage(Context, String, String, String, double, String)
	 * @deprecated
	 */
	@Deprecated
	public void responseMessage(Context context, int sequence, String sender, String receiver, String device, double version, String type, String body)
			throws IllegalArgumentException {
		Log.i(TAG, "[WEARABLEMSGLIB_FLOW] responseMessage, sequence : " + sequence + " lib version : " + WearableMessageLibVariables.getmLibVersion());

		if (context == null) {
			// Only validation differs from requestMessage in its error texts; the ordering of
			// checks is the same.
			throw new IllegalArgumentException("type is null");
		} else if (sequence <= 0) {
			throw new IllegalArgumentException("sequenceNumber less than 0");
		} else if (sender == null) {
			throw new IllegalArgumentException("sender is null");
		} else if (receiver == null) {
			throw new IllegalArgumentException("receiver is null");
		} else if (device == null) {
			throw new IllegalArgumentException("deviceType is null");
		} else if (version < 0) {
			throw new IllegalArgumentException("version less than 0");
		} else if (type == null) {
			throw new IllegalArgumentException("type is null");
		} else if (body == null) {
			throw new IllegalArgumentException("body is null");
		} else {

			WearableMessageLibVariables.setAppContext(context);
			WearableMessageLibVariables.setDeviceType(device);
			WearableMessageLibVariables.setVersion(version);
			WearableMessageLibHeader header = new WearableMessageLibHeader();

			int shealthVersionCode = WearableMessageLibUtil.getAppVersionCode();

			if (shealthVersionCode == WearableMessageLibConstants.ShealthVersion.SHEALTH_VERSION_NAME_EMPTY) {
				// Returns without sending or notifying the listener when the version is unknown.
				return;
			}

			// Same cut-over as requestMessage: under 4600000 the older wearable response action is
			// used.
			if (shealthVersionCode < WearableMessageLibConstants.ShealthVersion.SHEALTH_4_6) {
				header.setMessage(WearableMessageLibConstants.MESSAGE_TYPE.TYPE_RESPONSE_WEARABLE);
			} else {
				header.setMessage(WearableMessageLibConstants.MESSAGE_TYPE.TYPE_RESPONSE);
			}
			header.setSequence_num(sequence);
			header.setSender(sender);
			header.setReceiver(receiver);
			header.setVersion(version);
			header.setDevice(device);
			header.setType(type);
			header.setBody(body);

			Log.i(TAG, "[WEARABLEMSGLIB_FLOW] responseMessage : " + header.toString());
			WearableMessageLibCommunicator.getInstance().sendData(header);
		}
	}

	/**
	 * If you don't want to waste your time until error occurs for instance time is critical, you can inform to sibling with errorMessage beforehand. <br>
	 * 
	 * @param context
	 *            : context of sender application
	 * @param sender
	 *            : application name or ID
	 * @param receiver
	 *            : application name or ID, which is identical to the sender's
	 * @param device
	 *            : e.g. GEAR, GEAR2, GEAR3
	 * @param version
	 *            : specified version
	 * @param errorReason
	 *            : s string in json format, which will be parsed and interpercted by the receiver
	 * @see WearableMessageLibManager#registerListener(Context, long, String, IResultLibListener)
	 * @see WearableMessageLibManager#requestMessage(Context, int, String, String, String, double, String, String)
	 * @see WearableMessageLibManager#responseMessage(Context, int, String, String, String, double, String, String)
	 * @deprecated
	 */
	@Deprecated
	public void errorMessage(Context context, String sender, String receiver, String device, double version, String errorReason) throws IllegalArgumentException {
		Log.i(TAG, "[WEARABLEMSGLIB_FLOW] errorMessage, error : " + errorReason + " lib version : " + WearableMessageLibVariables.getmLibVersion());

		if (context == null) {
			throw new IllegalArgumentException("type is null");
		} else if (sender == null) {
			throw new IllegalArgumentException("sender is null");
		} else if (receiver == null) {
			throw new IllegalArgumentException("receiver is null");
		} else if (device == null) {
			throw new IllegalArgumentException("deviceType is null");
		} else if (version < 0) {
			throw new IllegalArgumentException("version less than 0");
		} else if (errorReason == null) {
			throw new IllegalArgumentException("errorReason is null");
		} else {

			WearableMessageLibVariables.setAppContext(context);
			WearableMessageLibVariables.setDeviceType(device);
			WearableMessageLibVariables.setVersion(version);

			WearableMessageLibHeader header = new WearableMessageLibHeader();
			// Error messages are sent regardless of the installed version and carry sequence 0,
			// which the request and response checks never accept.
			header.setMessage(WearableMessageLibConstants.MESSAGE_TYPE.TYPE_ERROR);
			header.setSender(sender);
			header.setReceiver(receiver);
			header.setVersion(version);
			header.setDevice(device);
			header.setSequence_num(0);
			// The type is always DATA for error messages, whatever the caller passes elsewhere.
			header.setType("DATA");
			header.setBody(errorReason);

			Log.i(TAG, "[WEARABLEMSGLIB_FLOW] errorMessage : " + header.toString());

			WearableMessageLibCommunicator.getInstance().sendData(header);
		}
	}

	/**
	 * Parses a received JSON header and passes it to the registered listener.
	 */
	protected void onResult(String errorReason) {
		Log.i(TAG, "[WEARABLEMSGLIB_FLOW] onResult lib version : " + WearableMessageLibVariables.getmLibVersion());
		if (mResultListener == null) {
			Log.i(TAG, "[WEARABLEMSGLIB_FLOW] mResultListener is null in onResult");
			return;
		}
		WearableMessageLibHeader wearableMessageLibHeader;
		Type type = new TypeToken<WearableMessageLibHeader>() {
		}.getType();
		try {
			// Malformed JSON is dropped silently after printing the stack trace; the listener is
			// not called.
			wearableMessageLibHeader = new Gson().fromJson(errorReason, type);
		} catch (JsonSyntaxException jse) {
			jse.printStackTrace();
			return;
		}

		// Gson returns null for empty or literal null input, so that case is dropped too.
		if (wearableMessageLibHeader == null) {
			Log.i(TAG, "[WEARABLEMSGLIB_FLOW] wearableMessageLibHeader is null in onResult");
			return;
		}

		Log.i(TAG, "[WEARABLEMSGLIB_FLOW] Message : " + wearableMessageLibHeader.toString());

		String message = "";
		// A header without a message field makes getMessage return null and this call throw
		// NullPointerException.
		if (wearableMessageLibHeader.getMessage().equals(WearableMessageLibConstants.TYPE_ERROR_PROVIDER)
				|| wearableMessageLibHeader.getMessage().equals(WearableMessageLibConstants.MESSAGE_TYPE.TYPE_ERROR)) {
			message = wearableMessageLibHeader.getBody();
		} else {
			// Any non-error message, requests included, is reported as SUCCESS.
			message = WearableMessageLibConstants.SUCCESS;
		}
		wearableMessageLibHeader.setResult(message);

		// Exceptions thrown by the listener are caught so they do not propagate into the receiving
		// path.
		try {
			mResultListener.onResult(wearableMessageLibHeader);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * for Internal ex) exception, timeout, security error
	 */
	protected void onResultInternalError(String errorReason) {

		Log.i(TAG, "[WEARABLEMSGLIB_FLOW] onResultError lib version : " + WearableMessageLibVariables.getmLibVersion());
		if (mResultListener == null) {
			Log.i(TAG, "[WEARABLEMSGLIB_FLOW]mResultListener is null in onResultError");
			return;
		}

		WearableMessageLibHeader wearableMessageLibHeader = new WearableMessageLibHeader();
		wearableMessageLibHeader.setMessage(WearableMessageLibConstants.MESSAGE_TYPE.TYPE_ERROR);
		wearableMessageLibHeader.setResult(errorReason);

		try {
			mResultListener.onResult(wearableMessageLibHeader);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
