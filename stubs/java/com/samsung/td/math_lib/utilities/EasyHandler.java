// Stand-in for a class of the vendor's particle animation library (com.samsung.td), written from its callers.
package com.samsung.td.math_lib.utilities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Makes one-off handlers on the main looper from a Callback, and keeps them so that clear()
 * drops every pending message at once. A callback that returns false is forgotten after it ran;
 * one that returns true stays for further messages.
 */
public class EasyHandler {

	public static abstract class Callback {
		/** Runs for each message; what is the message's what. */
		protected abstract boolean callBack(int what);
	}

	private final ArrayList<Handler> mHandlers = new ArrayList<Handler>();

	public Handler addInstanteHandler(final Callback callback) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (!callback.callBack(msg.what)) {
					synchronized (mHandlers) {
						mHandlers.remove(this);
					}
				}
			}
		};
		synchronized (mHandlers) {
			mHandlers.add(handler);
		}
		return handler;
	}

	public void clear() {
		synchronized (mHandlers) {
			for (Handler handler : mHandlers) {
				handler.removeCallbacksAndMessages(null);
			}
			mHandlers.clear();
		}
	}
}
