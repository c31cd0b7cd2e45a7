/*
 * One content entry of the dispute configuration, holding a sales code, a boolean flag and a list
 * of strings read from JSON.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub;

import com.google.gson.annotations.Expose;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class DisputeContentGSon extends GSonBase {

	@Expose String salesCode;
	boolean blockContent;
	List<String> contents;

	public String getSalesCode() {
		return salesCode;
	}

	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}

	public boolean isBlockContent() {
		return blockContent;
	}

	public void setBlockContent(boolean blockContent) {
		this.blockContent = blockContent;
	}

	public List<String> getContents() {
		return contents;
	}

	public void setContents(List<String> contents) {
		this.contents = contents;
	}

	/**
	 * contents is null-checked before its toString is called.
	 */
	@Override public String toString() {
		return "DisputeContentGSon{" + "salesCode =" + salesCode + "blockContent =" + blockContent + "contents =" + (contents == null ? null : contents.toString())
			+ '}';
	}
}
