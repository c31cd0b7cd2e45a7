package com.samsung.accessory.goproviders.sacontact.backend;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.samsung.accessory.goproviders.sacontact.db.SAContactDBContract;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBManager;
import com.samsung.accessory.goproviders.sacontact.db.SAContactsProvider;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The change model built from the accessory store, read in batches of 200 raw contact ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAContactB2ChangeTypeDataGeneratorTest {

    @Test
    public void aBatchWithoutDataRowsDoesNotHideTheNextBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Robolectric.setupContentProvider(SAContactsProvider.class, SAContactDBContract.AUTHORITY);
        // the store's database helper is process-wide: rows another test stored are cleared first
        resolver.delete(SAContactDBContract.Data.CONTENT_URI, null, null);
        resolver.delete(SAContactDBContract.RawContacts.CONTENT_URI, null, null);
        ContentValues contact = new ContentValues();
        contact.put("raw_contact_id", 201);
        contact.put("contact_id", 7);
        contact.put("display_name", "Bob");
        resolver.insert(SAContactDBContract.RawContacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        phone.put("data_id", 100);
        phone.put("raw_contact_id", 201);
        phone.put("mimetype", "vnd.android.cursor.item/phone_v2");
        phone.put("data1", "+441234");
        phone.put("data2", "2");
        resolver.insert(SAContactDBContract.Data.CONTENT_URI, phone);
        SAContactDBManager.getInstance().initializing(app);

        // Ids 1 to 200 form the first batch and have no rows; id 201 alone forms the second.
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 1; i <= 201; i++) {
            ids.add(String.valueOf(i));
        }
        final JSONObject[] result = new JSONObject[1];
        SAContactB2ChangeTypeDataGenerator generator = new SAContactB2ChangeTypeDataGenerator(ids, "insert");
        generator.setContactRowMedelBuilderListener((builder, type) -> result[0] = builder);
        generator.prepareContactListModel(SAContactDBManager.getInstance());

        assertEquals(1, result[0].getInt("number_of_raw_contacts"));
    }
}
