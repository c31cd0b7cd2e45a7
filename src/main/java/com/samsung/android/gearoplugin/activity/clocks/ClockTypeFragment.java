/*
 * Lets the user pick a new clock from a grid of templates read from create_clocklist.xml. It fills
 * the idle clock setup passed in the intent from the chosen template, copies the template's
 * settings and image files, and sends the updated clock list to the host interface before closing
 * the activity. onCreateView reads the intent extras and loads the current clock list. It then
 * builds the template menu, filtered against installed packages, and decodes thumbnails on a
 * background thread, posting the grid setup back through mClockTypeHandler. The same handler is
 * registered in onStart for host callbacks, and a broadcast receiver active between onResume and
 * onPause closes the screen.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements IBackPressListener so the back key and the up button both go through onBackPressed,
 * which restores the shown state and finishes after a delay.
 */
public class ClockTypeFragment extends ClockBaseFragment implements IBackPressListener {
    private static final String TAG = ClockTypeFragment.class.getSimpleName();
    /**
     * The receiver's filter matches exactly this action string.
     */
    private static final String UPS_MODE_ON = "com.samsung.android.gearoplugin.wearable.upsmode";
    /**
     * Created when the fragment is constructed, so it is bound to that thread's Looper; it runs UI
     * work posted from background tasks and receives host listener messages.
     */
    private final ClockTypeHandler mClockTypeHandler = new ClockTypeHandler(this);
    /**
     * Finishes the hosting activity when the UPS_MODE_ON broadcast arrives; it only receives
     * between onResume and onPause.
     */
    private final BroadcastReceiver mPowerSavingModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WFLog.d(TAG, "PowerSavingModeReceiver: " + action);
            // The fragment may already be detached when the broadcast arrives, so the activity is
            // checked first.
            if (ClockTypeFragment.UPS_MODE_ON.equals(action) && ClockTypeFragment.this.getActivity() != null) {
                ClockTypeFragment.this.getActivity().finish();
            }
        }
    };
    private HostManagerInterface mHostManagerInterface = null;
    private FragmentActivity mContext = null;
    private String mDeviceId = null;

    /**
     * Package name of the clock that was selected before this screen opened; onBackPressed marks
     * it shown again.
     */
    private String mPreviousSelectedClock = null;
    /**
     * Starts as the idle clock's package name in onCreateView; for pre-watchface templates the
     * template package is prefixed onto it on click.
     */
    private String mCreateClockPackageName = null;
    /**
     * Holds the literal text "null" when there is no settings file; compared as a string, not as a
     * Java null.
     */
    private String mCreateClockSettingFileName = null;
    private ClockGridView mClockGridView = null;
    private ClockFragmentAdapter mClockFragmentAdapter = null;
    /**
     * Installed clock list; used to filter templates and, on click, receives the new clock entry
     * before being sent to the service.
     */
    private ClockArrayList<ClocksSetup> mClocksSetupList = null;
    /**
     * Backs the grid adapter, so a clicked position indexes directly into this list.
     */
    private ClockArrayList<ClocksSetup> mCreateClocksSetupList = null;
    /**
     * Parcel from the "idle clock" intent extra; it becomes the newly created clock entry.
     */
    private ClocksSetup mIdleClockSetup = null;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            LoggerUtil.insertLog(mContext, "G045", "Create");
            // Clearing the listeners and disabling the grid stops a second tap from starting
            // another creation while the delayed finish is pending.
            mClockGridView.setOnItemClickListener(null); // block double click on list item
            mClockGridView.setOnTouchListener(null);
            mClockGridView.setEnabled(false);

            ClocksSetup selectedClocksSetup = mCreateClocksSetupList.get(position);

            WFLog.i(TAG, "OnItemClickListener() - position : " + position + selectedClocksSetup.toString());
            // Only the tapped template ends up marked as shown.
            for (ClocksSetup setup : mCreateClocksSetupList) { //init ClockSelect
                setup.setShownState(false);
            }
            mCreateClocksSetupList.get(position).setShownState(true);

            // Without an idle clock there is nothing to fill, so the click stops here.
            if (mIdleClockSetup == null) {
                WFLog.e(TAG, "mIdleClockSetup is null!!!");
                return;
            }

            WFLog.d(TAG, "idle Clock Setup: " + mIdleClockSetup.toString());

            // These two types reuse the template's own package, class, image and setting file
            // names unchanged.
            if (selectedClocksSetup.getClockType().equals("pre-unique") || selectedClocksSetup.getClockType().equals("pre-watchface-single")) {
                WFLog.d(TAG, "selectedClocksSetup.getClockType().equals(WatchfacesConstant.CLOCK_TYPE_PRE_UNIQUE) ||\nselectedClocksSetup.getClockType().equals(WatchfacesConstant.CLOCK_TYPE_PRE_WATCHFACE_SINGLE)");
                mCreateClockPackageName = selectedClocksSetup.getPackageName();
                mCreateClockSettingFileName = selectedClocksSetup.getSettingFileName();
                mIdleClockSetup.setPackageName(selectedClocksSetup.getPackageName());
                mIdleClockSetup.setClassName(selectedClocksSetup.getClassName());
                mIdleClockSetup.setClockImageName(selectedClocksSetup.getClockImageName());
                mIdleClockSetup.setSettingFileName(selectedClocksSetup.getSettingFileName());
            } else if (selectedClocksSetup.getClockType().equals("pre-watchface")) {
                // Builds a new name by prefixing the template package: template "A" and idle
                // package "B" give package and class "AB", image "AB.png" and, if the template has
                // settings, "AB_settings.xml".
                mCreateClockPackageName = selectedClocksSetup.getPackageName() + mCreateClockPackageName;
                mIdleClockSetup.setPackageName(mCreateClockPackageName);
                mIdleClockSetup.setClassName(mCreateClockPackageName);
                mIdleClockSetup.setClockImageName(mCreateClockPackageName + ".png");
                // setting file check
                if (!selectedClocksSetup.getSettingFileName().equals("null")) {
                    mCreateClockSettingFileName = mCreateClockPackageName + "_settings.xml";
                    mIdleClockSetup.setSettingFileName(mCreateClockSettingFileName);
                }
            }

            // Copies the template's settings XML from the create_clock_settings_xml folder under
            // the target name, unless the name is the literal "null".
            if (!mCreateClockSettingFileName.equals("null")) { // setting.xml copy
                ClockUtils.copyFileFromXML(mContext, "create_clock_settings_xml" + File.separator + selectedClocksSetup.getSettingFileName(),
                        mCreateClockSettingFileName);
            }

            // The image is stored under the new package name, matching the image name given to
            // pre-watchface clocks above.
            String targetPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + mCreateClockPackageName + ".png";
            String sourcePath = ClockUtils.getClockDefaultInfoFolderFullPath(mContext) + selectedClocksSetup.getClockImageName();
            ClockUtils.copyToTargetPath(sourcePath, targetPath);

            // Runs after the file copies and name updates, so the parser sees the idle setup's new
            // package and setting file names.
            SettingsParser.getInstance().parseXML(mContext, mIdleClockSetup);

            mIdleClockSetup.setClockName(selectedClocksSetup.getClockName());
            mIdleClockSetup.setClockType(selectedClocksSetup.getClockType());

            // The settings app info gets the new package and display name before the install
            // result is sent with the clock type.
            SettingsParser.getInstance().getSettingsAppInfo().setPackageName(mIdleClockSetup.getPackageName());
            SettingsParser.getInstance().getSettingsAppInfo().setDisplayName(mIdleClockSetup.getClockName());
            SettingsParser.getInstance().sendSettingResultInfoForInstall(mIdleClockSetup.getClockType());

            // Template entries are stripped from the installed list before the new clock is added,
            // then the whole list goes to the host interface.
            if (mClocksSetupList != null) { // send to service
                ClockUtils.removeCreateClockTemplateToList(mClocksSetupList);
                mClocksSetupList.add(mIdleClockSetup);
                mHostManagerInterface.setClocksSetup(mDeviceId, mClocksSetupList, mPackageName, true);
            }

            // Finishes on the main looper after 300 ms; the activity may be gone by then, hence
            // the null check.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, 300);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView");
        // Must run before the idle setup is read below, since mIdleClockSetup comes from the
        // intent.
        getIntentExtra();
        mHostManagerInterface = HostManagerInterface.getInstance();

        mContext = getActivity();

        // Falls back to the current device ID when none is set yet.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        // Loaded before makeCreateClockMenuList, which filters against it; if it is null the menu
        // stays empty.
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);

        mCreateClockPackageName = mIdleClockSetup.getPackageName();
        mCreateClockSettingFileName = mIdleClockSetup.getSettingFileName();
        WFLog.d(TAG, "onCreateView() - mCreateClockPackageName : " + mCreateClockPackageName + " / mCreateClockSettingFileName : " + mCreateClockSettingFileName);

        // A failure while building the menu is only printed, leaving the template list empty or
        // partly filled.
        try {
            makeCreateClockMenuList();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        initActionBar(getString(R.string.menu_create_screen));
        doInit(mPackageName, true);

        final View inflateView = inflater.inflate(R.layout.fragment_clock_type, container, false);

        // Thumbnails are decoded off the main thread and the grid is set up back on the handler.
        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Bitmap> bitmaps = getBitmaps(mCreateClocksSetupList);
                mClockTypeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mContext is nulled in onDestroy, so a late post skips the setup; an
                        // empty template list leaves the grid without an adapter.
                        if (mContext != null && mCreateClocksSetupList != null && !mCreateClocksSetupList.isEmpty()) {
                            mClockFragmentAdapter = new ClockFragmentAdapter(mContext, mCreateClocksSetupList, bitmaps, true);
                            mClockGridView = inflateView.findViewById(R.id.clock_type_gridview);
                            mClockGridView.setAdapter(mClockFragmentAdapter);
                            mClockGridView.setOnItemClickListener(mOnItemClickListener);
                        }
                    }
                });
            }
        });

        return inflateView;
    }

    /**
     * Runs the task on the secondary thread, falling back to the main thread.
     */
    private void bestEffortBackendrun(Runnable r) {
        // A false return means the task was not queued on the secondary thread, so it runs on the
        // handler's thread instead.
        if(!HostManagerApplication.runOnSecThread(r)) {
            WFLog.i(TAG, "Unable to run task : " + r + " so running on main thread!!");
            mClockTypeHandler.post(r);
        }
    }

    /**
     * Returns one bitmap per entry in list order, so indexes match the adapter's list; returns an
     * empty list when the context is already null.
     */
    private ArrayList<Bitmap> getBitmaps(ClockArrayList<ClocksSetup> clockList) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // The context is read once so a concurrent onDestroy cannot null it partway through the
        // loop.
        final Context context = mContext;
        if (context == null) {
            return bitmaps;
        }
        // The dimension in pixels is truncated to int and used for both width and height when
        // sampling.
        int gridViewImageSize = (int) context.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        for (ClocksSetup clocksSetup : clockList) {
            bitmaps.add(ClockUtils.decodeSampledBitmapFromFile(ClockUtils.getClockDefaultInfoFolderFullPath(context) + clocksSetup.getClockImageName(), gridViewImageSize, gridViewImageSize));
        }

        return bitmaps;
    }

    @Override
    public void setUpButtonListener(String appName) {
        // The up button takes the same path as the back key.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");
        ClockArrayList<ClocksSetup> setupList = ClockUtils.getClockSetupList(mContext);
        if (setupList != null) {
            for (ClocksSetup setup : setupList) {
                setup.setShownState(false);
                if (setup.getPackageName().equals(mPreviousSelectedClock)) {
                    setup.setShownState(true);
                }
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 300);

        return true;
    }

    @Override
    public void onStart() {
        // Second depth is set before super.onStart, and only on non-tablet devices.
        if (!Utilities.isTablet()) {
            setSecondDepth(true);
        }

        super.onStart();
        WFLog.i(TAG, "onStart()");

        // Listeners are registered only if onCreateView obtained the host interface.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setClockSetupListener(mClockTypeHandler);
            mHostManagerInterface.setClockSettingsMainListener(mClockTypeHandler);
        }
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");

        // Paired with the unregistration in onPause.
        getActivity().registerReceiver(mPowerSavingModeReceiver, new IntentFilter(UPS_MODE_ON));
        super.onResume();
    }

    @Override
    public void onPause() {
        WFLog.i(TAG, "onPause()");

        // Undoes the registration made in onResume.
        if (mPowerSavingModeReceiver != null) {
            getActivity().unregisterReceiver(mPowerSavingModeReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");

        // Nulling mContext makes pending posted work in onCreateView and getBitmaps skip its UI
        // and decode steps.
        mOnItemClickListener = null;
        mContext = null;

        super.onDestroy();
    }

    /**
     * Reads the previously selected clock and the idle clock parcel; with no extras both stay
     * null.
     */
    private void getIntentExtra() {
        WFLog.i(TAG, "getIntentExtra()");
        Intent intent = getActivity().getIntent();

        if (intent.getExtras() != null) {
            mPreviousSelectedClock = intent.getStringExtra("previousSelectedClock");
            WFLog.d(TAG, "mPreviousSelectedClock : " + mPreviousSelectedClock);

            mIdleClockSetup = intent.getParcelableExtra("idle clock");

            if (mIdleClockSetup != null) {
                WFLog.d(TAG, "mIdleClockSetup from intent: " + mIdleClockSetup.getPackageName());
            }
        } else {
            WFLog.e(TAG, "intent.getExtras() is not Exist!!!");
        }
    }

    /**
     * Every pre-watchface template is listed; any other template is listed only when no installed
     * clock has the same package name. For example, with a "pre-unique" template whose package is
     * already installed, the template is dropped. If the installed list is null, the menu stays
     * empty.
     */
    private void makeCreateClockMenuList() {
        WFLog.i(TAG, "makeCreateClockMenuList()");
        mCreateClocksSetupList = new ClockArrayList<ClocksSetup>();
        ClockArrayList<ClocksSetup> tmp_createClocksSetupList = null;
        try {
            tmp_createClocksSetupList = readCreateClockListXML();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tmp_createClocksSetupList == null) {
            WFLog.i(TAG, "tmp_createClocksSetupList is null");
            return;
        }

        if (mClocksSetupList != null) {
            for (ClocksSetup cloneSetup : tmp_createClocksSetupList) {

                if (cloneSetup.getClockType().equals("pre-watchface")) {
                    mCreateClocksSetupList.add(cloneSetup);
                } else {
                    boolean isSamePackage = false;

                    for (ClocksSetup realSetup : mClocksSetupList) {
                        if (cloneSetup.getPackageName().equals(realSetup.getPackageName())) {
                            isSamePackage = true;
                            break;
                        }
                    }

                    if (!isSamePackage) {
                        mCreateClocksSetupList.add(cloneSetup);
                    }
                }
            }
        }
    }

    /**
     * Parses create_clocklist.xml in the device folder, turning each item element into a
     * ClocksSetup. A missing file gives an empty list; a parse error is printed and the items read
     * so far are returned. The close in finally can still throw, which the caller catches.
     */
    private ClockArrayList<ClocksSetup> readCreateClockListXML() throws Exception {
        File xmlFile;
        xmlFile = new File(ClockUtils.getGMDeviceFolderFullPath(mContext) + "create_clocklist.xml");
        WFLog.d(TAG, "readCreateClockListXML() - file : " + xmlFile);
        InputStream instream = null;
        ClockArrayList<ClocksSetup> clockArrayList = new ClockArrayList<ClocksSetup>();
        if (xmlFile.exists()) {
            try {
                instream = new BufferedInputStream(new FileInputStream(xmlFile));

                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(instream);

                final String ITEM = "item";
                final String APPNAME = "AppName";
                final String PACKAGENAME = "PackageName";
                final String CLASSNAME = "ClassName";
                final String IMAGEFILENAME = "ImageFileName";
                final String SETTINGFILENAME = "SettingFileName";
                final String APPCATEGORY = "AppCategory";
                final String CLOCKTYPE = "ClockType";
                final String PUSH_PRIVILEGE = "PushPrivilege";
                final String SUPPORT_AOD = "supportAOD";

                NodeList nodeList = doc.getElementsByTagName(ITEM);
                int nodeList_count = nodeList.getLength();
                WFLog.d(TAG, "nodeList_count : " + nodeList_count);

                for (int i = 0; i < nodeList_count; ++i) {
                    Element element = (Element) nodeList.item(i);
                    // These child tags are required; a missing one makes item(0) null, and the
                    // resulting exception ends parsing with earlier items kept.
                    String appname = element.getElementsByTagName(APPNAME).item(0).getTextContent();
                    String packagename = element.getElementsByTagName(PACKAGENAME).item(0).getTextContent();
                    String classname = element.getElementsByTagName(CLASSNAME).item(0).getTextContent();
                    String imagefilename = element.getElementsByTagName(IMAGEFILENAME).item(0).getTextContent();
                    String settingfilename = element.getElementsByTagName(SETTINGFILENAME).item(0).getTextContent();
                    String category = element.getElementsByTagName(APPCATEGORY).item(0).getTextContent();
                    String type = element.getElementsByTagName(CLOCKTYPE).item(0).getTextContent();
                    boolean pushPrivilege = false;
                    boolean supportAOD = false;
                    NodeList privilegeNode = element.getElementsByTagName(PUSH_PRIVILEGE);
                    // PushPrivilege is optional and defaults to "false"; Boolean.valueOf is true
                    // only for "true" in any case, so "yes" gives false.
                    String privilege = ((privilegeNode != null) && privilegeNode.getLength() > 0 && privilegeNode.item(0) != null) ? element.getElementsByTagName(PUSH_PRIVILEGE).item(0).getTextContent() : "false";
                    pushPrivilege = Boolean.valueOf(privilege);

                    String aodString;
                    NodeList supportAODNode = element.getElementsByTagName(SUPPORT_AOD);
                    aodString = "false";
                    // supportAOD follows the same optional, default-false rule.
                    if ((supportAODNode != null) && supportAODNode.getLength() > 0 && supportAODNode.item(0) != null) {
                        aodString = element.getElementsByTagName(SUPPORT_AOD).item(0).getTextContent();
                    }
                    supportAOD = Boolean.valueOf(aodString);

                    // The remaining fixed arguments are the same for every template.
                    ClocksSetup setupInfo = new ClocksSetup(appname, packagename, classname,
                            imagefilename, settingfilename, false, "dummy", false, category,
                            type, pushPrivilege, supportAOD);
                    clockArrayList.add(setupInfo);
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (instream != null) {
                    instream.close();
                }
            }
        }else {
            WFLog.e(TAG, "file not exists!!!");
        }
        return clockArrayList;
    }

    /**
     * Static with a weak reference so queued messages do not keep the fragment alive.
     */
    private static class ClockTypeHandler extends Handler { // prevent leak
        private WeakReference<ClockTypeFragment> mActivity;

        public ClockTypeHandler(ClockTypeFragment fragment) {
            this.mActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ClockTypeFragment frag = mActivity.get();

            if (frag != null) {
                WFLog.i(TAG, "ClockTypeHandler() - msg.what : " + msg.what);
                // Message codes 1002, 1003, 1005, 1006 and 4007 trigger the activity's back press
                // and reload the clock list; any other code is ignored.
                switch (msg.what) {
                    case 1002:
                    case 1003:
                    case 1005:
                    case 1006:
                    case 4007:
                        frag.getActivity().onBackPressed();
                        ClockUtils.initClocksSetupList(frag.mContext);
                        break;

                    default:
                        break;
                }
                // Reached only while the fragment is still referenced.
                super.handleMessage(msg);
            }

        }
    }
}
