/*
 * Drives runtime permission requests for one FragmentActivity and records in the activity's
 * preferences each permission the user has denied. Callers pick a permission list with
 * setPermissions, call requestPermissions, and must forward the activity's permission result to
 * onRequestPermissionsResult, which stores denials and notifies the registered listeners. If the
 * activity implements ActivityLifeCycleObservable, lifecycle callbacks keep the "request pending"
 * flag across recreation and, when autoRequest is on, check the mandatory permissions on each
 * start. A permission that was denied before and no longer gets a rationale leads to a Snackbar
 * that links to the app's settings page instead of a system dialog.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.permission

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import com.google.android.material.snackbar.Snackbar
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.ActivityLifeCycleCallbacksAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.ActivityLifeCycleObservable
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.hasPermission
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.preferences

/**
 * index is added to the base request code, so index 2 sends request code 102;
 * onRequestPermissionsResult does not check the code, so the caller must route results to the
 * right instance.
 */
class PermissionManager(
    private var index: Int = 0,
    private val activity: FragmentActivity,
    listener: OnPermissionResultListener? = null,
    vararg permissions: String
) {
    companion object {
        private const val TAG = "PermissionManager"
        private const val KEY_PERMISSION_REQUESTED = "key_permission_requested"
        /**
         * Runtime permissions exist from API 23; below that, requests do nothing and isGranted
         * reports true.
         */
        private val SUPPORT_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        const val REQUEST_CODE_REQUEST_PERMISSIONS = 100
    }

    private val logger by lazy(LazyThreadSafetyMode.NONE) { Logger().also { it.tag = TAG } }

    /**
     * Each setPermissions call replaces this list.
     */
    private var permissions: ArrayList<String> = ArrayList()
    private var autoRequest = false
    /**
     * null means no permission is mandatory; a later setPermissions call with
     * isAllPermissionsMandatory=false keeps the previous list.
     */
    private var mandatoryPermissions: List<String>? = null

    /**
     * True from issuing a system request until its result arrives; saved in instance state so a
     * recreated activity does not auto-request again while a result is pending.
     */
    private var permissionsRequested = false

    /**
     * Listeners accumulate across setPermissions calls and are never removed, so passing the same
     * listener twice notifies it twice.
     */
    private val onPermissionResultListeners = ArrayList<OnPermissionResultListener>()

    private val activityLifeCycleCallbacks = object : ActivityLifeCycleCallbacksAdapter() {
        override fun onActivitySaveInstanceState(activity: FragmentActivity, outState: Bundle?) {
            outState!!.putBoolean(KEY_PERMISSION_REQUESTED, permissionsRequested)
        }

        override fun onActivityCreated(activity: FragmentActivity, savedInstanceState: Bundle?) {
            // No saved state means a fresh start, so the flag keeps its current value.
            if (savedInstanceState == null) {
                return
            }
            permissionsRequested = savedInstanceState.getBoolean(KEY_PERMISSION_REQUESTED)
        }

        override fun onActivityStarted(activity: FragmentActivity) {
            if (!SUPPORT_PERMISSION) {
                return
            }
            // Skips the auto-check while a request is waiting for its result.
            if (!permissionsRequested && autoRequest) {
                checkPermissions()
            }
        }

        // Removes the callback registered in init.
        override fun onActivityDestroyed(activity: FragmentActivity) {
            (activity as? ActivityLifeCycleObservable)?.removeActivityLifeCycleCallbacks(this)
        }
    }

    constructor(
        index: Int,
        activity: FragmentActivity,
        vararg permissions: String
    ) :
            this(index, activity, null, *permissions) {
    }

    constructor(
        activity: FragmentActivity,
        vararg permissions: String
    ) :
            this(0, activity, null, *permissions) {
    }

    /**
     * The constructor's permissions are neither mandatory nor auto-requested; a later
     * setPermissions call must turn those options on.
     */
    init {
        setPermissions(false, false, listener, *permissions)
        (activity as? ActivityLifeCycleObservable)?.addActivityLifeCycleCallbacks(activityLifeCycleCallbacks)
    }

    fun setPermissions(isAllPermissionsMandatory: Boolean = false, autoRequest: Boolean = false, listener: OnPermissionResultListener? = null, vararg permissions: String) {
        // Copies the vararg into a new list, dropping the previous one.
        this.permissions = arrayListOf(*(permissions.map { it }.toTypedArray()))

        this.autoRequest = autoRequest

        listener?.let { onPermissionResultListeners.add(it) }

        if (isAllPermissionsMandatory) {
            mandatoryPermissions = permissions.toList()
        }
    }

    fun setPermissions(isAllPermissionsMandatory: Boolean, autoRequest: Boolean, vararg permissions: String) {
        setPermissions(isAllPermissionsMandatory, autoRequest, null, *permissions)
    }

    fun setPermissions(isAllPermissionsMandatory: Boolean, vararg permissions: String) {
        setPermissions(isAllPermissionsMandatory, false, null, *permissions)
    }

    fun setPermissions(vararg permissions: String) {
        setPermissions(false, false, null, *permissions)
    }

    private fun checkPermissions() {
        if (permissions.size <= 0) {
            return
        }

        // Keeps only missing permissions that are also mandatory: with permissions [A, B],
        // mandatory [A] and only A missing, the result is [A]; with no mandatory list, nothing is
        // requested.
        val notGrantedPermission =
            extractNonGrantedPermissions(permissions).filter { mandatoryPermissions?.contains(it) ?: false }
        if (notGrantedPermission.isNotEmpty()) {
            requestPermissions(false, notGrantedPermission)
        }
    }

    /**
     * Below API 23 this returns without requesting anything or calling any listener.
     */
    fun requestPermissions(handleNonGrantedPermission: Boolean = false) {
        if (!SUPPORT_PERMISSION) {
            return
        }
        requestPermissions(handleNonGrantedPermission, permissions)
    }

    private fun requestPermissions(handleNonGrantedPermission: Boolean, permissions: List<String>) {
        var nonGrantedPermission = false
        val deniedPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (activity.hasPermission(permission)) {
                continue
            }

            nonGrantedPermission = true

            // A permission counts as permanently denied when preferences hold a past denial and
            // the system no longer offers a rationale for it.
            if (wasDeniedPermission(permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                deniedPermissions.add(permission)
                logger.d { "$activity denied permission=$permission" }
            }
        }
        // When the caller does not handle missing permissions, any missing one finishes the
        // activity before a dialog or Snackbar is shown.
        if (nonGrantedPermission && !handleNonGrantedPermission) {
            logger.d { "$activity denied permissions" }
            activity.finish()
            return
        }
        // If any permission is permanently denied, the settings Snackbar replaces the system
        // dialog; it is treated as mandatory when at least one denied permission is mandatory.
        if (deniedPermissions.size > 0) {
            var isAllPermissionsMandatory = false
            for (permission in deniedPermissions) {
                mandatoryPermissions?.let {
                    if (it.contains(permission)) {
                        isAllPermissionsMandatory = true
                    }
                }
            }
            showSettingGuideUi(deniedPermissions.toTypedArray(), isAllPermissionsMandatory)
            return
        }

        // Set before dispatching so onActivityStarted does not start a second request.
        permissionsRequested = true

        // Sends the whole list, including permissions that are already granted.
        activity.requestPermissions(permissions.toTypedArray(), REQUEST_CODE_REQUEST_PERMISSIONS + index)
    }

    /**
     * grantResults is indexed in step with permissions, so both arrays must have the same length.
     */
    fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        permissionsRequested = false
        permissions.forEachIndexed { index, permission ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                setDeniedPermission(permission)
            }
        }

        onPermissionResultListeners.forEach { it.onPermissionResult(permissions, grantResults) }
    }

    /**
     * Uses checkSelfPermission directly, without the API 23 guard that isGranted applies.
     */
    private fun extractNonGrantedPermissions(permissions: List<String>): List<String> {
        val nonGrantedPermissions = ArrayList<String>()
        for (permission in permissions) {
            val granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            if (granted) {
                continue
            }
            nonGrantedPermissions.add(permission)
            logger.d { "$activity nonGrantedPermission=$permission" }
        }
        return nonGrantedPermissions
    }

    private fun setDeniedPermission(permission: String) {
        logger.d { "$activity setDeniedPermission=$permission" }
        // The permission name is the preference key; nothing in this class sets it back to false,
        // so one denial stays recorded.
        activity.preferences().edit().putBoolean(permission, true).apply()
    }

    private fun wasDeniedPermission(permission: String): Boolean {
        return activity.preferences().getBoolean(permission, false)
    }

    private fun showSettingGuideUi(permissions: Array<String>, isMandatoryDenied: Boolean) {
        SettingGuideUi.show(activity, permissions, isMandatoryDenied)
    }

    fun isGranted(permission: String): Boolean {
        if (!SUPPORT_PERMISSION) {
            return true
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * When mandatoryPermissions is null the skip test yields false, so every permission must be
     * granted; with mandatory [A] and permissions [A, B], only A is checked.
     */
    fun isMandatoryPermissionsGranted(): Boolean {
        if (SUPPORT_PERMISSION) {
            for (permission in permissions) {
                if (mandatoryPermissions?.let { !it.contains(permission) } ?: false) {
                    continue
                }
                logger.d { "$activity isMandatoryPermissionsGranted() permission=$permission, granted=${isGranted(permission)}" }
                if (!isGranted(permission)) {
                    return false
                }
            }
        }
        return true
    }

    interface OnPermissionResultListener {
        fun onPermissionResult(permissions: Array<out String>, grantResults: IntArray)
    }

    /**
     * Shows a short Snackbar with a settings action once; if a mandatory permission was denied,
     * dismissing it ends the task.
     */
    private class SettingGuideUi(private val activity: FragmentActivity, private val permissions: Array<String>, private val isMandatoryDenied: Boolean) {
        private val logger by lazy(LazyThreadSafetyMode.NONE) { Logger().also { it.tag = "SettingGuideUi" } }

        companion object {
            fun show(activity: FragmentActivity, permissions: Array<String>, isMandatoryDenied: Boolean) {
                SettingGuideUi(activity, permissions, isMandatoryDenied).show()
            }
        }

        private fun show() {
            logger.d { "show snackbar to make user enable permissions. ${permissions.size}" }

            val rootView = activity.window.decorView
            // Anchored to the window's root view so it does not depend on any fragment layout.
            val snackbar = Snackbar.make(rootView.rootView, R.string.toast_permission_description, Snackbar.LENGTH_SHORT)

            snackbar.setAction(R.string.detail_settings) { launchApplicationDetailsSettings(activity) }
            snackbar.addCallback(object : Snackbar.Callback() {
                // Runs on any dismissal, including after the settings action is tapped, so the
                // task is removed even while the settings screen opens.
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    if (isMandatoryDenied) {
                        activity.finishAndRemoveTask()
                    }
                }
            })

            snackbar.show()

        }

        private fun launchApplicationDetailsSettings(activity: Activity) {
            // Opens this app's details page in Settings; NEW_TASK starts it in its own task.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.parse("package:" + activity.packageName)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                logger.w { "No app can handle ACTION_APPLICATION_DETAILS_SETTINGS" }
            }
        }
    }
}
