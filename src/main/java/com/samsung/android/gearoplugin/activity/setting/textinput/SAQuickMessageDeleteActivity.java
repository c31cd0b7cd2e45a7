/*
 * Lets the user pick quick messages or call-reject messages to delete, and reorder them by
 * dragging, then writes the result back through HostManagerInterface. onCreateView loads the names
 * and checked values into quickMessageList, either from the host interface or, when it is
 * unavailable, from a one-shot JSON list in shared preferences. The inner RecyclerListAdapter
 * shares that list by reference. Row clicks and the action-bar select-all checkbox toggle flags
 * and refresh the title and remove button through updateSelectionMenu, while drags swap entries
 * through drag and finish in drop. Deleting removes checked entries locally and on the host, then
 * calls the activity's onBackPressed 100 ms later; this fragment's onBackPressed rewrites the host
 * list in the current order after any delete or drag.
 */
package com.samsung.android.gearoplugin.activity.setting.textinput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperAdapter;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperViewHolder;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.OnStartDragListener;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.SimpleItemTouchHelperCallback;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Implements OnStartDragListener so the adapter's drag handle can pass its view holder to
 * mItemTouchHelper, and IBackPressListener so a back press can push pending changes to the host.
 */
public class SAQuickMessageDeleteActivity extends BaseFragment implements IBackPressListener, OnStartDragListener {
    public static final String TAG = SAQuickMessageDeleteActivity.class.getSimpleName();
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Names exactly as loaded; quickMesageStringEditValue holds the checked value for the name at
     * the same index.
     */
    private ArrayList<String> tempQuickMessageList;
    private ArrayList<Integer> quickMesageStringEditValue;
    private HostManagerInterface mHostManagerInterface;
    private ArrayList<QuickMessageSetup> quickMessageList;
    private RecyclerListAdapter mListAdapter;
    /**
     * Zero until the first drag step of a gesture has recorded tempString; drop resets it to zero.
     */
    int firstDrag = 0;
    private String mQuickMessageType;
    /**
     * 1 when the type extra is "text_template", 2 when it is "call_reject", and left at 0 for any
     * other type. It is passed to every host call and chooses which analytics ids are logged.
     */
    private int QUICK_MESSAGE;
    /**
     * Row index as a string from the "fagmentExtra" extra; it is parsed with Integer.parseInt
     * wherever it is used.
     */
    private String posLongPressed;
    private String previousFragmentFirstVisibleItem;
    private CheckBox mSelectAllCheckBox;
    private LargeSizeTextView mSelectedCountView;
    private View mSelectAllView;

