/*
 * Holds one hourly weather reading backed by a caller-supplied Param. Unlike the
 * current-observation builder, this Builder has no setters, so the caller fills the Param before
 * passing it in, and build() wraps it unchanged.
 */
package com.samsung.android.weather.domain.entity.observation;

import com.samsung.android.weather.domain.entity.condition.WXCondition;

public class WXHourlyObservation extends AbsWXObservation<WXCondition, AbsWXObservation.Param> {

    private WXHourlyObservation(Param param) {
        super(param);
    }

    @Override
    public WXCondition getCondition() {
        return param.condition;
    }

    @Override
    public Param getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "WXHourlyObservation {" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    public static class Builder extends AbsWXObservation.Builder<WXHourlyObservation> {
        Param param;

        /**
         * The Param is kept by reference, so later changes the caller makes to it show in the
         * built observation.
         */
        public Builder(Param param) {
            this.param = param;
        }

        @Override
        public WXHourlyObservation build() {
            return new WXHourlyObservation(this.param);
        }
    }
}
