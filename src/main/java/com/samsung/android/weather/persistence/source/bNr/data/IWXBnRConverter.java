/*
 * Contract for copying a value of type T into a JSONObject and for filling a target of type T back
 * from one.
 */
package com.samsung.android.weather.persistence.source.bNr.data;

import org.json.JSONObject;

public interface IWXBnRConverter<T> {
    void injectToJson(T t, JSONObject jsonObject);
    void extractFromJson(JSONObject jsonObject, T t);
}
