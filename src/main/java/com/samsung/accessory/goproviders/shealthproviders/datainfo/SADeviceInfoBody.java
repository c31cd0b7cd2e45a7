/*
 * Adds a gear data string and a message string to the fields inherited from
 * WearableResponseDataHeader, each with plain accessors.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

public class SADeviceInfoBody extends WearableResponseDataHeader {

	private static final long serialVersionUID = 1L;
	
	private String gearData;
	/**
	 * Protected rather than private, so subclasses can set message directly.
	 */
	protected String message;

	public String getGearData() {
		return gearData;
	}

	public void setGearData(String gearData) {
		this.gearData = gearData;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
