/*
 * Backs a developer screen that lists diagnostic summaries in an expandable list. Each summary is
 * one group whose header shows its timestamp and whose single child shows every field. The child's
 * buttons either put a text report built by makeCopyString on the clipboard, or run a two-dialog
 * flow (comment, then confirm) that posts that report with the comment to a hook URL on a
 * background thread. replaceItems swaps the whole list, and setInfo supplies the reporter name and
 * account id that are read when a post runs.
 */
package com.samsung.android.bixbywatch.presentation.settings.developer_option.Summary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.Summary;
import com.samsung.android.bixbywatch.util.BixbyStorageUtil;
import com.samsung.android.bixbywatch.util.PLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SummaryExpandableListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "SummaryExpandableListAdapter";
    /**
     * Group positions index straight into this list; replaceItems stores the caller's list itself
     * rather than a copy.
     */
    private List<Summary> mItems = new ArrayList<>();
    private Activity mActivity;
    /**
     * Both default to empty so getUserName yields "" when setInfo was never called.
     */
    private String mAccountId = "";
    private String mName = "";

    /**
     * The activity is used to inflate dialogs, reach the clipboard service, show toasts and get
     * back to the UI thread from the sender thread.
     */
    SummaryExpandableListAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * A change made later by the caller to the same list is only drawn after another notify.
     */
    public void replaceItems( List<Summary> items ) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Only stored here; the values are read when a post is built, so a call made after the list is
     * shown still affects later posts.
     */
    void setInfo(String accountId, String name) {
        this.mAccountId = accountId;
        this.mName = name;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail view for that summary.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is not used because there is only one child per group.
        return mItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is a recycled row; inflate only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_summary_list_header, parent, false);
        }

        TextView header = convertView.findViewById(R.id.summary_list_header);

        // An empty timestamp shows a fixed placeholder label; getTimeStamp must not return null
        // here, since isEmpty is called on it.
        if (mItems.get(groupPosition).getTimeStamp().isEmpty()) {
            header.setText("unknown utterance");
        } else {
            header.setText(mItems.get(groupPosition).getTimeStamp());
        }

        return convertView;
    }

    /**
     * Gives one line per data entry as "requestId (priorRequestId)", with lines joined by '\n' and
     * no trailing newline. For entries A with prior P and B with prior A, the result is "A (P)\nB
     * (A)". An empty data list gives "".
     */
    private String getRequestIds(Summary summary) {
        StringBuilder requestIds = new StringBuilder();
        for (Summary.Data data : summary.getDataList()) {
            if (requestIds.length() > 0) {
                requestIds.append('\n');
            }
            requestIds.append(data.getRequestId());
            requestIds.append(" (");
            requestIds.append(data.getPriorRequestId());
            requestIds.append(")");
        }
        return requestIds.toString();
    }

    /**
     * Each entry yields "> " plus its ASR text, then one "(TTS) " line per speech string. For ASR
     * "hi" with speeches "Hello" and "Bye", the result is "> hi\n(TTS) Hello\n(TTS) Bye". A second
     * entry starts on the next line.
     */
    private String getUtterances(Summary summary) {
        StringBuilder utterances = new StringBuilder();
        for (Summary.Data data : summary.getDataList()) {
            // The separator goes only before the second and later entries, so the text never
            // starts with a newline.
            if (utterances.length() > 0) {
                utterances.append('\n');
            }
            utterances.append("> ");
            utterances.append(data.getAsr());
            for(String speech : data.getSpeechList()) {
                utterances.append('\n');
                utterances.append("(TTS) ");
                utterances.append(speech);
            }
        }
        return utterances.toString();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_summary_item, parent, false);
        }

        // The listeners below capture this summary. Because they are set again on every bind, a
        // recycled row always acts on the summary it currently shows.
        Summary summary = mItems.get(groupPosition);

        TextView bixbyClientVersion = convertView.findViewById(R.id.summary_list_item_bixby_client_version);
        bixbyClientVersion.setText(summary.getBixbyClientVersion());

        TextView bixbyServiceVersion = convertView.findViewById(R.id.summary_list_item_bixby_service_version);
        bixbyServiceVersion.setText(summary.getBixbyServiceVersion());

        TextView bixbyWakeUpVersion = convertView.findViewById(R.id.summary_list_item_bixby_wakeup_version);
        bixbyWakeUpVersion.setText(summary.getBixbyWakeUpVersion());

        TextView cesHostname = convertView.findViewById(R.id.summary_list_item_ces_hostname);
        cesHostname.setText(summary.getCesHostname());

        TextView canTypeId = convertView.findViewById(R.id.summary_list_item_can_type_id);
        canTypeId.setText(summary.getCanTypeId());

        TextView revision = convertView.findViewById(R.id.summary_list_item_revision);
        revision.setText(summary.getRevision());

        TextView conversationId = convertView.findViewById(R.id.summary_list_item_conversation_id);
        conversationId.setText(summary.getConversationId());

        TextView requestIds = convertView.findViewById(R.id.summary_list_item_request_ids_all_page_stack);
        requestIds.setText(getRequestIds(summary));

        TextView userId = convertView.findViewById(R.id.summary_list_item_user_id);
        userId.setText(summary.getUserId());

        TextView serviceId = convertView.findViewById(R.id.summary_list_item_svc_id);
        serviceId.setText(summary.getServiceId());

        TextView viewportId = convertView.findViewById(R.id.summary_list_item_viewport_id);
        viewportId.setText(summary.getViewportId());

        TextView storeCountry = convertView.findViewById(R.id.summary_list_item_store_country);
        storeCountry.setText(summary.getStoreCountry());

        TextView timeZone = convertView.findViewById(R.id.summary_list_item_time_zone);
        timeZone.setText(summary.getTimeZone());

        TextView utterances = convertView.findViewById(R.id.summary_list_item_utterances);
        utterances.setText(getUtterances(summary));

        TextView lastError = convertView.findViewById(R.id.summary_list_item_last_error);
        lastError.setText(summary.getLastError());

        Button copy = convertView.findViewById(R.id.summary_list_item_button_copy);
        // setOnClickListener replaces the listener from the row's previous bind.
        copy.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipBoard(summary);
            }
        });

        Button slack = convertView.findViewById(R.id.summary_list_item_button_slack);
        slack.setOnClickListener( new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              copyToSlack(summary);
           }
        });

       return convertView;
    }

    /**
     * Lists the same fields in the same order as the child view, one "label : value" per line. The
     * multi-line request-id and utterance blocks continue onto the following lines, and the last
     * line has no trailing newline. Both the clipboard copy and the post use this text.
     */
    private String makeCopyString(Summary summary) {
        return "Bixby Client version : " + summary.getBixbyClientVersion() + "\n" +
                "Bixby Service version : " + summary.getBixbyServiceVersion() + "\n" +
                "Bixby WakeUp version : " + summary.getBixbyWakeUpVersion() + "\n" +
                "CES Hostname : " + summary.getCesHostname() + "\n" +
                "CanTypeID : " + summary.getCanTypeId() + "\n" +
                "Revision : " + summary.getRevision() + "\n" +
                "Conversation ID : " + summary.getConversationId() + "\n" +
                "Request ID (Prior ID) : " + getRequestIds(summary) + "\n" +
                "User ID : " + summary.getUserId() + "\n" +
                "Service ID : " + summary.getServiceId() + "\n" +
                "Viewport ID : " + summary.getViewportId() + "\n" +
                "Store Country : " + summary.getStoreCountry() + "\n" +
                "Time Zone : " + summary.getTimeZone() + "\n" +
                "Utterances : " + getUtterances(summary) + "\n" +
                "Last error : " + summary.getLastError();
    }

    /**
     * Case by case: name N and id 42 give "N (42)"; only N gives "N"; only 42 gives "(42)";
     * neither gives "".
     */
    private String getUserName() {
        if (TextUtils.isEmpty(mName)) {
            return TextUtils.isEmpty(mAccountId) ? "" : "(" + mAccountId + ")";
        } else {
            return TextUtils.isEmpty(mAccountId) ? mName : mName + " (" + mAccountId + ")";
        }
    }

    /**
     * OkHttp's execute blocks, and Android does not allow network calls on the main thread, so the
     * request runs on a fresh thread for each send. Toasts are sent back through runOnUiThread.
     */
    private void sendToSummarySlack( Summary summary, String comment ) {
        Thread t = new Thread() {
            @Override
            public void run() {
                String userId = getUserName();
                // The message is a heading line, the reporter line, a blank line, the comment
                // prefixed with "[watch]", a blank line, a divider, then the full report.
                String text = "[Issue reported from Bixby Client]" + "\n" + "Reporter : " + userId + "\n\n"  +
                        "[watch]" + comment + "\n\n" + "-------------------------------- logs details ---------------------------------\n" + makeCopyString(summary);
                // The JSON carries username and text and is sent as the form field "payload", not
                // as a JSON body.
                JSONObject json = new JSONObject();
                OkHttpClient httpClient = new OkHttpClient();
                try {
                    json.put("username", userId);
                    json.put("text", text);
                    RequestBody postBody = new FormBody.Builder()
                            .add("payload", json.toString())
                            .build();
                    Request postRequest = new Request.Builder()
                            .url(getUrl())
                            .post(postBody)
                            .build();

                    // A reply without a successful status counts as a failure and shows the
                    // failure toast.
                    try (Response response = httpClient.newCall(postRequest).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response.code());
                        }
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "Copy to slack", Toast.LENGTH_LONG).show();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "Cannot copy to slack", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        t.start();
    }

    // The dev hook is chosen when a "dogfooding_dev" marker exists on external storage
    public String getUrl(){
        BixbyStorageUtil bixbyStorageUtil = BixbyStorageUtil.getInstance();
        PLog.d(TAG,"getUrl() <> requestTime : ", bixbyStorageUtil.requestTime);
        File file = new File(Environment.getExternalStorageDirectory() + "/dogfooding_dev");
        if (file.exists()) {
            PLog.d(TAG,"getUrl() <> slackHookDevUrl : ", TextUtils.isEmpty(bixbyStorageUtil.slackHookDevUrl) ? "empty" : "set");
            return bixbyStorageUtil.slackHookDevUrl;
        } else {
            PLog.d(TAG,"getUrl() <> slackHookUrl : ", TextUtils.isEmpty(bixbyStorageUtil.slackHookUrl) ? "empty" : "set");
            return bixbyStorageUtil.slackHookUrl;
        }
    }

    /**
     * Second step of the post flow. The comment passes through unchanged and may be empty. "Yes"
     * starts the background send.
     */
    private void showPostDialog( Summary summary, String comment ) {
        View header = LayoutInflater.from(mActivity).inflate(R.layout.fragment_summary_comment_header, null);
        TextView textView = header.findViewById(R.id.summary_dialog_header);
        textView.setText("Post a slack message?");

        AlertDialog dialog;
        dialog = new AlertDialog.Builder(mActivity)
                .setCustomTitle(header)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendToSummarySlack(summary, comment);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // getWindow can be null, so the check guards the call that centres the dialog.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.show();
    }

    /**
     * First step of the post flow. The OK handler reads the EditText from the same inflated
     * dialogView the closure holds, then opens the confirmation dialog. Cancel ends the flow
     * without sending.
     */
    private void copyToSlack( Summary summary ) {
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_summary_comment, null);
        View header = LayoutInflater.from(mActivity).inflate(R.layout.fragment_summary_comment_header, null);
        TextView textView = header.findViewById(R.id.summary_dialog_header);
        textView.setText("Comment");

        AlertDialog dialog;
        dialog = new AlertDialog.Builder(mActivity)
                .setCustomTitle(header)
                .setView(dialogView)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText comment = dialogView.findViewById(R.id.summary_slack_comment);
                        String text = comment.getText().toString();
                        showPostDialog(summary, text);
                    }
                }).create();


        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.show();
    }

    /**
     * Runs on the UI thread from the button click. Only NullPointerException is caught, for
     * example when getSystemService returns no clipboard; that case shows a failure toast, and
     * other exceptions propagate.
     */
    private void copyToClipBoard( Summary summary ) {
        try {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied summary", makeCopyString(summary));
            clipboard.setPrimaryClip(clip);

            Toast.makeText(mActivity, "Copy to clipboard", Toast.LENGTH_LONG).show();

        } catch (NullPointerException e) {
            Toast.makeText(mActivity, "Cannot opy to clipboard", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver clicks on the detail row.
        return true;
    }
}
