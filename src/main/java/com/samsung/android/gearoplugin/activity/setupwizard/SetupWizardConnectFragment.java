/*
 * Drives the screen shown while a newly paired watch finishes setup, and hands off to the next
 * screen once a completion broadcast arrives and a minimum display time has passed. Startup reads
 * the device address and name from the launching intent, then either defers init() to onResume or
 * waits for the host-manager connection callback. init() registers a permission-guarded broadcast
 * receiver and a bond-state Handler, starts the connection work and plays a chain of view
 * animations. The receiver and the two Handlers feed events back: a reset request shows a dialog,
 * a matching disconnect tears down and leaves, and a SAPCONNECT or APPS_ICON_RES broadcast moves
 * the screen to COMPLETED. Three flags, mAppSyncCompleted, mLoadingTimePassed and
 * mIsTutorialStarted, are shared between the receiver's delayed runnables and onResume, so
 * completion waits while the tutorial is open.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.provider.SettingsDBRestoreUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.ui.base.BaseActivity;
import com.samsung.td.particlesystem.watch_oobe.ParticleViewManager_Watch_OOBE;
import com.samsung.td.particlesystem.watch_oobe.ParticleView_Watch_OOBE_Base;

/**
 * Fragment hosted by the launch activity; launchNextActivity casts mActivity to HMLaunchActivity
 * when getIsEulaPassed() is false, so this fragment must be attached to that activity for that
 * path to work.
 */
public class SetupWizardConnectFragment extends Fragment {

    private static final String TAG = SetupWizardConnectFragment.class.getSimpleName();
    /**
     * Action handled by mReceiver as one of the two completion signals; the other is
     * ACTION_APPS_ICON_RES below.
     */
    private static final String ACTION_SAPCONNECT = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    private static final String ACTION_APPS_ICON_RES = "MGR_APPS_ICON_RES";
    private static String ACTION_GEAR_DISCONNECTED = "com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED";
    /**
     * Message code posted to mResetHandler when a WEARABLE_RESET_NEEDED broadcast arrives;
     * mResetHandler ignores any other code.
     */
    private static final int HANDLER_RESET_GEAR = 1;

    /**
     * View modes accepted by setView; any other value reaches its default branch and changes
     * nothing on screen.
     */
    private static final int WATING = 3001;
    private static final int COMPLETED = 3002;
    /**
     * Minimum time in milliseconds, counted from onCreate, that the waiting screen stays up before
     * COMPLETED is shown.
     */
    private static final int MINIMUM_LOADING_DURATION = 10000;

    /**
     * Set once in onCreate; the receiver subtracts it from the current time to decide how long to
     * wait before completing.
     */
    private long mStartLoadingTime;

    /**
     * Only torn down in onDestroy; listeners are removed there before end() so that no end
     * callback fires during destruction.
     */
    AnimatorSet flikeringAnimSet = new AnimatorSet();

    /**
     * Total device memory in megabytes, filled in onViewCreated by getRamSize().
     */
    long mSystemRamsize;
    int mScreenWidth;
    int mScreenHeight;

    protected Activity mActivity;
    private Context mContext = null;
    private TextView mText;
    private Button mTutorialButton;
    private TextView mDescriptionText;
    private RelativeLayout mDotImageLayout;
    private ImageView mWatchImage, mMobileImage;
    private ImageView mWatchDotImage, mMobileDotImage;
    private ImageView mDotImage1, mDotImage2, mDotImage3, mDotImage4, mDotImage5;
    private ImageView mLargeDotImage1, mLargeDotImage2, mLargeDotImage3, mLargeDotImage4, mLargeDotImage5;

    private Intent mLaunchIntent = null;
    private String mDeviceId = null;
    private String mDeviceName = null;
    /**
     * Set when the tutorial is opened and cleared again in onResume; while true, the delayed
     * completion runnables record mLoadingTimePassed but do not switch to COMPLETED.
     */
    private boolean mIsTutorialStarted = false;
    /**
     * Set by either completion broadcast; onResume needs it together with mLoadingTimePassed to
     * finish after the tutorial returns.
     */
    private boolean mAppSyncCompleted = false;
    /**
     * Becomes true when the minimum duration has elapsed, and also in releaseAnimation; the staged
     * dot runnables stop advancing once it is true.
     */
    private boolean mLoadingTimePassed = false;

    private HostManagerInterface mHostManagerInterface;
    AlphaAnimation animAlphaInitialView;
    private Animation animDotScale;
    private Animation animWatchPhoneScale;
    AlphaAnimation animLargeDot;

    private ParticleViewManager_Watch_OOBE mWatchParticleView;
    Handler handler = new Handler();

