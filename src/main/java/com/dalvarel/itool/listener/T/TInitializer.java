package com.dalvarel.itool.listener.T;

/**
 * Callback given the listened object when it is created.
 */
public interface TInitializer<T> {
	void onInit(T t);
}
