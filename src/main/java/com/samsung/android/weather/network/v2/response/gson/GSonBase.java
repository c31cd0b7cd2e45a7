package com.samsung.android.weather.network.v2.response.gson;

/**
 * Common base type for the Gson response entities.
 */
public abstract class GSonBase {
}
