/*
 * Connects a WebView to a Handler. Console messages are stripped of HTML tags, parsed as JSON and
 * posted with what 101, and page progress is reduced to two message codes, 50 while loading and
 * 100 when finished.
 */
package com.samsung.android.gearoplugin.activity.connection;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SAWebChromeClient extends WebChromeClient {

    private static final String TAG = SAWebChromeClient.class.getSimpleName();

    /**
     * These constants are sent as Handler message what values, not as progress percentages.
     */
    public static final int WEBPAGE_LOADING_PROGRESSING = 50;

    public static final int WEBPAGE_LOADING_FINISHED = 100;

    private Handler mHandler;

    public SAWebChromeClient(Handler handler) {
        mHandler = handler;
    }

    @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String msg = consoleMessage.message();

        if (SharedCommonUtils.DEBUGGABLE()) {
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::chrome::onConsoleMsg : " + msg);
        } else {
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::chrome::onConsoleMsg()");
        }

        // When mHandler is null nothing is parsed. A message that is not valid JSON is logged and
        // dropped.
        if (!TextUtils.isEmpty(msg)) {
            JSONObject jsonObject = null;
            try {
                msg = extractTextMsgfromHTML(msg);

                if (mHandler != null) {
                    Message message = new Message();

                    jsonObject = new JSONObject(msg);
                    message.obj = jsonObject;

                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::chrome::onConsoleMsg : SA Information exists!");

                    message.what = 101;
                    mHandler.sendMessage(message);
                }
            } catch (JSONException jsonE) {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::chrome::onConsoleMsg : can't parse the console msg to JSONObject," +
                        " can't set the token data");
                jsonE.printStackTrace();
            }
        }

        // Returning false lets the WebView's default console handling run as well.
        return false;
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        int handlingState;
        // For example, progress 37 sends 50, and progress 100 sends 100.
        if (newProgress < WEBPAGE_LOADING_FINISHED) {
            handlingState = WEBPAGE_LOADING_PROGRESSING;
        } else {
            handlingState = WEBPAGE_LOADING_FINISHED;
        }

        mHandler.sendEmptyMessage(handlingState);
    }

    public String extractTextMsgfromHTML(String msg) {
        if (msg == null) {
            return null;
        }

        // The lazy pattern removes each tag from a '<' to the first '>' after it. For example,
        // "<b>{"a":1}</b>" becomes {"a":1}. A '<' with no closing '>' is left as it is.
        return msg.replaceAll("\\<.*?>", "");
    }
}
