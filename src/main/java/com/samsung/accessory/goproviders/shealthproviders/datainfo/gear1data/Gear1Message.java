/*
 * Pairs a Gear1 message header with a list of step result records; the list is created empty in
 * the constructor and getResults returns that same list, so callers add to it directly.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo.gear1data;

import java.util.ArrayList;

public class Gear1Message extends Gear1MessageHeader {
	private static final long serialVersionUID = 1L;
	private ArrayList<Gear1MessageResult> results;

	public Gear1Message() {
		results = new ArrayList<Gear1MessageResult>();
	}

	public ArrayList<Gear1MessageResult> getResults() {
		return results;
	}
}
