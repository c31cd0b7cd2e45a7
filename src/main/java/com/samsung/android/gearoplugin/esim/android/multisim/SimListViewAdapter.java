/*
 * Shows a list of SimInfo entries as rows inflated from item_multi_sim_list, each with the SIM's
 * name, number and icon. getView reuses a recycled row when one is given. Outside dialog mode it
 * also picks a top, middle or bottom background from the row's position, and in either mode it
 * hides the divider under the last row. Tapping a row logs the choice and passes the row's SimInfo
 * to the listener set through setOnSimClickListener. The adapter reads the list it was given
 * directly, and updateSimList changes that list's contents in place.
 */
package com.samsung.android.gearoplugin.esim.android.multisim;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;

import java.util.ArrayList;

public class SimListViewAdapter extends BaseAdapter {
    public static final String TAG = "SimListViewAdapter";
    /**
     * The constructors keep the list they are given without copying it, and getCount, getItem and
     * getView read it directly, so a null list fails on the first getCount call.
     */
    private ArrayList<SimInfo> mSimList;
    private SimClickListener mSimClickListener;
    /**
     * When true, getView sets no positional background and only hides the divider under the last
     * row; the one-argument constructor sets it to true.
     */
    private boolean mIsDialogView = false;

    public interface SimClickListener {
        void onSimClick(SimInfo simInfo);
    }

    public SimListViewAdapter(ArrayList<SimInfo> simList) {
        mSimList = simList;
        mIsDialogView = true;
    }

    public SimListViewAdapter(ArrayList<SimInfo> simList, boolean isDialogView) {
        mSimList = simList;
        mIsDialogView = isDialogView;
    }

    @Override
    public int getCount() {
        return mSimList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSimList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id refers to whatever SIM is at that index after
        // updateSimList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context mContext = parent.getContext();
        // pos and selectedSim are final copies so the click listener made below can use them.
        final int pos = position;
        View view = convertView;

        // The background and the divider are set on every bind, so a recycled view gets the
        // styling of its current position.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_multi_sim_list, parent, false);
        }
        // The divider is made visible first, because a recycled view may have been the last row
        // earlier and still have it hidden.
        view.findViewById(R.id.multi_sim_items_divider).setVisibility(View.VISIBLE);

            if (!mIsDialogView) {
                // With three SIMs, position 0 gets the top rounded drawable, 1 the plain ripple,
                // and 2 the bottom rounded drawable with no divider; a single SIM gets the top
                // rounded drawable and keeps its divider.
                if (mSimList.size() > 1) {
                    if (position == 0) {
                        view.setBackground(view.getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                    } else if (position == mSimList.size() - 1) {
                        view.findViewById(R.id.multi_sim_items_divider).setVisibility(View.GONE);
                        view.setBackground(view.getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                    } else {
                        view.setBackground(view.getResources().getDrawable(R.drawable.list_ripple_effect));
                    }
                } else {
                    view.setBackground(view.getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                }
            } else {
                if (position == mSimList.size() - 1) {
                    view.findViewById(R.id.multi_sim_items_divider).setVisibility(View.GONE);
                }
            }
        SettingDoubleTextItem simItem = (SettingDoubleTextItem) view.findViewById(R.id.textview_item_sim);
        ImageView simIcon = (ImageView) view.findViewById(R.id.sim_icon);

        final SimInfo selectedSim = mSimList.get(pos);
        simItem.setPaddingRelative(0, 0, 0, 0);
        simItem.setText(selectedSim.getSimName());
        simItem.setSubText(selectedSim.getSimNumber());
        Bitmap temp = selectedSim.getIcon();
        // A recycled Bitmap would throw when drawn, so it is skipped. The view's image is then
        // cleared.
        if (temp != null && !temp.isRecycled()) {
            simIcon.setImageBitmap(selectedSim.getIcon());
        } else {
            simIcon.setImageDrawable(null);
        }

        // A new listener is set on every bind, so a recycled row reports its current SIM and not
        // the one it showed before.
        view.findViewById(R.id.sim_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSimClickListener != null) {
                    // The event name carries the position, for example Phone_SIM0 for the first
                    // row; with no listener set, a tap neither logs nor forwards anything.
                    ESIMLoggingUtils.sendSALogForSelectPhoneNetwork("Phone_SIM" + pos);
                    mSimClickListener.onSimClick(selectedSim);
                }
            }
        });

        return view;
    }

    public void setOnSimClickListener(SimClickListener listener) {
        mSimClickListener = listener;
    }

    /**
     * Replaces the contents of the list held by the adapter, which may also be the caller's list.
     * Passing that same list keeps its contents. The caller still has to
     * notify the adapter that its data changed.
     */
    public void updateSimList(ArrayList<SimInfo> simList) {
        // The copy is taken first because clearing mSimList would empty simList too when both are
        // the same list, and addAll would then add nothing.
        ArrayList<SimInfo> newList = new ArrayList<>(simList);
        mSimList.clear();
        mSimList.addAll(newList);
    }
}