    /**
     * Copied from the launch intent's "without_connect" extra in init(); when true,
     * startConnection is skipped and only the animations run.
     */
    private boolean withoutConnection = false;
    /**
     * Set in onViewCreated when the host-manager object is already available, so that init() runs
     * from the next onResume instead of from the connection callback.
     */
    private boolean needInitAfterOnResume = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the minimum display window; a completion broadcast arriving 3200 ms later is
        // held back for a further 6800 ms.
        mStartLoadingTime = System.currentTimeMillis();
        mLaunchIntent = getActivity().getIntent();
        // "device_address" takes priority over "deviceid" when both extras are present; with
        // neither, mDeviceId stays null.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // Falls back to the Bluetooth name looked up from mDeviceId when the intent carries no
        // name, even if mDeviceId itself is null.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }
        // Records this launch against the device in the app registry before any view exists.
        new RegistryDbManagerWithProvider().updateDeviceLastLaunchRegistryData(mDeviceId, getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        // The flag is cleared before the check so that a later delayed completion runnable,
        // finding it false, calls setView itself.
        boolean wasTutorialStarted = mIsTutorialStarted;
        mIsTutorialStarted = false;
        // Finishes here only if both the completion broadcast and the minimum time came while the
        // tutorial was open. Example: tutorial opened at 4 s, broadcast at 6 s, runnable at 10 s
        // sets mLoadingTimePassed but skips setView; returning later lands here and shows
        // COMPLETED.
        if (wasTutorialStarted && mAppSyncCompleted && mLoadingTimePassed) {
            setView(COMPLETED);
        }

        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        // onViewCreated runs before onResume, so the flag it sets is already in place here; it is
        // reset first so init() runs only once per request.
        if (needInitAfterOnResume) {
            needInitAfterOnResume = false;
            init();
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_connect_galaxy, container, false);
        // Logo margin adjustment is best effort; any exception is only printed so the inflated
        // view is still returned.
        try {
            HostManagerUtils.adjustLogoMargin(view.findViewById(R.id.app_logo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()");

        mContext = getActivity().getApplicationContext();

        // getIdentifier returns 0 when no drawable of that name exists in the package, in which
        // case the layout's own topView image is kept.
        int id = getResources().getIdentifier("select_device_banner_bg", "drawable", mContext.getPackageName());
        if (id != 0) {
            ((ImageView) view.findViewById(R.id.topView)).setImageResource(id);
        }

        updateScreenSize();
        mSystemRamsize = getRamSize();

        mWatchParticleView = (ParticleViewManager_Watch_OOBE) view.findViewById(R.id.particle_view);
        // Passes the screen width for both arguments, so updateScreenSize must run first or both
        // values are still 0.
        mWatchParticleView.init(mScreenWidth, mScreenWidth);
        // Every callback in this listener is a no-op; the switches have only a default branch.
        mWatchParticleView.getParticleView().setListener(new ParticleView_Watch_OOBE_Base.ParticleEventListener() {
            @Override
            public void onEndParticleState(int state) {
                switch (state) {
                    default:
                        break;
                }
            }

            @Override
            public void onParticleState(int state) {
                switch (state) {
                    default:
                        break;
                }
            }

            @Override
            public void onWatchOpacityUpdate(float opacity) { }

            @Override
            public void onProgressOpacityUpdate(float progress) { }
        });
        // Scene 0 is the starting scene; startInitialImageAnimation later switches it to scene 1
        // when the dot layout's scale animation ends.
        mWatchParticleView.getParticleView().transSceneType(0);

        mTutorialButton = (Button) view.findViewById(R.id.tutorial_btn);
        mTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tutorial click also sets a tips flag with index 3 after starting the
                // tutorial activity.
                OnClickTutorialButton();
                TipsSetting.setFlag(mContext, false, 3);
            }
        });
        mText = (TextView) view.findViewById(R.id.pairUpTitle);
        mDescriptionText = (TextView) view.findViewById(R.id.description);
        mWatchImage = (ImageView) view.findViewById(R.id.image_watch);
        mMobileImage = (ImageView) view.findViewById(R.id.image_mobile);
        mWatchDotImage = (ImageView) view.findViewById(R.id.image_watch_dot);
        mMobileDotImage = (ImageView) view.findViewById(R.id.image_mobile_dot);

        mDotImageLayout = (RelativeLayout) view.findViewById(R.id.initial_image_layout);
        mDotImage1 = (ImageView) view.findViewById(R.id.image_dot_1);
        mDotImage2 = (ImageView) view.findViewById(R.id.image_dot_2);
        mDotImage3 = (ImageView) view.findViewById(R.id.image_dot_3);
        mDotImage4 = (ImageView) view.findViewById(R.id.image_dot_4);
        mDotImage5 = (ImageView) view.findViewById(R.id.image_dot_5);

        mLargeDotImage1 = (ImageView) view.findViewById(R.id.image_large_dot_1);
        mLargeDotImage2 = (ImageView) view.findViewById(R.id.image_large_dot_2);
        mLargeDotImage3 = (ImageView) view.findViewById(R.id.image_large_dot_3);
        mLargeDotImage4 = (ImageView) view.findViewById(R.id.image_large_dot_4);
        mLargeDotImage5 = (ImageView) view.findViewById(R.id.image_large_dot_5);

        // isInMultiWindowMode exists only from API 24, hence the version check; in multi-window
        // the large header images and logo are hidden and a compact action bar is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity().isInMultiWindowMode()) {
                Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                HostManagerUtils.setMultiViewActionbar(getActivity(), mText);
                ((LinearLayout) view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.topView)).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.topViewGradiant)).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.app_logo)).setVisibility(View.GONE);
            }
        }

        // The title text is set to the waiting message before any connection work starts, so it is
        // in place while init() is still pending.
        setView(WATING);

        // If the host manager is already available, init() is deferred to onResume; otherwise
        // connectHostManager queues a callback that runs init() once the connection is up.
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            needInitAfterOnResume = true;
        } else {
            needInitAfterOnResume = false;
            connectHostManager();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");

        // The branch reapplies the multi-window layout whenever the window mode changes;
        // setMultiViewActionbar gets an extra 0 argument when leaving multi-window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity().isInMultiWindowMode()) {
                Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                HostManagerUtils.setMultiViewActionbar(getActivity(), mText);
                ((LinearLayout) getView().findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((ImageView) getView().findViewById(R.id.topView)).setVisibility(View.GONE);
                ((ImageView) getView().findViewById(R.id.topViewGradiant)).setVisibility(View.GONE);
                ((ImageView) getView().findViewById(R.id.app_logo)).setVisibility(View.GONE);
            } else {
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                HostManagerUtils.setMultiViewActionbar(getActivity(), mText, 0);
                ((LinearLayout) getView().findViewById(R.id.actionbar_layout)).setVisibility(View.INVISIBLE);
                ((ImageView) getView().findViewById(R.id.topView)).setVisibility(View.VISIBLE);
                ((ImageView) getView().findViewById(R.id.topViewGradiant)).setVisibility(View.VISIBLE);
                ((ImageView) getView().findViewById(R.id.app_logo)).setVisibility(View.VISIBLE);
            }
            // Runs after the branch above and sets the same views again, so its values win; for
            // example actionbar_layout ends GONE, not INVISIBLE, after leaving multi-window.
            updateActionbarView(getActivity().isInMultiWindowMode(), getView());
        }
    }

    /**
     * Moves the title below either the action bar height or the taller promotion header height,
     * and toggles the header views to match; the view argument must be the fragment's root so the
     * ids resolve.
     */
    public void updateActionbarView(boolean isMultiWindow, View view) {
        Activity activity = getActivity();
        final int actionbarHeight = (int) activity.getResources().getDimension(R.dimen.action_bar_h);
        final int origHeight = (int) activity.getResources().getDimension(R.dimen.promotion_top_title_height);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mText.getLayoutParams();

        if (isMultiWindow) {
            params.topMargin = actionbarHeight;
            ((LinearLayout) view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.topView)).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.topViewGradiant)).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.app_logo)).setVisibility(View.GONE);
        } else {
            params.topMargin = origHeight;
            ((LinearLayout) view.findViewById(R.id.actionbar_layout)).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.topView)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.topViewGradiant)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.app_logo)).setVisibility(View.VISIBLE);
        }
        // The margin change on the params object takes effect only once the params are set back on
        // the view.
        mText.setLayoutParams(params);
    }

    void updateScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point dualSize = new Point();
        // getSize fills the point with the display size in pixels.
        display.getSize(dualSize);
        mScreenWidth = dualSize.x;
        mScreenHeight = dualSize.y;
    }

    long getRamSize() {
        ActivityManager actManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // totalMem is in bytes; dividing by 1024 * 1024 gives whole megabytes, for example
        // 4294967296 bytes becomes 4096.
        return memInfo.totalMem / (1024 * 1024);
    }

    private void setView(int view_mode) {
        HostManagerInterface.getInstance().HMlogging(TAG, "setView()::mode = " + view_mode);
        // Delayed runnables can call this after the fragment is detached; without this guard
        // getResources() would fail.
        if (!isAdded()) {
            HostManagerInterface.getInstance().HMlogging(TAG, "setView()::Fragment is not added. return.");
            return;
        }
        switch (view_mode) {
            case WATING:
                mText.setText(getResources().getString(R.string.finishing_pairing));
                break;
            case COMPLETED:
                // Stops the blinking dots and sets mLoadingTimePassed, which also halts any
                // pending staged dot runnables.
                releaseAnimation();
                mText.setText(getResources().getString(R.string.watch_paired));
                mTutorialButton.setVisibility(View.INVISIBLE);
                mDescriptionText.setVisibility(View.INVISIBLE);
                int colorFrom = getResources().getColor(R.color.normal_text_color_white);
                int colorTo = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                // All five small dots take the end colour at once, including any the staged
                // animation had not reached yet.
                mDotImage1.setColorFilter(colorTo);
                mDotImage2.setColorFilter(colorTo);
                mDotImage3.setColorFilter(colorTo);
                mDotImage4.setColorFilter(colorTo);
                mDotImage5.setColorFilter(colorTo);
                mMobileImage.setImageResource(R.drawable.gear_oobe_delay_phone);
                // The phone tint starts 1000 ms later and lasts 500 ms, so it ends at 1500 ms,
                // well before the 3000 ms hand-off below.
                startMobileColorAnimation(colorFrom, colorTo, 500);

                Handler handler = new Handler();
                // A fresh Handler on the calling thread posts the hand-off; it is not cancelled in
                // onDestroy, so it still fires if the fragment goes away in the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchNextActivity(mDeviceId);
                    }
                }, 3000);
                break;
            default:
                break;
        }
    }

    private void startInitialAlphaAnimation() {
        // One animation object is shared by the button, description and title, so all three fade
        // in together over 500 ms.
        animAlphaInitialView = new AlphaAnimation(0.0f, 1.0f);
        animAlphaInitialView.setDuration(500);
        animAlphaInitialView.setInterpolator(new LinearInterpolator());
        animAlphaInitialView.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set to VISIBLE at the end because a view animation does not change
                // the view's own visibility; the views stay shown after the fade.
                android.util.Log.d(TAG, "animAlphaInitialView::onAnimationEnd()");
                mTutorialButton.setVisibility(View.VISIBLE);
                mDescriptionText.setVisibility(View.VISIBLE);
                mText.setVisibility(View.VISIBLE);
            }
        });
        mTutorialButton.startAnimation(animAlphaInitialView);
        mDescriptionText.startAnimation(animAlphaInitialView);
        mText.startAnimation(animAlphaInitialView);
    }

    private void startInitialImageAnimation() {
        android.util.Log.d(TAG, "startInitialImageAnimation()");

        // Both animations are loaded from the same resource but are separate objects, so each
        // keeps its own listener.
        animDotScale = AnimationUtils.loadAnimation(mContext, R.anim.oobe_preparing_scale);
        animWatchPhoneScale = AnimationUtils.loadAnimation(mContext, R.anim.oobe_preparing_scale);
        animDotScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                android.util.Log.d(TAG, "animDotScale::onAnimationEnd()");
                // Step one of the chain: once the dot layout has scaled, it stays visible and, 500
                // ms later, the watch and phone dot images are hidden.
                mDotImageLayout.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWatchDotImage.setVisibility(View.INVISIBLE);
                        mMobileDotImage.setVisibility(View.INVISIBLE);
                    }
                }, 500);
                // The particle view is dimmed to half opacity and moved to scene 1 before the
                // watch and phone images start scaling.
                mWatchParticleView.setAlpha(0.5f);
                mWatchParticleView.getParticleView().transSceneType(1);
                mWatchImage.startAnimation(animWatchPhoneScale);
                mMobileImage.startAnimation(animWatchPhoneScale);
            }
        });
        animWatchPhoneScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                android.util.Log.d(TAG, "animWatchPhoneScale::onAnimationEnd()");
                // Step two of the chain: when the watch and phone images finish scaling, the
                // staged dot blinking starts and the images are left visible.
                startDotColorAnimation();
                mWatchImage.setVisibility(View.VISIBLE);
                mMobileImage.setVisibility(View.VISIBLE);
            }
        });
        mDotImageLayout.startAnimation(animDotScale);
    }

    private void startMobileColorAnimation(final int colorFrom, final int colorTo, final long duration) {
        android.util.Log.d(TAG, "startColorAnimation()");
        // ArgbEvaluator blends each colour channel between colorFrom and colorTo, and every frame
        // reapplies the blend to the phone image as a MULTIPLY filter.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setStartDelay(1000);
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mMobileImage.setColorFilter((Integer) valueAnimator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY);
            }
        });
        colorAnimation.start();
    }

    private void startDotColorAnimation() {
        android.util.Log.d(TAG, "startDotColorAnimation()");

        animLargeDot = new AlphaAnimation(0.0f, 1.0f);
        // The 450 ms offset plus 50 ms duration make a 500 ms step; with repeat count 9 the fade
        // runs ten times, alternating in and out under REVERSE mode.
        animLargeDot.setStartOffset(500 - 50);
        animLargeDot.setDuration(50);
        animLargeDot.setInterpolator(new LinearInterpolator());
        animLargeDot.setRepeatCount(9);
        animLargeDot.setRepeatMode(Animation.REVERSE);
        mLargeDotImage1.startAnimation(animLargeDot);
        // Each later stage, at 5, 10, 15 and 20 seconds, tints the previous small dot with the end
        // colour and moves the blink to the next large dot; the shared animLargeDot object is
        // restarted on each.
        mLargeDotImage2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once mLoadingTimePassed is true, so a completion that came early leaves
                // the remaining stages untouched.
                if (!mLoadingTimePassed) {
                    int colorTo = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                    mDotImage1.setColorFilter(colorTo);
                    mLargeDotImage1.clearAnimation();
                    mLargeDotImage2.startAnimation(animLargeDot);
                }
            }
        }, 5000);

        mLargeDotImage3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mLoadingTimePassed) {
                    int colorTo = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                    mDotImage2.setColorFilter(colorTo);
                    mLargeDotImage2.clearAnimation();
                    mLargeDotImage3.startAnimation(animLargeDot);
                }
            }
        }, 10000);

        mLargeDotImage4.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mLoadingTimePassed) {
                    int colorTo = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                    mDotImage3.setColorFilter(colorTo);
                    mLargeDotImage3.clearAnimation();
                    mLargeDotImage4.startAnimation(animLargeDot);
                }
            }
        }, 15000);

        mLargeDotImage5.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mLoadingTimePassed) {
                    int colorTo = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                    mDotImage4.setColorFilter(colorTo);
                    mLargeDotImage4.clearAnimation();
                    // The last stage changes the shared animation to repeat forever, so the fifth
                    // large dot keeps blinking until releaseAnimation clears it.
                    animLargeDot.setRepeatCount(Animation.INFINITE);
                    mLargeDotImage5.startAnimation(animLargeDot);
                }
            }
        }, 20000);
    }

    /**
     * Turns a reset broadcast into a dialog on the main thread; any message code other than
     * HANDLER_RESET_GEAR returns without action.
     */
    private final Handler mResetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "CM::mHandler() : " + msg.what);
            switch (msg.what) {
                case HANDLER_RESET_GEAR:
                    Log.i(TAG, "CM::mResetGearHandler() : " + msg.what);
                    showGearResetPopup();
                    break;
                default:
                    return;
            }
        }
    };

    /**
     *
     * @param BTAddress - Bluetooth address of the disconnected watch
     */
    private void handleDisconnect(String BTAddress) {
        // Only a disconnect for this screen's device is acted on; when mDeviceId is null, any
        // address counts as a match. Example: mDeviceId "A", disconnect for "B" only logs.
        if (mDeviceId != null && !mDeviceId.equals(BTAddress)) {
            HostManagerInterface.getInstance().HMlogging(TAG, "Disconnected deviceID is different with requested deviceID...requested : " + mDeviceId + ", disconnected : "
                    + BTAddress);
        } else {
            if (mHostManagerInterface != null) {
                // Leaves the connection mode for the device before telling other components that
                // the connection status changed.
                mHostManagerInterface.turnOffACMode(mDeviceId, false);
            }
            Log.d(TAG, "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED");
            BroadcastHelper.sendBroadcast(mContext, new Intent("android.intent.watchmanager.action.CONNECTION_STATUS_CHANGED"));

            // Listeners and the receiver are released before leaving, so no further events reach
            // this fragment.
            releaseConnectionListeners();
            // If HMLaunchActivity is on top, the welcome screen is started for the device;
            // otherwise the hosting activity, if still attached, is finished.
            if (HostManagerUtils.isTopActivity(mContext, HMLaunchActivity.class.getSimpleName())) {
                HostManagerUtils.startTUHMWelcomeActivity(getActivity(), mDeviceId);
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        final HostManagerInterface hmi = HostManagerInterface.getInstance();
        // The callback is queued before init(...) is called, so it is in place when the connection
        // completes and then runs this fragment's init().
        hmi.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "HostManager is connected.");
                init();
            }
        }, 0);
        HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
    }

    private void init() {
        Log.d(TAG, "init()");
        // Refreshes the cached interface, since init() can run from the connection callback before
        // onResume has set it.
        mHostManagerInterface = HostManagerInterface.getInstance();
        // Listen for reset, connection and app sync events
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction(ACTION_SAPCONNECT);
        filter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        filter.addAction(ACTION_APPS_ICON_RES);
        filter.addAction(ACTION_GEAR_DISCONNECTED);
        // Only senders holding the named permission can deliver these broadcasts. mReceiver acts
        // on reset, SAPCONNECT and APPS_ICON_RES; the other actions in this filter reach only its
        // log line.
        getActivity().registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // The bond-state Handler receives connection state messages and routes a matching
        // disconnect to handleDisconnect.
        mHostManagerInterface.setCMBondStateChangedSetupListener(mCMBondStateChangedSetupListener);

        if (mLaunchIntent != null && mLaunchIntent.hasExtra("without_connect")) {
            withoutConnection = mLaunchIntent.getBooleanExtra("without_connect", false);
        }
        if (!withoutConnection) {
            // When the device is already connected, the plugin activity is started and the host
            // finished, but execution continues into checkForPermission below.
            if (mHostManagerInterface.isConnected(mDeviceId)) {
                Log.d(TAG, "init() current device is connected state. Launch fragment.");
                BaseActivity.startPluginActivity(getActivity().getApplicationContext(),
                        HostManagerApplication.getAppContext().getPackageName(), mDeviceId, false,
                        null, 1000);
                getActivity().finish();
            }
            checkForPermission();
        } else {
            startInitialAlphaAnimation();
            startInitialImageAnimation();
        }

        // Keeps the screen on for the rest of the waiting period.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Clear the smart manager card preferences
        SharedPreferences deleteAppRegistryPref = mContext.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE);
        // commit() writes the cleared preferences synchronously before init() returns.
        deleteAppRegistryPref.edit().clear().commit();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            HostManagerInterface.getInstance().HMlogging(TAG, "CM::mReceiver.onReceive() action : " + action);
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)) {
                // The dialog is shown through mResetHandler rather than directly from onReceive.
                Message msg = mResetHandler.obtainMessage(HANDLER_RESET_GEAR);
                mResetHandler.sendMessage(msg);
            } else if (ACTION_SAPCONNECT.equals(action)) {
                // The reported address is only logged; it is not compared with mDeviceId before
                // completing.
                String BTAddress_RFR = null;
                if (intent.hasExtra("deviceAddress")) {
                    BTAddress_RFR = intent.getStringExtra("deviceAddress");
                }
                HostManagerInterface.getInstance().HMlogging(TAG,
                        "CM::HMConnectActivity - receive Ready_For_Restore BTAddress_RFR = " + BTAddress_RFR + " mDeviceId = " + mDeviceId);
                // SAPCONNECT completes the screen only when getIsEulaPassed() is true; otherwise
                // the broadcast changes nothing.
                if (mHostManagerInterface.getIsEulaPassed()) {
                    long tempTime = System.currentTimeMillis();
                    long timeGap = tempTime - mStartLoadingTime;
                    mAppSyncCompleted = true;
                    // Before the minimum duration, completion is delayed by the remaining time;
                    // afterwards it happens at once unless the tutorial is open, in which case
                    // only mLoadingTimePassed is set for onResume.
                    if (timeGap < MINIMUM_LOADING_DURATION) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_SAPCONNECT::mLoadingTimePassed is true.");
                                mLoadingTimePassed = true;
                                if (!mIsTutorialStarted) {
                                    setView(COMPLETED);
                                }
                            }
                        }, MINIMUM_LOADING_DURATION - timeGap);
                    } else {
                        if (!mIsTutorialStarted) {
                            HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_SAPCONNECT::mIsTutorialStarted = " + mIsTutorialStarted);
                            setView(COMPLETED);
                        } else {
                            mLoadingTimePassed = true;
                        }
                    }
                }
            } else if (ACTION_APPS_ICON_RES.equals(action)) {
                long tempTime = System.currentTimeMillis();
                long timeGap = tempTime - mStartLoadingTime;
                HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_APPS_ICON_RES::timeGap = " + timeGap);
                mAppSyncCompleted = true;
                // Same timing rule as SAPCONNECT without the EULA check. Example: the broadcast
                // comes 12000 ms after onCreate, so timeGap exceeds 10000 and COMPLETED is shown
                // at once if the tutorial is closed.
                if (timeGap < MINIMUM_LOADING_DURATION) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_APPS_ICON_RES::mLoadingTimePassed is true.");
                            mLoadingTimePassed = true;
                            if (!mIsTutorialStarted) {
                                setView(COMPLETED);
                            }
                        }
                    }, MINIMUM_LOADING_DURATION - timeGap);
                } else {
                    if (!mIsTutorialStarted) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_APPS_ICON_RES::mIsTutorialStarted = " + mIsTutorialStarted);
                        setView(COMPLETED);
                    } else {
                        mLoadingTimePassed = true;
                    }
                }
            }
        }
    };

    /**
     * Handles message 100 only, reading BTAddress, type and state from the message bundle.
     */
    private final Handler mCMBondStateChangedSetupListener = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Connection state changed
                case 100:
                    String BTAddress = msg.getData().getString("BTAddress");
                    int type = msg.getData().getInt("type");
                    int state = msg.getData().getInt("state");
                    HostManagerInterface.getInstance().HMlogging(TAG,
                            "CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + BTAddress + "type = " + type + " state = " + state);
                    // The combination state 1 with type 6 returns after at most a log line, taking
                    // no other action.
                    if (1 == state && 6 == type) {
                        if (BTAddress != null && BTAddress.equals(mDeviceId)) {
                            HostManagerInterface.getInstance().HMlogging(TAG, "CM::Current BTAddress = " + mDeviceId + "receive BTAddress = " + BTAddress);

                        }
                        return;
                    }
                    // Of states 3 and 4, only state 3 with type 6 leads to handleDisconnect; type
                    // 5 is only logged.
                    if (state == 3 || state == 4) {

                        switch (type) {
                            case 5:
                                HostManagerInterface.getInstance().HMlogging(TAG, "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED_SPP");
                                break;
                            case 6:
                                if (state == 3) {
                                    handleDisconnect(BTAddress);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Clearing the listeners and unregistering can run more than once, for example after
     * handleDisconnect and again in onDestroy.
     */
    private void releaseConnectionListeners() {
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        HostManagerInterface.getInstance().setConnectSetupListener(null);
        if (mReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as when init() never ran or this already ran; the catch absorbs that.
            try {
                getActivity().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseAnimation() {
        android.util.Log.d(TAG, "releaseAnimation()");
        // Setting the flag here stops any pending staged dot runnables from restarting a blink.
        mLoadingTimePassed = true;
        try {
            mLargeDotImage1.clearAnimation();
            mLargeDotImage2.clearAnimation();
            mLargeDotImage3.clearAnimation();
            mLargeDotImage4.clearAnimation();
            mLargeDotImage5.clearAnimation();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for launchNextActivity, which casts it to HMLaunchActivity.
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Receivers and listeners are released before the animations, so no late event can start
        // new work during teardown.
        releaseConnectionListeners();
        releaseAnimation();
        if (flikeringAnimSet != null) {
            Log.d(TAG, "setOperation() end flickering text animation");
            flikeringAnimSet.removeAllListeners();
            flikeringAnimSet.end();
            flikeringAnimSet.cancel();
        }
        super.onDestroy();
    }

    public void OnClickTutorialButton() {
        SALogUtil.insertSALog("552", 5134L, "Start_HowtoUse");
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::OnClickTutorialButton() starts");
        // Set before the tutorial starts so that a completion arriving meanwhile waits for
        // onResume instead of leaving this screen.
        mIsTutorialStarted = true;
        Intent tutorialIntent = new Intent(mContext, SetupWizardTutorialActivity.class);
        tutorialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The tutorial gets the device address and an "is_oobe" flag set to true.
        tutorialIntent.putExtra("device_address", mDeviceId);
        tutorialIntent.putExtra("is_oobe", true);
        startActivity(tutorialIntent);
        getActivity().overridePendingTransition(R.anim.slide_up_animation, R.anim.no_change);
    }

    private void startConnection() {
        // On API 23 and up the settings database is restored once; storing 1 under "isDBRestored"
        // makes later checks return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkSettingsDBIsRestored()) {
                SettingsDBRestoreUtil.updateGearPluginSettingsDB();
                Settings.System.putInt(HostManagerApplication.getAppContext(),
                        "isDBRestored", 1);
            }
        }
        // This restore runs on every API level, guarded by its own "isDBRestoredUnderMOS" key in
        // the same way.
        if (!checkSettingsDBIsRestoredUnderMOS()) {
            SettingsDBRestoreUtil.updateGearPluginSettingsDBUnderMOS();
            Settings.System.putInt(HostManagerApplication.getAppContext(),
                    "isDBRestoredUnderMOS", 1);
        }
        if (mHostManagerInterface != null) {
            // Sends code 4 for the device only when the interface is set; the restores above run
            // even when it is not.
            mHostManagerInterface.manageConnectionInfo(mDeviceId, 4);
        }
    }

    public void OnClickCancelButton() {
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::OnClickCancelButton() starts");
        if (mHostManagerInterface != null) {
            // Nothing happens when the interface is null; otherwise code 2 is sent, listeners are
            // released and the welcome screen is started.
            mHostManagerInterface.manageConnectionInfo(mDeviceId, 2);
            releaseConnectionListeners();
            HostManagerUtils.startTUHMWelcomeActivity(getActivity(), mDeviceId);
        }
    }

    /**
     * Called once pairing has completed: opens the root activity if the EULA is passed,
     * otherwise shows the EULA fragment.
     */
    void launchNextActivity(String deviceId) {
        Log.d(TAG, "launchNextActivity()");
        // The field is preferred; the argument is used only when the field is not a valid
        // Bluetooth address.
        String validDeviceID = mDeviceId;
        if (!HostManagerUtils.isValidBTAddress(mDeviceId)) {
            validDeviceID = deviceId;
        }
        String deviceType = HostManagerUtils.getDeviceType(validDeviceID);
        android.util.Log.d(TAG, "ConnectedType : " + deviceType);

        // The first-connection broadcast is skipped for devices that need the restore EULA step.
        if (!mHostManagerInterface.getIsRestoreEulaPassNeededDevice(validDeviceID)) {
            Intent connectionIntent = new Intent("com.samsung.android.hostmanager.FIRST_CONNECTION_COMPLETED");
            connectionIntent.putExtra("deviceId", validDeviceID);
            BroadcastHelper.sendBroadcast(mContext, connectionIntent);
        }
        if (mHostManagerInterface != null) {
            if (mHostManagerInterface.getIsEulaPassed()) {
                // Clears the first-connection flag and marks setup complete before reusing the
                // launch intent, extras included, to open HMRootActivity.
                mHostManagerInterface.setIsFirstConnection(false);

                setSetupWizardComplete(mDeviceId, true);
                mLaunchIntent.setClass(mContext, HMRootActivity.class);
                try {
                    getActivity().startActivity(mLaunchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
                Bundle bundle = new Bundle();
                bundle.putString("device_address", mDeviceId);
                // Without the EULA passed, the host activity is asked to swap to fragment 2003
                // with the device address in the bundle.
                myActivity.updateFragment(2003, bundle);
            }
        }
    }

    private void setSetupWizardComplete(String deviceID, boolean isSetupWizardComplete) {
        // The flag is stored as the string "true" or "false", the same form showGearResetPopup
        // writes.
        mHostManagerInterface.updatePreference(deviceID, "isSetupWizardComplete", String.valueOf(isSetupWizardComplete));
    }

    private boolean checkSettingsDBIsRestored() {
        Log.d(TAG, "checkSettingsDBIsRestored");
        // -1 stands for a missing key; any stored value, 0 included, counts as restored.
        int isDBRestored = Settings.System.getInt(HostManagerApplication.getAppContext(), "isDBRestored", -1);
        if (isDBRestored != -1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkSettingsDBIsRestoredUnderMOS() {
        Log.d(TAG, "checkSettingsDBIsRestoredUnderMOS");
        // Same check as checkSettingsDBIsRestored, on the "isDBRestoredUnderMOS" key.
        int isDBRestored = Settings.System.getInt(HostManagerApplication.getAppContext(), "isDBRestoredUnderMOS", -1);
        if (isDBRestored != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs startConnection and then both entry animations; no permission is requested here.
     */
    public void checkForPermission() {
        Log.d(TAG, "checkForWriteContactsPermission()");
        startConnection();
        startInitialAlphaAnimation();
        startInitialImageAnimation();
    }

    private void showGearResetPopup() {
        HostManagerInterface.getInstance().HMlogging(TAG, "showGearResetPopup()");
        // The dialog cannot be cancelled, so the OK button is the only way to close it.
        CommonDialog commonDialog = new CommonDialog(getActivity(), 0, 0, 1);
        commonDialog.createDialog();
        commonDialog.setMessage(getString(R.string.bnr_reset_your_watch));

        commonDialog.setCancelable(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceId != null) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "CM::showGearResetPopup mBtAddress=" + mDeviceId);

                    // On OK, for a known device, message 5016 is sent with an empty payload and
                    // the setup-complete flag is reset to "false"; the dialog then closes whether
                    // or not mDeviceId is set.
                    HostManagerInterface.getInstance().sendJSONDataFromUHM(mDeviceId, 5016, "");
                    mHostManagerInterface.updatePreference(mDeviceId, "isSetupWizardComplete", "false");
                }
                commonDialog.dismiss();
            }
        });
    }
}
