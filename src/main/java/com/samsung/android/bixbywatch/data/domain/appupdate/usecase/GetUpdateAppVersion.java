/*
 * Asks an AppUpdateRemoteContract for an app version by package name. The repository is required
 * at construction, and a null one throws NullPointerException at once.
 */
package com.samsung.android.bixbywatch.data.domain.appupdate.usecase;

import com.samsung.android.bixbywatch.data.domain.appupdate.AppUpdateRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

@SuppressWarnings("unused")
public class GetUpdateAppVersion extends UseCase<GetUpdateAppVersion.RequestValues> {

    private AppUpdateRemoteContract repository;

    public GetUpdateAppVersion(AppUpdateRemoteContract repository) {
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The String from getAppVersion is not kept, and nothing in this method notifies a
        // response.
        repository.getAppVersion(requestValues.getPackageName());
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private String packageName;

        public RequestValues(String packageName) {
            this.packageName = packageName;
        }

        private String getPackageName() {
            return packageName;
        }

    }

}
