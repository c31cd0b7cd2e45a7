/*
 * Shows a capsule's privacy permissions as two switch lists, one for device permissions and one
 * for account permissions, plus a policy footer, all taken from a PermissionsDetail passed in the
 * launching intent. onCreate reads the extras, then sets the title and spinner, finds the recycler
 * views and gives them layout managers, and only then loads data, because loadData attaches
 * adapters to those views. A row toggle updates the in-memory item and sends a single-permission
 * request through the view model. On back, the edited lists are written into the PermissionsDetail
 * and returned as the activity result.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.presentation.services.detail.CapsuleDetailActivity;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsulePermission;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.preference.NewPermissionSupoortStore;

import java.util.ArrayList;
import java.util.List;

public class CapsuleDetailPrivacyActivity extends BaseAppBarDefaultActivity implements CapsuleDetailPrivacyContract {

    private static final String TAG = CapsuleDetailPrivacyActivity.class.getSimpleName();

    private CapsuleDetailPrivacyViewModel viewModel;
    private RecyclerView recyclerViewAllDevice;
    private RecyclerView recyclerViewThisDevice;

    private PermissionsDetail permissionsDetail;
    /**
     * These two lists are the same objects the adapters display and that onBackPressed writes
     * back, so setEnabled changes made on toggle show up both in rebound rows and in the returned
     * result.
     */
    private List<PrivacyListItem> devicePermissionsFromServer;
    private List<PrivacyListItem> accountPermissionsFromServer;
    private String privacyPolicyText;
    private String privacyPolicyUrl;


    private String capsuleId;
    private String capsuleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.i(TAG, "onCreate", ">> Enter");
        setContents(R.layout.activity_capsule_detail_privacy);
        // Without an intent nothing is set up, not even the loading spinner.
        if (getIntent() != null) {
            capsuleId = getIntent().getStringExtra("CAPSULE_ID");
            capsuleName = getIntent().getStringExtra("CAPSULE_NAME");
            permissionsDetail = getIntent().getParcelableExtra("CAPSULE_PERMISSION_DETAILS");
            configUI();
            configAdapters();
            loadData(permissionsDetail);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        PLog.i(TAG, "onBackPressed", ">> Enter");
        Intent intent = new Intent(this, CapsuleDetailActivity.class);
        // Writes back the lists whose items setPermissionsDetailData changed, so the caller gets
        // the switch states the user left, under the same extra key used for input.
        permissionsDetail.setDevicePermissions(devicePermissionsFromServer);
        permissionsDetail.setAccountPermissions(accountPermissionsFromServer);
        intent.putExtra("CAPSULE_PERMISSION_DETAILS", permissionsDetail);
        setResult(RESULT_OK, intent);
        finish();
    }

    private CapsuleDetailPrivacyViewModel getViewModel() {
        // Created lazily on first use and reused for every later request.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(CapsuleDetailPrivacyViewModel.class);
        }
        return viewModel;
    }

    private void configUI() {
        setTitle(capsuleName);
        setAppBarExpended(false);
        // The spinner stays visible until loadData finishes; with a null PermissionsDetail it is
        // never hidden.
        showLoadingCircle(true);
    }

    private void configAdapters() {

        recyclerViewAllDevice = findViewById(R.id.capsule_detail_privacy_all_devices);
        recyclerViewThisDevice = findViewById(R.id.capsule_detail_privacy_this_device);
        recyclerViewAllDevice.setLayoutManager(new LinearLayoutManager(getParent()));
        recyclerViewThisDevice.setLayoutManager(new LinearLayoutManager(getParent()));
    }

    private void loadData(PermissionsDetail permissionsDetail) {

        if (permissionsDetail != null) {
            devicePermissionsFromServer = permissionsDetail.getDevicePermissions();
            accountPermissionsFromServer = permissionsDetail.getAccountPermissions();
            privacyPolicyText = permissionsDetail.getPrivacyText();
            privacyPolicyUrl = permissionsDetail.getPrivacyPolicyUrl();

            // A list's container is made visible and given an adapter only when that list has
            // items; an empty list leaves its section as the layout defines it.
            if(!devicePermissionsFromServer.isEmpty()) {
                findViewById(R.id.privacy_permission_this_device_container).setVisibility(View.VISIBLE);
                ThisDevicePrivacyAdapter thisDeviceadapter = new ThisDevicePrivacyAdapter(devicePermissionsFromServer, this);
                recyclerViewThisDevice.setAdapter(thisDeviceadapter);
            }

            if(!accountPermissionsFromServer.isEmpty()) {
                findViewById(R.id.privacy_permission_all_devices_container).setVisibility(View.VISIBLE);
                AllDevicePrivacyAdapter alldeviceAdapter = new AllDevicePrivacyAdapter(accountPermissionsFromServer,this);
                recyclerViewAllDevice.setAdapter(alldeviceAdapter);
            }

            TextView privacyPolicyTextView = findViewById(R.id.privacy_view_footer_text);

            // Example: text "T" and url "U" become "T <a href="U">Privacy Policy</a>", rendering
            // "T Privacy Policy" with the last two words linked; a null or empty url shows only
            // the text.
            if (this.privacyPolicyUrl == null || this.privacyPolicyUrl.isEmpty()) {
                privacyPolicyTextView.setText(fromCustomHtml(privacyPolicyText));
            } else {
                privacyPolicyTextView.setText(fromCustomHtml(privacyPolicyText + " " + makePPUrl(this.privacyPolicyUrl)));
            }

            // LinkMovementMethod is what makes the anchor in the footer respond to taps.
            privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            showLoadingCircle(false);
        }
    }

    private Spanned fromCustomHtml(String privacyPolicyTextView) {
        // From API 24 the flags overload is used; FROM_HTML_MODE_LEGACY keeps the same parsing as
        // the older single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(privacyPolicyTextView, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(privacyPolicyTextView);
        }
    }

    /**
     * Data from privacy policy detail page list item
     */
    @Override
    public void setPermissionsDetailData(int index, boolean isThisDeviceDevice, boolean bChecked) {
        PLog.i(TAG, "setPermissionsDetailData", "index: " + index);
        RequestCapsulePermission requestObject = new RequestCapsulePermission();
        // False selects the device list and true the account list, with index being the row
        // position. Example: index 1, false, true with three device items sets item 1 enabled and
        // builds a device request for it; with only one device item just the log line runs.
        if (isThisDeviceDevice == false && devicePermissionsFromServer.size() > index) {
            devicePermissionsFromServer.get(index).setEnabled(bChecked);
            requestObject = buildServerRequestMsg(isThisDeviceDevice, devicePermissionsFromServer.get(index), bChecked);
        } else if (isThisDeviceDevice == true && accountPermissionsFromServer.size() > index) {
            accountPermissionsFromServer.get(index).setEnabled(bChecked);
            requestObject = buildServerRequestMsg(isThisDeviceDevice, accountPermissionsFromServer.get(index), bChecked);
        } else {
            PLog.i(TAG, "setPermissionsDetailData: invalid data changes", "index: " + index);
        }
        // The update is sent on every call, including the logged out-of-range case, where the
        // request is the empty one created at the top.
        sendUpdateRequest(requestObject);
    }

    /**
     * Builds a request carrying exactly one permission: a device entry with its code, type and
     * service id, or an account entry with its type and args, while the other list is sent empty.
     */
    private RequestCapsulePermission buildServerRequestMsg(boolean isThisDeviceDevice, PrivacyListItem item, boolean bChecked) {
        RequestCapsulePermission requestObject = new RequestCapsulePermission();
        RequestCapsulePermission.devicePermissions devicePermissions = new RequestCapsulePermission.devicePermissions();
        RequestCapsulePermission.accountPermissions accountPermission = new RequestCapsulePermission.accountPermissions();
        List<RequestCapsulePermission.devicePermissions> listdevicePermission = new ArrayList<>();
        List<RequestCapsulePermission.accountPermissions> listAccountPermission = new ArrayList<>();
        if (isThisDeviceDevice == false) {
            RequestCapsulePermission.devicePermissions.permission permission =
                    new RequestCapsulePermission.devicePermissions.permission();
            RequestCapsulePermission.devicePermissions.permission.args args =
                    new RequestCapsulePermission.devicePermissions.permission.args();
            // parseInt throws NumberFormatException if the item's permission code is not a decimal
            // integer.
            args.setPermissionCode(Integer.parseInt(item.getPermissionCode()));
            permission.setArgs(args);
            permission.setAllowed(bChecked);
            permission.setType(item.getTypeDevicePermission());
            List<RequestCapsulePermission.devicePermissions.permission> listPermission = new ArrayList<>();
            listPermission.add(permission);
            devicePermissions.setPermissions(listPermission);
            devicePermissions.setServiceId(item.getServiceId());
            listdevicePermission.add(devicePermissions);
        } else {
            RequestCapsulePermission.accountPermissions.args args = new RequestCapsulePermission.accountPermissions.args();
            accountPermission.setAllowed(bChecked);
            accountPermission.setType(item.getTypeAccountPermission());
            args.setFrom(item.getFrom());
            args.setType(item.getTypeAccountPermissionArgs());
            accountPermission.setArgs(args);
            listAccountPermission.add(accountPermission);
        }
        requestObject.setCapsuleId(capsuleId);
        // The flag is read from a stored preference on each request, so a change there applies to
        // the next toggle.
        requestObject.setNewPermission(NewPermissionSupoortStore.getNewPermissionSupoortStatus(this));
        requestObject.setDevicePermissions(listdevicePermission);
        requestObject.setAccountPermissions(listAccountPermission);
        return requestObject;
    }

    private void sendUpdateRequest(RequestCapsulePermission requestObject) {
        // getViewModel() fills the viewModel field before it is used; the observer added below
        // does nothing with the result and a new one is registered on each toggle, each tied to
        // this activity's lifecycle.
        getViewModel();
        viewModel.updateRequest(requestObject);
        viewModel.getCapsulePermissionRes().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
            }
        });
    }

    private String makePPUrl(String privacyPolicyUrl) {
        // The url is inserted unchanged into an anchor tag whose label is the fixed text Privacy
        // Policy, for fromCustomHtml to parse.
        return "<a href=\"" + privacyPolicyUrl + "\">Privacy Policy</a>";
    }

    /**
     * Shows a toast telling the user to check the network connection
     */
    @Override
    public void showNetworkUnAvailable() {
        Toast.makeText(this, getString(R.string.bixby_common_popup_check_your_network_connection), Toast.LENGTH_SHORT).show();
    }
}
