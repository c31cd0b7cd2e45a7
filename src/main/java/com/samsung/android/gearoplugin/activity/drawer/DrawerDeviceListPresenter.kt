/*
 * Builds the navigation drawer's device list and a floating panel for a second connected device,
 * and handles switching devices, adding a device and fetching battery levels. A content observer
 * on the device registry calls updateDeviceDrawerMenu, which refreshes the shared
 * DrawerDeviceListModel, then the adapter and list view, then the panel. When the panel is shown,
 * updateDeviceBatteryLevel broadcasts requests to each connected device's plugin package. Replies
 * come back to mDrawerDataReceiver, which formats the level, caches it in SharedPreferences and
 * writes it onto the panel. Callers must pass setView and addPanelViewItems their views before the
 * registry changes, because those paths dereference mView and mPanelLayout unchecked.
 */
package com.samsung.android.gearoplugin.activity.drawer

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationSet
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.samsung.android.gearoplugin.ConnectionManager
import com.samsung.android.gearoplugin.HostManagerApplication
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.ActivityStackManager
import com.samsung.android.gearoplugin.activity.Navigator
import com.samsung.android.gearoplugin.activity.backuprestore.BNRUtil
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment
import com.samsung.android.gearoplugin.commonui.CommonDialog
import com.samsung.android.gearoplugin.commonui.UIUtils
import com.samsung.android.gearoplugin.util.AnimationHelper
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.Log
import com.samsung.android.gearoplugin.util.SALogUtil
import com.samsung.android.gearoplugin.util.tUHMUtilities
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData
import java.util.Calendar
import org.json.JSONObject

class DrawerDeviceListPresenter(private val mActivity: Activity?, btAddress: String?) : IMainMenuDrawerContract.Presenter {

    /**
     * Lateinit, so updateDeviceDrawerMenu throws if the content observer fires before setView has
     * assigned it.
     */
    private lateinit var mView: IMainMenuDrawerContract.View
    private var mDeviceAdapter: DrawerDeviceListAdapter
    private var mDeviceListView: ListView? = null
    /**
     * Address of the device this screen belongs to. It is compared with a tapped item to tell a
     * switch from a reselect, and it is passed as prev_deviceid and to the backup checks.
     */
    private var mConnBTAddress: String?
    private var mContentObserver: ContentObserver? = null
    private var mContentResolver: ContentResolver? = null
    private var mBodyLayout: DrawerLayout? = null
    private var mPanelLayout: RelativeLayout? = null
    /**
     * Device currently drawn on the floating panel. setDeviceBatteryInfo writes only replies whose
     * address matches this item.
     */
    private var mPanelDeviceItem: DrawerDeviceListAdapter.DrawerItem? = null
    private var mPanelTextLayout: LinearLayout? = null
    private var mPanelBatteryTextView: TextView? = null
    /**
     * Set true as soon as a delayed show is posted and cleared when the show animation starts, so
     * repeated refreshes within that one-second window do not queue a second show.
     */
    var isAnimationRequested = false

