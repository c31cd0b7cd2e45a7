/*
 * Drives the options list in the main menu drawer. It binds one DrawerOptionListAdapter over the
 * shared DrawerOptionListModel.mOptionItems to the ListView given to setView. It then maps each
 * clicked row's id to an action such as connecting, disconnecting, opening a settings, help or
 * about screen, the FAQ page, or a contact-us flow. setView must run before handleOnItemClick,
 * initOptionDrawerMenu or updateOptionDrawerMenu, because those read the lateinit mView. Most
 * screen launches go through startActivityWithSwipe, which adds a right-to-left transition and
 * reports whether the start went through.
 */
package com.samsung.android.gearoplugin.activity.drawer

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils
import com.samsung.android.gearoplugin.HostManagerApplication
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.ActivityStackManager
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity
import com.samsung.android.gearoplugin.activity.MuseHelpFragmentActivity
import com.samsung.android.gearoplugin.activity.Navigator
import com.samsung.android.gearoplugin.activity.connection.AutoSwitchSettingActivity
import com.samsung.android.gearoplugin.activity.setting.HMAboutSamsungGear
import com.samsung.android.gearoplugin.activity.setting.HMConnectSwitchManager
import com.samsung.android.gearoplugin.commonui.CustomDialog
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.SALogUtil
import com.samsung.android.gearoplugin.util.tUHMUtilities
import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils

/**
 * mActivity is the host used for every launch, toast and dialog. btAddress is kept as
 * mConnBTAddress and passed to HMConnectSwitchManager and to the bnr_deviceinfo preference
 * lookups.
 */
class DrawerOptionListPresenter(private val mActivity: Activity?, btAddress: String?) : IMainMenuDrawerContract.Presenter {

    /**
     * Assigned only in setView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: IMainMenuDrawerContract.View
    private var mOptionListView: ListView? = null
    private val TAG = "[Drawer]" + DrawerOptionListPresenter::class.simpleName
    /**
     * Built once over DrawerOptionListModel.mOptionItems at construction; the refresh methods only
     * notify this adapter and never replace it.
     */
    private val mOptionAdapter = DrawerOptionListAdapter(DrawerOptionListModel.mOptionItems)
    /**
     * Preference file name and key that hasNLSBind reads through the encryption context's shared
     * preferences.
     */
    private val NOTIFICATION_SERVICE_NAME = "notification_service"
    private val NOTIFICATION_LISTENER_STATE = "nls_state"

    private var mConnBTAddress : String? = btAddress

    /**
     * Lets the anonymous Handler objects in showXiaomiContactUsGuide log under this presenter's
     * tag.
     */
    fun getTAG(): String {
        return TAG
    }

    /**
     * Stores the view and list, then attaches the adapter; a null listView leaves no adapter
     * attached, but mView is still set.
     */
    override fun setView(view: IMainMenuDrawerContract.View, listView: ListView?) {
        mView = view
        mOptionListView = listView

        mOptionListView?.adapter = mOptionAdapter
    }

    override fun handleOnItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // A null item ends the click early, so the drawer is not closed.
        val item = mOptionAdapter.getItem(position) as DrawerOptionListAdapter.DrawerItem? ?: return
        // Passed to mView.closeDrawer at the end; the connect and disconnect branches set it to
        // false, and every other branch leaves it true.
        var closeDelayed = true

