/*
 * Backs a checkable list of watch apps, fonts and input methods offered for uninstall, laid out as
 * one flat list. App rows come first, then a font header and font rows, then a keyboard header and
 * IME rows; each header appears only when its group is non-empty. getCount and getItemViewType
 * turn the three group sizes into row positions, and getView maps each position back to an index
 * in the matching list. Tapping a row flips that item's checked flag and a running count, which
 * the owning fragment reads to refresh its UI. uninstallApp asks for confirmation, and
 * onCreateDialogUninstall then sends every checked item to the host manager in one request.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDividerTextItem;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.UninstallApp;

import java.util.ArrayList;
import java.util.Iterator;

public class HMWatchAppsUninstallFragmentAdapter extends ArrayAdapter<MyAppsSetup> {

    private static final int ADD_TAG_DIALOG = 3378;
    private Context mContext;
    private static String TAG = "HMWatchAppsUninstallFragmentAdapter";
    private LayoutInflater mInflater;
    private HMWatchAppsUninstallFragment mWatchAppsUninstallFragment;
    private ArrayList<MyAppsSetup> mAppList;
    /**
     * Icons for app rows, index-parallel to mAppList: entry j belongs to app j. The list is
     * rebuilt whenever the app list is set.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    private boolean isCheckBox = false;
    /**
     * Number of checked rows across all three groups, raised and lowered by row taps and reset by
     * setCheck or clearCount. It is kept apart from the items' own flags, so it matches them only
     * while every change goes through those paths.
     */
    private int countCheck = 0;
    private CommonDialog mCommonDialog = null;
    /**
     * View type for app, font and IME rows. The list recycles a view only between rows of the same
     * type, so getView can trust that a recycled view's holder has the fields that type needs.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private ArrayList<FontsSetup> mFontList;
    private ArrayList<IMESetup> mIMElist;
    /**
     * Group sizes are static, so every instance of the adapter shares them and they hold whatever
     * the last constructor or set...List call wrote. All position arithmetic in getView,
     * getItemViewType and getCount reads them.
     */
    private static int mAppsSize;
    private static int mFontSize;
    /**
     * True only when the matching group has at least one entry. Each true flag adds one header row
     * to the count and shifts every later position by one.
     */
    private boolean isFontPresent;
    private boolean isIMEPresent;
    private static int mIMESize;
    private String mDeviceId;
    /**
     * Views of one row, stored as the row view's tag so that recycled rows skip findViewById. Item
     * rows fill every field except headerText, and header rows fill only headerText.
     */
    public class ViewHolder {
        public ImageView appImage;
        private CheckBox mCheckBox;
        public ImageView downloadAppImage;
        public TextView appName;
        public RelativeLayout btnUninstall;
        private SettingDividerTextItem headerText;
        private View itemDivider;

    }

    /**
     * Stores the given list references as they are, so later setChecked calls change the caller's
     * objects. The icon list is built before anything is shown. Sizes and presence flags are set
     * only for lists that are non-null.
     */
    public HMWatchAppsUninstallFragmentAdapter(HMWatchAppsUninstallFragment watchAppsUninstallFragment, Context context, int textViewResourceId, ArrayList<MyAppsSetup> objects, ArrayList<IMESetup> imeList, ArrayList<FontsSetup> fontsList) {
        super(context, textViewResourceId, objects);
        Log.i(TAG, "HMWatchAppsUninstallFragmentAdapter() - Constructor");
        this.mContext = context;
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        this.mWatchAppsUninstallFragment = watchAppsUninstallFragment;
        mInflater = LayoutInflater.from(context);
        mAppList = objects;
        mIMElist = imeList;
        mFontList = fontsList;
        // Decodes every app icon up front so that setUpAppList can index mAppIconsList by
        // position.
        saveAppsIconsAppList();
        Log.i(TAG,"*** mAppList ***");
        if (mAppList != null) {
            mAppsSize = mAppList.size();
            Log.i(TAG,"mAppsSize : "+mAppsSize);
            Iterator appList = mAppList.iterator();
            while (appList.hasNext()) {
                MyAppsSetup appInfo = (MyAppsSetup) appList.next();
                Log.i(TAG, "getName : " + appInfo.getName());
            }
        } else {
            Log.e(TAG, "mAppList is null!!!");
        }

        if (mFontList != null) {
            mFontSize = mFontList.size();
            Log.i(TAG,"mFontSize : "+mFontSize);
            if(mFontSize > 0) {
                isFontPresent = true;
            } else {
                isFontPresent = false;
            }
            Iterator fontList = mFontList.iterator();
            while (fontList.hasNext()) {
                FontsSetup fontsSetup = (FontsSetup) fontList.next();
                Log.i(TAG, "Font getName : " + fontsSetup.getName());
            }
        }

        if (mIMElist != null) {
            mIMESize = mIMElist.size();
            Log.i(TAG,"mIMESize : "+mIMESize);
            if(mIMESize > 0) {
                isIMEPresent = true;
            } else {
                isIMEPresent = false;
            }
            Iterator iMEList = mIMElist.iterator();
            while (iMEList.hasNext()) {
                IMESetup iMESetup = (IMESetup) iMEList.next();
                Log.i(TAG, "IME getName : " + iMESetup.getName());
            }
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With 3 apps, 2 fonts and 2 IMEs, apps sit at 0-2, the font header at 3, fonts at 4-5,
        // the keyboard header at 6 and IMEs at 7-8.
        final int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.item_watchappuninstalllist_fragment, null);
                    holder.appImage = (ImageView) convertView.findViewById(R.id.watchapp_icon);
                    holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cbuninstall);
                    holder.downloadAppImage = (ImageView) convertView.findViewById(R.id.watchapp_icon_downloaded);
                    holder.appName = (TextView) convertView.findViewById(R.id.watchapp_name);
                    holder.btnUninstall = (RelativeLayout) convertView.findViewById(R.id.uninstall_app_list_item);
                    holder.itemDivider = convertView.findViewById(R.id.app_uninstall_item_divider);
                    // Layout direction is checked only when the row is inflated, so a recycled row
                    // keeps the gravity it got then.
                    if (mContext.getApplicationContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        holder.appName.setGravity(Gravity.RIGHT);
                    }
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.separator, parent, false);
                    holder.headerText = convertView.findViewById(R.id.textSeparator);
                    break;
            }
            // The holder rides on the view's tag so the else branch can recover it when the list
            // hands this view back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Background shape comes from the row's place in its group. A lone row is rounded all
        // round, the first is rounded on top, and the last is rounded on the bottom with its
        // divider hidden; the rest are plain with a divider.
        if (position < mAppsSize) {
            if (mAppsSize == 1) {
                convertView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                holder.itemDivider.setVisibility(View.GONE);
            } else {
                if (position == 0) {
                    convertView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                    holder.itemDivider.setVisibility(View.VISIBLE);
                } else if (position == mAppsSize - 1) {
                    convertView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                    holder.itemDivider.setVisibility(View.GONE);
                } else {
                    convertView.setBackgroundResource(R.drawable.list_ripple_effect);
                    holder.itemDivider.setVisibility(View.VISIBLE);
                }
            }
            setUpAppList(position, holder);
            final ViewHolder finalHolder = holder;
            // The listener is replaced on every bind, so a recycled row acts on the position it
            // currently shows, not the one it was inflated for.
            holder.btnUninstall.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A tap toggles the checkbox itself. The new state then drives both the shared
                    // count and the item's stored flag, which onCreateDialogUninstall reads later.
                    finalHolder.mCheckBox.setChecked(!finalHolder.mCheckBox.isChecked());
                    if (finalHolder.mCheckBox.isChecked()) {
                        countCheck = countCheck + 1;
                        mAppList.get(position).setChecked(true);
                    } else {
                        countCheck = countCheck - 1;
                        mAppList.get(position).setChecked(false);
                    }
                    mWatchAppsUninstallFragment.updateCountCheck();
                    // Only app rows pass their list to the fragment's updateButton; font and IME
                    // taps refresh only the count and the uninstall check.
                    mWatchAppsUninstallFragment.updateButton(mAppList);
                    mWatchAppsUninstallFragment.checkUninstallApp();
                }
            });
        } else if (position > mAppsSize && position < (mAppsSize + mFontSize + 1) && isFontPresent) {
            if (mFontSize == 1) {
                convertView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                holder.itemDivider.setVisibility(View.GONE);
            } else {
                if (position == mAppsSize + 1) {
                    convertView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                    holder.itemDivider.setVisibility(View.VISIBLE);
                } else if (position == (mAppsSize + mFontSize)) {
                    convertView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                    holder.itemDivider.setVisibility(View.GONE);
                } else {
                    convertView.setBackgroundResource(R.drawable.list_ripple_effect);
                    holder.itemDivider.setVisibility(View.VISIBLE);
                }
            }
            setUpFontList(position, holder);
            final ViewHolder finalHolder8 ;
            finalHolder8  = holder;
            holder.btnUninstall.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    finalHolder8.mCheckBox.setChecked(!finalHolder8.mCheckBox.isChecked());
                    if (finalHolder8.mCheckBox.isChecked()) {
                        countCheck = countCheck + 1;
                        // Subtracting the app rows and the font header gives the font index: with
                        // 3 apps, position 4 maps to font 0.
                        mFontList.get(position - (mAppsSize + 1)).setChecked(true);
                    } else {
                        countCheck = countCheck - 1;
                        mFontList.get(position - (mAppsSize + 1)).setChecked(false);
                    }
                    mWatchAppsUninstallFragment.updateCountCheck();
                    mWatchAppsUninstallFragment.checkUninstallApp();
                }
            });
        }
        else if (position > (mAppsSize+mFontSize+(isFontPresent ? 1 : 0)) && isIMEPresent) {
            if (mIMESize == 1) {
                convertView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                holder.itemDivider.setVisibility(View.GONE);
            } else {
                if (position == mAppsSize+mFontSize+(isFontPresent ? 1 : 0) + 1) {
                    convertView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                    holder.itemDivider.setVisibility(View.VISIBLE);
                } else if (position == mAppsSize + mFontSize + (isFontPresent ? 1 : 0) + mIMESize) {
                    convertView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                    holder.itemDivider.setVisibility(View.GONE);
                } else {
                    convertView.setBackgroundResource(R.drawable.list_ripple_effect);
                    holder.itemDivider.setVisibility(View.VISIBLE);
                }
            }
            setUpIMEList(position, holder);
            final ViewHolder finalHolder1 ;
            finalHolder1 = holder;
            holder.btnUninstall.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    finalHolder1.mCheckBox.setChecked(!finalHolder1.mCheckBox.isChecked());
                    if (finalHolder1.mCheckBox.isChecked()) {
                        countCheck += 1;
                        // Both header offsets come off the position: with 3 apps, 2 fonts and both
                        // groups present, position 7 maps to IME 0.
                        mIMElist.get(position - (mAppsSize + mFontSize + (isFontPresent ? 1 : 0) + (isIMEPresent ? 1 : 0))).setChecked(true);
                    } else {
                        countCheck -= 1;
                        mIMElist.get(position - (mAppsSize + mFontSize + (isFontPresent ? 1 : 0) + (isIMEPresent ? 1 :0))).setChecked(false);
                    }
                    mWatchAppsUninstallFragment.updateCountCheck();
                    mWatchAppsUninstallFragment.checkUninstallApp();
                }
            });
        }
        else if (position == mAppsSize && isFontPresent) {
            holder.headerText.setText(R.string.font_heading);
        }
        else if (position == (mAppsSize+mFontSize+(isFontPresent ? 1 : 0)) && isIMEPresent) {
            holder.headerText.setText(R.string.setting_textinput_keyboard);
        }
        return convertView;
    }

    public int getViewTypeCount() {
        return 2;
    }

    // Header rows sit right after the apps and right after the fonts group.
    public int getItemViewType(int position) {
        // With no fonts, both tests land on mAppsSize, so that single header is the keyboard
        // header, matching the last branch of getView. When there are no IMEs, the second position
        // equals getCount and is never requested.
        if (position == mAppsSize || position == (mAppsSize + mFontSize + (isFontPresent ? 1 :0))) {
            return TYPE_SEPARATOR;
        }
        return TYPE_ITEM;
    }

    public int getCount() {
        Log.i(TAG, "mAppsSize = "+mAppsSize+" mFontSize = "+mFontSize+ "mIMESize = "+mIMESize);
        // Rows are the items of all three groups plus one header for each non-empty font or IME
        // group; 3 apps, 2 fonts and 0 IMEs give 3 + 2 + 0 + 1 = 6.
        int count = mAppsSize + mFontSize + mIMESize;
        if (isFontPresent) {
            ++count;
        }
        if (isIMEPresent) {
            ++count;
        }
        Log.i(TAG, "getCount = "+count);
        return count;
    }

    /**
     * Selects or clears every item in all three lists at once. The count is then set to the total
     * or to zero, but it is left unchanged if any list is null.
     */
    public void setCheck(boolean isCheck) {
        isCheckBox = isCheck;
        Log.i(TAG, "isCheckBoxAll:" + isCheckBox);
        if (mAppList != null && mAppList.size() > 0) {
            int j = 0;
            while (j < mAppList.size()) {
                mAppList.get(j).setChecked(isCheckBox);
                j++;
            }
        }
        if (mIMElist != null && mIMElist.size() > 0) {
            int j = 0;
            while (j < mIMElist.size()) {
                mIMElist.get(j).setChecked(isCheckBox);
                j++;
            }
        }

        if (mFontList != null && mFontList.size() > 0) {
            int j = 0;
            while (j < mFontList.size()) {
                mFontList.get(j).setChecked(isCheckBox);
                j++;
            }
        }

        if (mAppList != null && mIMElist != null && mFontList != null) {
            if (isCheckBox) {
                countCheck = mAppList.size() + mIMElist.size() + mFontList.size();
            } else {
                countCheck = 0;
            }
        }
        else {
            Log.i(TAG, "mAppList||mIMElist||mFontList is null");
        }
    }

    /**
     * Rebuilding the icons keeps mAppIconsList index-parallel to the new list; the app row count
     * used by getView changes with the new size.
     */
    public void setAppsList(ArrayList<MyAppsSetup> objects) {
        mAppList = objects;
        mAppsSize = mAppList.size();
        saveAppsIconsAppList();
    }

    /**
     * Recomputes whether the font header row exists; the count of checked rows is not adjusted
     * here.
     */
    public void setFontList(ArrayList<FontsSetup> fontList) {
        mFontList = fontList;
        mFontSize = mFontList.size();
        if(mFontSize > 0) {
            isFontPresent = true;
        } else {
            isFontPresent = false;
        }
    }

    /**
     * Recomputes whether the keyboard header row exists; as with fonts, the checked count is left
     * alone.
     */
    public void setIMEList(ArrayList<IMESetup> imeList) {
        mIMElist = imeList;
        mIMESize = mIMElist.size();
        if(mIMESize > 0) {
            isIMEPresent = true;
        } else {
            isIMEPresent = false;
        }
    }

    public int countCheckAppList() {
        return countCheck;
    }

    /**
     * Returns true as soon as at least one row is checked.
     */
    public boolean isHideUninstall() {
        if (countCheck != 0) {
            return true;
        }
        return false;
    }

    /**
     * Compares the running count, not the items' flags, with the number of items in all three
     * lists.
     */
    public boolean isCheckBoxAll() {
        int total = mAppList.size() + mIMElist.size() + mFontList.size();
        if (countCheck == total) {
            return true;
        }
        return false;
    }

    public void clearCount() {
        countCheck = 0;
    }

    /**
     * The message is the plural string chosen by the current check count and filled with that
     * count.
     */
    public void uninstallApp() {
        Resources res = mContext.getResources();
        int strId = countCheck;
        String message = res.getQuantityString(R.plurals.uninstall_dialog_text, strId, new Object[]{Integer.valueOf(strId)});
        // A dialog is built only when none is held; the dismiss listener clears mCommonDialog so
        // that a later call builds a fresh one.
        if (mCommonDialog == null) {
            // Fonts and IMEs are sent only through onCreateDialogUninstall, which runs only when
            // the app list exists.
            this.mCommonDialog = new CommonDialog(this.mContext, 0, 0, 3);
            this.mCommonDialog.createDialog();
            this.mCommonDialog.setMessage(message);
            this.mCommonDialog.setCanceledOnTouchOutside(false);
            this.mCommonDialog.setTextToOkBtn(this.mContext.getResources().getString(R.string.title_dialog_uninstall));
            CommonDialog commonDialog = this.mCommonDialog;
            OnClickListener okListener = new OnClickListener() {
                public void onClick(View v) {
                    SALogUtil.insertSALog("291", 6501L, "Uninstall");
                    if (mAppList != null) {
                        onCreateDialogUninstall();
                    }
                    mCommonDialog.dismiss();
                }
            };
            commonDialog.setOkBtnListener(okListener);
            this.mCommonDialog.setCancelBtnListener(new OnClickListener() {
                public void onClick(View v) {
                    SALogUtil.insertSALog("291", 6500L, "Cancel");
                    new LoggerUtil.Builder(mContext, "P002").
                            setExtra("CANCEL").
                            buildAndSend();
                    mCommonDialog.cancel();
                }
            });
            this.mCommonDialog.setOnDismissListener(new OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    Log.i(HMWatchAppsUninstallFragmentAdapter.TAG, "call the onDismiss.");
                    mCommonDialog = null;
                }
            });
        }
    }

    /**
     * Fills an app row from mAppList and the cached icon at the same index. A null entry leaves
     * the recycled row showing its previous contents.
     */
    public void setUpAppList(final int position, final ViewHolder holder) {
        MyAppsSetup appInfo = mAppList.get(position);
        if (appInfo != null ) {
            holder.appName.setText(appInfo.getName());
            holder.downloadAppImage.setVisibility(View.GONE);
            holder.appImage.setImageDrawable(mAppIconsList.get(position));
            holder.btnUninstall.setVisibility(View.VISIBLE);
            holder.mCheckBox.setChecked(appInfo.isChecked());
        }
    }

    /**
     * Discards any old icon list and builds a new one with exactly one entry per app, in list
     * order.
     */
    public void saveAppsIconsAppList() {
        Log.i(TAG, "saveAppsIconsAppList()");
        if (mAppIconsList != null) {
            mAppIconsList.clear();
            mAppIconsList = null;
            System.gc();
        }
        mAppIconsList = new ArrayList();
        if (mAppList != null) {
            int count = mAppList.size();
            Log.i(TAG, " count = " + count);
            int j = 0;
            while (j < count) {
                Drawable drawable = null;
                String imgFileName = mAppList.get(j).getImageName();
                Log.i(TAG, "count = " + j + " ::mAppList imgFileName :: " + imgFileName);
                // An app with no image name gets the bundled default icon. One whose name is set
                // but whose bytes come back null gets a null entry, so its row shows no icon.
                if (imgFileName != null) {
                    // Bytes are fetched and decoded on the calling thread, once per app, every
                    // time this runs.
                    byte[] imgData = HostManagerInterface.getInstance().
                            getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                    if (imgData != null) {
                        Bitmap bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        drawable = new BitmapDrawable(getContext().getResources(), bm);
                    }
                    try {
                        // Each pass adds exactly one entry, so j equals the list size here and
                        // add(j, ...) appends.
                        mAppIconsList.add(j, drawable);
                    }
                    catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "imgData is null, Adding dummy drawable icon");
                    mAppIconsList.add(j, mContext.getApplicationContext().getResources().getDrawable(R.drawable.galaxy_wearable));
                }
                j += 1;
            }
        }
        else {
            Log.i(TAG, "saveAppsIconsAppList() mAppList is null");
        }
    }

    /**
     * Fills an IME row, fetching and decoding its icon on every bind, unlike app icons, which are
     * cached. A missing file name or missing bytes leaves the icon empty.
     */
    public void setUpIMEList(final int position, final ViewHolder holder) {
        IMESetup iMESetup = null;
        String imgFileName;
        Drawable drawable = null;
        if (mIMElist.size() > 0) {
            // The same offset as the click handler: all app rows, all font rows, and one row for
            // each header present.
            iMESetup = mIMElist.get(position - (mAppsSize + mFontSize + (isFontPresent ? 1 : 0)+ (isIMEPresent? 1 :0)));
        }

        if (iMESetup != null) {
            Log.i(TAG, "WatchAppsUninstallAdapter ime ok");
            imgFileName = iMESetup.getImageFileName();
            if (imgFileName != null) {
                byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    Bitmap bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    drawable = new BitmapDrawable(getContext().getResources(), bm);
                }
            }

            holder.appName.setText(iMESetup.getName());
            holder.downloadAppImage.setVisibility(View.GONE);
            holder.appImage.setImageDrawable(drawable);
            holder.mCheckBox.setChecked(iMESetup.isChecked());
        }
    }

    /**
     * Fills a font row the same way, fetching its icon on every bind; a missing file name or
     * missing bytes leaves the icon empty.
     */
    public void setUpFontList(final int position, final ViewHolder holder) {
        FontsSetup fontsSetup = null;
        String imgFileName;
        Drawable drawable = null;
        if (mFontList.size() > 0) {
            // Skips the app rows and the font header: with 3 apps, position 4 reads font 0.
            fontsSetup = mFontList.get(position-(mAppsSize+1));
        }
        if (fontsSetup != null) {
            Log.i(TAG, "WatchAppsUninstallAdapter font ok");
            imgFileName = fontsSetup.getImageName();
            if (imgFileName != null) {
                byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    Bitmap bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    drawable = new BitmapDrawable(getContext().getResources(), bm);
                }

            }
            holder.appName.setText(fontsSetup.getName());
            holder.downloadAppImage.setVisibility(View.GONE);
            holder.appImage.setImageDrawable(drawable);
            holder.mCheckBox.setChecked(fontsSetup.isChecked());
        }
    }

    /**
     * Gathers every checked app, font and IME into one uninstall request, tagging each with a kind
     * code that differs by group. The request goes out for the current device, and the fragment
     * then shows its loading state. countCheck is not cleared here; clearCount and setCheck are
     * the ways to reset it.
     */
    protected void onCreateDialogUninstall() {
        ArrayList<UninstallApp> appList = new ArrayList();

        for (MyAppsSetup appInfo : mAppList) {
            if (appInfo.isChecked()) {
                appList.add(new UninstallApp(appInfo.getPackageName(), 3));
            }
        }
        for (FontsSetup fontsSetup : mFontList) {
            if (fontsSetup.isChecked()) {
                appList.add(new UninstallApp(fontsSetup.getPackageName(), 4));
            }
        }
        for (IMESetup iMESetup : mIMElist) {
            if (iMESetup.isChecked()) {
                appList.add(new UninstallApp(iMESetup.getPackageName(), 6));
            }
        }

        HostManagerInterface.getInstance().uninstallApps(HostManagerUtils.getCurrentDeviceID(mContext), appList);

        mWatchAppsUninstallFragment.showloadingIcon();
        mWatchAppsUninstallFragment.updateCountCheck();
    }

    /**
     * Sends the given name as the value of the powerkeydoublepressing setting for the current
     * device.
     */
    void sendPowerKeyDoubleData(String uninstalledAppName) {
        (HostManagerInterface.getInstance()).setSettingsSetup(HostManagerUtils.getCurrentDeviceID(mContext), "powerkeydoublepressing", uninstalledAppName);
        Log.i(TAG, "sendPowerKeyDoubleData() newPkgName = " + uninstalledAppName + " sent");
    }
}
