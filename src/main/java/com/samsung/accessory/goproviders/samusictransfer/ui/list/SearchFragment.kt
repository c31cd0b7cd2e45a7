/*
 * Shows the music tracks that match the current search as a multi-choice list. The list comes from
 * the activity-scoped SearchViewModel, whose data is pushed into the adapter on every change. Each
 * row highlights the search text in its title and artist, loads an album thumbnail, and is dimmed
 * and disabled when its format is unsupported. MultipleSelectAll is registered with the lifecycle
 * manager in onAttach, and each click on an unchecked row is first checked by it, so invalid
 * tracks cannot be checked.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.activityViewModels
import com.samsung.accessory.goproviders.R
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
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiTextView
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track
import kotlin.LazyThreadSafetyMode

class SearchFragment : BaseListFragment<SearchFragment.Adapter>() {
    companion object {
        const val TAG = "SearchFragment"
    }
    /**
     * Scoped to the hosting activity rather than to this fragment, so the same instance and its
     * search results outlive this fragment's view.
     */
    private val viewModel: SearchViewModel by activityViewModels()
    private val selectAllViewModel: SelectAllViewModel by activityViewModels()
    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must only be read from one thread; its
     * first use is in onAttach.
     */
    private val multipleSelectAll by lazy(LazyThreadSafetyMode.NONE) { MultipleSelectAll(selectAllViewModel) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setViewCachedEnabled(true)
        lifecycleManager.addCallbacks(multipleSelectAll)
        lifecycleManager.addCallbacks(ListUiManager(this).apply {
            // Text shown when the result list is empty.
            setNoItemInfo(getString(R.string.no_search_results))
        })
    }

    override fun onCreateView() = R.layout.music_transfer_basics_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        // Registered before the isCached return, so a reused cached view still receives new
        // results; viewLifecycleOwner drops the observer when the view is destroyed.
        viewModel.data.observe(viewLifecycleOwner) {
            adapter.swapData(it)
        }

        // A cached view already has its choice mode, decorations and click hook, and adding the
        // decorations again would stack them.
        if (isCached) {
            return
        }

        setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
        // With no animator, swapping in a new result list redraws rows without change animations.
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        // Converted from 18 dp to pixels before being handed to SpacingDecoration.
        val dividerToPadding = 18.dpToPx()
        recyclerView.addItemDecoration(SpacingDecoration(view, dividerToPadding))
        // Already checked items are not handled here; otherwise an invalid track consumes the click.
        doOnPreItemClick { itemView, position, _ ->
            if (recyclerView.isItemChecked(position)) {
                // Returning false lets the default click handling run, so a checked row can always
                // be unchecked.
                return@doOnPreItemClick false
            }

            val track = adapter.getItem(position) as Track
            // A valid track gives handled = false and the row gets checked normally; an invalid
            // one gives true and the click is consumed.
            val handled = multipleSelectAll.checkValidTrack(itemView.context, track).not()

            logger.d("doOnPreItemClick() handled=$handled".prependIndent())
            handled
        }
    }

    override fun onCreateAdapter(): Adapter {
        return Adapter()
    }

    inner class Adapter: BaseAdapter<BaseViewHolder, Track>(this@SearchFragment) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item)).apply {
                // Every row shows the artist line and a checkbox.
                text2?.visibility = View.VISIBLE
                checkbox?.visibility = View.VISIBLE
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val context = holder.itemView.context ?: return
            val item = getItem(position)
            // Read at bind time, so rows bound after the text changes use the new highlight.
            val highlight = viewModel.searchText

            (holder.text1 as? OneUiTextView)?.setText(MediaContents.transUnknownString(context, item?.title), highlight)
            (holder.text2 as? OneUiTextView)?.setText(MediaContents.transUnknownString(context, item?.artist), highlight)

            // A null item passes a null album id to the loader.
            holder.thumbnail?.let { imageLoader.load(it, item?.albumId) }

            // Dimming follows isEnabled, so rows with unsupported formats look inactive.
            if (isEnabled(position)) {
                holder.itemView.unDim()
            } else {
                holder.itemView.dim()
            }
        }

        override fun isEnabled(position: Int): Boolean {
            // Uses the track's supportFormat and falls back to the base rule only when the item is
            // null.
            return getItem(position)?.supportFormat ?: super.isEnabled(position)
        }
    }

}
