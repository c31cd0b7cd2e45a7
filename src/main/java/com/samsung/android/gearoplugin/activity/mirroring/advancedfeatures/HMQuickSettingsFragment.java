/*
 * Lets the user edit the quick-settings panel of the connected wearable: put the added items in
 * order and choose which items are added. The item list comes from HostManagerInterface and is
 * split into an ordered list of added names (mReOrderList) and a list of names not added
 * (mAddList). mAllList joins the two. refresh() then rebuilds the section headers of the
 * RecyclerView and a row of page previews drawn from the added items' icons. Save writes the whole
 * state to a quickSetting.xml file in the device's folder, asks the service for sync 65, and
 * closes the screen. The two lists must be built before refresh() runs, because every step of
 * refresh() reads them.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.activity.watchapps.HMRecyclerViewTouchHelperCallback;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.watchapps.RecyclerView.HMStartDragListenerInterface;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit screen for quick settings. It also acts as the drag starter for the list adapter and as the
 * back-press listener for the host activity.
 */
public class HMQuickSettingsFragment extends SettingFragment implements HMStartDragListenerInterface, IBackPressListener {
    private final static String TAG = HMQuickSettingsFragment.class.getSimpleName();
    private LinearLayout mContaionerView;
    /**
     * One preview layout per page. It is rebuilt from scratch on every populate().
     */
    private QuickSettingLayout[] mQuickSettingLayout;
    /**
     * Item list cached from the service; null until the service has returned one.
     * setReOrderAndAddQuickSettingsList fetches it only when it is null, while updateSettingValue
     * always fetches it again.
     */
    private List<QuickSettingItem> mQuickSettingList = null;
    private RecyclerView mQuickSettingListView = null;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Names of added items in the order shown to the user. It is recreated as a new list by
     * setReOrderAndAddQuickSettingsList.
     */
    ArrayList<String> mReOrderList;
    /**
     * Names of items that are not added, in the order the service gave them.
     */
    ArrayList<String> mAddList;
    /**
     * Added names followed by not-added names. setAllList rebuilds it in place.
     */
    ArrayList<String> mAllList;
    private boolean mIsSupport2X3Type = false;

    /**
     * Number of preview pages, computed in populate(). The section callback also reads it to
     * decide which positions get a page header.
     */
    private int numberOfCircles = 1;
    /**
     * Drawable ids, indexed the same way as mReOrderList. setImageResource fills this array only
     * when the device lacks the resource-file feature.
     */
    private int[] ImageResource = null;
    /**
     * Icon file paths, indexed the same way as mReOrderList. setImageResource fills this array
     * only when the device has the resource-file feature.
     */
    private String[] ImageResourceFilePath = null;
    private HMQuickSettingAdapter mQuickSettingAdapter;
    private LargeSizeTextView mCancelButton;
    private LargeSizeTextView mSaveButton;
    /**
     * Written by saveXml and read straight after the call by both save handlers, to decide whether
     * to sync and close.
     */
    private boolean mSaveFailed = false;

    /**
     * Kept in a field so the previous decoration can be removed before a new one is added.
     */
    RecyclerView.ItemDecoration mDividerItemDecoration;

    public ArrayList<String> getReOrderList() {
        return mReOrderList;
    }

    public ArrayList<String> getAddList() {
        return mAddList;
    }

    public ArrayList<String> getAllList() {
        return mAllList;
    }

    public List<QuickSettingItem> getQuickSetting() {
        return mQuickSettingList;
    }

