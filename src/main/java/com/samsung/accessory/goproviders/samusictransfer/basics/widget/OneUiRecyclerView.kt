/*
 * Extends RecyclerView with item checking, a support action mode and deferred setup. Checks are
 * kept twice: by position in checkStates, and by stable item id in checkedIdStates, which maps
 * each id to its last known position. setItemChecked writes them, confirmCheckedPositionsById
 * rebuilds positions from ids after data changes, and SavedState carries both across recreation.
 * choiceMode should be set before checking or restoring state, and a listener and an invoker
 * before an action mode starts, because the wrapper forwards every callback to the listener. Work
 * that needs a layout manager or adapter is queued and runs once each is set.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.util.LongSparseArray
import android.util.SparseBooleanArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.core.util.putAll
import androidx.customview.view.AbsSavedState
import androidx.recyclerview.widget.RecyclerView
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.SupportActionModeInvoker
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.enableMultiSelectionByDrag
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.enableMultiSelectionByPen
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.fillBottomColor
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.fillBottomEnabled
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.goToTopBottomPadding
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.goToTopEnabled
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.isFastScrollEnabled
import kotlin.math.max
import kotlin.math.min

/**
 * XML attributes for fill-bottom, fast scroll, go-to-top and an item decoration class are read
 * once in init.
 */
class OneUiRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Half-width of the window searched for a moved id: for stored position 5 the search
         * covers positions 0 to 24, cut off at the item count.
         */
        private const val CHECK_POSITION_SEARCH_DISTANCE = 20

        /**
         * NONE turns checking off and SINGLE keeps at most one position checked. The two multiple
         * modes share one check path, and only MULTIPLE_MODAL restores a running action mode.
         */
        const val CHOICE_MODE_NONE = 0
        const val CHOICE_MODE_SINGLE = 1
        const val CHOICE_MODE_MULTIPLE = 2
        const val CHOICE_MODE_MULTIPLE_MODAL = 3

        /**
         * Logs the hierarchy under parent at error level, indented by depth; a ViewGroup with
         * children is recursed into, and anything else takes one line.
         */
        private fun printChild(parent: ViewGroup, depth: Int = 0) {
            val tag = Logger.buildTag("ViewHierarchy")
            android.util.Log.e(tag, "child views of ${parent.simpleTag()} child=${parent.childCount}".prependIndent(depth))
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child is ViewGroup && child.childCount > 0) {
                    printChild(child, depth + 1)
                } else {
                    android.util.Log.e(tag, child.simpleTag().prependIndent(depth + 1))
                }
            }
        }
    }

    interface ActionModeListener : ActionMode.Callback {
        fun onItemCheckedStateChanged(mode: ActionMode)
    }

    /**
     * NONE laziness does no locking, so these lazy fields assume access from a single thread.
     */
    internal val logger: Logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            tag = "UiList"
            preLog = this@OneUiRecyclerView.simpleTag()
        }
    }

    private val checkStates by lazy(LazyThreadSafetyMode.NONE) {
        SparseBooleanArray(0)
    }
    /**
     * Maps item id to position. checkedItemCount counts this map, so in single mode without stable
     * ids it stays 0 even when a row is checked.
     */
    private val checkedIdStates: LongSparseArray<Int> by lazy(LazyThreadSafetyMode.NONE) { LongSparseArray() }

    private val actionModeListenerWrapper by lazy(LazyThreadSafetyMode.NONE) { ActionModeListenerWrapper() }

    private val pendingAdapterActions by lazy(LazyThreadSafetyMode.NONE) { mutableListOf<() -> Unit>() }
    private val pendingLayoutManagerActions = ArrayList<() -> Unit>()
    private val itemCheckedChangedActions by lazy(LazyThreadSafetyMode.NONE) { mutableListOf<() -> Unit>() }
    /**
     * Called for every change in the multiple modes with the notify flag passed through;
     * itemCheckedChangedActions run only when notify is true.
     */
    private val itemCheckedActions by lazy(LazyThreadSafetyMode.NONE) { mutableListOf<(itemPos: Int, isChecked: Boolean, notify: Boolean) -> Unit>() }

    private val oneUiHelper = OneUiHelper(this)

    /**
     * Only one size action is kept; setting a new one replaces the old.
     */
    private var sizeChangeAction: ((w: Int, h: Int, oldw: Int, oldh: Int) -> Unit)? = null
    private val measureActions by lazy(LazyThreadSafetyMode.NONE) { mutableListOf<(view: View, widthMeasureSpec: Int, heightMeasureSpec: Int) -> Unit>() }

    /**
     * Any assignment, even of the current value, finishes a running action mode. The multiple
     * modes also call enableMultiSelectionByPen and enableMultiSelectionByDrag, and checks are
     * cleared only when the mode actually changes.
     */
    var choiceMode: Int = CHOICE_MODE_NONE
        set(value) {
            val changed = field != value
            logger.apply {
                if (DEV || logLevel <= Log.DEBUG || forceLog) {
                    Log.d(tagInfo, preLog + "setChoiceMode() choiceMode=$value, changed=$changed".prependIndent(0))
                }
            }
            field = value
            actionMode?.let {
                it.finish()
                actionMode = null
            }
            if (choiceMode == CHOICE_MODE_MULTIPLE || choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
                enableMultiSelectionByPen()
                enableMultiSelectionByDrag()
            }
            if (changed) {
                clearChoices()
            }
        }

    private var supportActionModeInvoker: SupportActionModeInvoker? = null
    var actionMode: ActionMode? = null
        private set
    private var isGoToTopEnabled = false

    /**
     * Returns the live checkStates while checking is on and the adapter has items, so changing the
     * result changes the check state; otherwise it returns a new empty array.
     */
    val checkedItemPositions: SparseBooleanArray
        get() {
            return if (adapter == null || adapter!!.itemCount == 0) {
                SparseBooleanArray(0)
            } else {
                if (choiceMode != CHOICE_MODE_NONE) {
                    checkStates
                } else {
                    SparseBooleanArray(0)
                }
            }
        }

    val checkedItemCount
        get() = checkedIdStates.size()

    /**
     * Go-to-top bottom padding captured in init; setPaddingRelative adds the bottom padding to it,
     * so 48 plus 100 gives 148.
     */
    private var goToTopPaddingBottom = 0
    init {
        // Applies the OneUi and Roundable attributes before this view's own attributes are read.
        oneUiHelper.init(attrs)

        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.OneUiRecyclerView, 0, 0)
        val fillBottom = ta.getBoolean(R.styleable.OneUiRecyclerView_fillBottom, false)
        val fillBottomColor = ta.getColor(R.styleable.OneUiRecyclerView_fillBottomColor, -1)
        val fastScroll = ta.getBoolean(R.styleable.OneUiRecyclerView_fastScroll, false)
        val goToTop = ta.getBoolean(R.styleable.OneUiRecyclerView_goToTop, false)
        goToTopEnabled = goToTop
        goToTopPaddingBottom = goToTopBottomPadding
        val itemDecoration = ta.getString(R.styleable.OneUiRecyclerView_itemDecoration)
        itemDecoration?.let {
            // The attribute holds a fully qualified class name, built through its no-argument
            // constructor; a missing class, or one that is not an ItemDecoration, throws from the
            // constructor.
            addItemDecoration(Class.forName(it).newInstance() as ItemDecoration)
        }
        ta.recycle()

        // Fill bottom needs a layout manager, fast scroll additionally an adapter.
        doOnLayoutManagerReady {
            if (fillBottom) {
                fillBottomEnabled = true
                if (fillBottomColor != -1) {
                    this@OneUiRecyclerView.fillBottomColor = fillBottomColor
                }
            }
            doOnAdapterReady {
                this@OneUiRecyclerView.isFastScrollEnabled = fastScroll
            }
        }
    }

    /**
     * Check arrays are copied, not shared, and only when checking is on; the action-mode flag is
     * set only for MULTIPLE_MODAL with a running mode.
     */
    override fun onSaveInstanceState(): Parcelable? {
        logger.apply {
            if (DEV || logLevel <= Log.DEBUG || forceLog) {
                Log.d(tagInfo, preLog + "onSaveInstanceState()".prependIndent(0))
            }
        }
        val superState = super.onSaveInstanceState()!!
        return SavedState(superState).apply {
            inActionMode = choiceMode == CHOICE_MODE_MULTIPLE_MODAL && actionMode != null
            if (choiceMode != CHOICE_MODE_NONE) {
                checkState = checkStates.clone()
                val idState = LongSparseArray<Int>()
                for (i in 0 until checkedIdStates.size()) {
                    idState.put(checkedIdStates.keyAt(i), checkedIdStates.valueAt(i))
                }
                checkIdState = idState
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        logger.apply {
            if (DEV || logLevel <= Log.DEBUG || forceLog) {
                Log.d(tagInfo, preLog + "onRestoreInstanceState()".prependIndent(0))
            }
        }
        val savedState = state as? SavedState
        // A state that is not a SavedState passes null to the superclass and restores nothing
        // here.
        super.onRestoreInstanceState(savedState?.superState)
        savedState ?: return

        if (savedState.inActionMode) {
            // The action mode restarts only if choiceMode is already MULTIPLE_MODAL when state is
            // restored, so the mode must be set beforehand.
            if (choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
                actionMode = startSupportActionMode()
            }
        }
        savedState.checkState?.let {
            // An empty saved array leaves the current checks as they are instead of clearing them.
            if (it.size() != 0) {
                checkStates.clear()
                checkStates.putAll(it)
            }
        }
        savedState.checkIdState?.let { value ->
            if (value.size() != 0) {
                checkedIdStates.clear()
                checkedIdStates.putAll(value)
            }
        }
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)

        if (isGoToTopEnabled) {
            goToTopBottomPadding = goToTopPaddingBottom + bottom
        }

        // Assigning the fast-scroll flag to itself applies it again after the padding change.
        isFastScrollEnabled = isFastScrollEnabled
    }

    override fun seslSetGoToTopEnabled(enable: Boolean) {
        // Recorded so that setPaddingRelative knows whether to update the go-to-top padding.
        isGoToTopEnabled = enable
        super.seslSetGoToTopEnabled(enable)
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)

        // RecyclerView's constructor may call setLayoutManager, when a layoutManager XML attribute
        // is given, before this field is assigned; the ?.let skips the queue in that case.
        pendingLayoutManagerActions?.let { logics ->
            if (logics.isNotEmpty()) {
                pendingLayoutManagerActions.forEach { logic ->
                    logic()
                }
                pendingLayoutManagerActions.clear()
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)

        // Queued actions run even when the new adapter is null, and they do not run again for
        // later adapters.
        pendingAdapterActions.forEach { logic ->
            logic()
        }
        pendingAdapterActions.clear()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Measure actions are skipped in the layout editor preview.
        if (!isInEditMode) {
            measureActions.forEach { logic ->
                logic.invoke(this, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        sizeChangeAction?.invoke(w, h, oldw, oldh)
        // Only a width change rebinds every item; a height-only change does not. The size action
        // runs first.
        if (w != oldw) {
            adapter?.notifyDataSetChanged()
        }
    }

    fun setSizeChangeAction(action: (w: Int, h: Int, oldw: Int, oldh: Int) -> Unit) {
        sizeChangeAction = action
    }

    fun addMeasureAction(action: (view: View, widthMeasureSpec: Int, heightMeasureSpec: Int) -> Unit) {
        measureActions.add(action)
    }

    fun removeMeasureAction(action: (view: View, widthMeasureSpec: Int, heightMeasureSpec: Int) -> Unit) {
        measureActions.remove(action)
    }

    /**
     * Runs the logic now when an adapter is set, otherwise queues it for setAdapter; the
     * layout-manager version below works the same way.
     */
    internal fun doOnAdapterReady(logic: () -> Unit) {
        if (adapter != null) {
            logic()
        } else {
            pendingAdapterActions.add(logic)
        }
    }

    private fun doOnLayoutManagerReady(logic: () -> Unit) {
        if (layoutManager != null) {
            logic()
        } else {
            pendingLayoutManagerActions.add(logic)
        }
    }

    /**
     * In the multiple modes this records the position and adds or removes its item id, which needs
     * an adapter. Per-item actions always run, while the action-mode callback and changed actions
     * run only with notify. Items are not rebound here.
     */
    fun setItemChecked(pos: Int, value: Boolean, notify: Boolean = true) {
        logger.apply {
            if (DEV || logLevel <= Log.DEBUG || forceLog) {
                Log.d(tagInfo, preLog + "setItemChecked() pos=$pos, value=$value, notify=$notify".prependIndent(0))
            }
        }
        when (choiceMode) {
            CHOICE_MODE_MULTIPLE, CHOICE_MODE_MULTIPLE_MODAL -> {
                checkStates.put(pos, value)
                if (value) {
                    checkedIdStates.put(adapter!!.getItemId(pos), pos)
                } else {
                    checkedIdStates.delete(adapter!!.getItemId(pos))
                }

                itemCheckedActions.forEach { logic ->
                    logic.invoke(pos, value, notify)
                }

                actionMode?.takeIf { notify }?.let {
                    actionModeListenerWrapper.onItemCheckedStateChanged(it)
                }

                if (notify) {
                    itemCheckedChangedActions.forEach { logic ->
                        logic.invoke()
                    }
                }
            }
            CHOICE_MODE_SINGLE -> {
                val hasStableIds = adapter!!.hasStableIds()
                // Checking clears the previous check, and unchecking clears only if this position
                // was the checked one. With 3 checked, unchecking 5 keeps 3, and checking 5 leaves
                // only 5.
                if (value || checkStates[pos]) {
                    checkStates.clear()
                    if (hasStableIds) {
                        checkedIdStates.clear()
                    }
                }
                if (value) {
                    checkStates.put(pos, true)
                    if (hasStableIds) {
                        checkedIdStates.put(adapter!!.getItemId(pos), pos)
                    }
                }

                (0 until childCount).forEach { i ->
                    val child = getChildAt(i)
                    // Only attached rows are rebound, through each child's adapter position; no
                    // check listeners run in single mode.
                    val holder = getChildViewHolder(child)
                    adapter!!.notifyItemChanged(holder.adapterPosition)
                }
            }
            else -> {
                // Do Nothing
            }
        }
    }

    /**
     * Checks an inclusive range, skipping positions whose item id is 0 or less, and only the last
     * eligible position notifies. With ids 0, 5, 6 and 7 over positions 0 to 3, position 0 is
     * skipped, 1 and 2 are silent and 3 notifies. The action-mode callback then runs again and the
     * whole list is rebound.
     */
    fun setItemChecked(startPos: Int, endPos: Int, value: Boolean) {
        var selectionStart: Int? = null
        for (pos in startPos..endPos) {
            if (adapter!!.getItemId(pos) <= 0) {
                continue
            }
            if (selectionStart != null) {
                setItemChecked(selectionStart, value, false)
            }
            selectionStart = pos
        }
        selectionStart?.let {
            setItemChecked(it, value, true)
        }
        actionMode?.let {
            actionModeListenerWrapper.onItemCheckedStateChanged(it)
        }
        adapter!!.notifyDataSetChanged()
    }

    fun setItemCheckedAll(value: Boolean) {
        // Does nothing when there is no adapter or it has no items.
        adapter?.takeIf { it.itemCount > 0 }?.let {
            setItemChecked(0, it.itemCount - 1, value)
        }
    }

    internal fun isItemChecked(position: Int): Boolean {
        return if (choiceMode != CHOICE_MODE_NONE) {
            // Positions that were never set read as false.
            checkStates[position]
        } else {
            false
        }
    }

    private fun clearChoices() {
        checkStates.clear()
        checkedIdStates.clear()
    }

    internal fun setSupportActionModeInvoker(actionModeInvoker: SupportActionModeInvoker) {
        supportActionModeInvoker = actionModeInvoker
    }

    /**
     * Stores and returns null when no invoker is set; a new mode replaces the stored one.
     */
    fun startSupportActionMode(): ActionMode? {
        actionMode = supportActionModeInvoker?.startSupportActionMode(actionModeListenerWrapper)
        return actionMode
    }

    fun setActionModeListener(listener: ActionModeListener) {
        actionModeListenerWrapper.setWrapped(listener)
    }

    /**
     * Rebuilds checkStates from the id map after the data changed, and only with stable ids;
     * otherwise nothing changes. Each id is first tried at its stored position, then searched for
     * in the window around it, then dropped. For example, id 42 stored at 10 and now at 13 is
     * found in 0 to 29, so position 13 is checked and the map records 13.
     */
    internal fun confirmCheckedPositionsById() {
        logger.apply {
            if (DEV || logLevel <= Log.DEBUG || forceLog) {
                Log.d(tagInfo, preLog + "confirmCheckedPositionsById()".prependIndent(0))
            }
        }
        val adapter = adapter
        if (choiceMode != CHOICE_MODE_NONE) {
            if (adapter!!.hasStableIds()) {
                val itemCount = adapter.itemCount

                // Zero items clears both maps and skips the action-mode update.
                if (itemCount == 0) {
                    clearChoices()
                    return
                }
                // Clear all checked positions and start fresh
                checkStates.clear()

                var needsInvalidate = false
                var index = 0
                while (index < checkedIdStates.size()) {
                    val itemId = checkedIdStates.keyAt(index)
                    val position = checkedIdStates.valueAt(index)
                    // Holds the id now at the stored position, or null when that position is past
                    // the end, so a shrunken list is never read out of range.
                    val newPosition = if (position < itemCount) adapter.getItemId(position) else null
                    if (itemId != newPosition) {
                        // Look around to see if the id is nearby. If not, uncheck it.
                        val start = max(0, position - CHECK_POSITION_SEARCH_DISTANCE)
                        val end = min(position + CHECK_POSITION_SEARCH_DISTANCE, itemCount)
                        var found = false
                        for (searchPos in start until end) {
                            val searchId = adapter.getItemId(searchPos)
                            if (itemId == searchId) {
                                found = true
                                checkStates.put(searchPos, true)
                                checkedIdStates.setValueAt(index, searchPos)
                                break
                            }
                        }
                        if (!found) {
                            checkedIdStates.delete(itemId)
                            // The next entry has moved into this index.
                            index--
                            needsInvalidate = true
                        }
                    } else {
                        checkStates.put(position, true)
                    }
                    index++
                }

                // The action mode is told the new state, and it is invalidated only when some id
                // was dropped.
                actionMode?.let {
                    actionModeListenerWrapper.onItemCheckedStateChanged(it)
                    if (needsInvalidate) {
                        actionMode?.invalidate()
                    }
                }
            }
        }
    }

    fun addItemCheckedChangedAction(action: () -> Unit) {
        itemCheckedChangedActions.add(action)
    }

    fun addItemCheckedAction(action: (itemPos: Int, isChecked: Boolean, notify: Boolean) -> Unit) {
        itemCheckedActions.add(action)
    }

    /**
     * On an IllegalArgumentException the view tree is logged, then the same exception is rethrown.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        try {
            super.requestChildFocus(child, focused)
        } catch (e: IllegalArgumentException) {
            printChild(this)
            throw e
        }
    }

    /**
     * Parcel layout, written and read in this order: action-mode flag byte, position array, id
     * count, that many id and position pairs, then lastCheckedItemId. A null id map is written as
     * count 0 and read back as null.
     */
    class SavedState : AbsSavedState {
        var inActionMode: Boolean = false
        var checkState: SparseBooleanArray? = null
        var checkIdState: LongSparseArray<Int>? = null
        var lastCheckedItemId: Long = 0L

        constructor(superState: Parcelable) : super(superState)

        private constructor(`in`: Parcel, loader: ClassLoader?) : super(`in`, loader) {
            inActionMode = `in`.readByte().toInt() != 0
            checkState = `in`.readSparseBooleanArray()

            val size = `in`.readInt()
            if (size > 0) {
                checkIdState = LongSparseArray()
                repeat(size) {
                    checkIdState!!.put(`in`.readLong(), `in`.readInt())
                }
            }
            lastCheckedItemId = `in`.readLong()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeByte((if (inActionMode) 1 else 0).toByte())
            dest.writeSparseBooleanArray(checkState)
            val size = checkIdState?.size() ?: 0
            dest.writeInt(size)
            repeat(size) { i ->
                dest.writeLong(checkIdState!!.keyAt(i))
                dest.writeInt(checkIdState!!.valueAt(i))
            }
            dest.writeLong(lastCheckedItemId)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source, null)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Forwards every callback to the wrapped listener, which must be set through
     * setActionModeListener before any action-mode callback. Creating a mode also reports the
     * current check state, and destroying it drops actionMode and clears all checks.
     */
    private inner class ActionModeListenerWrapper : ActionModeListener {

        private var wrapped: ActionModeListener? = null

        fun setWrapped(listener: ActionModeListener) {
            wrapped = listener
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val returnValue = wrapped!!.onCreateActionMode(mode, menu)
            onItemCheckedStateChanged(mode)
            return returnValue
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return wrapped!!.onPrepareActionMode(mode, menu)
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return wrapped!!.onActionItemClicked(mode, item)
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            wrapped!!.onDestroyActionMode(mode)

            actionMode = null

            clearChoices()
        }

        override fun onItemCheckedStateChanged(mode: ActionMode) {
            wrapped!!.onItemCheckedStateChanged(mode)
        }
    }
}
