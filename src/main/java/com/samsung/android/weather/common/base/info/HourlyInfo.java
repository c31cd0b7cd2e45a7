/*
 * Holds one hour of forecast data as plain mutable fields and carries it between Android
 * components as a Parcelable. The setters store values as given, with no range checks.
 * writeToParcel writes all seventeen fields in a fixed order. The Parcel constructor, which
 * CREATOR calls, hands off to readFromParcel, and that method reads them back in exactly the same
 * order. Parcel data is positional and has no field names. Any field added, removed or reordered
 * must therefore change both methods in step, or every later value is read from the wrong bytes.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class HourlyInfo implements Parcelable {
    

    private long mTime;
    /**
     * Stored as a raw int. isDay treats only the value 1 as day, so 0 (the default) and any other
     * value count as not day.
     */
    private int mIsDayOrNight;
    private float mCurrentTemp;
    private float mHighTemp;
    private float mLowTemp;
    private int mIconNum;
    private int mConvertedIconNum;
    private int mRainProbability;
    private String mWindDirection;
    private int mWindSpeed;
    private int mHumidity;
    private String mWeatherText;
    private String mUrl;
    private int mPm25f;
    private int mPm25fLevel;
    private int mAQI;
    private int mRainPrecipitation;
    
    /**
     * Android looks up this static field by the name CREATOR when unparcelling. It rebuilds each
     * object through the Parcel constructor and sizes arrays through newArray.
     */
    public static final Parcelable.Creator<HourlyInfo> CREATOR = new Parcelable.Creator<HourlyInfo>() {
        @Override
        public HourlyInfo createFromParcel(Parcel in) {
            return new HourlyInfo(in);
        }

        @Override
        public HourlyInfo[] newArray(int size) {
            return new HourlyInfo[size];
        }
    };
    
    /**
     * Leaves every numeric field at 0 and every String field null until the setters are called.
     */
    public HourlyInfo() {
    }
    
    public HourlyInfo(Parcel source) {
        readFromParcel(source);
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public int getIsDayOrNight() {
        return mIsDayOrNight;
    }

    /**
     * Matches exactly 1. A value of 2 or -1 returns false just as 0 does, so callers cannot tell
     * "night" apart from "never set" here.
     */
    public boolean isDay() {
        return mIsDayOrNight == 1;
    }

    public void setIsDayOrNight(int isDayOrNight) {
        this.mIsDayOrNight = isDayOrNight;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public void setCurrentTemp(float currentTemp) {
        this.mCurrentTemp = currentTemp;
    }

    public float getHighTemp() {
        return mHighTemp;
    }

    public void setHighTemp(float highTemp) {
        this.mHighTemp = highTemp;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public void setLowTemp(float lowTemp) {
        this.mLowTemp = lowTemp;
    }

    public int getIconNum() {
        return mIconNum;
    }

    public void setIconNum(int iconNum) {
        this.mIconNum = iconNum;
    }

    public int getConvertedIconNum() {
        return mConvertedIconNum;
    }

    public void setConvertedIconNum(int convertedIconNum) {
        this.mConvertedIconNum = convertedIconNum;
    }

    public int getRainProbability() {
        return mRainProbability;
    }

    public void setRainProbability(int rainProbability) {
        this.mRainProbability = rainProbability;
    }

    public String getWindDirection() {
        return mWindDirection;
    }

    public void setWindDirection(String windDirection) {
        this.mWindDirection = windDirection;
    }

    public int getWindSpeed() {
        return mWindSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.mWindSpeed = windSpeed;
    }

    public int getHumidity() {
        return mHumidity;
    }

    public void setHumidity(int humidity) {
        this.mHumidity = humidity;
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public void setWeatherText(String weatherText) {
        this.mWeatherText = weatherText;
    }
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
    
    public int getPm25f() {
        return mPm25f;
    }

    public void setPm25f(int Pm25f) {
        this.mPm25f = Pm25f;
    }
    public int getPm25fLevel() {
         return mPm25fLevel;
    }

    public void setPm25fLevel(int pm25fLevel) {
         this.mPm25fLevel = pm25fLevel;
    }
    public int getAQI() {
        return mAQI;
    }

    public void setAQI(int AQI) {
        this.mAQI = AQI;
    }
    public int getRainPrecipitation() {
        return mRainPrecipitation;
    }

    public void setRainPrecipitation(int Precipitation) {
        this.mRainPrecipitation = Precipitation;
    }
    
    @Override
    public int describeContents() {
        // No special contents such as file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the wire format: long, int, three floats, three ints, string, two
        // ints, two strings, four ints. readFromParcel must consume the same types in the same
        // order.
        dest.writeLong(mTime);
        dest.writeInt(mIsDayOrNight);
        dest.writeFloat(mCurrentTemp);
        dest.writeFloat(mHighTemp);
        dest.writeFloat(mLowTemp);
        dest.writeInt(mIconNum);
        dest.writeInt(mConvertedIconNum); 
        dest.writeInt(mRainProbability);
        // Parcel.writeString accepts null, and readString returns null for it, so unset text
        // fields survive the round trip as null.
        dest.writeString(mWindDirection);
        dest.writeInt(mWindSpeed);
        dest.writeInt(mHumidity);
        dest.writeString(mWeatherText);
        dest.writeString(mUrl);
        dest.writeInt(mPm25f);
        dest.writeInt(mPm25fLevel);
        dest.writeInt(mAQI);
        dest.writeInt(mRainPrecipitation);
    }
    
    /**
     * Private and only reached from the Parcel constructor. If one read used a different type than
     * its matching write, for example readInt where a float was written, that field and every
     * field after it would be decoded from misaligned data.
     */
    private void readFromParcel(Parcel source) {
        mTime = source.readLong();
        mIsDayOrNight = source.readInt();
        mCurrentTemp = source.readFloat();
        mHighTemp = source.readFloat();
        mLowTemp = source.readFloat();
        mIconNum = source.readInt();
        mConvertedIconNum= source.readInt();
        mRainProbability = source.readInt();
        mWindDirection = source.readString();
        mWindSpeed = source.readInt();
        mHumidity = source.readInt();
        mWeatherText = source.readString();
        mUrl = source.readString();
        mPm25f = source.readInt();
        mPm25fLevel = source.readInt();
        mAQI = source.readInt();
        mRainPrecipitation = source.readInt();
    }
}
