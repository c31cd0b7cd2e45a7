/*
 * List adapter that shows each input language's name with its type beneath it and hides the
 * divider after the last row. The fragment creates it once and swaps its backing list through
 * setList. getCount and getView read mList rather than the list given to the ArrayAdapter
 * constructor, so after setList the two can differ.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.aidl.InputLanguages;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;

import java.util.ArrayList;

public class HMLanguageAndTypeAdapter extends ArrayAdapter<InputLanguages> {

    public static class ViewHolder {
        public LinearLayout layout;
        public TextView text;
        public TextView subText;
        public View divider;
    }

    private static final String TAG = "HMLanguageAndTypeAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holder of the row being bound; getView sets it before calling setText and setSubText, which
     * read it, so those helpers only work inside a getView call.
     */
    private ViewHolder mView;
    private HMLanguageAndType mHMLanguageAndType;
    private ArrayList<InputLanguages> mList;
    private SamsungKeyboard mSamsungkeyboard;

    public HMLanguageAndTypeAdapter(Context context, int resource, SamsungKeyboard samsungkeyboard,
                                    ArrayList<InputLanguages> list, HMLanguageAndType HMLanguageAndType) {
        super(context, resource, list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSamsungkeyboard = samsungkeyboard;
        mList = list;
        mHMLanguageAndType = HMLanguageAndType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their child views cached in the tag; recycled rows reuse the
        // cached holder, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.language_list_item, null);
            mView = new ViewHolder();
            mView.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            mView.text = (TextView) convertView.findViewById(R.id.text);
            mView.subText = (TextView) convertView.findViewById(R.id.subtext);
            mView.divider = convertView.findViewById(R.id.setting_divider);
            convertView.setTag(mView);
        } else {
            mView = (ViewHolder) convertView.getTag();
        }

        setText(position);
        setSubText(position);

        // The divider is hidden only on the final row, and with one item position 0 is that row.
        // Example: a list of 3 shows dividers under rows 0 and 1 only.
        if (mList.size() == 1 || position == mList.size() - 1) {
            mView.divider.setVisibility(View.GONE);
        } else {
            mView.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    private void setText(int position) {
        mView.text.setText(mList.get(position).getName());
    }

    private void setSubText(int position) {
        mView.subText.setText(mList.get(position).getType());
    }

    /**
     * Does not call notifyDataSetChanged; callers refresh the view themselves.
     */
    public void setList(ArrayList<InputLanguages> list) {
        mList = list;
    }

    public void setSetting(SamsungKeyboard samsungkeyboard) {
        mSamsungkeyboard = samsungkeyboard;
    }
}
