/*
 * Shows the manage tab of a capsule detail screen as a RecyclerView with one privacy card, and
 * serves as the callback rows use for user actions. On attach it reads the capsule id and name
 * from the host CapsuleDetailActivity. On view creation it reads permission details from its
 * arguments, builds a summary from them and fills the adapter. Permission and preference changes
 * go to the activity-scoped CapsuleDetailViewModel, while detail screens are started as
 * activities. Details returned by the privacy activity replace the stored ones and rebuild the
 * card.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.presentation.services.detail.CapsuleDetailActivity;
import com.samsung.android.bixbywatch.presentation.services.detail.CapsuleDetailViewModel;
import com.samsung.android.bixbywatch.presentation.services.detail.CardItemDecoration;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.ManageInfoItem;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.preferencedetail.PreferenceDetailActivity;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy.CapsuleDetailPrivacyActivity;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageFragment extends Fragment implements ManageContract.ViewHolder
{
    private static final String TAG = "ManageFragment";

    private Activity activity;

    private Context context;

    private String capsuleId;

    private String capsuleName;

    private int themeColor = 0;

    private String allowAccessSummary;

    private PermissionsDetail permissionsDetail;

    RecyclerView recyclerCardView;

    ManageAdapter recyclerCardViewAdapter;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        PLog.v(TAG, "onAttach(activity)", ">> Hit <<");

        // Stores the activity here only below API level M; onAttach(Context) also sets this field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        PLog.v(TAG, "onAttach(context)", ">> Hit <<");

        if (context instanceof Activity)
        {
            this.activity = (Activity)context;
        }
        else
        {
            PLog.e(TAG, "onAttach()", "It's NOT a kind of Activity!!");
            this.activity = getActivity();
        }
        this.context = context;

        // The host must be a CapsuleDetailActivity, or this cast throws ClassCastException.
        // capsuleId and capsuleName have to be set here before onCreateView passes them to the
        // adapter.
        CapsuleDetailActivity capsuleDetailActivity = (CapsuleDetailActivity)activity;
        this.capsuleId = capsuleDetailActivity.getCapsuleId();
        this.capsuleName = capsuleDetailActivity.getCapsuleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View V = inflater.inflate(R.layout.fragment_capsule_detail_manage, container, false);
        if (V == null)
        {
            PLog.e(TAG, "onCreateView()", "view is null.");
            return null;
        }
        recyclerCardView = (RecyclerView) V.findViewById(R.id.capsule_detail_manage_recycler_view);
        recyclerCardView.setLayoutManager(new LinearLayoutManager(activity));
        CardItemDecoration cardViewItemDecoration = new CardItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_view_margin_bottom));
        recyclerCardView.addItemDecoration(cardViewItemDecoration);

        recyclerCardViewAdapter = new ManageAdapter(this, capsuleId, capsuleName);
        recyclerCardView.setAdapter(recyclerCardViewAdapter);

        // The fragment needs arguments holding a PermissionsDetail under this key; without
        // arguments getArguments returns null and this line throws.
        permissionsDetail = getArguments().getParcelable("CAPSULE_PERMISSION_DETAILS");
        allowAccessSummary = SimpleUtil.stringBuilder(permissionsDetail);

        // Fills the adapter before the view is returned, so the privacy card appears on the first
        // draw.
        replaceAdapterItems();
        return V;
    }

    /**
     * Rebuilds the list with exactly one privacy card. If either the summary or the details are
     * null, the adapter keeps whatever it showed before.
     */
    private void replaceAdapterItems()
    {
        if (allowAccessSummary != null && permissionsDetail != null)
        {
            List<ManageCardInfo> items = new ArrayList<>();
            items.add(new ManageCardInfo(new ManageInfoItem(true, allowAccessSummary, permissionsDetail)));
            recyclerCardViewAdapter.replaceItems(items);
        }
    }

    /**
     * Stays 0 until set; the value is only passed on to the preference detail activity.
     */
    public void setThemeColor(int themeColor)
    {
        this.themeColor = themeColor;
    }

    /**
     * Scoped to the host activity, so this fragment and the activity share one
     * CapsuleDetailViewModel instance.
     */
    private CapsuleDetailViewModel getViewModel()
    {
        return ViewModelProviders.of(getActivity()).get(CapsuleDetailViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        PLog.v(TAG, "onDestroyView()", ">> Hit <<");
        super.onDestroyView();
    }

    /**
     * Delegates to the shared view model; no local state changes here.
     */
    @Override
    public void setPermission(String capsuleId, int permissionCode, boolean isAllowed)
    {
        getViewModel().setPermission(capsuleId, permissionCode, isAllowed);
    }

    @Override
    public void updatePreferenceProposal(String capsuleId, String preferenceGroup, String adoptedValue)
    {
        getViewModel().updatePreferenceProposal(capsuleId, preferenceGroup, adoptedValue);
    }

    @Override
    public void launchPreferenceDetailActivity(String capsuleId, String preferenceGroup)
    {
        PLog.i(TAG, "launchPreferenceDetailActivity", preferenceGroup);

        // Starts the detail screen with the capsule id, the preference group and the current theme
        // color as extras.
        Intent intent = new Intent(activity, PreferenceDetailActivity.class);
        intent.putExtra("CAPSULE_DETAIL_ID", capsuleId);
        intent.putExtra("PREFERENCE_DETAIL_GROUP", preferenceGroup);
        intent.putExtra("CAPSULE_DETAIL_THEME_COLOR", themeColor);
        startActivity(intent);
    }

    @Override
    public void launchActivity(PermissionsDetail permissionsDetail)
    {
        Intent intent = new Intent(context, CapsuleDetailPrivacyActivity.class);
        intent.putExtra("CAPSULE_NAME", capsuleName);
        intent.putExtra("CAPSULE_ID", capsuleId);
        intent.putExtra("CAPSULE_PERMISSION_DETAILS", permissionsDetail);
        // Uses request code 1; the result comes back in onActivityResult below.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any non-null result intent is used, whatever its request or result code. Its
        // PermissionsDetail replaces the stored one, and the summary and card are rebuilt from it.
        if (intent != null)
        {
            permissionsDetail = intent.getParcelableExtra("CAPSULE_PERMISSION_DETAILS");
            allowAccessSummary = SimpleUtil.stringBuilder(permissionsDetail);
            replaceAdapterItems();
        }
    }
}
