/*
 * Holds string constants: the JSON keys and values used for contact records (names, phones,
 * emails, organization, events, phonetic names, emergency and relation data), and three mimetype
 * strings.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

public class SAContactB2JSONDBMapping {

	/**
	 * The JSON key is "id", while DATA_RAW_CONTACT_ID uses "raw_contact_id" for data rows.
	 */
	public static final String RAW_CONTACT_ID = "id";
	public static final String CONTACT_ID = "contact_id";
	public static final String DISPLAYNAME_RAWCONTACTID="display_name_raw_contact_id";
	public static final String IMAGE_RAWCONTACTID = "image_raw_contact_id";
	public static final String DISPLAY_NAME = "display_name";
	public static final String HAS_PHOTO = "has_photo";
	public static final String IS_FAVOURITE = "is_favorite";
	public static final String PHOTO_DATA = "photo";

	//Fields in Data
	public static final String DATA_TYPE = "type";
	public static final String DATA_RAW_CONTACT_ID = "raw_contact_id";
	public static final String CUSTOM_DATA_LABEL = "label";
	
	//Fields in Phone Number Table
	public static final String NORMALIZED_NUMBER = "normalized_number";
	public static final String PHONE_NUMBER = "number";
	public static final String OTHER = "other";
	public static final String IS_DEFAULT = "is_default";

	//Fields in Email Table
	public static final String EMAIL_DATA = "email";

	//Fields in Organization TABLE
	public static final String COMPANY_NAME = "company";
	public static final String JOB_TITLE = "job_title";
	/**
	 * Declared as Object rather than String, so using it where a String is required needs a cast
	 * or toString().
	 */
	public static final Object ORGANIZATION_DATA = "organization";

	//Fields in Name Table
	public static final String NAME_DATA_TYPE = "name";
	public static final String PREFIX_NAME = "prefix";
	public static final String FIRST_NAME = "first";
	public static final String LAST_NAME = "last";
	public static final String MIDDLE_NAME = "middle";
	public static final String SUFFIX_NAME = "suffix";

	//Fields for Event table(BirthDay)
	public static final String LUNAR = "lunar";
	public static final String DATE = "date";
	public static final String EVENT_DATA = "event";

	// Phonetic name fields
	public static final String PHONETIC_FIRST_NAME = "phonetic_first";
	public static final String PHONETIC_MIDDLE_NAME = "phonetic_middle";
	public static final String PHONETIC_LAST_NAME = "phonetic_last";

	// Fields for SAMSUNG Emergency Number
	public static final String IS_EMERGENCY = "is_emergency";
	public static final String ALLERGIES = "allergies";
	public static final String BLOOD_TYPE = "blood_type";
	public static final String CURRENT_MEDICATIONS = "current_medications";
	public static final String MEDICAL_CONDITIONS = "medical_conditions";
	/**
	 * Also declared as Object, like ORGANIZATION_DATA.
	 */
	public static final Object EMERGENCY_INFO_DATA = "medical_information";

	//Relation Info contact
	public static final String RELATION_DATA = "profile_relation";
	public static final String RELATION_ID = "relation_id";
	public static final String RELATION_NAME = "relation_name";
	

	/**
	 * These three are mimetype strings rather than JSON keys, and they sit beside the keys for the
	 * emergency, easy-signup and relation data they identify.
	 */
	public static final String EMERGENCY_INFO_MIMETYPE = "vnd.sec.cursor.item/emergency_info";
	/**
	 * Constant names are used as declared; the value is the mimetype string itself.
	 */
	public static final String ESAYSIGNUP_MINETYPE = "vnd.sec.cursor.item/samsung_easysignup";
	public static final String ESAYSIGNUP_DATA = "esu";
	public static final String ESAYSIGNUP_SERVICEID = "service_id";
	public static final String RELATION_MINETYPE = "vnd.android.cursor.item/profile_relation";
}
