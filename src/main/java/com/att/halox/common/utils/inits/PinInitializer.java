/*
 * Declares what a PIN store must offer: filtering candidate PINs, and checking, setting, creating
 * and matching the PIN stored per user key.
 */
package com.att.halox.common.utils.inits;

public interface PinInitializer {
	/**
	 * verify or filter the PIN code
	 */
	boolean isStringAllowed(String pin);

	boolean doesPINExistForUserKey(String ProjectID_FN_USER);

	void setNewPINForUserKey(String ProjectID_FN_USER, String new_PIN);

	void setupPINForNewUser(String ProjectID_FN_USER, String confirmedPin);

	boolean doesPINMatchForUserKey(String ProjectID_FN_USER, String userInputPin);
}
