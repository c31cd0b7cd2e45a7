/*
 * Holds three values for one barcode (a file path, its value and an expiry time) as a mutable bean
 * with plain getters and setters; nothing is validated, so null strings and every long expiry
 * value are stored as given.
 */
package com.dalvarel.IProtocol.beans;

public class BarCodeBean {

	/**
	 * <pre>
	 * barCodeFilePath --> the file path 
	 * barcodeValue --> the value of barcode
	 * expireTime --> the time when the barcode expires
	 */
	private String barCodeFilePath;
	private String barcodeValue;
	private long expireTime;

	/**
	 * Leaves both strings null and expireTime at 0 until the setters run.
	 */
	public BarCodeBean() {
	}

	/**
	 * Sets all three fields in one call, in the order they are declared.
	 */
	public BarCodeBean(String barCodeFilePath, String barcodeValue, long expireTime) {
		this.barCodeFilePath = barCodeFilePath;
		this.barcodeValue = barcodeValue;
		this.expireTime = expireTime;
	}

	public String getBarCodeFilePath() {
		return barCodeFilePath;
	}

	public void setBarCodeFilePath(String barCodeFilePath) {
		this.barCodeFilePath = barCodeFilePath;
	}

	public String getBarcodeValue() {
		return barcodeValue;
	}

	public void setBarcodeValue(String barcodeValue) {
		this.barcodeValue = barcodeValue;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

}
