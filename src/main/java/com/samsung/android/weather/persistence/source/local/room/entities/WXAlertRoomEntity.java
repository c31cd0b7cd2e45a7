/*
 * Holds one weather alert as public fields; the constructor sets only key, leaving every other
 * field null until assigned.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

public class WXAlertRoomEntity {
    public String detailKey;
    public String key;
    public Long expireTime;
    public String issueTime;
    public String issueTimeZone;
    public Integer severityCode;
    public String linkURL;
    public String description;

    public WXAlertRoomEntity(String key) {
        this.key = key;
    }
}
