package com.samsung.accessory.goproviders.sacontact.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2RawContactEntity;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBManager;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Brings the accessory contacts store up to date with the phone's contacts provider: raw
 * contacts only on the phone are copied in, those only in the store are removed, and those whose
 * last-updated time on the phone is newer than the stored one are reconciled row by row.
 */
public class SAContactSyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "SAContactSyncTask";

    private final Context mContext;

    public SAContactSyncTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SAContactDBManager manager = SAContactDBManager.getInstance();
        manager.initializing(mContext);

        ArrayList<SAContactB2RawContactEntity> phoneContacts = manager.getRawContactsFromContactDB(0L);
        if (isCancelled()) {
            return null;
        }
        ArrayList<SAContactB2RawContactEntity> storedContacts = manager.getRawContactsFromSAContactDB(0L);

        HashMap<String, Long> storedTimes = new HashMap<>();
        for (SAContactB2RawContactEntity entity : storedContacts) {
            storedTimes.put(entity.getRawContactId(), entity.getCreationTime());
        }

        ArrayList<String> insertIds = new ArrayList<>();
        ArrayList<String> updateIds = new ArrayList<>();
        for (SAContactB2RawContactEntity entity : phoneContacts) {
            Long storedTime = storedTimes.remove(entity.getRawContactId());
            if (storedTime == null) {
                insertIds.add(entity.getRawContactId());
            } else if (entity.getCreationTime() > storedTime) {
                updateIds.add(entity.getRawContactId());
            }
        }
        // What is left in the map is no longer on the phone.
        ArrayList<String> deleteIds = new ArrayList<>(storedTimes.keySet());

        SAContactB2LogUtil.I(TAG, "doInBackground insert=" + insertIds.size() + ", update=" + updateIds.size()
                + ", delete=" + deleteIds.size());
        if (isCancelled()) {
            return null;
        }
        if (!deleteIds.isEmpty()) {
            manager.processDelete(deleteIds);
        }
        if (!insertIds.isEmpty()) {
            manager.processInsert(insertIds);
        }
        if (!updateIds.isEmpty()) {
            manager.processUpdate(updateIds);
        }
        return null;
    }
}
