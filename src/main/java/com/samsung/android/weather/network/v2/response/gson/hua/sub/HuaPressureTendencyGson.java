/*
 * Pairs a tendency Code with its LocalizedText, both kept as Strings, so the code is compared as
 * text rather than as a number; nothing ties the text to the code.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

public class HuaPressureTendencyGson {
    String Code;
    String LocalizedText;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getLocalizedText() {
        return LocalizedText;
    }

    public void setLocalizedText(String localizedText) {
        LocalizedText = localizedText;
    }
}
