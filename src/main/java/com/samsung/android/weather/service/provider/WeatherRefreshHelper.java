/*
 * Runs one weather refresh at a time for the cities an IRefreshAdapter holds and reports the
 * outcome to registered IRefreshCallback listeners. start() checks the network and adapter, marks
 * the refresh running, arms a one-minute timeout and requests data: a location fix for the
 * current-location entry and one batched server request for the other enabled cities. Both
 * response paths feed the adapter and call onComplete() once the adapter reports every item
 * filled; that step merges with and saves to the city database. Every ending path (complete,
 * error, timeout, cancel) broadcasts to the listeners and then calls clean(), which resets the
 * state to idle so late responses are dropped.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.RequiresPermission;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.service.provider.refresh.IRefreshAdapter;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class WeatherRefreshHelper extends AbsBroadcastable<WeatherRefreshHelper.IRefreshCallback> {
    public static final int REFRESH_IDLE = 0;
    public static final int REFRESH_RUNNING = 1;

    /**
     * Callbacks for refresh task
     */
    interface IRefreshCallback {
        void onComplete(Bundle bundle);
        void onError(int code);
        void onCanceled();
        void onTimerExpired();
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile WeatherRefreshHelper mInstance;

    /**
     * REFRESH_RUNNING from start() until clean(); both response callbacks and onComplete() return
     * early while it is REFRESH_IDLE.
     */
    protected int mRefreshState = REFRESH_IDLE;
    private Context mContext;
    /**
     * Wall-clock start of the current refresh in milliseconds, set in start() and used for the
     * elapsed time reported on completion.
     */
    private long mElapsedTime = 0;
    protected WeatherLocationHelper mCurrentLocationGetter = null;
    protected DBRetriever mCP = null;
    private IRefreshAdapter mAdapter;

    /**
     * Receives the single batched response for all non-current cities requested in
     * getLocalWeather.
     */
    protected IRequestManager.RequestListener mLocalWeatherListenerRx = new IRequestManager.RequestListener() {
        @Override
        public void onResponse(Bundle bundle) {
            if (getRefreshState() == REFRESH_IDLE){
                SLog.e("", " * localweather : rsp state error : " + getRefreshState());
                return;
            }

            List<Parcelable> childDatas = RetrieverData.DATA.unpackDataList(bundle, WeatherInfo.class);
            // A null or empty response list changes nothing and does not finish the refresh; only
            // the timeout ends it then.
            if (null != childDatas && !childDatas.isEmpty()) {
                for (Parcelable infoObj : childDatas) {
                    WeatherInfo item = (WeatherInfo) infoObj;
                    mAdapter.reviseItem(item);
                }
                // Each item is revised first, and then the whole list goes to updateForecast, so
                // isComplete() below sees the combined result.
                mAdapter.updateForecast(childDatas);

                SLog.d("", " * localweather : rsp size : " + childDatas.size() + " req size : " + mAdapter.getCount());

                if(mAdapter.isComplete()){
                    SLog.d("", " * localweather : onComplete");
                    WeatherRefreshHelper.this.onComplete();
                }
            }

        }

        @Override
        public void onError(int errCode) {
            if (getRefreshState() == REFRESH_IDLE){
                SLog.e("", " * localweather : error rsp state error : " + getRefreshState());
                return;
            }

            SLog.d("", " * localweather : error rsp req size : " + mAdapter.getCount());

            WeatherRefreshHelper.this.onError(errCode);
        }
    };

    /**
     * Receives the fix requested by getCurrentLocation for the item keyed "cityId:current".
     */
    protected WeatherLocationHelper.ILocationServiceCallback mCurrentLocationCallback = new WeatherLocationHelper.ILocationServiceCallback() {
        @Override
        public void onResponse(WeatherInfo cityInfo) {
            if (getRefreshState() == REFRESH_IDLE){
                SLog.d("", " * current : state error : " + getRefreshState());
                return;
            }
            cityInfo.setLocation(cityInfo.getLocation());
            // The new info takes the fixed key so the adapter and later database merges treat it
            // as the current-location entry, not as a searched city.
            cityInfo.setKey("cityId:current");
            mAdapter.updateCurrentLocation(cityInfo);

            SLog.d("", " * current : rsp size : 1  req size : " + mAdapter.getCount());

            if(mAdapter.isComplete()){
                SLog.d("", " * current : onComplete");
                WeatherRefreshHelper.this.onComplete();
            }
        }

        @Override
        public void onError(int errCode) {
            if (getRefreshState() == REFRESH_IDLE){
                SLog.d("", " * current error : state error - " + getRefreshState());
                return;
            }
            SLog.d("", " * current error ");
            WeatherRefreshHelper.this.onError(errCode);
        }
    };

    protected Timer refreshTimer;
    /**
     * Runs on the main looper, so timeout listeners are called on the main thread even though the
     * Timer fires on its own thread.
     */
    Handler timerErrorHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // The message carries the Timer that posted it; a message from a timer that stopTimer
            // or a later startTimer has already replaced is ignored.
            if (msg.obj == null || msg.obj != refreshTimer) {
                return;
            }
            broadcastOnTimeExpired();
        }
    };

    private WeatherRefreshHelper(Context context) {
        mContext = context;
        // create DBRetriever
        mCP = DBRetriever.getInstance(context);
    }

    /**
     * Returns null for a null context; otherwise the one shared instance, built once from the
     * application context so no Activity context is kept alive.
     */
    public static WeatherRefreshHelper getInstance(Context context) {
        if (context == null) {
            return null;
        } else {
            if (mInstance == null) {
                synchronized (WeatherRefreshHelper.class) {
                    if (mInstance == null) {
                        Context appContext = context.getApplicationContext();
                        mInstance = new WeatherRefreshHelper(appContext);
                    }
                }
            }
            return mInstance;
        }
    }

    protected void broadcastOnComplete(List<WeatherInfo> original, List<WeatherInfo> diffs){
        try {
            Bundle bundle = new Bundle();
            // Elapsed time since start(), cast to int; a refresh started at time T and completed
            // at T+3500 puts 3500 into the bundle.
            RetrieverData.DATA.putDataInt(bundle, "searchquery", (int) (System.currentTimeMillis() - mElapsedTime));
            beginBroadcast();

            for (IRefreshCallback l : getActives()) {
                try {
                    l.onComplete(bundle);
                } catch (Exception e) {
                    SLog.e("", "" + e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            try {
                finishBroadcast();
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        // Completion resets the helper to idle, so a later response from this refresh is ignored.
        clean();
    }

    protected void broadcastOnError(int code){
        try {
            beginBroadcast();

            // Each listener call has its own catch here, so one failing listener does not stop the
            // rest.
            for (IRefreshCallback l : getActives()) {
                try {
                    l.onError(code);
                } catch (Exception e) {
                    SLog.e("", "" + e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            try {
                finishBroadcast();
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        // Because every error broadcast ends in clean(), an error reported from start() also drops
        // the adapter and timer of any refresh already running.
        clean();
    }

    /**
     * Unlike the other broadcasts this one does not call clean(); cancel() calls it right after.
     */
    protected void broadcastOnCanceled(){
        try {
            beginBroadcast();

            for (IRefreshCallback l : getActives()) {
                // Here one throwing listener skips the rest; finishBroadcast still runs in finally.
                l.onCanceled();
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }

    }

    protected void broadcastOnTimeExpired(){
        try {
            beginBroadcast();

            // As in broadcastOnCanceled, a listener that throws ends the loop, and the remaining
            // listeners are not told.
            for (IRefreshCallback l : getActives()) {
                l.onTimerExpired();
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }

        clean();
    }

    /**
     * Sends all cities in a single request with one shared listener; with an empty list no request
     * is sent and nothing answers.
     */
    protected void getLocalWeather(List<WeatherInfo> localInfoList){
        List<String> locList = new ArrayList<String>();
        for (WeatherInfo cityInfo : localInfoList) {
            locList.add(mAdapter.getLocation(cityInfo));
        }

        String language = DeviceUtil.getAPILanguage(mContext);

        if (locList.size() > 0) {
            IRequestManager mRM = RequestManager.getInstance();
            mRM.getLocalWeather(locList, language, mLocalWeatherListenerRx);
        }
    }

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    protected int getCurrentLocation(){
        // The returned status is not used by requestForecast; the result comes back through
        // mCurrentLocationCallback.
        return mCurrentLocationGetter.requestLocationUpdate(mContext, true);
    }

    protected void startTimer(long time){
        // The final local lets the task send the exact Timer it belongs to, which the handler
        // compares with refreshTimer.
        final Timer timer = new Timer();
        refreshTimer = timer;
        refreshTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        SLog.e("", "Refresh time out!!!!");
                        // Message what 0 is the value stopTimer removes.
                        timerErrorHandler.obtainMessage(0, timer).sendToTarget();
                    }
                }, time
        );
    }

    protected void stopTimer(){
        if(refreshTimer != null){
            // Cancel discards the pending timeout task; an expiry message a task already posted
            // is removed below, and one posted later is dropped as its timer is no longer current.
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Runs even when no timer was set, clearing any expiry message still queued.
        timerErrorHandler.removeMessages(0);
    }

    private void requestForecast(){
        if (mAdapter == null){
            return;
        }

        List<WeatherInfo> requestids = new ArrayList<WeatherInfo>();

        List<WeatherInfo> localCities = mAdapter.getItems();

        // An adapter without items is reported as error 206, the same code start() uses for a null
        // or empty adapter.
        if(localCities == null || localCities.size() == 0){
            broadcastOnError(206);
            return;
        }

        for (WeatherInfo cityInfo : localCities) {
            // A null entry stops the loop and returns, so no request is sent for the other cities,
            // including ones already collected.
            if(cityInfo == null){
                SLog.d("", "requestForecast] info is null");
                return;
            }

            if(mAdapter == null){
                SLog.d("", "IRefreshAdapter is null");
                return;
            }

            // The current-location entry is asked for a location fix instead of joining the
            // batched server request.
            if ("cityId:current".equals(cityInfo.getKey())) {
                getCurrentLocation();
                continue;
            }

            // Disabled cities are skipped; if every item is skipped, no request goes out and only
            // the timer can end the refresh.
            if (mAdapter.isEnabled(cityInfo)) {
                requestids.add(cityInfo);
            }
        }

        if(!requestids.isEmpty()){
            getLocalWeather(requestids);
        }
    }

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    public void start(IRefreshAdapter adapter) {
        SLog.d("", " * start refresh");
        // With no network the location service value is set to 0 and error 205 is broadcast before
        // any state changes.
        if(!DeviceUtil.checkNetworkConnected(mContext)){
            SLog.d("", " * start error : network");
            DBRetrieverUtil.updateLocationService(mContext, 0);
            broadcastOnError(205);
            return;
        }

        if(adapter == null){
            SLog.d("", " * start error : Invalid adapter");
            broadcastOnError(206);
            return;
        }

        if(adapter.getCount() == 0){
            SLog.d("", " * start error : city db is empty");
            broadcastOnError(206);
            return;
        }

        // The adapter must be set and the state running before any request, since responses are
        // dropped while idle and use mAdapter.
        mAdapter = adapter;
        setRefreshState(REFRESH_RUNNING);

        mElapsedTime = System.currentTimeMillis();
        // Any earlier timer is stopped before the 60000 ms (one minute) timeout is armed, so only
        // one timer is live.
        stopTimer();
        startTimer(60000L);

        mCurrentLocationGetter = WeatherLocationHelper.getInstance(mContext);
        // Registered on each start and unregistered in clean(), so the callback stays attached
        // only during a refresh.
        mCurrentLocationGetter.registerCallback(mCurrentLocationCallback);

        SLog.d("", " * start count : " + mAdapter.getCount());

        requestForecast();
    }

    /**
     * This method does not check the refresh state; the response callbacks do that before calling
     * it.
     */
    public void onError(int code) {
        SLog.e("", "refresh error : " + code);
        // a missing network connection is reported instead of the given error
        if(!DeviceUtil.checkNetworkConnected(mContext)){
            broadcastOnError(205);
            return;
        }
        broadcastOnError(code);
    }

    public void onComplete() {
        SLog.d("", " * complete elapsed time (ms) : " + (System.currentTimeMillis() - mElapsedTime));

        // Ignores a second completion, for example when the location fix and the batched response
        // both find the adapter complete.
        if(getRefreshState() == REFRESH_IDLE){
            SLog.d("", " * complete error : state - " + getRefreshState());
            return;
        }

        stopTimer();

        /* Complete state indicates that requesting to server was completed
            all weather data is sent to Data received completed */

        HashMap<String, WeatherInfo> allMap = new HashMap<>();
        // Database cities are keyed by getKey(); a later entry with the same key replaces an
        // earlier one in the map.
        List<WeatherInfo> localDB = mCP.getCities(true);

        for (WeatherInfo e : localDB) {
            allMap.put(e.getKey(), e);
        }

        mAdapter.notifyDataSetChanged(allMap);

        // The merged adapter items are saved before listeners are told, so they read updated data
        // from the database.
        mCP.addCities(mAdapter.getItems());
        broadcastOnComplete(mAdapter.getItems(), mAdapter.getItems());
    }

    public int getRefreshState(){
        return mRefreshState;
    }

    public void setRefreshState(int state){
        mRefreshState = state;
    }

    /**
     * Order matters: the adapter and location callback are dropped and the timer stopped before
     * the state goes idle; it is safe to call when nothing is running.
     */
    public void clean(){
        SLog.d("", " * destroy");

        if(mAdapter != null){
            mAdapter.clear();
            mAdapter = null;
        }

        if(mCurrentLocationGetter != null){
            mCurrentLocationGetter.unregisterCallback(mCurrentLocationCallback);
            mCurrentLocationGetter = null;
        }

        stopTimer();

        setRefreshState(REFRESH_IDLE);
    }

    /**
     * Listeners hear onCanceled before the adapter is cleared and the state reset.
     */
    public void cancel() {
        SLog.d("", " * cancel");
        broadcastOnCanceled();
        clean();
    }
}
