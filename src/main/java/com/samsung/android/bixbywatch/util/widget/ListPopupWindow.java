/*
 * Extends the AppCompat list pop-up with a factory that sets a MenuItem adapter, a content width
 * from resources and modal mode. Each row shows the item's title, plus its icon when the icon
 * resource is non-zero. getItemId returns the MenuItem id, so an item click listener receives that
 * id rather than the row index.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.bixbywatch.R;

import java.util.List;

/**
 * Pop-up list of menu items; the item id handed to the click listener is the menu item's id.
 */
public class ListPopupWindow extends androidx.appcompat.widget.ListPopupWindow {

    /**
     * Immutable row data: id, title and icon are fixed at construction.
     */
    public static class MenuItem {
        private final int id;
        private final String title;
        /**
         * Zero means no icon; the row then hides its icon view.
         */
        private final int iconResId;

        public MenuItem(int id, String title, int iconResId) {
            this.id = id;
            this.title = title;
            this.iconResId = iconResId;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    public ListPopupWindow(Context context) {
        super(context);
    }

    /**
     * The returned window has no anchor view or click listener set here, so callers set those
     * before show.
     */
    public static ListPopupWindow createListPopupWindow(Context context, List<MenuItem> items) {
        ListPopupWindow popupWindow = new ListPopupWindow(context);
        popupWindow.setAdapter(new MenuAdapter(context, items));
        popupWindow.setContentWidth(context.getResources().getDimensionPixelSize(R.dimen.bixby_popup_menu_width));
        // Modal, so while shown the pop-up receives all touch and key input.
        popupWindow.setModal(true);
        return popupWindow;
    }

    private static class MenuAdapter extends BaseAdapter {
        private final Context context;
        private final List<MenuItem> items;

        MenuAdapter(Context context, List<MenuItem> items) {
            this.context = context;
            // Kept as given, not copied, so the caller's list is what getCount and getView read.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Widens the int id to long; with ids 3 and 9 in two rows, clicks report 3 and 9
            // whatever the row order.
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when one is offered and inflates only when none exists.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_popup_menu_item, parent, false);
            }
            MenuItem item = getItem(position);
            TextView title = view.findViewById(R.id.popup_menu_item_title);
            title.setText(item.getTitle());
            ImageView icon = view.findViewById(R.id.popup_menu_item_icon);
            // Both branches set visibility because a recycled row may still show the previous
            // item's icon state.
            if (item.getIconResId() != 0) {
                icon.setImageResource(item.getIconResId());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
