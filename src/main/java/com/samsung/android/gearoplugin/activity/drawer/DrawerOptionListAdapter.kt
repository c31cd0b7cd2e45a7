/*
 * Renders drawer option rows. Each row shows an item's description and a badge whose visibility
 * follows mShowBadge, and row ids are taken from mId.
 */
package com.samsung.android.gearoplugin.activity.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.samsung.android.gearoplugin.R

class DrawerOptionListAdapter(var mItems: List<DrawerItem>) : BaseAdapter() {

    private val TAG = "[Drawer]" + "DrawerOptionListAdapter"
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater =
            parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A recycled row is reused when given, which is why the description and badge are set on
        // every call.
        val cv = convertView ?: inflater.inflate(R.layout.drawer_option_item_layout, parent, false)
        val badge: TextView? = cv.findViewById(R.id.badge_view)
        val desc: TextView? = cv.findViewById(R.id.item_option_desc)
        val item = mItems[position]
        desc?.text = item.mDesc
        badge?.visibility = if (item.mShowBadge) View.VISIBLE else View.GONE
        return cv
    }

    override fun getItem(position: Int): Any? {
        return try {
            mItems[position]
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            // Out-of-range positions give null instead of throwing; getItemId likewise gives -1.
            null
        }
    }

    override fun getItemId(position: Int): Long {
        return try {
            mItems[position].mId.toLong()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            -1
        }
    }

    override fun getCount(): Int {
        return mItems.size
    }

    /**
     * mShowBadge is mutable, so a badge can be switched on or off on an existing item.
     */
    data class DrawerItem(
      val mIcon: Int,
      val mDesc: String,
      val mId: Int,
      var mShowBadge: Boolean
    )
}
