/*
 * Holds one contact data row (mimetype, raw contact id, generic data columns and a blob) and
 * converts it to and from JSON. toJSON picks the outer "type" and the inner "data" keys by
 * mimetype, mapping each generic column to a named key. toPhotoJSON sends only the photo blob,
 * plus data id and version when the cache DB is supported. fromJSON reverses toJSON for the name,
 * number, email, organization, photo and "esu" types, filling the same fields toJSON reads. Which
 * constructor is used decides which fields are set: the three- and five-argument ones leave data1
 * to data9 null.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2JSONDBMapping;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2DataRowModel implements SAContactB2JsonSerializable {
	private static final String TAG = "DataRowModel";

	private String mMimetype;
	/**
	 * Generic columns whose meaning depends on mMimetype; for example, data2 is the first name in
	 * a name row but the numeric type in phone and email rows.
	 */
	private String mData1, mData2, mData3, mData4, mData5, mData6, mData7, mData8, mData9;
	private byte[] mData15;
	private String mRawContactId;
	private String mDataVersion;
	private String mDataId;

	private boolean mIsPrimary = false;

	public SAContactB2DataRowModel(String mimetype, String rawcontact_id, int is_primary, int is_super_primary, String data1,
			String data2, String data3, String data4, String data5, String data6, String data7, String data8, String data9,
			byte[] data15) {
		mMimetype = mimetype;
		mRawContactId = rawcontact_id;
		// Both flags must be positive, so is_primary 1 with is_super_primary 0 leaves the row
		// non-default.
		if (is_primary > 0 && is_super_primary > 0) {
			mIsPrimary = true;
		}
		mData1 = data1;
		mData2 = data2;
		mData3 = data3;
		mData4 = data4;
		mData5 = data5;
		mData6 = data6;
		mData7 = data7;
		mData8 = data8;
		mData9 = data9;
		mData15 = data15;
	}

	/**
	 * Leaves data1 to data9 null and mIsPrimary false; only toPhotoJSON and the photo branch of
	 * toJSON rely on mData15 alone.
	 */
	public SAContactB2DataRowModel(String rawcontact_id, String mimetype, byte[] data15) {
		mRawContactId = rawcontact_id;
		mMimetype = mimetype;
		mData15 = data15;
	}

	/**
	 * The data id and version set here are what toPhotoJSON writes when the cache DB is supported.
	 */
	public SAContactB2DataRowModel(String rawcontact_id, String mimetype, byte[] data15, String data_id, String data_version) {
		mRawContactId = rawcontact_id;
		mMimetype = mimetype;
		mData15 = data15;
		mDataId = data_id;
		mDataVersion = data_version;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject contact = new JSONObject();
		JSONObject contact_data = new JSONObject();
		try {
			// A numeric id such as "42" goes out as the number 42, and anything else, such as
			// "abc", goes out as the raw string, so receivers may see either type.
			contact.put("raw_contact_id", Integer.valueOf(mRawContactId).intValue());
		} catch (NumberFormatException e) {
			contact.put("raw_contact_id", mRawContactId);
		}
		if ("vnd.android.cursor.item/name".equals(mMimetype)) {
			contact.put("type", "name");
			contact_data.put("first", mData2);
			contact_data.put("last", mData3);
			contact_data.put("prefix", mData4);
			contact_data.put("middle", mData5);
			contact_data.put("suffix", mData6);
			contact_data.put("phonetic_first", mData7);
			contact_data.put("phonetic_middle", mData8);
			contact_data.put("phonetic_last", mData9);
		} else if ("vnd.android.cursor.item/phone_v2".equals(mMimetype)) {
			// A null or non-numeric data2 makes Integer.valueOf throw, which leaves the type at 0,
			// and type 0 also triggers the label below.
			int mimetype = 0;
			try {
				mimetype = Integer.valueOf(mData2);
			} catch (NumberFormatException exception) {
				SAContactB2LogUtil.E(TAG,"Number format exception while getting mime type for Phone number: "+ exception.getMessage());
			}
			contact.put("type", "number");
			contact.put("is_default", mIsPrimary);
			contact_data.put("number", mData1);
			contact_data.put("normalized_number", mData4);
			contact_data.put("type", mimetype);
			// The label from data3 is sent only for type 0; for any other type the type number
			// alone identifies the kind.
			if (mimetype == 0) {
				contact_data.put("label", mData3);
			}
		} else if ("vnd.android.cursor.item/email_v2".equals(mMimetype)) {
			int mimetype = 0;
			try {
				mimetype = Integer.valueOf(mData2);
			} catch (NumberFormatException exception) {
				SAContactB2LogUtil.E(TAG,"Number format exception while getting mime type for Email type: "+ exception.getMessage());
			}
			contact.put("type", "email");
			contact.put("is_default", mIsPrimary);
			contact_data.put("email", mData1);
			contact_data.put("type", mimetype);
			if (mimetype == 0) {
				contact_data.put("label", mData3);
			}
		} else if ("vnd.android.cursor.item/organization".equals(mMimetype)) {
			contact.put("type", SAContactB2JSONDBMapping.ORGANIZATION_DATA);
			contact_data.put("company", mData1);
			contact_data.put("job_title", mData4);
		} else if ("vnd.android.cursor.item/photo".equals(mMimetype)) {
			// When the blob is null the "type" key is never set, so the result holds only
			// raw_contact_id and an empty data object.
			if (mData15 != null) {
				contact.put("type", "photo");
				Bitmap photoBitmap = BitmapFactory.decodeByteArray(mData15, 0, mData15.length);
				// An image larger than 96 on either side is scaled to exactly 96x96 and re-encoded
				// as PNG, so 200x100 becomes 96x96 without keeping its aspect ratio. Bytes that
				// fail to decode, and images already within bounds, are sent as the original
				// bytes.
				if (photoBitmap != null && (photoBitmap.getHeight() > 96 || photoBitmap.getWidth() > 96)) {
					Bitmap scaled = Bitmap.createScaledBitmap(photoBitmap, 96, 96, true);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					scaled.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] mCompressedData15 = baos.toByteArray();
					scaled.recycle();

					contact_data.put("photo", Base64.encodeToString(mCompressedData15, Base64.DEFAULT));
				} else {
					contact_data.put("photo", Base64.encodeToString(mData15, Base64.DEFAULT));
				}
			}
		} else if ("vnd.sec.cursor.item/samsung_easysignup".equals(mMimetype)) {
			contact.put("type", "esu");
			contact_data.put("service_id", Integer.valueOf(mData2));
		} else if ("vnd.sec.cursor.item/emergency_info".equals(mMimetype)) {
			contact.put("type", SAContactB2JSONDBMapping.EMERGENCY_INFO_DATA);
			contact_data.put("medical_conditions", mData1);
			contact_data.put("allergies", mData2);
			contact_data.put("current_medications", mData3);
			contact_data.put("blood_type", mData5);
			contact_data.put("other", mData4);
		} else if ("vnd.android.cursor.item/contact_event".equals(mMimetype)) {
			// Only event type 3 is emitted; any other type, including a parse failure that leaves
			// 0, yields no type key and an empty data object.
			int eventMimeType = 0;
			try {
				eventMimeType = Integer.valueOf(mData2);
				SAContactB2LogUtil.secI(TAG, "profile json : Event. eventMimeType=" + eventMimeType);
			} catch (NumberFormatException exception) {
				SAContactB2LogUtil.E(TAG,"Number format exception while getting mime type for event type: "+ exception.getMessage());
			}
			if (3 == eventMimeType) {
				contact.put("type", "event");
				contact_data.put("date", mData1);
				String lunarValue = null;
				if (mData15 != null) {
					// The blob is read as text in the platform default charset and only its first
					// character is kept, so "1abc" becomes "1". A null lunar value makes put
					// remove the key rather than store it.
					lunarValue = new String(mData15);
					SAContactB2LogUtil.secI(TAG, "profile json : Event. mData15 = " + lunarValue);
					if (!TextUtils.isEmpty(lunarValue)) {
						lunarValue = lunarValue.substring(0, 1);
					}
				} else {
					SAContactB2LogUtil.E(TAG, "profile json : Event. mData15 is Null");
				}
				SAContactB2LogUtil.secI(TAG, "profile json : Event. lunarValue=" + lunarValue);
				contact_data.put("lunar", lunarValue);
			}
		} else if ("vnd.android.cursor.item/profile_relation".equals(mMimetype)) {
			contact.put("type", "profile_relation");
			int mimetype = Integer.valueOf(mData2);
			contact_data.put("relation_id", mimetype);
			// relation_name is added only when data3 is non-empty; relation_id is always present.
			if (mData3 != null && !mData3.isEmpty()) {
				contact_data.put("relation_name", mData3);
			}
		}
		// Every path, including a mimetype that matches no branch, still nests a data object,
		// which may be empty.
		contact.put("data", contact_data);
		return contact;
	}

	/**
	 * Unlike the photo branch of toJSON, this sends the blob unscaled, however large it is.
	 */
	public JSONObject toPhotoJSON() throws JSONException {
		JSONObject photo = new JSONObject();
		photo.put("type", "photo");
		try {
			photo.put("raw_contact_id", Integer.valueOf(mRawContactId).intValue());
		} catch (NumberFormatException e) {
			photo.put("raw_contact_id", mRawContactId);
		}
		// Without cache DB support, or when the row came from a constructor that takes no id or
		// version, these keys are absent; putting null removes a key.
		if (SAContactB2Utils.isSupportCacheDB()) {
			photo.put("data_id", mDataId);
			photo.put("version", mDataVersion);
		}
		JSONObject photo_data = new JSONObject();
		photo_data.put("photo", Base64.encodeToString(mData15, Base64.DEFAULT));
		photo.put("data", photo_data);
		return photo;
	}

	@Override
	public void fromJSON(JSONObject json) throws JSONException {
		// Each get throws JSONException when the key is missing, and each cast throws
		// ClassCastException when the value has a different type.
		mRawContactId = String.valueOf(json.get("raw_contact_id"));
		JSONObject contact_data = (JSONObject) json.get("data");
		String data_type = (String) json.get("type");
		// Types with no branch here, such as event, profile_relation and emergency info, leave the
		// mimetype and data fields unchanged; only the raw contact id is updated.
		if ("name".equals(data_type)) {
			mMimetype = "vnd.android.cursor.item/name";
			mData2 = (String) contact_data.get("first");
			mData3 = (String) contact_data.get("last");
			mData4 = (String) contact_data.get("prefix");
			mData5 = (String) contact_data.get("middle");
			mData6 = (String) contact_data.get("suffix");
			mData7 = (String) contact_data.get("phonetic_first");
			mData8 = (String) contact_data.get("phonetic_middle");
			mData9 = (String) contact_data.get("phonetic_last");
		} else if ("number".equals(data_type)) {
			mMimetype = "vnd.android.cursor.item/phone_v2";
			// The value must be held as an Integer, as toJSON writes it; the casts on the string
			// fields likewise require string values.
			int number_type = (Integer) contact_data.get("type");
			mData2 = String.valueOf(number_type);
			mData1 = (String) contact_data.get("number");
			// is_default is read from the outer object, where toJSON writes it.
			mIsPrimary = (Boolean) json.get("is_default");
			if (number_type == 0) {
				mData3 = (String) contact_data.get("label");
			}
		} else if ("email".equals(data_type)) {
			mMimetype = "vnd.android.cursor.item/email_v2";
			int email_type = (Integer) contact_data.get("type");
			mData2 = String.valueOf(email_type);
			mData1 = (String) contact_data.get("email");
			mIsPrimary = (Boolean) json.get("is_default");
			if (email_type == 0) {
				mData3 = (String) contact_data.get("label");
			}
		} else if (SAContactB2JSONDBMapping.ORGANIZATION_DATA.equals(data_type)) {
			mMimetype = "vnd.android.cursor.item/organization";
			mData1 = (String) contact_data.get("company");
			mData4 = (String) contact_data.get("job_title");
		} else if ("photo".equals(data_type)) {
			mMimetype = "vnd.android.cursor.item/photo";
			// This reverses toJSON's Base64 text, so the bytes may be the rescaled 96x96 PNG
			// rather than the original photo.
			mData15 = Base64.decode((String) contact_data.get("photo"), Base64.DEFAULT);
		} else if ("esu".equals(data_type)) {
			mMimetype = "vnd.sec.cursor.item/samsung_easysignup";
			// Stored back as text, so a service_id of 5 becomes "5", which Integer.valueOf in
			// toJSON parses back to 5.
			mData2 = String.valueOf(contact_data.get("service_id"));
		}
	}
}
