/*
 * Scales selected horizontal spacing of one view (margins, paddings, ConstraintLayout gone
 * margins, or a Guideline's begin or end offset) to full or half of its unscaled value. The choice
 * depends on the available width or on the activity's multi-window state. init reads which
 * spacings are flexible from XML attributes; if any are, invalidateSpace waits for the view to sit
 * attached under a OneUiConstraintLayout and applies the first scale. updateSpaceIfNecessary skips
 * passes whose width or multi-window state has not changed, computes the scale through calScale
 * and writes it with updateSpace. setMinimumGuideLineEnd forces a pass that bypasses those caches.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.app.Activity
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.MarginLayoutParamsCompat
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app.isMultiWindowMode
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.constraint.getGuideBegin
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.constraint.getGuideEnd
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.idName
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.setMargins
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.setPaddings
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

/**
 * Holds per-view state, so each flexible view needs its own instance. init must run once with the
 * view's attributes before any spacing changes, because the flags it sets decide what every later
 * pass touches.
 */
class FlexibleHelper(private val view: View) {

    companion object {
        const val DEBUG = false

        /**
         * Values of the flexible_margin, flexible_padding and flexible_goneMargin attributes. BOTH
         * enables start and end together; any other value, including the -1 default for an absent
         * attribute, enables nothing.
         */
        private const val START = 1
        private const val END = 2
        private const val BOTH = 3

        /**
         * Values of flexible_criteria: BASIC scales by parent width, MULTIWINDOW by the activity's
         * multi-window mode.
         */
        private const val CRITERIA_BASIC = 1
        private const val CRITERIA_MULTIWINDOW = 2

        /**
         * Returns 1f or 0.5f. With CRITERIA_MULTIWINDOW the width is ignored: not in multi-window
         * gives 1f, in multi-window gives 0.5f. With CRITERIA_BASIC isMultiwindow is ignored: a
         * width above 250 dp (converted by dpToPx) gives 1f, otherwise 0.5f, so exactly 250 dp
         * still halves. Any other criteria value yields 1f.
         */
        fun calScale(
            width: Int,
            isMultiwindow: Boolean = false,
            criteria: Int = CRITERIA_BASIC,
        ) = when (criteria) {
            CRITERIA_MULTIWINDOW -> when (isMultiwindow) {
                true -> false
                else -> true
            }
            CRITERIA_BASIC -> width > 250.dpToPx()
            else -> true
        }.let {
            when {
                it -> 1f
                else -> 0.5f
            }
        }
    }

    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            setTag("FlexibleHelper(${view.idName()})")
        }
    }

    /**
     * Parent width from the last applied pass. It is null until the first pass, so the first
     * CRITERIA_BASIC call is never skipped.
     */
    private var parentWidth: Int? = null
    /**
     * Multi-window state from the last applied pass. It only becomes true under
     * CRITERIA_MULTIWINDOW and feeds the private calScale overload.
     */
    private var isMultiwindow: Boolean = false
    /**
     * Read from the attribute in init; defaults to CRITERIA_BASIC.
     */
    private var criteria: Int = CRITERIA_BASIC

    /**
     * Lazy, so it is frozen at its first read, which happens in init after all the flags below are
     * set. init starts invalidation only when this is true.
     */
    private val hasFlexibleSpace: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        marginStartApplied || marginEndApplied ||
            paddingStartApplied || paddingEndApplied ||
            goneMarginStartApplied || goneMarginEndApplied ||
            guidelineBeginApplied || guidelineEndApplied
    }

    /**
     * Unscaled values are captured lazily on the first updateSpace, before anything is written.
     * Every later pass scales from them, so halving twice still gives the original times 0.5, not
     * 0.25. Layout params without margins count as 0.
     */
    private val originMarginStart: Int by lazy(LazyThreadSafetyMode.NONE) {
        view.layoutParams.let {
            when (it) {
                is ViewGroup.MarginLayoutParams -> MarginLayoutParamsCompat.getMarginStart(it)
                else -> 0
            }
        }
    }

    private val originMarginEnd: Int by lazy(LazyThreadSafetyMode.NONE) {
        view.layoutParams.let {
            when (it) {
                is ViewGroup.MarginLayoutParams -> MarginLayoutParamsCompat.getMarginEnd(it)
                else -> 0
            }
        }
    }

    private val originPaddingStart: Int by lazy(LazyThreadSafetyMode.NONE) {
        view.paddingStart
    }

    private val originPaddingEnd: Int by lazy(LazyThreadSafetyMode.NONE) {
        view.paddingEnd
    }

    /**
     * Read only when a gone-margin flag is set. The cast requires ConstraintLayout.LayoutParams
     * and throws ClassCastException otherwise.
     */
    private val originGoneMarginStart: Int by lazy(LazyThreadSafetyMode.NONE) {
        view.layoutParams.let {
            (it as ConstraintLayout.LayoutParams).goneStartMargin
        }
    }

    private val originGoneMarginEnd: Int by lazy(LazyThreadSafetyMode.NONE) {
        view.layoutParams.let {
            (it as ConstraintLayout.LayoutParams).goneEndMargin
        }
    }

    /**
     * Read only when a guide flag is set, and requires the helped view to be a Guideline.
     */
    private val originGuidelineBegin: Int by lazy(LazyThreadSafetyMode.NONE) {
        (view as Guideline).getGuideBegin()
    }

    private val originGuidelineEnd: Int by lazy(LazyThreadSafetyMode.NONE) {
        (view as Guideline).getGuideEnd()
    }

    /**
     * Set only in init from the attributes; each flag enables one spacing in updateSpace.
     */
    private var marginStartApplied = false
    private var marginEndApplied = false
    private var paddingStartApplied = false
    private var paddingEndApplied = false
    private var goneMarginStartApplied = false
    private var goneMarginEndApplied = false
    private var guidelineBeginApplied = false
    private var guidelineEndApplied = false

    /**
     * Lower bound for the scaled guideline end, in the guideline's offset units. At 0 it never
     * raises a non-negative scaled value. Changed through setMinimumGuideLineEnd.
     */
    private var minimumGuidelineEnd = 0

    /**
     * Reads the Flexible styleable with no default style. A null attrs leaves every flag unset, so
     * nothing is scaled. The typed array is recycled only after invalidation has been started.
     */
    fun init(attrs: AttributeSet?) {
        view.run {
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.Flexible,
                0,
                0,
            ).apply {

                criteria = getInteger(
                    R.styleable.Flexible_flexible_criteria,
                    CRITERIA_BASIC,
                )

                when (getInteger(R.styleable.Flexible_flexible_margin, -1)) {
                    START -> marginStartApplied = true
                    END -> marginEndApplied = true
                    BOTH -> {
                        marginStartApplied = true
                        marginEndApplied = true
                    }
                    else -> {
                        // Do nothing
                    }
                }

                when (getInteger(R.styleable.Flexible_flexible_padding, -1)) {
                    START -> paddingStartApplied = true
                    END -> paddingEndApplied = true
                    BOTH -> {
                        paddingStartApplied = true
                        paddingEndApplied = true
                    }
                    else -> {
                        // Do nothing
                    }
                }

                when (getInteger(R.styleable.Flexible_flexible_goneMargin, -1)) {
                    START -> goneMarginStartApplied = true
                    END -> goneMarginEndApplied = true
                    BOTH -> {
                        goneMarginStartApplied = true
                        goneMarginEndApplied = true
                    }
                    else -> {
                        // Do nothing
                    }
                }

                // The guide attribute has no BOTH case, so a value of 3 enables nothing here.
                when (getInteger(R.styleable.Flexible_flexible_guide, -1)) {
                    START -> guidelineBeginApplied = true
                    END -> guidelineEndApplied = true
                    else -> {
                        // Do nothing
                    }
                }

                // Only views with at least one flexible spacing register the attach, measure and
                // layout hooks.
                when (hasFlexibleSpace) {
                    true -> invalidateSpace()
                    else -> {
                        // Do nothing
                    }
                }
                recycle()
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private fun invalidateSpace(
        force: Boolean = false,
    ): Unit = view.run {
        // When the view is not yet attached, the same branching runs once from a one-shot attach
        // listener instead.
        when {
            isAttachedToWindow -> {
                // Only a OneUiConstraintLayout parent is handled; under any other parent this does
                // nothing.
                when (parent) {
                    is OneUiConstraintLayout -> {
                        val parent = parent as OneUiConstraintLayout
                        // Inside a OneUiRecyclerView, the recycler's width drives the scale rather
                        // than the row layout's, and measureAction is removed from the recycler
                        // here.
                        when (parent.parent) {
                            is OneUiRecyclerView -> {
                                val rParent = parent.parent as OneUiRecyclerView
                                // The recycler's measuredWidth is the value compared against the
                                // cached parentWidth.
                                updateSpaceIfNecessary(
                                    parent,
                                    rParent.measuredWidth,
                                    force,
                                )
                                rParent.removeMeasureAction(measureAction)
                                when (isAttachedToWindow) {
                                    // Registers a detach listener that unhooks itself and the
                                    // measure action, so a detached view leaves no callback
                                    // behind. Each invalidation adds a new listener of this kind.
                                    true -> addOnAttachStateChangeListener(
                                        object : View.OnAttachStateChangeListener {
                                            override fun onViewAttachedToWindow(v: View?) {
                                                // Do nothing
                                            }

                                            override fun onViewDetachedFromWindow(v: View?) {
                                                this@run.removeOnAttachStateChangeListener(this)
                                                rParent.removeMeasureAction(measureAction)
                                            }
                                        },
                                    )
                                    else -> rParent.removeMeasureAction(measureAction)
                                }
                            }
                            else -> {
                                // Outside a recycler, the row layout's own measured width drives
                                // the scale.
                                updateSpaceIfNecessary(parent, parent.measuredWidth, force)
                                // Removes and then re-adds the single stored measureAction
                                // instance, so repeated invalidations register the same object.
                                parent.removeMeasureAction(measureAction)
                                parent.addMeasureAction(measureAction)
                                when (isAttachedToWindow) {
                                    true -> addOnAttachStateChangeListener(
                                        object : View.OnAttachStateChangeListener {
                                            override fun onViewAttachedToWindow(v: View?) {
                                                // Do nothing
                                            }

                                            override fun onViewDetachedFromWindow(v: View?) {
                                                this@run.removeOnAttachStateChangeListener(this)
                                                parent.removeMeasureAction(measureAction)
                                            }
                                        },
                                    )
                                    else -> parent.removeMeasureAction(measureAction)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // One-shot: the listener removes itself on the first attach, then runs the same
                // parent checks as the attached branch, using the force value captured from this
                // call.
                addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View?) {
                            this@run.removeOnAttachStateChangeListener(this)
                            when (parent) {
                                is OneUiConstraintLayout -> {
                                    val parent = parent as OneUiConstraintLayout
                                    when (parent.parent) {
                                        is OneUiRecyclerView -> {
                                            val rParent = parent.parent as OneUiRecyclerView
                                            updateSpaceIfNecessary(
                                                parent,
                                                rParent.measuredWidth,
                                                force,
                                            )
                                            rParent.removeMeasureAction(measureAction)
                                            when (isAttachedToWindow) {
                                                true -> addOnAttachStateChangeListener(
                                                    object : View.OnAttachStateChangeListener {
                                                        override fun onViewAttachedToWindow(v: View?) {
                                                            // Do nothing
                                                        }

                                                        override fun onViewDetachedFromWindow(v: View?) {
                                                            this@run.removeOnAttachStateChangeListener(this)
                                                            rParent.removeMeasureAction(measureAction)
                                                        }
                                                    },
                                                )
                                                else -> rParent.removeMeasureAction(measureAction)
                                            }
                                        }
                                        else -> {
                                            updateSpaceIfNecessary(
                                                parent,
                                                parent.measuredWidth,
                                                force,
                                            )
                                            parent.removeMeasureAction(measureAction)
                                            parent.addMeasureAction(measureAction)
                                            when (isAttachedToWindow) {
                                                true -> addOnAttachStateChangeListener(
                                                    object : View.OnAttachStateChangeListener {
                                                        override fun onViewAttachedToWindow(v: View?) {
                                                            // Do nothing
                                                        }

                                                        override fun onViewDetachedFromWindow(v: View?) {
                                                            this@run.removeOnAttachStateChangeListener(this)
                                                            parent.removeMeasureAction(measureAction)
                                                        }
                                                    },
                                                )
                                                else -> parent.removeMeasureAction(measureAction)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        override fun onViewDetachedFromWindow(v: View?) {
                            // Do nothing
                        }
                    },
                )
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    internal fun updateSpaceIfNecessary(
        parent: OneUiConstraintLayout,
        parentWidth: Int,
        force: Boolean,
    ) {
        when {
            // Width cache: without force, CRITERIA_BASIC returns when the width equals the last
            // applied one. For example, 1080 followed by 1080 skips, while 1080 then 720
            // recomputes.
            !force && criteria == CRITERIA_BASIC -> {
                when {
                    this.parentWidth != null -> {
                        when (this.parentWidth) {
                            parentWidth -> {
                                return
                            }
                            else -> {
                                // Do nothing
                            }
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
        // Stays false under CRITERIA_BASIC, so the stored state is reset to false there.
        var isMultiwindow = false
        when {
            criteria == CRITERIA_MULTIWINDOW -> view.run {
                // Requires the view's context to be an Activity; any other context throws
                // ClassCastException here.
                isMultiwindow = (context as Activity).isMultiWindowMode
                when {
                    // Without force, this skips only when both the last applied state and the
                    // current one are multi-window. Any other combination recomputes.
                    !force && this@FlexibleHelper.isMultiwindow -> when (isMultiwindow) {
                        true -> {
                            return
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
        // The caches are updated before applying, so later calls compare against this pass.
        this.parentWidth = parentWidth
        this.isMultiwindow = isMultiwindow
        // With CRITERIA_BASIC, calScale uses the just-stored isMultiwindow. With CRITERIA_MULTIWINDOW
        // it reflects the activity's current mode, even when force is set.
        val scale = calScale(parentWidth)
        // Applied at once. If the parent is already laid out with no layout pending, the spacing
        // is reapplied immediately; otherwise a one-shot layout-change listener reapplies it after
        // the parent's next layout.
        updateSpace(parent, scale)
        when {
            parent.isLaidOut && !parent.isLayoutRequested -> {
                updateSpace(parent, scale)
            }
            else -> parent.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // Removes itself first so it fires once. It applies the scale captured for
                        // this pass, even if a newer pass has run since.
                        view?.removeOnLayoutChangeListener(this)
                        updateSpace(parent, scale)
                    }
                },
            )
        }
    }

    /**
     * Writes each enabled spacing as its original value times scale, truncated by toInt; for
     * example, an original margin of 45 px at 0.5 becomes 22. Disabled spacings are left
     * untouched.
     */
    private fun updateSpace(
        parent: OneUiConstraintLayout,
        scale: Float,
    ) {
        view.run {
            when {
                marginStartApplied -> setMargins(
                    start = (originMarginStart * scale).toInt(),
                )
                else -> {
                    // Do nothing
                }
            }

            when {
                marginEndApplied -> setMargins(
                    end = (originMarginEnd * scale).toInt(),
                )
                else -> {
                    // Do nothing
                }
            }

            when {
                paddingStartApplied -> setPaddings(
                    start = (originPaddingStart * scale).toInt(),
                )
                else -> {
                    // Do nothing
                }
            }

            when {
                paddingEndApplied -> setPaddings(
                    end = (originPaddingEnd * scale).toInt(),
                )
                else -> {
                    // Do nothing
                }
            }

            when {
                // Each gone margin clones the parent's whole constraint set, changes this view's
                // entry by id and applies the set back. The view therefore needs a valid id, and
                // the start and end cases each do a full clone and apply.
                goneMarginStartApplied -> ConstraintSet().apply {
                    clone(parent as ConstraintLayout)
                    setGoneMargin(id, ConstraintSet.START, (originGoneMarginStart * scale).toInt())
                    applyTo(parent as ConstraintLayout)
                }
                else -> {
                    // Do nothing
                }
            }

            when {
                goneMarginEndApplied -> ConstraintSet().apply {
                    clone(parent as ConstraintLayout)
                    setGoneMargin(id, ConstraintSet.END, (originGoneMarginEnd * scale).toInt())
                    applyTo(parent as ConstraintLayout)
                }
                else -> {
                    // Do nothing
                }
            }

            when {
                // Both guideline flags assume the view is a Guideline; the cast throws otherwise.
                guidelineBeginApplied -> (this as Guideline).setGuidelineBegin(
                    (originGuidelineBegin * scale).toInt(),
                )
                else -> {
                    // Do nothing
                }
            }

            when {
                // The end offset is floored at minimumGuidelineEnd. For example, an original of 60
                // at scale 0.5 gives 30, and a minimum of 40 raises it to 40.
                guidelineEndApplied -> (this as Guideline).setGuidelineEnd(
                    max(
                        (originGuidelineEnd * scale).toInt(),
                        minimumGuidelineEnd,
                    ),
                )
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Uses the stored isMultiwindow and criteria, so it must run after updateSpaceIfNecessary has
     * stored them.
     */
    private fun calScale(
        width: Int,
    ): Float {
        return calScale(width, isMultiwindow, criteria)
    }

    /**
     * Does nothing unless the end guide is flexible and the value actually changes. Otherwise it
     * forces a pass, so the width and multi-window caches cannot skip applying the new floor.
     */
    fun setMinimumGuideLineEnd(end: Int) {
        when (guidelineEndApplied) {
            true -> {
                when (minimumGuidelineEnd) {
                    end -> {
                        // Do nothing
                    }
                    else -> {
                        minimumGuidelineEnd = end
                        invalidateSpace(force = true)
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private val measureAction = { parent: View, width: Int, height: Int ->
        this.view.parent.let {
            // Reads this helper's view's current parent at the moment the action fires; that
            // parent must be a OneUiConstraintLayout or the cast throws.
            it as OneUiConstraintLayout
        }.run {
            // Uses the measuredWidth of the view passed in by the caller, not the width argument.
            // It never forces, so unchanged widths are skipped.
            updateSpaceIfNecessary(
                this,
                parent.measuredWidth,
                false,
            )
        }
    }
}
