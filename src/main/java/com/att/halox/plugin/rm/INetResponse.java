/*
 * Callback that receives each finished request together with its parsed JSON value.
 */
package com.att.halox.plugin.rm;

import com.att.halox.plugin.rm.json.JsonValue;

@Deprecated
public interface INetResponse {
	final String HTML_DATA = "html";
	final String IMG_DATA = "img";
	void response(INetRequest request, JsonValue value);
}
