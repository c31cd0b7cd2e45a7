/*
 * Builds and drives the app's navigation drawer: it wires a device list and an option list to
 * their presenters, tints the system bars as the drawer slides, and shows the signed-in account's
 * profile photo in a header icon. The constructor finds every view, binds both presenters, fills
 * both lists, then installs the drawer listener and the account icon's click handler, and the
 * methods below rely on those references. The profile photo is loaded by opening a mobile-service
 * session. Its callback fetches the photo on a secondary thread and posts the bitmap to the main
 * thread through a shared handler. Any failure along that path posts the default icon instead.
 */
package com.samsung.android.gearoplugin.activity.drawer

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.samsung.android.gearoplugin.HostManagerApplication
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity
import com.samsung.android.gearoplugin.commonui.CommonDialog
import com.samsung.android.gearoplugin.util.SALogUtil
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException
import com.samsung.android.sdk.mobileservice.profile.ProfileApi

import java.io.ByteArrayInputStream
import java.util.Arrays
import java.util.HashMap

/**
 * Implements the drawer contract for one Activity and one connected device address; the drawer and
 * content layouts are used only during construction and through the stored drawer reference.
 */
class MainMenuDrawerView(activity: Activity, btAddress: String?, drawerLayout: DrawerLayout?, contentLayout: CoordinatorLayout?) : IMainMenuDrawerContract.View {

    private val TAG = "[Drawer]" + MainMenuDrawerView::class.java.simpleName

    private var mDeviceListView: ListView? = null
    private var mDeviceListPresenter: DrawerDeviceListPresenter? = null

    private var mOptionListView: ListView? = null
    private var mOptionListPresenter: DrawerOptionListPresenter? = null

    private var mActivity: Activity? = null
    /**
     * Passed to both presenters and used as the key for the account preference lookups in the
     * click handler.
     */
    private var mConnBTAddress:String?
    private var mDrawerLayout: DrawerLayout?
    private var mDrawerLogoImageView :ImageView? = null

    private val mIsConnected = true
    private val VAL_CLIENT_ID = "CLIENT_ID_PLACEHOLDER"

    private var mSAIconImage:ImageView?= null
    private var mSAIconImageLayout:LinearLayout?= null
    /**
     * Bound to the main looper, so code running on the secondary thread or a session callback can
     * update the icon views by posting here.
     */
    private val uiHandler = android.os.Handler(Looper.getMainLooper())
    /**
     * At most one session is kept: loadSAProfileIconImage disconnects the previous one before
     * building a replacement, and setImage disconnects it once the profile has been read.
     */
    private var mSession: SeMobileServiceSession? = null

    /**
     * Receives the outcome of mSession.connect(); onFailure falls back to the default icon, while
     * onSuccess goes on to fetch the profile photo.
     */
    private val SESCallback = object : SeMobileServiceSession.ConnectionResultCallback() {
        override fun onFailure(errorCause: Int) {
            if (errorCause == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED) {
                Log.i(TAG, "Agent is not installed properly.")
            }
            loadSADefaultIcon()
        }

        override fun onSuccess(serviceList: HashMap<String, Int>, allServiceSuccess: Boolean) {
            Log.i(TAG, "onSuccess() all service connected:$allServiceSuccess")
            // The profile query is handed to the secondary thread, so the connection callback does
            // not run it itself.
            HostManagerApplication.runOnSecThread(Runnable {
                setImage()
            })
        }

        // Reads the profile through the current session and posts the decoded photo to the icon;
        // every non-success status and each caught exception ends in loadSADefaultIcon.
        private fun setImage() {
            try {
                val result = ProfileApi(mSession).getProfile()
                val resultState = result.getStatus()
                Log.i(TAG, "setImage() resultState : " + resultState.getCode())
                // Only status code 1 goes on to read the photo; any other code shows the default
                // icon.
                if (resultState.getCode() == 1) {
                    val profile = result.getResult()
                    val iconData = profile.getPhotoInstance().getPhoto()
                    Log.i(TAG, "setImage() profile : " + profile + "iconData : " + Arrays.toString(iconData))
                    // Decoding and view changes run on the main thread; iconData is captured here,
                    // so the session may already be disconnected when this runs.
                    uiHandler.post{
                        try {
                            val `in` = ByteArrayInputStream(iconData)
                            // decodeStream returns null for data it cannot decode; the default
                            // icon is then restored, as after an exception.
                            val queryBitmap = BitmapFactory.decodeStream(`in`)
                            if (queryBitmap == null) {
                                loadSADefaultIcon()
                                return@post
                            }
                            // The oval background combined with outline clipping crops the square
                            // photo to a circle; loadSADefaultIcon undoes both for the plain icon.
                            mSAIconImage!!.setBackground(ShapeDrawable(OvalShape()))
                            mSAIconImage!!.setClipToOutline(true)
                            mSAIconImage!!.setImageBitmap(queryBitmap)
                        } catch (err: Exception) {
                            Log.i(TAG, "setImage: Error while setting image, ", err)
                            loadSADefaultIcon()
                        }
                    }
                } else {
                    loadSADefaultIcon()
                }
            } catch (e: NotConnectedException) {
                Log.i(TAG, "setImage: Exception, ", e)
                loadSADefaultIcon()
            } catch (e: NotAuthorizedException) {
                Log.i(TAG, "setImage: Exception, ", e)
                loadSADefaultIcon()
            } catch (e: NotSupportedApiException) {
                Log.i(TAG, "setImage: Exception, ", e)
                loadSADefaultIcon()
            } catch (e: java.lang.NullPointerException) {
                Log.i(TAG, "setImage: Exception, ", e)
                loadSADefaultIcon()
            }
            // Reached after the success path and after each caught exception, so the session is
            // released once its profile has been read.
            mSession?.disconnect()
        }
    }

