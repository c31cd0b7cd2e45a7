/*
 * Finds web links in notification text and splices cached preview titles and descriptions into it.
 * isRequestedWebPreviewData takes the KakaoTalk big text or the last messaging-style message,
 * getWebPreviewUrl reduces it to at most one url that is not yet cached, and WebPreviewManager is
 * asked to fetch the preview. When text is shown, updateTextWithWebPreviewData and
 * updateTextWithKakao look the url up in the DB provider's cache and prefix the title at level 1,
 * or the title and description at level 2, each marked with EMOTICON.
 */
package com.samsung.accessory.goproviders.sanotificationservice.webpreview;

import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.MessagingStyleUtil;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebPreviewUtil {
    private static final String TAG = "WebPreviewUtil";

    /**
     * Marker placed in front of each inserted title or description line.
     */
    public static final String EMOTICON = "\ud83c\udf0f";  // [🌏]

    /**
     * Returns false for a null context, or when there is no active network or it is not connected.
     */
    public static boolean isNetWorkConnected(final Context context) {
        final boolean connected;
        final ConnectivityManager manager;
        final NetworkInfo info;

        if (context == null) {
            return false;
        }

        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = manager.getActiveNetworkInfo();

        connected = (info != null && info.isConnected());
        return connected;
    }

    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        String[] words = input.split("\\s+");
        Pattern pattern = Patterns.WEB_URL;

        for (String word : words) {
            if (pattern.matcher(word).find()) {
                if (!word.toLowerCase().contains("http://") && !word.toLowerCase().contains("https://")) {
                    word = "http://" + word;
                }
                result.add(word);
            }
        }

        return result;
    }

    /**
     * Only text with exactly one url is changed. Missing cache data, a blank title, a title of
     * five characters or fewer, a level other than 1 or 2, or a title already present leave it
     * unchanged. Example: level 1 and title "Weather today" give EMOTICON + "Weather today" +
     * linesep + the original text.
     */
    private static String updateTextWithWebPreviewData(String orignText, int level, String linesep) {
        List<String> urlList = extractUrls(orignText);
        if(urlList.size() != 1)
            return orignText;

        String url = urlList.get(0);
        WebPreviewManager.WebPreviewData data = DBProviderStorage.getInstance().getDbProvider().getWepPreviewData(url);
        if(data == null) {
            return orignText;
        }
        String title = data.getTitle();
        if (!TextUtils.isEmpty(title)) {
            NSLog.d2(TAG, "updateTextWithWebPreviewData", "found preview : " + data.getTitle());

            if (title.length() > 5) {
                // The first four title characters serve as a marker that a preview was already
                // inserted, which prevents prefixing the same text twice.
                String previewPiece = title.substring(0,4);
                if (orignText.contains(previewPiece)) {
                    // 이미 처리된 url 이다. 그대로 리턴
                    // url 에 대한 preview data 를 중복해서 보여줄 필요 없다.
                    NSLog.d(TAG, "found same text - ignore add title");
                } else {
                    if (level == 1) {
                        orignText = EMOTICON + data.getTitle() + linesep + orignText;
                    } else if (level == 2) {
                        orignText = EMOTICON + data.getTitle() + linesep + EMOTICON + data.getDescription() + linesep + orignText;
                    }
                }
            }
        }

        return orignText;
    }


    /**
     * Collects the non-greedy capture between each "</b>" and the following "</p>", one entry per
     * message segment.
     */
    public static ArrayList<String> getMessagesFromKakao(String kakaoBigText) {
        Pattern p = Pattern.compile("[<][/][b][>](.*?)[<][/][p][>]");
        Matcher m = p.matcher(kakaoBigText);
        ArrayList<String> kakaoText = new ArrayList<>();

        while (m.find()) {
            NSLog.d2(TAG, m.group(1));
            kakaoText.add(m.group(1));
            if(m.group(1) == null) break; //because group 0 means entire element.
        }

        return kakaoText;
    }

    public static String updateTextWithKakao(String orignText) {
        int mLevel = DeviceStatus.getInstance().getWebPreviewLevel();
        if ( mLevel > 0) {
            ArrayList<String> messages = getMessagesFromKakao(orignText);
            ArrayList<String> urls = new ArrayList<>();
            for(String message : messages){
                // Passing false skips the cache check, so urls that are already cached are still
                // returned. Duplicates are dropped, and a null from messages without a usable url
                // is kept once but skipped below.
                String url = getWebPreviewUrl(message, false);
                if(!urls.contains(url)){
                    urls.add(url);
                }
            }

            for(String url : urls){
                if(url != null){
                    String retText = updateTextWithWebPreviewData(url, mLevel, "<br>"); //Kakao return "<br>" for '\n'

                    if (!TextUtils.isEmpty(retText)) {
                        // Replaces every occurrence of the url in the full text with its expanded
                        // version.
                        orignText = orignText.replace(url, retText);
                    }
                }
            }
        }
        return orignText;
    }

    public static String updateTextWithWebPreviewData(String orignText, int level) {
        return updateTextWithWebPreviewData(orignText, level, "\n");
    }

    public static String getWebPreviewUrl(String text, boolean isNeedCheckCache) {
        String url = null;
        try {
            if (!TextUtils.isEmpty(text)) {
                List<String> urls = extractUrls(text);

                if (urls != null && !urls.isEmpty()) {
                    // 사이즈  1 이면 그대로 리턴. 2 개 이상일 경우 첫번째 url 만 처리한다.
                    url = urls.get(0);

                    if (isNeedCheckCache) {
                        WebPreviewManager.WebPreviewData cache = DBProviderStorage.getInstance().getDbProvider().getWepPreviewData(url);
                        if (cache != null) {
                            NSLog.w(TAG, "getWebPreviewUrl", "cached url");
                            return null;
                        }
                    }

                    if (text.length() > url.length() + 20) {
                        // 무의미한 데이터는 전송하지 않도록 처리함
                        NSLog.w(TAG, "getWebPreviewUrl", "have web url. but already added any comment");
                        return null;
                    }

                    NSLog.d2(TAG,"getWebPreviewUrl", "web url : " + url);
                }
            }
        } catch (Exception e) {
            NSLog.w(TAG,"getWebPreviewUrl", e.toString());
            url = null;
        }
        return url;
    }

    /**
     * This default form also checks the cache, so urls that already have preview data are not
     * requested again.
     */
    public static String getWebPreviewUrl(String text) {
        return getWebPreviewUrl(text, true);
    }

    /**
     * Returns true only when a url was found and a preview request was sent for it.
     */
    public static boolean isRequestedWebPreviewData(SBNInformation sbnInfo, Context context) {
        NSLog.i(TAG, "isRequestedWebPreviewData method is called");

        String url = null;
        StatusBarNotification sbn = sbnInfo.getSBN();
        Notification notification = sbn.getNotification();
        NSLog.d(TAG, "isRequestedWebPreviewData", "package name : " + sbn.getPackageName());

        if(NotificationSharedUtil.isMatchedPackage(PackageName.ThirdParty.KAKAO_TALK,
                sbn.getPackageName())){
            Bundle bundle = NotificationCompat.getExtras(sbn.getNotification());
            Object bigText = bundle.get(Notification.EXTRA_BIG_TEXT);

            if(bigText != null) {
                NSLog.d2(TAG, "isRequestedWebPreviewData", "kakao - "+ bigText.toString());
                url = getWebPreviewUrl(bigText.toString());
            }
        } else {
            NotificationCompat.MessagingStyle.Message lastMessage = MessagingStyleUtil.getLastMessageFromNotification(notification);
            if (lastMessage != null && lastMessage.getText() != null) {
                NSLog.d2(TAG, "isRequestedWebPreviewData", "messagingStyle - "+ lastMessage.getText().toString());
                // A message with null text, such as an image-only one, is skipped.
                url = getWebPreviewUrl(lastMessage.getText().toString());
            }
        }

        if(!TextUtils.isEmpty(url)) {
            WebPreviewManager.getInstance(context)
                    .requestWebPreviewData(url, sbnInfo);
            return true;
        }
        return false;
    }
}
