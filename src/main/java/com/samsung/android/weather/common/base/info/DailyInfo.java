/*
 * Holds one day's forecast entry: a long time value, current, high and low temperatures, three
 * pairs of raw and converted icon numbers (general, day and night), weather text, a URL, a
 * probability, and PM10 and PM25 values each with a level. Parceling writes and reads seventeen
 * values of mixed types in one fixed order. Each read must use the same type and position as its
 * write.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyInfo implements Parcelable {
    private long mTime;
    private float mCurrentTemp;
    private float mHighTemp;
    private float mLowTemp;
    private int mIconNum;
    private int mConvertedIconNum;
    /**
     * Day and night icons are kept beside the general icon, each with its own converted number.
     */
    private int mIconDayNum;
    private int mConvertedIconDayNum;
    private int mIconNightNum;
    private int mConvertedIconNightNum;
    private String mWeatherText;
    private String mUrl;
    private int mProbability;
    /**
     * Float here, while AirQualityIndex keeps the same readings as ints.
     */
    private float mPM10;
    private int mPM10Level;
    private float mPM25;
    private int mPM25Level;

    public DailyInfo() {
    }

    public DailyInfo(Parcel in) {
        readFromParcel(in);
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public void setCurrentTemp(float temp) {
        mCurrentTemp = temp;
    }

    public float getHighTemp() {
        return mHighTemp;
    }

    public void setHighTemp(float temp) {
        mHighTemp = temp;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public void setLowTemp(float temp) {
        mLowTemp = temp;
    }

    public float getPM10() {
        return mPM10;
    }

    public void setPM10(float pm10) {
        mPM10 = pm10;
    }

    public int getPM10Level() {
        return mPM10Level;
    }

    public void setPM10Level(int pm10Level) {
        mPM10Level = pm10Level;
    }

    public float getPM25() {
        return mPM25;
    }

    public void setPM25(float pm25) {
        mPM25 = pm25;
    }

    public int getPM25Level() {
        return mPM25Level;
    }

    public void setPM25Level(int pm25Level) {
        mPM25Level = pm25Level;
    }

    public int getIconNum() {
        return mIconNum;
    }

    public void setIconNum(int num) {
        mIconNum = num;
    }

    public int getConvertedIconNum() {
        return mConvertedIconNum;
    }

    public void setConvertedIconNum(int num) {
        mConvertedIconNum = num;
    }

    public int getIconDayNum() {
        return mIconDayNum;
    }

    public void setIconDayNum(int num) {
        mIconDayNum = num;
    }

    public int getConvertedIconDayNum() {
        return mConvertedIconDayNum;
    }

    public void setConvertedIconDayNum(int num) {
        mConvertedIconDayNum = num;
    }

    public int getIconNightNum() {
        return mIconNightNum;
    }

    public void setIconNightNum(int num) {
        mIconNightNum = num;
    }

    public int getConvertedIconNightNum() {
        return mConvertedIconNightNum;
    }

    public void setConvertedIconNightNum(int num) {
        mConvertedIconNightNum = num;
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public void setWeatherText(String text) {
        mWeatherText = text;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getProbability() {
        return mProbability;
    }

    public void setProbability(int mProbability) {
        this.mProbability = mProbability;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence: one long, three floats, six ints, two strings, one int, then float/int pairs
        // for PM10 and PM25. readFromParcel consumes exactly this sequence.
        dest.writeLong(mTime);
        dest.writeFloat(mCurrentTemp);
        dest.writeFloat(mHighTemp);
        dest.writeFloat(mLowTemp);
        dest.writeInt(mIconNum);
        dest.writeInt(mConvertedIconNum);
        dest.writeInt(mIconDayNum);
        dest.writeInt(mConvertedIconDayNum);
        dest.writeInt(mIconNightNum);
        dest.writeInt(mConvertedIconNightNum);
        dest.writeString(mWeatherText);
        dest.writeString(mUrl);
        // Probability sits between the URL and the PM values; moving it in one method only would
        // misalign every later read.
        dest.writeInt(mProbability);
        dest.writeFloat(mPM10);
        dest.writeInt(mPM10Level);
        dest.writeFloat(mPM25);
        dest.writeInt(mPM25Level);
    }

    /**
     * Each read takes the next slot in order. Because ints and floats use the same width, swapping
     * readInt and readFloat raises no error but yields wrong values. For example, reading mPM10
     * with readInt would take the float's bits as an int.
     */
    private void readFromParcel(Parcel in) {
        mTime = in.readLong();
        mCurrentTemp = in.readFloat();
        mHighTemp = in.readFloat();
        mLowTemp = in.readFloat();
        mIconNum = in.readInt();
        mConvertedIconNum = in.readInt();
        mIconDayNum = in.readInt();
        mConvertedIconDayNum = in.readInt();
        mIconNightNum = in.readInt();
        mConvertedIconNightNum = in.readInt();
        mWeatherText = in.readString();
        mUrl = in.readString();
        mProbability = in.readInt();
        mPM10 = in.readFloat();
        mPM10Level = in.readInt();
        mPM25 = in.readFloat();
        mPM25Level = in.readInt();
    }

    /**
     * Same interface as the Creator named in the other classes; Android reads this static field by
     * name when rebuilding a DailyInfo.
     */
    public static final Parcelable.Creator<DailyInfo> CREATOR = new Creator<DailyInfo>() {
        @Override
        public DailyInfo createFromParcel(Parcel in) {
            return new DailyInfo(in);
        }

        @Override
        public DailyInfo[] newArray(int size) {
            return new DailyInfo[size];
        }
    };
}
