/*
 * Binds watch face category cards, each holding a grid of watch faces, into a RecyclerView and
 * handles taps on those grids. onBindViewHolder fills a card's title, banner and grid, and wires a
 * grid listener that selects an installed watch face, starts a stub download, offers an update
 * dialog, or, for the card at index 8, constructs a GalaxyApps store request. Started downloads
 * are pushed onto WatchfaceCategoryQueue, and install progress messages tagged with origin 7
 * remove one entry and rebind every card. The refresh button on an empty c9 card asks the host to
 * resync watch face info and retries a FeaturedPresenter on a background thread; the progress bar
 * is hidden when the sync reply arrives. Most handlers share the last bound holder and the last
 * tapped package through instance fields.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.cards.discover.featured.FeaturedInterface;
import com.samsung.android.gearoplugin.cards.discover.featured.FeaturedPresenter;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FeaturedInterface.View so a FeaturedPresenter can be built with this adapter as its
 * view; every view callback below only logs.
 */
public class CategoryCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FeaturedInterface.View {
    public static final String TAG = "CategoryCardAdapter";
    /**
     * Drawable resource names for the title banners of categories c1 to c9, resolved by name at
     * bind time through getImageResourceFromString.
     */
    public static final String CATEGROY_BG_1 = "category_banner_01_classic";
    public static final String CATEGROY_BG_2 = "category_banner_02_minimalist";
    public static final String CATEGROY_BG_3 = "category_banner_03_trendy2";
    public static final String CATEGROY_BG_4 = "category_banner_04_informative";
    public static final String CATEGROY_BG_5 = "category_banner_05_heatlh";
    public static final String CATEGROY_BG_6 = "category_banner_06_wallpaper";
    public static final String CATEGROY_BG_7 = "category_banner_07_time_focused";
    public static final String CATEGROY_BG_8 = "category_banner_08_ring";
    public static final String CATEGROY_BG_9 = "category_banner_09_featured";

    /**
     * Threshold in dp compared with mWidth; screens at least this wide get a fixed 4-column grid.
     */
    public static final int DEVICE_LAYOUT_SW585 = 530;
    /**
     * Card index whose taps construct a store request and whose appName is not recorded; cards
     * before it follow the idle clock state, while it and later cards are always enabled.
     */
    public static final int CATEGORY_OTHERS_POSITION = 8;

    /**
     * Each show builds a new dialog; the fields let that dialog's OK and cancel handlers dismiss
     * the instance they belong to.
     */
    private CustomDialog mStubDownloadConfirmDlg = null;
    private CustomDialog mWatchfaceUpdateDlg = null;

    public Context mContext;
    /**
     * Screen width in dp, set by getDisPlaySize from onCreateViewHolder, so it is 0 until the
     * first holder is created; binding always follows creation.
     */
    public float mWidth;

    public CategoryCardItem mItem;
    /**
     * Package and name of the last tapped grid item; the confirm and update dialog handlers read
     * these when OK is pressed, so they act on the latest tap.
     */
    public String packageName;
    public String appName;
    /**
     * Rebuilt and registered again with HostManagerInterface each time onCreateViewHolder runs.
     */
    private Handler mInstallHandler;

    /**
     * Gates grid taps only for cards before CATEGORY_OTHERS_POSITION, and is read at bind time.
     */
    private boolean isClickable = true;

    public ArrayList<CategoryCardItem> mCategoryDataSet;

    public CategoryContentsAdapter mGridViewAdapter;
    public CategoryRecyclerViewHolder mViewHolder;
    private FeaturedInterface.Presenter mFeaturedPresenter;

    /**
     * Holds the views of one category card; setVisibility acts on the CardView found by id, and
     * INVISIBLE still keeps that view's space in the layout.
     */
    public static class CategoryRecyclerViewHolder extends RecyclerView.ViewHolder {
        public ExpandableHeightGridView mCategoryGridView;
        private CardView mCardView;
        public ParallaxImageView mCategoryTitleLayout;
        public TextView mCategoryRefreshBtn;
        public TextView mCategoryTitleTxt;
        public ProgressBar mCategoryProgressBar;

