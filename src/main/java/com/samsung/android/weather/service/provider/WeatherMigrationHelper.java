/*
 * Migrates the saved city list: each city is first searched by name to fill in its English name,
 * state and key, then local weather is requested for cities the search left unresolved, and the
 * rebuilt list finally replaces every city in the database. start fills mBaseList and
 * mMigrationList, and each resolved city moves from mMigrationList into mResponseList.
 * mResponseCount holds how many answers the current phase still awaits, and a phase ends once that
 * count is no larger than the size of mResponseList. The response listeners and
 * processErrorResponse lock the instance, and a five-minute timer ends a run that stalls.
 * Registered IRefreshCallback objects hear of completion, error, cancellation or timeout, and each
 * of these outcomes then resets the state through clean.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.network.v2.response.WJPParser;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

class WeatherMigrationHelper extends AbsBroadcastable<WeatherMigrationHelper.IRefreshCallback> {
    /**
     * onSearchComplete, onComplete, processErrorResponse and the response handlers do nothing
     * while the state is IDLE, so responses that arrive after clean are dropped.
     */
    public static final int MIGRATION_IDLE = 0;
    public static final int MIGRATION_RUNNING = 1;

    protected int mMigrationState = MIGRATION_IDLE;
    /**
     * Null outside a run; start creates it with one slot per city, and onSearchComplete resets it
     * for the local weather phase.
     */
    protected AtomicInteger mResponseCount = null;
    /**
     * mBaseList keeps the cities as they were at start and is handed to callbacks; mMigrationList
     * is a working copy that shrinks as cities are resolved; mResponseList collects the rebuilt
     * entries that are written to the database.
     */
    protected List<WeatherInfo> mBaseList = null;
    protected List<WeatherInfo> mMigrationList = null;
    protected List<WeatherInfo> mResponseList = null;
    private DBRetriever mCP = null;
    private static volatile WeatherMigrationHelper mInstance = null;
    private Context mAppContext = null;
    protected Timer refreshTimer;

    /**
     * Handles the result of one getSearch call per city that still lacks an English name.
     */
    protected IRequestManager.RequestListener mSearchListenerRx = new IRequestManager.RequestListener() {
        @Override
        public void onResponse(Bundle bundle) {
            synchronized (WeatherMigrationHelper.this) {
                if (mMigrationState == MIGRATION_IDLE) {
                    SLog.d("", "onComplete state error : " + mMigrationState);
                    return;
                }

                List<SearchInfo> rsp = RetrieverData.DATA.unpackDataList(bundle, SearchInfo.class);
                // Updates the matching city in place and removes it from mMigrationList, or
                // returns null if no result matches a city still waiting.
                WeatherInfo info = migrationWeatherInfo(mMigrationList, rsp);

                if (info == null) {
                    // No matching city means no entry will ever be added for this request, so it
                    // is no longer awaited.
                    mResponseCount.decrementAndGet();
                } else {
                    mResponseList.add(info);
                }

                SLog.d("", "onResponse rsp size : " + mResponseList.size() + " req size : " + mResponseCount.get());

                // Example: three searches sent, one response with no match lowers the count to 2,
                // and two matched responses fill mResponseList to 2, which ends the search phase.
                if (mResponseCount.get() <= mResponseList.size()) {
                    SLog.d("", "onResponse Complete");
                    onSearchComplete();
                }
            }
        }

        @Override
        public void onError(int code) {
            synchronized (WeatherMigrationHelper.this) {
                // With a network, a failed search only stops being awaited, so the remaining
                // searches can still finish the phase.
                if (mMigrationState != MIGRATION_IDLE && DeviceUtil.checkNetworkConnected(mAppContext)) {
                    // A failed search leaves its city in the migration list for the local weather step.
                    SLog.d("", "onError req size : " + mResponseCount.decrementAndGet());
                    if (mResponseCount.get() <= mResponseList.size()) {
                        onSearchComplete();
                    }
                } else {
                    processErrorResponse(code);
                }
            }
        }
    };

    protected IRequestManager.RequestListener mLocalWeatherListenerRx = new IRequestManager.RequestListener() {
        @Override
        public void onResponse(Bundle bundle) {
            synchronized (WeatherMigrationHelper.this) {
                if (mMigrationState == MIGRATION_IDLE) {
                    SLog.d("", "onResponse state error : " + mMigrationState);
                    return;
                }

                List<WeatherInfo> rsp = RetrieverData.DATA.unpackDataList(bundle, WeatherInfo.class);
                // Response entries take their key, name and any non-empty English name and state
                // from the matching waiting city, so the saved identity stays as it was.
                getAndUpdateInfo_JP(mMigrationList, rsp);
                mResponseList.addAll(rsp);

                SLog.d("", "onResponse rsp size : " + mResponseList.size() + " req size : " + mResponseCount.get());

                if (mResponseCount.get() <= mResponseList.size()) {
                    SLog.d("", "onResponse Complete");
                    onComplete();
                }
            }
        }

        @Override
        public void onError(int code) {
            // Any local weather failure ends the whole run through processErrorResponse.
            processErrorResponse(code);
        }
    };

    /**
     * Called from the listeners while they already hold this lock; Java monitors are reentrant, so
     * taking it again does not block.
     */
    protected synchronized void processErrorResponse(int code){
        if (mMigrationState == MIGRATION_IDLE) {
            SLog.d("", "onComplete state error : " + mMigrationState);
            return;
        }

        // Without a network every outstanding request is expected to fail, so the whole run ends
        // with error 3001. With a network the local weather request covers every remaining city,
        // so its failure ends the run with its code rather than saving a partial list.
        if (!DeviceUtil.checkNetworkConnected(mAppContext)) {
            broadcastOnError(3001);
        } else {
            mResponseCount.decrementAndGet();
            SLog.d("", "onError req size : " + mResponseCount.get());
            broadcastOnError(code);
        }
    }

    /**
     * Scans waiting cities in order and uses only the first search result whose location equals a
     * waiting city's location; other results in the same response are ignored.
     */
    protected WeatherInfo migrationWeatherInfo(List<WeatherInfo> migration, List<SearchInfo> list) {
        DBRetriever cP = mCP;
        cP.getSettingInfo();
        for (int i = 0; i < migration.size(); i++) {
            WeatherInfo oldInfo = migration.get(i);
            for (SearchInfo info : list) {
                if (oldInfo.getLocation().equals(info.getLocation())) {
                    // The new key is derived from the location and the English name, the same way
                    // onComplete derives keys for the saved list.
                    String newKey = WJPParser.getKey(info.getLocation(), info.getNameEng());
                    String lastSelCity = mCP.getLastSelectedLocation();
                    // Keeps the last selected location pointing at this city after its key
                    // changes.
                    if (!TextUtils.isEmpty(lastSelCity) && lastSelCity.equals(oldInfo.getKey())) {
                        mCP.setLastSelectedLocation(newKey);
                    }
                    oldInfo.setKey(newKey);
                    oldInfo.setNameEng(info.getNameEng());
                    if (!TextUtils.isEmpty(info.getState())) {
                        oldInfo.setState(info.getState());
                    }
                    if (!TextUtils.isEmpty(info.getStateEng())) {
                        oldInfo.setStateEng(info.getStateEng());
                    }
                    // Removing the matched city means a later response for the same location finds
                    // no match and is counted out instead of being added twice.
                    migration.remove(i);

                    return oldInfo;
                }
            }
        }
        return null;
    }

    /**
     * Each response entry is paired with the first base entry of the same location, which is then
     * removed so it cannot be paired again; unpaired response entries keep their own fields.
     */
    protected void getAndUpdateInfo_JP(List<WeatherInfo> base, List<WeatherInfo> response) {
        for (WeatherInfo rspInfo : response) {
            for (int i = 0; i < base.size(); i++) {
                WeatherInfo oldInfo = base.get(i);
                if (rspInfo.getLocation().equals(oldInfo.getLocation())) {
                    rspInfo.setKey(oldInfo.getKey());
                    rspInfo.setName(oldInfo.getName());
                    if (!TextUtils.isEmpty(oldInfo.getNameEng())) {
                        rspInfo.setNameEng(oldInfo.getNameEng());
                    }
                    if (!TextUtils.isEmpty(oldInfo.getState())) {
                        rspInfo.setState(oldInfo.getState());
                    }
                    if (!TextUtils.isEmpty(oldInfo.getStateEng())) {
                        rspInfo.setStateEng(oldInfo.getStateEng());
                    }
                    base.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Requests weather for all listed locations at once; the answer reaches
     * mLocalWeatherListenerRx.
     */
    protected void getLocalWeather(List<String> id) {
        String language = DeviceUtil.getAPILanguage(mAppContext);
        IRequestManager rm = RequestManager.getInstance();
        rm.getLocalWeather(id, language, mLocalWeatherListenerRx);
    }

    /**
     * Sends one search per city name; each answer reaches mSearchListenerRx.
     */
    protected void getSearch(String city) {
        String language = DeviceUtil.getAPILanguage(mAppContext);
        IRequestManager rm = RequestManager.getInstance();
        rm.search(city, language, mSearchListenerRx);
    }


    interface IRefreshCallback {
        void onComplete(List<WeatherInfo> baseList, List<WeatherInfo> responseList);

        void onError(int code);

        void onTimerExpired();

        void onCanceled();
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private WeatherMigrationHelper(Context context) {
        mAppContext = context;
        mCP = DBRetriever.getInstance(context);
        mBaseList = new ArrayList<>();
        mMigrationList = new ArrayList<>();
        mResponseList = new ArrayList<>();
    }

    /**
     * An exception from one callback ends the loop, so later callbacks are skipped;
     * finishBroadcast still runs. The lists passed are the helper's own and clean empties them
     * right after, so a callback that keeps them must copy them.
     */
    protected void broadcastOnComplete(List<WeatherInfo> lastInfo, List<WeatherInfo> info) {
        try {
            beginBroadcast();
            for (IRefreshCallback actives : getActives()) {
                actives.onComplete(lastInfo, info);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }
        clean();
    }

    protected void broadcastOnError(int code) {
        try {
            beginBroadcast();
            for (IRefreshCallback actives : getActives()) {
                actives.onError(code);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }
        clean();
    }

    /**
     * Unlike the other broadcasts this does not call clean; cancel does that after it.
     */
    protected void broadcastOnCanceled() {
        try {
            beginBroadcast();
            for (IRefreshCallback actives : getActives()) {
                actives.onCanceled();
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }
    }

    protected void broadcastOnTimeExpired() {
        try {
            beginBroadcast();
            for (IRefreshCallback actives : getActives()) {
                actives.onTimerExpired();
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }
        clean();
    }

    /**
     * Double-checked locking on a volatile field; only the context given on the first call is
     * kept, and later contexts are ignored.
     */
    public static WeatherMigrationHelper getInstance(Context appcontext) {
        Context context = null;
        if (appcontext != null) {
            context = appcontext;
        }
        if (mInstance == null) {
            synchronized (WeatherMigrationHelper.class) {
                if (mInstance == null) {
                    mInstance = new WeatherMigrationHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The task runs on the Timer's own thread, so the timeout broadcast and its clean do not hold
     * this object's lock.
     */
    protected void startTimer(long delay) {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                broadcastOnTimeExpired();
            }
        }, delay);
    }

    protected void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Runs the migration over the cities that mCP returns for getCities(true).
     */
    public void start() {
        List<WeatherInfo> info = mCP.getCities(true);
        start(info);
    }

    public void start(List<WeatherInfo> info) {
        SLog.d("", "start");

        // The network check comes first, so with no network error 205 is reported even for an
        // empty list.
        if (!DeviceUtil.checkNetworkConnected(mAppContext)) {
            SLog.d("", "start :: network error");
            broadcastOnError(205);
        } else if (info == null || info.size() == 0) {
            SLog.d("", "start :: list is emoty");
            broadcastOnError(206);
        } else {
            // Any timer left from an earlier run is cancelled before a new one is scheduled, so
            // only one timeout can fire.
            stopTimer();
            // 5 * 60 * 1000 gives 300000 ms, five minutes.
            long TIMER_EXPIRED_MS = 5 * 60 * 1000;
            startTimer(TIMER_EXPIRED_MS);

            if (mBaseList == null) {
                mBaseList = new ArrayList<>();
            } else {
                mBaseList.clear();
            }

            if (mMigrationList == null) {
                mMigrationList = new ArrayList<>();
            } else {
                mMigrationList.clear();
            }

            mBaseList.addAll(info);
            mMigrationList.addAll(mBaseList);

            if (mBaseList == null || mBaseList.size() == 0) {
                SLog.d("", "start :: city db is empty");
                broadcastOnError(206);
            } else {
                // Starts at one per city and is lowered for each city that needs no search.
                mResponseCount = new AtomicInteger(mBaseList.size());
                SLog.d("", "start() count : " + mBaseList.size());
                mMigrationState = MIGRATION_RUNNING;
                // Cities that need no search (current location or already migrated) are not awaited
                for (WeatherInfo oldInfo : mBaseList) {
                    if ("cityId:current".equals(oldInfo.getKey())) {
                        // The count reaches zero only when every city was skipped, for example
                        // three cities with one current location and two already holding English
                        // names: 3, 2, 1, 0, which reports error 206 and sends no search.
                        if(mResponseCount.decrementAndGet() == 0){
                            broadcastOnError(206);
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(oldInfo.getNameEng())) {
                            if(mResponseCount.decrementAndGet() == 0){
                                broadcastOnError(206);
                                return;
                            }
                        } else {
                            getSearch(oldInfo.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Cities still waiting that already have an English name go straight into the result, and the
     * rest are collected for one local weather request.
     */
    public void onSearchComplete(){
        SLog.d("", "onSearchComplete");
        if (mMigrationState == MIGRATION_IDLE) {
            SLog.d("", "onComplete state error : " + mMigrationState);
            return;
        }

        List<String> locList = new ArrayList<>();
        for (WeatherInfo info : mMigrationList) {
            if (!TextUtils.isEmpty(info.getNameEng())) {
                mResponseList.add(info);
            } else {
                locList.add(info.getLocation());
            }
        }


        if (!locList.isEmpty()) {
            // Example: if one waiting city lacks an English name, the count becomes 1 and a single
            // local weather request covers it.
            mResponseCount.set(locList.size());
            getLocalWeather(locList);
        } else {
            onComplete();
        }
    }

    /**
     * Every entry except the current-location one gets a key rebuilt from its location and English
     * name before the database is rewritten.
     */
    public void onComplete(){
        SLog.d("", "onComplete");
        if (mMigrationState == MIGRATION_IDLE) {
            SLog.d("", "onComplete state error : " + mMigrationState);
            return;
        }

        for (WeatherInfo info : mResponseList) {
            if (!"cityId:current".equals(info.getKey())) {
                info.setKey(WJPParser.getKey(info.getLocation(), info.getNameEng()));
            }
        }
        // All stored cities are removed and replaced with the rebuilt list.
        mCP.removeAllCities();
        mCP.addCities(mResponseList);

        // broadcastOnComplete already calls clean, which sets IDLE, so the next line only confirms
        // that state.
        broadcastOnComplete(mBaseList, mResponseList);
        mMigrationState = MIGRATION_IDLE;
    }

    public int getMigrationState(){
        return mMigrationState;
    }

    /**
     * mMigrationList is left as it is here; start clears it before the next run.
     */
    public synchronized void clean(){
        SLog.d("", "destroy");
        stopTimer();
        mMigrationState = MIGRATION_IDLE;
        mResponseCount = null;
        if (mBaseList != null) {
            mBaseList.clear();
        }
        if (mResponseList != null) {
            mResponseList.clear();
        }

    }
    /**
     * Callbacks hear onCanceled before the state is reset, so they still see the run as active.
     */
    public void cancel(){
        SLog.d("", "cancel");
        broadcastOnCanceled();
        clean();
    }
}
