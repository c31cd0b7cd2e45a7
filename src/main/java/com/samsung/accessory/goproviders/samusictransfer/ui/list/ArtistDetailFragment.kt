/*
 * Shows one artist's tracks as a multi-select list whose selections feed an activity-wide
 * select-all state. ArtistDetailViewModel supplies the tracks as LiveData, which the fragment
 * observes and swaps into its Adapter. The adapter binds title, artist and thumbnail, and dims
 * rows whose format is unsupported. Before a click toggles a row, a pre-click hook asks
 * MultipleSelectAll whether the unchecked track may be selected, and consumes the click if not.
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
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.load
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track

class ArtistDetailFragment : BaseListFragment<ArtistDetailFragment.Adapter>() {

    private val viewModel by viewModels<ArtistDetailViewModel>()
    /**
     * Scoped to the host activity, so this select-all state outlives this fragment.
     */
    private val selectAllViewModel by activityViewModels<SelectAllViewModel>()

    /**
     * Deferred until first use in onAttach, because the activity-scoped model can only be resolved
     * once the fragment is attached.
     */
    private val multipleSelectAll by lazy(LazyThreadSafetyMode.NONE) {
        MultipleSelectAll(selectAllViewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setViewCachedEnabled(true)

        lifecycleManager.addCallbacks(multipleSelectAll)
        ListUiManager(this).run {
            setNoItemInfo(getString(R.string.no_tracks), getString(R.string.no_tracks_sub_text))
            lifecycleManager.addCallbacks(this)
        }
    }

    override fun onCreateView() = R.layout.music_transfer_basics_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isViewInflated: Boolean) {
        super.onViewCreated(view, savedInstanceState, isViewInflated)

        // Registered on every view creation, even for a cached view, because each new view
        // lifecycle drops the previous observer.
        viewModel.data.observe(viewLifecycleOwner) { data ->
            adapter.swapData(data)
        }
        // A reused cached view already has its choice mode, decorations and click hook, so adding
        // them again would stack duplicate decorations.
        if (isViewInflated)
            return

        setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        // 18 dp is converted to pixels for the current screen density before it is used as
        // spacing.
        dpToPx(18).let { dividerHeight ->
            recyclerView.addItemDecoration(SpacingDecoration(view, dividerHeight))
        }
        // Consumes the click when the track is not valid for selection
        doOnPreItemClick { itemView, position, _ ->
            if (recyclerView.isItemChecked(position))
                // An already checked row is never validated, so it can always be unchecked.
                return@doOnPreItemClick false

            // checkValidTrack is negated, so a valid track gives handled=false and the normal
            // toggle proceeds, while an invalid one gives true and the row stays unchecked.
            multipleSelectAll.checkValidTrack(itemView.context, adapter.getItem(position) as Track).not().let { handled ->
                logger.run {
                    // Logs at debug level only in DEV builds, when the logger's level is at most
                    // 3, or when logging is forced.
                    if (DEV || logLevel <= 3 || forceLog) {
                        Log.d(tagInfo, preLog + "doOnPreItemClick() handled=$handled".prependIndent(0))
                    }
                }
                handled
            }
        }
    }

    override fun onCreateAdapter() = Adapter()

    inner class Adapter : BaseAdapter<BaseViewHolder, Track>(this) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item)).apply {
                text2?.visibility = View.VISIBLE
                checkbox?.visibility = View.VISIBLE
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val context = holder.itemView.context ?: return
            val item = getItem(position)
            holder.text1.text = MediaContents.transUnknownString(context, item?.title)
            holder.text2.text = MediaContents.transUnknownString(context, item?.artist)
            holder.thumbnail?.let { thumbnail ->
                imageLoader.load(thumbnail, item?.albumId)
            }

            if (isEnabled(position))
                holder.itemView.unDim()
            else
                holder.itemView.dim()
        }

        // A track whose supportFormat is false is disabled and dimmed when bound; a null item
        // falls back to the base adapter's answer.
        override fun isEnabled(position: Int): Boolean = getItem(position)?.supportFormat ?: super.isEnabled(position)
    }
}
