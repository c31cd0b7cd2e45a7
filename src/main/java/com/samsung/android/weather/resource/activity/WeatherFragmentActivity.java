/*
 * FragmentActivity base that fetches the DB and internal network retriever singletons when
 * created. It then calls its own connection object with null arguments, which runs the overridable
 * onServiceConnected hook with false before onCreate returns. On destroy, the disconnect hook runs
 * only if mFP is non-null. Subclasses supply behaviour through the two empty hooks.
 */
package com.samsung.android.weather.resource.activity;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherFragmentActivity extends FragmentActivity
{
    protected InternalNetworkRetriever mFP = null;
    protected DBRetriever mCP = null;

    /**
     * Adapts the connection interface to the hooks, discarding the component and service arguments
     * and always reporting false for rebind.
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
            WeatherFragmentActivity.this.onServiceConnected(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());

        // A synchronous self-call, so subclass code in the hook can use mCP and mFP at once.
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
        // The disconnect hook is tied to mFP having been obtained in onCreate.
        if (mFP != null)
        {
            mConn.onServiceDisconnected(null);
        }
    }
}
