/*
 * Builds the expandable watch-face customization menu from a ClockCustomSettingData. Each
 * SettingsItemInfo in its item list becomes one group row, and WatchfaceUtils.getItemViewType
 * turns the item's setting and title types into a number that picks the row layout and its
 * widgets. Some of those numbers also give the group one child view, which holds a grid, a
 * horizontal list or a radio group. The contents of those children are filled through
 * SettingMemuControlListener, and user picks are forwarded back through it. mClickedPosition and
 * mIsInitExpander drive the expand and collapse indicator, and the static mIsSettingChanged
 * records whether the user changed anything.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ExpandableGridView;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.Background;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClockExtraInfo;
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.DisplayContent;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemDynamicFragment;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;
import com.sec.android.crop.util.ClockSettingRecyclerItemDecoration;
import com.sec.android.crop.util.ColorCentricItemDecoration;

import java.util.ArrayList;
import java.util.IllegalFormatException;

import javax.xml.parsers.ParserConfigurationException;

public class WfCustomizeMenuAdapter extends BaseExpandableListAdapter{
    private static final String TAG = WfCustomizeMenuAdapter.class.getSimpleName();
    /**
     * Compared with the stored checkbox and switch values; the type 4/5 switch writes back "yes"
     * or "no" in the same form.
     */
    private final static String YES = "yes";
    private static final String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Wallpaper grid from the most recent type-10 child. It is kept so showBackgroundImage can
     * hand it to the listener, and destroyAdapter clears it.
     */
    private RecyclerView mBGGridView;
    private GridView mColorGridView;
    private ExpandableGridView mCompliGridView;
    private ScrollView mCompliScrollView;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private LinearLayout mComplicationStyleLayout = null;
    private ClockCustomSettingData mCustomData;
    /**
     * May be null; every delegating method below checks it and does nothing when it is absent.
     */
    private SettingMemuControlListener mControlInterface;
    private String mWearableDeviceID = null;
    /**
     * When true, getGroupView expands every group that has indicator views as it draws it.
     * Collapsing the clicked group turns it back off.
     */
    private boolean mIsInitExpander;
    /**
     * Group whose indicator should animate on the next redraw. Each rotation resets it to -1 when
     * it ends, so later rebinds draw that group without replaying the animation.
     */
    private int mClickedPosition;
    /**
     * Display size from WatchfaceUtils. Types 16 and 20 compare it with 530 to pick their grid
     * column count.
     */
    private float mWidth;

    /**
     * Static, so it is shared by every instance of this adapter; init resets it to false.
     */
    private static boolean isFinishedLoaded = false;
    /**
     * Static, so a change flag set through one adapter instance is seen by all of them. It is set
     * true by the complication radio and grid clicks and by the type-21 switch, and only
     * setIsSettingChanged clears it.
     */
    private static boolean mIsSettingChanged = false;

    /**
     * init runs first; then the context, data, inflater, display size and listener are stored, and
     * the inflater is looked up from the context passed in.
     */
    public WfCustomizeMenuAdapter(ClockCustomSettingData data, Context context, String wearableDeviceId,
                                  SettingMemuControlListener controlInterface) throws ParserConfigurationException {
        WFLog.i(TAG, "SettingsMultiAdapter() constructor - START");
        init();
        this.mContext = context;
        this.mCustomData = data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWidth = WatchfaceUtils.getDisPlaySize(mContext);
        this.mControlInterface = controlInterface;
        WFLog.i(TAG, "SettingsMultiAdapter() constructor - END");
    }

    /**
     * The caller sets this before the list redraws the clicked group, so only that group's
     * indicator runs its rotation.
     */
    public void setClickedPosition(int position) {
        this.mClickedPosition = position;
    }

    public void setInitExpander(boolean initExpander) {
        this.mIsInitExpander = initExpander;
    }

    /**
     * The argument is not read; the current mIsInitExpander value is returned.
     */
    public boolean isInitExpander(boolean initExpander) {
        return mIsInitExpander;
    }

    /**
     * Returns null when mCustomData is null. The adapter callbacks index or size the result
     * directly, so the data must be set before the list binds.
     */
    private ArrayList<SettingsItemInfo> getSettingsItemInfoList() {
        ArrayList<SettingsItemInfo> selectedGroup = null;
        if (mCustomData != null) {
            WFLog.i(TAG, "getSettingsItemInfoList - selectedGroup : " + mCustomData.getSettingsItemInfoList());
            selectedGroup = mCustomData.getSettingsItemInfoList().getItemList();
        }
        return selectedGroup;
    }

    @Override
    public int getGroupCount() {
        WFLog.d(TAG, "getGroupCount() : " +  getSettingsItemInfoList().size());
        return getSettingsItemInfoList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int itemType = WatchfaceUtils.getItemViewType(getSettingsItemInfoList().get(groupPosition).getSettingType(),
                getSettingsItemInfoList().get(groupPosition).getTitleType());
        WFLog.i(TAG, "getChildrenCount() - itemType : " + itemType);
        switch (itemType) {
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                return 1;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getSettingsItemInfoList().get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        int itemType = WatchfaceUtils.getItemViewType(getSettingsItemInfoList().get(groupPosition).getSettingType(),
                getSettingsItemInfoList().get(groupPosition).getTitleType());
        WFLog.i(TAG, "getGroupView() - position : " + groupPosition + " / isExpanded : " + isExpanded + " / itemType : " + itemType);

        int groupLayout = -1;

        // Picks the layout. An unknown type logs a message and falls through to the single-line
        // button layout rather than leaving groupLayout at -1.
        switch(itemType) {
            default:
                WFLog.d(TAG, "Apply default layout!!!");
                // fall through
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
                groupLayout = R.layout.setting_item_singleline_button;
                break;
            case 2:
            case 3:
                groupLayout = R.layout.setting_item_singlelinecheckbox;
                break;
            case 4:
            case 5:
            case 21:
                groupLayout = R.layout.setting_item_singlelineswitch;
                break;
            case 9:
                groupLayout = R.layout.setting_item_category_textview;
                break;
            case 17:
                groupLayout = R.layout.settings_item_title_subtitle;
                break;
        }

        if (getSettingsItemInfoList().size() == 0) {
            WFLog.e(TAG, "groupSize is 0!!!, returning a default layout");
            return null;
        }

        View groupView = mInflater.inflate(groupLayout, parent, false);
        TextView groupTv = groupView.findViewById(R.id.text);
        final SettingsItemInfo settingsItemInfo = getSettingsItemInfoList().get(groupPosition);

        // Fills the inflated row. Each case only looks up the views that its layout from the first
        // switch provides.
        switch (itemType) {
            case 0:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 18:
            case 20:
                groupTv.setText(settingsItemInfo.getTitle());
                break;

            case 1:
                groupTv.setText(settingsItemInfo.getTitle());
                break;
            case 17:
                // The title may hold a format pattern, for example "Item %d" with title number 2
                // gives "Item 2". A pattern that does not fit the number throws
                // IllegalFormatException, and the raw title is shown instead.
                String titleText_withText = settingsItemInfo.getTitle();
                try {
                    Integer number = settingsItemInfo.getTitleNumber();
                    if (number != null) {
                        titleText_withText = String.format(titleText_withText, number);
                    }
                } catch (IllegalFormatException ex) {
                    //nothing to do
                }
                groupTv.setText(titleText_withText);
                String subTitle = settingsItemInfo.getSubTitle();
                if (subTitle != null) {
                    TextView groupTv1 = groupView.findViewById(R.id.text1);
                    groupTv1.setText(subTitle);
                }
                break;
            case 2:
            case 3:
                groupTv.setText(settingsItemInfo.getTitle());
                CheckBox checkbox = groupView.findViewById(R.id.checkbox);
                if (YES.equals(settingsItemInfo.getCheckBox().getChecked())) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
                // The checkbox is made non-focusable and non-clickable, so taps reach the row and
                // the list's own group handling.
                checkbox.setFocusable(false);
                checkbox.setClickable(false);
                break;
            case 14:
                groupTv.setText(R.string.clock_sampler_desc);
                break;
            case 4:
            case 5:
                SettingSingleTextWithSwitchItem mSwitchLayout;
                mSwitchLayout = groupView.findViewById(R.id.switch_layout);
                mSwitchLayout.setText(settingsItemInfo.getTitle());
                // The switch itself ignores taps; the layout's click listener flips it and writes
                // "no" or "yes" into the item's switch data, so that data stays the source of
                // truth for the next redraw.
                final CustomSwitch switchBtn  = mSwitchLayout.getSwitch();
                switchBtn.setClickable(false);
                switchBtn.setFocusable(false);
                switchBtn.setChecked(YES.equals(settingsItemInfo.getSwitchBtn().getSwitchChecked()));
                mSwitchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (switchBtn.isChecked()) {
                            switchBtn.setChecked(false);
                            settingsItemInfo.getSwitchBtn().setSwitchChecked("no");
                        } else {
                            switchBtn.setChecked(true);
                            settingsItemInfo.getSwitchBtn().setSwitchChecked("yes");
                        }
                    }
                });
                break;
            case 6:
            case 7:
                groupTv.setText(settingsItemInfo.getTitle());
                break;
            case 8:
                // The screen value must parse as a decimal integer, or parseInt throws. A non-null
                // screen name replaces the formatted title.
                String title = String.format(settingsItemInfo.getTitle(),
                        Integer.parseInt(settingsItemInfo.getAppsClockListItem().getScreen()));
                settingsItemInfo.getAppsClockListItem().getDisplayName();
                String screen_name = settingsItemInfo.getAppsClockListItem().getScreenName();
                if (screen_name != null) {
                    title = screen_name;
                    groupTv.setText(title);
                } else {
                    groupTv.setText(title);
                }
                break;
            case 9:
                WFLog.i(TAG, "ITEM_LISTVIEW_CATEGORY");
                groupTv.setText(settingsItemInfo.getTitle());
                break;
            case 19:
                String sTitle = settingsItemInfo.getTitle();
                try {
                    Integer number = settingsItemInfo.getTitleNumber();
                    if (number != null) {
                        sTitle = String.format(sTitle, number);
                    }
                } catch (IllegalFormatException ex) {
                    //nothing to do
                }
                groupTv.setText(sTitle);
                String sSubTitle = settingsItemInfo.getSubTitle();
                if (sSubTitle != null) {
                    TextView groupTv1 = groupView.findViewById(R.id.text1);
                    groupTv1.setText(sSubTitle);
                }
                break;

            case 21:
                SettingSingleTextWithSwitchItem mSwitchLayout2;
                mSwitchLayout2 = groupView.findViewById(R.id.switch_layout);
                mSwitchLayout2.setText(settingsItemInfo.getTitle());
                CustomSwitch switchBtn2 = mSwitchLayout2.getSwitch();
                // The initial state comes from the first selected entry's SINGLE_SWITCH content:
                // "on", in any case, shows checked, and anything else shows unchecked.
                ArrayList<ISelection> selectionsList = settingsItemInfo.getSelections().getSelected();
                if (selectionsList != null && selectionsList.size() > 0) {
                    DisplayContent d = selectionsList.get(0).getDisplayContent(DisplayContent.Type.SINGLE_SWITCH);
                    if (d != null) {
                        switchBtn2.setChecked("on".equalsIgnoreCase(d.getContent()));
                    } else {
                        WFLog.e(TAG, "DisplayContent is null");
                    }
                } else {
                    WFLog.e(TAG, "No selected.");
                }
                // A tap on the row toggles the switch, which then fires the change listener below.
                mSwitchLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean lastState = switchBtn2.isChecked();
                        switchBtn2.setChecked(!lastState);
                    }
                });
                // This listener is attached after the initial setChecked, so drawing the row does
                // not select anything or mark the settings changed.
                switchBtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        WFLog.d(TAG, "onCheckedChanged()");
                        Selections selections = settingsItemInfo.getSelections();
                        String checkString;
                        if (isChecked) {
                            checkString = "on";
                        } else {
                            checkString = "off";
                        }
                        // Selects each selection whose SINGLE_SWITCH content matches "on" or "off"
                        // for the new state, then flags the settings as changed.
                        for (int i = 0; i < selections.size(); i++) {
                            if (checkString.equalsIgnoreCase(selections.get(i).getDisplayContent(
                                    DisplayContent.Type.SINGLE_SWITCH).getContent())) {
                                selections.select(i);
                            }
                        }
                        mIsSettingChanged = true;
                    }
                });
                break;
        }

        RecyclingImageView collapse = groupView.findViewById(R.id.collapse_indicator);
        RecyclingImageView expand = groupView.findViewById(R.id.expand_indicator);

        if (collapse != null && expand != null) {
            // Turns the indicator from 180 to 360 degrees about its centre over 500 ms; it plays
            // on the expand indicator when a clicked group opens.
            final RotateAnimation mRotateClosed = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateClosed.setInterpolator(new LinearInterpolator());
            mRotateClosed.setDuration(500);
            mRotateClosed.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mClickedPosition = -1;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });

            // Turns from 180 back to 0 degrees; it plays on the collapse indicator when a clicked
            // group closes.
            final RotateAnimation mRotateOpen = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateOpen.setInterpolator(new LinearInterpolator());
            mRotateOpen.setDuration(500);
            mRotateOpen.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mClickedPosition = -1;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });

            // The animation plays only for the group named by setClickedPosition. The static
            // indicator, top-rounded background and divider are drawn only when no forced expand
            // is pending, because the block below handles that case.
            if (isExpanded) {
                if (mClickedPosition == groupPosition) {
                    expand.startAnimation(mRotateClosed);
                    WFLog.d(TAG, "Expand " + groupPosition + " group by click.");
                }
                if (!mIsInitExpander) {
                    collapse.setVisibility(View.INVISIBLE);
                    expand.setVisibility(View.VISIBLE);
                    View tempLayout = groupView.findViewById(R.id.header_desciption);
                    if (tempLayout != null) {
                        tempLayout.setBackgroundResource(R.drawable.clock_grid_layout_top_corner_bg);
                    }
                    View divider = groupView.findViewById(R.id.divider);
                    if (divider != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                    WFLog.d(TAG, "Draw expanded " + groupPosition + " group.");
                }
            } else {
                // Collapsing the clicked group also ends the forced-expand mode, so later redraws
                // draw collapsed groups as collapsed again.
                if (mClickedPosition == groupPosition) {
                    collapse.startAnimation(mRotateOpen);
                    mIsInitExpander = false;
                    WFLog.d(TAG, "Collapse " + groupPosition + " group by click.");
                }
                if (!mIsInitExpander) {
                    expand.setVisibility(View.INVISIBLE);
                    collapse.setVisibility(View.VISIBLE);
                    View tempLayout = groupView.findViewById(R.id.header_desciption);
                    if (tempLayout != null) {
                        tempLayout.setBackgroundResource(R.drawable.clock_grid_layout_corner_bg);
                    }
                    View divider = groupView.findViewById(R.id.divider);
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                    }
                    WFLog.d(TAG, "Draw collapse " + groupPosition + " group.");
                }
            }
            // Forced expand needs parent to be an ExpandableListView; it opens this group and
            // draws it in the expanded style, with top-rounded background and divider shown.
            if (mIsInitExpander) {
                WFLog.d(TAG, "mIsInitExpander");
                ((ExpandableListView) parent).expandGroup(groupPosition);
                collapse.setVisibility(View.INVISIBLE);
                expand.setVisibility(View.VISIBLE);
                View tempLayout = groupView.findViewById(R.id.header_desciption);
                if (tempLayout != null) {
                    tempLayout.setBackgroundResource(R.drawable.clock_grid_layout_top_corner_bg);
                }
                View divider = groupView.findViewById(R.id.divider);
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }

        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int itemType = WatchfaceUtils.getItemViewType(getSettingsItemInfoList().get(groupPosition).getSettingType(),
                getSettingsItemInfoList().get(groupPosition).getTitleType());
        WFLog.i(TAG, "getChildView() - groupPosition : " + groupPosition
                + ", childPosition : " + childPosition
                + ", itemType : " + itemType);
        final int childCompliLayout = R.layout.fragment_clock_complication;
        View childView = convertView;

        switch (itemType) {
            case 11:
                childView = mInflater.inflate(R.layout.fragment_clock_dial, null);
                RecyclerView dialGridView = childView.findViewById(R.id.clock_dial_gridview);
                // Three fixed columns; the item decoration gets the same count of 3, so its
                // spacing matches the layout.
                dialGridView.setLayoutManager(new GridLayoutManager(mContext, 3));
                dialGridView.addItemDecoration(new ClockSettingCommonRecyclerItemDecoration(
                        mContext,
                        3,
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size),
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing)));
                setWfClockDialAdapter(dialGridView);
                break;

            case 13:
                childView = mInflater.inflate(R.layout.fragment_clock_hand, null);
                RecyclerView handGridView = childView.findViewById(R.id.clock_hand_gridview);
                handGridView.setLayoutManager(new GridLayoutManager(mContext, 3));
                handGridView.addItemDecoration(new ClockSettingCommonRecyclerItemDecoration(
                        mContext,
                        3,
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size),
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing)));
                setWfClockHandsAdapter(handGridView);
                break;

            case 8:
                // The preview info and its extra-info list must be present. The grid branch's
                // click handler captures the unfiltered list.
                final SettingsClockPreviewInfo previewInfo = mCustomData.getSettingsClockPreviewInfo();
                final ArrayList<ClockExtraInfo> clockExtraInfoList = previewInfo.getClockExtraInfoList();

                // Uses a vertical radio list when the selected clock type contains either of the
                // two shown markers or the item's show type is "list"; otherwise it uses the
                // complication grid.
                if ((previewInfo.getSelectedClockType().contains("com.samsung.watchface-galileo-f2")
                        | "list".equals(getSettingsItemInfoList().get(groupPosition).getShowType()))
                        || previewInfo.getSelectedClockType().contains("luxury")) {
                    childView = mInflater.inflate(R.layout.fragment_clock_luxury_complication, null);
                    mComplicationStyleLayout = childView.findViewById(R.id.clock_scrollview_linearlayout_compli);
                    mComplicationStyleLayout.removeAllViews();

                    // ArrayList.clone is a shallow copy, so the removals below change only this
                    // menu's list, not the preview info's list.
                    ArrayList<ClockExtraInfo> clockExtraInfoList1 = (ArrayList<ClockExtraInfo>)clockExtraInfoList.clone();
                    // With this hands group selected, the first entry with ID
                    // "analog_luxury_dynamic" is dropped. The loop breaks right after removing it,
                    // which keeps the for-each iterator from being used after the change.
                    if ("luxury_hands_blue".equals(previewInfo.getClockHandsInfo().getSelectedGroup())) {
                        WFLog.i(TAG,"Idle watch face is luxury blue. So, Skeleton complication will be removed in clockExtraInfoList.");
                        for (ClockExtraInfo i : clockExtraInfoList1) {
                            if ("analog_luxury_dynamic".equals(i.getID())) {
                                clockExtraInfoList1.remove(i);
                                break;
                            }
                        }
                    }

                    final String appLocation = getSettingsItemInfoList().get(groupPosition).getAppsClockListItem().getLocation();
                    boolean isRemoveLocation = false;
                    int dataCount = clockExtraInfoList1.size();
                    //check location
                    for (int i = 0; i < dataCount; i++) {
                        ArrayList<String> locations = clockExtraInfoList1.get(i).getHideLocations();
                        isRemoveLocation = false;
                        if (locations != null) {
                            for (String location : locations) {
                                if (location != null && location.equals(appLocation)) {
                                    isRemoveLocation = true;
                                    break;
                                }
                            }
                        }
                        if (isRemoveLocation) {
                            clockExtraInfoList1.remove(i);
                            dataCount--;
                            i--;
                        }
                    }
                    final int clockExtraInfoListCount_Luxury = clockExtraInfoList1.size();
                    WFLog.i(TAG, "clockExtraInfoListCount_Luxury : " + clockExtraInfoListCount_Luxury);
                    // One radio button per remaining entry, each 56 dp tall, so the RadioGroup
                    // keeps only one of them checked.
                    RadioGroup mRadioGroupLuxury = new RadioGroup(mContext);

                    for (int i = 0; i < clockExtraInfoListCount_Luxury; i++) {
                        ClockExtraInfo clockExtraInfo = clockExtraInfoList1.get(i);
                        RadioButton mRadioBtn = new RadioButton(mContext);
                        mRadioBtn.setLayoutParams(
                                new RadioGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                56, mContext.getResources().getDisplayMetrics())));
                        mRadioBtn.setText(clockExtraInfo.getDisplayName());
                        mRadioBtn.setId(i + 1);// always start with 1

                        mRadioBtn.setBackground(mContext.getResources().getDrawable(R.xml.xml_listitem_selector));
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            mRadioBtn.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.manager_radio_btn_los));
                        } else {
                            mRadioBtn.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.manager_radio_btn));
                        }
                        mRadioBtn.setTextColor(mContext.getResources().getColor(R.color.popup_title_text));
                        mRadioBtn.setGravity(Gravity.CENTER_VERTICAL);
                        mRadioBtn.setTextSize(18);
                        mRadioBtn.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                16, mContext.getResources().getDisplayMetrics()), 0, 0, 0);
                        // The button starts checked when the entry's ID contains the current
                        // item's ID, so the current complication shows as picked.
                        if (clockExtraInfo.getID().contains(getSettingsItemInfoList().get(groupPosition).getAppsClockListItem().getID())) {
                            mRadioBtn.setChecked(true);
                        }

                        mRadioGroupLuxury.addView(mRadioBtn);

                        // The filtered entry is passed with the luxury flag set to true, so the
                        // listener can tell a radio pick from a grid pick.
                        mRadioBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WFLog.i(TAG, "clockExtraInfo OnClicked: " + groupPosition);
                                onExtraInfoSelected(clockExtraInfo, true, groupPosition);
                                mIsSettingChanged = true;
                            }
                        });
                    }
                    mComplicationStyleLayout.addView(mRadioGroupLuxury);
                } else {
                    childView = mInflater.inflate(childCompliLayout, null);
                    mCompliGridView = childView.findViewById(R.id.complication_gridview);

                    setWfClockComplicationAdapter(mCompliGridView, groupPosition);

                    // The grid position is looked up in the unfiltered extra-info list, so it
                    // lines up only if the grid adapter shows those entries in the same order.
                    mCompliGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            ClockExtraInfo clockExtraInfo = clockExtraInfoList.get(position);
                            onExtraInfoSelected(clockExtraInfo, false, groupPosition);
                            mIsSettingChanged = true;
                        }
                    });
                    // One specific clock type gets a fixed column width and spacings. Every other
                    // type gets an explicit height that shows all rows.
                    if ("com.samsung.w-watch-world".equals(previewInfo.getSelectedClockType())) {
                        mCompliGridView.setColumnWidth(mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_item_size));
                        mCompliGridView.setVerticalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing));
                        mCompliGridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_horizontal_spacing));
                    } else {
                        // Row height is the complication background size plus the item's vertical
                        // height, over the full extra-info count with a maximum of 4 columns.
                        int complicationListHeight = 0;
                        int complicationItemVerticalHeight = 0;
                        int complicationItemCount = 0;
                        int complicationNumColumn = 4;
                        int compliBgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.compli_bg_size);
                        int compliVerticalHeight = mContext.getResources()
                                .getDimensionPixelSize(R.dimen.clocks_complication_item_vertical_height);

                        complicationItemVerticalHeight = compliBgHeight + compliVerticalHeight;
                        complicationItemCount = clockExtraInfoList.size();

                        resetGridViewHeight(complicationListHeight, complicationItemVerticalHeight,
                                complicationNumColumn, complicationItemCount, mCompliGridView);
                    }
                }
                break;

            case 18:
                // A colour-table grid is inflated into the font layout's scroll container and
                // filled by setWfClockIconAdapter.
                childView = mInflater.inflate(R.layout.fragment_clock_font, null);
                View colorInc = mInflater.inflate(R.layout.color_table_gridview, null);
                LinearLayout coloriconLayout = childView.findViewById(R.id.clock_scrollview_linearlayout);
                coloriconLayout.addView(colorInc);
                GridView colorIconGridView = (GridView) colorInc.findViewById(R.id.clock_dial_color_gridview);
                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_font_gridview_paddingTop);
                mContext.getResources().getDimensionPixelSize(R.dimen.clock_color_table_item_size);
                mContext.getResources().getDimensionPixelSize(R.dimen.clock_color_table_gridview_vertical_spacing);
                ColorTables coloriconItemInfoList = mCustomData.getSettingsClockPreviewInfo().getColorTable();

                // Without a colour table, the inflated layout is returned with no adapter set.
                if (null == coloriconItemInfoList) {
                    WFLog.e(TAG, "getChildView() - ITEM_LAYER_COLORICON : colorTable is null.");
                    break;
                }

                setWfClockIconAdapter(colorIconGridView, coloriconItemInfoList, getSettingsItemInfoList().get(groupPosition), groupPosition);

                break;

            case 14:
                WFLog.i(TAG, "ITEM_CLOCK_SAMPLER - START : TODO");
                WFLog.i(TAG, "ITEM_CLOCK_SAMPLER - END");
                // A horizontal RecyclerView is filled from the data's ClockSampler through the
                // listener.
                childView = mInflater.inflate(R.layout.wf_fragment_clock_sampler, null);
                ClockSampler watchFaceSampler = mCustomData.getWatchFaceSampler();
                LinearLayoutManager samplerLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                RecyclerView samplerView = childView.findViewById(R.id.clock_sampler_items);
                samplerView.setLayoutManager(samplerLayoutManager);
                setWfClockSamplerAdapter(samplerView, watchFaceSampler);
                break;

            case 10:
                childView = mInflater.inflate(R.layout.activity_hostmanager_wallpapers, null);
                mBGGridView = childView.findViewById(R.id.gridview);
                mBGGridView.setLayoutManager(new GridLayoutManager(mContext, 3));
                mBGGridView.addItemDecoration(new ClockSettingRecyclerItemDecoration(
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_horizontal_spacing),
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing),
                        3));

                // Must run after mBGGridView is assigned above, because showBackgroundImage passes
                // that field to the listener.
                showBackgroundImage();
                break;

            case 12:
                WFLog.i(TAG, "CLOCK FONT : TODO ");
                break;

            case 15:
                WFLog.i(TAG, "UiControlSettingMenu.ITEM_CLOCK_TABLE_COLOR TODO !!!");
                // Builds one colour grid for each dynamic fragment whose view type is "gridview".
                // Old views are removed from the container first.
                childView = mInflater.inflate(R.layout.fragment_clock_font, null);
                ArrayList<SettingsItemDynamicFragment> settingsItemDynamicFragmentList = getSettingsItemInfoList().get(groupPosition).getDynamicFragmentItemList();
                if (settingsItemDynamicFragmentList != null) {
                    LinearLayout colorLayout = childView.findViewById(R.id.clock_scrollview_linearlayout);
                    if (colorLayout != null) {
                        colorLayout.removeAllViews();
                    }
                    for (SettingsItemDynamicFragment i : settingsItemDynamicFragmentList) {
                        WFLog.i(TAG, "settingsItemDynamicFragment - getViewType() : " + i.getViewType() + "getSelected() : "
                            + i.getSelected());
                        if ("gridview".equals(i.getViewType())) {
                            View colorInclude = mInflater.inflate(R.layout.color_table_gridview, null);
                            if (colorLayout != null) {
                                colorLayout.addView(colorInclude);
                            }
                            mColorGridView = colorInclude.findViewById(R.id.clock_dial_color_gridview);

                            // Each grid is stored in mColorGridView, so after the loop only the
                            // last one is kept for destroyAdapter to clear.
                            setWfClockColorAdapter(mColorGridView, 1);
                            // The colour table's type is read once here and captured, so a click
                            // sends it with the tapped position to onClockItemSelected.
                            final String typeString = mCustomData.getSettingsClockPreviewInfo().getColorTable().getType();
                            WFLog.d(TAG, "Color table type : " + typeString);
                            mColorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    WFLog.i(TAG, "mColorGridView onItemClick");
                                    onClockItemSelected(typeString, position);
                                }
                            });
                        }
                    }
                } else {
                    WFLog.e(TAG, "mSettingsItemDynamicFragmentList is null!!!");
                }
                break;

            case 16:
                childView = mInflater.inflate(R.layout.fragment_clock_dial, null);
                // Columns are 4 when mWidth is at least 530. Otherwise they are the span count
                // capped at 3: a span count of 5 gives 3, and 2 gives 2.
                int spanCount = WatchfaceUtils.calculateSpanCount(mContext, 94);
                RecyclerView layerColorIconView = childView.findViewById(R.id.clock_dial_gridview);

                int myWidthSpacing;
                if (mWidth >= 530.0f) {
                    myWidthSpacing = 4;
                } else {
                    if (spanCount >= 4) {
                        myWidthSpacing = 3;
                    } else {
                        myWidthSpacing = spanCount;
                    }
                }

                layerColorIconView.setLayoutManager(new GridLayoutManager(mContext, myWidthSpacing));
                layerColorIconView.addItemDecoration(new ClockSettingCommonRecyclerItemDecoration(
                        mContext,
                        myWidthSpacing,
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size),
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing)));


                // The listener fills the grid for this item; no click listener is set here.
                setWfClockTypeAdapter(layerColorIconView, getSettingsItemInfoList().get(groupPosition));

                break;

            case 17:
                childView = mInflater.inflate(childCompliLayout, null);
                // Reuses the complication grid layout with no colour table, so the listener builds
                // the icons from the item itself.
                ExpandableGridView smallIconGridView = (ExpandableGridView) childView.findViewById(R.id.complication_gridview);
                SettingsItemInfo info = getSettingsItemInfoList().get(groupPosition);
                setWfClockIconAdapter(smallIconGridView, null, info, groupPosition);

                int complicationListHeight = 0;
                int complicationItemVerticalHeight = 0;
                int complicationItemCount = 0;
                int complicationNumColumn = 4;
                int compliBgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.compli_bg_size);
                int compliVerticalHeight = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.clocks_complication_item_vertical_height);

                complicationItemVerticalHeight = compliBgHeight + compliVerticalHeight;

                // The height is set only when the item has selections; the row count is the
                // selection count over up to 4 columns.
                if (info.getSelections() != null) {
                    complicationItemCount = info.getSelections().size();
                    resetGridViewHeight(complicationListHeight, complicationItemVerticalHeight,
                            complicationNumColumn, complicationItemCount, smallIconGridView);
                } else {
                    WFLog.e(TAG, "ITEM_LAYER_SMALLICON_TEXT selection is NULL");
                }
                break;
            case 20:
                // Same column rule as type 16, but with 92 as the calculateSpanCount argument and
                // a ColorCentricItemDecoration sized from the gallery element width.
                childView = mInflater.inflate(R.layout.layout_color_picking_background_content, null);
                SettingsItemInfo backgroundInfo = getSettingsItemInfoList().get(groupPosition);
                spanCount = WatchfaceUtils.calculateSpanCount(mContext, 92);
                RecyclerView colorPickBackground = childView.findViewById(R.id.color_picking_background_gridview);

                if (mWidth >= 530.0f) {
                    myWidthSpacing = 4;
                } else {
                    if (spanCount >= 4) {
                        myWidthSpacing = 3;
                    } else {
                        myWidthSpacing = spanCount;
                    }
                }

                colorPickBackground.setLayoutManager(new GridLayoutManager(mContext, myWidthSpacing));
                colorPickBackground.addItemDecoration(new ColorCentricItemDecoration(
                        mContext,
                        myWidthSpacing,
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_myphoto_gallery_element_width)));

                setWfClockColorPickingBackgroundAdapter(colorPickBackground, backgroundInfo);
                break;
            default:
                break;
        }

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Clears listeners on the grids this adapter kept in fields and drops those references. Only
     * the most recent grid of each kind is cleared.
     */
    public void destroyAdapter(){
        WFLog.i(TAG,"destroyAdapter()");
        if(mBGGridView != null) {
            mBGGridView.setOnTouchListener(null);
            mBGGridView = null;
        }
        if(mColorGridView != null) {
            mColorGridView.setOnItemClickListener(null);
            mColorGridView.setOnTouchListener(null);
            mColorGridView = null;
        }
        if(mCompliGridView != null) {
            mCompliGridView.setOnItemClickListener(null);
            mCompliGridView.setOnTouchListener(null);
            mCompliGridView = null;
        }
    }

    /**
     * Resets the static load flag and stores the device ID read through HostManagerUtils for the
     * current context field.
     */
    private void init() {
        WFLog.i(TAG, "init() - START");
        isFinishedLoaded = false;
        mWearableDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        WFLog.d(TAG, "mWearableBTAdr : " + mWearableDeviceID);
        WFLog.i(TAG, "init() - END");
    } // init()

    /**
     * Returns null when the data or its preview info is absent, instead of throwing.
     */
    Background getBackground() {
        if (mCustomData == null || mCustomData.getSettingsClockPreviewInfo() == null) {
            return null;
        }
        return mCustomData.getSettingsClockPreviewInfo().getBGInfo();
    }

    /**
     * Sets the grid's height so every row shows without scrolling. baseHeight is added on top, and
     * callers pass 0.
     */
    private void resetGridViewHeight(int baseHeight, int itemVerticalHeight, int withColumn, int size, GridView gridView) {
        WFLog.d(TAG, "resetGridViewHeight() - baseHeight : " + baseHeight + ", itemHeight : " + itemVerticalHeight + ", maxNumColumns : " + withColumn + ", size : " + size);
        int totalHeight = 0;
        int itemCount = size;
        WFLog.d(TAG, "itemCount : " + itemCount);
        int numColumns = withColumn;
        int afterNumColumns = gridView.getNumColumns();
        // -1 is GridView.AUTO_FIT, meaning no fixed column count is known, so the caller's maximum
        // is used; any other value replaces it.
        if (afterNumColumns != -1) {
            numColumns = afterNumColumns;
        }
        WFLog.d(TAG, "numColumns : " + numColumns);
        // Rounds up to whole rows: 10 items over 4 columns gives 10 % 4 = 2, so 3 rows and a
        // height of 3 × itemVerticalHeight.
        if ((itemCount % numColumns) == 0) {
            itemCount = itemCount / numColumns;
        } else {
            itemCount = (itemCount / numColumns) + 1;
        }
        totalHeight = baseHeight + itemVerticalHeight * itemCount;
        WFLog.d(TAG, "listHeight : " + itemVerticalHeight * itemCount + ", totalHeight : " + totalHeight);
        // The grid must already have layout params, which is the case after inflation from a
        // layout file.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Reads the static flag, so the answer covers changes made through any instance.
     */
    public boolean isSettingChanged() {
        return mIsSettingChanged;
    }

    /**
     * Writes the static field, so it resets the flag for every instance.
     */
    public void setIsSettingChanged(boolean mIsSettingChanged) {
        WfCustomizeMenuAdapter.mIsSettingChanged = mIsSettingChanged;
    }
    /**
     * Like the other setters below, this only forwards to the listener and does nothing without
     * one.
     */
    public void setWfClockHandsAdapter(RecyclerView recyclerView) {
        if (mControlInterface != null) {
            mControlInterface.setWfClockHandsAdapter(recyclerView);
        }
    }
    public void setWfClockDialAdapter(RecyclerView dialGridView) {
        if (mControlInterface != null) {
            mControlInterface.setWfClockDialAdapter(dialGridView);
        }
    }

    public void showBackgroundImage() {
        if (mControlInterface != null) {
            mControlInterface.showBackgroundImage(mBGGridView);
        }
    }

    /**
     * Looks up the group's SettingsItemInfo by index and forwards it with the pick and the
     * radio/grid flag. An index outside the item list throws.
     */
    public void onExtraInfoSelected(ClockExtraInfo extraInfo, boolean isClickFromLuxury, int selectGroup) {
        if (mCustomData != null && mCustomData.getSettingsItemInfoList() != null &&
                mCustomData.getSettingsItemInfoList().getItemList() != null){
            SettingsItemInfo info = mCustomData.getSettingsItemInfoList().getItemList().get(selectGroup);
            if (mControlInterface != null) {
                mControlInterface.onExtraInfoSelected(info, extraInfo, isClickFromLuxury, selectGroup);
            }
        }else {
            WFLog.e(TAG, "settingItem info get error");
        }
    }

    /**
     * Resolves the item by index, like onExtraInfoSelected, before handing the view to the
     * listener.
     */
    public void setWfClockComplicationAdapter(View view, int selectItem) {
        if (mCustomData != null && mCustomData.getSettingsItemInfoList() != null &&
                mCustomData.getSettingsItemInfoList().getItemList() != null) {
            SettingsItemInfo info = mCustomData.getSettingsItemInfoList().getItemList().get(selectItem);
            if (mControlInterface != null) {
                mControlInterface.setWfClockComplicationAdapter(view, info);
            }
        }else {
            WFLog.e(TAG, "settingItem info get error");
        }
    }
    public void setWfClockTypeAdapter(View view, SettingsItemInfo info) {
        if (mControlInterface != null) {
            mControlInterface.setWfClockTypeAdapter(view, info);
        }
    }
    public void setWfClockIconAdapter(View view, ColorTables iconItemInfoList, SettingsItemInfo info, int groupPosition) {
        if (mControlInterface != null) {
            mControlInterface.setWfClockIconAdapter(view, iconItemInfoList, info);
        }
    }
    public void setWfClockColorAdapter(View view, int colorType) {
        if (mControlInterface != null) {
            mControlInterface.setWfClockColorAdapter(view, colorType);
        }
    }
    public void onClockItemSelected(String typeString, int position) {
        if (mControlInterface != null) {
            mControlInterface.onClockItemSelected(typeString, position);
        }
    }
    public void setWfClockColorPickingBackgroundAdapter(View view, SettingsItemInfo backgroundInfo) {
        if (mControlInterface != null) {
            mControlInterface.setWfClockColorPickingBackgroundAdapter(view, backgroundInfo);
        }
    }

    /**
     * The sampler may be whatever getWatchFaceSampler returned; it is forwarded unchecked.
     */
    public void setWfClockSamplerAdapter(View view, ClockSampler watchFaceSampler) {
        if (mControlInterface != null) {
            mControlInterface.setWfClockSamplerAdapter(view, watchFaceSampler);
        }
    }
}
