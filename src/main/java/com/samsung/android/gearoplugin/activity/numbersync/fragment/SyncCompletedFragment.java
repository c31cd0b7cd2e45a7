/*
 * Shows the completion screen once number sync setup succeeds. It fills the message with the
 * SECONDARY_ADDRESS extra from the host activity's intent and saves the register and twinning
 * states. It also fetches the synced watch list to refresh a notification. After five seconds it
 * saves the activation state, clears the number-sync activity stack and opens the eSIM profile
 * screen. The delayed navigation and the watch-list request both start in onViewCreated and are
 * both stopped in onDestroyView, so neither acts on a view that is gone.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.NumberSyncTwinning;
import com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.gettwinningrelations.GetTwinningRelationsResponseBody;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;

public class SyncCompletedFragment extends BaseFragment {
    private static final String TAG = "SyncCompletedFragment";
    private Activity mActivity;
    private TextView syncedCompleteMessageTextView;
    private String syncCompleteMessage;
    private String secondaryAddress;
    private Context mContext;

    private String mDeviceId;

    private Call<GetTwinningRelationsResponseBody> getTwinningRelationsRetrofitCall;

    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread. The navigation
     * runnable is the only thing posted to it, so onDestroyView can clear it with a null token.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mActivity is normally set by now and the navigation
        // bar of the host window is hidden.
        hideBottomNavigationBar();
    }

    private void hideBottomNavigationBar() {
        NSLog.i(TAG, "hideBottomNavigationBar", ">> Enter");
        // WindowInsetsController exists only from API 30 (R); older versions fall back to the
        // deprecated system UI visibility flags below.
        if (Build.VERSION.SDK_INT >= 30) {
            NSLog.i(TAG, "hideBottomNavigationBar", "Build.Version is >= 30 (R)");
            WindowInsetsController controller;
            if (mActivity != null) {
                NSLog.i(TAG, "hideBottomNavigationBar", "getting getWindow().getInsetsController() from mActivity");
                controller = mActivity.getWindow().getInsetsController();
            } else {
                NSLog.i(TAG, "hideBottomNavigationBar", "getting getWindow().getInsetsController() from getActivity()");
                controller = getActivity().getWindow().getInsetsController();
            }
            // getInsetsController() can return null, for example before the window's decor view
            // exists, so the hide is skipped in that case.
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars());
            }
        } else {
            NSLog.i(TAG, "hideBottomNavigationBar", "Build.Version is not >= 30 (R)");
            // IMMERSIVE_STICKY keeps the bar hidden; a swipe shows it only briefly, and the
            // stable/hide-navigation layout flags stop content from jumping when it does.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // hide nav bar
        }

        NSLog.i(TAG, "hideBottomNavigationBar", ">> Complete <<");
    }

    @Override
    public void onAttach(Context context) {
        NSLog.i(TAG, "onAttach", ">> Enter");
        super.onAttach(context);
        // The context passed to onAttach is normally the host Activity; otherwise the activity is
        // looked up through getActivity().
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = getActivity();
        }
        NSLog.i(TAG, "onAttach", ">> Complete <<");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreateView", ">> Enter");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sync_completed, container, false);
        // Cached here so onViewCreated can format the message into it.
        syncedCompleteMessageTextView = view.findViewById(R.id.numberSyncMessageOne);
        NSLog.i(TAG, "onCreateView", ">> Complete <<");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mDeviceId = NumberSyncUtil.getDeviceId(getContext());
        // The address is read from the host activity's intent, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        syncCompleteMessage = getResources().getString(R.string.your_watch_is_now_synced_with);
        // The leading newline puts the address on its own line. For example, the extra "+15550100"
        // becomes "\n+15550100" and is substituted into the string resource's format placeholder.
        secondaryAddress = "\n";
        secondaryAddress += bundle.getString("SECONDARY_ADDRESS");
        syncedCompleteMessageTextView.setText(String.format(syncCompleteMessage, secondaryAddress));
        // The request starts before the five-second timer, so the list can arrive while the screen
        // is still showing.
        getSyncedWatchList();
        waitAndNavigateToMobilePlanProfileView();
        // Register and twinning states are saved as soon as the screen appears; the activation
        // state is saved only when the timer fires.
        NumberSyncUtil.saveFNNumberSyncRegisterStateAndSendBroadcast(mDeviceId, true);
        NumberSyncUtil.saveFNNumberSyncTwinningStateAndSendBroadcast(mDeviceId, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        NSLog.i(TAG, "onStart", ">> Enter");
        // Runs on every start, so the app bar stays hidden when the fragment returns from the
        // background.
        if (getAppBarLayout() != null)
            getAppBarLayout().setVisibility(View.GONE);
    }

    private void waitAndNavigateToMobilePlanProfileView() {
        NSLog.i(TAG, "waitAndNavigateToMobilePlanProfileView", ">> Enter");
        // The handler is cleared in onDestroyView, so the navigation does not fire if the view is
        // destroyed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NSLog.i(TAG, "waitAndNavigateToMobilePlanProfileView", "navigating to mobile plan profile view");
                // The activation state is saved and the completion broadcast sent before the back
                // stack is finished. The eSIM screen is launched last, using the context captured
                // in onViewCreated.
                NumberSyncUtil.saveFNNumberSyncActivationState(mDeviceId, true);

                NumberSyncUtil.sendFNNumberSyncSetupCompletedBroadcast(mDeviceId, true);

                ActivityStackManager.getInstance().fininshActivityForFNNumberSyncBackStack();

                NumberSyncUtil.gotoEsimProfileScreen(mContext, mDeviceId);
            }
        }, 5000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message, which cancels the navigation if
        // the view is destroyed within five seconds.
        mHandler.removeCallbacksAndMessages(null);
        // The call is null only if getSyncedWatchList never ran; cancel() stops a request that is
        // still in flight.
        if (getTwinningRelationsRetrofitCall != null) {
            NSLog.i(TAG, "onDestroyView", "cancelling getTwinningRelationsRetrofitCall");
            getTwinningRelationsRetrofitCall.cancel();
        }
    }

    private void getSyncedWatchList() {
        NSLog.i(TAG, "getSyncedWatchList", "calling getSyncedWatchList");
        getTwinningRelationsRetrofitCall = NumberSyncTwinning
                .getSyncedWatchList(new GetTwinningRelationsCallback());
    }

    /**
     * On success, passes the relation list to NumberSyncUtil, which updates the cache and shows
     * the notification.
     */
    private class GetTwinningRelationsCallback implements RestApiCallback<List<TwinningRelation>> {

        @Override
        public void onSuccess(List<TwinningRelation> data) {
            NSLog.i(TAG, "GetTwinningRelationsCallback.OnSuccess", "Watch List retrieved Successfully, pushing/updating notificaiton");
            NumberSyncUtil.updateCacheAndShowFNNumberSyncNotification(data);
        }

        @Override
        public void onFailure(ErrorResponse errorResponse) {
            NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure", String.format("Get watch list failed with error message:\n%s", errorResponse.getMessage()));
            NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure", "Get watch list filed with errorID: " + errorResponse.getErrorId());
            NSLog.i(TAG, "GetTwinningRelationsCallback.onFailure", "http error code: " + errorResponse.getHttpCode());
            // Every failure branch only logs; nothing is retried and the UI does not change. A
            // timeout is checked first, so it is logged as a timeout whatever its HTTP code; a 401
            // is logged as an invalid token.
            if (errorResponse.isConnectionTimeoutError()) {
                NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure", "Time out error");
            } else if (errorResponse.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure", "got invalid token error");
            } else {
                NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure", "got error other than invalid token");
                // The error ID "SVC1047" is logged as meaning an empty list; no other handling
                // follows.
                if (errorResponse.getErrorId().equals("SVC1047")) {
                    NSLog.i(TAG, "GetTwinningRelationsCallback.onFailure", "ErrorCodes SVC1047 is received, empty list loading");
                }
            }
        }
    }
}
