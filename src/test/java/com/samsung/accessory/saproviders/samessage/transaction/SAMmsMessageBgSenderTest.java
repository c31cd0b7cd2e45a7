package com.samsung.accessory.saproviders.samessage.transaction;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The messaging app's background sender connecting to the MMS sender. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAMmsMessageBgSenderTest {

    @Test
    public void connectWithNoQueuedMmsSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger sent = new AtomicInteger();
        IMessageBackgroundSender.Stub service = new IMessageBackgroundSender.Stub() {
            @Override public void startListening() {}
            @Override public void stopListening() {}
            @Override public void sendMessage(int appId, int msgId, Intent intent) {
                sent.incrementAndGet();
            }
        };
        SAMmsMessageBgSender sender = SAMmsMessageBgSender.getInstance();
        sender.mSmsProvider = new SASmsProvider(app);

        sender.mServiceConn.onServiceConnected(new ComponentName(app, "MessageBackgroundSender"), service);

        assertEquals(0, sent.get());
    }
}
