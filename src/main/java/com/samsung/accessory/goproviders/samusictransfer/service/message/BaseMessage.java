/*
 * Base for the JSON protocol messages: it holds the msgId that each subclass sets in its
 * constructor and declares the serialize/parse pair. Every subclass shown casts the fromJSON
 * argument to a String of JSON text.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import org.json.JSONException;

public abstract class BaseMessage {

    public static final String MSG_ID = "msgId";

    protected String mMessageId;

    public String getMessageId() {
        return mMessageId;
    }

    public abstract Object toJSON() throws JSONException;

    public abstract void fromJSON(Object object) throws JSONException;
}
