/*
 * Pairs a correlation tag with an object id for a message being sent; getCorrelationId returns the
 * tag.
 */
package com.samsung.accessory.saproviders.samessage.data;

public class SASendMessageInfo {
    String mCorrelationTag;
    String mObjectId;

    public SASendMessageInfo(String correlationTag,String objectId) {
	mCorrelationTag = correlationTag;
        mObjectId = objectId;
    }

    public String getCorrelationId() {
	return mCorrelationTag;
    }

    public String getobjectId() {
	return mObjectId;
    }

}
