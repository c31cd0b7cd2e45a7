/*
 * Declares local-side access to BixbySaInfo, SaPlace and SaProfile as LiveData, with each getter
 * taking a fromRemote flag. It also declares loadSaInfo and getSaInfo, which returns a BixbySaInfo
 * directly rather than as LiveData.
 */
package com.samsung.android.bixbywatch.data.domain.sainfo;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.entity.sainfo.SaPlace;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;

public interface SaInfoLocalContract {

    LiveData<BixbySaInfo> getBixbySaInfo(boolean fromRemote);

    LiveData<SaPlace> getSaPlace(boolean fromRemote);

    LiveData<SaProfile> getSaProfile(boolean fromRemote);

    void loadSaInfo();

    BixbySaInfo getSaInfo();
}
