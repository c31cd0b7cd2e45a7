/*
 * Loads capsules from the remote repository according to a requested Type: executeUseCase switches
 * on the type from RequestValues and, for ALL, calls loadCapsulesAll.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GetCapsules extends UseCase<GetCapsules.RequestValues> {
    private final AssistantHomeRemoteContract repository;


    public GetCapsules(AssistantHomeRemoteContract repository) {
        // A null repository fails here with a NullPointerException, not inside the switch.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // A null type makes this enum switch throw a NullPointerException before any branch runs.
        switch (requestValues.getType()) {
            case ALL:
                repository.loadCapsulesAll();
                break;
            case ENABLED:
                break;
            case DISABLED:
                break;
            case FAVORITE:
                break;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        /**
         * Final, so the type chosen at construction cannot change between building the request and
         * executing it.
         */
        private final Type type;

        public RequestValues(final Type type) {
            this.type = type;
        }

        Type getType() {
            return type;
        }

        /**
         * Selection kinds a caller can request; executeUseCase maps ALL to loadCapsulesAll.
         */
        public enum Type {
            ALL,
            ENABLED,
            DISABLED,
            FAVORITE
        }
    }
}
