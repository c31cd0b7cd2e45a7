/*
 * Fixed screen ids and event id and name pairs for analytics of the connectivity diagnosis and
 * failure screens; DiagnosisUtil passes each pair, with its screen id, to SALogUtil.insertSALog.
 */
package com.samsung.android.gearoplugin.activity.connectivity;

public class DiagnosisLoggingConstants {
	
	
	// Connectivity Fail logging
	public static final String SA_LOGGING_SCREEN_ID_CONNECTIVITY_FAIL = "831";
	/**
	 * Only the contact-us event belongs to the failure screen "831"; the rest use "830".
	 */
	public static final long SA_LOGGING_EVENT_ID_CONNECTIVITY_CONTACT_US = 8233;
	public static final String SA_LOGGING_EVENT_NAME_CONNECTIVITY_CONTACT_US = "Connectivity_Contact us";
    
	// Connectivity Diagnosis logging	
	public static final String SA_LOGGING_SCREEN_ID_CONNECTIVITY = "830";
	public static final long SA_LOGGING_EVENT_ID_CONNECTIVITY_PREVIOUS_PAGE = 8230;
	public static final String SA_LOGGING_EVENT_NAME_CONNECTIVITY_PREVIOUS_PAGE = "Previous page";
	
	public static final long SA_LOGGING_EVENT_ID_CONNECTIVITY_NEXT_PAGE = 8231;
	public static final String SA_LOGGING_EVENT_NAME_CONNECTIVITY_NEXT_PAGE = "Next page";
	
	public static final long SA_LOGGING_EVENT_ID_CONNECTIVITY_RESTART_BT_BUTTON = 8232;
	public static final String SA_LOGGING_EVENT_NAME_CONNECTIVITY_RESTART_BT_BUTTON = "Restart BT button";

}
