/*
 * Resolves a sales code string: a non-empty override wins, otherwise two system property keys are
 * tried in turn, and any non-empty result is upper-cased.
 */
package com.samsung.android.weather.common.base.features;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.sep.Sep;

public class SalesUtil {
    private SalesUtil() {
    }

    public static String getSalesCode(String overriddenSales) {
        String salesNo = overriddenSales;
        // A null or empty override falls through to the property lookups; an override of "abc"
        // returns "ABC" and no properties are read.
        if (TextUtils.isEmpty(salesNo)) {
            salesNo = Sep.SystemProperties.get("ro.csc.sales_code");
            if (TextUtils.isEmpty(salesNo)) {
                salesNo = Sep.SystemProperties.get("ril.sales_code");
            }
        }

        if (!TextUtils.isEmpty(salesNo)) {
            salesNo = salesNo.toUpperCase();
        }

        // If all three sources are empty, the last empty value found is returned as is, with no
        // default put in its place.
        return salesNo;
    }
}
