/*
 * Pairs the drawer's view and presenter. The presenter gets the view and its list through setView,
 * handles row clicks, and asks the view to close or refresh.
 */
package com.samsung.android.gearoplugin.activity.drawer

import android.widget.AdapterView
import android.widget.ListView

interface IMainMenuDrawerContract {
    interface View {
        fun openDrawer()
        fun closeDrawer(closeDelayed: Boolean)
        fun refreshListView(listView: ListView?)
    }

    interface Presenter {
        fun setView(view: View, listView: ListView?)
        fun handleOnItemClick(parent: AdapterView<*>, view: android.view.View, position: Int, id: Long)
    }
}
