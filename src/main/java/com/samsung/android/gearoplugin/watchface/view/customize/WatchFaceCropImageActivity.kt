/*
 * Lets the user crop and filter one or more gallery images into square pictures and save each one
 * to an output URI supplied by the caller. onCreate reads the "outputUriList" and "dataUriList"
 * extras and builds one filter list per image. It shows the first image in a CropperView from a
 * worker thread and decodes square thumbnails on a second worker, enabling Done and Cancel after
 * the last thumbnail. Ending a crop gesture or releasing the filter seek bar calls cropImageAsync,
 * which clamps the crop matrix, stores it under selectedPhotoIndex and pushes a new thumbnail into
 * the image selection adapter. Tapping a thumbnail saves the outgoing filter list, swaps in that
 * image's list, bitmap and stored matrix, while Done runs SaveEditedOutput on the thread pool and
 * finishes with RESULT_OK.
 */
package com.samsung.android.gearoplugin.watchface.view.customize

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.samsung.android.photoeditor.PhotoFilter
import com.samsung.android.photoeditor.PhotoFilterConstant
import com.sec.android.crop.photos.data.GalleryBitmapPool
import com.sec.android.crop.util.Future
import com.sec.android.crop.util.FutureListener
import com.sec.android.crop.util.ThreadPool

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Reads and writes fields of WatchFaceCropBaseActivity (galleryImageUriList, outputUriList,
 * currentSelectedGalleryImage, saveTask, threadPool). The bitmap fields below are assigned on
 * plain worker threads and read on the UI thread without locking, so each worker assigns them
 * before it posts the UI step that reads them.
 */
class WatchFaceCropImageActivity : WatchFaceCropBaseActivity() {
    val TAG = "WatchFaceCropImageActivity"

    /**
     * Holds one thumbnail per gallery image, at the same index as galleryImageUriList. The same
     * list object is given to the image selection adapter, and loadThumbnailListView grows it by
     * one null placeholder ahead of the image being decoded.
     */
    private val galleryImageBitmapList = ArrayList<Bitmap?>()
    private var multipleImageSelectionAdapter: WatchFaceMyPhotoImageSelectionAdapter? = null
    /**
     * Index of the image whose filters and crop are being edited. It keys both allFilterDataList
     * and cropMatrixHashMap and changes only in the thumbnail observer.
     */
    private var selectedPhotoIndex = 0

    private var filterSelectionAdapter: WatchFaceMyPhotoFilterSelectionAdapter? = null
    /**
     * Index into filterDataList of the filter the seek bar edits, or -1 when none is selected. The
     * seek bar is disabled while this is -1, so user drags only arrive with a valid index.
     */
    private var currentEffect = -1
    /**
     * Filter settings of the image shown in the cropper. After a thumbnail switch it is the very
     * list stored in allFilterDataList for that index, so changes to its items update that entry
     * directly.
     */
    private var filterDataList = ArrayList<FilterData>()
    /**
     * One filter list per gallery image, indexed like galleryImageUriList and filled by
     * initAllFilterData.
     */
    private val allFilterDataList = ArrayList<ArrayList<FilterData>>()
    /**
     * Unfiltered bitmap of the selected image. Filters are always re-applied from this bitmap, so
     * level changes never stack on an already filtered image.
     */
    private var currentCropViewBitmap: Bitmap? = null
    /**
     * Filtered bitmap shown in the cropper; cropImageAsync cuts thumbnails from it, so thumbnails
     * carry the filter.
     */
    private var previewImageBitmap: Bitmap? = null
    private var latestCroppedUri: Uri? = null
    private var photoFilter: PhotoFilter? = null

    /*
     * It stores the data set for each gallery image(crop point, scale)
     */
    private val cropMatrixHashMap = HashMap<Int, CropMatrix>()


    /**
     * level is the signed slider value: the seek bar shows it as progress minus 100. isActivated
     * marks the filter currently chosen in the filter list.
     */
    data class FilterData(
        val name: String,
        val resource: Drawable,
        var level: Int,
        var isActivated: Boolean
    )