    /**
     * Order matters: setItemDecor passes mAllList.size(), so setAllList must run first. Any
     * exception is printed and swallowed, which can leave the decoration or the previews only
     * partly updated.
     */
    public void refresh() {
        Log.d(TAG, "refresh()");
        try {
            setAllList();
            setItemDecor();
            populate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates mAllList, and creates either source list that is still null, so
     * addAll never gets null. Later calls only clear mAllList and refill it.
     */
    private void setAllList() {
        if(mAllList != null) {
            mAllList.clear();
        } else {
            mAllList = new ArrayList<String>();
            if(mReOrderList==null) {
                mReOrderList= new ArrayList<String>();
            }
            if(mAddList==null) {
                mAddList= new ArrayList<String>();
            }
        }
        // Added items come first, so the index equal to mReOrderList.size() is always the first
        // not-added item. The section callback depends on this.
        mAllList.addAll(mReOrderList);
        mAllList.addAll(mAddList);
    }

    public HMQuickSettingsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isInMultiWindowMode exists only from API 24 (N), hence the version check. In
        // multi-window mode a separate layout is inflated.
        if(getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                getActivity().isInMultiWindowMode()) {
            return inflater.inflate(R.layout.quick_setting_multiwindowmode, container, false);
        }
        return inflater.inflate(R.layout.quick_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are looked up through the activity, not through the inflated fragment view.
        mContaionerView = (LinearLayout) getActivity().findViewById(R.id.containerview);
        mQuickSettingListView = (RecyclerView) getActivity().findViewById(R.id.quick_settings_listview);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && getActivity().isInMultiWindowMode()) {
            // In multi-window mode the extended app bar is turned off and the list cannot take
            // focus.
            setExtendedAppBarEnabled(false);
            mQuickSettingListView.setFocusable(false);
        }
        setBottomButton(0);
        mCancelButton = getCancelButton();
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the event and closes without writing anything, so all edits are discarded.
                SALogUtil.insertSALog("800", 8004L,"Cancel");
                getActivity().finish();
            }
        });
        mSaveButton = getSaveButton();
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The XML is written before the sync request, so the sync can pick up the new
                // file. The screen closes right after a successful write.
                saveXml(makeXml());
                // When the write fails the screen stays open and no sync is requested.
                if (mSaveFailed) {
                    return;
                }
                HostManagerInterface.getInstance().settingSync(65
                        , null, null, "fullsync");
                SALogUtil.insertSALog("800", 8005L,"Save");
                getActivity().finish();
            }
        });
        // This flag selects 6 icons per page (2x3) or 8 (2x4) throughout: page count, preview
        // slots, section headers, the warning threshold and the XML type.
        mIsSupport2X3Type = HostManagerInterface.getInstance().isSupport2X3Type();
        // The adapter is created only once, so a repeated onActivityCreated does not attach a
        // second ItemTouchHelper. mItemTouchHelper is set only on this path, and onStartDrag
        // depends on it.
        if(mQuickSettingAdapter == null) {
            mQuickSettingAdapter = new HMQuickSettingAdapter(getActivity(), this, mIsSupport2X3Type,
                    Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()),
                            "support.setting.resource.ft"));
            if(mQuickSettingListView != null && mQuickSettingListView.getAdapter() != mQuickSettingAdapter) {
                mQuickSettingListView.setAdapter(mQuickSettingAdapter);
                mQuickSettingListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                ItemTouchHelper.Callback callback = new HMRecyclerViewTouchHelperCallback(mQuickSettingAdapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(mQuickSettingListView);
            }
        }
        // The lists must exist before refresh(), because setAllList, setItemDecor and populate all
        // read them.
        setReOrderAndAddQuickSettingsList();
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        initActionBar(getString(R.string.edit_quick_settings));
        String type = "advancedfeatures";
        addSettingHandler(type);
    }

    @Override
    protected void addSettingHandler(String type) {
        // The handler runs on the main looper so it can touch the activity. Only message 9903 is
        // handled: a result of "all" or of this screen's type ("advancedfeatures") closes the
        // screen. Any other message is ignored.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 9903:
                        Bundle allBundle = msg.getData();
                        mCategory = allBundle.getString("result");
                        // The getActivity() check covers a message that arrives after the fragment
                        // has been detached.
                        if(mCategory != null && (mCategory.equals("all") || mCategory.equals(type)) && getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                }
            }
        };

        // Registers the handler with the service, so messages from the service reach this screen.
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }
    /**
     * This method is used to update setting value from service
     */
    @Override
    protected void updateSettingValue() {
        // Always fetches the list again. If the service has none yet, it asks for a full sync with
        // code 71 and draws nothing. If a list exists but the fragment has no activity, nothing
        // happens.
        mQuickSettingList = HostManagerInterface.getInstance().getQuickSetting();
        if (mQuickSettingList != null && getActivity() != null) {
            updateUI();
        } else if (mQuickSettingList == null) {
            HostManagerInterface.getInstance().settingSync(71, null, null, "fullsync");
        }

    }

    /**
     * this method is used to update UI
     */
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // Only when FROM_WHERE is 1 are the lists and previews rebuilt and the count checked.
        // Otherwise the adapter is only notified.
        if(FROM_WHERE == 1){
            setReOrderAndAddQuickSettingsList();
            refresh();
            // Threshold is 3 for 2x3 and 4 for 2x4. For example, on a 2x4 device with 4 added
            // items, 4 <= 4 holds, so the toast is formatted with 4.
            int lessItem = 4;
            if(mIsSupport2X3Type){
                lessItem = 3;
            } else {
                lessItem = 4;
            }
            if(getReOrderList().size() <= lessItem) {
                SharedCommonUtils.showToast(getActivity(),
                        String.format(getActivity().getString(R.string.pick_at_least_settings), lessItem));
            }
        }
        if(mQuickSettingAdapter != null) {
            mQuickSettingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds both lists as new objects, so any earlier reference held elsewhere keeps the old
     * contents. Service order is kept within each list. If no item list can be fetched, both lists
     * stay empty.
     */
    public void setReOrderAndAddQuickSettingsList() {
        Log.d(TAG, "setReOrderAndAddQuickSettingsList");
        if (mQuickSettingList == null) {
            mQuickSettingList = HostManagerInterface.getInstance().getQuickSetting();
        }
        mReOrderList = new ArrayList<String>();
        mAddList = new ArrayList<String>();
        if (mQuickSettingList != null) {
            for (int i = 0; i < mQuickSettingList.size(); i++) {
                // isAdded() alone decides which list an item goes into. Duplicate names are kept
                // as separate entries.
                if (mQuickSettingList.get(i).isAdded()) {
                    mReOrderList.add(mQuickSettingList.get(i).getName());
                } else {
                    mAddList.add(mQuickSettingList.get(i).getName());
                }
            }
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the adapter's drag handle. It uses the helper attached in onActivityCreated.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Converts dp to pixels with the display density. For example, 126 dp at density 2.0 gives 252
     * px.
     */
    private float convert(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getApplicationContext().getResources().getDisplayMetrics());
    }
    /**
     * The old decoration is removed first, so refreshes do not stack up decorations. The list
     * sizes are passed by value when the decoration is built, so it has to be rebuilt whenever the
     * lists change, which refresh() does.
     */
    private void setItemDecor() {
        if(mQuickSettingListView != null) {
            if(mDividerItemDecoration != null) {
                mQuickSettingListView.removeItemDecoration(mDividerItemDecoration);
            }
            mDividerItemDecoration = new PageDividerDecorator(
                    getResources().getDimensionPixelSize(R.dimen.quick_setting_header_height),
                    getActivity().getResources().getDrawable(R.drawable.setting_reorder_divider),
                    getSectionCallback(), mReOrderList.size(), mAllList.size());
            mQuickSettingListView.addItemDecoration(mDividerItemDecoration);
        }
    }

    /**
     * Draws one preview per page into the container. Page p shows the added items from p*maxItems
     * onward, up to maxItems of them, in list order. Three layout cases follow: one page, two
     * pages, and three or more pages.
     */
    private void populate() {
        int maxItems;
        int maxImage;
        // Page count. An exact multiple of maxItems fills its last page.
        // Any other size gets one more page. For example, with 8 per page: 8 items make 1 page, 9
        // make 2, 16 make 2, and 0 make 1.
        maxItems = mIsSupport2X3Type ? 6 : 8;

        if (mReOrderList.size() > 0 && mReOrderList.size() % maxItems == 0) {
            numberOfCircles = mReOrderList.size()/maxItems;
        } else {
            numberOfCircles = mReOrderList.size()/maxItems + 1;
        }

        // Same per-page count as maxItems, used as the number of icon slots in each preview.
        maxImage = mIsSupport2X3Type ? 6 : 8;

        // Both arrays are sized to the added list. Only one of them is filled, and entries with no
        // matching item keep null or 0.
        ImageResource = new int[mReOrderList.size()];
        ImageResourceFilePath = new String[mReOrderList.size()];
        setImageResource();

        // The container is cleared before the activity check. A detached fragment is therefore
        // left with an empty container, not old previews.
        mContaionerView.removeAllViews();
        if(getActivity() == null) {
            return;
        }
        // A single page holds every added item, since the list size is at most maxItems here. The
        // backgrounds of all slots are cleared first, so unused slots stay blank.
        if( numberOfCircles == 1) {
            mQuickSettingLayout = new QuickSettingLayout[numberOfCircles];
            mQuickSettingLayout[0] = new QuickSettingLayout(getActivity(), 1, mIsSupport2X3Type);
            LinearLayout.LayoutParams li = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            mQuickSettingLayout[0].setBackgroundResource(R.drawable.wallpaper_01);
            mContaionerView.addView(mQuickSettingLayout[0], li);

            for(int i=0; i < numberOfCircles; i++) {
                for(int j=0; j<(mIsSupport2X3Type ? 6 : 8); j++) {
                    mQuickSettingLayout[i].imageViews[j].setBackground(null);
                }
            }

            for (int j=0, k=0; k<mReOrderList.size(); k++, j++) {
                // With the resource-file feature, the icon is decoded from its file path, and
                // wear_indicator is used when no path was found. Without it, the drawable id
                // chosen by setImageResource is used.
                if(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "support.setting.resource.ft")) {
                    if(ImageResourceFilePath[k] != null) {
                        mQuickSettingLayout[0].imageViews[j].setImageBitmap(BitmapFactory.decodeFile(ImageResourceFilePath[k]));
                    } else {
                        mQuickSettingLayout[0].imageViews[j].setImageResource(R.drawable.wear_indicator);
                    }
                } else {
                    mQuickSettingLayout[0].imageViews[j].setImageResource(ImageResource[k]);
                }
                mQuickSettingLayout[0].imageViews[j].setBackground(getActivity().getDrawable(mIsSupport2X3Type ? R.drawable.quick_setting_item_background_2x3 : R.drawable.quick_setting_item_background_2x4));
            }
        } else if (numberOfCircles == 2) {

            // Two pages: only the first page gets a 23 dp gap, on its trailing side (the left in
            // RTL, the right otherwise). The second page has no margin.
            mQuickSettingLayout = new QuickSettingLayout[numberOfCircles];
            mQuickSettingLayout[0] = new QuickSettingLayout(getActivity(), 1, mIsSupport2X3Type);
            mQuickSettingLayout[1] = new QuickSettingLayout(getActivity(), 2, mIsSupport2X3Type);
            mQuickSettingLayout[0].setBackgroundResource(R.drawable.wallpaper_01);
            mQuickSettingLayout[1].setBackgroundResource(R.drawable.wallpaper_01);
            LinearLayout.LayoutParams li = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            if(HostManagerUtils.isRTL(getActivity())) {
                li.leftMargin = (int)convert(23);
            } else {
                li.rightMargin = (int)convert(23);
            }
            mContaionerView.addView(mQuickSettingLayout[0], li);

            LinearLayout.LayoutParams lj = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            for(int i=0; i < numberOfCircles; i++) {
                for(int j=0; j<maxImage; j++) {
                    mQuickSettingLayout[i].imageViews[j].setBackground(null);
                }
            }

            // Two pages mean more than maxImage items, so the first page is filled completely. For
            // example, with 8 per page and 12 items, indexes 0–7 go to page 1 and the next loop
            // puts 8–11 into slots 0–3 of page 2.
            for (int j=0, k=0; j<maxImage; j++, k++) {
                if(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "support.setting.resource.ft")) {
                    if(ImageResourceFilePath[j] != null) {
                        mQuickSettingLayout[0].imageViews[k].setImageBitmap(BitmapFactory.decodeFile(ImageResourceFilePath[j]));
                    } else {
                        mQuickSettingLayout[0].imageViews[k].setImageResource(R.drawable.wear_indicator);
                    }
                } else {
                    mQuickSettingLayout[0].imageViews[k].setImageResource(ImageResource[j]);
                }
                mQuickSettingLayout[0].imageViews[k].setBackground(getActivity().getDrawable(mIsSupport2X3Type ? R.drawable.quick_setting_item_background_2x3 : R.drawable.quick_setting_item_background_2x4));
            }

            for (int j=maxImage, k=0; j < mReOrderList.size(); j++, k++) {
                // Stops once the second page's maxImage slots are full.
                if(k >= maxImage) {
                    break;
                }
                if(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "support.setting.resource.ft")) {
                    if( ImageResourceFilePath[j] != null) {
                        mQuickSettingLayout[1].imageViews[k].setImageBitmap(BitmapFactory.decodeFile(ImageResourceFilePath[j]));
                    } else {
                        mQuickSettingLayout[1].imageViews[k].setImageResource(R.drawable.wear_indicator);
                    }
                } else {
                    mQuickSettingLayout[1].imageViews[k].setImageResource(ImageResource[j]);
                }
                mQuickSettingLayout[1].imageViews[k].setBackground(getActivity().getDrawable(mIsSupport2X3Type ? R.drawable.quick_setting_item_background_2x3 : R.drawable.quick_setting_item_background_2x4));
            }
            mContaionerView.addView(mQuickSettingLayout[1], lj);
        } else {

            // Three or more pages. For example, with 8 per page and 20 items there are 3 pages,
            // and page 3 starts at k = 16 and draws 4 icons.
            mQuickSettingLayout = new QuickSettingLayout[numberOfCircles];
            for(int i=0; i<numberOfCircles; i++) {
                mQuickSettingLayout[i] = new QuickSettingLayout(getActivity(), i+1, mIsSupport2X3Type);
                mQuickSettingLayout[i].setBackgroundResource(R.drawable.wallpaper_01);
                LinearLayout.LayoutParams li = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
                for(int j=0; j<maxImage; j++) {
                    mQuickSettingLayout[i].imageViews[j].setBackground(null);
                }
                if(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "support.setting.resource.ft")) {
                    if(ImageResourceFilePath != null) {
                        int k = i * maxImage;
                        // The loop ends at the end of the array or after maxImage slots, whichever
                        // comes first.
                        for (int j = 0; k < ImageResourceFilePath.length; j++, k++) {
                            if(j >= maxImage) {
                                break;
                            }
                            // An index outside the slot array is logged and skipped, so the other
                            // icons are still drawn.
                            try {
                                mQuickSettingLayout[i].imageViews[j].setImageBitmap(BitmapFactory.decodeFile(ImageResourceFilePath[k]));
                                mQuickSettingLayout[i].imageViews[j].setBackground(getActivity().getDrawable(mIsSupport2X3Type ? R.drawable.quick_setting_item_background_2x3 : R.drawable.quick_setting_item_background_2x4));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                com.samsung.android.gearoplugin.util.Log.d(TAG, "ArrayIndexOutOfBounds in populate()");
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if(ImageResource != null) {
                        int k = i * maxImage;
                        for (int j = 0; k < ImageResource.length; j++, k++) {
                            if(j >= maxImage) {
                                break;
                            }
                            try {
                                mQuickSettingLayout[i].imageViews[j].setImageResource(ImageResource[k]);
                                mQuickSettingLayout[i].imageViews[j].setBackground(getActivity().getDrawable(mIsSupport2X3Type ? R.drawable.quick_setting_item_background_2x3 : R.drawable.quick_setting_item_background_2x4));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                com.samsung.android.gearoplugin.util.Log.d(TAG, "ArrayIndexOutOfBounds in populate()");
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Each page gets its own LayoutParams, so margins do not carry over. In LTR, every
                // page but the last gets a 23 dp right gap, the last gets 12 dp, and the first
                // also gets an 8 dp left margin. RTL mirrors this.
                if(HostManagerUtils.isRTL(getActivity())) {
                    if( i != numberOfCircles-1) {
                        li.leftMargin = (int)convert(23);
                    } else {
                        li.leftMargin = (int)convert(12);
                    }
                    if( i == 0) {
                        li.rightMargin = (int)convert(8);
                    }
                } else {
                    if( i != numberOfCircles-1) {
                        li.rightMargin = (int)convert(23);
                    } else {
                        li.rightMargin = (int)convert(12);
                    }
                    if( i == 0) {
                        li.leftMargin = (int)convert(8);
                    }
                }
                mContaionerView.addView(mQuickSettingLayout[i], li);
            }
        }
    }

    /**
     * Resolves each added item's icon at the same index as mReOrderList. The resource-file feature
     * chooses between a file path in the device's icon folder and a bundled drawable.
     */
    private void setImageResource() {
        if(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "support.setting.resource.ft")) {
            for (int i = 0; i < mReOrderList.size(); i++) {
                String filePath = getQuickPanelImageFileName(mReOrderList.get(i));
                // When no item matches the name, the path stays null, and the one- and two-page
                // previews show wear_indicator for it.
                if (filePath != null) {
                    ImageResourceFilePath[i] = getImageFilePath(filePath);
                }
            }
        } else {
            int resource = 0;
            String icon;
            for(int i=0; i<mReOrderList.size(); i++) {
                // The icon name is used without its extension. The lookup tries
                // "quicksettingicon_" + name, then "listicon_" + name, then falls back to
                // wear_indicator. getIdentifier returns 0 when nothing matches, which is why each
                // step compares against resource (0). For example, "wifi.png" tries
                // quicksettingicon_wifi, then listicon_wifi.
                icon = getQuickPanelImageFileNameInDrawable(mReOrderList.get(i));
                if(icon != null) {
                    ImageResource[i] = resource;
                    ImageResource[i] = getResources().getIdentifier("quicksettingicon_" + icon, "drawable", getActivity().getPackageName());
                    if (ImageResource[i] == resource) {
                        ImageResource[i] = getResources().getIdentifier("listicon_" + icon, "drawable", getActivity().getPackageName());
                    }
                    if (ImageResource[i] == resource) {
                        ImageResource[i] = R.drawable.wear_indicator;
                    }
                }
            }
        }
    }

    /**
     * Path is files dir of the encryption context + the address path + the device type +
     * settings/quickSettingIcon/ + the file name. The address path is joined directly to the
     * device type with no separator added here.
     */
    public String getImageFilePath(String nameOfFile) {
        String deviceModel = HostManagerUtils.getDeviceType(HostManagerUtils.getCurrentDeviceID(getActivity()));

        String filePath = FileEncryptionUtils.getEncryptionContext(getActivity()).getFilesDir().getAbsolutePath()
                + File.separator
                + HostManagerUtils.getAddressPath(getActivity(), true)
                + deviceModel
                + File.separator
                + "settings"
                + File.separator
                + "quickSettingIcon";
        filePath += File.separator;
        filePath += nameOfFile;
        return filePath;
    }
    /**
     * Page headers go at each page start inside the added range, up to the page count. Past that
     * range, only the first not-added position gets a header. For example, with 8 per page, 10
     * added and 3 not added, positions 0 and 8 are page headers, position 10 starts the add
     * section, and 11–12 have none.
     */
    private PageDividerDecorator.SectionCallback getSectionCallback() {
        return new PageDividerDecorator.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                int maxItems = mIsSupport2X3Type ? 6 : 8;

                int page = position / (maxItems) + 1;
                if(mReOrderList.size() > position) {
                    return (position % (maxItems) == 0) && (page <= numberOfCircles);
                } else {
                    return  (mReOrderList.size() == position);
                }

            }
            @Override
            public CharSequence getSectionHeader(int position) {
                int maxItems = mIsSupport2X3Type ? 6 : 8;
                int page = position / (maxItems) + 1;
                if(position == mReOrderList.size() && mAddList.size() > 0) {
                    return HMQuickSettingsFragment.this.getResources().getString(R.string.add_quick_settings_header);
                } else {
                    return HMQuickSettingsFragment.this.getResources().getString(R.string.reorder_page, page);
                }
            }
        };
    }

    /**
     * Linear search by name; the first match wins. The returned icon name is cut at its first dot,
     * so "a.b.png" gives "a". Returns null when there is no match or no list.
     */
    public String getQuickPanelImageFileNameInDrawable(String name){
        if(mQuickSettingList != null) {
            for (int i = 0; i < mQuickSettingList.size(); i++) {
                if (name.equals(mQuickSettingList.get(i).getName())) {
                    return mQuickSettingList.get(i).getQuickSettingICon().split("\\.")[0];
                }
            }
        }
        return null;
    }
    /**
     * Returns the full icon file name, extension included. It serves as the file name in the icon
     * path and is written into the XML.
     */
    public String getQuickPanelImageFileName(String name){
        if(mQuickSettingList != null) {
            for (int i = 0; i < mQuickSettingList.size(); i++) {
                if (name.equals(mQuickSettingList.get(i).getName())) {
                    return mQuickSettingList.get(i).getQuickSettingICon();
                }
            }
        }
        return null;
    }

    /**
     * Same name search, returning the list icon. makeXml is its only use here.
     */
    public String getListIconFileName(String name){
        if(mQuickSettingList != null) {
            for (int i = 0; i < mQuickSettingList.size(); i++) {
                if (name.equals(mQuickSettingList.get(i).getName())) {
                    return mQuickSettingList.get(i).getListICon();
                }
            }
        }
        return null;
    }

    /**
     * Writes the root editQuickSettings, a type of 2x3 or 2x4, then one item per added name with
     * added=true in the user's order, then one per not-added name with added=false. Only names are
     * escaped with htmlEncode. Icon values are written as the lookups return them.
     */
    private String makeXml(){
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        builder.append("\n");
        builder.append("<editQuickSettings>");
        builder.append("\n");
        builder.append("<type>");
        if(mIsSupport2X3Type){
            builder.append("2x3");
        } else {
            builder.append("2x4");
        }
        builder.append("</type>");
        builder.append("\n");

        for(int j=0; j<mReOrderList.size(); j++) {
            builder.append("<item>");
            builder.append("\n");
            builder.append("<name>");
            builder.append(TextUtils.htmlEncode(mReOrderList.get(j)));
            builder.append("</name>");
            builder.append("\n");
            builder.append("<quickSettingIcon>");
            builder.append(getQuickPanelImageFileName(mReOrderList.get(j)));
            builder.append("</quickSettingIcon>");
            builder.append("\n");
            builder.append("<listIcon>");
            builder.append(getListIconFileName(mReOrderList.get(j)));
            builder.append("</listIcon>");
            builder.append("\n");
            builder.append("<added>");
            builder.append("true");
            builder.append("</added>");
            builder.append("\n");
            builder.append("</item>");
            builder.append("\n");
        }

        for(int i=0; i<mAddList.size(); i++) {
            builder.append("<item>");
            builder.append("\n");
            builder.append("<name>");
            builder.append(TextUtils.htmlEncode(mAddList.get(i)));
            builder.append("</name>");
            builder.append("\n");
            builder.append("<quickSettingIcon>");
            builder.append(getQuickPanelImageFileName(mAddList.get(i)));
            builder.append("</quickSettingIcon>");
            builder.append("\n");
            builder.append("<listIcon>");
            builder.append(getListIconFileName(mAddList.get(i)));
            builder.append("</listIcon>");
            builder.append("\n");
            builder.append("<added>");
            builder.append("false");
            builder.append("</added>");
            builder.append("\n");
            builder.append("</item>");
            builder.append("\n");
        }
        builder.append("</editQuickSettings>");
        Log.d(TAG, "makeXml : " + builder.toString());
        return builder.toString();
    }

    /**
     * Writes to files dir + address path + model + quickSetting.xml. The model comes from
     * getGearModelName, falling back to the MODEL entry in the bnr_deviceinfo preferences. An
     * empty xml returns before mSaveFailed is reset, leaving its previous value.
     */
    private void saveXml(String xml) {
        if(TextUtils.isEmpty(xml)) return;
        FileOutputStream fo;
        OutputStream os;
        String deviceModel = HostManagerUtils.getGearModelName(HostManagerUtils.getCurrentDeviceID(getActivity()));

        if(TextUtils.isEmpty(deviceModel)){
            deviceModel = getActivity().getSharedPreferences(
                    "bnr_deviceinfo", 0).getString("MODEL", null);
        }
        String filePath = FileEncryptionUtils.getEncryptionContext(getActivity()).getFilesDir().getAbsolutePath()
                + File.separator
                + HostManagerUtils.getAddressPath(getActivity(), true)
                + deviceModel
                + File.separator;
        Log.d(TAG, "filePath :"+filePath);
        // Reset before the write, so the flag reflects only this attempt.
        mSaveFailed = false;
        try {
            File f = new File(filePath);
            // The mkdirs result is not checked. If the folder still does not exist, opening the
            // stream throws an IOException, and that sets the failure flag.
            if (!f.exists()) {
                f.mkdirs();
            }
            String path= f.getAbsolutePath();
            File file = new File(path+"/"+"quickSetting.xml");
            // Any existing file is removed first, so the new content replaces it completely.
            if(file.exists()) {
                file.delete();
            }
            fo = new FileOutputStream(file);
            os = new BufferedOutputStream(fo);
            // The finally block closes the buffered stream even if the write throws. getBytes()
            // uses the platform default charset, which on Android is UTF-8 and matches the
            // declared encoding.
            try {
                os.write(xml.getBytes());
                os.flush();
            } finally {
                os.close();
            }
            fo.close();
        } catch (IOException e) {
            mSaveFailed = true;
            e.printStackTrace();
        }
    }

    @Override
    public void setUpButtonListener() {
       setNavigationListener(new View.OnClickListener() {
            public void onClick(View v) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "setUpButtonListener()");
                if(isChanged()){
                    showSaveDialog();
                } else {
                    getActivity().finish();
                }
            }
        });
    }
    /**
     * Compares position by position with the service list. The first mReOrderList.size() entries
     * must have the same names and be added, and the rest must match mAddList. For example, with
     * service list [A✓, B✓, C] and the user swapping A and B, index 0 holds A against B, so the
     * result is true. Returns false if any list is null.
     */
    private boolean isChanged() {
        if(mQuickSettingList != null && mReOrderList != null &&  mAddList != null) {
            for(int i=0; i<mReOrderList.size() ; i++) {
                if(!mQuickSettingList.get(i).getName().equals(mReOrderList.get(i))) {
                    return true;
                } else {
                    if(!mQuickSettingList.get(i).isAdded()) {
                        return true;
                    }
                }
            }

            for(int i=0; i<mAddList.size();i++) {
                if(!mQuickSettingList.get(mReOrderList.size() + i).getName().equals(mAddList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Three buttons: OK saves exactly like Save and stays open on a failed write, the middle one
     * discards and closes, and Cancel only dismisses the dialog.
     */
    public void showSaveDialog() {
        WFLog.i(TAG, "showSaveDialog()");
        final CommonDialog commonDialog = new CommonDialog(getActivity(), 0,
                0, 6);
        commonDialog.createDialog();
        commonDialog.setTitle(getActivity().getResources().getString(R.string.popup_save_title));
        commonDialog.setMessage(getActivity().getResources().getString(R.string.popup_save_body));
        commonDialog.setTextToOkBtn(getActivity().getResources().getString(R.string.save));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveXml(makeXml());
                if (mSaveFailed) {
                    return;
                }
                HostManagerInterface.getInstance().settingSync(65
                        , null, null, "fullsync");
                commonDialog.dismiss();
                getActivity().finish();
            }
        });
        commonDialog.setMidBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                getActivity().finish();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if(isChanged()){
            showSaveDialog();
        } else {
            getActivity().finish();
        }
        return false;
    }

}