        public CategoryRecyclerViewHolder(View view) {
            super(view);
            this.mCardView = (CardView) view.findViewById(R.id.category_cardview_layout);
            mCategoryTitleLayout = (ParallaxImageView) view.findViewById(R.id.title_background);
            mCategoryTitleTxt = (TextView) view.findViewById(R.id.category_title_txt);
            mCategoryGridView = (ExpandableHeightGridView) view.findViewById(R.id.category_contents_gridview);
            mCategoryRefreshBtn = (TextView) view.findViewById(R.id.category_refresh_btn);
            mCategoryProgressBar = (ProgressBar) view.findViewById(R.id.category_progress_bar);

            mCategoryGridView.setExpanded(true);
        }

        public void setVisibility(int v) {
            this.mCardView.setVisibility(v);
        }
    }

    /**
     * Keeps the list reference it is given, so later changes to that list show only after a notify
     * call.
     */
    public CategoryCardAdapter(Context context, ArrayList<CategoryCardItem> card) {
        this.mContext = context;
        this.mCategoryDataSet = card;
    }

    /**
     * Wraps the presenter calls as Runnables so they can run on their own Thread; getLoadData
     * starts the retry task.
     */
    class PresenterStartTask implements Runnable {
        public void run() {
            mFeaturedPresenter.start();
        }
    }

    class PresenterRetryTask implements Runnable {
        public void run() {
            mFeaturedPresenter.retry();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WFLog.i(TAG, "onCreateViewHolder()::" + viewType);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_cardview, parent, false);
        // A new install handler is built and registered for every holder created, not once per
        // adapter.
        installCallback();
        // Measured here so mWidth is known before the first bind chooses a column count.
        getDisPlaySize();
        return new CategoryRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WFLog.i(TAG, "onBindViewHolder():: " + position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        WFLog.i(TAG, "onBindViewHolder() payloads:: " + position);

        // The payload overload does all the binding; the two-argument overload only logs. These
        // fields are overwritten on every bind, so init, enableCategoryCardLayout and the refresh
        // listener act on the holder and item bound most recently, not necessarily the one on
        // screen. A refresh click first points mViewHolder at the holder tagged on its button.
        mViewHolder = (CategoryRecyclerViewHolder) holder;
        mItem = mCategoryDataSet.get(position);

        // Placeholder entries named dummy, in any case, keep their slot but are hidden, and all
        // grid setup is skipped.
        if (mItem.getCategoryName().equalsIgnoreCase("dummy")) {
            mViewHolder.setVisibility(View.INVISIBLE);
            return;
        } else {
            mViewHolder.setVisibility(View.VISIBLE);
        }

        boolean idleClock = ClockUtils.canWFTabBeEnabled(mContext);

        WFLog.d(TAG, "mItem.mCategoryContentList.size()::" + mItem.mCategoryContentList.size());
        // Device Layout Type Setting
        int column_no = -1;
        if (mWidth >= DEVICE_LAYOUT_SW585) {
            column_no = 4;
        }

        mViewHolder.mCategoryGridView.setNumColumns(column_no);

        // Only an empty c9 card swaps its grid for the refresh button; an empty list in any other
        // category just shows an empty grid.
        if (mItem.getCategoryName().equals("c9") && (mItem.mCategoryContentList.size() == 0)) {
            mViewHolder.mCategoryGridView.setVisibility(View.INVISIBLE);
            mViewHolder.mCategoryRefreshBtn.setVisibility(View.VISIBLE);
        } else {
            WFLog.d(TAG, "mItem.getCategoryName()::" + mItem.getCategoryName());
            mViewHolder.mCategoryGridView.setVisibility(View.VISIBLE);
            mViewHolder.mCategoryRefreshBtn.setVisibility(View.GONE);
        }

        // A new grid adapter is built on every bind from the item's content list, bitmaps, idle
        // clock package and update badges.
        mGridViewAdapter = new CategoryContentsAdapter(mContext,
                mItem.mCategoryContentList,
                mItem.getCategoryContentBitmap(),
                mItem.getIdleClockPackageName(),
                mItem.getCategoryName(),
                mItem.getUpdateBadge());

        // The item listener keeps only the card position from this bind and reads the item from
        // mCategoryDataSet again on each tap, so a setData before the tap changes what it reads.
        mViewHolder.mCategoryGridView.setAdapter(mGridViewAdapter);

        // Setting OnItemClickListener
        mViewHolder.mCategoryGridView.setOnItemClickListener(new customItemClickListener(position));

        // setting OnClickListener event to others category' refresh button
        mViewHolder.mCategoryRefreshBtn.setTag(mViewHolder);
        // The holder is stored as the button's tag so the single listener shared by all cards can
        // tell which card's views to change.
        mViewHolder.mCategoryRefreshBtn.setOnClickListener(refreshButtonClickListener);

        // Layout setting
        if (position < CATEGORY_OTHERS_POSITION) {
            // Cards before index 8 follow idle clock availability and isClickable; cards from
            // index 8 on are always enabled and clickable.
            enableCategoryCardLayout(idleClock, isClickable);
        } else {
            enableCategoryCardLayout(true, true);
        }

        // Runs last because it reads mViewHolder, which was set at the top of this bind.
        init(mItem);

    }

