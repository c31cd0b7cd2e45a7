/*
 * Runs the screen that receives audio shared from other apps through ACTION_SEND or
 * ACTION_SEND_MULTIPLE, turns the shared Uris into media track ids and passes the playable ones to
 * TransferManager. onCreate adds SendFragment once, observes the cool-down and finish LiveData,
 * and registers two broadcast receivers whose callbacks close the screen. It then fetches the host
 * manager interface asynchronously, and only when the watch connection check passes does it
 * process the launch intent. Data flows from handleShareIntent through getAudioIds and
 * handleUnSupportedFormat into sendFilesManual, or to ManualActivity when no id resolves. Both
 * receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.FinishedReceiver
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseActivity
import com.samsung.accessory.goproviders.samusictransfer.basics.EventObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.LogDumpUtil
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.query
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.toast
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceConnectionReceiver
import com.samsung.accessory.goproviders.samusictransfer.dialog.CoolDownDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.dialog.UnSupportFormatShareDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.service.CHostManagerHelper
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.accessory.goproviders.samusictransfer.ui.event.CoolDownEventLiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.event.FinishHandingLiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.list.SendFragment
import com.samsung.accessory.goproviders.samusictransfer.utils.MediaDbUtils
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface

class SendActivity : BaseActivity() {
    init {
        lifecycleLogEnabled = true
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so this and the other lazy fields must only be
     * touched from the main thread, as onCreate and onDestroy are.
     */
    private val deviceConnectionReceiver: DeviceConnectionReceiver by lazy(LazyThreadSafetyMode.NONE) {
        DeviceConnectionReceiver()
    }

    private val finishedReceiver: FinishedReceiver by lazy(LazyThreadSafetyMode.NONE) {
        FinishedReceiver()
    }

    private val cHostManagerHelper: CHostManagerHelper by lazy(LazyThreadSafetyMode.NONE) {
        CHostManagerHelper(applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SALogging.showSendScreen()
        setContentView(R.layout.music_transfer_activity_basics)
        // After a configuration change the fragment manager restores the tagged fragment, so this
        // check stops a second SendFragment from being stacked on top of it.
        if (supportFragmentManager.findFragmentByTag("SendFragment") == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, SendFragment(), "SendFragment")
            }.commit()
        }

        CoolDownEventLiveData.get(applicationContext).observe(this, EventObserver {
            CoolDownDialogFragment.show(supportFragmentManager)
        })

        // Any component can post true to this shared LiveData to close the screen, and false is
        // ignored.
        FinishHandingLiveData.get().observe(this, {
            if (it) finish()
        })

        // Both receivers are registered without a handler, so Android delivers their broadcasts on
        // the main thread after onCreate returns, which means the listeners set below are always
        // in place first.
        registerReceiver(deviceConnectionReceiver, IntentFilter().apply {
            addAction("com.samsung.android.uhm.db.CONNECTION_UPDATED")
            addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED")
        })

        registerReceiver(finishedReceiver, IntentFilter().apply {
            addAction("samusictransfer_FINISHED")
        })

        deviceConnectionReceiver.setDeviceDisconnectedAction {
            finish()
        }

        finishedReceiver.setOnFinishedListener(object : FinishedReceiver.OnFinishedListener {
            override fun onFinished() {
                finish()
            }
        })

        // The share intent is processed only inside this callback, so nothing is sent while the
        // host manager is still being bound; the Boolean returned by handleShareIntent is ignored
        // here.
        cHostManagerHelper.getHostManagerAsync(object : CHostManagerHelper.OnGetCHostManagerListener {
            override fun onResult(ichmi: ICHostManagerInterface) {
                if (handleConnectionType(ichmi)) {
                    finish()
                } else {
                    handleShareIntent(intent)
                }
            }
        })
    }

    /**
     * Unregistering before super matches the registration in onCreate, and each receiver is
     * registered exactly once per instance.
     */
    override fun onDestroy() {
        unregisterReceiver(deviceConnectionReceiver)
        unregisterReceiver(finishedReceiver)
        super.onDestroy()
    }

    /**
     * Returns true when the connection state blocks sending, after it has shown a toast. For
     * example, type 2 maps to the remote-connection message and returns true, so the caller
     * finishes; type 1 falls to else, returns false, and sharing continues.
     */
    private fun handleConnectionType(ichmi: ICHostManagerInterface): Boolean {
        val connectedType = cHostManagerHelper.getConnectedType(ichmi)
        // -1: no watch connected, 2: connected remotely, 3: power saving mode on the watch
        return when (connectedType) {
            3 -> R.string.power_saving_mode_on_gear
            -1 -> R.string.sagallery_connect_your_watch_to_your_phone
            2 -> R.string.remotely_conntected_to_gear
            else -> -1
        }.let {
            // The -1 here is the else branch's "no message" result and is unrelated to
            // connectedType -1, which maps to a real string.
            if (it != -1) {
                toast(resources.getText(it))
                Log.e(
                    Logger.buildTag(TAG),
                    "handleConnectionType - type[$connectedType] - finish".prependIndent(0)
                )
                return@let true
            } else if (DEV || appLogLevel <= Log.DEBUG) {
                Log.d(
                    Logger.buildTag(TAG),
                    "handleConnectionType - type[$connectedType] - normal".prependIndent(0)
                )
            }
            return@let false
        }
    }

    /**
     * Returns false only for non-share actions. Every share action returns true, even when nothing
     * is sent because a transfer is already in progress or no ids resolve.
     */
    private fun handleShareIntent(intent: Intent): Boolean {
        val action = intent.action
        val isShareAction = action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE
        if (!isShareAction) {
            return false
        }

        val sendState = PreferenceRepository.get(this).sendState
        // A non-zero stored send state stops the share with only a log entry, and the activity
        // stays open.
        if (sendState != 0) {
            logE(applicationContext, TAG) { "handleShareIntent $action, sendState [$sendState]" }
            return true
        }

        // The let block always yields Unit, which is non-null, so the elvis branch runs only when
        // getAudioIds returns null, opening ManualActivity and closing this screen.
        getAudioIds(applicationContext, intent)
            ?.let {
                if (!handleUnSupportedFormat(applicationContext, it)) {
                    TransferManager.sendFilesManual(applicationContext, it)
                }
            }
            ?: startTransferActivity(applicationContext).also { finish() }

        return true
    }

    /**
     * Opens ManualActivity with an explicit intent carrying no extras, so none of the shared Uris
     * reach it.
     */
    private fun startTransferActivity(context: Context) {
        Intent().apply {
            setClass(context, ManualActivity::class.java)
        }.let {
            startActivity(it)
        }
    }

    /**
     * Returns null when EXTRA_STREAM is missing, when the single Uri or the Uri list is null or
     * empty, or when no Uri resolves to a track. Any action other than ACTION_SEND is read as a
     * list, which is safe only because the caller has already limited the action to the two share
     * actions.
     */
    private fun getAudioIds(context: Context, intent: Intent): LongArray? {
        val action = intent.action
        val bundle = intent.extras
        if (bundle == null || !bundle.containsKey(Intent.EXTRA_STREAM)) {
            logE(context, TAG) { "getAudioIds:$action:EXTRA_STREAM is empty : bundle $bundle" }
            return null
        }

        val uris = when {
            action == Intent.ACTION_SEND -> {
                val uri: Uri? = bundle.getParcelable(Intent.EXTRA_STREAM)
                if (uri == null) {
                    logE(context, TAG) { "getAudioIds:$action:uri is empty : bundle $bundle" }
                    return null
                }
                ArrayList<Uri>().apply { add(uri) }
            }
            else -> {
                val multiUris = bundle.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
                if (multiUris == null || multiUris.size == 0) {
                    logE(context, TAG) { "getAudioIds:$action:uris null/empty$multiUris" }
                    return null
                }
                multiUris
            }
        }

        val trackIds = ArrayList<Long>()
        for (uri in uris) {
            // 1. get id from media db
            var trackId = MediaDbUtils.getAudioId(context, uri)
            // A result of 0 means the media DB lookup found no match, which triggers the
            // path-based fallback below.
            if (trackId == 0L) {
                // 2. get uri to path
                val path = MediaDbUtils.getPathFromUri(context, uri)
                if (path != null) {
                    // 3. get id from media db by path
                    trackId = MediaDbUtils.getAudioId(context, path)
                }
            }
            // Uris that resolve by neither route are dropped without logging; for example, three
            // Uris with one unknown yield a two-element array.
            if (trackId != 0L) {
                trackIds.add(trackId)
            }
        }

        if (trackIds.size == 0) {
            logE(context, TAG) { "getAudioIds:$action:audioIds size=0,$intent" }
            return null
        }

        // Copies the ids into a primitive array in their original Uri order.
        val audioIds = LongArray(trackIds.size)
        for (i in trackIds.indices) {
            val id = trackIds[i]
            audioIds[i] = id
        }

        return audioIds
    }

    /**
     * Returns false only when every id has a supported file type, which tells the caller to send.
     * True means this method has already handled the case through an error log, a toast and
     * finish, or the partial-support dialog, so the caller must not send.
     */
    private fun handleUnSupportedFormat(context: Context, trackIds: LongArray): Boolean {
        if (DEV || appLogLevel <= Log.DEBUG) {
            Log.d(
                Logger.buildTag(TAG),
                "handleUnSupportedFormat trackIds(${trackIds.joinToString()})".prependIndent(0)
            )
        }
        // keep only the tracks whose file type is supported
        val uri = MediaContents.Tracks.CONTENT_URI

        val projection = arrayOf(
            "_id",
            "_data"
        )

        "_id IN (${trackIds.joinToString()})".let {
            val supportIds = ArrayList<Long>()
            // use closes the cursor. A null cursor logs the error and returns true, so nothing is
            // sent and the screen stays open.
            context.query(uri, projection, it, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val trackId = cursor.getLong(0)
                    if (UiUtils.isSupportType(cursor.getString(1))) {
                        supportIds.add(trackId)
                    }
                }
            } ?: kotlin.run {
                logE(applicationContext, TAG) { "handleUnSupportedFormat: query result error" }
                return true
            }

            // With three ids and two supported, neither branch matches and the dialog receives the
            // two supported ids; with none supported, the toast is shown and the activity
            // finishes.
            if (supportIds.size == trackIds.size) {
                if (DEV || appLogLevel <= Log.DEBUG) {
                    Log.d(
                        Logger.buildTag(TAG),
                        "handleUnSupportedFormat : supportIds.size == trackIds.size".prependIndent(0)
                    )
                }
                return false
            } else if (supportIds.size == 0) {
                toast(resources.getText(R.string.unsupported_files_wont_added_to_watch)).also {
                    finish()
                    return true
                }
            }
            // some tracks are unsupported: show the unsupported format dialog
            UnSupportFormatShareDialogFragment.show(supportFragmentManager, supportIds.toLongArray())
            return true
        }
    }

    companion object {
        private const val TAG = "SendActivity"

        /**
         * Builds the message twice, once for logcat and once for the LogDumpUtil error log.
         */
        private fun logE(context: Context, tag: String, msg: () -> String) {
            Log.e(Logger.buildTag(tag), msg().prependIndent(0))
            LogDumpUtil.errorLog(context, msg())
        }
    }
}
