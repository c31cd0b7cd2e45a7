/*
 * Shows developer summaries in an expandable list and puts the signed-in account's ID and name
 * into the list adapter. getSummary starts two independent asynchronous requests: a profile
 * LiveData observed against this activity's lifecycle, and a repository callback for the summary
 * list. Either can arrive first, because each writes only to the adapter through its own path. The
 * loading view is hidden when the list result arrives. A failed, null or empty result shows the
 * no-utterances view instead of the list.
 */
package com.samsung.android.bixbywatch.presentation.settings.developer_option.Summary;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.BaseActivity;
import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.Summary;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.List;

public class SummaryActivity extends BaseActivity {

    private final static String TAG = SummaryActivity.class.getSimpleName();

    private SummaryExpandableListAdapter mAdapter;
    private LinearLayout mNoUtterance;
    private ExpandableListView mExpandableListView;
    private View mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_summary);

        mLoading = findViewById(R.id.summary_loading_layout);
        mNoUtterance = (LinearLayout) findViewById(R.id.summary_no_utterances);
        mExpandableListView = (ExpandableListView) findViewById(R.id.summary_expandable_list);
        mAdapter = new SummaryExpandableListAdapter(this);
        mExpandableListView.setAdapter(mAdapter);
        // The listener is never removed, so the indicator bounds are recomputed on every layout
        // pass. For example, a width of 1080 puts the indicator between 980 and 1080, the
        // rightmost 100 pixels.
        mExpandableListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mExpandableListView.setIndicatorBounds(mExpandableListView.getWidth() - 100,
                        mExpandableListView.getWidth());
            }
        });
        getSummary();
    }

    void hideLoading() {
        // Checking visibility first makes repeated calls harmless.
        if (mLoading.getVisibility() == View.VISIBLE){
            mLoading.setVisibility(View.GONE);
        }
    }

    public void showContent(List<Summary> result) {
        hideLoading();
        // null (from the error path) and an empty list are treated alike. Only a non-empty result
        // replaces the adapter items, so earlier items stay in the adapter while the list is
        // hidden.
        if (result != null && !result.isEmpty()) {
            mAdapter.replaceItems(result);
            mNoUtterance.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.VISIBLE);
        } else {
            mExpandableListView.setVisibility(View.GONE);
            mNoUtterance.setVisibility(View.VISIBLE);
        }
    }

    public void updateInfo(String accountId, String name) {
        PLog.d(TAG, "updateName", name);
        // The adapter is created in onCreate before getSummary runs, so this guard matters only if
        // the method is called earlier.
        if (mAdapter != null) {
            mAdapter.setInfo(accountId, name);
        }
    }

    public void getSummary() {

        // onChanged can fire more than once while the activity is active, and each emission
        // overwrites the adapter's account info.
        Injection.provideSaInfoRepository(SummaryActivity.this).getSaProfile(true).observe(this, new Observer<SaProfile>() {
            @Override
            public void onChanged(SaProfile saProfile) {
                if (saProfile != null) {
                    updateInfo(saProfile.getAccountId(), saProfile.getName().toString());
                } else {
                    PLog.e(TAG, "getSaProfile", "saProfile is null");
                }
            }
        });

        // Both outcomes go through showContent; on error the exception is dropped and the empty
        // view is shown.
        Injection.provideBixbyConfigRepository().getSummary(new BaseCallback.Callback<List<Summary>>() {
            @Override
            public void onSuccess(List<Summary> data) {
                showContent(data);
            }

            @Override
            public void onError(Exception exception) {
                showContent(null);
            }
        });
    }
}