    @SuppressLint({"HandlerLeak"})
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                System.out.println("DONE");
            }
        }
    };
    private ActionMode mquickMessageActionMode;
    /**
     * Set only by deleteFromList when a checked entry is removed. Together with isItemDragged it
     * decides whether onBackPressed rewrites the host list.
     */
    private boolean isItemChecked = false;
    private boolean isItemDragged = false;
    /**
     * Entry at the source position of the first drag step of the current gesture.
     */
    QuickMessageSetup tempString = null;
    private String mWearableDeviceID = null;
    private LargeSizeTextView mDeleteQuickMessage;
    private RecyclerView mRecyclerView = null;
    private FrameLayout mEmptyView;
    /**
     * Registered on the activity's app bar in startActionMode and removed in onPause, so that each
     * resume leaves exactly one listener attached.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;

    //Custom ScrollBar API
    public void twSetGoToTopEnabled(boolean flag, RecyclerView lv) {
        Log.i(TAG, "twSetGoToTopEnabled() = " + flag);
        // Looks up semSetGoToTopEnabled on the ListView class by name and invokes it on the given
        // view. Any failure from the lookup or the call is caught and printed, so this method
        // never throws to its caller.
        try {
            Class clazz = Class.forName("android.widget.ListView");
            Method method = clazz.getMethod("semSetGoToTopEnabled", boolean.class);
            method.invoke(lv, flag);
            Log.i(TAG, "twSetGoToTopEnabled() = " + flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int i;
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.setup_callreject_list, container, false);
        mHostManagerInterface = HostManagerInterface.getInstance();

        mEmptyView = view.findViewById(R.id.empty_texttemplatescreen);

        // Reuses the base fragment's bottom button as the remove button. It stays hidden until
        // updateSelectionMenu sees at least one checked row.
        setBottomButton(1);
        mDeleteQuickMessage = getSaveButton();
        mDeleteQuickMessage.setText(R.string.menu_actionbar_remove);
        mDeleteQuickMessage.setTextColor(getResources().getColor(R.color.normal_text_color));
        mDeleteQuickMessage.setVisibility(View.GONE);
        mDeleteQuickMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteQuickMessage();
            }
        });
        // The device id is resolved once and kept if it was already set.
        if (mWearableDeviceID == null) {
            mWearableDeviceID = HostManagerUtils.getCurrentDeviceID(getActivity());
        }

        Intent intentcallList = getActivity().getIntent();
        Bundle agrCallReject = intentcallList.getExtras();
        Log.i(TAG, "getActivity().getIntent() : " + intentcallList);
        // Missing extras fall back to defaults: an empty type leaves QUICK_MESSAGE at 0, an empty
        // position, and a first visible item of "0".
        mQuickMessageType = agrCallReject.getString("quickMessageType", "");
        posLongPressed = agrCallReject.getString("fagmentExtra", "");
        previousFragmentFirstVisibleItem = agrCallReject.getString("FirstVisibleItem", "0");
        Log.i(TAG, "mQuickMessageType " + mQuickMessageType);

        if (mQuickMessageType.equals("text_template")) {
            QUICK_MESSAGE = 1;
        } else if (mQuickMessageType.equals("call_reject")) {
            QUICK_MESSAGE = 2;
        }
        Log.i(TAG, "QUICK_MESSAGE " + QUICK_MESSAGE);
        // Without the host interface, names come from the one-shot preferences copy in
        // getQuickMessageFromLocal.
        if (mHostManagerInterface.IsAvailable()) {
            tempQuickMessageList = mHostManagerInterface.getTextinputNames(mWearableDeviceID, QUICK_MESSAGE);
        } else {
            tempQuickMessageList = getQuickMessageFromLocal();
        }
        // Checked values are asked from the host per index even on the local fallback path. Index
        // i here always pairs with name i in tempQuickMessageList.
        this.quickMesageStringEditValue = new ArrayList();
        for (i = 0; i < this.tempQuickMessageList.size(); i++) {
            int value = this.mHostManagerInterface.getTextinputCheckedIndex(this.mWearableDeviceID, i, this.QUICK_MESSAGE);
            Log.i(TAG, "checked value for " + this.tempQuickMessageList.get(i) + " is: " + value);
            this.quickMesageStringEditValue.add(Integer.valueOf(value));
        }
        this.quickMessageList = new ArrayList();
        i = 0;
        // i advances in step with the iterator, so each name is paired with the checked value at
        // its own index.
        Iterator it = this.tempQuickMessageList.iterator();
        while (it.hasNext()) {
            this.quickMessageList.add(new QuickMessageSetup((String) it.next(), this.quickMesageStringEditValue.get(i).intValue()));
            i++;
        }
        // The adapter receives quickMessageList itself, so removals and swaps made by this
        // fragment are exactly what the adapter shows.
        this.mListAdapter = new RecyclerListAdapter(getContext(), this, this.quickMessageList);
        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        NormalDividerItemDecorator itemDecorator = new NormalDividerItemDecorator(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.list_divider_callreject));
        this.mRecyclerView.addItemDecoration(itemDecorator);
        this.mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.setAdapter(this.mListAdapter);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The callback routes ItemTouchHelper gestures to the adapter's onItemMove and drop.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(this.mListAdapter);
        this.mItemTouchHelper = new ItemTouchHelper(callback);
        this.mItemTouchHelper.attachToRecyclerView(this.mRecyclerView);

        if (SharedCommonUtils.isSamsungDevice()) {
            //Enables Custom Scrollbar
            twSetGoToTopEnabled(true, mRecyclerView);
        }
        // The empty-screen decision uses the host's count for this type, not the size of the local
        // list.
        updateEmptyScreen(mHostManagerInterface.getTextupdateCount(mWearableDeviceID, QUICK_MESSAGE));

        // When the previous screen passed an extra, the row it long-pressed starts checked. For
        // example, "3" preselects the fourth row, and an unparsable value falls back to row 0.
        if (getExtra() != null) {
            int pos = 0;
            try {
                pos = Integer.parseInt(posLongPressed);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i(TAG, " positonLongPressed :" + pos);
            quickMessageList.get(pos).setChecked(true);
        }

        return view;

    }

    private ArrayList<String> getQuickMessageFromLocal() {
        Log.i(TAG, "getQuickMessageFromLocal");
        // The JSON list is read and then the whole "UNLOCKED" preferences file is cleared, so the
        // stored list is used only once and a second call returns an empty list. A missing key
        // makes Gson return null, which becomes an empty list.
        SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences("UNLOCKED", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        ArrayList<String> unlockedItemList = gson.fromJson(sharedPref.getString("unlocked_success", null), new TypeToken<ArrayList<String>>() {
        }.getType());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
        if (unlockedItemList == null) {
            unlockedItemList = new ArrayList<>();
        }
        return unlockedItemList;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag mirrors whether the list is visible and is set before assistActivity runs.
        ScreenResizeFix.flag = this.mRecyclerView.getVisibility() == View.VISIBLE;
        ScreenResizeFix.assistActivity(getActivity());
        // unlockScreen adds window flags so the screen can show over the lock screen; onStop
        // clears the same three flags.
        unlockScreen();
        updateScrolltoSelectedView();
    }

    private void updateScrolltoSelectedView() {
        // The scroll is posted so it runs after the RecyclerView has laid out its rows. A bad
        // position string is caught inside the runnable.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Call smooth scroll
                    if (getExtra() != null) {
                        int pos = Integer.parseInt(posLongPressed);
                        Log.i(TAG, " TTEST pos = " + pos);
                        mRecyclerView.smoothScrollToPosition(pos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
    }

    @Override
    public boolean onBackPressed() {
        Log.i(TAG, "onBackPressed()");
        // When nothing was deleted or dragged, the host is left untouched. In both cases the
        // method returns true.
        if (!isItemChecked && !isItemDragged) {
            Log.i(TAG, "Nothing is changed");
        } else {
            int size = quickMessageList.size();

            for (QuickMessageSetup message : quickMessageList) {
                Log.i(TAG, " onStop list items are: " + message.getName());
            }

            Log.i(TAG, "number of items left in the list: " + size);

            // Deletes host index 0 once per entry left in the local list. For example, with 4
            // entries left it issues four deletes at index 0.
            while (size > 0) {
                mHostManagerInterface.getTextinputDelete(mWearableDeviceID, 0, QUICK_MESSAGE);
                --size;
            }

            // Re-adds every local entry with its checked value, walking the list from the last
            // entry to the first.
            for (int i = quickMessageList.size() - 1; i >= 0; --i) {
                Log.i(TAG, "going to insert item: " + quickMessageList.get(i).getName());
                mHostManagerInterface.getTextinputStringCheckedValue(mWearableDeviceID, quickMessageList.get(i).getName(), QUICK_MESSAGE,
                        quickMessageList.get(i).getCheckedValue());
            }
        }
        return true;
    }

    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    int getCountChecked() {
        int count = 0;
        // Counts rows whose flag is set; an empty list gives 0.
        for (int i = 0; i < quickMessageList.size(); i++) {
            if (quickMessageList.get(i).isChecked())
                count++;
        }

        return count;
    }

    public void selectAll() {
        for (int i = 0; i < quickMessageList.size(); i++) {
            quickMessageList.get(i).setChecked(true);
        }
        // The button text switches to delete-all at once. The rebind is posted so it runs on the
        // next main-thread pass.
        mDeleteQuickMessage.setText(R.string.action_delete_all);
        mRecyclerView.post(() -> mListAdapter.notifyDataSetChanged());
    }

    public void deselectAll() {
        for (int i = 0; i < quickMessageList.size(); i++) {
            quickMessageList.get(i).setChecked(false);
        }
        mRecyclerView.post(() -> mListAdapter.notifyDataSetChanged());
    }

    /**
     * update actionbar title text with selected number
     **/
    public void updateSelectionMenu(final int pos) {
        // pos is only used for the smooth scroll at the end.
        Log.i(TAG, "position delete: " + pos);
        int numCount = quickMessageList.size();
        int countCheck = getCountChecked();

        // mSelectedCountView stays null until startActionMode runs from onResume, so earlier calls
        // only log.
        if (mSelectedCountView != null) {
            // With nothing checked, the title shows the generic prompt and the remove button is
            // hidden. Otherwise the title shows the count, for example "2 selected", and the
            // button is shown.
            if (countCheck == 0) {
                mSelectedCountView.setText(R.string.settings_select_messages);
                initActionBar(mSelectedCountView.getText().toString());
                mDeleteQuickMessage.setVisibility(View.GONE);
            } else {
                mSelectedCountView.setText(getString(R.string.list_selected, countCheck));
                initActionBar(mSelectedCountView.getText().toString());
                mDeleteQuickMessage.setVisibility(View.VISIBLE);
            }
            // With a non-empty list, the select-all checkbox mirrors whether every row is checked.
            // For example, 3 of 3 checked ticks it and shows delete-all, while 2 of 3 shows plain
            // delete. An empty list disables the header views.
            if (numCount > 0) {
                mSelectAllView.setEnabled(true);
                mSelectAllCheckBox.setEnabled(true);
                mSelectedCountView.setEnabled(true);
                updateSelectAllState(countCheck == numCount);
                if (countCheck == numCount) {
                    mDeleteQuickMessage.setText(R.string.action_delete_all);
                } else {
                    mDeleteQuickMessage.setText(R.string.action_delete);
                }
            } else {
                mSelectAllView.setEnabled(false);
                mSelectAllCheckBox.setEnabled(false);
                mSelectedCountView.setEnabled(false);
            }
            // The scroll is posted until after layout, and any exception from it is caught and
            // printed.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Call smooth scroll
                        mRecyclerView.smoothScrollToPosition(pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void updateSelectAllState(boolean isSelectAll) {
        mSelectAllCheckBox.setChecked(isSelectAll);
    }

    public void startActionMode() {
        // Runs on every onResume and rebuilds the custom action-bar view, so the select-all views
        // are looked up again each time.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        actionBar.setDisplayOptions(0x10);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setTitle(R.string.settings_select_messages);
        getSupportActionBar().setCustomView(R.layout.actionbar_checkbox_view);
        View selectAllView = getSupportActionBar().getCustomView();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        /** fade the selection count in as the app bar collapses **/
        if (mOffsetChangedListener != null) {
            ((GeneralActivity) getActivity()).getAppBar().removeOnOffsetChangedListener(mOffsetChangedListener);
        }
        mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.i(TAG, "verticalOffset: " + verticalOffset);
                Log.i(TAG, "total scroll: " + appBarLayout.getTotalScrollRange());

                // Alpha is the collapsed fraction of the app bar. For example, an offset of -60
                // with a total range of 120 gives 0.5. A fully expanded bar gives 0 and a fully
                // collapsed bar gives 1.
                mSelectedCountView.setAlpha((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());
            }
        };
        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener(mOffsetChangedListener);
        mSelectAllCheckBox = (CheckBox) selectAllView.findViewById(R.id.select_all_checkbox);
        mSelectedCountView = (LargeSizeTextView) selectAllView.findViewById(R.id.select_all_textview);
        mSelectedCountView.setTypeface(Typeface.create("sec-roboto-medium", Typeface.NORMAL));
        mSelectAllView = selectAllView.findViewById(R.id.custom_layout);

        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QUICK_MESSAGE == 2) {
                    Log.i(TAG, " Call decline SelectAll :: onClick");
                    SALogUtil.insertSALog("212", 2098L, "Select all");
                } else {
                    Log.i(TAG, " Quick Messages SelectAll :: onClick");
                    SALogUtil.insertSALog("209", 2086L, "Select all");
                }
                // If any row is unchecked, every row is selected. If all rows are checked,
                // including the empty-list case where 0 > 0 is false, every row is cleared.
                if (quickMessageList.size() > getCountChecked()) {
                    selectAll();
                } else {
                    deselectAll();
                }
                updateSelectionMenu(0);
            }
        });

        // Builds the header from the current flags, which already include a row preselected in
        // onCreateView.
        updateSelectionMenu(0);
        initActionBar(mSelectedCountView.getText().toString());

        // Rebinds the rows after the header views are in place.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu leaves the action bar without option items.
        menu.clear();
    }

    private void deleteQuickMessage() {
        // The list is disabled before entries are removed. The activity's back press runs 100 ms
        // later through a Handler on the calling main thread.
        mRecyclerView.setEnabled(false);
        deleteFromList();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        }, 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode makes the soft keyboard shift the window instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setHasOptionsMenu(true);

    }

    private void initResource() {
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        // startActionMode runs before super.onResume; its app-bar listener is removed again in
        // onPause.
        startActionMode();

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOffsetChangedListener != null && getActivity() != null) {
            ((GeneralActivity) getActivity()).getAppBar().removeOnOffsetChangedListener(mOffsetChangedListener);
            mOffsetChangedListener = null;
        }
    }

    private void deleteFromList() {
        // A null list yields a null flag array, so nothing is removed.
        int sizeCount = (quickMessageList != null) ? quickMessageList.size() : 0;
        boolean[] isItemSelected = (quickMessageList != null) ? (new boolean[sizeCount]) : null;
        int k = 0;

        if (quickMessageList != null) {
            for (QuickMessageSetup quickMessageSetup : quickMessageList) {
                // k is incremented before the test, so k - 1 is the index of the current entry.
                k++;
                if (quickMessageSetup.isChecked()) {
                    isItemChecked = true;
                    isItemSelected[k - 1] = true;
                }
            }
        }

        if (isItemSelected != null) {
            int length = isItemSelected.length;
            int sIndex = -1;
            // number of items already removed, shifting the later indices
            int removed = 0;
            int i = 0;
            while (i < length) {
                boolean itemChecked = isItemSelected[i];
                // sIndex rises in step with i, so it always equals the original index. Subtracting
                // removed maps it to the current index. For example, with rows 1 and 3 of 5
                // checked, index 1 is removed first, then 3 - 1 = 2 is removed, which is the
                // original row 3.
                sIndex++;
                if (itemChecked) {
                    if (QUICK_MESSAGE == 2) {
                        LoggerUtil.insertLog(getActivity().getApplicationContext(), "S024", "Call reject template deleted");
                        Log.i(TAG, " Call Decline DELETE :: onClick");
                        SALogUtil.insertSALog("212", 2099L, "Delete");
                    } else {
                        // For general messages, the log entry records the host's type-1 count at
                        // that moment.
                        LoggerUtil.insertLog(getActivity().getApplicationContext(), "G028", "General message deleted",
                                "" + mHostManagerInterface.getTextupdateCount(mWearableDeviceID, 1));
                        Log.i(TAG, " Quick Messages DELETE :: onClick");
                        SALogUtil.insertSALog("209", 2087L, "Delete");
                    }
                    if (quickMessageList != null) {
                        quickMessageList.remove(sIndex - removed);
                    }
                    // The host delete uses the same shifted index, which keeps host positions
                    // aligned with the local list after each removal.
                    mHostManagerInterface.getTextinputDelete(mWearableDeviceID, sIndex - removed, QUICK_MESSAGE);
                    removed++;
                }
                i++;
            }
        }

    }

    private void updateEmptyScreen(int currentCount) {
        // After onDestroy has nulled the RecyclerView this is a no-op.
        if (mRecyclerView == null) {
            return;
        }
        if (currentCount == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // A visible list is made non-focusable in touch mode.
            mRecyclerView.setFocusableInTouchMode(false);
        }
        resize();
    }

    private void resize() {
        ScreenResizeFix.flag = this.mRecyclerView.getVisibility() == View.VISIBLE;
        // isListVisible and ScreenResizeFix.flag are computed the same way, from the
        // RecyclerView's visibility.
        boolean isListVisible = this.mRecyclerView.getVisibility() == View.VISIBLE;
        Resources resources = getActivity().getResources();
        float scale = resources.getDisplayMetrics().density;

        FrameLayout content = (FrameLayout) getActivity().findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        int previousHeight = p.height;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int screenHeight = rootView.getRootView().getHeight();
        // If more than a quarter of the root view's height lies outside the visible window frame,
        // the keyboard is treated as open.
        int heightDifference = screenHeight - visibleHeight;

        if (heightDifference > screenHeight / 4) {
            Log.i(TAG, "keyboard is visible");
            int buttonhightdp = 50;
            // Converts 50 dp to pixels with rounding. For example, at density 3.0, 50 * 3 + 0.5 =
            // 150.5 truncates to 150 px.
            int buttonHeightInPixel = (int) (buttonhightdp * scale + 0.5f);
            if (isListVisible) {// List is visible
                // Example: with a screen of 2400 px, a visible height of 1400 px and a 150 px
                // button, the difference of 1000 exceeds 600, so the height becomes 2400 - 1000 -
                // 150 = 1250.
                p.height = screenHeight - heightDifference - buttonHeightInPixel;
            } else {
                p.height = screenHeight - heightDifference;
            }
        } else {
            Log.i(TAG, "keyboard is hidden");
            // With the keyboard hidden, the height is set back to its own current value, so only
            // the requestLayout below has an effect.
            p.height = previousHeight;
        }
        rootView.requestLayout(); // Request the layout change
    }

    private void updateCallRejctMsgOrderlist(int pp, int QP) {
        Log.i(TAG, "updateCallRejctMsgOrderlist from: " + pp + " to: " + QP + " string at to: " + quickMessageList.get(QP).getName());
        // Sends the name now at index QP to the host for index pp.
        mHostManagerInterface.getTextinputUpdate(mWearableDeviceID, pp, quickMessageList.get(QP).getName(), QUICK_MESSAGE);
    }

    public void onDestroy() {
        Log.w(TAG, "onDestroy()");
        // Clears and drops the list, the action mode, the adapter and the RecyclerView; the
        // delayed runnable in drop checks for the null RecyclerView.
        if (quickMessageList != null) {
            quickMessageList.clear();
            quickMessageList = null;
        }
        if (mquickMessageActionMode != null) {
            mquickMessageActionMode.finish();
            mquickMessageActionMode = null;
        }
        if (mListAdapter != null) {
            mListAdapter = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnTouchListener(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        super.onDestroy();
    }


    private void unlockScreen() {
        Log.i(TAG, "unlockScreen()");
        // These flags turn the screen on and show the window over the keyguard; onStop removes
        // them.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the adapter's drag-handle touch, so dragging starts from the handle.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void drag(int pp, int QP) {
        Log.i(TAG, " drag from " + pp + " to " + QP);
        // Marks the list as reordered so onBackPressed will rewrite the host. Only the first step
        // of a gesture stores its source entry.
        isItemDragged = true;
        if (firstDrag == 0) {
            tempString = quickMessageList.get(pp);
            firstDrag++;
            Log.i(TAG, "first drag element is: " + tempString);
        }
        // Equal positions leave the list unchanged. For neighbouring positions, a swap is the same
        // as moving the entry one step.
        if (pp != QP)
            Collections.swap(quickMessageList, pp, QP);
    }

    public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

        /**
         * The same list object as quickMessageList, so changes made in either place are seen by
         * both.
         */
        private ArrayList<QuickMessageSetup> mListData;
        private final OnStartDragListener mDragStartListener;

        public RecyclerListAdapter(Context context, OnStartDragListener mDragStartListener, ArrayList<QuickMessageSetup> mListData) {
            this.mDragStartListener = mDragStartListener;
            this.mListData = mListData;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.setup_delete_callreject_list_item, viewGroup, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {

            // With a single row there is nothing to reorder, so its drag handle is hidden.
            if (mListData.size() == 1) {
                holder.handleView.setVisibility(View.GONE);
            }

            holder.textView.setText(mListData.get(position).getName());
            holder.handleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_DOWN the drag starts, the row gets a border, and every visible
                    // checkbox switches to the static drawable. Returning false lets the event
                    // continue to other handlers.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.i(TAG, " ACTION DOWN");
                        mDragStartListener.onStartDrag(holder);
                        holder.itemLayout.setBackgroundResource(R.drawable.background_boder);
                        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                            CheckBox check = ((CheckBox) mRecyclerView.getChildAt(i).findViewById(R.id.cb));
                            check.setButtonDrawable(mRecyclerView.getResources().getDrawable(R.drawable.manager_checkbox_selector_round_static));
                        }
                    }
                    return false;
                }
            });

            if (mListData.get(position).isChecked()) {
                holder.checkBox.setChecked(true);

                // Checked rows are shaped by position: a single row is fully rounded, the first
                // row is top-rounded, the last row is bottom-rounded, and others get a flat
                // selection colour.
                if (mListData.size() == 1) {
                    holder.itemLayout.setBackground(getContext().getDrawable(R.drawable.rounded_corner_blue_ripple_effect));
                } else if (position == 0) {
                    holder.itemLayout.setBackground(getContext().getDrawable(R.drawable.top_rounded_corner_blue_ripple_effect));
                } else if (position == mListData.size() - 1) {
                    holder.itemLayout.setBackground(getContext().getDrawable(R.drawable.bottom_rounded_corner_blue_ripple_effect));
                } else {
                    holder.itemLayout.setBackgroundResource(R.color.gm_color_primary_selection);
                }

            } else {
                // Resource 0 clears any highlight a recycled holder may still carry.
                holder.itemLayout.setBackgroundResource(0);
                holder.checkBox.setChecked(false);
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (QUICK_MESSAGE == 2) {
                        Log.i(TAG, " Call Decline SelectedItem to delete :: onClick");
                        SALogUtil.insertSALog("212", 2100L, "Select/Not select item");
                    } else {
                        Log.i(TAG, " Quick Messages SelectedItem to delete :: onClick");
                        SALogUtil.insertSALog("209", 2088L, "Select/Not select item");
                    }
                    // position is the one captured at bind time; the bounds check skips toggling
                    // if the list has since shrunk below it.
                    if (mListData.size() > position) {
                        mListData.get(position).toggleChecked();
                    }
                    // The model is toggled first, so the count shown in the header already
                    // includes this click.
                    updateSelectionMenu(position);
                    if (holder != null) {
                        // The checkbox is flipped from its own state rather than read from the
                        // model, and the background is then picked with the same position rules as
                        // in binding.
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());

                        if (holder.checkBox.isChecked()) {
                            if (mListData.size() == 1) {
                                holder.itemLayout.setBackground(getContext().getDrawable(R.drawable.rounded_corner_blue_ripple_effect));
                            } else if (position == 0) {
                                holder.itemLayout.setBackground(getContext().getDrawable(R.drawable.top_rounded_corner_blue_ripple_effect));
                            } else if (position == mListData.size() - 1) {
                                holder.itemLayout.setBackground(getContext().getDrawable(R.drawable.bottom_rounded_corner_blue_ripple_effect));
                            } else {
                                holder.itemLayout.setBackgroundResource(R.color.gm_color_primary_selection);
                            }
                        } else {
                            holder.itemLayout.setBackgroundResource(0);
                        }

                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the entry from the shared list and the adapter only; the host is not updated
            // here.
            mListData.remove(position);
            notifyItemRemoved(position);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
            public final TextView textView;
            public final ImageView handleView;
            public final CheckBox checkBox;
            public final RelativeLayout itemLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Looks up the row's text, drag handle, checkbox and container once per holder.
                textView = (TextView) itemView.findViewById(R.id.List_Item);
                handleView = (ImageView) itemView.findViewById(R.id.drag_handle);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.template_list_layout);
            }

            @Override
            public void onItemSelected() {
            }

            @Override
            public void onItemClear() {
            }
        }

        @Override
        public void drop(int pp, int QP) {
            Log.i(TAG, "drop from " + pp + " to " + QP);
            if (QUICK_MESSAGE == 2) {
                // Analytics ids are chosen by message type and drag direction; equal positions log
                // no direction event.
                if (pp < QP) {
                    Log.i(TAG, " Call Decline DropDown :: onClick");
                    SALogUtil.insertSALog("212", 2101L, "Drag and drop_Up");
                } else if (pp > QP) {
                    Log.i(TAG, " Call Decline DropUp :: onClick");
                    SALogUtil.insertSALog("212", 2102L, "Drag and drop_Down");
                }
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S019", "Call reject template reorder");
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S024", "Call reject template reorder");
            } else {
                if (pp < QP) {
                    Log.i(TAG, " Quick Messages DropDown :: onClick");
                    SALogUtil.insertSALog("209", 2089L, "Drag and drop_Up");
                } else if (pp > QP) {
                    Log.i(TAG, " Quick Messages DropUp :: onClick");
                    SALogUtil.insertSALog("209", 2090L, "Drag and drop_Down");
                }
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S020", "General message template reorder");
            }
            // Resetting to zero lets the next gesture record its own source entry.
            firstDrag = 0;
            // The posted rebind re-creates click listeners with the rows' new positions and
            // reapplies checked highlights after the backgrounds are cleared below.
            mRecyclerView.post(() -> mListAdapter.notifyDataSetChanged());
            //delay to change checkboxDrawable
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "Run method is getting called");
                    // The delay can outlive the fragment's views, so the loop is skipped once the
                    // RecyclerView or activity is gone.
                    if (mRecyclerView == null || getActivity() == null) {
                        return;
                    }
                    for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                        CheckBox check = ((CheckBox) mRecyclerView.getChildAt(i).findViewById(R.id.cb));
                        check.setButtonDrawable(getActivity().getResources().getDrawable(R.drawable.manager_checkbox_selector));
                    }
                }
            }, 100);
            // Clears every visible row's background right away, including the drag border; the
            // posted rebind then restores highlights for checked rows.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                RelativeLayout itemlayouts = mRecyclerView.getChildAt(i).findViewById(R.id.template_list_layout);
                itemlayouts.setBackgroundResource(0);
            }
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The shared list is updated before notifyItemMoved, so the rows re-read the moved
            // data. Returning true accepts the move.
            drag(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

    }
}
