/*
 * Holds a size label and a list of image entries; the list is stored and returned by reference,
 * never copied.
 */
package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import java.util.List;

public class AccuSatelliteGSon {
  String Size;
  List<AccuImageGSon> Images;

  public String getSize() {
    return Size;
  }

  public void setSize(String value) {
    this.Size = value;
  }

  public List<AccuImageGSon> getImages() {
    return Images;
  }

  public void setImages(List<AccuImageGSon> value) {
    this.Images = value;
  }
}
