/*
 * Shows a setup-wizard screen listing the permissions the app uses, split into a required list and
 * an optional list, neither of which scrolls on its own. When the view is created, the fragment
 * adjusts the action bar logo margin, sets the title and reads the mode argument in init. It then
 * builds both item lists and binds each to its RecyclerView through a PermissionDetailsAdapter,
 * with a gap decoration between items. init must run before initPermissionItemList, because the
 * mode it stores decides whether China-only entries are added. The on-screen back button forwards
 * to the activity's back handling, while onBackPressed itself always returns false.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.OnSetupWizardBackKeyListener
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.PermissionDetailsAdapter
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.Log
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils

class SetupWizardPermissionsDetailFragment : Fragment(), OnSetupWizardBackKeyListener {
    private val TAG = "OOB:" + SetupWizardPermissionsDetailFragment::class.java.getSimpleName()
    /**
     * Holds the "tnc_mode" argument, or "GDPR" when it is absent. Only the value "CHINA" changes
     * the required list.
     */
    private var mMode: String? = null
    /**
     * Filled by initPermissionItemList in display order and handed by reference to the
     * required-list adapter.
     */
    private var mRequiredItemModel : ArrayList<PermissionDetailsItem> = ArrayList()
    private var mOptionalItemModel : ArrayList<PermissionDetailsItem> = ArrayList()

    /**
     * One row of a permission list: a drawable resource id, a title and a description. The
     * China-only entries pass -1 as the icon because they have no drawable.
     */
    data class PermissionDetailsItem (
        val mIconRes : Int,
        val mTitle : String,
        val mDesc : String
    )

    /**
     * Adds size pixels above every item except the one at adapter position 0, so the gap appears
     * only between rows. For example, with size 12 and three rows, the top offsets are 0, 12 and
     * 12.
     */
    class SpaceDecoration(private val size : Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state);

            // Add top margin only to non-first items
            if (parent.getChildAdapterPosition(view) > 0) {
                // Adds to the existing top offset set by super instead of replacing it.
                outRect.top = outRect.top + size
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.permissions_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBarLayout: LinearLayout? = requireView().findViewById(R.id.permissions_detail_actionbar_layout)
        HostManagerUtils.adjustLogoMargin(actionBarLayout)

        // Order matters: init sets mMode, which initPermissionItemList reads to decide on the
        // China-only entries.
        init()
        initPermissionItemList()
    }

    override fun onResume() {
        super.onResume()

        Log.i(TAG, "onResume() starts...")
    }

    private fun init() {
        val appName : String = getString(R.string.gearmanager_app_name)
        // Set title
        val titleText = String.format(
            getString(R.string.setupwizard_tnc_permissions_content_title),
            appName)
        // The title is the permissions title string with the app name substituted into its format
        // placeholder.
        val titleTextView = requireView().findViewById<TextView>(R.id.permissions_detail_title)
        titleTextView?.text = titleText

        // Get mode
        mMode = arguments?.getString("tnc_mode") ?: "GDPR"
        HostManagerInterface.getInstance().HMlogging(TAG, "init() mMode : " + mMode)

        // Callback when press back button (Rather than 'Back' key)
        val backButton : ImageView? = requireView().findViewById(R.id.back_button)
        // Routes the visible back arrow through the activity's normal back handling, so it behaves
        // the same as a system back press.
        backButton?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Opens the system "App info" page for this package. If no activity can handle the intent, the
     * exception is caught and only its stack trace is printed, so the screen does not crash.
     */
    private fun launchSettings() {
        Log.i(TAG, "launchSettings() starts..")

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI is built from the hosting activity's package name. If the fragment is
        // detached, that part is null.
        intent.data = Uri.fromParts("package", activity?.getPackageName(), null)

        try {
            startActivity(intent)
        } catch (ne : ActivityNotFoundException) {
            ne.printStackTrace()
        }
    }

    /**
     * Builds the required list as phone, contacts, messages, calendar, notification (non-Samsung
     * devices only), call logs and storage. Nearby devices is added on Android 12 (S) and later,
     * and two entries with no icon are added in CHINA mode. For example, a non-Samsung device on
     * API 31 in CHINA mode gets 7 + 1 + 2 = 10 required rows. The optional list always holds only
     * the camera entry.
     */
    private fun initPermissionItemList() {
        // 1. Required permissions

        // Phone
        mRequiredItemModel.add(
            PermissionDetailsItem(
                R.drawable.ic_perm_group_phone_calls,
                getString(R.string.oobe_permission_phone_title),
                getString(R.string.oobe_permission_phone_desc)))

        // Contacts
        mRequiredItemModel.add(
            PermissionDetailsItem(
                R.drawable.ic_perm_group_contacts,
                getString(R.string.oobe_permission_contacts_title),
                getString(R.string.oobe_permission_contacts_desc)))

        // Messages
        mRequiredItemModel.add(
            PermissionDetailsItem(
                R.drawable.ic_perm_group_sms,
                getString(R.string.oobe_permission_sms_title),
                getString(R.string.oobe_permission_sms_desc)))

        // Calendar
        mRequiredItemModel.add(
            PermissionDetailsItem(
                R.drawable.ic_perm_group_calendar,
                getString(R.string.oobe_permission_calendar_title),
                getString(R.string.oobe_permission_calendar_desc)))

        // Notification permission is listed only for non-Samsung devices
        if (!SharedCommonUtils.isSamsungDevice()) {
            // Notification
            mRequiredItemModel.add(
                PermissionDetailsItem(
                    R.drawable.ic_perm_group_notification,
                    getString(R.string.oobe_permission_notificatioin_title),
                    getString(R.string.setupwizard_permissions_detail_item_notification_desc)))
        }

        // Call logs
        mRequiredItemModel.add(
            PermissionDetailsItem(
                R.drawable.ic_perm_group_call_log,
                getString(R.string.oobe_permission_calllog_title),
                getString(R.string.oobe_permission_calllog_desc)))

        // Storage
        mRequiredItemModel.add(
            PermissionDetailsItem(
                R.drawable.ic_perm_group_storage,
                getString(R.string.oobe_permission_storage_title),
                getString(R.string.oobe_permission_storage_desc)))

        // Nearby Devices
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // The nearby-devices description is a format string that takes the watch wording as
            // its argument.
            mRequiredItemModel.add(
                PermissionDetailsItem(
                    R.drawable.ic_nearbydevices,
                    getString(R.string.oobe_permissions_nearby_title),
                    getString(R.string.oobe_permissions_nearby_desc,
                        getString(R.string.oobe_permissions_nearby_watch))))
        }

        // Special for China
        if (mMode.equals("CHINA")) {
            // Display over other apps
            mRequiredItemModel.add(
                PermissionDetailsItem(
                    -1,
                    getString(R.string.oobe_sensitive_system_alert_title),
                    getString(R.string.oobe_sensitive_system_alert_desc)))

            // Notification access
            mRequiredItemModel.add(
                PermissionDetailsItem(
                    -1,
                    getString(R.string.oobe_sensitive_notification_listner_title),
                    getString(R.string.oobe_sensitive_notification_listner_desc)))
        }

        // 2. Optional permissions

        // Camera
        mOptionalItemModel.add(
            PermissionDetailsItem(
                R.drawable.ic_perm_group_camera,
                getString(R.string.oobe_permission_camera_title),
                getString(R.string.oobe_permission_camera_desc)))

        // If the fragment has no activity, the lists are still filled but neither RecyclerView
        // gets a layout manager or an adapter.
        activity?.let { activity ->
            // Set required permission list
            val viewManagerForRequirement =
                object : LinearLayoutManager(
                    activity,
                    RecyclerView.VERTICAL,
                    false
                ) {
                    // Both scroll directions are disabled, so this list never scrolls inside
                    // itself.
                    override fun canScrollVertically() : Boolean {
                        return false
                    }

                    override fun canScrollHorizontally() : Boolean {
                        return false
                    }
                }
            val requiredPermissionView =
                requireView().findViewById<RecyclerView>(R.id.required_permissions_recycler_view)
            // The view lookup may return null, and the whole setup for this list is skipped in
            // that case.
            requiredPermissionView?.let { view ->
                view.layoutManager = viewManagerForRequirement

                // Set item gap between items
                val spaceSize = view.resources
                    .getDimensionPixelSize(R.dimen.setupwizard_tnc_detail_permission_item_gap)
                // The gap size comes from a dimension resource and is converted to whole pixels by
                // getDimensionPixelSize.
                view.addItemDecoration(SpaceDecoration(spaceSize))

                // The adapter receives the list object itself, so rows appear in the order they
                // were added above.
                view.adapter =
                    PermissionDetailsAdapter(activity, mRequiredItemModel)
            }

            // Set optional permission list
            val viewManagerForOptional =
                object : LinearLayoutManager(
                    activity,
                    RecyclerView.VERTICAL,
                    false
                ) {
                    // Same non-scrolling setup as the required list.
                    override fun canScrollVertically() : Boolean {
                        return false
                    }

                    override fun canScrollHorizontally() : Boolean {
                        return false
                    }
                }
            val optionalPermissionView =
                requireView().findViewById<RecyclerView>(R.id.optional_permissions_recycler_view)
            optionalPermissionView?.let { view ->
                view.layoutManager = viewManagerForOptional

                // Set item gap between items
                val spaceSize = view.resources
                    .getDimensionPixelSize(R.dimen.setupwizard_tnc_detail_permission_item_gap)
                // Uses the same item gap as the required list, so the two lists are spaced alike.
                view.addItemDecoration(SpaceDecoration(spaceSize))

                // The optional list currently holds only the camera entry.
                view.adapter =
                    PermissionDetailsAdapter(activity, mOptionalItemModel)
            }
        }
    }

    /**
     * Always returns false. This fragment does no extra work of its own when the back key event
     * reaches it.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
