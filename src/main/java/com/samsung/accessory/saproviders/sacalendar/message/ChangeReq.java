package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The watch tells whether it syncs its own changes back to the phone.
 */
public class ChangeReq extends ReceiveMessage {
    private boolean mSupportSync;

    @Override
    protected void read(JSONObject json) throws JSONException {
        mSupportSync = json.optBoolean("supportSync", false);
    }

    public boolean isSupportSync() {
        return mSupportSync;
    }
}
