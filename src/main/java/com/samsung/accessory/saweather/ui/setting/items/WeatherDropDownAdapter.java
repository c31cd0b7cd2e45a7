/*
 * Adapts a list of labels for a drop-down, pairing each label with an arbitrary value in mValues
 * at the same index. The chosen row's text is tinted with a highlight color, both in the closed
 * view and in the open list.
 */
package com.samsung.accessory.saweather.ui.setting.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.accessory.saweather.R;

import java.util.ArrayList;

public class WeatherDropDownAdapter extends ArrayAdapter<String> {
    public WeatherDropDownAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }
    /**
     * Runs parallel to the adapter's strings: the value at index i belongs to the label at
     * position i, and add and clear keep the two aligned.
     */
    public ArrayList<Object> mValues = new ArrayList<>();

    /**
     * Defaults to 0, so the first row is highlighted until setSelection is called.
     */
    private int mSelected;

    public void setSelection(int position) {
        mSelected = position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // The normal color is set first because a recycled row may still carry the highlight from
        // an earlier position.
        textView.setTextColor(parent.getResources().getColor(R.color.wp_col_daynight_night_text_color));
        if (mSelected == position) {
            textView.setTextColor(view.getResources().getColor(R.color.wp_col_night_list_enabled));
        }

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = super.getView(position, convertView, viewGroup);

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setTextColor(viewGroup.getResources().getColor(R.color.wp_col_daynight_night_text_color));
        if (mSelected == position) {
            textView.setTextColor(view.getResources().getColor(R.color.wp_col_night_list_enabled));
        }
        return view;

    }

    public void add(@Nullable String object, Object value) {
        super.add(object);
        mValues.add(value);
    }

    @Override
    public void clear() {
        mValues.clear();
        super.clear();
    }
}
