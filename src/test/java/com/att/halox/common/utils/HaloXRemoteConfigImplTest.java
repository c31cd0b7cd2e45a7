package com.att.halox.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The remote configuration's full response is read back from the file it is saved in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HaloXRemoteConfigImplTest {

    @Test
    public void fullResponseIsReadFromItsOwnFile() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("ConfigHotUpdatePlugin_SP_NAME", Context.MODE_PRIVATE).edit()
                .putString("ConfigHotUpdatePlugin_SP_FULL_RESPONSE", "{\"config\":1}").commit();

        assertEquals("{\"config\":1}", HaloXRemoteConfigImpl.getInstance(context).getFullResponse());
    }
}
