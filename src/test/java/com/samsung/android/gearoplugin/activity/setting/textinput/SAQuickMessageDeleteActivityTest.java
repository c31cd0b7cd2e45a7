package com.samsung.android.gearoplugin.activity.setting.textinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Notifications, quick responses, Edit: the delete page lists each message with its box; select all then delete removes them. */
@RunWith(RobolectricTestRunner.class)
public class SAQuickMessageDeleteActivityTest {
    /** A watch whose notification lists the notification service has not made yet (other tests make them for theirs). */
    private static final String WATCH = "00:11:22:33:44:77";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    private HMSecondFragmentActivity next(Application app, Activity from) {
        Intent page = shadowOf(from).getNextStartedActivity();
        if (page == null) {
            page = shadowOf(app).getNextStartedActivity();
        }
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        opened.add(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen.get();
    }

    private static TextView hint(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = hint(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the view shows, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void selectAllThenDeleteRemovesEveryMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface host = HostManagerInterface.getInstance();
        host.updatePreference(WATCH, "isSetupWizardComplete", "true");
        List<String> messages = host.getTextinputNames(WATCH, 1);
        assertTrue(messages.size() > 1);

        // the Notifications screen makes the repository of this watch's lists as it opens; an earlier test's repository
        // is dropped (its receiver was registered in that test's application)
        ReflectionHelpers.setField(DataRepository.getInstance(), "receiver", null);
        DataRepository.getInstance().onDestroyed();
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.menu_notifications).performClick();
        HMSecondFragmentActivity notifications = next(app, main);
        hint(notifications.findViewById(R.id.notification_main_hint_view), app.getString(R.string.setting_manage_quick_responses)).performClick();
        HMSecondFragmentActivity quickResponses = next(app, notifications);
        shadowOf(quickResponses).clickMenuItem(R.id.edit_call_reject);
        HMSecondFragmentActivity edit = next(app, quickResponses);

        RecyclerView list = edit.findViewById(R.id.recycler_view);
        View bar = edit.getSupportActionBar().getCustomView();
        bar.<CheckBox>findViewById(R.id.select_all_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the page shows the messages, each row its own, checked
        assertEquals(messages, texts(edit.findViewById(R.id.general_layout)));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).<CheckBox>findViewById(R.id.cb).isChecked());
        }

        edit.findViewById(com.samsung.android.gearrplugin.R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(), host.getTextinputNames(WATCH, 1));
        assertTrue(edit.isFinishing());
        // the screens close: their listeners stop, and this watch's notification repository goes
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        DataRepository.getInstance().onDestroyed();
    }
}
