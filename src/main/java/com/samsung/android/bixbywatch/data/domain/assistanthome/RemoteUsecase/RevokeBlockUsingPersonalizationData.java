/*
 * Forwards a version string to the repository's revokeBlockUsingPersonalizationData call; it is
 * the counterpart of GrantBlockUsingPersonalizationData, with an identical request shape.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class RevokeBlockUsingPersonalizationData extends UseCase<RevokeBlockUsingPersonalizationData.RequestValues>{
    private final AssistantHomeRemoteContract repository;

    public RevokeBlockUsingPersonalizationData(AssistantHomeRemoteContract repository) {
        // Rejects a null repository immediately with NullPointerException.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // A null version is passed on unchecked; a null requestValues throws NullPointerException
        // before the repository is reached.
        repository.revokeBlockUsingPersonalizationData(requestValues.getVersion());
    }
    public static final class RequestValues implements UseCase.RequestValues{
        private String version;
        public RequestValues(String version) {
            this.version = version;
        }
        public String getVersion(){
            return this.version;
        }
    }
}
