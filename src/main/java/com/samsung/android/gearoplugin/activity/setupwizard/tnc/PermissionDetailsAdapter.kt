/*
 * Shows a list of permission entries in a RecyclerView, one row per PermissionDetailsItem, each
 * with an optional icon, a title and a description. RecyclerView calls onCreateViewHolder to
 * inflate an empty row and then onBindViewHolder to fill that row for a given position.
 * getItemCount sets the number of rows from the size of mValues.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardPermissionsDetailFragment
import com.samsung.android.gearoplugin.util.Log

class PermissionDetailsAdapter internal constructor(private val mContext: Context?,
                                                    private val mValues: List<SetupWizardPermissionsDetailFragment.PermissionDetailsItem>) : RecyclerView.Adapter<PermissionDetailsAdapter.ItemViewHolder>() {
    private val TAG = PermissionDetailsAdapter::class.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionDetailsAdapter.ItemViewHolder {
        Log.i(TAG, "onCreateViewHolder() starts...")
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // The row is not attached to parent here (false), because RecyclerView attaches it itself.
        // Passing parent still lets the row's XML layout parameters take effect.
        val view = inflater.inflate(R.layout.permissions_item_layout, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PermissionDetailsAdapter.ItemViewHolder, position: Int) {
        Log.i(TAG, "onBindViewHolder() starts...")
        // RecyclerView only asks for positions below getItemCount(), so this index stays within
        // mValues.
        val item = mValues[position]
        if (item != null) {
            val iconViewResId = R.id.permission_item_icon
            val headerTextViewResId = R.id.permission_item_title
            val contentsTextViewResId = R.id.permission_item_sub

            // Child views are looked up again on every bind instead of being stored in the holder.
            // The icon is read as nullable, so a row without an icon view is tolerated. The two
            // text views must exist.
            val iconView = holder.mHolder.findViewById(iconViewResId) as ImageView?
            val headerTextView = holder.mHolder.findViewById<TextView>(headerTextViewResId)
            val contentsTextView = holder.mHolder.findViewById<TextView>(contentsTextViewResId)

            // An mIconRes of -1 means the entry has no icon. GONE, unlike INVISIBLE, also frees
            // the space the icon would take up.
            if (item.mIconRes == -1) {
                iconView?.visibility=  View.GONE
            } else {
                // Views are recycled, so visibility is reset to VISIBLE in case this holder was
                // hidden for a -1 item earlier.
                iconView?.visibility = View.VISIBLE
                iconView?.setImageResource(item.mIconRes)
            }
            headerTextView.text = item.mTitle
            contentsTextView.text = item.mDesc
        }
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    /**
     * The holder keeps only the row's root view. onBindViewHolder finds the child views from that
     * root.
     */
    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mHolder = v

    }
}
