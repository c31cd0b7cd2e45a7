/*
 * Extends ConstraintLayout by reading custom XML attributes that name child views by id, and
 * resolving those names to views when asked. When customSystemInsets is set, it adds four
 * guidelines at zero and moves them to the system window insets on each insets dispatch, with
 * start and end swapped under RTL. It calls the inset callback and requests layout only if a
 * guideline actually moved. All attribute parsing happens once in init, so the name lists are
 * fixed for the layout's lifetime.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.constraint.getGuideBegin
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.constraint.getGuideEnd
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.findViewByName
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.idName

@Suppress("unused")
open class OneUiConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds a single callback; setInsetChangedActions replaces any earlier one rather than adding
     * to it.
     */
    private var insetChangedAction: ((WindowInsets) -> Unit)? = null
    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().also {
            it.tag = "MusicConstraintLayout"
            it.setPreLog(idName())
        }
    }

    /**
     * Filled in init from the clipIds attribute; a name that matches no resource yields 0, since
     * getIdentifier returns 0 when nothing is found.
     */
    private val clipIds by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<Int>()
    }
    /**
     * Resolved on the first inset dispatch; if the layout has no view with this id the result is
     * null and onInsetsChanged skips that edge.
     */
    private val fitGuidelineStart: Guideline? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.parent_fit_start)
    }
    private val fitGuidelineTop: Guideline? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.parent_fit_top)
    }
    private val fitGuidelineEnd: Guideline? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.parent_fit_end)
    }
    private val fitGuidelineBottom: Guideline? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.parent_fit_bottom)
    }
    /**
     * Entries are stored exactly as split on commas, so "a, b" keeps " b" with its leading space.
     */
    private val flexibleSpaceIdNames by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<String>()
    }
    private val contentsIdNames by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<String>()
    }
    private val autoWidthButtonIdNames by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<String>()
    }
    /**
     * Run in insertion order after every super.onMeasure call; removeMeasureAction matches by
     * equality, so callers must pass the same lambda instance they added.
     */
    private val measureActions by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<(View, Int, Int) -> Unit>()
    }
    private val sizeChangeActions by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<(Int, Int, Int, Int) -> Unit>()
    }
    private val oneUiHelper = OneUiHelper(this)
    /**
     * Looked up once on the first getDividerAnchorView call and then cached, so a view added later
     * under that name is not found; stays null when no anchor attribute was given.
     */
    private val dividerAnchor by lazy(LazyThreadSafetyMode.NONE) {
        dividerAnchorIdName?.let { findViewByName(it) }
    }

    private var customSystemInsets = false
    private var clickableIdName: String? = null
    private var dividerAnchorIdName: String? = null

    init {
        // In the layout editor preview, attribute parsing, guideline creation and helper setup are
        // all skipped.
        if (!isInEditMode) {
            context.theme.obtainStyledAttributes(
                attrs, R.styleable.OneUiConstraintLayout, 0, 0
            ).apply {
                getString(R.styleable.OneUiConstraintLayout_clipIds)?.let {
                    setIds(clipIds, it)
                }
                customSystemInsets = getBoolean(
                    R.styleable.OneUiConstraintLayout_customSystemInsets, false
                )
                clickableIdName = getString(R.styleable.OneUiConstraintLayout_clickableId)
                getString(R.styleable.OneUiConstraintLayout_flexibleSpaceIds)?.let {
                    setIdNames(flexibleSpaceIdNames, it)
                }
                getString(R.styleable.OneUiConstraintLayout_autoWidthButtonIds)?.let {
                    setIdNames(autoWidthButtonIdNames, it)
                }
                getString(R.styleable.OneUiConstraintLayout_contentsIds)?.let {
                    setIdNames(contentsIdNames, it)
                }
                dividerAnchorIdName = getString(R.styleable.OneUiConstraintLayout_dividerAnchor)
                // Releases the TypedArray, so every attribute read must happen before this call.
                recycle()
            }

            if (customSystemInsets) {
                ConstraintSet().run {
                    // Cloning first keeps the children's existing constraints; applyTo then writes
                    // them back along with the four new guidelines.
                    clone(this@OneUiConstraintLayout)
                    create(R.id.parent_fit_start, ConstraintSet.VERTICAL)
                    setGuidelineBegin(R.id.parent_fit_start, 0)
                    create(R.id.parent_fit_top, ConstraintSet.HORIZONTAL)
                    setGuidelineBegin(R.id.parent_fit_top, 0)
                    create(R.id.parent_fit_end, ConstraintSet.VERTICAL)
                    setGuidelineEnd(R.id.parent_fit_end, 0)
                    create(R.id.parent_fit_bottom, ConstraintSet.HORIZONTAL)
                    setGuidelineEnd(R.id.parent_fit_bottom, 0)
                    applyTo(this@OneUiConstraintLayout)
                }
                // The listener returns the insets unconsumed, so the same object is passed on.
                setOnApplyWindowInsetsListener { _, insets ->
                    onInsetsChanged(insets)
                    insets
                }
            }

            // Receives the raw AttributeSet, since the TypedArray above is already recycled.
            oneUiHelper.init(attrs)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Asks for a fresh inset dispatch on attach so the guidelines get the current insets and
        // do not stay at their initial 0.
        if (customSystemInsets) requestApplyInsets()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Actions receive this layout and the original measure specs, not the measured width and
        // height.
        if (!isInEditMode) {
            measureActions.forEach {
                it(this, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        sizeChangeActions.forEach {
            it(w, h, oldw, oldh)
        }
    }

    /**
     * Searched by name on every call, with no caching.
     */
    fun getClickableView(): View? = clickableIdName?.let { findViewByName(it) }

    /**
     * Names with no matching child are dropped, so the list can be shorter than the attribute
     * list; order follows the attribute.
     */
    fun getFlexibleSpaceViews(): List<View> = mutableListOf<View>().apply {
        flexibleSpaceIdNames.forEach { name ->
            this@OneUiConstraintLayout.findViewByName(name)?.let {
                add(it)
            }
        }
    }

    fun getContentViews(): List<View> = mutableListOf<View>().apply {
        contentsIdNames.forEach { name ->
            this@OneUiConstraintLayout.findViewByName(name)?.let {
                add(it)
            }
        }
    }

    fun getAutoWidthButtons(): List<View> = mutableListOf<View>().apply {
        autoWidthButtonIdNames.forEach { name ->
            this@OneUiConstraintLayout.findViewByName(name)?.let {
                add(it)
            }
        }
    }

    fun getDividerAnchorView(): View? = dividerAnchor

    fun addMeasureAction(action: (View, Int, Int) -> Unit) {
        measureActions.add(action)
    }

    fun removeMeasureAction(action: (View, Int, Int) -> Unit) {
        measureActions.remove(action)
    }

    /**
     * Maps physical insets to start and end for the layout direction: in RTL with left 0 and right
     * 48, start becomes 48 and end becomes 0.
     */
    private fun onInsetsChanged(newInsets: WindowInsets): WindowInsets {
        val systemWindowInsetStart = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            newInsets.systemWindowInsetRight
        } else {
            newInsets.systemWindowInsetLeft
        }
        val systemWindowInsetEnd = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            newInsets.systemWindowInsetLeft
        } else {
            newInsets.systemWindowInsetRight
        }

        // arrayOf evaluates all four entries before any() runs, so every guideline is updated even
        // after the first change is found; a missing guideline counts as unchanged.
        val hasChangedGuideline = arrayOf(
            fitGuidelineStart?.let {
                if (it.getGuideBegin() != systemWindowInsetStart) {
                    it.setGuidelineBegin(systemWindowInsetStart)
                    true
                } else false
            } ?: false,
            fitGuidelineTop?.let {
                if (it.getGuideBegin() != newInsets.systemWindowInsetTop) {
                    it.setGuidelineBegin(newInsets.systemWindowInsetTop)
                    true
                } else false
            } ?: false,
            fitGuidelineEnd?.let {
                if (it.getGuideEnd() != systemWindowInsetEnd) {
                    it.setGuidelineEnd(systemWindowInsetEnd)
                    true
                } else false
            } ?: false,
            fitGuidelineBottom?.let {
                if (it.getGuideEnd() != newInsets.systemWindowInsetBottom) {
                    it.setGuidelineEnd(newInsets.systemWindowInsetBottom)
                    true
                } else false
            } ?: false,
        ).any { it }
        // When no guideline moved, the callback is not called and no layout is requested, so
        // repeated identical dispatches cost nothing.
        if (hasChangedGuideline) {
            insetChangedAction?.invoke(newInsets)
            requestLayout()
        }

        // The listener in init returns its own insets argument, so this return value is not used
        // there.
        return newInsets
    }

    fun setInsetChangedActions(action: (WindowInsets) -> Unit) {
        insetChangedAction = action
    }

    private fun setIds(setIds: ArrayList<Int>, idList: String) {
        // Each comma-separated piece is trimmed and resolved to an id resource in this app's
        // package.
        idList.split(",").forEach {
            setIds.add(findId(it))
        }
    }

    private val String.trim: String
        get() = this.trim { it <= ' ' }

    private fun findId(input: String) =
        context.resources.getIdentifier(
            "${input.trim}", "id", context.packageName
        )


    /**
     * Unlike setIds, entries are neither trimmed nor resolved, and names are matched against views
     * later by the get methods.
     */
    private fun setIdNames(setIdNames: ArrayList<String>, idList: String) {
        idList.split(",").forEach {
            setIdNames.add(it)
        }
    }

    companion object {
        private const val DEBUG = false
    }
}
