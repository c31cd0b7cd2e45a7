/*
 * Lets the user edit which quick panel settings are enabled and in what order. Enabled settings
 * sit in a paged grid backed by mReOrderList, and the rest sit in a horizontal list backed by
 * mAddList. Taps, drags and rearranges move items between or within these shared lists and switch
 * on edit mode, which enables Apply. Apply, or Save in the back-press dialog, writes both lists to
 * an XML file and asks the host manager for a "fullsync". Discard reloads both lists from the host
 * manager. The grid pager's fake page count adds an empty page while an item is dragged in.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager's host and as the drag callback target, so the drag handler it creates reports
 * back through onAdded, startDrag, onFinishDrag, onRemoveOnAddList and onCancel.
 */
public class QuickPanelFragment extends SettingFragment implements IBackPressListener, View.OnClickListener,
        QuickPanelDragAndDropHandler.DragCallbacks {

    private static final String TAG = QuickPanelFragment.class.getSimpleName();
    /**
     * Grid column count for the 2x3 layout; the other layout uses one more column. The same value,
     * 3 or 4, is the minimum item count that the tap-to-remove path warns about.
     */
    private static final int QUICK_SETTING_COL_COUNT = 3;
    /**
     * Replaced in onCreateView by the host manager's answer, before any adapter exists; it picks
     * the item layout, the column count and the "2x3" or "2x4" type written to the XML.
     */
    private boolean mIsSupport2X3Type = true;

    /**
     * Enabled settings in panel order, filled from items whose isAdded() is true; the pager
     * adapter is built on this same list instance.
     */
    private List<QuickSetting> mReOrderList = new ArrayList<>();
    /**
     * Settings not in the panel; the available-items adapter shares this instance, and items
     * removed from the grid are appended to its end.
     */
    private List<QuickSetting> mAddList = new ArrayList<>();
    private QuickPanelGridViewPager viewPager;
    private QuickPanelViewPagerAdapter adapter;
    private QuickPanelDragAndDropHandler mQuickPanelDragAndDropHandler;
    private QuickPanelAvailableListAdapter mAvailableAdapter;
    private RecyclerView mAvailableItemList;
    private CustomIndicator customIndicator;
    private LinearLayout indicatorFrame;
    private LinearLayout mApplyButton;
    private LinearLayout mCancelButton;
    private LinearLayout mButtonLayout;
    private TextView tvReorderGuide;
    /**
     * Set by any edit and cleared after save or discard; it decides whether back opens the dialog
     * and whether Apply is enabled.
     */
    private boolean isEditMode = false;

    /**
     * Package-private; used by the two scroll helpers as the frame that drag positions are
     * measured against.
     */
    NestedScrollView scrollView;

    public QuickPanelFragment() {
    }

    @Override
    public boolean onBackPressed() {
        // With unsaved edits the dialog is shown and false is returned; the dialog's buttons then
        // decide whether the activity finishes. With no edits, true is returned.
        if (isEditMode) {
            showConfirmDialog();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.quick_panel_main_layout, null);


        // Sets the title and keeps home/up hidden; setEditMode repeats this call on every mode
        // change.
        updateActionBar(getString(R.string.app_name_quick_panel), false);


        viewPager = root.findViewById(R.id.viewPager);
        viewPager.setQuickPanelFragment(this);
        indicatorFrame = root.findViewById(R.id.indicator_frame);
        tvReorderGuide = root.findViewById(R.id.tv_add_quick_settings_text);
        mApplyButton = root.findViewById(R.id.apply_changes_layout);
        mButtonLayout = root.findViewById(R.id.bottom_button_container);
        mApplyButton.setOnClickListener(this);
        mCancelButton = root.findViewById(R.id.cancel_changes_layout);
        mCancelButton.setOnClickListener(this);
        scrollView = root.findViewById(R.id.quick_panel_scrollview);

        mAvailableItemList = root.findViewById(R.id.rv_available_items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mAvailableItemList.setLayoutManager(layoutManager);
        mAvailableItemList.addItemDecoration(new QuickPanelItemDecorator(getActivity(), 16, 24, 16, 0));

        // Must be read before initPanelListData and the adapters, because the layout choice and
        // column count below depend on it.
        mIsSupport2X3Type = HostManagerInterface.getInstance().isSupport2X3Type();

        tvReorderGuide.setMovementMethod(new ScrollingMovementMethod());

        // Fills both lists first, since the two adapters are created on these list instances.
        initPanelListData();
        adapter = new QuickPanelViewPagerAdapter(
                getActivity(),
                mIsSupport2X3Type ? R.layout.quick_panel_item_list :
                        R.layout.quick_settings_item_list_icon_only,
                mReOrderList, mIsSupport2X3Type, this
        );

        mAvailableAdapter = new QuickPanelAvailableListAdapter(this, getActivity(), mAddList);
        mAvailableItemList.setAdapter(mAvailableAdapter);
        // 3 columns for 2x3 panels, 4 otherwise.
        viewPager.setColCount(mIsSupport2X3Type ? QUICK_SETTING_COL_COUNT : QUICK_SETTING_COL_COUNT + 1);
        viewPager.setAdapter(adapter);


        // One handler instance is the drag listener for the pager, the available list, the helper
        // text, the button bar and the scroll view, so a drag is tracked wherever it moves on
        // screen.
        mQuickPanelDragAndDropHandler = new QuickPanelDragAndDropHandler(this, viewPager, adapter,
                mAvailableAdapter, this);
        viewPager.setOnDragListener(mQuickPanelDragAndDropHandler);
        mAvailableItemList.setOnDragListener(mQuickPanelDragAndDropHandler);
        root.findViewById(R.id.quick_panel_helper_text_container).setOnDragListener(mQuickPanelDragAndDropHandler);
        root.findViewById(R.id.bottom_button_container).setOnDragListener(mQuickPanelDragAndDropHandler);
        scrollView.setOnDragListener(mQuickPanelDragAndDropHandler);

        viewPager.setOnPageChangeListener(new QuickPanelGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.v(TAG, "onPageScrolled position=" + position + ", positionOffset=" + positionOffset + ", positionOffsetPixels=" + positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected position=" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged state=" + state);
            }
        });


        // Tapping a panel item moves it to the available list; the steps match removeCurrentItem,
        // plus the minimum-count toast.
        viewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "onItemClick : " + position);

                // The page count is taken before removal so a lost page can be detected.
                int realPageCount = viewPager.getRealPageCount();
                // -1 clears any extra page that startDrag added.
                viewPager.setFakePageCount(-1);

                QuickSetting temp = adapter.getItem(position);
                adapter.remove(temp);

                int currentRealPageCount = viewPager.getRealPageCount();

                int currentPage = viewPager.getCurrentItem();
                // If removal drops a page while the old last page is shown, the pager steps back.
                // Example: 3 pages shrink to 2 while on index 2, so it moves to index 1.
                if ((realPageCount != currentRealPageCount)) {
                    if (currentPage == realPageCount - 1) {
                        viewPager.setCurrentItem(currentPage - 1, true);
                    }
                }

                int minQuickSettings = mIsSupport2X3Type ? QUICK_SETTING_COL_COUNT : QUICK_SETTING_COL_COUNT + 1;

                // The check runs after removal and uses <=, so the toast appears even at exactly
                // the minimum. Example: 2x3 with 4 items, tap one, 3 remain, 3 <= 3, toast. The
                // removal itself is never blocked.
                if (adapter.getCount() <= minQuickSettings) {
                    SharedCommonUtils.showToast(getActivity(), String.format(getContext().getString(R.string.pick_at_least_settings), minQuickSettings));
                }

                setIndicator(true);

                mAddList.add(temp);
                mAvailableAdapter.notifyDataSetChanged();

                setEditMode(true);


            }
        });
        // Long press is consumed here and does nothing else.
        viewPager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        // Keeps the adapter and mReOrderList in the same order after an in-grid move.
        viewPager.setOnRearrangeListener(new QuickPanelGridViewPager.OnRearrangeListener() {
            @Override
            public void onRearrange(int oldPosition, int newPosition) {
                Log.i(TAG, "OnRearrangeListener.onRearrange from=" + oldPosition + ", to=" + newPosition);

                setEditMode(true);


                QuickSetting item = adapter.getItem(oldPosition);

                // Adapter notifications are switched off across remove and insert, so a single
                // notifyDataSetChanged follows the final list.
                adapter.setNotifyOnChange(false);
                adapter.remove(item);
                adapter.insert(item, newPosition);

                // Removal and insertion at the new index. Example: [A,B,C,D] moving 0 to 2 becomes
                // [B,C,D], then [B,C,A,D].
                mReOrderList.remove(item);
                mReOrderList.add(newPosition, item);
                adapter.setList(mReOrderList);
                adapter.notifyDataSetChanged();
                adapter.getCount();
            }
        });

        // Shows the page dots only when there are at least two real pages.
        setIndicator(true);

        // isEditMode is false here, so Apply starts disabled and dimmed.
        setEditMode(isEditMode);

        return root;
    }

    /**
     * If no support action bar is available, it logs and returns without touching home/up. When
     * enable is false, both up and home are hidden.
     */
    private void updateActionBar(String actionBarTitle, boolean enable) {
        initActionBar(actionBarTitle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Log.d(TAG, "updateActionBar: support action bar is null");
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(enable);
        actionBar.setDisplayShowHomeEnabled(enable);
    }

    public List<QuickSetting> getReOrderList() {
        return mReOrderList;
    }

    /**
     * isRealNumber picks between the real page count and the fake count, which includes the extra
     * drag page. A new CustomIndicator is built on every call that shows dots.
     */
    private void setIndicator(boolean isRealNumber) {


        if (viewPager != null) {
            int size = 0;
            if (isRealNumber) {
                size = viewPager.getRealPageCount();
            } else {
                size = viewPager.getFakePageCount();
            }

            Log.i(TAG, "real : " + viewPager.getRealPageCount() + "// page :" + viewPager.getFakePageCount());


            // Fewer than two pages hides the dot frame entirely.
            if (size >= 2) {
                indicatorFrame.setVisibility(View.VISIBLE);
                customIndicator = new CustomIndicator(getActivity(), indicatorFrame, viewPager, R.drawable.indicator_circle);
                customIndicator.setPageCount(size);

                customIndicator.setSize(R.dimen.quick_settings_indicator_size);
                customIndicator.setSpacingRes(R.dimen.quick_settings_indicator_space);
                customIndicator.setInitialPage(viewPager.getCurrentItem());
                customIndicator.show();


            } else {
                indicatorFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A main-looper handler registered with the host manager. For its one handled message code, it
     * reads the "result" string and finishes the activity when that string is "all" or the given
     * settingType; a null result is ignored.
     */
    @Override
    protected void addSettingHandler(final String settingType) {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9903:
                        Bundle bundle = msg.getData();
                        QuickPanelFragment.this.mCategory = bundle.getString("result");

                        if (QuickPanelFragment.this.mCategory != null && (QuickPanelFragment.this.mCategory.equals("all")
                                || QuickPanelFragment.this.mCategory.equals(settingType))) {
                            // The fragment may be detached when the message arrives, so there may
                            // be no activity to finish.
                            if (QuickPanelFragment.this.getActivity() != null) {
                                QuickPanelFragment.this.getActivity().finish();
                            }
                        }
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void updateSettingValue() {

    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
    }

    @Override
    public void setUpButtonListener() {
        Log.i(TAG, "setUpButtonListener()");
        // Logs an analytics event and then hands over to the activity's own back handling.
        setNavigationListener(view -> {
            String screenId = "Up button";
            SALogUtil.insertSALog("292", 1000L, screenId);
            Log.i(TAG, "setUpButtonListener onClick()");
            getActivity().onBackPressed();
        });
    }

    /**
     * Three buttons: Save persists and finishes, Discard reloads and finishes, and Cancel only
     * closes the dialog. Touching outside also cancels it.
     */
    private void showConfirmDialog() {
        final CommonDialog confirmDialog = new CommonDialog(getContext(), 0, 0, 6);
        confirmDialog.createDialog();
        confirmDialog.setMessage(getString(R.string.popup_save_body));
        confirmDialog.setTextToCancelBtn(getString(R.string.cancel_dialog_button));
        confirmDialog.setTextToMidBtn(getString(R.string.discard));
        confirmDialog.setTextToOkBtn(getString(R.string.save));
        confirmDialog.setFocusToButtons();
        confirmDialog.setCanceledOnTouchOutside(true);

        confirmDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same persistence steps as the Apply button: build the XML, write it, then
                // request a "fullsync".
                String xml = makeXml();
                saveXml(xml);

                HostManagerInterface.getInstance().settingSync(
                        65, null, null, "fullsync");

                // Clears the pager's changed flag and any fake page before leaving edit mode.
                viewPager.setChanged(false);
                viewPager.setFakePageCount(-1);


                setEditMode(false);

                if (getActivity() != null) {
                    getActivity().finish();
                }

            }
        });

        confirmDialog.setMidBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Restores the host manager's data before finishing, so nothing edited here is
                // kept.
                ignoreChange();

                if (getActivity() != null) {
                    getActivity().finish();
                }
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Reloads both lists and rebuilds both adapters on them, then redraws the pager, the indicator
     * and the Apply state.
     */
    private void ignoreChange() {
        viewPager.setFakePageCount(-1);


        initPanelListData();
        adapter = new QuickPanelViewPagerAdapter(getActivity(),
                mIsSupport2X3Type ? R.layout.quick_settings_item_list :
                        R.layout.quick_settings_item_list_icon_only,
                mReOrderList, mIsSupport2X3Type, this);

        mAvailableAdapter = new QuickPanelAvailableListAdapter(this, getActivity(), mAddList);
        mAvailableItemList.setAdapter(mAvailableAdapter);


        viewPager.setAdapter(adapter);
        viewPager.refreshAnimation();

        adapter.notifyDataSetChanged();

        mAvailableAdapter.notifyDataSetChanged();

        setIndicator(true);
        setEditMode(false);
    }

    /**
     * Builds an editQuickSettings document with a type element, then one item per panel entry in
     * grid order with added set to true, then one item per available entry with added set to
     * false. Names are HTML-escaped; icon strings are appended as they are. Example: panel [Wi-Fi]
     * and available [Torch] give two item elements, in that order.
     */
    private String makeXml() {
        StringBuilder mBuilder = new StringBuilder();

        mBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        mBuilder.append("<editQuickSettings>\n");

        mBuilder.append("<type>");
        mBuilder.append(mIsSupport2X3Type ? "2x3" : "2x4");
        mBuilder.append("</type>");
        mBuilder.append("\n");

        //QuickSettings items
        for (int i = 0; i < adapter.getCount(); i++) {
            mBuilder.append("<item>");
            mBuilder.append("\n");

            mBuilder.append("<name>");
            mBuilder.append(TextUtils.htmlEncode(adapter.getItem(i).getName()));
            mBuilder.append("</name>");
            mBuilder.append("\n");


            mBuilder.append("<quickSettingIcon>");
            mBuilder.append(adapter.getItem(i).getQuickSettingsIcon());
            mBuilder.append("</quickSettingIcon>");
            mBuilder.append("\n");

            mBuilder.append("<listIcon>");
            mBuilder.append(adapter.getItem(i).getListIcon());
            mBuilder.append("</listIcon>");
            mBuilder.append("\n");


            mBuilder.append("<added>");
            mBuilder.append("true");
            mBuilder.append("</added>");
            mBuilder.append("\n");

            mBuilder.append("</item>");
            mBuilder.append("\n");
        }

        //Available items
        for (int i = 0; i < mAddList.size(); i++) {
            mBuilder.append("<item>");
            mBuilder.append("\n");

            mBuilder.append("<name>");
            mBuilder.append(TextUtils.htmlEncode(mAddList.get(i).getName()));
            mBuilder.append("</name>");
            mBuilder.append("\n");


            mBuilder.append("<quickSettingIcon>");
            mBuilder.append(mAddList.get(i).getQuickSettingsIcon());
            mBuilder.append("</quickSettingIcon>");
            mBuilder.append("\n");

            mBuilder.append("<listIcon>");
            mBuilder.append(mAddList.get(i).getListIcon());
            mBuilder.append("</listIcon>");
            mBuilder.append("\n");


            mBuilder.append("<added>");
            mBuilder.append("false");
            mBuilder.append("</added>");
            mBuilder.append("\n");


            mBuilder.append("</item>");
            mBuilder.append("\n");

        }


        mBuilder.append("</editQuickSettings>");
        Log.d(TAG, "makeXml : " + mBuilder.toString());

        return mBuilder.toString();
    }

    /**
     * Empty input writes nothing. The target is the encryption context's files directory, plus the
     * address path, plus the model name, plus quickSetting.xml. If the device lookup gives no
     * model, the saved "MODEL" preference is used instead.
     */
    private void saveXml(String xml) {

        if (TextUtils.isEmpty(xml)) {
            return;
        }

        String modelName = HostManagerUtils.getGearModelName(HostManagerUtils.getCurrentDeviceID(getActivity()));
        if (TextUtils.isEmpty(modelName)) {
            modelName = getActivity().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL", null);
        }

        Context context = FileEncryptionUtils.getEncryptionContext(getActivity());
        String path = context.getFilesDir().getAbsolutePath() + File.separator;
        path += HostManagerUtils.getAddressPath(getActivity(), true) + modelName + File.separator;
        File file;

        Log.d(TAG, "filePath :" + path);
        try {
            file = new File(path);
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // throws IOException, which the catch below logs.
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();

            file = new File(path + "/quickSetting.xml");
            // Any earlier file is deleted and fully rewritten, so no content from a previous save
            // is kept.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream outStream = new FileOutputStream(file);
            BufferedOutputStream boutStream = new BufferedOutputStream(outStream);
            try {
                boutStream.write(xml.getBytes());
                boutStream.flush();
            } finally {
                boutStream.close();
            }
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Splits the host manager's items by isAdded into the two lists, keeping their order, and
     * loads each item's drawable from disk.
     */
    public void initPanelListData() {

        List<QuickSettingItem> settingItemS = HostManagerInterface.getInstance().getQuickSetting();


        // A null or empty result leaves both lists exactly as they were.
        if (settingItemS != null && !settingItemS.isEmpty()) {
            mReOrderList.clear();
            mAddList.clear();

            for (QuickSettingItem item : settingItemS) {

                if (item.isAdded()) {
                    mReOrderList.add(new QuickSetting(QuickSetting.Type.Item, item.getName(),
                            getQuickPanelIcon(item.getQuickSettingICon()), item.getQuickSettingICon(), item.getListICon(), item.isAdded()));
                } else {
                    mAddList.add(new QuickSetting(QuickSetting.Type.Item, item.getName(),
                            getQuickPanelIcon(item.getQuickSettingICon()), item.getQuickSettingICon(), item.getListICon(), item.isAdded()));
                }
            }

        } else {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "list isEmpty");
        }
    }


    public QuickPanelDragAndDropHandler getDragAndDropHandler() {
        return mQuickPanelDragAndDropHandler;
    }

    /**
     * Same removal path as the grid tap, but with no minimum-count toast: it moves the item at the
     * position to the end of the available list and enters edit mode.
     */
    public void removeCurrentItem(int position) {
        Log.d(TAG, "removeCurrentItem: " + position);
        int realPageCount = viewPager.getRealPageCount();
        viewPager.setFakePageCount(-1);

        QuickSetting temp = adapter.getItem(position);
        adapter.remove(temp);

        int currentRealPageCount = viewPager.getRealPageCount();

        int currentPage = viewPager.getCurrentItem();
        if ((realPageCount != currentRealPageCount)) {
            if (currentPage == realPageCount - 1) {
                viewPager.setCurrentItem(currentPage - 1, true);
            }
        }

        setIndicator(true);

        mAddList.add(temp);
        mAvailableAdapter.notifyDataSetChanged();

        setEditMode(true);

    }

    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, and a drawable is
     * still created around that null bitmap.
     */
    public Drawable getQuickPanelIcon(String iconName) {

        String fileName = getImageFilePath(iconName);

        Bitmap src = BitmapFactory.decodeFile(fileName);
        return new BitmapDrawable(getActivity().getResources(), src);
    }

    /**
     * Builds the path from the files dir, the address path, the device type, "settings" and
     * "listIcon", then the icon name.
     */
    public String getImageFilePath(String iconName) {


        String deviceID = HostManagerUtils.getCurrentDeviceID(getActivity());
        String deviceType = HostManagerUtils.getDeviceType(deviceID);
        Context context = FileEncryptionUtils.getEncryptionContext(getActivity());
        String path = context.getFilesDir().getAbsolutePath() + File.separator;
        path += HostManagerUtils.getAddressPath(getActivity(), true) + deviceType + File.separator + "settings" + File.separator + "listIcon";

        return path + File.separator + iconName;


    }


    /**
     * Apply persists, syncs and finishes. Cancel finishes right away, with no dialog and no save.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_changes_layout) {
            /*
                Data should be saved before user exits screen.
             */
            String xml = makeXml();
            saveXml(xml);

            HostManagerInterface.getInstance().settingSync(
                    65, null, null, "fullsync");

            viewPager.setFakePageCount(-1);

            setEditMode(false);
            getActivity().finish();
        } else if (id == R.id.cancel_changes_layout) {
            getActivity().finish();
        }

    }

    /**
     * Called when a drop adds an item; it enters edit mode and redraws the dots from real pages.
     */
    @Override
    public void onAdded() {
        setEditMode(true);
        setIndicator(true);
    }

    /**
     * Acts only on drags that start in the available list.
     */
    @Override
    public void startDrag(View view) {

        if (view.getId() == R.id.rv_available_items) {
            // A child count that fills whole pages means there is no free slot on the last page,
            // so an extra page is added for the dragged item to land on.
            if (viewPager.getChildCount() % viewPager.getPageSize() == 0) {
                // currentPage is one-based, so it equals lastPageIndex only while the last page is
                // shown. Example: 2 pages on index 1 gives 2 == 2, the fake count becomes 3, and
                // the pager moves to its last page.
                int currentPage = viewPager.getCurrentItem() + 1;
                int lastPageIndex = viewPager.getPageCount();

                viewPager.setFakePageCount(lastPageIndex + 1);

                if (currentPage == lastPageIndex) {
                   viewPager.setCurrentItem(viewPager.getPageCount() - 1, true);
                }
                // Uses the fake count so the extra page gets its own dot.
                setIndicator(false);
            }
        }
    }

    /**
     * After any drag ends, the grid is refreshed and the dots go back to real pages.
     */
    @Override
    public void onFinishDrag() {
        adapter.notifyDataSetChanged();
        setIndicator(true);
    }

    /**
     * Enters edit mode, then takes the item's index by name before removing it, so the recycler is
     * told the right position. With no name match, the index stays 0.
     */
    @Override
    public void onRemoveOnAddList(QuickSetting setting) {

        setEditMode(true);

        int index = 0;
        for (int i = 0; i < mAddList.size(); i++) {
            if (mAddList.get(i).getName().equals(setting.getName())) {
                index = i;
                break;
            }
        }

        // List.remove(Object) matches with equals, not by name.
        mAddList.remove(setting);

        mAvailableAdapter.notifyItemRemoved(index);
    }

    /**
     * fakePageIndex is the real page count, a ceiling of children over page size. Example: 7
     * children with page size 6 give (7+5)/6 = 2. If the pager shows its last page, it moves back
     * to index 1.
     */
    @Override
    public void onCancel() {
        int fakePageIndex = (viewPager.getChildCount() + viewPager.getPageSize() - 1) / viewPager.getPageSize();
        if(viewPager.getCurrentItem()+1 == viewPager.getPageCount()) {
            viewPager.setCurrentItem(fakePageIndex - 1, true);
        }
        // The extra drag page is cleared only after the pager has moved off it.
        viewPager.setFakePageCount(-1);

        // The dots are redrawn with the fake count only when the current page is still past the
        // real page count.
        if(viewPager.getCurrentItem() > fakePageIndex) {
            setIndicator(false);
        }
    }

    /**
     * Stores the flag, refreshes the action bar, and sets Apply to enabled at full opacity or
     * disabled at 0.4 alpha.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        updateActionBar(getString(R.string.app_name_quick_panel), false);
        mApplyButton.setEnabled(isEditMode);
        setAlpha(mApplyButton, isEditMode);
    }

    private void setAlpha(View v, boolean isEnabled) {
        float alpha = isEnabled ? 1f : 0.40f;
        v.setAlpha(alpha);
    }

    /**
     * Turns the drag y from view-local to window coordinates and compares it with the scroll
     * view's window edges. Within 100 px of the top it scrolls up 30 px; within 100 px of the
     * bottom it scrolls down 30 px. Example: top 200 and y 250 give 50 < 100, so it scrolls up.
     */
    public void scrollIfNeeded(View view, DragEvent event) {
        int touchAreaHeight = 100;
        int scrollAmount = 30;
        int y = getLocationInWindowY(view, (int) event.getY());
        int top = getLocationInWindowY(scrollView, 0);
        int bottom = getLocationInWindowY(scrollView, scrollView.getHeight());
        Log.d(TAG, "scrollIfNeeded: " + y + " " + top + " " + bottom);
        if (Math.abs(y - top) < touchAreaHeight) {
            scrollView.smoothScrollBy(0, -scrollAmount);
        } else if (Math.abs(y - bottom) < touchAreaHeight){
            scrollView.smoothScrollBy(0, scrollAmount);
        }
    }

    /**
     * Same thresholds, but y is in scroll-content coordinates and is compared with the visible
     * range scrollY to scrollY plus height.
     */
    public void scrollForCurrentItem(int y) {
        int touchAreaHeight = 100;
        int scrollAmount = 30;
        int top = scrollView.getScrollY();
        int bottom = scrollView.getScrollY() + scrollView.getHeight();
        Log.d(TAG, "scrollIfNeeded: " + y + " " + top + " " + bottom);
        if (Math.abs(y - top) < touchAreaHeight) {
            scrollView.smoothScrollBy(0, -scrollAmount);
        } else if (Math.abs(y - bottom) < touchAreaHeight){
            scrollView.smoothScrollBy(0, scrollAmount);
        }
    }

    /**
     * getLocationInWindow fills [x, y] for the view's top-left; adding y turns a view-local offset
     * into a window coordinate.
     */
    private int getLocationInWindowY(View view, int y) {
        int[] arr = new int[2];
        view.getLocationInWindow(arr);
        return arr[1] + y;
    }
}
