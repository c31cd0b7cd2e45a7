/*
 * Connects a SelectAllViewModel to a select-all row. A click on the click area sends the
 * checkbox's current state to allClicked, and three observers tied to the lifecycle owner push the
 * checked state, label text and enabled state back into the views. The disabled extension
 * registers a SelectAllController with the fragment's lifecycle manager, passing false.
 */
@file:JvmName("SelectAllViewModelKt")

package com.samsung.accessory.goproviders.samusictransfer.basics.list.edit

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment

fun SelectAllViewModel.setView(lifecycleOwner: LifecycleOwner, view: View) {
    val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
    val textView = view.findViewById<TextView>(R.id.select_all_text)
    val clickView = view.findViewById<View>(R.id.click_view)
    clickView?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (checkBox != null) {
                // This is the checkbox's state at click time. The checkbox itself changes only
                // when checkAllState later delivers a value.
                allClicked(checkBox.isChecked)
            }
        }
    })
    checkAllState.observe(lifecycleOwner, object : Observer<Boolean> {
        override fun onChanged(checked: Boolean) {
            if (checkBox != null) {
                checkBox.isChecked = checked
            }
        }
    })
    text.observe(lifecycleOwner, object : Observer<String?> {
        override fun onChanged(it: String?) {
            if (textView != null) {
                textView.text = it
            }
        }
    })
    enabled.observe(lifecycleOwner, object : Observer<Boolean> {
        override fun onChanged(enabled: Boolean) {
            if (enabled) {
                if (clickView != null) {
                    clickView.isClickable = true
                }
                // The views are null-checked where used, so a layout without some of the three ids
                // still binds whatever it has.
                view.isEnabled = true
                view.alpha = 1.0f
            } else {
                if (clickView != null) {
                    clickView.isClickable = false
                }
                view.isEnabled = false
                // When disabled, the whole row is dimmed to 60% opacity and the click area stops
                // taking clicks.
                view.alpha = 0.6f
            }
        }
    })
}

fun SelectAllViewModel.disabled(fragment: BaseListFragment<*>) {
    fragment.lifecycleManager.addCallbacks(SelectAllController(this, false))
}
