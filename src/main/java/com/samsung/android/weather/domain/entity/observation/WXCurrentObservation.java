/*
 * Wraps a current-weather reading in the shared observation Param. The nested Builder creates an
 * empty Param, fills its condition, time and web URL through chained setters, and build() hands
 * that Param to the private constructor, so instances come from the builder. getCondition and
 * getParam read straight from the stored Param, and toString prints it.
 */
package com.samsung.android.weather.domain.entity.observation;

import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.location.WXTime;

public class WXCurrentObservation extends AbsWXObservation<WXCondition, AbsWXObservation.Param> {

    private WXCurrentObservation(Param param) {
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
        return "WXCurrentObservation {" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    public static class Builder extends AbsWXObservation.Builder<WXCurrentObservation> {
        /**
         * The built observation receives this Param itself, not a copy, so setter calls on the
         * same builder after build() also change that observation.
         */
        private Param param;

        public Builder() {
            param = new Param();
        }

        public Builder setCondition(WXCondition condition) {
            this.param.condition = condition;
            return this;
        }

        public Builder setTime(WXTime time) {
            this.param.time = time;
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            this.param.webUrl = webUrl;
            return this;
        }

        @Override
        public WXCurrentObservation build() {
            return new WXCurrentObservation(this.param);
        }
    }
}
