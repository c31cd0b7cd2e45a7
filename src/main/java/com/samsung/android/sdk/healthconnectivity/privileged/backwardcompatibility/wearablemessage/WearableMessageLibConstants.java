/*
 * Shared constants for the messaging library: broadcast actions and extras, message-type markers
 * written into headers, and version-code thresholds that choose between the two spellings of each
 * message type.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

public class WearableMessageLibConstants {
	private WearableMessageLibConstants() {
	}

	public final static String SHEALTH_PACKAGENAME = "com.sec.android.app.shealth";
	/**
	 * WearableMessageLibManager.onResult sets this as the result for every received header whose
	 * message is not one of the two error markers.
	 */
	protected final static String SUCCESS = "SUCCESS";

	protected static final String URI_PROVIDER_SYNCMANAGER = "com.samsung.android.app.shealth.wearable.syncmanager";
	protected static final String URI_PROVIDER_MOBILE = "com.samsung.android.app.shealth.provider";

	public final static String EXTRA_DEVICE_TYPE = "EXTRA_DEVICE_TYPE";
	public final static String EXTRA_CRYPTOGRAPHIC_NONCE = "EXTRA_CRYPTOGRAPHIC_NONCE";

	/**
	 * Action of the nonce-request broadcast, which carries EXTRA_DEVICE_TYPE.
	 */
	protected final static String TYPE_REQUEST_NONCE = "com.samsung.provider.shealth.REMOTE_REQ_NONCE";
	/**
	 * onResult treats a header with this message, like MESSAGE_TYPE.TYPE_ERROR, as an error and
	 * copies its body into the result.
	 */
	protected final static String TYPE_ERROR_PROVIDER = "com.samsung.provider.shealth.REMOTE_ERROR";

	public final static double WEARABLE_MESSAGE_VERSION_5_01 = 5.01;
	public final static double WEARABLE_MESSAGE_VERSION_5_02 = 5.02;

	protected static class SyncLog {
		public static final String MSG_FLOW = "[WEARABLEMSGLIB_FLOW]";
	}

	protected static class ShealthVersion {
		/**
		 * Sentinel version code: requestMessage throws when getAppVersionCode returns it, while
		 * responseMessage returns without sending.
		 */
		protected final static int SHEALTH_VERSION_NAME_EMPTY = -1;
		protected final static int SHEALTH_4_5 = 4500000;
		/**
		 * Codes below this threshold get the _WEARABLE message strings. For example, 4500000 is
		 * below 4600000 and selects TYPE_REQUEST_WEARABLE, while 4600000 selects TYPE_REQUEST.
		 */
		protected final static int SHEALTH_4_6 = 4600000;
	}

	public static class HEADER {
		public static final String HEADER_MESSAGE = "message";
		public static final String HEADER_SEQUENCE_NUM = "sequence_num";
		public static final String HEADER_SENDER = "sender";
		public static final String HEADER_RECEIVER = "receiver";
		public static final String HEADER_VERSION = "version";
		public static final String HEADER_DEVICE = "device";
		public static final String HEADER_TYPE = "type";
		public static final String HEADER_BODY = "body";
	}

	public static class MESSAGE_TYPE {
		public static final String TYPE_REQUEST = "REQUEST";
		public static final String TYPE_RESPONSE = "RESPONSE";
		public static final String TYPE_ERROR = "ERROR";
		public static final String TYPE_REQUEST_WEARABLE = "com.samsung.tizengear.shealth.REMOTE_REQUEST";
		public static final String TYPE_RESPONSE_WEARABLE = "com.samsung.tizengear.shealth.REMOTE_RESPONSE";
	}

	public static class EXCEPTION {
		public static final String EXCEPTION_SOCKET_FAIL = "EXCEPTION_SOCKET_FAIL";
		public static final String EXCEPTION_TIMEOUT = "EXCEPTION_TIMEOUT_FAIL";
		public static final String EXCEPTION_SECURITY = "EXCEPTION_SECURITY_FAIL";
		public static final String EXCEPTION_NETWORK = "EXCEPTION_NETWORK_FAIL";

	}
}
