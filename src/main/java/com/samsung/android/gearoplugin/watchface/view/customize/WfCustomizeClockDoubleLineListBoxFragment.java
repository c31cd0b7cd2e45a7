/*
 * Lets the user pick one extra-info entry for a watch-face item, in one of three forms. If the
 * show type is "list" or the clock type contains "luxury", onCreateView builds a radio-button list
 * from the extra-info entries, and onViewCreated only sets a corner background. Otherwise a shared
 * recycler layout is inflated, and onViewCreated makes it a grid (show type "grid") or a vertical
 * list; the control listener supplies the adapter. Both methods test the same condition, so the
 * inflated layout and the setup path agree. The data comes from arguments set by newInstance and
 * read in onCreate.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClockExtraInfo;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;

import java.util.ArrayList;

public class WfCustomizeClockDoubleLineListBoxFragment extends WfCustomizeBaseFragment {
    private static final String TAG = WfCustomizeClockDoubleLineListBoxFragment.class.getSimpleName();
    Context mContext = null;
    SettingMemuControlListener mControlInterface;
    SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    SettingsItemInfo mSettingsItemInfo;
    ArrayList<ClockExtraInfo> mClockExtraInfoList;
    /**
     * True only when the item's show type is exactly "list". It is set in onCreate and read by
     * both view methods.
     */
    boolean isListView = false;
    private View mInflaterView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();

        try {
            if (mBundle != null) {
                mControlInterface = getArguments().getParcelable("extra_control_interface");
                mSettingsClockPreviewInfo = getArguments().getParcelable("extra_param0");
                mSettingsItemInfo = getArguments().getParcelable("extra_param1");
                // These reads assume both parcelables are present; only BadParcelableException is
                // caught here. onCreateView later uses the preview info and the item info without
                // checks.
                mClockExtraInfoList = mSettingsClockPreviewInfo.getClockExtraInfoList();
                isListView = "list".equals(mSettingsItemInfo.getShowType());
            } else {
                WFLog.e(TAG, "bundle is null!");
            }
        } catch (BadParcelableException e) {
            WFLog.e(TAG, "onCreate try : " + e.getMessage());
        }
    }

    /**
     * The preview info is stored under extra_param0 and the item under extra_param1, the reverse
     * of the parameter order.
     */
    public static final WfCustomizeClockDoubleLineListBoxFragment newInstance(SettingsItemInfo info, SettingsClockPreviewInfo clockInfo, SettingMemuControlListener control) {
        WfCustomizeClockDoubleLineListBoxFragment f = new WfCustomizeClockDoubleLineListBoxFragment();
        Bundle b = new Bundle(3);
        b.putParcelable("extra_control_interface", control);
        b.putParcelable("extra_param0", clockInfo);
        b.putParcelable("extra_param1", info);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView");
        mContext = getActivity();
        // This is the same test as in onViewCreated. In this branch the whole radio list is built
        // here, before the view is attached.
        if (isListView || mSettingsClockPreviewInfo.getSelectedClockType().contains("luxury")) {
            mInflaterView = inflater.inflate(R.layout.fragment_clock_luxury_complication, null);
            LinearLayout linearLayout = mInflaterView.findViewById(R.id.clock_scrollview_linearlayout_compli);
            // Removes any children declared in the layout, so only the generated radio group
            // remains.
            linearLayout.removeAllViews();
            // ArrayList.clone makes a shallow copy, so filtering the copy leaves
            // mClockExtraInfoList itself unchanged.
            ArrayList<ClockExtraInfo> listCloneObj = (ArrayList<ClockExtraInfo>) mClockExtraInfoList.clone();
            // This is the location of the item being customized. Entries that list it among their
            // hide locations are dropped.
            String currItemPosition = mSettingsItemInfo.getAppsClockListItem().getLocation();
            // Removal shifts later entries left, so i and iSize step back together. With A, B, C
            // and B hidden, B is removed at i 1 and i returns to 0. The next pass reads C at index
            // 1, with iSize 2.
            for (int i = 0, iSize = listCloneObj.size(); i < iSize; i++) {
                boolean contains = true;
                ArrayList<String> hideLocs = listCloneObj.get(i).getHideLocations();
                if (hideLocs != null) {
                    for (String loc : hideLocs) {
                        // Null locations are skipped, and one match is enough to drop the entry.
                        if (loc != null && loc.equals(currItemPosition)) {
                            contains = false;
                            break;
                        }
                    }
                }
                if (!contains) {
                    listCloneObj.remove(i);
                    iSize--;
                    i--;
                }
            }

            int clockExtraInfoListCount_Luxury = listCloneObj.size();
            WFLog.i(TAG, "clockExtraInfoListCount_Luxury : " + clockExtraInfoListCount_Luxury);
            RadioGroup radioGroup = new RadioGroup(mContext);
            radioGroup.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            // Dividers are drawn only between buttons, not before the first or after the last.
            radioGroup.setDividerDrawable(getResources().getDrawable(R.drawable.wf_clock_list_divider));
            for (int i = 0; i < clockExtraInfoListCount_Luxury; i++) {
                ClockExtraInfo clockExtraInfo = listCloneObj.get(i);
                RadioButton testradioButton = new RadioButton(mContext);
                // The 56dp row height is converted to pixels for the current density; the 16dp
                // start padding below uses the same conversion.
                LinearLayout.LayoutParams radioButtonLayoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, mContext.getResources().getDisplayMetrics()));
                testradioButton.setLayoutParams(radioButtonLayoutParams);
                testradioButton.setText(clockExtraInfo.getDisplayName());
                // The id is the index in the filtered list, not in the full list, and the click
                // handler forwards it through v.getId().
                testradioButton.setId(i);
                testradioButton.setBackground(mContext.getResources().getDrawable(R.xml.xml_listitem_selector));
                testradioButton.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.manager_checkbox_selector));
                testradioButton.setTextColor(mContext.getResources().getColor(R.color.popup_title_text));
                testradioButton.setGravity(Gravity.CENTER_VERTICAL);
                // setTextSize with a single argument is in sp, so the text is 18sp.
                testradioButton.setTextSize(18f);
                testradioButton.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics()), 0, 0, 0);
                // Pre-checks the entry whose ID contains the current item's ID.
                if (clockExtraInfo.getID().contains(mSettingsItemInfo.getAppsClockListItem().getID())) {
                    testradioButton.setChecked(true);
                }
                radioGroup.addView(testradioButton);
                testradioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WFLog.i(TAG, "clockExtraInfo OnClicked: ");
                        if (mControlInterface != null) {
                            // Passes the chosen entry, true and the button's filtered index to the
                            // listener, which acts on the selection.
                            mControlInterface.onExtraInfoSelected(mSettingsItemInfo, clockExtraInfo, true, v.getId());
                        }
                    }
                });
            }
            // The group is attached only after all buttons have been added to it.
            linearLayout.addView(radioGroup);
        } else {
            mInflaterView = inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
        }
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Repeats the test from onCreateView. The radio list already exists, so only the
        // background is set here.
        if (isListView || mSettingsClockPreviewInfo.getSelectedClockType().contains("luxury")) {
            view.setBackgroundResource(R.drawable.clock_grid_layout_corner_bg);
        } else {
            // Only show type "grid" gets the grid. Any other value that is not "list" falls to the
            // vertical list below.
            if ("grid".equals(mSettingsItemInfo.getShowType())) {
                // The small icon-text item width in pixels becomes the column count through
                // WatchfaceUtils.
                int calulatedSpanCount = (int) getResources().getDimension(R.dimen.wf_clock_small_icon_text_item_width);
                calulatedSpanCount = WatchfaceUtils.calculateSpanCountWithPixel(mContext, calulatedSpanCount);

                float mWidth = WatchfaceUtils.getDisPlaySize(mContext);
                final RecyclerView compliGridView = view.findViewById(R.id.gridview);
                // Uses four columns when the display size is at least 530 or the computed count is
                // 5 or more; otherwise it uses the computed count. Count 6 gives 4, and count 3 on
                // a 400 display gives 3.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, (mWidth >= 530f || calulatedSpanCount >= 5) ? 4 : calulatedSpanCount) {
                    @Override
                    public void onLayoutCompleted(RecyclerView.State state) {
                        super.onLayoutCompleted(state);
                        // The inherited one-shot flag makes the first completed layout scroll to
                        // the selected item; later layouts leave the scroll alone.
                        if (isScrollToselectedPositionNeeded) {
                            if (mControlInterface != null) {
                                mControlInterface.scrollToShowSelectedItem(compliGridView, mSettingsItemInfo);
                            }
                            isScrollToselectedPositionNeeded = false;
                        }
                    }
                };

                compliGridView.setLayoutManager(layoutManager);
                // The decoration repeats the column rule and uses the same item width, so the two
                // must change together.
                compliGridView.addItemDecoration(new ClockSettingCommonRecyclerItemDecoration(mContext, (mWidth >= 530f || calulatedSpanCount >= 5) ? 4 : calulatedSpanCount, mContext.getResources().getDimensionPixelSize(R.dimen.wf_clock_small_icon_text_item_width), mContext.getResources().getDimensionPixelSize(R.dimen.wf_clock_small_icon_text_item_vertical_spacing)));
                if (mControlInterface != null) {
                    mControlInterface.setWfClockComplicationAdapter(compliGridView, mSettingsItemInfo);
                } else {
                    WFLog.d(TAG, "mControlInterface is null!!");
                }
            } else {
                // The same gridview id is reused as a plain vertical list, and the listener fills
                // it with its radio-button adapter.
                final RecyclerView listView = view.findViewById(R.id.gridview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                listView.setLayoutManager(layoutManager);
                if (mControlInterface != null) {
                    mControlInterface.setWfClockRadioButtonAdapter(listView, mSettingsItemInfo);
                } else {
                    WFLog.d(TAG, "mControlInterface is null!!");
                }
            }
        }
    }

    @Override
    public void onStart() {
        WFLog.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        WFLog.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        WFLog.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
