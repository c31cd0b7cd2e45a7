/*
 * Picks an air quality scale code from a locale string by its country part, and falls back to
 * "EPA" for any country not listed.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.twc;

public class TwcAQIScale {
    public static String getCode(String locale) {
        String[] split = locale.split("-");
        // The country is the text after the first hyphen, upper-cased: "en-gb" gives "GB" and so
        // "DAQI", while "en" alone gives an empty code and so "EPA".
        String countryCode = (split.length > 1 ? split[1] : "").toUpperCase();
        switch (countryCode) {
            case "DE":
                return "UBA";
            case "GB":
            case "IE":
                return "DAQI";
            case "CN":
                return "HJ6332012";
            case "IN":
                return "NAQI";
            case "MX":
                return "IMECA";
            case "FR":
                return "ATMO";
            case "ES":
                return "CAQI";
            default:
                return "EPA";
        }
    }
}
