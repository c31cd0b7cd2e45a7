/*
 * Receives marketing push messages, downloads their content zip over HTTPS, unpacks it on disk and
 * keeps an in-memory list of parsed content for callers and listeners. messageReceived parses the
 * intent JSON and sets the shared type, id and TTL, then starts DownloadContentTask. The task's
 * onPostExecute unzips to ppmt_contents/<time>/<template>, stores the expiry under the time key in
 * the "ppmt_pref" preferences and writes type and id into the content's text.txt. It then calls
 * setPpmtContentList, which prunes expired folders, rebuilds the list through contentsParser and
 * notifies listeners. All mutable state is static, so every path shares one list, one type, id and
 * TTL, and one pending-download count.
 */
package com.samsung.android.gearoplugin.pm.peppermint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.pm.peppermint.comparator.LastModifiedFileComparator;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.sdk.smp.SmpAppFilter;
import com.samsung.android.sdk.smp.common.FileIOUtil;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach it only through getInstance; because the fields it works on are static, every call
 * site sees the same content list, listeners and parsed message values.
 */
public class PepperMintManager {

    private static final String TAG = PepperMintManager.class.getSimpleName();
    
    /**
     * The action passed to setPpmtContentList: only ADD makes it call sendCallback after
     * rebuilding. Any other value, such as INIT, reloads the list silently.
     */
    public static final int INIT = 0; //Pepper mint's default value
    public static final int ADD = 1;
    
    /**
     * Push types are matched by isExisted as substrings of each '&'-separated token of a content's
     * type string, so "card&notices" counts as both card and notices.
     */
    public static final String PUSH_TYPE_NEW_FEATURES = "new features";
    public static final String PUSH_TYPE_NOTICES = "notices";
    public static final String PUSH_TYPE_CARD = "card";
    public static final String PUSH_TYPE_FOTA = "fota";
    public static final String PUSH_TYPE_NOTIFICATION = "notification";    
    public static final String PUSH_TYPE_TOP_BANNER = "top banner"; 
	// If any type is added in feteaure, please add the type

    //Push Type to show notification & card contents
    public static final String TEXT_TYPE = "TEXT_TYPE";
    /**
     * The two values checkType can return; a type token selects full-image display by containing
     * FULL_IMAGE_TYPE, and anything else falls back to TEXT_TYPE.
     */
    public static final String FULL_IMAGE_TYPE = "FULL_IMAGE_TYPE";
    
    //Notification template type
    public static final String TYPE_NOTI_BIG_TEXT = "NOTI_BIG_TEXT";
    /**
     * These names serve both as the stem of the downloaded zip file and as the template
     * subdirectory name that setPpmtContentList switches on, so renaming one value changes both.
     */
    public static final String TYPE_NOTI_IMAGE_ONLY = "NOTI_IMAGE_ONLY";
    public static final String TYPE_NOTI_BANNER_IMAGE = "NOTI_BANNER_IMAGE";
    public static final String TYPE_NOTI_BANNER_BIGTEXT = "NOTI_BANNER_BIGTEXT";
    public static final String TYPE_NOTI_VIEWFLIPPER = "NOTI_VIEWFLIPPER";

    /**
     * Newest-first content list: cleared in removeContents, refilled by contentsParser, and read
     * by getContent, getTopBannerList, getCardList and isAlreadyExisted.
     */
    private static List<IPpmtContents> PpmtList = Collections.synchronizedList(new ArrayList<IPpmtContents>());
    /**
     * Created lazily by the first registerListener; stays null until then, which sendCallback and
     * unregisterListener check for.
     */
    private static ArrayList<PpmtListener> mPpmtListener = null;
    /**
     * Holds the expiry end time between setTTL and saveTTL; saveTTL clamps it, writes it and sets
     * it back to null.
     */
    private static String mTTL = null;
    /**
     * Overwritten by a non-empty "type=" line in the message extra or by setType; captured into
     * each download task and sent with the listener callback.
     */
    private static String mType = PUSH_TYPE_NOTICES; //notices or card
    /**
     * Set only by a non-empty "id=" line in the message extra, so it keeps the previous message's
     * id when a message carries none.
     */
    private static String mId = "";
    /**
     * Name of the folder under the app files directory that holds downloaded zips and the per-time
     * content folders.
     */
    private static final String PPMT = "ppmt_contents";
    /**
     * Counts downloads started but not yet finished; removeContents deletes stray zip files only
     * while this is zero, so a zip still being written is left alone.
     */
    private static int mDownloadCount = 0;

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so a single instance is created.
     */
    private static class SingleTonHolder {
        public static final PepperMintManager INSTANCE = new PepperMintManager();
    }

    private PepperMintManager() {}

