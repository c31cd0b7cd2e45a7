/*
 * Parses a popup campaign's data into a PopupMarketing in three stages. parseUserData reads the
 * disturb flag and the style JSON: template type, bottom bar, close button, button alignment and
 * palette colours. parseTextContents then uses the stored template type and bottom-bar flag to
 * read the body, web URL and buttons from the "pop" resource. parseImageContents uses the same
 * template type to find the main image file in the campaign's image directory. Because the later
 * two stages index tables by the template type, parseUserData must run first.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.FileIOUtil;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupMarketingParser extends MarketingParser {

    @Override
    public void parseUserData(Context context, Marketing marketing, JSONObject data) throws InternalException.WrongMarketingDataException {
        super.parseUserData(context, marketing, data);
        PopupMarketing obj = (PopupMarketing) marketing;
        try {
            // Only the value 1 turns disturb on; a missing key or any other number leaves it off.
            boolean isDisturbOn = (1 == data.optInt("disturb", 0));
            obj.setIsDisturbOn(isDisturbOn);
            // Test messages always get disturb on, whatever the payload says.
            if (obj.isTestMsg()) {
                obj.setIsDisturbOn(true);
            }

            // getInt throws if "pop" is absent or not numeric, and that rejects the campaign
            // through the catch below.
            JSONObject style = new JSONObject(obj.getStyle());
            obj.setTemplateType(style.getInt("pop"));

            // Bottom bar and close button default to visible when their keys are missing.
            boolean isShowBottom = (1 == style.optInt("bottom", 1));
            obj.setIsBottomVisible(isShowBottom);

            boolean isShowClose = (1 == style.optInt("close", 1));
            obj.setIsCloseButtonVisible(isShowClose);

            int buttonAlign = style.optInt("btnalign", 1);
            obj.setButtonAlign(buttonAlign);

            // Without a palette every colour falls back to its default; with one, each entry falls
            // back on its own, so a palette with only "bg" still gets default text and line
            // colours.
            JSONObject colorPalette = style.optJSONObject("color");
            if (null == colorPalette) {
                obj.setBackgroudColor(-328966);
                obj.setBottomColor(-657931);
                obj.setTextColor(-570425344);
                obj.setButtonTextColor(-570425344);
                obj.setLineColor(-1644826);
            } else {
                obj.setBackgroudColor(parseColor(colorPalette.optString("bg"), -328966));
                obj.setBottomColor(parseColor(colorPalette.optString("bottom"), -657931));
                obj.setTextColor(parseColor(colorPalette.optString("text"), -570425344));
                obj.setButtonTextColor(parseColor(colorPalette.optString("btntext"), -570425344));
                obj.setLineColor(parseColor(colorPalette.optString("line"), -1644826));
            }
        } catch (Exception e) {
            // Every failure here, including an unparsable style string, is logged and turned into
            // WrongMarketingDataException, so callers handle one error type.
            SmpLog.w(TAG, marketing.getMid(), "invalid userdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    /**
     * Returns the default for null, empty or unparsable input; for example "#FF0000" parses, while
     * "notacolor" makes Color.parseColor throw and yields defaultColor.
     */
    private int parseColor(String colorStr, int defaultColor) {
        if(TextUtils.isEmpty(colorStr)) return defaultColor;
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    @Override
    public void parseTextContents(Marketing marketing, JSONObject obj) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if (marketing == null || obj == null) throw new InternalException.InvalidArgumentException();

        PopupMarketing destination = (PopupMarketing) marketing;
        try {
            JSONObject resData = obj.getJSONObject("pop");

            // Template type is 1-based, so "pop":1 selects row 0 of TXT_RES.
            int resTypeIndex = destination.getTemplateType() - 1;

            // parsing text data
            for(int i = 0; i < MarketingData.Popup.TXT_RES[resTypeIndex].length; i++) {
                 setTxtData(destination, resData, MarketingData.Popup.TXT_RES[resTypeIndex][i]);
            }
            // Buttons are read only when the bottom bar is shown; btn1 is then required because
            // getJSONObject throws if it is missing, while btn2 is optional.
            if (destination.isBottomVisible()) {
                JSONObject btn1Data = resData.getJSONObject("btn1");
                String button1Text = btn1Data.getString("text");

                // Labels are cut to 10 characters; "Shop the summer sale" becomes "Shop the s".
                destination.setButton1Text( button1Text.length() > 10 ?
                                                button1Text.substring(0, 10) :
                                                button1Text );
                destination.setButton1Links(MarketingLink.parse(btn1Data));
                // A button whose links fail validation rejects the whole campaign rather than
                // showing a dead button.
                if (!MarketingLink.isValid(destination.getButton1Links(), "2")) {
                    SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. invalid landing page");
                    throw new InternalException.WrongMarketingDataException();
                }

                JSONObject btn2Data = resData.optJSONObject("btn2");
                if (btn2Data!=null) {
                    String button2Text = btn2Data.getString("text");
                    destination.setButton2Text( button2Text.length() > 10 ?
                                                    button2Text.substring(0, 10) :
                                                    button2Text );
                    destination.setButton2Links(MarketingLink.parse(btn2Data));
                    if (!MarketingLink.isValid(destination.getButton2Links(), "2")) {
                        SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. invalid landing page");
                        throw new InternalException.WrongMarketingDataException();
                    }
                }
            }
        } catch (JSONException e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid resource file. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    @Override
    public void parseImageContents(Context context, Marketing marketing) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if (context == null || marketing == null) throw new InternalException.InvalidArgumentException();

        String destinationImgDir = MarketingData.getImgDirectory(context, marketing.getMid());
        PopupMarketing popupMarketing = (PopupMarketing) marketing;

        // Image names come from the IMG_RES row chosen by the same 1-based template type.
        int resTypeIndex = popupMarketing.getTemplateType() - 1;

        for (int i = 0; i < MarketingData.Popup.IMG_RES[resTypeIndex].length; i++) {
            setImgData(destinationImgDir, popupMarketing, MarketingData.Popup.IMG_RES[resTypeIndex][i]);
        }
    }

    /**
     * Keys other than "body" and "web" are skipped. A missing key makes getString throw
     * JSONException, which parseTextContents turns into WrongMarketingDataException.
     */
    private void setTxtData(PopupMarketing marketing, JSONObject obj, String key)
            throws JSONException, InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if (marketing == null || obj == null || TextUtils.isEmpty(key)) throw new InternalException.InvalidArgumentException();

        if ("body".equals(key)) {

            // The body gets LRM marks added, then is rendered as HTML, and any rendering failure
            // rejects the campaign.
            String data = applyLRMUnicode(obj.getString("body"), true);
            try {
                marketing.setBodyText(Html.fromHtml(data));
            } catch (Exception e) {
                throw new InternalException.WrongMarketingDataException();
            }
        } else if ("web".equals(key)) {
            String webUrl = obj.getString(key);
            marketing.setWebUrl(webUrl);
        }
    }

    private void setImgData(String destinationDir, PopupMarketing marketing, String fileNameWithoutExt)
            throws InternalException.WrongMarketingDataException, InternalException.InvalidArgumentException {
        if (TextUtils.isEmpty(destinationDir) || marketing == null || TextUtils.isEmpty(fileNameWithoutExt)) throw new InternalException.InvalidArgumentException();

        // Only "popupmain" is resolved. The directory is searched for that base name with one of
        // the allowed image extensions, and no match rejects the campaign.
        if ("popupmain".equals(fileNameWithoutExt)) {
            String filePath = FileIOUtil.findCertainExtension(destinationDir, fileNameWithoutExt, MarketingData.IMAGE_FILE_EXTENSIONS);
            if (null == filePath) throw new InternalException.WrongMarketingDataException();
            marketing.setMainImagePath(filePath);
        }
    }
}
