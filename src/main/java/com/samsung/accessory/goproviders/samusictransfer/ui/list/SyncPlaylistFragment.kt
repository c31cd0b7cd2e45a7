/*
 * Shows a list of playlists the user can check for syncing to the accessory and hands the chosen
 * ids to the transfer layer. The view model supplies the playlist data and keeps the set of
 * checked ids; each data update is swapped into the inner Adapter and the check marks are rebuilt
 * from that set. Rows fill in track counts and thumbnails asynchronously through an
 * ItemAsyncUpdater. Pressing Done counts unsupported-format tracks on the IO dispatcher, then
 * either opens a warning dialog or starts the automatic send and finishes the activity.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView.CHOICE_MODE_MULTIPLE
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseActivity
import com.samsung.accessory.goproviders.samusictransfer.basics.NavigateUpCallback
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app.applicationContext
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.hasMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.inflate
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseViewHolder
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.IMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.build
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.load
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.dialog.UnSupportFormatAutoSaveDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.PlaylistRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.PlaylistRepository.Playlist
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.PlaylistTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncPlaylistFragment : BaseListFragment<SyncPlaylistFragment.Adapter>() {

    companion object {
        const val TAG: String = "SyncPlaylistFragment"
    }

    private val viewModel: SyncPlaylistViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Turns on view caching, which is why onViewCreated receives isCached and skips its
        // one-time setup when the view is reused.
        setViewCachedEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the Done menu built in onViewCreated gets options-menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(): Int {
        return R.layout.music_transfer_basics_fragment_toolbar
    }

    /**
     * The data observer is registered before the isCached return, so a reused view still gets an
     * observer tied to the new viewLifecycleOwner, while decorations, listeners and the menu are
     * set up only once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        actionBar?.setDisplayShowCustomEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        actionBar?.title = getString(R.string.playlists_to_sync_body)

        // restore checked state of the list from the cached playlist ids
        viewModel.data.observe(viewLifecycleOwner) {
            adapter.swapData(it)
            val count = adapter.itemCount
            // Example: ids at positions 0..2 are 5, -11, 7 and the cache holds {5, 7}; positions 0
            // and 2 become checked, 1 unchecked, and only the call for position 2 passes notify as
            // true.
            viewModel.cachePlaylistIds.run {
                for (position in 0 until count) {
                    val itemId = adapter.getItemId(position)
                    val checked = contains(itemId)
                    // notify only once, on the last item
                    recyclerView.setItemChecked(position, checked, position == count - 1)
                }
            }
        }

        // cachedView
        if (isCached) return

        // layout
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        recyclerView.addItemDecoration(SpacingDecoration(view, dpToPx(18)))

        // Check changes are stored by item id, not position, so the selection carries over when
        // the observer swaps in new data; the notify flag is ignored here.
        recyclerView.addItemCheckedAction { position, checked, notify ->
            viewModel.checkPlaylistId(adapter.getItemId(position), checked)
        }
        setChoiceMode(CHOICE_MODE_MULTIPLE)

        menuBuilder.addCandidate(SyncPlaylistMenu()).build(R.menu.music_transfer_menu_sync_playlist)

        // Opens the detail screen with the playlist id and name; a missing item at the position
        // does nothing.
        doOnMoreClick { view, position, _ ->
            val item = adapter.getItem(position) ?: return@doOnMoreClick
            var bundle = Bundle().apply {
                putLong("key_id", item.id)
                putString("key_title", item.name)
            }
            view.findNavController()
                .navigate(R.id.action_sync_playlist_to_sync_playlist_detail, bundle)

            val finalPlaylistName = MediaContents.transUnknownString(context, item.name)
            SALogging.launchSyncPlaylistDetailOnSyncPlaylistScreen(finalPlaylistName)
        }
        // Only logs; the item may be null, in which case a null name is passed to
        // transUnknownString.
        doOnItemClick { view, position, _ ->
            val item = adapter.getItem(position)
            val finalPlaylistName = MediaContents.transUnknownString(context, item?.name)
            SALogging.selectPlaylistItemOnSyncPlaylistScreen(finalPlaylistName)
        }
    }


    /**
     * Lazy with no locking gives one stable instance, so the same object is added in onResume and
     * removed in onPause; it only logs and returns false.
     */
    private val navigateUpCallback: NavigateUpCallback by lazy(LazyThreadSafetyMode.NONE) {
        object : NavigateUpCallback {
            override fun onSupportNavigateUp(): Boolean {
                SALogging.homeAsUpOnSyncPlaylistScreen()
                return false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.addNavigateUpCallbacks(navigateUpCallback)
    }

    /**
     * Removing before super.onPause means the callback is only registered while this fragment is
     * resumed.
     */
    override fun onPause() {
        (activity as? BaseActivity)?.removeNavigateUpCallbacks(navigateUpCallback)
        super.onPause()
    }

    override fun onCreateAdapter(): Adapter {
        return Adapter()
    }


    private inner class SyncPlaylistMenu : IMenu {

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super.onCreateOptionsMenu(menu, inflater)
        }

        override fun onPrepareOptionsMenu(menu: Menu) {
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.menu_done -> {
                    // The ids are copied on the main thread before the coroutine starts, so checks
                    // changed during the background count do not alter what is sent.
                    val ls = viewModel.cachePlaylistIds.toLongArray()
                    logger.run {
                        if (DEV || logLevel <= Log.DEBUG || forceLog) {
                            Log.d(tagInfo, preLog + "onOptionsItemSelected() done ids size=${ls.size}".prependIndent(0))
                        }
                    }
                    SALogging.saveSelectedPlaylistOnSyncPlaylistScreen()
                    // The application context is taken before launching, so the send on the Main
                    // dispatcher does not read it from the fragment afterwards.
                    val appContext = applicationContext()
                    launch(Dispatchers.IO) {
                        val count = getUnsupportedFormatCount(ls.toList())
                        withContext(Dispatchers.Main) {
                            // Example: ids [-11, 42] with 0 unsupported favorites and 2 in
                            // playlist 42 give count 2, so the dialog is shown with both ids; with
                            // count 0 the files are sent and the activity closes.
                            if (count > 0) {
                                UnSupportFormatAutoSaveDialogFragment.show(
                                    this@SyncPlaylistFragment,
                                    ls
                                )
                            } else {
                                TransferManager.sendFilesAuto(appContext, ls)
                                activity?.finish()
                            }
                        }
                    }
                    // Returns true at once; the count and the send or dialog happen later in the
                    // coroutine.
                    true
                }
                else -> false
            }
        }

        override fun hasMenu(menu: Menu): Boolean {
            return menu.hasMenu(R.id.menu_done)
        }
    }


    /**
     * Sums unsupported tracks over every id: the negative ids -11 to -14 map to the built-in lists
     * named in the comments below, and any other id is queried as a user playlist; an empty list
     * gives 0.
     */
    private suspend fun getUnsupportedFormatCount(ids: List<Long>) = withContext(Dispatchers.IO) {
        var totalUnsupport = 0
        for (id in ids) {
            totalUnsupport += when (id) {
                // favorites
                -11L ->
                    PlaylistTrackRepository.get(applicationContext()).getUnSupportFavoriteTrackCount()
                // most played
                -12L ->
                    PlaylistTrackRepository.get(applicationContext()).getUnSupportMostPlayedTrackCount()
                // recently played
                -13L ->
                    PlaylistTrackRepository.get(applicationContext()).getUnSupportRecentlyPlayedTrackCount()
                // recently added
                -14L ->
                    PlaylistTrackRepository.get(applicationContext()).getUnSupportRecentlyAddedTrackCount()
                else ->
                    PlaylistTrackRepository.get(applicationContext()).getUnSupportUserPlaylistTrackCount(id)
            }
        }
        totalUnsupport
    }


    /**
     * Binds Playlist items to rows, showing the name at once and filling track count and thumbnail
     * once the async load finishes.
     */
    inner class Adapter : BaseAdapter<BaseViewHolder, Playlist>(this@SyncPlaylistFragment) {

        /**
         * Created on first use, so nothing touches the repository until a row is validated or
         * loaded.
         */
        internal val repository: PlaylistRepository by lazy {
            PlaylistRepository.get(applicationContext())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(this, parent.inflate(R.layout.music_transfer_list_item_sync_playlist))
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val item = getItem(position) ?: return

            val playlistId = item.id
            val playlistName = item.name

            holder.text1.text = MediaContents.transUnknownString(context, playlistName)

            // Keyed by playlist id, with the id passed as a string that itemAsyncLoader parses
            // back; because a holder can be recycled before the result arrives, results whose id
            // no longer matches holder.itemId are dropped, and a null count is shown as 0 tracks.
            itemAsyncUpdater.update(playlistId, playlistId.toString()) { itemInfo ->
                if (itemInfo.id != holder.itemId) return@update
                holder.text2?.text = holder.itemView.context.resources.getQuantityString(
                    R.plurals.NNNtrack,
                    (itemInfo.count ?: 0),
                    (itemInfo.count ?: 0))
                holder.thumbnail?.let { imageLoader.load(it, itemInfo.albumId) }
            }
        }

        /**
         * A row is valid when its id is positive or the repository reports it as a default
         * playlist, so a negative id such as -11 is valid only if isDefaultPlaylist(-11) is true.
         */
        override fun isValidItem(position: Int): Boolean {
            val playlistId = getItemId(position)
            return playlistId > 0 || repository.isDefaultPlaylist(playlistId)
        }

        // async load
        internal fun itemAsyncLoader(): suspend (Long, String) -> ItemAsyncUpdater.ItemInfo = { itemId, itemArgs ->
            val playlistId = itemArgs.toLong()
            val result = repository.getPlaylistInfo(playlistId)
            ItemAsyncUpdater.ItemInfo(itemId, itemArgs, result.albumId, result.count)
        }

        /**
         * Built on first bind from itemAsyncLoader; lazy without locking since it is only reached
         * from binding.
         */
        private val itemAsyncUpdater by lazy(LazyThreadSafetyMode.NONE) {
            ItemAsyncUpdater(itemAsyncLoader())
        }
    }
}
