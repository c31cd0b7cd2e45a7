/*
 * Holds capability fields for Gson, read and written through plain getters and setters. The @Since
 * and @Until marks split the fields into a newer set and an older set. Which set Gson writes or
 * reads depends on the version given to its builder. When no version is set, Gson ignores these
 * marks and handles every field.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;

import java.io.Serializable;

public class SACapability implements Serializable {

	private static final long serialVersionUID = 1L;
	@Since(1.2)
	private String sender;
	@Since(1.2)
	private String receiver;
	@Since(1.2)
	private String os;
	@Since(1.2)
	private String message_feature;
	@Since(1.2)
	private String capability_type;
	@Since(1.2)
	private String status;
	@Since(1.2)
	private int health_version;
	@Since(1.2)
	private int gear_plugin_version;
	@Until(1.0)
	private String message_type;
	@Until(1.0)
	private int shealth_version;

	public String getCapability_type() {
		return capability_type;
	}

	public void setCapability_type(String capability_type) {
		this.capability_type = capability_type;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setMessage_feature(String message_feature) {
		this.message_feature = message_feature;
	}

	public void setHealth_version(int health_version) {
		this.health_version = health_version;
	}

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public void setShealth_version(int shealth_version) {
		this.shealth_version = shealth_version;
	}
}
