/*
 * Triggers loadPersonalizationAgreementVersionStatus on the remote repository: executeUseCase
 * writes a debug log line first, then makes the call, which takes no arguments, so the request
 * values carry no data.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.Objects;

public class GetPersonalizationAgreementVersionStatus extends UseCase<GetPersonalizationAgreementVersionStatus.RequestValues> {
    private final static String TAG = "GetAudioDataStatus";
    private final AssistantHomeRemoteContract repository;

    public GetPersonalizationAgreementVersionStatus(AssistantHomeRemoteContract repository) {
        // A null repository fails here with a NullPointerException rather than during execution.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        PLog.d(TAG, "executeUseCase", "executing");
        repository.loadPersonalizationAgreementVersionStatus();
    }

    /**
     * Empty type that exists only to fill the UseCase type parameter.
     */
    public static final class RequestValues implements UseCase.RequestValues {
    }
}
