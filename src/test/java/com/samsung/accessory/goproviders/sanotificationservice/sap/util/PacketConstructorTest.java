package com.samsung.accessory.goproviders.sanotificationservice.sap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiHeaderComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.android.hostmanager.aidl.NotificationInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The packets the phone sends the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketConstructorTest {

    /** A notification read on the phone whose key (its window id) carries a Korean tag. */
    @Test
    public void readPacket_carriesTheWholeWindowId() {
        String windowId = "0|com.example.chat|2|대화|10123";
        byte[] idBytes = windowId.getBytes(StandardCharsets.UTF_8);

        byte[] packet = PacketConstructor.createPacket(RuntimeEnvironment.getApplication(), null,
                NotiConstructor.makeSyncNotificationComponent(7, windowId));

        int length = ((packet[4] & 0xFF) << 24) | ((packet[5] & 0xFF) << 16) | ((packet[6] & 0xFF) << 8) | (packet[7] & 0xFF);
        assertEquals(idBytes.length, length);
        assertEquals(windowId, new String(Arrays.copyOfRange(packet, 8, packet.length), StandardCharsets.UTF_8));
    }

    /** A long Russian message is cut to the watch's byte limit on a whole character. */
    @Test
    public void longBody_isCutOnACharacterBoundary() {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            body.append("Добрый день! ");
        }
        NotificationUnit unit = new NotificationUnit();
        unit.setBody(body.toString());
        NotiComponent component = new NotiComponent(new NotiHeaderComponent(Constants.NotificationType.NEW_WITH_POPUP),
                new NotificationInfo(new int[] {Constants.Attribute.BODY.getId()}));

        byte[] packet = PacketConstructor.createPacket(RuntimeEnvironment.getApplication(), unit, component);

        String sent = new String(Arrays.copyOfRange(packet, 8 + 4, packet.length), StandardCharsets.UTF_8);
        assertTrue(sent.length() > 0);
        assertTrue(sent, body.toString().startsWith(sent));
    }
}
