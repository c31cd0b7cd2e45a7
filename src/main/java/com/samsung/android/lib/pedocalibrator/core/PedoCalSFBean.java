package com.samsung.android.lib.pedocalibrator.core;

/**
 * This class defines a SF bean
 */
public class PedoCalSFBean {
	/**
	 * Starts at 2, which matches PEDOCAL_SF_NOT_UPDATED, so a new bean reads as not updated.
	 */
	private int updatedSF = 2;
	private float[] sf = new float[PedoCalibrationConstants.PEDOCAL_GENE_INDIVIDUAL_TOTAL_SIZE];
	private int geneIdx;
	private float geneVal;
	/**
	 * A constructor of PedoCalSFBean
	 */
	protected PedoCalSFBean() {
		// Every factor starts at 1.0, a neutral multiplier.
		for (int idx = 0; idx < PedoCalibrationConstants.PEDOCAL_GENE_INDIVIDUAL_TOTAL_SIZE; idx++) {
			sf[idx] = 1.0f;
		}
		geneIdx = 0;
		geneVal	= 0;
	}
	/**
	 * A function isUpdatedSF
	 */
	public final int isUpdatedSF() {
		return updatedSF;
	}
	/**
	 * A function setUpdatedSF
	 */
	protected final void setUpdatedSF(int bIsUpdatedSF) {
		this.updatedSF = bIsUpdatedSF;
	}
	/**
	 * A function getSF
	 */
	public final float[] getSF() {
		// The internal array is returned directly, so callers can change the bean's contents.
		return sf;
	}
	/**
	 * A function setSF
	 */
	protected final void setSF(float[] gotSF) {
		/* Deep copy */
		this.sf = gotSF.clone();
	}
	/**
	 * A function getGeneIdx
	 */
	public final int getGeneIdx() {
		return geneIdx;
	}
	/**
	 * A function setGeneIdx
	 */
	protected final void setGeneIdx(int geneIdx) {
		this.geneIdx = geneIdx;
	}
	/**
	 * A function getGeneVal
	 */
	public final float getGeneVal() {
		return geneVal;
	}
	/**
	 * A function setGeneVal
	 */
	protected final void setGeneVal(float geneVal) {
		this.geneVal = geneVal;
	}
}
