/*
 * Acts as the single access point between watch-face screens and HostManagerInterface, holding the
 * device ID, the Context and a listener registry that setContext and the constructor prepare.
 * Queries and commands are forwarded to the host, mostly tagged with mDeviceId, while host
 * callbacks are turned into numbered events fired through mEventHandlerManager.invokeSelfListener.
 * Custom setting data takes one of two routes chosen by WatchfaceUtils.isNewWatchfaceSupport: a
 * SettingsParser route built on the public Tizen4 fields, or compressed JSON byte arrays decoded
 * with Gson and written back by setCustomSettingData. setContext must run before any method that
 * reads mContext or mDeviceId, and it also arms the preview receiver that fires event 15. A set of
 * private DOM helpers turns an ImageLayer element and its children into ImageLayer objects.
 */
package com.samsung.android.gearoplugin.watchface.modelclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.EventHandlerManager;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;
import com.samsung.android.hostmanager.aidl.Attribute;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingByteData;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.CommonAttribute;
import com.samsung.android.hostmanager.aidl.CommonColorAttribute;
import com.samsung.android.hostmanager.aidl.ImageLayer;
import com.samsung.android.hostmanager.aidl.ImageSelection;
import com.samsung.android.hostmanager.aidl.ResultDataAll;
import com.samsung.android.hostmanager.aidl.ResultExtraInfo;
import com.samsung.android.hostmanager.aidl.SettingItems;
import com.samsung.android.hostmanager.aidl.SettingsAppInfo;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomSettingInfoData;
import com.samsung.android.hostmanager.watchface.common.MakeResultDocument;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constructor is public, so instances other than the shared one can exist; each gets its own
 * listener registry and its own category cache.
 */
public class WFModelManager {
    private static final String TAG = "WFModelManager";

    /**
     * Created lazily by getInstance under the class lock and never reset in this class.
     */
    private static WFModelManager instance = null;

    /**
     * Null until setContext runs; receiver registration, preference updates and current-device
     * lookups all go through it.
     */
    private Context mContext;

    /**
     * Every callback below dispatches through this by passing an event number, a sub-code and,
     * sometimes, a payload to invokeSelfListener.
     */
    private EventHandlerManager mEventHandlerManager = null;

    /**
     * Set only in setContext, from the current device or, failing that, the last disconnected one;
     * several methods look up the current device afresh instead of using this.
     */
    private String mDeviceId;

    /**
     * Shared by setContext and the receiver so that each clears it when it unregisters, which
     * keeps setContext from unregistering a receiver the broadcast already removed.
     */
    private boolean mReceiverRegistered = false;

    /**
     * Package name to category title, filled only by getWatchfaceCategoryTitle and never cleared
     * in this class.
     */
    private HashMap<String, String> watchfaceCategoryMap;

    public static boolean BLOCK_CUSTOMIZE_BUTTON = false;

    /**
     * This class never assigns appInfoTizen4 or itemInfoListTize4 itself; it reads them in
     * getClockCustomSettingData and clearWFModelTizen4Data nulls appInfoTizen4.
     */
    public SettingsAppInfo appInfoTizen4;
    public SettingsClockPreviewInfo prevInfoTizen4 = new SettingsClockPreviewInfo();
    public ArrayList<SettingsItemInfo> itemInfoListTize4 = null;
    /**
     * Becomes null after clearWFModelTizen4Data, and getClockCustomSettingData can then hand that
     * null on as the sampler.
     */
    public ClockSampler clockSampler = new ClockSampler();

    public WFModelManager() {
        WFLog.i(TAG, "WFModelManager");
        watchfaceCategoryMap = new HashMap<String, String>();
        mEventHandlerManager = new EventHandlerManager();
    }

