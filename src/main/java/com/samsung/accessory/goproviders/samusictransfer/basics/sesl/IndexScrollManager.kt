/*
 * Drives the One UI index bar shown beside a list fragment's RecyclerView. The fragment is held
 * only through a weak reference, so once it is gone every lookup yields null and each call does
 * nothing. set builds an indexer from the list labels and the index characters resource, shows the
 * bar and wires its listener. When the bar reports a new index, the list jumps to that position.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.indexscroll.widget.SeslIndexScrollView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.widget.scrollToPositionWithOffset
import com.samsung.accessory.goproviders.samusictransfer.basics.lifecycle.LifecycleCallbacks
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseListFragment
import java.lang.ref.WeakReference

class IndexScrollManager(fragment: BaseListFragment<*>) : LifecycleCallbacks {

    private val fragmentRef = WeakReference<BaseListFragment<*>>(fragment)

    private val fragment: BaseListFragment<*>?
        get() = fragmentRef.get()


    /**
     * Assumes the fragment is a BaseListFragment, since any other Fragment makes this cast throw
     * ClassCastException, and turns off the RecyclerView's own fast scroller.
     */
    override fun onViewCreated(fragment: Fragment, savedInstanceState: Bundle?, isCached: Boolean) {
        (fragment as BaseListFragment<*>).recyclerView.isFastScrollEnabled = false
    }

    private fun getIndexView(): SeslIndexScrollView? {
        // The bar is looked up in the activity's view hierarchy, not the fragment's, and is found
        // again on every call.
        return fragment?.activity?.findViewById(R.id.indexScrollView)
    }

    internal fun getRecyclerView(): RecyclerView? {
        return fragment?.recyclerView
    }

    private val seslIndexBarWidth by lazy(LazyThreadSafetyMode.NONE) {
        fragment.resources.getDimensionPixelSize(R.dimen.sesl_indexbar_width)
    }

    private val seslAdditionalTouchBoundary by lazy(LazyThreadSafetyMode.NONE) {
        fragment.resources.getDimensionPixelSize(R.dimen.sesl_indexbar_additional_touch_boundary)
    }

    private val indexBarEventListener by lazy(LazyThreadSafetyMode.NONE) {
        object : SeslIndexScrollView.OnIndexBarEventListener {
            override fun onIndexChanged(index: Int) {
                // The index from the bar is used directly as an adapter position, and that item is
                // scrolled to the top with zero offset.
                getRecyclerView()?.scrollToPositionWithOffset(index, 0)
            }

            override fun onPressed(position: Float) {
            }

            override fun onReleased(position: Float) {
            }
        }
    }


    fun set(data: List<String>) {
        val emptyData = data.isEmpty()

        // With no labels the bar is hidden and its listener is removed, so it can no longer scroll
        // the list.
        if (emptyData) {
            getIndexView()?.visibility = View.GONE
            getIndexView()?.setOnIndexBarEventListener(null)
        } else {
            getIndexView()?.resources?.let { resources ->
                val indexArray: Array<String> = resources.getStringArray(R.array.index_string_array)
                getIndexView()?.setIndexer(ArrayIndexer(data, indexArray))
                getIndexView()?.visibility = View.VISIBLE
                getIndexView()?.setIndexScrollMargin(dpToPx(32), dpToPx(72))
                getIndexView()?.setOnIndexBarEventListener(indexBarEventListener)
                getIndexView()?.setIndexBarTextMode(true)
            }
        }

    }

    /**
     * Pixel width of the bar plus its extra touch margin, both read from dimension resources on
     * first use and then cached.
     */
    fun getIndexBarSpace() = seslIndexBarWidth + seslAdditionalTouchBoundary
}
