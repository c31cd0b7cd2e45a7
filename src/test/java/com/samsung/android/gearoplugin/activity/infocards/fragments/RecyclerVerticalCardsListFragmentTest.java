package com.samsung.android.gearoplugin.activity.infocards.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.activity.infocards.adapter.CardsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Info tab's menu offers "Add card" while a card is hidden: it lists the hidden cards, and the one picked joins the list. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerVerticalCardsListFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    /** The Info tab's options menu as the activity makes and prepares it; its "Add card" item. */
    private static MenuItem addCardItem(HMRootActivity root) {
        Menu menu = new MenuBuilder(root);
        root.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        root.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (root.getString(R.string.menu_add_card).equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no Add card item");
    }

    @Test
    public void addCardShowsTheHiddenCardPicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");

        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = root.findViewById(R.id.listView);
        CardsAdapter shown = (CardsAdapter) cards.getAdapter();
        int count = shown.getItemCount();

        MenuItem addCard = addCardItem(root);
        assertTrue(addCard.isVisible());
        root.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, addCard);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView hidden = dialog.getListView();
        // which cards are hidden follows the watch's settings: all of them are picked
        List<Object> picked = new ArrayList<>();
        for (int i = 0; i < hidden.getAdapter().getCount(); i++) {
            picked.add(hidden.getAdapter().getItem(i));
            hidden.performItemClick(hidden.getChildAt(i), i, i);
        }
        assertFalse(picked.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(count + picked.size(), shown.getItemCount());
        for (Object id : picked) {
            assertTrue(id + " shown", shown.getData().stream().anyMatch(card -> id.equals(card.getId())));
        }
        // every card is shown now: the menu no longer offers to add one
        assertFalse(addCardItem(root).isVisible());
    }
}
