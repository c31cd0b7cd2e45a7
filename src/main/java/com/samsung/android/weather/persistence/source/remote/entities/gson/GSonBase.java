/*
 * Empty common supertype that the Gson response entities extend.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson;

public abstract class GSonBase {
}
