/*
 * Shows the tracks of one folder as a multi-select list, each row with title, artist and
 * thumbnail, plus an index scroll bar built from the track titles. FolderDetailViewModel supplies
 * the tracks as LiveData, and each emission replaces the adapter data and resets the index. The
 * select-all helper, index manager and empty-state UI manager are registered as lifecycle
 * callbacks in onAttach, before any view exists. Rows whose track is not enabled are dimmed. A
 * click on an unchecked row is consumed when MultipleSelectAll rejects the track, so that row
 * cannot become checked.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.dim
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.inflate
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.unDim
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseViewHolder
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.MultipleSelectAll
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.SelectAllViewModel
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.IndexScrollManager
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.load
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track
import kotlin.LazyThreadSafetyMode

class FolderDetailFragment : BaseListFragment<FolderDetailFragment.Adapter>() {

    private val viewModel by viewModels<FolderDetailViewModel>()
    /**
     * Scoped to the activity, so select-all state is shared with other fragments of the same
     * activity that request this ViewModel.
     */
    private val selectAllViewModel by activityViewModels<SelectAllViewModel>()
    private val multipleSelectAll by lazy(LazyThreadSafetyMode.NONE) { MultipleSelectAll(selectAllViewModel) }
    private val indexScrollManager by lazy(LazyThreadSafetyMode.NONE) { IndexScrollManager(this) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setViewCachedEnabled(true)
        lifecycleManager.addCallbacks(multipleSelectAll)
        lifecycleManager.addCallbacks(indexScrollManager)
        ListUiManager(this).apply {
            setNoItemInfo(getString(R.string.no_tracks), getString(R.string.no_tracks_sub_text))
        }.let { lifecycleManager.addCallbacks(it) }
    }

    override fun onCreateView() = R.layout.music_transfer_basics_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)
        // A null emission still clears the adapter through swapData, but the index bar keeps its
        // old titles because the let block is skipped.
        viewModel.data.observe(viewLifecycleOwner) {
            adapter.swapData(it)
            it?.map {
                it.title
            }?.let {
                indexScrollManager.set(it)
            }
        }
        // With view caching enabled, a reused view already has its choice mode, decorations and
        // click hook, and repeating them would stack duplicate decorations. The observer above is
        // still registered each time because it is bound to the new viewLifecycleOwner.
        if (isCached) return

        setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)

        recyclerView.itemAnimator = null

        // Both decorations reserve the index bar width at the row end so dividers and content stay
        // clear of the bar. For example, a bar width W gives W + 8dp as the second spacing
        // argument, beside 18dp as the first.
        recyclerView.addItemDecoration(DividerDecoration(requireContext(), end = indexScrollManager.getIndexBarSpace()))
        recyclerView.addItemDecoration(SpacingDecoration(view).also {
            it.setSpacing(
                18.dpToPx(),
                indexScrollManager.getIndexBarSpace() + 8.dpToPx()
            )
        })

        doOnPreItemClick { itemView, position, _ ->
            when {
                // Returning true consumes the click. A checked row always returns false so it can
                // be unchecked, and an unchecked row is blocked only when checkValidTrack fails.
                recyclerView.isItemChecked(position) -> false
                else -> {
                    val track = adapter.getItem(position)!!
                    // Consumes the click when the track cannot be selected
                    val handled = !multipleSelectAll.checkValidTrack(itemView.context, track)
                    if (DEV || logger.logLevel <= Log.DEBUG || logger.forceLog) {
                        Log.d(logger.tagInfo, logger.preLog + "doOnPreItemClick() handled=$handled".prependIndent(0))
                    }
                    handled
                }
            }
        }
    }

    override fun onCreateAdapter() = Adapter()

    inner class Adapter : BaseAdapter<BaseViewHolder, Track?>(this@FolderDetailFragment) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Every row in this list uses the layout's second text line and checkbox, so both are
            // made visible once when the holder is created rather than on each bind.
            return BaseViewHolder(
                this,
                parent.inflate(R.layout.music_transfer_basics_list_item)
            ).also { viewHolder ->
                viewHolder.text2?.visibility = View.VISIBLE
                viewHolder.checkbox?.visibility = View.VISIBLE
            }
        }

        override fun isEnabled(position: Int): Boolean {
            val track = getItem(position)
            // Falls back to the base rule when the item is null. For example, a track whose
            // supportFormat is false returns false, and onBindViewHolder then dims that row.
            return track?.supportFormat ?: super.isEnabled(position)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val context = holder.itemView.context ?: return
            val track = getItem(position)
            holder.text1.text = MediaContents.transUnknownString(context, track?.title)
            holder.text2.text = MediaContents.transUnknownString(context, track?.artist)
            holder.thumbnail?.let { thumbnail ->
                imageLoader.load(
                    thumbnail,
                    track?.albumId
                )
            }
            // Both branches are needed because holders are recycled, and a reused row would
            // otherwise keep the previous row's dim state.
            if (isEnabled(position)) {
                holder.itemView.unDim()
            } else {
                holder.itemView.dim()
            }
        }
    }
}
