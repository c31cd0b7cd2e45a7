/*
 * Shows a watch face preview inside a frame that holds three stacked children: a plain placeholder
 * view, an inflated image layout and a dynamic digital clock view, and setPreviewIndexTo switches
 * which of them is shown. The host sets the UI type, device id, listener and optionally the main
 * layout before the view is created. The fragment calls back to that listener to create and
 * destroy control, to refresh bezel and preview info on each resume, and to open the editor.
 * Callers push content through drawClockPreview, drawStaticClockPreview or drawCapturedScreen; the
 * first two record the displayed package name, which editClickEvent later compares with the
 * model's idle watch face. In the customize type a captured bitmap is kept so that a resume can
 * redraw it without asking the listener for new preview info.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.clockview.WfDynamicDigitalClockView;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Class to draw both Settings Clock Preview and Change Clock Preview.
 */
public class WfPreviewFragment extends BaseFragment {
    private static final String TAG = WfPreviewFragment.class.getSimpleName();

    protected Context mContext = null;
    protected FrameLayout mWatchFocusBGView = null;
    protected View mPreviewLayout = null;

    private FrameLayout mPreviewRoot = null;
    private TextView mEditTabButton = null;
    private WfDynamicDigitalClockView mDynamicDigitalClock;
    /**
     * Starts empty and is updated only by drawClockPreview or drawStaticClockPreview with a
     * non-null preload; editClickEvent compares it with the idle watch face's package name.
     */
    private String mCurrentPreviewClockPackageName = "";

    /**
     * The default of 1 equals PREVIEW_UI_CATEGORY; the value decides destroy-time logging, whether
     * the up button listener is installed, whether a captured bitmap is reused on resume and how
     * the edit button is shown.
     */
    private int mPreviewUiType = 1;
    public static final int PREVIEW_UI_CATEGORY = 1;
    public static final int PREVIEW_UI_MY_WATCHFACE = 2;
    public static final int PREVIEW_UI_CUSTOMIZE = 3;

    private boolean isWFTabEnabled = true;


    private View mContentView;

    /**
     * Read from the activity intent in onCreateView and consumed once by onResumeContents, which
     * resets it to false.
     */
    private boolean isFromShareVia;

    private View mThirdPartyInflateView;
    private WfRecyclingImageView mThirdPartyImageView;

    /**
     * Each value is both the child position used when the view is added to mPreviewRoot and a
     * selector for setPreviewIndexTo; DUAL_INDEX has no child of its own and instead shows all
     * three.
     */
    private static final int GL_INDEX = 0;
    private static final int TP_INDEX = 1;
    private static final int DD_INDEX = 2;
    private static final int DUAL_INDEX = 3;

    /**
     * The child most recently selected by setPreviewIndexTo; it is first set in onCreateView only
     * when the layout contains the preview frame, and onStart dereferences it.
     */
    private View curView;
    private String mDeviceID;
    private WFPreviewFragmentListener mListener;
    /**
     * While true, taps on the edit tab button are ignored.
     */
    private boolean mInputBlocked = false;

    /**
     * Set by drawCapturedScreen and cleared by doScreenCapture and onDestroy; while set, a
     * customize-type resume redraws it instead of requesting preview info.
     */
    private Bitmap mCapturedBitmap = null;
    /**
     * Read only in onCreateView, so setMainLayout must be called before the view is created.
     */
    private int mMainLayout = R.layout.fragment_wf_clock_preview;

    protected Bitmap getCapturedBitmap() {
        return mCapturedBitmap;
    }

