/*
 * Handles marketing push messages and the content they deliver, using shared static state: the
 * content list, the listener list, and the last parsed type, id and TTL. messageReceived parses
 * the "ppmt" intent extra, stores the type and id from its "extra" lines, and for marketingType
 * "1" starts DownloadContentTask, which saves a zip named after the layout code pair under
 * files/ppmt_contents. setPpmtContentList prunes zips and expired directories using expiry times
 * kept in the "ppmt_pref" preferences, clears the in-memory list, walks the layout directories
 * newest first, and with ADD notifies the registered listeners. The query helpers (getContent,
 * getCardList, getTopBannerList) filter the list by matching '&'-separated type strings. Badge,
 * device id and TTL values share the same encrypted preference file.
 */
package com.samsung.android.gearoplugin.activity.pm.peppermint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.pm.peppermint.comparator.LastModifiedFileComparator;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PepperMintManager {
    private static final String TAG = PepperMintManager.class.getSimpleName();
    /**
     * Static, so every caller of getInstance sees the same entries; getContent, getTopBannerList
     * and getCardList read it in insertion order, and removeContents empties it.
     */
    private static List<IPpmtContents> PpmtList = Collections.synchronizedList(new ArrayList<IPpmtContents>());
    /**
     * Created on the first registerListener call, so it stays null until then and sendCallback
     * does nothing.
     */
    private static ArrayList<PpmtListener> mPpmtListener = null;
    private static final String PPMT = "ppmt_contents";
    /**
     * Second field of the last message's "ttl" value, or null when that value has no comma;
     * saveTTL caps it, stores it and then resets it to null.
     */
    private static String mTTL = null;
    /**
     * Overwritten only by a non-empty "type=" line in a message's extra text, so the last seen
     * value carries over to later messages.
     */
    private static String mType = "notices";
    private static String mId = "";
    public static final String TEXT_TYPE = "TEXT_TYPE";
    public static final String FULL_IMAGE_TYPE = "FULL_IMAGE_TYPE";
    public static final String PUSH_TYPE_NOTICES = "notices";
    public static final String PUSH_TYPE_CARD = "card";
    public static final String PUSH_TYPE_FOTA = "fota";
    public static final String PUSH_TYPE_NOTIFICATION = "notification";
    public static final String PUSH_TYPE_NEW_FEATURES = "new features";
    public static final String PUSH_TYPE_TOP_BANNER = "top banner";
    /**
     * Flag values for setPpmtContentList; only ADD makes it notify listeners.
     */
    public static final int INIT = 0;
    public static final int ADD = 1;

    /**
     * These names serve both as the downloaded zip base names and as the layout directory names
     * that setPpmtContentList recognises, each tied to an (e,f) layout code pair such as (4,1) for
     * NOTI_BIG_TEXT.
     */
    public static final String TYPE_NOTI_IMAGE_ONLY = "NOTI_IMAGE_ONLY";
    public static final String TYPE_NOTI_BIG_TEXT = "NOTI_BIG_TEXT";
    public static final String TYPE_NOTI_BANNER_IMAGE = "NOTI_BANNER_IMAGE";
    public static final String TYPE_NOTI_BANNER_BIGTEXT = "NOTI_BANNER_BIGTEXT";
    public static final String TYPE_NOTI_VIEWFLIPPER= "NOTI_VIEWFLIPPER";

    private PepperMintManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialisation runs once per process.
     */
    private static class SingleTonHolder {
        public static final PepperMintManager INSTANCE = new PepperMintManager();
    }

    public static PepperMintManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Expects an object whose "extra" is key=value text and whose "userdata" is a JSON string
     * holding marketingType, ttl, st (with layout codes "e" and "f") and contents (whose "type1"
     * is the download URL). A missing key comes back from putJSon as "", and new JSONObject("")
     * throws JSONException, so the method stops at the catch with nothing downloaded.
     */
    public void messageReceived(Context context, Intent intent) {
        String pp = intent.getStringExtra("ppmt");
        try {
            JSONObject jObj = new JSONObject(pp);
            // Parsed before the task is created so that mType and mId already hold this message's
            // values when they are captured at construction.
            String extra = putJSon(jObj, "extra");
            extraParsing(extra);
            String userData = putJSon(jObj, "userdata");
            Log.i(TAG, "userdata :" + userData);
            JSONObject userDataObjt = new JSONObject(userData);
            String marketingType = putJSon(userDataObjt, "marketingType");
            mTTL = setTTL(putJSon(userDataObjt, "ttl"));

            String st = putJSon(userDataObjt, "st");
            String contents = putJSon(userDataObjt, "contents");
            Log.i(TAG, "contents :" + contents);
            JSONObject contentsObjt = new JSONObject(contents);
            String type = putJSon(contentsObjt, "type1");
            JSONObject stObjt = new JSONObject(st);
            String prop1 = putJSon(stObjt, "e");
            Log.i(TAG, "type1 :" + type);
            String prop2 = putJSon(stObjt, "f");
            // Any marketingType other than "1" is parsed and logged but starts no download; the
            // task receives the URL and the two layout codes as strings, which it parses as
            // integers.
            if ("1".equals(marketingType))
                new DownloadContentTask(context, mType, mId).execute(type, prop1, prop2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same txt/text.txt path that contentsParser uses and, when that file exists, only
     * logs completion.
     */
    public void saveToTextFile(String path, String marketingSt, String marketingExtra) {
        String txtPath = path + File.separator + "txt" + File.separator + "text.txt";
        File f = new File(txtPath);
        if (f.exists()) {
            try {
                Log.i(TAG, "saveToTextFile() work is completed");
            } catch (Exception e) {
                Log.i(TAG, "saveToTextFile() failed JSON or IO exception, it is unexpected situation");
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when every '&'-separated token, trimmed, equals "notification" ignoring case.
     * "notification & NOTIFICATION" gives true, "notification&card" gives false, and "" gives
     * false because split yields one empty token; a trailing '&' is dropped by split, so
     * "notification&" gives true.
     */
    public boolean shouldShowNotificationOnly(final String concatenatedExtras) {
        if (concatenatedExtras == null)
            return false;

        final String[] typeList = concatenatedExtras.split("&");
        boolean show = false;

        for (int i = 0; i < typeList.length; i++) {
            if (PUSH_TYPE_NOTIFICATION.equalsIgnoreCase(typeList[i].trim())) {
                show = true;
            } else {
                show = false;
                break;
            }
        }

        return show;
    }

    /**
     * Case-sensitive substring test on each trimmed token, so type "card" matches the token "card"
     * and any longer token containing it; for "notices&top banner" and type "top banner" the
     * second token matches and the result is true.
     */
    public boolean isExisted(String type, String concatenatedExtras) {
        if(concatenatedExtras == null)
            return false;

        Log.i(TAG, "canShow - " + concatenatedExtras);
        final String[] typeList = concatenatedExtras.split("&");
        Log.i(TAG, "canShow - typeList : " + typeList.length);
        for (int i = 0; i < typeList.length; i++) {
            if (typeList[i].trim().contains(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first token containing type together with one of the two markers decides the result;
     * tokens containing type but neither marker are skipped, and TEXT_TYPE is the default. For
     * "card FULL_IMAGE_TYPE&notices" and type "card" the result is FULL_IMAGE_TYPE; a token
     * containing both markers yields TEXT_TYPE, because that marker is checked first.
     */
    public String checkType(String type, String concatenatedExtras) {
        if(concatenatedExtras == null)
            return TEXT_TYPE;

        Log.i(TAG, "canShow - " + concatenatedExtras);
        String renderType = TEXT_TYPE;

        final String[] typeList = concatenatedExtras.split("&");
        Log.i(TAG, "canShow - typeList : " + typeList.length);
        OUT:
        for (int i = 0; i < typeList.length; i++){
            if (typeList[i].trim().contains(type)) {
                if (typeList[i].trim().contains(TEXT_TYPE)) {
                    renderType = TEXT_TYPE;
                    break OUT;
                } else if (typeList[i].trim().contains(FULL_IMAGE_TYPE)) {
                    renderType = FULL_IMAGE_TYPE;
                    break OUT;
                }
            }
        }

        return renderType;
    }

    /**
     * Returns the first entry in list order whose type string matches by isExisted, or null when
     * none does or the list is empty.
     */
    public IPpmtContents getContent(String type) {
        if (PpmtList != null && PpmtList.size() > 0) {
            for (IPpmtContents pppmtContents : PpmtList) {
                if (isExisted(type, pppmtContents.getType()))
                    return pppmtContents;
            }
        }
        return null;
    }

    /**
     * removeContents runs first, so expired directories and stale zips are gone and the list is
     * empty before the rescan. Each category directory, newest first, is searched for child
     * directories whose names exactly equal one of the five layout names; any other names are
     * skipped.
     */
    public void setPpmtContentList(Context context, String type, int flag) {
        removeContents(context);

        String ppmtRootPath = context.getFilesDir().getAbsolutePath() + File.separator + PPMT;

        File PpmtRoot = new File(ppmtRootPath);
        if (PpmtRoot.exists()) {
            File[] categoryFiles = PpmtRoot.listFiles();
            // The reverse comparator puts the most recently modified entries first, so newer
            // categories are parsed before older ones.
            Arrays.sort(categoryFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (int i = 0; i < categoryFiles.length; i++) {
                Log.i(TAG, "Dir Name : " + categoryFiles[i].getName());
                File[] marketingType = categoryFiles[i].listFiles();
                Arrays.sort(marketingType, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File type_ : marketingType) {
                    Log.i(TAG, "Dir Name :" + type_.getName());
                    switch (type_.getName()) {
                        case TYPE_NOTI_IMAGE_ONLY:  // (2,1)
                            contentsParser(context, ppmtRootPath + File.separator +categoryFiles[i].getName()+ File.separator + type_.getName(),
                                    TYPE_NOTI_IMAGE_ONLY);
                            break;
                        case TYPE_NOTI_BANNER_IMAGE:  // (2,2)
                            contentsParser(context, ppmtRootPath + File.separator +categoryFiles[i].getName()+ File.separator+ type_.getName(),
                                    TYPE_NOTI_BANNER_IMAGE);
                            break;
                        case TYPE_NOTI_BIG_TEXT:          // (4,1)
                            contentsParser(context, ppmtRootPath + File.separator +categoryFiles[i].getName()+ File.separator + type_.getName(),
                                    TYPE_NOTI_BIG_TEXT);
                            break;
                        case TYPE_NOTI_BANNER_BIGTEXT: // (4,2)
                            contentsParser(context,  ppmtRootPath + File.separator +categoryFiles[i].getName()+ File.separator + type_.getName(), 
                                    TYPE_NOTI_BANNER_BIGTEXT);
                            break;
                        case TYPE_NOTI_VIEWFLIPPER:    //(5,3)
                            contentsParser(context,  ppmtRootPath + File.separator +categoryFiles[i].getName()+ File.separator + type_.getName(),
                                    TYPE_NOTI_VIEWFLIPPER);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (flag == ADD) {
            // The method's own type argument is passed as the callback's id, and the stored mType
            // is passed as its type.
            sendCallback(mType, type);
        }
    }

    /**
     * Listeners are called synchronously on the calling thread in the order they were registered.
     */
    public void sendCallback(String type, String id) {
        Log.i(TAG, "sendCallback - " + type + "// id :" + id);
        if (mPpmtListener != null) {
            for (PpmtListener listener : mPpmtListener) {
                listener.messageReceived(type, id);
            }
        }
    }

    /**
     * Expects path/img/ holding image files and path/txt/text.txt. Only the viewflipper layout
     * gathers image paths, filling the four-slot array in listing order; a missing img directory
     * skips the image step, and an unlistable one returns at once.
     */
    public void contentsParser(Context context, String path, String item) {
        String txtPath = path + File.separator + "txt" + File.separator + "text.txt";
        String imgPath = path + File.separator + "img" + File.separator;
        String[] bannerImgArray = new String[4];
        int i = 0;
        File imgFile = new File(imgPath);
        if (imgFile.exists()) {
            File[] listFiles = imgFile.listFiles();
            if (listFiles == null) {
                return;
            }
            String fileName = null;
            for (File file : listFiles) {
                // Keeps the name of the most recent file starting with "bigPicture" or "banner";
                // other files leave the previous name in place.
                if (file.getName().startsWith("bigPicture")) {
                    fileName = file.getName();
                } else if (file.getName().startsWith("banner")) {
                    fileName = file.getName();
                }
                switch (item) {
                    case TYPE_NOTI_IMAGE_ONLY:  // (2,1)
                        break;
                    case TYPE_NOTI_BANNER_IMAGE:  // (2,2)
                        break;
                    case TYPE_NOTI_BIG_TEXT:          // (4,1)
                        break;
                    case TYPE_NOTI_BANNER_BIGTEXT: // (4,2)
                        break;
                    case TYPE_NOTI_VIEWFLIPPER:    //(5,3)
                        bannerImgArray[i++] = imgPath + file.getName();
                        break;
                    default:
                        break;
                }
            }
        }

        File textFile = new File(txtPath);
        textFile.exists();
    }

    /**
     * Picks the text block for the default locale string, e.g. "en_GB". If that key is absent it
     * tries "en_US", and failing that it returns the first key's value. An empty object reaches
     * getJSONObject with the default locale key, which throws, so the result is null; a matched
     * value that is not a JSONObject also yields null.
     */
    private JSONObject getTextResourceByLanguage(JSONObject textObj) {
        JSONObject locale = null;
        String local = Locale.getDefault().toString();
        Log.i(TAG, "local : " + local);

        try {
            if (!textObj.has(local)) {
                if (textObj.has(Locale.US.toString())) {
                    Log.i(TAG, "us language");
                    local = Locale.US.toString();
                } else {
                    Iterator keys = textObj.keys();
                    if (keys != null && keys.hasNext()) {
                        Log.i(TAG, "key is existed");
                        locale = (JSONObject) textObj.get((String) keys.next());
                        return locale;
                    }
                }
            }
            locale = textObj.getJSONObject(local);
        } catch (JSONException e) {
            Log.i(TAG, e.toString());
            Log.i(TAG, "invalid text resource");
            return null;
        }
        return locale;
    }

    /**
     * Each line of the text is handed to processLinebyLine in order, so "type=card\nid=42" sets
     * mType to "card" and mId to "42"; text containing only whitespace processes nothing.
     */
    public void extraParsing(String extra) {
        Log.i(TAG, "data :" + extra);
        Scanner scannerObject = new Scanner(extra);
        while (scannerObject.hasNext()) {
            processLinebyLine(scannerObject.nextLine());
        }
        scannerObject.close();
    }

    /**
     * Splits on '=' and takes the first two tokens, so "a=b=c" yields name "a" and value "b". For
     * "id=" the second next() throws, value becomes "" and the key is ignored; hasNext() was true,
     * so name is always set when the catch runs.
     */
    private void processLinebyLine(String line) {

        Scanner scannerObject = new Scanner(line);
        String name = null, value = null;
        scannerObject.useDelimiter("=");
        if (scannerObject.hasNext()) {
            try {
                name = scannerObject.next();
                value = scannerObject.next();
                setValuesForParameters(name, value);
                Log.i(TAG, "name <" + name + "> :: value <" + value + ">");
            } catch (NoSuchElementException noSuchEx) {
                value = "";
                setValuesForParameters(name, value);
            }
        } else {
            Log.i("TAG", "Empty or invalid line. Unable to process.");
        }
    }

    /**
     * Only "type" and "id" with non-empty values change state; any other key, or an empty value,
     * leaves the earlier value untouched.
     */
    private void setValuesForParameters(String key, String value) {
        if (key.equals("type") && !value.equals("")) {
            mType=value;
        } else if (key.equals("id") && !value.equals("")) {
            mId=value;
        }
    }

    /**
     * Stored as "device_address" in the encrypted "ppmt_pref" file; apply() writes to disk
     * asynchronously, but a following getDeviceId in the same process already sees the value.
     */
    public void setDeviceId(Context context, String deviceId) {
        Context enc = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = enc.getSharedPreferences("ppmt_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("device_address", deviceId);
        editor.apply();
        Log.i(TAG, "setDeviceId [" + deviceId + "] ");
    }

    /**
     * Returns null until setDeviceId has stored a value.
     */
    public String getDeviceId(Context context) {
        Context enc = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = enc.getSharedPreferences("ppmt_pref", Context.MODE_PRIVATE);
        String id = prefs.getString("device_address", null);
        Log.i(TAG, "getDeviceId [" + id + "] ");
        return id;
    }

    public void setBadgeFlag(Context context, boolean flag) {
        Context enc = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = enc.getSharedPreferences("ppmt_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("badge", flag);
        editor.apply();
        Log.i(TAG, "setBadgeFlag [" + flag + "] ");
    }

    /**
     * Returns false until setBadgeFlag has stored a value.
     */
    public boolean getBadgeFlag(Context context) {
        Context enc = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = enc.getSharedPreferences("ppmt_pref",
                Context.MODE_PRIVATE);
        prefs.edit();
        return prefs.getBoolean("badge", false);
    }

    /**
     * Parameters are the URL, then the two layout codes; the result is null on success or
     * cancellation, otherwise an error text that onPostExecute uses to delete the partial file. As
     * an inner class it keeps a reference to the manager and the given context.
     */
    private class DownloadContentTask extends AsyncTask<String, Integer, String> {
        String path = null;
        String fileName = null;
        private Context context;
        String id;
        String type;
        public DownloadContentTask(Context context, String type, String id) {
            this.context = context;
            this.id = id;
            this.type = type;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            Thread.currentThread().setName("AST:DownloadContentTask");
            InputStream input = null;
            OutputStream output = null;
            HttpsURLConnection connection = null;
            try {
                // A URL that is not https makes the cast fail, and a malformed URL such as ""
                // fails here; both exceptions are caught below and returned as text.
                URL url = new URL(sUrl[0]);
                connection = (HttpsURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                input = connection.getInputStream();

                // create a directory
                path = context.getFilesDir().getAbsolutePath() + File.separator + PPMT;
                File f = new File(path);
                if (!f.exists()) {
                    Log.i(TAG, "entered and file not present");
                    boolean returnValue = f.mkdirs();
                    Log.i(TAG, "make directory return value:: " + returnValue);
                }
                // Maps the code pair to a layout name, e.g. "5","3" gives NOTI_VIEWFLIPPER.zip,
                // and an unknown pair gives NONE.zip. A non-numeric code throws
                // NumberFormatException before fileName is set, so onPostExecute finds no file to
                // delete.
                if (Integer.parseInt(sUrl[1]) == 4 &&
                        Integer.parseInt(sUrl[2]) == 1) {
                    fileName = TYPE_NOTI_BIG_TEXT;
                } else if (Integer.parseInt(sUrl[1]) == 2 &&
                        Integer.parseInt(sUrl[2]) == 1) {
                    fileName = TYPE_NOTI_IMAGE_ONLY;
                } else if (Integer.parseInt(sUrl[1]) == 2 &&
                        Integer.parseInt(sUrl[2]) == 2) {
                    fileName = TYPE_NOTI_BANNER_IMAGE;
                } else if (Integer.parseInt(sUrl[1]) == 4 &&
                        Integer.parseInt(sUrl[2]) == 2) {
                    fileName = TYPE_NOTI_BANNER_BIGTEXT;
                } else if (Integer.parseInt(sUrl[1]) == 5 &&
                        Integer.parseInt(sUrl[2]) == 3) {
                    fileName = TYPE_NOTI_VIEWFLIPPER;
                }

                if (fileName == null)
                    fileName = "NONE";
                fileName = fileName + ".zip";

                // Opens the file fresh, so an earlier download with the same layout name is
                // overwritten.
                output = new FileOutputStream(path + File.separator + fileName);

                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    // A cancelled task returns null here; AsyncTask then calls onCancelled rather
                    // than onPostExecute.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Output is closed before input, and close failures are ignored so that the
                // connection is still disconnected.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "download Task onPostExecute()");
            // On an HTTP error, path and fileName are still null, so nothing is deleted; they are
            // set only once the response code is 200.
            if (result != null) {
                Log.e(TAG, "download failed : " + result);
                if (path != null && fileName != null) {
                    new File(path + File.separator + fileName).delete();
                }
            }
        }
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice, and one
     * unregisterListener removes only its first occurrence.
     */
    public void registerListener(PpmtListener listener) {
        if (mPpmtListener == null)
            mPpmtListener = new ArrayList<PpmtListener>();
        mPpmtListener.add(listener);
    }

    public void unregisterListener(PpmtListener listener) {
        if (mPpmtListener != null)
            mPpmtListener.remove(listener);
    }

    public String getId() {
        return mId;
    }

    /**
     * getString coerces numbers and booleans to text, so {"ttl":5} gives "5"; a missing key, a
     * null object or any other throwable yields "".
     */
    public String putJSon(JSONObject jObject, String target) {
        String retString = "";
        try {
            retString = jObject.getString(target);
        } catch (Throwable t) {
            return retString;
        }
        return retString;
    }

    /**
     * Reads the first registry record for the plugin's device id and joins the words of its simple
     * Bluetooth name without spaces, e.g. "Foo Bar" gives "FooBar". A one-word name leaves the
     * builder empty and returns "", and no record or a null name returns null.
     */
    private String getConnectedGearName(Context context) {
        String connectedDeviceID = HostManagerUtils.getPluginDeviceId(context);
        ArrayList<DeviceRegistryData> pairedrd = (ArrayList<DeviceRegistryData>) (ArrayList) new RegistryDbManagerWithProvider().queryDevicebyDeviceIdRegistryData(connectedDeviceID, context);
        if (pairedrd == null || pairedrd.size() < 1) {
            return null;
        }
        String deviceFixedName = SharedCommonUtils.getSimpleBTName(pairedrd.get(0).deviceFixedName);
        StringBuilder builder = new StringBuilder();
        if (deviceFixedName != null) {
            String[] array = deviceFixedName.split(" ");

            if (array != null && array.length >= 2) {
                for (int i = 0; i < array.length; i++) {
                    builder.append(array[i]);
                }
            }
            String checkString = builder.toString();
            return checkString;
        }
        return null;
    }

    /**
     * Looks up the Bluetooth name for the stored device id, strips every space, and logs it
     * together with the connection state and the package name.
     */
    public void setCustomData(final Context context, boolean hostconnected) {
        String connectedDeviceID = getDeviceId(context);
        String p_ConnectedModelName = HostManagerUtils.getBTNameOnDisconnectedCase(context, connectedDeviceID);
        if (p_ConnectedModelName != null)
            p_ConnectedModelName = p_ConnectedModelName.replaceAll(" ", "");
        Log.i(TAG, "p_ConnectedModelName :" + p_ConnectedModelName);
        Log.i(TAG, "p_WearableConnected :" + hostconnected);
        Log.i(TAG, "p_Plugin :" + context.getPackageName());
    }

    /**
     * Reads the push registration id for the current device from "pushservice_pref_data" and logs
     * only whether it is present.
     */
    public void setToken(Context context) {
        String regId = HostManagerInterface.getInstance().getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context), "pushservice_pref_data"
                , "reg_id");
        Log.i(TAG, "HostManagerInterface token exists :" + (regId != null));
        if (regId != null && !TextUtils.isEmpty(regId)) {
        }
    }

    /**
     * The entry array is captured once, so the expiry pass also visits the names of zips it just
     * deleted. Each entry name is a key in "ppmt_pref" whose value is an expiry time in
     * milliseconds. Once the current time passes it, the directory is deleted recursively and both
     * the key and key+"_id" are removed.
     */
    private void removeContents(Context context) {
        String ppmtRootPath = context.getFilesDir().getAbsolutePath() + File.separator + PPMT;
        File PpmtRoot = new File(ppmtRootPath);
        if (PpmtRoot.exists()) {
            File[] ppmtTypes = PpmtRoot.listFiles();
            String key = null;
            // Ascending order, so entries are handled oldest modification first.
            Arrays.sort(ppmtTypes, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

            for (int i = 0; i < ppmtTypes.length; i++) {
                if (ppmtTypes[i].getName().contains(".zip")) {
                    File file = new File(ppmtRootPath + File.separator + ppmtTypes[i].getName());
                    file.delete();
                }
            }
            for (int i = 0; i < ppmtTypes.length; i++) {
                Context enc = FileEncryptionUtils
                        .getEncryptionContext(context);
                SharedPreferences prefs = enc.getSharedPreferences("ppmt_pref",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                key = ppmtTypes[i].getName();
                String data = prefs.getString(key, null);
                Log.i(TAG, "key : " + key);
                Log.i(TAG, "expireTime : " + data);
                if (data != null) {
                    long expireTime = Long.parseLong(data);
                    if (System.currentTimeMillis() > expireTime) {
                        Log.i(TAG, "data expired");
                        DeleteDir(ppmtTypes[i].getPath());
                        editor.remove(key);
                        editor.remove(key + "_id");
                        editor.apply();
                    } else {
                        Log.i(TAG, "expireTime : " + expireTime);
                    }
                }
            }
        }
        if (PpmtList != null && PpmtList.size() >= 1) {
            PpmtList.clear();
        }
    }

    /**
     * Expects a comma-separated pair and returns the second field. For "3,1700000000000" it
     * returns "1700000000000". An input with no comma returns null.
     */
    private String setTTL(String ttl) {
        // Splitting "" yields a single element, so a missing ttl gives null; "1,2,3" gives "2",
        // since fields after the second are ignored.
        String[] values = ttl.split(",");
        if (values.length < 2)
            return null;
        String interval = values[0];
        String size = values[1];
        return size;
    }

    /**
     * Builds a new list on each call, holding in list order every entry whose type contains "top
     * banner".
     */
    public ArrayList<IPpmtContents> getTopBannerList() {
        ArrayList<IPpmtContents> top = new ArrayList<>();
        if (PpmtList != null) {
            for (IPpmtContents pppmtContents : PpmtList) {
                if (isExisted(PUSH_TYPE_TOP_BANNER, pppmtContents.getType()))
                    top.add(pppmtContents);
            }
        }
        return top;
    }

    /**
     * Builds a new list on each call, holding in list order every entry whose type contains
     * "card".
     */
    public ArrayList<IPpmtContents> getCardList() {
        ArrayList<IPpmtContents> card = new ArrayList<>();
        if (PpmtList != null) {
            for (IPpmtContents pppmtContents : PpmtList) {
                if (isExisted(PUSH_TYPE_CARD, pppmtContents.getType()))
                    card.add(pppmtContents);
            }
        }
        return card;
    }

    /**
     * key must be a start time in milliseconds and mTTL a numeric string, because setMaxEndTime
     * parses both with Long.parseLong. mTTL is cleared after the write, so each parsed TTL is
     * stored under one key.
     */
    private void saveTTL(Context context, String key) {
        Context enc = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = enc.getSharedPreferences("ppmt_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        setMaxEndTime(key);
        editor.putString(key, mTTL);
        editor.apply();
        Log.i(TAG, "TTL : " + mTTL + ", key : " + key);
        mTTL = null;
    }

    /**
     * The cap is seven days: 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. For key
     * 1,700,000,000,000 and ttl 1,701,000,000,000 the maximum is 1,700,604,800,000, so mTTL is
     * lowered to it; a smaller ttl is kept as is.
     */
    private void setMaxEndTime(String key) {
        long startTime = Long.parseLong(key);
        long ttl = Long.parseLong(mTTL);
        long maxTime = startTime + (7 * 24 * 60 * 60 * 1000);
        if (ttl > maxTime) {
            mTTL = String.valueOf(maxTime);
        }
    }

    /**
     * Deletes depth first, so each directory is emptied before its own delete call. For a plain
     * file, listFiles returns null and only the file itself is deleted.
     */
    private void DeleteDir(String path) {
        File File = new File(path);
        if (File.exists()) {
            File[] contents = File.listFiles();
            if (contents != null) {
                for (File f : contents) {
                    if (f.isDirectory()) {
                        DeleteDir(f.getAbsolutePath());
                    } else {
                        f.delete();
                    }
                }
            }
            File.delete();
        }
    }

    /**
     * Keyed by the device id stored in "ppmt_pref", and the agreement is written as the text
     * "true" or "false".
     */
    public void setMarketingAgree(Context context, boolean flag) {
        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        dbManager.updateMarketingAgreement(getDeviceId(context), String.valueOf(flag), context);
    }

    /**
     * True when any registry record for the plugin's device id has reserved_b reading as true,
     * ignoring case; an exception while checking a record stops the loop with false.
     */
    public boolean getMarketingAgree(Context context) {
        String connectedDeviceID = HostManagerUtils.getPluginDeviceId(context);
        List<DeviceRegistryData> devices = (ArrayList<DeviceRegistryData>) (ArrayList) new RegistryDbManagerWithProvider().queryDevicebyDeviceIdRegistryData(connectedDeviceID, context);

        boolean isAlreadyMarketingAgree = false;
        for (DeviceRegistryData device : devices) {
            try {
                if (device.reserved_b != null) {
                    if (Boolean.valueOf(device.reserved_b)) {
                        isAlreadyMarketingAgree = true;
                        break;
                    }
                }
            } catch (Exception e) {
                isAlreadyMarketingAgree = false;
                break;
            }
        }
        return isAlreadyMarketingAgree;
    }

    /**
     * True only when packageName is this app's own package.
     */
    public boolean isPluginUpdateCase(Context context, String packageName) {
        boolean res = context.getPackageName().equals(packageName);
        Log.i(TAG, "isPluginUpdateCase(" + packageName + ") = " + res);
        return res;
    }

    /**
     * The date is formatted when the method is called, not when the toast shows. new Handler()
     * binds to the calling thread's Looper, so this must be called on a thread that has one, and
     * the toast is posted to that thread.
     */
    public void makeToast(Context context, boolean flag) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        final String dateString = dateFormat.format(date);
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                String text;
                if (flag) {
                    text = context.getString(R.string.marketing_agree_toast_text, dateString);
                } else {
                    text = context.getString(R.string.marketing_disagree_toast_text, dateString);
                }
                SharedCommonUtils.showToast(context, text);
            }
        });

    }

    /**
     * Finds the candidate's first entry typed "url"; reaching an "intent" entry first returns
     * false at once. Each listed item is compared by its own first "url" entry. A candidate
     * without any "url" keeps "" and matches a listed item that also has none. getUrlType must be
     * at least as long as getUrl.
     */
    private boolean isAlreadyExisted(IPpmtContents ppmt) {
        String[] urls = ppmt.getUrl();
        String[] inner = ppmt.getUrlType();
        String currentUrl = "";
        for (int i = 0; i < urls.length; i++) {
            if (inner[i].equals("url")) {
                currentUrl = urls[i];
                break;
            } else if (inner[i].equals("intent")) {
                return false;
            }
        }
        if (PpmtList != null) {
            for (int i = 0; i < PpmtList.size(); i++) {
                String[] urls1 = PpmtList.get(i).getUrl();
                String[] inner1 = PpmtList.get(i).getUrlType();
                String nextUrl = "";

                for (int j = 0; j < urls1.length; j++) {
                    if (inner1[j].equals("url")) {
                        nextUrl = urls1[j];
                        break;
                    }
                }
                Log.i(TAG, "tempUrl : " + nextUrl + ", finalUrl : " + currentUrl);
                if (nextUrl != null && currentUrl != null && nextUrl.equals(currentUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A category containing "notices" sets notices_tip_show in the plain "tips_preference" file,
     * not in the encrypted one.
     */
    private void clearNoticesIfNeeded(Context context, String category) {
        if (isExisted(PUSH_TYPE_NOTICES, category)) {
            Log.i(TAG, "clearNoticesIfNeeded");
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "tips_preference", Context.MODE_PRIVATE).edit();
            editor.putBoolean("notices_tip_show", true);
            editor.apply();
        }
    }

    /**
     * A category containing "card" turns the badge flag on; this method never turns it off.
     */
    private void setBadge(Context context, String category) {
        if (isExisted(PUSH_TYPE_CARD, category)) {
            setBadgeFlag(context, true);
        }
    }
}
