/*
 * Shows the detail screen for one capsule, identified by the id, name and user id in the launching
 * intent, and fills it in from LiveData that CapsuleDetailViewModel publishes after loadData. The
 * loading circle is hidden once the theme color has arrived and privacy data is either known to be
 * absent or received; a 20-second timer also hides it if data never arrives. Link button clicks go
 * to CapsuleDetailLinkingManager, which reports back through setLinkState and also receives
 * activity results. The Discover fragment is added on the first resume after creation. The Manage
 * fragment is added once both the access-user-data card and the permissions detail have arrived,
 * whichever comes second.
 */
package com.samsung.android.bixbywatch.presentation.services.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.bixbywatch.CapsuleDetailAppBarActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.CapsuleDetail;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.presentation.services.detail.discover.DiscoverFragment;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.DetailBaseItem;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.ManageFragment;
import com.samsung.android.bixbywatch.presentation.services.main.cards.LoginCardUtil;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.ExtendedAppBar.AppBarAssistant;
import com.samsung.android.bixbywatch.util.widget.RemoteImageView;

import java.util.List;

/**
 * Implements the linking view interface so CapsuleDetailLinkingManager can drive the link button,
 * open dialogs and start activities through this screen.
 */
public class CapsuleDetailActivity
        extends CapsuleDetailAppBarActivity
        implements AccountLinkingInterface.ViewInterface {

    private static final String TAG = "CapsuleDetailActivity";

    private static final int CAPSULE_TITLE_FONT_SIZE = 38;
    private static final int CAPSULE_DEVELOPER_NAME_FONT_SIZE = 15;
    private static final float MAX_FONT_SCALE = 1.2f;
    /**
     * Used as both the total duration and the tick interval of the loading timer.
     */
    private static final Long loadingTimerMilis = 20000L;

    private String capsuleName;
    private String capsuleId;
    private String userId;

    private int themeColor;

    /**
     * Set by the card list observer, and checked by the permissions observer before loading the
     * Manage fragment.
     */
    private boolean isAllowAccessAvailable = false;
    /**
     * Set from the permissions observer and from activity results, and pushed back into the view
     * model on each pause.
     */
    private PermissionsDetail permissionsDetail = null;

    CapsuleDetailViewModel viewModel;
    private FragmentManager fragmentManager;
    private AppBarAssistant appBarAssistant;

    private ManageFragment manageFragment;

    private TextView hiddenVersionTextView;

    private ImageButton linkButton;
    private CapsuleDetailLinkingManager linkingManager;

    private boolean showLinkButtonHighlight = false;

    /**
     * Starts true, so the loading circle waits for privacy data until the card list shows no
     * access-user-data card.
     */
    private boolean isPrivacyAvailable = true;
    private boolean isPrivacyReceived = false;
    private boolean isCapsuleDetailReceived = false;

    /**
     * Set true in onCreate and cleared after initFragments runs in onResume, so fragments are
     * added once per creation.
     */
    private boolean isInitFragmentRequired = false;

    /**
     * Static, so it outlives this instance; a later instance's loadData cancels a timer started by
     * an earlier one.
     */
    static CountDownTimer countDownTimer = null;
    private CountDownTimer loadingTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.i(TAG, "onCreate", ">> Enter");
        setContents(R.layout.activity_capsule_detail);

        if (this.getIntent() != null) {
            userId = this.getIntent().getStringExtra("CAPSULE_DETAIL_USER_ID");
            capsuleId = this.getIntent().getStringExtra("CAPSULE_DETAIL_ID");
            capsuleName = this.getIntent().getStringExtra("CAPSULE_DETAIL_NAME");
            // Reset on every creation, because the Manage fragment waits for both this flag and
            // the permissions detail.
            isAllowAccessAvailable = false;
            isInitFragmentRequired = true;
            permissionsDetail = null;

            // finish() does not return, so setup is stopped explicitly for an empty id.
            if (TextUtils.isEmpty(capsuleId)) {
                finish();
                return;
            }

            setTitle("");

            showLoadingCircle(true);
            // When the launch asks for login, the view model is told not to check the
            // account-linked state, and the link button is pressed briefly once it appears.
            showLinkButtonHighlight = this.getIntent()
                    .getBooleanExtra("CAPSULE_DETAIL_LOGIN_REQUEST", false);
            getViewModel().setNeedCheckCpAccountLinked(!showLinkButtonHighlight);

            setActionBarSettings();

            init();

            // Must be created before initCapsuleData, because the link observers registered there
            // call linkingManager.setLinkState.
            linkingManager = new CapsuleDetailLinkingManager(this, getViewModel());
            initCapsuleData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PLog.i(TAG, "onResume", ">> Enter");
        if (isInitFragmentRequired) {
            PLog.i(TAG, "onResume", "Initializing Fragments");
            initFragments();
            isInitFragmentRequired = false;
        }
    }

    private void setActionBarSettings() {
        linkButton = findViewById(R.id.app_bar_link_button);
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anything other than a true linked value, including null, logs as Connect; for
                // capsuleName "Weather" while linked the logged id is "Weather;Remove".
                String linkStatus = (getViewModel().getLinkedStatus().getValue() != null
                        && getViewModel().getLinkedStatus().getValue().equals(true))
                        ? ";Remove" : ";Connect";
                String serviceId = capsuleName + linkStatus;
                SaLogUtil.getInstance().insertSALog("521",
                        "5211",
                        serviceId);
                linkingManager.handleAccountLinking();
            }
        });
    }

    private void initFragments() {
        PLog.i(TAG, "initFragments", "Initializing Fragments: Discover");

        DiscoverFragment discoverFragment = new DiscoverFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.capsule_detail_discover_container, discoverFragment)
                .commit();

        // Check if access user data is available
        viewModel = ViewModelProviders.of(this).get(CapsuleDetailViewModel.class);
        viewModel.getCardListNotifier().observe(this, new Observer<List<DetailBaseItem>>() {
            @Override
            public void onChanged(List<DetailBaseItem> detailCardItems) {
                // Only the first item decides; an empty or null list counts as no access-user-data
                // card.
                if (detailCardItems != null && detailCardItems.size() > 0
                        && detailCardItems.get(0).getItemType() == DetailBaseItem.DetailItemType.AccessUserData) {
                    isAllowAccessAvailable = true;
                    isPrivacyAvailable = true;
                    if (permissionsDetail != null) {
                        loadManageFragment();
                    }
                } else {
                    isPrivacyAvailable = false;

                    // Hide 'Manage' label above ManageFragment
                    TextView manageTilelabel = findViewById(R.id.capsule_detail_manage_title);
                    manageTilelabel.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Get permissions detail
        viewModel.getPrivacyItemValues().observe(this,
                new Observer<PermissionsDetail>() {
                    @Override
                    public void onChanged(PermissionsDetail permissionsDetail) {
                        // A null value is ignored, so the last received permissions detail is
                        // kept.
                        if (permissionsDetail != null) {
                            CapsuleDetailActivity.this.permissionsDetail = permissionsDetail;
                            if (isAllowAccessAvailable) {
                                loadManageFragment();
                            }
                        }
                    }
                });
        PLog.i(TAG, "initFragments", "<< Leave");
    }

    private void loadManageFragment() {
        PLog.i(TAG, "loadManageFragment", ">> Enter");
        // Both observers can call this method, so the null check stops a second replace of the
        // Manage fragment.
        if (manageFragment == null) {
            // Privacy counts as received only once the fragment is being created, not when the
            // permissions value first arrives.
            isPrivacyReceived = true;
            // If the theme color already arrived, the loading circle is hidden here; otherwise the
            // theme color observer hides it later.
            if (isCapsuleDetailReceived) {
                PLog.d(TAG, "LoadingTimerOnFinish", "isCapsuleDetailReceived");
                setLoading(false);
            }
            Bundle data = new Bundle();
            data.putParcelable("CAPSULE_PERMISSION_DETAILS", permissionsDetail);
            manageFragment = new ManageFragment();
            manageFragment.setArguments(data);

            fragmentManager.beginTransaction()
                    .replace(R.id.capsule_detail_manage_container, manageFragment)
                    .commit();
        }
    }

    private void setThemeColor(int themeColor) {
        // The same color is wrapped in a separate GradientDrawableBackground for each of the four
        // surfaces, so none share a drawable instance.
        this.getWindow().setBackgroundDrawable(new GradientDrawableBackground(themeColor));
        this.getCustomAppbarLayout().setBackground(new GradientDrawableBackground(themeColor));
        this.getCustomAppBarAssistant().getCustomView().setBackground(new GradientDrawableBackground(themeColor));
        ((LinearLayout) findViewById(R.id.app_bar_title_container_capsule_detail)).setBackground(new GradientDrawableBackground(themeColor));
    }

    private void initCapsuleData() {
        PLog.i(TAG, "initCapsuleData", capsuleId);
        CapsuleDetailViewModel viewModel = getViewModel();
        viewModel.getCapsuleDetail()
                .observe(this, new Observer<CapsuleDetail>() {
                    @Override
                    public void onChanged(CapsuleDetail capsuleDetail) {
                        if (capsuleDetail != null) {
                            PLog.i(TAG, "getCapsuleDetail", capsuleDetail.getId());
                            setCapsuleDetail(capsuleDetail);
                        } else {
                            PLog.e(TAG, "getCapsuleDetail", "capsuleDetail is null");
                        }
                    }
                });

        viewModel.getThemeColor().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                PLog.i(TAG, "getThemeColor", "background color: " + integer);
                // The field starts at 0, so an emitted color of 0 equals it and never marks the
                // detail as received or hides the loading circle.
                if (integer != null && integer != themeColor) {
                    themeColor = integer;
                    isCapsuleDetailReceived = true;
                    // Hides the loading circle once privacy is known to be absent or the Manage
                    // fragment has been loaded.
                    if (!isPrivacyAvailable || isPrivacyReceived) {
                        PLog.d(TAG, "LoadingTimerOnFinish", "!isPrivacyAvailable || isPrivacyReceived");
                        setLoading(false);
                    }
                }
            }
        });

        viewModel.getLinkAvailableStatus()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isLinkAvailable) {
                        if (isLinkAvailable != null) {
                            PLog.d(TAG, "getLinkAvailableStatus", "onChanged: " + isLinkAvailable);
                            // An available link first shows a dimmed, disabled button (Checking);
                            // an unavailable one hides it (NoNeed).
                            linkingManager.setLinkState(isLinkAvailable
                                    ? AccountLinkingInterface.LinkState.Checking
                                    : AccountLinkingInterface.LinkState.NoNeed);
                        }
                    }
                });
        viewModel.getLinkedStatus()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isLinked) {
                        if (isLinked != null) {
                            PLog.d(TAG, "getLinkedStatus", "onChanged: " + isLinked);
                            linkingManager.setLinkState(isLinked
                                    ? AccountLinkingInterface.LinkState.LogIn
                                    : AccountLinkingInterface.LinkState.LogOut);
                        }
                    }
                });

        // Runs after every observer is registered, so no emitted value is missed by a missing
        // observer.
        loadData();
    }

    private void loadData() {
        if (SimpleUtil.isNetworkAvailable(this)) {
            getViewModel().loadData(capsuleId, capsuleName);
            // Cancels a timer left by an earlier instance so its onFinish cannot hide this
            // screen's loading circle early.
            if (countDownTimer != null) {
                PLog.d(TAG, "LoadingTimerOnStart", capsuleName + " : cancelling previous timer");
                countDownTimer.cancel();
            }
            setLoadingTimer();
        } else {
            // Without a network the screen closes at once and no loading timer is started.
            Toast.makeText(this, getString(R.string.bixby_common_popup_check_your_network_connection), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void setCapsuleDetail(CapsuleDetail capsuleDetail) {
        // Runs before capsuleName is updated from the detail, so the app bar title keeps the name
        // from the intent.
        setAppBar();

        FrameLayout frameLayout = findViewById(R.id.capsule_detail_image_container);
        // Each emitted detail adds a further image view to the container; earlier ones are not
        // removed.
        RemoteImageView remoteImageView = new RemoteImageView(this);
        remoteImageView.loadCircleCroppedImage(this, capsuleDetail.getIconUrl(), true);
        frameLayout.addView(remoteImageView);

        String title = capsuleDetail.getName();
        // The != compares references, so any non-null title that is a different object replaces
        // the intent name.
        if (title != null && capsuleName != title) {
            capsuleName = title;
        }
        TextView tv_title = findViewById(R.id.title_area_title_capsule_detail);
        float systemFontScale = getSystemFontScale();
        if (systemFontScale > MAX_FONT_SCALE) {
            // Only above a 1.2 scale: at scale 1.5 the title becomes (int)(38 / 1.5) + 2 = 25 + 2
            // = 27 sp; otherwise the layout's size stays.
            int titleFontSize = (int) (CAPSULE_TITLE_FONT_SIZE / systemFontScale) + 2;
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
        }
        tv_title.setText(capsuleName);

        String developerName = capsuleDetail.getDeveloper();
        if (developerName != null) {
            TextView tv_developer_name = findViewById(R.id.title_area_developer_name_capsule_detail);
            if (systemFontScale > MAX_FONT_SCALE) {
                // At scale 1.5 this gives (int)(15 / 1.5) + 1 = 10 + 1 = 11 sp.
                int developerNameFontSize = (int) (CAPSULE_DEVELOPER_NAME_FONT_SIZE / systemFontScale) + 1;
                tv_developer_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, developerNameFontSize);
            }
            tv_developer_name.setText(developerName);
        }
    }

    private void setAppBar() {
        View appBarLayout = findViewById(R.id.app_bar_capsule_detail);
        appBarLayout.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.app_bar_tool_bar_capsule_detail);
        appBarAssistant = new AppBarAssistant(this, toolbar);
        appBarAssistant.setTitle(capsuleName, getSystemFontScale());
    }

    private float getSystemFontScale() {
        // Falls back to 1 when the system font scale setting is missing.
        return Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1f);
    }

    private void init() {}

    private CapsuleDetailViewModel getViewModel() {
        // Returns the same activity-scoped instance on every call, so repeated lookups share one
        // view model.
        return ViewModelProviders.of(this).get(CapsuleDetailViewModel.class);
    }

    public String getCapsuleId() { return capsuleId; }

    public String getCapsuleName() { return capsuleName; }

    private void setLoading(Boolean isLoading) {
        PLog.d(TAG, "setLoading", "" + isLoading);
        showLoadingCircle(isLoading);
    }

    private void setLoadingTimer() {
        // Both fields hold the same timer; after 20 s onFinish hides the loading circle whether or
        // not data arrived.
        loadingTimer = countDownTimer = new CountDownTimer(loadingTimerMilis, loadingTimerMilis) {
            @Override
            public void onTick(long millisUntilFinished) {
                PLog.d(TAG, "LoadingTimerOnStart", capsuleName);
                showLoadingCircle(true);
            }

            @Override
            public void onFinish() {
                PLog.d(TAG, "LoadingTimerOnFinish", capsuleName);
                showLoadingCircle(false);
            }
        }.start();
    }

    @Override
    public void setLinkState(AccountLinkingInterface.LinkState linkState) {
        PLog.i(TAG, "setLinkState", linkState.toString());
        // Cases fall through: Linked shows a toast and then does the LogIn work, and LogIn removes
        // the pending login request and then updates the button as LogOut does.
        switch (linkState) {
            case Linked:
                Toast.makeText(this,
                        this.getString(
                                R.string.bixby_capsule_detail_linking_successful_message,
                                capsuleName),
                        Toast.LENGTH_SHORT)
                        .show();
                /* do not break; go on LogIn */
            case LogIn:
                // Remove capsuleID which login requested
                LoginCardUtil.removeLoginRequestedCapsule(getApplicationContext(), userId, capsuleId);

                /* do not break; go on LogOut */
            case LogOut:
                // LogOut shows the link icon; Linked and LogIn show the unlink icon.
                int imageResourceId = linkState.equals(AccountLinkingInterface.LinkState.LogOut)
                        ? R.drawable.service_ic_link
                        : R.drawable.service_ic_unlink;
                linkButton.setImageResource(imageResourceId);
                // 204 of 255 is the enabled alpha; Checking uses 102, which dims the button to
                // about 40 percent.
                linkButton.setImageAlpha(204);
                linkButton.setEnabled(true);
                linkButton.setVisibility(View.VISIBLE);
                setLinkButtonHighlight();
                // Same condition as the theme and privacy paths, so whichever of the three arrives
                // last hides the loading circle.
                if ((!isPrivacyAvailable || isPrivacyReceived) && isCapsuleDetailReceived) {
                    PLog.d(TAG, "LoadingTimerOnFinish", "!isPrivacyAvailable || isPrivacyReceived) && isCapsuleDetailReceived");
                    setLoading(false);
                }
                break;
            case Processing:
                // Shows the loading circle after 300 ms; the post is not cancelled, so a state
                // change within that delay still shows it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PLog.d(TAG, "LoadingTimerOnStart", "");
                        setLoading(true);
                    }
                }, 300);
                break;
            case Checking:
                linkButton.setImageAlpha(102);
                linkButton.setEnabled(false);
                linkButton.setVisibility(View.VISIBLE);
                break;
            case None:
            case NoNeed:
                linkButton.setVisibility(View.GONE);
                break;
        }
    }

    private void setLinkButtonHighlight() {
        // Runs at most once per launch, because the flag is cleared; the button looks pressed from
        // 300 ms to 1000 ms after the call.
        if (linkButton != null && linkButton.getVisibility() == View.VISIBLE && showLinkButtonHighlight) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    linkButton.setPressed(true);
                }
            }, 300);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    linkButton.setPressed(false);
                }
            }, 1000);
            showLinkButtonHighlight = false;
        }
    }

    @Override
    public void startActivityForResult(Class activityClass, Intent intent, int requestCode) {
        // Sets the target class on the caller's intent, then starts it through the two-argument
        // overload.
        intent.setClass(this, activityClass);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.d(TAG, "onActivityResult", "resultCode: " + resultCode);
        // The linking manager handles the result first; a missing permissions extra in data sets
        // permissionsDetail to null.
        linkingManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume on return, so clearing the flag here keeps
        // fragments from being added again.
        isInitFragmentRequired = false;
        if(data != null) {
            permissionsDetail = data.getParcelableExtra("CAPSULE_PERMISSION_DETAILS");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view model's privacy LiveData then re-emits this value; a null is ignored by the
        // permissions observer.
        getViewModel().setPrivacyItemValues(permissionsDetail);
    }

    @Override
    public void onDestroy() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
            // Clears the shared static only if it still holds this instance's timer, so a newer
            // instance's timer stays reachable for cancelling.
            if (countDownTimer == loadingTimer) {
                countDownTimer = null;
            }
            loadingTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public AlertDialog createRemoveDialog(boolean isDeleteUserData, DialogCallback callback) {
        PLog.d(TAG, "createRemoveDialog", ">> Enter");
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.BixbyWatchAppTheme_Dialog);
        // Formatting with "%s" returns the string unchanged; isDeleteUserData picks which of the
        // two messages is shown.
        String arg1 = String.format("%s", getString(R.string.bixby_remove_account_description, capsuleName));
        String arg2 = String.format("%s", getString(R.string.bixby_capsule_detail_manage_delete_user_data_dialog, capsuleName));
        builder.setMessage(isDeleteUserData ? arg2 : arg1);

        builder.setPositiveButton(R.string.bixby_remove_account_popup_remove,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveButtonClicked();
                    }
                });

        builder.setNegativeButton(R.string.bixby_common_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeButtonClicked();
                        // Cancel dismisses explicitly after the callback; the positive button
                        // relies on AlertDialog's own dismissal after a button click.
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }
}
