package com.samsung.android.gearoplugin.service.samsungaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;

import com.msc.sa.aidl.ISAService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Token requests to the Samsung account service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SATokenHelperTest {
    private final SATokenHelper helper = SATokenHelper.getInstance();

    @After
    public void restoreTheSingleton() {
        ReflectionHelpers.setField(helper, "mISaService", null);
        ReflectionHelpers.setField(helper, "mResponseCallback", null);
        ReflectionHelpers.setField(helper, "mRegistrationCode", null);
    }

    @Test
    public void aTokenRequestTheServiceRefusesIsReportedAsAFailure() {
        // The account service gives no registration code and refuses the request.
        ISAService refusingService = (ISAService) Proxy.newProxyInstance(ISAService.class.getClassLoader(),
                new Class<?>[] {ISAService.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        ReflectionHelpers.setField(helper, "mISaService", refusingService);
        final List<Boolean> results = new ArrayList<>();
        final List<Bundle> data = new ArrayList<>();
        ReflectionHelpers.setField(helper, "mResponseCallback", (SATokenHelper.ISATokenResponseCallback) (success, bundle) -> {
            results.add(success);
            data.add(bundle);
        });

        helper.requestTokenToSAClient();

        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertNotNull(data.get(0));
    }
}
