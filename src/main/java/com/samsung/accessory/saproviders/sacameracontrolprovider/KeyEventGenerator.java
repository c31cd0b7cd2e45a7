/*
 * Injects key events by running Instrumentation's synchronous send calls on a new background
 * thread for each request, so the caller never waits for the event to be processed. The pressed
 * and unpressed methods send only ACTION_DOWN or ACTION_UP, so callers must pair them. Because
 * each runs on its own thread, a press followed quickly by an unpress has no guaranteed delivery
 * order.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.app.Instrumentation;
import android.view.KeyEvent;

public class KeyEventGenerator {

	/**
	 * sendKeyDownUpSync sends a down event and then an up event, giving one complete click.
	 */
	public void generateKeyClickedEvent(final int keyCode) {
		Debug.logd(new Exception(), "Clicked KeyCode: [" + keyCode + "]");
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Debug.logd(new Exception(),
						"In runnable to send key down up sync. KeyCode: ["
								+ keyCode + "]");
				Instrumentation instrumentation = new Instrumentation();
				try {
					instrumentation.sendKeyDownUpSync(keyCode);
				} catch (Exception e) {
					// Failures such as a SecurityException when injecting into another app's
					// window are logged, not rethrown, and the thread then ends.
					Debug.loge(e, "Key event error: " + e.toString());
				}
			}
		});
		thread.start();
	}

	public void generateKeyPressedEvent(final int keyCode) {
		Debug.logd(new Exception(), "Pressed KeyCode: [" + keyCode + "]");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Debug.logd(new Exception(),
						"In runnable to send key pressed sync. KeyCode: ["
								+ keyCode + "]");
				Instrumentation instrumentation = new Instrumentation();
				try {
					instrumentation.sendKeySync(new KeyEvent(
							KeyEvent.ACTION_DOWN, keyCode));
				} catch (Exception e) {
					Debug.loge(e, "Key event error: " + e.toString());
				}
			}
		});
		thread.start();
	}

	public void generateKeyUnpressedEvent(final int keyCode) {
		Debug.logd(new Exception(), "Unpressed KeyCode: [" + keyCode + "]");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Debug.logd(new Exception(),
						"In runnable to send key unpressed sync. KeyCode: ["
								+ keyCode + "]");

				Instrumentation instrumentation = new Instrumentation();
				try {
					instrumentation.sendKeySync(new KeyEvent(
							KeyEvent.ACTION_UP, keyCode));
				} catch (Exception e) {
					Debug.loge(e, "Key event error: " + e.toString());
				}
			}
		});
		thread.start();
	}

}
