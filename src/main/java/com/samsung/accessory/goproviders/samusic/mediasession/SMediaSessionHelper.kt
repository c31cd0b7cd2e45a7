/*
 * Tracks which media session on the device counts as active and relays its changes to registered
 * listeners. start() subscribes to active-session changes through MediaSessionManager. Each
 * change, and in per-package mode each playback-state change, reruns findActive, which picks a
 * controller, swaps controller callbacks and notifies the session listeners. zeroIndexIsActive
 * picks one of two callback modes: a single shared callback that follows the active controller, or
 * one callback per package registered on every listed controller. Controller events reach
 * controllerListenerImpl, which fans them out to controllerListeners, and all callbacks are posted
 * on mainHandler.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.samsung.accessory.goproviders.samusic.util.SMediaDeviceHelper
import java.util.concurrent.ConcurrentHashMap

class SMediaSessionHelper(private val context: Context,
                          private val mainHandler: Handler) {

    /**
     * Null when the service is unavailable. Every use goes through a null check, so start() then
     * leaves helperStarted false.
     */
    private val sessionManager: MediaSessionManager? by lazy {
        context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager?
    }
    /**
     * The same component is passed to getActiveSessions and to the change-listener registration,
     * so both work against the same session list.
     */
    private val componentName: ComponentName by lazy {
        SMediaDeviceHelper.getComponentName(context)
    }

    /**
     * Keyed by the caller's key, so registering again under a key replaces that key's listener.
     */
    private val sessionListeners: ConcurrentHashMap<String, SMediaSessionListener> by lazy {
        ConcurrentHashMap<String, SMediaSessionListener>()
    }
    internal val controllerListeners: ConcurrentHashMap<String, SMediaControllerListener> by lazy {
        ConcurrentHashMap<String, SMediaControllerListener>()
    }
    /**
     * The single callback used only when zeroIndexIsActive. It is moved from controller to
     * controller rather than recreated.
     */
    private val controllerCallback: SMediaControllerCallback by lazy {
        SMediaControllerCallback(controllerListenerImpl)
    }
    /**
     * Controllers that carry a per-package callback, keyed "package#index" so that two sessions of
     * one package get separate entries, for example "a#0" and "a#2".
     */
    private val currentMediaControllers: ConcurrentHashMap<String, MediaController> by lazy {
        ConcurrentHashMap<String, MediaController>()
    }
    /**
     * One reusable callback per package name. It survives controller swaps and is dropped only by
     * stopMediaSessionHelperInternal.
     */
    private val controllerCallbacks: ConcurrentHashMap<String, SMediaControllerCallback> by lazy {
        ConcurrentHashMap<String, SMediaControllerCallback>()
    }
    private val sessionListenerImpl: MediaSessionManager.OnActiveSessionsChangedListener by lazy {
        object : MediaSessionManager.OnActiveSessionsChangedListener {
            override fun onActiveSessionsChanged(controllers: MutableList<MediaController>?) {

                Log.i("smedia", "SMediaSessionHelper.OnActiveSessionsChanged(${controllers?.size ?: 0})")

                // A null list is ignored. A non-null list, even an empty one, triggers a fresh
                // query instead of using the list that was passed in.
                controllers?.let {
                    findActive()
                    notifyOnActiveSessionsChanged()
                }
            }
        }
    }

    private val controllerListenerImpl: SMediaControllerListener by lazy {
        object : SMediaControllerListener {
            override fun onPlaybackStateChanged(state: PlaybackState) {
                // In per-package mode, a state change on any listed session may mean a different
                // session is now active. The active choice is therefore re-evaluated without
                // touching callbacks before the event is forwarded.
                if (!zeroIndexIsActive) {
                    findActive(false)
                }
                controllerListeners.forEach { controllerListener ->
                    controllerListener.value.onPlaybackStateChanged(state)
                }
            }

            override fun onMetadataChanged(metadata: MediaMetadata) {
                controllerListeners.forEach { controllerListener ->
                    controllerListener.value.onMetadataChanged(metadata)
                }
            }

            override fun onQueueChanged(queue: List<MediaSession.QueueItem>?) {
                controllerListeners.forEach { controllerListener ->
                    controllerListener.value.onQueueChanged(queue)
                }
            }

            override fun onExtrasChanged(extras: Bundle?) {
                controllerListeners.forEach { controllerListener ->
                    controllerListener.value.onExtrasChanged(extras)
                }
            }

            override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
                controllerListeners.forEach { controllerListener ->
                    controllerListener.value.onAudioInfoChanged(info)
                }
            }
        }
    }

    /**
     * Set true only by a start that found a session manager, and reset by every internal stop.
     */
    private var helperStarted = false

    private var activeController: MediaController? = null
    // Samsung devices up to API 30 report the active session at index 0
    internal val zeroIndexIsActive by lazy {
        // Evaluated once, so the callback mode stays fixed for the helper's lifetime.
        Build.VERSION.SDK_INT <= 30 && SMediaDeviceHelper.samsungDevice()
    }

    fun start() : Boolean {

        if (SMediaDeviceHelper.serviceEnabled(context)) {
            if (!helperStarted) {
                // Clears any stale registration before subscribing again.
                stopMediaSessionHelperInternal()
                startMediaSessionHelperInternal()
            }
        } else {
            // When the service is disabled, registrations are dropped but listeners are kept, so a
            // later start() resumes notifying them.
            stopMediaSessionHelperInternal()
        }

        Log.i("smedia", "SMediaSessionHelper.start(): [$helperStarted]")

        return helperStarted
    }

    fun stop() {
        stopMediaSessionHelperInternal()
        // Unlike the disabled path in start(), stop() also forgets every listener.
        closeAllListeners()

        Log.i("smedia", "SMediaSessionHelper.stop()")
    }

    fun sessionServiceStarted() : Boolean {
        if (!helperStarted) {
            Log.i("smedia", "SMediaSessionHelper.sessionServiceStarted(): not started")
        }
        return helperStarted
    }

    /**
     * A null controller listener leaves any existing controller listener for the same key in
     * place.
     */
    fun addListener(key: String,
                    sessionChangedListener: SMediaSessionListener,
                    controllerCallbackListener: SMediaControllerListener? = null) {
        sessionListeners[key] = sessionChangedListener
        controllerCallbackListener?.let {
            controllerListeners[key] = controllerCallbackListener
        }
    }

    fun getActiveController() : MediaController? {
        return activeController
    }

    fun invalidActiveController(appId: String) : Boolean {
        return SMediaSessionUtils.invalidController(appId)
    }

    fun getActivePackageName() : String {
        return SMediaSessionUtils.packageName(activeController)
    }

    fun getActiveMediaMetadata(): MediaMetadata? {
        return SMediaSessionUtils.mediaMetaData(activeController)
    }

    fun getActivePlaybackState(): PlaybackState? {
        return SMediaSessionUtils.playbackState(activeController)
    }

    fun getActiveQueueItemId(): Long {
        return SMediaSessionUtils.activeQueueItemId(activeController)
    }

    fun getActiveQueue(): List<MediaSession.QueueItem> {
        return SMediaSessionUtils.queue(activeController)
    }

    fun skipToQueueItem(queueId: String) {
        SMediaSessionUtils.skipToSelectedQueueItem(activeController, queueId)
    }

    fun setRepeatAndShuffle(repeat: String, shuffle: String) : Boolean {
        // Only applied when the active package is one of the two listed in samsungMusicOnActive.
        // Otherwise returns false without calling the controller.
        if (samsungMusicOnActive()) {
            return SMediaSessionUtils.setRepeatAndShuffle(activeController, repeat, shuffle)
        }

        return false
    }

    fun getRepeatMode() : String {
        return SMediaSessionUtils.getRepeatMode(activeController)
    }

    fun getShuffleMode() : String {
        return SMediaSessionUtils.getShuffleMode(activeController)
    }

    /**
     * The default only picks and announces the active controller. Passing false instead asks
     * listeners for the active controller's info.
     */
    fun requestToFindActive(onlyFinding: Boolean = true) {
        if (onlyFinding) {
            findActive()
        } else {
            findActiveAndSendInfo()
        }
    }

    fun getMediaControllers(): List<MediaController> {
        try {
            // Any exception falls through to an empty list, including the cast failing when
            // sessionManager is null. setActiveController treats that empty list as no active
            // session.
            return sessionManager?.getActiveSessions(componentName) as List<MediaController>
        } catch(e: Exception) {
            Log.e("smedia", "SMediaSessionHelper.getMediaControllers(): $e")
        }

        return emptyList()
    }

    private fun startMediaSessionHelperInternal() {
        // The listener is registered first, then an initial scan runs, so listeners learn the
        // current state without waiting for a change event.
        sessionManager?.let { sessionManager ->
            sessionManager.addOnActiveSessionsChangedListener(sessionListenerImpl, componentName, mainHandler)
            findActive()
            notifyOnActiveSessionsChanged()

            helperStarted = true
        }

        Log.i("smedia", "SMediaSessionHelper.startMediaSessionHelperInternal()")
    }

    private fun stopMediaSessionHelperInternal() {
        removeActiveSessionChangedCallback()
        releaseActiveController()
        // Cleared only after releaseActiveController, because releaseControllerCallbacks looks
        // callbacks up in this map. Clearing it first would leave them registered.
        controllerCallbacks.clear()

        helperStarted = false

        Log.i("smedia", "SMediaSessionHelper.stopMediaSessionHelperInternal()")
    }

    private fun removeActiveSessionChangedCallback() {
        sessionManager?.let { sessionManager ->
            sessionManager.removeOnActiveSessionsChangedListener(sessionListenerImpl)
        }
    }

    private fun closeAllListeners() {
        sessionListeners.clear()
        controllerListeners.clear()
    }

    /**
     * closeCallbacks=false is the playback-state path: it keeps existing registrations and reports
     * the real change flag. With true, listeners are always told true.
     */
    internal fun findActive(closeCallbacks: Boolean = true) : Boolean {
        val activeSet = setActiveController(getMediaControllers(), closeCallbacks)
        notifyOnActiveControllerSet(if (closeCallbacks) true else activeSet)

        Log.i("smedia", "SMediaSessionHelper.findActive(): [$activeSet]")
        return activeSet
    }

    private fun findActiveAndSendInfo() : Boolean {
        val activeSet = setActiveController(getMediaControllers(), true)
        notifyOnActiveControllerInfoNeeded()

        Log.i("smedia", "SMediaSessionHelper.findActiveAndSendInfo(): [$activeSet]")

        return activeSet
    }

    private fun releaseActiveController(closeCallbacks: Boolean = true) : String {
        // Read before activeController is cleared, so the caller can compare the old package with
        // the new one.
        val releasePackageName = getActivePackageName()
        if (zeroIndexIsActive) {
            releaseControllerCallback()
        } else {
            // With closeCallbacks false, per-package callbacks stay registered on all listed
            // controllers and only the active reference is cleared.
            if (closeCallbacks) {
                releaseControllerCallbacks()
            }
        }

        activeController = null

        Log.i("smedia", "SMediaSessionHelper.releaseActiveController($closeCallbacks): '$releasePackageName'")
        return releasePackageName
    }

    /**
     * Returns whether the active package changed. The new controller's callbacks are registered
     * only after the old ones are released.
     */
    private fun setActiveController(controllers: List<MediaController>, closeCallbacks: Boolean = true) : Boolean {
        var releasePackageName = ""
        var activePackageName = ""
        var activeIndex = -1

        if (controllers.isEmpty()) {
            releasePackageName = releaseActiveController(closeCallbacks)

            Log.i("smedia", "SMediaSessionHelper.setActiveController($closeCallbacks): '$releasePackageName' -> '' [empty]")
        } else {
            // Zero-index mode trusts list order. The other mode asks SMediaSessionUtils to locate
            // the active position.
            activeIndex = if (zeroIndexIsActive) {
                0
            } else {
                SMediaSessionUtils.findActivePosition(controllers)
            }
            // An index of -1 means no active session was found. The previous activeController is
            // then kept and the result is false.
            if (activeIndex > -1) {
                val activeController = controllers[activeIndex]
                val packageName = activeController.packageName
                // An invalid package leaves the current controller and its callbacks untouched,
                // and both names stay empty.
                if (!SMediaSessionUtils.invalidController(packageName)) {
                    releasePackageName = releaseActiveController(closeCallbacks)

                    this.activeController = activeController

                    if (zeroIndexIsActive) {
                        registerControllerCallback()
                    } else {
                        // On the playback-state path the existing per-package registrations are
                        // reused rather than added again.
                        if (closeCallbacks) {
                            registerControllerCallbacks(controllers)
                        }
                    }

                    activePackageName = getActivePackageName()
                }
            }

            Log.i("smedia", "SMediaSessionHelper.setActiveController($closeCallbacks): '$releasePackageName' -> '$activePackageName' [$activeIndex]")
        }

        // Traced examples: "a" to "b" gives true, and "a" to "a" gives false. An empty list with a
        // prior "a" compares "a" with "" and gives true. Nothing found compares "" with "" and
        // gives false.
        return releasePackageName != activePackageName
    }

    private fun releaseControllerCallback() {
        activeController?.let { controller  ->
            controller.unregisterCallback(controllerCallback)
            // Clears the package tag so the shared callback is not tied to the controller it just
            // left.
            controllerCallback.setPackageName("")
        }
    }

    private fun releaseControllerCallbacks() {
        // Walks the tracked controllers and unregisters each one's package callback. The callback
        // objects stay in controllerCallbacks for reuse.
        currentMediaControllers.forEach{
            controllerCallback -> controllerCallback.component1().let { key ->
                controllerCallback.component2().let { controller ->
                    controllerCallbacks[controller.packageName]?.let { controllerCallback ->
                        controller.unregisterCallback(controllerCallback)
                        controllerCallback.setPackageName("")
                    }
                }
            }
        }
        // Registration is tracked per listed controller, so every controller sharing a package
        // has its callback unregistered here.
        currentMediaControllers.clear()
    }

    private fun registerControllerCallback() {
        // Tags the shared callback with the new package before attaching it to the active
        // controller.
        controllerCallback.setPackageName(getActivePackageName())

        activeController?.registerCallback(controllerCallback, mainHandler)
    }

    private fun registerControllerCallbacks(controllers: List<MediaController>) {
        controllers.forEachIndexed { index, controller ->
            val packageName = controller.packageName
            // A callback is created once per package, and later passes register the stored one on
            // each controller of that package.
            if (controllerCallbacks[packageName] == null) {
                SMediaControllerCallback(controllerListenerImpl).let { controllerCallback ->
                    controllerCallback.setPackageName(packageName)

                    controllerCallbacks[packageName] = controllerCallback

                    controller.registerCallback(controllerCallback, mainHandler)
                }
            } else {
                controllerCallbacks[packageName]?.let { controllerCallback ->
                    controllerCallback.setPackageName(packageName)

                    controller.registerCallback(controllerCallback, mainHandler)
                }
            }

            // The index suffix keeps every listed controller tracked, even when several
            // controllers share a package.
            currentMediaControllers["$packageName#$index"] = controller
        }
    }

    internal fun notifyOnActiveSessionsChanged() {
        // Each listener gets its own getMediaControllers query rather than one shared list.
        sessionListeners.forEach { sessionListener ->
            sessionListener.value.onActiveSessionsChanged(getActiveController(), getMediaControllers())
        }
    }

    private fun notifyOnActiveControllerSet(activeSet: Boolean) {
        sessionListeners.forEach { sessionListener ->
            sessionListener.value.onActiveControllerSet(getActiveController(), activeSet)
        }
    }

    private fun notifyOnActiveControllerInfoNeeded() {
        sessionListeners.forEach { sessionListener ->
            sessionListener.value.onActiveControllerInfoNeeded(getActiveController())
        }
    }

    private fun samsungMusicOnActive() : Boolean {
        // An absent controller yields an empty name, which never matches.
        val packageName = activeController?.packageName ?: ""
        if (packageName.isNotEmpty()) {
            if (packageName == "com.sec.android.app.music" || packageName == "com.samsung.android.app.music.chn") {
                return true
            }
        }

        return false
    }
}
