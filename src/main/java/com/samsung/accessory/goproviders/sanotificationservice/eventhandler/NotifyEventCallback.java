/*
 * A process-wide registry that routes each Message to the EventCallback registered for its
 * msg.what. Callbacks must be registered before notifyEvent is called for their type. Each type
 * holds one callback, and a later registration replaces the earlier one.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.os.Message;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

import java.util.HashMap;

public class NotifyEventCallback {
	private static final String TAG = "NotifyEventCallback";

	private static NotifyEventCallback mNotifyEventCallback = null;

	/* for handling several events, use hashMap */
	private HashMap<Integer, EventCallback> mControlCallbackListeners = new HashMap<>();

	private NotifyEventCallback() {
	}

	public static synchronized NotifyEventCallback getInstance() {
		if (mNotifyEventCallback == null) {
			mNotifyEventCallback = new NotifyEventCallback();

			NSLog.i(TAG,
				"getInstance", ">>> Create <<<"
			);
		}
		return mNotifyEventCallback;
	}

	void registerCallback(EventCallback controlCallback, int eventType) {
		if (mControlCallbackListeners == null) {
			NSLog.e(TAG,
				"registerCallback",
				"no instance. return"
			);
			return;
		}

		NSLog.d(TAG,
			"registerCallback",
			controlCallback.toString()
		);

		// HashMap.put replaces any callback already held for this eventType.
		mControlCallbackListeners.put(eventType, controlCallback);
	}

	void notifyEvent(Message msg) {
		if (mControlCallbackListeners == null) {
			NSLog.e(TAG,
				"notifyEvent",
				"no instance. return"
			);
			return;
		}

		// The lookup key is msg.what, so msg must be non-null. An unregistered type is only
		// logged.
		EventCallback controlCallback = mControlCallbackListeners.get(msg.what);

		if (controlCallback != null) {
			controlCallback.onReceivedEvent(msg);
		}else {
			NSLog.e(TAG,
				"ControlCallback",
				"listener is null"
			);
		}
	}
}
