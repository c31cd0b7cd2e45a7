/*
 * Base activity that looks up the DB retriever and internal network retriever singletons from the
 * application context during onCreate, then at once calls its own connection callback with null
 * arguments. That call fires onServiceConnected(false) synchronously, so subclasses get their
 * connected hook right after both fields are assigned, with no real bind. On destroy, the
 * callback's disconnect path runs onServiceDisConnected, but only if mFP was obtained. Orientation
 * requests are dropped on API 26 only.
 */
package com.samsung.android.weather.resource.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.weather.common.base.sep.Sep;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherActivity extends Activity
{
    protected InternalNetworkRetriever mFP = null;
    protected DBRetriever mCP = null;

    /**
     * Forwards both events to the overridable hooks and ignores the component and service
     * arguments; connect always passes false as the rebind flag.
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
            WeatherActivity.this.onServiceConnected(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());

        // Runs after both getInstance calls, so a subclass hook sees mCP and mFP already assigned.
        mConn.onServiceConnected(null, null);
    }

    protected void onServiceConnected(boolean mIsRebind)
    {
    }

    protected void onServiceDisConnected()
    {
    }

    public boolean isActivityResumed()
    {
        return Sep.Activity.isResumed(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The disconnect hook runs only when onCreate left a non-null mFP.
        if (mFP != null)
        {
            mConn.onServiceDisconnected(null);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // Every API level except 26 passes the request on to the framework.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
        {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
