// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.common;

import android.os.Build;

/** Platform features the crop views check before using them. */
public class ApiHelper {
    public static final boolean HAS_POST_ON_ANIMATION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    private ApiHelper() {
    }
}
