/*
 * Loads the search index definition from a bundled XML asset, chosen by
 * SharedCommonUtils.isSamsungDevice, and turns each item element into a SearchItem. Its title,
 * subtitle, path and tag names are resource names that get resolved to localized strings. It also
 * keeps the asset's root version and the last insert outcome in the search_pref preferences,
 * reached through FileEncryptionUtils.getEncryptionContext. initializeSearchDB ties these
 * together: when search is supported and the asset version differs from the stored one, it asks
 * SearchProviderOperationHelper to rebuild, and that helper calls back into getXMLData,
 * getEntryTagList and saveDBInsertResultInPref. Parse errors are logged and turned into empty
 * strings or skipped items rather than thrown.
 */
package com.samsung.android.hostmanager.searchable.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * The version reader and the item parser use the same device test to choose between these two
     * assets.
     */
    public static final String SEARCH_XML = "search_db.xml";
    public static final String SEARCH_XML_NON_SAM = "search_db_non_sam.xml";
    public static final String SEARCH_XML_TAG_ITEM = "item";
    public static final String SEARCH_XML_TAG_TITLE = "title";
    public static final String SEARCH_XML_TAG_SUBTITLE = "subtitle";
    public static final String SEARCH_XML_TAG_PATH = "path";
    public static final String SEARCH_XML_TAG_DEPTH = "depth";
    public static final String SEARCH_XML_TAG_FRAGMENT = "fragment";
    public static final String SEARCH_XML_TAG_ICONPATH = "iconpath";
    public static final String SEARCH_XML_TAG_VALID = "valid";
    public static final String SEARCH_XML_TAG_MENUTYPE = "menutype";
    public static final String SEARCH_XML_TAG_MENUID = "menuid";
    public static final String SEARCH_XML_TAG_STATE = "state";
    public static final String SEARCH_XML_TAG_CLICK = "clickid";
    public static final String SEARCH_XML_TAG_CONTROL_STATE = "controlstate";
    public static final String SEARCH_XML_TAG_TAG_VALUE = "tagvalue";
    public static final String SEARCH_XML_TAG_CTRL_ATTR = "ctrl";
    public static final String SEARCH_XML_TAG_VERSION = "version";
    public static final String PREF_FILE_SEARCH = "search_pref";
    /**
     * Preference keys inside PREF_FILE_SEARCH; KEY_XML_VERSION shares the text "version" with the
     * XML attribute name but is only used for preferences.
     */
    public static final String KEY_XML_VERSION = "version";
    public static final String KEY_DB_INSERT = "insert";
    
    /**
     * Resources.getIdentifier returns 0 when no string with this name exists in the app's package.
     * getString(0) then throws Resources.NotFoundException, which getXMLData catches for each
     * item.
     */
    public static int getStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
    
    /**
     * Returns the root element's version attribute, or an empty string when the attribute is
     * absent or opening or parsing the asset fails; the stream is closed in every case.
     */
    public static String getCurrentXMLVersion(Context context) {
        String xmlVersion = "";
        InputStream xmlFile = null;
        try {
            if (SharedCommonUtils.isSamsungDevice()) {
                xmlFile = context.getAssets().open(SEARCH_XML);
            } else {
                xmlFile = context.getAssets().open(SEARCH_XML_NON_SAM);
            }
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(xmlFile);
            Element element = doc.getDocumentElement();
            element.normalize();
            xmlVersion = element.getAttribute(SEARCH_XML_TAG_VERSION);
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception: " + e.getMessage());
        } finally {
            closeStream(xmlFile);
        }
        return xmlVersion;
    }

    /**
     * Defaults to an empty string when nothing is stored, which isSearchXmlVersionMismatched
     * treats as a mismatch.
     */
    public static String getXMLVersionFromPref(Context context) {
        String prefVersion = "";
        prefVersion = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(Util.PREF_FILE_SEARCH,
                Context.MODE_PRIVATE)
                .getString(KEY_XML_VERSION, "");
        SearchLog.i(TAG, "getXMLVersionFromPref " + prefVersion);
        return prefVersion;
    }

    public static void saveXMLVersionInPref(Context context, String version) {
        SearchLog.i(TAG, "saveXMLVersionInPref " + version);
        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(Util.PREF_FILE_SEARCH,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_XML_VERSION, version);
        editor.apply();
    }

    /**
     * Any count above zero stores true, and zero or a negative count stores false. Each call
     * replaces the previous value, so only the last call's outcome survives.
     */
    public static void saveDBInsertResultInPref(Context context, int result) {

        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(Util.PREF_FILE_SEARCH,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (result > 0) {
            SearchLog.iw(TAG, "saveResultInPreference success");
            editor.putBoolean(KEY_DB_INSERT, true);
        } else {
            SearchLog.ew(TAG, "saveResultInPreference fail");
            editor.putBoolean(KEY_DB_INSERT, false);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Synchronized on the Util class, so concurrent checks can't interleave the read and the write
     * of the stored version. It reports a match only when a non-empty stored version equals the
     * asset version; otherwise it stores the current version and reports a mismatch. Example:
     * stored "" and asset "5" stores "5" and returns true, and the next call returns false. If the
     * asset can't be read, "" is stored and every call returns true.
     */
    public synchronized static boolean isSearchXmlVersionMismatched(Context context) {
        boolean isMismatch;
        String currentVersion = getCurrentXMLVersion(context);
        String prefVersion = getXMLVersionFromPref(context);
        SearchLog.iw(TAG, "currentVersion " + currentVersion + " prefVersion " + prefVersion);
        if (!TextUtils.isEmpty(prefVersion) && TextUtils.equals(currentVersion, prefVersion)) {
            isMismatch = false;
        } else {
            saveXMLVersionInPref(HMApplication.getAppContext(), currentVersion);
            isMismatch = true;
        }
        return isMismatch;
    }

    /**
     * Builds both collections in place inside the returned Pair, so a failure partway through
     * still returns the items and tags parsed so far. Each item element is parsed in its own try
     * block, so a missing required element, a non-numeric numeric field or an unknown resource
     * name drops only that item from the list.
     */
    public static Pair<HashMap<String, List<SearchItem>>, List<SearchItem>> getXMLData(Context context) {
        String path;
        String subTitle;
        String title;
        InputStream xmlFile = null;
        HashMap<String, List<SearchItem>> hashMap = new HashMap<>();
        List<SearchItem> itemList = new ArrayList<>();
        Pair<HashMap<String, List<SearchItem>>, List<SearchItem>> xmlData = new Pair<>(hashMap, itemList);
        try {
            if (SharedCommonUtils.isSamsungDevice()) {
                xmlFile = context.getAssets().open(SEARCH_XML);
            } else {
                xmlFile = context.getAssets().open(SEARCH_XML_NON_SAM);
            }
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(xmlFile);
            Element element = doc.getDocumentElement();
            element.normalize();
            // getElementsByTagName searches all descendants, so nested item elements are also
            // collected, in document order.
            NodeList nList = doc.getElementsByTagName(SEARCH_XML_TAG_ITEM);
            for (int i = 0; i < nList.getLength(); i++) {
                Node node = nList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    try {
                        SearchItem searchItem = new SearchItem();
                        Element eElement = (Element) node;
                        title = getValue(SEARCH_XML_TAG_TITLE, eElement);
                        SearchLog.d(TAG, "getXMLData title: " + title);
                        if (!TextUtils.isEmpty(title)) {
                            searchItem.setTitle(context.getString(getStringIdentifier(context, title)));
                        }
                        subTitle = getValue(SEARCH_XML_TAG_SUBTITLE, eElement);
                        if (!TextUtils.isEmpty(subTitle)) {
                            // Resource names joined by '#' are resolved and concatenated with no
                            // separator: names a#b give the string of a followed directly by the
                            // string of b.
                            if (subTitle.contains("#")) {
                                String[] subTextArray = subTitle.split("#");
                                subTitle = "";
                                for (String value : subTextArray) {
                                    subTitle = subTitle + context.getString(getStringIdentifier(context, value));
                                }
                                searchItem.setSubtext(subTitle);
                            } else {
                                searchItem.setSubtext(context.getString(getStringIdentifier(context, subTitle)));
                            }
                        }
                        path = getValue(SEARCH_XML_TAG_PATH, eElement);
                        if (!TextUtils.isEmpty(path)) {
                            // Unlike the subtitle, path parts are joined with " > ", so resolved
                            // parts P1, P2, P3 become "P1 > P2 > P3".
                            if (path.contains("#")) {
                                String[] pathTextArray = path.split("#");
                                boolean isFirst = true;
                                StringBuilder pathText = new StringBuilder();
                                for (String value : pathTextArray) {
                                    SearchLog.d(TAG, "getXMLData: path: " + value);
                                    if (!isFirst) {
                                        pathText.append(" > ");
                                    }
                                    isFirst = false;
                                    pathText.append(context.getString(getStringIdentifier(context, value)));
                                }
                                searchItem.setPath(pathText.toString());
                            } else {
                                searchItem.setPath(context.getString(getStringIdentifier(context, path)));
                            }
                        }
                        // Depth, fragment and icon are stored as raw text and are not resolved as
                        // resources.
                        searchItem.setDepth(getValue(SEARCH_XML_TAG_DEPTH, eElement));
                        searchItem.setFragment(getValue(SEARCH_XML_TAG_FRAGMENT, eElement));
                        searchItem.setIcon(getValue(SEARCH_XML_TAG_ICONPATH, eElement));
                        // Only the value 1 makes the item valid and any other number gives false;
                        // empty or non-numeric text throws and the item is skipped.
                        if (Integer.parseInt(getValue(SEARCH_XML_TAG_VALID, eElement)) == 1) {
                            searchItem.setValid(true);
                        } else {
                            searchItem.setValid(false);
                        }
                        searchItem.setMenuType(Integer.parseInt(getValue(SEARCH_XML_TAG_MENUTYPE, eElement)));
                        searchItem.setMenuId(Integer.parseInt(getValue(SEARCH_XML_TAG_MENUID, eElement)));
                        searchItem.setState(Integer.parseInt(getValue(SEARCH_XML_TAG_STATE, eElement)));
                        // The subTitle variable is reused here, and the click id is kept only when
                        // the element has text.
                        subTitle = getValue(SEARCH_XML_TAG_CLICK, eElement);
                        if (!TextUtils.isEmpty(subTitle))
                            searchItem.setClickId(subTitle);
                        int controlState = Integer.parseInt(getValue(SEARCH_XML_TAG_CONTROL_STATE, eElement));
                        searchItem.setControlState(controlState);
                        // Only control state 2 reads the ctrl attribute of the controlstate
                        // element; for other states the item's ctrl attribute is left unset.
                        if (controlState == 2) {
                            String ctrlAttr = getAttributeValue(SEARCH_XML_TAG_CONTROL_STATE, SEARCH_XML_TAG_CTRL_ATTR, eElement);
                            searchItem.setCtrlAttr(ctrlAttr);
                        }
                        String tagValue = getValue(SEARCH_XML_TAG_TAG_VALUE, eElement);
                        if (!TextUtils.isEmpty(tagValue)) {
                            // Each '#'-separated tag name is resolved, and the same SearchItem
                            // object is appended to the list for each localized tag name, with the
                            // list created on first use. Two names that resolve to the same text
                            // add the item twice to one list.
                            if (tagValue.contains("#")) {
                                String[] tagNameArray = tagValue.split("#");
                                for (String value : tagNameArray) {
                                    String tagName = context.getString(getStringIdentifier(context, value));
                                    List<SearchItem> subItem = new ArrayList<>();
                                    if (hashMap.containsKey(tagName)) {
                                        subItem = hashMap.get(tagName);
                                    }
                                    subItem.add(searchItem);
                                    hashMap.put(tagName, subItem);
                                }
                            } else {
                                String tagName = context.getString(getStringIdentifier(context, tagValue));
                                List<SearchItem> subItem = new ArrayList<>();
                                if (hashMap.containsKey(tagName)) {
                                    subItem = hashMap.get(tagName);
                                }
                                subItem.add(searchItem);
                                hashMap.put(tagName, subItem);
                            }
                        }
                        SearchLog.d(TAG, searchItem.toString());
                        itemList.add(searchItem);
                    } catch (Exception e) {
                        SearchLog.e(TAG, "XML Resource Exception: " + e.getMessage());
                    }
                }
            }
            SearchLog.i(TAG, "getXMLData xmlData: " + xmlData.toString());
        } catch (Exception e) {
            SearchLog.ew(TAG, "getXMLData Exception " + e.getMessage());
        } finally {
            closeStream(xmlFile);
        }
        return xmlData;
    }

    /**
     * Returns six localized tag names in fixed order, resolved from these resource names; if any
     * name is missing, the exception propagates out of this method.
     */
    public static List<String> getEntryTagList(Context context) {
        List<String> savedTagList = new ArrayList<>();
        savedTagList.add(context.getString(getStringIdentifier(context, "search_eye_comfort")));
        savedTagList.add(context.getString(getStringIdentifier(context, "search_notification")));
        savedTagList.add(context.getString(getStringIdentifier(context, "search_security")));
        savedTagList.add(context.getString(getStringIdentifier(context, "search_emergency")));
        savedTagList.add(context.getString(getStringIdentifier(context, "search_personalization")));
        savedTagList.add(context.getString(getStringIdentifier(context, "search_new_watch_setup")));
        return savedTagList;
    }

    /**
     * Reads the text of the first descendant element with this name, and returns an empty string
     * when that element has no children. When no such element exists, item(0) is null and the call
     * throws NullPointerException, which getXMLData's per-item catch turns into a skipped item.
     */
    private static String getValue(String tagName, Element element) {
        NodeList nodeList = element.getElementsByTagName(tagName);
        Node node = nodeList.item(0);
        node = node.getChildNodes().item(0);
        if (node == null) {
            return "";
        }
        return node.getNodeValue();
    }

    /**
     * Returns an empty string when the element, its attributes or the named attribute is missing,
     * since any exception in the chain is caught.
     */
    private static String getAttributeValue(String tagName, String attrName, Element element) {
        String attrValue = "";
        try {
            attrValue = element.getElementsByTagName(tagName).item(0).getAttributes()
                    .getNamedItem(attrName).getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
            SearchLog.e(TAG, "getAttributeValue Exception: " + e.getMessage());
        }
        return attrValue;
    }

    /**
     * Accepts null, which is what callers pass when opening the asset failed; close errors are
     * only logged.
     */
    private static void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                SearchLog.e(TAG, "closeStream Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Rebuilds only when isSearchSupport returns true and the stored XML version differs from the
     * asset's, and the check itself records the new version. The schema reset runs on this thread,
     * while reparsing and inserting run on the helper's executor.
     */
    public static void initializeSearchDB(Context context) {
        SearchLog.iw(TAG, "initializeSearchDB");

        try {
            if (Util.isSearchSupport()) {
                Context secureContext = FileEncryptionUtils.getEncryptionContext(context);
                if (Util.isSearchXmlVersionMismatched(secureContext)) {
                    SearchLog.iw(TAG, "Search DB is not updated, xml version changed recreating search db");
                    SearchProviderOperationHelper.getInstance(secureContext).recreateSearchDB();
                } else {
                    SearchLog.iw(TAG, "Search DB is updated no need to recreate");
                }
            }
        } catch (IllegalStateException e) {
            SearchLog.ew(TAG, "IllegalStateException " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns a fixed false, so initializeSearchDB skips both the version check and any rebuild.
     */
    public static boolean isSearchSupport() {
        return false;
    }
}
