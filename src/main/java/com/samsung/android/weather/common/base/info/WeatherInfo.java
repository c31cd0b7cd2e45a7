/*
 * Holds one location's weather snapshot and carries it across an Android Parcel. The snapshot
 * covers current and yesterday's temperatures, icon codes, day and night precipitation figures,
 * links, hourly and daily lists, and life-index entries. writeToParcel writes the BaseInfo fields
 * and then this class's own fields in a fixed order. readFromParcel, reached through the Parcel
 * constructor and CREATOR, reads them back in exactly that order. Life-index entries are filtered
 * and ranked by category, with 0 acting as a wildcard. isDay uses the stored day/night flag when
 * it is set and otherwise compares the current clock with sunrise and sunset.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.samsung.android.weather.common.base.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * mKey, mName, mLocation and the other location strings used below are inherited from BaseInfo.
 * This class adds the weather values and writes both sets into the same parcel.
 */
public class WeatherInfo extends BaseInfo implements Parcelable {
    // WeatherInfo
    private long mTime;
    private String mTimeZone;
    /**
     * Kept as an int so it can go through writeInt/readInt. isDaylightSaving treats only 1 as
     * true, so any other value read from a parcel counts as false.
     */
    private int mIsDaylightSaving;

    private long mUpdateTime;
    private long mSunRiseTime;
    private long mSunSetTime;
    /**
     * DAY, NIGHT and UNSPECIFIED are the values for mIsDayOrNight. DAY is also what isDay expects
     * back from Util.checkDayOrNight.
     */
    public static final int DAY = 1;
    public static final int NIGHT = 2;
    public static final int UNSPECIFIED = 3;
    /**
     * Starts at 0, which is neither DAY nor NIGHT. Like UNSPECIFIED, it makes isDay fall back to
     * the sunrise/sunset comparison.
     */
    private int mIsDayOrNight;
    private float mCurrentTemp;
    private float mFeelsLikeTemp;
    private float mHighTemp;
    private float mLowTemp;
    private float mYesterdayHighTemp;
    private float mYesterdayLowTemp;
    private int mIconNum;
    private int mConvertedIconNum;
    private String mWeatherText;
    private int mAQIIndex;
    private String mForecastText;
    private int mDayRainProbability;
    private int mDaySnowProbability;
    private int mDayHailProbability;
    private int mDayPrecipitationProbability;
    private double mDayRainAmount;
    private double mDaySnowAmount;
    private double mDayHailAmount;
    private double mDayPrecipitationAmount;
    private int mNightRainProbability;
    private int mNightSnowProbability;
    private int mNightHailProbability;
    private int mNightPrecipitationProbability;
    private double mNightRainAmount;
    private double mNightSnowAmount;
    private double mNightHailAmount;
    private double mNightPrecipitationAmount;
    private String mUrl;
    private int mOrder;
    /**
     * A string flag that hasLifeIndex reads. Only the exact text "1" counts as true; null, "0" or
     * "true" all give false.
     */
    private String mHasidx;
    private String mPrivacy;
    private String mBroadcastUrl;
    private String m10minUrl;

    /**
     * These lists are created once and never reassigned in this class. The setters clear them and
     * copy into them. The getters hand out the live list, so a caller's edits through a getter
     * change this object.
     */
    private List<HourlyInfo> mHourlyInfoList = new ArrayList<>();
    private List<DailyInfo> mDailyInfoList = new ArrayList<>();

    /**
     * Entries are unique by category plus type only when they come in through addLifeIndexList.
     * setLifeIndexInfoList copies its argument without that check, so duplicates can enter that
     * way.
     */
    private List<LifeIndexInfo> mLifeIndexInfoArray = new ArrayList<>();

