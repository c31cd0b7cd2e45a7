/*
 * Lists the LOGIC_ACTION extra values that the broadcast handler can route, each tied to its
 * string.
 */
package com.att.halox.common.pluginBoss.brv;

/**
 * The general interface for handling different broadcast service.
 *
 */
public enum BrvAction {
	
	LOAD_SESSIONS("com.att.halox.common.consumer.loadSessions"),
	DELIVERY_SESSIONS_RCVR("com.att.halox.common.consumer.receiveSessions");
	
	private final String value;
	
	
	private BrvAction(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Returns null for null, empty or unmatched input, and otherwise the constant whose value
	 * equals the input exactly.
	 */
	public static BrvAction fromValue(String v) {	
		if("".equals(v)||v==null)
			return null;
        for (BrvAction c: BrvAction.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        return null;
    }

	@Override
	public String toString() {
		 return String.valueOf(value);
	}
}
