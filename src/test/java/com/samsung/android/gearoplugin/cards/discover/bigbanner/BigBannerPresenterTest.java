package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The Discover tab's big banner presenter, syncing banners with the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigBannerPresenterTest {

    private static class CountingView implements BigBannerInterface.View {
        int errors;

        @Override
        public void setPresenter(BigBannerInterface.Presenter presenter) {
        }

        @Override
        public void setAdapter(List<BigBannerData> bannerData) {
        }

        @Override
        public void setViewNetworkErrorCase() {
            errors++;
        }

        @Override
        public void setViewDisableCase() {
        }
    }

    @Test
    public void aRetryAfterTheStoreGaveNoBannerListShowsTheErrorAgain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CountingView view = new CountingView();
        BigBannerPresenter presenter = new BigBannerPresenter(view, app);
        // The store names the country server but answers the banner request with no list, as on
        // an HTTP error.
        ReflectionHelpers.setField(presenter, "bigBannerHelper", new BigBannerHelper(presenter, app) {
            @Override
            public void requestCountry() {
                presenter.setmCountryUrl("https://country.example");
            }

            @Override
            public List<BigBannerData> requestBannerUrl() {
                return null;
            }
        });

        presenter.start();
        presenter.start();

        assertEquals(2, view.errors);
    }
}
