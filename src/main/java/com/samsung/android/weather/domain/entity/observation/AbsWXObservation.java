/*
 * Base for weather observation entities: a shared Param holds the condition, time and web URL,
 * subclasses return the condition with its concrete type, and a Builder base sets the build
 * contract. getWebUrl and getTime read param directly, while toString allows a null param.
 */
package com.samsung.android.weather.domain.entity.observation;

import com.samsung.android.weather.domain.entity.location.WXTime;

public abstract class AbsWXObservation<C,P> {
    protected Param<C> param;

    protected AbsWXObservation(Param<C> param) {
        this.param = param;
    }

    public String getWebUrl() {
        return param.webUrl;
    }

    public WXTime getTime() {
        return param.time;
    }

    @Override
    public String toString() {
        return "WXObservation {'" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    public abstract C getCondition();
    public abstract P getParam();

    public static class Param<C> {
        public C condition;
        public WXTime time;
        public String webUrl;

        /**
         * Package-private, so only code in this package can create a Param.
         */
        Param() {}

        @Override
        public String toString() {
            return condition.toString() + "'" + time.toString() + "'" ;
        }
    }
    public static abstract class Builder<R> {

        public abstract R build();
    }
}
