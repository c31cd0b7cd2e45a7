/*
 * Fills a NotificationMarketing from server JSON in three stages. parseUserData reads the folded
 * and expanded types from the style JSON and the flip period and animation from the user data.
 * parseTextContents reads the ticker, the text fields each template needs, and the click links.
 * parseImageContents resolves image files in the message's image directory. Both content stages
 * index tables with the types set by parseUserData, so parseUserData must run first. Bad data
 * surfaces as WrongMarketingDataException, and null arguments surface as InvalidArgumentException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.FileIOUtil;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationMarketingParser extends MarketingParser {
    @Override
    void parseUserData(Context context, Marketing marketing, JSONObject userJson)
            throws InternalException.WrongMarketingDataException {

        super.parseUserData(context, marketing, userJson);
        NotificationMarketing notificationMarketing = (NotificationMarketing)marketing;
        // Every exception in this block is caught and replaced by a new
        // WrongMarketingDataException. This includes JSON errors and the ones thrown below for bad
        // periods. The cast above sits outside the block.
        try {
            JSONObject styleObject = new JSONObject(notificationMarketing.getStyle());
            // getInt throws when the key is missing, so the style must carry both "f" and "e".
            notificationMarketing.setFoldedType(styleObject.getInt("f"));
            notificationMarketing.setExpandedType(styleObject.getInt("e"));

            // The animation object is optional and may be null. "fp" is fetched with
            // getJSONObject, so it is required whenever a flipping type applies.
            JSONObject flipAnimJsonObject = userJson.optJSONObject("fa");

            // For expanded type 5, "fp" must contain a positive "e". For example, "fp":{"e":0}
            // fails with the invalid-period log.
            if (notificationMarketing.getExpandedType() == 5) {
                JSONObject flipPeriodJsonObject = userJson.getJSONObject("fp");
                notificationMarketing.setExpandedFlipPeriod(flipPeriodJsonObject.getInt("e"));
                if (notificationMarketing.getExpandedFlipPeriod() <= 0) {
                    SmpLog.e(TAG, marketing.getMid(), "invalid flipping period");
                    throw new InternalException.WrongMarketingDataException();
                }
                if (flipAnimJsonObject != null) {
                    // optInt yields 0 when "e" is absent, so the animation defaults to 0.
                    notificationMarketing.setExpandedFlipAnim(flipAnimJsonObject.optInt("e"));
                }
            }

            // Works the same way for folded type 3, using the "f" entry. Both blocks may apply to
            // one message and read the same "fp" object.
            if (notificationMarketing.getFoldedType() == 3) {
                JSONObject flipPeriodJsonObject = userJson.getJSONObject("fp");
                notificationMarketing.setFoldedFlipPeriod(flipPeriodJsonObject.getInt("f"));
                if (notificationMarketing.getFoldedFlipPeriod() <= 0) {
                    SmpLog.e(TAG, marketing.getMid(), "invalid flipping period");
                    throw new InternalException.WrongMarketingDataException();
                }
                if (flipAnimJsonObject != null) {
                    notificationMarketing.setFoldedFlipAnim(flipAnimJsonObject.optInt("f"));
                }
            }

        } catch (Exception e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid userdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    } 

    @Override
    void parseTextContents(Marketing marketing, JSONObject jsonObj) throws InternalException.WrongMarketingDataException, 
                                                                            InternalException.InvalidArgumentException {

        if (marketing == null || jsonObj == null) {
            throw new InternalException.InvalidArgumentException();
        }

        NotificationMarketing notificationMarketing = (NotificationMarketing)marketing;
        
        try {
            // A missing ticker throws a JSONException and becomes a WrongMarketingDataException.
            // Newlines are flattened to spaces.
            notificationMarketing.setTicker(jsonObj.getString("ticker").replaceAll("\n", " "));
            // template types are 1-based, resource tables are 0-based
            int foldedType = notificationMarketing.getFoldedType() - 1;
            int expandedType = notificationMarketing.getExpandedType() - 1;

            // Each table row lists the text keys that template needs. Only JSONException is caught
            // below, so other runtime exceptions pass through unchanged.
            for (int i = 0; i < MarketingData.Notification.FOLDED_TXT_RES[foldedType].length; i++) {
                setTxtData(notificationMarketing, jsonObj, MarketingData.Notification.FOLDED_TXT_RES[foldedType][i]);
            }

            for (int i = 0; i < MarketingData.Notification.EXPANDED_TXT_RES[expandedType].length; i++) {
                setTxtData(notificationMarketing, jsonObj, MarketingData.Notification.EXPANDED_TXT_RES[expandedType][i]);
            }

            ArrayList<MarketingLink> objects = MarketingLink.parse(jsonObj);
            // The whole message is rejected when the parsed link list fails validation against
            // "1".
            if (!MarketingLink.isValid(objects, "1")) {
                SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. invalid landing page");
                throw new InternalException.WrongMarketingDataException();
            }
            notificationMarketing.setMarketingLinks(objects);
            

        } catch(JSONException e) {
            SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    @Override
    public void parseImageContents(Context context, Marketing marketing) throws InternalException.WrongMarketingDataException, 
                                                                            InternalException.InvalidArgumentException {

        if (context == null || marketing == null) {
            throw new InternalException.InvalidArgumentException();
        }

        // The image directory is derived from the message id, and every image is looked up inside
        // it.
        String imgDirectory = MarketingData.getImgDirectory(context, marketing.getMid());
        NotificationMarketing notificationMarketing = (NotificationMarketing)marketing;

        int foldedType = notificationMarketing.getFoldedType() - 1;
        int expandedType = notificationMarketing.getExpandedType() - 1;

        // Uses the same 1-based to 0-based shift as the text tables, once for the folded row and
        // once for the expanded row.
        for (int i = 0; i < MarketingData.Notification.FOLDED_IMG_RES[foldedType].length; i++) {
            setImgData(imgDirectory, notificationMarketing, MarketingData.Notification.FOLDED_IMG_RES[foldedType][i]);
        }

        for (int i = 0; i < MarketingData.Notification.EXPANDED_IMG_RES[expandedType].length; i++) {
            setImgData(imgDirectory, notificationMarketing, MarketingData.Notification.EXPANDED_IMG_RES[expandedType][i]);
        }      
    }

    private void setTxtData(NotificationMarketing notification, JSONObject json, String resourceTxt)
            throws JSONException, InternalException.InvalidArgumentException {

        if (notification == null || json == null || TextUtils.isEmpty(resourceTxt)) {
            throw new InternalException.InvalidArgumentException();
        }

        // contentTitle and contentText are required because getString throws when they are
        // missing. subContentText is optional and falls back to null. Any other key name is
        // ignored.
        if ("contentTitle".equals(resourceTxt)) {
            notification.setContentTitle(applyLRMUnicode(json.getString(resourceTxt),false));

        } else if ("contentText".equals(resourceTxt)) {
            notification.setContentText(applyLRMUnicode(json.getString(resourceTxt),false));

        } else if ("subContentText".equals(resourceTxt)) {
            notification.setSubContentText(applyLRMUnicode(json.optString(resourceTxt, null),false));
        }
    }

    private void setImgData(String imgDirectory, NotificationMarketing notification, String resourceImg)
            throws InternalException.WrongMarketingDataException, InternalException.InvalidArgumentException {

        if (TextUtils.isEmpty(imgDirectory) || notification == null || TextUtils.isEmpty(resourceImg)) {
            throw new InternalException.InvalidArgumentException();
        }

        if ("flip_f".equals(resourceImg)
                || "flip_e".equals(resourceImg)) {

            // flipper images are numbered from 1; at least the first one must exist
            for (int i = 1; i <= 10; i++) {
                // Looks for files named resourceImg plus a number with any allowed extension. If
                // flip_e1 to flip_e3 exist and flip_e4 does not, three paths are added. Files
                // after a gap are never reached, and at most ten are read.
                String imgPath = FileIOUtil.findCertainExtension(imgDirectory, resourceImg + i, MarketingData.IMAGE_FILE_EXTENSIONS);

                if (imgPath == null) {
                    // A missing first image fails the message, while a missing later one just ends
                    // the sequence.
                    if (i == 1) {
                        throw new InternalException.WrongMarketingDataException();
                    } else {
                        break;
                    }
                }

                if ("flip_f".equals(resourceImg)) {
                    notification.putFoldedFlipperPaths(imgPath);
                } else {
                    notification.putExpandedFlipperPaths(imgPath);
                }
            }
        } else {
            String imgPath = FileIOUtil.findCertainExtension(imgDirectory, resourceImg, MarketingData.IMAGE_FILE_EXTENSIONS);
            
            // Icons are optional, so a null path is stored as is. Every other image name requires
            // a file.
            if ("largeIcon".equals(resourceImg)) {
                notification.setLargeIconPath(imgPath);

            } else if ("smallIcon".equals(resourceImg)) {
                notification.setSmallIconPath(imgPath);

            } else {
                // A missing bigPicture or banner throws. An unrecognized name whose file exists is
                // silently ignored.
                if (imgPath == null) {
                    throw new InternalException.WrongMarketingDataException();

                } else if ("bigPicture".equals(resourceImg)) {
                    notification.setBigPicturePath(imgPath);
                    
                } else if ("banner".equals(resourceImg)) {
                    notification.setBannerPicturePath(imgPath);
                }
            }
        }
    }
}
