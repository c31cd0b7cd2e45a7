/*
 * Backs the drawer's device list, where the entry at index 0 of mItems is treated as the main
 * device and gets a connect/disconnect button. getView inflates or reuses a row, wraps it in a
 * DrawerViewItem, stores that holder by position in mViewHolderList, and sets title, icon, opacity
 * and subtext from the device's connection state. setConnectionButtonView reads only holder 0, so
 * it has an effect only after row 0 has been drawn. A click on that button re-reads the state,
 * asks HMConnectSwitchManager to switch, and shows the progress bar.
 */
package com.samsung.android.gearoplugin.activity.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.samsung.android.gearoplugin.HostManagerApplication
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setting.HMConnectSwitchManager
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.Log

class DrawerDeviceListAdapter(var mItems: List<DrawerItem>) : BaseAdapter() {

    private val TAG = "[Drawer]" + DrawerDeviceListAdapter::class.java.simpleName

    private val OPACITY_CONNECTED = 1.0f
    private val OPACITY_DISCONNECTED = .4f
    /**
     * Holders indexed by list position; only the one at index 0 is ever read back, by
     * setConnectionButtonView.
     */
    private val mViewHolderList = ArrayList<DrawerViewItem>()

    data class DrawerItem(val mIcon: Int,
                          val mDesc: String?,
                          val mBTAddress: String?,
                          val mDeviceType: String?)

    override fun getView(position: Int,
                         convertView: View?,
                         parent: ViewGroup?): View {
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = convertView ?: inflater.inflate(R.layout.drawer_device_item_layout, parent, false)

        // A new holder is built on every call even when convertView is reused, and it replaces
        // any holder already stored at this position.
        val currentItem = DrawerViewItem(view, mItems[position])
        if (position < mViewHolderList.size) {
            mViewHolderList[position] = currentItem
        } else {
            mViewHolderList.add(position, currentItem)
        }
        val item = mItems[position]

        currentItem.mainTitle!!.text = item.mDesc

        if (item.mIcon != -1) {
            currentItem.icon!!.setImageResource(item.mIcon)
        }

        val connectedState = HostManagerUtils.getConnectedByDeviceID(parent?.context, item.mBTAddress)
        // A row counts as the main device when its address is non-null and equals the address of
        // mItems[0], so position 0 always qualifies if its address is set, and any later row with
        // the same address does too.
        if (item.mBTAddress != null && currentItem.data!!.mBTAddress == mItems[0].mBTAddress) {
            // main device
            currentItem.iconSelected?.visibility = View.VISIBLE
            currentItem.connetionLayout.visibility = View.VISIBLE
            setItemAlpha(currentItem, connectedState)
            setConnectButtonListener(currentItem)
            setConnectionButtonView(connectedState)
        } else if (position == count - 1
            || connectedState == 2
        ) {
            // The last row, or any other row in state 2, is drawn at full opacity with no
            // connection button.
            currentItem.connetionLayout.visibility = View.GONE
            setItemAlpha(currentItem, 2)
        } else {
            // This branch is reached only when the state is not 2, so hiding the subtitle here
            // agrees with setSubText below.
            currentItem.connetionLayout.visibility = View.GONE
            setItemAlpha(currentItem, connectedState)
            currentItem.subTitle?.visibility = View.GONE
        }

        // Runs for every row after the branches above, so the subtitle's final visibility always
        // follows the state: shown with the connected text for 2, hidden otherwise.
        setSubText(currentItem, connectedState)

        return view
    }

    /**
     * Only state 2 gives full opacity (1.0); every other value, including 0 and 1, gives 0.4.
     */
    private fun setItemAlpha(currentItem: DrawerViewItem, connectedState: Int) {
        if (connectedState == 2) {
            currentItem.mainTitle?.alpha = OPACITY_CONNECTED
            currentItem.icon!!.alpha = OPACITY_CONNECTED
        } else {
            currentItem.mainTitle?.alpha = OPACITY_DISCONNECTED
            currentItem.icon!!.alpha = OPACITY_DISCONNECTED
        }
    }

