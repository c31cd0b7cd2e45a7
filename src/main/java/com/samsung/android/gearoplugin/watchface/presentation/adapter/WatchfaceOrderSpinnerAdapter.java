/*
 * Supplies the strings of a Spinner from a fixed array, styling the closed view and the drop-down
 * rows differently. The closed view drops its background and padding so it sits flush in its
 * container. Each drop-down row gets padding and a ripple background. Both apply
 * spinnerTextViewStyle through the setTextAppearance overload that matches the platform version.
 * The cast to TextView requires the layout resource's root to be a TextView.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;

public class WatchfaceOrderSpinnerAdapter extends ArrayAdapter<String> {

    private final static String TAG = "WatchfaceOrderSpinnerAdapter";

    private String[] mSpinnerListItem;
    private Context mContext;

    public WatchfaceOrderSpinnerAdapter(Context context, int resource, String[] spinnerListItem) {
        super(context, resource, spinnerListItem);
        this.mContext = context;
        this.mSpinnerListItem = spinnerListItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WFLog.e(TAG, "getView()");
        TextView view = (TextView) super.getView(position, convertView, parent);
        if(view != null && mSpinnerListItem != null) {
            view.setText(mSpinnerListItem[position]);
            // A resource id of 0 removes the background entirely.
            view.setBackgroundResource(0);
            view.setPadding(0, 0, 0, 0);
            // The single-argument setTextAppearance exists only from API 23 (M); older versions
            // need the Context overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextAppearance(R.style.spinnerTextViewStyle);
            } else {
                view.setTextAppearance(getContext(), R.style.spinnerTextViewStyle);
            }
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        WFLog.e(TAG, "getDropDownView()");
        // Builds drop-down rows through super.getView, so they are inflated from the same layout
        // resource as the closed view rather than a separate drop-down resource.
        TextView view = (TextView) super.getView(position, convertView, parent);
        if (view != null && mSpinnerListItem != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextAppearance(R.style.spinnerTextViewStyle);
            } else {
                view.setTextAppearance(getContext(), R.style.spinnerTextViewStyle);
            }
            int fourPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.my_watch_face_list_spinner_start_end_padding);
            int twoPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.my_watch_face_list_spinner_top_bottom_padding);
            // Start and end use the larger dimension and top and bottom the smaller one, giving
            // each row its own inset.
            view.setPadding(fourPadding, twoPadding, fourPadding, twoPadding);
            view.setBackground(mContext.getResources().getDrawable(R.drawable.wf_my_simple_list_spinner_ripple, null));
            view.setText(mSpinnerListItem[position]);
        }
        return view;
    }

}
