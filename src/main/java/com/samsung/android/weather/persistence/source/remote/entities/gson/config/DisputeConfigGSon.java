/*
 * Holds two lists from the dispute block of the remote configuration, notation entries and content
 * entries, each keyed by a sales code. RemoteConfigGSon reaches this object through its dispute
 * field.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.config;

import com.google.gson.annotations.Expose;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub.DisputeContentGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub.DisputeNotationGSon;

import java.util.List;

public class DisputeConfigGSon extends GSonBase {

	/**
	 * Both lists stay null, not empty, when their keys are absent, so callers must check before
	 * iterating.
	 */
	@Expose List<DisputeNotationGSon> notation;
	@Expose List<DisputeContentGSon> content;

	public List<DisputeNotationGSon> getNotation() {
		return notation;
	}

	public void setNotation(List<DisputeNotationGSon> notation) {
		this.notation = notation;
	}

	public List<DisputeContentGSon> getContent() {
		return content;
	}

	public void setContent(List<DisputeContentGSon> content) {
		this.content = content;
	}

	/**
	 * The ternaries guard the calls to the lists' toString, and the labels follow one another with
	 * no separator between values.
	 */
	@Override public String toString() {
		return "DisputeConfigGSon{" + "notation =" + (notation == null ? null : notation.toString()) + "content =" + (content != null ? content.toString()
			: null)
			+ '}';
	}
}
