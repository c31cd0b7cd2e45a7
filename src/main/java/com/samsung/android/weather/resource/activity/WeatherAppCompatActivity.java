/*
 * AppCompat base activity that assigns the DB and internal network retriever singletons in
 * onCreate. It then calls its own connection object with null arguments, so the subclass hook
 * onServiceConnected(false) runs synchronously during creation. When the activity is destroyed and
 * mFP is non-null, the same object's disconnect path calls onServiceDisConnected. Subclasses
 * override the two empty hooks.
 */
package com.samsung.android.weather.resource.activity;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherAppCompatActivity extends AppCompatActivity
{
    protected InternalNetworkRetriever mFP = null;
    protected DBRetriever mCP = null;

    /**
     * Both callbacks ignore their arguments; the rebind flag passed on connect is always false.
     */
    protected ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName paramComponentName)
        {
            onServiceDisConnected();
        }

        @Override
        public void onServiceConnected(ComponentName paramComponentName, IWeatherDataService weatherDataService)
        {
            WeatherAppCompatActivity.this.onServiceConnected(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());

        // Called directly rather than by a binder, so the hook runs on the creating thread right
        // after the retrievers are set.
        mConn.onServiceConnected(null, null);
    }

    protected void onServiceConnected(boolean mIsRebind)
    {
    }

    protected void onServiceDisConnected()
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Skipped when getInstance gave a null mFP, so disconnect only follows a creation that
        // produced one.
        if (mFP != null)
        {
            mConn.onServiceDisconnected(null);
        }
    }
}
