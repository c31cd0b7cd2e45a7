/*
 * Shows a picked image in a square cropper and, after each crop gesture, pulls general,
 * fluid-pattern and dot-pattern colors from the visible square into a pattern grid. The chosen
 * colors are returned to the caller when the user saves. onCreate parses the selections JSON from
 * the intent and loads the bitmap into cropperViewImage. It then builds the grid and seeds it with
 * colors from the image's centered square before any gesture. When a gesture finishes, gestures
 * are switched off and cropImageAsync clamps the crop matrix and cuts the matching region from
 * cropperViewImage. showColor derives the three color arrays that the save button reads, then
 * turns gestures back on after 400 ms.
 */
package com.samsung.android.gearoplugin.watchface.view.customize

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenchtose.nocropper.CropMatrix
import com.fenchtose.nocropper.CropState
import com.fenchtose.nocropper.CropperCallback
import com.fenchtose.nocropper.CropperView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setting.items.FixAppBarLayoutBehavior
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView
import com.samsung.android.gearoplugin.commonui.UIUtils
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.SALogUtil
import com.samsung.android.gearoplugin.watchface.common.WFLog
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils
import com.samsung.android.gearoplugin.watchface.constant.WatchFaceUIConstant
import com.samsung.android.gearoplugin.watchface.util.CustomGridItemDecoration
import com.samsung.android.hostmanager.aidl.Selections
import com.samsung.android.hostmanager.aidl.SettingsItemInfo
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil
import com.samsung.android.waterplugin.watchface.presentation.adapter.customize.WatchFaceColorCentricListAdapter
import com.samsung.android.waterplugin.watchface.presentation.adapter.customize.WatchFaceMyStyleImageSelectionAdapter
import com.sec.iux.lib.color_system.watchface_logic.WatchfaceColor
import com.sec.iux.lib.common.utils.image.BitmapHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Depends on the base class for getCorrectlyOrientedImage, the gallery lists and the done-action
 * state; all colors are derived from cropperViewImage, not from the bitmap the cropper library
 * hands back.
 */
class WatchFaceColorCentricCropImageActivity : WatchFaceCropBaseActivity() {
    val TAG = "WatchFaceColorCentricCropImageActivity"
    /**
     * Parsed from the "selections" JSON extra in onCreate; its selections feed both the grid
     * adapter and the result intent.
     */
    var settingsItemInfo: SettingsItemInfo? = null
    var selections: Selections? = null
    var selectedString: String? = null

    /**
     * Mutable ARGB_8888 copy of the decoded image; every color sample is cut from it, and
     * onDestroy recycles it.
     */
    private var cropperViewImage: Bitmap? = null
    var anim: Animation? = null
    /**
     * Lets showColor reveal and animate the color panel only on its first successful color pass.
     */
    private var isFirst = true
    /**
     * These three arrays are written together in showColor and only when dominant colors were
     * found; the save button does nothing until selectColors is initialized.
     */
    private lateinit var selectColors: IntArray
    private lateinit var selectFluidColors: IntArray
    private lateinit var selectDotColors: IntArray
    var multipleImageSelectionAdapter: WatchFaceMyStyleImageSelectionAdapter? = null
    var colorCentricListAdapter: WatchFaceColorCentricListAdapter? = null

    private var mAppBarLayout: AppBarLayout? = null
    private var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var mToolbar: Toolbar? = null
    private var progressContainer: View? = null

    private var outputUri: Uri? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        WFLog.i(TAG, "onCreate()")
        // The layout must be inflated before the helpers below, since each one looks up views by
        // id.
        setContentView(R.layout.wf_color_centric_crop_image)

        initUI()
        setActionBar()
        setExtendedAppBarEnabled(false)
        setFlexibleWidthMargin()
        progressContainer = findViewById(R.id.progressContainer)

