/*
 * Hosts the watch face category screen. onCreateView inflates the layout and builds a detached
 * custom toolbar view. Once the activity exists, onActivityCreated wires the child fragments into
 * the MainUiControl singleton: the list under UI id 2, the category view under 3 and the preview
 * under 1 through updatePreview. It also registers listener 0, which routes activity-start and
 * toolbar requests back into this fragment. Scrolling the collapsing app bar crossfades the large
 * preview title against a small idle clock thumbnail in the toolbar. onDestroy removes the
 * listener, tears down the control and model listeners, and clears the static view-created flag.
 */
package com.samsung.android.gearoplugin.watchface.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.WatchfaceActionsListFragment;
import com.samsung.android.gearoplugin.activity.setting.items.FixAppBarLayoutBehavior;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.WfPreviewFragment;
import com.samsung.android.gearoplugin.watchface.view.manage.WfManageFragment;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

public class WfCategoryFragment extends RetainBaseFragment implements IBackPressListener {
    private static final String TAG = WfCategoryFragment.class.getSimpleName();
    /**
     * Name of the clock last drawn in the toolbar thumbnail; it stays empty until
     * setToolbarClockImage receives a non-null setup.
     */
    protected String mCurrentDisplayIdleClockName = "";

    private WfPreviewFragment mPreviewFragment;

    protected View mView;
    protected Toolbar mToolbar;
    protected View mToolbarCustomView;
    protected ImageView mWatchLogoView;
    protected FrameLayout mDrawerNavIconLayout;
    protected ImageView mIdleClockView;
    protected RelativeLayout mIdleClockLayout;
    protected LargeSizeTextView mTitleText;
    protected RelativeLayout mCategoryViewLayout;
    /**
     * Static, so one flag is shared by every instance: initViews sets it to true and onDestroy
     * resets it to false.
     */
    protected static boolean isViewCreated = false;
    protected AppBarLayout appBarLayout;
    protected TextView mNewBadge;

    protected WfPreviewFragment getPreviewFragment() {
        return mPreviewFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView start");
        View view = inflater.inflate(R.layout.fragment_wf_category, container, false);
        initViews(view);
        // Returns mView, which initViews has just set to the inflated view, so subclasses that
        // override initViews must still assign mView.
        return mView;
    }

    protected void initViews(View view) {
        WFLog.d(TAG, "initViews");
        this.mView = view;
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Inflated with no parent and not attached here; it only appears on screen after
        // setToolbar installs it as the action bar custom view.
        mToolbarCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_layout_watchface, null, false);
        mTitleText = mToolbarCustomView.findViewById(R.id.tvActionTitle);
        mDrawerNavIconLayout = mToolbarCustomView.findViewById(R.id.navigation_icon_layout);

        mWatchLogoView = mToolbarCustomView.findViewById(R.id.watch_logo_view);
        mNewBadge = mToolbarCustomView.findViewById(R.id.badge_view);

