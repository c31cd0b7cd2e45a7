/*
 * Abstract base activity that registers itself on a shared activity stack when created and removes
 * itself when destroyed, at which point it may also finish every activity still on that stack.
 * HomeKeyListen watches for the home key, and a press is handed to a handler that marks the
 * activity as finished by the user, broadcasts a shutdown action, opens the launcher home screen
 * and finishes. A back press sets the same flag, and getFinishByUser combines that flag with the
 * stack manager's own. A static helper gives any FragmentActivity's root view key handling that
 * scrolls a ScrollView to its ends or by a page.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.HomeKeyListen;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseActivity;

public abstract class HMKillableActivity extends BaseActivity {
    private static final String TAG = HMKillableActivity.class.getSimpleName();

    private static final int HANDLER_HOMEKEY_PRESSED = 10;

    /**
     * Built without a looper argument, so it binds to the looper of the thread that creates the
     * activity; the home-key callback posts here instead of acting directly, so the steps below
     * run as a queued message.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_HOMEKEY_PRESSED) {
                // Set before finish() so that getFinishByUser already reports true during the
                // teardown that follows.
                isFinishedByUser = true;

                Intent i = new Intent();
                i.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                sendBroadcast(i);

                Intent startMain = new Intent(
                        Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
                finish();
            }
        }
    };
    /**
     * Stays null until initHomeKeyListen runs from onCreate.
     */
    private HomeKeyListen mHomeKeyListen = null;

    /**
     * Makes rootView focusable and focused so its key listener receives events. resourceId must
     * name a ScrollView in the activity's layout; it is looked up again on each key rather than
     * cached.
     */
    public static void setKeyListener(final View rootView,final int resourceId,final FragmentActivity activity) {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-up events act; down events return false and pass on, so each press
                // scrolls once.
                if (keyEvent.getAction()==KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // The scroll is posted to the ScrollView's queue rather than run inline; true is
                // returned even when the ScrollView is missing and nothing scrolls, so the key is
                // still consumed.
                if (keyEvent.getKeyCode()==KeyEvent.KEYCODE_MOVE_END) {
                    Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_END");
                    final ScrollView scrollView = activity.findViewById(resourceId);
                    if (scrollView!=null) {
                        scrollView.post(new Runnable(){
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    } else {
                        Log.i(TAG, "gearfit2plugin scrollveiw null");
                    }
                    return true;
                } else if (keyEvent.getKeyCode()==KeyEvent.KEYCODE_MOVE_HOME) {
                    Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_Home");
                    final ScrollView scrollView = activity.findViewById(resourceId);
                    if (scrollView!=null) {
                        scrollView.post(new Runnable(){
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    } else {
                        Log.i(TAG, "gearfit2plugin scrollveiw null");
                    }
                    return true;
                } else if (keyEvent.getKeyCode()==KeyEvent.KEYCODE_PAGE_DOWN) {
                    final ScrollView scrollView = activity.findViewById(resourceId);
                    if (scrollView!=null) {
                        scrollView.post(new Runnable(){
                            @Override
                            public void run() {
                                scrollView.pageScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    } else {
                        Log.i(TAG, "gearfit2plugin scrollveiw null");
                    }
                    return true;
                } else if (keyEvent.getKeyCode()==KeyEvent.KEYCODE_PAGE_UP) {
                    final ScrollView scrollView = activity.findViewById(resourceId);
                    if (scrollView!=null) {
                        scrollView.post(new Runnable(){
                            @Override
                            public void run() {
                                scrollView.pageScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    } else {
                        Log.i(TAG, "gearfit2plugin scrollveiw null");
                    }
                    return true;
                }
                // Any other key is left to the rest of the dispatch.
                return false;
            }
        });
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Taking focus back whenever it is lost keeps the key listener receiving events.
                if (!hasFocus) {
                    rootView.setFocusableInTouchMode(true);
                    rootView.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate starts");
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivityStack(this, "MainInfoActivity");

        // addFlags already sets this bit; setFlags with the same value as its mask sets it again,
        // so the pair has the effect of either call alone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initHomeKeyListen();
        Log.i(TAG, "onCreate ends");
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume starts");
        super.onResume();
        Log.i(TAG, "onResume ends");
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause starts");
        super.onPause();
        Log.i(TAG, "onPause ends");
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy starts");
        ActivityStackManager.getInstance().popActivityStack(this);
        // Runs on every destroy, whatever the cause, before deciding whether to close the whole
        // stack.
        HostManagerInterface.getInstance().settingSync(30, null, null, "exit");
        // When canDestroyPlugin() is true, every activity on the stack is finished along with this
        // one.
        if (canDestroyPlugin()) {
            ActivityStackManager.getInstance().finishAllActivity();
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy ends");
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Log.i(TAG, "onMenuOpened");
        // Records an analytics event each time the options menu opens, then defers to the default
        // handling.
        SALogUtil.insertSALog("201", 1L, "");
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        // Only logs; super.onPanelClosed is not called.
        Log.i(TAG, "onPanelClosed");
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "gearfit2plugin backpressed!!");
        // Flag is set before super so it is already true when the default back handling finishes
        // the activity.
        isFinishedByUser = true;
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The MENU key-up is only logged; the event still goes through normal dispatch.
        if (event.getKeyCode()==KeyEvent.KEYCODE_MENU&&event.getAction()==KeyEvent.ACTION_UP) {
            Log.i(TAG, "gearfit2plugin MENU key pressed!!");
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean getFinishByUser() {
        // True when either this instance or the shared stack manager reports a user-initiated
        // finish.
        if (isFinishedByUser || ActivityStackManager.getInstance().isFinishedByUser()) {
            return true;
        } else {
            return false;
        }
    }

    private void initHomeKeyListen() {
        mHomeKeyListen = new HomeKeyListen(this);
        // A press is routed through mHandler to shut down and go home; a long press is only
        // logged.
        mHomeKeyListen.setOnHomeBtnPressListener(new HomeKeyListen.OnHomeBtnPressLitener() {
            @Override
            public void onHomeBtnPress() {
                Log.i(TAG, "HOME key pressed!!");
                Message msg = mHandler.obtainMessage(HANDLER_HOMEKEY_PRESSED);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onHomeBtnLongPress() {
                Log.i(TAG, "HOME key long pressed!!");
            }
        });
    }
}