        // The listener makes viView visible only while this animation runs and hides it again when
        // it ends.
        anim = AnimationUtils.loadAnimation(this, R.anim.color_centric_vi_anim)
        anim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                findViewById<FrameLayout>(R.id.viView)?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                findViewById<FrameLayout>(R.id.viView)?.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        selectedString = intent.getStringExtra("selections") //get Selections value from input intent
        // The extra holds a SettingsItemInfo as JSON, so it is decoded with the shared Gson
        // instance before its selections are read.
        settingsItemInfo = WatchFaceUtil.getInterfaceGson()!!.fromJson(selectedString, SettingsItemInfo::class.java)
        selections = settingsItemInfo!!.getSelections() as Selections
        outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)

        // initCropperView fills cropperViewImage synchronously, which must happen before
        // initRecyclerView, because that step computes the first colors from the image.
        initCropperView()
        initRecyclerView()
        setupBottomButtons()
        observeOnSelectItemFromGallery()
    }

    /**
     * clipToOutline trims the crop area's children to the root view's outline, so the image is
     * shown in that shape.
     */
    private fun initUI() {
        prepareCropViewLayout()
        findViewById<FrameLayout>(R.id.glRootViewRound).clipToOutline = true
    }


    /**
     * The same title is set on both the collapsing toolbar and the activity, so it appears whether
     * the bar is expanded or collapsed.
     */
    private fun setActionBar() {
        mCollapsingToolbarLayout = findViewById<View>(R.id.collapsing_app_bar) as CollapsingToolbarLayout
        if(mCollapsingToolbarLayout != null)
        mCollapsingToolbarLayout!!.title = resources.getString(R.string.wf_my_style_crop_action_bar_title)

        title = resources.getString(R.string.wf_my_style_crop_action_bar_title)

        mAppBarLayout = findViewById<View>(R.id.app_bar) as AppBarLayout
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.app_background)))
        }
    }


    /**
     * Installs an app bar behavior whose drag callback returns flag; with false, as passed in
     * onCreate, the user cannot drag the app bar open or closed.
     */
    private fun setExtendedAppBarEnabled(flag: Boolean) {
        mAppBarLayout?.let {
            val layoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = FixAppBarLayoutBehavior().apply { this.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return flag
                }
            }) }
            layoutParams.behavior = behavior
        }
    }

    private fun setFlexibleWidthMargin() {
        // Posted so that the margin is measured after the first layout pass; it is applied equally
        // to start and end, and onConfigurationChanged applies it again.
        findViewById<RelativeLayout>(R.id.fragment_container).post {
            val flexibleWidthMargin = UIUtils.measureWidthMargin(this)
            val params = findViewById<RelativeLayout>(R.id.fragment_container).layoutParams as RelativeLayout.LayoutParams
            params.marginStart = flexibleWidthMargin
            params.marginEnd = flexibleWidthMargin
        }
    }


    /**
     * Fits the square crop area inside the screen width minus the container margins on both sides
     * and the flexible margin on both sides.
     */
    private fun prepareCropViewLayout() {
        WFLog.d(TAG, "prepareCropViewLayout()")
        val flexibleWidthMargin = HostManagerUtils.measureWidthMargin(this@WatchFaceColorCentricCropImageActivity)
        val screenWidth = resources.displayMetrics.widthPixels
        val cropViewContainerMarginLeftAndRight = resources.getDimensionPixelOffset(
            R.dimen.myphoto_crop_view_container_margin_start) * 2
        // Example: a screen width of 1080 with 24 px container margins and no flexible margin
        // gives 1080 - 48 - 0 = 1032.
        val availableWidth = (screenWidth - cropViewContainerMarginLeftAndRight - flexibleWidthMargin * 2)
        val root = findViewById<FrameLayout>(R.id.glRootViewRound)
        root?.let {
            it.post {
                val viewWidth = findViewById<FrameLayout>(R.id.glRootViewRound).layoutParams.width
                WFLog.d(TAG, "prepareCropViewLayout() availableWith: $availableWidth, viewWidth: $viewWidth")
                // The views only shrink: if the XML width of 1200 is larger than 1032, all three
                // views become 1032 by 1032; a narrower layout keeps its own size.
                if (viewWidth > availableWidth) {
                    findViewById<FrameLayout>(R.id.glRootViewRound).layoutParams.width = availableWidth
                    findViewById<FrameLayout>(R.id.glRootViewRound).layoutParams.height = availableWidth
                    findViewById<CropperView>(R.id.cropperView).layoutParams.width = availableWidth
                    findViewById<CropperView>(R.id.cropperView).layoutParams.height = availableWidth
                    findViewById<FrameLayout>(R.id.cropperViewBorder).layoutParams.width = availableWidth
                    findViewById<FrameLayout>(R.id.cropperViewBorder).layoutParams.height = availableWidth
                }
                findViewById<FrameLayout>(R.id.glRootViewRound).requestLayout()
            }
        }
    }

    private fun initCropperView() {
        // The image to crop must arrive as the intent data; there is no fallback when it is
        // missing.
        val uri = intent.data!!
        WFLog.d(TAG, "initCropperView -> uri: $uri")

        // loads the image for the cropper view
        val cropperHandlerTask = Thread {
            WFLog.d(TAG, "start of thread")
            cropperViewImage = createBitmapForCropView(uri)

            // Called from the UI thread, so runOnUiThread runs this block at once, before
            // initCropperView returns.
            runOnUiThread {
                WFLog.d(TAG, "start of UiThread")
                // If decoding failed, the cropper stays empty and no gesture callback is
                // installed.
                cropperViewImage?.let{
                    findViewById<CropperView>(R.id.cropperView).setImageBitmap(it)
                    findViewById<CropperView>(R.id.cropperView).isGestureEnabled = true
                    findViewById<CropperView>(R.id.cropperView).setGridCallback(object : CropperView.GridCallback {
                        // Starting a gesture turns gestures back on; returning false leaves the
                        // cropper's default grid handling in place.
                        override fun onGestureStarted(): Boolean {
                            WFLog.d(TAG, "onGestureStarted")
                            findViewById<CropperView>(R.id.cropperView).isGestureEnabled = true
                            return false
                        }

                        override fun onGestureCompleted(): Boolean {
                            WFLog.d(TAG, "onGestureCompleted")
                            // The flag lets only one crop pass start per gesture; showColor turns
                            // it back on 400 ms after it runs.
                            if (findViewById<CropperView>(R.id.cropperView).isGestureEnabled) {
                                WFLog.d(TAG, "onGesture disabled")
                                findViewById<CropperView>(R.id.cropperView).isGestureEnabled = false
                                cropImageAsync()
                            }
                            return false
                        }
                    })
                }
                WFLog.d(TAG, "End of UiThread")
            }
            WFLog.d(TAG, "end of thread")
        }
        cropperHandlerTask.run()  // runs synchronously on the calling thread
    }


    /**
     * Returns null when decoding or copying throws, and also when the oriented image is null;
     * callers then skip setting the image and skip the initial color pass.
     */
    private fun createBitmapForCropView(uri: Uri): Bitmap? {
        var bitmap : Bitmap? = null
        try {
            val appContext = applicationContext
            val croppedImageBitmap = getCorrectlyOrientedImage(appContext, uri)
            WFLog.d(TAG, "Scaled bitmap Height: "+croppedImageBitmap?.height+", Width: "+croppedImageBitmap?.width)
            // The copy is mutable ARGB_8888, which gives later createBitmap calls and color
            // sampling a uniform pixel format.
            bitmap = croppedImageBitmap?.copy(Bitmap.Config.ARGB_8888, true)
        } catch (e: Exception) {
            e.printStackTrace()
            WFLog.d(TAG, "createBitmapForCropView() exception occurred! ${e.message}")
        }
        return bitmap
    }

    /**
     * Save returns the color arrays, the selected pattern indices and the selections as extras
     * with RESULT_OK; Cancel finishes without a result.
     */
    private fun setupBottomButtons() {
        WFLog.i(TAG, "setupBottomButtons()")
        findViewById<LargeSizeTextView>(R.id.save_btn).also {
            it.alpha = 1.0f
            it.isEnabled = true
            it.setOnClickListener {
                WFLog.i(TAG, "Done Button - onClick() ")
                // Saving is ignored until at least one color pass has succeeded, because the
                // extras below read the lateinit arrays.
                if (!::selectColors.isInitialized) return@setOnClickListener
                SALogUtil.insertSALog("WF502", "WF5021", "Next")
                val intent = Intent().apply {
                    this.putExtra("color", selectColors)
                    this.putExtra("fluid_color", selectFluidColors)
                    this.putExtra("dot_color", selectDotColors)
                    // The cast lets the adapter's index collection be stored as a Serializable
                    // extra; a null adapter gives a null extra.
                    this.putExtra("pattern", colorCentricListAdapter?.getSelectedPatternIndices() as Serializable?)
                    this.putExtra("selections", selections as Parcelable?)
                }
                WFLog.w(TAG, "indexes selected - "+colorCentricListAdapter?.getSelectedPatternIndices())

                setResult(RESULT_OK, intent)
                finish()
            }
        }
        findViewById<LargeSizeTextView>(R.id.cancel_btn).also {
            it.setOnClickListener {
                WFLog.i(TAG, "CANCEL Button - onClick() ")
                SALogUtil.insertSALog("WF502", "WF5020", "Cancel")
                finish()
            }
        }
    }


    /**
     * A null bitmap, or a null dominant-color result, leaves the previous colors unchanged and
     * only logs; the gesture re-enable timer below still starts.
     */
    private fun showColor(scaledBitmap: Bitmap?) {
        scaledBitmap?.let {
            var fineScale = BitmapHelper.fineScaleOptionValueBySquareRootSize(it.width, it.height, 100).toFloat()
            // scale is the reciprocal of the helper's value, capped at 1 so the sample is never
            // enlarged. For example, a value of 4 gives 0.25, so a 2000 by 2000 crop is sampled at
            // 500 by 500; a value of 0.5 gives 2, which is capped to 1.
            fineScale = 1f / fineScale
            var scale = if (fineScale > 1.0f) 1.0f else fineScale

            val dominantColorResult = WatchfaceColor.getWatchfaceDominantColors(Bitmap.createScaledBitmap(it, (it.width * scale).toInt(), (it.height * scale).toInt(), false))
            dominantColorResult?.let {
                // All three palettes come from the same dominant-color result, so they stay
                // consistent with each other.
                val colorsForFluidPatterns = WatchfaceColor.calculateFluidPatternColor(it)
                val colorsForDotPatterns = WatchfaceColor.calculateDotPatternColor(it)
                val colors = WatchfaceColor.calculateGeneralWatchfaceColor(it)
                WFLog.w(TAG, "general Colors - "+Arrays.toString(colors))
                WFLog.w(TAG, "fluid patterns Colors - "+Arrays.toString(colorsForFluidPatterns))
                WFLog.w(TAG, "dot pattern Colors - "+Arrays.toString(colorsForDotPatterns))
                // The three arrays are replaced together, so a save always sends colors from a
                // single crop.
                selectColors = colors
                selectFluidColors = colorsForFluidPatterns
                selectDotColors = colorsForDotPatterns
                if (isFirst) {
                    isFirst = false
                    findViewById<NestedScrollView>(R.id.cvColorCentric)?.let {
                        WFLog.e(TAG, "cvColorCentric is visible")
                        it.visibility = View.VISIBLE
                        it.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.popup_in))
                    }
                }
                // The grid only refreshes when the adapter exists, which initRecyclerView sets up
                // before the first call.
                colorCentricListAdapter?.let {
                    it.updateColors(colors, colorsForFluidPatterns, colorsForDotPatterns)
                } ?: WFLog.e(TAG, "colorCentricListAdapter is null")
            } ?: WFLog.e(TAG, "dominantColorResult is null")

        } ?: WFLog.e(TAG, "scaled bitmap is null!")

        // Gestures come back 400 ms after each color pass. The timer runs on the io scheduler and
        // delivers on the main thread, so touching the view is allowed here.
        Observable.timer(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                WFLog.d(TAG, "onGesture enabled")
                findViewById<CropperView>(R.id.cropperView).isGestureEnabled = true
            }
    }


    /**
     * Chooses 5 columns when the screen width in dp reaches DEVICE_LAYOUT_SW523, otherwise 3. For
     * example, 1080 px at density 2.625 gives 411 dp, which is compared with that constant.
     */
    private fun initRecyclerView() {
        WFLog.i(TAG, "initClocksRecyclerView()")
        val metrics = resources.displayMetrics
        val dpi = (metrics.widthPixels / metrics.density).toInt()
        var spanCount = if (dpi >= WatchFaceUIConstant.DEVICE_LAYOUT_SW523) 5 else 3

        val selectableBorder = resources?.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border) ?: 0
        val itemSidePadding = resources.getDimensionPixelSize(R.dimen.wf_managewatchface_item_side_padding)
        // The selection border is taken out of the vertical margin on both sides, because the
        // decoration below adds it to the item width on both sides.
        val itemVerticalMargin = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_vertical_margin) - (selectableBorder * 2)
        val gridLayoutManager = GridLayoutManager(this, spanCount)

        val itemWidth = WatchfaceUtils.getItemWidthAtPixelForDynamicWidth(
            resources.displayMetrics,
            resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_side_margin),
            0, spanCount, 1, 3
        )
        val clocksRecyclerView = findViewById<RecyclerView>(R.id.colorCentricListView)
        if(clocksRecyclerView != null) {
            // Removes a decoration left from an earlier setup, so spacing does not pile up when
            // this runs again.
            if (clocksRecyclerView.itemDecorationCount > 0) {
                findViewById<RecyclerView>(R.id.colorCentricListView)?.removeItemDecorationAt(0)
            }
        }
        // selections must already be parsed from the intent, which onCreate does before calling
        // this.
        colorCentricListAdapter = WatchFaceColorCentricListAdapter(this, selections!!, itemWidth).apply { this.setAnimationEnable(true) }

        findViewById<RecyclerView>(R.id.colorCentricListView).apply {

            this.isNestedScrollingEnabled = false
            this.layoutManager = gridLayoutManager
            this.addItemDecoration(CustomGridItemDecoration(this.context, spanCount, itemWidth + (selectableBorder * 2), false, itemSidePadding, itemVerticalMargin))
            this.adapter = colorCentricListAdapter
            this.isEnabled = true
        }

        // Seeds the grid with colors from the image's centered square, so colors are shown before
        // the user moves the crop.
        cropperViewImage?.let {
            val resultImage = getCropCenterOfBitmap(it)
            resultImage?.let { bitmap ->
                showColor(bitmap)
            }
        }
    }

    /**
     * Detaching the adapter and recycling the bitmap frees the image memory; cropperViewImage is
     * nulled so a late callback sees no image.
     */
    override fun onDestroy() {
        super.onDestroy()

        findViewById<RecyclerView>(R.id.colorCentricListView)?.let {
            it.adapter = null
        }
        cropperViewImage?.let {
            it.recycle()
        }
        cropperViewImage = null
        multipleImageSelectionAdapter?.let{
            it.clear()
        }
    }

    /**
     * The width margin is measured again for the new configuration, and the done action view is
     * dimmed to 0.6 alpha while isDoneActionViewEnabled is false.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFlexibleWidthMargin()
        if (!isDoneActionViewEnabled) {
            doneActionView?.alpha = 0.6f
        }
    }

    /**
     * Cuts the largest centered square from src. For example, a 4000 by 3000 image gives x = 2000
     * - 1500 = 500, y = 0 and a 3000 by 3000 square; a 3000 by 4000 image gives y = 500.
     */
    private fun getCropCenterOfBitmap(src: Bitmap): Bitmap? {
        val width = src.width
        val height = src.height
        WFLog.d(TAG, "getCropCenterOfBitmap() width: $width, height: $height")
        return if (src.width >= src.height) {
            Bitmap.createBitmap(
                src,
                width / 2 - height / 2,
                0,
                height,
                height
            )
        } else {
            Bitmap.createBitmap(
                src,
                0,
                height / 2 - width / 2,
                width,
                width
            )
        }
    }

    /**
     * Runs only if multipleImageSelectionAdapter was set before onCreate called this; otherwise no
     * observer is registered.
     */
    private fun observeOnSelectItemFromGallery() {
        multipleImageSelectionAdapter?.let {
            it.getOnSelectItemFromGallery().let {
                it.observe(this,
                    Observer<Int> { position ->
                        WFLog.d(TAG, "observeonSelectItemFromGallery")
                        // The chosen gallery position replaces the intent's image and output URI,
                        // so any code that later reads the intent sees the new image.
                        intent.setDataAndType(galleryImageUriList[position!!], "image/*")
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUriList[position] as Parcelable)
                        super.onResume()
                        // The selected index is stored, and the adapter is refreshed so the grid
                        // redraws its selection state.
                        currentSelectedGalleryImage = position
                        multipleImageSelectionAdapter?.notifyDataSetChanged()
                    }
                )
            }
        }
    }

     /**
      * Asks the cropper to crop, but the bitmap it returns is only logged. The color region is cut
      * from cropperViewImage using the current crop matrix, and the matrix is first clamped so the
      * image still covers the view.
      */
     fun cropImageAsync() {
        val result = findViewById<CropperView>(R.id.cropperView).getCroppedBitmapAsync(object : CropperCallback() {
            override fun onCropped(bitmap: Bitmap) {
                WFLog.d(TAG, "getCroppedBitmapAsync -> onCropped() " + bitmap!!.height)
                cropperViewImage?.let{
                    val imageBitmap = cropperViewImage
                    if (imageBitmap != null) {
                        // The view side is chosen along the image's shorter side, and dividing it
                        // by that side gives the scale at which the image just fills the view. For
                        // example, a 4000 by 3000 image in a 1000 px view gives 1000 / 3000 ≈
                        // 0.333.
                        val cropperViewSize = if (imageBitmap.width >= imageBitmap.height) findViewById<CropperView>(R.id.cropperView).layoutParams.height else findViewById<CropperView>(R.id.cropperView).layoutParams.width
                        val imageWidth = imageBitmap.width
                        val imageHeight = imageBitmap.height
                        val biggestSide = if (imageWidth >= imageHeight) imageHeight.toFloat() else imageWidth.toFloat()
                        val defaultCropperViewScale = cropperViewSize / biggestSide
                        val cropperViewXTrans: Float = 0.0f
                        val cropperViewYTrans: Float = 0.0f
                        var croppedBitmap: Bitmap? = null
                        WFLog.d(TAG, "onCropped() cropperView.cropMatrix: ${findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans}, ${findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans}, ${findViewById<CropperView>(R.id.cropperView).cropMatrix.scale}")
                        WFLog.d(TAG, "onCropped() cropperViewImage.width: $imageWidth, cropperViewImage.height: $imageHeight")
                        WFLog.d(TAG, "onCropped() cropperView.cropperWidth: ${findViewById<CropperView>(R.id.cropperView).cropperWidth}")
                        WFLog.d(TAG, "onCropped() cropperView.layoutParams.width: ${findViewById<CropperView>(R.id.cropperView).layoutParams.width}")
                        WFLog.d(TAG, "onCropped() defaultCropperViewScale: $defaultCropperViewScale")

                        // When the user has zoomed out below the fill scale, the matrix is reset
                        // to the fill scale and centered along the longer side, and colors come
                        // from the centered square.
                        if (findViewById<CropperView>(R.id.cropperView).cropMatrix.scale < defaultCropperViewScale) {
                            WFLog.d(TAG, "onCropped() cropToCenter!")
                            val cropMatrix: CropMatrix
                            if (imageWidth >= imageHeight) {
                                // For the 4000 by 3000 example, xTrans = -|4000 × 0.333 - 1000| /
                                // 2 ≈ -166.7, and the sampled square spans x from 500 to 3500.
                                cropMatrix = CropMatrix(
                                    defaultCropperViewScale,
                                    -1 * abs((imageWidth * defaultCropperViewScale - findViewById<CropperView>(R.id.cropperView).layoutParams.width) / 2),
                                    cropperViewYTrans
                                )
                                if (cropperViewImage != null) {
                                    findViewById<CropperView>(R.id.cropperView).setCropMatrix(
                                        cropMatrix,
                                        true
                                    )
                                    val scaledBitmap = Bitmap.createBitmap(
                                        cropperViewImage!!, imageWidth / 2 - imageHeight / 2, 0, imageHeight, imageHeight)
                                    showColor(scaledBitmap)
                                }
                            } else {
                                // Same centering for portrait images, applied to the vertical
                                // offset with the height of the view.
                                cropMatrix = CropMatrix(
                                    defaultCropperViewScale,
                                    cropperViewXTrans,
                                    -1 * abs((imageHeight * defaultCropperViewScale - findViewById<CropperView>(R.id.cropperView).layoutParams.height) / 2)
                                )
                                findViewById<CropperView>(R.id.cropperView).setCropMatrix(
                                    cropMatrix,
                                    true
                                )
                                if (cropperViewImage != null) {
                                    val scaledBitmap = Bitmap.createBitmap(
                                        cropperViewImage!!, 0, imageHeight / 2 - imageWidth / 2, imageWidth, imageWidth)
                                    showColor(scaledBitmap)
                                }
                            }
                        } else {
                            // Otherwise the user's scale is kept and each translation is clamped,
                            // so no gap shows at either edge of the view.
                            WFLog.d(TAG, "onCropped() Not cropToCenter!")
                            val cropperViewScale = findViewById<CropperView>(R.id.cropperView).cropMatrix.scale
                            val customCropperViewXTrans: Float
                            // A positive xTrans would leave a gap at the left edge, so it becomes
                            // 0. A negative xTrans may go no further than -(imageWidth × scale -
                            // view width). For example, width 4000 at scale 0.5 in a 1000 px view
                            // limits it to -1000, so -1200 becomes -1000.
                            if (findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans > 0.0f) {
                                customCropperViewXTrans = 0.0f
                            } else if (findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans < 0.0f) {
                                customCropperViewXTrans = if (abs(findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans) >= abs((imageWidth * cropperViewScale) - findViewById<CropperView>(R.id.cropperView).layoutParams.width)) {
                                    -1 * abs((imageWidth * cropperViewScale) - findViewById<CropperView>(R.id.cropperView).layoutParams.width)
                                } else {
                                    findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans
                                }
                            } else {
                                customCropperViewXTrans = findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans
                            }
                            val customCropperViewYTrans: Float
                            // Same clamp on the vertical axis: positive becomes 0, and it is
                            // limited to -(imageHeight × scale - view height).
                            if (findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans > 0.0f) {
                                customCropperViewYTrans = 0.0f
                            } else if (findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans < 0.0f) {
                                customCropperViewYTrans = if (abs(findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans) >= abs((imageHeight * cropperViewScale) - findViewById<CropperView>(R.id.cropperView).layoutParams.height)) {
                                    -1 * abs((imageHeight * cropperViewScale) - findViewById<CropperView>(R.id.cropperView).layoutParams.height)
                                } else {
                                    findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans
                                }
                            } else {
                                customCropperViewYTrans = findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans
                            }
                            WFLog.d(TAG, "onCropped() customCropMatrix: $customCropperViewXTrans, $customCropperViewYTrans, $cropperViewScale")
                            val customCropMatrix = CropMatrix(
                                cropperViewScale,
                                customCropperViewXTrans,
                                customCropperViewYTrans
                            )
                            // The clamped matrix is applied back to the cropper, so the view shows
                            // the region that is about to be sampled.
                            findViewById<CropperView>(R.id.cropperView).setCropMatrix(
                                customCropMatrix,
                                true
                            )
                            if (cropperViewImage != null) {
                                // Converts the view rectangle into image pixels by dividing by the
                                // scale. For example, xTrans -1000 at scale 0.5 gives x = 2000 and
                                // width 1000 / 0.5 = 2000, which covers pixels 2000 to 4000.
                                croppedBitmap = Bitmap.createBitmap(
                                    cropperViewImage!!,
                                    abs(customCropperViewXTrans / cropperViewScale).toInt(),
                                    abs(customCropperViewYTrans / cropperViewScale).toInt(),
                                    (findViewById<CropperView>(R.id.cropperView).layoutParams.width / cropperViewScale).toInt(),
                                    (findViewById<CropperView>(R.id.cropperView).layoutParams.height / cropperViewScale).toInt()
                                )

                            }
                            // croppedBitmap is null only when cropperViewImage was cleared;
                            // showColor then only logs and restarts the gesture timer.
                            showColor(croppedBitmap)
                        }
                    }
                }
            }
            // Only logs; showColor is not called, so no colors are computed for this gesture.
            override fun onOutOfMemoryError() {
                WFLog.e(TAG, "getCroppedBitmapAsync -> onOutOfMemoryError()")
            }
        })
        // A crop requested while a gesture is still running returns this state and is only logged.
        if (result == CropState.FAILURE_GESTURE_IN_PROCESS) {
            WFLog.e(TAG, "getCroppedBitmapAsync -> FAILURE_GESTURE_IN_PROCESS")
        }
    }
}
