/*
 * ListActivity base that assigns the DB and internal network retriever singletons in onCreate. It
 * then calls its own connection callback with null arguments, so onServiceConnected(false) runs
 * synchronously during creation. In onDestroy, onServiceDisConnected is reached through the same
 * callback, but only if mFP is non-null. Subclasses override the two empty hooks.
 */
package com.samsung.android.weather.resource.activity;

import android.app.ListActivity;
import android.content.ComponentName;
import android.os.Bundle;

import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherListActivity extends ListActivity
{
    protected InternalNetworkRetriever mFP = null;
    protected DBRetriever mCP = null;

    /**
     * Passes events to the hooks without looking at the component or service; the rebind flag is
     * always false.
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
            WeatherListActivity.this.onServiceConnected(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());

        // Runs after both retrievers are assigned, so the hook can read them.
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
        // The disconnect hook runs only when onCreate produced a non-null mFP.
        if (mFP != null)
        {
            mConn.onServiceDisconnected(null);
        }
    }
}
