/*
 * Adds a fixed success result and the sequence number given at construction to the base JSON,
 * under the key sequence.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sequence number of the last update the phone sent.
 */
public class SequenceRsp extends SendMessage {
    private final long mSequence;

    public SequenceRsp(long sequence) {
        super("calendar-sequence-rsp");
        mSequence = sequence;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("result", "success");
        json.put("sequence", mSequence);
        return json;
    }
}
