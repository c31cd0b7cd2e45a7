/*
 * Gear EULA screen built on the shared EULA activity. It watches the privacy-policy agreement URI:
 * each change reloads the view model entity and rebuilds the fragment's views. When subscribing,
 * it adds a Gear current-location precondition provider and a direct current-location client, both
 * with the same 0x204 value.
 */
package com.samsung.accessory.saweather.app.setting.activity;

import android.os.Bundle;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.android.weather.app.common.precondition.provider.WXGCLConditionProvider;
import com.samsung.android.weather.app.setting.activity.WXACEulaActivity;
import com.samsung.android.weather.gear.provider.app.WAGActivityDelegate;
import com.samsung.android.weather.ui.common.content.service.client.cl.WXCLDirectClient;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXGEulaActivity extends WXACEulaActivity {

    private WAGActivityDelegate mDelegate;

    @Override
    protected void onBegin() {
        super.onBegin();
        SAWeatherApp.init(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mDelegate = new WAGActivityDelegate(this);
        mDelegate.onCreate();

        // The observer is registered after the base onCreate, so mViewModel and mFragment are
        // expected to exist before onDataChanged can fire.
        registerDataObserver(WXContentUri.getPrivacyPolicyAgreementUri());
    }

    @Override
    protected void onDataChanged() {
        // The entity is reloaded before the views are rebuilt, so initViews sees the new data.
        mViewModel.loadEntity();
        mFragment.initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDelegate != null) {
            mDelegate.onDestroy();
            mDelegate = null;
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        mViewModel.setPreconditionManager(this, new WXGCLConditionProvider(), 0x204);
        mViewModel.subscribeServiceClient(this, new WXCLDirectClient(getApplicationContext()), 0x204);
    }
}
