/*
 * Declares fetching the device location either as a Single or by delivering it to success and
 * error callbacks.
 */
package com.samsung.android.weather.domain.source.location;

import android.content.Context;
import android.location.Location;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

public interface WXLocationProvider {

    Single<Location> getLocation(Context context) ;

    void getLocation(Context context, Consumer<Location> onComplete, Consumer<? super Throwable> onError) ;
}
