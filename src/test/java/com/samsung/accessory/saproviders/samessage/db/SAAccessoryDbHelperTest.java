package com.samsung.accessory.saproviders.samessage.db;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.samsung.accessory.saproviders.samessage.event.SANewMsgItem;
import com.samsung.accessory.saproviders.samessage.providers.SAMsgAccessoryProvider;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The events of new messages are stored in the accessory table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAAccessoryDbHelperTest {
    private static ArrayList<SANewMsgItem> items(int type, long msgId, int protocol) {
        SANewMsgItem item = new SANewMsgItem();
        item.mType = type;
        item.mMsgId = msgId;
        item.mProtocol = protocol;
        ArrayList<SANewMsgItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @Test
    public void anSmsWhoseIdAStoredMmsAlsoHasIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(SAMsgAccessoryProvider.class).create(SAMsgAccessoryProvider.AUTHORITY);
        SAAccessoryDbHelper.insertEvents(app, 0, items(0, 5, 0), false);

        SAAccessoryDbHelper.insertEvents(app, 1, items(1, 5, 1), false);

        assertNotNull(SAAccessoryDbHelper.getMsgItem(app, 1, 5));
    }
}