    /**
     * Every call takes the class monitor; the nested block re-enters the same lock, so the
     * instance is created at most once.
     */
    public static WFModelManager getInstance() {
        synchronized (WFModelManager.class) {
            if ( instance == null ) {
                synchronized(WFModelManager.class) {
                    if ( instance == null ) {
                        instance = new WFModelManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Builds an Application XML document holding the type, PackageName and DisplayName, adds a V1
     * or V2 body and sends the serialized text as message 1310 with the type "watchface". It
     * returns without sending when the app info is missing, or when the item list or preview info
     * is missing.
     */
    public void makeSelecedDataToSendGear(ClockCustomSettingData clockCustomSettingData) {
        try {
            SettingsAppInfo settingsAppInfo = clockCustomSettingData.getSettingsAppInfo();
            if (settingsAppInfo == null) {
                return;
            }

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;
            Document doc;
            // newDocumentBuilder is the only source of the checked ParserConfigurationException
            // caught below; runtime exceptions, including the one toString throws, propagate to
            // the caller.
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.newDocument();

            // root element
            Element rootElement = doc.createElement("Application");
            doc.appendChild(rootElement);

            //Attribute
            rootElement.setAttribute("type",settingsAppInfo.getType());
            WFLog.d(TAG,"makeSelectionData() - ATTRIBUTE_NAME_TYPE"+settingsAppInfo.getType() );

            //PackageName
            Element packageName = doc.createElement("PackageName");
            packageName.setTextContent(clockCustomSettingData.getSettingsAppInfo().getPackageName());
            rootElement.appendChild(packageName);
            WFLog.d(TAG,"makeSelectionData() - TAG_PACKAGE_NAME"+settingsAppInfo.getPackageName());

            //DisplayName
            Element displayName = doc.createElement("DisplayName");
            displayName.setTextContent(clockCustomSettingData.getSettingsAppInfo().getDisplayName());
            rootElement.appendChild(displayName);
            WFLog.d(TAG,"makeSelectionData() - TAG_DISPLAY_NAME"+clockCustomSettingData.getSettingsAppInfo().getDisplayName());

            // This check runs after the header elements are built, so when it fails the partly
            // built document is discarded and nothing is sent.
            if (clockCustomSettingData.getSettingsItemInfoList().getItemList() == null
                    || clockCustomSettingData.getSettingsClockPreviewInfo() == null) {
                return;
            }

            // The V2 layout is chosen when the package is a shuffle watch face or when the preview
            // version passes WatchFaceUtil.matchVersion; otherwise V1 is used, which also needs
            // the preview info.
            if(WatchfaceUtils.isShuffleWatchface(clockCustomSettingData.getSettingsAppInfo().getPackageName())
                    || WatchFaceUtil.matchVersion(clockCustomSettingData.getSettingsClockPreviewInfo().getPreviewVersion())) {

                MakeResultDocument.makeV2Document(doc, rootElement, clockCustomSettingData.getSettingsItemInfoList().getItemList());
            } else {
                MakeResultDocument.makeV1Document(doc, rootElement, clockCustomSettingData.getSettingsClockPreviewInfo(), clockCustomSettingData.getSettingsItemInfoList().getItemList());
            }

            // The document is serialized twice, once for this log line and once for the send.
            WFLog.e(TAG, "makeSelectionData() - result is " + toString(doc));

            HostManagerInterface.getInstance().sendSettingResultJSONDataFromAppForModify(
                    mDeviceId,
                    1310,
                    "watchface",clockCustomSettingData.getSettingsAppInfo().getPackageName(),
                    clockCustomSettingData.getSettingsAppInfo().getDisplayName(),
                    toString(doc));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the DOM with an identity Transformer using the standard "indent" and "encoding"
     * output keys. Any failure is wrapped in a RuntimeException, so it is unchecked for callers.
     */
    public  static  String toString(Document doc) {
        try {
            StringWriter sw = new StringWriter();
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty("indent", "yes");
            transformer.setOutputProperty("encoding", "UTF-8");

            transformer.transform(new DOMSource(doc), new StreamResult(sw));
            return sw.toString();
        } catch (Exception ex) {
            throw new RuntimeException("Error converting to String", ex);
        }
    }

    /**
     * Re-targets the manager to a new Context: it drops the receiver held by the old Context,
     * resolves the device ID, then registers the receiver on the new Context.
     */
    public void setContext(Context context) {
        // The receiver has to be unregistered from the old mContext before that field is replaced,
        // because afterwards there is no reference left to the Context that holds the
        // registration.
        if (mReceiverRegistered) {
            try {
                mContext.unregisterReceiver(mResourceTransferCompleteReceiver);
            } catch (IllegalArgumentException e) {
                WFLog.e(TAG, "setContext - receiver was not registered : " + e.getMessage());
            }
            mReceiverRegistered = false;
        }
        mContext = context;

        // The current device ID is preferred, and the last disconnected device from the DB, keyed
        // by this app's package name, is the fallback.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(mContext, mContext.getPackageName());
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
        intentFilter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED");
        // The receiver is registered on every call; a registration left from an earlier call is
        // removed first, and it unregisters itself after a preview-received or failed broadcast.
        mContext.registerReceiver(mResourceTransferCompleteReceiver, intentFilter);
        mReceiverRegistered = true;
        WFLog.dw(TAG, "setContext - " + mDeviceId);
    }

    public boolean isHostAvailable() {
        return HostManagerInterface.getInstance().IsAvailable();
    }

    /**
     * A null handler or null listener is ignored silently rather than stored.
     */
    public void registListener(BaseEventHandler baseEventHandler, BaseEventListener baseEventListener) {
        if (baseEventHandler != null && baseEventListener != null) {
            mEventHandlerManager.add(baseEventHandler, baseEventListener);
        }
    }

    public void unregistListener(BaseEventHandler baseEventHandler) {
        if (baseEventHandler != null) {
            mEventHandlerManager.remove(baseEventHandler);
        }
    }

    public void unregistListenerAll() {
        if (mEventHandlerManager != null) {
            mEventHandlerManager.removeAll();
        }
    }

    /**
     * Uses the device that is connected at call time rather than mDeviceId, and may return null.
     */
    public ArrayList<ClocksSetup> getWatchFaceListWithUpdateInfo() {
        String connectedDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);

        ArrayList<ClocksSetup> clockList = HostManagerInterface.getInstance().getWatchFaceListWithUpdateInfo(connectedDeviceID);
        if(clockList != null) {
            WFLog.d(TAG, "getWatchFaceList " + clockList.size());
        }

        return clockList;
    }

    /**
     * May return null; callers must check the result.
     */
    public ClocksSetup getIdleWatchFace() {
        ClocksSetup ret = HostManagerInterface.getInstance().getIdleWatchFace();
        if(ret != null) {
            WFLog.i(TAG, "getIdleWatchFace  : " + ret.getPackageName());
        } else {
            WFLog.e(TAG, "getIdleWatchFace null !!");
        }

        return ret;
    }

    public ClocksSetup getWatchFace(String packageName) {
        return HostManagerInterface.getInstance().getWatchFace(packageName);
    }

    /**
     * Returns an empty list rather than null, so callers can iterate the result without checking
     * it.
     */
    public ArrayList<ClocksOrderSetup> getWatchFaceOrderList() {
        ArrayList<ClocksOrderSetup> IDList = HostManagerInterface.getInstance().getWatchFaceOrderList();

        if(IDList != null) {
            WFLog.d(TAG, "getWatchFaceOrderList " + IDList.size());
        } else {
            IDList = new ArrayList<>();
        }

        return IDList;
    }

    /**
     * Same null-to-empty rule as getWatchFaceOrderList.
     */
    public ArrayList<ClocksOrderSetup> getHiddenWatchFaceOrderList() {
        ArrayList<ClocksOrderSetup> IDList = HostManagerInterface.getInstance().getHiddenWatchFaceOrderList();

        if(IDList != null) {
            WFLog.d(TAG, "getHiddenWatchFaceOrderList " + IDList.size());
        } else {
            IDList = new ArrayList<>();
        }

        return IDList;
    }

    /**
     * Passes a null result through; getWatchfaceCategoryTitle handles that case.
     */
    public ArrayList<CategoryLists> getWatchFaceCategoryLists() {
        ArrayList<CategoryLists> categoryList = HostManagerInterface.getInstance().getWatchFaceCategoryLists();

        if (categoryList != null) {
            WFLog.d(TAG, "getWatchFaceCategoryLists size : " + categoryList.size());
        } else {
            WFLog.e(TAG, "getWatchFaceCategoryLists null!!!!!");
        }

        return categoryList;
    }

    /**
     * Reads the recent-order flag from the preference file that ClockUtils names for mDeviceId;
     * the primitive result is boxed, so it is never null.
     */
    public Boolean getSortByRecent() {
        boolean result = HostManagerInterface.getInstance().
                getPreBooleanWithFilename(mDeviceId, ClockUtils.getWatchfacePrefFileName(mDeviceId), GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY);
        WFLog.d(TAG, "getWatchFaceOrderType() - " + result);
        return result;
    }

    public void setSortByRecent(Boolean mIsRecents) {
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, ClockUtils.getWatchfacePrefFileName(mDeviceId), GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY, mIsRecents);
    }

    /**
     * Both lists are stored on the host before message 1305 is sent, and that message carries no
     * payload of its own.
     */
    public void setWatchfaceOrderHiddenOrderToDevice(List<ClocksOrderSetup> mWatchfaceList, List<ClocksOrderSetup> mHiddenList) {
        HostManagerInterface.getInstance().setClocksOrderSetup(mDeviceId, mWatchfaceList, mHiddenList);
        HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 1305, null);
    }

    public void setIdleWatchFaceToGear(String packageName) {
        WFLog.d(TAG, "setIdleWatchFaceToGear " + packageName);

        HostManagerInterface.getInstance().setIdleWatchFaceToGear(mDeviceId, packageName);
    }

    /**
     * The host is asked for at most 6 promotion entries.
     */
    public ArrayList<WatchFacePromotion> getWatchFacePromotionData() {
        int maxCount = 6;
        return HostManagerInterface.getInstance().getWatchFacePromotionData(maxCount);
    }

    /**
     * Fetches the compressed setting list, decompresses it to JSON and maps it with Gson, then
     * sets every selection's progress index to -1. For example, three selections all end at -1. It
     * returns null when the host has no bytes.
     */
    public ThirdWatchfaceCustomSettingInfoData get3rdWatchfaceSettingItems(String packageName) {
        WFLog.i(TAG, "get3rdWatchfaceSettingItems : " + packageName);
        ThirdWatchfaceCustomSettingInfoData settingItemInfo = null;
        String settingItems  = null;
        byte[] settingItemBytes = HostManagerInterface.getInstance().getBytesSettingItemList(packageName);
        if (settingItemBytes != null) {
            WFLog.i(TAG, "get3rdWatchfaceSettingItems decompress");
            settingItems = WatchFaceUtil.decompress(settingItemBytes);
            WFLog.i(TAG, "get3rdWatchfaceSettingItems jsonString : " + settingItems);
            settingItemInfo = new Gson().fromJson(settingItems, ThirdWatchfaceCustomSettingInfoData.class);
            WFLog.i(TAG, "get3rdWatchfaceSettingItems change to gson");
            if (settingItemInfo!= null && settingItemInfo.getSelections() != null && !settingItemInfo.getSelections().isEmpty()) {
                for (int i=0; i < settingItemInfo.getSelections().size(); i++) {
                    settingItemInfo.getSelections().get(i).setOnProgressUpdateIndex(-1); // force set to -1
                }
            }
        }
        return settingItemInfo;
    }

    /**
     * Empties and drops the sampler and clears appInfoTizen4. prevInfoTizen4 and itemInfoListTize4
     * are left as they are.
     */
    public void clearWFModelTizen4Data() {
        if (clockSampler != null) {
            clockSampler.clear();
            clockSampler = null;
        }
        appInfoTizen4 = null;
    }

    /**
     * Always returns a non-null ClockCustomSettingData. Fields are left unset when their source is
     * missing, and the whole object is empty when the idle clock or the byte data is null.
     */
    public ClockCustomSettingData getClockCustomSettingData(String packageName) {
        WFLog.i(TAG, "getClockCustomSettingData : " + packageName);
        ClockCustomSettingData clockCustomSettingData = new ClockCustomSettingData();
        // The older route ignores packageName and reads the idle clock's settings through
        // SettingsParser instead.
        if (!WatchfaceUtils.isNewWatchfaceSupport(mDeviceId)) {
            ClocksSetup clocksSetup = ClockUtils.getIdleClockSetup(mContext);
            if (clocksSetup == null) {
                WFLog.e(TAG, "idleClockSetup is null. Returning ...");
                return clockCustomSettingData;
            }
            // parseXML must run before the name setters and before isSupportSampler, because those
            // read parser state built from this clocksSetup.
            SettingsParser.getInstance().parseXML(mContext, clocksSetup);
            SettingsParser.getInstance().getSettingsAppInfo().setPackageName(clocksSetup.getPackageName());
            SettingsParser.getInstance().getSettingsAppInfo().setDisplayName(clocksSetup.getClockName());

            //Data Set (Preview, Setting info, Sampler)
            clockCustomSettingData.setSettingsClockPreviewInfo(prevInfoTizen4);
            SettingItems settingItems = new SettingItems();
            settingItems.setItemList(itemInfoListTize4);
            clockCustomSettingData.setSettingsItemInfoList(settingItems);
            // The sampler is attached only when the parsed settings report sampler support;
            // otherwise it stays unset.
            if (SettingsParser.getInstance().isSupportSampler()) {
                clockCustomSettingData.setClockSampler(clockSampler);
            }
            clockCustomSettingData.setSettingsAppInfo(appInfoTizen4);
        } else {
            // Each of the four byte arrays is optional and is decoded by decompressing it to a
            // JSON string and then mapping that string with Gson.
            ClockCustomSettingByteData clockCustomSettingByteData = HostManagerInterface.getInstance().getClockCustomSettingByteData(packageName);
            if (clockCustomSettingByteData != null) {
                // make data for Gson json parser
                //previewData
                if (clockCustomSettingByteData.getSettingPreviewInfoByteArray() != null) {
                    String previewInfoJsonData = WatchfaceUtils.decompress(clockCustomSettingByteData.getSettingPreviewInfoByteArray());
                    WFLog.i(TAG, "getClockCustomSettingData make gson previewInfo=" + previewInfoJsonData);
                    // Preview info uses a plain Gson, while the other three use
                    // WatchFaceUtil.getInterfaceGson. setCustomSettingData encodes with the same
                    // pairing, so both sides must change together.
                    SettingsClockPreviewInfo previewInfo = new Gson().fromJson(previewInfoJsonData, SettingsClockPreviewInfo.class);
                    WFLog.i(TAG, "getClockCustomSettingData make gson done");
                    clockCustomSettingData.setSettingsClockPreviewInfo(previewInfo);
                }

                //SettingsSettingItems
                if (clockCustomSettingByteData.getSettingInfoListByteArray() != null) {
                    String settingsSettingItemsJsonData = WatchfaceUtils.decompress(clockCustomSettingByteData.getSettingInfoListByteArray());
                    WFLog.i(TAG, "getClockCustomSettingData make gson infoList=" + settingsSettingItemsJsonData);
                    final Gson gson = WatchFaceUtil.getInterfaceGson();
                    SettingItems settingItems = gson.fromJson(settingsSettingItemsJsonData, SettingItems.class);
                    clockCustomSettingData.setSettingsItemInfoList(settingItems);
                }

                //sampler
                if (clockCustomSettingByteData.getClockSamplerByteArray() != null) {
                    String clockSamplerJsonData = WatchfaceUtils.decompress(clockCustomSettingByteData.getClockSamplerByteArray());
                    WFLog.i(TAG, "getClockCustomSettingData make sampler gson " + clockSamplerJsonData);
                    final Gson gson = WatchFaceUtil.getInterfaceGson();
                    ClockSampler clockSampler = gson.fromJson(clockSamplerJsonData, ClockSampler.class);
                    WFLog.i(TAG, "getClockCustomSettingData make gson done");
                    clockCustomSettingData.setClockSampler(clockSampler);
                }

                // extra Data
                if (clockCustomSettingByteData.getResultExtraInfoData() != null) {
                    String extraDataJsonData = WatchfaceUtils.decompress(clockCustomSettingByteData.getResultExtraInfoData());
                    WFLog.i(TAG, "getClockCustomSettingData make extra info gson " + extraDataJsonData);
                    final Gson gson = WatchFaceUtil.getInterfaceGson();
                    ResultExtraInfo extraData = gson.fromJson(extraDataJsonData, ResultExtraInfo.class);
                    WFLog.i(TAG, "getClockCustomSettingData make gson done");
                    clockCustomSettingData.setResultExtraInfo(extraData);
                }

                //AppInfo (PackageName , DisplayName)
                clockCustomSettingData.setSettingsAppInfo(clockCustomSettingByteData.getSettingsAppInfo());
                // clear() is called only after the app info reference has been handed to the
                // result.
                clockCustomSettingByteData.clear();
            }
        }
        WFLog.i(TAG, "getClockCustomSettingData done");
        return clockCustomSettingData;
    }

    /**
     * Returns an Attribute named by the element's name attribute, so <Attribute name="x"/> gives
     * Attribute("x"), or null when that attribute is absent. Both outcomes are recorded with
     * pushLog.
     */
    private Attribute parseAttribute(Element elemSettingItemInfoAttribute) {
        String name;
        if (elemSettingItemInfoAttribute.hasAttribute("name")) {
            name = elemSettingItemInfoAttribute.getAttribute("name");
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("Attr(" + name + ")");
            return new Attribute(name);
        } else {
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("Attr(err=no 'name' attribute)");
            return null;
        }
    }

    /**
     * img is read without a presence check, so unlike the other parsers this one always returns an
     * object; color is optional.
     */
    private ImageSelection parseImageSelection(Element elemImageSelection) {
        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("ImageSelection");

        String img = elemImageSelection.getAttribute("img");
        ImageSelection imageSelection = new ImageSelection(img);

        if (elemImageSelection.hasAttribute("color")) {
            String color = elemImageSelection.getAttribute("color");
            imageSelection.setColor(color);
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("(color=" + color + ")");
        }

        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(" : {");

        // firstTime only decides whether pushLog gets a ", " separator before each element child;
        // text and whitespace nodes are skipped before it is consulted.
        boolean firstTime = true;
        NodeList candidates = elemImageSelection.getChildNodes();
        final int candidateCount = candidates.getLength();
        for (int i = 0; i < candidateCount; ++i) {
            Node node = candidates.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            if (firstTime) {
                firstTime = false;
            } else {
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", ");
            }

            Element elem = (Element) node;
            String tag = elem.getTagName();
            // Only Attribute children are kept, and children with any other tag are ignored.
            switch (tag) {
                case "Attribute":
                    Attribute attribute = parseAttribute(elem);
                    if (attribute != null) {
                        imageSelection.addAttribute(attribute);
                    }
                    break;
                default:
                    break;
            }
        }
        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("}");

        return imageSelection;
    }

    /**
     * Never returns null; it collects the named Attribute children and drops the ones that have no
     * name.
     */
    private CommonAttribute parseCommonAttribute(Element elemCommonAttribute) {
        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("CommonAttr: {");

        CommonAttribute commonAttribute = new CommonAttribute();

        boolean firstTime = true;
        NodeList candidates = elemCommonAttribute.getChildNodes();
        final int candidateCount = candidates.getLength();
        for (int i = 0; i < candidateCount; ++i) {
            Node node = candidates.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            if (firstTime) {
                firstTime = false;
            } else {
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", ");
            }

            Element elem = (Element) node;
            String tag = elem.getTagName();
            switch (tag) {
                case "Attribute":
                    Attribute attribute = parseAttribute(elem);
                    if (attribute != null) {
                        commonAttribute.addAttribute(attribute);
                    }
                    break;
                default:
                    break;
            }
        }
        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("}");

        return commonAttribute;
    }

    /**
     * Returns null when the element has no color attribute, so the caller skips it; otherwise it
     * gathers Attribute children as parseCommonAttribute does.
     */
    private CommonColorAttribute parseCommonColorAttribute(Element elemCommonColorAttribute) {
        String color;
        if (elemCommonColorAttribute.hasAttribute("color")) {
            color = elemCommonColorAttribute.getAttribute("color");
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("CommonColorAttr(" + color + ") : {");
        } else {
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("CommonColorAttr(err=no 'color' attribute)");
            return null;
        }

        CommonColorAttribute commonColorAttribute = new CommonColorAttribute(color);

        boolean firstTime = true;
        NodeList candidates = elemCommonColorAttribute.getChildNodes();
        final int candidateCount = candidates.getLength();
        for (int i = 0; i < candidateCount; ++i) {
            Node node = candidates.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            if (firstTime) {
                firstTime = false;
            } else {
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", ");
            }

            Element elem = (Element) node;
            String tag = elem.getTagName();
            switch (tag) {
                case "Attribute":
                    Attribute attribute = parseAttribute(elem);
                    if (attribute != null) {
                        commonColorAttribute.addAttribute(attribute);
                    }
                    break;
                default:
                    break;
            }
        }
        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("}");

        return commonColorAttribute;
    }

    /**
     * Keeps both element kinds in document order in a single list; CommonColorAttribute is stored
     * in a CommonAttribute list, so it is a subtype.
     */
    private ArrayList<CommonAttribute> parseCommonAttributes(Element elemCommonAttributes) {
        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("CommonAttrs: {");

        ArrayList<CommonAttribute> commonAttributes = new ArrayList<>();

        boolean firstTime = true;
        NodeList candidates = elemCommonAttributes.getChildNodes();
        final int candidateCount = candidates.getLength();
        for (int i = 0; i < candidateCount; ++i) {
            Node node = candidates.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            if (firstTime) {
                firstTime = false;
            } else {
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", ");
            }

            Element elem = (Element) node;
            String tag = elem.getTagName();
            switch (tag) {
                case "CommonColorAttribute":
                    CommonColorAttribute commonColorAttribute = parseCommonColorAttribute(elem);
                    if (commonColorAttribute != null) {
                        commonAttributes.add(commonColorAttribute);
                    }
                    break;
                case "CommonAttribute":
                    CommonAttribute commonAttribute = parseCommonAttribute(elem);
                    if (commonAttribute != null) {
                        commonAttributes.add(commonAttribute);
                    }
                    break;
                default:
                    break;
            }
        }
        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("}");

        return commonAttributes;
    }

