/*
 * Declares a single-method contract for building a JSONObject from a value.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj;

import org.json.JSONObject;

public interface WXGJsonProducer<T> {

    JSONObject produce(T t);
}
