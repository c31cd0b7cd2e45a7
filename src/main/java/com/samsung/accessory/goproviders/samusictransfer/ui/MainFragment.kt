/*
 * Builds the main settings list that combines music transfer rows and gallery transfer rows, each
 * row identified by a Long id that the fragment's view model publishes through its data. The inner
 * Adapter maps each id to a view type and binds text and switch state from the view model and from
 * the music and gallery preference stores. A single item click handler dispatches on the same ids
 * to open screens or flip an auto sync switch. Search shortcut events from the activity view model
 * make effectPress wait for the resumed state and then show a simulated press on the matching row.
 * The gallery settings are logged when the fragment is destroyed.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SeslToggleSwitch
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.samsung.accessory.goproviders.HostManagerConnection
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.sagallery.SAGalleryAlbumListActivity
import com.samsung.accessory.goproviders.sagallery.SAGalleryImageLimitActivity
import com.samsung.accessory.goproviders.sagallery.SAGalleryPreferenceRepository
import com.samsung.accessory.goproviders.sagallery.SAGalleryTransferSendActivity
import com.samsung.accessory.goproviders.sagallery.data.SAGallerySettings
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryLoggerUtil
import com.samsung.accessory.goproviders.samusictransfer.FEATURE_ENABLE_MAIN_SEARCH
import com.samsung.accessory.goproviders.samusictransfer.basics.EventObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.hasMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.inflate
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseViewHolder
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.IMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.build
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.setFillBottomColor
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.setFillBottomEnabled
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.round.SeslRoundItemDecoration
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.accessory.goproviders.samusictransfer.ui.list.DividerDecoration
import com.samsung.accessory.goproviders.samusictransfer.ui.list.MainViewModel
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * List fragment whose rows are plain Long ids; the base class gets this Adapter from
 * onCreateAdapter and the id list arrives through viewModel.data.
 */
class MainFragment : BaseListFragment<MainFragment.Adapter>() {
    /**
     * Shared with the host activity; its searchEffect events carry the row key that effectPress
     * turns into a simulated press.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment; provides the row id list plus the flags read while binding rows and
     * while deciding dividers.
     */
    private val viewModel: MainViewModel by viewModels()
    /**
     * Unsynchronised lazy, read from the main thread only; requireContext means the first read
     * must happen while the fragment is attached.
     */
    private val musicPreferenceRepository by lazy(LazyThreadSafetyMode.NONE) { PreferenceRepository.get(requireContext()) }
    private val galleryPreferenceRepository by lazy(LazyThreadSafetyMode.NONE) { SAGalleryPreferenceRepository.get(requireContext()) }

