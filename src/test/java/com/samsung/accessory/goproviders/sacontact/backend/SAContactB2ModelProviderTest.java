package com.samsung.accessory.goproviders.sacontact.backend;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2DBModelChangeListener;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBContract;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBManager;
import com.samsung.accessory.goproviders.sacontact.db.SAContactsProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contact changes read from the accessory store and handed on as files for the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAContactB2ModelProviderTest {

    @Test
    public void twoFullFilesOfNewContactsEndWithTheLastFile() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Robolectric.setupContentProvider(SAContactsProvider.class, SAContactDBContract.AUTHORITY);
        // the store's database helper is process-wide: rows another test stored are cleared first
        resolver.delete(SAContactDBContract.Data.CONTENT_URI, null, null);
        resolver.delete(SAContactDBContract.RawContacts.CONTENT_URI, null, null);
        ContentValues[] contacts = new ContentValues[2002];
        for (int i = 0; i < contacts.length; i++) {
            contacts[i] = new ContentValues();
            contacts[i].put("raw_contact_id", i + 1);
            contacts[i].put("contact_id", i + 1);
            contacts[i].put("contact_last_updated_timestamp", 1000);
        }
        resolver.bulkInsert(SAContactDBContract.RawContacts.CONTENT_URI, contacts);
        SAContactDBManager.getInstance().initializing(app);
        final int[] files = new int[2];
        SAContactB2DBModelChangeListener listener = new SAContactB2DBModelChangeListener() {
            public void onSecureSendMessage(String secureType) {}
            public void onSendMessage(String type) {}
            public void onDataModelLoadComplete(JSONObject model, int count) { files[1]++; }
            public void onMultipleFileChangeTypeLoadComplete(JSONObject model, int count) { files[0]++; }
            public void onContactEmergencyDBChangeListner(boolean changed) {}
            public void onContactEmergencyLoadComplete(JSONObject model) {}
            public void onContactPhotoLoadComplete(JSONObject model) {}
        };

        new SAContactB2ModelProvider(app, false, false, false, listener).fetchDataFromSAContactsDB(false);

        assertEquals(1, files[0]);
        assertEquals(1, files[1]);
    }
}
