/*
 * Holds the weather condition at one time. A Builder fills a package-private Param and build wraps
 * that same Param; after that, WXCondition's setters change temperatures and codes in place.
 * Indexes are kept in a list searched in insertion order: getIndex returns the first match, by
 * type alone or by category and type, so an earlier entry hides later ones of the same kind.
 * Numeric fields left unset are 0 and texts are null.
 */
package com.samsung.android.weather.domain.entity.condition;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather at one time: temperatures, the provider's icon code (external) and the app's
 * (internal), texts, and the indexes that come with it.
 */
public class WXCondition {
    /**
     * Shared with the builder that made it, not copied.
     */
    Param param;

    private WXCondition(Param param) {
        this.param = param;
    }

    public float getTemp() {
        return param.temp;
    }

    public void setTemp(float temp) {
        param.temp = temp;
    }

    public float getMaxTemp() {
        return param.maxTemp;
    }

    public void setMaxTemp(float maxTemp) {
        param.maxTemp = maxTemp;
    }

    public float getMinTemp() {
        return param.minTemp;
    }

    public void setMinTemp(float minTemp) {
        param.minTemp = minTemp;
    }

    public float getFeelsLikeTemp() {
        return param.feelsLikeTemp;
    }

    public float getYesterdayMaxTemp() {
        return param.yesterdayMaxTemp;
    }

    public void setYesterdayMaxTemp(float yesterdayMaxTemp) {
        param.yesterdayMaxTemp = yesterdayMaxTemp;
    }

    public float getYesterdayMinTemp() {
        return param.yesterdayMinTemp;
    }

    public void setYesterdayMinTemp(float yesterdayMinTemp) {
        param.yesterdayMinTemp = yesterdayMinTemp;
    }

    public int getExternalCode() {
        return param.externalCode;
    }

    public void setExternalCode(int externalCode) {
        param.externalCode = externalCode;
    }

    public int getInternalCode() {
        return param.internalCode;
    }

    public void setInternalCode(int internalCode) {
        param.internalCode = internalCode;
    }

    public String getWeatherText() {
        return param.weatherText;
    }

    public String getNarrative() {
        return param.narrative;
    }

    public List<WXIndex> getIndexList() {
        return param.indexList;
    }

    public void addIndex(WXIndex index) {
        // Appends to the stored list in place. setIndexList keeps the caller's list, so the caller
        // sees the addition. The list is never null here, because it starts empty and the builder
        // replaces null.
        param.indexList.add(index);
    }

    /**
     * The first index of the given type, in any category; null if there is none.
     */
    public WXIndex getIndex(int type) {
        // Walks in insertion order and skips null entries. Category is ignored, so when one type
        // appears under two categories the earlier entry wins.
        for (WXIndex index : param.indexList) {
            if (index != null && index.getType() == type) {
                return index;
            }
        }
        return null;
    }

    /**
     * The first index of the given category and type; null if there is none.
     */
    public WXIndex getIndex(int category, int type) {
        // Both must match. For example, a lookup for category 2, type 5 passes over an entry of
        // category 1, type 5.
        for (WXIndex index : param.indexList) {
            if (index != null && index.getCategory() == category && index.getType() == type) {
                return index;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "WXCondition{" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    static class Param {
        float temp;
        float maxTemp;
        float minTemp;
        float feelsLikeTemp;
        float yesterdayMaxTemp;
        float yesterdayMinTemp;
        int externalCode;
        int internalCode;
        String weatherText;
        String narrative;
        /**
         * Starts empty, and setIndexList turns null into an empty list, so the getIndex loops need
         * no null check on the list.
         */
        List<WXIndex> indexList = new ArrayList<>();

        Param() {}

        @Override
        public String toString() {
            return "temp=" + temp + ", maxTemp=" + maxTemp + ", minTemp=" + minTemp + ", feelsLikeTemp=" + feelsLikeTemp
                    + ", yesterdayMaxTemp=" + yesterdayMaxTemp + ", yesterdayMinTemp=" + yesterdayMinTemp
                    + ", externalCode=" + externalCode + ", internalCode=" + internalCode + ", weatherText='"
                    + weatherText + "', narrative='" + narrative + "', indexList=" + indexList;
        }
    }

    public static class Builder {
        /**
         * build hands this Param to the condition, so builder calls made after build change the
         * built object.
         */
        Param param;

        public Builder() {
            param = new Param();
        }

        public Builder setTemp(float temp) {
            param.temp = temp;
            return this;
        }

        public Builder setMaxTemp(float maxTemp) {
            param.maxTemp = maxTemp;
            return this;
        }

        public Builder setMinTemp(float minTemp) {
            param.minTemp = minTemp;
            return this;
        }

        public Builder setFeelsLikeTemp(float feelsLikeTemp) {
            param.feelsLikeTemp = feelsLikeTemp;
            return this;
        }

        public Builder setYesterdayMaxTemp(float yesterdayMaxTemp) {
            param.yesterdayMaxTemp = yesterdayMaxTemp;
            return this;
        }

        public Builder setYesterdayMinTemp(float yesterdayMinTemp) {
            param.yesterdayMinTemp = yesterdayMinTemp;
            return this;
        }

        public Builder setExternalCode(int externalCode) {
            param.externalCode = externalCode;
            return this;
        }

        public Builder setInternalCode(int internalCode) {
            param.internalCode = internalCode;
            return this;
        }

        public Builder setWeatherText(String weatherText) {
            param.weatherText = weatherText;
            return this;
        }

        public Builder setNarrative(String narrative) {
            param.narrative = narrative;
            return this;
        }

        /**
         * A null list leaves the condition with no indexes.
         */
        public Builder setIndexList(List<WXIndex> indexList) {
            // A non-null list is kept as given, not copied.
            param.indexList = indexList != null ? indexList : new ArrayList<>();
            return this;
        }

        public WXCondition build() {
            // Fields never set keep Java defaults: 0 for numbers and null for texts.
            return new WXCondition(param);
        }
    }
}
