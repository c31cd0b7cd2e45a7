package com.dalvarel.itool.listener.T;

/**
 * Callback given the listened object when it is destroyed.
 */
public interface TCleaner<T> {
	void onClean(T t);
}
