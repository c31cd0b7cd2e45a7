/*
 * Serializable pair of a long and an int, both zero by default and readable only through getters.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class CoachHeartRateMonitors implements Serializable{

	private long ti = 0;
	private int hr = 0;

	public long getTi() {
		return ti;
	}

	public int getHr() {
		return hr;
	}
}