        when (item.mId) {
            DrawerOptionListModel.OptionItemType.CONNECT.id -> {
                closeDelayed = false
                HMConnectSwitchManager(mActivity, mConnBTAddress).onClickConnection(0, false)
                // closeDelayed is false at this point, so this disables the clicked row's view.
                view.isEnabled = closeDelayed
            }
            DrawerOptionListModel.OptionItemType.DISCONNECT.id -> {
                HMConnectSwitchManager(mActivity, mConnBTAddress).onClickConnection(0, true)
                closeDelayed = false
            }
            DrawerOptionListModel.OptionItemType.AUTO_SWITCH.id -> {
                Log.i(TAG, "onClicked popupmenu auto switch")
                SALogUtil.insertSALog("250", 1031L, "Auto switch")
                val intent = Intent(mActivity, HMSecondFragmentActivity::class.java)
                intent.putExtra("class", AutoSwitchSettingActivity::class.java.name)
                startActivityWithSwipe(intent)
            }
            DrawerOptionListModel.OptionItemType.ABOUT_GALAXY_WEARABLE.id -> {
                SALogUtil.insertSALog("250", 2014L, "SET_About Galaxy Wear app")
                startActivityWithSwipe(Navigator.getSecondLvlIntent(mActivity, HMAboutSamsungGear::class.java, null))
            }
            DrawerOptionListModel.OptionItemType.AUTO_SWITCH.id -> {
                SALogUtil.insertSALog("250", 1031L, "Auto switch")
                val intent1 = Intent(mActivity, HMSecondFragmentActivity::class.java)
                intent1.putExtra("class", AutoSwitchSettingActivity::class.java.name)
                startActivityWithSwipe(intent1)
            }
            DrawerOptionListModel.OptionItemType.CONTACT_US.id -> {
                SALogUtil.insertSALog("250", 1030L, "Contact us")
                // When isSamsungDevice is false, the guide dialog opens only if
                // contactUsCheckForXiaomi returns true; otherwise the FAQ page opens in a browser.
                if (SharedCommonUtils.isSamsungDevice()) {
                    startSamsungMembers()
                } else {
                     if (contactUsCheckForXiaomi(mActivity!!)) {
                         showXiaomiContactUsGuide(mActivity)
                     } else {
                         showFAQWebView()
                     }
                }
            }
            DrawerOptionListModel.OptionItemType.HELP.id -> {
                com.samsung.android.gearoplugin.util.Log.i(TAG, "onClicked popupmenu user help")
                SALogUtil.insertSALog("250", 1028L, "Help")
                startActivityWithSwipe(Navigator.getSecondLvlIntent(mActivity, MuseHelpFragmentActivity::class.java, null))
            }
            DrawerOptionListModel.OptionItemType.NOTIFICATION_SETTING.id -> {
                Log.i(TAG, "pressNotificationsMenu()")
                val serviceState = Intent()
                // Below API 26 the settings screen gets the package and uid in the app_package and
                // app_uid extras. From API 26 only the package is sent, under
                // Settings.EXTRA_APP_PACKAGE. Neither path goes through startActivityWithSwipe, so
                // neither gets the swipe transition or the exception handling.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    serviceState.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    serviceState.putExtra("app_package", mActivity!!.packageName)
                    serviceState.putExtra("app_uid", mActivity.applicationInfo.uid)
                    mActivity.startActivity(serviceState)
                } else {
                    serviceState.run {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("android.provider.extra.APP_PACKAGE", mActivity!!.packageName)
                        mActivity.startActivity(serviceState)
                    }
                }
            }
            DrawerOptionListModel.OptionItemType.FAQ.id -> {
                showFAQWebView()
            }
            DrawerOptionListModel.OptionItemType.MANAGE_DEVICES.id -> {
                callManageDevicesActivity()
            }
            else -> {
                Log.d(TAG, "handleOnItemClick() it.mId : " + item.mId)
            }
        }
        mView.closeDrawer(closeDelayed)
    }

    private fun callManageDevicesActivity() {
        // Passes the current Bluetooth connection state to the device management screen. It then
        // finishes every activity ActivityStackManager tracks and removes this package's task
        // history.
        tUHMUtilities.startManageDevicesActivity(mActivity, HostManagerUtils.isBTConnected(mActivity))
        mActivity?.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)

        ActivityStackManager.getInstance().finishAllActivity()
        ActivityStackManager.getInstance().removeTaskHistory(mActivity, mActivity!!.packageName)
    }

    // True when notification access is granted but the listener is not bound on a Xiaomi device above API 28
    private fun contactUsCheckForXiaomi(context: Context): Boolean {
        // The check runs only above API 28 and only when isXiaomiDevice is true; every other
        // device gets false and goes to the FAQ page.
        if (Build.VERSION.SDK_INT > 28 && isXiaomiDevice()) {
            val hasNLSAccess = NotificationPermissionUtil.hasNotificationAccessPermission(context)
            val hasNLSBind = hasNLSBind(context)
            com.samsung.android.gearoplugin.util.Log.i(TAG, "contactUsCheckForXiaomi() run on " + Build.VERSION.SDK_INT
                    + " OS, " + Build.MANUFACTURER
                    + " device, hasNLSAccess=" + hasNLSAccess
                    + ", hasNLSBind=" + hasNLSBind)
            // Example: access granted with nls_state false gives true, so the guide is shown. A
            // missing nls_state reads as true in hasNLSBind, which gives false.
            return hasNLSAccess && !hasNLSBind
        }
        return false
    }

    private fun isXiaomiDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        com.samsung.android.gearoplugin.util.Log.i(TAG, "isXiaomiDevice() manufacturer: $manufacturer")
        // The comparison ignores case.
        return manufacturer.equals("Xiaomi", true)
    }

    private fun showXiaomiContactUsGuide(context: Context) {
        val dialog = CustomDialog(context, 31)
        // Both handlers dismiss the dialog, and the link handler opens the FAQ page first. The
        // no-argument Handler constructor ties them to the Looper of the calling thread.
        val linkHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                com.samsung.android.gearoplugin.util.Log.i(getTAG(), "showXiaomiContactUsGuide linkHandler handleMessage")
                showFAQWebView()
                dialog.dismiss()
            }
        }
        val okHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                com.samsung.android.gearoplugin.util.Log.i(getTAG(), "showXiaomiContactUsGuide okHandler handleMessage")
                dialog.dismiss()
            }
        }
        dialog.run {
            window!!.setGravity(Gravity.CENTER)
            setOkHandler(okHandler)
            setLinkHandler(linkHandler)
            setMessageText(getXiaomiGuide(context))
            // Tapping outside the dialog does not close it, so it closes through the OK or link
            // handlers.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Builds the dialog text from resources. It has a header line, then three lines starting with
     * "- " filled with the plugin, service and app labels, then a blank line. The last part is the
     * link sentence, whose two placeholders become the literal markers LINK_BEGIN and LINK_END.
     */
    private fun getXiaomiGuide(context: Context): String {
        val packageInUi = context.getString(R.string.appmanager_plugin_name)
        val serviceInUi = context.getString(R.string.application_name_noti)
        val appLabelInUi = context.getString(R.string.sap_app_name)
        val link = String.format(context.getString(R.string.contact_us_step_guide_guide_link), "LINK_BEGIN", "LINK_END")

        val notificationWiz = context.getString(R.string.contact_us_step_guide) + "\n- " +
                String.format(context.getString(R.string.contact_us_step_guide_notification), packageInUi) + "\n- " +
                String.format(context.getString(R.string.contact_us_step_guide_app_autostart), serviceInUi, appLabelInUi, packageInUi) + "\n- " +
                context.getString(R.string.contact_us_step_guide_battery) +
                "\n\n" + link
        return notificationWiz
    }

    private fun startTuhmContactUs() {
        val intent = Intent("com.samsung.uhm.action.CONTACT_US");
        val tuhmPn: String = HostManagerApplication.getTuhmPackageName();
        // The component names the ContactUsActivity class inside the package that
        // getTuhmPackageName returns, so only that activity can receive the intent.
        intent.component =
                ComponentName(tuhmPn, tuhmPn + ".setupwizard.contactus.ContactUsActivity")
        intent.setPackage(tuhmPn)
        intent.putExtra("pluginName", "Gear S Plugin")
        intent.putExtra("isFromPlugin", true)
        intent.setFlags(65536)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!startActivityWithSwipe(intent)) {
            com.samsung.android.gearoplugin.util.Log.e(TAG, "can not find activity, ContactUsActivity in tuhm")
            MuseHelpFragmentActivity.makeUri("/ticket/createQuestionTicket.do")
        }
    }

    /**
     * Opens the FAQ URL from makeMUSEUri in any app that handles ACTION_VIEW. If none can, it
     * shows a short no_browser_apps toast instead.
     */
    private fun showFAQWebView() {
        val faqUrl = MuseHelpFragmentActivity.makeMUSEUri("/faq/searchFaq.do")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl))

        try {
            mActivity!!.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(mActivity, mActivity!!.resources.getString(R.string.no_browser_apps), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the stored nls_state flag. When the key is missing or reading it throws, the result
     * is true, which makes contactUsCheckForXiaomi return false.
     */
    private fun hasNLSBind(context: Context): Boolean {
        try {
            val settings: SharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(NOTIFICATION_SERVICE_NAME, Context.MODE_MULTI_PROCESS)
            val nlsState = settings.getBoolean(NOTIFICATION_LISTENER_STATE, true)
            com.samsung.android.gearoplugin.util.Log.i(TAG, "hasNLState nls_state : " + nlsState)
            return nlsState
        } catch (err: Exception) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "hasNLSBind$err")
        }
        return true
    }

    private fun startSamsungMembers() {
        val appTUHMm = HostManagerApplication.getTuhmPackageName()
        val faqUrl: String = MuseHelpFragmentActivity.makeMUSEUri("/faq/searchFaq.do")
        val modelName = HostManagerInterface.getInstance().getPreferenceWithFilename(
                mConnBTAddress, "bnr_deviceinfo", "MODEL")
        val androidVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(
                mConnBTAddress, "bnr_deviceinfo", "ANDROID_VERSION")
        val softwareVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(
                mConnBTAddress, "bnr_deviceinfo", "SOFTWARE_VERSION")

        val contactUsIntent = Intent(Intent.ACTION_VIEW,
                Uri.parse("voc://view/contactUs"))
        contactUsIntent.putExtra("packageName", appTUHMm)
        contactUsIntent.putExtra("appId", "YOUR_APP_ID")
        contactUsIntent.putExtra("appName", "Samsung Gear")
        contactUsIntent.putExtra("faqUrl", faqUrl)
        contactUsIntent.putExtra("accessoryModelName", modelName)
        contactUsIntent.putExtra("accessoryOsVersion", androidVersion)
        contactUsIntent.putExtra("accessoryBuildNumber", softwareVersion)
        contactUsIntent.putExtra("preloadCustomInputPageUri",
                "gw://contactus")
        // The intent is started only if some activity resolves it. Otherwise the click just logs,
        // and the drawer still closes.
        if (contactUsIntent.resolveActivity(mActivity!!.packageManager) != null) {
            startActivityWithSwipe(contactUsIntent)
        } else {
            Log.d(TAG, "Resolve activity failed : gw://contactus")
        }
    }

    /**
     * Returns false only when startActivity throws ActivityNotFoundException or
     * NullPointerException. A null mActivity skips both calls through the safe calls and still
     * returns true.
     */
    fun startActivityWithSwipe(intent: Intent): Boolean {
        var isActivityStarted = false
        try {
            mActivity?.startActivity(intent)
            mActivity?.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)
            isActivityStarted = true
        }
        catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        catch (e: NullPointerException) {
            e.printStackTrace()
        }

        return isActivityStarted
    }

    /**
     * Rebuilds the model's items with false as the first argument, then notifies the adapter and
     * asks the view to refresh the list. updateOptionDrawerMenu does only the refresh and leaves
     * the items as they are.
     */
    fun initOptionDrawerMenu() {
        DrawerOptionListModel.initOptionListItems(false, mActivity)

        Log.d(TAG, "updateOptionDrawerMenu() item count : " + DrawerOptionListModel.mOptionItems.size)
        mOptionAdapter.notifyDataSetChanged()

        mView.refreshListView(mOptionListView)
    }

    fun updateOptionDrawerMenu() {
        Log.d(TAG, "updateOptionDrawerMenu() item count : " + DrawerOptionListModel.mOptionItems.size)
        mOptionAdapter.notifyDataSetChanged()

        mView.refreshListView(mOptionListView)
    }

}