    /**
     * Order matters here. galleryImageUriList must be assigned before initAllFilterData sizes its
     * lists from it. Both adapters must exist before the observers attach, since each observe call
     * is skipped through ?. when its adapter is null. setupBottomButtons leaves the buttons
     * disabled until loadThumbnailListView finishes the last thumbnail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning after super leaves the activity running with no content view.
        if (intent == null) {
            WFLog.e(TAG, "intent is null. returning ...")
            return
        }
        setContentView(R.layout.cropimage)

        initUI()
        setActionBar()
        setExtendedAppBarEnabled(false)
        setFlexibleWidthMargin()
        setupBottomButtons()
        photoFilter = PhotoFilter()
        // Matches configCropperView, which always loads index 0 first.
        currentSelectedGalleryImage = 0

        // Output URIs are paired by position with the gallery URIs read below: SaveEditedOutput
        // writes the bitmap at index i to outputUriList[i].
        var uriList: ArrayList<Uri> = intent!!.getParcelableArrayListExtra("outputUriList")!!
        outputUriList = uriList
        for (uri in outputUriList) {
            WFLog.d(TAG, "onCreate -> output uri: $uri")
        }

        // original gallery images
        uriList = intent!!.getParcelableArrayListExtra("dataUriList")!!
        galleryImageUriList = uriList
        // With no images the thumbnail strip is hidden and configCropperView is skipped, so the
        // cropper stays empty and allFilterDataList gets no lists.
        if (galleryImageUriList.isNullOrEmpty()) {
            WFLog.i(TAG, "onCreate() mGalleryImageUriList is empty or null")
            findViewById<View>(R.id.galleryImageThumbnailView).visibility = View.GONE
        }


        initAllFilterData()




        // 1st view
        if (!galleryImageUriList.isNullOrEmpty()) configCropperView()

        initFilterListView()
        initGalleryImageRecyclerView()

        configFilterSeekBar()



        observeOnSelectItemFromThumbnails()
        observeOnSelectItemFromFilters()

        // Thumbnails are decoded off the UI thread. An exception is only printed; it ends the loop
        // and leaves the later placeholders null.
        Thread {
            try {
                loadThumbnailListView()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * previewImageBitmap may be the same object as currentCropViewBitmap, because
     * configCropperView assigns it directly. The thumbnails shared with the image selection
     * adapter are recycled as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        filterSelectionAdapter?.clear()
        currentCropViewBitmap?.recycle()
        currentCropViewBitmap = null

        previewImageBitmap?.recycle()
        previewImageBitmap = null

        for (bitmap in galleryImageBitmapList) {
            bitmap?.recycle()
        }
    }

    private var mAppBarLayout: AppBarLayout? = null
    private lateinit var mToolbar: Toolbar
    private var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null
    /**
     * Puts the same title on the collapsing layout and on the activity, and installs the toolbar
     * as the support action bar with up navigation. The bar is painted with app_background.
     */
    private fun setActionBar() {
        mCollapsingToolbarLayout = findViewById<View>(R.id.collapsing_app_bar) as CollapsingToolbarLayout
        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout!!.title = resources.getString(R.string.wf_my_photo_crop_action_bar_title)
        }
        title = resources.getString(R.string.wf_my_photo_crop_action_bar_title)
        mAppBarLayout = findViewById<View>(R.id.app_bar) as AppBarLayout
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar);
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this,
                        R.color.app_background
                    )
                )
            );
        }
    }

    /**
     * Replaces the app bar's CoordinatorLayout behavior with a FixAppBarLayoutBehavior whose drag
     * callback returns flag. onCreate passes false, so the user cannot drag the app bar open. The
     * cast requires the app bar's parent to be a CoordinatorLayout.
     */
    private fun setExtendedAppBarEnabled(flag: Boolean) {
        mAppBarLayout?.let {
            val coordinatorLayoutParams: CoordinatorLayout.LayoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
            val fixAppBarLayoutBehavior: FixAppBarLayoutBehavior = FixAppBarLayoutBehavior()
            fixAppBarLayoutBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return flag
                }
            })
            coordinatorLayoutParams.behavior = fixAppBarLayoutBehavior
        }
    }

    /**
     * For N gallery images, builds N separate lists holding one FilterData per
     * PhotoFilterConstant.Filters value, each at level 0 and inactive; 3 images and 5 filters give
     * 15 entries. The outer loop only counts. filterNameList and filterIconResourceList need an
     * entry for every Filters index.
     */
    private fun initAllFilterData() {
        val galleryImageCount: Int = galleryImageUriList.size
        for (i in 1..galleryImageCount) {
            val filterDataList = ArrayList<FilterData>()
            for (i in PhotoFilterConstant.Filters.values().indices) {
                val name = getString(PhotoFilterConstant.filterNameList[i])
                val resource = getDrawable(PhotoFilterConstant.filterIconResourceList[i])!!
                val filterData = FilterData(name, resource, 0, false)
                filterDataList.add(filterData)
            }

            allFilterDataList.add(filterDataList)
        }
    }

    /**
     * clipToOutline makes the round root clip the cropper to its outline. The seek bar keeps its
     * horizontal padding but loses its vertical padding.
     */
    private fun initUI() {
        prepareCropViewLayout()
        findViewById<FrameLayout>(R.id.glRootViewRound).clipToOutline = true
        findViewById<SeekBar>(R.id.effectSeekBar)?.setPadding(
            findViewById<SeekBar>(R.id.effectSeekBar).paddingLeft,
            0,
            findViewById<SeekBar>(R.id.effectSeekBar).paddingRight,
            0
        )
    }

    /**
     * Posting waits until the container has been laid out before measuring. onConfigurationChanged
     * calls this again so the margin follows the new width.
     */
    private fun setFlexibleWidthMargin() {
        findViewById<RelativeLayout>(R.id.fragment_container).post {
            val margin = UIUtils.measureWidthMargin(this)
            (findViewById<RelativeLayout>(R.id.fragment_container).layoutParams as RelativeLayout.LayoutParams).apply {
                marginStart = margin
                marginEnd = margin
            }
        }
    }

    /**
     * Shrinks the square crop area when the screen is too narrow. Available width = screen width −
     * 2 × container margin − 2 × side margin. For example, a 1080 px screen with a 24 px container
     * margin and a 40 px side margin gives 1080 − 48 − 80 = 952, so a declared width of 1000
     * becomes a 952 × 952 root, cropper and border. MATCH_PARENT and WRAP_CONTENT widths are
     * negative constants and are never shrunk. cropImageAsync later reads these layoutParams sizes
     * as the crop window.
     */
    private fun prepareCropViewLayout() {
        WFLog.d(TAG, "prepareCropViewLayout()")
        val marginWidth = HostManagerUtils.measureWidthMargin(this)
        val screenWidth = resources.displayMetrics.widthPixels
        val viewConatinerMargin =
            resources.getDimensionPixelOffset(R.dimen.myphoto_crop_view_container_margin_start) * 2
        val availableWith = screenWidth - viewConatinerMargin - (marginWidth * 2)
        findViewById<FrameLayout>(R.id.glRootViewRound)?.post {
            var viewWidth = findViewById<FrameLayout>(R.id.glRootViewRound).layoutParams.width
            WFLog.d(TAG, "prepareCropViewLayout() availableWith: $availableWith, viewWidth: $viewWidth")
            if (viewWidth > availableWith) {
                viewWidth = availableWith
                findViewById<FrameLayout>(R.id.glRootViewRound).layoutParams.width = viewWidth
                findViewById<FrameLayout>(R.id.glRootViewRound).layoutParams.height = viewWidth
                findViewById<CropperView>(R.id.cropperView).layoutParams.width = viewWidth
                findViewById<CropperView>(R.id.cropperView).layoutParams.height = viewWidth
                findViewById<FrameLayout>(R.id.cropperViewBorder).layoutParams.width = viewWidth
                findViewById<FrameLayout>(R.id.cropperViewBorder).layoutParams.height = viewWidth
            }

            findViewById<FrameLayout>(R.id.glRootViewRound).requestLayout()
        }
    }


    /**
     * Fills filterDataList for the image shown first. This list is not one of allFilterDataList's
     * lists. The first thumbnail switch stores it at index 0 through saveFilterData, replacing the
     * list initAllFilterData made there.
     */
    private fun initFilterListView() {
        // init filter list
        for (i in PhotoFilterConstant.Filters.values().indices) {
            val name = getString(PhotoFilterConstant.filterNameList.get(i))
            val resource = getDrawable(PhotoFilterConstant.filterIconResourceList.get(i))!!
            val filterData = FilterData(name, resource, 0, false)
            filterDataList.add(filterData)
            WFLog.i(
                TAG, "filterData idx:" + i + ", name: " + filterData.name + ", level:" + filterData.level
                    + ", isActivated:" + filterData.isActivated + ", resource:" + filterData.resource
            )
        }
        val layoutManager: LinearLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        filterSelectionAdapter =
            WatchFaceMyPhotoFilterSelectionAdapter(
                this, filterDataList
            )
        val margin = resources.getDimensionPixelSize(R.dimen.myphoto_crop_filter_list_view_side_margin)
        val outSideMargin = resources.getDimensionPixelSize(R.dimen.myphoto_crop_filter_list_view_margin)
        val recyclerView = findViewById<View>(R.id.filterListView) as RecyclerView?
        if (recyclerView != null) {
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = filterSelectionAdapter
            // The first item gets the side margin on its leading edge. On the trailing edge, the
            // last item gets the side margin and every other item gets outSideMargin. In RTL, left
            // and right swap. itemCount holds the last adapter position, for example 4 for five
            // items.
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val index = parent.getChildAdapterPosition(view)
                    val itemCount = state.itemCount - 1
                    WFLog.d(TAG, "Position: $index")
                    if (WatchfaceUtils.isRTLMode(this@WatchFaceCropImageActivity)) {
                        if (index == 0) {
                            outRect.right = margin
                        }
                        if (index == itemCount) {
                            outRect.left = margin
                        } else {
                            outRect.left = outSideMargin
                        }
                    } else {
                        if (index == 0) {
                            outRect.left = margin
                        }
                        if (index == itemCount) {
                            outRect.right = margin
                        } else {
                            outRect.right = outSideMargin
                        }
                    }
                }
            })
            recyclerView.isEnabled = true
        }
        filterSelectionAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears the shared GalleryBitmapPool only for levels from TRIM_MEMORY_RUNNING_CRITICAL (15)
     * through TRIM_MEMORY_UI_HIDDEN (20). Lower running levels and background levels (40 and up)
     * leave the pool intact.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && level <= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            GalleryBitmapPool.getInstance().clear()
        }
    }

    /**
     * Progress maps to level by subtracting 100: progress 130 shows "30" and sets the current
     * filter's level to 30. The label follows every change, but only user changes (b) touch the
     * data. When updateFilterViews moves the bar in code, nothing is re-rendered.
     */
    private fun configFilterSeekBar() {
        resetSeekBar()
        findViewById<SeekBar>(R.id.effectSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                WFLog.i(TAG, "seekBar onProgressChanged() " + seekBar.progress + " : " + i)
                findViewById<TextView>(R.id.effectRateTextView).text = (i - 100).toString()
                if (!b) {
                    return
                }
                val level = seekBar.progress - 100
                filterDataList[currentEffect].level = level

                // Applies the whole list, with every filter's level, to the unfiltered bitmap.
                // This runs on the UI thread for every user step.
                val tempBitmap = currentCropViewBitmap?.let { photoFilter?.applyEffect(it, filterDataList) }
                // The 50 ms timer delivers on the main thread. The result is copied into a mutable
                // ARGB_8888 bitmap so the cropper holds a bitmap that is not the one recycled
                // below.
                Observable.timer(50, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        previewImageBitmap = tempBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                        previewImageBitmap?.let {
                            findViewById<CropperView>(R.id.cropperView).replaceBitmap(it)
                        }
                        tempBitmap?.recycle()
                    }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                WFLog.i(TAG, "seekBar onStartTrackingTouch() " + seekBar.progress)
            }

            // Re-crops once the drag ends, so the thumbnail and the stored crop matrix pick up the
            // new filter level.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                WFLog.i(TAG, "seekBar onStopTrackingTouch() " + seekBar.progress)
                Observable.timer(50, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        cropImageAsync()
                    }
            }
        })
    }

    /**
     * Leaves the bar disabled at 0 with both labels hidden. The two SDK branches together cover
     * every level, and the move is animated from N on.
     */
    private fun resetSeekBar() {
        val seekbar = findViewById<SeekBar>(R.id.effectSeekBar)
        seekbar.isEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekbar.setProgress(0, true)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            seekbar.setProgress(0)
        }

        findViewById<TextView>(R.id.effectNameTextView).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.effectRateTextView).visibility = View.INVISIBLE
    }

    // load and set the first bitmap to cropview
    private fun configCropperView() {
        // The crop area stays hidden behind the spinner until the first bitmap is set.
        setProgressCropView(true)
        Thread {
            WFLog.d(TAG, "start of thread")
            // Both fields are set on the worker before runOnUiThread posts the step that reads
            // them, and they start as the same unfiltered object.
            currentCropViewBitmap = createBitmapForCropView(galleryImageUriList[0])
            previewImageBitmap = currentCropViewBitmap
            runOnUiThread {
                WFLog.d(TAG, "start of UiThread")
                currentCropViewBitmap?.let {
                    findViewById<CropperView>(R.id.cropperView).setImageBitmap(it)
                    findViewById<CropperView>(R.id.cropperView).setGestureEnabled(true)
                    // The grid callback drives cropping. The end of a gesture disables gestures
                    // and starts cropImageAsync, and updateThumbnailView turns gestures back on
                    // 400 ms after the thumbnail is replaced.
                    findViewById<CropperView>(R.id.cropperView).setGridCallback(
                        object : CropperView.GridCallback {
                            override fun onGestureStarted(): Boolean {
                                WFLog.d(TAG, "onGestureStarted")
                                findViewById<CropperView>(R.id.cropperView).setGestureEnabled(true)
                                return false
                            }

                            override fun onGestureCompleted(): Boolean {
                                WFLog.d(TAG, "onGestureCompleted")
                                // The enabled check lets only the first completion start a crop
                                // until gestures are enabled again. Both callbacks return false.
                                if (findViewById<CropperView>(R.id.cropperView).isGestureEnabled) {
                                    WFLog.d(TAG, "onGesture disabled")
                                    findViewById<CropperView>(R.id.cropperView).setGestureEnabled(false)
                                    cropImageAsync()
                                }
                                return false
                            }
                        })
                }

                // Runs even when decoding returned null, so the spinner is taken down in that case
                // too.
                setProgressCropView(false)
                WFLog.d(TAG, "End of UiThread")
            }

            WFLog.d(TAG, "end of thread")
        }.start()
    }

    /**
     * Returns null on any exception or a null decode. Otherwise it returns a mutable ARGB_8888
     * copy of what getCorrectlyOrientedImage produced. Callers either pass a null result straight
     * to the cropper or skip it through let.
     */
    private fun createBitmapForCropView(uri: Uri): Bitmap? {
        var croppedBitmap: Bitmap? = null
        try {
            val bitmap = getCorrectlyOrientedImage(applicationContext, uri)
            WFLog.d(TAG, "Scaled bitmap Height: ${bitmap?.height}, Width: ${bitmap?.width}")
            croppedBitmap = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
        } catch (e: Exception) {
            e.printStackTrace()
            WFLog.d(TAG, "createBitmapForCropView() exception occurred! " + e.message)
        }
        return croppedBitmap
    }

    /**
     * Seeds galleryImageBitmapList with one null so index 0 exists before loadThumbnailListView
     * assigns galleryImageBitmapList[0]; without it that assignment throws
     * IndexOutOfBoundsException. The margin rules match the filter list's.
     */
    private fun initGalleryImageRecyclerView() {
        WFLog.i(TAG, "initGalleryImageRecyclerView()")
        galleryImageBitmapList.add(null)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        multipleImageSelectionAdapter =
            WatchFaceMyPhotoImageSelectionAdapter(
                this, galleryImageBitmapList
            )
        val margin =
            resources.getDimensionPixelSize(R.dimen.my_wf_list_gallery_image_thumbnail_grid_item_side_margin)
        val outSideMargin =
            resources.getDimensionPixelSize(R.dimen.my_wf_list_gallery_image_thumbnail_grid_item_margin)
        val recyclerView = findViewById<View>(R.id.galleryImageThumbnailView) as RecyclerView?
        if (recyclerView != null) {
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = multipleImageSelectionAdapter
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val index = parent.getChildAdapterPosition(view)
                    val itemCount = state.itemCount - 1
                    WFLog.d(TAG, "Position: $index")
                    if (WatchfaceUtils.isRTLMode(this@WatchFaceCropImageActivity)) {
                        if (index == 0) {
                            outRect.right = margin
                        }
                        if (index == itemCount) {
                            outRect.left = margin
                        } else {
                            outRect.left = outSideMargin
                        }
                    } else {
                        if (index == 0) {
                            outRect.left = margin
                        }
                        if (index == itemCount) {
                            outRect.right = margin
                        } else {
                            outRect.right = outSideMargin
                        }
                    }
                }
            })
            recyclerView.isEnabled = true
        }
        multipleImageSelectionAdapter?.let {
            it.setAnimationEnable(true)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Runs on the worker started in onCreate. Each step stores thumbnail i in its placeholder and
     * appends a null for the next image, except after the last. With 3 images the list goes [b0,
     * null], then [b0, b1, null], then [b0, b1, b2]. The posted UI step refreshes the last two
     * positions and scrolls to the end, or enables the bottom buttons for the last image. The list
     * size is read when the post runs, not when it was queued.
     */
    @Throws(IOException::class)
    private fun loadThumbnailListView() {
        WFLog.i(TAG, "loadThumbnailListView()")
        for (i in 0 until galleryImageUriList.size) {
            WFLog.i(TAG, "set bitmap start idx: $i")
            val uri = galleryImageUriList[i]
            var bitmap = getBitmapFromUri(getApplicationContext(), uri)
            // Non-square images are cut to their centred square; square ones are kept as decoded.
            bitmap?.let { if (it.height != it.width) bitmap = getCropCenterOfBitmap(it) }
            galleryImageBitmapList[i] = bitmap
            if (i < galleryImageUriList.size - 1) {
                galleryImageBitmapList.add(null)
            }

            WFLog.i(TAG, "set bitmap end idx: $i")
            runOnUiThread {
                if (i < galleryImageUriList.size - 1) {
                    multipleImageSelectionAdapter?.notifyItemChanged(galleryImageBitmapList.size - 2)
                } else {
                    enableBottomButtons(true)
                }
                multipleImageSelectionAdapter?.notifyItemChanged(galleryImageBitmapList.size - 1)
                findViewById<RecyclerView>(R.id.galleryImageThumbnailView).smoothScrollToPosition(galleryImageBitmapList.size - 1)
            }
        }
        runOnUiThread {
            multipleImageSelectionAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Cuts the centred square whose side is the shorter dimension. A 4000 × 3000 landscape image
     * starts at x = 2000 − 1500 = 500 and yields 3000 × 3000. A 3000 × 4000 portrait image starts
     * at y = 500. Square input takes the landscape branch with offset 0.
     */
    private fun getCropCenterOfBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        WFLog.d(
            TAG,
            "getCropCenterOfBitmap() width: $width, height: $height"
        )
        return if (bitmap.width >= bitmap.height) {
            // landscape
            Bitmap.createBitmap(
                bitmap,
                width / 2 - height / 2,
                0,
                height,
                height
            )
        } else {
            // portrait
            Bitmap.createBitmap(
                bitmap,
                0,
                height / 2 - width / 2,
                width,
                width
            )
        }
    }

    /**
     * Both buttons start disabled. Done hands the adapter's final bitmaps to saveBitmapListToUri
     * and does nothing when the adapter is null. Cancel clears the adapter and finishes without
     * calling setResult.
     */
    private fun setupBottomButtons() {
        WFLog.i(TAG, "setupBottomButtons()")
        enableBottomButtons(false)
        findViewById<LargeSizeTextView>(R.id.save_btn).setOnClickListener(View.OnClickListener {
            WFLog.i(
                TAG, "Done Button - onClick() "
            )
            SALogUtil.insertSALog("WF501", "WF5011", "Done")
            multipleImageSelectionAdapter?.getFinalBitmapList()?.let {
                saveBitmapListToUri(it, outputUriList)
            }
        })
        findViewById<LargeSizeTextView>(R.id.cancel_btn).setOnClickListener(View.OnClickListener {
            WFLog.i(
                TAG, "CANCEL Button - onClick() "
            )
            SALogUtil.insertSALog("WF501", "WF5010", "Cancel")
            multipleImageSelectionAdapter?.clear()
            finish()
        })
    }

    /**
     * Runs SaveEditedOutput on threadPool and keeps its Future in saveTask until it finishes.
     * onFutureDone clears saveTask first, and a cancelled job returns without finishing. Otherwise
     * the UI step returns the launching intent itself as RESULT_OK, with src_uri and the same
     * output URI list added.
     */
    private fun saveBitmapListToUri(bitmapList: ArrayList<Bitmap?>, uriList: ArrayList<Uri>) {
        WFLog.i(TAG, "saveCropImageFile()")
        val f = RectF()
        saveTask =
            threadPool.submit(SaveEditedOutput(f, bitmapList, uriList),
                object : FutureListener<Intent?> {
                override fun onFutureDone(future: Future<Intent?>) {
                    saveTask = null
                    if (future.isCancelled) {
                        WFLog.e(TAG, "future isCancelled")
                        return
                    }
                    runOnUiThread {
                        multipleImageSelectionAdapter?.clear()
                        val intent = intent
                        intent.putExtra("src_uri", srcUri)
                        intent.putParcelableArrayListExtra("outputUriList", uriList)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }

            })
    }

    /**
     * Recomputes the side margins for the new width. It also dims doneActionView to 0.6 when
     * isDoneActionViewEnabled is false.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFlexibleWidthMargin()
        if (!isDoneActionViewEnabled) {
            doneActionView?.alpha = 0.6f
        }
    }

    /**
     * Walks mUriList by index, so mBitmapList needs at least as many entries. Null bitmaps are
     * skipped, leaving their URI unwritten. Each bitmap goes through scaleBitmap with a limit of
     * 1024 × 1024 = 1,048,576, then getCircularCroppedBitmap, then saveBitmapToUri. Nothing is
     * saved when the launching intent has no extras. Cancellation is checked only before and after
     * the loop, so a cancel during the loop still writes the remaining files and then returns
     * null.
     */
    private inner class SaveEditedOutput(private val mCropRect: RectF, private val mBitmapList: ArrayList<Bitmap?>, private val mUriList: ArrayList<Uri>) :
        ThreadPool.Job<Intent?> {
        override fun run(jc: ThreadPool.JobContext): Intent? {
            val src = intent
            val extra = src.extras
            val data = Intent()
            if (extra != null) {
                if (jc.isCancelled) return null

                for (index in 0 until mUriList.size) {
                    val bitmap = mBitmapList[index]

                    bitmap?.let { it ->
                        val scaledBitmap = scaleBitmap(it, (1024 * 1024).toLong())
                        scaledBitmap?.let {
                            val circularCroppedBitmap = getCircularCroppedBitmap(scaledBitmap)
                            val destUri = mUriList[index]
                            saveBitmapToUri(jc, circularCroppedBitmap, destUri)
                            WFLog.i(TAG, "output uri bitmapSize " + circularCroppedBitmap.allocationByteCount)
                        }
                    }
                }

                if (jc.isCancelled) return null
            } else {
                if (jc.isCancelled) {
                    return null
                }
            }
            return data
        }
    }

    /**
     * Writes the new thumbnail into both the activity list and the adapter at
     * currentSelectedGalleryImage. It then re-enables cropper gestures on the main thread 400 ms
     * later, ending the pause that onGestureCompleted started.
     */
    private fun updateThumbnailView(currentBitmap: Bitmap) {
        galleryImageBitmapList[currentSelectedGalleryImage] = currentBitmap
        multipleImageSelectionAdapter?.updateBitmapList(currentSelectedGalleryImage, currentBitmap)

        Observable.timer(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                WFLog.d(TAG, "onGesture enabled")
                findViewById<CropperView>(R.id.cropperView).setGestureEnabled(true)
            }
    }

    /**
     * Runs on the main thread for each thumbnail tap. saveFilterData must run before
     * selectedPhotoIndex changes, or the outgoing image's filter edits would be stored under the
     * new index. The worker decodes the new image, applies its filters and posts a UI step that
     * shows it and restores its saved crop matrix. The filter controls below refresh at once,
     * before the worker finishes. A negative position disables gestures and refreshes the controls
     * for the unchanged image.
     */
    private fun observeOnSelectItemFromThumbnails() {
        multipleImageSelectionAdapter?.onSelectItemFromGallery?.observe(this, Observer<Int> { position ->
            WFLog.i(TAG, "observeOnSelectItemFromThumbnails: " + position)
            if (position >= 0) { // apply crop and filter
                setProgressCropView(true)

                // save filterDataList for selected Image before change selected photo
                saveFilterData()
                selectedPhotoIndex = position
                allFilterDataList[position]?.let { filterDataList = it }

                Thread {
                    WFLog.i(TAG, "start thread")
                    // currentSelectedGalleryImage is assigned on the worker, so
                    // updateThumbnailView targets the new index only after this line runs.
                    currentSelectedGalleryImage = position
                    currentCropViewBitmap = createBitmapForCropView(galleryImageUriList[position])
                    previewImageBitmap = currentCropViewBitmap?.let { photoFilter?.applyEffect(it, filterDataList) }

                    runOnUiThread {
                        WFLog.i(TAG, "start UI thread")
                        findViewById<CropperView>(R.id.cropperView).setImageBitmap(previewImageBitmap)

                        // Set Saved Crop point and scale
                        cropMatrixHashMap.get(selectedPhotoIndex)?.let {
                            // Only images that cropImageAsync has processed have an entry. Other
                            // images keep the placement the cropper gives them in setImageBitmap.
                            findViewById<CropperView>(R.id.cropperView).setCropMatrix(it, true)
                        }

                        findViewById<CropperView>(R.id.cropperView).setGestureEnabled(true)
                        findViewById<CropperView>(R.id.cropperView).refreshDrawableState()
                        setProgressCropView(false)

                        WFLog.i(TAG, "end UI thread")
                    }
                    WFLog.i(TAG, "end thread")
                }.start()
            } else {
                findViewById<CropperView>(R.id.cropperView).setGestureEnabled(false)
            }
            filterSelectionAdapter?.updateFilterDataList(selectedPhotoIndex, filterDataList)
            updateFilterViews(null)
            // The filter observer activates one item at a time, so this picks that item. If no
            // item is active, the seek bar stays reset by updateFilterViews(null).
            for (index in filterDataList.indices) {
                if (filterDataList[index].isActivated) {
                    updateFilterViews(filterDataList[index])
                    currentEffect = index
                }
            }
        })
    }

    /**
     * Stores the current list under the index it belongs to. The first call also replaces index
     * 0's list with the one initFilterListView built.
     */
    private fun saveFilterData() {
        WFLog.d(TAG, "SelectedPhotoIndex: ${selectedPhotoIndex} Size: ${allFilterDataList.size}")
        allFilterDataList[selectedPhotoIndex] = filterDataList
    }

    /**
     * A filter tap activates exactly that index and deactivates the rest; -1 deactivates all of
     * them and resets the seek bar. The adapter receives the list for selectedPhotoIndex so it
     * shows that image's state.
     */
    private fun observeOnSelectItemFromFilters() {
        filterSelectionAdapter?.getOnSelectFilterFromList()?.observe(this, Observer<Int?> { position ->
            WFLog.i(TAG, "observeOnSelectItemFromFilters: " + position)
            for (index in filterDataList.indices) {
                if (position != null && index == position) {
                    filterDataList[index].isActivated = true
                    currentEffect = index
                } else {
                    filterDataList[index].isActivated = false
                }
            }
            filterSelectionAdapter?.updateFilterDataList(selectedPhotoIndex, filterDataList)
            if (position != null && position == -1) {
                updateFilterViews(null)
            } else {
                updateFilterViews(filterDataList[position!!])
            }

        })
    }

    /**
     * Shows a filter's name and level and moves the seek bar to level + 100; for example, level
     * -20 gives progress 80. This programmatic move fires onProgressChanged with fromUser false,
     * which only rewrites the label. With null, currentEffect becomes -1 and the bar is reset and
     * disabled.
     */
    private fun updateFilterViews(currentFilter: FilterData?) {
        WFLog.i(TAG, "update seekbar text " + currentFilter?.name)
        var enabledText: TextView? = null;
        if (currentFilter != null) {
            val seekbar = findViewById<SeekBar>(R.id.effectSeekBar)
            seekbar.isEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekbar.setProgress(currentFilter.level + 100, true)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                seekbar.setProgress(currentFilter.level + 100)
            }

            findViewById<TextView>(R.id.effectNameTextView).apply {
                visibility = View.VISIBLE
                text = currentFilter.name
            }
            enabledText = findViewById<TextView>(R.id.effectRateTextView).apply {
                visibility = View.VISIBLE
                text = currentFilter.level.toString()
            }
        }

        if (enabledText == null) {
            currentEffect = -1
            resetSeekBar()
        }
    }

    /**
     * Snaps or clamps the crop and then builds the thumbnail. The bitmap passed to onCropped is
     * only logged; the square is cut from previewImageBitmap using the matrix and the cropper's
     * layoutParams size. defaultCropperViewScale is the scale at which the shorter side fills the
     * view: a 2000 × 1000 preview in a 500 px view gives 500 / 1000 = 0.5.
     */
    fun cropImageAsync() {
        findViewById<CropperView>(R.id.cropperView).getCroppedBitmapAsync(object : CropperCallback() {
            override fun onCropped(croppedBitmap: Bitmap) {
                WFLog.d(TAG, "getCroppedBitmapAsync -> onCropped() " + croppedBitmap.height)
                previewImageBitmap?.let {
                    val previewImageWidth = it.width
                    val previewImageHeight = it.height
                    val defaultCropperViewScale: Float
                    if (previewImageWidth >= previewImageHeight) {
                        // landscape
                        defaultCropperViewScale =
                            findViewById<CropperView>(R.id.cropperView).layoutParams.height.toFloat() / previewImageHeight.toFloat()
                    } else {
                        // portrait
                        defaultCropperViewScale =
                            findViewById<CropperView>(R.id.cropperView).layoutParams.width.toFloat() / previewImageWidth.toFloat()
                    }
                    WFLog.d(
                        TAG, "onCropped() cropperView.cropMatrix: " + findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans + ", " + findViewById<CropperView>(
                            R.id.cropperView
                        ).cropMatrix.yTrans + ", " + findViewById<CropperView>(R.id.cropperView).cropMatrix.scale
                    )
                    WFLog.d(
                        TAG, "onCropped() currentCropViewBitmap.width: " + previewImageWidth + ", currentCropViewBitmap.height: " + previewImageHeight
                    )
                    WFLog.d(
                        TAG, "onCropped() cropperView.cropperWidth: " + findViewById<CropperView>(R.id.cropperView).cropperWidth
                    )
                    WFLog.d(
                        TAG,
                        "onCropped() cropperView.layoutParams.width: " + findViewById<CropperView>(R.id.cropperView).layoutParams.width
                    )
                    WFLog.d(TAG, "onCropped() defaultCropperViewScale: " + defaultCropperViewScale)

                    val currentScale = findViewById<CropperView>(R.id.cropperView).cropMatrix.scale
                    // Below the fill scale the image is re-centred at that scale. For the 2000 ×
                    // 1000 example, transX = −|2000 × 0.5 − 500| / 2 = −250, and the thumbnail is
                    // the 1000 × 1000 square starting at x = 1000 − 500 = 500.
                    if (currentScale < defaultCropperViewScale) {
                        WFLog.d(TAG, "onCropped() cropToCenter!")
                        if (previewImageWidth >= previewImageHeight) {
                            // landscape
                            val cropTransX = -1 * abs(
                                (previewImageWidth * defaultCropperViewScale - findViewById<CropperView>(
                                    R.id.cropperView
                                ).layoutParams.width) / 2
                            )
                            val cropMatrix = CropMatrix(defaultCropperViewScale, cropTransX, 0f)
                            findViewById<CropperView>(R.id.cropperView).setCropMatrix(cropMatrix, true)
                            cropMatrixHashMap.put(selectedPhotoIndex, cropMatrix)
                            val croppedBitmap = Bitmap.createBitmap(
                                it, previewImageWidth / 2 - previewImageHeight / 2, 0,
                                previewImageHeight, previewImageHeight
                            )
                            updateThumbnailView(croppedBitmap)
                        } else {
                            // portrait
                            val cropTransY = -1 * abs(
                                (previewImageHeight * defaultCropperViewScale - findViewById<CropperView>(
                                    R.id.cropperView
                                ).layoutParams.height) / 2
                            )
                            val cropMatrix = CropMatrix(defaultCropperViewScale, 0f, cropTransY)
                            findViewById<CropperView>(R.id.cropperView).setCropMatrix(cropMatrix, true)
                            cropMatrixHashMap.put(selectedPhotoIndex, cropMatrix)
                            val croppedBitmap = Bitmap.createBitmap(it, 0, previewImageHeight / 2 - previewImageWidth / 2, previewImageWidth, previewImageWidth)
                            updateThumbnailView(croppedBitmap)
                        }
                    } else {
                        // Otherwise the translations are clamped so the image covers the view.
                        // Positive offsets become 0, and negative offsets beyond −|image size ×
                        // scale − view size| are capped there. At scale 1.0 with width 2000 and a
                        // 500 px view the bound is 1500, so xTrans −1800 becomes −1500. Zero
                        // passes through unchanged.
                        WFLog.d(TAG, "onCropped() Not cropToCenter!")
                        val scale = findViewById<CropperView>(R.id.cropperView).cropMatrix.scale
                        val transX: Float = if (findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans > 0) {
                            0f
                        } else if (findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans < 0) {
                            val transAbs = abs(findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans)
                            val bitmapSize: Float = previewImageWidth * scale
                            if (transAbs >= abs(bitmapSize - findViewById<CropperView>(R.id.cropperView).layoutParams.width)) {
                                -1 * abs(bitmapSize - findViewById<CropperView>(R.id.cropperView).layoutParams.width)
                            } else {
                                findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans
                            }
                        } else {
                            findViewById<CropperView>(R.id.cropperView).cropMatrix.xTrans
                        }
                        val transY: Float = if (findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans > 0) {
                            0f
                        } else if (findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans < 0) {
                            val transAbs = abs(findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans)
                            val bitmapSize: Float = previewImageHeight * scale
                            if (transAbs >= abs(bitmapSize - findViewById<CropperView>(R.id.cropperView).layoutParams.height)) {
                                -1 * abs(bitmapSize - findViewById<CropperView>(R.id.cropperView).layoutParams.height)
                            } else {
                                findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans
                            }
                        } else {
                            findViewById<CropperView>(R.id.cropperView).cropMatrix.yTrans
                        }
                        WFLog.d(TAG, "onCropped() customCropMatrix: " + transX + ", " + transY + ", " + scale)
                        // The matrix is applied back to the view and saved per image, so a later
                        // thumbnail switch can restore it.
                        val cropMatrix = CropMatrix(scale, transX, transY)
                        findViewById<CropperView>(R.id.cropperView).setCropMatrix(cropMatrix, true)
                        cropMatrixHashMap.put(selectedPhotoIndex, cropMatrix)
                        // Dividing by scale maps view pixels back to bitmap pixels. transX −1500
                        // at scale 1.0 starts at x 1500 and takes 500 / 1.0 = 500 px, ending at
                        // 2000.
                        val croppedBitmap = Bitmap.createBitmap(
                            it, abs(transX / scale).toInt(), abs(transY / scale).toInt(),
                            (findViewById<CropperView>(R.id.cropperView).layoutParams.width / scale).toInt(),
                            (findViewById<CropperView>(R.id.cropperView).layoutParams.height / scale).toInt()
                        )
                        updateThumbnailView(croppedBitmap)
                    }
                }
            }

            override fun onOutOfMemoryError() {
                WFLog.e(TAG, "getCroppedBitmapAsync -> onOutOfMemoryError()")
            }
        }).also {
            // The returned CropState is only checked for FAILURE_GESTURE_IN_PROCESS, and that
            // state is only logged.
            if (it == CropState.FAILURE_GESTURE_IN_PROCESS) {
                WFLog.e(TAG, "getCroppedBitmapAsync -> FAILURE_GESTURE_IN_PROCESS")
            }
        }
    }

    /**
     * INVISIBLE keeps the crop area's space while the spinner shows, and the spinner is set to
     * GONE once loading is done.
     */
    private fun setProgressCropView(status: Boolean) {
        WFLog.i(TAG, "setProgressCropView isEnabled: " + status)
        if (status) {
            findViewById<FrameLayout>(R.id.glRootViewRound).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.progressCropView).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.progressCropView).visibility = View.GONE
            findViewById<FrameLayout>(R.id.glRootViewRound).visibility = View.VISIBLE
        }
    }

    /**
     * Disabled buttons are drawn at 0.25 alpha, and activated is cleared in both states.
     */
    private fun enableBottomButtons(status: Boolean) {
        WFLog.i(TAG, "enableBottomButtons status: " + status)
        findViewById<LargeSizeTextView>(R.id.save_btn).apply {
            setActivated(false)
            isEnabled = status
            alpha = if (status) 1f else 0.25f
        }

        findViewById<LargeSizeTextView>(R.id.cancel_btn).apply {
            setActivated(false)
            isEnabled = status
            alpha = if (status) 1f else 0.25f
        }
    }
}
