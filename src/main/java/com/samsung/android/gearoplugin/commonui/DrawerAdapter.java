/*
 * Adapts a list of DrawerItem entries to rows of a drawer list, where every row of one adapter is
 * drawn either as a device row or as an option row. getCount, getItem and getItemId tolerate a
 * null list by returning 0, null or -1, and the last two return null or -1 for a position outside
 * the list. getView reuses a recycled row or inflates a new one, then shows the sublayout for the
 * adapter's type. In device mode it highlights position 0 and adds a connection subtitle, and in
 * every mode it fills text, icon and badge from the item.
 */
package com.samsung.android.gearoplugin.commonui;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    public static final String TAG = DrawerAdapter.class.getSimpleName();
    /**
     * Held as passed in; a null list makes the adapter report no rows.
     */
    private ArrayList<DrawerItem> mItems = new ArrayList<>();
    private Type mType;

    public DrawerAdapter(Type type, ArrayList<DrawerItem> items) {
        mType = type;
        mItems = items;
    }

    @Override
    public int getCount() {
        return (mItems != null) ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mItems == null) {
            return null;
        }

        // A position outside the list returns null after printing the stack trace, instead of
        // throwing.
        try {
            return mItems.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (mItems == null) {
            return -1;
        }

        try {
            // Device items are built with id -1, so for them this returns the same -1 as the
            // not-found cases.
            return mItems.get(position).mId;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Log.d(TAG, "getView() mItems : " + mItems.size() + " view : " + view);
        Context context = parent.getContext();
        View retView = view;

        ImageView icon = null;
        TextView desc = null;
        TextView badge = null;

        // A recycled row is reused as it is. Otherwise a new one is inflated without attaching it,
        // since the list adds it to the parent itself.
        if (retView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            retView = inflater.inflate(R.layout.drawer_item_layout, parent, false);
        }

        // Both sublayouts live in one inflated layout. The switch shows one, hides the other and
        // picks the views to fill, leaving the other references null so the null checks further
        // down skip them.
        switch (mType) {
            case ITEM_DEVICE:
                retView.findViewById(R.id.item_device_layout).setVisibility(View.VISIBLE);
                retView.findViewById(R.id.item_option_layout).setVisibility(View.GONE);
                icon = retView.findViewById(R.id.item_device_icon);
                desc = retView.findViewById(R.id.item_device_desc);

                // Position 0 is drawn as the selected device with the highlight colour and bold
                // text. Other rows get back the layout colour, no tint and normal style, so a
                // recycled view does not carry them onto other rows.
                if (desc.getTag(R.id.item_device_desc) == null) {
                    // The layout's original colour list is cached on the view itself the first
                    // time it is bound, keyed by its own id, so a row that was highlighted earlier
                    // can get it back.
                    desc.setTag(R.id.item_device_desc, desc.getTextColors());
                }
                if (position == 0) {
                    desc.setTextColor(context.getResources().getColor(R.color.device_drawer_item_selected));
                    Typeface maintainLayoutTypeface = desc.getTypeface();
                    desc.setTypeface(maintainLayoutTypeface, Typeface.BOLD);
                } else {
                    desc.setTextColor((ColorStateList) desc.getTag(R.id.item_device_desc));
                    // Typeface.create derives a non-bold face from the current one, which may
                    // still be the bold face left from an earlier binding at position 0.
                    desc.setTypeface(Typeface.create(desc.getTypeface(), Typeface.NORMAL));
                }
                break;
            case ITEM_OPTION:
                retView.findViewById(R.id.item_option_layout).setVisibility(View.VISIBLE);
                retView.findViewById(R.id.item_device_layout).setVisibility(View.GONE);
                desc = retView.findViewById(R.id.item_option_desc);
                badge = retView.findViewById(R.id.badge_view);
                break;
            default:
                Log.d(TAG, "getView() type is invalid");
                break;
        }

        if (mItems != null) {
            // Unlike getItem, this lookup has no range check, so the position must lie within the
            // list.
            DrawerItem drawerItem = mItems.get(position);
            if (drawerItem == null) {
                return retView;
            }

            if (desc != null) {
                desc.setText(drawerItem.mDesc);
            }

            if (mType == Type.ITEM_DEVICE) {
                TextView descSubtext = retView.findViewById(R.id.item_device_desc_subtext);
                // The connection state is looked up on every bind by device id. The cast requires
                // every item of a device adapter to be a DeviceDrawerItem.
                int connectedSate = HostManagerUtils.getConnectedByDeviceID(
                        context, ((DeviceDrawerItem) drawerItem).mDeviceId);
                if (connectedSate == BluetoothProfile.STATE_CONNECTED) {
                    descSubtext.setVisibility(View.VISIBLE);
                    descSubtext.setText(R.string.main_connected);
                } else {
                    descSubtext.setVisibility(View.GONE);
                }
            }

            if (icon != null) {
                // An icon of -1 leaves the image the view already shows.
                if (drawerItem.mIcon != -1) {
                    icon.setImageResource(drawerItem.mIcon);
                }
                if (position == 0) {
                    // The selected row's icon is tinted with the highlight colour using SRC_IN,
                    // which keeps the icon's shape but replaces its colours. Other rows clear the
                    // tint list.
                    ImageViewCompat.setImageTintList(icon, ColorStateList
                            .valueOf(ContextCompat.getColor(context,R.color.device_drawer_item_selected)));
                    ImageViewCompat.setImageTintMode(icon, PorterDuff.Mode.SRC_IN);
                } else {
                    ImageViewCompat.setImageTintList(icon, null);
                }
            }

            if (badge != null) {
                // Only option rows have a badge view, and a hidden badge takes no space.
                int visible = drawerItem.mShowBadge ? View.VISIBLE : View.GONE;
                Log.d(TAG, "getView() badge visible : " + drawerItem.mShowBadge);
                badge.setVisibility(visible);
            }
        }
        return retView;
    }

    /**
     * Chosen once per adapter, so all rows of that adapter share one mode.
     */
    public enum Type {
        ITEM_DEVICE,
        ITEM_OPTION
    }

    public static class DrawerItem {
        public int mIcon;
        public String mDesc;
        public int mId;
        public boolean mShowBadge;

        public DrawerItem(int icon, String desc, int id) {
            mIcon = icon;
            mDesc = desc;
            mId = id;
            mShowBadge = false;
        }

        public DrawerItem(int icon, String desc, int id, boolean showBadge) {
            mIcon = icon;
            mDesc = desc;
            mId = id;
            mShowBadge = showBadge;
        }
    }

    public static class DeviceDrawerItem extends DrawerItem {
        public String mDeviceId;

        public DeviceDrawerItem(int icon, String desc, String deviceId) {
            // The numeric id is fixed at -1, and the device is identified by the string id
            // instead.
            super(icon, desc, -1);
            mDeviceId = deviceId;
        }
    }
}
