/*
 * Lists the downloaded keyboard languages, each row with a name and a switch, and enforces that
 * one or two languages are active. Row count, names and switch states come from the keyboard
 * object's downloaded list, read afresh on every call, not from the list passed to the superclass.
 * A row tap flips that language's state only if the limits allow it, syncs the change to the host
 * manager and redraws. Otherwise it shows one toast naming the limit.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.Keyboard;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;

public class HMLanguagesAdapter extends ArrayAdapter<Keyboard> {

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public LinearLayout layout;
        public TextView text;
        public CustomSwitch customSwitch;
        public View divider;
    }

    private static final String TAG = "HMLanguagesAdapter";
    private SamsungKeyboard mSamsungKeyboard;
    private LayoutInflater mInflater;
    /**
     * Holds the holder of the row currently being bound; setText and setCheck write into it, so
     * they are valid only right after getView assigns it.
     */
    private ViewHolder mView;
    private Context mContext;

    public HMLanguagesAdapter(Context context, int resource, SamsungKeyboard samsungKeyboard,
                               ArrayList<Keyboard> list, HMLanguagesFragment hmLanguagesFragment) {
        // The list goes to ArrayAdapter, but getCount and getView read the keyboard object
        // instead, so the two can differ.
        super(context, resource, list);
        mContext = context;
        mSamsungKeyboard = samsungKeyboard;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.language_download_item, null);
            mView = new ViewHolder();
            mView.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            mView.text = (TextView) convertView.findViewById(R.id.text);
            mView.customSwitch = (CustomSwitch) convertView.findViewById(R.id.switch_btn);
            mView.divider = convertView.findViewById(R.id.setting_divider);
            convertView.setTag(mView);
        } else {
            mView = (ViewHolder) convertView.getTag();
        }
        // Captured as final because mView moves on as other rows are bound; the listener must flip
        // this row's own switch.
        final ViewHolder holder = mView;
        mView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on needs fewer than two active languages, and turning off needs more
                // than one. Example: with two active, tapping an inactive row fails canActivate;
                // with one active, tapping that row fails canTurnOff; both cases go to showToast.
                if (canActivate() && !mSamsungKeyboard.getDownloadedLanguageList().get(position).isActivate() ||
                        mSamsungKeyboard.getDownloadedLanguageList().get(position).isActivate() && canTurnOff()) {
                    // The switch is flipped first and the model then copies the switch, so both
                    // end up with the same value.
                    holder.customSwitch.setChecked(!mSamsungKeyboard.getDownloadedLanguageList().get(position).isActivate());
                    mSamsungKeyboard.getDownloadedLanguageList().get(position).setActivate(holder.customSwitch.isChecked());
                    // Sends "activate=true" or "activate=false" along with the language name.
                    HostManagerInterface.getInstance().settingSyncWithAttribute(82, "language", "downloadedLanguages", getAttribute(position), mSamsungKeyboard.getDownloadedLanguageList().get(position).getName());
                    notifyDataSetChanged();
                } else {
                    showToast();
                }
            }
        });

        setText(position);
        setCheck(position);
        // Hides the divider on the last row. A single-row list is also the last row, so the size
        // check adds no other case.
        if (mSamsungKeyboard.getDownloadedLanguageList().size() == 1 || position == mSamsungKeyboard.getDownloadedLanguageList().size() - 1) {
            mView.divider.setVisibility(View.GONE);
        } else {
            mView.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Follows the current keyboard object, so a setList takes effect on the next redraw.
        return mSamsungKeyboard.getDownloadedLanguageList().size();
    }

    private boolean canActivate() {
        int count = 0;
        for (int i = 0; i < mSamsungKeyboard.getDownloadedLanguageList().size(); i++) {
            if (mSamsungKeyboard.getDownloadedLanguageList().get(i).isActivate()) {
                count++;
            }
        }

        return count < 2;
    }

    private boolean canTurnOff() {
        int count = 0;
        for (int i = 0; i < mSamsungKeyboard.getDownloadedLanguageList().size(); i++) {
            if (mSamsungKeyboard.getDownloadedLanguageList().get(i).isActivate()) {
                count++;
            }
        }

        return count > 1;
    }

    /**
     * The two checks are complementary: two or more active triggers only the limit toast, while
     * one or zero active triggers only the select-at-least-one toast. Each call therefore shows
     * exactly one toast.
     */
    private void showToast() {
        if(!canActivate()) {
            // Quantity 2 and format argument 2 match the limit of two in canActivate.
            SharedCommonUtils.showToast(mContext, mContext.getResources().getQuantityString(R.plurals.up_to_languages_supported, 2, 2));
        }
        if (!canTurnOff()) {
            SharedCommonUtils.showToast(mContext, mContext.getString(R.string.select_at_least_one_language));
        }
    }

    private String getAttribute(int position) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("activate");
        stringBuilder.append("=");
        stringBuilder.append(mSamsungKeyboard.getDownloadedLanguageList().get(position).isActivate());

        Log.d(TAG, "getAttribute : " + stringBuilder.toString());
        return  stringBuilder.toString();
    }

    private void setText(int position) {
        mView.text.setText(mSamsungKeyboard.getDownloadedLanguageList().get(position).getName());
    }

    private void setCheck(int position) {
        mView.customSwitch.setChecked(mSamsungKeyboard.getDownloadedLanguageList().get(position).isActivate());
    }

    /**
     * Replaces the source object only; callers must call notifyDataSetChanged to redraw.
     */
    public void setList(SamsungKeyboard samsungKeyboard) {
        mSamsungKeyboard = samsungKeyboard;
    }
}
