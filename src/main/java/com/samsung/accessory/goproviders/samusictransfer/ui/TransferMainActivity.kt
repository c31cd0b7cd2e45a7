/*
 * Shows the main transfer screen. It titles both the action bar and the collapsing toolbar, adds
 * MainFragment once, and passes any click_id extra to the view model, whether it arrives on first
 * launch or in a new intent. onCreate registers two receivers and onDestroy unregisters both. The
 * system receiver runs a disconnect action that finishes the activity. The local receiver shows
 * snackbars for two image actions. Page and home/end keys are swallowed before any view sees them.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseActivity
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceConnectionReceiver
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging

class TransferMainActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the snackbar receiver is registered, so the non-null assertions
     * in the receiver hold while it is registered.
     */
    private var parentView: View? = null

    init {
        handleNonPermissions = true
    }

    private val viewModel: MainActivityViewModel by viewModels()
    /**
     * Built on first use in onCreate and touched again only in onDestroy, both on the main thread,
     * so the unsynchronized lazy mode is enough.
     */
    private val deviceConnectionReceiver by lazy(LazyThreadSafetyMode.NONE) {
        DeviceConnectionReceiver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.transfer_activity_main)
        parentView = findViewById(android.R.id.content)

        val gearName = UiUtils.getGearName(this)
        logger.d { "onCreate() gearName=$gearName" }

        findViewById<Toolbar>(R.id.toolbar)?.let {
            setSupportActionBar(it)
            // Zeroes the start inset and keeps the current end inset.
            it.setContentInsetsRelative(0, it.contentInsetEnd)
        }
        val title: String = getString(R.string.add_content_to_your_watch)
        supportActionBar?.run {
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(title)
        }

        findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar).let {
            it.title = title
        }

        // A restored MainFragment already carries this tag, so recreation does not add a
        // duplicate.
        if (supportFragmentManager.findFragmentByTag("MainFragment") == null) {
            supportFragmentManager.commit {
                add(R.id.fragment_container_music, MainFragment(), "MainFragment")
            }
        }

        // A non-null state means recreation, and the launch intent's click_id was handled already.
        // Skipping it here keeps the search effect from replaying on rotation. Intents delivered
        // to a reused instance go through onNewIntent instead.
        if (savedInstanceState == null) {
            intent?.let {
                it.getStringExtra("click_id")?.let { clickId ->
                    logger.d {
                        "onCreate() clickId=$clickId"
                    }
                    viewModel.doSearchEffect(clickId)
                }
            }
        }
        // The guard keeps a disconnect broadcast that arrives while the activity is already
        // finishing or destroyed from calling finish again.
        deviceConnectionReceiver.setDeviceDisconnectedAction {
            if (!isFinishing && !isDestroyed) {
                finish()
            }
        }
        registerReceiver(deviceConnectionReceiver, IntentFilter().apply {
            addAction("com.samsung.android.uhm.db.CONNECTION_UPDATED")
            addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED")
        })
        // The local registration only receives broadcasts sent through LocalBroadcastManager
        // inside this app, unlike the receiver registered just above.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mSnackbarBroadcastReceiver, IntentFilter().apply {
                addAction(ACTION_SNACKBAR_IMAGE_ALREADY_SAVED)
                addAction(ACTION_SNACKBAR_IMAGE_LIMIT)
            })
    }

    /**
     * Closes the screen and reports the up press as handled, whatever the superclass returned.
     */
    override fun onSupportNavigateUp(): Boolean {
        super.onSupportNavigateUp()
        logger.d { "onSupportNavigateUp()" }
        SALogging.homeAsUpOnTransferMainScreen()
        finish()
        return true
    }

    /**
     * Mirrors the onCreate extraction for intents delivered to an existing instance. An intent
     * without click_id is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        intent?.let {
            it.getStringExtra("click_id")?.let { clickId ->
                logger.d { "onNewIntent() clickId=$clickId" }
                viewModel.doSearchEffect(clickId)
            }
        }
        super.onNewIntent(intent)
    }

    /**
     * Unregisters exactly the two receivers registered in onCreate, before the superclass tears
     * down.
     */
    override fun onDestroy() {
        unregisterReceiver(deviceConnectionReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSnackbarBroadcastReceiver)
        super.onDestroy()
    }

    // Page up/down and move home/end keys are consumed here
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        logger.i { "dispatchKeyEvent() event=$event" }

        // Key action is not checked, so both the down and up events of these keys are consumed.
        event.let { keyEvent ->
            val where: Int = when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_PAGE_UP -> {
                    View.FOCUS_UP
                }
                KeyEvent.KEYCODE_PAGE_DOWN -> {
                    View.FOCUS_DOWN
                }
                KeyEvent.KEYCODE_MOVE_END -> {
                    View.FOCUS_DOWN
                }
                KeyEvent.KEYCODE_MOVE_HOME -> {
                    View.FOCUS_UP
                }
                else -> -1
            }

            // Each of the four listed keys maps to a direction other than -1, so it returns true
            // without reaching any view. All other keys fall through to the default dispatch.
            if (where != -1) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * An inner class, so it can reach parentView on the enclosing activity. Actions other than the
     * two constants are ignored.
     */
    inner class SnackbarBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when {
                ACTION_SNACKBAR_IMAGE_ALREADY_SAVED == intent.action -> {
                    val snackBar: Snackbar = Snackbar.make(parentView!!, R.string.sagallery_image_already_saved_toast, Snackbar.LENGTH_SHORT)
                    snackBar.show()
                }
                ACTION_SNACKBAR_IMAGE_LIMIT == intent.action -> {
                    // Falls back to 200 when the sender omits the extra. The value is used both to
                    // pick the plural form and as the format argument, so max = 50 selects the
                    // plural for 50 and prints 50.
                    val max = intent.getIntExtra("max_image_limit", 200)
                    val snackBar: Snackbar = Snackbar.make(parentView!!, context.resources.getQuantityString(R.plurals.sagallery_image_limit_toast, max, max), Snackbar.LENGTH_SHORT)
                    snackBar.show()
                }
            }
        }
    }

    companion object {
        const val ACTION_SNACKBAR_IMAGE_ALREADY_SAVED = "image_already_saved"
        const val ACTION_SNACKBAR_IMAGE_LIMIT = "image_limit"
    }

    /**
     * Declared after the companion but created lazily on first access in onCreate. onDestroy then
     * unregisters the same instance.
     */
    private val mSnackbarBroadcastReceiver: SnackbarBroadcastReceiver by lazy(LazyThreadSafetyMode.NONE) {
        SnackbarBroadcastReceiver()
    }
}
