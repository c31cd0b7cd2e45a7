/*
 * Index category codes: ALL is 0, the others distinct powers of two, combinable, e.g. DETAIL|AIR =
 * 6.
 */
package com.samsung.android.weather.domain.content.type.index;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXIndexCategory {
    int ALL = 0;
    int LIFEINDEX = 1;
    int DETAIL = 2;
    int AIR = 4;
    int WIDGET = 8;
}
