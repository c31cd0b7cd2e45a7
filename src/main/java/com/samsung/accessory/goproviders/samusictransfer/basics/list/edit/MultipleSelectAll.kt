/*
 * Connects a select-all view model to a list fragment's recycler view. On a select-all event, a
 * background coroutine walks the tracks in list order. It keeps supported tracks while their
 * running total of bytes fits the watch's free space, then applies the checks on the main thread.
 * The per-item check action pushes each change into the view model. On the last change of a batch,
 * it recomputes the check-all flag and the text showing the selected count and size. Refresh
 * events recount the enabled items and reapply the view model's selected ids. `checkValidTrack`
 * does the same format and space test for a single track, blocking the caller.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list.edit

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.EventObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.toast
import com.samsung.accessory.goproviders.samusictransfer.basics.lifecycle.LifecycleCallbacks
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.AllTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MultipleSelectAll(private val viewModel: SelectAllViewModel) : LifecycleCallbacks {

    /**
     * Built on first use from the view model's Application, then reused by the select-all loop,
     * the size text and `checkValidTrack`.
     */
    private val repository by lazy(LazyThreadSafetyMode.NONE) { AllTrackRepository.get(viewModel.getApplication<Application>()) }

    override fun onViewCreated(fragment: Fragment, savedInstanceState: Bundle?, isCached: Boolean) {
        // Precondition: the fragment must be a `BaseListFragment`, otherwise this cast throws.
        fragment as BaseListFragment<*>
        val recyclerView = fragment.recyclerView
        fragment.viewLifecycleOwner.let { owner ->
            viewModel.allClicked.observe(owner, EventObserver { allAddState ->
                if (allAddState.not()) {
                    // A false event means deselect all, so every check is cleared and no size work
                    // is done.
                    recyclerView.setItemCheckedAll(false)
                    return@EventObserver
                }
                val adapter = fragment.adapter
                adapter.data?.map { track -> track as Track }?.let { list ->
                    fragment.launch(Dispatchers.IO) {
                        val freeSize = TransferPreferenceUtils.getFreeSpaceByte(recyclerView.context)
                        val selectedIds = viewModel.getSelectedIds()
                        // The running total starts from the tracks that are already selected, so
                        // new tracks are measured only against the space that remains.
                        var currentSelectedSize = repository.getTracksSize(selectedIds)
                        // addOperations: <index, isChecked>
                        val addOperations = ArrayList<Pair<Int, Boolean>>()
                        var isOverMemory = false
                        var hasNotSupported = false
                        for ((index, track) in list.withIndex()) {
                            val trackSize = track.size
                            when {
                                // already selected: its size is already in the running total
                                adapter.getItemId(index) in selectedIds -> {
                                    addOperations.add(Pair(index, true))
                                }
                                // The format check runs before the space check, so an unsupported
                                // track never stops the loop.
                                !track.supportFormat -> {
                                    // not supported
                                    hasNotSupported = true
                                }
                                // Example: 100 MB free, 60 MB already selected and a 50 MB track
                                // gives 110 > 100, so the loop stops here.
                                freeSize < (currentSelectedSize + trackSize) -> {
                                    // over freeSize
                                    isOverMemory = true
                                    // Tracks after this one are never tried, even if they are
                                    // small enough to fit.
                                    break // break and stop adding
                                }
                                else -> {
                                    // add
                                    currentSelectedSize += trackSize
                                    addOperations.add(Pair(index, true))
                                }
                            }
                        }
                        withContext(Dispatchers.Main) {
                            val context = recyclerView.context
                            val lastIndex = addOperations.size - 1
                            addOperations.forEachIndexed { index, operation ->
                                val position = operation.first
                                // The checked value comes from `isEnabled`, not from the pair, so
                                // a disabled position is set unchecked.
                                val checked = adapter.isEnabled(position)
                                // Only the final operation passes true as the last flag. The
                                // item-checked action uses that flag to recompute the check-all
                                // flag and the text once per batch.
                                recyclerView.setItemChecked(position, checked, (index == lastIndex))
                            }
                            // Redraws the whole list after the checks are applied.
                            adapter.notifyDataSetChanged()
                            if (isOverMemory) {
                                context.toast(R.string.not_enough_space_on_your_gear_watch_all_tracks)
                            }
                            if (hasNotSupported) {
                                context.toast(R.string.unsupported_files_wont_added_to_watch)
                            }
                        }
                    }
                }
            })
            viewModel.refresh.observe(owner, EventObserver { checked ->
                val adapter = fragment.adapter
                val itemCount = adapter.itemCount
                // Counts only positions with a positive id that are enabled. This count becomes
                // the denominator for the check-all test.
                val totalCount = (0 until itemCount).count { index ->
                    adapter.getItemId(index) > 0 && adapter.isEnabled(index)
                }
                viewModel.setTotalCount(totalCount)
                // An empty id set clears every check in one call instead of one call per position.
                if (checked.isEmpty()) {
                    recyclerView.setItemCheckedAll(false)
                } else {
                    for (index in 0 until itemCount) {
                        // Each position is checked only if its id is selected and it is enabled.
                        // The last flag is set on the final index.
                        recyclerView.setItemChecked(index, (adapter.getItemId(index) in checked) && adapter.isEnabled(index), (index == itemCount - 1))
                    }
                }
            })
        }
        // For a cached view, the check action and data-changed hook below are not added again. The
        // observers above are registered every time.
        if (isCached) {
            return
        }
        val defaultText = fragment.resources.getString(R.string.select_tracks)
        recyclerView.addItemCheckedAction { position, checked, last ->
            val id = fragment.adapter.getItemId(position)
            // Every check change reaches the view model. The summary work below runs only on the
            // last change of a batch.
            viewModel.setSelected(id, checked, last)
            if (last) {
                // Check All
                val checkedItemCount = recyclerView.checkedItemCount
                val totalCount = viewModel.getTotalCount()
                // Example: 5 enabled items with 5 checked gives true. With 0 enabled items this is
                // always false.
                viewModel.setCheckAll((totalCount > 0) && (checkedItemCount == totalCount))
                // Text (Selected Size)
                val checkedIds = viewModel.getSelectedIds()
                val selectedCount = checkedIds.size
                if (selectedCount > 0) {
                    fragment.launch(Dispatchers.IO) {
                        // The byte total is converted to MB and truncated by `toInt`, so a value
                        // of 3.7 shows as 3.
                        val size = UiUtils.convertToMB(repository.getTracksSize(checkedIds)).toInt()
                        withContext(Dispatchers.Main) {
                            // The plural form is chosen from the same truncated MB value.
                            val mb = fragment.resources.getQuantityString(R.plurals.NNNmb, size, size)
                            viewModel.setText("$selectedCount ($mb)")
                        }
                    }
                } else {
                    // With nothing selected, the text resets to the string read when the view was
                    // created.
                    viewModel.setText(defaultText)
                }
            }
        }
        // Any change to the adapter's data asks the view model to refresh, which keeps the count
        // and checks in sync.
        fragment.adapter.addDataChangedAction { viewModel.refresh() }
    }

    override fun onResumed(fragment: Fragment) {
        super.onResumed(fragment)
        // Re-enables on every resume.
        viewModel.setEnabled(true)
    }

    /**
     * Returns true only for a supported format whose size still fits after the current selection.
     * Each failure shows its own toast.
     */
    fun checkValidTrack(context: Context, track: Track): Boolean {
        // Supported?
        if (track.supportFormat.not()) {
            context.toast(R.string.unsupported_files_wont_added_to_watch)
            return false
        }
        // FreeSpace?
        val size = track.size
        val freeSize = TransferPreferenceUtils.getFreeSpaceByte(context)
        // `runBlocking` holds the calling thread until the size query finishes.
        val currentSelectedSize = runBlocking { repository.getTracksSize(viewModel.getSelectedIds()) }
        // An exact fit counts as valid, which matches the strict `<` test in the select-all loop.
        val result = (freeSize >= (currentSelectedSize + size))
        if (result.not()) {
            context.toast(R.string.not_enough_space_on_your_gear_watch_selected_tracks)
        }
        return result
    }
}
