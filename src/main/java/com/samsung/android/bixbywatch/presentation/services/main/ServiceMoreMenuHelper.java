/*
 * Builds a three-entry overflow menu (tutorials, settings, contact us) once, when the helper is
 * constructed, and shows it as a popup anchored to a given view on each call to showListPopup. A
 * tapped row's id is passed to the optional listener and the popup is closed.
 */
package com.samsung.android.bixbywatch.presentation.services.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.bixbywatch.BaseActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.contactus.ContactUsUtil;
import com.samsung.android.bixbywatch.util.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ServiceMoreMenuHelper {
    /**
     * Stable numeric ids for the menu rows; the listener receives these values, so they must stay
     * distinct.
     */
    public enum Menus {
        Tutorials(1),
        Settings(2),
        ContactUs(3);

        public final int id;
        Menus(int id) {
            this.id = id;
        }
    }

    public interface MoreMenuHelperListener {
        void onItemClicked(int itemId);
    }

    private MoreMenuHelperListener listener;
    private List<ListPopupWindow.MenuItem> menuItemList;

    public ServiceMoreMenuHelper(BaseActivity activity, MoreMenuHelperListener listener) {
        this.listener = listener;

        // The list is built once with already resolved titles, so every popup shown by this helper
        // reuses the same entries.
        menuItemList = new ArrayList<>();
        menuItemList.add(new ListPopupWindow.MenuItem(Menus.Tutorials.id, activity.getString(R.string.bixby_tutorials), 0));
        menuItemList.add(new ListPopupWindow.MenuItem(Menus.Settings.id, activity.getString(R.string.bixby_settings), 0));
        menuItemList.add(new ListPopupWindow.MenuItem(Menus.ContactUs.id, ContactUsUtil.getContactUsTitle(activity), 0));
    }

    public void showListPopup(Context context, View anchor) {
        final ListPopupWindow popupWindow = ListPopupWindow.createListPopupWindow(context, menuItemList);
        popupWindow.setAnchorView(anchor);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The row id from the adapter is narrowed to int before it reaches the
                    // listener.
                    listener.onItemClicked((int) id);
                }
                // The popup is dismissed whether or not a listener is set.
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
        // The list view can be null here, so focus is requested only when it exists, and only
        // after show().
        if (popupWindow.getListView() != null) {
            popupWindow.getListView().requestFocusFromTouch();
        }
    }
}