    private fun setSubText(currentItem: DrawerViewItem, connectedState: Int) {
        if (connectedState == 2) {
            currentItem.subTitle.visibility = View.VISIBLE
            currentItem.subTitle.text = HostManagerApplication.getAppContext().getString(R.string.main_connected)
        } else {
            currentItem.subTitle.visibility = View.GONE
        }
    }

    private fun setConnectButtonListener(currentItem: DrawerViewItem) {
        // The state is read again at click time rather than taken from when the row was drawn, so
        // the switch acts on the current state. State 1 calls onClickConnection(0, false), state 2
        // calls it with true, and any other value does nothing.
        currentItem.connectionBtn?.setOnClickListener {
            val btAddress = currentItem.data!!.mBTAddress
            val state = HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress)
            Log.i(TAG, "CM::Drawer connection button is clicked. state = $state")
            if (state == 1) {
                HMConnectSwitchManager(HostManagerApplication.getAppContext(), btAddress).onClickConnection(0, false)
                setConnectionButtonView(STATE_CONNECTING)
            } else if (state == 2) {
                HMConnectSwitchManager(HostManagerApplication.getAppContext(), btAddress).onClickConnection(0, true)
                setConnectionButtonView(STATE_CONNECTING)
            }
        }
    }

    private var STATE_CONNECTING = 0

    /**
     * Changes only the holder at index 0 and returns early while no row has been built. Values
     * other than 2, 1 and STATE_CONNECTING leave the button unchanged.
     */
    fun setConnectionButtonView(connectedState: Int) {
        if (mViewHolderList.size == 0) {
            return
        }

        val item = mViewHolderList[0]

        if (connectedState == 2) {
            // The accessibility text is the action string followed directly by the device title,
            // with no separator.
            item.connectionBtn.contentDescription =
                HostManagerApplication.getAppContext().getString(R.string.disconnect) + item.mainTitle!!.text
            item.connectionBtn?.visibility = View.VISIBLE
            item.connectionBtn.isEnabled = true
            item.connectionProgress?.visibility = View.INVISIBLE

            item.connectionBtn?.setImageResource(R.drawable.home_chooser_activity_paired_app)
        } else if (connectedState == 1) {
            item.connectionBtn.contentDescription =
                HostManagerApplication.getAppContext().getString(R.string.connect) + item.mainTitle!!.text
            item.connectionBtn?.visibility = View.VISIBLE
            item.connectionBtn.isEnabled = true
            item.connectionProgress?.visibility = View.INVISIBLE

            item.connectionBtn?.setImageResource(R.drawable.home_chooser_activity_paired_app_off)
        } else if (connectedState == STATE_CONNECTING) {
            item.connectionBtn?.visibility = View.INVISIBLE
            item.connectionBtn.isEnabled = false
            item.connectionProgress?.visibility = View.VISIBLE
        }
    }

    /**
     * An out-of-range position prints the stack trace and yields null instead of throwing.
     */
    override fun getItem(position: Int): Any? {
        try {
            return mItems[position]
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        return null
    }

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getItemId(position: Int): Long {
        // The item id is simply the position, so ids are not stable if mItems is reordered.
        return position.toLong()
    }

    /**
     * Looks up every child view when constructed; each cast requires the row layout to contain
     * these ids with these widget types.
     */
    class DrawerViewItem(view: View, data: DrawerItem) {
        var iconSelected: ImageView = view.findViewById<View>(R.id.item_device_icon_selected) as ImageView
        var icon: ImageView = view.findViewById<View>(R.id.item_device_icon) as ImageView
        var mainTitle: TextView = view.findViewById<View>(R.id.item_device_desc) as TextView
        var subTitle: TextView =
            view.findViewById<View>(R.id.item_device_desc_subtext) as TextView
        var connectionBtn: ImageView = view.findViewById<View>(R.id.connection_btn) as ImageView
        var connectionProgress: ProgressBar = view.findViewById<View>(R.id.connection_progress) as ProgressBar
        var connetionLayout: FrameLayout = view.findViewById<View>(R.id.connection_button_layout) as FrameLayout
        /**
         * Kept so the click listener can read the device address when it runs.
         */
        var data: DrawerItem? = data
    }
}
