/*
 * Declares the remote side: three load methods that take a Context, one each for BixbySaInfo,
 * SaPlace and SaProfile. Matching getters expose the current remote results as LiveData. It also
 * declares the same loadSaInfo and getSaInfo pair as SaInfoLocalContract.
 */
package com.samsung.android.bixbywatch.data.domain.sainfo;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.entity.sainfo.SaPlace;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;

public interface SaInfoRemoteContract {

    void loadBixbySaInfo(Context context);

    void loadSaPlace(Context context);

    void loadSaProfile(Context context);

    LiveData<BixbySaInfo> getCurrenBixbySaInfoFromRemote();

    LiveData<SaPlace> getCurrentSaPlaceFromRemote();

    LiveData<SaProfile> getCurrentSaProfileFromRemote();

    void loadSaInfo();

    BixbySaInfo getSaInfo();
}
