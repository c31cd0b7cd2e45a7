package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.accessory.fotaprovider.controller.RequestError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request over the accessory socket while no accessory agent has been obtained yet. */
@RunWith(RobolectricTestRunner.class)
public class RequestSocketConnectionTest {

    @Test
    public void aRequestWithoutAnAgentEndsWithAConnectError() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<RequestError> error = new AtomicReference<>();
        RequestAction action = new RequestAction() {
            @Override public String getSocketName() { return "test"; }
            @Override public byte[] getRequestData() { return new byte[0]; }
            @Override public int getType() { return TYPE_COMMAND; }
            @Override public RequestResult getCmdResult(String jsonData) { return null; }
            @Override public RequestResult getFilTransResult(boolean result) { return null; }
            @Override public String getRequestFilePath() { return null; }
        };
        action.setRequestActionCallback(new SapRequestActionCallback() {
            @Override public void onResponse(RequestResult requestResult, RequestError requestError) {
                error.set(requestError);
                answered.countDown();
            }
            @Override public void onFileTransferStart() { }
            @Override public void onFileProgress(int size) { }
        });

        RequestSocketConnection.getInstance().requestSocketConnection(action);

        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(RequestError.ERROR_CONNECT, error.get());
    }
}
