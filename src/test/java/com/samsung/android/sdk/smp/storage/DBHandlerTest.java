package com.samsung.android.sdk.smp.storage;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.feedback.FeedbackManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SMP SDK's feedback store: what an upload sent is removed, what came after stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFeedbackAddedWhileTheUploadRanStaysAfterTheSentOnesAreDeleted() throws Exception {
        DBHandler db = DBHandler.open(app);
        try {
            db.insertMarketingData("mid1", "{}", "normal");
            db.addFeedbackData("mid1", FeedbackEvent.DELIVER, null);

            // The upload sends what is pending now, as ClientsRequest groups it.
            JSONObject sent = new JSONObject();
            sent.put("mid", "mid1");
            sent.put("feedback", db.getAllFeedbacksToSend().get("mid1"));

            db.addFeedbackData("mid1", FeedbackEvent.CLICKED, null);
            FeedbackManager.deleteFeedbacks(app, new JSONArray().put(sent));

            JSONArray left = db.getFeedbackData("mid1");
            assertEquals(1, left.length());
            assertEquals(FeedbackEvent.CLICKED.value(), left.getJSONObject(0).getInt("fbid"));
            assertEquals("wait", db.getFeedbackState("mid1"));
        } finally {
            db.close();
        }
    }
}
