package com.samsung.android.gearoplugin.searchable.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.searchable.db.SearchContentProvider;
import com.samsung.android.hostmanager.searchable.db.SearchDatabaseHelper;
import com.samsung.android.hostmanager.searchable.model.SearchItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings search's plain (non-fuzzy) query against the search provider's index. Search is switched off in this
 * build (hostmanager Util.isSearchSupport() returns false, so the provider opens no database); the test gives the
 * provider its own SearchDatabaseHelper as a supported phone would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchProviderOperationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SearchProviderOperationHelper helper;

    @Before
    public void setUp() throws Exception {
        HostManagerApplication.setInstance(app);
        // HostManagerApplication.onCreate, which this test's plain application skips, first touches HMApplication on
        // the main thread: its static handlers need that thread's looper, and the index build reads it on its own thread
        HMApplication.getAppContext();
        SearchContentProvider provider = Robolectric.setupContentProvider(
                SearchContentProvider.class, "com.samsung.android.GearR.searchprovider");
        SearchDatabaseHelper database = new SearchDatabaseHelper(app);
        set(SearchContentProvider.class, provider, "mOpenHelper", database);
        set(SearchProviderOperationHelper.class, null, "instance", null);
        helper = SearchProviderOperationHelper.getInstance();
        // creating the database starts the index build from the assets' search XML on the index's own thread,
        // which first empties the index: the rows of the test go in after it
        database.getWritableDatabase();
        awaitIndexBuild(app);
    }

    /** Waits for the index builds queued so far (they run one after another on the index's own thread). */
    public static void awaitIndexBuild(Application app) throws Exception {
        Field executor = com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper.class
                .getDeclaredField("executor");
        executor.setAccessible(true);
        CountDownLatch built = new CountDownLatch(1);
        ((Executor) executor.get(com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper
                .getInstance(app))).execute(built::countDown);
        assertTrue(built.await(20, TimeUnit.SECONDS));
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void index(String title, boolean valid, int menuType) throws Exception {
        SearchItem item = new SearchItem();
        item.setTitle(title);
        item.setSubtext("");
        item.setValid(valid);
        item.setMenuType(menuType);
        helper.insert(item);
    }

    @Test
    public void aQueryMatchesValidItemsByTextTakingItsUnderscoreLiterallyAndHidesWatchOnlyMenusWithoutAWatch()
            throws Exception {
        index("Wi_Fi calling", true, 0);
        index("WiFi calling", true, 0);        // "_" of the query must not match the "F" here
        index("Wi_Fi sync (old)", false, 0);   // no longer valid
        index("Wi_Fi on watch", true, 1);      // shown only while a watch is connected

        List<String> titles = new ArrayList<>();
        for (SearchItem item : helper.getNonFuzzySearchResultList("wi_f")) {
            titles.add(item.getTitle());
        }

        assertEquals(List.of("Wi_Fi calling"), titles);
    }

    @Test
    public void aFuzzySearchFindsItemsOnAPhoneSetToArabic() throws Exception {
        index("Zebrafish pairing", true, 0);
        Locale locale = Locale.getDefault();
        List<String> titles = new ArrayList<>();
        try {
            // Arabic formats numbers with its own digits
            Locale.setDefault(new Locale("ar"));
            for (SearchItem item : helper.getFuzzySearchResultList("zebrafish")) {
                titles.add(item.getTitle());
            }
        } finally {
            Locale.setDefault(locale);
        }

        assertEquals(List.of("Zebrafish pairing"), titles);
    }
}
