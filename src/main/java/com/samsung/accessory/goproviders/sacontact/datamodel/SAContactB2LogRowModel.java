/*
 * Holds one call-log row as strings and converts it to and from JSON. The nine-argument
 * constructor fixes the log type to CALL_TYPE and clears the device flag. The twenty-argument one
 * takes every field, sets the flag and may fill in a caller name for a few fixed numbers. toJSON
 * and fromJSON both branch on that flag, so the extra keys are written and read only for objects
 * built by the long constructor.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import android.text.TextUtils;

import com.samsung.accessory.goproviders.sacontact.backend.SAContactB2LogsModelLoader;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2LogRowModel implements SAContactB2JsonSerializable {
    /**
     * Log type used by the short constructor, and by fromJSON when the device flag is false.
     */
    public static final String CALL_TYPE = "100";

    public static final String NUM_OLLEH_ROAMING_CUSTOMER_CENTER = "+82221900901";
    public static final String NUM_LGT_ROAMING_CUSTOMER_CENTER = "+82234167010";
    public static final String NUM_T_ROAMING_CUSTOMER_CENTER = "+82263439000";
    public static final String NUM_MOFAT_CALL_CENTER = "+82232100404";

    private String mPresentation;
    private String mCachedName;
    private String mCnapName;
    private String mNew;
    private String mType;
    private String mId;
    private String mIsEmergency;
    private String mDate;
    private String mNumber;
    private String mDuration;

    private String mLogType;
    private String mSimId;
    private String mContactId;
    private String mLookupUri;
    private String mRawContactId;
    private String mFName;
    private String mLName;
    private String mBName;
    private String mLineStatus;
    private String mCorrelationTag;
    /**
     * Set only by the constructors and never by fromJSON, so it decides which keys toJSON writes
     * and which keys fromJSON expects.
     */
    private boolean isSamsungDevice;

    /**
     * Leaves every other field null and the device flag false. On Android, put with a null value
     * stores no key, so toJSON on this object writes only "_id".
     */
    public SAContactB2LogRowModel(String id) {
        super();
        mId = id;
    }

    public SAContactB2LogRowModel(String id, String date, String type,
            String number, String name, String duration, String emergency,
            String presentation, String newEntry) {
        mId = id;
        mDate = date;
        mType = type;
        mNumber = number;
        mCachedName = name;
        mDuration = duration;
        mLogType = CALL_TYPE;
        mIsEmergency = emergency;
        isSamsungDevice = false;
        mPresentation = presentation;
        mNew = newEntry;
    }

    public SAContactB2LogRowModel(String id, String date, String type,
            String number, String name, String logType, String duration,
            String contactId, String rawContactId, String lookupUri,
            String isEmergency, String cnapName, String fName, String lName,
            String bName, String simId, String presentation,
            String lineStatus, String correlationTag, String newEntry) {
        mId = id;
        mDate = date;
        mType = type;
        mNumber = number;
        mCachedName = name;

        mLogType = logType;
        mDuration = duration;
        mContactId = contactId;
        mRawContactId = rawContactId;
        mLookupUri = lookupUri;
        mIsEmergency = isEmergency;
        mCnapName = cnapName;

        mFName = fName;
        mLName = lName;
        mBName = bName;

        mSimId = simId;
        isSamsungDevice = true;
        mPresentation = presentation;
        mLineStatus = lineStatus;
        mCorrelationTag = correlationTag;
        mNew = newEntry;

        // Compares only the language of the default locale, so any Korean locale passes whatever
        // its country.
        boolean isKorea = Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage());
        // Applies only when no caller name was given. Each number matches in either form:
        // "+82263439000".replace("+82", "0") gives "0263439000", so both strings take this branch.
        // The first matching branch sets the name and overwrites the passed presentation with "6".
        if (TextUtils.isEmpty(mCnapName) && isKorea
                && (NUM_T_ROAMING_CUSTOMER_CENTER.equals(mNumber)
                        || NUM_T_ROAMING_CUSTOMER_CENTER.replace("+82", "0").equals(mNumber))) {
            // T 로밍고객센터
            mCnapName = "T 로밍고객센터";
            mPresentation = "6";
        } else if (TextUtils.isEmpty(mCnapName) && isKorea
                && (NUM_OLLEH_ROAMING_CUSTOMER_CENTER.equals(mNumber) || NUM_OLLEH_ROAMING_CUSTOMER_CENTER.replace("+82", "0").equals(mNumber))) {
            // Olleh 로밍고객센터
            mCnapName = "Olleh 로밍고객센터";
            mPresentation = "6";
        } else if (TextUtils.isEmpty(mCnapName) && isKorea
                && (NUM_MOFAT_CALL_CENTER.equals(mNumber) || NUM_MOFAT_CALL_CENTER.replace("+82", "0").equals(mNumber))) {
            // 외교통상부 콜센터
            mCnapName = "외교통상부 콜센터";
            mPresentation = "6";
        }

    }

    public JSONObject toDeleteJSON() throws JSONException {
        JSONObject jsonAdd = new JSONObject();
        jsonAdd.put("_id", mId);
        return jsonAdd;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonAdd = new JSONObject();
        jsonAdd.put("_id", mId);
        jsonAdd.put("date", mDate);
        jsonAdd.put("type", mType);
        jsonAdd.put("number", mNumber);
        jsonAdd.put("name", mCachedName);
        jsonAdd.put("duration", mDuration);
        jsonAdd.put("logtype", mLogType);
        jsonAdd.put("is_emergency", mIsEmergency);
        jsonAdd.put("presentation", mPresentation);
        jsonAdd.put("new", mNew);

        if (isSamsungDevice) {
            jsonAdd.put("contactid", mContactId);
            jsonAdd.put("raw_contact_id", mRawContactId);
            jsonAdd.put("lookup_uri", mLookupUri);
            jsonAdd.put("cnap_name", mCnapName);

            jsonAdd.put("fname", mFName);
            jsonAdd.put("lname", mLName);
            jsonAdd.put("bname", mBName);

            jsonAdd.put("sim_id", mSimId);
            jsonAdd.put("sec_line_status", mLineStatus);
            // A null tag leaves the key out, and fromJSON checks for the key with has before
            // reading it.
            if (mCorrelationTag != null)
                jsonAdd.put("correlation_tag", mCorrelationTag);
        }

        return jsonAdd;
    }

    @Override
    public void fromJSON(JSONObject jsonAdd) throws JSONException {
        // getString throws JSONException when a key is missing, so each key read here must be
        // present. Fields assigned before the missing key keep their new values.
        mId = jsonAdd.getString("_id");
        mDate = jsonAdd.getString("date");
        mType = jsonAdd.getString("type");
        mNumber = jsonAdd.getString("number");

        mCachedName = jsonAdd.getString("name");
        mDuration = jsonAdd.getString("duration");
        // Without the flag, the log type is fixed and the emergency value comes from the number
        // through SAContactB2LogsModelLoader, ignoring any "is_emergency" key in the JSON.
        mLogType = CALL_TYPE;
        mIsEmergency = SAContactB2LogsModelLoader.getEmergencyNumber(mNumber);
        mPresentation = jsonAdd.getString("presentation");
        mNew = jsonAdd.getString("new");

        // Overwrites those two defaults with the JSON's own values and reads the extra keys that
        // toJSON writes under the flag.
        if (isSamsungDevice) {
            mLogType = jsonAdd.getString("logtype");
            mContactId = jsonAdd.getString("contactid");
            mRawContactId = jsonAdd.getString("raw_contact_id");
            mLookupUri = jsonAdd.getString("lookup_uri");
            mIsEmergency = jsonAdd.getString("is_emergency");
            mCnapName = jsonAdd.getString("cnap_name");

            mFName = jsonAdd.getString("fname");
            mLName = jsonAdd.getString("lname");
            mBName = jsonAdd.getString("bname");

            mSimId = jsonAdd.getString("sim_id");
            mLineStatus = jsonAdd.getString("sec_line_status");
            if (jsonAdd.has("correlation_tag"))
                mCorrelationTag = jsonAdd.getString("correlation_tag");
        }
    }
}
