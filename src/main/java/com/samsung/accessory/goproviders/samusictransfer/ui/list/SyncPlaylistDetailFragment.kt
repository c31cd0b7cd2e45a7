/*
 * Shows the tracks of one playlist, picked by the key_id argument and titled by key_title, on a
 * list screen with a toolbar. onAttach sets the empty-state texts, and onViewCreated binds the
 * view model's data to the adapter; item decorations are added only when the view isn't cached.
 * onResume and onPause add and remove a navigate-up callback on the host activity. Rows for tracks
 * whose format isn't supported are dimmed and disabled.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseActivity
import com.samsung.accessory.goproviders.samusictransfer.basics.NavigateUpCallback
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.dim
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.inflate
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.unDim
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseViewHolder
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.load
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging

import kotlin.LazyThreadSafetyMode

class SyncPlaylistDetailFragment : BaseListFragment<SyncPlaylistDetailFragment.Adapter>() {

    private val viewModel: PlaylistDetailViewModel by viewModels()
    /**
     * Kept as one lazy instance so onPause removes exactly the object that onResume added.
     */
    private val navigateUpCallback: NavigateUpCallback by lazy(LazyThreadSafetyMode.NONE) {
        object : NavigateUpCallback {
            override fun onSupportNavigateUp(): Boolean {
                SALogging.homeAsUpOnSyncPlaylistDetailScreen()
                return false
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        setViewCachedEnabled(true)

        ListUiManager(this).apply {
            // The empty-state subtitle depends on the playlist id: -11, -12, -13 and -14 pick
            // specific texts, and any other id picks the generic one. Arguments must be set before
            // attach, or the !! throws.
            setNoItemInfo(
                getString(R.string.no_tracks),
                getString(
                    when (arguments!!.getLong("key_id")) {
                        // favorites
                        -11L -> R.string.no_tracks_sub_text_favorites
                        // played lists
                        -12L,
                        -13L -> R.string.no_tracks_sub_text_played
                        // recently added
                        -14L -> R.string.no_tracks_sub_text_recently_added
                        else -> R.string.no_tracks_sub_text
                    }
                )
            )
            lifecycleManager.addCallbacks(this)
        }
    }

    override fun onCreateView(): Int? {
        return R.layout.music_transfer_basics_fragment_toolbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)
        actionBar?.setDisplayShowCustomEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = arguments?.getString("key_title")

        // Placed before the isCached return so the data is observed again on every view creation,
        // cached or not.
        viewModel.data.observe(viewLifecycleOwner) {
            adapter.swapData(it)
        }

        // Decorations are added only to a fresh RecyclerView; a reused one already has them, and
        // adding them again would stack duplicate spacing and dividers.
        if (isCached) return

        with(recyclerView) {
            // With no item animator, swapData changes appear without animation.
            itemAnimator = null
            addItemDecoration(DividerDecoration(requireContext()))
            addItemDecoration(SpacingDecoration(view))
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.addNavigateUpCallbacks(navigateUpCallback)
    }

    override fun onPause() {
        (activity as? BaseActivity)?.removeNavigateUpCallbacks(navigateUpCallback)
        super.onPause()
    }

    override fun onCreateAdapter(): Adapter {
        return Adapter()
    }

    inner class Adapter : BaseAdapter<BaseViewHolder, Track>(this@SyncPlaylistDetailFragment) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(this, parent.inflate(R.layout.music_transfer_basics_list_item)).apply {
                // The second text line is made visible because each row shows the artist there.
                text2?.visibility = View.VISIBLE
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val context = holder.itemView.context ?: return

            val item = getItem(position)
            // A null title or artist, including a missing item, goes through transUnknownString
            // rather than being set directly.
            holder.text1.text = MediaContents.transUnknownString(context, item?.title)
            holder.text2.text = MediaContents.transUnknownString(context, item?.artist)
            // The thumbnail loads only if the inflated layout has one.
            holder.thumbnail?.let { imageLoader.load(it, item?.albumId) }

            // Both branches set the dim state and isEnabled, because recycled holders would
            // otherwise keep the previous row's state.
            if (isEnabled(position)) {
                holder.itemView.unDim()
                holder.itemView.isEnabled = true
            } else {
                holder.itemView.dim()
                holder.itemView.isEnabled = false
            }
        }

        override fun isEnabled(position: Int): Boolean {
            // The track's supportFormat decides; when there is no item at the position, the base
            // adapter's rule applies.
            return getItem(position)?.supportFormat ?: super.isEnabled(position)
        }
    }
}
