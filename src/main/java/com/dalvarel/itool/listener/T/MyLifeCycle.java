/*
 * Supplies a listener with its logger and scanner period, and fills the listener's initializer,
 * scanner and cleaner lists before each use.
 */
package com.dalvarel.itool.listener.T;

import com.dalvarel.itool.logs.LogSupporter;

import java.util.List;

public interface MyLifeCycle<T> extends LogSupporter {


	/**
	 * get scanner period,default is 15s
	 */
	long getScannerPeriod();

	void LoadScanner(List<TScanner<T>> scanners);

	void LoadCleaners(List<TCleaner<T>> cleaners);

	void LoadInitializers(List<TInitializer<T>> initializers);
}
