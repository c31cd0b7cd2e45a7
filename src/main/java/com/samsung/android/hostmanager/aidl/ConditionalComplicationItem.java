/*
 * Holds nine on/off flags for conditional complications, set only through the constructors, filled
 * from JSON by their Gson names, or restored from a Parcel. getHashMap exposes the flags as a map
 * keyed by the same names the JSON uses, and toString prints them in declaration order. The map is
 * built lazily and is not parceled, so a restored object builds it on its first getHashMap call.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 *
 * Conditional complication item class.
 *
 *
 */
public class ConditionalComplicationItem implements Parcelable {
    @SerializedName ("finedust")
    private boolean mFineDust;

    @SerializedName ("ultra_finedust")
    private boolean mUltraFineDust;

    @SerializedName ("feeling_temperature")
    private boolean mFeelingTemperature;

    @SerializedName ("wind_speed")
    private boolean mWindSpeed;

    @SerializedName ("emails")
    private boolean mEmails;

    @SerializedName ("messages")
    private boolean mMessages;

    @SerializedName ("schedule")
    private boolean mSchedule;

    @SerializedName ("stress")
    private boolean mStress;

    @SerializedName ("phone")
    private boolean mPhone;

    private HashMap<String, Boolean>mConditionalComplicationHashMap;

    /**
     *
     *
     * @param fineDust Air quality conditional complication enable status.
     * @param ultraFineDust Ultra fine dust conditional complication enable status.
     * @param feelingTemperature Weather conditional complication enable status.
     * @param windSpeed Wind speed conditional complication enable status.
     * @param emails Email reminder conditional complication enable status.
     * @param messages Message reminder conditional complication enable status.
     * @param schedule Calendar conditional complication enable status.
     * @param stress Stress conditional complication enable status.
     * @param phone Phone conditional complication enable status.
     *
     */
    public ConditionalComplicationItem(boolean fineDust, boolean ultraFineDust, boolean feelingTemperature
                        , boolean windSpeed, boolean emails, boolean messages, boolean schedule
                        , boolean stress, boolean phone) {
        // Arguments map one to one onto fields in declaration order, so callers must pass the nine
        // booleans in exactly this order; the compiler cannot catch two swapped flags.
        mFineDust = fineDust;
        mUltraFineDust = ultraFineDust;
        mFeelingTemperature = feelingTemperature;
        mWindSpeed = windSpeed;
        mEmails = emails;
        mMessages = messages;
        mSchedule = schedule;
        mStress = stress;
        mPhone = phone;
    }

    /**
     * All flags start off; the no-argument ConditionalComplication constructor uses this.
     */
    public ConditionalComplicationItem() {
        mFineDust = false;
        mUltraFineDust = false;
        mFeelingTemperature = false;
        mWindSpeed = false;
        mEmails = false;
        mMessages = false;
        mSchedule = false;
        mStress = false;
        mPhone = false;
    }

    /**
     * Nine bytes are read in the order writeToParcel writes them, and any nonzero byte reads as
     * true.
     */
    protected ConditionalComplicationItem(Parcel in) {
        mFineDust = in.readByte() != 0;
        mUltraFineDust = in.readByte() != 0;
        mFeelingTemperature = in.readByte() != 0;
        mWindSpeed = in.readByte() != 0;
        mEmails = in.readByte() != 0;
        mMessages = in.readByte() != 0;
        mSchedule = in.readByte() != 0;
        mStress = in.readByte() != 0;
        mPhone = in.readByte() != 0;
    }

    public HashMap<String, Boolean> getHashMap() {
        // Created on first use, since no constructor sets it.
        if (mConditionalComplicationHashMap == null) {
            mConditionalComplicationHashMap = new HashMap<String, Boolean>();
        }

        // Filled only while empty, so later calls return the same map with its values unchanged.
        // If a caller clears the map, the next call refills it from the fields. Nothing in this
        // class changes a flag after construction, so the cached values stay in step with the
        // fields.
        if (mConditionalComplicationHashMap.isEmpty()) {
            mConditionalComplicationHashMap.put("finedust", mFineDust);
            mConditionalComplicationHashMap.put("ultra_finedust", mUltraFineDust);
            mConditionalComplicationHashMap.put("feeling_temperature", mFeelingTemperature);
            mConditionalComplicationHashMap.put("wind_speed", mWindSpeed);
            mConditionalComplicationHashMap.put("emails", mEmails);
            mConditionalComplicationHashMap.put("messages", mMessages);
            mConditionalComplicationHashMap.put("schedule", mSchedule);
            mConditionalComplicationHashMap.put("stress", mStress);
            mConditionalComplicationHashMap.put("phone", mPhone);
        }

        // The returned map is this object's own cache, so a caller's put changes what later calls
        // return.
        return mConditionalComplicationHashMap;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Each entry starts with two spaces and has no newline, so all nine print on one line;
        // ConditionalComplication appends this right after its own item count.
        sb.append("  finedust : " + mFineDust);
        sb.append("  ultra_finedust : " + mUltraFineDust);
        sb.append("  feeling_temperature : " + mFeelingTemperature);
        sb.append("  wind_speed : " + mWindSpeed);
        sb.append("  emails : " + mEmails);
        sb.append("  messages : " + mMessages);
        sb.append("  schedule : " + mSchedule);
        sb.append("  stress : " + mStress);
        sb.append("  phone : " + mPhone);

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mFineDust ? 1 : 0));
        dest.writeByte((byte) (mUltraFineDust ? 1 : 0));
        dest.writeByte((byte) (mFeelingTemperature ? 1 : 0));
        dest.writeByte((byte) (mWindSpeed ? 1 : 0));
        dest.writeByte((byte) (mEmails ? 1 : 0));
        dest.writeByte((byte) (mMessages ? 1 : 0));
        dest.writeByte((byte) (mSchedule ? 1 : 0));
        dest.writeByte((byte) (mStress ? 1 : 0));
        dest.writeByte((byte) (mPhone ? 1 : 0));
    }

    public static final Creator<ConditionalComplicationItem> CREATOR = new Creator<ConditionalComplicationItem>() {
        @Override
        public ConditionalComplicationItem createFromParcel(Parcel in) {
            return new ConditionalComplicationItem(in);
        }

        @Override
        public ConditionalComplicationItem[] newArray(int size) {
            return new ConditionalComplicationItem[size];
        }
    };
}
