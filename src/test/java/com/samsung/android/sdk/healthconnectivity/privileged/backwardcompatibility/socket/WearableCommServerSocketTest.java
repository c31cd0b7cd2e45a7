package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

import static org.junit.Assert.assertEquals;

import android.net.LocalSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Messages put together from what the connected client's reads return. */
@RunWith(RobolectricTestRunner.class)
public class WearableCommServerSocketTest {
    @Test
    public void aMessageShorterThanTheMarkerIsDelivered() throws Exception {
        List<String> got = new ArrayList<>();
        WearableCommServerSocket server = new WearableCommServerSocket(new WearableDataListener() {
            public void onConnectionSuccess(int socketId) { }
            public void onConnectionFailed(int error, int socketId) { got.add("failed " + error); }
            public void onDataReceived(byte[] data, int length, int socketId) { got.add(new String(data)); }
            public void onSocketDisconnected(int error, int socketId) { }
        }, 7L, 1);
        ReflectionHelpers.setField(server, "mIsNonceVerified", true);
        ReflectionHelpers.setField(server, "mLocalClientSocket", new LocalSocket());
        ReflectionHelpers.setField(server, "mLocalClientSocketInputStream", new BufferedInputStream(new ByteArrayInputStream(new byte[0])));
        Constructor<?> c = Class.forName(WearableCommServerSocket.class.getName() + "$ServerSocketHandler")
                .getDeclaredConstructor(WearableCommServerSocket.class);
        c.setAccessible(true);
        Handler socketThread = (Handler) c.newInstance(server);

        for (String read : new String[] {"hi", "END_OF_DATA"}) {
            Message msg = Message.obtain(socketThread, 17403);
            msg.arg1 = read.length();
            Bundle data = new Bundle();
            data.putByteArray("RECEIVED_BYTE_DATA", read.getBytes("UTF-8"));
            msg.setData(data);
            socketThread.handleMessage(msg);
        }

        assertEquals(Arrays.asList("hi"), got);
    }
}
