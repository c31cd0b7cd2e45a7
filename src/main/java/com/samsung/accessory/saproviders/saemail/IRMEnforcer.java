package com.samsung.accessory.saproviders.saemail;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailUtils;

/**
 * Looks up the IRM license flag of messages.
 *   
 */
public class IRMEnforcer {

	public static final int IRM_DEFAULT_CODE = -1;
	public static final String IRM_LICENSE_FLAG = "IRMLicenseFlag";
	static IRMEnforcer sInstance = null;
	private Context mContext = null;
	
	/**
	 * The context is kept for the life of the process, since this instance is cached in sInstance.
	 */
	private IRMEnforcer(Context context) {
		mContext = context;
	}

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized IRMEnforcer getInstance(Context context) {
        if (sInstance == null) {
        	sInstance = new IRMEnforcer(context);
        }
        return sInstance;
    }
    
    /**
     * Returns the IRM license flag value of a message.
     * @param messageId mail id of the message
     * @return IRM License flag from the database.
     * If Cursor has any problem cases, this function returns a value of IRM_DEFAULT_CODE (-1).
     */
    public int getIRMLicenseFlag(long messageId){
    	Cursor C = null;
    	int flag = IRM_DEFAULT_CODE;
    	Uri uri = ContentUris.withAppendedId(SAEmailConfig.getMessageUri(), messageId);
		String[] projection = {IRM_LICENSE_FLAG};
		try{
		    C = mContext.getContentResolver().query(uri,projection, null, null, null);
			// Only the first row is read; an empty or null cursor leaves the flag at
			// IRM_DEFAULT_CODE.
			if (C != null && C.getCount() > 0) {
				C.moveToFirst();
			    flag = C.getInt(C.getColumnIndex(IRM_LICENSE_FLAG));
		    }
		} catch (Exception exception) {
			// Any query failure, including a missing column, is logged and the default -1 is
			// returned instead of being thrown.
			SAEmailNotiLogs.LogE("IRMEnforcer", exception.toString());
		} finally {
			SAEmailUtils.closeCursor(C);
		}
		
		return flag;
    }    
    
}
