/*
 * Triggers a remote load of the audio-data status: executeUseCase writes a debug log line, then
 * calls loadAudioDataStatus with no arguments, so the request values carry no data.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.Objects;

public class GetAudioDataStatus extends UseCase<GetAudioDataStatus.RequestValues> {
    /**
     * Tag given as the first argument of each PLog.d call in this class.
     */
    private final static String TAG = "GetAudioDataStatus";
    private final AssistantHomeRemoteContract repository;

    public GetAudioDataStatus(AssistantHomeRemoteContract repository) {
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        PLog.d(TAG, "executeUseCase", "executing");
        repository.loadAudioDataStatus();
    }

    /**
     * Empty type that exists only to fill the UseCase type parameter.
     */
    public static final class RequestValues implements UseCase.RequestValues {
    }
}
