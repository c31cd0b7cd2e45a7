package com.att.halox.common.pluginBoss.RemoteConfigurations;

import com.dorrira.OpenCarrierDetector.MobileCarrierID;

/**
 * Root-interface for holding all the remote configurations.
 *
 */
public interface HaloXRemoteConfig {
	
	/**
	 * get an array of supported-carrier names
	 *
	 * @return return an array of supported-carrier names
	 */
	public MobileCarrierID[] getSupportedCarriers();
	
	/**
	 * get an array of carrier's MCC_MNCs
	 *
	 * @return return an array of mccs for one carrier
	 */
	public String[] getCarriersMCC_MNCArrays(MobileCarrierID carrierName);
	
	/**
	 * get an minimum app version here, 
	 * it is used for decide if your PC is able to run the library or not.
	 * below this minimum version, the PC will be not allowed to run the library.
	 *
	 * @return return the minimum app version
	 */
	public String getMinimumAppVersion();
	
	/**
	 * get an minimum android API level here, 
	 * it is used for decide if your phone is able to run the library or not.
	 * below this minimum API Level, the phone will be not allowed to run the library
	 *
	 * @return return the minimum API level
	 */
	public int getMinimumApiLevel();
	
	/**
	 * get an full response from remote
	 *
	 * @return return the full response
	 */
	public String getFullResponse();
	
	/**
	 * get an error title by error ID
	 *
	 * @return return the error title
	 */
	public String getErrorTitleByErrorNumber(String errorCode);
	
	
	/**
	 * get an error message by error ID
	 *
	 * @return return the error message
	 */
	public String getErrorMsgByErrorNumber(String errorCode);
}
