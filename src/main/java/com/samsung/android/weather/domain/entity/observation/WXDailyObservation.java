package com.samsung.android.weather.domain.entity.observation;

import com.samsung.android.weather.domain.entity.condition.WXCondition;

/**
 * One day's forecast: the base observation's condition is the day part, and the night part is
 * kept beside it.
 */
public class WXDailyObservation extends AbsWXObservation<WXCondition, AbsWXObservation.Param> {
    private WXCondition nightCondition;

    private WXDailyObservation(Param param, WXCondition nightCondition) {
        super(param);
        this.nightCondition = nightCondition;
    }

    /**
     * The day condition.
     */
    @Override
    public WXCondition getCondition() {
        return param.condition;
    }

    /**
     * The day condition when isDay, else the night one.
     */
    public WXCondition getCondition(boolean isDay) {
        return isDay ? param.condition : nightCondition;
    }

    @Override
    public Param getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "WXDailyObservation {" + (param != null ? param.toString() : "") + "', night=" + nightCondition + '}';
    }

    /**
     * Takes the Param of a built base observation (day condition, time, web url) and adds the night
     * condition.
     */
    public static class DailyBuilder extends AbsWXObservation.Builder<WXDailyObservation> {
        Param param;
        WXCondition nightCondition;

        public DailyBuilder(Param param) {
            this.param = param;
        }

        public DailyBuilder setNightCondition(WXCondition nightCondition) {
            this.nightCondition = nightCondition;
            return this;
        }

        @Override
        public WXDailyObservation build() {
            return new WXDailyObservation(this.param, this.nightCondition);
        }
    }
}