    protected WfDynamicDigitalClockView getDynamicDigitalClock() {
        return mDynamicDigitalClock;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()" + hashCode());
        mContext = getActivity();
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        mPreviewLayout = inflater.inflate(mMainLayout, container, false);

        mPreviewRoot = (FrameLayout)mPreviewLayout.findViewById(R.id.clock_preview_frame);
        if (mPreviewRoot != null) {
            mContentView = new View(mContext);
            mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The order of the addView calls matters: inserting at index 1 or 2 needs that many
            // children already present, otherwise the frame throws IndexOutOfBoundsException.
            mPreviewRoot.addView(mContentView, GL_INDEX);

            mThirdPartyInflateView = inflater.inflate(R.layout.wf_3rdparty_clock, container, false);
            mThirdPartyImageView = mThirdPartyInflateView.findViewById(R.id.thirdparty_clock);
            mThirdPartyInflateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPreviewRoot.addView(mThirdPartyInflateView, TP_INDEX);

            // Taps on the image are only logged, and only in the customize type; the event
            // identifiers are passed through unchanged.
            mThirdPartyImageView.setOnClickListener(v -> {
                if (mPreviewUiType == PREVIEW_UI_CUSTOMIZE) {
                    SALogUtil.insertSALog("161", 1615L, "Tap on Preview");
                }
            });

            mDynamicDigitalClock = new WfDynamicDigitalClockView(mContext);
            // The device id is copied here once, so setDeviceId must run before onCreateView to
            // reach the clock view; later calls update only this fragment.
            mDynamicDigitalClock.setDeviceId(mDeviceID);
            mDynamicDigitalClock.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPreviewRoot.addView(mDynamicDigitalClock, DD_INDEX);

            curView = mContentView;
            mContentView.setVisibility(View.VISIBLE);
            mThirdPartyInflateView.setVisibility(View.GONE);
            mDynamicDigitalClock.setVisibility(View.GONE);

            // Called only after all three children exist, so the listener may already draw into
            // them.
            if (mListener != null) {
                mListener.onRequestCreateControl();
            }
        }
        Intent preListActivityIntent = getActivity().getIntent();
        // A missing extra counts as false.
        isFromShareVia = preListActivityIntent.getBooleanExtra("fromPhotoList", false);
        WFLog.d(TAG, "onResumeContents() isFromShareVia: " + isFromShareVia);
        return mPreviewLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WFLog.d(TAG, "onViewCreated");
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "UpButtonClicked");
                mListener.onUpButtonPressed();
            }
        });
    }

    // event callback methods from activity  //
    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart() " + hashCode());
        super.onStart();
        // Recreates the placeholder if it was lost; this new view is not added to the frame unless
        // the parent check below finds curView detached.
        if (mContentView == null) {
            WFLog.i(TAG, "onStart() mGLView is null");
            mContentView = new View(mContext);
        }
        // If the currently selected child has no parent, the placeholder is appended at the end of
        // the frame rather than at GL_INDEX.
        if (curView.getParent() == null) {
            WFLog.i(TAG, "onStart() mGLView is de-attached");
            mPreviewRoot.addView(mContentView);
        }

        WFLog.d(TAG, "onStart() Parent fragment:" + getParentFragment());
        WFLog.i(TAG, "onActivityCreated() mContext: " + mContext);

        if (getPreviewUiType() == PREVIEW_UI_CUSTOMIZE) {
            setUpButtonListener();
        }
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()  " + hashCode());
        super.onResume();
        if (mPreviewLayout != null) {
            mPreviewLayout.setVisibility(View.VISIBLE);
            // The edit button is looked up again on each resume and stays null when the layout has
            // no such view, which turns the later button calls into no-ops.
            mEditTabButton = (TextView)mPreviewLayout.findViewById(R.id.clock_edit_textview_tab);
        }
        // Made visible before onResumeContents wires its click listener and before
        // updateStylizeState may hide it again.
        setVisibleEditClockButton(View.VISIBLE);
        onResumeContents();
    }

    @Override
    public void onPause() {
        WFLog.i(TAG, "onPause() " + hashCode());
        super.onPause();
    }

    @Override
    public void onStop() {
        WFLog.i(TAG, "onStop() " + hashCode());
        super.onStop();
    }


    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy() " + hashCode());
        // Destroy-time logging needs the context, so it runs only if mContext is still set;
        // clearing mContext afterwards makes loadClockStaticImage fall back to the application
        // context.
        if (mContext != null) {
            try {
                if (mPreviewUiType == PREVIEW_UI_CATEGORY) {
                    ClocksSetup currentIdle = WFModelManager.getInstance().getIdleWatchFace();
                    if (currentIdle != null) {
                        SALogUtil.registerPrefDetailSALog(getContext(), "1601", currentIdle.getPackageName());
                    }
                }
                mContext = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the category type asks the listener to destroy control, although onCreateView
        // requests creation for every type.
        if (getPreviewUiType() == PREVIEW_UI_CATEGORY) {
            if (mListener != null) {
                mListener.onRequestDestroyControl();
            }
        }
        // Only the reference is dropped here; the bitmap is not recycled.
        mCapturedBitmap = null;
        super.onDestroy();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.i(TAG, "onActivityCreated");
        if (mPreviewLayout != null) {
            // The layout stays invisible from here until onResume makes it visible.
            mPreviewLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setPreviewUiType(int previewUiType) {
        mPreviewUiType = previewUiType;
    }

    public int getPreviewUiType() {
        return mPreviewUiType;
    }

    /**
     * Re-wires the edit button, asks the listener for bezel info, then either redraws the stored
     * capture (customize type with a capture) or requests fresh preview info, and finally handles
     * a pending share-via entry.
     */
    public void onResumeContents() {
        WFLog.i(TAG, "onResumeContents() " + hashCode());

        if (mContext == null) {
            // Restores the context after onDestroy cleared it or before it was first set.
            mContext = getActivity();
        }

        if (mEditTabButton != null) {
            mEditTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInputBlocked) {
                        WFLog.d(TAG, "EditButton::onClick() - input is blocked");
                        return;
                    }
                    WFLog.i(TAG, "EditTabButton::onClick()");
                    editClickEvent();
                }
            });
        }

        if (mListener != null) {
            WFLog.i(TAG, "onReqeust to Control");
            mListener.onReqeustUpdateBezelInfo();
            // In the customize type with a stored capture, the image layout is shown with that
            // bitmap and no preview info is requested; every other case asks the listener for it.
            if ((getPreviewUiType() == PREVIEW_UI_CUSTOMIZE) && (mCapturedBitmap != null)) {
                setPreviewIndexTo(TP_INDEX);
                BitmapDrawable drawable = new BitmapDrawable(mCapturedBitmap);
                mThirdPartyImageView.setImageDrawable(drawable);
            } else {
                mListener.onReqeustUpdatePreviewInfo();
            }
            if (getPreviewUiType() == PREVIEW_UI_CUSTOMIZE) {
                mListener.onPreviewContentsResumed();
            }
        }

        WFLog.d(TAG, "onResumeContents() isFromShareVia: " + isFromShareVia);
        // Opens the editor once for a share-via entry in the category type; if no preview has been
        // drawn yet, the stored package name is still empty, so editClickEvent only logs.
        if (isFromShareVia && getPreviewUiType() == PREVIEW_UI_CATEGORY) {
            editClickEvent();
        }
        isFromShareVia = false;
    }

    public void setWatchBgResId(View previewLayout, int resId) {
        ImageView bg = previewLayout.findViewById(R.id.watchImageBackground);

        // When the new watch face flag is set, the passed resId is ignored and a fixed bezel
        // drawable is used.
        if (WatchfaceUtils.isNewWatchfaceSupport) {
            WFLog.i(TAG, "NewWatchfaceSupport test BG");
            bg.setImageResource(R.drawable.gw_preview_bezel);
        } else {
            bg.setImageResource(resId);
        }
    }

    public void setWatchBgBitmap(View previewLayout, Bitmap bitmapDrawable) {
        ImageView bg = previewLayout.findViewById(R.id.watchImageBackground);
        bg.setImageBitmap(bitmapDrawable);
    }


    public View getPreviewLayout() {
        return mPreviewLayout;
    }

    public void setListener(WFPreviewFragmentListener listener) {
        mListener = listener;
    }

    public interface WFPreviewFragmentListener {
        void onRequestCreateControl();

        void onRequestDestroyControl();

        void onRequestEditClockEvent();

        void onReqeustUpdateBezelInfo();

        void onReqeustUpdatePreviewInfo();

        void onUpButtonPressed();

        void onPreviewContentsResumed();
    }

    /**
     * Disabling sets alpha to 0.5 and disables the edit button; enabling restores alpha 1.0 and
     * re-enables the button even if enableEditButton had turned it off.
     */
    public void enableClockPreviewFragement(boolean enable) {
        if (mPreviewLayout != null) {
            WFLog.d(TAG, "enableClockPreviewFragement - enable :: " + enable);
            mPreviewLayout.setEnabled(enable);
            isWFTabEnabled = enable;
            if (!enable && mEditTabButton != null) {
                mEditTabButton.setEnabled(false);
            } else if (mEditTabButton != null) {
                mEditTabButton.setEnabled(true);
            }
            mPreviewLayout.setAlpha(enable ? 1.0f : 0.5f);
        }
    }

    @Override
    public String getDeviceId() {
        return mDeviceID;
    }

    @Override
    public void setDeviceId(String id) {
        mDeviceID = id;
    }


    /**
     * Forwards to the listener only when the model's idle watch face matches the displayed one;
     * for example, displayed "a" and idle "b" just logs.
     */
    public void editClickEvent() {
        WFLog.d(TAG, "editClickEvent current display watch = " + mCurrentPreviewClockPackageName);

        ClocksSetup modelClock = WFModelManager.getInstance().getIdleWatchFace();
        if (modelClock != null
                && modelClock.getPackageName() != null
                && modelClock.getPackageName().equals(mCurrentPreviewClockPackageName)) {
            if (mListener != null) {
                mListener.onRequestEditClockEvent();
            }
        } else {
            WFLog.d(TAG, "editClickEvent model cache is not current display watch"
                    + ", current :" + (!TextUtils.isEmpty(mCurrentPreviewClockPackageName) ? mCurrentPreviewClockPackageName : "getClock is not available"));
        }
    }

    /**
     * A null preload draws nothing; otherwise the child is chosen first, then enablement is
     * applied, and only then is the package name recorded for editClickEvent.
     */
    public void drawClockPreview(ClocksSetup preload, SettingsClockPreviewInfo submitInfo, boolean previewEnable) {
        WFLog.i(TAG, "drawClockPreview()");

        if (preload != null) {
            WFLog.d(TAG, "drawClockPreview package = " + preload.getPackageName());
            if (mPreviewUiType == PREVIEW_UI_CATEGORY) {
                SALogUtil.registerPrefDetailSALog(mContext, "1601", preload.getPackageName());
            }
            setPreviewLayoutVisibility(preload, submitInfo, previewEnable);

            enableClockPreviewFragement(previewEnable);
            mCurrentPreviewClockPackageName = preload.getPackageName();
        }
        WFLog.d(TAG, "drawClockPreview end");
    }

    /**
     * Unlike drawClockPreview, this logs for every UI type and always uses the static image path.
     */
    public void drawStaticClockPreview(ClocksSetup preload, boolean previewEnable) {
        WFLog.i(TAG, "drawStaticClockPreview()");

        if (preload != null) {
            WFLog.d(TAG, "drawStaticClockPreview package = " + preload.getPackageName());
            SALogUtil.registerPrefDetailSALog(mContext, "1601", preload.getPackageName());
            loadClockStaticImage(preload, previewEnable);
            enableClockPreviewFragement(previewEnable);
            mCurrentPreviewClockPackageName = preload.getPackageName();
        }
        WFLog.d(TAG, "drawStaticClockPreview end");
    }

    protected void setPreviewLayoutVisibility(ClocksSetup preload, SettingsClockPreviewInfo submitInfo, boolean previewEnable) {
        // The dynamic clock is used only in the customize type with preview type
        // "dynamic_digital", "static" or "static2"; any other case, including null submitInfo,
        // falls back to the static image.
        if (mPreviewUiType == PREVIEW_UI_CUSTOMIZE && submitInfo != null && submitInfo.getClockPreviewType() != null &&
                (("dynamic_digital").equals(submitInfo.getClockPreviewType()) ||
                        ("static").equals(submitInfo.getClockPreviewType()) ||
                        ("static2").equals(submitInfo.getClockPreviewType()))) {
            mDynamicDigitalClock.setSettingsClockPreviewInfo(submitInfo);
            setPreviewIndexTo(DD_INDEX);
        } else {
            loadClockStaticImage(preload, previewEnable);
        }
    }

    public String getCurrentPreviewClockPackageName() {
        return mCurrentPreviewClockPackageName;
    }

    public void enableEditButton(boolean enable) {
        if (mEditTabButton != null) {
            try {
                WFLog.d(TAG, "enableEditButton() - enable : " + enable);
                mEditTabButton.setEnabled(enable);
                mEditTabButton.setClickable(enable);
            } catch (Exception e) {
                WFLog.e(TAG, "enableEditButton() - error occured from edit button enabling");
                e.printStackTrace();
            }
        } else {
            WFLog.d(TAG, "enableEditButton() - editTabButton is null");
        }

    }

    /**
     * Returns early without a context, such as after onDestroy; TalkBack hides the button, and so
     * does the customize type.
     */
    public void updateStylizeState(boolean isTalkbackEnabled, ClocksSetup preload, boolean visibleEditButton) {
        WFLog.i(TAG, "updateStylizeState() isTalkbackEnabled = " + isTalkbackEnabled + " mPreviewUiType = " + mPreviewUiType +
                " editButtonVisible = " + visibleEditButton);
        if (mContext == null) {
            return;
        }

        // If accessibility is enabled, edit button is always hidden.
        if (isTalkbackEnabled) {
            WFLog.i(TAG, "updateStylizeState() - accessiwbility is enabled");
            if (mEditTabButton != null) {
                setVisibleEditClockButton(View.INVISIBLE);
            }
            return;
        }

        if ((mPreviewUiType == PREVIEW_UI_CUSTOMIZE)) {
            setVisibleEditClockButton(View.INVISIBLE);
        } else {
            if ((preload != null) && mEditTabButton != null) {
                // Worked cases: type "3rd-edit" shows the button even if visibleEditButton is
                // false; setting file "null" hides it; a null setting file with type "2nd" depends
                // only on visibleEditButton.
                if ("3rd-edit".equals(preload.getClockType())) { //3rd party clock with editable setting
                    setVisibleEditClockButton(View.VISIBLE);
                } else if ((preload.getSettingFileName() != null
                        && ("null".equals(preload.getSettingFileName())
                        || "2nd".equals(preload.getClockType())
                        || "3rd".equals(preload.getClockType())))
                        || !visibleEditButton) {
                    setVisibleEditClockButton(View.INVISIBLE);
                } else {
                    setVisibleEditClockButton(View.VISIBLE);
                }
            }
        }
    }

    private void setPreviewIndexTo(int index) {
        WFLog.i(TAG, "setPreviewIndexTo : " + index);
        // Each case hides the other children and records curView; the target is set visible only
        // when it is not already current, so this relies on the current view still being visible.
        // An unknown index only logs and leaves curView unchanged.
        switch (index) {
            case GL_INDEX:
                WFLog.d(TAG, "Setting to GL_INDEX");
                if (!curView.equals(mContentView))
                    mContentView.setVisibility(View.VISIBLE);
                mThirdPartyInflateView.setVisibility(View.GONE);
                mDynamicDigitalClock.setVisibility(View.GONE);
                curView = mContentView;
                break;
            case TP_INDEX:
                WFLog.d(TAG, "Setting to TP_INDEX");
                if (!curView.equals(mThirdPartyInflateView))
                    mThirdPartyInflateView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mDynamicDigitalClock.setVisibility(View.GONE);
                curView = mThirdPartyInflateView;
                break;
            case DD_INDEX:
                WFLog.d(TAG, "Setting to DD_INDEX");
                if (!curView.equals(mDynamicDigitalClock))
                    mDynamicDigitalClock.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mThirdPartyInflateView.setVisibility(View.GONE);
                curView = mDynamicDigitalClock;
                break;
            case DUAL_INDEX:
                if (!curView.equals(mThirdPartyInflateView))
                    mThirdPartyInflateView.setVisibility(View.VISIBLE);
                // All three children are visible here, and bringToFront draws the image layout
                // above the others.
                mContentView.setVisibility(View.VISIBLE);
                mDynamicDigitalClock.setVisibility(View.VISIBLE);
                curView = mThirdPartyInflateView;
                curView.bringToFront();
                break;
            default:
                WFLog.e(TAG, "Setting to Wrong Index!");
                break;
        }
    }

    /**
     * Shows the static clock image of the given watch face in the third party image view.
     */
    protected void loadClockStaticImage(ClocksSetup preload, boolean previewEnable) {
        WFLog.i(TAG, "loadClockStaticImage() connectionState: " + previewEnable);

        if (mThirdPartyImageView == null) {
            WFLog.e(TAG, "loadClockStaticImage() mThirdPartyImageView is null!!");
            return;
        }

        // mContext is null after onDestroy, so the application context is used instead.
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }

        BitmapDrawable drawable = null;

        // For a preloaded My Style face that is not customized yet, outside the customize type,
        // Glide loads a circle-cropped placeholder asynchronously and drawable stays null, so the
        // setImageDrawable below is skipped.
        if (preload.getPreloadedState()) {
            if (previewEnable && (mPreviewUiType != PREVIEW_UI_CUSTOMIZE) && WatchfaceUtils.isMyStyleWatchface(preload.getPackageName())
                    && !WatchfaceUtils.getCustomizedValue(preload.getPackageName(), mContext, getDeviceId())) {
                Glide.with(mContext)
                        .load(Integer.valueOf(R.drawable.my_style))
                        .circleCrop()
                        .into(mThirdPartyImageView);
            } else {
                String imgName = preload.getClockImageName();
                // A missing file yields a null bitmap; the BitmapDrawable is still created and
                // set, so the view shows no image.
                Bitmap b = WatchfaceUtils.getBitmapFromFile_create(mContext, imgName);
                if (b == null) {
                    WFLog.e(TAG, "file DOES NOT EXIST - Try to use backup" + imgName);
                }
                drawable = new BitmapDrawable(b);
            }
        } else {
            // Faces that are not preloaded get their file image cropped to a circle.
            Bitmap bBitmap = WatchfaceUtils.getCircularCroppedBitmap(WatchfaceUtils.getBitmapFromFile_create(mContext, preload.getClockImageName()));
            drawable = new BitmapDrawable(bBitmap);
        }

        if (drawable != null) {
            WFLog.i(TAG, "loadClockStaticImage() set image");
            mThirdPartyImageView.setImageDrawable(drawable);
        }

        // Switches to the image layout unless it is already current or no view has been selected
        // yet.
        if (curView != null && !curView.equals(mThirdPartyInflateView))
            setPreviewIndexTo(TP_INDEX);
        mThirdPartyImageView.invalidate();
    }

    private void setVisibleEditClockButton(int visible) {
        WFLog.e(TAG, "setVisibleEditClockButton visible : " + visible);
        if (mEditTabButton != null) {
            mEditTabButton.setVisibility(visible);
        }
    }


    private int densityToPixel(int size) {
        // Converts dp to pixels for the current display; for example, 10 dp at density 3.0 gives
        // 30, and the cast truncates any fraction.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    public void drawCapturedScreen(byte[] img) {
        // img must be non-null because its length is read here.
        WFLog.d(TAG, "Customize_POC : drawCapturedScreen()" + img.length);

        // The decoded bitmap is kept so later customize resumes can redraw it.
        mCapturedBitmap = WatchfaceUtils.getBitmapFromByteArray(img);
        setPreviewIndexTo(TP_INDEX);
        BitmapDrawable drawable = new BitmapDrawable(mCapturedBitmap);
        mThirdPartyImageView.setImageDrawable(drawable);
        // Passing "none" is not "default", so this switches to DUAL_INDEX and resets the image
        // alpha to 1.0, which leaves all three children visible with the image layout on top.
        drawProgressInPreview(false, "none");

    }

    public void drawProgressInPreview(boolean show, String pos) {
        WFLog.d(TAG, "Customize_POC : drawProgressInThumbnail() position=" + pos);

        // "default" in any letter case leaves the preview unchanged.
        if ("default".equalsIgnoreCase(pos))
            return;

        setPreviewIndexTo(DUAL_INDEX);

        // Showing progress dims both the clock and the image to 0.7; hiding it restores only the
        // image, so the clock keeps a 0.7 alpha it was given earlier.
        if (show) {
            mThirdPartyInflateView.setVisibility(View.VISIBLE);
            mDynamicDigitalClock.setAlpha(0.7F);
            mThirdPartyImageView.setAlpha(0.7F);
        } else {
            mThirdPartyImageView.setAlpha(1.0F);
        }
    }

    public void doScreenCapture(Runnable action, String filename) {
        WFLog.d(TAG, "doScreenCapture");
        // The file name gets the device folder prefix and a ".png" suffix; for example, "face1"
        // becomes the folder path followed by "face1.png".
        String fileFullPath = WatchfaceUtils.getGMDeviceFolderFullPath(getContext()) + filename + ".png";
        // The action is handed to the clock view before the capture call.
        mDynamicDigitalClock.setCapturedAction(action);
        mDynamicDigitalClock.captureDynamicDigitalClockToFile(fileFullPath);
        if (mCapturedBitmap != null && !(mThirdPartyImageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable)mThirdPartyImageView.getDrawable()).getBitmap() == mCapturedBitmap)) {
            // The old capture is recycled unless the image view still shows it, and is dropped
            // either way, so onResumeContents will request fresh preview info until
            // drawCapturedScreen runs again.
            mCapturedBitmap.recycle();
        }
        mCapturedBitmap = null;

    }

    protected void setMainLayout(int id) {
        // Takes effect only if called before onCreateView inflates the layout.
        mMainLayout = id;
    }
}
