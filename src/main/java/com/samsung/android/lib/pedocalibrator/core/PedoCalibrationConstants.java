/*
 * Holds the calibrator's shared settings: preference names and keys, status codes, gene and scale
 * factor ranges, GPS and walking frequency limits, buffer sizes and angle conversion factors. Most
 * are static final and fixed at compile time. The preference fields, PEDOCAL_GAMMA and
 * PEDOCAL_Q_LEARNING_RATE are plain statics, so code that can reach them can reassign them at
 * runtime.
 */
package com.samsung.android.lib.pedocalibrator.core;

/**
 * This class provides PEDO Calibration Constants
 * @class public class PedoCalibrationConstants
 *
 */
public class PedoCalibrationConstants {
	
	protected static final String PDC_VERSION = "16100600";	
	
	/**
	 * These are not final, so code in this package or in a subclass can reassign them while the
	 * app runs.
	 */
	protected static int PREF_ENCRYPTION_KEY_01			= 9;
	protected static int PREF_ENCRYPTION_KEY_02			= 36;
	protected static String PrefName					= "pdc";
	protected static String PREF_KEY_USER_PROFILE_GENDER	= "upg";
	protected static String PREF_KEY_USER_PROFILE_WEIGHT	= "upw";
	protected static String PREF_KEY_USER_PROFILE_HEIGHT	= "uph";
	protected static String PREF_KEY_SF						= "ups";

	/* For debug */
	public static final int	PEDOCAL_DEBUG_OFF				= 0;
	public static final int PEDOCAL_DEBUG_ON				= 1;
	
	/* For RL operation */
	public static final int PEDOCAL_RL_OPERATION			= 1;
	/**
	 * The two RL codes are 1 and 2, so an int flag of 0 matches neither of them.
	 */
	public static final int PEDOCAL_RL_NOT_OPERATION		= 2;
	
	/* For debug logging setting */
	public static final int	PEDOCAL_CONTEXT_SF_NOT_UPDATED	= 0;
	public static final int	PEDOCAL_CONTEXT_SF_UPDATED		= 1;
	public static final int	PEDOCAL_CONTEXT_DEBUGGING		= 2;
	
	/* For step status */	
	protected static final int PEDOCAL_STEP_STATUS_ETC		= 3;
	public static final int PEDOCAL_STEP_STATUS_WALK		= 1;
	public static final int PEDOCAL_STEP_STATUS_RUN			= 2;		
	
	/* Gene range for walking */
	protected static final float PEDOCAL_WALK_GENE_MAX = 2.8f;
	/**
	 * The walk and run ranges overlap between 2.1 and 2.8, so a value such as 2.5 lies inside
	 * both.
	 */
	protected static final float PEDOCAL_WALK_GENE_MIN = 1.5f;
	
	/* Gene range for running */
	protected static final float PEDOCAL_RUN_GENE_MAX = 4.4f;
	protected static final float PEDOCAL_RUN_GENE_MIN = 2.1f;
	
	/* For validation of user step length */
	protected static final int PEDOCAL_SF_UPDATED		= 1;
	/**
	 * A new PedoCalSFBean starts with updatedSF at 2, which is this NOT_UPDATED value, so a fresh
	 * bean reads as not updated until setUpdatedSF changes it.
	 */
	protected static final int PEDOCAL_SF_NOT_UPDATED	= 2;
	protected static final float PEDOCAL_SF_1ST_LPF_FACTOR		= 0.6f;
	protected static final float PEDOCAL_SF_1ST_LPF_FACTOR_RL	= 0.8f;
	protected static final float PEDOCAL_SF_2ND_LPF_FACTOR		= 0.3f;
	protected static final float PEDOCAL_SF_2ND_LPF_FACTOR_RL	= 0.3f;

	/* Range of DeltaGene value */
	protected static final float PEDOCAL_DELTA_GENE_MAX = 1.2f;
	/**
	 * Both bounds lie 0.2 from 1.0, so they bracket a ratio within 20 percent of one.
	 */
	protected static final float PEDOCAL_DELTA_GENE_MIN	= 0.8f;
	
	/* For gene calculation */
	public static final int PEDOCAL_EPOCH_FOR_BEARING = 10;
	
	/* For the look-up table data set */
	public static final int PEDOCAL_GENE_INDIVIDUAL_TOTAL_SIZE				= 20;
	public static final int PEDOCAL_GENE_INDIVIDUAL_SIZE_FOR_WALK			= 7;
	public static final int PEDOCAL_GENE_INDIVIDUAL_SIZE_FOR_RUN			= 12;
	public static double PEDOCAL_GAMMA 										= 0.1;
	/**
	 * These are public and not final, so any caller can change the learning values at runtime.
	 */
	public static double PEDOCAL_Q_LEARNING_RATE 							= 0.2;
	
	/* Validation for walking frequency */
	public static final double PEDOCAL_MAX_WALKING_FREQ						= 4.5;
	public static final double PEDOCAL_MIN_WALKING_FREQ						= 1.5;
	public static final double PEDOCAL_VALID_WF_DIFF_FOR_WALK				= 1.0;
	public static final double PEDOCAL_VALID_WF_DIFF_FOR_RUN				= 0.3;
	
	/* Validation for GPS data */
	public static final float PEDOCAL_GPS_MIN_VALID_ACCURACY				= 17;
	public static final double PEDOCAL_MAX_BEARING_DIFF						= 60;
	/**
	 * 6378137.0 metres and this E2 match the WGS84 ellipsoid's equatorial radius and first
	 * eccentricity squared.
	 */
	public static final double PEDOCAL_EARTH_RADIUS							= 6378137.0;
	public static final double PEDOCAL_E2									= 0.00669438000426092509163040242437;
	
	/* Validation for differential bearing */
	public static final double PEDOCAL_MAX_GPS_DISTANCE_FOR_1SEC			= 12.0;
	public static final double PEDOCAL_VALID_ACCUMUL_DISTANCE_DIFF_FOR_2SEC	= 7.0;
	public static final double PEDOCAL_VALID_ACCUMUL_DISTANCE_DIFF_FOR_4SEC	= 11.0;
	public static final double PEDOCA_MAX_HEADING_DIFF_RATE					= 0.5;
	
	/* For memory allocation */
	protected static final int PEDOCAL_MAX_ACCUMUL_MEAS						= 30;
	/**
	 * END_POINT follows MAX_ACCUMUL_MEAS, which is 30, and MID_POINT is 15, half of that; keep
	 * them in step if the buffer size changes.
	 */
	public static final int PEDOCAL_END_POINT								= PEDOCAL_MAX_ACCUMUL_MEAS;
	public static final int PEDOCAL_MID_POINT								= 15;
	
	/* Numeric values */
	public static final double PEDOCAL_DEGREE_TO_RADIAN						= 0.01745329;
	/**
	 * These approximate pi/180 and 180/pi, so their product is about 1.0.
	 */
	public static final double PEDOCAL_RADIAN_TO_DEGREE						= 57.29577951;
}
