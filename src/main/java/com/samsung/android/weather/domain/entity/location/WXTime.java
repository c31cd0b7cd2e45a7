package com.samsung.android.weather.domain.entity.location;

/**
 * The time of an observation: its epoch time, time zone and daylight saving, when it was
 * updated, and the sun rise and set of that day. dayOrNight is 1 for day, 2 for night and 3 when
 * not known.
 */
public class WXTime {
    public static final int NIGHT = 2;
    public static final int DAY = 1;

    Param param;

    private WXTime(Param param) {
        this.param = param;
    }

    /**
     * 1 (day) when the time of day of epoch lies between those of sunRise and sunSet, else 2
     * (night). Times of day are compared in UTC, so all three must come from the same day and zone.
     */
    public static int checkDayOrNight(long epoch, long sunRise, long sunSet) {
        if (sunRise == sunSet) {
            return DAY;
        }
        long day = 24L * 60L * 60L * 1000L;
        long time = ((epoch % day) + day) % day;
        long rise = ((sunRise % day) + day) % day;
        long set = ((sunSet % day) + day) % day;
        boolean isDay = rise < set ? (time >= rise && time < set) : (time >= rise || time < set);
        return isDay ? DAY : NIGHT;
    }

    public long getEpochTime() {
        return param.epochTime;
    }

    public String getTimeZone() {
        return param.timeZone;
    }

    public boolean isDST() {
        return param.isDST;
    }

    public long getUpdateTime() {
        return param.updateTime;
    }

    public long getSunRiseTime() {
        return param.sunRiseTime;
    }

    public void setSunRiseTime(long sunRiseTime) {
        param.sunRiseTime = sunRiseTime;
    }

    public long getSunSetTime() {
        return param.sunSetTime;
    }

    public void setSunSetTime(long sunSetTime) {
        param.sunSetTime = sunSetTime;
    }

    public int getDayOrNight() {
        return param.dayOrNight;
    }

    /**
     * Day (1) or night (2) at the given time, by this day's sun rise and set.
     */
    public int isDayOrNight(long time) {
        return checkDayOrNight(time, param.sunRiseTime, param.sunSetTime);
    }

    @Override
    public String toString() {
        return "WXTime{" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    static class Param {
        long epochTime;
        String timeZone;
        boolean isDST;
        long updateTime;
        long sunRiseTime;
        long sunSetTime;
        int dayOrNight;

        Param() {}

        @Override
        public String toString() {
            return "epochTime=" + epochTime + ", timeZone='" + timeZone + "', isDST=" + isDST
                    + ", updateTime=" + updateTime + ", sunRiseTime=" + sunRiseTime + ", sunSetTime=" + sunSetTime
                    + ", dayOrNight=" + dayOrNight;
        }
    }

    public static class Builder {
        Param param;

        public Builder() {
            param = new Param();
        }

        public Builder setEpochTime(long epochTime) {
            param.epochTime = epochTime;
            return this;
        }

        public Builder setTimeZone(String timeZone) {
            param.timeZone = timeZone;
            return this;
        }

        public Builder setDST(boolean isDST) {
            param.isDST = isDST;
            return this;
        }

        public Builder setUpdateTime(long updateTime) {
            param.updateTime = updateTime;
            return this;
        }

        public Builder setSunRiseTime(long sunRiseTime) {
            param.sunRiseTime = sunRiseTime;
            return this;
        }

        public Builder setSunSetTime(long sunSetTime) {
            param.sunSetTime = sunSetTime;
            return this;
        }

        public Builder setDayOrNight(int dayOrNight) {
            param.dayOrNight = dayOrNight;
            return this;
        }

        public WXTime build() {
            return new WXTime(param);
        }
    }
}
