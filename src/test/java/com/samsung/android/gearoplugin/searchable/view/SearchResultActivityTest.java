package com.samsung.android.gearoplugin.searchable.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.searchable.db.SearchProviderOperationHelperTest;
import com.samsung.android.hostmanager.searchable.db.SearchContentProvider;
import com.samsung.android.hostmanager.searchable.db.SearchDatabaseHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search screen opens with its search bar and answers a typed query with its result cards. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private static SearchView searchView(SearchResultActivity screen) {
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        SearchView searchView = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof SearchView) {
                searchView = (SearchView) toolbar.getChildAt(i);
            }
        }
        assertNotNull(searchView);
        return searchView;
    }

    /** Lets the search run (500 ms after the last keystroke, on the screen's search thread) until the view is shown. */
    private static <T extends View> T await(SearchResultActivity screen, int id, String text) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2220);
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.getId() == id) {
                    return (T) view;
                }
            }
        }
        return null;
    }

    @Test
    public void aTypedQueryIsAnsweredWithTheStoreCard() throws Exception {
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();

        searchView(screen).setQuery("wat", false);
        TextView storeText = await(screen, R.id.store_text, "Search for \"wat\" in the store");

        assertNotNull(storeText);
        assertEquals("Search for \"wat\" in the store", storeText.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.parent_recycler_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recent_searches_layout).getVisibility());
    }

    @Test
    public void aTypedSettingsWordListsItsPageAndTheRowOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        // search is switched off in this build (hostmanager Util.isSearchSupport()): the provider gets its database
        // as on a phone that supports it; creating it builds the index from the assets' search XML
        SearchContentProvider provider = Robolectric.setupContentProvider(
                SearchContentProvider.class, "com.samsung.android.GearR.searchprovider");
        SearchDatabaseHelper database = new SearchDatabaseHelper(app);
        Field openHelper = SearchContentProvider.class.getDeclaredField("mOpenHelper");
        openHelper.setAccessible(true);
        openHelper.set(provider, database);
        database.getWritableDatabase();
        SearchProviderOperationHelperTest.awaitIndexBuild(app);
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();

        String title = app.getString(R.string.setting_account_and_backup);
        searchView(screen).setQuery(title, false);
        TextView row = await(screen, R.id.menu_title, title);
        assertNotNull(row);
        assertTrue(row.isShown() && row.getHeight() > 0);

        View rowLayout = row;
        while (rowLayout.getId() != R.id.apps_parent) {
            rowLayout = (View) rowLayout.getParent();
        }
        rowLayout.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(HMSecondFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HMAccountAndBackupFragment.class.getName(), page.getStringExtra("class"));
        HMSecondFragmentActivity opened = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.findViewById(R.id.RemoteConnSettingLinear).isShown());
    }
}
