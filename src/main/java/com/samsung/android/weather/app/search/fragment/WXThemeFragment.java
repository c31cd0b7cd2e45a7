/*
 * Shows a theme list that moves through steps, driven by the shared search view model, and takes
 * over the Back button while the list is past its first step. onCreate registers a back callback
 * that starts disabled. The themeStep observer turns it on for any step above zero, and a Back
 * press then goes to the view model instead of the activity. onCreateView builds the list with its
 * adapter, a rounded stroke decoration and dividers. onViewCreated routes each new item list into
 * the adapter and asks the view model to load, passing whether this is a fresh start.
 */
package com.samsung.android.weather.app.search.fragment;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.WXListDividerItemDeco;
import com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.app.util.WXAppUtils;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXThemeFragment extends Fragment {

    public static final String LOG_TAG = WXSearchFragment.LOG_TAG;

    private WXSearchViewModel mViewModel;
    private WxSearchThemeFragmentBinding mBinding;
    /**
     * Created along with the fragment, but it draws through mStrokeRoundedCorner, which only
     * initView creates.
     */
    private StrokeRoundDecoration mStrokeRoundDecoration = new StrokeRoundDecoration();
    private SeslRoundedCorner mStrokeRoundedCorner;

    public WXThemeFragment() {
        // Required empty public constructor
    }

    public static WXThemeFragment newInstance() {
        return new WXThemeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity's dispatcher rather than the view lifecycle, so it stays
        // until it is removed in onDestroy.
        requireActivity().getOnBackPressedDispatcher().addCallback(backPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onCreateView] ");
        mBinding = WxSearchThemeFragmentBinding.inflate(inflater, container, false);
        mViewModel = new ViewModelProvider(getActivity()).get(WXSearchViewModel.class);
        mBinding.setViewModel(mViewModel);

        initView();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel.themeModel.themeItemsLiveData.observe(getViewLifecycleOwner(), uiData -> {
            // The adapter is read back from the list; if none is attached, the update is dropped.
            WXThemeRecyclerAdapter adapter = (WXThemeRecyclerAdapter) mBinding.searchThemeList.getAdapter();
            if (adapter != null) {
                adapter.replaceData(uiData);
                mBinding.searchThemeList.scrollToPosition(0);
            }
        });

        mViewModel.themeModel.themeStep.observe(getViewLifecycleOwner(), step -> {
            // handle backbutton
            backPressedCallback.setEnabled(step > 0);
        });

        // Passes true on first creation and false when restoring from saved state; what gets
        // loaded is decided in the view model.
        mViewModel.loadDataTheme(savedInstanceState == null);
    }

    @Override
    public void onResume() {
        super.onResume();
        SLog.d(LOG_TAG, "onResume]");
    }

    private void initView() {
        mBinding.searchThemeList.setLayoutManager(new LinearLayoutManager(getContext()));
        WXAppUtils.setRoundedCornersNColor(mBinding.searchThemeList, 15,
                ContextCompat.getColor(getContext(), R.color.col_common_bg_color));

        WXThemeRecyclerAdapter adapter = new WXThemeRecyclerAdapter(mViewModel);
        mBinding.searchThemeList.setAdapter(adapter);
        mBinding.searchThemeList.seslSetFillBottomEnabled(true);
        // A fixed size lets the list skip measuring itself again when its items change.
        mBinding.searchThemeList.setHasFixedSize(true);

        mStrokeRoundedCorner = new SeslRoundedCorner(getContext(), true);
        mStrokeRoundedCorner.setRoundedCorners(15);
        // Index 0 puts the stroke decoration first; the divider is added at index 1 after it.
        mBinding.searchThemeList.addItemDecoration(mStrokeRoundDecoration, 0);

        WXListDividerItemDeco listDividerDecoration = new WXListDividerItemDeco(getContext(), DividerItemDecoration.VERTICAL, 0, 0);
        mBinding.searchThemeList.addItemDecoration(listDividerDecoration, 1);

    }

    /**
     * Starts disabled so that Back behaves normally until the step observer turns it on.
     */
    private OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            mViewModel.themeModel.checkBackPressedEvent();
        }
    };

    @Override
    public void onDestroy() {
        SLog.d(LOG_TAG, "onDestroy]");
        // Clear ViewModel instance
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel = null;
        }

        // Removes the callback from the dispatcher so this fragment no longer receives Back
        // presses.
        backPressedCallback.remove();

        mStrokeRoundedCorner = null;
        mStrokeRoundDecoration = null;
    }

    public void scrollToTop() {
        mBinding.searchThemeList.scrollToPosition(0);
    }

    /**
     * Paints the rounded corners on top of the list after the list has dispatched the drawing of
     * its children.
     */
    private class StrokeRoundDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void seslOnDispatchDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.seslOnDispatchDraw(canvas, parent, state);
            mStrokeRoundedCorner.drawRoundedCorner(canvas);
        }
    }

}
