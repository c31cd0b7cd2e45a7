package com.dalvarel.itool.listener.T;

/**
 * Callback given the created object periodically on a timer thread.
 */
public interface TScanner<T> {
	void onScan(T t);
}
