package com.samsung.accessory.saproviders.samessage.providers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message provider database of an older install is upgraded to the current schema. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAMessageProviderDbHelperTest {

    @Test
    public void upgradeFromVersion5AddsImAndMmsTables() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("messageprovider.db"), null);
        old.execSQL("create table sms (_id integer primary key autoincrement, number text not null, msgbody text not null, "
                + "status integer default -1, send_id double default 0, accMsgId integer default 0, sync bool default false, simId integer default -1)");
        old.execSQL("insert into sms (number, msgbody) values ('5551234', 'hello')");
        old.setVersion(5);
        old.close();

        SQLiteDatabase db = new SAMessageProviderDbHelper(app).getWritableDatabase();

        assertEquals(11, db.getVersion());
        try (Cursor c = db.query("mms", new String[] {"contentType", "draftId", "simId"}, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = db.query("im", new String[] {"itemId", "creator", "draftId"}, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = db.query("sms", new String[] {"msgbody", "draftId"}, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
