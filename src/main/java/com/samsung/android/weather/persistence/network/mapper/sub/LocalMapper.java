/*
 * Maps one weather response to R, or a list of them to a list of R.
 */
package com.samsung.android.weather.persistence.network.mapper.sub;

import java.util.List;

public interface LocalMapper<T, R> {
    R local(T t);

    List<R> locals(List<T> weathers);
}
