/*
 * Holds a size string and a list of image entries read from JSON; the list is stored and returned
 * by reference and is null if absent.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import java.util.List;

public class AccuSatelliteGSon {
	String Size;
	
	List<AccuImageGSon> Images;
	
	public List<AccuImageGSon> getImages() {
		return Images;
	}

	public void setImages(List<AccuImageGSon> images) {
		Images = images;
	}

	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
}
