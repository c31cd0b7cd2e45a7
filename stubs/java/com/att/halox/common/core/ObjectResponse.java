// Stand-in for the AT&T Halo SDK typed response reader: maps the JSON reply onto a new instance of
// getOnSuccessInstance() (fields marked for the JSON mapper) and hands it to the callback.
package com.att.halox.common.core;

import com.att.halox.common.utils.MyError;
import com.dalvarel.YesHttp.core.TextBaseResponseListener;
import com.dorrira.MyDroidLib.util.json.DroidJsonHandler;

import org.json.JSONObject;

public abstract class ObjectResponse<S, F> extends TextBaseResponseListener {
    private final UniversalCallBack<S, F> callBack;

    public ObjectResponse(UniversalCallBack<S, F> callBack) {
        this.callBack = callBack;
    }

    public abstract Class getOnSuccessInstance();

    public abstract Class getOnFailedInstance();

    @Override
    @SuppressWarnings("unchecked")
    public void responseMe(String resp) {
        if (callBack == null) {
            return;
        }
        try {
            Object instance = getOnSuccessInstance().newInstance();
            DroidJsonHandler.ReadJson(instance, new JSONObject(resp));
            callBack.onSuccess((S) instance);
        } catch (Exception e) {
            callBack.OnFailed((F) new MyError("parse", e.getMessage(), resp));
        }
    }
}
