package com.samsung.android.weather.service.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The weather service hands each result to its bound clients: a client that has gone away does
 * not keep the result from the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InternalNetworkRetriverHelperTest {

    @Test
    public void aGoneClientDoesNotKeepTheResultFromTheOthers() {
        InternalNetworkRetriverHelper.ServiceBroadcastable clients =
                new InternalNetworkRetriverHelper.ServiceBroadcastable();
        AtomicBoolean oneAsked = new AtomicBoolean();
        List<Bundle> received = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            clients.registerCallback(new IWeatherCallback.Stub() {
                @Override
                public void onResponse(Bundle response) {
                    received.add(response);
                }

                @Override
                public void onError(String error, Bundle response) {
                }

                @Override
                public WeatherCallbackFilter getFilter() throws RemoteException {
                    // The client asked first has gone away.
                    if (oneAsked.compareAndSet(false, true)) {
                        throw new DeadObjectException();
                    }
                    WeatherCallbackFilter filter = new WeatherCallbackFilter();
                    filter.addType(WeatherDataServiceConstant.TYPE.SEARCH);
                    return filter;
                }
            });
        }

        clients.broadcastResponse(
                RetrieverData.packList(WeatherDataServiceConstant.TYPE.SEARCH.ordinal(), new ArrayList<>()).bundle);

        assertEquals(1, received.size());
    }
}
