/*
 * Maps MY_CREDENTIAL extra strings to constants, and BaseAgent attaches the result to each parsed
 * broadcast.
 */
package com.att.halox.common.pluginBoss.brv;

enum BrvActionCredential {
	//you can add your credential in this folder.
	Credential_FN_001("com.att.halox.common.consumer.Credential_FN_001"),
	Credential_FN_002("com.att.halox.common.consumer.Credential_FN_002"),
	Credential_FN_003("com.att.halox.common.consumer.Credential_FN_003"),
	Credential_FN_004("com.att.halox.common.consumer.Credential_FN_004"),
	Credential_FN_005("com.att.halox.common.consumer.Credential_FN_005");
	
	private final String value;
	
	
	private BrvActionCredential(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Works like BrvAction.fromValue: null, empty or unknown strings give null rather than an
	 * exception, and the first constant whose value equals the input exactly is returned.
	 */
	public static BrvActionCredential fromValue(String v) {
		if("".equals(v)||v==null)
			return null;
        for (BrvActionCredential c: BrvActionCredential.values()) {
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
