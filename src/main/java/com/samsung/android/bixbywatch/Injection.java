/*
 * Static locator that every activity and ViewModel in this package uses to obtain collaborators.
 * Most methods return shared instances: the two use-case handler singletons, SAPConnectionManager
 * as the DeviceInterface, and repositories from the RepositoryHolder singleton.
 * providePresentationFactory instead creates a new object on each call. Callers depend only on the
 * returned contracts, so switching an implementation means changing this class alone.
 */
package com.samsung.android.bixbywatch;

import android.content.Context;

import com.samsung.android.bixbywatch.data.domain.accountlinking.AccountLinkingContract;
import com.samsung.android.bixbywatch.data.domain.appupdate.AppUpdateLocalContract;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoLocalContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCaseHandler;
import com.samsung.android.bixbywatch.data.repository.Repositories.RepositoryHolder;
import com.samsung.android.bixbywatch.data.repository.UseCaseHandler;
import com.samsung.android.bixbywatch.entity.parameters.BixbyAppUpdateInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;
import com.samsung.android.bixbywatch.sap.DeviceInterface;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;

public class Injection {

    public static EventUseCaseHandler provideEventUseCaseHandler() {
        return EventUseCaseHandler.getInstance();
    }

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    /**
     * The DeviceInterface contract is backed by the SAPConnectionManager singleton.
     */
    public static DeviceInterface provideDeviceInterface() {
        return SAPConnectionManager.getInstance();
    }

    /**
     * Creates a new instance on each call. PresentationFactoryImpl holds only a static tag, so
     * separate instances behave the same.
     */
    public static PresentationFactory providePresentationFactory() {
        return new PresentationFactoryImpl();
    }

    public static BixbyConfigLocalContract provideBixbyConfigRepository() {
        return RepositoryHolder.getInstance().getBixbyConfigRepository();
    }

    /**
     * Passes context, client info, cp and cpVersion through to RepositoryHolder, unlike the
     * no-argument provideAssistantHomeRepository below.
     */
    public static AssistantHomeLocalContract getAssistantHomeRepository(Context context,
                                                                        BixbyClientInfo baseParams,
                                                                        String cp,
                                                                        String cpVersion){
        return RepositoryHolder.getInstance().getAssistantHomeRepository(context, baseParams, cp, cpVersion);
    }

    /**
     * V2 form, which takes a single BixbyClientInfoV2 in place of separate context, cp and
     * cpVersion.
     */
    public static AssistantHomeLocalContract getAssistantHomeRepositoryV2(BixbyClientInfoV2 baseClient){
        return RepositoryHolder.getInstance().getAssistantHomeRepositoryV2(baseClient);
    }

    public static AssistantHomeLocalContract provideAssistantHomeRepository() {
        return RepositoryHolder.getInstance().getAssistantHomeRepository();
    }

    public static SaInfoLocalContract provideSaInfoRepository(Context context) {
        return RepositoryHolder.getInstance().getSaInfoRepository(context);
    }

    /**
     * MainViewModel calls this from its constructor with the update params it has just filled in.
     */
    public static AppUpdateLocalContract provideAppUpdateRepository(Context context,
                                                                    BixbyAppUpdateInfo params) {
        return RepositoryHolder.getInstance().getAppUpdateRepository(context, params);
    }

    public static AccountLinkingContract provideAccountLinkingRepository(){
        return RepositoryHolder.getInstance().getAccountLinkingRepository();
    }
}
