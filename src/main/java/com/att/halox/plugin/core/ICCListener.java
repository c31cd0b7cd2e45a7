package com.att.halox.plugin.core;

/**
 * interface for ICC operation.
 * 
 */
public interface ICCListener {
	/**
	 * Get called when ICC related service ready.
	 * @param iccProvider  the service's parameter
	 */
	public void onLoad(String iccProvider);
}
