/*
 * Forwards an OnDeviceTesting value to the Bixby config repository as an event-style use case. A
 * caller wraps the value in RequestValues, and executeUseCase unwraps it and passes it to
 * setOnDeviceTesting with null as the second argument. executeUseCase calls neither notifyResponse
 * nor notifyError itself. ResponseValue holds an OnDeviceTesting in the same way as RequestValues.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.entity.OnDeviceTesting;

import java.util.Objects;

public class GetSetOnDeviceTesting extends EventUseCase<GetSetOnDeviceTesting.RequestValues, GetSetOnDeviceTesting.ResponseValue> {

    private BixbyConfigRemoteContract repository;

    /**
     * Throws NullPointerException at construction when repository is null, so executeUseCase can
     * use it without a check.
     */
    public GetSetOnDeviceTesting(BixbyConfigRemoteContract repository) {
        super(false);
        Objects.requireNonNull(repository, "repository is null");
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // This is null when the no-argument constructor was used, and that null is passed on to
        // the repository.
        OnDeviceTesting onDeviceTesting = requestValues.getOnDeviceTesting();

        repository.setOnDeviceTesting(onDeviceTesting, null);
    }

    public static final class RequestValues implements EventUseCase.RequestValues {

        private OnDeviceTesting onDeviceTesting;

        public RequestValues() {
        }

        /**
         * A null argument leaves the field at its default null, which gives the same result as the
         * no-argument constructor.
         */
        public RequestValues(OnDeviceTesting onDeviceTesting) {
            if (onDeviceTesting != null)
                this.onDeviceTesting = onDeviceTesting;
        }

        OnDeviceTesting getOnDeviceTesting() {
            return onDeviceTesting;
        }
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {

        private OnDeviceTesting onDeviceTesting;

        public ResponseValue(OnDeviceTesting onDeviceTesting) {
            if (onDeviceTesting != null)
                this.onDeviceTesting = onDeviceTesting;
        }

        public OnDeviceTesting getOnDeviceTesting() {
            return onDeviceTesting;
        }

    }
}
