package com.samsung.accessory.goproviders.sanotificationservice.wearable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wearable JSON sent to the watch with a notification that has extra pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WearableJsonBuilderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noDatabase() {
        DBProviderStorage.getInstance().setDbProvider(null);
    }

    @Test
    public void aPagesTitleIsSentWithThePage() throws Exception {
        DBProviderStorage.getInstance().setDbProvider(new DBProvider(app, DBProvider.getDBName()));
        Notification page = new NotificationCompat.Builder(app, "chat").setContentTitle("Page one").build();
        Notification n = new NotificationCompat.Builder(app, "chat").setContentTitle("Main")
                .extend(new NotificationCompat.WearableExtender().addPage(page)).build();

        String json = new WearableManager(app).makeProtocol(n, app.getPackageName(), new WearableJsonBuilder(app));

        JSONObject pageJson = new JSONObject(json).getJSONArray("page").getJSONObject(0);
        assertEquals("Page one", pageJson.getString("extra_title"));
        assertEquals(false, pageJson.getBoolean("hint_hide_icon"));
    }
}
