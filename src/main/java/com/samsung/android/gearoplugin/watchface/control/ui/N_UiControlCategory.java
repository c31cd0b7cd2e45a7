/*
 * Category list controller that turns off the featured card. It builds or refreshes an
 * N_WfCategoryCardAdapter from the category lists and the model's watch face list with update
 * info. Before handing an item selection to the base class, it checks the Bluetooth connection and
 * UPS mode.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.category.N_WfCategoryCardAdapter;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class N_UiControlCategory extends UiControlCategory {

    private static final String TAG = N_UiControlCategory.class.getSimpleName();

    public N_UiControlCategory(Context context, UiControlCategoryListener listener) {
        super(context, listener);
        // The featured card is switched off at construction, before setUI or any data load.
        setUseFeaturedCard(false);
    }

    @Override
    public void setUI(BaseFragment fragment) {
        super.setUI(fragment);
    }

    @Override
    protected void refreshUi() {
        WFLog.i(TAG, "refreshUi");
        super.refreshUi();
    }

    @Override
    protected void updateDataModel() {
        // Without a fragment nothing is built and no log event is recorded.
        if (getWfCategoryListFragment() == null) {
            WFLog.e(TAG, "mFragment is null");
            return;
        }
        ArrayList<CategoryLists> categoryList = getWatchFaceCategoryLists();
        ArrayList<ClocksSetup> allWatchFaceList = WFModelManager.getInstance().getWatchFaceListWithUpdateInfo();

        // On the first call the adapter is created and given to the fragment. Later calls swap new
        // data into the existing adapter.
        if (getWfCategoryCardAdapter() == null) {
            WFLog.e(TAG, "mWfCategoryCardAdapter is null");
            setWfCategoryCardAdapter(new N_WfCategoryCardAdapter(getContext(), categoryList,
                    mIdleWatchface, allWatchFaceList, getCategoryAdapterListener()));
            getWfCategoryListFragment().updateDataModel(getWfCategoryCardAdapter(), null);
            getWfCategoryCardAdapter().notifyDataSetChanged();
        } else {
            WFLog.e(TAG, "GearWatchFaceAdapter is not null");
            getWfCategoryCardAdapter().setData(categoryList, mIdleWatchface, allWatchFaceList);
            // The idle package and the item statuses are refreshed only when an idle watch face is
            // known. Otherwise the adapter keeps the new data without a status refresh.
            if (mIdleWatchface != null) {
                getWfCategoryCardAdapter().changeIdleClockPackageName(mIdleWatchface.getPackageName());
                updateAdapter();
            }
        }
        // Runs on both branches and fetches the category lists again for logging.
        insertSALog(getWatchFaceCategoryLists());
    }

    @Override
    protected void updateAdapter() {
        if (getWfCategoryListFragment() != null) {
            if (getWfCategoryCardAdapter() != null) {
                getWfCategoryCardAdapter().refreshAllCategoryItemStatus();
            }
        }
    }

    @Override
    protected void watchfaceItemSelectedAction(String watchfacePackageName, String watchfaceClassName, int position, boolean isUpdateable, boolean isInstalled) {
        // The disconnect check comes first, so a device that is disconnected and in UPS mode shows
        // only the disconnect toast. Either toast drops the selection.
        if (!WatchfaceUtils.isDeviceConnectedByBT(getContext())) {
            Toast.makeText(getActivity(), R.string.category_item_select_on_disconnect_status_toast_text, Toast.LENGTH_SHORT).show();
        } else if (WatchfaceUtils.isUPSMode(getContext())) {
            Toast.makeText(getActivity(), R.string.category_item_select_on_ups_status_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            super.watchfaceItemSelectedAction(watchfacePackageName, watchfaceClassName, position, isUpdateable, isInstalled);
        }
    }

}
