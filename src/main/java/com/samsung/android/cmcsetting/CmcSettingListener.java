/*
 * Argument-less callbacks, one per kind of setting change, so implementers must query the new
 * values themselves.
 */
package com.samsung.android.cmcsetting;

public interface CmcSettingListener {
	void onChangedNetworkMode();
	void onChangedLineInfo();
	void onChangedDeviceInfo();
	void onChangedCmcActivation();
	void onChangedWatchActivation();
	void onChangedCmcMessageActivation();
	void onChangedCmcCallActivation();
}
