/*
 * Exercises the music transfer content provider through the resolver. A transfer row goes through
 * insert, update by source_id, query and delete. Messages logged with LogUtils.sapLog are read
 * back from the provider's dump output. A table path other than music_transfer is rejected.
 */
package com.samsung.accessory.goproviders.samusictransfer.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.accessory.goproviders.samusictransfer.utils.log.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The music transfer's own store: the transfer list rows and the capped logs written through LogUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicTransferProviderTest {
    private static final Uri TRANSFER = Uri.parse("content://com.samsung.android.GearR.musictransfer/music_transfer");
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * Registering the provider under this authority is what lets the resolver calls in these tests
     * reach it; the reference itself is used only for dump.
     */
    private final MusicTransferProvider provider =
            Robolectric.setupContentProvider(MusicTransferProvider.class, "com.samsung.android.GearR.musictransfer");

    @Test
    public void aTrackQueuedForTransferIsQueriedAndItsStatusUpdated() {
        ContentValues track = new ContentValues();
        track.put("source_id", "42");
        track.put("title", "Song");
        track.put("status", "waiting");
        Uri row = resolver.insert(TRANSFER, track);
        // The returned row URI is the table URI followed by a slash and a further segment.
        assertTrue(row.toString().startsWith(TRANSFER + "/"));

        ContentValues done = new ContentValues();
        done.put("status", "done");
        assertEquals(1, resolver.update(TRANSFER, done, "source_id=?", new String[] {"42"}));

        try (Cursor c = resolver.query(TRANSFER, new String[] {"title", "status"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Song", c.getString(0));
            assertEquals("done", c.getString(1));
            assertFalse(c.moveToNext());
        }
        assertEquals(1, resolver.delete(TRANSFER, "source_id=?", new String[] {"42"}));
    }

    @Test
    public void theSapLogKeepsOnlyTheNewestHundredMessages() {
        String[] messages = new String[120];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = "m" + i;
        }
        LogUtils.sapLog(app, messages);

        StringWriter out = new StringWriter();
        provider.dump(null, new PrintWriter(out), new String[0]);
        // The dump prints the SAP log ahead of the send history section, so everything before the
        // " - SendHistoryLog" marker is the SAP log alone.
        String sapLog = out.toString().split(" - SendHistoryLog")[0];
        // Splitting on the message prefix yields one more piece than there are entries, hence the
        // minus one; 120 logged messages must leave 100.
        assertEquals(100, sapLog.split("message:\\[").length - 1);
        // The oldest 20 messages, m0 to m19, are dropped: m20 is the first one kept and m119 the
        // last.
        assertFalse(sapLog.contains("message:[m19]"));
        assertTrue(sapLog.contains("message:[m20]"));
        assertTrue(sapLog.contains("message:[m119]"));
    }

    @Test
    public void anUnknownTableIsRefused() {
        Uri unknown = Uri.parse("content://com.samsung.android.GearR.musictransfer/other");
        // Both insert and delete on an unmatched path throw, rather than returning null or zero.
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(unknown, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(unknown, null, null));
    }
}
