/*
 * Provides the shared base for list screens built on a OneUiRecyclerView and a BaseAdapter
 * subtype. On a fresh view, onViewCreated finds the recycler view, creates the adapter through
 * onCreateAdapter, and then runs any actions queued by doOnViewReady. Item clicks and long clicks
 * pass through wrapper objects installed in the adapter. These wrappers first toggle check state
 * according to the recycler view's choice mode, and only then call the subclass actions. Starting
 * an action mode installs a listener that hides the activity toolbar while the mode is active and
 * restores it afterwards. While resumed, down and tab key events from the activity toggle an
 * adapter flag and schedule a delayed refresh.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView.CHOICE_MODE_MULTIPLE
import android.widget.AbsListView.CHOICE_MODE_MULTIPLE_MODAL
import android.widget.AbsListView.CHOICE_MODE_SINGLE
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.core.view.forEach
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.FlexibleSpaceManager
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app.actionBarContextView
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.setMargins
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.ActionModeController
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.SupportActionModeInvoker
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.startLongPressMultiSelection
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OnKeyObservable
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiRecyclerView
import kotlin.LazyThreadSafetyMode.NONE

/**
 * Base List Fragment
 */
abstract class BaseListFragment<T : BaseAdapter<*, *>> : BaseFragment(), SupportActionModeInvoker,
    ActionModeController {

    /**
     * True while the recycler view holds an action mode; in MULTIPLE_MODAL, clicks toggle check
     * state only while this is true.
     */
    internal val isActionMode: Boolean get() = recyclerView.actionMode != null

    internal val choiceMode get() = recyclerView.choiceMode

    /**
     * Assigned only in onViewCreated for a non-cached view, so reading it earlier throws.
     */
    lateinit var recyclerView: OneUiRecyclerView
        private set

    /**
     * Null when the host activity does not implement OnKeyObservable, and then no key listener is
     * registered.
     */
    private var keyObservable: OnKeyObservable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        keyObservable = activity as? OnKeyObservable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleManager.addCallbacks(FlexibleSpaceManager(this))
    }

    /**
     * Created once per non-cached view; doOnViewReady and the key listener test isInitialized to
     * know whether it exists yet.
     */
    lateinit var adapter: T
        private set

    /**
     * Should override it to create adapter.
     */
    protected abstract fun onCreateAdapter(): T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
        super.onViewCreated(view, savedInstanceState, isCached)

        // A cached view already has its recycler view and adapter wired, so setup and the pending
        // actions are skipped; running them again would replace the adapter.
        if (isCached) {
            return
        }

        recyclerView = view.findViewById(R.id.recyclerView)

        adapter = onCreateAdapter()

        recyclerView.apply {
            setSupportActionModeInvoker(this@BaseListFragment)
            adapter = this@BaseListFragment.adapter
            // Caps pooled holders of view type 1 at MAX_RECYCLED_VIEW_COUNT (20); other view types
            // keep the pool's default limit.
            this.recycledViewPool.setMaxRecycledViews(1, MAX_RECYCLED_VIEW_COUNT)
        }

        // Queued actions run after the adapter is attached, in the order they were added, and the
        // list is cleared so each runs once.
        viewPendingActions.forEach {
            it.invoke()
        }
        viewPendingActions.clear()

    }

    /**
     * pending actions to be executed in onViewCreated().
     */
    private val viewPendingActions: MutableList<() -> Unit> = mutableListOf()


    override fun onResume() {
        super.onResume()

        // The listener is registered only between onResume and onPause, so a paused fragment gets
        // no key events.
        keyObservable?.addOnKeyListener(onKeyListener)
    }

    override fun onPause() {
        keyObservable?.removeOnKeyListener(onKeyListener)

        super.onPause()
    }


    override fun startSupportActionMode(callback: ActionMode.Callback?): ActionMode? {
        // The listener is set before the mode starts so that its toolbar handling applies to this
        // mode; a null callback returns null and starts no mode.
        recyclerView.setActionModeListener(actionModeListenerImpl)
        return (activity as AppCompatActivity).startSupportActionMode(callback ?: return null)
    }

    override fun startActionMode() {
        // Prevents a second action mode from starting while one is open.
        if (recyclerView.actionMode == null) {
            recyclerView.startSupportActionMode()
        }
    }

    override fun finishActionMode() {
        recyclerView.actionMode?.finish()
    }

    /**
     * Sets an action run before the click handling. Returning true consumes the click.
     */
    protected fun doOnPreItemClick(action: (view: View, position: Int, itemId: Long) -> Boolean) {
        // Both click setters install the same wrapper, so a preAction and an action can coexist;
        // the wrapper calls the preAction first.
        adapter.itemClickAction = itemClickActionWrapper
        itemClickActionWrapper.preAction = action
    }

    /**
     * Sets an action run when the click was not consumed by item checking.
     */
    protected fun doOnItemClick(action: (view: View, position: Int, itemId: Long) -> Unit) {
        adapter.itemClickAction = itemClickActionWrapper
        itemClickActionWrapper.action = action
    }

    protected fun doOnItemLongClick(action: (view: View, position: Int, itemId: Long) -> Boolean) {
        // Replaces the adapter's long-click handler with the wrapper, which toggles checks before
        // falling back to this action.
        adapter.itemLongClickAction = itemLongClickActionWrapper
        itemLongClickActionWrapper.action = action
    }

    protected fun doOnMoreClick(action: (view: View, position: Int, itemId: Long) -> Unit) {
        // More and thumbnail clicks go straight to the adapter, so they bypass the resume check
        // and choice-mode handling.
        adapter.itemMoreClickAction = action
    }

    protected fun doOnThumbnailClick(action: (view: View, position: Int, itemId: Long) -> Unit) {
        adapter.thumbnailClickAction = action
    }

    /**
     * Runs the action now if the adapter is ready, otherwise in onViewCreated().
     */
    protected fun doOnViewReady(action: () -> Unit) {
        // Before onViewCreated the adapter is uninitialized, so the action is queued; the click
        // setters above dereference the adapter and need this when called early.
        if (::adapter.isInitialized) {
            action()
        } else {
            viewPendingActions.add(action)
        }
    }

    /**
     * Touches both recyclerView and adapter, so it must run after onViewCreated. It installs the
     * wrappers so that checking works without doOnItemClick; any other choice mode leaves the
     * current handlers in place.
     */
    protected fun setChoiceMode(choiceMode: Int) {
        recyclerView.choiceMode = choiceMode
        adapter.choiceMode = choiceMode
        when (choiceMode) {
            CHOICE_MODE_SINGLE -> {
                adapter.itemClickAction = itemClickActionWrapper
            }
            CHOICE_MODE_MULTIPLE -> {
                adapter.itemClickAction = itemClickActionWrapper
                adapter.itemLongClickAction = itemLongClickActionWrapper
            }
            CHOICE_MODE_MULTIPLE_MODAL -> {
                adapter.itemClickAction = itemClickActionWrapper
                adapter.itemLongClickAction = itemLongClickActionWrapper
            }
        }
    }

    /**
     * Created on first use without synchronization, which fits access from the UI thread.
     */
    private val actionModeListenerImpl: ActionModeListenerImpl by lazy(NONE) {
        ActionModeListenerImpl()
    }

    private val itemClickActionWrapper: ItemClickActionWrapper by lazy(NONE) {
        ItemClickActionWrapper()
    }

    private inner class ItemClickActionWrapper : (View, Int, Long) -> Unit {
        var preAction: ((View, Int, Long) -> Boolean)? = null

        var action: ((View, Int, Long) -> Unit)? = null

        override fun invoke(v: View, position: Int, id: Long) {
            // Clicks that arrive while the fragment is not resumed are dropped completely,
            // including the preAction.
            if (!isResumed) {
                if (DEV || logger.logLevel <= Log.DEBUG || logger.forceLog) {
                    Log.d(logger.tagInfo, logger.preLog + "onItemClick() fragment is not resumed state".prependIndent(0))
                }
                return
            }

            var consumed = false

            // A preAction that returns true stops both check toggling and the action.
            preAction?.also {
                consumed = it(v, position, id)
                if (consumed) {
                    if (DEV || logger.logLevel <= Log.DEBUG || logger.forceLog) {
                        Log.d(logger.tagInfo, logger.preLog + "onItemClick() preAction consumed".prependIndent(0))
                    }
                    return
                }
            }

            // In SINGLE, doCheck returns false, so the action still runs after the check. In
            // MULTIPLE, a click only toggles the check. In MULTIPLE_MODAL, a click outside action
            // mode falls through to the action.
            when (recyclerView.choiceMode) {
                CHOICE_MODE_SINGLE -> {
                    consumed = doCheck(v, position)
                }
                CHOICE_MODE_MULTIPLE -> {
                    consumed = doCheck(v, position)
                }
                CHOICE_MODE_MULTIPLE_MODAL -> {
                    if (isActionMode) {
                        consumed = doCheck(v, position)
                    }
                }
            }
            if (!consumed) action?.invoke(v, position, id)
        }

        /**
         * Flips the position's current checked state, updates the holder's check and selector UI
         * directly if it is a BaseViewHolder, then records the new state in the recycler view.
         */
        private fun doCheck(v: View, position: Int): Boolean {
            val holder = recyclerView.getChildViewHolder(v)
            val baseHolder = holder as? BaseViewHolder

            // A missing position reads as false, so the first click on an unchecked item yields
            // true.
            val isNowChecked = !recyclerView.checkedItemPositions.get(position, false)

            baseHolder?.updateCheckUi(isNowChecked)
            baseHolder?.updateSelector(isNowChecked)

            recyclerView.setItemChecked(position, isNowChecked)

            // Single mode reports not consumed, so a selection click still runs the normal action.
            return when (recyclerView.choiceMode) {
                CHOICE_MODE_SINGLE -> false
                else -> true
            }
        }
    }


    private val itemLongClickActionWrapper: ItemLongClickActionWrapper by lazy(NONE) {
        ItemLongClickActionWrapper()
    }

    private inner class ItemLongClickActionWrapper : (View, Int, Long) -> Boolean {
        var action: ((View, Int, Long) -> Boolean)? = null

        override fun invoke(v: View, position: Int, id: Long): Boolean {
            // Starts as consumed; only choice modes without long-press selection reach the
            // subclass action.
            var consumed = true
            when (recyclerView.choiceMode) {
                CHOICE_MODE_MULTIPLE -> {
                    // Toggles the pressed item, calls startLongPressMultiSelection, then rebinds
                    // every row.
                    recyclerView.setItemChecked(position, !recyclerView.isItemChecked(position))
                    recyclerView.startLongPressMultiSelection()
                    recyclerView.adapter?.notifyDataSetChanged()
                }
                CHOICE_MODE_MULTIPLE_MODAL -> {
                    recyclerView.setItemChecked(position, !recyclerView.isItemChecked(position))
                    recyclerView.startLongPressMultiSelection()
                    // The first long press in modal mode opens the action mode, and its
                    // onCreateActionMode refreshes the adapter; if the mode is already open, the
                    // refresh happens here.
                    if (!isActionMode) {
                        startActionMode()
                    } else {
                        recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
                else -> consumed = false
            }

            if (!consumed) {
                // A missing action counts as not consumed.
                consumed = action?.invoke(v, position, id) ?: false
            }
            return consumed
        }
    }

    private inner class ActionModeListenerImpl : OneUiRecyclerView.ActionModeListener {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // apply the system window insets as margins of the action bar context view

            activity?.actionBarContextView?.setOnApplyWindowInsetsListener { v, insets ->
                v.setMargins(
                    left = insets.systemWindowInsetLeft,
                    top = insets.systemWindowInsetTop,
                    right = insets.systemWindowInsetRight
                )
                // The insets are returned unconsumed; only left, top and right become margins, and
                // the bottom margin is left alone.
                insets
            }

            // The toolbar is hidden while the action mode bar is shown.
            activityToolbar?.animate()?.alpha(0f)?.start()
            activityToolbar?.visibility = View.INVISIBLE

            // A full refresh so that visible rows rebind in the action mode state.
            adapter.notifyDataSetChanged()

            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Returns false, so action item clicks are not handled by this listener.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            activityToolbar?.visibility = View.VISIBLE
            activityToolbar?.animate()?.alpha(1f)?.start()

            // Only the attached children get their check boxes cleared, and
            // jumpDrawablesToCurrentState skips the uncheck animation; the refresh below rebinds
            // the other rows.
            recyclerView.forEach {
                val checkBox = it.findViewById<CheckBox>(R.id.checkbox)
                if (checkBox != null) {
                    checkBox.isChecked = false
                    checkBox.jumpDrawablesToCurrentState()
                }
            }

            adapter.notifyDataSetChanged()
        }

        override fun onItemCheckedStateChanged(mode: ActionMode) {
            // no op
        }

        /**
         * Looked up on every access, so it is null once the fragment has no activity.
         */
        private val activityToolbar: Toolbar? get() = activity?.findViewById(R.id.toolbar)
    }

    private val onKeyListener = object : OnKeyObservable.OnKeyListener {
        override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
            when (keyCode) {
                // Pressing down or tab sets the adapter flag; returning false lets other listeners
                // handle the key.
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_TAB -> {
                    if (this@BaseListFragment::adapter.isInitialized) {
                        adapter.setIsDownKeyPerforming(true)
                    }
                }
            }
            return false
        }

        override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_TAB -> {
                    if (this@BaseListFragment::adapter.isInitialized) {
                        adapter.setIsDownKeyPerforming(false)

                        // Refreshes only while the fragment is user-visible and the view exists.
                        // Removing the pending runnable first debounces releases: three releases
                        // 200 ms apart give one refresh 500 ms after the last.
                        if (userVisibleHint && this@BaseListFragment::recyclerView.isInitialized) {
                            recyclerView.removeCallbacks(notifyDataSetChangedRunnable)
                            recyclerView.postDelayed(notifyDataSetChangedRunnable, 500)
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * Posted through recyclerView only after the adapter has been initialized, so this does not
     * touch an uninitialized adapter.
     */
    private val notifyDataSetChangedRunnable = Runnable {
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The limit applied to view type 1 in onViewCreated.
         */
        private const val MAX_RECYCLED_VIEW_COUNT = 20
    }
}
