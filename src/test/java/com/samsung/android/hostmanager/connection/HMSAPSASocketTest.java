package com.samsung.android.hostmanager.connection;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The watch's messages reach the socket's reader whole, whether they come in one frame or in fragments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HMSAPSASocketTest {

    private static byte[] frame(byte[] header, String payload) {
        byte[] body = payload.getBytes();
        byte[] data = new byte[2 + body.length];
        data[0] = header[0];
        data[1] = header[1];
        System.arraycopy(body, 0, data, 2, body.length);
        return data;
    }

    @Test
    public void aSingleFrameBetweenTwoFragmentsLeavesTheFragmentedMessageWhole() {
        List<String> read = new ArrayList<>();
        HMSAPSASocket socket = new HMSAPSASocket();
        socket.setDataReader((channelId, data, address) -> read.add(data));

        socket.onReceive(1, frame(new HMSAPSASocket.FragmentHeader(true, false, 1).generateFragmentHeader(), "{\"msgId\":"));
        socket.onReceive(1, frame(new byte[]{0, 0}, "{\"msgId\":\"ping\"}"));
        socket.onReceive(1, frame(new HMSAPSASocket.FragmentHeader(true, true, 2).generateFragmentHeader(), "\"long\"}"));

        assertEquals(List.of("{\"msgId\":\"ping\"}", "{\"msgId\":\"long\"}"), read);
    }
}
