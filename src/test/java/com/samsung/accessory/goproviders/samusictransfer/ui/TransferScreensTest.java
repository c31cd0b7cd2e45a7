package com.samsung.accessory.goproviders.samusictransfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.basics.permission.DefaultPermission;
import com.samsung.accessory.goproviders.samusictransfer.service.SendItemInfo;
import com.samsung.accessory.goproviders.samusictransfer.service.TransferServiceTest;
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The music transfer screens as the user opens them, with two tracks in the phone's media store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void twoTracks() {
        clearQueue();
        shadowOf(app).grantPermissions(DefaultPermission.REQUIRED_PERMISSION);
        Robolectric.setupContentProvider(TransferServiceTest.MediaStoreAudio.class, "media");
        for (int id = 1; id <= 2; id++) {
            ContentValues row = new ContentValues();
            row.put("_id", id);
            row.put("title", "Song " + id);
            row.put("_data", "/sdcard/Music/" + id + ".mp3");
            row.put("album_id", 7);
            row.put("_size", 1000 + id);
            row.put("mime_type", "audio/mpeg");
            row.put("is_music", 1);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** The transfer database outlives a test class: the queue is emptied before and after each test. */
    @After
    public void clearQueue() {
        app.getContentResolver().delete(TransferConstants.SendTracks.CONTENT_URI, null, null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen the program started last, opened as the user then sees it. */
    private <T extends Activity> T next(Class<T> type) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** The texts of the list's rows, in order, once the lists' loads (on background threads) have come in. */
    private static List<String> rows(Activity activity) throws InterruptedException {
        until(() -> laidOut(activity).getChildCount() > 0);
        return texts(laidOut(activity));
    }

    /** Lets the main looper run what the screen's background threads post to it, until the condition holds (at most 5 s). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list as the screen lays it out on a 1080 x 2000 window. */
    private static RecyclerView laidOut(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 2000);
        return activity.findViewById(R.id.recyclerView);
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.subheader);
            texts.add(String.valueOf((text != null ? text : (TextView) row.findViewById(R.id.text1)).getText()));
        }
        return texts;
    }

    /** The host manager as it answers with a watch connected over Bluetooth (ICHostManagerInterface calls 13, 16, 22). */
    private void watchConnectedOverBluetooth() {
        Binder hostManager = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                int call = code - IBinder.FIRST_CALL_TRANSACTION;
                if (call == 13) {
                    reply.writeStringList(Collections.singletonList("00:11:22:33:44:55"));
                } else {
                    reply.writeInt(call == 16 ? 1 : 0);
                }
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.samsung.android.hostmanager.service.ICHostManager").setPackage(app.getPackageName()),
                new ComponentName(app, "com.samsung.android.hostmanager.service.HostManager"), hostManager);
    }

    @Test
    public void theMainScreenListsItsMusicAndGallerySections() throws Exception {
        TransferMainActivity main = open(TransferMainActivity.class, new Intent());

        List<String> rows = rows(main);
        assertEquals(main.getString(R.string.music_player), rows.get(0));
        assertEquals(main.getString(R.string.add_tracks), rows.get(1));
        assertTrue(rows.toString(), rows.contains(main.getString(R.string.gallery)));
        assertTrue(rows.toString(), rows.contains(main.getString(R.string.sagallery_image_copy_title)));
    }

    @Test
    public void theTracksPickedOnTheManageScreenOpenedFromTheMainScreenAreSent() throws Exception {
        watchConnectedOverBluetooth();
        TransferMainActivity main = open(TransferMainActivity.class, new Intent());
        rows(main);
        laidOut(main).getChildAt(1).performClick(); // "Add tracks"
        ManualActivity manual = next(ManualActivity.class);
        TabLayout tabs = manual.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (manual.getString(R.string.tracks).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Song 1", "Song 2"), rows(manual));
        assertTrue(tabs.isShown() && tabs.getHeight() > 0);

        laidOut(manual).getChildAt(0).performClick();
        manual.findViewById(R.id.click_view).performClick(); // select all: the rest, once their sizes are summed (on an IO thread)
        TextView selected = manual.findViewById(R.id.select_all_text);
        until(() -> ((Checkable) laidOut(manual).getChildAt(1).findViewById(R.id.checkbox)).isChecked()
                && selected.getText().toString().startsWith("2 "));
        assertTrue(((Checkable) laidOut(manual).getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        assertTrue(selected.getText().toString().startsWith("2 "));
        manual.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));

        SendActivity send = next(SendActivity.class);
        assertEquals(List.of("Song 1", "Song 2"), rows(send));
    }

    @Test
    public void theManageScreenKeepsTheRecentlyAddedTabSelectedWhenItIsRecreated() {
        ActivityController<ManualActivity> controller =
                Robolectric.buildActivity(ManualActivity.class, new Intent().setClass(app, ManualActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = controller.get().findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (app.getString(R.string.recently_added).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate(); // the screen turned
        shadowOf(Looper.getMainLooper()).idle();

        tabs = controller.get().findViewById(R.id.tab_layout);
        assertTrue(tabs.getSelectedTabPosition() >= 0);
        assertEquals(app.getString(R.string.recently_added),
                String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()));
    }

    @Test
    public void theSendScreenListsTheTracksBeingSent() throws Exception {
        watchConnectedOverBluetooth();
        for (int id = 1; id <= 2; id++) {
            ContentValues row = new ContentValues();
            row.put(TransferConstants.SendTracks.AUDIO_ID, id);
            row.put(TransferConstants.SendTracks.TITLE, "Song " + id);
            row.put(TransferConstants.SendTracks.STATUS, 0);
            app.getContentResolver().insert(TransferConstants.SendTracks.CONTENT_URI, row);
        }

        SendActivity send = open(SendActivity.class, new Intent());

        assertEquals(List.of("Song 1", "Song 2"), rows(send));
    }

    @Test
    public void theSendListPutBackFromItsKeptViewStillShowsTheFailureDialogAndCanBeTakenDownAgain() {
        watchConnectedOverBluetooth();
        SendActivity send = open(SendActivity.class, new Intent());
        FragmentManager fm = send.getSupportFragmentManager();
        Fragment list = fm.findFragmentByTag("SendFragment");
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow(); // the kept view comes back

        app.sendBroadcast(new Intent("com.samsung.android.companionapps.musictransfer.action.show_failed_dialog"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(list.getChildFragmentManager().findFragmentByTag("TransferFailDialogFragment"));
        fm.beginTransaction().detach(list).commitNow();
    }

    @Test
    public void theSendListPutBackFromItsKeptViewStillAsksAboutADuplicateTrack() {
        watchConnectedOverBluetooth();
        SendActivity send = open(SendActivity.class, new Intent());
        FragmentManager fm = send.getSupportFragmentManager();
        Fragment list = fm.findFragmentByTag("SendFragment");
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow(); // the kept view comes back

        ArrayList<SendItemInfo> duplicates = new ArrayList<>(List.of(new SendItemInfo("1", "Song 1", "1.mp3", 7, 1001)));
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("com.samsung.android.companionapps.musictransfer.action.duplicate_track_dialog")
                        .putParcelableArrayListExtra("duplicate_info", duplicates)
                        .putParcelableArrayListExtra("send_info", new ArrayList<SendItemInfo>()));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(list.getChildFragmentManager().findFragmentByTag("DuplicatedDialogFragment_1"));
        fm.beginTransaction().detach(list).commitNow();
    }

    @Test
    public void theSearchScreenShowsTheTracksWithTheCallersPickChecked() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent().putExtra("key_ids", new long[] {2}));

        assertEquals(List.of("Song 1", "Song 2"), rows(search));
        assertTrue(((Checkable) laidOut(search).getChildAt(1).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aSearchWithABackslashFindsTheTrackWithThatTitle() throws Exception {
        ContentValues row = new ContentValues();
        row.put("_id", 3);
        row.put("title", "AC\\DC Live");
        row.put("_data", "/sdcard/Music/3.mp3");
        row.put("album_id", 7);
        row.put("_size", 1003);
        row.put("mime_type", "audio/mpeg");
        row.put("is_music", 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        SearchActivity search = open(SearchActivity.class, new Intent().putExtra("key_ids", new long[0]));

        assertEquals(3, rows(search).size());

        ((SearchView) search.findViewById(R.id.search)).setQuery("AC\\DC", false);

        until(() -> texts(laidOut(search)).size() != 3);
        assertEquals(List.of("AC\\DC Live"), texts(laidOut(search)));
    }

    @Test
    public void theSyncPlaylistScreenListsThePlaylists() throws Exception {
        SyncPlaylistActivity sync = open(SyncPlaylistActivity.class, new Intent());

        assertTrue(rows(sync).toString(), rows(sync).contains(sync.getString(R.string.recently_added)));
    }
}
