/*
 * Downloads weather from the remote source and merges it into local storage. fetchWeather picks
 * the remote call from the location's key and then attaches map URLs through WXUMapContent. The
 * batch and save paths reuse that result. The save paths keep the caller's priority, trim the
 * alerts to a single entry, and then update or insert. An insert takes its priority from the order
 * supplier and may seed the favorite keys. For the "TWC" provider, a changed location key deletes
 * the old entry through WXUDelete and inserts the new one.
 */
package com.samsung.android.weather.domain.usecase;

import android.text.TextUtils;

import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.content.type.alert.TWCAlert;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WXUFetch {
    protected static final String LOG_TAG = "FETCH_WEATHER";

    private static WXUFetch INSTANCE = null;
    private WXUFetch(WXRemoteDataSource remoteDataSource,
                     WXForecastLocalDataSource weatherDataSource,
                     WXOrderSupplier orderSupplier) {
        this.remoteDataSource = remoteDataSource;
        this.weatherDataSource = weatherDataSource;
        this.orderSupplier = orderSupplier;
    }

    WXRemoteDataSource remoteDataSource;
    WXForecastLocalDataSource weatherDataSource;
    WXOrderSupplier orderSupplier;

    /**
     * The current-location key is looked up by coordinates when it has no id and by id otherwise,
     * and is then marked as current. An empty key is looked up by coordinates with no priority
     * copy. Any other key is looked up by id and goes through doCompensate.
     */
    public Single<Weather> fetchWeather(WXLocation information) {
        return Single.just(information)
                .flatMap(info -> {
                    if (info.getKey().equals("cityId:current")) {
                        if (info.getId() == null || info.getId().isEmpty()) {
                            return remoteDataSource.getLocalWeather(info.getLatitude(), info.getLongitude())
                                    .flatMap(weather -> {
                                        weather.getLocation().setCurrentLocation();
                                        return Single.just(weather);
                                    });
                        } else {
                            return remoteDataSource.getLocalWeather(info.getId())
                                    .flatMap(weather -> {
                                        weather.getLocation().setCurrentLocation();
                                        return Single.just(weather);
                                    });
                        }
                    } else if (info.getKey().isEmpty()) {
                        return remoteDataSource.getLocalWeather(info.getLatitude(), info.getLongitude());
                    } else {
                        return remoteDataSource.getLocalWeather(info.getId())
                                .flatMap(weather -> Single.just(doCompensate(info, weather)));
                    }
                })
                .flatMap(weather -> WXUMapContent.get().getMapUrl(weather))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Ids are requested in location order, but priorities are copied back by matching keys, not
     * positions. Nothing is saved here and the alerts are left untrimmed.
     */
    public Maybe<List<Weather>> fetchWeathers(List<WXLocation> locationList) {
        return Single.just(locationList)
                .map(locations -> {
                    List<String> idList = new ArrayList<>();
                    for(WXLocation location : locations) {
                        idList.add(location.getId());
                    }

                    return idList;
                })
                .flatMap(idList -> remoteDataSource.getLocalWeather(idList))
                .flatMap(weatherList -> WXUMapContent.get().getMapUrl(weatherList))
                .map(weatherList -> doCompensateList(locationList, weatherList))
                .subscribeOn(Schedulers.io())
                .toMaybe();
    }

    /**
     * The id and location lists are built when this method is called, not on subscription. No
     * subscribeOn is applied, so threading is left to the remote source and the subscriber. The
     * whole list is written with updateInfo; it is not inserted.
     */
    public Maybe<List<Weather>> fetchNSaveWeathers(List<Weather> weatherList) {
        List<WXLocation> locationList = new ArrayList<>();
        List<String> idList = new ArrayList<>();

        for(Weather weather : weatherList) {
            locationList.add(weather.getLocation());
            idList.add(weather.getLocation().getId());
        }

        return remoteDataSource.getLocalWeather(idList)
                .flatMap(updatedWeatherList -> WXUMapContent.get().getMapUrl(updatedWeatherList))
                .map(updatedWeatherList -> doCompensateList(locationList, updatedWeatherList))
                .doOnSuccess(fetchedWeatherList -> checkAlerts(fetchedWeatherList))
                .doOnSuccess(updatedWeatherList -> weatherDataSource.updateInfo(updatedWeatherList))
                .toMaybe();
    }

    public Maybe<Weather> fetchNSaveWeather(WXLocation information) {
        return fetchWeather(information)
                .flatMapMaybe(fetchedWeather -> {
                    // isExist blocks on the io scheduler. For a known key, the caller's priority
                    // overrides any priority set during the fetch.
                    if (WXUForecast.get().isExist(fetchedWeather.getLocation().getKey())) {
                        fetchedWeather.getLocation().setPriority(information.getPriority());
                        checkAlerts(fetchedWeather);
                        weatherDataSource.updateInfo(fetchedWeather);
                        return Maybe.just(fetchedWeather);
                    } else {
                        return insertWeather(fetchedWeather);
                    }
                });
    }


    /**
     * Unlike fetchNSaveWeather, this always updates and never inserts, even for a key that is not
     * yet stored.
     */
    public Maybe<Weather> fetchNUpdateWeather(WXLocation information) {
        return fetchWeather(information)
                .flatMapMaybe(fetchedWeather -> {
                    fetchedWeather.getLocation().setPriority(information.getPriority());
                    checkAlerts(fetchedWeather);
                    weatherDataSource.updateInfo(fetchedWeather);
                    return Maybe.just(fetchedWeather);
                });
    }

    /**
     * If getInfos completes without a list, the map stages never run and nothing is inserted.
     */
    private Maybe<Weather> insertWeather(Weather weather) {
        return WXUForecast.get().getInfos()
                .map(weatherList -> {
                    int priority = orderSupplier.get(weatherList, weather);
                    weather.getLocation().setPriority(priority);
                    return weather;
                })
                .map(fetchedWeather -> checkAlerts(fetchedWeather))
                .flatMap(fetchedWeather -> {
                    // The first city becomes the selected one, and the edge one if none is set
                    if (fetchedWeather.getLocation().getPriority() == 0) {
                        // The selection always moves to the new first city, while the edge key is
                        // set only when it is empty.
                        WXUSetting.get().setValue("LAST_SEL_LOCATION",weather.getLocation().getKey());
                        String lastSelectedKey = (String)WXUSetting.get().getValue("LAST_EDGE_LOCATION");
                        if (TextUtils.isEmpty(lastSelectedKey)) {
                            WXUSetting.get().setValue("LAST_EDGE_LOCATION",weather.getLocation().getKey());
                        }
                    }
                    weatherDataSource.insertInfo(weather);
                    return Maybe.just(weather);
                });
    }

    /**
     * A null or empty list is returned unchanged.
     */
    private List<Weather> checkAlerts(List<Weather> weatherList) {
        if (weatherList != null && !weatherList.isEmpty()) {
            for(Weather weather : weatherList) {
                checkAlerts(weather);
            }
        }

        return weatherList;
    }

    /**
     * Only the "TWC" provider sorts first; other providers keep the first alert in the order
     * received. Example: "TWC" codes [3, 1] sort to [1, 3] and the code-1 alert is kept. A top
     * code of 5 or more leaves the list empty.
     */
    private Weather checkAlerts(Weather weather) {
        // Keeps only the top alert, and only if its severity code is below 5
        if (weather.getAlerts() != null
                && weather.getAlerts().size() > 0) {
            if ("TWC".equals(weather.getProviderName())) {
                sortAlerts(weather);
            }

            WXAlert alert = weather.getAlerts().get(0);
            weather.getAlerts().clear();

            if (alert.getSeverityCode() < 5) {
                weather.getAlerts().add(alert);
            }
        }
        return weather;
    }

    private Weather sortAlerts(Weather weather) {
        if (weather.getAlerts() != null
                && weather.getAlerts().size() > 1) {
            // A lower severity code comes first; when both codes are 1, position in
            // SEVERITY_1_RANKING decides. Ties put the issue-time string that sorts later first,
            // and then the later positive expire time first.
            Collections.sort(weather.getAlerts(), (alert1, alert2) -> {
                int result;

                if (alert1.getSeverityCode() == 1
                        && alert2.getSeverityCode() == 1) {
                    result = getSeverity1Rank(alert1) - getSeverity1Rank(alert2);
                } else {
                    result = alert1.getSeverityCode() - alert2.getSeverityCode();
                }

                if (result != 0) {
                    return result;
                }

                if (TextUtils.isEmpty(alert1.getIssueTime()) == false
                        && TextUtils.isEmpty(alert2.getIssueTime()) == false) {
                    result = alert2.getIssueTime().compareTo(alert1.getIssueTime());
                }

                if (result != 0) {
                    return result;
                }

                if (alert1.getExpireTime() > 0
                        && alert2.getExpireTime() > 0) {
                    Date alert1Date = new Date(alert1.getExpireTime());
                    Date alert2Date = new Date(alert2.getExpireTime());

                    result = alert2Date.compareTo(alert1Date);
                }

                return result;
            });
        }

        return weather;
    }

    /**
     * Builds "phenomena significance" and returns its index in SEVERITY_1_RANKING. A missing part
     * or an unlisted pair returns the list size, which ranks after every listed pair; with 3
     * entries, that is 3.
     */
    private int getSeverity1Rank(WXAlert alert) {
        if (TextUtils.isEmpty(alert.getPhenomena()) == false
                && TextUtils.isEmpty(alert.getSignificance()) == false) {
            String rankKey = alert.getPhenomena() + " " + alert.getSignificance();
            int rank = TWCAlert.SEVERITY_1_RANKING.indexOf(rankKey);

            if (rank == -1) {
                rank = TWCAlert.SEVERITY_1_RANKING.size();
            }

            return rank;
        } else {
            return TWCAlert.SEVERITY_1_RANKING.size();
        }
    }

    private Weather doCompensate(WXLocation information, Weather updatedWeather) {
        if ("TWC".equals(updatedWeather.getProviderName())) {
            // Runs first, so the key comparison below sees the new key. After a key change the
            // caller's old key no longer matches and the priority is not copied.
            replaceKey(updatedWeather);
        }

        if (updatedWeather.getLocation().getKey().equals(information.getKey())) {
            updatedWeather.getLocation().setPriority(information.getPriority());
        }

        return updatedWeather;
    }

    private List<Weather> doCompensateList(List<WXLocation> locationList, List<Weather> updatedWeatherList) {
        if (updatedWeatherList != null
                && !updatedWeatherList.isEmpty()) {

            // Only the first entry's provider is checked, and that decides the key handling for
            // the whole list.
            if ("TWC".equals(updatedWeatherList.get(0).getProviderName())) {
                for(Weather weather : updatedWeatherList) {
                    replaceKey(weather);
                }
            }

            for (WXLocation old : locationList) {
                for(Weather weather : updatedWeatherList) {
                    // Each location copies its priority to the first weather with the same key.
                    // Locations with no match are skipped.
                    if (weather.getLocation().getKey().equals(old.getKey())) {
                        weather.getLocation().setPriority(old.getPriority());
                        break;
                    }
                }
            }
        }

        return updatedWeatherList;
    }

    private void replaceKey(Weather updatedWeather) {
        if (updatedWeather.getLocation().isKeyChanged() == true) {
            SLog.d("", "old Key = " + updatedWeather.getLocation().getOldKey()
                    + "new Key = " + updatedWeather.getLocation().getKey());
            // Blocks until the old entry is deleted and the list reordered. onErrorComplete keeps
            // a failed delete from stopping the insert of the new key.
            WXUDelete.get().delete(updatedWeather.getLocation().getOldKey()).onErrorComplete().blockingGet();
            weatherDataSource.insertInfo(updatedWeather);
        }
    }

    public static WXUFetch get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUFetch(WXUsecase.getInjection().provideRemoteRepository(),
                    WXUsecase.getInjection().provideForecastLocalRepository(),
                    WXUsecase.getInjection().provideOrderSupplier());
        }

        return INSTANCE;
    }

    /**
     * Drops the cached instance so that the next get() rebuilds it with fresh dependencies.
     */
    public static void clearInstance() {
        INSTANCE = null;
    }
}
