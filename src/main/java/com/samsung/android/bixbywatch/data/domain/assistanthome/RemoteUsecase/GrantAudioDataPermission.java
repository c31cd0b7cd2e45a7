/*
 * Sends an audio-data grant to the remote side: the caller wraps a RequestAudioDataGrant in
 * RequestValues, and executeUseCase passes that object to grantAudioDataPermissionToRemote.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataGrant;

import java.util.Objects;

public class GrantAudioDataPermission extends UseCase<GrantAudioDataPermission.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GrantAudioDataPermission(AssistantHomeRemoteContract repository) {
        // A null repository fails here with a NullPointerException rather than when the grant is
        // sent.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The grant is read only when the use case executes, so a setRequestAudioDataGrant call
        // made beforehand replaces what is sent.
        repository.grantAudioDataPermissionToRemote(requestValues.getRequestAudioDataGrant());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        /**
         * Package-private and not final, so any code in this package can swap the grant, not just
         * the setter.
         */
        RequestAudioDataGrant requestAudioDataGrant;

        public RequestValues(RequestAudioDataGrant requestAudioDataGrant) {
            this.requestAudioDataGrant = requestAudioDataGrant;
        }

        public RequestAudioDataGrant getRequestAudioDataGrant() {
            return requestAudioDataGrant;
        }

        /**
         * No null check, so a null grant set here is passed on to the repository as it is.
         */
        public void setRequestAudioDataGrant(RequestAudioDataGrant requestAudioDataGrant) {
            this.requestAudioDataGrant = requestAudioDataGrant;
        }
    }
}
