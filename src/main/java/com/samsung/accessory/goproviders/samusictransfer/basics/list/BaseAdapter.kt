/*
 * Base RecyclerView adapter that holds a replaceable nullable list and derives stable ids from
 * BaseEntity items. In checkable choice modes it binds each holder's checkbox and selector from
 * the OneUiRecyclerView's checked positions. swapData replaces the list, clears the cached
 * valid-item count, reconciles checked positions by id, notifies the adapter, logs, then runs the
 * registered data-changed callbacks.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list

import android.util.Log
import android.view.View
import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.ui.ImageLoader
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiRecyclerView
import java.lang.ref.WeakReference

/**
 * The fragment's recyclerView is read once here, so it must already exist when the adapter is
 * constructed.
 */
abstract class BaseAdapter<VH : BaseViewHolder, E>(fragment: BaseListFragment<*>) : RecyclerView.Adapter<VH>() {
    protected val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply { tag = "UiList"; preLog = this@BaseAdapter.simpleTag(); }
    }

    /**
     * A weak reference does not keep the fragment reachable, so get() can return null, which the
     * modal checkbox binding checks for.
     */
    internal val fragmentRef: WeakReference<BaseListFragment<*>> = WeakReference(fragment)
    protected val recyclerView: OneUiRecyclerView = fragment.recyclerView
    var data: List<E>?
        private set
    /**
     * Null means stale: validItemCount recomputes and stores it, and swapData resets it to null.
     */
    private var cachedValidItemCount: Int? = null
    protected var isDownKeyPerforming: Boolean = false
    internal var choiceMode: Int = 0
    private val isCheckableMode: Boolean
        get() = when (choiceMode) {
            AbsListView.CHOICE_MODE_SINGLE, AbsListView.CHOICE_MODE_MULTIPLE,
            AbsListView.CHOICE_MODE_MULTIPLE_MODAL -> true
            else -> false
        }

    val imageLoader: RequestManager by lazy(LazyThreadSafetyMode.NONE) { ImageLoader.with(fragment) }

    init {
        // Ids come from getItemId, so every item that is not a BaseEntity, or lies out of range,
        // reports -1.
        setHasStableIds(true)
        data = null
    }

    /**
     * Subclasses must call super to get checkbox binding; outside single or multiple choice modes
     * nothing is bound here.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        if (isCheckableMode) {
            onBindViewHolderCheckbox(holder, position)
        }
    }

    protected fun onBindViewHolderCheckbox(holder: VH, position: Int) {
        // Single and multiple modes always show check state; the modal mode shows it only while
        // the fragment is in action mode and otherwise hides both check views and clears the
        // selector.
        if (choiceMode != AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
            val isChecked = recyclerView.isItemChecked(position)
            holder.updateCheckUi(isChecked)
            holder.updateSelector(isChecked)
        } else {
            val fragment = fragmentRef.get()
            if (fragment != null && fragment.isActionMode) {
                holder.checkbox?.visibility = View.VISIBLE
                val isChecked = recyclerView.isItemChecked(position)
                holder.updateCheckUi(isChecked)
                holder.updateSelector(isChecked)
            } else {
                holder.checkbox?.visibility = View.GONE
                holder.thumbnailChecker?.visibility = View.GONE
                holder.updateSelector(false)
            }
        }
    }

    open fun swapData(newData: List<E>?) {
        data = newData
        cachedValidItemCount = null
        // Checked positions are reconciled against the new list by id before the adapter is
        // notified.
        recyclerView.confirmCheckedPositionsById()
        notifyDataSetChanged()
        val forceLog = logger.forceLog
        if (DEV || logger.logLevel <= Log.DEBUG || forceLog) {
            Log.d(logger.tagInfo, logger.preLog + "swapData() count=$itemCount".prependIndent(0))
        }
        // Callbacks run after notification and logging, in the order they were added.
        dataChangedActions.forEach { it() }
    }

    fun setIsDownKeyPerforming(isDownKeyPerforming: Boolean) {
        this.isDownKeyPerforming = isDownKeyPerforming
    }

    /**
     * An item with id 0, or any -1 item, counts as invalid.
     */
    open fun isValidItem(position: Int): Boolean = getItemId(position) > 0

    val validItemCount: Int
        get() {
            if (cachedValidItemCount == null) {
                // For ids [5, -1, 0, 7] this yields 2, stored until the next swapData.
                cachedValidItemCount = (0 until itemCount).count { isValidItem(it) }
            }
            return cachedValidItemCount!!
        }

    override fun getItemId(position: Int): Long {
        val it = getItem(position)
        return if (it !is BaseEntity) -1L else it.id
    }

    override fun getItemCount(): Int = data?.size ?: 0

    fun getItem(position: Int): E? = data?.getOrNull(position)

    private val dataChangedActions: ArrayList<() -> Unit> by lazy(LazyThreadSafetyMode.NONE) { ArrayList() }

    fun addDataChangedAction(action: () -> Unit) {
        dataChangedActions.add(action)
    }

    /**
     * Removal matches by equality, so the same lambda instance that was added must be passed.
     */
    fun removeDataChangedAction(action: () -> Unit) {
        dataChangedActions.remove(action)
    }

    open fun isEnabled(position: Int): Boolean = true

    internal var itemClickAction: ((view: View, position: Int, id: Long) -> Unit)? = null
    internal var thumbnailClickAction: ((view: View, position: Int, id: Long) -> Unit)? = null
    internal var itemLongClickAction: ((view: View, position: Int, id: Long) -> Boolean)? = null
    internal var itemMoreClickAction: ((view: View, position: Int, id: Long) -> Unit)? = null
}