    /**
     * Returns null when name is missing. width, height, left and top are set only when they are
     * present and WatchFaceUtil.toFloat gives a non-null value, and mode is set when it is
     * present.
     */
    public ImageLayer parseImageLayer(Element elemImageLayer) {
        String name;
        if (elemImageLayer.hasAttribute("name")) {
            name = elemImageLayer.getAttribute("name");
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("ImageLayer(" + name);
        } else {
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("ImageLayer(err=no 'name' attribute)");
            return null;
        }

        ImageLayer imageLayer = new ImageLayer(name);

        if (elemImageLayer.hasAttribute("width")) {
            Float w = WatchFaceUtil.toFloat(elemImageLayer.getAttribute("width"));
            if (w != null) {
                imageLayer.setWidth(w);
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", w=" + w);
            }
        }
        if (elemImageLayer.hasAttribute("height")) {
            Float h = WatchFaceUtil.toFloat(elemImageLayer.getAttribute("height"));
            if (h != null) {
                imageLayer.setHeight(h);
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", h=" + h);
            }
        }
        if (elemImageLayer.hasAttribute("left")) {
            Float l = WatchFaceUtil.toFloat(elemImageLayer.getAttribute("left"));
            if (l != null) {
                imageLayer.setLeft(l);
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", l=" + l);
            }
        }
        if (elemImageLayer.hasAttribute("top")) {
            Float t = WatchFaceUtil.toFloat(elemImageLayer.getAttribute("top"));
            if (t != null) {
                imageLayer.setTop(t);
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", t=" + t);
            }
        }
        if (elemImageLayer.hasAttribute("mode")) {
            String m = elemImageLayer.getAttribute("mode");
            if (m != null) {
                imageLayer.setImageMode(m);
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", m=" + m);
            }
        }

        com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(") : {");

        boolean firstTime = true;
        NodeList candidates = elemImageLayer.getChildNodes();
        final int candidateCount = candidates.getLength();

        // Stays null unless a CommonAttributes child is found; when there are several such
        // children, the last one replaces the earlier ones.
        ArrayList<CommonAttribute> commonAttributes = null;
        ArrayList<ImageSelection> imageSelections = new ArrayList<>();
        for (int i = 0; i < candidateCount; ++i) {
            Node node = candidates.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            if (firstTime) {
                firstTime = false;
            } else {
                com.samsung.android.hostmanager.watchface.common.WFLog.pushLog(", ");
            }

            Element elem = (Element) node;
            String tag = elem.getTagName();
            switch (tag) {
                case "CommonAttributes":
                    commonAttributes = parseCommonAttributes(elem);
                    break;

                case "ImageSelection":
                    ImageSelection imageSelection = parseImageSelection(elem);
                    if (imageSelection != null) {
                        imageSelections.add(imageSelection);
                    }
                    break;
                default:
                    break;
            }
        }

        // every image selection is combined with every common attribute
        if (commonAttributes != null) {
            // With 2 selections and 3 common attributes, the layer gets 6 copies in the order
            // selection 1 with attributes 1 to 3, then selection 2. A CommonAttributes element
            // with no children therefore leaves the layer with no selections.
            for (ImageSelection imageSelection : imageSelections) {
                for (CommonAttribute commonAttribute : commonAttributes) {
                    ImageSelection ca = commonAttribute.copy(imageSelection);
                    imageLayer.addImageSelection(ca);
                }
            }
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("} * CommonAttrs(" + imageLayer.getImageSelections().size() + ")");
        } else {
            // Without common attributes, the parsed selections are added unchanged and in document
            // order.
            for (ImageSelection imageSelection : imageSelections) {
                imageLayer.addImageSelection(imageSelection);
            }
            com.samsung.android.hostmanager.watchface.common.WFLog.pushLog("}");
        }

        return imageLayer;
    }

    /**
     * On a preview-received broadcast, unregisters itself and fires event 15 once. On the failed
     * action it only unregisters itself.
     */
    BroadcastReceiver mResourceTransferCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WFLog.i(TAG, "mResourceTransferCompleteReceiver : " + action);
            if ("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE".equals(action)) {
                mContext.unregisterReceiver(this);
                // The flag is cleared so that a later setContext does not try to unregister again.
                mReceiverRegistered = false;
                // Event 15 fires after unregistering, so no further preview broadcasts arrive
                // until setContext registers the receiver again.
                mEventHandlerManager.invokeSelfListener(15, 0);
            } else if ("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED".equals(action) && mReceiverRegistered) {
                mContext.unregisterReceiver(this);
                mReceiverRegistered = false;
            }
        }
    };

    /**
     * Synchronized on this instance, like the other synchronized callbacks, so those dispatches
     * never run concurrently.
     */
    public synchronized void onNotifyWatchFaceChanged(int event) {
        // maps the notify reason to the clock event passed to the listeners
        int clockEvent = -1;
        switch(event) {
            case 1003:
                clockEvent = 4;
                break;
            case 1004:
                clockEvent = 2;
                break;
            case 1005:
                clockEvent = 5;
                break;
            case 1006:
                clockEvent = 6;
                break;
            case 1007:
                clockEvent = 3;
                break;
            case 1008:
                clockEvent = 7;
                break;
            case 1009:
                clockEvent = 8;
                break;
            default:
                break;
        }
        // For example, 1005 gives clock event 5. An unlisted reason such as 1010 still dispatches
        // event 1, with -1.
        mEventHandlerManager.invokeSelfListener(1, clockEvent);
    }

    public void onLocaleChanged() {
        mEventHandlerManager.invokeSelfListener(3, 0);
    }

    /**
     * For my-style watch faces, the customize preference is updated before event 4 is dispatched,
     * so listeners already see the new value. This needs mContext and mDeviceId from setContext.
     */
    public void onDetailSettingChanged(String watchfacePackageName ) {
        if (WatchfaceUtils.isMyStyleWatchface(watchfacePackageName)) {
            WatchfaceUtils.updateCustomizeValuePref(watchfacePackageName, mContext, mDeviceId, true);
        }
        mEventHandlerManager.invokeSelfListener(4, 0, watchfacePackageName);
    }

    public void onWatchfaceUninstallComplete(String packageName) {
        mEventHandlerManager.invokeSelfListener(5, 0, packageName);
    }

    public void onWatchfaceInstallComplete(String packageName) {
        mEventHandlerManager.invokeSelfListener(12, 0, packageName);
    }

    public void onWatchfacesSettingsUpdated() {
        mEventHandlerManager.invokeSelfListener(10, 0);
    }

    public synchronized void onIdleWatchFaceUpdated(String packageName) {
        WFLog.i(TAG, "onIdleWatchFaceUpdated : " + packageName);
        // Two events fire in order: event 1 with sub-code 1, then event 11, both carrying the
        // package name.
        mEventHandlerManager.invokeSelfListener(1, 1, packageName);
        mEventHandlerManager.invokeSelfListener(11, 0, packageName);
    }

    public synchronized void onWatchFaceIconUpdatedWearable(String packageName) {
        WFLog.i(TAG, "onWatchFaceIconUpdatedWearable : " + packageName);
        // Event 1 with sub-code 2 marks an icon update, as distinct from the idle-face update (1)
        // and the list update (0).
        mEventHandlerManager.invokeSelfListener(1, 2, packageName);
    }

    public synchronized void onNewWatchFaceListChanged(String packageName) {
        WFLog.i(TAG, "onNewWatchFaceListChanged");
        mEventHandlerManager.invokeSelfListener(13, 0, packageName);
    }

    /**
     * The image goes out as event 8, followed by event 9 with sub-code 1 and no payload; event 9
     * with sub-code 0 carries stylize items instead.
     */
    public synchronized void onScreenshotReceived(byte[] backgroundImage) {
        WFLog.i(TAG, "onScreenshotReceived : ");
        mEventHandlerManager.invokeSelfListener(8, 0, backgroundImage);
        mEventHandlerManager.invokeSelfListener(9, 1);
    }

    public synchronized void on3rdWatchFaceStylizeItemReceived(String settingItems) {
        WFLog.i(TAG, "on3rdWatchFaceStylizeItemReceived : " + settingItems);
        mEventHandlerManager.invokeSelfListener(9, 0, settingItems);
    }

    /**
     * Event 1 fires without the list, and then event 2 with sub-code 0 carries the list itself.
     */
    public synchronized void onWatchFaceListUpdated(ArrayList<ClocksSetup> clocks) {
        WFLog.i(TAG, "onClockListUpdated - " + clocks);
        mEventHandlerManager.invokeSelfListener(1, 0);
        mEventHandlerManager.invokeSelfListener(2, 0, clocks);
    }

    public synchronized void onWatchFaceOrderListUpdated(ArrayList<ClocksOrderSetup> clocksOderList) {
        WFLog.i(TAG, "onWatchFaceOrderListUpdated - " + clocksOderList);
        // Event 2 with sub-code 1 carries the order list, while sub-code 0 is used for the watch
        // face list.
        mEventHandlerManager.invokeSelfListener(1, 9);
        mEventHandlerManager.invokeSelfListener(2, 1, clocksOderList);
    }

    public synchronized void onWatchFacePromotionUpdated() {
        WFLog.i(TAG, "onWatchFacePromotionUpdated");
        mEventHandlerManager.invokeSelfListener(6, 0);
    }

    /**
     * Encodes the data in reverse of getClockCustomSettingData's new-device route: each part
     * becomes JSON, is compressed, and the parts are bundled into a ResultDataAll. Only the extra
     * info is skipped when it is null; Gson turns the other null parts into the JSON text null.
     */
    public void setCustomSettingData( ClockCustomSettingData clockCustomSettingData, String packageName){
        if(clockCustomSettingData == null ) {
            WFLog.e(TAG, "setCustomSettingData WatchFace settings data is null");
            return;
        }
        SettingsClockPreviewInfo previewInfo = clockCustomSettingData.getSettingsClockPreviewInfo();
        SettingItems settingsSettingItems = clockCustomSettingData.getSettingsItemInfoList();
        ClockSampler sampler = clockCustomSettingData.getWatchFaceSampler();
        ResultExtraInfo extraInfo = clockCustomSettingData.getResultExtraInfo();

        byte[] previewInfoByteBuffer = WatchfaceUtils.compress(new Gson().toJson(previewInfo));
        byte[] infoListByteBuffer = WatchfaceUtils.compress(WatchFaceUtil.getInterfaceGson().toJson(settingsSettingItems));
        byte[] watchfaceSamplerData = WatchfaceUtils.compress(WatchFaceUtil.getInterfaceGson().toJson(sampler));
        byte[] extraInfoByteBuffer = null;
        if(extraInfo != null) {
            extraInfoByteBuffer = WatchfaceUtils.compress(WatchFaceUtil.getInterfaceGson().toJson(extraInfo));
        }

        ResultDataAll resultDataAll = new ResultDataAll();
        resultDataAll.setSettingPreviewInfoByteArray(previewInfoByteBuffer);
        resultDataAll.setSettingInfoListByteArray(infoListByteBuffer);
        resultDataAll.setSettingsResultAppInfo(clockCustomSettingData.getSettingsAppInfo());
        resultDataAll.setSamplerData(watchfaceSamplerData);
        if(extraInfoByteBuffer != null) {
            resultDataAll.setResultExtraInfoData(extraInfoByteBuffer);
        }

        // The host receives both the compressed parts and the app info, and it updates the DB and
        // the result XML for packageName.
        HostManagerInterface.getInstance().updateDBAndResultXML(resultDataAll, packageName);
    }

    /**
     * Sends message 1304 naming the result file as "<package>_result.xml" rather than its
     * contents. A null clocksSetup throws. An older watch's result file is written here first, by
     * the SettingsParser that read its settings (getClockCustomSettingData), and sent as it sends it.
     */
    public void sendSettingResultInfoForModify(ClocksSetup clocksSetup) {
        WFLog.d(TAG, "sendSettingResultInfoForModify : clocksSetup :" + clocksSetup);
        // Older devices delegate entirely to SettingsParser, with only the clock type passed.
        if (!WatchfaceUtils.isNewWatchfaceSupport(mDeviceId)) {
            SettingsParser.getInstance().sendSettingResultInfoForModify(clocksSetup.getClockType());
            return;
        }
        String pkgName = clocksSetup.getPackageName();
        // For a package "p", the file name sent is "p_result.xml".
        String resultXml = pkgName + "_result.xml";
        int msgType = 1304;

        // Here the clock type is used as the type argument, whereas makeSelecedDataToSendGear
        // passes the literal "watchface".
        HostManagerInterface.getInstance().sendSettingResultJSONDataFromAppForModify(mDeviceId, msgType,clocksSetup.getClockType(), pkgName, clocksSetup.getClockName(), resultXml);
    }

    public void sendStylizeInfoForModify(int type ,int colorIndex) {
        WFLog.d(TAG, "sendStylizeInfoForModify ");

        // The device is mDeviceId and the second argument is null, and the package is a fixed
        // string rather than a parameter.
        HostManagerInterface.getInstance().sendStyleizeJSONDataFromAppForModify(mDeviceId, null ,"com.samsung.watchface-test", type, colorIndex);
    }

    public void sendStylizeEndInfoForModify(String id  , boolean status) {
        WFLog.d(TAG, "sendStylizeEndInfoForModify : packageName :" + id +"   save : " + status);

        // No device ID is passed here, unlike sendStylizeBeginReq, which uses mDeviceId.
        HostManagerInterface.getInstance().sendStyleizeEndJSONDataFromAppForModify(id, status);
    }

    public void sendStylizeBeginReq(String id) {
        WFLog.d(TAG, "sendStylizeBeginReq : packageName :" + id);
        HostManagerInterface.getInstance().sendStyleizeBeginReqJSONDataFromApp(mDeviceId, id);

    }

    public void setAddGalleryImage(String packageName, String extraData, String deviceName, String path) {
        HostManagerInterface.getInstance().setAddGalleryImage(packageName, extraData, deviceName, path);
    }

    public String[] getHomeBGImageNames(String packageName, String s) {
        WFLog.d(TAG, "getHomeBGImageNames : s :" + s);
        return HostManagerInterface.getInstance().getHomeBGImageNames(packageName, s);
    }

    public void setDeleteGalleryImage(String packageName, String s, ArrayList<String> deleteImageList) {
        WFLog.d(TAG, "setDeleteGalleryImage");
        HostManagerInterface.getInstance().setDeleteGalleryImage(packageName, s, deleteImageList);
    }

    public void WFlogging(String id  , String textLine) {
        HostManagerInterface.getInstance().WFlogging(id, textLine);
    }

    /**
     * Fires event 7 with no payload.
     */
    public void onDBAndResultXMLUpdated() {
        WFLog.d(TAG, "onDBAndResultXMLUpdated");
        mEventHandlerManager.invokeSelfListener(7, 0);
     }

    public void requestScreenshotPrepareToGear(String id, String packageName) {
        String targetDeviceId = null;

        // A null or empty id falls back to the device that is connected at call time, not to
        // mDeviceId.
        if (id == null || id.equalsIgnoreCase("")) {
            targetDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        } else {
            targetDeviceId = id;
        }
        HostManagerInterface.getInstance().requestScreenshotPrepareToGear(targetDeviceId, packageName);
    }

    /**
     * Performs the same two steps as setWatchfaceOrderHiddenOrderToDevice, but against the device
     * that is connected at call time rather than mDeviceId.
     */
    public void sendUnHideReqeust(List<ClocksOrderSetup> mWatchfaceList, List<ClocksOrderSetup> mHiddenList) {
        String connectedDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        HostManagerInterface.getInstance().setClocksOrderSetup(connectedDeviceID, mWatchfaceList, mHiddenList);
        HostManagerInterface.getInstance().sendJSONDataFromApp(connectedDeviceID, 1305, null);
    }

    public void onEnteredCustomizeScreenFormWatch() {
        WFLog.i(TAG, "onWatchFacePromotionUpdated");
        // Event 4 with sub-code 1 and no payload; onDetailSettingChanged uses event 4 with
        // sub-code 0 and a package name.
        mEventHandlerManager.invokeSelfListener(4, 1);
    }

    public void onNotifyToShareViaOnWatchFaceChanged(int event) {
        WFLog.d(TAG, "onNotifyToShareViaOnWatchFaceChanged");
        // Only reason 1006 triggers event 14, and every other reason is ignored;
        // onNotifyWatchFaceChanged maps the same 1006 to clock event 6.
        if (event == 1006) {
            mEventHandlerManager.invokeSelfListener(14, 0);
        }
    }

    public boolean isLoadingUiForResourceSync() {
        return HostManagerInterface.getInstance().isLoadingUiForResourceSync();
    }

    /**
     * Serves cached titles; on a miss it fetches all category lists through the shared instance
     * and caches the first match. Misses are not cached, so a package that is in no category is
     * fetched again on every call and gets null.
     */
    public String getWatchfaceCategoryTitle(String watchfacePackageName) {
        String categoryTitle = watchfaceCategoryMap.get(watchfacePackageName);
        if (categoryTitle == null) {
            WFModelManager wfmm = WFModelManager.getInstance();
            ArrayList<CategoryLists> categoryListsList = wfmm.getWatchFaceCategoryLists();

            if (categoryListsList != null) {
                // The lists are scanned in order and the labeled break leaves both loops at the
                // first hit. For example, with A holding p1 and p2 and B holding p2, p2 maps to A.
                top:
                for (CategoryLists list : categoryListsList) {
                    ArrayList<CategoryList> catlists = list.getCategoryContentList();
                    if (catlists != null) {
                        for (CategoryList catlist : catlists) {
                            if (catlist.getAppId().equals(watchfacePackageName)) {
                                categoryTitle = list.getCategoryTitle();
                                watchfaceCategoryMap.put(watchfacePackageName, categoryTitle);
                                WFLog.d(TAG, "Package Name: " + watchfacePackageName + " Category Name: " + categoryTitle);
                                break top;
                            }
                        }
                    }
                }
            }
        }
        return categoryTitle;
    }
}
