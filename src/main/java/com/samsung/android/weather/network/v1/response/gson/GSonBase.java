package com.samsung.android.weather.network.v1.response.gson;

/**
 * Common base type for the Gson response entities.
 */
public abstract class GSonBase {
}
