package com.samsung.android.gearoplugin.searchable.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.searchable.db.SearchProviderOperationHelperTest;
import com.samsung.android.gearoplugin.searchable.view.fragments.SearchAllHistoryFragment;
import com.samsung.android.gearoplugin.searchable.view.fragments.SearchAllSuggestionFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.searchable.db.SearchContentProvider;
import com.samsung.android.hostmanager.searchable.db.SearchDatabaseHelper;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The search screen opens with its search bar on top, lists the recent searches and tags, and answers a typed query
 * with its result cards (or the no-results notice).
 */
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
    private static <T extends View> T await(Activity screen, int id, String text) throws Exception {
        // the search thread of the search screen's presenter: its work is waited for, however slow the machine
        Looper search = screen instanceof SearchResultActivity ? ReflectionHelpers.<HandlerThread>getField(
                ReflectionHelpers.getField(screen, "mSearchResultPresenter"), "handlerThread").getLooper() : null;
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (search != null) {
                shadowOf(search).idle();
                shadowOf(Looper.getMainLooper()).idle();
            }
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

    /** The search provider with its index built, as on a phone whose search is on. */
    private static Application searchIndex() throws Exception {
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
        return app;
    }

    private static void assertShown(View view) {
        assertNotNull(view);
        assertTrue(view.isShown() && view.getHeight() > 0);
    }

    /** Opens the second-level page the screen started and returns its view of the text. */
    private static <T extends View> T onPage(SearchResultActivity screen, Class<?> fragment, int id, String text)
            throws Exception {
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(fragment.getName(), page.getStringExtra("class"));
        HMSecondFragmentActivity opened = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        return await(opened, id, text);
    }

    @Test
    public void theSearchBarIsOnTopAndATagNoSettingCarriesShowsTheNoResultsNotice() throws Exception {
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();

        searchView(screen).setQuery("#zzqx", false);
        TextView notice = await(screen, View.NO_ID, screen.getString(R.string.no_search_results));

        assertShown(notice);
        assertEquals(R.id.no_results_found, ((View) notice.getParent()).getId());
        int[] bar = new int[2];
        int[] below = new int[2];
        screen.findViewById(R.id.toolbar).getLocationInWindow(bar);
        notice.getLocationInWindow(below);
        assertTrue(bar[1] < below[1]);
        assertShown(searchView(screen));
    }

    @Test
    public void aSearchedWordIsListedInTheRecentSearchesAndTappingItSearchesItAgain() throws Exception {
        searchIndex();
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        SearchView searchView = searchView(screen);
        searchView.setQuery("battery", true);
        searchView.setQuery("", false);

        TextView recent = await(screen, R.id.history_name, "battery");
        assertShown(recent);
        ImageView delete = ((View) recent.getParent()).findViewById(R.id.history_delete);
        assertShown(delete);
        assertNotNull(delete.getDrawable());
        recent.performClick();
        assertEquals("battery", searchView.getQuery().toString());

        searchView.setQuery("", false);
        await(screen, R.id.history_name, "battery");
        screen.findViewById(R.id.recent_searches_recycler_view).findViewById(R.id.app_goto_layout).performClick();
        TextView row = onPage(screen, SearchAllHistoryFragment.class, R.id.history_name, "battery");
        View rowLayout = (View) row.getParent();
        assertShown(rowLayout);
        assertShown(rowLayout.findViewById(R.id.history_delete));
        rowLayout.performClick();
        assertEquals("battery", searchView.getQuery().toString());
    }

    @Test
    public void aTappedTagSearchesIt() throws Exception {
        Application app = searchIndex();
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        SearchView searchView = searchView(screen);

        // the tags the index starts with; the latest five are shown, then "View all"
        String tag = app.getString(R.string.search_security);
        TextView shown = await(screen, R.id.history_name, "#" + tag);
        assertShown(shown);
        View tagLayout = (View) shown.getParent();
        assertEquals(R.id.history_item_layout, tagLayout.getId());
        assertShown(tagLayout);
        tagLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#" + tag, searchView.getQuery().toString());

        searchView.setQuery("", false);
        await(screen, R.id.history_name, "#" + tag);
        screen.findViewById(R.id.suggestion_searches_recycler_view).findViewById(R.id.app_goto_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String other = app.getString(R.string.search_battery);
        TextView row = onPage(screen, SearchAllSuggestionFragment.class, R.id.suggestion_name, "#" + other);
        View rowLayout = (View) row.getParent();
        assertEquals(R.id.suggestion_item_layout, rowLayout.getId());
        assertShown(rowLayout);
        rowLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#" + other, searchView.getQuery().toString());
    }

    @Test
    public void aTypedWatchFaceNameListsTheFaceAndTappingItAppliesItToTheConnectedWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String watch = "00:11:22:33:44:55";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(watch);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // the clock list the watch sent, then the watch connected over Bluetooth (as the registry records it)
        File folder = new File(ManagerUtils.getSetupMgr(watch).getDataFullPath());
        folder.mkdirs();
        String face = "com.samsung.watchface.digital";
        Files.writeString(new File(folder, "clocklist.xml").toPath(), "<clocks><item><AppName>Digital</AppName><PackageName>"
                + face + "</PackageName><ClassName>" + face + "</ClassName><ImageFileName>digital.png</ImageFileName>"
                + "<SettingFileName>digital_setting.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock"
                + "</AppCategory><ClockType>digital</ClockType><IsShown>true</IsShown></item></clocks>");
        RegistryDbManagerWithProvider registry = new RegistryDbManagerWithProvider();
        registry.addDeviceRegistryData(new DeviceRegistryData(app.getPackageName(), "Galaxy Watch Active2 (E01)",
                "Galaxy Watch Active2 (E01)", watch, 1, 2, "SM-R820", 0), app);
        registry.updateDeviceConnectionType(watch, 1, app);
        // the connected watch is the current one (an earlier test's main screen chose another)
        HostManagerUtils.setCurrentDeviceID(null);
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class).setup();
        SearchResultActivity screen = controller.get();

        searchView(screen).setQuery("digi", false);
        TextView name = await(screen, R.id.watch_name, "Digital");
        assertShown(name);
        View faceLayout = (View) name.getParent();
        assertEquals(R.id.watch_face_parent, faceLayout.getId());
        assertShown(faceLayout.findViewById(R.id.watch_image));
        faceLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.search_watchface_applied_to_watch, "Digital"), ShadowToast.getTextOfLatestToast());
        // the host manager keeps the watch's clock list in memory across test classes: it reloads an empty one
        controller.pause().stop().destroy();
        Files.writeString(new File(folder, "clocklist.xml").toPath(), "<clocks/>");
        HostManagerInterface.getInstance().getClocksSetup(watch);
    }

    @Test
    public void aTypedSettingsWordListsItsPageAndTheRowOpensIt() throws Exception {
        Application app = searchIndex();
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
