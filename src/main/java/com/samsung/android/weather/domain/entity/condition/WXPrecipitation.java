/*
 * Holds total and per-kind precipitation chances and amounts, filled by its Builder.
 * getProbabilityType picks the kind with the highest chance. getProbability and getAmount each
 * call it and return that kind's chance or amount, so the two describe the same kind. There are no
 * setters, so once built, only the builder that made the object can change it.
 */
package com.samsung.android.weather.domain.entity.condition;

/**
 * Precipitation chances and amounts, in total and per kind. getProbabilityType tells the kind
 * that is expected: 0 precipitation, 1 rain, 2 snow, 3 hail (the kind with the highest
 * probability; 0 when none is higher than the others' 0).
 */
public class WXPrecipitation {
    public static final int TYPE_PRECIPITATION = 0;
    public static final int TYPE_RAIN = 1;
    public static final int TYPE_SNOW = 2;
    public static final int TYPE_HAIL = 3;

    Param param;

    private WXPrecipitation(Param param) {
        this.param = param;
    }

    public int getProbabilityType() {
        // Starts at the total with a threshold of 0, so kinds at 0 or below never win. Ties keep
        // the earlier kind, because only a strictly greater chance replaces it: rain 40, snow 40,
        // hail 20 gives rain, and all three at 0 gives type 0.
        int type = TYPE_PRECIPITATION;
        int max = 0;
        if (param.rainProbability > max) {
            type = TYPE_RAIN;
            max = param.rainProbability;
        }
        if (param.snowProbability > max) {
            type = TYPE_SNOW;
            max = param.snowProbability;
        }
        if (param.hailProbability > max) {
            // Hail is checked last, so max needs no update here.
            type = TYPE_HAIL;
        }
        return type;
    }

    /**
     * The probability of the kind getProbabilityType names; for type 0, the total.
     */
    public int getProbability() {
        // The total probability takes no part in choosing the kind. For example, total 70 with
        // rain, snow and hail all at 0 gives type 0 and returns 70.
        switch (getProbabilityType()) {
            case TYPE_RAIN:
                return param.rainProbability;
            case TYPE_SNOW:
                return param.snowProbability;
            case TYPE_HAIL:
                return param.hailProbability;
            default:
                return param.precipitationProbability;
        }
    }

    /**
     * The amount of the kind getProbabilityType names; for type 0, the total.
     */
    public double getAmount() {
        // The kind is chosen by probability, not by amount: rain at 30 with amount 1.0 and snow at
        // 20 with amount 5.0 gives 1.0.
        switch (getProbabilityType()) {
            case TYPE_RAIN:
                return param.rainAmount;
            case TYPE_SNOW:
                return param.snowAmount;
            case TYPE_HAIL:
                return param.hailAmount;
            default:
                return param.precipitationAmount;
        }
    }

    @Override
    public String toString() {
        return "WXPrecipitation{" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    static class Param {
        /**
         * Chances are ints and amounts are doubles; no unit is given for either.
         */
        int precipitationProbability;
        int rainProbability;
        int snowProbability;
        int hailProbability;
        double precipitationAmount;
        double rainAmount;
        double snowAmount;
        double hailAmount;

        Param() {}

        @Override
        public String toString() {
            return "precipitationProbability=" + precipitationProbability + ", rainProbability=" + rainProbability
                    + ", snowProbability=" + snowProbability + ", hailProbability=" + hailProbability
                    + ", precipitationAmount=" + precipitationAmount + ", rainAmount=" + rainAmount
                    + ", snowAmount=" + snowAmount + ", hailAmount=" + hailAmount;
        }
    }

    public static class Builder {
        Param param;

        public Builder() {
            param = new Param();
        }

        public Builder setPrecipitationProbability(int probability) {
            param.precipitationProbability = probability;
            return this;
        }

        public Builder setRainProbability(int probability) {
            param.rainProbability = probability;
            return this;
        }

        public Builder setSnowProbability(int probability) {
            param.snowProbability = probability;
            return this;
        }

        public Builder setHailProbability(int probability) {
            param.hailProbability = probability;
            return this;
        }

        public Builder setPrecipitationAmount(double amount) {
            param.precipitationAmount = amount;
            return this;
        }

        public Builder setRainAmount(double amount) {
            param.rainAmount = amount;
            return this;
        }

        public Builder setSnowAmount(double amount) {
            param.snowAmount = amount;
            return this;
        }

        public Builder setHailAmount(double amount) {
            param.hailAmount = amount;
            return this;
        }

        public WXPrecipitation build() {
            // Shares the builder's Param, and fields never set are 0.
            return new WXPrecipitation(param);
        }
    }
}
