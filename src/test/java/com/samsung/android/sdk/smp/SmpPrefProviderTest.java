/*
 * Registers SmpPrefProvider under the package name plus .smp.provider and uses a ContentResolver
 * to write and read typed values at base/type/key. Updates carry the key both in the URI and in
 * the values. Reads take the VALUE column of the first row, and a boolean read adds its default as
 * a third path segment.
 */
package com.samsung.android.sdk.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SMP SDK's settings shared between processes: PrefManager's URIs (package + ".smp.provider"/type/key). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmpPrefProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base URI ending in a slash, to which the type and key are appended as path segments.
     */
    private final String base = "content://" + app.getPackageName() + ".smp.provider/";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Binds the provider to the authority the URIs use, so resolver calls reach it.
        Robolectric.setupContentProvider(SmpPrefProvider.class, app.getPackageName() + ".smp.provider");
        resolver = app.getContentResolver();
    }

    private int put(String type, String key, ContentValues values) {
        values.put(SmpPrefProvider.KEY, key);
        // Returns the provider's update count: 1 when the value was stored, 0 for a type it does
        // not handle.
        return resolver.update(Uri.parse(base + type + "/" + key), values, null, null);
    }

    private String read(String path) {
        try (Cursor c = resolver.query(Uri.parse(base + path), null, null, null, null)) {
            // A null cursor means no value for the key, which is read here as null.
            if (c == null) {
                return null;
            }
            c.moveToFirst();
            return c.getString(c.getColumnIndex(SmpPrefProvider.VALUE));
        }
    }

    @Test
    public void aValueWrittenByOneProcessIsReadBackByType() {
        ContentValues v = new ContentValues();
        v.put(SmpPrefProvider.VALUE, "smp-123");
        assertEquals(1, put("string", "smpid", v));
        v = new ContentValues();
        v.put(SmpPrefProvider.VALUE, true);
        put("boolean", "optin", v);
        v = new ContentValues();
        v.put(SmpPrefProvider.VALUE, 42);
        put("integer", "noti_color", v);
        v = new ContentValues();
        v.put(SmpPrefProvider.VALUE, 1700000000000L);
        put("long", "optintime", v);

        assertEquals("smp-123", read("string/smpid"));
        // The trailing false is the default, and the stored true wins over it.
        assertEquals("true", read("boolean/optin/false"));
        assertEquals("42", read("integer/noti_color"));
        assertEquals("1700000000000", read("long/optintime"));
    }

    @Test
    public void aMissingValueGivesNoRowButABooleanGivesTheDefaultInTheUri() {
        // Missing string, integer and long values read as null.
        assertNull(read("string/uid"));
        assertNull(read("integer/upload_fail_count"));
        assertNull(read("long/last_upload_try_time"));
        // A missing boolean instead reads as whichever default the URI carries.
        assertEquals("true", read("boolean/debug/true"));
        assertEquals("false", read("boolean/debug/false"));
    }

    @Test
    public void anUnknownTypeIsNeitherStoredNorRead() {
        ContentValues v = new ContentValues();
        v.put(SmpPrefProvider.VALUE, "x");
        assertEquals(0, put("double", "k", v));
        // The unknown type double is neither stored (update count 0) nor answered (null cursor).
        assertNull(resolver.query(Uri.parse(base + "double/k"), null, null, null, null));
    }
}
