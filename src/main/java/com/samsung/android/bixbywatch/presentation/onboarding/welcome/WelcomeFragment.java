/*
 * Shows the onboarding welcome screen, with a greeting and a sign-in button. A tap checks the
 * network, then registers a receiver for the login result broadcast and starts a login activity in
 * this app's package. A "success" result calls goToNext(true). The receiver unregisters itself
 * after any matching broadcast, and onDestroyView unregisters it if it is still registered,
 * tracked by isSALoginReceiverRegistered. On API 24 and above the message view slides and fades
 * in, and the sign-in container is then handed to a shared animation.
 */
package com.samsung.android.bixbywatch.presentation.onboarding.welcome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.onboarding.ProvisionBaseFragment;
import com.samsung.android.bixbywatch.presentation.onboarding.util.OnboardingUtil;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class WelcomeFragment extends ProvisionBaseFragment {
    private static final String TAG = "WelcomeFragment";
    /**
     * Action matched by both the receiver's filter and its onReceive check.
     */
    private static final String ACTION_MOBILE_SA_LOGIN_RES = "com.samsung.android.hostmanager.action.ACTION_MOBILE_SA_LOGIN_RES";

    private TextView messageView;
    private boolean isEnterAnimationNeeded; // flag for show animation
    private View signInContainer;
    /**
     * True from registerSALoginReceiver until either unregister path; it guards against
     * unregistering twice, which throws IllegalArgumentException.
     */
    private boolean isSALoginReceiverRegistered;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isEnterAnimationNeeded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_onboarding_welcome_page, container, false);
        if (view == null) {
            PLog.e(TAG, "onCreateView()", "view is null.");
            return null;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PLog.i(TAG, "onViewCreated", ">> Enter");
        initUi();

        if (isEnterAnimationNeeded){
            startEnterAnimation();
            isEnterAnimationNeeded = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Logs this event on every view destruction, whether or not sign-in happened.
        SaLogUtil.getInstance().insertSALog("510", "5011");
        if (isSALoginReceiverRegistered) {
            getActivity().unregisterReceiver(SALoginReceiver);
            isSALoginReceiverRegistered = false;
        }
        super.onDestroyView();
    }

    private void initUi() {
        messageView = activity.findViewById(R.id.message_view);
        // The greeting is fixed; this screen always shows the not-signed-in text.
        String connectSAMessage = getString(R.string.bixby_onboarding_welcome_message_hi_there) + "\n" + getString(R.string.bixby_onborading_welcome_message_not_sa_login);
        messageView.setText(connectSAMessage);

        signInContainer = activity.findViewById(R.id.sign_in_container);
        activity.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaLogUtil.getInstance().insertSALog("510", "5012");

                // With no network, only a toast is shown and no receiver is registered.
                if (!SimpleUtil.isNetworkAvailable(getContext())) {
                    PLog.i(TAG, "onClickSignInButton", "Network Not Available, Unable to SA sign In");
                    showNetworkUnAvailable();
                } else {
                    SALoginProcess();
                }
            }
        });
    }

    private void startEnterAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Stays 0 when messageView is null, so the container animation gets no offset from the
            // message animation.
            long endTime = 0;

            if (messageView != null) {
                // Animate message
                messageView.setAlpha(0);
                final ObjectAnimator animSlideUp = ObjectAnimator.ofFloat(messageView, "translationY", getResources().getDimension(R.dimen.bixby_onboarding_message_animation_offsetY), 0);
                animSlideUp.setDuration(833);

                final ObjectAnimator animFade = ObjectAnimator.ofFloat(messageView, "alpha", 0, 1);
                animFade.setDuration(417).setStartDelay(500);

                final AnimatorSet animSetMessage = new AnimatorSet();
                animSetMessage.playTogether(animSlideUp, animFade);
                animSetMessage.start();

                // The total duration is the longer branch: max(833, 500 + 417) = 917 ms.
                endTime = animSetMessage.getTotalDuration();
            }

            // Runs even without a message view, then receiving 0 instead of 917.
            OnboardingUtil.setCommonAnimation(signInContainer, endTime);
        }
    }

    private void SALoginProcess() {
        try {
            // The request code travels as an extra and the result comes back by broadcast, not
            // through startActivityForResult.
            final int REQUEST_SA_LOGIN = 2;
            Intent mobileAliveIntent = new Intent();
            mobileAliveIntent.setComponent(new ComponentName(getActivity().getApplication().getPackageName(),
                    "com.samsung.android.gearoplugin.activity.HMSALoginActivity"));
            mobileAliveIntent.putExtra("requestCode", REQUEST_SA_LOGIN);
            // The receiver is registered before the launch so that a quick result broadcast is not
            // missed; if startActivity throws, it stays registered until onDestroyView.
            registerSALoginReceiver();
            startActivity(mobileAliveIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            getActivity().finish();
        } catch (SecurityException e) {
            e.printStackTrace();
            getActivity().finish();
        }
    }

    private void registerSALoginReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MOBILE_SA_LOGIN_RES);
        // On API 33 and above an export flag is required; RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(SALoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(SALoginReceiver, filter);
        }
        isSALoginReceiverRegistered = true;
    }

    private BroadcastReceiver SALoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_MOBILE_SA_LOGIN_RES.equals(action)) {
                String result = intent.getStringExtra("result");
                // Only "success" advances the flow; "fail" logs the error code (0 if absent), and
                // any other result does nothing before unregistering.
                if ("success".equals(result)) {
                    goToNext(true);

                } else if ("fail".equals(result)) {
                    int errorCode = intent.getIntExtra("errorcode", 0);
                    PLog.e(TAG, "SALoginReceiver", "error: " + errorCode);
                }

                // Unregisters after any matching result, so a failed login needs another tap,
                // which registers the receiver again.
                getActivity().unregisterReceiver(this);
                isSALoginReceiverRegistered = false;
            }
        }
    };

    public void showNetworkUnAvailable() {
        String connectionDescriptionWifi = getString(R.string.bixby_common_toast_cannot_connect_to_network);
        // A short toast on the host activity; the user stays on this screen.
        Toast.makeText(getActivity(), connectionDescriptionWifi, Toast.LENGTH_SHORT).show();
    }
}
