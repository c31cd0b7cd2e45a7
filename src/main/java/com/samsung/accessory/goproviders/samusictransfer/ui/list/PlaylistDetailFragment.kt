/*
 * Shows the tracks of one playlist as a multi-select list. The playlist id argument chooses the
 * empty-list message, the view model's track list is fed into the adapter, and tracks whose format
 * is not supported are drawn dimmed and disabled. onAttach registers the select-all helper and the
 * list UI manager with lifecycleManager before any view exists. onViewCreated observes the data on
 * every call but does the one-time list setup only for a fresh view. A tap on an unchecked row
 * first asks multipleSelectAll whether the track is valid.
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
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.inflate
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.dim
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.unDim
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseViewHolder
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.MultipleSelectAll
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.SelectAllViewModel
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.load
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging
import kotlin.LazyThreadSafetyMode

class PlaylistDetailFragment : BaseListFragment<PlaylistDetailFragment.Adapter>() {

    private val viewModel by viewModels<PlaylistDetailViewModel>()

    private val selectAllViewModel by activityViewModels<SelectAllViewModel>()
    /**
     * Built on first use without locking; it wraps the activity-scoped SelectAllViewModel, so
     * select-all state is shared with the host activity rather than owned by this fragment.
     */
    private val multipleSelectAll by lazy(LazyThreadSafetyMode.NONE) {
        MultipleSelectAll(selectAllViewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setViewCachedEnabled(true)
        lifecycleManager.addCallbacks(multipleSelectAll)
        lifecycleManager.addCallbacks(ListUiManager(this).apply {
            // The fragment must be created with arguments holding a Long under key_id, or this
            // throws; for example -12 and -13 both give the played subtext, and any id not listed
            // gets the generic one.
            val playlistId = arguments!!.getLong("key_id")
            setNoItemInfo(
                getString(R.string.no_tracks), getString(
                    // Negative ids are the built-in library playlists
                    when (playlistId) {
                        -11L -> R.string.no_tracks_sub_text_favorites
                        -12L, -13L -> R.string.no_tracks_sub_text_played
                        -14L -> R.string.no_tracks_sub_text_recently_added
                        else -> R.string.no_tracks_sub_text
                    }
                )
            )
        })
    }

    override fun onCreateView() = R.layout.music_transfer_basics_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)
        // Registered before the isCached return so the adapter receives data on every view
        // creation, including reuse of a cached view.
        viewModel.data.observe(viewLifecycleOwner) { tracks ->
            adapter.swapData(tracks)
        }
        // A cached view already has its choice mode, decorations and click hooks; repeating them
        // would add a second divider and spacing decoration.
        if (isCached) return
        setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(
            DividerDecoration(requireContext())
        )
        recyclerView.addItemDecoration(
            SpacingDecoration(view, 18.dpToPx())
        )
        doOnPreItemClick { itemView, position, _ ->
            if (!recyclerView.isItemChecked(position)) {
                val track = adapter.getItem(position)!!
                // Negated check: a track that fails checkValidTrack yields handled = true, which
                // is what this hook returns for the click.
                val handled = !multipleSelectAll.checkValidTrack(itemView.context, track)
                logger.run {
                    // Logged only in DEV builds, at debug log level, or when forced.
                    if (DEV || logLevel <= Log.DEBUG || forceLog) {
                        Log.d(tagInfo, preLog + "doOnPreItemClick() handled=$handled".prependIndent(0))
                    }
                }
                handled
            } else {
                false
            }
        }
        doOnItemClick { _, _, _ ->
            SALogging.selectTracksOnPlaylistDetailScreen()
        }
    }

    override fun onCreateAdapter() = Adapter()

    inner class Adapter : BaseAdapter<BaseViewHolder, Track>(this@PlaylistDetailFragment) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder(
                this,
                parent.inflate(R.layout.music_transfer_basics_list_item)
            ).apply {
                // The item layout's second text line and checkbox are shown for the artist and
                // selection; the safe calls allow a layout without them.
                text2?.visibility = View.VISIBLE
                checkbox?.visibility = View.VISIBLE
            }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // Binding stops here if the item view has no context.
            val context = holder.itemView.context ?: return
            val track = getItem(position)
            // A missing track passes null title and artist into transUnknownString.
            holder.text1.text = MediaContents.transUnknownString(context, track?.title)
            holder.text2.text = MediaContents.transUnknownString(context, track?.artist)
            holder.thumbnail?.let { imageLoader.load(it, track?.albumId) }
            // Both branches are needed because holders are recycled: a view dimmed for a disabled
            // track must be undimmed when it is reused for an enabled one.
            if (isEnabled(position)) {
                holder.itemView.unDim()
            } else {
                holder.itemView.dim()
            }
        }

        override fun isEnabled(position: Int): Boolean {
            val track = getItem(position)
            // The track's supportFormat decides enablement; only a position with no track falls
            // back to the base adapter's rule.
            return track?.supportFormat ?: super.isEnabled(position)
        }
    }
}