    /**
     * Listens only for the plugin response action. It is registered just around battery requests,
     * with a permission that any sender must hold.
     */
    private val mDrawerDataReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Log.i(TAG, "mDrawerDataReceiver():onReceive action : $action")
            if (ACTION_PLUGIN_RESPONSE == action) {
                handleResponseAction(context, intent)
            }
        }
    }

    fun setCurrentItemView(state: Int) {
        mDeviceAdapter.setConnectionButtonView(state)
    }

    /**
     * Only a battery reply with a success result changes the panel. The receiver is unregistered
     * after every response whatever its request action, and a later request registers it again.
     */
    fun handleResponseAction(context: Context, intent: Intent) {
        val requestAction = intent.getStringExtra(EXTRA_REQUEST_ACTION)
        val deviceAddress = intent.getStringExtra(EXTRA_DEVICE_ADDRESS)
        if (ACTION_BATTERY_LEVEL == requestAction) {
            val data = intent.getStringExtra(EXTRA_DATA) ?: ""
            val resultData = intent.getStringExtra(EXTRA_RESULT) ?: RESULT_FAILURE
            val type = intent.getStringExtra(EXTRA_DEVICE_TYPE) ?: DEVICE_TYPE_WATCH_STRING
            if (RESULT_SUCCESS.equals(resultData, ignoreCase = true)) {
                // The address is forced non-null here, so a success reply without a device address
                // throws a NullPointerException.
                val subTitle = saveDeviceInfo(deviceAddress!!, data, type)
                setDeviceBatteryInfo(deviceAddress, subTitle)
            }
        }
        unregisterBatteryReceiver(context)
    }

    /**
     * Formats the reply into display text, stores it with the current time under the device
     * address in a private preferences file, and returns the text. Earbud data is JSON, checked in
     * order: total level, then both sides, then left only, then right only. For example
     * {"leftBatteryLevel":"80","rightBatteryLevel":"75"} is formatted with the L/R string using 80
     * and 75. If none of the keys is present the text stays empty. Any other type sends a plain
     * integer string. Malformed JSON or non-numeric levels throw from JSONObject or toInt.
     */
    private fun saveDeviceInfo(deviceAddress: String, data: String, type: String): String {
        Log.i(TAG, "saveDeviceInfo()::deviceAddress = $deviceAddress, type = $type, data = $data")
        var batteryData = ""
        val json = JSONObject()
        if (DEVICE_TYPE_EARBUD_STRING == type) {
            val dataJson = JSONObject(data)
            if (dataJson.has("totalBatteryLevel")) {
                val totalBLevel = dataJson.getString("totalBatteryLevel")
                val desc = mActivity!!.resources
                        .getString(R.string.drawer_battery_level)
                batteryData = String.format(desc, totalBLevel.toInt())
            } else if (dataJson.has("leftBatteryLevel") && dataJson.has("rightBatteryLevel")) {
                val leftBLevel = dataJson.getString("leftBatteryLevel")
                val rightBLevel = dataJson.getString("rightBatteryLevel")
                val desc = mActivity!!.resources
                        .getString(R.string.drawer_battery_level_L_R)
                batteryData = String.format(desc, leftBLevel.toInt(), rightBLevel.toInt())
            } else if (dataJson.has("leftBatteryLevel")) {
                val leftBLevel = dataJson.getString("leftBatteryLevel")
                val desc = mActivity!!.resources
                        .getString(R.string.drawer_battery_level)
                batteryData += String.format(desc, leftBLevel.toInt())
            } else if (dataJson.has("rightBatteryLevel")) {
                val rightBLevel = dataJson.getString("rightBatteryLevel")
                val desc = mActivity!!.resources
                        .getString(R.string.drawer_battery_level)
                batteryData += String.format(desc, rightBLevel.toInt())
            }
        } else {
            val desc = mActivity!!.resources
                    .getString(R.string.drawer_battery_level)
            batteryData = String.format(desc, data.toInt())
        }
        Log.i(TAG, "saveDeviceInfo()::batteryStatus = $batteryData")
        json.put(BATTERY_LEVEL, batteryData)
        // The timestamp lets loadDeviceInfo decide whether this entry is still fresh enough to
        // reuse.
        json.put(LAST_TIME, System.currentTimeMillis())
        val jsonStr = json.toString()
        val prefs = mActivity!!.getSharedPreferences(PREF_DEVICE_BATTERY_INFO, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(deviceAddress, jsonStr)
        editor.apply()
        return batteryData
    }

    /**
     * Returns true only when a cached entry exists and is younger than BATTERY_REQUEST_TIME_GAP
     * (300000 ms), and in that case it also shows the cached text. For example, an entry saved
     * 120000 ms ago is shown and true is returned, while one saved 400000 ms ago returns false so
     * the caller asks the device again. A missing entry returns false.
     */
    private fun loadDeviceInfo(deviceAddress: String): Boolean {
        Log.i(TAG, "loadDeviceInfo()::deviceAddress = $deviceAddress")
        var resultString: String? = ""
        val prefs = mActivity?.getSharedPreferences(PREF_DEVICE_BATTERY_INFO, Context.MODE_PRIVATE)
        if (prefs != null) {
            resultString = prefs.getString(deviceAddress, "")
        }
        if (TextUtils.isEmpty(resultString)) {
            return false
        }
        val json = JSONObject(resultString)
        val batteryData = json.getString(BATTERY_LEVEL)
        // The time was stored as a long. getString returns it as text, which is then parsed back.
        val lastTime = json.getString(LAST_TIME).toLong()
        val diff = System.currentTimeMillis() - lastTime
        Log.i(TAG, "loadDeviceInfo()::batteryStatus = $batteryData, lastTime = $lastTime, diff = $diff")
        // A cached level younger than the request gap is shown instead of asking the device again
        if (BATTERY_REQUEST_TIME_GAP > diff) {
            setDeviceBatteryInfo(deviceAddress, batteryData)
            return true
        }
        return false
    }

    /**
     * Writes the text only for the panel's device and only while the panel is visible, so replies
     * for other devices or for a hidden panel are dropped. The description and battery views get
     * zero width with weights 0.65 and 0.35 of a weight sum of 1, so the battery text takes about
     * a third of the row.
     */
    fun setDeviceBatteryInfo(deviceAddress: String?, subTitle: String?) {
        Log.i(TAG, "setDeviceBatteryInfo()::deviceAddress = $deviceAddress, subTitle = $subTitle")
        if (deviceAddress == mPanelDeviceItem?.mBTAddress) {
            if (mPanelLayout == null || mPanelLayout!!.visibility != View.VISIBLE) {
                return
            }
            mPanelTextLayout?.weightSum = 1f
            val deviceInfo = mPanelLayout!!.findViewById<TextView>(R.id.item_device_desc)
            var textParams = deviceInfo.layoutParams as LinearLayout.LayoutParams
            textParams.width = 0
            textParams.weight = 0.65f
            deviceInfo.layoutParams = textParams
            if (mPanelBatteryTextView != null) {
                textParams = mPanelBatteryTextView!!.layoutParams as LinearLayout.LayoutParams
                textParams.width = 0
                textParams.weight = 0.35f
                mPanelBatteryTextView!!.layoutParams = textParams
                mPanelBatteryTextView!!.text = subTitle
            }
        }
    }

    /**
     * Returns -1 rather than 0 when the model list is null, so callers can tell an unset list from
     * an empty one.
     */
    val deviceDrawerItemCount: Int
        get() = if (DrawerDeviceListModel.mDeviceItems != null) {
            DrawerDeviceListModel.mDeviceItems.size
        } else -1

    /**
     * Runs from init, so the activity must be non-null at construction. Changes to the device URI
     * or any URI below it (notifyForDescendants is true) rebuild the drawer. The no-argument
     * Handler delivers the callbacks on the looper of the thread that built this presenter.
     */
    private fun registerObserver() {
        val uri = Uri.parse(BaseContentProvider.DEVICE_CONTENT_URI.toString())
        mContentResolver = mActivity!!.contentResolver
        mContentObserver = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                updateDeviceDrawerMenu()
            }
        }
        if (mContentResolver != null) {
            mContentResolver!!.registerContentObserver(uri, true, mContentObserver!!)
        }
    }

    /**
     * Unregistering first means the repeated calls made inside the request loop of
     * updateDeviceBatteryLevel leave exactly one registration.
     */
    private fun registerBatteryReceiver(context: Context) {
        val filter = IntentFilter()
        filter.addAction(ACTION_PLUGIN_RESPONSE)
        unregisterBatteryReceiver(context)
        context.registerReceiver(mDrawerDataReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null)
    }

    /**
     * Unregistering a receiver that is not registered throws. That case is caught and logged, so
     * this call can be made at any time.
     */
    private fun unregisterBatteryReceiver(context: Context) {
        try {
            context.unregisterReceiver(mDrawerDataReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The list view takes the adapter created in init, which wraps
     * DrawerDeviceListModel.mDeviceItems.
     */
    override fun setView(view: IMainMenuDrawerContract.View, listView: ListView?) {
        mView = view
        mDeviceListView = listView
        if (mDeviceListView != null) {
            mDeviceListView!!.adapter = mDeviceAdapter
        }
    }

    /**
     * Must run before any panel update, because setPanelView dereferences mPanelLayout with !!.
     * The !! here also fails if the layout has no panel view.
     */
    fun addPanelViewItems(bodyLayout: DrawerLayout) {
        mBodyLayout = bodyLayout
        mPanelLayout = mBodyLayout!!.findViewById<RelativeLayout>(R.id.additional_device_panel)!!
    }

    /**
     * Showing is skipped if the panel is already visible or a show is pending. Otherwise the show
     * animation and the battery refresh run one second later on the main thread. Hiding is skipped
     * only when the panel is already GONE.
     */
    private fun showPanelView(show: Boolean) {
        if (show) {
            if (mPanelLayout != null && mPanelLayout!!.visibility == View.VISIBLE || isAnimationRequested) {
                Log.d(TAG, "showPanelView():already show")
                return
            }
            Handler(Looper.getMainLooper()).postDelayed({
                startFloatingPanelShowAnimation()
                updateDeviceBatteryLevel(mActivity!!)
            }, 1000)
            isAnimationRequested = true
        } else {
            if (mPanelLayout != null && mPanelLayout!!.visibility == View.GONE) {
                Log.d(TAG, "showPanelView():already hide")
                return
            }
            startFloatingPanelHideAnimation()
        }
    }

    /**
     * The text is hidden at once and the panel fades out. Visibility turns GONE through a post 400
     * ms later rather than immediately, so the fade runs on a visible view. With fillAfter false,
     * the panel keeps no leftover alpha afterwards.
     */
    private fun startFloatingPanelHideAnimation() {
        if (mPanelTextLayout != null) {
            mPanelTextLayout!!.visibility = View.GONE
        }
        val hideInterpolator = PathInterpolatorCompat.create(0.66f, 0f, 0.34f, 1f)
        val alphaAnimation = AnimationHelper.buildAlphaAnimation(1f, 0f, 200, 200, hideInterpolator)
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(alphaAnimation)
        Handler(Looper.getMainLooper()).postDelayed({
            if (mPanelLayout != null) {
                mPanelLayout!!.visibility = View.GONE
            }
        }, 400)
        animationSet.fillAfter = false
        mPanelLayout?.startAnimation(animationSet)
    }

    /**
     * The panel is made visible before animating. It moves 38 dp up and then 38 dp back down while
     * fading in. The two translations cancel out, so the panel ends at its layout position. The
     * text row appears 300 ms later, after the movement.
     */
    private fun startFloatingPanelShowAnimation() {
        mPanelLayout?.visibility = View.VISIBLE
        val move = UIUtils.convertDpToPx(mActivity, 38)
        val inAnimInterpolator = PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f)
        val moveUpAnimation = AnimationHelper.buildTransAnimation(0f, 0f, 0f, -move.toFloat(), 150, 0, inAnimInterpolator)
        val outAnimInterpolator = PathInterpolatorCompat.create(0.66f, 0f, 0.6f, 1f)
        val moveDownAnimation = AnimationHelper.buildTransAnimation(0f, 0f, 0f, move.toFloat(), 300, 150, outAnimInterpolator)
        val alphaInterpolator = PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f)
        val alphaAnimation = AnimationHelper.buildAlphaAnimation(0f, 1f, 150, 0, alphaInterpolator)
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(moveUpAnimation)
        animationSet.addAnimation(moveDownAnimation)
        animationSet.addAnimation(alphaAnimation)
        Handler(Looper.getMainLooper()).postDelayed({
            if (mPanelTextLayout != null) {
                mPanelTextLayout!!.visibility = View.VISIBLE
            }
        }, 300)
        animationSet.fillAfter = false
        mPanelLayout?.startAnimation(animationSet)
        isAnimationRequested = false
    }

    /**
     * Fills the panel from the item: an icon chosen by device type, a description, and a click
     * that switches to that device. mDeviceType is forced non-null. The text layout and battery
     * view are looked up here, so setDeviceBatteryInfo can write only after this has run once.
     */
    private fun setPanelView(deviceItem: DrawerDeviceListAdapter.DrawerItem) {
        val icon = mPanelLayout!!.findViewById<ImageView>(R.id.panel_device_icon)
        val iconResId = getDevicePanelIcon(deviceItem.mDeviceType!!)
        icon.setImageResource(iconResId)
        val deviceInfo = mPanelLayout!!.findViewById<TextView>(R.id.item_device_desc)
        deviceInfo.text = deviceItem.mDesc
        mPanelLayout!!.setOnClickListener { v: View? -> startOtherDevicePlugin(deviceItem.mDesc, deviceItem.mBTAddress) }
        mPanelTextLayout = mPanelLayout!!.findViewById(R.id.panel_text_layout)
        UIUtils.setProperWidthForDeviceBar(mActivity, mPanelTextLayout)
        mPanelBatteryTextView = mPanelLayout!!.findViewById(R.id.item_device_desc_subtext)
    }

    /**
     * The order matters: the model is rebuilt first so the adapter and list view read the new
     * items, and the panel is chosen from that same list last.
     */
    fun updateDeviceDrawerMenu() {
        DrawerDeviceListModel.updateDeviceListItems(mConnBTAddress, mActivity)
        mDeviceAdapter.notifyDataSetChanged()
        mView.refreshListView(mDeviceListView)
        setPanelItem()
    }

    /**
     * Only the item at index 1, the first entry after index 0, can go on the panel, and only while
     * its connection status equals BT_CONNECTED. For example, with three items whose second item
     * has status 2, the panel shows that item. With one item, or a second item that is not
     * connected, the panel hides.
     */
    private fun setPanelItem() {
        if (DrawerDeviceListModel.mDeviceItems.size > 1) {
            val deviceItem = DrawerDeviceListModel.mDeviceItems[1]
            val connectedStatus = HostManagerUtils.getConnectedByDeviceID(mActivity, deviceItem.mBTAddress)
            if (BT_CONNECTED == connectedStatus) {
                mPanelDeviceItem = deviceItem
                setPanelView(deviceItem)
                showPanelView(true)
                return
            }
        }
        showPanelView(false)
    }

    /**
     * Queries the registry again on every access instead of caching, so each battery pass sees
     * current connection states.
     */
    private val deviceItems: ArrayList<DeviceRegistryData>
        get() {
            val rdbManager = RegistryDbManagerWithProvider()
            return rdbManager.queryAllDeviceRegistryData(mActivity) as ArrayList<DeviceRegistryData>
        }

    /**
     * A connected device with a fresh cache entry is shown from the cache and skipped. Devices without
     * one each get a request broadcast to their own plugin package.
     */
    fun updateDeviceBatteryLevel(context: Context) {
        // The receiver is registered before each send, so a reply cannot arrive before it is
        // listening. Each request names its own target package and carries this app's package so
        // the plugin knows where to reply.
        Log.i(TAG, "updateDeviceBatteryLevel()")
        val items = deviceItems
        if (!items.isNullOrEmpty()) {
            for (deviceItem in items) {
                if (BT_CONNECTED == deviceItem.connected) {
                    if (loadDeviceInfo(deviceItem.deviceBtId!!)) {
                        continue
                    }
                    registerBatteryReceiver(context)
                    val intent = Intent(ACTION_PLUGIN_REQUEST)
                    intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.deviceBtId)
                    intent.putExtra(EXTRA_REQUEST_ACTION, ACTION_BATTERY_LEVEL)
                    intent.putExtra(EXTRA_REQUEST_PACKAGE_NAME, mActivity?.packageName)
                    intent.setPackage(deviceItem.packagename)
                    context.sendBroadcast(intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER")
                }
            }
        }
    }

    override fun handleOnItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        Log.d(TAG, "handleOnItemClick() spinnerItem is clicked = $position, mDeviceAdapter: ${mDeviceAdapter.count} And mDeviceItems : ${DrawerDeviceListModel.mDeviceItems.size}")
        // The last row is treated as the add-device entry. For example, with three items a tap at
        // position 2 starts the add flow and positions 0 and 1 select a device.
        if (position == DrawerDeviceListModel.mDeviceItems.size - 1) {
            Log.d(TAG, "onClicked popupmenu add new device")
            checkBackupRecommendation()
        } else {
            val parentDeviceItem = mDeviceAdapter.getItem(position) as DrawerDeviceListAdapter.DrawerItem?
            if (parentDeviceItem != null) {
                Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem name : " + parentDeviceItem.mDesc)
                selectDeviceDrawerItem(parentDeviceItem.mDesc, parentDeviceItem.mBTAddress)
            }
        }
    }

    /**
     * Unregisters the observer and the receiver. Any exception is swallowed, including the one
     * thrown when the receiver is not registered at the moment.
     */
    fun release() {
        try {
            if (mContentResolver != null) {
                mContentResolver!!.unregisterContentObserver(mContentObserver!!)
            }
            mActivity!!.unregisterReceiver(mDrawerDataReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * With no backup timestamp the gap is set to one more than the limit, so a connected device
     * always triggers the dialog. Otherwise the gap is now minus the stored time. The dialog is
     * shown only when the current device is connected over Bluetooth and the gap exceeds the
     * limit; in every other case the add-device flow starts directly. The hour value is used only
     * for logging, for example 7200000 ms gives 2.
     */
    private fun checkBackupRecommendation() {
        var timedifference: Long = 0
        val lastBackupTimeStamp = BNRUtil.getLastBackupTime(mConnBTAddress)
        val isWatchConnected = HostManagerInterface.getInstance().isConnectedWithBT(mConnBTAddress)
        Log.d(TAG, "isWatchConnected: $isWatchConnected")
        val lastBackupTimeMaxLimit = BNRUtil.getLastBackupTimeMaxLimit()
        var hour: Long
        if (TextUtils.isEmpty(lastBackupTimeStamp)) {
            timedifference = lastBackupTimeMaxLimit + 1
        } else {
            val currentTimesInMilis = Calendar.getInstance().getTimeInMillis()
            timedifference = currentTimesInMilis - lastBackupTimeStamp.toLong()
            hour = timedifference / (60 * 60 * 1000)
            Log.d(TAG, "lastBackupTimeStamp = $lastBackupTimeStamp : " + HostManagerUtils.getStringTime(mActivity, java.lang.Long.valueOf(lastBackupTimeStamp)))
            Log.d(TAG, "currentTimesInMilis = $currentTimesInMilis : " + HostManagerUtils.getStringTime(mActivity, currentTimesInMilis))
            Log.d(TAG, "timedifference = $timedifference : hour = $hour")
        }
        hour = timedifference / (60 * 60 * 1000)
        Log.d(TAG, "timedifference = $timedifference : lastBackupTimeMaxLimit = $lastBackupTimeMaxLimit : hour = $hour")
        if (isWatchConnected && timedifference > lastBackupTimeMaxLimit) {
            showBackupRecommendationDialog()
        } else {
            callNewDeviceActivity()
        }
    }

    /**
     * The dialog offers three buttons. Add continues to the add-device flow, Cancel only
     * dismisses, and the middle button opens the account and backup screen.
     */
    private fun showBackupRecommendationDialog() {
        val dialog = CommonDialog(mActivity, 1, 0, 6)
        dialog.createDialog()
        dialog.setTitle(mActivity?.getString(R.string.drawer_backup_recommendation_title))
        dialog.setMessage(mActivity?.getString(R.string.drawer_backup_recommendation_desc))
        dialog.setTextToOkBtn(mActivity?.getString(R.string.bnr_add))
        dialog.setTextToCancelBtn(mActivity?.getString(R.string.bnr_cancel))
        dialog.setTextToMidBtn(mActivity?.getString(R.string.drawer_backup_recommendation_mid_btn_text))
        dialog.setOkBtnListener { view ->
            callNewDeviceActivity()
            Log.d(TAG, "Add button pressed!!")
            dialog.dismiss()
        }
        dialog.setCancelBtnListener { view ->
            Log.d(TAG, "Cancel button pressed!!")
            dialog.dismiss()
        }
        dialog.setMidBtnListener { view ->
            Log.d(TAG, "Backup button pressed!!")
            Navigator.startSecondLvlFragment(mActivity, HMAccountAndBackupFragment::class.java)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Starts the add-device activity with the current connection status, then finishes every
     * tracked activity and removes this package's task history. The same teardown runs again 300
     * ms later on the calling thread's looper.
     */
    private fun callNewDeviceActivity() {
        tUHMUtilities.startNewDeviceActivity(mActivity, ConnectionManager.getInstance().getConnectionStatus())
        mActivity?.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)
        ActivityStackManager.getInstance().finishAllActivity()
        val act = ActivityStackManager.getInstance()
        act.removeTaskHistory(mActivity, mActivity?.packageName)

        Handler().postDelayed({
            Log.d(TAG, "kill current task after some time to avoid flash of home app screen")
            ActivityStackManager.getInstance().finishAllActivity()
            val activityStackManager = ActivityStackManager.getInstance()
            activityStackManager.removeTaskHistory(mActivity, mActivity?.packageName)
        }, 300)
    }

    /**
     * Picking a different device switches to it. Picking the current one only records analytics.
     * The drawer closes in both cases.
     */
    private fun selectDeviceDrawerItem(name: String?, btAddress: String?) {
        if (!TextUtils.equals(mConnBTAddress, btAddress)) {
            startOtherDevicePlugin(name, btAddress)
            SALogUtil.insertSALog("250", 1033, "Change Device", name)
        } else {
            SALogUtil.insertSALog("250", 1032, "Current Device")
            SALogUtil.registerPrefDetailSALog(mActivity, "1113", name)
        }
        mView.closeDrawer(true)
    }

    /**
     * Clears the card preferences file, then launches the host package with the new device's
     * address, the previous address and the switching flags. NEW_TASK is required because the
     * launch must outlive this activity. The activity is finished and its task history removed
     * right after the start is requested.
     */
    private fun startOtherDevicePlugin(name: String?, btAddress: String?) {
        Log.d(TAG, "startOtherDevicePlugin() starts...")
        // After this !!, mActivity is smart-cast to non-null, which lets the later calls in this
        // method use it without checks.
        val cardPref = mActivity!!.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE)
        cardPref.edit().clear().commit()
        val intent = Intent()
        intent.setPackage(HostManagerApplication.getTuhmPackageName())
        intent.putExtra("isFromPlugin", true)
        intent.putExtra("deviceid", btAddress)
        intent.putExtra("bt_addr", btAddress)
        intent.putExtra("prev_deviceid", mConnBTAddress)
        intent.putExtra("switching", true)
        intent.putExtra("is_auto_switch", "false")
        intent.putExtra("DEVICE_MODEL", name)
        intent.putExtra("launch_mode", 1006)
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityWithSwipe(intent)
        mActivity.finish()
        val act = ActivityStackManager.getInstance()
        act.removeTaskHistory(mActivity, mActivity.packageName)
    }

    /**
     * Returns true only if startActivity did not throw. A missing target or null activity is
     * logged instead of propagated.
     */
    private fun startActivityWithSwipe(intent: Intent): Boolean {
        var startSuccess = false
        try {
            mActivity!!.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)
            startSuccess = true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return startSuccess
    }

    /**
     * Types other than watch, earbud and band fall back to the add-device icon.
     */
    private fun getDevicePanelIcon(deviceType: String): Int {
        return when (deviceType) {
            DEVICE_TYPE_WATCH_STRING -> R.drawable.home_device_watch_line
            DEVICE_TYPE_EARBUD_STRING -> R.drawable.home_device_buds_pro_line
            DEVICE_TYPE_BAND_STRING -> R.drawable.home_device_fit_line
            else -> R.drawable.home_device_add
        }
    }

    companion object {
        private val TAG = "[Drawer]" + DrawerDeviceListPresenter::class.java.simpleName
        /**
         * Compared with both the registry's connected field and HostManagerUtils' per-device
         * status.
         */
        const val BT_CONNECTED = 2
        private const val ACTION_PLUGIN_REQUEST = "com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST"
        private const val ACTION_PLUGIN_RESPONSE = "com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE"
        const val EXTRA_DEVICE_ADDRESS = "device_address"
        const val EXTRA_REQUEST_ACTION = "request_action"
        const val ACTION_BATTERY_LEVEL = "action_battery_level"
        const val EXTRA_REQUEST_PACKAGE_NAME = "request_package_name"
        const val EXTRA_DATA = "data"
        const val EXTRA_RESULT = "result"
        const val EXTRA_DEVICE_TYPE = "device_type"
        const val RESULT_SUCCESS = "success"
        const val RESULT_FAILURE = "failure"
        const val DEVICE_TYPE_EARBUD_STRING = "earbud"
        const val DEVICE_TYPE_WATCH_STRING = "watch"
        const val DEVICE_TYPE_BAND_STRING = "band"
        /**
         * 5 * 60 * 1000 = 300000 ms, the age below which a cached battery level is reused.
         */
        const val BATTERY_REQUEST_TIME_GAP = 5 * 60 * 1000
        /**
         * Preferences file in which each key is a device address and each value is a JSON string
         * with battery_level and last_time.
         */
        private const val PREF_DEVICE_BATTERY_INFO = "pref_device_status"
        private const val LAST_TIME = "last_time"
        private const val BATTERY_LEVEL = "battery_level"
    }

    /**
     * This init block follows all property initializers, so mDrawerDataReceiver already exists
     * when the observer is registered here.
     */
    init {
        mDeviceAdapter = DrawerDeviceListAdapter(DrawerDeviceListModel.mDeviceItems)
        mConnBTAddress = btAddress
        Log.i(TAG, "DrawerDeviceListPresenter():constructor btAddress : $mConnBTAddress")
        registerObserver()
    }
}
