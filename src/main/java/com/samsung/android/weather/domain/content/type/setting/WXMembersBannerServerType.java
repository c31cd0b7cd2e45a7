/*
 * Members banner server codes: STG is 0 and PRD is 1.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXMembersBannerServerType {
    int STG = 0;
    int PRD = 1;
}
