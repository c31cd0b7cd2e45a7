/*
 * Carries the metadata shared by every wearable response: message name, numeric code, version,
 * device, command name, and last send and receive times. It is Serializable so that subclasses
 * carrying record data can be serialized whole.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class WearableResponseDataHeader implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * DataParserAdapter and DataParserFactory route on this string, and an empty value stops
	 * dispatch before any parser is chosen.
	 */
	protected String responseMessage;
	protected long responseCode;
	protected double version;
	protected String device;
	protected String responseCmd;
	/**
	 * Both timestamps default to 0 and have no setter here; toString is the only method that
	 * reports them.
	 */
	protected long LastReceiveTime = 0;
	protected long LastSendTime = 0;
	

	public String getResponseMessage() {
		return responseMessage;
	}	

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	
	/**
	 * responseCode has this setter but no getter here, so within this class toString is the only
	 * place the value is read.
	 */
	public void setReponseCode(long responseCode) {
		this.responseCode = responseCode;
	}
	
	public double getVersion() {
		return version;
	}
	public void setVersion(double version) {
		this.version = version;
	}
	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}	
	
	public String getResponseCmd() {
		return responseCmd;
	}	

	@Override
	public String toString() {
		return "SAPedometerSettingSAResponseHeader [responseMessage="
				+ responseMessage + ", responseCode=" + responseCode
				+ ", version=" + version + ", device=" + device
				+ ", responseCmd=" + responseCmd + ", LastReceiveTime="
				+ LastReceiveTime + ", LastSendTime=" + LastSendTime + "]";
	}
	
	
}