    /**
     * Order matters: views are looked up first, the presenters need them in setView, and the lists
     * are filled only after their click listeners are set.
     */
    init {
        mActivity = activity
        mDrawerLayout = drawerLayout
        mConnBTAddress = btAddress
        mDeviceListView = mDrawerLayout?.findViewById(R.id.device_list)
        mOptionListView = mDrawerLayout?.findViewById((R.id.options_list))
        mDrawerLogoImageView = mDrawerLayout?.findViewById(R.id.drawer_logo_img)
        mSAIconImage = mDrawerLayout?.findViewById(R.id.sa_icon_image)
        mSAIconImageLayout = mDrawerLayout?.findViewById(R.id.sa_icon_image_layout)
        mDrawerLayout?.seslSetContentView(contentLayout)
        mDrawerLayout?.drawerElevation = 0f
        // Resources.getColor(int, Theme) exists only from API 23, so older releases keep the
        // default scrim.
        if (Build.VERSION.SDK_INT >= 23) {
            val color = mActivity!!.resources.getColor(R.color.drawer_scrim_color, null)
            mDrawerLayout?.setScrimColor(color)
        }
        mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        mDeviceListPresenter = DrawerDeviceListPresenter(mActivity, mConnBTAddress)
        mDeviceListPresenter!!.setView(this, mDeviceListView)
        mDeviceListPresenter!!.addPanelViewItems(drawerLayout!!)
        setDrawerLogoImageView()
        mDeviceListView?.onItemClickListener = AdapterView.OnItemClickListener { p0, p1, p2, p3 ->
            mDeviceListPresenter?.handleOnItemClick(p0, p1, p2, p3)
        }
        mOptionListPresenter = DrawerOptionListPresenter(mActivity, mConnBTAddress)
        mOptionListPresenter!!.setView(this, mOptionListView)
        mOptionListView?.onItemClickListener = AdapterView.OnItemClickListener { p0, p1, p2, p3 ->
            mOptionListPresenter?.handleOnItemClick(p0, p1, p2, p3)
        }
        // Initial population of both lists; the option list is refreshed again on every
        // openDrawer.
        mDeviceListPresenter!!.updateDeviceDrawerMenu()
        mOptionListPresenter!!.initOptionDrawerMenu()
        setDrawerStateChangedListener()
        initSAIconImage()
    }

    /**
     * Options are refreshed before opening so the drawer shows current entries.
     */
    override fun openDrawer() {
        mOptionListPresenter!!.updateOptionDrawerMenu()
        mDrawerLayout?.openDrawer(GravityCompat.START)
    }

    fun setDrawerLogoImageView() {
        // Picks the regional logo variant when SharedCommonUtils reports a China model, otherwise
        // the standard one.
        var logoImg = if (SharedCommonUtils.isChinaModel(mActivity!!.applicationContext)) {
            mActivity!!.resources.getDrawable(R.drawable.home_drawer_logo_gw_cn)
        } else {
            mActivity!!.resources.getDrawable(R.drawable.home_drawer_logo_gw)
        }
        mDrawerLogoImageView?.setImageDrawable(logoImg)
    }

