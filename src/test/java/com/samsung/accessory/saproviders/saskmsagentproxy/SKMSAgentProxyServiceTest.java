/*
 * Each test builds and creates the proxy service through Robolectric and calls onBind directly.
 * With the service's own class name as the action, the returned binder is wrapped by
 * SKMSAgentProxy.Stub.asInterface, and jobExecutorManager is called with a command. The tests
 * check the fixed result string returned. With any other action, onBind is expected to return
 * null.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.skms.android.agent.SKMSAgentProxy;
import com.skms.android.agent.SKMSProxyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A secure-element manager binds the SKMS proxy service and sends it commands for the watch. Only the
 * answers given without the watch are tested here: a command reaching the watch waits for its reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SKMSAgentProxyServiceTest {

    /**
     * Only mCmd is set, so every other field of SKMSProxyData keeps its default value.
     */
    private static SKMSProxyData command(int cmd) {
        SKMSProxyData data = new SKMSProxyData();
        data.mCmd = cmd;
        return data;
    }

    /**
     * A fresh service is created on each call, so no state carries between tests. The action is
     * the service's class name, which the last test contrasts with a different action that gets no
     * binder.
     */
    private SKMSAgentProxy bind() {
        SKMSAgentProxyService service = Robolectric.buildService(SKMSAgentProxyService.class).create().get();
        return SKMSAgentProxy.Stub.asInterface(
                service.onBind(new Intent(SKMSAgentProxyService.class.getName())));
    }

    @Test
    public void anUnknownCommandIsAnsweredNotImplemented() throws Exception {
        // 0x42 serves as a code the service does not handle. The answer comes back as a string
        // result code, not as a thrown exception.
        assertEquals("10000001", bind().jobExecutorManager(command(0x42)));
    }

    @Test
    public void noCommandDataIsAnsweredDataNull() throws Exception {
        // A null command gets its own fixed reply string instead of an exception.
        assertEquals("10300000", bind().jobExecutorManager(null));
    }

    @Test
    public void aBindWithAnotherActionGetsNoBinder() {
        SKMSAgentProxyService service = Robolectric.buildService(SKMSAgentProxyService.class).create().get();
        // This action is not the service's class name used in bind(), so onBind returns null.
        IBinder binder = service.onBind(new Intent("com.skms.android.agent.SKMSAgentProxy"));
        assertNull(binder);
    }
}
