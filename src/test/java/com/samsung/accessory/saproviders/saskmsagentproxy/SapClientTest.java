package com.samsung.accessory.saproviders.saskmsagentproxy;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SASocket;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SKMS proxy's bind to the watch agent: the connection answer decides the bind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SapClientTest {

    @Test
    public void anExistingConnectionThisClientNeverMadeFailsTheBind() {
        CompletableFuture<Object> bind = new CompletableFuture<>();
        SapClient.setResultHandler(bind);
        SapClient client = new SapClient(RuntimeEnvironment.getApplication());

        client.onServiceConnectionResponse(null, null, SAAgentV2.CONNECTION_ALREADY_EXIST);

        assertTrue(bind.isCompletedExceptionally());
    }

    @Test
    public void aCommandWithNoConnectionFailsTheResponseAtOnce() {
        CompletableFuture<Object> bind = new CompletableFuture<>();
        bind.complete("Connection established");
        SapClient.setResultHandler(bind);
        SapClient client = new SapClient(RuntimeEnvironment.getApplication());
        CompletableFuture<Object> response = new CompletableFuture<>();
        SapClientConnection.setResultHandler(response);

        client.sendRequest("{}");

        assertTrue(response.isCompletedExceptionally());
    }

    @Test
    public void aWatchLostDuringTheNextCommandFailsItsResponse() {
        SapClient.setResultHandler(new CompletableFuture<>());
        SapClient client = new SapClient(RuntimeEnvironment.getApplication());
        SapClientConnection first = new SapClientConnection() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public void close() {
                onServiceConnectionLost(SASocket.CONNECTION_LOST_PEER_DISCONNECTED);
            }
        };
        client.onServiceConnectionResponse(null, first, SAAgentV2.CONNECTION_SUCCESS);
        client.closeConnection();
        CompletableFuture<Object> response = new CompletableFuture<>();
        SapClientConnection.setResultHandler(response);

        new SapClientConnection().onServiceConnectionLost(SASocket.CONNECTION_LOST_PEER_DISCONNECTED);

        assertTrue(response.isCompletedExceptionally());
    }
}
