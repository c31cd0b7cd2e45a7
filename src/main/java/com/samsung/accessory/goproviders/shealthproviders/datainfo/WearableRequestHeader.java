/*
 * Holds the fields of a request header as a mutable Serializable bean: a request code and message,
 * a start time, a last receive time, a version, a device name and type, a period, and pedometer
 * and sleep time slots. Private fields change only through their setters. The package-private
 * fields can also be assigned directly by classes in the same package.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class WearableRequestHeader implements Serializable{

    /**
     * Fixed at 1 so serialized forms stay readable after compatible field changes. Changing it
     * makes streams written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    private long requestCode;
    private String requestMessage;
    private long startTime;
    long lastReceiveTime;
    double version;
    String device;
    int period=0;
    int deviceType;
    int pedoTimeSlot;
    int sleepTimeSlot;
    
    
	public String getRequestMessage() {
		return requestMessage;
	}
	public void setRequestMessage(String requestMessage) {
		this.requestMessage = requestMessage;
	}
	public void setRequestCode(long requestCode) {
		this.requestCode = requestCode;		
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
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
	/**
	 * lastReceiveTime is package-private, so same-package classes can assign it directly as well
	 * as through this setter.
	 */
	public void setLastReceiveTime(long lastReceiveTime) {
		this.lastReceiveTime = lastReceiveTime;		
	}
	public long getLastReceiveTime() {
		return this.lastReceiveTime;
	}
	public int getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public int getPedoTimeSlot() {
		return pedoTimeSlot;
	}
	public void setPedoTimeSlot(int pedoTimeSlot) {
		this.pedoTimeSlot = pedoTimeSlot;
	}
	public int getSleepTimeSlot() {
		return sleepTimeSlot;
	}
	public void setSleepTimeSlot(int sleepTimeSlot) {
		this.sleepTimeSlot = sleepTimeSlot;
	}
    
    

    
        
}
