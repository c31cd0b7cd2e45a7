/*
 * Drives a tabbed screen for customizing a watch face: each customizable item in the clock's
 * setting data gets a page fragment in a ViewPager, with a custom tab view in a TabLayout. setUI
 * must run first to attach the menu fragment and its listeners. setAdapter then builds the pager
 * once from the custom setting data. Clicks on the list adapters inside the pages write selections
 * back into the shared SettingsItemInfo objects, push them into the preview info, and ask for a
 * redraw through requestComplicationDraw. Results from the contact picker, the date screen and the
 * monogram dialog come back through the event listener field and are stored as named SubItem
 * entries on the selected ISelection. Background-image, gallery and share-via-image handling all
 * work through one cached background item.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.TextUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.customize.N_WfCustomizeMenuFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.SettingMemuControlListener;
import com.samsung.android.gearoplugin.watchface.view.customize.SettingRadioGroupControlListener;
import com.samsung.android.gearoplugin.watchface.view.customize.WFRadioButtonListAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockColorPickingBackgroundAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockColorRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockIconRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockTypesAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfComplicationsRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeBaseFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockBackgroundFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockBigIcon;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockColorIconFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockColorPickingBGFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockDialFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockDoubleLineListBoxFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockHandFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockSamplerFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockSmallIconTextFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeClockTableColor;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeMenuFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizePagerAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeRadioGroupFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeRepeatOnRecylerAdapter;
import com.samsung.android.gearoplugin.watchface.view.shuffleclock.WfShuffleListFragment;
import com.samsung.android.hostmanager.aidl.BackgroundImageSelection;
import com.samsung.android.hostmanager.aidl.BackgroundImageSelections;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClockExtraInfo;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelection;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.ResultExtraInfo;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.aidl.SubItem;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Subclass that supplies the pager, tab and adapter wiring for the base control. Adapters are
 * cached per item name, so a page that is rebuilt reuses the same adapter and keeps its selection
 * state until onUiDestroyedInternal clears the caches.
 */
public class N_UiControlCustomizeMenu extends UiControlCustomizeForPreviewCapture {
    private static final String TAG = N_UiControlCustomizeMenu.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult in launchContactPicker; onContactPickerResult
     * acts only on this code.
     */
    public static final int CONTACT_PICKER_RESULT = 1001;
    /**
     * A stored d-day title equal to this ID is treated as unset, so getDDayTitle falls back to the
     * localized default text instead of returning it.
     */
    private static final String D_DAY_DEFAULT_TITLE_DID = "DREAM_WMGR_OPT_GALAXY_ABB";

    private WfCustomizePagerAdapter mWfCustomizePagerAdapter = null;

    /**
     * A single complications adapter is shared by every complication page;
     * setClockComplicationAdapter builds it on first use and only updates its location afterwards.
     */
    private WfComplicationsRecyclerAdapter mSettingsComplicationsRecyclerAdapter = null;
    private WfClockColorRecyclerAdapter mColorRecyclerAdapter = null;
    private WfClockIconRecyclerAdapter mIconRecyclerAdapter = null;
    /**
     * Clock-type adapters keyed by SettingsItemInfo name, filled by setClockTypeAdapter and reset
     * by setItemProgess and onUiDestroyedInternal.
     */
    private HashMap<String, WfClockTypesAdapter> mClockTypeHash = null;
    /**
     * Icon adapters keyed by SettingsItemInfo name. The result handlers look up the current page's
     * item here to update its selection and progress state.
     */
    private HashMap<String, WfClockIconRecyclerAdapter> mIconRecylerHash = null;
    private WFRadioButtonListAdapter mRadioButtonListAdapter = null;
    /**
     * Cached background item, set by setPagerAdapter or setBackgroundSettingItemInfo. Every
     * background and gallery method reads its selections, cast to BackgroundImageSelections.
     */
    private SettingsItemInfo mBackgroundSettingsItemInfo = null;
    /**
     * Favourites chosen in the shuffle list during this session, sent to the next shuffle list
     * screen and used as the comparison base in setShuffleWatchfaceFavouritesList.
     */
    private ArrayList<String> tempShuffleFavList = new ArrayList<>();

    /**
     * Creates the two per-item adapter caches so the lookups that follow can call containsKey
     * without a null check.
     */
    public N_UiControlCustomizeMenu(Context context, UiControlCustomizeMenu.OnRequestToMainControlListener controlListener) {
        super(context, controlListener);
        WFLog.i(TAG, "N_UiControlSettingMenu");
        if (mClockTypeHash == null) {
            mClockTypeHash = new HashMap<>();
        }
        if (mIconRecylerHash == null) {
            mIconRecylerHash = new HashMap<>();
        }
    }

    /**
     * Forwards a sampler choice to the icon adapter cached under the given item name. Nothing
     * happens if no icon adapter exists for that name yet.
     */
    @Override
    protected void updateSelectedInfoUiAdapterWithSampler(String selectedInfo, ISelection selectedSampler){
        WFLog.dw(TAG, "updateSelectedInfoUiAdapterWithSampler "+selectedInfo+" selection "+selectedSampler);
        if (mIconRecylerHash != null && mIconRecylerHash.containsKey(selectedInfo)) {
            (mIconRecylerHash.get(selectedInfo)).setSelected(selectedSampler);
        }
    }

    /**
     * Stores the picked contact ID in the selection's "contactId" sub item. If there is a matching
     * entry, only its data changes. If the list holds entries but none named "contactId", the list
     * is cleared first, so for example [monogram=AB] becomes [contactId=42]. An empty list simply
     * gains the new entry.
     */
    private void setContactsResultSubItem(String contactId, ISelection selection) {
        ArrayList<SubItem> subItemList = selection.getResultSubItem();
        if (subItemList.size() != 0) {
            boolean isSubItemSet = false;
            for (SubItem subItem : subItemList) {
                if (subItem.getName().equals("contactId")) {
                    subItem.setData(contactId);
                    isSubItemSet = true;
                    break;
                }
            }
            if (!isSubItemSet) {
                subItemList.clear();
                SubItem subItem = new SubItem("contactId", contactId);
                selection.addResultSubItem(subItem);
            }
        } else {
            SubItem subItem = new SubItem("contactId", contactId);
            selection.addResultSubItem(subItem);
        }
    }

    /**
     * Stores monogram text under the "monogram" sub item. An existing entry is updated in place. A
     * non-empty list with no such entry is cleared and replaced by the single monogram entry, so
     * sub items left from another editable type do not stay on the selection.
     */
    private void setMonogramResultSubItem(String monogram_text, ISelection selection) {
        ArrayList<SubItem> subItemList = selection.getResultSubItem();
        if (subItemList.size() != 0) {
            boolean isSubItemSet = false;
            for (SubItem subItem : subItemList) {
                if (subItem.getName().equals("monogram")) {
                    subItem.setData(monogram_text);
                    isSubItemSet = true;
                    break;
                }
            }
            if (!isSubItemSet) {
                subItemList.clear();
                SubItem subItem = new SubItem("monogram", monogram_text);
                selection.addResultSubItem(subItem);
            }
        } else {
            SubItem subItem = new SubItem("monogram", monogram_text);
            selection.addResultSubItem(subItem);
        }
    }

    /**
     * Re-sends the focus and dim images for the page that is showing, so the preview regains its
     * highlight after resuming.
     */
    public void onWfCustomisePreviewResumed() {
        WFLog.d(TAG, "onWfCustomisePreviewResumed");
        if (mWfSettingCustomiseEventListener != null) {
            mWfSettingCustomiseEventListener.onViewPagerCurPageChanged();
        }
    }

    /**
     * Shared last step of the contact, date and monogram result handlers. It pushes the updated
     * item selections into the preview info, marks the current page's icon adapter as in progress,
     * requests a redraw, and refreshes the adapter. If the current item has no cached icon
     * adapter, the adapter last stored in mIconRecyclerAdapter is refreshed instead.
     */
    private void handleEditableComplicationsResult() {
        WFLog.d(TAG, "handleEditableComplicationsResult");
        if (getClockCustomSettingData() != null) {
            getClockCustomSettingData().getSettingsClockPreviewInfo().updateSelectionResult(
                    getItemInfoList());

            if (mMainControlListener != null) {
                List<SettingsItemInfo> itemList = getClockCustomSettingData().getSettingsItemInfoList().getItemList();
                // Pager pages do not map one-to-one to setting items, so the page index is
                // converted to an item index before the lookup.
                SettingsItemInfo settingsItemInfo = itemList.get(getItemIndexForPage(itemList, getCurrentFragmentIndexInViewPager()));
                if (mIconRecylerHash.containsKey(settingsItemInfo.getName())) {
                    mIconRecyclerAdapter = mIconRecylerHash.get(settingsItemInfo.getName());
                    mIconRecyclerAdapter.setSelectionProgess(true);
                }
                requestComplicationDraw("none");
                if (mIconRecyclerAdapter != null) {
                    mIconRecyclerAdapter.notifyDataSetChanged();
                }
            } else {
                WFLog.e(TAG, "mMainControlListener is null");
            }
        } else {
            WFLog.e(TAG, "mCustomData is null");
        }
    }

