/*
 * Shows the device's media folders as a list with an index scroller, folder thumbnails and
 * navigation to a folder's detail screen. FolderViewModel's data feeds both the adapter and the
 * index scroller's labels. The adapter binds each folder's name and path, then asks
 * ItemAsyncUpdater to resolve a track's album id through FolderTrackRepository for the thumbnail.
 * Callbacks are registered in onAttach before any view exists, and view setup that must not repeat
 * is skipped when the view is cached.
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
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.FolderRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.FolderTrackRepository
import kotlin.LazyThreadSafetyMode

class FolderFragment : BaseListFragment<FolderFragment.Adapter>() {

    private val viewModel: FolderViewModel by viewModels()
    private val selectAllViewModel: SelectAllViewModel by activityViewModels()

    /**
     * NONE skips locking, so the first access must not race across threads; here it is read from
     * lifecycle callbacks and the LiveData observer.
     */
    private val indexScrollManager: IndexScrollManager by lazy(LazyThreadSafetyMode.NONE) {
        IndexScrollManager(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectAllViewModel.disabled(this)
        // These are registered at attach time so the managers receive the view lifecycle events
        // that follow.
        lifecycleManager.addCallbacks(indexScrollManager)
        lifecycleManager.addCallbacks(
            ListUiManager(this).apply {
                setNoItemInfo(getString(R.string.no_tracks), getString(R.string.no_tracks_sub_text))
            }
        )
    }

    override fun onCreateView(): Int? = R.layout.music_transfer_basics_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        // The observer is set up before the cached check so a reused view still gets data under
        // the new viewLifecycleOwner. A null list is still passed to swapData, but the index
        // labels are left unchanged.
        viewModel.data.observe(viewLifecycleOwner) { data ->
            adapter.swapData(data)
            data?.map { it.displayName }?.let(indexScrollManager::set)
        }

        // A cached view already has its decorations and click handler, so adding them again would
        // stack duplicates.
        if (isCached) return

        recyclerView.itemAnimator = null

        // Both decorations reserve the index bar's space on the end side; the spacing adds 8dp more
        // so the rows clear it.
        val indexBarSpace = indexScrollManager.getIndexBarSpace()
        recyclerView.addItemDecoration(
            DividerDecoration(requireContext(), end = indexBarSpace)
        )
        recyclerView.addItemDecoration(
            SpacingDecoration(view, end = indexBarSpace + 8.dpToPx())
        )

        doOnItemClick { itemView, position, _ ->
            val bucketId = adapter.getItem(position)?.bucketId
            // A missing item or bucket id makes the tap do nothing; otherwise the bucket id is
            // passed under "key_id".
            if (bucketId != null) {
                val args = Bundle().apply {
                    putString("key_id", bucketId)
                }
                itemView.findNavController().navigate(R.id.action_folder_to_folder_detail, args)
            }
        }
    }

    override fun onCreateAdapter() = Adapter()

    inner class Adapter : BaseAdapter<BaseViewHolder, FolderRepository.Folder>(this@FolderFragment) {

        // Lazy because requireActivity() needs an attached fragment. The loader lambda reads this
        // only when a thumbnail is first requested, not when the adapter is built.
        private val repository: FolderTrackRepository by lazy {
            FolderTrackRepository.get(requireActivity().application)
        }

        private val itemAsyncUpdater = ItemAsyncUpdater(itemAsyncLoader())

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item))
            // The path line and the view with id thumbnail_tag_folder are shown once per holder,
            // since recycled holders keep that visibility.
            holder.text2?.visibility = View.VISIBLE
            holder.itemView
                .findViewById<View>(R.id.thumbnail_tag_folder)
                .visibility = View.VISIBLE
            return holder
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val folder = getItem(position) ?: return

            val id = folder.id
            val bucketId = folder.bucketId
            val displayName = folder.displayName
            val path = folder.path

            holder.text1.text = MediaContents.transUnknownString(context, displayName)
            holder.text2?.text = path

            holder.thumbnail?.let { thumbnail ->
                thumbnail.setTag(R.id.thumbnail_tag_folder, bucketId)
                itemAsyncUpdater.update(id, bucketId) {
                    if (thumbnail.getTag(R.id.thumbnail_tag_folder) == bucketId) {
                        imageLoader.load(thumbnail, it.albumId)
                    }
                }
            }
        }

        // Resolves the album id of a track in the folder, used for the folder thumbnail
        private fun itemAsyncLoader(): suspend (Long, String) -> ItemAsyncUpdater.ItemInfo = { id, bucketId ->
            val albumId = repository.getFolderTrackAlbumId(bucketId)
            ItemAsyncUpdater.ItemInfo(id, bucketId, albumId)
        }
    }
}
