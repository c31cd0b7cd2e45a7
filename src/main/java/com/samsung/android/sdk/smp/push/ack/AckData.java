/*
 * Holds one queued acknowledgement row as DBHandler returns it; AckRequest sends requestId,
 * timestamp and pushtype, while id and failCount stay on the device.
 */
package com.samsung.android.sdk.smp.push.ack;

public class AckData {
    public long id;
    public String requestId;
    public long timestamp;
    public long failCount;
    public String pushtype;

    public AckData(long id, String requestId, long timestamp, long failCount, String pushtype) {
        this.id = id;
        this.requestId = requestId;
        this.timestamp = timestamp;
        this.failCount = failCount;
        this.pushtype = pushtype;
    }
}
