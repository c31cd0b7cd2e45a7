/*
 * Source-retained IntDef that lets lint restrict annotated ints to the two launch modes, DEV
 * (0x01) and SQA (0x02).
 */
package com.samsung.android.weather.ui.common.app.devopts.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({WXDevOptsLaunchMode.DEV, WXDevOptsLaunchMode.SQA})
@Retention(RetentionPolicy.SOURCE)
public @interface WXDevOptsLaunchMode {
    int DEV = 0x01;
    int SQA = 0x02;
}
