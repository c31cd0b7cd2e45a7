/*
 * Static bridge that chooses between the new watch face screens and the older clock screens, based
 * on the shared flag WatchfaceUtils.isNewWatchfaceSupport. getWatchfaceMainFragment is the place
 * here that can turn that flag on, from the watch OS version, so the other methods give the
 * new-mode result only after it has run. The other methods read the flag to decide which fragment
 * class to cast to or which model to query. When the flag is false, several of them also split on
 * whether the category screen is supported, and the fragment passed in must match that type or the
 * cast throws ClassCastException.
 */
package com.samsung.android.gearoplugin.watchface.linker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.activity.clocks.ClockFragment;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.ManageWatchfacesFragment;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.ClockCategoryFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presenter.N_WfCategoryFragment;
import com.samsung.android.gearoplugin.watchface.presenter.N_WfCustomizeFragment;
import com.samsung.android.gearoplugin.watchface.presenter.WfCategoryFragment;
import com.samsung.android.gearoplugin.watchface.view.manage.WfManageFragment;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

/*
 * The linker functions are used to link old and new watch face apis */
public class WatchfaceControlLinker {
    private static final String TAG = WatchfaceControlLinker.class.getSimpleName();

    public static RetainBaseFragment getWatchfaceMainFragment(Context context, String mHostMagager) {
        String gearPlatformVersion = HostManagerUtils.getGearOSVersion(mHostMagager);
        // Stays 0.0 when the flag is already true, because the version check is then skipped.
        Float fOSversion = 0.0f;
        WFLog.dw(TAG, "getWatchfaceMainFragment - gearPlatformVersion : " + gearPlatformVersion);

        // This method never clears the flag, so once it is true later calls skip the version
        // lookup.
        if(!WatchfaceUtils.isNewWatchfaceSupport) {
            // Only the first three characters are parsed: "5.5.0" gives 5.5 and "4.0.0" gives 4.0.
            // A prefix that is not a number makes parseFloat throw NumberFormatException.
            if ((gearPlatformVersion != null)
                    && (!TextUtils.isEmpty(gearPlatformVersion))
                    && (gearPlatformVersion.length() >= 3)) {
                fOSversion = Float.parseFloat(gearPlatformVersion.substring(0, 3));
                WFLog.dw(TAG, "getWatchfaceMainFragment - gearPlatformVersion : " + gearPlatformVersion + "   fOSversion : " + fOSversion);
            } else {
                // Fallback when the version string is null, empty or shorter than three
                // characters.
                fOSversion = SharedCommonUtils.getSavedTizenOSVersionPref(context, mHostMagager);
            }

            // For example, 5.5 or 6.0 turns on the new screens, while 5.0 leaves the flag false.
            if (fOSversion >= 5.5) {
                WatchfaceUtils.isNewWatchfaceSupport = true;
            }

            WFLog.dw(TAG,
                    "gearPlatformVersion(): " + mHostMagager + "  isNewWatchfaceSupport = " + WatchfaceUtils.isNewWatchfaceSupport);
        }

        // New mode returns the new category fragment. Otherwise the result is the category clock
        // fragment when the category screen is supported, or the plain clock fragment when it is
        // not.
        return WatchfaceUtils.isNewWatchfaceSupport ? new N_WfCategoryFragment() : (WatchfaceUtils
                .isCategoryScreenSupported(context, mHostMagager) ? new ClockCategoryFragment() : new ClockFragment());
    }

    /**
     * In new mode the fragment argument is ignored and the MainUiControl singleton sets the
     * toolbar. In old mode the fragment must be the type getWatchfaceMainFragment returns for the
     * same category setting.
     */
    public static void setToolBar(Context context, String mHostMagager, Fragment fragment, String toolbarSubTitle,
                                  String backButtonImageDescription, boolean mIsCorporateAccemtoolbarSubTitleViewVisible, View.OnClickListener listener) {
        if (WatchfaceUtils.isNewWatchfaceSupport) {
            MainUiControl.getInstance()
                    .setToolBar(toolbarSubTitle, backButtonImageDescription, mIsCorporateAccemtoolbarSubTitleViewVisible, listener);
        } else {
            boolean isCategorySupported = WatchfaceUtils.isCategoryScreenSupported(context, mHostMagager);
            if (isCategorySupported) {
                ((ClockCategoryFragment) fragment)
                        .setToolbar(toolbarSubTitle, backButtonImageDescription, mIsCorporateAccemtoolbarSubTitleViewVisible, listener);
            } else {
                ((ClockFragment) fragment)
                        .setToolbar(toolbarSubTitle, backButtonImageDescription, mIsCorporateAccemtoolbarSubTitleViewVisible, listener);
            }
        }
    }

