package com.samsung.accessory.goproviders.samusictransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older send screen, which TransferService opens while a manual send runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendActivityTest {
    /** The transfer database outlives a test class: the queue is emptied before (another class's send may have left tracks in it) and after. */
    @Before
    @After
    public void clearQueue() {
        RuntimeEnvironment.getApplication().getContentResolver().delete(TransferConstants.SendTracks.CONTENT_URI, null, null);
    }

    @Test
    public void theSendScreenListsTheTracksBeingSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host manager answers with a watch connected over Bluetooth (ICHostManagerInterface calls 13, 16, 22).
        Binder hostManager = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                int call = code - IBinder.FIRST_CALL_TRANSACTION;
                if (call == 13) {
                    reply.writeStringList(Collections.singletonList("00:11:22:33:44:55"));
                } else {
                    reply.writeInt(call == 16 ? 1 : 0);
                }
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.samsung.android.hostmanager.service.ICHostManager").setPackage(app.getPackageName()),
                new ComponentName(app, "com.samsung.android.hostmanager.service.HostManager"), hostManager);
        for (int id = 1; id <= 2; id++) {
            ContentValues row = new ContentValues();
            row.put(TransferConstants.SendTracks.AUDIO_ID, id);
            row.put(TransferConstants.SendTracks.TITLE, "Song " + id);
            row.put(TransferConstants.SendTracks.STATUS, 0);
            app.getContentResolver().insert(TransferConstants.SendTracks.CONTENT_URI, row);
        }

        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = send.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.text1);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        assertEquals(List.of("Song 1", "Song 2"), titles);
    }
}
