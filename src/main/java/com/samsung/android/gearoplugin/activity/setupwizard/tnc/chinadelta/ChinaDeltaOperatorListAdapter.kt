/*
 * Shows network operator rows with a title, a legal description and a checkbox, and writes each
 * checkbox change straight into the matching item of the given list. Rows whose item is not
 * optional get a disabled checkbox, so the user cannot change them. The caller reads the chosen
 * state back from the same item objects, since the adapter keeps no other state and notifies no
 * one.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.util.Log

class ChinaDeltaOperatorListAdapter(
    items: List<ChinaDeltaOperatorModel.OperatorItem>
) : RecyclerView.Adapter<ChinaDeltaOperatorListAdapter.ItemViewHolder>() {
    private val TAG = "OOB:" + ChinaDeltaOperatorListAdapter::class.simpleName
    private val mValues = items

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mHolder: View = v
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        Log.i(TAG, "onCreateViewHolder() starts...")

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.china_delta_operator_item_layout,
            parent, false
        )
        return ItemViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        Log.i(TAG, "onBindViewHolder() starts...")
        mValues[position]?.run {
            holder.mHolder?.run {
                val checkBox = findViewById<CheckBox>(R.id.item_checkbox)
                val title = findViewById<TextView>(R.id.operator_title_text)
                val desc = findViewById<TextView>(R.id.operator_legal_description)

                // Each view lookup is checked for null before use, so a layout lacking one of
                // these ids skips that field.
                if (title != null) {
                    title.text = mTitle
                }
                if (desc != null) {
                    desc.text = mDesc
                }
                if (checkBox != null) {
                    // Only optional operators can be toggled, while required ones still show their
                    // stored checked state.
                    checkBox.isEnabled = isOptional
                }
                if (checkBox != null) {
                    // The old listener is cleared first, so a recycled row does not write into
                    // the item it showed before.
                    checkBox.setOnCheckedChangeListener(null)
                    checkBox.isChecked = mIsChecked
                }
                // The new state goes only into the item's mIsChecked, with no callback, so any
                // other view that depends on it must read the items again.
                checkBox.setOnCheckedChangeListener { compoundButton, isCheck ->
                    Log.i(TAG, "checkbox status changed ... position: $position isChecked : $isCheck")
                    mIsChecked = isCheck
                }
            }
        }
    }

    override fun getItemCount() = mValues.size

}
