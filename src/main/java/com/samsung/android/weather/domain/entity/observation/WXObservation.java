/*
 * Wraps a general weather reading in the shared observation Param. The nested Builder starts from
 * an empty Param, fills condition, time and web URL through chained setters, and build() hands the
 * Param to the private constructor. getCondition and getParam read the stored Param directly.
 */
package com.samsung.android.weather.domain.entity.observation;

import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.location.WXTime;

public class WXObservation extends AbsWXObservation<WXCondition, AbsWXObservation.Param>{

    private WXObservation(Param param) {
        super(param);
    }

    @Override
    public WXCondition getCondition() {
        return param.condition;
    }

    @Override
    public AbsWXObservation.Param getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "WXObservation {'" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    public static class Builder extends AbsWXObservation.Builder<WXObservation> {
        /**
         * Being protected, the Param is reachable from subclasses of this builder as well as the
         * package, while build() passes it on without copying.
         */
        protected Param param;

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
        public WXObservation build() {
            return new WXObservation(this.param);
        }
    }
}
