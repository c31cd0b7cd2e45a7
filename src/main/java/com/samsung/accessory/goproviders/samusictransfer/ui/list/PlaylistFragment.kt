/*
 * Shows the playlists from PlaylistRepository as a list and opens a playlist's detail screen when
 * a row is tapped. PlaylistViewModel supplies the playlist LiveData, and each emitted list is
 * passed to the inner Adapter through swapData. The adapter fills in each row's name right away.
 * It then loads the track count and album art asynchronously through ItemAsyncUpdater, keyed by
 * playlist id, and drops any result whose id no longer matches the holder. A tap passes the row's
 * item id as "key_id" to the navigation action.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app.applicationContext
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.inflate
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseViewHolder
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.SelectAllViewModel
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.disabled
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.load
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.PlaylistRepository
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging

class PlaylistFragment : BaseListFragment<PlaylistFragment.Adapter>() {

    private val viewModel: PlaylistViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so this instance is shared with other fragments of the same
     * activity rather than owned by this fragment.
     */
    private val selectAllViewModel: SelectAllViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setViewCachedEnabled(true)
        selectAllViewModel.disabled(this)
        lifecycleManager.addCallbacks(
            ListUiManager(this).apply {
                // Supplies the main and secondary texts that ListUiManager can show when the list
                // has no items.
                setNoItemInfo(
                    getString(R.string.no_tracks),
                    getString(R.string.no_tracks_sub_text)
                )
            }
        )
    }

    override fun onCreateView(): Int {
        return R.layout.music_transfer_basics_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)
        // The observer is registered on every call because it is bound to viewLifecycleOwner. The
        // setup below runs only for a freshly inflated view, so a cached view does not get
        // duplicate decorations or click handlers.
        viewModel.data.observe(viewLifecycleOwner) {
            adapter.swapData(it)
        }
        if (isCached) {
            return
        }

        // With no item animator, swapData replaces rows without change animations.
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        recyclerView.addItemDecoration(SpacingDecoration(view))
        doOnItemClick { itemView: View, position: Int, _: Long ->
            SALogging.selectPlaylistOnPlaylistScreen()
            val bundle = Bundle().apply {
                // The adapter's item id is the playlist id, which the detail destination reads
                // under "key_id".
                putLong("key_id", adapter.getItemId(position))
            }
            itemView.findNavController().navigate(R.id.action_playlist_to_playlist_detail, bundle)
        }
    }

    override fun onCreateAdapter(): Adapter {
        return Adapter()
    }

    inner class Adapter : BaseAdapter<BaseViewHolder, PlaylistRepository.Playlist>(this@PlaylistFragment) {

        private val repository: PlaylistRepository by lazy {
            PlaylistRepository.get(applicationContext())
        }
        /**
         * Built on first bind without lock synchronization; it wraps the loader below.
         */
        private val itemAsyncUpdater by lazy(LazyThreadSafetyMode.NONE) {
            ItemAsyncUpdater(itemAsyncLoader())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item))
                .also { it.text2?.visibility = View.VISIBLE }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // A null item leaves the holder with only the base binding done by super.
            val item = getItem(position) ?: return
            val id = item.id
            val name = item.name
            holder.text1.text = MediaContents.transUnknownString(this@PlaylistFragment.context, name)

            // The key is the id as a string; itemAsyncLoader converts it back with toLong to query
            // the repository.
            itemAsyncUpdater.update(id, id.toString()) {
                // The holder may have been rebound to another item while loading
                if (it.id != holder.itemId) {
                    return@update
                }
                // A null count becomes 0, and that value is used both to pick the plural form and
                // as its format argument.
                holder.text2?.text = holder.itemView.context.resources.getQuantityString(
                    R.plurals.NNNtrack,
                    it.count ?: 0,
                    it.count ?: 0
                )
                holder.thumbnail?.also { imageView ->
                    imageLoader.load(imageView, it.albumId)
                }
            }
        }

        /**
         * Positive ids are always valid, while an id of 0 or below is valid only if the repository
         * reports it as a default playlist.
         */
        override fun isValidItem(position: Int): Boolean {
            val id = getItemId(position)
            return id > 0 || repository.isDefaultPlaylist(id)
        }

        /**
         * The id passed in is returned unchanged in ItemInfo, so the bind callback can compare it
         * with holder.itemId.
         */
        fun itemAsyncLoader(): suspend (Long, String) -> ItemAsyncUpdater.ItemInfo = { id: Long, key: String ->
            val playlist = repository.getPlaylistInfo(key.toLong())
            ItemAsyncUpdater.ItemInfo(
                id = id,
                key = key,
                albumId = playlist.albumId,
                count = playlist.count
            )
        }
    }
}
