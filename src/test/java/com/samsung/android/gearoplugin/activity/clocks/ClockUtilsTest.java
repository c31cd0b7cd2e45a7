package com.samsung.android.gearoplugin.activity.clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The watch face order lists and a photo picked from another app's provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockUtilsTest {
    private static final String FACE = "com.samsung.watchface.luxury";

    @After
    public void noOrderLists() {
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", null);
    }

    @Test
    public void showingAHiddenFaceWithNoShownFaceMovesItToTheShownListAndSavesBoth() {
        Application app = RuntimeEnvironment.getApplication();
        // the host has no shown order list, and the face is in the hidden one
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ArrayList<ClocksOrderSetup> hidden = new ArrayList<>();
        hidden.add(new ClocksOrderSetup(FACE));
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", hidden);
        List<Object[]> saved = new ArrayList<>();
        IUHostManagerInterface host = (IUHostManagerInterface) Proxy.newProxyInstance(IUHostManagerInterface.class.getClassLoader(),
                new Class<?>[]{IUHostManagerInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setClocksOrderSetup2")) {
                        saved.add(args);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Object bound = ReflectionHelpers.getField(HostManagerInterface.getInstance(), "mIUHostManager");
        ReflectionHelpers.setField(HostManagerInterface.getInstance(), "mIUHostManager", host);
        try {
            assertTrue(ClockUtils.handleShownStateOfWatchface(app, FACE, true));
        } finally {
            ReflectionHelpers.setField(HostManagerInterface.getInstance(), "mIUHostManager", bound);
        }

        assertEquals(1, saved.size());
        List<?> shown = (List<?>) saved.get(0)[1];
        assertEquals(1, shown.size());
        assertEquals(FACE, ((ClocksOrderSetup) shown.get(0)).getPackageName());
        assertTrue(((List<?>) saved.get(0)[2]).isEmpty());
        assertEquals(FACE, ClockUtils.getClockOrderSetupList().get(0).getPackageName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedProviderItemThatIsNoPictureGivesNoUri() {
        Application app = RuntimeEnvironment.getApplication();
        Uri item = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/mediakey/video.mp4");
        shadowOf(app.getContentResolver()).registerInputStream(item,
                new ByteArrayInputStream("not a picture".getBytes(StandardCharsets.UTF_8)));

        assertNull(ClockUtils.getImageUrlWithAuthority(app, item));
    }
}
