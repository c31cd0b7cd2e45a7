package com.sec.accessory.fotaprovider.socket.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sec.accessory.fotaprovider.backend.FotaSAAgent;
import com.sec.accessory.fotaprovider.backend.FotaSASocket;
import com.sec.accessory.fotaprovider.backend.SACommandReceiver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A delta package send that the connected watch refuses in its reply to the send-package command. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketConnectTest {

    @Test
    public void aRefusedSendPackageEndsWithTheWatchsErrorAtOnce() throws Exception {
        CountDownLatch sent = new CountDownLatch(1);
        AtomicReference<SACommandReceiver> commands = new AtomicReference<>();
        FotaSASocket socket = new FotaSASocket() {
            @Override public boolean isConnected() { return true; }
            @Override public void send(int channelId, byte[] data) { sent.countDown(); }
        };
        FotaSAAgent agent = new FotaSAAgent(RuntimeEnvironment.getApplication()) {
            @Override public FotaSASocket getSocket() { return socket; }
            @Override public synchronized void setCommandReceiver(SACommandReceiver receiver) {
                if (receiver != null) commands.set(receiver);
            }
            @Override public String getDeviceNameByBTAddress() { return "Galaxy Watch"; }
        };

        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<SocketError> error = new AtomicReference<>();
        SocketActionSendDelta action = new SocketActionSendDelta();
        action.setFilePath(RuntimeEnvironment.getApplication().getFilesDir() + "/delta.bin");
        action.setSocketReceiver(new SocketReceiver() {
            @Override public void onResponse(SocketResult result, SocketError socketError) {
                error.set(socketError);
                answered.countDown();
            }
            @Override public void onFileTransferStart() { }
            @Override public void onFileProgress(int percent) { }
        });

        SocketConnect connect = new SocketConnect();
        assertTrue(connect.onPrepare(agent));
        connect.onRequest(action);
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        commands.get().onReceiveResult("{\"msgId\":\"fota-sendpackage-rsp\",\"resultCode\":500}");

        // The request timer would only answer after 40 seconds, with a time-out.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(SocketError.ERROR_CONSUMER_RESULT, error.get().getErrorState());
    }
}
