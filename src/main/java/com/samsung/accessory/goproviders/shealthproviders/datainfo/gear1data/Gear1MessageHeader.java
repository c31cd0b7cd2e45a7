/*
 * Holds the request and response message names and a response code shared by Gear1 messages. Both
 * names start null and have only getters, while the code can be set.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo.gear1data;

import java.io.Serializable;

public class Gear1MessageHeader implements Serializable{
	private static final long serialVersionUID = 1L;
	private String requestMessage = null;
	private String responseMessage = null;        
	/**
	 * Protected so that subclasses such as Gear1Message can read the code directly.
	 */
	protected long responseCode;

	public Gear1MessageHeader() {
		
	}

	public String getRequestMessage() {
		return requestMessage;
	}

	
	public String getResponseMessage() {
		return responseMessage;
	}

	public long getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(long responseCode) {
		this.responseCode = responseCode;
	}
	
	
}