        // Idle clock icon
        mIdleClockLayout = mToolbarCustomView.findViewById(R.id.idle_clock_layout);
        mIdleClockView = mToolbarCustomView.findViewById(R.id.idle_clock_view);
        isViewCreated = true;
    }

    protected void initControls() {
        WFLog.d(TAG, "initControls");
        MainUiControl.getInstance().setContext(HostManagerApplication.getAppContext());
        // Listener slot 0 is the one onDestroy removes. Callbacks with empty bodies ignore those
        // requests on this screen.
        MainUiControl.getInstance().addListener(0, new MainUiControl.MainUiControlListener() {

            @Override
            public void onRequestStartActivity(int parentUiId, Navigator.IntentHandler intentHandler) {
                startActivity(parentUiId, intentHandler);
            }

            @Override
            public void onRequestToUpdateDownloadExist(boolean exist) {

            }

            @Override
            public void onRequestToUpdateUPSMode(boolean isUPSMode) {

            }

            @Override
            public void onRequestUpdateIdleWatch(ClocksSetup newIdleSetup) {
            }

            @Override
            public void onRequestSetToolbar(String status, String productId, boolean needWatchImage,
                                            View.OnClickListener onClickListener) {
                setToolbar(status, productId, needWatchImage, onClickListener);
            }

            @Override
            public void onRequestShowToolBar(boolean show) {
            }
        });

        // UI id 0 is registered with a null fragment. The list and category children are then
        // passed exactly as findFragmentById returns them, including null if the layout lacks
        // them.
        MainUiControl.getInstance().setUI(0, null);
        Fragment listFragment = getChildFragmentManager().findFragmentById(R.id.wf_list_fragment);
        MainUiControl.getInstance().setUI(2, listFragment);

        Fragment categoryFragment = getChildFragmentManager().findFragmentById(R.id.wf_category_view);
        MainUiControl.getInstance().setUI(3, categoryFragment);

        // Runs before the app bar wiring below; a subclass override can choose a different preview
        // fragment.
        initPreviewControl();

        // The app bar and the full title layout are found in the activity's views, not in this
        // fragment's mView.
        appBarLayout = getActivity().findViewById(R.id.appBar);
        final View fullTitleLayout = getActivity().findViewById(R.id.clock_category_preview_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                final int collapsingToolbarTotal = appBarLayout.getTotalScrollRange();
                // The ratio runs from 0 when expanded to 1 when fully collapsed. For example, with
                // a scroll range of 300 and an offset of -150, the ratio is 0.5, so the title and
                // the thumbnail are each at half alpha. At an offset of -300 the title is
                // invisible and the thumbnail is fully shown.
                float collapseRatio = (float) Math.abs(verticalOffset) / collapsingToolbarTotal;
                fullTitleLayout.setAlpha(1 - collapseRatio);
                setToolbarIdleClockAlpha(collapseRatio);
                // The category UI's background is refreshed on every offset change, not only at
                // the ends of the range.
                UIControlUpdateBackground();
            }
        });
        // Dragging the app bar itself is allowed on this screen.
        setExpandableToolbar(appBarLayout, true);
        setOnClickListenerToolbarIdleClockView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the thumbnail expands the app bar to reveal the preview, and asks UI id
                // 3 to scroll back to the top.
                showPreview();
                UIControlgotoTopPosition();
            }
        });

    }

    protected void initPreviewControl() {
        // Requires the wf_preview_fragment child to exist and to be a WfPreviewFragment; otherwise
        // the cast or the next call fails.
        mPreviewFragment = (WfPreviewFragment) getChildFragmentManager().findFragmentById(R.id.wf_preview_fragment);
        mPreviewFragment.setPreviewUiType(1);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.i(TAG, "onActivityCreated()");

        initControls();
    }

    public void UIControlUpdateBackground(){
        MainUiControl.getInstance().updateBackgound(3);
    }

    public void UIControlgotoTopPosition(){
        MainUiControl.getInstance().gotoTopPosition(3);

    }

    /**
     * The thumbnail alpha equals the collapse ratio, so it mirrors the title, which gets 1 minus
     * that ratio.
     */
    public void setToolbarIdleClockAlpha(float alphaRatio) {
        if (mIdleClockLayout != null) {
            mIdleClockLayout.setAlpha(alphaRatio);

        }
    }

    public void setToolbarClockImage(ClocksSetup idleClock) {
        if (idleClock != null && mIdleClockView != null) {
            String idleClockName = idleClock.getClockName();
            WFLog.i(TAG, "setToolbarClockImage() :: " + idleClock.getClockImageName());
            // The same dimension is used for width and height, giving a square target that the
            // circle crop turns into a round thumbnail.
            int maxSize = (int) (getContext().getResources().getDimension(R.dimen.clocks_layout_grid_image_size));
            String imagePath = WatchfaceUtils.getGMDeviceFolderFullPath(getContext()) + idleClock.getClockImageName();
            // Both Glide caches are bypassed, so every call reloads the image file from the device
            // folder.
            Glide.with(getContext())
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .apply(RequestOptions.circleCropTransform())
                    .override(maxSize, maxSize)
                    .into(mIdleClockView);
            // The fade-in and scale animation replays on every call, even when the same clock is
            // set again.
            startToolbarIdleClockAnimation(getActivity(), mIdleClockLayout, 300);
            mCurrentDisplayIdleClockName = idleClockName;
        } else {
            WFLog.d(TAG, "setToolbarClockImage idleClock is null ");
        }
    }

    /**
     * Runs a 0-to-1 fade and the scale animation from resources together for the given
     * milliseconds. AnimationSet(false) lets each child keep its own interpolator: linear for the
     * fade and the cubic path curve for the scale.
     */
    public static void startToolbarIdleClockAnimation(Context context, View rootView, int duration) {
        WFLog.d(TAG, "startToolbarIdleClockAnimation()");
        Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setInterpolator(new LinearInterpolator());

        Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.actionbar_thumbnail_image_scale);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(new PathInterpolator(0.33f, 0.00f, 0.40f, 1.00f));

        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(fadeAnimation);
        animSet.addAnimation(scaleAnimation);
        rootView.startAnimation(animSet);
    }

    public void setOnClickListenerToolbarIdleClockView(View.OnClickListener listener) {
        if (mIdleClockView != null) {
            mIdleClockView.setOnClickListener(listener);
        }
    }

    protected void setExpandableToolbar(AppBarLayout appBarLayout, final boolean enable) {
        // Does nothing when the app bar has no layout params. Otherwise the cast assumes the app
        // bar sits in a CoordinatorLayout.
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

            // Replaces any existing behavior with a FixAppBarLayoutBehavior whose drag callback
            // always answers with the captured enable value.
            AppBarLayout.Behavior appBarLayoutBehavior = new FixAppBarLayoutBehavior();
            appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return enable;
                }
            });
            layoutParams.setBehavior(appBarLayoutBehavior);
        }
    }

    protected void startActivity(int uiID, Navigator.IntentHandler intentHandler) {
        // Maps UI ids 1, 2 and 3 to the customize, actions list and manage second-level screens;
        // any other id is ignored.
        switch (uiID) {
            case 1:
                Navigator.startSecondLvlFragment(getActivity(), WfCustomizeFragment.class, intentHandler);
                break;
            case 2:
                Navigator.startSecondLvlFragment(getActivity(), WatchfaceActionsListFragment.class, intentHandler);
                break;
            case 3:
                Navigator.startSecondLvlFragment(getActivity(), WfManageFragment.class, intentHandler);
                break;
            default:
                break;
        }
    }


    public void showPreview() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    public void closePreview() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false);
        }
    }

    private void setToolbar(String status, String productId, boolean needWatchImage, View.OnClickListener listener) {
        // mToolbar is cleared in onDestroy, so toolbar requests arriving after destruction stop
        // here.
        if (mToolbar == null) {
            WFLog.e(TAG, "mToolbar null !!!!!");
            return;
        }
        WFLog.d(TAG, "setToolbar() starts...");
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // remove the drawer layout from the toolbar
        mToolbar.removeView(mToolbar.findViewById(R.id.drawer_layout));
        // If the activity is gone or finishing, the action bar setup is skipped, but the clock
        // thumbnail below is still refreshed.
        if (activity != null && !activity.isFinishing()) {
            activity.setSupportActionBar(mToolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setCustomView(mToolbarCustomView);
                activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            }

            // Pushes the toolbar below the status bar by using its height as the top margin; the
            // cast assumes the toolbar's parent is a CollapsingToolbarLayout.
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            params.setMargins(params.leftMargin, HostManagerUtils.getStatusBarHeight(getContext()), params.rightMargin, params.bottomMargin);
            mToolbar.setLayoutParams(params);

            mDrawerNavIconLayout.setOnClickListener(listener);

            // The product logo replaces the text title only when a product id is given and an
            // image is requested; otherwise status is shown as plain text.
            if (productId != null && needWatchImage) {
                HostManagerUtils.setLayoutWidthForSpinnerLogo(activity, productId, mWatchLogoView);
                mWatchLogoView.setImageDrawable(activity.getDrawable(HostManagerUtils.getImageForSpinnerLogo(activity, productId, mWatchLogoView)));
                mWatchLogoView.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.GONE);
            } else {
                mTitleText.setVisibility(View.VISIBLE);
                mWatchLogoView.setVisibility(View.GONE);
                mTitleText.setText(status);
            }
            TooltipCompat.setTooltipText(mDrawerNavIconLayout, getResources().getString(R.string.nav_drawer_label));
        }
        // Uses whatever setup MainUiControl currently holds; a null setup only logs and leaves the
        // thumbnail unchanged.
        setToolbarClockImage(MainUiControl.getInstance().getToolbarData());
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        WFLog.d(TAG, "onResume starts");
        super.onResume();
        // The preview fragment is registered again under UI id 1 on every resume, after
        // super.onResume.
        updatePreview();
        WFLog.d(TAG, "onResume ends");

    }

    protected void updatePreview() {
        MainUiControl.getInstance().setUI(1, mPreviewFragment);
    }

    @Override
    public void onDestroy() {
        WFLog.d(TAG, "onDestroy()");
        mToolbar = null;
        // Removes listener 0 before destroying the control and unregistering all model listeners.
        MainUiControl.getInstance().removeListener(0);
        MainUiControl.getInstance().onDestroyControl();
        WFModelManager.getInstance().unregistListenerAll();
        isViewCreated = false;
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");
        // Always returns true and does nothing else.
        return true;
    }

    public void updateUI(boolean isSelected) {
        WFLog.d(TAG, "updateUI() selected..." + isSelected);
    }

    public void onDrawerOpen(){
        WFLog.d(TAG, "onDrawerOpen");
    }

    public boolean onCreateViewCalled() {
        WFLog.d(TAG, "onCreateViewCalled - true  "+isViewCreated);
        // Always returns true whatever isViewCreated holds; the flag is only logged.
        return true;
    }
}
