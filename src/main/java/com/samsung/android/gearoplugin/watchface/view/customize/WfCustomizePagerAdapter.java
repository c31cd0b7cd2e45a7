/*
 * Holds the pages of the customize pager in four lists kept index-aligned: fragment, title, focus
 * image and dim image. addFrag appends to all four together and destroyAdapter clears them
 * together. The pager reads its pages and count from the fragment list, and getTabView builds each
 * tab's label view from a SettingsItemInfo.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.Locale;

public class WfCustomizePagerAdapter extends FragmentPagerAdapter{
    private final static String TAG = WfCustomizePagerAdapter.class.getSimpleName();

    private final ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private final ArrayList<String> mFragmentTitleList = new ArrayList<String>();
    private final ArrayList<String> mFragmentFocusImage = new ArrayList<String>();
    private final ArrayList<String> mFragmentDimImage = new ArrayList<String>();
    private Context mContext;

    public WfCustomizePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount()
    {
        return mFragmentList.size();
    }

    /**
     * Uses the same positions as getItem; a position outside what addFrag added throws
     * IndexOutOfBoundsException.
     */
    public String getFocusImageAt(int position) {
        return mFragmentFocusImage.get(position);
    }

    public String getDimImageAt(int position) {
        return mFragmentDimImage.get(position);
    }

    public void addFrag(Fragment fragment, String title, String focusImage, String dimImage)
    {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mFragmentFocusImage.add(focusImage);
        mFragmentDimImage.add(dimImage);
        // Notifying after each add lets an attached pager pick up the new page right away.
        this.notifyDataSetChanged();
    }

    public View getTabView(SettingsItemInfo mSettingsItemInfo){

        String title = mSettingsItemInfo.getTitle();
        String sub_title = mSettingsItemInfo.getSubTitle();
        WFLog.d(TAG, "getTabView, title:"+title + " subText:"+ sub_title);

        WFLog.d(TAG, "getTabView, settingType:"+mSettingsItemInfo.getTitleType() + " titleType:"+ mSettingsItemInfo.getSettingType());

        // Inflated with a null parent, so the tab layout's own layout parameters are not applied
        // until the caller attaches the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.customize_custom_tab_layout,null);
        TextView tab_title = (TextView) view.findViewById(R.id.main_text);
        // A listbox item, or one with no subtitle, shows only the title, used as a format string
        // for the title number; otherwise the label is the title, a space and the subtitle.
        if (mSettingsItemInfo.getSettingType().equals("listbox")
                || (sub_title == null || sub_title.length() <= 0)) {
            String formattedString = title;

            // Digit Format
            try {
                Integer subtitleIntegr = mSettingsItemInfo.getTitleNumber();
                // A number of zero or less leaves the title as it is. A title of "%d styles" with
                // number 3 gives "3 styles"; a title with no format specifier is unchanged,
                // because String.format ignores extra arguments.
                if (subtitleIntegr.intValue() > 0) {
                    String tempStr = NumberFormat.getNumberInstance(Locale.US).format(subtitleIntegr); // 1000 -> 1,000
                    if( tempStr != null ) {
                        // The number itself is passed, so values of 1000 or more are formatted too.
                        formattedString = String.format(formattedString, subtitleIntegr); // Digit Formatting
                    }
                }
            } catch (IllegalFormatException e) {
                // Invalid Format
                formattedString = title; // original string
            }

            tab_title.setText(formattedString);
        } else {
            tab_title.setText(title + " " + sub_title);
        }


        return view;
    }

    /**
     * All four lists are cleared together, so they stay index-aligned.
     */
    public void destroyAdapter() {
        if (mFragmentList != null) {
            if (mFragmentList.size() > 0) {
                mFragmentList.clear();
                mFragmentTitleList.clear();
                mFragmentFocusImage.clear();
                mFragmentDimImage.clear();
            }
        }
    }

    /**
     * POSITION_NONE makes each notifyDataSetChanged treat every current page as gone, so the pager
     * rebuilds its pages instead of keeping stale ones.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }
}
