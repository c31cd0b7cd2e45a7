/*
 * Links a list fragment's check state to a SelectAllViewModel. Select-all events check or clear
 * rows. Refresh events recount the selectable rows and re-check rows whose ids were selected. Each
 * row check change is reported back to the view model. A row counts as selectable only with an id
 * above zero and an enabled adapter position.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list.edit

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.EventObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.lifecycle.LifecycleCallbacks
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment

class SelectAllController(private val viewModel: SelectAllViewModel, private val enabled: Boolean = true) : LifecycleCallbacks {

    override fun onViewCreated(fragment: Fragment, savedInstanceState: Bundle?, isCached: Boolean) {
        if (!enabled) return
        // Assumes the fragment is a BaseListFragment; any other fragment throws
        // ClassCastException.
        val listFragment = fragment as BaseListFragment<*>
        val list = listFragment.recyclerView

        viewModel.allClicked.observe(listFragment.viewLifecycleOwner, EventObserver {
            if (!it) {
                list.setItemCheckedAll(false)
            } else {
                val adapter = listFragment.adapter
                val count = adapter.itemCount
                for (i in 0 until count) {
                    val id = adapter.getItemId(i)
                    val check = id > 0 && adapter.isEnabled(i)
                    // The third argument is true only for the last row, e.g. with 5 rows only i ==
                    // 4 passes true.
                    list.setItemChecked(i, check, i == count - 1)
                }
                adapter.notifyDataSetChanged()
            }
        })

        // Recount selectable items and restore the checked state from the selected ids
        viewModel.refresh.observe(listFragment.viewLifecycleOwner, EventObserver { ids ->
            val adapter = listFragment.adapter
            val count = adapter.itemCount

            var total = 0
            for (i in 0 until count) {
                val id = adapter.getItemId(i)
                if (id > 0 && adapter.isEnabled(i)) total++
            }
            viewModel.setTotalCount(total)

            // An empty id set clears every check instead of walking the rows.
            if (ids.size == 0) {
                list.setItemCheckedAll(false)
            } else {
                for (i in 0 until count) {
                    val id = adapter.getItemId(i)
                    val check = ids.contains(id) && adapter.isEnabled(i)
                    list.setItemChecked(i, check, i == count - 1)
                }
            }
        })

        // The listeners below are added only when the view is not cached.
        if (isCached) return

        val selectTracks = listFragment.resources.getString(R.string.select_tracks)

        list.addItemCheckedAction { position, checked, flush ->
            val id = listFragment.adapter.getItemId(position)
            viewModel.setSelected(id, checked, flush)
            if (flush) {
                val count = list.checkedItemCount
                val total = viewModel.getTotalCount()
                // Select-all turns on only when every selectable row is checked, e.g. 3 of 3; with
                // a total of 0 it stays off.
                viewModel.setCheckAll(total > 0 && count == total)
                val ids = viewModel.getSelectedIds().size
                // The title shows the selected count, or the select_tracks string when nothing is
                // selected.
                viewModel.setText(if (ids > 0) ids.toString() else selectTracks)
            }
        }

        listFragment.adapter.addDataChangedAction {
            viewModel.refresh()
        }
    }

    override fun onResumed(fragment: Fragment) {
        super.onResumed(fragment)
        viewModel.setEnabled(enabled)
    }
}