    public static void reInitUi() {
        WFLog.d(TAG, "reInitUi");
        // Only the new UI is refreshed; in old mode this just logs.
        if (WatchfaceUtils.isNewWatchfaceSupport) {
            MainUiControl.getInstance().refreshUi();
        }
    }

    public static void scrollUp(Fragment fragment) {
        // Casts to N_WfCategoryFragment; in old mode nothing scrolls.
        if (WatchfaceUtils.isNewWatchfaceSupport) {
            ((N_WfCategoryFragment) fragment).scrollUP();
        }
    }

    public static void updateUI(Context context, String mHostMagager, Fragment fragment, boolean val) {
        if (WatchfaceUtils.isNewWatchfaceSupport) {
            ((WfCategoryFragment) fragment).updateUI(val);
        } else {
            // Old screens refresh their contents first, then apply the watch-tab state val.
            boolean isCategorySupported = WatchfaceUtils.isCategoryScreenSupported(context, mHostMagager);
            if (isCategorySupported) {
                ((ClockCategoryFragment) fragment).updateContents();
                ((ClockCategoryFragment) fragment).updateUIonWatchTab(val);
            } else {
                ((ClockFragment) fragment).updateContents();
                ((ClockFragment) fragment).updateUIonWatchTab(val);
            }
        }
    }

    public static void onDrawerOpen(Context context, String mHostMagager, Fragment fragment) {
        if(WatchfaceUtils.isNewWatchfaceSupport) {
            ((WfCategoryFragment) fragment).onDrawerOpen();
        }else {
            // Without category support the plain clock fragment gets no drawer call, so nothing
            // happens.
            final boolean isCategorySupported = WatchfaceUtils.isCategoryScreenSupported(context, mHostMagager);
            if (isCategorySupported) {
                ((ClockCategoryFragment) fragment).onDrawerOpen();
            }
        }
    }

    public static boolean onCreateViewCalled (Context context, String mHostMagager, Fragment fragment){
        // Returns the onCreateViewCalled result of whichever fragment type matches the current
        // mode and category setting.
        boolean val = false;
        if(WatchfaceUtils.isNewWatchfaceSupport) {
            val = ((WfCategoryFragment) fragment).onCreateViewCalled();
        }else {
            val = WatchfaceUtils.isCategoryScreenSupported(context, mHostMagager)
                    ? ((ClockCategoryFragment) fragment).onCreateViewCalled()
                    : ((ClockFragment) fragment).onCreateViewCalled();
        }
        WFLog.d(TAG, "toolbarUpdateAfterDBUpdate() starts..");
        return val;
    }
   public static void initClocksSetupList (Context context) {
       // The clock setup list belongs to the old model, so it is initialized only when the new
       // screens are off.
       if(!WatchfaceUtils.isNewWatchfaceSupport) {
           ClockUtils.initClocksSetupList(context);
       }
   }
   public static void onActivityResult (BaseFragment fragment, int requestCode,
                                        int resultCode, Intent data){
       // Forwards the result only to the manage fragment of the active mode; any other fragment is
       // ignored.
       if(WatchfaceUtils.isNewWatchfaceSupport) {
           if(fragment instanceof WfManageFragment) {
               fragment.onActivityResult(requestCode, resultCode, data);
           }
       }else if(fragment instanceof ManageWatchfacesFragment) {
           fragment.onActivityResult(requestCode, resultCode, data);
       }
    }
    public static String getCurrentWatchfaceImagePath(Context context){
        // Both branches append the idle watch face's image name to the device folder path, taking
        // the idle watch face from the WFModelManager singleton in new mode or from ClockUtils in
        // old mode.
        if(WatchfaceUtils.isNewWatchfaceSupport) {
            ClocksSetup idleWatchFace = WFModelManager.getInstance().getIdleWatchFace();
            if(idleWatchFace != null) {
                return WatchfaceUtils.getGMDeviceFolderFullPath(context)
                        + idleWatchFace.getClockImageName();
            }
        } else {
            ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(context);
            if (idleClockSetup != null) {
                return WatchfaceUtils.getGMDeviceFolderFullPath(context)
                        + idleClockSetup.getClockImageName();
            }
        }
        // Returned when the active model has no idle watch face.
        return null;
    }
    public static String getIdleWatchfaceName(Context context){
        if(WatchfaceUtils.isNewWatchfaceSupport) {
            ClocksSetup idleWatchFace = WFModelManager.getInstance().getIdleWatchFace();
            if(idleWatchFace != null) {
                return idleWatchFace.getClockName();
            }
        } else {
            final ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(context);
            if (idleClockSetup != null) {
                return idleClockSetup.getClockName();
            }
        }
        return null;
    }
    /**
     * Gives the new customize fragment class in new mode and null in old mode, so callers must
     * handle null.
     */
    public static Class getCutomizeFragment() {
        return WatchfaceUtils.isNewWatchfaceSupport ?
                N_WfCustomizeFragment.class : null;
    }
}
