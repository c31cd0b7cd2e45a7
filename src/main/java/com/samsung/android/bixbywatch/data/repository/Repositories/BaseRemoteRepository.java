/*
 * Combines a synchronized listener registry with access to the device interface supplied by
 * Injection. Subclasses use it to register data observers and to send outgoing commands. Replies
 * to those commands come back through the callbacks each command carries.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.outgoingcommand.OutgoingCommand;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.sap.DeviceInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRemoteRepository<Listener> implements BaseCallback<Listener> {

	private final List<Listener> mListeners = new ArrayList<>();

	@Override
	public void addListener(Listener listener) {
		synchronized (mListeners) {
			// The check compares with equals, so an equal listener is stored and notified only
			// once.
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	@Override
	public void removeListener(Listener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	protected void notify(Action<Listener> action) {
		synchronized (mListeners) {
			// Actions run in registration order under the list lock, so add and remove calls from
			// other threads wait until all listeners have been visited.
			for (Listener listener : mListeners) {
				action.onAction(listener);
			}
		}
	}

	protected boolean isListenerEmpty() {
		synchronized (mListeners) {
			return mListeners.isEmpty();
		}
	}

	protected void addObserver(DeviceInterface.DataObserver dataObserver) {
		Injection.provideDeviceInterface().registerObserver(dataObserver);
	}

	protected void removeObserver(DeviceInterface.DataObserver dataObserver) {
		Injection.provideDeviceInterface().unregisterObserver(dataObserver);
	}

	/**
	 * The device interface is fetched from Injection at each call rather than cached.
	 */
	protected void sendCommand(OutgoingCommand outgoingCommand) {
		Injection.provideDeviceInterface().send(outgoingCommand);
	}

	protected interface Action<Listener> {
		void onAction(Listener listener);
	}
}
