/*
 * Builds the handler on the test's main looper and attaches a listener made by a dynamic proxy
 * that logs each call. It then posts three messages by code and checks the calls in order. Codes
 * 1, 2 and 9 are expected to map to the idle-face, icon and order callbacks, with the message
 * object passed as the first argument where one is given.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The watch-face events from the watch (event 1, as WFModelManager sends them) reach the screen's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchFaceEventHandlerTest {

    @Test
    public void theWatchsIdleFaceIconAndOrderUpdatesReachTheirListenerCalls() {
        List<String> calls = new ArrayList<>();
        WatchFaceEventHandler handler = new WatchFaceEventHandler();
        // A proxy stands in for the listener interface, so every callback is recorded without
        // implementing each one; returning null fits only void callbacks.
        handler.setListener((WatchFaceEventHandler.WatchfaceUpdateEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WatchFaceEventHandler.WatchfaceUpdateEventListener.class},
                (proxy, method, args) -> {
                    // Records the method name plus its first argument, or the bare name when the
                    // call carries none.
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));

        handler.obtainMessage(1, "com.samsung.android.watch.watchface.analogmodular").sendToTarget();
        handler.obtainMessage(2, "com.samsung.android.watch.watchface.digitalfont").sendToTarget();
        // Code 9 carries no object, so its callback is expected with no arguments.
        handler.obtainMessage(9).sendToTarget();
        // Messages wait in the paused main looper until idled and then run in the order posted,
        // which the ordered assertion relies on.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(
                "onIdleWatchFaceUpdated com.samsung.android.watch.watchface.analogmodular",
                "onUpdateIconFromWearable com.samsung.android.watch.watchface.digitalfont",
                "onWatchFaceOrderUpdated"), calls);
    }
}
