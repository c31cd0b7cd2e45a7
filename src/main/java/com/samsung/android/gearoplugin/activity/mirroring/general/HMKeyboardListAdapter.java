/*
 * Adapter behind a radio list of the watch's keyboards. getView draws each Keyboard from mList and
 * uses its activate flag as the radio state. A tap on the row or on its radio calls select, which
 * clears the active keyboard, activates the tapped one, sends each changed flag with sync and
 * redraws the list. mList holds the same list object the caller passed, so the flags are changed
 * in the caller's Keyboard objects.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.hostmanager.aidl.Keyboard;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;

import java.util.ArrayList;

/**
 * The watch's keyboards as a radio list: the active one is checked. Choosing another one makes it
 * the active keyboard on the watch (keyboardList / keyboard, matched by uuid) and turns the
 * previous one off.
 */
public class HMKeyboardListAdapter extends ArrayAdapter<Keyboard> {
    private static final String TAG = "HMKeyboardListAdapter";

    private final int mResource;
    private final LayoutInflater mInflater;
    private SamsungKeyboard mSamsungKeyboard;
    /**
     * setList only swaps this reference; the list redraws once notifyDataSetChanged is called.
     */
    private ArrayList<Keyboard> mList;

    public HMKeyboardListAdapter(Context context, int resource, SamsungKeyboard samsungKeyboard, ArrayList<Keyboard> list) {
        super(context, resource, list);
        mResource = resource;
        mInflater = LayoutInflater.from(context);
        mSamsungKeyboard = samsungKeyboard;
        mList = list;
    }

    public void setList(ArrayList<Keyboard> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Keyboard getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(mResource, parent, false);
        final Keyboard keyboard = mList.get(position);
        RadioButton button = view.findViewById(com.samsung.android.gearoplugin.R.id.setting_radiobutton);
        TextView text = view.findViewById(com.samsung.android.gearoplugin.R.id.text_setting);
        View divider = view.findViewById(com.samsung.android.gearoplugin.R.id.setting_divider);
        text.setText(keyboard.getName());
        button.setChecked(keyboard.isActivate());
        // The last row has no divider under it.
        divider.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
        // Both the radio area and the whole row select, so the tap works whichever of them
        // receives it.
        view.findViewById(com.samsung.android.gearoplugin.R.id.layout_radiobutton).setOnClickListener(v -> select(position));
        view.setOnClickListener(v -> select(position));
        return view;
    }

    private void select(int position) {
        Keyboard selected = mList.get(position);
        // Tapping the keyboard that is already active sends nothing and does not redraw.
        if (selected.isActivate()) {
            return;
        }
        // Every active keyboard is cleared and synced before the new one is set, so even two
        // marked active both end up off.
        for (Keyboard keyboard : mList) {
            if (keyboard.isActivate()) {
                keyboard.setActivate(false);
                sync(keyboard);
            }
        }
        selected.setActivate(true);
        sync(selected);
        notifyDataSetChanged();
    }

    private void sync(Keyboard keyboard) {
        // The change goes out as the text "activate=" plus the flag, for example activate=false
        // for the keyboard being cleared, together with that keyboard's uuid.
        HostManagerInterface.getInstance().settingSyncWithAttribute(82, "keyboard", "keyboardList",
                "activate=" + keyboard.isActivate(), keyboard.getUuid());
    }
}