    /**
     * Private preference file passed to SAGallerySettings.getAlbumSettings for the image limit,
     * selected albums, first-install flag and auto sync flag.
     */
    private val galleryPreference: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        requireContext().getSharedPreferences("SAGalleryTransferPreference", Context.MODE_PRIVATE)
    }

    /**
     * Wall-clock time of the last accepted manual image transfer click; starting at 0 lets the
     * first click always pass the debounce.
     */
    private var lastClickTimeCopyToImage: Long = 0L

    init {
        // Set in init so the base class flag is already on before any lifecycle callback reaches
        // it.
        lifeCycleLogEnabled = true
    }

    override fun onCreateView(): Int = R.layout.music_transfer_basics_fragment

    override fun onCreateAdapter() = Adapter()

    // Item ids: 1 music subheader, 2 select tracks, 3 music auto sync, 4 playlists to sync,
    // 101 gallery subheader, 102 manual image transfer, 103 gallery auto sync, 104 image limit, 105 selected albums
    inner class Adapter : BaseAdapter<BaseViewHolder, Long>(this@MainFragment) {
        // Subheader rows (-1000) get their own layout; switch rows show both the second line and
        // the toggle, sub-text rows show only the second line, and any other type gets a
        // single-line row.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
            -1000 -> SubheaderViewHolder(parent)
            VIEW_TYPE_SUB_TEXT -> ViewHolder(parent, hasSubText = true)
            VIEW_TYPE_SWITCH -> ViewHolder(parent, hasSubText = true, hasSwitch = true)
            else -> ViewHolder(parent)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // Base binding runs first; the branches below then fill the texts for this row's id.
            super.onBindViewHolder(holder, position)

            val context = holder.itemView.context

            // Dispatch is by id, not position, so rows bind correctly in whatever order
            // viewModel.data lists them; an id with no branch, including -1 for a missing item,
            // gets only the base binding.
            when (getItemId(position)) {
                1L -> {
                    (holder as SubheaderViewHolder).subheader?.text = context.getString(R.string.music_player)
                }

                2L -> {
                    holder.text1?.text = context.getString(R.string.add_tracks)
                }

                3L -> {
                    holder.text1?.text = context.getString(R.string.auto_send_header)

                    // The help text depends on a view model flag; either string is formatted with
                    // the integer resource charging_battery_power as its argument.
                    val help =
                        if (viewModel.hasSamsungMusic) R.string.auto_sync_help_text_watch else R.string.auto_sync_no_music_help_text_watch
                    // The toggle on the next line is set from the view model on every bind, so a
                    // recycled holder never keeps another row's switch state.
                    holder.text2?.text = context.getString(help, context.resources.getInteger(R.integer.charging_battery_power))

                    (holder as ViewHolder).toggle?.isChecked = viewModel.autoSyncCheckedMusic
                }

                4L -> {
                    holder.text1?.text = context.getString(R.string.playlists_to_sync_body)
                    // Built from the stored playlist count and names by getPlaylistSyncSubText.
                    holder.text2?.text = getPlaylistSyncSubText()
                }

                101L -> {
                    (holder as SubheaderViewHolder).subheader?.text = context.getString(R.string.gallery)
                }

                102L -> {
                    holder.text1?.text = context.getString(R.string.sagallery_image_copy_title)
                }

                103L -> {
                    holder.text1?.text = context.getString(R.string.auto_sync_while_charging_title)
                    holder.text2?.text = context.getString(R.string.sagallery_image_auto_sync_subtitle1)

                    (holder as ViewHolder).toggle?.isChecked = viewModel.autoSyncCheckedGallery
                }

                104L -> {
                    // Read from the gallery preferences on each bind, so a changed limit shows as
                    // soon as this row is bound again.
                    val numberOfImageLimit = SAGallerySettings.getAlbumSettings(galleryPreference).imageLimitNumber

                    holder.text1?.text = context.getString(R.string.sagallery_image_limit_title)
                    holder.text2?.text = numberOfImageLimit.toString()
                }

                105L -> {
                    // The selected album text comes straight from the stored album settings and is
                    // shown as-is.
                    val selectedAlbums = SAGallerySettings.getAlbumSettings(galleryPreference).getSelectedAlbumsList(requireActivity())

                    holder.text1?.text = context.getString(R.string.albums_to_sync)
                    holder.text2?.text = selectedAlbums
                }
            }
        }

        // Count -1 gives the recently added label and 0 gives the none label; a positive count n
        // joins the names at indices 0..n-1 with ", ". For example, count 3 with names A, null, C
        // gives "A, C". Any other negative count makes the loop range empty and yields an empty
        // string.
        private fun getPlaylistSyncSubText(): String {
            val resources = resources
            val playlistCount = musicPreferenceRepository.autoPlaylistCount
            val playlistsText = when (playlistCount) {
                -1 -> {
                    resources.getString(R.string.recently_added)
                }

                0 -> {
                    resources.getString(R.string.media_none)
                }

                else -> {
                    val playlists = mutableListOf<String>()
                    for (i in 0 until playlistCount) {
                        // A missing name is skipped rather than shown, so the text can list fewer
                        // names than the count.
                        val playlistName = musicPreferenceRepository.getAutoPlaylistName(i) ?: continue
                        playlists.add(playlistName)
                    }
                    playlists.joinToString(", ")
                }
            }

            logger.d("getPlaylistSyncSubText() count=$playlistCount, text=$playlistsText")

            return playlistsText
        }

        // Each list item is itself the row id; a null item maps to IGNORE_ITEM_VIEW_TYPE as a
        // Long, which no bind or click branch handles.
        override fun getItemId(position: Int): Long {
            return getItem(position) ?: android.widget.Adapter.IGNORE_ITEM_VIEW_TYPE.toLong()
        }

        // Must stay in step with onBindViewHolder, which casts ids 1 and 101 to
        // SubheaderViewHolder and ids 3 and 103 to ViewHolder. Ids 2 and 102 fall through to the
        // main-text type.
        override fun getItemViewType(position: Int): Int {
            val id = getItem(position)
            if (id == 1L || id == 101L) {
                return -1000
            }

            if (id == 3L || id == 103L) {
                return VIEW_TYPE_SWITCH
            }

            return if (id == 4L || id == 104L || id == 105L) {
                VIEW_TYPE_SUB_TEXT
            } else VIEW_TYPE_MAIN_TEXT
        }

        // The layout is inflated through the default argument, so callers pass only the parent.
        inner class SubheaderViewHolder(
            parent: ViewGroup,
            itemView: View = parent.inflate(R.layout.music_transfer_basics_list_item_subheader),
        ) : BaseViewHolder(this@Adapter, itemView) {
            val subheader: TextView? = itemView.findViewById(R.id.subheader)
        }

        // All non-subheader rows share one layout; the two flags decide which optional parts are
        // revealed.
        inner class ViewHolder(
            parent: ViewGroup,
            hasSubText: Boolean = false,
            hasSwitch: Boolean = false,
        ) : BaseViewHolder(
            this@Adapter,
            parent.inflate(R.layout.music_transfer_list_item_main)
        ) {
            val toggle: SeslToggleSwitch? = itemView.findViewById(R.id.toggle)

            /**
             * These steps only reveal views and never hide them, so a row's hidden parts stay as
             * the layout inflates them.
             */
            init {
                if (hasSubText) {
                    text2?.visibility = View.VISIBLE
                }
                if (hasSwitch) {
                    toggle?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The search action is offered only when the feature flag is on; otherwise no options menu
        // is requested.
        if (FEATURE_ENABLE_MAIN_SEARCH) {
            setHasOptionsMenu(true)
        }
    }

    /**
     * The observers bind to viewLifecycleOwner and are registered on every call. When isCached is
     * true, the decorations, menu, click handler and initial values below are skipped, so they are
     * set up only on non-cached calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        // Each search effect carries a row key string, or null, which is handed to effectPress.
        activityViewModel.searchEffect.observe(viewLifecycleOwner, EventObserver {
            logger.i("effectPress() clickId=$it")
            effectPress(it)
        })

        viewModel.data.observe(viewLifecycleOwner) {
            // The adapter receives the new id list in full each time the view model publishes it.
            adapter.swapData(it)
        }

        if (isCached) return

        // Row dividers are chosen per id by MainDividerDecoration; the round decoration is given
        // -1000, the same value getItemViewType returns for subheader rows.
        recyclerView.addItemDecoration(MainDividerDecoration())
        recyclerView.addItemDecoration(
            SeslRoundItemDecoration(15, -1000)
        )
        // Fills the space below the last row with the system background color.
        recyclerView.setFillBottomEnabled(true)
        recyclerView.setFillBottomColor(ResourcesCompat.getColor(resources, R.color.music_transfer_basics_system_background, null))

        // Registers SearchMenu with the menu builder against the search menu resource.
        menuBuilder.addCandidate(SearchMenu()).build(R.menu.music_transfer_menu_main_search)

        // The handler receives the clicked position and row id and acts on the id only; ids with
        // no branch do nothing.
        doOnItemClick { _, position, itemId ->
            when (itemId) {
                2L -> {
                    SALogging.launchSelectTracksOnMainScreen()

                    // activity!! throws if the fragment has been detached by the time the click
                    // arrives.
                    val appContext = activity!!.applicationContext
                    // A sendState of 0 opens ManualActivity; any other value opens SendActivity.
                    Intent().run {
                        setClass(
                            appContext,
                            if (musicPreferenceRepository.sendState == 0)
                                ManualActivity::class.java
                            else
                                SendActivity::class.java
                        )
                        startActivity(this)
                    }
                }

                3L -> {
                    // If the holder is not laid out or has no toggle, the click is ignored and
                    // nothing is stored. Otherwise the switch, the preference, TransferManager and
                    // both log calls all receive the same new value, the inverse of the old switch
                    // state.
                    val itemViewHolder = recyclerView.findViewHolderForAdapterPosition(position) ?: return@doOnItemClick
                    val toggle = (itemViewHolder as Adapter.ViewHolder).toggle ?: return@doOnItemClick
                    val oldIsChecked = toggle.isChecked
                    toggle.isChecked = !oldIsChecked
                    musicPreferenceRepository.isAutoSync = !oldIsChecked
                    val appContext = activity!!.applicationContext
                    TransferManager.sendAutoEnabled(appContext, !oldIsChecked)
                    SALogging.switchOnOffAutoSyncOnMainScreen(!oldIsChecked)
                    SALogging.autoSyncOnOffStatus(appContext, !oldIsChecked)
                }

                4L -> {
                    val appContext = activity!!.applicationContext
                    val intent = Intent().apply {
                        setClass(appContext, SyncPlaylistActivity::class.java)
                    }
                    startActivity(intent)
                    SALogging.autoSyncPlaylistCountStatus(appContext, musicPreferenceRepository.autoPlaylistCount)
                }

                102L -> {
                    // Debounce: a click within MIN_CLICK_DELAY_TIME ms of the last accepted one is
                    // dropped, and only accepted clicks move the timestamp. For example, after an
                    // accepted click at 5000, a click at 5800 is dropped (800 < 1000) and one at
                    // 6100 is accepted.
                    val time = System.currentTimeMillis()

                    if (time - lastClickTimeCopyToImage < MIN_CLICK_DELAY_TIME) {
                        logger.i("Copy Images to watch clicked within 1000")
                        return@doOnItemClick
                    }

                    SAGalleryLoggerUtil.insertSALog("400", "4000")
                    lastClickTimeCopyToImage = time

                    val intent = Intent(requireActivity(), SAGalleryTransferSendActivity::class.java)
                    startActivity(intent)
                }

                103L -> {
                    // Same guard as the music switch. The new state is stored first, then auto
                    // sync is started or stopped according to the switch's new value.
                    val itemViewHolder = recyclerView.findViewHolderForAdapterPosition(position) ?: return@doOnItemClick
                    val toggle = (itemViewHolder as Adapter.ViewHolder).toggle ?: return@doOnItemClick
                    val oldIsChecked = toggle.isChecked
                    toggle.isChecked = !oldIsChecked
                    galleryPreferenceRepository.setGalleryAutoSync(!oldIsChecked)

                    if (toggle.isChecked) {
                        startAutoSync()
                    } else {
                        // The off path logs the same G035 key that startAutoSync uses, with a
                        // different value, and then stops gallery auto sync.
                        SAGalleryLoggerUtil.insertLog(activity!!.application, "G035", null, "0")
                        SAGalleryAppFeatures.stoptAutoSync(activity!!.applicationContext, false, true)
                    }
                }

                104L -> {
                    val appContext = requireActivity()
                    val intent = Intent().apply {
                        setClass(appContext, SAGalleryImageLimitActivity::class.java)
                    }
                    startActivity(intent)
                }

                105L -> {
                    val appContext = requireActivity()
                    val intent = Intent().apply {
                        setClass(appContext, SAGalleryAlbumListActivity::class.java)
                    }
                    startActivity(intent)
                }

            }
        }

        // Runs on every non-cached view creation, but setInitialValues only acts the first time
        // after install.
        setInitialValues()

    }

    // Simulates a press on the list item matching the search shortcut id once the fragment is resumed
    private fun effectPress(clickId: String?) {
        // A null key makes no press.
        if (clickId == null) {
            logger.i("effectPress() clickId is null")
            return
        }

        // If the fragment is already resumed, the press sequence runs now; otherwise a one-shot
        // observer runs the same sequence at the next onResume.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            launch {
                // Waits 1000 ms before looking up the row.
                delay(1000L)
                withContext(Dispatchers.Main) {
                    // An unknown key maps to -1, which the lookup below is then asked to find.
                    val id = when (clickId) {
                        "auto_sync_layout" -> 3L
                        "select_tracks_layout" -> 2L
                        "enable_image_autosync" -> 103L
                        "manual_image_transfer" -> 102L
                        "image_limit" -> 104L
                        "selected_folder" -> 105L
                        else -> -1L
                    }

                    // Only holders currently laid out can be found, so a row that is scrolled away
                    // or not yet bound gives null and the press is abandoned.
                    val view = recyclerView.findViewHolderForItemId(id)?.itemView

                    logger.i("effectPress() view=$view")

                    if (view == null) {
                        logger.e("effectPress() view is null. clickId=$clickId")
                        return@withContext
                    }

                    // Moves focus to the row before the touch is sent.
                    view.parent.requestChildFocus(view, view)

                    val downTime = SystemClock.uptimeMillis()

                    // A down event at the row's center with no meta state.
                    val downEvent = MotionEvent.obtain(
                        downTime,
                        downTime,
                        MotionEvent.ACTION_DOWN,
                        (view.width / 2).toFloat(),
                        (view.height / 2).toFloat(),
                        0
                    )

                    // The down is followed 250 ms later by ACTION_CANCEL rather than ACTION_UP, so
                    // the row shows a pressed state but the gesture never completes a click.
                    view.dispatchTouchEvent(downEvent)

                    // The wait runs on Dispatchers.Default and the cancel goes back to Main; the
                    // isAttachedToWindow check skips the cancel if the row was detached during the
                    // wait.
                    withContext(Dispatchers.Default) {
                        delay(250L)
                        withContext(Dispatchers.Main) {
                            if (view.isAttachedToWindow) {

                                val upTime = SystemClock.uptimeMillis()

                                val cancelEvent = MotionEvent.obtain(
                                    upTime,
                                    upTime,
                                    MotionEvent.ACTION_CANCEL,
                                    view.width / 2f,
                                    view.height / 2f,
                                    0
                                )
                                view.dispatchTouchEvent(cancelEvent)
                                cancelEvent.recycle()
                            }
                        }
                    }
                }
            }
        } else {
            // The fragment is captured so the observer can remove itself from the fragment's
            // lifecycle.
            val fragment = this
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    // Removing the observer first makes the press run on the first onResume only.
                    fragment.lifecycle.removeObserver(this)
                    // Same steps as the resumed branch: wait 1000 ms, map the key, send a down,
                    // then a cancel 250 ms later if the view is still attached.
                    launch {
                        delay(1000L)
                        withContext(Dispatchers.Main) {
                            val id = when (clickId) {
                                "auto_sync_layout" -> 3L
                                "select_tracks_layout" -> 2L
                                "enable_image_autosync" -> 103L
                                "manual_image_transfer" -> 102L
                                "image_limit" -> 104L
                                "selected_folder" -> 105L
                                else -> -1L
                            }

                            val view = recyclerView.findViewHolderForItemId(id)?.itemView

                            logger.i("effectPress() view=$view")

                            if (view == null) {
                                logger.e("effectPress() view is null. clickId=$clickId")
                                return@withContext
                            }

                            view.parent.requestChildFocus(view, view)

                            val downTime = SystemClock.uptimeMillis()

                            val downEvent = MotionEvent.obtain(
                                downTime,
                                downTime,
                                MotionEvent.ACTION_DOWN,
                                (view.width / 2).toFloat(),
                                (view.height / 2).toFloat(),
                                0
                            )

                            view.dispatchTouchEvent(downEvent)

                            withContext(Dispatchers.Default) {
                                delay(250L)

                                withContext(Dispatchers.Main) {
                                    if (view.isAttachedToWindow) {

                                        val upTime = SystemClock.uptimeMillis()

                                        val cancelEvent = MotionEvent.obtain(
                                            upTime,
                                            upTime,
                                            MotionEvent.ACTION_CANCEL,
                                            view.width / 2f,
                                            view.height / 2f,
                                            0
                                        )
                                        view.dispatchTouchEvent(cancelEvent)
                                        cancelEvent.recycle()
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Ids 1, 4, 101 and 105 never get a divider; id 3 follows playlistToSyncVisible and id 103
     * follows imageLimitVisible; every other id uses the base decision.
     */
    inner class MainDividerDecoration : DividerDecoration(requireContext()) {

        override fun isEnabled(parent: RecyclerView, child: View): Boolean {
            val id = parent.getChildViewHolder(child).itemId
            val enabled = when (id) {
                1L -> false
                3L -> viewModel.playlistToSyncVisible
                4L,
                101L,
                -> false

                103L -> viewModel.imageLimitVisible
                105L -> false
                else -> return super.isEnabled(parent, child)
            }

            return enabled
        }

    }

    /**
     * Shows the search action when the menu contains it and opens the search result screen when it
     * is selected.
     */
    private inner class SearchMenu : IMenu {
        override fun hasMenu(menu: Menu): Boolean = menu.hasMenu(R.id.menu_action_search)

        override fun onPrepareOptionsMenu(menu: Menu) {
            // Does nothing if the inflated menu lacks the search item; otherwise the item is
            // forced visible.
            val searchMenu = menu.findItem(R.id.menu_action_search) ?: return
            searchMenu.isVisible = true
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            if (item.itemId == R.id.menu_action_search) {
                logger.d("SearchMenu : action_search is clicked")

                // The activity class is resolved by name at runtime; Class.forName throws
                // ClassNotFoundException if no such class can be loaded.
                val intent = Intent(context, Class.forName(CLASS_SEARCH_RESULT_ACTIVITY))

                // Started for a result with request code 77.
                startActivityForResult(intent, REQUEST_CODE_SEARCH_RESULT_ACTIVITY)
                return true
            }

            // Any other menu item is left unhandled for other handlers.
            return false
        }
    }

    /**
     * Binds a HostManagerConnection with the arguments shown, logs the on value under G035, then
     * starts gallery auto sync; activity!! requires the fragment to be attached.
     */
    private fun startAutoSync() {
        val appContext = activity!!.applicationContext
        val hostManagerConnection = HostManagerConnection(appContext, 1)
        hostManagerConnection.setCountNumber(2)
        hostManagerConnection.bindHostManager()

        SAGalleryLoggerUtil.insertLog(activity!!.application, "G035", null, "1000")

        SAGalleryAppFeatures.startAutoSync(activity!!.applicationContext, false)
    }

    /**
     * Only while the first-after-install flag is set, enables the album key built from the camera
     * bucket id and then clears the flag, so later calls change nothing.
     */
    private fun setInitialValues() {
        if(SAGallerySettings.getAlbumSettings(galleryPreference).readIsFirstAfterInstallLocked()){
            val key = "SAGalleryLocalAlbum:" + SAGalleryAppFeatures.getBucketId(SAGalleryAppFeatures.CAMERA_IMAGE_BUCKET_NAME)
            SAGallerySettings.getAlbumSettings(galleryPreference).setAlbumEnabled(key, true)
            SAGallerySettings.getAlbumSettings(galleryPreference).writeIsFirstAfterInstall(false)
        }
    }

    /**
     * Records three values: the stored auto sync flag as 1 or 0, the image limit, and the number
     * of comma-separated entries in the selected album text (for example, "A,B,C" gives 3).
     */
    private fun insertStatusLog(){
        val numberOfImageLimit = SAGallerySettings.getAlbumSettings(galleryPreference).imageLimitNumber
        val selectedAlbumsCount = SAGallerySettings.getAlbumSettings(galleryPreference).getSelectedAlbumsList(activity)

        val albumList = selectedAlbumsCount.split(",".toRegex()).toTypedArray()

        SAGalleryLoggerUtil.registerPrefKeySALog()
        SAGalleryLoggerUtil.putKeyAndValueSALog(activity, "4004", if(SAGallerySettings.getAlbumSettings(galleryPreference).readAutoSyncLocked()) 1 else 0)
        SAGalleryLoggerUtil.putKeyAndValueSALog(activity, "4005", numberOfImageLimit)
        SAGalleryLoggerUtil.putKeyAndValueSALog(activity, "4006", albumList.size)
    }

    override fun onDestroy() {
        // Logged before super.onDestroy while the activity reference is still available.
        insertStatusLog()
        super.onDestroy()
    }

    companion object {
        const val TAG = "MainFragment"

        /**
         * Must differ from each other and from -1000, which getItemViewType uses for subheaders.
         */
        private const val VIEW_TYPE_MAIN_TEXT = 1
        private const val VIEW_TYPE_SUB_TEXT = 2
        private const val VIEW_TYPE_SWITCH = 3

        private const val REQUEST_CODE_SEARCH_RESULT_ACTIVITY = 77
        private const val CLASS_SEARCH_RESULT_ACTIVITY =
            "com.samsung.android.gearoplugin.searchable.view.SearchResultActivity"
        /**
         * Milliseconds, compared with differences of System.currentTimeMillis in the manual image
         * transfer click.
         */
        private const val MIN_CLICK_DELAY_TIME = 1000
    }
}
