/*
 * Empty abstract base that gives the GSon entity classes a common supertype.
 */
package com.samsung.android.weather.persistence.network.entities.gson;

public abstract class GSonBase {
}
