/*
 * Lets the user choose and order the widgets shown on the connected wearable. One horizontal list
 * holds the added widgets in order, and the other holds the widgets that can still be added. On
 * creation it registers a message handler with the host manager, reads the device's widget setups
 * and current order, and derives each setup's current count and the not-added list from them. Add
 * and remove calls from the adapters change the two lists in memory and enable Save. Nothing
 * reaches the host manager until saveOrderList runs from Save or from the back-press dialog, while
 * host manager messages reload both lists.
 */
package com.samsung.android.gearoplugin.activity.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HMWidgetsFragment extends BaseFragment implements IBackPressListener {

    public static final String WIDGETS_PREF_FOTA = "widgets_pref_fota";

    private static String TAG = "HMWidgetsFragment";
    /**
     * Upper bound on entries in the added list; isMaxReached compares against it and addWidget
     * refuses to add past it.
     */
    private static final int MAX_NUMBER_OF_WIDGETS = 15;

    private RecyclerView addedWidgetsRecyclerView;
    private RecyclerView notAddedWidgetsRecyclerView;

    private TextView tvNoWidgetsAdded;
    private TextView tvAddedCount;
    private TextView tvWidgetName;
    private TextView tvAppName;

    private HMAddedWidgetsAdapter addedWidgetsAdapter;
    private HMNotAddedWidgetsAdapter notAddedWidgetsAdapter;
    private final WidgetsHandler widgetsHandler = new WidgetsHandler(this);
    private ItemTouchHelper mItemTouchHelper;

    private HostManagerInterface mHostManagerInterface = null;

    /**
     * Every widget the device offers, with its max and current counts, which checkWidgetList sorts
     * and rewrites. The not-added list holds the same setup objects, so a count changed through
     * getWidgetsSetup shows in both lists.
     */
    private ArrayList<MyWidgetsSetup> mWidgetSetupList = new ArrayList<>();
    /**
     * Widgets currently placed, in display order. Each load replaces the whole list, so the
     * adapters get the new instance through updateList.
     */
    private ArrayList<WidgetOrderList> mAddedWidgetList = new ArrayList<>();
    private ArrayList<MyWidgetsSetup> mNotAddedWidgetList = new ArrayList<>();

    private String mDeviceId = null;
    /**
     * Index in the added list of the widget whose names are shown, or -1 when none is. addWidget
     * inserts right after it, so -1 puts a new widget first.
     */
    private int previewPosition = -1;
    /**
     * Set once an edit happens; while set, back press asks before leaving.
     */
    private boolean isOrderChanged;
    /**
     * Per package, true when more than one setup shares that package; sortSetupList rebuilds it.
     */
    private HashMap<String, Boolean> multiWidgetCheck = new HashMap<>();
    /**
     * True while the user drags the added list by touch, so the snap to center does not fight the
     * finger.
     */
    private boolean isDragging = false;
    /**
     * Set through setReordered during an item move; the touch listener turns it into a single list
     * refresh when the gesture ends.
     */
    private boolean isReordered = false;

    public HMWidgetsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widgets, container, false);

        addedWidgetsRecyclerView = view.findViewById(R.id.addedWidgetsRecyclerView);
        notAddedWidgetsRecyclerView = view.findViewById(R.id.notAddedWidgetsRecyclerView);
        tvNoWidgetsAdded = view.findViewById(R.id.tvNoWidgetsAdded);
        tvAddedCount = view.findViewById(R.id.tvAddedCount);
        tvWidgetName = view.findViewById(R.id.tvWidgetName);
        tvAppName = view.findViewById(R.id.tvAppName);

        // The callback shows the reported count over the size of the current added list. It reads
        // the field at call time, so it follows the list swapped in by updateWidgets; a count of 3
        // with five added widgets shows 3/5.
        addedWidgetsAdapter = new HMAddedWidgetsAdapter(this, mAddedWidgetList, count -> {
            String countText = count + "/" + mAddedWidgetList.size();
            tvAddedCount.setText(countText);
        });
        notAddedWidgetsAdapter = new HMNotAddedWidgetsAdapter(this, mNotAddedWidgetList);

        addedWidgetsRecyclerView.setAdapter(addedWidgetsAdapter);
        notAddedWidgetsRecyclerView.setAdapter(notAddedWidgetsAdapter);

        // Runs the snap to center each time the added list is laid out, for example after an add
        // or remove refreshes the adapter.
        addedWidgetsRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                smoothScrollToCircleCenter();
            }
        });

        addedWidgetsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i(TAG, "onScrollStateChanged " + newState);
                // Only dragging and idle change the flag, and settling keeps the current value. A
                // fling that follows a drag therefore stays marked as dragging until it stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isDragging = true;
                        android.util.Log.d(TAG, "SCROLL_STATE_DRAGGING ");
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        android.util.Log.d(TAG, "SCROLL_STATE_IDLE ");
                        isDragging = false;
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Drag-and-drop of items in the added list is handled by this callback acting on the added
        // adapter.
        ItemTouchHelper.Callback callback = new WidgetItemTouchHelperCallback(addedWidgetsAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(addedWidgetsRecyclerView);

        // ACTION_DOWN starts a gesture with no reorder. Any later event other than a move, such as
        // up or cancel, ends the gesture, and if a reorder was reported meanwhile the lists are
        // refreshed once. Returning false leaves the event to the list's normal handling.
        addedWidgetsRecyclerView.setOnTouchListener((v, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isReordered = false;
            } else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                if (isReordered) {
                    updateWidgets(false);
                    isReordered = false;
                }
            }
            return false;
        });

        initActionBar(getString(R.string.app_name_widgets));
        setNavigationButtonVisibility(false);

        setBottomButton(0);
        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("665", 6625L, "Cancel");
                // Cancel leaves without saving, whatever isOrderChanged holds.
                getActivity().finish();
            }
        });
        getSaveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWidgets();
            }
        });

        // Save stays disabled until setOrderChanged(true) runs.
        getSaveButton().setEnabled(false);

        // The same handler receives every host manager callback registered here. The interface
        // must be set before loadWidgetList, which does nothing while this field is null.
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.setMyAppsSetupListener(widgetsHandler);
        mHostManagerInterface.setGetWidgetIconListener(widgetsHandler);
        mHostManagerInterface.setLocaleChagnedSetupListener(widgetsHandler);
        mHostManagerInterface.setMyAppsXMLSetupListener(widgetsHandler);
        mHostManagerInterface.setSettingHandler(widgetsHandler);

        // Loads last, after both adapters exist, because updateWidgets pushes the lists into them.
        loadWidgetList();
        return view;
    }

    /**
     * Only enables Save; passing false clears the flag but leaves Save as it was.
     */
    public void setOrderChanged(boolean orderChanged) {
        isOrderChanged = orderChanged;
        if (orderChanged) {
            getSaveButton().setEnabled(true);
        }
    }

    public void setReordered(boolean reordered) {
        isReordered = reordered;
    }

    /**
     * Snaps the added list so the child nearest its horizontal middle moves toward the middle.
     * Each call covers two thirds of the gap and stops once the gap is 10 px or less. With width
     * 1000 and a child centred at 800, the gap is 300 and the scroll is 200, leaving 100 for a
     * later call.
     */
    public void smoothScrollToCircleCenter() {
        if (isDragging) {
            return;
        }

        int circleCenterOfScreen = addedWidgetsRecyclerView.getWidth() / 2;
        // A child is picked only if its offset is below this start value. With no children, index
        // stays -1 and nothing scrolls.
        float minDistance = 99999;
        int index = -1;
        for (int i = 0; i < addedWidgetsRecyclerView.getChildCount(); i++) {
            View view = addedWidgetsRecyclerView.getChildAt(i);
            float distance = Math.abs((int) view.getX() + view.getWidth() / 2 - addedWidgetsRecyclerView.getWidth() / 2);
            if (distance < minDistance) {
                minDistance = distance;
                index = i;
            }
        }

        if (index == -1) {
            return;
        }

        View closeView = addedWidgetsRecyclerView.getChildAt(index);
        int circleCenterOfItem = (int) closeView.getX() + closeView.getWidth() / 2;

        int distance = Math.abs(circleCenterOfItem - circleCenterOfScreen);
        if (distance <= 10) {
            return;
        }

        // Integer math keeps the sign, so a child left of the middle scrolls backward; a gap of
        // -300 gives -200.
        addedWidgetsRecyclerView.smoothScrollBy((circleCenterOfItem - circleCenterOfScreen) * 2 / 3, 0);
    }

    /**
     * A negative position clears the names. A position past the end only moves previewPosition to
     * the last index, or to -1 for an empty list, and keeps the old names. Otherwise the names
     * come from the setup whose class name equals the entry's widget ID, and with no match the old
     * text stays.
     */
    public void updateMidWidgetInfo(int position) {
        if (position < 0) {
            tvAppName.setText("");
            tvWidgetName.setText("");
            previewPosition = -1;
            return;
        }

        if (position >= mAddedWidgetList.size()) {
            previewPosition = mAddedWidgetList.size() - 1;
            return;
        }

        previewPosition = position;

        MyWidgetsSetup setup = null;
        WidgetOrderList order = mAddedWidgetList.get(position);
        for (MyWidgetsSetup widgetSetup : mWidgetSetupList) {
            if (widgetSetup != null) {
                if (widgetSetup.getmClassName() != null) {
                    if (widgetSetup.getmClassName().equals(order.getWidgetID())) {
                        setup = widgetSetup;
                        break;
                    }
                }
            }
        }

        if (setup != null) {
            tvAppName.setText(setup.getmAppName());
            tvWidgetName.setText(setup.getmWidgetName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the listeners that no screen opening this one sets; the main screen sets the
        // others again in its onResume, which runs before this, and a later message is dropped.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setGetWidgetIconListener(null);
            mHostManagerInterface.setMyAppsXMLSetupListener(null);
        }
        widgetsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * With isLoad true, the order list is read again from the host manager and the counts and
     * not-added list are rebuilt; a null result stops before any UI change. With false, only the
     * current in-memory lists are shown again, which add, remove and reorder rely on.
     */
    public void updateWidgets(boolean isLoad) {
        Log.i(TAG, "updateWidgets() " + isLoad);
        if (isLoad) {
            ArrayList<WidgetOrderList> addedList = mHostManagerInterface.getMyWidgetOrder(mDeviceId);
            if (addedList == null) {
                Log.e(TAG, " widget list is null");
                return;
            }
            mAddedWidgetList = addedList;
            checkWidgetList();
        }
        if (mAddedWidgetList.isEmpty()) {
            tvNoWidgetsAdded.setVisibility(View.VISIBLE);
            tvAddedCount.setVisibility(View.GONE);
        } else {
            tvNoWidgetsAdded.setVisibility(View.GONE);
            tvAddedCount.setVisibility(View.VISIBLE);
        }

        addedWidgetsAdapter.updateList(mAddedWidgetList);
        notAddedWidgetsAdapter.updateList(mNotAddedWidgetList);
    }

    public boolean isMaxReached() {
        return mAddedWidgetList.size() >= MAX_NUMBER_OF_WIDGETS;
    }

    /**
     * Takes an index into the not-added list. The count goes up before the addable check, so that
     * check sees the new count. With max 2 and count 1, the count becomes 2 and the entry leaves
     * the not-added list, while a setup with max 0 never leaves it.
     */
    public void addWidget(int position) {
        // in case of something goes wrong.
        if (isMaxReached()) {
            showSnackbarAndToast(String.format(getString(R.string.maximum_widgets_reached), MAX_NUMBER_OF_WIDGETS));
            return;
        }

        MyWidgetsSetup widgetsSetup = getWidgetsSetup(mNotAddedWidgetList.get(position).getmClassName());
        if (widgetsSetup == null) {
            Log.i(TAG, "widgetsetup null");
            return;
        }

        widgetsSetup.setmCurrentCount(widgetsSetup.getmCurrentCount() + 1);
        Log.i(TAG, "add widget count " + widgetsSetup.getmCurrentCount());

        if (!isAddableWidget(widgetsSetup)) {
            mNotAddedWidgetList.remove(position);
        }

        // The new order value is one past the last entry's, or 0 for an empty list, though the
        // entry is inserted after the previewed widget rather than at the end.
        int order = -1;
        if (mAddedWidgetList.size() > 0) {
            order = mAddedWidgetList.get(mAddedWidgetList.size() - 1).getOrder();
        }

        WidgetOrderList widgetOrderList =
                new WidgetOrderList(widgetsSetup.getmPackageName(), widgetsSetup.getmClassName(), "temp", order + 1, 1);
        mAddedWidgetList.add(previewPosition + 1, widgetOrderList);
        updateWidgets(false);
        setOrderChanged(true);

        // Scrolls by one item width, taken from the second child; with fewer than two children dx
        // is 0.
        int dx = 0;
        if (addedWidgetsRecyclerView.getChildCount() >= 2) {
            dx = addedWidgetsRecyclerView.getChildAt(1).getWidth();
        }
        Log.d(TAG, "dx " + dx);
        addedWidgetsRecyclerView.scrollBy(dx, 0);
        addedWidgetsRecyclerView.announceForAccessibility(getString(R.string.sbody_added, getString(R.string.app_name_widgets)));
    }

    /**
     * An index at or past the end is logged and ignored.
     */
    public void removeWidget(int position) {
        if (mAddedWidgetList.size() <= position) {
            Log.d(TAG, "out of bound index " +  mAddedWidgetList.size() + " " + position);
            return;
        }

        WidgetOrderList order = mAddedWidgetList.remove(position);
        if (mAddedWidgetList.size() == 0) {
            updateMidWidgetInfo(-1);
        }

        MyWidgetsSetup widgetsSetup = getWidgetsSetup(order.getWidgetID());

        if (widgetsSetup == null) {
            Log.i(TAG, "widgetsetup null");
            return;
        }

        // Equality before the decrement means the setup was full and so absent from the not-added
        // list. It is appended at the end, outside sorted order until the next load. With max 2
        // and count 2, it is appended and the count becomes 1. An unlimited setup (max 0) with a
        // count of at least 1 never matches and is already listed.
        if (widgetsSetup.getmMaxCount() == widgetsSetup.getmCurrentCount()) {
            mNotAddedWidgetList.add(widgetsSetup);
        }
        widgetsSetup.setmCurrentCount(widgetsSetup.getmCurrentCount() - 1);

        updateWidgets(false);
        setOrderChanged(true);

        addedWidgetsRecyclerView.announceForAccessibility(getString(R.string.sbody_deleted, getString(R.string.app_name_widgets)));
    }

    /**
     * Linear search by class name over all setups. Returns the shared setup object, or null when
     * none matches.
     */
    private MyWidgetsSetup getWidgetsSetup(String className) {
        for (MyWidgetsSetup setup : mWidgetSetupList) {
            if (setup != null && setup.getmClassName().equals(className)) {
                return setup;
            }
        }
        return null;
    }

    /**
     * Needs the interface and an attached activity. Both lists are read, and when both are present
     * updateWidgets(true) reads the order list a second time and derives the rest.
     */
    public void loadWidgetList() {
        Log.i(TAG, "loadWidgetList()");

        if (mHostManagerInterface != null && getActivity() != null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());

            mWidgetSetupList = mHostManagerInterface.getMyWidgetsSetup(mDeviceId);
            mAddedWidgetList = mHostManagerInterface.getMyWidgetOrder(mDeviceId);

            if (mAddedWidgetList != null && mWidgetSetupList != null) {
                updateWidgets(true);
            } else {
                Log.e(TAG, " widget list is null");
            }
        } else {
            Log.e(TAG, "mHostManagerInterface is Null");
        }
    }

    /**
     * Runs with both lists loaded, and sorting comes first so the not-added list is built in
     * sorted order. Each setup's count is the number of added entries with its class name. Two
     * added entries of one class give count 2, and with max 2 that setup is left out.
     */
    private void checkWidgetList() {
        sortSetupList();

        mNotAddedWidgetList.clear();
        for (MyWidgetsSetup setup : mWidgetSetupList) {
            int count = 0;
            for (WidgetOrderList orderList : mAddedWidgetList) {
                if (orderList != null && setup != null && setup.getmClassName() != null &&
                        setup.getmClassName().equals(orderList.getWidgetID())) {
                    count++;
                }
            }
            setup.setmCurrentCount(count);

            if (isAddableWidget(setup)) {
                mNotAddedWidgetList.add(setup);
            }
        }

        // On one specific model name, the voice-assistant widget is dropped from both lists.
        String modelName = HostManagerUtils.getGearModelName(mDeviceId);
        if ("SM-R500".equalsIgnoreCase(modelName)) {
            removeVoiceAssistant(false);
        }

        // The accessibility voice-assistant value picks which of two widgets to drop. Only the
        // text "true", in any case, selects the first; any other present value drops the
        // voice-assistant widget, and no value drops nothing here.
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        Accessibility accessibility = hostManagerInterface.getAccessibility();
        if (accessibility != null) {
            if (accessibility.getVoiceAssistant() != null) {
                removeVoiceAssistant(Boolean.parseBoolean(accessibility.getVoiceAssistant()));
            }
        }
    }

    /**
     * A max count of 0 means no limit; otherwise a setup is addable while its count is below the
     * max.
     */
    private boolean isAddableWidget(MyWidgetsSetup setup) {
        return setup.getmMaxCount() == 0 || setup.getmMaxCount() > setup.getmCurrentCount();
    }

    /**
     * Meant for packages in the current setup list; the map value is unboxed, so the key must be
     * present.
     */
    public boolean isMultiWidget(String packageName) {
        return multiWidgetCheck.get(packageName);
    }

    /**
     * Orders setups by app name, ignoring case. On equal app names, two setups that both have
     * widget names compare those names. When only one has a widget name, that name is compared
     * with the other's app name. App Clock with widget Alarm against app Clock with no widget name
     * compares Alarm with Clock, so it sorts first.
     */
    private void sortSetupList() {
        Collections.sort(mWidgetSetupList, (setup, setup2) -> {
            if (setup.getmWidgetName() != null && setup2.getmWidgetName() != null &&
                    !setup.getmWidgetName().equals("") && !setup2.getmWidgetName().equals("")) {
                if (setup.getmAppName().compareToIgnoreCase(setup2.getmAppName()) == 0) {
                    return setup.getmWidgetName().compareToIgnoreCase(setup2.getmWidgetName());
                } else {
                    return setup.getmAppName().compareToIgnoreCase(setup2.getmAppName());
                }
            } else if ((setup.getmWidgetName() == null && setup2.getmWidgetName() == null) ||
                    (setup.getmWidgetName() != null && setup.getmWidgetName().equals("") &&
                            setup2.getmWidgetName() != null && setup2.getmWidgetName().equals(""))) {
                return setup.getmAppName().compareToIgnoreCase(setup2.getmAppName());
            } else if (setup.getmWidgetName() != null && !setup.getmWidgetName().equals("")) {
                if (setup.getmAppName().compareToIgnoreCase(setup2.getmAppName()) == 0) {
                    return setup.getmWidgetName().compareToIgnoreCase(setup2.getmAppName());
                } else {
                    return setup.getmAppName().compareToIgnoreCase(setup2.getmAppName());
                }
            } else {
                if (setup.getmAppName().compareToIgnoreCase(setup2.getmAppName()) == 0) {
                    return setup.getmAppName().compareToIgnoreCase(
                            (setup2.getmWidgetName() == null || setup2.getmWidgetName().equals("")) ? setup2.getmAppName() : setup2.getmWidgetName());
                } else {
                    return setup.getmAppName().compareToIgnoreCase(setup2.getmAppName());
                }
            }
        });

        // After sorting, a package's first setup stores false and each later one stores true. The
        // value is therefore true exactly when the package has two or more setups.
        multiWidgetCheck.clear();
        for (MyWidgetsSetup setup : mWidgetSetupList) {
            Log.i(TAG, "widget " + setup.getmPackageName() + " " + setup.getmAppName() + " " + setup.getmWidgetName());
            if (multiWidgetCheck.containsKey(setup.getmPackageName())) {
                multiWidgetCheck.put(setup.getmPackageName(), true);
            } else {
                multiWidgetCheck.put(setup.getmPackageName(), false);
            }
        }
    }

    /**
     * The flag chooses which single class name to drop. Only the first match in each list is
     * removed, and setup counts are left as they were.
     */
    public void removeVoiceAssistant(boolean voiceAssistantOn) {
        Log.i(TAG, "VoiceAssistantOn " + voiceAssistantOn);
        String voiceAssistantWidget;
        if(voiceAssistantOn) {
            voiceAssistantWidget = "com.spotify.w-spotify.widget";
        } else {
            voiceAssistantWidget = "com.samsung.clocksetting.widget.voice-assistant";
        }

        for(int i = 0; i < mNotAddedWidgetList.size(); i++) {
            if(voiceAssistantWidget.equals(mNotAddedWidgetList.get(i).getmClassName())) {
                mNotAddedWidgetList.remove(i);
                break;
            }
        }

        for(int i = 0; i < mAddedWidgetList.size(); i++) {
            if(voiceAssistantWidget.equals(mAddedWidgetList.get(i).getWidgetID())) {
                mAddedWidgetList.remove(i);
                break;
            }
        }
    }

    /**
     * With unsaved edits it opens the save dialog and returns false; otherwise it finishes the
     * activity and returns true.
     */
    @Override
    public boolean onBackPressed() {
        if (isOrderChanged) {
            showConfirmDialog();
            return false;
        } else {
            getActivity().finish();
            return true;
        }
    }

    /**
     * Save stores and closes, Discard closes without storing, and Cancel only dismisses and keeps
     * editing. Touching outside also cancels the dialog.
     */
    private void showConfirmDialog() {
        CommonDialog dialog = new CommonDialog(getContext(), 0, 0, 6);

        dialog.createDialog();
        dialog.setMessage(getString(R.string.popup_save_body));
        dialog.setTextToCancelBtn(getString(R.string.cancel_dialog_button));
        dialog.setTextToMidBtn(getString(R.string.discard));
        dialog.setTextToOkBtn(getString(R.string.save));
        dialog.setFocusToButtons();
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOkBtnListener(view -> saveWidgets());
        dialog.setMidBtnListener(view -> getActivity().finish());
        dialog.setCancelBtnListener(view -> dialog.dismiss());
    }

    /**
     * Stores the order and closes in one step; the activity finishes right after the calls to the
     * host manager.
     */
    private void saveWidgets() {
        Log.i(TAG, "saveWidgets");
        SALogUtil.insertSALog("665", 6626L, "Done", mAddedWidgetList.toString());
        for (WidgetOrderList item : mAddedWidgetList) {
            Log.i(TAG, "item: " + item.getWidgetID());
        }
        saveOrderList();
        getActivity().finish();
    }

    /**
     * Writes the added list as the device's widget order, then sends message 7054 with an empty
     * body to the device ID read again from the activity.
     */
    public void saveOrderList() {
        Log.i(TAG, "saveOrderList()");

        mHostManagerInterface.setWidgetsOrderSetup(mDeviceId, mAddedWidgetList);
        mHostManagerInterface.sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getActivity()), 7054, "");
    }

    /**
     * Handles host manager callbacks on the looper of the thread that creates the fragment. The
     * weak reference is checked only to drop messages once the fragment is gone or detached; the
     * reload calls go to the enclosing fragment.
     */
    private class WidgetsHandler extends Handler {
        private final WeakReference<HMWidgetsFragment> mWidgetsFragment;

        public WidgetsHandler(HMWidgetsFragment widgetsFragment) {
            mWidgetsFragment =  new WeakReference<>(widgetsFragment);
        }

        /**
         * Reads the edit-enabled preference: the text 0 maps to GONE, and any other value, null
         * included, maps to VISIBLE. Without the interface it defaults to 1. The View constant
         * serves only as a flag.
         */
        private int getRestrictWidgetValue(){
            String jsonValue;
            if (mHostManagerInterface != null) {
                jsonValue = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "widgetEditEnabled");
            } else {
                jsonValue = "1";
            }
            Log.i(TAG, "getRestrictWidgetValue widgetEditEnabled  = " + jsonValue);

            if(jsonValue != null) {
                if (jsonValue.equals("0")) {
                    return android.view.View.GONE;
                }
            }

            return android.view.View.VISIBLE;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            HMWidgetsFragment fragment = mWidgetsFragment.get();
            Log.i(TAG, "msg.what " + msg.what);
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            // Message 4007 ends the screen when editing is restricted and reloads otherwise.
            // Messages 4028, 5041 and 9900 fall through to the reload after the switch, which 4007
            // also reaches after its branch. Message 9102 only re-reads the order list, and any
            // other code is ignored.
            switch (msg.what) {
                case 4007:
                    // JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE
                    if(getRestrictWidgetValue() == View.GONE) {
                        Log.i(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE WITH RESTRICT WIDGET ENABLE");
                        getActivity().finish();
                    } else {
                        loadWidgetList();
                    }
                    break;
                case 4028:
                case 5041:
                case 9900:
                    break;
                case 9102:
                    fragment.updateWidgets(true);
                    return;
                default:
                    return;
            }
            loadWidgetList();
        }
    }

}