    /**
     * Rebuilds an instance through the Parcel constructor, so unparceling relies entirely on
     * readFromParcel's field order.
     */
    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };


    public WeatherInfo() {
    }

    /**
     * The fields must be read in the same order writeToParcel wrote them, or every later value is
     * misread. The lists are still empty here, so readList fills them from scratch.
     */
    public WeatherInfo(Parcel in) {
        readFromParcel(in);
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
    }

    /**
     * Compares against 1 rather than nonzero, matching what setIsDaylightSaving stores.
     */
    public boolean isDaylightSaving() {
        return mIsDaylightSaving == 1;
    }

    public void setIsDaylightSaving(boolean isDaylightSaving) {
        if (isDaylightSaving) {
            mIsDaylightSaving = 1;
        } else {
            mIsDaylightSaving = 0;
        }
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long time) {
        mUpdateTime = time;
    }

    public long getSunRiseTime() {
        return mSunRiseTime;
    }

    public void setSunRiseTime(long time) {
        mSunRiseTime = time;
    }

    public long getSunSetTime() {
        return mSunSetTime;
    }

    public void setSunSetTime(long time) {
        mSunSetTime = time;
    }

    /**
     * Uses the constant-first equals, so a null mHasidx simply returns false instead of throwing.
     */
    public boolean hasLifeIndex() {
        return "1".equals(mHasidx);
    }

    public void setHasLifeIndex(String hasidx) {
        mHasidx = hasidx;
    }

    public String getHasLifeIndex() {
        return mHasidx;
    }

    public int getIsDayOrNight() {
        return mIsDayOrNight;
    }

    /**
     * An explicit flag wins. NIGHT gives false and DAY gives true. For 0, UNSPECIFIED or any other
     * value, it computes the answer from the sun times.
     */
    public boolean isDay() {
        if (mIsDayOrNight == NIGHT) {
            return false;
        } else if (mIsDayOrNight == DAY) {
            return true;
        }

        // Uses the device's current time, not mTime. The answer for an unset flag can therefore
        // change between calls on the same object.
        return Util.checkDayOrNight(System.currentTimeMillis(), mSunRiseTime, mSunSetTime) == DAY;
    }

    public void setIsDayOrNight(int isDayOrNight) {
        mIsDayOrNight = isDayOrNight;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public void setCurrentTemp(float currentTemp) {
        mCurrentTemp = currentTemp;
    }

    public float getFeelsLikeTemp() {
        return mFeelsLikeTemp;
    }

    public void setFeelsLikeTemp(float feelsLikeTemp) {
        mFeelsLikeTemp = feelsLikeTemp;
    }

    public float getHighTemp() {
        return mHighTemp;
    }

    public void setHighTemp(float highTemp) {
        mHighTemp = highTemp;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public void setLowTemp(float lowTemp) {
        mLowTemp = lowTemp;
    }

    public float getYesterdayHighTemp() {
        return mYesterdayHighTemp;
    }

    public void setYesterdayHighTemp(float mYesterdayHighTemp) {
        this.mYesterdayHighTemp = mYesterdayHighTemp;
    }

    public float getYesterdayLowTemp() {
        return mYesterdayLowTemp;
    }

    public void setYesterdayLowTemp(float mYesterdayLowTemp) {
        this.mYesterdayLowTemp = mYesterdayLowTemp;
    }

    public int getIconNum() {
        return mIconNum;
    }

    public void setIconNum(int iconNum) {
        mIconNum = iconNum;
    }

    public int getConvertedIconNum() {
        return mConvertedIconNum;
    }

    public void setConvertedIconNum(int convertedIconNum) {
        mConvertedIconNum = convertedIconNum;
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public void setWeatherText(String weatherText) {
        mWeatherText = weatherText;
    }

    public int getAQIIndex() {
        return mAQIIndex;
    }

    public void setAQIIndex(int aqiIndex) {
        mAQIIndex = aqiIndex;
    }

    public String getForecastText() {
        return mForecastText;
    }

    public void setForecastText(String forecastText) {
        mForecastText = forecastText;
    }

    public int getDayRainProbability() {
        return mDayRainProbability;
    }

    public void setDayRainProbability(int dayRainProbability) {
        mDayRainProbability = dayRainProbability;
    }

    public int getDaySnowProbability() {
        return mDaySnowProbability;
    }

    public void setDaySnowProbability(int daySnowProbability) {
        mDaySnowProbability = daySnowProbability;
    }

    public int getDayHailProbability() {
        return mDayHailProbability;
    }

    public void setDayHailProbability(int dayHailProbability) {
        mDayHailProbability = dayHailProbability;
    }

    public int getDayPrecipitationProbability() {
        return mDayPrecipitationProbability;
    }

    public void setDayPrecipitationProbability(int dayPrecipitationProbability) {
        mDayPrecipitationProbability = dayPrecipitationProbability;
    }

    public double getDayRainAmount() {
        return mDayRainAmount;
    }

    public void setDayRainAmount(double dayRainAmount) {
        mDayRainAmount = dayRainAmount;
    }

    public double getDaySnowAmount() {
        return mDaySnowAmount;
    }

    public void setDaySnowAmount(double daySnowAmount) {
        mDaySnowAmount = daySnowAmount;
    }

    public double getDayHailAmount() {
        return mDayHailAmount;
    }

    public void setDayHailAmount(double dayHailAmount) {
        mDayHailAmount = dayHailAmount;
    }

    public double getDayPrecipitationAmount() {
        return mDayPrecipitationAmount;
    }

    public void setDayPrecipitationAmount(double dayPrecipitationAmount) {
        mDayPrecipitationAmount = dayPrecipitationAmount;
    }

    public int getNightRainProbability() {
        return mNightRainProbability;
    }

    public void setNightRainProbability(int nightRainProbability) {
        mNightRainProbability = nightRainProbability;
    }

    public int getNightSnowProbability() {
        return mNightSnowProbability;
    }

    public void setNightSnowProbability(int nightSnowProbability) {
        mNightSnowProbability = nightSnowProbability;
    }

    public int getNightHailProbability() {
        return mNightHailProbability;
    }

    public void setNightHailProbability(int nightHailProbability) {
        mNightHailProbability = nightHailProbability;
    }

    public int getNightPrecipitationProbability() {
        return mNightPrecipitationProbability;
    }

    public void setNightPrecipitationProbability(int nightPrecipitationProbability) {
        mNightPrecipitationProbability = nightPrecipitationProbability;
    }

    public double getNightRainAmount() {
        return mNightRainAmount;
    }

    public void setNightRainAmount(double nightRainAmount) {
        mNightRainAmount = nightRainAmount;
    }

    public double getNightSnowAmount() {
        return mNightSnowAmount;
    }

    public void setNightSnowAmount(double nightSnowAmount) {
        mNightSnowAmount = nightSnowAmount;
    }

    public double getNightHailAmount() {
        return mNightHailAmount;
    }

    public void setNightHailAmount(double nightHailAmount) {
        mNightHailAmount = nightHailAmount;
    }

    public double getNightPrecipitationAmount() {
        return mNightPrecipitationAmount;
    }

    public void setNightPrecipitationAmount(double nightPrecipitationAmount) {
        mNightPrecipitationAmount = nightPrecipitationAmount;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getPrivacy() {
        return mPrivacy;
    }

    public void setPrivacy(String privacy) {
        mPrivacy = privacy;
    }

    public String getBroadcastUrl() {
        return mBroadcastUrl;
    }

    public void setBroadcastUrl(String url) {
        mBroadcastUrl = url;
    }

    public String get10minUrl() {
        return m10minUrl;
    }

    public void set10minUrl(String url) {
        m10minUrl = url;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    /**
     * Matches mKey against one fixed literal with constant-first equals. A null key gives false.
     */
    public boolean isCurrentLocation() {
        return "cityId:current".equals(mKey);
    }

    public List<HourlyInfo> getHourlyInfoList() {
        return mHourlyInfoList;
    }

    /**
     * Clears before copying, so the old entries are gone even if the copy fails. A null argument
     * makes addAll throw, leaving the list empty. Passing this object's own list would also leave
     * it empty.
     */
    public void setHourlyInfoList(List<HourlyInfo> hourlyInfo) {
        mHourlyInfoList.clear();
        mHourlyInfoList.addAll(hourlyInfo);
    }

    /**
     * Appends with no duplicate or null check, unlike addLifeIndexList.
     */
    public void addHourlyInfoList(HourlyInfo hourlyInfo) {
        mHourlyInfoList.add(hourlyInfo);
    }

    public List<DailyInfo> getDailyInfoList() {
        return mDailyInfoList;
    }

    /**
     * Same clear-then-copy behaviour as setHourlyInfoList. The argument list is not kept.
     */
    public void setDailyInfoList(List<DailyInfo> dailyInfo) {
        mDailyInfoList.clear();
        mDailyInfoList.addAll(dailyInfo);
    }

    public void addDailyInfoList(DailyInfo dailyInfo) {
        mDailyInfoList.add(dailyInfo);
    }

    // category_type 0 matches every category
    public List<LifeIndexInfo> getLifeIndexInfoList(int category_type) {
        // Builds a fresh list on each call, so adding to or removing from the result does not
        // touch the stored entries. Example: stored categories 1, 2, 1 with category_type 1 give
        // two entries; category_type 0 gives all three in stored order.
        List<LifeIndexInfo> lifeIndexList = new ArrayList<>();
        LifeIndexInfo islandIdx;

        for (int i = 0; i < mLifeIndexInfoArray.size(); i++) {
            islandIdx = mLifeIndexInfoArray.get(i);
            if (islandIdx.getCategory() == category_type
                    || category_type == 0) {
                lifeIndexList.add(islandIdx);
            }
        }

        return lifeIndexList;
    }

    /**
     * Replaces the contents without the category/type deduplication that addLifeIndexList applies.
     */
    public void setLifeIndexInfoList(List<LifeIndexInfo> lifeInfoList) {
        mLifeIndexInfoArray.clear();
        for (LifeIndexInfo tempInfo : lifeInfoList) {
            mLifeIndexInfoArray.add(tempInfo);
        }
    }

    /**
     * Here the wildcard is on the stored entry, not the argument. An entry whose category is 0
     * matches any requested category as long as its type equals type. The first match in list
     * order is returned, and null is returned when nothing matches.
     */
    public LifeIndexInfo getLifeIndexInfo(int category_type, int type) {
        LifeIndexInfo foundInfo = null;

        for (LifeIndexInfo tempInfo : mLifeIndexInfoArray) {
            int tCategory = tempInfo.getCategory();
            if (((tCategory == category_type) || (tCategory == 0)) &&
                    (tempInfo.getType() == type)) {
                foundInfo = tempInfo;
                break;
            }
        }

        return foundInfo;
    }

    /**
     * Returns the entry with the highest last digit of its level among those the category filter
     * selects. It returns null for an empty selection.
     */
    public LifeIndexInfo getTopLifeIndexInfo(int category_type) {
        LifeIndexInfo foundInfo = null;
        int grade = 0;
        int tempGrade = 0;

        for (LifeIndexInfo tempInfo : getLifeIndexInfoList(category_type)) {
            // The grade is the level's last decimal digit. Example: levels 23, 15, 31 give grades
            // 3, 5, 1, so the entry with level 15 wins. The strict comparison keeps the earlier
            // entry on a tie. An entry whose grade is 0 or negative (Java's % keeps the sign) is
            // never picked.
            tempGrade = tempInfo.getLevel() % 10;
            if (grade < tempGrade) {
                foundInfo = tempInfo;
                grade = tempGrade;
            }
        }

        return foundInfo;
    }

    /**
     * Any non-null argument returns true, even when an entry with the same category and type
     * already exists and the new one is not added. The existing entry is kept. Only null returns
     * false.
     */
    public boolean addLifeIndexList(LifeIndexInfo lifeIndex) {
        if (lifeIndex != null) {
            LifeIndexInfo foundInfo = null;

            // A linear scan over the stored entries. Duplicates are judged by category and type
            // alone, not by other contents.
            for (LifeIndexInfo tempInfo : mLifeIndexInfoArray) {
                if ((tempInfo.getCategory() == lifeIndex.getCategory()) && (tempInfo.getType() == lifeIndex.getType())) {
                    foundInfo = tempInfo;
                    break;
                }
            }

            if (foundInfo == null) {
                mLifeIndexInfoArray.add(lifeIndex);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Clears only the life-index entries; the hourly and daily lists are left as they are.
     */
    public void cleanLifeIndexList() {
        mLifeIndexInfoArray.clear();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * The order of these writes is the wire format that readFromParcel mirrors. Adding, removing
     * or reordering a field has to be done identically in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseInfo's location fields go first, as the first eleven entries in the parcel.
        dest.writeString(mKey);
        dest.writeString(mName);
        dest.writeString(mNameEng);
        dest.writeString(mState);
        dest.writeString(mStateEng);
        dest.writeString(mCountry);
        dest.writeString(mCountryEng);
        dest.writeString(mLocation);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
        dest.writeString(mThemeCode);
        dest.writeLong(mTime);
        dest.writeString(mTimeZone);
        // The stored 1/0 int is written as is, so the boolean round-trips as the same number.
        dest.writeInt(mIsDaylightSaving);
        dest.writeLong(mUpdateTime);
        dest.writeLong(mSunRiseTime);
        dest.writeLong(mSunSetTime);
        dest.writeInt(mIsDayOrNight);
        dest.writeFloat(mCurrentTemp);
        dest.writeFloat(mFeelsLikeTemp);
        dest.writeFloat(mHighTemp);
        dest.writeFloat(mLowTemp);
        dest.writeFloat(mYesterdayHighTemp);
        dest.writeFloat(mYesterdayLowTemp);
        dest.writeInt(mIconNum);
        dest.writeInt(mConvertedIconNum);
        dest.writeString(mWeatherText);
        dest.writeInt(mAQIIndex);
        dest.writeString(mForecastText);
        dest.writeInt(mDayRainProbability);
        dest.writeInt(mDaySnowProbability);
        dest.writeInt(mDayHailProbability);
        dest.writeInt(mDayPrecipitationProbability);
        dest.writeDouble(mDayRainAmount);
        dest.writeDouble(mDaySnowAmount);
        dest.writeDouble(mDayHailAmount);
        dest.writeDouble(mDayPrecipitationAmount);
        dest.writeInt(mNightRainProbability);
        dest.writeInt(mNightSnowProbability);
        dest.writeInt(mNightHailProbability);
        dest.writeInt(mNightPrecipitationProbability);
        dest.writeDouble(mNightRainAmount);
        dest.writeDouble(mNightSnowAmount);
        dest.writeDouble(mNightHailAmount);
        dest.writeDouble(mNightPrecipitationAmount);
        dest.writeString(mUrl);
        dest.writeInt(mOrder);
        dest.writeString(mHasidx);
        dest.writeString(mPrivacy);
        dest.writeString(mBroadcastUrl);
        dest.writeString(m10minUrl);
        // writeList writes each element through Parcel's generic value writing. Elements must
        // therefore be types Parcel can write, and the reader needs the matching class loader.
        dest.writeList(mHourlyInfoList);
        dest.writeList(mDailyInfoList);
        // Writes all life-index entries by way of the category-0 filter, which yields a copy of
        // the stored list in its stored order.
        dest.writeList(getLifeIndexInfoList(0));
    }

    /**
     * This override of BaseInfo's reader consumes values in the exact sequence writeToParcel
     * produced them.
     */
    @Override
    public void readFromParcel(Parcel in) {
        mKey = in.readString();
        mName = in.readString();
        mNameEng = in.readString();
        mState = in.readString();
        mStateEng = in.readString();
        mCountry = in.readString();
        mCountryEng = in.readString();
        mLocation = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();
        mThemeCode = in.readString();
        mTime = in.readLong();
        mTimeZone = in.readString();
        mIsDaylightSaving = in.readInt();
        mUpdateTime = in.readLong();
        mSunRiseTime = in.readLong();
        mSunSetTime = in.readLong();
        mIsDayOrNight = in.readInt();
        mCurrentTemp = in.readFloat();
        mFeelsLikeTemp = in.readFloat();
        mHighTemp = in.readFloat();
        mLowTemp = in.readFloat();
        mYesterdayHighTemp = in.readFloat();
        mYesterdayLowTemp = in.readFloat();
        mIconNum = in.readInt();
        mConvertedIconNum = in.readInt();
        mWeatherText = in.readString();
        mAQIIndex = in.readInt();
        mForecastText = in.readString();
        mDayRainProbability = in.readInt();
        mDaySnowProbability = in.readInt();
        mDayHailProbability = in.readInt();
        mDayPrecipitationProbability = in.readInt();
        mDayRainAmount = in.readDouble();
        mDaySnowAmount = in.readDouble();
        mDayHailAmount = in.readDouble();
        mDayPrecipitationAmount = in.readDouble();
        mNightRainProbability = in.readInt();
        mNightSnowProbability = in.readInt();
        mNightHailProbability = in.readInt();
        mNightPrecipitationProbability = in.readInt();
        mNightRainAmount = in.readDouble();
        mNightSnowAmount = in.readDouble();
        mNightHailAmount = in.readDouble();
        mNightPrecipitationAmount = in.readDouble();
        mUrl = in.readString();
        mOrder = in.readInt();
        mHasidx = in.readString();
        mPrivacy = in.readString();
        mBroadcastUrl = in.readString();
        m10minUrl = in.readString();
        // readList appends to the existing lists. If this method is called on an object that
        // already holds entries, the unparceled items are added after them rather than replacing
        // them.
        in.readList(mHourlyInfoList, HourlyInfo.class.getClassLoader());
        in.readList(mDailyInfoList, DailyInfo.class.getClassLoader());
        // Life-index entries are read into a temporary list first. Each is then passed through
        // addLifeIndexList, so an entry whose category and type are already present is dropped and
        // the earlier one kept.
        List<LifeIndexInfo> lifeInfos = new ArrayList<>();
        in.readList(lifeInfos, LifeIndexInfo.class.getClassLoader());
        for (LifeIndexInfo tempInfo : lifeInfos) {
            addLifeIndexList(tempInfo);
        }
    }

    /**
     * Lists every field except mHasidx. The nested lists are printed through their elements' own
     * toString.
     */
    @Override
    public String toString() {
        return "WeatherInfo{" +
                "mKey='" + mKey + '\'' +
                ", mName='" + mName + '\'' +
                ", mNameEng='" + mNameEng + '\'' +
                ", mState='" + mState + '\'' +
                ", mStateEng='" + mStateEng + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mCountryEng='" + mCountryEng + '\'' +
                ", mLocation='" + mLocation + '\'' +
                ", mLatitude='" + mLatitude + '\'' +
                ", mLongitude='" + mLongitude + '\'' +
                ", mThemeCode='" + mThemeCode + '\'' +
                ", mTime=" + mTime +
                ", mTimeZone='" + mTimeZone + '\'' +
                ", mIsDaylightSaving=" + mIsDaylightSaving +
                ", mUpdateTime=" + mUpdateTime +
                ", mSunRiseTime=" + mSunRiseTime +
                ", mSunSetTime=" + mSunSetTime +
                ", mIsDayOrNight=" + mIsDayOrNight +
                ", mCurrentTemp=" + mCurrentTemp +
                ", mFeelsLikeTemp=" + mFeelsLikeTemp +
                ", mHighTemp=" + mHighTemp +
                ", mLowTemp=" + mLowTemp +
                ", mYesterdayHighTemp=" + mYesterdayHighTemp +
                ", mYesterdayLowTemp=" + mYesterdayLowTemp +
                ", mIconNum=" + mIconNum +
                ", mConvertedIconNum=" + mConvertedIconNum +
                ", mWeatherText='" + mWeatherText + '\'' +
                ", mAQIIndex=" + mAQIIndex +
                ", mForecastText='" + mForecastText + '\'' +
                ", mDayRainProbability=" + mDayRainProbability +
                ", mDaySnowProbability=" + mDaySnowProbability +
                ", mDayHailProbability=" + mDayHailProbability +
                ", mDayPrecipitationProbability=" + mDayPrecipitationProbability +
                ", mDayRainAmount=" + mDayRainAmount +
                ", mDaySnowAmount=" + mDaySnowAmount +
                ", mDayHailAmount=" + mDayHailAmount +
                ", mDayPrecipitationAmount=" + mDayPrecipitationAmount +
                ", mNightRainProbability=" + mNightRainProbability +
                ", mNightSnowProbability=" + mNightSnowProbability +
                ", mNightHailProbability=" + mNightHailProbability +
                ", mNightPrecipitationProbability=" + mNightPrecipitationProbability +
                ", mNightRainAmount=" + mNightRainAmount +
                ", mNightSnowAmount=" + mNightSnowAmount +
                ", mNightHailAmount=" + mNightHailAmount +
                ", mNightPrecipitationAmount=" + mNightPrecipitationAmount +
                ", mUrl='" + mUrl + '\'' +
                ", mOrder=" + mOrder +
                ", mPrivacy=" + mPrivacy +
                ", mBroadcastUrl=" + mBroadcastUrl +
                ", m10minUrl=" + m10minUrl +
                ", mHourlyInfoList=" + mHourlyInfoList +
                ", mDailyInfoList=" + mDailyInfoList +
                ", mLifeIndexInfoArray=" + mLifeIndexInfoArray +
                '}';
    }

    @NonNull
    public String toSimpleString() {
        String result;

        try {
            // When key and location are equal, the key is shown once; otherwise both appear as
            // key/location. A null key throws into the catch below. Newlines in the forecast text
            // become "/" so the summary stays on one line.
            result = " * " +
                    (getKey().equals(getLocation()) ? "key : [" + getKey() + "]" :
                            "key/location : [" + getKey() + "/" + getLocation() + "]") +
                    " * wx/convert : [" + getIconNum() + "/" + getConvertedIconNum() + "]" +
                    " * temp : [" + getCurrentTemp() + "]" +
                    " * high/low : [" + getHighTemp() + "/" + getLowTemp() + "]" +
                    " * yesterday high/low : [" + getYesterdayHighTemp() +
                    "/" + getYesterdayLowTemp() + "]" +
                    " * weather text : [" + getForecastText().replace("\n", "/") + "]" +
                    " * " + (getDailyInfoList() != null ?
                    " daily size : [" + getDailyInfoList().size() + "]" :
                    "[could not be null daily info]") +
                    " * " + (getHourlyInfoList() != null ?
                    " hourly size : [" + getHourlyInfoList().size() + "]" :
                    "[could not be null hourly info]");
        } catch (Exception ignore) {
            // Reached for any exception in the concatenation above, most plainly a null key or
            // forecast text. The caller gets "" rather than a partial summary.
            result = "";
        }

        return result;
    }
}
