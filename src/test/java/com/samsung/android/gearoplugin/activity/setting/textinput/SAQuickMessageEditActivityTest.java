package com.samsung.android.gearoplugin.activity.setting.textinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** Notifications, quick responses: a row's edit page saves the message, and a tap on another row then opens that row's edit page. */
@RunWith(RobolectricTestRunner.class)
public class SAQuickMessageEditActivityTest {
    /** A watch whose notification lists the notification service has not made yet (other tests make them for theirs). */
    private static final String WATCH = "00:11:22:33:44:78";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    private HMSecondFragmentActivity open(Intent page) {
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        opened.add(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen.get();
    }

    private HMSecondFragmentActivity next(Application app, Activity from) {
        Intent page = shadowOf(from).getNextStartedActivity();
        return open(page != null ? page : shadowOf(app).getNextStartedActivity());
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void afterASavedEditAnotherRowOpensItsEditPage() throws Exception {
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
        // two messages at least (an earlier test may have deleted them)
        for (String message : new String[] {"Call you later", "Talk soon"}) {
            if (host.getTextinputNames(WATCH, 1).size() < 2) {
                host.getTextinputString(WATCH, message, 1);
            }
        }
        List<String> messages = host.getTextinputNames(WATCH, 1);
        // no edit left open by an earlier test's list
        SAQuickMessageListActivity.mTemplateEditing = false;

        // an earlier test's notification repository is dropped (its receiver was registered in that test's application)
        ReflectionHelpers.setField(DataRepository.getInstance(), "receiver", null);
        DataRepository.getInstance().onDestroyed();
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.menu_notifications).performClick();
        HMSecondFragmentActivity notifications = next(app, main);
        find(notifications.findViewById(R.id.notification_main_hint_view), TextView.class,
                app.getString(R.string.setting_manage_quick_responses)).performClick();
        HMSecondFragmentActivity quickResponses = next(app, notifications);
        ListView list = quickResponses.findViewById(R.id.templates_tx);

        list.getChildAt(0).findViewById(R.id.template_list_layout_tx).performClick();
        Intent firstEdit = shadowOf(quickResponses).getNextStartedActivity();
        HMSecondFragmentActivity edit = open(firstEdit);
        find(edit.getWindow().getDecorView(), EditText.class, null).setText("On my way");
        edit.findViewById(com.samsung.android.gearrplugin.R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
        assertEquals("On my way", host.getTextinputNames(WATCH, 1).get(0));
        shadowOf(quickResponses).receiveResult(firstEdit, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // back on the list, the next row's tap opens its own edit page with its message
        list.getChildAt(1).findViewById(R.id.template_list_layout_tx).performClick();
        Intent secondEdit = shadowOf(quickResponses).getNextStartedActivity();
        assertNotNull(secondEdit);
        assertEquals(1, secondEdit.getIntExtra("position", -1));
        assertNotNull(find(open(secondEdit).getWindow().getDecorView(), EditText.class, messages.get(1)));
        // the screens close: their listeners stop, and this watch's notification repository goes
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        DataRepository.getInstance().onDestroyed();
    }
}
