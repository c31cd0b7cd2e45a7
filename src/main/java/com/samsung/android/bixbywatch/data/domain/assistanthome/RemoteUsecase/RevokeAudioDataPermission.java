/*
 * Forwards a prepared RequestAudioDataRevoke object to the repository's
 * revokeAudioDataPermissionToRemote, wrapped as a use case. The caller builds the request object
 * and it is passed through as is; this class neither reads nor changes its contents.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataRevoke;

import java.util.Objects;

public class RevokeAudioDataPermission extends UseCase<RevokeAudioDataPermission.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public RevokeAudioDataPermission(AssistantHomeRemoteContract repository) {
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.revokeAudioDataPermissionToRemote(requestValues.getRequestAudioDataRevoke());
    }

    public static final class RequestValues implements UseCase.RequestValues{
        /**
         * This field is package-private and can be changed through the setter, so the object sent
         * is whatever is held when executeUseCase runs, not necessarily what the constructor
         * received.
         */
        RequestAudioDataRevoke requestAudioDataRevoke;

        public RequestValues(RequestAudioDataRevoke requestAudioDataRevoke) {
            this.requestAudioDataRevoke = requestAudioDataRevoke;
        }

        public RequestAudioDataRevoke getRequestAudioDataRevoke() {
            return requestAudioDataRevoke;
        }

        public void setRequestAudioDataRevoke(RequestAudioDataRevoke requestAudioDataRevoke) {
            this.requestAudioDataRevoke = requestAudioDataRevoke;
        }

    }
}
