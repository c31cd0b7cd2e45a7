package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The smart manager card's presenter, as SmartManagerCard makes it: the watch's status broadcasts reach the card. */
@RunWith(RobolectricTestRunner.class)
public class SmartManagerPresenterTest {

    /** The card's side: keeps the battery figures it is given. */
    static class Card implements SmartManager.View {
        int level = -1;
        int charging = -1;

        @Override public void setPresenter(SmartManager.Presenter presenter) {}
        @Override public void setSmartMangerCardValuesFromSP() {}
        @Override public void deviceConnected() {}
        @Override public void deviceDisconnected() {}
        @Override public void setStorageInformation(String totalStorage, String usedStorage, String freeStorage,
                String totalStorageUnit, String usedStorageUnit, String freeStorageUnit, long totalStorageValue,
                long usedStorageValue, int usedPercentage, boolean cacheStorageState) {}
        @Override public void setRAMInformation(String totalRAM, String usedRAM, String freeRAM, String totalRAMUnit,
                String usedRAMUnit, String freeRAMUnit, int usedRAMPercentage, int freeRAMPercentage, int freeRAMValue,
                boolean cacheRamState) {}
        @Override public void setBatteryInformation(int status, int batteryPercentage, int batteryRemainValue, boolean batteryLow) {
            level = status;
            charging = batteryPercentage;
        }
        @Override public boolean checkFiveMinElapseSinceLastDataRecieved() {
            return true;
        }
    }

    @Test
    public void theWatchsBatteryLevelReachesTheCard() {
        Application app = RuntimeEnvironment.getApplication();
        // a bound host manager whose watch has the battery card
        DeviceInfo watch = new DeviceInfo();
        HashMap<String, String> features = new HashMap<>();
        features.put("support.battery.cardinfo", "true");
        watch.setDeviceFeature(features);
        IUHostManagerInterface host = (IUHostManagerInterface) Proxy.newProxyInstance(IUHostManagerInterface.class.getClassLoader(),
                new Class<?>[]{IUHostManagerInterface.class}, (proxy, method, args) ->
                        method.getName().equals("getWearableStatus") ? watch
                                : method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 0 : null);
        Object bound = ReflectionHelpers.getField(HostManagerInterface.getInstance(), "mIUHostManager");
        ReflectionHelpers.setField(HostManagerInterface.getInstance(), "mIUHostManager", host);
        Card card = new Card();
        SmartManagerPresenter presenter;
        try {
            presenter = new SmartManagerPresenter(card, app);
        } finally {
            ReflectionHelpers.setField(HostManagerInterface.getInstance(), "mIUHostManager", bound);
        }

        // As HandleWearableDeviceStatus sends it when the watch reports its status.
        app.sendBroadcast(new Intent(SmartManagerPresenter.ACTION_GET_WEARABLE_BATTERY_LEVEL)
                .setPackage(app.getPackageName())
                .putExtra("batterylevel", "57")
                .putExtra("chargingmode", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        presenter.onDestroy();

        assertEquals(57, card.level);
        assertEquals(1, card.charging);
    }
}
