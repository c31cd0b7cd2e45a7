/*
 * Adds one nested detail object to the location fields it inherits from AccuCommonLocalGSon; the
 * object is null until set.
 */
package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.accu.AccuCommonLocalGSon;

public class AccuLocationGSon extends AccuCommonLocalGSon {
  AccuDetailGSon Details;

  public AccuDetailGSon getDetails() {
    return Details;
  }

  public void setDetails(AccuDetailGSon value) {
    this.Details = value;
  }
}
