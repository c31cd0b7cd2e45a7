/*
 * Maps one theme response T to result R.
 */
package com.samsung.android.weather.persistence.network.mapper.sub;

public interface ThemeMapper<T, R> {
    R theme(T t);
}
