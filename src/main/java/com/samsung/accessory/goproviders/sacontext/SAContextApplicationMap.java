/*
 * Maps unified application names back to original package names, using a flat list of pairs given
 * to the constructor. The constructor fills a two-column table, and revertToPackageName scans it
 * for a unified name.
 */
package com.samsung.accessory.goproviders.sacontext;

import android.util.Log;

import java.lang.reflect.Array;

public class SAContextApplicationMap{
	
	public static final String UNKNOWN_APP = "unknownapp";
	public static final int ORIGINAL_NAME = 0;
	public static final int UNIFIED_NAME = 1;
	public static final int TABLE_COLUMN = 2;
	public static final int PACKAGE_NAME = 0;
	public static final int ALT_NAME=1;
	public static final int ALT_TYPE=2;
	public static final String EXP_TYPE_ALTERNATIVE="alternative";
	public static final String EXP_TYPE_UNIFIED="unified";
	public static final boolean ALLOW_PACKAGE_NAME=true;
	/**
	 * Rows are indexed by PACKAGE_NAME, ALT_NAME and ALT_TYPE, with the type being
	 * EXP_TYPE_ALTERNATIVE or EXP_TYPE_UNIFIED.
	 */
	private String mExceptionalCase[][]={
			{"com.google.android.gsf", "com.google.android.talk", EXP_TYPE_ALTERNATIVE},
			{"com.android.mms.mms", "mms", EXP_TYPE_UNIFIED},
			{"com.android.mms.sms", "sms", EXP_TYPE_UNIFIED},
			{"com.android.messaging.mms", "mms", EXP_TYPE_UNIFIED},
			{"com.android.messaging.sms", "sms", EXP_TYPE_UNIFIED}
		};
	
	
    private static final String TAG = "SAContextApplicationMap";
    
    private String[][] mApplicationMap;
     
    /**
     * applications alternates original and unified names, so {"com.a","a","com.b","b"} fills rows
     * (com.a, a) and (com.b, b). A null or odd-length array leaves the table null.
     */
    public SAContextApplicationMap(String[] applications){
    	if((applications == null) || (applications.length%2 !=0)){
    		Log.e(TAG,"ApplicationMap : Apps should be paired ");
    		return;
    	}
    	// Rows beyond length/2 stay null and never equal a lookup name.
    	mApplicationMap = new String[applications.length][TABLE_COLUMN];
    	int i=0;
    	for (; i<applications.length/2;i++) {
    		mApplicationMap[i][ORIGINAL_NAME] = applications[i*TABLE_COLUMN + ORIGINAL_NAME];
    		mApplicationMap[i][UNIFIED_NAME] = applications[i*TABLE_COLUMN + UNIFIED_NAME];
    	}
    	
    }

    

 
    /**
     * Returns the first matching original name, or the input unchanged; a null table or argument
     * gives UNKNOWN_APP.
     */
    public String revertToPackageName(String application) {
        if ((mApplicationMap == null) || (application == null)) {return UNKNOWN_APP;}
        
        for (int i = 0; i < mApplicationMap.length; i++){
        	if (application.equals(mApplicationMap[i][UNIFIED_NAME])) {
                return mApplicationMap[i][ORIGINAL_NAME];
            }
        }
        
        return application;
    }

}
