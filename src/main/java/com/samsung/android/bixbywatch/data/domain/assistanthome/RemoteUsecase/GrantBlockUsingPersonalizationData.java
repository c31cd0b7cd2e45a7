/*
 * Forwards a version string to the remote repository's grantBlockUsingPersonalizationData call,
 * doing no checking or transformation of its own.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GrantBlockUsingPersonalizationData extends UseCase<GrantBlockUsingPersonalizationData.RequestValues>{
    private final AssistantHomeRemoteContract repository;

    public GrantBlockUsingPersonalizationData(AssistantHomeRemoteContract repository) {
        // A null repository fails here with a NullPointerException whose message is "repository is
        // null", so a wiring mistake shows up at construction, not at the first execute.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // A null requestValues throws NullPointerException here, while a null version is handed on
        // as is.
        repository.grantBlockUsingPersonalizationData(requestValues.getVersion());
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
