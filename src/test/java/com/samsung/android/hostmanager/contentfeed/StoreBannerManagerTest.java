package com.samsung.android.hostmanager.contentfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotion;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The host asks for the store banners that the last sync stored. */
@RunWith(RobolectricTestRunner.class)
public class StoreBannerManagerTest {
    @After
    public void tearDown() throws Exception {
        IUHostManager.getInstance().unRegisterListener("test");
        ReflectionHelpers.setStaticField(ContentFeedManager.class, "sInstance", null);
    }

    @Test
    public void bannersStoredPastASkippedSlotKeepTheirOwnImages() throws Exception {
        ReflectionHelpers.setStaticField(ContentFeedManager.class, "sInstance", null);
        Context context = FileEncryptionUtils.getEncryptionContext(RuntimeEnvironment.getApplication());
        ContentFeedManager feed = ContentFeedManager.getInstance(context);
        String id = feed.getmDeviceId(), model = feed.getmModelName();
        // the last sync got no image address for the second banner, so the third one's image went into slot 2
        List<StoreBannerPromotion> stored = new ArrayList<>();
        for (int slot : new int[] {0, 2}) {
            File image = FileUtils.getFileFromDevice(context, "ContentFeed/StoreBanner", "store_banner_" + slot);
            assertTrue(image.createNewFile());
            stored.add(new StoreBannerPromotion("B", "p" + slot, "g", "l", "d", image.getPath(), "https://127.0.0.1:1/" + slot));
        }
        StoreBannerPromotionsPOJO pojo = new StoreBannerPromotionsPOJO();
        pojo.setData(stored);
        PrefUtils.putPrefString(context, PrefUtils.getModelSpecificPrefName("StoreBannerPromotionPOJO", id, model),
                "StoreBannerPromotionPOJOKey", new Gson().toJson(pojo));
        PrefUtils.putPrefInt(context, PrefUtils.getModelSpecificPrefName("store_banner_card_pref", id, model), "store_banner_total", 2);
        feed.updateSyncTime("store_banner_sync_time", System.currentTimeMillis());
        BlockingQueue<StoreBannerPromotionWrapper> got = new ArrayBlockingQueue<>(4);
        IUHostManager.getInstance().registerListener("test", (IHostManagerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IHostManagerListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updateStoreBannerDataset")) {
                        got.add((StoreBannerPromotionWrapper) args[0]);
                    }
                    return null;
                }));

        IUHostManager.getInstance().getContentFeedPromotions(ContentFeedManager.REQUEST_STORE_BANNERS, new ArrayList<>(), new ArrayList<>());

        List<StoreBannerPromotion> sent = got.poll(10, TimeUnit.SECONDS).getmStoreBannerPromotion();
        assertEquals(2, sent.size());
        for (StoreBannerPromotion banner : sent) {
            assertTrue(banner.getmBannerImageFilePath(), new File(banner.getmBannerImageFilePath()).isFile());
        }
    }
}
