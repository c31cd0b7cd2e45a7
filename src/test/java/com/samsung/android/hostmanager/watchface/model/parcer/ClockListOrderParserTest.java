/*
 * Writes a clock-order XML file and checks how ClockListOrderParser fills the caller's two lists.
 * Package names under Items go to the shown list and those under HiddenItems go to the hidden
 * list, each in file order. Entries already in the lists are dropped when the file lacks that
 * section. The shown list also ends empty for text that is not XML. parse returns false for a
 * missing or null file.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reads the clock order the watch sends (visible and hidden watch faces) from its XML file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClockListOrderParserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These are the output lists handed to parse, and some tests pre-fill them to show that old
     * content is replaced.
     */
    private final ArrayList<ClocksOrderSetup> shown = new ArrayList<>();
    private final ArrayList<ClocksOrderSetup> hidden = new ArrayList<>();

    /**
     * Always writes to the same file name, so each call replaces the previous content.
     */
    private File write(String xml) throws Exception {
        File f = new File(context.getFilesDir(), "clocks_order.xml");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(xml.getBytes("UTF-8"));
        }
        return f;
    }

    /**
     * Reduces parsed entries to their package names so the order can be compared with a plain
     * list.
     */
    private static List<String> names(List<ClocksOrderSetup> list) {
        List<String> out = new ArrayList<>();
        for (ClocksOrderSetup c : list) out.add(c.getPackageName());
        return out;
    }

    @Test
    public void theVisibleAndHiddenClocksAreReadInOrder() throws Exception {
        File f = write("<?xml version=\"1.0\"?><ClockOrder>"
                + "<Items><PackageName>com.a.clock</PackageName><PackageName>com.b.clock</PackageName></Items>"
                + "<HiddenItems><PackageName>com.c.clock</PackageName></HiddenItems></ClockOrder>");

        assertTrue(new ClockListOrderParser(context).parse(shown, hidden, f));

        assertEquals(List.of("com.a.clock", "com.b.clock"), names(shown));
        assertEquals(List.of("com.c.clock"), names(hidden));
    }

    @Test
    public void withoutHiddenItemsTheHiddenListIsEmptiedOfItsOldContent() throws Exception {
        // A leftover entry from an earlier parse, which must be gone afterwards.
        hidden.add(new ClocksOrderSetup("com.old.clock"));
        File f = write("<ClockOrder><Items><PackageName>com.a.clock</PackageName></Items></ClockOrder>");

        new ClockListOrderParser(context).parse(shown, hidden, f);

        assertEquals(List.of("com.a.clock"), names(shown));
        assertTrue(hidden.isEmpty());
    }

    @Test
    public void aFileWithoutItemsOrNotXmlLeavesBothListsEmpty() throws Exception {
        shown.add(new ClocksOrderSetup("com.old.clock"));
        new ClockListOrderParser(context).parse(shown, hidden,
                write("<ClockOrder><HiddenItems><PackageName>x</PackageName></HiddenItems></ClockOrder>"));
        assertTrue(shown.isEmpty());
        assertTrue(hidden.isEmpty());

        new ClockListOrderParser(context).parse(shown, hidden, write("not xml"));
        assertTrue(shown.isEmpty());
    }

    @Test
    public void aMissingFileIsNotParsed() {
        // Both a path with no file and a null File make parse return false rather than throw.
        assertFalse(new ClockListOrderParser(context).parse(shown, hidden,
                new File(context.getFilesDir(), "none.xml")));
        assertFalse(new ClockListOrderParser(context).parse(shown, hidden, null));
    }
}