    public static PepperMintManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * The "ppmt" extra is a JSON object whose "extra" field holds name=value lines and whose
     * "userdata" field is a JSON string with marketingType, ttl, st and contents. st's "e" and "f"
     * codes choose the template and contents' "type1" is the download URL. A missing key reads as
     * "" through putJSon, and parsing "" as JSON throws, so the message is dropped in the catch.
     */
    public void messageReceived(Context context, Intent intent) {
        
        String temp = intent.getStringExtra("ppmt");      
        
        try {
            String extraData = null;
            JSONObject jData = new JSONObject(temp);   
            // Must run before the task is built, because it sets mType and mId, which the task
            // constructor captures.
            extraData = putJSon(jData , "extra");
            extraParsing(extraData);
            String userData = putJSon(jData , "userdata");
            Log.d(TAG,"userdata :" + userData);
            
            JSONObject jData2 = new JSONObject(userData);
            String type = putJSon(jData2 , "marketingType");
            // The result is captured by the download task, and onPostExecute stores it via saveTTL.
            mTTL = setTTL(putJSon(jData2 , "ttl"));
            String noti = putJSon(jData2 , "st");
            String contents = putJSon(jData2 , "contents");
            Log.d(TAG,"contents :" + contents);
            
            JSONObject jData3 = new JSONObject(contents);
            String type1 = putJSon(jData3 , "type1");
            JSONObject jData4 = new JSONObject(noti);
            String type2 = putJSon(jData4 , "e");
            Log.d(TAG,"type1 :" + type1);
            String FileType = putJSon(jData4 , "f");
            
            // Only marketingType "1" starts a download; other values are parsed but produce no
            // effect.
            if("1".equals(type)){
                DownloadContentTask task = new DownloadContentTask(context, mType, mId);
                // Copied into the task so a later message overwriting the static mTTL cannot
                // change this download's expiry.
                task.ttl = mTTL;
                mDownloadCount++;
                // Argument order is URL, then the "e" code, then the "f" code; doInBackground maps
                // the two codes to a template name.
                task.execute(type1,type2,FileType);
            }            
            
        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            // Also reached when the ttl has no comma, since setTTL then reads past the end of its
            // split array.
            e.printStackTrace();
        }   
    }

