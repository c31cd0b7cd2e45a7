/*
 * Shows the optional setup-wizard terms items as a list of rows, each with a checkbox, a
 * description, an optional underlined "details" link and optional subtext. Checkbox changes are
 * written straight back into the item objects in the given list, so the list doubles as the
 * selection state. After each change the registered callback is told whether every item is now
 * checked, which lets a separate "select all" control stay in sync. getCheckedItems reads that
 * same state back when the caller needs the final choice.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.util.Log

class TncOptionalItemAdapter (
    context: Context?,
    items: List<TncItemModel.TncOptionalItem>
) : RecyclerView.Adapter<TncOptionalItemAdapter.ItemViewHolder>() {
    private val TAG = TncOptionalItemAdapter::class.simpleName
    private val mValues: List<TncItemModel.TncOptionalItem> = items
    private val mContext: Context? = context
    /**
     * Holds at most one listener and stays null until registerSelectAllCallbackListener is called,
     * so toggles before that notify nobody.
     */
    private var mSelectAllCallback: ((isCheck: Boolean)-> Unit)? = null

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mHolder: View = v
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        Log.i(TAG, "onCreateViewHolder() starts...")

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.tnc_optional_item_layout,
            parent, false
        )
        return ItemViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        Log.i(TAG, "onBindViewHolder() starts...")
        // Inside run the item's own fields (mDesc, mDetailsAction, mSubText) are read directly as
        // the receiver's members.
        mValues[position]?.run {
            holder.mHolder?.run {
                val checkBox = findViewById<CheckBox>(R.id.tnc_item_checkbox)
                val desc = findViewById<TextView>(R.id.tnc_item_description)
                val detailDesc = findViewById<TextView>(R.id.tnc_item_details)
                val subtext = findViewById<TextView>(R.id.tnc_item_subtext2)

                desc.text = mDesc?: ""
                // The details link appears only for items that carry an action, and the check
                // below relies on the visibility set here.
                detailDesc.visibility = if (mDetailsAction != null) View.VISIBLE else View.GONE
                subtext.visibility = if (TextUtils.isEmpty(mSubText)) View.GONE else View.VISIBLE
                if (detailDesc.visibility == View.VISIBLE) {
                    val details = mContext?.getString(R.string.setupwizard_tnc_optional_details)
                    val content = SpannableStringBuilder(details)
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            mDetailsAction?.doAction(widget.context)
                        }
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = true
                        }
                    }
                    // The span covers the whole details string, so the entire text acts as one
                    // link; when mContext is null the end index falls back to 0.
                    content.setSpan(clickableSpan, 0, details?.length?:0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    detailDesc?.apply {
                        text = content
                        isClickable = true
                        // ClickableSpan only receives taps when LinkMovementMethod is set, and the
                        // transparent highlight hides the pressed-state background.
                        movementMethod = LinkMovementMethod.getInstance()
                        highlightColor = Color.TRANSPARENT
                    }
                }

                // The old listener is cleared before the state is set, so a recycled view does not
                // write into the item it showed before.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = mValues[position].mIsChecked
                // The lambda keeps the position from bind time, stores the new state in that item,
                // then reports the all-checked result to the callback.
                checkBox.setOnCheckedChangeListener { compoundButton, isCheck ->
                    mValues[position].mIsChecked = isCheck
                    mSelectAllCallback?.invoke(isAllItemChecked())
                }

                // Text is set only when the subtext is visible, so a hidden subtext view keeps
                // whatever text it had before.
                if (subtext.visibility == View.VISIBLE) {
                    subtext.text = mSubText
                }
            }
        }
    }

    /**
     * Registering again replaces the earlier listener.
     */
    fun registerSelectAllCallbackListener(listener: (isCheck: Boolean)-> Unit) {
        mSelectAllCallback = listener
    }

    override fun getItemCount() = mValues.size

    /**
     * Returns true for an empty list; return@forEach only ends the current lambda call, so the
     * loop still visits the rest, but the result stays false once any unchecked item is seen.
     */
    private fun isAllItemChecked(): Boolean {
        var isSelectAll = true

        mValues.forEach {
            if (!it.mIsChecked) {
                isSelectAll = false
                return@forEach
            }
        }
        return isSelectAll
    }

    /**
     * Builds a new list on each call in display order, holding the same item objects, for example
     * items checked, unchecked, checked give a list of the first and third.
     */
    fun getCheckedItems(): ArrayList<TncItemModel.TncOptionalItem> {
        val arr = ArrayList<TncItemModel.TncOptionalItem>()
        mValues.forEach {
            Log.i(TAG, "getCheckedItems() ${it.mId}, ${it.mDesc}, ${it.mIsChecked}")
            if (it.mIsChecked) {
                arr.add(it)
            }
        }
        return arr
    }
}
