/*
 * Requests an id for a device by sending its device id type and value to the base URL plus appId
 * plus "smpid", without gzip.
 */
package com.samsung.android.sdk.smp.data;

import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.network.NetworkParameter;

import org.json.JSONException;
import org.json.JSONObject;

class SmpIdRequest extends NetworkJSonRequest {

  private String appId;
  private String dtype;
  private String did;

  SmpIdRequest(String appId, String dtype, String did) {
    this.appId = appId;
    this.dtype = dtype;
    this.did = did;
  }

  @Override
  public String getServerUrl() {
    return NetworkParameter.getBaseUrl().buildUpon().appendPath(appId).appendPath("smpid").toString();
  }

  @Override
  public int getRequestMethod() {
    return 1;
  }

  @Override
  protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
    try {
      JSONObject jsonObject = new JSONObject();
      // With org.json, a null dtype or did removes the key, so that field is left out of the body.
      jsonObject.put("type",  this.dtype);
      jsonObject.put("value", this.did);

      return jsonObject;
    } catch (JSONException e) {
      throw new InternalException.InvalidDataException();
    }
  }

  @Override
  public boolean isGzipEnabled() {
      return false;
  }
}
