package com.samsung.android.hostmanager.connectionmanager.sap;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The connection manager's accessory agent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAAgentServiceV2Test {

    @Test
    public void aFailedPeerSearchWithNoAgentsIsReportedToTheListener() {
        SAAgentServiceV2 agent = new SAAgentServiceV2(RuntimeEnvironment.getApplication());
        final List<Integer> errors = new ArrayList<>();
        agent.setEventListener(new SAAgentServiceV2.ISAPEventListener() {
            @Override
            public void onPeerAgentFound(SAPeerAgent peerAgent, int result) {
            }

            @Override
            public void onError(String address, String errorMessage, int errorCode) {
                errors.add(errorCode);
            }

            @Override
            public void onConnected(SAPeerAgent peerAgent, SAAgentServiceV2.HostConnection socket,
                    SAAgentServiceV2.AgentErrorType errorType) {
            }

            @Override
            public void onRetryRequestServiceConnection(SAPeerAgent peerAgent) {
            }

            @Override
            public void onDestroy() {
            }
        });

        // A failed search gives no agents; the duplicate request must still reach the controller,
        // which searches again later.
        agent.onFindPeerAgentsResponse(null, SAAgentV2.FINDPEER_DUPLICATE_REQUEST);

        assertEquals(List.of(SAAgentV2.FINDPEER_DUPLICATE_REQUEST), errors);
    }
}
