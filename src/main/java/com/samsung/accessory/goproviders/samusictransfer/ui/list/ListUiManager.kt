/*
 * Switches a list fragment between its RecyclerView and an empty-state view, depending on whether
 * the adapter has any valid items. A data-changed callback is registered with the adapter when the
 * fragment's view is created and removed when it is destroyed, so each data change re-runs the
 * visibility check. Texts given through setNoItemInfo are bound to the empty view each time the
 * list turns out empty.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.lifecycle.LifecycleCallbacks
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseAdapter
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment

import java.lang.ref.WeakReference

class ListUiManager(fragment: BaseListFragment<*>) : LifecycleCallbacks {
    /**
     * The fragment is held weakly; once it is collected, every derived property yields null and
     * the methods do nothing.
     */
    private val fragmentRef: WeakReference<BaseListFragment<*>> = WeakReference(fragment)
    private var noItemText: String? = null
    private var noItemSubText: String? = null
    private var noItemsView: View? = null
    private var noItemsTextView: TextView? = null
    private var noItemsSubView: TextView? = null

    private val fragment: BaseListFragment<*>?
        get() = fragmentRef.get()
    private val recyclerView: RecyclerView?
        get() = fragment?.recyclerView
    private val adapter: BaseAdapter<*, *>?
        get() = fragment?.adapter
    /**
     * Lazily created once, so the removal call receives the same lambda instance that was
     * registered.
     */
    private val dataChangedAction: () -> Unit by lazy(LazyThreadSafetyMode.NONE) { { handleNoItemsViews() } }
    override fun onViewCreated(fragment: Fragment, savedInstanceState: Bundle?, isCached: Boolean) {
        adapter?.addDataChangedAction(dataChangedAction)
    }

    override fun onViewDestroyed(fragment: Fragment) {
        adapter?.removeDataChangedAction(dataChangedAction)
    }

    fun setNoItemInfo(mainText: String, subText: String? = null) {
        this.noItemText = mainText
        this.noItemSubText = subText
    }

    internal fun handleNoItemsViews() {
        val adapter = adapter ?: return

        // With zero valid items, the empty view is shown and the list is hidden; with one or more,
        // the reverse.
        val isNoItems = adapter.validItemCount == 0
        if (isNoItems) {
            ensureInitNoItemsViews()
        }
        // If no main text was set, noItemsView stays null, so an empty list only hides the
        // RecyclerView.
        noItemsView?.isVisible = isNoItems
        recyclerView?.isVisible = !isNoItems
    }

    // Inflates the empty-state stub if still present and binds its main and sub texts.
    private fun ensureInitNoItemsViews() {
        noItemText ?: return

        val view = fragment?.view
        // After the first inflation the stub is gone from the hierarchy, so this lookup returns
        // null and the existing no_items view is reused.
        view?.findViewById<ViewStub>(R.id.stub_no_items)?.inflate()
        noItemsView = view?.findViewById<View>(R.id.no_items)?.also { noItemsView ->
            noItemsTextView = noItemsView.findViewById<TextView>(R.id.no_item_text)
                ?.apply { text = noItemText }

            noItemsSubView = noItemsView.findViewById<TextView>(R.id.no_item_sub)
                ?.also { textView ->
                    noItemSubText?.let {
                        // A missing sub text hides its TextView instead of leaving stale text.
                        textView.text = it
                        textView.visibility = View.VISIBLE
                    } ?: run {
                        textView.visibility = View.GONE
                    }
                }
        }
    }
}
