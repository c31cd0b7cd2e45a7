/*
 * Holds a pressure tendency as two strings, a code and its localized text, stored and returned
 * unchanged.
 */
package com.samsung.android.weather.network.v2.response.gson.accu.sub;

public class AccuPressureTendencyGson {
  String Code;
  String LocalizedText;

  public String getCode() {
    return Code;
  }

  public void setCode(String value) {
    this.Code = value;
  }

  public String getLocalizedText() {
    return LocalizedText;
  }

  public void setLocalizedText(String value) {
    this.LocalizedText = value;
  }
}
