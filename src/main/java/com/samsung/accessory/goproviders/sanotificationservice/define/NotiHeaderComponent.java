/*
 * Plain header record for a notification, with a getter and setter pair each for urgency, type,
 * sequence number, source, attribute count, app id, category id and window id. The setters store
 * values as given, with no range checks, so any int and a null window id are accepted.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define;

public class NotiHeaderComponent {
	public boolean isUrgent() {
		return __isUrgent;
	}
	public void setUrgent(boolean isUrgent) {
		this.__isUrgent = isUrgent;
	}
	public int getType() {
		return __type;
	}
	public void setType(int type) {
		this.__type = type;
	}
	
	public int getNotificationSequenceNumber() {
		return __notificationSequenceNumber;
	}
	public void setNotificationSequenceNumber(int notificationSequenceNumber) {
		this.__notificationSequenceNumber = notificationSequenceNumber;
	}
	public int getSource() {
		return __source;
	}
	public void setSource(int source) {
		this.__source = source;
	}
	public int getAttributeCount() {
		return __attributeCount;
	}
	public void setAttributeCount(int attributeCount) {
		this.__attributeCount = attributeCount;
	}
	public int getAppID() {
		return __appID;
	}
	public void setAppID(int appID) {
		this.__appID = appID;
	}
	public int getCategoryID() {
		return __categoryID;
	}
	public void setCategoryID(int categoryID) {
		this.__categoryID = categoryID;
	}
	public String getWindowID() {
		return __windowID;
	}
	public void setWindowID(String windwoID) {
		this.__windowID = windwoID;
	}
	
	/**
	 * Until set, fields keep Java defaults, so a header built without setters reports false, zeros
	 * and a null window id.
	 */
	private boolean __isUrgent;
	private int __type;
	private int __notificationSequenceNumber;
	private int __source;
	private int __attributeCount;
	private int __appID;
	private int __categoryID;
	private int __ver;
	private boolean __reserved;
	private String __windowID;
}
