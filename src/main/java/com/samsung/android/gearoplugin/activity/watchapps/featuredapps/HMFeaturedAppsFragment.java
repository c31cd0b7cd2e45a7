/*
 * onCreateView builds the list, progress and retry views and creates a FeaturedAppPresenter with
 * this view. mPresenter is filled only through setPresenter, so every call into the presenter
 * checks it for null first. The presenter drives the screen through setViewDownloadCase,
 * setAdapter and setViewErrorCase, each of which leaves exactly one of the three views visible.
 */
package com.samsung.android.gearoplugin.activity.watchapps.featuredapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;

import java.util.ArrayList;

/**
 * The featured watch apps row of the apps screen: a horizontal list filled by
 * FeaturedAppPresenter, a progress indicator while the list downloads and a retry view when it
 * fails.
 */
public class HMFeaturedAppsFragment extends Fragment implements FeaturedInterface.View<AppInfoPromotion> {
    private FeaturedInterface.Presenter mPresenter;
    private FeaturedAppAdapter mAdapter;
    private RecyclerView mList;
    private View mProgress;
    private View mRetry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured_apps, container, false);
        mList = view.findViewById(R.id.featured_apps_list);
        mList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mProgress = view.findViewById(R.id.featured_apps_progress);
        mRetry = view.findViewById(R.id.featured_apps_retry);
        // Until setPresenter has been called, a tap on retry does nothing.
        mRetry.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.retry();
            }
        });
        // The new presenter is not stored here, so mPresenter stays null until it is handed over
        // through setPresenter.
        new FeaturedAppPresenter(this, requireContext(), HostManagerUtils.getCurrentDeviceID(requireContext()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            // Runs on every onStart, so the presenter is started again each time the fragment
            // comes back to the foreground.
            mPresenter.start();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown in super.onDestroy.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(FeaturedInterface.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setAdapter(ArrayList<AppInfoPromotion> apps) {
        // Before onCreateView has set the list, the apps are dropped.
        if (mList == null) {
            return;
        }
        if (mAdapter == null) {
            // The adapter needs the concrete FeaturedAppPresenter; any other presenter type throws
            // ClassCastException here.
            mAdapter = new FeaturedAppAdapter(apps, (FeaturedAppPresenter) mPresenter, requireContext());
            mList.setAdapter(mAdapter);
        } else {
            // Later lists replace the data of the existing adapter instead of building a new one,
            // so the list keeps its adapter.
            mAdapter.updateDataSet(apps);
            mAdapter.notifyDataSetChanged();
        }
        mProgress.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
    }

    /** The app icons finished loading: the rows are drawn again with them. */
    public void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setViewDownloadCase() {
        // All three views are set together in onCreateView, so checking one of them covers the
        // others.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mRetry.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewErrorCase(int errorCode) {
        if (mRetry != null) {
            mProgress.setVisibility(View.GONE);
            mRetry.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        }
    }

    @Override
    public void clear() {
        // Clearing empties the rows but leaves the view visibility as it is.
        if (mAdapter != null) {
            mAdapter.updateDataSet(new ArrayList<>());
            mAdapter.notifyDataSetChanged();
        }
    }
}
