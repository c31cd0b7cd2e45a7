package com.samsung.android.gearoplugin;

import com.samsung.android.hostmanager.service.JSONSender;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The plug-in's application as Robolectric runs it in each test (it takes the manifest's class with "Test" before its
 * name). Before each test the JSON sender is dropped: it keeps the socket thread of the test that made it, and a message
 * that reaches that thread between tests ends it (Bluetooth's default adapter, asked for on the way, throws while no
 * application is current), so later tests' messages would wait on a dead thread. The next send makes this app's sender.
 */
public class TestHostManagerApplication extends HostManagerApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        ReflectionHelpers.setStaticField(JSONSender.class, "instance", null);
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
