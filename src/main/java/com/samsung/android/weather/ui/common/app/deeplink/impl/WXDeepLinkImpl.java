/*
 * Carries a deep link's data and turns it into an Intent. Builder fills one Param through chained
 * setters, and build wraps that same Param in a WXDeepLinkImpl. getIntent then sets the given
 * action and flags and adds each extra only when it holds a meaningful value. Subclasses such as
 * the app-start link reuse this getIntent after choosing their own action.
 */
package com.samsung.android.weather.ui.common.app.deeplink.impl;

import android.content.Intent;

import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLink;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkBuilder;

public class WXDeepLinkImpl implements WXDeepLink {
    /**
     * This is the same Param instance the Builder holds, so setter calls made on the builder after
     * build still change this link.
     */
    Param param;

    public WXDeepLinkImpl(Param param) {
        this.param = param;
    }

    public String getKey() {
        return param.key;
    }

    public int getInternalFrom() {
        return param.internalFrom;
    }

    public int getExternalFrom() {
        return param.externalFrom;
    }

    public int getFlag() {
        return param.flag;
    }

    public String getPackageName() {
        return param.packageName;
    }

    public int getWidgetId() {
        return param.widgetId;
    }

    @Override
    public Intent getIntent(String action) {

        // A null or empty action throws IllegalArgumentException, so a subclass calling
        // super.getIntent must always pass a non-empty action.
        if (action == null || action.isEmpty()) {
            throw new IllegalArgumentException("Action should not be empty.");
        }

        Intent intent = new Intent();
        intent.setAction(action);
        // setFlags replaces all existing flags; if setFlag was never called, the value is 0.
        intent.setFlags(getFlag());
        // Int fields count as absent when they are zero or negative: a widgetId of 0 adds no
        // widget_id extra, so receivers must handle the missing key.
        if (getInternalFrom() > 0) {
            intent.putExtra("internalFrom", getInternalFrom());
        }

        if (getExternalFrom() > 0) {
            intent.putExtra("externalFrom", getExternalFrom());
        }

        // String fields are added only when they are non-null and non-empty.
        if (getKey() != null && !getKey().isEmpty()) {
            intent.putExtra("location_key", getKey());
        }

        if (getPackageName() != null && !getPackageName().isEmpty()) {
            intent.putExtra("package_name", getPackageName());
        }

        if (getWidgetId() > 0) {
            intent.putExtra("widget_id", getWidgetId());
        }

        return intent;
    }

    @Override
    public String toString() {
        // A null Param yields an empty string instead of a NullPointerException.
        if (param == null) {
            return "";
        }

        return "IntentExtra { "
                + "key : " + param.key + " "
                + "internalFrom : " + param.internalFrom + " "
                + "externalFrom : " + param.externalFrom + " "
                + "flag : " + param.flag + " "
                + "packageName : " + param.packageName + " "
                + "widgetId : " + param.widgetId
                + "}";
    }

    public static class Builder implements WXDeepLinkBuilder {
        Param param;

        /**
         * Each builder starts from a fresh Param, so unset strings stay null and unset ints stay
         * 0, which getIntent treats as absent.
         */
        public Builder() {
            this.param = new Param();
        }

        @Override
        public Builder setKey(String key) {
            this.param.key = key;
            return this;
        }

        @Override
        public Builder setInternalFrom(int internalFrom) {
            this.param.internalFrom = internalFrom;
            return this;
        }

        @Override
        public Builder setExternalFrom(int externalFrom) {
            this.param.externalFrom = externalFrom;
            return this;
        }

        @Override
        public Builder setFlag(int flag) {
            this.param.flag = flag;
            return this;
        }

        @Override
        public Builder setPackageName(String packageName) {
            this.param.packageName = packageName;
            return this;
        }

        @Override
        public Builder setWidgetId(int widgetId) {
            this.param.widgetId = widgetId;
            return this;
        }

        @Override
        public WXDeepLink build() {
            return new WXDeepLinkImpl(param);
        }
    }

    static class Param {
        String key;
        int internalFrom;
        int externalFrom;
        int flag;
        String packageName;
        int widgetId;
    }
}
