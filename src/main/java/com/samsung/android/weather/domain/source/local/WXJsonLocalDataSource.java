/*
 * Declares a string-keyed store whose reads return a typed RxJava Maybe, with update, removal,
 * clearing and existence checks.
 */
package com.samsung.android.weather.domain.source.local;

import io.reactivex.Maybe;

public interface WXJsonLocalDataSource {

    <T> Maybe<T> get(String key, Class<T> classOfT);

    void update(String key, Object value);

    int remove(String key);

    int clear();

    boolean isExist(String key);
}
