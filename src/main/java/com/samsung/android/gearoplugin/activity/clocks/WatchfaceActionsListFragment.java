/*
 * Lists the watch faces on the current wearable that the user may uninstall or share, and performs
 * the chosen action on a tapped tile. onCreateView builds a package-keyed map of deletable clocks
 * and a matching ordered list, and onViewCreated gives both, with the preview bitmaps, to a
 * three-column grid adapter whose button callback reports a position in that list. In uninstall
 * mode a confirmation dialog sends the request to the host manager, shows a key-blocking progress
 * dialog and records the tapped index. The ClocksUninstallHandler registered with the host manager
 * later receives the result, removes that index from the list and closes the activity once the
 * list is empty. The mode is read from the activity intent's "type" extra, so that extra must be
 * set before the view is created.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.homebackground.HMHomeBackgroundXML;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WatchfaceActionsListFragment extends RetainBaseFragment {
    private static final String TAG = WatchfaceActionsListFragment.class.getSimpleName();
    /**
     * Values matched against the intent's "type" extra; any value other than MODE_UNINSTALL,
     * including the -1 default, selects share mode.
     */
    public static final int MODE_SHARE = 8;
    public static final int MODE_UNINSTALL = 9;

    private ClockArrayList<ClocksSetup> mClocksSetupList = new ClockArrayList<ClocksSetup>();
    private LinkedHashMap<String, Bitmap> mBitmapsMap;
    private Context mContext;
    private String mDeviceId;
    private CommonDialog mUninstallDialog;
    private RecyclerView shownItemsGridView;
    private ManageWatchfacesRecyclerAdapter shownItemsRecyclerAdapter;

    private HostManagerInterface mHostManagerInterface;
    private ClocksUninstallHandler mHandler = null;
    /**
     * Static, so one progress dialog reference is shared by every instance of this fragment; it is
     * created lazily and reset to null whenever it is dismissed.
     */
    private static Dialog mUninstallProgressDialog = null;
    /**
     * Adapter position of the clock whose uninstall was last confirmed; the success result removes
     * this index, so it must still match the list when the host manager replies.
     */
    int currentUnintallIndex;

    ArrayList<ClocksOrderSetup> mClocksOrderSetupList = new ArrayList<>();
    private boolean mIsWC1 = false;
    private ClockPreviewFragment mPreviewFragment;
    /**
     * Clocks the user may act on, keyed by package name; rebuilt by fillDeletableClockListSetupMap
     * and used to look up the ClocksSetup behind a grid position.
     */
    private LinkedHashMap<String, ClocksSetup> mDeletableClocksSetupMap = null;
    /**
     * Ordered source for the grid; positions from the adapter index into this list, and each
     * entry's package name is a key of mDeletableClocksSetupMap.
     */
    private ArrayList<ClocksOrderSetup> deletableclocksOrderSetupList;
    int currentMode;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        WFLog.i(TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_watchfaces_actions, viewGroup, false);
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mIsWC1 = ClockUtils.isWC1(mContext, mDeviceId);
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        // The bitmap map and the deletable map are built only when a setup list was returned.
        if (mClocksSetupList != null) {
            mBitmapsMap = ClockUtils
                    .fillDeletableWFBitmapsMap(new ClockArrayList<ClocksSetup>(mClocksSetupList), mContext);
            fillDeletableClockListSetupMap();
        }

        // Builds the grid's item order; on non-WC1 devices it follows the host's clock order list
        // filtered to deletable packages, while on WC1 it follows the setup list order and wraps
        // each deletable package name in a new ClocksOrderSetup.
        deletableclocksOrderSetupList = new ArrayList<>();
        if (!mIsWC1) {
            for (ClocksOrderSetup clocksOrderSetup :
                    mClocksOrderSetupList) {
                if (mDeletableClocksSetupMap != null
                        && mDeletableClocksSetupMap.get(clocksOrderSetup.getPackageName()) != null) {
                    deletableclocksOrderSetupList.add(clocksOrderSetup);
                }
            }
        } else {
            if (mClocksSetupList != null) {
                for (ClocksSetup clocksSetup : mClocksSetupList) {
                    String packagename = clocksSetup.getPackageName();
                    if (mDeletableClocksSetupMap.get(packagename) != null) {
                        deletableclocksOrderSetupList.add(new ClocksOrderSetup(packagename));
                    }
                }
            }
        }

        // The launching intent decides the mode; it is read after the lists are built, so share
        // and uninstall show the same set of clocks and differ only in title, icon and action.
        Intent intent = getActivity().getIntent();
        currentMode = intent.getIntExtra("type", -1);
        if (currentMode == MODE_UNINSTALL) {
            initActionBar(mContext.getString(R.string.menu_actionbar_uninstall));
        } else {
            initActionBar(mContext.getString(R.string.clocks_title_share));
        }
        setUpButtonListener("152");
        return rootView;
    }

    /**
     * Reuses the existing map when there is one, clearing it so clocks removed since the last call
     * do not linger; callers must have set mClocksSetupList and mIsWC1 first.
     */
    private void fillDeletableClockListSetupMap() {
        if (mDeletableClocksSetupMap == null)
            mDeletableClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();
        else
            mDeletableClocksSetupMap.clear();

        // On non-WC1 devices every clock that is not preloaded counts as deletable.
        if (!mIsWC1) {
            for (ClocksSetup clocksSetup : mClocksSetupList) {
                if (!clocksSetup.getPreloadedState()) {
                    mDeletableClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
                }
            }
        } else {
            // On WC1 devices a clock is deletable when it is not currently shown and is not the
            // one package excluded by name here.
            for (ClocksSetup clocksSetup : mClocksSetupList) {
                if (!clocksSetup.getPackageName().equals("com.samsung.create-clock")) {
                    if (!clocksSetup.getShownState()) {
                        mDeletableClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHostManagerInterface = HostManagerInterface.getInstance();
        shownItemsGridView = (RecyclerView) rootView.findViewById(R.id.clock_list_gridview);
        // Three tiles per row; the adapter draws each tile from mBitmapsMap and overlays the mode
        // icon chosen below.
        int columns = 3;
        GridLayoutManager manager = new GridLayoutManager(mContext, columns);
        shownItemsGridView.setLayoutManager(manager);
        int resourceId = currentMode == MODE_UNINSTALL ? R.drawable.ic_watchface_remove : R.drawable.ic_watchface_share;
        shownItemsRecyclerAdapter = new ManageWatchfacesRecyclerAdapter(mBitmapsMap, deletableclocksOrderSetupList, mDeletableClocksSetupMap,
                mContext.getDrawable(resourceId));
        // The adapter reports only a position; this callback turns it into an uninstall
        // confirmation or a share chooser depending on the mode read in onCreateView.
        ManageWatchfacesFragment.AdapterActionButtonListener listener = new ManageWatchfacesFragment.AdapterActionButtonListener() {
            @Override
            public void onActionButtonClick(int position) {
                if (currentMode == MODE_UNINSTALL) {
                    showUninstallDialog(position);
                } else {
                    shareWatchface(position);
                }
            }
        };
        shownItemsRecyclerAdapter.setActionButtonListener(listener);
        shownItemsGridView.setAdapter(shownItemsRecyclerAdapter);
        // The host manager delivers uninstall results to this handler, so it must be registered
        // before any uninstall request is sent from the dialog.
        mHandler = new ClocksUninstallHandler(this);
        mHostManagerInterface.setUninstallClockHandler(mHandler);

        // Finds the preview fragment as a child of the fragment in general_layout; the host
        // activity must provide both, or findFragmentById returns null, which fails here or later
        // when the preview is refreshed.
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        Fragment appFragment = fm.findFragmentById(R.id.general_layout);
        fm = appFragment.getChildFragmentManager();
        mPreviewFragment = (ClockPreviewFragment) fm.findFragmentById(R.id.clock_preview_fragment);
    }

    /**
     * Sends a plain-text share intent whose text is a store link ending in the package name at
     * this position, shown through a system chooser, then logs the share with that package name.
     */
    private void shareWatchface(int position) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "https://apps.samsung.com/gear/appDetail.as?appId=" + deletableclocksOrderSetupList.get(position).getPackageName());
        mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.watchface_share_via)));

        LoggerUtil.insertLog(mContext, "G052", deletableclocksOrderSetupList.get(position).getPackageName());
        SALogUtil.insertSALog("152", 1517L, "Share watch faces", (deletableclocksOrderSetupList.get(position).getPackageName()));
    }

    /**
     * Builds a confirmation dialog for the clock at this position; a second tap while a dialog is
     * still showing returns early, so only one confirmation is pending at a time.
     */
    protected void showUninstallDialog(final int position) {
        // Read before the dialog is shown, so the OK handler compares against the clock that was
        // active when the dialog opened.
        final ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
        if (mUninstallDialog != null && mUninstallDialog.isShowing()) {
            return;
        }
        final String packageName = deletableclocksOrderSetupList.get(position).getPackageName();
        final ClocksSetup selectedClocksSetup = mDeletableClocksSetupMap.get(packageName);
        final String clockType = selectedClocksSetup.getClockType();
        final String clockName = selectedClocksSetup.getClockName();
        mUninstallDialog = new CommonDialog(mContext, 0, 0,
                3);
        String uninstallDialogText = mContext.getString(R.string.title_activity_clock_delete);
        mUninstallDialog.createDialog();
        mUninstallDialog.setTextToOkBtn(uninstallDialogText);
        // Only "3rd" clocks get the uninstall wording; every other type gets the remove title and
        // message, both formatted with the clock name.
        if (selectedClocksSetup.getClockType().equals("3rd")) {
            mUninstallDialog.setTitle(uninstallDialogText);
            mUninstallDialog.setMessage(String.format(
                    mContext.getResources().getString(
                            R.string.clocks_noti_uninstall_clock), clockName));
        } else {
            mUninstallDialog.setTitle(mContext.getResources().getString(
                    R.string.clocks_noti_remove));
            mUninstallDialog.setMessage(String.format(
                    mContext.getResources().getString(
                            R.string.clocks_noti_remove_clock), clockName));
        }
        mUninstallDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("152", 1515L, "Popup_uninstall", (selectedClocksSetup.getClockName()));
                if (mHostManagerInterface != null) {
                    // Stored before the request goes out, because the result arrives
                    // asynchronously through ClocksUninstallHandler, which removes this index.
                    currentUnintallIndex = position;
                    // Types "2nd" and "3rd" are removed as whole apps; any other type goes through
                    // the watch-face uninstall call, which also receives the type.
                    if (clockType.equals("2nd") || clockType.equals("3rd")) {
                        // If the clock being removed is the one currently active, the host manager
                        // is asked to switch away from it before the app uninstall is requested.
                        if (idleClockSetup.getPackageName().equals(packageName)) {
                            WFLog.w(TAG, "change Idle watchface - packageName : " + packageName);
                            mHostManagerInterface.setNextWatchface(packageName, mDeviceId);
                        }
                        mHostManagerInterface.uninstallApp(mDeviceId, packageName, 2);
                    } else {
                        mHostManagerInterface.uninstallWatchFace(mDeviceId, packageName, selectedClocksSetup.getClockType());
                    }
                    if (SharedCommonUtils.DEBUGGABLE()) {
                        Toast.makeText(mContext,
                                mContext.getResources().getString(R.string.clocks_uninstalling), Toast.LENGTH_SHORT).show();
                    }
                    // The message is handled on the current thread by a direct call rather than
                    // posted, so any stored background for the package is removed before the
                    // progress dialog appears.
                    Message msg = new Message();
                    msg.obj = packageName;
                    mDeleteBackgroundHandler.handleMessage(msg);
                } else {
                    WFLog.e(TAG, "Connection failed.");
                    clockConnectionLostToastPopup();
                }
                // Runs whether or not the host manager was available; the dialog then closes on a
                // result message or on its 45-second timeout.
                showUninstallProgressDialog();
                if (mUninstallDialog != null) {
                    mUninstallDialog.dismiss();
                }
            }
        });
        // Cancelling only logs the event and closes the dialog; no index or request state is
        // changed.
        mUninstallDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("152", 1514L, "Popup_cancel");
                mUninstallDialog.cancel();
            }
        });
    }

    /**
     * Receives a package name in msg.obj; for digital photo clocks it removes that package's entry
     * from the background XML kept in the clock gallery folder, and for other clocks it does
     * nothing.
     */
    private Handler mDeleteBackgroundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WFLog.i(TAG, "mDeleteBackgroundHandler() - FROM GM");
            String packageName = msg.obj.toString();
            if (ClockUtils.isDigitalPhotoClock(packageName)) {
                HMHomeBackgroundXML xml = new HMHomeBackgroundXML(
                        ClockUtils.getClockGalleryFolderFullPath(mContext));
                xml.removeBackground(packageName);
            }
        }
    };

    /**
     * Static with a weak reference, so the handler kept by the host manager does not hold the
     * fragment alive; a message that arrives after the fragment has been collected is logged and
     * dropped.
     */
    private static class ClocksUninstallHandler extends Handler {
        private WeakReference<WatchfaceActionsListFragment> mActivity;

        public ClocksUninstallHandler(WatchfaceActionsListFragment fragment) {
            mActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WatchfaceActionsListFragment fragment = mActivity.get();
            WFLog.w(TAG, "ClocksUninstallHandler() - msg.what : " + msg.what);
            if (fragment == null) {
                WFLog.e(TAG, "ClocksUninstallHandler() - activity is null");
                return;
            }
            if (fragment != null) {
                fragment.dismissUninstallProgressDialog();
            }

            // The progress dialog is dismissed for every code; codes 1501, 1998, 1990 and 2001 are
            // handled as a successful uninstall of the package in msg.obj, 1991 and 2002 show the
            // failure toast, and any other code only dismisses the dialog.
            switch (msg.what) {
                case 1501:
                case 1998:
                case 1990:
                    String packageName = msg.obj.toString();
                    try {
                        fragment.handleClockUninstallResult(packageName, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2001:
                    packageName = msg.obj.toString();
                    try {
                        fragment.handleClockUninstallResult(packageName, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1991:
                    fragment.uninstallFailedToast();
                    break;
                case 2002:
                    fragment.uninstallFailedToast();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing when the activity is finishing, since showing a dialog on a closing window can
     * throw; the two exceptions caught below are logged instead of crashing.
     */
    private void showUninstallProgressDialog() {
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            // The dialog object is reused when it exists, but its content view is inflated again
            // on each call so the spinner image is fresh.
            if (mUninstallProgressDialog == null) {
                mUninstallProgressDialog = new Dialog(
                        mContext,
                        R.style.DataReceiveProgressDialog);
            }

            LayoutInflater inflate = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(
                    R.layout.progress_circle, null);

            mUninstallProgressDialog.setContentView(view);
            mUninstallProgressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            mUninstallProgressDialog.setCancelable(false);
            mUninstallProgressDialog.setCanceledOnTouchOutside(false);
            // Consumes every key event, including Back, so together with the two non-cancelable
            // settings the user cannot dismiss the spinner while an uninstall is pending.
            mUninstallProgressDialog
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent arg2) {
                            return true;
                        }
                    });

            // show is called and the spinner started only when the dialog is not already visible,
            // so repeated calls do not restart the animation.
            if (mUninstallProgressDialog != null
                    && mUninstallProgressDialog.isShowing() != true) {
                mUninstallProgressDialog.show();
                startCircleProgressAnimation();
            }

            // Safety timeout of 45 000 ms (1000 * 45): if no result has closed the dialog by then
            // and the fragment is still attached, it is dismissed and cleared.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (isAdded() && !isRemoving()
                            && mUninstallProgressDialog != null
                            && mUninstallProgressDialog.isShowing()) {
                        mUninstallProgressDialog.dismiss();
                        mUninstallProgressDialog = null;
                    }
                }
            }, 1000 * 45);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Spins the image inside the progress dialog with the rotate animation, repeating indefinitely
     * and holding the final frame; it skips silently when the view or animation cannot be found.
     */
    private void startCircleProgressAnimation() {
        WFLog.i(TAG, "startCircleProgressAnimation()");
        ImageView imageView = (ImageView) mUninstallProgressDialog
                .findViewById(R.id.loadingdatacheck);
        Animation mAnimation = AnimationUtils.loadAnimation(
                mUninstallProgressDialog.getContext(), R.anim.rotate);
        if (imageView != null && mAnimation != null) {
            mAnimation.setFillAfter(true);
            mAnimation.setRepeatMode(Animation.RESTART);
            imageView.startAnimation(mAnimation);
            mAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    /**
     * Runs on a result message; isResult gates every step, so with false it only dismisses the
     * progress dialog.
     */
    private void handleClockUninstallResult(String packageName, boolean isResult) {
        WFLog.i(TAG, "handleClockUninstallResult() - bPackageName : " + packageName + ", uninstallComplete : " + isResult);
        dismissUninstallProgressDialog();
        if(isResult) {
            new LoggerUtil.Builder(getActivity().getApplicationContext(), "P003")
                    .setExtra(packageName)
                    .buildAndSend();
        }
        try {
            if (isResult) {
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.clocks_uninstalled), Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (isResult) {
            // Looked up before the map is rebuilt, so the package is still present; when the
            // removed clock was the shown one, the setup list and deletable map are reloaded and
            // the preview is redrawn.
            if(mDeletableClocksSetupMap.get(packageName).getShownState()) {
                ClockUtils.initClocksSetupList(mContext);
                mClocksSetupList = ClockUtils.getClockSetupList(mContext);
                fillDeletableClockListSetupMap();
                mPreviewFragment.configurationClockPreview();
            }
            // Removes by the stored index, not by package name; for example, after confirming the
            // clock at position 2, the third entry is removed and the grid is redrawn from the
            // shortened list.
            deletableclocksOrderSetupList.remove(currentUnintallIndex);
            shownItemsRecyclerAdapter.notifyDataSetChanged();
            // Once no deletable clocks remain, the host activity is closed rather than showing an
            // empty grid.
            if (deletableclocksOrderSetupList.size() == 0) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * The toast appears only in debuggable builds; exceptions, such as getActivity returning null
     * after detach, are logged and ignored.
     */
    private void uninstallFailedToast() {
        try {
            if (SharedCommonUtils.DEBUGGABLE()) {
                Toast.makeText(
                                getActivity().getBaseContext(),
                                getActivity().getResources().getString(
                                        R.string.clocks_uninstallation_failed),
                                Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public because ClocksUninstallHandler calls it; the reference is cleared even when the
     * fragment is detached, so the next show creates a new dialog.
     */
    public void dismissUninstallProgressDialog() {
        WFLog.i(TAG, "dismissUninstallProgressDialog()");
        if(isAdded()) {
            if (mUninstallProgressDialog != null
                    && mUninstallProgressDialog.isShowing()) {
                mUninstallProgressDialog.dismiss();
            }
        }
        mUninstallProgressDialog = null;
    }


    /**
     * Shown when the host manager instance is unavailable at confirm time; the toast is
     * debug-only, but the warning is always logged.
     */
    private void clockConnectionLostToastPopup() {
        try {
            if (SharedCommonUtils.DEBUGGABLE()) {
                Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.uninstall_falied)
                                        + mContext.getResources().getString(
                                        R.string.connect_lost),
                                Toast.LENGTH_SHORT).show();
            }

            WFLog.w(TAG, "SAP connection lost");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any spinner left open so it does not outlive the fragment's window.
     */
    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        dismissUninstallProgressDialog();
        super.onDestroy();
    }
}
