package com.samsung.android.gearoplugin.activity.setting.textinput;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.OnSingleClickListener;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SAQuickMessageListActivity extends BaseFragment {
    private static int MAX_REJECT_MSG = 0;
    private static final int MAX_REJECT_MSG_CALLREJECT = 6;
    private static final int MAX_REJECT_MSG_TEXTTEMPLATES = 30;
    private static final int ADD_SMS_TEMPLATE_FAB = 3;
    private static final int EDIT_SMS_TEMPLATE = 1;
    public static final int NORMAL_MODE = 0;

    private static final String ACTIVITY_TITLE = "activity_title";

    public static boolean mTemplateEditing = false;
    public static final String TAG = SAQuickMessageListActivity.class.getSimpleName();
    private static boolean mIsRTL = false;
    private int TIME_DELAY = 100;
    private ImageButton mScrollToTopButton;

    public void twSetGoToTopEnabled(boolean enabled, ListView listView) {
        Log.i(TAG, "twSetGoToTopEnabled() = " + enabled);
        try {
            Class.forName("android.widget.ListView").getMethod("semSetGoToTopEnabled", Boolean.TYPE).invoke(listView, enabled);
            Log.i(TAG, "twSetGoToTopEnabled() = " + enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ListView mListView;
    public HostManagerInterface mHostManagerInterface;
    private SAQuickMessageListAdapter mListAdapter;
    private String reached_message;
    private int QUICK_MESSAGE;
    private String mWearableDeviceID = null;

    private int mQuickMessageSelectedPos;
    private String mQuickMessageType;
    private TextView mEmptyTextView;
    private ArrayList<String> quickMessageList;

    private MenuItem mMenuItem;

    private static Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 0) {
                System.out.println("DONE");
            }
        }
    };

    private final QMListUpdateHandler mListUpdateHandler = new QMListUpdateHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");

        View view = inflater.inflate(R.layout.setup_template_list_tx, container, false);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_tv);
        mListView = (ListView) view.findViewById(R.id.templates_tx);
        mScrollToTopButton = (ImageButton) view.findViewById(R.id.scroll_to_top);
        if (UIUtils.isDarkMode(getActivity())) {
            mScrollToTopButton.setBackground(getActivity().getDrawable(R.drawable.tw_common_ic_gototop_dark));
        } else {
            mScrollToTopButton.setBackground(getActivity().getDrawable(R.drawable.go_to_top_mtrl));
        }
        mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });

        if (mListView != null)
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private final Runnable mHideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mScrollToTopButton.setVisibility(View.GONE);
                    }
                };

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if(scrollState == 0) {
                        view.removeCallbacks(mHideRunnable);
                        view.postDelayed(mHideRunnable, 7000);
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if(firstVisibleItem == 0){
                        mScrollToTopButton.setVisibility(View.GONE);
                    }else{
                        mScrollToTopButton.setVisibility(View.VISIBLE);
                    }
                }
            });

        setKeyListener(mListView, view);

        ((GeneralActivity)getActivity()).getFABAddButton().setVisibility(View.VISIBLE);
        ((GeneralActivity)getActivity()).getFABAddButton().setContentDescription(getActivity().getString(R.string.menu_add));

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mIsRTL = true;
        } else {
            mIsRTL = false;
        }
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "getActivity().getIntent() : " + intent);
        mQuickMessageType = bundle.getString("quickMessageType", "");

        Log.i(TAG, "mQuickMessageType " + mQuickMessageType);
        if (mQuickMessageType.equals("text_template")) {
            QUICK_MESSAGE = 1;
            MAX_REJECT_MSG = MAX_REJECT_MSG_TEXTTEMPLATES;
            initActionBar(getActivity().getString(R.string.setting_manage_quick_responses));
            setUpButtonListener("208");
        } else if (mQuickMessageType.equals("call_reject")) {
            QUICK_MESSAGE = 2;
            MAX_REJECT_MSG = MAX_REJECT_MSG_CALLREJECT;
            initActionBar(getActivity().getString(R.string.setting_manage_call_decline_templates));
            setUpButtonListener("211");
        }
        Log.i(TAG, "QUICK_MESSAGE " + QUICK_MESSAGE +"MAX_REJECT_MSG"+ MAX_REJECT_MSG);
        return view;
    }

    public void setKeyListener(final ListView listView, View focusView) {
        Log.i(TAG, "setKeyListener");
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
        focusView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Keys are handled on release, not on press
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
                        Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_END");
                        listView.setSelection(listView.getCount() - 1);
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
                        Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_Home");
                        listView.setSelection(0);
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            listView.scrollListBy(listView.getHeight());
                        } else {
                            listView.setSelection(listView.getLastVisiblePosition());
                        }
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP) {
                        int selectedIndex = (listView.getFirstVisiblePosition() * 2) - listView.getLastVisiblePosition() + 1;
                        if (selectedIndex < 0) {
                            selectedIndex = 0;
                        }
                        listView.setSelection(selectedIndex);
                        return true;
                    }
                }
                return false;
            }
        });
        focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    listView.setFocusableInTouchMode(true);
                    listView.requestFocus();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ScreenResizeFix.flag = mListView.getVisibility() == View.VISIBLE;
        ScreenResizeFix.assistActivity(getActivity());
        unlockScreen();
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");

    mHostManagerInterface = HostManagerInterface.getInstance();
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        mHostManagerInterface = HostManagerInterface.getInstance();
      if (!mHostManagerInterface.IsAvailable()) {
            Log.i(TAG, "IUHostmanager is null");
            SharedPreferences preferences = getActivity().getApplicationContext().getSharedPreferences("UNLOCKED", 0);
            Gson gson = new Gson();
            quickMessageList = gson.fromJson(preferences.getString("unlocked_success", null), new TypeToken<ArrayList<String>>() {
            }.getType());
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            if (quickMessageList == null) {
                getActivity().finish();
            }
            return;
        } else {
            if (mWearableDeviceID == null)
                mWearableDeviceID = HostManagerUtils.getCurrentDeviceID(getActivity());
            quickMessageList = mHostManagerInterface.getTextinputNames(mWearableDeviceID, QUICK_MESSAGE);
            SharedPreferences preferences1 = getActivity().getApplicationContext().getSharedPreferences("UNLOCKED", 0);
            SharedPreferences.Editor editor1 = preferences1.edit();
            Gson gson1 = new Gson();
            String istring = gson1.toJson(quickMessageList);
            editor1.putString("unlocked_success", istring);
            editor1.apply();

            if (quickMessageList != null) {
                Log.i(TAG, "Quick message List : "+quickMessageList.toString());
                int Current_count = quickMessageList.size();
                if(QUICK_MESSAGE == 1){
                    Log.i(TAG, " Quick message Total-Messages/Default total-message ");
                    SALogUtil.registerPrefDetailSALog(getActivity(), String.valueOf(2093L), Current_count);
                    SALogUtil.registerPrefDetailSALog(getActivity(), String.valueOf(2094L), MAX_REJECT_MSG);
                } else {
                    Log.i(TAG, " Call decline Total-Messages/Default total-message ");
                    SALogUtil.registerPrefDetailSALog(getActivity(), String.valueOf(2105L), Current_count);
                    SALogUtil.registerPrefDetailSALog(getActivity(), String.valueOf(2106L), MAX_REJECT_MSG);
                }
            }
            mListAdapter = new SAQuickMessageListAdapter(getActivity(), com.samsung.android.gearoplugin.R.layout.setup_template_list_item_tx, quickMessageList);

            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if ((mListAdapter != null)) {
                        Log.i(TAG, "mListAdapter is not null");
                        mListAdapter.mQuickMessageList = mHostManagerInterface.getTextinputNames(mWearableDeviceID, QUICK_MESSAGE);
                        mListAdapter.notifyDataSetChanged();
                        updateEmptyScreen(mHostManagerInterface.getTextupdateCount(mWearableDeviceID, QUICK_MESSAGE));
                        sendMessageListToWMS();

                    } else
                        Log.i(TAG, "mListAdapter is null or HostManagerInterface not available");
                }
            }, TIME_DELAY);

            mListView.setAdapter(mListAdapter);
            mListAdapter.setMode(SAQuickMessageListAdapter.NORMAL_MODE);

            ((GeneralActivity)getActivity()).getFABAddButton().setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (mHostManagerInterface.getTextupdateCount(mWearableDeviceID, QUICK_MESSAGE) == MAX_REJECT_MSG) {
                    if(QUICK_MESSAGE == 1) {
                            reached_message = getActivity().getString(R.string.reached_quick_response_limit, MAX_REJECT_MSG);
                        Toast.makeText(getActivity().getApplicationContext(), reached_message, Toast.LENGTH_LONG).show();
                    } else if(QUICK_MESSAGE == 2) {
                            reached_message = getActivity().getString(R.string.reached_callreject_message_limit, MAX_REJECT_MSG);
                            Toast.makeText(getActivity().getApplicationContext(), reached_message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if(QUICK_MESSAGE == 1) {
                            Log.i(TAG, " Quick message create NEW :: onClick");
                            SALogUtil.insertSALog("208", 2085L, "Create");
                            startActivityForResult(getSecondLvlIntent(getActivity(), SAQuickMessageEditActivity.class, new Navigator.IntentHandler() {
                                public void addDataToIntent(Intent intent) {
                                    intent.putExtra("quickMessageType", "text_template");
                                    intent.putExtra("inputType", "add_sms");
                                }
                            }), ADD_SMS_TEMPLATE_FAB);
                        } else {
                            Log.i(TAG, " Call Decline create NEW :: onClick");
                            SALogUtil.insertSALog("211", 2097L, "Create");
                            startActivityForResult(getSecondLvlIntent(getActivity(), SAQuickMessageEditActivity.class, new Navigator.IntentHandler() {
                                public void addDataToIntent(Intent intent) {
                                    intent.putExtra("quickMessageType", "call_reject");
                                    intent.putExtra("inputType", "add_sms");
                                }
                            }), ADD_SMS_TEMPLATE_FAB);
                        }
                    }
                }
            });

            updateEmptyScreen(mHostManagerInterface.getTextupdateCount(mWearableDeviceID, QUICK_MESSAGE));
        }
        try {
            mHostManagerInterface.setUpListUpdateListener(mListUpdateHandler);
        } catch (Exception e) {
            Log.i(TAG, "mHostManagerInterface SetupListener Error");
            Log.e(TAG, "Exception e = " + e);
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.clear();
        menuInflater.inflate(R.menu.menu_appsettings_edit, menu);
        mMenuItem = menu.getItem(0);
        if (mHostManagerInterface == null) {
            Log.i(TAG, "mHostManagerInterface object is null so fetching it again");
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        if ((mHostManagerInterface != null && mHostManagerInterface.getTextupdateCount(mWearableDeviceID, QUICK_MESSAGE) == 0)) {
            mMenuItem.setVisible(false);
        } else {
            mMenuItem.setVisible(true);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.edit_call_reject) {
            Log.i(TAG, "uninstall_app selected");
            final String tempQuickMsg;
            if(QUICK_MESSAGE == 1) {
                Log.i(TAG, " Quick Messages EDIT :: onClick");
                SALogUtil.insertSALog("208", 2095L, "Edit");
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S022", "General message activity Edit button clicked");
                tempQuickMsg = "text_template";
            } else {
                Log.i(TAG, " Call decline EDIT :: onClick");
                SALogUtil.insertSALog("211", 2095L, "Edit");
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S021", "Call reject activity Edit button clicked");
                tempQuickMsg = "call_reject";
            }
            Navigator.startSecondLvlFragment(getActivity(), SAQuickMessageDeleteActivity.class, new Navigator.IntentHandler() {
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", tempQuickMsg);
                }
            });
        }
        return super.onOptionsItemSelected(menuItem);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult() resultCode:" + resultCode);
        if (resultCode != -1 && requestCode == EDIT_SMS_TEMPLATE && resultCode == 0) {
            Log.i(TAG, "check if user canceled edit template activity");
            mTemplateEditing = false;
        }
    }

    private void sendMessageListToWMS() {
        Log.i(TAG, "sendMessageListToWMS");
        mHostManagerInterface.sendMessageListToWMS(mWearableDeviceID, QUICK_MESSAGE);
    }

    private void updateEmptyScreen(int count) {
        Log.i(TAG, "updateEmptyScreen");
        if (mListView == null) {
            return;
        }
        if (count == 0) {
            mEmptyTextView.setVisibility(View.VISIBLE);
            if (QUICK_MESSAGE == 1)
                mEmptyTextView.setText(R.string.no_quick_responses);
            else
                mEmptyTextView.setText(R.string.no_messages);
            mListView.setVisibility(View.GONE);
            if (mMenuItem != null)
                mMenuItem.setVisible(false);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setFocusableInTouchMode(false);
            if (mMenuItem != null)
                mMenuItem.setVisible(true);
        }
    }

    public static Intent getSecondLvlIntent(Context context, Class cls, Navigator.IntentHandler intentHandler) {
        Intent intent = new Intent(context, HMSecondFragmentActivity.class);
        intent.putExtra("class", cls.getName());
        if (intentHandler != null) {
            intentHandler.addDataToIntent(intent);
        }
        return intent;
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        mTemplateEditing = false;
        mHostManagerInterface.setUpListUpdateListener(null);
        if (quickMessageList != null) {
            quickMessageList.clear();
            quickMessageList = null;
        }
        if (mListAdapter != null) {
            mListAdapter.clearSelection();
            mListAdapter = null;
        }
        if (mListView != null) {
            mListView.setOnItemClickListener(null);
            mListView.setAdapter((android.widget.ListAdapter) null);
            mListView.setMultiChoiceModeListener(null);
            mListView = null;
        }
        super.onDestroy();
    }

    private void unlockScreen() {
        Log.i(TAG, "unlockScreen()");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    private void UpdateQMListReqFromHost() {
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (!mHostManagerInterface.IsAvailable()) {
            Log.i(TAG, "IUHostmanager is null");
            getActivity().finish();
            return;
        } else {
            if (quickMessageList != null) {
                if (mListAdapter != null) {
                    Log.i(TAG, "mListAdapter is not null");
                    mListAdapter.mQuickMessageList = mHostManagerInterface.getTextinputNames(mWearableDeviceID, QUICK_MESSAGE);
                    Log.i(TAG, "Updated Quick message List : " + quickMessageList.toString());
                    mListAdapter.notifyDataSetChanged();
                    updateEmptyScreen(mHostManagerInterface.getTextupdateCount(mWearableDeviceID, QUICK_MESSAGE));
                    sendMessageListToWMS();
                } else
                    Log.i(TAG, "mListAdapter is null");
            }
        }
    }

    private class QMListUpdateHandler extends Handler {
        private final WeakReference<SAQuickMessageListActivity> mActivity;

        public QMListUpdateHandler(SAQuickMessageListActivity sAQuickMessageListActivity) {
            mActivity = new WeakReference<>(sAQuickMessageListActivity);
        }

        public void handleMessage(Message message) {
            Log.e(TAG, "QMListUpdateHandler() handleMessage");
            if (!isAdded()) {
                Log.i(TAG, "return");
                return;
            }
            SAQuickMessageListActivity activity = mActivity.get();
            // 9197: locale changed on the wearable
            if (message.what == 9197) {
                activity.UpdateQMListReqFromHost();
                Log.i(TAG, "GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE");
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                if (!mHostManagerInterface.IsAvailable()) {
                    Log.i(TAG, "IUHostmanager is null");
                    return;
                } else {
                    if (mWearableDeviceID == null)
                        mWearableDeviceID = HostManagerUtils.getCurrentDeviceID(getActivity());
                    Log.i(TAG, "Size of QuickMessage list = " + mHostManagerInterface.getTextinputNames(mWearableDeviceID, QUICK_MESSAGE).size());
                }
            }
        }
    }

    public class SAQuickMessageListAdapter extends ArrayAdapter<String> {
        public static final int NORMAL_MODE = 0;
        private ArrayList<String> mQuickMessageList;
        private Context mContext;
        private LayoutInflater inflater;
        private int mode = NORMAL_MODE;

        public SAQuickMessageListAdapter(Context context, int textViewResourceId, ArrayList<String> quickMsgList) {
            super(context, textViewResourceId, quickMsgList);
            mContext = context;
            mQuickMessageList = quickMsgList;
            inflater = LayoutInflater.from(context);
        }

        private class ViewHolder {
            private TextView mTextView;
            private LinearLayout mLayout;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            if (row == null) {
                row = inflater.inflate(R.layout.setup_template_list_item_tx, parent, false);
                holder = new ViewHolder();
                holder.mTextView = (TextView) row.findViewById(R.id.List_Item_tx);
                holder.mLayout = (LinearLayout) row.findViewById(R.id.template_list_layout_tx);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }


            holder.mLayout.setClickable(true);
            holder.mLayout.setFocusable(true);

            holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Log.i(TAG, "setOnItemLongClickListener: pos " + position);
                    final int firstVisibleItem = mListView.getFirstVisiblePosition();

                    Navigator.startSecondLvlFragment(getActivity(), SAQuickMessageDeleteActivity.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("fagmentExtra", Integer.toString(position));
                            intent.putExtra("FirstVisibleItem", Integer.toString(firstVisibleItem));
                            if (QUICK_MESSAGE == 1)
                                intent.putExtra("quickMessageType", "text_template");
                            else
                                intent.putExtra("quickMessageType", "call_reject");
                        }
                    });
                    return true;
                }
            });

            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String qmType;
                    Log.i(TAG, "onListItemClick()");
                    HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
                    String wearableDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
                    hostManagerInterface.sendJSONDataFromApp(wearableDeviceID, 7053, "");

                    if (QUICK_MESSAGE == 1) {
                        Log.i(TAG, " Quick Messages tap onList Items :: onClick");
                        SALogUtil.insertSALog("208", 2084L, "Tap list items");
                        LoggerUtil.insertLog(getActivity().getApplicationContext(), "S023", "General message activity Template clicked");
                        qmType = "text_template";
                    } else {
                        Log.i(TAG, " Call Decline tap onList Items :: onClick");
                        SALogUtil.insertSALog("211", 2096L, "Tap list items");
                        LoggerUtil.insertLog(getActivity().getApplicationContext(), "S014", "Call reject activity Template clicked");
                        qmType = "call_reject";
                    }

                    if (!mTemplateEditing) {
                        mTemplateEditing = true;
                        mQuickMessageSelectedPos = position;
                        boolean isNewGearBinaryVP1 = Utilities.isSupportFeatureWearable(mWearableDeviceID, "support.texttemplate.default.vp1");
                        Log.w(TAG, "isNewGearBinaryVP1" + isNewGearBinaryVP1);
                        String[] texts = null;
                        if (!isNewGearBinaryVP1) {
                            Log.w(TAG, "templates_b3");
                            if (QUICK_MESSAGE == 1)
                                texts = getResources().getStringArray(R.array.templates_b3);
                            else
                                texts = getResources().getStringArray(R.array.templates_wc);
                        } else {
                            Log.w(TAG, "templates_b3_new");
                            if (QUICK_MESSAGE == 1) {
                                if (!CommonUtils.isSupportNewQuickMessageList(getActivity().getApplicationContext())) {
                                    texts = getResources().getStringArray(R.array.templates_b3_old_for_s3);
                                } else {
                                    texts = getResources().getStringArray(R.array.templates_b3_new);
                                }
                            } else {
                                texts = getResources().getStringArray(R.array.templates_wc_new);
                            }
                        }
                        int checkedIndex = mHostManagerInterface.getTextinputCheckedIndex(mWearableDeviceID, mQuickMessageSelectedPos, QUICK_MESSAGE);
                        String sBody = mHostManagerInterface.getTextinputBody(mWearableDeviceID, mQuickMessageSelectedPos, QUICK_MESSAGE);
                        if (isNewGearBinaryVP1) {
                            if (QUICK_MESSAGE == 1)
                                checkedIndex -= 12;
                            else
                                checkedIndex -= 5;
                        }
                        Log.w(TAG, "checkedIndex " + checkedIndex);
                        Log.w(TAG, "sBody " + sBody);
                        if (checkedIndex > -1) {
                            if (texts != null) {
                                if("emoticon_smile".equals(texts[checkedIndex])) {
                                    sBody = getEmijoByUnicode();
                                } else {
                                    Log.w(TAG, "texts[checkedIndex]");
                                    sBody = texts[checkedIndex];
                                }
                            } else {
                                Log.w(TAG, "sBody");
                            }
                        } else {
                            Log.w(TAG, "sBody +");
                        }
                        final String strDataToSend = sBody;
                            startActivityForResult(getSecondLvlIntent(
                                    getActivity(),
                                    SAQuickMessageEditActivity.class,
                                    new Navigator.IntentHandler() {
                                        @Override
                                        public void addDataToIntent(Intent intent) {
                                            intent.putExtra("quickMessageType", qmType);
                                            intent.putExtra("position", position);
                                            intent.putExtra("inputType", "edit_sms");
                                            intent.putExtra(Intent.EXTRA_TEMPLATE, strDataToSend);
                                        }
                                    }), EDIT_SMS_TEMPLATE);
                        }
                    }
            });


            if (mIsRTL) {
                holder.mTextView.setGravity(Gravity.RIGHT);
            } else {
                holder.mTextView.setGravity(Gravity.LEFT);
            }
            holder.mTextView.setText(mQuickMessageList.get(position));
            return row;
        }

        public String getEmijoByUnicode(){
            return new String(Character.toChars(0x1F603));
        }

        @Override
        public void remove(String quickMessageTxt) {
            mQuickMessageList.remove(quickMessageTxt);
            notifyDataSetChanged();
        }

        @Override
        public void add(String quickMessageTxt) {
            mQuickMessageList.add(0, quickMessageTxt);
            notifyDataSetChanged();
        }

        public void replace(int pos, String quickMessageTxt) {
            mQuickMessageList.remove(pos);
            add(quickMessageTxt);
        }

        @Override
        public int getCount() {
            return mQuickMessageList.size();
        }

        public void clearSelection() {
            notifyDataSetChanged();
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            if (this.mode != mode) {
                this.mode = mode;
                notifyDataSetChanged();
            }
        }
    }
}
