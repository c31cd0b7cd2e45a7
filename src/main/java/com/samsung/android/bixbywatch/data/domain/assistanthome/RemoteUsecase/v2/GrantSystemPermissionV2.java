/*
 * Forwards a grant of a system permission to the remote repository. Unlike the service variant,
 * the permission is identified only by an int code, with no capsuleId.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.v2;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GrantSystemPermissionV2 extends UseCase<GrantSystemPermissionV2.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GrantSystemPermissionV2(AssistantHomeRemoteContract repository) {
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(GrantSystemPermissionV2.RequestValues values) {
        // The code is passed through with no range check, and this method reports no result of the
        // grant.
        repository.grantSystemPermission(values.getPermissionCode());
    }

    public static final class RequestValues implements UseCase.RequestValues{

        private int permissionCode;

        /**
         * The code is set once here; nothing in this class changes it afterwards.
         */
        public RequestValues(int permissionCode){this.permissionCode = permissionCode;}

        int getPermissionCode(){return permissionCode;}
    }
}
