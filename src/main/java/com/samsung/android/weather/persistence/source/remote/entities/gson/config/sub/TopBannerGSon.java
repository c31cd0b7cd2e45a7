/*
 * Describes the top banner in the detail configuration, with three timing values kept as raw
 * strings and a list of banner contents. All four fields carry @Expose, so Gson fills them even
 * when it is built to exclude unannotated fields.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub;

import com.google.gson.annotations.Expose;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class TopBannerGSon extends GSonBase {

	/**
	 * The timings stay strings here, so any conversion to numbers happens in the code that reads
	 * them, and a missing key leaves null.
	 */
	@Expose
	String viStartDelay;
	@Expose
	String viStartDuration;
	@Expose
	String contentRollingDuration;
	@Expose
	List<TopBannerContentGSon> contents;

	public String getViStartDelay() {
		return viStartDelay;
	}

	public void setViStartDelay(String viStartDelay) {
		this.viStartDelay = viStartDelay;
	}

	public String getViStartDuration() {
		return viStartDuration;
	}

	public void setViStartDuration(String viStartDuration) {
		this.viStartDuration = viStartDuration;
	}

	public String getContentRollingDuration() {
		return contentRollingDuration;
	}

	public void setContentRollingDuration(String contentRollingDuration) {
		this.contentRollingDuration = contentRollingDuration;
	}

	public List<TopBannerContentGSon> getContents() {
		return contents;
	}

	public void setContents(List<TopBannerContentGSon> contents) {
		this.contents = contents;
	}

	/**
	 * contents prints through the list's own toString, so each element's toString shapes the
	 * output.
	 */
	@Override public String toString() {
		return "TopBannerGSon{" + "viStartDelay=" + viStartDelay + "viStartDuration=" + viStartDuration + "contentRollingDuration="
			+ contentRollingDuration + "contents=" + (contents == null ? null : contents.toString()) + '}';
	}

}
