/*
 * Contract for handling encoded credentials, reporting through a ResponseHandlerListener and
 * returning a string.
 */
package com.att.halox.plugin.core;

public interface NetWorkResponse
{
	public String onResponse(String encodedCredentials,ResponseHandlerListener mResponseHandlerListener);

}
