/*
 * Backs an ExpandableListView of watch-face setting groups. getItemViewType maps each
 * SettingsItemInfo to an integer type, and that type picks both the group header layout and the
 * single child editor: samplers, complications, wallpapers and gallery photos, dials, hands, color
 * tables, fonts, icon layers, color-picking backgrounds and switches. Editor clicks change the
 * SettingsClockPreviewInfo held by the SettingsParser singleton, redraw the preview (the
 * fragment's digital views or ClockPreviewGLRenderer), write the latest value into the static
 * mEditHistory, set the static change flag, and usually call makeResultXML to rewrite the result
 * file. The constructor needs SettingsParser to be populated already, because init and storeBitmap
 * read its preview info and fill the static bitmap storage that the child adapters index by
 * position. Camera and gallery picks are started through the fragment with request codes, and this
 * adapter later receives the picked images through public callbacks.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockColorAdapter;
import com.samsung.android.gearoplugin.activity.clocks.ClockDetailSettingFragment;
import com.samsung.android.gearoplugin.activity.clocks.ClockDynamicFragmentAdapter;
import com.samsung.android.gearoplugin.activity.clocks.ClockPreviewGLRenderer;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.ComplicationSet;
import com.samsung.android.gearoplugin.activity.clocks.DigitalClockView;
import com.samsung.android.gearoplugin.activity.clocks.DynamicSecImage;
import com.samsung.android.gearoplugin.activity.clocks.ExpandableGridView;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Background;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundFixedPattern;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelections;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorTables;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dial;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dials;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DisplayContent;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Font;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selections;
import com.samsung.android.gearoplugin.activity.wearablesettings.homebackground.HMHomeBGWallpapersAdapter;
import com.samsung.android.gearoplugin.activity.wearablesettings.homebackground.HMHomeBackgroundXML;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.PermissionInterface;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;
import com.sec.android.crop.util.ColorCentricItemDecoration;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SettingsMultiAdapter extends BaseExpandableListAdapter {
    private static final String TAG = SettingsMultiAdapter.class.getSimpleName();
    /**
     * Used by launchGallery as the explicit target package of the pick intent, but only when
     * SharedCommonUtils.isSamsungDevice() returns true.
     */
    public static final String GALLERY_PACKAGENAME = "com.sec.android.gallery3d";
    /**
     * Hand group name compared with the selected clock hand group. When it matches, the
     * complication list editor drops the "analog_luxury_dynamic" entry, and setClickImage swaps
     * that complication for "analog_luxury_gc".
     */
    private static final String LUXURY_HANDS_BLUE = "luxury_hands_blue";

    /**
     * Keys of mEditHistory. Each listener overwrites its own key with the newest value, so the map
     * holds at most one entry per key. setClickImage stores wallpaper picks under
     * WATCHFACE_STYLIZE_DIALLED and gallery picks under WATCHFACE_STYLIZE_BACKGROUND.
     */
    private static final int WATCHFACE_STYLIZE_DIAL = 1;
    private static final int WATCHFACE_STYLIZE_COLOR = 2;
    private static final int WATCHFACE_STYLIZE_COMPLICATION = 3;
    private static final int WATCHFACE_STYLIZE_DIALLED = 4;
    private static final int WATCHFACE_STYLIZE_BACKGROUND = 5;
    private static final int WATCHFACE_STYLIZE_FONT_TYPE = 6;
    private static final int WATCHFACE_STYLIZE_FONT_COLOR = 7;
    private static final int WATCHFACE_STYLIZE_SEC_COLOR_ITEM = 8;
    private static final int WATCHFACE_STYLIZE_HAND = 9;

    /**
     * Value the setting model uses for "on". It is compared with checkbox state, switch state and
     * the background's gallery menu state. The switch listener writes the literal "yes"/"no"
     * itself.
     */
    private static final String YES = "yes";

    /**
     * Set by launchCameraActivity to the temporary JPEG file that is created before the camera
     * intent starts. The media-scanner callback later replaces mPhotoUri with the URI the scanner
     * returns.
     */
    private String mPhotoPath = null;
    private Uri mPhotoUri = null;
    private Context mContext = null;
    /**
     * Read once from ClockUtils.isWC1. It decides how getGroupView handles the initial
     * auto-expansion: all groups versus one fixed group, and when mIsInitExpander is cleared.
     */
    private boolean mIsWC1 = false;
    private SettingsMain mParentActivity = null;
    private ClockDetailSettingFragment mClockDetailSettingFragment = null;
    private LayoutInflater mInflater = null;
    /**
     * A private copy of the caller's list, refilled from SettingsParser by getGroupCount when it
     * is empty. Group positions are indexes into this list.
     */
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = new ArrayList<SettingsItemInfo>();
    /**
     * Set to true by checkClockType when the background's gallery menu state is "yes". It makes
     * setButtonCount reserve two leading cells in the wallpaper grid.
     */
    private boolean mSupportGallery = false;
    private int mButtonCount = 0;
    /**
     * Stays -1 unless gallery is supported. Then it is 0: cell 0 launches the camera and cell 1
     * launches the gallery (see setBGWallpaperOnClickListner).
     */
    private int mButtonMoreImagesPos = -1;
    private String mPackageName = null;
    /**
     * Debounce flag. It is set when a camera or gallery button fires and cleared by a Handler 2000
     * ms later, so repeated taps in that window start no second activity.
     */
    private boolean isClickButton = false;
    private int mColorColumnNum = -1;
    private int mDialColumnNum = -1;

    /**
     * Static, so it is shared by every adapter instance and outlives each one. No code here clears
     * it; getEditHistory hands out the live map.
     */
    private static final HashMap<Integer, String> mEditHistory = new HashMap<Integer, String>();
    /**
     * Public static flag. init resets it to false; no other code here writes it.
     */
    public static Boolean mIsModifiedGalleryBackground = false;

    /**
     * Parallel lists filled by loadGallery, one bitmap and one "Backgrounds/"-prefixed name per
     * history background. Both are allocated lazily in showBackgroundImage, and loadGallery needs
     * both to be non-null.
     */
    private ArrayList<Bitmap> mGalleryImage = null;
    private ArrayList<String> mGalleryImageName = null;
    /**
     * Created lazily by the first font or color-table child view and then reused. The font-color
     * grid and the color-table grid therefore share one adapter and one selection state.
     */
    private ClockColorAdapter mColorAdapter = null;

    private ScrollView mCompliScrollView;
    private RecyclerView mBGGridView;
    private GridView mColorGridView;
    private ExpandableGridView mCompliGridView;
    private LinearLayout mComplicationStyleLayout = null;

    /**
     * Built in showBackgroundImage and set to null whenever the camera or gallery is launched. The
     * next background child view then builds a fresh adapter with the new images.
     */
    private HMHomeBGWallpapersAdapter mWallpaperAdapter;
    private static boolean isFinishedLoaded = false;

    /**
     * Static "something changed" flag shared by all instances. Every editor click sets it; only
     * setIsSettingChanged clears it.
     */
    private static boolean mIsSettingChanged = false;
    /**
     * Decoded bitmaps filled by loadWallpaper. A file is added only if it exists, so this list can
     * be shorter than the background list it comes from.
     */
    private ArrayList<Bitmap> mWallpaperImage;
    /**
     * Screen size read from the wearable's feature table in setWallpapersFeature. Both stay 0 if a
     * feature is missing. They are passed to the wallpaper adapter.
     */
    public int mResolutionWidth;
    public int mResolutionHeight;
    /**
     * Display size from ClockUtils.getDisPlaySize. getChildView compares it with 530 to choose
     * grid column counts.
     */
    private float mWidth;
    /**
     * Highest number of gallery images allowed, read from the "support.moreimages.num" feature. It
     * stays 0 when the feature is missing and is forced to 0 by setClickImage when a wallpaper
     * bitmap is null.
     */
    private int mGalleryNum;

    private static final String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Created in checkClockType only when gallery is supported and none exists yet, using the
     * clock gallery folder.
     */
    private HMHomeBackgroundXML mHMHomeBackgroundXML = null;
    private String mWearableDeviceID = null;

    /**
     * Stream the constructor opens on the clock's settings XML. It stays open after parsing until
     * destroyAdapter closes it.
     */
    private InputStream mSettingsXML_IS = null;
    /**
     * The constructor fills this with the "Preview" children of the first "Sampler" element. It
     * stays null when the file is missing, cannot be parsed or has no Sampler.
     */
    private NodeList samplerPreviewNL = null;
    /**
     * Index of the sampler tile last tapped, or -1 for none. It lives in the adapter, so the
     * overlay is restored each time the sampler child view is inflated again.
     */
    private int samplerSelectedPos = -1;
    private SettingsClockDialAdapter mSettingsClockDialAdapter;
    private SettingsClockHandsAdapter mSettingsClockHandsAdapter;
    private SettingsComplicationsAdapter mSettingsComplicationsAdapter;
    /**
     * Static storage that each storeBitmap call replaces. Child adapters receive it and look up
     * previews by the same positions as the lists they display.
     */
    private static SettingsClockBitmapStorage mBitmapList = null;

    /**
     * Font-type list clicks. The list position maps to a 1-based font style number: position 0
     * becomes style 1. The digital preview gets the new font, and the result XML is rewritten.
     */
    private final AdapterView.OnItemClickListener mClockFontTypeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            int parentChildCount = parent.getChildCount();

            WFLog.d(TAG, "mClockFontTypeItemClickListener - parentChildCount : " + parentChildCount);

            mIsSettingChanged = true;

            // Unchecks only the rows the list currently has as child views, then checks the tapped
            // row, so one radio button is left checked among the visible rows.
            for (int i = 0; i < parentChildCount; i++) {
                ((RadioButton) parent.getChildAt(i).findViewById(R.id.single_select_item_radiobutton)).setChecked(false);
            }

            ((RadioButton) v.findViewById(R.id.single_select_item_radiobutton)).setChecked(true);

            final SettingsClockPreviewInfo settingsClockPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();

            Font font = settingsClockPreviewInfo.getFontInfo();
            font.setSelectedFontStyleNum(position + 1);

            WFLog.d(TAG, "mClockFontTypeItemClickListener - FontStyle : " + font.getSelectedFontStyle());

            mEditHistory.put(WATCHFACE_STYLIZE_FONT_TYPE, font.getSelectedFontStyle());

            final DigitalClockView digitalClockView = mClockDetailSettingFragment.getDigitalClockView();
            digitalClockView.setFontType(font.getSelectedFontStyle());

            // Write failures are only printed, so the preview and the in-memory model keep the new
            // font even if the result file is not updated.
            try {
                SettingsParser.getInstance().makeResultXML();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Font-color grid clicks. The adapter turns the position into a packed color, the digital
     * preview is recolored, and the same red, green, blue values with alpha "255" go both to the
     * current color table and to the font color.
     */
    private final AdapterView.OnItemClickListener mClockFontColorItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            WFLog.d(TAG, "mClockFontColorItemClickListener()");
            mIsSettingChanged = true;

            int color = mColorAdapter.getSelectedColor(position);

            final DigitalClockView digitalClockView = mClockDetailSettingFragment.getDigitalClockView();
            digitalClockView.setColor(color);

            WFLog.d(TAG, "mClockFontTypeItemClickListener - FontStyle : " + color);
            mEditHistory.put(WATCHFACE_STYLIZE_FONT_COLOR, color + "");

            // rgb[0], rgb[1] and rgb[2] are used as the red, green and blue parts. Each is passed
            // on as a decimal string, and alpha is always the string "255".
            int[] rgb = ClockUtils.getRGB(color);
            SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable()
                    .setCurColorTable(Integer.toString(rgb[0]), Integer.toString(rgb[1]), Integer.toString(rgb[2]), "255");
            SettingsParser.getInstance().getSettingsClockPreviewInfo().getFontInfo().getColor()
                    .setColor(Integer.toString(rgb[0]), Integer.toString(rgb[1]), Integer.toString(rgb[2]), "255");

            // Makes the color grid redraw so the selection mark follows the tapped cell.
            mColorAdapter.notifyDataSetChanged();

            try {
                SettingsParser.getInstance().makeResultXML();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Color-table grid clicks, used when the table type is neither "sec" nor "sec_extra". The new
     * color becomes the current table color, the digital preview is recolored, and for the
     * "analog" preview type the hands and complication colors change only if the selected table id
     * changed.
     */
    private final AdapterView.OnItemClickListener mClockColorTableItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            WFLog.d(TAG, "mClockColorTableItemClickListener()");
            mIsSettingChanged = true;

            // Read before setCurColorTable runs, because that call can move the selected table id.
            // The before and after ids are compared further down.
            int previousColorTableId = SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().getSelectedColorTableId();
            int color = mColorAdapter.getSelectedColor(position);

            mClockDetailSettingFragment.getDigitalClockView().setColor(color);

            int[] rgb = ClockUtils.getRGB(color);
            // Space-separated string such as "255 0 0 255" for pure red. The last part is always a
            // fixed alpha of 255.
            String rgbSTR = Integer.toString(rgb[0]) + " " + Integer.toString(rgb[1]) + " " + Integer.toString(rgb[2]) + " 255";
            mEditHistory.put(WATCHFACE_STYLIZE_COLOR, rgbSTR);

            WFLog.d(TAG, "mClockColorTableItemClickListener() - position :" + position + ", RGB Value = " + rgbSTR);
            SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().setCurColorTable(Integer.toString(rgb[0]),
                    Integer.toString(rgb[1]), Integer.toString(rgb[2]), "255");
            int selectedColorTableId = SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().getSelectedColorTableId();

            final SettingsClockPreviewInfo settingsClockPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();
            // "dynamic_digital" and "static" previews redraw by taking the whole preview info
            // again. The analog branch drives the GL renderer instead. Any other preview type gets
            // no preview update here.
            if (settingsClockPreviewInfo.getClockPreviewType().equals("dynamic_digital")
                    || settingsClockPreviewInfo.getClockPreviewType().equals("static")) {
                WFLog.d(TAG, "clock type - dynamic_digital,static");
                mClockDetailSettingFragment.getDynamicDigitalClockView().setSettingsClockPreviewInfo(settingsClockPreviewInfo);
            } else if (settingsClockPreviewInfo.getClockPreviewType().equals("analog")) {
                // Analog colors and hands are refreshed only when the tap moved to another table
                // entry. Tapping the already selected color skips the GL work.
                if (previousColorTableId != selectedColorTableId) {
                    ClockPreviewGLRenderer.setComplicationColor();
                    String selectedClockHand = settingsClockPreviewInfo.getColorTable().getSelectedClockHands();
                    // A table entry may name a hand group. Hands are switched only when that name
                    // is non-empty, otherwise the current hands stay.
                    if (selectedClockHand != null && !selectedClockHand.isEmpty()) {
                        settingsClockPreviewInfo.getClockHandsInfo().setSelectedGroup(selectedClockHand);
                        ClockPreviewGLRenderer.setClockHand();
                    }
                }
            }

            mColorAdapter.notifyDataSetChanged();

            try {
                SettingsParser.getInstance().makeResultXML();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Color grid clicks for "sec" and "sec_extra" tables. The color is stored the same way as in
     * the table listener, the GL hands are always refreshed, and complications are redrawn only
     * for "sec_extra" tables.
     */
    private final AdapterView.OnItemClickListener mClockSecColorItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            WFLog.d(TAG, "mClockSecColorItemClickListener()");
            mIsSettingChanged = true;

            int color = mColorAdapter.getSelectedColor(position);

            mClockDetailSettingFragment.getDigitalClockView().setColor(color);

            int[] rgb = ClockUtils.getRGB(color);
            String rgbSTR = Integer.toString(rgb[0]) + " " + Integer.toString(rgb[1]) + " " + Integer.toString(rgb[2]) + " 255";
            mEditHistory.put(WATCHFACE_STYLIZE_SEC_COLOR_ITEM, rgbSTR);

            WFLog.d(TAG, "mClockSecColorItemClickListener() ClockSecColorItem RGB: " + rgbSTR);
            SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().setCurColorTable(Integer.toString(rgb[0]),
                    Integer.toString(rgb[1]), Integer.toString(rgb[2]), "255");
            // Reads the id setCurColorTable left selected and stores it back, after which
            // setClockHand redraws the hands with that table.
            int selectedSecColorId = SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().getSelectedColorTableId();
            SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().setSelectedColorTableId(selectedSecColorId);

            ClockPreviewGLRenderer.setClockHand();

            String type = SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().getType();
            if ("sec_extra".equals(type)) {
                ComplicationSet complicationSet = new ComplicationSet();
                ClockPreviewGLRenderer.setComplicationClock(complicationSet, false, true);
            }

            mColorAdapter.notifyDataSetChanged();

            try {
                SettingsParser.getInstance().makeResultXML();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Callback from SettingsClockHandsAdapter, which receives this adapter in getChildView.
     * position must be a valid index into the hand list. The selected hand group is stored, the
     * preview is redrawn, the result XML is written, and the whole list is notified.
     */
    public void ClockHandItemClickListener(final int position) {
        String selectedGroup = SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockHandsInfo().getClockHandList()
                .get(position).getGroup();

        WFLog.d(TAG, "mClockHandItemClickListener - selectedGroup : " + selectedGroup);

        mEditHistory.put(WATCHFACE_STYLIZE_HAND, selectedGroup);

        mIsSettingChanged = true;

        final SettingsClockPreviewInfo settingsClockPreviewData = SettingsParser.getInstance().getSettingsClockPreviewInfo();
        settingsClockPreviewData.getClockHandsInfo().setSelectedGroup(selectedGroup);

        final String clockType1 = SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType();
        // The two photo clock types show their seconds hand through DynamicSecImage. Every other
        // type redraws the hands through the GL renderer.
        if (clockType1.equals("com.samsung.watch-face-editor-digital-photo")
                || clockType1.equals("com.samsung.watch-face-editor-digital-my-photo")) {
            DynamicSecImage.setSecImage(selectedGroup);
        } else {
            ClockPreviewGLRenderer.setClockHand();
        }

        // Refreshes the hand grid first so its selection mark moves, then the outer list so the
        // other groups rebuild with the new model.
        mSettingsClockHandsAdapter.notifyDataSetChanged();

        try {
            SettingsParser.getInstance().makeResultXML();
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * Callback from SettingsClockDialAdapter. A missing dial model or an out-of-range position
     * returns before anything changes, so no history entry and no change flag are recorded.
     */
    public void ClockDialItemClickListener(final int position) {
        final Dials dials = SettingsParser.getInstance().getSettingsClockPreviewInfo().getDialsInfo();

        if (dials == null) {
            return;
        }

        final ArrayList<Dial> dialList = dials.getDialList();

        if (dialList == null || dialList.size() <= position) {
            WFLog.e(TAG, "mClockDialItemClickListener - position is wrong :" + position);
            return;
        }

        final String selectedDialGroup = dialList.get(position).getGroup();

        WFLog.d(TAG, "mClockDialItemClickListener - selectedGroup : " + selectedDialGroup);

        mEditHistory.put(WATCHFACE_STYLIZE_DIAL, selectedDialGroup);

        mIsSettingChanged = true;

        // setSelectedGroup is called before getSelectedDial reads the selection back, so
        // selectedDial is the dial that was just chosen.
        dials.setSelectedGroup(selectedDialGroup);
        final Dial selectedDial = dials.getSelectedDial();

        // If no dial matches the group, the renderer updates are skipped, but the adapters are
        // still notified and the result XML is still written.
        if (selectedDial != null) {
            final ColorItem color = selectedDial.getColor();
            // Only clock types containing this editor id take the dial's own color.
            // ClockUtils.inttorgb combines the dial's r, g and b into the value passed to the
            // renderer.
            if (color != null
                    && SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType().contains("com.samsung.watch-face-editor-neo")) {
                WFLog.d(TAG, "dial clicked - NEO");
                ClockPreviewGLRenderer.setNEOcolor(ClockUtils.inttorgb(color.getR(), color.getG(), color.getB()));
            }

            // For the clock type named here, changing the dial also redraws the complications with
            // an empty ComplicationSet.
            if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType().contains("com.samsung.watchface-galileo-n1")) {
                ComplicationSet complicationSet = new ComplicationSet();
                ClockPreviewGLRenderer.setComplicationClock(complicationSet, false, true);
            }

            SettingsClockPreviewInfo settingsClockPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();
            if (settingsClockPreviewInfo.getClockPreviewType().equals("static")) {
                mClockDetailSettingFragment.getDynamicDigitalClockView().setSettingsClockPreviewInfo(settingsClockPreviewInfo);
            }
        }

        mSettingsClockDialAdapter.notifyDataSetChanged();

        try {
            SettingsParser.getInstance().makeResultXML();
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * Steps run in a fixed order: context and inflater from the fragment, a copy of the item list,
     * then init (device features, wallpapers, gallery flag, button count), then storeBitmap, and
     * last the parse of the idle clock's settings XML for sampler previews. The two bitmap steps
     * read the SettingsParser model, so it must be populated first. Errors while reading the file
     * are printed and leave samplerPreviewNL null; ParserConfigurationException reaches the
     * caller.
     */
    public SettingsMultiAdapter(final SettingsMain parentActivity,
                                final ClockDetailSettingFragment fragment,
                                final ArrayList<SettingsItemInfo> settingsItemInfoList,
                                final String packageName) throws ParserConfigurationException {
        WFLog.i(TAG, "SettingsMultiAdapter() constructor - START");
        // The context is the fragment's activity. showBackgroundImage later casts it to Activity,
        // so the fragment must be attached when this runs.
        mContext = fragment.getActivity();
        mIsWC1 = ClockUtils.isWC1(mContext);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mParentActivity = parentActivity;
        this.mClockDetailSettingFragment = fragment;

        // Copies the entries so later changes to the caller's list do not change this adapter's
        // groups. A null list gives zero groups until getGroupCount refills from the parser.
        mSettingsItemInfoList.clear();
        if (settingsItemInfoList != null) {
            mSettingsItemInfoList.addAll(settingsItemInfoList);
        }

        this.mPackageName = packageName;

        init();
        storeBitmap();

        //xml file by clock
        ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
        // The settings file path is the device folder path plus the idle clock's setting file
        // name, joined directly with no separator added.
        String settingFileName = idleClockSetup.getSettingFileName();
        String settingFileFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + settingFileName;

        File settingFile = new File(settingFileFullPath);

        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            mSettingsXML_IS = new BufferedInputStream(new FileInputStream(settingFile));

            Document settingsXML_Doc = dBuilder.parse(mSettingsXML_IS, null);

            if (settingsXML_Doc != null) {
                Element docElement = settingsXML_Doc.getDocumentElement();
                // item(0) returns null when the document has no "Sampler" element, and the null
                // check below then leaves samplerPreviewNL unset.
                Element samplerElement = (Element) docElement.getElementsByTagName("Sampler").item(0);

                if (samplerElement != null) {
                    samplerPreviewNL = samplerElement.getElementsByTagName("Preview");
                }
            } else {
                WFLog.e(TAG, "settingsXML_Doc is null!!!");
                WFLog.e(TAG, "Exit SettingsParser!!!");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mWidth = ClockUtils.getDisPlaySize(mContext);
        WFLog.i(TAG, "SettingsMultiAdapter() constructor - END");
    }

    /**
     * Returns the live static map, so callers see later edits and can change it.
     */
    public static HashMap<Integer, String> getEditHistory() {
        return mEditHistory;
    }

    /**
     * An empty group list is refilled from SettingsParser the first time the count is asked for.
     * The count itself is the size of the local list.
     */
    @Override
    public int getGroupCount() {
        if (mSettingsItemInfoList.isEmpty()) {
            ArrayList<SettingsItemInfo> sInfoList = SettingsParser.getInstance().getSettingsItemInfoList();
            if (sInfoList != null) {
                mSettingsItemInfoList.addAll(sInfoList);
            }
        }
        WFLog.d(TAG, "getGroupCount() : " + mSettingsItemInfoList.size());
        return mSettingsItemInfoList.size();
    }

    /**
     * Replaces the groups with a copy of the given list. Gallery thumbnails are reloaded only when
     * gallery is supported and showBackgroundImage has already created the name list, because
     * loadGallery writes into both gallery lists.
     */
    public void updateSettingInfo(final ArrayList<SettingsItemInfo> settingsItemInfoList) {
        WFLog.i(TAG, "updateSettingInfo()");
        mSettingsItemInfoList.clear();
        if (settingsItemInfoList != null) {
            mSettingsItemInfoList.addAll(settingsItemInfoList);
        }

        if (mSupportGallery && mGalleryImageName != null) {
            loadGallery();
        }
    }

    /**
     * Groups that have an editor (listbox, background, dial, font, hand, sampler, color table and
     * the layer types) get exactly one child holding the whole editor. Header-only types, and -1
     * for an empty list, get no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        final int itemType = getItemViewType(groupPosition);
        WFLog.i(TAG, "getChildrenCount() - itemType : " + itemType);
        int count = 0;
        switch (itemType) {
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                count = 1;
                break;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSettingsItemInfoList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates a new header on every call and never reuses convertView, so each redraw rebuilds
     * listeners and indicator state from the model. When the group list is empty it returns null.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        int layoutResID = R.layout.setting_item_singlelineswitch;
        final int itemType = getItemViewType(groupPosition);

        WFLog.i(TAG, "getGroupView() - position : " + groupPosition + " / isExpanded : " + isExpanded + " / itemType : " + itemType);
        // Chooses the layout only. Types 2 and 3 (checkbox), 9 (category), 17 (title and subtitle)
        // and 4, 5, 21 (switch rows) get their own layouts. All other types, including unknown
        // ones, use the single-line button.
        switch (itemType) {
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
                layoutResID = R.layout.setting_item_singleline_button;
                break;
            case 2:
            case 3:
                layoutResID = R.layout.setting_item_singlelinecheckbox;
                break;
            case 9:
                layoutResID = R.layout.setting_item_category_textview;
                break;
            case 17:
                layoutResID = R.layout.settings_item_title_subtitle;
                break;
            case 4:
            case 5:
            case 21:
                layoutResID = R.layout.setting_item_singlelineswitch;
                break;
            default:
                layoutResID = R.layout.setting_item_singleline_button;
                WFLog.d(TAG, "Apply default layout!!!");
                break;
        }

        // With an empty list getItemViewType returned -1 and the default layout was picked, but
        // this check returns before anything is inflated.
        int groupSize = mSettingsItemInfoList.size();
        if (groupSize == 0) {
            WFLog.e(TAG, "groupSize is 0!!!, returning a default layout");
            return null;
        }

        View groupView = mInflater.inflate(layoutResID, parent, false);

        TextView titleTextView = (TextView) groupView.findViewById(R.id.text);

        final SettingsItemInfo settingsItemInfo = mSettingsItemInfoList.get(groupPosition);

        switch (itemType) {
            case 0:
            case 1:
            case 6:
            case 7:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 18:
            case 20:
                titleTextView.setText(settingsItemInfo.getTitle());
                break;
            case 9:
                WFLog.i(TAG, "ITEM_LISTVIEW_CATEGORY");
                titleTextView.setText(settingsItemInfo.getTitle());
                break;
            case 2:
            case 3: {
                titleTextView.setText(settingsItemInfo.getTitle());
                CheckBox checkBox = (CheckBox) groupView.findViewById(R.id.checkbox);
                // The box shows the model value. The box is neither focusable nor clickable, so a
                // tap on the row goes to the list and not to the box.
                String checked = settingsItemInfo.getCheckBox().getChecked();
                if (checked.equals(YES)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setFocusable(false);
                checkBox.setClickable(false);
                break;
            }
            case 14:
                titleTextView.setText(R.string.clock_sampler_desc);
                break;
            // Plain switch rows. The switch itself cannot be clicked; the whole row toggles it and
            // writes "yes" or "no" into the item. The date visibility in the preview changes only
            // when the background allows a date button or the clock type is one of the two named,
            // then the result XML is written.
            case 4:
            case 5: {
                SettingSingleTextWithSwitchItem singleItem = groupView.findViewById(R.id.switch_layout);
                singleItem.setText(settingsItemInfo.getTitle());
                final CustomSwitch switchBtn = singleItem.getSwitch();
                switchBtn.setClickable(false);
                switchBtn.setFocusable(false);
                switchBtn.setChecked(YES.equals(settingsItemInfo.getSwitchBtn().getSwitchChecked()));

                singleItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (switchBtn.isChecked()) {
                            switchBtn.setChecked(false);
                            settingsItemInfo.getSwitchBtn().setSwitchChecked("no");
                        } else {
                            switchBtn.setChecked(true);
                            settingsItemInfo.getSwitchBtn().setSwitchChecked("yes");
                        }

                        SettingsClockPreviewInfo settingsClockPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();
                        if (settingsClockPreviewInfo != null) {
                            String clockType = settingsClockPreviewInfo.getSelectedClockType();

                            if (settingsClockPreviewInfo.getBGInfo().isChangeableDateButton()
                                    || "com.samsung.watch-face-editor-neo".equals(clockType)
                                    || "com.samsung.watch-face-editor-digital-photo".equals(clockType)) {
                                settingsClockPreviewInfo.setShownState_ShowDate(switchBtn.isChecked());
                                settingsClockPreviewInfo.getDateButtonImgInfo().setIsShown(switchBtn.isChecked());
                                // Copies the current selections of all groups into the preview
                                // info after the date flags are set.
                                settingsClockPreviewInfo.updateSelectionResult(mSettingsItemInfoList);

                                if ("com.samsung.watch-face-editor-digital-photo".equals(clockType)) {
                                    DigitalClockView dcv = mClockDetailSettingFragment.getDigitalClockView();
                                    if (dcv != null) {
                                        dcv.changeDateVisibility(switchBtn.isChecked());
                                    }
                                } else {
                                    // Digital photo clocks toggle the date on their own view. The
                                    // other matching types ask the GL renderer to keep redrawing
                                    // so the date change shows up.
                                    ClockPreviewGLRenderer.setGLdrawingFlagContineously();
                                }
                            }
                        }

                        // Runs for every switch toggle, including toggles that changed no preview
                        // state.
                        try {
                            SettingsParser.getInstance().makeResultXML();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            }
            // The title may hold a format specifier that takes the item's number. For example
            // "Screen %d" with number 2 becomes "Screen 2". An IllegalFormatException keeps the
            // raw title.
            case 17:
            case 19: {
                String title = settingsItemInfo.getTitle();
                try {
                    Integer number = settingsItemInfo.getTitleNumber();
                    if (number != null) {
                        title = String.format(title, number);
                    }
                } catch (IllegalFormatException e) {
                    // ignore.
                }
                titleTextView.setText(title);

                TextView subTitleTextView = (TextView) groupView.findViewById(R.id.text1);
                subTitleTextView.setText(settingsItemInfo.getSubTitle());
                break;
            }
            // Listbox (complication slot) header. The title format gets the slot's screen number
            // parsed as an integer, and a non-null screen name replaces the formatted title.
            case 8: {
                String titleWithScreen = String.format(
                        settingsItemInfo.getTitle(), Integer.parseInt(settingsItemInfo.getAppsClockListItem().getScreen()));
                String complicationName = settingsItemInfo.getAppsClockListItem().getDisplayName();

                String specialComplicationName = settingsItemInfo.getAppsClockListItem().getScreenName();
                if (specialComplicationName != null) {
                    titleTextView.setText(specialComplicationName);
                } else {
                    titleTextView.setText(titleWithScreen);
                }
                break;
            }
            // Single-switch layer. The switch starts "on" when the first selected entry's
            // SINGLE_SWITCH content equals "on", ignoring case. It is set before the change
            // listener is attached, so setting this start state is not counted as a user change.
            case 21: {
                SettingSingleTextWithSwitchItem singleItem = groupView.findViewById(R.id.switch_layout);
                singleItem.setText(settingsItemInfo.getTitle());
                final CustomSwitch switchBtn = singleItem.getSwitch();

                ArrayList<Selection> selected = settingsItemInfo.getSelections().getSelected();
                if (selected != null && selected.size() > 0) {
                    DisplayContent displayContent = selected.get(0).getDisplayContent(DisplayContent.Type.SINGLE_SWITCH);
                    if (displayContent != null) {
                        switchBtn.setChecked("on".equalsIgnoreCase(displayContent.getContent()));
                    } else {
                        WFLog.e(TAG, "DisplayContent is null");
                    }
                } else {
                    WFLog.e(TAG, "No selected.");
                }

                // A tap on the row flips the switch. That fires the change listener below, which
                // does the model update.
                singleItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = !switchBtn.isChecked();
                        switchBtn.setChecked(checked);
                    }
                });

                switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        WFLog.d(TAG, "onCheckedChanged()");
                        Selections selections = settingsItemInfo.getSelections();
                        String state = isChecked ? "on" : "off";
                        // select the entry whose switch content matches the new state
                        for (int i = 0; i < selections.size(); i++) {
                            // Every entry whose SINGLE_SWITCH content matches the new state,
                            // ignoring case, is passed to select.
                            if (state.equalsIgnoreCase(selections.get(i)
                                    .getDisplayContent(DisplayContent.Type.SINGLE_SWITCH).getContent())) {
                                selections.select(i);
                            }
                        }
                        // Only the change flag is set. This listener does not rewrite the result
                        // XML or redraw the preview.
                        mIsSettingChanged = true;
                    }
                });
                break;
            }
            default:
                break;
        }

        // Only some header layouts have both indicator images. Without them, none of the expand,
        // collapse or initial-expansion handling below runs.
        RecyclingImageView IndiCollapse = (RecyclingImageView) groupView.findViewById(R.id.collapse_indicator);
        RecyclingImageView IndiExpand = (RecyclingImageView) groupView.findViewById(R.id.expand_indicator);

        if (IndiCollapse != null && IndiExpand != null) {
            // Both rotations last 500 ms and turn around the view's center: the expand indicator
            // from 180 to 360 degrees, the collapse indicator from 180 to 0. When either ends it
            // resets ClockDetailSettingFragment.isClicked to -1, so the animation plays once per
            // click and not on later redraws.
            RotateAnimation rotateExpand = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateExpand.setInterpolator(new LinearInterpolator());
            rotateExpand.setDuration(500);
            rotateExpand.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ClockDetailSettingFragment.isClicked = -1;
                }
            });

            RotateAnimation rotateCollapse = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateCollapse.setInterpolator(new LinearInterpolator());
            rotateCollapse.setDuration(500);
            rotateCollapse.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ClockDetailSettingFragment.isClicked = -1;
                }
            });

            if (isExpanded) {
                // isClicked equals this position only when the redraw follows a user tap on this
                // group, so a plain scroll redraw does not animate.
                if (ClockDetailSettingFragment.isClicked == groupPosition) {
                    IndiExpand.startAnimation(rotateExpand);
                    WFLog.d(TAG, "Expand " + groupPosition + " group by click.");
                }

                // While mIsInitExpander is set, the drawing for the expanded state is left to the
                // initial-expansion block further down.
                if (!mClockDetailSettingFragment.mIsInitExpander) {
                    IndiCollapse.setVisibility(View.INVISIBLE);
                    IndiExpand.setVisibility(View.VISIBLE);

                    View headerDescription = groupView.findViewById(R.id.header_desciption);
                    if (headerDescription != null) {
                        headerDescription.setBackgroundResource(R.drawable.clock_grid_layout_top_corner_bg);
                    }
                    View dividerView = groupView.findViewById(R.id.divider);
                    if (dividerView != null) {
                        dividerView.setVisibility(View.VISIBLE);
                    }

                    WFLog.d(TAG, "Draw expanded " + groupPosition + " group.");
                }
            } else {
                if (ClockDetailSettingFragment.isClicked == groupPosition) {
                    IndiCollapse.startAnimation(rotateCollapse);
                    // When not mIsWC1, collapsing a group by tap ends the initial-expansion mode
                    // for all groups.
                    if (!mIsWC1) {
                        mClockDetailSettingFragment.mIsInitExpander = false;
                    }
                    WFLog.d(TAG, "Collapse " + groupPosition + " group by click.");
                }

                if (!mClockDetailSettingFragment.mIsInitExpander) {
                    IndiExpand.setVisibility(View.INVISIBLE);
                    IndiCollapse.setVisibility(View.VISIBLE);

                    View headerDescripton = groupView.findViewById(R.id.header_desciption);
                    if (headerDescripton != null) {
                        headerDescripton.setBackgroundResource(R.drawable.clock_grid_layout_corner_bg);
                    }
                    View dividerView = groupView.findViewById(R.id.divider);
                    if (dividerView != null) {
                        dividerView.setVisibility(View.GONE);
                    }

                    WFLog.d(TAG, "Draw collapse " + groupPosition + " group.");
                }
            }

            // Initial expansion. When not mIsWC1, each group expands as it is drawn and the flag
            // stays set until a collapse by tap. When mIsWC1, only group 1 expands if the parser
            // supports a sampler, otherwise group 0, and the flag is cleared at once so this runs
            // only once.
            if (mClockDetailSettingFragment.mIsInitExpander) {
                WFLog.d(TAG, "mClockDetailSettingFragment.mIsInitExpander");
                if (!mIsWC1) {
                    ((ExpandableListView) parent).expandGroup(groupPosition);
                } else {
                    if (SettingsParser.getInstance().isSupportSampler()) {
                        ((ExpandableListView) parent).expandGroup(1);
                    } else {
                        ((ExpandableListView) parent).expandGroup(0);
                    }
                }
                IndiCollapse.setVisibility(View.INVISIBLE);
                IndiExpand.setVisibility(View.VISIBLE);

                View headerDescripton = groupView.findViewById(R.id.header_desciption);
                if (headerDescripton != null) {
                    headerDescripton.setBackgroundResource(R.drawable.clock_grid_layout_top_corner_bg);
                }
                View dividerView = groupView.findViewById(R.id.divider);
                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                }

                if (mIsWC1) {
                    mClockDetailSettingFragment.mIsInitExpander = false;
                }
            }
        }

        return groupView;
    }

    /**
     * Children are not exposed as objects; each editor is built directly in getChildView.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Suffixes added to the idle clock's package name inside the device folder. They locate the
     * user sampler image and its saved result XML, and both files must exist for a user sampler
     * tile to appear.
     */
    private static final String SAMPLER_PERFIX = "_sampler.png";
    private static final String USER_SAMPLER_XML = "_result_user_sampler.xml";

    /**
     * Overwrites the idle clock's image file in the device folder with the given bitmap as PNG at
     * quality 100. Errors while writing or closing are printed, and the stream is closed in
     * finally when it was opened.
     */
    private void doSaveSampler(Bitmap bitmap) {
        WFLog.i(TAG, "doSaveSampler()");
        ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
        String clockImageName = idleClockSetup.getClockImageName();
        String imagePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + clockImageName;

        // Save image
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        WFLog.i(TAG, "doSaveSampler() Ends");
    }

    /**
     * Inflates a new editor for each call, ignoring convertView. Only types without a case here
     * return convertView unchanged, which may be null. Adapters built here are kept in fields so
     * later clicks in other groups can notify them.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(groupPosition);
        WFLog.i(TAG, "getChildView() - groupPosition : " + groupPosition + ", childPosition : " + childPosition + ", itemType : " + itemType);
        View childView = convertView;

        switch (itemType) {
            // Sampler tiles. The count is the parser's sampler length plus one when both user
            // sampler files exist, which matches the order storeBitmap used to fill the sampler
            // bitmaps. For example, with 3 static samplers and a saved user sampler there are 4
            // tiles, and tile 3 is the user sampler.
            case 14: {
                WFLog.i(TAG, "ITEM_CLOCK_SAMPLER - START");
                childView = mInflater.inflate(R.layout.fragment_clock_sampler, null);
                LinearLayout linearLayout = (LinearLayout) childView.findViewById(R.id.clock_sampler_items);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                int samplerLength = SettingsParser.getInstance().getSamplerLength();

                ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
                String clockPkgName = "";

                if (idleClockSetup != null) {
                    clockPkgName = idleClockSetup.getPackageName();
                }

                String imagePath = ClockUtils.getGMDeviceFolderFullPath(mContext);
                String imagePathName = imagePath + clockPkgName + SAMPLER_PERFIX;
                File samplerFile = new File(imagePathName);

                String settingPath = imagePath + clockPkgName + USER_SAMPLER_XML;
                File samplerXMLFile = new File(settingPath);

                if (samplerFile.exists() && samplerXMLFile.exists()) {
                    samplerLength = samplerLength + 1;
                }

                // A one-element array so the anonymous click listeners can replace the reference.
                // All tiles of this inflation share it, so at most one overlay stays visible.
                final View[] previousView = new View[1];

                for (int i = 0; i < samplerLength; i++) {

                    View view = inflater.inflate(R.layout.item_clock_sampler, null);
                    final RecyclingImageView recyc = (RecyclingImageView) view.findViewById(R.id.sampler_imageview);
                    final RecyclingImageView selctedItem = (RecyclingImageView) view.findViewById(R.id.clock_sampler_item_imageview_overlay);
                    recyc.setImageBitmap(mBitmapList.getSamplerBitmap(i));
                    linearLayout.addView(view, linearLayout.getChildCount());

                    WFLog.d(TAG, "Sampler samplerSelectedPos:" + samplerSelectedPos);

                    // Shows the overlay on the tile picked before this inflation and makes it the
                    // one to hide on the next tap.
                    if (samplerSelectedPos == i) {
                        selctedItem.setVisibility(View.VISIBLE);
                        previousView[0] = view;
                    }

                    final int index = i;

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setIsSettingChanged(true);

                            if (previousView[0] != null) {
                                previousView[0].findViewById(R.id.clock_sampler_item_imageview_overlay).setVisibility(View.INVISIBLE);
                            }

                            previousView[0] = v;

                            samplerSelectedPos = index;
                            // NodeList.item returns null for an index past the last Preview
                            // element, so the tile after the static samplers (the user sampler)
                            // takes the else branch.
                            Element elements = (Element) SettingsParser.getInstance().samplerPreviewNL.item(index);

                            if (elements != null) {
                                WFLog.d(TAG, "Static sampler");
                                // Static sampler: parses the tapped Preview element into the
                                // result model, writes the result XML, redraws the preview and
                                // records an analytics event. An exception from any of these stops
                                // the remaining steps of this block.
                                SettingsParser.getInstance().PreviewTagParsing_ResultFile(elements);

                                try {
                                    ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
                                    SettingsParser.getInstance().makeResultXML();
                                    ClockDetailSettingFragment.mPreviewFragment.drawClockPreview(idleClockSetup, false);

                                    SALogUtil.insertSALog("161", 1610L, "Sampler", idleClockSetup.getPackageName() + "-" + index);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                WFLog.d(TAG, "User Sampler");

                                ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
                                if (idleClockSetup != null) {
                                    String clockPkgName = idleClockSetup.getPackageName();

                                    // User sampler: copies the saved user result file over the
                                    // clock's "_result.xml", saves this tile's bitmap as the clock
                                    // image, parses the restored result and redraws the preview.
                                    ClockUtils.copyUserSamplerResultFile(mContext, clockPkgName + USER_SAMPLER_XML, clockPkgName + "_result.xml");
                                    doSaveSampler(mBitmapList.getSamplerBitmap(index));
                                    SettingsParser.getInstance().parseUserSamplerResultXML();
                                    ClockDetailSettingFragment.mPreviewFragment.drawClockPreview(ClockUtils.getIdleClockSetup(mContext), false);

                                    SALogUtil.insertSALog("161", 1611L, "user sampler", idleClockSetup.getPackageName());
                                }
                            }

                            selctedItem.setVisibility(View.VISIBLE);

                            // The sampler may have changed the background, so the wallpaper grid
                            // selection is moved to the first selected background's index in the
                            // full list. Nothing changes if no name matches.
                            if (mWallpaperAdapter != null) {
                                ArrayList<String> allBGList =
                                        SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getAllBGList();
                                ArrayList<String> selectedBGList =
                                        SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getSelectedBGList();

                                WFLog.d(TAG, "selectedBGList.get(0) : " + selectedBGList.get(0));
                                int size = allBGList.size();
                                for (int i = 0; i < size; i++) {
                                    if (allBGList.get(i).equals(selectedBGList.get(0))) {
                                        mWallpaperAdapter.setSelectedItemPosition(i);
                                        break;
                                    }
                                }
                                mWallpaperAdapter.notifyDataSetChanged();
                            }

                            // A sampler can change complications, hands, dials and colors at once,
                            // so every child adapter that exists is refreshed, and then the outer
                            // list is rebuilt.
                            if (mSettingsComplicationsAdapter != null) {
                                mSettingsComplicationsAdapter.notifyDataSetChanged();
                            }

                            if (mSettingsClockHandsAdapter != null) {
                                mSettingsClockHandsAdapter.notifyDataSetChanged();
                            }

                            if (mSettingsClockDialAdapter != null) {
                                mSettingsClockDialAdapter.notifyDataSetChanged();
                            }

                            if (mColorAdapter != null) {
                                mColorAdapter.notifyDataSetChanged();
                            }

                            SettingsMultiAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
                WFLog.i(TAG, "ITEM_CLOCK_SAMPLER - END");
                break;
            }
            // Complication slot editor. A radio list is used when the clock type contains one of
            // the two names checked or the item's show type is "list"; otherwise it is an icon
            // grid. In both forms a pick updates the item, the result XML and the preview.
            case 8: {
                final SettingsClockPreviewInfo settingsClockPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();
                final ArrayList<ClockExtraInfo> clockExtraInfoList = settingsClockPreviewInfo.getClockExtraInfoList();

                boolean isListType = (settingsClockPreviewInfo.getSelectedClockType().contains("com.samsung.watchface-galileo-f2")
                        | "list".equals(mSettingsItemInfoList.get(groupPosition).getShowType())
                        ? true : false);

                isListType |= settingsClockPreviewInfo.getSelectedClockType().contains("luxury");

                if (isListType) {
                    childView = mInflater.inflate(R.layout.fragment_clock_luxury_complication, null);

                    mComplicationStyleLayout = (LinearLayout) childView.findViewById(R.id.clock_scrollview_linearlayout_compli);
                    mComplicationStyleLayout.removeAllViews();

                    // A shallow copy, so entries can be removed for this slot without changing the
                    // shared list that other slots and the bitmap storage use.
                    ArrayList<ClockExtraInfo> clockLuxuryExtraInfoList = (ArrayList<ClockExtraInfo>) clockExtraInfoList.clone();

                    // check if the selected Watch face is luxury blue

                    if (LUXURY_HANDS_BLUE.equals(settingsClockPreviewInfo.getClockHandsInfo().getSelectedGroup())) {
                        // With the blue luxury hands, the "analog_luxury_dynamic" entry is
                        // removed. The loop stops right after the removal, so the list is not
                        // iterated after it has been changed.
                        WFLog.i(TAG, "Idle watch face is luxury blue. So, Skeleton complication will be removed in clockExtraInfoList.");
                        for (ClockExtraInfo extra : clockLuxuryExtraInfoList) {
                            if (extra.getID().equals("analog_luxury_dynamic")) {
                                clockLuxuryExtraInfoList.remove(extra);
                                break;
                            }
                        }
                    }

                    // drop the complications that are hidden at this location
                    String hideLocation = mSettingsItemInfoList.get(groupPosition).getAppsClockListItem().getLocation();
                    // Drops entries whose hide locations include this slot's location. After a
                    // removal, i and loopSize both drop by one so the next element is not skipped.
                    // With [A, B, C] and B hidden, i=1 removes B, i returns to 0 and then 1, and C
                    // is checked.
                    int loopSize = clockLuxuryExtraInfoList.size();
                    for (int i = 0; i < loopSize; i++) {
                        boolean removeExtra = false;

                        ArrayList<String> hideLocations = clockLuxuryExtraInfoList.get(i).getHideLocations();

                        if (hideLocations != null) {
                            for (String hLocation : hideLocations) {
                                if (hLocation != null && hLocation.equals(hideLocation)) {
                                    removeExtra = true;
                                    break;
                                }
                            }
                        }
                        if (removeExtra) {
                            clockLuxuryExtraInfoList.remove(i);
                            loopSize--;
                            i--;
                        }
                    }

                    int clockExtraInfoListCount_Luxury = clockLuxuryExtraInfoList.size();
                    WFLog.i(TAG, "clockExtraInfoListCount_Luxury : " + clockExtraInfoListCount_Luxury);

                    // Radio buttons get ids 1..n and a height of 56 dp converted to pixels. A
                    // button starts checked when the extra's ID contains the slot's current ID as
                    // a substring.
                    RadioGroup panel = new RadioGroup(mContext);

                    for (int i = 0; i < clockExtraInfoListCount_Luxury; i++) {
                        final ClockExtraInfo clockExtraInfo = clockLuxuryExtraInfoList.get(i);
                        RadioButton item = new RadioButton(mContext);

                        item.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 56, mContext.getResources().getDisplayMetrics())));
                        item.setText(clockExtraInfo.getDisplayName());
                        item.setId(i + 1);
                        item.setBackground(mContext.getResources().getDrawable(R.xml.xml_listitem_selector));

                        // The API level decides which of two radio drawables is used.
                        if (Build.VERSION.SDK_INT > 19) {
                            item.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.manager_radio_btn_los));
                        } else {
                            item.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.manager_radio_btn));
                        }

                        item.setTextColor(mContext.getResources().getColor(R.color.popup_title_text));
                        item.setGravity(Gravity.CENTER_VERTICAL);
                        item.setTextSize(18);
                        item.setPadding(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics()), 0, 0,
                                0);

                        if (clockExtraInfo.getID().contains(mSettingsItemInfoList.get(groupPosition).getAppsClockListItem().getID())) {
                            item.setChecked(true);
                        }

                        panel.addView(item);

                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tells the fragment which group was tapped, then writes the pick
                                // into the item's subtitle and apps-clock entry. The result XML is
                                // written before the preview model's complication is updated.
                                ClockDetailSettingFragment.setClickedIndex(groupPosition);
                                WFLog.i(TAG, "panel.OnClickListener() - displayName : " + clockExtraInfo.getDisplayName()
                                        + " / groupPosition : " + groupPosition);
                                mIsSettingChanged = true;
                                if (mSettingsItemInfoList != null) {
                                    String ID = clockExtraInfo.getID();
                                    String location = mSettingsItemInfoList.get(groupPosition).getAppsClockListItem().getLocation();

                                    SettingsItemInfo item = mSettingsItemInfoList.get(groupPosition);
                                    item.setSubTitle(clockExtraInfo.getDisplayName());
                                    mEditHistory.put(WATCHFACE_STYLIZE_COMPLICATION, clockExtraInfo.getDisplayName());

                                    SettingsItemAppsClockListItem settingsItemAppsClockListItem = item.getAppsClockListItem();
                                    settingsItemAppsClockListItem.setID(ID);
                                    settingsItemAppsClockListItem.setLocation(location);
                                    settingsItemAppsClockListItem.setPackageName(clockExtraInfo.getPackageName());
                                    settingsItemAppsClockListItem.setDisplayName(clockExtraInfo.getDisplayName());

                                    try {
                                        SettingsParser.getInstance().makeResultXML();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    settingsClockPreviewInfo.updateComplication(location, ID);

                                    ComplicationSet complicationSet = new ComplicationSet();
                                    complicationSet.setId(location, ID);

                                    // Backgrounds whose image file name follows the complication
                                    // get the "_com_off_vi_off" suffix when the pick is "none" and
                                    // "_com_on_vi_off" otherwise. The name is built by
                                    // ClockUtils.getBackgroundImageFileName from the first
                                    // selected background, and only when one exists.
                                    if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isChangeableImageFileName()) {
                                        final ArrayList<String> bgList =
                                                SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getSelectedBGList();
                                        if (bgList != null && !bgList.isEmpty()) {
                                            String bgImg = bgList.get(0);

                                            final ArrayList<String> newBGList = new ArrayList<String>();
                                            if (ID.equals("none")) {
                                                newBGList.add(ClockUtils.getBackgroundImageFileName(mContext, bgImg, "_com_off_vi_off"));
                                            } else {
                                                newBGList.add(ClockUtils.getBackgroundImageFileName(mContext, bgImg, "_com_on_vi_off"));
                                            }

                                            SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().setSelectedBGList(newBGList);
                                            SettingsParser.getInstance().checkChangeableClockHand();
                                        }
                                    }

                                    // Static previews redraw from the whole preview info. Every
                                    // other preview type reloads the complication textures and
                                    // redraws only this slot.
                                    if (settingsClockPreviewInfo.getClockPreviewType().equals("static")) {
                                        mClockDetailSettingFragment.getDynamicDigitalClockView().setSettingsClockPreviewInfo(
                                                settingsClockPreviewInfo);
                                    } else {
                                        ClockPreviewGLRenderer.initCompliTexture();
                                        ClockPreviewGLRenderer.setComplicationClock(complicationSet, false, false);
                                    }
                                }
                            }
                        });
                    }
                    mComplicationStyleLayout.addView(panel);

                } else {

                    // Grid form. A new SettingsComplicationsAdapter is made for each inflation and
                    // kept in the field, so sampler clicks notify the current one. Click positions
                    // index the full, unfiltered extra list the adapter is given.
                    childView = mInflater.inflate(R.layout.fragment_clock_complication, null);
                    mCompliGridView = (ExpandableGridView) childView.findViewById(R.id.complication_gridview);
                    mSettingsComplicationsAdapter = new SettingsComplicationsAdapter(mContext, clockExtraInfoList, mBitmapList);
                    mSettingsComplicationsAdapter.setLocation(mSettingsItemInfoList.get(groupPosition).getAppsClockListItem().getLocation());

                    mCompliGridView.setAdapter(mSettingsComplicationsAdapter);
                    mCompliGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ClockDetailSettingFragment.setClickedIndex(groupPosition);
                            ClockExtraInfo clockExtraInfo = clockExtraInfoList.get(position);

                            WFLog.d(TAG, "mCompliGridView.OnItemClickListener - displayName : " + clockExtraInfo.getDisplayName()
                                    + " / groupPosition : " + groupPosition);
                            mEditHistory.put(WATCHFACE_STYLIZE_COMPLICATION, clockExtraInfo.getDisplayName());
                            mIsSettingChanged = true;

                            if (mSettingsItemInfoList != null) {
                                String location = mSettingsItemInfoList.get(groupPosition).getAppsClockListItem().getLocation();
                                WFLog.i(TAG, "mCompliGridView.OnItemClickListener - location : " + location);
                                String ID = clockExtraInfo.getID();

                                SettingsItemInfo item = mSettingsItemInfoList.get(groupPosition);
                                item.setSubTitle(clockExtraInfo.getDisplayName());

                                SettingsItemAppsClockListItem settingsItemAppsClockListItem = item.getAppsClockListItem();
                                settingsItemAppsClockListItem.setID(ID);
                                settingsItemAppsClockListItem.setLocation(location);
                                settingsItemAppsClockListItem.setPackageName(clockExtraInfo.getPackageName());
                                settingsItemAppsClockListItem.setDisplayName(clockExtraInfo.getDisplayName());

                                try {
                                    SettingsParser.getInstance().makeResultXML();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                                SettingsParser.getInstance().getSettingsClockPreviewInfo().updateComplication(location, ID);

                                // Preview redraw by type. The two photo clocks take the
                                // complication ID on their digital view, dynamic_digital and
                                // static previews take the whole preview info, and all others go
                                // through the GL renderer.
                                if (settingsClockPreviewInfo.getSelectedClockType().equals("com.samsung.watch-face-editor-digital-photo")
                                        || settingsClockPreviewInfo.getSelectedClockType().equals("com.samsung.watch-face-editor-digital-my-photo")) {
                                    final DigitalClockView digitalClockView = mClockDetailSettingFragment.getDigitalClockView();
                                    digitalClockView.setDigitalComplication(ID);
                                } else if (settingsClockPreviewInfo.getClockPreviewType().equals("dynamic_digital")
                                        || "static".equals(settingsClockPreviewInfo.getClockPreviewType())) {
                                    mClockDetailSettingFragment.getDynamicDigitalClockView().setSettingsClockPreviewInfo(settingsClockPreviewInfo);
                                } else {
                                    // Every clock type except the one containing this name reloads
                                    // its complication textures before redrawing.
                                    if (!settingsClockPreviewInfo.getSelectedClockType().contains("com.samsung.watch-face-editor-simple-b")) {
                                        ClockPreviewGLRenderer.initCompliTexture();
                                    }

                                    ComplicationSet complicationSet = new ComplicationSet();
                                    complicationSet.setId(location, ID);
                                    // When the background follows the complication, the extra's
                                    // target background applies only if its target location is
                                    // this slot. The target is looked up in the background id
                                    // list, and the entry at the same index in the full list
                                    // becomes the background. For example, ids ["a","b"] and
                                    // target "b" select getAllBGList().get(1).
                                    if (settingsClockPreviewInfo.getBGInfo().isChangeableBGComplication()) {
                                        WFLog.d(TAG, "ComplicationGridView - BG is  changeable by complication!");
                                        String targetBG = clockExtraInfo.getTargetBG();
                                        String targetLocation = clockExtraInfo.getTargetLocation();

                                        String targetFilepath = null;
                                        if (targetBG != null && targetLocation != null) {
                                            if (targetLocation.equals(location)) {
                                                targetFilepath = clockExtraInfo.getTargetBG();
                                            }
                                        }

                                        if (targetFilepath != null) {
                                            WFLog.d(TAG, "ComplicationGridView - targetBG Found : " + targetFilepath);
                                            ArrayList<String> idList = settingsClockPreviewInfo.getBGInfo().getIdList();
                                            String newBG = null;

                                            if (idList != null) {
                                                int iSize = idList.size();
                                                for (int i = 0; i < iSize; i++) {
                                                    String bgId = idList.get(i);
                                                    if (bgId.equals(targetFilepath)) {
                                                        newBG = settingsClockPreviewInfo.getBGInfo().getAllBGList().get(i);
                                                        break;
                                                    }
                                                }

                                                if (newBG != null) {
                                                    WFLog.d(TAG, "ComplicationGridView - Apply Target BG : " + newBG);
                                                    final ArrayList<String> bgList = new ArrayList<String>();
                                                    bgList.add(newBG);
                                                    settingsClockPreviewInfo.getBGInfo().setSelectedBGList(bgList);
                                                    SettingsParser.getInstance().checkChangeableClockHand();
                                                }
                                            }

                                        } else {
                                            WFLog.d(TAG, "ComplicationGridView - targetBG is null!");
                                        }
                                    }

                                    if (!"dynamic_digital".equals(settingsClockPreviewInfo.getClockPreviewType())) {
                                        ClockPreviewGLRenderer.setComplicationClock(complicationSet, false, false);
                                    }
                                }

                                ((SettingsComplicationsAdapter) parent.getAdapter()).notifyDataSetChanged();

                                // Set up shortcut app for shortcut complication.
                                if ("com.samsung.shortcut".equals(clockExtraInfo.getPackageName())) {
                                    // Shortcut complications open the shortcut-app picker through
                                    // HMSecondFragmentActivity, passing the current app class at
                                    // this location, the title and the location. The fragment
                                    // starts it with request code 2912.
                                    Complication selectedComplication = settingsClockPreviewInfo.getCurrentComplication(location);
                                    Intent intent = new Intent(mContext, HMSecondFragmentActivity.class);
                                    intent.putExtra("class", SettingSelectShortcutApp.class.getName());
                                    intent.putExtra("currentShortcutAppClassName", selectedComplication.getShortcutAppClassName());
                                    intent.putExtra("actionBarTitle", clockExtraInfo.getDisplayName());
                                    intent.putExtra("location", location);
                                    mClockDetailSettingFragment.startActivityForResult(intent, 2912);
                                }
                            }
                        }
                    });

                    // For the clock type named here the grid keeps its dimension-based column
                    // width and spacing. Every other clock gets a fixed height computed for at
                    // most 4 columns by resetGridViewHeight.
                    if (settingsClockPreviewInfo.getSelectedClockType().equals("com.samsung.w-watch-world")) {
                        mCompliGridView.setColumnWidth(
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_item_size));
                        mCompliGridView.setVerticalSpacing(
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing));
                        mCompliGridView.setHorizontalSpacing(
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_horizontal_spacing));
                    } else {
                        resetGridViewHeight(0, mContext.getResources().getDimensionPixelSize(R.dimen.compli_bg_size)
                                + mContext.getResources().getDimensionPixelSize(R.dimen.clocks_complication_item_vertical_height), 4,
                                clockExtraInfoList.size(), mCompliGridView);
                    }
                }

                break;
            }
            // Background editor. The column count is the screen width in pixels divided by the
            // element width in pixels. It is 3 when mWidth is at least 530 or when 4 or more
            // columns would fit, otherwise the computed count. For example, 720 px over 300 px
            // gives 2 columns, and 1440 px over 300 px gives 3.
            case 10: {
                childView = mInflater.inflate(R.layout.activity_hostmanager_wallpapers, null);
                mBGGridView = (RecyclerView) childView.findViewById(R.id.gridview);

                int numColumns = calculateSpanCountWithPixel(mContext,
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_myphoto_gallery_element_width));
                int gridNumColumns = 3;
                if (mWidth >= 530 || numColumns >= 4) {
                    gridNumColumns = 3;
                } else {
                    gridNumColumns = numColumns;
                }

                mBGGridView.setLayoutManager(new GridLayoutManager(mContext, gridNumColumns));
                mBGGridView.addItemDecoration(
                        new ClockSettingCommonRecyclerItemDecoration(mContext, gridNumColumns,
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_myphoto_gallery_element_width),
                                mContext.getResources().getDimensionPixelSize(R.dimen.customise_recycler_start_end_padding)));

                // Must come after mBGGridView is assigned, because showBackgroundImage sets the
                // wallpaper adapter on that view.
                showBackgroundImage(childView);
                break;
            }
            // Dial editor with a fixed 3-column grid. The adapter is built once, with the dial
            // list as it is at that moment, and reused on every later inflation. It gets this
            // adapter so taps come back to ClockDialItemClickListener.
            case 11: {
                childView = mInflater.inflate(R.layout.fragment_clock_dial, null);

                RecyclerView dialGridView = (RecyclerView) childView.findViewById(R.id.clock_dial_gridview);
                dialGridView.setLayoutManager(new GridLayoutManager(mContext, 3));
                dialGridView.addItemDecoration(
                        new ClockSettingCommonRecyclerItemDecoration(mContext, 3,
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size),
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing)));

                final ArrayList<Dial> dialList = SettingsParser.getInstance().getSettingsClockPreviewInfo().getDialsInfo().getDialList();
                if (mSettingsClockDialAdapter == null) {
                    mSettingsClockDialAdapter = new SettingsClockDialAdapter(mContext, dialList, mBitmapList, this);
                }
                dialGridView.setAdapter(mSettingsClockDialAdapter);

                break;
            }
            // Hand editor with a fixed 3-column grid. The adapter is built once and reused, and
            // taps come back through ClockHandItemClickListener. Any exception while reading the
            // hand list is logged, and the grid is left without an adapter.
            case 13: {
                childView = mInflater.inflate(R.layout.fragment_clock_hand, null);
                RecyclerView handGridView = (RecyclerView) childView.findViewById(R.id.clock_hand_gridview);
                handGridView.setLayoutManager(new GridLayoutManager(mContext, 3));
                handGridView.addItemDecoration(
                        new ClockSettingCommonRecyclerItemDecoration(mContext, 3,
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size),
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing)));

                try {
                    ArrayList<ClockHand> clockHandList =
                            SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockHandsInfo().getClockHandList();
                    if (mSettingsClockHandsAdapter == null) {
                        mSettingsClockHandsAdapter = new SettingsClockHandsAdapter(mContext, clockHandList, mBitmapList, this);
                    }
                    handGridView.setAdapter(mSettingsClockHandsAdapter);
                } catch (Exception e) {
                    WFLog.e(TAG, "getChildView() Exception ");
                    e.printStackTrace();
                }
                break;
            }
            // Color-table editor. Each "gridview" dynamic fragment adds one color grid, and all of
            // them share mColorAdapter. The click listener is chosen by table type: "sec" and
            // "sec_extra" use the sec listener, every other type uses the table listener.
            case 15: {
                childView = mInflater.inflate(R.layout.fragment_clock_font, null);
                ArrayList<SettingsItemDynamicFragment> mSettingsItemDynamicFragmentList =
                        mSettingsItemInfoList.get(groupPosition).getDynamicFragmentItemList();

                if (mSettingsItemDynamicFragmentList == null) {
                    WFLog.e(TAG, "mSettingsItemDynamicFragmentList is null!!!");
                    break;
                }

                LinearLayout linearLayout = ((LinearLayout) childView.findViewById(R.id.clock_scrollview_linearlayout));
                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                }

                for (SettingsItemDynamicFragment settingsItemDynamicFragment : mSettingsItemDynamicFragmentList) {
                    WFLog.i(TAG, "settingsItemDynamicFragment - getViewType() : " + settingsItemDynamicFragment.getViewType() +
                            "getSelected() : " + settingsItemDynamicFragment.getSelected());
                    if ("gridview".equals(settingsItemDynamicFragment.getViewType())) {
                        View view = mInflater.inflate(R.layout.color_table_gridview, null);
                        if (linearLayout != null) {
                            linearLayout.addView(view);
                        }
                        mColorGridView = (GridView) view.findViewById(R.id.clock_dial_color_gridview);

                        final ArrayList<ColorItem> colorTableList =
                                SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().getColorTableList();

                        if (mColorAdapter == null) {
                            mColorAdapter = new ClockColorAdapter(mContext, colorTableList);
                        }
                        mColorGridView.setAdapter(mColorAdapter);

                        String colorTableType = SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().getType();
                        WFLog.d(TAG, "Color table type : " + colorTableType + ", size : " + colorTableList.size());

                        if ("sec".equals(colorTableType) || "sec_extra".equals(colorTableType)) {
                            mColorGridView.setOnItemClickListener(mClockSecColorItemClickListener);
                        } else {
                            mColorGridView.setOnItemClickListener(mClockColorTableItemClickListener);
                        }
                    }
                }
                break;
            }
            // Font editor. A "listview" fragment adds a font list that starts at the current style
            // number, and a "gridview" fragment adds a font color grid. A null fragment list
            // leaves the inflated editor empty.
            case 12: {
                childView = mInflater.inflate(R.layout.fragment_clock_font, null);
                ArrayList<SettingsItemDynamicFragment> mSettingsItemDynamicFragmentList =
                        mSettingsItemInfoList.get(groupPosition).getDynamicFragmentItemList();

                if (mSettingsItemDynamicFragmentList == null) {
                    WFLog.e(TAG, "mSettingsItemDynamicFragmentList is null!!!");
                    break;
                }
                LinearLayout linearLayout_clockFontType = ((LinearLayout) childView.findViewById(R.id.clock_scrollview_linearlayout));

                if (linearLayout_clockFontType != null) {
                    linearLayout_clockFontType.removeAllViews();
                }

                for (SettingsItemDynamicFragment settingsItemDynamicFragment : mSettingsItemDynamicFragmentList) {
                    WFLog.i(TAG, "settingsItemDynamicFragment - getViewType() : " + settingsItemDynamicFragment.getViewType()
                            + ", getSelected() : " + settingsItemDynamicFragment.getSelected());
                    if ("listview".equals(settingsItemDynamicFragment.getViewType())) {
                        int selectedItemPos = SettingsParser.getInstance().getSettingsClockPreviewInfo().getFontInfo().getSelectedFontStyleNum();
                        ArrayList<String> viewItems = settingsItemDynamicFragment.getViewItem();
                        SettingsItemDynamicFragment settingsItemDynamicFragment_clockFont = new SettingsItemDynamicFragment(
                                settingsItemDynamicFragment.getViewType(), selectedItemPos, viewItems);
                        View view = mInflater.inflate(R.layout.fragment_clock_font_listview, null);
                        if (linearLayout_clockFontType != null) {
                            linearLayout_clockFontType.addView(view);
                        }

                        ClockDynamicFragmentAdapter clockFontTypeAdapter = new ClockDynamicFragmentAdapter(mContext,
                                settingsItemDynamicFragment_clockFont);
                        ListView listView = (ListView) view.findViewById(R.id.clock_font_listview);
                        listView.setAdapter(clockFontTypeAdapter);
                        listView.setOnItemClickListener(mClockFontTypeItemClickListener);

                    } else if ("gridview".equals(settingsItemDynamicFragment.getViewType())) {
                        View view = mInflater.inflate(R.layout.fragment_clock_font_gridview, null);
                        if (linearLayout_clockFontType != null) {
                            linearLayout_clockFontType.addView(view);
                        }

                        // When the font grid is built first, the shared color adapter is made
                        // without a color list. A color-table grid built later then reuses that
                        // same instance.
                        if (mColorAdapter == null) {
                            mColorAdapter = new ClockColorAdapter(mContext);
                        }

                        GridView gridView = (GridView) view.findViewById(R.id.clock_font_color_gridview);
                        gridView.setAdapter(mColorAdapter);
                        gridView.setOnItemClickListener(mClockFontColorItemClickListener);
                    }

                }
                break;
            }
            // Big-icon layer. The column count is the screen width in dp divided by 94. When
            // mWidth is at least 530 it is 4; otherwise it is the computed count, capped at 3 when
            // 4 or more would fit. For example, 411 dp gives 4, which becomes 3.
            case 16: {
                childView = mInflater.inflate(R.layout.fragment_clock_dial, null);

                int numColumns = calculateSpanCount(mContext, 94);
                int gridNumColumns = 3;
                if (mWidth >= 530) {
                    gridNumColumns = 4;
                } else {
                    if (numColumns >= 4) {
                        gridNumColumns = 3;
                    } else {
                        gridNumColumns = numColumns;
                    }
                }

                RecyclerView handGridView = (RecyclerView) childView.findViewById(R.id.clock_dial_gridview);
                handGridView.setLayoutManager(new GridLayoutManager(mContext, gridNumColumns));
                handGridView.addItemDecoration(
                        new ClockSettingCommonRecyclerItemDecoration(mContext, gridNumColumns,
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size),
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_vertical_spacing)));

                SettingsItemInfo settingsItemInfo = mSettingsItemInfoList.get(groupPosition);
                handGridView.setAdapter(new SettingsClockTypesAdapter(mContext, settingsItemInfo, mBitmapList, mTypesOnClickListener));

                break;
            }
            // Small-icon-with-text layer. The grid height is set for its selection count with at
            // most 4 columns.
            case 17: {
                childView = mInflater.inflate(R.layout.fragment_clock_complication, null);

                ExpandableGridView gridView = (ExpandableGridView) childView.findViewById(R.id.complication_gridview);
                SettingsItemInfo settingsItemInfo = mSettingsItemInfoList.get(groupPosition);
                gridView.setAdapter(new SettingsClockIconAdapter(mContext, settingsItemInfo, mBitmapList, mIconOnClickListener));

                resetGridViewHeight(0, mContext.getResources().getDimensionPixelSize(R.dimen.compli_bg_size)
                        + mContext.getResources().getDimensionPixelSize(R.dimen.clocks_complication_item_vertical_height), 4,
                        settingsItemInfo.getSelections().size(), gridView);

                break;
            }
            case 18: {
                childView = mInflater.inflate(R.layout.fragment_clock_font, null);

                View view = mInflater.inflate(R.layout.color_table_gridview, null);
                ((LinearLayout) childView.findViewById(R.id.clock_scrollview_linearlayout)).addView(view);
                GridView gridView = (GridView) view.findViewById(R.id.clock_dial_color_gridview);

                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_font_gridview_paddingTop);
                mContext.getResources().getDimensionPixelSize(R.dimen.clock_color_table_item_size);
                mContext.getResources().getDimensionPixelSize(R.dimen.clock_color_table_gridview_vertical_spacing);

                // Color-icon layer. With no color table the editor is returned without an adapter.
                ColorTables colorTables = SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable();
                if (colorTables == null) {
                    WFLog.e(TAG, "getChildView() - ITEM_LAYER_COLORICON : colorTable is null.");
                    break;
                }

                SettingsItemInfo settingsItemInfo = mSettingsItemInfoList.get(groupPosition);
                gridView.setAdapter(new SettingsClockIconAdapter(mContext, settingsItemInfo, colorTables, mIconOnClickListener));

                break;
            }
            // Color-picking background layer. Columns are the dp width divided by 92 with the same
            // 530 and 3-column rules as the big-icon layer. The adapter gets the colorcentric
            // bitmaps and this adapter.
            case 20: {
                childView = mInflater.inflate(R.layout.layout_color_picking_background_content, null);

                SettingsItemInfo settingsItemInfo = mSettingsItemInfoList.get(groupPosition);

                int numColumns = calculateSpanCount(mContext, 92);
                int gridNumColumns = 3;
                if (mWidth >= 530) {
                    gridNumColumns = 4;
                } else {
                    if (numColumns >= 4) {
                        gridNumColumns = 3;
                    } else {
                        gridNumColumns = numColumns;
                    }
                }

                RecyclerView recyclerView = (RecyclerView) childView.findViewById(R.id.color_picking_background_gridview);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, gridNumColumns));
                recyclerView.addItemDecoration(
                        new ColorCentricItemDecoration(mContext, gridNumColumns,
                                mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_myphoto_gallery_element_width)));
                recyclerView.setAdapter(new SettingsClockColorPickingBackgroundAdapter(mContext,
                        settingsItemInfo, mColorPickingItemOnClickListener, this, mBitmapList.getColorcentricBitmapList()));

                break;

            }
            default:
                break;
        }
        return childView;
    }

    // Maps the setting type of a group to its item view type; -1 when there are no items.
    private int getItemViewType(int position) {
        // "title" items map to types 0, 2, 4, 6, 9..16, 18, 20 or 21; other title types map to 1,
        // 3, 5, 7, 8, 17 or 19. For example, "switch" is 4 with a title and 5 without. An unknown
        // setting type becomes 0 or 1.
        WFLog.d(TAG, "getItemViewType() - position : " + position);
        if (mSettingsItemInfoList.size() == 0) {
            return -1;
        }

        int itemType = 0;
        String settingType = mSettingsItemInfoList.get(position).getSettingType();
        if ("title".equals(mSettingsItemInfoList.get(position).getTitleType())) {
            if ("checkbox".equals(settingType)) {
                itemType = 2;
            } else if ("switch".equals(settingType)) {
                itemType = 4;
            } else if ("inputbox".equals(settingType)) {
                itemType = 6;
            } else if ("category".equals(settingType)) {
                itemType = 9;
            } else if ("clock_font".equals(settingType)) {
                itemType = 12;
            } else if ("clock_hand".equals(settingType)) {
                itemType = 13;
            } else if ("clock_dial".equals(settingType)) {
                itemType = 11;
            } else if ("background".equals(settingType)) {
                itemType = 10;
            } else if ("sampler".equals(settingType)) {
                itemType = 14;
            } else if ("clock_table_color".equals(settingType)) {
                itemType = 15;
            } else if ("layer_bigicon".equals(settingType)) {
                itemType = 16;
            } else if ("layer_coloricon".equals(settingType)) {
                itemType = 18;
            } else if ("layer_colorpickingbackground".equals(settingType)) {
                itemType = 20;
            } else if ("layer_single_switch".equals(settingType)) {
                itemType = 21;
            }
        } else {
            itemType = 1;
            if ("checkbox".equals(settingType)) {
                itemType = 3;
            } else if ("switch".equals(settingType)) {
                itemType = 5;
            } else if ("inputbox".equals(settingType)) {
                itemType = 7;
            } else if ("listbox".equals(settingType)) {
                itemType = 8;
            } else if ("layer_smallicon_text".equals(settingType)) {
                itemType = 17;
            } else if ("layer_textlist".equals(settingType)) {
                itemType = 19;
            }
        }
        return itemType;
    }

    /**
     * Editors handle their own touches, so the list never selects a child row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Ids are plain positions, which move when the list is replaced.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Layer big-icon taps select the index, push all selections into the preview, and rebuild the
     * whole list so dependent groups redraw.
     */
    private final SettingsClockTypesAdapter.OnClickListener mTypesOnClickListener = new SettingsClockTypesAdapter.OnClickListener() {

        @Override
        public void onClick(SettingsClockTypesAdapter adapter, SettingsItemInfo item, int index) {
            WFLog.d(TAG, "mIconOnClickListener::OnClick() - selected index : " + index);

            item.select(index);
            updatePreview();
            mIsSettingChanged = true;
            notifyDataSetChanged();
        }
    };

    /**
     * Layer icon taps select and redraw the preview like the big-icon listener, but leave the
     * outer list as it is.
     */
    private final SettingsClockIconAdapter.OnClickListener mIconOnClickListener = new SettingsClockIconAdapter.OnClickListener() {

        @Override
        public void onClick(SettingsClockIconAdapter adapter, SettingsItemInfo item, int index) {
            WFLog.d(TAG, "mIconOnClickListener::OnClick() - selected index : " + index);
            item.select(index);
            updatePreview();
            mIsSettingChanged = true;
        }
    };

    /**
     * viewType 0 is the camera cell, 1 the gallery cell, and any other value an existing
     * background at index. Camera and gallery are refused with a message once the adapter holds 20
     * backgrounds. Before launching, the item is stored on the fragment as the activity-result
     * target.
     */
    private final SettingsClockColorPickingBackgroundAdapter.OnClickListener mColorPickingItemOnClickListener =
            new SettingsClockColorPickingBackgroundAdapter.OnClickListener() {
                @Override
                public void onClick(SettingsClockColorPickingBackgroundAdapter adapter, SettingsItemInfo item, int viewType, int index) {

                    // Used only in the log line.
                    int indexSettingItem = mSettingsItemInfoList.indexOf(item);
                    WFLog.d(TAG, "mColorPickingItemOnClickListener::OnClick() - selected viewType : " + viewType + "index : " + index
                            + ", settings index : " + indexSettingItem);

                    final Integer maxBackgroundCount = 20;
                    if (viewType == 0) {
                        // camera button
                        if (adapter.getBackgroundCount() >= maxBackgroundCount) {
                            // The quantity string takes 20 as the plural count and also as its
                            // format argument.
                            final String message = mContext.getResources()
                                    .getQuantityString(R.plurals.colorbackgound_max_toast_identifier, 20, maxBackgroundCount);
                            WatchfaceUtils.showMessage(mClockDetailSettingFragment.getActivity(), message);
                        } else {
                            mClockDetailSettingFragment.setActivityResultTarget(item);
                            launchCameraActivity(2917);
                        }
                    } else if (viewType == 1) {
                        // gallery button
                        if (adapter.getBackgroundCount() >= maxBackgroundCount) {
                            final String message = mContext.getResources()
                                    .getQuantityString(R.plurals.colorbackgound_max_toast_identifier, 20, maxBackgroundCount);
                            WatchfaceUtils.showMessage(mClockDetailSettingFragment.getActivity(), message);
                        } else {
                            mClockDetailSettingFragment.setActivityResultTarget(item);
                            launchGallery(2916);
                        }
                    } else {
                        ((ColorPickingBackgroundSelections) item.getSelections()).select(index);
                        // An existing background was tapped: it becomes the selection, the preview
                        // redraws, and only this grid is refreshed.
                        updatePreview();
                        mIsSettingChanged = true;

                        adapter.notifyDataSetChanged();
                    }
                }
            };


    /**
     * Closes the settings XML stream, detaches listeners from the retained grids and drops them,
     * then destroys the wallpaper adapter. Dial, hand, complication and color adapters are not
     * cleared here.
     */
    public void destroyAdapter() {
        WFLog.i(TAG, "destroyAdapter()");

        if (mSettingsXML_IS != null) {
            try {
                mSettingsXML_IS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mBGGridView != null) {
            mBGGridView.setOnTouchListener(null);
            mBGGridView = null;
        }

        if (mColorGridView != null) {
            mColorGridView.setOnItemClickListener(null);
            mColorGridView.setOnTouchListener(null);
            mColorGridView = null;
        }

        if (mCompliGridView != null) {
            mCompliGridView.setOnItemClickListener(null);
            mCompliGridView.setOnTouchListener(null);
            mCompliGridView = null;
        }

        if (mWallpaperAdapter != null) {
            mWallpaperAdapter.onDestroyRecyclerView();
            mWallpaperAdapter.destroy();
            mWallpaperAdapter = null;
        }
    }

    /**
     * Order matters. The device id is needed by setWallpapersFeature, checkClockType sets
     * mSupportGallery before setButtonCount reads it, and wallpapers are decoded only when the
     * fragment supports them.
     */
    private void init() {
        WFLog.i(TAG, "init() - START");
        isFinishedLoaded = false;

        mWearableDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        WFLog.d(TAG, "mWearableBTAdr : " + mWearableDeviceID);

        setWallpapersFeature();
        if (mClockDetailSettingFragment.mSupportWallpaper) {
            loadWallpaper();
        }

        checkClockType();
        setButtonCount();
        mIsModifiedGalleryBackground = false;
        WFLog.i(TAG, "init() - END");
    }

    /**
     * Decodes preview bitmaps for samplers, complications, dials, hands and layer selections into
     * a new static store. A failed decode adds a 1x1 ARGB_4444 bitmap in its place, so each list
     * still gets one bitmap per entry and positions stay in step with the data lists.
     */
    private void storeBitmap() {
        WFLog.i(TAG, "storeBitmap()");

        mBitmapList = new SettingsClockBitmapStorage();

        ArrayList<String> samplerPreviewImagePathList = SettingsParser.getInstance().getSamplerPreviewImagePath();
        if (samplerPreviewImagePathList != null) {
            int size = (int) mContext.getResources().getDimension(R.dimen.sampler_item_width);

            int samplerPreviewImagePathList_num = samplerPreviewImagePathList.size();
            WFLog.d(TAG, "samplerPreviewImagePathList_num : " + samplerPreviewImagePathList_num);
            for (int i = 0; i < samplerPreviewImagePathList_num; i++) {
                String imgPath = ClockUtils.getClockRscFolderFullPath(mContext)
                        + ClockUtils.getCountryImageFilepath(mContext, samplerPreviewImagePathList.get(i));
                Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(imgPath, size, size);

                if (bitmap != null) {
                    mBitmapList.addSamplerBitmap(bitmap);
                } else {
                    mBitmapList.addSamplerBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
                }
            }

            ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
            String clockPkgName = "";
            if (idleClockSetup != null) {
                clockPkgName = idleClockSetup.getPackageName();
            }
            String imagePath = ClockUtils.getGMDeviceFolderFullPath(mContext);
            String imagePathName = imagePath + clockPkgName + SAMPLER_PERFIX;

            File samplerFile = new File(imagePathName);
            String settingPath = imagePath + clockPkgName + USER_SAMPLER_XML;
            File samplerXMLFile = new File(settingPath);

            // The user sampler image is added after the static ones, which matches the extra last
            // tile that getChildView adds when both user sampler files exist.
            if (samplerFile.exists() && samplerXMLFile.exists()) {
                WFLog.d(TAG, "userSampler is Exists");
                String imgPath = imagePathName;
                Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(imgPath, size, size);

                if (bitmap != null) {
                    mBitmapList.addSamplerBitmap(bitmap);
                } else {
                    mBitmapList.addSamplerBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
                }
            }
        }

        ArrayList<ClockExtraInfo> clockExtraInfoList =
                SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockExtraInfoList();
        if (clockExtraInfoList != null) {
            int size = (int) mContext.getResources().getDimension(R.dimen.compli_bg_image_size);

            int clockExtraInfoList_num = clockExtraInfoList.size();
            WFLog.d(TAG, "clockExtraInfoList_num : " + clockExtraInfoList_num);
            for (int i = 0; i < clockExtraInfoList_num; i++) {
                String imgPath = ClockUtils.getClockRscFolderFullPath(mContext) + clockExtraInfoList.get(i).getImageFileName();
                Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(imgPath, size, size);

                if (bitmap != null) {
                    mBitmapList.addComplicationBitmap(bitmap);
                } else {
                    mBitmapList.addComplicationBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
                }
            }
        }

        ArrayList<Dial> clockDialList =
                SettingsParser.getInstance().getSettingsClockPreviewInfo().getDialsInfo().getDialList();
        if (clockDialList != null) {
            int size = (int) mContext.getResources().getDimension(R.dimen.clocks_setting_gridview_item_size);

            int clockDialList_num = clockDialList.size();
            WFLog.d(TAG, "clockDialList_num : " + clockDialList_num);
            for (int i = 0; i < clockDialList_num; i++) {
                String imgPath = ClockUtils.getClockRscFolderFullPath(mContext) + clockDialList.get(i).getPreview();
                Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(imgPath, size, size);

                if (bitmap != null) {
                    mBitmapList.addDialBitmap(bitmap);
                } else {
                    mBitmapList.addDialBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
                }
            }
        }

        ArrayList<ClockHand> clockHandList =
                SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockHandsInfo().getClockHandList();
        if (clockHandList != null) {
            int size = (int) mContext.getResources().getDimension(R.dimen.clocks_setting_gridview_item_size);

            int clockHandList_num = clockHandList.size();
            WFLog.d(TAG, "clockHandList_num : " + clockHandList_num);
            for (int i = 0; i < clockHandList_num; i++) {
                String imgPath = ClockUtils.getClockRscFolderFullPath(mContext) + clockHandList.get(i).getPreview();
                Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(imgPath, size, size);

                if (bitmap != null) {

                    // The preview whose path contains "sec_04" is copied to a mutable ARGB_8888
                    // bitmap, because Canvas needs a mutable bitmap. "35" is then drawn in white,
                    // centered, at y = height/20 + 3; a 100-pixel-tall preview gets y = 8.
                    if (imgPath.contains("sec_04")) {
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(15);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText("35", bitmap.getWidth() / 2f, bitmap.getHeight() / 20f + 3, paint);
                        mBitmapList.addHandsBitmap(bitmap);
                    } else {
                        mBitmapList.addHandsBitmap(bitmap);
                    }
                } else {
                    mBitmapList.addHandsBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
                }
            }
        }

        ArrayList<SettingsItemInfo> infos = SettingsParser.getInstance().getSettingsItemInfoList();
        if (infos != null) {
            int size;
            String path = ClockUtils.getClockRscFolderFullPath(mContext);

            for (SettingsItemInfo info : infos) {
                Selections selections = info.getSelections();
                if (selections == null) {
                    continue;
                }

                // Color-picking layers store every fixed pattern image keyed by its image path,
                // not by position.
                if (selections instanceof ColorPickingBackgroundSelections) {
                    ColorPickingBackgroundSelections cpbSelections = (ColorPickingBackgroundSelections) selections;
                    ArrayList<ColorPickingBackgroundFixedPattern> patterns = cpbSelections.getFixedPatterns();

                    String imgPath = ClockUtils.getClockRscFolderFullPath(mContext);

                    for (int patternIndex = 0; patternIndex < patterns.size(); patternIndex++) {
                        for (int imgIndex = 0; imgIndex < patterns.get(patternIndex).getImages().size(); imgIndex++) {
                            size = (int) mContext.getResources().getDimension(R.dimen.clocks_setting_myphoto_gallery_image_layout_size);

                            String imagePath = patterns.get(patternIndex).getImages().get(imgIndex).getImage();
                            Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(imgPath + imagePath, size, size);

                            if (bitmap != null) {
                                mBitmapList.addColorcentricBitmap(imagePath, bitmap);
                            } else {
                                mBitmapList.addColorcentricBitmap(imagePath, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
                            }
                        }
                    }
                } else {
                    String type = info.getSettingType();
                    Float resizeValue;

                    // Of the other layers, only big-icon and small-icon-with-text layers get
                    // icons, each at its own size. Icons go into the store keyed by name, not
                    // position.
                    if ("layer_bigicon".equalsIgnoreCase(type)) {
                        resizeValue = mContext.getResources().getDimension(R.dimen.clocks_setting_gridview_item_size);
                    } else if ("layer_smallicon_text".equalsIgnoreCase(type)) {
                        resizeValue = mContext.getResources().getDimension(R.dimen.compli_bg_image_size);
                    } else {
                        continue;
                    }

                    size = resizeValue.intValue();

                    final int selectionsCount = selections.size();
                    String imgPath;

                    for (int index = 0; index < selectionsCount; index++) {
                        Selection selection = selections.get(index);
                        imgPath = ClockUtils.getCountryImageFilepath(mContext, selection.getIconImage());
                        if (imgPath != null) {
                            Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(path + imgPath, size, size);
                            if (bitmap != null) {
                                mBitmapList.addIconBitmap(selection.getIconImage(), bitmap);
                            } else {
                                WFLog.e(TAG, "storeBitmap() - couldn't get bitmap : " + path + imgPath);
                                mBitmapList.addIconBitmap(imgPath, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each feature string is parsed with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException. A missing feature leaves the field at 0.
     */
    private void setWallpapersFeature() {
        WFLog.i(TAG, "setWallpapersFeature()");

        String resolutionWidth = Utilities.getSupportFeatureWearable(mWearableDeviceID, "screen.width");
        if (resolutionWidth != null) {
            mResolutionWidth = Integer.valueOf(resolutionWidth);
        }

        String resolutionHeight = Utilities.getSupportFeatureWearable(mWearableDeviceID, "screen.height");
        if (resolutionHeight != null) {
            mResolutionHeight = Integer.valueOf(resolutionHeight);
        }

        String maxGalleryNum = Utilities.getSupportFeatureWearable(mWearableDeviceID, "support.moreimages.num");
        if (maxGalleryNum != null) {
            mGalleryNum = Integer.valueOf(maxGalleryNum);
        }

        WFLog.d(TAG, "mResolutionWidth : " + mResolutionWidth + ", " + "mResolutionHeight : " + mResolutionHeight + ", "
                + "mGalleryNum : " + mGalleryNum + ", " + "mPackageName : " + mPackageName + ", " + "mHistoryBGClockName : "
                + mClockDetailSettingFragment.mHistoryBGClockName);
    }

    /**
     * Whole columns of the given pixel width that fit in the screen width in pixels, truncated.
     * For example, 1080 px over 320 px gives 3.
     */
    public static int calculateSpanCountWithPixel(Context context, int widthOfColumns) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;
        int noOfColumns = (int) (screenWidth / widthOfColumns);
        WFLog.d(TAG, "calculateSpanCount : noOfColumns :" + noOfColumns);
        return noOfColumns;
    }

    /**
     * Works in dp: pixel width divided by density, then by the column width, truncated. For
     * example, 1080 px at density 2.625 is about 411 dp, and over 94 that gives 4.
     */
    private int calculateSpanCount(Context context, int widthOfColumns) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (screenWidth / widthOfColumns);
        WFLog.d(TAG, "calculateSpanCount : noOfColumns :" + noOfColumns);
        return noOfColumns;
    }

    /**
     * Enables gallery support when the background's gallery menu state is "yes", puts the camera
     * cell at position 0, and creates the background XML helper once.
     */
    private void checkClockType() {

        Background background = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo();
        if (background.getGalleryMenuState().equals(YES)) {
            mSupportGallery = true;
            mButtonMoreImagesPos = 0;
        }

        if (mSupportGallery && mHMHomeBackgroundXML == null) {
            mHMHomeBackgroundXML = new HMHomeBackgroundXML(ClockUtils.getClockGalleryFolderFullPath(mContext));
        }

        WFLog.d(TAG, "checkClockType() - mSupportGallery : " + mSupportGallery);
    }

    /**
     * Gallery support reserves two leading cells, camera and gallery, and every wallpaper or photo
     * position is shifted by this count.
     */
    private void setButtonCount() {
        mButtonCount = 0;

        if (mSupportGallery) {
            mButtonCount += 2;
        }
        WFLog.d(TAG, "setButtonCount() - mButtonCount : " + mButtonCount);
    }

    /**
     * False as soon as any selected complication has ID "none", and true when none does, including
     * for an empty list.
     */
    private boolean isComplicationOn() {
        ArrayList<Complication> complicationList =
                SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedComplicationList();

        for (Complication complication : complicationList) {
            if (complication.getID().equals("none")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes the button offset, then treats the first bgList.size() cells as wallpapers and the
     * rest as gallery photos. My-photo clocks and photo groups count no wallpapers, so every cell
     * is a photo. For example, with 2 buttons and 5 wallpapers, cell 8 becomes 6, which is gallery
     * photo 1.
     */
    private void setClickImage(int indexOfSelectedImage) {
        WFLog.d(TAG, "setClickImage(" + indexOfSelectedImage + ")");
        indexOfSelectedImage -= mButtonCount;

        final Background background = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo();
        if (background == null) {
            WFLog.e(TAG, "background is null");
            return;
        }

        ArrayList<String> bgList = background.getAllBGList();
        if (bgList == null) {
            WFLog.e(TAG, " background.getAllBGList() = null!!!");
            return;
        }

        int dial = 0;

        if (!SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType().equals("com.samsung.watch-face-editor-digital-my-photo")
                && !background.isPhotoGroup()) {
            dial = bgList.size();
        }

        int flagOfType = 0;
        int index = 0;

        // wallpapers come first, the gallery images follow them
        if (indexOfSelectedImage < dial) {
            // Wallpapers come first; a gallery index is what remains after subtracting the
            // wallpaper count.
            flagOfType = WATCHFACE_STYLIZE_DIAL;
            index = indexOfSelectedImage;
        } else {
            flagOfType = WATCHFACE_STYLIZE_DIALLED;
            index = indexOfSelectedImage - dial;
        }

        switch (flagOfType) {
            case WATCHFACE_STYLIZE_DIALLED: {
                WFLog.d(TAG, "GALLERY");
                // A negative index means a button cell arrived here, and nothing is selected.
                if (index >= 0) {
                    if (mClockDetailSettingFragment.mScreenHistoryBGList.get(index) != null) {
                        mEditHistory.put(WATCHFACE_STYLIZE_BACKGROUND, mClockDetailSettingFragment.mScreenHistoryBGList.get(index));
                        WFLog.d(TAG, "Background Gallery: " + mClockDetailSettingFragment.mScreenHistoryBGList.get(index));
                        updateGalleryImage(mClockDetailSettingFragment.mScreenHistoryBGList.get(index));
                    } else {
                        WFLog.e(TAG, "data has null value.");
                    }
                } else {
                    WFLog.e(TAG, "index : " + index);
                }
                break;
            }
            case WATCHFACE_STYLIZE_DIAL: {
                WFLog.d(TAG, "WALLPAPERS");
                // The tapped wallpaper becomes the only selected background. The preview then
                // redraws in one of four ways: on the digital photo clock's view, through the
                // dynamic digital view for static previews, through the GL renderer, or through
                // the dynamic view for photo groups.
                final ArrayList<String> bgPathList = new ArrayList<String>();
                if (!bgList.isEmpty()) {
                    bgPathList.add(bgList.get(index));
                    mEditHistory.put(WATCHFACE_STYLIZE_DIALLED, bgList.get(index));
                    WFLog.d(TAG, "DIAL wallpapers: " + bgList.get(index));
                }
                background.setSelectedBGList(bgPathList);
                SettingsParser.getInstance().checkChangeableClockHand();

                if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType()
                        .equals("com.samsung.watch-face-editor-digital-photo")) {
                    final DigitalClockView digitalClockView = mClockDetailSettingFragment.getDigitalClockView();
                    final String url = bgList.get(index);
                    final BitmapDrawable background1 =
                            new BitmapDrawable(ClockUtils.getBitmapFromFile(mContext, mClockDetailSettingFragment.getDigitalClockView(), url));
                    digitalClockView.setBackground(background1);
                } else if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockPreviewType().equals("static")) {
                    final Background backgroundInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo();
                    final ArrayList<String> selected = backgroundInfo.getSelectedBGList();
                    // Static previews prepend the chosen path to the current selected list before
                    // the dynamic view redraws.
                    selected.add(0, bgList.get(index));
                    backgroundInfo.setSelectedBGList(selected);

                    mClockDetailSettingFragment.getDynamicDigitalClockView()
                            .setSettingsClockPreviewInfo(SettingsParser.getInstance().getSettingsClockPreviewInfo());
                } else {
                    if (!SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
                        String url = bgList.get(index);
                        // When the background file name follows the complications, the
                        // "_com_on_vi_off" or "_com_off_vi_off" variant is chosen from
                        // isComplicationOn.
                        if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isChangeableImageFileName()) {
                            boolean isComplicationOn = isComplicationOn();
                            if (isComplicationOn) {
                                url = ClockUtils.getBackgroundImageFileName(mContext, url, "_com_on_vi_off");
                            } else {
                                url = ClockUtils.getBackgroundImageFileName(mContext, url, "_com_off_vi_off");
                            }

                            final ArrayList<String> bgListTmp = new ArrayList<String>();
                            bgListTmp.add(url);

                            SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().setSelectedBGList(bgListTmp);
                            SettingsParser.getInstance().checkChangeableClockHand();
                        }

                        ClockPreviewGLRenderer.setAsBGimage("filename", url);
                        final ArrayList<Complication> selectedComplicationList =
                                SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedComplicationList();

                        // Returns without writing the result XML, even though the background was
                        // already applied to the model and the renderer.
                        if (selectedComplicationList == null) {
                            WFLog.e(TAG, "selectedComplicationList is null!!!");
                            return;
                        }

                        ClockExtraInfo clockExtraInfo = null;

                        // With the blue luxury hands, the skeleton complication is replaced by the GC complication.
                        final ArrayList<ClockExtraInfo> clockExtraInfoList =
                                SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockExtraInfoList();
                        // Keeps the last "analog_luxury_gc" entry found in the extra list.
                        if (clockExtraInfoList != null) {
                            for (ClockExtraInfo extraInfo : clockExtraInfoList) {
                                if (extraInfo.getID().equals("analog_luxury_gc")) {
                                    clockExtraInfo = extraInfo;
                                }
                            }
                        }

                        if (clockExtraInfo != null && LUXURY_HANDS_BLUE.equals(
                                SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockHandsInfo().getSelectedGroup())) {
                            // With the blue hands, each selected "analog_luxury_dynamic"
                            // complication is switched to the GC one. Its ID changes, the first
                            // item that has an apps-clock entry gets the GC data, and the renderer
                            // is called with the slot's location and its previous ID.
                            for (Complication complication : selectedComplicationList) {
                                if (complication.getID().equals("analog_luxury_dynamic")) {
                                    WFLog.i(TAG, "Idle watchface is luxury blue and complication is skeleton.");
                                    WFLog.i(TAG, "Change skeleton to GC for complication.");

                                    String location1 = complication.getLocation();
                                    String id1 = complication.getID();
                                    complication.setID(clockExtraInfo.getID());

                                    SettingsItemAppsClockListItem settingsItemAppsClockListItem;
                                    for (SettingsItemInfo info : mSettingsItemInfoList) {
                                        if ((settingsItemAppsClockListItem = info.getAppsClockListItem()) != null) {
                                            settingsItemAppsClockListItem.setID(clockExtraInfo.getID());
                                            settingsItemAppsClockListItem.setPackageName(clockExtraInfo.getPackageName());
                                            settingsItemAppsClockListItem.setDisplayName(clockExtraInfo.getDisplayName());
                                            break;
                                        }
                                    }

                                    ComplicationSet complicationSet = new ComplicationSet();
                                    complicationSet.setId(location1, id1);
                                    ClockPreviewGLRenderer.setComplicationClock(complicationSet, false, false);
                                }
                            }
                        }
                    } else {
                        mClockDetailSettingFragment.getDynamicDigitalClockView()
                                .setSettingsClockPreviewInfo(SettingsParser.getInstance().getSettingsClockPreviewInfo());
                    }
                }

                // write selected background to the result xml.
                try {
                    // The selected background is written to the result XML.
                    SettingsParser.getInstance().makeResultXML();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null wallpaper bitmap at this index sets mGalleryNum to 0. After that,
                // setBGWallpaperOnClickListner refuses every later camera or gallery addition.
                if (mWallpaperImage.size() > index && mWallpaperImage.get(index) == null) {
                    WFLog.e(TAG, "mWallpaperImage[" + index + "] is null.");
                    mGalleryNum = 0;
                }
                break;
            }
        }
    }

    /**
     * Three passes, each stopping at the first hit: exact name match, then a match with the
     * background postfix removed, then a match against the history photos. Wallpapers sit after
     * the buttons, and photos after buttons and wallpapers unless the clock is a my-photo clock or
     * a photo group. For example, with 2 buttons and 5 wallpapers, history photo 1 is cell 8.
     */
    private void setSelectedBackgroundIndex() {
        ArrayList<String> bgList = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getAllBGList();
        ArrayList<String> selectedBackGroundIndex =
                SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getSelectedBGList();

        WFLog.d(TAG, "selectedBGList.get(0) : " + selectedBackGroundIndex.get(0));
        int size = bgList.size();

        for (int i = 0; i < size; i++) {
            if (bgList.get(i).equals(selectedBackGroundIndex.get(0))) {
                if (mSupportGallery) {
                    mWallpaperAdapter.setSelectedItemPosition(mButtonCount + i);
                } else {
                    mWallpaperAdapter.setSelectedItemPosition(i);
                }
                return;
            }
        }

        for (int i = 0; i < size; i++) {
            String compare = ClockUtils.removeBackgroundPostFix(selectedBackGroundIndex.get(0));
            if (bgList.get(i).contains(compare)) {
                if (mSupportGallery) {
                    mWallpaperAdapter.setSelectedItemPosition(mButtonCount + i);
                } else {
                    mWallpaperAdapter.setSelectedItemPosition(i);
                }
                return;
            }
        }

        int historyBGCount = (mClockDetailSettingFragment.mScreenHistoryBGList != null) ? mClockDetailSettingFragment.mScreenHistoryBGList.size()
                : 0;

        for (int h = 0; h < historyBGCount; h++) {
            if (selectedBackGroundIndex.get(0).contains(mClockDetailSettingFragment.mScreenHistoryBGList.get(h))) {

                if (ClockUtils.isMyPhotoClock(mPackageName)
                        || SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
                    mWallpaperAdapter.setSelectedItemPosition(h + mButtonCount);
                } else {
                    mWallpaperAdapter.setSelectedItemPosition(size + h + mButtonCount);
                }
                return;
            }
        }
    }

    /**
     * Creates the gallery lists and loads them only once. It builds the wallpaper adapter if none
     * exists, or else hands it the current gallery images, then restores the selection and
     * attaches the adapter. mBGGridView must already be set.
     */
    public void showBackgroundImage(View view) {
        WFLog.d(TAG, "showBackgroundImage()");
        if (mSupportGallery) {
            if (mGalleryImage == null) {
                WFLog.d(TAG, "initializing mGalleryImage");
                mGalleryImage = new ArrayList<Bitmap>();
            }

            if (mGalleryImageName == null) {
                WFLog.d(TAG, "initializing mGalleryImageName");
                mGalleryImageName = new ArrayList<String>();
                loadGallery();
            }
        }

        if (mWallpaperAdapter == null) {
            mWallpaperAdapter = new HMHomeBGWallpapersAdapter((Activity) mContext, mResolutionWidth, mResolutionHeight, mWallpaperImage,
                    mButtonCount, this);
            if (mSupportGallery) {
                mWallpaperAdapter.setSupportGallery(mSupportGallery, mButtonMoreImagesPos, mGalleryImage, mGalleryImageName);
            }
        } else if (mSupportGallery) {
            mWallpaperAdapter.setGalleryImage(mGalleryImage, mGalleryImageName);
        }

        setSelectedBackgroundIndex();

        mBGGridView.setAdapter(mWallpaperAdapter);

        mWallpaperAdapter.notifyDataSetChanged();
    }

    /**
     * Background-grid entry point using request code 2913.
     */
    public void launchGallery() {
        launchGallery(2913);
    }

    /**
     * Picks any image type. On the devices SharedCommonUtils.isSamsungDevice() reports, the intent
     * is limited to the gallery package and to local items. A failure to start is only logged.
     * Either way the wallpaper adapter is cleared, so the next background view builds a new one.
     */
    public void launchGallery(int requestCode) {
        WFLog.d(TAG, "launchGallery() - requestCode : " + requestCode);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        if (SharedCommonUtils.isSamsungDevice()) {
            intent.setPackage(GALLERY_PACKAGENAME);
            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        }

        try {
            WFLog.d(TAG, "launchGallery() starting activity");
            mClockDetailSettingFragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            WFLog.d(TAG, "launchGallery() exception e:" + e);
        }

        mWallpaperAdapter = null;
    }

    /**
     * Copies all group selections into the preview info and redraws the dynamic digital view only.
     */
    void updatePreview() {
        final SettingsClockPreviewInfo infos = SettingsParser.getInstance().getSettingsClockPreviewInfo();
        infos.updateSelectionResult(mSettingsItemInfoList);

        mClockDetailSettingFragment.getDynamicDigitalClockView().setSettingsClockPreviewInfo(infos);
    }

    /**
     * Ignores items not in this adapter. The bundle's "color" int array and "pattern" int build a
     * new selection that goes in at index 0 and becomes selected; a missing "pattern" key reads as
     * 0. Selections of any other kind are left as they are.
     */
    public void onColorPickingBackgroundAdded(SettingsItemInfo item, Bundle pickingBackground) {
        if (item == null || !mSettingsItemInfoList.contains(item)) {
            WFLog.e(TAG, "onColorPickingBackgroundAdded() - wrong settingsItemInfo : " + item);
            return;
        }

        WFLog.d(TAG, "onColorPickingBackgroundAdded() - settingsItemInfo : " + item + ", data : " + pickingBackground);
        int[] colorList = pickingBackground.getIntArray("color");
        int pattern = pickingBackground.getInt("pattern");
        Selections selections = item.getSelections();

        if (selections instanceof ColorPickingBackgroundSelections) {
            ColorPickingBackgroundFixedPattern fixedPattern = ((ColorPickingBackgroundSelections) selections).getFixedPattern(pattern);
            ColorPickingBackgroundSelection added = new ColorPickingBackgroundSelection(colorList, fixedPattern);
            selections.add(0, added);
            selections.select(added);
            updatePreview();

            mIsSettingChanged = true;
        }
    }

    private String getAlbumName() {
        return mContext.getString(R.string.samsung_gear);
    }

    /**
     * Returns the album folder under the public Pictures directory, creating it if needed. It
     * returns null when the folder cannot be created or storage is not mounted;
     * File.createTempFile then uses the default temp directory.
     */
    private File getAlbumDir() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAlbumName());

            if (storageDir != null) {
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        WFLog.d(TAG, "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            WFLog.e(TAG, "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    /**
     * Background-grid entry point using request code 2915.
     */
    private void launchCameraActivity() {
        launchCameraActivity(2915);
    }

    /**
     * Runs only after the parent activity grants permission. It creates a timestamped temp JPEG,
     * has the media scanner scan it, and starts the capture intent from the scan callback with the
     * scanner's URI as output. The path and URI are also handed to the fragment. The wallpaper
     * adapter is cleared right away, before the scan finishes.
     */
    private void launchCameraActivity(final int requestCode) {
        WFLog.d(TAG, "launchCameraActivity() - requestCode : " + requestCode);
        mParentActivity.runAfterCheckPermission(new PermissionInterface() {
            public void permissionGranted() {
                WFLog.d(TAG, "launchCameraActivity() - Camera permission is granted");
                try {
                    WFLog.d(TAG, "launchCameraActivity() starting activity");
                    File file = File.createTempFile("extended_wallpaper_" + System.currentTimeMillis(), JPEG_FILE_SUFFIX, getAlbumDir());
                    mPhotoPath = file.getAbsoluteFile().getPath();

                    // Below API 24 a file URI is built; from API 24 the raw path is parsed into a
                    // URI. getPath on either gives back the file path that is scanned.
                    if (Build.VERSION.SDK_INT < 24) {
                        mPhotoUri = Uri.fromFile(file.getAbsoluteFile());
                    } else {
                        mPhotoUri = Uri.parse(file.getAbsoluteFile().getPath());
                    }

                    MediaScannerConnection.scanFile(mContext, new String[] {mPhotoUri.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            WFLog.i(TAG, "launchCameraActivity:onScanCompleted() - uri : " + uri + ", path : " + mPhotoPath);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            mPhotoUri = uri;
                            mClockDetailSettingFragment.setCameraPhotoUri(mPhotoPath, uri);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                            mClockDetailSettingFragment.startActivityForResult(intent, requestCode);
                        }
                    });
                } catch (Exception e) {
                    WFLog.d(TAG, "launchCameraActivity() exception e:" + e);
                }

                mWallpaperAdapter = null;
            }

            public void permissionDenied() {
                WFLog.d(TAG, "launchCameraActivity() - Camera permission is not granted.");
            }
        });
    }

    /**
     * Decodes every background file into mWallpaperImage and skips missing files. Names with the
     * two special prefixes are first merged with a matching date-off overlay drawn at offset
     * 295,148 and saved as a merged PNG, which is then decoded in their place. numImage counts
     * special backgrounds, so the second one uses "..._0" + 2, i.e. "_02.png".
     */
    private void loadWallpaper() {
        WFLog.i(TAG, "loadWallpaper()");

        final SettingsClockPreviewInfo settingsClockPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();
        ArrayList<String> bgList = settingsClockPreviewInfo.getBGInfo().getAllBGList();
        int wallpaperFileSize;

        if (bgList == null || bgList.isEmpty()) {
            WFLog.d(TAG, "wallpaper file is not existed.");
            return;
        }

        wallpaperFileSize = bgList.size();

        if (mWallpaperImage != null) {
            mWallpaperImage.clear();
        }

        mWallpaperImage = new ArrayList<Bitmap>(wallpaperFileSize);
        boolean clock_bg = false;
        int numImage = 0;
        for (int index = 0; index < wallpaperFileSize; index++) {
            String preloadedImagePath = ClockUtils.getClockRscFolderFullPath(mContext) + bgList.get(index);

            // Checked again for each background; only these prefixes take the merge path.
            clock_bg = (preloadedImagePath.contains("lux_be_clock_bg_") || preloadedImagePath.contains("premium_02_bg_")) ? true : false;
            String imagePathBG = null;
            String imagePathDateOff = null;

            if (clock_bg) {
                numImage++;

                if (preloadedImagePath.contains("lux_be_clock_bg_")) {
                    imagePathBG = preloadedImagePath;
                    imagePathDateOff =
                            ClockUtils.getClockRscFolderFullPath(mContext) + "Luxury/Luxury Analog 2/lux_be_clock_bg_date_off_0" + numImage
                                    + ".png";
                } else if (preloadedImagePath.contains("premium_02_bg_")) {
                    imagePathBG = preloadedImagePath;
                    imagePathDateOff =
                            ClockUtils.getClockRscFolderFullPath(mContext) + "Special/premium_02_unit_dateoff_0" + numImage + ".png";
                }

                WFLog.d(TAG, "imagePathBG : " + imagePathBG + " / imagePathDateOff : " + imagePathDateOff);

                // If either the background or its overlay is missing, nothing is merged and the
                // original path is decoded if it exists.
                if (!((new File(imagePathBG)).exists() && (new File(imagePathDateOff)).exists())) {
                    WFLog.e(TAG, "imagePathBG or imagePathDateOff file is not exists.");
                } else {
                    Bitmap bitmapBG = BitmapFactory.decodeFile(imagePathBG);
                    Bitmap bitmapBGCopy = Bitmap.createBitmap(bitmapBG);
                    Bitmap mergedBitmap = bitmapBGCopy.copy(Bitmap.Config.ARGB_8888, true);

                    Bitmap bitmapDateOff = Bitmap.createBitmap(BitmapFactory.decodeFile(imagePathDateOff));
                    Bitmap mutableDateOff = bitmapDateOff.copy(Bitmap.Config.ARGB_8888, true);

                    Canvas cv = new Canvas(mergedBitmap);

                    cv.drawBitmap(mutableDateOff, 295, 148, null);

                    FileOutputStream preloadedImageStream = null;
                    try {
                        String mergedImagePath = null;
                        if (imagePathBG.contains("lux_be_clock_bg_")) {
                            mergedImagePath =
                                    ClockUtils.getClockRscFolderFullPath(mContext) + "Luxury/Luxury Analog 2/lux_be_clock_bg_merged_0" + numImage
                                            + ".png";
                        } else if (imagePathBG.contains("premium_02_bg_")) {
                            mergedImagePath =
                                    ClockUtils.getClockRscFolderFullPath(mContext) + "Special/premium_02_bg_merged_0" + numImage + ".png";
                        }

                        preloadedImageStream = new FileOutputStream(mergedImagePath);
                        mergedBitmap.compress(Bitmap.CompressFormat.PNG, 50, preloadedImageStream);
                        WFLog.d(TAG, "merged preloadedImagePath : " + mergedImagePath);

                        bitmapBG.recycle();
                        bitmapBGCopy.recycle();
                        mergedBitmap.recycle();
                        bitmapDateOff.recycle();
                        mutableDateOff.recycle();
                        bitmapDateOff.recycle();

                        // The merged file replaces the original path only after the write
                        // succeeds; an IOException keeps the original.
                        preloadedImagePath = mergedImagePath;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (preloadedImageStream != null) {
                            try {
                                preloadedImageStream.flush();
                                preloadedImageStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            WFLog.d(TAG, "preloadedImagePath final : " + preloadedImagePath);

            if (!(new File(preloadedImagePath)).exists()) {
                WFLog.e(TAG, "preloadedImagePath file is not exists.");
            } else {
                mWallpaperImage.add(BitmapFactory.decodeFile(preloadedImagePath));
            }

        }
    }

    private void loadGallery() {
        WFLog.d(TAG, "loadGallery()");
        int historyBGCount =
                (mClockDetailSettingFragment.mScreenHistoryBGList != null) ? mClockDetailSettingFragment.mScreenHistoryBGList.size() : 0;

        if (mClockDetailSettingFragment.mScreenHistoryBGList == null || historyBGCount == 0) {
            WFLog.e(TAG, "historyBGList is null.");
        } else {
            historyBGCount = mClockDetailSettingFragment.mScreenHistoryBGList.size();
            WFLog.d(TAG, "historyBGCount : " + historyBGCount);

            if (!mGalleryImage.isEmpty()) {
                mGalleryImage.clear();
            }

            if (!mGalleryImageName.isEmpty()) {
                mGalleryImageName.clear();
            }

            String historyBGPath = null;
            BitmapDrawable bitmapDrawableMask = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.gearmanager_clock_bg_mask);
            Bitmap mask = null;
            Bitmap bitmap = null;
            Bitmap thumbnailBitmap = null;

            if (bitmapDrawableMask != null) {
                mask = bitmapDrawableMask.getBitmap();
            }

            for (int i = 0; i < historyBGCount; i++) {
                mGalleryImageName.add("Backgrounds/" + mClockDetailSettingFragment.mScreenHistoryBGList.get(i));
                historyBGPath = mClockDetailSettingFragment.mGallerySubPath + mClockDetailSettingFragment.mScreenHistoryBGList.get(i);
                WFLog.d(TAG, "historyBGPath : " + historyBGPath);

                thumbnailBitmap = null;
                bitmap = BitmapFactory.decodeFile(historyBGPath);

                if (mask != null && bitmap != null) {
                    thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true);

                    if (historyBGPath.endsWith(".gif")) {
                        thumbnailBitmap = ClockUtils.getMaskedBitmap(thumbnailBitmap, mask, PorterDuff.Mode.DST_IN);
                    }
                }

                // If decoding or the mask failed, the raw decode result, possibly null, is stored
                // so the images stay in step with the names.
                if (thumbnailBitmap == null) {
                    WFLog.d(TAG, "thumbnailBitmap null");
                    mGalleryImage.add(bitmap);
                    bitmap = null;
                } else {
                    WFLog.d(TAG, "thumbnailBitmap not null");
                    mGalleryImage.add(thumbnailBitmap);
                    bitmap.recycle();
                    bitmap = null;
                    thumbnailBitmap = null;
                }

                if (mGalleryNum < mGalleryImage.size()) {
                    String toastMessage = mContext.getResources().getQuantityString(R.plurals.home_bg_max_more_image_toast2_identifier,
                            mGalleryNum, mGalleryNum);
                    WatchfaceUtils.showMessage(mClockDetailSettingFragment.getActivity(), toastMessage);
                    mClockDetailSettingFragment.getActivity().setResult(Activity.RESULT_OK);
                    mClockDetailSettingFragment.getActivity().finish();
                    return;
                }
            }
        }
    }

    /**
     * Removes the thumbnail at imagePosition first. For my-photo clocks and photo groups, an empty
     * history restores that clock's default background; otherwise, if the file is no longer in the
     * history, the first photo cell is selected. For digital photo clocks, deleting the selected
     * photo selects cell buttons + position + wallpapers − 1, e.g. 2 + 1 + 3 − 1 = 5, or the first
     * cell after the buttons when no photos are left.
     */
    public void deleteBackgroundImage(int imagePosition, String deleteFileName) {
        WFLog.d(TAG, "deleteBackgroundImage() - position : " + imagePosition + ", delete : " + deleteFileName);
        mGalleryImage.remove(imagePosition);

        if (ClockUtils.isMyPhotoClock(mPackageName)
                || SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
            int imageCount = mClockDetailSettingFragment.mScreenHistoryBGList.size();
            WFLog.d(TAG, "deleteBackgroundImage() - imagecount : " + imageCount);

            if (imageCount == 0) {
                if (ClockUtils.isMyPhotoClock(mPackageName)) {
                    WFLog.d(TAG, "deleteBackgroundImage() - return to the default image - myphoto");
                    final ArrayList<String> bgList = new ArrayList<String>();
                    bgList.add("Digital/My photo/myphoto_wallpaper_default.png");
                    SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().setSelectedBGList(bgList);
                    SettingsParser.getInstance().checkChangeableClockHand();

                    final DigitalClockView digitalClockView = mClockDetailSettingFragment.getDigitalClockView();
                    final String url = "Digital/My photo/myphoto_wallpaper_default.png";
                    final BitmapDrawable background =
                            new BitmapDrawable(ClockUtils.getBitmapFromFile(mContext, mClockDetailSettingFragment.getDigitalClockView(), url));
                    digitalClockView.setBackground(background);

                    try {
                        SettingsParser.getInstance().makeResultXML();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
                    WFLog.d(TAG, "deleteBackgroundImage() - return to the default image - photogroup");
                    final ArrayList<String> bgList = new ArrayList<String>();
                    final String defaultGalleryPath =
                            SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getDefaultGalleryPath();
                    bgList.add(defaultGalleryPath);
                    SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().setSelectedBGList(bgList);
                    SettingsParser.getInstance().checkChangeableClockHand();

                    mClockDetailSettingFragment.getDynamicDigitalClockView()
                            .setSettingsClockPreviewInfo(SettingsParser.getInstance().getSettingsClockPreviewInfo());
                    try {
                        SettingsParser.getInstance().makeResultXML();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                int i = 0;
                for (i = 0; i < imageCount; i++) {
                    if (mClockDetailSettingFragment.mScreenHistoryBGList.get(i).equalsIgnoreCase(deleteFileName)) {
                        break;
                    }
                }

                // The loop ran to the end, so deleteFileName is not in the history list any more,
                // and the first cell after the buttons is selected.
                if (i == imageCount) {
                    setClickImage(mButtonCount);
                }
            }
        } else if (ClockUtils.isDigitalPhotoClock(mPackageName)) {
            int imageCount = mClockDetailSettingFragment.mScreenHistoryBGList.size();
            try {
                Background background = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo();
                int wallpaperSize = background.getAllBGList().size();
                WFLog.d(TAG, "deleteBackgroundImage() - size : " + imageCount + ", wallpaperSize : " + wallpaperSize + ", selected : "
                        + background.getSelectedBGList());

                String deleteBG = deleteFileName;
                boolean isContained = false;

                for (String selectedBFItem : background.getSelectedBGList()) {
                    if (selectedBFItem.contains(deleteBG)) {
                        isContained = true;
                        break;
                    }
                }

                if (isContained) {
                    int index = mButtonCount;

                    if (imageCount > 0) {
                        index = mButtonCount + imagePosition + wallpaperSize - 1;
                    }

                    WFLog.d(TAG, "deleteBackgroundImage() - selected image is deleted. set target : " + index);
                    setClickImage(index);
                    mWallpaperAdapter.setSelectedItemPosition(index);
                }
            } catch (NullPointerException e) {
                WFLog.e(TAG, "deleteBackgroundImage() - null exception : " + e);
            }
        }

        mWallpaperAdapter.notifyDataSetChanged();
    }

    /**
     * Returns "" for any position outside the history list.
     */
    public String getGalleryImagePath(int position) {
        String selectedPath = "";
        WFLog.d(TAG, "getGalleryImagePath(" + position + ")");

        if (position >= 0 && position < mClockDetailSettingFragment.mScreenHistoryBGList.size()) {
            selectedPath = mClockDetailSettingFragment.mScreenHistoryBGList.get(position);
        }

        WFLog.d(TAG, "getGalleryImagePath returning - " + selectedPath);
        return selectedPath;
    }

    /**
     * Removes the file from the fragment's history, adds it to the fragment's delete list and
     * marks settings as changed.
     */
    public void addDeleteGalleryImage(String deleteFileName) {
        WFLog.d(TAG, "addDeleteGalleryImage() - deleteFileName : " + deleteFileName);
        mClockDetailSettingFragment.deleteScreenHistoryBG(deleteFileName);
        mClockDetailSettingFragment.mDeleteHistoryBGList.add(deleteFileName);
        setIsSettingChanged(true);
    }

    /**
     * The model stores the path converted for the result XML (the true flag). Non-photo-group
     * clocks draw the locally converted path on the digital view; photo groups redraw through the
     * dynamic view. The result XML is written last.
     */
    public void updateGalleryImage(String filename) {
        String clockType = SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType();
        WFLog.d(TAG, "updateGalleryImage() - fileName : " + filename + ", clockType : " + clockType);

        String updatedImgPath = ClockUtils.convertGalleryPath(filename, clockType, true);
        WFLog.d(TAG, "xmlFilePath : " + updatedImgPath);

        final ArrayList<String> bgList = new ArrayList<String>();
        bgList.add(updatedImgPath);
        SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().setSelectedBGList(bgList);
        SettingsParser.getInstance().checkChangeableClockHand();

        if (!SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
            updatedImgPath = ClockUtils.convertGalleryPath(filename, clockType, false);
            WFLog.d(TAG, "localFilePath : " + updatedImgPath);

            if (updatedImgPath != null) {
                final DigitalClockView digitalClockView = mClockDetailSettingFragment.getDigitalClockView();
                final BitmapDrawable background =
                        new BitmapDrawable(ClockUtils.getBitmapFromFile(mContext, mClockDetailSettingFragment.getDigitalClockView(), updatedImgPath));
                digitalClockView.setBackground(background);
            }
        } else {
            mClockDetailSettingFragment.getDynamicDigitalClockView()
                    .setSettingsClockPreviewInfo(SettingsParser.getInstance().getSettingsClockPreviewInfo());
        }

        // write updated background to the result xml.
        try {
            SettingsParser.getInstance().makeResultXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Height is offsetSize plus itemHeight times the row count, where rows = ceil(size / columns).
     * The grid's own column count is used unless it reports -1 (GridView.AUTO_FIT). For example,
     * 10 items in 4 columns at 100 px make 3 rows, so 300 px. An empty list leaves only
     * offsetSize.
     */
    private void resetGridViewHeight(int offsetSize, int itemHeight, int numColumns, int size, GridView targetGridView) {
        WFLog.d(TAG,
                "resetGridViewHeight() - baseHeight : " + offsetSize + ", itemHeight : " + itemHeight + ", " + "maxNumColumns : " + numColumns
                        + ", size : " + size);
        WFLog.d(TAG, "itemCount : " + size);

        int listNumColumns = targetGridView.getNumColumns();
        if (listNumColumns != -1) {
            numColumns = listNumColumns;
        }
        WFLog.d(TAG, "numColumns : " + numColumns);

        final int marginBottom = itemHeight * (size % numColumns == 0 ? size / numColumns : (size / numColumns) + 1);
        final int totalHeight = offsetSize + marginBottom;

        WFLog.d(TAG, "listHeight : " + marginBottom + ", totalHeight : " + totalHeight);

        ViewGroup.LayoutParams params = targetGridView.getLayoutParams();
        params.height = totalHeight;
        targetGridView.setLayoutParams(params);
    }

    /**
     * Reads the static flag, so every adapter instance reports the same value.
     */
    public boolean isSettingChanged() {
        return mIsSettingChanged;
    }

    public void setIsSettingChanged(boolean isSettingChanged) {
        SettingsMultiAdapter.mIsSettingChanged = isSettingChanged;
    }

    /**
     * With gallery support, cells 0 and 1 launch the camera or gallery unless the image count has
     * reached mGalleryNum, and repeated taps within 2000 ms are ignored. Any other cell selects a
     * wallpaper or photo through setClickImage and marks it in the grid.
     */
    public void setBGWallpaperOnClickListner(final int position) {
        WFLog.d(TAG, "onItemClick() - position : " + position);

        if (mSupportGallery && (position == mButtonMoreImagesPos || position == mButtonMoreImagesPos + 1)) {
            if (mGalleryImage.size() >= mGalleryNum) {
                WFLog.d(TAG, "Max allowed wallpaper reached");
                String toastMessage = mContext.getResources().getQuantityString(R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum,
                        mGalleryNum);
                WatchfaceUtils.showMessage(mClockDetailSettingFragment.getActivity(), toastMessage);
                return;
            }

            if (!isClickButton) {
                if (position == mButtonMoreImagesPos) {
                    launchCameraActivity();
                } else {
                    launchGallery();
                }

                isClickButton = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickButton = false;
                    }
                }, 2000);
            }
        } else {
            mIsSettingChanged = true;
            // Read back from the grid, because launching the camera or gallery sets the field to
            // null while the grid still holds the adapter.
            mWallpaperAdapter = (HMHomeBGWallpapersAdapter) mBGGridView.getAdapter();
            setClickImage(position);
            mWallpaperAdapter.setSelectedItemPosition(position);
            notifyDataSetChanged();
        }
    }
}
