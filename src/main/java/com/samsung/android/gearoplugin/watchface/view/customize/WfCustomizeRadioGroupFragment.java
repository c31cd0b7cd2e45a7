/*
 * Builds a single-choice list from the selections of a settings item that `newInstance` stores in
 * the fragment arguments. `onCreate` reads the item and the listener back out of the arguments,
 * and `onCreateView` turns each selection into a radio button inside one `RadioGroup`. A selection
 * that carries a sub item also gets a panel with a title and a grid of day cells, whose adapter
 * the listener supplies. All panels share one sub-item container, which shows at most one panel at
 * a time. Clicking a button reports the choice to the listener and swaps the container to that
 * button's panel, or hides the container.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Typeface;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.SpacesItemDecoration;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.util.ArrayList;

public class WfCustomizeRadioGroupFragment extends WfCustomizeBaseFragment {

    private static final String TAG = WfCustomizeRadioGroupFragment.class.getSimpleName();
    /**
     * The item whose selections become buttons; it is filled from the arguments in `onCreate` and
     * stays null when there are no arguments or unparcelling fails.
     */
    private SettingsItemInfo mSettingsItemInfo = null;
    private Context mContext = null;
    /**
     * Listener for choices and for setting up the day grid. When it is null, clicks only toggle
     * the sub-item container and panels are left without a configured grid.
     */
    private SettingRadioGroupControlListener mControlInterface = null;
    /**
     * Kept because `addRadioGroupView` looks up both of its containers by id after inflation.
     */
    private View mInflaterView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        try {
        if (bundle != null) {
            mControlInterface = getArguments().getParcelable("extra_control_interface");
            mSettingsItemInfo = getArguments().getParcelable("extra_param0");
        } else {
            WFLog.e(TAG, "bundle is null!");
        }
        }catch(BadParcelableException e) {
            WFLog.e(TAG, "onCreate try : " + e.getMessage());
        }
    }

    /**
     * Stores both values as parcelables under the same keys that `onCreate` reads, so the fragment
     * gets them back when the system recreates it.
     */
    public static final WfCustomizeRadioGroupFragment newInstance(SettingsItemInfo itemInfo,
                                                                  SettingRadioGroupControlListener controlListener) {

        WfCustomizeRadioGroupFragment f = new WfCustomizeRadioGroupFragment();
        Bundle bundle = new Bundle(2);

        bundle.putParcelable("extra_control_interface", controlListener);
        bundle.putParcelable("extra_param0", itemInfo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView");
        mContext = getActivity();
        mInflaterView = inflater.inflate(R.layout.fragment_layer_radio_group, null);

        addRadioGroupView(inflater);
        return mInflaterView;
    }

    private void addRadioGroupView(LayoutInflater inflater) {
        LinearLayout wrapperView = (LinearLayout) mInflaterView.findViewById(R.id.clock_scrollview_linearlayout_compli);
        // Clearing first keeps a rebuilt view from holding two radio groups.
        wrapperView.removeAllViews();

        final Selections selections = mSettingsItemInfo.getSelections();
        // With no selections the wrapper is left empty and no group is added.
        if (selections == null)
            return;

        RadioGroup group = new RadioGroup(mContext);
        group.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
        group.setDividerDrawable(getResources().getDrawable(R.drawable.wf_clock_list_divider));

        // One shared container for all sub-item panels; `showSubLayout` empties it before adding,
        // so only the panel of the last clicked (or initially checked) button is visible.
        final LinearLayout subItemLayout = (LinearLayout) mInflaterView.findViewById(R.id.clock_scrollview_linearlayout_subitem);

        for (int i = 0; i < selections.size(); i++) {
            final ISelection selection = selections.get(i);
            if (selection != null) {
                final SettingsItemInfo settingSubItem = selection.getSettingSubItem();
                // The button is built before its panel so that `getSubItemView` can see whether it
                // starts checked and show the panel at once.
                final RadioButton radioButton = getRadioButton(selections, i, selection);
                group.addView(radioButton);

                View expandView = null;
                if(settingSubItem != null) {
                    WFLog.i(TAG, "settingSubItem present");
                    expandView = getSubItemView(inflater,subItemLayout,selection,settingSubItem,radioButton);
                }

                // Selections without a sub item capture null here, so clicking them hides the
                // sub-item container.
                View finalExpandView = expandView;

                    radioButton.setOnClickListener(v -> {
                        WFLog.i(TAG, "OnClicked: " + selection.getText());
                        if(mControlInterface!=null){
                            mControlInterface.onRadioButtonSelected(selection, mSettingsItemInfo);
                        }
                            showSubLayout(subItemLayout, finalExpandView);
                    });
            }
        }
        wrapperView.addView(group);


    }

    /**
     * Inflates a panel with the sub item's title and a grid of day cells, and returns it even when
     * no listener is set. The grid is configured only when there is a listener, which also
     * attaches the adapter. If the owning button is already checked, the panel goes straight into
     * the sub-item container.
     */
    private View getSubItemView(LayoutInflater inflater, LinearLayout subItemLayout, final ISelection selection, SettingsItemInfo settingSubItem, RadioButton radioButton) {
        View view = inflater.inflate(R.layout.view_repeat_on, null, false);

        TextView textView = (TextView) view.findViewById(R.id.subItem_title);
        textView.setText(settingSubItem.getTitle());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.weekdays_list);
        int numOfColumns;
        int margin;
        if (mControlInterface != null) {
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int repeaton_list_itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.repeaton_item_width);
            int repeaton_list_itemPadding = mContext.getResources().getDimensionPixelSize(R.dimen.repeaton_item_padding) * 2;
            int listWidth = displayMetrics.widthPixels - repeaton_list_itemPadding;
            // As many cells as fit the screen width less padding, capped at seven. For example,
            // width 1080 px, padding 2×24 = 48 gives listWidth 1032; with 120 px cells that is 8
            // columns, capped to 7.
            numOfColumns = listWidth / repeaton_list_itemWidth;
            if (numOfColumns > 7) {
                numOfColumns = 7;
            }
            // Spreads the leftover width over the gaps between columns; continuing the example,
            // (1032 − 7×120) / 6 = 32 px per gap.
            margin = (listWidth - (numOfColumns * repeaton_list_itemWidth)) / (numOfColumns - 1);
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(margin, numOfColumns, false);

            GridLayoutManager layoutManager = new GridLayoutManager(mContext, numOfColumns);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(itemDecoration);
            mControlInterface.setRepeatOnListAdapter(recyclerView,settingSubItem,selection);
            if(radioButton.isChecked()){
                showSubLayout(subItemLayout, view);
            }
        }
        return view;
    }


    /**
     * Creates a full-width, 56 dp tall button whose view id is its list position. It is checked
     * only when the first entry of the selections' selected list has the same id as this
     * selection.
     */
    private RadioButton getRadioButton(Selections selections, int position, ISelection selection) {
        RadioButton radioButton = new RadioButton(mContext);
        radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                                    mContext.getResources().getDisplayMetrics())));
        WFLog.i(TAG, "radio btn :" + selection.getText());

        radioButton.setText(selection.getText());
        radioButton.setId(position);

        radioButton.setBackground(mContext.getResources().getDrawable(R.xml.xml_listitem_selector));

        // Devices above API level 19 get a different radio drawable from older ones.
        if (Build.VERSION.SDK_INT > 19) {
            radioButton.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.manager_radio_btn_los));
        } else {
            radioButton.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.manager_radio_btn));
        }
        radioButton.setTextColor(mContext.getResources().getColor(R.color.normal_text_color_white));

        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setTextSize(18);
        radioButton.setTypeface(Typeface.create("sec-roboto-regular", Typeface.NORMAL));
        // A 16 dp left inset converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        radioButton.setPadding(padding, 0, 0, 0);
        ArrayList<ISelection> selected = selections.getSelected();
        if (selected != null && selected.size() > 0) {
            if (selected.get(0).getId().equals(selection.getId())) {
                radioButton.setChecked(true);
            }
        }
        return radioButton;
    }

    /**
     * Replaces the container's content with the given panel, or hides the container entirely when
     * there is no panel.
     */
    private void showSubLayout(LinearLayout subItemLayout, View expandView) {
        subItemLayout.removeAllViews();
        if (expandView != null){
            subItemLayout.setVisibility(View.VISIBLE);
            subItemLayout.addView(expandView);
        }else{
            subItemLayout.setVisibility(View.GONE);
        }
    }
}