    /**
     * Callbacks from the menu fragment. They cover attachment, page changes, and results from the
     * contact picker, the date screen and the monogram dialog. Each result handler finds the item
     * on the current page, writes into its first selected ISelection, and ends with
     * handleEditableComplicationsResult.
     */
    N_WfCustomizeMenuFragment.N_WfSettingCustomiseMenuEventListener mWfSettingCustomiseEventListener = new N_WfCustomizeMenuFragment.N_WfSettingCustomiseMenuEventListener() {
        @Override
        public void onFragmentAttached() {
            WFLog.d(TAG, "onFragmentAttached");
            // The image model has to be in place before the intent extras of the hosting activity
            // are read.
            setImageModel(getContext());
            getIntentExtra(getSettingMenuFragment().getActivity().getIntent());
        }

        @Override
        public void onViewPagerCurPageChanged() {
            WFLog.d(TAG, "onViewPagerCurPageChanged");
            if (mWfCustomizePagerAdapter == null) {
                WFLog.e(TAG, "onViewPagerCurPageChanged, mWfCustomizePagerAdapter == null");
                return;
            }
            // Fetches the page's focus and dim images by pager index. The pager adapter stores
            // them in the same order its fragments were added.
            int currentItemIndex = getCurrentFragmentIndexInViewPager();

            String focusImg = mWfCustomizePagerAdapter.getFocusImageAt(currentItemIndex);
            String dimImg = mWfCustomizePagerAdapter.getDimImageAt(currentItemIndex);
            if (mMainControlListener != null) {
                mMainControlListener.onRequestViewPagerCurPageChanged(focusImg, dimImg);
            }
        }

        @Override
        public void onContactPickerResult(int requestCode, int resultCode, Intent data){
            WFLog.d(TAG, "onContactPickerResult");
            // Any result other than RESULT_OK, such as the user backing out of the picker, only
            // logs and leaves the selection unchanged.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case CONTACT_PICKER_RESULT:
                        Uri contactUri = data.getData();
                        if (contactUri != null) {
                            // Queries the returned contact URI and reads its _ID column. Nothing
                            // is written if the cursor is null or has no first row.
                            Cursor cursor = mFragment.getContext().getContentResolver().query(contactUri, null, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                if (cursor.moveToFirst()) {
                                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                    WFLog.d(TAG, "id:" + id);
                                    List<SettingsItemInfo> itemList = mCustomData.getSettingsItemInfoList().getItemList();
                                    SettingsItemInfo settingsItemInfo = itemList.get(getItemIndexForPage(itemList, getCurrentFragmentIndexInViewPager()));
                                    if (settingsItemInfo != null) {
                                        Selections selections = settingsItemInfo.getSelections();
                                        // An item with no selections gets no contact ID and skips
                                        // the preview update, because
                                        // handleEditableComplicationsResult runs only inside the
                                        // else branch.
                                        if (selections == null || selections.size() <= 0) {
                                            WFLog.d(TAG, "mSettingsItemInfo.getSelections() is null");
                                        } else {
                                            // Writes to the first selected selection, the one
                                            // whose edit button opened the picker after
                                            // complicationItemInfo.select(position) in the edit
                                            // listener.
                                            ISelection seletion = selections.getSelected().get(0);
                                            setContactsResultSubItem(id, seletion);
                                            handleEditableComplicationsResult();
                                        }
                                    } else {
                                        WFLog.d(TAG, "mSettingsItemInfo is null");
                                    }
                                }
                                // The cursor is closed whether or not it had a row.
                                cursor.close();
                            }
                        } else {
                            WFLog.e(TAG, "contactUri");
                        }
                        break;
                }
            } else {
                WFLog.w(TAG, "Warning: activity result not ok");
            }
        }

        @Override
        public void onDDayResult(int requestCode, int resultCode, Intent data) {
            WFLog.d(TAG, "onDDayResult()");
            if (resultCode == Activity.RESULT_OK) {
                String dday_title = data.getStringExtra("dday_title");
                String dday_date = data.getStringExtra("dday_date");
                int selectedIconIndex = data.getIntExtra("index", 0);
                String dday_title_encoded = TextUtil.encodeSpecialChar(dday_title);
                WFLog.d(TAG, "onDDayResult(): title after encode = "+dday_title_encoded);
                List<SettingsItemInfo> itemList = mCustomData.getSettingsItemInfoList().getItemList();
                SettingsItemInfo settingsItemInfo = itemList.get(getItemIndexForPage(itemList, getCurrentFragmentIndexInViewPager()));
                if (settingsItemInfo != null) {
                    // When the item has a cached icon adapter, the icon picked on the date screen
                    // first becomes the item's selected value. The sub items are then written to
                    // that newly selected selection.
                    if (mIconRecylerHash != null && mIconRecylerHash.containsKey(settingsItemInfo.getName())) {
                        ISelection updatedSelection = (mIconRecylerHash.get(settingsItemInfo.getName())).updateSelectionValue(selectedIconIndex);
                        settingsItemInfo.getSelections().selectByValue(updatedSelection);
                    }
                    Selections selections = settingsItemInfo.getSelections();
                    if (selections == null || selections.size() <= 0) {
                        WFLog.d(TAG, "mSettingsItemInfo.getSelections() is null");
                    } else {
                        ISelection seletion = selections.getSelected().get(0);
                        setDDayResultSubItemInfo(dday_title_encoded, dday_date, seletion);
                    }
                } else {
                    WFLog.d(TAG, "mSettingsItemInfo is null");
                }
                // Runs on every RESULT_OK, even when the item or its selections were missing, so
                // the preview is refreshed in either case.
                handleEditableComplicationsResult();
            } else {
                WFLog.d(TAG, "resultCode != RESULT_OK");
            }
        }

        @Override
        public void onMonogramResult(String monogram_text, int selectedIconIndex) {
            WFLog.d(TAG, "onMonogramResult(): text = "+monogram_text);
            String monogram_text_encoded = TextUtil.encodeSpecialChar(monogram_text);
            WFLog.d(TAG, "onMonogramResult(): text after encode = "+monogram_text_encoded);
            List<SettingsItemInfo> itemList = mCustomData.getSettingsItemInfoList().getItemList();
            SettingsItemInfo settingsItemInfo = itemList.get(getItemIndexForPage(itemList, getCurrentFragmentIndexInViewPager()));
            if (settingsItemInfo != null) {
                if (mIconRecylerHash != null && mIconRecylerHash.containsKey(settingsItemInfo.getName())) {
                    ISelection updatedSelection = (mIconRecylerHash.get(settingsItemInfo.getName())).updateSelectionValue(selectedIconIndex);
                    settingsItemInfo.getSelections().selectByValue(updatedSelection);
                }
                Selections selections = settingsItemInfo.getSelections();
                if (selections != null && selections.size() > 0) {
                    ISelection seletion = selections.getSelected().get(0);

                    setMonogramResultSubItem(monogram_text_encoded, seletion);
                } else {
                    WFLog.d(TAG, "selections == null");
                }
            } else {
                WFLog.d(TAG, "settingsItemInfo == null");
            }
            handleEditableComplicationsResult();
        }
    };

    /**
     * Stores a d-day title and date as two sub items. An empty list gets both. Otherwise each
     * matching entry is updated. If neither name is present, the list is cleared and both are
     * added. When only one of the two names exists, only that entry is updated and the other is
     * not added.
     */
    private void setDDayResultSubItemInfo(String dday_title, String dday_date, ISelection selection) {
        ArrayList<SubItem> subItemList = selection.getResultSubItem();
        if (subItemList.size() == 0) {
            SubItem subItemTitle = new SubItem("dday_title", dday_title);
            SubItem subItemDate = new SubItem("dday_date", dday_date);

            selection.addResultSubItem(subItemTitle);
            selection.addResultSubItem(subItemDate);
        } else {
            boolean isSubItemSet = false;
            for (SubItem subItem : subItemList) {
                String subItemName = subItem.getName();
                if (subItemName.equals("dday_title")) {
                    subItem.setData(dday_title);
                    isSubItemSet = true;
                } else if (subItemName.equals("dday_date")) {
                    subItem.setData(dday_date);
                    isSubItemSet = true;
                }
            }

            if (!isSubItemSet) {
                subItemList.clear();
                SubItem subItemTitle = new SubItem("dday_title", dday_title);
                SubItem subItemDate = new SubItem("dday_date", dday_date);

                selection.addResultSubItem(subItemTitle);
                selection.addResultSubItem(subItemDate);
            }
        }
    }

    /**
     * Listener for radio-group pages. The Parcelable methods have no content, so nothing of this
     * listener is written to a Parcel.
     */
    SettingRadioGroupControlListener mSettingRadioGroupControlListener = new SettingRadioGroupControlListener() {

        @Override
        public void onRadioButtonSelected(ISelection selection, final SettingsItemInfo settingsItemInfo) {

            // Selects the chosen option and marks the settings as changed before any navigation,
            // so the choice stays in place even if the shuffle list is opened.
            settingsItemInfo.getSelections().select(selection);

            setSettingChanged(true);

            // A "favorites" option opens the shuffle list screen, passing the item name and the
            // favourites kept so far this session. Any other option only requests a redraw. The
            // final else branch runs only for "favorites" when the fragment has no activity.
            if (mFragment.getActivity() != null && selection.getId().equals("favorites")) {
                Navigator.startSecondLvlFragment(mFragment.getActivity(), WfShuffleListFragment.class, intent -> {
                    intent.putExtra("itemId", settingsItemInfo.getName());
                    intent.putStringArrayListExtra("tempShuffleFavList",tempShuffleFavList);
                });
            }  else if (!selection.getId().equals("favorites")){
                requestComplicationDraw("none");
            }else
                WFLog.e(TAG, "onRadioButtonSelected getActivity null");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        @Override
        public void setRepeatOnListAdapter(final RecyclerView view, final SettingsItemInfo settingsItemInfo, final ISelection selection) {
            final WfCustomizeRepeatOnRecylerAdapter adapter = new WfCustomizeRepeatOnRecylerAdapter(getContext(), selection, settingsItemInfo,
                    new WfCustomizeRepeatOnRecylerAdapter.OnEventListener() {

                @Override
                public void onClick(WfCustomizeRepeatOnRecylerAdapter adapter, SettingsItemInfo settingsItemInfo, int holderIndex, int index, boolean b) {
                    WFLog.w(TAG, "index:" + index + " remove:" + b);
                    settingsItemInfo.getSelections().select(index);
                    setSettingChanged(true);
                    String day = settingsItemInfo.getSelections().get(index).getId();

                    ArrayList<SubItem> subItemList = selection.getResultSubItem();

                    // When b is true, the first sub item whose data equals the day ID is removed;
                    // when b is false, a new entry named after the item is appended. The loop
                    // breaks right after removing, so the list is not changed again while it is
                    // being iterated.
                    if(b) {
                        for(SubItem item : subItemList ) {
                            if(item.getData().equals(day)) {
                                subItemList.remove(item);
                                break;
                            }
                        }
                    } else {
                        selection.addResultSubItem(new SubItem(settingsItemInfo.getName(), day));
                    }

                    List<SettingsItemInfo> itemList = mCustomData.getSettingsItemInfoList().getItemList();
                    SettingsItemInfo settingsItemInfo2 = itemList.get(getItemIndexForPage(itemList, getCurrentFragmentIndexInViewPager()));

                    if (settingsItemInfo2 == null) {
                        WFLog.e(TAG, "settingsItemInfo2 == null");
                        return;
                    }

                    Selections selections2 = settingsItemInfo2.getSelections();

                    if (selections2 == null || selections2.size() <= 0) {
                        WFLog.e(TAG, "selections == null");
                        return;
                    }

                    ISelection seletion = selections2.getSelected().get(0);
                    ArrayList<SubItem> subItemList2 = seletion.getResultSubItem();

                    // Mirrors the same change on the current page's selection. Adding checks for
                    // an existing entry first, so if both references point to the same selection
                    // the day is not stored twice.
                    if(b) {
                        for(SubItem item : subItemList2 ) {
                            if(item.getData().equals(day)) {
                                subItemList2.remove(item);
                                // Returning right after the removal ends the handler. The loop
                                // does not continue over a list it has just changed.
                                return;
                            }
                        }
                    } else {
                        boolean isSubItemExisting = false;
                        for(SubItem item : subItemList2) {
                            if (item.getData().equals(day)) {
                                isSubItemExisting = true;
                                break;
                            }
                        }

                        if(!isSubItemExisting) {
                            seletion.addResultSubItem(new SubItem(settingsItemInfo.getName(), day));
                        }
                    }

                }
            });
            // Attaches the shared scroll handling before the adapter, the same order every adapter
            // setter in this class uses.
            setScrollChangeListener(view);
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setAdapter(adapter);
        }
    };

    @Override
    protected void notifyColorPickingDataSetChanged(WfClockColorPickingBackgroundAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the pager from the menu fragment; returns null while no fragment is attached, and
     * callers treat null as "no page".
     */
    private ViewPager getViewPager() {
        if (getSettingMenuFragment() != null) {
            return getFragment().getViewPager();
        }
        return null;
    }

    private TabLayout getTabLayout() {
        if (getFragment() != null) {
            return getFragment().getTabLayout();
        }
        return null;
    }

    /**
     * Returns the fragment for the current page, or null when no pager is attached (index -1) or
     * the pager adapter has not been built yet.
     */
    private Fragment getCurrentFragmentInViewPager() {
        int currentItem = getCurrentFragmentIndexInViewPager();
        if (currentItem != -1) {
            WFLog.d(TAG, "view pager current item :" + currentItem);
            if (mWfCustomizePagerAdapter != null) {
                return mWfCustomizePagerAdapter.getItem(currentItem);
            } else {
                WFLog.e(TAG, "mWfSettingPagerAdapter is null");
            }
        }
        return null;
    }

    /**
     * Returns -1 when no pager exists. Callers that pass this into getItemIndexForPage get -1
     * back, because the loop matches no page.
     */
    private int getCurrentFragmentIndexInViewPager() {
        ViewPager viewPager = getViewPager();
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    /**
     * Maps a pager page to its index in the item list by counting only the view types that
     * setPagerAdapter turns into pages. Example: with items [dial 11, font 12, hand 13], font adds
     * no page, so page 0 maps to index 0 and page 1 maps to index 2. If no item matches, the page
     * number is returned unchanged. This case list must stay the same as the types setPagerAdapter
     * adds.
     */
    private int getItemIndexForPage(List<SettingsItemInfo> itemList, int page) {
        int pageIndex = 0;
        for (int i = 0; i < itemList.size(); i++) {
            SettingsItemInfo itemInfo = itemList.get(i);
            switch (WatchfaceUtils.getItemViewType(itemInfo.getSettingType(), itemInfo.getTitleType())) {
                case 8: case 23: case 10: case 18: case 20: case 16:
                case 13: case 17: case 11: case 14: case 22: case 15:
                    if (pageIndex == page) {
                        return i;
                    }
                    pageIndex++;
                    break;
                default:
                    break;
            }
        }
        return page;
    }

    @Override
    protected void showBackgroundImage() {
        // The cast assumes the current page is the background page; any other fragment type there
        // would fail the cast.
        WfCustomizeClockBackgroundFragment fragment = (WfCustomizeClockBackgroundFragment) getCurrentFragmentInViewPager();
        if (fragment != null) {
            fragment.showBackgroundImage();
        } else {
            WFLog.e(TAG, "WfSettingClockBackgroundFragment is null");
        }
    }

    /**
     * Fills the pager adapter with one fragment per supported item type, in item-list order, then
     * binds the TabLayout and installs a custom view on each tab. The custom data must be stored
     * by setClockCustomSettingData before the loop, because getItemInfoList and
     * getClockCustomSettingData read it. Returns early, with nothing added, if the adapter or
     * pager is null.
     */
    public void setPagerAdapter(WfCustomizePagerAdapter adapter, ClockCustomSettingData clockData, final Context context, String packegeName, SettingMemuControlListener settingMenuControlListener) {

        WFLog.i(TAG, "setPagerAdapter() " + adapter);

        if (adapter == null) {
            return;
        }

        ViewPager viewPager = getViewPager();

        if (viewPager == null) {
            WFLog.e(TAG, "ViewPager is null");
            return;
        }

        // The adapter is attached to the pager before fragments are added. setSettingPagerAdapter
        // calls notifyDataSetChanged afterwards so the pager picks up the added pages.
        viewPager.setAdapter(adapter);
        mPackageName = packegeName;
        setClockCustomSettingData(clockData);


        ArrayList<SettingsItemInfo> itemInfoList = getItemInfoList();

        for (SettingsItemInfo settingsItemInfo : itemInfoList) {
            int settingType = WatchfaceUtils.getItemViewType(settingsItemInfo.getSettingType(), settingsItemInfo.getTitleType());

            String focus_Image = settingsItemInfo.getFocus_Image();
            String dim_Image = settingsItemInfo.getDim_Image();


            WFLog.d(TAG, "setPagerAdpater()- settingType: " + settingType);
            switch (settingType) {
                case 8: // dual list
                case 23: // dual list box
                    adapter.addFrag(WfCustomizeClockDoubleLineListBoxFragment.newInstance(settingsItemInfo, getClockCustomSettingData().getSettingsClockPreviewInfo(), settingMenuControlListener), settingsItemInfo.getTitle(), focus_Image, dim_Image);
                    break;

                case 10: // background
                    // The background page opens at bgPosition. When the item's selections are
                    // BackgroundImageSelections, the selected image name is looked up in the
                    // preloaded image list. Otherwise the position comes from the custom data. The
                    // position stays 0 if nothing is selected.
                    int bgPosition = 0;

                    if (settingsItemInfo.getSelections() instanceof BackgroundImageSelections) {
                        // Caching the item here must happen before getBGImageList on the next
                        // line, because that method reads this field.
                        mBackgroundSettingsItemInfo = settingsItemInfo;
                        BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) settingsItemInfo.getSelections();
                        ArrayList<String> backgoundImages = getBGImageList();

                        if (backgroundImageSelections != null && backgroundImageSelections.getSelectedBG() != null) {
                            String selectedBG = backgroundImageSelections.getSelectedBG().getBgImageName();
                            WFLog.d(TAG, "selectedBG: " + selectedBG);
                            if (selectedBG != null) {
                                bgPosition = WatchfaceUtils.getWfSelectedBGIndex(isSupportGallery(), getButtonCount(), backgoundImages, selectedBG);
                            }
                        }
                    } else {
                        bgPosition = WatchfaceUtils.getWfSelectedBGIndex(mCustomData, isSupportGallery(), getButtonCount());
                    }
                    adapter.addFrag(WfCustomizeClockBackgroundFragment.newInstance(settingMenuControlListener, bgPosition),
                            settingsItemInfo.getTitle(), focus_Image, dim_Image);
                    break;

                case 18: // color icon
                    adapter.addFrag(WfCustomizeClockColorIconFragment.newInstance(settingsItemInfo,
                            getClockCustomSettingData().getSettingsClockPreviewInfo().getColorTable(), settingMenuControlListener), settingsItemInfo.getTitle(), focus_Image, dim_Image);
                    break;

                case 20: // color picking background
                    adapter.addFrag(WfCustomizeClockColorPickingBGFragment.newInstance(settingsItemInfo, settingMenuControlListener), settingsItemInfo.getTitle(), focus_Image, dim_Image);
                    break;

                case 16: // big icon
                    adapter.addFrag(WfCustomizeClockBigIcon.newInstance(settingsItemInfo, settingMenuControlListener), settingsItemInfo.getTitle(),
                            focus_Image, dim_Image);
                    break;

                case 13: // clock hand
                    adapter.addFrag(WfCustomizeClockHandFragment.newInstance(settingMenuControlListener, getClockCustomSettingData().getSettingsClockPreviewInfo().getClockHandsInfo()),
                            settingsItemInfo.getTitle(), focus_Image, dim_Image);
                    break;

                case 17: // small icon text
                    adapter.addFrag(WfCustomizeClockSmallIconTextFragment.newInstance(settingsItemInfo, settingMenuControlListener), settingsItemInfo.getTitle(),
                            focus_Image, dim_Image);
                    break;

                case 11: // dial
                    adapter.addFrag(WfCustomizeClockDialFragment.newInstance(settingMenuControlListener, getClockCustomSettingData().getSettingsClockPreviewInfo().getDialsInfo()),
                            settingsItemInfo.getTitle(), focus_Image, dim_Image);
                    break;

                case 14: // sampler
                    WFLog.i(TAG, "ITEM_CLOCK_SAMPLER - START : TODO");
                    // The sampler page uses a fixed focus image and an empty dim image instead of
                    // the item's own images.
                    adapter.addFrag(WfCustomizeClockSamplerFragment.newInstance(getClockCustomSettingData().getWatchFaceSampler(), settingMenuControlListener),
                            settingsItemInfo.getTitle(), "Common_focus/gw_watch_focus_whole.png", "");
                    WFLog.i(TAG, "ITEM_CLOCK_SAMPLER - END");
                    break;

                case 22: // radio group
                    adapter.addFrag(WfCustomizeRadioGroupFragment.newInstance(settingsItemInfo, mSettingRadioGroupControlListener),
                            settingsItemInfo.getTitle(), focus_Image, dim_Image);
                    break;
                // Font items add no page. This is why page numbers and item indices differ from
                // this case on, and why getItemIndexForPage leaves 12 out.
                case 12: // font
                    WFLog.i(TAG, "CLOCK FONT : TODO ");
                    break;
                case 15: // table color
                    WFLog.i(TAG, "UiControlSettingMenu.ITEM_CLOCK_TABLE_COLOR TODO !!!");
                    adapter.addFrag(WfCustomizeClockTableColor.newInstance(settingMenuControlListener, settingsItemInfo, getClockCustomSettingData()),
                            settingsItemInfo.getTitle(), focus_Image, dim_Image);
                    break;
                default:
                    break;
            }
        }

        final TabLayout tabLayout = getTabLayout();
        if (tabLayout == null) {
            WFLog.e(TAG, "tabLayout is null");
            return;
        }
        // setupWithViewPager creates the tabs from the adapter's pages, so the tab count equals
        // adapter.getCount() when the loop below runs.
        tabLayout.setupWithViewPager(viewPager);

        final int count = adapter.getCount();
        // Tab i is paired with the item that added page i; skipped types such as font add no
        // page.
        for (int i = 0; i < count; i++) {
            View customView = adapter.getTabView(itemInfoList.get(getItemIndexForPage(itemInfoList, i)));
            // The tab's default content is removed before the custom view is added, so each tab
            // shows only the custom view.
            ViewGroup tab = tabLayout.getTabAt(i).view;
            tab.removeAllViews();
            tab.addView(customView);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // First restores every tab to the unselected look, then styles only the chosen
                // tab. This way the previously selected tab is reset without keeping track of it.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    ViewGroup parentView = tabLayout.getTabAt(i).view;
                    View view = parentView.getChildAt(0);
                    view.setBackground(null);
                    view.setBackgroundResource(R.drawable.complication_name_unselected_bg);

                    TextView txt_main = (TextView) parentView.findViewById(R.id.main_text);
                    if (txt_main != null) {
                        txt_main.setTextColor(context.getResources().getColor(R.color.customise_sub_tab_text_unselected_color));
                        txt_main.setTypeface(null, Typeface.NORMAL);
                        txt_main.setEnabled(true);

                    }
                }

                ViewGroup parentView = tab.view;
                View view = parentView.getChildAt(0);
                // The chosen tab gets the selected background and bold text. Its text is disabled,
                // and a log event is recorded with the tab title.
                view.setBackgroundResource(R.drawable.customize_menu_item_background);

                TextView txt_Main = (TextView) parentView.findViewById(R.id.main_text);
                if (txt_Main != null) {
                    txt_Main.setTextColor(context.getResources().getColor(R.color.customise_sub_tab_text_selected_color));
                    txt_Main.setTypeface(null, Typeface.BOLD);
                    txt_Main.setEnabled(false);
                    SALogUtil.insertSALog("161", 1614L, "Customize_Category", txt_Main.getText().toString());
                }

                // After styling, the preview is told about the page change, and the new page
                // scrolls to its selected entry. The cast assumes every page fragment extends
                // WfCustomizeBaseFragment.
                mWfSettingCustomiseEventListener.onViewPagerCurPageChanged();

                ((WfCustomizeBaseFragment)getCurrentFragmentInViewPager()).scrollToSelectedItemInFragment();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the pager adapter only while none exists and the custom data has preview info.
     * Repeated setAdapter calls therefore do nothing until clearAdapter sets the field back to
     * null.
     */
    private void setSettingPagerAdapter() {
        WFLog.i(TAG, "setSettingPagerAdapter - " + mWfCustomizePagerAdapter + " mCustomData = " + getClockCustomSettingData());
        if (mWfCustomizePagerAdapter == null && getClockCustomSettingData() != null
                && getClockCustomSettingData().getSettingsClockPreviewInfo() != null) {
            if (getFragment() != null) {
                mWfCustomizePagerAdapter = new WfCustomizePagerAdapter(getFragment().getChildFragmentManager(), getFragment().getActivity());
                setPagerAdapter(mWfCustomizePagerAdapter, getClockCustomSettingData(), getContext(), mPackageName, mControlListener);
                mWfCustomizePagerAdapter.notifyDataSetChanged();
            } else {
                WFLog.e(TAG, "mFragment is null");
            }
        } else {
            WFLog.i(TAG, "setSettingPagerAdapter fail");
        }
    }

    @Override
    protected void setClockComplicationAdapter(View view, final SettingsItemInfo settingsItemInfo) {
        if (mSettingsComplicationsRecyclerAdapter == null) {
            final SettingsClockPreviewInfo previewInfo = getPreviewInfo();

            if (previewInfo == null) {
                WFLog.e(TAG, "previewInfo is null");
                // With no preview info the adapter stays null, so the else branch below only logs
                // and the view gets no adapter.
                mSettingsComplicationsRecyclerAdapter = null;
            } else {
                final ArrayList<ClockExtraInfo> extraInfoList = previewInfo.getClockExtraInfoList();
                mSettingsComplicationsRecyclerAdapter = new WfComplicationsRecyclerAdapter(getContext(), settingsItemInfo,
                        extraInfoList,
                        mWfClockBitmapStorage.getCompliBitmapList(),
                        new WfComplicationsRecyclerAdapter.OnClickListener() {
                            @Override
                            public void onClick(WfComplicationsRecyclerAdapter adapter,
                                                SettingsItemInfo clickedItemInfo,
                                                ClockExtraInfo clockExtraInfo, int position) {
                                WFLog.e(TAG, "setClockComplicationAdapter" + position);
                            if (mControlListener != null) {
                                setSettingChanged(true);
                                mControlListener.onExtraInfoSelected(settingsItemInfo,clockExtraInfo,false,position);
                            } else{
                                WFLog.e(TAG, "mControlListener is null");
                            }
                            }

                        });
            }
        }

        if (mSettingsComplicationsRecyclerAdapter != null){
            mSettingsComplicationsRecyclerAdapter.setLocation(settingsItemInfo.getAppsClockListItem().getLocation());
            RecyclerView recyclerView = ((RecyclerView) view);
            setScrollChangeListener(recyclerView);
            recyclerView.setAdapter(mSettingsComplicationsRecyclerAdapter);
        }else
            WFLog.e(TAG, "mSettingsComplicationsRecyclerAdapter is null");
    }

    @Override
    protected void NotifyComplicationsAdapterDataSetChanged() {
        if (mSettingsComplicationsRecyclerAdapter != null) {
            mSettingsComplicationsRecyclerAdapter.notifyDataSetChanged();
        } else {
            WFLog.d(TAG, "mSettingsComplicationsAdapter is null");
        }
    }

    @Override
    protected void setClockRadioButtonAdapter(RecyclerView recyclerView, SettingsItemInfo settingsItemInfo) {
        mRadioButtonListAdapter= new WFRadioButtonListAdapter(getContext(), settingsItemInfo,
                new WFRadioButtonListAdapter.OnClickListener() {
                    @Override
                    public void onClick(WFRadioButtonListAdapter adapter, SettingsItemInfo info, int position) {

                        // A tap selects the position, pushes all item selections into the preview,
                        // shows progress on the adapter and requests a redraw. Progress is set
                        // only when the main listener exists.
                        info.select(position);
                        setSettingChanged(true);

                        if (getClockCustomSettingData() != null) {
                            SettingsClockPreviewInfo previewInfo = getClockCustomSettingData().getSettingsClockPreviewInfo();
                            if (previewInfo != null) {
                                previewInfo.updateSelectionResult(getItemInfoList());
                                if (mMainControlListener!= null) {
                                    adapter.setSelectionProgress(true);
                                    requestComplicationDraw("none");
                                    adapter.notifyDataSetChanged();
                                } else {
                                    WFLog.e(TAG, "mMainControlListener is null");
                                }
                            } else {
                                WFLog.e(TAG, "settingsClockPreviewInfo is null");
                            }
                        } else {
                            WFLog.e(TAG, "mCustomData is null");
                        }
                    }
                });

                setScrollChangeListener(recyclerView);
                recyclerView.setAdapter(mRadioButtonListAdapter);

    }

    @Override
    protected void setClockIconAdapter(View view, ColorTables colorTables,
                                       final SettingsItemInfo settingsItemInfo) {
        WFLog.i(TAG, "setClockIconAdapter");
        WfClockIconRecyclerAdapter iconRecyclerAdapter = null;
        final String itemName = settingsItemInfo.getName();
        if (mIconRecylerHash.containsKey(itemName)) {
            iconRecyclerAdapter = mIconRecylerHash.get(itemName);
        } else {
            int settingType = WatchfaceUtils.getItemViewType(settingsItemInfo.getSettingType(), settingsItemInfo.getTitleType());
            // small icon text items carry editable selections
            if(settingType == 17 ) {
                WFLog.d(TAG, "edt click added");
                iconRecyclerAdapter = new WfClockIconRecyclerAdapter(getContext(), settingsItemInfo, colorTables,
                        new WfClockIconRecyclerAdapter.OnClickListener() {
                            @Override
                            public void onClick(WfClockIconRecyclerAdapter visibleAdapter, SettingsItemInfo clickedItemInfo, int position) {
                                WFLog.i(TAG, "WfClockIconRecyclerAdapter  - onClick: index : " + position);
                                // Selects the tapped icon on the item the adapter holds, then
                                // copies that choice by value onto the item captured when the
                                // adapter was built. checkEditablesAndAddSubItemResult then gives
                                // the new selection its default or stored sub items before the
                                // preview is updated.
                                clickedItemInfo.select(position);

                                ISelection selection = clickedItemInfo.getSelections().getSelected().get(0);
                                SettingsItemInfo settingsItemInfo1 = settingsItemInfo;
                                settingsItemInfo1.getSelections().selectByValue(selection);
                                ISelection seletedItemSelection = settingsItemInfo1.getSelections().getSelected().get(0);
                                checkEditablesAndAddSubItemResult(seletedItemSelection);

                                setSettingChanged(true);

                                if (getClockCustomSettingData() != null) {
                                    getClockCustomSettingData().getSettingsClockPreviewInfo().updateSelectionResult(getItemInfoList());
                                    if (mMainControlListener != null) {
                                        visibleAdapter.setSelectionProgess(true);
                                        requestComplicationDraw("none");
                                        visibleAdapter.notifyDataSetChanged();
                                    } else {
                                        WFLog.e(TAG, "mMainControlListener is null");
                                    }
                                } else {
                                    WFLog.e(TAG, "mCustomData is null");
                                }
                            }
                        },
                        new WfClockIconRecyclerAdapter.OnEditClickListener() {
                            @Override
                            public void onClick(WfClockIconRecyclerAdapter visibleAdapter, SettingsItemInfo clickedItemInfo, int position) {
                                // The edit button works on the item of the current page, found
                                // through getItemIndexForPage, and takes the selection at the
                                // tapped position.
                                List<SettingsItemInfo> itemList = mCustomData.getSettingsItemInfoList().getItemList();
                                SettingsItemInfo complicationItemInfo = itemList.get(getItemIndexForPage(itemList, getCurrentFragmentIndexInViewPager()));
                                ISelection selection = complicationItemInfo.getSelections().get(position);

                                WFLog.d(TAG,"selection.getId()"+selection.getId()+"selection.getText()"+selection.getText());
                                // Chooses the editor from the selection ID by substring: "d_day"
                                // is checked first, then "monogram", then "contact". An ID
                                // containing more than one of these goes to the first match. The
                                // stored title and monogram text are decoded before being shown
                                // for editing.
                                if (selection.getId().contains("d_day")) {
                                    String d_day_title = getDDayTitle(selection);
                                    String d_day_date = getDDayDate(selection);
                                    String dday_title = TextUtil.decodeSpecialChar(d_day_title);
                                    getFragment().startFragmentToGetDateInfo(dday_title, d_day_date,position);
                                } else if (selection.getId().contains("monogram")) {
                                    String monogram_text = getMonoText(selection);
                                    String monogram_text_decoded = TextUtil.decodeSpecialChar(monogram_text);
                                    getFragment().createMonogramEditTextDialog(monogram_text_decoded, position);
                                } else if (selection.getId().contains("contact")) {
                                    // Selecting the position before launching the picker makes it
                                    // the first selected selection, which is where
                                    // onContactPickerResult writes the picked ID.
                                    complicationItemInfo.select(position);
                                    launchContactPicker(position);
                                }
                            }
                        });
            } else {
                iconRecyclerAdapter = new WfClockIconRecyclerAdapter(getContext(), settingsItemInfo, colorTables,
                        new WfClockIconRecyclerAdapter.OnClickListener() {
                            @Override
                            public void onClick(WfClockIconRecyclerAdapter visibleAdapter, SettingsItemInfo clickedItemInfo, int position) {
                                WFLog.i(TAG, "WfClockIconRecyclerAdapter  - onClick: index : " + position);
                                clickedItemInfo.select(position);

                                ISelection selection = clickedItemInfo.getSelections().getSelected().get(0);
                                // Non-editable icon items only copy the selection by value onto
                                // the captured item; no sub items are added.
                                settingsItemInfo.getSelections().selectByValue(selection);

                                setSettingChanged(true);

                                if (getClockCustomSettingData() != null) {
                                    getClockCustomSettingData().getSettingsClockPreviewInfo().updateSelectionResult(getItemInfoList());
                                    if (mMainControlListener != null) {
                                        visibleAdapter.setSelectionProgess(true);
                                        requestComplicationDraw("none");
                                        visibleAdapter.notifyDataSetChanged();
                                    } else {
                                        WFLog.e(TAG, "mMainControlListener is null");
                                    }
                                } else {
                                    WFLog.e(TAG, "mCustomData is null");
                                }
                            }
                        });
            }
            // The adapter is cached so the result handlers and setItemProgess can find it by item
            // name.
            mIconRecylerHash.put(itemName, iconRecyclerAdapter);
        }

        RecyclerView recyclerView = (RecyclerView) view;
        setScrollChangeListener(recyclerView);
        recyclerView.setAdapter(iconRecyclerAdapter);
    }

    /**
     * Makes a newly selected editable selection carry its result sub items. D-day and monogram
     * values are read back through getDDayTitle, getDDayDate and getMonoText, which give defaults
     * when nothing is stored. A contact selection gets the ID "0" until a real contact is picked.
     */
    private void checkEditablesAndAddSubItemResult(ISelection selection) {
        WFLog.d(TAG, "checkEditablesAndAddSubItemResult");
        if (selection != null) {
            if (selection.getId().contains("d_day")) {
                String dday_title = getDDayTitle(selection);
                String dday_date = getDDayDate(selection);
                setDDayResultSubItemInfo(dday_title, dday_date, selection);
            } else if (selection.getId().contains("monogram")) {
                String monogram_text = getMonoText(selection);
                setMonogramResultSubItem(monogram_text, selection);
            } else if (selection.getId().contains("contact")) {
                String contact_id = "0";
                setContactsResultSubItem(contact_id, selection);
            }
        }
    }

    /**
     * Returns the stored "monogram" sub item data. It falls back to the localized default text
     * when there are no sub items, no monogram entry, or the stored value equals the placeholder
     * ID checked below.
     */
    private String getMonoText(ISelection selection) {
        String monogram_title = mFragment.getContext().getResources().getString(R.string.wf_customise_monogram_default_text);
        ArrayList<SubItem> subItemList = selection.getResultSubItem();
        if (subItemList != null && subItemList.size() > 0) {
            for (SubItem subItem : subItemList) {
                if (subItem.getName().equals("monogram")) {
                    String monogram_subItem_data = subItem.getData();
                    WFLog.d(TAG, "monogram_text:" + monogram_subItem_data);
                    if (monogram_subItem_data.equals("DREAM_WMGR_OPT_GALAXY_WATCH")) {
                        break;
                    } else {
                        return monogram_subItem_data;
                    }
                }
            }
        } else {
            WFLog.d(TAG, "subItemInfo == null && subItemInfo.size() <= 0");
        }
        return monogram_title;
    }

    /**
     * Returns the stored "dday_date" value after parsing and reformatting it as yyyy.MM.dd. The
     * result starts as a fixed default date. A value that does not parse raises ParseException,
     * which is caught, so the default is returned.
     */
    private String getDDayDate(ISelection selection) {
        String d_day_date;
        final String D_DAY_SUBITEM_DATE_NAME = "dday_date";
        Date dateDefault = new Date(120,6,22);

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        d_day_date = sdf.format(dateDefault); // setting default date

        if (selection != null) {
            ArrayList<SubItem> subItemList = selection.getResultSubItem();
            if (subItemList != null && subItemList.size() > 0) {
                for (SubItem subItem : subItemList) {
                    if (subItem.getName().equals(D_DAY_SUBITEM_DATE_NAME)) {
                        try {
                            String sdat = subItem.getData();
                            Date date  = sdf.parse(sdat);
                            d_day_date = sdf.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        WFLog.d(TAG, "D_DAY_SUBITEM_DATE:" + d_day_date);
                        return d_day_date;
                    }
                }
            } else {
                WFLog.d(TAG, " subItemInfo.size() <= 0");
            }
        } else {
            WFLog.d(TAG, "selection == null");
        }
        return d_day_date;
    }

    /**
     * Returns the stored "dday_title" value, or the localized default title when nothing is stored
     * or the stored value equals D_DAY_DEFAULT_TITLE_DID.
     */
    private String getDDayTitle(ISelection selection) {
        String d_day_title = getContext().getResources().getString(R.string.wf_customise_dday_default_text);
        final String D_DAY_SUBITEM_TITLE_NAME = "dday_title";
        if (selection != null) {
            ArrayList<SubItem> subItemList = selection.getResultSubItem();
            if (subItemList != null && subItemList.size() > 0) {
                for (SubItem subItem : subItemList) {
                    if (subItem.getName().equals(D_DAY_SUBITEM_TITLE_NAME)) {
                        String title_subItem_data = subItem.getData();
                        WFLog.d(TAG, "D_DAY_SUBITEM_TITLE:" + title_subItem_data);
                        if (title_subItem_data.equals(D_DAY_DEFAULT_TITLE_DID)) {
                            break;
                        } else {
                            return title_subItem_data;
                        }
                    }
                }
            } else {
                WFLog.d(TAG, " subItemInfo.size() <= 0");
            }
        } else {
            WFLog.d(TAG, "selection == null");
        }
        return d_day_title;
    }

    private void launchContactPicker(int position) {

        // Opens the system contact picker. The result goes back to the menu fragment with
        // CONTACT_PICKER_RESULT as the request code.
        Intent contact_picker = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        getFragment().startActivityForResult(contact_picker, CONTACT_PICKER_RESULT);
    }

    @Override
    protected void NotifyAdapter() {
        // Assumes the pager adapter has been built; it is null before setAdapter or after
        // clearAdapter.
        mWfCustomizePagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClockColorTableItemSelected(int position) {

        WFLog.d(TAG, "mClockColorTableItemClickListener()");
        if (mColorRecyclerAdapter == null) {
            WFLog.e(TAG, "mColorRecyclerAdapter is null");
            return;
        } else if (getClockCustomSettingData() == null) {
            WFLog.e(TAG, "mCustomData is null");
            return;
        }

        int colorId = mColorRecyclerAdapter.getSelectedColor(position);
        int[] rgb = WatchfaceUtils.getRGB(colorId);

        String red = Integer.toString(rgb[0]);
        String green = Integer.toString(rgb[1]);
        String blue = Integer.toString(rgb[2]);
        String alpha = Integer.toString(0xff);

        WFLog.d(TAG, "mClockColorTableItemClickListener() - position :" + position + ", RGB Value = "
                + red + " " + green + " " + blue + " " + alpha);
        SettingsClockPreviewInfo previewInfo = getClockCustomSettingData().getSettingsClockPreviewInfo();
        if (previewInfo != null) {
            ColorTables colorTables = previewInfo.getColorTable();

            if (colorTables != null) {
                colorTables.setCurColorTable(red, green, blue, alpha);

                WFLog.d(TAG, "mClockColorTableItemClickListener()  ColorId : " + colorTables.getSelectedColorTableId());
                mColorRecyclerAdapter.setSelectionProgess(true);//for progress until adapters are updated
                requestComplicationDraw("none");

                ArrayList<ColorItem> colorItemArrayList = colorTables.getColorTableList();
                if (colorItemArrayList != null && !colorItemArrayList.isEmpty()) {
                    // Relies on the adapter positions and the color table list having the same
                    // order, so the position indexes straight into the list.
                    ColorItem colorItem = colorItemArrayList.get(position);
                    mColorRecyclerAdapter.setSelectedItem(colorItem);
                    mColorRecyclerAdapter.notifyDataSetChanged();
                } else {
                    WFLog.e(TAG, "colorItemArrayList is null or empty");
                }
            } else {
                WFLog.e(TAG, "colorTables is null");
            }
        } else {
            WFLog.e(TAG, "settingClockPreviewInfo is null");
        }
    }

    @Override
    protected void setItemProgess(boolean progess) {
        WFLog.e(TAG, "setItemProgess" + progess);

        if(mClockTypeHash != null) {
            for(String key : mClockTypeHash.keySet()){
                WFLog.e(TAG, "setItemProgess"+" key : " + key);
                mClockTypeHash.get(key).setSelectionProgess(false);
                mClockTypeHash.get(key).notifyDataSetChanged();
            }
        }

        if(mIconRecylerHash != null) {
            for(String key : mIconRecylerHash.keySet()){
                WFLog.e(TAG, "setItemProgess"+" key : " + key);
                mIconRecylerHash.get(key).setSelectionProgess(false);
                mIconRecylerHash.get(key).notifyDataSetChanged();
            }
        }

        if(mColorRecyclerAdapter != null){
            mColorRecyclerAdapter.setSelectionProgess(false);
            mColorRecyclerAdapter.notifyDataSetChanged();
        }

        if(mRadioButtonListAdapter != null){
            mRadioButtonListAdapter.setSelectionProgress(false);
            mRadioButtonListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setClockTypeAdapter(final RecyclerView recyclerView, final SettingsItemInfo settingsItemInfo) {
        WFLog.i(TAG, "setWfClockTypeAdapter" + settingsItemInfo.getName());
        WfClockTypesAdapter typeAdapter = null;

        // Reuses the clock-type adapter cached for this item name; a new one is built and cached
        // only on first use.
        if (mClockTypeHash.containsKey(settingsItemInfo.getName())) {
            typeAdapter = mClockTypeHash.get(settingsItemInfo.getName());
        } else {
            typeAdapter = new WfClockTypesAdapter(getContext(), settingsItemInfo,
                    new WfClockTypesAdapter.OnClickListener() {
                        @Override
                        public void onClick(WfClockTypesAdapter visibleAapter, SettingsItemInfo settingsItemInfo, int position) {
                            WFLog.i(TAG, "setWfClockTypeAdapter  - onClick index : " + position);
                            // A tap selects the position, pushes all item selections into the
                            // preview, shows progress and requests a redraw, the same sequence the
                            // icon and radio adapters follow.
                            settingsItemInfo.select(position);

                            setSettingChanged(true);

                            if (getClockCustomSettingData() != null) {
                                SettingsClockPreviewInfo previewInfo = getClockCustomSettingData().getSettingsClockPreviewInfo();
                                if (previewInfo != null) {
                                    previewInfo.updateSelectionResult(getItemInfoList());

                                    if (mMainControlListener!= null) {
                                        visibleAapter.setSelectionProgess(true);
                                        requestComplicationDraw("none");
                                        visibleAapter.notifyDataSetChanged();
                                    } else {
                                        WFLog.e(TAG, "mMainControlListener is null");
                                    }
                                } else {
                                    WFLog.e(TAG, "settingsClockPreviewInfo is null");
                                }
                            } else {
                                WFLog.e(TAG, "mCustomData is null");
                            }
                        }
                    });
            mClockTypeHash.put(settingsItemInfo.getName(), typeAdapter);
        }

        setScrollChangeListener(recyclerView);
        recyclerView.setAdapter(typeAdapter);
    }

    @Override
    protected void setClockColorAdapter(View recyclerView, int fontColor) {
        WFLog.d(TAG, "setClockColorAdapter mColorRecyclerAdapter");
        // The color adapter is built only once. Later calls reuse it and attach it to the view
        // passed in.
        if (mColorRecyclerAdapter == null) {
            final SettingsClockPreviewInfo previewInfo = getPreviewInfo();

            if (previewInfo == null) {
                mColorRecyclerAdapter = null;
                return;
            }

            ArrayList<ColorItem> colorItemList = previewInfo.getColorTable().getColorTableList();
            WFLog.d(TAG, "Color table size : " + colorItemList.size());

            ColorItem curColorItem;
            // A fontColor of 0 marks the current entry from the font info's color; any other value
            // uses the color table's current color.
            if (fontColor == 0) {
                curColorItem = previewInfo.getFontInfo().getColor();
            } else {
                curColorItem = previewInfo.getColorTable().getCurColor();
            }
            mColorRecyclerAdapter = new WfClockColorRecyclerAdapter(getContext(), colorItemList, curColorItem,
                    new WfClockColorRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(WfClockColorRecyclerAdapter adapter, int position) {
                            // A color tap reports the color-table type and position to the control
                            // listener, which is expected to call back into
                            // onClockColorTableItemSelected. The click is ignored when the custom
                            // data or the listener is missing.
                            if (getClockCustomSettingData() != null && mControlListener != null) {
                                SettingsClockPreviewInfo settingsClockPreviewInfo = getClockCustomSettingData().getSettingsClockPreviewInfo();
                                if (settingsClockPreviewInfo != null) {
                                    String colorTableType = settingsClockPreviewInfo.getColorTable().getType();
                                    mControlListener.onClockItemSelected(colorTableType, position);
                                } else {
                                    WFLog.e(TAG, "previewInfo is null");
                                }
                                adapter.notifyDataSetChanged();
                                setSettingChanged(true);
                            } else {
                                WFLog.e(TAG, "mCustomData == null || mControlListener == null");
                            }
                        }
                    });
            RecyclerView recycleView = (RecyclerView) recyclerView;
            setScrollChangeListener(recycleView);
            recycleView.setAdapter(mColorRecyclerAdapter);
            if (fontColor == 0) {
                previewInfo.getFontInfo().getSelectedFontStyleNum();
            } else {
                previewInfo.getColorTable().getSelectedColorTableId();
            }
        } else {
            RecyclerView recycleView = (RecyclerView) recyclerView;
            setScrollChangeListener(recycleView);
            recycleView.setAdapter(mColorRecyclerAdapter);
        }
    }

    @Override
    public void setAdapter() {
        setSettingPagerAdapter();
    }

    @Override
    protected boolean isSupportCaptureScreenShot() {
        WFLog.i(TAG, "isSupportCaptureScreenShot");
        return !WatchfaceUtils.isShuffleWatchface(mPackageName);
    }

    @Override
    public void setUI(BaseFragment fragment) {
        WFLog.i(TAG, "setUI " + fragment);
        setSettingMenuFragment((WfCustomizeMenuFragment) fragment);
        if (getFragment() != null) {
            getFragment().setEventListener(getSettingMenuEventListener(), mWfSettingCustomiseEventListener);
            setSamplerSelectedPos(-1);
            registerEventListener();
            registerLocaleChangesBroadcastReceiver(getContext());
        }
    }

    @Override
    protected void clearAdapter() {
        if (mWfCustomizePagerAdapter != null) {
            mWfCustomizePagerAdapter.destroyAdapter();
            mWfCustomizePagerAdapter = null;
        }
    }


    @Override
    protected void onUiDestroyedInternal() {
        WFLog.i(TAG, "onUiDestroyedInternal TODO ");
        super.onUiDestroyedInternal();
        if (mColorRecyclerAdapter != null) {
            mColorRecyclerAdapter = null;
        }
        if (mClockTypeHash != null) {
            mClockTypeHash.clear();
        }
        if (mIconRecylerHash != null) {
            Iterator<String> iterator = mIconRecylerHash.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (mIconRecylerHash.get(key) != null)
                    mIconRecylerHash.get(key).clear();
            }

            mIconRecylerHash.clear();
        }
        if (mIconRecyclerAdapter != null) {
            mIconRecyclerAdapter = null;
        }
        if(mSettingsComplicationsRecyclerAdapter != null){
            mSettingsComplicationsRecyclerAdapter.clear();
        }
        tempShuffleFavList.clear();
        System.gc();
    }

    /**
     * Records the favourites returned from the shuffle list. The new list is compared as a set
     * with the session list, or with the saved result list when the session list is empty.
     * Example: saved {a, b} and new [b, a] count as unchanged, so nothing is saved. Missing saved
     * data counts as changed. A change replaces the result extra info and enables the save button.
     */
    public void setShuffleWatchfaceFavouritesList(ArrayList<String> favList,String itemName){
        WFLog.w(TAG,"setShuffleWatchfaceFavouritesList:");
        if(getClockCustomSettingData()!=null){
            boolean hasUserChangedFavList = true;
            if(getClockCustomSettingData().getResultExtraInfo()!=null && getClockCustomSettingData().getResultExtraInfo().getFavouritesList()!=null) {
                Set<String> oldList;
                Set<String> newList;
                if (tempShuffleFavList.isEmpty()) {
                    oldList = new HashSet<String>(getClockCustomSettingData().getResultExtraInfo().getFavouritesList());
                    newList = new HashSet<String>(favList);
                } else {
                    oldList = new HashSet<String>(tempShuffleFavList);
                    newList = new HashSet<String>(favList);
                }
                // Checking size as well as containsAll catches a shrunk list. For example, old {a,
                // b, c} and new {a, b} pass containsAll but differ in size.
                hasUserChangedFavList = oldList.size()!=newList.size() || !oldList.containsAll(newList);// different size or elements
            }
            if(hasUserChangedFavList) {
                ResultExtraInfo info = new ResultExtraInfo();
                info.setFavouritesList(favList);
                getClockCustomSettingData().setResultExtraInfo(info);
                if(getFragment()!=null){
                    getFragment().enableSaveButton();
                }

            }
            //save temp watchface list
            WFLog.w(TAG,"Keeping temporary watchface fav list when user back from WfShuffleListFragment");
            tempShuffleFavList.clear();
            // The session list is replaced after every return from the shuffle list, changed or
            // not. The next comparison and the next launch of the shuffle list use it.
            tempShuffleFavList.addAll(favList);

        }
    }

    private N_WfCustomizeMenuFragment getFragment() {
        // Returns null when the attached fragment is of another type; callers check for this.
        return (N_WfCustomizeMenuFragment)getSettingMenuFragment();
    }

    @Override
    protected ArrayList<String> getBGImageList() {
        WFLog.d(TAG,"getBGImageList()");
        ArrayList<String> bgImageNames = new ArrayList<>();

        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
            if (backgroundImageSelections != null) {
                ArrayList<BackgroundImageSelection> bgSelections = backgroundImageSelections.getBackgroundPreloadedImageSelection();

                if(bgSelections!=null) {
                    WFLog.d(TAG, "bgSelections size: " + bgSelections.size());
                    for (int i = 0; i < bgSelections.size(); i++) {
                        BackgroundImageSelection backgroundImageSelection = bgSelections.get(i);
                        String bgName = backgroundImageSelection.getBgImageName();
                        WFLog.d(TAG, "BG image name :" + bgName);
                        bgImageNames.add(bgName);
                    }
                }

            }
        }
        return bgImageNames;
    }

    @Override
    protected String getSelectedBG() {
        String selectedBackground = null;

        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();

            if (backgroundImageSelections != null) {
                BackgroundImageSelection backgroundImageSelection = backgroundImageSelections.getSelectedBG();
                if (backgroundImageSelection != null) {
                    selectedBackground = backgroundImageSelection.getBgImageName();
                }
            }
        }

        return selectedBackground;
    }

    @Override
    protected void setBackgroundSettingItemInfo() {
        WFLog.d(TAG,"setBackgroundSettingItemInfo()");
        int settingType = 0;
        ArrayList<SettingsItemInfo> settingsItemInfoList = getItemInfoList();

        if (settingsItemInfoList == null || settingsItemInfoList.size() <= 0) {
            return;
        }

        for (SettingsItemInfo settingsItemInfo : settingsItemInfoList) {
            settingType  = WatchfaceUtils.getItemViewType(settingsItemInfo.getSettingType(), settingsItemInfo.getTitleType());
            WFLog.i(TAG,"setBackgroundSettingItemInfo()- settingType: " + settingType);
            // background item
            if(settingType == 10){
                mBackgroundSettingsItemInfo = settingsItemInfo;
                break;
            }
        }
    }

    @Override
    protected String getGalleryType() {
        WFLog.i(TAG,"getGalleryType()");
        String galleryType = null;
        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();

            if (backgroundImageSelections != null) {
                galleryType = backgroundImageSelections.getGalleryType();
            }
        }

        return galleryType;
    }

    @Override
    protected ArrayList<String> getScreenHistoryBGListFromCustomData(){
        WFLog.i(TAG,"getScreenHistoryBGList()");
        ArrayList<String> mScreenHistoryBGList = new ArrayList<>();
        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
            if (backgroundImageSelections != null && backgroundImageSelections.getBackgroundGalleryImageSelection() != null) {
                ArrayList<BackgroundImageSelection> backgroundGalleryImageSelections = backgroundImageSelections.getBackgroundGalleryImageSelection();
                if(backgroundGalleryImageSelections!= null) {
                    for (BackgroundImageSelection backgroundImageSelection : backgroundGalleryImageSelections) {
                        WFLog.d(TAG, "getScreenHistoryBGList(): " + backgroundImageSelection.toString());
                        mScreenHistoryBGList.add(backgroundImageSelection.getBgImageName());
                    }
                }
            }
        }

        return mScreenHistoryBGList;
    }

    @Override
    protected String getGalleryMenuState(){
        WFLog.i(TAG,"getGalleryMenuState()");
        String galleryMenuState = "";
        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();

            if (backgroundImageSelections != null) {
                galleryMenuState = backgroundImageSelections.getGalleryMenuState();
            }
        }
        return galleryMenuState;
    }

    @Override
    protected boolean isPhotoGroup(){
        WFLog.i(TAG,"isPhotoGroup()");
        boolean isPhotoGroup = false;
        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();

            if (backgroundImageSelections != null) {
                isPhotoGroup = backgroundImageSelections.isPhotoGroup();
            }
        }
        return isPhotoGroup;
    }

    @Override
    protected void setSelectedBackground() {
        ArrayList<String> selectedImageList = new ArrayList<>();
        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
            if (backgroundImageSelections != null) {
                selectedImageList.add(backgroundImageSelections.getDefaultGalleryPath());
                WFLog.d(TAG,"setSelectedBackground() selected Background: "+selectedImageList.get(0));

                backgroundImageSelections.setSelectedBG(selectedImageList.get(0),WatchfaceUtils.getIdFromImageName(selectedImageList.get(0)));
            }
        }
        requestScreenCapturefromWatch();
    }

    @Override
    protected void setSelectedBackground(ArrayList<String> selectedImageNames) {
        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backgroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
            if (backgroundImageSelections != null) {
                WFLog.d(TAG,"setSelectedBackground() selected Background:: "+selectedImageNames.get(0));
                backgroundImageSelections.setSelectedBG(selectedImageNames.get(0),WatchfaceUtils.getIdFromImageName(selectedImageNames.get(0)));
            }
        }
        requestScreenCapturefromWatch();
    }

    /**
     * Shows progress on the wallpaper adapter and requests a redraw; does nothing if the wallpaper
     * adapter has not been created.
     */
    private void requestScreenCapturefromWatch() {
        if (getWallpaperAdapter() != null) {
            getWallpaperAdapter().setSelectionProgess(true);
            requestComplicationDraw("none");
        }
    }

    @Override
    protected void setWallpaperImage(ArrayList<String> wallpapers, int position) {
        WFLog.d(TAG, "setClickImage WALLPAPERS");
        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backGroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
            WFLog.d(TAG, "setClickImage DIAL wallpapers: " + wallpapers.get(position));

            backGroundImageSelections.setSelectedBG(wallpapers.get(position),WatchfaceUtils.getIdFromImageName(wallpapers.get(position)));
            requestScreenCapturefromWatch();
        }
    }

    @Override
    protected String convertGalleryPath(String galleryPath, String galleryType, SettingsClockPreviewInfo previewInfo) {
        BackgroundImageSelections selections = null;
        if (mBackgroundSettingsItemInfo != null) {
            selections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
        }
        return WatchfaceUtils.convertGalleryPath(galleryPath, galleryType, true, selections);
    }

    @Override
    protected void setCroppedBGList(String galleryType) {
        int picCount = getScreenHistoryBGList().size();

        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backGroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();

            ArrayList<BackgroundImageSelection> tmpScreenHistoryBGList = new ArrayList<BackgroundImageSelection>();
            for (int i = 0; i < picCount; i++) {
                String imageName = WatchfaceUtils.convertGalleryPath(getScreenHistoryBGList().get(i), galleryType, true, backGroundImageSelections);
                WFLog.d(TAG, "mScreenHistoryBGList[" + i + "] : " + imageName);
                String imageId = WatchfaceUtils.getIdFromImageName(imageName);
                BackgroundImageSelection tempHistoryBGSelection = new BackgroundImageSelection(imageId);
                tempHistoryBGSelection.setBgImageName(imageName);
                tempHistoryBGSelection.setBgImageType(BackgroundImageSelection.BgImageType.getType("Gallery"));
                tmpScreenHistoryBGList.add(tempHistoryBGSelection);

            }
            backGroundImageSelections.setBackgroundGalleryImageSelection(tmpScreenHistoryBGList);
        }
    }

    @Override
    protected void onColorPickingBackgroundAdded(SettingsItemInfo settingsItemInfo, Bundle data) {
        if (settingsItemInfo != null && mCustomData.getSettingsItemInfoList().getItemList().contains(settingsItemInfo)) {
            if (data == null) {
                WFLog.e(TAG, "data bundle is null!");
                return;
            } else {
                WFLog.d(TAG, "onColorPickingBackgroundAdded() - settingsItemInfo : " + settingsItemInfo + ", data : " + data);
                int[] simpleColors = data.getIntArray("color");
                int[] fluidColors = data.getIntArray("fluid_color");
                int[] dotColors = data.getIntArray("dot_color");
                ArrayList<Integer> selectedPatterns = data.getIntegerArrayList("pattern");
                ColorPickingBackgroundSelections selections = (ColorPickingBackgroundSelections)settingsItemInfo.getSelections();
                if (selectedPatterns != null && selections.size() + selectedPatterns.size() > 20) {
                    String maxItemsToastText = getContext().getResources().getQuantityString(R.plurals.colorbackgound_max_toast_identifier, 20, Integer.valueOf(20));
                    WatchfaceUtils.showMessage(getFragment().getActivity(), maxItemsToastText);
                } else {
                    Selections mainSelections = settingsItemInfo.getSelections();
                    if (selectedPatterns == null || !(mainSelections instanceof ColorPickingBackgroundSelections)) {
                        return;
                    }
                    WFLog.d(TAG, selectedPatterns.size() + " - WFs selected during multi-select");
                    // Walks the patterns backwards, inserting each at index 0, so they end up at
                    // the front in the chosen order. The last select call is for the first chosen
                    // pattern.
                    for (int i = selectedPatterns.size() - 1; i >= 0; --i) {
                        Integer patternId = selectedPatterns.get(i);
                        ColorPickingBackgroundFixedPattern pattern = ((ColorPickingBackgroundSelections) mainSelections).getFixedPattern(patternId);
                        String patternType = pattern.getType();
                        ColorPickingBackgroundSelection newSelection;
                        // A pattern with no type, or an unknown type, takes the simple colors;
                        // "fluid" and "dot" patterns take their own color arrays from the bundle.
                        if (patternType == null) {
                            newSelection = new ColorPickingBackgroundSelection(simpleColors, pattern);
                        } else if (patternType.equals("fluid")) {
                            newSelection = new ColorPickingBackgroundSelection(fluidColors, pattern);
                            WFLog.d(TAG, "Filled Colors - " + Arrays.toString(fluidColors) + " to pattern of type " + ((patternType == null) ? "None" : patternType));
                        } else if (patternType.equals("dot")) {
                            newSelection = new ColorPickingBackgroundSelection(dotColors, pattern);
                            WFLog.d(TAG, "Filled Colors - " + Arrays.toString(dotColors) + " to pattern of type " + ((patternType == null) ? "None" : patternType));
                        } else {
                            newSelection = new ColorPickingBackgroundSelection(simpleColors, pattern);
                            WFLog.d(TAG, "Filled Colors - " + Arrays.toString(simpleColors) + " to pattern of type " + ((patternType == null) ? "None" : patternType));
                        }
                        mainSelections.add(0, newSelection);
                        mainSelections.select(newSelection);
                    }
                    // Refreshes the color-picking adapter only if it exists; the new selections
                    // are kept either way.
                    if (mColorPickingBackgroundAdapter != null) {
                        mColorPickingBackgroundAdapter.updatePreviewAndNotify();
                    }
                }
            }
        } else {
            WFLog.e(TAG, "onColorPickingBackgroundAdded() - wrong settingsItemInfo : " + settingsItemInfo);
        }
        return;
    }

    /**
     * Appends one Gallery-type selection for the image to the background's gallery list. A list is
     * created if none exists and stored back on the selections. The package argument is only
     * logged.
     */
    private void setBackgroundImageSelection(String image_name, String currentWatchfacePackage) {
        WFLog.d(TAG,"setBackgroundImageSelection : imageName : "+image_name+",clockType : "+currentWatchfacePackage);
        if (mBackgroundSettingsItemInfo != null) {
            BackgroundImageSelections backGroundImageSelections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
            if (backGroundImageSelections != null) {
                ArrayList<BackgroundImageSelection> backgroundGalleryImageSelectionList = backGroundImageSelections.getBackgroundGalleryImageSelection();
                if(backgroundGalleryImageSelectionList == null) {
                    backgroundGalleryImageSelectionList = new ArrayList<BackgroundImageSelection>();
                }

                String imageId = WatchfaceUtils.getIdFromImageName(image_name);
                BackgroundImageSelection backgroundImageSelection = new BackgroundImageSelection(imageId);
                backgroundImageSelection.setBgImageName(image_name);
                backgroundImageSelection.setBgImageType(BackgroundImageSelection.BgImageType.getType("Gallery"));
                backgroundGalleryImageSelectionList.add(backgroundImageSelection);
                backGroundImageSelections.setBackgroundGalleryImageSelection(backgroundGalleryImageSelectionList);
            }
        }
    }

    @Override
    protected void setShareViaImageList() {
        WFLog.d(TAG,"setShareViaImageList");
        if(mShareViaImageList != null) {

            // Holds the last image name after the loop. Only that last image is passed to
            // updateGalleryImage, and only when the list had at least one entry.
            String shareImage = null;
            String galleryType = getGalleryType();
            //calculate the timeout duration and set
            mScreenCaptureResponseTimeout = (5L*mShareViaImageList.size())*1000;
            // Example: 3 images give 15000 ms; 13 images would give 65000 ms, which is capped.
            if(mScreenCaptureResponseTimeout > 60000) {
                mScreenCaptureResponseTimeout = 60000;// capping to a max of 60 sec
            }
            BackgroundImageSelections backgroundImageSelections = getBackGroundImageSelections();
            for(String imageFile : mShareViaImageList) {
                // Each shared file is sent with a ".png" name and its path in the app's external
                // cache directory. It is then added as a gallery background and recorded in the
                // screen and created background lists.
                shareImage = imageFile + ".png";
                String shareImagePath = getContext().getExternalCacheDir()+"/"+imageFile;
                WFModelManager.getInstance().setAddGalleryImage(HostManagerUtils.getCurrentDeviceID(getContext()), galleryType, shareImage, shareImagePath);
                String imagePath = WatchfaceUtils.convertGalleryPath(shareImage, galleryType, true,backgroundImageSelections);
                setBackgroundImageSelection(imagePath, mPackageName);
                setScreenBGList(imagePath);
                setCreatedBGList(shareImage);
            }

            if(shareImage != null) {
                ArrayList<String> createBgList = new ArrayList<>();
                createBgList.add(shareImage);
                updateGalleryImage(mCustomData.getSettingsClockPreviewInfo(), createBgList);
            }

        } else {
            WFLog.d(TAG,"setShareViaImageList mShareViaImageList is null or empty");
        }
    }

    private BackgroundImageSelections getBackGroundImageSelections(){
        // Returns null when no background item is cached; convertGalleryPath then receives null
        // selections.
        if (mBackgroundSettingsItemInfo != null){
            return (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
        }
        return null;
    }

    @Override
    protected void showSettingsBackgroundImage(RecyclerView recyclerView){
        // After the base class shows the background list, a new capture is requested only when
        // share-via images are waiting.
        super.showSettingsBackgroundImage(recyclerView);
        if (mShareViaImageList !=null && !mShareViaImageList.isEmpty()) {
            requestScreenCapturefromWatch();
        }
    }

    @Override
    protected void handleToshowWfClockColorPickingBackgroundAdapter(View recyclerView, SettingsItemInfo settingsItemInfo){
        // After the base class sets up the color-picking adapter, shared style data, if any, is
        // applied to it.
        super.handleToshowWfClockColorPickingBackgroundAdapter(recyclerView, settingsItemInfo);
        if(mShareViaMyStyleData != null) {
            handleColorPickingBackground(mColorPickingBackgroundAdapter);
        }
    }

    @Override
    protected void enableTabLayout(boolean enable){
        TabLayout tabLayout = getTabLayout();
        if(tabLayout != null){
            int tabCount = tabLayout.getTabCount();
            for(int index = 0; index < tabCount; index++) {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                if(tab != null) {
                    LinearLayout tabArea = tab.view;
                    tabArea.setEnabled(enable);
                    tabArea.setAlpha(enable ? 1.0f : 0.7f);
                }
            }
        }
    }

}