    /**
     * Merges one key into an existing txt/text.txt JSON object under path and rewrites the whole
     * file; when the file is absent nothing is written. onPostExecute calls it for "type" and
     * "id", which contentsParser later reads with getString.
     */
    public void saveToTextFile(String path, String id, String textElement) {
        FileWriter fw = null;
        BufferedWriter bw = null;

        String textFile = path + File.separator + "txt" + File.separator + "text.txt";
        File f = new File(textFile);
        if(f.exists()){
                try {
                    String jsonType = FileIOUtil.readFile(textFile);
                    JSONObject jo_text = new JSONObject(jsonType);
                    
                    // A null or empty value is stored as "", so the key is always present for
                    // contentsParser's getString.
                    if(TextUtils.isEmpty(textElement)){
                        HostManagerInterface.getInstance().PMlogging(TAG, "saveToTextFile() id value is empty set to default, path : " + path);
                        textElement = "";
                    } 
    
                    jo_text.put(id, textElement);
                    Log.d(TAG, "saveToTextFile() put id value to JsonObject : " + jo_text);

                    // FileWriter opened without append truncates the file, so the merged object
                    // replaces the old text entirely.
                    fw = new FileWriter(textFile);
                    bw = new BufferedWriter(fw);
                    bw.write(jo_text.toString());
                    
                   Log.d(TAG, "saveToTextFile() work is completed");
                } catch (JSONException e) {
                   Log.d(TAG, "saveToTextFile() failed JSON or IO exception, it is unexpected situation");
                   e.printStackTrace();
                } catch (IOException e) {
                    Log.d(TAG, "saveToTextFile() failed JSON or IO exception, it is unexpected situation");
                    e.printStackTrace();
                } finally{
                    if(bw != null){
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(fw != null){
                        try {
                            fw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            }
                        }
                }   
        }
    }
    
    /**
     * Returns true only when type is non-null and every '&' token, trimmed, equals "notification"
     * ignoring case. For example "notification & Notification" gives true, "notification&card"
     * gives false, and "" splits into one empty token and gives false.
     */
    public boolean shouldShowNotificationOnly(String type){
        boolean canShow = false; // do not show any push
        if(type != null){
            String[] typeList = type.split("&"); 
            for(int i = 0; i < typeList.length; i++){
                if(!PUSH_TYPE_NOTIFICATION.equalsIgnoreCase(typeList[i].trim())){
                    canShow = false;
                    break;
                } else {
                    canShow = true;
                }
            }
        }
        return canShow;
    }

    /**
     * Case-sensitive substring match per trimmed '&' token. For example pushType "card" with type
     * "notices&card" returns true; a null type returns false.
     */
    public boolean isExisted(String pushType, String type) { // return true - if pushType is exsited in the given type
        if (type != null) {
            Log.d(TAG, "canShow - " + type);
            String[] typeList = type.split("&");
            Log.d(TAG, "canShow - typeList : " + typeList.length);
            for (int i = 0; i < typeList.length; i++) {
                if (typeList[i].trim().contains(pushType) == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans tokens containing pushType and returns the first one's marker: FULL_IMAGE_TYPE or
     * TEXT_TYPE. Tokens with pushType but no marker are skipped. For "card
     * FULL_IMAGE_TYPE&notices" and pushType "card" the result is FULL_IMAGE_TYPE; with no match
     * the default is TEXT_TYPE.
     */
    public String checkType(String pushType, String type) {
        if (type != null) {
            Log.d(TAG, "canShow - " + type);
            String[] typeList = type.split("&");
            Log.d(TAG, "canShow - typeList : " + typeList.length);
            for (int i = 0; i < typeList.length; i++) {
                if (typeList[i].trim().contains(pushType) == true) {
                    if (typeList[i].trim().contains(TEXT_TYPE)) {
                        return TEXT_TYPE;
                    } else if (typeList[i].trim().contains(FULL_IMAGE_TYPE)) {
                        return FULL_IMAGE_TYPE;
                    }
                }
            }
        }
        return TEXT_TYPE; //default
    }

    /**
     * Returns the first content whose type contains the given push type; since the list is built
     * newest first, that is the newest match, or null when none matches.
     */
    public IPpmtContents getContent(String type) {
        if (PpmtList != null && PpmtList.size() > 0) {           
            for (IPpmtContents c  : PpmtList) {
                if (isExisted(type, c.getType()) == true) {
                    return c;
                }
            }
        }
        return null;
    }
    
    /**
     * Runs removeContents first, so expired folders are gone and the list is empty before the
     * remaining folders are parsed. Each time folder is scanned for template subfolders, and
     * subfolders with other names are ignored.
     */
    public void setPpmtContentList(Context context, String id, final int action) {
        removeContents(context);
        String path =  context.getFilesDir().getAbsolutePath() + File.separator + PPMT;
        File file = new File(path);
        if(file.exists()){
            File[] fileList = file.listFiles();
            // Newest folders are parsed first, so the list is newest first, and isAlreadyExisted
            // keeps the newest of two contents sharing a URL.
            Arrays.sort(fileList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);           
            for(int i = 0;i<fileList.length;i++){
                Log.d(TAG,"Dir Name : " + fileList[i].getName());
                File[] subFileList = fileList[i].listFiles();
                Arrays.sort(subFileList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                
                for(File sub : subFileList){
                    Log.d(TAG,"Dir Name :" + sub.getName());
                    String subType = sub.getName();
                    
                    switch(subType){
                    
                        case TYPE_NOTI_BIG_TEXT:
                            contentsParser(context, 
                                        path + File.separator + fileList[i].getName() + File.separator + subType,
                                        TYPE_NOTI_BIG_TEXT);
                            break;
                            
                        case TYPE_NOTI_IMAGE_ONLY:
                            contentsParser(context, 
                                    path + File.separator + fileList[i].getName() + File.separator + subType,
                                    TYPE_NOTI_IMAGE_ONLY);
                            break;
                            
                        case TYPE_NOTI_BANNER_IMAGE:
                            contentsParser(context, 
                                    path + File.separator + fileList[i].getName() + File.separator + subType,
                                    TYPE_NOTI_BANNER_IMAGE);
                            break;

                        case TYPE_NOTI_BANNER_BIGTEXT:
                            contentsParser(context, 
                                    path + File.separator + fileList[i].getName() + File.separator + subType,
                                    TYPE_NOTI_BANNER_BIGTEXT);
                            break;
                            
                        case TYPE_NOTI_VIEWFLIPPER:
                            contentsParser(context, 
                                    path + File.separator + fileList[i].getName() + File.separator + subType,
                                    TYPE_NOTI_VIEWFLIPPER);
                            break;
                    }            
                }            
            }
        }         
       // The callback carries the current static mType, not the type captured by the finishing
       // download task.
       if(action == ADD){
           sendCallback(mType, id);    
       }
    }

    /**
     * Calls every registered listener in registration order on the caller's thread; does nothing
     * when none has been registered.
     */
    public void sendCallback(String type, String id) {
        Log.d(TAG, "sendCallback - " + type + "// id :" + id);
        if(mPpmtListener != null){
            for (PpmtListener tl : mPpmtListener) {
                tl.messageReceived(type, id);
            }
        }
    }
    
    /**
     * Builds one content entry from a template folder: image paths from img/ and text from
     * txt/text.txt. It appends the entry unless an entry with the same first URL is already
     * listed. If text.txt is missing, or the language, id, type or action data cannot be read,
     * nothing is added.
     */
    public void contentsParser(Context context,  String path, String notiType){

        File file;     
        String strImgFile, gridImgFile, bannerImgFiles[];
        String jsonTxt, gridImageFileName, bannerImageFileName, type, id; 
        String strContentTitle, strContentText, strTicker, strPackageName, strClassName;
        String[] uri, uriType;
        JSONArray arrObj;
        JSONObject jo_text = null, jo_language = null;
        IPpmtContents contents;
        JSONObject obj = null;
        
        // Image paths stay null for templates that do not use them, and for every template when
        // img/ is absent.
        strImgFile = gridImgFile = gridImageFileName = bannerImageFileName = jsonTxt = null;
        // The view-flipper case writes one slot per file in img/, and files beyond the four slots
        // are not stored.
        bannerImgFiles = new String[4]; // 4 - the maximum number of Image can be stored
        String textFile = path + File.separator + "txt" + File.separator + "text.txt";
        
        String imgPath = path + File.separator + "img"+ File.separator;
        file = new File(imgPath);
        
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                int sCount = 0;
                // The names of the latest "bigPicture…" and "banner…" files seen so far are used
                // on each pass, so with several matching files the path built last wins.
                // strImgFile takes the bigPicture name and gridImgFile the banner name.
                for (File imagefile : files) {
                    if (imagefile.getName().startsWith("bigPicture")) {   
                        gridImageFileName = imagefile.getName(); 
                    }else if(imagefile.getName().startsWith("banner")){
                        bannerImageFileName = imagefile.getName();
                    }
                    switch(notiType){
                        case TYPE_NOTI_BIG_TEXT:
                            break;
                        case TYPE_NOTI_IMAGE_ONLY:
                            strImgFile = imgPath+ gridImageFileName;
                            break;
                        case TYPE_NOTI_BANNER_IMAGE:
                            strImgFile = imgPath+ gridImageFileName;
                            gridImgFile = imgPath + bannerImageFileName;
                            break;
                        case TYPE_NOTI_BANNER_BIGTEXT:
                            gridImgFile = imgPath + bannerImageFileName;
                            strImgFile = imgPath+ gridImageFileName;
                            break;
                        // The view-flipper template takes every file in img/ regardless of prefix,
                        // in listFiles order, filling slots 0 to 3.
                        case TYPE_NOTI_VIEWFLIPPER:
                            if (sCount < bannerImgFiles.length) {
                                bannerImgFiles[sCount] = imgPath + imagefile.getName();
                            }
                            sCount++;
                        default :
                            break;
                    }
                }
            }
        }
        
        // text.txt is read in full and holds per-language objects plus the "id" and "type" keys
        // written by saveToTextFile.
        file = new File(textFile);
        if (file.exists()) {
            try {
                jsonTxt = FileIOUtil.readFile(textFile);
                jo_text = new JSONObject(jsonTxt);  
                Log.d(TAG, "jsonTxt : " + jsonTxt);
                // A null result means no usable language block, and the method returns without
                // adding content.
                jo_language = getTextResourceByLanguage(jo_text);
                if(jo_language == null){
                    Log.d(TAG, "jsonlan == null");
                    return;
                }
                // getString throws when id or type is missing, which skips this content through
                // the JSONException catch.
                id = jo_text.getString("id");
                type = jo_text.getString("type");
                strContentTitle = putJSon(jo_language , "contentTitle");
                strContentText = putJSon(jo_language , "contentText");
                strTicker = putJSon(jo_language , "ticker");
                // A missing "action" array also throws and skips the content. An empty array
                // yields zero-length uri and uriType arrays.
                arrObj = jo_language.getJSONArray("action"); 
                strPackageName = null;
                strClassName = null;
                // uri and uriType are parallel arrays indexed by action position; uri stays null
                // at positions whose type is not "url".
                uriType = new String[arrObj.length()];
                uri = new String[arrObj.length()];
                for (int count = 0; count < arrObj.length(); count++) {
                     obj = arrObj.getJSONObject(count);
                     uriType[count] = putJSon(obj, "type"); 
                     // putJSon returns "" rather than null for a missing type, so the switch
                     // always has a string, and "" lands in default.
                     switch(uriType[count]){
                         case "url":
                             uri[count] = putJSon(obj, "url");
                             break;
                         // "intent" falls through into "app", so an intent action sets both class
                         // and package. A later app or intent action overwrites earlier values.
                         case "intent":
                             putJSon(obj, "pkg");
                             strClassName = putJSon(obj, "cls");
                         case "app":
                             strPackageName = putJSon(obj, "pkg");
                             break;
                         default :
                             break;
                     }  
                }
                contents = new PpmtContents(strContentTitle, strContentText, strTicker, strPackageName, strClassName,
                                            notiType, uriType, uri, strImgFile, gridImgFile, 
                                            bannerImgFiles, id, type);
                Log.d(TAG, contents.toString());

                if (PpmtList != null && isAlreadyExisted(contents) == false) {
                    PpmtList.add(contents);
                }
            } catch (IOException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Picks the text block for Locale.getDefault() as a key such as "en_GB", otherwise "en_US",
     * otherwise whichever key the iterator yields first. Returns null when the chosen value is not
     * a JSON object.
     */
    private JSONObject getTextResourceByLanguage(JSONObject jo){
        String local  = Locale.getDefault().toString();
        Log.d(TAG, "local : " + local);
        JSONObject jsonObject = null;
        try {
            // The fallback applies only when the exact default-locale key is absent; a present key
            // is used even if other languages exist.
            if(!jo.has(local)){
                if(jo.has(Locale.US.toString())){
                    Log.d(TAG, "us language");
                    local = Locale.US.toString();
                }else{
                    Iterator<String> keys = jo.keys();
                    if(keys != null){
                        if(keys.hasNext()){
                            Log.d(TAG, "key is existed");
                            return (JSONObject)jo.get(keys.next());
                        }
                    }
                }
            }
            jsonObject = jo.getJSONObject(local);
            return jsonObject;
        } catch(JSONException jsonException) {
            Log.d(TAG, jsonException.toString());
            Log.d(TAG, "invalid text resource");
        }
        return jsonObject;
    }
    
    /**
     * Feeds each line of the extra text to processLinebyLine; an empty string has no tokens and
     * changes nothing.
     */
    public void extraParsing(String extraData){
        Log.d(TAG,"data :" + extraData);
                      
        Scanner scanner = new Scanner( extraData );
        String line = null;
        while( scanner.hasNext() ){
          line = scanner.nextLine();
          processLinebyLine(line);
        }
        scanner.close();
    }

    /**
     * Splits a line on '=' and uses only the first two tokens. For example "type=card" sets mType
     * to "card", and "id=a=b" gives value "a".
     */
    private void processLinebyLine(String aLine){
        Scanner scanner = new Scanner( aLine );
        scanner.useDelimiter("=");
        String name = null;
        String value = null;
        
        if ( scanner.hasNext() ){
          try{
            name = scanner.next();
            value = scanner.next();
            setValuesForParameters(name, value);
            Log.d(TAG, "name <" + name + "> :: value <" + value + ">");
          }
          catch (NoSuchElementException nse){
            // Reached when a line has a name but no value, such as "id="; the empty value is then
            // ignored by setValuesForParameters.
            value = "";
            setValuesForParameters(name, value);
          }
        }
        else {
          Log.d("TAG", "Empty or invalid line. Unable to process.");
        }
      }
    
      /**
       * Only "type" and "id" are recognised, and empty values leave the earlier value in place, so
       * values persist across messages.
       */
      private void setValuesForParameters(String name, String value) {
          if (name.equals("type")) {
              if (!value.equals("")) {
                  mType = value;
              }
          } else if (name.equals("id")) {
              if (!value.equals("")) {
                  mId = value;
              }
          }
      }
      
    /**
     * Shares the encrypted "ppmt_pref" file with the expiry entries, which are keyed by folder
     * time; the device id uses the fixed key "device_address".
     */
    public void setDeviceId(Context context, String deviceId) {
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("ppmt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString("device_address",  deviceId);
        ed.apply();
        Log.d(TAG, "setDeviceId [" + deviceId + "] ");
    }
    
    public String getDeviceId(Context context) {
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("ppmt_pref", Context.MODE_PRIVATE);
        String device_id = pref.getString("device_address", null);
        Log.d(TAG, "getDeviceId [" + device_id + "] ");
        return device_id;
    } 

    
    /**
     * Set to true by setBadge when card content arrives; nothing in this class sets it back to
     * false.
     */
    public void setBadgeFlag(Context context, boolean flag) {
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("ppmt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean("badge",  flag);
        ed.apply();
        Log.d(TAG, "setBadgeFlag [" + flag + "] ");
    }
    
    /**
     * Returns false when the flag was never written.
     */
    public boolean getBadgeFlag(Context context) {
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("ppmt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        boolean flag = pref.getBoolean("badge", false);
        return flag;
    }
    
    public String getType() {
        return mType;
    }
    
    /**
     * Replaces the type that the next download task captures and that setPpmtContentList sends to
     * listeners.
     */
    public void setType(String type){
       mType = type;
    }

    /**
     * Duplicates are allowed, so a listener registered twice is called twice per callback.
     */
    public void registerListener(PpmtListener tl) {
        if (mPpmtListener == null)
            mPpmtListener = new ArrayList<PpmtListener>();
        mPpmtListener.add(tl);
    }

    /**
     * Removes one occurrence; safe to call before any registration.
     */
    public void unregisterListener(PpmtListener tl) {
        if (mPpmtListener != null)
            mPpmtListener.remove(tl);
    }

    /**
     * path and fileName are set in doInBackground and read in onPostExecute. type and id are fixed
     * at construction, and ttl is assigned just before execute.
     */
    private class DownloadContentTask extends AsyncTask<String, Integer, String> {

        /**
         * Left null when the download fails before reaching the folder step; onPostExecute uses it
         * only on success.
         */
        String path = null;
        String fileName = null;
        String type = null;
        String id = null;
        String ttl = null;
        private Context context;

        public DownloadContentTask(Context context, String type, String id) {
            this.context = context;
            this.id = id;
            this.type = type;
        }

        /**
         * Returns null on success and a description string on failure, which onPostExecute treats
         * as failed. Cancellation returns null early.
         */
        @Override
        protected String doInBackground(String... arg) {
            InputStream input = null;
            OutputStream output = null;

            HttpsURLConnection connection = null;
            try {
                Thread.currentThread().setName("AST:DownloadContentTask");
                // openConnection for a non-https URL does not return an HttpsURLConnection, so the
                // cast throws and the catch reports it as a failure string.
                URL url = new URL(arg[0]);
                connection = (HttpsURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode() + " "
                            + connection.getResponseMessage();

                // download the file
                input = connection.getInputStream();

                path = context.getFilesDir().getAbsolutePath() + File.separator + PPMT;
                File dir = new File(path);
                if(!dir.exists()){
                    Log.d(TAG, "entered and file not present");
                    boolean returnValue = dir.mkdirs();
                    Log.d(TAG, "make directory return value:: " + returnValue);
                }

                // Codes map as (e,f): (4,1) BIG_TEXT, (2,1) IMAGE_ONLY, (2,2) BANNER_IMAGE, (4,2)
                // BANNER_BIGTEXT, (5,3) VIEWFLIPPER. For example "2","2" saves
                // NOTI_BANNER_IMAGE.zip. Non-numeric codes throw NumberFormatException and become
                // a failure string.
                if(Integer.parseInt(arg[1]) == 4 && Integer.parseInt(arg[2]) == 1){
                    fileName = TYPE_NOTI_BIG_TEXT;
                }else if(Integer.parseInt(arg[1]) == 2 && Integer.parseInt(arg[2]) == 1){
                    fileName = TYPE_NOTI_IMAGE_ONLY;
                }
                else if(Integer.parseInt(arg[1]) == 2 && Integer.parseInt(arg[2]) == 2){
                    fileName = TYPE_NOTI_BANNER_IMAGE;
                }
                else if(Integer.parseInt(arg[1]) == 4 && Integer.parseInt(arg[2]) == 2){
                    fileName = TYPE_NOTI_BANNER_BIGTEXT;
                }
                else if(Integer.parseInt(arg[1]) == 5 && Integer.parseInt(arg[2]) == 3){
                    fileName = TYPE_NOTI_VIEWFLIPPER;
                }
                // Any other pair saves NONE.zip and unpacks into a NONE folder, which
                // setPpmtContentList's switch never parses.
                if(fileName == null){
                    fileName = "NONE";
                }
                fileName = fileName + ".zip";
                // The zip name depends only on the template, so it is overwritten by the next
                // download of the same template.
                output = new FileOutputStream(path + File.separator + fileName);

                byte data[] = new byte[4096];
                long total = 0;
                int count;

                // Copies in 4096-byte chunks until end of stream, checking for cancellation before
                // each write.
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;

                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, including the status and parsing failures above, is returned as
                // its text instead of being thrown.
                return e.toString();
            } finally {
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

        /**
         * Runs on the main thread after doInBackground, which is why the file and list work here
         * is not synchronised against other tasks' completions.
         */
        @Override
        protected void onPostExecute(String result) {
            File contentFile = null;
            Log.d(TAG, "download Task onPostExecute()");
            // Decremented before setPpmtContentList runs, so removeContents sees this download as
            // finished when deciding whether to delete zips.
            mDownloadCount--;

            if (result != null) {

                Log.d(TAG, "FAILED:: " + result);
            } else {
                // The template name is the zip stem, for example "NOTI_IMAGE_ONLY.zip" gives
                // "NOTI_IMAGE_ONLY"; this local hides the field holding the push type.
                String type = fileName.substring(0, fileName.indexOf("."));
                long time = System.currentTimeMillis();
                // The current time in milliseconds names the folder, and the same string is the
                // preference key that removeContents looks up for expiry.
                String desDir = path + File.separator + time + File.separator + type;
                // saveTTL reads and then clears the shared static field, so it is first set to the
                // value captured when this task was created.
                mTTL = ttl;
                // saveTTL parses both values as longs, so a non-numeric ttl or time throws here.
                saveTTL(context, String.valueOf(time));
                contentFile = new File(path + File.separator + fileName);
                // Type, id, badge and list rebuild happen only when the unzip succeeds and the zip
                // file is deleted; a failed unzip just deletes the zip.
                if (FileIOUtil.unzip(path, fileName, desDir)) {
                    Log.d(TAG, "success.");
                    if (contentFile.exists()) {
                        if (contentFile.delete()) {
                        	// this.type is the push type string captured at task creation, such as
                        	// "card&notices", not the template name.
                        	saveToTextFile(desDir, "type",  this.type);
                            saveToTextFile(desDir, "id",  id);
                            clearNoticesIfNeeded(context, this.type);
                            setBadge(context, this.type);
                            // 1 is ADD, so the rebuilt list is followed by a listener callback.
                            setPpmtContentList(context, id, 1);
                        }
                    }
                } else {
                    if (contentFile.exists()) {
                        if (contentFile.delete()) {
                            Log.d(TAG, "fail.");
                        }
                    }
                }
            }
        }
    }
    
    public String getId(){
        return mId;
    }
    
    /**
     * Returns the key's string value, or "" when getString throws, so callers never receive null
     * from a missing key.
     */
    public String putJSon(JSONObject jsObj, String tx){
        String result = "";
        try {
            result = jsObj.getString(tx);          
        }catch(JSONException e ){
            return "";
        }finally{
            return result;
        }
    }
    
    /**
     * Reads the first registry row for the last disconnected device and simplifies its fixed name.
     * Spaces are removed only when the name has at least two words, for example "Ab Cd" becomes
     * "AbCd". A one-word name yields "", and a missing row or name yields null.
     */
    private String getConnectedGearName(Context context){
        Context mContext = context;
        String last_device_id = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(mContext, mContext.getPackageName());
        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> mDevice = (ArrayList<DeviceRegistryData>)registryDbManagerWithProvider.queryDevicebyDeviceIdRegistryData(last_device_id, mContext);
        String bluetoothName;
        String[] tmp;
        String connectedModelName = null;
        StringBuilder stringBuilder = null;
        if(mDevice != null){
            if(mDevice.size()>=1){
                bluetoothName = mDevice.get(0).deviceFixedName;
                    
                bluetoothName = SharedCommonUtils.getSimpleBTName(bluetoothName);

                stringBuilder = new StringBuilder();
                if (bluetoothName != null) {
                    tmp = bluetoothName.split(" ");
                    if (tmp != null && tmp.length >= 2) {
                        for (int i = 0; i < tmp.length; i++) {
                            stringBuilder.append(tmp[i]);
                        }
                    }
                    connectedModelName = stringBuilder.toString();
                }
            }
        }
        
        return connectedModelName;
    }
    
    /**
     * Publishes filter values for the push SDK: connection and device flags as "True" or "False",
     * the stored device's Bluetooth name with all spaces removed (null if unknown), and this
     * package name.
     */
    public void setCustomData(Context context, boolean isConnected) {
        Context mContext = context;
        String device_address = getDeviceId(mContext);
        String bluetoothName = HostManagerUtils.getBTNameOnDisconnectedCase(mContext, device_address);
        String connectedModelName = null;
        if(bluetoothName != null)
            connectedModelName = bluetoothName.replaceAll(" ", "");
        Log.d(TAG, "p_ConnectedModelName :" + connectedModelName);
        Log.d(TAG, "p_WearableConnected :" + isConnected);       
        Log.d(TAG, "p_Plugin :" + mContext.getPackageName());
        if (isConnected) {
            SmpAppFilter.set(mContext, "p_WearableConnected", "True");
        } else {
            SmpAppFilter.set(mContext, "p_WearableConnected", "False");
        }
        
        if(SharedCommonUtils.isSamsungDevice()){
            SmpAppFilter.set(mContext, "p_isSamsungDevice", "True");
        }else{
            SmpAppFilter.set(mContext, "p_isSamsungDevice", "False");
        }
        
        SmpAppFilter.set(mContext, "p_ConnectedModelName", connectedModelName);
        SmpAppFilter.set(mContext, "p_Plugin", mContext.getPackageName());
    }

    public void setToken(Context context) {
        Context mContext = context;
        HostManagerInterface hmi = HostManagerInterface.getInstance();
        String token = hmi.getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "pushservice_pref_data","reg_id");
        Log.d(TAG, "HostManagerInterface token :" + token);
        if(token != null && !TextUtils.isEmpty(token)) {
        }
    }
    
    /**
     * Deletes ppmt_contents entries whose stored expiry time has passed, along with their "time"
     * and "time_id" preference keys, then empties the list. Entries with no stored expiry are
     * kept.
     */
    private void removeContents(Context context) {
        
        String path =  context.getFilesDir().getAbsolutePath() + File.separator + PPMT;
        File file = new File(path);
        String title = null;
        long currentTime = 0;
        SharedPreferences pref = null;        
        String expireTime = null;
        SharedPreferences.Editor ed;
        
        if(file.exists()){           
        File[] fileList = file.listFiles();
        // Oldest entries first; this order only affects the sequence of deletions and log lines.
        Arrays.sort(fileList, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        
        // Zips left behind by unfinished or failed downloads are cleared here, when no download
        // is pending, before expiry is checked.
        for(int j = 0; j<fileList.length; j++){
            if(mDownloadCount == 0 && fileList[j].getName().contains(".zip")){
                File zipFile = new File(path + File.separator + fileList[j].getName());
                zipFile.delete();
            }            
        }
        for(int i = 0;i<fileList.length;i++){
            pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("ppmt_pref", Context.MODE_PRIVATE);
            ed = pref.edit();
            
            title = fileList[i].getName();
            expireTime = pref.getString(title, null);
            Log.d(TAG,"key : " + title);
            Log.d(TAG,"expireTime : " + expireTime);
            if(expireTime != null){
            currentTime = System.currentTimeMillis();
            // The stored value is an epoch-millisecond end time, compared with the current time;
            // equal times do not count as expired.
            if(currentTime > Long.parseLong(expireTime)){
                Log.d(TAG,"data expired");
                DeleteDir(fileList[i].getPath());
                ed.remove(title);
                ed.remove(title + "_id");
                ed.apply();
            }else{
                Log.d(TAG,"expireTime : " + expireTime);
            }           
        }       
        }
        }
        // The list is always emptied, so callers must rebuild it afterwards, as setPpmtContentList
        // does.
        if(PpmtList != null && PpmtList.size()>=1){
            PpmtList.clear();
        }
    }
    
    /**
     * Expects "start,end" and keeps only the end part. For example, "100,200" yields "200". Input
     * without a comma throws ArrayIndexOutOfBoundsException, which messageReceived catches, so the
     * message is dropped.
     */
    private String setTTL(String ttl){
        String[] arr = null;
        String result = null;
        String startTime = null;
        String endTime = null;
        
        arr = ttl.split(",");
        startTime = arr[0];
        endTime = arr[1];
        result = endTime;
        
        return result;
    }
    
    /**
     * Returns a new list on each call, filtered by substring match on "top banner" and kept in the
     * newest-first list order.
     */
    public ArrayList<IPpmtContents> getTopBannerList(){
        
        ArrayList<IPpmtContents> mTopBannerList = new ArrayList<IPpmtContents>();
        
        if(PpmtList!=null){
            for(IPpmtContents temp : PpmtList){
                if(isExisted(PUSH_TYPE_TOP_BANNER, temp.getType())){
                    mTopBannerList.add(temp);
                }
            }
        }
        return mTopBannerList;        
    }
    
    /**
     * Same as getTopBannerList but for the "card" push type.
     */
    public ArrayList<IPpmtContents> getCardList(){
        
        ArrayList<IPpmtContents> mCardList = new ArrayList<IPpmtContents>();
        
        if(PpmtList!=null){
            for(IPpmtContents temp : PpmtList){
                if(isExisted(PUSH_TYPE_CARD, temp.getType())){
                    mCardList.add(temp);
                }
            }
        }
        return mCardList;        
    }
    
    /**
     * Requires mTTL to hold a numeric end time and folderName a numeric time, since setMaxEndTime
     * parses both. The clamped value is stored under the folder name.
     */
    private void saveTTL(Context context, String folderName){
    SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("ppmt_pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = pref.edit();
    setMaxEndTime(folderName);
    ed.putString(folderName,  mTTL);
    ed.apply();
    Log.d(TAG, "TTL : " + mTTL + ", key : " + folderName);
    mTTL = null;
    }

    /**
     * Caps the end time at seven days after the folder time. For example, with folder time 1000
     * and a ttl 10 days later, mTTL becomes 1000 + 604800000; a shorter ttl is kept unchanged.
     */
    private void setMaxEndTime(String folderName){
        long time = Long.parseLong(folderName);
        long ttl = Long.parseLong(mTTL);
        long maxTime = time + 604800000; //After 7 days
        if(ttl > maxTime){
            mTTL = String.valueOf(maxTime);
        }
    }
    
    /**
     * Depth-first removal of a folder tree; the results of delete are ignored, so a file that
     * cannot be deleted leaves its parent folder in place.
     */
    private void DeleteDir(String path){
        File file = new File(path);
        if(file.exists()){
        File[] childFileList = file.listFiles();
        if(childFileList!=null){
            for(File childFile : childFileList)
           {
                if(childFile.isDirectory())
               {
                       DeleteDir(childFile.getAbsolutePath());     //재귀적 메서드 호출
               }
               else
               {
                       childFile.delete();    //파일 삭제
               }
           }
        }
        file.delete();  //폴더삭제
        }
   }
    
    /**
     * Stores the choice as the string "true" or "false" in the registry under the device id from
     * preferences, then passes it to initSmp.
     */
    public void setMarketingAgree(Context context, boolean agree) {
        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        registryDbManagerWithProvider.updateMarketingAgreement(getDeviceId(context), String.valueOf(agree), context);
        HostManagerInterface hmi = HostManagerInterface.getInstance();
        hmi.initSmp(agree);
    }
   
     /**
      * Returns true as soon as a registry row for the last disconnected device has reserved_b
      * parsing as true (Boolean.valueOf ignores case). Rows with null or false values are skipped,
      * and an exception stops the scan.
      */
     public boolean getMarketingAgree(Context context) {
        boolean result = false;

        String last_device_id = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(context, context.getPackageName());
        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> list = (ArrayList<DeviceRegistryData>) registryDbManagerWithProvider
                .queryDevicebyDeviceIdRegistryData(last_device_id, context);
        for (DeviceRegistryData data : list) {
            try {
                if (data.reserved_b == null)
                    continue;
                if (Boolean.valueOf(data.reserved_b) == false) {
                    continue;
                } else{
                    result = true;
                }
            } catch (Exception e) {
            }
            break;
        }
        return result;
    }

    /**
     * True only when packageName equals this context's package name; a null argument gives false.
     */
    public boolean isPluginUpdateCase(Context context, String packageName) {
        boolean ret = false;
        String hPackageName;
        
        hPackageName = packageName;
        if(context.getPackageName().equals(hPackageName)) {
            ret=true;
        }
        Log.d(TAG, "isPluginUpdateCase(" + packageName + ") = " + ret);
        return ret;
    }

    /**
     * The toast text takes the date formatted as yyyy.MM.dd at call time. new Handler() binds to
     * the calling thread's Looper, so the caller must be on a thread that has one.
     */
    @SuppressLint("StringFormatMatches")
    public void makeToast(final Context context, final boolean agree){
        Date cDate = new Date();
        final String currentTime = new SimpleDateFormat("yyyy.MM.dd").format(cDate);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String contentText;
                if(agree){
                contentText = context.getString(R.string.marketing_agree_toast_text,currentTime);
                }else{
                contentText = context.getString(R.string.marketing_disagree_toast_text,currentTime);

                }
                Toast.makeText(context, contentText, Toast.LENGTH_SHORT).show();
            }
        });
    }


  /**
   * Content carrying an "intent" action before any "url" action is never treated as a duplicate.
   * Content with no url action is never treated as a duplicate either.
   */
  private boolean isAlreadyExisted(IPpmtContents c){
      // Only the content's first "url" action is used for comparison.
      String[] tUrl = c.getUrl();
      String[] tUrlType = c.getUrlType();
      String finalURL = "";
      String tempFinalURL = "";
          
          for(int j=0;j<tUrl.length;j++){
              if(tUrlType[j].equals("url")){              
                  finalURL = tUrl[j];
                  break;
              }else if(tUrlType[j].equals("intent")){
                  return false;
              }
          }
          
        // Compares against the first url of each listed content; an empty finalURL skips the loop
        // and returns false.
        if (PpmtList != null && !finalURL.isEmpty()) {
            for (int count = 0; count < PpmtList.size();count++) {
                String[] tempUrl = PpmtList.get(count).getUrl();
                String[] temptUrlType = PpmtList.get(count).getUrlType();
                tempFinalURL = "";
                
                // A listed content with no url action leaves tempFinalURL as "", which never
                // equals the non-empty finalURL.
                for(int i=0; i<tempUrl.length; i++){
                    if(temptUrlType[i].equals("url")){              
                        tempFinalURL = tempUrl[i];
                        break;
                    }
                }

                Log.d(TAG, "tempUrl : " + tempFinalURL + ", finalUrl : " + finalURL);
                if (tempFinalURL != null && finalURL != null && tempFinalURL.equals(finalURL)) {
                    return true;
                }
            }
        }
      return false;
  }
  
  /**
   * Applies only to push types containing "notices", and writes to the plain "tips_preference"
   * file rather than the encrypted one.
   */
  private void clearNoticesIfNeeded(Context context, String type){
      if(isExisted(PUSH_TYPE_NOTICES, type)){
          Log.d(TAG, "clearNoticesIfNeeded");
          SharedPreferences tipsPreference = context.getSharedPreferences("tips_preference",Context.MODE_PRIVATE);
          SharedPreferences.Editor pushEditor = tipsPreference.edit(); 
          pushEditor.putBoolean("notices_tip_show", true); 
          pushEditor.apply();
      }    
  }
  
  /**
   * Only card pushes set the badge; other types leave the stored flag as it was.
   */
  private void setBadge(Context context, String type){
      if(isExisted(PUSH_TYPE_CARD, type)){
          setBadgeFlag(context, true);
      }
  }

}
