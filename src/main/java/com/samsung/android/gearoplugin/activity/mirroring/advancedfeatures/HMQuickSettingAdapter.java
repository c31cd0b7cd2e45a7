/*
 * A RecyclerView adapter that shows quick settings as two sections, both backed by lists owned by
 * HMQuickSettingsFragment. Positions below getReOrderList().size() are the chosen settings, which
 * can be dragged and carry a minus button. Later positions map into getAddList() at position minus
 * that size and carry a plus button. Names are always read from getAllList() by position, and
 * getItemCount is its size. Add, remove and drag actions change the fragment's lists, call
 * refresh(), and rebind. Icons come either from decoded files on disk or from drawable resources,
 * depending on the resource flag.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.watchapps.RecyclerView.HMItemTouchHelperInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.util.Collections;

public class HMQuickSettingAdapter extends RecyclerView.Adapter<HMQuickSettingViewHolder> implements HMItemTouchHelperInterface {
    private static final String TAG = HMQuickSettingAdapter.class.getSimpleName();

    private HMQuickSettingsFragment mHMQuickSettingsFragment;
    private Context mContext;
    /**
     * Selects the smaller layout variant: the minimum count drops from 4 to 3 and background
     * groups shrink from 8 rows to 6.
     */
    private boolean mIsSupport2X3Type;
    /**
     * When true, icons are decoded from files in the device's settings folder; otherwise they are
     * resolved as app drawables.
     */
    private boolean mIsSupportResourceFT;

    public HMQuickSettingAdapter(Context context, HMQuickSettingsFragment hmQuickSettingsFragment, boolean isSupport2X3Type, boolean supportResourceFT) {
        mContext = context;
        mHMQuickSettingsFragment = hmQuickSettingsFragment;
        mIsSupport2X3Type = isSupport2X3Type;
        mIsSupportResourceFT = supportResourceFT;
    }

    @Override
    public HMQuickSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Reorder rows and add rows inflate different layouts, and the view holder binds a
        // matching set of ids for each type.
        if (viewType == HMQuickSettingViewHolder.TYPE_REORDER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quick_settings_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_quick_settings_list_item, parent, false);
        }
        return new HMQuickSettingViewHolder(view, mHMQuickSettingsFragment, viewType);
    }

    @Override
    public void onBindViewHolder(HMQuickSettingViewHolder holder, final int position) {
        // Minimum number of chosen settings: the minus button is hidden once the list is at or
        // below this count.
        int beforeLastPosition = 4;
        if (mHMQuickSettingsFragment.getReOrderList() != null
            && position < mHMQuickSettingsFragment.getReOrderList().size()) {
            if (mHMQuickSettingsFragment.getAllList() == null
                || mHMQuickSettingsFragment.getAllList().get(position) == null) {
                // A null name leaves the recycled row as it was, without rebinding.
                return;
            }
            holder.name.setText(mHMQuickSettingsFragment.getAllList().get(position));
            if (mIsSupportResourceFT) {
                holder.listIconImage.setImageBitmap(BitmapFactory.decodeFile(getImageFilePath(getListIconFileName(mHMQuickSettingsFragment.getAllList().get(position)))));
            } else {
                holder.listIconImage.setImageDrawable(getListIconDrawable(mHMQuickSettingsFragment.getAllList().get(position)));
            }
            if (mIsSupport2X3Type) {
                beforeLastPosition = 3;
            }
            // Example: with 5 chosen and a limit of 4, the button shows; after one removal, 4
            // remain and every minus button is hidden on the next bind.
            if (mHMQuickSettingsFragment.getReOrderList().size() <= beforeLastPosition) {
                holder.button.setVisibility(View.INVISIBLE);
            } else {
                holder.button.setVisibility(View.VISIBLE);
            }
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Minus Button : " + position);
                    SALogUtil.insertSALog("800", 8001L, "Remove");
                    // The removed entry returns to the add list, which is then re-sorted by
                    // natural order so that section stays ordered.
                    mHMQuickSettingsFragment.getAddList().add(mHMQuickSettingsFragment.getReOrderList().get(position));
                    Collections.sort(mHMQuickSettingsFragment.getAddList());
                    mHMQuickSettingsFragment.getReOrderList().remove(position);
                    mHMQuickSettingsFragment.refresh();
                    int beforeLastPostion = 4;
                    if (mIsSupport2X3Type) {
                        beforeLastPostion = 3;
                    }
                    if (mHMQuickSettingsFragment.getReOrderList().size() <= beforeLastPostion) {
                        // The toast fires when a removal brings the list down to the limit,
                        // warning that no more can be removed.
                        SharedCommonUtils.showToast(mContext, String.format(mContext.getString(R.string.pick_at_least_settings), Integer.valueOf(beforeLastPostion)));
                    }
                    // Position is captured when the row is bound, so a full rebind is needed to
                    // give every listener its current index after the lists shift.
                    notifyDataSetChanged();
                }
            });
            // Rows are styled in groups of this size. Example with 10 chosen and size 8: position
            // 0 gets a top rounded corner, 1 to 6 are plain, 7 is bottom rounded, 8 is top rounded
            // and 9 is bottom rounded as the last row.
            int typeSetting = 8;
            if (mIsSupport2X3Type) {
                typeSetting = 6;
            }
            if (position % typeSetting == 0) {
                // A group start that is also the last chosen row is rounded on all corners.
                if (position == mHMQuickSettingsFragment.getReOrderList().size() - 1) {
                    holder.layout.setBackground(mContext.getDrawable(R.drawable.rounded_corner_shape));
                } else {
                    holder.layout.setBackground(mContext.getDrawable(R.drawable.top_rounded_corner));
                }
                holder.divider.setVisibility(View.VISIBLE);
            } else if (position % typeSetting == (typeSetting - 1)
                || position == mHMQuickSettingsFragment.getReOrderList().size() - 1) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner));
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.daynight_dark_theme_list_item_color));
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            if (mHMQuickSettingsFragment.getAllList() == null
                || mHMQuickSettingsFragment.getAllList().get(position) == null) {
                return;
            }
            holder.name.setText(mHMQuickSettingsFragment.getAllList().get(position));
            if (mIsSupportResourceFT) {
                holder.listIconImage.setImageBitmap(BitmapFactory.decodeFile(getImageFilePath(getListIconFileName(mHMQuickSettingsFragment.getAllList().get(position)))));
            } else {
                holder.listIconImage.setImageDrawable(getListIconDrawable(mHMQuickSettingsFragment.getAllList().get(position)));
            }
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Plus Button : " + position);
                    SALogUtil.insertSALog("800", 8003L, "Add");

                    // Converts the adapter position into an add-list index. Example: with 5
                    // chosen, position 7 maps to add index 2; that entry moves to the end of the
                    // chosen list.
                    int remPosition = position - mHMQuickSettingsFragment.getReOrderList().size();
                    mHMQuickSettingsFragment.getReOrderList().add(mHMQuickSettingsFragment.getAddList().get(remPosition));
                    mHMQuickSettingsFragment.getAddList().remove(remPosition);
                    mHMQuickSettingsFragment.refresh();
                    notifyDataSetChanged();
                }
            });
            // The first add row is rounded all around when it is the only one, and otherwise
            // rounded at the top.
            if (position == mHMQuickSettingsFragment.getReOrderList().size()) {
                if (mHMQuickSettingsFragment.getAddList().size() == 1) {
                    holder.container.setBackground(mContext.getDrawable(R.drawable.rounded_corner_shape));
                } else {
                    holder.container.setBackground(mContext.getDrawable(R.drawable.top_rounded_corner));
                }
                holder.divider.setVisibility(View.VISIBLE);
            } else if (position == mHMQuickSettingsFragment.getAllList().size() - 1) {
                holder.container.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner));
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.daynight_dark_theme_list_item_color));
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Positions below the chosen count are reorder rows and all others are add rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mHMQuickSettingsFragment.getReOrderList().size()) {
            return HMQuickSettingViewHolder.TYPE_REORDER;
        } else if (position >= mHMQuickSettingsFragment.getReOrderList().size()) {
            return HMQuickSettingViewHolder.TYPE_ADD;
        }
        return HMQuickSettingViewHolder.TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mHMQuickSettingsFragment.getAllList().size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mHMQuickSettingsFragment.getReOrderList(), i, i + 1);
                Collections.swap(mHMQuickSettingsFragment.getAllList(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mHMQuickSettingsFragment.getReOrderList(), i, i - 1);
                Collections.swap(mHMQuickSettingsFragment.getAllList(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Called when a drag ends; lets the fragment refresh its lists, then rebinds every row so
     * corner styles and stored positions match the new order.
     */
    public void drop(int position) {
        mHMQuickSettingsFragment.refresh();
        Log.d(TAG, "notifyDataSetChanged");
        notifyDataSetChanged();
    }

    /**
     * Finds the quick setting with this name and strips the extension from its list icon file name
     * ("wifi.png" becomes "wifi"). It then tries a "listicon_" drawable, then a
     * "quicksettingicon_" one, and falls back to wear_indicator; getIdentifier returns 0 when no
     * resource matches. Returns null when there is no such name or no list.
     */
    public Drawable getListIconDrawable(String name) {
        if (mHMQuickSettingsFragment.getQuickSetting() != null) {
            for (int i = 0; i < mHMQuickSettingsFragment.getQuickSetting().size(); i++) {
                if (name.equals(mHMQuickSettingsFragment.getQuickSetting().get(i).getName())) {
                    String drawableName = mHMQuickSettingsFragment.getQuickSetting().get(i).getListICon();
                    String getDrawableName = drawableName.split("\\.")[0];
                    int drawableId = mContext.getResources().getIdentifier("listicon_" + getDrawableName, "drawable", mContext.getPackageName());
                    if (drawableId == 0) {
                        drawableId = mContext.getResources().getIdentifier("quicksettingicon_" + getDrawableName, "drawable", mContext.getPackageName());
                    }
                    if (drawableId == 0) {
                        drawableId = R.drawable.wear_indicator;
                    }
                    return mContext.getDrawable(drawableId);
                }
            }
            return null;
        }
        return null;

    }

    /**
     * Builds the icon path from the encryption context's files directory, the address path, the
     * current device's type, and settings/listIcon, with fileName appended.
     */
    public String getImageFilePath(String fileName) {
        String device = HostManagerUtils.getCurrentDeviceID(mContext);
        String deviceId = HostManagerUtils.getDeviceType(device);

        String address = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath()
                + File.separator + HostManagerUtils.getAddressPath(mContext, true)
                + deviceId + File.separator + "settings"
                + File.separator + "listIcon";
        String listIconpath = address + File.separator + fileName;
        return listIconpath;
    }

    /**
     * Returns the raw list icon file name of the setting with this name, or null when no setting
     * matches or the list is absent.
     */
    public String getListIconFileName(String name) {
        if (mHMQuickSettingsFragment.getQuickSetting() != null) {
            for (int i = 0; i < mHMQuickSettingsFragment.getQuickSetting().size(); i++) {
                if (name.equals(mHMQuickSettingsFragment.getQuickSetting().get(i).getName())) {
                    return mHMQuickSettingsFragment.getQuickSetting().get(i).getListICon();
                }
            }
            return null;
        }
        return null;
    }
}
