/*
 * Shows an album's tracks as a multiple-choice list. AlbumDetailViewModel supplies the tracks, and
 * the adapter receives them through swapData whenever they change. Before an unchecked track is
 * selected, MultipleSelectAll checks it; that helper is built on the activity-scoped
 * SelectAllViewModel. The view may be reused from a cache, so the one-time list setup runs only
 * for a freshly built view.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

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

class AlbumDetailFragment : BaseListFragment<AlbumDetailFragment.Adapter>() {
    private val viewModel by viewModels<AlbumDetailViewModel>()
    private val selectAllViewModel by activityViewModels<SelectAllViewModel>()
    /**
     * Because it is built on the activity-scoped SelectAllViewModel, the selection state lives as
     * long as the activity rather than this fragment.
     */
    private val multipleSelectAll by lazy(LazyThreadSafetyMode.NONE) { MultipleSelectAll(selectAllViewModel) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // View caching is switched on here, which is why onViewCreated receives isCached.
        setViewCachedEnabled(true)
        lifecycleManager.addCallbacks(multipleSelectAll)
        lifecycleManager.addCallbacks(ListUiManager(this).apply {
            setNoItemInfo(getString(R.string.no_tracks), getString(R.string.no_tracks_sub_text))
        })
    }

    override fun onCreateView(): Int? {
        return R.layout.music_transfer_basics_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)
        // This observer is added on every call, cached view or not, because each view lifecycle
        // owner drops its observer when that view is destroyed.
        viewModel.data.observe(viewLifecycleOwner, Observer { adapter.swapData(it) })

        // A cached view already has its choice mode, decorations and click hook. Repeating the
        // setup would add the decorations a second time.
        if (isCached) {
            return
        }
        setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        recyclerView.addItemDecoration(SpacingDecoration(view, 18.dpToPx()))
        // An already-checked row returns false without calling checkValidTrack. For an unchecked
        // row the result is the negation of checkValidTrack: a valid track gives false and an
        // invalid one gives true, and this value is logged as handled. The adapter must have a
        // non-null item at the position.
        doOnPreItemClick { itemView, position, id ->
            if (recyclerView.isItemChecked(position)) {
                // un-selected item
                return@doOnPreItemClick false
            }
            // selected item
            !(multipleSelectAll.checkValidTrack(itemView.context, adapter.getItem(position)!!)).also {
                if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                    Log.d(logger.tagInfo, logger.preLog + "doOnPreItemClick() handled=$it".prependIndent(0))
                }
            }
        }
    }

    override fun onCreateAdapter(): Adapter {
        return Adapter()
    }

    inner class Adapter : BaseAdapter<BaseViewHolder, Track>(fragment = this@AlbumDetailFragment) {

        override fun isEnabled(position: Int): Boolean {
            // Rows whose Track has supportFormat false are disabled. A missing item falls back to
            // the base adapter's answer.
            return getItem(position)?.supportFormat ?: super.isEnabled(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // The text2 line and the checkbox are turned on here, once per holder, for the artist
            // and the selection state.
            return BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item)).apply {
                text2?.isVisible = true
                checkbox?.isVisible = true
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val context = holder.itemView.context ?: return
            val item = getItem(position)
            holder.text1.text = MediaContents.transUnknownString(context, item?.title)
            holder.text2.text = MediaContents.transUnknownString(context, item?.artist)
            holder.thumbnail?.let { imageLoader.load(it, item?.albumId) }
            // Dimming follows isEnabled. The unDim branch clears the dimming when a recycled
            // holder moves to an enabled row.
            if (isEnabled(position)) {
                holder.itemView.unDim()
            } else {
                holder.itemView.dim()
            }
        }
    }
}
