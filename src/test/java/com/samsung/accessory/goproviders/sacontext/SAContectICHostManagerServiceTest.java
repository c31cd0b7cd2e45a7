package com.samsung.accessory.goproviders.sacontext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAContectICHostManagerServiceTest {
    private final String[] looked = new String[1];

    @Test
    public void theHandlerToldOfTheConnectionLooksUpThePackage() {
        final Binder binder = new Binder();
        ICHostManagerInterface host = (ICHostManagerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ICHostManagerInterface.class},
                (proxy, method, args) -> "getPackageName".equals(method.getName()) ? "app." + args[1] : binder);
        binder.attachInterface(host, ICHostManagerInterface.DESCRIPTOR);
        final SAContectICHostManagerService service = new SAContectICHostManagerService();
        service.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                looked[0] = service.getPackageName(7);
            }
        });

        service.onServiceConnected(null, binder);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("app.7", looked[0]);
    }
}
