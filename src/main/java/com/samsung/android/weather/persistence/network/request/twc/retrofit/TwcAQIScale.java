/*
 * Maps a locale-style tag to the air-quality scale code sent with air-quality requests, keyed on
 * the uppercased region part after the first hyphen.
 */
package com.samsung.android.weather.persistence.network.request.twc.retrofit;

public class TwcAQIScale {

    public static String getCode(String country){
        // Only the second hyphen-separated part counts: "en-gb" gives "GB" and so "DAQI", "en"
        // gives "" and falls to "EPA", "zh-Hant-TW" gives "HANT" and also "EPA", and a null
        // country throws.
        String code =
                country.split("-").length > 1 ?
                        country.split("-")[1].toUpperCase() : "";
        switch (code) {
            case "IN":
                return "NAQI";
            case "GB": // United Kingdom
            case "IE": // Ireland
                return "DAQI";
            case "CN": // China
                return "HJ6332012";
            case "FR": // France
                return "ATMO";
            case "ES": // Spain
                return "CAQI";
            case "DE": // Germany
                return "UBA";
            case "MX": // Mexico
                return "IMECA";
            default: // All other areas
                return "EPA";
        }
    }
}
