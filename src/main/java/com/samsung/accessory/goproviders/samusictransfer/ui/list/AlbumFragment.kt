/*
 * Shows the device's albums as a list with an index bar and opens an album's detail screen when a
 * row is tapped. Albums arrive as LiveData from AlbumViewModel; each update is pushed into the
 * adapter and its album titles into the index scroller. onAttach registers the lifecycle helpers
 * once per attach. onViewCreated re-observes the data for every view, but adds decorations and the
 * click handler only when the view is new rather than cached.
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
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.AlbumRepository
import kotlin.LazyThreadSafetyMode

class AlbumFragment : BaseListFragment<AlbumFragment.Adapter>() {

    private val viewModel: AlbumViewModel by viewModels()
    private val selectAllViewModel: SelectAllViewModel by activityViewModels()

    /**
     * One instance is both registered as a lifecycle callback and fed the album titles, so both
     * uses must share this lazy object; NONE assumes main-thread access only.
     */
    private val indexScrollManager by lazy(LazyThreadSafetyMode.NONE) {
        IndexScrollManager(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        setViewCachedEnabled(true)

        selectAllViewModel.disabled(this)
        lifecycleManager.addCallbacks(indexScrollManager)

        lifecycleManager.addCallbacks(ListUiManager(this).apply {
            setNoItemInfo(getString(R.string.no_albums), getString(R.string.no_tracks_sub_text))
        })
    }

    override fun onCreateView(): Int {
        return R.layout.music_transfer_basics_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        // Observing through viewLifecycleOwner ends with each view, so this runs again even for a
        // cached view; a null list still reaches the adapter but leaves the index unchanged.
        viewModel.data.observe(viewLifecycleOwner) {
            adapter.swapData(it)
            if (it != null) {
                indexScrollManager.set(it.map { album -> album.album })
            }
        }

        // A cached view already carries its decorations and click handler, and adding them again
        // would stack duplicates.
        if (isCached) return

        recyclerView.itemAnimator = null

        // Both decorations leave the index bar's width free at the end, and the spacing leaves 8dp
        // more than the dividers.
        val indexBarSpace = indexScrollManager.getIndexBarSpace()
        recyclerView.addItemDecoration(DividerDecoration(requireContext(), end = indexBarSpace))
        recyclerView.addItemDecoration(SpacingDecoration(view, end = indexBarSpace + 8.dpToPx()))

        doOnItemClick { vi, p, _ ->
            Bundle().apply {
                // The id is passed as a string under "key_id", so the detail destination must read
                // that key and type.
                putString("key_id", adapter.getItemId(p).toString())
            }.let {
                vi.findNavController().navigate(R.id.action_album_to_album_detail, it)
            }
        }
    }

    override fun onCreateAdapter(): Adapter {
        return Adapter()
    }

    inner class Adapter : BaseAdapter<BaseViewHolder, AlbumRepository.Album>(this) {

        /**
         * The shared row layout's second line is turned on here to show the artist.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item)).apply {
                text2?.visibility = View.VISIBLE
            }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val item = getItem(position)
            // item may be null, and transUnknownString still gets the call with a null value.
            holder.text1.text = MediaContents.transUnknownString(context, item?.album)
            holder.text2.text = MediaContents.transUnknownString(context, item?.artist)
            // Rows without a thumbnail view skip image loading; the image is looked up by album
            // id.
            holder.thumbnail?.let { imageLoader.load(it, item?.id) }
        }

    }

}
