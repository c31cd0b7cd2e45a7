/*
 * Runs the manual music-transfer screen: a toolbar with a select-all control, tabs that each show
 * a cached navigation host of track lists, and an options menu to search or send the selected
 * tracks. Selection state lives in SelectAllViewModel. It is checked against the full track list
 * and refreshed from the search screen's result, and each change invalidates the menu so the done
 * item follows it. A tab tap goes through doOnTabSelected into select, which attaches one nav host
 * and detaches the rest in one transaction and stores the choice in ManualViewModel. The two
 * receivers registered in onCreate are unregistered in onDestroy.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.FinishedReceiver
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseActivity
import com.samsung.accessory.goproviders.samusictransfer.basics.EventObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app.commit
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.hasMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.SelectAllViewModel
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.setView
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.IMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.build
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiTabLayout
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceConnectionReceiver
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager
import com.samsung.accessory.goproviders.samusictransfer.dialog.AutoSyncingDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.dialog.CoolDownDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.accessory.goproviders.samusictransfer.ui.event.CoolDownEventLiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.event.FinishHandingLiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.list.CacheNavHostManager
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.AllTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

class ManualActivity : BaseActivity() {

    private val viewModel: ManualViewModel by viewModels()
    /**
     * Holds the selected track ids; the menu's done item and the ids sent to the search screen or
     * the transfer all come from here.
     */
    private val selectAllViewModel: SelectAllViewModel by viewModels() // for SelectAll

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these are created on first use without
     * synchronization; they are only touched from activity callbacks.
     */
    private val preferenceRepository: PreferenceRepository by lazy(LazyThreadSafetyMode.NONE) { PreferenceRepository.get(applicationContext) }
    private val deviceManager: DeviceManager by lazy(LazyThreadSafetyMode.NONE) { DeviceManager.getInstance(applicationContext) }


    /**
     * Set in init so the flag is already in place when the first lifecycle callback runs.
     */
    init {
        lifecycleLogEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SALogging.showManualScreen()

        setContentView(R.layout.music_transfer_activity_manual)

        // setup select all toolbar start
        val selectAllView = LayoutInflater.from(this).inflate(R.layout.music_transfer_basics_select_all, null)
        // If the layout has no toolbar, no support action bar is set and the supportActionBar
        // block below does nothing.
        findViewById<Toolbar>(R.id.toolbar)?.let {
            setSupportActionBar(it)

            it.setContentInsetsRelative(0, it.contentInsetEnd) // remove start inset
            it.addView(selectAllView)
        }

        // Custom view on, with no up arrow and no title, so the select-all view added to the
        // toolbar takes the bar.
        supportActionBar?.let {
            it.setDisplayShowCustomEnabled(true)
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }

        val owner = this@ManualActivity
        selectAllViewModel.setView(owner, findViewById(R.id.select_all_container))
        // Each selection change re-runs onPrepareOptionsMenu, which shows or hides the done item.
        selectAllViewModel.selectedIds.observe(owner) {
            invalidateOptionsMenu()
        }

        // Every time the track list changes, the ids of all tracks are passed to validate; a null
        // list is passed as an empty one.
        AllTrackRepository.get(application).tracks().observe(owner) {
            val allIds = it?.map { track -> track.id } ?: emptyList()
            selectAllViewModel.validate(allIds)
        }

        selectAllViewModel.allClicked.observe(owner) {
            SALogging.selectAllOnManualScreen(deviceManager.hasSamsungMusic(), it.peekContent())
        }
        // setup select all toolbar end


        val tabLayout = findViewById<OneUiTabLayout>(R.id.tab_layout).also {
            // Tabs are added before the listener is attached, so TabLayout selecting the first
            // added tab does not call select.
            addTabs(it, viewModel.navHostIds)
            it.doOnTabSelected { id -> select(id) }
            selectTab(it, viewModel.currentNavHostId)
        }


        // Registers ManualMenu with the menu resource, whose items it shows, colours and handles.
        this.menuBuilder.addCandidate(ManualMenu()).build(R.menu.music_transfer_menu_manual)

        // EventObserver is used so each cool-down event shows the dialog once.
        CoolDownEventLiveData.get(applicationContext).observe(owner, EventObserver {
            CoolDownDialogFragment.show(supportFragmentManager)
        })

        // Only a true value finishes the screen; false is ignored.
        FinishHandingLiveData.get().observe(owner) {
            if (it) {
                finish()
            }
        }

        // Listens for connection updates and wearable disconnects; the receiver runs the
        // disconnected action set below, which finishes the screen.
        registerReceiver(deviceConnectionReceiver, IntentFilter().also {
            it.addAction("com.samsung.android.uhm.db.CONNECTION_UPDATED")
            it.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED")
        })

        val filter = IntentFilter()
        // A "samusictransfer_FINISHED" broadcast also finishes this screen through the listener
        // set below.
        filter.addAction("samusictransfer_FINISHED")
        registerReceiver(finishedReceiver, filter)

        deviceConnectionReceiver.setDeviceDisconnectedAction {
            finish()
        }

        finishedReceiver.setOnFinishedListener(object: FinishedReceiver.OnFinishedListener{
            override fun onFinished() {
                finish()
            }
        })
    }

    /**
     * Unregisters both receivers before super, matching the registration in onCreate.
     */
    override fun onDestroy() {
        unregisterReceiver(deviceConnectionReceiver)
        unregisterReceiver(finishedReceiver)
        super.onDestroy()
    }

    /**
     * Handles the result of SearchActivity, started with request code 1; requestCode itself is not
     * checked. RESULT_OK closes this screen too, while RESULT_CANCELED brings back the search
     * screen's selection under "key_ids".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logger.d("onActivityResult() requestCode=${requestCode}, resultCode=$resultCode")

        if (resultCode == Activity.RESULT_OK) {
            finish()
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A missing intent or extra becomes an empty array, which is passed to update.
            val selectedIds = data?.getLongArrayExtra("key_ids") ?: longArrayOf()
            selectAllViewModel.update(selectedIds)
        }
    }

    /**
     * Gives the tab label for a nav host id; any id outside 0..5 falls back to the tracks label.
     */
    private fun convertToString(naviHostId: Int): String {
        logger.d("convertToString() naviHostId=$naviHostId")

        return when (naviHostId) {
            0 -> resources.getString(R.string.tracks)
            1 -> resources.getString(R.string.albums)
            2 -> resources.getString(R.string.artists)
            3 -> resources.getString(R.string.folders)
            4 -> resources.getString(R.string.playlists)
            5 -> resources.getString(R.string.recently_added)
            else -> resources.getString(R.string.tracks)
        }
    }


    /**
     * Maps a tag ("0".."5") to its nav host. It is a fallback for when the fragment manager has no
     * fragment under that tag, and the weak references do not keep detached hosts alive.
     */
    private val navHosts = HashMap<String, WeakReference<NavHostFragment>>()


    // nav host ids: 0 tracks, 1 albums, 2 artists, 3 folders, 4 playlists, 5 recently added
    private fun select(navHostId: Int, immediate: Boolean = false) {
        // Each branch selects one host and detaches the other five in the same transaction, so one
        // host is attached at a time. For id 2: 4 and 5 are detached, then 0 and 1, then 2 is
        // selected and 3 detached. An id outside 0..5 matches no branch and commits an empty
        // transaction.
        supportFragmentManager.commit(immediate, false) { // FragmentTransaction
            when (navHostId) {
                0 -> {
                    unselect(4)
                    unselect(5)

                    select(0)
                    unselect(1)
                    unselect(2)
                    unselect(3)
                }
                1 -> {
                    unselect(4)
                    unselect(5)

                    unselect(0)
                    select(1)
                    unselect(2)
                    unselect(3)
                }
                2 -> {
                    unselect(4)
                    unselect(5)

                    unselect(0)
                    unselect(1)
                    select(2)
                    unselect(3)
                }
                3 -> {
                    unselect(4)
                    unselect(5)

                    unselect(0)
                    unselect(1)
                    unselect(2)
                    select(3)
                }
                4 -> {
                    select(4)
                    unselect(5)

                    unselect(0)
                    unselect(1)
                    unselect(2)
                    unselect(3)
                }
                5 -> {
                    unselect(4)

                    select(5)
                    unselect(0)
                    unselect(1)
                    unselect(2)
                    unselect(3)
                }
            }
        }
    }

    /**
     * Creates the host for a tab's navigation graph; an id outside 0..5 throws.
     */
    private fun newNavHostFragment(navHostId: Int): NavHostFragment {
        return when (navHostId) {
            0 -> CacheNavHostManager.create(R.xml.music_transfer_track)
            1 -> CacheNavHostManager.create(R.xml.music_transfer_album)
            2 -> CacheNavHostManager.create(R.xml.music_transfer_artist)
            3 -> CacheNavHostManager.create(R.xml.music_transfer_folder)
            4 -> CacheNavHostManager.create(R.xml.music_transfer_playlist)
            5 -> CacheNavHostManager.create(R.xml.music_transfer_recently_added)
            else -> throw RuntimeException("invalid menuId=$navHostId")
        }
    }

    /**
     * Looks for the host first in the fragment manager by tag, then in the weak cache. If neither
     * has it, a new host is added to fragment_container under the tag; otherwise the detached host
     * is attached again.
     */
    private fun FragmentTransaction.select(navHostId: Int) {
        val tag = navHostId.toString()

        // The as? cast turns a tagged fragment that is not a NavHostFragment into null, so a fresh
        // host is added.
        var navHostFragment = (supportFragmentManager.findFragmentByTag(tag) ?: navHosts[tag]?.get()) as? NavHostFragment
        if (navHostFragment == null) {
            navHostFragment = newNavHostFragment(navHostId)
            add(R.id.fragment_container, navHostFragment, tag)
        } else {
            attach(navHostFragment)
        }

        // Makes the shown host the primary navigation fragment, refreshes its cache entry and
        // stores its id in the view model, from which onCreate picks the tab to select.
        setPrimaryNavigationFragment(navHostFragment)
        navHosts[tag] = WeakReference(navHostFragment)
        viewModel.currentNavHostId = navHostId
    }

    /**
     * Detach keeps the fragment in the manager, so a later select finds it by tag and attaches it;
     * a host that was never created is skipped.
     */
    private fun FragmentTransaction.unselect(navHostId: Int) {
        val tag = navHostId.toString()

        (supportFragmentManager.findFragmentByTag(tag) ?: navHosts[tag]?.get())?.let {
            detach(it)
        }
    }


    /**
     * Id 3 is shown only on Samsung devices, and id 4 becomes 5 without Samsung Music. For
     * example, navHostIds [0,1,2,3,4] on another device without Samsung Music gives tabs tagged 0,
     * 1, 2 and 5.
     */
    private fun addTabs(tabLayout: OneUiTabLayout, navHostIds: ArrayList<Int>) {

        for (navHostId in navHostIds) {
            var hostId = navHostId
            when (hostId) {
                3 -> {
                    if (!deviceManager.isSamsungDevice()) {
                        continue
                    }
                }
                4 -> {
                    // without Samsung Music the playlists tab shows recently added
                    if (!deviceManager.hasSamsungMusic()) {
                        hostId = 5
                    }
                }
            }

            val tab = tabLayout.newTab().apply {
                text = convertToString(hostId)
                // The tag carries the nav host id, which the listener casts back to Int.
                tag = hostId
            }
            tabLayout.addTab(tab)
        }
    }


    private fun selectTab(tabLayout: OneUiTabLayout, tabId: Int) {
        // The tab is found by its tag, because addTabs skips id 3 on non-Samsung devices and may
        // tag tab 4 as 5, so positions in navHostIds can differ from the tabs shown.
        val tab = (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it) }.firstOrNull { it?.tag == tabId }
        // When no tab has the tag, null is passed to selectTab.
        tabLayout.selectTab(tab)
    }


    // extension
    private fun OneUiTabLayout.doOnTabSelected(action: (Int) -> Unit) {
        addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                action(tab.tag as Int)
            }
        })
    }


    /**
     * Created lazily on first use, which is registerReceiver in onCreate, so onDestroy unregisters
     * the same instances.
     */
    private val deviceConnectionReceiver: DeviceConnectionReceiver by lazy(LazyThreadSafetyMode.NONE) { DeviceConnectionReceiver() }
    private val finishedReceiver: FinishedReceiver by lazy(LazyThreadSafetyMode.NONE) { FinishedReceiver() }


    private inner class ManualMenu : IMenu {
        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super<IMenu>.onCreateOptionsMenu(menu, inflater)
        }

        override fun hasMenu(menu: Menu): Boolean {
            // The menu counts as present only when both the search and done items exist.
            return menu.hasMenu(R.id.menu_search) && menu.hasMenu(R.id.menu_done)
        }

        /**
         * Runs on every invalidateOptionsMenu: it tints the search icon and sets the done item's
         * visibility.
         */
        override fun onPrepareOptionsMenu(menu: Menu) {
            updateMenuVisibleSearch(menu, R.id.menu_search)
            updateMenuVisibleDone(menu, R.id.menu_done)
        }

        /**
         * Returns true for search and done and false for any other item.
         */
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menu_search -> {
                    SALogging.launchSearchMenuOnManualScreen()

                    // Passes the current selection so the search screen starts with it; its result
                    // comes back in onActivityResult.
                    Intent(this@ManualActivity, SearchActivity::class.java).let {
                        it.putExtra("key_ids", selectAllViewModel.getSelectedIds())
                        startActivityForResult(it, 1)
                    }
                    return true
                }
                R.id.menu_done -> {
                    SALogging.sendTracksOnNavHostScreen(deviceManager.hasSamsungMusic())

                    selectAllViewModel.getSelectedIds().let { // send
                        logger.d("onOptionsItemSelected() done ids=${it.size}")

                        // send state 2: auto sync is running
                        if (preferenceRepository.sendState == 2) {
                            // The screen stays open and nothing is sent; the user only sees the
                            // dialog.
                            AutoSyncingDialogFragment.show(supportFragmentManager)
                        } else {
                            // Sends the selected ids and closes the screen straight away.
                            TransferManager.sendFilesManual(this@ManualActivity, it, true)
                            finish()
                        }
                    }
                    return true
                }
            }
            return false
        }

        private fun updateMenuVisibleSearch(menu: Menu, id: Int) {
            menu.findItem(id)?.let {
                it.icon?.let { drawable ->
                    @ColorInt val color = ResourcesCompat.getColor(resources, R.color.music_transfer_basics_menu_icon, theme)
                    // mutate lets the colour filter apply to this icon only, not to other uses of
                    // the same drawable.
                    drawable.mutate()
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP) // color
                }
            }
        }

        private fun updateMenuVisibleDone(menu: Menu, id: Int) {
            menu.findItem(id)?.let {
                // Done is visible only when at least one id is selected.
                it.isVisible = selectAllViewModel.getSelectedIds().isNotEmpty()
            }
        }
    }

}
