/*
 * Shows the progress screen while tracks are sent to the watch. SendTrackViewModel feeds the track
 * list, and SendInfoViewModel feeds the status text, the progress box and the completion signals.
 * Either a progress update carrying a result or a true sendCompleteResult finishes the activity.
 * While a view exists, a broadcast receiver turns three transfer actions into dialogs.
 * onViewCreated always registers the receiver and the view-scoped observers, then returns early
 * for a cached view, so decorations, fragment-scoped observers and the menu are set up only once.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SeslProgressBar
import androidx.fragment.app.viewModels
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.EventObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.FlexibleSpaceManager
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.hasMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.inflate
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseViewHolder
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.IMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.build
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.load
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.dialog.DuplicatedDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.dialog.LowMemoryDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.dialog.LowMemoryTransferDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.dialog.TransferFailDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.SendRepository
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging

internal class SendFragment : BaseListFragment<SendFragment.Adapter>() {

    private val trackViewModel by viewModels<SendTrackViewModel>()
    private val infoViewModel by viewModels<SendInfoViewModel>()

    /**
     * Menu candidate given to menuBuilder. Selecting menu_cancel logs the event, cancels the
     * transfer through TransferManager and closes the activity. Any other item returns false, so
     * it is left for other handlers.
     */
    private inner class CancelMenu : IMenu {
        override fun hasMenu(menu: Menu): Boolean {
            return menu.hasMenu(R.id.menu_cancel)
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.menu_cancel -> {
                    SALogging.cancelSendTracksOnSendScreen()
                    TransferManager.cancelSendFiles(requireContext())
                    activity?.finish()
                    true
                }
                else -> false
            }
        }

        // Nothing is shown or hidden before display, so this is deliberately empty.
        override fun onPrepareOptionsMenu(menu: Menu) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set before any view is made; the isCached flag that onViewCreated branches on depends on
        // it.
        setViewCachedEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment gets no options-menu callbacks, so CancelMenu would never see
        // the cancel item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(): Int? {
        return R.layout.music_transfer_fragment_send
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        actionBar?.setDisplayShowCustomEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setTitle(getString(R.string.add_tracks))

        // Observers tied to viewLifecycleOwner are dropped with each view, so these are added
        // again on every view creation, cached or not. swapData replaces the whole list with the
        // latest snapshot.
        trackViewModel.data.observe(viewLifecycleOwner) {
            adapter.swapData(it)
        }
        // A true loading event shows the connecting message; false switches to the transferring
        // message.
        infoViewModel.loading.observe(viewLifecycleOwner, EventObserver {
            view.findViewById<TextView>(R.id.description).setText(
                if (it)
                    R.string.connecting_to_watch
                else
                    R.string.music_transfer_tpop_transferring_tracks_to_gear_watch
            )
        })
        // Every update rewrites the box. For example, progress 42, sentCount 3 and totalCount 10
        // show "42 %", a bar at 42 and "3/10". A null filePath keeps the previous file name on
        // screen.
        infoViewModel.progressInfo.observe(viewLifecycleOwner, {
            val filePath = it.filePath
            val progress = it.progress
            val sentCount = it.sentCount
            val totalCount = it.totalCount
            val result = it.result

            val tvFileName: TextView = view.findViewById(R.id.file_name)
            val tvProgress: TextView = view.findViewById(R.id.progress_text)
            val progressBar: SeslProgressBar = view.findViewById(R.id.progress)
            val progressCount: TextView = view.findViewById(R.id.progress_count)

            if (filePath != null) {
                tvFileName.text = filePath
            }
            tvProgress.text = "$progress %"
            progressBar.progress = progress
            progressCount.text = "$sentCount/$totalCount"

            // A non-null result marks the end of the transfer. sentCount both picks the plural
            // form and fills in the number, so 3 gives the plural text with 3. The activity then
            // closes.
            if (result != null) {
                logger.d("completed $sentCount/$totalCount, $result")
                Toast.makeText(
                    activity,
                    resources.getQuantityString(R.plurals.one_track_added_to_watch, sentCount, sentCount),
                    Toast.LENGTH_SHORT
                ).show()

                activity?.finish()
            }
        })

        FlexibleSpaceManager.applyFlexibleSpace(view, R.id.recyclerView, R.id.sending_box_layout)
        val subheader: View = view.findViewById(R.id.subheader)
        FlexibleSpaceManager.applyFlexibleSpace(view, subheader, dpToPx(24))

        // These action strings must match the branches in transferMessageReceiver exactly, or a
        // matched broadcast would fall into its error log.
        val transferMessageFilter = IntentFilter().apply {
            addAction("com.samsung.android.companionapps.musictransfer.action.show_low_memory_auto_dialog")
            addAction("com.samsung.android.companionapps.musictransfer.action.show_low_memory_manual_dialog")
            addAction("com.samsung.android.companionapps.musictransfer.action.show_failed_dialog")
        }
        // Registered on every view creation, cached or not, as onDestroyView always unregisters.
        this.context!!.registerReceiver(transferMessageReceiver, transferMessageFilter)

        // A cached view already carries its decorations and menu, and the two observers below
        // follow the fragment, not the view, so repeating this setup would add duplicates.
        if (isCached) {
            return
        }

        // With no animator, rows rebind in place when swapData delivers a new status instead of
        // animating.
        recyclerView.itemAnimator = null

        val context = requireContext()
        recyclerView.addItemDecoration(DividerDecoration(context))
        recyclerView.addItemDecoration(SpacingDecoration(view))

        // These two use the fragment as owner, so they last until the fragment itself is
        // destroyed. Registering them again for a cached view would stack duplicate callbacks.
        infoViewModel.duplicatedSendItemInfo.observe(this) {
            DuplicatedDialogFragment.show(this, it)
        }

        // A false result is only logged; only true closes the screen.
        infoViewModel.sendCompleteResult.observe(this, { result ->
            logger.d("sendCompleteResult: result [$result]")
            if (result) {
                activity?.finish()
            }
        })

        // Built once from the send menu resource, with CancelMenu as the candidate that handles
        // its items.
        menuBuilder
            .addCandidate(CancelMenu())
            .build(R.menu.music_transfer_menu_send)
    }

    override fun onDestroyView() {
        // Undoes the registration made in onViewCreated, before the base class tears the view
        // down. If the fragment is already detached, context is null and the call is skipped.
        context?.unregisterReceiver(transferMessageReceiver)
        super.onDestroyView()
    }

    override fun onCreateAdapter(): Adapter {
        return Adapter()
    }

    /**
     * Binds one SendTrack per row, showing the title, a status line and an album thumbnail.
     */
    inner class Adapter : BaseAdapter<BaseViewHolder, SendRepository.SendTrack>(this@SendFragment) {

        @SuppressLint("SetTextI18n")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(
                this,
                parent.inflate(R.layout.music_transfer_basics_list_item)
            ).also {
                // text2 is optional in the shared layout, so it is made visible here, where every
                // row carries a status line.
                it.text2?.visibility = View.VISIBLE
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val view = holder.itemView
            // If either the context or the item is missing, binding stops early and the row keeps
            // its earlier content.
            val context = view.context ?: return

            val track = getItem(position) ?: return
            holder.text1.text = MediaContents.transUnknownString(context, track.title)
            // 2: being added, 3: added, anything else: still waiting
            val text2 = when (track.status) {
                2 -> R.string.music_transfer_adding
                3 -> R.string.music_transfer_added
                else -> R.string.music_transfer_waiting
            }
            holder.text2?.text = context.resources.getString(text2)
            // The thumbnail view is optional; when present, the image is loaded by the track's
            // albumId.
            holder.thumbnail?.let { imageLoader.load(it, track.albumId) }
        }
    }

    companion object {

        const val TAG = "SendFragment"
    }

    /**
     * Created once per fragment but registered only while a view exists. A null intent, or an
     * action outside the three handled here, is logged as an error and shows no dialog.
     */
    private val transferMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.samsung.android.companionapps.musictransfer.action.show_low_memory_auto_dialog" -> {
                    LowMemoryDialogFragment.show(this@SendFragment)
                }
                "com.samsung.android.companionapps.musictransfer.action.show_low_memory_manual_dialog" -> {
                    LowMemoryTransferDialogFragment.show(this@SendFragment)
                }
                "com.samsung.android.companionapps.musictransfer.action.show_failed_dialog" -> {
                    TransferFailDialogFragment.show(this@SendFragment)
                }
                else -> logger.e("transferMessageReceiver: invalid action ${intent?.action}")
            }
        }
    }

}
