package com.samsung.android.weather.service.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.WeatherSDKNetwork;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The city migration (stored cities get their English names through a search per city): a city
 * whose search fails is looked up by its location next, and a run that ends in an error leaves the
 * stored cities as they were.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherMigrationHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WeatherSDKNetwork.Config networkConfig = WeatherSDKNetwork.getConfig();

    @After
    public void restoreNetwork() {
        WeatherSDKNetwork.setConfig(networkConfig);
    }

    @Test
    public void aFailedRunKeepsTheStoredCities() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The server: each request's listener is kept, to be answered below.
        List<IRequestManager.RequestListener> searches = new ArrayList<>();
        List<IRequestManager.RequestListener> localWeather = new ArrayList<>();
        IRequestManager server = (IRequestManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IRequestManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("search")) {
                        searches.add((IRequestManager.RequestListener) args[2]);
                    } else if (method.getName().equals("getLocalWeather") && args[0] instanceof List) {
                        localWeather.add((IRequestManager.RequestListener) args[2]);
                    }
                    return null;
                });
        WeatherSDKNetwork.setConfig(new WeatherSDKNetwork.Config().setNetworkPlugin(server));
        DBRetriever db = DBRetriever.getInstance(app);
        // The store outlives a test class in this run: start from no cities.
        db.removeAllCities();
        db.addCity(city("Tokyo", "35.68,139.69"));
        db.addCity(city("Osaka", "34.69,135.50"));

        WeatherMigrationHelper.getInstance(app).start();
        assertEquals(2, searches.size());
        SearchInfo tokyo = new SearchInfo();
        tokyo.setLocation("35.68,139.69");
        tokyo.setNameEng("Tokyo");
        searches.get(0).onResponse(RetrieverData.DATA.packDataList(new ArrayList<>(Arrays.asList(tokyo))));
        searches.get(1).onError(500);
        // Osaka is then looked up by its location, and that fails too: the run ends in an error.
        assertEquals(1, localWeather.size());
        localWeather.get(0).onError(500);

        assertEquals(2, db.getCities(false).size());
    }

    private static WeatherInfo city(String name, String location) {
        WeatherInfo info = new WeatherInfo();
        info.setKey(location);
        info.setName(name);
        info.setLocation(location);
        return info;
    }
}
