/*
 * Gear search screen built on the shared search activity. It initializes the app in onBegin, keeps
 * an activity delegate alive from onCreate to onDestroy, and puts the Gear search provider on the
 * search view model. initService builds one precondition manager, registers it on the activity and
 * hands the same instance to the search model's current-location client. After a save, the
 * internalFrom value decides the next step: either open the locations screen through a deep link
 * or return RESULT_OK and close.
 */
package com.samsung.accessory.saweather.app.search.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.android.weather.app.common.precondition.provider.WXGCLConditionProvider;
import com.samsung.android.weather.app.search.WXSearchProvider;
import com.samsung.android.weather.app.search.activity.WXSearchActivity;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.gear.provider.app.WAGActivityDelegate;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLink;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkMediator;
import com.samsung.android.weather.ui.common.app.deeplink.impl.WXDeepLinkImpl;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationConditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationUIProvider;

public class WXGSearchActivity extends WXSearchActivity {

    private WAGActivityDelegate mDelegate;

    @Override
    protected void onBegin() {
        super.onBegin();
        SAWeatherApp.init(getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delegate is created only after the base onCreate has finished, and it is paired with
        // the release in onDestroy.
        mDelegate = new WAGActivityDelegate(this);
        mDelegate.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onDestroy can run without the delegate ever being set. Clearing the field afterwards
        // makes a second release a no-op.
        if (mDelegate != null) {
            mDelegate.onDestroy();
            mDelegate = null;
        }
    }

    @Override
    protected void initService() {
        // Plug-in launches use the Gear current-location condition provider; all other launches
        // use the standard one. The UI provider and the 0x203 value are the same in both cases.
        final WXPreconditionManager preconditionManager = new WXPreconditionManager(getApplicationContext(),
                launchFromGearPlugIn() ? new WXGCLConditionProvider() : new WXCurrentLocationConditionProvider(),
                new WXCurrentLocationUIProvider(this), 0x203);
        addPreconditionManager(1, preconditionManager);
        // This uses mViewModel, so initViewModel must already have assigned it or this line
        // throws.
        mViewModel.searchModel.initCLClient(preconditionManager, true);
    }

    @Override
    protected void initViewModel() {
        // The view model is scoped to this activity, so it survives configuration changes. The
        // provider is set again on each call.
        mViewModel = new ViewModelProvider(this).get(WXSearchViewModel.class);
        mViewModel.setProvider(WXSearchProvider.getGearProvider());
    }

    @Override
    protected void saveDone(String key, int internalFrom) {
        // For origin 514 the screen does not return a result. It opens the internal LOCATIONS
        // action with the saved key, internalFrom 515 and this activity's external source.
        if (514 == internalFrom) {
            final WXDeepLink link = new WXDeepLinkImpl.Builder()
                    .setFlag(603979776)
                    .setInternalFrom(515)
                    .setExternalFrom(getExternalFrom())
                    .setKey(key).build();

            final WXDeepLinkMediator deepLinkMediator = WeatherContext.getDeepLinkMediator();
            // With no mediator nothing is launched, and this activity stays open.
            if (null != deepLinkMediator) {
                deepLinkMediator.launch(this, this, link.getIntent("com.samsung.android.weather.gear.intent.action.internal.LOCATIONS"));
            }

        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Error codes 11 and 12 are not reported by this screen.
     */
    @Override
    protected void handleSearchViewModelError(Integer error) {
        // The Integer is unboxed here, so a null error throws a NullPointerException before any
        // case is matched.
        switch (error) {
            case 11:
                return;
            case 12:
                return;
            default:
                super.handleSearchViewModelError(error);
                break;
        }
    }
}
