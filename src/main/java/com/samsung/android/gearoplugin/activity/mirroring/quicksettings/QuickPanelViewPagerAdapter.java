/*
 * Binds QuickSetting entries to item views for a quick panel grid, inflating a titled layout when
 * isSupport2X3 is true and an icon-only layout otherwise. getView reuses recycled views through
 * the ViewHolder stored in the view tag, shows each entry's drawable (plus its name in the titled
 * layout), and sends taps on the remove icon to the owning QuickPanelFragment with the row
 * position. getView reads mList, while insert, remove and addAll work on the superclass storage;
 * both start as the list given to the full constructor, but setList replaces only mList. remove
 * shows a toast once the remaining count falls to a layout-dependent minimum.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.mirroring.quicksettings.utils.QuickPanelAccessibility;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.List;

public class QuickPanelViewPagerAdapter extends ArrayAdapter<QuickSetting> {
    private static final String TAG = QuickPanelViewPagerAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holder for the view being bound; it is reassigned on every getView call, so it is only
     * meaningful inside that call.
     */
    private ViewHolder mView;

    private List<QuickSetting> mList;
    private QuickPanelFragment quickPanelFragment = null;

    /**
     * Chooses the titled layout and a minimum of 3 items when true, or the icon-only layout and a
     * minimum of 4 when false.
     */
    private boolean isSupport2X3 = true;
    private boolean mCanShowRemoveIcon = true;

    public static class ViewHolder {
        public ImageView image;
        public ImageView removeButton;
        public TextView text;
        public LinearLayout body;
    }

    public QuickPanelViewPagerAdapter(Context context, int resource) {
        super(context, resource);
    }

    public QuickPanelViewPagerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public QuickPanelViewPagerAdapter(Context context, int resource, int textViewResourceId, QuickSetting[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * Sets the inflater, context, list, layout flag and fragment that getView reads; objects also
     * becomes the superclass storage, so getCount follows it.
     */
    public QuickPanelViewPagerAdapter(Context context, int resource, List<QuickSetting> objects, boolean isSupport2X3, QuickPanelFragment quickPanelFragment) {
        super(context, resource, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = objects;
        this.isSupport2X3 = isSupport2X3;
        this.quickPanelFragment = quickPanelFragment;
    }

    public QuickPanelViewPagerAdapter(Context context, int resource, QuickSetting[] objects) {
        super(context, resource, objects);
    }

    @Override
    public QuickSetting getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            Log.i(TAG, "converView is null.");
            view = mInflater.inflate((isSupport2X3) ? R.layout.quick_panel_item_list : R.layout.quick_panel_item_list_icon_only, null);
            mView = new ViewHolder();
            mView.image = (ImageView) view.findViewById(R.id.iconApp);
            // Returning false leaves the touch unconsumed, so the icon and its parents handle it
            // exactly as they would without a listener.
            mView.image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            mView.removeButton = (ImageView) view.findViewById(R.id.remove_icon);
            mView.body = (LinearLayout) view.findViewById(R.id.body);
            String actionTitle = mContext.getResources().getString(R.string.delete);
            // Screen readers announce the delete string as the click action of the row body.
            QuickPanelAccessibility.updateCommonViewClickTalkback(mView.body, actionTitle);
            // The title view is looked up only for the titled layout, so in icon-only mode text
            // stays null and later code must test it.
            if (isSupport2X3) {
                mView.text = (TextView) view.findViewById(R.id.title);
                if (mView.text != null) {
                    String reorder = mContext.getResources().getString(R.string.quick_panel_move_button);
                    QuickPanelAccessibility.updateCommonViewLongClickTalkback(mView.text, reorder);
                }
            }
            view.setTag(mView);
        } else {
            // A recycled view already carries its holder, so the findViewById lookups are skipped.
            mView = (ViewHolder) view.getTag();
        }
        // Rebound on every call because a recycled view may have shown another position; the
        // lambda captures this call's position.
        mView.removeButton.setOnClickListener(v-> quickPanelFragment.removeCurrentItem(position));
        mView.image.setImageDrawable(mList.get(position).getDrawable());
        if (isSupport2X3 && mView.text != null) {
            mView.text.setText(mList.get(position).getName());
        }

        return view;
    }

    @Override
    public void addAll(QuickSetting... items) {
        super.clear();
        super.addAll(items);
    }

    @Override
    public void remove(QuickSetting object) {
        super.remove(object);
        int minCount = 4;
        if (isSupport2X3) {
            minCount = 3;
        }

        if (getCount() <= minCount) {
            // minCount is both the plural quantity and the format argument, so the message reads
            // the same number it picks the form by.
            SharedCommonUtils.showToast(getContext(), getContext().getResources().getQuantityString(R.plurals.pick_at_least_pd_buttons, minCount, minCount));
        }
    }

    /**
     * Inserts into the superclass storage at dropPosition, which must lie between 0 and getCount()
     * inclusive, then redraws.
     */
    public void handleAddItem(int dropPosition, QuickSetting value) {
        insert(value, dropPosition);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the list getView reads and does not notify; the caller must redraw.
     */
    public void setList(List<QuickSetting> settingList){
        mList = settingList;
    }

    public List<QuickSetting> getList(){
        return mList;
    }
}
