/*
 * Holds one stored push acknowledgement: an id, the request id being acknowledged, when it was
 * saved, how many sends have failed, and the push type.
 */
package com.samsung.android.sdk.smp.data;

public class AckData {

    public long id;
    public String requestId;
    public long timestamp;
    public long failCount;
    public String pushtype;

    public AckData(long id, String rid, long timestamp, long failCount, String pushtype) {
        this.id = id;
        this.requestId = rid;
        this.timestamp = timestamp;
        this.failCount = failCount;
        this.pushtype = pushtype;
    }
}
