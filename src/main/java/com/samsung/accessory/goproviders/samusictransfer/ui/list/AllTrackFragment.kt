/*
 * Shows the track list from the view model in a multi-choice RecyclerView, with an index scroll
 * bar built from track titles and dimmed rows for unsupported formats. The select-all,
 * index-scroll and empty-state helpers are registered with the lifecycle manager in onAttach,
 * before any view exists. onViewCreated subscribes to the data on every view creation but skips
 * the one-time list setup when the view is cached. A pre-click hook lets the select-all helper
 * refuse to check an invalid track, while the inner Adapter binds title, artist, thumbnail and
 * enabled state.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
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

class AllTrackFragment : BaseListFragment<AllTrackFragment.Adapter>() {

    private val viewModel by viewModels<AllTrackViewModel>()
    private val selectAllViewModel by activityViewModels<SelectAllViewModel>()
    /**
     * Created on first access without synchronization, so it must only be touched from the main
     * thread; its selection state lives in the activity-scoped SelectAllViewModel.
     */
    private val multipleSelectAll by lazy(LazyThreadSafetyMode.NONE) {
        MultipleSelectAll(selectAllViewModel)
    }
    private val indexScrollManager by lazy(LazyThreadSafetyMode.NONE) {
        IndexScrollManager(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        setViewCachedEnabled(true)

        lifecycleManager.addCallbacks(multipleSelectAll)
        lifecycleManager.addCallbacks(indexScrollManager)

        ListUiManager(this).apply {
            setNoItemInfo(
                getString(R.string.no_tracks),
                getString(R.string.no_tracks_sub_text)
            )
        }.also(lifecycleManager::addCallbacks)
    }

    override fun onCreateView(): Int {
        return R.layout.music_transfer_basics_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        // Registered before the isCached return, so a cached view still gets a fresh observer for
        // its new viewLifecycleOwner; a null list still reaches swapData but leaves the index bar
        // unchanged.
        viewModel.data.observe(viewLifecycleOwner) { tracks ->
            adapter.swapData(tracks)
            tracks?.map(Track::title)?.also(indexScrollManager::set)
        }

        // A cached view already has its decorations and click hook, and running this again would
        // stack duplicate item decorations.
        if (isCached) {
            return
        }

        setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE)
        recyclerView.itemAnimator = null

        // The index bar width is reserved at the end so dividers stop short of it, and the end
        // spacing becomes indexBarSpace plus 8dp.
        val indexBarSpace = indexScrollManager.getIndexBarSpace()
        recyclerView.also {
            it.addItemDecoration(DividerDecoration(requireContext(), end = indexBarSpace))
            it.addItemDecoration(SpacingDecoration(view).apply {
                setSpacing(18.dpToPx(), indexBarSpace + 8.dpToPx())
            })
        }

        // Consume the click when the track can't be selected
        doOnPreItemClick { itemView, position, _ ->
            if (recyclerView.isItemChecked(position)) return@doOnPreItemClick false

            // handled is true only when checkValidTrack rejects the item; already-checked rows
            // returned false above, so they can always be unchecked.
            val handled = !multipleSelectAll.checkValidTrack(itemView.context, adapter.getItem(position)!!)
            // Logs only in DEV builds, at debug level or when forced.
            if (DEV || logger.logLevel <= Log.DEBUG || logger.forceLog) {
                Log.d(logger.tagInfo, logger.preLog + "doOnPreItemClick() handled=$handled".prependIndent(0))
            }
            handled
        }
    }

    override fun onCreateAdapter(): Adapter = Adapter()

    inner class Adapter : BaseAdapter<BaseViewHolder, Track>(this@AllTrackFragment) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item)).apply {
                text2?.visibility = View.VISIBLE
                checkbox?.visibility = View.VISIBLE
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            // Skips binding entirely if the item view has no context.
            val context = holder.itemView.context ?: return
            val item = getItem(position)

            holder.text1.text = MediaContents.transUnknownString(context, item?.title)
            holder.text2.text = MediaContents.transUnknownString(context, item?.artist)

            holder.thumbnail?.let { imageLoader.load(it, item?.albumId) }
            // Rows for unsupported formats are drawn dimmed, matching isEnabled below.
            if (isEnabled(position)) holder.itemView.unDim() else holder.itemView.dim()
        }

        override fun isEnabled(position: Int): Boolean {
            // The track's supportFormat decides; a null item falls back to the base rule.
            return getItem(position)?.supportFormat ?: super.isEnabled(position)
        }
    }

}
