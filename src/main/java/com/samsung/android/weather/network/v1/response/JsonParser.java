/*
 * Turns JSON into an object of the type argument T, taken from a subclass's generic superclass and
 * parsed with one shared Gson instance. Any exception while parsing is logged, and null is
 * returned.
 */
package com.samsung.android.weather.network.v1.response;

import com.google.gson.Gson;
import com.samsung.android.weather.common.base.utils.SLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonParser<T> {
    private static Gson smGson = new Gson();
    private Type mGenericSuperClass = null;

    /**
     * Captures the superclass type once. Only a subclass with a concrete type argument (for
     * example an anonymous subclass) yields a ParameterizedType; otherwise fromJson's cast fails
     * and it returns null.
     */
    protected JsonParser() {
        mGenericSuperClass = getClass().getGenericSuperclass();
    }

    public T fromJson(String jsonString) {
        T genericObject = null;
        try {
            Type typeOfT = ((ParameterizedType) mGenericSuperClass).getActualTypeArguments()[0];
            genericObject = smGson.fromJson(jsonString, typeOfT);

        } catch (Exception ex) {
            SLog.e("JsonParser", ex.getMessage(), ex);
        }
        return genericObject;
    }

    private String toJson(Object object) {
        String json = null;
        try {
            Type typeOfT = ((ParameterizedType) mGenericSuperClass).getActualTypeArguments()[0];
            json = smGson.toJson(object, typeOfT);
        } catch (Exception e) {
            SLog.e("JsonParser", e.getMessage(), e);
        }
        return json;
    }

}
