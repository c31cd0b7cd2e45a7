/*
 * Fetches the list of Summary entries from the Bixby config repository and reports it as an event.
 * executeUseCase passes an anonymous callback to getSummaryList. On success the list is wrapped in
 * ResponseValue and sent through notifyResponse, and on error the exception goes to notifyError.
 * RequestValues is empty, so every run makes the same request.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.Summary;

import java.util.List;
import java.util.Objects;

public class GetSummaryList extends EventUseCase<GetSummaryList.RequestValues, GetSummaryList.ResponseValue> {

    private BixbyConfigRemoteContract mRepository;

    public GetSummaryList(BixbyConfigRemoteContract repository) {
        super(false);
        Objects.requireNonNull(repository, "repository is null");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        mRepository.getSummaryList(new BaseCallback.Callback<List<Summary>>() {
            @Override
            public void onSuccess(List<Summary> response) {
                // If the repository returns a null list, the ResponseValue constructor throws
                // NullPointerException inside onSuccess, before either notify method is reached.
                notifyResponse(new GetSummaryList.ResponseValue(response));
            }

            @Override
            public void onError(Exception e) {
                notifyError(e);
            }
        });
    }

    public static final class RequestValues implements EventUseCase.RequestValues {
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {

        private final List<Summary> mSummaryList;

        public ResponseValue(List<Summary> summaryList) {
            // Ensures getSummaryList never returns null, while an empty list is still accepted.
            Objects.requireNonNull(summaryList, "summaryList is null");
            mSummaryList = summaryList;
        }

        public List<Summary> getSummaryList() {
            return mSummaryList;
        }
    }
}
