/*
 * Single-method callback that receives a result string.
 */
package com.att.halox.plugin.core;

public interface ResponseHandlerListener
{
	public void onResult(String result);
}
