package com.dalvarel.itool.listener.T;

import java.util.List;

/**
 * Exposes a scanner list and a method that runs those scanners.
 */
public interface ScannerExecuter<T> {
	List<TScanner<T>> getScanners();
	void runScaners();
}
