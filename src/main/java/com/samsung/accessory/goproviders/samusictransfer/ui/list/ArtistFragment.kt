/*
 * Shows the artist list as a RecyclerView screen with an index scroll bar, dividers and a
 * thumbnail on each row. Artist rows come from ArtistViewModel's LiveData. They are handed to the
 * adapter, and their names become the index bar labels. Each bound row then asynchronously looks
 * up an album id through ItemAsyncUpdater and draws it as the thumbnail. Tapping a row navigates
 * to the artist detail screen with that row's item id. onAttach registers lifecycle helpers before
 * any view exists, and onViewCreated separates steps repeated for every view from steps done only
 * for a fresh one.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.inflate
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseViewHolder
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.SelectAllViewModel
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.disabled
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.IndexScrollManager
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.load
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.ArtistRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.ArtistTrackRepository

class ArtistFragment : BaseListFragment<ArtistFragment.Adapter>() {

    private val viewModel: ArtistViewModel by viewModels()
    /**
     * Scoped to the activity rather than this fragment, so this select-all state is shared with
     * other screens of the same activity.
     */
    private val selectAllViewModel: SelectAllViewModel by activityViewModels()

    /**
     * Created without synchronization on first access; it is used from the fragment's lifecycle
     * and view callbacks.
     */
    private val indexScrollManager by lazy(LazyThreadSafetyMode.NONE) { IndexScrollManager(this) }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        setViewCachedEnabled(true)

        selectAllViewModel.disabled(this)
        // Both helpers are registered here in onAttach, so they are in place before onViewCreated
        // runs.
        lifecycleManager.addCallbacks(indexScrollManager)
        ListUiManager(this).apply {
            setNoItemInfo(
                getString(R.string.no_artists),
                getString(R.string.no_tracks_sub_text)
            )
            lifecycleManager.addCallbacks(this)
        }
    }

    override fun onCreateAdapter() = Adapter()

    override fun onCreateView(): Int = R.layout.music_transfer_basics_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        // Registered before the isCached check, so every created view observes through its own
        // viewLifecycleOwner; a null list still reaches swapData but leaves the index bar
        // unchanged.
        viewModel.data.observe(viewLifecycleOwner) { list ->
            adapter.swapData(list)
            list?.run { indexScrollManager.set(map { it.artist }) }
        }

        // The steps below set up the RecyclerView once; on a cached view they are already applied,
        // and repeating them would add the decorations a second time.
        if (isCached) return

        recyclerView.itemAnimator = null
        // Dividers end at the index bar and content spacing adds 8dp more; e.g. a 20px bar with
        // 8dp converting to 16px gives 36px of end spacing.
        val indexBarSpace = indexScrollManager.getIndexBarSpace()
        recyclerView.addItemDecoration(
            DividerDecoration(
                requireContext(),
                end = indexBarSpace
            )
        )
        recyclerView.addItemDecoration(
            SpacingDecoration(view, end = indexBarSpace + 8.dpToPx())
        )
        // Passes the adapter's id for the tapped position under "key_id" to the artist detail
        // destination.
        doOnItemClick { itemView, position, _ ->
            itemView.findNavController().navigate(
                R.id.action_artist_to_artist_detail,
                bundleOf("key_id" to adapter.getItemId(position))
            )
        }
    }

    inner class Adapter : BaseAdapter<BaseViewHolder, ArtistRepository.Artist>(this) {

        /**
         * Lazy, so requireActivity runs at the first thumbnail lookup rather than when the adapter
         * is constructed.
         */
        private val repository by lazy { ArtistTrackRepository.get(requireActivity().application) }
        private val itemAsyncUpdater = ItemAsyncUpdater(itemAsyncLoader())

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item)).apply {
                // The second text line holds the album and track counts.
                text2?.visibility = View.VISIBLE
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val context = holder.itemView.context
            val resources = context.resources

            // A missing item leaves the row with only the base class binding.
            val item = getItem(position) ?: return
            val id = item.id
            val artist = item.artist
            val albumCount = item.albumCount
            val trackCount = item.trackCount

            holder.text1.text = MediaContents.transUnknownString(context, artist)
            holder.text2?.let {
                val albumText = resources.getQuantityString(R.plurals.NNNalbum, albumCount, albumCount)
                val trackText = resources.getQuantityString(R.plurals.NNNtrack, trackCount, trackCount)
                // Each text takes the plural form chosen by its own count, and the two are joined
                // by three spaces.
                it.text = "$albumText   $trackText"
            }

            // The row id also serves as the key and is passed to the loader in string form, e.g.
            // id 42 is looked up with key "42".
            itemAsyncUpdater.update(id, key = id.toString()) { info ->
                // The holder may have been rebound to another item meanwhile
                if (info.id != holder.itemId) return@update

                holder.thumbnail?.let { imageLoader.load(it, info.albumId) }
            }
        }

        /**
         * Gets the artist's album id from ArtistTrackRepository and returns it with the row id and
         * key; the bind callback uses the id to check the holder and the album id to load the
         * thumbnail.
         */
        private fun itemAsyncLoader(): suspend (Long, String) -> ItemAsyncUpdater.ItemInfo = { id, artistId ->
            val albumId = repository.getArtistTrackAlbumId(artistId)

            ItemAsyncUpdater.ItemInfo(id, artistId, albumId)
        }
    }
}
