/*
 * Mutable holder for web insight data: majorPosition starts at 0, and the other fields keep Java
 * defaults.
 */
package com.samsung.android.weather.domain.entity.web;

import java.util.List;

public class WXWebInsight {
    public int majorPosition;
    public long updateTime;
    public WXWebInsightContent.Major major;
    public List<WXWebInsightContent.Normal> normals;

    public WXWebInsight() {
        this.majorPosition = 0;
    }
}