    private fun setDrawerStateChangedListener() {
        mDrawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(p0: Int) {
                Log.i(TAG, "onDrawerStateChanged() - state : " + p0)
                if (p0 == 2) {
                    mDrawerLayout!!.isDrawerOpen(GravityCompat.START)
                }
            }
            
            // The slide offset runs from 0 when closed to 1 when fully open and drives the system
            // bar tint frame by frame.
            override fun onDrawerSlide(p0: View, p1: Float) {
                if (Build.VERSION.SDK_INT >= 23) {
                    setStatusBarAndNavigationBarColor(p1)
                }
            }

            // The broadcast tells the banner card list to stop auto-scrolling while the drawer
            // covers it; onDrawerClosed sends false to resume.
            override fun onDrawerOpened(p0: View) {
                Log.i(TAG, "mDrawerLayout.onDrawerOpened() starts")
                val intent = Intent()
                intent.action = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL"
                intent.putExtra("isStopScroll", true)
                mActivity?.sendBroadcast(intent)
            }

            override fun onDrawerClosed(p0: View) {
                val intent = Intent()
                intent.action = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL"
                intent.putExtra("isStopScroll", false)
                mActivity?.sendBroadcast(intent)
            }

        })
    }

    /**
     * Derives bar colours from the scrim colour scaled by the slide offset. Example: scrim
     * 0x99000000 at offset 0.5 gives alpha 153 × 0.5 = 76 (0x4C), so bgColor is 0x4C000000.
     */
    private fun setStatusBarAndNavigationBarColor(slideOffset: Float) {
        val color = mActivity!!.resources.getColor(R.color.drawer_scrim_color, null)
        // Scale the scrim's alpha by the slide offset, keeping its RGB
        var bgColor = ((slideOffset * (color shr 24 and 0xFF)).toInt() shl 24) and 0xFFFFFF.inv() or (color and 0xFFFFFF)
        val statusBarColor = bgColor

        // A fully transparent black result (offset 0 with a black scrim) would leave the cutout
        // area blank, so the window background colour is used instead.
        if (bgColor == 0) {
            bgColor = mActivity!!.resources.getColor(R.color.window_background_color, null)
        }

        // The status bar keeps the transparent value, but the navigation bar gets the window
        // background when the tint is zero, otherwise the same tint as the cutout.
        var navigationBarColor = if (statusBarColor == 0) {
            mActivity!!.resources.getColor(R.color.window_background_color, null)
        } else {
            bgColor
        }

        setDisplayCutoutBGColor(mActivity, bgColor)
        setStatusBarColor(mActivity!!.window, statusBarColor)
        setNavigationBarColor(mActivity!!.window, navigationBarColor)
        // The navigation bar gets light-style icons only when the configuration is not in night
        // mode.
        setNavigationBarTheme(mActivity!!.window, !isNightMode(mActivity!!.resources.configuration))
    }

    /**
     * Returns quietly when there is no activity or window; on devices without this View method,
     * getMethod throws and only a log line results.
     */
    private fun setDisplayCutoutBGColor(activity: Activity?, color: Int) {
        activity ?: return
        val window = activity.window ?: return
        val view: View = window.decorView

        // Device-specific View API, looked up reflectively
        try {
            val semSetDisplayCutoutBackgroundColor = View::class.java.getMethod("semSetDisplayCutoutBackgroundColor", java.lang.Integer.TYPE)
            semSetDisplayCutoutBackgroundColor.invoke(view, color)
            Log.i("DisplayCutoutCompat", "setDisplayCutoutBGColor. " + Integer.toHexString(color))
        } catch (e: Exception) {
            Log.i(TAG,"setDisplayCutoutBGColor: " + e.message)
        }

    }

    private fun setStatusBarColor(window: Window?, color: Int) {
        if (window != null) {
            window!!.statusBarColor = color
        }
    }

    /**
     * Errors from the window call are caught and logged instead of propagating into the drawer
     * slide callback.
     */
    private fun setNavigationBarColor(window: Window?, color: Int) {
        try {
            window!!.navigationBarColor = color
        } catch (e: Exception) {
            Log.e(TAG,"setNavigationBarColor failed e=" + e.message)
        }

    }

    /**
     * ORs the flag into the decor view's current flags, leaving every other bit unchanged.
     */
    private fun addSystemUiVisibility(window: Window, visibility: Int) {
        try {
            val currentVisibility = window!!.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = currentVisibility or visibility
        } catch (e: Exception) {
            Log.e(TAG,"addSystemUiVisibility [" + visibility + "] failed e=" + e.message)
        }

    }

    /**
     * ANDs with the inverted flag, clearing only that bit; for example flags 0x2010 minus 0x10
     * leaves 0x2000.
     */
    private fun clearSystemUiVisibility(window: Window, visibility: Int) {
        try {
            val currentVisibility = window!!.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = currentVisibility and visibility.inv()
        } catch (e: Exception) {
            Log.e(TAG,"clearSystemUiVisibility [" + visibility + "] failed e=" + e.message)
        }

    }

    private fun setNavigationBarTheme(window: Window, lightTheme: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR is honoured from API 26, so older releases skip the
        // change.
        if (Build.VERSION.SDK_INT >= 26) {
            if (lightTheme) {
                addSystemUiVisibility(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            } else {
                clearSystemUiVisibility(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
        }
    }

    private fun isNightMode(confi: Configuration): Boolean {
        // Masks out the night bits of uiMode before comparing, because uiMode also carries the UI
        // mode type.
        return confi.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
    
    fun setCurrentItemView(state: Int) {
        mDeviceListPresenter?.setCurrentItemView(state)
    }

    /**
     * With delayed set, closing is posted 1000 ms later on the calling thread's looper, so that
     * thread needs a Looper.
     */
    override fun closeDrawer(delayed: Boolean) {
        Log.d(TAG, "closeDrawer() start ... delayed : " + delayed)
        if (delayed) {
            Handler().postDelayed(Runnable {
                Log.d(TAG, "closeDrawer() delayed drawer close started...")
                mDrawerLayout?.closeDrawer(GravityCompat.START)
            }, 1000)
        } else {
            mDrawerLayout?.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Forces the given list to redraw its rows and refresh drawable state after a presenter
     * changes its data.
     */
    override fun refreshListView(listView: ListView?) {
        listView?.invalidateViews()
        listView?.refreshDrawableState()
    }

    /**
     * The level is put into the localized battery format string, and the result is handed to the
     * device presenter for that device's row.
     */
    fun updateBatteryLevel(deviceId: String, level: Int) {
        var batteryString = mActivity!!.resources.getString(R.string.drawer_battery_level)
        batteryString = String.format(batteryString, level)
        mDeviceListPresenter?.setDeviceBatteryInfo(deviceId, batteryString)
    }

    /**
     * Returns -1 when there is no device presenter, so callers can tell that case apart from an
     * empty list.
     */
    fun getDeviceDrawerItemCount(): Int {
        return mDeviceListPresenter?.deviceDrawerItemCount ?: -1
    }
    
    fun release() {
        mDeviceListPresenter!!.release()
    }

    /**
     * Starts the profile icon reload on the secondary thread; the result reaches the icon later
     * through SESCallback and uiHandler.
     */
    fun updateSaIconImage() {
        Log.i(TAG, "updateSaIconImage() starts...")
        HostManagerApplication.runOnSecThread(Runnable {
            loadSAProfileIconImage()
        })
    }

    /**
     * Sets the accessibility label and the click handler; whichever branch runs, the drawer is
     * closed right after the tap.
     */
    fun initSAIconImage() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "mSAIconImage.onClick() starts... ver : " + SamsungAccountUtils.getSamsungAccountVersion(mActivity))
        mSAIconImageLayout!!.contentDescription = mActivity!!.getString(R.string.samsung_account)
        mSAIconImageLayout!!.setOnClickListener { it ->
            var intent: Intent
            val isSamsungDevice = SharedCommonUtils.isSamsungDevice()
            com.samsung.android.gearoplugin.util.Log.i(TAG, "mSAIconImage.onClick() isSamsungDevice : " + isSamsungDevice)
            SALogUtil.insertSALog("250", 1112L, "SamsungAccountFromDrawer")
            // On Samsung devices the system account screens are used: settings when signed in,
            // otherwise the sign-in flow for the given package name.
            if (isSamsungDevice) {
                if (SamsungAccountUtils.isSignedIn(mActivity)) {
                    intent = SamsungAccountUtils.getSamsungAccountSettingIntent(mActivity)
                } else {
                    intent = SamsungAccountUtils.getSamsungAccountIntent("com.samsung.android.gearrplugin")
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mActivity!!.startActivity(intent)
                mActivity!!.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)
            } else {
                // On other devices the account flow needs a data network; without one, only a
                // toast is shown.
                val isDataNwAvail = SharedCommonUtils.isDataNetworkAvailable(mActivity)
                com.samsung.android.gearoplugin.util.Log.i(TAG, "mSAIconImage.onClick() isDataNetworkAvailable : " + isDataNwAvail)
                if (isDataNwAvail) {
                    // The token is read from the per-device preference file keyed by the connected
                    // address; an empty or null token means no account is linked yet.
                    val samsungAccountToken = HostManagerInterface.getInstance().getPreferenceWithFilename(
                            mConnBTAddress, "scs_pref_HM", SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString())
                    if (TextUtils.isEmpty(samsungAccountToken)) {
                        intent = Intent(mActivity, SAWebViewActivity::class.java)
                        intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL)
                        // The web view fetches tokens, and its result returns to the activity's
                        // onActivityResult under request code 1998.
                        mActivity!!.startActivityForResult(intent, 1998)
                        mActivity!!.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)
                    } else {
                        // With a token already present, a three-button dialog offers cancel,
                        // remove (which clears the stored account data) or manage.
                        var dialog = CommonDialog(mActivity, 1, 0, 6)
                        dialog.createDialog()
                        dialog.setTitle(mActivity!!.resources.getString(R.string.samsung_account))
                        val loginId = HostManagerInterface.getInstance().getPreferenceWithFilename(mConnBTAddress,
                                                                                                   "scs_pref_HM", SamsungAccountData.PrefKeyList.LOGINID.toString())
                        var content_text = mActivity!!.resources.getString(R.string.manage_samsung_account_text)
                        // The message is filled with the stored login ID and the Bluetooth name of
                        // the connected device.
                        content_text = String.format(content_text, loginId, SharedCommonUtils.getBTName(mConnBTAddress))
                        dialog.setMessage(content_text)
                        dialog.setTextToCancelBtn(mActivity!!.resources.getString(R.string.cancel_dialog_button))
                        dialog.setTextToMidBtn(mActivity!!.resources.getString(R.string.mobile_networks_remove_profile_btn_text))
                        dialog.setTextToOkBtn(mActivity!!.resources.getString(R.string.manage_button))
                        dialog.setCancelBtnListener { view ->
                            dialog.dismiss()
                        }
                        dialog.setMidBtnListener { view ->
                            HostManagerInterface.getInstance().clearSAPrefData()
                            dialog.dismiss()
                        }
                        // Manage opens the account web page in an external viewer through
                        // ACTION_VIEW and then dismisses the dialog.
                        dialog.setOkBtnListener { view ->
                            val manageUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://account.samsung.com"))
                            mActivity!!.startActivity(manageUrlIntent)
                            dialog.dismiss()
                        }
                    }
                } else {
                    Toast.makeText(mActivity, mActivity!!.resources.getString(R.string.sa_network_error_text), Toast.LENGTH_LONG).show()
                }
            }
            closeDrawer(false)
        }

    }

    /**
     * A session is opened only on a Samsung device that is signed in; every other case shows the
     * default icon directly.
     */
    private fun loadSAProfileIconImage() {
        Log.i(TAG, "loadSAProfileIconImage() starts...")
        if (SharedCommonUtils.isSamsungDevice()) {
            if (SamsungAccountUtils.isSignedIn(mActivity)) {
                // Any earlier session is disconnected first, so repeated reloads do not leave
                // connections open.
                mSession?.disconnect()
                // The session asks for the auth and profile services; the connection result is
                // delivered to SESCallback.
                mSession = SeMobileServiceSessionFactory(HostManagerApplication.getAppContext(), SESCallback)
                        .addService("AuthService")
                        .addService("ProfileService")
                        .setAppId(VAL_CLIENT_ID)
                        .build()
                mSession?.connect()

            } else {
                loadSADefaultIcon()
            }
        } else {
            loadSADefaultIcon()
        }
    }

    /**
     * Posted to the main thread because it is called from background threads and session
     * callbacks; it clears the circular crop set by setImage.
     */
    private fun loadSADefaultIcon () {
        Log.i(TAG, "loadSADefaultIcon() starts...")
        uiHandler.post{
            mSAIconImage!!.setBackground(null)
            mSAIconImage!!.setClipToOutline(false)
            mSAIconImage!!.setImageDrawable(mActivity!!.getDrawable(R.drawable.gw_common_ic_samsungaccount))
        }
    }
}
