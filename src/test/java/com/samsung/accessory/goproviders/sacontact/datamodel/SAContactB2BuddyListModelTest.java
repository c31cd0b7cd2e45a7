package com.samsung.accessory.goproviders.sacontact.datamodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The buddy list request from the watch, read from its intent and sent back as JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAContactB2BuddyListModelTest {

    @Test
    public void idsAfterAnEmptyEntryAreKept() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("buddy_data", "1,,3");
        intent.putExtra("Message_type", "5 false");

        JSONArray buddies = new SAContactB2BuddyListModel(intent).toJSONArray();

        assertEquals(2, buddies.length());
        assertEquals(1, buddies.getJSONObject(0).getInt("contact_id"));
        assertEquals(3, buddies.getJSONObject(1).getInt("contact_id"));
    }

    @Test
    public void theJsonObjectKeepsEveryContactId() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("buddy_data", "1,3");

        JSONArray ids = new SAContactB2BuddyListModel(intent).toJSON().getJSONArray("contact_id");

        assertEquals(2, ids.length());
        assertEquals(1, ids.getInt(0));
        assertEquals(3, ids.getInt(1));
    }
}