    /**
     * Sets the title text and banner for c1 through c9; any other name matches no case and leaves
     * whatever a recycled holder showed before.
     */
    private void init(CategoryCardItem item) {
        mViewHolder.mCategoryTitleLayout.setParallaxStyles(new ParallaxImageView.VerticalMovingStyle());

        switch (item.getCategoryName()) {
            case "c1":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_classic);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_1));
                break;
            case "c2":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_minimalist);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_2));
                break;
            case "c3":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_trendy);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_3));
                break;
            case "c4":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_informativie);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_4));
                break;
            case "c5":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_health);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_5));
                break;
            case "c6":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_wallpaper);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_6));
                break;
            case "c7":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_time_focused);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_7));
                break;
            case "c8":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_rings);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_8));
                break;
            case "c9":
                mViewHolder.mCategoryTitleTxt.setText(R.string.category_name_featured);
                mViewHolder.mCategoryTitleLayout.setImageResource(getImageResourceFromString(CATEGROY_BG_9));
                // Only the c9 card shows its progress bar during a refresh, so only that card's
                // spinner is tinted with the primary color.
                UIUtils.setColorFilter(mContext.getResources()
                        .getColor(R.color.gm_color_primary), mViewHolder.mCategoryProgressBar.getIndeterminateDrawable());
                break;
        }
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no drawable
     * has that name.
     */
    private int getImageResourceFromString(String imageName) {
        return mContext.getResources()
                .getIdentifier(imageName, "drawable", mContext.getPackageName());
    }

    /**
     * Takes effect when cards are next bound; it does not start a rebind itself.
     */
    public void setClickable(boolean clickable) {
        this.isClickable = clickable;
    }

    @Override
    public int getItemCount() {
        return mCategoryDataSet.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    /**
     * FeaturedInterface.View callbacks; none of them changes the cards, and the c9 progress bar is
     * hidden by OthersWatchFaceListener instead.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void setAdapter(ArrayList list) {
        WFLog.d(TAG, "setAdapter() called");
    }

    @Override
    public void setViewDownloadCase() {
        WFLog.d(TAG, "setViewDownloadCase() called");
    }

    @Override
    public void setViewErrorCase(int Error_Code) {
        WFLog.d(TAG, "setViewErrorCase() called");
    }

    @Override
    public void clear() {
        WFLog.d(TAG, "clear() called");
    }

    /**
     * Replaces the list reference and rebinds every card.
     */
    public void setData(ArrayList<CategoryCardItem> data) {
        mCategoryDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * A disabled card is drawn at half opacity, and the grid takes taps only when both flags are
     * true; e.g. enable true with isClickable false keeps full opacity but blocks taps.
     */
    public void enableCategoryCardLayout(boolean enable, boolean isClickable) {
        WFLog.d(TAG, "enableCategoryCardLayout enable:: " + enable + ", isClickable : " + isClickable);
        mViewHolder.itemView.setAlpha(enable ? 1.0f : 0.5f);
        mViewHolder.mCategoryGridView.setEnabled(enable && isClickable);
        mViewHolder.mCategoryGridView.setFocusable(enable && isClickable);
        mViewHolder.mCategoryGridView.setClickable(enable && isClickable);
    }

    /**
     * Logging only; it reads the same category and content indexes that the click handler uses.
     */
    private void printClickedItemInformation(int catPos, int pos) {
        CategoryCardItem item = mCategoryDataSet.get(catPos);

        WFLog.i(TAG, "===================================================");
        WFLog.i(TAG, "| category Postion ::" + catPos);
        WFLog.i(TAG, "| category name:: ::" + mCategoryDataSet.get(catPos).mCategoryName);
        WFLog.i(TAG, "| content Position ::" + pos);
        WFLog.i(TAG, "| App Name ::" + item.mCategoryContentList.get(pos).getAppName());
        WFLog.i(TAG, "| Package Name ::" + item.mCategoryContentList.get(pos).getAppId());
        WFLog.i(TAG, "| Download ::" + item.mCategoryContentList.get(pos).getDownloadWatchFace());
        WFLog.i(TAG, "===================================================");
    }

    /**
     * Chooses per tap: index 8 constructs a store request, an item without an update badge is
     * either selected or downloaded, and a badged item opens the update dialog.
     */
    private class customItemClickListener implements AdapterView.OnItemClickListener {
        int cardPosition;

        customItemClickListener(int position) {
            cardPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            CategoryCardItem item = mCategoryDataSet.get(cardPosition);

            // Stored in a field because the dialogs opened below read it later.
            packageName = item.mCategoryContentList.get(position).getAppId();
            // appName is only refreshed for cards before index 8, so for later cards it keeps the
            // name from an earlier tap.
            if (cardPosition < CATEGORY_OTHERS_POSITION) {
                appName = item.mCategoryContentList.get(position).getAppName();
            }
            printClickedItemInformation(cardPosition, position);

            boolean downloadWatchface = item.mCategoryContentList.get(position).getDownloadWatchFace();
            List<Boolean> updateBadgeList = item.getUpdateBadge();

            if (cardPosition == CATEGORY_OTHERS_POSITION) {
                // For the card at index 8 the only step is constructing GalaxyApps with the store
                // detail URI and the tapped package.
                GalaxyApps galaxyApps = new GalaxyApps(mContext,
                        13,
                        "samsungapps://GearProductDetail/",
                        packageName,
                        "watchface_item");
            } else if (!updateBadgeList.get(position)) { // Download WatchFace.
                // getDownloadWatchFace true takes the select path; false means a stub to install,
                // which first needs a data connection.
                if (downloadWatchface) {
                    SALogUtil.insertSALog("150", 1606L, "Select watch face", item.mCategoryContentList.get(position).getAppName());
                    // The boolean returned by handleShownStateOfWatchface picks which of two
                    // message codes is broadcast to every handler in HandlerManager.
                    if (ClockUtils.handleShownStateOfWatchface(mContext, packageName, true)) {
                        sendAllHandler(10113, packageName);
                    } else {
                        sendAllHandler(10111, packageName);
                    }
                } else { // Download Stub or Sup watchface
                    if (!SharedCommonUtils.isDataNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, mContext.getString(R.string.no_network_connection_msg), Toast.LENGTH_LONG).show();
                        return;
                    }
                    SALogUtil.insertSALog("150", 1607L, "Download Stub watch face", item.mCategoryContentList.get(position).getAppName());
                    // The first stub download asks for confirmation; the dialog's OK clears the
                    // flag and repeats the else branch's steps, so later downloads start at once.
                    if (CategoryUtils.isFirstStubDownload(mContext)) {
                        showStubDownloadConfirmDialog();
                    } else {
                        downloadWatchface(packageName, appName);
                        // Every started download adds its package to the shared queue; updateView
                        // removes one entry per install callback.
                        WatchfaceCategoryQueue.getQueue().offer(packageName);
                        WFLog.i(TAG, "pkgName(offer)::" + WatchfaceCategoryQueue.getQueue().peek());
                        // Only this card is rebound here, while the dialog path rebinds every
                        // card.
                        notifyItemChanged(cardPosition);
                    }
                }
            } else { // WatchFace Exists but update available.
                showWatchfaceUpdateDialog();
            }

        }
    }

    /**
     * String overload; the Object overload below is chosen where the argument is cast to Object.
     */
    private void sendAllHandler(int message, String packageName) {
        HandlerManager.getInstance().sendAllHandler(message, 0, packageName);
    }

    private void showStubDownloadConfirmDialog() {
        WFLog.d(TAG, "mStubDownloadConfirmDlg()");
        mStubDownloadConfirmDlg = new CustomDialog(mContext, 29);
        mStubDownloadConfirmDlg.setCanceledOnTouchOutside(true);
        // Handler() binds to the calling thread's looper, which for a grid tap is the UI thread.
        mStubDownloadConfirmDlg.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                CategoryUtils.setFirstStubDownload(mContext, false);
                downloadWatchface(packageName, appName);
                WatchfaceCategoryQueue.getQueue().offer(packageName);
                WFLog.i(TAG, "pkgName(offer)::" + WatchfaceCategoryQueue.getQueue().peek());
                mStubDownloadConfirmDlg.dismiss();
                notifyDataSetChanged();
            }
        });
        mStubDownloadConfirmDlg.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mStubDownloadConfirmDlg.dismiss();
            }
        });
        mStubDownloadConfirmDlg.show();
    }

    private void showWatchfaceUpdateDialog() {
        WFLog.d(TAG, "showWatchfaceUpdateDialog()");
        mWatchfaceUpdateDlg = new CustomDialog(mContext, 30);
        // Count 1 picks the singular plural form and also fills its format argument.
        mWatchfaceUpdateDlg.setMessageText(mContext.getResources().getQuantityString(R.plurals.app_on_your_gear, 1, 1));
        mWatchfaceUpdateDlg.setCanceledOnTouchOutside(true);
        mWatchfaceUpdateDlg.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                WFLog.d(TAG, "update dialog ok button is clicked.");
                mWatchfaceUpdateDlg.dismiss();
                GalaxyApps galaxyApps = new GalaxyApps(mContext,
                        13,
                        "samsungapps://GearProductDetail/",
                        packageName,
                        "watchface_item");
                notifyDataSetChanged();
            }
        });
        mWatchfaceUpdateDlg.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mWatchfaceUpdateDlg.dismiss();
            }
        });
        mWatchfaceUpdateDlg.show();
    }

    /**
     * Origin 7 tags the install so installCallback reacts only to progress of installs started
     * from this screen.
     */
    private void downloadWatchface(String appId, String appName) {
        // origin id of installs started from the watch face category screen
        int from = 7;
        HostManagerInterface.getInstance().installStubApp(appId, appName, from);
        Toast.makeText(mContext, mContext.getString(R.string.category_watchface_downloading), Toast.LENGTH_LONG).show();
    }

    protected void installCallback() {
        // Bound to the main looper so updateView's notifyDataSetChanged runs on the UI thread,
        // whatever thread sends the message.
        mInstallHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message m) {

                Bundle data = m.getData();
                String packageNameTmp = data.getString("packageName");
                int percentage = data.getInt("progress");
                int state = data.getInt("state");
                int from = data.getInt("from_where");
                // Messages from other install origins are ignored; Bundle.getInt returns 0 for a
                // missing key, so messages without from_where are ignored too.
                if (from == 7) {
                    WFLog.d(TAG, "installCallback - state : " + state);
                    // Only states 2, 5 and 6 reach updateView; any other state is only logged.
                    switch (state) {
                        case 2:
                            updateView(2);
                            break;
                        case 5:
                            updateView(5);
                            break;
                        case 6:
                            updateView(6);
                            break;
                    }
                }
            }
        };

        HostManagerInterface.getInstance().setInstallListener(mInstallHandler);
    }

    private void getDisPlaySize() {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();

        manager.getDefaultDisplay().getMetrics(metrics);

        // Width in dp; e.g. 1536 px at density 2.0 gives 768, at or above DEVICE_LAYOUT_SW585, so
        // cards use 4 columns.
        mWidth = metrics.widthPixels / metrics.density;

        WFLog.i(TAG, "getDisPlaySize()::" + mWidth);
    }

    /**
     * The state is only logged; one queue entry is removed per call, whichever package finished,
     * and then every card rebinds.
     */
    private void updateView(int state) {
        WFLog.d(TAG, "updateView()::" + state);
        WFLog.i(TAG, "Queue size::" + WatchfaceCategoryQueue.getQueue().size());
        if (WatchfaceCategoryQueue.getQueue().size() > 0) {
            WFLog.i(TAG, "pkgName(poll)::" + WatchfaceCategoryQueue.getQueue().poll());
        } else {
            WFLog.i(TAG, "Queue is empty.");
        }
        notifyDataSetChanged();
    }

    /**
     * Shared by every card's refresh button, with the holder taken from the tag set at bind time;
     * without a connection it only shows a toast and leaves the button visible.
     */
    View.OnClickListener refreshButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WFLog.d(TAG, "Clicked tap to refresh.");
            if (HostManagerUtils.isConnectNetwork(mContext)) {
                mViewHolder = (CategoryRecyclerViewHolder) v.getTag();
                mViewHolder.mCategoryRefreshBtn.setVisibility(View.INVISIBLE);
                mViewHolder.mCategoryProgressBar.setVisibility(View.VISIBLE);
                getLoadData();
            } else {
                Toast.makeText(mContext, R.string.banner_card_error_msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Receives the reply to syncGearWatchFaceInfo; for what 100 the obj is cast to a boolean, and
     * a non-Boolean obj is caught, which leaves the progress bar showing.
     */
    private Handler OthersWatchFaceListener = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            WFLog.d(TAG, "OthersWatchFaceListener handleMessage() - msg : " + msg.what);
            if (msg.what == 100) {
                try {
                    boolean refreshApps = (boolean) msg.obj;
                    if (refreshApps) {
                        // Casting to Object selects the Object overload of sendAllHandler, so the
                        // flag is broadcast as it is.
                        sendAllHandler(msg.what, (Object) refreshApps);
                    }
                    // Hidden whether or not apps were refreshed.
                    mViewHolder.mCategoryProgressBar.setVisibility(View.INVISIBLE);
                    WFLog.d(TAG, "OthersWatchFaceListener handleMessage() refreshApps : " + refreshApps);
                } catch (ClassCastException ce) {
                    ce.printStackTrace();
                }
            }
            // Returning true marks every message as handled, including those other than 100.
            return true;
        }
    });

    /**
     * The presenter is created lazily on the first refresh, with this adapter as its view.
     */
    private void getLoadData() {
        WFLog.d(TAG, "getLoadData");
        if (mContext == null) {
            WFLog.d(TAG, "loadData() mContext is null: " + HostManagerApplication.getAppContext());
            mContext = HostManagerApplication.getAppContext();
        }
        if (mFeaturedPresenter == null) {
            mFeaturedPresenter = new FeaturedPresenter(this,
                    mContext,
                    0);
        }


        // The sync request is sent whether or not there is a network; only the presenter retry
        // needs one.
        syncWatchFaceInfo(OthersWatchFaceListener);

        if (HostManagerUtils.isConnectNetwork(mContext)) {
            WFLog.w(TAG, "Network is present");
            // Every refresh starts a new thread for retry, so taps in quick succession can start
            // several.
            new Thread(new PresenterRetryTask(), "WatchFaceOthers::start").start();

        } else {
            WFLog.w(TAG, "Network or server error");
        }
    }

    private void syncWatchFaceInfo(Handler mHandler) {
        WFLog.d(TAG, "syncWatchFaceInfo()");
        HostManagerInterface.getInstance().syncGearWatchFaceInfo(mHandler);
    }

    private void sendAllHandler(int message, Object object) {
        HandlerManager.getInstance().sendAllHandler(message, 0, object);
    }

    /**
     * Only destroys the presenter, which exists only after a refresh; the install listener
     * registered in installCallback is left as it is.
     */
    public void unRegisterReceiver() {
        WFLog.d(TAG, "unRegisterReceiver()");
        if (mFeaturedPresenter != null) {
            mFeaturedPresenter.onDestroy();
        }
    }
}
